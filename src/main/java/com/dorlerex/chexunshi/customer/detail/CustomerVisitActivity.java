/*
 * Runs the follow-up visit form for the customer task held in AppModel, letting the user pick a
 * contact method, a visit result, a visit date, a next-visit date and a remark, then posting them
 * through CustomerFollowRecallService. initData fills defaults: getData takes the first contact
 * method and result from whichever login response is active, and getCurrentTime sets today's date
 * and derives the next date from the task's NextRecallInterval. The two tag components report
 * selections back into chatMethod and mVisitResult, and each report rebuilds their tag lists
 * through getTypeData so the highlight follows the choice. The next-visit date is recomputed
 * whenever the visit date or result changes, and a successful submit copies the response into the
 * shared customer list item and closes the screen.
 */
package com.dorlerex.chexunshi.customer.detail;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelsanex.core.net.IBasicAsyncTask;
import cn.pelsanex.toolkit.Lg;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.customer.followcomp.CommunicateTypeComponent;
import com.dorlerex.chexunshi.customer.followcomp.RecallResultComponent;
import com.dorlerex.chexunshi.customer.selecttype.CustomerChatMethodActivity;
import com.dorlerex.chexunshi.customer.selecttype.CustomerVisitResultActivity;
import com.dorlerex.chexunshi.pickerview.TimePickerView;
import com.dorlerex.chexunshi.pickerview.Util;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.chexunshi.uitls.CustomerTagItemData;
import com.dorlerex.chexunshi.uitls.Utils;
import com.dorlerex.chexunshi.uitls.VoiceCompleteListener;
import com.dorlerex.service.request.CustomerFollowRecallRequest;
import com.dorlerex.service.response.AutoLoginResponse;
import com.dorlerex.service.response.CustomerFollowRecallResponse;
import com.dorlerex.service.response.LoginResponse;
import com.dorlerex.service.response.TaskCustomerResponse;
import com.dorlerex.service.service.CustomerFollowRecallService;

import java.util.ArrayList;
import java.util.Calendar;

//回访处理
public class CustomerVisitActivity extends NActivity implements
		View.OnClickListener, VoiceCompleteListener {

	private RelativeLayout mVisittyperelativelayout;
	private TextView mVisittypetextview;
	
	private RelativeLayout mVisitdaterelativelayout;
	private TextView mVisitdatetextview;
	
	private RelativeLayout mVisitresultrelativelayout;
	private TextView mVisitresulttextview;
	
	private RelativeLayout mVisitnextdaterelativelayout;
	private TextView mVisitnextdatetextview;
	
	private ImageView mRemarksvoiceimageview;
	private EditText mRemarkscontentedittext;
	
	private Button mCommitbutton;
	
	//记录选中的日期
	private int year, month, day;
	/**
	 * Selects which date Datelistener writes: true targets mNextVisitDate, false targets
	 * mVisitDate and re-derives the next date.
	 */
	private boolean isNext=false;
	
	private String chatMethod;//沟通方式编码
	// 记录当前时间
	private String mVisitDate;//回访时间
	private String mNextVisitDate;//下次回访时间
	
	private String chatMethodName;//记录客户沟通方式名字
	
	private String mVisitResult;//客户沟通结果
	private String mVisitResultName;//客户沟通结果名字
	
	private AutoLoginResponse autoRes;
	private LoginResponse loginRes;
	
	
	private CommunicateTypeComponent communicateTypeComponent;
	private RecallResultComponent recallResultComponent;
	
	/**
	 * Task row copied from AppModel in initData; its NextRecallInterval is parsed with
	 * Integer.valueOf, so a non-numeric value throws NumberFormatException wherever the next date
	 * is derived.
	 */
	private TaskCustomerResponse.Data obj;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customervisit);

		navigationBar.setTitle("回访处理");
	}

	@Override
	protected void initComp() {
		
		// Both responses are cached here, but getData chooses between them by AppModel's
		// isAutoLogin flag, so the matching one must be non-null.
		loginRes=AppModel.getInstance().loginResponse;
		autoRes=AppModel.getInstance().autologinResponse;
		
		mVisittyperelativelayout = (RelativeLayout) findViewById(R.id.activity_customervisit_visittyperelativelayout);
		mVisittypetextview = (TextView) findViewById(R.id.activity_customervisit_visittypetextview);
		
		mVisitdaterelativelayout = (RelativeLayout) findViewById(R.id.activity_customervisit_visitdaterelativelayout);
		mVisitdatetextview = (TextView) findViewById(R.id.activity_customervisit_visitdatetextview);
		
		mVisitresultrelativelayout = (RelativeLayout) findViewById(R.id.activity_customervisit_visitresultrelativelayout);
		mVisitresulttextview = (TextView) findViewById(R.id.activity_customervisit_visitresulttextview);
		
		mVisitnextdaterelativelayout = (RelativeLayout) findViewById(R.id.activity_customervisit_visitnextdaterelativelayout);
		mVisitnextdatetextview = (TextView) findViewById(R.id.activity_customervisit_visitnextdatetextview);
		
		mRemarksvoiceimageview = (ImageView) findViewById(R.id.activity_customervisit_remarksvoiceimageview);
		mRemarkscontentedittext = (EditText) findViewById(R.id.activity_customervisit_remarkscontentedittext);
		
		mCommitbutton = (Button) findViewById(R.id.activity_customervisit_commitbutton);
		
		// Each component wraps an included layout and is later filled with CustomerTagItemData
		// lists by getTypeData.
		communicateTypeComponent = new CommunicateTypeComponent(getActivity(),
				findViewById(R.id.activity_customervisit_followtypelayout));
		
		recallResultComponent = new RecallResultComponent(getActivity(),
				findViewById(R.id.activity_customervisit_visitresultlayout));
	}

	@Override
	protected void initListener() {
		mVisitdaterelativelayout.setOnClickListener(this);
		mVisitnextdaterelativelayout.setOnClickListener(this);
		mRemarksvoiceimageview.setOnClickListener(this);
		mCommitbutton.setOnClickListener(this);
		
		
		communicateTypeComponent
				.setListener(new CommunicateTypeComponent.CommunicateTypeComponentListener() {

					// A contact-method tap stores the code and rebuilds both tag lists so the new
					// choice is shown as selected; the name argument is not kept.
					@Override
					public void CommunicateTypeComponentListener(String value,
							String name) {
						chatMethod = value;
						
						getTypeData();
					}
				});
		
		
		
		recallResultComponent.setListener(new RecallResultComponent.RecallResultComponentListener() {
			
			@Override
			public void RecallResultComponentListener(String value, String name) {
				mVisitResult=value;
				getTypeData();
				if (mVisitResult.equals("1")) {
					mNextVisitDate=extendDate(mVisitDate,Integer.valueOf(obj.NextRecallInterval));
				}else if (mVisitResult.equals("2")) {
					mNextVisitDate=extendDate(mVisitDate,1);
				}
				mVisitnextdatetextview.setText(mNextVisitDate);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// One-element arrays act as mutable holders that the anonymous Runnable can write, since
		// captured locals must be effectively final.
		final TimePickerView.Type[] timetype = { null };
		final String[] format = { "" };
		switch (v.getId()) {
		case R.id.activity_customervisit_commitbutton:
			// Validation and the network call happen inside asyncFollowRecall; this case only
			// triggers it.
			asyncFollowRecall();
			break;
		case R.id.activity_customervisit_remarksvoiceimageview:// 备注语音
			voice(getActivity(), mRemarkscontentedittext);
			break;
		case R.id.activity_customervisit_visittyperelativelayout:// 回访方式
			Intent intent = new Intent(getActivity(),
					CustomerChatMethodActivity.class);
			intent.putExtra("title", "回访方式");
			startActivityForResult(intent,
					CustomerChatMethodActivity.REQUEST_CODE);
			break;
		case R.id.activity_customervisit_visitdaterelativelayout:// 回访时间
			// The keyboard close is requested first and the picker opens after
			// Utils.mPostdelayTime, for both date rows.
			closeSoftInput();
			h.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					timetype[0] = TimePickerView.Type.YEAR_MONTH_DAY;
					format[0] = "yyyy-MM-dd";
					// The current mVisitDate is passed as the picker's starting value, so it must
					// already be a "yyyy-MM-dd" string set by getCurrentTime.
					Util.alertTimerPicker(getActivity(), timetype[0], format[0],
							mVisitDate, new Util.TimerPickerCallBack() {

								@Override
								public void onTimeSelect(String time) {
									mVisitDate=time;
									mVisitdatetextview.setText(mVisitDate);
									mNextVisitDate=extendDate(mVisitDate,mVisitResult.equals("2") ? 1 : Integer.valueOf(obj.NextRecallInterval));
									// mNextVisitDate is extended by one day when the result is "2"
									// and by the interval otherwise. The text view always shows the
									// value that asyncFollowRecall sends.
										mVisitnextdatetextview.setText(mNextVisitDate);
								}
							});
				}
			}, Utils.mPostdelayTime);
			break;
		case R.id.activity_customervisit_visitnextdaterelativelayout://下次回访日期
			closeSoftInput();
			h.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					timetype[0] = TimePickerView.Type.YEAR_MONTH_DAY;
					format[0] = "yyyy-MM-dd";
					// Picking the next date by hand only overwrites mNextVisitDate; a later change
					// of visit date or result recomputes and replaces it.
					Util.alertTimerPicker(getActivity(), timetype[0], format[0],
							mNextVisitDate, new Util.TimerPickerCallBack() {

								@Override
								public void onTimeSelect(String time) {
									mNextVisitDate=time;
									mVisitnextdatetextview.setText(mNextVisitDate);
								}
							});
				}
			}, Utils.mPostdelayTime);
			break;
		case R.id.activity_customervisit_visitresultrelativelayout:// 回访结果
			Intent intent1=new Intent(getActivity(),CustomerVisitResultActivity.class);
			startActivityForResult(intent1, CustomerVisitResultActivity.REQUEST_CODE);
			break;
		default:
			break;
		} 
	}
	

	@Override
	protected void onPause() {
		super.onPause();
		closeSoftInput();
	}
	
	@Override
	protected void initData() {
		// obj must be set before getCurrentTime, which reads obj.NextRecallInterval, and getData
		// must run before getTypeData, whose equals calls need chatMethod and mVisitResult to be
		// non-null.
		obj = AppModel.getInstance().mTaskCustomerItemData;
		getData();
		getCurrentTime();
		navigationBar.setTitle("回访处理("+obj.CustomerName+")");
		// The text views used here are the ones found in initComp, so that method has to have run
		// before this one.
		mVisittypetextview.setText(chatMethodName);
		mVisitdatetextview.setText(mVisitDate);
		mVisitnextdatetextview.setText(mNextVisitDate);
		mVisitresulttextview.setText(mVisitResultName);
		getTypeData();
	}

	
	/**
	 * Converts the active login response's chatMethod and recallResult lists into tag items,
	 * flagging the entry whose DataValue equals the current code; tagName and tagAllName both take
	 * DataDisplay. The two branches differ only in which response they read.
	 */
	private void getTypeData() {
		ArrayList<CustomerTagItemData> list = null;
		list = new ArrayList<CustomerTagItemData>();
		ArrayList<CustomerTagItemData> list1 = null;
		list1 = new ArrayList<CustomerTagItemData>();


		if (AppModel.getInstance().isAutoLogin) {

			for (int i = 0; i < AppModel.getInstance().autologinResponse.base.chatMethod
					.size(); i++) {
				CustomerTagItemData followListData = new CustomerTagItemData();
				followListData.DataValue = AppModel.getInstance().autologinResponse.base.chatMethod
						.get(i).DataValue;
				followListData.tagName = AppModel.getInstance().autologinResponse.base.chatMethod
						.get(i).DataDisplay;
				followListData.tagAllName = AppModel.getInstance().autologinResponse.base.chatMethod
						.get(i).DataDisplay;
				// If no entry matches, every item stays unselected; duplicate DataValues would
				// each be flagged.
				if (chatMethod.equals(AppModel.getInstance().autologinResponse.base.chatMethod
						.get(i).DataValue)) {
					followListData.isSelect = true;
				}
				list.add(followListData);

			}
			
			for (int i = 0; i < AppModel.getInstance().autologinResponse.base.recallResult
					.size(); i++) {
				CustomerTagItemData recallListData = new CustomerTagItemData();
				recallListData.DataValue = AppModel.getInstance().autologinResponse.base.recallResult
						.get(i).DataValue;
				recallListData.tagName = AppModel.getInstance().autologinResponse.base.recallResult
						.get(i).DataDisplay;
				recallListData.tagAllName = AppModel.getInstance().autologinResponse.base.recallResult
						.get(i).DataDisplay;
				if (mVisitResult.equals(AppModel.getInstance().autologinResponse.base.recallResult
						.get(i).DataValue)) {
					recallListData.isSelect = true;
				}
				list1.add(recallListData);

			}
			
			// Fresh lists are handed over on every call, so each selection change rebuilds the
			// component data rather than editing it.
			communicateTypeComponent.setData(list);
			recallResultComponent.setData(list1);

		} else {

			for (int i = 0; i < AppModel.getInstance().loginResponse.base.chatMethod
					.size(); i++) {
				CustomerTagItemData followListData = new CustomerTagItemData();
				followListData.DataValue = AppModel.getInstance().loginResponse.base.chatMethod
						.get(i).DataValue;
				followListData.tagName = AppModel.getInstance().loginResponse.base.chatMethod
						.get(i).DataDisplay;
				followListData.tagAllName = AppModel.getInstance().loginResponse.base.chatMethod
						.get(i).DataDisplay;
				if (chatMethod.equals(AppModel.getInstance().loginResponse.base.chatMethod
						.get(i).DataValue)) {
					followListData.isSelect = true;
				}
				list.add(followListData);
			}
			
			for (int i = 0; i < AppModel.getInstance().loginResponse.base.recallResult
					.size(); i++) {
				CustomerTagItemData recallListData = new CustomerTagItemData();
				recallListData.DataValue = AppModel.getInstance().loginResponse.base.recallResult
						.get(i).DataValue;
				recallListData.tagName = AppModel.getInstance().loginResponse.base.recallResult
						.get(i).DataDisplay;
				recallListData.tagAllName = AppModel.getInstance().loginResponse.base.recallResult
						.get(i).DataDisplay;
				if (mVisitResult.equals(AppModel.getInstance().loginResponse.base.recallResult
						.get(i).DataValue)) {
					recallListData.isSelect = true;
				}
				list1.add(recallListData);

			}
			
			communicateTypeComponent.setData(list);
			recallResultComponent.setData(list1);

		}
	}
	
	private void asyncFollowRecall() {
		

		// When compare_date returns false for the next date against the visit date, a message is
		// shown and no request is sent or progress shown.
		if (!compare_date(mNextVisitDate, mVisitDate)) {
			toast(getResources().getString(R.string.vistcompare_date));
			return;
		}
	
		displayProgressBar();
		CustomerFollowRecallRequest request = new CustomerFollowRecallRequest();
		request.customerId = obj.CustomerId;
		request.token = AppModel.getInstance().token;

		// The request carries the string fields as they stand; the remark may be empty.
		request.completedTime = mVisitDate;

		request.planTime = mNextVisitDate;

		request.pathId = obj.Id;

		request.recallMethod = chatMethod;
		
		request.resultType = mVisitResult;

		request.remark = mRemarkscontentedittext.getText().toString();

		async(new IBasicAsyncTask() {

			@Override
			public void callback(Object sender) {

				hiddenProgressBar();
				// A null result only hides the progress bar and leaves the form open.
				if (sender == null)
					return;
				CustomerFollowRecallResponse o = (CustomerFollowRecallResponse) sender;
				// Codes "-1", "1012" and "1011" show the server message and keep the screen; any
				// other code, including an empty one, is treated as success.
				if (!isEmpty(o.errCode) && o.errCode.equals("-1")) {
					toast(o.errMsg);
				} else if (!isEmpty(o.errCode) && o.errCode.equals("1012")) {
					toast(o.errMsg);
				} else if (!isEmpty(o.errCode) && o.errCode.equals("1011")) {
					toast(o.errMsg);
				} else {
					// Success marks a follow-up as done in AppModel and copies every returned
					// customer field into the shared list item before closing this screen.
					AppModel.getInstance().isCustomerFollow = true;
					AppModel.getInstance().mCustomerListItemData.ModelName = o.ModelName;
					AppModel.getInstance().mCustomerListItemData.Budget = o.Budget;
					AppModel.getInstance().mCustomerListItemData.CompanyId = o.CompanyId;
					AppModel.getInstance().mCustomerListItemData.CreatedAt = o.CreatedAt;
					AppModel.getInstance().mCustomerListItemData.CustomerSource = o.CustomerSource;
					AppModel.getInstance().mCustomerListItemData.CustomerType = o.CustomerType;
					AppModel.getInstance().mCustomerListItemData.FullHead = o.FullHead;
					AppModel.getInstance().mCustomerListItemData.Gender = o.Gender;
					AppModel.getInstance().mCustomerListItemData.Id = o.Id;
					AppModel.getInstance().mCustomerListItemData.InfoSource = o.InfoSource;
					AppModel.getInstance().mCustomerListItemData.LastFollowAt = o.LastFollowAt;
					AppModel.getInstance().mCustomerListItemData.Level = o.Level;
					AppModel.getInstance().mCustomerListItemData.Mobile = o.Mobile;
					AppModel.getInstance().mCustomerListItemData.ModelId = o.ModelId;
					AppModel.getInstance().mCustomerListItemData.Name = o.Name;
					AppModel.getInstance().mCustomerListItemData.Remark = o.Remark;
					AppModel.getInstance().mCustomerListItemData.SaleId = o.SaleId;
					AppModel.getInstance().mCustomerListItemData.SaleName = o.SaleName;
					AppModel.getInstance().mCustomerListItemData.Status = o.Status;
					AppModel.getInstance().mCustomerListItemData.UnitName = o.UnitName;
					AppModel.getInstance().mCustomerListItemData.UpdateAt = o.UpdateAt;
					finish();
				}
			}
		}, request, new CustomerFollowRecallService());
		
		}


	private void getCurrentTime() {

		// Builds the date by hand with zero padding: month index below 9 means a displayed month
		// of 1 to 9, so index 1 with day 5 gives "-02-05", while index 10 with day 12 gives
		// "-11-12".
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		if (month < 9) {
			if (day < 10) {
				mVisitDate = year + "-0" + (month + 1) + "-0" + day;
			} else {
				mVisitDate = year + "-0" + (month + 1) + "-" + day;
			}
		} else {
			if (day < 10) {
				mVisitDate = year + "-" + (month + 1) + "-0" + day;
			} else {
				mVisitDate = year + "-" + (month + 1) + "-" + day;
			}

		}
		// The default next date always uses the interval, regardless of the default result chosen
		// in getData.
		mNextVisitDate=extendDate(mVisitDate,Integer.valueOf(obj.NextRecallInterval));
	}
	
	
	 /**
	  * Applies a date chosen in a DatePickerDialog to either date field according to isNext, with
	  * the same zero padding as getCurrentTime.
	  */
	 private DatePickerDialog.OnDateSetListener Datelistener = new
			 DatePickerDialog.OnDateSetListener() {
			 
			 @Override
			 public void onDateSet(DatePicker picker, int selectedYear, int selectedMonth, int
			 selectedDay) {
				 year = selectedYear;
				 month = selectedMonth;
				 day = selectedDay;
				 if (isNext) {
					 if (month < 9) {
						 if (day < 10) {
							 mNextVisitDate = year + "-0" + (month + 1) + "-0" + day;
						 } else {
							 mNextVisitDate = year + "-0" + (month + 1) + "-" + day;
						 }
					 } else {
						 if (day < 10) {
							 mNextVisitDate = year + "-" + (month + 1) + "-0" + day;
						 } else {
							 mNextVisitDate = year + "-" + (month + 1) + "-" + day;
						 }
						 
					 }
					 mVisitnextdatetextview.setText(mNextVisitDate);
				 }else{
					 if (month < 9) {
						 if (day < 10) {
							 mVisitDate = year + "-0" + (month + 1) + "-0" + day;
						 } else {
							 mVisitDate = year + "-0" + (month + 1) + "-" + day;
						 }
					 } else {
						 if (day < 10) {
							 mVisitDate = year + "-" + (month + 1) + "-0" + day;
						 } else {
							 mVisitDate = year + "-" + (month + 1) + "-" + day;
						 }
						 
					 }
					 
					 // The next date is always recomputed from the interval, but its text view is
					 // refreshed only when the result is not "2", so the shown and stored values
					 // can then differ.
					 mNextVisitDate=extendDate(mVisitDate,Integer.valueOf(obj.NextRecallInterval));
					 Lg.print("mVisitDate", obj.NextRecallInterval+"====="+mNextVisitDate);
					 mVisitdatetextview.setText(mVisitDate);
					 if (!mVisitResult.equals("2")) {
						 mVisitnextdatetextview.setText(mNextVisitDate);
					 }
				 }
			 }
			 };
			
	
	
	// 获取默认的客户沟通方式 回访结果
	private void getData() {
		// The first entry of each list becomes the default, so an empty chatMethod or recallResult
		// list throws IndexOutOfBoundsException.
		if (AppModel.getInstance().isAutoLogin) {
			chatMethodName=autoRes.base.chatMethod.get(0).DataDisplay;
			chatMethod= autoRes.base.chatMethod.get(0).DataValue;
			
			mVisitResult = autoRes.base.recallResult.get(0).DataValue;
			mVisitResultName=autoRes.base.recallResult.get(0).DataDisplay;
		} else {
			chatMethodName=loginRes.base.chatMethod.get(0).DataDisplay;
			chatMethod= loginRes.base.chatMethod.get(0).DataValue;
			
			mVisitResult = loginRes.base.recallResult.get(0).DataValue;
			mVisitResultName=loginRes.base.recallResult.get(0).DataDisplay;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// No request code is handled here; results from the method and result pickers do not
		// change the form.
		super.onActivityResult(requestCode, resultCode, data);
	}


	@Override
	public void onVoiceComplete(String path, String content) {
		// The recognised text goes in at the cursor; a selection of -1 or a cursor at the end
		// appends instead, so insert never gets an out-of-range index.
		int index = mRemarkscontentedittext.getSelectionStart();
		Editable editable = mRemarkscontentedittext.getEditableText();
		if (index < 0 || index >= editable.length()) {
			editable.append(content);
		} else {
			editable.insert(index, content);
		}
	}

}
