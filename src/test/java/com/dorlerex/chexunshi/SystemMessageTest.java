/*
 * Seeds alerts for two users and checks that the system message screen lists only the logged-in
 * consultant's alerts, newest first, with relative day labels. `alert` fills an alert row whose
 * creation time comes from `TodayTest.at` for a day offset. The expected labels show offset 0 as
 * today at 10:00 and -1 as yesterday.
 */
package com.dorlerex.chexunshi;

import static com.dorlerex.chexunshi.TodayTest.at;
import static org.junit.Assert.assertEquals;

import com.dorlerex.chexunshi.today.SystemMessageActivity;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;

/** The user's system messages, newest first. */
public class SystemMessageTest extends AppTest {

    /**
     * `customerId` "0" means the alert is about no customer.
     */
    private static void alert(int user, String category, String message, String customerId, int day) {
        insert("alerts", "UserId", String.valueOf(user), "Type", "1", "Category", category, "Message", message,
                "CustomerId", customerId, "Status", "1", "CreatedAt", at(day));
    }

    @Test
    public void messagesOfTheUserShowNewestFirst() {
        alert(2, "任务提醒", "您有1个沟通任务已过期", "0", -1);
        alert(2, "客户分配", "王经理将客户张三分配给您", "7", 0);
        // An alert for user 1, which the consultant must not see.
        alert(1, "系统通知", "不是给李顾问的", "0", 0);

        LoginTest.logIn(this, "13800000002", "123456");
        click(R.id.fragment_today_messagelinearlayout);
        await(SystemMessageActivity.class);
        ListView list = list(R.id.activity_systemmessage_relativelayout);
        // Waits for both of the consultant's alerts to load.
        device.runUntil(() -> rows(list, R.id.adapter_systemmessage_titletextview).size() == 2, 15000);
        assertEquals("[客户分配, 任务提醒]", rows(list, R.id.adapter_systemmessage_titletextview).toString());
        assertEquals("[王经理将客户张三分配给您, 您有1个沟通任务已过期]",
                rows(list, R.id.adapter_systemmessage_messagetextview).toString());
        // Times read as 今天 or 昨天 with the hour, derived from each alert's `CreatedAt`.
        assertEquals("[今天 10:00, 昨天 10:00]", rows(list, R.id.adapter_systemmessage_timetextview).toString());
        // only a message about a customer leads on
        assertEquals(View.INVISIBLE, list.getAdapter().getView(1, null, list)
                .findViewById(R.id.adapter_systemmessage_rightimageview).getVisibility());
    }
}
