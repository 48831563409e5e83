/*
 * Shows one marketing lead, received as a serialized ActivityCustomersResponse.Data under the
 * "item" extra, and lets the user act on it according to its Status string. Status "1" leaves the
 * remark editable, shows the call and SMS icons and turns the button into an add-customer flow
 * that carries the edited remark along. Status "2" hides those icons, blocks remark editing and
 * voice input, and sends the button to the linked customer's detail screen. initComp reads the
 * lead and binds the views, initListener wires the touch and click handlers, and initData fills
 * the views and builds the call and message popups. Those popups are used by later clicks, so they
 * must exist before any click arrives. Dictated text comes back through onVoiceComplete and is
 * inserted into the remark field.
 */
package com.dorlerex.chexunshi.marketing;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelsanex.core.net.IBasicAsyncTask;
import cn.pelsanex.toolkit.Lg;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.customer.CustomerAddActivity;
import com.dorlerex.chexunshi.customer.CustomerDetailActivity;
import com.dorlerex.chexunshi.customer.adapter.CustomerPopupWindowCallAdapter;
import com.dorlerex.chexunshi.smsassistant.CustomerSMSCreatActivity;
import com.dorlerex.chexunshi.uitls.ActivityUtil;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.chexunshi.uitls.CharacterParser;
import com.dorlerex.chexunshi.uitls.MyLinearLayout;
import com.dorlerex.chexunshi.uitls.VoiceCompleteListener;
import com.dorlerex.service.request.CallStartRequest;
import com.dorlerex.service.response.ActivityCustomersResponse;
import com.dorlerex.service.response.CallStartResponse;
import com.dorlerex.service.service.CallStartService;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

public class MarketCustomerDetailActivity extends NActivity implements
		VoiceCompleteListener {

	/**
	 * Request code for the CALL_PHONE permission request; onRequestPermissionsResult matches on
	 * it.
	 */
	private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;

	/**
	 * Request code for the SEND_SMS permission request; onRequestPermissionsResult matches on it.
	 */
	private static final int MY_PERMISSIONS_REQUEST_SEND_MESSAGE = 2;

	private ImageView mCallphoneimageview;

	private TextView mCustomerfullheadtextview;

	private ImageView mSendemailimageview;

	private TextView mCustomernametextview;

	private TextView mPhonenumtextview;

	private TextView mAddtimetextview;

	private TextView mCustomerascriptiontextview;

	private TextView mCustomersourcetextview;

	private EditText mRemarktextview;

	private Button mAddbutton;

	private ScrollView mScrollView;

	private Intent intent;

	/**
	 * The lead being shown. Its Status, Id, CustomerId and Mobile drive every action on this
	 * screen.
	 */
	private ActivityCustomersResponse.Data data;

	private CharacterParser characterParser;

	/**
	 * The list data, the list view and the adapter below are reassigned by both popup builders.
	 * After initData they refer to the message popup's list.
	 */
	private ArrayList<String> mPopuplistDatacall;

	private PopupWindow mPopupwindowcall;

	private PopupWindow mPopupwindowmessage;

	private ListView mPopupListviewcall;

	private CustomerPopupWindowCallAdapter mPopupAdapterCall;

	/**
	 * Static handle to the most recently created instance, set in onCreate.
	 */
	public static Activity mMarketDetailActivity;

    private TextView mTestDrivertext;

    private RelativeLayout mTestDriverLayout;

    private ImageView mVoiceImg;

    /**
     * Copy of the remark text taken when voice input starts.
     */
    private String mVoiceContent;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_marketcustomerdetail);
		// Publishes this instance through the static field so code outside the activity can reach
		// it.
		mMarketDetailActivity = this;
		navigationBar.setTitle("潜客详情");
	}

	@Override
	protected void initComp() {
		intent = getIntent();
		// The lead comes only from the intent extra, so this screen needs the "item" extra to do
		// anything.
		data = (ActivityCustomersResponse.Data) intent
				.getSerializableExtra("item");
		characterParser = CharacterParser.getInstance();

		mCallphoneimageview = (ImageView) findViewById(R.id.activity_marketcustomerdetail_callphoneimageview);
		mCustomerfullheadtextview = (TextView) findViewById(R.id.activity_marketcustomerdetail_customerfullheadtextview);
		mSendemailimageview = (ImageView) findViewById(R.id.activity_marketcustomerdetail_sendemailimageview);
		mCustomernametextview = (TextView) findViewById(R.id.activity_marketcustomerdetail_customernametextview);
		mPhonenumtextview = (TextView) findViewById(R.id.activity_marketcustomerdetail_phonenumtextview);
		mAddtimetextview = (TextView) findViewById(R.id.activity_marketcustomerdetail_addtimetextview);
		mCustomerascriptiontextview = (TextView) findViewById(R.id.activity_marketcustomerdetail_customerascriptiontextview);
		mCustomersourcetextview = (TextView) findViewById(R.id.activity_marketcustomerdetail_customersourcetextview);
		mRemarktextview = (EditText) findViewById(R.id.activity_marketcustomerdetail_remarktextview);
		mAddbutton = (Button) findViewById(R.id.activity_marketcustomerdetail_addbutton);
		mVoiceImg = (ImageView) findViewById(R.id.activity_marketcustomerdetail_noticevoiceimageview);
		mScrollView = (ScrollView) findViewById(R.id.activity_marketcustomerdetail_scrollview);
		mTestDriverLayout = (RelativeLayout) findViewById(R.id.activity_marketcustomerdetail_customertestdriverlayout);
		mTestDrivertext = (TextView) findViewById(R.id.activity_marketcustomerdetail_customertestdrivertextview);
		// The custom layout is given both the scroll view and the remark field.
		MyLinearLayout myLinearLayout = (MyLinearLayout) findViewById(R.id.activity_marketcustomerdetail_mylinearlayout);
		myLinearLayout.setParentScrollview(mScrollView);
		myLinearLayout.setEditeText(mRemarktextview);

	}

	@Override
	protected void initListener() {

		// Makes the scroll view take focus before its children, so the remark EditText does not
		// get focus and open the keyboard when the screen first shows.
		mScrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
		mScrollView.setFocusable(true);
		mScrollView.setFocusableInTouchMode(true);
		mScrollView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v , MotionEvent event) {
				// Hides the keyboard as soon as the user drags the page. Returning false lets the
				// scroll view still handle the event and scroll.
				if (event.getAction() == MotionEvent.ACTION_MOVE){
					closeSoftInput();
				}
				return false;
			}
		});

		// 开始添加客户
		mAddbutton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!Lg.DEBUG){
					TCAgent.onEvent(getActivity(), "营销", "添加潜客");
				}
				// For a new lead, the current remark text is copied into data before data is
				// passed on, so edits made here reach CustomerAddActivity.
				if (data.Status.equals("1")) {
					data.Remark = mRemarktextview.getText().toString();
					Intent intent = new Intent(getActivity(),
							CustomerAddActivity.class);
					intent.putExtra("marketdata", data);
					startActivity(intent);

				}else if (data.Status.equals("2")) {
					// A CustomerId of "0" makes the button do nothing. Any other id is handed to
					// the detail screen through the AppModel singleton, not as an intent extra.
					if(!data.CustomerId.equals("0")){
						AppModel.getInstance().mCustomerId = data.CustomerId;
						 pushActivity(CustomerDetailActivity.class);

					}
				}
			}
		});

		mCallphoneimageview.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				/**
				 * 调起popView显示 开始回拨电话
				 */
                if(!data.Status.equals("1")){
                    return;
                }
                // Dims the window to 0.8 before showing the popup. The popup's dismiss listener
                // sets it back to 1.
                backgroundAlpha(0.8f);
                showListPopupCall(v);
			}
		});

		mSendemailimageview.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				/**
				 * 直接调起手机短信
				 */
                if(!data.Status.equals("1")){
                    return;
                }

                if(!Lg.DEBUG){
                    TCAgent.onEvent(getActivity(), "营销", "短信");
                }
				// Opens the messaging app on the lead's number with an empty body. This path does
				// not go through sendMessage and its SEND_SMS check.
				Uri uri = Uri.parse("smsto:" + data.Mobile);
				Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
				intent.putExtra("sms_body", "");
				startActivity(intent);
			}
		});

        mVoiceImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Voice input is refused for status "2", which matches the remark field being made
                // unfocusable in initData.
                if(data.Status.equals("2")){
                    return;
                }

                mVoiceContent = mRemarktextview.getText().toString();
                voice(getActivity(), mRemarktextview);
            }
        });
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Fills every view from data, then picks the controls by Status. For the badge, a getSelling
	 * result of "zhangsan" gives "Z".
	 */
	@Override
	protected void initData() {
		// 取姓名拼音首字母
		String str = characterParser.getSelling(data.Name);
		// Takes the first character of the pinyin spelling returned for the name and upper-cases
		// it for the round badge. An empty result from getSelling, for example an empty name,
		// leaves the badge blank.
		String fullhead = str.length() > 0 ? str.substring(0, 1).toUpperCase() : "";

		// 赋值
		mCustomerfullheadtextview.setText(fullhead);
		mCustomernametextview.setText(data.Name);
		mPhonenumtextview.setText(data.Mobile);
		mAddtimetextview.setText(changeDatatype(data.CreatedAt));
		mCustomerascriptiontextview.setText(data.SaleName);
		mCustomersourcetextview.setText(data.ActivityName);
		mRemarktextview.setText(data.Remark);
        // 试驾车型
        mTestDrivertext.setText(data.ModelName);
        // The model text is always set, but its row is hidden when ModelName is empty.
        if(isEmpty(data.ModelName)){
            mTestDriverLayout.setVisibility(View.GONE);
        }else{
            mTestDriverLayout.setVisibility(View.VISIBLE);
        }
		// 如果该客户不是 待跟进客户
		if (data.Status.equals("2")) {
			// INVISIBLE rather than GONE keeps the icons' space, so the layout does not shift
			// between the two statuses. A Status other than "1" or "2" leaves the layout's
			// defaults.
			mCallphoneimageview.setVisibility(View.INVISIBLE);
			mSendemailimageview.setVisibility(View.INVISIBLE);
			mAddbutton.setText("查看客户详情");
            // 禁止点击
            mRemarktextview.setFocusable(false);
            mAddbutton.setBackgroundResource(R.drawable.btn_back);
		} else if (data.Status.equals("1")) {
			mCallphoneimageview.setVisibility(View.VISIBLE);
			mSendemailimageview.setVisibility(View.VISIBLE);
			mAddbutton.setText("添加客户");
            // 可以点击
            mRemarktextview.setFocusable(true);
            mAddbutton.setBackgroundResource(R.drawable.btn_back);
		}

		// Both popups are built here, after data is loaded. The icon click handlers assume these
		// popup fields are already set.
		callPopuWindow();
        sendPopuWindow();
	}

	public void showListPopupCall(View v) {
		mPopupwindowcall.showAtLocation(v, Gravity.CENTER, 0, 0);
	}

	public void showListPopupMessage(View v) {
		mPopupwindowmessage.showAtLocation(v, Gravity.CENTER, 0, 0);
	}

	/**
	 * Builds the call-choice popup at half the screen width. The focusable flag lets it receive
	 * key events.
	 */
	private void callPopuWindow() {
		View popuView = inflater.inflate(
				R.layout.view_customerdetail_callphonepop, null);
		mPopupListviewcall = (ListView) popuView
				.findViewById(R.id.view_membermanage_popudowlist);

		mPopupListviewcall.setDivider(null);// 隐藏listview的Item间的横线
		mPopupListviewcall.setDividerHeight(dip2px(1)); // 调整分隔线

		// 初始化listview
		mPopuplistDatacall = new ArrayList<String>();
		// The order of these entries matters: position 0 and position 1 are matched in the item
		// click listener below.
		mPopuplistDatacall.add("平台电话拨出");
		mPopuplistDatacall.add("本机拨出");
		mPopupAdapterCall = new CustomerPopupWindowCallAdapter(
				getActivity(), mPopuplistDatacall);

		mPopupListviewcall.setAdapter(mPopupAdapterCall);

		// 创建窗口
		mPopupwindowcall = new PopupWindow(popuView,
				ActivityUtil.getDisplayMetrics(this).widthPixels / 2,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// 设置触摸
		mPopupwindowcall.setTouchable(true);
		mPopupwindowcall.setOutsideTouchable(true);
		// An empty background drawable is set because older PopupWindow versions only honour
		// outside-touch dismissal when a background is present.
		mPopupwindowcall.setBackgroundDrawable(new BitmapDrawable(
				getResources(), (Bitmap) null));
		// The content view must be focusable in touch mode for the key listener below to receive
		// the MENU key.
		mPopupwindowcall.getContentView().setFocusableInTouchMode(true);
		mPopupwindowcall.getContentView().setFocusable(true);

		mPopupwindowcall.getContentView().setOnKeyListener(
				new View.OnKeyListener() {
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						// Only the first ACTION_DOWN of a MENU press closes the popup, so a held
						// key dismisses it once. The key is consumed either way.
						if ((keyCode == KeyEvent.KEYCODE_MENU)
								&& event.getRepeatCount() == 0
								&& event.getAction() == KeyEvent.ACTION_DOWN) {
							if (mPopupwindowcall != null
									&& mPopupwindowcall.isShowing()) {
								mPopupwindowcall.dismiss();
							}
							return true;
						}
						return false;
					}
				});

		// 设置点击监听
		mPopupListviewcall.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Position 0 asks the server to place a callback. Position 1 dials directly from
				// the phone.
				if (position == 0) {
					// 回拨电话
					asyncCallStart();
				} else if (position == 1) {
					// 直接拨打电话
					callphone();
				}
				// Dismissing here also fires the dismiss listener, which restores full window
				// opacity.
				mPopupwindowcall.dismiss();
			}
		});

		/**
		 * 弹框消失时透明度设置为1.0f
		 */
		mPopupwindowcall.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}

		});
	}

	/**
	 * 调起系统拨打电话
	 */
	private void callphone() {
		// When the permission is missing, this only requests it and does not dial. The user must
		// choose again after granting, because the result handler only reacts to a denial.
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this,
					new String[] { Manifest.permission.CALL_PHONE },
					MY_PERMISSIONS_REQUEST_CALL_PHONE);
		} else {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_CALL);
			intent.setData(Uri.parse("tel:" + data.Mobile));
			startActivity(intent);
		}
	}

	/**
	 * 权限请求结果
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String[] permissions, int[] grantResults) {
		// An empty grantResults array, as when the request is cancelled, counts as a denial. Both
		// request codes show the same toast, and a grant triggers no further action.
		switch (requestCode) {
			case MY_PERMISSIONS_REQUEST_CALL_PHONE: {
				if (grantResults.length <= 0
						|| grantResults[0] != PackageManager.PERMISSION_GRANTED) {
					Toast.makeText(this, "请开启电话权限", Toast.LENGTH_LONG).show();
				}
			}
			break;

			case MY_PERMISSIONS_REQUEST_SEND_MESSAGE: {
				if (grantResults.length <= 0
						|| grantResults[0] != PackageManager.PERMISSION_GRANTED) {
					Toast.makeText(this, "请开启电话权限", Toast.LENGTH_LONG).show();
				}
			}
			break;
		}
	}

	/**
	 * Same construction as callPopuWindow, with SMS choices. It overwrites the shared list, data
	 * and adapter fields, but the call popup keeps the list view, adapter and click listener
	 * already bound to it.
	 */
	private void sendPopuWindow() {
		View popuView = inflater.inflate(
				R.layout.view_customerdetail_callphonepop, null);
		mPopupListviewcall = (ListView) popuView
				.findViewById(R.id.view_membermanage_popudowlist);

		mPopupListviewcall.setDivider(null);// 隐藏listview的Item间的横线
		mPopupListviewcall.setDividerHeight(dip2px(1)); // 调整分隔线

		// 初始化listview
		mPopuplistDatacall = new ArrayList<String>();
		mPopuplistDatacall.add("平台短信助手");
		mPopuplistDatacall.add("本机短信发出");
		mPopupAdapterCall = new CustomerPopupWindowCallAdapter(
				getActivity(), mPopuplistDatacall);

		mPopupListviewcall.setAdapter(mPopupAdapterCall);

		// 创建窗口
		mPopupwindowmessage = new PopupWindow(popuView,
				ActivityUtil.getDisplayMetrics(this).widthPixels / 2,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// 设置触摸
		mPopupwindowmessage.setTouchable(true);
		mPopupwindowmessage.setOutsideTouchable(true);
		mPopupwindowmessage.setBackgroundDrawable(new BitmapDrawable(
				getResources(), (Bitmap) null));
		mPopupwindowmessage.getContentView().setFocusableInTouchMode(true);
		mPopupwindowmessage.getContentView().setFocusable(true);

		mPopupwindowmessage.getContentView().setOnKeyListener(
				new View.OnKeyListener() {
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						if ((keyCode == KeyEvent.KEYCODE_MENU)
								&& event.getRepeatCount() == 0
								&& event.getAction() == KeyEvent.ACTION_DOWN) {
							if (mPopupwindowmessage != null
									&& mPopupwindowmessage.isShowing()) {
								mPopupwindowmessage.dismiss();
							}
							return true;
						}
						return false;
					}
				});

		// 设置点击监听
		mPopupListviewcall.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
                // Analytics are skipped in debug builds. Choosing position 1 logs a second, more
                // specific event.
                if(!Lg.DEBUG){
                    TCAgent.onEvent(getActivity(), "客户详情", "发短信");
                }
				if (position == 0) {
					// 发送平台短信
                    AppModel.getInstance().mCustomerId = data.Id;
                    pushActivity(CustomerSMSCreatActivity.class);
				} else if (position == 1) {
                    if(!Lg.DEBUG){
                        TCAgent.onEvent(getActivity(), "客户详情", "短信");
                    }
					// 直接调起手机短信
					sendMessage();
				}
				mPopupwindowmessage.dismiss();
			}
		});

		/**
		 * 弹框消失时透明度设置为1.0f
		 */
		mPopupwindowmessage.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}

		});
	}

	/**
	 * 调起系统发送信息
	 */
	private void sendMessage() {

		// Requests SEND_SMS and stops if it is not granted. Otherwise it opens the messaging app
		// with an empty body.
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this,
					new String[] { Manifest.permission.SEND_SMS },
					MY_PERMISSIONS_REQUEST_SEND_MESSAGE);
		} else {
			Uri uri = Uri.parse("smsto:" + data.Mobile);
			Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
			intent.putExtra("sms_body", "");
			startActivity(intent);
		}
	}

	// 回拨电话
	private void asyncCallStart() {
		// The toast tells the user to expect a callback and is shown before the request is sent.
		// Type "1" is sent as a fixed value.
		toast("请接听回拨来电");
		CallStartRequest request = new CallStartRequest();
		request.token = AppModel.getInstance().token;
		request.customerId = data.Id;
		request.type = "1";
		async(new IBasicAsyncTask() {

			@Override
			public void callback(Object responseObject) {
				hiddenProgressBar();
				// A null response ends the callback after hiding the progress bar.
				if (null == responseObject) {
					return;
				}
				CallStartResponse response = (CallStartResponse) responseObject;

				// 错误信息提示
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

			}
		}, request, new CallStartService());
	}


    /**
     * The from argument is not used. The text is placed at the cursor, so with "abc" and the
     * cursor at 1, "X" gives "aXbc".
     */
    @Override
    public void onVoiceComplete(String from, String text) {
        // 显示到你输入框中
        int index = mRemarktextview.getSelectionStart();
        Editable editable = mRemarktextview.getEditableText();
        // A negative selection start, meaning no cursor, or a cursor at or past the end appends
        // the text instead. With "abc" and the cursor at 3, "X" gives "abcX".
        if (index < 0 || index >= editable.length()) {
            editable.append(text);
        } else {
            editable.insert(index, text);
        }
    }
}
