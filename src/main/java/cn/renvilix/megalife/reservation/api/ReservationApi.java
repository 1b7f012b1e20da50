/*
 * Declares six reservation calls: available times, report context, a paged list, one entry's
 * detail, and submitting a reservation or its appraisal. Each takes user and token identifiers and
 * a RequestCallback and returns void, so results come back only through that callback.
 */
package cn.renvilix.megalife.reservation.api;

import cn.renvilix.megalife.base.RequestCallback;

public interface ReservationApi {

    void getReservationTime(String userUuid, String tokenUuid,  RequestCallback callback);

    void getReservationContext(String userUuid, String tokenUuid,String reportUuid,  RequestCallback callback);

    /**
     * subscribeTime and answers are plain strings, so any formatting of the chosen slot or the
     * answers is left to the caller.
     */
    void submitReservation(String userUuid, String tokenUuid, String reportUuid, String subscribeTime, String answers, RequestCallback callback);

    void submitReservationAppraise(String userUuid, String tokenUuid, String subscribeTaskUuid, String starRating, String tagResult, String opinion, RequestCallback callback);

    void getReservationList(String userUuid, String tokenUuid, String offset, RequestCallback callback);

    void getReservationDetail(String userUuid, String tokenUuid, String subscribeTaskUuid, RequestCallback callback);
}
