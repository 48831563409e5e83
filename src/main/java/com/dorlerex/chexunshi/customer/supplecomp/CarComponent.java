/*
 * Fills and drives the vehicle section of the customer supplement form. setData copies a
 * CustomerAdditionGetResponse into the fields, skipping money and remark values that are empty or
 * exactly "0". It also stores the response's color string in the AppModel singleton, and the color
 * picker opened from this screen reads that shared value, so setData has to run before a color can
 * be picked. Taps on the factory date, plate province and color rows close the soft keyboard.
 * After Utils.mPostdelayTime they open a time picker or a bottom modal, and the chosen value is
 * written back into the matching text view.
 */
package com.dorlerex.chexunshi.customer.supplecomp;

import android.app.DatePickerDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.pelsanex.core.BasicActivity;
import cn.pelsanex.core.base.BaseComponent;
import cn.pelsanex.core.enums.ModalDirection;

import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.pickerview.TimePickerView;
import com.dorlerex.chexunshi.pickerview.Util;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.chexunshi.uitls.MyLinearLayout;
import com.dorlerex.chexunshi.uitls.Utils;
import com.dorlerex.service.response.CustomerAdditionGetResponse;

import java.util.Calendar;

/**
 * 
 * 此类描述的是：车 组件
 * 
 */
public class CarComponent extends BaseComponent {

	public RadioButton mCompanyradiobutton;
	/**
	 * Holds the color picked from the wheel. When the response has no color list, setData sets
	 * this view to View.GONE and the color row then ignores taps, leaving mCarcoloredittext for
	 * free entry.
	 */
	public TextView mCarcolortextview;
	public RadioButton mPersonalradiobutton;
	public ImageView mFramenumberScanimg;
	public ImageView mRemarksvoiceimageview;
	private ScrollView mScrollView;
	private RelativeLayout mFactorydaterelativelayout;
	public RelativeLayout mBuycartyperelativelayout;
	public RelativeLayout mCarcolorrelativelayout;
	public TextView mFactorydatetextview;
	public TextView mBuycartypetextview;
	public String mVoiceContent;
	public EditText mFramenumbertextview;
	public EditText mPurchasepricetextview;
	public EditText mEnginenumbertextview;
	public EditText mLicenseplatenumbertextview;
	public EditText mLicensingfeestextview;
	public EditText mPurchasetaxtextview;
	public EditText mPurchaseothertextview;
	public EditText mQualifiednumbertextview;
	// 车颜色
	public EditText mCarcoloredittext;
	public TextView mAreanumtextview;// 省份
	public EditText mRemarkscontentedittext;

	public CarComponent(BasicActivity activity, View v) {
		super(activity, v);
	}

	public CarComponent(BasicActivity activity, int resource) {
		super(activity, resource);
	}

	public CarComponent(BasicActivity activity) {
		super(activity);
	}

	/**
	 * These start at today's date in initComp and are overwritten by Datelistener. The month is
	 * zero-based, as Calendar and DatePicker both give it.
	 */
	private int year, month, day;// 出厂时间
	private String mFactoryDate;

	@Override
	public void initComp() {
		Calendar mCalendar = Calendar.getInstance();
		year = mCalendar.get(Calendar.YEAR);
		month = mCalendar.get(Calendar.MONTH);
		day = mCalendar.get(Calendar.DAY_OF_MONTH);

		mScrollView = (ScrollView) findViewById(R.id.component_car_scrollview);
		mBuycartyperelativelayout = (RelativeLayout) findViewById(R.id.component_car_buycartyperelativelayout);
		mBuycartypetextview = (TextView) findViewById(R.id.component_car_buycartypetextview);
		mPurchasepricetextview = (EditText) findViewById(R.id.component_car_purchasepricetextview);
		mCarcolorrelativelayout = (RelativeLayout) findViewById(R.id.component_car_carcolorrelativelayout);
		mCarcolortextview = (TextView) findViewById(R.id.component_car_carcolortextview);
		mFactorydaterelativelayout = (RelativeLayout) findViewById(R.id.component_car_factorydaterelativelayout);
		mFactorydatetextview = (TextView) findViewById(R.id.component_car_factorydatetextview);
		mFramenumbertextview = (EditText) findViewById(R.id.component_car_framenumbertextview);
		mFramenumberScanimg = (ImageView) findViewById(R.id.component_car_framenumberrightscan);
		mQualifiednumbertextview = (EditText) findViewById(R.id.component_car_qualifiednumbertextview);
		mEnginenumbertextview = (EditText) findViewById(R.id.component_car_enginenumbertextview);
		mPersonalradiobutton = (RadioButton) findViewById(R.id.component_car_personalradiobutton);
		mCompanyradiobutton = (RadioButton) findViewById(R.id.component_car_companyradiobutton);
		mAreanumtextview = (TextView) findViewById(R.id.component_car_areanumtextview);
		mLicenseplatenumbertextview = (EditText) findViewById(R.id.component_car_licenseplatenumbertextview);
		mLicensingfeestextview = (EditText) findViewById(R.id.component_car_licensingfeestextview);
		mPurchasetaxtextview = (EditText) findViewById(R.id.component_car_purchasetaxtextview);
		mPurchaseothertextview = (EditText) findViewById(R.id.component_car_purchaseothertextview);
		mRemarksvoiceimageview = (ImageView) findViewById(R.id.component_car_remarksvoiceimageview);
		mRemarkscontentedittext = (EditText) findViewById(R.id.component_car_remarkscontentedittext);
		mCarcoloredittext = (EditText) findViewById(R.id.component_car_carcoloredittext);

		// The custom layout gets the scroll view and the remarks box, so it has to come after both
		// lookups above; earlier it would receive null.
		MyLinearLayout my = (MyLinearLayout) findViewById(R.id.component_car_mylinearlayout);
		my.setParentScrollview(mScrollView);
		my.setEditeText(mRemarkscontentedittext);
	}

	@Override
	public int onCreate() {
		return R.layout.component_car;
	}

	@Override
	public void initListener() {
		// Touch action 2 is MotionEvent.ACTION_MOVE, so dragging the form hides the keyboard.
		// Returning false leaves the event to the ScrollView, so scrolling still works.
		mScrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == 2) {
					activity.closeSoftInput();
				}
				return false;
			}
		});

		// 出厂时间
		mFactorydaterelativelayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.closeSoftInput();
				activity.closeSoftInput();
				// The picker is posted on activity.h after the keyboard close has been issued. The
				// field's current text is its starting value, and the date picked in yyyy-MM-dd
				// form replaces that text.
				activity.h.postDelayed(new Runnable() {
					public void run() {
						TimePickerView.Type type = TimePickerView.Type.YEAR_MONTH_DAY;
						String format = "yyyy-MM-dd";
						Util.alertTimerPicker(activity, type, format, mFactorydatetextview.getText()
								.toString(), new Util.TimerPickerCallBack() {
							@Override
							public void onTimeSelect(String date) {
								mFactorydatetextview.setText(date);
							}
						});
					}
				}, Utils.mPostdelayTime);
			}
		});
		// 获取省份车牌
		mAreanumtextview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.closeSoftInput();
				activity.h.postDelayed(new Runnable() {
					public void run() {
						final ProvincesBottomComponent com = new ProvincesBottomComponent(activity);
						// The modal rises from the bottom and takes a third of SCREEN_HEIGHT. On
						// confirm it is popped first, then the text becomes title followed by id.
						activity.pushModalView(com.getView(), ModalDirection.BOTTOM, (int) activity.SCREEN_HEIGHT / 3);
						com.setListener(new ProvincesBottomComponent.ProvincesBottomListener() {
							@Override
							public void sure(String id, String title) {
								activity.popModalView();
								mAreanumtextview.setText(title + id);
							}
						});
					}
				}, Utils.mPostdelayTime);
			}
		});

		// 车颜色
		mCarcolorrelativelayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.closeSoftInput();
				// A GONE text view means setData found no color list, so free text in
				// mCarcoloredittext is used and the picker is not offered.
				if (mCarcolortextview.getVisibility() == View.GONE) {
					return;
				}
				// Checks run in order: hidden view, empty mAreanumtextview, then an empty shared
				// color string. Any failure stops before the delayed picker is posted, so
				// ColorsBottomComponent only opens with at least one color.
				if (activity.isEmpty(mAreanumtextview)) {
					activity.toast("请先选择购买车型");
					return;
				}
				if (activity.isEmpty(AppModel.getInstance().mCarColors)) {
					activity.toast("暂无车辆颜色");
					return;
				}

				activity.h.postDelayed(new Runnable() {
					public void run() {
						final ColorsBottomComponent com = new ColorsBottomComponent(activity);
						activity.pushModalView(com.getView(), ModalDirection.BOTTOM, (int) activity.SCREEN_HEIGHT / 3);

						com.setListener(new ColorsBottomComponent.ViewColorsBottomListener() {
							@Override
							public void sure(String id, String title) {
								activity.popModalView();
								mCarcolortextview.setText(title);
							}
						});
					}
				}, Utils.mPostdelayTime);
			}
		});

	}

	@Override
	public void initData() {
	}

	/**
	 * Writes the response into the views. PayMoney, LicenseFee, PayTax, OtherFee and VehicleRemark
	 * are only written when non-empty and not exactly "0"; otherwise the view keeps what it held.
	 * For example, PayMoney "0" leaves the price box unchanged, while "15000" fills it.
	 */
	public void setData(CustomerAdditionGetResponse mResponse) {
		mBuycartypetextview.setText(mResponse.addition.VehicleModelName);
		// Kept in the shared AppModel so that ColorsBottomComponent.initData, which splits it on
		// commas, sees this response's colors.
		AppModel.getInstance().mCarColors=mResponse.colors;
		// With no colors, the edit box is shown and the picker text hidden; with colors, the
		// reverse. VehicleColor is always written into mCarcolortextview, and also into the edit
		// box when that one is shown.
		if (activity.isEmpty(AppModel.getInstance().mCarColors)) {
			mCarcoloredittext.setVisibility(View.VISIBLE);
			mCarcolortextview.setVisibility(View.GONE);
			mCarcolortextview.setText(mResponse.addition.VehicleColor);
			mCarcoloredittext.setText(mResponse.addition.VehicleColor);
		} else {
			mCarcoloredittext.setVisibility(View.GONE);
			mCarcolortextview.setVisibility(View.VISIBLE);
			mCarcolortextview.setText(mResponse.addition.VehicleColor);
			mCarcolortextview.setText(mResponse.addition.VehicleColor);
		}

		if (!activity.isEmpty(mResponse.addition.PayMoney) && !mResponse.addition.PayMoney.equals("0")) {
			mPurchasepricetextview.setText(mResponse.addition.PayMoney);
		}
		// Any ProductTime containing "0001" is handled like an empty one and left unshown.
		if (!activity.isEmpty(mResponse.addition.ProductTime) && !mResponse.addition.ProductTime.contains("0001")) {
			mFactorydatetextview.setText(mResponse.addition.ProductTime);
		}
		mFramenumbertextview.setText(mResponse.addition.VehicleNo);
		mQualifiednumbertextview.setText(mResponse.addition.CertificationNo);
		mEnginenumbertextview.setText(mResponse.addition.EngineNo);

		// LicenseType "2" checks the company button and every other value checks the personal one.
		// equals is called on LicenseType, so it must be non-null.
		if (mResponse.addition.LicenseType.equals("2")) {
			mCompanyradiobutton.setChecked(true);
		} else {
			mPersonalradiobutton.setChecked(true);
		}
		// The plate prefix falls back in three steps: the response's LicensePrefix, else
		// AppModel.mPaizhao, else the first province's PaiZhao with "A" appended. If provinces is
		// empty, the text is left unchanged.
		if (!activity.isEmpty(mResponse.addition.LicensePrefix)) {
			mAreanumtextview.setText(mResponse.addition.LicensePrefix);
		} else {
			if(activity.isEmpty(AppModel.getInstance().mPaizhao)){
				if(mResponse.provinces.size()>0){
					mAreanumtextview.setText(mResponse.provinces.get(0).PaiZhao+"A");
				}
			}else{
				mAreanumtextview.setText(AppModel.getInstance().mPaizhao);
			}
		}
		mLicenseplatenumbertextview.setText(mResponse.addition.LicenseSuffix);

		if (!activity.isEmpty(mResponse.addition.LicenseFee) && !mResponse.addition.LicenseFee.equals("0")) {
			mLicensingfeestextview.setText(mResponse.addition.LicenseFee);
		}
		if (!activity.isEmpty(mResponse.addition.PayTax) && !mResponse.addition.PayTax.equals("0")) {
			mPurchasetaxtextview.setText(mResponse.addition.PayTax);
		}
		if (!activity.isEmpty(mResponse.addition.OtherFee) && !mResponse.addition.OtherFee.equals("0")) {
			mPurchaseothertextview.setText(mResponse.addition.OtherFee);
		}
		if (!activity.isEmpty(mResponse.addition.VehicleRemark) && !mResponse.addition.VehicleRemark.equals("0")) {
			mRemarkscontentedittext.setText(mResponse.addition.VehicleRemark);
		}
	}

	/**
	 * Builds yyyy-MM-dd text by hand. Month arrives zero-based, so month < 9 means month + 1 is
	 * one digit and gets a leading 0, and day < 10 gets one too. For example, month 2 with day 5
	 * gives -03-05, and month 10 with day 21 gives -11-21.
	 */
	private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int getyear, int getmonth, int getday) {
			year = getyear;
			month = getmonth;
			day = getday;
			if (month < 9) {
				if (day < 10) {
					mFactoryDate = year + "-0" + (month + 1) + "-0" + day;
				} else {
					mFactoryDate = year + "-0" + (month + 1) + "-" + day;
				}
			} else {
				if (day < 10) {
					mFactoryDate = year + "-" + (month + 1) + "-0" + day;
				} else {
					mFactoryDate = year + "-" + (month + 1) + "-" + day;
				}
			}
			mFactorydatetextview.setText(mFactoryDate);
		}
	};

}
