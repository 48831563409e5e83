/*
 * Binds contact entries (name, phone number, sort letter) to the rows of an alphabetised list and
 * tells a section-index widget where each letter group begins. getView asks getSectionForPosition
 * for the row's letter code and getPositionForSection for the first row with that code, and shows
 * the catalog header only on that first row. Each add button is styled by whether AppModel's
 * phone-check data already holds the number. It is also tagged with its row position and wired to
 * the constructor's listener, so the listener can read back which contact was tapped.
 * updateListView swaps in a new list and redraws.
 */
package com.dorlerex.chexunshi.customer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.chexunshi.uitls.CustomerMailListData;

import java.util.List;

/**
 * 通信录标题列表的adapter
 */
@SuppressLint("NewApi")
public class CustomerMailListAdapter extends BaseAdapter implements SectionIndexer {
    /**
     * Backing rows, replaced wholesale by updateListView; every method indexes it directly, so it
     * must be non-null before the list view asks for a count.
     */
    private List<CustomerMailListData> list = null;
    private Context mContext;
    /**
     * One shared click handler attached to every add button; it tells rows apart only through the
     * position tag set in getView.
     */
    private OnClickListener listener;

    public CustomerMailListAdapter(Context mContext, List<CustomerMailListData> list, OnClickListener listener) {
        this.mContext = mContext;
        this.list = list;
        this.listener = listener;
    }

    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     *
     * @param list
     */
    public void updateListView(List<CustomerMailListData> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View view, ViewGroup arg2) {
        final CustomerMailListData mContent = list.get(position);
        HolderView mHolder;
        // Child views are looked up once per inflated row and cached in a HolderView; a recycled
        // row brings its holder back through getTag.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_customermaillist, null);
            mHolder = new HolderView();
            mHolder.letterTextView = (TextView) view.findViewById(R.id.adapter_customermaillist_lettertextview);
            mHolder.tvLetterTextView = (TextView) view.findViewById(R.id.catalog);
            mHolder.nameTextView = (TextView) view.findViewById(R.id.adapter_customermaillist_nametextview);
            mHolder.phonenumTextView = (TextView) view.findViewById(R.id.adapter_customermaillist_phonenumtextview);
            mHolder.addButton = (Button) view.findViewById(R.id.adapter_customermaillist_addbutton);
            view.setTag(mHolder);
        } else {
            mHolder = (HolderView) view.getTag();
        }

        // 根据position获取分类的首字母的Char ascii值
        int section = getSectionForPosition(position);

        // 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        if (section != 0) {
            // Only the first row of a letter group shows the header. Example: with sort letters A,
            // B, B, C, rows 1 and 2 both get section 66, and getPositionForSection(66) returns 1,
            // so row 1 shows "B" and row 2 hides its header.
            if (position == getPositionForSection(section)) {
                mHolder.tvLetterTextView.setVisibility(View.VISIBLE);
                mHolder.tvLetterTextView.setText(mContent.getSortLetter());
            } else {
                mHolder.tvLetterTextView.setVisibility(View.GONE);
            }
        }

        mHolder.nameTextView.setText(this.list.get(position).getName());
        mHolder.phonenumTextView.setText(this.list.get(position).getPhonenum());
        mHolder.letterTextView.setText(this.list.get(position).getSortLetter());

        // Membership of the number in the shared phone-check data picks the style. A listed number
        // gets grey "already added" text on white; any other gets white "add" text on the button
        // drawable. Both branches set text, colour and background, so a recycled button keeps no
        // style from its earlier row.
        if (AppModel.getInstance().mCheckPhoneResponse.data
                .contains(this.list.get(position).phonenum)) {
            mHolder.addButton.setText(mContext.getResources().getString(R.string.alreadyadded));
            mHolder.addButton.setTextColor(Color.parseColor("#cccccc"));
            mHolder.addButton.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            mHolder.addButton.setText(mContext.getResources().getString(R.string.add));
            mHolder.addButton.setTextColor(Color.parseColor("#ffffff"));
            mHolder.addButton.setBackgroundResource(R.drawable.mail_addbtnback);
        }
        // The row index is stored under the button's own id as key; the shared listener reads it
        // there to find the contact.
        mHolder.addButton
                .setTag(R.id.adapter_customermaillist_addbutton, position);
        mHolder.addButton.setOnClickListener(listener);
        return view;

    }

    /**
     * Caches one row's child views so recycled rows skip repeated findViewById calls.
     */
    public class HolderView {
        /**
         * 每个组的首字母
         */
        private TextView letterTextView;
        /**
         * 每个人首个字母
         */
        private TextView tvLetterTextView;
        /**
         * 客户姓名
         */
        private TextView nameTextView;
        /**
         * 客户手机
         */
        private TextView phonenumTextView;
        /**
         * 添加按钮
         */
        private Button addButton;
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    public int getPositionForSection(int sectionIndex) {
        // Scans from the top and returns the first row whose uppercased first letter equals
        // sectionIndex read as a char code, or -1 if none does; rows with an empty sort letter are
        // skipped.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetter();
            if (sortStr.length() > 0) {
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == sectionIndex) {
                    return i;
                }
            }

        }
        return -1;
    }

    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    public int getSectionForPosition(int position) {
        if (list.size() - 1 > position) {
            // The section is the char code of the first sort letter, for example 'B' gives 66; an
            // empty sort letter gives 0, which getView treats as having no header to decide.
            if (list.get(position).getSortLetter().length() > 0) {
                return list.get(position).getSortLetter().charAt(0);
            }
            return 0;
        }
        return 0;

    }

    @Override
    public Object[] getSections() {
        // No section objects are supplied; only the position-to-section mapping above is
        // implemented.
        return null;
    }


}
