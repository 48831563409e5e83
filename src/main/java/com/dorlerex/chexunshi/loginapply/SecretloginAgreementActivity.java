/*
 * Shows a privacy policy page in a WebView, reusing the secret-agreement layout. The host comes
 * from the system property chexunshi.web, with a built-in default host when that property is
 * unset. JavaScript is enabled, the default cache mode is kept, and the WebView is destroyed in
 * onDestroy.
 */
package com.dorlerex.chexunshi.loginapply;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;

public class SecretloginAgreementActivity extends NActivity  {

    /**
     * Bound from the shared secret-agreement layout in initComp and destroyed in onDestroy.
     */
    private WebView mWebview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secretagreement);
        navigationBar.setTitle("隐私协议");
    }

    @Override
    protected void initComp() {
        mWebview = (WebView) findViewById(R.id.activity_secretagreement_webview);
        // Set support Javascript
        mWebview.getSettings().setJavaScriptEnabled(true);
        // Set the browser cache mode
        mWebview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // Set the address to display
        mWebview.loadUrl(System.getProperty("chexunshi.web", "http://www.vendor.example") + "/private_policy.html");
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
        mWebview.destroy();
    }

}
