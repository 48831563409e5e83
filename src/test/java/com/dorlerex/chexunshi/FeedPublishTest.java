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

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import cn.pelsanex.core.base.BaseActivity;

import java.util.List;

import host.Device;

/** J32: publish and edit a post with pictures; the feed by city. */
public class FeedPublishTest extends AppTest {

    /** Taps the picture at the position, or the add cell after the last one. */
    private void cell(int position) {
        RecyclerView grid = view(top() instanceof PublishCarareaActivity
                ? R.id.activity_publish_cararea_picaddrecycler : R.id.activity_cararea_edit_picaddrecycler);
        View item = grid.getChildAt(position);
        (position == grid.getChildCount() - 1 ? item.findViewById(R.id.fiv) : item).performClick();
        device.run(1000);
    }

    @Test
    public void dealerPublishesAPostWithPicturesAndEditsIt() {
        FeedTest.dealersPosted();
        allowGallery();
        LoginTest.logIn(this, "13800000001", "123456");
        openMore(this, R.string.menu_cararea);
        ListView l = list(this, R.id.fragment_cararea_relativelayout);
        awaitRows(this, l);
        click(R.id.fragment_cararea_publishimageview);
        await(PublishCarareaActivity.class);
        clickFor(this, ((BaseActivity) top()).navigationBar.rightBtn, "请输入发布信息");
        tap(this, R.id.activity_publish_cararea_menulayout, "活动");
        type(R.id.activity_publish_cararea_contentedit, "本周末试驾会");
        cell(0);
        answerGallery(this, picture("car1.png", Color.RED), picture("car2.png", Color.BLUE));
        device.runUntil(() -> Device.backend.store.table("uploads").size() == 2, 15000);
        device.run(500);
        // the second picture is looked at and dropped
        cell(1);
        await(CarareaPublishBigPicActivity.class);
        assertEquals("2/2", ((TextView) view(R.id.activity_cararea_publishbigpic_picnumtext)).getText().toString());
        click(R.id.activity_cararea_publishbigpic_download);
        click(R.id.activity_cararea_publishbigpic_backimg);
        await(PublishCarareaActivity.class);
        clickFor(this, ((BaseActivity) top()).navigationBar.rightBtn, "您的信息提交成功，审核大约需要5分钟~");
        await(MainActivity.class);

        JsonObject post = Device.backend.store.first("snsInfos", "Content", "本周末试驾会");
        assertEquals("3", post.get("Type").getAsString());
        List<JsonObject> uploads = Device.backend.store.table("uploads");
        String kept = post.get("Pics").getAsString();
        assertTrue(kept, kept.equals(UrlMgr.Server_upload + uploads.get(0).get("Key").getAsString())
                || kept.equals(UrlMgr.Server_upload + uploads.get(1).get("Key").getAsString()));
        device.runUntil(() -> rows(l).contains("本周末试驾会"), 15000);
        assertTrue(rows(l), rows(l).startsWith("评论|本周末试驾会||编辑|"));

        // edited: new words and one more picture
        l.getAdapter().getView(0, null, l).findViewById(R.id.adapter_cararealist_editlayout).performClick();
        await(CarareaEditActivity.class);
        assertEquals("本周末试驾会", ((TextView) view(R.id.activity_cararea_edit_contentedit)).getText().toString());
        type(R.id.activity_cararea_edit_contentedit, "本周六试驾会");
        cell(1);
        answerGallery(this, picture("car3.png", Color.GREEN));
        device.runUntil(() -> Device.backend.store.table("uploads").size() == 3, 15000);
        device.run(500);
        clickFor(this, ((BaseActivity) top()).navigationBar.rightBtn, "您的信息编辑成功，审核大约需要5分钟~");
        await(MainActivity.class);
        assertEquals("本周六试驾会", post.get("Content").getAsString());
        assertEquals(kept + "," + UrlMgr.Server_upload + uploads.get(2).get("Key").getAsString(),
                post.get("Pics").getAsString());

        // the feed of one city: a Shanghai dealer's post only
        click(R.id.fragment_cararea_citytextview);
        await(CarareaAddressSelectActivity.class);
        clickItem(this, (ListView) view(R.id.activity_cararea_address_citylist), "上海");
        await(MainActivity.class);
        device.runUntil(() -> !rows(l).contains("本周六试驾会"), 15000);
        assertEquals("上海", ((TextView) view(R.id.fragment_cararea_citytextview)).getText().toString());
        assertEquals(1, rows(l).split("\n").length);
        assertTrue(rows(l), rows(l).contains("出售白色朗逸"));
    }
}
