/*
 * A filter screen for a task list: the user picks consultants (as tag chips or from a picker
 * screen), an intended car model and a customer name. On commit these are written into the shared
 * AppModel singleton. Fields start from AppModel in initComp, and edits change only this
 * activity's fields until commit copies them back. Reset, though, clears both at once. getSaleData
 * builds listdata with "全部" at index 0, and setSaleTag lays the chips out in wrapped rows. Each
 * chip click changes listdata and mConsultantId, then lays the chips out again.
 */
package com.dorlerex.chexunshi.task;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.customer.detail.TaskCarTypeActivity;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.chexunshi.uitls.CustomerAdviseData;

import java.util.ArrayList;

public class TaskScreenActivity extends NActivity {

	private RelativeLayout mConsultantrelativelayout;// 顾问
	private RelativeLayout mLovercarrelativelayout;// 意向车辆
	private EditText mCustomertextview;// 客户
	private TextView mLovercartextview, mConsultanttextview;// 意向车辆, 顾问
	private Button mCommitbutton;

	private ViewGroup mSaleTag = null;
	private String mTaskLovercarId = ""; // 意向车型id
	private String mTaskLovercarName = "";
	/**
	 * Holds "" for no filter, one id, or several ids joined by commas; isSaleId splits on that
	 * comma and getSelectSaleId builds it.
	 */
	private String mConsultantId = "";// 顾问id
	private String mConsultantName = "";
	private String mCustomerName = "";
	/**
	 * Index 0 is the "全部" entry; isAllSelect and uploadData start at index 1, and a chip click at
	 * position 0 is handled on its own.
	 */
	private ArrayList<CustomerAdviseData> listdata;

	/**
	 * Used directly as pixel margins, with no dp conversion.
	 */
	final int itemMargins = (int) 15;
	final int lineMargins = (int) 15;
	private String mSaleName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_taskscreen);
		navigationBar.setTitle("筛选");
		navigationBar.rightBtn.setText("重置");
		navigationBar.displayRightButton();
	}

	@Override
	protected void initComp() {
		listdata = new ArrayList<CustomerAdviseData>();
		mSaleTag = (LinearLayout) findViewById(R.id.activity_taskscreen_saletag);
		mLovercarrelativelayout = (RelativeLayout) findViewById(R.id.activity_taskscreen_lovecarrelativelayout);
		mLovercartextview = (TextView) findViewById(R.id.activity_taskscreen_lovecartextview);
		mConsultantrelativelayout = (RelativeLayout) findViewById(R.id.activity_taskscreen_consultantrelativelayout);
		mConsultanttextview = (TextView) findViewById(R.id.activity_taskscreen_consultanttextview);
		mCustomertextview = (EditText) findViewById(R.id.activity_taskscreen_customertextview);
		mCommitbutton = (Button) findViewById(R.id.activity_taskscreen_commitbutton);
		// The labels and the local id/name fields read the same AppModel values, so committing
		// without any change writes those values back unchanged.
		mConsultanttextview.setText(AppModel.getInstance().mConsultantName);
		mCustomertextview.setText(AppModel.getInstance().mCustomerName);
		mLovercartextview.setText(AppModel.getInstance().mTaskLovercarName);
		mTaskLovercarId = AppModel.getInstance().mTaskLovercarId;
		mTaskLovercarName = AppModel.getInstance().mTaskLovercarName;
		mConsultantId = AppModel.getInstance().mConsultantId;// 顾问id
		mConsultantName = AppModel.getInstance().mConsultantName;// 顾问名字
	}

	@Override
	protected void initListener() {
		// 重置
		navigationBar.rightBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Reset writes AppModel straight away, so the cleared filter stays even if the
				// screen is left without committing.
				mConsultantId = "";// 顾问id
				mConsultantName = "全部";// 顾问名字
				mCustomerName = "";
				mTaskLovercarId = "";
				mTaskLovercarName = "";
				AppModel.getInstance().mConsultantId = "";// 顾问id
				AppModel.getInstance().mConsultantName = "全部";
				AppModel.getInstance().mCustomerName = "";
				AppModel.getInstance().mTaskLovercarId = "";
				AppModel.getInstance().mTaskLovercarName = "";
				mLovercartextview.setText("");
				mCustomertextview.setText("");
				mConsultanttextview.setText("全部");;
				// Rebuilds the tags; getSaleData reads the consultant id just cleared, so "全部" comes
				// back selected.
				getSaleData();
			}
		});
		// 选择顾问
		mConsultantrelativelayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The chosen consultant comes back through onActivityResult under this request
				// code.
				startActivityForResult(new Intent(getActivity(), TaskFollowconsultantActivity.class),
						TaskFollowconsultantActivity.REQUEST_CODE);
			}
		});

		// 选择车型
		mLovercarrelativelayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(), TaskCarTypeActivity.class);
				i.putExtra("title", "车辆品牌");
				startActivityForResult(i, TaskCarTypeActivity.REQUEST_CODE);

			}
		});
		// 提交
		mCommitbutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The customer name is read from the EditText at commit time; the mCustomerName
				// field is not used here.
				AppModel.getInstance().mCustomerName = mCustomertextview
						.getText().toString();
				AppModel.getInstance().mTaskLovercarId = mTaskLovercarId;
				AppModel.getInstance().mTaskLovercarName = mTaskLovercarName;
				AppModel.getInstance().mConsultantId = mConsultantId;// 顾问id
				AppModel.getInstance().mConsultantName = mConsultantName;// 顾问名字
				AppModel.getInstance().isAddCustomer = true;
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void initData() {
		getSaleData();

	}

	// 刷新界面
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A car result only updates the label and fields; a consultant result also rebuilds the
		// chips so their selection matches the returned id.
		if (requestCode == TaskCarTypeActivity.REQUEST_CODE
				&& resultCode == TaskCarTypeActivity.RESULT_CODE) {
			mTaskLovercarId = data.getStringExtra("carId");
			mTaskLovercarName = data.getStringExtra("carname");
			mLovercartextview.setText(mTaskLovercarName);
		} else if (requestCode == TaskFollowconsultantActivity.REQUEST_CODE
				&& resultCode == TaskFollowconsultantActivity.RESULT_CODE) {
			mConsultantId = data.getStringExtra("managerId");
			mConsultantName = data.getStringExtra("manager");
			mConsultanttextview.setText(mConsultantName);
			getSaleData();
		}
	}

	/**
	 * Rebuilds listdata as "全部", then the logged-in user, then each manager, marking each one
	 * selected when its id is in mConsultantId.
	 */
	private void getSaleData() {
		listdata.clear();

		CustomerAdviseData all = new CustomerAdviseData();
		all.id = "";
		all.name = "全部";
		// "全部" starts selected only when no consultant filter is currently chosen.
		if (isEmpty(mConsultantId)) {
			all.isSelect = true;
		} else {
			all.isSelect = false;
		}
		listdata.add(all);

		// 自动登录
		if (AppModel.getInstance().isAutoLogin) {
			CustomerAdviseData sale = new CustomerAdviseData();
			sale.id = AppModel.getInstance().autologinResponse.user.Id;
			sale.name = AppModel.getInstance().autologinResponse.user.Name;
			if (isSaleId(AppModel.getInstance().autologinResponse.user.Id)) {
				sale.isSelect = true;
			} else {
				sale.isSelect = false;
			}
			listdata.add(sale);
			for (int i = 0; i < AppModel.getInstance().autologinResponse.managers
					.size(); i++) {
				CustomerAdviseData manager = new CustomerAdviseData();
				manager.id = AppModel.getInstance().autologinResponse.managers
						.get(i).UserId;
				manager.name = AppModel.getInstance().autologinResponse.managers
						.get(i).UserName;
				if (isSaleId(AppModel.getInstance().autologinResponse.managers
						.get(i).UserId)) {
					manager.isSelect = true;
				} else {
					manager.isSelect = false;
				}

				listdata.add(manager);
			}
		} else {
			CustomerAdviseData sale = new CustomerAdviseData();
			sale.id = AppModel.getInstance().loginResponse.user.Id;
			sale.name = AppModel.getInstance().loginResponse.user.Name;
			if (isSaleId(AppModel.getInstance().loginResponse.user.Id)) {
				sale.isSelect = true;
			} else {
				sale.isSelect = false;
			}
			listdata.add(sale);
			for (int i = 0; i < AppModel.getInstance().loginResponse.managers
					.size(); i++) {
				CustomerAdviseData manager = new CustomerAdviseData();
				manager.id = AppModel.getInstance().loginResponse.managers
						.get(i).UserId;
				manager.name = AppModel.getInstance().loginResponse.managers
						.get(i).UserName;
				if (isSaleId(AppModel.getInstance().loginResponse.managers
						.get(i).UserId)) {
					manager.isSelect = true;
				} else {
					manager.isSelect = false;
				}
				listdata.add(manager);
			}
		}
		setSaleTag(listdata);
	}

	/**
	 * With commas, the id must equal one whole part: for "12,34", "34" matches but "3" does not.
	 * Without commas it needs exact equality.
	 */
	private boolean isSaleId(String id) {
		if (mConsultantId.contains(",")) {
			String[] saleIds = mConsultantId.split(",");
			for (int i = 0; i < saleIds.length; i++) {
				if (id.equals(saleIds[i])) {
					return true;
				}
			}

		} else {
			if (mConsultantId.equals(id)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Flows chips into horizontal rows that share a width budget of screen width minus 20dp, and
	 * opens a new row whenever the next chip does not fit.
	 */
	private void setSaleTag(ArrayList<CustomerAdviseData> list) {
		// getSaleData always adds "全部", so this only guards against a directly passed empty list,
		// which leaves the old chips in place.
		if (list.size() <= 0)
			return;

		// Clearing first keeps repeated calls from stacking copies of the chips.
		mSaleTag.removeAllViews();
		int currentLineWidth = (int) SCREEN_WIDTH - dip2px(20);
		LayoutInflater mInflater = getLayoutInflater();
		Paint paint = new Paint();

		// This sample chip is never added; it only supplies the padding and text size used to
		// measure each name.
		TextView mItemView = (TextView) mInflater.inflate(
				R.layout.item_smscartype_tag, null);
		int borderPadding = mItemView.getCompoundPaddingLeft()
				+ mItemView.getCompoundPaddingRight();
		LinearLayout.LayoutParams itemMag = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		itemMag.setMargins(0, 0, itemMargins, 0);
		paint.setTextSize(mItemView.getTextSize());
		// The first row has no top margin; each later row uses lineMag, whose top margin spaces it
		// from the row above.
		LinearLayout mLineView = new LinearLayout(this);
		LinearLayout.LayoutParams mLineMag = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		mLineView.setLayoutParams(mLineMag);
		mLineView.setOrientation(LinearLayout.HORIZONTAL);
		mSaleTag.addView(mLineView);

		LinearLayout.LayoutParams lineMag = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lineMag.setMargins(0, lineMargins, 0, 0);
		for (int i = 0; i < list.size(); i++) {
			String textCtn = list.get(i).name;
			// A chip's width is its measured text plus the sample chip's left and right compound
			// padding.
			float textWidth = paint.measureText(textCtn) + borderPadding;

			if (currentLineWidth > textWidth) {
				addCartypeItemView(mInflater, mLineView, itemMag, textCtn, i);

			} else {
				// Removes the right margin from the row being closed before a new row starts.
				resetTextViewMarginsRight(mLineView);
				mLineView = new LinearLayout(this);
				mLineView.setLayoutParams(lineMag);
				mLineView.setOrientation(LinearLayout.HORIZONTAL);
				addCartypeItemView(mInflater, mLineView, itemMag, textCtn, i);
				mSaleTag.addView(mLineView);
				// The budget is reset before the subtraction below, so the chip just placed on the
				// new row is counted.
				currentLineWidth = (int) SCREEN_WIDTH - dip2px(20);

			}
			// Rounds and subtracts the chip plus its margin: a budget of 1060 and a width of 200
			// give (int)860.5 = 860, minus 15 = 845.
			currentLineWidth = (int) (currentLineWidth - (float) textWidth + 0.5f)
					- itemMargins;

		}
		resetTextViewMarginsRight(mLineView);
	}

	/**
	 * Gives the row's last chip fresh WRAP_CONTENT params with no margins, so the row ends without
	 * the itemMargins gap; the null check covers an empty row.
	 */
	private void resetTextViewMarginsRight(ViewGroup lineView) {
		TextView textView = (TextView) lineView.getChildAt(lineView
				.getChildCount() - 1);
		if (textView != null) {
			LinearLayout.LayoutParams textLp = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			textView.setLayoutParams(textLp);
		}
	}

	private void addCartypeItemView(LayoutInflater mInflater,
			ViewGroup mLineView, ViewGroup.LayoutParams itemMag, String textCtn,
			final int position) {

		TextView mItemView = (TextView) mInflater.inflate(
				R.layout.item_smscartype_tag, null);
		final CustomerAdviseData data = listdata.get(position);
		// Selected chips get white text and the selected background; the others get grey text and
		// the unselected background.
		if (data.isSelect) {
			mItemView.setTextColor(Color.parseColor("#ffffff"));
			mItemView
					.setBackgroundResource(R.drawable.view_smstagyesselect_back);
		} else {
			mItemView.setTextColor(Color.parseColor("#999999"));
			mItemView
					.setBackgroundResource(R.drawable.view_smstagnoselect_back);
		}
		mItemView.setText(textCtn);

		mItemView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Choosing "全部" selects it, replaces every other entry with an unselected copy and
				// clears the consultant filter.
				if (position == 0) {
					data.isSelect = true;
					uploadData(listdata);
					mConsultantId = "";
					mConsultantName = "全部";
				} else {
					// Deselecting the last selected consultant puts a selected "全部" back at index
					// 0; otherwise the id string is rebuilt from the entries still selected.
					if (data.isSelect) {
						data.isSelect = false;
						if (isAllSelect()) {
							CustomerAdviseData allData = new CustomerAdviseData();
							allData.isSelect = true;
							allData.name = "全部";
							allData.id = "";
							listdata.set(0, allData);
							mConsultantId = "";
							mConsultantName = "全部";
						} else {
							mConsultantId = getSelectSaleId();
						}
					} else {
						// Selecting a consultant puts an unselected "全部" at index 0, so
						// getSelectSaleId joins only consultant ids.
						data.isSelect = true;
						CustomerAdviseData allData = new CustomerAdviseData();
						allData.isSelect = false;
						allData.name = "全部";
						allData.id = "";
						listdata.set(0, allData);
						mConsultantId = getSelectSaleId();
					}
				}
				// The chips are rebuilt from listdata so their colours match the changed
				// selection.
				setSaleTag(listdata);
			}

		});
		mLineView.addView(mItemView, itemMag);
	}

	/**
	 * Joins the selected ids in list order and sets the display name: one pick keeps its name,
	 * more give "多个顾问". For ids "7" and "9" the result is "7,9". With none selected it returns ""
	 * and leaves mConsultantName as it was.
	 */
	private String getSelectSaleId() {
		String saleId = "";
		for (int i = 0; i < listdata.size(); i++) {
			if (listdata.get(i).isSelect) {
				if (isEmpty(saleId)) {
					mSaleName = listdata.get(i).name;
					saleId = listdata.get(i).id;
					mConsultantName = mSaleName;
				} else {
					saleId = saleId + "," + listdata.get(i).id;
					mConsultantName = "多个顾问";
				}
			}
		}
		return saleId;
	}

	/**
	 * True when no entry after "全部" is selected.
	 */
	private boolean isAllSelect() {
		for (int i = 1; i < listdata.size(); i++) {
			if (listdata.get(i).isSelect) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Replaces each entry after index 0 with a new unselected copy that keeps its id and name;
	 * index 0 is left as is.
	 */
	private void uploadData(ArrayList<CustomerAdviseData> list) {
		for (int i = 1; i < list.size(); i++) {
			CustomerAdviseData item = new CustomerAdviseData();
			item.id = list.get(i).id;
			item.isSelect = false;
			item.name = list.get(i).name;
			list.set(i, item);
		}
	}
}
