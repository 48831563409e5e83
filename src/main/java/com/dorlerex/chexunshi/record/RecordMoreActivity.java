/*
 * Shows the extra reports page at /report/other.html in a full-screen WebView. initComp reads the
 * int extra "type" and checks the app token. With no token it starts LoadingActivity in a new task
 * and exits with a toast, leaving mWeb null; otherwise it configures the view and loads the page.
 * The page signals closing by requesting the URL "cxsapp:back". The client catches that request,
 * finishes the activity and posts message 1, so handler goes back and finishes on the main thread.
 * onDestroy clears the view's cache and history when the view exists.
 */
package com.dorlerex.chexunshi.record;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.pelsanex.toolkit.Lg;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.service.UrlMgr;

/**
 * 统计报表更多
 */
public class RecordMoreActivity extends NActivity{

	public WebView mWeb;
	private int type;
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recordmore);
		navigationBar.hidden();
	}

	@Override
	protected void initComp() {

		intent = getIntent();
		// The default of 0 means no type parameter is sent.
		type=intent.getIntExtra("type", 0);
		if(isEmpty(AppModel.getInstance().token)){
			Intent intent=new Intent();
			intent.setClassName("com.dorlerex.chexunshi","com.dorlerex.chexunshi.loginapply.LoadingActivity");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			exitAppWithToast();
			return;
		}else{
			mWeb = (WebView) findViewById(R.id.activity_recordmore_web);
			WebSettings websettings = mWeb.getSettings();
			// 设置支持JavaScript脚本
			websettings.setJavaScriptEnabled(true);
			// 将图片调整到适合WebVIew的大小
			websettings.setUseWideViewPort(true);
			// 缩放至屏幕的大小
			websettings.setLoadWithOverviewMode(true);
			websettings.setDefaultTextEncodingName("utf-8");
			// For type 3 the URL becomes Server + "/report/other.html?token=" + token + "&type=3";
			// type 0 leaves out the type parameter.
			if (type!=0) {
				mWeb.loadUrl(UrlMgr.Server
						+ "/report/other.html?token="+AppModel.getInstance().token+"&type="+type);
			}else {
				mWeb.loadUrl(UrlMgr.Server
						+ "/report/other.html?token="+AppModel.getInstance().token);
			}
			
			
			// 设置点开新的网页还在当前界面显示
			mWeb.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);
					return true;
				}
				@SuppressLint("NewApi")
				@Override
				public WebResourceResponse shouldInterceptRequest(WebView view,
						String url) {
					// WebView calls this off the UI thread for every resource request, so only the
					// URL check and message posting happen here.
					Lg.print("recordmoreactivity==", ""+url);
					if (url.equals("cxsapp:back")) {
						finish();
						// WebView calls such as goBack need the UI thread, so the rest of the back
						// step is passed to handler.
						handler.sendEmptyMessage(1);
					}
					return super.shouldInterceptRequest(view, url);
				}
				@Override
				public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
					super.onReceivedSslError(view, handler, error);
				}
			});
		}
		
		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mWeb is set by initComp; when it returned early for a missing token, mWeb is null and
		// is skipped here.
		if (mWeb != null) {
			mWeb.clearCache(true);
			mWeb.clearHistory();
			mWeb.goBack();
		}
	}
	

	@Override
	protected void initData() {
		
	}

	@Override
	protected void initListener() {
		
	}
	
	/**
	 * Created at field initialization, so it is bound to the thread that builds the activity, the
	 * main thread.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only message 1 is acted on; it comes from the "cxsapp:back" request.
			if(msg.what==1){
				mWeb.goBack();
				finish();
			}
		};
	};

}
