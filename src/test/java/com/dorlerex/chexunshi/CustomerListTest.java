package com.dorlerex.chexunshi;

import static org.junit.Assert.assertEquals;

import com.dorlerex.chexunshi.loginapply.MainActivity;
import com.dorlerex.service.response.CustomerListResponse;
import com.google.gson.JsonObject;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import host.Device;

/** J13: the customer list with its level, consultant and order filters. */
public class CustomerListTest extends AppTest {

    /** A customer as the add screen leaves it (setup for lists of several sales' customers). */
    static JsonObject customer(String name, String mobile, String level, String saleId, int daysAgo) {
        JsonObject sale = Device.backend.store.byId("users", saleId);
        String at = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(System.currentTimeMillis() - daysAgo * 86400000L));
        JsonObject c = new JsonObject();
        c.addProperty("CompanyId", "1");
        c.addProperty("SaleId", saleId);
        c.addProperty("SaleName", sale.get("Name").getAsString());
        c.addProperty("Name", name);
        c.addProperty("Mobile", mobile);
        c.addProperty("Level", level);
        c.addProperty("Gender", "1");
        c.addProperty("CustomerType", "1");
        c.addProperty("ModelId", "1");
        c.addProperty("ModelName", "2018款 1.5L 手动风尚版");
        c.addProperty("Budget", "10");
        c.addProperty("IsPublic", "0");
        c.addProperty("RecallStatus", "1");
        c.addProperty("Status", "1");
        c.addProperty("CreatedAt", at);
        c.addProperty("LastFollowAt", at);
        c.addProperty("NextFollowAt", "0001-01-01 00:00:00");
        return Device.backend.store.insert("customers", c);
    }

    /** Clicks the first view under root that shows the text. */
    static void clickText(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError("no view shows " + text);
        }
        v.performClick();
    }

    static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    static View popup() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Taps a row of a list as a user would (position counts header rows). */
    static void clickRow(ListView lv, int position) {
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, lv.getItemIdAtPosition(position));
    }

    /** Opens the customer page from the left menu. */
    static void openCustomers(AppTest t) {
        t.click(R.id.fragment_mainmenu_customerlinearlayout);
        t.device.runUntil(() -> !MainActivity.isChange, 15000);
    }

    private List<String> names() {
        device.runUntil(() -> !MainActivity.isChange, 15000);
        ListView lv = view(R.id.fragment_customer_relativelayout).findViewById(R.id.listview_listview);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            Object row = lv.getAdapter().getItem(i);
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
        JsonObject other = new JsonObject();
        other.addProperty("CompanyId", "1");
        other.addProperty("Name", "赵顾问");
        Device.backend.store.insert("users", other);
        customer("王五", "13900000003", "H", other.get("Id").getAsString(), 0);
        JsonObject drive = new JsonObject();
        drive.addProperty("CustomerId", li.get("Id").getAsString());
        drive.addProperty("FollowType", "14");
        drive.addProperty("Completed", "1");
        Device.backend.store.insert("follows", drive);

        LoginTest.logIn(this, "13800000001", "123456");
        openCustomers(this);
        assertEquals("客户(2)", MainActivity.title.getText().toString());
        assertEquals(Arrays.asList("李四", "张三"), names());

        click(R.id.fragment_customer_levellinearlayout);
        clickText(popup(), "H级");
        assertEquals(Arrays.asList("张三"), names());
        assertEquals("客户(1)", MainActivity.title.getText().toString());
        clickText(popup(), "全部");
        assertEquals(2, names().size());

        click(R.id.fragment_customer_adviserlinearlayout);
        clickText(popup(), "李顾问");
        assertEquals(Arrays.asList("李四"), names());
        clickText(popup(), "全部");

        click(R.id.fragment_customer_creatlinearlayout);
        clickRow((ListView) popup().findViewById(R.id.pop_adviser_listview_adviser), 5);
        assertEquals(Arrays.asList("李四"), names());
        click(R.id.fragment_customer_creatlinearlayout);
        clickRow((ListView) popup().findViewById(R.id.pop_adviser_listview_adviser), 3);
        assertEquals(Arrays.asList("张三"), names());
        assertEquals("15天未成交", ((TextView) view(R.id.fragment_customer_creattextview)).getText().toString());
    }

    @Test
    public void consultantSeesOnlyHisOwnCustomers() {
        customer("张三", "13900000001", "H", "1", 2);
        customer("李四", "13900000002", "A", "2", 1);
        LoginTest.logIn(this, "13800000002", "123456");
        openCustomers(this);
        assertEquals(Arrays.asList("李四"), names());
    }
}
