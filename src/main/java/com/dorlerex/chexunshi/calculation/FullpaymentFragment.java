/*
 * Shows the server's full-payment calculator page in a WebView and lets the host activity share
 * the page's summary. initComp sets the WebView and loads the page; initListener and loadurl both
 * use that WebView, so initComp must run first. loadurl runs the page's getSummary script, cleans
 * up the returned text and stores it in the shared AppModel. It then passes that text to the host
 * activity's showShare, which requires the activity to be an NActivity.
 */
package com.dorlerex.chexunshi.calculation;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.pelsanex.toolkit.Lg;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.NFragment;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.service.UrlMgr;

@SuppressLint({"NewApi","JavascriptInterface"})
public class FullpaymentFragment extends NFragment {
	private WebView mWeb;
	

	@Override
	protected void initComp() {
		mWeb = (WebView) findViewById(R.id.fragment_fullpayment_web);
		WebSettings webSettings = mWeb.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setDefaultTextEncodingName("utf-8");
		webSettings.setAppCacheEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings
				.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// The current login token from AppModel is appended as a query parameter, so the page
		// loads for the signed-in user.
		mWeb.loadUrl(UrlMgr.Server + "/help/calculator-full.html?token="+ AppModel.getInstance().token);
		
		mWeb.setWebViewClient(new WebViewClient() {
			// Every link is loaded back into this same WebView, and returning true stops the
			// system from handling the URL itself.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initListener() {
		mWeb.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //隐藏键盘
            	if(event.getAction()==MotionEvent.ACTION_MOVE){
            		closeSoftInput();
            	}
				// Returning false lets the WebView still receive the touch, so scrolling keeps
				// working while the keyboard is hidden on drag.
				return false;
            }
        });
	}
	
	
	public void loadurl(){
		// evaluateJavascript exists only from API 19 on, which is why the NewApi lint warning is
		// suppressed on the class.
		mWeb.evaluateJavascript("javascript:getSummary()", new ValueCallback<String>() {
			@Override
			public void onReceiveValue(String value) {
				AppModel.getInstance().mShareContent=value;
				// The callback receives a JSON-encoded string: for example, "\"Total: 10\\nTax:
				// 1\"" loses all its quotes and then has its escaped \n turned into real line
				// breaks, giving "Total: 10" and "Tax: 1" on two lines.
				AppModel.getInstance().mShareContent=AppModel.getInstance().mShareContent.replace("\"", "");
				AppModel.getInstance().mShareContent=AppModel.getInstance().mShareContent.replace("\\n", "\n");
				Lg.print("sharecontent", AppModel.getInstance().mShareContent);
				((NActivity)activity).showShare(AppModel.getInstance().mShareContent);
			}
		});
	}

	@Override
	protected int create() {
		return R.layout.fragment_fullpayment;
	}
}
