/*
 * Lets the user pick a car model and returns its display name and id to the calling screen through
 * setResult under the keys "customerLovecar" and "customerLovecarId", then finishes. There are two
 * ways to choose. One is a flat tree in SourceDateList: brands load first, and tapping a brand or
 * series fetches its children and inserts them right after the tapped row, while tapping an open
 * row removes them again. The other is a paged keyword search shown in a separate list. isSearch,
 * start, count, total and isFrist are shared between the listeners and the async callbacks, so the
 * UI toggles and the request triggers must keep them consistent.
 */
package com.dorlerex.chexunshi.customer.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelsanex.core.net.IBasicAsyncTask;
import cn.pelsanex.core.ui.comp.ListViewComponent;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.customer.adapter.CarSearchModelListAdapter;
import com.dorlerex.chexunshi.loginapply.LoginActivity;
import com.dorlerex.chexunshi.loginapply.MainActivity;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.chexunshi.uitls.BrandModel;
import com.dorlerex.chexunshi.uitls.ClearEditText;
import com.dorlerex.chexunshi.uitls.PinyinComparator;
import com.dorlerex.chexunshi.uitls.SeriesModel;
import com.dorlerex.chexunshi.uitls.SideBar;
import com.dorlerex.service.request.BrandListRequest;
import com.dorlerex.service.request.CarModelSearchRequest;
import com.dorlerex.service.request.ModelListRequest;
import com.dorlerex.service.request.SeriesListRequest;
import com.dorlerex.service.response.BrandListResponse;
import com.dorlerex.service.response.CarModelSearchResponse;
import com.dorlerex.service.response.ModelListResponse;
import com.dorlerex.service.response.SeriesListResponse;
import com.dorlerex.service.service.BrandListService;
import com.dorlerex.service.service.CarModelSearchService;
import com.dorlerex.service.service.ModelListService;
import com.dorlerex.service.service.SeriesListService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CarTypeActivity extends NActivity {
    /**
     * Both codes are 103; callers compare the result code against RESULT_CODE to read the chosen
     * model from the returned Intent.
     */
    public static int REQUEST_CODE = 103;
    public static int RESULT_CODE = 103;
    private ListView listComp;
    private ClearEditText mSearchEdit;// 输入框
    private TextView mCancleImageView;// 取消按钮
    private RelativeLayout mSearchTitleLayout;// 搜索栏一栏的布局
    private RelativeLayout mSearchListLayout;// 显示搜索结果的布局
    /**
     * True while the search panel is visible; onKeyDown checks it to decide whether Back closes
     * the search panel or leaves the screen.
     */
    private boolean isSearch = false;

    /**
     * Total number of search hits reported by the server for the current keyword; nextPage stops
     * paging once searchListData.size() reaches it.
     */
    private int total = 0;
    private int start = 0;// 查询的起始位
    private int count = 10;// 每次查询的数量


    private ListViewComponent searchListComp;// 搜索之后显示的组件
    private ArrayList<CarModelSearchResponse.Data> searchListData;// 搜索结果的数据源
    private CarSearchModelListAdapter mSearchAdapter;//搜索结果的适配器


    private PinyinComparator pinyinComparator;
    /**
     * 显示左边字符的SideBar
     */
    private SideBar sideBar;
    /**
     * 要显示的内容的集合字符集合
     */
    private List<BrandModel> SourceDateList;

    /**
     * 选中的标识集合
     */
    private ArrayList<String> idList;

    /**
     * Stays null until the brand list response arrives, which is why the SideBar listener checks
     * for null first.
     */
    private CarTypeAdapter mAdapter;

    /**
     * 进度条
     */
    private LinearLayout mProgressLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cartype);
        // The right navigation button gets the search icon; its click handler in initListener
        // opens the search panel.
        navigationBar.setTitle("战败车型");
        navigationBar.setRightIcon(null, null, getResources().getDrawable(R.drawable.customer_searchicon), null);
        navigationBar.displayRightButton();
    }

    @Override
    protected void initComp() {
        // Paging restarts from the first page of 10 each time the components are initialised.
        start = 0;
        count = 10;
        pinyinComparator = new PinyinComparator();
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        listComp = (ListView) findViewById(R.id.activity_addcartype_listview);
        SourceDateList = new ArrayList<BrandModel>();
        idList = new ArrayList<String>();
        mProgressLayout = (LinearLayout) findViewById(R.id.frame_progresslayout);

        mSearchTitleLayout = (RelativeLayout) findViewById(R.id.activity_addcartype_titlerelativelayout);
        mCancleImageView = (TextView) findViewById(R.id.activity_addcartype_cancleimageview);
        mSearchEdit = (ClearEditText) findViewById(R.id.activity_addcartype_searchedittext);
        mSearchListLayout = (RelativeLayout) findViewById(R.id.activity_cartype_relativelayout);
        searchListComp = new ListViewComponent(getActivity(), findViewById(R.id.activity_cartype_relativelayout));

        searchListData = new ArrayList<CarModelSearchResponse.Data>();
        mSearchAdapter = new CarSearchModelListAdapter(getActivity(), searchListData);
        searchListComp.setAdapter(mSearchAdapter);

        // The footer is hidden until nextPage adds it for a page load; the search callback removes
        // it again.
        searchListComp.removeFooterView();
    }

    /**
     * Marks the first response of a new search. After that response arrives, the callback requests
     * one more page right away, so a fresh search fills 20 rows when enough results exist.
     */
    private boolean isFrist = true;

    @Override
    protected void initListener() {

        searchListComp.setListener(new ListViewComponent.IListViewComponent() {

            @Override
            public void onRefersh() {
                // Pull-to-refresh resets paging to start 0 and clears the old rows, because
                // isClear is true.
                isFrist = true;
                start = 0;
                count = 10;
                asyncModelSearch(true);

            }

            @Override
            public void nextPage() {

                // All hits are already loaded, so no further page is requested. For example, with
                // total 17 and 17 rows loaded, this returns.
                if (total == searchListData.size()) {

                    return;
                }

                // Moves the offset forward by one page. For example, start goes from 10 to 20 and
                // the request asks for rows 20 to 29.
                start = start + 10;
                count = 10;


                searchListComp.addFooterView();
                // Scrolls toward the end of the list so the newly added loading footer stays in
                // view.
                searchListComp.listview.setSelection(searchListComp.listview.getBottom());
                asyncModelSearch(false);

            }
        });

        searchListComp.listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // Search rows return the same Intent keys as the tree picker, so callers handle
                // both paths the same way.
                data.putExtra("customerLovecar", searchListData.get(position).Name);
                data.putExtra("customerLovecarId", searchListData.get(position).Id);
                setResult(RESULT_CODE, data);
                finish();

            }
        });


        mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's Search action is handled and consumed. Any other action
                // returns false so the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 关闭键盘
                    ((InputMethodManager) mSearchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getActivity().getCurrentFocus()
                                    .getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    displayProgressBar();
                    // A keyboard search always starts a new result set: offset 0, clear old rows,
                    // and allow the automatic second page.
                    isFrist = true;
                    start = 0;
                    count = 10;
                    asyncModelSearch(true);

                    return true;
                }
                return false;
            }
        });
        navigationBar.rightBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Enters search mode. The navigation bar is hidden, the keyboard opens on the
                // search field, and the search panel replaces the brand list and SideBar.
                navigationBar.hidden();
                mSearchEdit.requestFocus();
                showSoftInput(mSearchEdit);
                mSearchTitleLayout.setVisibility(View.VISIBLE);
                mSearchListLayout.setVisibility(View.VISIBLE);
                sideBar.setVisibility(View.GONE);
                listComp.setVisibility(View.GONE);

                isSearch = true;

            }
        });

        mCancleImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Leaves search mode and discards the keyword and results, so reopening search
                // starts empty. This mirrors the Back-key branch in onKeyDown.
                closeSoftInput();
                navigationBar.display();
                mSearchTitleLayout.setVisibility(View.GONE);
                mSearchListLayout.setVisibility(View.GONE);
                sideBar.setVisibility(View.VISIBLE);
                listComp.setVisibility(View.VISIBLE);
                mSearchEdit.setText("");
                searchListData.clear();
                mSearchAdapter.notifyDataSetChanged();
                isSearch = false;

            }
        });

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // Letter taps before the brand list has loaded are ignored.
                if (mAdapter == null) {
                    return;
                }
                // 该字母首次出现的位置
                int position = mAdapter.getPositionForSection(s.charAt(0));
                // -1 means no row has this section letter, so the list does not move.
                if (position != -1) {
                    listComp.setSelection(position);
                }

            }
        });

        listComp.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Model rows are leaves. Tapping one toggles its check state and idList
                // membership, then returns the model as the result and closes the screen.
                if (SourceDateList.get(position).getType().equals("model")) {
                    if (SourceDateList.get(position).isCheck()) {
                        SourceDateList.get(position).setCheck(false);

                        for (int i = 0; i < idList.size(); i++) {
                            if (idList.get(i).equals(SourceDateList.get(position).getId())) {
                                idList.remove(i);
                            }
                        }

                    } else {
                        SourceDateList.get(position).setCheck(true);
                        idList.add(SourceDateList.get(position).getId());
                    }

                    mAdapter.notifyDataSetChanged();

                    Intent data = new Intent();
                    // When AppModel's type is "1", only the model name is returned. Otherwise the
                    // series name, two spaces and the model name are returned; for example series
                    // "S3" with model "M1" gives "S3  M1".
                    if (AppModel.getInstance().type.equals("1")) {
                        data.putExtra("customerLovecar", SourceDateList.get(position).getName());

                    } else {
                        data.putExtra("customerLovecar", SourceDateList.get(position).getSeriesName() + "  " + SourceDateList.get(position).getName());
                    }
                    data.putExtra("customerLovecarId", SourceDateList.get(position).getId());
                    setResult(RESULT_CODE, data);
                    finish();

                } else if (SourceDateList.get(position).isOpen()) {
                    // 找到下一个同级或品牌项，统计要收起的子项数量
                    int total = 0;
                    boolean isLoop = true;
                    while (isLoop) {
                        total = total + 1;
                        // Example: an open brand at 2 with series at 3, 4 and 5 and a brand at 6
                        // stops with total 4, so three rows are removed. An open series at 3 with
                        // models at 4 and 5 and a series at 6 stops with total 3.
                        if (position + total >= SourceDateList.size()
                                || SourceDateList.get(position).getType().equals(SourceDateList.get(position + total).getType())
                                || SourceDateList.get(position + total).getType().equals("brand")) {
                            isLoop = false;
                        }
                    }

                    SourceDateList.get(position).setOpen(false);

                    // Each removal shifts the next child into position + 1, so removing at that
                    // same index total - 1 times deletes exactly the children.
                    for (int i = 1; i < total; i++) {
                        SourceDateList.remove(position + 1);
                    }

                    mAdapter.notifyDataSetChanged();
                } else {
                    // Closed brand and series rows fetch their children. The progress bar is shown
                    // here and hidden in the matching callback, or hidden right away for any other
                    // row type.
                    displayProgressBar();
                    if (SourceDateList.get(position).getType().equals("brand")) {
                        asyncSeriesList(SourceDateList.get(position).getId(), position);

                    } else if (SourceDateList.get(position).getType().equals("series")) {
                        asyncModelList(SourceDateList.get(position).getId(), position);
                    } else {
                        hiddenProgressBar();
                    }

                }

            }
        });

    }

    @Override
    protected void initData() {
        // Loading the brand list is the only request made on startup; series and models are
        // fetched only when their parent row is tapped.
        asyncBrandList();

    }

    private void asyncModelSearch(final boolean isClear) {
        // An empty keyword sends no request; it only ends the refresh indicator and shows a hint.
        if (isEmpty(mSearchEdit)) {

            searchListComp.onComplete();
            toast("请输入有效车型关键字");
            return;
        }

        CarModelSearchRequest request = new CarModelSearchRequest();
        request.token = AppModel.getInstance().token;
        request.key = mSearchEdit.getText().toString();
        // The service receives the paging values as strings.
        request.start = start + "";
        request.count = count + "";
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object result) {
                hiddenProgressBar();

                searchListComp.onComplete();
                // The footer is removed only for page loads (isClear false), since nextPage is
                // what added it.
                if (!isClear) {
                    searchListComp.removeFooterView();
                }

                if (result == null) {
                    return;
                }

                @SuppressWarnings("static-access")
                CarModelSearchResponse response = (CarModelSearchResponse) result;

                // Error code "-100" finishes MainActivity.mainact and opens LoginActivity. The
                // codes "-1", "1012" and "1011" show errMsg and leave the current rows unchanged.
                if (!isEmpty(response.errCode) && response.errCode.equals("-100")) {
                    MainActivity.mainact.finish();
                    pushActivity(LoginActivity.class, true);
                    return;
                }
                if (!isEmpty(response.errCode) && response.errCode.equals("-1")) {
                    toast(response.errMsg);

                    return;
                }
                if (!isEmpty(response.errCode) && response.errCode.equals("1012")) {
                    toast(response.errMsg);
                    return;
                }

                if (!isEmpty(response.errCode) && response.errCode.equals("1011")) {
                    toast(response.errMsg);

                    return;
                }

                total = Integer.valueOf(response.total);

                // A new search or refresh replaces the rows. A page load appends to them.
                if (isClear) {
                    searchListData.clear();

                }
                searchListData.addAll(response.data);
                mSearchAdapter.setList(searchListData);

                if (searchListData != null && searchListData.size() > 0) {
                    searchListComp.listview.setVisibility(View.VISIBLE);
                    searchListComp.pull_noinfor_ll.setVisibility(View.GONE);
                    // Requests the second page immediately. isFrist is cleared after that request
                    // is issued, so later responses do not chain again.
                    if(isFrist){
                        start = start + 10;
                        count = 10;
                        asyncModelSearch(false);
                        isFrist = false;
                    }
                } else {

                    // With no rows, only the no-information view is shown; the list view's
                    // visibility is left as it was.
                    searchListComp.pull_noinfor_ll.setVisibility(View.VISIBLE);


                }

            }
        }, request, new CarModelSearchService());

    }

    /**
     * 请求品牌列表
     */
    public void asyncBrandList() {
        mProgressLayout.setVisibility(View.VISIBLE);
        BrandListRequest request = new BrandListRequest();
        request.token = AppModel.getInstance().token;

        async(new IBasicAsyncTask() {

            @Override
            public void callback(Object result) {
                // The loading layout is hidden before any checks, so a null or error response does
                // not leave it on screen.
                mProgressLayout.setVisibility(View.GONE);

                if (result == null) {

                    return;
                }

                BrandListResponse response = (BrandListResponse) result;

                if (!isEmpty(response.errCode) && response.errCode.equals("-100")) {
                    MainActivity.mainact.finish();
                    pushActivity(LoginActivity.class, true);

                    return;
                }
                if (!isEmpty(response.errCode) && response.errCode.equals("-1")) {
                    toast(response.errMsg);
                    return;
                }

                // The rows are appended and then sorted with PinyinComparator, which groups them
                // by sort letter for SideBar lookups. A new adapter is created each time this
                // response arrives.
                SourceDateList.addAll(filledData(response.data));
                Collections.sort(SourceDateList, pinyinComparator);
                mAdapter = new CarTypeAdapter(getActivity(), SourceDateList);
                listComp.setAdapter(mAdapter);

            }
        }, request, new BrandListService());

    }

    /**
     * 请求车系列表
     */
    public void asyncSeriesList(String brandId, final int position) {
        SeriesListRequest request = new SeriesListRequest();
        request.token = AppModel.getInstance().token;
        request.brandId = brandId;

        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object result) {
                hiddenProgressBar();
                if (result == null) {
                    return;
                }

                @SuppressWarnings("static-access")
                SeriesListResponse response = (SeriesListResponse) result;

                if (!isEmpty(response.errCode) && response.errCode.equals("-100")) {
                    MainActivity.mainact.finish();
                    pushActivity(LoginActivity.class, true);
                    return;
                }
                if (!isEmpty(response.errCode) && response.errCode.equals("-1")) {
                    toast(response.errMsg);

                    return;
                }

                // The tapped brand row is replaced with a copy marked open, with serieslength set
                // to the number of series returned. An empty response still marks it open with no
                // children.
                BrandModel dataModel = new BrandModel();
                dataModel.setId(SourceDateList.get(position).getId());
                dataModel.setSortLetters(SourceDateList.get(position).getSortLetters());
                dataModel.setName(SourceDateList.get(position).getName());
                dataModel.setType("brand");
                dataModel.setCount(SourceDateList.get(position).getCount());
                dataModel.setOpen(true);
                dataModel.setSerieslength(response.data.size());

                SourceDateList.set(position, dataModel);

                // Every series is inserted at position + 1, so each one pushes the earlier ones
                // down. For example, a response of A, B, C ends up as brand, C, B, A.
                for (int i = 0; i < response.data.size(); i++) {
                    BrandModel brandModel = new BrandModel();
                    brandModel.setId(response.data.get(i).Id);
                    // Series rows take the brand's sort letter, so SideBar section positions stay
                    // within the brand's group.
                    brandModel.setSortLetters(SourceDateList.get(position).getSortLetters());
                    brandModel.setName(response.data.get(i).Name);
                    brandModel.setCount(response.data.get(i).Count);
                    brandModel.setType("series");
                    brandModel.setOpen(false);

                    // A series is flagged as selected when its Id equals the SeriesId of any entry
                    // in AppModel's companyModeList.
                    for (int j = 0; j < AppModel.getInstance().companyModeList.size(); j++) {
                        if (response.data.get(i).Id.equals(AppModel.getInstance().companyModeList.get(j).SeriesId)) {
                            brandModel.setSelect(true);
                            break;
                        }

                    }

                    SourceDateList.add(position + 1, brandModel);

                }

                mAdapter.notifyDataSetChanged();
            }
        }, request, new SeriesListService());

    }

    /**
     * 请求车型列表
     */
    public void asyncModelList(String seriesId, final int position) {
        ModelListRequest request = new ModelListRequest();
        request.token = AppModel.getInstance().token;
        request.seriesId = seriesId;

        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object result) {
                hiddenProgressBar();

                if (result == null) {
                    return;
                }

                @SuppressWarnings("static-access")
                ModelListResponse response = (ModelListResponse) result;

                if (!isEmpty(response.errCode) && response.errCode.equals("-100")) {
                    MainActivity.mainact.finish();
                    pushActivity(LoginActivity.class, true);
                    return;
                }
                if (!isEmpty(response.errCode) && response.errCode.equals("-1")) {
                    toast(response.errMsg);

                    return;
                }

                // Same expansion as for series, one level deeper. The tapped series row is copied
                // with open set true and modelength set to the number of models returned.
                BrandModel dataModel = new BrandModel();
                dataModel.setId(SourceDateList.get(position).getId());
                dataModel.setSortLetters(SourceDateList.get(position).getSortLetters());
                dataModel.setName(SourceDateList.get(position).getName());
                dataModel.setType("series");
                dataModel.setCount(SourceDateList.get(position).getCount());
                dataModel.setOpen(true);
                dataModel.setModelength(response.data.size());

                SourceDateList.set(position, dataModel);

                for (int i = 0; i < response.data.size(); i++) {
                    BrandModel brandModel = new BrandModel();
                    brandModel.setId(response.data.get(i).Id);
                    brandModel.setSortLetters(SourceDateList.get(position).getSortLetters());
                    brandModel.setName(response.data.get(i).Name);
                    // SeriesName is stored on each model row so the item click can build the
                    // "series  model" label.
                    brandModel.setSeriesName(response.data.get(i).SeriesName);
                    brandModel.setType("model");
                    brandModel.setOpen(false);

                    for (int j = 0; j < AppModel.getInstance().companyModeList.size(); j++) {
                        // A model is flagged as selected when its Id matches the ModelId of any
                        // entry in companyModeList.
                        if (response.data.get(i).Id.equals(AppModel.getInstance().companyModeList.get(j).ModelId)) {
                            brandModel.setSelect(true);
                            break;
                        }

                    }

                    // Inserting each model at position + 1 reverses the response order beneath the
                    // series, just as for series under a brand.
                    SourceDateList.add(position + 1, brandModel);

                }

                mAdapter.notifyDataSetChanged();
            }
        }, request, new ModelListService());

    }

    /**
     * 为ListView填充数据
     *
     * @param brandList
     */
    private List<BrandModel> filledData(ArrayList<BrandListResponse.Data> brandList) {
        List<BrandModel> mSortList = new ArrayList<BrandModel>();

        // Every brand starts closed with no series loaded. The row's type is what the item click
        // uses to decide between expand, collapse and select.
        for (int i = 0; i < brandList.size(); i++) {
            BrandModel sortModel = new BrandModel();
            sortModel.setName(brandList.get(i).Name);
            sortModel.setId(brandList.get(i).Id);
            sortModel.setType("brand");
            sortModel.setCount(brandList.get(i).Count);
            sortModel.setOpen(false);
            sortModel.setSerieslength(0);
            // Only a single uppercase letter from A to Z is used as the section letter. Anything
            // else, such as "b", "1" or an empty string, goes under "#".
            if (brandList.get(i).FirstHead.matches("[A-Z]")) {
                sortModel.setSortLetters(brandList.get(i).FirstHead);
            } else {
                sortModel.setSortLetters("#");

            }

            mSortList.add(sortModel);

        }
        return mSortList;

    }

    /**
     * 为ListView填充数据
     *
     * @param SeriesList
     */
    private List<SeriesModel> filledSeriseData(ArrayList<SeriesListResponse.Data> SeriesList) {
        List<SeriesModel> mSortList = new ArrayList<SeriesModel>();

        // Copies only Name and Id from each series entry into SeriesModel, keeping the response
        // order.
        for (int i = 0; i < SeriesList.size(); i++) {
            SeriesModel brandModel = new SeriesModel();
            brandModel.setName(SeriesList.get(i).Name);
            brandModel.setId(SeriesList.get(i).Id);
            mSortList.add(brandModel);

        }
        return mSortList;

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While searching, Back closes the search panel the same way the cancel button does
            // and consumes the event.
            if(isSearch){
                navigationBar.display();
                mSearchTitleLayout.setVisibility(View.GONE);
                mSearchListLayout.setVisibility(View.GONE);
                sideBar.setVisibility(View.VISIBLE);
                listComp.setVisibility(View.VISIBLE);
                mSearchEdit.setText("");
                searchListData.clear();
                mSearchAdapter.notifyDataSetChanged();
                isSearch = false;
               
                return true;
            }else{
                // Outside search mode, popActivity is called and the key event is still passed on
                // to super.onKeyDown.
                popActivity();
            }
          
        }
        return super.onKeyDown(keyCode, event);
    }

}
