/*
 * Lists the consultants held in AppModel.listData and returns the tapped consultant's UserName and
 * UserId to the caller as an activity result. Unlike the other pickers, it does not branch on the
 * login type: the adapter and the click handler both read AppModel.listData directly. Nothing is
 * fetched here, and a pull-to-refresh only ends the refresh.
 */
package com.dorlerex.chexunshi.customer.selecttype;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.pelsanex.core.ui.comp.ListViewComponent;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.customer.adapter.FollowconsultantAdapter;
import com.dorlerex.chexunshi.uitls.AppModel;

public class FollowconsultantActivity extends NActivity {

	private FollowconsultantAdapter mAdapter;
	private ListViewComponent listComp;
	public static int REQUEST_CODE = 19;
	public static int RESULT_CODE = 19;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_followconsultant);
		navigationBar.setTitle("跟进顾问");
	}

	@Override
	protected void initComp() {
		listComp = new ListViewComponent(getActivity(), findViewById(R.id.activity_followconsultant_relativelayout));
		// The list is filled elsewhere and must already be set before this screen opens.
		mAdapter = new FollowconsultantAdapter(getActivity(), AppModel.getInstance().listData);
		listComp.setAdapter(mAdapter);
		listComp.removeFooterView();
	}

	@Override
	protected void initListener() {
		listComp.setListener(new ListViewComponent.IListViewComponent() {

			@Override
			public void onRefersh() {
				// There is nothing to reload here, so the refresh completes immediately.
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
				// Reads the same AppModel.listData the adapter was given, so position maps to the
				// tapped consultant.
				intent.putExtra("manager", AppModel.getInstance().listData.get(position).UserName);
				// The caller receives the name as "manager" and the id as "managerId" under
				// RESULT_CODE.
				intent.putExtra("managerId", AppModel.getInstance().listData.get(position).UserId);
				setResult(RESULT_CODE, intent);
				finish();
			}
		});

	}

	@Override
	protected void initData() {

	}
}
