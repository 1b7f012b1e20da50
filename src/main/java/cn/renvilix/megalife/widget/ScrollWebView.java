/*
 * Forwards each scroll change of the WebView to one optional listener as exactly one of three
 * events, chosen by position: at the top, at the bottom, or in between.
 */
package cn.renvilix.megalife.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that reports its scrolling, and when it reaches the top or the bottom of the page.
 */
public class ScrollWebView extends WebView {
    private OnScrollChangeListener listener;

    public interface OnScrollChangeListener {
        void onScrolling(int scrollX, int scrollY, int oldScrollX, int oldScrollY);

        void onReachTop(int scrollX, int scrollY, int oldScrollX, int oldScrollY);

        void onReachBottom(int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }

    public ScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener == null) {
            return;
        }
        // The top test comes first, so at scroll 0 a page shorter than the view reports top, not
        // bottom.
        if (t == 0) {
            listener.onReachTop(l, t, oldl, oldt);
        } else if (getContentHeight() * getScale() - (getHeight() + t) <= 1) {
            listener.onReachBottom(l, t, oldl, oldt);
        } else {
            // Fires on every in-between change, so the listener hears many calls during one
            // scroll.
            listener.onScrolling(l, t, oldl, oldt);
        }
    }
}
