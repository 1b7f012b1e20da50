/*
 * Shows one article in an AgentWeb page. The page URL is built from the intent extras set by
 * InfoArticleAdapter, the saved user and token values, and the app version. initViews stores these
 * values and wires the back arrow, and initData relies on them to build the URL. The web view is
 * created only when a path is present, so agentWeb and webView can stay null, and every later use
 * checks for that. Lifecycle callbacks forward pause, resume and destroy to the web view and
 * report page timing to analytics. The web client closes the screen when the page requests a
 * dismiss link.
 */
package cn.renvilix.megalife.information.view;

import android.content.Intent;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import butterknife.BindView;

import cn.renvilix.megalife.R;
import cn.renvilix.megalife.base.CommonActivity;
import cn.renvilix.megalife.information.entity.InfoJumpEvent;
import cn.renvilix.megalife.utils.AppUtils;
import cn.renvilix.megalife.utils.SpUtils;
import cn.renvilix.megalife.widget.MyTitleBar;

import com.umeng.analytics.MobclickAgent;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.ChromeClientCallbackManager;

import org.greenrobot.eventbus.EventBus;

public class InfoDetailActivity extends CommonActivity {
    @BindView(R.id.mTB_webInfo_title)
    MyTitleBar mTBWebInfoTitle;
    @BindView(R.id.info_web_layout)
    RelativeLayout infoWebLayout;

    /**
     * Read from intent extras, so either is null if the launcher left it out.
     */
    private String articlePath, articleId;
    /**
     * Read with an empty-string default and sent as query parameters.
     */
    private String userUuid, tokenUuid, appVersion;
    private AgentWeb agentWeb;
    private WebView webView;

    @Override
    protected void setupLayout() {
        setContentView(R.layout.activity_info_detail);
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        articlePath = intent.getStringExtra("infoPath");
        articleId = intent.getStringExtra("infoId");
        userUuid = (String) SpUtils.get(InfoDetailActivity.this, "userUuid", "");
        tokenUuid = (String) SpUtils.get(InfoDetailActivity.this, "tokenUuid", "");
        appVersion = AppUtils.getVersionName(InfoDetailActivity.this);
        // The back arrow first steps back through in-page history. It closes the screen only when
        // there is no history or the web view was never created.
        mTBWebInfoTitle.getTitleLeftImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Without a path no page is loaded and agentWeb stays null.
        if (!TextUtils.isEmpty(articlePath)) {
            StringBuilder sb = new StringBuilder();
            // StringBuilder appends a null value as the text "null", so a missing id produces
            // infoId=null in the query.
            sb.append("https://health.info.example").append(articlePath)
                    .append("?version=").append(appVersion)
                    .append("&token=").append(tokenUuid)
                    .append("&userUuid=").append(userUuid)
                    .append("&infoId=").append(articleId);
            String url = sb.toString();
            agentWeb = AgentWeb.with(InfoDetailActivity.this)
                    .setAgentWebParent(infoWebLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))
                    .useDefaultIndicator()
                    .defaultProgressBarColor()
                    .setWebViewClient(webViewClient)
                    .setReceivedTitleCallback(titleCallback)
                    .setMainFrameErrorView(R.layout.web_error_layout, -1)
                    .createAgentWeb()
                    .ready()
                    .go(url);
            // Kept so the back arrow can check and walk the page history.
            webView = agentWeb.getWebCreator().get();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // AgentWeb gets the key first, for example back to go through page history. Only keys it
        // does not consume reach the activity.
        if (agentWeb != null && agentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        if (agentWeb != null) {
            // The web view is paused before super, matching onResume, which resumes it before
            // super.
            agentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
        // Ends the analytics page timing begun by onPageStart in onResume, under the same page
        // name.
        MobclickAgent.onPageEnd("资讯详情页");
        MobclickAgent.onPause(InfoDetailActivity.this);
    }

    @Override
    public void onResume() {
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onResume();
        }
        super.onResume();
        MobclickAgent.onPageStart("资讯详情页");
        MobclickAgent.onResume(InfoDetailActivity.this);
    }

    @Override
    public void onDestroy() {
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroy();
    }

    /**
     * A field initializer, so the client already exists when initData passes it to AgentWeb.
     */
    protected WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean isIntercepted = false;
            // The page asks to close itself; the query part is forwarded as a jump event
            if (url.contains("healthy://dismiss?")) {
                // A limit of -1 keeps trailing empty parts, so index 1 always exists once the
                // marker matched. For a URL ending in dismiss?op=a, operation is "op=a"; any text
                // after a second ? is dropped.
                String[] strArray = url.split("\\?", -1);
                String operation = strArray[1];
                EventBus.getDefault().post(new InfoJumpEvent(operation));
                finish();
                // Returning true stops the WebView from trying to load the custom-scheme link
                // itself.
                isIntercepted = true;
            }
            return isIntercepted;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load instead of proceeding with it.
            handler.cancel();
        }
    };

    protected ChromeClientCallbackManager.ReceivedTitleCallback titleCallback = new ChromeClientCallbackManager.ReceivedTitleCallback() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (mTBWebInfoTitle.getTitleText() != null && !TextUtils.isEmpty(title)) {
                // A title longer than 16 characters keeps its first 16 plus "...", so a
                // 20-character title shows as 19 characters.
                if (title.length() > 16) {
                    title = title.substring(0, 16) + "...";
                }
                mTBWebInfoTitle.getTitleText().setText(title);
            }
        }
    };
}
