/*
 * Shows a paged list of activities fetched with status "1", ten rows per request. initComp links a
 * ListViewComponent to an adapter that shares listData. initListener makes pull-to-refresh reset
 * the offset and replace the rows, and makes next-page advance the offset and append rows.
 * initData starts the first load through the refresh path. The request callback handles a null
 * result, errCode "-100" and errCode "-1" before touching the list, and on a paging request it
 * undoes the offset step in those cases.
 */
package com.dorlerex.chexunshi.my.active;

import android.view.View;
import android.widget.RelativeLayout;

import cn.pelsanex.core.BasicActivity;
import cn.pelsanex.core.base.BaseComponent;
import cn.pelsanex.core.net.IBasicAsyncTask;
import cn.pelsanex.core.ui.comp.ListViewComponent;

import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.loginapply.LoginActivity;
import com.dorlerex.chexunshi.loginapply.MainActivity;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.service.request.ActivityListRequest;
import com.dorlerex.service.response.ActivityListResponse;
import com.dorlerex.service.service.ActivityListService;

import java.util.ArrayList;

public class EffectiveComponent extends BaseComponent {

	public EffectiveComponent(BasicActivity activity) {
		super(activity);
	}

	public EffectiveComponent(BasicActivity activity, int layoutId) {
		super(activity, layoutId);
	}

	public EffectiveComponent(BasicActivity activity, View rootView) {
		super(activity, rootView);
	}

	private ListViewComponent listComp;
	private RelativeLayout mRelativelayout;
	/**
	 * Offset sent with each request: refresh sets it to 0, each next page adds 10, and a failed
	 * page subtracts 10 again. For example, two pages give 20, and a failed third page returns it
	 * to 20.
	 */
	private int start = 0;
	private int count = 10;
	private ActivityListResponse res;
	/**
	 * Shared with mAdapter; the callback changes this list in place and then hands it back through
	 * setList.
	 */
	private ArrayList<ActivityListResponse.Data> listData;
	private EffectiveAdapter mAdapter;

	@Override
	public int onCreate() {
		return R.layout.component_effective;
	}

	@Override
	public void initComp() {
		mRelativelayout = (RelativeLayout) findViewById(R.id.component_effective_relativelayout);
		listComp = new ListViewComponent(activity,
				findViewById(R.id.component_effective_relativelayout));
		listData = new ArrayList<>();
		mAdapter = new EffectiveAdapter(activity, listData);
		listComp.setAdapter(mAdapter);
		// The footer is shown only while a next-page request is running: nextPage adds it and the
		// callback removes it when isClear is false.
		listComp.removeFooterView();
	}

	@Override
	public void initListener() {
		listComp.setListener(new ListViewComponent.IListViewComponent() {

			@Override
			public void onRefersh() {
				start = 0;
				count = 10;
				// Passing true makes the callback clear listData before adding rows and update the
				// empty view.
				asyncActivityList(true);
			}

			@Override
			public void nextPage() {
				// The offset moves forward before the request and is moved back if the request
				// fails; it still grows when the request returns nothing.
				start += 10;
				count = 10;
				listComp.addFooterView();
				listComp.listview.setSelection(listComp.listview.getBottom());
				asyncActivityList(false);
			}
		});
	}

	@Override
	public void initData() {
		// The first load goes through onRefersh, so it starts at offset 0.
		listComp.doRefersh();
	}

	// 查询活动
	private void asyncActivityList(final boolean isClear) {
		ActivityListRequest request = new ActivityListRequest();
		request.token = AppModel.getInstance().token;
		request.start = start + "";
		request.count = count + "";
		request.status = "1";
		activity.async(new IBasicAsyncTask() {

			@Override
			public void callback(Object result) {
				// Called before any result check, so the loading state ends on every outcome,
				// including failures.
				listComp.onComplete();
				if (!isClear) {
					listComp.removeFooterView();
				}
				// A null result changes no rows; on a paging request the offset goes back, for
				// example from 30 to 20, so the next attempt asks for the same page.
				if (result == null) {
					if (!isClear) {
						start -= 10;
					}
					return;
				}
				res = (ActivityListResponse) result;
				if (!activity.isEmpty(res.errCode)
						&& res.errCode.equals("-100")) {
					if (!isClear) {
						start -= 10;
					}
					// Closes the main screen and opens the login screen; the rows stay as they
					// were.
					MainActivity.mainact.finish();
					activity.pushActivity(LoginActivity.class, true);
					return;
				}
				if (!activity.isEmpty(res.errCode)
						&& res.errCode.equals("-1")) {
					if (!isClear) {
						start -= 10;
					}
					activity.toast(res.errMsg);
					return;
				}
				if (isClear) {
					listData.clear();
				}
				// On refresh the new rows replace the old ones; on paging they are appended after
				// the rows already shown.
				listData.addAll(res.data);
				mAdapter.setList(listData);
				// The empty view is updated only on refresh, so an empty next page leaves the list
				// as it is.
				if (isClear) {
					if (listData != null && listData.size() > 0) {
						listComp.listview.setVisibility(View.VISIBLE);
						listComp.pull_noinfor_ll.setVisibility(View.GONE);
					} else {
						listComp.pull_noinfor_ll.setVisibility(View.VISIBLE);
					}
				}

			}
		}, request, new ActivityListService());
	}

}
