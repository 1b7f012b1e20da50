// Stand-in for Banner 1.4 (com.youth.banner): a paged strip of image slides with an optional dot indicator and auto-play.
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    private static final int CIRCLE_INDICATOR = 1;

    private final FrameLayout pages;
    private final LinearLayout indicator;
    private final List<ImageView> slides = new ArrayList<>();
    private final List<Object> images = new ArrayList<>();
    private ImageLoader imageLoader;
    private OnBannerListener listener;
    private int bannerStyle = CIRCLE_INDICATOR;
    private int indicatorGravity = Gravity.CENTER;
    private boolean autoPlay = true;
    private int delayTime = 2000;
    private int current;
    private float downX;
    private final int touchSlop;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (slides.size() > 1) {
                show((current + 1) % slides.size());
                postDelayed(this, delayTime);
            }
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pages = new FrameLayout(context);
        addView(pages, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setVisibility(GONE);
        addView(indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    public Banner setImages(List<?> imageUrls) {
        images.clear();
        images.addAll(imageUrls);
        return this;
    }

    /** 1 shows a row of dots, one per slide. */
    public Banner setBannerStyle(int style) {
        // Any style other than 1 shows no indicator in this stub, while the library also offers
        // number and title styles.
        bannerStyle = style;
        return this;
    }

    /** 5 left, 6 center, 7 right. */
    public Banner setIndicatorGravity(int type) {
        indicatorGravity = type == 5 ? Gravity.START : type == 7 ? Gravity.END : Gravity.CENTER;
        return this;
    }

    public Banner isAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    /** Builds one ImageView per image, loaded through the image loader, and shows the first. */
    public Banner start() {
        stopAutoPlay();
        pages.removeAllViews();
        indicator.removeAllViews();
        slides.clear();
        for (int i = 0; i < images.size(); i++) {
            final int position = i;
            ImageView slide = new ImageView(getContext());
            slide.setScaleType(ImageView.ScaleType.CENTER_CROP);
            slide.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.OnBannerClick(position);
                }
            });
            if (imageLoader != null) imageLoader.displayImage(getContext(), images.get(i), slide);
            pages.addView(slide, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            slides.add(slide);
            if (bannerStyle == CIRCLE_INDICATOR) {
                View dot = new View(getContext());
                int size = dp(6);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                lp.setMargins(size / 2, size, size / 2, size);
                indicator.addView(dot, lp);
            }
        }
        indicator.setGravity(indicatorGravity);
        indicator.setVisibility(bannerStyle == CIRCLE_INDICATOR && slides.size() > 1 ? VISIBLE : GONE);
        show(0);
        if (autoPlay) postDelayed(next, delayTime);
        return this;
    }

    public void stopAutoPlay() {
        removeCallbacks(next);
    }

    /**
     * Slides switch at once by visibility in this stub, while the library pages them on a
     * ViewPager with a sliding animation.
     */
    private void show(int position) {
        current = position;
        for (int i = 0; i < slides.size(); i++) {
            slides.get(i).setVisibility(i == position ? VISIBLE : GONE);
            if (i < indicator.getChildCount()) {
                GradientDrawable dot = new GradientDrawable();
                dot.setShape(GradientDrawable.OVAL);
                dot.setColor(i == position ? Color.WHITE : 0x88FFFFFF);
                indicator.getChildAt(i).setBackground(dot);
            }
        }
    }

    // A horizontal swipe turns to the next or the previous slide; a tap reaches the slide's click listener.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A touch pauses auto-play here only if it turns into a swipe, while the library stops
        // auto-play on touch down and restarts it on release.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) downX = ev.getX();
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - downX;
                if (Math.abs(dx) > touchSlop && slides.size() > 1) {
                    stopAutoPlay();
                    show((current + (dx < 0 ? 1 : slides.size() - 1)) % slides.size());
                    if (autoPlay) postDelayed(next, delayTime);
                }
                return true;
        }
        return true;
    }

    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
