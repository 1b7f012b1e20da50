/*
 * Runs the mobile-plus-SMS-code login screen. Taps are forwarded to a LoginPresenter: "get code"
 * calls sendCode with code type 1, and "login" calls codeLogin with the typed mobile and code. The
 * presenter reports back through the CodeLoginView methods: startCountDown after a send,
 * navigateHome on success, showMessage, and the loading pair. One countdown timer lives as long as
 * the activity and is cancelled in onDestroy.
 */
package cn.renvilix.megalife.user.view.impl;

import android.content.Intent;
import android.view.View;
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
import cn.renvilix.megalife.widget.MyEditText;
import cn.renvilix.megalife.widget.countdown.CaptchaCountDownTimer;
import cn.renvilix.megalife.widget.StatusBarUtils;
import cn.renvilix.megalife.widget.DialogUtils;

import com.umeng.analytics.MobclickAgent;
import java.util.HashMap;

public class CodeLoginActivity extends BaseActivity implements CodeLoginView {
    @BindView(R.id.mET_codeLg_mobile)
    MyEditText mETCodeLgMobile;
    @BindView(R.id.mET_codeLg_code)
    MyEditText mETCodeLgCode;
    @BindView(R.id.tv_codeLg_getCode)
    TextView tvCodeLgGetCode;
    @BindView(R.id.tv_codeLg_login)
    TextView tvCodeLgLogin;
    @BindView(R.id.tv_toPwdLogin)
    TextView tvToPwdLogin;

    /**
     * Counts down 60 s in 1 s ticks. It is attached to the "get code" view only when
     * startCountDown runs.
     */
    private CaptchaCountDownTimer countDownTimer = new CaptchaCountDownTimer(60000L, 1000L);

    @Override
    protected void setupLayout() {
        setContentView(R.layout.activity_code_login);
        StatusBarUtils.setStatusBarColor(this, 0);
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected BasePresenter createPresenter() {
        // onViewClicked casts presenter to LoginPresenter, so whatever createLoginPresenter
        // returns must be a LoginPresenter.
        return createLoginPresenter();
    }

    /**
     * This is a protected hook; an override must still return a LoginPresenter or a subclass of
     * it.
     */
    protected LoginPresenter createLoginPresenter() {
        return new LoginPresenter();
    }

    public String getMobile() {
        // Returns the raw text, untrimmed, so surrounding spaces reach the presenter.
        return mETCodeLgMobile.getEditText().getText().toString();
    }

    public String getCode() {
        return mETCodeLgCode.getEditText().getText().toString();
    }

    public int getCodeType() {
        // Type 1 is the same value InputCodeActivity sends for login codes; it uses 0 for
        // registration codes.
        return 1;
    }

    @Override
    public void navigateHome() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("enterType", "login");
        map.put("verifyType", "mobile");
        // Falls back to "" when no userUuid is stored, so the analytics event is still sent.
        map.put("userUuid", (String) SpUtils.get(this, "userUuid", ""));
        MobclickAgent.onEvent(this, "userEnter", map);

        Intent intent = new Intent(this, HomePagerActivity.class);
        // NEW_TASK together with CLEAR_TASK empties the back stack, so Back from home cannot
        // return to this login screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void showMessage(String message) {
        DialogUtils.showMessage(this, message);
    }

    @Override
    public void startCountDown() {
        // The view must be set before start() so the timer has somewhere to write its ticks.
        countDownTimer.setTextView(tvCodeLgGetCode);
        countDownTimer.start();
        ToastUtils.show(this, "发送成功，请等待");
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @OnClick({R.id.tv_codeLg_getCode, R.id.tv_codeLg_login, R.id.tv_toPwdLogin})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_codeLg_getCode:
                ((LoginPresenter) presenter).sendCode(getMobile(), getCodeType());
                break;
            case R.id.tv_codeLg_login:
                ((LoginPresenter) presenter).codeLogin(getMobile(), getCode());
                break;
            case R.id.tv_toPwdLogin:
                // Only closes this screen, returning to whichever activity opened it.
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("验证码登录");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("验证码登录");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the ticks so the timer no longer writes to a view of a destroyed activity.
        countDownTimer.cancel();
    }
}
