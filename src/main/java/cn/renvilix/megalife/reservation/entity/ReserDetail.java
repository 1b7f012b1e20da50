/*
 * Holds the detail of one reservation as plain string fields plus two nested lists, with no logic
 * beyond getters and setters. ReserAssessActivity.showDetail reads it to fill its labels, builds a
 * tag flow from tagResult and hands starRating to a star list adapter. Selected tags later go back
 * to the presenter by their uuid. Every value, including money and dates, is a String, so all
 * parsing and formatting happen in the code that reads it.
 */
package cn.renvilix.megalife.reservation.entity;

import java.util.List;

public class ReserDetail {

    private String reportName;
    private String name;
    private String mobile;
    private String reservationDate;
    private String opinion;
    private String teacher;
    private String payType;
    private String packageImgUrl;
    private String reservationType;
    /**
     * ReserAssessActivity takes the state it branches on from an intent extra rather than from
     * this field.
     */
    private String reservationState;
    private String imClientUserId;
    /**
     * ReserAssessActivity parses this with Long.valueOf, so it must be an integer string. Empty or
     * "0" is shown as ￥0.00 without being parsed.
     */
    private String payMoney;
    private String readType;
    /**
     * Null or empty makes the assessment screen show a pending placeholder instead of a date.
     */
    private String readingDate;
    private String subscribeTaskUuid;
    /**
     * Null or empty skips the tag flow entirely. Otherwise tag clicks look up entries by their
     * position in this list.
     */
    private List<TagResultBean> tagResult;
    /**
     * Null or empty leaves the star list without an adapter, so the submit click sends an empty
     * star list.
     */
    private List<StarRatingBean> starRating;

    public String getReservationState() {
        return reservationState;
    }

    public void setReservationState(String reservationState) {
        this.reservationState = reservationState;
    }

    public String getReportName() {
        return reportName;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getImClientUserId() {
        return imClientUserId;
    }

    public void setImClientUserId(String imClientUserId) {
        this.imClientUserId = imClientUserId;
    }

    public String getReservationDate() {
        return reservationDate;
    }

    public void setReservationDate(String reservationDate) {
        this.reservationDate = reservationDate;
    }

    public String getOpinion() {
        return opinion;
    }

    public void setOpinion(String opinion) {
        this.opinion = opinion;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getPackageImgUrl() {
        return packageImgUrl;
    }

    public void setPackageImgUrl(String packageImgUrl) {
        this.packageImgUrl = packageImgUrl;
    }

    public String getReservationType() {
        return reservationType;
    }

    public void setReservationType(String reservationType) {
        this.reservationType = reservationType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubscribeTaskUuid() {
        return subscribeTaskUuid;
    }

    public void setSubscribeTaskUuid(String subscribeTaskUuid) {
        this.subscribeTaskUuid = subscribeTaskUuid;
    }

    public String getReadType() {
        return readType;
    }

    public void setReadType(String readType) {
        this.readType = readType;
    }

    public String getReadingDate() {
        return readingDate;
    }

    public void setReadingDate(String readingDate) {
        this.readingDate = readingDate;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    public List<StarRatingBean> getStarRating() {
        return starRating;
    }

    public void setStarRating(List<StarRatingBean> starRating) {
        this.starRating = starRating;
    }

    public List<TagResultBean> getTagResult() {
        return tagResult;
    }

    public void setTagResult(List<TagResultBean> tagResult) {
        this.tagResult = tagResult;
    }

    /**
     * In the assessment screen, tagText is the label drawn in the tag flow and tagUuid is what a
     * selected tag adds to the submitted JSON.
     */
    public static class TagResultBean {
        private String tag;
        private String tagText;
        private String tagUuid;

        public String getTagUuid() {
            return tagUuid;
        }

        public void setTagUuid(String tagUuid) {
            this.tagUuid = tagUuid;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getTagText() {
            return tagText;
        }

        public void setTagText(String tagText) {
            this.tagText = tagText;
        }
    }

    /**
     * ReserAssessActivity passes the whole list to AssessAdapter. starUuid and starText use the
     * same field names as SubmitStar, which the activity builds from the adapter's answers.
     */
    public static class StarRatingBean {

        private String star;
        private String starText;
        private String starUuid;

        public String getStar() {
            return star;
        }

        public void setStar(String star) {
            this.star = star;
        }

        public String getStarText() {
            return starText;
        }

        public void setStarText(String starText) {
            this.starText = starText;
        }

        public String getStarUuid() {
            return starUuid;
        }

        public void setStarUuid(String starUuid) {
            this.starUuid = starUuid;
        }
    }
}
