/*
 * Fills a popup menu list where each item is a String made of a label and a numeric code joined by
 * a dash. getView shows the label and picks the row icon from the code, reusing recycled rows
 * through a HolderView. The list, context and inflater it uses come from the BasicAdapter base
 * class.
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
 * 客户popup弹出
 *
 */
public class CustomerPopupWindowAdapter extends BasicAdapter {

    public CustomerPopupWindowAdapter(Context cxt, List<?> list) {
        super(cxt, list);
    }

    @Override
    public View getView(int pos, View v, ViewGroup parent) {
        HolderView mHolder;
        if (v == null) {
            v = mInflater.inflate(R.layout.adapter_customerpopupwindow, null);
            mHolder = new HolderView();
            mHolder.mImageview = (ImageView) v.findViewById(R.id.adapter_customerpopupwindow_imageview);
            mHolder.mTextview = (TextView) v.findViewById(R.id.adapter_popupwindow_textview);
            v.setTag(mHolder);
        } else {
            mHolder = (HolderView) v.getTag();
        }
        // Items must be Strings holding at least one dash. For "Call-3" the split gives ["Call",
        // "3"], so the row reads Call with the popphoneicon drawable. Without a dash, the read of
        // index 1 below throws ArrayIndexOutOfBoundsException, and any text after a second dash is
        // dropped.
        String userString = (String) list.get(pos);
        String[] userStringArray = userString.split("-");
        mHolder.mTextview.setText(userStringArray[0]);

        // Codes "1" to "9" each map to one drawable; any other code sets no icon, so a recycled
        // row keeps the icon it last showed.
        if (userStringArray[1].equals("1")) {
            mHolder.mImageview.setImageResource(R.drawable.customerdetail_distributionicon);
        } else if (userStringArray[1].equals("2")) {
            mHolder.mImageview.setImageResource(R.drawable.customerdetail_savemailicon);
        } else if (userStringArray[1].equals("3")) {
            mHolder.mImageview.setImageResource(R.drawable.customerdetail_popphoneicon);
        } else if (userStringArray[1].equals("4")) {
            mHolder.mImageview.setImageResource(R.drawable.customerdetail_shareicon);
        } else if (userStringArray[1].equals("5")) {
            mHolder.mImageview.setImageResource(R.drawable.start_icon);
        } else if (userStringArray[1].equals("6")) {
            mHolder.mImageview.setImageResource(R.drawable.stop_icon);
        } else if (userStringArray[1].equals("7")) {
            mHolder.mImageview.setImageResource(R.drawable.add_infomation_icon);
        } else if (userStringArray[1].equals("8")) {
            mHolder.mImageview.setImageResource(R.drawable.customerdetail_notesicon);
        } else if (userStringArray[1].equals("9")) {
            mHolder.mImageview.setImageResource(R.mipmap.enclosure_icon);
        }

        return v;
    }

    /**
     * Holds the label and icon views of one inflated row.
     */
    public class HolderView {
        private TextView mTextview;
        private ImageView mImageview;
    }

}
