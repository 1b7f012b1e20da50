/*
 * Runs a two-tab screen for registration and password login, with isLoginMode as the only shared
 * state. A tab click restyles the tabs, shows or hides the code and agreement rows, and decides
 * what the submit button sends to the LoginPresenter. As on the register screen, an SMS receiver
 * posts received codes to smsCodeHandler, which fills the code field. The forgot-password link
 * opens RegisterActivity in reset mode. navigateHome logs the entry type and replaces the task
 * with the home page.
 */
package cn.renvilix.megalife.user.view.impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import java.util.HashMap;

public class RegisterAndLoginActivity extends BaseActivity implements CodeLoginView {


    @BindView(R.id.mTB_registerLogin_title)
    MyTitleBar mTBRegisterLoginTitle;
    @BindView(R.id.tv_register_title)
    TextView tvRegisterTitle;
    @BindView(R.id.tv_register_title_index)
    TextView tvRegisterTitleIndex;
    @BindView(R.id.register_title_layout)
    RelativeLayout registerTitleLayout;
    @BindView(R.id.tv_login_title)
    TextView tvLoginTitle;
    @BindView(R.id.tv_login_title_index)
    TextView tvLoginTitleIndex;
    @BindView(R.id.login_title_layout)
    RelativeLayout loginTitleLayout;
    @BindView(R.id.mET_registerLogin_mobile)
    MyEditText mETRegisterLoginMobile;
    @BindView(R.id.mET_registerLogin_code)
    MyEditText mETRegisterLoginCode;
    @BindView(R.id.tv_sendCode_divider)
    TextView tvSendCodeDivider;
    @BindView(R.id.sendCode_layout)
    LinearLayout sendCodeLayout;
    @BindView(R.id.tv_registerLogin_getCode)
    TextView tvRegisterLoginGetCode;
    @BindView(R.id.tv_registerLogin_submit)
    TextView tvRegisterLoginSubmit;
    @BindView(R.id.cb_registerLogin_agreement)
    CheckBox cbRegisterLoginAgreement;
    @BindView(R.id.tv_registerLogin_agreement)
    TextView tvRegisterLoginAgreement;
    @BindView(R.id.agreement_registerLogin_layout)
    LinearLayout agreementRegisterLoginLayout;
    @BindView(R.id.mET_registerLogin_password)
    MyEditText mETRegisterLoginPassword;
    /**
     * Assigned in initViews and read by initData and the tab click colours, so initViews must run
     * before either.
     */
    private Context context;
    private CaptchaCountDownTimer countDownTimer = new CaptchaCountDownTimer(60000, 1000);
    /**
     * false means the register tab. Only the two tab clicks change it, and navigateHome reads it
     * to label the analytics event.
     */
    private boolean isLoginMode = false;
    private SmsReceiveBroadcastReceiver smsReceiver;

    @Override
    protected BasePresenter createPresenter() {
        return createRegisterPresenter();
    }

    @Override
    protected void setupLayout() {
        setContentView(R.layout.activity_register_and_login);
    }

    protected LoginPresenter createRegisterPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected void initViews() {
        context = this;
        mTBRegisterLoginTitle.getTitleLeftImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvRegisterLoginAgreement.setText(Html.fromHtml("<font color='#bebebe'>我已阅读并遵守《</font><font color='#00488f'>示例用户协议</font><font color='#bebebe'>》</font>"));
        // The agreement starts ticked, so registering passes the agreement check unless the user
        // unticks it.
        cbRegisterLoginAgreement.setChecked(true);
        // 忘记密码: RegisterActivity in its reset mode, which answers 101 and comes back here
        findViewById(R.id.tv_registerLogin_forgetPwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(RegisterAndLoginActivity.this, RegisterActivity.class)
                        .putExtra("isResetPwd", true), 101);
            }
        });
    }

    /**
     * Accepts only what == 10 messages that carry the code string. The null checks skip writes
     * once the views are gone or no code arrived. The cursor ends after the code.
     */
    @SuppressLint("HandlerLeak")
    private Handler smsCodeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 10) {
                String receCode = (String) msg.obj;
                if (mETRegisterLoginCode != null) {
                    if (receCode != null) {
                        mETRegisterLoginCode.getEditText().setText(receCode);
                        mETRegisterLoginCode.getEditText().setSelection(receCode.length());
                    }
                }
            }
        }
    };

    @Override
    protected void initData() {
        // Uses the context field, so this relies on initViews having already set it.
        smsReceiver = new SmsReceiveBroadcastReceiver(context, smsCodeHandler,
                6);
        IntentFilter intentFilter = new IntentFilter();
        // 添加短信到来action
        intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
        // 设置优先级
        intentFilter.setPriority(1000);

        // 注册短信到来接收者
        registerReceiver(smsReceiver, intentFilter);
    }

    public String getMobile() {
        return mETRegisterLoginMobile.getEditText().getText().toString();
    }

    public String getPassword() {
        return mETRegisterLoginPassword.getEditText().getText().toString();
    }

    public String getCode() {
        return mETRegisterLoginCode.getEditText().getText().toString();
    }

    /**
     * Always 0, the register type, so a code request is sent as a registration code whichever tab
     * is active.
     */
    public int getRegisterType() {
        return 0;
    }

    @Override
    public void navigateHome() {
        // Hides the keyboard before the home page replaces this screen.
        hideKeyboard();
        // The event records login with password when the login tab submitted, otherwise register
        // with mobile. userUuid falls back to an empty string.
        if (isLoginMode) {
            HashMap<String, String> params = new HashMap<>();
            params.put("enterType", "login"); // 登录类型
            params.put("verifyType", "password");  // 登录方式
            params.put("userUuid", (String) SpUtils.get(this, "userUuid", "")); // 用户UUID
            MobclickAgent.onEvent(this, "userEnter", params);
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("enterType", "register"); // 登录类型
            params.put("verifyType", "mobile"); // 登录方式
            params.put("userUuid", (String) SpUtils.get(this, "userUuid", "")); // 用户UUID
            MobclickAgent.onEvent(this, "userEnter", params);
        }


        Intent intent = new Intent(this, HomePagerActivity.class);
        // Clearing the task removes this screen, so Back from home cannot return to the form.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void showMessage(String msg) {
        DialogUtils.showMessage(this, msg);
    }

    @Override
    public void startCountDown() {
        countDownTimer.setTextView(tvRegisterLoginGetCode);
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

    @OnClick({R.id.login_title_layout, R.id.register_title_layout, R.id.tv_registerLogin_getCode, R.id.tv_registerLogin_submit, R.id.tv_registerLogin_agreement, R.id.cb_registerLogin_agreement})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //登录选中切换
            case R.id.login_title_layout:
                // The inactive tab's indicator uses INVISIBLE rather than GONE, so both tab
                // headers keep the same height.
                tvRegisterTitle.setTextColor(context.getResources().getColor(R.color.register_login_title_unSelect));
                tvLoginTitle.setTextColor(context.getResources().getColor(R.color.register_login_title_select));

                tvRegisterTitleIndex.setVisibility(View.INVISIBLE);
                tvLoginTitleIndex.setVisibility(View.VISIBLE);

                // Login mode hides the code row and the agreement, but the password field stays
                // visible on both tabs.
                sendCodeLayout.setVisibility(View.GONE);
                tvSendCodeDivider.setVisibility(View.GONE);
                agreementRegisterLoginLayout.setVisibility(View.GONE);

                tvRegisterLoginSubmit.setText("登录");
                isLoginMode = true;
                break;
            //注册选中切换
            case R.id.register_title_layout:
                tvRegisterTitle.setTextColor(context.getResources().getColor(R.color.register_login_title_select));
                tvLoginTitle.setTextColor(context.getResources().getColor(R.color.register_login_title_unSelect));

                tvRegisterTitleIndex.setVisibility(View.VISIBLE);
                tvLoginTitleIndex.setVisibility(View.INVISIBLE);

                sendCodeLayout.setVisibility(View.VISIBLE);
                tvSendCodeDivider.setVisibility(View.VISIBLE);
                agreementRegisterLoginLayout.setVisibility(View.VISIBLE);

                tvRegisterLoginSubmit.setText("注册");
                isLoginMode = false;
                break;
            //发送验证码
            case R.id.tv_registerLogin_getCode:
                ((LoginPresenter) presenter).sendCode(getMobile(), getRegisterType());
                break;


            case R.id.tv_registerLogin_submit:
                // Login sends only mobile and password. Register also needs the SMS code and a
                // ticked agreement, or it shows a toast instead.
                if(isLoginMode){
                    // 登录
                    ((LoginPresenter) presenter).passwordLogin(getMobile(),getPassword());
                }else {
                    //注册
                    if (cbRegisterLoginAgreement.isChecked()) {
                        ((LoginPresenter) presenter).register(getMobile(), getPassword(), getCode());
                    } else {
                        ToastUtils.show(this, "请勾选用户协议");
                    }
                }
                break;

            // cb_registerLogin_agreement is routed to this method but has no case, so tapping it
            // only toggles the box.
            case R.id.tv_registerLogin_agreement:

                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("title", "服务协议");
                intent.putExtra("path", "http://app.api.example/userProtocol/user.html");
                startActivity(intent);
                break;

        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // A fixed page name is used whichever tab is showing, and the same name in onPause pairs
        // the start and end.
        String tab_text = "密码进入";
        MobclickAgent.onPageStart(tab_text);         //统计页面
        MobclickAgent.onResume(this);             //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        String tab_text = "密码进入";
        MobclickAgent.onPageEnd(tab_text);         // 页面统计结束
        MobclickAgent.onPause(this);             // 统计时长
    }

    @Override
    protected void onDestroy() {
        // Undoes the registerReceiver in initData and stops the countdown so neither outlives the
        // activity.
        super.onDestroy();
        //删除广播接收者
        unregisterReceiver(smsReceiver);
        countDownTimer.cancel();
    }
}
