/*
 * Binds the views of ReserAssessActivity's layout to its fields by looking each id up in the
 * source view, and wires three of them (title back, title "know" and submit) to the activity's
 * onViewClicked, passing the clicked view. The constructor does all the binding in one pass, and a
 * missing id or a view of the wrong class stops it with an error that names the field. The three
 * clickable views are also kept here so that unbind can detach their listeners. unbind may run
 * only once: it nulls the target first, so a second call throws.
 */
package cn.renvilix.megalife.reservation.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.renvilix.megalife.R;

import com.zhy.view.flowlayout.TagFlowLayout;

public class ReserAssessActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null here is how unbind detects that it already
   * ran.
   */
  private ReserAssessActivity target;

  /**
   * Kept only so that unbind can remove this view's click listener; the same holds for the next
   * two fields.
   */
  private View viewTitleBack;

  private View viewTitleKnow;

  private View viewSubmitAssess;

  @UiThread
  public ReserAssessActivity_ViewBinding(final ReserAssessActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the click method, so a missing view reports every
    // binding that depended on it.
    view = Utils.findRequiredView(source, R.id.iv_reserAssess_title_back, "field 'ivReserAssessTitleBack' and method 'onViewClicked'");
    // castView reuses the view just found rather than searching the tree again, because that same
    // view also needs the listener below.
    target.ivReserAssessTitleBack = Utils.castView(view, R.id.iv_reserAssess_title_back, "field 'ivReserAssessTitleBack'", ImageView.class);
    viewTitleBack = view;
    // The debouncing listener drops rapid repeat taps, so one quick double tap leads to a single
    // onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views with no click handler are looked up and cast in one call; a missing id or a wrong
    // class fails here, like the lookups above.
    target.tvReserAssessTitle = Utils.findRequiredViewAsType(source, R.id.tv_reserAssess_title, "field 'tvReserAssessTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_reserAssessTitle_know, "field 'tvReserAssessTitleKnow' and method 'onViewClicked'");
    target.tvReserAssessTitleKnow = Utils.castView(view, R.id.tv_reserAssessTitle_know, "field 'tvReserAssessTitleKnow'", TextView.class);
    viewTitleKnow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivReserAssessSuccess = Utils.findRequiredViewAsType(source, R.id.iv_reserAssess_success, "field 'ivReserAssessSuccess'", ImageView.class);
    target.tvReserAssessSuccess = Utils.findRequiredViewAsType(source, R.id.tv_reserAssess_success, "field 'tvReserAssessSuccess'", TextView.class);
    target.reserAssessTopLayout = Utils.findRequiredViewAsType(source, R.id.reserAssess_top_layout, "field 'reserAssessTopLayout'", RelativeLayout.class);
    target.rvReserAssess = Utils.findRequiredViewAsType(source, R.id.rv_reser_assess, "field 'rvReserAssess'", RecyclerView.class);
    target.reserAssessStarLayout = Utils.findRequiredViewAsType(source, R.id.reserAssess_star_layout, "field 'reserAssessStarLayout'", RelativeLayout.class);
    target.tagLayout = Utils.findRequiredViewAsType(source, R.id.tagLayout, "field 'tagLayout'", TagFlowLayout.class);
    target.etAssessSuggest = Utils.findRequiredViewAsType(source, R.id.et_assess_suggest, "field 'etAssessSuggest'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_submit_assess, "field 'tvSubmitAssess' and method 'onViewClicked'");
    target.tvSubmitAssess = Utils.castView(view, R.id.tv_submit_assess, "field 'tvSubmitAssess'", TextView.class);
    viewSubmitAssess = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.reserAssessLinearLayout = Utils.findRequiredViewAsType(source, R.id.reser_assess_linearLayout, "field 'reserAssessLinearLayout'", LinearLayout.class);
    target.tvReserAssessReportName = Utils.findRequiredViewAsType(source, R.id.tv_reserAssess_reportName, "field 'tvReserAssessReportName'", TextView.class);
    target.tvReserAssessUsername = Utils.findRequiredViewAsType(source, R.id.tv_reserAssess_username, "field 'tvReserAssessUsername'", TextView.class);
    target.tvReserAssessJieduTime = Utils.findRequiredViewAsType(source, R.id.tv_reserAssess_jieduTime, "field 'tvReserAssessJieduTime'", TextView.class);
    target.tvReserAssessJieduTeacher = Utils.findRequiredViewAsType(source, R.id.tv_reserAssess_jieduTeacher, "field 'tvReserAssessJieduTeacher'", TextView.class);
    target.tvReserAssessPayPrice = Utils.findRequiredViewAsType(source, R.id.tv_reserAssess_payPrice, "field 'tvReserAssessPayPrice'", TextView.class);
    target.tvReserAssessPayType = Utils.findRequiredViewAsType(source, R.id.tv_reserAssess_payType, "field 'tvReserAssessPayType'", TextView.class);
    target.tvReserAssessJieduType = Utils.findRequiredViewAsType(source, R.id.tv_reserAssess_jieduType, "field 'tvReserAssessJieduType'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReserAssessActivity target = this.target;
    // The check comes before clearing the target, so a second unbind throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each bound field lets the activity drop its references to the views once it is
    // unbound.
    target.ivReserAssessTitleBack = null;
    target.tvReserAssessTitle = null;
    target.tvReserAssessTitleKnow = null;
    target.ivReserAssessSuccess = null;
    target.tvReserAssessSuccess = null;
    target.reserAssessTopLayout = null;
    target.rvReserAssess = null;
    target.reserAssessStarLayout = null;
    target.tagLayout = null;
    target.etAssessSuggest = null;
    target.tvSubmitAssess = null;
    target.reserAssessLinearLayout = null;
    target.tvReserAssessReportName = null;
    target.tvReserAssessUsername = null;
    target.tvReserAssessJieduTime = null;
    target.tvReserAssessJieduTeacher = null;
    target.tvReserAssessPayPrice = null;
    target.tvReserAssessPayType = null;
    target.tvReserAssessJieduType = null;

    // Each anonymous listener captures the target, so the listeners are removed as well; otherwise
    // the views would keep the activity reachable.
    viewTitleBack.setOnClickListener(null);
    viewTitleBack = null;
    viewTitleKnow.setOnClickListener(null);
    viewTitleKnow = null;
    viewSubmitAssess.setOnClickListener(null);
    viewSubmitAssess = null;
  }
}
