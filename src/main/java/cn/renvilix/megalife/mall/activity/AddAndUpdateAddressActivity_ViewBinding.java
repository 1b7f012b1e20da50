/*
 * Butter Knife binding for AddAndUpdateAddressActivity. The constructor looks up each annotated
 * view in the given source view by id, casts it and stores it into the activity's fields, and it
 * wires the save button's click to onViewClicked. unbind clears those fields and the click
 * listener so the views can be released, and it may run only once.
 */
package cn.renvilix.megalife.mall.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.renvilix.megalife.R;
import cn.renvilix.megalife.widget.MyTitleBar;

public class AddAndUpdateAddressActivity_ViewBinding implements Unbinder {
    private AddAndUpdateAddressActivity target;
    private View saveAddressView;

    @UiThread
    public AddAndUpdateAddressActivity_ViewBinding(final AddAndUpdateAddressActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws an exception naming the field when the layout lacks the id
        // or the view has another type, so layout and field declarations must stay in step.
        target.mTBAddressTitle = Utils.findRequiredViewAsType(source, R.id.mTB_address_title, "field 'mTBAddressTitle'", MyTitleBar.class);
        target.scrollLayout = Utils.findRequiredViewAsType(source, R.id.scroll_layout, "field 'scrollLayout'", ScrollView.class);
        target.etConsignee = Utils.findRequiredViewAsType(source, R.id.et_consignee, "field 'etConsignee'", EditText.class);
        target.etPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_phoneNum, "field 'etPhoneNum'", EditText.class);
        target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
        target.cbAddressDefault = Utils.findRequiredViewAsType(source, R.id.cb_address_default, "field 'cbAddressDefault'", CheckBox.class);
        target.tvAddressDefault = Utils.findRequiredViewAsType(source, R.id.tv_address_default, "field 'tvAddressDefault'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_save_address, "field 'tvSaveAddress' and method 'onViewClicked'");
        target.tvSaveAddress = Utils.castView(view, R.id.tv_save_address, "field 'tvSaveAddress'", TextView.class);
        // The save view is kept so unbind can remove its listener later.
        saveAddressView = view;
        // The debouncing listener drops a second click that arrives in quick succession, so a
        // double tap does not send two save requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.defaultAddressLayout = Utils.findRequiredViewAsType(source, R.id.default_address_layout, "field 'defaultAddressLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddAndUpdateAddressActivity target = this.target;
        // A second unbind call throws instead of doing nothing, since the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTBAddressTitle = null;
        target.scrollLayout = null;
        target.etConsignee = null;
        target.etPhoneNum = null;
        target.etAddress = null;
        target.cbAddressDefault = null;
        target.tvAddressDefault = null;
        target.tvSaveAddress = null;
        target.defaultAddressLayout = null;

        saveAddressView.setOnClickListener(null);
        saveAddressView = null;

    }
}
