/*
 * Lists the user's orders in a pull-to-refresh list, ten per page. Each order can be cancelled,
 * deleted, paid through WeChat, tracked, or referred to customer service, depending on its status.
 * Paging rests on offset: reloadOrders sets it to 0 and replaces the list, onLoadmore adds 10 and
 * appends, and finishRefresh takes back a failed step. Cancel and delete reload the list once the
 * server succeeds. Payment stores the trade number and amount, and updateOrderInfo passes them to
 * BuySuccessActivity when the payment event string arrives on EventBus.
 */
package cn.renvilix.megalife.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.renvilix.megalife.R;
import cn.renvilix.megalife.base.CommonActivity;
import cn.renvilix.megalife.base.RequestCallback;
import cn.renvilix.megalife.mall.adapter.OrderAdapter;
import cn.renvilix.megalife.mall.entity.Order;
import cn.renvilix.megalife.mall.entity.OrderWXPay;
import cn.renvilix.megalife.pay.PayStrings;
import cn.renvilix.megalife.utils.HttpUtils;
import cn.renvilix.megalife.utils.JsonUtils;
import cn.renvilix.megalife.utils.SpUtils;
import cn.renvilix.megalife.utils.ToastUtils;
import cn.renvilix.megalife.widget.DialogUtils;
import cn.renvilix.megalife.widget.EmptyRecyclerView;
import cn.renvilix.megalife.widget.MyTitleBar;
import cn.renvilix.megalife.widget.StatusBarUtils;

import com.umeng.analytics.MobclickAgent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FoodOrderActivity extends CommonActivity implements OrderAdapter.OnOrderActionListener, OnLoadmoreListener, OnRefreshListener {

    @BindView(R.id.mTB_healthOrder_title)
    MyTitleBar mTBHealthOrderTitle;

    @BindView(R.id.healthFood_refresh_header)
    ClassicsHeader healthFoodRefreshHeader;
    @BindView(R.id.rv_healthFood)
    EmptyRecyclerView rvHealthFood;
    @BindView(R.id.healthFood_refresh_footer)
    ClassicsFooter healthFoodRefreshFooter;
    @BindView(R.id.empty_order_layout)
    LinearLayout emptyOrderLayout;

    @BindView(R.id.healthFood_refreshLayout)
    SmartRefreshLayout healthFoodRefreshLayout;

    private Context context;
    /**
     * Read from SpUtils with an empty-string default; both tokens are sent with every request this
     * screen makes.
     */
    private String userUuid;
    private String tokenUuid;
    private OrderAdapter adapter;

    /**
     * Index of the first order asked for. It is 0 after a reload, grows by 10 on each load-more,
     * and drops back by 10 when a load-more fails; two load-mores give 20, and if a third fails it
     * returns to 20.
     */
    private int offset = 0;
    /**
     * Size of the last page parsed, checked against the page size of 10 to stop load-more.
     */
    private int itemCount = 0;

    private IWXAPI wxApi;

    /**
     * Filled from the payment response and read later by updateOrderInfo to launch the success
     * screen.
     */
    private String orderOutTradeNo;
    private String paymentAmount;

    @Override
    protected void setupLayout() {
        setContentView(R.layout.activity_food_order);

        StatusBarUtils.setStatusBar(this);

        // Paired with the unregister in onDestroy; updateOrderInfo receives the String events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initViews() {
        context = this;

        userUuid = (String) SpUtils.get(context, "userUuid", "");
        tokenUuid = (String) SpUtils.get(context, "tokenUuid", "");

        initRefreshLayout();

        mTBHealthOrderTitle.getTitleLeftImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rvHealthFood.setLayoutManager(linearLayoutManager);
        adapter = new OrderAdapter(context);
        rvHealthFood.setAdapter(adapter);
        // The adapter reports taps back through onOrderDoClick and onOrderPayClick.
        adapter.setListener(this);
    }

    private void initRefreshLayout() {
        // Texts shown by the refresh header and footer
        ClassicsHeader.REFRESH_HEADER_PULLDOWN = "下拉可以刷新";
        ClassicsHeader.REFRESH_HEADER_REFRESHING = "刷新中...";
        ClassicsHeader.REFRESH_HEADER_LOADING = "正在加载...";
        ClassicsHeader.REFRESH_HEADER_RELEASE = "释放立即刷新";
        ClassicsHeader.REFRESH_HEADER_FINISH = "刷新成功";
        ClassicsHeader.REFRESH_HEADER_FAILED = "刷新失败";
        ClassicsHeader.REFRESH_HEADER_LASTTIME = "上次更新 M-d HH:mm";

        ClassicsFooter.REFRESH_FOOTER_REFRESHING = "正在努力加载，马上就好啦~";
        ClassicsFooter.REFRESH_FOOTER_LOADING = "正在努力加载，马上就好啦~";

        healthFoodRefreshHeader.setEnableLastTime(true);
        healthFoodRefreshHeader.setTextSizeTitle(13.0F);
        healthFoodRefreshHeader.setDrawableSize(16.0F);
        healthFoodRefreshHeader.setDrawableMarginRight(18.0F);

        healthFoodRefreshFooter.setTextSizeTitle(13.0F);
        healthFoodRefreshFooter.setDrawableSize(16.0F);
        healthFoodRefreshFooter.setDrawableMarginRight(18.0F);

        healthFoodRefreshLayout.setHeaderHeight(68.0F);
        healthFoodRefreshLayout.setFooterHeight(68.0F);
        healthFoodRefreshLayout.setEnableLoadmore(true);
        healthFoodRefreshLayout.setOnRefreshListener(this);
        // Both refresh and load-more gestures call back into this activity.
        healthFoodRefreshLayout.setOnLoadmoreListener(this);
    }

    @Override
    protected void initData() {
        // The full-screen loading shown here is hidden by whichever callback ends the first
        // request.
        showLoading();
        reloadOrders();
    }

    private void requestOrders(final boolean refresh) {
        WeakHashMap<String, String> params = new WeakHashMap<>();
        params.put("userUuid", userUuid);
        params.put("tokenUuid", tokenUuid);
        params.put("offset", String.valueOf(offset));

        HttpUtils.get("https://app.api.example/order/orderItemsList", params, new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                // The empty-view placeholder is attached only once a response succeeds, so before
                // that an empty list shows no placeholder.
                rvHealthFood.setEmptyView(emptyOrderLayout);

                // An empty or unparsable result leaves the list unchanged and ends the request as a
                // failure.
                if (!TextUtils.isEmpty(result)) {
                    ArrayList<Order> orderList = JsonUtils.parseList(result, Order.class);
                    if (orderList != null) {
                        itemCount = orderList.size();

                        // A refresh replaces the list and turns load-more back on; a load-more
                        // appends the new page to the list.
                        if (refresh && healthFoodRefreshLayout != null) {
                            adapter.setOrders(orderList);
                            healthFoodRefreshLayout.finishRefresh();
                            healthFoodRefreshLayout.setLoadmoreFinished(false);
                        } else if (healthFoodRefreshLayout != null) {
                            adapter.addOrders(orderList);
                            healthFoodRefreshLayout.finishLoadmore();
                        }

                        // A short page ends paging: 7 orders marks no more data, while exactly 10
                        // leaves load-more enabled.
                        if ((itemCount < 10 || itemCount == 0) && healthFoodRefreshLayout != null) {
                            healthFoodRefreshLayout.finishLoadmoreWithNoMoreData();
                        }
                        hideLoading();
                        // Returning here skips the finishRefresh failure path below.
                        return;
                    }
                }

                // This also rolls offset back when a load-more returns nothing parsable.
                finishRefresh(refresh);
            }

            @Override
            public void onFailure(String errMsg) {
                finishRefresh(refresh);

                if (!TextUtils.isEmpty(errMsg)) {
                    // Only the server's non-empty message is shown; onError stops the indicators
                    // without any message.
                    DialogUtils.showMessage(context, errMsg);
                }
            }

            @Override
            public void onError(Exception e) {
                finishRefresh(refresh);
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        reloadOrders();
    }

    private void reloadOrders() {
        // Resetting to 0 before the request makes a reload start at the first page. It is used by
        // initData, onRefresh, cancel and delete success, and the delete event.
        offset = 0;
        requestOrders(true);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // The offset advances before the request, so a failure relies on finishRefresh(false) to
        // undo it.
        offset += 10;
        requestOrders(false);
    }

    /**
     * Stops the indicator that matches the failed request, and steps a failed load-more's offset
     * back so the next one asks for the same page. Passing the wrong flag leaves the other
     * indicator running.
     */
    public void finishRefresh(boolean refresh) {
        if (healthFoodRefreshLayout != null) {
            if (refresh) {
                // The false argument makes SmartRefreshLayout end the gesture as failed.
                healthFoodRefreshLayout.finishRefresh(false);
                healthFoodRefreshLayout.setLoadmoreFinished(false);
            } else {
                healthFoodRefreshLayout.finishLoadmore(false);
                offset -= 10;
            }
        }

        // Also ends the full-screen loading shown by initData, cancel, delete or the delete event.
        hideLoading();
    }

    @Override
    public void onOrderDoClick(Order order) {
        String orderStatus = order.getOrderStatus();

        // Status "0" asks to cancel, "1" offers a call to customer service, "2" opens logistics
        // with the ship code, and "3" asks to delete; any other status does nothing.
        if ("0".equals(orderStatus)) {
            confirmCancelOrder(order.getOrderOutTradeNo());
        } else if ("1".equals(orderStatus)) {
            callCustomerService();
        } else if ("2".equals(orderStatus)) {
            Intent intent = new Intent(context, LogisticsActivity.class);
            intent.putExtra("shipCode", order.getShipCode());
            startActivity(intent);
        } else if ("3".equals(orderStatus)) {
            confirmDeleteOrder(order.getOrderOutTradeNo());
        }
    }

    private void confirmCancelOrder(final String orderOutTradeNo) {
        // The request runs only on confirm; choosing cancel just closes the dialog.
        DialogUtils.showConfirm(context, "订单还未支付，确认取消订单吗？", null, new DialogUtils.DialogListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                cancelOrder(orderOutTradeNo);
            }
        });
    }

    private void cancelOrder(String orderOutTradeNo) {
        WeakHashMap<String, String> params = new WeakHashMap<>();
        params.put("userUuid", userUuid);
        params.put("tokenUuid", tokenUuid);
        params.put("orderOutTradeNo", orderOutTradeNo);

        showLoading();
        HttpUtils.post("https://app.api.example/order/cancelOrder", params, new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                // reloadOrders keeps the loading shown and hides it when the list request ends.
                reloadOrders();
            }

            @Override
            public void onFailure(String errMsg) {
                hideLoading();

                if (!TextUtils.isEmpty(errMsg)) {
                    DialogUtils.showMessage(context, errMsg);
                }
            }

            @Override
            public void onError(Exception e) {
                hideLoading();
            }
        });
    }

    private void callCustomerService() {
        // The same number appears in the message and in the dial URI, so the two must be kept in
        // step.
        DialogUtils.showColoredConfirm(context, "确认联系客服" + "400-555-0100" + "询问订单相关内容吗？", null,
                context.getResources().getColor(R.color.address_undefault), context.getResources().getColor(R.color.address_undefault), new DialogUtils.DialogListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm() {
                        // ACTION_DIAL only opens the dialer with the number filled in; it does not
                        // place the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "400-555-0100"));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });
    }

    private void confirmDeleteOrder(final String orderOutTradeNo) {
        DialogUtils.showConfirm(context, "确认删除订单吗？", null, new DialogUtils.DialogListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                deleteOrder(orderOutTradeNo);
            }
        });
    }

    private void deleteOrder(String orderOutTradeNo) {
        WeakHashMap<String, String> params = new WeakHashMap<>();
        params.put("userUuid", userUuid);
        params.put("tokenUuid", tokenUuid);
        params.put("orderOutTradeNo", orderOutTradeNo);

        showLoading();
        HttpUtils.post("https://app.api.example/order/deleteOrder", params, new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                // As in cancelOrder, the reload ends the loading shown above.
                reloadOrders();
            }

            @Override
            public void onFailure(String errMsg) {
                hideLoading();

                if (!TextUtils.isEmpty(errMsg)) {
                    DialogUtils.showMessage(context, errMsg);
                }
            }

            @Override
            public void onError(Exception e) {
                hideLoading();
            }
        });
    }

    @Override
    public void onOrderPayClick(Order order) {
        // The server answers with WeChat pay parameters for this order, which are copied into a
        // PayReq and sent to the WeChat app.
        WeakHashMap<String, String> params = new WeakHashMap<>();
        params.put("userUuid", userUuid);
        params.put("tokenUuid", tokenUuid);
        params.put("orderOutTradeNo", order.getOrderOutTradeNo());

        showLoading();
        HttpUtils.post("https://app.api.example/order/paymentOrder", params, new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();

                if (!TextUtils.isEmpty(result)) {
                    OrderWXPay orderWXPay = JsonUtils.fromJson(result, OrderWXPay.class);
                    // The API is created and registered on each non-empty response, before the
                    // parse result is checked.
                    wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
                    wxApi.registerApp("YOUR_WECHAT_APP_ID");

                    if (orderWXPay != null) {
                        // Saved so that the later payment event can launch BuySuccessActivity with
                        // this order.
                        orderOutTradeNo = orderWXPay.getOrderOutTradeNo();
                        paymentAmount = orderWXPay.getPaymentAmount();

                        PayReq req = new PayReq();
                        req.appId = orderWXPay.getAppid();
                        req.partnerId = orderWXPay.getPartnerid();
                        req.prepayId = orderWXPay.getPrepayid();
                        req.packageValue = orderWXPay.getPackageX();
                        req.timeStamp = orderWXPay.getTimestamp();
                        req.nonceStr = orderWXPay.getNoncestr();
                        req.sign = orderWXPay.getSign();

                        if (wxApi.isWXAppInstalled()) {
                            // Set to the same text that updateOrderInfo matches to open the
                            // success screen.
                            PayStrings.paySuccess = "订单列表页面支付";
                            wxApi.sendReq(req);
                        } else {
                            // Without WeChat installed, no request is sent and only a toast is
                            // shown.
                            ToastUtils.show(context, "您还没有安装微信客户端");
                        }
                    }
                }
            }

            @Override
            public void onFailure(String errMsg) {
                hideLoading();

                if (!TextUtils.isEmpty(errMsg)) {
                    DialogUtils.showMessage(context, errMsg);
                }
            }

            @Override
            public void onError(Exception e) {
                hideLoading();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateOrderInfo(String event) {
        if ("订单取消成功".equals(event)) {
            healthFoodRefreshLayout.autoRefresh();
        } else if ("订单删除成功".equals(event)) {
            showLoading();
            reloadOrders();
        } else if ("订单列表页面支付".equals(event)) {
            healthFoodRefreshLayout.autoRefresh();

            // Uses the fields from the last payment response; if none has arrived, both extras are
            // null.
            Intent intent = new Intent(context, BuySuccessActivity.class);
            intent.putExtra("orderOutTradeNo", orderOutTradeNo);
            intent.putExtra("paymentAmount", paymentAmount);
            startActivity(intent);
        } else if ("刷新订单列表".equals(event)) {
            healthFoodRefreshLayout.autoRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The page name must match onPageEnd so analytics can pair the visit.
        MobclickAgent.onPageStart("我的订单");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("我的订单");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregistering stops EventBus from delivering events to the destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
