/*
 * Binds the order list activity's title bar, refresh header and footer, list, empty layout and
 * refresh layout onto its fields from a source view. unbind nulls the same six fields and may run
 * only once. No click handlers are set here; the activity wires its own listeners in initViews.
 */
package cn.renvilix.megalife.mall.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.renvilix.megalife.R;
import cn.renvilix.megalife.widget.EmptyRecyclerView;
import cn.renvilix.megalife.widget.MyTitleBar;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

public class FoodOrderActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind, which also uses it to detect a second call.
     */
    private FoodOrderActivity target;

    @UiThread
    public FoodOrderActivity_ViewBinding(FoodOrderActivity target, View source) {
        this.target = target;

        // ButterKnife's required lookup fails with a message naming the field when the id is
        // missing or the view has another type.
        target.mTBHealthOrderTitle = Utils.findRequiredViewAsType(source, R.id.mTB_healthOrder_title, "field 'mTBHealthOrderTitle'", MyTitleBar.class);
        target.healthFoodRefreshHeader = Utils.findRequiredViewAsType(source, R.id.healthFood_refresh_header, "field 'healthFoodRefreshHeader'", ClassicsHeader.class);
        // EmptyRecyclerView is bound here, while its empty view is attached later, by the request
        // callback.
        target.rvHealthFood = Utils.findRequiredViewAsType(source, R.id.rv_healthFood, "field 'rvHealthFood'", EmptyRecyclerView.class);
        target.healthFoodRefreshFooter = Utils.findRequiredViewAsType(source, R.id.healthFood_refresh_footer, "field 'healthFoodRefreshFooter'", ClassicsFooter.class);
        target.emptyOrderLayout = Utils.findRequiredViewAsType(source, R.id.empty_order_layout, "field 'emptyOrderLayout'", LinearLayout.class);
        target.healthFoodRefreshLayout = Utils.findRequiredViewAsType(source, R.id.healthFood_refreshLayout, "field 'healthFoodRefreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FoodOrderActivity target = this.target;
        // Throws on a second call, because target was nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops this binding's hold on the views; the activity must not touch
        // them after unbind.
        target.mTBHealthOrderTitle = null;
        target.healthFoodRefreshHeader = null;
        target.rvHealthFood = null;
        target.healthFoodRefreshFooter = null;
        target.emptyOrderLayout = null;
        target.healthFoodRefreshLayout = null;
    }
}
