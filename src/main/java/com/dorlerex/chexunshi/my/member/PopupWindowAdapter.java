/*
 * Renders each entry of a list of strings as a row with an icon on its left. The holder stored in
 * the row's tag lets recycled views skip the view lookup. Position 0 gets the customer_handadd
 * icon, and every later position gets customer_mailadd.
 */
package com.dorlerex.chexunshi.my.member;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelsanex.core.BasicAdapter;

import com.dorlerex.chexunshi.R;

import java.util.List;

public class PopupWindowAdapter extends BasicAdapter
{

    /** 初始化类 */
    public PopupWindowAdapter(Context context, List<?> listdata)
    {
        super(context, listdata);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2)
    {
        HolderView hv = null;
        // A recycled row already carries its HolderView in its tag, so findViewById runs only when
        // a new row is inflated.
        if (null == convertView)
        {
            convertView = mInflater.inflate(R.layout.adapter_popupwindow, null);
            hv = new HolderView();
            hv.mTextview = (TextView) convertView
                    .findViewById(R.id.adapter_popupwindow_textview);

            convertView.setTag(hv);
        }
        else
        {
            hv = (HolderView) convertView.getTag();
        }

        // setCompoundDrawables draws nothing unless the drawable has bounds, so setBounds first
        // sizes it to its minimum width and height. Items must be Strings, or the cast throws.
        if (position == 0)
        {
            Drawable nav_left = cxt.getResources()
                    .getDrawable(R.drawable.customer_handadd);
            nav_left.setBounds(0, 0, nav_left.getMinimumWidth(),
                    nav_left.getMinimumHeight());
            hv.mTextview.setCompoundDrawables(nav_left, null, null, null); //左侧有图标
            hv.mTextview.setText((String) list.get(position));
        }
        else
        {
            Drawable nav_left = cxt.getResources()
                    .getDrawable(R.drawable.customer_mailadd);
            nav_left.setBounds(0, 0, nav_left.getMinimumWidth(),
                    nav_left.getMinimumHeight());
            hv.mTextview.setCompoundDrawables(nav_left, null, null, null); //左侧有图标
            hv.mTextview.setText((String) list.get(position));
        }

        return convertView;
    }

    /** 控件类 init here */
    public class HolderView
    {
        private TextView mTextview;

    }

}
