/*
 * Offers helpers, shared with TaskTest, that put customers and follows into the backend store with
 * dates relative to today. The test checks the today screen for the user of sale 2. It seeds tasks
 * of several types and days and logs in. It waits for the task-type rows and checks their today
 * and overdue counts and the monthly target. Then it opens the first type's list and switches to
 * its overdue tab.
 */
package com.dorlerex.chexunshi;

import static org.junit.Assert.assertEquals;

import com.dorlerex.chexunshi.today.TodayTaskListActivity;
import com.google.gson.JsonObject;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** Today's summary and task lists, computed from the follows in the store. */
public class TodayTest extends AppTest {

    /** "yyyy-MM-dd HH:mm:ss" of days from today (negative: before) at 10:00. */
    static String at(int days) {
        // Calendar.add rolls over month and year ends, so at(-2) on the first of a month lands in
        // the previous month; the time is always 10:00:00 in the default time zone.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()) + " 10:00:00";
    }

    /** A customer of sale 1 (王经理) or 2 (李顾问), as the customer screens keep it. */
    static JsonObject customer(String name, int sale, String level) {
        // Any sale other than 1 is given the name 李顾问.
        return insert("customers", "CompanyId", "1", "Name", name, "SaleId", String.valueOf(sale),
                "SaleName", sale == 1 ? "王经理" : "李顾问", "Level", level, "IsPublic", "0", "Status", "1");
    }

    /** An open task of the customer, planned (PlanFollowType) for the day. */
    static JsonObject task(JsonObject c, String planType, int day) {
        // Copies the customer's Id, Name, SaleId, SaleName and Level into the follow, so the
        // customer object must already hold an Id.
        return insert("follows", "CompanyId", "1", "CustomerId", get(c, "Id"), "CustomerName", get(c, "Name"),
                "SaleId", get(c, "SaleId"), "SaleName", get(c, "SaleName"), "Level", get(c, "Level"),
                "PlanFollowType", planType, "PlanTime", at(day), "Completed", "0", "Status", "1");
    }

    /** The task done on the day as a follow of the type. */
    static JsonObject done(JsonObject task, String followType, int day) {
        // Changes the given object in place and returns it, so done(task(...)) marks the follow
        // just made as completed.
        task.addProperty("Completed", "1");
        task.addProperty("FollowType", followType);
        task.addProperty("CompletedTime", at(day));
        return task;
    }

    @Test
    public void todayShowsTheTeamsTasksByTypeAndOpensTheirLists() {
        JsonObject zhang = customer("张三", 2, "A");
        JsonObject li = customer("李四", 2, "B");
        task(zhang, "11", 0);
        task(li, "11", 0);
        task(li, "11", -2);
        task(zhang, "14", 0);
        done(task(zhang, "11", 0), "11", 0);
        task(customer("王五", 1, "C"), "11", 0);
        // The month key is the first seven characters of at(0), the year and month; user 2's
        // target is 5.
        insert("targets", "UserId", "2", "Month", at(0).substring(0, 7), "Target", "5");
        done(task(li, "17", -1), "17", 0);

        LoginTest.logIn(this, "13800000002", "123456");
        ViewGroup tasks = view(R.id.fragment_today_tasklinearlayout);
        device.runUntil(() -> tasks.getChildCount() == 6, 15000);
        View talk = tasks.getChildAt(0);
        assertEquals("沟通", text(talk.findViewById(R.id.adapter_today_task_nametextview)));
        // Type 11 tasks open today for sale 2 are 张三's and 李四's; 王五 belongs to sale 1 and 张三's
        // done task is left out.
        assertEquals("今日 2", text(talk.findViewById(R.id.adapter_today_task_counttextview)));
        // The overdue one is 李四's task planned two days back.
        assertEquals("过期 1", text(talk.findViewById(R.id.adapter_today_task_delaytextview)));
        assertEquals("今日 1", text(tasks.getChildAt(1).findViewById(R.id.adapter_today_task_counttextview)));
        assertEquals("本月冲刺销量目标", text(R.id.fragment_todaynew_topictextview));
        assertEquals("未签到", text(R.id.fragment_todaynew_signtextview));
        assertEquals("本月目标 1/5", text(R.id.fragment_todaynew_targettextview));

        tap(talk);
        await(TodayTaskListActivity.class);
        // The title counts today's two tasks and the one overdue, giving 沟通(3).
        device.runUntil(() -> title().equals("沟通(3)"), 15000);
        ListView list = list(R.id.activity_todaytasklist_relativelayout);
        assertEquals("今日(2)", text(R.id.activity_todaytasklist_todaytextview));
        assertEquals(2, rows(list, R.id.adapter_todaytasklist_headnametextview).size());
        click(R.id.activity_todaytasklist_overduetextview);
        device.runUntil(() -> list.getAdapter().getCount() == 1, 15000);
        assertEquals("[李四]", rows(list, R.id.adapter_todaytasklistover_headnametextview).toString());
        assertEquals("过期(1)", text(R.id.activity_todaytasklist_overduetextview));
    }
}
