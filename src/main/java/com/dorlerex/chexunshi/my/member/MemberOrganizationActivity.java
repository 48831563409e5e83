/*
 * Loads the department list once in initData, and again on a resume after the add or rename form
 * has set isAddOrganization. The adapter shows each entry's name. A tap writes the choice into
 * AppModel and closes the screen at once, so nothing clears it. A long press writes the same id
 * and name fields for the rename form. onResume runs on every show, including the first after
 * onCreate, and blanks those two fields before any reload, so after a back press they are empty.
 */
package com.dorlerex.chexunshi.my.member;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.pelsanex.core.BasicAdapter;
import cn.pelsanex.core.net.IBasicAsyncTask;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.loginapply.LoginActivity;
import com.dorlerex.chexunshi.loginapply.MainActivity;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.service.request.DeptListRequest;
import com.dorlerex.service.response.DeptListResponse;
import com.dorlerex.service.service.DeptListService;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the department of a member. The choice goes back through AppModel (OrganizationId,
 * OrganizationName, isOrganization); "暂不分配" leaves the member without one. "添加" opens the new
 * department form and a long press renames a department; both set isAddOrganization, and the list
 * reloads when this screen shows again.
 */
public class MemberOrganizationActivity extends NActivity {

    private ListView mListView;
    private OrganizationAdapter mAdapter;
    /**
     * Rows as shown; index 0 is the placeholder added after each successful load, so positions
     * match the adapter's list.
     */
    private ArrayList<DeptListResponse.Data> listData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memberorganization);
        navigationBar.setTitle("所属组织");
        navigationBar.setRightIcon(null, null, null, null);
        navigationBar.rightBtn.setText("添加");
        navigationBar.displayRightButton();
    }

    @Override
    protected void initComp() {
        mListView = (ListView) findViewById(R.id.activity_memberorganization_listview);
        listData = new ArrayList<DeptListResponse.Data>();
        // The adapter and listData share one list, and setList after each load refreshes it.
        mAdapter = new OrganizationAdapter(getActivity(), listData);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        navigationBar.rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pushActivity(AddOrganizationActivity.class);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For the first row this writes the placeholder: no id is set for it here, the
                // name is 暂不分配, and isOrganization is still true.
                AppModel.getInstance().OrganizationId = listData.get(position).Id;
                AppModel.getInstance().OrganizationName = listData.get(position).Name;
                AppModel.getInstance().isOrganization = true;
                finish();
            }
        });
        // The rename form reads the department from the same AppModel fields; onResume clears
        // them again so they are not taken as a choice.
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The placeholder has no id to rename, so the long press is left unhandled.
                if (isEmpty(listData.get(position).Id)) {
                    return false;
                }
                AppModel.getInstance().OrganizationId = listData.get(position).Id;
                AppModel.getInstance().OrganizationName = listData.get(position).Name;
                pushActivity(EditOrganizationActivity.class);
                return true;
            }
        });
    }

    @Override
    protected void initData() {
        asyncDeptList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Blanked on every show, so values written for the rename form do not remain after
        // returning from it.
        AppModel.getInstance().OrganizationId = "";
        AppModel.getInstance().OrganizationName = "";
        if (AppModel.getInstance().isAddOrganization) {
            // Reset before reloading, so one add or rename triggers a single reload.
            AppModel.getInstance().isAddOrganization = false;
            asyncDeptList();
        }
    }

    /**
     * The company's departments after the "暂不分配" entry, which has an empty id.
     */
    private void asyncDeptList() {
        displayProgressBar();
        DeptListRequest request = new DeptListRequest();
        request.token = AppModel.getInstance().token;
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object result) {
                hiddenProgressBar();
                if (result == null) {
                    return;
                }
                DeptListResponse response = (DeptListResponse) result;
                if (!isEmpty(response.errCode) && response.errCode.equals("-100")) {
                    MainActivity.mainact.finish();
                    pushActivity(LoginActivity.class, true);
                    return;
                }
                if (!isEmpty(response.errCode) && response.errCode.equals("-1")) {
                    toast(response.errMsg);
                    return;
                }
                // Clearing first and adding the placeholder again keeps exactly one placeholder
                // across reloads; on an error the old rows stay.
                listData.clear();
                DeptListResponse.Data none = response.new Data();
                none.Name = "暂不分配";
                listData.add(none);
                // The server's departments follow the placeholder in the order received.
                listData.addAll(response.data);
                mAdapter.setList(listData);
            }
        }, request, new DeptListService());
    }

    private class OrganizationAdapter extends BasicAdapter {

        /**
         * BasicAdapter keeps the list and the inflater used in getView.
         */
        OrganizationAdapter(Context context, List<?> list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, so only the name is set each time.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.adapter_memberorganization, parent, false);
            }
            TextView name = (TextView) convertView.findViewById(R.id.adapter_memberorganization_nametextview);
            name.setText(((DeptListResponse.Data) list.get(position)).Name);
            return convertView;
        }
    }
}
