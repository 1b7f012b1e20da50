/*
 * Shows one shop order, fetched by its trade number, and offers the actions that fit its status.
 * The trade number arrives as an intent extra. loadOrderDetail fetches the order, and showOrder
 * fills the views and caches orderStatus and shipCode. onViewClicked then reads those cached
 * values to decide what the two bottom buttons do. Cancel, delete and pay each post to the server
 * with the saved user and token ids: cancel reloads the detail, delete closes the page, and pay
 * hands a signed request to the WeChat SDK. The page listens on EventBus for string events from
 * layout setup until destroy, to refresh after payment or to close itself.
 */
package cn.renvilix.megalife.mall.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.renvilix.megalife.R;
import cn.renvilix.megalife.pay.PayStrings;
import cn.renvilix.megalife.base.CommonActivity;
import cn.renvilix.megalife.base.RequestCallback;
import cn.renvilix.megalife.mall.adapter.OrderProductAdapter;
import cn.renvilix.megalife.mall.entity.Order;
import cn.renvilix.megalife.mall.entity.OrderWXPay;
import cn.renvilix.megalife.utils.HttpUtils;
import cn.renvilix.megalife.utils.JsonUtils;
import cn.renvilix.megalife.utils.MoneyUtils;
import cn.renvilix.megalife.utils.SpUtils;
import cn.renvilix.megalife.utils.ToastUtils;
import cn.renvilix.megalife.widget.MyTitleBar;
import cn.renvilix.megalife.widget.StatusBarUtils;
import cn.renvilix.megalife.widget.CustomDialog;
import cn.renvilix.megalife.widget.DialogUtils;

import com.umeng.analytics.MobclickAgent;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单详情页面
 */
public class OrderDetailActivity extends CommonActivity {
    @BindView(R.id.mTB_orderDetail_title)
    MyTitleBar mTBOrderDetailTitle;
    @BindView(R.id.tv_orderDetail_provider)
    TextView tvOrderDetailProvider;
    @BindView(R.id.tv_orderDetail_orderState)
    TextView tvOrderDetailOrderState;
    @BindView(R.id.rv_orderDetail_list)
    RecyclerView rvOrderDetailList;
    @BindView(R.id.tv_orderDetail_payPrice)
    TextView tvOrderDetailPayPrice;
    @BindView(R.id.tv_orderDetail_name)
    TextView tvOrderDetailName;
    @BindView(R.id.tv_orderDetail_phoneNum)
    TextView tvOrderDetailPhoneNum;
    @BindView(R.id.tv_orderDetail_address)
    TextView tvOrderDetailAddress;
    @BindView(R.id.tv_orderDetail_state)
    TextView tvOrderDetailState;
    @BindView(R.id.tv_orderDetail_number)
    TextView tvOrderDetailNumber;
    @BindView(R.id.tv_orderDetail_date)
    TextView tvOrderDetailDate;
    @BindView(R.id.iv_returnGoods)
    ImageView ivReturnGoods;
    @BindView(R.id.tv_returnGoods)
    TextView tvReturnGoods;
    @BindView(R.id.tv_orderDetail_doLeft)
    TextView tvOrderDetailDoLeft;
    @BindView(R.id.tv_orderDetail_doRight)
    TextView tvOrderDetailDoRight;
    /**
     * Set to this activity in initViews so that the anonymous callbacks and dialogs below can use
     * it.
     */
    private Context context;
    private String orderOutTradeNo;     //订单标识
    /**
     * Null until the first successful load, so button taps before then match no branch in
     * onViewClicked and do nothing.
     */
    private String orderStatus;         //订单状态（0-代付款,1-待发货,2-已发货,3-已取消）
    private String shipCode;            //物流单号
    /**
     * Filled from the payment response in payOrder and forwarded to the success page by
     * updateOrderInfo.
     */
    private String payOrderNo;          //付款订单标识
    private String paymentAmount;       //订单付款金额
    /**
     * A new API object is created on each successful payment response rather than once per page.
     */
    private IWXAPI wxApi;
    /**
     * Read from SpUtils with an empty-string default and sent with every request this page makes.
     */
    private String userUuid;
    private String tokenUuid;

    @Override
    protected void setupLayout() {
        setContentView(R.layout.activity_order_detail);
        StatusBarUtils.setStatusBar(this);
        // Paired with the unregister in onDestroy, so string events stop reaching a destroyed
        // page.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initViews() {
        context = this;
        userUuid = (String) SpUtils.get(context, "userUuid", "");
        tokenUuid = (String) SpUtils.get(context, "tokenUuid", "");
        // May be null if the extra is missing; initData checks this before any request is made.
        orderOutTradeNo = getIntent().getStringExtra("orderOutTradeNo");
        mTBOrderDetailTitle.getTitleLeftImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // A null or empty trade number sends no request and only shows a toast, so the page stays
        // unfilled.
        if (!TextUtils.isEmpty(orderOutTradeNo)) {
            // Each callback of loadOrderDetail hides this loading indicator again.
            showLoading();
            loadOrderDetail();
        } else {
            ToastUtils.show(context, "订单标识为空，加载有误");
        }
    }

    /**
     * 请求订单详情
     */
    private void loadOrderDetail() {
        WeakHashMap<String, String> param = new WeakHashMap<>();
        param.put("userUuid", userUuid);
        param.put("tokenUuid", tokenUuid);
        param.put("orderOutTradeNo", orderOutTradeNo);
        HttpUtils.get("https://app.api.example/order/orderDetail", param, new RequestCallback() {
            @Override
            public void onSuccess(String dataJson) {
                // An empty body or a failed parse leaves the views as they were, but the loading
                // indicator is still hidden below.
                if (!TextUtils.isEmpty(dataJson)) {
                    Order order = JsonUtils.fromJson(dataJson, Order.class);
                    if (order != null) {
                        showOrder(order);
                    }
                }
                hideLoading();
            }

            @Override
            public void onFailure(String statusMsg) {
                // The server message is shown only when it is non-empty; onError hides the loading
                // indicator without telling the user anything.
                hideLoading();
                if (!TextUtils.isEmpty(statusMsg)) {
                    DialogUtils.showMessage(context, statusMsg);
                }
            }

            @Override
            public void onError(Exception e) {
                hideLoading();
            }
        });
    }

    /**
     * 填入订单详情内容
     */
    private void showOrder(Order order) {
        // Each status branch sets both status labels, the return-goods link and the two bottom
        // buttons. A status outside 0–3 leaves those views unchanged, while the fields below are
        // still refreshed.
        orderStatus = order.getOrderStatus();
        // Status 0 shows a grey cancel button on the left and a red pay button on the right.
        if ("0".equals(orderStatus)) {      //代付款
            tvOrderDetailOrderState.setText("待付款");
            tvOrderDetailState.setText("待付款");
            tvReturnGoods.setVisibility(View.GONE);
            ivReturnGoods.setVisibility(View.GONE);
            tvOrderDetailDoLeft.setVisibility(View.VISIBLE);
            tvOrderDetailDoLeft.setText("取消订单");
            tvOrderDetailDoLeft.setTextColor(context.getResources().getColor(R.color.address_undefault));
            tvOrderDetailDoLeft.setBackgroundResource(R.drawable.order_black);
            tvOrderDetailDoRight.setVisibility(View.VISIBLE);
            tvOrderDetailDoRight.setText("立即付款");
            tvOrderDetailDoRight.setTextColor(context.getResources().getColor(R.color.address_default));
            tvOrderDetailDoRight.setBackgroundResource(R.drawable.order_red);
        } else if ("1".equals(orderStatus)) {       //待发货
            tvOrderDetailOrderState.setText("待发货");
            tvOrderDetailState.setText("待发货");
            tvReturnGoods.setVisibility(View.GONE);
            ivReturnGoods.setVisibility(View.GONE);
            tvReturnGoods.setVisibility(View.GONE);
            tvOrderDetailDoLeft.setVisibility(View.VISIBLE);
            tvOrderDetailDoLeft.setText("联系客服");
            tvOrderDetailDoLeft.setTextColor(context.getResources().getColor(R.color.address_undefault));
            tvOrderDetailDoLeft.setBackgroundResource(R.drawable.order_black);
            tvOrderDetailDoRight.setVisibility(View.GONE);
        } else if ("2".equals(orderStatus)) {       //已发货
            tvOrderDetailOrderState.setText("已发货");
            tvOrderDetailState.setText("已发货");
            tvReturnGoods.setVisibility(View.VISIBLE);
            ivReturnGoods.setVisibility(View.VISIBLE);
            tvOrderDetailDoLeft.setVisibility(View.VISIBLE);
            tvOrderDetailDoLeft.setText("退换货");
            tvOrderDetailDoLeft.setTextColor(context.getResources().getColor(R.color.address_undefault));
            tvOrderDetailDoLeft.setBackgroundResource(R.drawable.order_black);
            tvOrderDetailDoRight.setVisibility(View.VISIBLE);
            tvOrderDetailDoRight.setText("查看物流");
            tvOrderDetailDoRight.setTextColor(context.getResources().getColor(R.color.address_undefault));
            tvOrderDetailDoRight.setBackgroundResource(R.drawable.order_black);
        } else if ("3".equals(orderStatus)) {       //已取消
            tvOrderDetailOrderState.setText("已取消");
            tvOrderDetailState.setText("已取消");
            tvReturnGoods.setVisibility(View.GONE);
            ivReturnGoods.setVisibility(View.GONE);
            tvOrderDetailDoLeft.setVisibility(View.VISIBLE);
            tvOrderDetailDoLeft.setText("删除订单");
            tvOrderDetailDoLeft.setTextColor(context.getResources().getColor(R.color.address_undefault));
            tvOrderDetailDoLeft.setBackgroundResource(R.drawable.order_black);
            tvOrderDetailDoRight.setVisibility(View.GONE);
        }
        tvOrderDetailProvider.setText(order.getProvider());
        //填写支付金额
        String orderPaymentAmount = MoneyUtils.formatPrice(order.getOrderPaymentAmount());
        String freightAmount = MoneyUtils.formatPrice(order.getFreightAmount());
        tvOrderDetailPayPrice.setText(String.format("￥%s（含运费：￥%s）", orderPaymentAmount, freightAmount));
        tvOrderDetailName.setText(order.getReceiverName());
        tvOrderDetailPhoneNum.setText(order.getReceiverMobile());
        tvOrderDetailAddress.setText(order.getReceiverAddress());
        tvOrderDetailNumber.setText(order.getOrderOutTradeNo());
        tvOrderDetailDate.setText(order.getOrderCreateTime());
        //填充RecyclerView列表
        List<Order.ProductInfoBean> productNumInfo = order.getProductInfo();
        // A null or empty product list skips this setup, so the list keeps whatever adapter it had
        // before, if any.
        if (productNumInfo != null && productNumInfo.size() > 0) {
            OrderProductAdapter orderProductAdapter = new OrderProductAdapter(context, productNumInfo);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            layoutManager.setSmoothScrollbarEnabled(true);
            // Auto-measure combined with disabled nested scrolling lets the list size itself to
            // its items instead of scrolling on its own.
            layoutManager.setAutoMeasureEnabled(true);
            rvOrderDetailList.setLayoutManager(layoutManager);
            rvOrderDetailList.setHasFixedSize(true);
            rvOrderDetailList.setNestedScrollingEnabled(false);
            rvOrderDetailList.setAdapter(orderProductAdapter);
        }
        // Cached so the logistics button can pass it to LogisticsActivity.
        shipCode = order.getShipCode();
    }

    /**
     * 设置点击事件
     */
    @OnClick({R.id.tv_returnGoods, R.id.tv_orderDetail_doLeft, R.id.tv_orderDetail_doRight})
    public void onViewClicked(View view) {
        // Both bottom buttons decide their action from the cached orderStatus, matching the labels
        // that showOrder set for that status.
        switch (view.getId()) {
            case R.id.tv_orderDetail_doLeft:        //取消订单、联系客服、退换货、删除订单
                if ("0".equals(orderStatus)) {      //取消订单
                    confirmCancelOrder();
                } else if ("1".equals(orderStatus) || "2".equals(orderStatus)) {    //联系客服、退换货
                    // Status 1 maps to contact type "2" (customer service) and status 2 maps to
                    // type "1" (return or exchange), as showContactDialog expects.
                    showContactDialog("1".equals(orderStatus) ? "2" : "1");
                } else if ("3".equals(orderStatus)) {           //删除订单
                    confirmDeleteOrder();
                }
                break;
            case R.id.tv_orderDetail_doRight:       //付款、查看物流
                // The right button acts only for statuses 0 and 2; showOrder hides it for 1 and 3.
                if ("0".equals(orderStatus)) {      //付款
                    payOrder();
                } else if ("2".equals(orderStatus)) {       //查看物流
                    Intent intent = new Intent(context, LogisticsActivity.class);
                    intent.putExtra("shipCode", shipCode);
                    startActivity(intent);
                }
                break;
            case R.id.tv_returnGoods:           //退换货
                // Opens the return-goods web page without passing any order data.
                startActivity(new Intent(this, ReturnGoodsWebActivity.class));
                break;
        }
    }

    /**
     * 付款
     */
    private void payOrder() {
        WeakHashMap<String, String> params = new WeakHashMap<>();
        params.put("userUuid", userUuid);
        params.put("tokenUuid", tokenUuid);
        params.put("orderOutTradeNo", orderOutTradeNo);
        showLoading();
        // On success, the response fields are copied one-to-one into a WeChat PayReq.
        HttpUtils.post("https://app.api.example/order/paymentOrder", params, new RequestCallback() {
            @Override
            public void onSuccess(String dataJson) {
                hideLoading();
                if (!TextUtils.isEmpty(dataJson)) {
                    OrderWXPay data = JsonUtils.fromJson(dataJson, OrderWXPay.class);
                    // The API object is created and registered before the null check, so this
                    // happens even when the response does not parse.
                    wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
                    wxApi.registerApp("YOUR_WECHAT_APP_ID");
                    // A null parse result skips payment silently, after the loading indicator has
                    // already been hidden.
                    if (data != null) {
                        // Kept for updateOrderInfo, which passes both values to
                        // BuySuccessActivity.
                        payOrderNo = data.getOrderOutTradeNo();
                        paymentAmount = data.getPaymentAmount();
                        PayReq request = new PayReq();
                        request.appId = data.getAppid();
                        request.partnerId = data.getPartnerid();
                        request.prepayId = data.getPrepayid();
                        request.packageValue = data.getPackageX();
                        request.timeStamp = data.getTimestamp();
                        request.nonceStr = data.getNoncestr();
                        request.sign = data.getSign();
                        if (wxApi.isWXAppInstalled()) {
                            // This marker matches the text that updateOrderInfo compares against,
                            // so the two strings must change together.
                            PayStrings.paySuccess = "订单详情页面支付";
                            wxApi.sendReq(request);
                        } else {
                            ToastUtils.show(context, "您还没有安装微信客户端");
                        }
                    }
                }
            }

            @Override
            public void onFailure(String statusMsg) {
                hideLoading();
                if (!TextUtils.isEmpty(statusMsg)) {
                    DialogUtils.showMessage(context, statusMsg);
                }
            }

            @Override
            public void onError(Exception e) {
                hideLoading();
            }
        });
    }

    /**
     * 确认取消订单
     */
    private void confirmCancelOrder() {
        // Cancellation runs only after the user confirms; onCancel deliberately does nothing.
        DialogUtils.showConfirm(context, "订单还未支付，确认取消订单吗？", null, new DialogUtils.DialogListener() {
            @Override
            public void onConfirm() {
                cancelOrder();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * 取消订单
     */
    private void cancelOrder() {
        WeakHashMap<String, String> params = new WeakHashMap<>();
        params.put("userUuid", userUuid);
        params.put("tokenUuid", tokenUuid);
        params.put("orderOutTradeNo", orderOutTradeNo);
        showLoading();
        HttpUtils.post("https://app.api.example/order/cancelOrder", params, new RequestCallback() {
            @Override
            public void onSuccess(String dataJson) {
                // The loading indicator shown by cancelOrder stays visible until the reload's own
                // callbacks hide it. The posted event also reaches this page's subscriber, which
                // ignores text it does not match.
                loadOrderDetail();
                EventBus.getDefault().post("订单取消成功");
            }

            @Override
            public void onFailure(String statusMsg) {
                hideLoading();
                if (!TextUtils.isEmpty(statusMsg)) {
                    DialogUtils.showMessage(context, statusMsg);
                }
            }

            @Override
            public void onError(Exception e) {
                hideLoading();
            }
        });
    }

    /**
     * 呼叫客服弹出框
     * 1 退换货
     * 2 联系客服
     */
    private void showContactDialog(String contactType) {
        // Not cancelable, so only the two buttons below can close the dialog.
        final Dialog customDialog = new CustomDialog(this, R.style.BaseDialog, R.layout.input_phone_num_dialog);
        customDialog.setCancelable(false);
        TextView dialogTitle = (TextView) customDialog.findViewById(R.id.tv_dialog_title);
        TextView dialogContent = (TextView) customDialog.findViewById(R.id.tv_dialog_content);
        TextView dialogCancel = (TextView) customDialog.findViewById(R.id.tv_dialog_cancel);
        TextView dialogSure = (TextView) customDialog.findViewById(R.id.tv_dialog_sure);
        // Type "1" uses the return/exchange wording and "2" uses the customer-service wording; any
        // other value leaves the layout's default text.
        if ("1".equals(contactType)) {
            dialogTitle.setText("您要电话联系");
            dialogContent.setText("400-555-0100进行退换货申请吗？");
        } else if ("2".equals(contactType)) {
            dialogTitle.setText("您要电话联系客服");
            dialogContent.setText("400-555-0100吗？");
        }
        dialogCancel.setText("取消");
        dialogCancel.setTypeface(Typeface.DEFAULT);
        dialogCancel.setTextColor(context.getResources().getColor(R.color.address_undefault));
        dialogSure.setText("确认");
        dialogSure.setTypeface(Typeface.DEFAULT);
        dialogSure.setTextColor(context.getResources().getColor(R.color.address_undefault));
        dialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.cancel();
            }
        });
        dialogSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到拨号界面，同时传递电话号码
                customDialog.cancel();
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "400-555-0100"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        customDialog.show();
    }

    /**
     * 确认删除订单
     */
    private void confirmDeleteOrder() {
        DialogUtils.showConfirm(context, "确认删除订单吗？", null, new DialogUtils.DialogListener() {
            @Override
            public void onConfirm() {
                // The field is passed explicitly; the parameter of deleteOrder shadows it.
                deleteOrder(orderOutTradeNo);
            }

            @Override
            public void onCancel() {

            }
        });

    }

    /**
     * 删除订单
     */
    private void deleteOrder(String orderOutTradeNo) {
        WeakHashMap<String, String> params = new WeakHashMap<>();
        params.put("userUuid", userUuid);
        params.put("tokenUuid", tokenUuid);
        params.put("orderOutTradeNo", orderOutTradeNo);
        showLoading();
        HttpUtils.post("https://app.api.example/order/deleteOrder", params, new RequestCallback() {
            @Override
            public void onSuccess(String dataJson) {
                // On success the page announces the deletion and closes itself without reloading.
                hideLoading();
                EventBus.getDefault().post("订单删除成功");
                finish();
            }

            @Override
            public void onFailure(String statusMsg) {
                hideLoading();
                if (!TextUtils.isEmpty(statusMsg)) {
                    DialogUtils.showMessage(context, statusMsg);
                }
            }

            @Override
            public void onError(Exception e) {
                hideLoading();
            }
        });
    }

    /**
     * 支付完成回调跳转
     * 刷新订单详情与订单列表
     * 跳转到支付成功页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateOrderInfo(String msg) {
        // Reacts to the payment marker that payOrder stored: it reloads this order, asks the order
        // list to refresh, and opens the success page. Both extras are null if payOrder never
        // received a response on this page.
        if ("订单详情页面支付".equals(msg)) {
            loadOrderDetail();
            EventBus.getDefault().post("刷新订单列表");
            Intent intent = new Intent(context, BuySuccessActivity.class);
            intent.putExtra("orderOutTradeNo", payOrderNo);
            intent.putExtra("paymentAmount", paymentAmount);
            startActivity(intent);
        } else if ("关闭重复订单页面".equals(msg)) {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking starts here and is ended in onPause, so the two calls must stay paired.
        MobclickAgent.onPageStart("订单详情");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("订单详情");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops EventBus from delivering further events to this destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
