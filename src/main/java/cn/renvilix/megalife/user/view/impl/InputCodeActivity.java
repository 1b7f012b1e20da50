/*
 * Runs the screen where the user types the SMS code for a phone number passed in the "phoneNum"
 * extra. On opening it asks for a login code (type 1); if the server replies that the number is
 * unregistered, it asks for a registration code (type 0) instead. Whichever send succeeds sets
 * isLoginMode or isRegisterMode. A registered SmsReceiveBroadcastReceiver fills the code view
 * through smsHandler. When all digits are in and the agreement box is ticked, the code is used to
 * log in or register, the returned tokens are saved, and home is opened. The receiver is
 * registered in initData and unregistered, with the timer cancelled, in onDestroy.
 */
package cn.renvilix.megalife.user.view.impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.renvilix.megalife.R;
import cn.renvilix.megalife.base.CommonActivity;
import cn.renvilix.megalife.base.RequestCallback;
import cn.renvilix.megalife.main.activity.HomePagerActivity;
import cn.renvilix.megalife.mypager.activity.WebActivity;
import cn.renvilix.megalife.user.api.UserApi;
import cn.renvilix.megalife.user.api.impl.UserApiImpl;
import cn.renvilix.megalife.user.broadcast.SmsReceiveBroadcastReceiver;
import cn.renvilix.megalife.user.entity.UserToken;
import cn.renvilix.megalife.utils.JsonUtils;
import cn.renvilix.megalife.utils.SpUtils;
import cn.renvilix.megalife.utils.ToastUtils;
import cn.renvilix.megalife.widget.countdown.ResendCountDownTimer;
import cn.renvilix.megalife.widget.StatusBarUtils;
import cn.renvilix.megalife.widget.DialogUtils;
import cn.renvilix.megalife.widget.inputview.PasswordView;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class InputCodeActivity extends CommonActivity implements PasswordView.PasswordListener {

    @BindView(R.id.iv_inputCode_back)
    ImageView ivInputCodeBack;
    @BindView(R.id.sendCode_to)
    TextView sendCodeTo;
    @BindView(R.id.tv_input_code_phoneNum)
    TextView tvInputCodePhoneNum;
    @BindView(R.id.tv_input_code_time)
    TextView tvInputCodeTime;
    @BindView(R.id.tv_input_code_error)
    TextView tvInputCodeError;
    @BindView(R.id.input_code_view)
    PasswordView inputCodeView;
    @BindView(R.id.cb_inputCode_agreement)
    CheckBox cbInputCodeAgreement;
    @BindView(R.id.tv_inputCode_agreement)
    TextView tvInputCodeAgreement;

    private String phoneNum;
    /**
     * Both flags are false until a code send succeeds. While both are false, neither a finished
     * code nor a resend tap does anything.
     */
    private boolean isLoginMode;
    private boolean isRegisterMode;
    private Context context;
    private UserApi accountService;
    /**
     * Counts down 30 s in 1 s ticks. It is attached to tvInputCodeTime again before each start().
     */
    private ResendCountDownTimer countDownTimer = new ResendCountDownTimer(30000L, 1000L, this);

    private SmsReceiveBroadcastReceiver smsReceiver;

    @SuppressLint("HandlerLeak")
    private Handler smsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 10) {
                String smsCode = (String) msg.obj;
                // inputCodeView is nulled when the bindings are cleared, so an SMS arriving after
                // that is dropped.
                if (null != inputCodeView) {
                    inputCodeView.setPassword(smsCode);
                }
            }
        }
    };

    @Override
    protected void setupLayout() {
        setContentView(R.layout.activity_input_code);
        StatusBarUtils.setStatusBar(this);
    }

    @Override
    protected void initViews() {
        // phoneNum must be non-null and at least 11 characters long, or the formatting below
        // throws.
        phoneNum = getIntent().getStringExtra("phoneNum");
        context = this;
        // 初始化Service
        accountService = new UserApiImpl();
        inputCodeView.setPasswordListener(this);
        tvInputCodeAgreement.setText(Html.fromHtml("<font color='#bebebe'>我已阅读并遵守《</font><font color='#00488f'>禾信用户协议</font><font color='#bebebe'>》</font>"));

        // Splits the number 3-4-4, for example "12345678901" becomes "123 4567 8901". Characters
        // after the eleventh are dropped.
        String formattedPhone = phoneNum.substring(0, 3) + " " + phoneNum.substring(3, 7) + " " + phoneNum.substring(7, 11);
        tvInputCodePhoneNum.setText(formattedPhone);
        // The send is asynchronous, so the mode flags stay false until its callback runs.
        sendLoginCode(phoneNum);
        cbInputCodeAgreement.setChecked(true);
    }

    @Override
    protected void initData() {
        // Expects 6-digit codes. The handler is smsHandler, which fills inputCodeView.
        smsReceiver = new SmsReceiveBroadcastReceiver(context, smsHandler, 6);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        // Priority 1000 ranks this receiver near the front among ordered-broadcast receivers for
        // SMS_RECEIVED.
        filter.setPriority(1000);
        registerReceiver(smsReceiver, filter);
    }

    @OnClick({R.id.iv_inputCode_back, R.id.tv_input_code_time, R.id.cb_inputCode_agreement, R.id.tv_inputCode_agreement})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_inputCode_back:
                // Posts a plain String event to any EventBus subscriber of String events before
                // closing; the Back key posts the same event.
                EventBus.getDefault().post("修改手机号，重新发送验证码");
                finish();
                break;
            case R.id.tv_input_code_time:
                // A resend uses the mode chosen by the first successful send. With neither mode
                // set, the tap is ignored.
                if (isLoginMode) {
                    sendCode(phoneNum, 1);
                } else if (isRegisterMode) {
                    sendCode(phoneNum, 0);
                }
                break;
            case R.id.tv_inputCode_agreement:
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("title", "服务协议");
                intent.putExtra("path", "http://app.api.example/userProtocol/user.html");
                startActivity(intent);
                break;
            // Taps on the agreement checkbox land here; the CheckBox toggles its own checked
            // state.
            default:
                break;
        }
    }

    @Override
    public void onPasswordChanged(String password) {

    }

    @Override
    public void onPasswordComplete(String password) {
        // With the box unticked, this only shows a toast; the entered code stays and nothing is
        // sent.
        if (!cbInputCodeAgreement.isChecked()) {
            ToastUtils.show(context, "请勾选用户协议");
            return;
        }

        // With an empty phone number nothing happens, even if a mode is set.
        if (!TextUtils.isEmpty(phoneNum)) {
            if (isLoginMode) {
                loginWithCode(password);
            } else if (isRegisterMode) {
                registerWithCode(password);
            }
        }
    }

    @Override
    public void onPasswordStateChanged(String password, boolean isLock) {

    }

    @Override
    public void onPasswordCleared() {

    }

    /**
     * 验证码登录
     */
    private void loginWithCode(String verifyCode) {
        checkNetwork();
        showLoading();
        accountService.loginByCode(phoneNum, verifyCode, new RequestCallback() {
            @Override
            public void onSuccess(String data) {
                hideLoading();
                hideKeyboard();
                // The response is parsed as UserToken. userUuid, tokenUuid and isLogin go into
                // SpUtils, which is where CodeLoginActivity.navigateHome later reads userUuid.
                UserToken userToken = JsonUtils.fromJson(data, UserToken.class);
                SpUtils.put(context, "userUuid", userToken.getUserUuid());
                SpUtils.put(context, "tokenUuid", userToken.getTokenUuid());
                SpUtils.put(context, "isLogin", true);
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("enterType", "login");
                map.put("verifyType", "mobile");
                map.put("userUuid", userToken.getUserUuid());
                MobclickAgent.onEvent(context, "userEnter", map);

                Intent intent = new Intent(context, HomePagerActivity.class);
                // Clears the back stack so Back from home cannot return to code entry.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }

            @Override
            public void onFailure(String failureMsg) {
                hideLoading();
                // An empty failure message only hides loading, with no visible error.
                if (!TextUtils.isEmpty(failureMsg)) {
                    tvInputCodeError.setText(failureMsg);
                    tvInputCodeError.setTextColor(getResources().getColor(R.color.input_phoneNum_error));
                    // The error text turns the error colour and shakes to draw attention to it.
                    Animation errorShakeAnimation = AnimationUtils.loadAnimation(context, R.anim.error_shake);
                    tvInputCodeError.startAnimation(errorShakeAnimation);
                }
            }

            @Override
            public void onError(Exception e) {
                // On a transport error the spinner is removed and nothing else is shown.
                hideLoading();
            }
        });

    }

    /**
     * 验证码注册
     */
    private void registerWithCode(String verifyCode) {
        checkNetwork();
        showLoading();
        // Registration passes "" as the second argument, so the account is created from phone
        // number and code alone.
        accountService.register(phoneNum, "", verifyCode, new RequestCallback() {
            @Override
            public void onSuccess(String data) {
                hideLoading();
                hideKeyboard();
                UserToken userToken = JsonUtils.fromJson(data, UserToken.class);
                SpUtils.put(context, "userUuid", userToken.getUserUuid());
                SpUtils.put(context, "tokenUuid", userToken.getTokenUuid());
                SpUtils.put(context, "isLogin", true);
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("enterType", "register");
                map.put("verifyType", "mobile");
                // userUuid is read back from SpUtils right after being stored, so the event
                // carries the value just saved.
                map.put("userUuid", (String) SpUtils.get(context, "userUuid", ""));
                MobclickAgent.onEvent(context, "userEnter", map);

                Intent intent = new Intent(context, HomePagerActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }

            @Override
            public void onFailure(String failureMsg) {
                hideLoading();
                if (!TextUtils.isEmpty(failureMsg)) {
                    tvInputCodeError.setText(failureMsg);
                    tvInputCodeError.setTextColor(getResources().getColor(R.color.input_phoneNum_error));
                    Animation errorShakeAnimation = AnimationUtils.loadAnimation(context, R.anim.error_shake);
                    tvInputCodeError.startAnimation(errorShakeAnimation);
                }
            }

            @Override
            public void onError(Exception e) {
                hideLoading();
            }
        });
    }


    /**
     * 发送验证码
     */
    private void sendCode(String mobile, int codeType) {
        // Used only for resends. It starts the countdown on success but leaves the mode flags
        // unchanged.
        checkNetwork();
        accountService.sendCode(mobile, codeType, new RequestCallback() {
            @Override
            public void onSuccess(String data) {
                // Re-attaches the text view each time so the countdown writes to tvInputCodeTime.
                countDownTimer.setTimerText(tvInputCodeTime);
                countDownTimer.start();
            }

            @Override
            public void onFailure(String failureMsg) {
                if (!TextUtils.isEmpty(failureMsg)) {
                    DialogUtils.showMessage(context, failureMsg);
                }
            }

            @Override
            public void onError(Exception e) {
                DialogUtils.showMessage(context, "网络加载有误，请重试");
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The Back key posts the same EventBus event as the back icon, then the default handling
        // closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus.getDefault().post("修改手机号，重新发送验证码");
        }
        return super.onKeyDown(keyCode, event);
    }

    // Tries a login code first and falls back to a register code for unregistered numbers
    private void sendLoginCode(String mobile) {
        checkNetwork();
        // Code type 1 asks for a login code.
        accountService.sendCode(mobile, 1, new RequestCallback() {
            @Override
            public void onSuccess(String data) {
                countDownTimer.setTimerText(tvInputCodeTime);
                countDownTimer.start();
                isLoginMode = true;
                isRegisterMode = false;
            }

            @Override
            public void onFailure(String failureMsg) {
                if (!TextUtils.isEmpty(failureMsg)) {
                    // Matches the server's exact message text. Any other wording, even a slightly
                    // different one, shows a dialog instead of trying registration.
                    if ("手机号码未注册".equals(failureMsg)) {
                        sendRegisterCode(mobile);
                    } else {
                        DialogUtils.showMessage(context, failureMsg);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                hideLoading();
                DialogUtils.showMessage(context, "网络加载有误，请重试");
            }
        });
    }

    /**
     * Code type 0 asks for a registration code. It is reached only from sendLoginCode's failure
     * path, after checkNetwork has already run there.
     */
    private void sendRegisterCode(String mobile) {
        accountService.sendCode(mobile, 0, new RequestCallback() {
            @Override
            public void onSuccess(String data) {
                countDownTimer.setTimerText(tvInputCodeTime);
                countDownTimer.start();
                // Switching to register mode means a finished code is later sent to
                // registerWithCode.
                isRegisterMode = true;
                isLoginMode = false;
            }

            @Override
            public void onFailure(String failureMsg) {
                if (!TextUtils.isEmpty(failureMsg)) {
                    DialogUtils.showMessage(context, failureMsg);
                }
            }

            @Override
            public void onError(Exception e) {
                DialogUtils.showMessage(context, "网络加载有误，请重试");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("输入验证码");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("输入验证码");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException if initData never registered
        // smsReceiver, so the two must stay paired.
        unregisterReceiver(smsReceiver);
        countDownTimer.cancel();
    }

}
