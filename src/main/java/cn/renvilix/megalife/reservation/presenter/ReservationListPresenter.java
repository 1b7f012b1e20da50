/*
 * Loads pages of reservations for ReserListView. loadList checks the network and sends offset to
 * the list endpoint. A non-empty body is parsed as a ReserList array, which either replaces or
 * extends the displayed list depending on refresh. Failures show a non-empty message and errors
 * only hide the spinner; each callback does nothing once the view is detached.
 */
package cn.renvilix.megalife.reservation.presenter;

import android.text.TextUtils;

import cn.renvilix.megalife.base.BasePresenter;
import cn.renvilix.megalife.base.RequestCallback;
import cn.renvilix.megalife.reservation.api.ReservationApi;
import cn.renvilix.megalife.reservation.api.impl.ReservationApiImpl;
import cn.renvilix.megalife.reservation.entity.ReserList;
import cn.renvilix.megalife.reservation.view.ReserListView;
import cn.renvilix.megalife.utils.JsonUtils;

import java.util.ArrayList;

public class ReservationListPresenter extends BasePresenter<ReserListView> {

    private ReservationApi api;

    public ReservationListPresenter() {
        this.api =  new ReservationApiImpl();
    }

    /**
     * When refresh is true, the spinner is shown and showList replaces the list. When false, the page
     * at offset is appended with no spinner.
     */
    public void loadList(String userUuid, String tokenUuid, String offset, final boolean refresh) {
        checkNetwork();
        // The refresh check comes first, so fetching a later page never touches the view before
        // the response arrives.
        if (refresh && isViewAttached()) {
            getView().showLoading();
        }
        api.getReservationList(userUuid, tokenUuid, offset, new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                if (isViewAttached()) {
                    // hideLoading runs on every response while attached, including appended pages
                    // where no spinner was shown.
                    getView().hideLoading();
                    // A null or empty body calls showEmpty even when refresh is false, so a later
                    // page can also reach showEmpty.
                    if (result == null || result.length() <= 0) {
                        getView().showEmpty();
                    } else {
                     // An empty JSON array "[]" has length 2 and so passes the test above,
                     // reaching showList or appendList with zero items instead of showEmpty.
                     ArrayList<ReserList> lists = JsonUtils.parseList(result, ReserList.class);
                        if (refresh) {
                            getView().showList(lists);
                        } else {
                            getView().appendList(lists);
                        }
                    }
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

            @Override
            public void onError(Exception e) {
                // No message on exceptions; the spinner is hidden and the current list is left as
                // it was.
                if (isViewAttached()) {
                    getView().hideLoading();
                }
            }
        });

    }


}
