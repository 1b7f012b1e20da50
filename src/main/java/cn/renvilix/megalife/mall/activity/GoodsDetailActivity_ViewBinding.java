/*
 * Connects GoodsDetailActivity's view fields to the views found by id under the given root. It
 * also routes clicks on the service layout and the buy button to the activity's onViewClicked
 * through debouncing listeners. The constructor does all the lookups. unbind undoes them once: it
 * clears the fields, removes the two listeners and drops the target, and it throws if called
 * again.
 */
package cn.renvilix.megalife.mall.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.renvilix.megalife.R;

import com.youth.banner.Banner;

public class GoodsDetailActivity_ViewBinding implements Unbinder {
  private GoodsDetailActivity target;

  /**
   * These keep the two clickable views so that unbind can remove their listeners after the
   * target's fields are cleared.
   */
  private View viewServiceLayout;

  private View viewGoodsBuy;

  @UiThread
  public GoodsDetailActivity_ViewBinding(final GoodsDetailActivity target, View source) {
    this.target = target;

    View view;
    // If an id is missing or its view has the wrong type, the lookup fails with an exception that
    // names the field in the description string.
    target.goodsDetailBanner = Utils.findRequiredViewAsType(source, R.id.goodsDetail_banner, "field 'goodsDetailBanner'", Banner.class);
    target.tvGoodsDetailPrice = Utils.findRequiredViewAsType(source, R.id.tv_goodsDetail_price, "field 'tvGoodsDetailPrice'", TextView.class);
    target.tvGoodsDetailName = Utils.findRequiredViewAsType(source, R.id.tv_goodsDetail_name, "field 'tvGoodsDetailName'", TextView.class);
    target.tvGoodsDetailIntroduction = Utils.findRequiredViewAsType(source, R.id.tv_goodsDetail_introduction, "field 'tvGoodsDetailIntroduction'", TextView.class);
    target.tvGoodsDetailProvider = Utils.findRequiredViewAsType(source, R.id.tv_goodsDetail_provider, "field 'tvGoodsDetailProvider'", TextView.class);
    // The view is looked up once and then cast, because the same view both fills the field and
    // receives the click listener.
    view = Utils.findRequiredView(source, R.id.service_layout, "field 'serviceLayout' and method 'onViewClicked'");
    target.serviceLayout = Utils.castView(view, R.id.service_layout, "field 'serviceLayout'", LinearLayout.class);
    viewServiceLayout = view;
    // Repeated clicks that arrive in quick succession are dropped before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rvHaoService = Utils.findRequiredViewAsType(source, R.id.rv_haoService, "field 'rvHaoService'", RecyclerView.class);
    target.rvGoodsDetail = Utils.findRequiredViewAsType(source, R.id.rv_goodsDetail, "field 'rvGoodsDetail'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_goods_buy, "field 'tvGoodsBuy' and method 'onViewClicked'");
    target.tvGoodsBuy = Utils.castView(view, R.id.tv_goods_buy, "field 'tvGoodsBuy'", TextView.class);
    viewGoodsBuy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.goodsDetailAppBar = Utils.findRequiredViewAsType(source, R.id.goodsDetail_appBar, "field 'goodsDetailAppBar'", AppBarLayout.class);
    target.goodsDetailToolbar = Utils.findRequiredViewAsType(source, R.id.goodsDetail_Toolbar, "field 'goodsDetailToolbar'", Toolbar.class);
    target.clToolbar = Utils.findRequiredViewAsType(source, R.id.goodsDetail_clToolbar, "field 'clToolbar'", CollapsingToolbarLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.reportDetailNestedScroll = Utils.findRequiredViewAsType(source, R.id.reportDetailNestedScroll, "field 'reportDetailNestedScroll'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsDetailActivity target = this.target;
    // A second call finds target null and throws, so each binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.goodsDetailBanner = null;
    target.tvGoodsDetailPrice = null;
    target.tvGoodsDetailName = null;
    target.tvGoodsDetailIntroduction = null;
    target.tvGoodsDetailProvider = null;
    target.serviceLayout = null;
    target.rvHaoService = null;
    target.rvGoodsDetail = null;
    target.tvGoodsBuy = null;
    target.goodsDetailAppBar = null;
    target.goodsDetailToolbar = null;
    target.clToolbar = null;
    target.tvTitle = null;
    target.reportDetailNestedScroll = null;

    // The listeners are removed so that these views stop holding a reference to the activity.
    viewServiceLayout.setOnClickListener(null);
    viewServiceLayout = null;
    viewGoodsBuy.setOnClickListener(null);
    viewGoodsBuy = null;
  }
}
