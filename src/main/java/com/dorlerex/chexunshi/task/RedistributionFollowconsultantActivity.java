/*
 * Screen that picks another follow-up consultant for the current customer and returns the choice
 * to the caller. It first shows AppModel's shared manager list. A pull-to-refresh requests the
 * manager list from the server and, on success, replaces the shown list with a copy that leaves
 * out the customer's current sales owner. The showingListData flag records which list the adapter
 * holds, so a tap reads the name and id from the list on screen and then finishes with
 * RESULT_CODE.
 */
package com.dorlerex.chexunshi.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.pelsanex.core.net.IBasicAsyncTask;
import cn.pelsanex.core.ui.comp.ListViewComponent;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.loginapply.LoginActivity;
import com.dorlerex.chexunshi.loginapply.MainActivity;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.chexunshi.model.Managers;
import com.dorlerex.service.request.UserManagerListRequest;
import com.dorlerex.service.response.UserManagerListResponse;
import com.dorlerex.service.service.UserManagerListService;

import java.util.ArrayList;

public class RedistributionFollowconsultantActivity extends NActivity {
	/**
	 * Both codes are 19: the caller starts this screen with REQUEST_CODE and checks RESULT_CODE
	 * when it returns.
	 */
	public static int REQUEST_CODE = 19;
	public static int RESULT_CODE = 19;
	private ListViewComponent listComp;
	public ArrayList<Managers> listData = new ArrayList<Managers>();
	private RedistributionFollowconsultantAdapter mAdapter;
	private boolean showingListData = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_followconsultant);
		navigationBar.setTitle("跟进顾问");
	}

	@Override
	protected void initComp() {
		listComp = new ListViewComponent(getActivity(),
				findViewById(R.id.activity_followconsultant_relativelayout));

		mAdapter = new RedistributionFollowconsultantAdapter(getActivity(),
				AppModel.getInstance().listData);

		listComp.setAdapter(mAdapter);
		// The list has no paging, so the load-more footer is removed at once and nextPage does
		// nothing.
		listComp.removeFooterView();
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initListener() {
		listComp.setListener(new ListViewComponent.IListViewComponent() {

			@Override
			public void onRefersh() {
				asyncManagerList(true);
			}

			@Override
			public void nextPage() {

			}
		});
		
		listComp.listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//设置result
				Intent intent = new Intent();
				// The result is read at the tapped position from the list the adapter currently shows:
				// AppModel's list until a refresh, then listData.
				if (showingListData) {
					intent.putExtra("manager", listData.get(position).UserName);
					intent.putExtra("managerId", listData.get(position).UserId);
				} else {
					intent.putExtra("manager",AppModel.getInstance().listData.get(position).UserName);
					intent.putExtra("managerId", AppModel.getInstance().listData.get(position).UserId);
				}
				setResult(RESULT_CODE, intent);
				finish();
			}
		});
		
	}

	private void asyncManagerList(final boolean isClear) {
		UserManagerListRequest request = new UserManagerListRequest();
		request.token = AppModel.getInstance().token;
		request.id = AppModel.getInstance().userId;
		async(new IBasicAsyncTask() {

			@Override
			public void callback(Object result) {
				// Ends the refresh spinner before any checks, so it also stops on a null result or
				// an error.
				listComp.onComplete();
				if (!isClear) {
					listComp.removeFooterView();
				}

				if (result == null) {
					return;
				}

				final UserManagerListResponse response = (UserManagerListResponse) result;

				// Error code -100 ends the main screen and opens the login screen; -1 only shows
				// the server message. Any other code, or none, falls through to setdata.
				if (!isEmpty(response.errCode) && response.errCode.equals("-100")) {// 认证失败，重新登录
					MainActivity.mainact.finish();
					pushActivity(com.dorlerex.chexunshi.loginapply.LoginActivity.class,true);
					return;
				}

				if (!isEmpty(response.errCode) && response.errCode.equals("-1")) {
					toast(response.errMsg);
					return;
				}
				
				setdata(response);
			}
		}, request, new UserManagerListService());
	}

	private void setdata(UserManagerListResponse response) {
		// Clearing first makes a repeated refresh replace the rows rather than append them. Rows
		// whose UserId equals the customer's SaleId are skipped, so users A, B, C with SaleId B
		// leave A and C.
		listData.clear();
		for (int i = 0; i < response.data.size(); i++) {
			if(!AppModel.getInstance().mCustomerListItemData.SaleId.equals(response.data.get(i).UserId)){
			Managers managers = new Managers();
			managers.CompanyId = response.data.get(i).CompanyId;
			managers.CreatedAt = response.data.get(i).CreatedAt;
			managers.Id = response.data.get(i).Id;
			managers.ManagerId = response.data.get(i).ManagerId;
			managers.Status = response.data.get(i).Status;
			managers.UpdateAt = response.data.get(i).UpdateAt;
			managers.UserId = response.data.get(i).UserId;
			managers.UserName = response.data.get(i).UserName;
			listData.add(managers);
			}
		}
		// From here on, taps index into listData, which matches the list just handed to the
		// adapter.
		showingListData = true;
		mAdapter.setList(listData);
	}
}
