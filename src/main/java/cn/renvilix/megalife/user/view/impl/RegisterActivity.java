/*
 * Drives one screen in three modes picked by launch extras: password reset, mobile binding, or new
 * registration. initViews reads the extras once and sets the titles, button text and which rows
 * show. initData asks for SMS permission and registers a receiver whose messages reach
 * smsCodeHandler, which fills the code field. Clicks pass mobile, code and password to a
 * LoginPresenter according to the mode. The CodeLoginView callbacks end the flow: navigateHome
 * shows the mode's success step, and showMessage shows errors. onDestroy undoes the receiver
 * registration and stops the countdown.
 */
package cn.renvilix.megalife.user.view.impl;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.renvilix.megalife.R;
import cn.renvilix.megalife.base.BasePresenter;
import cn.renvilix.megalife.base.BaseActivity;
import cn.renvilix.megalife.main.activity.HomePagerActivity;
import cn.renvilix.megalife.mypager.activity.WebActivity;
import cn.renvilix.megalife.user.broadcast.SmsReceiveBroadcastReceiver;
import cn.renvilix.megalife.user.presenter.LoginPresenter;
import cn.renvilix.megalife.user.view.CodeLoginView;
import cn.renvilix.megalife.utils.SpUtils;
import cn.renvilix.megalife.utils.ToastUtils;
import cn.renvilix.megalife.widget.MyEditText;
import cn.renvilix.megalife.widget.MyTitleBar;
import cn.renvilix.megalife.widget.countdown.CaptchaCountDownTimer;
import cn.renvilix.megalife.widget.DialogUtils;

import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RegisterActivity extends BaseActivity implements CodeLoginView {


    @BindView(R.id.mTB_register_title)
    MyTitleBar mTBRegisterTitle;
    @BindView(R.id.mET_register_mobile)
    MyEditText mETRegisterMobile;
    @BindView(R.id.mET_register_code)
    MyEditText mETRegisterCode;
    @BindView(R.id.tv_register_getCode)
    TextView tvRegisterGetCode;
    @BindView(R.id.mET_register_password)
    MyEditText mETRegisterPassword;
    @BindView(R.id.tv_pwd_divider)
    TextView tvPwdDivider;
    @BindView(R.id.tv_register_login)
    TextView tvRegisterLogin;
    @BindView(R.id.cb_agreement)
    CheckBox cbAgreement;
    @BindView(R.id.tv_agreement)
    TextView tvAgreement;
    @BindView(R.id.agreement_layout)
    LinearLayout agreementLayout;
    @BindView(R.id.binding_warning_layout)
    LinearLayout bindingWarningLayout;
    /**
     * Mode flags are read from the launch intent in initViews. Every later branch checks
     * isResetPwd before isBindingMobile, so if both extras are true the screen acts as a reset.
     */
    private boolean isResetPwd;
    /**
     * Runs for 60000 ms with a 1000 ms tick, so the get-code label counts down over 60 ticks once
     * startCountDown attaches it.
     */
    private CaptchaCountDownTimer countDownTimer = new CaptchaCountDownTimer(60000, 1000);
    private boolean isBindingMobile;
    private SmsReceiveBroadcastReceiver smsReceiver;
    /**
     * Only matters in binding mode: it changes the mobile hint, the "already registered" message
     * text, and what happens after a successful bind.
     */
    private boolean isShowBindingPoint;

    @Override
    protected BasePresenter createPresenter() {
        // The click handler casts presenter to LoginPresenter, so any override of
        // createRegisterPresenter must still return one.
        return createRegisterPresenter();
    }

    @Override
    protected void setupLayout() {
        setContentView(R.layout.activity_register);
    }

    protected LoginPresenter createRegisterPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected void initViews() {
        mTBRegisterTitle.getTitleLeftImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Intent intent = getIntent();
        isResetPwd = intent.getBooleanExtra("isResetPwd", false);
        isBindingMobile = intent.getBooleanExtra("isBindingMobile", false);
        isShowBindingPoint = intent.getBooleanExtra("isShowBindingPoint", false);
        // The reset branch keeps the password row and hides the agreement and binding warning.
        // Binding hides the password row and shows the warning. Register shows the password row
        // and the agreement.
        if (isResetPwd) {
            tvRegisterLogin.setText("重置密码");
            mTBRegisterTitle.getTitleText().setText("重置密码");
            agreementLayout.setVisibility(View.GONE);
            bindingWarningLayout.setVisibility(View.GONE);
            mETRegisterPassword.setVisibility(View.VISIBLE);
            tvPwdDivider.setVisibility(View.VISIBLE);
        } else if (isBindingMobile) {
            tvRegisterLogin.setText("绑定手机");
            mTBRegisterTitle.getTitleText().setText("绑定手机");
            agreementLayout.setVisibility(View.GONE);
            bindingWarningLayout.setVisibility(View.VISIBLE);
            mETRegisterPassword.setVisibility(View.GONE);
            tvPwdDivider.setVisibility(View.GONE);

            if (isShowBindingPoint) {
                mETRegisterMobile.getEditText().setHint("请输入手机号，便于查看报告");
            }

        } else {
            tvRegisterLogin.setText("注册");
            mTBRegisterTitle.getTitleText().setText("注册");
            agreementLayout.setVisibility(View.VISIBLE);
            bindingWarningLayout.setVisibility(View.GONE);
            mETRegisterPassword.setVisibility(View.VISIBLE);
            tvPwdDivider.setVisibility(View.VISIBLE);

            // The agreement line is built from HTML so the grey text and the blue agreement name
            // share one TextView. A tap anywhere on it opens the agreement page.
            tvAgreement.setText(Html.fromHtml("<font color='#bebebe'>我已阅读并遵守《</font><font color='#00488f'>示例用户协议</font><font color='#bebebe'>》</font>"));
        }

    }

    /**
     * Runs on the main thread. It accepts only messages with what == 10 whose obj is the code
     * string. The null checks skip the update once the views have been unbound or when no code
     * came through. The cursor is then placed after the last digit.
     */
    @SuppressLint("HandlerLeak")
    private Handler smsCodeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 10) {
                String receCode = (String) msg.obj;
                if (mETRegisterCode != null) {
                    if (receCode != null) {
                        mETRegisterCode.getEditText().setText(receCode);
                        mETRegisterCode.getEditText().setSelection(receCode.length());
                    }
                }
            }
        }
    };

    @Override
    protected void initData() {
        // The permission request does not wait for an answer, so the receiver below is registered
        // whichever way the user responds.
        requestSmsPermission();
        smsReceiver = new SmsReceiveBroadcastReceiver(this, smsCodeHandler,
                6);
        IntentFilter intentFilter = new IntentFilter();
        // 添加短信到来action
        intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
        // 设置优先级
        intentFilter.setPriority(1000);

        // 注册短信到来接收者
        registerReceiver(smsReceiver, intentFilter);
    }

    /**
     * These getters return the raw field text, possibly empty. Any validation is left to the
     * presenter.
     */
    public String getMobile() {
        return mETRegisterMobile.getEditText().getText().toString();
    }

    public String getPassword() {
        return mETRegisterPassword.getEditText().getText().toString();
    }

    public String getCode() {
        return mETRegisterCode.getEditText().getText().toString();
    }

    public int getRegisterType() {
        // Maps the mode to the type passed to sendCode: reset gives 2, binding gives 3, register
        // gives 0. For example, isResetPwd=false and isBindingMobile=true gives 3.
        return isResetPwd ? 2 : isBindingMobile ? 3 : 0;
    }

    @Override
    public void navigateHome() {
        if (isResetPwd) {
            ToastUtils.show(this, "修改成功");
            // Result code 101 reaches the caller only on this success path.
            // RegisterAndLoginActivity opens reset mode with request code 101.
            setResult(101);
            finish();
        } else if (isBindingMobile) {
            ToastUtils.show(this, "绑定成功");
            // Stores the newly bound number locally before the mode-specific follow-up.
            SpUtils.put(this, "binding_mobile", getMobile());
            // With the binding point flag, a successful bind counts as completing a login: it
            // posts the login event, sets isLogin and opens the home page. Without the flag it
            // only posts the binding event. Both paths close this screen.
            if (isShowBindingPoint) {
                EventBus.getDefault().post("微信登录成功");
                SpUtils.put(RegisterActivity.this, "isLogin", true);
                Intent intent = new Intent(this, HomePagerActivity.class);
                startActivity(intent);
            } else {
                EventBus.getDefault().post("手机号绑定成功");
            }
            finish();
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("enterType", "register"); // 登录类型
            params.put("verifyType", "mobile"); // 登录方式
            // userUuid falls back to an empty string when nothing is stored, so the analytics map
            // never holds null.
            params.put("userUuid", (String) SpUtils.get(this, "userUuid", "")); // 用户UUID
            MobclickAgent.onEvent(this, "userEnter", params);
            Intent intent = new Intent(this, HomePagerActivity.class);
            // NEW_TASK together with CLEAR_TASK empties the back stack, so this screen is removed
            // along with it and Back cannot return here.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }

    }

    @Override
    public void showMessage(String msg) {
        // Only in binding mode with the point flag is the exact "already registered" message
        // swapped for a longer hint. Every other message is shown unchanged.
        DialogUtils.showMessage(this, isBindingMobile && isShowBindingPoint && "该手机号已注册，请登录".equals(msg) ?
                "该手机号已注册\n请返回输入手机号进入，可在设置中绑定微信" : msg);
    }

    @Override
    public void startCountDown() {
        // The timer is re-attached to the get-code label each time before start, so the label
        // shows the countdown.
        countDownTimer.setTextView(tvRegisterGetCode);
        countDownTimer.start();
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }


    /**
     * cb_agreement is routed here but has no case, so a tap on the checkbox only toggles its
     * checked state.
     */
    @OnClick({R.id.tv_register_getCode, R.id.tv_register_login, R.id.cb_agreement, R.id.tv_agreement})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_register_getCode:
                ((LoginPresenter) presenter).sendCode(getMobile(), getRegisterType());
                break;
            case R.id.tv_register_login:
                if (isResetPwd) {
                    ((LoginPresenter) presenter).resetPassword(getMobile(), getPassword(), getCode());

                } else if (isBindingMobile) {
                    // Binding sends the stored user and token ids, each an empty string if absent,
                    // plus an empty final argument.
                    String userId = (String) SpUtils.get(this, "userUuid", "");
                    String tokenId = (String) SpUtils.get(this, "tokenUuid", "");
                    ((LoginPresenter) presenter).bindMobile(userId, tokenId, getMobile(), getCode(), "");

                } else {
                    // Registration is sent only while the agreement box is ticked. Otherwise a
                    // toast asks for it and nothing is sent.
                    if (cbAgreement.isChecked()) {
                        ((LoginPresenter) presenter).register(getMobile(), getPassword(), getCode());
                    } else {
                        ToastUtils.show(this, "请勾选用户协议");
                    }
                }
                break;

            case R.id.tv_agreement:
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("title", "服务协议");
                intent.putExtra("path", "http://app.api.example/userProtocol/user.html");
                startActivity(intent);
                break;
        }
    }

    private void requestSmsPermission() {
        // Request code 10005 tags this request. When the library asks for a rationale, its dialog
        // is shown with this activity as the host.
        AndPermission.with(this)
                .requestCode(10005)
                .permission(Permission.SMS)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        AndPermission.rationaleDialog(RegisterActivity.this, rationale).show();
                    }
                })
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {

                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        if (AndPermission.hasAlwaysDeniedPermission(RegisterActivity.this, deniedPermissions)) {

                        }
                    }
                })
                .start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name is the submit button text set in initViews, so each mode is tracked as its
        // own page. onPause reads the same text, so every start has a matching end.
        String tab_text = tvRegisterLogin.getText().toString();
        MobclickAgent.onPageStart(tab_text);         //统计页面
        MobclickAgent.onResume(this);             //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        String tab_text = tvRegisterLogin.getText().toString();
        MobclickAgent.onPageEnd(tab_text);         // 页面统计结束
        MobclickAgent.onPause(this);             // 统计时长
    }

    @Override
    protected void onDestroy() {
        // These undo the registerReceiver in initData and stop any countdown still ticking, so
        // neither outlives the activity.
        super.onDestroy();
        //删除广播接收者
        unregisterReceiver(smsReceiver);
        countDownTimer.cancel();
    }
}
