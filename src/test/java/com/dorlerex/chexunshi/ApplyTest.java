package com.dorlerex.chexunshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorlerex.chexunshi.loginapply.ApplyAddActivity;
import com.dorlerex.chexunshi.loginapply.LoadingActivity;
import com.dorlerex.chexunshi.loginapply.LoginActivity;
import com.dorlerex.chexunshi.loginapply.WaitReviewActivity;

import android.graphics.BitmapFactory;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.List;

import cn.pelsanex.toolkit.CacheUtil;
import host.Device;

/** Apply for a company account. */
public class ApplyTest extends AppTest {

    private void toApplyPage() {
        CacheUtil.saveObject("version", "1.0");
        device.launch(LoadingActivity.class);
        await(LoginActivity.class);
        click(R.id.activity_login_applyaddlinearlayout);
    }

    /**
     * Waits up to 5 seconds for the first verifyCodes record, then 300 ms more for the app to
     * handle the answer; it returns the last record's Code, so after repeated sends the newest
     * code wins.
     */
    private String sendCode(String mobile) {
        type(R.id.component_applyadd_phonenumedittext, mobile);
        click(R.id.component_applyadd_textview);
        device.runUntil(() -> !Device.backend.store.table("verifyCodes").isEmpty(), 5000);
        device.run(300);
        List<JsonObject> codes = Device.backend.store.table("verifyCodes");
        return codes.get(codes.size() - 1).get("Code").getAsString();
    }

    @Test
    public void applicationWaitsForReviewWithItsLicence() throws Exception {
        toApplyPage();
        // The code the backend issued goes into the code field before Next, so this step passes
        // the code check.
        type(R.id.component_applyadd_edittext, sendCode("13900000001"));
        click(R.id.component_applyadd_nextbutton);
        await(ApplyAddActivity.class);
        // The phone number checked on the first page is carried over into the contact phone field
        // of the form.
        assertEquals("13900000001", text(R.id.activity_applyadd_contactphoneedittext));
        type(R.id.activity_applyadd_companyedittext, "武昌新车行");
        type(R.id.activity_applyadd_nameedittext, "赵先生");
        type(R.id.activity_applyadd_emailedittext, "zhao@example.com");
        type(R.id.activity_applyadd_recommendedittext, "100001");
        // The camera permission is granted before the photo menu is opened; answerPicker then
        // waits for the app's ACTION_GET_CONTENT request.
        allowGallery();
        click(R.id.footview_applyadd_picimageview);
        click(R.id.select_a_photo_tv);
        // the licence, picked in the system's picker
        answerPicker("licence.png");
        click(R.id.footview_applyadd_commitbutton);
        await(WaitReviewActivity.class);

        JsonObject p = Device.backend.store.table("pendingCompanies").get(0);
        assertEquals("武昌新车行|赵先生|13900000001|13900000001|100001|0",
                String.join("|", get(p, "Name"), get(p, "ContactName"), get(p, "ContactPhone"), get(p, "ApplyPhone"),
                        get(p, "Referee"), get(p, "Status")));
        // the licence picture went with the application, kept where its path points
        byte[] sent = Device.backend.store.files.get(get(p, "LicenseImagePath").replaceAll(".*/files/", ""));
        // The width 40 matches the 40 by 30 bitmap that answerPicker writes, so the stored bytes
        // are that picture. The store's key is the path with everything up to "/files/" removed,
        // e.g. ".../files/a.png" becomes "a.png".
        assertEquals(40, BitmapFactory.decodeByteArray(sent, 0, sent.length).getWidth());

        click(R.id.activity_waitreview_button);
        await(LoginActivity.class);
        // back on the login page of the two
        assertEquals(View.VISIBLE, view(R.id.activity_login_loginview).getVisibility());
    }

    @Test
    public void applyMistakesShowTheMessages() {
        toApplyPage();
        // A seven-digit number is rejected first, before any code is sent.
        type(R.id.component_applyadd_phonenumedittext, "1390000");
        tap(view(R.id.component_applyadd_nextbutton));
        assertEquals(top().getString(R.string.phoneverity_toast), toast());
        String code = sendCode("13900000001");
        tap(view(R.id.component_applyadd_nextbutton));
        assertEquals(top().getString(R.string.code_toast), toast());
        // The wrong code is picked to differ from the real one: 111111 when the issued code is
        // 000000, otherwise 000000.
        type(R.id.component_applyadd_edittext, code.equals("000000") ? "111111" : "000000");
        tap(view(R.id.component_applyadd_nextbutton));
        assertEquals(top().getString(R.string.codeversity_toast), toast());
        type(R.id.component_applyadd_edittext, code);
        click(R.id.component_applyadd_nextbutton);
        await(ApplyAddActivity.class);
        // Submitting the empty form stops at the company name check, the first of the form's
        // checks.
        tap(view(R.id.footview_applyadd_commitbutton));
        assertEquals(top().getString(R.string.company_noempty), toast());
        type(R.id.activity_applyadd_companyedittext, "武昌新车行");
        type(R.id.activity_applyadd_nameedittext, "赵先生");
        type(R.id.activity_applyadd_emailedittext, "zhao");
        tap(view(R.id.footview_applyadd_commitbutton));
        assertEquals("请输入有效邮箱地址", toast());
        type(R.id.activity_applyadd_emailedittext, "zhao@example.com");
        tap(view(R.id.footview_applyadd_commitbutton));
        assertEquals(top().getString(R.string.input_pic), toast());
        // After every rejected step no pending company has been recorded.
        assertTrue(Device.backend.store.table("pendingCompanies").isEmpty());
    }
}
