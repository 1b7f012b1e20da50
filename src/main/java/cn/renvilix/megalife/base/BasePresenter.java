/*
 * Base presenter that holds its view only through a weak reference, so the presenter does not keep
 * the view alive. Views call attachView when created and detachView when destroyed. Between those
 * calls getView may still return null once the view has been collected.
 */
package cn.renvilix.megalife.base;

import cn.renvilix.megalife.utils.NetworkUtils;
import cn.renvilix.megalife.utils.ToastUtils;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public abstract class BasePresenter<T> {

    protected Reference<T> viewRef;

    public void attachView(T view) {
        viewRef = new WeakReference<>(view);
    }

    protected T getView() {
        // Valid only between attachView and detachView, since detachView sets viewRef to null.
        return viewRef.get();
    }

    /**
     * 页面是否加载完毕，可用于界面回退时一些数据回调的判断
     */
    public boolean isViewAttached() {
        // False both before attach and after detach, and also once the view has been garbage
        // collected.
        return viewRef != null && viewRef.get() != null;
    }

    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    public void checkNetwork() {
        // Shows a toast when no network is available and returns nothing, so callers cannot branch
        // on the result.
        boolean connected = NetworkUtils.isNetworkAvailable(MyApp.getAppContext());
        if (!connected) {
            ToastUtils.show(MyApp.getAppContext(), "无网络连接，请连接网络");
        }
    }
}
