package com.dorlerex.chexunshi.marketing;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.service.UrlMgr;

/**
 * Shows the sign-up page of the activity named by the "activityId" extra, as customers will see
 * it once it is shared.
 */
public class MarketPreviewActivity extends NActivity {

    private WebView mWeb;
    private String activityId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marketpreview);
        navigationBar.setTitle("活动预览");
    }

    @Override
    protected void initComp() {
        activityId = getIntent().getStringExtra("activityId");
        mWeb = (WebView) findViewById(R.id.activity_marketpreview_web);
        WebSettings settings = mWeb.getSettings();
        settings.setJavaScriptEnabled(true);
        // Wide viewport with overview mode lays the page out at its own width and zooms out to fit
        // the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("utf-8");
        // Links open in this view rather than in a browser.
        mWeb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // The same page the share link points at, without the sharer's user id.
        mWeb.loadUrl(UrlMgr.Server + "/help/activity_sign.html?id=" + activityId);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView when the screen closes.
        mWeb.destroy();
    }
}
