package calaner.dorlerex.com.myapplication;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Calendar;

/**
 * Month grid for a 7-column GridView, weeks starting on Sunday: the shown month is the given
 * month moved by jumpMonth months and jumpYear years. Cells before and after the month show the
 * neighbouring months' days in grey; the grid has five rows when the month fits, else six. The
 * day selected in Constants (zYear, zMonth, zDay) is drawn in a filled circle, today's date in
 * the accent colour.
 */
public class CalendarAdapter extends BaseAdapter {
    /**
     * One accent colour fills the selected day's circle and colours today's number, so the two
     * always match.
     */
    private static final int ACCENT = Color.parseColor("#3399ff");

    private final Context context;
    private final Resources res;
    private String showYear;
    private String showMonth;
    /** 当月1号之前的格子数 */
    private final int leading;
    private final int daysOfMonth;
    private final String[] dayNumber;
    private final int todayYear, todayMonth, todayDay;

    public CalendarAdapter(Context context, Resources rs, int jumpMonth, int jumpYear,
                           int year_c, int month_c, int day_c) {
        this.context = context;
        this.res = rs;
        // Any jump size is handled: the loops carry whole years. For example, month 11 with
        // jumpMonth 3 becomes month 2 of the next year, and month 1 with jumpMonth −13 becomes
        // month 12 two years back.
        int year = year_c + jumpYear;
        int month = month_c + jumpMonth;
        while (month > 12) {
            month -= 12;
            year++;
        }
        while (month < 1) {
            month += 12;
            year--;
        }
        // Kept as unpadded decimal strings ("3", not "03") because getView compares them by equals
        // with Constants.zYear and zMonth.
        showYear = String.valueOf(year);
        showMonth = String.valueOf(month);

        SpecialCalendar sc = new SpecialCalendar();
        // Ranges over 0..6 and is the number of grey cells before day 1.
        leading = sc.getWeekdayOfMonth(year, month);
        daysOfMonth = sc.getDaysOfMonth(sc.isLeapYear(year), month);
        // The month before, for the leading grey days. January wraps to December of the previous
        // year, so a leap February is counted right.
        int prevMonth = month == 1 ? 12 : month - 1;
        int prevYear = month == 1 ? year - 1 : year;
        int daysOfPrev = sc.getDaysOfMonth(sc.isLeapYear(prevYear), prevMonth);

        // Five rows when the month fits, else six. For example, a 31-day month starting on
        // Saturday needs 6 + 31 = 37 cells, so it gets 42; a 28-day month starting on Sunday gets
        // 35, the last row from the next month.
        int cells = leading + daysOfMonth <= 35 ? 35 : 42;
        dayNumber = new String[cells];
        for (int i = 0; i < cells; i++) {
            if (i < leading) {
                // Counts up to the previous month's last day. With daysOfPrev 30 and leading 3 the
                // cells read 28, 29, 30.
                dayNumber[i] = String.valueOf(daysOfPrev - leading + 1 + i);
            } else if (i < leading + daysOfMonth) {
                dayNumber[i] = String.valueOf(i - leading + 1);
            } else {
                // The trailing days of the next month restart at 1.
                dayNumber[i] = String.valueOf(i - leading - daysOfMonth + 1);
            }
        }

        // Today is read once per adapter, so one kept past midnight still marks the earlier day.
        Calendar today = Calendar.getInstance();
        todayYear = today.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based; adding 1 matches the 1..12 of showMonth.
        todayMonth = today.get(Calendar.MONTH) + 1;
        todayDay = today.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    public int getCount() {
        return dayNumber.length;
    }

    @Override
    public Object getItem(int position) {
        return dayNumber[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = (TextView) convertView;
        float density = res.getDisplayMetrics().density;
        // Only new cells get gravity, text size and the 44dp height; recycled ones already have
        // them.
        if (cell == null) {
            cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(15);
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (44 * density)));
        }
        cell.setText(dayNumber[position]);
        // A recycled cell may still carry another day's selection circle, so the background is
        // cleared before any early return.
        cell.setBackgroundDrawable(null);
        boolean inMonth = position >= leading && position < leading + daysOfMonth;
        if (!inMonth) {
            cell.setTextColor(Color.parseColor("#cccccc"));
            return cell;
        }
        int day = position - leading + 1;
        String d = String.valueOf(day);
        // The selected day wins over today: a day that is both gets the filled circle, not the
        // accent text.
        if (showYear.equals(Constants.zYear) && showMonth.equals(Constants.zMonth) && d.equals(Constants.zDay)) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(ACCENT);
            // The 34dp circle is narrower than the 44dp row, leaving a margin around it.
            int size = (int) (34 * density);
            circle.setSize(size, size);
            cell.setBackgroundDrawable(new CenteredDrawable(circle, size));
            cell.setTextColor(Color.WHITE);
        } else if (Integer.parseInt(showYear) == todayYear && Integer.parseInt(showMonth) == todayMonth
                && day == todayDay) {
            cell.setTextColor(ACCENT);
        } else {
            cell.setTextColor(Color.parseColor("#333333"));
        }
        return cell;
    }

    /**
     * The day text of a cell (e.g. "12"); callers take the part before any ".".
     */
    public String getDateByClickItem(int position) {
        return dayNumber[position];
    }

    /**
     * Index of the month's first day plus one row (7), the form the screens compare with.
     */
    public int getStartPositon() {
        // For example, leading 3 gives 10.
        return leading + 7;
    }

    /**
     * Index of the month's last day plus one row (7).
     */
    public int getEndPosition() {
        // For example, leading 3 with a 30-day month gives 3 + 30 + 7 − 1 = 39.
        return leading + daysOfMonth + 7 - 1;
    }

    public String getShowYear() {
        return showYear;
    }

    /**
     * Must stay a decimal year: getView parses it with Integer.parseInt. The same holds for
     * setShowMonth.
     */
    public void setShowYear(String showYear) {
        this.showYear = showYear;
    }

    public String getShowMonth() {
        return showMonth;
    }

    public void setShowMonth(String showMonth) {
        this.showMonth = showMonth;
    }

    /**
     * Draws a fixed-size drawable in the middle of whatever bounds it gets, so the selection
     * circle stays round in a wide cell.
     */
    private static class CenteredDrawable extends android.graphics.drawable.InsetDrawable {
        private final int size;

        CenteredDrawable(android.graphics.drawable.Drawable d, int size) {
            // Inset 0; the real placement comes from onBoundsChange below.
            super(d, 0);
            this.size = size;
        }

        @Override
        protected void onBoundsChange(android.graphics.Rect bounds) {
            int cx = bounds.centerX();
            int cy = bounds.centerY();
            // Never larger than the cell's shorter side, so the circle always fits. An odd s loses
            // a pixel to s / 2.
            int s = Math.min(size, Math.min(bounds.width(), bounds.height()));
            // InsetDrawable's own onBoundsChange is not called, so these centred bounds are not
            // replaced by the full cell bounds.
            getDrawable().setBounds(cx - s / 2, cy - s / 2, cx + s / 2, cy + s / 2);
        }
    }
}
