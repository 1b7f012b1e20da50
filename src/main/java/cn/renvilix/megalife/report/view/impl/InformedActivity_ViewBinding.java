/*
 * Finds the title bar and web container under the activity's root view and assigns them to its
 * fields, throwing if either id is missing or has another type. unbind nulls both fields and may
 * run only once, because a second call finds target already cleared and throws
 * IllegalStateException.
 */
package cn.renvilix.megalife.report.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.renvilix.megalife.R;
import cn.renvilix.megalife.widget.MyTitleBar;

public class InformedActivity_ViewBinding implements Unbinder {
  private InformedActivity target;

  @UiThread
  public InformedActivity_ViewBinding(InformedActivity target, View source) {
    this.target = target;

    target.mTBWebTitle = Utils.findRequiredViewAsType(source, R.id.mTB_web_title, "field 'mTBWebTitle'", MyTitleBar.class);
    target.myWebLayout = Utils.findRequiredViewAsType(source, R.id.my_web_layout, "field 'myWebLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InformedActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTBWebTitle = null;
    target.myWebLayout = null;
  }
}
