/*
 * Shows one report page in an embedded AgentWeb browser and, below it, a reservation-state bar
 * whose content comes from a server request. setupLayout sets the layout and registers for
 * EventBus. initViews reads the report URL from the intent and the user, token and report ids from
 * SpUtils, and shows a disclaimer once per report. initData depends on those values to load the
 * page and request the reservation state. The actionState and subscribeTaskUuid from that request
 * stay in fields and decide where a tap on the bar leads. A reservation-success message on
 * EventBus repeats the request, and the lifecycle methods forward pause, resume and destroy to
 * AgentWeb and record page timing for analytics.
 */
package cn.renvilix.megalife.report.view.impl;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.renvilix.megalife.R;
import cn.renvilix.megalife.base.CommonActivity;
import cn.renvilix.megalife.base.RequestCallback;
import cn.renvilix.megalife.reservation.view.impl.ReserDetailActivity;
import cn.renvilix.megalife.reservation.view.impl.ReserTypeChoseActivity;
import cn.renvilix.megalife.utils.HttpUtils;
import cn.renvilix.megalife.utils.SpUtils;
import cn.renvilix.megalife.widget.MyTitleBar;
import cn.renvilix.megalife.widget.CustomDialog;

import com.umeng.analytics.MobclickAgent;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.ChromeClientCallbackManager;

import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportDetailActivity extends CommonActivity {
    /**
     * Stays null when the intent carries no URL, which is why onKeyDown and the lifecycle methods
     * check it before use.
     */
    private AgentWeb agentWeb;
    @BindView(R.id.web_layout)
    RelativeLayout webLayout;
    @BindView(R.id.mTB_reportDetail_title)
    MyTitleBar mTBReportDetailTitle;
    /**
     * actionState and subscribeTaskUuid are written by fetchReservationState and read by
     * onViewClicked; both are null until a response arrives.
     */
    private String url, userUuid, tokenUuid, reportUuid,subscribeTaskUuid,actionState;
    /**
     * The WebView inside agentWeb, which the title-bar back arrow uses to step through page
     * history; null when no URL was given.
     */
    private WebView webView;
    /**
     * The full, untruncated page title from titleCallback, used as the analytics page name once it
     * is known.
     */
    private String pageTitle;
    @BindView(R.id.order_state_layout)
    LinearLayout orderStateLayout;
    @BindView(R.id.iv_order_state)
    ImageView ivOrderState;
    @BindView(R.id.tv_order_state)
    TextView tvOrderState;

    @Override
    protected void setupLayout() {
        setContentView(R.layout.activity_report_detail);
        // Paired with unregister in onDestroy; submitAssessSucceed only receives events while
        // registered.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void initViews() {
        url = getIntent().getStringExtra("stringUrl");
        reportUuid = (String) SpUtils.get(this,"reportUuid","");
        userUuid = (String) SpUtils.get(this, "userUuid", "");
        tokenUuid = (String) SpUtils.get(this, "tokenUuid", "");
        mTBReportDetailTitle.getTitleLeftImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps back through web history first, and closes the screen only when there is
                // no history left or no page was loaded.
                if (webView!=null&& webView.canGoBack()){
                    webView.goBack();
                }else {
                    finish();
                }

            }
        });
        // The report's own uuid is the preference key, so the disclaimer shows for each report
        // until its acknowledge button stores a value under that key.
        if (TextUtils.isEmpty((String) SpUtils.get(this, reportUuid,""))){
            showDisclaimerDialog();
        }
    }

    @Override
    protected void initData() {
        //加载报告页面
        if (!TextUtils.isEmpty(url)) {
            // When the URL is empty nothing is loaded, and agentWeb and webView stay null.
            agentWeb = AgentWeb.with(this).setAgentWebParent(webLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))
                    .useDefaultIndicator()
                    .defaultProgressBarColor()
                    .setWebViewClient(webViewClient)
                    .setReceivedTitleCallback(titleCallback)
                    .setMainFrameErrorView(R.layout.web_error_layout, -1)
                    .createAgentWeb()
                    .ready()
                    .go(url);
            webView = agentWeb.getWebCreator().get();
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setUseWideViewPort(true);


        }
        //获取预约状态数据;
        fetchReservationState();




    }
    /**
     * Posts the user, token and report ids and maps the returned actionState onto the bar. 1 shows
     * the booking button with its icon. 2, 3 and 4 show status text without the icon. 5 hides the
     * bar. Any other value leaves the bar as it was.
     */
    private void fetchReservationState() {
        WeakHashMap<String, String> params = new WeakHashMap<>();
        params.put("userUuid", userUuid);
        params.put("tokenUuid", tokenUuid);
        params.put("reportUuid", reportUuid);
        HttpUtils.post("https://app.api.genereport.example/subscribe/getReservationAction", params, new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    // getString throws when actionState is missing; the catch below then leaves
                    // the bar untouched, and actionState keeps its earlier value.
                    actionState = jsonObject.getString("actionState");
                    if ("1".equals(actionState)){
                        //显示“预约专家解读”按钮
                        orderStateLayout.setVisibility(View.VISIBLE);
                        ivOrderState.setVisibility(View.VISIBLE);
                        ivOrderState.setImageResource(R.mipmap.report_detail_reser);
                        tvOrderState.setText("预约专家解读");
                    }else if ("2".equals(actionState)){
                        //显示“等待专家解读”
                        orderStateLayout.setVisibility(View.VISIBLE);
                        ivOrderState.setVisibility(View.GONE);
                        tvOrderState.setText("等待专家解读");
                    }else if ("3".equals(actionState)){
                        //显示“已到解读时间”
                        orderStateLayout.setVisibility(View.VISIBLE);
                        ivOrderState.setVisibility(View.GONE);
                        tvOrderState.setText("已到解读时间");
                    }else if ("4".equals(actionState)){
                        //显示已预约解读
                        orderStateLayout.setVisibility(View.VISIBLE);
                        ivOrderState.setVisibility(View.GONE);
                        tvOrderState.setText("已经预约解读");
                    }else if ("5".equals(actionState)){
                        //不显示“预约专家解读”按钮
                        orderStateLayout.setVisibility(View.GONE);
                    }
                    // Overwritten only when the key is present, so a response without it keeps the
                    // uuid from an earlier call.
                    if (jsonObject.has("subscribeTaskUuid")){
                        subscribeTaskUuid = jsonObject.getString("subscribeTaskUuid");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String msg) {
                // Any failed request hides the bar, but actionState keeps its last value.
                orderStateLayout.setVisibility(View.GONE);

            }

            @Override
            public void onError(Exception e) {
                orderStateLayout.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Only states 1, 2 and 3 lead anywhere. 1 opens the reservation type choice, and 2 and 3 open
     * the reservation details; each passes subscribeTaskUuid. State 4, state 5 or a null state
     * does nothing.
     */
    @OnClick({R.id.order_state_layout})
    public void onViewClicked() {
        if ("1".equals(actionState) ){
            Intent intent = new Intent(this, ReserTypeChoseActivity.class);
            intent.putExtra("subscribeTaskUuid", subscribeTaskUuid);
            startActivity(intent);
        }else if ("3".equals(actionState) || "2".equals(actionState) ){
            Intent intent = new Intent(this, ReserDetailActivity.class);
            intent.putExtra("subscribeTaskUuid", subscribeTaskUuid);
            startActivity(intent);
        }
    }

    /**
     * The dialog can't be dismissed by back or by tapping outside. Its only exit is the
     * acknowledge button, which records the acknowledgement under reportUuid and then closes it.
     */
    public void showDisclaimerDialog() {
        final Dialog dialog = new CustomDialog(this, R.style.BaseDialog, R.layout.report_statement_dialog);//创建Dialog并设置样式主题
        dialog.setCancelable(false);//不能取消弹出框
        RelativeLayout layout_web = (RelativeLayout) dialog.findViewById(R.id.layout_web);
        TextView tvKnow = (TextView) dialog.findViewById(R.id.tv_statement_know);
        // A second AgentWeb instance loads the disclaimer page inside the dialog; it isn't kept in
        // a field, so the lifecycle forwarding below doesn't reach it.
        AgentWeb.with(this).setAgentWebParent(layout_web, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .defaultProgressBarColor()
                .setMainFrameErrorView(R.layout.web_error_layout, -1)
                .createAgentWeb()
                .ready()
                .go("https://app.api.genereport.example/disclaimer.html");

        tvKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpUtils.put(ReportDetailActivity.this, reportUuid, reportUuid);
                dialog.cancel();
            }
        });
        dialog.show();
    }


    protected WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Links that contain the custom reservation scheme are consumed here and never loaded;
            // every other URL is left to the WebView.
            if (url.contains("megalife://push/reservation")) {
                return true;
            } else {
                return false;
            }

        }
    };

    protected ChromeClientCallbackManager.ReceivedTitleCallback titleCallback = new ChromeClientCallbackManager.ReceivedTitleCallback() {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // For example, a 14-character title is stored whole in pageTitle, while the bar shows
            // its first 10 characters followed by three dots. An empty title changes neither.
            if (mTBReportDetailTitle.getTitleText() != null) {
                if (!TextUtils.isEmpty(title)) {
                    pageTitle = title;
                    if (title.length() > 10) {
                        title = title.substring(0, 10) + "...";
                    }
                    mTBReportDetailTitle.getTitleText().setText(title);
                }
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // AgentWeb gets the key first; only keys it doesn't handle, or every key when no page was
        // loaded, reach the default activity behaviour.
        if (agentWeb == null || !agentWeb.handleKeyEvent(keyCode, event)) {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    public void onPause() {
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
        // Uses the same naming rule as onResume, so a start and an end recorded with the same
        // pageTitle share a name; before any title arrives both use the fixed label.
        if (TextUtils.isEmpty(pageTitle)) {
            MobclickAgent.onPageEnd("报告详情页");
        } else {
            MobclickAgent.onPageEnd(pageTitle);
        }
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onResume();
        }
        super.onResume();
        if (TextUtils.isEmpty(pageTitle)) {
            MobclickAgent.onPageStart("报告详情页");
        } else {
            MobclickAgent.onPageStart(pageTitle);
        }
        MobclickAgent.onResume(this);
    }

    @Override
    public void onDestroy() {
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onDestroy();
        }
        // Balances the register call in setupLayout.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void submitAssessSucceed(String s) {
        // Only the reservation-success message triggers a refresh; other String events on the bus
        // are ignored. The subscriber runs on the main thread because it ends up changing views.
        if ("预约解读成功".equals(s)){
            fetchReservationState();

        }
    }


}
