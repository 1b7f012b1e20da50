/*
 * Holds a single time entry as two free strings, time and optionalState. Neither value's format
 * nor allowed values are checked here.
 */
package cn.renvilix.megalife.reservation.entity;

public class ReserTimeList {

    private String optionalState;
    private String time;

    public String getOptionalState() {
        return optionalState;
    }

    public void setOptionalState(String optionalState) {
        this.optionalState = optionalState;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
