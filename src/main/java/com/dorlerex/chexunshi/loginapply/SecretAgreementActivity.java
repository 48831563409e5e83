/*
 * Shows the server's privacy page in a WebView. onCreate sets the layout and a fixed title,
 * initComp enables JavaScript, keeps the default cache mode and loads /help/privacy.html under
 * UrlMgr.Server, and onDestroy destroys the WebView.
 */
package com.dorlerex.chexunshi.loginapply;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.service.UrlMgr;

public class SecretAgreementActivity extends NActivity {

    /**
     * Created from the layout in initComp, loaded there, and destroyed in onDestroy.
     */
    private WebView mWebview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secretagreement);
        navigationBar.setTitle("隐私策略");
    }

    @Override
    protected void initComp() {
        mWebview = (WebView) findViewById(R.id.activity_secretagreement_webview);
        // Set support Javascript
        mWebview.getSettings().setJavaScriptEnabled(true);
        // Set the browser cache mode
        mWebview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // Set the address to display
        mWebview.loadUrl(UrlMgr.Server + "/help/privacy.html");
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
        // Releases the WebView and its loaded page when the activity ends.
        mWebview.destroy();
    }

}
