/*
 * Lets a salesperson edit an existing car booking for the customer held in the shared AppModel
 * singleton. initData fills the form from AppModel's customer list item and task item, defaults
 * the order date to today and derives the delivery date from it with extendDate. It then asks the
 * ModelSeriesService for the model's colors, and the reply decides whether color is picked from a
 * list or typed by hand. Choosing a new model returns through onActivityResult and repeats that
 * color lookup. Submitting validates the form, asks for confirmation and sends an update request;
 * on success the reply is copied back into the shared customer item before the screen closes.
 */
package com.dorlerex.chexunshi.customer.detail;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.pelsanex.core.enums.ModalDirection;
import cn.pelsanex.core.net.IBasicAsyncTask;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.customer.supplecomp.ColorsBottomComponent;
import com.dorlerex.chexunshi.pickerview.TimePickerView;
import com.dorlerex.chexunshi.pickerview.Util;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.chexunshi.uitls.MyLinearLayout;
import com.dorlerex.chexunshi.uitls.Utils;
import com.dorlerex.chexunshi.uitls.VoiceCompleteListener;
import com.dorlerex.service.request.CustomerFollowUpdateBookingRequest;
import com.dorlerex.service.request.ModelSeriesRequest;
import com.dorlerex.service.response.CustomerFollowUpdateBookingResponse;
import com.dorlerex.service.response.CustomerListResponse;
import com.dorlerex.service.response.ModelSeriesResponse;
import com.dorlerex.service.response.TaskCustomerResponse;
import com.dorlerex.service.service.CustomerFollowUpdateBookingService;
import com.dorlerex.service.service.ModelSeriesService;

import java.util.Calendar;

/**
 * Handles clicks on the form rows and the submit button itself, and receives speech results for
 * the remarks field through VoiceCompleteListener.
 */
public class CustomerEditOrderCarActivity extends NActivity implements
		View.OnClickListener, VoiceCompleteListener {
	private RelativeLayout mOrdercartyperelativelayout, mOrderdaterelativelayout, mCrosstowndaterelativelayout,mOrderpricerelativelayout,
			mCarcolorrelativelayout,mPurchasepricerelativelayout,mPaymentmethodrelativelayout,mBuyinsurancerelativelayout;
	private ScrollView mScrollviewrelativelayout;
	private TextView mOrdercartypetextview, mOrderdatetextview,
			mCrosstowndatetextview,mOrdercartypeinfotextview,mOrderdateteinfoxtview,mCarcolortextview,
			mCrosstowndateinfotextview,mCarcolorinfotextview,mPurchasepriceinfotextview,mInputpriceinfotextview,
			mOrderpriceinfotextview,mInputorderpriceinfotextview,mPaymentmethodinfotextview;
	private ImageView mRemarksvoiceimageview;
	/**
	 * Same object as AppModel's mCustomerListItemData, so the fields copied in after a successful
	 * update are also visible through this reference.
	 */
	private CustomerListResponse.Data data;
	/**
	 * Task item from AppModel; its color, budget, deposit, payment method and insurance flag seed
	 * the form.
	 */
	private TaskCustomerResponse.Data obj;
	private RadioButton mDisposableradiobutton,mBystagesradiobutton;
	private EditText mCarcoloredittext,mPurchasepricetextview,mOrderpricetextview,mRemarkscontentedittext;
	private CheckBox mBuyinsurancechenkbox;
	private Button mCommitbutton;
	private View mVoiceview;
	/**
	 * Both dates are kept as "yyyy-MM-dd" text, the format built by getCurrentTime and passed to
	 * the time picker; they go to the server as text. vehicleModel holds the selected model id and
	 * starts as the customer's ModelId.
	 */
	private String mOrderDate = "",
			mCrosstownDate = "",vehicleModel="";
	/**
	 * PaymentMethod and buyinsurance carry "1" or "2" flags; commitDialog re-reads them from the
	 * radio buttons and the checkbox just before sending.
	 */
	private String PaymentMethod = "1",buyinsurance="2",mVoiceContent;
	private boolean isOrderdate = false;
	/**
	 * Filled from Calendar, so month is zero-based (0 to 11).
	 */
	private int year, month, day;
	/**
	 * Deposit sent to the server; commitDialog uses "0" when the deposit field is empty.
	 */
	private String bookMoney="0";
	private String method="",chatMethod="",testModel="",resultType="",visitPostion="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customereditordercar);
	}

	@Override
	protected void initComp() {
		mScrollviewrelativelayout=(ScrollView)findViewById(R.id.activity_customereditordercar_scrollviewrelativelayout);
		mOrdercartyperelativelayout = (RelativeLayout) findViewById(R.id.activity_customereditordercar_ordercartyperelativelayout);
		mOrdercartypeinfotextview=(TextView)findViewById(R.id.activity_customereditordercar_ordercartypeinfotextview);
		mOrdercartypetextview = (TextView) findViewById(R.id.activity_customereditordercar_ordercartypetextview);
		mOrderdaterelativelayout = (RelativeLayout) findViewById(R.id.activity_customereditordercar_orderdaterelativelayout);
		mOrderdateteinfoxtview=(TextView)findViewById(R.id.activity_customereditordercar_orderdateteinfoxtview);
		mOrderdatetextview = (TextView) findViewById(R.id.activity_customereditordercar_orderdatetextview);
		mCrosstowndaterelativelayout = (RelativeLayout) findViewById(R.id.activity_customereditordercar_crosstowndaterelativelayout);
		mCrosstowndateinfotextview=(TextView)findViewById(R.id.activity_customereditordercar_crosstowndateinfotextview);
		mCrosstowndatetextview = (TextView) findViewById(R.id.activity_customereditordercar_crosstowndatetextview);
		mCarcolorrelativelayout=(RelativeLayout)findViewById(R.id.activity_customereditordercar_carcolorrelativelayout);
		mCarcolorinfotextview=(TextView)findViewById(R.id.activity_customereditordercar_carcolorinfotextview);
		mCarcolortextview=(TextView)findViewById(R.id.activity_customereditordercar_carcolortextview);
		mPurchasepricerelativelayout=(RelativeLayout)findViewById(R.id.activity_customereditordercar_purchasepricerelativelayout);
		mPurchasepriceinfotextview=(TextView)findViewById(R.id.activity_customereditordercar_purchasepriceinfotextview);
		mInputpriceinfotextview=(TextView)findViewById(R.id.activity_customereditordercar_inputpriceinfotextview);
		mPurchasepricetextview=(EditText)findViewById(R.id.activity_customereditordercar_purchasepricetextview);
		mOrderpricerelativelayout=(RelativeLayout)findViewById(R.id.activity_customereditordercar_orderpricerelativelayout);
		mOrderpriceinfotextview=(TextView)findViewById(R.id.activity_customereditordercar_orderpriceinfotextview);
		mInputorderpriceinfotextview=(TextView)findViewById(R.id.activity_customereditordercar_inputorderpriceinfotextview);
		mOrderpricetextview=(EditText)findViewById(R.id.activity_customereditordercar_orderpricetextview);
		mPaymentmethodrelativelayout=(RelativeLayout)findViewById(R.id.activity_customereditordercar_paymentmethodrelativelayout);
		mPaymentmethodinfotextview=(TextView)findViewById(R.id.activity_customereditordercar_paymentmethodinfotextview);
		mDisposableradiobutton=(RadioButton)findViewById(R.id.activity_customereditordercar_disposableradiobutton);
		mBystagesradiobutton=(RadioButton)findViewById(R.id.activity_customereditordercar_bystagesradiobutton);
		mBuyinsurancerelativelayout=(RelativeLayout)findViewById(R.id.activity_customereditordercar_buyinsurancerelativelayout);
		mBuyinsurancechenkbox=(CheckBox)findViewById(R.id.activity_customereditordercar_buyinsurancechenkbox);
		mRemarksvoiceimageview = (ImageView) findViewById(R.id.activity_customereditordercar_remarksvoiceimageview);
		mVoiceview = (View) findViewById(R.id.activity_customereditordercar_voiceview);
		mRemarkscontentedittext=(EditText)findViewById(R.id.activity_customereditordercar_remarkscontentedittext);
		mCommitbutton=(Button)findViewById(R.id.activity_customereditordercar_commitbutton);
		mCarcoloredittext=(EditText)findViewById(R.id.activity_customereditordercar_carcoloredittext);
		MyLinearLayout mLinearLayout=(MyLinearLayout)findViewById(R.id.activity_customereditordercar_mylinearlayout);
		mLinearLayout.setParentScrollview(mScrollviewrelativelayout);
		mLinearLayout.setEditeText(mRemarkscontentedittext);
	}

	@Override
	protected void initListener() {
		mOrdercartyperelativelayout.setOnClickListener(this);
		mOrderdaterelativelayout.setOnClickListener(this);
		mCrosstowndaterelativelayout.setOnClickListener(this);
		mRemarksvoiceimageview.setOnClickListener(this);
		mCarcolorrelativelayout.setOnClickListener(this);
		mCommitbutton.setOnClickListener(this);
		mScrollviewrelativelayout.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
		mScrollviewrelativelayout.setFocusable(true);
		mScrollviewrelativelayout.setFocusableInTouchMode(true);
		// Returning false leaves every touch to the scroll view's normal handling.
		mScrollviewrelativelayout.setOnTouchListener(new View.OnTouchListener() {  
	       @Override  
	       public boolean onTouch(View v, MotionEvent event) { 
	           return false;  
	       }  
	   });  
	}

	@Override
	public void onClick(View v) {

		// One-element arrays let the anonymous Runnables below assign to these locals, which must
		// be effectively final to be captured.
		final String[] format = { "" };
		final TimePickerView.Type[] timetype = { null };
		switch (v.getId()) {
			case R.id.activity_customereditordercar_commitbutton:
				commitDialog();//提交数据
				break;
			case R.id.activity_customereditordercar_carcolorrelativelayout://点击选择车的颜色
				closeSoftInput();
				// When the color text view is hidden the color is typed into the edit text, so
				// there is no list to open.
				if(mCarcolortextview.getVisibility()==View.GONE){
					return;
				}
				if(isEmpty(mOrdercartypetextview)){
					toast("请选择订购车型");
					return;
				}
				// mCarColors is filled by asyncModelSeries or onActivityResult; without it there
				// is nothing to offer in the picker.
				if(isEmpty(AppModel.getInstance().mCarColors)){
					toast("暂无车辆颜色");
					return;
				}
				// The picker opens after Utils.mPostdelayTime on handler h, once closeSoftInput
				// has been called.
				h.postDelayed(new Runnable() {
					@Override
					public void run() {
						final ColorsBottomComponent cbcomp = new ColorsBottomComponent(getActivity());
						// The color sheet slides in from the bottom and is a third of the screen
						// height tall. Its sure callback closes it and shows only the color name;
						// the color value is not kept.
						pushModalView(cbcomp.getView(), ModalDirection.BOTTOM, (int) SCREEN_HEIGHT/3);
						cbcomp.setListener(new ColorsBottomComponent.ViewColorsBottomListener() {
							@Override
							public void sure(String colorValue, String colorName) {
								popModalView();
								mCarcolortextview.setText(colorName);
							}
						});
					}
				}, Utils.mPostdelayTime);
				break;
			case R.id.activity_customereditordercar_crosstowndaterelativelayout:
				closeSoftInput();
				// Picking a delivery date changes only the delivery date; the order date stays as
				// it is.
				h.postDelayed(new Runnable() {
					@Override
					public void run() {
						timetype[0] = TimePickerView.Type.YEAR_MONTH_DAY;
						format[0] = "yyyy-MM-dd";
						Util.alertTimerPicker(getActivity(), timetype[0],
								format[0], mCrosstownDate,
								new Util.TimerPickerCallBack() {

									@Override
									public void onTimeSelect(
											String time) {
										mCrosstownDate = time;
										mCrosstowndatetextview
												.setText(mCrosstownDate);
									}
								});
					}
				}, Utils.mPostdelayTime);
				break;
			case R.id.activity_customereditordercar_ordercartyperelativelayout:
				// The title extra labels the model chooser; its answer comes back in
				// onActivityResult under CustomerCarTypeActivity.REQUEST_CODE.
				Intent intent=new Intent(getActivity(),CustomerCarTypeActivity.class);
				intent.putExtra("title", "订购车型");
				startActivityForResult(intent, CustomerCarTypeActivity.REQUEST_CODE);
				break;
			case R.id.activity_customereditordercar_orderdaterelativelayout:
				closeSoftInput();
				h.postDelayed(new Runnable() {
					@Override
					public void run() {
						timetype[0] = TimePickerView.Type.YEAR_MONTH_DAY;
						format[0] = "yyyy-MM-dd";
						Util.alertTimerPicker(getActivity(), timetype[0],
						format[0], mOrderDate,
						new Util.TimerPickerCallBack() {

							@Override
							public void onTimeSelect(String time) {
								mOrderDate = time;
								// A new order date also resets the delivery date, derived from it
								// with extendDate and 7, so an earlier manual delivery choice is
								// replaced.
								mCrosstownDate = extendDate(mOrderDate, 7);
								mOrderdatetextview.setText(mOrderDate);
								mCrosstowndatetextview.setText(mCrosstownDate);

							}
						});
					}
				}, Utils.mPostdelayTime);
				break;
			case R.id.activity_customereditordercar_remarksvoiceimageview:
				// Keeps the remarks text from before recording starts; the result itself arrives
				// in onVoiceComplete.
				mVoiceContent=mRemarkscontentedittext.getText().toString();
				voice(getActivity(),mRemarkscontentedittext);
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
		getCurrentTime();
		// Both shared items must be set before this screen opens; data, obj, obj.PaymentMethod and
		// obj.HasInsurance are dereferenced without null checks.
		data = AppModel.getInstance().mCustomerListItemData;
		obj=AppModel.getInstance().mTaskCustomerItemData;
		// The current model id decides the color input mode and is sent with the update unless a
		// new model is chosen.
		vehicleModel = data.ModelId;
		navigationBar.setTitle("订车修改(" + data.Name + ")");
		mOrdercartypetextview.setText(data.ModelName);
		mOrderdatetextview.setText(mOrderDate);
		mCrosstowndatetextview.setText(mCrosstownDate);
		mCarcolortextview.setText(obj.VehicleColor);
		mPurchasepricetextview.setText(obj.Budget);
		mOrderpricetextview.setText(obj.BookMoney);
		if (mDisposableradiobutton.isChecked()) {
			PaymentMethod = "1";// 一次性支付，分期支付：2
		}  
		if (mBystagesradiobutton.isChecked()) {
			PaymentMethod = "2";// 一次性支付，分期支付：2
		}
		if(mBuyinsurancechenkbox.isChecked()){
			buyinsurance="1";
		}else{
			buyinsurance="2";
		}
		// Any payment value other than "1" selects the installment button.
		if (obj.PaymentMethod.equals("1")) {
			mDisposableradiobutton.setChecked(true);
		} else {
			mBystagesradiobutton.setChecked(true);
		}
		if (obj.HasInsurance.equals("1")) {
			mBuyinsurancechenkbox.setChecked(true);
		} else {
			mBuyinsurancechenkbox.setChecked(false);
		}
		// With no model id no color list can be fetched, so color is typed by hand;
		// asyncModelSeries may switch this once the list arrives.
		if (isEmpty(vehicleModel)) {
			mCarcoloredittext.setVisibility(View.VISIBLE);
			mCarcolortextview.setVisibility(View.GONE);
		} else {
			mCarcoloredittext.setVisibility(View.GONE);
			mCarcolortextview.setVisibility(View.VISIBLE);
		}
		// Returns at once when the model id is empty; otherwise the reply decides the final color
		// input mode.
		asyncModelSeries(vehicleModel);
	}
	//获取车辆颜色
	private void asyncModelSeries(String modelId) {
		// With no model id no request is sent and the progress bar is never shown.
		if (isEmpty(modelId))
			return;
		displayProgressBar();
		ModelSeriesRequest request = new ModelSeriesRequest();
		request.token = AppModel.getInstance().token;
		request.modelId = modelId;

		// The progress bar is hidden first, so it also disappears when the result is null or an
		// error code stops the callback.
		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object resultSet) {
				hiddenProgressBar();
				if (resultSet == null)
					return;

				ModelSeriesResponse response = (ModelSeriesResponse) resultSet;

				// Error codes -1, 1012 and 1011 each show the server message and leave the stored
				// colors and the visibility as they were; any other code, or none, counts as
				// success.
				if (!isEmpty(response.errCode)
						&& response.errCode.equals("-1")) {
					toast(response.errMsg);
					return;
				} else if (!isEmpty(response.errCode)
						&& response.errCode.equals("1012")) {
					toast(response.errMsg);
					return;
				} else if (!isEmpty(response.errCode)
						&& response.errCode.equals("1011")) {
					toast(response.errMsg);
					return;
				}
				// Stored in the shared model so the color picker sheet can read it; onDestroy
				// clears it again.
				AppModel.getInstance().mCarColors = response.Colors;
				// An empty color list means the model has no preset colors, so the free-text field
				// replaces the picker.
				if(isEmpty(AppModel.getInstance().mCarColors)){
					mCarcoloredittext.setVisibility(View.VISIBLE);
					mCarcolortextview.setVisibility(View.GONE);
				}else{
					mCarcoloredittext.setVisibility(View.GONE);
					mCarcolortextview.setVisibility(View.VISIBLE);
				}

			}
		}, request, new ModelSeriesService());
	}
	//提交信息
	private void commitDialog(){
		//判断交车日期是否晚于订车日期
		if(!compare_date(mCrosstownDate,mOrderDate)){
			// compare_date is checked first on the delivery and order date text, before the model
			// and price checks; failing it stops submission with the date message.
			toast(getResources().getString(R.string.ordercompare_date));
			return;
		}
		if(isEmpty(mOrdercartypetextview)){
			toast("请选择订购车型");
			return;
		}
		// A purchase price of exactly "0" is refused like an empty one; text such as "0.0" passes
		// this check.
		if(isEmpty(mPurchasepricetextview)||mPurchasepricetextview.getText().toString().equals("0")){
			toast(getResources().getString(R.string.carprice_noempty));
			return;
		}
		// Text that is not a number is rejected with a message. The limit
		// compares the raw entered value with 1000, and the message reads it as units of ten
		// thousand, so 1000 means ten million.
		if(priceRefused(mPurchasepricetextview, "购买价格")){
			return;
		}
		if (mDisposableradiobutton.isChecked()) {
			PaymentMethod = "1";// 一次性支付，分期支付：2
		}  
		if (mBystagesradiobutton.isChecked()) {
			PaymentMethod = "2";// 一次性支付，分期支付：2
		}
		if(mBuyinsurancechenkbox.isChecked()){
			buyinsurance="1";
		}else{
			buyinsurance="2";
		}
		// An empty deposit is sent as "0"; any other text is sent as typed.
		if(isEmpty(mOrderpricetextview)){
			bookMoney="0";
		}else{
			bookMoney=mOrderpricetextview.getText().toString();
		}
		// The confirmation shows only the model name and delivery date. The request is sent only
		// from the confirm button; cancel just dismisses the dialog, as AlertDialog buttons do by
		// default.
		AlertDialog dialog = new AlertDialog.Builder(getActivity())
				.setTitle("")
				.setMessage(
						"订购车型："+mOrdercartypetextview.getText().toString()+"\n\n"+"交车日期："+mCrosstownDate)
				.setPositiveButton("确认",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
									asyncFollowBooking();
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						}).show();
	}
	//修改订单
	private void asyncFollowBooking() {
		// Builds the request from the form at the moment of confirmation; the payment, insurance
		// and deposit values were set by commitDialog just before the dialog opened.
		displayProgressBar();
		CustomerFollowUpdateBookingRequest request = new CustomerFollowUpdateBookingRequest();
		request.token = AppModel.getInstance().token;
		request.customerId = data.Id;
		// The order date goes out as completedTime and the delivery date as nextPlanDate.
		request.completedTime = mOrderDate;
		request.nextPlanDate = mCrosstownDate;
		request.vehicleModel = vehicleModel;
		// Color comes from whichever input is visible: the picked name when a color list exists,
		// the typed text otherwise.
		if(mCarcolortextview.getVisibility()==View.VISIBLE){
			request.vehicleColor=mCarcolortextview.getText().toString();
		}else{
			request.vehicleColor=mCarcoloredittext.getText().toString();
		}
		request.budget = mPurchasepricetextview.getText().toString();
		request.paymentMethod = PaymentMethod;
		request.hasInsurance = buyinsurance;
		request.remark=mRemarkscontentedittext.getText().toString();
		request.bookMoney=bookMoney;
		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object resultSet) {
				hiddenProgressBar();
				if (resultSet == null)
					return;
				CustomerFollowUpdateBookingResponse response = (CustomerFollowUpdateBookingResponse) resultSet;

				// The same three error codes as in asyncModelSeries show the server message and
				// keep the screen open so the user can retry.
				if (!isEmpty(response.errCode)
						&& response.errCode.equals("-1")) {
					toast(response.errMsg);
					return;
				} else if (!isEmpty(response.errCode)
						&& response.errCode.equals("1012")) {
					toast(response.errMsg);
					return;
				} else if (!isEmpty(response.errCode)
						&& response.errCode.equals("1011")) {
					toast(response.errMsg);
					return;
				}
				// Sets the isCustomerFollow flag on the shared model to mark that the customer was
				// updated.
				AppModel.getInstance().isCustomerFollow = true;
				// Each reply field overwrites the shared customer item one by one; fields the
				// reply leaves out become whatever the response object holds for them.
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
				// The screen closes only after a successful update; errors and a null result leave
				// it open.
				finish();

			}
		}, request, new CustomerFollowUpdateBookingService());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the colors loaded here so they do not remain in the shared model after this
		// screen is destroyed.
		AppModel.getInstance().mCarColors="";
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes, and a chooser closed without CustomerCarTypeActivity.RESULT_CODE,
		// leave the form unchanged.
		if (requestCode == CustomerCarTypeActivity.REQUEST_CODE
				&& resultCode == CustomerCarTypeActivity.RESULT_CODE) {
			// The new model id replaces vehicleModel and is sent with the next update.
			vehicleModel=data.getStringExtra("carId");
			String carname=data.getStringExtra("carname");
			String carcolor=data.getStringExtra("carcolor");
			// Both color inputs are cleared, since a color chosen for the previous model need not
			// exist for the new one.
			mCarcolortextview.setText("");
			mCarcoloredittext.setText("");
			// Colors returned by the chooser go straight into the shared model, so the picker can
			// use them without another request.
			AppModel.getInstance().mCarColors=carcolor;
			// When the chooser returns no colors they are fetched from the server for the new
			// model; otherwise the visibility switch below picks the input mode at once.
			if(isEmpty(carcolor)){
				asyncModelSeries(vehicleModel);
			}else{
				if(isEmpty(AppModel.getInstance().mCarColors)){
					mCarcoloredittext.setVisibility(View.VISIBLE);
					mCarcolortextview.setVisibility(View.GONE);
					mCarcolortextview.setText("");
					mCarcoloredittext.setText("");
				}else{
					mCarcoloredittext.setVisibility(View.GONE);
					mCarcolortextview.setVisibility(View.VISIBLE);
					mCarcolortextview.setText("");
					mCarcoloredittext.setText("");
				}
			}
			// The model name is shown in every case, so the empty-model check in onClick and
			// commitDialog passes from then on.
			mOrdercartypetextview.setText(carname);
		}
	}
	/**
	 * 获取当前时间
	 */
	private void getCurrentTime() {
		// Builds today's date as "yyyy-MM-dd" with zero-padded month and day, then derives the
		// default delivery date from it.
		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DATE);
		// Calendar months are zero-based, so month < 9 means month + 1 has one digit and needs a
		// leading zero. For example, month 2 and day 5 give year + "-03-05", while month 9 and day
		// 12 give year + "-10-12".
		if(month<9){
			if(day<10){
				mOrderDate = year + "-0" + (month+1) + "-0" + day;
			}else{
				mOrderDate = year + "-0" +(month+1) +"-"+ day;
			}
		}else{
			if(day<10){
				mOrderDate = year + "-"+ (month+1) +"-0"+ day;
			}else{
				mOrderDate = year + "-" + (month+1) + "-" + day;
			}
		}
		// The default delivery date comes from extendDate applied to today's date with 7. The date
		// picker handlers use the same rule when the order date changes.
		mCrosstownDate = extendDate(mOrderDate, 7);
	}
	
	private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			CustomerEditOrderCarActivity.this.year = year;
			CustomerEditOrderCarActivity.this.month = monthOfYear;
			CustomerEditOrderCarActivity.this.day = dayOfMonth;
			if (isOrderdate) {
				if(month<9){
					if (day < 10) {
						mOrderDate = CustomerEditOrderCarActivity.this.year + "-0"
								+ (CustomerEditOrderCarActivity.this.month + 1) + "-0" + CustomerEditOrderCarActivity.this.day;
					} else {
						mOrderDate = CustomerEditOrderCarActivity.this.year + "-0"
								+ (CustomerEditOrderCarActivity.this.month + 1) + "-" + CustomerEditOrderCarActivity.this.day;
					}
				}else{
					if (day < 10) {
						mOrderDate = CustomerEditOrderCarActivity.this.year + "-"
								+ (CustomerEditOrderCarActivity.this.month + 1) + "-0" + CustomerEditOrderCarActivity.this.day;
					} else {
						mOrderDate = CustomerEditOrderCarActivity.this.year + "-"
								+ (CustomerEditOrderCarActivity.this.month + 1) + "-" + CustomerEditOrderCarActivity.this.day;
					}
				}
				mCrosstownDate = extendDate(mOrderDate, 7);
				mOrderdatetextview.setText(mOrderDate);
				mCrosstowndatetextview.setText(mCrosstownDate);
			} else {
				if(month<9){
					if (day < 10) {
						mCrosstownDate = CustomerEditOrderCarActivity.this.year + "-0"
								+ (CustomerEditOrderCarActivity.this.month + 1) + "-0" + CustomerEditOrderCarActivity.this.day;
					} else {
						mCrosstownDate = CustomerEditOrderCarActivity.this.year + "-0"
								+ (CustomerEditOrderCarActivity.this.month + 1) + "-" + CustomerEditOrderCarActivity.this.day;
					}
				}else{
					if (day < 10) {
						mCrosstownDate = CustomerEditOrderCarActivity.this.year + "-"
								+ (CustomerEditOrderCarActivity.this.month + 1) + "-0" + CustomerEditOrderCarActivity.this.day;
					} else {
						mCrosstownDate = CustomerEditOrderCarActivity.this.year + "-"
								+ (CustomerEditOrderCarActivity.this.month + 1) + "-" + CustomerEditOrderCarActivity.this.day;
					}
				}
				mCrosstowndatetextview.setText(mCrosstownDate);
			}
		}
	};
	@Override
	public void onVoiceComplete(String key, String words) {
		// Places recognized speech at the cursor. getSelectionStart returns -1 when the field has
		// no selection.
		int index = mRemarkscontentedittext.getSelectionStart();
		Editable editable = mRemarkscontentedittext.getEditableText();
		// With no cursor, or the cursor at the very end (index equal to length), the words are
		// appended. Otherwise they are inserted before the character at the cursor, so with text
		// "abc" and the cursor at 1 the result is "a" + words + "bc".
		if (index < 0 || index >= editable.length()) {
			editable.append(words);

		} else {
			editable.insert(index, words);
		}
	}
}
