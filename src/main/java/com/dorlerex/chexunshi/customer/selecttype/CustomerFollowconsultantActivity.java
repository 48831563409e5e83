/*
 * Lists the consultants (managers) stored with the login response and returns the tapped one to
 * the caller. Unlike the other pickers, the list sits directly on the response object rather than
 * under base. The same isAutoLogin check chooses autologinResponse or loginResponse for both the
 * adapter and the click, so positions line up. The result holds "manager" with UserName and
 * "managerId" with UserId, sent with RESULT_CODE.
 */
package com.dorlerex.chexunshi.customer.selecttype;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.pelsanex.core.ui.comp.ListViewComponent;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.customer.adapter.CustomerFollowconsultantAdapter;
import com.dorlerex.chexunshi.uitls.AppModel;

public class CustomerFollowconsultantActivity extends NActivity {

    /**
     * Both codes are 0x0013 (19); a caller matches the returned code against RESULT_CODE.
     */
    public static int REQUEST_CODE = 0x0013;
    public static int RESULT_CODE = 0x0013;
    private ListViewComponent listComp;
    private CustomerFollowconsultantAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customerfollowconsultant);
        navigationBar.setTitle("跟进顾问");
    }

    @Override
    protected void initComp() {
        listComp = new ListViewComponent(getActivity(),
                findViewById(R.id.activity_customerfollowconsultant_relativelayout));
        if (AppModel.getInstance().isAutoLogin) {
            mAdapter = new CustomerFollowconsultantAdapter(getActivity(),
                    AppModel.getInstance().autologinResponse.managers);
        } else {
            mAdapter = new CustomerFollowconsultantAdapter(getActivity(),
                    AppModel.getInstance().loginResponse.managers);
        }
        listComp.setAdapter(mAdapter);
        listComp.removeFooterView();
    }

    @Override
    protected void initListener() {
        listComp.setListener(new ListViewComponent.IListViewComponent() {

            @Override
            public void onRefersh() {
                // The manager list is fixed for the session, so refresh reloads nothing and only
                // ends the indicator.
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
                // Reads the manager at the same index the tapped row was drawn from; UserId is
                // returned as-is under "managerId".
                if (AppModel.getInstance().isAutoLogin) {
                    intent.putExtra("manager", AppModel.getInstance().autologinResponse.managers.get(position).UserName);
                    intent.putExtra("managerId", AppModel.getInstance().autologinResponse.managers.get(position).UserId);
                } else {
                    intent.putExtra("manager", AppModel.getInstance().loginResponse.managers.get(position).UserName);
                    intent.putExtra("managerId", AppModel.getInstance().loginResponse.managers.get(position).UserId);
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
