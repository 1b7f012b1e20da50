/*
 * Shows the account-and-password login screen and its links to code login, registration and WeChat
 * login. A tap on the login button passes the raw mobile and password text to a LoginPresenter.
 * The presenter then drives the screen through the CodeLoginView callbacks: showLoading and
 * hideLoading, showMessage, and navigateHome. navigateHome logs a Umeng "userEnter" event and
 * replaces the whole task with HomePagerActivity. A "微信登录成功" String event from EventBus closes the
 * screen after a WeChat login.
 */
package cn.renvilix.megalife.user.view.impl;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.renvilix.megalife.R;
import cn.renvilix.megalife.base.BaseActivity;
import cn.renvilix.megalife.base.BasePresenter;
import cn.renvilix.megalife.main.activity.HomePagerActivity;
import cn.renvilix.megalife.user.presenter.LoginPresenter;
import cn.renvilix.megalife.user.view.CodeLoginView;
import cn.renvilix.megalife.utils.SpUtils;
import cn.renvilix.megalife.utils.ToastUtils;
import cn.renvilix.megalife.widget.DialogUtils;
import cn.renvilix.megalife.widget.MyEditText;
import cn.renvilix.megalife.widget.StatusBarUtils;

import com.umeng.analytics.MobclickAgent;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The cast in onViewClicked requires the presenter returned by createPresenter to be a
 * LoginPresenter.
 */
public class PasswordLoginActivity extends BaseActivity implements CodeLoginView {

    @BindView(R.id.mET_pwdLg_mobile)
    MyEditText mETPwdLgMobile;
    @BindView(R.id.mET_pwdLg_password)
    MyEditText mETPwdLgPassword;
    @BindView(R.id.tv_pwdLg_login)
    TextView tvPwdLgLogin;
    @BindView(R.id.tv_toCodeLogin)
    TextView tvToCodeLogin;
    @BindView(R.id.tv_toRegister)
    TextView tvToRegister;
    @BindView(R.id.iv_weChatLogin)
    ImageView ivWeChatLogin;

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to createLoginPresenter so a subclass can supply a different LoginPresenter
        // while the type stays compatible with the cast.
        return createLoginPresenter();
    }

    @Override
    protected void setupLayout() {
        setContentView(R.layout.activity_password_login);
        // A color of 0 is fully transparent ARGB.
        StatusBarUtils.setStatusBarColor(this, 0);
        // Paired with the unregister in onDestroy so weChatSucceed only runs while the activity
        // exists.
        EventBus.getDefault().register(this);

    }

    protected LoginPresenter createLoginPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }

    /**
     * Returns the inner EditText's text as typed, with no trimming or validation; it is an empty
     * string if nothing was entered.
     */
    public String getMobile() {
        return mETPwdLgMobile.getEditText().getText().toString();
    }

    public String getPassword() {
        return mETPwdLgPassword.getEditText().getText().toString();
    }

    @Override
    public void navigateHome() {

        // Event attributes record a login by password. userUuid is read from SharedPreferences and
        // falls back to "" if none is stored.
        HashMap<String,String> map = new HashMap<>();
        map.put("enterType","login");
        map.put("verifyType","password");
        map.put("userUuid",(String)SpUtils.get(this,"userUuid",""));
        MobclickAgent.onEvent(this,"userEnter",map);

        Intent intent = new Intent(this, HomePagerActivity.class);
        // NEW_TASK together with CLEAR_TASK removes this and every other activity in the task, so
        // Back from the home page cannot return to login.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }


    @Override
    public void showMessage(String message) {
        // The presenter's messages appear as dialogs, not toasts.
        DialogUtils.showMessage(this, message);
    }

    @Override
    public void startCountDown() {

    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @OnClick({R.id.tv_pwdLg_login, R.id.tv_toCodeLogin, R.id.tv_toRegister,R.id.iv_weChatLogin})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            // Reads both fields at tap time and hands them to the presenter, which then calls back
            // into the CodeLoginView methods above.
            case R.id.tv_pwdLg_login:
                ((LoginPresenter) presenter).passwordLogin(getMobile(), getPassword());
                break;
            case R.id.tv_toCodeLogin:
                Intent toCodeIntent = new Intent(this, CodeLoginActivity.class);
                startActivity(toCodeIntent);
                break;
            case R.id.tv_toRegister:
                Intent toRegIntent = new Intent(this, RegisterActivity.class);
                startActivity(toRegIntent);
                break;

            case R.id.iv_weChatLogin:
                // Marks the pending WeChat authorization as a login, not a binding, before the
                // request is sent.
                SpUtils.put(this, "isWeChatLogin", true);
                SpUtils.put(this,"isWeChatBinding",false);
                // Signature checking is on, and the app id is registered before sendReq.
                IWXAPI wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
                wxapi.registerApp("YOUR_WECHAT_APP_ID");
                // Without the WeChat app installed, no request is sent and a toast is shown.
                if (wxapi.isWXAppInstalled()) {
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "example_login"; //自定义
                    wxapi.sendReq(req);
                } else {
                    ToastUtils.show(this, "您还没有安装微信客户端");
                }
                break;

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void weChatSucceed(String msg) {
        // Only the login-success message is handled; any other String event is ignored. A zero
        // transition suppresses the close animation.
        if ("微信登录成功".equals(msg)) {
            finish();
            overridePendingTransition(0, 0);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in setupLayout.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name must match the one in onPageEnd for Umeng to pair the visit.
        MobclickAgent.onPageStart("密码登录");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("密码登录");
        MobclickAgent.onPause(this);
    }
}
