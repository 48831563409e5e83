/*
 * Binds contact entries to list rows and lets the side letter bar and section headers find rows by
 * sort letter. A section is the character code of an entry's first sort letter:
 * getPositionForSection finds the first row with that letter, and getView shows the letter header
 * only on that row. Each row's add button is tagged with its position and wired to the listener
 * the activity passes in. That listener reads the entry from the activity's own list, which the
 * activity also passes here on each update.
 */
package com.dorlerex.chexunshi.my.member;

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
import com.dorlerex.chexunshi.uitls.MemberMailListData;

import java.util.List;

public class MailListAdapter extends BaseAdapter implements SectionIndexer {

    private Context mContext;
    private List<MemberMailListData> list = null;
    private View.OnClickListener listener;

    public MailListAdapter(Context mContext, List<MemberMailListData> list, View.OnClickListener listener) {
        this.mContext = mContext;
        this.list = list;
        this.listener = listener;
    }

    /**
     * Replaces the backing list by reference and redraws; rows then read the caller's list
     * directly.
     */
    public void updateListView(List<MemberMailListData> part) {
        this.list = part;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        final MemberMailListData mContent = list.get(position);
        HolderView holderView = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_maillist, null);
            // 构造ViewHolder对象
            holderView = new HolderView();
            holderView.letterTextView = (TextView) convertView.findViewById(R.id.adapter_maillist_lettertextview);
            holderView.tvLetterTextView = (TextView) convertView.findViewById(R.id.catalog);
            holderView.nameTextView = (TextView) convertView.findViewById(R.id.adapter_maillist_nametextview);
            holderView.phonenumTextView = (TextView) convertView.findViewById(R.id.adapter_maillist_phonenumtextview);
            holderView.addButton = (Button) convertView.findViewById(R.id.adapter_maillist_addbutton);
            convertView.setTag(holderView);
        } else {
            // 取出holder
            holderView = (HolderView) convertView.getTag();
        }
        // For a non-zero section the header shows only on the first row with that letter; if rows
        // 4 to 7 are all "L", only row 4 shows it.
        int section = getSectionForPosition(position);
        if (section != 0) {
            if (position == getPositionForSection(section)) {
                holderView.tvLetterTextView.setVisibility(View.VISIBLE);
                holderView.tvLetterTextView.setText(mContent.getSortLetter());
            } else {
                holderView.tvLetterTextView.setVisibility(View.GONE);
            }
        }
        holderView.nameTextView.setText(list.get(position).getName());
        holderView.phonenumTextView.setText(list.get(position).getPhonenum());
        holderView.letterTextView.setText(list.get(position).getSortLetter());
        // Already-added entries get a grey label on white; others get the add label and the add
        // drawable.
        if (list.get(position).isAdd){
            holderView.addButton.setText(mContext.getResources().getString(R.string.alreadyadded));
            holderView.addButton.setTextColor(Color.parseColor("#cccccc"));
            holderView.addButton.setBackgroundColor(Color.parseColor("#ffffff"));
        }else {
            holderView.addButton.setText(mContext.getResources().getString(R.string.add));
            holderView.addButton.setTextColor(Color.parseColor("#ffffff"));
            holderView.addButton.setBackgroundResource(R.drawable.mail_addbtnback);
        }

        // Stores the row position under the button's id as key; the activity's click listener
        // reads it to find the entry.
        holderView.addButton.setTag(R.id.adapter_maillist_addbutton,position);
        holderView.addButton.setOnClickListener(listener);
        return convertView;
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    /**
     * Child views cached as the row's tag, so recycled rows skip findViewById.
     */
    public class HolderView {
        private TextView letterTextView;
        private TextView tvLetterTextView;
        private TextView nameTextView;
        private TextView phonenumTextView;
        private Button addButton;
    }

    @Override
    public Object[] getSections() {
        // No section labels are supplied; sections are used only as character codes.
        return null;
    }

    @Override
    public int getPositionForSection(int i) {
        for (int j = 0; j < getCount(); j++) {
            String sortStr = list.get(j).getSortLetter();
            if (sortStr.length()>0&&sortStr.toUpperCase().charAt(0) == i) {
                return j;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int i) {
        if (list.size() - 1 > i) {
            if (list.get(i).getSortLetter().length()>0){
                return list.get(i).getSortLetter().charAt(0);
            }
        }
        return 0;
    }
}
