/*
 * Connects the register/login screen's layout to fields on RegisterAndLoginActivity and sends
 * clicks on six of those views to the activity's single onViewClicked method. The constructor
 * looks up each required view by resource id and casts it to the field's type. For views that also
 * take clicks, it keeps a private reference so unbind can detach the listener later. unbind clears
 * every activity field and listener, and a second call throws IllegalStateException, so it may run
 * at most once per binding.
 */
package cn.renvilix.megalife.user.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.renvilix.megalife.R;
import cn.renvilix.megalife.widget.MyEditText;
import cn.renvilix.megalife.widget.MyTitleBar;

public class RegisterAndLoginActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in. unbind sets it to null, and that null is how a
   * repeated unbind call is detected.
   */
  private RegisterAndLoginActivity activity;

  /**
   * This and the next five fields each hold a view that got a click listener in the constructor,
   * so unbind can remove the listener without searching the tree again.
   */
  private View registerTitleLayoutView;

  private View loginTitleLayoutView;

  private View getCodeView;

  private View agreementCheckView;

  private View agreementTextView;

  private View submitView;

  /**
   * Runs on the UI thread, searching under view for every id. findRequiredView throws if an id is
   * absent and castView throws if the type differs, and the quoted description names the field in
   * that message. The layout and the activity's field types must therefore stay in step.
   */
  @UiThread
  public RegisterAndLoginActivity_ViewBinding(RegisterAndLoginActivity activity, View view) {
    this.activity = activity;

    // Reused for each view that needs both a field assignment and a click listener.
    View target;
    activity.mTBRegisterLoginTitle = Utils.findRequiredViewAsType(view, R.id.mTB_registerLogin_title, "field 'mTBRegisterLoginTitle'", MyTitleBar.class);
    activity.tvRegisterTitle = Utils.findRequiredViewAsType(view, R.id.tv_register_title, "field 'tvRegisterTitle'", TextView.class);
    activity.tvRegisterTitleIndex = Utils.findRequiredViewAsType(view, R.id.tv_register_title_index, "field 'tvRegisterTitleIndex'", TextView.class);
    target = Utils.findRequiredView(view, R.id.register_title_layout, "field 'registerTitleLayout' and method 'onViewClicked'");
    activity.registerTitleLayout = Utils.castView(target, R.id.register_title_layout, "field 'registerTitleLayout'", RelativeLayout.class);
    registerTitleLayoutView = target;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // thread, so a burst of taps reaches onViewClicked once.
    target.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All six listeners forward to the same activity method and pass the clicked view along.
        activity.onViewClicked(v);
      }
    });
    activity.tvLoginTitle = Utils.findRequiredViewAsType(view, R.id.tv_login_title, "field 'tvLoginTitle'", TextView.class);
    activity.tvLoginTitleIndex = Utils.findRequiredViewAsType(view, R.id.tv_login_title_index, "field 'tvLoginTitleIndex'", TextView.class);
    target = Utils.findRequiredView(view, R.id.login_title_layout, "field 'loginTitleLayout' and method 'onViewClicked'");
    activity.loginTitleLayout = Utils.castView(target, R.id.login_title_layout, "field 'loginTitleLayout'", RelativeLayout.class);
    loginTitleLayoutView = target;
    target.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    activity.sendCodeLayout = Utils.findRequiredViewAsType(view, R.id.sendCode_layout, "field 'sendCodeLayout'", LinearLayout.class);
    activity.tvSendCodeDivider = Utils.findRequiredViewAsType(view, R.id.tv_sendCode_divider, "field 'tvSendCodeDivider'", TextView.class);
    activity.mETRegisterLoginMobile = Utils.findRequiredViewAsType(view, R.id.mET_registerLogin_mobile, "field 'mETRegisterLoginMobile'", MyEditText.class);
    activity.mETRegisterLoginCode = Utils.findRequiredViewAsType(view, R.id.mET_registerLogin_code, "field 'mETRegisterLoginCode'", MyEditText.class);
    target = Utils.findRequiredView(view, R.id.tv_registerLogin_getCode, "field 'tvRegisterLoginGetCode' and method 'onViewClicked'");
    activity.tvRegisterLoginGetCode = Utils.castView(target, R.id.tv_registerLogin_getCode, "field 'tvRegisterLoginGetCode'", TextView.class);
    getCodeView = target;
    target.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    activity.mETRegisterLoginPassword = Utils.findRequiredViewAsType(view, R.id.mET_registerLogin_password, "field 'mETRegisterLoginPassword'", MyEditText.class);
    target = Utils.findRequiredView(view, R.id.cb_registerLogin_agreement, "field 'cbRegisterLoginAgreement' and method 'onViewClicked'");
    activity.cbRegisterLoginAgreement = Utils.castView(target, R.id.cb_registerLogin_agreement, "field 'cbRegisterLoginAgreement'", CheckBox.class);
    agreementCheckView = target;
    target.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    target = Utils.findRequiredView(view, R.id.tv_registerLogin_agreement, "field 'tvRegisterLoginAgreement' and method 'onViewClicked'");
    activity.tvRegisterLoginAgreement = Utils.castView(target, R.id.tv_registerLogin_agreement, "field 'tvRegisterLoginAgreement'", TextView.class);
    agreementTextView = target;
    target.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    activity.agreementRegisterLoginLayout = Utils.findRequiredViewAsType(view, R.id.agreement_registerLogin_layout, "field 'agreementRegisterLoginLayout'", LinearLayout.class);
    target = Utils.findRequiredView(view, R.id.tv_registerLogin_submit, "field 'tvRegisterLoginSubmit' and method 'onViewClicked'");
    activity.tvRegisterLoginSubmit = Utils.castView(target, R.id.tv_registerLogin_submit, "field 'tvRegisterLoginSubmit'", TextView.class);
    submitView = target;
    target.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
  }

  /**
   * Tears down in three steps: drop the activity reference, null the activity's fields, then
   * detach the listeners.
   */
  @Override
  @CallSuper
  public void unbind() {
    RegisterAndLoginActivity activity = this.activity;
    // A null activity means unbind already ran; throwing here prevents a second pass from calling
    // setOnClickListener on the listener references nulled below.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    // Every bound field is nulled, including those without listeners, so the activity holds no
    // views after unbinding.
    activity.mTBRegisterLoginTitle = null;
    activity.tvRegisterTitle = null;
    activity.tvRegisterTitleIndex = null;
    activity.registerTitleLayout = null;
    activity.tvLoginTitle = null;
    activity.tvLoginTitleIndex = null;
    activity.loginTitleLayout = null;
    activity.sendCodeLayout = null;
    activity.tvSendCodeDivider = null;
    activity.mETRegisterLoginMobile = null;
    activity.mETRegisterLoginCode = null;
    activity.tvRegisterLoginGetCode = null;
    activity.mETRegisterLoginPassword = null;
    activity.cbRegisterLoginAgreement = null;
    activity.tvRegisterLoginAgreement = null;
    activity.agreementRegisterLoginLayout = null;
    activity.tvRegisterLoginSubmit = null;

    // The anonymous listeners capture the activity, so detaching them stops views that outlive
    // this binding from keeping the activity reachable.
    registerTitleLayoutView.setOnClickListener(null);
    registerTitleLayoutView = null;
    loginTitleLayoutView.setOnClickListener(null);
    loginTitleLayoutView = null;
    getCodeView.setOnClickListener(null);
    getCodeView = null;
    agreementCheckView.setOnClickListener(null);
    agreementCheckView = null;
    agreementTextView.setOnClickListener(null);
    agreementTextView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
