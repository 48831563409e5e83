package com.dorlerex.chexunshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorlerex.chexunshi.loginapply.MainActivity;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import host.Device;

/**
 * The full-payment and loan calculators, pages of the stand-in that compute in the page; the
 * share takes the page's summary.
 */
public class CalculatorTest extends AppTest {

    /**
     * Reads the whole body as UTF-8: the "\A" delimiter matches only the start of input, so next()
     * returns everything as one token.
     */
    static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }

    @Test
    public void calculatorPagesOpenFromTheMenuAndShareTheirSummary() throws Exception {
        // the calculator is offered to companies of type 0
        Device.backend.store.byId("companies", "1").addProperty("Type", "0");
        LoginTest.logIn(this, "13800000002", "123456");
        menu(R.id.fragment_mainmenu_calculationlinearlayout);
        assertEquals("购车计算", text(MainActivity.title));
        device.run(500);
        menu(R.id.fragment_mainmenu_marketinglinearlayout);
        GridView menu = (GridView) popup().findViewById(R.id.menu_popupwindow_gridview);
        assertEquals("计算器", menu.getAdapter().getItem(0));
        pick(menu, 0);
        device.run(500);
        assertEquals("购车计算", text(MainActivity.title));
        ShadowWebView full = Shadows.shadowOf((WebView) view(R.id.fragment_fullpayment_web));
        // The URL carries a token query parameter; fetching it confirms the page defines
        // getSummary, the function the share calls later.
        assertTrue(full.getLastLoadedUrl().contains("/help/calculator-full.html?token="));
        assertTrue(get(full.getLastLoadedUrl()).contains("function getSummary()"));

        click(R.id.fragment_calculation_loantextview);
        ShadowWebView loan = Shadows.shadowOf((WebView) view(R.id.fragment_loan_web));
        String page = get(loan.getLastLoadedUrl());
        assertTrue(page.contains("<input id=\"rate\" value=\"4.75\">"));

        // The tap makes the app evaluate getSummary() in the loan page.
        tap(MainActivity.messageImage);
        assertEquals("javascript:getSummary()", loan.getLastEvaluatedJavascript());
        // what the page answers for its first figures: 100000 at 30% down over 3 years at 4.75%
        loan.getLastEvaluatedJavascriptCallback().onReceiveValue(
                "\"车价：100000元\\n首付：30000元\\n月供：2090元（3年）\\n总利息：5244元\"");
        // The shared text comes inside the chooser's EXTRA_INTENT; the callback delivered a JSON
        // string literal with escaped newlines, and the shared text holds real newlines.
        Intent chooser = Shadows.shadowOf(top()).peekNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("车价：100000元\n首付：30000元\n月供：2090元（3年）\n总利息：5244元",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
