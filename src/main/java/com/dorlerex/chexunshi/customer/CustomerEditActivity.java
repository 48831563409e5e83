/*
 * Screen for editing an existing customer record. The customer is loaded from the server and shown
 * in the form, with coded fields turned into labels; the codes are kept in fields so saving sends
 * codes, not labels. Sub-screens return chosen codes through onActivityResult. Tags live in the
 * shared AppModel.mTagItemData list, which is read from and written to a space-separated string
 * and drawn as wrapped rows of chips by setTag. Saving checks required fields, posts an update,
 * copies the reply into the shared list item, clears the shared tags and closes the screen.
 */
package com.dorlerex.chexunshi.customer;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.pelsanex.core.net.IBasicAsyncTask;
import cn.pelsanex.toolkit.Lg;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.customer.detail.CustomerCarTypeActivity;
import com.dorlerex.chexunshi.customer.selecttype.CustomerLevelActivity;
import com.dorlerex.chexunshi.customer.selecttype.CustomerLoveCarActivity;
import com.dorlerex.chexunshi.customer.selecttype.CustomerSourceActivity;
import com.dorlerex.chexunshi.customer.selecttype.InfoSourceActivity;
import com.dorlerex.chexunshi.pickerview.TimePickerView;
import com.dorlerex.chexunshi.pickerview.Util;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.chexunshi.uitls.MyLinearLayout;
import com.dorlerex.chexunshi.uitls.TypeDataModel;
import com.dorlerex.chexunshi.uitls.Utils;
import com.dorlerex.chexunshi.uitls.VoiceCompleteListener;
import com.dorlerex.service.request.CustomerGetRequest;
import com.dorlerex.service.request.CustomerUpdateRequest;
import com.dorlerex.service.response.CustomerGetResponse;
import com.dorlerex.service.response.CustomerListResponse;
import com.dorlerex.service.response.CustomerUpdateResponse;
import com.dorlerex.service.service.CustomerGetService;
import com.dorlerex.service.service.CustomerUpdateService;

import java.util.ArrayList;

/**
 * Every tappable control is routed to the single onClick switch, and voice input results for the
 * remarks field arrive through onVoiceComplete.
 */
public class CustomerEditActivity extends NActivity implements View.OnClickListener,
		VoiceCompleteListener {

	private LinearLayout mProgressLayout;
	private ScrollView mScrollView;

	private EditText mNameedittext;
	private EditText mPhonenumedittext;
	private EditText mWeixinedittext;
	private RadioButton mSexboyradiobutton;
	private RadioButton mSexgirlradiobutton;

	private RadioButton mTypecompanyradiobutton;
	private RadioButton mTypepersonalradiobutton;
	private EditText mCompanynameedittext;
	private LinearLayout mCompanynamelinearlayout;

	private RelativeLayout mCustomersourcerelativelayout;
	private TextView mCustomersourcetextview;
	private TextView mCustomersourcevalueltextview;

	private RelativeLayout mCustomerinfosourcerelativelayout;
	private TextView mCustomerinfosourcetextview;
	private TextView mCustomerinfosourcevalueltextview;

	private LinearLayout mNameLinearLayout, mPhoneNumLinearLayout,
			mWeixinLinearLayout, mSexLinearLayout, mTypeLinearLayout,
			mCompanyNameLinearLayout, mRemarkLinearLayout;
	private RelativeLayout mSourceLinearLayout;

	private LinearLayout mBuyCarMoneyLayout;
	private RelativeLayout mCustomerlevelrelativelayout;
	private TextView mCustomerlevelinfotextview;
	private TextView mCustomerlevelvalueltextview;
	private RelativeLayout mCustomerlovecarrelativelayout;
	private TextView mCustomerlovecartextview;
	private TextView mCustomerlovecarvalueltextview;
	private EditText mBuycarmoneyedittext;
	private TextView mInputpriceinfotextview;

	private ImageView mLeveImage;
	private ImageView mLoverCarImage;

	/**
	 * Vertical container whose children are the horizontal chip rows that setTag builds; it is
	 * emptied and rebuilt on every setTag call.
	 */
	private ViewGroup mCustomertag = null;

	private ImageView mRemarksvoiceimageview;
	private EditText mRemarksedittext;
	private Button mSavebutton;

	private RelativeLayout mBirthdayrelativelayout;
	private TextView mBirthdayvalueltextview;
	private LinearLayout mAddresslinearlayout;
	private EditText mAddressedittext;

	private ImageView mAddTagimageview;
	private RelativeLayout mTagRelativelayout;

	/**
	 * Code sent as request.gender: "1" for 先生 and "2" for 女士, per the comment in setData. It
	 * starts at "1" and is replaced by the loaded value or a radio tap.
	 */
	private String gender = "1";
	/**
	 * Code sent as request.type: "1" is personal and "2" is company. "2" also makes the company
	 * name required on save.
	 */
	private String type = "1";
	private String level = "N";
	/**
	 * Model id of the intended car. Save refuses to run while it is empty. It is filled by setData
	 * or by a car type or love-car result.
	 */
	private String modelId = "";
	/**
	 * Holds the source code, not the label shown beside it; the label lives only in the text view.
	 */
	private String customerSource = "";
	private String infoSource = "";
	/**
	 * Snapshot of the remarks text taken just before voice input starts; nothing in this class
	 * reads it back.
	 */
	private String mVoiceContent;

	private CustomerAddTagItemComponent itemdata;

	/**
	 * Cached list item from AppModel. Its Id becomes the update request id, while the load request
	 * uses AppModel.mCustomerId instead.
	 */
	private CustomerListResponse.Data data;
	/**
	 * When the launching intent carries no true isMail extra, the level and intended-car arrow
	 * images are hidden.
	 */
	private boolean isMail = false;

	private Intent intent;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_customeredit);
		navigationBar.setTitle("编辑客户");
	}

	@Override
	protected void initComp() {

		intent = getIntent();
		isMail = intent.getBooleanExtra("isMail", false);

		mProgressLayout = (LinearLayout) findViewById(R.id.frame_progresslayout);
		mScrollView = (ScrollView) findViewById(R.id.customeredit_scrollview);
		mNameedittext = (EditText) findViewById(R.id.customeredit_customerinfo_nameedittext);
		mPhonenumedittext = (EditText) findViewById(R.id.customeredit_customerinfo_phonenumedittext);
		mWeixinedittext = (EditText) findViewById(R.id.customeredit_customerinfo_weixinedittext);
		mSexboyradiobutton = (RadioButton) findViewById(R.id.customeredit_customerinfo_sexboyradiobutton);
		mSexgirlradiobutton = (RadioButton) findViewById(R.id.customeredit_customerinfo_sexgirlradiobutton);
		mTypecompanyradiobutton = (RadioButton) findViewById(R.id.customeredit_customerinfo_typecompanyradiobutton);
		mTypepersonalradiobutton = (RadioButton) findViewById(R.id.customeredit_customerinfo_typepersonalradiobutton);
		mCompanynameedittext = (EditText) findViewById(R.id.customeredit_customerinfo_companynameedittext);
		mCompanynamelinearlayout = (LinearLayout) findViewById(R.id.customeredit_customerinfo_companynamelinearlayout);
		mCustomersourcerelativelayout = (RelativeLayout) findViewById(R.id.customeredit_customerinfo_customersourcerelativelayout);
		mCustomersourcetextview = (TextView) findViewById(R.id.customeredit_customerinfo_customersourcetextview);
		mCustomersourcevalueltextview = (TextView) findViewById(R.id.customeredit_customerinfo_customersourcevalueltextview);

		mCustomerinfosourcerelativelayout = (RelativeLayout) findViewById(R.id.customeredit_customerinfo_customerinfosourcerelativelayout);
		mCustomerinfosourcetextview = (TextView) findViewById(R.id.customeredit_customerinfo_customerinfosourcetextview);
		mCustomerinfosourcevalueltextview = (TextView) findViewById(R.id.customeredit_customerinfo_customerinfosourcevalueltextview);

		mNameLinearLayout = (LinearLayout) findViewById(R.id.customeredit_customerinfo_namelinearlayout);
		mPhoneNumLinearLayout = (LinearLayout) findViewById(R.id.customeredit_customerinfo_phonenumlinearlayout);
		mWeixinLinearLayout = (LinearLayout) findViewById(R.id.customeredit_customerinfo_weixinlinearlayout);
		mSexLinearLayout = (LinearLayout) findViewById(R.id.customeredit_customerinfo_sexlinearlayout);
		mTypeLinearLayout = (LinearLayout) findViewById(R.id.customeredit_customerinfo_typelinearlayout);
		mCompanyNameLinearLayout = (LinearLayout) findViewById(R.id.customeredit_customerinfo_companynamelinearlayout);
		mRemarkLinearLayout = (LinearLayout) findViewById(R.id.customeredit_other_remarksvoicelinearlayout);
		mSourceLinearLayout = (RelativeLayout) findViewById(R.id.customeredit_customerinfo_customersourcerelativelayout);

		mBuyCarMoneyLayout = (LinearLayout) findViewById(R.id.customeredit_buycar_buycarmoneylayouy);
		mCustomerlevelrelativelayout = (RelativeLayout) findViewById(R.id.customeredit_buycar_customerlevelrelativelayout);
		mCustomerlevelinfotextview = (TextView) findViewById(R.id.customeredit_buycar_customerlevelinfotextview);
		mCustomerlevelvalueltextview = (TextView) findViewById(R.id.customeredit_buycar_customerlevelvalueltextview);
		mCustomerlovecarrelativelayout = (RelativeLayout) findViewById(R.id.customeredit_buycar_customerlovecarrelativelayout);
		mCustomerlovecartextview = (TextView) findViewById(R.id.customeredit_buycar_customerlovecartextview);
		mCustomerlovecarvalueltextview = (TextView) findViewById(R.id.customeredit_buycar_customerlovecarvalueltextview);
		mBuycarmoneyedittext = (EditText) findViewById(R.id.customeredit_customerinfo_buycarmoneyedittext);
		mInputpriceinfotextview = (TextView) findViewById(R.id.activity_customerinfo_inputpriceinfotextview);

		mLeveImage = (ImageView) findViewById(R.id.customeredit_buycar_customerlevelimageview);
		mLoverCarImage = (ImageView) findViewById(R.id.customeredit_buycar_customerlovecarimageview);

		mCustomertag = (ViewGroup) findViewById(R.id.customeredit_other_customertaglayout);
		mRemarksvoiceimageview = (ImageView) findViewById(R.id.customeredit_other_remarksvoiceimageview);
		mRemarksedittext = (EditText) findViewById(R.id.customeredit_other_remarksedittext);
		mSavebutton = (Button) findViewById(R.id.customeredit_other_savebutton);

		mAddTagimageview = (ImageView) findViewById(R.id.customeredit_other_addtagimageview);
		mTagRelativelayout = (RelativeLayout) findViewById(R.id.customeredit_other_tagrelativelayout);
		MyLinearLayout myllayout = (MyLinearLayout) findViewById(R.id.customeredit_other_mylinearlayout);
		myllayout.setParentScrollview(mScrollView);
		myllayout.setEditeText(mRemarksedittext);

		mBirthdayrelativelayout = (RelativeLayout) findViewById(R.id.customeredit_customerinfo_customerbirthdayrelativelayout);
		mBirthdayvalueltextview = (TextView) findViewById(R.id.customeredit_customerinfo_customerbirthdayvalueltextview);
		mAddresslinearlayout = (LinearLayout) findViewById(R.id.customeredit_customerinfo_addresslinearlayout);
		mAddressedittext = (EditText) findViewById(R.id.customeredit_customerinfo_addressedittext);
		itemdata = new CustomerAddTagItemComponent(getActivity(),
				findViewById(R.id.customeredit_other_tagrelativelayout));

		// INVISIBLE rather than GONE keeps the images' space, so the value text does not shift.
		if (!isMail) {
			mLeveImage.setVisibility(View.INVISIBLE);
			mLoverCarImage.setVisibility(View.INVISIBLE);
		}

		disableCopyAndPaste(mPhonenumedittext);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Sets the shared isAddTag flag on every resume, including the return from the tag or
		// picker screens.
		AppModel.getInstance().isAddTag = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		boolean isAddCustomer = AppModel.getInstance().isAddCustomer;
		// Dumps the shared tag list to the log as JSON when the screen is destroyed.
		Lg.printJson(AppModel.getInstance().mTagItemData);
	}

	@TargetApi(Build.VERSION_CODES.M)
	@Override
	protected void initListener() {
		mSexboyradiobutton.setOnClickListener(this);
		mSexgirlradiobutton.setOnClickListener(this);
		mTypecompanyradiobutton.setOnClickListener(this);
		mTypepersonalradiobutton.setOnClickListener(this);
		mCustomersourcerelativelayout.setOnClickListener(this);
		mCustomerinfosourcerelativelayout.setOnClickListener(this);
		mCustomerlevelrelativelayout.setOnClickListener(this);
		mCustomerlovecarrelativelayout.setOnClickListener(this);
		mRemarksvoiceimageview.setOnClickListener(this);
		mAddTagimageview.setOnClickListener(this);
		mSavebutton.setOnClickListener(this);

		// Whole rows are registered as well; only ids that have a case in onClick do anything, and
		// the rest fall to default.
		mNameLinearLayout.setOnClickListener(this);
		mPhoneNumLinearLayout.setOnClickListener(this);
		mWeixinLinearLayout.setOnClickListener(this);
		mSexLinearLayout.setOnClickListener(this);
		mTypeLinearLayout.setOnClickListener(this);
		mCompanyNameLinearLayout.setOnClickListener(this);
		mSourceLinearLayout.setOnClickListener(this);
		mBuyCarMoneyLayout.setOnClickListener(this);
		mRemarkLinearLayout.setOnClickListener(this);
		mBirthdayrelativelayout.setOnClickListener(this);
		mAddresslinearlayout.setOnClickListener(this);

		// Shows the price hint only while the budget field holds text and hides it again once the
		// field is cleared.
		mBuycarmoneyedittext.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (isEmpty(s.toString())) {
					mInputpriceinfotextview.setVisibility(View.GONE);
				} else {
					mInputpriceinfotextview.setVisibility(View.VISIBLE);
				}
			}
		});
		// Returning false leaves the touch unconsumed, so the ScrollView still scrolls while the
		// keyboard is being hidden.
		mScrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					/** 隐藏键盘 **/
					closeSoftInput();
				}
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Radio clicks only update the code field; the checked state itself is handled by the
		// radio buttons.
		case R.id.customeredit_customerinfo_sexboyradiobutton:
			gender = "1";
			break;
		case R.id.customeredit_customerinfo_sexgirlradiobutton:
			gender = "2";
			break;
		// Choosing company reveals the company name row, which save then requires; choosing
		// personal hides it but keeps any typed name, which is still sent as unitName.
		case R.id.customeredit_customerinfo_typecompanyradiobutton:
			type = "2";
			mCompanynamelinearlayout.setVisibility(View.VISIBLE);
			break;
		case R.id.customeredit_customerinfo_typepersonalradiobutton:
			type = "1";
			mCompanynamelinearlayout.setVisibility(View.GONE);
			break;
		// Each picker is started for a result; the chosen id and label come back in
		// onActivityResult, matched by the same REQUEST_CODE.
		case R.id.customeredit_customerinfo_customersourcerelativelayout:
			startActivityForResult(new Intent(getActivity(),
					CustomerSourceActivity.class),
					CustomerSourceActivity.REQUEST_CODE);
			break;
		case R.id.customeredit_customerinfo_customerinfosourcerelativelayout:
			startActivityForResult(new Intent(getActivity(),
					InfoSourceActivity.class), InfoSourceActivity.REQUEST_CODE);
			break;
		case R.id.customeredit_buycar_customerlevelrelativelayout:
			startActivityForResult(new Intent(getActivity(),
					CustomerLevelActivity.class),
					CustomerLevelActivity.REQUEST_CODE);
			break;
		case R.id.customeredit_buycar_customerlovecarrelativelayout:
			// The car type picker opens only when isEmpty reports the intended-car label as empty,
			// so once a model name is shown, from the loaded data or an earlier pick, this row
			// does not reopen it.
			if (isEmpty(mCustomerlovecarvalueltextview)) {
				Intent intent = new Intent(getActivity(),
						CustomerCarTypeActivity.class);
				intent.putExtra("title", "意向车型");
				startActivityForResult(intent,
						CustomerCarTypeActivity.REQUEST_CODE);
			}
			break;
		case R.id.customeredit_other_addtagimageview:
			startActivityForResult(new Intent(getActivity(),
					CustomerTagAddActivity.class),
					CustomerTagAddActivity.REQUEST_CODE);
			break;
		case R.id.customeredit_other_remarksvoiceimageview:
			// The current remarks text is saved before voice() starts; the recognised text is
			// later inserted by onVoiceComplete.
			mVoiceContent = mRemarksedittext.getText().toString();
			voice(getActivity(), mRemarksedittext);
			break;
		case R.id.customeredit_other_savebutton:
			asyncCustomerUpDate();
			break;
		case R.id.customeredit_customerinfo_customerbirthdayrelativelayout:
			// Single-element arrays let the anonymous Runnable assign values to locals that must
			// be final to be captured.
			final String[] format = { "" };
			final TimePickerView.Type[] timetype = { null };
			// The keyboard hide is requested first, and the picker is shown only after
			// Utils.mPostdelayTime through the handler h.
			closeSoftInput();
			h.postDelayed(new Runnable() {
				@Override
				public void run() {
					timetype[0] = TimePickerView.Type.YEAR_MONTH_DAY;
					format[0] = "yyyy-MM-dd";
					// The current label text is passed as the picker's starting value, and the
					// chosen date comes back formatted as yyyy-MM-dd into the same label.
					Util.alertTimerPicker(getActivity(), timetype[0],
							format[0], mBirthdayvalueltextview.getText()
									.toString(), new Util.TimerPickerCallBack() {
								@Override
								public void onTimeSelect(String time) {
									mBirthdayvalueltextview.setText(time);
								}
							});
				}
			}, Utils.mPostdelayTime);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hides the keyboard whenever the screen leaves the foreground.
		closeSoftInput();
	}

	@Override
	protected void initData() {
		// The cached list item must be read before any save, because asyncCustomerUpDate takes the
		// request id from it.
		data = AppModel.getInstance().mCustomerListItemData;
		asyncCustomerGet();
	}

	/**
	 * 获取客户信息
	 */
	private void asyncCustomerGet() {
		// The progress overlay stays visible until the callback runs; the callback hides it first,
		// so every early return below leaves the form usable.
		mProgressLayout.setVisibility(View.VISIBLE);
		CustomerGetRequest request = new CustomerGetRequest();
		request.token = AppModel.getInstance().token;
		request.id = AppModel.getInstance().mCustomerId;
		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object object) {
				mProgressLayout.setVisibility(View.GONE);
				// A null result gets no message and leaves the form empty, keeping its defaults.
				if (object == null) {
					return;
				}
				CustomerGetResponse response = (CustomerGetResponse) object;
				// errCode "-1" and "1011" show the server message; "1012" returns silently. Any
				// other code, or none, falls through to setData.
				if (!isEmpty(response.errCode)
						&& response.errCode.equals("-1")) {
					toast(response.errMsg);
					return;
				}
				if (!isEmpty(response.errCode)
						&& response.errCode.equals("1012")) {
					return;
				}
				if (!isEmpty(response.errCode)
						&& response.errCode.equals("1011")) {
					toast(response.errMsg);
					return;
				}
				setData(response);
			}
		}, request, new CustomerGetService());
	}

	/**
	 * Coded fields are looked up in TypeDataModel by category key ("customerSource", "infoSource",
	 * "customerLevel") to get display labels. The raw codes are kept in fields so an unchanged
	 * form sends back the same codes.
	 */
	private void setData(CustomerGetResponse response) {
		mNameedittext.setText(response.Name);
		mPhonenumedittext.setText(response.Mobile);
		mWeixinedittext.setText(response.Weixin);
		// An empty birthday leaves the layout's placeholder text, which save recognises and sends
		// as "".
		if (!isEmpty(response.Birthday)) {
			mBirthdayvalueltextview.setText(response.Birthday);
		}
		mAddressedittext.setText(response.Address);

		String mCustomerSourceStr = TypeDataModel.getInstance().typeData(
				response.CustomerSource, "customerSource");
		String mInfoSouceStr = TypeDataModel.getInstance().typeData(
				response.InfoSource, "infoSource");
		String mCustomerLevelStr = TypeDataModel.getInstance().typeData(
				response.Level, "customerLevel");

		modelId = response.ModelId;
		customerSource = response.CustomerSource;
		infoSource = response.InfoSource;
		level = response.Level;

		mCustomersourcevalueltextview.setText(mCustomerSourceStr);
		mCustomerinfosourcevalueltextview.setText(mInfoSouceStr);
		mCustomerlevelvalueltextview.setText(mCustomerLevelStr);
		mCustomerlovecarvalueltextview.setText(response.ModelName);

		mRemarksedittext.setText(response.Remark);

		// A budget of "0" is shown as a blank field. Save does the reverse and sends "0" when the
		// field is empty, so an unchanged zero round-trips.
		if (!isEmpty(response.Budget) && !response.Budget.equals("0")) {
			mBuycarmoneyedittext.setText(response.Budget);
		} else {
			mBuycarmoneyedittext.setText("");
		}

		// A gender other than "1" or "2" leaves the default "1" and both radios as the layout set
		// them.
		if (response.Gender.equals("1")) {// 1：先生 2：女士
			gender = response.Gender;
			mSexboyradiobutton.setChecked(true);
		} else if (response.Gender.equals("2")) {
			gender = response.Gender;
			mSexgirlradiobutton.setChecked(true);
		}

		mCompanynameedittext.setText(response.UnitName);

		// The company row's visibility is set here as well as in onClick, because loading checks
		// the radios programmatically without going through the click cases.
		if (response.CustomerType.equals("1")) {// 1：个人 2：公司
			type = response.CustomerType;
			mCompanynamelinearlayout.setVisibility(View.GONE);
			mTypepersonalradiobutton.setChecked(true);
		} else if (response.CustomerType.equals("2")) {
			type = response.CustomerType;
			mCompanynamelinearlayout.setVisibility(View.VISIBLE);
			mTypecompanyradiobutton.setChecked(true);
		}

		// The shared list is cleared first so tags from an earlier customer do not carry over. A
		// Tag of "vip new" becomes [vip, new], and "vip" becomes [vip].
		AppModel.getInstance().mTagItemData.clear();
		if (!isEmpty(response.Tag)) {
			if (response.Tag.contains(" ")) {
				String[] tag = response.Tag.split(" ");
				for (int i = 0; i < tag.length; i++) {
					AppModel.getInstance().mTagItemData.add(tag[i]);
				}
			} else {
				AppModel.getInstance().mTagItemData.add(response.Tag);
			}
		}
		setTag(AppModel.getInstance().mTagItemData);
	}

	/**
	 * 更新用户
	 */
	private void asyncCustomerUpDate() {
		// Checks run in order and stop at the first failure: phone, then intended-car model id,
		// then company name when type is "2".
		if (isEmpty(mPhonenumedittext)) {
			toast(getResources().getString(R.string.phonenum_noempty));
			return;
		}

		if (isEmpty(modelId)) {
			toast(getResources().getString(R.string.customeradd_noempty));
			return;
		}

		if (type.equals("2") && isEmpty(mCompanynameedittext)) {
			toast(getResources().getString(R.string.customercompanyname_noempty));
			return;
		}

		if (type.equals("2") && isEmpty(mCompanynameedittext)) {
			toast(getResources().getString(R.string.input_customercompanyname));
			return;
		}

		// Joins the shared tags with single spaces, the reverse of the split in setData; [vip,
		// new] becomes "vip new".
		String tags = "";
		ArrayList<String> list = AppModel.getInstance().mTagItemData;
		for (int i = 0; i < list.size(); i++) {
			if (isEmpty(tags)) {
				tags = AppModel.getInstance().mTagItemData.get(i);
			} else {
				tags = tags + " " + AppModel.getInstance().mTagItemData.get(i);
			}
		}
		displayProgressBar();
		CustomerUpdateRequest request = new CustomerUpdateRequest();
		request.token = AppModel.getInstance().token;
		// The id comes from the cached list item, not from the load response.
		request.id = data.Id;
		request.name = mNameedittext.getText().toString();
		request.mobile = mPhonenumedittext.getText().toString();
		request.gender = gender;
		request.weixin = mWeixinedittext.getText().toString();
		request.type = type;
		request.customerSource = customerSource;
		request.infoSource = infoSource;
		request.level = level;
		request.tag = tags;
		request.modelId = modelId;

		// If the label still shows the placeholder string, no birthday was picked, so an empty
		// birthday is sent instead of the placeholder text.
		if (mBirthdayvalueltextview.getText().toString()
				.equals(getResources().getString(R.string.customerbirthdayvalue))) {
			request.birthday = "";
		} else {
			request.birthday = mBirthdayvalueltextview.getText().toString();
		}

		request.address = mAddressedittext.getText().toString();
		if (isEmpty(mBuycarmoneyedittext)) {
			request.budget = "0";
		} else {
			request.budget = mBuycarmoneyedittext.getText().toString();
		}

		request.unitName = mCompanynameedittext.getText().toString();
		request.remark = mRemarksedittext.getText().toString();
		// On an error code the message is shown and the screen stays open with its edits, so the
		// user can retry.
		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object object) {
				hiddenProgressBar();
				if (object == null) {
					return;
				}
				CustomerUpdateResponse response = (CustomerUpdateResponse) object;
				if (!isEmpty(response.errCode)
						&& response.errCode.equals("-1")) {
					toast(response.errMsg);
					return;
				}
				if (!isEmpty(response.errCode)
						&& response.errCode.equals("1012")) {
					toast(response.errMsg);
					return;
				}
				if (!isEmpty(response.errCode)
						&& response.errCode.equals("1011")) {
					toast(response.errMsg);
					return;
				}

				// Success sets shared flags and copies the server's reply field by field into the
				// shared list item, so holders of that object see the saved values. The tags are
				// cleared before finishing.
				AppModel.getInstance().isAddCustomer = true;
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
				AppModel.getInstance().mTagItemData.clear();
				finish();
			}
		}, request, new CustomerUpdateService());

	}

	/**
	 * Inside this method the Intent parameter named data hides the data field. Each branch needs
	 * both the matching request code and that screen's RESULT_CODE, so a cancelled picker changes
	 * nothing.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CustomerSourceActivity.REQUEST_CODE
				&& resultCode == CustomerSourceActivity.RESULT_CODE) {
			// The id goes into the field sent on save, and the label is only shown.
			customerSource = data.getStringExtra("customersourceId");
			String str = data.getStringExtra("customersource");
			mCustomersourcevalueltextview.setText(str);
		}

		if (requestCode == InfoSourceActivity.REQUEST_CODE
				&& resultCode == InfoSourceActivity.RESULT_CODE) {
			infoSource = data.getStringExtra("infosourceId");
			String str = data.getStringExtra("infosource");
			mCustomerinfosourcevalueltextview.setText(str);
		}

		if (requestCode == CustomerLevelActivity.REQUEST_CODE
				&& resultCode == CustomerLevelActivity.RESULT_CODE) {
			level = data.getStringExtra("customerLevelId");
			String str = data.getStringExtra("customerLevel");
			mCustomerlevelvalueltextview.setText(str);
		}

		if (requestCode == CustomerLoveCarActivity.REQUEST_CODE
				&& resultCode == CustomerLoveCarActivity.RESULT_CODE) {
			modelId = data.getStringExtra("customerLovecarId");
			String str = data.getStringExtra("customerLovecar");
			mCustomerlovecarvalueltextview.setText(str);
		}

		// A car type result replaces modelId and also stores the chosen car colour in the shared
		// AppModel.mCarColors.
		if (requestCode == CustomerCarTypeActivity.REQUEST_CODE
				&& resultCode == CustomerCarTypeActivity.RESULT_CODE) {
			modelId = data.getStringExtra("carId");
			String str = data.getStringExtra("carname");
			String carcolor = data.getStringExtra("carcolor");
			AppModel.getInstance().mCarColors = carcolor;
			mCustomerlovecarvalueltextview.setText(str);
		}

		// This branch reads no extras; it only redraws the chips from the shared tag list.
		if (requestCode == CustomerTagAddActivity.REQUEST_CODE
				&& resultCode == CustomerTagAddActivity.RESULT_CODE) {
			setTag(AppModel.getInstance().mTagItemData);
		}
	}

	/**
	 * Pixel gap to the right of each chip and above each wrapped row; setMargins takes raw pixels.
	 */
	final int itemMargins = 15;
	final int lineMargins = 15;

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Greedy row wrapping. Each chip's width is its text width, measured with the chip's text
	 * size, plus its horizontal padding. A chip goes on the current row while the remaining width
	 * is strictly larger, otherwise a new row starts. If the container has not been measured,
	 * expectWidth is zero or negative, so every tag starts its own row and the first row stays
	 * empty.
	 */
	private void setTag(ArrayList<String> tag) {
		mCustomertag.removeAllViews();
		if (tag.size() <= 0) {
			return;
		} else {
			final int width = mCustomertag.getMeasuredWidth();// 标签父容器的宽度，尚未测量时为0
			final int expectWidth = width - mCustomertag.getPaddingRight()
					- mCustomertag.getPaddingLeft();// 标签父容器实际处理后的宽度，这样标签就能添加到标签容器内部
			int leftWidth = expectWidth;

			LayoutInflater inflater = getLayoutInflater();
			Paint fontPaint = new Paint();
			// This probe chip is never added; it only supplies padding and text size, so
			// measurements match the real chips from the same layout.
			TextView tv = (TextView) inflater.inflate(
					R.layout.item_customer_tag, null);
			int itemVer = tv.getCompoundPaddingLeft()
					+ tv.getCompoundPaddingRight();// 单个标签左右内边距之和

			// One params object with a right margin is shared by every chip.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 0, itemMargins, 0);

			fontPaint.setTextSize(tv.getTextSize());

			// The first row uses plain params with no top margin; only later rows get lineParams
			// with the lineMargins gap.
			LinearLayout lineLayout = new LinearLayout(this);// 一行内容的linearlayout布局容器
			lineLayout.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			lineLayout.setOrientation(LinearLayout.HORIZONTAL);
			mCustomertag.addView(lineLayout);

			LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lineParams.setMargins(0, lineMargins, 0, 0);
			int size = tag.size();
			for (int i = 0; i < size; i++) {
				String temp = tag.get(i);
				float hastUsedWidth = itemVer + fontPaint.measureText(temp);
				if (leftWidth > hastUsedWidth) {// 当前行还放得下
					addItemView(inflater, lineLayout, params, temp);
				} else {// 添加到下一行
					// Before a new row starts, the right margin is removed from the last chip of
					// the full row so it does not add width at the edge.
					resetTextViewMarginsRight(lineLayout);
					lineLayout = new LinearLayout(this);
					lineLayout.setLayoutParams(lineParams);
					lineLayout.setOrientation(LinearLayout.HORIZONTAL);
					addItemView(inflater, lineLayout, params, temp);
					mCustomertag.addView(lineLayout);
					// The width must be reset before the subtraction below, so the chip just
					// placed is charged against the fresh row.
					leftWidth = expectWidth;
				}
				// Adding 0.5 before the int cast rounds to the nearest pixel, and the gap is
				// charged after each chip. With expectWidth 300, padding 20 and texts 100, 120 and
				// 90: 300>120 leaves 165, 165>140 leaves 10, and 10>110 fails, so the third chip
				// starts a new row leaving 175.
				int width1 = (int) (leftWidth - hastUsedWidth + 0.5f);
				leftWidth = width1 - itemMargins;
			}
			// reset the last textlayout rightmargins to zero
			resetTextViewMarginsRight(lineLayout);
		}
	}

	/**
	 * Gives the last child fresh WRAP_CONTENT params with zero margins instead of editing its
	 * params, because addItemView shares one params object among all chips and editing it would
	 * change every chip. An empty row is left alone. The cast assumes the children are chips from
	 * addItemView.
	 */
	private void resetTextViewMarginsRight(ViewGroup parent) {
		int pos = parent.getChildCount() - 1;
		if (pos < 0) {
			return;
		}
		TextView last = ((TextView) parent.getChildAt(pos));
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		last.setLayoutParams(lp);
	}

	private void addItemView(LayoutInflater inflater, ViewGroup parent,
			ViewGroup.LayoutParams params, String content) {
		// A fresh chip is inflated for each tag. The probe chip in setTag cannot be reused because
		// it has no parent and is not kept.
		TextView item = (TextView) inflater.inflate(R.layout.item_customer_tag,
				null);
		item.setTextColor(Color.parseColor("#ffffff"));
		item.setBackgroundResource(R.drawable.view_smstagyesselect_back);
		item.setText(content);
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		parent.addView(item, params);
	}

	/**
	 * Inserts the where argument, not value, at the cursor. A cursor at or past the end, or none
	 * (-1), appends instead; with "abc" and the cursor at 1 the text goes between "a" and "b".
	 */
	@Override
	public void onVoiceComplete(String value, String where) {
		int index = mRemarksedittext.getSelectionStart();// 获取光标所在位置
		Editable edit = mRemarksedittext.getEditableText();// 获取EditText的文字
		if (index < 0 || index >= edit.length()) {
			edit.append(where);
		} else {
			edit.insert(index, where);// 光标所在位置插入文字
		}
	}

}
