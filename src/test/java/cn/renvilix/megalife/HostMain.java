/*
 * Runs one Robolectric test method through JUnitCore from a plain main, so the app can start on
 * the host JVM. Entry.run stores a logged-in session through Backend, which also starts the stub
 * server. It then launches HomePagerActivity with a launcher intent and idles the main looper for
 * three seconds. Finally it prints the texts that are really on screen and renders the decor view
 * to a PNG. The process exit code reflects the test result.
 */
package cn.renvilix.megalife;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import cn.renvilix.megalife.main.activity.HomePagerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start under Robolectric: the stand-in server, then MyApp and the launcher activity. Prints the
 * texts on the screen and writes target/screenshots/start.png.
 * Run: mvn test-compile exec:exec@host
 */
public class HostMain {

    public static void main(String[] args) {
        // Set before the run below, while Robolectric has not yet been set up.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // Request.method limits the run to Entry.run alone.
        Result result = new JUnitCore().run(Request.method(Entry.class, "run"));
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.out.println("HostMain: " + (result.wasSuccessful() ? "done" : "FAILED"));
        // Robolectric's main-looper thread is not a daemon and never ends.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * The qualifiers give a 360×640dp screen at xhdpi, so the decor view and screenshot are
     * 720×1280 px.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Entry {
        @Test
        public void run() throws Exception {
            // a stored session, so the start shows the main screen (without one it leads to the log-in)
            Backend.logIn("13800000001");
            // An ACTION_MAIN/LAUNCHER intent as a home-screen tap would send, addressed explicitly
            // to HomePagerActivity.
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName("cn.renvilix.megalife", HomePagerActivity.class.getName());
            // setup() takes the activity through create, start, resume and visible. The controller
            // is not added to Backend's list, so closeAll would not end this activity.
            Activity activity = Robolectric.buildActivity(HomePagerActivity.class, launch).setup().get();
            // let the first answers and pictures arrive
            long until = System.currentTimeMillis() + 3000;
            // The condition only turns true after the three seconds, while waitUntil idles the
            // main looper between checks. Three seconds is well inside its ten-second limit, so
            // this wait does not time out.
            Backend.waitUntil("the start", () -> System.currentTimeMillis() > until);
            View decor = activity.getWindow().getDecorView();
            List<String> onScreen = new ArrayList<>();
            // Backend.texts gives the texts of visible TextViews. A text is kept only if some view
            // whose text contains it, case-insensitively as FIND_VIEWS_WITH_TEXT matches, has a
            // non-empty visible rectangle on screen.
            for (String text : Backend.texts(decor)) {
                ArrayList<View> views = new ArrayList<>();
                decor.findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
                if (views.stream().anyMatch(v -> v.getGlobalVisibleRect(new Rect()))) {
                    onScreen.add(text);
                }
            }
            System.out.println("Screen " + activity.getClass().getSimpleName() + ": " + onScreen);
            // The bitmap matches the decor size. With NATIVE graphics mode, draw produces real
            // pixels.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File out = new File("target/screenshots/start.png");
            // The path is relative to the working directory; mkdirs creates target/screenshots
            // when it is missing.
            out.getParentFile().mkdirs();
            try (OutputStream os = new FileOutputStream(out)) {
                // A false return from compress fails the run, which then exits with code 1.
                assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, os));
            }
            System.out.println("Screenshot: " + out.getAbsolutePath());
        }
    }
}
