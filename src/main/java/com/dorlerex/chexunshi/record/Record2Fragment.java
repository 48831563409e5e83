/*
 * Displays a report page in a WebView and captures it to a bitmap after loading. initComp finds
 * the view in fragment_companyrecord, then initData enables JavaScript and wide-viewport scaling.
 * It then loads UrlMgr.Server, followed by the DataDisplay path of reports entry position and
 * "?token=" with the current token. The report list comes from autologinResponse when
 * AppModel.isAutoLogin is set and from loginResponse otherwise. When a page finishes, a task
 * posted one second later on activity.h calls getSnapshot and stores its result in bitmap.
 */
package com.dorlerex.chexunshi.record;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.net.http.SslError;
import android.os.Environment;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorlerex.chexunshi.NFragment;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.service.UrlMgr;

import java.io.FileOutputStream;

public class Record2Fragment extends NFragment {
    public WebView mWeb;
    /**
     * Must be a valid index into the active reports list when initData runs, or get throws
     * IndexOutOfBoundsException.
     */
    public int position = 0;
    public Bitmap bitmap = null;
    /**
     * Last bitmap drawn by getSnapshot, kept even when saving it to a file fails.
     */
    public Bitmap bitmapshot = null;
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
            mWeb.loadUrl(UrlMgr.Server
                    + AppModel.getInstance().loginResponse.reports
                    .get(position).DataDisplay
                    + "?token=" + AppModel.getInstance().token);
        }
        // 设置点开新的网页还在当前界面显示
        mWeb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs on the activity's handler after 1000 ms, so capture happens after the page
                // has had time to render.
                activity.h.postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        bitmap=getSnapshot(mWeb);
                    }
                }, 1000);
            }
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Default handling cancels the load when the certificate is rejected.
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
    @SuppressWarnings("deprecation")
    public Bitmap getSnapshot(WebView webView) {

        // capturePicture records the whole document being displayed, not just the visible area, so
        // the bitmap can be taller than the screen.
        Picture snapShot = webView.capturePicture();

        int width = snapShot.getWidth();
        int height = snapShot.getHeight();
        // Zero width or height means there is nothing to draw; the method then returns null
        // without touching the file.
        if (width > 0 && height > 0) {
            bitmapshot = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            Canvas cn = new Canvas(bitmapshot);
            // 将该Picture图像画到Bitmap上
            snapShot.draw(cn);
            try {
                // 将快照图片保存到SD卡
                String picturePath = Environment.getExternalStorageDirectory()
                        .getPath()
                        + "/" + "webview_record" + ".png";
                // Writes to the external storage root under a fixed name, so each capture replaces
                // the last one.
                FileOutputStream fos = new FileOutputStream(picturePath);
                bitmapshot.compress(Bitmap.CompressFormat.PNG, 70, fos);
                fos.close();
                return bitmapshot;

            } catch (Exception ex) {
                // Any exception while opening, writing or closing the file ends up here, and the
                // method falls through to return null.
                Log.e(TAG, ex.getMessage());
            }
        }
        return null;
    }
}
