/*
 * Binds AboutActivity's six view fields and sends clicks on its three row layouts to
 * onViewClicked. Each clickable row is also kept in a private field so unbind can remove the
 * listener it installed; the title bar, icon and version text are only looked up. Clicks pass
 * through DebouncingOnClickListener, which suppresses rapid repeated clicks before forwarding.
 * unbind nulls the activity's fields, detaches the three listeners and may run only once.
 */
package cn.renvilix.megalife.mypager.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.renvilix.megalife.R;
import cn.renvilix.megalife.widget.MyTitleBar;

public class AboutActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind uses null to reject a second call.
   */
  private AboutActivity target;

  private View aboutMegaLayoutView;

  private View aboutServiceLayoutView;

  private View versionLayoutView;

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    target.mTBAboutTitle = Utils.findRequiredViewAsType(source, R.id.mTB_about_title, "field 'mTBAboutTitle'", MyTitleBar.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.myVersionName = Utils.findRequiredViewAsType(source, R.id.my_versionName, "field 'myVersionName'", TextView.class);
    // The lookup and the type cast are split because the same view also needs a listener. The
    // description names both the field and the method, so a missing id reports both.
    view = Utils.findRequiredView(source, R.id.about_mega_layout, "field 'aboutMegaLayout' and method 'onViewClicked'");
    target.aboutMegaLayout = Utils.castView(view, R.id.about_mega_layout, "field 'aboutMegaLayout'", RelativeLayout.class);
    // Kept so unbind can still reach the view after it has nulled the activity's fields.
    aboutMegaLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_service_layout, "field 'aboutServiceLayout' and method 'onViewClicked'");
    target.aboutServiceLayout = Utils.castView(view, R.id.about_service_layout, "field 'aboutServiceLayout'", RelativeLayout.class);
    aboutServiceLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.version_layout, "field 'versionLayout' and method 'onViewClicked'");
    target.versionLayout = Utils.castView(view, R.id.version_layout, "field 'versionLayout'", RelativeLayout.class);
    versionLayoutView = view;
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
    AboutActivity target = this.target;
    // Calling unbind twice fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTBAboutTitle = null;
    target.ivIcon = null;
    target.myVersionName = null;
    target.aboutMegaLayout = null;
    target.aboutServiceLayout = null;
    target.versionLayout = null;

    // The listeners capture the activity, so removing them stops these views from keeping it
    // reachable after unbind.
    aboutMegaLayoutView.setOnClickListener(null);
    aboutMegaLayoutView = null;
    aboutServiceLayoutView.setOnClickListener(null);
    aboutServiceLayoutView = null;
    versionLayoutView.setOnClickListener(null);
    versionLayoutView = null;
  }
}
