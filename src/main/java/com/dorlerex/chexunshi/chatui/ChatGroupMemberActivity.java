/*
 * Lists the members of a chat group. Member data arrives in the intent extra "item". A groupId
 * containing "COMPANY_" selects the company adapter over GetUserGroupListResponse.Data, and any
 * other id uses the customer adapter over GetCustomerGroudUsersResponse items, with the title
 * showing the count of the chosen list. The activity also asks TIMGroupManager for the group's
 * members, passing itself as the callback. onActivityResult applies edit or kick results to list
 * and adapter by memIndex, and sends invitations for chosen members, fetching the members again on
 * success.
 */
package com.dorlerex.chexunshi.chatui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.pelsanex.core.base.BaseActivity;
import cn.pelsanex.core.net.IBasicAsyncTask;

import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.loginapply.LoginActivity;
import com.dorlerex.chexunshi.loginapply.MainActivity;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.service.request.GetCustomerGroudUsersRequest;
import com.dorlerex.service.request.UserMemberListRequest;
import com.dorlerex.service.response.GetCustomerGroudUsersResponse;
import com.dorlerex.service.response.GetUserGroupListResponse;
import com.dorlerex.service.response.UserMemberListResponse;
import com.dorlerex.service.service.GetCustomerGroudUsersService;
import com.dorlerex.service.service.UserMemberListService;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMGroupMemberResult;
import com.tencent.TIMValueCallBack;
import com.tencent.qcloud.presentation.presenter.GroupManagerPresenter;
import com.tencent.qcloud.timchat.adapters.ProfileSummaryAdapter;
import com.tencent.qcloud.timchat.model.GroupMemberProfile;
import com.tencent.qcloud.timchat.model.ProfileSummary;
import com.tencent.qcloud.ui.TemplateTitle;

import java.util.ArrayList;
import java.util.List;

public class ChatGroupMemberActivity extends BaseActivity implements TIMValueCallBack<List<TIMGroupMemberInfo>> {
    TemplateTitle title;
    ListView listView;
    String groupId;
    String type;
    private ChatGroupMemberAdapter mAdapter;
    private ChatGroupCompanyMemberAdapter mCompanyAdapter;
    List<ProfileSummary> list = new ArrayList<>();
    ProfileSummaryAdapter adapter;
    /**
     * Request codes told apart in onActivityResult: MEM_REQ for a single member's result,
     * CHOOSE_MEM_CODE for the members chosen to invite.
     */
    private final int MEM_REQ = 100;
    private final int CHOOSE_MEM_CODE = 200;
    /**
     * Position in list that a MEM_REQ result applies to.
     */
    private int memIndex;
    private ArrayList<GetCustomerGroudUsersResponse.GetCustomerGroudUsersItem> dataSource;
    /**
     * The part of groupId after its last underscore, sent as the id of the customer-group request.
     */
    private String customerId = "";
    private ArrayList<GetUserGroupListResponse.Data> datalist;
    /**
     * Paging values for the member-list request, sent as the strings "0" and "1000".
     */
    private int start = 0;
    private int count = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatgroup_member);
        navigationBar.hidden();


    }

    /**
     * 获取user列表
     */
    private void asyncGetCustomerGroupUsers() {
        GetCustomerGroudUsersRequest request = new GetCustomerGroudUsersRequest();
        request.token = AppModel.getInstance().token;
        request.id = customerId;
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object result) {
                // The progress bar is hidden before any checks, so every outcome clears it,
                // including a null result.
                hiddenProgressBar();
                if (result == null)
                    return;
                GetCustomerGroudUsersResponse response = (GetCustomerGroudUsersResponse) result;
                if (!isEmpty(response.errCode) && response.errCode.equals("-100")) {
                    pushActivity(LoginActivity.class, true);
                    return;
                }
                // "-1" shows errMsg but does not stop, so response.list is still appended to
                // dataSource and pushed to mAdapter.
                if (!isEmpty(response.errCode) && response.errCode.equals("-1")) {
                    toast(response.errMsg);
                }
                dataSource.addAll(response.list);
                mAdapter.setList(dataSource);
            }
        }, request, new GetCustomerGroudUsersService());

    }


    /**
     * 获取user列表
     */
    private void asyncUserMemberList() {

        UserMemberListRequest request = new UserMemberListRequest();
        request.token = AppModel.getInstance().token;
        request.start = "" + start;
        request.count = "" + count;
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object result) {
                hiddenProgressBar();
                if (result == null)
                    return;
                UserMemberListResponse response = (UserMemberListResponse) result;
                if (!isEmpty(response.errCode) && response.errCode.equals("-100")) {
                    // On "-100" the running MainActivity, if there is one, is finished before
                    // LoginActivity is pushed.
                    if (MainActivity.mainact != null) {
                        MainActivity.mainact.finish();
                    }
                    pushActivity(LoginActivity.class, true);
                    return;
                }
                // Unlike the customer-group request, "-1" here stops after the toast.
                if (!isEmpty(response.errCode) && response.errCode.equals("-1")) {
                    toast(response.errMsg);
                    return;
                }
                // On success, mCompanyAdapter is attached to the list view again.
                listView.setAdapter(mCompanyAdapter);
            }
        }, request, new UserMemberListService());

    }


    @Override
    protected void initComp() {
        dataSource = new ArrayList<>();
        datalist = new ArrayList<>();
        // Both lists are read from the same "item" extra with unchecked casts, replacing the empty
        // lists created above. Only the adapter chosen below reads its list's elements, so the
        // extra must match that branch's element type.
        dataSource = (ArrayList<GetCustomerGroudUsersResponse.GetCustomerGroudUsersItem>) getIntent().
                getSerializableExtra("item");
        datalist = (ArrayList<GetUserGroupListResponse.Data>) getIntent().
                getSerializableExtra("item");

        title = (TemplateTitle) findViewById(R.id.group_mem_title);
        title.setTitleText("成员列表(" + 0 + ")");
        groupId = getIntent().getStringExtra("id");
        // For "COMPANY_7" this gives "7". An id with no underscore gives lastIndexOf -1, so the
        // substring starts at 0 and is the whole id.
        customerId = groupId.substring(groupId.lastIndexOf("_")+1);
        type = getIntent().getStringExtra("type");
        listView = (ListView) findViewById(R.id.list);
        mAdapter = new ChatGroupMemberAdapter(getActivity(), dataSource);
        mCompanyAdapter = new ChatGroupCompanyMemberAdapter(getActivity(), datalist);
        // The test matches "COMPANY_" anywhere in the id, not only as a prefix.
        if (groupId.contains("COMPANY_")) {
            title.setTitleText("成员列表(" + datalist.size() + ")");
            listView.setAdapter(mCompanyAdapter);
        } else {
            title.setTitleText("成员列表(" + dataSource.size() + ")");
            listView.setAdapter(mAdapter);

        }
        // The fetch is asynchronous and reports back through this activity's onError and
        // onSuccess.
        TIMGroupManager.getInstance().getGroupMembers(groupId, this);
    }

    @Override
    protected void initListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        type.equals("Private");
    }

    @Override
    protected void initData() {


    }

    @Override
    public void onError(int errorCode, String errorMessage) {

    }

    @Override
    public void onSuccess(List<TIMGroupMemberInfo> memberInfos) {

    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // With RESULT_OK, an "isKick" result removes the entry at memIndex. Otherwise the returned
        // GroupMemberProfile's role, quiet time and name card are copied onto that entry.
        if (MEM_REQ == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                boolean isKick = data.getBooleanExtra("isKick", false);
                if (isKick) {
                    list.remove(memIndex);
                    adapter.notifyDataSetChanged();
                } else {
                    GroupMemberProfile profile = (GroupMemberProfile) data.getSerializableExtra("data");
                    // The update applies only if memIndex is still in range and that entry has the
                    // same identify as the returned profile. A list that has changed is therefore
                    // not written to the wrong member.
                    if (memIndex < list.size() && list.get(memIndex).getIdentify().equals(profile.getIdentify())) {
                        GroupMemberProfile item = (GroupMemberProfile) list.get(memIndex);
                        item.setRoleType(profile.getRole());
                        item.setQuietTime(profile.getQuietTime());
                        item.setName(profile.getNameCard());
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        } else if (CHOOSE_MEM_CODE == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                // The "select" id list is passed as the invitees. On success the members are
                // requested again through this activity, and on error a toast is shown.
                GroupManagerPresenter.inviteGroup(groupId, data.getStringArrayListExtra("select"), new TIMValueCallBack<List<TIMGroupMemberResult>>() {
                    @Override
                    public void onError(int code, String msg) {
                        Toast.makeText(ChatGroupMemberActivity.this, getString(R.string.chat_setting_invite_error), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(List<TIMGroupMemberResult> timGroupMemberResults) {
                        TIMGroupManager.getInstance().getGroupMembers(groupId, ChatGroupMemberActivity.this);
                    }
                });
            }
        }
    }

}
