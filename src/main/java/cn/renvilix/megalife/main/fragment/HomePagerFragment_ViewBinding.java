/*
 * Binds HomePagerFragment's annotated view fields and click handler to the inflated layout. The
 * constructor looks up each view by id, stores it in the fragment and wires four clickable views
 * to onViewClicked. It keeps its own references to those views so unbind can remove the listeners
 * later. unbind clears everything once; a second call throws. The banner view is bound as a field
 * only and gets no click listener here.
 */
package cn.renvilix.megalife.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.renvilix.megalife.R;

import com.youth.banner.Banner;

public class HomePagerFragment_ViewBinding implements Unbinder {
  private HomePagerFragment target;

  /**
   * These click-bound views are held separately from the fragment fields so that unbind can still
   * reach them after the fragment fields are nulled.
   */
  private View titlePointView;

  private View geneTestView;

  private View reportQueryView;

  private View reservationView;

  private View interpretationReportView;

  @UiThread
  public HomePagerFragment_ViewBinding(final HomePagerFragment target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method that need this id, and findRequiredView
    // puts it into its error if the layout lacks the view.
    view = Utils.findRequiredView(source, R.id.iv_title_point, "field 'ivTitlePoint' and method 'onViewClicked'");
    target.ivTitlePoint = Utils.castView(view, R.id.iv_title_point, "field 'ivTitlePoint'", ImageView.class);
    titlePointView = view;
    // The debouncing listener drops a click that follows another too closely, then forwards the
    // tapped view to onViewClicked, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Only the field is assigned; banner taps reach the fragment through the carousel's own
    // listener, set in loadBanners.
    target.homePageBanner = Utils.findRequiredViewAsType(source, R.id.homePage_banner, "field 'homePageBanner'", Banner.class);
    view = Utils.findRequiredView(source, R.id.geneTest_layout, "field 'geneTestLayout' and method 'onViewClicked'");
    target.geneTestLayout = Utils.castView(view, R.id.geneTest_layout, "field 'geneTestLayout'", LinearLayout.class);
    geneTestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.reportQuery_layout, "field 'reportQueryLayout' and method 'onViewClicked'");
    target.reportQueryLayout = Utils.castView(view, R.id.reportQuery_layout, "field 'reportQueryLayout'", LinearLayout.class);
    reportQueryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.reservation_layout, "field 'reservationLayout' and method 'onViewClicked'");
    target.reservationLayout = Utils.castView(view, R.id.reservation_layout, "field 'reservationLayout'", LinearLayout.class);
    reservationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.interpretationReport_layout, "field 'interpretationReportLayout' and method 'onViewClicked'");
    target.interpretationReportLayout = Utils.castView(view, R.id.interpretationReport_layout, "field 'interpretationReportLayout'", LinearLayout.class);
    interpretationReportView = view;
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
    HomePagerFragment target = this.target;
    // target doubles as the bound flag: it is nulled right after this check, so a repeated unbind
    // fails fast instead of clearing views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields is what makes HomePagerFragment's homePageBanner null checks pass after
    // unbinding.
    target.ivTitlePoint = null;
    target.homePageBanner = null;
    target.geneTestLayout = null;
    target.reportQueryLayout = null;
    target.reservationLayout = null;
    target.interpretationReportLayout = null;

    // Each listener is removed before the reference is dropped, so the view no longer holds a
    // callback into the fragment.
    titlePointView.setOnClickListener(null);
    titlePointView = null;
    geneTestView.setOnClickListener(null);
    geneTestView = null;
    reportQueryView.setOnClickListener(null);
    reportQueryView = null;
    reservationView.setOnClickListener(null);
    reservationView = null;
    interpretationReportView.setOnClickListener(null);
    interpretationReportView = null;
  }
}
