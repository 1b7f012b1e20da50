/*
 * Request item for one star answer. ReserAssessActivity builds one from each adapter map entry,
 * key to starUuid and value to starText, and Gson serializes the list.
 */
package cn.renvilix.megalife.reservation.entity;

public class SubmitStar {

    private String starUuid;
    private String starText;

    public String getStarUuid() {
        return starUuid;
    }

    public void setStarUuid(String starUuid) {
        this.starUuid = starUuid;
    }

    public String getStarText() {
        return starText;
    }

    public void setStarText(String starText) {
        this.starText = starText;
    }
}
