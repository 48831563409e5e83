/*
 * Lets the user pick customer tags. Picks are made on a working copy, AppModel.mTagItemDatatag,
 * which initComp seeds from the committed list mTagItemData, and the tag definitions come from the
 * active login response. Pressing save copies the working copy back into mTagItemData. When the
 * screen is not opened from customer detail, save then returns RESULT_CODE and finishes at once.
 * When opened from detail, save first sends a customer update with the space-joined tags, and the
 * screen finishes only after a successful reply refreshes mCustomerListItemData. onDestroy always
 * clears the working copy, and the static mAdapter lets tag item components redraw after each tap.
 */
package com.dorlerex.chexunshi.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.pelsanex.core.net.IBasicAsyncTask;
import cn.pelsanex.core.ui.comp.ListViewComponent;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.customer.adapter.CustomerTagAddAdapter;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.service.request.CustomerUpdateRequest;
import com.dorlerex.service.response.CustomerUpdateResponse;
import com.dorlerex.service.service.CustomerUpdateService;

/**
 * 客户模块客户标签界面
 * 
 */
public class CustomerTagAddActivity extends NActivity {
	public static int REQUEST_CODE = 130;
	/**
	 * Passed to setResult on every successful save, both on the local-only path and after the
	 * server update.
	 */
	public static int RESULT_CODE = 130;

	private Intent intent;

	private ListViewComponent mListComp;
	/**
	 * Static so that CustomerTagItemComponent can call notifyDataSetChanged after it edits the
	 * shared working list; it holds the adapter of the most recently initialised screen.
	 */
	public static CustomerTagAddAdapter mAdapter;

	private boolean isDetail = false;// 是否从客户详情进入, true 时保存后直接更新客户

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customertagadd);

		//设置标题信息
		navigationBar.setTitle("客户标签");
		navigationBar.rightBtn.setText("保存");
		navigationBar.displayRightButton();
	}

	/**
	 * 视图初始化
	 */
	@Override
	protected void initComp() {

		intent = getIntent();
		// When the extra is absent it defaults to false, and save stays local with no network
		// call.
		isDetail = intent.getBooleanExtra("isDetail", false);

		// The working copy is rebuilt from the committed list, so edits made here are discarded if
		// the user leaves without saving; for example, mTagItemData [A,B] gives a working copy of
		// [A,B].
		AppModel.getInstance().mTagItemDatatag.clear();
		for (int i = 0; i < AppModel.getInstance().mTagItemData.size(); i++) {
			AppModel.getInstance().mTagItemDatatag
					.add(AppModel.getInstance().mTagItemData.get(i));

		}
		mListComp = new ListViewComponent(getActivity(),
				findViewById(R.id.activity_customertagadd_relativelayout));

		// The tag definitions come from autologinResponse when isAutoLogin is set, and from
		// loginResponse otherwise.
		if (AppModel.getInstance().isAutoLogin) {
			mAdapter = new CustomerTagAddAdapter(getActivity(),
					AppModel.getInstance().autologinResponse.base.customerTag);
		} else {
			mAdapter = new CustomerTagAddAdapter(getActivity(),
					AppModel.getInstance().loginResponse.base.customerTag);
		}
		mListComp.listview.setDivider(null);
		mListComp.setAdapter(mAdapter);
		// The footer is removed and nextPage does nothing because all tags arrive in one list.
		mListComp.removeFooterView();
	}

	/**
	 * 退出时清理标签缓存
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		AppModel.getInstance().mTagItemDatatag.clear();
		// The committed list survives if save was pressed (isAddTag) or the screen came from
		// detail; otherwise it is emptied, so leaving a non-detail visit without saving clears the
		// previously chosen tags.
		if(!AppModel.getInstance().isAddTag&&!isDetail){
			AppModel.getInstance().mTagItemData.clear();
		}
		
		// Reset so that the next visit starts as unsaved.
		AppModel.getInstance().isAddTag = false;
	}
	@Override
	protected void initListener() {
		mListComp.setListener(new ListViewComponent.IListViewComponent() {
			@Override
			public void onRefersh() {
				// Refresh only ends the pull indicator; there is nothing to reload.
				mListComp.onComplete();
			}

			@Override
			public void nextPage() {

			}
		});
		navigationBar.rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Set before either branch so that onDestroy keeps mTagItemData even if the server
				// update later fails.
				AppModel.getInstance().isAddTag = true;

				// Both branches commit the working copy; the non-detail path finishes immediately
				// and leaves the caller to read mTagItemData.
				if (!isDetail) {
					AppModel.getInstance().mTagItemData.clear();
					for (int i = 0; i < AppModel.getInstance().mTagItemDatatag
							.size(); i++) {
						AppModel.getInstance().mTagItemData
								.add(AppModel.getInstance().mTagItemDatatag
										.get(i));

					}
					// 保存标签.
					setResult(RESULT_CODE);
					finish();

				} else {
					AppModel.getInstance().mTagItemData.clear();
					for (int i = 0; i < AppModel.getInstance().mTagItemDatatag
							.size(); i++) {
						AppModel.getInstance().mTagItemData
								.add(AppModel.getInstance().mTagItemDatatag
										.get(i));

					}
					asyncCustomerUpDate();
				}

			}
		});
	}
	
	@Override
	protected void initData() {

	}

	/**
	 * 更新客户标签
	 */
	private void asyncCustomerUpDate() {

		// Tags are joined with single spaces, so [A,B,C] becomes "A B C" and an empty list sends
		// "".
		String tagstr = "";
		for (int i = 0; i < AppModel.getInstance().mTagItemData.size(); i++) {
			if (isEmpty(tagstr)) {
				tagstr = AppModel.getInstance().mTagItemData.get(i);
			} else {
				tagstr = tagstr + " "
						+ AppModel.getInstance().mTagItemData.get(i);
			}
		}

		displayProgressBar();
		// Every non-tag field is resent unchanged from mCustomerListItemData, so only the tag
		// string differs from the stored customer.
		CustomerUpdateRequest request = new CustomerUpdateRequest();
		request.token = AppModel.getInstance().token;
		request.id = AppModel.getInstance().mCustomerListItemData.Id;
		request.name = AppModel.getInstance().mCustomerListItemData.Name;
		request.mobile = AppModel.getInstance().mCustomerListItemData.Mobile;
		request.gender = AppModel.getInstance().mCustomerListItemData.Gender;
		request.type = AppModel.getInstance().mCustomerListItemData.CustomerType;
		request.customerSource = AppModel.getInstance().mCustomerListItemData.CustomerSource;
		request.infoSource = AppModel.getInstance().mCustomerListItemData.InfoSource;
		request.level = AppModel.getInstance().mCustomerListItemData.Level;
		request.tag = tagstr;
		request.modelId = AppModel.getInstance().mCustomerListItemData.ModelId;
		request.budget = AppModel.getInstance().mCustomerListItemData.Budget;
		request.unitName = AppModel.getInstance().mCustomerListItemData.UnitName;
		request.remark = AppModel.getInstance().mCustomerListItemData.Remark;

		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object response) {
				hiddenProgressBar();
				// On a null response the progress bar is hidden and the screen stays open with no
				// message.
				if (response == null) {
					return;
				}

				CustomerUpdateResponse data = (CustomerUpdateResponse) response;
				// The codes -1, 1012 and 1011 show the server's errMsg and keep the screen open;
				// any other code, including an empty one, is handled as success.
				if (!isEmpty(data.errCode) && data.errCode.equals("-1")) {
					toast(data.errMsg);
					return;
				}

				if (!isEmpty(data.errCode) && data.errCode.equals("1012")) {
					toast(data.errMsg);
					return;
				}
				if (!isEmpty(data.errCode) && data.errCode.equals("1011")) {
					toast(data.errMsg);
					return;
				}
				// Copies the customer returned by the server into the shared customer object, so
				// screens that read mCustomerListItemData show the updated values.
				AppModel.getInstance().mCustomerListItemData.ModelName = data.ModelName;
				AppModel.getInstance().mCustomerListItemData.Budget = data.Budget;
				AppModel.getInstance().mCustomerListItemData.CompanyId = data.CompanyId;
				AppModel.getInstance().mCustomerListItemData.CreatedAt = data.CreatedAt;
				AppModel.getInstance().mCustomerListItemData.CustomerSource = data.CustomerSource;
				AppModel.getInstance().mCustomerListItemData.CustomerType = data.CustomerType;
				AppModel.getInstance().mCustomerListItemData.FullHead = data.FullHead;
				AppModel.getInstance().mCustomerListItemData.Gender = data.Gender;
				AppModel.getInstance().mCustomerListItemData.Id = data.Id;
				AppModel.getInstance().mCustomerListItemData.InfoSource = data.InfoSource;
				AppModel.getInstance().mCustomerListItemData.LastFollowAt = data.LastFollowAt;
				AppModel.getInstance().mCustomerListItemData.Level = data.Level;
				AppModel.getInstance().mCustomerListItemData.Mobile = data.Mobile;
				AppModel.getInstance().mCustomerListItemData.ModelId = data.ModelId;
				AppModel.getInstance().mCustomerListItemData.Name = data.Name;
				AppModel.getInstance().mCustomerListItemData.Remark = data.Remark;
				AppModel.getInstance().mCustomerListItemData.SaleId = data.SaleId;
				AppModel.getInstance().mCustomerListItemData.SaleName = data.SaleName;
				AppModel.getInstance().mCustomerListItemData.Status = data.Status;
				AppModel.getInstance().mCustomerListItemData.UnitName = data.UnitName;
				AppModel.getInstance().mCustomerListItemData.UpdateAt = data.UpdateAt;

				// 保存标签
				setResult(RESULT_CODE);
				// On the detail path the screen finishes only here, after a successful reply.
				finish();

			}
		}, request, new CustomerUpdateService());
	}

}
