/*
 * Binds the success activity's title bar, price text and to-order button onto its fields from a
 * source view. It also routes clicks on the button to the activity's onViewClicked. unbind clears
 * the fields and the listener, and works only once.
 */
package cn.renvilix.megalife.mall.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.renvilix.megalife.R;
import cn.renvilix.megalife.widget.MyTitleBar;

public class BuySuccessActivity_ViewBinding implements Unbinder {
    private BuySuccessActivity target;

    /**
     * Kept so that unbind can remove the click listener it set.
     */
    private View toOrderView;

    @UiThread
    public BuySuccessActivity_ViewBinding(final BuySuccessActivity target, View source) {
        this.target = target;

        View view;
        target.mTBBuySuccessTitle = Utils.findRequiredViewAsType(source, R.id.mTB_buySuccess_title, "field 'mTBBuySuccessTitle'", MyTitleBar.class);
        target.tvOrderPrice = Utils.findRequiredViewAsType(source, R.id.tv_order_price, "field 'tvOrderPrice'", TextView.class);
        // One lookup serves both the field and the click handler, so the failure message names
        // both of them.
        view = Utils.findRequiredView(source, R.id.tv_buySuccess_toOrder, "field 'tvBuySuccessToOrder' and method 'onViewClicked'");
        target.tvBuySuccessToOrder = Utils.castView(view, R.id.tv_buySuccess_toOrder, "field 'tvBuySuccessToOrder'", TextView.class);
        toOrderView = view;
        // ButterKnife's DebouncingOnClickListener drops repeated clicks that arrive before the
        // previous one has been handled, so a double tap does not open the detail screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BuySuccessActivity target = this.target;
        // A second unbind throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTBBuySuccessTitle = null;
        target.tvOrderPrice = null;
        target.tvBuySuccessToOrder = null;

        // Clearing the listener drops the anonymous listener's reference to the activity.
        toOrderView.setOnClickListener(null);
        toOrderView = null;
    }
}
