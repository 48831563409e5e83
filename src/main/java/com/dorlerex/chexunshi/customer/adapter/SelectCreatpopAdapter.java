/*
 * Shows the creation choices of a popup list, one String item per row, inflating rows once and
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
 * 选择创建方式
 */
public class SelectCreatpopAdapter extends BasicAdapter {

    public SelectCreatpopAdapter(Context cxt, List<?> list) {
        super(cxt, list);
    }

    @Override
    public View getView(int pos, View v, ViewGroup arg2) {
        HolderView mHolder;
        if (v == null) {
            v = mInflater.inflate(R.layout.adapter_selectcreatpop, null);
            mHolder = new HolderView();
            mHolder.mCreattextview = (TextView) v
                    .findViewById(R.id.adapter_selectcreatpop_creattextview);
            v.setTag(mHolder);
        } else {
            mHolder = (HolderView) v.getTag();
        }
        // Items must be Strings, and each is shown unchanged.
        mHolder.mCreattextview.setText((String) list.get(pos));
        return v;
    }

    public class HolderView {
        /**
         * 创建人名字
         */
        private TextView mCreattextview;

    }

}
