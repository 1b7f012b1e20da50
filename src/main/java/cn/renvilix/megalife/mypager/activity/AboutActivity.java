/*
 * Shows an about screen. The title bar's left image closes the activity, the app's version name is
 * written into a text view, and two rows open WebActivity. The CommonActivity base class calls
 * setupLayout, initViews and initData, and initViews dereferences the bound fields, so they must
 * already be bound when it runs. onResume and onPause report the page to MobclickAgent under one
 * fixed page name.
 */
package cn.renvilix.megalife.mypager.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.renvilix.megalife.R;
import cn.renvilix.megalife.base.CommonActivity;
import cn.renvilix.megalife.utils.AppUtils;
import cn.renvilix.megalife.widget.MyTitleBar;

import com.umeng.analytics.MobclickAgent;

public class AboutActivity extends CommonActivity {

    @BindView(R.id.mTB_about_title)
    MyTitleBar mTBAboutTitle;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.my_versionName)
    TextView myVersionName;
    @BindView(R.id.about_mega_layout)
    RelativeLayout aboutMegaLayout;
    @BindView(R.id.about_service_layout)
    RelativeLayout aboutServiceLayout;
    @BindView(R.id.version_layout)
    RelativeLayout versionLayout;

    @Override
    protected void setupLayout() {
        // Inflates the layout that must contain every id named in the BindView annotations above.
        setContentView(R.layout.activity_about);
    }

    @Override
    protected void initViews() {
        //标题栏返回
        mTBAboutTitle.getTitleLeftImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // AppUtils supplies the version string, and it is shown unchanged.
        String versionName = AppUtils.getVersionName(this);
        myVersionName.setText(versionName);
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.version_layout, R.id.about_mega_layout, R.id.about_service_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Both rows pass the same two extra keys, "title" and "path", to WebActivity; only
            // their values differ.
            case R.id.about_mega_layout:
                //关于页面
                Intent megaIntent = new Intent(this, WebActivity.class);
                megaIntent.putExtra("title", "关于示例");
                megaIntent.putExtra("path", "http://203.0.113.10/voices/summary.html");
                startActivity(megaIntent);
                break;
            case R.id.about_service_layout:
                //服务协议
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("title", "服务协议");
                intent.putExtra("path", "http://api.example/userProtocol/user.html");
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart and onPageEnd bracket the time the page is visible, so the page name here
        // must match the one in onPause.
        MobclickAgent.onPageStart("关于");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("关于");
        MobclickAgent.onPause(this);
    }
}
