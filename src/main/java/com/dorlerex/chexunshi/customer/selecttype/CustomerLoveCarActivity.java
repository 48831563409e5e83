/*
 * Shows a pull-to-refresh list of the company's car models, loaded from the server, and returns
 * the tapped model's name and id to the calling screen as an activity result. initComp binds the
 * adapter to an empty modeData list. initData requests a refresh, the refresh listener calls
 * asyncModelList(true), and its callback refills modeData and hands it to the adapter. modeData is
 * the list the adapter shows and the list the click handler indexes, and it is also stored in
 * AppModel as companyModeList, so all of them see the same rows.
 */
package com.dorlerex.chexunshi.customer.selecttype;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.pelsanex.core.net.IBasicAsyncTask;
import cn.pelsanex.core.ui.comp.ListViewComponent;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.customer.adapter.CustomerLoveCarAdapter;
import com.dorlerex.chexunshi.loginapply.LoginActivity;
import com.dorlerex.chexunshi.loginapply.MainActivity;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.chexunshi.uitls.CompanModelData;
import com.dorlerex.service.request.CompanyModelListRequest;
import com.dorlerex.service.response.CompanyModelListResponse;
import com.dorlerex.service.service.CompanyModelListService;

import java.util.ArrayList;

public class CustomerLoveCarActivity extends NActivity {

	private CustomerLoveCarAdapter mAdapter;
	private ListViewComponent listComp;
	private ArrayList<CompanModelData> modeData;

	private Intent intent;
	public static int REQUEST_CODE = 13;
	/**
	 * Result code that setResult uses when a model is tapped, so the caller can tell this screen's
	 * result apart.
	 */
	public static int RESULT_CODE = 13;
	public static int REQUEST_CODE_TEST = 113;
	public static int REQUEST_CODE_NEXT = 131;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customerlovecar);
	}

	@Override
	protected void initComp() {
		intent = getIntent();
		// A non-empty "title" extra from the caller overrides the default title.
		String strtitle = intent.getStringExtra("title");
		if (!isEmpty(strtitle)) {
			navigationBar.setTitle(strtitle);
		} else {
			navigationBar.setTitle("意向车型");
		}
		listComp = new ListViewComponent(getActivity(), findViewById(R.id.activity_customerlovecar_relativelayout));
		// Starts empty; rows appear only after asyncModelList's callback succeeds.
		modeData = new ArrayList<CompanModelData>();
		mAdapter = new CustomerLoveCarAdapter(getActivity(), modeData);
		listComp.setAdapter(mAdapter);
		// nextPage below does nothing, so this list is loaded in one go and has no footer.
		listComp.removeFooterView();
	}

	@Override
	protected void initListener() {
		listComp.setListener(new ListViewComponent.IListViewComponent() {

			@Override
			public void onRefersh() {
				// Passes true so the callback clears the old rows before appending the fresh ones,
				// which avoids duplicates on each pull.
				asyncModelList(true);
			}

			@Override
			public void nextPage() {
			}

		});

		listComp.listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// position indexes modeData, the same list instance the adapter displays, so the
				// tapped row and the returned name and id match.
				intent.putExtra("customerLovecar", modeData.get(position).ModelName);
				intent.putExtra("customerLovecarId", modeData.get(position).ModelId);
				setResult(RESULT_CODE, intent);
				finish();
			}
		});
	}

	@Override
	protected void initData() {
		// Requests the initial refresh; until the callback runs, the list stays empty.
		listComp.doRefersh();
	}

	/**
	 * Sends the model-list request with the session token from AppModel. When refersh is true the
	 * existing rows are replaced; when false the new rows would be appended after them.
	 */
	private void asyncModelList(final boolean refersh) {
		CompanyModelListRequest companyModelListRequest = new CompanyModelListRequest();
		companyModelListRequest.token = AppModel.getInstance().token;
		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object obj) {
				// Runs before any early return, so the refresh indicator is cleared even on a null
				// or error response.
				listComp.onComplete();
				// A null result leaves the current rows untouched.
				if (obj == null) {
					return;
				}
				CompanyModelListResponse modelListResponse = (CompanyModelListResponse) obj;

				// "-100" is checked first: it finishes the main activity and opens the login
				// screen, and the list is not updated.
				if (!isEmpty(modelListResponse.errCode) && modelListResponse.errCode.equals("-100")) {
					MainActivity.mainact.finish();
					pushActivity(LoginActivity.class, true);
					return;
				}
				// "-1" shows the server's errMsg as a toast and keeps the current rows.
				if (!isEmpty(modelListResponse.errCode) && modelListResponse.errCode.equals("-1")) {
					toast(modelListResponse.errMsg);
					return;
				}
				if (refersh) {
					modeData.clear();
				}
				// Copies each response entry field by field into a new CompanModelData;
				// response.data must be non-null at this point.
				for (int i = 0; i < modelListResponse.data.size(); i++) {
					CompanModelData companData = new CompanModelData();
					companData.UpdateAt = modelListResponse.data.get(i).UpdateAt;
					companData.CreatedAt = modelListResponse.data.get(i).CreatedAt;
					companData.Status = modelListResponse.data.get(i).Status;
					companData.BrandId = modelListResponse.data.get(i).BrandId;
					companData.SeriesId = modelListResponse.data.get(i).SeriesId;
					companData.ModelName = modelListResponse.data.get(i).ModelName;
					companData.ModelId = modelListResponse.data.get(i).ModelId;
					companData.CompanyId = modelListResponse.data.get(i).CompanyId;
					companData.Id = modelListResponse.data.get(i).Id;
					modeData.add(companData);
				}
				// Publishes modeData to AppModel and then points the adapter at that same
				// instance, so other screens reading companyModeList see exactly these rows.
				AppModel.getInstance().companyModeList = modeData;
				mAdapter.setList(AppModel.getInstance().companyModeList);

			}

		}, companyModelListRequest, new CompanyModelListService());
	}
}
