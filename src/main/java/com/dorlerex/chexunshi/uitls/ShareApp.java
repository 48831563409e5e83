/*
 * Shows a bottom share panel with three choices and sends the stored title, text and link to
 * WeChat chat, WeChat Moments or SMS through ShareSDK. The constructor inflates the panel, wires
 * its buttons and initialises ShareSDK. Callers then set the content and call ShowShareDialog. The
 * context is cast to BasicActivity for the modal and to NActivity for result toasts, so it must be
 * an instance of both.
 */
package com.dorlerex.chexunshi.uitls;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.pelsanex.core.BasicActivity;
import cn.pelsanex.core.enums.ModalDirection;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;

import java.util.HashMap;

/**
 * 分享App
 */
public class ShareApp implements View.OnClickListener {
	private Context context;
	/**
	 * Empty by default, so an unset value is sent as an empty string rather than null.
	 */
	private String newstitle = "";
	private String mtitle = "";
	private String url = "";
	private TextView share_weixin, share_pengyou, share_message;
	private View shareView;

	/**
	 * One listener serves all three platforms and only shows a toast for success, error or cancel.
	 */
	private PlatformActionListener mPlatformActionListener = new PlatformActionListener() {
		@Override
		public void onError(Platform platform, int i, Throwable throwable) {
			((NActivity) context).toast("分享失败");
		}

		@Override
		public void onComplete(Platform platform, int i,
				HashMap<String, Object> hashMap) {
			((NActivity) context).toast("分享成功");
		}

		@Override
		public void onCancel(Platform platform, int i) {
			((NActivity) context).toast("取消失败");
		}
	};

	public ShareApp(Context context) {
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent; the same view is handed to pushModalView each time the panel
		// is shown.
		shareView = inflater.inflate(R.layout.view_shareapp, null);
		shareView.setVisibility(View.VISIBLE);
		init();
		initSocialSDK();
	}

	/**
	 * Pushes the panel from the bottom, passing 100 dp converted to pixels by the activity as the
	 * size argument.
	 */
	public void ShowShareDialog() {
		((BasicActivity) context).pushModalView(shareView,
				ModalDirection.BOTTOM,
				((BasicActivity) context).dip2px(100.f));
	}

	public void closeShareDialog() {
		((BasicActivity) context).popModalView();
	}

	private void initSocialSDK() {
		// 通过代码注册你的应用程序
		ShareSDK.initSDK(context);
	}

	private void init() {
		share_weixin = (TextView) shareView
				.findViewById(R.id.view_shareapp_wechattextview);
		share_pengyou = (TextView) shareView
				.findViewById(R.id.view_shareapp_wechatfirendtextview);
		share_message = (TextView) shareView
				.findViewById(R.id.view_shareapp_messagetextview);
		share_weixin.setOnClickListener(this);
		share_pengyou.setOnClickListener(this);
		share_message.setOnClickListener(this);
	}

	/**
	 * 文字
	 */
	public void setText(String text) {
		newstitle = text;
	}

	/**
	 * 标题
	 */
	public void setTitle(String title) {
		mtitle = title;
	}

	/**
	 * 分享的地址
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_shareapp_wechattextview:
			Wechat.ShareParams sp = new Wechat.ShareParams();
			// The app logo is attached only when a link is set; with an empty url the share
			// carries no image.
			if (!TextUtils.isEmpty(url)) {
				sp.imageData = BitmapFactory.decodeResource(
						context.getResources(), R.drawable.logoapp);
			}
			sp.shareType = Platform.SHARE_WEBPAGE;
			sp.text = newstitle;
			sp.title = mtitle;
			sp.url = url;
			Platform wxPlatform = ShareSDK.getPlatform(context, Wechat.NAME);
			wxPlatform.setPlatformActionListener(mPlatformActionListener); // 设置分享事件回调
			wxPlatform.share(sp); // 执行分享
			((BasicActivity) context).displayProgressBar();
			// The two WeChat branches show a progress bar before closing the panel; the SMS branch
			// does not.
			closeShareDialog();
			break;
		case R.id.view_shareapp_wechatfirendtextview:
			WechatMoments.ShareParams sp1 = new WechatMoments.ShareParams();
			// Same steps as the chat branch, using the Moments share parameters and platform.
			if (!TextUtils.isEmpty(url)) {
				sp1.imageData = BitmapFactory.decodeResource(
						context.getResources(), R.drawable.logoapp);
			}
			sp1.shareType = Platform.SHARE_WEBPAGE;
			sp1.text = newstitle;
			sp1.title = mtitle;
			sp1.url = url;

			Platform pywPlatform = ShareSDK.getPlatform(context,
					WechatMoments.NAME);
			pywPlatform.setPlatformActionListener(mPlatformActionListener); // 设置分享事件回调
			pywPlatform.share(sp1);
			((BasicActivity) context).displayProgressBar();
			closeShareDialog();
			break;
		case R.id.view_shareapp_messagetextview:
			ShortMessage.ShareParams sp2 = new ShortMessage.ShareParams();
			sp2.text = newstitle;

			Platform plat = ShareSDK.getPlatform(context, ShortMessage.NAME);
			// If the SMS platform already reports a valid account, that account is removed before
			// sharing.
			if (plat.isValid()) {
				plat.removeAccount();
			}
			// 设置分享事件回调
			plat.setPlatformActionListener(mPlatformActionListener);
			// 执行分享
			plat.share(sp2);
			closeShareDialog();
			break;
		default:
			break;
		}
	}
}
