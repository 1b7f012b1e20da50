/*
 * Callbacks a code-login presenter uses to drive its screen.
 */
package cn.renvilix.megalife.user.view;

public interface CodeLoginView {

    void showMessage(String message);

    void navigateHome();

    void startCountDown();

    void showLoading();

    void hideLoading();
}
