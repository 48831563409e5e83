/*
 * Fills rows listing the customers of an activity from ActivityCustomersResponse.Data items. Each
 * row gets an index letter from the pinyin of the name, the name shortened when long, the mobile
 * number, and the creation time formatted by the host NActivity. It also shows one of two
 * right-side markers chosen by Status. Recycled rows reuse the HolderView kept in their tag, and
 * the context must be an NActivity for the time formatting cast.
 */
package com.dorlerex.chexunshi.marketing.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelsanex.core.BasicAdapter;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.uitls.CharacterParser;
import com.dorlerex.service.response.ActivityCustomersResponse;

import java.util.List;

public class MarketCustomerAdapter extends BasicAdapter {

    public MarketCustomerAdapter(Context pCt, List<?> pList) {
        super(pCt, pList);
    }

    /**
     * 汉字转换成拼音的类
     */
    private CharacterParser characterParser;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderView;
        // A fresh row is inflated only when none is recycled; its views are found once and stored
        // as the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_marketcustomer, null);
            holderView = new HolderView();
            holderView.mLettertextview = (TextView) convertView.findViewById(R.id.adapter_marketcustomer_lettertextview);
            holderView.mLinearlayout = (LinearLayout) convertView.findViewById(R.id.adapter_marketcustomer_linearlayout);
            holderView.mNametextview = (TextView) convertView.findViewById(R.id.adapter_marketcustomer_nametextview);
            holderView.mPhonenumtextview = (TextView) convertView.findViewById(R.id.adapter_marketcustomer_phonenumtextview);
            holderView.mDatetextview = (TextView) convertView.findViewById(R.id.adapter_marketcustomer_datetextview);
            holderView.mAddinfotextview = (TextView) convertView.findViewById(R.id.adapter_marketcustomer_addinfotextview);
            holderView.mRightIcon = (ImageView) convertView.findViewById(R.id.adapter_marketcustomer_righticon);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }
        characterParser = CharacterParser.getInstance();
        ActivityCustomersResponse.Data data = (ActivityCustomersResponse.Data) list.get(position);
        String pinyin = characterParser.getSelling(data.Name);
        // Takes the first letter of the pinyin as the index letter; an empty Name gives an empty
        // pinyin, and the index letter is then left empty.
        String sortString = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "";
        holderView.mLettertextview.setText(sortString);
        // Names longer than 10 characters keep only their first 6 plus "...". A 12-character name
        // shows 6 characters and the dots, while a 10-character name shows in full.
        if (data.Name.length() > 10) {
            holderView.mNametextview.setText(data.Name.substring(0, 6) + "...");
        } else {
            holderView.mNametextview.setText(data.Name);
        }
        holderView.mPhonenumtextview.setText(data.Mobile);

        holderView.mDatetextview.setText(((NActivity) cxt).completeConversiontime(data.CreatedAt));

        // Status "1" shows the right icon and hides the add-info text, and "2" does the reverse.
        // Any other value leaves both views as the recycled row had them, and a null Status
        // throws.
        if (data.Status.equals("1")) {
            holderView.mRightIcon.setVisibility(View.VISIBLE);
            holderView.mAddinfotextview.setVisibility(View.GONE);
        } else if (data.Status.equals("2")) {
            holderView.mRightIcon.setVisibility(View.GONE);
            holderView.mAddinfotextview.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Caches a row's child views so each reuse of the row avoids repeated lookups.
     */
    public class HolderView {
        private TextView mLettertextview;
        private LinearLayout mLinearlayout;
        private TextView mNametextview;
        private TextView mPhonenumtextview;
        private TextView mDatetextview;
        private TextView mAddinfotextview;
        private ImageView mRightIcon;
    }
}
