/*
 * Binds InputCodeActivity's layout views to its fields and routes clicks on four of them to
 * onViewClicked. The constructor finds each required view in source and fails on a missing id or
 * wrong type. Views needed only as fields are bound in one step, while click views are found,
 * cast, stored and given a listener. unbind runs once, nulling the activity's fields and removing
 * every listener it set.
 */
package cn.renvilix.megalife.user.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.renvilix.megalife.R;
import cn.renvilix.megalife.widget.inputview.PasswordView;

public class InputCodeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private InputCodeActivity target;

  /**
   * These four views are kept so unbind can remove their listeners after the target's fields are
   * nulled.
   */
  private View viewInputCodeBack;

  private View viewInputCodeTime;

  private View viewAgreementCheckBox;

  private View viewInputCodeAgreement;

  @UiThread
  public InputCodeActivity_ViewBinding(final InputCodeActivity target, View source) {
    this.target = target;

    View view;
    // Found and cast separately because this view is both a field and a click source.
    view = Utils.findRequiredView(source, R.id.iv_inputCode_back, "field 'ivInputCodeBack' and method 'onViewClicked'");
    target.ivInputCodeBack = Utils.castView(view, R.id.iv_inputCode_back, "field 'ivInputCodeBack'", ImageView.class);
    viewInputCodeBack = view;
    // The debouncing listener ignores rapid repeat taps before passing the click on to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // sendCodeTo and tvInputCodePhoneNum get no listener, so they are bound in one typed lookup.
    target.sendCodeTo = Utils.findRequiredViewAsType(source, R.id.sendCode_to, "field 'sendCodeTo'", TextView.class);
    target.tvInputCodePhoneNum = Utils.findRequiredViewAsType(source, R.id.tv_input_code_phoneNum, "field 'tvInputCodePhoneNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_input_code_time, "field 'tvInputCodeTime' and method 'onViewClicked'");
    target.tvInputCodeTime = Utils.castView(view, R.id.tv_input_code_time, "field 'tvInputCodeTime'", TextView.class);
    viewInputCodeTime = view;
    // A tap on the timer text triggers a resend in onViewClicked, in whichever mode is current.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvInputCodeError = Utils.findRequiredViewAsType(source, R.id.tv_input_code_error, "field 'tvInputCodeError'", TextView.class);
    // The type must be PasswordView; a different class in the layout fails here, before initViews
    // uses the field.
    target.inputCodeView = Utils.findRequiredViewAsType(source, R.id.input_code_view, "field 'inputCodeView'", PasswordView.class);
    // The checkbox is wired to onViewClicked too, though that method has no case for its id; the
    // box still toggles itself.
    view = Utils.findRequiredView(source, R.id.cb_inputCode_agreement, "field 'cbInputCodeAgreement' and method 'onViewClicked'");
    target.cbInputCodeAgreement = Utils.castView(view, R.id.cb_inputCode_agreement, "field 'cbInputCodeAgreement'", CheckBox.class);
    viewAgreementCheckBox = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_inputCode_agreement, "field 'tvInputCodeAgreement' and method 'onViewClicked'");
    target.tvInputCodeAgreement = Utils.castView(view, R.id.tv_inputCode_agreement, "field 'tvInputCodeAgreement'", TextView.class);
    viewInputCodeAgreement = view;
    // The agreement text opens the terms page through onViewClicked.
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
    InputCodeActivity target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All eight fields are nulled, which is why smsHandler checks inputCodeView for null.
    target.ivInputCodeBack = null;
    target.sendCodeTo = null;
    target.tvInputCodePhoneNum = null;
    target.tvInputCodeTime = null;
    target.tvInputCodeError = null;
    target.inputCodeView = null;
    target.cbInputCodeAgreement = null;
    target.tvInputCodeAgreement = null;

    // Removing each listener drops the anonymous class that held a reference to the activity.
    viewInputCodeBack.setOnClickListener(null);
    viewInputCodeBack = null;
    viewInputCodeTime.setOnClickListener(null);
    viewInputCodeTime = null;
    viewAgreementCheckBox.setOnClickListener(null);
    viewAgreementCheckBox = null;
    viewInputCodeAgreement.setOnClickListener(null);
    viewInputCodeAgreement = null;
  }
}
