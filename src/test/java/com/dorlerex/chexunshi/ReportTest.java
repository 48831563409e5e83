/*
 * Seeds customers and tasks through TodayTest's helpers, logs in as the manager, and checks the
 * daily report's six counts. It also checks the ranking pager and the addresses the summary cards
 * load. cardUrl opens a card's RecordMoreActivity, reads the last URL its WebView loaded and goes
 * back to MainActivity. The returned URL is checked by its type parameter, and the defeat page's
 * HTML is fetched through CalculatorTest.get.
 */
package com.dorlerex.chexunshi;

import static com.dorlerex.chexunshi.TodayTest.at;
import static com.dorlerex.chexunshi.TodayTest.customer;
import static com.dorlerex.chexunshi.TodayTest.done;
import static com.dorlerex.chexunshi.TodayTest.task;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorlerex.chexunshi.loginapply.MainActivity;
import com.dorlerex.chexunshi.record.RecordMoreActivity;
import com.google.gson.JsonObject;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Shadows;

/** The daily report of the manager's team, the ranking and the further report page. */
public class ReportTest extends AppTest {

    @Test
    public void dailyReportCountsTheTeamsWorkAndRanksItsMembers() throws Exception {
        // Three customers get today's creation time; 赵六's CreatedAt is moved to at(-1), keeping it
        // out of today's count of 3.
        JsonObject zhang = customer("张三", 2, "A");
        customer("李四", 2, "B");
        JsonObject wang = customer("王五", 1, "C");
        customer("赵六", 1, "N").addProperty("CreatedAt", at(-1));
        // Four done tasks give the follow, booking, delivery and defeat counts checked below; the
        // task for 04 is left undone.
        done(task(zhang, "11", 0), "11", 0);
        done(task(wang, "12", 0), "12", 0);
        done(task(zhang, "16", 0), "16", 0);
        done(task(wang, "17", 0), "17", 0);
        task(zhang, "04", 0);
        // One sign row for user 2 makes the sign count 1.
        insert("signs", "UserId", "2", "Type", "1");

        LoginTest.logIn(this, "13800000001", "123456");
        // the title bar's 更多 is the button that opens the further report
        assertEquals(R.mipmap.record_more_icon, Shadows.shadowOf(MainActivity.messageImage.getDrawable()).getCreatedFromResId());
        // The report loads asynchronously, so polling waits for the created count to reach 3.
        device.runUntil(() -> text(R.id.fragment_recordnew1_creatnumtext).equals("3"), 15000);
        assertEquals("3", text(R.id.fragment_recordnew1_creatnumtext));
        assertEquals("2", text(R.id.fragment_recordnew1_follownumtext));
        assertEquals("1", text(R.id.fragment_recordnew1_ordernumtext));
        assertEquals("1", text(R.id.fragment_recordnew1_crossnumtext));
        assertEquals("1", text(R.id.fragment_recordnew1_defeatnumtext));
        assertEquals("1", text(R.id.fragment_recordnew1_signnumtext));

        // ranking of today's new customers: 李顾问 2 in the centre, 王经理 1 beside
        ViewPager rank = view(R.id.fragment_recordnew1_rankviewpager);
        device.runUntil(() -> rank.getAdapter() != null, 15000);
        // instantiateItem builds page 0 directly, so its views can be read without laying out the
        // pager.
        View page = (View) rank.getAdapter().instantiateItem(rank, 0);
        assertEquals("李顾问", text(page.findViewById(R.id.adapter_record_rankitem_namecentertext)));
        assertEquals("2", text(page.findViewById(R.id.adapter_record_rankitem_numcentertext)));
        assertEquals("王经理", text(page.findViewById(R.id.adapter_record_rankitem_namelefttext)));
        // The right arrow moves the pager from page 0 to 1.
        click(R.id.fragment_recordnew1_rankright);
        assertEquals(1, rank.getCurrentItem());

        String url = cardUrl(R.id.fragment_recordnew1_defeatnumlayout);
        assertTrue(url, url.endsWith("&type=7"));
        String html = CalculatorTest.get(url);
        // The defeat page marks its own row with class on and lists the follow count of 2 next to
        // it.
        assertTrue(html, html.contains("<tr class=\"on\"><td>战败</td><td>1</td>"));
        assertTrue(html, html.contains("<td>跟进</td><td>2</td>"));
        // booking and delivery open their own lists
        url = cardUrl(R.id.fragment_recordnew1_ordernumlayout);
        assertTrue(url, url.endsWith("&type=3"));
        url = cardUrl(R.id.fragment_recordnew1_crossnumlayout);
        assertTrue(url, url.endsWith("&type=4"));
    }

    /** Taps the summary card, returns the address its detail list loads, and goes back. */
    private String cardUrl(int card) {
        click(card);
        RecordMoreActivity more = await(RecordMoreActivity.class);
        // Reading the WebView's last loaded URL through its shadow gives the address without
        // rendering the page.
        String url = Shadows.shadowOf((WebView) more.findViewById(R.id.activity_recordmore_web)).getLastLoadedUrl();
        more.finish();
        await(MainActivity.class);
        return url;
    }
}
