/*
 * Shows a pageable list of customer entries for the marketing section and opens a detail screen
 * when a row is tapped. Loading runs through asyncActivityCustomer, which is called for the first
 * load, pull-to-refresh, next page, the shared network-error retry and a resume after a customer
 * was added. The callback either replaces listData or appends to it. The start offset, total count
 * and isRefershOrNextPage flag are shared between the list listeners and that callback. The
 * adapter is handed the same listData list after each successful load.
 */
package com.dorlerex.chexunshi.marketing;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.pelsanex.core.net.IBasicAsyncTask;
import cn.pelsanex.core.ui.comp.ListViewComponent;
import cn.pelsanex.toolkit.Lg;

import com.dorlerex.chexunshi.NFragment;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.loginapply.LoginActivity;
import com.dorlerex.chexunshi.loginapply.MainActivity;
import com.dorlerex.chexunshi.main.fragment.MarketingFragment;
import com.dorlerex.chexunshi.marketing.adapter.MarketCustomerAdapter;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.service.request.ActivityCustomersRequest;
import com.dorlerex.service.response.ActivityCustomersResponse;
import com.dorlerex.service.service.ActivityCustomersService;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 营销-客户留言
 * 
 */
public class MarketCustomerFragment extends NFragment {

	private ListViewComponent listComp;
	private ArrayList<ActivityCustomersResponse.Data> listData;
	private MarketCustomerAdapter mAdapter;
	/**
	 * Row offset sent as the request's start; paging moves it in steps of 10, matching count.
	 */
	private int start = 0;
	private int count = 10;
	/**
	 * True while a pull-refresh or next-page load runs, so the blocking progress bar is skipped;
	 * every callback resets it to false.
	 */
	private boolean isRefershOrNextPage = false;
	/**
	 * Filled from the server's total and compared with listData.size() to stop paging once every
	 * row is loaded.
	 */
	private int total = 0;// 总数

	@Override
	protected void initComp() {

		listComp = new ListViewComponent(activity,
				findViewById(R.id.fragment_marketcustomer_relativelayout));
		listData = new ArrayList<ActivityCustomersResponse.Data>();
		mAdapter = new MarketCustomerAdapter(getActivity(), listData);
		listComp.setAdapter(mAdapter);
		// 第一次默认没有加载footview,所以需要在代码中控制
		listComp.removeFooterView();

	}

	@Override
	public void onResume() {
		super.onResume();
		Lg.print("onResume");
		// The flag in AppModel is cleared after the reload starts, so only the first resume after
		// an add triggers a refresh, and that refresh shows the progress bar.
		if (AppModel.getInstance().isAddCustomer) {// 添加客户刷新一次数据
			isRefershOrNextPage = false;
			asyncActivityCustomer(true);
			AppModel.getInstance().isAddCustomer = false;
		}
	}

	@Override
	protected void initListener() {
		listComp.setListener(new ListViewComponent.IListViewComponent() {

			@Override
			public void onRefersh() {
				isRefershOrNextPage = true;
				start = 0;
				count = 10;
				asyncActivityCustomer(true);
			}

			@Override
			public void nextPage() {
				// Paging stops when every row is held, for example total 25 with 25 rows already
				// in listData.
				if (total == listData.size()) {
					return;
				}
				isRefershOrNextPage = true;
				// The offset advances before the request; for example start 0 becomes 10 and the
				// request asks for rows 10 to 19.
				start += 10;
				count = 10;
				listComp.addFooterView();
				listComp.listview.setSelection(listComp.listview.getBottom());
				asyncActivityCustomer(false);

			}
		});

		listComp.listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),
						MarketCustomerDetailActivity.class);
				// The row object is passed to the detail screen as a Serializable extra under the
				// key "item".
				intent.putExtra("item", (Serializable) listData.get(position));
				startActivity(intent);
			}
		});

		MarketingFragment.mNetErrorLayout
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Retry from the network-error view restarts at the first page and clears
						// the list.
						start = 0;
						asyncActivityCustomer(true);
					}
				});

	}

	@Override
	protected void initData() {
		asyncActivityCustomer(true);

	}

	/**
	 * isClear true replaces listData from offset start, while false appends a page; the result
	 * comes back through the callback below.
	 */
	public void asyncActivityCustomer(final boolean isClear) {
		if (!isRefershOrNextPage) {
			displayProgressBar();
		}

		ActivityCustomersRequest request = new ActivityCustomersRequest();
		request.token = AppModel.getInstance().token;
		request.start = start + "";
		request.count = count + "";

		async(new IBasicAsyncTask() {

			@Override
			public void callback(Object result) {

				listComp.onComplete();
				hiddenProgressBar();

				isRefershOrNextPage = false;
				// A next-page load first rolls the offset back, so a null or error response leaves
				// it unchanged; on success it is moved forward again, for example 10 to 0 to 10.
				if (!isClear) {
					listComp.removeFooterView();
					start -= 10;
				}
				if (result == null) {
					return;
				}

				final ActivityCustomersResponse res = (ActivityCustomersResponse) result;
				// "-100" closes the main screen and opens login, and "-1", "1012" and "1011" only
				// show errMsg; in these cases the list is left as it was.
				if (!isEmpty(res.errCode) && res.errCode.equals("-100")) {
					MainActivity.mainact.finish();
					pushActivity(LoginActivity.class, true);
					return;
				} else if (!isEmpty(res.errCode) && res.errCode.equals("-1")) {
					toast(res.errMsg);
					return;
				} else if (!isEmpty(res.errCode) && res.errCode.equals("1012")) {
					toast(res.errMsg);
					return;
				} else if (!isEmpty(res.errCode) && res.errCode.equals("1011")) {
					toast(res.errMsg);
					return;
				} else {

					MarketingFragment.mNetErrorLayout.setVisibility(View.GONE);
					if (isClear) {
						listData.clear();
					} else {
						start += 10;
					}
					total = Integer.valueOf(res.total);
					listData.addAll(res.data);
					mAdapter.setList(listData);

					// The empty-list placeholder is updated only on a clearing load, because an
					// appended page cannot make the list empty.
					if (isClear) {
						if (listData != null && listData.size() > 0) {
							listComp.listview.setVisibility(View.VISIBLE);
							listComp.pull_noinfor_ll.setVisibility(View.GONE);
						} else {
							listComp.pull_noinfor_ll.setVisibility(View.VISIBLE);
						}
					}

				}
			}
		}, request, new ActivityCustomersService());

	}

	@Override
	protected int create() {
		return R.layout.fragment_marketcustomer;
	}
}
