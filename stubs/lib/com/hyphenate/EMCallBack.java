// Stand-in for the Hyphenate IM SDK (com.hyphenate): result callback of EMClient.login.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);
}
