/*
 * Shows reports as check boxes and records which are ticked, keyed by each report's reportUuid.
 * The ticked state lives in selectedList rather than in the views, and onBindViewHolder restores
 * it on every bind. Callers read the choice through getSelectedList.
 */
package cn.renvilix.megalife.report.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import cn.renvilix.megalife.R;
import cn.renvilix.megalife.report.entity.SampleReportList;

import java.util.ArrayList;

/**
 * Reports to choose from, one check box a row; the chosen ones by reportUuid.
 */
public class SampleReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<SampleReportList> reports;
    /**
     * Uuids in the order they were ticked. getSelectedList returns this live list, so changes made
     * by the caller affect the boxes shown on the next bind.
     */
    private ArrayList<String> selectedList = new ArrayList<>();

    public SampleReportAdapter(Context context, ArrayList<SampleReportList> reports) {
        this.context = context;
        // A null list is replaced by an empty one, so getItemCount gives 0.
        this.reports = reports == null ? new ArrayList<SampleReportList>() : reports;
    }

    public ArrayList<String> getSelectedList() {
        return selectedList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.sample_report_item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final SampleReportList report = reports.get(position);
        // The root of sample_report_item must be a CheckBox, or this cast throws.
        CheckBox checkBox = (CheckBox) holder.itemView;
        // The listener must be cleared before setChecked. Otherwise restoring a recycled box would
        // fire the previous row's listener and add or remove that row's uuid.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setText(report.getPackageName() + "\n样本编号：" + report.getSampleNumber()
                + "  检测日期：" + report.getExamDate() + "  " + report.getTestState());
        // Checked exactly when the uuid is in selectedList, so ticks survive scrolling and
        // recycling.
        checkBox.setChecked(selectedList.contains(report.getReportUuid()));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                if (checked) {
                    selectedList.add(report.getReportUuid());
                } else {
                    // ArrayList.remove(Object) drops only the first equal uuid.
                    selectedList.remove(report.getReportUuid());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return reports.size();
    }
}
