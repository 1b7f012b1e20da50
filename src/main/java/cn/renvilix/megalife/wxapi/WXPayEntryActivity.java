/*
 * Receives WeChat pay results from the SDK and turns them into toasts and EventBus string events,
 * closing itself each time. onCreate and onNewIntent hand the intent to the SDK, which calls
 * onResp. Only pay-type responses are handled, and codes other than 0, -1 and -2 are ignored.
 */
package cn.renvilix.megalife.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import cn.renvilix.megalife.pay.PayStrings;
import cn.renvilix.megalife.utils.ToastUtils;

import com.umeng.analytics.MobclickAgent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {
    private IWXAPI api = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //输入自己的微信appid
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // getIntent now returns the intent just set, so the new result is handled.
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    /**
     * 0	成功
     * -1	错误
     * -2	用户取消
     */

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            switch (baseResp.errCode) {
                case 0:
                    ToastUtils.show(this, "支付成功");
                    // The success event is posted one second later on the Timer's own thread,
                    // while the activity finishes at once. The task cancels its Timer after
                    // running, so that thread ends.
                    Timer timer = new Timer();
                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(PayStrings.paySuccess);
                            timer.cancel();
                        }
                    };
                    timer.schedule(task, 1000);
                    finish();
                    //回退时去除动画
                    overridePendingTransition(0, 0);
                    break;
                case -1:
                    ToastUtils.show(this, "支付失败");
                    // Listeners tell the outcomes apart by these exact strings.
                    EventBus.getDefault().post("订单支付失败");
                    finish();
                    overridePendingTransition(0, 0);
                    break;
                case -2:
                    // A cancel posts its event without a toast.
                    EventBus.getDefault().post("订单支付取消");
                    finish();
                    overridePendingTransition(0, 0);
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Start and end use the same page name so the analytics library can pair them.
        MobclickAgent.onPageStart("微信支付");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("微信支付");
        MobclickAgent.onPause(this);
    }
}
