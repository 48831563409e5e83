/*
 * Lets the user write a follow-up remark for the customer held in AppModel.mCustomerListItemData,
 * by typing or by dictation, and submits it through CustomerFollowRemarkService. initComp must
 * bind the views before initListener attaches handlers to them. initData reads the shared customer
 * for the title and for the request's customer id. The commit button validates and posts the
 * remark, and a successful reply sets AppModel.isCustomerFollow and closes the screen.
 */
package com.dorlerex.chexunshi.customer.detail;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.pelsanex.core.net.IBasicAsyncTask;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.chexunshi.uitls.VoiceCompleteListener;
import com.dorlerex.service.request.CustomerFollowRemarkRequest;
import com.dorlerex.service.response.CustomerFollowRemarkResponse;
import com.dorlerex.service.response.CustomerListResponse;
import com.dorlerex.service.service.CustomerFollowRemarkService;

public class CustomerNotesActivity extends NActivity
		implements VoiceCompleteListener {

	private CustomerListResponse.Data data;
	private EditText mRemarkscontentedittext;
	private ImageView mRemarksvoiceimageview;
	private Button mCommitbutton;
	private LinearLayout mProgressLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customernotes);

	}

	@Override
	protected void initComp() {
		mRemarksvoiceimageview = (ImageView) findViewById(R.id.activity_customernotes_remarksvoiceimageview);
		mRemarkscontentedittext = (EditText) findViewById(R.id.activity_customernotes_remarkscontentedittext);
		mCommitbutton = (Button) findViewById(R.id.activity_customernotes_commitbutton);
		mProgressLayout=(LinearLayout) findViewById(R.id.frame_progress_layout);
	}

	@Override
	protected void initListener() {
		
		mRemarksvoiceimageview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mVoiceContent = mRemarkscontentedittext.getText().toString();
				voice(getActivity(), mRemarkscontentedittext);
			}
		});
		
		mCommitbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeSoftInput();
				asyncFollowRemark();
			}
		});
	}
	@Override
	protected void initData() {
		data=AppModel.getInstance().mCustomerListItemData;
		navigationBar.setTitle("批注("+data.Name+")");
	}
	private void asyncFollowRemark() {
		// An empty remark or one over 200 characters is rejected before any request is made. For
		// example, 201 characters shows the notes_maxlength toast and returns, while exactly 200
		// is sent.
		if(isEmpty(mRemarkscontentedittext)){
			toast(getResources().getString(R.string.notes_noempty));
			return;
		}
		if(mRemarkscontentedittext.length()>200){
			toast(getResources().getString(R.string.notes_maxlength));
			return;
		}
		// The progress overlay is shown here and hidden first thing in the callback, so it also
		// disappears when the result is null.
		mProgressLayout.setVisibility(View.VISIBLE);
		CustomerFollowRemarkRequest request = new CustomerFollowRemarkRequest();
		request.token=AppModel.getInstance().token;
		request.customerId=data.Id;
		request.remark=mRemarkscontentedittext.getText().toString();
		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object result) {
				mProgressLayout.setVisibility(View.GONE);
				if (result == null)
					return;
				CustomerFollowRemarkResponse response = (CustomerFollowRemarkResponse) result;
				// Only the codes -1, 1012 and 1011 count as failures, and each shows the server's
				// errMsg and keeps the screen open. An empty code or any other code falls through
				// to success.
				if(!isEmpty(response.errCode)&&response.errCode.equals("-1")){
					toast(response.errMsg);
					return;
				}
				if(!isEmpty(response.errCode)&&response.errCode.equals("1012")){
					toast(response.errMsg);
					return;
				}
				if(!isEmpty(response.errCode)&&response.errCode.equals("1011")){
					toast(response.errMsg);
					return;
				}
				AppModel.getInstance().isCustomerFollow=true;
				finish();
			}
		}, request, new CustomerFollowRemarkService());

	}
	private String mVoiceContent;
	@Override
	public void onVoiceComplete(String errorcode, String result) {
		// getSelectionStart is -1 with no cursor and equals the length with the cursor at the end,
		// and both cases append. Otherwise the text goes in at the cursor, so "abcd" with the
		// cursor at 1 and dictated "X" becomes "aXbcd".
		int index = mRemarkscontentedittext.getSelectionStart();
		Editable edit = mRemarkscontentedittext.getEditableText();// 获取EditText的文字
		if (index < 0 || index >= edit.length()) {
			edit.append(result);
		} else {
			edit.insert(index, result);// 光标所在位置插入文字
		}

	}
}
