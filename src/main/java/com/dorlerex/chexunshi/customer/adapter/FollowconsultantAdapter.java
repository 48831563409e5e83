/*
 * Lists follow-up consultants by name: each element is a Managers object, and only its UserName is
 * shown. Rows are inflated once and reused through a HolderView tag.
 */
package com.dorlerex.chexunshi.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelsanex.core.BasicAdapter;

import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.model.Managers;

import java.util.List;

/**
 * 跟进顾问适配器
 *
 */
public class FollowconsultantAdapter extends BasicAdapter {

    public FollowconsultantAdapter(Context cxt, List<?> list) {
        super(cxt, list);
    }

    @Override
    public View getView(int pos, View v, ViewGroup arg2) {
        HolderView mHolder;
        if (v == null) {
            v = mInflater.inflate(R.layout.adapter_followconsultant, null);
            mHolder = new HolderView();
            mHolder.mTitletextview = (TextView) v
                    .findViewById(R.id.adapter_followconsultant_titletextview);
            v.setTag(mHolder);
        } else {
            mHolder = (HolderView) v.getTag();
        }

        // Elements must be Managers or the cast throws ClassCastException.
        Managers mManagers = (Managers) list.get(pos);
        mHolder.mTitletextview.setText(mManagers.UserName);

        return v;
    }

    /**
     * Holds the single name view of one inflated row.
     */
    public class HolderView {
        /**
         * 姓名
         */
        private TextView mTitletextview;
    }

}
