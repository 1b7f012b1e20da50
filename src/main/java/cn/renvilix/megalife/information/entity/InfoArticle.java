/*
 * Holds one article as Gson parses it from the server's JSON. The fields are set only by
 * deserialisation and are read through getters.
 */
package cn.renvilix.megalife.information.entity;

import com.google.gson.annotations.SerializedName;

public class InfoArticle {
    private String infoId;
    private String title;
    private String from;
    /**
     * The JSON key is a Java keyword, so it maps to this field.
     */
    @SerializedName("abstract")
    private String abstractX;
    private String imgUrl;
    private String pageUrl;

    public String getInfoId() {
        return infoId;
    }

    public String getTitle() {
        return title;
    }

    public String getFrom() {
        return from;
    }

    public String getAbstractX() {
        return abstractX;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getPageUrl() {
        return pageUrl;
    }
}
