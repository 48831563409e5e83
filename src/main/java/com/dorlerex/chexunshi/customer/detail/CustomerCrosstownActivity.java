/*
 * Collects the details of a vehicle delivery for one customer and sends them to the server as a
 * single follow-up record. initComp looks up the views and binds four tag-picker components,
 * initListener wires clicks and component callbacks, and initData pre-fills the form from the
 * customer and task items held by the AppModel singleton. Since initListener and initData
 * dereference the views, initComp must run first. The follow-up strings method, chatMethod,
 * testModel, resultType and visitPostion are shared state: changeTypeUi and the component
 * callbacks write them, getTypeData marks the matching tags as selected, and asyncFollowDeliver
 * copies them into the request. Submitting goes through commitDialog (validation and a confirm
 * dialog), then asyncFollowDeliver, which writes the response back into AppModel and finishes the
 * screen.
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
import android.widget.LinearLayout;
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
import com.dorlerex.service.request.CustomerFollowDeliverRequest;
import com.dorlerex.service.request.ModelSeriesRequest;
import com.dorlerex.service.response.CustomerFollowDeliverResponse;
import com.dorlerex.service.response.CustomerListResponse;
import com.dorlerex.service.response.ModelSeriesResponse;
import com.dorlerex.service.response.TaskCustomerResponse;
import com.dorlerex.service.service.CustomerFollowDeliverService;
import com.dorlerex.service.service.ModelSeriesService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Screen for a customer's delivery. It is its own click listener for the form rows and receives
 * speech-input text through onVoiceComplete, which inserts that text into the remarks field.
 */
public class CustomerCrosstownActivity extends NActivity implements
		View.OnClickListener, VoiceCompleteListener {
	/**
	 * Outer scroll container. A drag on it closes the soft keyboard, and MyLinearLayout is given
	 * it as its parent scroll view.
	 */
	private ScrollView mScrollView;
	private RelativeLayout mCrosstowndaterelativelayout;
	private TextView mCrosstowndatetextview;
	/**
	 * year, month and day hold Calendar values, so month is zero-based (0 is January).
	 * getCurrentTime and Datelistener set them before formatting.
	 */
	private int year;
	private int month;
	private int day;
	/**
	 * Delivery date as yyyy-MM-dd, sent as completedTime. It stays empty until initData calls
	 * getCurrentTime, and the date picker replaces it afterwards.
	 */
	private String mCrosstownDate = "";

	//订购车系
	private RelativeLayout mOrdercartyperelativelayout;
	private TextView mOrdercartypetextview;

	//订购日期
	private RelativeLayout mOrderdaterelativelayout;
	private TextView mOrderdatetextview;

	//车辆颜色
	private RelativeLayout mCarcolorrelativelayout;
	/**
	 * The car colour has two input modes. mCarcolortextview is a pick-from-list row used when a
	 * colour list is known, and mCarcoloredittext is free text used when none is known. The code
	 * toggles them so one is visible, and asyncFollowDeliver reads whichever is visible.
	 */
	private TextView mCarcolorinfotextview;
	private EditText mCarcoloredittext;
	private TextView mCarcolortextview;

	//购买价格
	private RelativeLayout mPurchasepricerelativelayout;
	private TextView mPurchasepriceinfotextview;

	private TextView mInputpriceinfotextview;

	/**
	 * An EditText despite its name. It holds the purchase price, which the confirm dialog labels
	 * in 万元, and it is sent as budget.
	 */
	private EditText mPurchasepricetextview;

	//付款方式
	private RelativeLayout mPaymentmethodrelativelayout;
	private TextView mPaymentmethodinfotextview;
	private RadioButton mDisposableradiobutton;
	private RadioButton mBystagesradiobutton;

	//购买车险
	private RelativeLayout mBuyinsurancerelativelayout;
	private CheckBox mBuyinsurancechenkbox;

	//客户备注
	private ImageView mRemarksvoiceimageview;
	private EditText mRemarkscontentedittext;

	//订金
	private EditText mOrderPriceedittext;

	// 底部按钮
	private Button mCommitbutton;

	// 跟进方式
	private RelativeLayout mFollowTyperelativelayout;
	private TextView mFollowTypetextview;

	//试驾反馈
	private TextView mFollowInfotextview;
	private RelativeLayout mTestFeedbackrelativelayout;
	private TextView mTestFeedbacktextview;
	private RelativeLayout mFollowrelativelayout;
	private TextView mFollowtextview;

	// 拜访点
	private RelativeLayout mVistrelativelayout;
	private TextView mVisttextview;
	/**
	 * Divider shown only while one of the follow-up detail rows (model, feedback, visit) is
	 * visible.
	 */
	private View mCurrentView;
	/**
	 * Whole follow-up section. initData hides it for customers whose task Level is "O".
	 */
	private LinearLayout mCurrentFollowLayout;

	/**
	 * Ordered model id. It starts as data.ModelId and is replaced by the model picker result. When
	 * it is empty, asyncModelSeries returns without a request.
	 */
	private String vehicleModel = "";

	/**
	 * Payment code sent to the server: "1" when the disposable radio button is checked, "2" for
	 * the by-stages one. If neither is checked at commit, it keeps its previous value, which
	 * starts as "1".
	 */
	private String PaymentMethod = "1";
	/**
	 * Insurance code sent as hasInsurance: "1" when the checkbox is checked, otherwise "2".
	 */
	private String buyinsurance = "2";

	/**
	 * Deposit amount sent as bookMoney. It becomes "0" when the deposit field is empty at commit.
	 */
	private String bookMoney = "0";

	/**
	 * Customer list item taken from AppModel. Its Id becomes customerId, and its Name and ModelId
	 * seed the title and the model.
	 */
	private CustomerListResponse.Data data;

	/**
	 * Task item for the same customer. It supplies Level, BookMoney and the previous follow-up
	 * values (ChatMethod, TestModel, ResultType, VisitPosition) that changeTypeUi restores.
	 */
	private TaskCustomerResponse.Data obj;
	private RelativeLayout communicatetypelayout;
	private RelativeLayout communicateresultlayout;
	private TextView communicatetypeinfotext;
	private View communicatetypeline;
	private ImageView followrighticon;

	/**
	 * Tag pickers for chat method, test-drive feedback and recall result. getTypeData feeds them,
	 * and their callbacks in initListener write back the matching string field.
	 */
	private CommunicateTypeComponent communicateTypeComponent;

	private TestDriveFeedBackComponent testDriveFeedBackComponent;

	private RecallResultComponent recallResultComponent;

	/*
● Method//1 沟通    2 到店     3活动     4试驾       5拜访
● TestModel//试驾车型ID
 */
	private String method = "1";
	/**
	 * chatMethod, testModel, resultType and visitPostion hold DataValue code strings, or ids and
	 * text, for the current follow-up type. changeTypeUi clears them whenever the type changes.
	 */
	private String chatMethod = "1";
	private String testModel = "";
	/**
	 * Shared by the test-drive feedback and recall result pickers. Either callback overwrites it,
	 * and getTypeData compares it against both lists.
	 */
	private String resultType = "";
	private String visitPostion = "";
	private FollowTypeComponent followTypeComponent;

	/**
	 * Full task response. It is read only on the Level "O" path, where its first data entry
	 * pre-fills the form.
	 */
	private TaskCustomerResponse res;

	/**
	 * Copy of the remarks text taken just before speech input starts.
	 */
	private String mVoiceContent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Only the layout is set here. View lookups, listeners and data loading live in initComp,
		// initListener and initData.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customercrosstown);

	}

	@Override
	protected void initComp() {
		// Resolves every view by id and builds the components. The fields stay null until this
		// runs, so the other init methods depend on it.
		mScrollView = (ScrollView) findViewById(R.id.activity_customercrosstown_scrollviewrelativelayout);
		//交车日期
		mCrosstowndaterelativelayout = (RelativeLayout) findViewById(R.id.activity_customercrosstown_crosstowndaterelativelayout);
		mCrosstowndatetextview = (TextView) findViewById(R.id.activity_customercrosstown_crosstowndatetextview);

		//订购车型
		mOrdercartyperelativelayout = (RelativeLayout) findViewById(R.id.activity_customercrosstown_ordercartyperelativelayout);
		mOrdercartypetextview = (TextView) findViewById(R.id.activity_customercrosstown_ordercartypetextview);

		//订购日期
		mOrderdaterelativelayout = (RelativeLayout) findViewById(R.id.activity_customercrosstown_orderdaterelativelayout);
		mOrderdatetextview = (TextView) findViewById(R.id.activity_customercrosstown_orderdatetextview);

		//车辆颜色
		mCarcolorrelativelayout = (RelativeLayout) findViewById(R.id.activity_customercrosstown_carcolorrelativelayout);
		mCarcolorinfotextview = (TextView) findViewById(R.id.activity_customercrosstown_carcolorinfotextview);
		mCarcolortextview = (TextView) findViewById(R.id.activity_customercrosstown_carcolortextview);

		//购买价格
		mPurchasepricerelativelayout = (RelativeLayout) findViewById(R.id.activity_customercrosstown_purchasepricerelativelayout);
		mPurchasepriceinfotextview = (TextView) findViewById(R.id.activity_customercrosstown_purchasepriceinfotextview);

		mInputpriceinfotextview = (TextView) findViewById(R.id.activity_customercrosstown_inputpriceinfotextview);

		mPurchasepricetextview = (EditText) findViewById(R.id.activity_customercrosstown_purchasepricetextview);

		//付款方式
		mPaymentmethodrelativelayout = (RelativeLayout) findViewById(R.id.activity_customercrosstown_paymentmethodrelativelayout);
		mPaymentmethodinfotextview = (TextView) findViewById(R.id.activity_customercrosstown_paymentmethodinfotextview);
		mDisposableradiobutton = (RadioButton) findViewById(R.id.activity_customerordercar_disposableradiobutton);
		mBystagesradiobutton = (RadioButton) findViewById(R.id.activity_customercrosstown_bystagesradiobutton);

		//购买车险
		mBuyinsurancerelativelayout = (RelativeLayout) findViewById(R.id.activity_customercrosstown_buyinsurancerelativelayout);
		mBuyinsurancechenkbox = (CheckBox) findViewById(R.id.activity_customercrosstown_buyinsurancechenkbox);

		//客户备注
		mRemarksvoiceimageview = (ImageView) findViewById(R.id.activity_customercrosstown_remarksvoiceimageview);
		mRemarkscontentedittext = (EditText) findViewById(R.id.activity_customercrosstown_remarkscontentedittext);

		mCommitbutton = (Button) findViewById(R.id.activity_customercrosstown_commitbutton);

		mFollowTyperelativelayout = (RelativeLayout) findViewById(R.id.activity_customercrosstown_followtyperelativelayout);
		mFollowTypetextview = (TextView) findViewById(R.id.activity_customercrosstown_followtypetextview);

		mTestFeedbackrelativelayout = (RelativeLayout) findViewById(R.id.activity_customercrosstown_testfeedbackrelativelayout);
		mTestFeedbacktextview = (TextView) findViewById(R.id.activity_customercrosstown_testfeedbacktextview);

		mFollowrelativelayout = (RelativeLayout) findViewById(R.id.activity_customercrosstown_followrelativelayout);
		mFollowtextview = (TextView) findViewById(R.id.activity_customercrosstown_followtextview);

		mVistrelativelayout = (RelativeLayout) findViewById(R.id.activity_customercrosstown_vistsiterelativelayout);
		mVisttextview = (TextView) findViewById(R.id.activity_customercrosstown_vistsitetextview);

		mFollowInfotextview = (TextView) findViewById(R.id.activity_customercrosstown_followinfotextview);

		mOrderPriceedittext = (EditText) findViewById(R.id.activity_customercrosstown_orderpricetextview);
		mCurrentView = (View) findViewById(R.id.activity_customercrosstown_view);
		mCurrentFollowLayout = (LinearLayout) findViewById(R.id.activity_customercrosstown_currentfollowlinearlayout);

		mCarcoloredittext = (EditText) findViewById(R.id.activity_customercrosstown_carcoloredittext);

		// MyLinearLayout is handed both the scroll view and the remarks editor it works with.
		MyLinearLayout mylinearlayout = (MyLinearLayout) findViewById(R.id.activity_customercrosstown_mylinearlayout);
		mylinearlayout.setParentScrollview(mScrollView);
		mylinearlayout.setEditeText(mRemarkscontentedittext);

		communicatetypelayout = (RelativeLayout) findViewById(R.id.activity_customercrosstown_communicatetypelayout);
		communicateresultlayout = (RelativeLayout) findViewById(R.id.activity_customercrosstown_communicateresultlayout);
		communicatetypeinfotext = (TextView) findViewById(R.id.activity_customercrosstown_communicateresultinfotextview);
		communicatetypeline = (View) findViewById(R.id.activity_customercrosstown_communicatetypeline);

		followrighticon = (ImageView) findViewById(R.id.activity_customercrosstown_followrighticon);

		// Each component wraps an existing sub-layout of this screen rather than creating its own
		// views. It is empty until getTypeData calls setData.
		followTypeComponent = new FollowTypeComponent(getActivity(),findViewById(R.id.activity_customercrosstown_followtypelayout));
		communicateTypeComponent = new CommunicateTypeComponent(getActivity(),findViewById(R.id.activity_customercrosstown_communicatetypelayout));
		testDriveFeedBackComponent = new TestDriveFeedBackComponent(getActivity(),findViewById(R.id.activity_customercrosstown_testfeedbacklayout));
		recallResultComponent = new RecallResultComponent(getActivity(), findViewById(R.id.activity_customercrosstown_communicateresultlayout));
	}

	@Override
	protected void initListener() {
		// Only these rows use onClick. The follow-type and test-feedback choices are normally made
		// through the inline components instead.
		mOrdercartyperelativelayout.setOnClickListener(this);
		mCrosstowndaterelativelayout.setOnClickListener(this);
		mRemarksvoiceimageview.setOnClickListener(this);
		mCommitbutton.setOnClickListener(this);
		mFollowrelativelayout.setOnClickListener(this);
		mCarcolorrelativelayout.setOnClickListener(this);
		mVistrelativelayout.setOnClickListener(this);

		// Letting the ScrollView take focus before its children lets focus rest on the container
		// instead of jumping into an EditText.
		mScrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
		mScrollView.setFocusable(true);
		mScrollView.setFocusableInTouchMode(true);
		mScrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// Only drag moves close the keyboard. Returning false leaves the event unconsumed,
				// so the ScrollView still scrolls.
				if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
					closeSoftInput();
				}
				return false;
			}
		});

		followTypeComponent.setListener(new FollowTypeComponent.FollowTypeComponentListener() {
			@Override
			public void FollowTypeComponentListener(String dataValue, String dataText) {
				// A new follow-up type invalidates the type-specific values, so changeTypeUi
				// clears them, rebuilds the rows and refreshes every picker.
				method = dataValue;
				changeTypeUi();
			}
		});

		testDriveFeedBackComponent.setListener(new TestDriveFeedBackComponent.TestDriveFeedBackComponentListener() {
			@Override
			public void TestDriveFeedBackComponentListener(String dataValue, String dataText) {
				// Writes the shared resultType, then getTypeData re-marks the selection in both
				// the feedback and recall lists.
				resultType = dataValue;
				mTestFeedbacktextview.setText(dataText);
				getTypeData();
			}
		});

		communicateTypeComponent.setListener(new CommunicateTypeComponent.CommunicateTypeComponentListener() {
			@Override
			public void CommunicateTypeComponentListener(String dataValue, String dataText) {
				chatMethod = dataValue;
				getTypeData();
			}
		});

		recallResultComponent.setListener(new RecallResultComponent.RecallResultComponentListener() {
			@Override
			public void RecallResultComponentListener(String dataValue, String dataText) {
				// Recall result also lands in resultType, the same field the test-drive feedback
				// uses.
				resultType = dataValue;
				getTypeData();
			}
		});

	}

	@Override
	public void onClick(View v) {
		// Handles taps on the form rows. The picker-based rows post their work with a delay, and
		// the others start child activities whose results arrive in onActivityResult.
		switch (v.getId()) {
			case R.id.activity_customercrosstown_carcolorrelativelayout:
				closeSoftInput();
				// In free-text colour mode the list row is GONE, so the tap does nothing. Picking
				// needs a chosen model and a loaded colour list.
				if (mCarcolortextview.getVisibility() == View.GONE)
					return;
				if (isEmpty(mOrdercartypetextview)) {
					toast("请选择订购车型");
					return;
				}
				if (isEmpty(AppModel.getInstance().mCarColors)) {
					toast("暂无车辆颜色");
					return;
				}
				// The sheet is built after Utils.mPostdelayTime on handler h, following the
				// closeSoftInput call above.
				h.postDelayed(new Runnable() {
					public void run() {
						final ColorsBottomComponent colorsBottomComponent = new ColorsBottomComponent(
								getActivity());
						// The bottom sheet is a third of the screen height. For example, a
						// 1920-pixel screen gives (int) 640.
						pushModalView(colorsBottomComponent.getView(),
								ModalDirection.BOTTOM, (int) SCREEN_HEIGHT / 3);
						colorsBottomComponent
								.setListener(new ColorsBottomComponent.ViewColorsBottomListener() {
									@Override
									public void sure(String value, String msg) {
										// Only the display text msg is kept. The value argument is
										// dropped, so the request later sends this text as
										// vehicleColor.
										popModalView();
										mCarcolortextview.setText(msg);
									}
								});
					}
				}, Utils.mPostdelayTime);
				break;
			case R.id.activity_customercrosstown_commitbutton:
				commitDialog();
				break;
			case R.id.activity_customercrosstown_crosstowndaterelativelayout:
				closeSoftInput();
				h.postDelayed(new Runnable() {
					public void run() {
						TimePickerView.Type type = TimePickerView.Type.YEAR_MONTH_DAY;
						// The picker opens on the current mCrosstownDate in yyyy-MM-dd, and a
						// selection replaces both the field and the label.
						Util.alertTimerPicker(getActivity(),
								type,
								"yyyy-MM-dd",
								mCrosstownDate, new Util.TimerPickerCallBack() {
									@Override
									public void onTimeSelect(String time) {
										mCrosstownDate = time;
										mCrosstowndatetextview.setText(mCrosstownDate);
									}
								});
					}
				}, Utils.mPostdelayTime);
				break;
			case R.id.activity_customercrosstown_followrelativelayout:
				// The follow row opens the test-drive model picker only when the type is "4". Its
				// result comes back under REQUEST_CODE_TEST and sets testModel.
				if (method.equals("4")) {
					Intent intent = new Intent(getActivity(),
							CustomerCarTypeActivity.class);
					intent.putExtra("title", "试驾车型");
					startActivityForResult(intent,
							CustomerCarTypeActivity.REQUEST_CODE_TEST);
				}
				break;
			case R.id.activity_customercrosstown_followtyperelativelayout:
				Intent intent = new Intent(getActivity(),
						CustomerFollowTypeActivity.class);
				startActivityForResult(intent,
						CustomerFollowTypeActivity.REQUEST_CODE);
				break;
			case R.id.activity_customercrosstown_testfeedbackrelativelayout:
				intent = new Intent(getActivity(),
						CustomerTestDriveFeedbackActivity.class);
				startActivityForResult(intent,
						CustomerTestDriveFeedbackActivity.REQUEST_CODE);
				break;
			case R.id.activity_customercrosstown_vistsiterelativelayout:
				intent = new Intent(getActivity(),
						CustomerVisitSignActivity.class);
				startActivityForResult(intent,
						CustomerVisitSignActivity.REQUEST_CODE);
				break;
			case R.id.activity_customercrosstown_ordercartyperelativelayout:
				intent = new Intent(getActivity(), CustomerCarTypeActivity.class);
				intent.putExtra("title", "订购车型");
				startActivityForResult(intent, CustomerCarTypeActivity.REQUEST_CODE);
				break;
		case R.id.activity_customercrosstown_remarksvoiceimageview:
			// The remarks text is snapshotted before speech input. Recognised text is later
			// inserted at the cursor by onVoiceComplete.
			mVoiceContent = mRemarkscontentedittext.getText().toString();
			voice(getActivity(), mRemarkscontentedittext);
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hides the keyboard whenever the screen loses the foreground.
		closeSoftInput();
	}

	@Override
	protected void initData() {
		// Sets mCrosstownDate to today so the date label below is not blank.
		getCurrentTime();
		data = AppModel.getInstance().mCustomerListItemData;

		obj = AppModel.getInstance().mTaskCustomerItemData;

		mOrdercartypetextview.setText(data.ModelName);
		vehicleModel = data.ModelId;
		mCrosstowndatetextview.setText(mCrosstownDate);
		navigationBar.setTitle("交车(" + data.Name + ")");

		// With no model id there is no colour list to pick from, so free-text mode is chosen.
		// Otherwise list mode is chosen and confirmed later by asyncModelSeries.
		if (isEmpty(vehicleModel)) {
			mCarcoloredittext.setVisibility(View.VISIBLE);
			mCarcolortextview.setVisibility(View.GONE);
			mCarcolortextview.setText("");
		} else {
			mCarcoloredittext.setVisibility(View.GONE);
			mCarcolortextview.setVisibility(View.VISIBLE);
			mCarcolortextview.setText("");
		}

		// The deposit is pre-filled only when it is non-empty and not the literal "0", so a zero
		// deposit leaves the field blank and commit sends "0".
		if (!isEmpty(obj.BookMoney)) {
			if (!obj.BookMoney.equals("0")) {
				mOrderPriceedittext.setText(obj.BookMoney);
			}
		}

		// Level "O" hides the follow-up section and restores the earlier order values from the
		// first entry of mTaskCustomerResponse.data. That list must be non-empty and PaymentMethod
		// and HasInsurance non-null, since equals is called on them. Any other level goes to
		// currentFollow.
		if (obj.Level.equals("O")) {
			mCurrentFollowLayout.setVisibility(View.GONE);

			res = AppModel.getInstance().mTaskCustomerResponse;
			mCarcolortextview.setText(res.data.get(0).VehicleColor);
			mCarcoloredittext.setText(res.data.get(0).VehicleColor);
			mPurchasepricetextview.setText(res.data.get(0).Budget);

			// Codes other than "1" or "2" leave both radio buttons at their layout default.
			if (res.data.get(0).PaymentMethod.equals("1")) {
				mDisposableradiobutton.setChecked(true);
			} else if (res.data.get(0).PaymentMethod.equals("2")) {
				mBystagesradiobutton.setChecked(true);
			}

			if (res.data.get(0).HasInsurance.equals("1")) {
				mBuyinsurancechenkbox.setChecked(true);
			} else if (res.data.get(0).HasInsurance.equals("2")) {
				mBuyinsurancechenkbox.setChecked(false);
			}

			mRemarkscontentedittext.setText(res.data.get(0).Remark);

		} else {
			mCurrentFollowLayout.setVisibility(View.VISIBLE);
			currentFollow(obj);
		}

		// Loads the colour list for the pre-filled model. It returns at once when vehicleModel is
		// empty.
		asyncModelSeries(vehicleModel);
	}

	/**
	 * Fixes the follow-up type to "2" (到店) with no detail rows, then refreshes the pickers so tag
	 * "2" shows as selected.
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
	 * Resets the type-specific fields and rows, then rebuilds them for the current method. For
	 * example, method "4" restores testModel and resultType from obj, shows the model and feedback
	 * rows, and hides the chat pickers. The final getTypeData call keeps every picker's selection
	 * in step with these fields.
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

		if (method.equals("1")) {
			// For chat, the previous ChatMethod is restored. If TypeDataModel finds no display
			// text for it, the first chatMethod entry of the active login response supplies both
			// the text and the code.
			chatMethod = obj.ChatMethod;
			mFollowTypetextview.setText("沟通");
			mFollowInfotextview.setText("沟通方式");

			String chatmethodString = TypeDataModel.getInstance().typeData(obj.ChatMethod, "chatMethod");
			if (isEmpty(chatmethodString)) {
				if (AppModel.getInstance().isAutoLogin) {
					chatmethodString = AppModel.getInstance().autologinResponse.base.chatMethod.get(0).DataDisplay;
					chatMethod = AppModel.getInstance().autologinResponse.base.chatMethod.get(0).DataValue;
				} else {
					chatmethodString = AppModel.getInstance().loginResponse.base.chatMethod.get(0).DataDisplay;
					chatMethod = AppModel.getInstance().loginResponse.base.chatMethod.get(0).DataValue;
				}
			}

			// resultType was cleared at the top and the chat path does not set it, so this always
			// takes the first recallResult entry of the active login response.
			if (isEmpty(resultType)) {
				if (AppModel.getInstance().isAutoLogin) {
					resultType = AppModel.getInstance().autologinResponse.base.recallResult.get(0).DataValue;
				} else {
					resultType = AppModel.getInstance().loginResponse.base.recallResult.get(0).DataValue;
				}
			}

			mFollowtextview.setText(chatmethodString);
			communicatetypelayout.setVisibility(View.VISIBLE);
			communicateresultlayout.setVisibility(View.VISIBLE);
			communicatetypeinfotext.setVisibility(View.VISIBLE);
			communicatetypeline.setVisibility(View.VISIBLE);
			// In chat mode the follow row keeps its label but hides its text and arrow, while the
			// chat-type and recall pickers are shown in their place.
			mFollowtextview.setVisibility(View.GONE);
			followrighticon.setVisibility(View.GONE);
			mFollowrelativelayout.setVisibility(View.VISIBLE);
			mCurrentView.setVisibility(View.VISIBLE);

		} else if (method.equals("2")) {
			// 到店 and 活动 need no extra detail, so they only change the label.
			mFollowTypetextview.setText("到店");
		} else if (method.equals("3")) {
			mFollowTypetextview.setText("活动");
		} else if (method.equals("4")) {
			// Test drive restores the earlier model and feedback. An unknown feedback code falls
			// back to the first driveFeeback entry, as with chat.
			testModel = obj.TestModel;
			resultType = obj.ResultType;
			String recallresultString = TypeDataModel.getInstance().typeData(obj.ResultType, "driveFeeback");
			if (isEmpty(recallresultString)) {
				if (AppModel.getInstance().isAutoLogin) {
					recallresultString = AppModel.getInstance().autologinResponse.base.driveFeeback.get(0).DataDisplay;
					resultType = AppModel.getInstance().autologinResponse.base.driveFeeback.get(0).DataValue;
				} else {
					recallresultString = AppModel.getInstance().loginResponse.base.driveFeeback.get(0).DataDisplay;
					resultType = AppModel.getInstance().loginResponse.base.driveFeeback.get(0).DataValue;
				}
			}

			mTestFeedbacktextview.setText(recallresultString);

			mFollowTypetextview.setText("试驾");
			mFollowInfotextview.setText("试驾车型");
			mFollowtextview.setText(obj.TestModelName);
			communicatetypelayout.setVisibility(View.GONE);
			communicateresultlayout.setVisibility(View.GONE);
			communicatetypeinfotext.setVisibility(View.GONE);
			communicatetypeline.setVisibility(View.GONE);

			mFollowtextview.setVisibility(View.VISIBLE);
			followrighticon.setVisibility(View.VISIBLE);

			mFollowrelativelayout.setVisibility(View.VISIBLE);
			mTestFeedbackrelativelayout.setVisibility(View.VISIBLE);
			mCurrentView.setVisibility(View.VISIBLE);

		} else if (method.equals("5")) {
			// Visit restores the earlier visit position into both the field and the visible row.
			visitPostion = obj.VisitPosition;
			mVisttextview.setText(obj.VisitPosition);
			mFollowTypetextview.setText("拜访");
			mVistrelativelayout.setVisibility(View.VISIBLE);
			mCurrentView.setVisibility(View.VISIBLE);
		}

		getTypeData();

	}

	/**
	 * Builds four tag lists (follow method, chat method, test-drive feedback, recall result) from
	 * the base lists of the active login response and hands each to its component. A tag is marked
	 * isSelect when its DataValue equals the matching field. For example, method "2" against
	 * follow values "1" to "5" selects only the "2" tag, and duplicate values would all be marked.
	 */
	private void getTypeData() {
		ArrayList<CustomerTagItemData> followData = new ArrayList<CustomerTagItemData>();
		ArrayList<CustomerTagItemData> chatData = new ArrayList<CustomerTagItemData>();
		ArrayList<CustomerTagItemData> testdriveData = new ArrayList<CustomerTagItemData>();
		ArrayList<CustomerTagItemData> recallData = new ArrayList<CustomerTagItemData>();

		// isAutoLogin chooses autologinResponse or loginResponse. The two branches are otherwise
		// the same, so a change to one must be repeated in the other.
		if (AppModel.getInstance().isAutoLogin) {
			for (int i = 0; i < AppModel.getInstance().autologinResponse.base.followMethod.size(); i++) {
				CustomerTagItemData item = new CustomerTagItemData();
				item.DataValue = AppModel.getInstance().autologinResponse.base.followMethod.get(i).DataValue;
				item.tagName = AppModel.getInstance().autologinResponse.base.followMethod.get(i).DataDisplay;
				item.tagAllName = AppModel.getInstance().autologinResponse.base.followMethod.get(i).DataDisplay;
				if (method.equals(AppModel.getInstance().autologinResponse.base.followMethod.get(i).DataValue)) {
					item.isSelect = true;
				}
				followData.add(item);
			}

			for (int i = 0; i < AppModel.getInstance().autologinResponse.base.chatMethod.size(); i++) {
				CustomerTagItemData item = new CustomerTagItemData();
				item.DataValue = AppModel.getInstance().autologinResponse.base.chatMethod.get(i).DataValue;
				item.tagName = AppModel.getInstance().autologinResponse.base.chatMethod.get(i).DataDisplay;
				item.tagAllName = AppModel.getInstance().autologinResponse.base.chatMethod.get(i).DataDisplay;
				if (chatMethod.equals(AppModel.getInstance().autologinResponse.base.chatMethod.get(i).DataValue)) {
					item.isSelect = true;
				}

				chatData.add(item);
			}

			for (int i = 0; i < AppModel.getInstance().autologinResponse.base.driveFeeback.size(); i++) {
				CustomerTagItemData item = new CustomerTagItemData();
				item.DataValue = AppModel.getInstance().autologinResponse.base.driveFeeback.get(i).DataValue;
				item.tagName = AppModel.getInstance().autologinResponse.base.driveFeeback.get(i).DataDisplay;
				item.tagAllName = AppModel.getInstance().autologinResponse.base.driveFeeback.get(i).DataDisplay;
				if (resultType.equals(AppModel.getInstance().autologinResponse.base.driveFeeback.get(i).DataValue)) {
					item.isSelect = true;
				}

				testdriveData.add(item);
			}

			for (int i = 0; i < AppModel.getInstance().autologinResponse.base.recallResult.size(); i++) {
				CustomerTagItemData item = new CustomerTagItemData();
				item.DataValue = AppModel.getInstance().autologinResponse.base.recallResult.get(i).DataValue;
				item.tagName = AppModel.getInstance().autologinResponse.base.recallResult.get(i).DataDisplay;
				item.tagAllName = AppModel.getInstance().autologinResponse.base.recallResult.get(i).DataDisplay;
				if (resultType.equals(AppModel.getInstance().autologinResponse.base.recallResult.get(i).DataValue)) {
					item.isSelect = true;
				}
				recallData.add(item);
			}

			// The lists are rebuilt from scratch on every call, so each setData receives fresh
			// items instead of changes to earlier ones.
			recallResultComponent.setData(recallData);
			testDriveFeedBackComponent.setData(testdriveData);
			communicateTypeComponent.setData(chatData);
			followTypeComponent.setData(followData);
		} else {
			for (int i = 0; i < AppModel.getInstance().loginResponse.base.followMethod.size(); i++) {
				CustomerTagItemData item = new CustomerTagItemData();
				item.DataValue = AppModel.getInstance().loginResponse.base.followMethod.get(i).DataValue;
				item.tagName = AppModel.getInstance().loginResponse.base.followMethod.get(i).DataDisplay;
				item.tagAllName = AppModel.getInstance().loginResponse.base.followMethod.get(i).DataDisplay;
				if (method.equals(AppModel.getInstance().loginResponse.base.followMethod.get(i).DataValue)) {
					item.isSelect = true;
				}
				followData.add(item);
			}

			for (int i = 0; i < AppModel.getInstance().loginResponse.base.chatMethod.size(); i++) {
				CustomerTagItemData item = new CustomerTagItemData();
				item.DataValue = AppModel.getInstance().loginResponse.base.chatMethod.get(i).DataValue;
				item.tagName = AppModel.getInstance().loginResponse.base.chatMethod.get(i).DataDisplay;
				item.tagAllName = AppModel.getInstance().loginResponse.base.chatMethod.get(i).DataDisplay;
				if (chatMethod.equals(AppModel.getInstance().loginResponse.base.chatMethod.get(i).DataValue)) {
					item.isSelect = true;
				}

				chatData.add(item);
			}

			for (int i = 0; i < AppModel.getInstance().loginResponse.base.driveFeeback.size(); i++) {
				CustomerTagItemData item = new CustomerTagItemData();
				item.DataValue = AppModel.getInstance().loginResponse.base.driveFeeback.get(i).DataValue;
				item.tagName = AppModel.getInstance().loginResponse.base.driveFeeback.get(i).DataDisplay;
				item.tagAllName = AppModel.getInstance().loginResponse.base.driveFeeback.get(i).DataDisplay;
				if (resultType.equals(AppModel.getInstance().loginResponse.base.driveFeeback.get(i).DataValue)) {
					item.isSelect = true;
				}

				testdriveData.add(item);
			}

			for (int i = 0; i < AppModel.getInstance().loginResponse.base.recallResult.size(); i++) {
				CustomerTagItemData item = new CustomerTagItemData();
				item.DataValue = AppModel.getInstance().loginResponse.base.recallResult.get(i).DataValue;
				item.tagName = AppModel.getInstance().loginResponse.base.recallResult.get(i).DataDisplay;
				item.tagAllName = AppModel.getInstance().loginResponse.base.recallResult.get(i).DataDisplay;
				if (resultType.equals(AppModel.getInstance().loginResponse.base.recallResult.get(i).DataValue)) {
					item.isSelect = true;
				}
				recallData.add(item);
			}

			recallResultComponent.setData(recallData);
			testDriveFeedBackComponent.setData(testdriveData);
			communicateTypeComponent.setData(chatData);
			followTypeComponent.setData(followData);
		}

	}

	/**
	 * Requests the colour list of a model and switches the colour input mode from the answer. No
	 * request is made for an empty id.
	 */
	private void asyncModelSeries(String modelId) {
		if (isEmpty(modelId)) return;
		displayProgressBar();

		final ModelSeriesRequest req = new ModelSeriesRequest();
		req.token = AppModel.getInstance().token;
		req.modelId = modelId;

		IBasicAsyncTask callback = new IBasicAsyncTask() {
			@Override
			public void callback(Object result) {
				hiddenProgressBar();
				// A null result only clears the progress bar, leaving mCarColors and the colour
				// mode as they were.
				if (result == null) return;
				ModelSeriesResponse res = (ModelSeriesResponse) result;

				// Error codes "-1", "1012" and "1011" show the server message and stop before
				// mCarColors is changed.
				if (!isEmpty(res.errCode) && res.errCode.equals("-1")) {
					toast(res.errMsg);
					return;
				}

				if (!isEmpty(res.errCode) && res.errCode.equals("1012")
						) {
					toast(res.errMsg);
					return;
				}

				if (!isEmpty(res.errCode) && res.errCode.equals("1011")
						) {
					toast(res.errMsg);
					return;
				}

				// Stores the colours in AppModel, where the colour row checks them before opening
				// its sheet. An empty list selects free-text mode, otherwise list mode.
				AppModel.getInstance().mCarColors = res.Colors;
				if (isEmpty(AppModel.getInstance().mCarColors)) {
					mCarcoloredittext.setVisibility(View.VISIBLE);
					mCarcolortextview.setVisibility(View.GONE);
				} else {
					mCarcoloredittext.setVisibility(View.GONE);
					mCarcolortextview.setVisibility(View.VISIBLE);
				}
			}
		};

		async(callback, req, new ModelSeriesService());
	}

	/**
	 * Validates the form and, if everything passes, asks for confirmation. The model comes first,
	 * then the price, then the payment, insurance and deposit values, then the rules for each
	 * follow-up type. Each failure shows a toast and returns before the dialog.
	 */
	private void commitDialog() {
		if (isEmpty(mOrdercartypetextview)) {
			toast("请选择订购车型");
			return;
		}

		// A blank price or the exact text "0" is rejected here. Text such as "0.0" passes this
		// test and goes on to priceRefused.
		if (isEmpty(mPurchasepricetextview) || mPurchasepricetextview.getText().toString().equals("0")) {
			toast(getResources().getString(R.string.carprice_noempty));
			return;
		} else {
			if (priceRefused(mPurchasepricetextview, "购买价格")) {
				return;
			}
		}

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

		if (isEmpty(mOrderPriceedittext)) {
			bookMoney = "0";
		} else {
			bookMoney = mOrderPriceedittext.getText().toString();
		}

		// Test drive needs a chosen model (the follow row text), and a visit needs visit text.
		if (method.equals("4") && isEmpty(mFollowtextview)) {
			toast(getResources().getString(R.string.carprice_noempty));
			return;
		}

		if (method.equals("5") && isEmpty(mVisttextview)) {
			toast(getResources().getString(R.string.vist_noempty));
			return;
		}

		// The visit position is captured from the row text for every type. For types other than
		// visit that row is normally empty, so an empty string is sent.
		visitPostion = mVisttextview.getText().toString();
		// The confirmation shows the model name and price. Only the positive button starts the
		// upload, and the negative one just closes the dialog.
		new AlertDialog.Builder(getActivity())
				.setTitle("")
				.setMessage("交车车型：" + mOrdercartypetextview.getText().toString() + "\n\n购买价格：" + mPurchasepricetextview.getText().toString() + "万元")
				.setPositiveButton("确认",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								asyncFollowDeliver();
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

							}
						}).show();

	}

	/**
	 * Builds the delivery request from the current fields and views and sends it. The callback
	 * either shows an error or updates the shared customer item and closes the screen.
	 */
	private void asyncFollowDeliver() {
		displayProgressBar();
		final CustomerFollowDeliverRequest req = new CustomerFollowDeliverRequest();
		req.token = AppModel.getInstance().token;
		req.customerId = data.Id;

		req.completedTime = mCrosstownDate;
		req.vehicleModel = vehicleModel;

		// Colour comes from whichever input mode is visible, matching the toggle set by initData,
		// asyncModelSeries and onActivityResult.
		if (mCarcolortextview.getVisibility() == View.VISIBLE) {
			req.vehicleColor = mCarcolortextview.getText().toString();
		} else {
			req.vehicleColor = mCarcoloredittext.getText().toString();
		}

		req.budget = mPurchasepricetextview.getText().toString();
		req.paymentMethod = PaymentMethod;
		req.hasInsurance = buyinsurance;
		req.remark = mRemarkscontentedittext.getText().toString();
		req.method = method;
		req.chatMethod = chatMethod;
		req.testModel = testModel;
		req.resultType = resultType;
		req.visitPosition = visitPostion;
		req.bookMoney = bookMoney;

		IBasicAsyncTask callback = new IBasicAsyncTask() {
			@Override
			public void callback(Object result) {
				hiddenProgressBar();
				// A null result only hides the progress bar, so the screen stays open and the user
				// can submit again.
				if (result == null) return;
				CustomerFollowDeliverResponse followDeliverResponse = (CustomerFollowDeliverResponse) result;

				// The same three error codes as the colour request show errMsg and keep the screen
				// open.
				if (!isEmpty(followDeliverResponse.errCode) && followDeliverResponse.errCode.equals("-1")) {
					toast(followDeliverResponse.errMsg);
					return;
				}

				if (!isEmpty(followDeliverResponse.errCode) && followDeliverResponse.errCode.equals("1012")
						) {
					toast(followDeliverResponse.errMsg);
					return;
				}

				if (!isEmpty(followDeliverResponse.errCode) && followDeliverResponse.errCode.equals("1011")
						) {
					toast(followDeliverResponse.errMsg);
					return;
				}

				// On success the flag is set and the shared customer item is overwritten field by
				// field from the response before finish().
				AppModel.getInstance().isCustomerFollow = true;

				AppModel.getInstance().mCustomerListItemData.ModelName = followDeliverResponse.ModelName;
				AppModel.getInstance().mCustomerListItemData.Budget = followDeliverResponse.Budget;
				AppModel.getInstance().mCustomerListItemData.CompanyId = followDeliverResponse.CompanyId;
				AppModel.getInstance().mCustomerListItemData.CreatedAt = followDeliverResponse.CreatedAt;
				AppModel.getInstance().mCustomerListItemData.CustomerSource = followDeliverResponse.CustomerSource;
				AppModel.getInstance().mCustomerListItemData.CustomerType = followDeliverResponse.CustomerType;
				AppModel.getInstance().mCustomerListItemData.FullHead = followDeliverResponse.FullHead;
				AppModel.getInstance().mCustomerListItemData.Gender = followDeliverResponse.Gender;
				AppModel.getInstance().mCustomerListItemData.Id = followDeliverResponse.Id;
				AppModel.getInstance().mCustomerListItemData.InfoSource = followDeliverResponse.InfoSource;
				AppModel.getInstance().mCustomerListItemData.LastFollowAt = followDeliverResponse.LastFollowAt;
				AppModel.getInstance().mCustomerListItemData.Level = followDeliverResponse.Level;
				AppModel.getInstance().mCustomerListItemData.Mobile = followDeliverResponse.Mobile;
				AppModel.getInstance().mCustomerListItemData.ModelId = followDeliverResponse.ModelId;
				AppModel.getInstance().mCustomerListItemData.Name = followDeliverResponse.Name;
				AppModel.getInstance().mCustomerListItemData.Remark = followDeliverResponse.Remark;
				AppModel.getInstance().mCustomerListItemData.SaleId = followDeliverResponse.SaleId;
				AppModel.getInstance().mCustomerListItemData.SaleName = followDeliverResponse.SaleName;
				AppModel.getInstance().mCustomerListItemData.Status = followDeliverResponse.Status;
				AppModel.getInstance().mCustomerListItemData.UnitName = followDeliverResponse.UnitName;
				AppModel.getInstance().mCustomerListItemData.UpdateAt = followDeliverResponse.UpdateAt;
				finish();
			}
		};

		async(callback, req, new CustomerFollowDeliverService());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the shared colour list so a later instance starts without this model's colours
		// until they are loaded again.
		AppModel.getInstance().mCarColors = "";
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CustomerCarTypeActivity.REQUEST_CODE) {
			if (resultCode == CustomerCarTypeActivity.RESULT_CODE) {
				// A new model clears both colour inputs. Colours returned by the picker are used
				// directly, and otherwise they are fetched with asyncModelSeries.
				vehicleModel = data.getStringExtra("carId");
				String carName = data.getStringExtra("carname");
				String carColors = data.getStringExtra("carcolor");
				mCarcolortextview.setText("");
				mCarcoloredittext.setText("");
				if (isEmpty(carColors)) {
					asyncModelSeries(vehicleModel);
				} else {
					AppModel.getInstance().mCarColors = carColors;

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
				mOrdercartypetextview.setText(carName);
			}
		}

		if (requestCode == CustomerFollowTypeActivity.REQUEST_CODE) {
			if (resultCode == CustomerFollowTypeActivity.RESULT_CODE) {

			}
		}

		if (requestCode == CustomerLoveCarActivity.REQUEST_CODE_TEST) {
			if (resultCode == CustomerLoveCarActivity.RESULT_CODE) {

			}
		}

		if (requestCode == CustomerCarTypeActivity.REQUEST_CODE_TEST) {
			if (resultCode == CustomerCarTypeActivity.RESULT_CODE) {
				// The test-drive model id goes into testModel and its name into the follow row,
				// which commitDialog checks for type "4".
				testModel = data.getStringExtra("carId");
				String carName = data.getStringExtra("carname");
				mFollowtextview.setText(carName);
			}
		}

		if (requestCode == CustomerChatMethodActivity.REQUEST_CODE) {
			if (resultCode == CustomerChatMethodActivity.RESULT_CODE) {

			}
		}

		if (requestCode == CustomerTestDriveFeedbackActivity.REQUEST_CODE) {
			if (resultCode == CustomerTestDriveFeedbackActivity.RESULT_CODE) {

			}
		}

		if (requestCode == CustomerVisitSignActivity.REQUEST_CODE) {
			if (resultCode == CustomerVisitSignActivity.RESULT_CODE) {
				// The visit text returned by the sign screen fills the visit row, which commit
				// reads into visitPostion.
				String sgin = data.getStringExtra("sign");
				mVisttextview.setText(sgin);
			}
		}
	}

	/**
	 * Formats today as yyyy-MM-dd with zero padding. Calendar.MONTH is zero-based, so month < 9
	 * means month + 1 has one digit. For example, month index 6 and day 5 give year-07-05, and
	 * month index 9 and day 12 give year-10-12.
	 */
	private void getCurrentTime() {
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DATE);
		if (month < 9) {
			if (day < 10) {
				// 如果月份是个位数，并且日期也是个位数，则日期显示为“07-01”的形式
				mCrosstownDate = year + "-0" + (month + 1) + "-0" + day;
			} else {
				// 如果月份是个位数，并且日期是两位数，则日期显示为“07-11”的形式
				mCrosstownDate = year + "-0" + (month + 1) + "-" + day;
			}
		} else {
			if (day < 10) {
				// 如果月份是两位数，并且日期是个位数，则日期显示为“12-01”的形式
				mCrosstownDate = year + "-" + (month + 1) + "-0" + day;
			} else {
				// 如果月份是两位数，并且日期是两位数，则日期显示为“12-11”的形式
				mCrosstownDate = year + "-" + (month + 1) + "-" + day;
			}
		}
	}

	/**
	 * Date-picker callback that stores the chosen parts and formats them with the same padding
	 * rules as getCurrentTime. For example, j = 0 and k = 9 produce year-01-09, which is then
	 * shown in the date label.
	 */
	private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker datePicker, int i, int j, int k) {
			year = i;
			month = j;
			day = k;
			if (month < 9) {
				if (day < 10) {
					// 如果月份是个位数，并且日期也是个位数，则日期显示为“07-01”的形式
					mCrosstownDate = year + "-0" + (month + 1) + "-0" + day;
				} else {
					// 如果月份是个位数，并且日期是两位数，则日期显示为“07-11”的形式
					mCrosstownDate = year + "-0" + (month + 1) + "-" + day;
				}
			} else {
				if (day < 10) {
					// 如果月份是两位数，并且日期是个位数，则日期显示为“12-01”的形式
					mCrosstownDate = year + "-" + (month + 1) + "-0" + day;
				} else {
					// 如果月份是两位数，并且日期是两位数，则日期显示为“12-11”的形式
					mCrosstownDate = year + "-" + (month + 1) + "-" + day;
				}
			}
			mCrosstowndatetextview.setText(mCrosstownDate);
		}
	};

	@Override
	public String extendDate(String dateString, int day) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date date = format.parse(dateString);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			calendar.setTimeInMillis(calendar.getTimeInMillis() + day * 24L * 60 * 60 * 1000);
			return format.format(calendar.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void onVoiceComplete(String scene, String jsonResult) {
		String text = jsonResult;

		int currentIndex = mRemarkscontentedittext.getSelectionStart();
		Editable editViewinfo = mRemarkscontentedittext.getEditableText();
		// A cursor inside the text inserts there: with "ab" and the cursor at 1, "X" gives "aXb".
		// A cursor at the end (index 2 here) or a negative selection appends instead, giving
		// "abX".
		if (currentIndex >= 0 && currentIndex < editViewinfo.length()) {
			editViewinfo.insert(currentIndex, text);
		} else {
			editViewinfo.append(text);
		}
	}
}
