// Stand-in for NewbieGuide's Controller (com.app.hubert.library.Controller): shows the pages one by one over the
// activity (dimmed, highlights left clear) and remembers the label in SharedPreferences.
package com.app.hubert.library;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Shows the pages in order over the activity, and marks the label as shown before the first page
 * appears. Each page is removed only by a tap on the overlay or on one of its click ids. Unlike
 * NewbieGuide, which also offers circle, oval and rounded shapes, every highlight is cut out as a
 * plain rectangle around its view.
 */
public class Controller {
    private static final String PREFS_NAME = "NewbieGuide";
    private static final int BACKGROUND = 0xb2000000;

    private final Builder builder;
    private int index = -1;
    private FrameLayout overlay;

    Controller(Builder builder) {
        this.builder = builder;
    }

    void show() {
        SharedPreferences prefs = builder.activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (builder.pages.isEmpty() || (!builder.alwaysShow && prefs.getBoolean(builder.label, false))) {
            return;
        }
        prefs.edit().putBoolean(builder.label, true).apply();
        showPage(0);
        if (builder.listener != null) {
            builder.listener.onShowed(this);
        }
    }

    private void showPage(int pageIndex) {
        index = pageIndex;
        final Builder.Page page = builder.pages.get(pageIndex);
        overlay = new FrameLayout(builder.activity) {
            private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            private final Path path = new Path();

            @Override
            protected void onDraw(Canvas canvas) {
                path.reset();
                path.setFillType(Path.FillType.EVEN_ODD);
                path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
                for (HighLight highLight : page.highLights) {
                    path.addRect(highLight.rectIn(this), Path.Direction.CW);
                }
                paint.setColor(BACKGROUND);
                canvas.drawPath(path, paint);
            }
        };
        overlay.setWillNotDraw(false);
        // Takes every touch, so nothing under the guide is reached.
        overlay.setClickable(true);
        View.OnClickListener next = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removePage();
            }
        };
        if (page.everywhereCancelable) {
            overlay.setOnClickListener(next);
        }
        if (page.layoutRes != 0) {
            View content = LayoutInflater.from(builder.activity).inflate(page.layoutRes, overlay, false);
            overlay.addView(content);
            for (int id : page.clickIds) {
                View target = content.findViewById(id);
                if (target != null) {
                    target.setOnClickListener(next);
                }
            }
        }
        ViewGroup parent = page.fullScreen
                ? (ViewGroup) builder.activity.getWindow().getDecorView()
                : (ViewGroup) builder.activity.findViewById(android.R.id.content);
        parent.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    // Removes the shown page; shows the next one, or tells the listener the guide is gone.
    private void removePage() {
        if (overlay == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) overlay.getParent();
        if (parent != null) {
            parent.removeView(overlay);
        }
        overlay = null;
        if (index + 1 < builder.pages.size()) {
            showPage(index + 1);
        } else if (builder.listener != null) {
            builder.listener.onRemoved(this);
        }
    }
}
