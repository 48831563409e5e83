/*
 * Shows car series loaded from a server and lets the user pick from them. In single-select mode
 * one tap returns the series name, id and colors to the caller and closes. When started with
 * "searchcustomer", taps toggle series in two parallel id and name lists, and each toggle returns
 * them as comma-joined strings. asyncModelList fills datalist and modeData and builds the brand
 * popup, and choosing a brand refilters datalist into modeData locally through modelData. A
 * keyword search mode, switched by the right navigation button and held in the static isSearch
 * flag, queries a separate paged service into searchDate using start, count and total. The adapter
 * is pointed at whichever list is current with setList, and the click handler indexes the list
 * that matches isSearch.
 */
package com.dorlerex.chexunshi.customer.detail;

import android.app.Service;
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
import com.dorlerex.service.request.SMSSeriesRequest;
import com.dorlerex.service.request.SeriesSearchRequest;
import com.dorlerex.service.response.CarModelSearchResponse;
import com.dorlerex.service.response.SMSSeriesResponse;
import com.dorlerex.service.response.SeriesSearchResponse;
import com.dorlerex.service.service.SMSSeriesService;
import com.dorlerex.service.service.SeriesSearchService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Relies on NActivity for navigationBar, async, toast, isEmpty and the initComp, initListener and
 * initData hooks.
 */
public class TaskCarTypeActivity extends NActivity {
    private LinearLayout mNetErrorLayout, mTablinearlayout, mBrandlinearlayout,
            mProgressLyout;
    private TextView mBrandtextview, mNetErrortextview;
    private CharacterParser characterParser;
    private boolean isFirst = true;

    private ArrayList<CarModelData> modeData;
    private String brand, series;
    private ArrayList<Map<String, String>> mBrandList, mSeriesList;
    private Intent intent;
    private SelectBrandPopwindow mBrandPopwindow;
    private SelectSeriesPopwindow mSeriesPopwindow;
    private View mViewBack;
    /**
     * Being static, the flag is shared by every instance and outlives any one of them. onDestroy,
     * the cancel button and the back key clear it. The click, refresh, retry and load-more
     * handlers all branch on it to choose between modeData and searchDate.
     */
    public static boolean isSearch;// 让导航栏控制搜索按钮更改，让导航栏title和搜索栏ListView加载数据
    private ListViewComponent listComp;
    private TaskCarTypeAdapter mAdapter;
    /**
     * search is the keyword sent to the server; an empty value makes asyncModelSearch stop with a
     * toast instead of calling the service.
     */
    private String search , searchContent = "";// 搜索关键字
    private ArrayList<CarModelSearchResponse.Data> searchListData;
    // 区分下拉刷新和加载更多
    private boolean isRefershOrNextPage = false;
    /**
     * start advances by 10 per page and returns to 0 whenever a new search begins. count stays 10.
     * total comes from the server and is compared with searchDate.size() to stop loading more.
     */
    private int start = 0;// 查询的起始位置
    private int count = 10;// 查询多少个
    private int total = 0;// 总共的记录条数
    private ArrayList<CarModelData> searchDate;
    /**
     * RESULT_CODE is passed to setResult on every item click, in both single-select and
     * multi-select modes.
     */
    public static int REQUEST_CODE = 13, RESULT_CODE = 13;
    /**
     * Comma-joined ids of the chosen series, such as "7,9". It is read from the starting Intent
     * and rebuilt after every toggle.
     */
    private String mTaskLovercarId = "";
    private String mTaskLovercarName = "";
    /**
     * Full server list filled by asyncModelList; modelData filters it into modeData with fresh
     * copies and leaves this list as it is.
     */
    private ArrayList<CarModelData> datalist;
    /**
     * True puts the screen in multi-select mode, where taps toggle rows instead of returning one
     * row and closing.
     */
    private boolean searchcustomer = false;
    /**
     * Parallel lists: index i of the name list belongs to index i of the id list, so every add and
     * remove happens at the same index in both.
     */
    private List<String> lovercarIdlist;
    private List<String> lovercarNamelist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taskcartype);
        // Starts with the search icon on the right button; the click handler later swaps it for a
        // cancel text and back again.
        navigationBar.setRightIcon(null, null,
                getResources().getDrawable(R.drawable.search_icon), null);
        navigationBar.displayRightButton();
    }

    @Override
    protected void initComp() {
        // In multi-select mode the incoming comma strings are split into the parallel lists. Both
        // arrays are read with the same index, so the name string needs at least as many comma
        // parts as the id string. Example: ids "7,9" and names "A,B" give [7, 9] and [A, B]. An id
        // string without a comma goes in whole.
        mTaskLovercarId = getIntent().getStringExtra("mTaskLovercarId");
        searchcustomer = getIntent().getBooleanExtra("searchcustomer", false);
        if (searchcustomer) {
            mTaskLovercarName = getIntent().getStringExtra("mTaskLovercarName");
            lovercarIdlist = new ArrayList<>();
            lovercarNamelist = new ArrayList<>();
            // An empty id string leaves both lists empty, so nothing starts selected.
            if (!isEmpty(mTaskLovercarId)) {
                if (mTaskLovercarId.contains(",")) {
                    String[] lovercarName = mTaskLovercarName.split(",");
                    String[] lovercarId = mTaskLovercarId.split(",");
                    for (int i = 0; i < lovercarId.length; i++) {
                        lovercarIdlist.add(lovercarId[i]);
                        lovercarNamelist.add(lovercarName[i]);
                    }
                } else {
                    lovercarIdlist.add(mTaskLovercarId);
                    lovercarNamelist.add(mTaskLovercarName);
                }
            }
        }
        characterParser = CharacterParser.getInstance();
        brand = "";
        series = "";
        intent = getIntent();
        String title = intent.getStringExtra("title");
        // A caller-supplied title wins; otherwise the default title is shown.
        if (!isEmpty(title)) {
            navigationBar.setTitle(title);
        } else {
            navigationBar.setTitle("订购车型");
        }
        // Bounds must be set because setCompoundDrawables draws a drawable only within its own
        // bounds. The down arrow beside the title goes with the title click that opens the brand
        // popup.
        Drawable mDrawable = getResources().getDrawable(R.drawable.bottom_icon);
        mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(),
                mDrawable.getMinimumHeight());
        navigationBar.titleText.setCompoundDrawablePadding(10);
        navigationBar.titleText.setTextColor(Color.parseColor("#333333"));
        navigationBar.titleText
                .setCompoundDrawables(null, null, mDrawable, null);

        navigationBar.searchEditText.setHint("搜索更多车系");
        mBrandList = new ArrayList<>();
        mSeriesList = new ArrayList<>();
        searchListData = new ArrayList<>();
        mNetErrorLayout = (LinearLayout) findViewById(R.id.component_listview_nettimeout);
        mNetErrortextview = (TextView) findViewById(R.id.component_listview_neterrorbtn);
        mTablinearlayout = (LinearLayout) findViewById(R.id.activity_taskcartype_tablayout);
        mBrandtextview = (TextView) findViewById(R.id.activity_taskcartype_brandtextview);
        mBrandlinearlayout = (LinearLayout) findViewById(R.id.activity_taskcartype_brandlinearlayout);
        mProgressLyout = (LinearLayout) findViewById(R.id.frame_progresslayout);
        mViewBack = findViewById(R.id.activity_taskcartype_viewback);

        listComp = new ListViewComponent(getActivity(),
                findViewById(R.id.activity_taskcartype_relativelayout));
        listComp.setDivid("#EAEAEA");
        datalist = new ArrayList<CarModelData>();
        modeData = new ArrayList<CarModelData>();
        searchDate = new ArrayList<CarModelData>();
        // The adapter starts on modeData. Later code hands it datalist, modeData or searchDate
        // through setList.
        mAdapter = new TaskCarTypeAdapter(getActivity(), modeData);
        listComp.setAdapter(mAdapter);
        // The footer is added only while a load-more request runs and is removed again in that
        // request's callback.
        listComp.removeFooterView();
    }

    @Override
    protected void initListener() {
        // 搜索
        navigationBar.rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // A second press cancels search. It resets paging and the search bar, then shows
                // the list again. With no cached series it refetches from the server; otherwise it
                // refilters datalist locally with the current brand and series.
                if (isSearch) {
                    closeSoftInput();
                    start = 0;
                    isSearch = false;
                    navigationBar.setRightIcon(null, null, getResources()
                            .getDrawable(R.drawable.search_icon), null);
                    navigationBar.rightBtn.setText("");
                    navigationBar.searchEditText.setText("");
                    navigationBar.switchToDefault();
                    if (datalist == null || datalist.size() == 0) {
                        brand = "";
                        series = "";
                        asyncModelList(true, brand, series);
                    } else {
                        modelData(true, brand, series);
                    }
                } else {
                    // The first press enters search mode. The tab bar is hidden, the right button
                    // becomes a cancel text, and the list is emptied by pointing the adapter at a
                    // cleared searchDate until a keyword is submitted.
                    navigationBar.switchToSearch();
                    navigationBar.searchEditText.requestFocus();
                    showSoftInput(navigationBar.searchEditText);
                    isSearch = true;
                    mTablinearlayout.setVisibility(View.GONE);
                    navigationBar.setRightIcon(null, null, null, null);
                    navigationBar.rightBtn.setText("取消");
                    search = "";
                    searchDate.clear();
                    mAdapter.setList(searchDate);
                }
            }
        });
        navigationBar.searchEditText
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView textView, int id,
                                                  KeyEvent keyEvent) {
                        // Only the keyboard's search action starts a query; returning false for
                        // other actions leaves them to the view's default handling. The keyboard
                        // is hidden using the focused view's window token, then paging is reset to
                        // the first page.
                        if (id == EditorInfo.IME_ACTION_SEARCH) {
                            ((InputMethodManager) navigationBar.searchEditText
                                    .getContext().getSystemService(
                                            Service.INPUT_METHOD_SERVICE))
                                    .hideSoftInputFromWindow(
                                            getActivity().getCurrentFocus()
                                                    .getWindowToken(),
                                            InputMethodManager.HIDE_NOT_ALWAYS);
                            start = 0;
                            count = 10;
                            // 关键字内容
                            search = navigationBar.searchEditText.getText()
                                    .toString();

                            // isClear is true, so the previous results are dropped when the
                            // response arrives.
                            asyncModelSearch(true);
                            return true;
                        }
                        return false;
                    }
                });

        listComp.setListener(new ListViewComponent.IListViewComponent() {
            @Override
            public void onRefersh() {
                // Pull-to-refresh in search mode reloads from the first page. In list mode it
                // never calls the server: offline it only ends the refresh animation, and online
                // it reapplies the brand and series filter to the cached datalist.
                if (isSearch) {
                    start = 0;
                    count = 10;
                    asyncModelSearch(true);
                } else {
                    if (!isNetworkAvailable()) {
                        listComp.onComplete();
                        return;
                    }
                    modelData(true, brand, series);
                }
            }

            @Override
            public void nextPage() {
                // 如果当前不是在搜索中就不加载更多
                if (isSearch) {
                    // Paging trace for 25 results: the first search fetches rows 0 to 9, and its
                    // callback fetches 10 to 19 by itself. The next scroll sets start to 20 and
                    // fetches 20 to 24. The scroll after that sets start to 30, finds
                    // searchDate.size() equal to total 25, and stops.
                    start += 10;
                    count = 10;
                    if (total == searchDate.size()) {
                        return;
                    }
                    // The footer added here is removed in asyncModelSearch's callback, which does
                    // so only when isClear is false.
                    listComp.addFooterView();
                    listComp.listview.setSelection(listComp.listview.getBottom());
                    // 这里是加载更多要执行的代码
                    asyncModelSearch(false);
                }
            }
        });
        listComp.listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Multi-select mode toggles the tapped row, updates the parallel id and name
                // lists, rebuilds the comma strings and sets the result without closing. The
                // caller therefore receives the selection as it stands when the screen ends.
                if (searchcustomer) {
                    if (!isSearch) {
                        // The position indexes modeData. asyncModelList fills modeData and
                        // datalist with the same objects and sorts both with the same comparator,
                        // so the position matches the row the adapter shows even while it holds
                        // datalist.
                        CarModelData mData = modeData.get(position);
                        if (modeData.get(position).isSelect) {
                            mData.isSelect = false;
                            Lg.printJson(lovercarIdlist);
                            Lg.printJson(lovercarNamelist);
                            // Deselecting removes only the first matching id and the name at the
                            // same index, which keeps the two lists aligned. An id that is not in
                            // the list changes nothing.
                            for (int i = 0; i < lovercarIdlist.size(); i++) {
                                if (lovercarIdlist.get(i).equals(
                                        modeData.get(position).SeriesId)) {
                                    lovercarIdlist.remove(i);
                                    lovercarNamelist.remove(i);
                                    break;
                                }
                            }
                        } else {
                            mData.isSelect = true;
                            // Selecting appends at the end, so the joined strings keep the order
                            // in which series were picked.
                            lovercarIdlist.add(modeData.get(position).SeriesId);
                            lovercarNamelist
                                    .add(modeData.get(position).SeriesName);
                        }
                        // mData is the same object already in that slot, so set keeps the slot
                        // unchanged; notifyDataSetChanged redraws the rows with the new flag.
                        modeData.set(position, mData);
                        mAdapter.notifyDataSetChanged();
                        // The strings are rebuilt from scratch: ids [7, 9] give "7,9", and an
                        // empty list leaves both strings empty.
                        mTaskLovercarId = "";
                        mTaskLovercarName = "";
                        for (int i = 0; i < lovercarIdlist.size(); i++) {
                            if (isEmpty(mTaskLovercarId)) {
                                mTaskLovercarId = lovercarIdlist.get(i);
                            } else {
                                mTaskLovercarId = mTaskLovercarId + ","
                                        + lovercarIdlist.get(i);
                            }

                            if (isEmpty(mTaskLovercarName)) {
                                mTaskLovercarName = lovercarNamelist.get(i);
                            } else {
                                mTaskLovercarName = mTaskLovercarName + ","
                                        + lovercarNamelist.get(i);
                            }
                        }

                    } else {
                        // Same toggle applied to searchDate, because the adapter shows search
                        // results while isSearch is set.
                        CarModelData mData = searchDate.get(position);
                        if (searchDate.get(position).isSelect) {
                            mData.isSelect = false;
                            for (int i = 0; i < lovercarIdlist.size(); i++) {
                                if (lovercarIdlist.get(i).equals(
                                        searchDate.get(position).SeriesId)) {
                                    lovercarIdlist.remove(i);
                                    lovercarNamelist.remove(i);
                                    break;
                                }
                            }
                        } else {
                            mData.isSelect = true;
                            lovercarIdlist.add(mData.SeriesId);
                            lovercarNamelist.add(mData.SeriesName);
                        }
                        searchDate.set(position, mData);
                        mAdapter.notifyDataSetChanged();

                        mTaskLovercarId = "";
                        mTaskLovercarName = "";
                        for (int i = 0; i < lovercarIdlist.size(); i++) {
                            if (isEmpty(mTaskLovercarId)) {
                                mTaskLovercarId = lovercarIdlist.get(i);
                            } else {
                                mTaskLovercarId = mTaskLovercarId + ","
                                        + lovercarIdlist.get(i);
                            }

                            if (isEmpty(mTaskLovercarName)) {
                                mTaskLovercarName = lovercarNamelist.get(i);
                            } else {
                                mTaskLovercarName = mTaskLovercarName + ","
                                        + lovercarNamelist.get(i);
                            }
                        }
                    }
                    Intent mIntent = new Intent();
                    mIntent.putExtra("mTaskLovercarId", mTaskLovercarId);
                    mIntent.putExtra("mTaskLovercarName", mTaskLovercarName);
                    setResult(RESULT_CODE, mIntent);
                } else {
                    // Single-select mode returns the tapped series' name, id and colors, taken
                    // from whichever list is on screen, and closes the screen.
                    Intent mIntent = new Intent();
                    if (!isSearch) {
                        mIntent.putExtra("carname",
                                modeData.get(position).SeriesName);
                        mIntent.putExtra("carId", modeData.get(position).SeriesId);
                        mIntent.putExtra("carcolor", modeData.get(position).Colors);
                    } else {
                        mIntent.putExtra("carname",
                                searchDate.get(position).SeriesName);
                        mIntent.putExtra("carId", searchDate.get(position).SeriesId);
                        mIntent.putExtra("carcolor", searchDate.get(position).Colors);
                    }
                    setResult(RESULT_CODE, mIntent);
                    finish();
                }
            }
        });
        mBrandlinearlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // mBrandPopwindow exists only after a successful asyncModelList, so taps before
                // that do nothing.
                if (mBrandPopwindow == null)
                    return;
                Drawable mDrawable = getResources().getDrawable(
                        R.drawable.bottom_iconon);
                mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(),
                        mDrawable.getMinimumHeight());
                // mViewBack is shown as a backdrop while the popup is open; the popup's dismiss
                // listener hides it again.
                mViewBack.setVisibility(View.VISIBLE);
                mBrandtextview.setTextColor(Color.parseColor("#f87c2e"));
                mBrandtextview.setCompoundDrawables(null, null, mDrawable, null);
                mBrandPopwindow.display();
            }
        });
        navigationBar.titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Same guard as the brand bar: the title opens the popup only once a load has
                // created it.
                if (mBrandPopwindow == null)
                    return;
                Drawable mDrawable = getResources().getDrawable(
                        R.drawable.bottom_iconon);
                mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(),
                        mDrawable.getMinimumHeight());
                mViewBack.setVisibility(View.VISIBLE);
                navigationBar.titleText
                        .setTextColor(Color.parseColor("#f87c2e"));
                navigationBar.titleText.setCompoundDrawables(null, null,
                        mDrawable, null);
                mBrandPopwindow.display();
            }
        });
        mNetErrortextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Retry repeats the current mode's request. Search restarts at the first page;
                // list mode clears the brand and series filter and refetches everything.
                if (isSearch) {
                    start = 0;
                    asyncModelSearch(true);
                } else {
                    brand = "";
                    series = "";
                    asyncModelList(true, brand, series);
                }
            }
        });
        mNetErrorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // 消费点击事件
            }
        });

    }

    private void filterData(String filterStr) {
        asyncModelSearch(true);
    }

    /**
     * Must run after each new SelectBrandPopwindow is built, because the listeners are attached to
     * that instance. asyncModelList calls it right after construction.
     */
    private void setBrandIdListener() {
        mBrandPopwindow.setListener(new SelectBrandPopwindow.BrandListener() {
            @Override
            public void BrandListener(String name, String id) {
                // Picking a different brand clears the series filter, and picking the same brand
                // again keeps it. An empty brand name means no brand filter and restores the
                // generic brand title. modelData then refilters the cached list without a server
                // call.
                if (!brand.equals(name)) {
                    brand = name;
                    series = "";
                }
                if (isEmpty(brand)) {
                    series = "";
                    navigationBar.setTitle("车辆品牌");
                } else {
                    navigationBar.setTitle(name);
                }
                modelData(true, brand, series);
            }
        });
        // Dismissing restores the title arrow and dark text and hides the backdrop, undoing what
        // the title click set.
        mBrandPopwindow.pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mViewBack.setVisibility(View.GONE);
                Drawable mDrawable = getResources().getDrawable(
                        R.drawable.bottom_icon);
                mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(),
                        mDrawable.getMinimumHeight());
                navigationBar.titleText.setTextColor(Color.parseColor("#333333"));
                navigationBar.titleText.setCompoundDrawables(null, null,
                        mDrawable, null);
            }
        });
    }

    // 初始化数据
    @Override
    protected void initData() {
        // Loads the full series list; empty brand and series strings mean no filter is applied.
        asyncModelList(true, brand, series);
    }

    // 按品牌和车系筛选已加载的数据并展示
    private void modelData(boolean isClear, String brand, String series) {
        // Ends any running refresh first, because onRefersh also calls this and no network
        // callback follows to end it.
        listComp.onComplete();
        // In search mode this rebuilds searchDate from searchListData; an empty keyword shows the
        // empty-state view instead.
        if (isSearch) {
            searchDate.clear();
            if (isEmpty(search)) {
                listComp.listview.setVisibility(View.GONE);
                listComp.pull_noinfor_ll.setVisibility(View.VISIBLE);
                return;
            }
            for (int i = 0; i < searchListData.size(); i++) {
                CarModelData carmode = new CarModelData();
                carmode.UpdateAt = searchListData.get(i).UpdateAt;
                carmode.CreatedAt = searchListData.get(i).CreatedAt;
                carmode.Status = searchListData.get(i).Status;
                carmode.BrandId = searchListData.get(i).BrandId;
                carmode.SeriesId = searchListData.get(i).Id;
                carmode.ModelName = searchListData.get(i).Name;
                carmode.ModelId = searchListData.get(i).Id;
                carmode.BrandName = searchListData.get(i).BrandName;
                carmode.SeriesName = searchListData.get(i).SeriesName;
                carmode.Id = datalist.get(i).Id;
                if (searchcustomer) {
                    carmode.isSearch = true;
                    // Selection compares whole ids with the chosen ones.
                    if (lovercarIdlist.contains(searchListData.get(i).Id)) {
                        carmode.isSelect = true;
                    } else {
                        carmode.isSelect = false;
                    }
                }
                searchDate.add(carmode);
            }
            mAdapter.setList(searchDate);
            if (searchDate == null || searchDate.size() == 0) {
                listComp.pull_noinfor_ll.setVisibility(View.VISIBLE);
            } else {
                listComp.listview.setVisibility(View.VISIBLE);
                listComp.pull_noinfor_ll.setVisibility(View.GONE);
            }
        } else {
            // List mode rebuilds modeData from datalist using fresh CarModelData copies. No brand
            // and no series keeps every row; a series alone keeps rows with that SeriesName. A
            // brand keeps rows with that BrandName, narrowed by SeriesName when a series is set.
            // Example: brand "A" with an empty series keeps every row whose BrandName is "A".
            modeData.clear();
            // 显示列表数据集合
            for (int j = 0; j < datalist.size(); j++) {
                if (isEmpty(brand)) {
                    if (isEmpty(series)) {
                        // 品牌车系都没有
                        CarModelData carmode = new CarModelData();
                        carmode.UpdateAt = datalist.get(j).UpdateAt;
                        carmode.CreatedAt = datalist.get(j).CreatedAt;
                        carmode.Status = datalist.get(j).Status;
                        carmode.BrandId = datalist.get(j).BrandId;
                        carmode.SeriesId = datalist.get(j).SeriesId;
                        carmode.ModelName = datalist.get(j).ModelName;
                        carmode.ModelId = datalist.get(j).ModelId;
                        carmode.CompanyId = datalist.get(j).CompanyId;
                        carmode.Colors = datalist.get(j).Colors;
                        carmode.BrandName = datalist.get(j).BrandName;
                        carmode.SeriesName = datalist.get(j).SeriesName;
                        carmode.Id = datalist.get(j).Id;
                        // In multi-select mode each copy is marked selected when its Id is among
                        // the chosen ids, so toggles made earlier survive refiltering.
                        if (searchcustomer) {
                            carmode.isSearch = true;
                            if (lovercarIdlist.contains(datalist.get(j).Id)) {
                                carmode.isSelect = true;
                            } else {
                                carmode.isSelect = false;
                            }
                        }
                        modeData.add(carmode);
                    } else {
                        if (datalist.get(j).SeriesName.equals(series)) {
                            // 品牌没有，车系有
                            CarModelData carmode = new CarModelData();
                            carmode.UpdateAt = datalist.get(j).UpdateAt;
                            carmode.CreatedAt = datalist.get(j).CreatedAt;
                            carmode.Status = datalist.get(j).Status;
                            carmode.BrandId = datalist.get(j).BrandId;
                            carmode.SeriesId = datalist.get(j).SeriesId;
                            carmode.ModelName = datalist.get(j).ModelName;
                            carmode.ModelId = datalist.get(j).ModelId;
                            carmode.CompanyId = datalist.get(j).CompanyId;
                            carmode.Colors = datalist.get(j).Colors;
                            carmode.BrandName = datalist.get(j).BrandName;
                            carmode.SeriesName = datalist.get(j).SeriesName;
                            carmode.Id = datalist.get(j).Id;
                            if (searchcustomer) {
                                carmode.isSearch = true;
                                if (lovercarIdlist.contains(searchListData.get(j).Id)) {
                                    carmode.isSelect = true;
                                } else {
                                    carmode.isSelect = false;
                                }
                            }
                            modeData.add(carmode);
                        }
                    }
                } else {
                    if (datalist.get(j).BrandName.equals(brand)) {
                        // 品牌有
                        if (isEmpty(series)) {
                            // 车系没有
                            CarModelData carmode = new CarModelData();
                            carmode.UpdateAt = datalist.get(j).UpdateAt;
                            carmode.CreatedAt = datalist.get(j).CreatedAt;
                            carmode.Status = datalist.get(j).Status;
                            carmode.BrandId = datalist.get(j).BrandId;
                            carmode.SeriesId = datalist.get(j).SeriesId;
                            carmode.ModelName = datalist.get(j).ModelName;
                            carmode.ModelId = datalist.get(j).ModelId;
                            carmode.CompanyId = datalist.get(j).CompanyId;
                            carmode.Colors = datalist.get(j).Colors;
                            carmode.BrandName = datalist.get(j).BrandName;
                            carmode.SeriesName = datalist.get(j).SeriesName;
                            carmode.Id = datalist.get(j).Id;
                            if (searchcustomer) {
                                carmode.isSearch = true;
                                if (lovercarIdlist.contains(datalist.get(j).Id)) {
                                    carmode.isSelect = true;
                                } else {
                                    carmode.isSelect = false;
                                }
                            }
                            modeData.add(carmode);
                        } else {
                            // 车系有
                            if (datalist.get(j).SeriesName.equals(series)) {
                                CarModelData carmode = new CarModelData();
                                carmode.UpdateAt = datalist.get(j).UpdateAt;
                                carmode.CreatedAt = datalist.get(j).CreatedAt;
                                carmode.Status = datalist.get(j).Status;
                                carmode.BrandId = datalist.get(j).BrandId;
                                carmode.SeriesId = datalist.get(j).SeriesId;
                                carmode.ModelName = datalist.get(j).ModelName;
                                carmode.ModelId = datalist.get(j).ModelId;
                                carmode.CompanyId = datalist.get(j).CompanyId;
                                carmode.Colors = datalist.get(j).Colors;
                                carmode.BrandName = datalist.get(j).BrandName;
                                carmode.SeriesName = datalist.get(j).SeriesName;
                                carmode.Id = datalist.get(j).Id;
                                if (searchcustomer) {
                                    carmode.isSearch = true;
                                    if (lovercarIdlist.contains(datalist.get(j).Id)) {
                                        carmode.isSelect = true;
                                    } else {
                                        carmode.isSelect = false;
                                    }
                                }
                                modeData.add(carmode);
                            }
                        }
                    }
                }
            }
            mAdapter.setList(modeData);
            // The empty-state view is updated only when isClear is set; every call in this screen
            // passes true.
            if (isClear) {
                if (modeData == null || modeData.size() <= 0) {
                    listComp.pull_noinfor_ll.setVisibility(View.VISIBLE);
                } else {
                    listComp.listview.setVisibility(View.VISIBLE);
                    listComp.pull_noinfor_ll.setVisibility(View.GONE);
                }
            }
        }

    }

    // 从服务器加载全部车系
    private void asyncModelList(final boolean isClear, final String brand,
                                final String series) {
        // The progress layout stays visible until the callback runs, whatever its outcome.
        mProgressLyout.setVisibility(View.VISIBLE);
        // 查询全部
        SMSSeriesRequest request = new SMSSeriesRequest();
        request.token = AppModel.getInstance().token;
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object object) {
                mProgressLyout.setVisibility(View.GONE);
                listComp.onComplete();
                // A null result ends here silently; the refresh and progress indicators were
                // already cleared above.
                if (object == null)
                    return;
                SMSSeriesResponse response = (SMSSeriesResponse) object;
                // errCode "-100" finishes MainActivity through its static reference and opens
                // LoginActivity. "-1", "1012" and "1011" show errMsg and stop. An empty or any
                // other code falls through, and the data is used.
                if (!isEmpty(response.errCode)
                        && response.errCode.equals("-100")) {
                    MainActivity.mainact.finish();
                    pushActivity(LoginActivity.class, true);
                    return;
                } else if (!isEmpty(response.errCode)
                        && response.errCode.equals("-1")) {
                    toast(response.errMsg);
                    return;
                } else if (!isEmpty(response.errCode)
                        && response.errCode.equals("1012")) {
                    toast(response.errMsg);
                    return;
                } else if (!isEmpty(response.errCode)
                        && response.errCode.equals("1011")) {
                    toast(response.errMsg);
                    return;
                }
                mNetErrorLayout.setVisibility(View.GONE);
                // isClear drops the previous rows so a reload does not append a second copy.
                if (isClear) {
                    datalist.clear();
                    modeData.clear();
                }
                for (int j = 0; j < response.data.size(); j++) {
                    // Each series contributes a map of its brand name and id, so one brand appears
                    // once per series; removeDuplicate collapses these before the popup is built.
                    if (isFirst) {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("name", response.data.get(j).BrandName);
                        map.put("id", response.data.get(j).BrandId);
                        mBrandList.add(map);
                    }
                    CarModelData carmode = new CarModelData();
                    carmode.UpdateAt = response.data.get(j).UpdateAt;
                    carmode.CreatedAt = response.data.get(j).CreatedAt;
                    carmode.Status = response.data.get(j).Status;
                    carmode.BrandId = response.data.get(j).BrandId;
                    // A series row stores its Id as both SeriesId and Id, so the chosen-id checks
                    // and the result Intent use the same value.
                    carmode.SeriesId = response.data.get(j).Id;
                    carmode.Colors = response.data.get(j).Colors;
                    carmode.BrandName = response.data.get(j).BrandName;
                    carmode.SeriesName = response.data.get(j).Name;
                    carmode.Id = response.data.get(j).Id;
                    carmode.isSearch = false;
                    if (searchcustomer) {
                        carmode.isSearch = true;
                        if (lovercarIdlist.contains(response.data.get(j).Id)) {
                            carmode.isSelect = true;
                        } else {
                            carmode.isSelect = false;
                        }
                    }
                    // The same object goes into both lists, so datalist and modeData start with
                    // equal contents and share selection flags.
                    datalist.add(carmode);
                    modeData.add(carmode);
                }
                // The brand popup is rebuilt after each successful load with the deduplicated
                // brand list, then its listeners are attached. This is what makes the title and
                // brand-bar clicks take effect.
                mBrandPopwindow = new SelectBrandPopwindow(getActivity(),
                        navigationBar.titleText, removeDuplicate(mBrandList));
                setBrandIdListener();
                // Skipped in search mode, so a list response arriving during a search does not
                // replace the search results on screen. Both lists are sorted with the same
                // comparator so their positions line up.
                if (!isSearch) {
                    Collections.sort(datalist, new TaskCarTypeListCompare());
                    Collections.sort(modeData, new TaskCarTypeListCompare());
                    mAdapter.setList(datalist);
                }
                if (isClear) {
                    if (datalist == null || datalist.size() <= 0) {
                        listComp.pull_noinfor_ll.setVisibility(View.VISIBLE);
                    } else {
                        listComp.listview.setVisibility(View.VISIBLE);
                        listComp.pull_noinfor_ll.setVisibility(View.GONE);
                    }
                }
            }
        }, request, new SMSSeriesService(), CacheType.DEFAULT_NET);
    }

    private void asyncModelSearch(final boolean isClear) {
        // An empty keyword ends any refresh and shows a toast instead of calling the server.
        if (isEmpty(search)) {
            listComp.onComplete();
            toast("请输入有效车型关键字");
            return;
        }
        SeriesSearchRequest request = new SeriesSearchRequest();
        request.token = AppModel.getInstance().token;
        request.key = search;
        // The service takes paging values as strings; start 10 and count 10 are sent as "10" and
        // "10".
        request.start = start + "";
        request.count = count + "";
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object result) {
                listComp.onComplete();
                // Only load-more requests, where isClear is false, have a footer to remove.
                if (!isClear) {
                    listComp.removeFooterView();
                }
                if (result == null)
                    return;
                SeriesSearchResponse response = (SeriesSearchResponse) result;
                // Same error-code handling as asyncModelList, including the switch to
                // LoginActivity on "-100".
                if (!isEmpty(response.errCode)
                        && response.errCode.equals("-100")) {
                    MainActivity.mainact.finish();
                    pushActivity(LoginActivity.class, true);
                    return;
                } else if (!isEmpty(response.errCode)
                        && response.errCode.equals("-1")) {
                    toast(response.errMsg);
                    return;
                } else if (!isEmpty(response.errCode)
                        && response.errCode.equals("1012")) {
                    toast(response.errMsg);
                    return;
                } else if (!isEmpty(response.errCode)
                        && response.errCode.equals("1011")) {
                    toast(response.errMsg);
                    return;
                }
                mNetErrorLayout.setVisibility(View.GONE);
                // A new search replaces the results; load-more appends to searchDate.
                if (isClear) {
                    searchDate.clear();
                }
                for (int j = 0; j < response.data.size(); j++) {
                    CarModelData carmode = new CarModelData();
                    carmode.UpdateAt = response.data.get(j).UpdateAt;
                    carmode.CreatedAt = response.data.get(j).CreatedAt;
                    carmode.Status = response.data.get(j).Status;
                    carmode.BrandId = response.data.get(j).BrandId;
                    // A search row stores the item's Id as SeriesId, ModelId and Id, and its Name
                    // as both ModelName and SeriesName.
                    carmode.SeriesId = response.data.get(j).Id;
                    carmode.ModelName = response.data.get(j).Name;
                    carmode.ModelId = response.data.get(j).Id;
                    carmode.Colors = response.data.get(j).Colors;
                    carmode.BrandName = response.data.get(j).BrandName;
                    carmode.SeriesName = response.data.get(j).Name;
                    carmode.Id = response.data.get(j).Id;
                    if (searchcustomer) {
                        carmode.isSearch = true;
                        if (lovercarIdlist.contains(response.data.get(j).Id)) {
                            carmode.isSelect = true;
                        } else {
                            carmode.isSelect = false;
                        }
                    }
                    searchDate.add(carmode);
                }
                // Integer.valueOf throws if total is not a decimal integer. The value drives the
                // stop check in nextPage.
                total = Integer.valueOf(response.total);
                mAdapter.setList(searchDate);
                if (searchDate == null || searchDate.size() <= 0) {
                    listComp.pull_noinfor_ll.setVisibility(View.VISIBLE);
                } else {
                    listComp.listview.setVisibility(View.VISIBLE);
                    listComp.pull_noinfor_ll.setVisibility(View.GONE);
                    // 第一页加载完后紧接着加载下一页
                    if (start == 0) {
                        // Only the first page triggers this, so one search shows up to 20 rows.
                        // start is already 10 when the chained call returns, which keeps it from
                        // chaining again.
                        start += 10;
                        asyncModelSearch(false);
                    }
                }
            }
        }, request, new SeriesSearchService());
    }

    // 移除重复项
    public ArrayList<Map<String, String>> removeDuplicate(
            ArrayList<Map<String, String>> list) {
        // LinkedHashSet keeps the first of each equal map in its original order, and HashMap
        // equality compares entries. Three series of one brand therefore give three equal maps, of
        // which one survives. The argument list is changed in place and returned.
        Set<Map<String, String>> hashSet = new LinkedHashSet<Map<String, String>>();
        hashSet.addAll(list);
        list.clear();
        list.addAll(hashSet);
        return list;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back in search mode leaves search, shows modeData again and consumes the key. Outside
        // search it pops the activity and still passes the key to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isSearch == true) {
                isSearch = false;
                navigationBar.setRightIcon(null, null, getResources()
                        .getDrawable(R.drawable.search_icon), null);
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared because the static flag would otherwise carry search mode into the next instance
        // of this screen.
        isSearch = false;
    }
}
