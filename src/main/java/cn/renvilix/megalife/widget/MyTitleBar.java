/*
 * Builds a fixed title bar in code from three layout attributes read once in the constructor.
 * android:text becomes the centred title, android:src the right image, and android:hint the right
 * text. All four children share one height of 48dp, and the side images are squares of that size.
 * The bar attaches no click handlers; screens reach the children through the getters to add clicks
 * or change content.
 */
package cn.renvilix.megalife.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renvilix.megalife.R;

/**
 * Title bar: a back image on the left, the title (android:text in the layout) in the middle, and a
 * right image and a right text, shown when the layout gives them (android:src, android:hint).
 */
public class MyTitleBar extends RelativeLayout {
    private final ImageView titleLeftImage;
    private final TextView titleText;
    private final ImageView titleRightImage;
    private final TextView titleRightText;

    public MyTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Indexes below follow this array's order: 0 is text, 1 is src, 2 is hint; android:hint is
        // reused as the right-hand text.
        TypedArray a = context.obtainStyledAttributes(attrs,
                new int[]{android.R.attr.text, android.R.attr.src, android.R.attr.hint});
        CharSequence title = a.getText(0);
        // 0 when the layout gives no src; it drives the right image's visibility below.
        int rightImage = a.getResourceId(1, 0);
        CharSequence rightText = a.getText(2);
        a.recycle();
        // 48dp in pixels: at density 2 (xhdpi) this is 96 px.
        int height = (int) (48 * getResources().getDisplayMetrics().density);

        titleLeftImage = new ImageView(context);
        // The back image is always present; its click behaviour is left to callers through
        // getTitleLeftImage.
        titleLeftImage.setImageResource(R.mipmap.back);
        titleLeftImage.setScaleType(ImageView.ScaleType.CENTER);
        LayoutParams left = new LayoutParams(height, height);
        left.addRule(ALIGN_PARENT_LEFT);
        addView(titleLeftImage, left);

        titleText = new TextView(context);
        titleText.setText(title);
        // The size is in sp, the unit setTextSize(float) uses.
        titleText.setTextSize(18);
        titleText.setTextColor(0xFF333333);
        titleText.setGravity(Gravity.CENTER);
        LayoutParams center = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        // Centred in the whole bar rather than between the side views, so the title stays centred
        // whatever the sides hold.
        center.addRule(CENTER_IN_PARENT);
        addView(titleText, center);

        titleRightImage = new ImageView(context);
        titleRightImage.setScaleType(ImageView.ScaleType.CENTER);
        // Without src, the image is GONE, so it takes no space and receives no taps.
        titleRightImage.setVisibility(rightImage == 0 ? GONE : VISIBLE);
        if (rightImage != 0) {
            titleRightImage.setImageResource(rightImage);
        }
        LayoutParams right = new LayoutParams(height, height);
        right.addRule(ALIGN_PARENT_RIGHT);
        addView(titleRightImage, right);

        titleRightText = new TextView(context);
        titleRightText.setText(rightText);
        titleRightText.setTextColor(0xFF333333);
        titleRightText.setGravity(Gravity.CENTER);
        // Horizontal padding is a third of the bar height on each side, 32 px at density 2
        // (rounded down from 96 / 3).
        titleRightText.setPadding(height / 3, 0, height / 3, 0);
        // getText returns null when the layout gives no hint, and then the right text is hidden.
        titleRightText.setVisibility(rightText == null ? GONE : VISIBLE);
        LayoutParams rightTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        rightTextParams.addRule(ALIGN_PARENT_RIGHT);
        addView(titleRightText, rightTextParams);
    }

    public ImageView getTitleLeftImage() {
        return titleLeftImage;
    }

    public TextView getTitleText() {
        return titleText;
    }

    public ImageView getTitleRightImage() {
        return titleRightImage;
    }

    public TextView getTitleRightText() {
        return titleRightText;
    }
}
