/*
 * Loads one report page into the WebView of fragment_companyrecord, with no snapshot step.
 * initComp finds the view, then initData sets JavaScript, wide viewport and overview mode. It
 * picks the report list from autologinResponse or loginResponse according to AppModel.isAutoLogin.
 * It then loads UrlMgr.Server plus that list's DataDisplay path at position, with the token
 * appended. Links load in place.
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

public class Record4Fragment extends NFragment {
    public WebView mWeb;
    /**
     * Index of the report to show; only initData reads it, so set it before the fragment
     * initializes its data.
     */
    public int position = 0;
    @Override
    public void initComp() {
        mWeb = (WebView) findViewById(R.id.fragment_companyrecord_web);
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
        if(AppModel.getInstance().isAutoLogin){
            mWeb.loadUrl(UrlMgr.Server
                    + AppModel.getInstance().autologinResponse.reports
                    .get(position).DataDisplay
                    + "?token=" + AppModel.getInstance().token);
        }else{
            // loginResponse and its reports list must be non-null here, since no check guards the
            // chain.
            mWeb.loadUrl(UrlMgr.Server
                    + AppModel.getInstance().loginResponse.reports
                    .get(position).DataDisplay
                    + "?token=" + AppModel.getInstance().token);
        }
        // 设置点开新的网页还在当前界面显示
        mWeb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The view loads the link itself, and returning true tells WebView the navigation
                // is already handled.
                view.loadUrl(url);
                return true;
            }
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Calls the default, which cancels loading when the certificate check fails.
                super.onReceivedSslError(view, handler, error);
            }
        });

    }

    @Override
    protected int create() {
        return R.layout.fragment_companyrecord;
    }

    @Override
    protected void initListener() {
    }
}
