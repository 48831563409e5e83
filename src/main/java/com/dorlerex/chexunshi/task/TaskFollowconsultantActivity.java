/*
 * Screen that chooses a consultant filter from the logged-in user's data and returns it to the
 * caller. The list is built locally from the login response, or from the auto-login response when
 * that flag is set. It holds an all entry, then the user, then each managed user. A tap maps its
 * position back onto that layout and finishes with the name and id as result extras.
 */
package com.dorlerex.chexunshi.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.pelsanex.core.ui.comp.ListViewComponent;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.uitls.AppModel;

import java.util.ArrayList;

public class TaskFollowconsultantActivity extends NActivity {
	public static int REQUEST_CODE = 19;
	public static int RESULT_CODE = 19;
	private ListViewComponent listComp;
	private TaskFollowconsultantAdapter mAdapter;
	private ArrayList<String> listData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customerfollowconsultant);
		navigationBar.setTitle("跟进顾问");
	}

	@Override
	protected void initComp() {
		listComp = new ListViewComponent(getActivity(),
				findViewById(R.id.activity_customerfollowconsultant_relativelayout));

		listData = new ArrayList<String>();

		// Row order is fixed: 0 is the all entry, 1 is the current user, and 2 onward are the
		// managers in response order. The click handler depends on this order.
		if (AppModel.getInstance().isAutoLogin) {
			listData.add("全部");
			listData.add(AppModel.getInstance().autologinResponse.user.Name);
			for (int i = 0; i < AppModel.getInstance().autologinResponse.managers
					.size(); i++) {
				listData.add(AppModel.getInstance().autologinResponse.managers
						.get(i).UserName);
			}
		} else {
			listData.add("全部");
			listData.add(AppModel.getInstance().loginResponse.user.Name);
			for (int i = 0; i < AppModel.getInstance().loginResponse.managers
					.size(); i++) {
				listData.add(AppModel.getInstance().loginResponse.managers
						.get(i).UserName);
			}
		}

		mAdapter = new TaskFollowconsultantAdapter(getActivity(), listData);

		listComp.setAdapter(mAdapter);
		listComp.removeFooterView();
		if (listData != null && listData.size() > 0) {
			listComp.listview.setVisibility(View.VISIBLE);
			listComp.pull_noinfor_ll.setVisibility(View.GONE);
		} else {
			listComp.pull_noinfor_ll.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initListener() {
		listComp.setListener(new ListViewComponent.IListViewComponent() {

			@Override
			public void onRefersh() {
				// Nothing is fetched, so refresh only ends the spinner.
				listComp.onComplete();
			}

			@Override
			public void nextPage() {

			}
		});

		listComp.listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 设置result
				Intent intent = new Intent();
				// Must read the same response branch that built the list. Position 0 returns an
				// empty id and position 1 the user's id. Any later position p reads managers entry
				// p - 2, so position 3 gives managers.get(1).
				if (AppModel.getInstance().isAutoLogin) {
					if (position == 0) {
						intent.putExtra("manager", listData.get(position));
						intent.putExtra("managerId", "");
					} else if (position == 1) {
						intent.putExtra("manager", listData.get(position));
						intent.putExtra("managerId",
								AppModel.getInstance().autologinResponse.user.Id);
					} else {
						intent.putExtra(
								"manager",
								AppModel.getInstance().autologinResponse.managers
										.get(position - 2).UserName);
						intent.putExtra(
								"managerId",
								AppModel.getInstance().autologinResponse.managers
										.get(position - 2).UserId);
					}
				} else {
					if (position == 0) {
						intent.putExtra("manager", listData.get(position));
						intent.putExtra("managerId", "");
					} else if (position == 1) {
						intent.putExtra("manager", listData.get(position));
						intent.putExtra("managerId",
								AppModel.getInstance().loginResponse.user.Id);
					} else {
						intent.putExtra(
								"manager",
								AppModel.getInstance().loginResponse.managers
										.get(position - 2).UserName);
						intent.putExtra(
								"managerId",
								AppModel.getInstance().loginResponse.managers
										.get(position - 2).UserId);
					}
				}

				setResult(RESULT_CODE, intent);
				finish();
			}
		});

	}
}
