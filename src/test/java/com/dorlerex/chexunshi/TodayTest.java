package com.dorlerex.chexunshi;

import static org.junit.Assert.assertEquals;

import com.dorlerex.chexunshi.today.TodayTaskListActivity;
import com.google.gson.JsonObject;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import host.Device;

/** J9: today's summary and task lists, computed from the follows in the store. */
public class TodayTest extends AppTest {

    /** "yyyy-MM-dd HH:mm:ss" of days from today (negative: before) at 10:00. */
    static String at(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()) + " 10:00:00";
    }

    /** A customer of sale 1 (王经理) or 2 (李顾问), as the customer screens keep it. */
    static JsonObject customer(String name, int sale, String level) {
        JsonObject c = new JsonObject();
        c.addProperty("CompanyId", "1");
        c.addProperty("Name", name);
        c.addProperty("SaleId", String.valueOf(sale));
        c.addProperty("SaleName", sale == 1 ? "王经理" : "李顾问");
        c.addProperty("Level", level);
        c.addProperty("IsPublic", "0");
        c.addProperty("Status", "1");
        return Device.backend.store.insert("customers", c);
    }

    /** An open task of the customer, planned (PlanFollowType) for the day. */
    static JsonObject task(JsonObject c, String planType, int day) {
        JsonObject f = new JsonObject();
        f.addProperty("CompanyId", "1");
        f.addProperty("CustomerId", c.get("Id").getAsString());
        f.addProperty("CustomerName", c.get("Name").getAsString());
        f.addProperty("SaleId", c.get("SaleId").getAsString());
        f.addProperty("SaleName", c.get("SaleName").getAsString());
        f.addProperty("Level", c.get("Level").getAsString());
        f.addProperty("PlanFollowType", planType);
        f.addProperty("PlanTime", at(day));
        f.addProperty("Completed", "0");
        f.addProperty("Status", "1");
        return Device.backend.store.insert("follows", f);
    }

    /** The task done on the day as a follow of the type. */
    static JsonObject done(JsonObject task, String followType, int day) {
        task.addProperty("Completed", "1");
        task.addProperty("FollowType", followType);
        task.addProperty("CompletedTime", at(day));
        return task;
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** The texts of a view in each row of the list (the view of that id in a row). */
    static List<String> rows(ListView list, int id) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) != null) {
                out.add(text(list.getAdapter().getView(i, null, list).findViewById(id)));
            }
        }
        return out;
    }

    static ListView list(View container) {
        return (ListView) container.findViewById(cn.pelsanex.core.R.id.listview_listview);
    }

    static String title(AppTest t) {
        return text(t.view(cn.pelsanex.core.R.id.activity_frame_title_text));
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
        JsonObject target = new JsonObject();
        target.addProperty("UserId", "2");
        target.addProperty("Month", at(0).substring(0, 7));
        target.addProperty("Target", "5");
        Device.backend.store.insert("targets", target);
        done(task(li, "17", -1), "17", 0);

        LoginTest.logIn(this, "13800000002", "123456");
        ViewGroup tasks = view(R.id.fragment_today_tasklinearlayout);
        device.runUntil(() -> tasks.getChildCount() == 6, 15000);
        View talk = tasks.getChildAt(0);
        assertEquals("沟通", text(talk.findViewById(R.id.adapter_today_task_nametextview)));
        assertEquals("今日 2", text(talk.findViewById(R.id.adapter_today_task_counttextview)));
        assertEquals("过期 1", text(talk.findViewById(R.id.adapter_today_task_delaytextview)));
        assertEquals("今日 1", text(tasks.getChildAt(1).findViewById(R.id.adapter_today_task_counttextview)));
        assertEquals("本月冲刺销量目标", text(view(R.id.fragment_todaynew_topictextview)));
        assertEquals("未签到", text(view(R.id.fragment_todaynew_signtextview)));
        assertEquals("本月目标 1/5", text(view(R.id.fragment_todaynew_targettextview)));

        talk.performClick();
        await(TodayTaskListActivity.class);
        device.runUntil(() -> title(this).equals("沟通(3)"), 15000);
        ListView list = list(view(R.id.activity_todaytasklist_relativelayout));
        assertEquals("今日(2)", text(view(R.id.activity_todaytasklist_todaytextview)));
        assertEquals(2, rows(list, R.id.adapter_todaytasklist_headnametextview).size());
        click(R.id.activity_todaytasklist_overduetextview);
        device.runUntil(() -> list.getAdapter().getCount() == 1, 15000);
        assertEquals("[李四]", rows(list, R.id.adapter_todaytasklistover_headnametextview).toString());
        assertEquals("过期(1)", text(view(R.id.activity_todaytasklist_overduetextview)));
    }
}
