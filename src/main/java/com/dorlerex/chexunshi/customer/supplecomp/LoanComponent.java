/*
 * A loan-details form component that inflates component_loan and binds its service fee, loan date,
 * monthly amount, first payment, loan price, repayment count, loan company and remarks views.
 * initListener attaches handlers to views that initComp looks up, so initComp must run first.
 * Tapping the company row opens a bottom wheel picker; the chosen id goes into mLoanCommpanyid and
 * its title into the company label. Tapping the date row opens a year-month-day picker that writes
 * yyyy-MM-dd text into the date label. setData fills the fields from a server response, and the
 * public fields let the owning screen read back what the user entered.
 */
package com.dorlerex.chexunshi.customer.supplecomp;

import android.app.DatePickerDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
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

public class LoanComponent extends BaseComponent {

	public EditText mCounterfeetextview;
	public TextView mLoandatetextview;
	public EditText mMonthlyamounttextview;
	public EditText mFirstpaymenttextview;
	public EditText mLoanpricetextview;
	public EditText mRepaymentnumtextview;

	public TextView mLoancompanytextview;

	public EditText mRemarkscontentedittext;
	public ImageView mRemarksvoiceimageview;
	public ScrollView mScrollView;

	private RelativeLayout mLoancompanyrelativelayout;
	public RelativeLayout mLoandaterelativelayout;

	/**
	 * Calendar fields seeded with today in initComp and overwritten only by Datelistener; month is
	 * zero-based as in Calendar.MONTH, so January is 0.
	 */
	private int year;
	private int month;
	private int day;

	private String mLoanDate;
	/**
	 * Id of the selected loan company, set either by setData from the server record or by the
	 * bottom picker's sure callback; it stays null until one of those runs.
	 */
	public String mLoanCommpanyid;

	public String mVoiceContent;

	public LoanComponent(BasicActivity activity, int layout) {
		super(activity, layout);
	}

	public LoanComponent(BasicActivity activity, View view) {
		super(activity, view);
	}

	public LoanComponent(BasicActivity activity) {
		super(activity);
	}

	@Override
	public int onCreate() {
		return R.layout.component_loan;
	}

	@Override
	public void initComp() {
		// Captures today's date once, when the views are bound; later changes come only through
		// Datelistener.
		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);

		mRemarkscontentedittext = (EditText) findViewById(R.id.component_loan_remarkscontentedittext);
		mRemarksvoiceimageview = (ImageView) findViewById(R.id.component_loan_remarksvoiceimageview);

		mCounterfeetextview = (EditText) findViewById(R.id.component_loan_counterfeetextview);
		mMonthlyamounttextview = (EditText) findViewById(R.id.component_loan_monthlyamounttextview);
		mRepaymentnumtextview = (EditText) findViewById(R.id.component_loan_repaymentnumtextview);
		mLoanpricetextview = (EditText) findViewById(R.id.component_loan_loanpricetextview);
		mFirstpaymenttextview = (EditText) findViewById(R.id.component_loan_firstpaymenttextview);
		mLoandatetextview = (TextView) findViewById(R.id.component_loan_loandatetextview);
		mLoandaterelativelayout = (RelativeLayout) findViewById(R.id.component_loan_loandaterelativelayout);
		mLoancompanytextview = (TextView) findViewById(R.id.component_loan_loancompanytextview);
		mLoancompanyrelativelayout = (RelativeLayout) findViewById(R.id.component_loan_loancompanyrelativelayout);
		mScrollView = (ScrollView) findViewById(R.id.component_loan_scrollview);

		// Hands the scroll view and the remarks field to the custom layout that wraps them, so the
		// layout can refer to both.
		MyLinearLayout myll = (MyLinearLayout) findViewById(R.id.component_loan_mylinearlayout);
		myll.setParentScrollview(mScrollView);
		myll.setEditeText(mRemarkscontentedittext);

	}

	@Override
	public void initListener() {
		// FOCUS_BEFORE_DESCENDANTS plus a focusable scroll view lets the container take focus
		// ahead of its children, so no EditText claims focus by itself when the form appears.
		mScrollView.setDescendantFocusability(ScrollView.FOCUS_BEFORE_DESCENDANTS);
		mScrollView.setFocusable(true);
		mScrollView.setFocusableInTouchMode(true);
		mScrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only a drag (ACTION_MOVE) closes the keyboard; returning false leaves the event
				// unconsumed so the scroll view still scrolls.
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					activity.closeSoftInput();
				}
				return false;
			}
		});

		mLoancompanyrelativelayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.closeSoftInput();
				// The company list comes from the shared AppModel response; when it is null or
				// empty, a toast is shown and no picker opens.
				if (AppModel.getInstance().mProvincesResponse.loanCompanys == null
						|| AppModel.getInstance().mProvincesResponse.loanCompanys.size() == 0) {
					activity.toast("请联系公司管理员添加贷款公司");
					return;
				}
				// The picker is built on activity.h after Utils.mPostdelayTime rather than at
				// once, following the request to close the keyboard.
				activity.h.postDelayed(new Runnable() {
					@Override
					public void run() {
						final LoanCommpanyBottomComponent component = new LoanCommpanyBottomComponent(activity);
						// The modal's height is one third of SCREEN_HEIGHT, e.g. 640 px on a 1920
						// px screen.
						activity.pushModalView(component.getView(), ModalDirection.BOTTOM,
								(int) activity.SCREEN_HEIGHT / 3);
						component.setListener(new LoanCommpanyBottomComponent.CommpanyBottomListener() {
							@Override
							public void sure(String id, String title) {
								// Stores the chosen id and shows the title, then pops the modal;
								// the listener is attached right after the push, before the user
								// can tap sure.
								mLoanCommpanyid = id;
								mLoancompanytextview.setText(title);
								activity.popModalView();
							}
						});
					}
				}, Utils.mPostdelayTime);

			}
		});
		mLoandaterelativelayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.closeSoftInput();
				activity.h.postDelayed(new Runnable() {
					@Override
					public void run() {
						Util.TimerPickerCallBack callBack = new Util.TimerPickerCallBack() {

							@Override
							public void onTimeSelect(String time) {

								mLoandatetextview.setText(time);

							}
						};

						TimePickerView.Type type = TimePickerView.Type.YEAR_MONTH_DAY;
						// The label's current text seeds the picker, so it opens on the server
						// date from setData or the date last picked; the chosen time updates only
						// the label.
						Util.alertTimerPicker(activity, type, "yyyy-MM-dd", mLoandatetextview.getText()
								.toString(), callBack);
					}
				}, Utils.mPostdelayTime);

			}
		});
	}

	/**
	 * Copies each loan value into its field only when it is non-empty and not "0", leaving the
	 * field untouched otherwise. For the company, it stores the id, then scans res.loanCompanys
	 * for an entry with the same Id and shows that entry's DataName. If no entry matches, the id
	 * is still kept and the label stays as it was. res and res.addition must be non-null.
	 */
	public void setData(CustomerAdditionGetResponse res) {
		if (!activity.isEmpty(res.addition.LoanCompany) && !res.addition.LoanCompany.equals("0")) {
			mLoanCommpanyid = res.addition.LoanCompany;
			for (int i = 0; i < res.loanCompanys.size(); i++) {
				if (res.loanCompanys.size() == 0) {
					return;
				}
				if (mLoanCommpanyid.equals(res.loanCompanys.get(i).Id)) {

					mLoancompanytextview.setText(res.loanCompanys.get(i).DataName);

				}
			}
		}

		// "0001" marks an unset date from the server
		if (!activity.isEmpty(res.addition.LoanTime) && !res.addition.LoanTime.contains("0001")) {
			mLoandatetextview.setText(res.addition.LoanTime);
		}

		if (!activity.isEmpty(res.addition.FirstPay) && !res.addition.FirstPay.equals("0")) {
			mFirstpaymenttextview.setText(res.addition.FirstPay);
		}

		if (!activity.isEmpty(res.addition.LoanMoney) && !res.addition.LoanMoney.equals("0")) {
			mLoanpricetextview.setText(res.addition.LoanMoney);
		}

		if (!activity.isEmpty(res.addition.LoanPeriod) && !res.addition.LoanPeriod.equals("0")) {
			mRepaymentnumtextview.setText(res.addition.LoanPeriod);
		}
		if (!activity.isEmpty(res.addition.MonthPay) && !res.addition.MonthPay.equals("0")) {
			mMonthlyamounttextview.setText(res.addition.MonthPay);
		}
		if (!activity.isEmpty(res.addition.ServiceFee) && !res.addition.ServiceFee.equals("0")) {
			mCounterfeetextview.setText(res.addition.ServiceFee);
		}

		if (!activity.isEmpty(res.addition.LoanRemark) && !res.addition.LoanRemark.equals("0")) {
			mRemarkscontentedittext.setText(res.addition.LoanRemark);
		}
	}

	@Override
	public void initData() {
	}

	/**
	 * Builds a zero-padded yyyy-MM-dd string from the picked date into mLoanDate and the date
	 * label.
	 */
	private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			LoanComponent.this.year = year;
			LoanComponent.this.month = monthOfYear;
			LoanComponent.this.day = dayOfMonth;

			// The month test uses the zero-based value, so months below 9 display as 1 to 9 and
			// get a leading 0. For example, (2023, 2, 5) gives "2023-03-05", while (2023, 10, 21)
			// gives "2023-11-21".
			if (month < 9) {
				if (day < 10) {
					mLoanDate = LoanComponent.this.year + "-" + "0" + (LoanComponent.this.month + 1) + "-" + "0"
							+ LoanComponent.this.day;
				} else {
					mLoanDate = LoanComponent.this.year + "-" + "0" + (LoanComponent.this.month + 1) + "-"
							+ LoanComponent.this.day;
				}
			} else {
				if (day < 10) {
					mLoanDate = LoanComponent.this.year + "-" + (LoanComponent.this.month + 1) + "-" + "0"
							+ LoanComponent.this.day;
				} else {
					mLoanDate = LoanComponent.this.year + "-" + (LoanComponent.this.month + 1) + "-"
							+ LoanComponent.this.day;
				}

			}

			mLoandatetextview.setText(mLoanDate);

		}
	};

}
