/*
 * Assigns ReserSuccessActivity's ten annotated view fields from the inflated layout and clears
 * them again on unbind. Each lookup passes the field name, so a missing view or wrong view type
 * fails with an exception naming that field. No listeners are attached, so unbind only has the
 * target fields to release.
 */
package cn.renvilix.megalife.reservation.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.renvilix.megalife.R;
import cn.renvilix.megalife.widget.MyTitleBar;

public class ReserSuccessActivity_ViewBinding implements Unbinder {
  private ReserSuccessActivity target;

  @UiThread
  public ReserSuccessActivity_ViewBinding(ReserSuccessActivity target, View source) {
    // The target is kept so unbind can null its fields later; the views themselves are not stored
    // in this object.
    this.target = target;

    // Each lookup is independent of the others, so their order only decides which missing view is
    // reported first.
    target.mTBReserSuccessTitle = Utils.findRequiredViewAsType(source, R.id.mTB_reserSuccess_title, "field 'mTBReserSuccessTitle'", MyTitleBar.class);
    target.tvReserSuccess = Utils.findRequiredViewAsType(source, R.id.tv_reser_success, "field 'tvReserSuccess'", TextView.class);
    target.tvReserSuccessReportName = Utils.findRequiredViewAsType(source, R.id.tv_reserSuccess_reportName, "field 'tvReserSuccessReportName'", TextView.class);
    target.tvReserSuccessUsername = Utils.findRequiredViewAsType(source, R.id.tv_reserSuccess_username, "field 'tvReserSuccessUsername'", TextView.class);
    target.tvReserSuccessPhone = Utils.findRequiredViewAsType(source, R.id.tv_reserSuccess_phone, "field 'tvReserSuccessPhone'", TextView.class);
    target.tvReserSuccessReserTime = Utils.findRequiredViewAsType(source, R.id.tv_reserSuccess_reserTime, "field 'tvReserSuccessReserTime'", TextView.class);
    target.tvReserSuccessJieduTime = Utils.findRequiredViewAsType(source, R.id.tv_reserSuccess_jieduTime, "field 'tvReserSuccessJieduTime'", TextView.class);
    target.tvReserSuccessReserPrice = Utils.findRequiredViewAsType(source, R.id.tv_reserSuccess_reserPrice, "field 'tvReserSuccessReserPrice'", TextView.class);
    target.tvReserSuccessReserPay = Utils.findRequiredViewAsType(source, R.id.tv_reserSuccess_reserPay, "field 'tvReserSuccessReserPay'", TextView.class);
    target.tvReserSuccessJieduType = Utils.findRequiredViewAsType(source, R.id.tv_reserSuccess_jieduType, "field 'tvReserSuccessJieduType'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReserSuccessActivity target = this.target;
    // Calling unbind twice throws, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field drops the activity's references to the view tree once it is unbound.
    target.mTBReserSuccessTitle = null;
    target.tvReserSuccess = null;
    target.tvReserSuccessReportName = null;
    target.tvReserSuccessUsername = null;
    target.tvReserSuccessPhone = null;
    target.tvReserSuccessReserTime = null;
    target.tvReserSuccessJieduTime = null;
    target.tvReserSuccessReserPrice = null;
    target.tvReserSuccessReserPay = null;
    target.tvReserSuccessJieduType = null;
  }
}
