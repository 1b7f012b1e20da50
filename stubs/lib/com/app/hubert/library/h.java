// Stand-in for NewbieGuide (com.app.hubert.library.h = NewbieGuide), names as the app calls them.
package com.app.hubert.library;

import android.app.Activity;

public class h {
    /** with(Activity) */
    public static a a(Activity activity) {
        return new a(activity);
    }
}
