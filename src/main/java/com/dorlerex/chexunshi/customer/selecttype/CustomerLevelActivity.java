/*
 * Lets the user pick a customer level from the followLevel list in the stored login response and
 * returns it to the caller. The adapter and the click handler each use the isAutoLogin flag to
 * choose autologinResponse or loginResponse, keeping the tapped position valid for the list that
 * is read. Three extras go back with RESULT_CODE: the display text, DataName as "customerLevelId",
 * and DataValue as "customerLeveldays".
 */
package com.dorlerex.chexunshi.customer.selecttype;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.pelsanex.core.ui.comp.ListViewComponent;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.customer.adapter.CustomerLevelAdapter;
import com.dorlerex.chexunshi.uitls.AppModel;

public class CustomerLevelActivity extends NActivity {

    /**
     * Both codes are 0x000c (12); the caller checks the returned code against RESULT_CODE.
     */
    public static int REQUEST_CODE = 0x000c;
    public static int RESULT_CODE = 0x000c;
    private ListViewComponent listComp;
    private CustomerLevelAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customerlevel);
        navigationBar.setTitle("客户级别");
    }

    @Override
    protected void initComp() {
        listComp = new ListViewComponent(getActivity(),
                findViewById(R.id.activity_customerlevel_relativelayout));
        if (AppModel.getInstance().isAutoLogin) {
            mAdapter = new CustomerLevelAdapter(getActivity(),
                    AppModel.getInstance().autologinResponse.base.followLevel);
        } else {
            mAdapter = new CustomerLevelAdapter(getActivity(), AppModel.getInstance().loginResponse.base.followLevel);
        }
        listComp.setAdapter(mAdapter);
        listComp.removeFooterView();
    }

    @Override
    protected void initListener() {
        listComp.setListener(new ListViewComponent.IListViewComponent() {

            @Override
            public void onRefersh() {
                // Levels come from memory, so refresh just ends the indicator without fetching.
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
                // All three extras read the same entry at the clicked position. Note that the id
                // comes from DataName and the days value from DataValue, so a caller must read
                // each extra under its own key.
                if (AppModel.getInstance().isAutoLogin) {
                    intent.putExtra("customerLevel", AppModel.getInstance().autologinResponse.base.followLevel.get(position).DataDisplay);
                    intent.putExtra("customerLevelId", AppModel.getInstance().autologinResponse.base.followLevel.get(position).DataName);
                    intent.putExtra("customerLeveldays", AppModel.getInstance().autologinResponse.base.followLevel.get(position).DataValue);
                } else {
                    intent.putExtra("customerLevel", AppModel.getInstance().loginResponse.base.followLevel.get(position).DataDisplay);
                    intent.putExtra("customerLevelId", AppModel.getInstance().loginResponse.base.followLevel.get(position).DataName);
                    intent.putExtra("customerLeveldays", AppModel.getInstance().loginResponse.base.followLevel.get(position).DataValue);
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
