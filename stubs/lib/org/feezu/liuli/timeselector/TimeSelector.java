// Stand-in for TimeSelector (org.feezu.liuli.timeselector): a date picker dialog (year/month/day wheels within
// [start, end]); "确定" hands the choice to the ResultHandler as "yyyy-MM-dd HH:mm".
// The wheels carry the tags "year", "month", "day" and the buttons "cancel", "confirm".
package org.feezu.liuli.timeselector;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TimeSelector {
    private static final String FORMAT = "yyyy-MM-dd HH:mm";

    public interface ResultHandler {
        void handle(String time);
    }

    /**
     * Only YMD exists in this stub, while the library's MODE also has YMDHM, which adds hour and
     * minute wheels.
     */
    public enum MODE {
        YMD
    }

    private final Context context;
    private final ResultHandler handler;
    private final Calendar start = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();
    private boolean loop;

    public TimeSelector(Context context, ResultHandler resultHandler, String startDate, String endDate) {
        this.context = context;
        this.handler = resultHandler;
        SimpleDateFormat format = new SimpleDateFormat(FORMAT, Locale.CHINA);
        try {
            start.setTime(format.parse(startDate));
            end.setTime(format.parse(endDate));
        } catch (ParseException e) {
            throw new IllegalArgumentException("Dates must read " + FORMAT, e);
        }
    }

    /** Only year-month-day is picked; the time of day in the result is 00:00. */
    public void setMode(MODE mode) {
    }

    /** Whether the wheels wrap around. */
    public void setIsLoop(boolean isLoop) {
        this.loop = isLoop;
    }

    public void show() {
        final Dialog dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout buttons = new LinearLayout(context);
        TextView cancel = button("取消", "cancel");
        TextView confirm = button("确定", "confirm");
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);

        LinearLayout wheels = new LinearLayout(context);
        final NumberPicker year = wheel("year", start.get(Calendar.YEAR), end.get(Calendar.YEAR));
        // The month and day wheels here always run 1 to 12 and 1 to 31. The library narrows them
        // to the range and to the month's length as the choice changes; this stub corrects the
        // date only on confirm, so 31 April gives 30 April, and a date outside [start, end]
        // becomes the nearer bound.
        final NumberPicker month = wheel("month", 1, 12);
        final NumberPicker day = wheel("day", 1, 31);
        // Starts at the end of the range (for a birthday picker: today).
        year.setValue(end.get(Calendar.YEAR));
        month.setValue(end.get(Calendar.MONTH) + 1);
        day.setValue(end.get(Calendar.DAY_OF_MONTH));
        for (NumberPicker picker : new NumberPicker[]{year, month, day}) {
            wheels.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(wheels);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar chosen = Calendar.getInstance();
                chosen.clear();
                chosen.set(year.getValue(), month.getValue() - 1, 1);
                // A day past the month's end (e.g. 31 in April) becomes the month's last day.
                chosen.set(Calendar.DAY_OF_MONTH, Math.min(day.getValue(), chosen.getActualMaximum(Calendar.DAY_OF_MONTH)));
                if (chosen.before(start)) {
                    chosen.setTime(start.getTime());
                } else if (chosen.after(end)) {
                    chosen.setTime(end.getTime());
                }
                chosen.set(Calendar.HOUR_OF_DAY, 0);
                chosen.set(Calendar.MINUTE, 0);
                dialog.dismiss();
                handler.handle(new SimpleDateFormat(FORMAT, Locale.CHINA).format(chosen.getTime()));
            }
        });
        dialog.setContentView(root);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        dialog.show();
    }

    private TextView button(String text, String tag) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTag(tag);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 24, 0, 24);
        return view;
    }

    private NumberPicker wheel(String tag, int min, int max) {
        NumberPicker picker = new NumberPicker(context);
        picker.setTag(tag);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setWrapSelectorWheel(loop);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        return picker;
    }
}
