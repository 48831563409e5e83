package com.dorlerex.chexunshi;

import static com.dorlerex.chexunshi.DealerSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorlerex.chexunshi.cararea.CarareaDetailActivity;
import com.dorlerex.chexunshi.cararea.CarareaReportActivity;
import com.dorlerex.chexunshi.cararea.CarareaSearchActivity;
import com.dorlerex.chexunshi.loginapply.MainActivity;
import com.google.gson.JsonObject;

import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Shadows;

import cn.pelsanex.core.base.BaseActivity;
import host.Device;

/** J31: the dealer feed: list, search, detail with comments and replies, likes, report, delete. */
public class FeedTest extends AppTest {

    /** Another dealer, in Shanghai, with one user; posts of both dealers. */
    static void dealersPosted() {
        insert("companies", "Id", "2", "Name", "申城汽车", "City", "上海", "Province", "上海", "SaleType", "2");
        insert("users", "Id", "3", "CompanyId", "2", "Name", "周经理", "Mobile", "13800000003", "Status", "1");
        insert("snsInfos", "UserId", "3", "CompanyId", "2", "Type", "1", "Content", "出售白色朗逸", "Pics", "", "Status", "1");
        insert("snsInfos", "UserId", "1", "CompanyId", "1", "Type", "2", "Content", "求购黑色速腾", "Pics", "", "Status", "1");
        insert("snsInfos", "UserId", "3", "CompanyId", "2", "Type", "1", "Content", "已删除的车源", "Status", "0");
    }

    @Test
    public void dealerLikesCommentsReportsRepliesAndDeletes() {
        dealersPosted();
        JsonObject theirs = Device.backend.store.first("snsInfos", "Content", "出售白色朗逸");
        JsonObject mine = Device.backend.store.first("snsInfos", "Content", "求购黑色速腾");
        insert("snsComments", "InfoId", mine.get("Id").getAsString(), "UserId", "3", "CompanyId", "2",
                "Content", "我有一台", "Reply", "");
        LoginTest.logIn(this, "13800000001", "123456");
        openMore(this, R.string.menu_cararea);
        ListView l = list(this, R.id.fragment_cararea_relativelayout);
        String[] r = awaitRows(this, l).split("\n");
        assertEquals(rows(l), 2, r.length);
        assertEquals("1|求购黑色速腾||编辑|刚刚|武汉示范汽车销售服务有限公司|赞|", r[0]);
        assertEquals("评论|出售白色朗逸|私信|刚刚|申城汽车|赞|", r[1]);
        tap(this, R.id.fragment_cararea_menulinearlayout, "车源");
        assertEquals(1, rows(l).split("\n").length);
        tap(this, R.id.fragment_cararea_menulinearlayout, "全部");

        // a like, once
        clickFor(this, l.getAdapter().getView(1, null, l).findViewById(R.id.adapter_cararealist_zanlayout), "点赞成功");
        clickFor(this, l.getAdapter().getView(1, null, l).findViewById(R.id.adapter_cararealist_zanlayout), "您已经赞过了");

        // a comment and a report on their post
        clickItem(this, l, "出售白色朗逸");
        await(CarareaDetailActivity.class);
        device.run(1000);
        clickFor(this, view(R.id.activity_cararea_detail_comment_send), "请输入评论内容");
        type(R.id.activity_cararea_detail_commentedittext, "多少钱");
        clickFor(this, view(R.id.activity_cararea_detail_comment_send), "发布评论成功");
        device.run(500);
        ListView comments = list(this, R.id.activity_cararea_detail_list);
        assertTrue(rows(comments), rows(comments).contains("|多少钱|||刚刚|武汉示范汽车销售服务有限公司|"));
        titleRight(this);
        popupItem(this, R.id.view_cararea_popuwindow_popudowlist, "举报");
        await(CarareaReportActivity.class);
        clickFor(this, view(R.id.activity_cararea_report_commitbtn), "请选择举报原因");
        clickItem(this, (AdapterView<?>) view(R.id.activity_cararea_report_reportreason), "广告");
        clickFor(this, view(R.id.activity_cararea_report_commitbtn), "举报成功");
        JsonObject report = Device.backend.store.first("snsReports", "InfoId", theirs.get("Id").getAsString());
        assertEquals("2", report.get("Type").getAsString());
        await(CarareaDetailActivity.class).finish();
        await(MainActivity.class);
        device.run(1000);
        assertEquals("1|出售白色朗逸|私信|刚刚|申城汽车|1|", rows(l).split("\n")[1]);

        // the answer to a comment on my post, then the post deleted
        clickItem(this, l, "求购黑色速腾");
        await(CarareaDetailActivity.class);
        device.run(1000);
        comments = list(this, R.id.activity_cararea_detail_list);
        comments.getAdapter().getView(2, null, comments).findViewById(R.id.adapter_carareadetailcomment_replytext).performClick();
        type(R.id.activity_cararea_detail_commentedittext, "您好，请留电话");
        clickFor(this, view(R.id.activity_cararea_detail_comment_send), "回复评论成功");
        JsonObject comment = Device.backend.store.first("snsComments", "Content", "我有一台");
        assertEquals("您好，请留电话", comment.get("Reply").getAsString());
        clickFor(this, comments.getAdapter().getView(0, null, comments).findViewById(R.id.view_carareadetail_headview_deletetext), "删除已提交,审核大约需要5分钟~");
        await(MainActivity.class);
        device.run(1000);
        assertEquals("0", mine.get("Status").getAsString());
        assertEquals(1, rows(l).split("\n").length);

        // search
        click(R.id.fragment_cararea_searchimageview);
        CarareaSearchActivity search = await(CarareaSearchActivity.class);
        EditText box = ((BaseActivity) search).navigationBar.searchEditText;
        // the user taps into the box (Robolectric's activity tells its focus only when told)
        box.requestFocus();
        Shadows.shadowOf(search).setCurrentFocus(box);
        box.setText("朗逸");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        device.run(1500);
        ListView found = list(this, R.id.activity_carareasearch_relativelayout);
        assertEquals(1, rows(found).split("\n").length);
        assertTrue(rows(found), rows(found).contains("出售白色朗逸"));
    }
}
