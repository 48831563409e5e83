/*
 * Lets the user pick which members to report to from the cached member list and returns the choice
 * to the caller. Tapping a row toggles its checkbox and records the state in the adapter twice,
 * once under the member's id and once under the name. Save joins the checked ids with commas and
 * collects the checked names into the result intent before finishing. Row positions index
 * AppModel's member list directly, which lines up because initData gives the adapter that same
 * list.
 */
package com.dorlerex.chexunshi.my.member;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.pelsanex.core.ui.comp.ListViewComponent;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.chexunshi.uitls.CharacterParser;

import java.util.ArrayList;
import java.util.HashMap;

public class ManagersActivity extends NActivity {
    private ListViewComponent listComp;
    public static int REQUEST_CODE = 10;
    /**
     * Result code set on save, for the caller to match.
     */
    public static int RESULT_CODE = 10;
    private ManagersAdapter mAdapter;
    private CharacterParser characterParser;
    /**
     * Count of checked rows, seeded from the saved ControlIds and changed by one on each tap.
     */
    private int checkItemsNum;
    private ArrayList<String> nameList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_managers);
        // The save button shows a text label in place of the right icon.
        navigationBar.rightBtn.setText("保存");
        navigationBar.setRightIcon(null, null, null, null);
        navigationBar.displayRightButton();
    }

    @Override
    protected void initComp() {
        characterParser = CharacterParser.getInstance();
        // The list starts empty and initData supplies the members. The footer is removed because
        // there is no paging.
        listComp = new ListViewComponent(getActivity(), findViewById(R.id.activity_memberjurisdiction_relativelayout));
        ArrayList membersList = new ArrayList();
        mAdapter = new ManagersAdapter(getActivity(), membersList);
        listComp.setAdapter(mAdapter);
        listComp.removeFooterView();
    }

    @Override
    protected void initListener() {
        navigationBar.rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only keys mapped to true are taken. Ids come from HashMap keys, so their order
                // follows the map, not the list: checked ids 3 and 7 can give "3,7" or "7,3".
                nameList = new ArrayList<String>();
                //获取监控人Id
                String manageIds = "";
                HashMap<String, Boolean> states = mAdapter.getItemsStatus();
                for (String key: states.keySet()) {
                    if (states.get(key)){
                        if (isEmpty(manageIds)){
                            manageIds = key;
                        }else {
                            manageIds += "," + key;
                        }
                    }
                }
                //获取监控人name
                HashMap<String, Boolean> Name = mAdapter.getItemsStatusName();
                for (String key: Name.keySet()) {
                    if (Name.get(key)){
                        nameList.add(key);

                    }
                }
                Intent intent = new Intent();
                intent.putExtra("manageIds",manageIds);
                intent.putStringArrayListExtra("managename", nameList);
                // Returns both the id string and the name list under result code 10, then closes.
                setResult(RESULT_CODE, intent);
                finish();
            }
        });
        listComp.listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The row's tag is the adapter's holder. The checkbox is toggled first, so both
                // maps get the new state.
                ManagersAdapter.HolderView holderView = (ManagersAdapter.HolderView) view.getTag();
                holderView.mCheckbox.toggle();
                mAdapter.setIsChecked(AppModel.getInstance().usermemberlistResponse.data.get(position).Id, holderView.mCheckbox.isChecked());
                mAdapter.setIsCheckedName(AppModel.getInstance().usermemberlistResponse.data.get(position).Name, holderView.mCheckbox.isChecked());
                if (holderView.mCheckbox.isChecked()) {
                    checkItemsNum++;
                } else {
                    checkItemsNum--;
                }
                navigationBar.setTitle("汇报给");
            }
        });

        // Pull-to-refresh completes at once and nextPage does nothing, since the list is already
        // in memory.
        listComp.setListener(new ListViewComponent.IListViewComponent() {
            @Override
            public void onRefersh() {
                listComp.onComplete();
            }

            @Override
            public void nextPage() {

            }
        });
    }

    @Override
    protected void initData() {
        if (isEmpty(AppModel.getInstance().mManageIds) && !AppModel.getInstance().mManageIds.contains(",")) {
            navigationBar.setTitle("汇报给");
        } else {
            // Seeds the checked count from the saved ControlIds split on commas; "4,9" gives 2.
            String[] split = (AppModel.getInstance().membermanageData.ControlIds).split(",");
            navigationBar.setTitle("汇报给");
            checkItemsNum = split.length;
        }
        // Both branches set the same cached member list.
        if (AppModel.getInstance().isAutoLogin){
            mAdapter.setList(AppModel.getInstance().usermemberlistResponse.data);
        }else {
            mAdapter.setList(AppModel.getInstance().usermemberlistResponse.data);
        }
    }
}
