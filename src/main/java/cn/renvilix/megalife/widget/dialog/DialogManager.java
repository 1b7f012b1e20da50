/*
 * Holds dialog configuration in static fields, with an AlertDialogConfig as the active
 * DialogConfig. LoadingDialog.show reads that config through getActiveDialogConfig.
 */
package cn.renvilix.megalife.widget.dialog;

import cn.renvilix.megalife.widget.dialog.config.AlertDialogConfig;
import cn.renvilix.megalife.widget.dialog.config.DefaultDialogConfig;
import cn.renvilix.megalife.widget.dialog.config.DialogConfig;
import cn.renvilix.megalife.widget.dialog.config.DialogConfigBase;

public class DialogManager {
    private static final DialogConfigBase baseConfig = new DefaultDialogConfig();
    private static final DialogConfig defaultDialogConfig = new AlertDialogConfig();

    /**
     * The active fields start as the two defaults above; nothing in this class reassigns them.
     */
    private static DialogConfigBase activeBaseConfig = baseConfig;
    private static DialogConfig activeDialogConfig = defaultDialogConfig;

    public static DialogConfig getActiveDialogConfig() {
        return activeDialogConfig;
    }
}
