package cn.renvilix.megalife.widget.dialog.config;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The default loading dialog: a plain progress dialog whose message is the given text.
 */
public class AlertDialogConfig implements DialogConfig<ProgressDialog> {

    @Override
    public int getStyleRes() {
        return 0;
    }

    @Override
    public ProgressDialog createDialog(Context context) {
        return new ProgressDialog(context);
    }

    @Override
    public void bindMessage(ProgressDialog dialog, CharSequence message) {
        dialog.setMessage(message);
    }
}
