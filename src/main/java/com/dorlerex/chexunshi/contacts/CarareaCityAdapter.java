package com.dorlerex.chexunshi.contacts;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.pelsanex.core.BasicAdapter;

import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.cararea.util.CwCity;

import java.util.List;

/**
 * City list sorted by sortLetters; the first city of each letter shows the letter above it, and
 * the side bar finds a letter's first row through getPositionForSection.
 */
public class CarareaCityAdapter extends BasicAdapter implements SectionIndexer {

    /**
     * The list must already be sorted by sortLetters, so that cities with the same letter sit next
     * to each other.
     */
    public CarareaCityAdapter(Context context, List<CwCity> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holder;
        if (convertView == null) {
            // With a null parent, the root layout's own layout params are ignored when the row is
            // inflated.
            convertView = mInflater.inflate(R.layout.adapter_carareacity, null);
            holder = new HolderView();
            holder.mLettertextview = (TextView) convertView.findViewById(R.id.adapter_carareacity_lettertextview);
            holder.mNametextview = (TextView) convertView.findViewById(R.id.adapter_carareacity_nametextview);
            convertView.setTag(holder);
        } else {
            holder = (HolderView) convertView.getTag();
        }
        CwCity city = (CwCity) list.get(position);
        // Only the first city of each letter shows the letter header. Visibility is set in both
        // branches because a recycled row may still carry the previous row's state.
        if (position == getPositionForSection(getSectionForPosition(position))) {
            holder.mLettertextview.setVisibility(View.VISIBLE);
            holder.mLettertextview.setText(city.sortLetters);
        } else {
            holder.mLettertextview.setVisibility(View.GONE);
        }
        holder.mNametextview.setText(city.name);
        return convertView;
    }

    /**
     * The char code of the row's sort letter, e.g. 'B' for 北京.
     */
    @Override
    public int getSectionForPosition(int position) {
        // Throws when sortLetters is empty, so every city needs at least one letter.
        return ((CwCity) list.get(position)).sortLetters.charAt(0);
    }

    /**
     * First row whose sort letter is the given char code, or -1 when none is.
     */
    @Override
    public int getPositionForSection(int section) {
        // Linear scan from the top, so every getView call costs one pass over the list.
        for (int i = 0; i < list.size(); i++) {
            if (((CwCity) list.get(i)).sortLetters.toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        // Sections are plain char codes, so there is no section array to return.
        return null;
    }

    private class HolderView {
        private TextView mLettertextview;
        private TextView mNametextview;
    }
}
