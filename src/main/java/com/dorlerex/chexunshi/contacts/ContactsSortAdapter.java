/*
 * Backs a letter-grouped contact list: getView fills a recycled row from the SortModel at each
 * position, and the SectionIndexer pair decides whether that row shows its group letter. The list
 * reference is held as given and replaced whole by updateListView. One click listener is shared by
 * every add button, and each button tells it its row through a tag keyed by the button's own id.
 */
package com.dorlerex.chexunshi.contacts;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.dorlerex.chexunshi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Phone contacts grouped by sortLetters. Each row has an add button that is greyed out for
 * contacts already in the company; the button carries its row position for the shared listener.
 */
public class ContactsSortAdapter extends BaseAdapter implements SectionIndexer {

    private Context mContext;
    /**
     * Never null: both the constructor and updateListView swap a null argument for an empty list,
     * so getCount returns 0 instead of throwing.
     */
    private List<SortModel> mList;
    private View.OnClickListener listener;

    public ContactsSortAdapter(Context mContext, List<SortModel> mList, View.OnClickListener listener) {
        this.mContext = mContext;
        this.listener = listener;
        this.mList = mList == null ? new ArrayList<SortModel>() : mList;
    }

    /**
     * Shows another list, e.g. the search result, and redraws.
     */
    public void updateListView(List<SortModel> list) {
        this.mList = list == null ? new ArrayList<SortModel>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null view means there is no row to recycle, so the layout is inflated and its views
        // are cached in a ViewHolder tag. Recycled rows reuse that holder, and every field is set
        // again below so nothing from another contact remains.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_contacts_item, null);
            viewHolder = new ViewHolder();
            viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.adapter_contacts_nametextview);
            viewHolder.tvNumber = (TextView) view.findViewById(R.id.adapter_contacts_phonenumtextview);
            viewHolder.addButton = (Button) view.findViewById(R.id.adapter_contacts_addbutton);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        SortModel model = mList.get(position);
        // The letter shows only above the first contact of its group.
        if (position == getPositionForSection(getSectionForPosition(position))) {
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(model.sortLetters);
        } else {
            viewHolder.tvLetter.setVisibility(View.GONE);
        }
        viewHolder.tvTitle.setText(model.name);
        viewHolder.tvNumber.setText(model.number);
        // Both branches set text, colour and background, because a recycled row may have shown the
        // other state.
        if (model.isAdd) {
            viewHolder.addButton.setText(mContext.getResources().getString(R.string.alreadyadded));
            viewHolder.addButton.setTextColor(Color.parseColor("#cccccc"));
            viewHolder.addButton.setBackgroundColor(Color.parseColor("#00000000"));
        } else {
            viewHolder.addButton.setText(mContext.getResources().getString(R.string.add));
            viewHolder.addButton.setTextColor(Color.parseColor("#ffffff"));
            viewHolder.addButton.setBackgroundResource(R.drawable.mail_addbtnback);
        }
        // This is rewritten on every bind because buttons are recycled; the listener reads this
        // Integer back with the same id key to find its row.
        viewHolder.addButton.setTag(R.id.adapter_contacts_addbutton, position);
        viewHolder.addButton.setOnClickListener(listener);
        return view;
    }

    public static class ViewHolder {
        public TextView tvTitle;
        public TextView tvNumber;
        public TextView tvLetter;
        public Button addButton;
    }

    /**
     * The char code of the row's sort letter.
     */
    @Override
    public int getSectionForPosition(int position) {
        // Precondition: sortLetters is non-empty, or charAt(0) throws. For example, a sortLetters
        // of "B" gives 66.
        return mList.get(position).sortLetters.charAt(0);
    }

    /**
     * First row whose sort letter is the given char code, or -1 when none is.
     */
    @Override
    public int getPositionForSection(int section) {
        // The scan runs from the top, so the first match wins; with rows A, B, B, section 66
        // returns 1. Letters are upper-cased before comparing, so only an upper-case code can
        // match.
        for (int i = 0; i < getCount(); i++) {
            if (mList.get(i).sortLetters.toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }
}
