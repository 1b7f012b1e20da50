/*
 * Bottom popup offering three actions, all routed to one caller-supplied click listener, which can
 * tell them apart by view id. It is full width, sized to its content, focusable and animated with
 * PopupAnimation. It dismisses when a touch is released above its inner panel.
 */
package cn.renvilix.megalife.widget.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import cn.renvilix.megalife.R;

/**
 * Bottom panel with take-photo, pick-photo and record-audio buttons. It does not dismiss itself
 * after a choice. Its background is black at about half opacity.
 */
public class PhotoPickerPopup extends PopupWindow {

    private Button takePhotoButton;
    private Button pickPhotoButton;
    private Button recordAudioButton;
    private View contentView;

    public PhotoPickerPopup(Context context, View.OnClickListener listener) {
        super(context);
        // The layout is inflated below with a null root, so its root layout params are dropped and
        // the popup's own width and height settings decide its size.
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 导入布局
        contentView = inflater.inflate(R.layout.layout_dialog_popwin, null);

        takePhotoButton = (Button) contentView.findViewById(R.id.takePhoto);
        pickPhotoButton = (Button) contentView.findViewById(R.id.pickPhoto);
        recordAudioButton = (Button) contentView.findViewById(R.id.recordAudioBtn);
        //设置按钮监听
        recordAudioButton.setOnClickListener(listener);
        pickPhotoButton.setOnClickListener(listener);
        takePhotoButton.setOnClickListener(listener);
        //设置PopupWindow的View
        this.setContentView(contentView);
        //设置PopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置PopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置PopupWindow弹出窗体可点击
        this.setFocusable(true);
        //设置PopupWindow弹出窗体动画效果
        this.setAnimationStyle(R.style.PopupAnimation);
        //设置PopupWindow弹出窗体的背景
        this.setBackgroundDrawable(new ColorDrawable(0x80000000));
        //contentView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        contentView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {

                // With pop_layout's top at 400 px, an ACTION_UP at y 250 dismisses and one at y
                // 450 does not. getTop is relative to pop_layout's parent, so the comparison holds
                // only when that parent is contentView.
                int height = contentView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Consuming every event keeps ACTION_UP arriving here; taps on the three buttons
                // are taken by the buttons before this listener sees them.
                return true;
            }
        });

    }
}
