/*
 * Drives the reservation booking screen. Each public method checks the network, shows a spinner if
 * a view is attached, calls the matching ReservationApi method, and then hides the spinner and
 * hands the results to ReserContentView. loadTimes turns the time response into a list of dates
 * plus a date-to-times map. loadContext parses a list of GetReserContent, and submitReservation
 * only reports success. Each callback checks isViewAttached first, so a response arriving after
 * the view detaches is dropped. Failures show the server's message when it is non-empty; errors
 * only hide the spinner.
 */
package cn.renvilix.megalife.reservation.presenter;

import android.text.TextUtils;

import cn.renvilix.megalife.base.BasePresenter;
import cn.renvilix.megalife.base.RequestCallback;
import cn.renvilix.megalife.reservation.api.ReservationApi;
import cn.renvilix.megalife.reservation.api.impl.ReservationApiImpl;
import cn.renvilix.megalife.reservation.entity.GetReserContent;
import cn.renvilix.megalife.reservation.view.ReserContentView;
import cn.renvilix.megalife.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReservationContextPresenter extends BasePresenter<ReserContentView> {

    private ReservationApi api;
    /**
     * Holds the response keys in iteration order; timeSlots maps each of those dates to its own
     * times list, and both are replaced on every successful loadTimes.
     */
    private List<String> dates;
    /**
     * Reassigned for every date in the parse loop, so after parsing it holds only the last date's
     * list; the full data lives in timeSlots.
     */
    private List<String> times;
    private Map<String, List<String>> timeSlots;

    public ReservationContextPresenter() {
        this.api =  new ReservationApiImpl();
    }

    public void loadTimes(String userUuid, String tokenUuid) {
        checkNetwork();
        if (isViewAttached()) {
            getView().showLoading();
        }
        api.getReservationTime(userUuid, tokenUuid, new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                if (isViewAttached()) {
                    getView().hideLoading();
                    try {
                        // Fresh collections are created before parsing, so if the JSONObject
                        // constructor throws, showOptions still gets an empty list and an empty
                        // map instead of the previous load's data.
                        dates = new ArrayList<>();
                        timeSlots = new HashMap<>();
                        // every key of the response maps to an array of time strings
                        JSONObject jsObj = new JSONObject(result);
                        Iterator<String> iterator = jsObj.keys();
                        while(iterator.hasNext()){
                            // For a body {"A":["x","y"],"B":["z"]}, dates receives A and B and
                            // timeSlots maps A to [x, y] and B to [z].
                            String date = iterator.next();
                            dates.add(date);
                            times = new ArrayList<>();
                            JSONArray array = jsObj.getJSONArray(date);
                            for(int i = 0; i < array.length(); i++){
                                times.add(array.getString(i));
                            }
                            timeSlots.put(date, times);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    getView().showOptions(dates, timeSlots);
                }
            }

            @Override
            public void onFailure(String error) {
                // A null or empty error string hides the spinner without showing any message.
                if (isViewAttached()) {
                    getView().hideLoading();
                    if (!TextUtils.isEmpty(error)) {
                        getView().showMessage(error);
                    }
                }
            }

            // onError hides the spinner but shows no message, unlike onFailure.
            @Override
            public void onError(Exception e) {
                if (isViewAttached()) {
                    getView().hideLoading();
                }
            }
        });
    }

    public void loadContext(String userUuid, String tokenUuid, String reportUuid) {
        checkNetwork();
        if (isViewAttached()) {
            getView().showLoading();
        }
        api.getReservationContext(userUuid, tokenUuid, reportUuid, new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                if (isViewAttached()) {
                    checkNetwork();
                    getView().hideLoading();
                    // The body is parsed as a JSON array of GetReserContent and passed to
                    // showContents as returned.
                    ArrayList<GetReserContent> contents = JsonUtils.parseList(result, GetReserContent.class);
                    getView().showContents(contents);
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
                if (isViewAttached()) {
                    getView().hideLoading();
                }
            }
        });
    }

    /**
     * subscribeTime and answers go to the API unchanged; on success the response body is ignored
     * and only the view's onSuccess is called.
     */
    public void submitReservation(String userUuid, String tokenUuid, String reportUuid, String subscribeTime, String answers) {
        checkNetwork();
        if (isViewAttached()) {
            getView().showLoading();
        }
        api.submitReservation(userUuid, tokenUuid, reportUuid, subscribeTime, answers, new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                if (isViewAttached()) {
                    getView().hideLoading();
                    getView().onSuccess();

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
                if (isViewAttached()) {
                    getView().hideLoading();
                }
            }
        });
    }

}
