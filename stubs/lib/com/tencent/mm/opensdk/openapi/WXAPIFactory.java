// Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk): no WeChat app behind it. sendReq answers at once
// the way WeChat does, by starting the app's wxapi.WXEntryActivity (sign-in) or wxapi.WXPayEntryActivity
// (pay) with the answer in the Intent; handleIntent hands it to onResp. Sign-in answers ERR_AUTH_DENIED and
// pay ERR_USER_CANCEL (unpaid), unless a test set the next answer with setNextAuthCode / setNextPayErrCode.
package com.tencent.mm.opensdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

public class WXAPIFactory {
    private static final String EXTRA_TYPE = "wx_command_type";
    private static final String EXTRA_ERR_CODE = "wx_err_code";
    private static final String EXTRA_CODE = "wx_auth_code";
    private static final String EXTRA_STATE = "wx_auth_state";

    private static String nextAuthCode;
    private static Integer nextPayErrCode;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new WXApi(context);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new WXApi(context);
    }

    /** Test hook: the next sign-in is granted with this auth code. */
    public static void setNextAuthCode(String code) {
        nextAuthCode = code;
    }

    /** Test hook: the next payment answers this errCode (0 = paid, -1 = failed). */
    public static void setNextPayErrCode(int errCode) {
        nextPayErrCode = errCode;
    }

    private static class WXApi implements IWXAPI {
        private final Context context;

        WXApi(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_TYPE, req.getType());
            String entry;
            if (req instanceof SendAuth.Req) {
                entry = ".wxapi.WXEntryActivity";
                if (nextAuthCode != null) {
                    intent.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
                    intent.putExtra(EXTRA_CODE, nextAuthCode);
                } else {
                    intent.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_AUTH_DENIED);
                }
                intent.putExtra(EXTRA_STATE, ((SendAuth.Req) req).state);
                nextAuthCode = null;
            } else if (req instanceof PayReq) {
                entry = ".wxapi.WXPayEntryActivity";
                intent.putExtra(EXTRA_ERR_CODE, nextPayErrCode != null ? nextPayErrCode : BaseResp.ErrCode.ERR_USER_CANCEL);
                nextPayErrCode = null;
            } else {
                return false;
            }
            intent.setClassName(context.getPackageName(), context.getPackageName() + entry);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
                return false;
            }
            BaseResp resp;
            if (intent.getIntExtra(EXTRA_TYPE, 0) == ConstantsAPI.COMMAND_SENDAUTH) {
                SendAuth.Resp authResp = new SendAuth.Resp();
                authResp.code = intent.getStringExtra(EXTRA_CODE);
                authResp.state = intent.getStringExtra(EXTRA_STATE);
                resp = authResp;
            } else {
                resp = new PayResp();
            }
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
            handler.onResp(resp);
            return true;
        }
    }
}
