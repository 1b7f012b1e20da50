/*
 * Butter Knife binding for GoodsBuyActivity: the constructor finds each bound view by id in the
 * source view and assigns it to the target's field. It also attaches debounced click listeners to
 * the address row and the submit button, both routing to onViewClicked. unbind reverses this by
 * nulling the fields and removing the listeners, and may only run once.
 */
package cn.renvilix.megalife.mall.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.renvilix.megalife.R;
import cn.renvilix.megalife.widget.MyTitleBar;

public class GoodsBuyActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind; a null value marks the bindings as already cleared.
   */
  private GoodsBuyActivity target;

  /**
   * Both clickable views are kept so unbind can detach their listeners.
   */
  private View addressTopLayoutView;

  private View submitOrderView;

  @UiThread
  public GoodsBuyActivity_ViewBinding(final GoodsBuyActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or has another type, and
    // its message names the field.
    target.mTBGoodsBuyTitle = Utils.findRequiredViewAsType(source, R.id.mTB_goodsBuy_title, "field 'mTBGoodsBuyTitle'", MyTitleBar.class);
    target.etConsigneeEmpty = Utils.findRequiredViewAsType(source, R.id.et_consignee_empty, "field 'etConsigneeEmpty'", EditText.class);
    target.etPhoneNumEmpty = Utils.findRequiredViewAsType(source, R.id.et_phoneNum_empty, "field 'etPhoneNumEmpty'", EditText.class);
    target.etAddressEmpty = Utils.findRequiredViewAsType(source, R.id.et_address_empty, "field 'etAddressEmpty'", EditText.class);
    target.addressEmptyLayout = Utils.findRequiredViewAsType(source, R.id.address_empty_layout, "field 'addressEmptyLayout'", RelativeLayout.class);
    target.tvConsignee = Utils.findRequiredViewAsType(source, R.id.tv_consignee, "field 'tvConsignee'", TextView.class);
    target.tvPhoneNum = Utils.findRequiredViewAsType(source, R.id.tv_phoneNum, "field 'tvPhoneNum'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.address_top_layout, "field 'addressTopLayout' and method 'onViewClicked'");
    target.addressTopLayout = Utils.castView(view, R.id.address_top_layout, "field 'addressTopLayout'", RelativeLayout.class);
    addressTopLayoutView = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it, so a
    // quick double tap triggers onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvProviderName = Utils.findRequiredViewAsType(source, R.id.tv_provider_name, "field 'tvProviderName'", TextView.class);
    target.rvGoodsBuy = Utils.findRequiredViewAsType(source, R.id.rv_goodsBuy, "field 'rvGoodsBuy'", RecyclerView.class);
    target.tvFreight = Utils.findRequiredViewAsType(source, R.id.tv_freight, "field 'tvFreight'", TextView.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tvTotalPrice'", TextView.class);
    target.tvGoodsCount = Utils.findRequiredViewAsType(source, R.id.tv_goods_count, "field 'tvGoodsCount'", TextView.class);
    target.tvGoodsPrice = Utils.findRequiredViewAsType(source, R.id.tv_goods_price, "field 'tvGoodsPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_submit_order, "field 'tvSubmitOrder' and method 'onViewClicked'");
    target.tvSubmitOrder = Utils.castView(view, R.id.tv_submit_order, "field 'tvSubmitOrder'", TextView.class);
    submitOrderView = view;
    // Same debouncing for submit, which limits a double tap to a single address-creation or order
    // request.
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
    GoodsBuyActivity target = this.target;
    // A second call fails fast instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTBGoodsBuyTitle = null;
    target.etConsigneeEmpty = null;
    target.etPhoneNumEmpty = null;
    target.etAddressEmpty = null;
    target.addressEmptyLayout = null;
    target.tvConsignee = null;
    target.tvPhoneNum = null;
    target.tvAddress = null;
    target.addressTopLayout = null;
    target.tvProviderName = null;
    target.rvGoodsBuy = null;
    target.tvFreight = null;
    target.tvTotalPrice = null;
    target.tvGoodsCount = null;
    target.tvGoodsPrice = null;
    target.tvSubmitOrder = null;

    // Removing the listeners stops the views from keeping the activity reachable after unbinding.
    addressTopLayoutView.setOnClickListener(null);
    addressTopLayoutView = null;
    submitOrderView.setOnClickListener(null);
    submitOrderView = null;
  }
}
