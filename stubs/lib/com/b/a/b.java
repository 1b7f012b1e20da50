// Stand-in for the analytics agent (com.b.a.b, UMeng MobclickAgent as the app calls it): page, session and
// event statistics go to no service, so every call does nothing.
package com.b.a;

import android.content.Context;

import java.util.Map;

public class b {
    /** Page start. */
    public static void a(String page) {
    }

    /** Page end. */
    public static void b(String page) {
    }

    /** Session resume. */
    public static void b(Context context) {
    }

    /** Session pause. */
    public static void a(Context context) {
    }

    /** Custom event. */
    public static void a(Context context, String eventId, Map<String, String> attributes) {
    }
}
