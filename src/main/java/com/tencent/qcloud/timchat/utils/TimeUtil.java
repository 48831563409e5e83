/*
 * Date helpers: one shifts a "yyyy-MM-dd" date by a number of days, the other turns a message
 * timestamp in seconds into a short label relative to today.
 */
package com.tencent.qcloud.timchat.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间工具
 */
public class TimeUtil {

    /**
     * 日期加减天数，如 ("2017-03-01", 1) 得 "2017-03-02"；日期不合法时返回 ""
     */
    public static String extendDate(String date, int days) {
        // SimpleDateFormat is lenient by default, so "2017-02-30" parses as 2017-03-02 rather than
        // failing.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(date));
            calendar.add(Calendar.DAY_OF_MONTH, days);
            return format.format(calendar.getTime());
        } catch (ParseException e) {
            return "";
        }
    }

    /**
     * 聊天时间：今天 "HH:mm"，昨天 "昨天 HH:mm"，今年 "MM-dd HH:mm"，更早 "yyyy-MM-dd HH:mm"
     *
     * @param timeStamp 秒
     */
    public static String getChatTimeStr(long timeStamp) {
        // The timestamp is in seconds, and Date needs milliseconds.
        Date date = new Date(timeStamp * 1000);
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        String hm = new SimpleDateFormat("HH:mm").format(date);
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            // The day difference is taken only within the same year. A message from 31 Dec seen on
            // 1 Jan falls to the full-date branch, not "昨天". A future time gives a negative
            // difference and gets "MM-dd HH:mm".
            int dayDiff = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
            if (dayDiff == 0) {
                return hm;
            }
            if (dayDiff == 1) {
                return "昨天 " + hm;
            }
            return new SimpleDateFormat("MM-dd HH:mm").format(date);
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
    }
}
