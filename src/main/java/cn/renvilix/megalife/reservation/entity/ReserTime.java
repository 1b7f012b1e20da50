/*
 * Pairs a count string with a list of time entries. count is kept as text, and nothing here ties
 * it to the size of dateList.
 */
package cn.renvilix.megalife.reservation.entity;

import java.util.List;

public class ReserTime {
    private String count;
    private List<ReserTimeList> dateList;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public List<ReserTimeList> getDateList() {
        return dateList;
    }

    public void setDateList(List<ReserTimeList> dateList) {
        this.dateList = dateList;
    }
}
