/*
 * Drives one follow-up of a customer's open task through the CustomerSteps helpers, checking the
 * form's validation toasts, how the next follow date follows from the chosen level and the
 * communication date, and what the backend's store holds afterwards. Dates are compared as
 * yyyy-MM-dd strings counted from today with inDays.
 */
package com.dorlerex.chexunshi;

import static com.dorlerex.chexunshi.CustomerSteps.*;
import static org.junit.Assert.assertEquals;

import com.dorlerex.chexunshi.customer.CustomerDetailActivity;
import com.dorlerex.chexunshi.customer.detail.CustomerFollowActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** Follow up a customer's open task. */
public class CustomerFollowTest extends AppTest {

    /**
     * Today shifted by days in the default zone: -1 gives yesterday, 30 the day thirty days on.
     */
    static String inDays(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    @Test
    public void followUpCompletesTheTaskAndPlansTheNextAtTheNewLevel() {
        JsonObject c = customer("张三", "A");
        JsonObject task = follows(c).get(0);
        openDetail(this, "13800000002", c);
        tapTask(this, task, CustomerFollowActivity.class);
        click(R.id.activity_customerfollow_nextdaterelativelayout);
        // A next date before today makes the commit fail with the followcompare_date toast.
        pickDate(this, inDays(-1));
        click(R.id.activity_customerfollow_commitbutton);
        assertEquals(top().getString(R.string.followcompare_date), toast());
        // 沟通 today, and the customer is now B: the next talk is due in B's 30 days
        clickText(view(R.id.activity_customerfollow_customerleveltypelayout), "B级");
        assertEquals(inDays(30), text(R.id.activity_customerfollow_nextdatetextview));
        // the talk dated yesterday: the next is due 30 days after it, at the level chosen
        click(R.id.activity_customerfollow_communicatedaterelativelayout);
        pickDate(this, inDays(-1));
        // Yesterday's talk plus B's 30 days gives inDays(29).
        assertEquals(inDays(29), text(R.id.activity_customerfollow_nextdatetextview));
        click(R.id.activity_customerfollow_communicatedaterelativelayout);
        pickDate(this, inDays(0));
        type(R.id.activity_customerfollow_contentedittext, "想再比较一下");
        // A lone "." is rejected as a quotation; 15 passes, and the commit then waits on the
        // confirm dialog.
        type(R.id.activity_customerfollow_quotationamounttextview, ".");
        click(R.id.activity_customerfollow_commitbutton);
        assertEquals("请输入正确的报价金额", toast());
        type(R.id.activity_customerfollow_quotationamounttextview, "15");
        click(R.id.activity_customerfollow_commitbutton);
        confirm();
        reach(this, CustomerDetailActivity.class);

        // The opened task is completed as type 11 at level B; a new planned follow heads
        // follows(c), due 30 days on at midnight, and the customer's NextFollowAt matches it.
        has(task, "FollowType=11,Completed=1,Level=B,Remark=想再比较一下");
        has(follows(c).get(0), "Completed=2,PlanFollowType=11,PlanTime=" + inDays(30) + " 00:00:00");
        has(c, "Level=B,NextFollowAt=" + inDays(30) + " 00:00:00");
    }
}
