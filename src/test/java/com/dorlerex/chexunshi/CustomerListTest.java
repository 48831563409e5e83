/*
 * Tests how the customer list is scoped per user and filtered, and holds the static helpers the
 * other customer tests import. customer() inserts a ready-made customer row, fields() joins record
 * values for one-line assertions, and clickRow and openCustomers drive the list. names() waits for
 * the page to stop changing, then reads the names of customer rows from the list adapter.
 */
package com.dorlerex.chexunshi;

import static org.junit.Assert.assertEquals;

import com.dorlerex.chexunshi.loginapply.MainActivity;
import com.dorlerex.service.response.CustomerListResponse;
import com.google.gson.JsonObject;

import android.widget.ListView;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import host.Device;

/** The customer list with its level, consultant and order filters. */
public class CustomerListTest extends AppTest {

    /** A customer as the add screen leaves it (setup for lists of several sales' customers). */
    static JsonObject customer(String name, String mobile, String level, String saleId, int daysAgo) {
        // The creation time is daysAgo whole days before now. For example, 20 subtracts
        // 1,728,000,000 ms. The L suffix makes the product a long, so it cannot overflow int. The
        // same time goes into LastFollowAt.
        String at = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(System.currentTimeMillis() - daysAgo * 86400000L));
        // SaleName is read from the users row whose id is saleId, so that user has to exist.
        return insert("customers", "CompanyId", "1", "SaleId", saleId, "SaleName",
                get(Device.backend.store.byId("users", saleId), "Name"), "Name", name, "Mobile", mobile, "Level", level,
                "Gender", "1", "CustomerType", "1", "ModelId", "1", "ModelName", "朗逸", "Budget", "10", "IsPublic", "0",
                "RecallStatus", "1", "Status", "1", "CreatedAt", at, "LastFollowAt", at,
                "NextFollowAt", "0001-01-01 00:00:00");
    }

    /** The record's fields, joined with "|". */
    static String fields(JsonObject o, String... keys) {
        // For example, keys Name and Level on a seeded row give 张三|H.
        List<String> v = new ArrayList<>();
        for (String k : keys) {
            v.add(get(o, k));
        }
        return String.join("|", v);
    }

    /** Taps a row of a list as a user would (position counts header rows). */
    static void clickRow(ListView lv, int position) {
        pick(lv, position);
    }

    /** Opens the customer page from the left menu. */
    static void openCustomers(AppTest t) {
        t.menu(R.id.fragment_mainmenu_customerlinearlayout);
        // MainActivity.isChange is polled until it is false, for up to 15 seconds, before callers
        // read the list.
        t.device.runUntil(() -> !MainActivity.isChange, 15000);
    }

    private List<String> names() {
        device.runUntil(() -> !MainActivity.isChange, 15000);
        ListView lv = list(R.id.fragment_customer_relativelayout);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            Object row = lv.getAdapter().getItem(i);
            // Only CustomerListResponse.Data items are collected; any other adapter item is
            // skipped.
            if (row instanceof CustomerListResponse.Data) {
                out.add(((CustomerListResponse.Data) row).Name);
            }
        }
        return out;
    }

    @Test
    public void managerSeesHisTeamsCustomersAndFiltersThem() {
        customer("张三", "13900000001", "H", "1", 20);
        JsonObject li = customer("李四", "13900000002", "A", "2", 1);
        // A user created here owns the third customer, whom the logged-in manager does not see.
        JsonObject other = insert("users", "CompanyId", "1", "Name", "赵顾问");
        customer("王五", "13900000003", "H", get(other, "Id"), 0);
        // A completed type 14 follow gives this customer the record the 已试驾 order looks for.
        insert("follows", "FollowType", "14", "Completed", "1", "CustomerId", get(li, "Id"));

        LoginTest.logIn(this, "13800000001", "123456");
        openCustomers(this);
        // The manager sees the customers of sales 1 and 2, but not the new user's customer.
        assertEquals("[李四, 张三]客户(2)", names() + MainActivity.title.getText().toString());
        click(R.id.fragment_customer_levellinearlayout);
        clickText(popup(), "H级");
        assertEquals("[张三]客户(1)", names() + MainActivity.title.getText().toString());
        clickText(popup(), "全部");
        assertEquals(2, names().size());

        click(R.id.fragment_customer_adviserlinearlayout);
        clickText(popup(), "李顾问");
        assertEquals("[李四]", names().toString());
        clickText(popup(), "全部");

        // orders 已试驾 and 15天未成交
        click(R.id.fragment_customer_creatlinearlayout);
        // Row 5 is the 已试驾 order. Row 3 keeps only the customer created 20 days ago, the only one
        // older than 15 days.
        clickRow((ListView) popup().findViewById(R.id.pop_adviser_listview_adviser), 5);
        assertEquals("[李四]", names().toString());
        click(R.id.fragment_customer_creatlinearlayout);
        clickRow((ListView) popup().findViewById(R.id.pop_adviser_listview_adviser), 3);
        assertEquals("[张三]", names().toString());
    }

    @Test
    public void consultantSeesOnlyHisOwnCustomers() {
        customer("张三", "13900000001", "H", "1", 2);
        customer("李四", "13900000002", "A", "2", 1);
        // The second login is shown only the customer with SaleId 2.
        LoginTest.logIn(this, "13800000002", "123456");
        openCustomers(this);
        assertEquals("[李四]", names().toString());
    }
}
