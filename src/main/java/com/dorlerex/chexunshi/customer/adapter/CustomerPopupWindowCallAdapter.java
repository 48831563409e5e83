/*
 * Fills the call popup list: each item is a String shown as-is, while the icon comes from the row
 * position, not from the item. Rows are inflated once and reused through a HolderView stored as
 * the view's tag.
 */
package com.dorlerex.chexunshi.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelsanex.core.BasicAdapter;

import com.dorlerex.chexunshi.R;

import java.util.List;

/**
 * 拨打电话popup
 */
public class CustomerPopupWindowCallAdapter extends BasicAdapter {

    public CustomerPopupWindowCallAdapter(Context cxt, List<?> list) {
        super(cxt, list);
    }

    @Override
    public View getView(int pos, View v, ViewGroup parent) {
        HolderView mHolder;
        if (v == null) {
            v = mInflater.inflate(R.layout.adapter_customercallpopupwindow, null);
            mHolder = new HolderView();
            mHolder.mImageview = (ImageView) v.findViewById(R.id.adapter_customerpopupwindow_imageview);
            mHolder.mTextview = (TextView) v.findViewById(R.id.adapter_popupwindow_textview);
            v.setTag(mHolder);
        } else {
            mHolder = (HolderView) v.getTag();
        }
        // Items must be Strings; any other element fails the cast with a ClassCastException.
        String mPhone = (String) list.get(pos);
        mHolder.mTextview.setText(mPhone);

        // Only positions 0 to 3 get an icon, so the caller must order the list to match. A row at
        // position 4 or later sets none, and a recycled view there keeps its previous icon.
        if (pos == 0) {
            mHolder.mImageview
                    .setImageResource(R.drawable.customerdetail_distributionicon);
        } else if (pos == 1) {
            mHolder.mImageview
                    .setImageResource(R.drawable.customerdetail_savemailicon);
        } else if (pos == 2) {
            mHolder.mImageview
                    .setImageResource(R.drawable.customerdetail_popphoneicon);
        } else if (pos == 3) {
            mHolder.mImageview
                    .setImageResource(R.drawable.customerdetail_shareicon);
        }

        return v;
    }

    public class HolderView {
        private TextView mTextview;
        private ImageView mImageview;
    }

}
