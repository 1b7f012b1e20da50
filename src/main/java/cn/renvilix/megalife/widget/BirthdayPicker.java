/*
 * Wraps one DatePickerDialog built in the constructor. Both bounds are parsed with the same
 * pattern, and the end bound also becomes the date the dialog first shows. The dialog appears only
 * when setInitialDate is called. For the given date to replace the end date,
 * setShowInitialTime(true) must be called before that. The chosen day reaches the listener as a
 * string with its time fixed at midnight.
 */
package cn.renvilix.megalife.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import org.feezu.liuli.timeselector.TimeSelector;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A date picker dialog within [startTime, endTime] ("yyyy-MM-dd HH:mm"). It shows itself once its
 * initial date is set, and hands the chosen day on as "yyyy-MM-dd 00:00".
 */
public class BirthdayPicker {
    private static final String FORMAT = "yyyy-MM-dd HH:mm";
    private DatePickerDialog dialog;
    private boolean showInitialTime;

    public interface OnTimeSelectedListener {
        void onTimeSelected(String time);
    }

    /**
     * Both times must parse, or parse throws IllegalArgumentException before any dialog exists.
     */
    public BirthdayPicker(Context context, final OnTimeSelectedListener listener, String startTime, String endTime) {
        Calendar end = Calendar.getInstance();
        end.setTime(parse(endTime));
        dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // DatePicker months are zero-based, hence month + 1: picking 5 March 1990 arrives
                // as month 2 and yields "1990-03-05 00:00".
                listener.onTimeSelected(String.format(Locale.CHINA, "%04d-%02d-%02d 00:00", year, month + 1, day));
            }
        }, end.get(Calendar.YEAR), end.get(Calendar.MONTH), end.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMinDate(parse(startTime).getTime());
        dialog.getDatePicker().setMaxDate(end.getTimeInMillis());
    }

    /** Only year, month and day are picked. */
    public void setMode(TimeSelector.MODE mode) {
    }

    public void setShowInitialTime(boolean showInitialTime) {
        this.showInitialTime = showInitialTime;
    }

    /**
     * With showInitialTime false, the date argument is ignored and the dialog opens on the end
     * date. Every call shows the same dialog instance again.
     */
    public void setInitialDate(Date date) {
        if (showInitialTime) {
            Calendar initial = Calendar.getInstance();
            initial.setTime(date);
            dialog.updateDate(initial.get(Calendar.YEAR), initial.get(Calendar.MONTH), initial.get(Calendar.DAY_OF_MONTH));
        }
        dialog.show();
    }

    /**
     * A date alone such as "1990-03-05" lacks the time part and throws ParseException, which is
     * rethrown as IllegalArgumentException. Text after the minutes is not checked by
     * parse(String).
     */
    private static Date parse(String time) {
        try {
            return new SimpleDateFormat(FORMAT, Locale.CHINA).parse(time);
        } catch (ParseException e) {
            throw new IllegalArgumentException("Times must read " + FORMAT, e);
        }
    }
}
