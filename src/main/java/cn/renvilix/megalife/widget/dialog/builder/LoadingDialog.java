/*
 * Keeps at most one loading dialog wrapper in a static slot. The static show methods first cancel
 * whatever the slot holds, then build a new wrapper whose Dialog comes from a DialogConfig. The
 * same config also binds messages and supplies a window animation style. Callers chain setMessage
 * or setCancelable on the returned instance, and dismissCurrent cancels the held dialog and
 * empties the slot.
 */
package cn.renvilix.megalife.widget.dialog.builder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

import cn.renvilix.megalife.widget.dialog.DialogManager;
import cn.renvilix.megalife.widget.dialog.config.DialogConfig;

/**
 * 同一时间只保留一个实例的对话框
 */

public class LoadingDialog implements DialogBuilder {
    private static LoadingDialog shownInstance;
    private Dialog dialog;
    private DialogConfig config;

    public LoadingDialog(Context context, DialogConfig config) {
        dialog = config.createDialog(context);
        this.config = config;
        int windowStyleId = this.config.getStyleRes();
        // A style id of 0 or below is skipped, so the window keeps its default animations.
        if (windowStyleId > 0) {
            dialog.getWindow().setWindowAnimations(windowStyleId);
        }
    }

    public void dismissIfShowing() {
        // Cancels only while the dialog's Activity is still found and not finishing and the dialog
        // is on screen; otherwise the call does nothing.
        if (this.isActivityAlive() && this.dialog.isShowing()) {
            this.dialog.cancel();
        }
    }

    @Override
    public Dialog getDialog() {
        return this.dialog;
    }

    public DialogBuilder setCancelable(boolean cancelable) {
        this.dialog.setCancelable(cancelable);
        return this;
    }

    @Override
    public DialogBuilder setMessage(CharSequence message) {
        this.config.bindMessage(this.dialog, message);
        return this;
    }

    /**
     * Unwraps a single ContextWrapper layer to reach the Activity. Returns false when the dialog
     * is null, the unwrapped context is not an Activity, or that Activity is finishing.
     */
    private boolean isActivityAlive() {
        if (this.dialog != null) {
            Context context = this.dialog.getContext();
            if (context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            }

            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                return true;
            }
        }

        return false;
    }


    public static LoadingDialog show(Context context) {
        return showWithConfig(context, DialogManager.getActiveDialogConfig());
    }

    public static LoadingDialog showWithConfig(Context context,
                                               DialogConfig config) {
        // Clearing first keeps the static slot to one instance; the old dialog is cancelled only
        // if it is showing.
        dismissCurrent();
        shownInstance = new LoadingDialog(context, config);
        return shownInstance;
    }

    public static void dismissCurrent() {
        if (shownInstance != null) {
            shownInstance.dismissIfShowing();
            shownInstance = null;
        }
    }
}
