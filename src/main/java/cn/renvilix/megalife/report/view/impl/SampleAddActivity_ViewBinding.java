/*
 * Binds the title bar, the two card input fields and the submit text of a SampleAddActivity layout
 * to the activity's fields, and sends clicks on submit to onViewClicked(). unbind nulls those
 * fields and detaches the listener. unbind may be called only once: a second call throws.
 */
package cn.renvilix.megalife.report.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.renvilix.megalife.R;
import cn.renvilix.megalife.widget.MyEditText;
import cn.renvilix.megalife.widget.MyTitleBar;

public class SampleAddActivity_ViewBinding implements Unbinder {
    private SampleAddActivity target;

    /**
     * Kept so unbind can remove the submit click listener.
     */
    private View tvSubmitView;

    @UiThread
    public SampleAddActivity_ViewBinding(final SampleAddActivity target, View source) {
        this.target = target;

        View view;
        target.mTBSampleAddTitle = Utils.findRequiredViewAsType(source, R.id.mTB_sampleAdd_title, "field 'mTBSampleAddTitle'", MyTitleBar.class);
        target.mETSampleAddCardNum = Utils.findRequiredViewAsType(source, R.id.mET_sampleAdd_cardNum, "field 'mETSampleAddCardNum'", MyEditText.class);
        target.mETSampleAddCardPwd = Utils.findRequiredViewAsType(source, R.id.mET_sampleAdd_cardPwd, "field 'mETSampleAddCardPwd'", MyEditText.class);
        // The view is found untyped first, so the same instance serves both as the typed field and
        // as the holder of the listener.
        view = Utils.findRequiredView(source, R.id.tv_sampleAdd_submit, "field 'tvSampleAddSubmit' and method 'onViewClicked'");
        target.tvSampleAddSubmit = Utils.castView(view, R.id.tv_sampleAdd_submit, "field 'tvSampleAddSubmit'", TextView.class);
        tvSubmitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // onViewClicked takes no argument, so the clicked view is not passed on.
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SampleAddActivity target = this.target;
        // A second unbind throws here instead of failing later on the nulled view.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTBSampleAddTitle = null;
        target.mETSampleAddCardNum = null;
        target.mETSampleAddCardPwd = null;
        target.tvSampleAddSubmit = null;

        tvSubmitView.setOnClickListener(null);
        tvSubmitView = null;
    }
}
