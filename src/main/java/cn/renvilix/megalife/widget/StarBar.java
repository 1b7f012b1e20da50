/*
 * Draws five stars in equal slots across the width, filling those whose index is below the mark in
 * amber and the rest in grey. The mark comes from setStarMark or from a touch mapped to slots;
 * both clamp it to 0–5, and when integerMark is set they round it up. Touches redraw as the finger
 * moves, but the listener hears only the mark at lift.
 */
package cn.renvilix.megalife.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Five stars; a touch sets the mark to the star under the finger, and the listener is told.
 */
public class StarBar extends View {
    private static final int COUNT = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    /**
     * A fractional mark fills every star it reaches: with 2.3, stars 0, 1 and 2 satisfy i < 2.3,
     * so three are amber.
     */
    private float starMark;
    private boolean integerMark;
    private boolean clickIntercept;
    private OnStarChangeListener onStarChangeListener;

    public interface OnStarChangeListener {
        void onStarChange(float mark);
    }

    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIntegerMark(boolean integerMark) {
        this.integerMark = integerMark;
    }

    public void setStarMark(float mark) {
        // With integerMark on, 2.1 becomes 3; in any mode 7 becomes 5 and -1 becomes 0.
        starMark = Math.max(0, Math.min(COUNT, integerMark ? (float) Math.ceil(mark) : mark));
        invalidate();
    }

    /** true: the mark only shows, touches are ignored. */
    public void setClickIntercept(boolean clickIntercept) {
        this.clickIntercept = clickIntercept;
    }

    public void setOnStarChangeListener(OnStarChangeListener listener) {
        onStarChangeListener = listener;
    }

    private float starSize() {
        // 24dp per star, 48 px at density 2.
        return getResources().getDisplayMetrics().density * 24;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for five stars wide and one star tall; resolveSize lets an exact or at-most spec
        // from the parent override this.
        setMeasuredDimension(resolveSize((int) (starSize() * COUNT), widthMeasureSpec), resolveSize((int) starSize(), heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (clickIntercept) {
            // Returning false declines the gesture, so the view gets no further events of it and
            // the touch goes to its parents.
            return false;
        }
        float size = getWidth() / (float) COUNT;
        // x divided by the slot width, never below 1. Example: width 240 gives a slot of 48; x 100
        // gives 2.08, which becomes 3 with integerMark. Touching the far left gives 1, and past
        // the right edge gives 5.
        setStarMark(Math.max(1, event.getX() / size));
        // Only ACTION_UP reaches the listener, so a cancelled gesture leaves the mark changed with
        // no report.
        if (event.getAction() == MotionEvent.ACTION_UP && onStarChangeListener != null) {
            onStarChangeListener.onStarChange(starMark);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = getWidth() / (float) COUNT;
        // The star radius is 45% of the smaller of slot width and view height, so each star fits
        // inside its slot.
        float r = Math.min(size, getHeight()) * 0.45f;
        for (int i = 0; i < COUNT; i++) {
            star.reset();
            // Ten points at 36° steps, starting straight up at -90°, alternate between the outer
            // radius r and the inner radius 0.4r to form a five-pointed outline.
            for (int k = 0; k < 10; k++) {
                double angle = Math.PI * k / 5 - Math.PI / 2;
                float radius = k % 2 == 0 ? r : r * 0.4f;
                float x = size * i + size / 2 + (float) (radius * Math.cos(angle));
                float y = getHeight() / 2f + (float) (radius * Math.sin(angle));
                if (k == 0) star.moveTo(x, y);
                else star.lineTo(x, y);
            }
            star.close();
            paint.setColor(i < starMark ? Color.rgb(0xFF, 0xB3, 0x00) : Color.LTGRAY);
            canvas.drawPath(star, paint);
        }
    }
}
