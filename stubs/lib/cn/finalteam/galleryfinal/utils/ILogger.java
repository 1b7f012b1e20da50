// Stand-in for GalleryFinal's ILogger (cn.finalteam.galleryfinal.utils.ILogger).
package cn.finalteam.galleryfinal.utils;

import android.util.Log;

public class ILogger {
    public static void e(Throwable e) {
        Log.e("GalleryFinal", "", e);
    }
}
