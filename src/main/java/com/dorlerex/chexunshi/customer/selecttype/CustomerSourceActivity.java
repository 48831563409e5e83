/*
 * Lists the customer-source options that arrived with the login data and returns the tapped
 * option's display text and value to the caller. Nothing is fetched here. initComp takes the
 * option list from autologinResponse or from loginResponse, depending on AppModel.isAutoLogin, and
 * the click handler reads the list again by the same flag, so a position always maps to the row
 * that was shown. initData is empty, and pulling to refresh only ends the refresh.
 */
package com.dorlerex.chexunshi.customer.selecttype;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.pelsanex.core.ui.comp.ListViewComponent;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.customer.adapter.CustomerSourceAdapter;
import com.dorlerex.chexunshi.uitls.AppModel;

public class CustomerSourceActivity extends NActivity {

	private CustomerSourceAdapter mAdapter;
	private ListViewComponent listComp;

	public static int REQUEST_CODE = 10;
	public static int RESULT_CODE = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customersource);
		navigationBar.setTitle("客户来源");
	}

	@Override
	protected void initComp() {
		listComp = new ListViewComponent(getActivity(), findViewById(R.id.activity_customersource_relativelayout));
		// The auto-login and normal-login responses each carry their own base.customerSource list;
		// the flag decides which one is shown.
		if (AppModel.getInstance().isAutoLogin) {
			mAdapter = new CustomerSourceAdapter(getActivity(),
					AppModel.getInstance().autologinResponse.base.customerSource);
		} else {
			mAdapter = new CustomerSourceAdapter(getActivity(),
					AppModel.getInstance().loginResponse.base.customerSource);
		}
		listComp.setAdapter(mAdapter);
		// Nothing here pages, so the footer is removed.
		listComp.removeFooterView();
	}

	@Override
	protected void initListener() {
		listComp.setListener(new ListViewComponent.IListViewComponent() {

			@Override
			public void onRefersh() {
				// There is nothing to reload, so the refresh is completed at once.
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
				// Uses the same flag test as initComp, so position indexes the list the adapter
				// was built from.
				if (AppModel.getInstance().isAutoLogin) {
					intent.putExtra("customersource",
							AppModel.getInstance().autologinResponse.base.customerSource.get(position).DataDisplay);
					intent.putExtra("customersourceId",
							AppModel.getInstance().autologinResponse.base.customerSource.get(position).DataValue);
				} else {
					intent.putExtra("customersource",
							AppModel.getInstance().loginResponse.base.customerSource.get(position).DataDisplay);
					intent.putExtra("customersourceId",
							AppModel.getInstance().loginResponse.base.customerSource.get(position).DataValue);
				}
				// The caller receives "customersource" as the display text and "customersourceId"
				// as the value, under RESULT_CODE.
				setResult(RESULT_CODE, intent);
				finish();
			}
		});
	}

	@Override
	protected void initData() {

	}
}
