/*
 * Receives the WeChat SDK callback after an authorization request and turns the returned code into
 * either a login or an account binding. onCreate and onNewIntent hand each intent to the SDK,
 * which calls onResp. onResp copies the code and four stored preference values into fields, and
 * then loginWithWeChat or bindWeChat sends them to the server. A successful login saves the
 * returned user and token ids, reports an analytics event, and chains into loadUserProfile, which
 * sends the user either to mobile registration or to the home screen. Every network outcome ends
 * in finishActivity.
 */
package cn.renvilix.megalife.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.renvilix.megalife.base.MyApp;
import cn.renvilix.megalife.base.RequestCallback;
import cn.renvilix.megalife.main.activity.HomePagerActivity;
import cn.renvilix.megalife.user.entity.User;
import cn.renvilix.megalife.user.entity.UserToken;
import cn.renvilix.megalife.user.view.impl.RegisterActivity;
import cn.renvilix.megalife.utils.AppUtils;
import cn.renvilix.megalife.utils.HttpUtils;
import cn.renvilix.megalife.utils.JsonUtils;
import cn.renvilix.megalife.utils.ScreenUtils;
import cn.renvilix.megalife.utils.SpUtils;
import cn.renvilix.megalife.utils.ToastUtils;

import com.umeng.analytics.MobclickAgent;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Created in onCreate, and onNewIntent relies on it already existing.
     */
    private IWXAPI api;
    /**
     * Holds this activity so the anonymous request callbacks can show toasts and start activities.
     */
    private Context activity;
    /**
     * onResp fills these on success before either request helper runs, and the helpers read the
     * fields instead of taking parameters.
     */
    private String authCode;
    private boolean weChatLogin;
    private boolean weChatBinding;
    private String userUuid;
    private String tokenUuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        // Passes the launching intent to the SDK, which then calls onReq or onResp on this
        // handler.
        api.handleIntent(getIntent(), this);
        activity = this;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls return the new one.
        setIntent(intent);
        api.handleIntent(intent, this);
    }


    @Override
    public void onReq(BaseReq baseReq) {
    }

    /*
     * errCode:
     * ERR_OK = 0（用户同意）
     * ERR_AUTH_DENIED = -4（用户拒绝授权）
     * ERR_USER_CANCEL = -2（用户取消）
     */
    @Override
    public void onResp(BaseResp resp) {
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // The cast expects the response to come from a SendAuth request, the kind this
                // screen handles.
                authCode = ((SendAuth.Resp) resp).code;
                // These two flags pick the flow. Login wins if both are true, and no request is
                // sent if neither is set.
                weChatLogin = (boolean) SpUtils.get(this, "isWeChatLogin", false);
                weChatBinding = (boolean) SpUtils.get(this, "isWeChatBinding", false);
                userUuid = (String) SpUtils.get(this, "userUuid", "");
                tokenUuid = (String) SpUtils.get(this, "tokenUuid", "");
                if (weChatLogin) {//如果是登陆
                    loginWithWeChat();
                } else if (weChatBinding) {//如果是绑定微信
                    bindWeChat();
                }
                break;
            // A cancel or a refusal closes the screen without animation. Other error codes reach
            // default and are ignored.
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                finish();
                overridePendingTransition(0, 0);
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                finish();
                overridePendingTransition(0, 0);
                break;
            default:
                break;
        }
    }

    //微信登陆
    private void loginWithWeChat() {
        // An empty code only shows a toast, and no request is made.
        if (TextUtils.isEmpty(authCode)) {
            ToastUtils.show(this, "登录有误，请重试");
        } else {
            //请求接口
            WeakHashMap<String, String> params = new WeakHashMap<>();
            params.put("authCode", authCode);
            // Along with the code, the server receives the version name, device id, device model
            // and channel.
            params.put("appType", "android");
            params.put("appVersion", AppUtils.getVersionName(MyApp.getAppContext()));
            params.put("deviceId", ScreenUtils.getDeviceId());
            params.put("deviceModel", String.valueOf(ScreenUtils.getDeviceModel(MyApp.getAppContext())));
            params.put("channel", AppUtils.getChannel(MyApp.getAppContext()));
            HttpUtils.post("https://api.app.example/user/wechatlogin", params, new RequestCallback() {
                @Override
                public void onSuccess(String response) {
                    // A null parse result counts as a failed login.
                    UserToken userToken = JsonUtils.fromJson(response, UserToken.class);
                    if (userToken != null) {
                        SpUtils.put(MyApp.getAppContext(), "userUuid", userToken.getUserUuid());
                        SpUtils.put(MyApp.getAppContext(), "tokenUuid", userToken.getTokenUuid());
                        reportEnter(userToken.getUserUuid(), userToken.getType());
                        // Only this path continues. The screen stays open until the profile
                        // request finishes.
                        loadUserProfile(userToken.getUserUuid(), userToken.getTokenUuid());
                    } else {
                        finishActivity();
                        ToastUtils.show(activity, "登录有误，请重试");
                    }
                }

                @Override
                public void onFailure(String msg) {
                    finishActivity();
                    // An empty message closes the screen without a toast.
                    if (!TextUtils.isEmpty(msg))
                        ToastUtils.show(activity, msg);
                }

                @Override
                public void onError(Exception e) {
                    finishActivity();
                    Log.e("flag--", "onNetError" + "(WXEntryActivity.java:187)" +
                            "-->>" + "微信注册登录网络请求有误");
                }
            });
        }
    }

    //查看用户信息
    public void loadUserProfile(String uuid, String tokenUuid) {
        // Fetches the profile with the ids from a login. On success the screen finishes first, and
        // then the user is routed. An empty mobile number opens RegisterActivity to bind one.
        // Otherwise a login event is posted, isLogin is stored, and the home screen opens. A null
        // user only closes the screen.
        WeakHashMap<String, String> params = new WeakHashMap<>();
        params.put("userUuid", uuid);
        params.put("tokenUuid", tokenUuid);
        HttpUtils.get("https://api.app.example/user/userProfile", params, new RequestCallback() {
            @Override
            public void onSuccess(String response) {
                User user = JsonUtils.fromJson(response, User.class);
                finishActivity();
                if (user != null) {
                    if (TextUtils.isEmpty(user.getMobile())) {
                        Intent register = new Intent(activity, RegisterActivity.class);
                        register.putExtra("isBindingMobile", true);
                        register.putExtra("isShowBindingPoint", true);
                        startActivity(register);
                    } else {
                        // Subscribers match on this exact string.
                        EventBus.getDefault().post("微信登录成功");
                        SpUtils.put(MyApp.getAppContext(), "isLogin", true);
                        Intent intent = new Intent(activity, HomePagerActivity.class);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                finishActivity();
                if (!TextUtils.isEmpty(msg))
                    ToastUtils.show(activity, msg);
            }

            @Override
            public void onError(Exception e) {
                finishActivity();
            }
        });
    }

    //绑定微信
    private void bindWeChat() {
        if (TextUtils.isEmpty(authCode)) {
            ToastUtils.show(this, "登录有误，请重试");
        } else {
            //请求接口
            WeakHashMap<String, String> params = new WeakHashMap<>();
            // Binding uses the ids already saved in preferences, not ids from a login response.
            params.put("userUuid", userUuid);
            params.put("tokenUuid", tokenUuid);
            params.put("authCode", authCode);
            HttpUtils.post("https://api.app.example/user/bindwechat", params, new RequestCallback() {
                @Override
                public void onSuccess(String response) {
                    ToastUtils.show(activity, "绑定成功");
                    // Stores the text shown for the bound state, then notifies listeners with a
                    // string event.
                    SpUtils.put(activity, "binding_weChat", "微信号已绑定");
                    EventBus.getDefault().post("微信号绑定成功");
                    finishActivity();
                }

                @Override
                public void onFailure(String msg) {
                    finishActivity();
                    ToastUtils.show(activity, msg);
                }

                @Override
                public void onError(Exception e) {
                    finishActivity();
                    Log.e("flag--", "onNetError" + "(WXEntryActivity.java:246)" +
                            "-->>" + "绑定微信网络请求有误");
                }
            });
        }
    }

    //统计用户登录事件
    public void reportEnter(String userUuid, String type) {
        // Builds the attributes for the userEnter analytics event. An empty or null type falls
        // back to "login", so a null type gives enterType=login, verifyType=weChat and the user
        // id.
        HashMap<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(type))
            map.put("enterType", type);
        else map.put("enterType", "login");
        map.put("verifyType", "weChat");
        map.put("userUuid", userUuid);
        MobclickAgent.onEvent(this, "userEnter", map);
    }

    //finish界面取消动画
    public void finishActivity() {
        // Passing 0,0 removes the exit animation, so the screen disappears at once.
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name must match the one in onPause so the analytics library can pair start and
        // end.
        MobclickAgent.onPageStart("微信登录");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("微信登录");
        MobclickAgent.onPause(this);
    }
}
