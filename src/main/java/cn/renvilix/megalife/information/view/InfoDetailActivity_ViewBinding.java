/*
 * Assigns InfoDetailActivity's two annotated view fields from the given source by id, and fails
 * immediately if either view is missing or has the wrong type. unbind sets both fields back to
 * null, which is why the activity's code must not touch them after unbinding.
 */
package cn.renvilix.megalife.information.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.renvilix.megalife.R;
import cn.renvilix.megalife.widget.MyTitleBar;

public class InfoDetailActivity_ViewBinding implements Unbinder {
  private InfoDetailActivity target;

  @UiThread
  public InfoDetailActivity_ViewBinding(InfoDetailActivity target, View source) {
    this.target = target;

    target.mTBWebInfoTitle = Utils.findRequiredViewAsType(source, R.id.mTB_webInfo_title, "field 'mTBWebInfoTitle'", MyTitleBar.class);
    target.infoWebLayout = Utils.findRequiredViewAsType(source, R.id.info_web_layout, "field 'infoWebLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoDetailActivity target = this.target;
    // Clearing target on the first call makes a second unbind throw instead of silently nulling
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTBWebInfoTitle = null;
    target.infoWebLayout = null;
  }
}
