/*
 * Opens the dealer card page (MyCarareaActivity) two ways: from a feed row's head and from the my
 * page's own-posts entry. It checks the page's title, header, post count and posts, then edits the
 * company page with a new logo. posts polls the count text. nextPage scrolls the posts to their
 * end and calls the list's own scroll listener so the next page is asked for, then waits for the
 * loading footer to go. The second test seeds eleven posts per dealer so that a further page
 * exists, and loads it with calls failing.
 */
package com.dorlerex.chexunshi;

import static com.dorlerex.chexunshi.DealerSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorlerex.chexunshi.cararea.CarareaDetailActivity;
import com.dorlerex.chexunshi.carareamy.MyCarareaActivity;
import com.dorlerex.chexunshi.carareamy.MyEditCarareaActivity;
import com.dorlerex.chexunshi.loginapply.MainActivity;
import com.dorlerex.chexunshi.my.UseHelpActivity;
import com.dorlerex.service.UrlMgr;
import com.google.gson.JsonObject;

import android.widget.AbsListView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;

import host.Device;

/** A dealer's card and own feed, and the company page edited. */
public class MyFeedTest extends AppTest {

    /** Lets the page load its posts till their count shows the text. */
    private void posts(String count) {
        // Polls up to 15 s, then asserts, so a timeout fails showing the text that was there.
        device.runUntil(() -> count.equals(text(R.id.activity_mycararea_dynamictextview)), 15000);
        assertEquals(count, text(R.id.activity_mycararea_dynamictextview));
    }

    @Test
    public void dealerCardShowsTheirPostsAndOwnCompanyPageIsEdited() {
        FeedTest.dealersPosted();
        // A second live post of company 3 (Type 4) brings its card's count to 2.
        insert("snsInfos", "UserId", "3", "CompanyId", "3", "Type", "4", "Content", "新店开业", "Status", "1");
        // Two customers of company 1, only one with LastFollowAt; the 50% follow figure below is
        // checked against them.
        insert("customers", "CompanyId", "1", "Name", "张三", "LastFollowAt", "2024-01-01");
        insert("customers", "CompanyId", "1", "Name", "李四");
        FeedTest.commentOn(Device.backend.store.first("snsInfos", "Content", "求购黑色速腾"));
        LoginTest.logIn(this, "13800000001", "123456");

        // another dealer's card, from the feed
        openMore(this, R.string.menu_cararea);
        ListView l = list(R.id.fragment_cararea_relativelayout);
        awaitRows(this, l);
        // Row 0's head opens its poster's card; the header checks show it is the Shanghai dealer.
        tap(shownRow(l, 0).findViewById(R.id.adapter_cararealist_headlayout));
        MyCarareaActivity card = await(MyCarareaActivity.class);
        posts("圈内动态(2)");
        // Both live company 3 posts are listed; the Status 0 one from dealersPosted is not counted
        // in the 2.
        String posts = rows((ListView) view(R.id.id_stickynavlayout_innerscrollview));
        assertTrue(posts, posts.contains("新店开业") && posts.contains("出售白色朗逸"));
        assertEquals("车商名片", card.navigationBar.titleText.getText().toString());
        assertEquals("周经理", text(R.id.view_mycarareahead_nametextview));
        assertEquals("申城汽车", text(R.id.view_mycarareahead_companynametextview));
        card.finish();
        await(MainActivity.class);

        // the own page, from "my": its posts, and the company page edited with a new logo
        ActiveManageTest.openMy(this);
        click(R.id.fragment_my_publishrelativelayout);
        MyCarareaActivity own = await(MyCarareaActivity.class);
        // The own page counts only company 1's single post.
        posts("圈内动态(1)");
        assertEquals("我的圈子", own.navigationBar.titleText.getText().toString());
        // a commenter's card opened over it and closed: the own page's menu still opens help
        clickItem(this, (ListView) view(R.id.id_stickynavlayout_innerscrollview), "求购黑色速腾");
        await(CarareaDetailActivity.class);
        ListView comments = list(R.id.activity_cararea_detail_list);
        awaitRows(this, comments, "我有一台");
        // The fixture comment sits at position 2; its head image opens the commenter's card,
        // counting company 3's two posts.
        tap(shownRow(comments, 2).findViewById(R.id.adapter_carareadetailcomment_headimg));
        await(MyCarareaActivity.class);
        posts("圈内动态(2)");
        top().finish();
        await(CarareaDetailActivity.class).finish();
        // Both pages above are finished, so the wait is until the own page is on top again before
        // its menu is used.
        device.runUntil(() -> top() == own, 15000);
        navRight();
        popupItem(this, R.id.view_cararea_popuwindow_popudowlist, "帮助");
        await(UseHelpActivity.class).finish();
        await(MyCarareaActivity.class);
        click(R.id.activity_mycararea_companytextview);
        // The company tab's figures: team size, follow ratio, count of customers created and
        // region.
        assertEquals("2人", text(R.id.fragment_my_cararea_company_saleteamtext));
        assertEquals("50%", text(R.id.fragment_my_cararea_company_follownumtext));
        assertEquals("2次", text(R.id.fragment_my_cararea_company_createnumtext));
        assertEquals("湖北省武汉市", text(R.id.fragment_my_cararea_company_regiontext));
        click(R.id.fragment_my_cararea_company_changeedittext);
        await(MyEditCarareaActivity.class);
        assertEquals("027-80000000", text(R.id.activity_my_edit_cararea_servicenumedittext));
        type(R.id.activity_my_edit_cararea_servicenumedittext, "027-88888888");
        type(R.id.activity_my_edit_cararea_companyintroduceedittext, "授权经销");
        // Gallery access is allowed before the logo picker opens; answerPicker returns logo.png to
        // it.
        allowGallery();
        click(R.id.activity_my_edit_logoimageview);
        tap(view(R.id.select_a_photo_tv));
        answerPicker("logo.png");
        // Saving waits for the upload row and a further 500 ms, so the save uses the uploaded key.
        device.runUntil(() -> !Device.backend.store.table("uploads").isEmpty(), 15000);
        device.run(500);
        clickFor(this, view(R.id.activity_my_edit_savebtn), "修改成功");
        await(MyCarareaActivity.class);
        device.run(1500);
        JsonObject company = Device.backend.store.byId("companies", "1");
        String key = Device.backend.store.table("uploads").get(0).get("Key").getAsString();
        // The company's FaceUrl is the upload server followed by the upload's Key.
        assertEquals(UrlMgr.Server_upload + key, company.get("FaceUrl").getAsString());
        assertEquals("授权经销", text(R.id.fragment_my_cararea_company_companyintroducetext));
        assertEquals("027-88888888", text(R.id.fragment_my_cararea_company_servicenumtext));
    }

    /** Scrolls the page's posts to their end, where the next page is asked for, and waits for its footer to go. */
    private void nextPage(ListView posts) {
        // Selecting the last item puts the list at its end.
        posts.setSelection(posts.getCount() - 1);
        device.run(500);
        // The listener is read from AbsListView's private field mOnScrollListener. Setting the
        // state to SCROLL_STATE_IDLE is what makes the paging code see the end and ask for more.
        AbsListView.OnScrollListener paging = ReflectionHelpers.getField(posts, "mOnScrollListener");
        paging.onScrollStateChanged(posts, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The footer must be removed within 5 s, even when the page call fails.
        device.runUntil(() -> posts.getFooterViewsCount() == 0, 5000);
        assertEquals(0, posts.getFooterViewsCount());
    }

    @Test
    public void failedCardCallsEndTheirLoading() throws IOException {
        FeedTest.dealersPosted();
        // Ten more posts each gives company 1 and company 3 eleven live posts apiece.
        for (int i = 0; i < 10; i++) {
            insert("snsInfos", "UserId", "1", "CompanyId", "1", "Type", "2", "Content", "求购" + i, "Pics", "", "Status", "1");
            insert("snsInfos", "UserId", "3", "CompanyId", "3", "Type", "1", "Content", "车源" + i, "Pics", "", "Status", "1");
        }
        LoginTest.logIn(this, "13800000001", "123456");
        openMore(this, R.string.menu_cararea);
        ListView l = list(R.id.fragment_cararea_relativelayout);
        // 车源9 showing means the feed has loaded the newly seeded posts.
        awaitRows(this, l, "车源9");
        tap(shownRow(l, 0).findViewById(R.id.adapter_cararealist_headlayout));
        await(MyCarareaActivity.class);
        posts("圈内动态(11)");
        // The other dealer's next page is loaded with failing calls.
        grpcFailing(() -> nextPage(view(R.id.id_stickynavlayout_innerscrollview)));
        top().finish();
        await(MainActivity.class);

        ActiveManageTest.openMy(this);
        click(R.id.fragment_my_publishrelativelayout);
        await(MyCarareaActivity.class);
        posts("圈内动态(11)");
        // On the own page, both the next page and a fresh open under failure must end their
        // loading.
        grpcFailing(() -> {
            nextPage(view(R.id.id_stickynavlayout_innerscrollview));
            top().finish();
            await(MainActivity.class);
            click(R.id.fragment_my_publishrelativelayout);
            await(MyCarareaActivity.class);
            answered(R.id.frame_progresslayout);
        });
    }
}
