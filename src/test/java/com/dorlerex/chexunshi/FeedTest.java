/*
 * Drives the dealer feed end to end against the in-process backend store held by Device.
 * dealersPosted and commentOn write the shared fixtures: a second company, its user, posts and a
 * comment. MyFeedTest reuses them, and commentOn needs a post already in the store. Each test logs
 * in as the first dealer, opens the feed from the more menu, and then acts through list rows, the
 * detail screen, the report screen and search. After each step it checks toasts, row text or the
 * store's rows. The second test repeats the same calls inside grpcFailing and checks a progress
 * view with answered after each one.
 */
package com.dorlerex.chexunshi;

import static com.dorlerex.chexunshi.DealerSteps.*;
import static org.junit.Assert.assertEquals;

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

import java.io.IOException;

import host.Device;

/** The dealer feed: list, search, detail with comments and replies, likes, report, delete. */
public class FeedTest extends AppTest {

    /** Another dealer, in Shanghai, with one user; posts of both dealers. */
    static void dealersPosted() {
        // Company 3 is the one that the user and posts below point at through CompanyId 3.
        insert("companies", "Id", "3", "Name", "申城汽车", "City", "上海", "Province", "上海", "SaleType", "2");
        insert("users", "Id", "3", "CompanyId", "3", "Name", "周经理", "Mobile", "13800000003", "Status", "1");
        // The two live posts differ in Type (1 and 2), which lets the feed's type filter show one
        // of them alone at the first test's tap on 车源.
        insert("snsInfos", "UserId", "3", "CompanyId", "3", "Type", "1", "Content", "出售白色朗逸", "Pics", "", "Status", "1");
        insert("snsInfos", "UserId", "1", "CompanyId", "1", "Type", "2", "Content", "求购黑色速腾", "Pics", "", "Status", "1");
        // This Status 0 row must never show: the feed's first check expects two rows, not three.
        insert("snsInfos", "UserId", "3", "CompanyId", "3", "Type", "1", "Content", "已删除的车源", "Status", "0");
    }

    /** The Shanghai dealer's comment on the post, not yet answered. */
    static JsonObject commentOn(JsonObject post) {
        // An empty Reply leaves the comment unanswered. The first test later reads Reply from this
        // very object after replying, so it relies on the returned object reflecting the store's
        // update.
        return insert("snsComments", "InfoId", post.get("Id").getAsString(), "UserId", "3", "CompanyId", "3",
                "Content", "我有一台", "Reply", "");
    }

    /** Clicks a view of the list's row at the position and waits for the toast. */
    static void rowClick(AppTest t, ListView l, int position, int id, String toast) {
        // The row is looked up among the rows the list has on screen, and the toast is the text
        // clickFor is expected to see after the click.
        clickFor(t, shownRow(l, position).findViewById(id), toast);
    }

    @Test
    public void dealerLikesCommentsReportsRepliesAndDeletes() {
        // The logged-in user is UserId 1, so 求购黑色速腾 is the own post (its row offers 删除 and 编辑),
        // while the Shanghai post offers 私信 and 评论.
        dealersPosted();
        JsonObject mine = Device.backend.store.first("snsInfos", "Content", "求购黑色速腾");
        JsonObject comment = commentOn(mine);
        LoginTest.logIn(this, "13800000001", "123456");
        openMore(this, R.string.menu_cararea);
        ListView l = list(R.id.fragment_cararea_relativelayout);
        // Each row is its texts joined by "|" with a line per row; the own post comes first, and
        // its 1 is the fixture comment.
        assertEquals("武汉示范汽车销售服务有限公司|刚刚|求购黑色速腾|删除|编辑|1|赞|\n"
                + "申城汽车|刚刚|出售白色朗逸|私信|评论|赞|\n", awaitRows(this, l));
        tapText(this, R.id.fragment_cararea_menulinearlayout, "车源");
        // Only one of the two live posts has the type shown under 车源.
        assertEquals(1, rows(l).split("\n").length);
        tapText(this, R.id.fragment_cararea_menulinearlayout, "全部");
        rowClick(this, l, 1, R.id.adapter_cararealist_zanlayout, "点赞成功");
        // A second like on the same row must be refused with the already-liked toast, so a user's
        // like counts once.
        rowClick(this, l, 1, R.id.adapter_cararealist_zanlayout, "您已经赞过了");

        // a comment and a report on their post
        clickItem(this, l, "出售白色朗逸");
        await(CarareaDetailActivity.class);
        // Sending with the comment box empty is refused before anything is posted.
        clickFor(this, view(R.id.activity_cararea_detail_comment_send), "请输入评论内容");
        type(R.id.activity_cararea_detail_commentedittext, "多少钱");
        clickFor(this, view(R.id.activity_cararea_detail_comment_send), "发布评论成功");
        ListView comments = list(R.id.activity_cararea_detail_list);
        awaitRows(this, comments, "武汉示范汽车销售服务有限公司|刚刚|多少钱|");
        // The title bar's right button opens the popup list whose 举报 item leads to the report
        // screen.
        navRight();
        popupItem(this, R.id.view_cararea_popuwindow_popudowlist, "举报");
        await(CarareaReportActivity.class);
        // Committing without a reason is refused; picking 广告 then lets the report through.
        clickFor(this, view(R.id.activity_cararea_report_commitbtn), "请选择举报原因");
        clickItem(this, (AdapterView<?>) view(R.id.activity_cararea_report_reportreason), "广告");
        clickFor(this, view(R.id.activity_cararea_report_commitbtn), "举报成功");
        // The report is found by InfoId 1, and the 广告 reason must be stored as Type 2.
        assertEquals("2", Device.backend.store.first("snsReports", "InfoId", "1").get("Type").getAsString());
        await(CarareaDetailActivity.class).finish();
        await(MainActivity.class);
        // Back in the feed, the Shanghai row's 评论 and 赞 have become counts of 1 for the comment
        // and the like just made.
        awaitRows(this, l, "申城汽车|刚刚|出售白色朗逸|私信|1|1|");

        // the answer to a comment on my post, then the post deleted
        clickItem(this, l, "求购黑色速腾");
        await(CarareaDetailActivity.class);
        comments = list(R.id.activity_cararea_detail_list);
        awaitRows(this, comments, "我有一台");
        // Position 0 of the comments list is the post's head view (its delete text is clicked
        // below), and the fixture comment is at position 2, where its reply text is tapped.
        tap(shownRow(comments, 2).findViewById(R.id.adapter_carareadetailcomment_replytext));
        type(R.id.activity_cararea_detail_commentedittext, "请留电话");
        clickFor(this, view(R.id.activity_cararea_detail_comment_send), "回复评论成功");
        // The reply is written onto the stored comment, so the fixture object itself now holds it.
        assertEquals("请留电话", comment.get("Reply").getAsString());
        rowClick(this, comments, 0, R.id.view_carareadetail_headview_deletetext, "删除已提交,审核大约需要5分钟~");
        await(MainActivity.class);
        // One second lets the deletion reach the store and the feed reload before the post's
        // Status 0 and the single remaining row are checked.
        device.run(1000);
        assertEquals("0", mine.get("Status").getAsString());
        assertEquals(1, rows(l).split("\n").length);

        // search
        click(R.id.fragment_cararea_searchimageview);
        CarareaSearchActivity search = await(CarareaSearchActivity.class);
        EditText box = search.navigationBar.searchEditText;
        // the user taps into the box (Robolectric's activity tells its focus only when told)
        box.requestFocus();
        Shadows.shadowOf(search).setCurrentFocus(box);
        type(box, "朗逸");
        // Sending IME_ACTION_SEARCH to the box runs the search as the keyboard's search key would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView found = list(R.id.activity_carareasearch_relativelayout);
        // Only the post whose text contains 朗逸 may be found.
        assertEquals(1, awaitRows(this, found, "出售白色朗逸").split("\n").length);
    }

    @Test
    public void failedFeedCallsEndTheirLoading() throws IOException {
        dealersPosted();
        JsonObject mine = Device.backend.store.first("snsInfos", "Content", "求购黑色速腾");
        commentOn(mine);
        LoginTest.logIn(this, "13800000001", "123456");
        openMore(this, R.string.menu_cararea);
        ListView l = list(R.id.fragment_cararea_relativelayout);
        // Same setup as the first test, with no row checks; it only waits for the feed to load.
        awaitRows(this, l);
        clickItem(this, l, "求购黑色速腾");
        await(CarareaDetailActivity.class);
        ListView comments = list(R.id.activity_cararea_detail_list);
        awaitRows(this, comments, "我有一台");
        // Inside grpcFailing the backend calls fail. Each action is followed by answered on the
        // screen's progress view, so a failed call must still end its loading.
        grpcFailing(() -> {
            type(R.id.activity_cararea_detail_commentedittext, "多少钱");
            click(R.id.activity_cararea_detail_comment_send);
            answered(R.id.frame_progress);
            tap(shownRow(comments, 2).findViewById(R.id.adapter_carareadetailcomment_replytext));
            type(R.id.activity_cararea_detail_commentedittext, "请留电话");
            click(R.id.activity_cararea_detail_comment_send);
            answered(R.id.frame_progress);
            // Finishing the detail screen returns to the feed, where the type filter and a like
            // are tried with failing calls.
            top().finish();
            await(MainActivity.class);
            tapText(this, R.id.fragment_cararea_menulinearlayout, "车源");
            answered(R.id.frame_progress);
            tap(shownRow(l, 1).findViewById(R.id.adapter_cararealist_zanlayout));
            answered(R.id.frame_progress);
            clickItem(this, l, "出售白色朗逸");
            await(CarareaDetailActivity.class);
            // The detail screen opened under failure uses frame_progresslayout rather than
            // frame_progress.
            answered(R.id.frame_progresslayout);
        });
    }
}
