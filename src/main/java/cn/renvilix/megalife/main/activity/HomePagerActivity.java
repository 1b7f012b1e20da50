/*
 * Builds the main screen and keeps the tab bar and the pager in step. setupLayout checks the
 * stored session first. Without the "isLogin" flag it opens the phone-number screen and finishes.
 * If the stored userUuid differs from the IM client's current user, it logs that user in with the
 * stored tokenUuid. initViews then adds five tabs: each addTab call pairs a fragment with a tab
 * view at the same index, and selectTab moves the pager and marks one tab. An InfoJumpEvent from
 * the EventBus also picks a tab, by its label. initViews must run before any selectTab call,
 * because viewPager is null until then.
 */
package cn.renvilix.megalife.main.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.renvilix.megalife.R;
import cn.renvilix.megalife.base.CommonActivity;
import cn.renvilix.megalife.information.entity.InfoJumpEvent;
import cn.renvilix.megalife.information.view.InfoFragment;
import cn.renvilix.megalife.main.fragment.HomePagerFragment;
import cn.renvilix.megalife.mall.fragment.MallListFragment;
import cn.renvilix.megalife.mypager.fragment.MyPagerFragment;
import cn.renvilix.megalife.report.view.impl.HomePagerReportFragment;
import cn.renvilix.megalife.user.view.impl.InputPhoneNumActivity;
import cn.renvilix.megalife.utils.SpUtils;
import cn.renvilix.megalife.widget.viewpager.NoScrollViewPager;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The main screen: a tab bar over a NoScrollViewPager, one fragment a tab.
 */
public class HomePagerActivity extends CommonActivity {
    /**
     * Index-aligned with tabs: entry i is the page that tab i selects, and addTab appends to both
     * lists together.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<TextView> tabs = new ArrayList<>();
    /**
     * Swiping is turned off in initViews, so the page changes only through selectTab.
     */
    private NoScrollViewPager viewPager;
    private LinearLayout tabBar;

    @Override
    protected void setupLayout() {
        // No session yet: the start leads to the log-in
        if (!(boolean) SpUtils.get(this, "isLogin", false)) {
            startActivity(new Intent(this, InputPhoneNumActivity.class));
            finish();
        } else if (!SpUtils.get(this, "userUuid", "").equals(EMClient.getInstance().getCurrentUser())) {
            // Every log-in leads here: the user's IM account (userUuid) follows, so calls can go out and come in
            EMClient.getInstance().login((String) SpUtils.get(this, "userUuid", ""), (String) SpUtils.get(this, "tokenUuid", ""), new EMCallBack() {
                // Nothing follows a successful IM log-in; the tabs are built whether or not it
                // succeeds.
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(int code, String error) {
                    // A failed IM log-in is only logged and the screen still opens. The next time
                    // this activity is set up, it tries again while the two ids still differ.
                    Log.e("HomePagerActivity", "IM login: " + error);
                }
            });
        }
        setContentView(R.layout.activity_home_pager);
    }

    @Override
    protected void initViews() {
        viewPager = (NoScrollViewPager) findViewById(R.id.home_viewpager);
        tabBar = (LinearLayout) findViewById(R.id.home_tab_bar);
        viewPager.setScrollEnable(false);
        addTab("首页", new HomePagerFragment());
        addTab("报告", HomePagerReportFragment.newInstance());
        addTab("资讯", new InfoFragment());
        addTab("商城", new MallListFragment());
        addTab("我的", new MyPagerFragment());
        // The limit equals the page count, so all five pages stay alive and no tab's fragment is
        // rebuilt when the user switches between tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the instance addTab stored, so position i always shows the fragment
                // paired with tab i.
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        // Tab 0 (首页) starts selected: its view is marked and the first page is shown.
        selectTab(0);
    }

    @Override
    protected void initData() {
        // Subscribes to InfoJumpEvent. onDestroy unregisters, so the bus keeps no reference to a
        // destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** An article page closed itself: show the tab its operation names. */
    @Subscribe
    public void onInfoJump(InfoJumpEvent event) {
        for (int i = 0; i < tabs.size(); i++) {
            // The operation is URL-decoded before it is compared with the labels. An operation
            // that decodes to 商城 selects index 3; with no match, the current tab stays.
            if (tabs.get(i).getText().toString().equals(Uri.decode(event.getOperation()))) {
                selectTab(i);
            }
        }
    }

    private void addTab(String name, Fragment fragment) {
        // The index is read before the add, so the first tab gets 0 and the second gets 1, and the
        // click listener keeps that value.
        final int index = fragments.size();
        fragments.add(fragment);
        TextView tab = (TextView) getLayoutInflater().inflate(R.layout.item_home_tab, tabBar, false);
        tab.setText(name);
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(index);
            }
        });
        tabs.add(tab);
        // The view was inflated with attachToRoot false and is added here in call order, which
        // keeps the bar order equal to the pager order.
        tabBar.addView(tab);
    }

    public void selectTab(int index) {
        viewPager.setCurrentItem(index);
        // Every tab's selected state is reset, so exactly one tab is marked when index is in range
        // and none is marked otherwise.
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setSelected(i == index);
        }
    }
}
