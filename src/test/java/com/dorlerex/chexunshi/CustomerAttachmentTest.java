/*
 * Walks a customer's attachment screen. It uploads a picture through the upload dialog and an
 * answered system picker, opens it in the viewer, then deletes it in edit mode. The screen heading
 * carries the count, so each step polls the heading before checking the customerImages table and
 * the follow the upload records.
 */
package com.dorlerex.chexunshi;

import static com.dorlerex.chexunshi.CustomerSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorlerex.chexunshi.customer.CustomerEnclosureActivity;
import com.dorlerex.chexunshi.customer.CustomerSeeImageActivity;
import com.google.gson.JsonObject;

import android.Manifest;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import host.Device;

/** A customer's attachments: upload a picture, view it, delete it. */
public class CustomerAttachmentTest extends AppTest {

    private String heading() {
        // The heading carries the count, as in 附件(1).
        return text(R.id.navigationbar_cartype_titletextview);
    }

    private View cell(int id) {
        // Reads from the grid's first cell, so it only makes sense while an attachment is listed.
        return ((android.view.ViewGroup) view(R.id.activity_customer_enclosure_recyclerview)).getChildAt(0).findViewById(id);
    }

    @Test
    public void uploadedPictureIsListedShownAndDeleted() throws Exception {
        // Camera and storage permissions are granted up front so the upload path runs without a
        // runtime prompt.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        JsonObject c = customer("冯十二", "A");
        openDetail(this, "13800000002", c);
        tapDetailMenu(this, "上传附件-9", CustomerEnclosureActivity.class);
        click(R.id.navigationbar_cartype_addtextview);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_upload));
        device.run(300);
        // a photo chosen in the system's picker
        answerPicker("car.png");
        device.runUntil(() -> heading().equals("附件(1)"), 15000);
        assertEquals("附件(1)", heading());
        List<JsonObject> images = Device.backend.store.all("customerImages", "CustomerId", get(c, "Id"));
        // The stored Url must begin with the upload base taken from the chexunshi.upload system
        // property.
        assertTrue(get(images.get(0), "Url").startsWith(System.getProperty("chexunshi.upload")));
        // The upload also writes a type 22 follow for the customer.
        has(follows(c).get(0), "FollowType=22");

        tap(cell(R.id.adapter_customer_enclosure_cell_rootview));
        // The viewer's title shows the position over the total, here one of one.
        assertEquals("附件(1/1)", reach(this, CustomerSeeImageActivity.class).getTitle().toString());
        top().finish();
        reach(this, CustomerEnclosureActivity.class);

        // Edit mode brings out each cell's delete image, and the dialog's submit confirms the
        // delete.
        click(R.id.navigationbar_cartype_editorcompeletextview);
        tap(cell(R.id.adapter_customer_enclosure_cell_deleteimg));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.submit));
        device.runUntil(() -> heading().equals("附件(0)"), 5000);
        assertEquals("附件(0)", heading());
        assertTrue(Device.backend.store.all("customerImages", "CustomerId", get(c, "Id")).isEmpty());
    }
}
