/*
 * Shows one month's days as selectable cells inside the reservation date popup. Binding a row
 * paints it as available or full. The first available day bound while the "loaded_reser_date" flag
 * in SpUtils is false is picked automatically. A day picked by tap or automatically makes the
 * popup clear every day highlight, then highlights this cell, stores the chosen date under
 * "reser_date" and asks the popup to load that day's time slots. Each new adapter drops the stored
 * date first, as when the month changes.
 */
package cn.renvilix.megalife.reservation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.renvilix.megalife.R;
import cn.renvilix.megalife.reservation.entity.ReserDateList;
import cn.renvilix.megalife.utils.SpUtils;
import cn.renvilix.megalife.widget.popup.ReservationDatePopup;

import java.util.List;

public class ReserDayAdapter extends RecyclerView.Adapter{
    private Context context;
    private List<ReserDateList.DayBean> dayList;//当前的天集合
    /**
     * Year and month text of the shown month; each chosen date string is built from these plus the
     * day's own day and week fields.
     */
    private String year,month;
    /**
     * The popup gets two calls from this adapter: clearDaySelections before any cell is
     * highlighted, and loadTimeSlots after a day is chosen.
     */
    private ReservationDatePopup dateListener;
    public ReserDayAdapter(Context context, List<ReserDateList.DayBean> dayList, String year, String month, ReservationDatePopup dateListener) {
        this.context=context;
        this.dayList=dayList;
        this.year=year;
        this.month=month;
        this.dateListener=dateListener;

        SpUtils.remove(context,"reser_date");//切换到下一个月或者上一个月的时候，上一个月或者下一个月的被选中的日期已经不适用了，所以要先清空
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder(((DayHolder)holder),position);
    }

    @Override
    public int getItemCount() {
        return dayList==null?0:dayList.size();
    }

    public DayHolder createHolder(ViewGroup parent, int viewType){
        View view= LayoutInflater.from(context).inflate(R.layout.reser_day_item,parent,false);
        return new DayHolder(view);
    }

    public void bindHolder(final DayHolder holder, int position){
        final ReserDateList.DayBean dayBean=dayList.get(position);
        holder.dayText.setText(dayBean.getDay());
        holder.weekText.setText(dayBean.getWeek());
        // Setting a click listener makes the layout clickable, so the setClickable calls below
        // must come after it for full days to stay unclickable.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectDay(holder,dayBean);
            }
        });
        String optionalState=dayBean.getOptionalState();
        //可预约状态判断，不可预约的、已满的背景恢复原样
        if("1".equals(optionalState)){
            holder.layout.setClickable(true);
            holder.dayText.setTextColor(context.getResources().getColor(R.color.reser_day_day_unselect));
            holder.weekText.setTextColor(context.getResources().getColor(R.color.reser_day_day_unselect));
            holder.fullText.setVisibility(View.GONE);
        }else{
            holder.layout.setClickable(false);
            holder.dayText.setTextColor(context.getResources().getColor(R.color.reser_day_week_unselect));
            holder.weekText.setTextColor(context.getResources().getColor(R.color.reser_day_week_unselect));
            holder.fullText.setVisibility(View.VISIBLE);
        }
        // Only an optionalState of "1" qualifies. The flag is set before selectDay runs, so later
        // binds while scrolling skip the automatic pick.
        if("1".equals(optionalState)&&!(boolean)SpUtils.get(context,"loaded_reser_date",false)){
            SpUtils.put(context,"loaded_reser_date",true);
            //可用状态时，第一次时，绑定数据。下次滑动或者联动的操作则不会再绑定数据，而只是改变选中的背景。总而言之，第一个可用的时间模块，在不断滑动的过程中，只绑定数据一次
            selectDay(holder,dayBean);
        }
    }

    private void selectDay(DayHolder holder, ReserDateList.DayBean dayBean){
        /**当前选中，则之前选中的背景变回去，即清空所有日期的选中项*/
        dateListener.clearDaySelections();
        //当前点下去的背景选中
        holder.layout.setSelected(true);
        holder.dayText.setTextColor(context.getResources().getColor(R.color.white));
        holder.weekText.setTextColor(context.getResources().getColor(R.color.white));

        // The stored form is year-month-day, a space, then the week text. The time-slot query
        // below uses the same date without the week part.
        String date=year+"-"+month+"-"+dayBean.getDay()+" "+dayBean.getWeek();//选中item，则将其日期传入要提交的数据中
        SpUtils.put(context,"reser_date",date);

        String pickDate=year+"-"+month+"-"+dayBean.getDay();//根据选择的日期去查询该天对应的可预约时间段
        dateListener.loadTimeSlots(pickDate);
    }

    public class DayHolder extends RecyclerView.ViewHolder{
        private LinearLayout layout;
        private TextView dayText;
        private TextView weekText;
        private TextView fullText;

        public DayHolder(View itemView) {
            super(itemView);
            layout= ((LinearLayout) itemView.findViewById(R.id.reser_day_layout));
            dayText= ((TextView) itemView.findViewById(R.id.tv_reser_day_day_item));
            weekText= ((TextView) itemView.findViewById(R.id.tv_reser_day_week_item));
            fullText= ((TextView) itemView.findViewById(R.id.tv_reser_full));
        }
    }

}
