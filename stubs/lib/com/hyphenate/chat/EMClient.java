// Stand-in for the Hyphenate IM SDK (com.hyphenate.chat.EMClient): no IM service behind it. It keeps the
// logged-in IM user in SharedPreferences and holds the call and chat managers.
package com.hyphenate.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;

public class EMClient {
    private static final EMClient instance = new EMClient();

    private Context context;
    private EMCallManager callManager = new EMCallManager();
    private EMChatManager chatManager = new EMChatManager();

    public static EMClient getInstance() {
        return instance;
    }

    /** A fresh start of the SDK: no call and no sent messages yet. */
    public void init(Context context, EMOptions options) {
        this.context = context.getApplicationContext();
        callManager = new EMCallManager();
        chatManager = new EMChatManager();
    }

    public void setDebugMode(boolean debugMode) {
    }

    /** Logs in to IM as username. Any non-empty name and password are accepted. */
    public void login(String username, String password, EMCallBack callback) {
        if (context == null) {
            callback.onError(1, "SDK not initialized");
        } else if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            callback.onError(101, "username or password is empty");
        } else {
            prefs().edit().putString("user", username).apply();
            callback.onSuccess();
        }
    }

    /** Logs out of IM: no calls go out or come in until the next login. */
    public void logout(boolean unbindToken) {
        prefs().edit().remove("user").apply();
    }

    public boolean isLoggedInBefore() {
        return getCurrentUser() != null;
    }

    public String getCurrentUser() {
        return context == null ? null : prefs().getString("user", null);
    }

    public EMCallManager callManager() {
        return callManager;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    Context getContext() {
        return context;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("hyphenate_standin", Context.MODE_PRIVATE);
    }
}
