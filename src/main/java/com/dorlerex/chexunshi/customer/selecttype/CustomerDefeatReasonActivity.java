/*
 * Lists the fail reasons from the stored login response and hands the tapped one back to the
 * caller. The same isAutoLogin test picks autologinResponse or loginResponse both when building
 * the adapter and when reading a click, which keeps row positions and list indexes in step. The
 * result carries "failReason" with the display text and "failReasonId" with DataValue, and is sent
 * under RESULT_CODE just before the screen finishes.
 */
package com.dorlerex.chexunshi.customer.selecttype;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.pelsanex.core.ui.comp.ListViewComponent;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.customer.adapter.CustomerDefeatReasonAdapter;
import com.dorlerex.chexunshi.uitls.AppModel;

public class CustomerDefeatReasonActivity extends NActivity {

    /**
     * Both codes are 0x0012 (18); the caller compares the returned result code against
     * RESULT_CODE.
     */
    public static int REQUEST_CODE = 0x0012;
    public static int RESULT_CODE = 0x0012;
    private ListViewComponent listComp;
    private CustomerDefeatReasonAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customerdefeatreason);
        navigationBar.setTitle("战败原因");
    }

    @Override
    protected void initComp() {
        listComp = new ListViewComponent(getActivity(), findViewById(R.id.activity_customerdefeatreason_relativelayout));
        if (AppModel.getInstance().isAutoLogin) {
            mAdapter = new CustomerDefeatReasonAdapter(getActivity(), AppModel.getInstance().autologinResponse.base.failReason);
        } else {
            mAdapter = new CustomerDefeatReasonAdapter(getActivity(), AppModel.getInstance().loginResponse.base.failReason);
        }
        listComp.setAdapter(mAdapter);
        listComp.removeFooterView();
    }

    @Override
    protected void initListener() {
        listComp.setListener(new ListViewComponent.IListViewComponent() {

            @Override
            public void onRefersh() {
                // The reasons come from login data already in memory, so the refresh indicator is
                // ended straight away with nothing reloaded.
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
                // Reads the entry at the clicked position of the same list the adapter shows; here
                // the id extra comes from DataValue, not from an Id field.
                if (AppModel.getInstance().isAutoLogin) {
                    intent.putExtra("failReason", AppModel.getInstance().autologinResponse.base.failReason.get(position).DataDisplay);
                    intent.putExtra("failReasonId", AppModel.getInstance().autologinResponse.base.failReason.get(position).DataValue);
                } else {
                    intent.putExtra("failReason", AppModel.getInstance().loginResponse.base.failReason.get(position).DataDisplay);
                    intent.putExtra("failReasonId", AppModel.getInstance().loginResponse.base.failReason.get(position).DataValue);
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
