/*
 * Lets the user search car models by keyword and add the tapped model to the company's model list.
 * A keyboard search or a pull-to-refresh resets paging and calls asyncModelSearch, which posts a
 * CarModelSearchRequest and copies each returned item into searchDate, the list the adapter shows;
 * nextPage moves start on by 10 and appends. Tapping a row sends its ModelId through
 * asyncCompanyModelAdd, which on success rebuilds AppModel's companyModeList from the reply,
 * broadcasts through ListenerManager and closes both this screen and AddCarTypeActivity. The
 * fields start, count, total and search are paging state shared by the listeners and the async
 * callbacks.
 */
package com.dorlerex.chexunshi.my.cartype;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelsanex.core.net.IBasicAsyncTask;
import cn.pelsanex.core.ui.comp.ListViewComponent;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.customer.detail.CustomerCarTypeAdapter;
import com.dorlerex.chexunshi.loginapply.LoginActivity;
import com.dorlerex.chexunshi.loginapply.MainActivity;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.chexunshi.uitls.CarModelData;
import com.dorlerex.chexunshi.uitls.CharacterParser;
import com.dorlerex.chexunshi.uitls.CompanModelData;
import com.dorlerex.chexunshi.uitls.ListenerManager;
import com.dorlerex.service.request.CarModelSearchRequest;
import com.dorlerex.service.request.CompanyModelAddRequest;
import com.dorlerex.service.response.CarModelSearchResponse;
import com.dorlerex.service.response.CompanyModelAddResponse;
import com.dorlerex.service.service.CarModelSearchService;
import com.dorlerex.service.service.CompanyModelAddService;

import java.util.ArrayList;

/**
 * 车型搜索
 */
public class AddCarTypeSearchActivity extends NActivity{

	private CharacterParser characterParser;

	
	private CustomerCarTypeAdapter mAdapter;
	private LinearLayout mProgressLyout;
	/**
	 * Paging state: start is the offset sent to the server, count the page size and total the
	 * server's reported total; a new search or a refresh resets start to 0 and count to 10.
	 */
	private int start = 0;
	private int count = 10;
	private int total =  0;
	private ListViewComponent listComp;
	/**
	 * Rows shown by mAdapter; a fresh search clears them, and later pages are appended.
	 */
	private ArrayList<CarModelData> searchDate;
	/**
	 * Keyword of the last submitted search; refresh and next page reuse it rather than rereading
	 * the edit text.
	 */
	private String search = "";
	private ArrayList<CarModelSearchResponse.Data> searchListData;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addcartypesearch);
		navigationBar.switchToSearch();
		navigationBar.searchEditText.setHint("搜索更多车型");
		navigationBar.searchEditText.requestFocus();
		showSoftInput(navigationBar.searchEditText);
		
		// Clearing the icons leaves the right button as a plain text button, which initListener
		// wires to finish().
		navigationBar.setRightIcon(null, null, null, null);
		navigationBar.rightBtn.setText("取消");
		navigationBar.rightBtn.setTextSize(14);
		navigationBar.rightBtn.setTextColor(Color.parseColor("#666666"));
	}

	
	@Override
	protected void initData() {
		
	}

	@Override
	protected void initComp() {
		characterParser = CharacterParser.getInstance();
		searchListData = new ArrayList<CarModelSearchResponse.Data>();
		mProgressLyout = (LinearLayout) findViewById(R.id.frame_progresslayout);
		listComp = new ListViewComponent(getActivity(), findViewById(R.id.activity_addcartypesearch_relativelayout));
		searchDate = new ArrayList<CarModelData>();
		mAdapter = new CustomerCarTypeAdapter(getActivity(), searchDate);
		listComp.setAdapter(mAdapter);
		// The footer starts hidden; nextPage adds it while a page loads and the search callback
		// removes it.
		listComp.removeFooterView();
	}

	/** 设置监听器 */
	@Override
	protected void initListener() {
		navigationBar.rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		navigationBar.searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					InputMethodManager imm = (InputMethodManager) navigationBar.searchEditText.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					start = 0;
					count = 10;
					// The keyword is read from the field only here, on the keyboard search action.
					search = navigationBar.searchEditText.getText().toString();
					asyncModelSearch(true);
					return true;
				}
				return false;
			}
		});
		listComp.setListener(new ListViewComponent.IListViewComponent() {
			@Override
			public void onRefersh() {
				start = 0;
				count = 10;
				
				asyncModelSearch(true);
			}

			@Override
			public void nextPage() {
				// start is advanced before the check below, so it moves on even when nothing is
				// fetched. Example: total 25 with 25 rows loaded sets start to 30 and returns
				// without a request.
				start+=10;

				count = 10;
				if(total==searchDate.size()){
					return;
				}
				listComp.addFooterView();
				listComp.listview.setSelection(listComp.listview.getBottom());
				asyncModelSearch(false);
			}
		});

		listComp.listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				asyncCompanyModelAdd(searchDate.get(position).ModelId);
			}
		});
	}


	/**
	 * Requests one page from start. When isClear is true the results replace searchDate; when
	 * false they are appended and the loading footer is removed. An empty keyword only stops the
	 * refresh animation and shows a toast, with no request.
	 */
	private void asyncModelSearch(final boolean isClear) {
		if (isEmpty(search)){
			listComp.onComplete();
			toast("请输入有效车型关键字");
			return;
		}
		CarModelSearchRequest request = new CarModelSearchRequest();
		request.token = AppModel.getInstance().token;
		request.key = search;
		// The request carries start and count as strings.
		request.start = start+"";
		request.count = count+"";
		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object obj) {
				// onComplete runs first so the refresh indicator stops even when the response is
				// null or an error.
				listComp.onComplete();
				if(!isClear){
					listComp.removeFooterView();
				}
				if (obj == null)
					return;
				CarModelSearchResponse response = (CarModelSearchResponse) obj;
				// -100 closes the main screen and opens LoginActivity; -1, 1012 and 1011 show the
				// server message and leave the list unchanged. Any other code, including an empty
				// one, is handled as success.
				if (!isEmpty(response.errCode) && response.errCode.equals("-100")) {
					MainActivity.mainact.finish();
					AddCarTypeSearchActivity.this.pushActivity(LoginActivity.class, true);
				} else if (!isEmpty(response.errCode) && response.errCode.equals("-1")) {
					toast(response.errMsg);
					return;
				} else if (!isEmpty(response.errCode) && response.errCode.equals("1012")) {
					toast(response.errMsg);
					return;
				} else if (!isEmpty(response.errCode) && response.errCode.equals("1011")) {
					toast(response.errMsg);
					return;
				} else {
					if(isClear){
						searchDate.clear();
					}
					for (int i = 0;i<response.data.size() ; i++){
						CarModelData data = new CarModelData();
						data.UpdateAt = response.data.get(i).UpdateAt;
						data.CreatedAt = response.data.get(i).CreatedAt;
						data.Status = response.data.get(i).Status;
						data.BrandId = response.data.get(i).BrandId;
						data.OfficialPrice = response.data.get(i).OfficialPrice;
						data.SeriesId = response.data.get(i).SeriesId;
						data.ModelName = response.data.get(i).Name;
						// ModelId and Id are both taken from the response Id; the row-click
						// handler sends ModelId.
						data.ModelId = response.data.get(i).Id;
						data.Colors = response.data.get(i).Colors;
						data.BrandName = response.data.get(i).BrandName;
						data.SeriesName = response.data.get(i).SeriesName;
						data.Id = response.data.get(i).Id;
						searchDate.add(data);
					}
					// Integer.valueOf throws NumberFormatException when total is missing or not
					// numeric.
					total = Integer.valueOf(response.total);
					mAdapter.setList(searchDate);
					if(searchDate!=null&&searchDate.size()>0){
						listComp.listview.setVisibility(View.VISIBLE);
						listComp.pull_noinfor_ll.setVisibility(View.GONE);
						// After a first page that has rows, start becomes 10 and a second page is
						// fetched at once and appended, so a fresh search loads up to 20 rows.
						// That nested call sees start as 10 and does not chain again.
						if(start==0){
							start+=10;
							asyncModelSearch(false);
						}
					}else{
						// With no rows the empty-state view is shown; the list view is not hidden
						// here.
						listComp.pull_noinfor_ll.setVisibility(View.VISIBLE);
					}

				}
			}
		}, request, new CarModelSearchService());
	}


	/**
	 * Adds one model, given by its id string, to the company, and shows a progress bar until the
	 * reply arrives.
	 */
	private void asyncCompanyModelAdd(String modelIds) {
		displayProgressBar();
		CompanyModelAddRequest request = new CompanyModelAddRequest();
		request.token = AppModel.getInstance().token;
		request.modelIds = modelIds;
		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object obj) {
				hiddenProgressBar();
				if (obj == null)
					return;
				CompanyModelAddResponse response = (CompanyModelAddResponse) obj;
				if (!isEmpty(response.errCode) && response.errCode.equals("-100")) {
					MainActivity.mainact.finish();
					AddCarTypeSearchActivity.this.pushActivity(LoginActivity.class, true);
				} else if (!isEmpty(response.errCode) && response.errCode.equals("-1")) {
					toast(response.errMsg);
					return;
				} else if (!isEmpty(response.errCode) && response.errCode.equals("1012")) {
					toast(response.errMsg);
					return;
				} else if (!isEmpty(response.errCode) && response.errCode.equals("1011")) {
					toast(response.errMsg);
					return;
				} else {
					ListenerManager.getInstance().sendBroadCast();
					AppModel.getInstance().isAddCar = true;
					// The reply is taken as the full company model list, so the cached list is
					// cleared and rebuilt, not appended to.
					AppModel.getInstance().companyModeList.clear();
					for (int i = 0;i<response.data.size() ; i++){
						CompanModelData data = new CompanModelData();
						data.UpdateAt = response.data.get(i).UpdateAt;
						data.CreatedAt = response.data.get(i).CreatedAt;
						data.Status = response.data.get(i).Status;
						data.BrandId = response.data.get(i).BrandId;
						data.SeriesId = response.data.get(i).SeriesId;
						data.OfficialPrice = response.data.get(i).OfficialPrice;
						// ModelName is stored without its leading series name by cutting off the
						// first SeriesName.length() characters. Example: ModelName "ABC 2.0T" with
						// SeriesName "ABC" gives " 2.0T". A ModelName shorter than SeriesName
						// throws StringIndexOutOfBoundsException.
						data.ModelName = response.data.get(i).ModelName.substring(response.data.get(i).SeriesName.length(),response.data.get(i).ModelName.length());
						data.SeriesName = response.data.get(i).SeriesName;
						data.ModelId = response.data.get(i).ModelId;
						data.CompanyId = response.data.get(i).CompanyId;
						data.Id = response.data.get(i).Id;
						AppModel.getInstance().companyModeList.add(data);
					}
					// Closes the earlier add screen through its static reference, then this
					// screen, so both leave the back stack.
					AddCarTypeActivity.addCarTypeActivity.finish();
					finish();
				}
			}
		}, request, new CompanyModelAddService());
	}
}
