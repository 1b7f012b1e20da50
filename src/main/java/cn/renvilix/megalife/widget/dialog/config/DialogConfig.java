/*
 * Creates a dialog of type D, writes message text into it, and names its window animation style.
 */
package cn.renvilix.megalife.widget.dialog.config;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.StyleRes;

/**
 * 个性化样式的对话框配置
 */

public interface DialogConfig<D extends Dialog> {
    @StyleRes
    int getStyleRes();

    D createDialog(Context context);

    void bindMessage(D dialog, CharSequence message);
}
