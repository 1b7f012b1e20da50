/*
 * Finds the activity's title bar, report list and confirm text under its root view and assigns
 * them, and sends debounced clicks on the confirm text to the no-argument onViewClicked(). unbind
 * nulls the three fields, detaches that one listener and drops its own references. It may be
 * called only once.
 */
package cn.renvilix.megalife.report.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.renvilix.megalife.R;
import cn.renvilix.megalife.widget.MyTitleBar;

public class RelationReportActivity_ViewBinding implements Unbinder {
  private RelationReportActivity target;

  /**
   * Kept separately from target's field so unbind can still remove the listener after
   * tvRelationConfirm has been set to null.
   */
  private View tvRelationConfirmView;

  @UiThread
  public RelationReportActivity_ViewBinding(final RelationReportActivity target, View source) {
    this.target = target;

    target.mTBRelationTitle = Utils.findRequiredViewAsType(source, R.id.mTB_relation_title, "field 'mTBRelationTitle'", MyTitleBar.class);
    target.relationReportRv = Utils.findRequiredViewAsType(source, R.id.relation_report_rv, "field 'relationReportRv'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_relation_confirm, "field 'tvRelationConfirm' and method 'onViewClicked'");
    target.tvRelationConfirm = Utils.castView(view, R.id.tv_relation_confirm, "field 'tvRelationConfirm'", TextView.class);
    tvRelationConfirmView = view;
    // The listener captures the final target parameter, so it keeps the activity reachable from
    // the view until unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RelationReportActivity target = this.target;
    // A null target means unbind has already run. Calling it again throws instead of quietly
    // clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTBRelationTitle = null;
    target.relationReportRv = null;
    target.tvRelationConfirm = null;

    tvRelationConfirmView.setOnClickListener(null);
    tvRelationConfirmView = null;
  }
}
