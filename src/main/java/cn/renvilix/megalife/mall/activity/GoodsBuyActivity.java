/*
 * Drives an order-confirmation screen. It reads the chosen goods from the launching intent and
 * shows a local price estimate. It then asks the server for freight and the payable amount, and
 * after that loads the user's first shipping address. On submit it places the order with the
 * loaded or picked address; when no address exists, it first posts the typed-in address and orders
 * with the returned uuid. A successful order becomes a WeChat PayReq, and the payment outcome
 * arrives as an EventBus String that opens an order-detail or success screen. Address, amount and
 * trade fields are shared state filled by these asynchronous callbacks, so submitting relies on
 * queryFreight and loadShippingAddress having completed.
 */
package cn.renvilix.megalife.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.renvilix.megalife.R;
import cn.renvilix.megalife.pay.PayStrings;
import cn.renvilix.megalife.base.CommonActivity;
import cn.renvilix.megalife.base.RequestCallback;
import cn.renvilix.megalife.mall.adapter.GoodsBuyAdapter;
import cn.renvilix.megalife.mall.entity.Address;
import cn.renvilix.megalife.mall.entity.AddressEvent;
import cn.renvilix.megalife.mall.entity.Goods;
import cn.renvilix.megalife.mall.entity.OrderWXPay;
import cn.renvilix.megalife.utils.HttpUtils;
import cn.renvilix.megalife.utils.JsonUtils;
import cn.renvilix.megalife.utils.MoneyUtils;
import cn.renvilix.megalife.utils.RegexUtils;
import cn.renvilix.megalife.utils.SpUtils;
import cn.renvilix.megalife.utils.ToastUtils;
import cn.renvilix.megalife.widget.DialogUtils;
import cn.renvilix.megalife.widget.MyTitleBar;
import cn.renvilix.megalife.widget.StatusBarUtils;

import com.umeng.analytics.MobclickAgent;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品购买界面
 */

public class GoodsBuyActivity extends CommonActivity {

    @BindView(R.id.mTB_goodsBuy_title)
    MyTitleBar mTBGoodsBuyTitle;
    @BindView(R.id.rv_goodsBuy)
    RecyclerView rvGoodsBuy;
    @BindView(R.id.tv_submit_order)
    TextView tvSubmitOrder;
    @BindView(R.id.tv_goods_price)
    TextView tvGoodsPrice;
    @BindView(R.id.et_consignee_empty)
    EditText etConsigneeEmpty;
    @BindView(R.id.et_phoneNum_empty)
    EditText etPhoneNumEmpty;
    @BindView(R.id.et_address_empty)
    EditText etAddressEmpty;
    @BindView(R.id.address_empty_layout)
    RelativeLayout addressEmptyLayout;
    @BindView(R.id.tv_consignee)
    TextView tvConsignee;
    @BindView(R.id.tv_phoneNum)
    TextView tvPhoneNum;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.address_top_layout)
    RelativeLayout addressTopLayout;
    @BindView(R.id.tv_provider_name)
    TextView tvProviderName;
    @BindView(R.id.tv_freight)
    TextView tvFreight;
    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;
    @BindView(R.id.tv_goods_count)
    TextView tvGoodsCount;

    /**
     * Set to this activity in initViews; used for toasts, dialogs, resources and intents inside
     * the network callbacks.
     */
    private Context context;
    private String userUuid;
    private String tokenUuid;
    private String phoneNum;
    private ArrayList<Goods> goodsList;
    private GoodsBuyAdapter goodsAdapter;
    /**
     * Address sent with placeOrder when one already exists: filled from the first server address
     * in loadShippingAddress, or from the picked address in onActivityResult.
     */
    private String addressUuid;
    private String consigneeName;
    private String consigneeMobile;
    private String shippingAddress;
    // True until an address loads: the manual-entry layout is the one shown first.
    private boolean addressEmpty = true;
    /**
     * Created and registered anew on each successful placeOrder response, right before the pay
     * request is sent.
     */
    private IWXAPI wxApi;
    /**
     * Both taken from the order response and forwarded by paySuccess to the next screen; they stay
     * null until an order succeeds.
     */
    private String outTradeNo;
    private String paymentAmount;
    /**
     * Server strings from queryFreight, sent back unchanged as order parameters; they are only
     * overwritten when the response contains the key.
     */
    private String freightAmount;
    private String orderPaymentAmount;

    @Override
    protected void setupLayout() {
        // Registration here is paired with unregister in onDestroy; without it paySuccess and
        // addAndUpdateAddress never receive events.
        setContentView(R.layout.activity_goods_buy);
        StatusBarUtils.setStatusBar(this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initViews() {
        // The title bar's left image closes the screen without placing an order.
        mTBGoodsBuyTitle.getTitleLeftImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        context = this;
        // Credentials and phone number come from local preferences and are attached to every
        // request below.
        userUuid = (String) SpUtils.get(context, "userUuid", "");
        tokenUuid = (String) SpUtils.get(context, "tokenUuid", "");
        phoneNum = (String) SpUtils.get(context, "phoneNum", "");
        Intent intent = getIntent();
        // The goods arrive as a JSON list of Goods plus a provider name; an empty extra or an
        // unparseable list only shows a toast and leaves the totals blank.
        String goodsListJson = intent.getStringExtra("goods_buy_list");
        String providerName = intent.getStringExtra("provider");
        if (!TextUtils.isEmpty(goodsListJson)) {
            goodsList = JsonUtils.parseList(goodsListJson, Goods.class);
            tvProviderName.setText(providerName);
            if (goodsList != null) {
                goodsAdapter = new GoodsBuyAdapter(context, goodsList);
                rvGoodsBuy.setLayoutManager(new LinearLayoutManager(context,
                        LinearLayoutManager.VERTICAL, false));
                rvGoodsBuy.setHasFixedSize(true);
                rvGoodsBuy.setNestedScrollingEnabled(false);
                rvGoodsBuy.setAdapter(goodsAdapter);
                /*添加数据*/
                tvFreight.setText("免邮");
                int size = goodsList.size();
                tvGoodsCount.setText("共" + size + "件商品");
                int goodsTotalPrice = 0;
                for (int i = 0; i < size; i++) {
                    // Price is parsed as a double and truncated to int before multiplying, so a
                    // price of "2500.9" counts as 2500; the sum is treated as fen per the comment
                    // below.
                    int productPrice = (int) Double.parseDouble(goodsList.get(i).getProductPrice());
                    int productQuantity = Integer.parseInt(goodsList.get(i).getProductQuantity());
                    goodsTotalPrice += productPrice * productQuantity;
                }
                // 金额以分计：不满79元加收6元运费
                if (goodsTotalPrice < 79 * 100) {
                    tvFreight.setText("￥6");
                    tvFreight.setTextColor(context.getResources().getColor(R.color.pay_mial));
                    goodsTotalPrice = goodsTotalPrice + 6 * 100;
                } else {
                    tvFreight.setText("免邮");
                    tvFreight.setTextColor(context.getResources().getColor(R.color.free_mial));
                }
                String goodsTotalPriceStr = MoneyUtils.formatPrice(String.valueOf(goodsTotalPrice));
                tvTotalPrice.setText("￥" + goodsTotalPriceStr);
                tvGoodsPrice.setText("￥" + goodsTotalPriceStr);
                // This local estimate is only provisional: the server's freight and payable amount
                // replace these labels when queryFreight succeeds.
                queryFreight(JsonUtils.toJson(goodsList));
            } else {
                ToastUtils.show(context, "获取商品数据为空");
            }
        } else {
            ToastUtils.show(context, "商品数据获取有误");
        }
    }

    /**
     * 获取运费信息
     */
    private void queryFreight(String productItem) {
        WeakHashMap<String, String> params = new WeakHashMap<>();
        params.put("userUuid", userUuid);
        params.put("tokenUuid", tokenUuid);
        params.put("productItem", productItem);
        // The loading shown here stays up through the chained address request on success; only
        // loadShippingAddress or a failure/error callback hides it.
        showLoading();
        HttpUtils.get("https://app.api.mall.example/order/queryFreight", params, new RequestCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.has("freightAmount")) { //运费金额(总运费)
                        freightAmount = object.getString("freightAmount");
                    }
                    if (object.has("orderPaymentAmount")) { //订单支付金额
                        orderPaymentAmount = object.getString("orderPaymentAmount");
                    }
                    // A freight whose integer part is 0, such as "0", is shown as free; any other
                    // value is formatted and coloured as a charge.
                    if (!TextUtils.isEmpty(freightAmount)) {
                        if (Double.valueOf(freightAmount).intValue() == 0) {
                            tvFreight.setText("免邮");
                            tvFreight.setTextColor(context.getResources().getColor(R.color.free_mial));
                        } else {
                            tvFreight.setText("￥" + MoneyUtils.formatPrice(freightAmount));
                            tvFreight.setTextColor(context.getResources().getColor(R.color.pay_mial));
                        }
                    }
                    // Overrides the local estimate with the server's payable amount in both total
                    // labels.
                    if (!TextUtils.isEmpty(orderPaymentAmount)) {
                        String goodsTotalPriceStr = MoneyUtils.formatPrice(orderPaymentAmount);
                        tvTotalPrice.setText("￥" + goodsTotalPriceStr);
                        tvGoodsPrice.setText("￥" + goodsTotalPriceStr);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Chains the address load after the freight result; it runs even if the JSON
                // failed to parse, but a network failure or error ends the chain there.
                loadShippingAddress();
            }

            @Override
            public void onFailure(String response) {
                hideLoading();
                if (!TextUtils.isEmpty(response)) {
                    DialogUtils.showMessage(context, response);
                }
            }

            @Override
            public void onError(Exception e) {
                hideLoading();
            }
        });
    }

    @Override
    protected void initData() {
    }

    /**
     * 加载收货地址
     */
    private void loadShippingAddress() {
        WeakHashMap<String, String> params = new WeakHashMap<>();
        params.put("userUuid", userUuid);
        params.put("tokenUuid", tokenUuid);
        params.put("mobile", phoneNum);
        HttpUtils.get("https://app.api.mall.example/address/shippingAddressList", params, new RequestCallback() {
            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    // Only the first address of the list is used; the user can switch via the
                    // address row.
                    ArrayList<Address> addressList = JsonUtils.parseList(response, Address.class);
                    if (addressList != null && addressList.size() > 0) {
                        Address address = addressList.get(0); //取第一个地址
                        if (address != null) {
                            String consignee = address.getReceiverName();
                            String telephoneNum = address.getReceiverMobile();
                            String addressContent = address.getShippingAddress();
                            tvConsignee.setText(consignee);
                            tvPhoneNum.setText(telephoneNum);
                            tvAddress.setText(String.format("收货地址：%s", addressContent));
                            addressUuid = address.getAddressUuid();
                            consigneeName = address.getReceiverName();
                            consigneeMobile = address.getReceiverMobile();
                            shippingAddress = address.getShippingAddress();
                            // Swapping to the filled-in address layout and clearing addressEmpty
                            // makes submit use the stored fields instead of the manual-entry form.
                            addressEmptyLayout.setVisibility(View.GONE);
                            addressTopLayout.setVisibility(View.VISIBLE);
                            addressEmpty = false;
                        }
                    } else {
                        // An empty list or empty response leaves the manual-entry layout showing,
                        // so submit will create an address first.
                        addressEmptyLayout.setVisibility(View.VISIBLE);
                        addressTopLayout.setVisibility(View.GONE);
                        addressEmpty = true;
                    }
                } else {
                    addressEmptyLayout.setVisibility(View.VISIBLE);
                    addressTopLayout.setVisibility(View.GONE);
                    addressEmpty = true;
                }
                // Ends the loading indicator started in queryFreight.
                hideLoading();
            }

            @Override
            public void onFailure(String response) {
                hideLoading();
                if (!TextUtils.isEmpty(response)) {
                    DialogUtils.showMessage(context, response);
                }
            }

            @Override
            public void onError(Exception e) {
                hideLoading();
            }
        });
    }

    @OnClick({R.id.address_top_layout, R.id.tv_submit_order})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.address_top_layout: //选择收货地址
                Intent intent = new Intent(context, AddressListActivity.class);
                intent.putExtra("isClickBack", true);
                // Request code 20 is the one onActivityResult checks for the returned address.
                startActivityForResult(intent, 20);
                break;
            case R.id.tv_submit_order: //提交订单
                /*地址为空时，先用填写的信息添加收货地址再下单*/
                if (addressEmpty) {
                    final String consignee = etConsigneeEmpty.getText().toString().trim();
                    final String telephoneNum = etPhoneNumEmpty.getText().toString().trim();
                    final String receiverAddress = etAddressEmpty.getText().toString().trim();
                    if (TextUtils.isEmpty(consignee)) {
                        ToastUtils.show(context, "请填写收货人");
                    } else if (TextUtils.isEmpty(telephoneNum)) {
                        ToastUtils.show(context, "请填写手机号");
                    } else if (!RegexUtils.isMatch("^[1]\\d{10}$", telephoneNum)) {
                        ToastUtils.show(this, "手机号码格式有误，请重新输入");
                    } else if (TextUtils.isEmpty(receiverAddress)) {
                        ToastUtils.show(context, "请填写收货地址");
                    } else {
                        // Passing "1" as isDefaultAddress saves the typed address as the default;
                        // placeOrder follows from its success callback.
                        addShippingAddress(consignee, telephoneNum, receiverAddress, "1");
                    }
                } else {
                    // placeOrder does not show loading itself, so it is shown here and hidden by
                    // placeOrder's callbacks.
                    showLoading();
                    placeOrder(consigneeName, consigneeMobile, shippingAddress, addressUuid);
                }
                break;
        }
    }

    /**
     * 添加收货地址
     */
    private void addShippingAddress(final String receiverName, final String receiverMobile, final String shippingAddress, String isDefaultAddress) {
        WeakHashMap<String, String> params = new WeakHashMap<>();
        params.put("userUuid", userUuid);
        params.put("tokenUuid", tokenUuid);
        params.put("receiverName", receiverName);
        params.put("receiverMobile", receiverMobile);
        params.put("shippingAddress", shippingAddress);
        params.put("isDefaultAddress", isDefaultAddress);
        // On success the loading stays visible, because placeOrder is called straight away and its
        // callbacks hide it.
        showLoading();
        HttpUtils.post("https://app.api.mall.example/address/addShippingAddress", params, new RequestCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // getString throws if addressUuid is missing, which lands in the catch:
                    // loading is hidden and a retry toast is shown instead of ordering.
                    String addressUuid = object.getString("addressUuid");
                    placeOrder(receiverName, receiverMobile, shippingAddress, addressUuid);
                } catch (JSONException e) {
                    e.printStackTrace();
                    hideLoading();
                    ToastUtils.show(context, "网络加载有误，请重试");
                }
            }

            @Override
            public void onFailure(String response) {
                hideLoading();
                if (!TextUtils.isEmpty(response)) {
                    DialogUtils.showMessage(context, response);
                }
            }

            @Override
            public void onError(Exception e) {
                hideLoading();
            }
        });
    }

    /**
     * 下单
     */
    private void placeOrder(final String consigneeName, final String consigneeMobile,
                            String shippingAddress, String addressUuid) {
        WeakHashMap<String, String> params = new WeakHashMap<>();
        params.put("userUuid", userUuid);
        params.put("tokenUuid", tokenUuid);
        params.put("receiverName", consigneeName);
        params.put("receiverMobile", consigneeMobile);
        params.put("receiverAddress", shippingAddress);
        params.put("addressUuid", addressUuid);
        // Trade type and payment method are fixed to an in-app WeChat payment.
        params.put("tradeType", "APP");
        params.put("paymentMethod", "weixin");
        // The goods list is serialized again as the order items, the same content sent to
        // queryFreight.
        params.put("orderItem", JsonUtils.toJson(goodsList));
        // The amounts come from the queryFreight response, not from the local estimate computed in
        // initViews.
        params.put("orderPaymentAmount", orderPaymentAmount);
        params.put("freightAmount", freightAmount);
        HttpUtils.post("https://app.api.mall.example/order/placeOrder", params, new RequestCallback() {
            @Override
            public void onSuccess(String response) {
                hideLoading();
                if (!TextUtils.isEmpty(response)) {
                    OrderWXPay wxPay = JsonUtils.fromJson(response, OrderWXPay.class);
                    // The API object must be created and the app id registered before sendReq is
                    // called.
                    wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
                    //把AppID注册到微信里面
                    wxApi.registerApp("YOUR_WECHAT_APP_ID");

                    if (wxPay != null) {
                        // Kept so paySuccess can pass the trade number and amount on once the
                        // payment result arrives.
                        outTradeNo = wxPay.getOrderOutTradeNo();
                        paymentAmount = wxPay.getPaymentAmount();
                        // Each PayReq field is copied one-to-one from the server's signed
                        // response; the client adds nothing to it.
                        PayReq req = new PayReq();
                        req.appId = wxPay.getAppid();
                        req.partnerId = wxPay.getPartnerid();
                        req.prepayId = wxPay.getPrepayid();
                        req.packageValue = wxPay.getPackageX();
                        req.timeStamp = wxPay.getTimestamp();
                        req.nonceStr = wxPay.getNoncestr();
                        req.sign = wxPay.getSign();

                        boolean wxAppInstalled = wxApi.isWXAppInstalled();
                        if (wxAppInstalled) {
                            // Set to the same text that paySuccess treats as a successful purchase
                            // from this screen, before handing control to the WeChat app.
                            PayStrings.paySuccess = "商品购买页面支付";
                            wxApi.sendReq(req);
                        } else {
                            // Without the client installed no pay request is sent and the screen
                            // stays open.
                            ToastUtils.show(context, "您还没有安装微信客户端");
                        }
                    }
                }
            }

            @Override
            public void onFailure(String response) {
                hideLoading();
                if (!TextUtils.isEmpty(response)) {
                    DialogUtils.showMessage(context, response);
                }
            }

            @Override
            public void onError(Exception e) {
                hideLoading();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the address list (code 20) updates the address; data is
        // read directly, so that result always carries an intent here.
        if (requestCode == 20 && resultCode == RESULT_OK) {
            String addressUuid = data.getStringExtra("addressUuid");
            String consignee = data.getStringExtra("consignee");
            String phoneNum = data.getStringExtra("phoneNum");
            String addressContent = data.getStringExtra("addressContent");
            tvConsignee.setText(consignee);
            tvPhoneNum.setText(phoneNum);
            tvAddress.setText(String.format("收货地址：%s", addressContent));
            // Overwrites the fields that placeOrder uses; addressEmpty is unchanged since this row
            // is only reachable when an address is already shown.
            this.addressUuid = addressUuid;
            consigneeName = consignee;
            consigneeMobile = phoneNum;
            shippingAddress = addressContent;
        }
    }

    /**
     * 支付结果回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void paySuccess(String message) {
        // Cancel or failure opens the order detail for the created trade number; either branch
        // finishes this screen, and any other message is ignored.
        if ("订单支付取消".equals(message) || "订单支付失败".equals(message)) {
            Intent intent = new Intent(context, OrderDetailActivity.class);
            intent.putExtra("orderOutTradeNo", outTradeNo);
            startActivity(intent);
            finish();
        } else if ("商品购买页面支付".equals(message)) {
            Intent intent = new Intent(context, BuySuccessActivity.class);
            intent.putExtra("orderOutTradeNo", outTradeNo);
            intent.putExtra("paymentAmount", paymentAmount);
            startActivity(intent);
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addAndUpdateAddress(AddressEvent addressEvent) {
        if (addressEvent != null) {
            String message = addressEvent.getMessage();
            if ("地址修改成功".equals(message)) {
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are paired across onResume and onPause under the same page name so
        // the analytics SDK can time this screen.
        MobclickAgent.onPageStart("确认订单");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("确认订单");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the registration in setupLayout, so no events reach a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
