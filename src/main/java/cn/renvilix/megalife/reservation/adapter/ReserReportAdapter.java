/*
 * Lists test reports that can get an expert reading, each with package name, tested person and an
 * action status, and draws a divider above the first row only. setData copies the given items into
 * the adapter's own list and refreshes the view. A tap depends on the action status. "1" records
 * the report uuid in SpUtils under "reportUuid" and opens the reservation type chooser, "2" and
 * "3" open the reservation detail, and "4" or any other value does nothing.
 */
package cn.renvilix.megalife.reservation.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.renvilix.megalife.R;
import cn.renvilix.megalife.reservation.entity.ReserReportList;
import cn.renvilix.megalife.reservation.view.impl.ReserDetailActivity;
import cn.renvilix.megalife.reservation.view.impl.ReserTypeChoseActivity;
import cn.renvilix.megalife.utils.SpUtils;

import java.util.ArrayList;

public class ReserReportAdapter extends RecyclerView.Adapter{
    private Context context;
    private ArrayList<ReserReportList> reportList;

    public ReserReportAdapter(Context context) {
        this.context=context;
        // The list is created here and afterwards only cleared and refilled, so the field always
        // holds the same non-null list.
        reportList=new ArrayList<>();
    }

    /**
     * Clears, then copies, so later changes to the caller's list do not show here. A null argument
     * makes addAll throw after the old items are already gone.
     */
    public void setData(ArrayList<ReserReportList> list) {
        reportList.clear();
        reportList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder(((ReportHolder)holder),position);
    }

    @Override
    public int getItemCount() {
        return reportList==null?0:reportList.size();
    }

    public ReportHolder createHolder(ViewGroup parent, int viewType){
        View view= LayoutInflater.from(context).inflate(R.layout.reser_report_item,parent,false);
        return new ReportHolder(view);
    }

    public void bindHolder(ReportHolder holder, int position){
        final ReserReportList report=reportList.get(position);
        // A null entry gets no text, label or click listener, but its divider is still set below.
        if(report!=null){
            holder.reportNameText.setText(report.getPackageName());
            holder.usernameText.setText(report.getTestName());
            final String actionState=report.getActionState();
            // The labels are: "1" book an expert reading, "2" waiting for the reading, "3" reading
            // time reached, "4" reading already booked. Each uses its own color.
            if("1".equals(actionState)){
                holder.stateText.setText("预约专家解读");
                holder.stateText.setTextColor(context.getResources().getColor(R.color.reserReport_1));
            }else if("2".equals(actionState)){
                holder.stateText.setText("等待专家解读");
                holder.stateText.setTextColor(context.getResources().getColor(R.color.reserReport_2));
            }else if("3".equals(actionState)){
                holder.stateText.setText("已到解读时间");
                holder.stateText.setTextColor(context.getResources().getColor(R.color.reserReport_3));
            }else if("4".equals(actionState)){
                holder.stateText.setText("已经预约解读");
                holder.stateText.setTextColor(context.getResources().getColor(R.color.reserReport_4));
            }
            final String subscribeTaskUuid=report.getSubscribeTaskUuid();
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if("1".equals(actionState)){
                        // The report uuid goes into SpUtils rather than the intent, and only the
                        // task uuid travels as an extra.
                        SpUtils.put(context,"reportUuid",report.getReportUuid());
                        Intent intent=new Intent(context,ReserTypeChoseActivity.class);
                        intent.putExtra("subscribeTaskUuid",subscribeTaskUuid);
                        context.startActivity(intent);
                    }else if("3".equals(actionState)||"2".equals(actionState)){
                        Intent intent=new Intent(context,ReserDetailActivity.class);
                        intent.putExtra("subscribeTaskUuid",subscribeTaskUuid);
                        context.startActivity(intent);
                    }
                }
            });
        }

        // Set on every bind, null rows included, because holders are reused: a holder that showed
        // the first row must hide the divider again at any other position.
        if(position==0){
            holder.topDivider.setVisibility(View.VISIBLE);
        }else {
            holder.topDivider.setVisibility(View.GONE);
        }


    }

    public class ReportHolder extends RecyclerView.ViewHolder{
        private TextView reportNameText,usernameText,stateText;
        private TextView topDivider;

        public ReportHolder(View itemView) {
            super(itemView);
            topDivider= ((TextView) itemView.findViewById(R.id.tv_topDivider));
            reportNameText= ((TextView) itemView.findViewById(R.id.tv_reserReport_reportName_item));
            usernameText= ((TextView) itemView.findViewById(R.id.tv_reserReport_username_item));
            stateText= ((TextView) itemView.findViewById(R.id.tv_reserReport_state_item));
        }
    }


}
