/*
 * Builds one-off dialogs from app layouts through CustomDialog, looks up their views by id, fills
 * them in and shows them at once. showConfirm hands over to showColoredConfirm with both colours
 * 0. In the confirm dialog, each button first cancels the dialog and then calls the matching
 * listener method. Because that dialog is not cancellable, the back key and outside touches do not
 * close it, so the two buttons are the way out.
 */
package cn.renvilix.megalife.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.renvilix.megalife.R;

/**
 * Message and confirm dialogs, built on CustomDialog like the screens' own dialogs.
 */
public class DialogUtils {

    /**
     * The method for the pressed button runs after the dialog has been cancelled.
     */
    public interface DialogListener {
        void onCancel();

        void onConfirm();
    }

    /**
     * One message and one OK button.
     */
    public static void showMessage(Context context, String message) {
        // The title is always the fixed text "提示"; only the message varies. The OK button closes
        // the dialog and calls nothing else.
        final Dialog dialog = new CustomDialog(context, R.style.BaseDialog, R.layout.my_title_prompt_dialog);
        ((TextView) dialog.findViewById(R.id.tv_prompt_title)).setText("提示");
        ((TextView) dialog.findViewById(R.id.tv_prompt_content)).setText(message);
        dialog.findViewById(R.id.tv_prompt_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    public static void showConfirm(Context context, String title, String content, DialogListener listener) {
        showColoredConfirm(context, title, content, 0, 0, listener);
    }

    /**
     * A colour of 0 keeps the layout's colour.
     */
    public static void showColoredConfirm(Context context, String title, String content, int cancelColor,
                                          int sureColor, final DialogListener listener) {
        // The input_phone_num_dialog layout serves as the general confirm layout; it must hold the
        // four ids looked up below.
        final Dialog dialog = new CustomDialog(context, R.style.BaseDialog, R.layout.input_phone_num_dialog);
        // The back key and touches outside are ignored, so only the two buttons close this dialog.
        dialog.setCancelable(false);
        TextView dialogTitle = (TextView) dialog.findViewById(R.id.tv_dialog_title);
        TextView dialogContent = (TextView) dialog.findViewById(R.id.tv_dialog_content);
        TextView dialogCancel = (TextView) dialog.findViewById(R.id.tv_dialog_cancel);
        TextView dialogSure = (TextView) dialog.findViewById(R.id.tv_dialog_sure);
        dialogTitle.setText(title);
        // A null title or content hides its view, so passing a null title gives a content-only
        // dialog.
        dialogTitle.setVisibility(title == null ? View.GONE : View.VISIBLE);
        dialogContent.setText(content);
        dialogContent.setVisibility(content == null ? View.GONE : View.VISIBLE);
        // 0 means "keep the layout colour", so fully transparent 0x00000000 cannot be requested as
        // a colour.
        if (cancelColor != 0) {
            dialogCancel.setTextColor(cancelColor);
        }
        if (sureColor != 0) {
            dialogSure.setTextColor(sureColor);
        }
        // The listener is used only inside the click handlers, so a null listener fails only when
        // a button is pressed.
        dialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                listener.onCancel();
            }
        });
        dialogSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                listener.onConfirm();
            }
        });
        dialog.show();
    }
}
