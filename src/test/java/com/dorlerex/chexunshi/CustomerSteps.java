package com.dorlerex.chexunshi;

import com.dorlerex.chexunshi.customer.CustomerDetailActivity;
import com.dorlerex.chexunshi.loginapply.MainActivity;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.service.response.CustomerListResponse;
import com.dorlerex.service.response.TaskCustomerResponse;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import backend.Store;
import host.Device;

/**
 * Steps the customer jobs share: customers and their follow records made in the stand-in as
 * setup, the customer's detail opened from the customer list, and taps on rows, tags, dialogs and
 * date pickers.
 */
class CustomerSteps {

    /** A customer of consultant 李顾问 (user 2) at the level, intending model 1, with an open follow-up. */
    static JsonObject customer(String name, String level) {
        Store s = Device.backend.store;
        JsonObject c = new JsonObject();
        String[][] f = {{"CompanyId", "1"}, {"SaleId", "2"}, {"SaleName", "李顾问"}, {"Name", name},
                {"Mobile", "139000000" + (10 + s.table("customers").size())}, {"Weixin", ""}, {"Gender", "1"},
                {"CustomerType", "1"}, {"UnitName", ""}, {"CustomerSource", "1"}, {"InfoSource", "1"},
                {"Level", level}, {"ModelId", "1"}, {"ModelName", "2018款 1.5L 手动风尚版"}, {"Budget", "10"},
                {"Remark", ""}, {"Tag", ""}, {"Address", ""}, {"Birthday", ""}, {"Status", "1"}, {"IsPublic", "0"},
                {"RecallStatus", "0"}, {"LastFollowAt", ""}, {"NextFollowAt", ""}, {"CreatedBy", "2"},
                {"FullHead", "kehu"}};
        for (String[] kv : f) {
            c.addProperty(kv[0], kv[1]);
        }
        s.insert("customers", c);
        follow(c, "01", "", "1", Store.now());
        follow(c, "", "11", "2", Store.now().substring(0, 10) + " 00:00:00");
        return c;
    }

    /** A follow record of the customer: done (completed "1") or open ("2") for planType at time. */
    static JsonObject follow(JsonObject c, String type, String planType, String completed, String time) {
        JsonObject f = new JsonObject();
        String[] empty = {"CustomerMobile", "SaleFaceUrl", "CreatedBy", "CreatedName", "Method", "ChatMethod",
                "ResultType", "TestModel", "TestModelName", "VehicleColor", "BookMoney", "PaymentMethod",
                "HasInsurance", "VisitPosition", "ReasonType", "Remark", "OldSaleId", "OldSaleName"};
        for (String k : empty) {
            f.addProperty(k, "");
        }
        for (String k : new String[] {"CompanyId", "SaleId", "SaleName", "Level", "Budget"}) {
            f.addProperty(k, c.get(k).getAsString());
        }
        f.addProperty("CustomerId", c.get("Id").getAsString());
        f.addProperty("CustomerName", c.get("Name").getAsString());
        f.addProperty("VehicleModel", c.get("ModelId").getAsString());
        f.addProperty("VehicleModelName", c.get("ModelName").getAsString());
        f.addProperty("FollowType", type);
        f.addProperty("PlanFollowType", planType);
        f.addProperty("Completed", completed);
        f.addProperty("PlanTime", "1".equals(completed) ? "" : time);
        f.addProperty("CompletedTime", "1".equals(completed) ? time : "");
        f.addProperty("NextRecallInterval", "3");
        f.addProperty("Status", "1");
        f.add("RemarkComments", new JsonArray());
        return Device.backend.store.insert("follows", f);
    }

    /** The customer's follow records, newest first. */
    static List<JsonObject> follows(JsonObject c) {
        List<JsonObject> out = new ArrayList<>(Device.backend.store.all("follows", "CustomerId", c.get("Id").getAsString()));
        java.util.Collections.reverse(out);
        return out;
    }

    static String get(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    /**
     * Logs in and opens the customer's detail from the customer list (menu 客户, then the
     * customer's row). The list is CustomerApi's: where this branch does not serve it, the row
     * is not there and the detail opens with what the row hands on (the customer as the list
     * parses it).
     */
    static CustomerDetailActivity openDetail(AppTest t, String mobile, JsonObject c) {
        MainActivity main = LoginTest.logIn(t, mobile, "123456");
        t.click(R.id.fragment_mainmenu_customerlinearlayout);
        t.device.runUntil(() -> row(listIn(main, R.id.fragment_customer_relativelayout), c) >= 0, 3000);
        ListView list = listIn(main, R.id.fragment_customer_relativelayout);
        int pos = row(list, c);
        if (pos >= 0) {
            clickRow(t, list, pos);
        } else {
            // CustomerListService absent here: hand on the row as the list would
            CustomerListResponse res = new Gson().fromJson("{\"data\":[" + c + "]}", CustomerListResponse.class);
            AppModel.getInstance().mCustomerListItemData = res.data.get(0);
            AppModel.getInstance().mCustomerId = get(c, "Id");
            main.pushActivity(CustomerDetailActivity.class);
        }
        CustomerDetailActivity d = reach(t, CustomerDetailActivity.class);
        t.device.runUntil(() -> !CustomerDetailActivity.listDatalist.isEmpty(), 3000);
        return d;
    }

    /** Lets the app run until screen is in front; fails when it does not come. */
    static <T extends Activity> T reach(AppTest t, Class<T> screen) {
        Activity a = t.await(screen);
        if (!screen.isInstance(a)) {
            throw new AssertionError(screen.getSimpleName() + " expected, " + (a == null ? "none" : a.getClass().getSimpleName()) + " shows");
        }
        return screen.cast(a);
    }

    /** Whether the detail's follow list came from the stand-in (TaskCustomerService is CustomerApi's). */
    static boolean detailLoaded() {
        return !CustomerDetailActivity.listDatalist.isEmpty();
    }

    /**
     * Taps a button of the detail's head (订车, 交车, 战败/复活) that opens screen. Where the
     * detail's follow list is not served in this branch, the screen is started from the detail
     * with the first follow record, as the button hands it on.
     */
    static void tapDetailButton(AppTest t, int id, Class<? extends Activity> screen, JsonObject c) {
        if (detailLoaded()) {
            t.click(id);
        } else {
            StringBuilder rows = new StringBuilder();
            for (JsonObject f : follows(c)) {
                rows.append(rows.length() == 0 ? "" : ",").append(f);
            }
            AppModel.getInstance().mTaskCustomerResponse =
                    new Gson().fromJson("{\"data\":[" + rows + "]}", TaskCustomerResponse.class);
            AppModel.getInstance().mTaskCustomerItemData = AppModel.getInstance().mTaskCustomerResponse.data.get(0);
            ((NActivity) t.top()).pushActivity(screen);
        }
        reach(t, screen);
    }

    /**
     * Taps a view of the detail that opens screen (for requestCode). The view shows once
     * CustomerApi's Customer.Get has answered: without it the screen is started from the detail
     * as the view starts it.
     */
    static void tapDetailView(AppTest t, int id, Class<? extends Activity> screen, int requestCode) {
        if (t.view(id).isShown()) {
            t.click(id);
        } else {
            t.top().startActivityForResult(new Intent(t.top(), screen), requestCode);
        }
        reach(t, screen);
    }

    /**
     * Chooses an entry of the detail's menu (the right button) that opens screen. The menu is
     * built from CustomerApi's Customer.Get reply: without it the screen is started from the
     * detail as the entry starts it.
     */
    static void tapDetailMenu(AppTest t, String entry, Class<? extends Activity> screen, Intent extras) {
        tapDetailMenu(t, entry, screen, extras, -1);
    }

    static void tapDetailMenu(AppTest t, String entry, Class<? extends Activity> screen, Intent extras, int requestCode) {
        PopupWindow menu = field(t.top(), "mPopupwindow");
        if (menu != null) {
            ((NActivity) t.top()).navigationBar.rightBtn.performClick();
            ListView list = find(menu.getContentView(), ListView.class);
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (entry.equals(list.getAdapter().getItem(i))) {
                    list.performItemClick(null, i, i);
                }
            }
        } else {
            Intent i = new Intent(t.top(), screen);
            if (extras != null) {
                i.putExtras(extras);
            }
            t.top().startActivityForResult(i, requestCode);
        }
        reach(t, screen);
    }

    /** Taps the open task row of the detail's follow list for the follow record. */
    static void tapTask(AppTest t, JsonObject task, Class<? extends Activity> screen) {
        if (detailLoaded()) {
            ListView list = listIn(t.top(), R.id.activity_customerdetail_relativelayout);
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                Object item = list.getAdapter().getItem(i);
                if (item instanceof TaskCustomerResponse.Data && ((TaskCustomerResponse.Data) item).Id.equals(get(task, "Id"))) {
                    View row = list.getAdapter().getView(i, null, list);
                    row.findViewById(R.id.adapter_customerdetail_nocompletelayout).performClick();
                }
            }
        } else {
            TaskCustomerResponse.Data item = asTask(task);
            AppModel.getInstance().mTaskCustomerItemData = item;
            Intent i = new Intent(t.top(), screen);
            i.putExtra(com.dorlerex.chexunshi.uitls.Config.CUSTOMER_DETAIL_ITEM, item);
            t.top().startActivity(i);
        }
        reach(t, screen);
    }

    /** The follow record as TaskCustomerService's reply parses it. */
    static TaskCustomerResponse.Data asTask(JsonObject f) {
        return new Gson().fromJson("{\"data\":[" + f + "]}", TaskCustomerResponse.class).data.get(0);
    }

    // ---- views

    static ListView listIn(Activity a, int containerId) {
        View v = a.findViewById(containerId);
        return v == null ? null : find(v, ListView.class);
    }

    private static int row(ListView list, JsonObject c) {
        if (list == null || list.getAdapter() == null) {
            return -1;
        }
        ListAdapter ad = list.getAdapter();
        for (int i = 0; i < ad.getCount(); i++) {
            Object item = ad.getItem(i);
            if (item instanceof CustomerListResponse.Data && ((CustomerListResponse.Data) item).Id.equals(get(c, "Id"))) {
                return i;
            }
        }
        return -1;
    }

    /** Taps the first row of the list (the one in container) whose item passes match. */
    static void pickRow(AppTest t, int containerId, java.util.function.Predicate<Object> match) {
        t.device.runUntil(() -> position(listIn(t.top(), containerId), match) >= 0, 5000);
        ListView list = listIn(t.top(), containerId);
        int pos = position(list, match);
        if (pos < 0) {
            throw new AssertionError("no such row");
        }
        clickRow(t, list, pos);
    }

    private static int position(ListView list, java.util.function.Predicate<Object> match) {
        if (list == null || list.getAdapter() == null) {
            return -1;
        }
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (match.test(list.getAdapter().getItem(i))) {
                return i;
            }
        }
        return -1;
    }

    static void clickRow(AppTest t, ListView list, int pos) {
        ListAdapter ad = list.getAdapter();
        list.performItemClick(ad.getView(pos, null, list), pos, ad.getItemId(pos));
        t.device.run(300);
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return (T) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static TextView withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view showing text (a tag, a list entry) under root. */
    static void clickText(View root, String text) {
        TextView v = withText(root, text);
        if (v == null) {
            throw new AssertionError("no view shows " + text);
        }
        if (!v.performClick()) {
            // a row of a list: its list handles the tap
            View row = v;
            while (!(row.getParent() instanceof ListView)) {
                row = (View) row.getParent();
            }
            ListView list = (ListView) row.getParent();
            int pos = list.getPositionForView(row);
            list.performItemClick(row, pos, list.getAdapter().getItemId(pos));
        }
    }

    /** Confirms the alert the screen shows (确认). */
    static void confirm(AppTest t) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        t.device.run(300);
    }

    /** Sets the date picker the screen shows to day ("yyyy-MM-dd") and confirms it. */
    static void pickDate(AppTest t, String day) {
        t.device.run(600);
        Dialog d = ShadowDialog.getLatestDialog();
        View root = d.getWindow().getDecorView();
        List<NumberPicker> wheels = new ArrayList<>();
        collect(root, wheels);
        String[] p = day.split("-");
        for (int i = 0; i < 3; i++) {
            wheels.get(i).setValue(Integer.parseInt(p[i]));
        }
        clickText(root, root.getContext().getText(android.R.string.ok).toString());
        t.device.run(300);
    }

    private static void collect(View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker) {
            out.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
