/*
 * Marks a customer as lost. The user picks a fail reason in DefeatTypeComponent, optionally picks
 * a competing car model in CarTypeActivity, and enters a remark, typed or dictated. Submitting
 * sends CustomerFollowFailService. The reason list comes from the auto-login or normal login
 * response, chosen by AppModel's isAutoLogin flag. The car-model row is shown only for reason
 * value "1" or the label "已购竞品". On success, the response fields are copied into the shared
 * AppModel customer item, the follow flag is set and the screen closes.
 */
package com.dorlerex.chexunshi.customer.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelsanex.core.net.IBasicAsyncTask;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.customer.followcomp.DefeatTypeComponent;
import com.dorlerex.chexunshi.customer.selecttype.CustomerDefeatReasonActivity;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.chexunshi.uitls.CustomerTagItemData;
import com.dorlerex.chexunshi.uitls.VoiceCompleteListener;
import com.dorlerex.service.request.CustomerFollowFailRequest;
import com.dorlerex.service.response.CustomerFollowFailResponse;
import com.dorlerex.service.response.CustomerListResponse;
import com.dorlerex.service.service.CustomerFollowFailService;

import java.util.ArrayList;

/**
 * 客户-客户详情-战败界面
 */
public class CustomerDefeatActivity extends NActivity implements View.OnClickListener, VoiceCompleteListener {
	private RelativeLayout mDefeatreasonrelativelayout, mDefeatcartyperelativelayout;
	private TextView mDefeatreasontextview, mDefeatcartypetextview;
	private EditText mRemarkscontentedittext;
	private ImageView mRemarksvoiceimageview;
	private Button mCommitbutton;
	private View mDefeatcartypeview;
	/**
	 * The customer being marked lost, read from AppModel; it supplies the title and the request's
	 * customerId.
	 */
	private CustomerListResponse.Data data;

	/**
	 * DataValue of the selected reason; getTypeData compares against it to mark the selected tag.
	 */
	private String reasonType;// 类型
	/**
	 * Set only from a CarTypeActivity result; if no model was picked, it is sent unset.
	 */
	private String vehicleModel;// 车型ID

	private DefeatTypeComponent defeatTypeComponent;

	// --------------------听写------------------------
	private String mVoiceContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customerdefeat);
	}

	/**
	 * Assigns the views and component that initListener and initData use, so it must run before
	 * them.
	 */
	@Override
	protected void initComp() {
		mDefeatreasonrelativelayout = (RelativeLayout) findViewById(R.id.activity_customerdefeat_defeatreasonrelativelayout);
		mDefeatreasontextview = (TextView) findViewById(R.id.activity_customerdefeat_defeatreasontextview);
		mDefeatcartypeview = (View) findViewById(R.id.activity_customerdefeat_defeatcartypeview);
		mDefeatcartyperelativelayout = (RelativeLayout) findViewById(R.id.activity_customerdefeat_defeatcartyperelativelayout);
		mDefeatcartypetextview = (TextView) findViewById(R.id.activity_customerdefeat_defeatcartypetextview);
		mRemarksvoiceimageview = (ImageView) findViewById(R.id.activity_customerdefeat_remarksvoiceimageview);
		mRemarkscontentedittext = (EditText) findViewById(R.id.activity_customerdefeat_remarkscontentedittext);
		mCommitbutton = (Button) findViewById(R.id.activity_customerdefeat_commitbutton);
		// The component renders the reason tags inside the given layout and reports picks through
		// its listener.
		defeatTypeComponent = new DefeatTypeComponent(getActivity(),
				findViewById(R.id.activity_customerdefeat_defeatreasonlayout));
	}

	@Override
	protected void initListener() {
		mDefeatcartyperelativelayout.setOnClickListener(this);
		mRemarksvoiceimageview.setOnClickListener(this);
		mCommitbutton.setOnClickListener(this);

		defeatTypeComponent.setListener(new DefeatTypeComponent.DefeatTypeComponentListener() {

			@Override
			public void DefeatTypeComponentListener(String TagName, String TagAllName) {
				reasonType = TagName;
				// Same visibility rule as in initData and onActivityResult: value "1" or the
				// competitor-purchased label shows the car-model row and its divider.
				if (reasonType.equals("1") || TagAllName.equals("已购竞品")) {
					mDefeatcartyperelativelayout.setVisibility(View.VISIBLE);
					mDefeatcartypeview.setVisibility(View.VISIBLE);
				} else {
					mDefeatcartyperelativelayout.setVisibility(View.GONE);
					mDefeatcartypeview.setVisibility(View.GONE);
				}
				mDefeatreasontextview.setText(TagAllName);
				getTypeData();
			}
		});
	}

	@Override
	protected void initData() {
		// A null customer gives the plain title; otherwise the title is truncated to 10
		// characters, e.g. a 12-character name shows its first 10.
		data = AppModel.getInstance().mCustomerListItemData;
		if (data != null) {
			if (data.Name.length() > 10) {
				navigationBar.setTitle("战败" + "(" + data.Name.substring(0, 10) + ")");
			} else {
				navigationBar.setTitle("战败" + "(" + data.Name + ")");
			}
		} else {
			navigationBar.setTitle("战败");
		}

		if (AppModel.getInstance().isAutoLogin) {
			if (AppModel.getInstance().autologinResponse != null) {
				// Defaults to the first fail reason; an empty failReason list throws on get(0).
				mDefeatreasontextview
						.setText(AppModel.getInstance().autologinResponse.base.failReason.get(0).DataDisplay);
				reasonType = AppModel.getInstance().autologinResponse.base.failReason.get(0).DataValue;
				if (reasonType.equals("1")
						|| mDefeatreasontextview.getText().toString().equals("已购竞品")) {
					mDefeatcartyperelativelayout.setVisibility(View.VISIBLE);
					mDefeatcartypeview.setVisibility(View.VISIBLE);
				} else {
					mDefeatcartyperelativelayout.setVisibility(View.GONE);
					mDefeatcartypeview.setVisibility(View.GONE);
				}
			}
		} else {
			if (AppModel.getInstance().loginResponse != null) {
				// In this branch only the text and value are set; the car-model row keeps its
				// layout visibility.
				mDefeatreasontextview
						.setText(AppModel.getInstance().loginResponse.base.failReason.get(0).DataDisplay);
				reasonType = AppModel.getInstance().loginResponse.base.failReason.get(0).DataValue;
			}
		}
		// Needs the matching login response to be non-null, since getTypeData dereferences it
		// without a check.
		getTypeData();
	}

	/**
	 * 用战败原因列表填充选择组件，并选中当前原因
	 */
	private void getTypeData() {
		// This local list hides the customer field of the same name inside this method.
		ArrayList<CustomerTagItemData> data = new ArrayList<CustomerTagItemData>();
		if (AppModel.getInstance().isAutoLogin) {

			for (int i = 0; i < AppModel.getInstance().autologinResponse.base.failReason.size(); i++) {
				CustomerTagItemData tag = new CustomerTagItemData();
				tag.DataValue = AppModel.getInstance().autologinResponse.base.failReason.get(i).DataValue;
				tag.tagName = AppModel.getInstance().autologinResponse.base.failReason.get(i).DataDisplay;
				tag.tagAllName = AppModel.getInstance().autologinResponse.base.failReason.get(i).DataDisplay;

				// Requires reasonType to be non-null; every entry whose value equals it is marked
				// selected.
				if (reasonType.equals(AppModel.getInstance().autologinResponse.base.failReason.get(i).DataValue)) {
					tag.isSelect = true;
				}
				data.add(tag);
			}
			defeatTypeComponent.setData(data);
		} else {
			for (int i = 0; i < AppModel.getInstance().loginResponse.base.failReason.size(); i++) {
				CustomerTagItemData tag = new CustomerTagItemData();
				tag.DataValue = AppModel.getInstance().loginResponse.base.failReason.get(i).DataValue;
				tag.tagName = AppModel.getInstance().loginResponse.base.failReason.get(i).DataDisplay;
				tag.tagAllName = AppModel.getInstance().loginResponse.base.failReason.get(i).DataDisplay;

				if (reasonType.equals(AppModel.getInstance().loginResponse.base.failReason.get(i).DataValue)) {
					tag.isSelect = true;
				}
				data.add(tag);
			}
			// Hands the rebuilt list to the component on each call, replacing its previous tags.
			defeatTypeComponent.setData(data);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_customerdefeat_commitbutton:
			asyncFollowFail();
			break;
		case R.id.activity_customerdefeat_defeatreasonrelativelayout:
			Intent intent1 = new Intent(getActivity(), CustomerDefeatReasonActivity.class);
			startActivityForResult(intent1, CustomerDefeatReasonActivity.REQUEST_CODE);
			break;
		case R.id.activity_customerdefeat_defeatcartyperelativelayout:
			Intent intent = new Intent(getActivity(), CarTypeActivity.class);
			intent.putExtra("title", "战败车型");
			startActivityForResult(intent, CarTypeActivity.REQUEST_CODE);
			break;
		case R.id.activity_customerdefeat_remarksvoiceimageview:

			// Snapshot of the remark before dictation starts; dictated text arrives later through
			// onVoiceComplete.
			mVoiceContent = mRemarkscontentedittext.getText().toString();
			voice(getActivity(), mRemarkscontentedittext);
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hides the keyboard when the screen leaves the foreground.
		closeSoftInput();
	}

	private void asyncFollowFail() {
		// A remark is required; nothing is sent while it is empty.
		if (isEmpty(mRemarkscontentedittext)) {
			toast(getResources().getString(R.string.defeatremark_noempty));
			return;
		}
		displayProgressBar();
		CustomerFollowFailRequest request = new CustomerFollowFailRequest();
		// Requires the customer item to be non-null, since data.Id is read directly.
		request.customerId = data.Id;
		request.token = AppModel.getInstance().token;
		request.reasonType = reasonType;
		request.vehicleModel = vehicleModel;
		request.remark = mRemarkscontentedittext.getText().toString();
		async(new IBasicAsyncTask() {

			@Override
			public void callback(Object ret) {
				hiddenProgressBar();
				// A null result is treated as failure after the progress bar is hidden.
				if (ret == null)
					return;
				CustomerFollowFailResponse response = (CustomerFollowFailResponse) ret;
				// Error codes -1, 1012 and 1011 only show errMsg and keep the screen open; any
				// other code, including an empty one, counts as success.
				if (!isEmpty(response.errCode) && response.errCode.equals("-1")) {
					toast(response.errMsg);
				} else if (!isEmpty(response.errCode) && response.errCode.equals("1012")) {
					toast(response.errMsg);
				} else if (!isEmpty(response.errCode) && response.errCode.equals("1011")) {
					toast(response.errMsg);
				} else {
					// Updates the shared customer item in place, so screens reading AppModel see
					// the lost customer's new fields.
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
					// Leaves the screen only after a successful submit.
					finish();
				}
			}
		}, request, new CustomerFollowFailService());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Stores the picked model id for the request and shows its label; this data parameter
		// hides the customer field.
		if (requestCode == CarTypeActivity.REQUEST_CODE && resultCode == CarTypeActivity.RESULT_CODE) {
			vehicleModel = data.getStringExtra("customerLovecarId");
			String CartypeString = data.getStringExtra("customerLovecar");
			mDefeatcartypetextview.setText(CartypeString);
		}
		if (requestCode == CustomerDefeatReasonActivity.REQUEST_CODE
				&& resultCode == CustomerDefeatReasonActivity.RESULT_CODE) {
			// A reason picked on the separate reason screen applies the same car-model row rule as
			// the component listener.
			reasonType = data.getStringExtra("failReasonId");
			String reason = data.getStringExtra("failReason");

			if (reasonType.equals("1") || reason.equals("已购竞品")) {
				mDefeatcartyperelativelayout.setVisibility(View.VISIBLE);
				mDefeatcartypeview.setVisibility(View.VISIBLE);
			} else {
				mDefeatcartyperelativelayout.setVisibility(View.GONE);
				mDefeatcartypeview.setVisibility(View.GONE);
			}
			mDefeatreasontextview.setText(reason);
		}
	}

	@Override
	public void onVoiceComplete(String tag, String content) {
		// Inserts dictated text at the cursor when it lies inside the text, otherwise appends it.
		// E.g. in "abc", cursor 1 inserts after "a", while cursor 3 equals the length and appends.
		// The tag argument is not used.
		int curPos = mRemarkscontentedittext.getSelectionStart();
		Editable edit_text = mRemarkscontentedittext.getEditableText();
		if (curPos >= 0 && curPos < edit_text.length()) {
			edit_text.insert(curPos, content);
		} else {
			edit_text.append(content);
		}
	}
}
