/*
 * Declares the user account operations that the presenters call: sending a verification code,
 * registering, logging in by password or by code, resetting a password, reading and updating a
 * profile, logging out and binding a mobile number. Every method returns nothing and reports its
 * outcome later through the RequestCallback it is given.
 */
package cn.renvilix.megalife.user.api;

import cn.renvilix.megalife.base.RequestCallback;

/**
 * @description：此类功能描述：所有与用户相关的接口
 */
public interface UserApi {
    void sendCode(String mobile, int type, RequestCallback callback);

    void register(String mobile, String newPw, String verifyCode, RequestCallback callback);

    void passwordLogin(String mobile, String password, RequestCallback callback);

    void loginByCode(String mobile, String verifyCode, RequestCallback callback);

    void resetPassword(String mobile, String newPw, String verifyCode, RequestCallback callback);

    void getUserProfile(String userUuid, String tokenUuid, RequestCallback callback);

    void updateProfile(String nickName, String gender, String birthday, String userUuid, String tokenUuid, RequestCallback callback);

    void logout(String userUuid, String tokenUuid, RequestCallback callback);

    void bindMobile(String userUuid, String tokenUuid, String phone, String verifyCode, String newPw, RequestCallback callback);
}
