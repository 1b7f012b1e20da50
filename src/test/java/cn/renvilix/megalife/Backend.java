package cn.renvilix.megalife;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.renvilix.megalife.base.MyApp;
import cn.renvilix.megalife.server.Accounts;
import cn.renvilix.megalife.server.StubServer;
import cn.renvilix.megalife.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The stand-in server, started once for all tests, and what tests need to wait on the app. */
public final class Backend {
    private static StubServer server;
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    private Backend() {
    }

    /** Starts the server (once) and points the app at it through the api.server setting. */
    public static synchronized StubServer server() {
        if (server == null) {
            try {
                server = new StubServer().start();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("api.server", server.url());
        }
        return server;
    }

    /**
     * A new account with this mobile on the server, and its session stored the way a log-in stores it.
     * Returns the userUuid.
     */
    public static String logIn(String mobile) {
        Accounts accounts = server().accounts();
        String userUuid = accounts.create(mobile);
        Context context = RuntimeEnvironment.getApplication();
        SpUtils.put(context, "userUuid", userUuid);
        SpUtils.put(context, "tokenUuid", accounts.logIn(userUuid));
        SpUtils.put(context, "isLogin", true);
        SpUtils.put(context, "phoneNum", mobile);
        return userUuid;
    }

    /** Starts a screen as Android would, once its first answers are handled; closeAll ends it. */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        settle();
        return controller.get();
    }

    /** Ends the started screens, newest first, once the last answers are handled. */
    public static void closeAll() {
        settle();
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        opened.clear();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the app's requests are answered and the answers handled (they may send more). */
    public static void settle() {
        okhttp3.Dispatcher dispatcher = MyApp.getHttpClient().dispatcher();
        do {
            waitUntil("the server's answers", () -> dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0);
            shadowOf(Looper.getMainLooper()).idle();
        } while (dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() > 0);
    }

    /** A step taken with the server out of reach, as with no network, once its requests have failed. */
    public static <T> T offline(Supplier<T> step) {
        System.setProperty("api.server", "http://127.0.0.1:1");
        try {
            T result = step.get();
            settle();
            return result;
        } finally {
            System.setProperty("api.server", server().url());
        }
    }

    /** Runs the main looper until the condition holds, within ten seconds. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The texts of the shown TextViews under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
