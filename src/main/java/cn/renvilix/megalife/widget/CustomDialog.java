package cn.renvilix.megalife.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * A dialog whose content is the given layout, set at once so that callers can find its views.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int themeResId, int layoutResId) {
        super(context, themeResId);
        setContentView(layoutResId);
    }
}
