/*
 * Binds CodeLoginActivity's layout views to its fields and routes clicks on three of them to
 * onViewClicked. The constructor looks up each required view in source and fails on a missing id
 * or wrong type. unbind undoes this exactly once: it nulls the target's fields and removes the
 * listeners from the views it kept.
 */
package cn.renvilix.megalife.user.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.renvilix.megalife.R;
import cn.renvilix.megalife.widget.MyEditText;

public class CodeLoginActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind; that is how a second unbind call is detected.
   */
  private CodeLoginActivity target;

  /**
   * The click views are kept here so unbind can still reach them after the target's fields are
   * cleared.
   */
  private View viewCodeLgGetCode;

  private View viewCodeLgLogin;

  private View viewToPwdLogin;

  @UiThread
  public CodeLoginActivity_ViewBinding(final CodeLoginActivity target, View source) {
    this.target = target;

    View view;
    target.mETCodeLgMobile = Utils.findRequiredViewAsType(source, R.id.mET_codeLg_mobile, "field 'mETCodeLgMobile'", MyEditText.class);
    target.mETCodeLgCode = Utils.findRequiredViewAsType(source, R.id.mET_codeLg_code, "field 'mETCodeLgCode'", MyEditText.class);
    // Views that act as both a field and a click source are found first, then cast, so the same
    // View can also take a listener. The description string only appears in the error message.
    view = Utils.findRequiredView(source, R.id.tv_codeLg_getCode, "field 'tvCodeLgGetCode' and method 'onViewClicked'");
    target.tvCodeLgGetCode = Utils.castView(view, R.id.tv_codeLg_getCode, "field 'tvCodeLgGetCode'", TextView.class);
    viewCodeLgGetCode = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so one quick double tap sends a single
    // code request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The login button goes to the same handler; onViewClicked tells the buttons apart by view id.
    view = Utils.findRequiredView(source, R.id.tv_codeLg_login, "field 'tvCodeLgLogin' and method 'onViewClicked'");
    target.tvCodeLgLogin = Utils.castView(view, R.id.tv_codeLg_login, "field 'tvCodeLgLogin'", TextView.class);
    viewCodeLgLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The switch-to-password-login view is bound the same way and, when tapped, ends the activity.
    view = Utils.findRequiredView(source, R.id.tv_toPwdLogin, "field 'tvToPwdLogin' and method 'onViewClicked'");
    target.tvToPwdLogin = Utils.castView(view, R.id.tv_toPwdLogin, "field 'tvToPwdLogin'", TextView.class);
    viewToPwdLogin = view;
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
    CodeLoginActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding views after unbinding.
    target.mETCodeLgMobile = null;
    target.mETCodeLgCode = null;
    target.tvCodeLgGetCode = null;
    target.tvCodeLgLogin = null;
    target.tvToPwdLogin = null;

    // Removing the listeners drops the anonymous classes, which each hold a reference to target.
    viewCodeLgGetCode.setOnClickListener(null);
    viewCodeLgGetCode = null;
    viewCodeLgLogin.setOnClickListener(null);
    viewCodeLgLogin = null;
    viewToPwdLogin.setOnClickListener(null);
    viewToPwdLogin = null;
  }
}
