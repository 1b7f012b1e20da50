/*
 * Callback for a request: success or failure message, or an exception.
 */
package cn.renvilix.megalife.base;

public interface RequestCallback {
    void onSuccess(String message);
    void onFailure(String message);
    void onError(Exception exception);
}
