/*
 * Shows one day's time slots inside the reservation date popup and keeps the chosen slot in
 * SpUtils under "reser_time". Each new adapter clears the stored slot and the "loaded_reser_time"
 * flag, so the first available slot bound afterwards is picked automatically, once. A slot picked
 * by tap or automatically makes the popup clear every time highlight, then this row is highlighted
 * and its time text stored. A row bound again gets its highlight back by comparing its time with
 * the stored one.
 */
package cn.renvilix.megalife.reservation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.renvilix.megalife.R;
import cn.renvilix.megalife.reservation.entity.ReserTimeList;
import cn.renvilix.megalife.utils.SpUtils;
import cn.renvilix.megalife.widget.popup.ReservationDatePopup;

import java.util.List;

public class ReserTimeAdapter extends RecyclerView.Adapter{
    private Context context;
    private List<ReserTimeList> timeList;
    private ReservationDatePopup selectListener;

    public ReserTimeAdapter(Context context, List<ReserTimeList> timeList,ReservationDatePopup selectListener) {
        this.context=context;
        this.timeList=timeList;
        this.selectListener=selectListener;

        SpUtils.remove(context,"reser_time");//切换到下一天之后，清空上一个被选中的时间，恢复没选中的样子
        SpUtils.remove(context, "loaded_reser_time");//切换了近一天之后，时间还是要重新绑定数据的，所以不做记忆
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder(((TimeHolder)holder),position);
    }

    @Override
    public int getItemCount() {
        return timeList==null?0:timeList.size();
    }

    public TimeHolder createHolder(ViewGroup parent, int viewType){
        View view= LayoutInflater.from(context).inflate(R.layout.reser_time_item,parent,false);
        return new TimeHolder(view);
    }

    public void bindHolder(final TimeHolder holder, int position){
        final ReserTimeList timeItem=timeList.get(position);
        holder.timeText.setText(timeItem.getTime());

        // Setting a click listener makes timeText clickable, so setClickable below must follow it
        // for full slots to stay unclickable.
        holder.timeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTime(holder,timeItem);
            }
        });

        String optionalState=timeItem.getOptionalState();
        if("1".equals(optionalState)){/**时间可用状态时，还原可用的颜色，已满则为灰色*/
            holder.timeText.setClickable(true);
            holder.timeText.setTextColor(context.getResources().getColor(R.color.reser_day_day_unselect));
            holder.fullText.setVisibility(View.GONE);
        }else{
            holder.timeText.setClickable(false);
            holder.timeText.setTextColor(context.getResources().getColor(R.color.reser_day_week_unselect));
            holder.fullText.setVisibility(View.VISIBLE);
        }
        // A row bound again shows the highlight only when it holds the stored time.
        holder.timeLayout.setSelected(TextUtils.equals(timeItem.getTime(), (String) SpUtils.get(context, "reser_time", "")));
        // This runs after the availability colors, so a highlighted row ends with white text. For
        // example, with "09:00" stored, only the row whose time text is "09:00" reaches this
        // branch.
        if (holder.timeLayout.isSelected()) {
            holder.timeText.setTextColor(context.getResources().getColor(R.color.white));
        }

        // The flag is set before selecting, so later binds while scrolling do not replace the
        // user's pick. Because the constructor cleared it, each new day's first available slot is
        // chosen once.
        if("1".equals(optionalState)&&!(boolean)SpUtils.get(context,"loaded_reser_time",false)){
            SpUtils.put(context,"loaded_reser_time",true);
            //可用状态时，第一次时，绑定数据。下次滑动或者联动的操作则不会再绑定数据，而只是改变选中的背景。总而言之，第一个可用的时间模块，在不断滑动的过程中，只绑定数据一次
            selectTime(holder,timeItem);
        }
    }

    private void selectTime(TimeHolder holder,ReserTimeList select){
        /**当前选中，则上一个被选中的背景变回去~【即清空所有被选中的元素】*/
        selectListener.clearTimeSelections();
        /**改变当前被点中项的选中状态*/
        holder.timeLayout.setSelected(true);
        /**设置当前选中项的文字颜色*/
        holder.timeText.setTextColor(context.getResources().getColor(R.color.white));

        // Only the time text is stored, separate from the date kept under "reser_date".
        SpUtils.put(context,"reser_time",select.getTime());
    }

    public class TimeHolder extends RecyclerView.ViewHolder{
        private TextView timeText;
        /**
         * timeLayout carries the selected state, timeText takes clicks and the color, and fullText
         * shows only for unavailable slots.
         */
        private FrameLayout timeLayout;
        private TextView fullText;

        public TimeHolder(View itemView) {
            super(itemView);
            timeText= ((TextView) itemView.findViewById(R.id.tv_reser_time_item));
            timeLayout= ((FrameLayout) itemView.findViewById(R.id.reser_time_layout));
            fullText= ((TextView) itemView.findViewById(R.id.tv_reser_time_full));
        }
    }

}
