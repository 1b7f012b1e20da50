/*
 * Customizes the scanner overlay into a square frame whose border and laser line both use the
 * app's title-bar color.
 */
package cn.renvilix.megalife.widget.scanner;

import android.content.Context;
import android.util.AttributeSet;

import cn.renvilix.megalife.R;

import me.dm7.barcodescanner.core.ViewFinderView;

public class LatteViewFinderView extends ViewFinderView {
    public LatteViewFinderView(Context context) {
        this(context, null);
    }

    public LatteViewFinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Assigned after super() returns, so it replaces any value the base constructor set.
        mSquareViewFinder = true;
        int color =context.getResources().getColor(R.color.title_bar_bg);
        mBorderPaint.setColor(color);
        mLaserPaint.setColor(color);
    }
}
