/*
 * Shows one reservation's details and acts on its status. initViews reads the reservation id from
 * the launching Intent and the user and token ids from SpUtils. requestReservationDetail then
 * sends them to the server with HttpUtils and fills the bound text views from the parsed
 * ReserDetail, so initViews has to run before initData. The success callback also stores the
 * reservation state, type and IM client id in fields, and these decide both the status image and
 * whether tapping that image starts a video call after the camera, microphone and storage
 * permissions are granted. onViewClicked routes the three bound clicks, showReadingNotice opens a
 * dialog that hosts an AgentWeb page, and onResume/onPause report page start and end to
 * MobclickAgent.
 */
package cn.renvilix.megalife.reservation.view.impl;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.renvilix.megalife.R;
import cn.renvilix.megalife.base.CommonActivity;
import cn.renvilix.megalife.base.RequestCallback;
import cn.renvilix.megalife.im.VideoCallActivity;
import cn.renvilix.megalife.im.IMHelper;
import cn.renvilix.megalife.reservation.entity.ReserDetail;
import cn.renvilix.megalife.utils.JsonUtils;
import cn.renvilix.megalife.utils.HttpUtils;
import cn.renvilix.megalife.utils.MoneyUtils;
import cn.renvilix.megalife.utils.SpUtils;
import cn.renvilix.megalife.widget.CustomDialog;
import cn.renvilix.megalife.widget.DialogUtils;

import com.just.agentweb.AgentWeb;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.List;
import java.util.WeakHashMap;

public class ReserDetailActivity extends CommonActivity{

    /**
     * Set to this activity in initViews so the anonymous callbacks below can pass it to dialogs,
     * permission requests and Intents.
     */
    private Context context;

    /**
     * Read from the "subscribeTaskUuid" Intent extra; it is null if the launcher did not supply
     * that extra.
     */
    private String subscribeUuid;
    private String userUuid;
    private String tokenUuid;
    /**
     * These three stay null until a detail request succeeds with a parsed body, so a tap on the
     * status image before that does nothing, because "4".equals(null) is false.
     */
    private String reservationState;
    private String reservationType;
    private String imClientUserId;
    @BindView(R.id.iv_reserDetail_title_back)
    ImageView ivReserDetailTitleBack;
    @BindView(R.id.tv_reserDetail_title)
    TextView tvReserDetailTitle;
    @BindView(R.id.tv_reserDetailTitle_know)
    TextView tvReserDetailTitleKnow;
    @BindView(R.id.tv_reser_detail_state)
    TextView tvReserDetailState;
    @BindView(R.id.iv_reser_detail_state)
    ImageView ivReserDetailState;
    @BindView(R.id.tv_reserDetail_reportName)
    TextView tvReserDetailReportName;
    @BindView(R.id.tv_reserDetail_username)
    TextView tvReserDetailUsername;
    @BindView(R.id.tv_reserDetail_phone)
    TextView tvReserDetailPhone;
    @BindView(R.id.tv_reserDetail_reserTime)
    TextView tvReserDetailReserTime;
    @BindView(R.id.tv_reserDetail_jieduTime)
    TextView tvReserDetailJieduTime;
    @BindView(R.id.tv_reserDetail_reserPrice)
    TextView tvReserDetailReserPrice;
    @BindView(R.id.tv_reserDetail_reserPay)
    TextView tvReserDetailReserPay;
    @BindView(R.id.tv_reserDetail_jieduType)
    TextView tvReserDetailJieduType;

    @Override
    protected void setupLayout() {
        setContentView(R.layout.activity_reser_detail);
    }

    @Override
    protected void initViews() {
        subscribeUuid = getIntent().getStringExtra("subscribeTaskUuid");
        // The stored values are cast to String, so they must have been saved as strings or the
        // cast throws ClassCastException.
        userUuid =(String)SpUtils.get(this, "userUuid", "");
        tokenUuid = (String)SpUtils.get(this, "tokenUuid", "");

        // Assigned last in initViews; any callback that uses context relies on initViews having
        // run first.
        context = this;
    }

    @Override
    protected void initData() {
        requestReservationDetail();
    }

    /**
     * 网络请求：
     */
    private void requestReservationDetail(){
        WeakHashMap<String,String> parms = new WeakHashMap<>();
        parms.put("userUuid",userUuid);
        parms.put("tokenUuid",tokenUuid);
        parms.put("subscribeTaskUuid",subscribeUuid);

        // Every exit of the callback below (success, failure and error) calls hideLoading, so the
        // loading indicator never stays up after a response.
        showLoading();

        HttpUtils.get("https://api.health-app.example/subscribe/getReservationDetail",parms,new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                ReserDetail reserDetail = JsonUtils.fromJson(result, ReserDetail.class);

                // If parsing yields null, no view is updated and the state fields keep their
                // earlier values, but hideLoading still runs below.
                if(reserDetail!=null){
                    tvReserDetailReportName.setText(reserDetail.getReportName());
                    tvReserDetailUsername.setText(reserDetail.getName());
                    tvReserDetailPhone.setText(reserDetail.getMobile());
                    tvReserDetailReserTime.setText(reserDetail.getReservationDate());

                    // A null or empty reading date shows the waiting-for-expert text instead of a
                    // blank field.
                    if (TextUtils.isEmpty(reserDetail.getReadingDate())){
                        tvReserDetailJieduTime.setText("等待专家解读");
                    }else{
                        tvReserDetailJieduTime.setText(reserDetail.getReadingDate());
                    }

                    tvReserDetailReserPay.setText(reserDetail.getPayType());
                    tvReserDetailJieduType.setText(reserDetail.getReadType());

                    String totalPrice = reserDetail.getPayMoney();
                    // A null or empty price, or exactly "0", shows ￥0.00. Any other string goes
                    // through MoneyUtils.formatPrice and is prefixed with ￥, so a server value of
                    // "0.00" takes that second branch rather than this one.
                    if (TextUtils.isEmpty(totalPrice) || "0".equals(totalPrice)){

                        tvReserDetailReserPrice.setText("￥0.00");

                    }else{

                        tvReserDetailReserPrice.setText(String.format("￥%s", MoneyUtils.formatPrice(totalPrice)));

                    }

                    reservationState = reserDetail.getReservationState();
                    reservationType = reserDetail.getReservationType();
                    imClientUserId = reserDetail.getImClientUserId();

                    // States "1", "2" and "3" share the waiting text and image. State "4" shows
                    // the reading-time-reached text and picks the image by type: "0" gives the
                    // phone image and "1" the video image. Any other state or type leaves the
                    // layout's defaults untouched.
                    if ("1".equals(reservationState) || "3".equals(reservationState) || "2".equals(reservationState)){

                        tvReserDetailState.setText("等待专家解读");
                        ivReserDetailState.setImageResource(R.mipmap.reser_detail_wait);

                    }else if("4".equals(reservationState)){

                        tvReserDetailState.setText("已到解读时间");
                        if ("0".equals(reservationType)){
                            ivReserDetailState.setImageResource(R.mipmap.reser_detail_phone);
                        }else if ("1".equals(reservationType)){
                            ivReserDetailState.setImageResource(R.mipmap.reser_detal_launch_video);
                        }
                    }
                }

                hideLoading();
            }

            @Override
            public void onFailure(String errors) {
                hideLoading();
                // The message dialog appears only when the server returned non-empty error text;
                // otherwise the failure is silent apart from hiding the loader.
                if (!TextUtils.isEmpty(errors)){
                    //处理成功后的失败错误提示
                    DialogUtils.showMessage(context,errors);
                }
            }

            @Override
            public void onError(Exception e) {
                // Exceptions only hide the loader; the user sees no message.
                hideLoading();
            }
        });
    }

    /**
     * One handler serves all three clickable views, dispatching on the view id.
     */
    @OnClick({R.id.iv_reserDetail_title_back, R.id.tv_reserDetailTitle_know, R.id.iv_reser_detail_state})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_reserDetail_title_back:
                finish();
                break;
            case R.id.tv_reserDetailTitle_know:

                showReadingNotice();

                break;
            case R.id.iv_reser_detail_state:
                // The status image can be tapped in every state; startVideoCall checks the state
                // and type itself.
                startVideoCall();
                break;
            default:
                break;
        }
    }

    /**
     * 开启视频通话
     */
    public void startVideoCall() {

        //如果状态为已到解读时间
        if ("4".equals(reservationState)){
            //并且是视频解读
            if ("1".equals(reservationType)){

                // Reached only when the state is "4" and the type is "1". All three permissions
                // are requested together, and the call starts only if every one of them is
                // granted.
                AndPermission.with(context)
                        .requestCode(1003) //配置请求权限码
                        //要请求的权限，请求多个权限用逗号分（,）开
                        .permission(Permission.CAMERA, Permission.MICROPHONE, Permission.STORAGE)
                        .rationale(new RationaleListener() {
                            @Override
                            public void showRequestPermissionRationale(int requestCode, Rationale request) {
                                // Shown when the system asks for a rationale, letting the user
                                // resume or cancel the pending request.
                                AndPermission.rationaleDialog
                                        (context, request)
                                        .show();
                            }
                        })
                        //监听权限授权结果
                        .callback(new PermissionListener() {
                            //提供请求码和请求权限状态，达到精细控制的目的
                            @Override
                            public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {

                                // This 1003 must match the requestCode passed above; if one is
                                // changed without the other, a successful grant never starts the
                                // call.
                                if (requestCode == 1003) {

                                    Intent i = new Intent(context, VideoCallActivity.class);

                                    // The peer id, outgoing direction and video call type are set
                                    // on the IMHelper singleton, not put in the Intent, which
                                    // carries no extras.
                                    IMHelper.getInstance().setPeerName(imClientUserId);   //目标用户的IMCLIENT_ID
                                    IMHelper.getInstance().setIncoming(false);   //当前用户是否是被叫方
                                    IMHelper.getInstance().setCallType(IMHelper.CallType.VIDEO);   //设置参数：通话类型

                                    context.startActivity(i);
                                }
                            }

                            @Override
                            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                                // The settings dialog appears only for permissions the user has
                                // permanently denied; a one-time denial just ends the request with
                                // no feedback.
                                if (AndPermission.hasAlwaysDeniedPermission(context, deniedPermissions)) {
                                    //去设置页获得权限
                                    AndPermission.defaultSettingDialog
                                            (context).setTitle("温馨提示")
                                            .setMessage("请在 -【设置】-【健康助手】-【权限管理】-【相机/麦克风/存储】- 里允许使用！")
                                            .setNegativeButton("我知道了",null)
                                            .setPositiveButton("去设置")
                                            .show();
                                }
                            }
                        })
                        .start();

            }
        }
    }

    /**
     * 展示解读须知
     */
    public void showReadingNotice() {
        // Not cancellable, so the confirm text below is the only way to close the dialog and tear
        // down its web view.
        final CustomDialog dialog = new CustomDialog(this,R.style.BaseDialog,R.layout.report_statement_dialog);

        dialog.setCancelable(false);

        RelativeLayout rlWeb = (RelativeLayout)dialog.findViewById(R.id.layout_web);
        TextView tvSure = (TextView) dialog.findViewById(R.id.tv_statement_know);
        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        // The web view fills layout_web through MATCH_PARENT params, and web_error_layout replaces
        // the page if the main frame fails to load.
        final AgentWeb agentWeb = AgentWeb.with(this)
                .setAgentWebParent( rlWeb,params)
                .useDefaultIndicator()
                .defaultProgressBarColor()
                .setMainFrameErrorView(R.layout.web_error_layout,-1)
                .createAgentWeb()
                .ready()
                .go("https://api.health-app.example/notice/readingNotice.html");


        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The AgentWeb lifecycle is destroyed before the dialog is cancelled, so the web
                // view is released each time the notice is closed.
                agentWeb.getWebLifeCycle().onDestroy();
                dialog.cancel();

            }
        });

        dialog.show();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Page tracking is paired with onPageEnd in onPause, so every resume of this screen counts
        // as one visit to the page named here.
        MobclickAgent.onPageStart("预约详情");
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("预约详情");
        MobclickAgent.onPause(this);
    }
}
