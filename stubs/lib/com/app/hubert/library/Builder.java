// Stand-in for NewbieGuide's Builder (com.app.hubert.library.Builder).
package com.app.hubert.library;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class Builder {
    // One guide page: its highlights, layout, dismissing views and settings.
    static class Page {
        final List<HighLight> highLights = new ArrayList<>();
        int layoutRes;
        int[] clickIds = new int[0];
        boolean everywhereCancelable = true;
        boolean fullScreen;
    }

    final Activity activity;
    String label;
    boolean alwaysShow;
    OnGuideChangedListener listener;
    final List<Page> pages = new ArrayList<>();
    private Page current = new Page();

    Builder(Activity activity) {
        this.activity = activity;
    }

    /** The guide is shown once per label. */
    public Builder setLabel(String label) {
        this.label = label;
        return this;
    }

    public Builder addHighLight(View view, HighLight.Type type) {
        current.highLights.add(new HighLight(view));
        return this;
    }

    /** The page's layout; a tap on one of the ids removes the page. */
    public Builder setLayoutRes(int layoutRes, int... ids) {
        current.layoutRes = layoutRes;
        current.clickIds = ids;
        return this;
    }

    public Builder setOnGuideChangedListener(OnGuideChangedListener listener) {
        this.listener = listener;
        return this;
    }

    public Builder alwaysShow(boolean alwaysShow) {
        this.alwaysShow = alwaysShow;
        return this;
    }

    /** A tap anywhere removes the page. */
    public Builder setEveryWhereCancelable(boolean cancelable) {
        current.everywhereCancelable = cancelable;
        return this;
    }

    /** Over the whole window rather than the content area. */
    public Builder fullScreen(boolean fullScreen) {
        current.fullScreen = fullScreen;
        return this;
    }

    /** Ends this page; the next calls describe the next page. */
    public Builder asPage() {
        pages.add(current);
        current = new Page();
        return this;
    }

    public Controller show() {
        if (current.layoutRes != 0 || !current.highLights.isEmpty()) {
            asPage();
        }
        if (label == null) {
            throw new IllegalArgumentException("the guide needs a label");
        }
        Controller controller = new Controller(this);
        controller.show();
        return controller;
    }
}
