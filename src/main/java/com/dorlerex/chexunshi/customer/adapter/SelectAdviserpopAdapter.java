/*
 * Shows the names offered when choosing a follower: each String item fills one row. Rows are
 * inflated once and reused through a HolderView tag.
 */
package com.dorlerex.chexunshi.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelsanex.core.BasicAdapter;

import com.dorlerex.chexunshi.R;

import java.util.List;

/**
 * 选择跟进人
 *
 */
public class SelectAdviserpopAdapter extends BasicAdapter {

    public SelectAdviserpopAdapter(Context cxt, List<?> list) {
        super(cxt, list);
    }

    @Override
    public View getView(int pos, View v, ViewGroup arg2) {
        HolderView mHolder;
        if (v == null) {
            v = mInflater.inflate(R.layout.adapter_selectadviserpop, null);
            mHolder = new HolderView();
            mHolder.mAdvisertextview = (TextView) v
                    .findViewById(R.id.adapter_selectadviserpop_advisertextview);
            v.setTag(mHolder);
        } else {
            mHolder = (HolderView) v.getTag();
        }

        // Both branches show the item string; in the second, joining it to an empty string turns a
        // null item into the text "null".
        if (pos == 0) {
            mHolder.mAdvisertextview.setText((String) list.get(pos));
        } else {
            mHolder.mAdvisertextview.setText("" + (String) list.get(pos));
        }

        return v;
    }

    /**
     * Holds the single name view of one inflated row.
     */
    public class HolderView {
        /**
         * 跟进人的姓名
         */
        private TextView mAdvisertextview;

    }

}
