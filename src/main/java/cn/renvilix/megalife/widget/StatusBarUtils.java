/*
 * Colours the activity's status bar on Lollipop and later; on older versions both calls do
 * nothing. setStatusBar applies white.
 */
package cn.renvilix.megalife.widget;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.WindowManager;

/**
 * Status bar colour. The app's default is a white bar.
 */
public class StatusBarUtils {

    public static void setStatusBar(Activity activity) {
        setStatusBarColor(activity, Color.WHITE);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The window must draw the system bar backgrounds for the colour set on the next line
            // to show.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
