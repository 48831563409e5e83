/*
 * Presents the follow methods from the stored login response and returns the chosen one to the
 * screen that opened it. The isAutoLogin flag decides between autologinResponse and loginResponse,
 * and the adapter and the click handler both check it so that a row's position matches its list
 * index. The chosen method's DataDisplay goes back as "customerfollowtype" and its DataValue as
 * "customerfollowtypeId", under RESULT_CODE.
 */
package com.dorlerex.chexunshi.customer.selecttype;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.pelsanex.core.ui.comp.ListViewComponent;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.customer.adapter.CustomerFollowTypeAdapter;
import com.dorlerex.chexunshi.uitls.AppModel;

public class CustomerFollowTypeActivity extends NActivity {

    /**
     * REQUEST_CODE and RESULT_CODE are both 0x000e (14); REQUEST_CODE_NEXT is 0x000f (15).
     */
    public static int REQUEST_CODE = 0x000e;
    public static int REQUEST_CODE_NEXT = 0x000f;
    public static int RESULT_CODE = 0x000e;
    private ListViewComponent listComp;
    private CustomerFollowTypeAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customerfollowtype);
        navigationBar.setTitle("跟进方式");
    }

    @Override
    protected void initComp() {
        listComp = new ListViewComponent(getActivity(),
                findViewById(R.id.activity_customerfollowtype_relativelayout));
        if (AppModel.getInstance().isAutoLogin) {
            mAdapter = new CustomerFollowTypeAdapter(getActivity(),
                    AppModel.getInstance().autologinResponse.base.followMethod);
        } else {
            mAdapter = new CustomerFollowTypeAdapter(getActivity(),
                    AppModel.getInstance().loginResponse.base.followMethod);
        }
        listComp.setAdapter(mAdapter);
        listComp.removeFooterView();
    }

    @Override
    protected void initListener() {
        listComp.setListener(new ListViewComponent.IListViewComponent() {

            @Override
            public void onRefersh() {
                // Nothing is fetched on refresh, because the follow methods are already held in
                // AppModel, so the indicator is closed immediately.
                listComp.onComplete();
            }

            @Override
            public void nextPage() {

            }
        });
        listComp.listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                Intent intent = new Intent();
                // The clicked position is used directly as the index into followMethod. Setting
                // the result before finish makes sure the caller receives both extras.
                if (AppModel.getInstance().isAutoLogin) {
                    intent.putExtra("customerfollowtype", AppModel.getInstance().autologinResponse.base.followMethod.get(position).DataDisplay);
                    intent.putExtra("customerfollowtypeId", AppModel.getInstance().autologinResponse.base.followMethod.get(position).DataValue);
                } else {
                    intent.putExtra("customerfollowtype", AppModel.getInstance().loginResponse.base.followMethod.get(position).DataDisplay);
                    intent.putExtra("customerfollowtypeId", AppModel.getInstance().loginResponse.base.followMethod.get(position).DataValue);
                }
                setResult(RESULT_CODE, intent);
                finish();
            }
        });
    }

    @Override
    protected void initData() {

    }
}
