/*
 * Loads suggested share text for one marketing activity, lets the user edit it by typing or voice
 * input, and shares it. initComp builds the activity's sign-page URL from the "activityId" extra
 * and the current user id. initData then sends that URL to the share service and places the
 * returned content in the text box, so it depends on the fields set in initComp. Sharing requires
 * non-empty text and sets AppModel's isShortMessageShare flag, which onDestroy clears again. The
 * navigation bar's right button opens a preview for the same activity id.
 */
package com.dorlerex.chexunshi.marketing;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.pelsanex.core.enums.CacheType;
import cn.pelsanex.core.net.IBasicAsyncTask;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.loginapply.LoginActivity;
import com.dorlerex.chexunshi.loginapply.MainActivity;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.chexunshi.uitls.VoiceCompleteListener;
import com.dorlerex.service.UrlMgr;
import com.dorlerex.service.request.ActivityShareRequest;
import com.dorlerex.service.response.ActivityShareResponse;
import com.dorlerex.service.service.ActivityShareService;

public class AcitveShareActivity extends NActivity implements VoiceCompleteListener {

	private ImageView mSharevoiceimageview;
	private EditText mSharecontentedittext;
	private Button mSharebutton;
	private Intent intent;
	private String activityId = "";
	private String url = "";
	private LinearLayout mProgressLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_acitveshare);	
		navigationBar.setTitle("活动分享");
		navigationBar.rightBtn.setText("预览");
		navigationBar.displayRightButton();
	}

	@Override
	protected void initComp() {
		intent = getIntent();
		activityId = intent.getStringExtra("activityId");
		// The URL is built once and later sent to the server as req.url in asyncActivityShare.
		url = UrlMgr.Server + "/help/activity_sign.html?id=" + activityId
				+ "&userId=" + AppModel.getInstance().userId;
		mSharevoiceimageview = (ImageView) findViewById(R.id.activity_activeshare_sharevoiceimageview);
		mSharecontentedittext = (EditText) findViewById(R.id.activity_activeshare_sharecontentedittext);
		mSharebutton = (Button) findViewById(R.id.activity_activeshare_sharebutton);
		mProgressLayout = (LinearLayout) findViewById(R.id.activity_activeshare_progresslayout);
	}

	@Override
	protected void initListener() {
		mSharebutton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isEmpty(mSharecontentedittext)) {
					toast("需填写分享内容");
					return;
				}
				// The flag stays true for as long as this screen lives; onDestroy sets it back to
				// false.
				AppModel.getInstance().isShortMessageShare = true;
				showShare(mSharecontentedittext.getText().toString());

			}
		});
		mSharevoiceimageview.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				voice(getActivity(), mSharecontentedittext);		
			}
		});
		// 预览
		navigationBar.rightBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						MarketPreviewActivity.class);
				intent.putExtra("activityId", activityId);
				startActivity(intent);

			}
		});
	}

	@Override
	protected void initData() {
		asyncActivityShare();
	}

	private void asyncActivityShare() {
		mProgressLayout.setVisibility(View.VISIBLE);
		ActivityShareRequest req = new ActivityShareRequest();
		req.token = AppModel.getInstance().token;
		req.url = url;
		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object result) {
				// The progress layout is hidden before the null check, so it does not stay visible
				// when the request fails.
				mProgressLayout.setVisibility(View.GONE);
				if (result == null) {
					return;
				}
				ActivityShareResponse res = (ActivityShareResponse) result;
				// Error code "-100" closes the main screen through its static reference and opens
				// LoginActivity. Codes "-1", "1012" and "1011" only toast errMsg and leave the
				// text box unchanged. Any other code, including an empty one, falls through and
				// fills the text.
				if (!isEmpty(res.errCode) && res.errCode.equals("-100")) {
					MainActivity.mainact.finish();
					pushActivity(LoginActivity.class, true);
					return;
				}
				if (!isEmpty(res.errCode) && res.errCode.equals("-1")) {
					toast(res.errMsg);
					return;
				}

				if (!isEmpty(res.errCode) && res.errCode.equals("1012")) {
					toast(res.errMsg);
					return;
				}
				if (!isEmpty(res.errCode) && res.errCode.equals("1011")) {
					toast(res.errMsg);
					return;
				}
				
				mSharecontentedittext.setText(res.content);
			}
		}, req, new ActivityShareService(),  CacheType.DEFAULT_NET);
	}

	@Override
	public void onVoiceComplete(String result, String tempStr) {
		// The inserted text is tempStr. A cursor inside the text inserts there, and a cursor at
		// the end or a negative start appends. For example, with "abc" and the cursor at 1 the
		// text becomes "a" + tempStr + "bc". With the cursor at 3, which equals the length,
		// tempStr is appended.
		int cur = mSharecontentedittext.getSelectionStart();
		Editable edit = mSharecontentedittext.getEditableText();
		if (cur >= 0 && cur < edit.length()) {
			edit.insert(cur, tempStr);
		} else {
			edit.append(tempStr);
		}
	}

	@Override
	protected void onDestroy() {
		AppModel.getInstance().isShortMessageShare = false;
		super.onDestroy();
	}

}
