/*
 * Connects a MallListFragment to four views found under a given root view: a SmartRefreshLayout
 * with its classic header and footer, and a RecyclerView. The constructor looks up each view by id
 * and stores it in the fragment's fields. unbind clears those fields and can succeed only once for
 * each binding.
 */
package cn.renvilix.megalife.mall.fragment;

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

public class MallListFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value marks the binding as released.
   */
  private MallListFragment target;

  @UiThread
  public MallListFragment_ViewBinding(MallListFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view has a different type, so
    // the inflated layout must hold all four ids.
    target.mallRefreshHeader = Utils.findRequiredViewAsType(source, R.id.mall_refresh_header, "field 'mallRefreshHeader'", ClassicsHeader.class);
    target.rvMall = Utils.findRequiredViewAsType(source, R.id.rv_mall, "field 'rvMall'", RecyclerView.class);
    target.mallRefreshFooter = Utils.findRequiredViewAsType(source, R.id.mall_refresh_footer, "field 'mallRefreshFooter'", ClassicsFooter.class);
    target.mallRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mall_refresh_layout, "field 'mallRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MallListFragment target = this.target;
    // A second unbind reaches this line because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mallRefreshHeader = null;
    target.rvMall = null;
    target.mallRefreshFooter = null;
    target.mallRefreshLayout = null;
  }
}
