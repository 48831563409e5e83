package com.dorlerex.chexunshi.pickerview;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Opens the time picker with a text value and hands the chosen time back as text.
 */
public class Util {

    public interface TimerPickerCallBack {
        void onTimeSelect(String date);
    }

    /**
     * Shows a picker of the given type starting at initValue read with format (now when it is
     * empty or does not match; a format without a year takes the current year), and passes the
     * choice to callBack written in the same format, e.g. "yyyy-MM-dd" gives "2024-05-06".
     */
    public static void alertTimerPicker(Context context, TimePickerView.Type type, final String format,
                                        String initValue, final TimerPickerCallBack callBack) {
        final SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        Date start = null;
        if (initValue != null && initValue.trim().length() > 0) {
            try {
                start = sdf.parse(initValue.trim());
            } catch (ParseException e) {
                start = null;
            }
        }
        if (start != null && !format.contains("y")) {
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            c.setTime(start);
            c.set(Calendar.YEAR, year);
            start = c.getTime();
        }
        TimePickerView picker = new TimePickerView(context, type);
        picker.setTime(start);
        picker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                if (callBack != null) {
                    callBack.onTimeSelect(sdf.format(date));
                }
            }
        });
        picker.show();
    }
}
