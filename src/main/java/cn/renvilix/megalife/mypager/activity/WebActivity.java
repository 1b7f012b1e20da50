/*
 * Shows a web page in an AgentWeb view under a title bar. setupLayout sets the layout and finds
 * the title bar and the container. initViews wires the title's left image to onBackPressed and
 * sets the title from the "title" extra. initData loads the "path" extra into AgentWeb and keeps
 * its WebView so that back can walk the page history.
 */
package cn.renvilix.megalife.mypager.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import cn.renvilix.megalife.R;
import cn.renvilix.megalife.base.CommonActivity;
import cn.renvilix.megalife.widget.MyTitleBar;

import com.just.agentweb.AgentWeb;

/**
 * A titled web page: the extras "title" and "path" (a full URL). Back walks the web history first.
 */
public class WebActivity extends CommonActivity {
    private MyTitleBar mTBWebTitle;
    private RelativeLayout myWebLayout;
    private WebView webView;

    @Override
    protected void setupLayout() {
        setContentView(R.layout.activity_web);
        mTBWebTitle = (MyTitleBar) findViewById(R.id.mTB_web_title);
        myWebLayout = (RelativeLayout) findViewById(R.id.my_web_layout);
    }

    @Override
    protected void initViews() {
        mTBWebTitle.getTitleLeftImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTBWebTitle.getTitleText().setText(getIntent().getStringExtra("title"));
    }

    @Override
    protected void initData() {
        AgentWeb agentWeb = AgentWeb.with(this)
                .setAgentWebParent(myWebLayout, new RelativeLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .defaultProgressBarColor()
                .createAgentWeb()
                .ready()
                .go(getIntent().getStringExtra("path"));
        // Kept so onBackPressed can step through the history. It stays null until initData has
        // run.
        webView = agentWeb.getWebCreator().get();
    }

    @Override
    public void onBackPressed() {
        // The system back key and the title's left image share this path. Each press goes back one
        // page, and the activity finishes only when no history is left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
}
