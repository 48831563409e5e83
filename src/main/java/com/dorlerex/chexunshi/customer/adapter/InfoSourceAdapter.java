/*
 * Lists information-source names, reading each row's text from the infoSource list of AppModel's
 * auto-login or login response, as chosen by isAutoLogin, rather than from the constructor's list.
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
 * 信息来源适配器
 *
 */
public class InfoSourceAdapter extends BasicAdapter {

    public InfoSourceAdapter(Context cxt, List<?> list) {
        super(cxt, list);
    }

    @Override
    public View getView(int pos, View v, ViewGroup arg2) {
        HolderView mHolder;
        if (v == null) {
            v = mInflater.inflate(R.layout.adapter_infosource, null);
            mHolder = new HolderView();
            mHolder.mTitletextview = (TextView) v
                    .findViewById(R.id.adapter_infosource_textview);
            v.setTag(mHolder);
        } else {
            mHolder = (HolderView) v.getTag();
        }

        // Neither response is null-checked, so the one picked by the flag must be loaded, and pos
        // must lie within its infoSource list.
        if (AppModel.getInstance().isAutoLogin) {
            mHolder.mTitletextview
                    .setText(AppModel.getInstance().autologinResponse.base.infoSource
                            .get(pos).DataDisplay);
        } else {
            mHolder.mTitletextview
                    .setText(AppModel.getInstance().loginResponse.base.infoSource
                            .get(pos).DataDisplay);
        }

        return v;
    }

    /**
     * Holds the single title view of one inflated row.
     */
    public class HolderView {
        /**
         * 适配器标题
         */
        private TextView mTitletextview;

    }

}
