/*
 * Seeds marketing records in the backend store, logs in, and walks the marketing pages: the
 * activity list, its share screen, the sign-up list and the question list. `insert` returns the
 * stored `JsonObject`, so a kept object such as `q` shows later backend changes directly. Records
 * are linked by ids: sign-ups and questions carry the activity id and a `SaleId` naming the user
 * whose link they came from. `rows(l)` joins a row's texts with "|" and ends each row with a
 * newline. The expected strings depend on that format.
 */
package com.dorlerex.chexunshi;

import static com.dorlerex.chexunshi.DealerSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorlerex.chexunshi.customer.CustomerAddActivity;
import com.dorlerex.chexunshi.loginapply.MainActivity;
import com.dorlerex.chexunshi.marketing.AcitveShareActivity;
import com.dorlerex.chexunshi.marketing.MarketCustomerDetailActivity;
import com.dorlerex.service.UrlMgr;
import com.google.gson.JsonObject;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Shadows;

/** Marketing activities, their sign-ups and questions. */
public class MarketingTest extends AppTest {

    @Test
    public void activityIsSharedAndItsSignUpsAndQuestionsAnswered() {
        // A stop time far in the future and `Status` "1" keep this activity listed. The `Status`
        // "2" activity below must not appear.
        String id = insert("activities", "CompanyId", "1", "Type", "1", "Name", "五一节",
                "StopTime", "2099-05-01 10:00", "Status", "1").get("Id").getAsString();
        insert("activityDetails", "ActivityId", id, "ActivityIntro", "送礼");
        insert("activities", "CompanyId", "1", "Type", "1", "Name", "已结束", "Status", "2");
        // left on the shared sign-up page; 李四 is a customer already
        insert("activityCustomers", "CompanyId", "1", "ActivityId", id, "SaleId", "1", "Name", "张三", "Mobile", "139001");
        insert("activityCustomers", "CompanyId", "1", "ActivityId", id, "SaleId", "1", "Name", "李四", "Mobile", "139002");
        // A sign-up with an empty name, so its row can only be found by its mobile.
        insert("activityCustomers", "CompanyId", "1", "ActivityId", id, "SaleId", "1", "Name", "", "Mobile", "139003");
        insert("customers", "CompanyId", "1", "Name", "李四", "Mobile", "139002");
        JsonObject q = insert("activityQuestions", "CompanyId", "1", "ActivityId", id, "SaleId", "1",
                "Question", "营业吗", "IsReply", "1");
        // This question came through user 2's link, yet the manager's list still shows it.
        insert("activityQuestions", "CompanyId", "1", "ActivityId", id, "SaleId", "2", "Question", "几点", "IsReply", "1");

        LoginTest.logIn(this, "13800000001", "123456");
        openMore(this, R.string.menu_marketing);
        ListView l = list(R.id.fragment_marketactive_relativelayout);
        // A single row: a type mark, the name and the stop time. The ended activity is absent.
        assertEquals("活|五一节|截止：2099-05-01 10:00|\n", rows(l));
        clickItem(this, l, "五一节");
        AcitveShareActivity share = await(AcitveShareActivity.class);
        device.run(500);
        // The sign-up link is built from the server address, the activity id and the logged-in
        // user's id 1.
        String link = UrlMgr.Server + "/help/activity_sign.html?id=" + id + "&userId=1";
        assertEquals("五一节：送礼 报名地址：" + link, text(R.id.activity_activeshare_sharecontentedittext));
        tap(view(R.id.activity_activeshare_sharebutton));
        // Sharing starts a chooser. The actual send intent travels inside it as `EXTRA_INTENT`,
        // and its text must equal the edit box.
        Intent chooser = Shadows.shadowOf(share).peekNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("五一节：送礼 报名地址：" + link, send.getStringExtra(Intent.EXTRA_TEXT));
        share.finish();
        await(MainActivity.class);

        // a prospect goes to the customer form; a customer already has a detail
        click(R.id.fragment_marketing_potentialcustomertextview);
        l = list(R.id.fragment_marketcustomer_relativelayout);
        // `awaitRows` waits until the sign-up list has loaded before any row is clicked.
        awaitRows(this, l);
        // a sign-up left without a name opens too
        clickItem(this, l, "139003");
        await(MarketCustomerDetailActivity.class);
        assertEquals("五一节", text(R.id.activity_marketcustomerdetail_customersourcetextview));
        top().finish();
        await(MainActivity.class);
        clickItem(this, l, "李四");
        await(MarketCustomerDetailActivity.class);
        // 李四's mobile matches an existing customer, so the button offers to view that customer
        // instead of adding one.
        assertEquals("查看客户详情", text(R.id.activity_marketcustomerdetail_addbutton));
        top().finish();
        await(MainActivity.class);
        clickItem(this, l, "张三");
        await(MarketCustomerDetailActivity.class);
        assertEquals("五一节", text(R.id.activity_marketcustomerdetail_customersourcetextview));
        click(R.id.activity_marketcustomerdetail_addbutton);
        await(CustomerAddActivity.class);
        // The add form is prefilled with 张三's sign-up mobile.
        assertEquals("139001", text(R.id.customeradd_customerinfo_phonenumedittext));
        top().finish();
        await(MarketCustomerDetailActivity.class).finish();
        await(MainActivity.class);

        // the manager sees every question and answers one
        click(R.id.fragment_marketing_qanswertextview);
        l = list(R.id.fragment_marketqanswer_relativelayout);
        // Both questions are counted: one row per newline-ended line.
        assertEquals(2, awaitRows(this, l).split("\n").length);
        clickItem(this, l, "营业吗");
        // Sending with an empty box must only give the prompt toast.
        clickFor(this, view(R.id.fragment_marketqanswer_send), "请输入回复内容");
        type(R.id.fragment_marketqanswer_edittext, "营业");
        click(R.id.fragment_marketqanswer_send);
        device.run(1000);
        // The reply lands in the stored question object `q` itself.
        assertEquals("营业", q.get("Reply").getAsString());
        // An answered question leaves the unanswered list while 几点 stays. The row text is the
        // assertion message.
        assertTrue(rows(l), rows(l).contains("几点") && !rows(l).contains("营业吗"));
        // The replied tab lists the question together with its answer.
        click(R.id.fragment_marketqanswer_replytextview);
        assertTrue(awaitRows(this, l), rows(l).contains("营业吗|答|营业|"));
    }

    @Test
    public void aConsultantSeesTheSignUpsAndQuestionsOfHisLinksOnly() {
        // `SaleId` 2 is the consultant logging in, so only 张三's sign-up is his.
        insert("activityCustomers", "CompanyId", "1", "SaleId", "2", "Name", "张三", "Mobile", "139001");
        insert("activityCustomers", "CompanyId", "1", "SaleId", "1", "Name", "李四", "Mobile", "139002");
        // This question came through the manager's link, so the consultant's question list ends up
        // empty.
        insert("activityQuestions", "CompanyId", "1", "SaleId", "1", "Question", "营业吗", "IsReply", "1");
        LoginTest.logIn(this, "13800000002", "123456");
        openMore(this, R.string.menu_marketing);
        click(R.id.fragment_marketing_potentialcustomertextview);
        String signUps = awaitRows(this, list(R.id.fragment_marketcustomer_relativelayout));
        assertTrue(signUps, signUps.contains("张三") && !signUps.contains("李四"));
        click(R.id.fragment_marketing_qanswertextview);
        // A fixed run stands in for `awaitRows` here, because the expected list is empty.
        device.run(1000);
        assertEquals("", rows(list(R.id.fragment_marketqanswer_relativelayout)));
    }
}
