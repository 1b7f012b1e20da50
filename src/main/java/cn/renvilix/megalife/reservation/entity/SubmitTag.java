/*
 * Wraps one selected tag uuid so Gson writes it as an object with a tagUuid key.
 */
package cn.renvilix.megalife.reservation.entity;

public class SubmitTag {

    private String tagUuid;

    public String getTagUuid() {
        return tagUuid;
    }

    public void setTagUuid(String tagUuid) {
        this.tagUuid = tagUuid;
    }
}
