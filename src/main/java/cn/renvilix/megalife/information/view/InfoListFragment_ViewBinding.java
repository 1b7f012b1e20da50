/*
 * Assigns InfoListFragment's four annotated fields (list, refresh layout, header and footer) from
 * the given source by id, and fails immediately if any view is missing or has the wrong type.
 * unbind sets them back to null. That is why the fragment's response callbacks check
 * infoRefreshLayout for null before using it.
 */
package cn.renvilix.megalife.information.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.renvilix.megalife.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

public class InfoListFragment_ViewBinding implements Unbinder {
  private InfoListFragment target;

  @UiThread
  public InfoListFragment_ViewBinding(InfoListFragment target, View source) {
    this.target = target;

    target.rvInfo = Utils.findRequiredViewAsType(source, R.id.rv_info, "field 'rvInfo'", RecyclerView.class);
    target.infoRefreshLayout = Utils.findRequiredViewAsType(source, R.id.info_refresh_layout, "field 'infoRefreshLayout'", SmartRefreshLayout.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.refresh_header, "field 'header'", ClassicsHeader.class);
    target.footer = Utils.findRequiredViewAsType(source, R.id.refresh_footer, "field 'footer'", ClassicsFooter.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoListFragment target = this.target;
    // Clearing target on the first call makes a repeated unbind throw rather than quietly clearing
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvInfo = null;
    target.infoRefreshLayout = null;
    target.header = null;
    target.footer = null;
  }
}
