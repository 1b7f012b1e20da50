/*
 * Callbacks for a reservation list screen: separate methods to show and to append ReserList rows,
 * an empty-state hook, messages, success and loading toggles.
 */
package cn.renvilix.megalife.reservation.view;

import cn.renvilix.megalife.reservation.entity.ReserList;

import java.util.ArrayList;

public interface ReserListView {
    void showMessage(String message);

    void showList(ArrayList<ReserList> list);

    void appendList(ArrayList<ReserList> list);

    void showEmpty();

    void onSuccess();

    void showLoading();

    void hideLoading();
}
