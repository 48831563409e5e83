/*
 * Backs an alphabetically grouped contact list in which each row shows a name, a number, an
 * optional letter header and an add button. The button's state depends on phone numbers already
 * recorded in AppModel. getView uses getSectionForPosition and getPositionForSection to show a
 * header only on the first row of each letter, so rows must already be sorted by sortLetters.
 * Every add button reports to the single listener passed in, which finds its row from the position
 * stored in the button's tag. A separate selection list is changed through toggleChecked and read
 * through getSelectedList.
 */
package com.dorlerex.chexunshi.customer.selecttype;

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
import com.dorlerex.chexunshi.contacts.SortModel;
import com.dorlerex.chexunshi.uitls.AppModel;

import java.util.ArrayList;
import java.util.List;

public class CustomerContactsSortAdapter extends BaseAdapter implements SectionIndexer {

    private Context mContext;
    /**
     * This is never null: a null list passed to the constructor or to updateListView becomes an
     * empty one, so getCount returns 0 instead of throwing.
     */
    private List<SortModel> mList;
    /**
     * Holds the chosen contacts by reference. updateListView does not clear it, so entries can
     * stay here after the shown list is replaced.
     */
    private List<SortModel> mSelectedList;
    private View.OnClickListener listener;
    LayoutInflater mInflater;

    public CustomerContactsSortAdapter(Context mContext, List<SortModel> mList, View.OnClickListener listener) {
        this.mContext = mContext;
        this.listener = listener;
        this.mSelectedList = new ArrayList<SortModel>();
        if (mList == null) {
            this.mList = new ArrayList<SortModel>();
        } else {
            // The caller's list is stored without copying, so the adapter sees any later changes
            // the caller makes to it.
            this.mList = mList;
        }

    }

    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     */
    public void updateListView(List<SortModel> list) {
        if (list == null) {
            this.mList = new ArrayList<SortModel>();
        } else {
            this.mList = list;
        }
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.mList.size();
    }

    public Object getItem(int position) {
        return mList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View view, ViewGroup arg2) {
        SortModel mContent = mList.get(position);
        ViewHolder viewHolder;
        View v = view;
        // A row is inflated only when no recycled view is passed in. A recycled row reuses its
        // ViewHolder from the tag, so every branch below must set each view's state again.
        if (view == null) {
            viewHolder = new ViewHolder();

            v = LayoutInflater.from(mContext).inflate(R.layout.adapter_customercontascts_item, null);
            viewHolder.tvTitle = (TextView) v.findViewById(R.id.adapter_maillist_nametextview);
            viewHolder.tvNumber = (TextView) v.findViewById(R.id.adapter_maillist_phonenumtextview);
            viewHolder.tvLetter = (TextView) v.findViewById(R.id.catalog);
            viewHolder.addButton = (Button) v.findViewById(R.id.adapter_customermaillist_addbutton);
            v.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        //根据position获取分类的首字母的Char ascii值
        int section = getSectionForPosition(position);
        //如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        if (position == getPositionForSection(section)) {
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(mContent.sortLetters);
        } else {
            viewHolder.tvLetter.setVisibility(View.GONE);
        }
        // data is a String, so this is a substring test: a number found anywhere in data marks the
        // row as already added, shown as grey text on a transparent background.
        if (AppModel.getInstance().mCheckPhoneResponse.data.contains(mList.get(position).number)) {
            viewHolder.addButton.setText(mContext.getResources().getString(R.string.alreadyadded));
            viewHolder.addButton.setTextColor(Color.parseColor("#cccccc"));
            viewHolder.addButton.setBackgroundColor(Color.parseColor("#00000000"));
        } else {
            // A number holding several values joined by commas counts as added when any one of its
            // parts occurs in data.
            if (mList.get(position).number.contains(",")) {
                if (isAddPhone(AppModel.getInstance().mCheckPhoneResponse.data, mList.get(position).number)) {
                    viewHolder.addButton.setText(mContext.getResources().getString(R.string.alreadyadded));
                    viewHolder.addButton.setTextColor(Color.parseColor("#cccccc"));
                    viewHolder.addButton.setBackgroundColor(Color.parseColor("#00000000"));
                } else {
                    viewHolder.addButton.setText(mContext.getResources().getString(R.string.add));
                    viewHolder.addButton.setTextColor(Color.parseColor("#ffffff"));
                    viewHolder.addButton.setBackgroundResource(R.drawable.mail_addbtnback);
                }
            } else {
                viewHolder.addButton.setText(mContext.getResources().getString(R.string.add));
                viewHolder.addButton.setTextColor(Color.parseColor("#ffffff"));
                viewHolder.addButton.setBackgroundResource(R.drawable.mail_addbtnback);
            }
        }
        // The tag is keyed by the button's own id, so the listener must call getTag with the same
        // key to get the Integer position.
        viewHolder.addButton.setTag(R.id.adapter_customermaillist_addbutton, position);
        viewHolder.addButton.setOnClickListener(listener);
        viewHolder.tvTitle.setText(mList.get(position).name);
        viewHolder.tvNumber.setText(mList.get(position).number);

        return v;
    }

    /**
     * Splits number on commas and returns true at the first part found inside phones. For
     * "111,222" with "222" present in phones, it returns true on the second check.
     */
    private boolean isAddPhone(String phones, String number) {
        String[] arr = number.split(",");
        for (int i = 0; i < arr.length; i++) {
            if (phones.contains(arr[i])) {
                return true;
            }
        }
        return false;
    }

    public static class ViewHolder {
        public TextView tvTitle;
        public TextView tvNumber;
        public TextView tvLetter;
        public Button addButton;
    }


    /**
     * The section is the raw first character of sortLetters, so sortLetters must be non-empty or
     * charAt throws.
     */
    public int getSectionForPosition(int position) {
        return mList.get(position).sortLetters.charAt(0);
    }

    /**
     * Scans from the top and returns the first row whose upper-cased first letter equals section,
     * or -1 if none does. getView calls this once per row, and each call takes time linear in the
     * list size.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = mList.get(i).sortLetters;
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }


    public Object[] getSections() {
        return null;
    }

    private boolean isSelected(SortModel language) {
        return mSelectedList.contains(language);
    }

    /**
     * Flips one row's membership in the selection; contains and remove compare entries with
     * SortModel equality.
     */
    public void toggleChecked(int position) {
        if (isSelected(mList.get(position))) {
            removeSelected(position);
        } else {
            setSelected(position);
        }
    }

    // 选中 
    private void setSelected(int position) {
        // The contains check keeps duplicates out of the selection.
        if (!mSelectedList.contains(mList.get(position))) {
            mSelectedList.add(mList.get(position));
        }
    }

    // 取消选中 
    private void removeSelected(int position) {
        if (mSelectedList.contains(mList.get(position))) {
            mSelectedList.remove(mList.get(position));
        }
    }

    /**
     * Returns the live list, so a caller that changes it also changes the adapter's selection.
     */
    public List<SortModel> getSelectedList() {
        return mSelectedList;
    }

}
