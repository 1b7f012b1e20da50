/*
 * Reads the app's own package data: the version name, the version code as text, and the CHANNEL
 * value in the manifest meta-data. Lookups of this package's info go through packageInfo.
 */
package cn.renvilix.megalife.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppUtils {

    public static String getVersionName(Context context) {
        return packageInfo(context).versionName;
    }

    public static String getVersionCode(Context context) {
        // versionCode is an int. It is turned into text, e.g. 12 becomes "12".
        return String.valueOf(packageInfo(context).versionCode);
    }

    /**
     * The CHANNEL meta-data of the manifest.
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A manifest with no meta-data block, or no CHANNEL key, gives "".
            return info.metaData == null ? "" : info.metaData.getString("CHANNEL", "");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The app always finds its own package, so this checked exception is turned into an
            // unchecked one.
            throw new IllegalStateException(e);
        }
    }
}
