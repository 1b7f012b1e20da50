// Stand-in for NewbieGuide (com.app.hubert.library.a = NewbieGuide.Builder), names as called.
package com.app.hubert.library;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class a {
    // One guide page: its highlights, layout, dismissing views and settings.
    static class Page {
        final List<f> highLights = new ArrayList<>();
        int layoutRes;
        int[] clickIds = new int[0];
        boolean everywhereCancelable = true;
        boolean fullScreen;
    }

    final Activity activity;
    String label;
    boolean alwaysShow;
    i listener;
    final List<Page> pages = new ArrayList<>();
    private Page current = new Page();

    a(Activity activity) {
        this.activity = activity;
    }

    /** setLabel: the guide is shown once per label. */
    public a a(String label) {
        this.label = label;
        return this;
    }

    /** addHighLight */
    public a a(View view, f.a_2 type) {
        current.highLights.add(new f(view));
        return this;
    }

    /** setLayoutRes: the page's layout; a tap on one of the ids removes the page. */
    public a a(int layoutRes, int... ids) {
        current.layoutRes = layoutRes;
        current.clickIds = ids;
        return this;
    }

    /** setOnGuideChangedListener */
    public a a(i listener) {
        this.listener = listener;
        return this;
    }

    /** alwaysShow */
    public a b(boolean alwaysShow) {
        this.alwaysShow = alwaysShow;
        return this;
    }

    /** setEveryWhereCancelable: a tap anywhere removes the page. */
    public a a(boolean cancelable) {
        current.everywhereCancelable = cancelable;
        return this;
    }

    /** fullScreen: over the whole window rather than the content area. */
    public a c(boolean fullScreen) {
        current.fullScreen = fullScreen;
        return this;
    }

    /** asPage: ends this page; the next calls describe the next page. */
    public a a() {
        pages.add(current);
        current = new Page();
        return this;
    }

    /** show */
    public b b() {
        if (current.layoutRes != 0 || !current.highLights.isEmpty()) {
            a();
        }
        if (label == null) {
            throw new IllegalArgumentException("the guide needs a label");
        }
        b controller = new b(this);
        controller.show();
        return controller;
    }
}
