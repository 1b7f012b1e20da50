/*
 * Generic MVP base activity. onCreate runs a fixed order: subclass sets its layout, ButterKnife
 * binds views, the subclass creates a presenter, the activity attaches itself as the view, then
 * initViews and initData run. onDestroy dismisses the loading dialog and detaches the presenter.
 * The cast to V is unchecked, so a subclass must itself implement V.
 */
package cn.renvilix.megalife.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;

import cn.renvilix.megalife.widget.dialog.builder.LoadingDialog;

/**
 * 基础Activity类
 */
@SuppressWarnings("unchecked")
public abstract class BaseActivity<V, T extends BasePresenter<V>> extends AppCompatActivity {

    protected T presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must set the content view here, because ButterKnife.bind on the next line looks up views
        // in it.
        setupLayout();
        ButterKnife.bind(this);
        // Created and attached before initViews and initData, so both can already use the
        // presenter.
        presenter = createPresenter();
        presenter.attachView((V)this);
        initViews();
        initData();
    }

    protected abstract void setupLayout();

    protected abstract T createPresenter();

    protected abstract void initViews();

    protected abstract void initData();

    /**
     * Non-cancelable, so only hideLoadingDialog or onDestroy closes it.
     */
    protected void showLoadingDialog() {
        LoadingDialog.show(this)
                .setCancelable(false)
                .setMessage("加载中，请等待")
                .getDialog().show();
    }

    protected void hideLoadingDialog() {
        LoadingDialog.dismissCurrent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any dialog still open from showLoadingDialog, since the user cannot cancel it.
        hideLoadingDialog();
        // After this the presenter's isViewAttached returns false.
        presenter.detachView();
    }


    public void hideKeyboard() {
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
