/*
 * Checks the home tab of HomePagerActivity: banner slides from the server, the first-start guide,
 * a tile's toast, where a slide leads, and a banner answer that arrives after its fragment is
 * gone. startAndWaitForSlides logs in, builds the activity through a controller kept for tearDown,
 * and waits until the banner's inner group holds pictures. tearDown settles pending answers before
 * destroying, then idles the main looper.
 */
package cn.renvilix.megalife.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import cn.renvilix.megalife.Backend;
import cn.renvilix.megalife.R;
import cn.renvilix.megalife.main.activity.HomePagerActivity;
import cn.renvilix.megalife.main.fragment.HomePagerFragment;
import cn.renvilix.megalife.mypager.activity.WebActivity;
import cn.renvilix.megalife.server.StubServer;

import com.google.gson.JsonParser;

import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    /**
     * Null if a test never started the activity; tearDown checks for that.
     */
    private ActivityController<HomePagerActivity> controller;

    private ViewGroup startAndWaitForSlides() {
        Backend.logIn("13800000001");
        controller = Robolectric.buildActivity(HomePagerActivity.class).setup();
        ViewGroup banner = controller.get().findViewById(R.id.homePage_banner);
        // the banner's first child holds one picture per slide
        Backend.waitUntil("the slides", () -> ((ViewGroup) banner.getChildAt(0)).getChildCount() > 0);
        return (ViewGroup) banner.getChildAt(0);
    }

    @After
    public void tearDown() {
        Backend.settle();
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startShowsTheServersSlides() {
        ViewGroup slides = startAndWaitForSlides();
        // One picture for each seeded banner.
        assertEquals(Backend.server().seedSize("banners"), slides.getChildCount());
    }

    @Test
    public void guideShowsOnTheFirstStartOnly() {
        startAndWaitForSlides();
        // Looked up in the whole window rather than the content view.
        View guide = controller.get().getWindow().getDecorView().findViewById(R.id.textView);
        assertTrue(guide.isShown());
        controller.pause().stop().destroy();
        // A second start in the same test finds the guide already seen and shows none.
        controller = Robolectric.buildActivity(HomePagerActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(controller.get().getWindow().getDecorView().findViewById(R.id.textView));
    }

    @Test
    public void reservationTileShowsItsToast() {
        startAndWaitForSlides();
        controller.get().findViewById(R.id.reservation_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("正在开发中。。。", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingASlideOpensItsPage() {
        ViewGroup slides = startAndWaitForSlides();
        // The second slide opens WebActivity with its title and a page path.
        slides.getChildAt(1).performClick();
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("健康报告解读", intent.getStringExtra("title"));
        assertTrue(intent.getStringExtra("path").endsWith("/pages/reading.html"));
    }

    @Test
    public void slidesThatArriveAfterTheTabClosedAreDropped() throws Exception {
        // Holds the late server's answer until the host activity is destroyed.
        CountDownLatch closed = new CountDownLatch(1);
        StubServer late = new StubServer().start();
        late.route("/home/homebanner", request -> {
            try {
                closed.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return new JsonParser().parse("[{\"title\": \"基因检测\", \"pictureUrl\": \"{server}/files/banner1.png\"}]");
        });
        // Points the fragment's request at the late server. The property is restored right after
        // the fragment is added, so other requests go to the shared server.
        System.setProperty("api.server", late.url());
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomePagerFragment()).commitNow();
        System.setProperty("api.server", Backend.server().url());
        // The fragment goes away while its request is still waiting.
        host.pause().stop().destroy();
        closed.countDown();
        // With no assertions, the test passes if the late answer is handled without throwing once
        // it arrives.
        Backend.settle();
        // Stopped after settling, so the held request is answered first.
        late.stop();
    }
}
