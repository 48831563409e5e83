package com.dorlerex.chexunshi;

import static com.dorlerex.chexunshi.CustomerSteps.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorlerex.chexunshi.customer.CustomerEnclosureActivity;
import com.dorlerex.chexunshi.customer.CustomerSeeImageActivity;
import com.dorlerex.chexunshi.uitls.Config;
import com.google.gson.JsonObject;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.List;

import host.Device;

/** J23: a customer's attachments: upload a picture, view it, delete it. */
public class CustomerAttachmentTest extends AppTest {

    private String title() {
        return ((TextView) view(R.id.navigationbar_cartype_titletextview)).getText().toString();
    }

    /** A photo on the device, chosen in the system's picker that the screen opens. */
    private void pickPhoto(Activity screen) throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "car.png");
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowActivity sa = Shadows.shadowOf(screen);
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        sa.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    @Test
    public void uploadedPictureIsListedShownAndDeleted() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        JsonObject c = CustomerSteps.customer("冯十二", "A");
        CustomerSteps.openDetail(this, "13800000002", c);
        Intent extras = new Intent().putExtra("enclosure", (Serializable) CustomerSteps.field(top(), "data"));
        CustomerSteps.tapDetailMenu(this, "上传附件-9", CustomerEnclosureActivity.class, extras, Config.RNCLOSURE_REQUEST_CODE);
        Activity screen = top();
        device.runUntil(() -> title().equals("附件"), 3000);
        click(R.id.navigationbar_cartype_addtextview);
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.tv_upload).performClick();
        device.run(300);
        pickPhoto(screen);
        device.runUntil(() -> title().equals("附件(1)"), 15000);
        assertEquals("附件(1)", title());

        List<JsonObject> images = Device.backend.store.all("customerImages", "CustomerId", get(c, "Id"));
        assertEquals(1, images.size());
        String url = get(images.get(0), "Url");
        assertTrue(url, url.startsWith(System.getProperty("chexunshi.upload")));
        assertEquals("22", get(CustomerSteps.follows(c).get(0), "FollowType"));

        // the album shows it
        RecyclerView cells = view(R.id.activity_customer_enclosure_recyclerview);
        cells.getChildAt(0).findViewById(R.id.adapter_customer_enclosure_cell_rootview).performClick();
        CustomerSeeImageActivity album = CustomerSteps.reach(this, CustomerSeeImageActivity.class);
        assertEquals("附件(1/1)", album.getTitle().toString());
        album.finish();
        CustomerSteps.reach(this, CustomerEnclosureActivity.class);

        // edit, delete it, confirm
        click(R.id.navigationbar_cartype_editorcompeletextview);
        cells.getChildAt(0).findViewById(R.id.adapter_customer_enclosure_cell_deleteimg).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        device.runUntil(() -> title().equals("附件(0)"), 5000);
        assertEquals("附件(0)", title());
        assertTrue(Device.backend.store.all("customerImages", "CustomerId", get(c, "Id")).isEmpty());
    }
}
