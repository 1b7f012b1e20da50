/*
 * Finds LogisticsActivity's four annotated views by id under the given root and assigns them to
 * its fields. No click handlers are bound here. unbind clears the fields and the target once.
 */
package cn.renvilix.megalife.mall.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.renvilix.megalife.R;
import cn.renvilix.megalife.widget.MyTitleBar;

public class LogisticsActivity_ViewBinding implements Unbinder {
  private LogisticsActivity target;

  @UiThread
  public LogisticsActivity_ViewBinding(LogisticsActivity target, View source) {
    this.target = target;

    target.mTBLogisticsTitle = Utils.findRequiredViewAsType(source, R.id.mTB_logistics_title, "field 'mTBLogisticsTitle'", MyTitleBar.class);
    target.tvLogisticsCompany = Utils.findRequiredViewAsType(source, R.id.tv_logistics_company, "field 'tvLogisticsCompany'", TextView.class);
    target.tvLogisticsNumber = Utils.findRequiredViewAsType(source, R.id.tv_logistics_number, "field 'tvLogisticsNumber'", TextView.class);
    target.rvLogisticsDetail = Utils.findRequiredViewAsType(source, R.id.rv_logistics_detail, "field 'rvLogisticsDetail'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LogisticsActivity target = this.target;
    // A second call finds target null and throws, so each binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTBLogisticsTitle = null;
    target.tvLogisticsCompany = null;
    target.tvLogisticsNumber = null;
    target.rvLogisticsDetail = null;
  }
}
