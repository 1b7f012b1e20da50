/*
 * Lists the user's reservations, each with report name, reservation time and a status label, and
 * opens a follow-up screen when a row is tapped. The status code decides both the label and where
 * a tap goes. Codes "1" and "4" open the detail screen, while "2" and "3" open the assessment
 * screen with the code passed along. The list is supplied after construction through setList.
 */
package cn.renvilix.megalife.reservation.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renvilix.megalife.R;
import cn.renvilix.megalife.reservation.entity.ReserList;
import cn.renvilix.megalife.reservation.view.impl.ReserAssessActivity;
import cn.renvilix.megalife.reservation.view.impl.ReserDetailActivity;

import java.util.ArrayList;

public class ReserListAdapter extends RecyclerView.Adapter{
    private Context context;
    private ArrayList<ReserList> reserList;

    public ReserListAdapter(Context context) {
        this.context=context;
    }

    /**
     * Only stores the reference and makes no notify call, so the caller decides when the
     * RecyclerView redraws. Until this is called, getItemCount reports zero.
     */
    public void setList(ArrayList<ReserList> reserList) {
        this.reserList = reserList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder(((ListHolder)holder),position);
    }

    @Override
    public int getItemCount() {
        return reserList==null?0:reserList.size();
    }

    public ListHolder createHolder(ViewGroup parent, int viewType){
        View view= LayoutInflater.from(context).inflate(R.layout.reser_list_item,parent,false);
        return new ListHolder(view);
    }

    public void bindHolder(ListHolder holder, int position){
        final ReserList reserItem=reserList.get(position);
        holder.nameText.setText(reserItem.getReportName());
        holder.timeText.setText("预约时间："+reserItem.getReservationDate());
        // The labels are: "1" waiting for the expert reading, "2" reading already rated, "3"
        // reading awaiting a rating, "4" reading time reached. Only "4" uses the highlight color,
        // and any other code leaves the label as it is.
        final String state=reserItem.getReservationState();
        if("1".equals(state)){
            holder.stateText.setText("等待专家解读");
            holder.stateText.setTextColor(context.getResources().getColor(R.color.reser_day_week_unselect));
        }else if("2".equals(state)){
            holder.stateText.setText("解读已评价");
            holder.stateText.setTextColor(context.getResources().getColor(R.color.reser_day_week_unselect));
        }else if("3".equals(state)){
            holder.stateText.setText("解读待评价");
            holder.stateText.setTextColor(context.getResources().getColor(R.color.reser_day_week_unselect));
        }else if("4".equals(state)){
            holder.stateText.setText("已到解读时间");
            holder.stateText.setTextColor(context.getResources().getColor(R.color.launch_reser_text_color));
        }
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                // Both screens receive the task uuid under "subscribeTaskUuid". A code outside "1"
                // to "4" starts no activity.
                if("1".equals(state)||"4".equals(state)){
                    intent=new Intent(context,ReserDetailActivity.class);
                    intent.putExtra("subscribeTaskUuid",reserItem.getSubscribeTaskUuid());
                    context.startActivity(intent);
                }else if("2".equals(state)||"3".equals(state)){
                    intent=new Intent(context,ReserAssessActivity.class);
                    intent.putExtra("subscribeTaskUuid",reserItem.getSubscribeTaskUuid());
                    // Only this path passes the status code, so the assessment screen gets "2" or
                    // "3" under "reservationState".
                    intent.putExtra("reservationState",state);
                    context.startActivity(intent);
                }
            }
        });
    }

    public class ListHolder extends RecyclerView.ViewHolder{
        private RelativeLayout itemLayout;
        private TextView nameText,timeText,stateText;

        public ListHolder(View itemView) {
            super(itemView);
            itemLayout= ((RelativeLayout) itemView.findViewById(R.id.item_layout));
            nameText= ((TextView) itemView.findViewById(R.id.tv_reserList_name_item));
            timeText= ((TextView) itemView.findViewById(R.id.tv_reserList_time_item));
            stateText= ((TextView) itemView.findViewById(R.id.tv_reserList_state_item));
        }
    }

}
