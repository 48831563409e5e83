/*
 * Shows the help page at UrlMgr.Server + "/help" in a JavaScript-enabled WebView, keeps link
 * navigation inside that view, and offers rows that open the product-help and charge-standard
 * screens. When the page requests the cxsapp:back URL, the request hook posts message 1 to a
 * main-thread handler, which steps the WebView back and closes the activity.
 */
package com.dorlerex.chexunshi.my;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.service.UrlMgr;

/*
 * 使用帮助 Activiyt
 */
public class UseHelpActivity extends NActivity {

	private RelativeLayout mProductusehelprelativelayout;
	private RelativeLayout mChargestandardrelativelayout;
	public WebView mWeb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usehelp);
		navigationBar.setTitle("使用帮助");
		// With the navigation bar hidden, the page's cxsapp:back link serves as the in-page way
		// out.
		navigationBar.hidden();
	}

	@Override
	protected void initComp() {
		mProductusehelprelativelayout = (RelativeLayout) findViewById(R.id.activity_usehelp_productusehelprelativelayout);
		mChargestandardrelativelayout = (RelativeLayout) findViewById(R.id.activity_usehelp_chargestandardrelativelayout);
		mWeb = (WebView) findViewById(R.id.activity_usehelp_web);
		mWeb.getSettings().setJavaScriptEnabled(true);
		mWeb.loadUrl(UrlMgr.Server + "/help");
		mWeb.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps every clicked link inside this
                // WebView.
                view.loadUrl(url);
				return true;
			}

			@SuppressLint("NewApi")
			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
				System.out.println(url);
				// shouldInterceptRequest runs off the UI thread, so closing is handed to the
				// handler instead of done here; the request itself still goes on to default
				// handling.
				if (url.equals("cxsapp:back")) {
					handler.sendEmptyMessage(1);
				}
				return super.shouldInterceptRequest(view, url);
			}
		});
	}

	/**
	 * Created in a field initializer on the UI thread, so its messages run on that thread, where
	 * the WebView and finish may be used.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				mWeb.goBack();
				finish();
			}
		}
	};

	@Override
	protected void initListener() {
		mProductusehelprelativelayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pushActivity(ProductHelpActivity.class, false);
			}
		});
		mChargestandardrelativelayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pushActivity(ChargeStandardActivity.class, false);
			}
		});
	}

	@Override
	protected void initData() {

	}
}
