/*
 * Collects a new customer's details from one long form, validates them and sends a
 * CustomerAddRequest through CustomerAddService, finishing the screen when the reply carries none
 * of the error codes checked. initData seeds the level, sources and fail reason from lists cached
 * by CacheUtil; a "marketdata" extra, when present, also pre-fills name, phone, remark and model.
 * Level and defeat-reason tags are rebuilt from the login response each time the window gains
 * focus. Tapping a level switches which of the budget, order, delivery and defeat sections is
 * visible, and the same level string later decides which fields asyncCustomerAdd checks and
 * copies. Picker screens answer through onActivityResult. State shared with other screens
 * (imported name and phone, chosen tags, car colours) sits in the AppModel singleton and is
 * cleared in onDestroy and after a successful save.
 */
package com.dorlerex.chexunshi.customer;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.pelsanex.core.enums.ModalDirection;
import cn.pelsanex.core.net.IBasicAsyncTask;
import cn.pelsanex.toolkit.CacheUtil;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.customer.detail.CarTypeActivity;
import com.dorlerex.chexunshi.customer.detail.CustomerCarTypeActivity;
import com.dorlerex.chexunshi.customer.selecttype.CustomerContactsListActivity;
import com.dorlerex.chexunshi.customer.selecttype.CustomerLevelActivity;
import com.dorlerex.chexunshi.customer.selecttype.CustomerLoveCarActivity;
import com.dorlerex.chexunshi.customer.selecttype.CustomerSourceActivity;
import com.dorlerex.chexunshi.customer.selecttype.InfoSourceActivity;
import com.dorlerex.chexunshi.customer.supplecomp.ColorsBottomComponent;
import com.dorlerex.chexunshi.marketing.MarketCustomerDetailActivity;
import com.dorlerex.chexunshi.model.CustomerLevel;
import com.dorlerex.chexunshi.model.CustomerSource;
import com.dorlerex.chexunshi.model.FailReason;
import com.dorlerex.chexunshi.model.InfoSource;
import com.dorlerex.chexunshi.pickerview.TimePickerView.Type;
import com.dorlerex.chexunshi.pickerview.Util;
import com.dorlerex.chexunshi.pickerview.Util.TimerPickerCallBack;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.chexunshi.uitls.Config;
import com.dorlerex.chexunshi.uitls.CustomerTagItemData;
import com.dorlerex.chexunshi.uitls.MyLinearLayout;
import com.dorlerex.chexunshi.uitls.Utils;
import com.dorlerex.chexunshi.uitls.VoiceCompleteListener;
import com.dorlerex.service.request.CustomerAddRequest;
import com.dorlerex.service.request.ModelSeriesRequest;
import com.dorlerex.service.response.ActivityCustomersResponse;
import com.dorlerex.service.response.CustomerAddResponse;
import com.dorlerex.service.response.ModelSeriesResponse;
import com.dorlerex.service.service.CustomerAddService;
import com.dorlerex.service.service.ModelSeriesService;

import java.util.ArrayList;
import java.util.Calendar;

public class CustomerAddActivity extends NActivity implements OnClickListener, VoiceCompleteListener {

	/**
	 * Sent unchanged as the request's gender: "1" is set by the boy radio button and is the
	 * default, "2" by the girl radio button.
	 */
	private String gender="1";
	/**
	 * "1" for personal and "2" for company; only "2" makes the company-name field mandatory in
	 * asyncCustomerAdd.
	 */
	private String type="1";
	/**
	 * DataValue of the chosen customer source, filled by initData from the cache or by
	 * CustomerSourceActivity's result; stays empty if neither supplies one.
	 */
	private String customerSource="";
	private String infoSource="";
	/**
	 * Holds a level DataName, not its DataValue. "N" applies until initData replaces it with the
	 * first cached level, and its value selects the branches in addLeveItemView and
	 * asyncCustomerAdd.
	 */
	private String level="N";
	/**
	 * Id of the chosen car model, taken from the "marketdata" record or from
	 * CustomerCarTypeActivity's result; every level except "F" refuses to save while it is empty.
	 */
	private String modelId="";

	private LinearLayout mSexLinearLayout,mTypeLinearLayout,mCompanyNameLinearLayout,mNameLinearLayout,
			mPhoneNumLinearLayout,mWeixinLinearLayout,mRemarkLinearLayout;
	private EditText mNameedittext,mWeixinedittext,mCompanynameedittext,mRemarksedittext,
			mPhonenumedittext;
	private TextView mCustomersourcetextview;
	private TextView mCustomersourcevalueltextview;
	private TextView mCustomerinfosourcetextview;
	private TextView mCustomerinfosourcevalueltextview;
	private Button mSavebutton;
	private RelativeLayout mSourceLinearLayout,mBirthdayrelativelayout;
	private RelativeLayout mCustomersourcerelativelayout;
	private RadioButton mSexboyradiobutton,mSexgirlradiobutton,mTypecompanyradiobutton,mTypepersonalradiobutton;
	/**
	 * Launching intent, read once in initComp for the optional "marketdata" record.
	 */
	private Intent intent;

	private ImageView mRemarksvoiceimageview,mAddTagimageview;

	private ScrollView mScrollView;
	/**
	 * Remarks text as it stood just before voice input was started.
	 */
	private String mVoiceContent;

	/**
	 * Built in initComp over the tag relative layout.
	 */
	private CustomerAddTagItemComponent itemdata;
	//日期的参数
	private boolean today = true;
	/**
	 * Filled by getCurrentTime from Calendar; month keeps Calendar's zero-based value, so January
	 * is 0.
	 */
	private int year;
	private int month;
	private int day;

	private TextView mBirthdayvalueltextview;

	//客户level参数
	private TextView mlevelinfotextview;
	private RelativeLayout mCustomerlevelrelativelayout;
	private TextView mCustomerlevelvalueltextview;
	private TextView mCustomerlevelinfotextview;
	private TextView mCustomerlovecartextview;
	private TextView mCustomerlovecarvalueltextview;
	private RelativeLayout mCustomerlovecarrelativelayout;
	private EditText mBuycarmoneyedittext;
	private TextView mInputpriceinfotextview;
	private RelativeLayout mCustomerinfosourcerelativelayout;

	/**
	 * Containers that setTag and setLevelTag fill with rows of tag views; both are emptied at the
	 * start of each rebuild.
	 */
	private ViewGroup mCustomertag = null;
	private ViewGroup mCustomerleveltag = null;


	private LinearLayout mAddresslinearlayout;
	private LinearLayout mCompanynamelinearlayout;

	/**
	 * Level tag models, cleared and refilled on every call to getTypeData; the isSelect flags
	 * drive which tag is drawn as selected.
	 */
	private ArrayList<CustomerTagItemData> listdataleve = new ArrayList<>();

	//订车字段
	private LinearLayout mBuyCarMoneyLayout;//预算
	private LinearLayout mOrderCarLayout;//成交
	private LinearLayout mCrossDownLayout;//交车
	private LinearLayout mDefeatLayout;//战败
	/**
	 * Used as pixels: the gap to the right of each tag, and also subtracted from the row's
	 * remaining width each time a tag is placed.
	 */
	final int itemMargins = 15;
	/**
	 * Top margin, in pixels, given to every tag row after the first.
	 */
	final int lineMargins = 15;
	private RelativeLayout mOrderDateLayout;//成交日期
	private TextView mOrderDatetextview;
	private RelativeLayout mCrossDowndateLayout;//交车日期
	private TextView mCrossDowndatetextview;
	private RelativeLayout mOderCarColorsLayout;//订车颜色
	private TextView mOrderCarColorstextview;//订车颜色select
	private EditText mOrderCarColorsedittext;//订车颜色sleft

	private RelativeLayout mOrderBuyCarPriceLayout;//价格
	private EditText mOrderBuyCarPriceedittext;

	private RelativeLayout mOrderPriceLayout;//订金
	private EditText mOrderPriceedittext;
	private RadioButton mOrderDisposableradiobutton;
	private RadioButton mOrderBystagesradiobutton;
	private CheckBox mOrderBuyinsurancechenkbox;

	//cross
	private RelativeLayout mDCrossDowndateLayout;//交车日期
	private TextView mDCrossDowndatetextview;
	private RelativeLayout mDOderCarColorsLayout;//订车颜色
	private TextView mDOrderCarColorstextview;
	private EditText mDOrderCarColorsedittext;
	private EditText mDOrderBuyCarPriceedittext;//价格
	private EditText mDOrderPriceedittext;//订金
	private RadioButton mDOrderDisposableradiobutton;
	private RadioButton mDOrderBystagesradiobutton;
	private CheckBox mDOrderBuyinsurancechenkbox;

	//defeat
	private RelativeLayout mDefeatCarTypeLayout;//获取战败车型
	private TextView mDefeatcartypetextview;
	private LinearLayout mDefeatdateLayout;//获取战败日期
	private RelativeLayout mDefeatdateRelativelayout;//获取战败日期
	private TextView mDefeatdatetextview;

	//历史跟踪中的数据
	private ActivityCustomersResponse.Data data;

	/**
	 * Dates for the order ("O") section in yyyy-MM-dd form; getCurrentTime sets them to today,
	 * with the planned delivery date derived from the order date.
	 */
	private String mOrderDate = "";
	private String mCrosstownDate = "";
	private String bookMoney = "";
	/**
	 * "1" when the one-off payment radio is checked and "2" for instalments; set only during
	 * validation, so it keeps its last value if neither is checked.
	 */
	private String PaymentMethod="1";
	/**
	 * "1" when the insurance box is ticked, otherwise "2".
	 */
	private String buyinsurance="2";
	/**
	 * The D-prefixed fields mirror the order fields for the delivery ("D") section;
	 * mDCrosstownDate starts as today rather than a shifted date.
	 */
	private String mDCrosstownDate = "";
	private String DbookMoney = "";
	private String DPaymentMethod="1";
	private String Dbuyinsurance="2";

	/**
	 * DataValue of the chosen defeat reason, defaulting to the first cached FAIL_REASON entry;
	 * getTypeData uses it to mark the selected reason tag.
	 */
	private String reasonType = "";
	/**
	 * Model id returned by CarTypeActivity; it is the only field asyncCustomerAdd requires for
	 * level "F".
	 */
	private String mDefeatModel = "";
	private String mDefeatDate = "";
	private ViewGroup mDefeatReasonView = null;//定义一个Panel
	/**
	 * Defeat-reason tag models; addDefeatItemView indexes into this list, so setDefeatTag must be
	 * given this same list.
	 */
	private ArrayList<CustomerTagItemData> listdatadefeat = new ArrayList<>();



	/**
	 * Sets the layout that every findViewById call in initComp depends on, and the screen title.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customerlist);
		navigationBar.setTitle("添加客户");
	}


	@Override
	protected void initComp() {
		intent=getIntent();
		// Null unless the caller passed a "marketdata" record; when present, initData pre-fills
		// from it, and a successful save also finishes
		// MarketCustomerDetailActivity.mMarketDetailActivity.
		data= (ActivityCustomersResponse.Data)intent.getSerializableExtra("marketdata");
		// The right navigation button opens the contacts import screen; initListener attaches its
		// click handler.
		navigationBar.rightBtn.setText("导入");
		navigationBar.displayRightButton();


		mScrollView=(ScrollView)findViewById(R.id.customeradd_scrollview);

		mNameedittext=(EditText)findViewById(R.id.customeradd_customerinfo_nameedittext);
		mPhonenumedittext=(EditText)findViewById(R.id.customeradd_customerinfo_phonenumedittext);
		mWeixinedittext=(EditText)findViewById(R.id.customeradd_customerinfo_weixinedittext);
		mSexboyradiobutton=(RadioButton)findViewById(R.id.customeradd_customerinfo_sexboyradiobutton);
		mSexgirlradiobutton=(RadioButton)findViewById(R.id.customeradd_customerinfo_sexgirlradiobutton);
		mTypecompanyradiobutton=(RadioButton)findViewById(R.id.customeradd_customerinfo_typecompanyradiobutton);
		mTypepersonalradiobutton=(RadioButton)findViewById(R.id.customeradd_customerinfo_typepersonalradiobutton);
		mCompanynameedittext=(EditText)findViewById(R.id.customeradd_customerinfo_companynameedittext);
		mCompanynamelinearlayout=(LinearLayout)findViewById(R.id.customeradd_customerinfo_companynamelinearlayout);
		mCustomersourcerelativelayout=(RelativeLayout)findViewById(R.id.customeradd_customerinfo_customersourcerelativelayout);
		mCustomersourcetextview=(TextView)findViewById(R.id.customeradd_customerinfo_customersourcetextview);
		mCustomersourcevalueltextview=(TextView)findViewById(R.id.customeradd_customerinfo_customersourcevalueltextview);

		mCustomerinfosourcerelativelayout=(RelativeLayout)findViewById(R.id.customeradd_customerinfo_customerinfosourcerelativelayout);
		mCustomerinfosourcetextview=(TextView)findViewById(R.id.customeradd_customerinfo_customerinfosourcetextview);
		mCustomerinfosourcevalueltextview=(TextView)findViewById(R.id.customeradd_customerinfo_customerinfosourcevalueltextview);


		//点击空白区域
		mNameLinearLayout=(LinearLayout)findViewById(R.id.customeradd_customerinfo_namelinearlayout);
		mPhoneNumLinearLayout=(LinearLayout)findViewById(R.id.customeradd_customerinfo_phonenumlinearlayout);
		mWeixinLinearLayout=(LinearLayout)findViewById(R.id.customeradd_customerinfo_weixinlinearlayout);
		mSexLinearLayout=(LinearLayout)findViewById(R.id.customeradd_customerinfo_sexlinearlayout);
		mTypeLinearLayout=(LinearLayout)findViewById(R.id.customeradd_customerinfo_typelinearlayout);
		mCompanyNameLinearLayout=(LinearLayout)findViewById(R.id.customeradd_customerinfo_companynamelinearlayout);
		mRemarkLinearLayout=(LinearLayout)findViewById(R.id.customeradd_other_remarksvoicelinearlayout);
		// Same view id as mCustomersourcerelativelayout, so both fields refer to the one source
		// row.
		mSourceLinearLayout=(RelativeLayout)findViewById(R.id.customeradd_customerinfo_customersourcerelativelayout);

		mCustomerlevelrelativelayout=(RelativeLayout)findViewById(R.id.customeradd_buycar_customerlevelrelativelayout);
		mlevelinfotextview=(TextView)findViewById(R.id.customeradd_buycar_levelinfotextview);
		mCustomerlevelinfotextview=(TextView)findViewById(R.id.customeradd_buycar_customerlevelinfotextview);
		mCustomerlevelvalueltextview=(TextView)findViewById(R.id.customeradd_buycar_customerlevelvalueltextview);
		mCustomerlovecarrelativelayout=(RelativeLayout)findViewById(R.id.customeradd_buycar_customerlovecarrelativelayout);
		mCustomerlovecartextview=(TextView)findViewById(R.id.customeradd_buycar_customerlovecartextview);
		mCustomerlovecarvalueltextview=(TextView)findViewById(R.id.customeradd_buycar_customerlovecarvalueltextview);
		mBuycarmoneyedittext=(EditText)findViewById(R.id.customeradd_customerinfo_buycarmoneyedittext);
		mInputpriceinfotextview=(TextView)findViewById(R.id.customeradd_buycar_inputpriceinfotextview);


		//保存
		mCustomertag = (ViewGroup) findViewById(R.id.customeradd_other_customertaglayout);
		mRemarksvoiceimageview=(ImageView)findViewById(R.id.customeradd_other_remarksvoiceimageview);
		mAddTagimageview=(ImageView)findViewById(R.id.customeradd_other_addtagimageview);
		mRemarksedittext=(EditText)findViewById(R.id.customeradd_other_remarksedittext);
		mSavebutton=(Button)findViewById(R.id.customeradd_other_savebutton);


		//解决EditText嵌套ScrollView滑动失效（android:descendantFocusability="beforeDescendants"）
		MyLinearLayout layout=(MyLinearLayout)findViewById(R.id.customeradd_other_mylinearlayout);
		// MyLinearLayout is given both the outer scroll view and the remarks field it must
		// cooperate with.
		layout.setParentScrollview(mScrollView);
		layout.setEditeText(mRemarksedittext);

		// Wraps the tag relative layout found in this activity's own layout.
		itemdata=new CustomerAddTagItemComponent(getActivity(), findViewById(R.id.customeradd_other_tagrelativelayout));

		//客户level
		mCustomerleveltag = (ViewGroup) findViewById(R.id.customeradd_buycar_customerleveltag);


		mBuyCarMoneyLayout=(LinearLayout)findViewById(R.id.customeradd_buycar_buycarmoneylayout);
		mOrderCarLayout=(LinearLayout)findViewById(R.id.customeradd_buycar_ordercarlayout);
		mOrderDateLayout=(RelativeLayout)findViewById(R.id.activity_customeradd_orderdaterelativelayout);
		mOrderDatetextview=(TextView)findViewById(R.id.activity_customeradd_orderdatetextview);
		mCrossDowndateLayout=(RelativeLayout)findViewById(R.id.activity_customeradd_crosstowndaterelativelayout);
		mCrossDowndatetextview=(TextView)findViewById(R.id.activity_customeradd_crosstowndatetextview);
		mOderCarColorsLayout=(RelativeLayout)findViewById(R.id.activity_customeradd_carcolorrelativelayout);
		mOrderCarColorstextview=(TextView)findViewById(R.id.activity_customeradd_carcolortextview);
		mOrderCarColorsedittext=(EditText)findViewById(R.id.activity_customeradd_carcoloredittext);
		//价格
		mOrderBuyCarPriceLayout=(RelativeLayout)findViewById(R.id.activity_customeradd_purchasepricerelativelayout);
		mOrderBuyCarPriceedittext=(EditText)findViewById(R.id.activity_customeradd_purchasepricetextview);
		mOrderPriceLayout=(RelativeLayout)findViewById(R.id.activity_customeradd_orderpricerelativelayout);
		mOrderPriceedittext=(EditText)findViewById(R.id.activity_customeradd_orderpricetextview);

		mOrderDisposableradiobutton=(RadioButton)findViewById(R.id.activity_customeradd_disposableradiobutton);
		mOrderBystagesradiobutton=(RadioButton)findViewById(R.id.activity_customeradd_bystagesradiobutton);
		mOrderBuyinsurancechenkbox=(CheckBox)findViewById(R.id.activity_customeradd_buyinsurancechenkbox);

		//交车
		mCrossDownLayout=(LinearLayout)findViewById(R.id.customeradd_buycar_crosstownlayout);
		mDCrossDowndateLayout=(RelativeLayout)findViewById(R.id.activity_customeradd_dcrosstowndaterelativelayout);
		mDCrossDowndatetextview=(TextView)findViewById(R.id.activity_customeradd_dcrosstowndatetextview);
		mDOderCarColorsLayout=(RelativeLayout)findViewById(R.id.activity_customeradd_dcarcolorrelativelayout);
		mDOrderCarColorstextview=(TextView)findViewById(R.id.activity_customeradd_dcarcolortextview);
		mDOrderCarColorsedittext=(EditText)findViewById(R.id.activity_customeradd_dcarcoloredittext);
		mDOrderBuyCarPriceedittext=(EditText)findViewById(R.id.activity_customeradd_dpurchasepricetextview);
		mDOrderPriceedittext=(EditText)findViewById(R.id.activity_customeradd_dorderpricetextview);
		mDOrderDisposableradiobutton=(RadioButton)findViewById(R.id.activity_customeradd_ddisposableradiobutton);
		mDOrderBystagesradiobutton=(RadioButton)findViewById(R.id.activity_customeradd_dbystagesradiobutton);
		mDOrderBuyinsurancechenkbox=(CheckBox)findViewById(R.id.activity_customeradd_dbuyinsurancechenkbox);

		//战败
		mDefeatLayout=(LinearLayout)findViewById(R.id.customeradd_buycar_defeatlayout);
		mDefeatCarTypeLayout=(RelativeLayout)findViewById(R.id.activity_customeradd_defeatcartyperelativelayout);
		mDefeatcartypetextview=(TextView)findViewById(R.id.activity_customeradd_defeatcartypetextview);
		mDefeatReasonView = (ViewGroup) findViewById(R.id.activity_customeradd_defeatreasonlayout);
		mDefeatdateLayout=(LinearLayout)findViewById(R.id.customeradd_buycar_defeatdatelayout);
		mDefeatdateRelativelayout=(RelativeLayout)findViewById(R.id.activity_customeradd_defeatdaterelativelayout);
		mDefeatdatetextview=(TextView)findViewById(R.id.activity_customeradd_defeatdatetextview);

		//生日
		mBirthdayrelativelayout=(RelativeLayout)findViewById(R.id.customeradd_customerinfo_customerbirthdayrelativelayout);
		mBirthdayvalueltextview=(TextView)findViewById(R.id.customeradd_customerinfo_customerbirthdayvalueltextview);

		//地址
		mAddresslinearlayout=(LinearLayout)findViewById(R.id.customeradd_customerinfo_addresslinearlayout);
		mAddressedittext=(EditText)findViewById(R.id.customeradd_customerinfo_addressedittext);
		//电话禁止粘贴
		disableCopyAndPaste(mPhonenumedittext);
	}


	/**
	 * Assigned in initComp; its text is always sent as the request's address.
	 */
	private EditText mAddressedittext;

	/**
	 * Runs on every resume, so while AppModel holds an imported name or phone it overwrites these
	 * fields each time another screen returns here. Empty values leave typed text alone.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		if(!isEmpty(AppModel.getInstance().mCustomerAddName)){
			mNameedittext.setText(AppModel.getInstance().mCustomerAddName);
		}
		if(!isEmpty(AppModel.getInstance().mCustomerAddPhone)){
			mPhonenumedittext.setText(AppModel.getInstance().mCustomerAddPhone);
		}
	}

	/**
	 * Clears the shared AppModel tag list and imported contact so the next add screen starts
	 * blank.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppModel.getInstance().mTagItemData.clear();
		AppModel.getInstance().mCustomerAddName = "";
		AppModel.getInstance().mCustomerAddPhone = "";
	}


	/**
	 * Registers this activity as the listener for every tappable row; onClick dispatches on the
	 * view id.
	 */
	@Override
	@TargetApi(23)
	protected void initListener() {
		mSexboyradiobutton.setOnClickListener(this);
		mSexgirlradiobutton.setOnClickListener(this);
		mTypecompanyradiobutton.setOnClickListener(this);
		mTypepersonalradiobutton.setOnClickListener(this);
		mCustomersourcerelativelayout.setOnClickListener(this);
		mCustomerinfosourcerelativelayout.setOnClickListener(this);
		mCustomerlovecarrelativelayout.setOnClickListener(this);
		mRemarksvoiceimageview.setOnClickListener(this);
		mAddTagimageview.setOnClickListener(this);
		mSavebutton.setOnClickListener(this);


		// These row ids have no case in onClick, apart from mSourceLinearLayout, which shares the
		// source row's id. Taps on the others fall through to default and do nothing.
		mNameLinearLayout.setOnClickListener(this);
		mPhoneNumLinearLayout.setOnClickListener(this);
		mWeixinLinearLayout.setOnClickListener(this);
		mSexLinearLayout.setOnClickListener(this);
		mTypeLinearLayout.setOnClickListener(this);
		mCompanyNameLinearLayout.setOnClickListener(this);
		mSourceLinearLayout.setOnClickListener(this);


		mBuyCarMoneyLayout.setOnClickListener(this);
		mRemarkLinearLayout.setOnClickListener(this);


		mOrderDateLayout.setOnClickListener(this);
		mCrossDowndateLayout.setOnClickListener(this);
		mOderCarColorsLayout.setOnClickListener(this);

		mDCrossDowndateLayout.setOnClickListener(this);
		mDOderCarColorsLayout.setOnClickListener(this);

		mDefeatCarTypeLayout.setOnClickListener(this);
		mDefeatdateRelativelayout.setOnClickListener(this);
		mBirthdayrelativelayout.setOnClickListener(this);

		mAddresslinearlayout.setOnClickListener(this);

		navigationBar.rightBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes the today flag, which nothing in this activity changes, so it is always
				// true.
				Intent intent=new Intent(getActivity(),CustomerContactsListActivity.class);
				intent.putExtra("today",today);
				pushActivity(intent);
			}
		});

		// Hides the keyboard once a drag starts; returning false leaves the ScrollView to handle
		// the scroll itself.
		mScrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_MOVE){
					closeSoftInput();
				}
				return false;
			}
		});

	}


	/**
	 * Seeds default selections from cached lists, using the first entry of each. Level stores
	 * DataName while the sources and fail reason store DataValue. It then applies the "marketdata"
	 * record and fills the date fields.
	 */
	@Override
	protected void initData() {

		// The cache is read again for each check and assignment; a null or empty list leaves the
		// field defaults and labels as they were.
		if((ArrayList<CustomerLevel>) CacheUtil.getObject(Config.CUSTOMER_LEVE) != null && ((ArrayList<CustomerLevel>) CacheUtil.getObject(Config.CUSTOMER_LEVE)).size() > 0){
			ArrayList<CustomerLevel> items = new ArrayList<>();
			items = (ArrayList<CustomerLevel>) CacheUtil.getObject(Config.CUSTOMER_LEVE);
			mCustomerlevelvalueltextview.setText(items.get(0).DataDisplay);
			level = items.get(0).DataName;
			mlevelinfotextview.setText("(" + items.get(0).DataDisplay + ")");
		}

		if((ArrayList<CustomerSource>) CacheUtil.getObject(Config.CUSTOMER_SOURCE) != null && ((ArrayList<CustomerSource>) CacheUtil.getObject(Config.CUSTOMER_SOURCE)).size() > 0){
			ArrayList<CustomerSource> items = new ArrayList<>();
			items = (ArrayList<CustomerSource>) CacheUtil.getObject(Config.CUSTOMER_SOURCE);
			mCustomersourcevalueltextview.setText(items.get(0).DataDisplay);
			customerSource = items.get(0).DataValue;
		}

		if((ArrayList<InfoSource>) CacheUtil.getObject(Config.INFO_SOURE) != null && ((ArrayList<InfoSource>) CacheUtil.getObject(Config.INFO_SOURE)).size() > 0){
			ArrayList<InfoSource> items = new ArrayList<>();
			items = (ArrayList<InfoSource>) CacheUtil.getObject(Config.INFO_SOURE);
			mCustomerinfosourcevalueltextview.setText(items.get(0).DataDisplay);
			infoSource = items.get(0).DataValue;
		}


		if((ArrayList<FailReason>) CacheUtil.getObject(Config.FAIL_REASON) != null && ((ArrayList<FailReason>) CacheUtil.getObject(Config.FAIL_REASON)).size() > 0){
			ArrayList<FailReason> items = new ArrayList<>();
			items = (ArrayList<FailReason>) CacheUtil.getObject(Config.FAIL_REASON);
			// Only the value is stored; the reason tags show it as selected when getTypeData next
			// runs.
			reasonType = items.get(0).DataValue;
		}


		//历史跟踪传入的数据
		if(data != null)
		{
			// Pre-fill from the record passed in; the model name is shown and its id becomes
			// modelId, so the model check in asyncCustomerAdd can pass without a pick.
			mNameedittext.setText(data.Name);
			mPhonenumedittext.setText(data.Mobile);
			mRemarksedittext.setText(data.Remark);
			mCustomerlovecarvalueltextview.setText(data.ModelName);
			modelId=data.ModelId;

			// For this record, the customer source is switched to the cached entry at index 8, but
			// only when the list has more than 8 entries.
			if((ArrayList<CustomerSource>) CacheUtil.getObject(Config.CUSTOMER_SOURCE) != null && ((ArrayList<CustomerSource>) CacheUtil.getObject(Config.CUSTOMER_SOURCE)).size() > 8){
				ArrayList<CustomerSource> items = new ArrayList<>();
				items = (ArrayList<CustomerSource>) CacheUtil.getObject(Config.CUSTOMER_SOURCE);
				mCustomersourcevalueltextview.setText(items.get(8).DataDisplay);
				customerSource = items.get(8).DataValue;
			}
			// The import button is hidden because the contact already comes from the record.
			navigationBar.rightBtn.setVisibility(View.GONE);
		}
		// Runs last in initData, so the date views are filled even when no cached lists exist.
		getCurrentTime();
	}

	/**
	 * Formats today as yyyy-MM-dd with zero padding. Because the left operand is already a String,
	 * `+ 0 +` appends the character 0; the parentheses keep month + 1 as arithmetic. Example:
	 * month index 2 and day 5 take the month<9 and day<10 branch and give "-03-05". Month index 10
	 * and day 12 take the last branch and give "-11-12".
	 */
	private void getCurrentTime() {
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR); // 年
		month = c.get(Calendar.MONTH); // 月
		day = c.get(Calendar.DAY_OF_MONTH); // 日
		if(month<9){
			if(day<10){
				mDCrosstownDate = year + "-" + 0+(month + 1) + "-" + 0+day;
				mOrderDate = year + "-" + 0+(month + 1) + "-" + 0+day;
				mDefeatDate = year + "-" + 0+(month + 1) + "-" + 0+day;
			}else{
				mDCrosstownDate = year + "-" + 0+(month + 1) + "-" + day;
				mOrderDate = year + "-" + 0+(month + 1) + "-" + day;
				mDefeatDate = year + "-" + 0+(month + 1) + "-" + day;
			}
		}else{
			if(day<10){
				mDCrosstownDate = year + "-" + (month + 1) + "-" + 0+day;
				mOrderDate = year + "-" + (month + 1) + "-" + 0+day;
				mDefeatDate = year + "-" + (month + 1) + "-" + 0+day;
			}else{
				mDCrosstownDate = year + "-" + (month + 1) + "-" + day;
				mOrderDate = year + "-" + (month + 1) + "-" + day;
				mDefeatDate = year + "-" + (month + 1) + "-" + day;
			}
		}
		// Only the order section's delivery date is derived; the delivery section's
		// mDCrosstownDate stays at today.
		mCrosstownDate = extendDate(mOrderDate,7);//交车日期为向后7天

		mOrderDatetextview.setText(mOrderDate);
		mCrossDowndatetextview.setText(mCrosstownDate);
		mDCrossDowndatetextview.setText(mDCrosstownDate);
		mDefeatdatetextview.setText(mDefeatDate);
	}

	/**
	 * Rebuilding on every focus gain, such as after a dialog or a returning screen, is safe:
	 * getTypeData clears both lists first, and selection survives through level and reasonType.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// 布局测量完成后再按宽度排布标签
		if (hasFocus) {
			getTypeData();
		}
	}


	/**
	 * Chooses autologinResponse or loginResponse by AppModel.isAutoLogin. Both branches build the
	 * same tag models.
	 */
	private void getTypeData() {
		listdataleve.clear();
		listdatadefeat.clear();
		CustomerTagItemData data2;
		CustomerTagItemData data3;
		if (AppModel.getInstance().isAutoLogin) {
			for (int i = 0; i < AppModel.getInstance().autologinResponse.base.customerLevel.size(); i++) {
				data2 = new CustomerTagItemData();
				// For levels, both DataValue and tagName take DataName, tagAllName takes DataValue
				// and leveinfo takes DataDisplay; the tag whose DataName equals level is marked
				// selected.
				data2.DataValue = AppModel.getInstance().autologinResponse.base.customerLevel.get(i).DataName;
				data2.tagName = AppModel.getInstance().autologinResponse.base.customerLevel.get(i).DataName;
				data2.tagAllName = AppModel.getInstance().autologinResponse.base.customerLevel.get(i).DataValue;
				data2.leveinfo = AppModel.getInstance().autologinResponse.base.customerLevel.get(i).DataDisplay;
				if (level.equals(AppModel.getInstance().autologinResponse.base.customerLevel.get(i).DataName)) {
					data2.isSelect = true;
				}
				listdataleve.add(data2);
			}
			for (int i = 0; i < AppModel.getInstance().autologinResponse.base.failReason.size(); i++) {
				data3 = new CustomerTagItemData();
				// For fail reasons, the label comes from DataDisplay and selection is matched on
				// DataValue against reasonType.
				data3.DataValue = AppModel.getInstance().autologinResponse.base.failReason.get(i).DataValue;
				data3.tagName = AppModel.getInstance().autologinResponse.base.failReason.get(i).DataDisplay;
				data3.tagAllName = AppModel.getInstance().autologinResponse.base.failReason.get(i).DataDisplay;
				if (reasonType.equals(AppModel.getInstance().autologinResponse.base.failReason.get(i).DataValue)) {
					data3.isSelect = true;
				}
				listdatadefeat.add(data3);
			}
		} else {
			for (int i = 0; i < AppModel.getInstance().loginResponse.base.customerLevel.size(); i++) {
				data2 = new CustomerTagItemData();
				data2.DataValue = AppModel.getInstance().loginResponse.base.customerLevel.get(i).DataName;
				data2.tagName = AppModel.getInstance().loginResponse.base.customerLevel.get(i).DataName;
				data2.tagAllName = AppModel.getInstance().loginResponse.base.customerLevel.get(i).DataValue;
				data2.leveinfo = AppModel.getInstance().loginResponse.base.customerLevel.get(i).DataDisplay;
				if (level.equals(AppModel.getInstance().loginResponse.base.customerLevel.get(i).DataName)) {
					data2.isSelect = true;
				}
				listdataleve.add(data2);
			}
			for (int i = 0; i < AppModel.getInstance().loginResponse.base.failReason.size(); i++) {
				data3 = new CustomerTagItemData();
				data3.DataValue = AppModel.getInstance().loginResponse.base.failReason.get(i).DataValue;
				data3.tagName = AppModel.getInstance().loginResponse.base.failReason.get(i).DataDisplay;
				data3.tagAllName = AppModel.getInstance().loginResponse.base.failReason.get(i).DataDisplay;
				if (reasonType.equals(AppModel.getInstance().loginResponse.base.failReason.get(i).DataValue)) {
					data3.isSelect = true;
				}
				listdatadefeat.add(data3);
			}
		}
		// Both panels are redrawn from the freshly built lists.
		setLevelTag(listdataleve);
		setDefeatTag(listdatadefeat);
	}


	/**
	 * 战败原因标签选择
	 * @param listdata
	 */
	private void setDefeatTag(ArrayList<CustomerTagItemData> listdata) {
		// Wraps reason tags into horizontal rows by measuring each label with a Paint set to the
		// tag's text size. Unlike setLevelTag, it takes the row width from SCREEN_WIDTH minus
		// dip2px(20) rather than from the container's measured width.
		mDefeatReasonView.removeAllViews();
		int width = (int) SCREEN_WIDTH - dip2px(20);
		LayoutInflater mInflater = getLayoutInflater();
		int widthTmp = width;
		Paint textVFail = new Paint();
		// Inflated only to read the tag layout's horizontal padding and text size; it is never
		// added to the panel.
		final TextView mBudgetTextView = (TextView) mInflater.inflate(R.layout.item_smsleve_tag, // 类型标签
				null);
		int padding = mBudgetTextView.getCompoundPaddingLeft() + mBudgetTextView.getCompoundPaddingRight();
		final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 0, itemMargins, 0);
		textVFail.setTextSize(mBudgetTextView.getTextSize());
		LinearLayout mRowView = new LinearLayout(this);
		mRowView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		mRowView.setOrientation(LinearLayout.HORIZONTAL);
		mDefeatReasonView.addView(mRowView);
		final LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp1.setMargins(0, lineMargins, 0, 0);

		for (int i = 0; i < listdata.size(); i++) {
			String name = listdata.get(i).tagName;
			// A tag needs its text width plus padding; it joins the current row only if strictly
			// less than the remaining width.
			float vF = textVFail.measureText(name);
			float w = vF + padding;
			if (widthTmp > w) {// 如果换行，则第一个不需要设置itemMargins
				addDefeatItemView(mInflater, mRowView, lp, name, i);

				// Subtracts the tag width, rounded to the nearest pixel by +0.5f, and one gap.
				// Example with width 600 and tags 180 wide: 405 after the first tag, 210 after the
				// second, 15 after the third, so the fourth starts a new row.
				widthTmp = (int) (widthTmp - w + 0.5f) - itemMargins;
			} else {
				// The full row first loses the trailing gap on its last tag. If the very first tag
				// is already too wide, the first row is still empty: the reset returns early and
				// that empty row stays in the panel.
				resetDefeatTextViewMarginsRight(mRowView);
				mRowView = new LinearLayout(this);
				mRowView.setLayoutParams(lp1);
				mRowView.setOrientation(LinearLayout.HORIZONTAL);
				addDefeatItemView(mInflater, mRowView, lp, name, i);
				mDefeatReasonView.addView(mRowView);

				// 换行初始化
				widthTmp = width;
				// The new row's budget is the full width less the tag that opened it, for example
				// 600 - 180 - 15 = 405.
				widthTmp = (int) (widthTmp - w + 0.5f) - itemMargins;
			}
		}
		// The final row also needs its last gap removed.
		resetDefeatTextViewMarginsRight(mRowView);
	}

	/**
	 * Replaces the last child's params with fresh WRAP_CONTENT params, which have zero margins,
	 * removing the itemMargins gap. getChildAt(-1) on an empty row yields null, hence the early
	 * return.
	 */
	private void resetDefeatTextViewMarginsRight(ViewGroup vi) {
		TextView textView = (TextView) vi.getChildAt(vi.getChildCount() - 1);
		if (textView == null) {
			return;
		}
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textView.setLayoutParams(lp);
	}

	/**
	 * Selected tags get white text on the selected background, the rest grey on the unselected
	 * one. A tap stores that reason's DataValue and marks it selected, then rebuilds the whole
	 * panel so the colours update.
	 */
	private void addDefeatItemView(LayoutInflater mInflater, ViewGroup flexBoxView, ViewGroup.LayoutParams lp, String name, final int index) {
		final TextView mBudgetTextView = (TextView) mInflater.inflate(R.layout.item_smsleve_tag,  null);
		if(listdatadefeat.get(index).isSelect){
			mBudgetTextView.setTextColor(Color.parseColor("#ffffff"));
			mBudgetTextView.setBackgroundResource(R.drawable.view_smstagyesselect_back);
		}else{
			mBudgetTextView.setTextColor(Color.parseColor("#999999"));
			mBudgetTextView.setBackgroundResource(R.drawable.view_smstagnoselect_back);
		}
		mBudgetTextView.setText(name);
		mBudgetTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				reasonType=listdatadefeat.get(index).DataValue;
				updateDefeatData(listdatadefeat.get(index).DataValue);
				setDefeatTag(listdatadefeat) ;
			}
		});
		flexBoxView.addView(mBudgetTextView, lp);
	}

	/**
	 * Every entry whose DataValue equals the argument is selected and all others are cleared, so
	 * equal values would all appear selected.
	 */
	private void updateDefeatData(String tagName){
		for(int i=0;i<listdatadefeat.size();i++){
			if(listdatadefeat.get(i).DataValue.equals(tagName))
				listdatadefeat.get(i).isSelect = true;
			else
				listdatadefeat.get(i).isSelect = false;
		}
	}

	/**
	 * Same row-wrapping as setDefeatTag, but the width comes from the container's measured width
	 * minus its padding. That width is 0 before layout, which would put every tag on its own row,
	 * so this is called from onWindowFocusChanged.
	 */
	private void setLevelTag(ArrayList<CustomerTagItemData> listdata) {
		mCustomerleveltag.removeAllViews();

		int width = mCustomerleveltag.getMeasuredWidth() - mCustomerleveltag.getPaddingRight() - mCustomerleveltag.getPaddingLeft();
		LayoutInflater mInflater = getLayoutInflater();
		int widthTmp = width;
		Paint textVFail = new Paint();
		final TextView mBudgetTextView = (TextView) mInflater.inflate(R.layout.item_smsleve_tag, // 类型标签
				null);
		int padding = mBudgetTextView.getCompoundPaddingLeft() + mBudgetTextView.getCompoundPaddingRight();
		final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 0, itemMargins, 0);
		textVFail.setTextSize(mBudgetTextView.getTextSize());
		LinearLayout mRowView = new LinearLayout(this);
		mRowView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		mRowView.setOrientation(LinearLayout.HORIZONTAL);
		mCustomerleveltag.addView(mRowView);
		final LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp1.setMargins(0, lineMargins, 0, 0);

		for (int i = 0; i < listdata.size(); i++) {
			// Labels get "级" appended before measuring, so the suffix counts toward the tag width.
			String name = listdata.get(i).tagName+"级";
			float vF = textVFail.measureText(name);
			float w = vF + padding;
			// The selected level's DataDisplay is shown in parentheses beside the level row.
			if(listdata.get(i).isSelect){
				mlevelinfotextview.setText("(" + listdata.get(i).leveinfo + ")");
			}
			if (widthTmp > w) {// 如果换行，则第一个不需要设置itemMargins
				addLeveItemView(mInflater, mRowView, lp, name, i);
				widthTmp = (int) (widthTmp - w + 0.5f) - itemMargins;
			} else {
				resetLeveTextViewMarginsRight(mRowView);
				mRowView = new LinearLayout(this);
				mRowView.setLayoutParams(lp1);
				mRowView.setOrientation(LinearLayout.HORIZONTAL);
				addLeveItemView(mInflater, mRowView, lp, name, i);
				mCustomerleveltag.addView(mRowView);
				// 换行初始化
				widthTmp = width;
				widthTmp = (int) (widthTmp - w + 0.5f) - itemMargins;
			}
		}
		resetLeveTextViewMarginsRight(mRowView);
	}

	/**
	 * Same as resetDefeatTextViewMarginsRight, applied to level rows.
	 */
	private void resetLeveTextViewMarginsRight(ViewGroup vi) {
		TextView textView = (TextView) vi.getChildAt(vi.getChildCount() - 1);
		if (textView == null) {
			return;
		}
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textView.setLayoutParams(lp);
	}

	/**
	 * Tapping a level tag stores its tagName, which equals DataName, in level, updates the model
	 * row's label and hint, and shows exactly one of the four sections. Any other level string
	 * leaves the sections unchanged. The hint is changed only when no model is shown.
	 */
	private void addLeveItemView(LayoutInflater mInflater, ViewGroup flexBoxView, ViewGroup.LayoutParams lp,
								 String name, final int index) {
		final TextView mBudgetTextView = (TextView) mInflater.inflate(R.layout.item_smsleve_tag, null);
		if(listdataleve.get(index).isSelect){
			mBudgetTextView.setTextColor(Color.parseColor("#ffffff"));
			mBudgetTextView.setBackgroundResource(R.drawable.view_smstagyesselect_back);
		}else{
			mBudgetTextView.setTextColor(Color.parseColor("#999999"));
			mBudgetTextView.setBackgroundResource(R.drawable.view_smstagnoselect_back);
		}
		mBudgetTextView.setText(name);
		mBudgetTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				level = listdataleve.get(index).tagName;
				if(level.equals("N") || level.equals("H") || level.equals("A") || level.equals("B") || level.equals("C")){
					mCustomerlovecartextview.setText("意向车型");
					if(isEmpty(mCustomerlovecarvalueltextview))
						mCustomerlovecarvalueltextview.setHint("请选择意向车型");
					// Levels N, H, A, B and C show only the budget section.
					mBuyCarMoneyLayout.setVisibility(View.VISIBLE);
					mOrderCarLayout.setVisibility(View.GONE);
					mCrossDownLayout.setVisibility(View.GONE);
					mDefeatLayout.setVisibility(View.GONE);
					mDefeatdateLayout.setVisibility(View.GONE);
				}
				if(level.equals("O")){
					mCustomerlovecartextview.setText("订购车型");
					if(isEmpty(mCustomerlovecarvalueltextview))
						mCustomerlovecarvalueltextview.setHint("请选择订购车型");
					mBuyCarMoneyLayout.setVisibility(View.GONE);
					mOrderCarLayout.setVisibility(View.VISIBLE);
					mCrossDownLayout.setVisibility(View.GONE);
					mDefeatLayout.setVisibility(View.GONE);
					mDefeatdateLayout.setVisibility(View.GONE);
				}
				if(level.equals("D")){
					mCustomerlovecartextview.setText("订购车型");
					if(isEmpty(mCustomerlovecarvalueltextview))
						mCustomerlovecarvalueltextview.setHint("请选择订购车型");
					mBuyCarMoneyLayout.setVisibility(View.GONE);
					mOrderCarLayout.setVisibility(View.GONE);
					mCrossDownLayout.setVisibility(View.VISIBLE);
					mDefeatLayout.setVisibility(View.GONE);
					mDefeatdateLayout.setVisibility(View.GONE);
				}
				if(level.equals("F")){
					if(isEmpty(mCustomerlovecarvalueltextview))
						mCustomerlovecarvalueltextview.setHint("请选择意向车型");
					mCustomerlovecartextview.setText("意向车型");
					mBuyCarMoneyLayout.setVisibility(View.GONE);
					mOrderCarLayout.setVisibility(View.GONE);
					mCrossDownLayout.setVisibility(View.GONE);
					// "F" is the only level that shows the defeat date row together with the
					// defeat section.
					mDefeatLayout.setVisibility(View.VISIBLE);
					mDefeatdateLayout.setVisibility(View.VISIBLE);
				}

				// Selection is recomputed by tagName and the tags are redrawn; the same level then
				// drives validation in asyncCustomerAdd.
				updateLeveData(listdataleve.get(index).tagName);
				setLevelTag(listdataleve);
			}
		});
		flexBoxView.addView(mBudgetTextView, lp);
	}

	/**
	 * Marks the entries whose tagName matches and clears all others.
	 */
	private void updateLeveData(String tagName){
		for(int i=0;i<listdataleve.size();i++){
			if(listdataleve.get(i).tagName.equals(tagName))
				listdataleve.get(i).isSelect = true;
			else
				listdataleve.get(i).isSelect = false;
		}
	}

	/**
	 * Single-element arrays let the anonymous Runnables below assign format and timetype, since
	 * captured locals must be effectively final. Each date picker closes the keyboard and then
	 * opens after Utils.mPostdelayTime, posted on h.
	 */
	@Override
	public void onClick(View v) {
		String[] format={""};
		Type[] timetype={null};
		switch (v.getId()) {
			case R.id.customeradd_customerinfo_sexboyradiobutton:
				gender = "1";
				break;
			case R.id.customeradd_customerinfo_sexgirlradiobutton:
				gender = "2";
				break;
			// Company type shows the company-name row. unitName is sent whatever the type, so text
			// typed before switching back to personal still goes out.
			case R.id.customeradd_customerinfo_typecompanyradiobutton:
				type = "2";
				mCompanynamelinearlayout.setVisibility(View.VISIBLE);
				break;
			case R.id.customeradd_customerinfo_typepersonalradiobutton:

				type = "1";
				mCompanynamelinearlayout.setVisibility(View.GONE);
				break;
			case R.id.customeradd_customerinfo_customersourcerelativelayout:
				// Each picker screen below answers through onActivityResult, which matches both
				// the request code and that screen's RESULT_CODE.
				startActivityForResult(new Intent(getActivity(), CustomerSourceActivity.class), CustomerSourceActivity.REQUEST_CODE);
				break;
			case R.id.customeradd_customerinfo_customerinfosourcerelativelayout:
				startActivityForResult(new Intent(getActivity(), InfoSourceActivity.class), InfoSourceActivity.REQUEST_CODE);
				break;
			case R.id.customeradd_buycar_customerlevelrelativelayout:
				startActivityForResult(new Intent(getActivity(), CustomerLevelActivity.class), CustomerLevelActivity.REQUEST_CODE);
				break;
			case R.id.customeradd_buycar_customerlovecarrelativelayout:
				// The result sets modelId and may fetch the model's colours through
				// asyncModelSeries.
				Intent carintent=new Intent(getActivity(), CustomerCarTypeActivity.class);
				carintent.putExtra("title","意向车型");
				startActivityForResult(carintent, CustomerCarTypeActivity.REQUEST_CODE);
				break;
			case R.id.customeradd_other_remarksvoiceimageview:
				mVoiceContent=mRemarksedittext.getText().toString();
				// onVoiceComplete inserts recognised text at the remarks cursor.
				voice(getActivity(),mRemarksedittext);
				break;
			case R.id.customeradd_other_addtagimageview:
				// The tag screen leaves its choices in AppModel.mTagItemData; onActivityResult
				// redraws them with setTag.
				startActivityForResult(new Intent(getActivity(), CustomerTagAddActivity.class), CustomerTagAddActivity.REQUEST_CODE);
				break;
			case R.id.customeradd_other_savebutton:
				//添加客户
				asyncCustomerAdd();
				break;
			case R.id.customeradd_customerinfo_customerbirthdayrelativelayout://选择客户生日
				closeSoftInput();
				h.postDelayed(new Runnable(){
					@Override
					public void run(){
						timetype[0] = Type.YEAR_MONTH_DAY;
						format[0] = "yyyy-MM-dd";
						// The picker opens at the birthday text currently shown. If the text is
						// still the customerbirthdayvalue string when saving, an empty birthday is
						// sent.
						Util.alertTimerPicker(getActivity(),timetype[0],format[0],mBirthdayvalueltextview.getText().toString(), new TimerPickerCallBack() {
							@Override
							public void onTimeSelect(String time) {
								mBirthdayvalueltextview.setText(time);
							}
						});
					}
				}, Utils.mPostdelayTime);
				break;
			//订车销售的购车日期和交车时间
			case R.id.activity_customeradd_orderdaterelativelayout:
				closeSoftInput();
				h.postDelayed(new Runnable(){
					@Override
					public void run(){
						timetype[0] = Type.YEAR_MONTH_DAY;
						format[0] = "yyyy-MM-dd";
						Util.alertTimerPicker(getActivity(),timetype[0],format[0],mOrderDate, new TimerPickerCallBack() {
							@Override
							public void onTimeSelect(String time) {
								// Picking an order date also resets the planned delivery date to
								// extendDate(time, 7), overwriting any delivery date chosen
								// separately.
								mOrderDate = time;//拉去的时间为成交日期
								mCrosstownDate = extendDate(mOrderDate,7);//交车日期为向后7天
								mOrderDatetextview.setText(mOrderDate);
								mCrossDowndatetextview.setText(mCrosstownDate);
							}
						});
					}
				}, Utils.mPostdelayTime);
				break;
			case R.id.activity_customeradd_crosstowndaterelativelayout:
				closeSoftInput();
				h.postDelayed(new Runnable(){
					@Override
					public void run(){
						timetype[0] = Type.YEAR_MONTH_DAY;
						format[0] = "yyyy-MM-dd";
						Util.alertTimerPicker(getActivity(),timetype[0],format[0],mCrosstownDate, new TimerPickerCallBack() {
							@Override
							public void onTimeSelect(String time) {
								mCrosstownDate = time;
								mCrossDowndatetextview.setText(mCrosstownDate);
							}
						});
					}
				}, Utils.mPostdelayTime);
				break;
			case R.id.activity_customeradd_carcolorrelativelayout://颜色
				closeSoftInput();
				// The colour text view is GONE when the model has no colour list; colour is then
				// typed into the edit text, so the tap is ignored.
				if(mOrderCarColorstextview.getVisibility() == View.GONE){
					return;
				}
				if(isEmpty(AppModel.getInstance().mCarColors)){
					toast("暂无车辆颜色");
					return;
				}
				ColorsBottomComponent colorsbottomcomponent = new ColorsBottomComponent(getActivity());
				// The colour sheet slides up from the bottom at one third of the screen height;
				// sure() closes it and shows the chosen name, ignoring the id.
				pushModalView(colorsbottomcomponent.getView(), ModalDirection.BOTTOM,
						(int) SCREEN_HEIGHT / 3);
				colorsbottomcomponent.setListener(new ColorsBottomComponent.ViewColorsBottomListener() {

					@Override
					public void sure(String id,String name) {
						popModalView();
						mOrderCarColorstextview.setText(name);
					}
				});
				break;
			case R.id.activity_customeradd_dcrosstowndaterelativelayout:
				closeSoftInput();
				h.postDelayed(new Runnable(){
					@Override
					public void run(){
						timetype[0] = Type.YEAR_MONTH_DAY;
						format[0] = "yyyy-MM-dd";
						Util.alertTimerPicker(getActivity(),timetype[0],format[0],mDCrosstownDate, new TimerPickerCallBack() {
							@Override
							public void onTimeSelect(String time) {
								mDCrosstownDate = time;
								mDCrossDowndatetextview.setText(mDCrosstownDate);
							}
						});
					}
				}, Utils.mPostdelayTime);
				break;
			case R.id.activity_customeradd_dcarcolorrelativelayout://交车颜色
				closeSoftInput();
				if(mDOrderCarColorstextview.getVisibility() == View.GONE){
					return;
				}

				if(isEmpty(AppModel.getInstance().mCarColors)){
					toast("暂无车辆颜色");
					return;
				}

				// Unlike the order section's colour row, this sheet opens only after the post
				// delay.
				h.postDelayed(new Runnable(){
					@Override
					public void run(){
						ColorsBottomComponent colorsbottomcomponent = new ColorsBottomComponent(getActivity());
						pushModalView(colorsbottomcomponent.getView(), ModalDirection.BOTTOM,
								(int) SCREEN_HEIGHT / 3);
						colorsbottomcomponent.setListener(new ColorsBottomComponent.ViewColorsBottomListener() {

							@Override
							public void sure(String id,String name) {
								popModalView();
								mDOrderCarColorstextview.setText(name);
							}
						});
					}
				}, Utils.mPostdelayTime);
				break;
			case R.id.activity_customeradd_defeatcartyperelativelayout://战败车型
				// CarTypeActivity returns the defeat model under the keys customerLovecarId and
				// customerLovecar.
				Intent intent=new Intent(getActivity(), CarTypeActivity.class);
				intent.putExtra("title","战败车型");
				startActivityForResult(intent, CarTypeActivity.REQUEST_CODE);
				break;
			case R.id.activity_customeradd_defeatdaterelativelayout://战败时间
				closeSoftInput();
				h.postDelayed(new Runnable(){
					@Override
					public void run(){
						timetype[0] = Type.YEAR_MONTH_DAY;
						format[0] = "yyyy-MM-dd";
						Util.alertTimerPicker(getActivity(),timetype[0],format[0],mDefeatDate, new TimerPickerCallBack() {
							@Override
							public void onTimeSelect(String time) {
								mDefeatDate = time;
								mDefeatdatetextview.setText(mDefeatDate);
							}
						});
					}
				}, Utils.mPostdelayTime);
				break;
			default:
		}
	}

	/**
	 * Hides the keyboard whenever the screen is paused, for example while a picker screen is in
	 * front.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		closeSoftInput();
	}

	/**
	 * 用户添加
	 */
	private void asyncCustomerAdd() {

		// Checks run in order and the first failure shows a toast and returns before any request
		// or progress bar: name, phone, company name for type "2", then the level-specific fields.
		if(isEmpty(mNameedittext)){
			toast(getResources().getString(R.string.input_name));
			return;
		}
		if(isEmpty(mPhonenumedittext)){
			toast(getResources().getString(R.string.phonenum_noempty));
			return;
		}
		if(type.equals("2")){
			if(isEmpty(mCompanynameedittext)){
				toast(getResources().getString(R.string.customercompanyname_noempty));
				return;
			}
		}

		if(level.equals("O"))
		{
			// compare_date receives the delivery date first and the order date second; a false
			// result aborts with the ordercompare_date message.
			if(!compare_date(mCrosstownDate, mOrderDate)){
				toast(getResources().getString(R.string.ordercompare_date));
				return;
			}
			if(isEmpty(modelId)){
				toast("请选择订购车型");
				return;
			}
			// The "0" test compares strings exactly, so "00" or "0.0" pass this check.
			if(isEmpty(mOrderBuyCarPriceedittext) || mOrderBuyCarPriceedittext.getText().toString().equals("0")){
				toast(getResources().getString(R.string.carprice_noempty));
				return;
			}

			// Prices are entered in units of ten thousand (the message caps them at 1000万), so
			// 1000 here stands for ten million. The check runs only after the empty and "0"
			// checks above it.
			if(priceRefused(mOrderBuyCarPriceedittext, "购车价格")){
				// This is the only statement under the priceRefused condition.
				return;
			}
			// If neither radio is checked, PaymentMethod keeps its previous value, starting at
			// "1".
			if(mOrderDisposableradiobutton.isChecked())
				PaymentMethod="1";
			if(mOrderBystagesradiobutton.isChecked())
				PaymentMethod="2";
			if(mOrderBuyinsurancechenkbox.isChecked())
				buyinsurance="1";
			else
				buyinsurance="2";
			// An empty deposit is sent as "0".
			if(isEmpty(mOrderPriceedittext)){
				bookMoney = "0";
			}else{
				bookMoney = mOrderPriceedittext.getText().toString();
			}
		}
		else if(level.equals("D")){
			// The delivery section checks model and price only; its date is not compared with
			// anything.
			if(isEmpty(modelId)){
				toast("请选择订购车型");
				return;
			}
			if(isEmpty(mDOrderBuyCarPriceedittext) || mDOrderBuyCarPriceedittext.getText().toString().equals("0")){
				toast(getResources().getString(R.string.carprice_noempty));
				return;
			}
			if(priceRefused(mDOrderBuyCarPriceedittext, "购车价格")){
				return;
			}
			if(mDOrderDisposableradiobutton.isChecked())
				DPaymentMethod="1";
			if(mDOrderBystagesradiobutton.isChecked())
				DPaymentMethod="2";
			if(mDOrderBuyinsurancechenkbox.isChecked())
				Dbuyinsurance="1";
			else
				Dbuyinsurance="2";
			if(isEmpty(mDOrderPriceedittext)){
				DbookMoney = "0";
			}else{
				DbookMoney = mDOrderPriceedittext.getText().toString();
			}
		}else if(level.equals("F")){
			if(isEmpty(mDefeatModel)){
				toast("请选择战败车型");
				return;
			}
		}else{
			// Any other level, including N, H, A, B and C, must have a model chosen.
			if(isEmpty(modelId)){
				toast(getResources().getString(R.string.customeradd_noempty));
				return;
			}
		}

		// Joins the chosen tags with single spaces: ["a", "b", "c"] becomes "a b c".
		String tag = "";
		for (int i = 0; i < AppModel.getInstance().mTagItemData.size(); i++) {
			if (isEmpty(tag)) {
				tag = AppModel.getInstance().mTagItemData.get(i);
			} else {
				tag = tag + " " + AppModel.getInstance().mTagItemData.get(i);
			}
		}

		// The progress bar is shown only once validation has passed, and the callback hides it.
		displayProgressBar();
		CustomerAddRequest trequest = new CustomerAddRequest();
		trequest.token = AppModel.getInstance().token;
		trequest.name = mNameedittext.getText().toString();
		trequest.mobile = mPhonenumedittext.getText().toString();
		trequest.weixin = mWeixinedittext.getText().toString();
		trequest.gender = gender;
		trequest.type = type;
		trequest.customerSource = customerSource;
		trequest.infoSource = infoSource;
		trequest.level = level;
		trequest.modelId= modelId;
		// The placeholder string means no birthday was picked, so it is sent as empty.
		if(mBirthdayvalueltextview.getText().toString().equals(getResources().getString(R.string.customerbirthdayvalue))){
			trequest.birthday = "";
		}else{
			trequest.birthday = mBirthdayvalueltextview.getText().toString();
		}
		// Address, like unitName and remark below, is sent for every level.
		trequest.address = mAddressedittext.getText().toString();
		trequest.tag = tag;

		// Only the sections matching level are copied. For "O", budget is the purchase price, and
		// the colour comes from the picker text view when visible, otherwise from the typed field.
		// completedTime is the order date and planTime the delivery date.
		if(level.equals("O")){
			if(isEmpty(mOrderBuyCarPriceedittext)){
				trequest.budget="0";
			}else{
				trequest.budget=mOrderBuyCarPriceedittext.getText().toString();
			}

			if(mOrderCarColorstextview.getVisibility() == View.VISIBLE){
				trequest.vehicleColor = mOrderCarColorstextview.getText().toString();
			}else{
				trequest.vehicleColor = mOrderCarColorsedittext.getText().toString();
			}
			trequest.bookMoney = bookMoney;
			trequest.paymentMethod = PaymentMethod;
			trequest.hasInsurance = buyinsurance;
			trequest.completedTime = mOrderDate;
			trequest.planTime = mCrosstownDate;
		}else if(level.equals("D")){
			if(isEmpty(mDOrderBuyCarPriceedittext)){
				trequest.budget="0";
			}else{
				trequest.budget=mDOrderBuyCarPriceedittext.getText().toString();
			}
			if(mDOrderCarColorstextview.getVisibility() == View.VISIBLE){
				trequest.vehicleColor = mDOrderCarColorstextview.getText().toString();
			}else{
				trequest.vehicleColor = mDOrderCarColorsedittext.getText().toString();
			}
			trequest.bookMoney = DbookMoney;
			trequest.paymentMethod = DPaymentMethod;
			trequest.hasInsurance = Dbuyinsurance;
			trequest.completedTime = mDCrosstownDate;
		}else if(level.equals("F")){
			trequest.completedTime = mDefeatDate;
			trequest.reasonType = reasonType;
			trequest.failModel = mDefeatModel;
		}else{
			if(isEmpty(mBuycarmoneyedittext)){
				trequest.budget="0";
			}else{
				trequest.budget=mBuycarmoneyedittext.getText().toString();
			}
		}

		trequest.unitName=mCompanynameedittext.getText().toString();
		trequest.remark = mRemarksedittext.getText().toString();
		// The callback parameter data shadows the field, hence CustomerAddActivity.this.data
		// below. A null result only hides the progress bar. Codes -1, 1012 and 1011 show errMsg
		// and keep the screen open. Any other code, including an empty one, counts as success: it
		// flags isAddCustomer, clears the imported contact and finishes this screen.
		async(new IBasicAsyncTask() {

			@Override
			public void callback(Object data) {
				hiddenProgressBar();
				if (data == null) {
					return;
				}
				CustomerAddResponse item = (CustomerAddResponse) data;
				if (!isEmpty(item.errCode) && item.errCode.equals("-1")) {
					toast(item.errMsg);
					return;
				} else if (!isEmpty(item.errCode) && item.errCode.equals("1012")) {
					toast(item.errMsg);
					return;
				} else if (!isEmpty(item.errCode) && item.errCode.equals("1011")) {
					toast(item.errMsg);
					return;
				} else {
					AppModel.getInstance().isAddCustomer=true;
					AppModel.getInstance().mCustomerAddName = "";
					AppModel.getInstance().mCustomerAddPhone = "";
					if(CustomerAddActivity.this.data!=null){
						MarketCustomerDetailActivity.mMarketDetailActivity.finish();
					}
					finish();
				}
			}
		}, trequest, new CustomerAddService());
	}


	/**
	 * Each branch requires both the request code and that screen's result code, so a cancelled
	 * picker changes nothing.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CustomerSourceActivity.REQUEST_CODE && resultCode == CustomerSourceActivity.RESULT_CODE) {
			customerSource = data.getStringExtra("customersourceId");
			String customersource = data.getStringExtra("customersource");
			mCustomersourcevalueltextview.setText(customersource);
		}
		if (requestCode == InfoSourceActivity.REQUEST_CODE && resultCode == InfoSourceActivity.RESULT_CODE) {
			infoSource = data.getStringExtra("infosourceId");
			String infosource = data.getStringExtra("infosource");
			mCustomerinfosourcevalueltextview.setText(infosource);
		}
		if (requestCode == CustomerLevelActivity.REQUEST_CODE && resultCode == CustomerLevelActivity.RESULT_CODE) {
			// Only level and its label change here; the section visibility set by addLeveItemView
			// is not touched, and the level tags show the new selection after the next focus
			// rebuild.
			level = data.getStringExtra("customerLevelId");
			String customerlevel = data.getStringExtra("customerLevel");
			mCustomerlevelvalueltextview.setText(customerlevel);
		}
		if (requestCode == CustomerLoveCarActivity.REQUEST_CODE && resultCode == CustomerLoveCarActivity.RESULT_CODE) {
		}
		// The model's colours may come with the result. When they are absent, asyncModelSeries
		// fetches them; when present, both colour rows switch to the picker text view and any
		// previous colour is cleared.
		if(requestCode==CustomerCarTypeActivity.REQUEST_CODE&& resultCode==CustomerCarTypeActivity.RESULT_CODE){
			modelId = data.getStringExtra("carId");
			String carname = data.getStringExtra("carname");
			AppModel.getInstance().mCarColors = data.getStringExtra("carcolor");
			if(isEmpty(AppModel.getInstance().mCarColors))
				asyncModelSeries(modelId);
			else{
				if(isEmpty(AppModel.getInstance().mCarColors)){
					mOrderCarColorsedittext.setVisibility(View.VISIBLE);
					mOrderCarColorstextview.setVisibility(View.GONE);
					mOrderCarColorstextview.setText("");
					mOrderCarColorsedittext.setText("");
					mDOrderCarColorsedittext.setVisibility(View.VISIBLE);
					mDOrderCarColorstextview.setVisibility(View.GONE);
					mDOrderCarColorstextview.setText("");
					mDOrderCarColorsedittext.setText("");
				}else{
					mOrderCarColorsedittext.setVisibility(View.GONE);
					mOrderCarColorstextview.setVisibility(View.VISIBLE);
					mOrderCarColorstextview.setText("");
					mOrderCarColorsedittext.setText("");
					mDOrderCarColorsedittext.setVisibility(View.GONE);
					mDOrderCarColorstextview.setVisibility(View.VISIBLE);
					mDOrderCarColorstextview.setText("");
					mDOrderCarColorsedittext.setText("");
				}
			}
			// The model name is shown at once, even while the colour request is still pending.
			mCustomerlovecarvalueltextview.setText(carname);
		}
		if (requestCode == CustomerTagAddActivity.REQUEST_CODE && resultCode == CustomerTagAddActivity.RESULT_CODE) {
			setTag(AppModel.getInstance().mTagItemData);
		}
		if(requestCode==CarTypeActivity.REQUEST_CODE&& resultCode==CarTypeActivity.RESULT_CODE){
			mDefeatModel = data.getStringExtra("customerLovecarId");
			String carname = data.getStringExtra("customerLovecar");
			mDefeatcartypetextview.setText(carname);
		}
	}


	/**
	 * Model_Series
	 * @param ModelId
	 */
	private void asyncModelSeries(String ModelId) {
		// An empty id sends no request and leaves the colour rows as they were.
		if (isEmpty(ModelId)) {
			return;
		}

		displayProgressBar();
		ModelSeriesRequest trequest = new ModelSeriesRequest();
		trequest.token = AppModel.getInstance().token;
		trequest.modelId = ModelId;
		async(new IBasicAsyncTask() {

			@Override
			public void callback(Object data) {
				hiddenProgressBar();
				if (data == null) {
					return;
				}
				ModelSeriesResponse item = (ModelSeriesResponse) data;
				if (!isEmpty(item.errCode) && item.errCode.equals("-1")) {
					toast(item.errMsg);
					return;
				} else if (!isEmpty(item.errCode) && item.errCode.equals("1012")) {
					toast(item.errMsg);
					return;
				} else if (!isEmpty(item.errCode) && item.errCode.equals("1011")) {
					toast(item.errMsg);
					return;
				} else {
					// A successful reply replaces the shared colour list. An empty list switches
					// both sections to typed colours; a non-empty one switches the delivery
					// section to the picker view, clearing the old colour.
					AppModel.getInstance().mCarColors = item.Colors;
					if(isEmpty(AppModel.getInstance().mCarColors)){
						mOrderCarColorsedittext.setVisibility(View.VISIBLE);
						mOrderCarColorstextview.setVisibility(View.GONE);
						mOrderCarColorstextview.setText("");
						mOrderCarColorsedittext.setText("");
						mDOrderCarColorsedittext.setVisibility(View.VISIBLE);
						mDOrderCarColorstextview.setVisibility(View.GONE);
						mDOrderCarColorstextview.setText("");
						mDOrderCarColorsedittext.setText("");
					}else{
						mDOrderCarColorsedittext.setVisibility(View.GONE);
						mDOrderCarColorstextview.setVisibility(View.VISIBLE);
						mDOrderCarColorstextview.setText("");
						mDOrderCarColorsedittext.setText("");
					}
				}
			}
		}, trequest, new ModelSeriesService());
	}

	/**
	 * Redraws the chosen tags with the same row-wrapping as setLevelTag, using the
	 * item_customer_tag layout. An empty list just leaves the container cleared.
	 */
	private void setTag(ArrayList<String> listdata) {
		mCustomertag.removeAllViews();
		if(!(listdata.size()>0)){
			return;
		}
		// The measured width minus padding; it is valid here because this runs after returning
		// from the tag screen, when layout is done.
		int width = mCustomertag.getMeasuredWidth() - mCustomertag.getPaddingRight() - mCustomertag.getPaddingLeft();

		LayoutInflater mInflater = getLayoutInflater();
		int widthTmp = width;
		Paint textVFail = new Paint();
		final TextView mBudgetTextView = (TextView) mInflater.inflate(R.layout.item_customer_tag, // 类型标签
				null);
		int padding = mBudgetTextView.getCompoundPaddingLeft() + mBudgetTextView.getCompoundPaddingRight();
		final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 0, (int) itemMargins, 0);
		textVFail.setTextSize(mBudgetTextView.getTextSize());
		LinearLayout mRowView = new LinearLayout(this);
		mRowView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		mRowView.setOrientation(LinearLayout.HORIZONTAL);
		mCustomertag.addView(mRowView);
		final LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp1.setMargins(0, lineMargins, 0, 0);

		for (int i = 0; i < listdata.size(); i++) {
			String name = listdata.get(i);
			float vF = textVFail.measureText(name);
			float w = vF + padding;
			if (widthTmp > w) {// 如果换行，则第一个不需要设置itemMargins
				addItemView(mInflater, mRowView, lp, name);

				widthTmp = (int) (widthTmp - w + 0.5f) - itemMargins;
			} else {
				resetTextViewMarginsRight(mRowView);
				mRowView = new LinearLayout(this);
				mRowView.setLayoutParams(lp1);
				mRowView.setOrientation(LinearLayout.HORIZONTAL);
				addItemView(mInflater, mRowView, lp, name);
				mCustomertag.addView(mRowView);

				// 换行初始化
				widthTmp = width;
				widthTmp = (int) (widthTmp - w + 0.5f) - itemMargins;
			}
		}
		resetTextViewMarginsRight(mRowView);
	}

	/**
	 * Removes the trailing gap from the row's last tag; an empty row has no child, so it returns
	 * early.
	 */
	private void resetTextViewMarginsRight(ViewGroup vi) {
		TextView textView = (TextView) vi.getChildAt(vi.getChildCount() - 1);
		if (textView == null) {
			return;
		}
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textView.setLayoutParams(lp);
	}

	/**
	 * Every tag is drawn in the selected style, and its click listener does nothing.
	 */
	private void addItemView(LayoutInflater mInflater, ViewGroup flexBoxView, ViewGroup.LayoutParams lp, String name) {
		final TextView mBudgetTextView = (TextView) mInflater.inflate(R.layout.item_customer_tag, // 类型标签
				null);
		//进入编辑页面默认全选
		mBudgetTextView.setTextColor(Color.parseColor("#ffffff"));
		mBudgetTextView.setBackgroundResource(R.drawable.view_smstagyesselect_back);
		mBudgetTextView.setText(name);
		mBudgetTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		flexBoxView.addView(mBudgetTextView, lp);
	}


	@Override
	public void onVoiceComplete(String resultId, String recognition) {
		// Inserts the recognised text at the cursor, or appends it when there is no cursor
		// (negative) or the cursor is at or past the end. Example: "abc" with the cursor at 1
		// becomes "aXbc"; with the cursor at 3 it becomes "abcX". resultId is not used.
		int length = mRemarksedittext.getSelectionStart();
		Editable yourEditable = mRemarksedittext.getEditableText();
		if (length < 0 || length >= yourEditable.length()) {
			yourEditable.append(recognition);
		} else {
			yourEditable.insert(length, recognition);
		}
	}



}
