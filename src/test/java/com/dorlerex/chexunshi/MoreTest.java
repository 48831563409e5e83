/*
 * Tests the more page and the notice setting and help pages, after reaching the my page through
 * ProfileTest's openMyPage. The more page covers the version check and update download, cache
 * clearing, sharing, about and feedback. Rows are put into the backend store before UI steps
 * (versions, served files), and the store is read after them (feedbacks, companies) to prove what
 * the app sent. speak hands the top activity a speech-recogniser result, so voice input is checked
 * as text added to a field. The screen must have just started the recogniser for that result to be
 * taken.
 */
package com.dorlerex.chexunshi;

import static com.dorlerex.chexunshi.ProfileTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorlerex.chexunshi.loginapply.MainActivity;
import com.dorlerex.chexunshi.more.AboutWeActivity;
import com.dorlerex.chexunshi.more.FeedBackActivity;
import com.dorlerex.chexunshi.my.ChargeStandardActivity;
import com.dorlerex.chexunshi.my.FileActivity;
import com.dorlerex.chexunshi.my.MoreActivity;
import com.dorlerex.chexunshi.my.NoticeSettingActivity;
import com.dorlerex.chexunshi.my.ProductHelpActivity;
import com.dorlerex.chexunshi.my.UseHelpActivity;
import com.dorlerex.service.UrlMgr;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Shadows;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Scanner;

import host.Device;

/** More (version, cache, share, about, feedback), the notice setting and the help pages. */
public class MoreTest extends AppTest {

    /** Speaks the words into the recogniser the screen just asked for. */
    private void speak(String words) {
        // The result carries a single-entry EXTRA_RESULTS list, from which the screen reads the
        // spoken words.
        Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(words)));
        // receiveResult answers the top activity as if the recognise-speech activity had returned
        // RESULT_OK with the words.
        Shadows.shadowOf(top()).receiveResult(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), Activity.RESULT_OK, heard);
    }

    @Test
    public void moreChecksTheVersionClearsTheCacheSharesAndSendsFeedback() throws Exception {
        // A 2 × 1048576-byte file under FileActivity.filepath makes the cache size read 2.0MB;
        // clearing must delete it and show 0.0MB.
        File download = new File(FileActivity.filepath, "old.pdf");
        download.getParentFile().mkdirs();
        Files.write(download.toPath(), new byte[2 * 1048576]);
        openMyPage(this, "13800000002");
        click(R.id.activity_main_righttextview);
        await(MoreActivity.class);
        assertEquals("邀请码：100001 2.0MB", text(R.id.fragment_my_ucodetextview) + " "
                + text(R.id.fragment_my_clearcachenumtextview));
        tap(view(R.id.fragment_my_versionupdaterelativelayout));
        // With no versions row yet, the check reports the app as up to date.
        assertEquals("当前已是最新版本", awaitToast());
        // A 1.1 version row whose Url points at the upload server turns the next check into the
        // new-version popup.
        insert("versions", "Type", "1", "IsForce", "2", "Version", "1.1", "Desc", "新增客户池",
                "Url", UrlMgr.Server_upload + "app.apk", "Status", "1");
        click(R.id.fragment_my_versionupdaterelativelayout);
        // 1.5 s lets the version call return before the popup is read.
        device.run(1500);
        View pop = popup();
        assertTrue(hasText(pop, "发现新版本(1.1)") && hasText(pop, "新增客户池"));
        tap(pop.findViewById(R.id.pop_versionupdate_ignore));
        // the update, downloaded into the app's own folder
        Device.backend.store.files.put("app.apk", new byte[4096]);
        // Install permission is granted so that the now-update path goes on to download.
        Shadows.shadowOf(top().getPackageManager()).setCanRequestPackageInstalls(true);
        click(R.id.fragment_my_versionupdaterelativelayout);
        device.run(1500);
        tap(popup().findViewById(R.id.pop_versionupdate_nowupdate));
        File apk = new File(top().getExternalFilesDir(null), "chexunshi.apk");
        // The download is polled for up to 15 s until chexunshi.apk in the app's external files
        // folder has all 4096 bytes.
        device.runUntil(() -> apk.length() == 4096, 15000);
        assertEquals(4096, apk.length());
        tap(popup().findViewById(R.id.pop_versionupdate_nowupdate));

        click(R.id.fragment_more_clearcacherelativelayout);
        // Clearing asks for confirmation first.
        confirm();
        assertEquals("清除成功", toast());
        assertEquals("0.0MB", text(R.id.fragment_my_clearcachenumtextview));
        assertTrue(!download.exists());
        tap(view(R.id.fragment_more_shareapprelativelayout));
        // Sharing starts a chooser; its EXTRA_INTENT is the share intent, whose text ends with the
        // user's invite code 100001.
        Intent share = Shadows.shadowOf(top()).peekNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/share.html?ucode=100001"));
        click(R.id.fragment_more_aboutusrelativelayout);
        await(AboutWeActivity.class);
        assertEquals("V1.0", text(R.id.activity_aboutwe_versionnumtextview));
        top().finish();
        await(MoreActivity.class);

        click(R.id.fragment_more_feedbackrelativelayout);
        await(FeedBackActivity.class);
        click(R.id.activity_feedback_savebutton);
        assertEquals(top().getString(R.string.feedback_noempty), toast());
        type(R.id.activity_feedback_noticecontentedittext, "希望增加");
        ((EditText) view(R.id.activity_feedback_noticecontentedittext)).setSelection(4); // typed: cursor at the end
        // The recogniser's words are inserted at the cursor, so 希望增加 followed by 客户导出 must be
        // stored as one text.
        tap(view(R.id.activity_feedback_noticevoiceimageview));
        speak("客户导出");
        tap(view(R.id.activity_feedback_savebutton));
        assertEquals("感谢您的反馈", awaitToast());
        await(MoreActivity.class);
        // The feedback text is stored in the field Context of the first feedbacks row.
        assertEquals("希望增加客户导出", Device.backend.store.table("feedbacks").get(0).get("Context").getAsString());
    }

    @Test
    public void managerSetsTheNoticeAndReadsTheHelpPages() throws Exception {
        // The manager's number opens the page with the notice setting.
        openMyPage(this, "13800000001");
        click(R.id.fragment_my_noticesetrelativelayout);
        await(NoticeSettingActivity.class);
        // The seeded notice is shown for editing.
        assertEquals("本月冲刺销量目标", text(R.id.activity_noticesetting_noticecontentedittext));
        navRight();
        tap(view(R.id.activity_noticesetting_noticevoiceimageview));
        speak("周六试驾日");
        tap(view(R.id.activity_noticesetting_savebutton));
        assertEquals("公告设置成功", awaitToast());
        await(MainActivity.class);
        // The saved notice is written to the company's Topic, and the my page then shows it as
        // set.
        assertEquals("周六试驾日", Device.backend.store.byId("companies", "1").get("Topic").getAsString());
        assertEquals("已设置", text(R.id.fragment_my_noticesettextview));

        click(R.id.fragment_my_usehelprelativelayout);
        String url = Shadows.shadowOf((WebView) await(UseHelpActivity.class).findViewById(R.id.activity_usehelp_web))
                .getLastLoadedUrl();
        // The help page loads UrlMgr.Server's /help.
        assertEquals(UrlMgr.Server + "/help", url);
        try (Scanner page = new Scanner(new URL(url).openStream(), "UTF-8")) {
            // The "\\A" delimiter makes next() return the whole page as one token.
            assertTrue(page.useDelimiter("\\A").next().contains("使用帮助"));
        }
        click(R.id.activity_usehelp_productusehelprelativelayout);
        await(ProductHelpActivity.class).finish();
        await(UseHelpActivity.class);
        click(R.id.activity_usehelp_chargestandardrelativelayout);
        await(ChargeStandardActivity.class);
    }
}
