/*
 * Shows the personal report page in a WebView laid out by fragment_personalrecord. initData
 * enables JavaScript and overview scaling. It then loads UrlMgr.Server with the DataDisplay path
 * of reports entry position, taken from the autologin or regular login response as
 * AppModel.isAutoLogin selects, followed by the token query parameter. Followed links stay in the
 * same view, and no snapshot is taken.
 */
package com.dorlerex.chexunshi.record;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorlerex.chexunshi.NFragment;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.service.UrlMgr;

public class Record3Fragment extends NFragment {
    public WebView mWeb;
    /**
     * Read once by initData, so later changes do not reload the page; it must index an existing
     * report.
     */
    public int position = 0;
    @Override
    public void initComp() {
        mWeb = (WebView) findViewById(R.id.fragment_personalrecord_web);
    }

    @Override
    protected void initData() {
        WebSettings websettings = mWeb.getSettings();
        // 设置支持JavaScript脚本
        websettings.setJavaScriptEnabled(true);
        // 将图片调整到适合WebVIew的大小
        websettings.setUseWideViewPort(true);
        // 缩放至屏幕的大小
        websettings.setLoadWithOverviewMode(true);
        websettings.setDefaultTextEncodingName("utf-8");
        // A null response for the active branch makes the chain throw NullPointerException, since
        // nothing guards it.
        if(AppModel.getInstance().isAutoLogin){
            mWeb.loadUrl(UrlMgr.Server
                    + AppModel.getInstance().autologinResponse.reports
                    .get(position).DataDisplay
                    + "?token=" + AppModel.getInstance().token);
        }else{
            mWeb.loadUrl(UrlMgr.Server
                    + AppModel.getInstance().loginResponse.reports
                    .get(position).DataDisplay
                    + "?token=" + AppModel.getInstance().token);
        }
        // 设置点开新的网页还在当前界面显示
        mWeb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading the link here stops the system from handling it.
                view.loadUrl(url);
                return true;
            }
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Default handling cancels the load on a certificate error.
                super.onReceivedSslError(view, handler, error);
            }
        });

    }

    @Override
    protected int create() {
        return R.layout.fragment_personalrecord;
    }

    @Override
    protected void initListener() {
    }
}
