/*
 * Runs the task screen: a row of six task-type tabs, three status filters (incomplete, complete,
 * overdue) and one paged list shared by all tabs. Tab selection, filter clicks, pull-to-refresh,
 * paging and the retry layout each set the shared query state (selectType, completed, showDelay,
 * start, count) and then call refreshTaskListData, which sends the query and merges the reply into
 * listData. Separate requests fill the per-tab totals (getTagNum, one request per type) and the
 * three filter counts (asyncFollowTaskCount). Consultant, customer name and car series filters are
 * read from the AppModel singleton on every request and reset there in onDestroy.
 */
package com.dorlerex.chexunshi.task;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.customer.CustomerDetailActivity;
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

public class TaskActivity extends NActivity {
	private ListViewComponent listComp;
	private TaskListAdapter mAdapter;
	private TaskAllResponse res;
	private CharacterParser characterParser;
	/**
	 * Rows shown by mAdapter; this one list object is cleared and appended in place and handed to
	 * the adapter again after each reply.
	 */
	protected ArrayList<TaskAllResponse.Data> listData;
	private TextView mNocompletetextview,mCompletetextview,mOverduetextview,mCompleteTimeInfoTextView;
	private LinearLayout mNetErrorLayout,mProgresslayout,mLinearlayout;
	private TextView mNetErrortextview;
	private int position = 0;
	/**
	 * Offset of the last page requested, moved in steps of 10 by nextPage and reset to 0 for every
	 * fresh query.
	 */
	private int start = 0;
	/**
	 * Page size sent with each request; every path that sets it uses 10, matching the step applied
	 * to start.
	 */
	private int count = 10;
	/**
	 * Index of the selected tab; MyAdapter uses it to style the tabs and onResume uses it to
	 * restore the indicator.
	 */
	private int pos = 0;

	/**
	 * Task type code of the current tab, one of "1", "2", "3", "5", "6", "7", the same codes held
	 * in tabNameList.
	 */
	public String selectType = "1";
	/**
	 * "2" for the incomplete and overdue filters, "1" for the completed filter and for the last
	 * tab.
	 */
	private String completed = "2";
	/**
	 * "1" only while the overdue filter is chosen; every other filter and tab change sends it
	 * empty.
	 */
	private String showDelay = "";

	/**
	 * True while a pull-to-refresh or next-page request is pending; it keeps the full-screen
	 * progress layout hidden and is cleared by the current reply.
	 */
	private boolean isRefershOrNextPage = false;
	/**
	 * Incremented for each new list query. Only the replies of the latest query are applied.
	 */
	private int listRequestSeq = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task);
		navigationBar.setTitle("任务");
		navigationBar.rightBtn.setText("筛选");
		navigationBar.displayRightButton();
		navigationBar.navLine.setVisibility(View.GONE);	
	}
	@Override
	protected void initComp() {
		// Resets the query state so the screen always opens on the first tab with the incomplete
		// filter.
		selectType = "1";
		completed = "2";
		pos = 0;
		start = 0;
		mNetErrorLayout = (LinearLayout) findViewById(R.id.component_listview_nettimeout);
		mNetErrortextview = (TextView) findViewById(R.id.component_listview_neterrorbtn);
		mLinearlayout = (LinearLayout) findViewById(R.id.component_tasklist_linearlayout);
		mNocompletetextview = (TextView) findViewById(R.id.component_tasklist_nocompletetextview);
		mCompletetextview = (TextView) findViewById(R.id.component_tasklist_completetextview);
		mOverduetextview = (TextView) findViewById(R.id.component_tasklist_overduetextview);
		mCompleteTimeInfoTextView = (TextView) findViewById(R.id.fragment_task_completetimeinfotextview);
		mProgresslayout = (LinearLayout) findViewById(R.id.frame_progress_layout);
		characterParser = CharacterParser.getInstance();
		// This single list shows the data for every tab; the TaskListComponent pages below only
		// fill the pager.
		listComp = new ListViewComponent(getActivity(), findViewById(R.id.fragment_task_relativelayout));
		listComp.listview.setDivider(new ColorDrawable(Color.parseColor("#e6e7e9")));
		listComp.listview.setDividerHeight(dip2px(1));
		viewPager = (ViewPager) findViewById(R.id.home_tab_viewPager);
		scrollIndicatorView = (ScrollIndicatorView) findViewById(R.id.home_tab_indicator);
		// The order of these six entries must match the index-to-type chains in onItemSelected and
		// getTagNum, because tabs are matched by position there and by type in replies.
		tabNameList = new ArrayList<TaskTabData>();
		
		TaskTabData tasktabdata1 = new TaskTabData();
		tasktabdata1.title = "沟通";
		tasktabdata1.type = "1";
		tabNameList.add(tasktabdata1);
		
		TaskTabData tasktabdata2 = new TaskTabData();
		tasktabdata2.title = "邀约";
		tasktabdata2.type = "2";
		tabNameList.add(tasktabdata2);
		
		TaskTabData tasktabdata3 = new TaskTabData();
		tasktabdata3.title = "拜访";
		tasktabdata3.type = "3";
		tabNameList.add(tasktabdata3);
		
		TaskTabData tasktabdata4 = new TaskTabData();
		tasktabdata4.title = "交车";
		tasktabdata4.type = "5";
		tabNameList.add(tasktabdata4);
		
		TaskTabData tasktabdata5 = new TaskTabData();
		tasktabdata5.title = "回访";
		tasktabdata5.type = "6";
		tabNameList.add(tasktabdata5);
		
		TaskTabData tasktabdata = new TaskTabData();
		tasktabdata.title = "战败";
		tasktabdata.type = "7";
		tabNameList.add(tasktabdata);
		
		if(normalPageViewList == null){
			normalPageViewList = new ArrayList<BasePageView>();
		}
		// One page view per tab, so MyAdapter.getCount equals the number of tabs.
		for(int i = 0 ; i < tabNameList.size() ; i ++){
			normalPageViewList.add(new TaskListComponent(getActivity(), tabNameList.get(i).type));
		}
		scrollIndicatorView.setOnTransitionListener(new OnTransitionTextListener().setColor(0xfff87c2e, 0xff666666).setSize(15, 15));
		scrollIndicatorView.setScrollBar(new ColorBar(getActivity(), 0, dip2px(1)));
		viewPager.setOffscreenPageLimit(1);
		indicatorViewPager = new IndicatorViewPager(scrollIndicatorView, viewPager);
		myAdapter = new MyAdapter();
		indicatorViewPager.setAdapter(myAdapter);
		listData = new ArrayList<TaskAllResponse.Data>();
		mAdapter = new TaskListAdapter(getActivity(), listData);
		listComp.setAdapter(mAdapter);
		// The paging footer is added only while nextPage waits for a reply.
		listComp.removeFooterView();
		
		// completed was just set to "2", so this always hides the completed-time note here.
		if(completed.equals("1")){
			mCompleteTimeInfoTextView.setVisibility(View.VISIBLE);
	    }else if(completed.equals("2")){
	    	mCompleteTimeInfoTextView.setVisibility(View.GONE);
	    }
	
	}
	  
	@Override
	protected void onResume() {
		super.onResume();
		scrollIndicatorView.setCurrentItem(pos); 
		// With no consultant name the app goes back to LoadingActivity and exits instead of
		// showing tasks.
		if (AppModel.getInstance().mConsultantName == null) {
			Intent intent = new Intent();
			intent.setClassName("com.dorlerex.chexunshi", "com.dorlerex.chexunshi.loginapply.LoadingActivity");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			exitAppWithToast();
			return;
		}else if (AppModel.getInstance().mConsultantName.length() > 10) {
			String need = AppModel.getInstance().mConsultantName.substring(0, 10);
			navigationBar.setTitle("任务("+need+"...)");
		}else {
			navigationBar.setTitle("任务("+ AppModel.getInstance().mConsultantName+")");
		}
		// The last tab hides the status filter row, and the completed state shows the 7-day note,
		// whose text depends on the tab.
		if(completed.equals("1")){
			mCompleteTimeInfoTextView.setVisibility(View.VISIBLE);
		    if(selectType.equals("7")){
		    	mLinearlayout.setVisibility(View.GONE);
		    	mCompleteTimeInfoTextView.setText("显示7日内的战败");
		    }else{
		    	mLinearlayout.setVisibility(View.VISIBLE);
		    	mCompleteTimeInfoTextView.setText("显示7日内的数据");
		    }
	    }else if(completed.equals("2")){
		    mCompleteTimeInfoTextView.setVisibility(View.GONE);
		    if(selectType.equals("7")){
		    	mLinearlayout.setVisibility(View.GONE);
		    }else{
		    	mLinearlayout.setVisibility(View.VISIBLE);
		    }
	    }
	  
		// These AppModel flags make the screen reload totals, list and counts once; clearing them
		// afterwards stops the next resume from reloading again.
		if(AppModel.getInstance().isAddCustomer || AppModel.getInstance().isCustomerFollow){
			start = 0;
			getTagNum();
			refreshTaskListData(true);
			asyncFollowTaskCount(selectType);
			AppModel.getInstance().isAddCustomer = false;
			AppModel.getInstance().isCustomerFollow = false;
		}
		
	}
	
	@Override
	protected void initListener() {
		scrollIndicatorView.setOnItemSelectListener(new Indicator.OnItemSelectedListener() {
			@Override
			public void onItemSelected(View selectitemView, int select, int preSelect) {
				// Every tab change returns to the incomplete filter with paging reset, then maps
				// the tab index to its task type.
				pos = select;
				changeTabUi();
				mNocompletetextview.setTextColor(Color.parseColor("#FFFFFF"));
				mNocompletetextview.setBackgroundResource(R.drawable.view_nocomplete_back);
				start = 0;
				completed = "2";
				showDelay = "";
				mLinearlayout.setVisibility(View.VISIBLE);
				if(select == 0){
					selectType = "1";
				}else if(select == 1){
					selectType = "2";
				}else if(select == 2){
					selectType = "3";
				}else if(select == 3){
					selectType = "5";
				}else if(select == 4){
					selectType = "6";
				}else if(select == 5){
					completed = "1";
					selectType = "7";
					mLinearlayout.setVisibility(View.GONE);
				}
				if(completed.equals("1")){
					mCompleteTimeInfoTextView.setVisibility(View.VISIBLE);
				}else if(completed.equals("2")){
					mCompleteTimeInfoTextView.setVisibility(View.GONE);
				}
				// The old tab's rows are cleared before the request goes out, so they are not
				// shown while it is pending.
				listData.clear();
				mAdapter.notifyDataSetChanged();
				listComp.listview.setVisibility(View.VISIBLE);
				listComp.pull_noinfor_ll.setVisibility(View.GONE);
				refreshTaskListData(true);
				asyncFollowTaskCount(selectType);
				// Redraws the tabs so the new pos gets the selected style; getItemPosition forces
				// the rebuild.
				myAdapter.notifyDataSetChanged();
			}
		});
		
		listComp.setListener(new ListViewComponent.IListViewComponent() {
			@Override
			public void onRefersh() {
				// Pull-to-refresh reloads from the first page and skips the full-screen progress
				// layout.
				isRefershOrNextPage = true;
				start = 0;
				count = 10;
				refreshTaskListData(true);
			}

			@Override
			public void nextPage() {
				// Stops paging when the last list reply had no total or all rows are already
				// loaded; with total "25", 20 rows fetch another page, 25 rows do not.
				if (isEmpty(res.total)) {
					return;
				}
				if (listData.size() == Integer.valueOf(res.total)) {
					return;
				}
				isRefershOrNextPage = true;
				// The advance is undone in the reply callback and applied again only on success,
				// so a failed page leaves start where it was.
				start = start + 10; // 获得当前页的start
				listComp.addFooterView();
				listComp.listview.setSelection(listComp.listview.getBottom());
				refreshTaskListData(false); // 获取下一页数据
			}
		});
		listComp.listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped row is copied into AppModel before CustomerDetailActivity is pushed.
				setData(position);
				pushActivity(CustomerDetailActivity.class);
				
			}
		});
		
		mNocompletetextview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each filter button first turns all three buttons off, then highlights itself and
				// reloads page one; the filter counts are not re-requested here.
				changeTabUi();
				mNocompletetextview.setTextColor(Color.parseColor("#FFFFFF"));
				mNocompletetextview.setBackgroundResource(R.drawable.view_nocomplete_back);
				start = 0;
				completed = "2";
				showDelay = "";
				if(completed.equals("1")){
					mCompleteTimeInfoTextView.setVisibility(View.VISIBLE);
				}else if(completed.equals("2")){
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
				changeTabUi();
				mCompletetextview.setTextColor(Color.parseColor("#FFFFFF"));
				mCompletetextview.setBackgroundResource(R.drawable.view_alreadycomplete_back);
				start = 0;
				completed = "1";
				showDelay = "";
				if(completed.equals("1")){
					mCompleteTimeInfoTextView.setVisibility(View.VISIBLE);
				}else if(completed.equals("2")){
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
				// The analytics event is sent only outside debug builds.
				if (!Lg.DEBUG) {
					TCAgent.onEvent(getActivity(), "任务", "已过期");
				}
				changeTabUi();
				mOverduetextview.setTextColor(Color.parseColor("#FFFFFF"));
				mOverduetextview.setBackgroundResource(R.drawable.view_overdueon_back);
				start = 0;
				completed = "2";
				// Overdue is sent as incomplete tasks with showDelay "1".
				showDelay = "1";
				if(completed.equals("1")){
					mCompleteTimeInfoTextView.setVisibility(View.VISIBLE);
				}else if(completed.equals("2")){
					mCompleteTimeInfoTextView.setVisibility(View.GONE);
				}
				listData.clear();
				mAdapter.notifyDataSetChanged();
				listComp.listview.setVisibility(View.VISIBLE);
				listComp.pull_noinfor_ll.setVisibility(View.GONE);
				refreshTaskListData(true);
			}
		});
		
		navigationBar.rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pushActivity(TaskScreenActivity.class);
			}
		});
		mNetErrorLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry reloads tab totals, the list and the filter counts together, the same as
				// initData.
				start = 0;
				count = 10;
				getTagNum();
				refreshTaskListData(true);
				asyncFollowTaskCount(selectType);
			}
		});
	}
	@Override
	protected void initData() {
		// Initial load for the first tab: tab totals, first list page and filter counts.
		start = 0;
		count = 10;
		getTagNum();
		refreshTaskListData(true);
		asyncFollowTaskCount(selectType);
	}
	
	private void getTagNum(){
		// Sends six requests in tab order; replies may arrive in any order and are matched to a
		// tab by res.taskType.
		for(int i = 0 ; i < 6 ; i ++){
			if(i == 0){
				FollowTaskTotal("1");
			}else if(i == 1){
				FollowTaskTotal("2");
			}else if(i == 2){
				FollowTaskTotal("3");
			}else if(i == 3){
				FollowTaskTotal("5");
			}else if(i == 4){
				FollowTaskTotal("6");
			}else if(i == 5){
				FollowTaskTotal("7");
			}
		}
	}
	private void FollowTaskTotal(String titleType){
		FollowTaskTotalRequest request = new FollowTaskTotalRequest();
		request.token = AppModel.getInstance().token;
		request.taskType = titleType;
		request.customerName = AppModel.getInstance().mCustomerName;
		request.saleIds = AppModel.getInstance().mConsultantId;
		request.seriesId = AppModel.getInstance().mTaskLovercarId;
		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object data) {
				// A null reply leaves the tab's current number unchanged.
				if (data == null)
					return;
				FollowTaskTotalResponse res = (FollowTaskTotalResponse) data;
				if (!isEmpty(res.errCode) && res.errCode.equals("-1")) {
					toast(res.errMsg);
				} else if (!isEmpty(res.errCode) && res.errCode.equals("1012")) {
					return;
				} else if (!isEmpty(res.errCode) && res.errCode.equals("1011")) {
					return;
				} else {
					// The entry is replaced with a new object that holds the total; the tab shows
					// it on the next MyAdapter.notifyDataSetChanged, which list replies and tab
					// changes issue.
					for (int j = 0; j < tabNameList.size(); j++) {
						if (tabNameList.get(j).type.equals(res.taskType)) {
							TaskTabData taskTabData = new TaskTabData();
							taskTabData.title = tabNameList.get(j).title;
							taskTabData.type = res.taskType;
							taskTabData.num = res.total;
							tabNameList.set(j, taskTabData);
						}
					}
				}
			}
		}, request, new FollowTaskTotalService(), CacheType.DEFAULT_CACHE_NET);
	}
	
	
	/**
	 * 获取当前任务类型的未完成、已完成、已过期数目
	 */
	private void asyncFollowTaskCount(String type) {
		// Uses the current completed, start and showDelay values along with the type passed in.
		FollowTaskCountRequest request = new FollowTaskCountRequest();
		request.token = AppModel.getInstance().token;
		request.taskType = type;
		request.completed = completed;
		request.start = start + "";
		request.count = count + "";
		request.showDelay = showDelay;
		request.customerName = AppModel.getInstance().mCustomerName;
		request.saleIds = AppModel.getInstance().mConsultantId;
		request.seriesId = AppModel.getInstance().mTaskLovercarId;
		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object data) {
				if (data == null)
					return;
				FollowTaskCountResponse abc = (FollowTaskCountResponse) data;
				if (!isEmpty(abc.errCode) && abc.errCode.equals("-1")) {
					toast(abc.errMsg);
				} else if (!isEmpty(abc.errCode) && abc.errCode.equals("1012")) {
					toast(abc.errMsg);
				} else if (!isEmpty(abc.errCode) && abc.errCode.equals("1011")) {
					toast(abc.errMsg);
				} else {
					// A successful reply also hides the network error layout before writing the
					// three counts into the filter buttons.
					mNetErrorLayout.setVisibility(View.GONE);
					mNocompletetextview.setText("未完成(" + abc.uncompletedCount + ")");
					mCompletetextview.setText("已完成(" + abc.completedCount + ")");
					mOverduetextview.setText("已过期(" + abc.delayCount + ")");
				}
			}
		}, request, new FollowTaskCountService());
	}
	
	private void refreshTaskListData(final boolean isClear){
		// Only first loads and filter or tab changes show the full-screen progress layout.
		if (!isRefershOrNextPage) {
			mProgresslayout.setVisibility(View.VISIBLE);
		}
		TaskAllRequest request = new TaskAllRequest();	
		request.token = AppModel.getInstance().token;
		request.taskType = selectType;
		request.completed = completed;
		request.start = start + "";
		request.count = count + "";
		request.showDelay = showDelay;
		request.customerName = AppModel.getInstance().mCustomerName;
		request.saleIds = AppModel.getInstance().mConsultantId;
		request.seriesId = AppModel.getInstance().mTaskLovercarId;
		// Only fresh queries bump the sequence; a next-page request shares the number of the query
		// it extends, so it is dropped if a new query starts first.
		if (isClear) {
			listRequestSeq++;
		}
		final int requestSeq = listRequestSeq;
		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object data) {
				// A reply to a query that has since been replaced is dropped, apart from its
				// paging footer.
				if (requestSeq != listRequestSeq) {
					// A dropped page reply still removes its footer, which would otherwise stay
					// below the new list.
					if (!isClear) {
						listComp.removeFooterView();
					}
					return;
				}
				isRefershOrNextPage = false;
				mProgresslayout.setVisibility(View.GONE);
				listComp.onComplete();
				if (!isClear) {
					listComp.removeFooterView();
					// Undoes nextPage's advance before the reply is checked; with start 10 it
					// drops to 0, and only a successful reply restores 10.
					start -= 10;
				}
				if (null == data) {
					return;
				} else {
					res = (TaskAllResponse) data;
					if (!isEmpty(res.errCode) && res.errCode.equals("-1")) {
						toast(res.errMsg);
					} else if (!isEmpty(res.errCode) && res.errCode.equals("1012")) {
						// The toast appears only when the error layout was hidden, so repeated
						// failures do not stack toasts.
						if(mNetErrorLayout.getVisibility() == View.GONE){
							toast(res.errMsg);
						}
						mNetErrorLayout.setVisibility(View.VISIBLE);
					} else if (!isEmpty(res.errCode) && res.errCode.equals("1011")) {
						if(mNetErrorLayout.getVisibility() == View.GONE){
							toast(res.errMsg);
						}
						mNetErrorLayout.setVisibility(View.VISIBLE);
					} else {
						mNetErrorLayout.setVisibility(View.GONE);
						if (isClear) {
							listData.clear();
						} else {
							// Restores the page offset, so after a successful second page start is
							// 10 again.
							start += 10;
						}
						// Stores the reply's now value in AppModel.
						AppModel.getInstance().mTasknow = res.now;
						listData.addAll(res.data);
						mAdapter.setList(listData);
						// Redraws the tabs so totals that arrived from getTagNum become visible.
						myAdapter.notifyDataSetChanged();
						// 返回顶部
						if (isClear) {
							// A fresh query jumps back to the first row.
							listComp.listview.setSelection(listComp.listview.getTop());
						}
						if (isClear) {
							if (listData != null && listData.size() > 0) {
								listComp.listview.setVisibility(View.VISIBLE);
								listComp.pull_noinfor_ll.setVisibility(View.GONE);
							} else {
								// An empty first page shows the no-data layout; appended pages
								// never change it.
								listComp.pull_noinfor_ll.setVisibility(View.VISIBLE);
							}
						}
					}
				}

			}
		}, request, new TaskAllService(), CacheType.DEFAULT_NET);
	}
	/**
	 * Builds a new customer item in AppModel from the row at index; fields the task row lacks are
	 * set to empty strings.
	 */
	private void setData(int index){
		try {
			// The inner data object comes from newData on a reflected CustomerListResponse
			// instance; if reflection throws, the trace is printed and the fields below go into
			// whatever object the field already holds.
			AppModel.getInstance().mCustomerListItemData = CustomerListResponse.class.newInstance().newData();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		
		AppModel.getInstance().mCustomerListItemData.ModelName = listData.get(index).VehicleModelName;
		AppModel.getInstance().mCustomerListItemData.Budget= listData.get(index).Budget;
		AppModel.getInstance().mCustomerListItemData.CompanyId= listData.get(index).CompanyId;
		AppModel.getInstance().mCustomerListItemData.CreatedAt= listData.get(index).CreatedAt;
		AppModel.getInstance().mCustomerListItemData.CustomerSource= "";
		AppModel.getInstance().mCustomerListItemData.CustomerType= "";
		// FullHead is the first character, upper-cased, of what characterParser.getSelling returns
		// for the customer name.
		String word = characterParser.getSelling(listData.get(index).CustomerName).substring(0, 1).toUpperCase();
		AppModel.getInstance().mCustomerListItemData.FullHead= word;
		AppModel.getInstance().mCustomerListItemData.Gender= "";
		AppModel.getInstance().mCustomerListItemData.Id= listData.get(index).CustomerId;
		// The customer id is also stored on its own in AppModel.mCustomerId.
		AppModel.getInstance().mCustomerId= listData.get(index).CustomerId;
		AppModel.getInstance().mCustomerListItemData.InfoSource= "";
		AppModel.getInstance().mCustomerListItemData.LastFollowAt= "";
		AppModel.getInstance().mCustomerListItemData.Level= listData.get(index).Level;
		AppModel.getInstance().mCustomerListItemData.Mobile= "";
		AppModel.getInstance().mCustomerListItemData.ModelId= listData.get(index).VehicleModel;
		AppModel.getInstance().mCustomerListItemData.Name= listData.get(index).CustomerName;
		AppModel.getInstance().mCustomerListItemData.Remark= listData.get(index).Remark;
		AppModel.getInstance().mCustomerListItemData.SaleId= listData.get(index).SaleId;
		AppModel.getInstance().mCustomerListItemData.SaleName= listData.get(index).SaleName;
		AppModel.getInstance().mCustomerListItemData.Status= listData.get(index).Status;
		AppModel.getInstance().mCustomerListItemData.UnitName= "";
		AppModel.getInstance().mCustomerListItemData.UpdateAt= listData.get(index).UpdateAt;
		
		
	}
	
	/**
	 * Turns all three filter buttons to the unselected orange text and off background; callers
	 * then highlight the chosen one.
	 */
	private void changeTabUi(){
		mNocompletetextview.setTextColor(Color.parseColor("#FF7F24"));
		mNocompletetextview.setBackgroundResource(R.drawable.view_nocompleteoff_back);
		mOverduetextview.setTextColor(Color.parseColor("#FF7F24"));
		mOverduetextview.setBackgroundResource(R.drawable.view_overdueoff_back);
		mCompletetextview.setTextColor(Color.parseColor("#FF7F24"));
		mCompletetextview.setBackgroundResource(R.drawable.view_alreadycompleteoff_back);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		AppModel.getInstance().mConsultantId = "";
		AppModel.getInstance().mConsultantName = "全部";
		AppModel.getInstance().mCustomerName = "";
		AppModel.getInstance().mTaskLovercarId = "";
		AppModel.getInstance().mTaskLovercarName = "";
		
	}
	
	private IndicatorViewPager indicatorViewPager;
	private ScrollIndicatorView scrollIndicatorView;
	private ViewPager viewPager;
	
	private ArrayList<BasePageView> normalPageViewList;
	
	private ArrayList<TaskTabData> tabNameList;
	
	private MyAdapter myAdapter;
	
	/**
	 * Supplies the tab headers and pages for IndicatorViewPager from tabNameList and
	 * normalPageViewList, which must have the same length.
	 */
	private class MyAdapter extends IndicatorViewPager.IndicatorViewPagerAdapter{
		@Override
		public int getCount() {
			return normalPageViewList.size();
		}

		@Override
		public View getViewForTab(int position, View convertView, ViewGroup container) {
			// Reuses the given tab view when there is one, inflating view_task_tag only the first
			// time.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.view_task_tag, null);
			}
			LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

			TextView name = (TextView) convertView.findViewById(R.id.view_task_tag_name);
			TextView num = (TextView) convertView.findViewById(R.id.view_task_tag_num);
			View view = (View)  convertView.findViewById(R.id.view_task_tag_view);
			name.setText(tabNameList.get(position).title);
			// Sets 10dp side and 5dp top padding with no bottom padding, converted to pixels by
			// dip2px.
			int dppx = dip2px(10);
			int dppy = dip2px(5);
			int dppbottom = 0;
			name.setPadding(dppx, dppy, dppx, dppbottom);
			name.setGravity(Gravity.CENTER);
			num.setText(tabNameList.get(position).num);
			// The selected tab shows an orange 16sp title and its underline view and hides its
			// number.
			if(pos == position){
				name.setTextColor(Color.parseColor("#F87C2e"));
				name.setTextSize(16);
				view.setBackgroundColor(Color.parseColor("#F87C2e"));
				num.setVisibility(View.GONE);
				view.setVisibility(View.VISIBLE);
			}else{
				name.setTextSize(15);
				name.setTextColor(Color.parseColor("#666666"));
				num.setTextColor(Color.parseColor("#666666"));
				view.setBackgroundColor(Color.parseColor("#666666"));
				// An unselected tab shows its total when one has arrived and the grey underline
				// view otherwise.
				if(isEmpty(tabNameList.get(position).num)){
					num.setVisibility(View.GONE);
					view.setVisibility(View.VISIBLE);
				}else{
					num.setVisibility(View.VISIBLE);
					view.setVisibility(View.GONE);
				}
			}
			
			
			return convertView;
		}

		@Override
		public View getViewForPage(int position, View convertView, ViewGroup container) {
			// Returns the page view built for this tab in initComp.
			return normalPageViewList.get(position).getView();
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes each notifyDataSetChanged rebuild every page and tab, which is
			// how the tab styles and totals refresh.
			return PagerAdapter.POSITION_NONE;
		}
		/**
		 * Measures the drawn width of the view's text as the bounds' left offset plus their width,
		 * and returns 0 for a null view.
		 */
		private int getTextWidth(TextView textView) {
			if (textView == null) {
				return 0;
			}
			Rect bounds = new Rect();
			String text = textView.getText().toString();
			Paint paint = textView.getPaint();
			paint.getTextBounds(text, 0, text.length(), bounds);
			int width = bounds.left + bounds.width();
			return width;
		}
	}

}
