/*
 * Connects InputPhoneNumActivity's annotated fields and click handler to views found under a
 * source view, and undoes that on unbind. The constructor looks up each bound view by id. The two
 * clickable ones get debouncing listeners that forward to the activity's onViewClicked, and they
 * are also kept here so unbind can detach those listeners and drop every reference.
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
import cn.renvilix.megalife.widget.inputview.PhoneInputView;

/**
 * 验证码登录 -> 输入手机号  视图绑定
 */
public class InputPhoneNumActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind; null means the bindings were already cleared.
     */
    private InputPhoneNumActivity target;

    private View viewInputWeChatLogin;
    private View viewToPasswordLogin;

    @UiThread
    public InputPhoneNumActivity_ViewBinding(InputPhoneNumActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has another type. The
        // quoted text is only used in that error message.
        target.tvPhoneInputPoint = Utils.findRequiredViewAsType(source, R.id.tv_phoneInput_point, "field 'tvPhoneInputPoint'", TextView.class);
        target.phoneInputView = Utils.findRequiredViewAsType(source, R.id.phone_input_view, "field 'phoneInputView'", PhoneInputView.class);
        // The view is fetched untyped first because it is needed both as the field value and as
        // the listener owner.
        view = Utils.findRequiredView(source, R.id.iv_input_weChatLogin, "field 'ivInputWeChatLogin' and method 'onViewClicked'");
        target.ivInputWeChatLogin = Utils.castView(view, R.id.iv_input_weChatLogin, "field 'ivInputWeChatLogin'", ImageView.class);
        viewInputWeChatLogin = view;
        // The debouncing listener drops rapid repeat clicks, so one tap cannot open two WeChat
        // requests or two activities.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The local variable is reused for the second clickable view; its reference is saved
        // before being overwritten.
        view = Utils.findRequiredView(source, R.id.tv_toPasswordLogin, "field 'tvToPasswordLogin' and method 'onViewClicked'");
        target.tvToPasswordLogin = Utils.castView(view, R.id.tv_toPasswordLogin, "field 'tvToPasswordLogin'", TextView.class);
        viewToPasswordLogin = view;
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
        InputPhoneNumActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is cleared before the fields are nulled, so this binding no longer
        // keeps the activity alive.
        this.target = null;

        target.tvPhoneInputPoint = null;
        target.phoneInputView = null;
        target.ivInputWeChatLogin = null;
        target.tvToPasswordLogin = null;

        // Removing the listeners breaks the link from the views back to the activity through the
        // anonymous listeners.
        viewInputWeChatLogin.setOnClickListener(null);
        viewInputWeChatLogin = null;
        viewToPasswordLogin.setOnClickListener(null);
        viewToPasswordLogin = null;
    }
}
