/*
 * Connects the fragment's view fields to views found under a root view, and sends clicks on nine
 * of those views to the fragment's onViewClicked(View). Later it undoes all of this. The
 * constructor looks up each id under source, casts it to the field's type and assigns it on the
 * target. For each clickable view, it also keeps the View in a private field so the listener can
 * be detached later. unbind must run exactly once, after the constructor: it nulls the fragment's
 * fields, removes every listener and drops its own references, so that neither side keeps the
 * other reachable.
 */
package cn.renvilix.megalife.report.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.renvilix.megalife.R;
import cn.renvilix.megalife.widget.viewpager.MyViewPager;

public class HomePagerReportFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. It is non-null from the constructor until unbind, which uses null
   * here to mean the bindings are already cleared.
   */
  private HomePagerReportFragment target;

  /**
   * These nine references duplicate views that are also stored on the fragment. They let unbind
   * reach each clickable view to remove its listener after the fragment's fields have been set to
   * null.
   */
  private View tvTitleAddReportView;

  private View ivTitleAddReportView;

  private View bindingBoxLayoutView;

  private View addSampleNumLayoutView;

  private View miaoDiseaseEvaluateLayoutView;

  private View miaoSelfTestingLayoutView;

  private View reportReloadLayoutView;

  private View homepagerReserLayoutView;

  private View reserFrameLayoutView;

  /**
   * source must be the inflated root that contains every id below. Lookups run in order, and the
   * first missing or mistyped id throws, which leaves the fields assigned before it set on the
   * target.
   */
  @UiThread
  public HomePagerReportFragment_ViewBinding(final HomePagerReportFragment target, View source) {
    this.target = target;

    // This variable is reused for each clickable view, because those views need both the typed
    // field on the target and an untyped reference kept here.
    View view;
    // The description string is used only in the exception message when the id is absent. It names
    // the field and the method that depend on that view.
    view = Utils.findRequiredView(source, R.id.tv_title_addReport, "field 'tvTitleAddReport' and method 'onViewClicked'");
    target.tvTitleAddReport = Utils.castView(view, R.id.tv_title_addReport, "field 'tvTitleAddReport'", TextView.class);
    tvTitleAddReportView = view;
    // The debouncing listener drops a click that arrives while a previous debounced click is still
    // pending, so a quick double tap does not call the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All nine listeners call the same handler and pass it the clicked view. The fragment
        // therefore has to tell them apart by the view's id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_title_addReport, "field 'ivTitleAddReport' and method 'onViewClicked'");
    target.ivTitleAddReport = Utils.castView(view, R.id.iv_title_addReport, "field 'ivTitleAddReport'", ImageView.class);
    ivTitleAddReportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler use findRequiredViewAsType, which looks up and casts in one
    // step and keeps no extra reference, because there is no listener to remove later.
    target.vpReportList = Utils.findRequiredViewAsType(source, R.id.vp_reportList, "field 'vpReportList'", MyViewPager.class);
    target.layoutReportIndex = Utils.findRequiredViewAsType(source, R.id.layout_report_index, "field 'layoutReportIndex'", LinearLayout.class);
    target.reportListLayout = Utils.findRequiredViewAsType(source, R.id.report_list_layout, "field 'reportListLayout'", LinearLayout.class);
    target.ivBindingBox = Utils.findRequiredViewAsType(source, R.id.iv_binding_box, "field 'ivBindingBox'", ImageView.class);
    target.tvBindingBox = Utils.findRequiredViewAsType(source, R.id.tv_binding_box, "field 'tvBindingBox'", TextView.class);
    target.ivBindingArrow = Utils.findRequiredViewAsType(source, R.id.iv_binding_arrow, "field 'ivBindingArrow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.binding_box_layout, "field 'bindingBoxLayout' and method 'onViewClicked'");
    target.bindingBoxLayout = Utils.castView(view, R.id.binding_box_layout, "field 'bindingBoxLayout'", RelativeLayout.class);
    bindingBoxLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivAddSampleNum = Utils.findRequiredViewAsType(source, R.id.iv_add_sampleNum, "field 'ivAddSampleNum'", ImageView.class);
    target.tvAddSampleNum = Utils.findRequiredViewAsType(source, R.id.tv_add_sampleNum, "field 'tvAddSampleNum'", TextView.class);
    target.ivAddArrow = Utils.findRequiredViewAsType(source, R.id.iv_add_arrow, "field 'ivAddArrow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.add_sampleNum_layout, "field 'addSampleNumLayout' and method 'onViewClicked'");
    target.addSampleNumLayout = Utils.castView(view, R.id.add_sampleNum_layout, "field 'addSampleNumLayout'", RelativeLayout.class);
    addSampleNumLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.reportEmptyLayout = Utils.findRequiredViewAsType(source, R.id.report_empty_layout, "field 'reportEmptyLayout'", LinearLayout.class);
    target.ivMiaoDiseaseEvaluate = Utils.findRequiredViewAsType(source, R.id.iv_miao_diseaseEvaluate, "field 'ivMiaoDiseaseEvaluate'", ImageView.class);
    target.ivMiaoSelfTesting = Utils.findRequiredViewAsType(source, R.id.iv_miao_selfTesting, "field 'ivMiaoSelfTesting'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.miao_diseaseEvaluate_layout, "field 'miaoDiseaseEvaluateLayout' and method 'onViewClicked'");
    target.miaoDiseaseEvaluateLayout = Utils.castView(view, R.id.miao_diseaseEvaluate_layout, "field 'miaoDiseaseEvaluateLayout'", RelativeLayout.class);
    miaoDiseaseEvaluateLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.miao_selfTesting_layout, "field 'miaoSelfTestingLayout' and method 'onViewClicked'");
    target.miaoSelfTestingLayout = Utils.castView(view, R.id.miao_selfTesting_layout, "field 'miaoSelfTestingLayout'", RelativeLayout.class);
    miaoSelfTestingLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.reportLoadingLayout = Utils.findRequiredViewAsType(source, R.id.report_loading_layout, "field 'reportLoadingLayout'", LinearLayout.class);
    target.ivReportLoading = Utils.findRequiredViewAsType(source, R.id.iv_report_loading, "field 'ivReportLoading'", ImageView.class);
    target.reportErrorLayout = Utils.findRequiredViewAsType(source, R.id.report_error_layout, "field 'reportErrorLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.report_reload_layout, "field 'reportReloadLayout' and method 'onViewClicked'");
    target.reportReloadLayout = Utils.castView(view, R.id.report_reload_layout, "field 'reportReloadLayout'", LinearLayout.class);
    reportReloadLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.homePagerReser_layout, "field 'homepagerReserLayout' and method 'onViewClicked'");
    target.homepagerReserLayout = Utils.castView(view, R.id.homePagerReser_layout, "field 'homepagerReserLayout'", RelativeLayout.class);
    homepagerReserLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.reser_frameLayout, "field 'reserFrameLayout' and method 'onViewClicked'");
    target.reserFrameLayout = Utils.castView(view, R.id.reser_frameLayout, "field 'reserFrameLayout'", FrameLayout.class);
    reserFrameLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Must be called at most once. It must also come before the fragment touches these views again,
   * since every field it clears becomes null.
   */
  @Override
  @CallSuper
  public void unbind() {
    HomePagerReportFragment target = this.target;
    // A second call finds target already null and throws, so an unbalanced unbind shows up at once
    // rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so this binding stops referencing the fragment even though the local copy is
    // still used below.
    this.target = null;

    // After this block, any fragment code that reads these fields sees null, so use of a view
    // after unbind fails with NullPointerException instead of touching a detached view.
    target.tvTitleAddReport = null;
    target.ivTitleAddReport = null;
    target.vpReportList = null;
    target.layoutReportIndex = null;
    target.reportListLayout = null;
    target.ivBindingBox = null;
    target.tvBindingBox = null;
    target.ivBindingArrow = null;
    target.bindingBoxLayout = null;
    target.ivAddSampleNum = null;
    target.tvAddSampleNum = null;
    target.ivAddArrow = null;
    target.addSampleNumLayout = null;
    target.reportEmptyLayout = null;
    target.ivMiaoDiseaseEvaluate = null;
    target.ivMiaoSelfTesting = null;
    target.miaoDiseaseEvaluateLayout = null;
    target.miaoSelfTestingLayout = null;
    target.reportLoadingLayout = null;
    target.ivReportLoading = null;
    target.reportErrorLayout = null;
    target.reportReloadLayout = null;
    target.homepagerReserLayout = null;
    target.reserFrameLayout = null;

    // Each anonymous listener captures target, so setting the listener to null is what breaks the
    // path from these views back to the fragment.
    tvTitleAddReportView.setOnClickListener(null);
    tvTitleAddReportView = null;
    ivTitleAddReportView.setOnClickListener(null);
    ivTitleAddReportView = null;
    bindingBoxLayoutView.setOnClickListener(null);
    bindingBoxLayoutView = null;
    addSampleNumLayoutView.setOnClickListener(null);
    addSampleNumLayoutView = null;
    miaoDiseaseEvaluateLayoutView.setOnClickListener(null);
    miaoDiseaseEvaluateLayoutView = null;
    miaoSelfTestingLayoutView.setOnClickListener(null);
    miaoSelfTestingLayoutView = null;
    reportReloadLayoutView.setOnClickListener(null);
    reportReloadLayoutView = null;
    homepagerReserLayoutView.setOnClickListener(null);
    homepagerReserLayoutView = null;
    reserFrameLayoutView.setOnClickListener(null);
    reserFrameLayoutView = null;
  }
}
