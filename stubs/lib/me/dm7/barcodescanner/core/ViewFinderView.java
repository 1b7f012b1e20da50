// Stand-in for dm7 barcodescanner (me.dm7.barcodescanner.core): the default view finder; draws the dimmed
// mask, the finder's border and the laser line.
package me.dm7.barcodescanner.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class ViewFinderView extends View implements IViewFinder {
    protected Paint mLaserPaint = new Paint();
    protected Paint mFinderMaskPaint = new Paint();
    protected Paint mBorderPaint = new Paint();
    protected boolean mSquareViewFinder;

    public ViewFinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLaserPaint.setColor(Color.RED);
        mFinderMaskPaint.setColor(0x60000000);
        mBorderPaint.setColor(Color.GREEN);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(4);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        int finderWidth = width * 3 / 4;
        int finderHeight = mSquareViewFinder ? finderWidth : height / 3;
        int left = (width - finderWidth) / 2;
        int top = (height - finderHeight) / 2;
        Rect frame = new Rect(left, top, left + finderWidth, top + finderHeight);
        canvas.drawRect(0, 0, width, frame.top, mFinderMaskPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, mFinderMaskPaint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, mFinderMaskPaint);
        canvas.drawRect(0, frame.bottom, width, height, mFinderMaskPaint);
        // This stub strokes the whole rectangle, while the library's view finder draws only its
        // four corners.
        canvas.drawRect(frame, mBorderPaint);
        // The laser here is drawn once and stays still, while the library fades it in and out by
        // redrawing on a timer.
        canvas.drawRect(frame.left, frame.centerY() - 1, frame.right, frame.centerY() + 1, mLaserPaint);
    }
}
