/*
 * Callbacks a presenter uses to show user data, messages and progress.
 */
package cn.renvilix.megalife.user.view;

import cn.renvilix.megalife.user.entity.User;

public interface LoginView {

    void showUserInfo(User user);

    void showMessage(String message);

    void onUpdateSuccess();

    void showLoading();

    void hideLoading();
}
