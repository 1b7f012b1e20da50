/*
 * Implements the reservation calls by putting each argument into a string map, under a key equal
 * to its parameter name. Each call then hands that map, one fixed endpoint and a relay callback to
 * HttpUtils. The four read calls use HttpUtils.get and the two submissions use HttpUtils.post.
 * Each relay forwards onSuccess, onFailure and onError unchanged to the caller's callback, so the
 * presenter receives the response body as the raw string. No parsing or validation of arguments or
 * results happens here.
 */
package cn.renvilix.megalife.reservation.api.impl;

import cn.renvilix.megalife.base.RequestCallback;
import cn.renvilix.megalife.reservation.api.ReservationApi;
import cn.renvilix.megalife.utils.HttpUtils;

import java.util.HashMap;
import java.util.Map;

public class ReservationApiImpl implements ReservationApi {
    /**
     * Reassigned to a new HashMap at the start of every method before being filled, so keys from
     * one request never carry into the next.
     */
    private Map<String,String> params;
    /**
     * Endpoint addresses, one per operation; a request's target is decided only by which constant
     * its method passes to HttpUtils.
     */
    private static final String GET_RESERVATION_CONTEXT="https://app.api.healthlab.example/subscribe/getReservationContext";
    private static final String GET_RESERVATION_TIME="https://app.api.healthlab.example/subscribe/getReservationTime";
    private static final String SUBMIT_RESERVATION="https://app.api.healthlab.example/subscribe/reservation";
    private static final String GET_RESERVATION_LIST="https://app.api.healthlab.example/subscribe/getReservationList";
    private static final String GET_RESERVATION_DETAIL="https://app.api.healthlab.example/subscribe/getReservationDetail";
    private static final String POST_RESERVATION_APPRAISE="https://app.api.healthlab.example/subscribe/reservationAppraise";
    @Override
    public void getReservationTime(String userUuid, String tokenUuid, final RequestCallback callback) {
        this.params=new HashMap<>();
        params.put("userUuid",userUuid);
        params.put("tokenUuid",tokenUuid);
        // A read, so the map goes through HttpUtils.get; the anonymous callback adds nothing and
        // passes each of the three outcomes straight through to the caller's callback.
        HttpUtils.get(GET_RESERVATION_TIME, params, new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(String error) {
                callback.onFailure(error);
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    @Override
    public void getReservationContext(String userUuid,String tokenUuid,String reportUuid, final RequestCallback callback) {
        this.params=new HashMap<>();
        params.put("userUuid",userUuid);
        params.put("tokenUuid",tokenUuid);
        params.put("reportUuid",reportUuid);
        HttpUtils.get(GET_RESERVATION_CONTEXT, params, new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(String error) {
                callback.onFailure(error);
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    @Override
    public void submitReservation(String userUuid, String tokenUuid, String reportUuid, String subscribeTime, String answers, final RequestCallback callback) {
        this.params=new HashMap<>();
        params.put("userUuid",userUuid);
        params.put("tokenUuid",tokenUuid);
        params.put("reportUuid",reportUuid);
        params.put("subscribeTime",subscribeTime);
        params.put("answers",answers);
        HttpUtils.post(SUBMIT_RESERVATION, params, new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(String error) {
                callback.onFailure(error);
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });

    }

    @Override
    public void getReservationList(String userUuid, String tokenUuid, String offset, final RequestCallback callback) {
        this.params=new HashMap<>();
        params.put("userUuid",userUuid);
        params.put("tokenUuid",tokenUuid);
        params.put("offset",offset);
        HttpUtils.get(GET_RESERVATION_LIST, params, new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(String error) {
                callback.onFailure(error);
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    @Override
    public void getReservationDetail(String userUuid, String tokenUuid, String subscribeTaskUuid, final RequestCallback callback) {
        this.params=new HashMap<>();
        params.put("userUuid",userUuid);
        params.put("tokenUuid",tokenUuid);
        params.put("subscribeTaskUuid",subscribeTaskUuid);
        HttpUtils.get(GET_RESERVATION_DETAIL, params, new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(String error) {
                callback.onFailure(error);
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    @Override
    public void submitReservationAppraise(String userUuid, String tokenUuid, String subscribeTaskUuid, String starRating, String tagResult, String opinion, final RequestCallback callback) {
        this.params=new HashMap<>();
        params.put("userUuid",userUuid);
        params.put("tokenUuid",tokenUuid);
        params.put("subscribeTaskUuid",subscribeTaskUuid);
        params.put("starRating",starRating);
        params.put("tagResult",tagResult);
        params.put("opinion",opinion);
        HttpUtils.post(POST_RESERVATION_APPRAISE, params, new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(String error) {
                callback.onFailure(error);
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });

    }

}
