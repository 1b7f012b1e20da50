/*
 * Binds the views of a ReportListFragment layout to the fragment's fields and sends clicks on four
 * of them to the fragment's onViewClicked(View). unbind undoes this. The constructor finds each
 * view under source by id and fails at once when a view is missing or has the wrong type. It keeps
 * the four clickable views so their listeners can be removed later. A binding can be unbound only
 * once: a second unbind call throws, because target is already null.
 */
package cn.renvilix.megalife.report.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.renvilix.megalife.R;
import cn.renvilix.megalife.widget.galleryrecycleview.SpeedRecyclerView;

public class ReportListFragment_ViewBinding implements Unbinder {
    private ReportListFragment target;

    /**
     * These four are kept only so unbind can detach their click listeners. The fragment's typed
     * fields are nulled separately.
     */
    private View bindingSampleView;
    private View addReportView;
    private View addReportTvView;
    private View addReportIvView;

    @UiThread
    public ReportListFragment_ViewBinding(final ReportListFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view is not a FrameLayout. The
        // quoted string only names the field in that error message.
        target.emptyFrameLayout = Utils.findRequiredViewAsType(source, R.id.empty_frameLayout, "field 'emptyFrameLayout'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.bingingSample_layout, "field 'bindingSampleLayout' and method 'onViewClicked'");
        target.bindingSampleLayout = Utils.castView(view, R.id.bingingSample_layout, "field 'bindingSampleLayout'", RelativeLayout.class);
        bindingSampleView = view;
        // The clicked view is passed on, so onViewClicked has to tell the four clickable views
        // apart, for example by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.addReport_layout, "field 'addReportLayout' and method 'onViewClicked'");
        target.addReportLayout = Utils.castView(view, R.id.addReport_layout, "field 'addReportLayout'", RelativeLayout.class);
        addReportView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // These three views get no listener, so unbind only has to null their fields.
        target.reportListFrameLayout = Utils.findRequiredViewAsType(source, R.id.reportList_frameLayout, "field 'reportListFrameLayout'", FrameLayout.class);
        target.reportListRecyclerView = Utils.findRequiredViewAsType(source, R.id.reportList_recyclerView, "field 'reportListRecyclerView'", SpeedRecyclerView.class);
        target.indexLayout = Utils.findRequiredViewAsType(source, R.id.index_layout, "field 'indexLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.reportList_addReport_tv, "field 'reportListAddReportTv' and method 'onViewClicked'");
        target.reportListAddReportTv = Utils.castView(view, R.id.reportList_addReport_tv, "field 'reportListAddReportTv'", TextView.class);
        addReportTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.reportList_addReport_iv, "field 'reportListAddReportIv' and method 'onViewClicked'");
        target.reportListAddReportIv = Utils.castView(view, R.id.reportList_addReport_iv, "field 'reportListAddReportIv'", ImageView.class);
        addReportIvView = view;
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
        ReportListFragment target = this.target;
        // Guards against a second unbind, which would otherwise fail later on the already-nulled
        // listener views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first marks this binding as spent before any field is touched.
        this.target = null;

        target.emptyFrameLayout = null;
        target.bindingSampleLayout = null;
        target.addReportLayout = null;
        target.reportListFrameLayout = null;
        target.reportListRecyclerView = null;
        target.indexLayout = null;
        target.reportListAddReportTv = null;
        target.reportListAddReportIv = null;

        // Removing each listener drops the anonymous listener's hold on target, so the fragment
        // can be released even if these views live on.
        bindingSampleView.setOnClickListener(null);
        bindingSampleView = null;
        addReportView.setOnClickListener(null);
        addReportView = null;
        addReportTvView.setOnClickListener(null);
        addReportTvView = null;
        addReportIvView.setOnClickListener(null);
        addReportIvView = null;
    }
}
