/*
 * Collects the examinee's name, phone and answers to server-supplied questions, then books an
 * interpretation appointment and, when the server returns payment details, hands off to WeChat
 * Pay. initData loads the questions into ReserFillInAdapter. A tap on the choose-time view
 * validates the form and loads the available dates into ReservationDatePopup. Confirming in the
 * popup reads the picked date and time from SpUtils and posts the reservation. Success comes back
 * as the EventBus string "预约解读成功", which opens ReserSuccessActivity with the stored
 * subscribeTaskUuid. The activity registers with EventBus in setupLayout and unregisters in
 * onDestroy.
 */
package cn.renvilix.megalife.reservation.view.impl;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.renvilix.megalife.R;
import cn.renvilix.megalife.base.CommonActivity;
import cn.renvilix.megalife.base.RequestCallback;
import cn.renvilix.megalife.reservation.adapter.ReserFillInAdapter;
import cn.renvilix.megalife.reservation.entity.ReserDateList;
import cn.renvilix.megalife.reservation.entity.ReserFillIn;
import cn.renvilix.megalife.reservation.entity.ReserPay;
import cn.renvilix.megalife.utils.HttpUtils;
import cn.renvilix.megalife.utils.JsonUtils;
import cn.renvilix.megalife.utils.RegexUtils;
import cn.renvilix.megalife.utils.SpUtils;
import cn.renvilix.megalife.utils.ToastUtils;
import cn.renvilix.megalife.widget.DialogUtils;
import cn.renvilix.megalife.widget.MyTitleBar;
import cn.renvilix.megalife.widget.popup.ReservationDatePopup;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import com.umeng.analytics.MobclickAgent;
import java.util.ArrayList;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReserFillInActivity extends CommonActivity {

    @BindView(R.id.mTB_reserFillIn_title)
    MyTitleBar mTBReserFillInTitle;
    @BindView(R.id.et_fillIn_name)
    EditText etFillInName;
    @BindView(R.id.rv_fillIn)
    RecyclerView rvFillIn;
    @BindView(R.id.et_fillIn_phone)
    EditText etFillInPhone;
    @BindView(R.id.tv_fillIn_choseTime)
    TextView tvFillInChoseTime;
    @BindView(R.id.reser_fill_in_layout)
    LinearLayout reserFillInLayout;

    /**
     * Comes from the intent and is sent as reservationType in both the date-list and reservation
     * requests, and is also passed to the popup.
     */
    private String reserType;
    private String reportUuid;
    private String tokenUuid;
    private String userUuid;
    private IWXAPI wxApi;
    /**
     * Set from the reservation response and read in submitAssessSucceed; it is null until a
     * response with a ReserPay arrives.
     */
    private String subscribeTaskUuid;
    private ReserFillInAdapter reserAdapter;
    private ReservationDatePopup reserPopup;//预约弹窗
    /**
     * Filled from the SpUtils keys reser_date and reser_time when the popup's confirm button is
     * tapped, not passed in by the popup.
     */
    private String reserDate;
    private String reserTime;
    private String phoneNum;
    private String price;
    private String productUuid;

    @Override
    protected void setupLayout() {
        setContentView(R.layout.activity_reser_fill_in);
        // Registering here, paired with unregister in onDestroy, is what lets submitAssessSucceed
        // receive events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        reserType = intent.getStringExtra("reserType");
        price = intent.getStringExtra("price");
        productUuid = intent.getStringExtra("productUuid");
        // Each missing key falls back to an empty string, and that empty string is sent as-is in
        // every request.
        reportUuid = (String) SpUtils.get(this, "reportUuid", "");
        userUuid = (String) SpUtils.get(this, "userUuid", "");
        tokenUuid = (String) SpUtils.get(this, "tokenUuid", "");
        phoneNum = (String) SpUtils.get(this, "phoneNum", "");
        // Pre-fills the stored number. Submission reads the edit field again, so a user edit
        // replaces it.
        etFillInPhone.setText(phoneNum);
        mTBReserFillInTitle.getTitleLeftImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReserFillInActivity.this.finish();
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        rvFillIn.setLayoutManager(linearLayoutManager);
        // setNestedScrollingEnabled(false) stops the list from running its own nested scrolling
        // inside the form.
        rvFillIn.setHasFixedSize(true);
        rvFillIn.setNestedScrollingEnabled(false);
    }

    @Override
    protected void initData() {
        loadReservationContext();
    }

    /**
     * 获取解读预约填写受检人信息
     */
    private void loadReservationContext() {
        WeakHashMap<String, String> params = new WeakHashMap<>();
        params.put("userUuid", userUuid);
        params.put("tokenUuid", tokenUuid);
        params.put("reportUuid", reportUuid);
        showLoading();
        // reserAdapter stays null until this success callback runs, and onViewClicked relies on
        // that to ignore early taps.
        HttpUtils.get("https://app.api.example/subscribe/getReservationContext", params, new RequestCallback() {
            @Override
            public void onSuccess(String data) {
                ArrayList<ReserFillIn> questionList = JsonUtils.parseList(data, ReserFillIn.class);
                reserAdapter = new ReserFillInAdapter(ReserFillInActivity.this, questionList);
                rvFillIn.setAdapter(reserAdapter);
                hideLoading();
            }

            // A non-empty server message is shown in a dialog. An empty message only hides the
            // loader.
            @Override
            public void onFailure(String errMsg) {
                hideLoading();
                if (!TextUtils.isEmpty(errMsg)) {
                    DialogUtils.showMessage(ReserFillInActivity.this, errMsg);
                }
            }

            @Override
            public void onError(Exception e) {
                hideLoading();
                DialogUtils.showMessage(ReserFillInActivity.this, "网络加载有误，请重试");
            }
        });
    }

    /**
     * Checks run in order: name, phone present, phone format, then answers. Only the first failing
     * check shows a toast. The pattern needs exactly 11 digits starting with 1, so "13800000000"
     * passes and a 10-digit number fails. A null from collectAnswers stops here without any
     * message from this class, and so does a tap before the questions have loaded.
     */
    @OnClick(R.id.tv_fillIn_choseTime)
    public void onViewClicked() {
        String name = etFillInName.getText().toString().trim();
        String phone = etFillInPhone.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(this, "姓名为空，请输入");
        } else if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(this, "手机号为空，请输入");
        } else if (!RegexUtils.isMatch("^[1]\\d{10}$", phone)) {
            ToastUtils.show(this, "手机号码格式有误，请重新输入");
        } else if (reserAdapter != null && reserAdapter.collectAnswers() != null) {
            loadDateList();
        }
    }

    /**
     * 获取可预约时间列表（预约日期选择弹窗）
     */
    private void loadDateList() {
        WeakHashMap<String, String> params = new WeakHashMap<>();
        params.put("userUuid", userUuid);
        params.put("tokenUuid", tokenUuid);
        params.put("reportUuid", reportUuid);
        params.put("reservationType", reserType);
        showLoading();
        HttpUtils.get("https://app.api.example/subscribe/getReservationDateList", params, new RequestCallback() {
            @Override
            public void onSuccess(String data) {
                ArrayList<ReserDateList> reserDateList = JsonUtils.parseList(data, ReserDateList.class);
                // A new popup is built on every successful fetch. popupClickListener is passed in
                // so that the popup's close and confirm buttons are handled below.
                reserPopup = new ReservationDatePopup(ReserFillInActivity.this, popupClickListener, userUuid, tokenUuid, reportUuid, reserDateList, price, reserType);
                //显示窗口
                reserPopup.showAtLocation(reserFillInLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                hideLoading();
            }

            @Override
            public void onFailure(String errMsg) {
                hideLoading();
                if (!TextUtils.isEmpty(errMsg)) {
                    DialogUtils.showMessage(ReserFillInActivity.this, errMsg);
                }
            }

            @Override
            public void onError(Exception e) {
                hideLoading();
                DialogUtils.showMessage(ReserFillInActivity.this, "网络加载有误，请重试");
            }
        });

    }

    /**
     * Ignores any other view id. Confirm needs a non-empty date and then a non-empty time, with
     * the date checked first. For example, date "D" and time "T" are joined into "D T" and
     * submitted only after the popup is dismissed.
     */
    View.OnClickListener popupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_close_popupWindow:
                    reserPopup.dismiss();
                    break;
                case R.id.tv_reser_jiedu_pop:
                    reserDate = (String) SpUtils.get(ReserFillInActivity.this, "reser_date", "");
                    reserTime = (String) SpUtils.get(ReserFillInActivity.this, "reser_time", "");
                    if (TextUtils.isEmpty(reserDate)) {
                        ToastUtils.show(ReserFillInActivity.this, "请选择预约日期");
                    } else if (TextUtils.isEmpty(reserTime)) {
                        ToastUtils.show(ReserFillInActivity.this, "请选择预约时间");
                    } else {
                        reserPopup.dismiss();
                        String submitTime = reserDate + " " + reserTime;
                        submitReservation(submitTime);
                    }
                    break;
            }
        }
    };

    /**
     * 提交预约信息
     */
    private void submitReservation(String subTime) {
        // Name and mobile are read from the fields again at submit time. answers is the JSON form
        // of collectAnswers(). tradeType "APP" and paymentMethod "weixin" are fixed values.
        WeakHashMap<String, String> params = new WeakHashMap<>();
        params.put("userUuid", userUuid);
        params.put("tokenUuid", tokenUuid);
        params.put("reportUuid", reportUuid);
        params.put("userName", etFillInName.getText().toString().trim());
        params.put("mobile", etFillInPhone.getText().toString().trim());
        params.put("subscribeTime", subTime);
        params.put("answers", JsonUtils.toJson(reserAdapter.collectAnswers()));
        params.put("reservationType", reserType);
        params.put("productUuid", productUuid);
        params.put("tradeType", "APP");
        params.put("paymentMethod", "weixin");

        // The WeChat API is created and registered before the request, so it is ready when the
        // success callback sends the PayReq.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // 将APPID注册到微信
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        showLoading();
        HttpUtils.post("https://app.api.example/subscribe/reservation", params, new RequestCallback() {
            @Override
            public void onSuccess(String data) {
                hideLoading();
                // If parsing gives null, nothing else happens: the loader is already hidden and no
                // event is posted.
                ReserPay reserPay = JsonUtils.fromJson(data, ReserPay.class);
                if (reserPay != null) {
                    // Stored before the branch so that either success path can hand it to
                    // ReserSuccessActivity.
                    subscribeTaskUuid = reserPay.getSubscribeTaskUuid();
                    // An empty appid means no payment step is needed. The success string is posted
                    // straight to EventBus and handled by submitAssessSucceed.
                    if (TextUtils.isEmpty(reserPay.getAppid())) {
                        EventBus.getDefault().post("预约解读成功");
                    } else {
                        // Each PayReq field is copied one to one from the matching ReserPay
                        // getter.
                        PayReq req = new PayReq();
                        req.appId = reserPay.getAppid();
                        req.partnerId = reserPay.getPartnerid();
                        req.prepayId = reserPay.getPrepayid();
                        req.packageValue = reserPay.getPackageX();
                        req.timeStamp = reserPay.getTimestamp();
                        req.nonceStr = reserPay.getNoncestr();
                        req.sign = reserPay.getSign();
                        // The request goes out only when WeChat is installed. Otherwise a toast is
                        // shown and this method posts no success event.
                        if (wxApi.isWXAppInstalled()) {
                            // Sets the shared PayStrings.paySuccess to the same string that
                            // submitAssessSucceed matches.
                            cn.renvilix.megalife.pay.PayStrings.paySuccess = "预约解读成功";
                            wxApi.sendReq(req);
                        } else {
                            ToastUtils.show(ReserFillInActivity.this, "您还没有安装微信客户端");
                        }
                    }
                }

            }

            @Override
            public void onFailure(String errMsg) {
                hideLoading();
                if (!TextUtils.isEmpty(errMsg)) {
                    DialogUtils.showMessage(ReserFillInActivity.this, errMsg);
                }
            }

            @Override
            public void onError(Exception e) {
                hideLoading();
                DialogUtils.showMessage(ReserFillInActivity.this, "网络加载有误，请重试");
            }
        });
    }

    /**
     * 预约解读成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void submitAssessSucceed(String data) {
        // Only these two strings are acted on and any other posted string is ignored. On success
        // the screen finishes after starting ReserSuccessActivity, so Back does not return to this
        // form.
        if ("预约解读成功".equals(data)) {
            Intent intent = new Intent(this, ReserSuccessActivity.class);
            intent.putExtra("subscribeTaskUuid", subscribeTaskUuid);
            startActivity(intent);
            finish();
        } else if ("订单支付取消".equals(data)) {
            ToastUtils.show(this, "支付取消");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name here must match the one in onPause for Umeng to pair the page start and
        // end.
        MobclickAgent.onPageStart("受检人信息");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("受检人信息");
        MobclickAgent.onPause(this);
    }
}
