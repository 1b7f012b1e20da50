/*
 * Walks the home page's information tab: label tabs from the server, paging and refreshing a
 * label's article list, opening an article's web page and that page's links back into the app.
 * openInfoTab logs in, builds HomePagerActivity through a controller kept in a field, taps the tab
 * found by its label text and waits for ten articles under the first label. readFirstArticle also
 * builds InfoDetailActivity from the intent the row tap started. tearDown settles pending answers,
 * then destroys the controllers that were built.
 */
package cn.renvilix.megalife.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import cn.renvilix.megalife.Backend;
import cn.renvilix.megalife.R;
import cn.renvilix.megalife.information.view.InfoDetailActivity;
import cn.renvilix.megalife.main.activity.HomePagerActivity;
import cn.renvilix.megalife.utils.AppUtils;
import cn.renvilix.megalife.utils.SpUtils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class InfoTabTest {
    private ActivityController<HomePagerActivity> home;
    /**
     * Stays null unless readFirstArticle ran; tearDown checks for that.
     */
    private ActivityController<InfoDetailActivity> detail;

    @After
    public void tearDown() {
        Backend.settle();
        if (detail != null) {
            detail.pause().stop().destroy();
        }
        home.pause().stop().destroy();
        // Runs tasks posted during destroy while this test still owns the looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in, starts the app and taps the information tab; returns the label pager. */
    private ViewPager openInfoTab() {
        Backend.logIn("13800000008");
        home = Robolectric.buildActivity(HomePagerActivity.class).setup();
        ViewGroup tabBar = home.get().findViewById(R.id.home_tab_bar);
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            // getText returns a CharSequence, hence contentEquals; every child with this label is
            // clicked.
            if ("资讯".contentEquals(((TextView) tabBar.getChildAt(i)).getText())) {
                tabBar.getChildAt(i).performClick();
            }
        }
        ViewPager labels = home.get().findViewById(R.id.info_viewpager);
        // Checks for a page first, because rows reads child 0, which is absent until the pager has
        // added a page.
        Backend.waitUntil("the first label's articles", () -> labels.getChildCount() > 0 && rows(labels, 0) == 10);
        return labels;
    }

    /** The list of the label page at this position. */
    private static RecyclerView list(ViewPager labels, int position) {
        return labels.getChildAt(position).findViewById(R.id.rv_info);
    }

    private static int rows(ViewPager labels, int position) {
        return list(labels, position).getAdapter().getItemCount();
    }

    @Test
    public void browseArticlesByLabel() {
        ViewPager labels = openInfoTab();
        TabLayout tabs = home.get().findViewById(R.id.info_tabs);
        assertEquals("健康养生", tabs.getTabAt(0).getText());
        assertEquals("基因科普", tabs.getTabAt(1).getText());
        SmartRefreshLayout refresh = labels.getChildAt(0).findViewById(R.id.info_refresh_layout);
        // a load-more that fails for want of a network loses no page
        Backend.offline(refresh::autoLoadmore);
        // The second page takes the first label from 10 to 13 rows.
        refresh.autoLoadmore();
        Backend.waitUntil("the second page", () -> rows(labels, 0) == 13);
        // The second page held 3 rows, fewer than 10, so no further load-more starts.
        assertTrue("no more pages", !refresh.autoLoadmore());
        refresh.autoRefresh();
        // A refresh drops the later page and shows the first 10 again.
        Backend.waitUntil("the first page again", () -> rows(labels, 0) == 10);
        tabs.getTabAt(1).select();
        Backend.waitUntil("the second label's articles", () -> rows(labels, 1) == 3);
    }

    /** Taps the first article and starts the page it asks for. */
    private WebView readFirstArticle() {
        RecyclerView list = list(openInfoTab(), 0);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        detail = Robolectric.buildActivity(InfoDetailActivity.class, intent).setup();
        ViewGroup web = detail.get().findViewById(R.id.info_web_layout);
        // The WebView sits two levels inside the web layout.
        return (WebView) ((ViewGroup) web.getChildAt(0)).getChildAt(0);
    }

    @Test
    public void readAnArticle() {
        WebView page = readFirstArticle();
        // The URL carries the app version, token and user id from SpUtils (empty when unset), and
        // the article id h1.
        assertEquals("https://health.info.example/info/health/1.html?version=" + AppUtils.getVersionName(home.get())
                + "&token=" + SpUtils.get(home.get(), "tokenUuid", "") + "&userUuid=" + SpUtils.get(home.get(), "userUuid", "")
                + "&infoId=h1", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void jumpFromAnArticleShowsTheNamedTab() {
        WebView page = readFirstArticle();
        // a dismiss link that names no tab only closes the page
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "healthy://dismiss?"));
        // A dismiss link naming a tab, encoded, closes the page and switches home to that tab,
        // here index 0.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "healthy://dismiss?" + Uri.encode("首页")));
        // Lets the posted finish and tab switch run before they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(detail.get().isFinishing());
        ViewPager tabs = home.get().findViewById(R.id.home_viewpager);
        assertEquals(0, tabs.getCurrentItem());
    }
}
