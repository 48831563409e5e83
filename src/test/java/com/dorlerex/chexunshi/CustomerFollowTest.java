package com.dorlerex.chexunshi;

import static com.dorlerex.chexunshi.CustomerSteps.get;
import static org.junit.Assert.assertEquals;

import com.dorlerex.chexunshi.customer.CustomerDetailActivity;
import com.dorlerex.chexunshi.customer.detail.CustomerFollowActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import backend.Store;

/** J18: follow up a customer's open task. */
public class CustomerFollowTest extends AppTest {

    static String inDays(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    @Test
    public void followUpCompletesTheTaskAndPlansTheNextAtTheNewLevel() {
        JsonObject c = CustomerSteps.customer("张三", "A");
        JsonObject task = CustomerSteps.follows(c).get(0);
        CustomerSteps.openDetail(this, "13800000002", c);
        CustomerSteps.tapTask(this, task, CustomerFollowActivity.class);
        // a next talk before today is refused
        click(R.id.activity_customerfollow_nextdaterelativelayout);
        CustomerSteps.pickDate(this, inDays(-1));
        click(R.id.activity_customerfollow_commitbutton);
        assertEquals(top().getString(R.string.followcompare_date), toast());
        // 沟通 today; the customer moves from A to B: the next talk is due in B's 30 days
        CustomerSteps.clickText(view(R.id.activity_customerfollow_customerleveltypelayout), "B级");
        assertEquals(inDays(30), ((android.widget.TextView) view(R.id.activity_customerfollow_nextdatetextview)).getText().toString());
        type(R.id.activity_customerfollow_contentedittext, "客户想再比较一下");
        click(R.id.activity_customerfollow_commitbutton);
        CustomerSteps.confirm(this);
        CustomerSteps.reach(this, CustomerDetailActivity.class);

        JsonObject done = Device_follow(get(task, "Id"));
        assertEquals("11", get(done, "FollowType"));
        assertEquals("1", get(done, "Completed"));
        assertEquals("B", get(done, "Level"));
        assertEquals("客户想再比较一下", get(done, "Remark"));
        JsonObject next = CustomerSteps.follows(c).get(0);
        assertEquals("2", get(next, "Completed"));
        assertEquals("11", get(next, "PlanFollowType"));
        assertEquals(inDays(30) + " 00:00:00", get(next, "PlanTime"));
        assertEquals("B", get(c, "Level"));
        assertEquals(Store.now().substring(0, 10), get(c, "LastFollowAt").substring(0, 10));
    }

    private static JsonObject Device_follow(String id) {
        return host.Device.backend.store.byId("follows", id);
    }
}
