/*
 * Exercises the customer detail page through AppTest's helpers: each test seeds customers and
 * follow records in Device.backend's store, logs in and drives the screens as a user. openDetail
 * chains the login, the customer list and the detail page, and it opens row 0, so the seeded
 * customer must head that user's list. Phone calls are simulated by broadcasting
 * ACTION_PHONE_STATE_CHANGED and letting the device run. Results are read both from the views and
 * from the store's follows, callRecords and calls tables. The failing case wraps openDetail in
 * grpcFailing and only requires the progress view to end hidden.
 */
package com.dorlerex.chexunshi;

import static com.dorlerex.chexunshi.CustomerListTest.clickRow;
import static com.dorlerex.chexunshi.CustomerListTest.customer;
import static com.dorlerex.chexunshi.CustomerListTest.fields;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dorlerex.chexunshi.customer.CustomerCallRecordActivity;
import com.dorlerex.chexunshi.customer.CustomerDetailActivity;
import com.dorlerex.chexunshi.uitls.ViewPhoneShowDialog;
import com.dorlerex.service.response.TaskCustomerResponse;
import com.google.gson.JsonObject;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import cn.pelsanex.core.base.BaseActivity;
import host.Device;

/** The customer's page, calls and call records, recall stop and start. */
public class CustomerDetailTest extends AppTest {

    /**
     * Seeds a completed follow of the given type for customer c, copying its Id, SaleId, SaleName,
     * Level and CreatedAt so the record belongs to that customer and adviser; the fields below are
     * added to the object the store's insert returned.
     */
    static JsonObject follow(JsonObject c, String type) {
        JsonObject f = insert("follows", "CompanyId", "1", "CustomerId", get(c, "Id"), "SaleId", get(c, "SaleId"), "SaleName",
                get(c, "SaleName"), "CreatedBy", get(c, "SaleId"), "Level", get(c, "Level"), "FollowType", type, "Completed", "1",
                "CompletedTime", get(c, "CreatedAt"));
        // the other fields of a follow record, empty as the stand-in leaves them (the detail's rows read them)
        for (String k : ("CustomerName,CustomerMobile,PlanFollowType,PlanTime,Method,ChatMethod,ResultType,TestModel,"
                + "TestModelName,VehicleModel,VehicleModelName,VehicleColor,Budget,BookMoney,PaymentMethod,HasInsurance,"
                + "VisitPosition,ReasonType,Remark,NextRecallInterval,OldSaleId,OldSaleName,Status").split(",")) {
            // Only absent keys get an empty string, so a key the record already has keeps its
            // value.
            if (!f.has(k)) {
                f.addProperty(k, "");
            }
        }
        return f;
    }

    /** Logs in, opens the first customer of the list and taps away the page's guide. */
    static void openDetail(AppTest t, String mobile) {
        // The password is the same for every user; the mobile picks the user whose customer list
        // is opened.
        LoginTest.logIn(t, mobile, "123456");
        CustomerListTest.openCustomers(t);
        clickRow(t.list(R.id.fragment_customer_relativelayout), 0);
        t.await(CustomerDetailActivity.class);
        // Tapping the mask takes the guide away, and the extra second lets the page settle before
        // later steps need its views on the screen.
        t.click(R.id.activity_customer_detail_maskimg);
        t.device.run(1000);
    }

    /** Taps the call button and the way to call: 0 by the platform, 1 on the phone. */
    private void call(int way) {
        // The call button opens a popup list; way is the row tapped in it, 0 for the platform's
        // call back and 1 for dialling on the phone.
        click(R.id.activity_customerdetail_callphoneimageview);
        clickRow((ListView) popup().findViewById(R.id.view_membermanage_popudowlist), way);
    }

    private List<String> followTypes() {
        List<String> types = new ArrayList<>();
        // Reads the activity's static listDatalist, so the order is the page's order: follows
        // inserted as 01 then 14 come back as [14, 01].
        for (TaskCustomerResponse.Data f : CustomerDetailActivity.listDatalist) {
            types.add(f.FollowType);
        }
        return types;
    }

    /** Taps the entry of the page's more menu. */
    private void menu(String entry) {
        // Entries match by the prefix entry + "-", so an item's text must be the entry followed by
        // a dash; the first match is tapped, and no match fails naming the entry.
        ListView menu = popup().findViewById(R.id.view_membermanage_popudowlist);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (menu.getAdapter().getItem(i).toString().startsWith(entry + "-")) {
                clickRow(menu, i);
                return;
            }
        }
        throw new AssertionError("no menu entry " + entry);
    }

    private void phone(String state, String... number) {
        // With no number given the incoming number extra is null, as for OFFHOOK and IDLE below;
        // the 100 ms run lets the app handle the broadcast.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number.length > 0 ? number[0] : null));
        device.run(100);
    }

    @Test
    public void showsTheCustomerAndRecordsItsCalls() throws Exception {
        JsonObject c = customer("赵六", "13900000005", "A", "1", 2);
        follow(c, "01");
        follow(c, "14");
        // CALL_PHONE is granted so the way of calling on the phone can start the call.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        openDetail(this, "13800000001");
        assertEquals("赵六|跟进1次|已试驾|顾问：王经理", text(R.id.activity_customerdetail_customernametextview) + "|"
                + text(R.id.view_customerdetailhead_follownum) + "|" + text(R.id.view_customerdetailhead_testtype)
                + "|" + text(R.id.activity_customerdetail_advisertextview));
        assertEquals("[14, 01]", followTypes().toString());

        // the platform calls back
        call(0);
        assertEquals("请接听回拨来电", toast());
        // The platform's call back counts as done once one record is in callRecords, polled for up
        // to 15 seconds.
        device.runUntil(() -> Device.backend.store.table("callRecords").size() == 1, 15000);

        // a call dialled on the phone is reported when the user comes back
        call(1);
        // The states arrive while another app is in front; the 1.1 s sleep between OFFHOOK and
        // IDLE makes the call last at least a second, which the DurationSec >= 1 check below
        // relies on.
        device.visitOtherApp(() -> {
            phone(TelephonyManager.EXTRA_STATE_OFFHOOK);
            try {
                Thread.sleep(1100);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            phone(TelephonyManager.EXTRA_STATE_IDLE);
        });
        device.runUntil(() -> followTypes().contains("07"), 15000);
        // The dialled call adds a follow of type 07 at the head of the list and raises the count
        // from 1 to 2.
        assertEquals("[07, 14, 01]", followTypes().toString());
        assertEquals("跟进2次", text(R.id.view_customerdetailhead_follownum));

        tap(((BaseActivity) top()).navigationBar.rightBtn);
        menu(top().getString(R.string.contactslist));
        CustomerCallRecordActivity calls = await(CustomerCallRecordActivity.class);
        device.run(1000);
        ListView lv = calls.findViewById(R.id.listview_listview);
        // Footer rows are subtracted so only the two call records, the call back and the dialled
        // one, are counted.
        assertEquals(2, lv.getAdapter().getCount() - lv.getFooterViewsCount());
        // Index 1 is the dialled call, stored after the call back: CallMethod 2, the user's mobile
        // as caller and the customer's as callee.
        JsonObject dialled = Device.backend.store.table("callRecords").get(1);
        assertEquals("2|13800000001|13900000005", fields(dialled, "CallMethod", "Caller", "Callee"));
        assertEquals(true, dialled.get("DurationSec").getAsInt() >= 1);

        // without platform minutes left the platform does not call
        Device.backend.store.table("calls").get(0).addProperty("AvailableMinutes", "0");
        calls.finish();
        await(CustomerDetailActivity.class);
        call(0);
        assertEquals("平台通话时长不足", awaitToast());
    }

    @Test
    public void aRingingCustomerShowsTheCallersCard() {
        // The customer belongs to sale 2, the user logged in below; a call ringing from an unknown
        // number must not open the caller card, while the customer's own number does.
        customer("赵六", "13900000005", "A", "2", 2);
        LoginTest.logIn(this, "13800000002", "123456");
        phone(TelephonyManager.EXTRA_STATE_RINGING, "13900000009");
        // The 1.5 s run gives the app time to show a card if it would, so the check after it is
        // meaningful.
        device.run(1500);
        assertFalse(ShadowDialog.getLatestDialog() instanceof ViewPhoneShowDialog);
        phone(TelephonyManager.EXTRA_STATE_RINGING, "13900000005");
        device.runUntil(() -> ShadowDialog.getLatestDialog() instanceof ViewPhoneShowDialog, 15000);
        Dialog card = ShadowDialog.getLatestDialog();
        assertEquals("赵六|15", text(card.findViewById(R.id.view_phoneshowdialog_headnametextview)) + "|"
                + text(card.findViewById(R.id.view_phoneshowdialog_firstheadtextview)));
    }

    @Test
    public void aDeliveredCustomersRecallStopsAndStarts() {
        // Each tap on the pause control is checked on its label and on RecallStatus of the seeded
        // object, 2 after pausing and 1 after resuming, so the check relies on the backend
        // changing that same object.
        JsonObject c = customer("赵六", "13900000005", "D", "2", 2);
        follow(c, "01");
        openDetail(this, "13800000002");
        assertEquals("暂停回访", text(R.id.activity_customerdetail_visitpausetextview));
        click(R.id.activity_customerdetail_visitpauselinearlayout);
        device.run(1000);
        assertEquals("继续回访|2", text(R.id.activity_customerdetail_visitpausetextview) + "|" + fields(c, "RecallStatus"));
        click(R.id.activity_customerdetail_visitpauselinearlayout);
        device.run(1000);
        assertEquals("暂停回访|1", text(R.id.activity_customerdetail_visitpausetextview) + "|" + fields(c, "RecallStatus"));
    }

    @Test
    public void aFailedLoadEndsTheLoading() throws IOException {
        customer("赵六", "13900000005", "A", "1", 2);
        // The whole openDetail path runs against the error-status server; the test passes only if
        // frame_progress_layout turns GONE within answered's 5 seconds.
        grpcFailing(() -> {
            openDetail(this, "13800000001");
            answered(R.id.frame_progress_layout);
        });
    }
}
