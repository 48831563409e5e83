/*
 * Records a car order for the customer held in AppModel, together with the follow-up that goes
 * with it, and submits both in one request. initData seeds the form from the shared customer and
 * task objects: today as the order date, a delivery date derived from it, the customer's model,
 * and the default follow type "2". getTypeData rebuilds the option lists of the four selector
 * components from the login base data, marking the current choices. Model and visit pickers return
 * through onActivityResult, and a new model refreshes AppModel.mCarColors through
 * asyncModelSeries. commitDialog validates the form, and after confirmation asyncFollowBooking
 * sends it, copies the reply into the shared customer item and closes the screen.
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
import com.dorlerex.chexunshi.customer.followcomp.CommunicateTypeComponent;
import com.dorlerex.chexunshi.customer.followcomp.FollowTypeComponent;
import com.dorlerex.chexunshi.customer.followcomp.RecallResultComponent;
import com.dorlerex.chexunshi.customer.followcomp.TestDriveFeedBackComponent;
import com.dorlerex.chexunshi.customer.selecttype.CustomerChatMethodActivity;
import com.dorlerex.chexunshi.customer.selecttype.CustomerFollowTypeActivity;
import com.dorlerex.chexunshi.customer.selecttype.CustomerLoveCarActivity;
import com.dorlerex.chexunshi.customer.selecttype.CustomerTestDriveFeedbackActivity;
import com.dorlerex.chexunshi.customer.supplecomp.ColorsBottomComponent;
import com.dorlerex.chexunshi.pickerview.TimePickerView;
import com.dorlerex.chexunshi.pickerview.Util;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.chexunshi.uitls.CustomerTagItemData;
import com.dorlerex.chexunshi.uitls.MyLinearLayout;
import com.dorlerex.chexunshi.uitls.TypeDataModel;
import com.dorlerex.chexunshi.uitls.Utils;
import com.dorlerex.chexunshi.uitls.VoiceCompleteListener;
import com.dorlerex.service.request.CustomerFollowBookingRequest;
import com.dorlerex.service.request.ModelSeriesRequest;
import com.dorlerex.service.response.CustomerFollowBookingResponse;
import com.dorlerex.service.response.CustomerListResponse;
import com.dorlerex.service.response.ModelSeriesResponse;
import com.dorlerex.service.response.TaskCustomerResponse;
import com.dorlerex.service.service.CustomerFollowBookingService;
import com.dorlerex.service.service.ModelSeriesService;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 客户订车
 */
public class CustomerOrderCarActivity extends NActivity implements
		View.OnClickListener, VoiceCompleteListener {
	/**
	 * Model name and the two date labels; mCarcolortextview shows the picked color when a color
	 * list exists, otherwise it is hidden and mCarcoloredittext takes free text instead.
	 */
	private TextView mOrdercartypetextview, mOrderdatetextview,
			mCrosstowndatetextview, mCarcolortextview;
	/**
	 * Tappable rows that open the model picker, the two date pickers and the test-drive model
	 * picker.
	 */
	private RelativeLayout mOrdercartyperelativelayout, mOrderdaterelativelayout,
			mCrosstowndaterelativelayout, mFollowrelativelayout;

	/**
	 * Wraps the test-drive feedback layout; its choice is written to resultType, the field the
	 * recall result component also writes.
	 */
	private TestDriveFeedBackComponent testDriveFeedBackComponent;

	/**
	 * Turns a DatePicker choice into a "yyyy-MM-dd" string by hand: month is zero-based, so month
	 * < 9 means months 1 to 9, which get a leading zero, and days below 10 get one too. For
	 * example, month index 2 and day 5 produce the year followed by "-03-05". The picked values
	 * are also stored in the year, month and day fields.
	 */
	private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			CustomerOrderCarActivity.this.year = year;
			month = monthOfYear;
			day = dayOfMonth;
			// With isOrderdate true the order date is set and the delivery date is recomputed from
			// it; otherwise only the delivery date changes.
			if (isOrderdate) {
				if (month < 9) {
					if (day < 10) {
						mOrderDate = year + "-0" + (month + 1) + "-0" + day;
					} else {
						mOrderDate = year + "-0" + (month + 1) + "-" + day;
					}
				} else {
					if (day < 10) {
						mOrderDate = year + "-" + (month + 1) + "-0" + day;
					} else {
						mOrderDate = year + "-" + (month + 1) + "-" + day;
					}
				}
				// The delivery date is derived from the new order date with an offset of 7 through
				// extendDate, so any earlier delivery choice is replaced.
				mCrosstownDate = extendDate(mOrderDate, 7);
				mOrderdatetextview.setText(mOrderDate);
				mCrosstowndatetextview.setText(mCrosstownDate);
			} else {
				if (month < 9) {
					if (day < 10) {
						mCrosstownDate = year + "-0" + (month + 1) + "-0" + day;
					} else {
						mCrosstownDate = year + "-0" + (month + 1) + "-" + day;
					}
				} else {
					if (day < 10) {
						mCrosstownDate = year + "-" + (month + 1) + "-0" + day;
					} else {
						mCrosstownDate = year + "-" + (month + 1) + "-" + day;
					}
				}
				mCrosstowndatetextview.setText(mCrosstownDate);
			}
		}
	};

	/**
	 * Only installs the layout; every view looked up in initComp comes from
	 * activity_customerordercar.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customerordercar);

	}

	/**
	 * Binds every view field and wraps four sub-layouts in their selector components; the
	 * listeners set in initListener and the data pushed by getTypeData need these components to
	 * exist first.
	 */
	@Override
	protected void initComp() {
		mScrollView = (ScrollView) findViewById(R.id.activity_customerordercar_scrollviewrelativelayout);
		mOrdercartyperelativelayout = (RelativeLayout) findViewById(R.id.activity_customerordercar_ordercartyperelativelayout);
		mOrdercartypetextview = (TextView) findViewById(R.id.activity_customerordercar_ordercartypetextview);
		mOrderdaterelativelayout = (RelativeLayout) findViewById(R.id.activity_customerordercar_orderdaterelativelayout);
		mOrderdatetextview = (TextView) findViewById(R.id.activity_customerordercar_orderdatetextview);
		mCrosstowndaterelativelayout = (RelativeLayout) findViewById(R.id.activity_customerordercar_crosstowndaterelativelayout);
		mCrosstowndatetextview = (TextView) findViewById(R.id.activity_customerordercar_crosstowndatetextview);
		mCarcolorrelativelayout = (RelativeLayout) findViewById(R.id.activity_customerordercar_carcolorrelativelayout);
		mCarcolorinfotextview = (TextView) findViewById(R.id.activity_customerordercar_carcolorinfotextview);
		mCarcolortextview = (TextView) findViewById(R.id.activity_customerordercar_carcolortextview);
		mPurchasepricerelativelayout = (RelativeLayout) findViewById(R.id.activity_customerordercar_purchasepricerelativelayout);
		mPurchasepriceinfotextview = (TextView) findViewById(R.id.activity_customerordercar_purchasepriceinfotextview);
		mInputpriceinfotextview = (TextView) findViewById(R.id.activity_customerordercar_inputpriceinfotextview);
		mPurchasepricetextview = (EditText) findViewById(R.id.activity_customerordercar_purchasepricetextview);
		mPaymentmethodrelativelayout = (RelativeLayout) findViewById(R.id.activity_customerordercar_paymentmethodrelativelayout);
		mPaymentmethodinfotextview = (TextView) findViewById(R.id.activity_customerordercar_paymentmethodinfotextview);
		mDisposableradiobutton = (RadioButton) findViewById(R.id.activity_customerordercar_disposableradiobutton);
		mBystagesradiobutton = (RadioButton) findViewById(R.id.activity_customerordercar_bystagesradiobutton);
		mBuyinsurancerelativelayout = (RelativeLayout) findViewById(R.id.activity_customerordercar_buyinsurancerelativelayout);
		mBuyinsurancechenkbox = (CheckBox) findViewById(R.id.activity_customerordercar_buyinsurancechenkbox);
		mRemarksvoiceimageview = (ImageView) findViewById(R.id.activity_customerordercar_remarksvoiceimageview);
		mRemarkscontentedittext = (EditText) findViewById(R.id.activity_customerordercar_remarkscontentedittext);
		mCommitbutton = (Button) findViewById(R.id.activity_customerordercar_commitbutton);
		mFollowTyperelativelayout = (RelativeLayout) findViewById(R.id.activity_customerordercar_followtyperelativelayout);
		mFollowTypetextview = (TextView) findViewById(R.id.activity_customerordercar_followtypetextview);
		mTestFeedbackrelativelayout = (RelativeLayout) findViewById(R.id.activity_customerordercar_testfeedbackrelativelayout);
		mTestFeedbacktextview = (TextView) findViewById(R.id.activity_customerordercar_testfeedbacktextview);
		mFollowrelativelayout = (RelativeLayout) findViewById(R.id.activity_customerordercar_followrelativelayout);
		mFollowtextview = (TextView) findViewById(R.id.activity_customerordercar_followtextview);
		mVistrelativelayout = (RelativeLayout) findViewById(R.id.activity_customerordercar_vistsiterelativelayout);
		mVisttextview = (TextView) findViewById(R.id.activity_customerordercar_vistsitetextview);
		mFollowInfotextview = (TextView) findViewById(R.id.activity_customerordercar_followinfotextview);
		mOrderPriceedittext = (EditText) findViewById(R.id.activity_customerordercar_orderpricetextview);
		mCurrentView = findViewById(R.id.activity_customerordercar_view);
		mCarcoloredittext = (EditText) findViewById(R.id.activity_customerordercar_carcoloredittext);
		// The custom layout is given the scroll view and the remarks field it works with; the
		// local variable is not kept.
		MyLinearLayout mylinelayout = (MyLinearLayout) findViewById(R.id.activity_customerordercar_mylinearlayout);
		mylinelayout.setParentScrollview(mScrollView);
		mylinelayout.setEditeText(mRemarkscontentedittext);
		
		communicatetypelayout = (RelativeLayout) findViewById(R.id.activity_customerordercar_communicatetypelayout);
		communicateresultlayout = (RelativeLayout) findViewById(R.id.activity_customerordercar_communicateresultlayout);
		communicatetypeinfotext = (TextView) findViewById(R.id.activity_customerordercar_communicateresultinfotextview);
		communicatetypeline = findViewById(R.id.activity_customerordercar_communicatetypeline);
		followrighticon = (ImageView) findViewById(R.id.activity_customerordercar_followrighticon);
		
		// Each component gets the activity and its own layout; the communicate-type and result
		// layouts are also kept as fields so changeTypeUi can show or hide them.
		followTypeComponent = new FollowTypeComponent(getActivity(), findViewById(R.id.activity_customerordercar_followtypelayout));
		communicateTypeComponent = new CommunicateTypeComponent(getActivity(), findViewById(R.id.activity_customerordercar_communicatetypelayout));
		testDriveFeedBackComponent = new TestDriveFeedBackComponent(getActivity(), findViewById(R.id.activity_customerordercar_testfeedbacklayout));
		recallResultComponent = new RecallResultComponent(getActivity(), findViewById(R.id.activity_customerordercar_communicateresultlayout));
	}

	
	/**
	 * Both components are created in initComp and receive their option lists from getTypeData.
	 */
	private CommunicateTypeComponent communicateTypeComponent;
	private RecallResultComponent recallResultComponent;
	/**
	 * Registers click handling for the rows that onClick serves and wires each component's choice
	 * into the matching follow-up field.
	 */
	@Override
	protected void initListener() {
		mOrdercartyperelativelayout.setOnClickListener(this);
		mOrderdaterelativelayout.setOnClickListener(this);
		mCrosstowndaterelativelayout.setOnClickListener(this);
		mRemarksvoiceimageview.setOnClickListener(this);
		mCommitbutton.setOnClickListener(this);
		mFollowrelativelayout.setOnClickListener(this);
		mCarcolorrelativelayout.setOnClickListener(this);
		mVistrelativelayout.setOnClickListener(this);
		// Letting the scroll view take focus before its children keeps an edit text from grabbing
		// focus, and with it the keyboard, when the page is touched.
		mScrollView
				.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
		mScrollView.setFocusable(true);
		mScrollView.setFocusableInTouchMode(true);
		mScrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				// 滑动时收起软键盘
				switch (action) {
				case MotionEvent.ACTION_MOVE:
					closeSoftInput();
					break;
				}
				// Returning false leaves the event unconsumed, so the scroll view still scrolls
				// after the keyboard is closed.
				return false;
			}
		});
		
		// A new follow type replaces method, and changeTypeUi then resets the sub-choices and
		// shows only the rows that type needs.
		followTypeComponent.setListener(new FollowTypeComponent.FollowTypeComponentListener() { //跟进类型
			@Override
			public void FollowTypeComponentListener(String data, String name) {
				method = data;
				changeTypeUi();
			}
		});
		
		// Stores the feedback value and label, then rebuilds the lists so the selected mark
		// follows the new value.
		testDriveFeedBackComponent.setListener(new TestDriveFeedBackComponent.TestDriveFeedBackComponentListener() { 
			@Override
			public void TestDriveFeedBackComponentListener(String data, String name) {
				resultType = data;
				mTestFeedbacktextview.setText(name);
				getTypeData();
			}
		});
		
		// Only the value is stored; the lists are rebuilt so the communication choice shows as
		// selected.
		communicateTypeComponent.setListener(new CommunicateTypeComponent.CommunicateTypeComponentListener() {
			@Override
			public void CommunicateTypeComponentListener(String data, String name) {
				chatMethod = data;
				getTypeData();
			}
		});
		
		// Writes the same resultType field as the test-drive feedback, so whichever component was
		// used last decides the value that is sent.
		recallResultComponent.setListener(new RecallResultComponent.RecallResultComponentListener() {
			@Override
			public void RecallResultComponentListener(String data, String name) {
				resultType = data;
				getTypeData();
			}
		});
	}

	/**
	 * One-element arrays let the delayed Runnables below assign the picker type and format,
	 * because a local captured by an anonymous class must be effectively final.
	 */
	@Override
	public void onClick(View v) {
		final String[] format = new String[] { "" };
		final TimePickerView.Type[] timetype = new TimePickerView.Type[] { null };
		switch (v.getId()) {
		// The chosen model comes back in onActivityResult under
		// CustomerCarTypeActivity.REQUEST_CODE, which sets vehicleModel and refreshes the colors.
		case R.id.activity_customerordercar_ordercartyperelativelayout:
			Intent mIntent = new Intent(getActivity(),
					CustomerCarTypeActivity.class);
			mIntent.putExtra("title", "订购车型");
			startActivityForResult(mIntent, CustomerCarTypeActivity.REQUEST_CODE);
			break;
		case R.id.activity_customerordercar_orderdaterelativelayout:
			// The keyboard is closed first, and the picker opens only after Utils.mPostdelayTime,
			// so it is not drawn while the keyboard is still going away.
			closeSoftInput();
			h.postDelayed(new Runnable() {
				public void run() {
					timetype[0] = TimePickerView.Type.YEAR_MONTH_DAY;
					format[0] = "yyyy-MM-dd";
					// The current order date is the picker's starting value; the callback stores
					// the new date and resets the delivery date to the derived one.
					Util.alertTimerPicker(getActivity(), timetype[0],
							format[0], mOrderDate, new Util.TimerPickerCallBack() {
								@Override
								public void onTimeSelect(String date) {
									mOrderDate = date;
									mCrosstownDate = extendDate(mOrderDate, 7);
									mOrderdatetextview.setText(mOrderDate);
									mCrosstowndatetextview.setText(mCrosstownDate);
								}
							});
				}
			}, Utils.mPostdelayTime);
			break;
		// Picking a delivery date changes only the delivery date; the order date stays as it is.
		case R.id.activity_customerordercar_crosstowndaterelativelayout:
			closeSoftInput();
			h.postDelayed(new Runnable() {
				public void run() {
					timetype[0] = TimePickerView.Type.YEAR_MONTH_DAY;
					format[0] = "yyyy-MM-dd";
					Util.alertTimerPicker(getActivity(), timetype[0],
							format[0], mCrosstownDate, new Util.TimerPickerCallBack() {
								@Override
								public void onTimeSelect(String date) {
									mCrosstownDate = date;
									mCrosstowndatetextview
											.setText(mCrosstownDate);
								}
							});
				}
			}, Utils.mPostdelayTime);
			break;
		// Three guards come before the color sheet: a hidden color label (free-text mode), an
		// empty model name and an empty shared color list each stop the tap, and the last two show
		// a message.
		case R.id.activity_customerordercar_carcolorrelativelayout:// 车辆颜色
			closeSoftInput();
			// 暂无车辆颜色不进行点击
			if (mCarcolortextview.getVisibility() == View.GONE) {
				return;
			}
			if (isEmpty(mOrdercartypetextview)) {
				toast("请选择订购车型");
				return;
			}
			if (isEmpty(AppModel.getInstance().mCarColors)) {
				toast("暂无车辆颜色");
				return;
			}
			h.postDelayed(new Runnable() {
				@Override
				public void run() {
					final ColorsBottomComponent colorsComp = new ColorsBottomComponent(
							getActivity());
					// The color list slides up from the bottom with a height of one third of
					// SCREEN_HEIGHT.
					pushModalView(colorsComp.getView(), ModalDirection.BOTTOM,
							(int) (SCREEN_HEIGHT / 3));
					colorsComp.setListener(new ColorsBottomComponent.ViewColorsBottomListener() {
						@Override
						public void sure(String tag, String tagAll) {
							popModalView();
							mCarcolortextview.setText(tagAll);
						}
					});
				}
			}, Utils.mPostdelayTime);
			break;
		case R.id.activity_customerordercar_remarksvoiceimageview:
			// The current remarks text is saved before voice input starts; recognized text is
			// added later by onVoiceComplete.
			mVoiceContent = mRemarkscontentedittext.getText().toString();
			voice(getActivity(), mRemarkscontentedittext);
			break;
		case R.id.activity_customerordercar_commitbutton:
			// Submission goes through validation and a confirm dialog; nothing is sent from here
			// directly.
			commitDialog();
			break;

		case R.id.activity_customerordercar_followtyperelativelayout:
			startActivityForResult(new Intent(getActivity(), CustomerFollowTypeActivity.class), CustomerFollowTypeActivity.REQUEST_CODE);// 跟进类型选择
			break;
		case R.id.activity_customerordercar_testfeedbackrelativelayout:
			startActivityForResult(new Intent(getActivity(), CustomerTestDriveFeedbackActivity.class), CustomerTestDriveFeedbackActivity.REQUEST_CODE);// 试驾反馈选择
			break;
		// The picked visit place comes back in onActivityResult and is written into mVisttextview.
		case R.id.activity_customerordercar_vistsiterelativelayout:
			startActivityForResult(new Intent(getActivity(),
					CustomerVisitSignActivity.class),
					CustomerVisitSignActivity.REQUEST_CODE); // 拜访地点
			break;
		case R.id.activity_customerordercar_followrelativelayout: // 试驾时选择试驾车型
			// The row opens a model picker only in test-drive mode ("4"); the result returns under
			// REQUEST_CODE_TEST and fills testModel.
			if (method.equals("4")) { // 试驾
				mIntent = new Intent(getActivity(), CustomerCarTypeActivity.class);
				mIntent.putExtra("title", "试驾车型");
				startActivityForResult(mIntent, CustomerCarTypeActivity.REQUEST_CODE_TEST);
			}
			break;
		default:
			break;

		}
	}

	/**
	 * The keyboard is closed whenever the screen leaves the foreground.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		closeSoftInput();
	}

	/**
	 * getCurrentTime runs first so both date fields hold strings before they are shown. Both
	 * shared objects must be set in AppModel before this screen opens, because data.ModelId,
	 * data.Name and the obj fields are read without null checks.
	 */
	@Override
	protected void initData() {
		getCurrentTime();
		data = AppModel.getInstance().mCustomerListItemData;
		obj = AppModel.getInstance().mTaskCustomerItemData;
		vehicleModel = data.ModelId;
		navigationBar.setTitle("订车" + "(" + data.Name + ")");
		mOrdercartypetextview.setText(data.ModelName);
		mOrderdatetextview.setText(mOrderDate);
		mCrosstowndatetextview.setText(mCrosstownDate);
		// Sets the default follow type and fills the selector lists before the color request is
		// sent.
		currentFollow(obj);
		// With no model there is no color list to load, so the free-text color field is shown;
		// asyncModelSeries then returns early on the empty id.
		if (isEmpty(vehicleModel)) {
			mCarcoloredittext.setVisibility(View.VISIBLE);
			mCarcolortextview.setVisibility(View.GONE);
			mCarcolortextview.setText("");
		} else {
			mCarcoloredittext.setVisibility(View.GONE);
			mCarcolortextview.setVisibility(View.VISIBLE);
			mCarcolortextview.setText("");
		}
		asyncModelSeries(vehicleModel);
	}

	/**
	 * Hides every optional follow-up row and sets the default follow type "2" with its label
	 * directly, without changeTypeUi, so the sub-choices keep their empty starting values.
	 */
	private void currentFollow(TaskCustomerResponse.Data obj) {
		mFollowrelativelayout.setVisibility(View.GONE);
		mVistrelativelayout.setVisibility(View.GONE);
		mTestFeedbackrelativelayout.setVisibility(View.GONE);
		mCurrentView.setVisibility(View.GONE);

		method = "2";
		mFollowTypetextview.setText("到店");
		getTypeData();
	}

	/**
	 * Follow-up values sent as-is by asyncFollowBooking; an empty string means nothing was chosen.
	 * changeTypeUi clears them whenever the follow type changes.
	 */
	private String method = "";
	private String chatMethod = "";
	private String testModel = "";
	private String resultType = "";
	private String visitPostion = "";

	/**
	 * Clears the four sub-values and hides all optional rows, then fills in only what the new
	 * method needs, from the task object obj. Codes: 1 communication, 2 store visit, 3 event, 4
	 * test drive, 5 visit.
	 */
	private void changeTypeUi() {

		chatMethod = "";
		testModel = "";
		resultType = "";
		visitPostion = "";

		mVisttextview.setText("");

		mFollowrelativelayout.setVisibility(View.GONE);
		mVistrelativelayout.setVisibility(View.GONE);
		mTestFeedbackrelativelayout.setVisibility(View.GONE);
		mCurrentView.setVisibility(View.GONE);

		// 1沟通，2到店，3活动， 4试驾，5拜访
		if (method.equals("1")) {	//沟通
			chatMethod = obj.ChatMethod;
			mFollowTypetextview.setText("沟通");
			mFollowInfotextview.setText("沟通方式");
			// The display label for the task's chat method is looked up by type; if none is found,
			// both the label and chatMethod fall back to the first base entry, so that list must
			// have at least one item.
			String display = TypeDataModel.getInstance().typeData(obj.ChatMethod, "chatMethod");
			
			if (isEmpty(display)) {
				if (AppModel.getInstance().isAutoLogin) {
					display = AppModel.getInstance().autologinResponse.base.chatMethod.get(0).DataDisplay;
					chatMethod = AppModel.getInstance().autologinResponse.base.chatMethod.get(0).DataValue;
				} else {
					display = AppModel.getInstance().loginResponse.base.chatMethod.get(0).DataDisplay;
					chatMethod = AppModel.getInstance().loginResponse.base.chatMethod.get(0).DataValue;
				}
			}
			
			// resultType was cleared at the top of this method and is not set again in this
			// branch, so the result here is the first entry of recallResult.
			if (isEmpty(resultType)) {
				if (AppModel.getInstance().isAutoLogin) {
					resultType = AppModel.getInstance().autologinResponse.base.recallResult.get(0).DataValue;
				} else {
					resultType = AppModel.getInstance().loginResponse.base.recallResult.get(0).DataValue;
				}
			}
			mFollowtextview.setText(display);

			// In communication mode the two component layouts replace the plain text and arrow of
			// the follow row.
			communicatetypelayout.setVisibility(View.VISIBLE);
			communicateresultlayout.setVisibility(View.VISIBLE);
			communicatetypeinfotext.setVisibility(View.VISIBLE);
			communicatetypeline.setVisibility(View.VISIBLE);
			mFollowtextview.setVisibility(View.GONE);
			followrighticon.setVisibility(View.GONE);

			mFollowrelativelayout.setVisibility(View.VISIBLE);
			mCurrentView.setVisibility(View.VISIBLE);
		} else if (method.equals("2")) { // 到店
			mFollowTypetextview.setText("到店");
		} else if (method.equals("3")) { // 活动
			mFollowTypetextview.setText("活动");
		} else if (method.equals("4")) { // 试驾
			// Takes the task's test model and feedback; when no feedback label is found for
			// obj.ResultType, the first driveFeeback entry supplies both the label and resultType.
			testModel = obj.TestModel;
			resultType = obj.ResultType;
			String display = TypeDataModel.getInstance().typeData(obj.ResultType, "driveFeeback");
			if (isEmpty(display)) {
				if (AppModel.getInstance().isAutoLogin) {
					display = AppModel.getInstance().autologinResponse.base.driveFeeback.get(0).DataDisplay;
					resultType = AppModel.getInstance().autologinResponse.base.driveFeeback.get(0).DataValue;
				} else {
					display = AppModel.getInstance().loginResponse.base.driveFeeback.get(0).DataDisplay;
					resultType = AppModel.getInstance().loginResponse.base.driveFeeback.get(0).DataValue;
				}
			}
			mTestFeedbacktextview.setText(display);
			
			mFollowTypetextview.setText("试驾");
			mFollowInfotextview.setText("试驾车型");
			mFollowtextview.setText(obj.TestModelName);

			// In test-drive mode the follow row shows the model name with an arrow, which onClick
			// uses to open the model picker.
			communicatetypelayout.setVisibility(View.GONE);
			communicateresultlayout.setVisibility(View.GONE);
			communicatetypeinfotext.setVisibility(View.GONE);
			communicatetypeline.setVisibility(View.GONE);
			mFollowtextview.setVisibility(View.VISIBLE);
			followrighticon.setVisibility(View.VISIBLE);

			mFollowrelativelayout.setVisibility(View.VISIBLE);
			mTestFeedbackrelativelayout.setVisibility(View.VISIBLE);
			mCurrentView.setVisibility(View.VISIBLE);
		} else if (method.equals("5")) { // 拜访
			// The visit place starts from the task's value; mVisttextview is what commitDialog
			// checks and then reads back into visitPostion.
			visitPostion = obj.VisitPosition;
			mVisttextview.setText(obj.VisitPosition);
			mFollowTypetextview.setText("拜访");

			mVistrelativelayout.setVisibility(View.VISIBLE);
			mCurrentView.setVisibility(View.VISIBLE);
		}

		// The lists are rebuilt last, so the selected marks match the values just set.
		getTypeData();
	}
	
	/**
	 * Builds four option lists from the base data of the active login: the autologin response when
	 * isAutoLogin is set, otherwise the normal login response. An item is marked selected when its
	 * DataValue equals the current field. Both driveFeeback and recallResult are compared with
	 * resultType, so one value can mark an item in each list.
	 */
	private void getTypeData()	{
		ArrayList<CustomerTagItemData> followTypeData = new ArrayList<CustomerTagItemData>();
		ArrayList<CustomerTagItemData> communicateData = new ArrayList<CustomerTagItemData>();
		ArrayList<CustomerTagItemData> testData = new ArrayList<CustomerTagItemData>();
		ArrayList<CustomerTagItemData> recallData = new ArrayList<CustomerTagItemData>();
		
		// Both branches do the same work on different responses; any change to one needs the same
		// change in the other.
		if (AppModel.getInstance().isAutoLogin) {
			for (int i = 0; i < AppModel.getInstance().autologinResponse.base.followMethod.size(); i++) {
				CustomerTagItemData item = new CustomerTagItemData();
				item.DataValue = AppModel.getInstance().autologinResponse.base.followMethod.get(i).DataValue;
				item.tagName = AppModel.getInstance().autologinResponse.base.followMethod.get(i).DataDisplay;
				item.tagAllName = AppModel.getInstance().autologinResponse.base.followMethod.get(i).DataDisplay;
				if (method.equals(AppModel.getInstance().autologinResponse.base.followMethod.get(i).DataValue))	{
					item.isSelect = true;
				}
				followTypeData.add(item);
			}
			
			for (int i = 0; i < AppModel.getInstance().autologinResponse.base.chatMethod.size(); i++) {
				CustomerTagItemData item = new CustomerTagItemData();
				item.DataValue = AppModel.getInstance().autologinResponse.base.chatMethod.get(i).DataValue;
				item.tagName = AppModel.getInstance().autologinResponse.base.chatMethod.get(i).DataDisplay;
				item.tagAllName = AppModel.getInstance().autologinResponse.base.chatMethod.get(i).DataDisplay;
				if (chatMethod.equals(AppModel.getInstance().autologinResponse.base.chatMethod.get(i).DataValue))	{
					item.isSelect = true;
				}
				communicateData.add(item);
			}
			
			for (int i = 0; i < AppModel.getInstance().autologinResponse.base.driveFeeback.size(); i++) {
				CustomerTagItemData item = new CustomerTagItemData();
				item.DataValue = AppModel.getInstance().autologinResponse.base.driveFeeback.get(i).DataValue;
				item.tagName = AppModel.getInstance().autologinResponse.base.driveFeeback.get(i).DataDisplay;
				item.tagAllName = AppModel.getInstance().autologinResponse.base.driveFeeback.get(i).DataDisplay;
				if (resultType.equals(AppModel.getInstance().autologinResponse.base.driveFeeback.get(i).DataValue))	{
					item.isSelect = true;
				}
				testData.add(item);
			}
			
			for (int i = 0; i < AppModel.getInstance().autologinResponse.base.recallResult.size(); i++) {
				CustomerTagItemData item = new CustomerTagItemData();
				item.DataValue = AppModel.getInstance().autologinResponse.base.recallResult.get(i).DataValue;
				item.tagName = AppModel.getInstance().autologinResponse.base.recallResult.get(i).DataDisplay;
				item.tagAllName = AppModel.getInstance().autologinResponse.base.recallResult.get(i).DataDisplay;
				if (resultType.equals(AppModel.getInstance().autologinResponse.base.recallResult.get(i).DataValue))	{
					item.isSelect = true;
				}
				recallData.add(item);
			}
			
			// Each call hands a fresh list to its component; a list can be empty if the base data
			// has no entries.
			recallResultComponent.setData(recallData);
			testDriveFeedBackComponent.setData(testData);
			communicateTypeComponent.setData(communicateData);
			followTypeComponent.setData(followTypeData);
		}else	{
			for (int i = 0; i < AppModel.getInstance().loginResponse.base.followMethod.size(); i++) {
				CustomerTagItemData item = new CustomerTagItemData();
				item.DataValue = AppModel.getInstance().loginResponse.base.followMethod.get(i).DataValue;
				item.tagName = AppModel.getInstance().loginResponse.base.followMethod.get(i).DataDisplay;
				item.tagAllName = AppModel.getInstance().loginResponse.base.followMethod.get(i).DataDisplay;
				if (method.equals(AppModel.getInstance().loginResponse.base.followMethod.get(i).DataValue))	{
					item.isSelect = true;
				}
				followTypeData.add(item);
			}
			
			for (int i = 0; i < AppModel.getInstance().loginResponse.base.chatMethod.size(); i++) {
				CustomerTagItemData item = new CustomerTagItemData();
				item.DataValue = AppModel.getInstance().loginResponse.base.chatMethod.get(i).DataValue;
				item.tagName = AppModel.getInstance().loginResponse.base.chatMethod.get(i).DataDisplay;
				item.tagAllName = AppModel.getInstance().loginResponse.base.chatMethod.get(i).DataDisplay;
				if (chatMethod.equals(AppModel.getInstance().loginResponse.base.chatMethod.get(i).DataValue))	{
					item.isSelect = true;
				}
				communicateData.add(item);
			}
			
			for (int i = 0; i < AppModel.getInstance().loginResponse.base.driveFeeback.size(); i++) {
				CustomerTagItemData item = new CustomerTagItemData();
				item.DataValue = AppModel.getInstance().loginResponse.base.driveFeeback.get(i).DataValue;
				item.tagName = AppModel.getInstance().loginResponse.base.driveFeeback.get(i).DataDisplay;
				item.tagAllName = AppModel.getInstance().loginResponse.base.driveFeeback.get(i).DataDisplay;
				if (resultType.equals(AppModel.getInstance().loginResponse.base.driveFeeback.get(i).DataValue))	{
					item.isSelect = true;
				}
				testData.add(item);
			}
			
			for (int i = 0; i < AppModel.getInstance().loginResponse.base.recallResult.size(); i++) {
				CustomerTagItemData item = new CustomerTagItemData();
				item.DataValue = AppModel.getInstance().loginResponse.base.recallResult.get(i).DataValue;
				item.tagName = AppModel.getInstance().loginResponse.base.recallResult.get(i).DataDisplay;
				item.tagAllName = AppModel.getInstance().loginResponse.base.recallResult.get(i).DataDisplay;
				if (resultType.equals(AppModel.getInstance().loginResponse.base.recallResult.get(i).DataValue))	{
					item.isSelect = true;
				}
				recallData.add(item);
			}
			
			recallResultComponent.setData(recallData);
			testDriveFeedBackComponent.setData(testData);
			communicateTypeComponent.setData(communicateData);
			followTypeComponent.setData(followTypeData);
		}
	}
	
	/* ============================== 视图 ============================== */
	private RelativeLayout  communicatetypelayout,communicateresultlayout,
			mPurchasepricerelativelayout, mPaymentmethodrelativelayout,
			mBuyinsurancerelativelayout, mFollowTyperelativelayout,
			mTestFeedbackrelativelayout,mVistrelativelayout,
			mCarcolorrelativelayout;

	/**
	 * Static labels of the price, payment and color rows.
	 */
	private TextView communicatetypeinfotext,
			mCarcolorinfotextview, mPurchasepriceinfotextview,
			mInputpriceinfotextview, mPaymentmethodinfotextview;
	/**
	 * Payment choice: in commitDialog the first button maps to "1" and the second to "2".
	 */
	private RadioButton mDisposableradiobutton, mBystagesradiobutton;
	private CheckBox mBuyinsurancechenkbox;

	/**
	 * mFollowtextview holds the chat label or the test model name, depending on the follow type,
	 * and commitDialog checks it only in test-drive mode.
	 */
	private TextView mFollowTypetextview, mTestFeedbacktextview,
			mFollowtextview, mFollowInfotextview, mVisttextview;

	/**
	 * mPurchasepricetextview holds the purchase price sent as budget, and mOrderPriceedittext the
	 * deposit sent as bookMoney.
	 */
	private EditText mRemarkscontentedittext, mPurchasepricetextview,
			mOrderPriceedittext, mCarcoloredittext;
	private Button mCommitbutton;

	/**
	 * Scroll view that closes the keyboard on drag.
	 */
	private ScrollView mScrollView = null;
	/**
	 * mCurrentView is shown together with any optional follow-up row and hidden when none is
	 * shown.
	 */
	private View communicatetypeline,mCurrentView;
	private ImageView followrighticon,mRemarksvoiceimageview;

	/**
	 * Its choice sets method and starts changeTypeUi.
	 */
	private FollowTypeComponent followTypeComponent;
	
	/* ============================== 变量 ============================== */
	private String mOrderDate = "";
	/**
	 * Delivery date, sent as nextPlanDate, and checked against the order date before submit.
	 */
	private String mCrosstownDate = "";
	/**
	 * Id of the ordered model; empty means none, which turns the color field into free text.
	 */
	private String vehicleModel = "";
	/**
	 * "1" or "2", taken from the radio buttons at submit; if neither is checked the previous value
	 * stays.
	 */
	private String PaymentMethod = "1"; // 支付方式
	/**
	 * "1" when the insurance box is checked, otherwise "2".
	 */
	private String buyinsurance = "2"; // 是否购买保险
	/**
	 * Chooses which date Datelistener writes: true for the order date, false for the delivery
	 * date.
	 */
	private boolean isOrderdate = false;
	/**
	 * Deposit text; "0" is sent when the field is empty.
	 */
	private String bookMoney = "0";
	/**
	 * Last date read from Calendar or the date picker; month is zero-based, as Calendar.MONTH is.
	 */
	private int year, month, day;

	/**
	 * Sets the order date to today with the same zero-padding as Datelistener and derives the
	 * delivery date with the offset of 7, so a fresh form opens with both filled.
	 */
	private void getCurrentTime() {
		Calendar cal = Calendar.getInstance();
		year = cal.get(Calendar.YEAR);
		month = cal.get(Calendar.MONTH);
		day = cal.get(Calendar.DAY_OF_MONTH);
		if (month < 9) {
			if (day < 10) {
				mOrderDate = year + "-0" + (month + 1) + "-0" + day;
			} else {
				mOrderDate = year + "-0" + (month + 1) + "-" + day;
			}
		} else {
			if (day < 10) {
				mOrderDate = year + "-" + (month + 1) + "-0" + day;
			} else {
				mOrderDate = year + "-" + (month + 1) + "-" + day;
			}
		}
		mCrosstownDate = extendDate(mOrderDate, 7);
	}

	/**
	 * Customer being ordered for; its Id is sent and its name is shown in the title.
	 */
	private CustomerListResponse.Data data;
	/**
	 * Task record whose ChatMethod, TestModel, ResultType and VisitPosition seed the follow-up
	 * fields.
	 */
	private TaskCustomerResponse.Data obj; // 日志对象

	/**
	 * Remarks text captured when voice input starts.
	 */
	private String mVoiceContent;

	/**
	 * Puts recognized text at the cursor. A cursor inside the text inserts there: with "abc" and
	 * the cursor at 1 the text goes after "a". A cursor at the end (equal to the length) or a
	 * negative one appends. The id argument is not used.
	 */
	@Override
	public void onVoiceComplete(String id, String voice) {
		int current = mRemarkscontentedittext.getSelectionStart();// 获取光标的位置
		Editable editable = mRemarkscontentedittext.getEditableText();
		if (current >= 0 && current < editable.length()) {
			editable.insert(current, voice);
		} else {
			editable.append(voice);
		}
	}

	/* ================================ 订车 ================================ */
	// 获取车型颜色
	private void asyncModelSeries(String modelId) {
		// Fetches the color list for a model into AppModel.mCarColors and switches between the
		// color label and the free-text field. An empty id returns before the progress bar is
		// shown.
		if (isEmpty(modelId)) {
			return;
		}
		displayProgressBar();
		ModelSeriesRequest request = new ModelSeriesRequest();
		request.token = AppModel.getInstance().token;
		request.modelId = modelId;
		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object result) {
				hiddenProgressBar();
				// A null result only hides the progress bar; the color fields keep their current
				// state.
				if (result == null) {
					return;
				}
				ModelSeriesResponse response = (ModelSeriesResponse) result;
				// Error codes -1, 1012 and 1011 show the server message and stop, leaving the
				// previous shared color list in place.
				if (!isEmpty(response.errCode) && response.errCode.equals("-1")) {
					toast(response.errMsg);
					return;
				}
				if (!isEmpty(response.errCode) && response.errCode.equals("1012")) {
					toast(response.errMsg);
					return;
				}
				if (!isEmpty(response.errCode) && response.errCode.equals("1011")) {
					toast(response.errMsg);
					return;
				}
				// 车辆颜色
				AppModel.getInstance().mCarColors = response.Colors;
				
				// With no colors for the model the free-text field is used; otherwise the label,
				// filled from the color sheet, is shown.
				if (isEmpty(AppModel.getInstance().mCarColors)) {
					mCarcoloredittext.setVisibility(View.VISIBLE);
					mCarcolortextview.setVisibility(View.GONE);
				} else {
					mCarcoloredittext.setVisibility(View.GONE);
					mCarcolortextview.setVisibility(View.VISIBLE);
				}
			}
		}, request, new ModelSeriesService());
	}


	// 订车弹窗提交
	private void commitDialog() {
		// Checks run in a fixed order, and the first failure shows a message and stops:
		// compare_date(delivery, order) must succeed, the model must be set, the price must be
		// neither empty nor the exact text "0" ("0.0" passes this check), and priceRefused must
		// accept the price.
		if (!compare_date(mCrosstownDate, mOrderDate)) {
			toast(getResources().getString(R.string.ordercompare_date));
			return;
		}
		if (isEmpty(mOrdercartypetextview)) {
			toast("请选择订购车型");
			return;
		}
		if (isEmpty(mPurchasepricetextview) || mPurchasepricetextview.getText().toString().equals("0")) {
			toast(getResources().getString(R.string.carprice_noempty));
			return;
		}
		// The limit is 1000 in the unit of the message (万). Text that is not a number is
		// rejected with a message.
		if (priceRefused(mPurchasepricetextview, "购车价格")) {
			return;
		}
		// Payment and insurance codes are read from the controls only here, just before the
		// request is built.
		if (mDisposableradiobutton.isChecked()) {
			PaymentMethod = "1";
		}
		if (mBystagesradiobutton.isChecked()) {
			PaymentMethod = "2";
		}
		if (mBuyinsurancechenkbox.isChecked()) {
			buyinsurance = "1";
		} else {
			buyinsurance = "2";
		}
		// An empty deposit field becomes "0"; any other text is sent unchanged.
		if (isEmpty(mOrderPriceedittext)) {
			bookMoney = "0";
		} else {
			bookMoney = mOrderPriceedittext.getText().toString();
		}
		// Test drive needs a test model name and visit needs a place; the other follow types skip
		// both checks.
		if (method.equals("4") && isEmpty(mFollowtextview)) {
			toast(getResources().getString(R.string.carprice_noempty));
			return;
		}
		if (method.equals("5") && isEmpty(mVisttextview)) {
			toast(getResources().getString(R.string.vist_noempty));
			return;
		}
		// visitPostion is always refreshed from the visit label, so the sent value is whatever
		// that label shows.
		visitPostion = mVisttextview.getText().toString();
		
		// The dialog shows the model and delivery date; only the confirm button sends the request,
		// and cancel just closes it.
		new AlertDialog.Builder(getActivity())
				.setTitle("")
				.setMessage("订购车型：" + this.mOrdercartypetextview.getText().toString() + "\n\n交车日期：" + this.mCrosstownDate)
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						asyncFollowBooking();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {

					}
				}).show();
	}

	/**
	 * Builds the booking request from the form and the follow-up fields; completedTime carries the
	 * order date and nextPlanDate the delivery date.
	 */
	private void asyncFollowBooking() {
		displayProgressBar();
		CustomerFollowBookingRequest request = new CustomerFollowBookingRequest();
		request.token = AppModel.getInstance().token;
		request.customerId = data.Id;
		request.completedTime = mOrderDate;
		request.nextPlanDate = mCrosstownDate;
		request.vehicleModel = vehicleModel;
		// The color comes from whichever control is visible: the label filled from the color
		// sheet, or the free-text field.
		if (mCarcolortextview.getVisibility() == View.VISIBLE) {
			request.vehicleColor = this.mCarcolortextview.getText().toString();
		} else {
			request.vehicleColor = this.mCarcoloredittext.getText().toString();
		}
		request.budget = this.mPurchasepricetextview.getText().toString();
		request.paymentMethod = PaymentMethod;
		request.hasInsurance = buyinsurance;
		request.remark = this.mRemarkscontentedittext.getText().toString();
		request.method = method;
		request.chatMethod = chatMethod;
		request.testModel = testModel;
		request.resultType = resultType;
		request.visitPosition = visitPostion;
		request.bookMoney = this.bookMoney;
		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object result) {
				hiddenProgressBar();
				// A null result shows a server-failure message; the screen stays open so the user
				// can try again.
				if (result == null) {
					toast("糟糕，服务器挂了！");
					return;
				}
				CustomerFollowBookingResponse response = (CustomerFollowBookingResponse) result;
				// The same three error codes as the color request show errMsg and keep the screen
				// open.
				if (!isEmpty(response.errCode) && response.errCode.equals("-1")) {
					toast(response.errMsg);
					return;
				}
				if (!isEmpty(response.errCode) && response.errCode.equals("1012")) {
					toast(response.errMsg);
					return;
				}
				if (!isEmpty(response.errCode) && response.errCode.equals("1011")) {
					toast(response.errMsg);
					return;
				}
				
				// On success every returned field is copied into the shared customer item, Id
				// included, and isCustomerFollow is set, so the screen underneath can pick up the
				// new data after finish.
				AppModel.getInstance().isCustomerFollow = true;
				AppModel.getInstance().mCustomerListItemData.ModelName = response.ModelName;
				AppModel.getInstance().mCustomerListItemData.Budget = response.Budget;
				AppModel.getInstance().mCustomerListItemData.CompanyId = response.CompanyId;
				AppModel.getInstance().mCustomerListItemData.CreatedAt = response.CreatedAt;
				AppModel.getInstance().mCustomerListItemData.CustomerSource = response.CustomerSource;
				AppModel.getInstance().mCustomerListItemData.CustomerType = response.CustomerType;
				AppModel.getInstance().mCustomerListItemData.FullHead = response.FullHead;
				AppModel.getInstance().mCustomerListItemData.Gender = response.Gender;
				AppModel.getInstance().mCustomerListItemData.Id = response.Id;
				AppModel.getInstance().mCustomerListItemData.InfoSource = response.InfoSource;
				AppModel.getInstance().mCustomerListItemData.LastFollowAt = response.LastFollowAt;
				AppModel.getInstance().mCustomerListItemData.Level = response.Level;
				AppModel.getInstance().mCustomerListItemData.Mobile = response.Mobile;
				AppModel.getInstance().mCustomerListItemData.ModelId = response.ModelId;
				AppModel.getInstance().mCustomerListItemData.Name = response.Name;
				AppModel.getInstance().mCustomerListItemData.Remark = response.Remark;
				AppModel.getInstance().mCustomerListItemData.SaleId = response.SaleId;
				AppModel.getInstance().mCustomerListItemData.SaleName = response.SaleName;
				AppModel.getInstance().mCustomerListItemData.Status = response.Status;
				AppModel.getInstance().mCustomerListItemData.UnitName = response.UnitName;
				AppModel.getInstance().mCustomerListItemData.UpdateAt = response.UpdateAt;
				
				finish();
			}
		}, request, new CustomerFollowBookingService());
	}

	/**
	 * Clears the shared color list so another screen does not see this model's colors.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppModel.getInstance().mCarColors = "";
	}

	/**
	 * Each block matches its own request code; the result intent is read only after the matching
	 * result code has been checked.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 订车
		if (requestCode == CustomerCarTypeActivity.REQUEST_CODE
				&& resultCode == CustomerCarTypeActivity.RESULT_CODE) {
			// 订车车型id
			vehicleModel = data.getStringExtra("carId");

			// 订车车型内容
			String msg = data.getStringExtra("carname");

			{ // 更新车型颜色的UI
				// Both color controls are cleared because the old color may not exist for the new
				// model. An empty returned color list triggers a fresh request for vehicleModel; a
				// non-empty one becomes the shared list and the color label is shown.
				String color = data.getStringExtra("carcolor");

				// 清除车型信息
				mCarcolortextview.setText("");
				mCarcoloredittext.setText("");

				AppModel.getInstance().mCarColors = color;
				if (isEmpty(color)) {
					// 重新获取车辆颜色
					asyncModelSeries(vehicleModel);
				} else {
					if (isEmpty(AppModel.getInstance().mCarColors)) {
						mCarcoloredittext.setVisibility(View.VISIBLE);
						mCarcolortextview.setVisibility(View.GONE);
						
						mCarcolortextview.setText("");
						mCarcoloredittext.setText("");
					} else {
						mCarcoloredittext.setVisibility(View.GONE);
						mCarcolortextview.setVisibility(View.VISIBLE);
						
						mCarcolortextview.setText("");
						mCarcoloredittext.setText("");
					}
				}
			}
			// The model label is set last, after the color state has been reset.
			mOrdercartypetextview.setText(msg);
		}
		// 跟进类型选择
		if (requestCode == CustomerFollowTypeActivity.REQUEST_CODE){ // 跟进类型选择
			if (resultCode == CustomerFollowTypeActivity.RESULT_CODE) {
				
			}
		}

		// 常接触车型
		if (requestCode == CustomerLoveCarActivity.REQUEST_CODE_TEST) {
			if (resultCode == CustomerLoveCarActivity.RESULT_CODE) {
				
			}
		}
		
		// 试驾车型
		if (requestCode == CustomerCarTypeActivity.REQUEST_CODE_TEST) {
			if (resultCode == CustomerCarTypeActivity.RESULT_CODE) {
				// 车型id
				testModel = data.getStringExtra("carId");

				// 试驾车型名称
				String msg = data.getStringExtra("carname");

				{ // 更新车型颜色的UI
					asyncModelSeries(testModel);
				}
				mFollowtextview.setText(msg);
			}
		}
		
		// 沟通方式选择
		if (requestCode == CustomerChatMethodActivity.REQUEST_CODE){ // 沟通方式选择
			if (resultCode == CustomerChatMethodActivity.RESULT_CODE) {
				
			}
		}
		
		// 试驾反馈选择
		if (requestCode == CustomerTestDriveFeedbackActivity.REQUEST_CODE){ // 试驾反馈选择
			if (resultCode == CustomerTestDriveFeedbackActivity.RESULT_CODE) {
				
			}
		}
		
		// 拜访地点
		if (requestCode == CustomerVisitSignActivity.REQUEST_CODE){
			if (resultCode == CustomerVisitSignActivity.RESULT_CODE) {
				// The returned place is shown in the visit row, and commitDialog copies it into
				// visitPostion at submit.
				String sign = data.getStringExtra("sign");
				mVisttextview.setText(sign);
			}
		}
	}
}
