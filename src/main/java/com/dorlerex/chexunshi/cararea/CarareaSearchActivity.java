/*
 * Runs a keyword search over car-circle posts and shows the results in a pull-to-refresh list that
 * loads more pages as the user scrolls. Query text is kept in key as it is typed. Each request
 * sends that key together with the paging fields start and since. The IME search action, pull-down
 * refresh and the network-error retry all reset paging and replace the list. nextPage instead
 * advances the cursor and appends. Rows can open a poster's own page, request deletion of a post,
 * or open a detail screen whose result can close this screen too.
 */
package com.dorlerex.chexunshi.cararea;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelsanex.core.ui.comp.ListViewComponent;
import cn.pelsanex.toolkit.Lg;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.carareamy.MyCarareaActivity;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.chexunshi.uitls.CarareaListData;
import com.dorlerex.grpcnet.AsyncGrpcTaskFinish;
import com.dorlerex.grpcnet.SnsDeleteInfoGrpcTask;
import com.dorlerex.grpcnet.SnsListGrpcTask;
import com.dorlerex.service.UrlMgr;

import java.util.ArrayList;

import proto.Common;
import proto.SnsOuterClass;

/**
 * Screen fields are shared by the listeners set up in initListener and the network callbacks, all
 * on the UI thread.
 */
public class CarareaSearchActivity extends NActivity {

	/**
	 * Static handle to the latest created instance, set in onCreate so other screens can reach it.
	 */
	public static Activity mCarareaSearchActivity;

	private ArrayList<CarareaListData> listData;

	private ListViewComponent listComp;

	private CarareaSearchListAdapter mAdapter;

	private LinearLayout mNetErrorLayout;

	/**
	 * Search text, overwritten on every edit by the TextWatcher below; an empty value blocks
	 * searching.
	 */
	private String key = "";
	private String province = "";
	private String city = "";
	private int type = 0;
	/**
	 * Offset sent to the server; 0 on a fresh search and raised by 10 for each further page.
	 */
	private int start = 0;
	private int count = 10;
	/**
	 * Cursor for the next page: the id of the last loaded item, or 0 to start from the top.
	 */
	private long since = 0;
	/**
	 * Total match count reported by the last reply, used by nextPage to stop loading.
	 */
	private int total = 0;

	private boolean first = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cararea_search);
		mCarareaSearchActivity = this;
		navigationBar.switchToSearch();
		navigationBar.searchEditText.setHint("搜索");
		// Focus goes to the search box and the keyboard opens so the user can type at once.
		navigationBar.searchEditText.requestFocus();

		showSoftInput(navigationBar.searchEditText);
		navigationBar.setRightIcon(null, null, null, null);
		navigationBar.rightBtn.setText("取消");
		navigationBar.rightBtn.setTextSize(14);
		navigationBar.rightBtn.setTextColor(Color.parseColor("#666666"));
	}

	@Override
	protected void initComp() {
		// The list component wraps the layout's list view, pull-to-refresh and empty-state views.
		listComp = new ListViewComponent(getActivity(), this.findViewById(R.id.activity_carareasearch_relativelayout));
		mNetErrorLayout = (LinearLayout) findViewById(R.id.component_listview_nettimeout);
		listData = new ArrayList<CarareaListData>();
		mAdapter = new CarareaSearchListAdapter(getActivity(), listData, onClick);
		listComp.listview.setDivider(new ColorDrawable(Color.parseColor("#f8f8f8")));
		listComp.listview.setDividerHeight(dip2px(10));
		listComp.setAdapter(mAdapter);
		// The loading footer starts hidden; nextPage adds it and the paged reply removes it.
		listComp.removeFooterView();
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void initListener() {
		navigationBar.rightBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 搜索框监听
		navigationBar.searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search key starts a query; other editor actions return false
				// for default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					InputMethodManager imm = (InputMethodManager) navigationBar.searchEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

					// With no text a toast is shown and false is returned, so no request is sent.
					if (isEmpty(key)) {
						toast("请输入搜索关键字");
						return false;
					}
					// A new query always starts from the first page, so the paging cursor is
					// cleared.
					start = 0;
					since = 0;
					// The progress bar and request start 500 ms later on the handler h, with
					// isClear true so old results are replaced.
					h.postDelayed(new Runnable() {

						@Override
						public void run() {
							displayProgressBar();
							asyncCarareaList(true);
						}
					}, 500);

					return true;
				}

				return false;
			}
		});

		navigationBar.searchEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				key = s.toString();
			}
		});

		listComp.listview.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Scrolling the list hides the keyboard; returning false lets the list still
				// handle the touch and scroll.
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					closeSoftInput();
				}
				return false;
			}
		});
		
		// item点击事件
		listComp.listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The chosen item goes to the detail screen through the AppModel singleton, not
				// through the Intent.
				AppModel.getInstance().mCararealistItemdata = listData.get(position);
				Intent intent = new Intent(getActivity(), CarareaDetailActivity.class);
				intent.putExtra("isSearch", true);
				startActivityForResult(intent, CarareaDetailActivity.REQUEST_CODE);
			}
		});

		// 下拉回调
		listComp.setListener(new ListViewComponent.IListViewComponent() {

			@Override
			public void onRefersh() {
				// Pull-down refresh reruns the current key from the first page and replaces the
				// list.
				start = 0;
				since = 0;
				asyncCarareaList(true);
			}

			@Override
			public void nextPage() {
				// No request once every match is loaded: with total 25, 20 loaded items fetch
				// another page, but 25 stop here.
				if (listData.size() >= total)
					return;
				if (type == 100) {
					since = listData.get(listData.size() - 1).id;
				} else {
					since = listData.get(listData.size() - 1).id;
				}
		
				// Example: after the first page start goes from 0 to 10, after the next to 20,
				// matching count of 10.
				start += 10;
				listComp.addFooterView();
				// The footer is shown and the list scrolled toward it before the request, so the
				// loading row is visible.
				listComp.listview.setSelection(listComp.listview.getBottom());
				asyncCarareaList(false);
			}
		});

		// 无网重新加载
		mNetErrorLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				displayProgressBar();
				start = 0;
				since = 0;
				asyncCarareaList(true);
			}
		});

	}

	/**
	 * Shared click handler given to the adapter; each clickable row view carries its list position
	 * as a tag keyed by its own view id.
	 */
	private View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.adapter_carareasearchlist_headlayout:
				int position = (Integer) v.getTag(R.id.adapter_carareasearchlist_headlayout);
				Intent intent = new Intent(getActivity(), MyCarareaActivity.class);
				// The poster's user and company ids are cast to int because the extras are read as
				// ints.
				intent.putExtra("userId", (int) listData.get(position).userId);
				intent.putExtra("companyId", (int) listData.get(position).companyId);
				intent.putExtra("type", 1);
				startActivity(intent);
				break;
			case R.id.adapter_carareasearchlist_deletetext:
				int position1 = (Integer) v.getTag(R.id.adapter_carareasearchlist_deletetext);
				asyncDeleteInfo(listData.get(position1).id, position1);
				break;
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When the detail screen returns its result code, this screen passes the same code on to
		// its caller and closes.
		if (requestCode == CarareaDetailActivity.REQUEST_CODE && resultCode == CarareaDetailActivity.RESULT_CODE) {
			setResult(CarareaDetailActivity.RESULT_CODE);
			finish();
		}
	}

	/**
	 * 获取车友圈列表
	 */
	private void asyncCarareaList(boolean isClear) {
		// The task reads start, since, key and count at this moment, so callers set the paging
		// fields before calling.
		SnsListGrpcTask task = new SnsListGrpcTask(AppModel.getInstance().token, type, start, count, key, since, province, city);
		task.execute();
		task.addAsyncFinishListener(new AsyncGrpcTaskFinish() {

			@Override
			public void asyncGrpcTaskFinish(Object obj) {

				// 隐藏加载进度Dialog
				hiddenProgressBar();
				listComp.onComplete();
				// Only paged loads add the footer, so only they remove it here.
				if (!isClear) {
					listComp.removeFooterView();
				}
				if (obj == null) {
					return;
				}

				// An Integer result is an error code, not a reply; on a network error the retry
				// layout is shown, with a toast only when it was hidden before.
				if (obj instanceof Integer) {
					if ((Integer) obj == UrlMgr.netErrCode) {

						if (mNetErrorLayout.getVisibility() == View.GONE)
							toast(UrlMgr.netErrMsg);
						mNetErrorLayout.setVisibility(View.VISIBLE);
					}
					return;
				}
				// Any real reply hides the retry layout again.
				mNetErrorLayout.setVisibility(View.GONE);

				SnsOuterClass.SnsListReply reply = (SnsOuterClass.SnsListReply) obj;
				Lg.printJson(reply.getDataList());
				// A server errCode of -1 shows its message and leaves the current list unchanged.
				if (!isEmpty(reply.getErrCode()))
					if (reply.getErrCode() == -1) {
						toast(reply.getErrMsg());
						return;
					}

				// Fresh searches replace the rows, while paged loads append to them.
				if (isClear)
					listData.clear();
				total = reply.getTotal();
				// Each proto post is copied field by field into a CarareaListData row for the
				// adapter.
				for (int i = 0; i < reply.getDataList().size(); i++) {
					CarareaListData tGuanli = new CarareaListData();
					tGuanli.id = reply.getDataList().get(i).getId();
					tGuanli.commentCount = reply.getDataList().get(i).getCommentCount();
					tGuanli.supportCount = reply.getDataList().get(i).getSupportCount();
					tGuanli.companyName = reply.getDataList().get(i).getCompanyName();
					tGuanli.companySaleType = reply.getDataList().get(i).getCompanySaleType();
					tGuanli.content = reply.getDataList().get(i).getContent();
					tGuanli.pics = reply.getDataList().get(i).getPics();
					tGuanli.type = reply.getDataList().get(i).getType();
					tGuanli.updateAt = reply.getDataList().get(i).getUpdateAt();
					tGuanli.userFace = reply.getDataList().get(i).getUserFace();
					tGuanli.userId = reply.getDataList().get(i).getUserId();
					tGuanli.userName = reply.getDataList().get(i).getUserName();
					tGuanli.companyId = reply.getDataList().get(i).getCompanyId();
					listData.add(tGuanli);
				}
				mAdapter.setList(listData);
				// With zero rows the "no information" view is shown; otherwise the list is shown
				// and, on a fresh search, scrolled to the top.
				if (listData == null || listData.size() == 0) {
					listComp.pull_noinfor_ll.setVisibility(View.VISIBLE);
				} else {
					listComp.listview.setVisibility(View.VISIBLE);
					listComp.pull_noinfor_ll.setVisibility(View.GONE);
					if (isClear)
						listComp.listview.setSelection(0);
				}
			}
		});
	}

	/**
	 * 删除车友圈信息
	 */
	private void asyncDeleteInfo(long infoId, int position) {
		// 开启加载进度Dialog
		displayProgressBar();
		// Deletion is sent by post id; position is taken but the row is not removed here.
		SnsDeleteInfoGrpcTask task = new SnsDeleteInfoGrpcTask(AppModel.getInstance().token, infoId);
		task.execute();
		task.addAsyncFinishListener(new AsyncGrpcTaskFinish() {

			@Override
			public void asyncGrpcTaskFinish(Object obj) {

				// 隐藏加载进度Dialog
				hiddenProgressBar();
				if (obj == null) {
					return;
				}

				// As in the list request, an Integer result is an error code, and only the network
				// error gets a toast.
				if (obj instanceof Integer) {
					if ((Integer) obj == UrlMgr.netErrCode) {
						toast(UrlMgr.netErrMsg);
					}
					return;
				}
				Common.CommonReply reply = (Common.CommonReply) obj;
				if (!isEmpty(reply.getErrCode()))
					if (reply.getErrCode() == -1) {
						toast(reply.getErrMsg());
						return;
					}
				Lg.printJson(reply);
				// A successful reply only shows that the deletion is awaiting review before the
				// list is redrawn.
				toast("删除已提交,审核大约需要5分钟~");

				mAdapter.notifyDataSetChanged();
			}
		});
	}
}
