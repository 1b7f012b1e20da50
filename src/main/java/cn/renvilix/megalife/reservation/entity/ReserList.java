/*
 * Plain string bean for one row of a reservation list, with getters and setters only and no
 * validation. subscribeTaskUuid and reservationState have the same names as the intent extras
 * ReserAssessActivity reads. There, state "3" opens the editable appraisal form and "2" opens the
 * read-only view.
 */
package cn.renvilix.megalife.reservation.entity;

public class ReserList{

    private String reportName;
    /**
     * The field and its accessors spell this packageImgurl with a lowercase u, unlike
     * ReserDetail's packageImgUrl, so name-based mapping treats the two as different properties.
     */
    private String packageImgurl;
    private String reservationDate;
    private String reservationState;
    private String imClientUserId;
    private String subscribeTaskUuid;
    private String reservationType;

    public String getSubscribeTaskUuid() {
        return subscribeTaskUuid;
    }

    public void setSubscribeTaskUuid(String subscribeTaskUuid) {
        this.subscribeTaskUuid = subscribeTaskUuid;
    }

    public String getReportName() {
        return reportName;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    public String getPackageImgurl() {
        return packageImgurl;
    }

    public void setPackageImgurl(String packageImgurl) {
        this.packageImgurl = packageImgurl;
    }

    public String getReservationDate() {
        return reservationDate;
    }

    public void setReservationDate(String reservationDate) {
        this.reservationDate = reservationDate;
    }

    public String getReservationState() {
        return reservationState;
    }

    public void setReservationState(String reservationState) {
        this.reservationState = reservationState;
    }

    public String getImClientUserId() {
        return imClientUserId;
    }

    public void setImClientUserId(String imClientUserId) {
        this.imClientUserId = imClientUserId;
    }

    public String getReservationType() {
        return reservationType;
    }

    public void setReservationType(String reservationType) {
        this.reservationType = reservationType;
    }
}
