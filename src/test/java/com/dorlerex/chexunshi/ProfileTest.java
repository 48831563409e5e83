/*
 * Provides the row helpers shared by the other 我的 tests, plus one test of the profile page. `row`
 * walks an `AdapterView`'s positions and asks `hasText` to search each row's view tree for a
 * substring. `rowView` uses the laid-out child for a position and otherwise builds a detached view
 * from the adapter. `tapRow` combines `row`, `pick` and a short device run. The test checks the
 * profile summary, uploads a head picture and waits for the backend user record to receive its
 * URL.
 */
package com.dorlerex.chexunshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.service.UrlMgr;
import com.google.gson.JsonObject;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;

import host.Device;

/** The profile page and a new head picture; with helpers that the tests of the other 我的 screens share. */
public class ProfileTest extends AppTest {

    /** Logs in and opens 我的 from the left menu. */
    static void openMyPage(AppTest t, String mobile) {
        LoginTest.logIn(t, mobile, "123456");
        t.device.run(1000);
        t.menu(R.id.fragment_mainmenu_mylinearlayout);
        t.device.run(500);
    }

    static boolean hasText(View v, String text) {
        // A substring match: "李顾问" also matches "李顾问A". The search is depth-first and stops at the
        // first hit.
        boolean found = v instanceof TextView && ((TextView) v).getText().toString().contains(text);
        for (int i = 0; !found && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            found = hasText(((ViewGroup) v).getChildAt(i), text);
        }
        return found;
    }

    /** The row of the list that shows text (-1: none). */
    static int row(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (hasText(rowView(list, i), text)) {
                return i;
            }
        }
        return -1;
    }

    static View rowView(AdapterView<?> list, int i) {
        // Children are indexed from the first visible position, so an off-screen position yields
        // null. The adapter then builds a fresh view that is not attached to the list.
        View child = list.getChildAt(i - list.getFirstVisiblePosition());
        return child != null ? child : list.getAdapter().getView(i, null, list);
    }

    static void tapRow(AppTest t, AdapterView<?> list, String text) {
        int i = row(list, text);
        // A missing row fails with the searched text as the message.
        assertTrue(text, i >= 0);
        pick(list, i);
        t.device.run(300);
    }

    @Test
    public void profileShowsTheCompanyCountsAndANewHeadPictureIsSaved() throws Exception {
        insert("files", "CompanyId", "1", "FileName", "报价单.pdf");
        openMyPage(this, "13800000001");
        // The seeded company has 2 members and 4 models, and the one inserted file makes "1个". The
        // fields are joined by single spaces.
        assertEquals("王经理 示范汽车 2名 4款 1个 剩余1000分钟 已设置", text(R.id.fragment_my_nametextview) + " "
                + text(R.id.fragment_my_companytextview) + " " + text(R.id.fragment_my_membernumtextview) + " "
                + text(R.id.fragment_my_cartypenumtextview) + " " + text(R.id.fragment_my_filenumtextview) + " "
                + text(R.id.fragment_my_phonenumtextview) + " " + text(R.id.fragment_my_noticesettextview));

        allowGallery();
        click(R.id.fragment_my_headimageview);
        click(R.id.select_a_photo_tv);
        answerPicker("head.png");
        JsonObject me = Device.backend.store.byId("users", "1");
        // Polls for up to 10000 ms of device time until the upload has written a non-empty
        // `FaceUrl`.
        device.runUntil(() -> !me.get("FaceUrl").getAsString().isEmpty(), 10000);
        String face = me.get("FaceUrl").getAsString();
        // The URL is the upload base address followed by the key of the first stored upload.
        assertEquals(UrlMgr.Server_upload + Device.backend.store.table("uploads").get(0).get("Key").getAsString(), face);
        // The picked PNG is saved under a .jpg name.
        assertTrue(face.endsWith(".jpg"));
        device.run(500);
        // The in-memory login response holds the new URL too, not only the backend.
        assertEquals(face, AppModel.getInstance().loginResponse.user.FaceUrl);
    }
}
