/*
 * Shows the informed-consent web page in an AgentWeb view placed inside myWebLayout, under a title
 * bar whose back button steps back through web history before closing. A link whose URL contains a
 * fixed custom-scheme marker opens BindingSampleActivity instead of loading. The activity
 * registers on the default EventBus when its layout is set, finishes itself when one exact success
 * message arrives, and unregisters in onDestroy. Pause, resume and destroy are forwarded to
 * AgentWeb, and page timing is recorded with MobclickAgent.
 */
package cn.renvilix.megalife.report.view.impl;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import butterknife.BindView;

import cn.renvilix.megalife.R;
import cn.renvilix.megalife.base.CommonActivity;
import cn.renvilix.megalife.widget.MyTitleBar;

import com.umeng.analytics.MobclickAgent;
import com.just.agentweb.AgentWeb;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>@Description: 知情同意书</p> 
 */
public class InformedActivity extends CommonActivity{
	@BindView(R.id.mTB_web_title)
	MyTitleBar mTBWebTitle;
	@BindView(R.id.my_web_layout)
	RelativeLayout myWebLayout;
	/**
	 * Null until initData runs, which is why every lifecycle method checks it before forwarding.
	 */
	private AgentWeb agentWeb;
	private WebView webView;

	@Override
	protected void setupLayout() {
		setContentView(R.layout.activity_web);
		EventBus.getDefault().register(this);
	}

	@Override
	protected void initViews() {
		mTBWebTitle.getTitleLeftImage().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// webView stays null until initData has run, so an early tap simply finishes the
				// activity.
				if (webView != null&&webView.canGoBack()){
					webView.goBack();
				}else {
					finish();
				}
			}
		});
		mTBWebTitle.getTitleText().setText("知情同意书");
	}

	@Override
	protected void initData() {
		agentWeb = AgentWeb.with(this)
				.setAgentWebParent(myWebLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))
				.useDefaultIndicator()
				.defaultProgressBarColor()
				.setWebViewClient(webViewClient)
				.setMainFrameErrorView(R.layout.web_error_layout, -1)
				.createAgentWeb()
				.ready()
				.go("http://bound.sample.example/personalCenter/notifyNotes.jsp?appChose=1");
		webView=agentWeb.getWebCreator().get();
	}

	/**
	 * The field initializer runs during construction, so this client already exists when initData
	 * passes it to AgentWeb.
	 */
	protected WebViewClient webViewClient = new WebViewClient() {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// contains() matches the marker anywhere in the URL. Returning true stops the WebView
			// from loading it, so the page stays where it was while BindingSampleActivity opens on
			// top.
			if (url.contains("boundsample://push/bindSampleBox")) {
				Intent intent=new Intent(InformedActivity.this,BindingSampleActivity.class);
				startActivity(intent);
				return true;
			}
			return false;
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// AgentWeb gets the key first, for example to go back in page history. Only keys it does
		// not handle reach the default behaviour.
		if (agentWeb != null&&agentWeb.handleKeyEvent(keyCode,event)) {
			return true;
		}else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Every String posted on the default bus arrives here on the main thread, so finish() runs on
	 * the UI thread. Only the exact success text closes the page, and any other message is
	 * ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void bindingBoxSucceed(String msg) {
		if ("绑定样本盒子成功".equals(msg)) {
			finish();
		}
	}

	@Override
	public void onPause() {
		if (agentWeb != null) {
			agentWeb.getWebLifeCycle().onPause();
		}
		super.onPause();
		MobclickAgent.onPageEnd("知情同意书");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		if (agentWeb != null) {
			agentWeb.getWebLifeCycle().onResume();
		}
		super.onResume();
		MobclickAgent.onPageStart("知情同意书");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onDestroy() {
		if (agentWeb != null) {
			agentWeb.getWebLifeCycle().onDestroy();
		}
		super.onDestroy();
		// This is paired with the register call in setupLayout. Without it, the bus would keep a
		// reference to the finished activity and keep delivering messages to it.
		EventBus.getDefault().unregister(this);
	}
}
