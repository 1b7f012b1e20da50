/*
 * Empty marker type; DefaultDialogConfig implements it and DialogManager holds one instance of it.
 */
package cn.renvilix.megalife.widget.dialog.config;

public interface DialogConfigBase {

}
