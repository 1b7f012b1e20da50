/*
 * Shows a web page whose address arrives in the stringUrl intent extra, in a scroll-aware WebView
 * with JavaScript and zoom enabled. The title-bar back icon and the back key both step back
 * through the page history first and leave the screen only when no history remains. The page's own
 * title replaces the title text, trimmed to ten characters, and a progress bar tracks loading.
 * Links that carry the reservation push marker open the reservation screen instead of loading.
 */
package cn.renvilix.megalife.report.view.impl;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;

import cn.renvilix.megalife.R;
import cn.renvilix.megalife.base.CommonActivity;
import cn.renvilix.megalife.reservation.view.impl.ReserContentActivity;
import cn.renvilix.megalife.widget.MyTitleBar;
import cn.renvilix.megalife.widget.ScrollWebView;

public class DetailActivity extends CommonActivity implements ScrollWebView.OnScrollChangeListener{

    @BindView(R.id.mTB_detail_title)
    MyTitleBar mTBDetailTitle;
    @BindView(R.id.web_pb)
    ProgressBar webPb;
    @BindView(R.id.detail_webView)
    ScrollWebView webView;

    @Override
    protected void setupLayout() {
        setContentView(R.layout.activity_detail);
    }

    @Override
    protected void initViews() {
        // 返回按钮
        mTBDetailTitle.getTitleLeftImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same history-first rule as onKeyDown, so the icon and the hardware back
                // key behave alike.
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });

        // 设置相关
        WebSettings webSettings = webView.getSettings();
        // 支持JavaScript
        webSettings.setJavaScriptEnabled(true);
        // 支持缩放
        webSettings.setSupportZoom(true);
        // 内置缩放控件
        webSettings.setBuiltInZoomControls(true);
        // UseWideViewport
        webSettings.setUseWideViewPort(true);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);

        webView.setOnScrollChangeListener(this);
    }

    @Override
    protected void initData() {
        // 加载显示
        final String stringUrl = getIntent().getStringExtra("stringUrl");
        // A missing or empty extra loads nothing and leaves the WebView blank.
        if (!TextUtils.isEmpty(stringUrl)) {
            webView.loadUrl(stringUrl);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 拦截返回按钮
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the child views and destroying the WebView releases its resources when the
        // screen closes.
        webView.removeAllViews();
        webView.destroy();
    }

    /**
     * 拦截服务预约链接，跳入服务预约界面
     */
    protected WebViewClient webViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true keeps the WebView from loading the intercepted link and opens the
            // reservation screen instead. Any other link returns false and loads in place.
            if (url.contains("example://push/reservation")) {
                Intent intent = new Intent(DetailActivity.this, ReserContentActivity.class);
                startActivity(intent);
                return true;
            }
            return false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            // Replaces the page body with an error text through a javascript URL, which depends on
            // JavaScript being enabled in initViews.
            view.loadUrl("javascript:document.body.innerHTML=\"" + "Page No Found!" + "\"");

        }
    };
    /**
     * 显示标题为网页title
     */
    protected WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Log.e("flag--", "onReceivedTitle(DetailActivity.java:102)-->>title======================" + title);
            // Stops here if the title bar has no title text view.
            if (mTBDetailTitle.getTitleText() == null) return;

            if (!TextUtils.isEmpty(title)) {
                // 防止标题太长导致显示不下了
                int maxLength = 10;// 判断标题长度
                // A title longer than ten characters keeps its first ten plus an ellipsis, so a
                // 14-character title becomes ten characters followed by three dots.
                if (title.length() > maxLength) {
                    title = title.substring(0, maxLength) + "...";// 大于指定长度部分用...代替
                }

                mTBDetailTitle.getTitleText().setText(title);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            // The bar hides only at exactly 100. Any lower value shows it and sets the progress,
            // so a new load shows it again.
            if (progress == 100) {
                webPb.setVisibility(View.GONE);//加载完网页进度条消失
            } else {
                webPb.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                webPb.setProgress(progress);//设置进度值
            }
        }
    };

    @Override
    public void onScrolling(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

    }

    @Override
    public void onReachTop(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

    }

    @Override
    public void onReachBottom(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

    }
}
