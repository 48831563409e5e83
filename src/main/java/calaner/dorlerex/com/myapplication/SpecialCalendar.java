package calaner.dorlerex.com.myapplication;

import java.util.Calendar;

/**
 * Calendar arithmetic for the month grid.
 */
public class SpecialCalendar {

    public boolean isLeapYear(int year) {
        // Divisible by 4 is leap, except multiples of 100 that are not multiples of 400.
        return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
    }

    /**
     * Number of days in the month (1–12).
     */
    public int getDaysOfMonth(boolean isLeapyear, int month) {
        switch (month) {
            case 2:
                return isLeapyear ? 29 : 28;
            case 4:
            case 6:
            case 9:
            case 11:
                return 30;
            // Every month not listed, including values outside 1..12, gets 31.
            default:
                return 31;
        }
    }

    /**
     * Weekday of the month's first day, 0 for Sunday to 6 for Saturday: the number of cells
     * before day 1 in a grid whose weeks start on Sunday.
     */
    public int getWeekdayOfMonth(int year, int month) {
        Calendar cal = Calendar.getInstance();
        // Cleared so no time fields of the current moment remain. Month is 0-based in Calendar,
        // and DAY_OF_WEEK runs 1 (Sunday) to 7, hence the −1.
        cal.clear();
        cal.set(year, month - 1, 1);
        return cal.get(Calendar.DAY_OF_WEEK) - 1;
    }
}
