// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout): pull down to refresh, pull up at the end to load more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {
    private static final int IDLE = 0, PULL_DOWN = 1, PULL_UP = 2, REFRESHING = 3, LOADING = 4;
    private static final long FINISH_DELAY = 300;

    private ClassicsHeader header;
    private ClassicsFooter footer;
    private View content;
    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private boolean enableLoadmore = true;
    private boolean loadmoreFinished;
    private int headerHeight;
    private int footerHeight;
    private int state = IDLE;
    private float downY;
    private final int touchSlop;
    private final Runnable hideHeader = new Runnable() {
        @Override
        public void run() {
            if (state == IDLE && header != null) header.setVisibility(GONE);
        }
    };

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = footerHeight = dp(60);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ClassicsHeader) {
                header = (ClassicsHeader) child;
            } else if (child instanceof ClassicsFooter) {
                footer = (ClassicsFooter) child;
            } else if (content == null) {
                content = child;
                // The content fills what the header and footer leave.
                content.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
            }
        }
        if (header != null) {
            header.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
            header.setVisibility(GONE);
        }
        if (footer != null) {
            footer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, footerHeight));
            footer.setVisibility(GONE);
        }
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
        return this;
    }

    public SmartRefreshLayout setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
        return this;
    }

    /** false again allows load-more after the last page was reached. */
    public SmartRefreshLayout setLoadmoreFinished(boolean finished) {
        loadmoreFinished = finished;
        return this;
    }

    public SmartRefreshLayout setHeaderHeight(float dp) {
        headerHeight = dp(dp);
        if (header != null) header.getLayoutParams().height = headerHeight;
        return this;
    }

    public SmartRefreshLayout setFooterHeight(float dp) {
        footerHeight = dp(dp);
        if (footer != null) footer.getLayoutParams().height = footerHeight;
        return this;
    }

    /** Starts a refresh as a pull down past the header would. */
    public boolean autoRefresh() {
        if (state == REFRESHING || state == LOADING) return false;
        state = REFRESHING;
        if (header != null) {
            header.onState(ClassicsHeader.REFRESH_HEADER_REFRESHING, true);
            header.setVisibility(VISIBLE);
        }
        if (refreshListener != null) refreshListener.onRefresh(this);
        return true;
    }

    /** Starts a load-more as a pull up at the end of the list would. */
    public boolean autoLoadmore() {
        if (state == REFRESHING || state == LOADING || !enableLoadmore || loadmoreFinished) return false;
        state = LOADING;
        if (footer != null) {
            footer.onLoading();
            footer.setVisibility(VISIBLE);
        }
        if (loadmoreListener != null) loadmoreListener.onLoadmore(this);
        return true;
    }

    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    public SmartRefreshLayout finishRefresh(boolean success) {
        if (state == REFRESHING) state = IDLE;
        if (header != null) {
            header.onFinish(success);
            removeCallbacks(hideHeader);
            postDelayed(hideHeader, FINISH_DELAY);
        }
        return this;
    }

    public SmartRefreshLayout finishLoadmore() {
        return finishLoadmore(true);
    }

    /**
     * success is ignored in this stub and the footer just hides, while the library's classic
     * footer first shows a finished or failed text.
     */
    public SmartRefreshLayout finishLoadmore(boolean success) {
        if (state == LOADING) state = IDLE;
        if (footer != null) footer.setVisibility(GONE);
        return this;
    }

    public SmartRefreshLayout finishLoadmoreWithNoMoreData() {
        finishLoadmore(true);
        loadmoreFinished = true;
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return startDrag(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (startDrag(ev)) return true;
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                // The content stays in place while the finger drags in this stub, while the
                // library moves the content and header along with the drag.
                if (state == PULL_DOWN && header != null) {
                    header.onState(dy >= headerHeight ? ClassicsHeader.REFRESH_HEADER_RELEASE
                            : ClassicsHeader.REFRESH_HEADER_PULLDOWN, false);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int dragged = state;
                if (state == PULL_DOWN || state == PULL_UP) state = IDLE;
                if (dragged == PULL_DOWN) {
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && dy >= headerHeight) {
                        autoRefresh();
                    } else if (header != null) {
                        header.setVisibility(GONE);
                    }
                } else if (dragged == PULL_UP && ev.getActionMasked() == MotionEvent.ACTION_UP && -dy >= touchSlop) {
                    autoLoadmore();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /** Tracks a drag; true once it turns into a pull at the top or the end of the content. */
    private boolean startDrag(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return false;
        }
        if (ev.getActionMasked() != MotionEvent.ACTION_MOVE || state != IDLE) return false;
        float dy = ev.getY() - downY;
        if (dy > touchSlop && refreshListener != null && (content == null || !content.canScrollVertically(-1))) {
            state = PULL_DOWN;
            if (header != null) {
                header.onState(ClassicsHeader.REFRESH_HEADER_PULLDOWN, false);
                header.setVisibility(VISIBLE);
            }
            return true;
        }
        // Load-more starts only from a pull up here, while the library by default also starts it
        // on its own when the content scrolls to its end.
        if (dy < -touchSlop && enableLoadmore && !loadmoreFinished && loadmoreListener != null
                && (content == null || !content.canScrollVertically(1))) {
            state = PULL_UP;
            return true;
        }
        return false;
    }

    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
