/*
 * Lists customer-source names, taking each row's text from the login data in the AppModel
 * singleton rather than from the list given to the constructor. AppModel's isAutoLogin flag
 * decides whether the auto-login or the normal login response is read.
 */
package com.dorlerex.chexunshi.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelsanex.core.BasicAdapter;

import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.uitls.AppModel;

import java.util.List;

/**
 * 客户来源适配器
 *
 */

public class CustomerSourceAdapter extends BasicAdapter {

    public CustomerSourceAdapter(Context cxt, List<?> list) {
        super(cxt, list);
    }

    @Override
    public View getView(int pos, View v, ViewGroup arg2) {
        HolderView mHolder;
        if (v == null) {
            v = mInflater.inflate(R.layout.adapter_customersource, null);
            mHolder = new HolderView();
            mHolder.mTitletextview = (TextView) v
                    .findViewById(R.id.adapter_customersource_titletextview);
            v.setTag(mHolder);
        } else {
            mHolder = (HolderView) v.getTag();
        }

        // pos indexes customerSource directly, so the adapter's rows must line up with that list.
        // If the chosen response is null, the text is left as it was, which on a recycled row is
        // the earlier row's text.
        if (AppModel.getInstance().isAutoLogin) {
            if (AppModel.getInstance().autologinResponse != null) {
                mHolder.mTitletextview.setText(AppModel.getInstance().autologinResponse.base.customerSource
                        .get(pos).DataDisplay);
            }
        } else {
            if (AppModel.getInstance().loginResponse != null) {
                mHolder.mTitletextview
                        .setText(AppModel.getInstance().loginResponse.base.customerSource
                                .get(pos).DataDisplay);
            }
        }

        return v;
    }

    /**
     * Holds the single title view of one inflated row.
     */
    public class HolderView {
        /**
         * 客户来源
         */
        private TextView mTitletextview;

    }

}
