/*
 * Shows whether the user's phone number and WeChat account are bound, using two status strings
 * read from SpUtils. It starts binding for whichever one is unbound. Tapping the mobile row opens
 * RegisterActivity in binding mode, and tapping the WeChat row stores two SpUtils flags and sends
 * a WeChat authorisation request. Completion arrives as an EventBus string message, and
 * weChatSucceed then rereads both statuses by calling initData again. The activity registers with
 * EventBus in setupLayout and unregisters in onDestroy.
 */
package cn.renvilix.megalife.mypager.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.renvilix.megalife.R;
import cn.renvilix.megalife.base.CommonActivity;
import cn.renvilix.megalife.user.view.impl.RegisterActivity;
import cn.renvilix.megalife.utils.SpUtils;
import cn.renvilix.megalife.utils.ToastUtils;
import cn.renvilix.megalife.widget.MyTitleBar;

import com.umeng.analytics.MobclickAgent;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BindingActivity extends CommonActivity {

    @BindView(R.id.mTB_binging_title)
    MyTitleBar mTBBingingTitle;
    @BindView(R.id.tv_binding_mobile)
    TextView tvBindingMobile;
    @BindView(R.id.binging_mobile_layout)
    LinearLayout bingingMobileLayout;
    @BindView(R.id.tv_binding_weChat)
    TextView tvBindingWeChat;
    @BindView(R.id.binging_weChat_layout)
    LinearLayout bingingWeChatLayout;

    /**
     * Raw status values from SpUtils under "binding_mobile" and "binding_weChat"; the displayed
     * labels are derived from them in initData.
     */
    private String mobileBinding;
    private String weChatBinding;

    @Override
    protected void setupLayout() {
        setContentView(R.layout.activity_binding);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initViews() {
        //标题栏返回
        mTBBingingTitle.getTitleLeftImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // SpUtils.get returns an Object; the cast assumes both keys were stored as Strings.
        mobileBinding = (String) SpUtils.get(this, "binding_mobile", "");
        weChatBinding = (String) SpUtils.get(this, "binding_weChat", "");
        // The mobile status has one sentinel, shown as red "未绑定". Any other value is shown
        // verbatim as the number in the normal text colour.
        if ("手机号未绑定".equals(mobileBinding)) {
            tvBindingMobile.setText("未绑定");
            tvBindingMobile.setTextColor(getResources().getColor(R.color.consume_rList_red));
        } else {
            tvBindingMobile.setText(mobileBinding);
            tvBindingMobile.setTextColor(getResources().getColor(R.color.text_color));
        }
        // WeChat has two recognised values. Any other value leaves the text and colour unchanged
        // from whatever was set before, for example the layout's initial text.
        if ("微信号未绑定".equals(weChatBinding)) {
            tvBindingWeChat.setText("未绑定");
            tvBindingWeChat.setTextColor(getResources().getColor(R.color.consume_rList_red));
        } else if ("微信号已绑定".equals(weChatBinding)) {
            tvBindingWeChat.setText("已绑定");
            tvBindingWeChat.setTextColor(getResources().getColor(R.color.text_color));
        }
    }

    @OnClick({R.id.binging_mobile_layout, R.id.binging_weChat_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.binging_mobile_layout:
                // The branch tests the displayed label, not mobileBinding, so it depends on
                // initData having set exactly "未绑定" for the unbound case.
                if ("未绑定".equals(tvBindingMobile.getText().toString())) {
                    //绑定手机号
                    Intent mobileIntent = new Intent(this, RegisterActivity.class);
                    mobileIntent.putExtra("isBindingMobile", true);
                    startActivity(mobileIntent);
                } else {
                    //弹框提示
                    ToastUtils.show(this, "账号已绑定");
                }
                break;
            case R.id.binging_weChat_layout:
                if ("未绑定".equals(tvBindingWeChat.getText().toString())) {
                    //绑定微信号
                    SpUtils.put(this, "isWeChatBinding", true);
                    SpUtils.put(this, "isWeChatLogin", false);
                    // The SDK handle is created with signature checking on, and the app must be
                    // registered before a request is sent.
                    IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
                    // 将该app注册到微信
                    api.registerApp("YOUR_WECHAT_APP_ID");
                    // Without the WeChat client no request is sent, and only a toast is shown.
                    if (api.isWXAppInstalled()) {
                        final SendAuth.Req req = new SendAuth.Req();
                        // The snsapi_userinfo scope asks for access to the user's profile. Under
                        // WeChat's OAuth flow, the state value is returned unchanged with the
                        // response.
                        req.scope = "snsapi_userinfo";
                        req.state = "example_app";
                        api.sendReq(req);
                    } else {
                        ToastUtils.show(this, "您还没有安装微信客户端");
                    }
                } else {
                    //弹框提示
                    ToastUtils.show(this, "账号已绑定");
                }
                break;
        }
    }

    //接收绑定成功的通知
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void weChatSucceed(String msgFromRegister) {
        // Runs on the main thread because initData updates views. Both accepted messages rerun
        // initData, which refreshes both statuses; any other string is ignored.
        if ("手机号绑定成功".equals(msgFromRegister)) {
            //更新绑定手机号
            initData();
        } else if ("微信号绑定成功".equals(msgFromRegister)) {
            //更新绑定微信号
            initData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in setupLayout; without it EventBus would keep a reference
        // to the destroyed activity and keep delivering to it.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name must match the one passed to onPageEnd in onPause.
        MobclickAgent.onPageStart("账户绑定");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("账户绑定");
        MobclickAgent.onPause(this);
    }
}
