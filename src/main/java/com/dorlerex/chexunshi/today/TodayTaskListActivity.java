/*
 * Shows a paged list of follow-up tasks under two tabs, today's tasks and overdue tasks, each
 * loaded from its own service into its own list and adapter. The static type field picks the
 * active tab and every listener branches on it. start and startOver hold each tab's paging offset,
 * and count is the page size. Pull-to-refresh, the error layout, a tab tap, and a resume after the
 * AppModel flags are set all reload the active tab from offset zero with the list cleared;
 * scrolling to the end fetches the next page and appends it. Each response updates both tab
 * counters and the title total, and tapping a row stores that customer's id in AppModel before
 * opening the customer detail screen.
 */
package com.dorlerex.chexunshi.today;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelsanex.core.enums.CacheType;
import cn.pelsanex.core.net.IBasicAsyncTask;
import cn.pelsanex.core.ui.comp.ListViewComponent;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.customer.CustomerDetailActivity;
import com.dorlerex.chexunshi.today.adapter.TodayTaskListAdapter;
import com.dorlerex.chexunshi.today.adapter.TodayTaskListOverAdapter;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.chexunshi.uitls.CharacterParser;
import com.dorlerex.service.request.FollowTaskTodayRequest;
import com.dorlerex.service.request.TodayTaskDelayRequest;
import com.dorlerex.service.response.CustomerListResponse;
import com.dorlerex.service.response.FollowTaskTodayResponse;
import com.dorlerex.service.response.TodayTaskDelayResponse;
import com.dorlerex.service.service.FollowTaskTodayService;
import com.dorlerex.service.service.TodayTaskdelayService;

import java.util.ArrayList;

public class TodayTaskListActivity extends NActivity {
	private LinearLayout mNetErrorLayout;

	private TextView        mOverduetextview;
	private TextView        mTodaytextview;

	private ListViewComponent listComp;

	private ArrayList<TodayTaskDelayResponse.Data> listDataOverdue;
	private ArrayList<FollowTaskTodayResponse.Data> listData;

	private TodayTaskListAdapter mAdapter;
	private TodayTaskListOverAdapter mAdapterOver;

	private LinearLayout mProgresslayout;

	/**
	 * Static, so the selected tab is shared by all instances and outlives the activity; initComp
	 * sets it back to 0 so each new screen opens on today's tab.
	 */
	public static int type = 0;
	private CharacterParser characterParser;
	private Intent intent;
	private int start = 0;
	private int startOver = 0;
	private int count = 10;
	/**
	 * True while a pull-to-refresh or next-page load is in flight. Those loads show their own
	 * indicator, so the full-screen progress layout appears only when this is false, and each
	 * callback sets it back to false.
	 */
	private boolean isRefershOrNextPage = false;
	private String taskType;
	private String title;
	/**
	 * Last today-task response, kept because nextPage compares the loaded row count with its
	 * total.
	 */
	private FollowTaskTodayResponse res;
	/**
	 * Overdue total from the latest overdue response, parsed to int for the same end-of-list
	 * check.
	 */
	public static int total;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_todaytasklist);

	}

	@Override
	protected void initComp() {
		type = 0;
		characterParser = CharacterParser.getInstance();
		intent = getIntent();
		taskType = intent.getStringExtra("taskType");
		title = intent.getStringExtra("title");
		// The count shows as a dash until the first response fills in the real total.
		navigationBar.setTitle(title + "(-)");
		mNetErrorLayout = (LinearLayout) findViewById(R.id.component_listview_nettimeout);

		mOverduetextview = (TextView) findViewById(R.id.activity_todaytasklist_overduetextview);
		mTodaytextview = (TextView) findViewById(R.id.activity_todaytasklist_todaytextview);

		mProgresslayout = (LinearLayout) findViewById(R.id.frame_progresslayout);
		listComp = new ListViewComponent(getActivity(),
				findViewById(R.id.activity_todaytasklist_relativelayout));
		listComp.listview.setDivider(new ColorDrawable(Color.parseColor("#e6e7e9")));
		listComp.listview.setDividerHeight(dip2px(1));
		listData = new ArrayList<FollowTaskTodayResponse.Data>();
		listDataOverdue = new ArrayList<TodayTaskDelayResponse.Data>();
		mAdapter = new TodayTaskListAdapter(getActivity(), listData);
		mAdapterOver = new TodayTaskListOverAdapter(getActivity(), listDataOverdue);
		// Since type was just set to 0, the today adapter is the one attached here.
		if (type == 0) {
			listComp.setAdapter(mAdapter);
		} else if (type == 1) {
			listComp.setAdapter(mAdapterOver);
		}
		listComp.removeFooterView();


	}

	@Override
	protected void initListener() {
		listComp.setListener(new ListViewComponent.IListViewComponent() {
			@Override
			public void onRefersh() {
				// Marking the load keeps the full-screen progress layout hidden while the pull
				// indicator shows.
				isRefershOrNextPage = true;
				count = 10;
				if (type == 0) {
					start = 0;
					asyncFollowTaskToday(true);
				} else if (type == 1) {
					startOver = 0;
					asyncTodayTaskDelay(true);
				}
			}

			@Override
			public void nextPage() {
				isRefershOrNextPage = true;
				if (type == 0) {
					// Paging stops once every row the server reported is loaded. For example,
					// total "23" with 23 rows returns at once, while 20 rows goes on to request
					// offset 20.
					if (listData.size() == Integer.valueOf(res.total))
						return;
					// The offset moves before the request, and the callback steps it back and
					// re-adds it only on success. With start at 10, a failed call leaves 10 and a
					// good one ends at 20.
					start += 10;
					listComp.addFooterView();
					listComp.listview.setSelection(listComp.listview.getBottom());
					asyncFollowTaskToday(false);
				} else if (type == 1) {
					if (listDataOverdue.size() == total)
						return;
					startOver += 10;
					listComp.addFooterView();
					listComp.listview.setSelection(listComp.listview.getBottom());
					asyncTodayTaskDelay(false);
				}


			}
		});
		listComp.listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row position indexes the list of the active tab, so type must match the
				// adapter currently attached.
				if (type == 0) {
					AppModel.getInstance().mCustomerId = listData.get(position).CustomerId;
				} else if(type == 1) {
					AppModel.getInstance().mCustomerId = listDataOverdue.get(position).CustomerId;
				}
				pushActivity(CustomerDetailActivity.class);
			}
		});


		mNetErrorLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry after a network error reloads the active tab from its first page, with the
				// full-screen progress shown.
				count = 10;
				if (type == 0) {
					start = 0;
					asyncFollowTaskToday(true);
				} else if (type == 1) {
					startOver = 0;
					asyncTodayTaskDelay(true);
				}
			}
		});
		mTodaytextview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switching tabs resets that tab's offset and shows the rows already loaded right
				// away. It then reloads them from the first page with the list cleared.
				type = 0;
				start = 0;
				// Both tabs are first drawn unselected, and then only the tapped one is
				// highlighted.
				changeTabUi();
				mTodaytextview.setTextColor(Color.parseColor("#FFFFFF"));
				mTodaytextview.setBackgroundResource(R.drawable.view_nocomplete_back);
				listComp.setAdapter(mAdapter);
				mAdapter.setList(listData);
				listComp.listview.setVisibility(View.VISIBLE);
				listComp.pull_noinfor_ll.setVisibility(View.GONE);
				asyncFollowTaskToday(true);
			}
		});
		mOverduetextview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same steps as the today tab, using the overdue offset, adapter and list.
				type = 1;
				startOver = 0;
				changeTabUi();
				mOverduetextview.setTextColor(Color.parseColor("#FFFFFF"));
				mOverduetextview.setBackgroundResource(R.drawable.view_alreadycomplete_back);
				listComp.setAdapter(mAdapterOver);
				mAdapterOver.setList(listDataOverdue);
				listComp.listview.setVisibility(View.VISIBLE);
				listComp.pull_noinfor_ll.setVisibility(View.GONE);
				asyncTodayTaskDelay(true);
			}
		});
	}

	@Override
	protected void initData() {
		asyncFollowTaskToday(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		// These flags are set elsewhere. Clearing them once the reload starts means the list
		// reloads only on the first resume after they are raised.
		if (AppModel.getInstance().isAddCustomer || AppModel.getInstance().isCustomerFollow) {
			count = 10;
			if (type == 0) {
				start = 0;
				asyncFollowTaskToday(true);
			} else if (type == 1) {
				startOver = 0;
				asyncTodayTaskDelay(true);
			}
			AppModel.getInstance().isAddCustomer = false;
			AppModel.getInstance().isCustomerFollow = false;
		}
	}

	private void asyncFollowTaskToday(final boolean isClear) {
		// A refresh or paging load has its own indicator, so the full-screen progress shows only
		// for first loads, tab switches, retries and resumes.
		if (!isRefershOrNextPage)
			mProgresslayout.setVisibility(View.VISIBLE);
		FollowTaskTodayRequest request = new FollowTaskTodayRequest();
		request.token = AppModel.getInstance().token;
		request.start = "" + start;
		request.count = "" + count;
		request.taskType = taskType;
		async(new IBasicAsyncTask() {

			@Override
			public void callback(Object object) {
				// Runs on every completion, success or not, so the loading flag and indicators are
				// cleared before any early return.
				isRefershOrNextPage = false;
				listComp.onComplete();
				mProgresslayout.setVisibility(View.GONE);
				if (!isClear) {
					listComp.removeFooterView();
					// The offset steps back until this page is known to have loaded, so the same
					// page is requested again on the next scroll.
					start -= 10;
				}
				// A null result leaves the list and counters unchanged.
				if (object == null)
					return;
				res = (FollowTaskTodayResponse) object;
				// Each of these error codes shows the server message and leaves the list and
				// counters untouched.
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

				// Reached only on success, so the error layout can be hidden.
				mNetErrorLayout.setVisibility(View.GONE);
				// Restores the offset stepped back above, so the next scroll asks for the
				// following page.
				if (!isClear)
					start += 10;
				// A refresh replaces the rows, while a next page appends after them.
				if (isClear)
					listData.clear();
				AppModel.getInstance().mTodayTasknow = res.now;
				// In this response, total counts today's tasks and otherTotal counts overdue ones.
				// The title shows their sum, so total "4" and otherTotal "6" give title(10).
				mTodaytextview.setText("今日(" + res.total + ")");
				mOverduetextview.setText("过期(" + res.otherTotal + ")");
				navigationBar.setTitle(title + "(" + (Integer.valueOf(res.total) + Integer.valueOf(res.otherTotal)) + ")");
				listData.addAll(res.data);
				mAdapter.setList(listData);
				// The empty-state view is checked only on a full reload; an empty next page leaves
				// the current view as it is.
				if (isClear) {
					if (listData != null && listData.size() > 0) {
						listComp.listview.setVisibility(View.VISIBLE);
						listComp.pull_noinfor_ll.setVisibility(View.GONE);
					} else {
						listComp.pull_noinfor_ll.setVisibility(View.VISIBLE);
					}
				}


			}

		}, request, new FollowTaskTodayService(), CacheType.DEFAULT_NET);
	}

	/**
	 * Same flow as asyncFollowTaskToday for the overdue tab, using startOver as the offset and the
	 * overdue service with no cache type argument.
	 */
	private void asyncTodayTaskDelay(final boolean isClear) {
		if (!isRefershOrNextPage)
			mProgresslayout.setVisibility(View.VISIBLE);
		TodayTaskDelayRequest request = new TodayTaskDelayRequest();
		request.start = "" + startOver;
		request.count = "" + count;
		request.taskType = taskType;
		request.token = AppModel.getInstance().token;
		async(new IBasicAsyncTask() {

			@Override
			public void callback(Object object) {
				isRefershOrNextPage = false;
				listComp.onComplete();
				mProgresslayout.setVisibility(View.GONE);
				if (!isClear) {
					listComp.removeFooterView();
					startOver -= 10;
				}
				if (object == null)
					return;
				TodayTaskDelayResponse res = (TodayTaskDelayResponse) object;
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

				mNetErrorLayout.setVisibility(View.GONE);
				AppModel.getInstance().mTodayTasknow = res.now;
				// Here the roles swap: total counts overdue tasks and otherTotal counts today's,
				// so each label still gets its own count.
				mTodaytextview.setText("今日(" + res.otherTotal + ")");
				mOverduetextview.setText("过期(" + res.total + ")");
				// Kept in the static field for nextPage's end-of-list check.
				total = Integer.valueOf(res.total);
				navigationBar.setTitle(title + "(" + (Integer.valueOf(res.total) + Integer.valueOf(res.otherTotal)) + ")");
				// On success, a refresh clears the rows and a next page restores the offset
				// stepped back above.
				if (isClear)
					listDataOverdue.clear();
				else
					startOver += 10;
				listDataOverdue.addAll(res.data);
				mAdapterOver.setList(listDataOverdue);
				if (isClear) {
					if (listDataOverdue != null && listDataOverdue.size() > 0) {
						listComp.listview.setVisibility(View.VISIBLE);
						listComp.pull_noinfor_ll.setVisibility(View.GONE);
					} else {
						listComp.pull_noinfor_ll.setVisibility(View.VISIBLE);
					}
				}


			}

		}, request, new TodayTaskdelayService());
	}

	/**
	 * Builds a fresh customer list item from the today row at position and stores it, with the
	 * customer id, in AppModel. Fields this row lacks are set to empty strings.
	 */
	private void setData(int position){
		try {
			// The item comes from a new CustomerListResponse instance. If reflection throws, the
			// trace is printed and the AppModel field keeps its earlier value for the assignments
			// below.
			AppModel.getInstance().mCustomerListItemData = CustomerListResponse.class.newInstance().newData();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		AppModel.getInstance().mCustomerListItemData.ModelName = listData.get(position).VehicleModelName;
		AppModel.getInstance().mCustomerListItemData.Budget = listData.get(position).Budget;
		AppModel.getInstance().mCustomerListItemData.CompanyId = listData.get(position).CompanyId;
		AppModel.getInstance().mCustomerListItemData.CreatedAt = listData.get(position).CreatedAt;
		AppModel.getInstance().mCustomerListItemData.CustomerSource = "";
		AppModel.getInstance().mCustomerListItemData.CustomerType = "";
		String mValue = characterParser.getSelling(listData.get(position).CustomerName);
		// FullHead is the upper-cased first character of the parser's output for the name, so "li"
		// gives "L". The output must be non-empty for substring to succeed.
		String FullHead = mValue.substring(0, 1).toUpperCase();
		AppModel.getInstance().mCustomerListItemData.FullHead = FullHead;
		AppModel.getInstance().mCustomerListItemData.Gender = "";
		AppModel.getInstance().mCustomerListItemData.Id = listData.get(position).CustomerId;
		AppModel.getInstance().mCustomerId = listData.get(position).CustomerId;
		AppModel.getInstance().mCustomerListItemData.InfoSource = "";
		AppModel.getInstance().mCustomerListItemData.LastFollowAt = "";
		AppModel.getInstance().mCustomerListItemData.Level = listData.get(position).Level;
		AppModel.getInstance().mCustomerListItemData.Mobile = "";
		AppModel.getInstance().mCustomerListItemData.ModelId = listData.get(position).VehicleModel;
		AppModel.getInstance().mCustomerListItemData.Name = listData.get(position).CustomerName;
		AppModel.getInstance().mCustomerListItemData.Remark = listData.get(position).Remark;
		AppModel.getInstance().mCustomerListItemData.SaleId = listData.get(position).SaleId;
		AppModel.getInstance().mCustomerListItemData.SaleName = listData.get(position).SaleName;
		AppModel.getInstance().mCustomerListItemData.Status = listData.get(position).Status;
		AppModel.getInstance().mCustomerListItemData.UnitName = "";
		AppModel.getInstance().mCustomerListItemData.UpdateAt = listData.get(position).UpdateAt;
	}

	/**
	 * Resets both tab labels to the unselected look, orange text on the off backgrounds; callers
	 * then highlight the chosen tab.
	 */
	private void changeTabUi() {
		mTodaytextview.setTextColor(Color.parseColor("#FF7F24"));
		mTodaytextview.setBackgroundResource(R.drawable.view_nocompleteoff_back);
		mOverduetextview.setTextColor(Color.parseColor("#FF7F24"));
		mOverduetextview.setBackgroundResource(R.drawable.view_alreadycompleteoff_back);
	}
}
