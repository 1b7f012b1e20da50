/*
 * Small device lookups: the display width in pixels, the Settings.Secure ANDROID_ID read through
 * the application context from MyApp, and Build.MODEL.
 */
package cn.renvilix.megalife.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import cn.renvilix.megalife.base.MyApp;

public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        // Width in pixels for the current orientation, so it changes on rotation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static String getDeviceId() {
        // Read through MyApp's application context, so this needs no Context argument.
        return Settings.Secure.getString(MyApp.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceModel(Context context) {
        return Build.MODEL;
    }
}
