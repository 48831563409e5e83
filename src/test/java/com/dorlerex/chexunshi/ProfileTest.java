package com.dorlerex.chexunshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.service.UrlMgr;
import com.google.gson.JsonObject;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;

import host.Device;

/** J34: the profile page, and a new head picture uploaded through the picker. */
public class ProfileTest extends AppTest {

    /** Logs in and opens 我的 from the left menu. */
    static void openMyPage(AppTest t, String mobile) {
        LoginTest.logIn(t, mobile, "123456");
        t.device.run(1000);
        t.click(R.id.activity_main_menuimageview);
        t.click(R.id.fragment_mainmenu_mylinearlayout);
        t.device.run(500);
    }

    /** Hands the picture file back as the system's picker would, for the request just made. */
    static void pick(Activity a, Intent request, File picture) {
        Shadows.shadowOf(a).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    static File picture(String name, int color) throws Exception {
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    @Test
    public void profileShowsTheCompanyCountsAndANewHeadPictureIsSaved() throws Exception {
        JsonObject file = new JsonObject();
        file.addProperty("CompanyId", 1);
        file.addProperty("FileName", "报价单.pdf");
        Device.backend.store.insert("files", file);
        openMyPage(this, "13800000001");
        assertEquals("王经理", ((TextView) view(R.id.fragment_my_nametextview)).getText().toString());
        assertEquals("示范汽车", ((TextView) view(R.id.fragment_my_companytextview)).getText().toString());
        assertEquals("2名", ((TextView) view(R.id.fragment_my_membernumtextview)).getText().toString());
        assertEquals("4款", ((TextView) view(R.id.fragment_my_cartypenumtextview)).getText().toString());
        assertEquals("1个", ((TextView) view(R.id.fragment_my_filenumtextview)).getText().toString());
        assertEquals("剩余1000分钟", ((TextView) view(R.id.fragment_my_phonenumtextview)).getText().toString());
        assertEquals("已设置", ((TextView) view(R.id.fragment_my_noticesettextview)).getText().toString());

        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(R.id.fragment_my_headimageview);
        click(R.id.select_a_photo_tv);
        pick(top(), new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE),
                picture("head.png", Color.RED));
        JsonObject me = Device.backend.store.byId("users", "1");
        device.runUntil(() -> !me.get("FaceUrl").getAsString().isEmpty(), 10000);
        String face = me.get("FaceUrl").getAsString();
        assertTrue(face, face.startsWith(UrlMgr.Server_upload) && face.endsWith(".jpg"));
        assertEquals(face.substring(UrlMgr.Server_upload.length()),
                Device.backend.store.table("uploads").get(0).get("Key").getAsString());
        device.run(500);
        assertEquals(face, AppModel.getInstance().loginResponse.user.FaceUrl);
    }
}
