/*
 * Binds ReserTypeActivity's title bar and RecyclerView fields from the inflated layout, failing
 * with a named-field exception if either view is missing, and nulls both fields on unbind.
 */
package cn.renvilix.megalife.reservation.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.renvilix.megalife.R;
import cn.renvilix.megalife.widget.MyTitleBar;

public class ReserTypeActivity_ViewBinding implements Unbinder {
  private ReserTypeActivity target;

  @UiThread
  public ReserTypeActivity_ViewBinding(ReserTypeActivity target, View source) {
    this.target = target;

    target.mTBReserTypeTitle = Utils.findRequiredViewAsType(source, R.id.mTB_reserType_title, "field 'mTBReserTypeTitle'", MyTitleBar.class);
    target.rvReserType = Utils.findRequiredViewAsType(source, R.id.rv_reserType, "field 'rvReserType'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReserTypeActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTBReserTypeTitle = null;
    target.rvReserType = null;
  }
}
