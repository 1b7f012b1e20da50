/*
 * Holds one month of the booking calendar as parsed from JSON. The year and month come as strings,
 * and each DayBean carries the day, its weekday and whether it can still be booked.
 */
package cn.renvilix.megalife.reservation.entity;

import java.util.List;

/**
 * One month of bookable days. optionalState "1" means the day still has a free slot.
 */
public class ReserDateList {
    private String year;
    private String month;
    /**
     * Days of the month in the order the JSON lists them. It is null if the key is absent.
     */
    private List<DayBean> day;

    public String getYear() {
        return year;
    }

    public String getMonth() {
        return month;
    }

    public List<DayBean> getDay() {
        return day;
    }

    public static class DayBean {
        private String day;
        private String week;
        private String optionalState;

        public String getDay() {
            return day;
        }

        public String getWeek() {
            return week;
        }

        public String getOptionalState() {
            return optionalState;
        }
    }
}
