/*
 * Lets the user pick a car model and hands its name, id and colors back to the screen that started
 * it. One model list request fills datalist, the brand and series maps and the brand popup. Picks
 * in the brand and series popups filter datalist locally into modeData. A separate search mode
 * queries the server by keyword, page by page, into searchDate. The isSearch flag decides which
 * list the adapter, refresh, paging and item clicks use, and start, count and total drive the
 * paging.
 */
package com.dorlerex.chexunshi.customer.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.pelsanex.core.enums.CacheType;
import cn.pelsanex.core.net.IBasicAsyncTask;
import cn.pelsanex.core.ui.comp.ListViewComponent;
import cn.pelsanex.toolkit.Lg;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.customer.supplecomp.SelectBrandPopwindow;
import com.dorlerex.chexunshi.customer.supplecomp.SelectSeriesPopwindow;
import com.dorlerex.chexunshi.loginapply.LoginActivity;
import com.dorlerex.chexunshi.loginapply.MainActivity;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.chexunshi.uitls.CarModelData;
import com.dorlerex.chexunshi.uitls.CharacterParser;
import com.dorlerex.service.request.CarModelSearchRequest;
import com.dorlerex.service.request.CompanyModelListRequest;
import com.dorlerex.service.response.CarModelSearchResponse;
import com.dorlerex.service.response.CompanyModelListResponse;
import com.dorlerex.service.service.CarModelSearchService;
import com.dorlerex.service.service.CompanyModelListService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class CustomerCarTypeActivity extends NActivity {
    /**
     * While true, each row of a model list response also adds one brand entry and one series entry
     * to mBrandList and mSeriesList.
     */
    private boolean isFirst = true;
	/**
	 * Switches the screen between the local filtered list and server search: the adapter contents,
	 * pull to refresh, paging and item clicks all read this flag. The right button sets it, and
	 * that button or the back key clears it.
	 */
	private boolean isSearch = false; // 是否启用搜索，打开时为true;
	private String searchContent = "";// 用户输入关键字
	private CharacterParser characterParser;// 汉字首写字母
	private String brand;// 品牌
	private String series;// 车系

    private ListViewComponent listComp;

	private SelectBrandPopwindow mBrandPopwindow;// 品牌弹框
	private SelectSeriesPopwindow mSeriesPopwindow;// 车系弹框

	private LinearLayout mBrandlinearlayout;// 品牌布局
	private LinearLayout mSerieslinearlayout;// 车系布局
	private LinearLayout mTablinearlayout;// tab布局

	private TextView mBrandtextview;// 品牌文字
	private TextView mSeriestextview;// 车系文字

	private LinearLayout mProgressLyout;// 加载
	private View mViewBack;// 背景

	/**
	 * Each entry is a map with "name" and "id". Duplicates from several models of one brand are
	 * removed in place before the brand popup is built.
	 */
	private ArrayList<Map<String, String>> mBrandList;// 品牌集合
	/**
	 * Entries also carry "BrandId", which the brand listener uses to copy the chosen brand's
	 * series into mSeriesdata.
	 */
	private ArrayList<Map<String, String>> mSeriesList;// 车系集合
	private ArrayList<Map<String, String>> mSeriesdata;// 符合条件的车系集合

	/**
	 * Result code sent back with the chosen model in onItemClick, for callers to compare against.
	 */
	public static int REQUEST_CODE = 13;
	public static int RESULT_CODE = 13;
	public static int REQUEST_CODE_NEXT = 131;
	/**
	 * Every model from the last list response. modelData only reads it as the source it filters
	 * from.
	 */
	private ArrayList<CarModelData> datalist;// 车型集合
	/**
	 * What the adapter shows outside search mode: the brand and series filter result rebuilt by
	 * modelData, plus rows appended while loading.
	 */
	private ArrayList<CarModelData> modeData;// 车型集合
	private Intent intent;// 接收意图

	public static int REQUEST_CODE_TEST = 113;
	private String search;// 搜索关键字
	/**
	 * Rows shown in search mode. A first page replaces it and later pages append to it.
	 */
	private ArrayList<CarModelData> searchDate;// 搜索车型集合
	private ArrayList<CarModelSearchResponse.Data> searchListData;// 全拼搜索车型集合
	
	private boolean isRefershOrNextPage = false;// 是否刷新
	private CustomerCarTypeAdapter mAdapter;
	/**
	 * Offset and page size for the search request, sent as strings. total is the server's hit
	 * count, which nextPage uses to stop.
	 */
	private int start = 0;
	private int count = 10;
	private int total = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customercartype);
		// Starts with the search icon on the right. The same button becomes the cancel button in
		// search mode.
		navigationBar.setRightIcon(null, null, getResources().getDrawable(R.drawable.search_icon), null);
		navigationBar.displayRightButton();
	}

	@Override
	protected void initComp() {
		// Empty brand and series mean no filter in modelData, so the first display lists every
		// model.
		characterParser = CharacterParser.getInstance();
		brand = "";
		series = "";

		intent = getIntent();
		// The caller may supply a title extra; without one a default title is used.
		String title = intent.getStringExtra("title");
		if (!isEmpty(title)) {
			navigationBar.setTitle(title);
		} else {
			navigationBar.setTitle("订购车型");
		}
		navigationBar.searchEditText.setHint("搜索更多车型");

		mBrandList = new ArrayList<>();
		mSeriesList = new ArrayList<>();
		mSeriesdata = new ArrayList<>();
		searchListData = new ArrayList<>();

		mSeriestextview = (TextView) this.findViewById(R.id.activity_customercartype_seriestextview);
		mTablinearlayout = (LinearLayout) this.findViewById(R.id.activity_customercartype_tablayout);
		mSerieslinearlayout = (LinearLayout) this.findViewById(R.id.activity_customercartype_serieslinearlayout);
		mBrandtextview = (TextView) this.findViewById(R.id.activity_customercartype_brandtextview);
		mBrandlinearlayout = (LinearLayout) this.findViewById(R.id.activity_customercartype_brandlinearlayout);
		mProgressLyout = (LinearLayout) this.findViewById(R.id.frame_progresslayout);
		mViewBack = this.findViewById(R.id.activity_customercartype_viewback);
		
		// The list component wraps the relative layout. Its listview, footer and no-info view are
		// used by every loader below.
		listComp=new ListViewComponent(getActivity(), findViewById(R.id.activity_customercartype_relativelayout));

		datalist = new ArrayList<>();
		modeData = new ArrayList<>();
		searchDate = new ArrayList<>();
		
		listComp.listview.setDivider(null);
		// The adapter starts bound to modeData. Later setList calls rebind it to datalist,
		// modeData or searchDate, depending on the mode.
		mAdapter=new CustomerCarTypeAdapter(getActivity(), modeData);
		listComp.setAdapter(mAdapter);
		// The footer is only shown while a search page loads: nextPage adds it and the search
		// callback removes it.
		listComp.removeFooterView();
	}

	@Override
	protected void initListener() {
		navigationBar.rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Leaving search resets paging, shows the tabs again and rebuilds the local list
				// from datalist with the current brand and series, with no network call.
				if (isSearch) {// 打开搜索状态，关闭搜索
					closeSoftInput();
					start = 0;
					isSearch = false;
					mTablinearlayout.setVisibility(View.VISIBLE);
					navigationBar.setRightIcon(null, null, getResources().getDrawable(R.drawable.search_icon), null);
					navigationBar.rightBtn.setText("");
					navigationBar.searchEditText.setText("");
					navigationBar.switchToDefault();
					modelData(true, brand, series);
				} else {// 打开搜索功能
					// Entering search clears the previous results and shows an empty list until
					// the user submits a keyword.
					navigationBar.searchEditText.requestFocus();
					showSoftInput(navigationBar.searchEditText);

					isSearch = true;
					mTablinearlayout.setVisibility(View.GONE);
					navigationBar.setRightIcon(null, null, null, null);
					navigationBar.rightBtn.setText("取消");
					navigationBar.switchToSearch();
					search = "";
					searchDate.clear();
					mAdapter.setList(searchDate);
				}

			}
		});

		navigationBar.searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action starts a query. Other actions return false, so
				// default handling continues.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					InputMethodManager imm = (InputMethodManager) navigationBar.searchEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					// A new query starts at offset 0 with page size 10, and isClear true replaces
					// the old results.
					start = 0;
					count = 10;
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
				// In search mode, refresh re-runs the current keyword from the first page. In list
				// mode it only re-filters the data already held.
				if(isSearch){
					start = 0;
					count = 10;
					asyncModelSearch(true);
				}else{
					modelData(true, brand, series);
				}
			}

			@Override
			public void nextPage() {
				// Paging exists only in search mode, because list mode shows everything from one
				// response. Example: with total 25 and pages of 10, once 25 rows are held the size
				// equals total and the request is skipped.
				if (isSearch) {
					start = start + 10;
					count = 10;
					if (total == searchDate.size()) {
						return;
					}
					// The footer signals loading. The callback removes it because isClear is
					// false.
					listComp.addFooterView();
					listComp.listview.setSelection(listComp.listview.getBottom());
					asyncModelSearch(false);
				}
			}
		});

		listComp.listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// position indexes whichever list the adapter holds in the current mode, so the
				// same flag picks the source list here.
				if (!isSearch) {
					intent.putExtra("carname", modeData.get(position).ModelName);
					intent.putExtra("carId", modeData.get(position).ModelId);
					intent.putExtra("carcolor", modeData.get(position).Colors);
				} else {
					intent.putExtra("carname", searchDate.get(position).ModelName);
					intent.putExtra("carId", searchDate.get(position).ModelId);
					intent.putExtra("carcolor", searchDate.get(position).Colors);
				}
				// The chosen name, id and colors go back under the extras carname, carId and
				// carcolor, and then the screen closes.
				setResult(RESULT_CODE, intent);
				finish();
			}
		});

		mBrandlinearlayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The brand popup exists only after a model list response has arrived, so taps
				// before that do nothing.
				if (mBrandPopwindow == null) {
					return;
				}
				// 加载图片,第一个参数为图片
				Drawable drawable = getResources().getDrawable(R.drawable.bottom_iconon);
				// 描述区域的宽高
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				// While the popup is open, the background view is shown and the tab text gets the
				// highlight color and another right icon. The dismiss listener set in
				// setBrandIdListener restores both.
				mViewBack.setVisibility(View.VISIBLE);
				mBrandtextview.setTextColor(Color.parseColor("#f87c2e"));
				mBrandtextview.setCompoundDrawables(null, null, drawable, null);
				mBrandPopwindow.display();
			}
		});

		mSerieslinearlayout.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("unused")
			@Override
			public void onClick(View v) {
				// This is also gated on the brand popup, so the series popup waits for the model
				// list to load as well.
				if (mBrandPopwindow == null) {
					return;
				}
				// The series popup is rebuilt on every tap from the series of the brand chosen
				// now; before any brand is chosen mSeriesdata is empty. removeDuplicate also
				// dedupes mSeriesdata in place.
				ArrayList<Map<String, String>> mSeriesDataList2 = removeDuplicate(mSeriesdata);
				mSeriesPopwindow = new SelectSeriesPopwindow(getActivity(), mSerieslinearlayout, mSeriesDataList2);
				// This must follow the assignment above, since it attaches listeners to
				// mSeriesPopwindow.
				setSeriesListener();

				// 加载图片,第一个参数为图片
				Drawable drawable = getResources().getDrawable(R.drawable.bottom_iconon);
				// 描述区域的宽高
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				mViewBack.setVisibility(View.VISIBLE);
				mSeriestextview.setTextColor(Color.parseColor("#f87c2e"));
				mSeriestextview.setCompoundDrawables(null, null, drawable, null);
				mSeriesPopwindow.display();
			}
		});
	}

	/**
	 * Ignores its argument and runs a first-page search with the current search keyword.
	 */
	private void filterData(String filter) {
		asyncModelSearch(true);
	}

	/**
	 * Wires the brand popup that asyncModelList has just built. It reads mBrandPopwindow, so it
	 * can only run after that field is assigned.
	 */
	private void setBrandIdListener() {
		mBrandPopwindow.setListener(new SelectBrandPopwindow.BrandListener() {
			@Override
			public void BrandListener(String brandName, String brandId) {
				// Choosing another brand invalidates the series, so the series and its label
				// reset. Picking the same brand again keeps the series.
				if (!brand.equals(brandName)) {// 如果品牌不同时
					brand = brandName;
					mSeriestextview.setText("车系");
					series = "";
				}

				// An empty brand name means no brand filter, so both labels go back to their
				// placeholders.
				if (isEmpty(brand)) {
					series = "";
					mBrandtextview.setText("车辆品牌");
					mSeriestextview.setText("车系");

				} else {
					mBrandtextview.setText(brandName);
				}
				// The series popup offers only series maps whose BrandId equals the chosen id; for
				// example, brand id 3 keeps only maps with BrandId 3.
				mSeriesdata.clear();
				for (int i = 0; i < mSeriesList.size(); i++) {
					if (mSeriesList.get(i).get("BrandId").equals(brandId)) {
						mSeriesdata.add(mSeriesList.get(i));
					}
				}
				// Re-filters the local list with the new brand and series.
				modelData(true, brand, series);

			}
		});
		// On dismiss, the background view is hidden and the tab gets its grey text and default
		// icon back.
		mBrandPopwindow.pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mViewBack.setVisibility(View.GONE);
				// 加载图片,第一个参数为图片
				Drawable drawable = getResources().getDrawable(R.drawable.bottom_icon);
				// 描述区域的宽高
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				mBrandtextview.setTextColor(Color.parseColor("#666666"));
				mBrandtextview.setCompoundDrawables(null, null, drawable, null);

			}
		});
	}

	private void setSeriesListener() {
		mSeriesPopwindow.setListener(new SelectSeriesPopwindow.SeriesListener() {
			@Override
			public void SeriesListener(String AttributeName, String SeriesId) {
				// Unlike the brand, the series is replaced directly. An empty name clears the
				// series filter and restores the placeholder label.
				series = AttributeName;

				if (isEmpty(series)) {
					mSeriestextview.setText("车系");
				} else {
					mSeriestextview.setText(AttributeName);
				}

				modelData(true, brand, series);
			}
		});

		mSeriesPopwindow.pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mViewBack.setVisibility(View.GONE);
				// 加载图片,第一个参数为图片
				Drawable drawable = getResources().getDrawable(R.drawable.bottom_icon);
				// 描述区域的宽高
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

				mSeriestextview.setTextColor(Color.parseColor("#666666"));
				mSeriestextview.setCompoundDrawables(null, null, drawable, null);
			}
		});
	}

	@Override
	protected void initData() {
		// The first load uses the empty brand and series set in initComp.
		asyncModelList(true, brand, series);
	}

	@SuppressWarnings("unused")
	private void modelData(boolean clear, String brand, String series) {
		listComp.onComplete();
		// The search branch converts searchListData entries into rows. An empty keyword shows the
		// no-info view and leaves searchDate empty.
		if (isSearch) {
			searchDate.clear();
			if (isEmpty(search)) {// 如果搜索关键字为空就显示暂无车型
				listComp.pull_noinfor_ll.setVisibility(View.VISIBLE);
				return;
			}

			for (int i = 0; i < searchListData.size(); i++) {
				Lg.print("ModelName", searchListData.get(i).Name + "=====" + search);
				CarModelData data = new CarModelData();
				data.UpdateAt = searchListData.get(i).UpdateAt;
				data.CreatedAt = searchListData.get(i).CreatedAt;
				data.Status = searchListData.get(i).Status;
				data.BrandId = searchListData.get(i).BrandId;
				data.SeriesId = searchListData.get(i).SeriesId;
				data.ModelName = searchListData.get(i).Name;
				data.OfficialPrice = searchListData.get(i).OfficialPrice;
				data.ModelId = searchListData.get(i).Id;
				data.BrandName = searchListData.get(i).BrandName;
				data.SeriesName = searchListData.get(i).SeriesName;
				data.Id = datalist.get(i).Id;
				searchDate.add(data);
			}

			mAdapter.setList(searchDate);
			if (searchDate == null || searchDate.size() == 0) {
				listComp.pull_noinfor_ll.setVisibility(View.VISIBLE);
			} else {
				listComp.listview.setVisibility(View.VISIBLE);
				listComp.pull_noinfor_ll.setVisibility(View.GONE);
			}
		} else {
			// Filters datalist into fresh copies. An empty brand or series matches everything;
			// otherwise BrandName or SeriesName must match exactly. Example: brand "A" with series
			// "" keeps every row whose BrandName is "A", and brand "" with series "S" keeps rows
			// of any brand whose SeriesName is "S".
			modeData.clear();
			for (int i = 0; i < datalist.size(); i++) {
				if (isEmpty(brand)) {
					if (isEmpty(series)) {
						CarModelData data = new CarModelData();
						data.UpdateAt = datalist.get(i).UpdateAt;
						data.CreatedAt = datalist.get(i).CreatedAt;
						data.Status = datalist.get(i).Status;
						data.BrandId = datalist.get(i).BrandId;
						data.SeriesId = datalist.get(i).SeriesId;
						data.ModelName = datalist.get(i).ModelName;
						data.OfficialPrice = datalist.get(i).OfficialPrice;
						data.ModelId = datalist.get(i).ModelId;
						data.CompanyId = datalist.get(i).CompanyId;
						data.Colors = datalist.get(i).Colors;
						data.BrandName = datalist.get(i).BrandName;
						data.SeriesName = datalist.get(i).SeriesName;
						data.Id = datalist.get(i).Id;
						modeData.add(data);
					} else {
						if (datalist.get(i).SeriesName.equals(series)) {
							CarModelData data = new CarModelData();
							data.UpdateAt = datalist.get(i).UpdateAt;
							data.CreatedAt = datalist.get(i).CreatedAt;
							data.Status = datalist.get(i).Status;
							data.BrandId = datalist.get(i).BrandId;
							data.SeriesId = datalist.get(i).SeriesId;
							data.ModelName = datalist.get(i).ModelName;
							data.OfficialPrice = datalist.get(i).OfficialPrice;
							data.ModelId = datalist.get(i).ModelId;
							data.CompanyId = datalist.get(i).CompanyId;
							data.Colors = datalist.get(i).Colors;
							data.BrandName = datalist.get(i).BrandName;
							data.SeriesName = datalist.get(i).SeriesName;
							data.Id = datalist.get(i).Id;
							modeData.add(data);
						}
					}
				} else {
					if (datalist.get(i).BrandName.equals(brand)) {
						if (isEmpty(series)) {
							CarModelData data = new CarModelData();
							data.UpdateAt = datalist.get(i).UpdateAt;
							data.CreatedAt = datalist.get(i).CreatedAt;
							data.Status = datalist.get(i).Status;
							data.BrandId = datalist.get(i).BrandId;
							data.SeriesId = datalist.get(i).SeriesId;
							data.ModelName = datalist.get(i).ModelName;
							data.ModelId = datalist.get(i).ModelId;
							data.CompanyId = datalist.get(i).CompanyId;
							data.OfficialPrice = datalist.get(i).OfficialPrice;
							data.Colors = datalist.get(i).Colors;
							data.BrandName = datalist.get(i).BrandName;
							data.SeriesName = datalist.get(i).SeriesName;
							data.Id = datalist.get(i).Id;
							modeData.add(data);
						} else {
							if (datalist.get(i).SeriesName.equals(series)) {
								CarModelData data = new CarModelData();
								data.UpdateAt = datalist.get(i).UpdateAt;
								data.CreatedAt = datalist.get(i).CreatedAt;
								data.Status = datalist.get(i).Status;
								data.BrandId = datalist.get(i).BrandId;
								data.OfficialPrice = datalist.get(i).OfficialPrice;
								data.SeriesId = datalist.get(i).SeriesId;
								data.ModelName = datalist.get(i).ModelName;
								data.ModelId = datalist.get(i).ModelId;
								data.CompanyId = datalist.get(i).CompanyId;
								data.Colors = datalist.get(i).Colors;
								data.BrandName = datalist.get(i).BrandName;
								data.SeriesName = datalist.get(i).SeriesName;
								data.Id = datalist.get(i).Id;
								modeData.add(data);
							}
						}

					}
				}
			}

			mAdapter.setList(modeData);

			// The empty state is toggled only when clear is true, and every shown caller passes
			// true.
			if (clear) {
				if (modeData == null || modeData.size() <= 0) {
					listComp.pull_noinfor_ll.setVisibility(View.VISIBLE);
				} else {
					listComp.listview.setVisibility(View.VISIBLE);
					listComp.pull_noinfor_ll.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Fetches the company's model list. It fills datalist, the brand and series maps and the brand
	 * popup, and shows the unfiltered list when not in search mode.
	 */
	private void asyncModelList(final boolean clear, final String brand, final String series) {
		// The progress view stays up until the callback, which hides it first, whatever the
		// result.
		mProgressLyout.setVisibility(View.VISIBLE);

		CompanyModelListRequest request = new CompanyModelListRequest();
		request.token = AppModel.getInstance().token;

		async(new IBasicAsyncTask() {
            @Override
            public void callback(Object result) {

				mProgressLyout.setVisibility(View.GONE);
				listComp.onComplete();

                // A null result ends silently, after the progress view is gone.
                if (result == null) {
                    return;
                }
				CompanyModelListResponse response = (CompanyModelListResponse) result;
				// Error codes are checked before the data. "-100" closes the main activity and
				// opens the login screen. "-1", "1012" and "1011" show the server message. Any
				// other code falls through to the data.
				if (!isEmpty(response.errCode) && response.errCode.equals("-100")) {
					MainActivity.mainact.finish();
					pushActivity(LoginActivity.class, true);
					return;
				} else if (!isEmpty(response.errCode) && response.errCode.equals("-1")) {
					toast(response.errMsg);
					return;
				} else if (!isEmpty(response.errCode) && response.errCode.equals("1012")) {
					toast(response.errMsg);
					return;
				} else if (!isEmpty(response.errCode) && response.errCode.equals("1011")) {
					toast(response.errMsg);
					return;
				}

				// With clear, datalist is replaced by this response. modeData is not cleared here,
				// so rows are appended to whatever it already holds.
				if (clear) {
					datalist.clear();
				}

				for (int i = 0; i < response.data.size(); i++) {
					if (isFirst) {
						// 设置品牌列表
						Map<String, String> str = new HashMap<>();
						str.put("name", response.data.get(i).BrandName);
						str.put("id", response.data.get(i).BrandId);
						mBrandList.add(str);

						// 设置车系列表
						Map<String, String> str2 = new HashMap<>();
						str2.put("name", response.data.get(i).SeriesName);
						str2.put("id", response.data.get(i).SeriesId);
						str2.put("BrandId", response.data.get(i).BrandId);

						mSeriesList.add(str2);
					}

					// The same CarModelData instance goes into both lists, so a change made
					// through one list shows in the other.
					CarModelData data = new CarModelData();
					data.UpdateAt = response.data.get(i).UpdateAt;
					data.CreatedAt = response.data.get(i).CreatedAt;
					data.Status = response.data.get(i).Status;
					data.BrandId = response.data.get(i).BrandId;
					data.OfficialPrice = response.data.get(i).OfficialPrice;
					data.SeriesId = response.data.get(i).SeriesId;
					data.ModelName = response.data.get(i).ModelName;
					data.ModelId = response.data.get(i).ModelId;
					data.CompanyId = response.data.get(i).CompanyId;
					data.Colors = response.data.get(i).Colors;
					data.BrandName = response.data.get(i).BrandName;
					data.SeriesName = response.data.get(i).SeriesName;
					data.Id = response.data.get(i).Id;
					datalist.add(data);
					modeData.add(data);
				}

				// Each response builds a new brand popup from the deduplicated brand list, so its
				// listeners have to be set again right after.
				mBrandPopwindow = new SelectBrandPopwindow(getActivity(), mBrandlinearlayout, removeDuplicate(mBrandList));
				setBrandIdListener();

				// In search mode the search results stay on screen. The loaded list appears once
				// search is closed.
				if (!isSearch) {
					mAdapter.setList(datalist);
				}

				if (clear) {
					if (datalist == null || datalist.size() <= 0) {
						listComp.pull_noinfor_ll.setVisibility(View.VISIBLE);
					} else {
						listComp.listview.setVisibility(View.VISIBLE);
						listComp.pull_noinfor_ll.setVisibility(View.GONE);
					}
				}
				
            }
        }, request, new CompanyModelListService(), CacheType.DEFAULT_NET);
	}

	/**
	 * Queries the server by keyword using start and count. isClear true replaces searchDate; false
	 * appends a page.
	 */
	private void asyncModelSearch(final boolean isClear) {
		// An empty keyword is rejected before any request: the refresh spinner ends and the user
		// is prompted.
		if (isEmpty(search)) {
			listComp.onComplete();
			toast("请输入有效车型关键字");
			return;
		}

		CarModelSearchRequest request = new CarModelSearchRequest();
		request.token = AppModel.getInstance().token;
		request.key = search;
		request.start = start + "";
		request.count = count + "";
		async(new IBasicAsyncTask() {
            @Override
            public void callback(Object result) {
            	listComp.onComplete();
            	// Only paging requests add the footer, so only they remove it.
            	if(!isClear){
            		listComp.removeFooterView();
            	}
            	
                // Results that arrive after the user has left search mode are dropped, so they
                // cannot replace the model list.
                if (result == null || !isSearch) {
                    return;
                }
				CarModelSearchResponse response = (CarModelSearchResponse) result;
				if (!isEmpty(response.errCode) && response.errCode.equals("-100")) {
					MainActivity.mainact.finish();
					pushActivity(LoginActivity.class, true);
					return;
				} else if (!isEmpty(response.errCode) && response.errCode.equals("-1")) {
					toast(response.errMsg);
					return;
				} else if (!isEmpty(response.errCode) && response.errCode.equals("1012")) {
					toast(response.errMsg);
					return;
				} else if (!isEmpty(response.errCode) && response.errCode.equals("1011")) {
					toast(response.errMsg);
					return;
				}

				if (isClear) {
					searchDate.clear();
				}
				
				for (int i = 0; i < response.data.size(); i++) {
					CarModelData data = new CarModelData();
					
					data.UpdateAt = response.data.get(i).UpdateAt;
					data.CreatedAt = response.data.get(i).CreatedAt;
					data.Status = response.data.get(i).Status;
					data.BrandId = response.data.get(i).BrandId;
					data.SeriesId = response.data.get(i).SeriesId;
					// A search row's Id goes into both ModelId and Id, and onItemClick returns
					// ModelId as carId.
					data.ModelName = response.data.get(i).Name;
					data.OfficialPrice = response.data.get(i).OfficialPrice;
					data.ModelId = response.data.get(i).Id;
					data.Colors = response.data.get(i).Colors;
					data.BrandName = response.data.get(i).BrandName;
					data.SeriesName = response.data.get(i).SeriesName;
					data.Id = response.data.get(i).Id;
					searchDate.add(data);
				}
				
				// total arrives as text; a non-numeric value throws NumberFormatException here.
				total = Integer.valueOf(response.total).intValue();

				mAdapter.setList(searchDate);
				
				if(searchDate != null && searchDate.size() > 0){
					listComp.listview.setVisibility(View.VISIBLE);
					listComp.pull_noinfor_ll.setVisibility(View.GONE);
					// 首页加载完后自动加载下一页
					if(start == 0){
						start = start + 10;
						asyncModelSearch(false);
					}
				}else{
					listComp.pull_noinfor_ll.setVisibility(View.VISIBLE);
				}
				
            }
        }, request, new CarModelSearchService());
	}

	/**
	 * 去除List<Map<String, String>>结合中的重复数据
	 * @param list
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public ArrayList<Map<String, String>> removeDuplicate(ArrayList<Map<String, String>> list) {
		// The LinkedHashSet drops maps that are equal by content and keeps first-seen order. For
		// example, [{name A, id 1}, {name A, id 1}, {name B, id 2}] becomes [{A, 1}, {B, 2}]. The
		// input list itself is cleared and refilled, so the caller's field changes too.
		Set<Map<String, String>> set = new LinkedHashSet<>();
		set.addAll(list);
		list.clear();
		list.addAll(set);
		return list;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// In search mode, back leaves search, shows modeData again without any network call
			// and consumes the key. The paging values and searchDate are left as they are.
			if (isSearch) {// 打开搜索状态，返回车型列表
				isSearch = false;
				mTablinearlayout.setVisibility(View.VISIBLE);
				navigationBar.setRightIcon(null, null, getResources().getDrawable(R.drawable.search_icon), null);
				navigationBar.rightBtn.setText("");
				navigationBar.searchEditText.setText("");
				navigationBar.switchToDefault();
				mAdapter.setList(modeData);
				return true;
			}
			popActivity();
		}
		return super.onKeyDown(keyCode, event);
	}

}
