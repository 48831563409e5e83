/*
 * Seeds tasks for two customers through TodayTest's helpers on today, on another day of this month
 * and 40 days back. It then logs in and opens the calendar. Today's list must show one done follow
 * and one planned task, with the person's name on the page. Picking another day's cell in the
 * month grid leaves only that day's task.
 */
package com.dorlerex.chexunshi;

import static com.dorlerex.chexunshi.TodayTest.customer;
import static com.dorlerex.chexunshi.TodayTest.done;
import static com.dorlerex.chexunshi.TodayTest.task;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.google.gson.JsonObject;

import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;

import java.util.Calendar;

import calaner.dorlerex.com.myapplication.CalendarAdapter;

/** The calendar's day: the team's follows done and tasks planned, grouped by sales person. */
public class CalendarTest extends AppTest {

    @Test
    public void dayListsTheTeamsFollowsAndAnotherDayItsOwn() {
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // other is 1, or 2 when today is the 1st, so it is always a different day of the same
        // month; on the 15th it is 1 and the offset is -14.
        int other = today == 1 ? 2 : 1;
        JsonObject zhang = customer("张三", 2, "A");
        JsonObject wang = customer("王五", 1, "O");
        task(zhang, "11", 0);
        done(task(wang, "16", 0), "16", 0);
        task(zhang, "15", other - today);
        // Forty days back always lies in another month, since no month has more than 31 days, so
        // this task shows on neither day checked.
        done(task(wang, "11", -40), "11", -40);

        LoginTest.logIn(this, "13800000001", "123456");
        menu(R.id.fragment_mainmenu_calendarlinearlayout);
        ListView list = (ListView) view(R.id.list);
        device.runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 15000);
        assertEquals("[已完成【王五】的【订车】, 请与客户【张三】进行【沟通】]",
                rows(list, R.id.calendar_item_list_view1).toString());
        assertNotNull(find(view(R.id.fragment_calendar), "李顾问"));

        GridView grid = (GridView) view(R.id.gridview);
        CalendarAdapter month = (CalendarAdapter) grid.getAdapter();
        // The grid cell for day other; e.g. with a start position of 10 and other = 1 the cell is
        // 10 - 7 + 1 - 1 = 4.
        int cell = month.getStartPositon() - 7 + other - 1;
        pick(grid, cell);
        device.runUntil(() -> list.getAdapter().getCount() == 1, 15000);
        assertEquals("[请与客户【张三】进行【拜访】]", rows(list, R.id.calendar_item_list_view1).toString());
    }
}
