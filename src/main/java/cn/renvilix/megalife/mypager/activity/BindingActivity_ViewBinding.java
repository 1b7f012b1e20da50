/*
 * Binds BindingActivity's five view fields and sends clicks on the mobile and WeChat row layouts
 * to onViewClicked through debouncing listeners. The two rows are also kept in private fields so
 * unbind can detach those listeners after it nulls the activity's fields. The title bar and the
 * two status text views are only looked up. unbind may run only once.
 */
package cn.renvilix.megalife.mypager.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.renvilix.megalife.R;
import cn.renvilix.megalife.widget.MyTitleBar;

public class BindingActivity_ViewBinding implements Unbinder {
  private BindingActivity target;

  /**
   * These hold the only references used to remove the click listeners in unbind.
   */
  private View mobileLayoutView;

  private View weChatLayoutView;

  @UiThread
  public BindingActivity_ViewBinding(final BindingActivity target, View source) {
    this.target = target;

    View view;
    target.mTBBingingTitle = Utils.findRequiredViewAsType(source, R.id.mTB_binging_title, "field 'mTBBingingTitle'", MyTitleBar.class);
    target.tvBindingMobile = Utils.findRequiredViewAsType(source, R.id.tv_binding_mobile, "field 'tvBindingMobile'", TextView.class);
    // A separate lookup and cast lets the same view receive both the field assignment and the
    // click listener.
    view = Utils.findRequiredView(source, R.id.binging_mobile_layout, "field 'bingingMobileLayout' and method 'onViewClicked'");
    target.bingingMobileLayout = Utils.castView(view, R.id.binging_mobile_layout, "field 'bingingMobileLayout'", LinearLayout.class);
    mobileLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvBindingWeChat = Utils.findRequiredViewAsType(source, R.id.tv_binding_weChat, "field 'tvBindingWeChat'", TextView.class);
    view = Utils.findRequiredView(source, R.id.binging_weChat_layout, "field 'bingingWeChatLayout' and method 'onViewClicked'");
    target.bingingWeChatLayout = Utils.castView(view, R.id.binging_weChat_layout, "field 'bingingWeChatLayout'", LinearLayout.class);
    weChatLayoutView = view;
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
    BindingActivity target = this.target;
    // A repeated unbind throws here, since target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTBBingingTitle = null;
    target.tvBindingMobile = null;
    target.bingingMobileLayout = null;
    target.tvBindingWeChat = null;
    target.bingingWeChatLayout = null;

    // Detaching the listeners drops their captured reference to the activity.
    mobileLayoutView.setOnClickListener(null);
    mobileLayoutView = null;
    weChatLayoutView.setOnClickListener(null);
    weChatLayoutView = null;
  }
}
