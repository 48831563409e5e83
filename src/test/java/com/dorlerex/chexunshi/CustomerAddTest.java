/*
 * Drives the customer-add screen end to end under Robolectric. Each test logs in and opens one
 * entry of the add menu: the hand-filled form or the phone's contacts. It then fills fields and
 * pickers through the AppTest helpers, saves, and checks the rows the in-process backend store
 * received. The form tests assert the customer row and the follow records its level produces. Bad
 * input is checked against the toast each save shows. The nested Contacts provider supplies fake
 * phone-contact rows and is registered under the contacts authority before the import entry opens.
 */
package com.dorlerex.chexunshi;

import static com.dorlerex.chexunshi.CustomerListTest.clickRow;
import static com.dorlerex.chexunshi.CustomerListTest.customer;
import static com.dorlerex.chexunshi.CustomerListTest.fields;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorlerex.chexunshi.customer.CustomerAddActivity;
import com.dorlerex.chexunshi.customer.CustomerTagAddActivity;
import com.dorlerex.chexunshi.customer.detail.CarTypeActivity;
import com.dorlerex.chexunshi.loginapply.MainActivity;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.chexunshi.uitls.BrandModel;
import com.google.gson.JsonObject;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

import cn.pelsanex.core.base.BaseActivity;
import host.Device;

/** Add a customer by hand, with the form's pickers. */
public class CustomerAddTest extends AppTest {

    /**
     * The list id the pickers opened by pick() show their choices in.
     */
    private ListView list() {
        return view(R.id.listview_listview);
    }

    /** From the customer page, the add menu's entry: 0 the form, 1 the phone's contacts. */
    private void openAdd(int entry) {
        // The customers saved after this login carry SaleId 1, as the assertions below expect.
        LoginTest.logIn(this, "13800000001", "123456");
        CustomerListTest.openCustomers(this);
        // The title bar's message image opens the add menu as a popup, and entry is a row index
        // into that popup's list.
        tap(MainActivity.messageImage);
        clickRow((ListView) popup().findViewById(R.id.view_membermanage_popudowlist), entry);
        // Half a second of device time lets the chosen screen start before callers touch it.
        device.run(500);
    }

    /** Opens the form field's picker and picks its row. */
    private void pick(int field, int row) {
        click(field);
        // A second of device time lets the picker list load before a row is tapped. The await then
        // waits until the form is back on top, so the next step acts on the form again.
        device.run(1000);
        clickRow(list(), row);
        await(CustomerAddActivity.class);
    }

    private void save() {
        click(R.id.customeradd_other_savebutton);
    }

    @Test
    public void addsACustomerWithItsFirstFollow() {
        openAdd(0);
        type(R.id.customeradd_customerinfo_nameedittext, "陈先生");
        type(R.id.customeradd_customerinfo_phonenumedittext, "13912345678");
        // In both picks here the saved code is one above the row index: row 2 saves 3 and row 1
        // saves 2.
        pick(R.id.customeradd_customerinfo_customersourcerelativelayout, 2);
        pick(R.id.customeradd_customerinfo_customerinfosourcerelativelayout, 1);
        clickText(view(R.id.customeradd_buycar_customerleveltag), "A级");
        pickCar();
        // The tag screen is its own activity. Its navigation bar's right button keeps the chosen
        // tag and returns to the form.
        click(R.id.customeradd_other_addtagimageview);
        await(CustomerTagAddActivity.class);
        clickText(top().getWindow().getDecorView(), "换购");
        tap(((BaseActivity) top()).navigationBar.rightBtn);
        await(CustomerAddActivity.class);
        type(R.id.customeradd_customerinfo_buycarmoneyedittext, "15");
        save();
        await(MainActivity.class);

        // sources 网络 (3) and 朋友介绍 (2); the third company model
        JsonObject c = Device.backend.store.table("customers").get(0);
        // FullHead is the typed name's pinyin, written in lower case with no spaces.
        assertEquals("陈先生|13912345678|3|2|A|3|15|换购|1|chenxiansheng", fields(c, "Name", "Mobile",
                "CustomerSource", "InfoSource", "Level", "ModelId", "Budget", "Tag", "SaleId", "FullHead"));
        List<JsonObject> follows = Device.backend.store.table("follows");
        // The single follow is completed and points back to the new row through CustomerId.
        assertEquals("01|1|" + c.get("Id"), fields(follows.get(0), "FollowType", "Completed", "CustomerId"));
        assertEquals(1, follows.size());
        // The title count changes after the page returns, so it is polled for up to 15 seconds
        // before the assert.
        device.runUntil(() -> "客户(1)".contentEquals(MainActivity.title.getText()), 15000);
        assertEquals("客户(1)", MainActivity.title.getText().toString());
    }

    /** Picks the third of the company's car models as the intended car. */
    private void pickCar() {
        pick(R.id.customeradd_buycar_customerlovecarrelativelayout, 2);
    }

    @Test
    public void anOrderedCarPlansItsDeliveryAsTheNextFollow() {
        openAdd(0);
        type(R.id.customeradd_customerinfo_nameedittext, "林女士");
        type(R.id.customeradd_customerinfo_phonenumedittext, "13912340000");
        clickText(view(R.id.customeradd_buycar_customerleveltag), "O级");
        pickCar();
        // The 14.5 becomes the customer's Budget and the 2000 becomes the first follow's
        // BookMoney.
        type(R.id.activity_customeradd_purchasepricetextview, "14.5");
        type(R.id.activity_customeradd_orderpricetextview, "2000");
        // the model's colours come from its series
        assertEquals("白色,黑色,银色,红色", AppModel.getInstance().mCarColors);
        // The delivery date is whatever default the form shows. Reading it before saving and
        // adding the midnight time makes the check hold on any day.
        String delivery = ((TextView) view(R.id.activity_customeradd_crosstowndatetextview)).getText() + " 00:00:00";
        save();
        await(MainActivity.class);

        JsonObject c = Device.backend.store.table("customers").get(0);
        // For an O-level customer NextFollowAt equals the planned delivery time.
        assertEquals("O|14.5|" + delivery, fields(c, "Level", "Budget", "NextFollowAt"));
        List<JsonObject> follows = Device.backend.store.table("follows");
        assertEquals("01|1|2000", fields(follows.get(0), "FollowType", "Completed", "BookMoney"));
        // A second follow, with Completed 2, holds planned type 17 at the same delivery time.
        assertEquals("17|2|" + delivery, fields(follows.get(1), "PlanFollowType", "Completed", "PlanTime"));
    }

    @Test
    public void aDefeatedCustomerKeepsTheCarAndDayOfTheDefeat() {
        openAdd(0);
        type(R.id.customeradd_customerinfo_nameedittext, "郑先生");
        type(R.id.customeradd_customerinfo_phonenumedittext, "13912340001");
        clickText(view(R.id.customeradd_buycar_customerleveltag), "F级");
        // Each loop pass picks one step of the car picker, brand then series then model, by the
        // BrandModel's name rather than its position.
        click(R.id.activity_customeradd_defeatcartyperelativelayout);
        await(CarTypeActivity.class);
        for (String name : new String[] {"丰田", "卡罗拉", "卡罗拉 2018款 1.2T 自动GL"}) {
            CustomerSteps.pickRow(this, R.id.activity_addcartype_listview, o -> o instanceof BrandModel && name.equals(((BrandModel) o).getName()));
        }
        await(CustomerAddActivity.class);
        click(R.id.activity_customeradd_defeatdaterelativelayout);
        // inDays(-3) is a date three days back. CompletedTime only has to start with that date and
        // a space, so only the day is checked, not the time.
        CustomerSteps.pickDate(this, CustomerFollowTest.inDays(-3));
        save();
        await(MainActivity.class);

        JsonObject f = Device.backend.store.table("follows").get(0);
        assertEquals("01|卡罗拉 2018款 1.2T 自动GL", fields(f, "FollowType", "VehicleModelName"));
        assertTrue(get(f, "CompletedTime").startsWith(CustomerFollowTest.inDays(-3) + " "));
    }

    @Test
    public void wrongInputShowsTheMessages() {
        // Seeds a customer owned by sale 2 with the number typed later, so the duplicate check has
        // a match.
        customer("李四", "13900000002", "A", "2", 1);
        openAdd(0);
        // Each save with one more field filled gives the next message in turn: name, then phone,
        // then intended car.
        save();
        assertEquals(top().getString(R.string.input_name), toast());
        type(R.id.customeradd_customerinfo_nameedittext, "陈先生");
        save();
        assertEquals(top().getString(R.string.phonenum_noempty), toast());
        type(R.id.customeradd_customerinfo_phonenumedittext, "1391234");
        save();
        assertEquals(top().getString(R.string.customeradd_noempty), toast());
        pickCar();
        // Unlike the empty-field checks above, these two messages are read with awaitToast.
        tap(view(R.id.customeradd_other_savebutton));
        assertEquals("请输入正确的手机号", awaitToast());
        type(R.id.customeradd_customerinfo_phonenumedittext, "13900000002");
        tap(view(R.id.customeradd_other_savebutton));
        assertEquals("该手机号已是李顾问的客户", awaitToast());
        // Neither refused save added a row; only the seeded customer is stored.
        assertEquals(1, Device.backend.store.table("customers").size());
    }

    /** The phone's contacts (ContactsContract's phone rows). */
    public static class Contacts extends ContentProvider {
        /**
         * Static so a test can set the rows before Robolectric builds the provider.
         * MatrixCursor.addRow needs each row to have exactly as many values as the query's
         * projection has columns.
         */
        static String[][] rows = {};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Selection, args and sort order are ignored. Every query returns all rows in array
            // order, under the column names the caller asked for.
            MatrixCursor c = new MatrixCursor(projection);
            for (String[] row : rows) {
                c.addRow(row);
            }
            return c;
        }

        // read only
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void importsAPhoneContactAsACustomer() {
        customer("李四", "13900000002", "A", "2", 1);
        Contacts.rows = new String[][] {{"周杰", "139 0000 0011", "zhou 周 jie 杰"},
                {"老李", "+86 139-0000-0002", "lao 老 li 李"}, {"短号", "10086", "duan 短 hao 号"}};
        // Registers the provider under ContactsContract's authority so the app's contact queries
        // reach it. The READ_CONTACTS grant lets the app read them.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        openAdd(1);
        ListView lv = view(R.id.lv_contacts);
        // Three rows are given, but the list is expected to hold only two.
        device.runUntil(() -> lv.getAdapter().getCount() == 2, 15000);
        // rows sorted by pinyin: 老李 (already 李顾问's customer), 周杰
        clickRow(lv, 0);
        // The spaced number with its +86 prefix and hyphens still matches the seeded customer's
        // plain number, so adding it is refused.
        assertEquals(top().getString(R.string.alreadyadded), toast());
        clickRow(lv, 1);
        device.runUntil(() -> Device.backend.store.table("customers").size() == 2, 15000);
        // Mobile is stored with its spaces removed, with level N and the logged-in user's SaleId
        // 1.
        assertEquals("周杰|13900000011|N|1", fields(Device.backend.store.table("customers").get(1),
                "Name", "Mobile", "Level", "SaleId"));
        // Tapping the same contact again after the import shows alreadyadded and adds no second
        // row.
        clickRow(lv, 1);
        assertEquals(top().getString(R.string.alreadyadded), toast());
        click(R.id.layout_contacts_backimageview);
        await(MainActivity.class);
        // The title count changes after returning, so it is polled before the assert.
        device.runUntil(() -> "客户(2)".contentEquals(MainActivity.title.getText()), 15000);
        assertEquals("客户(2)", MainActivity.title.getText().toString());
    }
}
