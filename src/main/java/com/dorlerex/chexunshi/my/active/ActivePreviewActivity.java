/*
 * Shows a web page preview of one activity, passed in through the "item" extra, inside a WebView.
 * The page is loaded from UrlMgr.Server with the activity's Id as a query parameter. A right
 * navigation button opens EditTestDriverActivity with the same item. When that editor returns its
 * RESULT_CODE, this preview finishes too. The static previewActivity field gives other code a
 * reference to the most recently created instance.
 */
package com.dorlerex.chexunshi.my.active;

import android.app.Activity;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.pelsanex.toolkit.Lg;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.service.UrlMgr;
import com.dorlerex.service.response.ActivityListResponse;

public class ActivePreviewActivity extends NActivity {

    private WebView mWeb;
    private Intent intent;
    public static Activity previewActivity;
    private ActivityListResponse.Data data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activepreview);
        // Set on every create, so it always points at the latest preview instance.
        previewActivity = this;
        navigationBar.setRightIcon(null, null, getResources().getDrawable(R.drawable.cartype_editicon), null);
        navigationBar.displayRightButton();
    }

    @Override
    protected void initComp() {
        mWeb = (WebView) findViewById(R.id.activity_activepreview_web);
        intent = getIntent();
        // The "item" extra is required, because data.Id is read a few lines below.
        data = (ActivityListResponse.Data) intent.getSerializableExtra("item");

        navigationBar.setTitle("活动预览");

        WebSettings settings = mWeb.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("utf-8");
        // For example, Id 7 gives the URL Server + "/help/activity_sign.html?id=7".
        mWeb.loadUrl(UrlMgr.Server + "/help/activity_sign.html" + "?id=" + data.Id);

        mWeb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Every link the page navigates to is loaded in this same WebView instead of being
                // handed to another app; returning true marks the URL as handled.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // the default handling cancels the load on an invalid certificate
                super.onReceivedSslError(view, handler, error);
                // Logs the SslError primary error code after the default handling runs.
                Lg.print("getPrimaryError", error.getPrimaryError() + "=====");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initListener() {
        navigationBar.rightBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The same Data object shown in the preview is passed on, so the editor starts
                // from this activity's values.
                Intent intent = new Intent(getActivity(), EditTestDriverActivity.class);
                intent.putExtra("item", data);
                startActivityForResult(intent, EditTestDriverActivity.REQUEST_CODE);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result from the editor carrying EditTestDriverActivity.RESULT_CODE closes this
        // screen; any other result leaves it open.
        if (requestCode == EditTestDriverActivity.REQUEST_CODE) {
            if (resultCode == EditTestDriverActivity.RESULT_CODE) {
                finish();
            }
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super.onTouchEvent is called only so its result can be logged. The method always returns
        // false, so the activity reports every touch as not consumed.
        Log.d("touchevent", "touchevent" + super.onTouchEvent(event));
        return false;
    }

    @Override
    protected void initData() {

    }


}
