/*
 * Adapter that turns each insurance category into a titled row of tags. getView reads the category
 * as an AutoLoginResponse or LoginResponse item, chosen by AppModel.isAutoLogin, and shows
 * DataDisplay as the row title. It then splits DataName on spaces into one CustomerTagItemData per
 * part and hands that list to the row's SafeTypeTagItemComponent.
 */
package com.dorlerex.chexunshi.customer.supplecomp;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelsanex.core.BasicActivity;
import cn.pelsanex.core.BasicAdapter;

import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.chexunshi.uitls.CustomerTagItemData;
import com.dorlerex.service.response.AutoLoginResponse;
import com.dorlerex.service.response.LoginResponse;

import java.util.ArrayList;
import java.util.List;

public class SafeTypeTagAddAdapter extends BasicAdapter {

    /**
     * Rebuilt on every getView call, so each row's component receives its own new list.
     */
    private ArrayList<CustomerTagItemData> mItemDataList;

    public SafeTypeTagAddAdapter(Context context, List<?> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final HolderView userHolder;
        // A new row builds its holder and tag component once; recycled rows reuse both and only
        // get new data below.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_safetypetagadd, null);
            userHolder = new HolderView();
            userHolder.mTitletextview = (TextView) convertView.findViewById(R.id.adapter_safetypetagadd_titletextview);
            userHolder.itemdata = new SafeTypeTagItemComponent((BasicActivity) cxt, convertView.findViewById(R.id.adapter_safetypetagadd_relativelayout));
            convertView.setTag(userHolder);
        } else {
            userHolder = (HolderView) convertView.getTag();
        }

        mItemDataList = new ArrayList<>();
        mItemDataList.clear();

        // Cast target follows isAutoLogin, so the list passed in must hold the matching response's
        // categories or the cast throws ClassCastException.
        if(AppModel.getInstance().isAutoLogin){
            final AutoLoginResponse.InsurenceCategory itemdata = (AutoLoginResponse.InsurenceCategory) list.get(position);

            userHolder.mTitletextview.setText(itemdata.DataDisplay);

            //判断是否有“ ”,如果有则需要切割
            if(!TextUtils.isEmpty(itemdata.DataName) && itemdata.DataName.contains(" ")){
                // split(" ") gives one tag per space-separated part: "A B" yields A and B.
                // Consecutive spaces give an empty tag between them, and trailing spaces are
                // dropped. Each tag keeps the category's DataValue and the full DataName.
                String[] tagAll= itemdata.DataName.split(" ");
                for (int w=0;w<tagAll.length;w++){
                    CustomerTagItemData mItemData = new CustomerTagItemData();
                    mItemData.tagName = tagAll[w];
                    mItemData.DataValue = itemdata.DataValue;
                    mItemData.tagAllName = itemdata.DataName;
                    // Every tag built here starts unselected.
                    mItemData.isSelect = false;

                    mItemDataList.add(mItemData);
                }
                userHolder.itemdata.setData(mItemDataList);
            }else {
                // Without a space, including an empty or null DataName, the whole name becomes a
                // single tag.
                mItemDataList = new ArrayList<>();
                mItemDataList.clear();
                CustomerTagItemData mItemData = new CustomerTagItemData();
                mItemData.tagName = itemdata.DataName;
                mItemData.DataValue = itemdata.DataValue;
                mItemData.tagAllName = itemdata.DataName;
                mItemData.isSelect = false;

                mItemDataList.add(mItemData);
                userHolder.itemdata.setData(mItemDataList);
            }
        }else {
            // Same handling as the auto-login branch, for the LoginResponse category type.
            final LoginResponse.InsurenceCategory itemdata = (LoginResponse.InsurenceCategory) list.get(position);

            userHolder.mTitletextview.setText(itemdata.DataDisplay);

            //判断是否有“ ”,如果有则需要切割
            if(!TextUtils.isEmpty(itemdata.DataName) && itemdata.DataName.contains(" ")){
                String[] tagAll= itemdata.DataName.split(" ");
                for (int w=0;w<tagAll.length;w++) {
                    CustomerTagItemData mItemData = new CustomerTagItemData();
                    mItemData.tagName = tagAll[w];
                    mItemData.DataValue = itemdata.DataValue;
                    mItemData.tagAllName = itemdata.DataName;
                    mItemData.isSelect = false;
                    mItemDataList.add(mItemData);
                }
                userHolder.itemdata.setData(mItemDataList);
            }else {
                CustomerTagItemData mItemData = new CustomerTagItemData();
                mItemData.tagName = itemdata.DataName;
                mItemData.DataValue = itemdata.DataValue;
                mItemData.tagAllName = itemdata.DataName;
                mItemData.isSelect = false;

                mItemDataList.add(mItemData);
                userHolder.itemdata.setData(mItemDataList);
            }
        }
        return convertView;
    }

    /**
     * Holder stored as the row view's tag, so recycled views skip the findViewById lookups.
     */
    public class HolderView {
        private TextView mTitletextview;
        private SafeTypeTagItemComponent itemdata;
    }
}
