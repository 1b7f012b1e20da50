/*
 * Callbacks for a reservation content screen: a content list, a list of dates, a map from string
 * keys to time-slot lists, success, messages and loading toggles.
 */
package cn.renvilix.megalife.reservation.view;

import cn.renvilix.megalife.reservation.entity.GetReserContent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface ReserContentView {

    void showMessage(String message);

    void showContents(ArrayList<GetReserContent> list);

    void showOptions(List<String> dates, Map<String, List<String>> timeSlots);

    void onSuccess();

    void showLoading();

    void hideLoading();
}
