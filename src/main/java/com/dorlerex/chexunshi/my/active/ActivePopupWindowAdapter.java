/*
 * Turns a list of strings into popup menu rows, each a single text view with an icon on its left.
 * The first row gets one icon and every later row gets another. Row views are reused through a
 * holder stored in the view's tag.
 */
package com.dorlerex.chexunshi.my.active;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelsanex.core.BasicAdapter;

import com.dorlerex.chexunshi.R;

import java.util.List;

public class ActivePopupWindowAdapter extends BasicAdapter {

    public ActivePopupWindowAdapter(Context context, List<?> list) {
        super(context, list);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderView;
        // A view is inflated and its text view looked up only when there is no recycled view; the
        // holder kept in the tag lets later calls skip findViewById.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_popupwindow, null);
            holderView = new HolderView();
            holderView.mTextview = (TextView) convertView.findViewById(R.id.adapter_popupwindow_textview);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }

        // Position 0 is the only row that gets the crearactive icon; every other position gets the
        // creattest icon.
        if (position == 0) {
            Drawable drawable = cxt.getResources().getDrawable(R.drawable.crearactive_icon);
            // setCompoundDrawables draws a drawable only within its bounds, so they are set to the
            // drawable's minimum size first; without this the icon would have no size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holderView.mTextview.setCompoundDrawables(drawable, null, null, null);
            // Each list item must be a String, or this cast throws ClassCastException.
            holderView.mTextview.setText((String) list.get(position));
        } else {
            Drawable drawable = cxt.getResources().getDrawable(R.drawable.creattest_icon);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holderView.mTextview.setCompoundDrawables(drawable, null, null, null);
            holderView.mTextview.setText((String) list.get(position));
        }

        return convertView;
    }

    public class HolderView {

        private TextView mTextview;
    }
}
