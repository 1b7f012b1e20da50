/*
 * Loads and updates a user's profile through UserApi and reports the result to an attached
 * LoginView. Both methods send immediately with no input checks and show loading if a view is
 * attached. When the request completes they clear loading; a failure shows its reason if it is
 * non-empty, and an error shows nothing.
 */
package cn.renvilix.megalife.user.presenter;

import android.text.TextUtils;

import cn.renvilix.megalife.base.BasePresenter;
import cn.renvilix.megalife.base.RequestCallback;
import cn.renvilix.megalife.user.api.UserApi;
import cn.renvilix.megalife.user.api.impl.UserApiImpl;
import cn.renvilix.megalife.user.entity.User;
import cn.renvilix.megalife.user.view.LoginView;
import cn.renvilix.megalife.utils.JsonUtils;

public class ProfilePresenter extends BasePresenter<LoginView> {
    private UserApi userApi = new UserApiImpl();

    /**
     * 获取资料
     */
    public void getUserProfile(String userUuid, String tokenUuid) {
        // The ids are passed straight through; an empty or null userUuid or tokenUuid is not
        // caught here.
        checkNetwork();
        if (isViewAttached()) {
            getView().showLoading();
        }

        userApi.getUserProfile(userUuid, tokenUuid, new RequestCallback() {
            @Override
            public void onSuccess(String response) {
                // The response is parsed before the attachment check, and the user is shown before
                // loading is cleared.
                User user = JsonUtils.fromJson(response, User.class);
                if (isViewAttached()) {
                    getView().showUserInfo(user);
                    getView().hideLoading();
                }
            }

            @Override
            public void onFailure(String reason) {
                if (isViewAttached()) {
                    getView().hideLoading();
                    if (!TextUtils.isEmpty(reason)) {
                        getView().showMessage(reason);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                if (isViewAttached()) {
                    getView().hideLoading();
                }
            }
        });
    }

    /**
     * 更新资料
     */
    public void updateProfile(String nickName, String gender, String birthday, String userUuid, String tokenUuid) {
        // No field is checked, so empty nickname, gender or birthday values go into the request as
        // given.
        checkNetwork();
        if (isViewAttached()) {
            getView().showLoading();
        }

        userApi.updateProfile(nickName, gender, birthday, userUuid, tokenUuid, new RequestCallback() {
            @Override
            public void onSuccess(String response) {
                // The response body is ignored; the view is only told that the update succeeded,
                // and no refreshed User is passed to it.
                if (isViewAttached()) {
                    getView().hideLoading();
                    getView().onUpdateSuccess();
                }
            }

            @Override
            public void onFailure(String reason) {
                if (isViewAttached()) {
                    getView().hideLoading();
                    if (!TextUtils.isEmpty(reason)) {
                        getView().showMessage(reason);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                if (isViewAttached()) {
                    getView().hideLoading();
                }
            }
        });
    }
}
