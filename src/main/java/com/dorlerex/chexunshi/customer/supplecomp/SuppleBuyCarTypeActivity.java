/*
 * Lets the user pick a car model from the list the server returns for the company, and hands the
 * choice back to the calling screen. asyncModelList fills datalist once and builds the brand and
 * series choices for the two tab popups. After that, modelData filters datalist locally, either by
 * the brand and series picked in the popups or, in search mode, by a name substring. isSearch
 * decides whether the adapter shows modeData or searchDate and which of the two an item tap reads.
 * A tap returns the model's name, id and colors through setResult.
 */
package com.dorlerex.chexunshi.customer.supplecomp;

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

import cn.pelsanex.core.net.IBasicAsyncTask;
import cn.pelsanex.core.ui.comp.ListViewComponent;
import cn.pelsanex.toolkit.Lg;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.loginapply.LoginActivity;
import com.dorlerex.chexunshi.loginapply.MainActivity;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.chexunshi.uitls.CarModelData;
import com.dorlerex.service.request.CompanyModelListRequest;
import com.dorlerex.service.response.CompanyModelListResponse;
import com.dorlerex.service.service.CompanyModelListService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class SuppleBuyCarTypeActivity extends NActivity {

	private TextView mSeriestextview;//车系
	private LinearLayout mTablinearlayout;
	private LinearLayout mSerieslinearlayout;
	private TextView mBrandtextview;//品牌
	private LinearLayout mBrandlinearlayout;
	private View mViewBack;

	private SuppleBuyCarTypeAdapter mAdapter;
	/**
	 * RESULT_CODE is the code that setResult sends back with the picked model, so a caller can
	 * check it in its result handler.
	 */
	public static int REQUEST_CODE = 13;
	public static int RESULT_CODE = 13;
	private Intent intent;
	/**
	 * Current tab filters, matched against BrandName and SeriesName. An empty string means no
	 * filter on that field.
	 */
	private String brand;
	private String series;
	/**
	 * Choices for the two popups, each a map with "name" and "id" keys. These same list objects
	 * are passed to the popups and are de-duplicated in place after each response.
	 */
	private ArrayList<Map<String, String>> mBrandList;
	private ArrayList<Map<String, String>> mSeriesList;
	private SelectBrandPopwindow mBrandPopwindow;
	private SelectSeriesPopwindow mSeriesPopwindow;
	private ListViewComponent listComp;

	/**
	 * datalist holds every model from the last response and is the only source that modelData
	 * filters from.
	 */
	private ArrayList<CarModelData> datalist;
	/**
	 * While true, each response row also adds one brand entry and one series entry to the popup
	 * lists.
	 */
	private boolean isFirst = true;
	private ArrayList<CarModelData> modeData;

	/**
	 * Selects the list that the adapter and the item click both use: searchDate when true,
	 * modeData when false.
	 */
	private boolean isSearch = false;
	/**
	 * Search text taken from the box when the search key is pressed. An empty string matches every
	 * model name, because contains("") is always true.
	 */
	private String search;
	private ArrayList<CarModelData> searchDate;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_supplebuycartype);
		// 搜索按钮
		Drawable right_drawable = (Drawable) getResources().getDrawable(R.drawable.search_icon);
		navigationBar.setRightIcon(null, null, right_drawable, null);
		navigationBar.displayRightButton();
	}

	@Override
	protected void initComp() {
		brand = "";
		series = "";
		intent = getIntent();
		// The caller may pass a title. Without one, the default title is shown.
		String title = intent.getStringExtra("title");
		if (!isEmpty(title)) {
			navigationBar.setTitle(title);
		} else {
			navigationBar.setTitle("购买车型");
		}

		mBrandList = new ArrayList<Map<String, String>>();
		mSeriesList = new ArrayList<Map<String, String>>();
		mSeriestextview = (TextView) findViewById(R.id.activity_supplebuycartype_seriestextview);
		mTablinearlayout = (LinearLayout) findViewById(R.id.activity_supplebuycartype_tablayout);
		mSerieslinearlayout = (LinearLayout) findViewById(R.id.activity_supplebuycartype_serieslinearlayout);
		mBrandtextview = (TextView) findViewById(R.id.activity_supplebuycartype_brandtextview);
		mBrandlinearlayout = (LinearLayout) findViewById(R.id.activity_supplebuycartype_brandlinearlayout);
		mViewBack = findViewById(R.id.activity_supplebuycartype_viewback);

		listComp = new ListViewComponent(getActivity(), findViewById(R.id.activity_supplebuycartype_relativelayout));

		datalist = new ArrayList<CarModelData>();
		modeData = new ArrayList<CarModelData>();
		searchDate = new ArrayList<CarModelData>();

		// The adapter starts on modeData. Later setList calls swap which list it shows.
		mAdapter = new SuppleBuyCarTypeAdapter(getActivity(), modeData);
		listComp.setAdapter(mAdapter);

		// Paging is not used: nextPage does nothing and all models come in one response.
		listComp.removeFooterView();
		// the tabs' popups; their brands and series come with the models
		mBrandPopwindow = new SelectBrandPopwindow(getActivity(), mBrandlinearlayout, mBrandList);
		mSeriesPopwindow = new SelectSeriesPopwindow(getActivity(), mSerieslinearlayout, mSeriesList);

	}

	@Override
	protected void initListener() {

		// 搜索按钮
		navigationBar.rightBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				closeSoftInput();
				// Leaving search mode shows the tabs again and puts back the brand/series-filtered
				// list. Any earlier search results are left in searchDate.
				if (isSearch) {
					isSearch = false;
					mTablinearlayout.setVisibility(View.VISIBLE);
					// 搜索按钮
					Drawable right_drawable = (Drawable) getResources().getDrawable(R.drawable.search_icon);
					navigationBar.setRightIcon(null, null, right_drawable, null);

					navigationBar.rightBtn.setText("");
					navigationBar.searchEditText.setText("");
					navigationBar.switchToDefault();

					mAdapter.setList(modeData);
				} else {
					// Entering search mode hides the tabs and shows an empty result list until a
					// query is submitted.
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

		// 搜索
		navigationBar.searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action runs a query. Other actions return false so
				// the default handling still applies.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					InputMethodManager imm = (InputMethodManager) navigationBar.searchEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					// The query is read before the box is cleared. The search itself is a local
					// filter over datalist, with no server call.
					search = navigationBar.searchEditText.getText().toString();
					navigationBar.searchEditText.setText("");
					modelData(true, brand, series);
					return true;
				}
				return false;
			}
		});

		listComp.setListener(new ListViewComponent.IListViewComponent() {

			@Override
			public void onRefersh() {
				// Pull-to-refresh only re-runs the local filter. It does not fetch from the server
				// again.
				modelData(true, brand, series);
			}

			@Override
			public void nextPage() {

			}
		});

		listComp.listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 搜索状态下列表显示的是搜索结果
				ArrayList<CarModelData> shown = isSearch ? searchDate : modeData;
				Intent intent = new Intent();
				// The three extras are read by the caller under these keys: "buycar" is the name,
				// "buycarId" the model id, and "buycarcolor" the colors.
				intent.putExtra("buycar", ((CarModelData) shown.get(position)).ModelName);
				intent.putExtra("buycarId", ((CarModelData) shown.get(position)).ModelId);
				intent.putExtra("buycarcolor", ((CarModelData) shown.get(position)).Colors);
				setResult(RESULT_CODE, intent);
				finish();
			}

		});

		mBrandlinearlayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// While a popup is open, its tab turns orange with the "on" arrow and the backdrop
				// view is shown. The matching dismiss listener below undoes both.
				Drawable Drawable = getResources().getDrawable(R.drawable.bottom_iconon);
				Drawable.setBounds(0, 0, Drawable.getMinimumWidth(), Drawable.getMinimumHeight());
				mViewBack.setVisibility(View.VISIBLE);
				mBrandtextview.setTextColor(Color.parseColor("#f87c2e"));
				mBrandtextview.setCompoundDrawables(null, null, Drawable, null);
				mBrandPopwindow.display();
			}
		});

		mSerieslinearlayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Drawable Drawable = getResources().getDrawable(R.drawable.bottom_iconon);
				Drawable.setBounds(0, 0, Drawable.getMinimumWidth(), Drawable.getMinimumHeight());
				mViewBack.setVisibility(View.VISIBLE);
				mSeriestextview.setTextColor(Color.parseColor("#f87c2e"));
				mSeriestextview.setCompoundDrawables(null, null, Drawable, null);
				mSeriesPopwindow.display();
			}
		});

		// The popups are made in initComp, before these listeners are set.
		mBrandPopwindow.setListener(new SelectBrandPopwindow.BrandListener() {

			@Override
			public void BrandListener(String account, String password) {
				// Clearing the brand also clears the series, so an old series cannot keep
				// filtering under "all brands". For example, with brand "" the list falls back to
				// every model.
				brand = account;
				if (isEmpty(brand)) {
					series = "";
					mBrandtextview.setText("品牌");
					mSeriestextview.setText("车系");
				} else {
					mBrandtextview.setText(account);
				}
				modelData(true, brand, series);
			}
		});

		mSeriesPopwindow.setListener(new SelectSeriesPopwindow.SeriesListener() {

			@Override
			public void SeriesListener(String seriesName, String seriesId) {
				// A series can be picked with or without a brand. When both are set, a model must
				// match both names.
				series = seriesName;
				if (isEmpty(series)) {
					mSeriestextview.setText("车系");
				} else {
					mSeriestextview.setText(seriesName);
				}
				modelData(true, brand, series);
			}
		});

		// On dismiss, the tab goes back to gray with the plain arrow and the backdrop is hidden.
		mBrandPopwindow.pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				mViewBack.setVisibility(View.GONE);
				Drawable Drawable = getResources().getDrawable(R.drawable.bottom_icon);
				Drawable.setBounds(0, 0, Drawable.getMinimumWidth(), Drawable.getMinimumHeight());
				mBrandtextview.setTextColor(Color.parseColor("#666666"));
				mBrandtextview.setCompoundDrawables(null, null, Drawable, null);
			}
		});

		mSeriesPopwindow.pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				mViewBack.setVisibility(View.GONE);
				Drawable Drawable = getResources().getDrawable(R.drawable.bottom_icon);
				Drawable.setBounds(0, 0, Drawable.getMinimumWidth(), Drawable.getMinimumHeight());
				mSeriestextview.setTextColor(Color.parseColor("#666666"));
				mSeriestextview.setCompoundDrawables(null, null, Drawable, null);
			}
		});

	}

	@Override
	protected void initData() {
		// First load, with no brand or series filter. group is true, so the empty-state view is
		// updated.
		asyncModelList(true,brand,series);
	}

	/**
	 * Rebuilds the shown list from datalist without touching the network. group decides whether
	 * the empty-state view is updated afterwards.
	 */
	private void modelData(boolean group,String brand1,String series1){
		
		if (isSearch) {// 搜索		
			searchDate.clear();
			for (int i = 0; i < datalist.size(); i++) {
				// Matching is a case-sensitive substring test on ModelName. For example, search
				// "X5" matches "X5 xDrive30i" but not "x5".
				if (datalist.get(i).ModelName.contains(search)) {
					Lg.print("ModelName", datalist.get(i).ModelName+"====="+search);
					// Each hit is added as a new CarModelData with every field copied, not as the
					// datalist entry itself.
					CarModelData _presences = new CarModelData();
					_presences.UpdateAt = datalist.get(i).UpdateAt;
					_presences.CreatedAt = datalist.get(i).CreatedAt;
					_presences.Status = datalist.get(i).Status;
					_presences.BrandId = datalist.get(i).BrandId;
					_presences.SeriesId = datalist.get(i).SeriesId;
					_presences.ModelName = datalist.get(i).ModelName;
					_presences.ModelId = datalist.get(i).ModelId;
					_presences.CompanyId = datalist.get(i).CompanyId;
					_presences.Colors = datalist.get(i).Colors;
					_presences.BrandName = datalist.get(i).BrandName;
					_presences.SeriesName = datalist.get(i).SeriesName;
					_presences.Id = datalist.get(i).Id;
					searchDate.add(_presences);
				}
			}
			mAdapter.setList(searchDate);
		}else{	
			// Filter rules: no brand and no series keeps every model. A series alone keeps models
			// whose SeriesName equals it. A brand keeps models whose BrandName equals it, narrowed
			// further by SeriesName if a series is also set. For example, brand "A" with series ""
			// keeps every model of brand A.
			modeData.clear();
			for (int i = 0; i < datalist.size(); i++) {
				if (isEmpty(brand1)) {//品牌未选
					if (isEmpty(series1)) {//品牌未选，车系未选					
						CarModelData _presences = new CarModelData();
						_presences.UpdateAt = datalist.get(i).UpdateAt;
						_presences.CreatedAt = datalist.get(i).CreatedAt;
						_presences.Status = datalist.get(i).Status;
						_presences.BrandId = datalist.get(i).BrandId;
						_presences.SeriesId = datalist.get(i).SeriesId;
						_presences.ModelName = datalist.get(i).ModelName;
						_presences.ModelId = datalist.get(i).ModelId;
						_presences.CompanyId = datalist.get(i).CompanyId;
						_presences.Colors = datalist.get(i).Colors;
						_presences.BrandName = datalist.get(i).BrandName;
						_presences.SeriesName = datalist.get(i).SeriesName;
						_presences.Id = datalist.get(i).Id;
						modeData.add(_presences);
					}else{//品牌未选，车系已选
						if (datalist.get(i).SeriesName.equals(series1)) {
							CarModelData _presences = new CarModelData();
							_presences.UpdateAt = datalist.get(i).UpdateAt;
							_presences.CreatedAt = datalist.get(i).CreatedAt;
							_presences.Status = datalist.get(i).Status;
							_presences.BrandId = datalist.get(i).BrandId;
							_presences.SeriesId = datalist.get(i).SeriesId;
							_presences.ModelName = datalist.get(i).ModelName;
							_presences.ModelId = datalist.get(i).ModelId;
							_presences.CompanyId = datalist.get(i).CompanyId;
							_presences.Colors = datalist.get(i).Colors;
							_presences.BrandName = datalist.get(i).BrandName;
							_presences.SeriesName = datalist.get(i).SeriesName;
							_presences.Id = datalist.get(i).Id;
							modeData.add(_presences);
						}
					}
				}else{
					if (datalist.get(i).BrandName.equals(brand1)) {//品牌已选
						if (isEmpty(series1)) {//品牌已选，车系未选					
							CarModelData _presences = new CarModelData();
							_presences.UpdateAt = datalist.get(i).UpdateAt;
							_presences.CreatedAt = datalist.get(i).CreatedAt;
							_presences.Status = datalist.get(i).Status;
							_presences.BrandId = datalist.get(i).BrandId;
							_presences.SeriesId = datalist.get(i).SeriesId;
							_presences.ModelName = datalist.get(i).ModelName;
							_presences.ModelId = datalist.get(i).ModelId;
							_presences.CompanyId = datalist.get(i).CompanyId;
							_presences.Colors = datalist.get(i).Colors;
							_presences.BrandName = datalist.get(i).BrandName;
							_presences.SeriesName = datalist.get(i).SeriesName;
							_presences.Id = datalist.get(i).Id;
							modeData.add(_presences);
						}else{//品牌已选，车系已选
							if (datalist.get(i).SeriesName.equals(series1)) {
								CarModelData _presences = new CarModelData();
								_presences.UpdateAt = datalist.get(i).UpdateAt;
								_presences.CreatedAt = datalist.get(i).CreatedAt;
								_presences.Status = datalist.get(i).Status;
								_presences.BrandId = datalist.get(i).BrandId;
								_presences.SeriesId = datalist.get(i).SeriesId;
								_presences.ModelName = datalist.get(i).ModelName;
								_presences.ModelId = datalist.get(i).ModelId;
								_presences.CompanyId = datalist.get(i).CompanyId;
								_presences.Colors = datalist.get(i).Colors;
								_presences.BrandName = datalist.get(i).BrandName;
								_presences.SeriesName = datalist.get(i).SeriesName;
								_presences.Id = datalist.get(i).Id;
								modeData.add(_presences);
							}
						}
					}
				}
			}
			mAdapter.setList(modeData);			
		}
		// The empty-state view is chosen from modeData's size. When group is false, the views are
		// left as they were.
		if (group) {
			if (modeData != null && modeData.size() > 0) {
				listComp.listview.setVisibility(View.VISIBLE);
				listComp.pull_noinfor_ll.setVisibility(View.GONE);
			} else {
				listComp.pull_noinfor_ll.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * 获取机构车型列表
	 */
	private void asyncModelList(final boolean group,String brand,String series) {
		// Only the token is sent. The brand and series arguments do not go into the request,
		// because filtering happens locally in modelData.
		CompanyModelListRequest request = new CompanyModelListRequest();
		request.token = AppModel.getInstance().token;

		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object object) {
				// onComplete runs first, so the refresh indicator stops even when the result is
				// null or an error.
				listComp.onComplete();
				if (null == object) {
					return;
				}
				CompanyModelListResponse response = (CompanyModelListResponse) object;

				// An errCode of "-100" finishes the main screen and opens the login screen. An
				// errCode of "-1" shows errMsg. Either one stops processing before any list is
				// changed.
				if (!isEmpty(response.errCode) && response.errCode.equals("-100")) {
					// 重新登录
					MainActivity.mainact.finish();
					pushActivity(LoginActivity.class, true);
					return;
				}
				if (!isEmpty(response.errCode) && response.errCode.equals("-1")) {
					// 提示错误
					toast(response.errMsg);
					return;
				}

				// With group true, the new response replaces datalist instead of being appended to
				// it.
				if (group) {
					datalist.clear();
				}

				// Each row is copied once into a new CarModelData, and that same object goes into
				// both datalist and modeData.
				for (int j = 0; j < response.data.size(); j++) {
					if (isFirst) {
						Map<String, String> map = new HashMap<String, String>();
						map.put("name", response.data.get(j).BrandName);
						map.put("id", response.data.get(j).BrandId);
						mBrandList.add(map);

						Map<String, String> map2 = new HashMap<String, String>();
						map2.put("name", response.data.get(j).SeriesName);
						map2.put("id", response.data.get(j).SeriesId);
						mSeriesList.add(map2);

					}
					
					CarModelData _presences = new CarModelData();
					_presences.UpdateAt = response.data.get(j).UpdateAt;
					_presences.CreatedAt = response.data.get(j).CreatedAt;
					_presences.Status = response.data.get(j).Status;
					_presences.BrandId = response.data.get(j).BrandId;
					_presences.SeriesId = response.data.get(j).SeriesId;
					_presences.ModelName = response.data.get(j).ModelName;
					_presences.ModelId = response.data.get(j).ModelId;
					_presences.CompanyId = response.data.get(j).CompanyId;
					_presences.Colors = response.data.get(j).Colors;
					_presences.BrandName = response.data.get(j).BrandName;
					_presences.SeriesName = response.data.get(j).SeriesName;
					_presences.Id = response.data.get(j).Id;
					datalist.add(_presences);				
					modeData.add(_presences);		
				}
			
				// Duplicate brand and series entries are removed before the popups get them,
				// because many models share a brand or series.
				mBrandPopwindow.setData(removeDuplicate(mBrandList));
				mSeriesPopwindow.setData(removeDuplicate(mSeriesList));
				mAdapter.setList(datalist);
				if (group) {
					if (datalist != null && datalist.size() > 0) {
						listComp.listview.setVisibility(View.VISIBLE);
						listComp.pull_noinfor_ll.setVisibility(View.GONE);
					} else {
						listComp.pull_noinfor_ll.setVisibility(View.VISIBLE);
					}
				}
			}
		}, request, new CompanyModelListService());
	}

	// list进行去重// 要在重写过equal方法里使用
	public ArrayList<Map<String, String>> removeDuplicate(ArrayList<Map<String, String>> list) {
		// A LinkedHashSet keeps the first copy of each map in its original order. Maps count as
		// equal when all their entries match. For example, [{A,1},{A,1},{B,2}] becomes
		// [{A,1},{B,2}]. The list passed in is changed in place and also returned.
		Set<Map<String, String>> set = new LinkedHashSet<Map<String, String>>();
		set.addAll(list);
		list.clear();
		list.addAll(set);
		return list;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back in search mode only leaves search, the same way the cancel button does, and
			// consumes the key so the screen stays open.
			if (isSearch) {
				isSearch = false;
				mTablinearlayout.setVisibility(View.VISIBLE);
				// 搜索按钮
				Drawable right_drawable = (Drawable) getResources().getDrawable(R.drawable.search_icon);
				navigationBar.setRightIcon(null, null, right_drawable, null);

				navigationBar.rightBtn.setText("");
				navigationBar.searchEditText.setText("");
				navigationBar.switchToDefault();

				mAdapter.setList(modeData);
				return true;
			}
			// Outside search mode, back pops this activity before the default key handling runs.
			popActivity();
		}
		return super.onKeyDown(keyCode, event);
	}

}
