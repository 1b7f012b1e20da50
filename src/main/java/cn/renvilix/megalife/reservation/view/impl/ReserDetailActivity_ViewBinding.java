/*
 * Binds ReserDetailActivity's annotated view fields and its click handler. The constructor finds
 * each view by id inside source, casts it to the field's type and assigns it on target. It also
 * hooks the back icon, the notice text and the status image to onViewClicked through
 * DebouncingOnClickListener. unbind nulls every bound field, removes the three listeners and
 * throws IllegalStateException if it is called a second time.
 */
package cn.renvilix.megalife.reservation.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.renvilix.megalife.R;

public class ReserDetailActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null here marks the binding as already released.
   */
  private ReserDetailActivity target;

  /**
   * The three clickable views are kept so unbind can detach their listeners after target's own
   * fields have been nulled.
   */
  private View viewTitleBack;

  private View viewTitleKnow;

  private View viewState;

  @UiThread
  public ReserDetailActivity_ViewBinding(final ReserDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id; the description string names the field
    // and method in that error message.
    view = Utils.findRequiredView(source, R.id.iv_reserDetail_title_back, "field 'ivReserDetailTitleBack' and method 'onViewClicked'");
    target.ivReserDetailTitleBack = Utils.castView(view, R.id.iv_reserDetail_title_back, "field 'ivReserDetailTitleBack'", ImageView.class);
    viewTitleBack = view;
    // The debouncing listener filters rapid repeat taps before forwarding to onViewClicked, which
    // then dispatches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views without a click binding use findRequiredViewAsType, which finds and casts in one step
    // and fails if either step does.
    target.tvReserDetailTitle = Utils.findRequiredViewAsType(source, R.id.tv_reserDetail_title, "field 'tvReserDetailTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_reserDetailTitle_know, "field 'tvReserDetailTitleKnow' and method 'onViewClicked'");
    target.tvReserDetailTitleKnow = Utils.castView(view, R.id.tv_reserDetailTitle_know, "field 'tvReserDetailTitleKnow'", TextView.class);
    viewTitleKnow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvReserDetailState = Utils.findRequiredViewAsType(source, R.id.tv_reser_detail_state, "field 'tvReserDetailState'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_reser_detail_state, "field 'ivReserDetailState' and method 'onViewClicked'");
    target.ivReserDetailState = Utils.castView(view, R.id.iv_reser_detail_state, "field 'ivReserDetailState'", ImageView.class);
    viewState = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvReserDetailReportName = Utils.findRequiredViewAsType(source, R.id.tv_reserDetail_reportName, "field 'tvReserDetailReportName'", TextView.class);
    target.tvReserDetailUsername = Utils.findRequiredViewAsType(source, R.id.tv_reserDetail_username, "field 'tvReserDetailUsername'", TextView.class);
    target.tvReserDetailPhone = Utils.findRequiredViewAsType(source, R.id.tv_reserDetail_phone, "field 'tvReserDetailPhone'", TextView.class);
    target.tvReserDetailReserTime = Utils.findRequiredViewAsType(source, R.id.tv_reserDetail_reserTime, "field 'tvReserDetailReserTime'", TextView.class);
    target.tvReserDetailJieduTime = Utils.findRequiredViewAsType(source, R.id.tv_reserDetail_jieduTime, "field 'tvReserDetailJieduTime'", TextView.class);
    target.tvReserDetailReserPrice = Utils.findRequiredViewAsType(source, R.id.tv_reserDetail_reserPrice, "field 'tvReserDetailReserPrice'", TextView.class);
    target.tvReserDetailReserPay = Utils.findRequiredViewAsType(source, R.id.tv_reserDetail_reserPay, "field 'tvReserDetailReserPay'", TextView.class);
    target.tvReserDetailJieduType = Utils.findRequiredViewAsType(source, R.id.tv_reserDetail_jieduType, "field 'tvReserDetailJieduType'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReserDetailActivity target = this.target;
    // A second unbind fails fast rather than running the cleanup again against views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivReserDetailTitleBack = null;
    target.tvReserDetailTitle = null;
    target.tvReserDetailTitleKnow = null;
    target.tvReserDetailState = null;
    target.ivReserDetailState = null;
    target.tvReserDetailReportName = null;
    target.tvReserDetailUsername = null;
    target.tvReserDetailPhone = null;
    target.tvReserDetailReserTime = null;
    target.tvReserDetailJieduTime = null;
    target.tvReserDetailReserPrice = null;
    target.tvReserDetailReserPay = null;
    target.tvReserDetailJieduType = null;

    // Detaching the listeners stops the views from holding a reference back to the activity
    // through the anonymous listeners.
    viewTitleBack.setOnClickListener(null);
    viewTitleBack = null;
    viewTitleKnow.setOnClickListener(null);
    viewTitleKnow = null;
    viewState.setOnClickListener(null);
    viewState = null;
  }
}
