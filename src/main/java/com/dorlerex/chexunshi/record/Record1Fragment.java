/*
 * Shows one report page in a WebView and saves a picture of it once the page has loaded. initComp
 * binds the view, then initData sets it up and loads UrlMgr.Server plus the DataDisplay path of
 * the report at index position, followed by the token as a query parameter. The report comes from
 * autologinResponse or loginResponse, as AppModel.isAutoLogin chooses. Each finished page
 * schedules getSnapshot on the activity's handler one second later, and its result lands in
 * bitmap.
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

public class Record1Fragment extends NFragment {
	public WebView mWeb;
	/**
	 * Index into the chosen response's reports list; only initData reads it, so it must be set
	 * before that runs.
	 */
	public int position = 0;
	public Bitmap bitmap = null;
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
				// The one-second delay gives the page time to render before capture, and every
				// finished page, including followed links, triggers a new capture.
				activity.h.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						
						bitmap=getSnapshot(mWeb);
				}
				}, 1000);
			}
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Defers to the default handling, which cancels the load on a certificate error.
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
		
		Picture snapShot = webView.capturePicture();
		 
		

		int width = snapShot.getWidth();
		int height = snapShot.getHeight();
		// A page that has not laid out yet reports zero width or height; then no bitmap is made
		// and null is returned.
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
				FileOutputStream fos = new FileOutputStream(picturePath);
				// PNG is lossless, so the quality value 70 does not change the output.
				bitmapshot.compress(Bitmap.CompressFormat.PNG, 70, fos);
				fos.close();
				return bitmapshot;
				
			} catch (Exception ex) {
				// When writing fails, bitmapshot still holds the drawn image, but null is returned
				// and bitmap becomes null.
				Log.e(TAG, ex.getMessage());
			}
		}
		return null;
      }
}
