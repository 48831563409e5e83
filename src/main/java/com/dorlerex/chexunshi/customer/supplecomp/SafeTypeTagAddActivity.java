/*
 * Screen for choosing insurance-type tags against a working copy of AppModel's selected tag list.
 * initComp copies mTagItemData into mTagItemDatatag and lists the insurance categories from
 * whichever login response is in use. The save button copies the working list back and finishes.
 * onDestroy clears the working copy and sets isAddTag to false.
 */
package com.dorlerex.chexunshi.customer.supplecomp;

import android.os.Bundle;
import android.view.View;

import cn.pelsanex.core.ui.comp.ListViewComponent;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.uitls.AppModel;

//标签添加
public class SafeTypeTagAddActivity extends NActivity {

    public static int REQUEST_CODE=13;
    public static int RESULT_CODE=13;

    private ListViewComponent mListComp;
    /**
     * Static, so it outlives this activity instance; initComp replaces it each time it runs.
     */
    public static SafeTypeTagAddAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safetypetagadd);

        navigationBar.setTitle("险种标签");

        navigationBar.rightBtn.setText("保存");
        navigationBar.displayRightButton();

    }

    @Override
    protected void initComp() {
        //复制已选标签作为编辑用的临时数据
        AppModel.getInstance().mTagItemDatatag.clear();
        // Strings are copied one by one into a separate list, so edits to the working list leave
        // mTagItemData unchanged until save.
        for (int w=0;w<AppModel.getInstance().mTagItemData.size();w++){
            AppModel.getInstance().mTagItemDatatag.add(AppModel.getInstance().mTagItemData.get(w));
        }

        mListComp = new ListViewComponent(getActivity(), findViewById(R.id.activity_safetypetagadd_relativelayout));
        //根据登录方式取险种数据
        if (AppModel.getInstance().isAutoLogin) {
            // Category source must match isAutoLogin, because the adapter casts each item to the
            // response type chosen by the same flag.
            mAdapter = new SafeTypeTagAddAdapter(getActivity(), AppModel.getInstance().autologinResponse.base.insurenceCategory);

        } else {
            mAdapter = new SafeTypeTagAddAdapter(getActivity(), AppModel.getInstance().loginResponse.base.insurenceCategory);
        }
        mListComp.listview.setDivider(null);
        mListComp.setAdapter(mAdapter);
        mListComp.removeFooterView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Emptying the working copy means the next opening starts again from mTagItemData.
        AppModel.getInstance().mTagItemDatatag.clear();

        //如果没有保存关掉，归0
        AppModel.getInstance().isAddTag = false;
    }

    @Override
    protected void initListener() {
        mListComp.setListener(new ListViewComponent.IListViewComponent() {
            @Override
            public void onRefersh() {
                // Pull-to-refresh ends at once; the category list is not reloaded.
                mListComp.onComplete();
            }

            @Override
            public void nextPage() {

            }
        });

        //保存
        navigationBar.rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppModel.getInstance().isAddTag = true;
                // Clear then copy, so the saved list equals the working list exactly, removals
                // included.
                AppModel.getInstance().mTagItemData.clear();
                for (int w=0;w<AppModel.getInstance().mTagItemDatatag.size();w++){
                    AppModel.getInstance().mTagItemData.add(AppModel.getInstance().mTagItemDatatag.get(w));
                }
                finish();
            }
        });

    }

    @Override
    protected void initData() {

    }
}
