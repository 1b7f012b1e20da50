/*
 * Loads the report list for the ReportListView, either online through ReportApi or offline from
 * the locally cached copy. A successful fetch replaces the cache with the raw response and then
 * shows it, so the offline branch later shows the last list that was fetched. Both branches end in
 * showReportList, which parses the JSON into ReportList entries or passes null to the view.
 */
package cn.renvilix.megalife.report.presenter;

import android.text.TextUtils;

import cn.renvilix.megalife.base.BasePresenter;
import cn.renvilix.megalife.base.MyApp;
import cn.renvilix.megalife.base.RequestCallback;
import cn.renvilix.megalife.report.api.ReportApi;
import cn.renvilix.megalife.report.api.impl.ReportApiImpl;
import cn.renvilix.megalife.report.entity.ReportList;
import cn.renvilix.megalife.report.view.ReportListView;
import cn.renvilix.megalife.utils.JsonUtils;
import cn.renvilix.megalife.utils.NetworkUtils;

public class ReportListPresenter extends BasePresenter<ReportListView> {

    private ReportApi api = new ReportApiImpl();

    public void loadReportList(String userUuid, String tokenUuid, boolean pullToRefresh) {

        if (NetworkUtils.isNetworkAvailable(MyApp.getAppContext())) {
            // pullToRefresh matters only online. When it is false, the view is set to its empty
            // state before the request starts.
            if (!pullToRefresh && isViewAttached()) {
                getView().showEmpty();
            }
            api.fetchReportList(userUuid, tokenUuid, new RequestCallback() {
                @Override
                public void onSuccess(String repJson) {
                    // Clearing before caching keeps the table at one row, which matters because
                    // getCachedReportList reads only the first row. The cache is written before
                    // the attachment check, so it is refreshed even when no view is attached.
                    if (!TextUtils.isEmpty(api.getCachedReportList())) {
                        api.clearCachedReportList();
                    }
                    api.cacheReportList(repJson);
                    if (isViewAttached()) {
                        getView().showProgress();
                    }
                    showReportList(repJson);
                }

                @Override
                public void onFailure(String errorMsg) {
                    if (isViewAttached()) {
                        getView().showProgress();
                        getView().hideProgress();
                    }
                }

                @Override
                public void onError(Exception e) {
                    if (isViewAttached()) {
                        getView().showProgress();
                        getView().onLoadFailed();
                    }
                }
            });
        } else {
            // offline: fall back to the cached list
            showReportList(api.getCachedReportList());
        }
    }

    private void showReportList(String reportList) {
        // Null or empty input, such as going offline with nothing cached, reaches the view as
        // showReportList(null) rather than as an empty list.
        if (!TextUtils.isEmpty(reportList) && isViewAttached()) {
            getView().showReportList(JsonUtils.parseList(reportList, ReportList.class));
        }else if(isViewAttached()){
            getView().showReportList(null);
        }
    }
}
