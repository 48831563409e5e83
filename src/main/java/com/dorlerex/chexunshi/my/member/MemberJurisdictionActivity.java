/*
 * Shows the company's other members as a check-box list and saves which of them the member in
 * AppModel.membermanageData may manage. initData builds MemberManageData rows from the cached
 * member list, leaving that member out. It marks the rows listed in their ControlIds and shows the
 * count in the title. Tapping a row flips its box, rebuilds the row with the new select flag and
 * moves the count. The right button joins the selected Ids with commas and sends them through
 * UserManagerEditService. After a successful save the screen closes, and the logged-in user's
 * cached managers list is first replaced if they are the edited member.
 */
package com.dorlerex.chexunshi.my.member;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.pelsanex.core.net.IBasicAsyncTask;
import cn.pelsanex.core.ui.comp.ListViewComponent;
import cn.pelsanex.toolkit.Lg;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.loginapply.LoginActivity;
import com.dorlerex.chexunshi.loginapply.MainActivity;
import com.dorlerex.chexunshi.model.Managers;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.chexunshi.uitls.CharacterParser;
import com.dorlerex.chexunshi.uitls.MemberManageData;
import com.dorlerex.service.request.UserManagerEditRequest;
import com.dorlerex.service.response.UserManagerEditResponse;
import com.dorlerex.service.response.UserMemberListResponse;
import com.dorlerex.service.service.UserManagerEditService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class MemberJurisdictionActivity extends NActivity {

    private ListViewComponent listComp;
    private MemberJurisdictionAdapter mAdapter;
    private ArrayList<MemberManageData> listData;
    private CharacterParser characterParser;
    /**
     * Number of selected rows shown in the title. initData seeds it from the ControlIds count, and
     * each row tap moves it by one.
     */
    private int checkItemsNum;
    /**
     * Managers built from a successful save response, with one list for an auto-login session and
     * one for a normal login session.
     */
    private ArrayList<Managers> Automanagers = new ArrayList<>();
    private ArrayList<Managers> Loginmanagers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memberjurisdiction);
        // Turns the right button into the save button ("保存", Save) and removes its icon.
        navigationBar.rightBtn.setText("保存");
        navigationBar.setRightIcon(null, null, null, null);
        navigationBar.displayRightButton();
    }

    @Override
    protected void initComp() {
        characterParser = CharacterParser.getInstance();
        listComp = new ListViewComponent(getActivity(), findViewById(R.id.activity_memberjurisdiction_relativelayout));

        // listData is the list the adapter shows, initData fills, and the tap and save handlers
        // read. initData therefore needs this method to have run first.
        listData = new ArrayList<>();
        mAdapter = new MemberJurisdictionAdapter(getActivity(), listData);
        listComp.setAdapter(mAdapter);
        listComp.removeFooterView();
    }

    @Override
    protected void initListener() {
        navigationBar.rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins the Ids of rows whose select flag is set, in list order. For example,
                // selected rows with Ids 7 and 9 give "7,9". With nothing selected, the empty
                // string is sent.
                String ids = "";
                for(int i=0; i < listData.size(); i++)
                {
                    if(listData.get(i).getSelect())
                    {
                        if(isEmpty(ids))
                        {
                            ids = listData.get(i).getId();
                        }
                        else
                        {
                            ids = ids + "," + listData.get(i).getId();
                        }
                    }
                }
                asyncSaveChangeMemberJurisdiction(ids);
            }
        });

        listComp.listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The row's tag is the adapter's holder, which gives direct access to the row's
                // check box.
                final MemberJurisdictionAdapter.HolderView holderView = (MemberJurisdictionAdapter.HolderView) view.getTag();
                // 改变CheckBox状态
                holderView.mCheckbox.toggle();
                // Records the toggled state under the row's Id in the adapter's map.
                mAdapter.setIsChecked(listData.get(position).Id, holderView.mCheckbox.isChecked());
                String ids="";
                if(holderView.mCheckbox.isChecked())
                {
                    // Builds a fresh row that copies every field and carries the new select flag.
                    // The save button reads this flag, not the check box.
                    MemberManageData userData =new MemberManageData();
                    userData.setCompanyId(listData.get(position).CompanyId);
                    userData.setControlCount(listData.get(position).ControlCount);
                    userData.setCreatedAt(listData.get(position).CreatedAt);
                    userData.setDeptId(listData.get(position).DeptId);
                    userData.setFullHead(listData.get(position).FullHead);
                    userData.setGender(listData.get(position).Gender);
                    userData.setId(listData.get(position).Id);
                    userData.setInCompany(listData.get(position).InCompany);
                    userData.setMobile(listData.get(position).Mobile);
                    userData.setName(listData.get(position).Name);
                    userData.setPassword(listData.get(position).Password);
                    userData.setRole(listData.get(position).Role);
                    userData.setStatus(listData.get(position).Status);
                    userData.setUpdateAt(listData.get(position).UpdateAt);
                    userData.setControlIds(listData.get(position).ControlIds);
                    userData.setDeptName(listData.get(position).DeptId);
                    userData.setSelect(true);

                    String pinyin = characterParser.getSelling(listData.get(position).Name);
                    // The sort head is the first pinyin letter, upper-cased. For example, pinyin
                    // "wang" gives "W". Both branches keep any non-empty first character, and only
                    // an empty pinyin gives "#".
                    String sortString = isEmpty(pinyin) ? "" : pinyin.substring(0, 1).toUpperCase();
                    // 正则表达式，判断首字母是否是英文字母
                    if (sortString.matches("[A-Z]")) {
                        userData.setFirstHead(sortString.toUpperCase());
                    } else {
                        if (!isEmpty(sortString)) {
                            userData.setFirstHead(sortString.toUpperCase());
                        } else {
                            userData.setFirstHead("#");
                        }
                    }

                    // Replacing the element in listData is how the save button sees this tap.
                    listData.set(position, userData);
                    mAdapter.setList(listData);
                    // The count moves by one per tap instead of being recounted, so it builds on
                    // the start value set in initData.
                    checkItemsNum++;
                }
                else
                {
                    MemberManageData userData =new MemberManageData();
                    userData.setCompanyId(listData.get(position).CompanyId);
                    userData.setControlCount(listData.get(position).ControlCount);
                    userData.setCreatedAt(listData.get(position).CreatedAt);
                    userData.setDeptId(listData.get(position).DeptId);
                    userData.setFullHead(listData.get(position).FullHead);
                    userData.setGender(listData.get(position).Gender);
                    userData.setId(listData.get(position).Id);
                    userData.setInCompany(listData.get(position).InCompany);
                    userData.setMobile(listData.get(position).Mobile);
                    userData.setName(listData.get(position).Name);
                    userData.setPassword(listData.get(position).Password);
                    userData.setRole(listData.get(position).Role);
                    userData.setStatus(listData.get(position).Status);
                    userData.setUpdateAt(listData.get(position).UpdateAt);
                    userData.setControlIds(listData.get(position).ControlIds);
                    userData.setDeptName(listData.get(position).DeptId);
                    userData.setSelect(false);

                    String pinyin = characterParser.getSelling(listData.get(position).Name);
                    String sortString = isEmpty(pinyin) ? "" : pinyin.substring(0, 1).toUpperCase();
                    // 正则表达式，判断首字母是否是英文字母
                    if (sortString.matches("[A-Z]")) {
                        userData.setFirstHead(sortString.toUpperCase());
                    } else {
                        if (!isEmpty(sortString)) {
                            userData.setFirstHead(sortString.toUpperCase());
                        } else {
                            userData.setFirstHead("#");
                        }
                    }

                    listData.set(position, userData);
                    mAdapter.setList(listData);
                    checkItemsNum--;
                }

                // The title reads "权限设置" (permission settings) followed by the count in brackets.
                navigationBar.setTitle("权限设置("+checkItemsNum+")");

                // Collects the checked Ids from the adapter's map for the log line only. HashMap
                // order is unspecified, so this string may list Ids in a different order from the
                // save button's.
                HashMap<String, Boolean> isCheckeds = mAdapter.getItemsStatus();
                Iterator<String> iter = isCheckeds.keySet().iterator();
                while (iter.hasNext()) {
                    String key = iter.next();
                    if(isCheckeds.get(key))
                    {
                        if(isEmpty(ids))
                        {
                            ids=key;
                        }
                        else
                        {
                            ids=ids+","+key;
                        }

                    }
                }
                Lg.print("ids",ids+"==");

            }

        });


        // Refresh just ends the indicator and next-page does nothing, because the rows come only
        // from the cached response read in initData.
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

        // Rows come from the member list cached in AppModel, not from a request made here.
        UserMemberListResponse userMemberListResponse = AppModel.getInstance().usermemberlistResponse;

        for(int i=0; i < userMemberListResponse.data.size(); i++)
        {
            // Skips the member being edited, so they never appear in their own list.
            if(!AppModel.getInstance().membermanageData.Id.equals(userMemberListResponse.data.get(i).Id))
            {
                MemberManageData userData =new MemberManageData();
                userData.setCompanyId(userMemberListResponse.data.get(i).CompanyId);
                userData.setControlCount(userMemberListResponse.data.get(i).ControlCount);
                userData.setCreatedAt(userMemberListResponse.data.get(i).CreatedAt);
                userData.setDeptId(userMemberListResponse.data.get(i).DeptId);
                userData.setFullHead(userMemberListResponse.data.get(i).FullHead);
                userData.setGender(userMemberListResponse.data.get(i).Gender);
                userData.setId(userMemberListResponse.data.get(i).Id);
                userData.setInCompany(userMemberListResponse.data.get(i).InCompany);
                userData.setMobile(userMemberListResponse.data.get(i).Mobile);
                userData.setName(userMemberListResponse.data.get(i).Name);
                userData.setPassword(userMemberListResponse.data.get(i).Password);
                userData.setRole(userMemberListResponse.data.get(i).Role);
                userData.setStatus(userMemberListResponse.data.get(i).Status);
                userData.setUpdateAt(userMemberListResponse.data.get(i).UpdateAt);
                userData.setControlIds(userMemberListResponse.data.get(i).ControlIds);
                userData.setDeptName(userMemberListResponse.data.get(i).DeptId);
                // Preselection comes from the edited member's ControlIds through isSelect.
                userData.setSelect(isSelect(userMemberListResponse.data.get(i).Id));

                String pinyin = characterParser.getSelling(userMemberListResponse.data.get(i).Name);
                String sortString = isEmpty(pinyin) ? "" : pinyin.substring(0, 1).toUpperCase();
                // 正则表达式，判断首字母是否是英文字母
                if (sortString.matches("[A-Z]")) {
                    userData.setFirstHead(sortString.toUpperCase());
                } else {
                    if (!isEmpty(sortString)) {
                        userData.setFirstHead(sortString.toUpperCase());
                    } else {
                        userData.setFirstHead("#");
                    }
                }

                listData.add(userData);
            }
        }

        // The start count follows ControlIds. For example, "3,5,8" splits into 3 entries, a single
        // "3" counts as 1, and an empty value counts as 0.
        if(!isEmpty(AppModel.getInstance().membermanageData.ControlIds))
        {
            if(AppModel.getInstance().membermanageData.ControlIds.contains(","))
            {
                checkItemsNum=AppModel.getInstance().membermanageData.ControlIds.split(",").length;
            }
            else
            {
                checkItemsNum=1;
            }

        }
        else
        {
            checkItemsNum=0;
        }


        navigationBar.setTitle("权限设置("+checkItemsNum+")");
        // Hands the list to the adapter only after every row is built and the title is set.
        mAdapter.setList(listData);
    }

    /**
     * Sends the session token, the edited member's Id and the comma-joined Ids. The progress bar
     * stays up until the callback, which hides it first on every path.
     */
    private void asyncSaveChangeMemberJurisdiction(String ids) {
        displayProgressBar();

        UserManagerEditRequest request = new UserManagerEditRequest();
        request.token = AppModel.getInstance().token;
        request.id =AppModel.getInstance().membermanageData.Id;
        request.ids = ids;
        async(new IBasicAsyncTask() {

            @Override
            public void callback(Object response) {
                hiddenProgressBar();
                // A null response ends the callback and leaves the screen open.
                if (response == null) {
                    return;
                }

                UserManagerEditResponse userManagerEditResponse = (UserManagerEditResponse) response;
                // Code "-100" ends MainActivity through its static reference and opens
                // LoginActivity.
                if(!isEmpty(userManagerEditResponse.errCode) && userManagerEditResponse.errCode.equals("-100"))
                {
                	MainActivity.mainact.finish();
                    pushActivity(LoginActivity.class,true);

                    return;
                }

                // Codes "-1", "1012" and "1011" show the server's errMsg and keep the screen open.
                // Any other code, or none, falls through to the success path.
                if(!isEmpty(userManagerEditResponse.errCode) && userManagerEditResponse.errCode.equals("-1"))
                {
                    toast(userManagerEditResponse.errMsg);
                    return;
                }
                if(!isEmpty(userManagerEditResponse.errCode) && userManagerEditResponse.errCode.equals("1012"))
                {
                    toast(userManagerEditResponse.errMsg);
                    return;
                }
                if(!isEmpty(userManagerEditResponse.errCode) && userManagerEditResponse.errCode.equals("1011"))
                {
                    toast(userManagerEditResponse.errMsg);
                    return;
                }

                // isAutoLogin picks which cached login response holds the session. Only when that
                // session's user is the edited member is its managers list replaced by the
                // response data converted to Managers.
                if (AppModel.getInstance().isAutoLogin)
                {
                    if (AppModel.getInstance().autologinResponse.user.Id.equals(AppModel.getInstance().membermanageData.Id))
                    {
                        for(int i=0;i<userManagerEditResponse.data.size();i++)
                        {
                            Managers managersData =new Managers();
                            managersData.CompanyId = userManagerEditResponse.data.get(i).CompanyId;
                            managersData.CreatedAt = userManagerEditResponse.data.get(i).CreatedAt;
                            managersData.Id = userManagerEditResponse.data.get(i).Id;
                            managersData.ManagerId = userManagerEditResponse.data.get(i).ManagerId;
                            managersData.UserId = userManagerEditResponse.data.get(i).UserId;
                            managersData.Status = userManagerEditResponse.data.get(i).Status;
                            managersData.UpdateAt = userManagerEditResponse.data.get(i).UpdateAt;
                            managersData.UserName = userManagerEditResponse.data.get(i).UserName;
                            Automanagers.add(managersData);
                        }
                        AppModel.getInstance().autologinResponse.managers=Automanagers;
                    }
                }
                else
                {
                    if (AppModel.getInstance().loginResponse.user.Id.equals(AppModel.getInstance().membermanageData.Id))
                    {
                        for(int m=0;m<userManagerEditResponse.data.size();m++)
                        {
                            Managers managersData =new Managers();
                            managersData.CompanyId = userManagerEditResponse.data.get(m).CompanyId;
                            managersData.CreatedAt = userManagerEditResponse.data.get(m).CreatedAt;
                            managersData.Id = userManagerEditResponse.data.get(m).Id;
                            managersData.ManagerId = userManagerEditResponse.data.get(m).ManagerId;
                            managersData.UserId = userManagerEditResponse.data.get(m).UserId;
                            managersData.Status = userManagerEditResponse.data.get(m).Status;
                            managersData.UpdateAt = userManagerEditResponse.data.get(m).UpdateAt;
                            managersData.UserName = userManagerEditResponse.data.get(m).UserName;
                            Loginmanagers.add(managersData);
                        }
                        AppModel.getInstance().loginResponse.managers=Loginmanagers;
                    }
                }


                // Shows "修改成功" (changed successfully), sets isAddMember in AppModel, then closes
                // the screen.
                toast("修改成功");
                AppModel.getInstance().isAddMember = true;
                finish();
            }
        }, request, new UserManagerEditService());
    }

    /**
     * Asks "是否保存权限设置?" (save the permission settings?). 确认 (confirm) saves the given Ids, and 取消
     * (cancel) only closes the dialog.
     */
    public void saveDialog(final String ids) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("").setMessage("是否保存权限设置?");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                asyncSaveChangeMemberJurisdiction(ids);
            }


        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        }).show();
    }

    /**
     * Returns true when id equals one comma-separated entry of the edited member's ControlIds. For
     * example, with "3,5" the id "5" is true and "50" is false. A single stored Id must match
     * whole, and empty ControlIds gives false.
     */
    private boolean isSelect(String id)
    {
        if(!isEmpty(AppModel.getInstance().membermanageData.ControlIds))
        {
            if(AppModel.getInstance().membermanageData.ControlIds.contains(","))
            {
                String[] controlIds = AppModel.getInstance().membermanageData.ControlIds.split(",");
                for(int i=0; i < controlIds.length; i++)
                {
                    if(controlIds[i].equals(id))
                    {
                        return true;
                    }
                }
            }
            else
            {
                if(AppModel.getInstance().membermanageData.ControlIds.equals(id))
                {
                    return true;
                }
            }

        }
        return false;
    }

}
