/*
 * Callbacks ReserAssessActivity implements: show the detail, show messages, close after a
 * successful submit, and toggle loading.
 */
package cn.renvilix.megalife.reservation.view;

import cn.renvilix.megalife.reservation.entity.ReserDetail;

public interface ReserAssessView {

    void showDetail(ReserDetail detail);

    void showMessage(String message);

    void onSubmitSuccess();

    void showLoading();

    void hideLoading();
}
