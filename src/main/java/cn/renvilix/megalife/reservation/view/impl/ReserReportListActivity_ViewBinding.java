/*
 * Connects ReserReportListActivity's annotated fields and its onViewClicked handler to views in
 * the inflated layout. The constructor looks up each required ID in source and assigns it to the
 * target, failing with an exception that names the field if a view is missing or of the wrong
 * type. The two clickable views keep their own references here so unbind can remove their
 * listeners. unbind then clears the target fields and may be called only once.
 */
package cn.renvilix.megalife.reservation.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.renvilix.megalife.R;
import cn.renvilix.megalife.widget.MyTitleBar;

public class ReserReportListActivity_ViewBinding implements Unbinder {
  private ReserReportListActivity target;

  /**
   * Held only so unbind can detach the click listener from this same view.
   */
  private View addReportView;

  private View toReserListView;

  @UiThread
  public ReserReportListActivity_ViewBinding(final ReserReportListActivity target, View source) {
    this.target = target;

    View view;
    target.reserReportTitle = Utils.findRequiredViewAsType(source, R.id.reserReport_title, "field 'reserReportTitle'", MyTitleBar.class);
    target.rvReserReportList = Utils.findRequiredViewAsType(source, R.id.rv_reserReportList, "field 'rvReserReportList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_toReserList, "field 'tvToReserList' and method 'onViewClicked'");
    target.tvToReserList = Utils.castView(view, R.id.tv_toReserList, "field 'tvToReserList'", TextView.class);
    toReserListView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, which helps avoid opening the same
    // screen twice from a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.reserReportListLayout = Utils.findRequiredViewAsType(source, R.id.reserReportList_layout, "field 'reserReportListLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.reserReport_addReport, "field 'reserReportAddReport' and method 'onViewClicked'");
    target.reserReportAddReport = Utils.castView(view, R.id.reserReport_addReport, "field 'reserReportAddReport'", TextView.class);
    addReportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.reserReportEmptyLayout = Utils.findRequiredViewAsType(source, R.id.reserReportEmpty_layout, "field 'reserReportEmptyLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReserReportListActivity target = this.target;
    // A second unbind call throws, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reserReportTitle = null;
    target.rvReserReportList = null;
    target.tvToReserList = null;
    target.reserReportListLayout = null;
    target.reserReportAddReport = null;
    target.reserReportEmptyLayout = null;

    // Removing the listeners stops these views from routing clicks into the activity after
    // unbinding.
    toReserListView.setOnClickListener(null);
    toReserListView = null;
    addReportView.setOnClickListener(null);
    addReportView = null;
  }
}
