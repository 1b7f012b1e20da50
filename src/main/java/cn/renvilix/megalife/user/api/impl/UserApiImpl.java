/*
 * Implements UserApi by turning each call's arguments into a string-keyed parameter map and
 * sending it to a fixed endpoint through HttpUtils. It uses GET for sendCode, getUserProfile and
 * logout, and POST for the rest. Each method first replaces the shared params field with a new map
 * and fills it. For register, passwordLogin and loginByCode it then passes the map through
 * addCommonParams to append app and device details. The HttpUtils callback relays onSuccess,
 * onFailure and onError unchanged to the caller's callback, so response parsing is left to the
 * presenters.
 */
package cn.renvilix.megalife.user.api.impl;

import android.text.TextUtils;

import cn.renvilix.megalife.base.MyApp;
import cn.renvilix.megalife.base.RequestCallback;
import cn.renvilix.megalife.user.api.UserApi;
import cn.renvilix.megalife.utils.AppUtils;
import cn.renvilix.megalife.utils.HttpUtils;
import cn.renvilix.megalife.utils.ScreenUtils;

import java.util.WeakHashMap;

/**
 * @description：此类功能描述：所有与用户相关的接口
 */
public class UserApiImpl implements UserApi {
    /**
     * Holds the map for the request being built. Every method reassigns it before use, so no
     * parameter from an earlier call is carried into the next request.
     */
    private WeakHashMap<String, String> params;

    @Override
    public void sendCode(String mobile, int type, final RequestCallback callback) {
        params = new WeakHashMap<>();
        params.put("mobile", mobile);
        // The type code is sent as its decimal string, for example 2 becomes "2", since all
        // parameter values are strings.
        params.put("type", String.valueOf(type));

        // Wraps the caller's callback so that each of the three outcomes is passed through as
        // received. The same relay pattern repeats in every method below.
        HttpUtils.get("https://api.example/user/sendCode", params, new RequestCallback() {
            @Override
            public void onSuccess(String response) {
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(String reason) {
                callback.onFailure(reason);
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    @Override
    public void register(String mobile, String newPw, String verifyCode, final RequestCallback callback) {
        params = new WeakHashMap<>();
        params.put("mobile", mobile);
        // The password is optional here: an empty or null newPw leaves the "password" key out of
        // the request entirely instead of sending an empty value.
        if (!TextUtils.isEmpty(newPw)) {
            params.put("password", newPw);
        }
        params.put("verifyCode", verifyCode);
        // The map already holds the "mobile" key at this point, so it is never empty.
        // addCommonParams therefore always appends the device fields and returns this same map.
        params = addCommonParams(params);

        HttpUtils.post("https://api.example/user/userRegister", params, new RequestCallback() {
            @Override
            public void onSuccess(String response) {
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(String reason) {
                callback.onFailure(reason);
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    @Override
    public void passwordLogin(String mobile, String password, final RequestCallback callback) {
        params = new WeakHashMap<>();
        params.put("mobile", mobile);
        params.put("password", password);
        // As in register, "mobile" is already present, so the app and device fields are always
        // added before posting.
        params = addCommonParams(params);

        HttpUtils.post("https://api.example/user/passwordLogin", params, new RequestCallback() {
            @Override
            public void onSuccess(String response) {
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(String reason) {
                callback.onFailure(reason);
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    @Override
    public void loginByCode(String mobile, String verifyCode, final RequestCallback callback) {
        params = new WeakHashMap<>();
        params.put("mobile", mobile);
        params.put("verifyCode", verifyCode);
        params = addCommonParams(params);

        HttpUtils.post("https://api.example/user/login", params, new RequestCallback() {
            @Override
            public void onSuccess(String response) {
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(String reason) {
                callback.onFailure(reason);
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    @Override
    public void resetPassword(String mobile, String newPw, String verifyCode, final RequestCallback callback) {
        params = new WeakHashMap<>();
        params.put("mobile", mobile);
        // Unlike register, the password is put unconditionally, and no common app or device fields
        // are added to this request.
        params.put("password", newPw);
        params.put("verifyCode", verifyCode);

        HttpUtils.post("https://api.example/user/resetPassword", params, new RequestCallback() {
            @Override
            public void onSuccess(String response) {
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(String reason) {
                callback.onFailure(reason);
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    @Override
    public void getUserProfile(String userUuid, String tokenUuid, final RequestCallback callback) {
        params = new WeakHashMap<>();
        params.put("userUuid", userUuid);
        params.put("tokenUuid", tokenUuid);

        // Sent as GET with only the two identifiers; addCommonParams is not applied.
        HttpUtils.get("https://api.example/user/userProfile", params, new RequestCallback() {
            @Override
            public void onSuccess(String response) {
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(String reason) {
                callback.onFailure(reason);
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    @Override
    public void updateProfile(String nickName, String gender, String birthday, String userUuid, String tokenUuid, final RequestCallback callback) {
        // All five profile fields are put as given, including empty values, with no device fields
        // appended.
        params = new WeakHashMap<>();
        params.put("nickName", nickName);
        params.put("gender", gender);
        params.put("birthday", birthday);
        params.put("userUuid", userUuid);
        params.put("tokenUuid", tokenUuid);

        HttpUtils.post("https://api.example/user/profile", params, new RequestCallback() {
            @Override
            public void onSuccess(String response) {
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(String reason) {
                callback.onFailure(reason);
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    @Override
    public void logout(String userUuid, String tokenUuid, final RequestCallback callback) {
        params = new WeakHashMap<>();
        params.put("userUuid", userUuid);
        params.put("tokenUuid", tokenUuid);

        // Logout uses GET like getUserProfile and carries only the user and token identifiers.
        HttpUtils.get("https://api.example/user/logout", params, new RequestCallback() {
            @Override
            public void onSuccess(String response) {
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(String reason) {
                callback.onFailure(reason);
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    @Override
    public void bindMobile(String userUuid, String tokenUuid, String phone, String verifyCode, String newPw, RequestCallback callback) {
        params = new WeakHashMap<>();
        params.put("userUuid", userUuid);
        params.put("tokenUuid", tokenUuid);
        params.put("mobile", phone);
        params.put("verifyCode", verifyCode);
        // Same optional-password rule as register: only a non-empty newPw adds the "password" key.
        if (!TextUtils.isEmpty(newPw)) {
            params.put("password", newPw);
        }

        HttpUtils.post("https://api.example/user/newbindmobile", params, new RequestCallback() {
            @Override
            public void onSuccess(String response) {
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(String reason) {
                callback.onFailure(reason);
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    /**
     * Appends app type, version name, device id, device model and channel to a non-empty map and
     * returns that same map. For an empty map it returns a new empty map instead, so no common
     * fields are sent when there are no request fields. Callers must use the returned map rather
     * than assume the argument was changed.
     */
    public WeakHashMap<String, String> addCommonParams(WeakHashMap<String, String> params) {
        if (!params.isEmpty()) {
            // 手机信息
            params.put("appType", "android");
            params.put("appVersion", AppUtils.getVersionName(MyApp.getAppContext()));
            params.put("deviceId", ScreenUtils.getDeviceId());
            params.put("deviceModel", String.valueOf(ScreenUtils.getDeviceModel(MyApp.getAppContext())));
            params.put("channel", AppUtils.getChannel(MyApp.getAppContext()));
        } else {
            // The empty map passed in is not returned; a fresh one is created in its place.
            params = new WeakHashMap<>();
        }
        return params;
    }
}
