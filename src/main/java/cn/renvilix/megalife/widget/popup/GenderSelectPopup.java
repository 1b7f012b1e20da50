/*
 * Full-width bottom popup with two choice buttons and a cancel button. Both choices go to the
 * caller's listener, cancel only dismisses, and a touch released above the inner panel also
 * dismisses. Choosing an option does not close the popup, so the listener must dismiss it if
 * needed. The popup is focusable and has a background drawable set.
 */
package cn.renvilix.megalife.widget.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import cn.renvilix.megalife.R;

public class GenderSelectPopup extends PopupWindow {
    private final Button boyButton;
    private final Button girlButton;
    private final Button cancelButton;

    public GenderSelectPopup(Activity context, View.OnClickListener listener) {
        super(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        final View contentView = inflater.inflate(R.layout.mysexpopwin, null);
        boyButton = (Button) contentView.findViewById(R.id.btn_boy);
        girlButton = (Button) contentView.findViewById(R.id.btn_gril);
        cancelButton = (Button) contentView.findViewById(R.id.btn_cancel);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses; the caller's listener is not notified.
                dismiss();
            }
        });

        //设置按钮监听
        boyButton.setOnClickListener(listener);
        girlButton.setOnClickListener(listener);
        //设置PopupWindow的View
        this.setContentView(contentView);
        //设置PopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置PopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置PopupWindow弹出窗体可点击
        this.setFocusable(true);
        //设置PopupWindow弹出窗体的背景
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        //contentView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        contentView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // getTop is relative to pop_layout's parent, so it matches event.getY only when
                // that parent is contentView. With a top of 300 px, releasing at y 120 dismisses,
                // while releasing at y 350 does not.
                int height = contentView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes DOWN as well, which keeps the later ACTION_UP coming to
                // this listener. Touches on the buttons are handled by the buttons first.
                return true;
            }
        });

    }


}
