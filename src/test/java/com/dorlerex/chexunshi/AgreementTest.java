/*
 * UI test that opens each agreement page from the login screen and its apply form. For each page
 * it reads the URL the WebView loaded, goes back, then fetches that URL over HTTP. It asserts the
 * response is HTML containing the page's title.
 */
package com.dorlerex.chexunshi;

import static org.junit.Assert.assertTrue;

import com.dorlerex.chexunshi.loginapply.LoadingActivity;
import com.dorlerex.chexunshi.loginapply.LoginActivity;
import com.dorlerex.chexunshi.loginapply.SafetyAgreementActivity;
import com.dorlerex.chexunshi.loginapply.SecretAgreementActivity;
import com.dorlerex.chexunshi.loginapply.SecretloginAgreementActivity;
import com.dorlerex.chexunshi.loginapply.SerciveAgreementActivity;

import android.app.Activity;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Shadows;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import cn.pelsanex.toolkit.CacheUtil;

/** The agreement pages, from the login screen and its apply page. */
public class AgreementTest extends AppTest {

    /** Opens the page from the entry, returns the text the stand-in serves at the page's address. */
    private String open(int entry, Class<? extends Activity> page, int webview) throws Exception {
        click(entry);
        await(page);
        // Robolectric's WebView shadow does not render, so the page is checked through the URL it
        // was asked to load.
        String url = Shadows.shadowOf((WebView) view(webview)).getLastLoadedUrl();
        // The test returns to login before fetching, so the next entry can be clicked.
        top().onBackPressed();
        await(LoginActivity.class);
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // The URL is part of the failure message to show which page failed.
        assertTrue(url, c.getResponseCode() == 200 && c.getContentType().startsWith("text/html"));
        try (InputStream in = c.getInputStream()) {
            // The "\A" delimiter makes Scanner return the whole stream as one token.
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }

    @Test
    public void eachAgreementPageShowsItsText() throws Exception {
        CacheUtil.saveObject("version", "1.0");
        device.launch(LoadingActivity.class);
        await(LoginActivity.class);
        assertTrue(open(R.id.component_login_agreenmenttext, SecretloginAgreementActivity.class,
                R.id.activity_secretagreement_webview).contains("车训师隐私协议"));
        // After the apply form opens, open still waits for LoginActivity after each back press, so
        // the form's three entries are reached within that same activity.
        click(R.id.activity_login_applyaddlinearlayout);
        assertTrue(open(R.id.component_applyadd_serviceagreementlayout, SerciveAgreementActivity.class,
                R.id.activity_serciveagreement_webview).contains("服务条款"));
        assertTrue(open(R.id.component_applyadd_secretagreementlayout, SecretAgreementActivity.class,
                R.id.activity_secretagreement_webview).contains("隐私策略"));
        assertTrue(open(R.id.component_applyadd_safetylayout, SafetyAgreementActivity.class,
                R.id.activity_safetyagreement_webview).contains("安全保证"));
    }
}
