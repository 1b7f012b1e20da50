// Stand-in for NewbieGuide's HighLight (com.app.hubert.library.HighLight): a view whose area the overlay leaves clear.
package com.app.hubert.library;

import android.graphics.RectF;
import android.view.View;

public class HighLight {
    public enum Type {
        RECTANGLE
    }

    private final View view;

    HighLight(View view) {
        this.view = view;
    }

    // The view's rectangle in the coordinates of the given overlay.
    RectF rectIn(View overlay) {
        int[] target = new int[2];
        int[] origin = new int[2];
        view.getLocationInWindow(target);
        overlay.getLocationInWindow(origin);
        float left = target[0] - origin[0];
        float top = target[1] - origin[1];
        return new RectF(left, top, left + view.getWidth(), top + view.getHeight());
    }
}
