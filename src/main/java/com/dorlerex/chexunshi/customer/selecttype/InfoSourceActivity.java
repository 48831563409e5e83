/*
 * Lists the information-source options from the login data and returns the tapped option's display
 * text and value to the caller. initComp takes base.infoSource from autologinResponse or from
 * loginResponse according to AppModel.isAutoLogin. The click handler repeats that choice so the
 * position indexes the displayed list. No request is made; initData is empty and a refresh
 * completes at once.
 */
package com.dorlerex.chexunshi.customer.selecttype;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.pelsanex.core.ui.comp.ListViewComponent;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.customer.adapter.InfoSourceAdapter;
import com.dorlerex.chexunshi.uitls.AppModel;

public class InfoSourceActivity extends NActivity {

	private InfoSourceAdapter mAdapter;
	private ListViewComponent listComp;

	public static int REQUEST_CODE = 11;
	public static int RESULT_CODE = 11;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_infosource);
		navigationBar.setTitle("信息来源");
	}

	@Override
	protected void initComp() {
		listComp = new ListViewComponent(getActivity(), findViewById(R.id.activity_infosource_relativelayout));
		// The two login responses each hold their own infoSource list; the flag picks the one for
		// this session.
		if (AppModel.getInstance().isAutoLogin)
			mAdapter = new InfoSourceAdapter(getActivity(), AppModel.getInstance().autologinResponse.base.infoSource);
		else
			mAdapter = new InfoSourceAdapter(getActivity(), AppModel.getInstance().loginResponse.base.infoSource);
		listComp.setAdapter(mAdapter);
		// The whole list is shown without paging, so the footer is removed.
		listComp.removeFooterView();
	}

	@Override
	protected void initListener() {
		listComp.setListener(new ListViewComponent.IListViewComponent() {

			@Override
			public void onRefersh() {
				// The options do not change during the session, so a pull-to-refresh is just
				// ended.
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
				// Uses the same flag test as initComp so the tapped row and the returned values
				// come from the same list.
				if (AppModel.getInstance().isAutoLogin) {
					intent.putExtra("infosource", AppModel.getInstance().autologinResponse.base.infoSource.get(position).DataDisplay);
					intent.putExtra("infosourceId", AppModel.getInstance().autologinResponse.base.infoSource.get(position).DataValue);
				} else {
					intent.putExtra("infosource", AppModel.getInstance().loginResponse.base.infoSource.get(position).DataDisplay);
					intent.putExtra("infosourceId", AppModel.getInstance().loginResponse.base.infoSource.get(position).DataValue);
				}
				// The result carries "infosource" (display text) and "infosourceId" (value) under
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
