/*
 * Binds a set of reports through ReportApi and brackets the request with onBindStart and onFinish
 * on the ReportNoticeView. Every callback calls onFinish first when the view is attached. Only
 * success then calls onReportsBound, and only a non-empty failure message is shown.
 */
package cn.renvilix.megalife.report.presenter;

import android.text.TextUtils;

import cn.renvilix.megalife.base.BasePresenter;
import cn.renvilix.megalife.base.RequestCallback;
import cn.renvilix.megalife.report.api.ReportApi;
import cn.renvilix.megalife.report.api.impl.ReportApiImpl;
import cn.renvilix.megalife.report.view.ReportNoticeView;

public class BindReportsPresenter extends BasePresenter<ReportNoticeView> {

    private ReportApi api = new ReportApiImpl();

    public void bindReports(String userUuid, String tokenUuid, String reportUuids) {

        // No input is checked here, so an empty reportUuids string is still sent.
        checkNetwork();
        if (isViewAttached()) {
            getView().onBindStart();
        }
        api.bindReports(userUuid, tokenUuid, reportUuids, new RequestCallback() {
            @Override
            public void onSuccess(String repJson) {
                // The attachment check guards against a callback that runs after the view has
                // gone.
                if (isViewAttached()) {
                    getView().onFinish();
                    getView().onReportsBound();
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                if (isViewAttached()) {
                    getView().onFinish();
                    if (!TextUtils.isEmpty(errorMsg)) {
                        getView().showMessage(errorMsg);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                // An exception ends the bind state without showing any message.
                if (isViewAttached()) {
                    getView().onFinish();
                }
            }
        });
    }

}
