/*
 * Shows the server's terms page in a WebView. onCreate sets the layout and a fixed title, initComp
 * enables JavaScript, keeps the default cache mode and loads /help/terms.html under UrlMgr.Server,
 * and onDestroy releases the WebView.
 */
package com.dorlerex.chexunshi.loginapply;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.service.UrlMgr;

public class SerciveAgreementActivity extends NActivity {

    /**
     * Created from the layout in initComp, loaded there, and destroyed when the activity is
     * destroyed.
     */
    private WebView mWebview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serciveagreement);
        navigationBar.setTitle("服务条款");
    }

    @Override
    protected void initComp() {
        mWebview = (WebView) findViewById(R.id.activity_serciveagreement_webview);
        // Set support Javascript
        mWebview.getSettings().setJavaScriptEnabled(true);
        // Set the browser cache mode
        mWebview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // Set the address to display
        mWebview.loadUrl(UrlMgr.Server + "/help/terms.html");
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
        // Destroying the WebView frees its resources after the screen closes.
        mWebview.destroy();
    }

}
