/*
 * Base fragment without a presenter. onCreateView inflates the subclass layout, binds ButterKnife
 * to that view and keeps the Unbinder, then runs initViews and initData. It also offers a blocking
 * and a cancelable loading dialog, and unbinds views in onDestroy.
 */
package cn.renvilix.megalife.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.renvilix.megalife.widget.dialog.builder.LoadingDialog;

/**
 * 基础Fragment类
 * <p>
 */
public abstract class BaseFragment extends Fragment {

    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false; container is used only for layout parameters, and the returned
        // view is added by the fragment framework.
        View view = inflater.inflate(getLayoutId(), container, false);
        // Stored for onDestroy, so it is only set once onCreateView has run.
        unbinder = ButterKnife.bind(this, view);
        initViews();
        initData();
        return view;
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initData();

    protected void showLoading() {
        LoadingDialog.show(getActivity())
                .setCancelable(false)
                .setMessage("加载中，请等待")
                .getDialog().show();
    }

    /**
     * Same dialog as showLoading, but the user can dismiss it, for example with the back key.
     */
    protected void showCancelableLoading() {
        LoadingDialog.show(getActivity())
                .setCancelable(true)
                .setMessage("加载中，请等待")
                .getDialog().show();
    }

    protected void hideLoading() {
        LoadingDialog.dismissCurrent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

}
