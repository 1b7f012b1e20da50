/*
 * Binds a DetailActivity's title bar, progress bar and web view from the source layout, and each
 * lookup fails if its id is missing or the view has another type. unbind clears all three again.
 */
package cn.renvilix.megalife.report.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.renvilix.megalife.R;
import cn.renvilix.megalife.widget.MyTitleBar;
import cn.renvilix.megalife.widget.ScrollWebView;

public class DetailActivity_ViewBinding implements Unbinder {
  private DetailActivity target;

  @UiThread
  public DetailActivity_ViewBinding(DetailActivity target, View source) {
    this.target = target;

    target.mTBDetailTitle = Utils.findRequiredViewAsType(source, R.id.mTB_detail_title, "field 'mTBDetailTitle'", MyTitleBar.class);
    target.webPb = Utils.findRequiredViewAsType(source, R.id.web_pb, "field 'webPb'", ProgressBar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.detail_webView, "field 'webView'", ScrollWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailActivity target = this.target;
    // Calling unbind twice throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so they must not be used.
    target.mTBDetailTitle = null;
    target.webPb = null;
    target.webView = null;
  }
}
