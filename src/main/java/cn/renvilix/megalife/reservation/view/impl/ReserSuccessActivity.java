/*
 * Shows the details of one reservation after it is made. They are fetched by a GET request that
 * sends the stored user and token IDs plus the subscribeTaskUuid from the launching intent.
 * initViews captures those three IDs and sets up the back button, initData starts the request, and
 * the success callback copies each field of the parsed ReserDetail into its TextView. Errors are
 * reported in a dialog, and analytics page tracking brackets each period the screen is visible.
 */
package cn.renvilix.megalife.reservation.view.impl;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.renvilix.megalife.R;
import cn.renvilix.megalife.base.CommonActivity;
import cn.renvilix.megalife.base.RequestCallback;
import cn.renvilix.megalife.reservation.entity.ReserDetail;
import cn.renvilix.megalife.utils.HttpUtils;
import cn.renvilix.megalife.utils.JsonUtils;
import cn.renvilix.megalife.utils.MoneyUtils;
import cn.renvilix.megalife.utils.SpUtils;
import cn.renvilix.megalife.widget.MyTitleBar;
import cn.renvilix.megalife.widget.DialogUtils;

import com.umeng.analytics.MobclickAgent;

import java.util.WeakHashMap;

/**
 * 预约成功 界面
 */

public class ReserSuccessActivity extends CommonActivity {

    @BindView(R.id.mTB_reserSuccess_title)
    MyTitleBar mTBReserSuccessTitle;
    @BindView(R.id.tv_reser_success)
    TextView tvReserSuccess;
    @BindView(R.id.tv_reserSuccess_reportName)
    TextView tvReserSuccessReportName;
    @BindView(R.id.tv_reserSuccess_username)
    TextView tvReserSuccessUsername;
    @BindView(R.id.tv_reserSuccess_phone)
    TextView tvReserSuccessPhone;
    @BindView(R.id.tv_reserSuccess_reserTime)
    TextView tvReserSuccessReserTime;
    @BindView(R.id.tv_reserSuccess_jieduTime)
    TextView tvReserSuccessJieduTime;
    @BindView(R.id.tv_reserSuccess_reserPrice)
    TextView tvReserSuccessReserPrice;
    @BindView(R.id.tv_reserSuccess_reserPay)
    TextView tvReserSuccessReserPay;
    @BindView(R.id.tv_reserSuccess_jieduType)
    TextView tvReserSuccessJieduType;
    private String subscribeTaskUuid;
    private String userUuid;
    private String tokenUuid;

    @Override
    protected void setupLayout() {
        setContentView(R.layout.activity_reser_success);
    }

    @Override
    protected void initViews() {
        // Null when the launching intent carries no such extra; even then it is still put into the
        // request map.
        subscribeTaskUuid = getIntent().getStringExtra("subscribeTaskUuid");
        userUuid = (String) SpUtils.get(this, "userUuid", "");
        tokenUuid = (String) SpUtils.get(this, "tokenUuid", "");
        mTBReserSuccessTitle.getTitleLeftImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        loadReservationDetail();
    }

    private void loadReservationDetail() {
        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("userUuid", userUuid);
        map.put("tokenUuid", tokenUuid);
        map.put("subscribeTaskUuid", subscribeTaskUuid);
        showLoading();
        HttpUtils.get("https://app.api.example/subscribe/getReservationDetail", map, new RequestCallback() {
            @Override
            public void onSuccess(String response) {
                // When parsing yields null, every TextView keeps its layout text and only the
                // overlay is dismissed.
                ReserDetail reserDetail = JsonUtils.fromJson(response, ReserDetail.class);
                if (reserDetail != null) {
                    tvReserSuccessReportName.setText(reserDetail.getReportName());
                    tvReserSuccessUsername.setText(reserDetail.getName());
                    tvReserSuccessPhone.setText(reserDetail.getMobile());
                    // A null or empty reading date shows the placeholder text '待解读' instead of a
                    // blank field.
                    if (TextUtils.isEmpty(reserDetail.getReadingDate())) {
                        tvReserSuccessJieduTime.setText("待解读");
                    } else {
                        tvReserSuccessJieduTime.setText(reserDetail.getReadingDate());
                    }
                    tvReserSuccessReserTime.setText(reserDetail.getReservationDate());
                    tvReserSuccessReserPay.setText(reserDetail.getPayType());
                    tvReserSuccessJieduType.setText(reserDetail.getReadType());

                    // A null, empty or exactly "0" amount prints ￥0.00 directly; anything else
                    // goes through MoneyUtils.formatPrice and is prefixed with ￥. For example, "0"
                    // gives ￥0.00, while "0.00" is not equal to "0" and so is passed to
                    // formatPrice.
                    String payMoney = reserDetail.getPayMoney();
                    if (!TextUtils.isEmpty(payMoney) && !"0".equals(payMoney)) {
                        tvReserSuccessReserPrice.setText(String.format("￥%s", MoneyUtils.formatPrice(payMoney)));
                    } else {
                        tvReserSuccessReserPrice.setText("￥0.00");
                    }
                }
                hideLoading();

            }

            @Override
            public void onFailure(String errorInfo) {
                hideLoading();
                // An empty errorInfo hides the overlay without telling the user anything.
                if (!TextUtils.isEmpty(errorInfo)) {
                    DialogUtils.showMessage(ReserSuccessActivity.this, errorInfo);
                }
            }

            @Override
            public void onError(Exception e) {
                // Unlike onFailure, an exception always shows a generic retry message.
                hideLoading();
                DialogUtils.showMessage(ReserSuccessActivity.this, "网络加载有误，请重试");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // This page name pairs with onPageEnd in onPause.
        MobclickAgent.onPageStart("预约成功");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("预约成功");
        MobclickAgent.onPause(this);
    }
}
