/*
 * Lists report cards in a RecyclerView and holds the card-filling and tap behaviour that
 * ReportPagerAdapter reuses. setReports replaces the list and redraws it, onCreateViewHolder
 * inflates report_list_item, and onBindViewHolder hands the card and its report to the static
 * bindReport. A tap writes the report's uuid to preferences through SpUtils, then starts
 * ReportDetailActivity with the detail URL in the "stringUrl" extra.
 */
package cn.renvilix.megalife.report.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renvilix.megalife.R;
import cn.renvilix.megalife.report.entity.ReportList;
import cn.renvilix.megalife.report.view.impl.ReportDetailActivity;
import cn.renvilix.megalife.utils.SpUtils;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's reports as gallery cards; a tap opens the report.
 */
public class ReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Starts empty, so there are no rows until setReports is called. The list given there is kept
     * as is, not copied.
     */
    private List<ReportList> reports = new ArrayList<>();

    public ReportAdapter(Context context) {
        this.context = context;
    }

    public void setReports(List<ReportList> reports) {
        this.reports = reports;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // ViewHolder is abstract, hence the empty anonymous subclass. No child views are cached,
        // so bindReport looks them up on each bind. attachToRoot is false because RecyclerView
        // adds the row itself.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.report_list_item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each bind sets a new click listener over the old one, so a recycled card opens the
        // report now at its position.
        bindReport(context, holder.itemView, reports.get(position));
    }

    @Override
    public int getItemCount() {
        return reports.size();
    }

    /**
     * Fills one card. A tap keeps the report's id for the detail screen (SpUtils "reportUuid") and
     * opens its page.
     */
    static void bindReport(final Context context, View card, final ReportList report) {
        ((TextView) card.findViewById(R.id.tv_report_packageName)).setText(report.getPackageName());
        ((TextView) card.findViewById(R.id.tv_report_testName)).setText(report.getTestName());
        ((TextView) card.findViewById(R.id.tv_report_sampleNumber)).setText("样本编号：" + report.getSampleNumber());
        ((TextView) card.findViewById(R.id.tv_report_inspectionDate)).setText("检测日期：" + report.getInspectionDate());
        ((TextView) card.findViewById(R.id.tv_report_testState)).setText(report.getTestState());
        Glide.with(context).load(report.getPackageImgUrl()).into((ImageView) card.findViewById(R.id.iv_report_package));
        card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs before startActivity. SpUtils commits with apply, which updates the
                // in-memory preferences at once, so any read after this call sees the uuid.
                SpUtils.put(context, "reportUuid", report.getReportUuid());
                Intent intent = new Intent(context, ReportDetailActivity.class);
                intent.putExtra("stringUrl", report.getReportDetailUrl());
                context.startActivity(intent);
            }
        });
    }
}
