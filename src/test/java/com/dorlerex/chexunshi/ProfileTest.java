package com.dorlerex.chexunshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.service.UrlMgr;
import com.google.gson.JsonObject;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

import cn.pelsanex.core.base.BaseActivity;
import host.Device;

/** J34: the profile page and a new head picture; with the helpers of the J34-J39 tests. */
public class ProfileTest extends AppTest {

    /** Logs in and opens 我的 from the left menu. */
    static void openMyPage(AppTest t, String mobile) {
        LoginTest.logIn(t, mobile, "123456");
        t.device.run(1000);
        t.click(R.id.activity_main_menuimageview);
        t.click(R.id.fragment_mainmenu_mylinearlayout);
        t.device.run(500);
    }

    /** A record for the stand-in's store: field, value, field, value, ... */
    static JsonObject rec(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.addProperty(kv[i], kv[i + 1]);
        }
        return o;
    }

    static String text(AppTest t, int id) {
        return ((TextView) t.view(id)).getText().toString();
    }

    static String title(AppTest t) {
        return ((BaseActivity) t.top()).navigationBar.titleText.getText().toString();
    }

    static boolean hasText(View v, String text) {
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
        View child = list.getChildAt(i - list.getFirstVisiblePosition());
        return child != null ? child : list.getAdapter().getView(i, null, list);
    }

    static void tapRow(AppTest t, AdapterView<?> list, String text) {
        int i = row(list, text);
        assertTrue(text, i >= 0);
        list.performItemClick(rowView(list, i), i, list.getAdapter().getItemId(i));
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

    /** Hands the file back as the system's picker would, for the request just made. */
    static void pick(Activity a, Intent request, File picked) {
        Shadows.shadowOf(a).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
    }

    static File picture(String name) throws Exception {
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    @Test
    public void profileShowsTheCompanyCountsAndANewHeadPictureIsSaved() throws Exception {
        Device.backend.store.insert("files", rec("CompanyId", "1", "FileName", "报价单.pdf"));
        openMyPage(this, "13800000001");
        assertEquals("王经理 示范汽车 2名 4款 1个 剩余1000分钟 已设置", text(this, R.id.fragment_my_nametextview) + " "
                + text(this, R.id.fragment_my_companytextview) + " " + text(this, R.id.fragment_my_membernumtextview) + " "
                + text(this, R.id.fragment_my_cartypenumtextview) + " " + text(this, R.id.fragment_my_filenumtextview) + " "
                + text(this, R.id.fragment_my_phonenumtextview) + " " + text(this, R.id.fragment_my_noticesettextview));

        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(R.id.fragment_my_headimageview);
        click(R.id.select_a_photo_tv);
        pick(top(), new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE),
                picture("head.png"));
        JsonObject me = Device.backend.store.byId("users", "1");
        device.runUntil(() -> !me.get("FaceUrl").getAsString().isEmpty(), 10000);
        String face = me.get("FaceUrl").getAsString();
        assertEquals(UrlMgr.Server_upload + Device.backend.store.table("uploads").get(0).get("Key").getAsString(), face);
        assertTrue(face.endsWith(".jpg"));
        device.run(500);
        assertEquals(face, AppModel.getInstance().loginResponse.user.FaceUrl);
    }
}
