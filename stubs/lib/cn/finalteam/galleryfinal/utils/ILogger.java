// Stand-in for GalleryFinal (cn.finalteam.galleryfinal.d.a_2 = utils.ILogger), names as called.
package cn.finalteam.galleryfinal.d;

import android.util.Log;

public class a_2 {
    /** e(Throwable) */
    public static void a(Throwable e) {
        Log.e("GalleryFinal", "", e);
    }
}
