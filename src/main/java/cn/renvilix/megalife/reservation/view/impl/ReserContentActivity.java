/*
 * Screen where the user answers a list of questions, then picks a date and time slot and confirms
 * a reservation. initData clears locally saved answers and asks the presenter for the questions,
 * which arrive in showContents and fill the adapter. The submit button checks that everything is
 * filled before asking for times. Those times come back in showOptions as date and time wheels,
 * whose choices are kept in selectedDate and selectedTime for the confirm dialog and the final
 * submitReservation call. Gender and option choices are stored one row per question through
 * saveAnswer, and onSuccess clears that table again before finishing.
 */
package cn.renvilix.megalife.reservation.view.impl;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.renvilix.megalife.R;
import cn.renvilix.megalife.base.BasePresenter;
import cn.renvilix.megalife.base.BaseActivity;
import cn.renvilix.megalife.reservation.adapter.ContentAdapter;
import cn.renvilix.megalife.reservation.db.SubmitReserContentDB;
import cn.renvilix.megalife.reservation.entity.GetReserContent;
import cn.renvilix.megalife.reservation.entity.SubmitReserContent;
import cn.renvilix.megalife.reservation.presenter.ReservationContextPresenter;
import cn.renvilix.megalife.reservation.view.ReserContentView;
import cn.renvilix.megalife.utils.SpUtils;
import cn.renvilix.megalife.utils.ToastUtils;
import cn.renvilix.megalife.widget.MyTitleBar;
import cn.renvilix.megalife.widget.popup.GenderSelectPopup;
import cn.renvilix.megalife.widget.DialogUtils;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * Acts as the presenter's view, which receives the show and on callbacks, and as the adapter's
 * question click listener, which receives both onQuestionClick overloads.
 */
public class ReserContentActivity extends BaseActivity implements ContentAdapter.OnQuestionClickListener,ReserContentView {
    @BindView(R.id.mTB_reserContent_title)
    MyTitleBar mTBReserContentTitle;
    @BindView(R.id.resetContent_rv)
    RecyclerView resetContentRv;
    @BindView(R.id.tv_submit_reserContent)
    TextView tvSubmitReserContent;
    @BindView(R.id.reser_layout)
    LinearLayout reserLayout;
    private LoopView dateLoopView;      //双滚轮
    private LoopView timeLoopView;
    /**
     * Written by the wheel listeners in showOptions and read later by showConfirmDialog for both
     * the prompt text and the submitted time string.
     */
    private String selectedDate;
    private String selectedTime;
    /**
     * Holds the times of the date currently shown; the time wheel's listener indexes into it, so
     * it has to be replaced whenever the date changes.
     */
    private List<String> timeList;
    /**
     * Null until showContents runs, and onClick and getSubmitContents dereference it; showContents
     * is also where the submit button is made visible.
     */
    private ContentAdapter contentAdapter;
    private GenderSelectPopup genderPopup;  //性别选择
    private TextView genderTextView;
    /**
     * The shared gender listener receives only the clicked button, so the question it answers and
     * the text view it updates are stored here first.
     */
    private String genderQuestionUuid;
    /**
     * Tracks the option wheel's current choice, name and id, between opening the option dialog and
     * confirming it.
     */
    private String selectedOption;
    private String selectedOptionId;

    /**
     * Kept apart from createPresenter so a subclass can override it and supply its own presenter;
     * the casts below assume a ReservationContextPresenter.
     */
    protected ReservationContextPresenter newPresenter() {
        return new ReservationContextPresenter();
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void setupLayout() {
        setContentView(R.layout.activity_reser_content);
    }

    @Override
    protected void initViews() {
        // 标题栏
        mTBReserContentTitle.getTitleLeftImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void initData() {
        // 删除本地数据库内容
        DataSupport.deleteAll(SubmitReserContentDB.class);
        // 获得数据
        String userUuid = (String) SpUtils.get(this,"userUuid","");
        String tokenUuid = (String) SpUtils.get(this,"tokenUuid","");
        String reportUuid = (String) SpUtils.get(this,"reportUuid","");
        ((ReservationContextPresenter) presenter).loadContext(userUuid,tokenUuid,reportUuid);
    }

    @Override
    public void showContents(ArrayList<GetReserContent> data) {
        // 为每个问题设置布局
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        resetContentRv.setLayoutManager(layoutManager);
        resetContentRv.setHasFixedSize(true);
        resetContentRv.setNestedScrollingEnabled(false);
        contentAdapter = new ContentAdapter(this,data);
        resetContentRv.setAdapter(contentAdapter);
        // The listener is set once the adapter exists; question taps then land in the two
        // onQuestionClick overloads below.
        contentAdapter.setListener(this);
        // 显示提交按钮
        tvSubmitReserContent.setVisibility(View.VISIBLE);
    }

    @Override
    public void showOptions(final List<String> dates, final Map<String, List<String>> dateTimes) {

        // With every time booked there is no date to offer.
        if (dates.isEmpty()) {
            showMessage("当前日期无可预约时间段");
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = View.inflate(this,R.layout.my_reser_time,null);
        builder.setView(view);
        builder.setCancelable(true);
        dateLoopView = (LoopView) view.findViewById(R.id.np_reset_date);
        timeLoopView = (LoopView) view.findViewById(R.id.np_reset_time);
        TextView cancle = (TextView) view.findViewById(R.id.tv_reserTime_cancle);
        TextView confirm = (TextView) view.findViewById(R.id.tv_reserTime_confirm);
        // 添加日期，时间联动
        dateLoopView.setItems(dates);
        dateLoopView.setInitPosition(0);
        dateLoopView.setTextSize(13f);
        dateLoopView.setNotLoop();
        // The wheel's listener fires only when the selection changes, so the first date is preset;
        // confirming without scrolling uses index 0, which the empty check above guarantees
        // exists.
        selectedDate = dates.get(0);
        dateLoopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if(dates != null){
                    selectedDate = dates.get(index);
                    // For example, scrolling to index 2 sets selectedDate to dates[2], loads
                    // dateTimes' list for that date and resets selectedTime to that list's first
                    // entry.
                    timeList = dateTimes.get(selectedDate);
                    timeLoopView.setItems(timeList);
                    // The time wheel now shows the day's first time, which is the one confirmed.
                    selectedTime = timeList == null ? null : timeList.get(0);
                }
            }
        });
        // timeList is assigned before the time listener is attached, so that listener indexes into
        // the first date's times from the start.
        timeList = dateTimes.get(selectedDate);
        timeLoopView.setItems(dateTimes.get(selectedDate));
        timeLoopView.setInitPosition(0);
        timeLoopView.setTextSize(13f);
        timeLoopView.setNotLoop();
        // Preset for the same reason as selectedDate: no scroll means the first time is the
        // confirmed one.
        selectedTime = timeList == null ? null : timeList.get(0);
        timeLoopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // A date missing from dateTimes leaves timeList null, and the guard then keeps the
                // previous selectedTime.
                if(timeList != null){
                    selectedTime = timeList.get(index);
                }
            }
        });
        final AlertDialog dialog = builder.create();
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first; the confirm dialog then reads selectedDate and selectedTime as
                // they are at this tap.
                dialog.dismiss();
                // 提交按钮确认
                showConfirmDialog();
            }
        });

        dialog.show();
    }

    public void showConfirmDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = View.inflate(this,R.layout.my_confirm_dialog,null);
        builder.setView(view);
        builder.setCancelable(true);
        TextView confirmDialogTxt = (TextView) view.findViewById(R.id.my_confirm_content);
        TextView confirmDialogCancle = (TextView) view.findViewById(R.id.my_tv_cancle);
        TextView confirmDialogConfirm = (TextView) view.findViewById(R.id.my_tv_confirm);
        // With date D and time T the prompt reads 确认预约 D T解读报告?, the same date and time pair that
        // the submit step sends.
        confirmDialogTxt.setText("确认预约" + selectedDate+" " + selectedTime +"解读报告?");
        final AlertDialog dialog = builder.create();
        confirmDialogCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirmDialogConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 提交预约
                String userUuid = (String) SpUtils.get(ReserContentActivity.this,"userUuid","");
                String tokenUuid = (String) SpUtils.get(ReserContentActivity.this,"tokenUuid","");
                String reportUuid = (String) SpUtils.get(ReserContentActivity.this,"reportUuid","");
                // Joined with one space in the same order as the prompt, so what the user
                // confirmed is what is sent.
                String jieduTime = selectedDate +" "+ selectedTime;
                // Answers are read from the adapter at confirm time and sent as a JSON array of
                // SubmitReserContent.
                String answers = new Gson().toJson(getSubmitContents());
                ((ReservationContextPresenter) presenter).submitReservation(userUuid,tokenUuid,reportUuid,jieduTime,answers);
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    public List<SubmitReserContent> getSubmitContents() {
        // Delegates to the adapter, so it works only after showContents has created it.
        return contentAdapter.collectAnswers();
    }

    @Override
    public void showMessage(String message) {
        DialogUtils.showMessage(ReserContentActivity.this,message);
    }

    @Override
    public void onSuccess() {
        // 删除数据库存储的选项
        DataSupport.deleteAll(SubmitReserContentDB.class);
        // finish
        ToastUtils.show(this,"预约成功");
        finish();
    }

    /**
     * 显示loading
     */
    @Override
    public void showLoading() {
        showLoadingDialog();
    }


    /**
     * 隐藏loading
     */
    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @OnClick(R.id.tv_submit_reserContent)
    public void onClick() {
        String userUuid = (String) SpUtils.get(this,"userUuid","");
        String tokenUuid = (String) SpUtils.get(this,"tokenUuid","");
        // The flag is set to true before answers are collected and read only afterwards, and the
        // collected list itself is discarded here; only the flag decides whether times are
        // requested.
        contentAdapter.setAllFilled(true);
        getSubmitContents();
        if(contentAdapter.isAllFilled()){
            ((ReservationContextPresenter) presenter).loadTimes(userUuid,tokenUuid);
            hideKeyboard(ReserContentActivity.this);
        }else {
            ToastUtils.show(this,"请完成基本信息的填写");
        }
    }

    @Override
    public void onQuestionClick(TextView genderTV,String questionUuid) {
        // Stored before the popup opens, because genderClickListener reads these fields when a
        // button is tapped.
        this.genderQuestionUuid = questionUuid;
        hideKeyboard(ReserContentActivity.this);
        this.genderTextView = genderTV;
        // A new popup is built on each tap, and this field is the one that genderClickListener
        // dismisses.
        genderPopup = new GenderSelectPopup(this,genderClickListener);
        genderPopup.showAtLocation(reserLayout,Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
    }

    // 性别选择点击监听器
    View.OnClickListener genderClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Any button dismisses the popup, but only the two gender ids change the text and save
            // an answer.
            genderPopup.dismiss();
            switch (v.getId()){
                case R.id.btn_boy:
                    genderTextView.setText("男");
                    // The gender answer is saved as its display text, whereas option answers are
                    // saved by option id.
                    saveAnswer(ReserContentActivity.this.genderQuestionUuid,"男");
                    break;
                case R.id.btn_gril:
                    genderTextView.setText("女");
                    saveAnswer(ReserContentActivity.this.genderQuestionUuid,"女");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onQuestionClick(final TextView optionTV, final String questionUuid, final List<GetReserContent.QuestionValuesBean> options) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = View.inflate(this,R.layout.reser_content_chose_item,null);
        builder.setView(view);
        builder.setCancelable(true);
        TextView cancle = (TextView) view.findViewById(R.id.tv_reserChose_cancle);
        TextView confirm = (TextView) view.findViewById(R.id.tv_reserChose_confirm);
        LoopView optionStatus = (LoopView) view.findViewById(R.id.np_reset_chose);
        final List<String> optionNames = new ArrayList<>();
        // optionNames runs in parallel with options, so one wheel index picks both the shown name
        // and the saved id.
        for (int i = 0; i < options.size(); i++) {
            GetReserContent.QuestionValuesBean optionBean = options.get(i);
            optionNames.add(optionBean.getOptionName());
        }
        optionStatus.setItems(optionNames);
        optionStatus.setInitPosition(0);
        optionStatus.setTextSize(15f);
        optionStatus.setNotLoop();
        // The first option is preset because the wheel listener fires only on change; an empty
        // options list makes get(0) throw.
        selectedOption = optionNames.get(0);
        selectedOptionId = options.get(0).getOptionId();
        final AlertDialog dialog = builder.create();
        optionStatus.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                selectedOption = optionNames.get(index);
                selectedOptionId = options.get(index).getOptionId();
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                optionTV.setText(selectedOption);
                // The text view shows the option's name, while the stored answer is its id.
                saveAnswer(questionUuid,selectedOptionId);
            }
        });
        hideKeyboard(ReserContentActivity.this);
        dialog.show();
    }

    private void saveAnswer(String questionUuid, String answerText){
        // Deleting before inserting keeps at most one row per question: choosing A and then B for
        // question Q leaves only the row (Q, B).
        DataSupport.deleteAll(SubmitReserContentDB.class,"questionUuid = ?",questionUuid);
        SubmitReserContentDB submitReserContentDB = new SubmitReserContentDB();
        submitReserContentDB.setQuestionUuid(questionUuid);
        submitReserContentDB.setAnswerText(answerText);
        submitReserContentDB.save();
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard(Activity context) {
        if (context != null) {
            // peekDecorView returns null if the window's decor view has not been created yet,
            // instead of creating it.
            View view = context.getWindow().peekDecorView();
            // hideSoftInputFromWindow needs the window token, which exists only while the view is
            // attached.
            if (view != null && view.getWindowToken() != null) {
                InputMethodManager inputMethodManager = (InputMethodManager) context
                        .getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name must match the one passed to onPageEnd in onPause so the analytics pair
        // the two calls.
        MobclickAgent.onPageStart("预约解读");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("预约解读");
        MobclickAgent.onPause(this);
    }

}
