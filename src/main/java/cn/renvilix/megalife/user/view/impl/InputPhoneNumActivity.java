/*
 * Shows the SMS-code login screen where the user types a phone number, with a WeChat login
 * shortcut and a link to password login. The PhoneInputView reports a finished number to
 * onPhoneNumComplete, which checks it against an 11-digit pattern starting with 1. A bad number
 * gets red hint text and a shake animation. A good one opens InputCodeActivity with the number as
 * the "phoneNum" extra, or first shows a confirmation dialog if the phone-modifying flag is set.
 * That flag and closing the screen are driven by String events on EventBus, registered in
 * setupLayout and unregistered in onDestroy, while SMS permission is requested when data is
 * initialized.
 */
package cn.renvilix.megalife.user.view.impl;

import android.app.Dialog;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.renvilix.megalife.R;
import cn.renvilix.megalife.base.CommonActivity;
import cn.renvilix.megalife.user.api.UserApi;
import cn.renvilix.megalife.user.api.impl.UserApiImpl;
import cn.renvilix.megalife.utils.RegexUtils;
import cn.renvilix.megalife.utils.SpUtils;
import cn.renvilix.megalife.utils.ToastUtils;
import cn.renvilix.megalife.widget.CustomDialog;
import cn.renvilix.megalife.widget.StatusBarUtils;
import cn.renvilix.megalife.widget.inputview.PhoneInputView;

import com.umeng.analytics.MobclickAgent;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 验证码登录 -> 输入手机号
 */
public class InputPhoneNumActivity extends CommonActivity implements PhoneInputView.PhoneInputListener {

    /**
     * The ButterKnife-bound views are filled by InputPhoneNumActivity_ViewBinding;
     * tvPhoneInputPoint holds the hint line that turns into the error message.
     */
    @BindView(R.id.tv_phoneInput_point)
    TextView tvPhoneInputPoint;
    @BindView(R.id.phone_input_view)
    PhoneInputView phoneInputView;
    @BindView(R.id.iv_input_weChatLogin)
    ImageView ivInputWeChatLogin;
    @BindView(R.id.tv_toPasswordLogin)
    TextView tvToPasswordLogin;

    private UserApi userApi; //用户api接口
    /**
     * Only weChatSucceed sets this to true, and nothing in this class resets it. Once set, every
     * valid number goes through showConfirmDialog until the activity is destroyed.
     */
    private boolean isPhoneModifying = false;//手机号码修改中,用于标记 验证码输入界面 是否是手机号码修改流程


    @Override
    protected void setupLayout() {
        setContentView(R.layout.activity_input_phone_num);
        StatusBarUtils.setStatusBar(this);
        // Registration here is paired with unregister in onDestroy, so weChatSucceed only receives
        // events while this activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initViews() {
        userApi = new UserApiImpl();
        phoneInputView.setPhoneInputListener(this);
    }

    @Override
    protected void initData() {
        // Starts the SMS permission request as soon as the screen's data is initialized, before
        // any number is entered.
        requestPermissions();
    }

    @OnClick({R.id.iv_input_weChatLogin, R.id.tv_toPasswordLogin})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_input_weChatLogin:
                // Stores the flags before the auth request is sent, marking the pending WeChat
                // authorization as a login rather than a binding.
                SpUtils.put(this, "isWeChatLogin", true);
                SpUtils.put(this, "isWeChatBinding", false);
                // The third argument turns on signature checking, and the app id must be
                // registered before sendReq is called.
                IWXAPI wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
                wxapi.registerApp("YOUR_WECHAT_APP_ID");
                // If WeChat is not installed, no request is sent and only a toast is shown.
                if (wxapi.isWXAppInstalled()) {
                    SendAuth.Req req = new SendAuth.Req();
                    // snsapi_userinfo asks for access to the user's profile, and state is returned
                    // unchanged in the WeChat response.
                    req.scope = "snsapi_userinfo";
                    req.state = "example_login"; //自定义
                    wxapi.sendReq(req);
                } else {
                    ToastUtils.show(this, "您还没有安装微信客户端");
                }
                break;
            case R.id.tv_toPasswordLogin:
                // Password login is opened on top of this screen without finishing it, so Back
                // returns here.
                Intent intent = new Intent(this, RegisterAndLoginActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onPhoneNumChanged(String phoneNum) {

    }


    /**
     * 手机号码 完整输入完成
     *
     * @param phoneNum String 不带任何特殊符号的 11位 手机号码
     */
    @Override
    public void onPhoneNumComplete(String phoneNum) {

        // The number must be non-empty and match ^1\d{10}$, i.e. exactly 11 digits starting with
        // 1. For example, "13812345678" passes, while "23812345678" or the 10-digit "1381234567"
        // shows the error.
        if (TextUtils.isEmpty(phoneNum) || !RegexUtils.isMatch("^[1]\\d{10}$", phoneNum)) {
            //手机号码输入错误提示 + 错误震动动画
            tvPhoneInputPoint.setText("请输入正确的手机号哦~");
            tvPhoneInputPoint.setTextColor(getResources().getColor(R.color.input_phoneNum_error));

            // The shake animation runs on the hint text itself, drawing the eye to the error
            // message.
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.error_shake);
            tvPhoneInputPoint.startAnimation(shake);

        } else {
            // A valid number goes through the confirmation dialog only in the WeChat phone-change
            // flow; otherwise it goes straight to the code screen.
            if (isPhoneModifying) { //微信登录后修改手机号
                showConfirmDialog(phoneNum);
            } else {
                Intent intent = new Intent(this, InputCodeActivity.class);
                intent.putExtra("phoneNum", phoneNum);
                startActivity(intent);
            }
        }
    }

    /**
     * 最终确定框: 验证码发送最后手机号码 提示
     */
    private void showConfirmDialog(final String phoneNum) {
        // Making the dialog non-cancelable means Back or an outside tap cannot dismiss it, so the
        // user must pick cancel or confirm.
        final Dialog dialog = new CustomDialog(this, R.style.BaseDialog, R.layout.input_phone_num_dialog);
        dialog.setCancelable(false);
        TextView tvDialogTitle = (TextView) dialog.findViewById(R.id.tv_dialog_title);
        TextView tvDialogContent = (TextView) dialog.findViewById(R.id.tv_dialog_content);
        TextView tvDialogCancel = (TextView) dialog.findViewById(R.id.tv_dialog_cancel);
        TextView tvDialogSure = (TextView) dialog.findViewById(R.id.tv_dialog_sure);

        // This is safe only because onPhoneNumComplete validated exactly 11 digits; "13812345678"
        // becomes "138 1234 5678".
        String formattedPhone = phoneNum.substring(0, 3) + " " + phoneNum.substring(3, 7) + " " + phoneNum.substring(7, 11);
        tvDialogContent.setText("验证码将发送至" + formattedPhone);

        tvDialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel clears the number so the user retypes it, and a new complete number
                // brings the dialog back.
                phoneInputView.clearInput(); //暂时清除输入手机号码
                dialog.cancel();
            }
        });

        tvDialogSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm closes the dialog first, then opens the code screen with the unformatted
                // digits.
                dialog.cancel();
                Intent intent = new Intent(InputPhoneNumActivity.this, InputCodeActivity.class);
                intent.putExtra("phoneNum", phoneNum);
                startActivity(intent);
            }
        });
        dialog.show();
    }


    @Override
    public void onPhoneFocusChanged(String phoneNum, boolean focus) {

    }

    @Override
    public void onPhoneInputCleared() {

    }

    /**
     * 接收微信登录相关事件。
     *
     * @param msg 微信登录成功
     *            修改手机号，重新发送验证码
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void weChatSucceed(String msg) {

        // Messages are matched by exact text, and any other String event is ignored.
        // overridePendingTransition(0, 0) right after finish suppresses the close animation.
        if ("微信登录成功".equals(msg)) {
            finish();
            overridePendingTransition(0, 0);

        } else if ("修改手机号，重新发送验证码".equals(msg)) {
            // Switches into phone-modifying mode: the field is emptied and the hint is reset to
            // normal text and color, so the next valid number leads to the confirmation dialog.
            isPhoneModifying = true;
            phoneInputView.clearInput(); //暂时清除输入手机号码
            tvPhoneInputPoint.setText("手机号可直接查看报告~");
            tvPhoneInputPoint.setTextColor(getResources().getColor(R.color.input_phoneNum_normal));

        }
    }


    /**
     * 申请权限。
     */
    private void requestPermissions() {

        // Request code 10005 is passed back to both callbacks. When Android reports that a
        // rationale should be shown, the library's own rationale dialog is displayed before asking
        // again.
        AndPermission.with(this).requestCode(10005)
                .permission(Permission.SMS)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        AndPermission.rationaleDialog(InputPhoneNumActivity.this, rationale).show();
                    }
                })
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {

                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        if (AndPermission.hasAlwaysDeniedPermission(InputPhoneNumActivity.this, deniedPermissions)) {

                        }
                    }
                }).start();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the register in setupLayout, so EventBus stops delivering to
        // a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name must be the same string in onPageStart and onPageEnd for Umeng to pair
        // them into one page visit.
        MobclickAgent.onPageStart("输入手机号");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("输入手机号");
        MobclickAgent.onPause(this);
    }
}
