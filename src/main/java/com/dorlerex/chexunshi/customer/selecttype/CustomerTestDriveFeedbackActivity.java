/*
 * Lists the test-drive feedback options from the login data and returns the tapped one's display
 * text and value to the caller as an activity result. initComp chooses autologinResponse or
 * loginResponse by AppModel.isAutoLogin and uses that response's base.driveFeeback list for the
 * adapter. The click handler repeats the same choice, so the position it gets indexes the list
 * that was shown. No network call is made; initData is empty and a refresh completes immediately.
 */
package com.dorlerex.chexunshi.customer.selecttype;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.pelsanex.core.ui.comp.ListViewComponent;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.customer.adapter.CustomerTestDriveFeedBackAdapter;
import com.dorlerex.chexunshi.uitls.AppModel;

public class CustomerTestDriveFeedbackActivity extends NActivity {

	private CustomerTestDriveFeedBackAdapter mAdapter;
	private ListViewComponent listComp;
	public static int REQUEST_CODE = 17;
	public static int RESULT_CODE = 17;

	public static int REQUEST_CODE_NEXT = 18;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customertestdrivefeedback);

	}

	@Override
	protected void initComp() {
		listComp = new ListViewComponent(getActivity(), findViewById(R.id.activity_customertestdrivefeedback_relativelayout));
		// The option list depends on how the session was started: it comes from the auto-login
		// response or from the normal login response.
		if (AppModel.getInstance().isAutoLogin)
			mAdapter = new CustomerTestDriveFeedBackAdapter(getActivity(), AppModel.getInstance().autologinResponse.base.driveFeeback);
		else
			mAdapter = new CustomerTestDriveFeedBackAdapter(getActivity(), AppModel.getInstance().loginResponse.base.driveFeeback);
		listComp.setAdapter(mAdapter);
		// The list shows all options at once and has no paging, so the footer is removed.
		listComp.removeFooterView();

	}

	@Override
	protected void initListener() {

		listComp.setListener(new ListViewComponent.IListViewComponent() {

			@Override
			public void onRefersh() {
				// The options are static for the session, so a pull-to-refresh is simply ended.
				listComp.onComplete();
			}

			@Override
			public void nextPage() {
			}

		});

		listComp.listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// Repeats initComp's flag check so the tapped position is read from the same
				// driveFeeback list the adapter displays.
				if (AppModel.getInstance().isAutoLogin) {
					intent.putExtra("driveFeeback", AppModel.getInstance().autologinResponse.base.driveFeeback.get(position).DataDisplay);
					intent.putExtra("driveFeebackId", AppModel.getInstance().autologinResponse.base.driveFeeback.get(position).DataValue);
				} else {
					intent.putExtra("driveFeeback", AppModel.getInstance().loginResponse.base.driveFeeback.get(position).DataDisplay);
					intent.putExtra("driveFeebackId", AppModel.getInstance().loginResponse.base.driveFeeback.get(position).DataValue);
				}
				// The caller gets "driveFeeback" and "driveFeebackId" in the result intent under
				// RESULT_CODE.
				setResult(RESULT_CODE, intent);
				finish();
			}
		});
	}

	@Override
	protected void initData() {

	}

}
