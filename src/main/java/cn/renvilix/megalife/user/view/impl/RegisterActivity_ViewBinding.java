/*
 * Connects RegisterActivity's annotated fields and click method to the inflated layout. The
 * constructor looks up each view in source and assigns it to the target field. Four clickable
 * views get a debouncing listener that forwards to onViewClicked. unbind clears the fields and
 * detaches those listeners, using the view references kept here because the target's fields are
 * already null by then.
 */
package cn.renvilix.megalife.user.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.renvilix.megalife.R;
import cn.renvilix.megalife.widget.MyEditText;
import cn.renvilix.megalife.widget.MyTitleBar;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by the first unbind, which then also serves as the "already cleared" marker.
   */
  private RegisterActivity target;

  /**
   * These four references exist only so unbind can remove the click listeners.
   */
  private View agreementTextView;

  private View getCodeView;

  private View loginView;

  private View agreementCheckView;

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with the quoted field description when the id is absent or has
    // another type, so a layout change surfaces here at bind time.
    target.mTBRegisterTitle = Utils.findRequiredViewAsType(source, R.id.mTB_register_title, "field 'mTBRegisterTitle'", MyTitleBar.class);
    target.mETRegisterMobile = Utils.findRequiredViewAsType(source, R.id.mET_register_mobile, "field 'mETRegisterMobile'", MyEditText.class);
    target.mETRegisterCode = Utils.findRequiredViewAsType(source, R.id.mET_register_code, "field 'mETRegisterCode'", MyEditText.class);
    // The lookup and the cast are split because the same View is needed both as the typed field
    // and as the host of the listener.
    view = Utils.findRequiredView(source, R.id.tv_register_getCode, "field 'tvRegisterGetCode' and method 'onViewClicked'");
    target.tvRegisterGetCode = Utils.castView(view, R.id.tv_register_getCode, "field 'tvRegisterGetCode'", TextView.class);
    getCodeView = view;
    // The debouncing listener drops repeated taps in quick succession, so one burst of taps sends
    // one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mETRegisterPassword = Utils.findRequiredViewAsType(source, R.id.mET_register_password, "field 'mETRegisterPassword'", MyEditText.class);
    target.tvPwdDivider = Utils.findRequiredViewAsType(source, R.id.tv_pwd_divider, "field 'tvPwdDivider'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_register_login, "field 'tvRegisterLogin' and method 'onViewClicked'");
    target.tvRegisterLogin = Utils.castView(view, R.id.tv_register_login, "field 'tvRegisterLogin'", TextView.class);
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The checkbox is also forwarded, though onViewClicked has no case for it.
    view = Utils.findRequiredView(source, R.id.cb_agreement, "field 'cbAgreement' and method 'onViewClicked'");
    target.cbAgreement = Utils.castView(view, R.id.cb_agreement, "field 'cbAgreement'", CheckBox.class);
    agreementCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_agreement, "field 'tvAgreement' and method 'onViewClicked'");
    target.tvAgreement = Utils.castView(view, R.id.tv_agreement, "field 'tvAgreement'", TextView.class);
    agreementTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.agreementLayout = Utils.findRequiredViewAsType(source, R.id.agreement_layout, "field 'agreementLayout'", LinearLayout.class);
    target.bindingWarningLayout = Utils.findRequiredViewAsType(source, R.id.binding_warning_layout, "field 'bindingWarningLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTBRegisterTitle = null;
    target.mETRegisterMobile = null;
    target.mETRegisterCode = null;
    target.tvRegisterGetCode = null;
    target.mETRegisterPassword = null;
    target.tvPwdDivider = null;
    target.tvRegisterLogin = null;
    target.cbAgreement = null;
    target.tvAgreement = null;
    target.agreementLayout = null;
    target.bindingWarningLayout = null;

    // Removing the listeners drops their captured reference to the activity held by the views.
    getCodeView.setOnClickListener(null);
    getCodeView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    agreementCheckView.setOnClickListener(null);
    agreementCheckView = null;
    agreementTextView.setOnClickListener(null);
    agreementTextView = null;
  }
}
