/*
 * Password-change screen. The overridden init hooks bind the views and register the submit
 * listener. Tapping submit validates both fields locally, hashes them with the stored session
 * token, and sends them through an asynchronous service call whose callback reports the server's
 * verdict.
 */
package com.dorlerex.chexunshi.my;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.pelsanex.core.net.IBasicAsyncTask;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.service.request.ChangePasswordRequest;
import com.dorlerex.service.response.ChangePasswordResponse;
import com.dorlerex.service.service.ChangePasswordService;

/**
 * 
  * @ClassName: ChangePasswordActivity
  * @Description: 修改密码
  *
 */
public class ChangePasswordActivity extends NActivity
{
	/**
	 * 旧密码TextView
	 */
	private TextView mOldpasswordtextview;
	/**
	 * 旧密码EditText
	 */
	private EditText mOldpasswordedittext;
	/**
	 * 新密码TextView
	 */
	private TextView mNewpasswordtextview;
	/**
	 * 新密码EditText
	 */
	private EditText mNewpasswordedittext;
	/**
	 * 提交
	 */
	private Button mCommitbutton;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changepassword);
		navigationBar.setTitle("修改密码");
	}
	
	@Override
	protected void initComp()
	{
		mOldpasswordtextview = (TextView) findViewById(R.id.activity_changepassword_oldpasswordtextview);
		mOldpasswordedittext = (EditText) findViewById(R.id.activity_forgotpassword_oldpasswordedittext);
		mNewpasswordtextview = (TextView) findViewById(R.id.activity_changepassword_newpasswordtextview);
		mNewpasswordedittext = (EditText) findViewById(R.id.activity_forgotpassword_newpasswordedittext);
		mCommitbutton = (Button) findViewById(R.id.activity_changepassword_commitbutton);
		
	}
	@Override
	protected void initData()
	{
		
	}
	@Override
	protected void initListener()
	{
		mCommitbutton.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				asyncChangePassword();
			}
		});
		
		
	}
	/**
	 * 
	 * @Title: asyncChangePassword 
	 * @Description: 修改密码
	 */
	private void asyncChangePassword(){
		// Checks run in order and the first failure shows its message and returns, so the user
		// sees only one message at a time and no request is sent.
		if(isEmpty(mOldpasswordedittext)){
			toast(getResources().getString(R.string.input_oldpassword));
			return;
		}
		if(isEmpty(mNewpasswordedittext)){
			toast(getResources().getString(R.string.input_newpassword));
			return;
		}
		
		// length() counts the raw characters of the new password, so the accepted range is 6 to 10
		// inclusive: 5 characters is rejected here, 10 passes, and 11 is rejected below.
		if(mNewpasswordedittext.length()<6){
			toast(getResources().getString(R.string.newpassword_minlength));
			return;
		}
		if(mNewpasswordedittext.length()>10){
			toast(getResources().getString(R.string.newpassword_maxlength));
			return;
		}
		// The progress bar appears only after validation passes. The callback hides it first on
		// every path, including a null result.
		displayProgressBar();
		ChangePasswordRequest request = new ChangePasswordRequest();
		request.token = AppModel.getInstance().token;
		// Both passwords go through md5Encode before being put in the request, so the plain text
		// is never placed in the request.
		request.oldPassword = md5Encode(mOldpasswordedittext.getText().toString());
		request.newPassword = md5Encode(mNewpasswordedittext.getText().toString());
		async(new IBasicAsyncTask()
		{
			@Override
			public void callback(Object object)
			{
				hiddenProgressBar();
				// A null result returns silently after hiding the progress bar, with no message
				// shown.
				if (object == null)
				{
					return;
				}
				ChangePasswordResponse result = (ChangePasswordResponse) object;
				
				// Codes -1, 1012 and 1011 show the server's errMsg. They are checked before the
				// success flag, so they are reported as errors even if success is true.
				if(!isEmpty(result.errCode) && result.errCode.equals("-1")){
					toast(result.errMsg);
				}else if(!isEmpty(result.errCode) && result.errCode.equals("1012")){
					toast(result.errMsg);
				}else if(!isEmpty(result.errCode) && result.errCode.equals("1011")){
					toast(result.errMsg);
				}else if(!result.success){
					toast(result.errMsg);
				}else{
					toast("密码修改成功");
					// The screen closes only on success; after any error it stays open for another
					// attempt.
					finish();
				}
			
			}
		},request,new ChangePasswordService());
	}

}
