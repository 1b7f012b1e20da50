/*
 * Validates user input for sending a verification code, registering, logging in by password or by
 * code, resetting a password and binding a mobile number, then calls UserApi and drives the
 * attached CodeLoginView with the result. Each action runs its checks in order and shows the first
 * failure as a toast or a view message without sending anything; otherwise it shows loading and
 * issues the request. On success, register and both logins parse a UserToken and persist it with
 * saveUserToken, while bindMobile stores identifiers straight from the response JSON. Callbacks
 * touch the view only when isViewAttached() holds.
 */
package cn.renvilix.megalife.user.presenter;

import android.text.TextUtils;

import cn.renvilix.megalife.base.BasePresenter;
import cn.renvilix.megalife.base.MyApp;
import cn.renvilix.megalife.base.RequestCallback;
import cn.renvilix.megalife.user.api.UserApi;
import cn.renvilix.megalife.user.api.impl.UserApiImpl;
import cn.renvilix.megalife.user.entity.UserToken;
import cn.renvilix.megalife.user.view.CodeLoginView;
import cn.renvilix.megalife.utils.EncryptUtils;
import cn.renvilix.megalife.utils.JsonUtils;
import cn.renvilix.megalife.utils.RegexUtils;
import cn.renvilix.megalife.utils.SpUtils;
import cn.renvilix.megalife.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPresenter extends BasePresenter<CodeLoginView> {
    /**
     * Each presenter builds its own UserApiImpl, and all of this presenter's requests go through
     * that one instance.
     */
    private UserApi userApi = new UserApiImpl();

    /**
     * 获取验证码
     * @param mobile
     */
    public void sendCode(String mobile, int type) {
        // Checks stop at the first failure: an empty number first, then its format. The pattern
        // accepts exactly eleven digits starting with 1, so "1" followed by ten digits passes,
        // while a ten-digit number or one starting with 2 is rejected.
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.show(MyApp.getAppContext(), "手机号码为空，请输入");
        } else if (!RegexUtils.isMatch("^[1]\\d{10}$", mobile)) {
            ToastUtils.show(MyApp.getAppContext(), "手机号码格式不正确，请重试");
        } else {
            checkNetwork();
            // The loading indicator is shown only if a view is attached; the request is still sent
            // either way.
            if (isViewAttached()) {
                getView().showLoading();
            }

            userApi.sendCode(mobile, type, new RequestCallback() {
                @Override
                public void onSuccess(String response) {
                    if (isViewAttached()) {
                        getView().hideLoading();
                        // The countdown starts only on success; on failure or error only the
                        // loading state is cleared.
                        getView().startCountDown();
                    }
                }

                @Override
                public void onFailure(String reason) {
                    if (isViewAttached()) {
                        getView().hideLoading();
                        // An empty or null failure reason shows nothing once loading is cleared.
                        if (!TextUtils.isEmpty(reason)) {
                            getView().showMessage(reason);
                        }
                    }
                }

                @Override
                public void onError(Exception e) {
                    // Exceptions are not shown to the user; the only visible effect is that
                    // loading stops.
                    if (isViewAttached()) {
                        getView().hideLoading();
                    }
                }
            });
        }
    }

    /**
     * 注册
     * @param mobile
     * @param newPw
     * @param verifyCode
     */
    public void register(String mobile, String newPw, String verifyCode) {
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.show(MyApp.getAppContext(), "手机号码为空，请输入");
        } else if (!RegexUtils.isMatch("^[1]\\d{10}$", mobile)) {
            ToastUtils.show(MyApp.getAppContext(), "手机号码格式不正确，请重试");
        } else if (TextUtils.isEmpty(newPw)) {
            ToastUtils.show(MyApp.getAppContext(), "密码为空，请输入");
        } else if (!RegexUtils.isMatch("^[a-zA-Z0-9]{8,12}$", newPw) && isViewAttached()) {
            // Reached only when the password fails the pattern and a view is attached; with no
            // view attached, the chain goes on to the verify-code check. The pattern allows 8 to
            // 12 ASCII letters or digits, so "abcd1234" passes, while "abc1234" (seven characters)
            // and "abcd_1234" (underscore) do not.
            getView().showMessage("密码必须为8-12位的数字或字母");
        } else if (TextUtils.isEmpty(verifyCode)) {
            ToastUtils.show(MyApp.getAppContext(), "验证码为空，请输入");
        } else {
            checkNetwork();
            if (isViewAttached()) {
                getView().showLoading();
            }

            // The password is passed through EncryptUtils.encrypt before it reaches the API; the
            // raw input is used only for the local checks above.
            userApi.register(mobile, EncryptUtils.encrypt(newPw), verifyCode, new RequestCallback() {
                @Override
                public void onSuccess(String response) {
                    UserToken userToken = JsonUtils.fromJson(response, UserToken.class);
                    // The token is saved before the view is touched, so the login state is stored
                    // even if the view has been detached.
                    saveUserToken(userToken);

                    if (isViewAttached()) {
                        // Here navigateHome is called before hideLoading, the reverse of the order
                        // in the two login methods.
                        getView().navigateHome();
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
    }

    /**
     * 密码登录
     * @param mobile
     * @param password
     */
    public void passwordLogin(String mobile, String password) {
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.show(MyApp.getAppContext(), "手机号码为空，请输入");
        } else if (!RegexUtils.isMatch("^[1]\\d{10}$", mobile)) {
            ToastUtils.show(MyApp.getAppContext(), "手机号码格式不正确，请重试");
        } else if (TextUtils.isEmpty(password)) {
            ToastUtils.show(MyApp.getAppContext(), "密码为空，请输入");
        } else if (!RegexUtils.isMatch("^[a-zA-Z0-9]{8,12}$", password) && isViewAttached()) {
            getView().showMessage("密码必须为8-12位的数字或字母");
        } else {
            checkNetwork();
            if (isViewAttached()) {
                getView().showLoading();
            }

            // Same encryption step as register, so the request carries the encrypted password, not
            // the typed one.
            userApi.passwordLogin(mobile, EncryptUtils.encrypt(password), new RequestCallback() {
                @Override
                public void onSuccess(String response) {
                    UserToken userToken = JsonUtils.fromJson(response, UserToken.class);
                    // Stores userUuid, tokenUuid and the login flag even when no view is attached.
                    saveUserToken(userToken);

                    if (isViewAttached()) {
                        getView().hideLoading();
                        getView().navigateHome();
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

    /**
     * 验证码登录
     * @param mobile
     * @param verifyCode
     */
    public void codeLogin(String mobile, String verifyCode) {
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.show(MyApp.getAppContext(), "手机号码为空，请输入");
        } else if (!RegexUtils.isMatch("^[1]\\d{10}$", mobile)) {
            ToastUtils.show(MyApp.getAppContext(), "手机号码格式不正确，请重试");
        } else if (TextUtils.isEmpty(verifyCode)) {
            ToastUtils.show(MyApp.getAppContext(), "验证码为空，请输入");
        } else {
            checkNetwork();
            if (isViewAttached()) {
                getView().showLoading();
            }

            // The verification code goes out unchanged; only the number's format and the code's
            // presence are checked.
            userApi.loginByCode(mobile, verifyCode, new RequestCallback() {
                @Override
                public void onSuccess(String response) {
                    UserToken userToken = JsonUtils.fromJson(response, UserToken.class);
                    saveUserToken(userToken);

                    if (isViewAttached()) {
                        getView().hideLoading();
                        getView().navigateHome();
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

    /**
     * 密码重置
     * @param verifyCode
     * @param mobile
     * @param newPw
     */
    public void resetPassword(String mobile, String newPw, String verifyCode) {
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.show(MyApp.getAppContext(), "手机号码为空，请输入");
        } else if (!RegexUtils.isMatch("^[1]\\d{10}$", mobile)) {
            ToastUtils.show(MyApp.getAppContext(), "手机号码格式不正确，请重试");
        } else if (TextUtils.isEmpty(verifyCode)) {
            // Unlike register, the empty-code check comes before the password checks here, so a
            // missing code is reported first.
            ToastUtils.show(MyApp.getAppContext(), "验证码为空，请输入");
        } else if (TextUtils.isEmpty(newPw)) {
            ToastUtils.show(MyApp.getAppContext(), "密码为空，请输入");
        } else if (!RegexUtils.isMatch("^[a-zA-Z0-9]{8,12}$", newPw) && isViewAttached()) {
            getView().showMessage("密码必须为8-12位的数字或字母");
        } else {
            checkNetwork();
            if (isViewAttached()) {
                getView().showLoading();
            }

            userApi.resetPassword(mobile, EncryptUtils.encrypt(newPw), verifyCode, new RequestCallback() {
                @Override
                public void onSuccess(String response) {
                    // No token is parsed or saved on reset; success only clears loading and
                    // navigates home, leaving stored login data as it was.
                    if (isViewAttached()) {
                        getView().hideLoading();
                        getView().navigateHome();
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

    /**
     * 绑定手机信息
     * @param userUuid
     * @param tokenUuid
     * @param phone
     * @param verifyCode
     * @param newPw
     */
    public void bindMobile(String userUuid, String tokenUuid, String phone, String verifyCode, String newPw) {
        // Only the number and the code are checked. newPw is neither required nor format-checked;
        // it is encrypted as given, and UserApiImpl then decides whether to send it.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(MyApp.getAppContext(), "手机号码为空，请输入");
        } else if (!RegexUtils.isMatch("^[1]\\d{10}$", phone)) {
            ToastUtils.show(MyApp.getAppContext(), "手机号码格式不正确，请重试");
        }  else if (TextUtils.isEmpty(verifyCode)) {
            ToastUtils.show(MyApp.getAppContext(), "验证码为空，请输入");
        } else {
            checkNetwork();
            if (isViewAttached()) {
                getView().showLoading();
            }

            userApi.bindMobile(userUuid, tokenUuid, phone, verifyCode, EncryptUtils.encrypt(newPw), new RequestCallback() {
                @Override
                public void onSuccess(String response) {
                    // The response is read as raw JSON, not as a UserToken: userUuid and tokenUuid
                    // are each stored only if present. The local values shadow the method
                    // parameters, so the stored ids come from the response. Unlike saveUserToken,
                    // this path does not set "isLogin".
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.has("userUuid")) {
                            String userUuid = jsonObject.getString("userUuid");
                            SpUtils.put(MyApp.getAppContext(), "userUuid", userUuid);
                        }
                        if (jsonObject.has("tokenUuid")) {
                            String tokenUuid = jsonObject.getString("tokenUuid");
                            SpUtils.put(MyApp.getAppContext(), "tokenUuid", tokenUuid);
                        }
                    } catch (JSONException e) {
                        // A malformed response is only logged. Any id already stored before the
                        // exception is kept, and the view still navigates home.
                        e.printStackTrace();
                    }

                    if (isViewAttached()) {
                        getView().hideLoading();
                        getView().navigateHome();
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

    /**
     * 保存用户login信息
     * @param userToken
     */
    private void saveUserToken(UserToken userToken) {
        // Writes both identifiers and sets "isLogin" to true through SpUtils. register,
        // passwordLogin and codeLogin call it with the token parsed from the response.
        SpUtils.put(MyApp.getAppContext(), "userUuid", userToken.getUserUuid());
        SpUtils.put(MyApp.getAppContext(), "tokenUuid", userToken.getTokenUuid());
        SpUtils.put(MyApp.getAppContext(), "isLogin", true);
    }
}
