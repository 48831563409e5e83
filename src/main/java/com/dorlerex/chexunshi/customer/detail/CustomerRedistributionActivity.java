/*
 * Reassigns the customer held in AppModel.mCustomerListItemData to another follow-up consultant,
 * with a required remark. initData fetches the manager list, and setdata filters it and publishes
 * it as AppModel.listData. Tapping the consultant row opens RedistributionFollowconsultantActivity
 * for a result, and onActivityResult stores the chosen id in manageId and shows the name. The
 * commit button then sends a CustomerReassignRequest, and a successful reply overwrites the shared
 * customer record with the returned fields before the screen finishes. initComp must run before
 * initListener, because the listener wiring uses the views it binds.
 */
package com.dorlerex.chexunshi.customer.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelsanex.core.net.IBasicAsyncTask;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.loginapply.LoginActivity;
import com.dorlerex.chexunshi.loginapply.MainActivity;
import com.dorlerex.chexunshi.task.RedistributionFollowconsultantActivity;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.chexunshi.model.Managers;
import com.dorlerex.chexunshi.uitls.VoiceCompleteListener;
import com.dorlerex.service.request.CustomerReassignRequest;
import com.dorlerex.service.request.UserManagerListRequest;
import com.dorlerex.service.response.CustomerListResponse;
import com.dorlerex.service.response.CustomerReassignResponse;
import com.dorlerex.service.response.UserManagerListResponse;
import com.dorlerex.service.service.CustomerReassignService;
import com.dorlerex.service.service.UserManagerListService;

import java.util.ArrayList;

public class CustomerRedistributionActivity extends NActivity
		implements View.OnClickListener ,VoiceCompleteListener{

	private RelativeLayout mFollowconsultantrelativelayout;
	private CustomerListResponse.Data data;
	private TextView mFollowconsultanttextview;
	private ImageView mRemarksvoiceimageview;
	private EditText mRemarkscontentedittext;
	private Button mCommitbutton;
	/**
	 * Id of the consultant picked in the follow-up screen. It stays null until onActivityResult
	 * receives a matching result, and asyncCustomerreassign refuses to submit while it is empty.
	 */
	private String manageId;
	/**
	 * Consultant candidates rebuilt by setdata on each manager-list reply; the same list object is
	 * handed to AppModel.listData.
	 */
	private ArrayList<Managers> listData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customerredistribution);

	}

	@Override
	protected void initComp() {
		listData=new ArrayList<Managers>();
		mFollowconsultantrelativelayout = (RelativeLayout) findViewById(R.id.activity_customerredistribution_followconsultantrelativelayout);
		mFollowconsultanttextview = (TextView) findViewById(R.id.activity_customerredistribution_followconsultanttextview);
		mRemarksvoiceimageview = (ImageView) findViewById(R.id.activity_customerredistribution_remarksvoiceimageview);
		mRemarkscontentedittext = (EditText) findViewById(R.id.activity_customerredistribution_remarkscontentedittext);
		mCommitbutton = (Button) findViewById(R.id.activity_customerredistribution_commitbutton);

	}

	@Override
	public void onClick(View v) {
		int vid = v.getId();
		switch (vid) {
		case R.id.activity_customerredistribution_followconsultantrelativelayout:
			Intent intent = new Intent(getActivity(), RedistributionFollowconsultantActivity.class);
			startActivityForResult(intent, RedistributionFollowconsultantActivity.REQUEST_CODE);
			break;
		case R.id.activity_customerredistribution_remarksvoiceimageview:
			mVoiceContent = mRemarkscontentedittext.getText().toString();
			voice(getActivity(), mRemarkscontentedittext);
			break;
		case R.id.activity_customerredistribution_commitbutton:
			asyncCustomerreassign();
			break;
		}
	}

	@Override
	protected void onPause() {
		// Hides the keyboard whenever the screen loses the foreground, which includes launching
		// the consultant picker over it.
		super.onPause();
		closeSoftInput();
	}

	@Override
	protected void initListener() {
		mFollowconsultantrelativelayout.setOnClickListener(this);
		mRemarksvoiceimageview.setOnClickListener(this);
		mCommitbutton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		data = AppModel.getInstance().mCustomerListItemData;
		navigationBar.setTitle("再分配(" + data.Name + ")");
		// The candidate list is fetched only from here, so each opening of this screen loads it
		// once.
		asyncManagerList();
	}
	private void asyncCustomerreassign() {
		// Both a chosen consultant and a non-empty remark are required. Unlike the notes screen,
		// the remark has no length cap here.
		if(isEmpty(manageId)){
			toast(getResources().getString(R.string.redistributio_noempty));
			return;
		}
		if(isEmpty(mRemarkscontentedittext)){
			toast(getResources().getString(R.string.redistributioremark_noempty));
			return;
		}
		displayProgressBar();
		CustomerReassignRequest request = new CustomerReassignRequest();
		request.token=AppModel.getInstance().token;
		request.id=data.Id;
		request.saleId=manageId;
		request.remark=mRemarkscontentedittext.getText().toString();
		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object result) {
				hiddenProgressBar();
				if (result == null)
					return;
				CustomerReassignResponse response = (CustomerReassignResponse) result;
				// The codes -1, 1012 and 1011 each show errMsg and keep the screen open; an empty
				// code or any other code is taken as success.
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
				// On success the shared customer record is updated field by field rather than
				// replaced. Every holder of that same object, including this screen's data field,
				// therefore sees the new owner, name and status.
				AppModel.getInstance().isCustomerFollow=true;
				AppModel.getInstance().mCustomerListItemData.ModelName=response.ModelName;
				AppModel.getInstance().mCustomerListItemData.Budget=response.Budget;
				AppModel.getInstance().mCustomerListItemData.CompanyId=response.CompanyId;
				AppModel.getInstance().mCustomerListItemData.CreatedAt=response.CreatedAt;
				AppModel.getInstance().mCustomerListItemData.CustomerSource=response.CustomerSource;
				AppModel.getInstance().mCustomerListItemData.CustomerType=response.CustomerType;
				AppModel.getInstance().mCustomerListItemData.FullHead=response.FullHead;
				AppModel.getInstance().mCustomerListItemData.Gender=response.Gender;
				AppModel.getInstance().mCustomerListItemData.Id=response.Id;
				AppModel.getInstance().mCustomerListItemData.InfoSource=response.InfoSource;
				AppModel.getInstance().mCustomerListItemData.LastFollowAt=response.LastFollowAt;
				AppModel.getInstance().mCustomerListItemData.Level=response.Level;
				AppModel.getInstance().mCustomerListItemData.Mobile=response.Mobile;
				AppModel.getInstance().mCustomerListItemData.ModelId=response.ModelId;
				AppModel.getInstance().mCustomerListItemData.Name=response.Name;
				AppModel.getInstance().mCustomerListItemData.Remark=response.Remark;
				AppModel.getInstance().mCustomerListItemData.SaleId=response.SaleId;
				AppModel.getInstance().mCustomerListItemData.SaleName=response.SaleName;
				AppModel.getInstance().mCustomerListItemData.Status=response.Status;
				AppModel.getInstance().mCustomerListItemData.UnitName=response.UnitName;
				AppModel.getInstance().mCustomerListItemData.UpdateAt=response.UpdateAt;
				finish();
			}
		}, request, new CustomerReassignService());

	}
	private void asyncManagerList() {
		UserManagerListRequest request = new UserManagerListRequest();
		request.token=AppModel.getInstance().token;
		request.id=AppModel.getInstance().userId;
		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object result) {
				// A null result is ignored, leaving listData empty and AppModel.listData
				// untouched.
				if (result == null)
					return;
				UserManagerListResponse response = (UserManagerListResponse) result;
				// Code -100 finishes the activity held in MainActivity.mainact and opens
				// LoginActivity, and -1 only shows errMsg. Any other reply is passed to setdata.
				if(!isEmpty(response.errCode)&&response.errCode.equals("-100")){
					MainActivity.mainact.finish();
					pushActivity(LoginActivity.class, true);
					return;
				}
				if(!isEmpty(response.errCode)&&response.errCode.equals("-1")){
					toast(response.errMsg);
					return;
				}
				setdata(response);
			}
		}, request, new UserManagerListService());
	}
	private void setdata(UserManagerListResponse response) {
		// Clears first so that a repeated reply does not duplicate entries. Each manager whose
		// UserId equals the customer's current SaleId is skipped, so the current owner cannot be
		// picked again: with managers A, B and C and SaleId B, the list becomes A and C.
		listData.clear();
		for (int i = 0; i < response.data.size(); i++) {
			if (!AppModel.getInstance().mCustomerListItemData.SaleId
					.equals(response.data.get(i).UserId)) {
				Managers manager=new Managers();
				manager.CompanyId=response.data.get(i).CompanyId;
				manager.CreatedAt=response.data.get(i).CreatedAt;
				manager.Id=response.data.get(i).Id;
				manager.ManagerId=response.data.get(i).ManagerId;
				manager.Status=response.data.get(i).Status;
				manager.UpdateAt=response.data.get(i).UpdateAt;
				manager.UserId=response.data.get(i).UserId;
				manager.UserName=response.data.get(i).UserName;
				listData.add(manager);
			}

		}
		// The logged-in user is added as a candidate only when they are not already the owner, so
		// in the example above a user D makes the list A, C, D. Their details come from the
		// auto-login reply or the regular login reply, depending on isAutoLogin, and ManagerId is
		// left as an empty string.
		if(!AppModel.getInstance().userId.equals(AppModel.getInstance().mCustomerListItemData.SaleId)){
			if(AppModel.getInstance().isAutoLogin){
				Managers manager=new Managers();
				manager.CompanyId=AppModel.getInstance().autologinResponse.user.CompanyId;
				manager.CreatedAt=AppModel.getInstance().autologinResponse.user.CreatedAt;
				manager.Id=AppModel.getInstance().autologinResponse.user.Id;
				manager.ManagerId="";
				manager.Status=AppModel.getInstance().autologinResponse.user.Status;
				manager.UpdateAt=AppModel.getInstance().autologinResponse.user.UpdateAt;
				manager.UserId=AppModel.getInstance().autologinResponse.user.Id;
				manager.UserName=AppModel.getInstance().autologinResponse.user.Name;
				listData.add(manager);
			}else {
				Managers manager=new Managers();
				manager.CompanyId=AppModel.getInstance().loginResponse.user.CompanyId;
				manager.CreatedAt=AppModel.getInstance().loginResponse.user.CreatedAt;
				manager.Id=AppModel.getInstance().loginResponse.user.Id;
				manager.ManagerId="";
				manager.Status=AppModel.getInstance().loginResponse.user.Status;
				manager.UpdateAt=AppModel.getInstance().loginResponse.user.UpdateAt;
				manager.UserId=AppModel.getInstance().loginResponse.user.Id;
				manager.UserName=AppModel.getInstance().loginResponse.user.Name;
				listData.add(manager);
			}
		}
		
		AppModel.getInstance().listData=listData;

	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a return carrying both the picker's REQUEST_CODE and its RESULT_CODE is used; any
		// other return leaves manageId and the label unchanged.
		if (requestCode == RedistributionFollowconsultantActivity.REQUEST_CODE &&
				resultCode == RedistributionFollowconsultantActivity.RESULT_CODE) {
			// The Intent parameter shadows the customer field of the same name here. managerId
			// becomes the saleId sent on commit, while manager is only the displayed name.
			this.manageId = data.getStringExtra("managerId");
			String manage = data.getStringExtra("manager");
			mFollowconsultanttextview.setText(manage);
		}
	}
	private String mVoiceContent;
	@Override
	public void onVoiceComplete(String errorcode , String result) {
		// Selection start is -1 with no cursor and equals the length with the cursor at the end,
		// and both cases append. Otherwise the text is inserted at the cursor, so "abcd" with the
		// cursor at 2 and dictated "X" becomes "abXcd".
		int index = mRemarkscontentedittext.getSelectionStart();
		Editable edit = mRemarkscontentedittext.getEditableText();// 获取EditText的文字
		if (index < 0 || index >= edit.length()) {
			edit.append(result);
		} else {
			edit.insert(index, result);// 光标所在位置插入文字
		}

	}
}
