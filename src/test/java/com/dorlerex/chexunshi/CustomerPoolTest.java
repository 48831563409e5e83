/*
 * Tests the customer pool page: pooled customers are seeded with IsPublic 1 and a creation day,
 * and the user of mobile 13800000002 opens the pool from the today page. The level, adviser and
 * sort filters are checked through the count in the title and the names in the rows. Grabbing goes
 * through a row's grab icon and the alert's positive button, and its outcome is read from the
 * seeded objects and the follows table. The second test runs a filter and a grab with gRPC failing
 * and requires each progress view to hide with the list unchanged.
 */
package com.dorlerex.chexunshi;

import static com.dorlerex.chexunshi.TodayTest.at;
import static com.dorlerex.chexunshi.TodayTest.customer;
import static org.junit.Assert.assertEquals;

import com.dorlerex.chexunshi.today.CustomerPoolActivity;
import com.google.gson.JsonObject;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;

import host.Device;

/** The customer pool, its level, adviser and sort filters, and grabbing a customer. */
public class CustomerPoolTest extends AppTest {

    /**
     * createdDay goes to TodayTest.at for CreatedAt; the tests pass negative days for customers
     * created in the past.
     */
    private static JsonObject pooled(String name, int sale, String level, int createdDay) {
        JsonObject c = customer(name, sale, level);
        c.addProperty("IsPublic", "1");
        c.addProperty("CreatedAt", at(createdDay));
        return c;
    }

    /**
     * shownRow scrolls the row into view first, since tap fails for a view off the screen; the
     * grab is then confirmed in the latest alert.
     */
    private void grab(ListView list, int row) {
        tap(shownRow(list, row).findViewById(R.id.adapter_customerpool_robimageview));
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
    }

    /** Logs in as 李顾问 and opens the pool from the today page once it counts the customers; returns its list. */
    private ListView openPool(int count) {
        LoginTest.logIn(this, "13800000002", "123456");
        // Waits until the today page's pool counter shows count, and then until the pool's title
        // shows the same count, so rows are loaded before the list is returned.
        device.runUntil(() -> text(R.id.fragment_todaynew_pooltextview).equals("客户池(" + count + ")"), 15000);
        click(R.id.fragment_todaynew_poollinearlayout);
        await(CustomerPoolActivity.class);
        device.runUntil(() -> title().equals("客户池(" + count + ")"), 15000);
        return list(R.id.activity_customerpool_relativelayout);
    }

    @Test
    public void poolListsFiltersAndGrabsCustomers() {
        JsonObject old = pooled("赵老客", 1, "A", -20);
        JsonObject fresh = pooled("钱新客", 1, "B", -1);
        pooled("孙旧客", 2, "A", -3);
        // Not public, so 周在跟 stays out of the pool and the count is 3.
        customer("周在跟", 2, "A");

        ListView list = openPool(3);

        click(R.id.activity_customerpool_levellinearlayout);
        clickText(popup(), "A级");
        device.runUntil(() -> title().equals("客户池(2)"), 15000);
        assertEquals("[赵老客, 孙旧客]", rows(list, R.id.adapter_customerpool_nametextview).toString());
        assertEquals("A级", text(R.id.activity_customerpool_leveltextview));
        // the user's own former customer cannot be grabbed by the user
        assertEquals(View.INVISIBLE, list.getAdapter().getView(1, null, list)
                .findViewById(R.id.adapter_customerpool_robimageview).getVisibility());
        clickText(popup(), "全部");
        device.runUntil(() -> title().equals("客户池(3)"), 15000);
        assertEquals("客户级别", text(R.id.activity_customerpool_leveltextview));

        click(R.id.activity_customerpool_adviserlinearlayout);
        clickText(popup(), "王经理");
        device.runUntil(() -> title().equals("客户池(2)"), 15000);
        assertEquals("[赵老客, 钱新客]", rows(list, R.id.adapter_customerpool_nametextview).toString());

        // another adviser took 钱新客 meanwhile
        fresh.addProperty("IsPublic", "0");
        grab(list, 1);
        assertEquals("该客户已不在客户池中", awaitToast());
        assertEquals("客户池(2)", title());
        assertEquals("[赵老客, 钱新客]", rows(list, R.id.adapter_customerpool_nametextview).toString());

        click(R.id.activity_customerpool_creatlinearlayout);
        ListView sorts = (ListView) popup().findViewById(R.id.pop_adviser_listview_adviser);
        // Sort entry 3 narrows the two rows to 赵老客 alone, the one created 20 days back.
        pick(sorts, 3);
        device.runUntil(() -> title().equals("客户池(1)"), 15000);
        assertEquals("[赵老客]", rows(list, R.id.adapter_customerpool_nametextview).toString());
        grab(list, 0);
        device.runUntil(() -> title().equals("客户池(0)"), 15000);
        // A grab that succeeds moves the customer to the user: IsPublic 0, SaleName 李顾问, and a
        // follow of type 06 naming the former adviser 王经理.
        assertEquals("0", old.get("IsPublic").getAsString());
        assertEquals("李顾问", old.get("SaleName").getAsString());
        JsonObject follow = Device.backend.store.first("follows", "CustomerId", old.get("Id").getAsString());
        assertEquals("06", follow.get("FollowType").getAsString());
        assertEquals("王经理", follow.get("OldSaleName").getAsString());
    }

    @Test
    public void failedPoolCallsEndTheirLoading() throws IOException {
        pooled("赵老客", 1, "A", -20);
        ListView list = openPool(1);
        // Only the calls inside grpcFailing fail; the pool was opened while the app still reached
        // the normal port.
        grpcFailing(() -> {
            click(R.id.activity_customerpool_levellinearlayout);
            clickText(popup(), "A级");
            answered(R.id.frame_progress);
            grab(list, 0);
            answered(R.id.frame_progress);
        });
        // With the port restored the list still holds 赵老客, so neither failed call removed the row.
        assertEquals("[赵老客]", rows(list, R.id.adapter_customerpool_nametextview).toString());
    }
}
