/*
 * Connects ReserTypeChoseActivity's view fields to the views found by id under a given root, and
 * later clears them. The constructor looks up each id, casts it to the field's type and assigns
 * it. The phone and video rows also get a debouncing click listener that forwards to the
 * activity's onViewClicked. unbind nulls every field and removes both listeners, and a second call
 * throws.
 */
package cn.renvilix.megalife.reservation.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.renvilix.megalife.R;
import cn.renvilix.megalife.widget.MyTitleBar;

public class ReserTypeChoseActivity_ViewBinding implements Unbinder {

    private ReserTypeChoseActivity target;
    /**
     * These two fields are kept only so unbind can still reach the rows and remove their listeners
     * after the target's fields are nulled.
     */
    private View phoneLayoutView;
    private View videoLayoutView;

    /**
     * The string passed with each id names the field, and for the two rows also onViewClicked, so
     * a failed lookup can report which binding broke.
     */
    @UiThread
    public ReserTypeChoseActivity_ViewBinding(final ReserTypeChoseActivity target,
                                              View source) {
        this.target = target;

        target.mTBChoseReserTitle = Utils.findRequiredViewAsType(source,
                R.id.mTB_choseReser_title, "field 'mTBChoseReserTitle'", MyTitleBar.class);
        target.choseReserWeb = Utils.findRequiredViewAsType(source,
                R.id.choseReser_web, "field 'choseReserWeb'", RelativeLayout.class);
        target.ivChoseReserPhone = Utils.findRequiredViewAsType(source,
                R.id.iv_choseReser_phone, "field 'ivChoseReserPhone'", ImageView.class);
        target.tvChoseReserPhoneContent = Utils.findRequiredViewAsType(source,
                R.id.tv_choseReser_phone_content, "field 'tvChoseReserPhoneContent'", TextView.class);
        target.tvChoserReserPhonePrice = Utils.findRequiredViewAsType(source,
                R.id.tv_choserReser_phone_price, "field 'tvChoserReserPhonePrice'", TextView.class);
        // The row is looked up as a plain View first, so the same instance can be cast for the
        // field and also given the click listener.
        View view = Utils.findRequiredView(source,
                R.id.choseReser_phone_layout, "field 'choseReserPhoneLayout' and method 'onViewClicked'");
        target.choseReserPhoneLayout = Utils.castView(view,
                R.id.choseReser_phone_layout, "field 'choseReserPhoneLayout'", LinearLayout.class);
        phoneLayoutView = view;
        // The listener passes the clicked view to onViewClicked, which switches on its id.
        // Debouncing drops rapid repeat clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.choserReserDivider = Utils.findRequiredViewAsType(source,
                R.id.choserReser_divider, "field 'choserReserDivider'", TextView.class);
        target.ivChoseReserVideo = Utils.findRequiredViewAsType(source,
                R.id.iv_choseReser_video, "field 'ivChoseReserVideo'", ImageView.class);
        target.tvChoseReserVideoContent = Utils.findRequiredViewAsType(source,
                R.id.tv_choseReser_video_content, "field 'tvChoseReserVideoContent'", TextView.class);
        target.tvChoserReserVideoPrice = Utils.findRequiredViewAsType(source,
                R.id.tv_choserReser_video_price, "field 'tvChoserReserVideoPrice'", TextView.class);
        View view1 = Utils.findRequiredView(source,
                R.id.choserReser_video_layout, "field 'choserReserVideoLayout' and method 'onViewClicked'");
        target.choserReserVideoLayout = Utils.castView(view1,
                R.id.choserReser_video_layout, "field 'choserReserVideoLayout'", LinearLayout.class);
        videoLayoutView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.choseReserLayout = Utils.findRequiredViewAsType(source,
                R.id.choseReser_layout, "field 'choseReserLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The field is copied to a local and then nulled, so a second unbind finds null and throws
        // IllegalStateException.
        ReserTypeChoseActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTBChoseReserTitle = null;
        target.choseReserWeb = null;
        target.ivChoseReserPhone = null;
        target.tvChoseReserPhoneContent = null;
        target.tvChoserReserPhonePrice = null;
        target.choseReserPhoneLayout = null;
        target.choserReserDivider = null;
        target.ivChoseReserVideo = null;
        target.tvChoseReserVideoContent = null;
        target.tvChoserReserVideoPrice = null;
        target.choserReserVideoLayout = null;
        target.choseReserLayout = null;

        // Clearing the listeners drops the anonymous listeners, which hold the captured target,
        // from the row views.
        phoneLayoutView.setOnClickListener(null);
        phoneLayoutView = null;
        videoLayoutView.setOnClickListener(null);
        videoLayoutView = null;
    }
}
