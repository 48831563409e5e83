/*
 * Lists the visit-result options from the login data and returns the tapped option's display text
 * and value to the caller. initComp picks base.recallResult from autologinResponse or from
 * loginResponse according to AppModel.isAutoLogin, and the click handler makes the same choice, so
 * the index it receives matches the row on screen. Nothing is loaded over the network. initData
 * does nothing and a pull-to-refresh ends at once.
 */
package com.dorlerex.chexunshi.customer.selecttype;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.pelsanex.core.ui.comp.ListViewComponent;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.customer.adapter.CustomerVisitResultAdapter;
import com.dorlerex.chexunshi.uitls.AppModel;

public class CustomerVisitResultActivity extends NActivity {

	private CustomerVisitResultAdapter mAdapter;
	private ListViewComponent listComp;
	public static int REQUEST_CODE = 20;
	public static int RESULT_CODE = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customervisitresult);
		navigationBar.setTitle("回访结果");
	}

	@Override
	protected void initComp() {
		listComp = new ListViewComponent(getActivity(), findViewById(R.id.activity_customervisitresult_relativelayout));
		// Both login responses carry a recallResult list; isAutoLogin selects the one matching the
		// current session.
		if (AppModel.getInstance().isAutoLogin)
			mAdapter = new CustomerVisitResultAdapter(getActivity(), AppModel.getInstance().autologinResponse.base.recallResult);
		else
			mAdapter = new CustomerVisitResultAdapter(getActivity(), AppModel.getInstance().loginResponse.base.recallResult);
		listComp.setAdapter(mAdapter);
		// No paging is done, so the footer is removed.
		listComp.removeFooterView();

	}

	@Override
	protected void initListener() {
		listComp.setListener(new ListViewComponent.IListViewComponent() {

			@Override
			public void onRefersh() {
				// There is no data source to reload, so the refresh is closed right away.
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
				// Repeats initComp's flag check so position indexes the same recallResult list the
				// adapter shows.
				if (AppModel.getInstance().isAutoLogin) {
					intent.putExtra("recallResult", AppModel.getInstance().autologinResponse.base.recallResult.get(position).DataDisplay);
					intent.putExtra("recallResultId", AppModel.getInstance().autologinResponse.base.recallResult.get(position).DataValue);
				} else {
					intent.putExtra("recallResult", AppModel.getInstance().loginResponse.base.recallResult.get(position).DataDisplay);
					intent.putExtra("recallResultId", AppModel.getInstance().loginResponse.base.recallResult.get(position).DataValue);
				}
				// Result extras are "recallResult" (display text) and "recallResultId" (value),
				// sent under RESULT_CODE.
				setResult(RESULT_CODE, intent);
				finish();
			}
		});
	}

	@Override
	protected void initData() {

	}

}
