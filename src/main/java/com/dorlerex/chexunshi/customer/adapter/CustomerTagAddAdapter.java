/*
 * Builds one row per customer tag: the tag's display name, plus a CustomerTagItemComponent that
 * receives the tag's items. List elements are AutoLoginResponse.CustomerTag or
 * LoginResponse.CustomerTag objects, and AppModel's isAutoLogin flag picks the cast, so the list
 * must match the current login mode. A tag's DataName is split on spaces into separate unselected
 * items that share the tag's DataValue and full name.
 */
package com.dorlerex.chexunshi.customer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelsanex.core.BasicActivity;
import cn.pelsanex.core.BasicAdapter;

import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.customer.CustomerTagItemComponent;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.chexunshi.uitls.CustomerTagItemData;
import com.dorlerex.service.response.AutoLoginResponse;
import com.dorlerex.service.response.LoginResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 新建客户标签
 *
 */
public class CustomerTagAddAdapter extends BasicAdapter {
    /**
     * Scratch list rebuilt on every getView call and handed to that row's component; after a call
     * it holds only the items of the row last bound.
     */
    private ArrayList<CustomerTagItemData> mItemDataList;

    public CustomerTagAddAdapter(Context cxt, List<?> list) {
        super(cxt, list);

    }

    @Override
    public View getView(int pos, View v, ViewGroup parent) {
        HolderView mHolder;
        if (v == null) {
            v = mInflater.inflate(R.layout.adapter_customertagadd, null);
            mHolder = new HolderView();
            mHolder.mTitletextview = (TextView) v
                    .findViewById(R.id.adapter_customertagadd_titletextview);
            // The component is built once per inflated row around its inner layout and travels
            // with the recycled row. The context must be a BasicActivity or this cast throws
            // ClassCastException.
            mHolder.itemdata = new CustomerTagItemComponent((BasicActivity) cxt,
                    v.findViewById(R.id.adapter_customertagadd_relativelayout));
            v.setTag(mHolder);
        } else {
            mHolder = (HolderView) v.getTag();
        }

        // A fresh list for each binding keeps items of an earlier row out of this one.
        mItemDataList = new ArrayList<>();
        mItemDataList.clear();
        // Both branches do the same work on the two response types, so a change to one must be
        // repeated in the other.
        if (AppModel.getInstance().isAutoLogin) {
            AutoLoginResponse.CustomerTag mCustomerTag = (AutoLoginResponse.CustomerTag) list.get(pos);
            mHolder.mTitletextview.setText(mCustomerTag.DataDisplay);

            // Example: DataName "red blue" with DataValue v yields two items, "red" and "blue",
            // each carrying v and the full name "red blue". Two spaces in a row produce an
            // empty-named item, since split keeps inner empty strings.
            if (!TextUtils.isEmpty(mCustomerTag.DataName)
                    && mCustomerTag.DataName.contains(" ")) {
                String[] mData = mCustomerTag.DataName.split(" ");
                for (int i = 0; i < mData.length; i++) {
                    CustomerTagItemData mItemdata = new CustomerTagItemData();
                    mItemdata.tagName = mData[i];
                    mItemdata.DataValue = mCustomerTag.DataValue;
                    mItemdata.tagAllName = mCustomerTag.DataName;
                    mItemdata.isSelect = false;
                    mItemDataList.add(mItemdata);
                }
                mHolder.itemdata.setData(mItemDataList);
            } else {
                // A name with no space, including an empty or null one, becomes a single item
                // whose tagName and tagAllName both equal DataName.
                mItemDataList = new ArrayList<CustomerTagItemData>();
                mItemDataList.clear();
                CustomerTagItemData mItemdata = new CustomerTagItemData();
                mItemdata.tagName = mCustomerTag.DataName;
                mItemdata.DataValue = mCustomerTag.DataValue;
                mItemdata.tagAllName = mCustomerTag.DataName;
                mItemdata.isSelect = false;
                mItemDataList.add(mItemdata);
                mHolder.itemdata.setData(mItemDataList);
            }
        } else {
            LoginResponse.CustomerTag mCustomerTag = (LoginResponse.CustomerTag) list.get(pos);
            mHolder.mTitletextview.setText(mCustomerTag.DataDisplay);
            if (!TextUtils.isEmpty(mCustomerTag.DataName)
                    && mCustomerTag.DataName.contains(" ")) {
                String[] mData = mCustomerTag.DataName.split(" ");
                for (int i = 0; i < mData.length; i++) {
                    CustomerTagItemData mItemdata = new CustomerTagItemData();
                    mItemdata.tagName = mData[i];
                    mItemdata.DataValue = mCustomerTag.DataValue;
                    mItemdata.tagAllName = mCustomerTag.DataName;
                    mItemdata.isSelect = false;
                    mItemDataList.add(mItemdata);
                }
                mHolder.itemdata.setData(mItemDataList);

            } else {
                // Same single-item case as in the auto-login branch, built on the login tag type.
                CustomerTagItemData mItemdata = new CustomerTagItemData();
                mItemdata.tagName = mCustomerTag.DataName;
                mItemdata.DataValue = mCustomerTag.DataValue;
                mItemdata.tagAllName = mCustomerTag.DataName;
                mItemdata.isSelect = false;
                mItemDataList.add(mItemdata);
                mHolder.itemdata.setData(mItemDataList);
            }
        }

        return v;
    }

    /**
     * Holds one row's title view and its embedded tag component.
     */
    public class HolderView {
        /**
         * 标签名字
         */
        private TextView mTitletextview;

        /**
         * 标签详细布局
         */
        private CustomerTagItemComponent itemdata;

    }

}
