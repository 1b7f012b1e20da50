/*
 * Butter Knife binding for AddressListActivity. The constructor finds the title bar, list, empty
 * layout and add button in the source view by id, stores them in the activity's fields, and routes
 * add-button clicks to onViewClicked. unbind nulls those fields, removes the click listener and
 * throws if called a second time.
 */
package cn.renvilix.megalife.mall.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.renvilix.megalife.R;
import cn.renvilix.megalife.widget.EmptyRecyclerView;
import cn.renvilix.megalife.widget.MyTitleBar;

public class AddressListActivity_ViewBinding implements Unbinder {
    private AddressListActivity target;
    private View addAddressView;

    @UiThread
    public AddressListActivity_ViewBinding(final AddressListActivity target, View source) {
        this.target = target;

        View view;
        target.mTBAddressListTitle = Utils.findRequiredViewAsType(source, R.id.mTB_addressList_title, "field 'mTBAddressListTitle'", MyTitleBar.class);
        target.rvAddressList = Utils.findRequiredViewAsType(source, R.id.rv_address_list, "field 'rvAddressList'", EmptyRecyclerView.class);
        target.addressListEmptyLayout = Utils.findRequiredViewAsType(source, R.id.addressList_empty_layout, "field 'addressListEmptyLayout'", LinearLayout.class);
        // A missing id or a view of the wrong type makes these lookups throw with the field name
        // in the message, so the layout must keep these ids.
        view = Utils.findRequiredView(source, R.id.tv_addAddress, "field 'tvAddAddress' and method 'onViewClicked'");
        target.tvAddAddress = Utils.castView(view, R.id.tv_addAddress, "field 'tvAddAddress'", TextView.class);
        addAddressView = view;
        // The debouncing listener filters rapid repeated taps, so a quick double tap does not open
        // the editor twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AddressListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTBAddressListTitle = null;
        target.rvAddressList = null;
        target.addressListEmptyLayout = null;
        target.tvAddAddress = null;

        addAddressView.setOnClickListener(null);
        addAddressView = null;

    }
}
