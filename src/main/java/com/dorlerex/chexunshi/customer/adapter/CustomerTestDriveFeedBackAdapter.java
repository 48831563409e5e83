/*
 * Lists test-drive feedback options, reading each row's text from the driveFeeback list of
 * AppModel's auto-login or login response, as chosen by isAutoLogin, rather than from the
 * constructor's list.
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
 * 客户试驾反馈
 *
 */
public class CustomerTestDriveFeedBackAdapter extends BasicAdapter {

    public CustomerTestDriveFeedBackAdapter(Context cxt, List<?> list) {
        super(cxt, list);
    }

    @Override
    public View getView(int pos, View v, ViewGroup arg2) {
        HolderView mHolder;
        if (v == null) {
            v = mInflater.inflate(R.layout.adapter_customertestdrivefeedback, null);
            mHolder = new HolderView();
            mHolder.mTitletextview = (TextView) v
                    .findViewById(R.id.adapter_customertestdrivefeedback_titletextview);
            v.setTag(mHolder);
        } else {
            mHolder = (HolderView) v.getTag();
        }

        // 拿出标题
        if (AppModel.getInstance().isAutoLogin) {
            // The chosen response is dereferenced with no check. It must already be loaded, or a
            // NullPointerException is thrown, and pos must lie within driveFeeback.
            mHolder.mTitletextview.setText(AppModel.getInstance().autologinResponse.base.driveFeeback
                    .get(pos).DataDisplay);
        } else {
            mHolder.mTitletextview
                    .setText(AppModel.getInstance().loginResponse.base.driveFeeback
                            .get(pos).DataDisplay);
        }
        return v;
    }

    /**
     * Holds the single title view of one inflated row.
     */
    public class HolderView {
        /**
         * 试驾反馈
         */
        private TextView mTitletextview;

    }

}
