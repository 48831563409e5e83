/*
 * Wraps a report WebView as a page view that loads its content once, in the constructor. The
 * context must be an NActivity, which is used to inflate component_recordwebview. dorefresh then
 * sets up the view with DOM storage, single-column layout and high render priority. It loads
 * UrlMgr.Server plus the DataDisplay path of the given report index and the token. refresh and
 * release do nothing, so the page is never reloaded.
 */
package com.dorlerex.chexunshi.record;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.chexunshi.uitls.BasePageView;
import com.dorlerex.service.UrlMgr;

public class RecordWebviewComponent extends BasePageView{

	private NActivity act;
	private View v;

	public WebView mWeb;

	public RecordWebviewComponent(Context context,int position) {
		// A context that is not an NActivity throws ClassCastException here.
		act = (NActivity)context;
		v = LayoutInflater.from(act).inflate(R.layout.component_recordwebview, null);
		// Inflating with a null parent gives the root no layout params, so full-size ones are set
		// by hand.
		v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mWeb = (WebView) v.findViewById(R.id.component_recordwebview_web);
		dorefresh(position);
	}

	@Override
	public View getView() {
		return v;
	}

	@Override
	public void refresh() {
		
	}

	@Override
	public void release() {
	}
	
	
	/**
	 * position selects the report from autologinResponse or loginResponse according to
	 * AppModel.isAutoLogin; an index outside that list throws IndexOutOfBoundsException.
	 */
	private void dorefresh(int position) {
		WebSettings websettings = mWeb.getSettings();
		// 设置支持JavaScript脚本
		websettings.setJavaScriptEnabled(true);
		// 将图片调整到适合WebVIew的大小
		websettings.setUseWideViewPort(true);
		// 缩放至屏幕的大小
		websettings.setLoadWithOverviewMode(true);
		websettings.setDefaultTextEncodingName("utf-8");
			// DOM storage lets page scripts use localStorage, which WebView keeps off by default.
			websettings.setDomStorageEnabled(true);
			websettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			websettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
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
					// Returning true after loading the link here keeps the navigation in this
					// view.
					view.loadUrl(url);
					return true;
				}
			});
		
	}

}
