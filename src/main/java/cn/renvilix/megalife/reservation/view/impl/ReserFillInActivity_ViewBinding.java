/*
 * Binds ReserFillInActivity's annotated fields to their views by id and routes clicks on the
 * choose-time view to onViewClicked through DebouncingOnClickListener, which drops rapid repeat
 * taps. unbind clears those fields and removes that listener, and throws if it is called a second
 * time.
 */
package cn.renvilix.megalife.reservation.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.renvilix.megalife.R;
import cn.renvilix.megalife.widget.MyTitleBar;

public class ReserFillInActivity_ViewBinding implements Unbinder {
  private ReserFillInActivity target;

  /**
   * Kept so that unbind can detach the click listener from the same view.
   */
  private View choseTimeView;

  @UiThread
  public ReserFillInActivity_ViewBinding(final ReserFillInActivity target, View source) {
    this.target = target;

    View view;
    target.mTBReserFillInTitle = Utils.findRequiredViewAsType(source, R.id.mTB_reserFillIn_title, "field 'mTBReserFillInTitle'", MyTitleBar.class);
    target.etFillInName = Utils.findRequiredViewAsType(source, R.id.et_fillIn_name, "field 'etFillInName'", EditText.class);
    target.rvFillIn = Utils.findRequiredViewAsType(source, R.id.rv_fillIn, "field 'rvFillIn'", RecyclerView.class);
    target.etFillInPhone = Utils.findRequiredViewAsType(source, R.id.et_fillIn_phone, "field 'etFillInPhone'", EditText.class);
    // One lookup serves both the field and the click handler. findRequiredView throws with this
    // description if the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.tv_fillIn_choseTime, "field 'tvFillInChoseTime' and method 'onViewClicked'");
    target.tvFillInChoseTime = Utils.castView(view, R.id.tv_fillIn_choseTime, "field 'tvFillInChoseTime'", TextView.class);
    choseTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.reserFillInLayout = Utils.findRequiredViewAsType(source, R.id.reser_fill_in_layout, "field 'reserFillInLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReserFillInActivity target = this.target;
    // Clearing target before the fields makes any later unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTBReserFillInTitle = null;
    target.etFillInName = null;
    target.rvFillIn = null;
    target.etFillInPhone = null;
    target.tvFillInChoseTime = null;
    target.reserFillInLayout = null;

    choseTimeView.setOnClickListener(null);
    choseTimeView = null;
  }
}
