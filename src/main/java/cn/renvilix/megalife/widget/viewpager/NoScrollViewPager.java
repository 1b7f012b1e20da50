/*
 * A ViewPager whose swipe paging can be turned off through setScrollEnable. Both touch hooks read
 * one flag, which starts true. Code can still change pages with setCurrentItem while swiping is
 * off, and the one-argument form jumps without animation.
 */
package cn.renvilix.megalife.widget.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoScrollViewPager extends ViewPager {

    private boolean scrollEnabled = true;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollEnabled) {
            return super.onTouchEvent(ev);
        } else {
            // Returning false refuses the gesture, so the pager neither pages nor consumes it.
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollEnabled) {
            return super.onInterceptTouchEvent(ev);
        } else {
            // Never intercepts, so child views keep getting the touches.
            return false;
        }
    }

    /**
     * 设置viewPager滑动是否可用
     */
    public void setScrollEnable(boolean enabled) {
        this.scrollEnabled = enabled;
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, false);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }
}
