package com.dorlerex.chexunshi;

import static com.dorlerex.chexunshi.AppTest.*;

import com.dorlerex.chexunshi.customer.CustomerDetailActivity;
import com.dorlerex.chexunshi.loginapply.MainActivity;
import com.dorlerex.service.response.CustomerListResponse;
import com.dorlerex.service.response.TaskCustomerResponse;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import backend.Store;
import host.Device;

/**
 * Steps the customer jobs share: customers and follow records made in the stand-in as setup, the
 * customer's detail opened from the customer list, taps on its buttons, menu and task rows.
 */
class CustomerSteps {

    /** A customer of 李顾问 (user 2) at the level, intending model 1, with an open 沟通 task today. */
    static JsonObject customer(String name, String level) {
        JsonObject c = new JsonObject();
        // The mobile number grows with the customers stored, e.g. with two stored it is
        // 13901001002.
        String f = "CompanyId=1,SaleId=2,SaleName=李顾问,Name=" + name + ",Mobile=1390000"
                + (1000 + Device.backend.store.table("customers").size()) + ",Weixin=,Gender=1,CustomerType=1,"
                + "UnitName=,CustomerSource=1,InfoSource=1,Level=" + level + ",ModelId=1,"
                + "ModelName=朗逸 2018款 1.5L 手动风尚版,Budget=10,Remark=,Tag=,Address=,Birthday=,Status=1,IsPublic=0,"
                + "RecallStatus=0,LastFollowAt=" + Store.now() + ",NextFollowAt=" + Store.now().substring(0, 10)
                + " 00:00:00,CreatedBy=2,FullHead=kehu";
        // Entries are split on ",", so no value may hold a comma; the key ends at the first "=",
        // and a value may be empty.
        for (String kv : f.split(",")) {
            c.addProperty(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
        }
        // The insert comes before the follow records, which read c's Id.
        Device.backend.store.insert("customers", c);
        // A done 01 record first, then the open 沟通 task for today at 00:00, so follows(c).get(0)
        // is the open task.
        follow(c, "01", "", "1", Store.now());
        follow(c, "", "11", "2", Store.now().substring(0, 10) + " 00:00:00");
        return c;
    }

    /** A follow record of the customer: done ("1") of type, or open ("2") for planType at time. */
    static JsonObject follow(JsonObject c, String type, String planType, String completed, String time) {
        JsonObject f = new JsonObject();
        // Fields the record needs but this setup leaves empty.
        for (String k : ("CustomerMobile,SaleFaceUrl,CreatedBy,CreatedName,Method,ChatMethod,ResultType,TestModel,"
                + "TestModelName,VehicleColor,BookMoney,PaymentMethod,HasInsurance,VisitPosition,ReasonType,Remark,"
                + "OldSaleId,OldSaleName").split(",")) {
            f.addProperty(k, "");
        }
        // Copied from the customer at call time; later changes to the customer do not reach the
        // record.
        for (String k : new String[] {"CompanyId", "SaleId", "SaleName", "Level", "Budget"}) {
            f.addProperty(k, get(c, k));
        }
        f.addProperty("CustomerId", get(c, "Id"));
        f.addProperty("CustomerName", get(c, "Name"));
        f.addProperty("VehicleModel", get(c, "ModelId"));
        f.addProperty("VehicleModelName", get(c, "ModelName"));
        f.addProperty("FollowType", type);
        f.addProperty("PlanFollowType", planType);
        f.addProperty("Completed", completed);
        // A done record carries only CompletedTime, an open one only PlanTime; the other stays
        // empty.
        f.addProperty("PlanTime", "1".equals(completed) ? "" : time);
        f.addProperty("CompletedTime", "1".equals(completed) ? time : "");
        f.addProperty("NextRecallInterval", "3");
        f.addProperty("Status", "1");
        f.add("RemarkComments", new JsonArray());
        return Device.backend.store.insert("follows", f);
    }

    /** The customer's follow records, newest first. */
    static List<JsonObject> follows(JsonObject c) {
        // Store order reversed, so the last record inserted comes first.
        List<JsonObject> out = new ArrayList<>(Device.backend.store.all("follows", "CustomerId", get(c, "Id")));
        Collections.reverse(out);
        return out;
    }

    /** Checks the record's fields, e.g. has(c, "Level=O,ModelId=3"). */
    static void has(JsonObject o, String fields) {
        for (String kv : fields.split(",")) {
            String k = kv.substring(0, kv.indexOf('='));
            // Compares the whole "key=value", so a failure shows the key with the expected and
            // actual values.
            org.junit.Assert.assertEquals(kv, k + "=" + get(o, k));
        }
    }

    /** Lets the app run until screen is in front; fails when it does not come. */
    static <T extends Activity> T reach(AppTest t, Class<T> screen) {
        Activity a = t.await(screen);
        // await may give null or another screen; the message names which one shows.
        if (!screen.isInstance(a)) {
            throw new AssertionError(screen.getSimpleName() + " expected, " + (a == null ? "none" : a.getClass().getSimpleName()) + " shows");
        }
        return screen.cast(a);
    }

    /** Logs in and opens the customer's detail from the customer list (menu 客户, the customer's row). */
    static CustomerDetailActivity openDetail(AppTest t, String mobile, JsonObject c) {
        MainActivity main = LoginTest.logIn(t, mobile, "123456");
        t.menu(R.id.fragment_mainmenu_customerlinearlayout);
        pickRow(t, R.id.fragment_customer_relativelayout,
                o -> o instanceof CustomerListResponse.Data && ((CustomerListResponse.Data) o).Id.equals(get(c, "Id")));
        CustomerDetailActivity d = reach(t, CustomerDetailActivity.class);
        // Waits up to 3 s for the detail's records before going on.
        t.device.runUntil(() -> !CustomerDetailActivity.listDatalist.isEmpty(), 3000);
        // the page's guide, shown on the first visit, tapped away
        t.click(R.id.activity_customer_detail_maskimg);
        return d;
    }

    /**
     * Taps a head button of the detail (订车, 交车) that hands on the first follow record, or a view
     * that shows once Customer.Get has answered (the visit buttons).
     */
    static void tapDetailButton(AppTest t, int id, Class<? extends Activity> screen) {
        t.click(id);
        reach(t, screen);
    }

    /** Chooses an entry (e.g. "批注-8") of the detail's menu, which Customer.Get's answer builds. */
    static void tapDetailMenu(AppTest t, String entry, Class<? extends Activity> screen) {
        // The popup field is read before the right button is tapped to show it.
        PopupWindow menu = field(t.top(), "mPopupwindow");
        tap(((NActivity) t.top()).navigationBar.rightBtn);
        ListView list = find(menu.getContentView(), ListView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // No break: every entry with exactly this text is picked.
            if (entry.equals(list.getAdapter().getItem(i))) {
                pick(list, i);
            }
        }
        reach(t, screen);
    }

    /** Taps the detail's row of the open task. */
    static void tapTask(AppTest t, JsonObject task, Class<? extends Activity> screen) {
        ListView list = listIn(t.top(), R.id.activity_customerdetail_relativelayout);
        int i = position(list, o -> o instanceof TaskCustomerResponse.Data && ((TaskCustomerResponse.Data) o).Id.equals(get(task, "Id")));
        // Taps the row's not-completed part, which opens the task's screen.
        tap(shownRow(list, i).findViewById(R.id.adapter_customerdetail_nocompletelayout));
        reach(t, screen);
    }

    static ListView listIn(Activity a, int containerId) {
        View v = a.findViewById(containerId);
        // Null when the container is absent; position then gives -1.
        return v == null ? null : find(v, ListView.class);
    }

    /** Taps the first row of the list in container whose item passes match. */
    static void pickRow(AppTest t, int containerId, Predicate<Object> match) {
        // Waits up to 5 s for a match, then looks the list up again, since the screen may have
        // rebuilt it.
        t.device.runUntil(() -> position(listIn(t.top(), containerId), match) >= 0, 5000);
        ListView list = listIn(t.top(), containerId);
        int pos = position(list, match);
        if (pos < 0) {
            throw new AssertionError("no such row");
        }
        pick(list, pos);
        // Lets the tap take effect before the caller checks the next screen.
        t.device.run(300);
    }

    private static int position(ListView list, Predicate<Object> match) {
        // A null list or adapter gives -1, so waiting on a screen not yet built does not throw.
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (match.test(list.getAdapter().getItem(i))) {
                return i;
            }
        }
        return -1;
    }

    /** Turns the date picker the screen shows to day ("yyyy-MM-dd") and confirms it. */
    static void pickDate(AppTest t, String day) {
        // day must be "yyyy-MM-dd"; the month goes on as written, 1 to 12.
        String[] p = day.split("-");
        t.pickTime(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object o, String name) {
        try {
            // getDeclaredField sees only fields of o's own class, not inherited ones; a missing
            // field fails as IllegalStateException.
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
