/*
 * Binds ReportDetailActivity's annotated view fields from a root view and sends taps on the
 * order-state bar to its onViewClicked. Each lookup throws an exception that names the field when
 * the id is missing or the view has another type. unbind works only once: it nulls the target's
 * fields and removes the click listener, and a second call throws IllegalStateException.
 */
package cn.renvilix.megalife.report.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.renvilix.megalife.R;
import cn.renvilix.megalife.widget.MyTitleBar;

public class ReportDetailActivity_ViewBinding implements Unbinder {
  private ReportDetailActivity target;

  /**
   * Kept only so that unbind can detach the click listener.
   */
  private View orderStateLayoutView;

  @UiThread
  public ReportDetailActivity_ViewBinding(final ReportDetailActivity target, View source) {
    this.target = target;

    View view;
    target.webLayout = Utils.findRequiredViewAsType(source, R.id.web_layout, "field 'webLayout'", RelativeLayout.class);
    target.mTBReportDetailTitle = Utils.findRequiredViewAsType(source, R.id.mTB_reportDetail_title, "field 'mTBReportDetailTitle'", MyTitleBar.class);
    view = Utils.findRequiredView(source, R.id.order_state_layout, "field 'orderStateLayout' and method 'onViewClicked'");
    target.orderStateLayout = Utils.castView(view, R.id.order_state_layout, "field 'orderStateLayout'", LinearLayout.class);
    orderStateLayoutView = view;
    // The debouncing listener ignores repeated taps in quick succession, so a burst of taps
    // doesn't start the next screen several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.ivOrderState = Utils.findRequiredViewAsType(source, R.id.iv_order_state, "field 'ivOrderState'", ImageView.class);
    target.tvOrderState = Utils.findRequiredViewAsType(source, R.id.tv_order_state, "field 'tvOrderState'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webLayout = null;
    target.mTBReportDetailTitle = null;
    target.orderStateLayout = null;
    target.ivOrderState = null;
    target.tvOrderState = null;

    orderStateLayoutView.setOnClickListener(null);
    orderStateLayoutView = null;
  }
}
