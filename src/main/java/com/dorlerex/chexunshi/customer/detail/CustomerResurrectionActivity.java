/*
 * Revives a customer: the form is prefilled from the shared AppModel.mCustomerListItemData, then
 * lets the user pick a follow level, follow consultant and intended car model, enter a price and a
 * remark (typed or by voice), and submit a revive request. Level tags are built from the
 * followLevel list of whichever login response isAutoLogin selects. The consultant and car model
 * come back from picker screens through onActivityResult. On load it also fetches subordinate
 * consultants and publishes them to AppModel.listData, with the current user first. A successful
 * submit copies the server's customer fields back into the shared customer item, sets
 * isCustomerFollow and closes the screen.
 */
package com.dorlerex.chexunshi.customer.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelsanex.core.net.IBasicAsyncTask;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.customer.followcomp.LeveTypeComponent;
import com.dorlerex.chexunshi.customer.selecttype.CustomerLevelActivity;
import com.dorlerex.chexunshi.loginapply.LoginActivity;
import com.dorlerex.chexunshi.loginapply.MainActivity;
import com.dorlerex.chexunshi.task.RedistributionFollowconsultantActivity;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.chexunshi.uitls.CustomerTagItemData;
import com.dorlerex.chexunshi.model.Managers;
import com.dorlerex.chexunshi.uitls.VoiceCompleteListener;
import com.dorlerex.service.request.CustomerFollowReliveRequest;
import com.dorlerex.service.request.UserManagerListRequest;
import com.dorlerex.service.response.CustomerFollowReliveResponse;
import com.dorlerex.service.response.CustomerListResponse;
import com.dorlerex.service.response.UserManagerListResponse;
import com.dorlerex.service.service.CustomerFollowReliveService;
import com.dorlerex.service.service.UserManagerListService;

import java.util.ArrayList;

public class CustomerResurrectionActivity extends NActivity implements View.OnClickListener, VoiceCompleteListener {
	/**
	 * Tag picker for the follow level; its listener stores the chosen name in leve and rebuilds
	 * the tags through getTypeData so the selection mark moves.
	 */
	private LeveTypeComponent leveTypeComponent;
	/**
	 * 顾问员工集合
	 */
	private ArrayList<Managers> listData;

	/**
	 * 客户数据
	 */
	private CustomerListResponse.Data data;

	
	/**
	 * 顾问ID
	 */
	private String manageId;
	/**
	 * 等级
	 */
	private String leve;
	/**
	 * 车型
	 */
	private String vehicleModel;

	// 客户等级
	private RelativeLayout mCustomerlevelrelativelayout;
	/**
	 * Shows the selected level's DataDisplay wrapped in parentheses; it is refreshed both in
	 * initData and whenever a tag is picked.
	 */
	private TextView mleveltextview;

	/**
	 * Set only in initData, to the DataDisplay of the first followLevel entry.
	 */
	private TextView mCustomerleveltextview;

	// 跟进顾问
	private RelativeLayout mFollowconsultantrelativelayout;
	private TextView mFollowconsultanttextview;

	// 语音、语音内容
	private ImageView mRemarksvoiceimageview;
	private EditText mRemarkscontentedittext;
	private String mVoiceContent;

	// 提交
	private Button mCommitbutton;

	//购买车型
	private TextView mOrdercartypetextview;
	private RelativeLayout mOrdercartyperelativelayout;
	//购买价格
	private EditText mPurchasepricetextview;
	/**
	 * Hint next to the price field; the text watcher keeps it visible only while the field holds
	 * text.
	 */
	private TextView mInputpriceinfotextview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be inflated here, before the findViewById calls in initComp, or those
		// lookups find nothing.
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_customerresurrection);
	}

	@Override
	protected void initComp() {
		// Filled by setdata after the consultant list request returns.
		listData = new ArrayList<Managers>();

		// 客户等级
		mCustomerlevelrelativelayout = (RelativeLayout) findViewById(R.id.activity_customerresurrection_customerlevelrelativelayout);
		mleveltextview = (TextView) findViewById(R.id.activity_customerresurrection_levelinfotextview);
		mCustomerleveltextview = (TextView) findViewById(R.id.activity_customerresurrection_customerleveltextview);

		// 跟进顾问
		mFollowconsultantrelativelayout = (RelativeLayout) findViewById(R.id.activity_customerresurrection_followconsultantrelativelayout);
		mFollowconsultanttextview = (TextView) findViewById(R.id.activity_customerresurrection_followconsultanttextview);

		// 语音、语音内容
		mRemarksvoiceimageview = (ImageView) findViewById(R.id.activity_customerresurrection_remarksvoiceimageview);
		mRemarkscontentedittext = (EditText) findViewById(R.id.activity_customerresurrection_remarkscontentedittext);

		// 提交按钮
		mCommitbutton = (Button) findViewById(R.id.activity_customerresurrection_commitbutton);
		//购买车型
		mOrdercartyperelativelayout = (RelativeLayout)this.findViewById(R.id.activity_customerresurrection_ordercartyperelativelayout);
		mOrdercartypetextview = (TextView)this.findViewById(R.id.activity_customerresurrection_ordercartypetextview);

		mPurchasepricetextview = (EditText)this.findViewById(R.id.activity_customerresurrection_purchasepricetextview);
		mInputpriceinfotextview = (TextView)this.findViewById(R.id.activity_customerresurrection_inputpriceinfotextview);
		// Views found here are used by initListener and initData, so this lookup has to run before
		// them.
		leveTypeComponent = new LeveTypeComponent(getActivity(), findViewById(R.id.activity_customerresurrection_customerlevellayout));
	}

	@Override
	protected void initListener() {
		// 跟进顾问
		mFollowconsultantrelativelayout.setOnClickListener(this);
		mOrdercartyperelativelayout.setOnClickListener(this);
		// 语音
		mRemarksvoiceimageview.setOnClickListener(this);

		// 提交按钮
		mCommitbutton.setOnClickListener(this);

		mPurchasepricetextview.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1,
										  int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// An empty field hides the hint and any text shows it, so the hint tracks every
				// edit, including clearing the field.
				if (isEmpty(editable.toString())) {
					mInputpriceinfotextview.setVisibility(View.GONE);
				} else {
					mInputpriceinfotextview.setVisibility(View.VISIBLE);
				}
			}
		});
		leveTypeComponent.setListener(new LeveTypeComponent.LeveTypeComponentListener() {
			@Override
			public void LeveTypeComponentListener(String id, String name, String value, String leveinfo) {
				// leve holds the level's name, and that name is what the submit request sends as
				// level; leveinfo is only shown on screen.
				leve = name;
				mleveltextview.setText("(" + leveinfo + ")");
				// Rebuilds the whole tag list so that isSelect follows the new leve.
				getTypeData();
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// 客户等级
			case R.id.activity_customerresurrection_customerlevelrelativelayout:
				startActivityForResult(
						new Intent(getActivity(), CustomerLevelActivity.class),
						CustomerLevelActivity.REQUEST_CODE);
				break;
			// 跟进顾问
			case R.id.activity_customerresurrection_followconsultantrelativelayout:
				startActivityForResult(
						new Intent(getActivity(),
								RedistributionFollowconsultantActivity.class),
						RedistributionFollowconsultantActivity.REQUEST_CODE);
				break;
			// 语音
			case R.id.activity_customerresurrection_remarksvoiceimageview:
				// Stores the remark text as it is before voice input starts.
				mVoiceContent = mRemarkscontentedittext.getText().toString();
				voice(getActivity(), mRemarkscontentedittext);
				break;
			// 提交
			case R.id.activity_customerresurrection_commitbutton:
				asyncFollowRelive();
				break;
			//意向车型
			case R.id.activity_customerresurrection_ordercartyperelativelayout:
				Intent mintent= new Intent(getActivity(), CustomerCarTypeActivity.class);
				// The picker receives the title "意向车型" through this extra.
				mintent.putExtra("title","意向车型");
				startActivityForResult(mintent, CustomerCarTypeActivity.REQUEST_CODE);
				break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.closeSoftInput();
	}

	@Override
	protected void initData() {
		// The customer must already be stored in AppModel before this screen opens, because
		// data.Name is read right away.
		data = AppModel.getInstance().mCustomerListItemData;
		navigationBar.setTitle("复活(" + data.Name + ")");
		mFollowconsultanttextview.setText(data.SaleName);
		mOrdercartypetextview.setText(data.ModelName);
		mPurchasepricetextview.setText(data.Budget);
		// These defaults are what gets submitted unless a picker returns a new choice through
		// onActivityResult.
		vehicleModel = data.ModelId; //默认客户车型
		manageId = data.SaleId; // 默认顾问
		// 登录所需对象
		if (AppModel.getInstance().isAutoLogin) {
			// 默认等级
			if (AppModel.getInstance().autologinResponse.base.followLevel.size() > 0) {
				// The first followLevel entry becomes the default level. If the list is empty,
				// leve stays unset and the level text stays blank.
				mCustomerleveltextview.setText(AppModel.getInstance().autologinResponse.base.followLevel.get(0).DataDisplay);
				leve = AppModel.getInstance().autologinResponse.base.followLevel.get(0).DataName;
				mleveltextview.setText("(" + AppModel.getInstance().autologinResponse.base.followLevel.get(0).DataDisplay + ")");

			}

		}else {
			if (AppModel.getInstance().loginResponse.base.followLevel.size()>0) {
				mCustomerleveltextview.setText(AppModel.getInstance().loginResponse.base.followLevel.get(0).DataDisplay);
				leve = AppModel.getInstance().loginResponse.base.followLevel.get(0).DataName;
				mleveltextview.setText("(" + AppModel.getInstance().loginResponse.base.followLevel.get(0).DataDisplay + ")");
			}

		}
		// Draws the level tags, with the default level marked as selected.
		getTypeData();

		this.asyncManagerList();
	}
	/**
	 * Converts each followLevel entry into a CustomerTagItemData. Both DataValue and tagName take
	 * the entry's DataName, tagAllName takes its DataValue, and leveinfo takes its DataDisplay.
	 * Every item whose DataName equals leve is marked isSelect, and the finished list replaces the
	 * component's data.
	 */
	private void getTypeData(){
		ArrayList<CustomerTagItemData> tempData =new ArrayList<CustomerTagItemData>();
		if (AppModel.getInstance().isAutoLogin){
			for (int i = 0; i <AppModel.getInstance().autologinResponse.base.followLevel.size() ; i++) {
				CustomerTagItemData item =new CustomerTagItemData();
				item.DataValue= AppModel.getInstance().autologinResponse.base.followLevel.get(i).DataName;
				item.tagName=AppModel.getInstance().autologinResponse.base.followLevel.get(i).DataName;
				item.tagAllName=AppModel.getInstance().autologinResponse.base.followLevel.get(i).DataValue;
				item.leveinfo=AppModel.getInstance().autologinResponse.base.followLevel.get(i).DataDisplay;
				// Example: if leve matches the DataName of the second entry, the second item is
				// built with isSelect true and the others keep their default.
				if (leve.equals(AppModel.getInstance().autologinResponse.base.followLevel.get(i).DataName)){
					item.isSelect=true;
				}
				tempData.add(item);
			}
			leveTypeComponent.setData(tempData);

		}else{
			for (int i = 0; i <AppModel.getInstance().loginResponse.base.followLevel.size() ; i++) {
				CustomerTagItemData item =new CustomerTagItemData();
				item.DataValue=AppModel.getInstance().loginResponse.base.followLevel.get(i).DataName;
				item.tagName=AppModel.getInstance().loginResponse.base.followLevel.get(i).DataName;
				item.tagAllName=AppModel.getInstance().loginResponse.base.followLevel.get(i).DataValue;
				item.leveinfo=AppModel.getInstance().loginResponse.base.followLevel.get(i).DataDisplay;
				if (leve.equals(AppModel.getInstance().loginResponse.base.followLevel.get(i).DataName)){
					item.isSelect=true;
				}
				tempData.add(item);
			}
			leveTypeComponent.setData(tempData);
		}

	}
	/**
	 * 下级顾问
	 */
	private void asyncManagerList() {
		UserManagerListRequest request = new UserManagerListRequest();
		request.token = AppModel.getInstance().token;
		request.id = AppModel.getInstance().userId;

		this.async(new IBasicAsyncTask() {

			@Override
			public void callback(Object result) {
				// A null result returns without any message.
				if (result == null) {
					return;
				}
				UserManagerListResponse respone = (UserManagerListResponse) result;
				// token失效
				if (!isEmpty(respone.errCode) && respone.errCode.equals("-100")) {
					MainActivity.mainact.finish();
					pushActivity(LoginActivity.class, true);
				} else if (!isEmpty(respone.errCode) && respone.errCode.equals("-1")) {
					// The error code "-1" only shows the server's message, and listData is left
					// unchanged.
					toast(respone.errMsg);
				} else {
					// Any other code, including an empty one, is handled as success.
					setdata(respone);
				}
			}
		}, request, new UserManagerListService());
	}

	private void setdata(final UserManagerListResponse respone) {

		// Clearing first keeps repeated responses from piling up duplicate entries.
		listData.clear();

		if (AppModel.getInstance().isAutoLogin) {
			Managers manage = new Managers();
			manage.CompanyId = AppModel.getInstance().autologinResponse.user.CompanyId;
			manage.CreatedAt = AppModel.getInstance().autologinResponse.user.CreatedAt;
			manage.Id = AppModel.getInstance().autologinResponse.user.Id;
			// The logged-in user is always added first, with an empty ManagerId, so the list
			// offers the user as a choice alongside the server's entries.
			manage.ManagerId = "";
			manage.Status = AppModel.getInstance().autologinResponse.user.Status;
			manage.UpdateAt = AppModel.getInstance().autologinResponse.user.UpdateAt;
			manage.UserId = AppModel.getInstance().autologinResponse.user.Id;
			manage.UserName = AppModel.getInstance().autologinResponse.user.Name;
			listData.add(manage);

		} else {
			Managers manage = new Managers();
			manage.CompanyId = AppModel.getInstance().loginResponse.user.CompanyId;
			manage.CreatedAt = AppModel.getInstance().loginResponse.user.CreatedAt;
			manage.Id = AppModel.getInstance().loginResponse.user.Id;
			manage.ManagerId = "";
			manage.Status = AppModel.getInstance().loginResponse.user.Status;
			manage.UpdateAt = AppModel.getInstance().loginResponse.user.UpdateAt;
			manage.UserId = AppModel.getInstance().loginResponse.user.Id;
			manage.UserName = AppModel.getInstance().loginResponse.user.Name;
			listData.add(manage);
		}

		// Server entries keep their order after the user's own entry, so n returned managers give
		// a list of n + 1.
		for (int i = 0; i < respone.data.size(); i++) {
			Managers manage = new Managers();
			manage.CompanyId = respone.data.get(i).CompanyId;
			manage.CreatedAt = respone.data.get(i).CreatedAt;
			manage.Id = respone.data.get(i).Id;
			manage.ManagerId = respone.data.get(i).ManagerId;
			manage.Status = respone.data.get(i).Status;
			manage.UpdateAt = respone.data.get(i).UpdateAt;
			manage.UserId = respone.data.get(i).UserId;
			manage.UserName = respone.data.get(i).UserName;
			listData.add(manage);
		}

		// This shares the same list object rather than a copy, so a later clear() in setdata also
		// empties AppModel.listData.
		AppModel.getInstance().listData = listData;
	}

	/**
	 * 提交客户复活
	 */
	private void asyncFollowRelive() {

		// A car model is required. It comes from the customer's ModelId or from the car type
		// picker.
		if (isEmpty(vehicleModel)) {
			toast(getResources().getString(R.string.resurrectioncartype_noempty));
			return;
		}

		if (!isEmpty(mPurchasepricetextview)){
			// Only the exact text "0" is caught here, because this is a string comparison: "00" or
			// "0.0" pass this check.
			if (mPurchasepricetextview.getText().toString().equals("0")){
				toast(getResources().getString(R.string.carprice_noempty));
				return;
			}
			// Above 1000 is rejected, so the field is read in units of ten thousand: 1000 means 10
			// million, the limit the toast names. Text that is not a number, such as a lone ".",
			// is rejected with a message.
			if (priceRefused(mPurchasepricetextview, "购买价格")){
				// Stops the submit when the price check refuses the entry.
				return;
			}
		}else{
			toast(getResources().getString(R.string.carprice_noempty));
			return;
		}

		// The bar stays up until the callback runs.
		this.displayProgressBar();

		CustomerFollowReliveRequest request = new CustomerFollowReliveRequest();
		request.token = AppModel.getInstance().token;
		// The customer Id comes from the item loaded in initData; the consultant and model are the
		// defaults unless a picker replaced them.
		request.customerId = data.Id;
		request.saleId = manageId;
		request.level = this.leve;
		request.modelId = this.vehicleModel;
		if (isEmpty(mPurchasepricetextview))
			request.budget="0";
		else
			request.budget=mPurchasepricetextview.getText().toString();

		request.remark = mRemarkscontentedittext.getText().toString();

		this.async(new IBasicAsyncTask() {

			@Override
			public void callback(Object result) {

				// Hidden before any branch, so a null or failed result also clears the bar.
				hiddenProgressBar();

				if (result == null) {
					return;
				} else {
					CustomerFollowReliveResponse respone = (CustomerFollowReliveResponse) result;
					// The codes "-1", "1012" and "1011" all show the server's message and leave
					// the screen open so the user can retry.
					if (!isEmpty(respone.errCode) && respone.errCode.equals("-1")) {
						toast(respone.errMsg);
					} else if (!isEmpty(respone.errCode) && respone.errCode.equals("1012")) {
						toast(respone.errMsg);
					} else if (!isEmpty(respone.errCode) && respone.errCode.equals("1011")) {
						toast(respone.errMsg);
					} else {
						// 成功

						AppModel.getInstance().isCustomerFollow = true;
						AppModel.getInstance().mCustomerListItemData.ModelName = respone.ModelName;
						AppModel.getInstance().mCustomerListItemData.Budget = respone.Budget ;
						AppModel.getInstance().mCustomerListItemData.CompanyId = respone.CompanyId ;
						AppModel.getInstance().mCustomerListItemData.CreatedAt = respone.CreatedAt ;
						AppModel.getInstance().mCustomerListItemData.CustomerSource = respone.CustomerSource ;
						AppModel.getInstance().mCustomerListItemData.CustomerType = respone.CustomerType ;
						AppModel.getInstance().mCustomerListItemData.FullHead=respone.FullHead;
						AppModel.getInstance().mCustomerListItemData.Gender = respone.Gender ;
						AppModel.getInstance().mCustomerListItemData.Id = respone.Id ;
						AppModel.getInstance().mCustomerListItemData.InfoSource = respone.InfoSource ;
						AppModel.getInstance().mCustomerListItemData.LastFollowAt = respone.LastFollowAt ;
						AppModel.getInstance().mCustomerListItemData.Level = respone.Level ;
						AppModel.getInstance().mCustomerListItemData.Mobile = respone.Mobile ;
						AppModel.getInstance().mCustomerListItemData.ModelId = respone.ModelId ;
						AppModel.getInstance().mCustomerListItemData.Name = respone.Name ;
						AppModel.getInstance().mCustomerListItemData.Remark = respone.Remark ;
						AppModel.getInstance().mCustomerListItemData.SaleId = respone.SaleId ;
						AppModel.getInstance().mCustomerListItemData.SaleName = respone.SaleName ;
						AppModel.getInstance().mCustomerListItemData.Status = respone.Status ;
						AppModel.getInstance().mCustomerListItemData.UnitName = respone.UnitName ;
						AppModel.getInstance().mCustomerListItemData.UpdateAt = respone.UpdateAt ;
						// The screen closes only on success.
						CustomerResurrectionActivity.this.finish();

					}
				}
			}
		}, request, new CustomerFollowReliveService());

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Both the request code and the picker's own result code must match; any other result,
		// such as backing out of the picker, leaves manageId and the shown name unchanged.
		if (requestCode == RedistributionFollowconsultantActivity.REQUEST_CODE && resultCode == RedistributionFollowconsultantActivity.RESULT_CODE) {

			manageId = intent.getStringExtra("managerId");
			String manager = intent.getStringExtra("manager");
			mFollowconsultanttextview.setText(manager);
		}
		if (requestCode==CustomerCarTypeActivity.REQUEST_CODE&&resultCode==CustomerCarTypeActivity.RESULT_CODE){
			// The returned carId replaces the model that is submitted, and carname only updates
			// the label.
			vehicleModel = intent.getStringExtra("carId");
			String carname = intent.getStringExtra("carname");
			mOrdercartypetextview.setText(carname);
		}
	}

	@Override
	// 语音结束
	public void onVoiceComplete(String errCode, String text) {

		// New text is inserted at the cursor when it sits inside the text. Example: with "abcd"
		// and the cursor at 2, "xy" gives "abxyd". A cursor at the end (4) or a position of -1
		// falls through to append, which also adds the text at the end.
		int index = mRemarkscontentedittext.getSelectionStart();
		Editable edit = mRemarkscontentedittext.getEditableText();
		if (index >= 0 && index < edit.length()) {
			edit.insert(index, text);
		} else {
			edit.append(text);
		}
	}
}
