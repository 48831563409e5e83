/*
 * Shows customer level choices in a popup list, one String item per row, inflating rows once and
 * reusing them through a HolderView tag.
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
 * 客户等级
 *
 */
public class SelectLevelpopAdapter extends BasicAdapter {

    public SelectLevelpopAdapter(Context cxt, List<?> list) {
        super(cxt, list);
    }

    @Override
    public View getView(int pos, View v, ViewGroup arg2) {
        HolderView mHolder;
        if (v == null) {
            v = mInflater.inflate(R.layout.adapter_selectlevelpop, null);
            mHolder = new HolderView();
            mHolder.mLeveltextview = (TextView) v
                    .findViewById(R.id.adapter_selectlevelpop_leveltextview);
            v.setTag(mHolder);
        } else {
            mHolder = (HolderView) v.getTag();
        }
        // Items must be Strings, and each is shown unchanged; a non-String element throws
        // ClassCastException.
        mHolder.mLeveltextview.setText((String) list.get(pos));

        return v;
    }

    public class HolderView {
        /**
         * 客户等级
         */
        private TextView mLeveltextview;

    }

}
