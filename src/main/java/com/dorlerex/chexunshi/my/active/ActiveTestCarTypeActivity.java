/*
 * Lets the user choose test-drive car models from the company model list and returns the choice to
 * the caller. The list is fetched with CompanyModelListService. Each row starts selected if its
 * ModelId is in the passed activity's TestModels, or, when there is no activity, in the
 * comma-separated "modelIds" extra. Tapping a row toggles it, replaces the row with a copy
 * carrying the new isSelect flag and resets the adapter list; the adapter rebuilds its check map
 * from those flags. A running count is shown in the title. On save, the checked ids are joined
 * with commas and returned through setResult together with the count.
 */
package com.dorlerex.chexunshi.my.active;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import cn.pelsanex.core.enums.CacheType;
import cn.pelsanex.core.net.IBasicAsyncTask;
import cn.pelsanex.core.ui.comp.ListViewComponent;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.loginapply.LoginActivity;
import com.dorlerex.chexunshi.loginapply.MainActivity;
import com.dorlerex.chexunshi.my.cartype.CarTypeManageCompare;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.chexunshi.uitls.CompanModelData;
import com.dorlerex.service.request.CompanyModelListRequest;
import com.dorlerex.service.response.ActivityListResponse;
import com.dorlerex.service.response.CompanyModelListResponse;
import com.dorlerex.service.service.CompanyModelListService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class ActiveTestCarTypeActivity extends NActivity {

    private ListViewComponent listComp;
    private ActiveTestCarTypeAdapter mAdapter;
    private ArrayList<CompanModelData> modeData;
    private LinearLayout mProgresslayout;
    private Intent intent;
    private ActivityListResponse.Data data;
    /**
     * REQUEST_CODE and RESULT_CODE share the value 13; the caller matches on these to recognise
     * this screen's result.
     */
    public static int REQUEST_CODE = 13;
    public static int REQUEST_CODE_TEST = 113;
    public static int REQUEST_CODE_NEXT = 131;
    public static int RESULT_CODE = 13;
    /**
     * Preselected ids split from modelIds. It is filled only when no activity Data was passed and
     * modelIds is not empty; otherwise it stays null.
     */
    private String[] temp;
    private String modelIds = "";
    /**
     * The selection count is kept apart from the adapter's check map. It is set once in initData
     * and then changed by plus or minus one on each tap.
     */
    private int checkItemsNum = 0;
    /**
     * True during a pull-to-refresh, so the full-screen progress layout is not shown on top of the
     * list's own refresh indicator.
     */
    private boolean isRefershOrNextPage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activetestcartype);
        // The right navigation button becomes a text-only save button; its icon is cleared on the
        // next line.
        navigationBar.rightBtn.setText("保存");
        navigationBar.setRightIcon(null, null, null, null);
        navigationBar.displayRightButton();
    }

    @Override
    protected void initComp() {
        intent = getIntent();
        data = (ActivityListResponse.Data) intent.getSerializableExtra("item");
        // Two possible sources of preselection: a full activity Data object, or a plain
        // comma-separated id string. initData and isSelect both give Data priority.
        modelIds = intent.getStringExtra("modelIds");


        mProgresslayout = (LinearLayout) findViewById(R.id.frame_progresslayout);
        listComp = new ListViewComponent(getActivity(), findViewById(R.id.activity_activetestcartype_relativelayout));

        modeData = new ArrayList<CompanModelData>();
        // The adapter is built on the same modeData list that the request callback fills and the
        // item click handler edits.
        mAdapter = new ActiveTestCarTypeAdapter(getActivity(), modeData);
        listComp.setAdapter(mAdapter);
        // nextPage below does nothing, so the footer used for paging is removed and the whole list
        // arrives in one request.
        listComp.removeFooterView();
    }

    @Override
    protected void initListener() {

        // 保存
        navigationBar.rightBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The adapter's live map is read. HashMap iteration order is unspecified, so the
                // order of the ids is arbitrary: {"a"=true, "b"=false, "c"=true} gives "a,c" or
                // "c,a".
                HashMap<String, Boolean> map = mAdapter.getItemsStatus();
                String ids = "";
                for (String key : map.keySet()) {
                    if (map.get(key)) {
                        // The first checked id is taken as is and later ones are appended with a
                        // leading comma, so the string never starts with a comma. If nothing is
                        // checked it stays empty.
                        if (isEmpty(ids)) {
                            ids = key;
                        } else {
                            ids += "," + key;
                        }
                    }
                }
                Intent intent = new Intent();
                intent.putExtra("ids", ids);
                // The count sent back is the running checkItemsNum, not a count taken from the
                // map.
                intent.putExtra("idsnum", checkItemsNum);
                setResult(RESULT_CODE, intent);
                finish();
            }
        });

        listComp.setListener(new ListViewComponent.IListViewComponent() {

            @Override
            public void onRefersh() {
                // Marking this as a refresh keeps the full-screen progress layout hidden for this
                // reload.
                isRefershOrNextPage = true;
                asyncModelList(true);
            }

            @Override
            public void nextPage() {
            }
        });

        listComp.listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The holder comes from the tapped row's tag. The checkbox is toggled directly and
                // its new state is written into the adapter map under the row's ModelId.
                ActiveTestCarTypeAdapter.HolderView mHolderView = (ActiveTestCarTypeAdapter.HolderView) view.getTag();
                mHolderView.mCheckbox.toggle();
                mAdapter.setIsChecked(modeData.get(position).ModelId, mHolderView.mCheckbox.isChecked());
                // The row is replaced by a copy with isSelect set. setList then calls initMaps,
                // which resets every map entry to false, so the isSelect flag is what keeps the
                // choice when getView runs again.
                if (mHolderView.mCheckbox.isChecked()) {
                    checkItemsNum++;
                    CompanModelData companyModelList = new CompanModelData();
                    companyModelList.UpdateAt = modeData.get(position).UpdateAt;
                    companyModelList.CreatedAt = modeData.get(position).CreatedAt;
                    companyModelList.Status = modeData.get(position).Status;
                    companyModelList.BrandId = modeData.get(position).BrandId;
                    companyModelList.SeriesId = modeData.get(position).SeriesId;
                    companyModelList.ModelName = modeData.get(position).ModelName;
                    companyModelList.SeriesName = modeData.get(position).SeriesName;
                    companyModelList.ModelId = modeData.get(position).ModelId;
                    companyModelList.CompanyId = modeData.get(position).CompanyId;
                    companyModelList.Id = modeData.get(position).Id;
                    companyModelList.isSelect = true;
                    modeData.set(position, companyModelList);
                    // AppModel's companyModeList points to the same list as modeData.
                    AppModel.getInstance().companyModeList = modeData;
                    mAdapter.setList(AppModel.getInstance().companyModeList);
                } else {
                    CompanModelData companyModelList = new CompanModelData();
                    companyModelList.UpdateAt = modeData.get(position).UpdateAt;
                    companyModelList.CreatedAt = modeData.get(position).CreatedAt;
                    companyModelList.Status = modeData.get(position).Status;
                    companyModelList.BrandId = modeData.get(position).BrandId;
                    companyModelList.SeriesId = modeData.get(position).SeriesId;
                    companyModelList.ModelName = modeData.get(position).ModelName;
                    companyModelList.SeriesName = modeData.get(position).SeriesName;
                    companyModelList.ModelId = modeData.get(position).ModelId;
                    companyModelList.CompanyId = modeData.get(position).CompanyId;
                    companyModelList.Id = modeData.get(position).Id;
                    companyModelList.isSelect = false;
                    modeData.set(position, companyModelList);
                    AppModel.getInstance().companyModeList = modeData;
                    mAdapter.setList(AppModel.getInstance().companyModeList);
                    // Unchecking lowers the count by one, in step with the increment in the
                    // checked branch.
                    checkItemsNum--;
                }
                // For example, three checked rows give the title "试驾车型(3)".
                navigationBar.setTitle("试驾车型(" + checkItemsNum + ")");
            }
        });
    }

    @Override
    protected void initData() {
        // The starting count comes from TestModels when Data was passed. Otherwise it is the
        // number of comma-separated ids: "12,15,20" gives temp of length 3 and count 3, "12" gives
        // count 1, and an empty string gives 0 with temp left null.
        if (data != null) {
            checkItemsNum = data.TestModels.size();
        } else {
            if (!isEmpty(modelIds)) {
                if (modelIds.contains(",")) {
                    temp = modelIds.split(",");
                    checkItemsNum = temp.length;
                } else {
                    temp = new String[]{modelIds};
                    checkItemsNum = 1;
                }
            } else {
                checkItemsNum = 0;
            }
        }
        navigationBar.setTitle("试驾车型(" + checkItemsNum + ")");

        // The first load clears modeData before filling it.
        asyncModelList(true);

    }

    /**
     * 车型列表
     */
    private void asyncModelList(final boolean clear) {

        // The progress layout is shown only for a load that is not a pull-to-refresh.
        if (!isRefershOrNextPage) {
            mProgresslayout.setVisibility(View.VISIBLE);
        }

        // 请求参数 token
        CompanyModelListRequest request = new CompanyModelListRequest();
        request.token = AppModel.getInstance().token;
        // 发送异步请求
        async(new IBasicAsyncTask() {

            @Override
            public void callback(Object result) {
                // The refresh indicator and progress layout are reset before any early return, so
                // they are hidden even on a null result or an error code.
                listComp.onComplete();
                isRefershOrNextPage = false;
                mProgresslayout.setVisibility(View.GONE);
                if (result == null) {
                    return;
                }
                // 响应返回
                CompanyModelListResponse response = (CompanyModelListResponse) result;
                // errCode "-100" closes the main screen and opens the login screen. The codes
                // "-1", "1012" and "1011" only toast errMsg. In every error case the list is left
                // unchanged.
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
                // A refresh clears the list before refilling it, so rows are not added twice.
                if (clear) {
                    modeData.clear();
                }
                // 加载返回后的数据列表
                for (int i = 0; i < response.data.size(); i++) {
                    CompanModelData companyModelList = new CompanModelData();
                    companyModelList.UpdateAt = response.data.get(i).UpdateAt;
                    companyModelList.CreatedAt = response.data.get(i).CreatedAt;
                    companyModelList.Status = response.data.get(i).Status;
                    companyModelList.BrandId = response.data.get(i).BrandId;
                    companyModelList.SeriesId = response.data.get(i).SeriesId;
                    // The series name is cut off the front of the model name. For example,
                    // SeriesName "AB" and ModelName "AB 1.5L" give " 1.5L". A ModelName shorter
                    // than its SeriesName would make substring throw.
                    companyModelList.ModelName = response.data.get(i).ModelName.substring(response.data.get(i).SeriesName.length(), response.data.get(i).ModelName.length());
                    companyModelList.SeriesName = response.data.get(i).SeriesName;
                    companyModelList.ModelId = response.data.get(i).ModelId;
                    companyModelList.CompanyId = response.data.get(i).CompanyId;
                    companyModelList.Id = response.data.get(i).Id;
                    // 是否选中
                    companyModelList.isSelect = isSelect(response.data.get(i).ModelId);
                    modeData.add(companyModelList);
                }
                AppModel.getInstance().companyModeList = modeData;
                // The shared list is sorted in place with CarTypeManageCompare before the adapter
                // gets it. The adapter hides the series header on any row that follows a row of
                // the same series, so rows of one series need to be next to each other.
                Collections.sort(AppModel.getInstance().companyModeList, new CarTypeManageCompare());
                mAdapter.setList(AppModel.getInstance().companyModeList);
            }
        }, request, new CompanyModelListService(), CacheType.DEFAULT_NET);
    }

    /**
     * Data's TestModels take priority. Without Data, the ids in temp are used, and a null temp
     * means no model is preselected. A match is an exact string equality on ModelId.
     */
    private boolean isSelect(String modelId) {
        if (data == null) {
            if (temp == null)
                return false;
            for (int i = 0; i < temp.length; i++) {
                if (temp[i].equals(modelId)) {
                    return true;
                }
            }
        } else {
            for (int i = 0; i < data.TestModels.size(); i++) {
                if (data.TestModels.get(i).ModelId.equals(modelId))
                    return true;
            }
        }
        return false;
    }

}
