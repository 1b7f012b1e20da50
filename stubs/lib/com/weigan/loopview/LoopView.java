// Stand-in for LoopView (com.weigan.loopview): a wheel of text items scrolled by dragging; settles on the nearest item.
package com.weigan.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class LoopView extends View {
    private static final int VISIBLE_ITEMS = 5;
    private static final float LINE_SPACING = 2.0f;

    private final List<String> items = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnItemSelectedListener listener;
    private boolean loop = true;
    private int initPosition;
    private int selected;
    private float scrollY;
    private float lastY;

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        setTextSize(16f);
    }

    public void setItems(List<String> list) {
        items.clear();
        if (list != null) items.addAll(list);
        selected = items.isEmpty() ? 0 : Math.min(initPosition, items.size() - 1);
        scrollY = 0;
        requestLayout();
        invalidate();
    }

    public void setInitPosition(int position) {
        initPosition = position;
        if (position >= 0 && position < items.size()) selected = position;
        scrollY = 0;
        invalidate();
    }

    public void setTextSize(float size) {
        paint.setTextSize(getResources().getDisplayMetrics().density * size);
        requestLayout();
        invalidate();
    }

    public void setNotLoop() {
        loop = false;
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private float itemHeight() {
        return paint.getTextSize() * LINE_SPACING;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight() * VISIBLE_ITEMS);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items.isEmpty()) return;
        float h = itemHeight();
        float centerY = getHeight() / 2f;
        int offset = Math.round(scrollY / h);
        float rest = scrollY - offset * h;
        for (int k = -VISIBLE_ITEMS / 2 - 1; k <= VISIBLE_ITEMS / 2 + 1; k++) {
            int index = index(selected + offset + k);
            if (index < 0) continue;
            float y = centerY + k * h - rest;
            // Items are drawn flat in this stub, not on the curved, shrinking wheel the library
            // draws.
            paint.setColor(k == 0 ? Color.BLACK : Color.GRAY);
            canvas.drawText(items.get(index), getWidth() / 2f, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(0, centerY - h / 2, getWidth(), centerY - h / 2, paint);
        canvas.drawLine(0, centerY + h / 2, getWidth(), centerY + h / 2, paint);
    }

    /** The item at a wheel position, wrapping when looping; -1 past either end otherwise. */
    private int index(int position) {
        int n = items.size();
        if (loop) return ((position % n) + n) % n;
        return position >= 0 && position < n ? position : -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging up brings later items to the centre.
                scrollY += lastY - event.getY();
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scrollY += lastY - event.getY();
                settle();
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * A release settles straight on the nearest item in this stub, while the library's wheel keeps
     * turning with the fling's speed before it settles.
     */
    private void settle() {
        if (items.isEmpty()) return;
        int target = selected + Math.round(scrollY / itemHeight());
        target = loop ? index(target) : Math.max(0, Math.min(items.size() - 1, target));
        scrollY = 0;
        selected = target;
        invalidate();
        if (listener != null) listener.onItemSelected(selected);
    }
}
