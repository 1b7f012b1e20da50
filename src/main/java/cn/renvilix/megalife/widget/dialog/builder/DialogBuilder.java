/*
 * Common contract for dialog wrappers: set a message fluently, then fetch the underlying Dialog.
 */
package cn.renvilix.megalife.widget.dialog.builder;

import android.app.Dialog;

/**
 * 提供可扩展的接口,实现不同样式的dialog
 */

public interface DialogBuilder {
    DialogBuilder setMessage(CharSequence message);

    Dialog getDialog();
}
