/*
 * Lists the members that can be picked as the second party when a member leaves, and returns the
 * choice through AppModel. initData copies each entry of AppModel.usermemberlistResponse, except
 * the one whose Id equals membermanageData.Id, into a MemberManageData with a heading letter, then
 * hands the list to the adapter. Tapping a row writes isFollowConsultant, FollowConsultantId and
 * FollowConsultantName and finishes the screen. MemberQuitJobsActivity.onResume then reads those
 * fields.
 */
package com.dorlerex.chexunshi.my.member;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.pelsanex.core.ui.comp.ListViewComponent;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.chexunshi.uitls.CharacterParser;
import com.dorlerex.chexunshi.uitls.MemberManageData;
import com.dorlerex.service.response.UserMemberListResponse;

import java.util.ArrayList;

public class QuitJobConsultantListActivity extends NActivity
{
    // 声明ListView
    private ListViewComponent listComp;

    // 声明数据集合变量
    private ArrayList<MemberManageData> listData;

    // 声明Adapter
    private QuitJobConsultantListAdapter mAdapter;

    /**
     * Converts each member's name to pinyin so that its row can get a heading letter.
     */
    private CharacterParser characterParser;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // 加载布局
        setContentView(R.layout.activity_quitjobconsultantlist);

        // Navigation
        navigationBar.setTitle("跟进顾问");
    }

    @Override
    protected void initComp()
    {
        characterParser = CharacterParser.getInstance();
        listComp = new ListViewComponent(getActivity(), this.findViewById(R.id.activity_quitjobconsultantlist_relativelayout));
        listData = new ArrayList<MemberManageData>();
        // The adapter starts with the same listData instance that initData later fills and passes
        // to setList.
        mAdapter = new QuitJobConsultantListAdapter(getActivity(), listData);
        listComp.setAdapter(mAdapter);
        listComp.removeFooterView();
    }

    @Override
    protected void initListener()
    {
        listComp.listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int num,
                    long arg3)
            {
                // The row index num is used directly on listData, so it relies on the list view
                // having no header rows before the data.
                AppModel.getInstance().isFollowConsultant = true;
                AppModel.getInstance().FollowConsultantId = listData.get(num)
                        .getId();
                AppModel.getInstance().FollowConsultantName = listData.get(num)
                        .getName();
                // Finishing without a result is enough, because the calling screen reads these
                // AppModel fields when it resumes.
                finish();
            }
        });
    }

    @Override
    protected void initData()
    {
        UserMemberListResponse usermemberlistResponse = AppModel.getInstance().usermemberlistResponse;
        for (int i = 0 ; i < usermemberlistResponse.data.size() ; i++)
        {
            // Skips the leaving member so it cannot pick itself. equals is called on
            // membermanageData.Id, which must therefore be non-null.
            if (!AppModel.getInstance().membermanageData.Id
                    .equals(usermemberlistResponse.data.get(i).Id))
            {
                MemberManageData data = new MemberManageData();
                data.setCompanyId(usermemberlistResponse.data.get(i).CompanyId);
                data.setControlCount(usermemberlistResponse.data.get(i).ControlCount);
                data.setCreatedAt(usermemberlistResponse.data.get(i).CreatedAt);
                data.setDeptId(usermemberlistResponse.data.get(i).DeptId);
                data.setFullHead(usermemberlistResponse.data.get(i).FullHead);
                data.setGender(usermemberlistResponse.data.get(i).Gender);
                data.setId(usermemberlistResponse.data.get(i).Id);
                data.setInCompany(usermemberlistResponse.data.get(i).InCompany);
                data.setMobile(usermemberlistResponse.data.get(i).Mobile);
                data.setName(usermemberlistResponse.data.get(i).Name);
                data.setPassword(usermemberlistResponse.data.get(i).Password);
                data.setRole(usermemberlistResponse.data.get(i).Role);
                data.setStatus(usermemberlistResponse.data.get(i).Status);
                data.setUpdateAt(usermemberlistResponse.data.get(i).UpdateAt);
                data.setControlIds(usermemberlistResponse.data.get(i).ControlIds);
                data.setDeptName(usermemberlistResponse.data.get(i).DeptId);

                // 汉字转换成拼音
                String pinyin = characterParser.getSelling(usermemberlistResponse.data.get(i).Name);
                // The first pinyin character becomes the heading: pinyin starting with z gives
                // "Z", while a digit or symbol gives "#". The pinyin must not be empty, or
                // substring throws.
                String sortString = pinyin.substring(0, 1).toUpperCase();
                // 正则表达式，判断首字母是否是英文字母
                if (sortString.matches("[A-Z]"))
                {
                    data.setFirstHead(sortString.toUpperCase());
                }
                else
                {
                    data.setFirstHead("#");
                }
                listData.add(data);
            }
        }

        // Nothing is sorted here, so rows keep the order of usermemberlistResponse.data.
        mAdapter.setList(listData);
    }

}
