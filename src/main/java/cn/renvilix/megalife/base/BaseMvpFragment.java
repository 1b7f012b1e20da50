/*
 * MVP version of the base fragment. onCreateView inflates and binds the layout, creates the
 * presenter, attaches this fragment as its view, then runs initViews and initData. onDestroy
 * detaches the presenter, dismisses the loading dialog and unbinds the views, all of which depend
 * on onCreateView having run first.
 */
package cn.renvilix.megalife.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.renvilix.megalife.widget.dialog.builder.LoadingDialog;

/**
 * 基础MVP Fragment类
 * <p>
 */
@SuppressWarnings("unchecked")
public abstract class BaseMvpFragment<V, T extends BasePresenter<V>> extends Fragment {

    Unbinder unbinder;

    protected T presenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        // Created after binding and attached before initViews and initData, so both can use it.
        presenter = createPresenter();
        presenter.attachView((V)this);
        initViews();
        initData();
        return view;
    }

    protected abstract int getLayoutId();

    protected abstract T createPresenter();

    protected abstract void initViews();

    protected abstract void initData();

    protected void showLoading() {
        LoadingDialog.show(getActivity())
                .setCancelable(false)
                .setMessage("加载中，请等待")
                .getDialog().show();
    }

    protected void hideLoading() {
        LoadingDialog.dismissCurrent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detached first, so work that checks isViewAttached stops targeting this fragment before
        // its views are unbound.
        presenter.detachView();
        hideLoading();
        unbinder.unbind();
    }

}
