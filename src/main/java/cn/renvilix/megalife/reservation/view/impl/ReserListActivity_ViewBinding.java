/*
 * Binds ReserListActivity's title bar, list, empty image and refresh layout to their views by id.
 * No click listeners are attached, so unbind only nulls these fields and throws if it is called
 * twice.
 */
package cn.renvilix.megalife.reservation.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.renvilix.megalife.R;
import cn.renvilix.megalife.widget.EmptyRecyclerView;
import cn.renvilix.megalife.widget.MyTitleBar;

public class ReserListActivity_ViewBinding implements Unbinder {
  private ReserListActivity target;

  @UiThread
  public ReserListActivity_ViewBinding(ReserListActivity target, View source) {
    this.target = target;

    // Each findRequiredViewAsType throws, naming the field, if the id is absent or the view is not
    // of the given type.
    target.mTBReserListTitle = Utils.findRequiredViewAsType(source, R.id.mTB_reserList_title, "field 'mTBReserListTitle'", MyTitleBar.class);
    target.rvReserList = Utils.findRequiredViewAsType(source, R.id.rv_reser_list, "field 'rvReserList'", EmptyRecyclerView.class);
    target.ivReserListEmpty = Utils.findRequiredViewAsType(source, R.id.iv_reserList_empty, "field 'ivReserListEmpty'", ImageView.class);
    target.reserRefresh = Utils.findRequiredViewAsType(source, R.id.reser_refresh, "field 'reserRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReserListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first is what makes a second unbind call hit the exception above.
    this.target = null;

    target.mTBReserListTitle = null;
    target.rvReserList = null;
    target.ivReserListEmpty = null;
    target.reserRefresh = null;
  }
}
