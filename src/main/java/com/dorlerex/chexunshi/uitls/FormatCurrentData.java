package com.dorlerex.chexunshi.uitls;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Formats a post or comment time relative to now, as the car circle lists show it.
 */
public class FormatCurrentData {

    /**
     * "刚刚" under a minute, "N分钟前" under an hour, "N小时前" under a day, "昨天 HH:mm" for
     * yesterday, "MM-dd HH:mm" earlier this year and "yyyy-MM-dd" before that. The time may be
     * "yyyy-MM-dd HH:mm:ss" (or without seconds) or epoch seconds / milliseconds; text that fits
     * none of these, and times in the future, are returned as given.
     */
    public static String getTimeRange(String time) {
        if (time == null || time.trim().length() == 0) {
            return "";
        }
        Date date = parse(time.trim());
        if (date == null) {
            return time;
        }
        long now = System.currentTimeMillis();
        // A negative value means the time is ahead of this device's clock.
        long diff = now - date.getTime();
        if (diff < 0) {
            return time;
        }
        // Whole minutes, truncated: 59 999 ms is still "刚刚", and 90 000 ms is "1分钟前".
        long minutes = diff / 60000;
        if (minutes < 1) {
            return "刚刚";
        }
        if (minutes < 60) {
            return minutes + "分钟前";
        }
        // e.g. 150 minutes gives "2小时前".
        long hours = minutes / 60;
        if (hours < 24) {
            return hours + "小时前";
        }
        // Reached only after 24 hours or more, so "yesterday" below is a calendar day in the
        // device time zone, not a 24-hour window.
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        Calendar yesterday = Calendar.getInstance();
        yesterday.setTimeInMillis(now);
        // add() rolls back across the new year, so on 1 January yesterday is 31 December of the
        // year before.
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (then.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR)) {
            return "昨天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        }
        Calendar current = Calendar.getInstance();
        current.setTimeInMillis(now);
        if (then.get(Calendar.YEAR) == current.get(Calendar.YEAR)) {
            return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(date);
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    private static Date parse(String time) {
        // Ten digits are read as epoch seconds and thirteen as milliseconds. Other all-digit
        // lengths fall through to the patterns.
        if (time.matches("\\d{10}")) {
            return new Date(Long.parseLong(time) * 1000L);
        }
        if (time.matches("\\d{13}")) {
            return new Date(Long.parseLong(time));
        }
        // Longest pattern first, because parse ignores trailing text: "yyyy-MM-dd" would accept a
        // full timestamp and drop its time.
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String p : patterns) {
            SimpleDateFormat f = new SimpleDateFormat(p, Locale.CHINA);
            // Strict parsing rejects values such as month 13 instead of rolling them into the next
            // year.
            f.setLenient(false);
            try {
                return f.parse(time);
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return null;
    }
}
