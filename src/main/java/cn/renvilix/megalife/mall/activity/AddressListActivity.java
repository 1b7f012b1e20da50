/*
 * Shows the user's shipping addresses in a list and lets the user add, edit, delete, select or
 * mark one as default. The list is loaded from the server with the stored user, token and phone
 * values and handed to AddressAdapter, which reports row actions back through the
 * OnAddressActionListener methods. Each change goes through a server request followed by a full
 * reload of the list rather than a local edit. The screen stays subscribed to EventBus from
 * setupLayout until onDestroy, so saves made in AddAndUpdateAddressActivity trigger a reload. An
 * intent flag decides whether tapping a row returns it to the caller or opens it for editing.
 */
package cn.renvilix.megalife.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.renvilix.megalife.R;
import cn.renvilix.megalife.base.CommonActivity;
import cn.renvilix.megalife.base.RequestCallback;
import cn.renvilix.megalife.mall.adapter.AddressAdapter;
import cn.renvilix.megalife.mall.entity.Address;
import cn.renvilix.megalife.mall.entity.AddressEvent;
import cn.renvilix.megalife.utils.HttpUtils;
import cn.renvilix.megalife.utils.JsonUtils;
import cn.renvilix.megalife.utils.SpUtils;
import cn.renvilix.megalife.utils.ToastUtils;
import cn.renvilix.megalife.widget.EmptyRecyclerView;
import cn.renvilix.megalife.widget.MyTitleBar;
import cn.renvilix.megalife.widget.StatusBarUtils;
import cn.renvilix.megalife.widget.DialogUtils;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddressListActivity extends CommonActivity implements AddressAdapter.OnAddressActionListener {
    @BindView(R.id.mTB_addressList_title)
    MyTitleBar           mTBAddressListTitle;
    @BindView(R.id.rv_address_list)
    EmptyRecyclerView    rvAddressList;
    @BindView(R.id.addressList_empty_layout)
    LinearLayout         addressListEmptyLayout;
    @BindView(R.id.tv_addAddress)
    TextView             tvAddAddress;
    private Context      context;
    private String       userUuid;
    private String       tokenUuid;
    private String       phoneNum;
    private AddressAdapter addressAdapter;
    /**
     * Read from the "isClickBack" extra. True makes the screen a picker whose row taps return a
     * result; false makes it a management screen whose row taps open the editor.
     */
    private boolean      isSelectMode;

    @Override
    protected void setupLayout() {
        setContentView(R.layout.activity_address_list);
        StatusBarUtils.setStatusBar(this);
        // Registration here pairs with the unregister in onDestroy; without it,
        // addAndUpdateAddress never receives events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initViews() {
        mTBAddressListTitle.getTitleLeftImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        context = this;
        userUuid = (String) SpUtils.get(context, "userUuid", "");
        tokenUuid = (String) SpUtils.get(context, "tokenUuid", "");
        phoneNum = (String) SpUtils.get(context, "phoneNum", "");
        isSelectMode = getIntent().getBooleanExtra("isClickBack", false);
        if (isSelectMode) {
            mTBAddressListTitle.getTitleText().setText("选择收获地址");
        } else {
            mTBAddressListTitle.getTitleText().setText("管理收获地址");
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rvAddressList.setLayoutManager(layoutManager);
        addressAdapter = new AddressAdapter(context);
        rvAddressList.setAdapter(addressAdapter);
        // The empty layout is handed to the list so it can appear in place of rows when the
        // adapter has none.
        rvAddressList.setEmptyView(addressListEmptyLayout);
        addressAdapter.setActionListener(this);
    }

    @Override
    protected void initData() {
        showLoading();
        // The loading indicator shown here is hidden by whichever callback of fetchAddressList
        // runs.
        fetchAddressList(false);
    }

    /**
     * Reloads the whole list and replaces the adapter contents; scrollToTop moves back to the
     * first row once the new data is set. Callers show the loading indicator themselves, and every
     * callback branch here hides it.
     */
    private void fetchAddressList(final boolean scrollToTop) {
        WeakHashMap<String, String> params = new WeakHashMap<>();
        params.put("userUuid", userUuid);
        params.put("tokenUuid", tokenUuid);
        params.put("mobile", phoneNum);
        HttpUtils.get("https://api.example/address/shippingAddressList", params, new RequestCallback() {
            @Override
            public void onSuccess(String response) {
                hideLoading();
                if (!TextUtils.isEmpty(response)) {
                    ArrayList<Address> addressList = JsonUtils.parseList(response, Address.class);
                    addressAdapter.setAddresses(addressList);
                    if (scrollToTop) {
                        rvAddressList.scrollToPosition(0);
                    }
                } else {
                    // An empty response body hides the list and shows the empty layout directly,
                    // without touching the adapter's current data.
                    rvAddressList.setVisibility(View.GONE);
                    addressListEmptyLayout.setVisibility(View.VISIBLE);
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
            public void onError(Exception exception) {
                hideLoading();
                ToastUtils.show(context, "网络加载有误，请重试");
            }
        });
    }

    @Override
    public void onAddressDeleted(final String addressUuid) {
        // Deletion waits for confirmation in a dialog; cancelling sends nothing.
        DialogUtils.showConfirm(context, null, "确认删除此收货地址吗？", new DialogUtils.DialogListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                deleteAddress(addressUuid);
            }
        });
    }

    public void deleteAddress(final String addressUuid) {
        WeakHashMap<String, String> params = new WeakHashMap<>();
        params.put("userUuid", userUuid);
        params.put("tokenUuid", tokenUuid);
        params.put("addressUuid", addressUuid);
        showLoading();
        HttpUtils.post("https://api.example/address/deleteShippingAddress", params, new RequestCallback() {
            @Override
            public void onSuccess(String response) {
                // The loading indicator stays up here and is hidden by the reload's own callback,
                // so one spinner covers both requests.
                fetchAddressList(false);
                ToastUtils.show(context, "删除成功");
            }

            @Override
            public void onFailure(String errMsg) {
                hideLoading();
                if (!TextUtils.isEmpty(errMsg)) {
                    DialogUtils.showMessage(context, errMsg);
                }
            }

            @Override
            public void onError(Exception exception) {
                hideLoading();
            }
        });
    }

    @Override
    public void onDefaultToggled(String addressUuid, final String isDefaultAddress, ImageView checkIcon) {
        WeakHashMap<String, String> params = new WeakHashMap<>();
        params.put("userUuid", userUuid);
        params.put("tokenUuid", tokenUuid);
        params.put("addressUuid", addressUuid);
        params.put("isDefaultAddress", isDefaultAddress);
        // No loading indicator is shown before this request. A successful change reloads the list
        // scrolled to the top.
        HttpUtils.post("https://api.example/address/setDefaultShippingAddress", params, new RequestCallback() {
            @Override
            public void onSuccess(String response) {
                fetchAddressList(true);
            }

            @Override
            public void onFailure(String errMsg) {
                hideLoading();
                if (!TextUtils.isEmpty(errMsg)) {
                    DialogUtils.showMessage(context, errMsg);
                }
            }

            @Override
            public void onError(Exception exception) {
                hideLoading();
            }
        });
    }

    @Override
    public void onAddressSelected(Address address) {
        // The same five extra keys are read by AddAndUpdateAddressActivity.initViews and, in
        // picker mode, by the caller of this screen.
        if (address != null) {
            String addressUuid = address.getAddressUuid();
            String consignee = address.getReceiverName();
            String phoneNum = address.getReceiverMobile();
            String addressContent = address.getShippingAddress();
            String isDefaultAddress = address.getIsDefaultAddress();
            if (isSelectMode) {
                Intent i = new Intent();
                i.putExtra("addressUuid", addressUuid);
                i.putExtra("consignee", consignee);
                i.putExtra("phoneNum", phoneNum);
                i.putExtra("addressContent", addressContent);
                i.putExtra("isDefaultAddress", isDefaultAddress);
                setResult(RESULT_OK, i);
                finish();
            } else {
                Intent i = new Intent(context, AddAndUpdateAddressActivity.class);
                i.putExtra("addressUuid", addressUuid);
                i.putExtra("consignee", consignee);
                i.putExtra("phoneNum", phoneNum);
                i.putExtra("addressContent", addressContent);
                i.putExtra("isDefaultAddress", isDefaultAddress);
                startActivity(i);
            }
        }
    }

    @OnClick(R.id.tv_addAddress)
    public void onViewClicked() {
        // Allows at most 20 addresses: with 19 in the adapter the editor opens, and with 20 the
        // toast is shown instead.
        if (addressAdapter.getAddressCount() < 20) {
            startActivity(new Intent(context, AddAndUpdateAddressActivity.class));
        } else {
            ToastUtils.show(context, "最多保存20个有效地址哦~");
        }
    }

    /**
     * Delivered on the main thread so the loading indicator and list can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addAndUpdateAddress(AddressEvent event) {
        if (event != null) {
            String message = event.getMessage();
            String isDefaultAddress = event.getIsDefault();
            // Messages are matched against the exact texts posted by AddAndUpdateAddressActivity.
            // An edit scrolls to the top only when the saved address is now the default; an
            // addition always does.
            if ("地址修改成功".equals(message)) {
                showLoading();
                if ("1".equals(isDefaultAddress)) {
                    fetchAddressList(true);
                } else {
                    fetchAddressList(false);
                }
            }
            if ("地址添加成功".equals(message)) {
                showLoading();
                fetchAddressList(true);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("收货地址列表");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("收货地址列表");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
