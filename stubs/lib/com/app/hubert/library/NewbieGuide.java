// Stand-in for NewbieGuide (com.app.hubert.library.NewbieGuide).
package com.app.hubert.library;

import android.app.Activity;

public class NewbieGuide {
    public static Builder with(Activity activity) {
        return new Builder(activity);
    }
}
