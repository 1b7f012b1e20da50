/*
 * A ViewPager that shares drags with a scrolling parent. Horizontal drags stay with the pager, and
 * mostly vertical drags go to the parent. Every event still reaches normal ViewPager handling, and
 * the one-argument setCurrentItem jumps without animation.
 */
package cn.renvilix.megalife.widget.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyViewPager extends ViewPager {
    /**
     * Raw screen coordinates of the previous down or move event. They are -1 until the first
     * press.
     */
    int lastX = -1;
    int lastY = -1;

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {// 用以判断上下滑与左右滑是左右滑动还是 上下滑动，不等于左右滑就是上下滑动
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();
        int dealtX = 0;
        int dealtY = 0;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: // 手指按下
                getParent().requestDisallowInterceptTouchEvent(true);// 按下的时候，不允许拦截（让父引用不要拦截此事件）
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE: // 手指在屏幕上移动
                // Distance counts from the previous event, not from the press. Example: (100,200)
                // to (110,204) gives 10 against 4, so the pager keeps the gesture. Ties also stay
                // with the pager.
                dealtX += Math.abs(x - lastX);
                dealtY += Math.abs(y - lastY);
                if (dealtX >= dealtY) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);// 上下滑动的时候，允许拦截（让父引用拦截此事件）
                }
                lastX = x;
                lastY = y;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }


    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, false);
    }


}
