package com.dorlerex.chexunshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorlerex.chexunshi.contacts.ContactsActivity;
import com.dorlerex.chexunshi.my.member.AddMemberActivity;
import com.dorlerex.chexunshi.my.member.ChangeMemberActivity;
import com.dorlerex.chexunshi.my.member.EditOrganizationActivity;
import com.dorlerex.chexunshi.my.member.MemberJurisdictionActivity;
import com.dorlerex.chexunshi.my.member.MemberManageActivity;
import com.dorlerex.chexunshi.my.member.MemberOrganizationActivity;
import com.dorlerex.chexunshi.my.member.MemberQuitJobsActivity;
import com.dorlerex.chexunshi.my.member.QuitJobConsultantListActivity;
import com.google.gson.JsonObject;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.pelsanex.core.base.BaseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import host.Device;

/** J35: members and departments. */
public class MemberTest extends AppTest {

    static boolean hasText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The shown row of the list that holds text (-1: none). */
    static int row(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (hasText(rowView(list, i), text)) {
                return i;
            }
        }
        return -1;
    }

    static View rowView(AdapterView<?> list, int i) {
        View child = list.getChildAt(i - list.getFirstVisiblePosition());
        return child != null ? child : list.getAdapter().getView(i, null, list);
    }

    /** Taps the row that shows text. */
    static void tapRow(AppTest t, AdapterView<?> list, String text) {
        int i = row(list, text);
        assertTrue(text, i >= 0);
        list.performItemClick(rowView(list, i), i, list.getAdapter().getItemId(i));
        t.device.run(300);
    }

    /** Opens the swipe menu of the member's row and taps its button (0 权限, 1 编辑, 2 离职). */
    static void memberMenu(AppTest t, String name, int button) {
        ListView list = t.view(R.id.listView);
        tapRow(t, list, name);
        ViewGroup menu = (ViewGroup) ((ViewGroup) rowView(list, row(list, name))).getChildAt(1);
        menu.getChildAt(button).performClick();
        t.device.run(300);
    }

    static void navRight(AppTest t) {
        ((BaseActivity) t.top()).navigationBar.rightBtn.performClick();
        t.device.run(300);
    }

    static void confirm(AppTest t) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        t.device.run(300);
    }

    private void openMembers() {
        ProfileTest.openMyPage(this, "13800000001");
        click(R.id.fragment_my_memberrelativelayout);
        await(MemberManageActivity.class);
        device.run(500);
    }

    @Test
    public void managerAddsAMemberInANewDepartmentReportingToHim() {
        openMembers();
        assertEquals("成员(2)", ((NActivity) top()).navigationBar.titleText.getText().toString());
        navRight(this);
        tapRow(this, (ListView) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.view_membermanage_popudowlist), "手动添加");
        await(AddMemberActivity.class);
        type(R.id.activity_addmember_nameedittext, "赵敏");
        type(R.id.activity_addmember_phonenumedittext, "2380000000");
        click(R.id.activity_addmember_savebutton);
        assertEquals(top().getString(R.string.phoneverity_toast), toast());
        type(R.id.activity_addmember_phonenumedittext, "13800000002");
        view(R.id.activity_addmember_savebutton).performClick();
        assertEquals("该手机号已被使用", awaitToast());

        type(R.id.activity_addmember_phonenumedittext, "13800000003");
        click(R.id.activity_addmember_girlradiobtn);
        click(R.id.activity_addmember_managerradiobtn);
        // a new department, made from the department picker
        click(R.id.activity_addmember_organizationrelativelayout);
        await(MemberOrganizationActivity.class);
        navRight(this);
        view(R.id.activity_addorganization_savebutton).performClick();
        assertEquals("组织名称不能为空", awaitToast());
        type(R.id.activity_addorganization_edittext, "销售二部");
        click(R.id.activity_addorganization_savebutton);
        await(MemberOrganizationActivity.class);
        device.run(500);
        // the old department gets a new name (long press)
        ListView depts = view(R.id.activity_memberorganization_listview);
        int i = row(depts, "销售一部");
        depts.getOnItemLongClickListener().onItemLongClick(depts, rowView(depts, i), i, i);
        await(EditOrganizationActivity.class);
        type(R.id.activity_editorganization_edittext, "展厅一部");
        click(R.id.activity_editorganization_savebutton);
        await(MemberOrganizationActivity.class);
        device.run(500);
        assertEquals("展厅一部", Device.backend.store.byId("users", "2").get("DeptName").getAsString());
        assertEquals(-1, row(depts, "销售一部"));
        tapRow(this, depts, "销售二部");
        await(AddMemberActivity.class);
        assertEquals("销售二部", ((TextView) view(R.id.activity_addmember_organzitiontextview)).getText().toString());
        // reports to 王经理
        click(R.id.activity_addmember_addtagimageview);
        device.run(300);
        tapRow(this, (ListView) view(R.id.listview_listview), "王经理");
        navRight(this);
        await(AddMemberActivity.class);
        click(R.id.activity_addmember_savebutton);
        await(MemberManageActivity.class);
        device.run(1000);

        assertEquals("成员(3)", ((NActivity) top()).navigationBar.titleText.getText().toString());
        assertTrue(row((ListView) view(R.id.listView), "赵敏") >= 0);
        JsonObject m = Device.backend.store.first("users", "Mobile", "13800000003");
        assertEquals("赵敏 2 2 销售二部", m.get("Name").getAsString() + " " + m.get("Gender").getAsString() + " "
                + m.get("Role").getAsString() + " " + m.get("DeptName").getAsString());
        assertEquals("1", Device.backend.store.first("managers", "UserId", m.get("Id").getAsString())
                .get("ManagerId").getAsString());
    }

    @Test
    public void managerEditsRightsAndLetsAMemberLeaveHandingOverTheCustomers() {
        for (String name : new String[] {"张三", "李四"}) {
            JsonObject c = new JsonObject();
            c.addProperty("CompanyId", 1);
            c.addProperty("SaleId", 2);
            c.addProperty("SaleName", "李顾问");
            c.addProperty("Name", name);
            Device.backend.store.insert("customers", c);
        }
        JsonObject zhao = new JsonObject();
        for (String[] kv : new String[][] {{"CompanyId", "1"}, {"Name", "赵敏"}, {"Mobile", "13800000003"},
                {"Role", "1"}, {"Gender", "2"}, {"Status", "1"}, {"InCompany", "1"}, {"DeptId", "1"},
                {"DeptName", "销售一部"}, {"FullPinYin", "zhaomin"}, {"AllowGroup", "0"}, {"IsActive", "1"}}) {
            zhao.addProperty(kv[0], kv[1]);
        }
        Device.backend.store.insert("users", zhao);
        openMembers();
        device.run(500);

        // edit: a new name; reset the password
        memberMenu(this, "赵敏", 1);
        await(ChangeMemberActivity.class);
        type(R.id.activity_changemember_nameedittext, "赵敏敏");
        view(R.id.activity_changemember_resetpasswordtextview).performClick();
        assertEquals("重置密码成功", awaitToast());
        click(R.id.activity_changemember_button);
        await(MemberManageActivity.class);
        device.run(500);
        assertEquals("赵敏敏", zhao.get("Name").getAsString());

        // rights: 赵敏敏 now manages 李顾问
        memberMenu(this, "赵敏敏", 0);
        await(MemberJurisdictionActivity.class);
        tapRow(this, (ListView) view(R.id.listview_listview), "李顾问");
        navRight(this);
        assertEquals("修改成功", toast());
        await(MemberManageActivity.class);
        assertEquals("2", Device.backend.store.first("managers", "ManagerId", zhao.get("Id").getAsString())
                .get("UserId").getAsString());

        // 李顾问 leaves; his customers go to 赵敏敏
        device.run(500);
        memberMenu(this, "李顾问", 2);
        await(MemberQuitJobsActivity.class);
        click(R.id.activity_memberquitjobs_button);
        assertEquals(top().getString(R.string.followconsultant_noempty), toast());
        click(R.id.activity_memberquitjobs_followconsultantrelativelayout);
        await(QuitJobConsultantListActivity.class);
        tapRow(this, (ListView) view(R.id.listview_listview), "赵敏敏");
        await(MemberQuitJobsActivity.class);
        click(R.id.activity_memberquitjobs_button);
        confirm(this);
        await(MemberManageActivity.class);
        device.run(1000);
        assertEquals("成员(2)", ((NActivity) top()).navigationBar.titleText.getText().toString());
        assertEquals(-1, row((ListView) view(R.id.listView), "李顾问"));
        for (JsonObject c : Device.backend.store.table("customers")) {
            assertEquals("赵敏敏", c.get("SaleName").getAsString());
        }
        assertEquals("0", Device.backend.store.byId("users", "2").get("InCompany").getAsString());
    }

    /** The phone's address book: two contacts. */
    public static class PhoneContacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[] {"李顾问", "138-0000-0002"});
            c.addRow(new Object[] {"周芷若", "+86 139 0000 0004"});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aPhoneContactBecomesAMember() {
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        openMembers();
        navRight(this);
        tapRow(this, (ListView) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.view_membermanage_popudowlist), "通讯录导入");
        await(ContactsActivity.class);
        device.run(500);
        ListView contacts = view(R.id.activity_contacts_listview);
        tapRow(this, contacts, "李顾问");
        assertEquals(top().getString(R.string.alreadyadded), toast());
        tapRow(this, contacts, "周芷若");
        await(AddMemberActivity.class);
        assertEquals("13900000004", ((TextView) view(R.id.activity_addmember_phonenumedittext)).getText().toString());
        click(R.id.activity_addmember_savebutton);
        await(MemberManageActivity.class);
        device.run(1000);
        assertEquals("成员(3)", ((NActivity) top()).navigationBar.titleText.getText().toString());
        assertEquals("周芷若", Device.backend.store.first("users", "Mobile", "13900000004").get("Name").getAsString());
    }
}
