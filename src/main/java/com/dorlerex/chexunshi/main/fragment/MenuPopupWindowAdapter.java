/*
 * Binds a list of menu labels to popup rows and picks each row's icon by matching its label
 * against five string resources. getView inflates a row once, stores its text and icon views in a
 * HolderView kept as the view's tag, and reuses them when the list hands back a recycled view.
 */
package com.dorlerex.chexunshi.main.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelsanex.core.BasicAdapter;

import com.dorlerex.chexunshi.R;

import java.util.List;

public class MenuPopupWindowAdapter extends BasicAdapter {
    public MenuPopupWindowAdapter(Context context, List<?> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        HolderView holder;
        // A null view means there is nothing to recycle, so a row is inflated and its holder
        // attached; otherwise the holder from the tag spares the two findViewById lookups.
        if (view == null) {
            view = mInflater.inflate(R.layout.adapter_popupwindowmenu_item, null);
            holder = new HolderView();
            holder.mTextview = (TextView) view.findViewById(R.id.adapter_popupwindowmenu_item);
            holder.mIcon = (ImageView) view.findViewById(R.id.adapter_popupwindowmenu_item_icon);
            view.setTag(holder);
        } else {
            holder = (HolderView) view.getTag();
        }

        // Labels are compared with the resource strings, so the list must hold that same text. An
        // item that matches none of the five labels leaves the row's text and icon as they were.
        if (list.get(position).equals(cxt.getResources().getString(R.string.menu_calculation))) {
            holder.mIcon.setImageResource(R.drawable.menu_calculationicon);
            holder.mTextview.setText((String) list.get(position));
        } else if (list.get(position).equals(cxt.getResources().getString(R.string.menu_marketing))) {
            holder.mIcon.setImageResource(R.drawable.menu_marketingicon);
            holder.mTextview.setText((String) list.get(position));
        } else if (list.get(position).equals(cxt.getResources().getString(R.string.menu_smsassistant))) {
            holder.mIcon.setImageResource(R.drawable.menu_sortmessageicon);
            holder.mTextview.setText((String) list.get(position));
        } else if (list.get(position).equals(cxt.getResources().getString(R.string.menu_cararea))) {
            holder.mIcon.setImageResource(R.drawable.cararea_icon);
            holder.mTextview.setText((String) list.get(position));
        }else if (list.get(position).equals(cxt.getResources().getString(R.string.menu_filedown))) {
            holder.mIcon.setImageResource(R.mipmap.filedownicon);
            holder.mTextview.setText((String) list.get(position));
        }


        return view;
    }

    /**
     * Keeps a row's two views so that a recycled row is bound without new lookups.
     */
    public class HolderView {
        private TextView mTextview;
        private ImageView mIcon;

    }
}
