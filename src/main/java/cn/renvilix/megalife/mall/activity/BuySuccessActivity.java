/*
 * Shows the screen that follows a completed purchase. It reads the order's trade number and
 * payment amount from the launching intent and shows the amount as a price. Tapping the to-order
 * button broadcasts a close event, opens the order detail for that trade number and finishes. The
 * title's left image finishes the screen, and the resume and pause hooks report page time to
 * analytics.
 */
package cn.renvilix.megalife.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.renvilix.megalife.R;
import cn.renvilix.megalife.base.CommonActivity;
import cn.renvilix.megalife.utils.MoneyUtils;
import cn.renvilix.megalife.widget.MyTitleBar;
import cn.renvilix.megalife.widget.StatusBarUtils;

import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

public class BuySuccessActivity extends CommonActivity {

    @BindView(R.id.mTB_buySuccess_title)
    MyTitleBar mTBBuySuccessTitle;
    @BindView(R.id.tv_order_price)
    TextView tvOrderPrice;
    @BindView(R.id.tv_buySuccess_toOrder)
    TextView tvBuySuccessToOrder;

    /**
     * Set in initData and used by onViewClicked as the context for the detail intent.
     */
    private Context context;
    private String orderOutTradeNo;
    private String paymentAmount;

    @Override
    protected void setupLayout() {
        setContentView(R.layout.activity_buy_success);

        StatusBarUtils.setStatusBar(this);
    }

    @Override
    protected void initViews() {
        mTBBuySuccessTitle.getTitleLeftImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        context = this;

        Intent intent = getIntent();
        orderOutTradeNo = intent.getStringExtra("orderOutTradeNo");
        paymentAmount = intent.getStringExtra("paymentAmount");

        // A missing or empty amount leaves the price text as the layout defines it.
        if (!TextUtils.isEmpty(paymentAmount)) {
            tvOrderPrice.setText(String.format("￥%s", MoneyUtils.formatPrice(paymentAmount)));
        }
    }

    @OnClick(R.id.tv_buySuccess_toOrder)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_buySuccess_toOrder:
                // EventBus delivers this string by its exact text, so any change to the wording
                // must be matched in each subscriber that compares against it.
                EventBus.getDefault().post("关闭重复订单页面");

                Intent intent = new Intent(context, OrderDetailActivity.class);
                intent.putExtra("orderOutTradeNo", orderOutTradeNo);
                // The trade number read in initData is passed on unchanged, so a missing extra
                // reaches OrderDetailActivity as null.
                startActivity(intent);

                // Finishing here means going back from the detail screen does not return to this
                // success screen.
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The same page name must be used in onPageEnd so analytics can pair the start and end of
        // each visit.
        MobclickAgent.onPageStart("购买成功");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("购买成功");
        MobclickAgent.onPause(this);
    }
}
