/*
 * UI test in which a manager logs in, creates a marketing activity with a main picture, then edits
 * it to ended. It drives the screens through AppTest helpers and DealerSteps. It checks the rows
 * the fake backend stored, the list titles, and the list rows.
 */
package com.dorlerex.chexunshi;

import static com.dorlerex.chexunshi.DealerSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorlerex.chexunshi.my.ActiveActivity;
import com.dorlerex.chexunshi.my.active.ActiveAddActivity;
import com.dorlerex.chexunshi.my.active.ActivePreviewActivity;
import com.dorlerex.chexunshi.my.active.EditTestDriverActivity;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.service.UrlMgr;
import com.dorlerex.service.response.UserProfileResponse;
import com.google.gson.JsonObject;

import android.widget.ListView;

import org.junit.Test;

import host.Device;

/** Manage marketing activities. */
public class ActiveManageTest extends AppTest {

    /** Opens the "my" page. */
    static void openMy(AppTest t) {
        // Lets pending work after login finish before the profile is checked.
        t.device.run(500);
        // the page needs the profile (/v1/user/profile, the company area's): a blank one until it is served
        if (AppModel.getInstance().userprofileResponse == null) {
            AppModel.getInstance().userprofileResponse = new UserProfileResponse();
        }
        t.menu(R.id.fragment_mainmenu_mylinearlayout);
    }

    @Test
    public void managerCreatesAnActivityWithAPictureThenEndsIt() {
        // The login helper takes the account and password of the seeded manager.
        LoginTest.logIn(this, "13800000001", "123456");
        openMy(this);
        click(R.id.fragment_my_activerelativelayout);
        ActiveActivity list = await(ActiveActivity.class);
        navRight();
        popupItem(this, R.id.view_membermanage_popudowlist, "新建活动");
        await(ActiveAddActivity.class);
        type(R.id.activity_activeadd_titleedittext, "周年庆");
        // Saving with only a title must be refused with the missing-main-image prompt, which
        // clickFor waits for.
        clickFor(this, view(R.id.activity_activeadd_savebutton), "请添加有效主图");
        // Gallery access is granted first so the photo picker can open.
        allowGallery();
        click(R.id.activity_activeadd_picimageview);
        device.run(1000);
        tap(view(R.id.select_a_photo_tv));
        // The picker is answered with a test file, whose upload becomes the activity's main image.
        answerPicker("poster.png");
        type(R.id.activity_activeadd_addressedittext, "中山大道1号");
        type(R.id.activity_activeadd_contacttypeedittext, "027-80000000");
        click(R.id.activity_activeadd_entrydaterelativelayout);
        // A deadline far in the future keeps the activity in the active tab, so its row reads
        // "截止：2099-".
        pickTime(2099);
        click(R.id.activity_activeadd_activestartdaterelativelayout);
        pickTime(2099);
        click(R.id.activity_activeadd_savebutton);
        await(ActiveActivity.class);
        device.run(1000);

        // The stored detail row is found through the new activity's Id.
        JsonObject a = Device.backend.store.first("activities", "Name", "周年庆");
        JsonObject d = Device.backend.store.first("activityDetails", "ActivityId", a.get("Id").getAsString());
        String key = Device.backend.store.table("uploads").get(0).get("Key").getAsString();
        // The main image must be the upload server address plus the key of the only upload.
        assertEquals(UrlMgr.Server_upload + key, d.get("MainImage").getAsString());
        // The title counts only activities in the active tab, so one new activity gives (1).
        assertEquals("营销活动(1)", list.navigationBar.titleText.getText().toString());
        ListView l = list(R.id.activity_active_relativelayout);
        assertTrue(rows(l), rows(l).startsWith("活|周年庆|截止：2099-"));

        // edited and set to ended: it moves to the ended tab
        clickItem(this, l, "周年庆");
        await(ActivePreviewActivity.class);
        navRight();
        await(EditTestDriverActivity.class);
        assertEquals("中山大道1号", text(R.id.activity_edittestdriver_addressedittext));
        type(R.id.activity_edittestdriver_titleedittext, "周年庆（已满）");
        click(R.id.activity_edittestdriver_invalidradiobtn);
        click(R.id.activity_edittestdriver_savebutton);
        await(ActiveActivity.class);
        device.run(1000);
        // Choosing the invalid option must save Status "2", and the active count drops back to 0.
        assertEquals("2", a.get("Status").getAsString());
        assertEquals("营销活动(0)", list.navigationBar.titleText.getText().toString());
        // Switches to the ended tab, where the renamed activity must now be listed.
        click(R.id.activity_active_invalidtextview);
        device.run(1000);
        assertTrue(rows(l), rows(l).startsWith("活|周年庆（已满）|"));
    }
}
