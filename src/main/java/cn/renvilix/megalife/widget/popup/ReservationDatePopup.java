/*
 * Full-screen reservation picker. It shows one or two month grids of days from the dateList passed
 * in, and loadTimeSlots fills a three-column grid with one date's time slots fetched from the
 * server. The day and time adapters receive this popup and can use its public methods to clear
 * highlighted days or times, fetch slots for a date string, or swap the time grid for the full
 * text. The user, token and report identifiers and the reservation type are kept only to build the
 * slot request. Close and explain taps go to the caller's listener.
 */
package cn.renvilix.megalife.widget.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renvilix.megalife.R;
import cn.renvilix.megalife.base.RequestCallback;
import cn.renvilix.megalife.reservation.adapter.ReserDayAdapter;
import cn.renvilix.megalife.reservation.adapter.ReserTimeAdapter;
import cn.renvilix.megalife.reservation.entity.ReserDateList;
import cn.renvilix.megalife.reservation.entity.ReserTime;
import cn.renvilix.megalife.reservation.entity.ReserTimeList;
import cn.renvilix.megalife.utils.HttpUtils;
import cn.renvilix.megalife.utils.JsonUtils;
import cn.renvilix.megalife.utils.MoneyUtils;
import cn.renvilix.megalife.utils.SpUtils;
import cn.renvilix.megalife.widget.DialogUtils;

import java.util.List;
import java.util.WeakHashMap;

public class ReservationDatePopup extends PopupWindow {

    private ImageView closeButton;
    private TextView explainText;
    private RelativeLayout popLayout;
    private View contentView;
    private Context context;
    private String price;
    private RecyclerView timeRecycler;
    private TextView month1Text;
    private TextView month2Text;
    private RecyclerView month1Recycler;
    private RecyclerView month2Recycler;
    private TextView fullText;
    /**
     * The first entry fills the first month grid and the second, if any, fills the second; later
     * entries are ignored.
     */
    private List<ReserDateList> dateList;
    private String reportUuid;
    private String tokenUuid;
    private String userUuid;
    private String reservationType;
    /**
     * Holds the latest slot list from a successful request; clearTimeSelections indexes it by
     * child position.
     */
    private List<ReserTimeList> timeSlots;
    /**
     * True when at least one shown day has optional state "1"; setupDateViews recomputes it.
     */
    private boolean hasAvailableTime;

    public ReservationDatePopup(Context context, View.OnClickListener listener, String userUuid, String tokenUuid, String reportUuid, List<ReserDateList> dateList, String price, String reservationType) {
        super(context);
        // Fields are assigned before inflation because setupDateViews, called at the end, reads
        // dateList and context.
        this.context = context;
        this.userUuid = userUuid;
        this.tokenUuid = tokenUuid;
        this.reportUuid = reportUuid;
        this.dateList = dateList;
        this.price = price;
        this.reservationType = reservationType;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 导入布局
        contentView = inflater.inflate(R.layout.reser_data_select_popupwindow, null);
        closeButton = (ImageView) contentView.findViewById(R.id.iv_close_popupWindow);
        explainText = (TextView) contentView.findViewById(R.id.tv_reser_jiedu_pop);
        popLayout = (RelativeLayout) contentView.findViewById(R.id.reser_pop_layout);
        month1Text = (TextView) contentView.findViewById(R.id.tv_reser_month1_item);
        month2Text = (TextView) contentView.findViewById(R.id.tv_reser_month2_item);
        month1Recycler = (RecyclerView) contentView.findViewById(R.id.rv_reser_month1_pop);
        month2Recycler = (RecyclerView) contentView.findViewById(R.id.rv_reser_month2_pop);
        timeRecycler = (RecyclerView) contentView.findViewById(R.id.rv_reser_time_pop);
        fullText = (TextView) contentView.findViewById(R.id.tv_reserTime_full);

        //按钮关闭弹窗监听
        closeButton.setOnClickListener(listener);
        //解读点击事件
        explainText.setOnClickListener(listener);
        //设置弹框主view
        setContentView(contentView);

        //设置弹框主view 宽高
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Height is MATCH_PARENT, so contentView covers the screen and the area above
        // reser_pop_layout becomes the tap-to-close zone.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        setFocusable(true);
        //设置动画
        setAnimationStyle(R.style.PopupAnimation);
        //设置出现时背景
        setBackgroundDrawable(new ColorDrawable(Color.GRAY));

        //设置弹窗外区域点击事件把弹窗消失
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {

                // Same rule as the bottom popups: an ACTION_UP above reser_pop_layout's top
                // (relative to its parent) dismisses, and returning true keeps UP events arriving.
                int height = contentView.findViewById(R.id.reser_pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });

        //设置收费后的解读字符串
        if ("0".equals(price)) {
            // Only the exact string "0" counts as free; "0.00" or null take the paid label through
            // MoneyUtils.formatPrice.
            explainText.setText("预约解读");
        } else {
            explainText.setText(String.format("付费解读￥%s", MoneyUtils.formatPrice(price)));
        }

        // Runs last, after every view is found, because it fills the grids and may call
        // showNoTimeSlots.
        setupDateViews();


    }

    private void setupDateViews() {
        // The stored "loaded_reser_date" entry is removed each time a popup is built, before any
        // grid is filled.
        SpUtils.remove(context, "loaded_reser_date");

        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false);
        gridLayoutManager.setSmoothScrollbarEnabled(true);
        gridLayoutManager.setAutoMeasureEnabled(true);
        month1Recycler.setLayoutManager(gridLayoutManager);
        month1Recycler.setHasFixedSize(true);
        month1Recycler.setNestedScrollingEnabled(false);

        // A second layout manager is needed because a LayoutManager can be attached to only one
        // RecyclerView.
        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false);
        gridLayoutManager2.setSmoothScrollbarEnabled(true);
        gridLayoutManager2.setAutoMeasureEnabled(true);
        month2Recycler.setLayoutManager(gridLayoutManager2);
        month2Recycler.setHasFixedSize(true);
        month2Recycler.setNestedScrollingEnabled(false);

        // Two or more months show both grids, and exactly one month hides the second grid. The
        // else branch still reads dateList.get(0), so dateList must hold at least one month.
        if (dateList != null && dateList.size() > 1) {
            month2Text.setVisibility(View.VISIBLE);
            month2Recycler.setVisibility(View.VISIBLE);

            month1Text.setText(dateList.get(0).getMonth() + "月");
            month2Text.setText(dateList.get(1).getMonth() + "月");
            //recyclerView加载适配器
            ReserDayAdapter adapter = new ReserDayAdapter(context, dateList.get(0).getDay(), dateList.get(0).getYear(), dateList.get(0).getMonth(), this);
            month1Recycler.setAdapter(adapter);
            ReserDayAdapter adapter2 = new ReserDayAdapter(context, dateList.get(1).getDay(), dateList.get(1).getYear(), dateList.get(1).getMonth(), this);
            month2Recycler.setAdapter(adapter2);

            // Availability starts false and turns true on any day with optional state "1". For
            // example, states 0,0,1 in month one and all 0 in month two keep the time grid
            // visible, while all-0 states in both months call showNoTimeSlots.
            hasAvailableTime = false;
            int size1 = dateList.get(0).getDay().size();
            int size2 = dateList.get(1).getDay().size();
            for (int i = 0; i < size1; i++) {
                if ("1".equals(dateList.get(0).getDay().get(i).getOptionalState())) {
                    hasAvailableTime = true;
                }
            }
            for (int i = 0; i < size2; i++) {
                if ("1".equals(dateList.get(1).getDay().get(i).getOptionalState())) {
                    hasAvailableTime = true;
                }
            }
            if (!hasAvailableTime) {
                showNoTimeSlots();
            }

        } else {
            month2Text.setVisibility(View.GONE);
            month2Recycler.setVisibility(View.GONE);

            month1Text.setText(dateList.get(0).getMonth() + "月");
            //recyclerView加载适配器
            ReserDayAdapter adapter = new ReserDayAdapter(context, dateList.get(0).getDay(), dateList.get(0).getYear(), dateList.get(0).getMonth(), this);
            month1Recycler.setAdapter(adapter);

            // Same scan as above, over the single month.
            hasAvailableTime = false;
            int size1 = dateList.get(0).getDay().size();
            for (int i = 0; i < size1; i++) {
                if ("1".equals(dateList.get(0).getDay().get(i).getOptionalState())) {
                    hasAvailableTime = true;
                }
            }
            if (!hasAvailableTime) {
                showNoTimeSlots();
            }

        }
    }

    /**
     * Unselects every attached day cell in both grids and restores the unselected text color only
     * on days with state "1"; other days keep their colors. Child i is treated as day i of its
     * month, so this relies on each grid's children starting at that month's first day. Month
     * two's list is read only when dateList has a second entry.
     */
    public void clearDaySelections() {
        for (int i = 0; i < month1Recycler.getChildCount(); i++) {
            //设置初始化状态
            FrameLayout layout = (FrameLayout) month1Recycler.getChildAt(i);
            LinearLayout dayLayout = (LinearLayout) layout.findViewById(R.id.reser_day_layout);
            TextView tvDay = (TextView) layout.findViewById(R.id.tv_reser_day_day_item);
            TextView tvWeek = (TextView) layout.findViewById(R.id.tv_reser_day_week_item);
            dayLayout.setSelected(false);
            if (dateList != null && dateList.size() > 0) {
                if ("1".equals(dateList.get(0).getDay().get(i).getOptionalState())) {
                    tvDay.setTextColor(context.getResources().getColor(R.color.reser_day_day_unselect));
                    tvWeek.setTextColor(context.getResources().getColor(R.color.reser_day_day_unselect));
                }
            }

        }

        for (int i = 0; i < month2Recycler.getChildCount(); i++) {
            //设置初始化状态
            FrameLayout layout = (FrameLayout) month2Recycler.getChildAt(i);
            LinearLayout dayLayout = (LinearLayout) layout.findViewById(R.id.reser_day_layout);
            TextView tvDay = (TextView) layout.findViewById(R.id.tv_reser_day_day_item);
            TextView tvWeek = (TextView) layout.findViewById(R.id.tv_reser_day_week_item);
            dayLayout.setSelected(false);
            if (dateList != null && dateList.size() > 1) {
                if ("1".equals(dateList.get(1).getDay().get(i).getOptionalState())) {
                    tvDay.setTextColor(context.getResources().getColor(R.color.reser_day_day_unselect));
                    tvWeek.setTextColor(context.getResources().getColor(R.color.reser_day_day_unselect));
                }
            }

        }

    }

    /**
     * Posts the five request parameters, sending date exactly as given. The callback then handles
     * the reply. Each success installs a fresh three-column layout manager before the new adapter
     * is set.
     */
    public void loadTimeSlots(String date) {
        WeakHashMap<String, String> weakHashMap = new WeakHashMap<>();
        weakHashMap.put("userUuid", userUuid);
        weakHashMap.put("tokenUuid", tokenUuid);
        weakHashMap.put("reportUuid", reportUuid);
        weakHashMap.put("date", date);
        weakHashMap.put("reservationType", reservationType);

        HttpUtils.post("https://app.api.example/subscribe/getReservationTimeStateList", weakHashMap, new RequestCallback() {

            @Override
            public void onSuccess(String s) {

                GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false);
                gridLayoutManager.setSmoothScrollbarEnabled(true);
                gridLayoutManager.setAutoMeasureEnabled(true);
                timeRecycler.setLayoutManager(gridLayoutManager);
                timeRecycler.setHasFixedSize(true);
                timeRecycler.setNestedScrollingEnabled(false);

                // Slots come from the parsed reply's getDateList and are stored in timeSlots
                // before the adapter is built, so clearTimeSelections indexes the same list the
                // grid shows.
                ReserTime reserTime = JsonUtils.fromJson(s, ReserTime.class);
                timeSlots = reserTime.getDateList();
                // A non-empty list shows the grid and hides the full text. An empty or null list
                // shows a message and an empty adapter but leaves both visibilities as they were.
                if (timeSlots != null && timeSlots.size() > 0) {
                    ReserTimeAdapter adapter = new ReserTimeAdapter(context, timeSlots, ReservationDatePopup.this);
                    timeRecycler.setAdapter(adapter);
                    timeRecycler.setVisibility(View.VISIBLE);
                    fullText.setVisibility(View.GONE);
                } else {
                    DialogUtils.showMessage(context, "当前日期无可预约时间段");
                    ReserTimeAdapter adapter = new ReserTimeAdapter(context, null, ReservationDatePopup.this);
                    timeRecycler.setAdapter(adapter);
                }
            }

            @Override
            public void onFailure(String message) {
                // Failure shows the server message only when it is non-empty; the grid and
                // timeSlots keep the earlier data.
                if (!TextUtils.isEmpty(message)) {
                    DialogUtils.showMessage(context, message);
                }
            }

            @Override
            public void onError(Exception e) {
                // The previous day's slots go, so no time of that day is booked for this one.
                DialogUtils.showMessage(context, "网络加载有误，请重试");
                timeRecycler.setAdapter(new ReserTimeAdapter(context, null, ReservationDatePopup.this));
            }
        });


    }


    /**
     * Unselects each attached time cell and recolors those whose slot has state "1", matching
     * child i to timeSlots entry i. Nothing is recolored when timeSlots is null or empty.
     */
    public void clearTimeSelections() {
        for (int i = 0; i < timeRecycler.getChildCount(); i++) {
            //设置初始化状态
            FrameLayout layout = (FrameLayout) timeRecycler.getChildAt(i);
            TextView tvTime = (TextView) layout.findViewById(R.id.tv_reser_time_item);
            layout.setSelected(false);
            if (timeSlots != null && timeSlots.size() > 0) {
                if ("1".equals(timeSlots.get(i).getOptionalState())) {
                    tvTime.setTextColor(context.getResources().getColor(R.color.reser_day_day_unselect));
                }
            }
        }
    }

    /**
     * Replaces the time grid with the full text; a later successful request with slots makes the
     * grid visible again.
     */
    public void showNoTimeSlots() {
        timeRecycler.setVisibility(View.GONE);
        fullText.setVisibility(View.VISIBLE);
    }
}
