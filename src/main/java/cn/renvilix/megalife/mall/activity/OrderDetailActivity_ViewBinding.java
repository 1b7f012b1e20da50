/*
 * Connects OrderDetailActivity's annotated fields to views found under a given root, and sends
 * clicks on three of those views to onViewClicked. The constructor looks up each of the fifteen
 * views by id and fails if one is missing or has the wrong type. It keeps the three clickable
 * views so that unbind can later remove their listeners. unbind may run only once: it clears every
 * field it set and detaches the listeners, and a second call throws.
 */
package cn.renvilix.megalife.mall.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.renvilix.megalife.R;
import cn.renvilix.megalife.widget.MyTitleBar;

public class OrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private OrderDetailActivity target;

  /**
   * Kept only so unbind can detach the click listener from this view.
   */
  private View viewReturnGoods;

  private View viewOrderDetailDoLeft;

  private View viewOrderDetailDoRight;

  @UiThread
  public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
    this.target = target;

    View view;
    // A missing or mistyped view makes ButterKnife throw, and the quoted description names the
    // offending field in the error.
    target.mTBOrderDetailTitle = Utils.findRequiredViewAsType(source, R.id.mTB_orderDetail_title, "field 'mTBOrderDetailTitle'", MyTitleBar.class);
    target.tvOrderDetailProvider = Utils.findRequiredViewAsType(source, R.id.tv_orderDetail_provider, "field 'tvOrderDetailProvider'", TextView.class);
    target.tvOrderDetailOrderState = Utils.findRequiredViewAsType(source, R.id.tv_orderDetail_orderState, "field 'tvOrderDetailOrderState'", TextView.class);
    target.rvOrderDetailList = Utils.findRequiredViewAsType(source, R.id.rv_orderDetail_list, "field 'rvOrderDetailList'", RecyclerView.class);
    target.tvOrderDetailPayPrice = Utils.findRequiredViewAsType(source, R.id.tv_orderDetail_payPrice, "field 'tvOrderDetailPayPrice'", TextView.class);
    target.tvOrderDetailName = Utils.findRequiredViewAsType(source, R.id.tv_orderDetail_name, "field 'tvOrderDetailName'", TextView.class);
    target.tvOrderDetailPhoneNum = Utils.findRequiredViewAsType(source, R.id.tv_orderDetail_phoneNum, "field 'tvOrderDetailPhoneNum'", TextView.class);
    target.tvOrderDetailAddress = Utils.findRequiredViewAsType(source, R.id.tv_orderDetail_address, "field 'tvOrderDetailAddress'", TextView.class);
    target.tvOrderDetailState = Utils.findRequiredViewAsType(source, R.id.tv_orderDetail_state, "field 'tvOrderDetailState'", TextView.class);
    target.tvOrderDetailNumber = Utils.findRequiredViewAsType(source, R.id.tv_orderDetail_number, "field 'tvOrderDetailNumber'", TextView.class);
    target.tvOrderDetailDate = Utils.findRequiredViewAsType(source, R.id.tv_orderDetail_date, "field 'tvOrderDetailDate'", TextView.class);
    target.ivReturnGoods = Utils.findRequiredViewAsType(source, R.id.iv_returnGoods, "field 'ivReturnGoods'", ImageView.class);
    // Found as a plain View first so the same reference can be stored, cast into the field, and
    // given a listener.
    view = Utils.findRequiredView(source, R.id.tv_returnGoods, "field 'tvReturnGoods' and method 'onViewClicked'");
    target.tvReturnGoods = Utils.castView(view, R.id.tv_returnGoods, "field 'tvReturnGoods'", TextView.class);
    viewReturnGoods = view;
    // The debouncing listener drops a second click that arrives before the first one's dispatch is
    // reset, so a double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_orderDetail_doLeft, "field 'tvOrderDetailDoLeft' and method 'onViewClicked'");
    target.tvOrderDetailDoLeft = Utils.castView(view, R.id.tv_orderDetail_doLeft, "field 'tvOrderDetailDoLeft'", TextView.class);
    viewOrderDetailDoLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_orderDetail_doRight, "field 'tvOrderDetailDoRight' and method 'onViewClicked'");
    target.tvOrderDetailDoRight = Utils.castView(view, R.id.tv_orderDetail_doRight, "field 'tvOrderDetailDoRight'", TextView.class);
    viewOrderDetailDoRight = view;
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
    OrderDetailActivity target = this.target;
    // Throws on a second call, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field leaves the activity holding no view references after unbind.
    target.mTBOrderDetailTitle = null;
    target.tvOrderDetailProvider = null;
    target.tvOrderDetailOrderState = null;
    target.rvOrderDetailList = null;
    target.tvOrderDetailPayPrice = null;
    target.tvOrderDetailName = null;
    target.tvOrderDetailPhoneNum = null;
    target.tvOrderDetailAddress = null;
    target.tvOrderDetailState = null;
    target.tvOrderDetailNumber = null;
    target.tvOrderDetailDate = null;
    target.ivReturnGoods = null;
    target.tvReturnGoods = null;
    target.tvOrderDetailDoLeft = null;
    target.tvOrderDetailDoRight = null;

    // Removing the listeners stops the views from keeping references to the activity through the
    // click callbacks.
    viewReturnGoods.setOnClickListener(null);
    viewReturnGoods = null;
    viewOrderDetailDoLeft.setOnClickListener(null);
    viewOrderDetailDoLeft = null;
    viewOrderDetailDoRight.setOnClickListener(null);
    viewOrderDetailDoRight = null;
  }
}
