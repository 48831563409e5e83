/*
 * Drives the customer detail's follow-up screens end to end against the backend store. Each test
 * seeds a customer with CustomerSteps, logs in and opens its detail, and acts on one follow-up
 * screen. It then reads the customer's follow records back from the store. Each test first checks
 * that bad input is refused with a toast: an empty remark, a next visit date of yesterday, or a
 * price of a lone dot.
 */
package com.dorlerex.chexunshi;

import static com.dorlerex.chexunshi.CustomerFollowTest.inDays;
import static com.dorlerex.chexunshi.CustomerSteps.*;
import static org.junit.Assert.assertEquals;

import com.dorlerex.chexunshi.customer.CustomerDetailActivity;
import com.dorlerex.chexunshi.customer.detail.CustomerNotesActivity;
import com.dorlerex.chexunshi.customer.detail.CustomerOrderCarActivity;
import com.dorlerex.chexunshi.customer.detail.CustomerVisitActivity;
import com.dorlerex.chexunshi.customer.detail.CustomerVisitSignActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

/** A remark on a customer, a return visit after delivery, the place signed on a visit. */
public class CustomerNotesVisitTest extends AppTest {

    @Test
    public void remarkIsKeptOnTheCustomerForReplies() {
        JsonObject c = customer("周九", "A");
        openDetail(this, "13800000001", c);
        tapDetailMenu(this, "批注-8", CustomerNotesActivity.class);
        click(R.id.activity_customernotes_commitbutton);
        assertEquals(top().getString(R.string.notes_noempty), toast());
        type(R.id.activity_customernotes_remarkscontentedittext, "下周再约试驾");
        click(R.id.activity_customernotes_commitbutton);
        reach(this, CustomerDetailActivity.class);
        // follows() lists newest first, so get(0) is the record the commit just wrote;
        // CreatedName=王经理 is the name of user 13800000001, who logged in here.
        has(follows(c).get(0), "FollowType=03,Completed=2,Remark=下周再约试驾,CreatedName=王经理");
    }

    @Test
    public void returnVisitRefusesAnEarlierNextDateThenPlansTheNextVisit() {
        JsonObject c = CustomerDeliveryTest.booked("吴十");
        // Level D and planned type 18 are set in the store before the detail is opened, so the
        // screen reads them and the task row leads to CustomerVisitActivity.
        c.addProperty("Level", "D");
        // The newest record is taken as the open task that the visit will close.
        JsonObject task = follows(c).get(0);
        task.addProperty("PlanFollowType", "18");
        openDetail(this, "13800000002", c);
        tapTask(this, task, CustomerVisitActivity.class);
        click(R.id.activity_customervisit_visitnextdaterelativelayout);
        pickDate(this, inDays(-1));
        // Yesterday's date is refused on commit with the compare-date toast, and the screen stays
        // open for the next try.
        click(R.id.activity_customervisit_commitbutton);
        assertEquals(top().getString(R.string.vistcompare_date), toast());
        // 一般: the next visit is tomorrow
        clickText(view(R.id.activity_customervisit_visitresultlayout), "一般");
        click(R.id.activity_customervisit_commitbutton);
        reach(this, CustomerDetailActivity.class);
        // The tapped task itself is now closed (Completed=1) with result type 2.
        has(task, "FollowType=18,Completed=1,ResultType=2");
        // A new open record, now the newest, plans the next return visit for tomorrow at midnight.
        has(follows(c).get(0), "PlanFollowType=18,PlanTime=" + inDays(1) + " 00:00:00");
    }

    @Test
    public void bookingOnAVisitSignsThePlaceFromTheLocation() {
        JsonObject c = customer("郑十一", "H");
        openDetail(this, "13800000002", c);
        tapDetailButton(this, R.id.activity_customerdetail_allottedcarlinearlayout, CustomerOrderCarActivity.class);
        clickText(view(R.id.activity_customerordercar_followtypelayout), "拜访");
        click(R.id.activity_customerordercar_vistsiterelativelayout);
        reach(this, CustomerVisitSignActivity.class);
        // Gives the sign screen a second of run time to get its location before the sign button is
        // pressed.
        device.run(1000);
        click(R.id.activity_visitsign_signbutton);
        reach(this, CustomerOrderCarActivity.class);
        // the signed place is the location stand-in's district, road and number, then the place
        String signed = text(R.id.activity_customerordercar_vistsitetextview);
        assertEquals("江岸区中山大道1号1号", signed);
        // A lone dot is not a price, so the commit is refused with a toast and the price 10 is
        // typed next.
        type(R.id.activity_customerordercar_purchasepricetextview, ".");
        click(R.id.activity_customerordercar_commitbutton);
        assertEquals("请输入正确的购车价格", toast());
        type(R.id.activity_customerordercar_purchasepricetextview, "10");
        click(R.id.activity_customerordercar_commitbutton);
        // Accepts the dialog the commit shows before it saves.
        confirm();
        reach(this, CustomerDetailActivity.class);
        // The booking is get(1), not get(0): the commit leaves one newer record for this customer,
        // and the booking carries the signed place as VisitPosition.
        has(follows(c).get(1), "FollowType=16,Method=5,VisitPosition=" + signed);
    }
}
