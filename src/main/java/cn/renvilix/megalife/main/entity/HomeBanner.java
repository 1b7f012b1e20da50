/*
 * Holds one home-page banner as parsed from the banner list response. HomePagerFragment sends each
 * pictureUrl to the carousel, and on a tap opens detailsUrl in a web page titled with title. The
 * share fields are plain holders read and written through their accessors. Every field is null
 * until it is set.
 */
package cn.renvilix.megalife.main.entity;

/**
 * HomeBanner 值对象
 */

public class HomeBanner {

    /**
     * The carousel shows these URLs in list order, so a banner's index in the parsed list is also
     * its carousel position.
     */
    private String pictureUrl;
    private String detailsUrl;
    private String title;
    private String shareTitle;
    private String shareIconUrl;
    private String shareDetailsUrl;
    private String shareContent;


    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getDetailsUrl() {
        return detailsUrl;
    }

    public void setDetailsUrl(String detailsUrl) {
        this.detailsUrl = detailsUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getShareIconUrl() {
        return shareIconUrl;

    }

    public void setShareIconUrl(String shareIconUrl) {
        this.shareIconUrl = shareIconUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShareDetailsUrl() {
        return shareDetailsUrl;
    }

    public void setShareDetailsUrl(String shareDetailsUrl) {
        this.shareDetailsUrl = shareDetailsUrl;
    }
}
