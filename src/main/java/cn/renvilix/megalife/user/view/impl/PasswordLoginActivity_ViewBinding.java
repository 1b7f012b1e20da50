/*
 * Connects PasswordLoginActivity's annotated fields and click handler to views found under a
 * source view, and clears them again on unbind. The two input fields are bound by type only. The
 * four clickable views also get debouncing listeners that forward to onViewClicked, and each of
 * them is kept in its own field so unbind can detach the listener. Any missing or wrongly typed
 * view makes the constructor throw, so the layout must contain all six ids.
 */
package cn.renvilix.megalife.user.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.renvilix.megalife.R;
import cn.renvilix.megalife.widget.MyEditText;

/**
 * 账户密码登录 View 事件绑定
 */
public class PasswordLoginActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity; null after unbind, and that null is what blocks a second unbind.
     */
    private PasswordLoginActivity target;

    /**
     * These are the four clickable views whose listeners must be removed in unbind; the edit
     * fields have no listeners and are not kept here.
     */
    private View viewPwdLgLogin;
    private View viewWeChatLogin;
    private View viewToCodeLogin;
    private View viewToRegister;

    @UiThread
    public PasswordLoginActivity_ViewBinding(PasswordLoginActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or is not a MyEditText. The quoted
        // name only appears in that error.
        target.mETPwdLgMobile = Utils.findRequiredViewAsType(source, R.id.mET_pwdLg_mobile, "field 'mETPwdLgMobile'", MyEditText.class);
        target.mETPwdLgPassword = Utils.findRequiredViewAsType(source, R.id.mET_pwdLg_password, "field 'mETPwdLgPassword'", MyEditText.class);
        // The view is looked up untyped first because it serves both as the typed field and as the
        // listener owner.
        view = Utils.findRequiredView(source, R.id.tv_pwdLg_login, "field 'tvPwdLgLogin' and method 'onViewClicked'");
        target.tvPwdLgLogin = Utils.castView(view, R.id.tv_pwdLg_login, "field 'tvPwdLgLogin'", TextView.class);
        viewPwdLgLogin = view;
        // The debouncing listener drops quick repeat taps, so a double tap sends one login request
        // to the presenter, not two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The local variable is reused for the next view once the previous one is stored in its
        // field.
        view = Utils.findRequiredView(source, R.id.tv_toCodeLogin, "field 'tvToCodeLogin' and method 'onViewClicked'");
        target.tvToCodeLogin = Utils.castView(view, R.id.tv_toCodeLogin, "field 'tvToCodeLogin'", TextView.class);
        viewToCodeLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_toRegister, "field 'tvToRegister' and method 'onViewClicked'");
        target.tvToRegister = Utils.castView(view, R.id.tv_toRegister, "field 'tvToRegister'", TextView.class);
        viewToRegister = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The WeChat button forwards to the same onViewClicked, which tells the buttons apart by
        // view id.
        view = Utils.findRequiredView(source, R.id.iv_weChatLogin, "field 'ivWeChatLogin' and method 'onViewClicked'");
        target.ivWeChatLogin = Utils.castView(view, R.id.iv_weChatLogin, "field 'ivWeChatLogin'", ImageView.class);
        viewWeChatLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PasswordLoginActivity target = this.target;
        // Calling unbind twice throws rather than silently returning.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first releases this binding's hold on the activity before the fields
        // are nulled.
        this.target = null;

        target.mETPwdLgMobile = null;
        target.mETPwdLgPassword = null;
        target.tvPwdLgLogin = null;
        target.tvToCodeLogin = null;
        target.tvToRegister = null;
        target.ivWeChatLogin = null;

        // Each listener is removed before its reference is dropped, so the views no longer point
        // back to the activity.
        viewPwdLgLogin.setOnClickListener(null);
        viewPwdLgLogin = null;
        viewToCodeLogin.setOnClickListener(null);
        viewToCodeLogin = null;
        viewToRegister.setOnClickListener(null);
        viewToRegister = null;
        viewWeChatLogin.setOnClickListener(null);
        viewWeChatLogin = null;
    }
}
