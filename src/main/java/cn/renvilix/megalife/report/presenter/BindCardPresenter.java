/*
 * Validates card input, then binds a report card through ReportApi while driving the
 * ReportDetailView's loading indicator around the request. Empty input produces a toast and sends
 * no request. Otherwise the view shows loading, and each callback hides it again before reporting
 * the outcome, provided the view is still attached.
 */
package cn.renvilix.megalife.report.presenter;

import android.text.TextUtils;

import cn.renvilix.megalife.base.BasePresenter;
import cn.renvilix.megalife.base.MyApp;
import cn.renvilix.megalife.base.RequestCallback;
import cn.renvilix.megalife.report.api.ReportApi;
import cn.renvilix.megalife.report.api.impl.ReportApiImpl;
import cn.renvilix.megalife.report.view.ReportDetailView;
import cn.renvilix.megalife.utils.ToastUtils;

public class BindCardPresenter extends BasePresenter<ReportDetailView> {

    private ReportApi api = new ReportApiImpl();

    public void bindCard(String userUuid, String tokenUuid, String cardNumber, String cardPassword) {

        // Checks the card number before the password, so with both empty only the card-number
        // toast appears. TextUtils.isEmpty treats both null and "" as empty.
        if (TextUtils.isEmpty(cardNumber)) {
            ToastUtils.show(MyApp.getAppContext(), "卡号为空，请输入");
        } else if (TextUtils.isEmpty(cardPassword)) {
            ToastUtils.show(MyApp.getAppContext(), "密码为空，请输入");
        } else {
            checkNetwork();
            if (isViewAttached()) {
                getView().showDetailLoading();
            }

            api.bindReportCard(userUuid, tokenUuid, cardNumber, cardPassword, new RequestCallback() {
                @Override
                public void onSuccess(String repJson) {
                    // The view may have detached by the time a callback runs, so each callback
                    // checks attachment before touching it.
                    if (isViewAttached()) {
                        getView().hideDetailLoading();
                        getView().onCardBound(repJson);
                    }
                }

                @Override
                public void onFailure(String errorMsg) {
                    if (isViewAttached()) {
                        getView().hideDetailLoading();
                        // A null or empty error message still ends the loading state but shows
                        // nothing to the user.
                        if (!TextUtils.isEmpty(errorMsg)) {
                            getView().showBindFailure(errorMsg);
                        }
                    }
                }

                @Override
                public void onError(Exception e) {
                    // An exception only ends the loading state, and no message reaches the view.
                    if (isViewAttached()) {
                        getView().hideDetailLoading();
                    }
                }
            });
        }
    }

}
