/*
 * Shows a paged list of follow-up tasks, split by task type into six tabs and by status into not
 * completed, completed and overdue. initComp builds the tabs, the pager pages and the list.
 * initListener wires tab selection, the status buttons, pull-to-refresh and paging; each of these
 * resets the row offset and calls refreshTaskListData, whose callback fills listData. Filter
 * values (customer name, consultant ids, car series) are read from the AppModel singleton on every
 * request, and onDestroy resets them. Tab badge totals come from FollowTaskTotal, status counts
 * from asyncFollowTaskCount, and MainActivity.isChange blocks the filter screen while a list
 * request is pending.
 */
package com.dorlerex.chexunshi.main.fragment;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelsanex.core.enums.CacheType;
import cn.pelsanex.core.net.IBasicAsyncTask;
import cn.pelsanex.core.ui.comp.ListViewComponent;
import cn.pelsanex.toolkit.Lg;

import com.dorlerex.chexunshi.NFragment;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.customer.CustomerDetailActivity;
import com.dorlerex.chexunshi.loginapply.MainActivity;
import com.dorlerex.chexunshi.task.TaskListAdapter;
import com.dorlerex.chexunshi.task.TaskListComponent;
import com.dorlerex.chexunshi.task.TaskScreenActivity;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.chexunshi.uitls.BasePageView;
import com.dorlerex.chexunshi.uitls.CharacterParser;
import com.dorlerex.chexunshi.uitls.TaskTabData;
import com.dorlerex.service.request.FollowTaskCountRequest;
import com.dorlerex.service.request.FollowTaskTotalRequest;
import com.dorlerex.service.request.TaskAllRequest;
import com.dorlerex.service.response.CustomerListResponse;
import com.dorlerex.service.response.FollowTaskCountResponse;
import com.dorlerex.service.response.FollowTaskTotalResponse;
import com.dorlerex.service.response.TaskAllResponse;
import com.dorlerex.service.service.FollowTaskCountService;
import com.dorlerex.service.service.FollowTaskTotalService;
import com.dorlerex.service.service.TaskAllService;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

public class TaskFragment extends NFragment {

	private LinearLayout mLinearlayout;
	private TextView mNocompletetextview;
	private TextView mCompletetextview;
	private TextView mOverduetextview;
	private TextView mNetErrortextview;
	private LinearLayout mNetErrorLayout;
	private TextView mCompleteTimeInfoTextView;

	/**
	 * listData is the list handed to TaskListAdapter; refreshTaskListData either replaces its
	 * contents or appends a page to it.
	 */
	protected ArrayList<TaskAllResponse.Data> listData;
	protected ArrayList<TaskAllResponse.Data> listDatacomplete;
	protected ArrayList<TaskAllResponse.Data> listDatanocomplete;
	protected ArrayList<TaskAllResponse.Data> listDataover;
	private TaskListAdapter mAdapter;
	private ListViewComponent listComp;
	/**
	 * Last list response; nextPage reads its total to decide whether more rows remain on the
	 * server.
	 */
	private TaskAllResponse res;
	private CharacterParser characterParser;

	private int position = 0;
	/**
	 * Row offset sent as req.start; it moves in steps of 10, matching count, and the list callback
	 * rolls it back when a page request fails.
	 */
	private int start = 0;
	private int count = 10;
	/**
	 * Task type code sent to the server; tab index 0 to 5 maps to "1", "2", "3", "5", "6", "7" in
	 * that order.
	 */
	public String selectType = "1";
	/**
	 * "1" while the completed view is chosen and "2" otherwise; the overdue button sends "2"
	 * together with showDelay "1", and the other buttons send an empty showDelay.
	 */
	private String completed = "2";
	private String showDelay = "";

	private ScrollIndicatorView scrollIndicatorView;
	private IndicatorViewPager indicatorViewPager;
	private ViewPager viewPager;
	protected Indicator indicatorView;
	private MyAdapter myAdapter;
	private ArrayList<BasePageView> normalPageViewList;
	private int pos = 0; // 当前选中的标签位置
	/**
	 * True while the list component shows its own pull or footer indicator, so refreshTaskListData
	 * skips the full progress bar; the list callback sets it back to false.
	 */
	private boolean isRefershOrNextPage = false;

	private ArrayList<TaskTabData> tabNameList;

	@Override
	protected void initComp() {
		MainActivity.type = 1;
		selectType = "1";
		completed = "2";
		pos = 0;
		// Every fresh init starts on the first tab, in the not-completed view, at offset 0.
		start = 0;
		MainActivity.title
				.setText(activity.getResources().getString(R.string.task));
		mNetErrorLayout = (LinearLayout) findViewById(R.id.component_listview_nettimeout);
		mNetErrortextview = (TextView) findViewById(R.id.component_listview_neterrorbtn);
		mLinearlayout = (LinearLayout) findViewById(R.id.component_tasklist_linearlayout);
		mNocompletetextview = (TextView) findViewById(R.id.component_tasklist_nocompletetextview);
		mCompletetextview = (TextView) findViewById(R.id.component_tasklist_completetextview);
		mOverduetextview = (TextView) findViewById(R.id.component_tasklist_overduetextview);
		mCompleteTimeInfoTextView = (TextView) findViewById(R.id.fragment_task_completetimeinfotextview);

		characterParser = CharacterParser.getInstance();

		// ListViewComponent wraps the list view with pull-to-refresh, a loading footer and an
		// empty-state layout (pull_noinfor_ll).
		listComp = new ListViewComponent(activity, findViewById(R.id.fragment_task_relativelayout));
		listComp.listview.setDivider(new ColorDrawable(Color.parseColor("#e6e7e9")));
		listComp.listview.setDividerHeight(activity.dip2px(1));
		viewPager = (ViewPager) findViewById(R.id.home_tab_viewPager);
		scrollIndicatorView = (ScrollIndicatorView) findViewById(R.id.home_tab_indicator);

		// Tab order and type codes must match the index mapping in onItemSelected and the loop in
		// getTagNum; num starts empty, so MyAdapter hides the badge until FollowTaskTotal fills
		// it.
		tabNameList = new ArrayList<TaskTabData>();
		TaskTabData data = new TaskTabData();
		data.title = "沟通";
		data.type = "1";
		data.num = "";
		tabNameList.add(data);
		TaskTabData data1 = new TaskTabData();
		data1.title = "邀约";
		data1.type = "2";
		data.num = "";
		tabNameList.add(data1);
		TaskTabData data2 = new TaskTabData();
		data2.title = "拜访";
		data2.type = "3";
		data.num = "";
		tabNameList.add(data2);
		TaskTabData data3 = new TaskTabData();
		data3.title = "交车";
		data3.type = "5";
		data.num = "";
		tabNameList.add(data3);
		TaskTabData data4 = new TaskTabData();
		data4.title = "回访";
		data4.type = "6";
		data.num = "";
		tabNameList.add(data4);
		
		TaskTabData data5 = new TaskTabData();
		data5.title = "战败";
		data5.type = "7";
		data.num = "";
		tabNameList.add(data5);

		if (normalPageViewList == null) {
			normalPageViewList = new ArrayList<BasePageView>();
		}

		// One TaskListComponent page per tab, at the same index as tabNameList, because
		// getViewForPage looks pages up by position.
		for (int i = 0; i < tabNameList.size(); i++) {
			normalPageViewList.add(new TaskListComponent(getActivity(),
					tabNameList.get(i).type));
		}
		// Tab titles turn orange when selected and gray otherwise, with the same 15 size in both
		// states.
		scrollIndicatorView.setOnTransitionListener(new OnTransitionTextListener().setColor(
				0xffF87C2e, 0xff666666).setSize(15, 15));
		scrollIndicatorView.setScrollBar(new ColorBar(getActivity(), 0, dip2px(1)));

		viewPager.setOffscreenPageLimit(1);
		indicatorViewPager = new IndicatorViewPager(scrollIndicatorView,
				viewPager);
		myAdapter = new MyAdapter();
		indicatorViewPager.setAdapter(myAdapter);

		listData = new ArrayList<TaskAllResponse.Data>();
		listDatacomplete = new ArrayList<TaskAllResponse.Data>();
		listDatanocomplete = new ArrayList<TaskAllResponse.Data>();
		listDataover = new ArrayList<TaskAllResponse.Data>();
		mAdapter = new TaskListAdapter(this.activity, listData);
		listComp.setAdapter(mAdapter);
		
		// The loading footer starts hidden; nextPage adds it before a page request and the list
		// callback removes it.
		listComp.removeFooterView();

		// completed was just set to "2", so the info text starts INVISIBLE and keeps its layout
		// space, while the later handlers use GONE.
		if (completed.equals("1")) {
			mCompleteTimeInfoTextView.setVisibility(View.VISIBLE);

		} else if (completed.equals("2")) {
			mCompleteTimeInfoTextView.setVisibility(View.INVISIBLE);
		}

	}

	@Override
	protected void initListener() {

		scrollIndicatorView
				.setOnItemSelectListener(new Indicator.OnItemSelectedListener() {

					@Override
					public void onItemSelected(View iSelectView, int select,
							int preSelect) {
						// Switching tabs always returns to the not-completed view at offset 0
						// before mapping the tab index to a type code.
						pos = select;
						changeTabUi();
						mNocompletetextview.setTextColor(Color.parseColor("#FFFFFF"));
						mNocompletetextview.setBackgroundResource(R.drawable.view_nocomplete_back);
						start = 0;
						completed = "2";
						showDelay = "";
						mLinearlayout.setVisibility(View.VISIBLE);

						System.out.println("select-----" + select);
						if (select == 0) {
							selectType = "1";
						} else if (select == 1) {
							selectType = "2";
						} else if (select == 2) {
							selectType = "3";
						} else if (select == 3) {
							selectType = "5";
						} else if (select == 4) {
							selectType = "6";
						} else if (select == 5) {
							// The last tab (type "7") always asks for completed rows and hides the
							// status button row, since that row does not apply to it.
							completed = "1";
							selectType = "7";
							mLinearlayout.setVisibility(View.GONE);
						}

						// Clearing and notifying before the request keeps the previous tab's rows
						// off screen while the new ones load.
						listDatanocomplete.clear();
						listDatacomplete.clear();
						listDataover.clear();
						if (completed.equals("1")) {
							mCompleteTimeInfoTextView.setVisibility(View.VISIBLE);

						} else if (completed.equals("2")) {
							mCompleteTimeInfoTextView.setVisibility(View.GONE);
						}
						listData.clear();
						mAdapter.notifyDataSetChanged();
						listComp.listview.setVisibility(View.VISIBLE);
						listComp.pull_noinfor_ll.setVisibility(View.GONE);
						// Loads the first page and the status counts for the new type;
						// myAdapter.notifyDataSetChanged then redraws the tab headers so the
						// highlight follows pos.
						refreshTaskListData(true);
						asyncFollowTaskCount(selectType);

						myAdapter.notifyDataSetChanged();
					}

				});

		listComp.setListener(new ListViewComponent.IListViewComponent() {
			@Override
			public void onRefersh() {
				// Pull-to-refresh always reloads from offset 0 and replaces the list.
				isRefershOrNextPage = true;
				start = 0;
				count = 10;
				refreshTaskListData(true);
			}

			@Override
			public void nextPage() {
				isRefershOrNextPage = true;
				// Paging stops when the server gave no total or every row is loaded; for example,
				// with total "23" the pages of 10, 10 and 3 bring listData to 23 and further calls
				// return.
				if (isEmpty(res.total)) {
					return;
				}
				if (listData.size() == Integer.valueOf(res.total)) {
					return;
				}
				// Advances by one page of 10 and shows the footer; refreshTaskListData(false) then
				// appends the new rows.
				start = start + 10;
				listComp.addFooterView();
				listComp.listview.setSelection(listComp.listview.getBottom());
				refreshTaskListData(false);
			}
		});

		listComp.listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int itemPosition,
					long id) {
				if (!Lg.DEBUG) {
					TCAgent.onEvent(getActivity(), "任务", "任务详情");
				}

				// The tapped row is copied into AppModel before CustomerDetailActivity is pushed,
				// so the data is in place when that screen starts.
				setData(itemPosition);
				activity.pushActivity(CustomerDetailActivity.class);
			}
		});

		mNocompletetextview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each status button first resets all three to their off style, then highlights
				// itself, so exactly one looks selected.
				changeTabUi();
				mNocompletetextview.setTextColor(Color.parseColor("#FFFFFF"));
				mNocompletetextview.setBackgroundResource(R.drawable.view_nocomplete_back);

				// Not-completed view: completed "2" with an empty showDelay, starting again from
				// offset 0.
				start = 0;
				count = 10;
				completed = "2";
				showDelay = "";
				if (completed.equals("1")) {
					mCompleteTimeInfoTextView.setVisibility(View.VISIBLE);

				} else if (completed.equals("2")) {
					mCompleteTimeInfoTextView.setVisibility(View.GONE);

				}
				listData.clear();
				mAdapter.notifyDataSetChanged();
				listComp.listview.setVisibility(View.VISIBLE);
				listComp.pull_noinfor_ll.setVisibility(View.GONE);
				refreshTaskListData(true);
			}
		});

		mCompletetextview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!Lg.DEBUG) {
					TCAgent.onEvent(getActivity(), "任务", "已完成");
				}
				changeTabUi();
				mCompletetextview.setTextColor(Color.parseColor("#FFFFFF"));
				mCompletetextview.setBackgroundResource(R.drawable.view_alreadycomplete_back);

				start = 0;
				count = 10;
				// Completed view: completed "1", which also shows the info text above the list.
				completed = "1";
				showDelay = "";
				if (completed.equals("1")) {
					mCompleteTimeInfoTextView.setVisibility(View.VISIBLE);

				} else if (completed.equals("2")) {
					mCompleteTimeInfoTextView.setVisibility(View.GONE);

				}

				listData.clear();
				mAdapter.notifyDataSetChanged();
				listComp.listview.setVisibility(View.VISIBLE);
				listComp.pull_noinfor_ll.setVisibility(View.GONE);
				refreshTaskListData(true);
			}
		});

		mOverduetextview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!Lg.DEBUG) {
					TCAgent.onEvent(getActivity(), "任务", "已过期");
				}
				changeTabUi();
				mOverduetextview.setTextColor(Color.parseColor("#FFFFFF"));
				mOverduetextview.setBackgroundResource(R.drawable.view_overdueon_back);

				start = 0;
				count = 10;
				// Overdue view: still completed "2", but with showDelay "1".
				completed = "2";
				showDelay = "1";
				if (completed.equals("1")) {
					mCompleteTimeInfoTextView.setVisibility(View.VISIBLE);

				} else if (completed.equals("2")) {
					mCompleteTimeInfoTextView.setVisibility(View.GONE);

				}
				listData.clear();
				mAdapter.notifyDataSetChanged();
				listComp.listview.setVisibility(View.VISIBLE);
				listComp.pull_noinfor_ll.setVisibility(View.GONE);
				refreshTaskListData(true);
			}
		});

		MainActivity.rightTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opening the filter screen is ignored while a list request is outstanding,
				// because refreshTaskListData holds MainActivity.isChange true until its callback.
				if (MainActivity.isChange) {
					return;
				}
				if (!Lg.DEBUG) {
					TCAgent.onEvent(getActivity(), "任务", "筛选");
				}
				pushActivity(TaskScreenActivity.class);
			}
		});

		mNetErrorLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retry after a network error re-sends all three kinds of request: tab badge
				// totals, the first list page and the status counts.
				start = 0;
				getTagNum();
				refreshTaskListData(true);
				asyncFollowTaskCount(selectType);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		scrollIndicatorView.setCurrentItem(pos);

		// Long consultant names are cut to 10 characters plus "..."; for example, a 12-character
		// name shows its first 10 characters followed by "...".
		if (AppModel.getInstance().mConsultantName.length() > 10) {
			String str = AppModel.getInstance().mConsultantName.substring(0, 10);
			MainActivity.title
					.setText(activity.getResources().getString(R.string.task) + "(" + str + "...)");
		} else {
			MainActivity.title
					.setText(activity.getResources().getString(R.string.task) + "("
							+ AppModel.getInstance().mConsultantName + ")");
		}
		// Restores the info text and the status button row from completed and selectType; type "7"
		// always hides the button row, and its info text says defeats rather than data.
		if (completed.equals("1")) {
			mCompleteTimeInfoTextView.setVisibility(View.VISIBLE);
			if (selectType.equals("7")) {
				mLinearlayout.setVisibility(View.GONE);
				mCompleteTimeInfoTextView.setText("显示7日内的战败");
			}else{
				mLinearlayout.setVisibility(View.VISIBLE);
				mCompleteTimeInfoTextView.setText("显示7日内的数据");
			}
		} else if (completed.equals("2")) {
			mCompleteTimeInfoTextView.setVisibility(View.GONE);
			if (selectType.equals("7")) {
				mLinearlayout.setVisibility(View.GONE);
			}else{
				mLinearlayout.setVisibility(View.VISIBLE);
			}
		}

		// These flags are set outside this fragment when a customer is added or followed; they
		// trigger one full reload and are then cleared so the reload runs only once.
		if (AppModel.getInstance().isAddCustomer
				|| AppModel.getInstance().isCustomerFollow) {
			start = 0;
			count = 10;
			getTagNum();
			refreshTaskListData(true);
			asyncFollowTaskCount(selectType);
			AppModel.getInstance().isAddCustomer = false;
			AppModel.getInstance().isCustomerFollow = false;
		}
	}

	@Override
	public void onDestroy() {
		// Resets the shared filters so the next instance starts unfiltered; "全部" is the consultant
		// name that onResume then puts in the title.
		super.onDestroy();
		AppModel.getInstance().mConsultantId = "";
		AppModel.getInstance().mConsultantName = "全部";
		AppModel.getInstance().mCustomerName = "";
		AppModel.getInstance().mTaskLovercarId = "";
		AppModel.getInstance().mTaskLovercarName = "";
	}

	@Override
	protected void initData() {
		// First load: badge totals for all tabs, the first page of the current view and its status
		// counts.
		start = 0;
		count = 10;
		getTagNum();
		refreshTaskListData(true);
		asyncFollowTaskCount(selectType);
	}

	@Override
	protected int create() {
		return R.layout.fragment_task;
	}

	/**
	 * Sends one FollowTaskTotal request per tab type, using the same six codes as tabNameList;
	 * each callback finds its tab by taskType, not by the order of the replies.
	 */
	private void getTagNum() {
		for (int i = 0; i < 6; i++) {
			if (i == 0) {
				FollowTaskTotal("1");
			} else if (i == 1) {
				FollowTaskTotal("2");
			} else if (i == 2) {
				FollowTaskTotal("3");
			} else if (i == 3) {
				FollowTaskTotal("5");
			} else if (i == 4) {
				FollowTaskTotal("6");
			} else if (i == 5) {
				FollowTaskTotal("7");
			}
		}
	}

	/**
	 * Asks for one task type's total with the current filters; on success it replaces that tab's
	 * TaskTabData with a copy whose num is the total, while "-1" shows a toast and "1012" or
	 * "1011" are ignored.
	 */
	private void FollowTaskTotal(String taskType) {
		FollowTaskTotalRequest req = new FollowTaskTotalRequest();
		req.token = AppModel.getInstance().token;
		req.taskType = taskType;
		req.customerName = AppModel.getInstance().mCustomerName;
		req.saleIds = AppModel.getInstance().mConsultantId;
		req.seriesId = AppModel.getInstance().mTaskLovercarId;
		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object entity) {
				if (entity == null)
					return;

				FollowTaskTotalResponse res = (FollowTaskTotalResponse) entity;
				if (!isEmpty(res.errCode) && res.errCode.equals("-1")) {
					activity.toast(res.errMsg);
					return;
				}

				if (!isEmpty(res.errCode) && res.errCode.equals("1012")) {
					return;
				}
				if (!isEmpty(res.errCode) && res.errCode.equals("1011")) {
					return;
				}
				// The new badge appears once the tab headers are next redrawn, for example by
				// myAdapter.notifyDataSetChanged in the list callback.
				for (int i = 0; i < tabNameList.size(); i++) {
					if (tabNameList.get(i).type.equals(res.taskType)) {
						TaskTabData data = new TaskTabData();
						data.title = tabNameList.get(i).title;
						data.type = res.taskType;
						data.num = res.total;
						tabNameList.set(i, data);
					}
				}
			}
		}, req, new FollowTaskTotalService(), CacheType.DEFAULT_CACHE_NET);
	}

	/**
	 * Fetches the three status counts for a type, with the same status, paging and filter values
	 * as the list request, and writes them into the button labels.
	 */
	private void asyncFollowTaskCount(String taskType) {
		FollowTaskCountRequest req = new FollowTaskCountRequest();
		req.token = AppModel.getInstance().token;
		req.taskType = taskType;
		req.completed = completed;
		req.start = "" + start;
		req.count = "" + count;
		req.showDelay = showDelay;
		req.customerName = AppModel.getInstance().mCustomerName;
		req.saleIds = AppModel.getInstance().mConsultantId;
		req.seriesId = AppModel.getInstance().mTaskLovercarId;
		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object entity) {
				if (entity == null)
					return;

				FollowTaskCountResponse res = (FollowTaskCountResponse) entity;
				if (!isEmpty(res.errCode) && res.errCode.equals("-1")) {
					activity.toast(res.errMsg);
					return;
				}

				// Unlike the list request, these error codes only show a toast and leave the error
				// layout as it is.
				if (!isEmpty(res.errCode) && res.errCode.equals("1012")) {
					toast(res.errMsg);
					return;
				}
				if (!isEmpty(res.errCode) && res.errCode.equals("1011")) {
					toast(res.errMsg);
					return;
				}

				mNetErrorLayout.setVisibility(View.GONE);
				mNocompletetextview.setText("未完成(" + res.uncompletedCount + ")");
				mCompletetextview.setText("已完成(" + res.completedCount + ")");
				mOverduetextview.setText("已过期(" + res.delayCount + ")");
			}
		}, req, new FollowTaskCountService());
	}

	/**
	 * isClear true replaces listData with the first page; false appends the page at the current
	 * offset.
	 */
	private void refreshTaskListData(final boolean isClear) {

		// Set before the request and cleared first thing in the callback, whatever the outcome.
		MainActivity.isChange = true;
		if (!isRefershOrNextPage) {
			displayProgressBar();
		}
		TaskAllRequest req = new TaskAllRequest();
		req.token = AppModel.getInstance().token;
		req.taskType = selectType;
		req.completed = completed;
		req.start = "" + start;
		req.count = "" + count;
		req.showDelay = showDelay;
		req.customerName = AppModel.getInstance().mCustomerName;
		req.saleIds = AppModel.getInstance().mConsultantId;
		req.seriesId = AppModel.getInstance().mTaskLovercarId;
		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object entity) {
				// These resets run for every reply, including null and error replies, so the
				// indicators never stay stuck.
				MainActivity.isChange = false;
				isRefershOrNextPage = false;
				hiddenProgressBar();
				listComp.onComplete();
				if (!isClear) {
					listComp.removeFooterView();
					start -= 10;
				}
				if (entity == null)
					return;

				res = (TaskAllResponse) entity;
				if (!isEmpty(res.errCode) && res.errCode.equals("-1")) {
					activity.toast(res.errMsg);
					return;
				}

				// For "1012" and "1011" the retry layout is shown, and the toast only appears when
				// that layout was hidden, so repeated failures do not stack toasts.
				if (!isEmpty(res.errCode) && res.errCode.equals("1012")) {
					if (mNetErrorLayout.getVisibility() == View.GONE) {
						toast(res.errMsg);
					}
					mNetErrorLayout.setVisibility(View.VISIBLE);
					return;
				}
				if (!isEmpty(res.errCode) && res.errCode.equals("1011")) {
					if (mNetErrorLayout.getVisibility() == View.GONE) {
						toast(res.errMsg);
					}
					mNetErrorLayout.setVisibility(View.VISIBLE);
					return;
				}
				mNetErrorLayout.setVisibility(View.GONE);
				if (isClear) {
					listData.clear();
				} else {
					start += 10;
				}
				// Stores the server's "now" value from the reply in AppModel.mTasknow.
				AppModel.getInstance().mTasknow = res.now;
				listData.addAll(res.data);
				mAdapter.setList(listData);
				// Also redraws the tab headers, which picks up any badge totals FollowTaskTotal
				// has stored.
				myAdapter.notifyDataSetChanged();
				if (isClear) {
					listComp.listview.setSelection(listComp.listview.getTop());
				}

				// The empty state is decided only on a fresh load; appending an empty page leaves
				// the current rows visible.
				if (isClear) {
					if (listData != null && listData.size() > 0) {
						listComp.listview.setVisibility(View.VISIBLE);
						listComp.pull_noinfor_ll.setVisibility(View.GONE);
					} else {
						listComp.pull_noinfor_ll.setVisibility(View.VISIBLE);
					}
				}
			}
		}, req, new TaskAllService(), CacheType.DEFAULT_NET);
	}

	/**
	 * Builds a new CustomerListResponse.Data (an inner class, so an outer instance is created
	 * first) and copies the task row's fields into it; fields the task row lacks are set to "".
	 */
	private void setData(int itemPosition) {
		try {
			AppModel.getInstance().mCustomerListItemData = CustomerListResponse.class
					.newInstance().new Data();
		} catch (Fragment.InstantiationException e) {
			e.printStackTrace();
		} catch (java.lang.InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		AppModel.getInstance().mCustomerListItemData.ModelName = this.listData
				.get(itemPosition).VehicleModelName;
		AppModel.getInstance().mCustomerListItemData.Budget = this.listData
				.get(itemPosition).Budget;
		AppModel.getInstance().mCustomerListItemData.CompanyId = this.listData
				.get(itemPosition).CompanyId;
		AppModel.getInstance().mCustomerListItemData.CreatedAt = this.listData
				.get(itemPosition).CreatedAt;
		AppModel.getInstance().mCustomerListItemData.CustomerSource = "";
		AppModel.getInstance().mCustomerListItemData.CustomerType = "";
		String pinyin = characterParser.getSelling(this.listData.get(itemPosition).CustomerName);
		// FullHead is the upper-cased first character of the string getSelling returns for the
		// customer name, e.g. "abc" gives "A", and an empty result gives "".
		String fullHead = isEmpty(pinyin) ? "" : pinyin.substring(0, 1)
				.toUpperCase();
		AppModel.getInstance().mCustomerListItemData.FullHead = fullHead;
		AppModel.getInstance().mCustomerListItemData.Gender = "";
		AppModel.getInstance().mCustomerListItemData.Id = this.listData
				.get(itemPosition).CustomerId;
		// The customer id is also stored on its own in AppModel.mCustomerId, besides the copy in
		// the item data.
		AppModel.getInstance().mCustomerId = this.listData.get(itemPosition).CustomerId;
		AppModel.getInstance().mCustomerListItemData.InfoSource = "";
		AppModel.getInstance().mCustomerListItemData.LastFollowAt = "";
		AppModel.getInstance().mCustomerListItemData.Level = this.listData
				.get(itemPosition).Level;
		AppModel.getInstance().mCustomerListItemData.Mobile = "";
		AppModel.getInstance().mCustomerListItemData.ModelId = this.listData
				.get(itemPosition).VehicleModel;
		AppModel.getInstance().mCustomerListItemData.Name = this.listData
				.get(itemPosition).CustomerName;
		AppModel.getInstance().mCustomerListItemData.Remark = this.listData
				.get(itemPosition).Remark;
		AppModel.getInstance().mCustomerListItemData.SaleId = this.listData
				.get(itemPosition).SaleId;
		AppModel.getInstance().mCustomerListItemData.SaleName = this.listData
				.get(itemPosition).SaleName;
		AppModel.getInstance().mCustomerListItemData.Status = this.listData
				.get(itemPosition).Status;
		AppModel.getInstance().mCustomerListItemData.UnitName = "";
		AppModel.getInstance().mCustomerListItemData.UpdateAt = this.listData
				.get(itemPosition).UpdateAt;
	}

	/**
	 * Puts all three status buttons into their off colors and backgrounds; each caller then
	 * highlights the one it selects.
	 */
	private void changeTabUi() {
		mNocompletetextview.setTextColor(Color.parseColor("#FF7F24"));
		mNocompletetextview.setBackgroundResource(R.drawable.view_nocompleteoff_back);
		mOverduetextview.setTextColor(Color.parseColor("#FF7F24"));
		mOverduetextview.setBackgroundResource(R.drawable.view_overdueoff_back);
		mCompletetextview.setTextColor(Color.parseColor("#FF7F24"));
		mCompletetextview.setBackgroundResource(R.drawable.view_alreadycompleteoff_back);
	}

	/**
	 * Supplies tab headers built from tabNameList and pages taken from normalPageViewList, so both
	 * lists must have the same length.
	 */
	private class MyAdapter extends IndicatorViewPager.IndicatorViewPagerAdapter {
		@Override
		public int getCount() {
			// 导航条标签数量
			return tabNameList.size();
		}

		@Override
		public View getViewForTab(int position, View convertView,
				ViewGroup container) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.view_task_tag, null);
			}
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			TextView tagName = (TextView) convertView.findViewById(R.id.view_task_tag_name);
			TextView tagNum = (TextView) convertView.findViewById(R.id.view_task_tag_num);
			View tagLine = convertView.findViewById(R.id.view_task_tag_view);
			tagName.setText(tabNameList.get(position).title);
			int padding = dip2px(10);
			tagName.setPadding(padding, dip2px(5), padding, 0);
			tagName.setGravity(Gravity.CENTER);
			tagNum.setText(tabNameList.get(position).num);
			// The selected tab is orange at size 16 with its underline shown and badge hidden;
			// other tabs are gray at size 15 and show the badge when num is non-empty, or the line
			// when it is empty.
			if (pos == position) {
				tagName.setTextColor(Color.parseColor("#F87C2e"));
				tagName.setTextSize(16);
				tagLine.setBackgroundColor(Color.parseColor("#F87C2e"));
				tagNum.setVisibility(View.GONE);
				tagLine.setVisibility(View.VISIBLE);
			} else {
				tagName.setTextSize(15);
				tagName.setTextColor(Color.parseColor("#666666"));
				tagNum.setTextColor(Color.parseColor("#666666"));
				tagLine.setBackgroundColor(Color.parseColor("#666666"));
				if (isEmpty(tabNameList.get(position).num)) {
					tagNum.setVisibility(View.GONE);
					tagLine.setVisibility(View.VISIBLE);
				} else {
					tagNum.setVisibility(View.VISIBLE);
					tagLine.setVisibility(View.GONE);
				}
			}
			return convertView;
		}

		@Override
		public int getItemPosition(Object object) {
			// Reporting every page as unchanged makes the ViewPager keep its existing page views
			// when notifyDataSetChanged is called.
			return PagerAdapter.POSITION_UNCHANGED;
		}

		@Override
		public View getViewForPage(int position, View convertView,
				ViewGroup container) {
			// Returns the view of the TaskListComponent built in initComp for this index and does
			// not use convertView.
			return normalPageViewList.get(position).getView();
		}

		/**
		 * Measures the drawn width of a TextView's text as the right edge of its text bounds
		 * (bounds.left + bounds.width()), or 0 for a null view.
		 */
		private int getTextWidth(TextView textView) {
			if (textView == null) {
				return 0;
			}
			int width = 0;
			Rect bounds = new Rect();
			String text = textView.getText().toString();
			textView.getPaint().getTextBounds(text, 0, text.length(), bounds);
			width = bounds.left + bounds.width();
			return width;
		}

	}
}
