/*
 * Draws each picked-member row from a MemberManageData, showing its heading letter, its name and
 * an account-state label. Views are looked up once per inflated row and kept in a HolderView in
 * the row's tag, so recycled rows reuse them.
 */
package com.dorlerex.chexunshi.my.member;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelsanex.core.BasicAdapter;

import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.uitls.MemberManageData;

import java.util.List;

public class QuitJobConsultantListAdapter extends BasicAdapter
{

    /** 初始化类 */
    public QuitJobConsultantListAdapter(Context context, List<?> listdata)
    {
        super(context, listdata);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2)
    {
        HolderView hv = null;
        if (null == convertView)
        {
            convertView = mInflater
                    .inflate(R.layout.adapter_quitjobconsultantlist, null);
            hv = new HolderView();
            hv.mLettertextview = (TextView) convertView
                    .findViewById(R.id.adapter_quitjobconsultantlist_lettertextview);
            hv.mLinearlayout = (LinearLayout) convertView
                    .findViewById(R.id.adapter_quitjobconsultantlist_linearlayout);
            hv.mNametextview = (TextView) convertView
                    .findViewById(R.id.adapter_quitjobconsultantlist_nametextview);
            hv.mAcounttypetextview = (TextView) convertView
                    .findViewById(R.id.adapter_quitjobconsultantlist_acounttypetextview);

            convertView.setTag(hv);
        }
        else
        {
            hv = (HolderView) convertView.getTag();
        }


        // Items must be MemberManageData, or the cast throws.
        MemberManageData data = (MemberManageData) list.get(position);
        hv.mLettertextview.setText(data.getFirstHead());
        hv.mNametextview.setText(data.getName());
        // Only status "1" counts as a normal account, shown in gray; any other value shows the
        // frozen label in red. getStatus must not return null, since equals is called on it. Both
        // branches set text and color, so a recycled row never keeps a previous row's color.
        if (data.getStatus().equals("1"))
        {
            // 正常帐号
            hv.mAcounttypetextview.setText(cxt.getResources().getString(R.string.normalaccount));
            hv.mAcounttypetextview.setTextColor(Color.GRAY);
        }
        else
        {
            // 冻结帐号
            hv.mAcounttypetextview.setText(cxt.getResources().getString(R.string.frozenaccount));
            hv.mAcounttypetextview.setTextColor(Color.RED);
        }
        return convertView;
    }

    /** 控件类 init here */
    public class HolderView
    {
        private TextView mLettertextview;
        private LinearLayout mLinearlayout;
        private TextView mNametextview;
        private TextView mAcounttypetextview;
    }

}
