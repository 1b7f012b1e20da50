/*
 * Binds ReserContentActivity's four view fields by id, failing if a view is missing or of the
 * wrong class, and sends debounced taps on the submit view to the activity's onClick. unbind
 * clears the fields and that listener and throws if it is called a second time.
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

public class ReserContentActivity_ViewBinding implements Unbinder {
  private ReserContentActivity target;

  /**
   * Kept only so that unbind can detach the submit view's click listener, which holds a reference
   * to the activity.
   */
  private View viewSubmitReserContent;

  @UiThread
  public ReserContentActivity_ViewBinding(final ReserContentActivity target, View source) {
    this.target = target;

    View view;
    target.mTBReserContentTitle = Utils.findRequiredViewAsType(source, R.id.mTB_reserContent_title, "field 'mTBReserContentTitle'", MyTitleBar.class);
    target.resetContentRv = Utils.findRequiredViewAsType(source, R.id.resetContent_rv, "field 'resetContentRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_submit_reserContent, "field 'tvSubmitReserContent' and method 'onClick'");
    target.tvSubmitReserContent = Utils.castView(view, R.id.tv_submit_reserContent, "field 'tvSubmitReserContent'", TextView.class);
    viewSubmitReserContent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.reserLayout = Utils.findRequiredViewAsType(source, R.id.reser_layout, "field 'reserLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReserContentActivity target = this.target;
    // The target is nulled right after this check, so a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTBReserContentTitle = null;
    target.resetContentRv = null;
    target.tvSubmitReserContent = null;
    target.reserLayout = null;

    viewSubmitReserContent.setOnClickListener(null);
    viewSubmitReserContent = null;
  }
}
