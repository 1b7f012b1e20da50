package cn.renvilix.megalife.widget.dialog.config;

/**
 * 默认对话框
 */

public class DefaultDialogConfig implements DialogConfigBase {
}
