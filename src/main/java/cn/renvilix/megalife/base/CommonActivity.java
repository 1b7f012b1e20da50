/*
 * Base activity without a presenter. onCreate sets the layout, binds ButterKnife, then runs
 * initViews and initData. It also offers a blocking loading dialog, a network check that only
 * shows a toast, and keyboard hiding. Unlike the MVP base activity, onDestroy does not dismiss the
 * loading dialog.
 */
package cn.renvilix.megalife.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;

import cn.renvilix.megalife.utils.NetworkUtils;
import cn.renvilix.megalife.utils.ToastUtils;
import cn.renvilix.megalife.widget.dialog.builder.LoadingDialog;

/**
 * 基础Activity类
 * <p>
 */
public abstract class CommonActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must set the content view before ButterKnife.bind looks up views.
        setupLayout();
        ButterKnife.bind(this);
        initViews();
        initData();
    }

    protected abstract void setupLayout();

    protected abstract void initViews();

    protected abstract void initData();

    protected void showLoading() {
        LoadingDialog.show(this)
                .setCancelable(false)
                .setMessage("加载中，请等待")
                .getDialog().show();
    }

    protected void hideLoading() {
        LoadingDialog.dismissCurrent();
    }

    public void checkNetwork() {
        // Uses the application context from MyApp, so MyApp.onCreate must have run first.
        boolean connected = NetworkUtils.isNetworkAvailable(MyApp.getAppContext());
        if (!connected) {
            ToastUtils.show(MyApp.getAppContext(), "无网络连接，请连接网络");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    public void hideKeyboard() {
        // 获取输入法对象
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing unless the input method is active and some view has focus with a window
        // token.
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }

    }
}
