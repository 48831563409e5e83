package com.dorlerex.chexunshi;

import static com.dorlerex.chexunshi.CustomerFollowTest.inDays;
import static com.dorlerex.chexunshi.CustomerSteps.get;
import static org.junit.Assert.assertEquals;

import com.dorlerex.chexunshi.customer.CustomerDetailActivity;
import com.dorlerex.chexunshi.customer.detail.CustomerNotesActivity;
import com.dorlerex.chexunshi.customer.detail.CustomerOrderCarActivity;
import com.dorlerex.chexunshi.customer.detail.CustomerVisitActivity;
import com.dorlerex.chexunshi.customer.detail.CustomerVisitSignActivity;
import com.google.gson.JsonObject;

import android.widget.TextView;

import org.junit.Test;

/** J22: remarks on a customer, return visits after delivery, the visit place signed on a visit. */
public class CustomerNotesVisitTest extends AppTest {

    @Test
    public void remarkIsKeptOnTheCustomerForReplies() {
        JsonObject c = CustomerSteps.customer("周九", "A");
        CustomerSteps.openDetail(this, "13800000001", c);
        CustomerSteps.tapDetailMenu(this, "批注-8", CustomerNotesActivity.class, null);
        click(R.id.activity_customernotes_commitbutton);
        assertEquals(top().getString(R.string.notes_noempty), toast());
        type(R.id.activity_customernotes_remarkscontentedittext, "下周请再约一次试驾");
        click(R.id.activity_customernotes_commitbutton);
        CustomerSteps.reach(this, CustomerDetailActivity.class);

        JsonObject note = CustomerSteps.follows(c).get(0);
        assertEquals("03", get(note, "FollowType"));
        assertEquals("2", get(note, "Completed"));
        assertEquals("下周请再约一次试驾", get(note, "Remark"));
        assertEquals("王经理", get(note, "CreatedName"));
    }

    @Test
    public void returnVisitRefusesAnEarlierNextDateThenPlansTheNextVisit() {
        JsonObject c = CustomerDeliveryTest.booked("吴十");
        c.addProperty("Level", "D");
        JsonObject task = CustomerSteps.follows(c).get(0);
        task.addProperty("PlanFollowType", "18");
        task.addProperty("Level", "D");
        CustomerSteps.openDetail(this, "13800000002", c);
        CustomerSteps.tapTask(this, task, CustomerVisitActivity.class);
        click(R.id.activity_customervisit_visitnextdaterelativelayout);
        CustomerSteps.pickDate(this, inDays(-1));
        click(R.id.activity_customervisit_commitbutton);
        assertEquals(top().getString(R.string.vistcompare_date), toast());
        // 一般: the next visit is tomorrow
        CustomerSteps.clickText(view(R.id.activity_customervisit_visitresultlayout), "一般");
        type(R.id.activity_customervisit_remarkscontentedittext, "对保养有疑问");
        click(R.id.activity_customervisit_commitbutton);
        CustomerSteps.reach(this, CustomerDetailActivity.class);

        assertEquals("18", get(task, "FollowType"));
        assertEquals("1", get(task, "Completed"));
        assertEquals("2", get(task, "ResultType"));
        JsonObject next = CustomerSteps.follows(c).get(0);
        assertEquals("18", get(next, "PlanFollowType"));
        assertEquals(inDays(1) + " 00:00:00", get(next, "PlanTime"));
    }

    @Test
    public void bookingOnAVisitSignsThePlaceFromTheLocation() {
        JsonObject c = CustomerSteps.customer("郑十一", "H");
        CustomerSteps.openDetail(this, "13800000002", c);
        CustomerSteps.tapDetailButton(this, R.id.activity_customerdetail_allottedcarlinearlayout, CustomerOrderCarActivity.class, c);
        CustomerSteps.clickText(view(R.id.activity_customerordercar_followtypelayout), "拜访");
        click(R.id.activity_customerordercar_vistsiterelativelayout);
        CustomerSteps.reach(this, CustomerVisitSignActivity.class);
        device.run(1000);
        click(R.id.activity_visitsign_signbutton);
        CustomerSteps.reach(this, CustomerOrderCarActivity.class);
        // the location stand-in's district, road and number, then the place on the road
        String place = ((TextView) view(R.id.activity_customerordercar_vistsitetextview)).getText().toString();
        assertEquals("江岸区中山大道1号1号", place);
        type(R.id.activity_customerordercar_purchasepricetextview, "10");
        click(R.id.activity_customerordercar_commitbutton);
        CustomerSteps.confirm(this);
        CustomerSteps.reach(this, CustomerDetailActivity.class);

        JsonObject booked = CustomerSteps.follows(c).get(1);
        assertEquals("16", get(booked, "FollowType"));
        assertEquals("5", get(booked, "Method"));
        assertEquals(place, get(booked, "VisitPosition"));
    }
}
