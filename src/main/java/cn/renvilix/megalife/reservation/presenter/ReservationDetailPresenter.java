/*
 * Drives the reservation detail and appraisal screen through ReserAssessView. loadDetail fetches
 * one reservation and parses the body into a ReserDetail for showDetail. submitAppraisal posts a
 * rating, tags and an opinion, and on success calls onSubmitSuccess without reading the body. Both
 * follow the same steps: check the network, show the spinner, call the API, and act in each
 * callback only while a view is attached.
 */
package cn.renvilix.megalife.reservation.presenter;

import android.text.TextUtils;

import cn.renvilix.megalife.base.BasePresenter;
import cn.renvilix.megalife.base.RequestCallback;
import cn.renvilix.megalife.reservation.api.ReservationApi;
import cn.renvilix.megalife.reservation.api.impl.ReservationApiImpl;
import cn.renvilix.megalife.reservation.entity.ReserDetail;
import cn.renvilix.megalife.reservation.view.ReserAssessView;
import cn.renvilix.megalife.utils.JsonUtils;

public class ReservationDetailPresenter extends BasePresenter<ReserAssessView> {

    private ReservationApi api;

    public ReservationDetailPresenter() {
        this.api =  new ReservationApiImpl();
    }

    public void loadDetail(String userUuid, String tokenUuid, String subscribeTaskUuid) {
        checkNetwork();
        if (isViewAttached()) {
            getView().showLoading();
        }
        api.getReservationDetail(userUuid, tokenUuid, subscribeTaskUuid, new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                if (isViewAttached()) {
                    getView().hideLoading();
                    // The whole body is mapped to a single ReserDetail object rather than a list.
                    ReserDetail detail = JsonUtils.fromJson(result, ReserDetail.class);
                    getView().showDetail(detail);
                }
            }

            @Override
            public void onFailure(String error) {
                if (isViewAttached()) {
                    getView().hideLoading();
                    if (!TextUtils.isEmpty(error)) {
                        // A null or empty error string leaves the spinner hidden with no message
                        // shown.
                        getView().showMessage(error);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                if (isViewAttached()) {
                    getView().hideLoading();
                }
            }
        });
    }

    public void submitAppraisal(String userUuid, String tokenUuid, String subscribeTaskUuid, String starRating, String tagResult, String opinion) {
        checkNetwork();
        if (isViewAttached()) {
            getView().showLoading();
        }
        api.submitReservationAppraise(userUuid, tokenUuid, subscribeTaskUuid, starRating, tagResult, opinion, new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                if (isViewAttached()) {
                    getView().hideLoading();
                    // The response body is not read; success alone triggers onSubmitSuccess.
                    getView().onSubmitSuccess();
                }
            }

            @Override
            public void onFailure(String error) {
                if (isViewAttached()) {
                    getView().hideLoading();
                    if (!TextUtils.isEmpty(error)) {
                        getView().showMessage(error);
                    }
                }
            }

            // Exceptions only hide the spinner; nothing is shown to the user.
            @Override
            public void onError(Exception e) {
                if (isViewAttached()) {
                    getView().hideLoading();
                }
            }
        });
    }
}
