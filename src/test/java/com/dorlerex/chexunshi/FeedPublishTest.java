/*
 * Tests publishing and editing a feed post as the dealer of mobile 13800000001, with pictures
 * answered through answerPicker and their uploads read from the backend's uploads table. cell taps
 * into the picture grid of whichever screen is in front, and uploaded maps the nth upload record
 * to its address, UrlMgr.Server_upload plus its Key. The post in snsInfos is then checked for its
 * type, content and kept picture, the edit for the new content and the appended picture, and the
 * city filter for a feed that shows only the Shanghai dealer's post. A second test requires a
 * publish made with gRPC failing to hide its progress view.
 */
package com.dorlerex.chexunshi;

import static com.dorlerex.chexunshi.DealerSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorlerex.chexunshi.cararea.CarareaAddressSelectActivity;
import com.dorlerex.chexunshi.cararea.CarareaEditActivity;
import com.dorlerex.chexunshi.cararea.CarareaPublishBigPicActivity;
import com.dorlerex.chexunshi.cararea.PublishCarareaActivity;
import com.dorlerex.chexunshi.loginapply.MainActivity;
import com.dorlerex.service.UrlMgr;
import com.google.gson.JsonObject;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;


import java.io.IOException;
import java.util.List;

import host.Device;

/** Publish and edit a post with pictures; the feed by city. */
public class FeedPublishTest extends AppTest {

    /** Taps the picture at the position, or the add cell after the last one. */
    private void cell(int position) {
        // The grid id depends on which of the two screens is in front, so one helper serves both
        // publishing and editing.
        RecyclerView grid = view(top() instanceof PublishCarareaActivity
                ? R.id.activity_publish_cararea_picaddrecycler : R.id.activity_cararea_edit_picaddrecycler);
        View item = grid.getChildAt(position);
        // The last child is the add cell, whose fiv view is tapped; earlier children are tapped
        // whole to open the picture.
        tap(position == grid.getChildCount() - 1 ? item.findViewById(R.id.fiv) : item);
        device.run(1000);
    }

    /** The address of the nth upload, once it is there. */
    private String uploaded(int n) {
        List<JsonObject> uploads = Device.backend.store.table("uploads");
        // n counts from zero, so this waits for n + 1 uploads; the extra half second lets the app
        // take in the upload's answer.
        device.runUntil(() -> uploads.size() > n, 15000);
        device.run(500);
        return UrlMgr.Server_upload + uploads.get(n).get("Key").getAsString();
    }

    @Test
    public void dealerPublishesAPostWithPicturesAndEditsIt() {
        FeedTest.dealersPosted();
        allowGallery();
        LoginTest.logIn(this, "13800000001", "123456");
        openMore(this, R.string.menu_cararea);
        ListView l = list(R.id.fragment_cararea_relativelayout);
        awaitRows(this, l);
        click(R.id.fragment_cararea_publishimageview);
        await(PublishCarareaActivity.class);
        clickFor(this, rightBtn(), "请输入发布信息");
        tapText(this, R.id.activity_publish_cararea_menulayout, "活动");
        type(R.id.activity_publish_cararea_contentedit, "试驾会");
        cell(0);
        // Two files picked at once arrive as clip data; each becomes one upload, read below as
        // first and second.
        answerPicker("car1.png", "car2.png");
        String first = uploaded(0);
        String second = uploaded(1);
        // the second picture is looked at and dropped
        cell(1);
        await(CarareaPublishBigPicActivity.class);
        assertEquals("2/2", text(R.id.activity_cararea_publishbigpic_picnumtext));
        click(R.id.activity_cararea_publishbigpic_download);
        click(R.id.activity_cararea_publishbigpic_backimg);
        await(PublishCarareaActivity.class);
        clickFor(this, rightBtn(), "您的信息提交成功，审核大约需要5分钟~");
        await(MainActivity.class);
        JsonObject post = Device.backend.store.first("snsInfos", "Content", "试驾会");
        assertEquals("3", post.get("Type").getAsString());
        String kept = post.get("Pics").getAsString();
        // Which of the two pictures stays is not pinned down, only that Pics holds exactly one of
        // the two upload addresses.
        assertTrue(kept, kept.equals(first) || kept.equals(second));
        String posted = awaitRows(this, l, "试驾会");
        // The row reads as the texts of its visible views joined by "|": the dealer's name first,
        // then the content followed by the own post's controls.
        assertTrue(posted, posted.startsWith("武汉示范汽车销售服务有限公司|") && posted.contains("|试驾会|删除|编辑|评论|"));

        // edited: new words and one more picture
        tap(shownRow(l, 0).findViewById(R.id.adapter_cararealist_editlayout));
        await(CarareaEditActivity.class);
        assertEquals("试驾会", text(R.id.activity_cararea_edit_contentedit));
        type(R.id.activity_cararea_edit_contentedit, "周六试驾会");
        cell(1);
        answerPicker("car3.png");
        String third = uploaded(2);
        clickFor(this, rightBtn(), "您的信息编辑成功，审核大约需要5分钟~");
        await(MainActivity.class);
        assertEquals("周六试驾会", post.get("Content").getAsString());
        // The edit appends the new upload after the kept picture with a comma; post is read again
        // after the edit.
        assertEquals(kept + "," + third, post.get("Pics").getAsString());

        // the feed of one city: a Shanghai dealer's post only
        click(R.id.fragment_cararea_citytextview);
        await(CarareaAddressSelectActivity.class);
        clickItem(this, (ListView) view(R.id.activity_cararea_address_citylist), "上海");
        await(MainActivity.class);
        // Waits until the 试驾会 post leaves the feed; the single row left must be the Shanghai
        // dealer's post, with 私信 in place of the own post's controls.
        device.runUntil(() -> !rows(l).contains("试驾会"), 15000);
        assertEquals("上海", text(R.id.fragment_cararea_citytextview));
        assertTrue(rows(l), rows(l).startsWith("申城汽车|") && rows(l).contains("|出售白色朗逸|私信|评论|") && rows(l).split("\n").length == 1);
    }

    @Test
    public void aFailedPublishEndsTheLoading() throws IOException {
        FeedTest.dealersPosted();
        LoginTest.logIn(this, "13800000001", "123456");
        openMore(this, R.string.menu_cararea);
        awaitRows(this, list(R.id.fragment_cararea_relativelayout));
        click(R.id.fragment_cararea_publishimageview);
        await(PublishCarareaActivity.class);
        type(R.id.activity_publish_cararea_contentedit, "试驾会");
        // The content is typed before the port is swapped, so the publish request itself meets the
        // error-status server.
        grpcFailing(() -> {
            navRight();
            answered(R.id.frame_progress);
        });
    }
}
