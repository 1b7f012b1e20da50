// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout): the classic header, a spinner and texts.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ClassicsHeader extends LinearLayout {
    public static String REFRESH_HEADER_PULLDOWN = "下拉可以刷新";
    public static String REFRESH_HEADER_REFRESHING = "正在刷新...";
    public static String REFRESH_HEADER_LOADING = "正在加载...";
    public static String REFRESH_HEADER_RELEASE = "释放立即刷新";
    public static String REFRESH_HEADER_FINISH = "刷新完成";
    public static String REFRESH_HEADER_FAILED = "刷新失败";
    public static String REFRESH_HEADER_LASTTIME = "上次更新 M-d HH:mm";

    private final ProgressBar progress;
    private final TextView title;
    private final TextView lastTime;
    private boolean enableLastTime = true;

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        progress = new ProgressBar(context);
        addView(progress, new LayoutParams(dp(20), dp(20)));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        title = new TextView(context);
        title.setText(REFRESH_HEADER_PULLDOWN);
        lastTime = new TextView(context);
        lastTime.setVisibility(GONE);
        texts.addView(title);
        texts.addView(lastTime);
        addView(texts);
    }

    public ClassicsHeader setEnableLastTime(boolean enable) {
        enableLastTime = enable;
        lastTime.setVisibility(enable && lastTime.length() > 0 ? VISIBLE : GONE);
        return this;
    }

    public ClassicsHeader setTextSizeTitle(float sp) {
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return this;
    }

    public ClassicsHeader setDrawableMarginRight(float dp) {
        LayoutParams lp = (LayoutParams) progress.getLayoutParams();
        lp.rightMargin = dp(dp);
        progress.setLayoutParams(lp);
        return this;
    }

    public ClassicsHeader setDrawableSize(float dp) {
        LayoutParams lp = (LayoutParams) progress.getLayoutParams();
        lp.width = lp.height = dp(dp);
        progress.setLayoutParams(lp);
        return this;
    }

    /** Used by SmartRefreshLayout: shows the pulling, release or refreshing text. */
    public void onState(String text, boolean spinning) {
        title.setText(text);
        // No arrow is drawn while pulling in this stub, only a hidden spinner, while the library's
        // classic header shows an arrow that turns once release would refresh.
        progress.setVisibility(spinning ? VISIBLE : INVISIBLE);
    }

    /** Used by SmartRefreshLayout when a refresh ends. */
    public void onFinish(boolean success) {
        onState(success ? REFRESH_HEADER_FINISH : REFRESH_HEADER_FAILED, false);
        if (success) {
            lastTime.setText(new SimpleDateFormat(REFRESH_HEADER_LASTTIME, Locale.getDefault()).format(new Date()));
            lastTime.setVisibility(enableLastTime ? VISIBLE : GONE);
        }
    }

    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
