/*
 * Sends SMS assistant group messages as the manager and checks both the detail screen's counts and
 * the stored `smsRecords`. Customers are seeded with a company, level and model. The detail screen
 * counts only the manager's company's customers that match the chosen levels and, when one is
 * chosen, the series. The first message is sent at once. The second is scheduled for 23:59 on 31
 * December of the current year and then cancelled from its list row, which changes its stored
 * status.
 */
package com.dorlerex.chexunshi;

import static com.dorlerex.chexunshi.DealerSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorlerex.chexunshi.loginapply.MainActivity;
import com.dorlerex.chexunshi.smsassistant.SMSDetailActivity;
import com.google.gson.JsonObject;

import android.widget.ListView;

import org.junit.Test;

import java.util.Calendar;
import java.util.List;

import cn.pelsanex.core.ui.wheel.WheelView;
import host.Device;

/** The SMS assistant's group messages. */
public class SmsAssistantTest extends AppTest {

    private void newMessage() {
        // The right text view of the main screen starts a new message.
        tap(MainActivity.rightTextView);
        await(SMSDetailActivity.class);
        device.run(1000);
    }

    @Test
    public void groupMessageGoesToTheChosenLevelAndSeriesAndAWaitingOneIsCancelled() {
        // model 1 is a 朗逸, model 3 a 速腾; 赵六 is another company's
        insert("customers", "CompanyId", "1", "Name", "张三", "Mobile", "13900000001", "Level", "A", "ModelId", "1");
        insert("customers", "CompanyId", "1", "Name", "李四", "Mobile", "13900000002", "Level", "A", "ModelId", "3");
        insert("customers", "CompanyId", "1", "Name", "王五", "Mobile", "13900000003", "Level", "B", "ModelId", "1");
        // 赵六 belongs to company 2, so the A-level count stays at 2.
        insert("customers", "CompanyId", "2", "Name", "赵六", "Mobile", "13900000004", "Level", "A", "ModelId", "1");
        insert("smsTemplates", "Category", "节日", "TplId", "T1", "TplContent", "国庆有礼", "Sort", "1", "Status", "1");
        LoginTest.logIn(this, "13800000001", "123456");
        openMore(this, R.string.menu_smsassistant);
        newMessage();
        clickFor(this, view(R.id.activity_smsdetail_sendbutton), "请选择客户级别");
        tapText(this, R.id.activity_smsdetail_customerleveltag, "A级");
        // A级 selects 张三 and 李四.
        assertEquals("已选2位客户", text(R.id.activity_smsdetail_totalnum));
        tapText(this, R.id.activity_smsdetail_cartypetag, "朗逸");
        // Adding the 朗逸 series (model 1) narrows the selection to 张三.
        assertEquals("已选1位客户", text(R.id.activity_smsdetail_totalnum));
        // Sending without a template is refused with a prompt.
        clickFor(this, view(R.id.activity_smsdetail_sendbutton), "请选择模版");
        tapText(this, R.id.activity_smsdetail_templatetag, "节日");
        assertEquals("国庆有礼", text(R.id.activity_smsdetail_templatecontent));
        click(R.id.activity_smsdetail_sendbutton);
        await(MainActivity.class);
        ListView l = list(R.id.fragment_smsassistant_relativelayout);
        awaitRows(this, l, "发送1条");
        clickItem(this, l, "发送1条");
        await(SMSDetailActivity.class);
        assertEquals("1条发送成功", text(R.id.activity_smsdetail_successnumtextview));
        top().finish();
        await(MainActivity.class);

        // for later, to every A and B customer, the second of two templates; then cancelled
        insert("smsTemplates", "Category", "节日", "TplId", "T2", "TplContent", "元旦补贴", "Sort", "2", "Status", "1");
        newMessage();
        tapText(this, R.id.activity_smsdetail_customerleveltag, "A级");
        tapText(this, R.id.activity_smsdetail_customerleveltag, "B级");
        assertEquals("已选3位客户", text(R.id.activity_smsdetail_totalnum));
        tapText(this, R.id.activity_smsdetail_templatetag, "节日");
        // Item 1 of the wheel is T2, the second template by `Sort`.
        seen((WheelView) view(R.id.component_smstemplatesbottom_whileview)).setCurrentItem(1);
        click(R.id.component_smstemplatesbottom_sure);
        assertEquals("元旦补贴", text(R.id.activity_smsdetail_templatecontent));
        click(R.id.activity_smsdetail_timedatetext);
        // 31 December, 23:59.
        pickTime(12, 31, 23, 59);
        click(R.id.activity_smsdetail_sendbutton);
        await(MainActivity.class);
        awaitRows(this, l, "等待发送");
        // The expected time uses the current year, matching the date picked above.
        String at = Calendar.getInstance().get(Calendar.YEAR) + "/12/31 23:59|";
        String[] r = rows(l).split("\n");
        // The waiting message is listed first, ahead of the sent one.
        assertEquals("元旦补贴|取消发送|等待发送|" + at, r[0]);
        assertTrue(r[1], r[1].startsWith("国庆有礼|发送1条|"));
        // The row's button cancels the waiting message.
        tap(shownRow(l, 0).findViewById(R.id.adapter_smsassistant_smsbtn));
        device.run(1000);
        List<JsonObject> sent = Device.backend.store.table("smsRecords");
        // The first record stores only level A and series 1.
        assertEquals("A", sent.get(0).get("Levels").getAsString());
        assertEquals("1", sent.get(0).get("Serieses").getAsString());
        // The cancelled record has `Status` "5" and counts 3 customers: company 1's A and B
        // customers.
        assertEquals("5", sent.get(1).get("Status").getAsString());
        assertEquals("3", sent.get(1).get("Count").getAsString());
        // After cancelling, the row no longer shows 等待发送.
        assertEquals("元旦补贴|取消发送|" + at, rows(l).split("\n")[0]);
    }
}
