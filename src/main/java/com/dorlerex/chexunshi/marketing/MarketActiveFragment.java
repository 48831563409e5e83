/*
 * Shows the user's marketing activities with status "1" in a pull-to-refresh list, loading them in
 * pages of ten. The first load, a pull refresh and a tap on the error layout all request from
 * offset 0 with isClear true, which replaces the rows. nextPage requests from the current row
 * count and appends, and stops once the row count equals the server's total. listData is shared
 * with the adapter, and the static error layout of MarketingFragment is reused for retries and
 * hidden after a good response. Tapping a row opens the share screen for that activity's Id.
 */
package com.dorlerex.chexunshi.marketing;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import cn.pelsanex.core.enums.CacheType;
import cn.pelsanex.core.net.IBasicAsyncTask;
import cn.pelsanex.core.ui.comp.ListViewComponent;
import cn.pelsanex.core.ui.comp.ListViewComponent.IListViewComponent;

import com.dorlerex.chexunshi.NFragment;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.loginapply.LoginActivity;
import com.dorlerex.chexunshi.loginapply.MainActivity;
import com.dorlerex.chexunshi.main.fragment.MarketingFragment;
import com.dorlerex.chexunshi.marketing.adapter.MarketActiveAdapter;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.service.request.ActivityListRequest;
import com.dorlerex.service.response.ActivityListResponse;
import com.dorlerex.service.response.ActivityListResponse.Data;
import com.dorlerex.service.service.ActivityListService;

import java.util.ArrayList;

public class MarketActiveFragment extends NFragment {

	/**
	 * start is the row offset and count is the page size. Both are sent to the server as strings.
	 */
	private int start = 0;
	private int count = 10;

	private ListViewComponent listComp;
	private MarketActiveAdapter mAdapter;

	private ArrayList<Data> listData;
	/**
	 * total holds the server's row total as text. nextPage parses it with Integer.valueOf, so it
	 * must hold a decimal integer or that call throws. It stays "0" until the first response.
	 */
	private String total = "0";
	/**
	 * While this flag is true, the list's own refresh or footer indicator is showing, so
	 * asyncActivityList skips the full-screen progress bar.
	 */
	private boolean isRefershOrNextPage = false;
	private ActivityListResponse res;

	@Override
	protected void initComp() {
		listComp = new ListViewComponent(activity,
				findViewById(R.id.fragment_marketactive_relativelayout));
		listData = new ArrayList<Data>();
		mAdapter = new MarketActiveAdapter(getActivity(), listData);
		listComp.setAdapter(mAdapter);
		// The footer is shown only during a next-page load. nextPage adds it, and the callback
		// removes it for non-clearing loads.
		listComp.removeFooterView();
	}

	@Override
	protected void initListener() {
		listComp.setListener(new IListViewComponent() {

			@Override
			public void onRefersh() {
				isRefershOrNextPage = true;
				start = 0;
				count = 10;
				asyncActivityList(true);
			}

			@Override
			public void nextPage() {
				// No request is made once every row is loaded. For example, with total "23" the
				// pages start at 0, 10 and 20, and after that listData.size() is 23.
				if (Integer.valueOf(total).intValue() == listData.size()) {
					return;
				}
				isRefershOrNextPage = true;
				// Paging continues from the number of rows already loaded, so start goes 0, 10, 20;
				// count must stay ten to match it.
				start = listData.size();
				count = 10;
				listComp.addFooterView();
				listComp.listview.setSelection(listComp.listview.getBottom());
				asyncActivityList(false);

			}
		});
		listComp.listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(getActivity(),
						AcitveShareActivity.class);
				// The row's Id becomes the "activityId" extra that AcitveShareActivity reads in
				// initComp.
				intent.putExtra("activityId", listData.get(position).Id);
				startActivity(intent);
			}
		});
		MarketingFragment.mNetErrorLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A retry reloads from the first page and clears the existing rows.
				start = 0;
				asyncActivityList(true);
			}
		});
	}

	@Override
	protected void initData() {
		start = 0;
		count = 10;
		asyncActivityList(true);
	}

	private void asyncActivityList(final boolean isClear) {
		if (!isRefershOrNextPage) {
			displayProgressBar();
		}
		ActivityListRequest req = new ActivityListRequest();
		req.token = AppModel.getInstance().token;
		req.start = "" + start;
		req.count = "" + count;
		req.status = "1";
		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object result) {
				// These resets run before the result is checked, so the indicators and the flag
				// are restored even when the request fails.
				hiddenProgressBar();
				listComp.onComplete();
				isRefershOrNextPage = false;
				if (!isClear) {
					listComp.removeFooterView();
				}
				if (result == null) {
					return;
				}
				res = (ActivityListResponse) result;
				// Code "-100" sends the user to login. Codes "-1", "1012" and "1011" show errMsg
				// and keep the current rows.
				if (!isEmpty(res.errCode) && res.errCode.equals("-100")) {
					MainActivity.mainact.finish();
					pushActivity(LoginActivity.class, true);
					return;
				}
				if (!isEmpty(res.errCode) && res.errCode.equals("-1")) {
					toast(res.errMsg);
					return;
				}
				if (!isEmpty(res.errCode) && res.errCode.equals("1012")) {
					toast(res.errMsg);
					return;
				}
				if (!isEmpty(res.errCode) && res.errCode.equals("1011")) {
					toast(res.errMsg);
					return;
				}

				MarketingFragment.mNetErrorLayout.setVisibility(View.GONE);
				// Rows are cleared only after a successful response, so a failed refresh keeps the
				// old list on screen.
				if (isClear) {
					listData.clear();
				}
				// total is refreshed from every good response, so later nextPage checks compare
				// against the newest count.
				total = res.total;
				listData.addAll(res.data);
				mAdapter.setList(listData);
				// The choice between the list and the empty-state view is made only for first-page
				// loads; appending a page never changes it.
				if (isClear) {
					if (listData != null && listData.size() > 0) {
						listComp.listview.setVisibility(View.VISIBLE);
						listComp.pull_noinfor_ll.setVisibility(View.GONE);
					} else {
						listComp.pull_noinfor_ll.setVisibility(View.VISIBLE);
					}
				}
			}
		}, req, new ActivityListService(), CacheType.DEFAULT_NET);
	}

	@Override
	protected int create() {

		return R.layout.fragment_marketactive;
	}

}
