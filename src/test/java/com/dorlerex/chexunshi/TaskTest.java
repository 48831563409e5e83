/*
 * Seeds customers and follows through TodayTest's helpers, logs in, opens the task menu and checks
 * the task list under its three tabs. It then narrows the list by consultant and customer name
 * through TaskScreenActivity. Each check polls the device until the expected names or counts show,
 * then asserts them, so a timeout fails with the values actually seen.
 */
package com.dorlerex.chexunshi;

import static com.dorlerex.chexunshi.TodayTest.customer;
import static com.dorlerex.chexunshi.TodayTest.done;
import static com.dorlerex.chexunshi.TodayTest.task;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorlerex.chexunshi.loginapply.MainActivity;
import com.dorlerex.chexunshi.task.TaskFollowconsultantActivity;
import com.dorlerex.chexunshi.task.TaskScreenActivity;
import com.google.gson.JsonObject;

import android.widget.ListView;

import org.junit.Test;

/** The team's tasks by type and state, filtered by consultant and customer. */
public class TaskTest extends AppTest {

    /**
     * Set once the task menu is open; names and show read it, so neither may run before that.
     */
    private ListView list;

    private String names() {
        return rows(list, R.id.adapter_tasklist_headnametextview).toString();
    }

    private void show(int button, String names) {
        click(button);
        // runUntil stops quietly after 15 seconds even if the names never match, which is why the
        // assertion follows.
        device.runUntil(() -> names().equals(names), 15000);
        assertEquals(names, names());
    }

    @Test
    public void managerSeesTheTeamsTasksAndFiltersThem() {
        // Open tasks: 张三 today, 李四 two days back, 王五 tomorrow and 李四 in three days; done tasks: 张三
        // yesterday and 李四 nine days back.
        JsonObject zhang = customer("张三", 2, "A");
        JsonObject li = customer("李四", 2, "B");
        task(zhang, "11", 0);
        task(li, "11", -2);
        task(customer("王五", 1, "C"), "11", 1);
        done(task(zhang, "11", -1), "11", -1);
        task(li, "12", 3);
        done(task(li, "11", -9), "11", -9);

        LoginTest.logIn(this, "13800000001", "123456");
        menu(R.id.fragment_mainmenu_tasklinearlayout);
        list = list(R.id.fragment_task_relativelayout);
        device.runUntil(() -> names().equals("[李四, 张三, 王五]"), 15000);
        assertEquals("[李四, 张三, 王五]", names());
        device.runUntil(() -> text(R.id.component_tasklist_completetextview).equals("已完成(1)"), 15000);
        // The three open tasks not yet past their day count as unfinished; 李四's task planned two
        // days back is the one overdue.
        assertEquals("未完成(3)", text(R.id.component_tasklist_nocompletetextview));
        assertEquals("已过期(1)", text(R.id.component_tasklist_overduetextview));
        // Row 1 is 张三, whose task is planned for today.
        assertEquals("今天", text(list.getAdapter().getView(1, null, list).findViewById(R.id.adapter_tasklist_headdatetextview)));
        show(R.id.component_tasklist_overduetextview, "[李四]");
        // done in the last 7 days only
        show(R.id.component_tasklist_completetextview, "[张三]");
        assertTrue(text(list.getAdapter().getView(0, null, list).findViewById(R.id.adapter_tasklist_textview1))
                .startsWith("沟通 "));

        // filter: 李顾问's customers named 张
        tap(MainActivity.rightTextView);
        await(TaskScreenActivity.class);
        click(R.id.activity_taskscreen_consultantrelativelayout);
        await(TaskFollowconsultantActivity.class);
        ListView consultants = list(R.id.activity_customerfollowconsultant_relativelayout);
        // Row 2 of the consultant list must be 李顾问, as checked once the screen returns.
        pick(consultants, 2);
        await(TaskScreenActivity.class);
        assertEquals("李顾问", text(R.id.activity_taskscreen_consultanttextview));
        type(R.id.activity_taskscreen_customertextview, "张");
        click(R.id.activity_taskscreen_commitbutton);
        await(MainActivity.class);
        // Of 李顾问's customers (张三 and 李四) only 张三 matches 张; 王五 belongs to sale 1.
        show(R.id.component_tasklist_nocompletetextview, "[张三]");
        assertEquals("任务(李顾问)", text(MainActivity.title));
    }
}
