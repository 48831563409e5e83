/*
 * Shows each CustomerTagItemData in a grid cell by its tagName, inflating cells once and reusing
 * them through a HolderView; no other item field, such as isSelect, is read here.
 */
package com.dorlerex.chexunshi.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelsanex.core.BasicAdapter;

import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.uitls.CustomerTagItemData;

import java.util.List;

public class CustomerTagItemGridAdapter extends BasicAdapter {

    public CustomerTagItemGridAdapter(Context cxt, List<?> list) {
        super(cxt, list);
    }

    @Override
    public View getView(int pos, View v, ViewGroup parent) {
        HolderView mHolder;
        if (v == null) {
            v = mInflater.inflate(R.layout.adapter_customertagitemgrid, null);
            mHolder = new HolderView();
            mHolder.mTextview = (TextView) v.findViewById(R.id.adapter_customertagitemgrid_textview);
            v.setTag(mHolder);
        } else {
            mHolder = (HolderView) v.getTag();
        }

        // Elements must be CustomerTagItemData or the cast throws ClassCastException; a null
        // tagName leaves the cell text empty.
        CustomerTagItemData mItemdata = (CustomerTagItemData) list.get(pos);

        mHolder.mTextview.setText(mItemdata.tagName);
        return v;
    }

    /**
     * Holds the single text view of one grid cell.
     */
    public class HolderView {
        /**
         * 标签名
         */
        private TextView mTextview;

    }

}
