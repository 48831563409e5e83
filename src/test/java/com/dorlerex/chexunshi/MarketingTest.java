package com.dorlerex.chexunshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.dorlerex.chexunshi.DealerSteps.*;

import com.dorlerex.chexunshi.customer.CustomerAddActivity;
import com.dorlerex.chexunshi.loginapply.MainActivity;
import com.dorlerex.chexunshi.marketing.AcitveShareActivity;
import com.dorlerex.chexunshi.marketing.MarketCustomerDetailActivity;
import com.dorlerex.service.UrlMgr;
import com.google.gson.JsonObject;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Shadows;

/** J28: marketing activities, their sign-ups and questions. */
public class MarketingTest extends AppTest {

    @Test
    public void activityIsSharedAndItsSignUpsAndQuestionsAnswered() {
        JsonObject a = insert("activities", "CompanyId", "1", "Type", "1", "Name", "五一试驾节",
                "StopTime", "2099-05-01 10:00", "Status", "1", "CreatedBy", "1");
        String id = a.get("Id").getAsString();
        insert("activityDetails", "ActivityId", id, "ActivityIntro", "到店送好礼", "StopTime", "2099-05-01 10:00");
        insert("activities", "CompanyId", "1", "Type", "1", "Name", "已结束的活动", "Status", "2");
        // what customers left on the shared sign-up page; one of them is a customer already
        insert("activityCustomers", "CompanyId", "1", "ActivityId", id, "SaleId", "1", "SaleName", "王经理",
                "Name", "张三", "Mobile", "13900000001", "Remark", "想看白色");
        insert("activityCustomers", "CompanyId", "1", "ActivityId", id, "SaleId", "1", "SaleName", "王经理",
                "Name", "李四", "Mobile", "13900000002");
        JsonObject customer = insert("customers", "CompanyId", "1", "Name", "李四", "Mobile", "13900000002", "Level", "A");
        JsonObject q = insert("activityQuestions", "CompanyId", "1", "ActivityId", id, "SaleId", "1",
                "Question", "周末营业吗", "IsReply", "1", "Reply", "");
        insert("activityQuestions", "CompanyId", "1", "ActivityId", id, "SaleId", "2",
                "Question", "别人的留言", "IsReply", "1", "Reply", "");

        LoginTest.logIn(this, "13800000001", "123456");
        openMore(this, R.string.menu_marketing);
        ListView l = list(this, R.id.fragment_marketactive_relativelayout);
        assertEquals("活|五一试驾节|截止：2099-05-01 10:00|\n", rows(l));
        clickItem(this, l, "五一试驾节");
        AcitveShareActivity share = await(AcitveShareActivity.class);
        device.run(500);
        EditText text = view(R.id.activity_activeshare_sharecontentedittext);
        String link = UrlMgr.Server + "/help/activity_sign.html?id=" + id + "&userId=1";
        assertEquals("五一试驾节：到店送好礼 报名地址：" + link, text.getText().toString());
        text.setText("");
        clickFor(this, view(R.id.activity_activeshare_sharebutton), "需填写分享内容");
        text.setText("周末来店 " + link);
        view(R.id.activity_activeshare_sharebutton).performClick();
        Intent chooser = Shadows.shadowOf(share).peekNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("周末来店 " + link, send.getStringExtra(Intent.EXTRA_TEXT));
        share.finish();
        await(MainActivity.class);

        // the sign-ups: one still a prospect, one already a customer
        click(R.id.fragment_marketing_potentialcustomertextview);
        device.run(500);
        l = list(this, R.id.fragment_marketcustomer_relativelayout);
        clickItem(this, l, "张三");
        await(MarketCustomerDetailActivity.class);
        assertEquals("添加客户", ((TextView) view(R.id.activity_marketcustomerdetail_addbutton)).getText().toString());
        assertEquals("五一试驾节", ((TextView) view(R.id.activity_marketcustomerdetail_customersourcetextview)).getText().toString());
        type(R.id.activity_marketcustomerdetail_remarktextview, "想看白色，周六到店");
        click(R.id.activity_marketcustomerdetail_addbutton);
        await(CustomerAddActivity.class);
        assertEquals("13900000001", ((TextView) view(R.id.customeradd_customerinfo_phonenumedittext)).getText().toString());
        assertEquals("想看白色，周六到店", ((TextView) view(R.id.customeradd_other_remarksedittext)).getText().toString());
        top().finish();
        await(MarketCustomerDetailActivity.class).finish();
        await(MainActivity.class);
        clickItem(this, l, "李四");
        await(MarketCustomerDetailActivity.class);
        assertEquals("查看客户详情", ((TextView) view(R.id.activity_marketcustomerdetail_addbutton)).getText().toString());
        top().finish();
        await(MainActivity.class);

        // the questions: the manager sees all, answers one
        click(R.id.fragment_marketing_qanswertextview);
        device.run(500);
        l = list(this, R.id.fragment_marketqanswer_relativelayout);
        assertEquals(2, rows(l).split("\n").length);
        clickItem(this, l, "周末营业吗");
        clickFor(this, view(R.id.fragment_marketqanswer_send), "请输入回复内容");
        type(R.id.fragment_marketqanswer_edittext, "周末正常营业");
        click(R.id.fragment_marketqanswer_send);
        device.run(1000);
        assertEquals("2", q.get("IsReply").getAsString());
        assertEquals("周末正常营业", q.get("Reply").getAsString());
        assertTrue(rows(l), !rows(l).contains("周末营业吗"));
        click(R.id.fragment_marketqanswer_replytextview);
        device.run(1000);
        assertTrue(rows(l), rows(l).contains("周末营业吗||周末正常营业|"));
    }
}
