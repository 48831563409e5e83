/*
 * Lists follow-up visit results, reading each row's text from the recallResult list of AppModel's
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
 * 客户回访结果
 *
 */
public class CustomerVisitResultAdapter extends BasicAdapter {

    public CustomerVisitResultAdapter(Context cxt, List<?> list) {
        super(cxt, list);
    }

    @Override
    public View getView(int pos, View v, ViewGroup arg2) {
        HolderView mHolder;
        if (v == null) {
            v = mInflater.inflate(R.layout.adapter_customervisitresult, null);
            mHolder = new HolderView();
            mHolder.mTitletextview = (TextView) v
                    .findViewById(R.id.adapter_customervisitresult_titletextview);
            v.setTag(mHolder);
        } else {
            mHolder = (HolderView) v.getTag();
        }

        // 拿出数据
        if (AppModel.getInstance().isAutoLogin) {
            // The chosen response is dereferenced directly, so it must be loaded before rows are
            // drawn; pos must lie within recallResult.
            mHolder.mTitletextview.setText(AppModel.getInstance().autologinResponse.base.recallResult
                    .get(pos).DataDisplay);
        } else {
            mHolder.mTitletextview
                    .setText(AppModel.getInstance().loginResponse.base.recallResult
                            .get(pos).DataDisplay);
        }
        return v;
    }

    /**
     * Holds the single title view of one inflated row.
     */
    public class HolderView {
        /**
         * 回访结果的名称
         */
        private TextView mTitletextview;

    }

}
