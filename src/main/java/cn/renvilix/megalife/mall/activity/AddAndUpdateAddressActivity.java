/*
 * Runs a form for creating or editing one shipping address. The screen is prefilled from intent
 * extras. A non-empty addressUuid extra puts it in edit mode; otherwise saving creates a new
 * address. The save button validates the fields, posts them with the stored user and token ids to
 * an add or edit endpoint, and on success broadcasts an AddressEvent on EventBus and closes. The
 * values the screen opened with are kept, so both the title-bar back image and the hardware back
 * key ask for confirmation before discarding unsaved changes.
 */
package cn.renvilix.megalife.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.renvilix.megalife.R;
import cn.renvilix.megalife.base.CommonActivity;
import cn.renvilix.megalife.base.RequestCallback;
import cn.renvilix.megalife.mall.entity.AddressEvent;
import cn.renvilix.megalife.utils.HttpUtils;
import cn.renvilix.megalife.utils.RegexUtils;
import cn.renvilix.megalife.utils.SpUtils;
import cn.renvilix.megalife.utils.ToastUtils;
import cn.renvilix.megalife.widget.MyTitleBar;
import cn.renvilix.megalife.widget.StatusBarUtils;
import cn.renvilix.megalife.widget.DialogUtils;

import com.umeng.analytics.MobclickAgent;

import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;

public class AddAndUpdateAddressActivity extends CommonActivity {
    @BindView(R.id.mTB_address_title)
    MyTitleBar               mTBAddressTitle;
    @BindView(R.id.scroll_layout)
    ScrollView               scrollLayout;
    @BindView(R.id.et_consignee)
    EditText                 etConsignee;
    @BindView(R.id.et_phoneNum)
    EditText                 etPhoneNum;
    @BindView(R.id.et_address)
    EditText                 etAddress;
    @BindView(R.id.cb_address_default)
    CheckBox                 cbAddressDefault;
    @BindView(R.id.tv_address_default)
    TextView                 tvAddressDefault;
    @BindView(R.id.tv_save_address)
    TextView                 tvSaveAddress;
    @BindView(R.id.default_address_layout)
    LinearLayout             defaultAddressLayout;


    /**
     * Non-empty only when the screen was opened for an existing address. onViewClicked uses it to
     * choose between updateAddress and addAddress, and updateAddress sends it to the server.
     */
    private String  addressUuid;
    private String  userUuid;
    private String  tokenUuid;
    /**
     * Snapshot of the fields as opened, compared by isFormChanged. It is null when the matching
     * extra was absent, as on an add screen.
     */
    private String  originalConsignee;
    private String  originalPhoneNum;
    private String  originalAddress;
    /**
     * Holds the passed value or "0", so it compares directly with the "0"/"1" that isFormChanged
     * derives from the checkbox.
     */
    private String  originalIsDefault;
    /**
     * Assigned in initData and used by the toasts and dialogs, including those shown from request
     * callbacks.
     */
    private Context context;

    @Override
    protected void setupLayout() {
        setContentView(R.layout.activity_add_and_update_address);
        StatusBarUtils.setStatusBar(this);
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        // These extra keys match the ones AddressListActivity.onAddressSelected puts when it opens
        // this screen for editing. A renamed key leaves its field empty, and for addressUuid it
        // turns an edit into an add.
        addressUuid = intent.getStringExtra("addressUuid");
        String consignee = intent.getStringExtra("consignee");
        String phoneNum = intent.getStringExtra("phoneNum");
        String address = intent.getStringExtra("addressContent");
        String isDefaultAddress = intent.getStringExtra("isDefaultAddress");

        if (!TextUtils.isEmpty(consignee)) {
            etConsignee.setText(consignee);
        }
        if (!TextUtils.isEmpty(phoneNum)) {
            etPhoneNum.setText(phoneNum);
        }
        if (!TextUtils.isEmpty(address)) {
            etAddress.setText(address);
        }
        // Only the exact string "1" counts as default; null, "0" or any other value leaves the box
        // unchecked.
        if ("1".equals(isDefaultAddress)) {
            cbAddressDefault.setChecked(true);
            tvAddressDefault.setText("默认地址");
        } else {
            cbAddressDefault.setChecked(false);
            tvAddressDefault.setText("设为默认");
        }

        originalConsignee = consignee;
        originalPhoneNum = phoneNum;
        originalAddress = address;
        // A missing extra is stored as "0". An untouched new form, whose unchecked box also yields
        // "0", is then not seen as changed.
        if (!TextUtils.isEmpty(isDefaultAddress)) {
            originalIsDefault = isDefaultAddress;
        } else {
            originalIsDefault = "0";
        }

        mTBAddressTitle.getTitleLeftImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });

        // The whole row toggles the checkbox and keeps its label in step, so the checkbox state
        // alone decides what is saved.
        defaultAddressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cbAddressDefault.isChecked()) {
                    cbAddressDefault.setChecked(false);
                    tvAddressDefault.setText("设为默认");
                } else {
                    cbAddressDefault.setChecked(true);
                    tvAddressDefault.setText("默认地址");
                }
            }
        });

        etAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit of the address scrolls the form to its bottom, keeping the end of a
                // growing address in view.
                scrollLayout.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    @Override
    protected void initData() {
        context = this;
        // Empty strings are the defaults when nothing is stored, and they are still sent as
        // request parameters.
        userUuid = (String) SpUtils.get(context, "userUuid", "");
        tokenUuid = (String) SpUtils.get(context, "tokenUuid", "");
    }

    @OnClick(R.id.tv_save_address)
    public void onViewClicked() {
        String consignee = etConsignee.getText().toString().trim();
        String phoneNum = etPhoneNum.getText().toString().trim();
        String address = etAddress.getText().toString().trim();
        String isDefaultAddress = "0";

        // Checks run in order and stop at the first failure, so each tap shows only one message.
        if (TextUtils.isEmpty(consignee)) {
            ToastUtils.show(context, "请填写收货人");
        } else if (TextUtils.isEmpty(phoneNum)) {
            ToastUtils.show(context, "请填写手机号");
        } else if (!RegexUtils.isMatch("^[1]\\d{10}$", phoneNum)) {
            ToastUtils.show(this, "手机号码格式有误，请重新输入");
        } else if (TextUtils.isEmpty(address)) {
            ToastUtils.show(context, "请填写收货地址");
        } else {
            // The checkbox state becomes the "1"/"0" string that both the server request and the
            // AddressEvent carry.
            if (cbAddressDefault.isChecked()) {
                isDefaultAddress = "1";
            }

            if (!TextUtils.isEmpty(addressUuid)) {
                updateAddress(consignee, phoneNum, address, isDefaultAddress);
            } else {
                addAddress(consignee, phoneNum, address, isDefaultAddress);
            }
        }
    }

    private void updateAddress(String consignee, String phoneNum, String address, final String isDefaultAddress) {
        WeakHashMap<String, String> params = new WeakHashMap<>();
        params.put("userUuid", userUuid);
        params.put("tokenUuid", tokenUuid);
        params.put("addressUuid", addressUuid);
        params.put("receiverName", consignee);
        params.put("receiverMobile", phoneNum);
        params.put("shippingAddress", address);
        params.put("isDefaultAddress", isDefaultAddress);

        // Every callback branch hides the loading indicator again, whether the request succeeds,
        // fails with a message or throws.
        showLoading();
        HttpUtils.post("https://api.example/address/editShippingAddress", params, new RequestCallback() {
            @Override
            public void onSuccess(String response) {
                hideLoading();
                // AddressListActivity compares this message text exactly to decide how to refresh,
                // so it must stay identical on both sides. The default flag tells the list whether
                // to scroll to the top.
                EventBus.getDefault().post(new AddressEvent("地址修改成功", isDefaultAddress));
                finish();
            }

            @Override
            public void onFailure(String errMsg) {
                hideLoading();
                // An empty message shows nothing.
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

    private void addAddress(String consignee, String phoneNum, String address, final String isDefaultAddress) {
        WeakHashMap<String, String> params = new WeakHashMap<>();
        params.put("userUuid", userUuid);
        params.put("tokenUuid", tokenUuid);
        params.put("receiverName", consignee);
        params.put("receiverMobile", phoneNum);
        params.put("shippingAddress", address);
        params.put("isDefaultAddress", isDefaultAddress);
        showLoading();
        HttpUtils.post("https://api.example/address/addShippingAddress", params, new RequestCallback() {
            @Override
            public void onSuccess(String response) {
                hideLoading();
                // The list screen recognises this exact text and always reloads scrolled to the
                // top.
                EventBus.getDefault().post(new AddressEvent("地址添加成功", isDefaultAddress));
                finish();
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so the default key handling, which would close the screen, cannot
        // bypass the unsaved-changes check.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // True when the form content differs from the values the screen was opened with.
    public boolean isFormChanged() {
        // Worked case: an edit screen opened with consignee "A" and default "1", where only the
        // box is unchecked, gives "0" against "1", so the result is true. An add screen left blank
        // with the box untouched matches the first check and returns false.
        String consignee = etConsignee.getText().toString().trim();
        String phoneNum = etPhoneNum.getText().toString().trim();
        String address = etAddress.getText().toString().trim();
        String isDefaultAddress = "0";

        if (cbAddressDefault.isChecked()) {
            isDefaultAddress = "1";
        }
        // A form that was opened blank and is still blank with the same default flag counts as
        // unchanged.
        if (TextUtils.isEmpty(originalConsignee) && TextUtils.isEmpty(consignee) && TextUtils.isEmpty(originalPhoneNum) && TextUtils.isEmpty(phoneNum)
                && TextUtils.isEmpty(originalAddress) && TextUtils.isEmpty(address) && isDefaultAddress.equals(originalIsDefault)) {
            return false;
        }
        // Past the check above, an empty original field makes the form count as changed, so on an
        // add screen any typing or a toggled checkbox returns true. Otherwise each trimmed field
        // and the default flag are compared with their originals.
        return TextUtils.isEmpty(originalConsignee)
                || !originalConsignee.equals(consignee)
                || TextUtils.isEmpty(originalPhoneNum)
                || !originalPhoneNum.equals(phoneNum)
                || TextUtils.isEmpty(originalAddress)
                || !originalAddress.equals(address)
                || !isDefaultAddress.equals(originalIsDefault);

    }

    private void handleBack() {
        // With changes pending, closing waits for the user to confirm; cancel keeps the screen
        // open.
        if (isFormChanged()) {
            DialogUtils.showConfirm(
                    context,
                    "修改了信息还未保存，",
                    "确认现在返回吗？",

                    new DialogUtils.DialogListener() {
                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onConfirm() {
                            finish();
                        }
                    }
            );
        } else {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name here and in onPause must match so the analytics page start and end pair
        // up.
        MobclickAgent.onPageStart("编辑收货地址");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("编辑收货地址");
        MobclickAgent.onPause(this);
    }

}
