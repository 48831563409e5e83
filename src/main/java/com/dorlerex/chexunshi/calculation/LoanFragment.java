/*
 * Shows the server's loan calculator page in a WebView, using the same flow as the full-payment
 * fragment. initComp configures the WebView and loads the page with the login token. initListener
 * hides the keyboard during drags, and loadurl reads the page's summary for sharing. Because
 * initListener and loadurl use the WebView created in initComp, they depend on it having run
 * first.
 */
package com.dorlerex.chexunshi.calculation;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.NFragment;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.service.UrlMgr;

@SuppressLint("NewApi")
public class LoanFragment extends NFragment {
	private WebView mWeb;


	@Override
	protected void initComp() {
		mWeb = (WebView) findViewById(R.id.fragment_loan_web);
		WebSettings webSettings = mWeb.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setDefaultTextEncodingName("utf-8");
		webSettings.setAppCacheEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings
				.setRenderPriority(WebSettings.RenderPriority.HIGH);
		mWeb.loadUrl(UrlMgr.Server + "/help/calculator-loan.html?token="+ AppModel.getInstance().token);

		// Overriding URL loading keeps every link inside this WebView instead of handing it to a
		// browser.
		mWeb.setWebViewClient(new WebViewClient() {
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
				// The touch is not consumed, so the WebView still scrolls after the keyboard is
				// closed.
				return false;
			}
		});
	}


	public void loadurl(){
		// The script's result arrives asynchronously in onReceiveValue, so the share text is only
		// ready there, not when loadurl returns.
		mWeb.evaluateJavascript("javascript:getSummary()", new ValueCallback<String>() {
			@Override
			public void onReceiveValue(String value) {
				AppModel.getInstance().mShareContent=value;
				// This strips the JSON quoting from the result, turning "\"a\\nb\"" into "a", a
				// line break and "b", before the text is stored in AppModel and shared through the
				// host NActivity.
				AppModel.getInstance().mShareContent=AppModel.getInstance().mShareContent.replace("\"", "");
				AppModel.getInstance().mShareContent=AppModel.getInstance().mShareContent.replace("\\n", "\n");
				((NActivity)activity).showShare(AppModel.getInstance().mShareContent);
			}
		});
	}

	@Override
	protected int create() {
		return R.layout.fragment_loan;
	}


}
