/*
 * Manages members and departments as the manager (13800000001) from the 我的 page. The flows cover
 * adding a member from phone contacts, creating and renaming departments, editing a member,
 * granting rights and letting a member leave with a customer handover. `openMembers` opens the
 * member list and can pick an add method from the right-nav popup. `memberMenu` opens a row's
 * swipe menu and taps one of its buttons. The row helpers from `ProfileTest` find rows by visible
 * text. Each step awaits the next activity and runs the device before the backend store is
 * checked, because the app's requests are saved there.
 */
package com.dorlerex.chexunshi;

import static com.dorlerex.chexunshi.ProfileTest.*;
import static org.junit.Assert.assertEquals;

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
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboCursor;

import java.util.Arrays;

import host.Device;

/** Members and departments. */
public class MemberTest extends AppTest {

    private void openMembers(String addBy) {
        openMyPage(this, "13800000001");
        click(R.id.fragment_my_memberrelativelayout);
        await(MemberManageActivity.class);
        device.run(500);
        // Null leaves the add popup closed, for tests that only work on existing members.
        if (addBy != null) {
            navRight();
            // The add methods are rows of a popup list, matched by the text in `addBy`.
            tapRow(this, (ListView) popup().findViewById(R.id.view_membermanage_popudowlist), addBy);
        }
    }

    /** Opens the swipe menu of the member's row and taps its button (0 权限, 1 编辑, 2 离职). */
    private void memberMenu(String name, int button) {
        ListView list = view(R.id.listView);
        tapRow(this, list, name);
        // Child 1 of the shown row holds the swipe buttons, and the button at index `button` is
        // tapped.
        tap(((ViewGroup) ((ViewGroup) shownRow(list, row(list, name))).getChildAt(1)).getChildAt(button));
        device.run(300);
    }

    @Test
    public void managerAddsAPhoneContactInANewDepartmentReportingToHim() {
        // A fake cursor on `Phone.CONTENT_URI` supplies two contacts as display name and number.
        RoboCursor contacts = new RoboCursor();
        contacts.setColumnNames(Arrays.asList(Phone.DISPLAY_NAME, Phone.NUMBER));
        contacts.setResults(new Object[][] {{"李顾问", "138-0000-0002"}, {"周芷若", "+86 139 0000 0003"}});
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(Phone.CONTENT_URI, contacts);
        // `READ_CONTACTS` is granted before the contacts screen opens.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        openMembers("通讯录导入");
        await(ContactsActivity.class);
        device.run(500);
        tapRow(this, (ListView) view(R.id.activity_contacts_listview), "李顾问");
        // 李顾问's number is user 2's mobile written with dashes, so picking it only toasts
        // `alreadyadded`.
        assertEquals(top().getString(R.string.alreadyadded), toast());
        tapRow(this, (ListView) view(R.id.activity_contacts_listview), "周芷若");
        await(AddMemberActivity.class);
        // "+86 139 0000 0003" arrives as 13900000003, without the country prefix and spaces.
        assertEquals("13900000003", text(R.id.activity_addmember_phonenumedittext));
        // A ten-digit number starting with 2 fails the local phone check.
        type(R.id.activity_addmember_phonenumedittext, "2380000000");
        click(R.id.activity_addmember_savebutton);
        assertEquals(top().getString(R.string.phoneverity_toast), toast());
        type(R.id.activity_addmember_phonenumedittext, "13800000002");
        tap(view(R.id.activity_addmember_savebutton));
        // The duplicate mobile is reported by the backend, so its toast is awaited.
        assertEquals("该手机号已被使用", awaitToast());
        type(R.id.activity_addmember_phonenumedittext, "13900000003");
        click(R.id.activity_addmember_girlradiobtn);
        // The girl and manager choices are stored as `Gender` 2 and `Role` 2, as the end of the
        // test checks.
        click(R.id.activity_addmember_managerradiobtn);
        // a new department; the old one renamed (long press)
        click(R.id.activity_addmember_organizationrelativelayout);
        await(MemberOrganizationActivity.class);
        navRight();
        type(R.id.activity_addorganization_edittext, "销售二部");
        click(R.id.activity_addorganization_savebutton);
        await(MemberOrganizationActivity.class);
        device.run(500);
        ListView depts = view(R.id.activity_memberorganization_listview);
        int i = row(depts, "销售一部");
        // Calls the long-click listener directly, with the shown row view, its position and an id
        // equal to the position.
        depts.getOnItemLongClickListener().onItemLongClick(depts, shownRow(depts, i), i, i);
        await(EditOrganizationActivity.class);
        type(R.id.activity_editorganization_edittext, "展厅一部");
        click(R.id.activity_editorganization_savebutton);
        await(MemberOrganizationActivity.class);
        device.run(500);
        // Renaming 销售一部 also updates the `DeptName` of user 2, who belongs to it.
        assertEquals("展厅一部", Device.backend.store.byId("users", "2").get("DeptName").getAsString());
        // Picking the new department returns to the add form with it chosen.
        tapRow(this, depts, "销售二部");
        // reports to 王经理
        await(AddMemberActivity.class);
        click(R.id.activity_addmember_addtagimageview);
        tapRow(this, (ListView) view(R.id.listview_listview), "王经理");
        // `navRight` confirms the chosen superior and returns to the add form.
        navRight();
        await(AddMemberActivity.class);
        click(R.id.activity_addmember_savebutton);
        await(MemberManageActivity.class);
        device.run(1000);

        // Three members: the two seeded users plus 周芷若.
        assertEquals("成员(3)", title());
        JsonObject m = Device.backend.store.first("users", "Mobile", "13900000003");
        assertEquals("周芷若 2 2 销售二部", m.get("Name").getAsString() + " " + m.get("Gender").getAsString() + " "
                + m.get("Role").getAsString() + " " + m.get("DeptName").getAsString());
        // A `managers` row links the new user to `ManagerId` 1, 王经理.
        assertEquals("1", Device.backend.store.first("managers", "UserId", m.get("Id").getAsString())
                .get("ManagerId").getAsString());
    }

    @Test
    public void managerEditsRightsAndLetsAMemberLeaveHandingOverTheCustomers() {
        // One customer owned by 李顾问 (`SaleId` 2), to be handed over when he leaves.
        insert("customers", "CompanyId", "1", "SaleId", "2", "SaleName", "李顾问", "Name", "张三");
        // The returned object is kept so the rename can be read straight from the store.
        JsonObject zhao = insert("users", "CompanyId", "1", "Name", "赵敏", "Mobile", "13800000003",
                "Role", "1", "Gender", "2", "Status", "1", "InCompany", "1", "DeptId", "1", "DeptName", "销售一部",
                "FullPinYin", "zhaomin", "AllowGroup", "0", "IsActive", "1");
        openMembers(null);
        // edit: a new name; reset the password
        memberMenu("赵敏", 1);
        await(ChangeMemberActivity.class);
        type(R.id.activity_changemember_nameedittext, "赵敏敏");
        // The password reset reports its own toast before the form is saved.
        tap(view(R.id.activity_changemember_resetpasswordtextview));
        assertEquals("重置密码成功", awaitToast());
        click(R.id.activity_changemember_button);
        await(MemberManageActivity.class);
        device.run(500);
        assertEquals("赵敏敏", zhao.get("Name").getAsString());
        // rights: 赵敏敏 now manages 李顾问
        memberMenu("赵敏敏", 0);
        await(MemberJurisdictionActivity.class);
        // Picking 李顾问 and confirming with `navRight` saves the rights at once.
        tapRow(this, (ListView) view(R.id.listview_listview), "李顾问");
        navRight();
        assertEquals("修改成功", toast());
        await(MemberManageActivity.class);
        device.run(500);
        // The `managers` row with 赵敏敏 as `ManagerId` now has `UserId` 2.
        assertEquals("2", Device.backend.store.first("managers", "ManagerId", zhao.get("Id").getAsString())
                .get("UserId").getAsString());
        // 李顾问 leaves; his customers go to 赵敏敏
        memberMenu("李顾问", 2);
        await(MemberQuitJobsActivity.class);
        click(R.id.activity_memberquitjobs_button);
        // Leaving without a follow-up consultant is refused with a toast.
        assertEquals(top().getString(R.string.followconsultant_noempty), toast());
        click(R.id.activity_memberquitjobs_followconsultantrelativelayout);
        await(QuitJobConsultantListActivity.class);
        tapRow(this, (ListView) view(R.id.listview_listview), "赵敏敏");
        await(MemberQuitJobsActivity.class);
        click(R.id.activity_memberquitjobs_button);
        confirm();
        await(MemberManageActivity.class);
        device.run(1000);
        // `row` gives -1 once 李顾问 is no longer listed.
        assertEquals(-1, row((ListView) view(R.id.listView), "李顾问"));
        // The only customer now carries the new owner's name.
        assertEquals("赵敏敏", Device.backend.store.table("customers").get(0).get("SaleName").getAsString());
    }
}
