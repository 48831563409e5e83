/*
 * Supplies one list row per UserAlertsResponse.Data item, using the inflater, list and context
 * held by BasicAdapter. getView inflates adapter_systemmessage only when no recycled row is passed
 * in. It caches the four child views in a HolderView stored as the row's tag, then fills in the
 * message, the category title, the formatted update time and the visibility of the right-hand
 * icon. The context given to the constructor must be an NActivity, because the time text comes
 * from its completeConversiontime.
 */
package com.dorlerex.chexunshi.today.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelsanex.core.BasicAdapter;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.service.response.UserAlertsResponse;

import java.util.List;

/**
 * 消息 适配器
 * 
 *
 */
public class SystemMessageAdapter extends BasicAdapter {

    /**
     * 消息 适配器 构造函数
     * 
     * @param cxt
     * @param list
     */
    public SystemMessageAdapter(Context cxt, List<?> list) {
        super(cxt, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderView = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_systemmessage, null);
            holderView = new HolderView();
            holderView.mMessagetextview = (TextView) convertView
                    .findViewById(R.id.adapter_systemmessage_messagetextview);
            holderView.mTitletextview = (TextView) convertView
                    .findViewById(R.id.adapter_systemmessage_titletextview);
            holderView.mTimetextview = (TextView) convertView
                    .findViewById(R.id.adapter_systemmessage_timetextview);
            holderView.mRightImageview = (ImageView) convertView
                    .findViewById(R.id.adapter_systemmessage_rightimageview);
            convertView.setTag(holderView);
        }
        else {
            holderView = (HolderView) convertView.getTag();
        }
        // Each item is cast to UserAlertsResponse.Data, so the list passed to the constructor must
        // hold only that type.
        UserAlertsResponse.Data datas = (UserAlertsResponse.Data) list.get(position);
        holderView.mMessagetextview.setText(datas.Message);
        String title = datas.Category;
        holderView.mTitletextview.setText(title);
        long timeIn = datas.UpdateAt;
        String time = ((NActivity) cxt).completeConversiontime(timeIn);
        holderView.mTimetextview.setText(time);
        // A CustomerId of exactly "0" hides the icon but keeps its space. The else branch is
        // needed because a recycled row may arrive with the icon hidden. A null CustomerId throws
        // here.
        if (datas.CustomerId.equals("0")) {
            holderView.mRightImageview
                    .setVisibility(View.INVISIBLE);
        }
        else {
            holderView.mRightImageview.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    public class HolderView {
        private TextView mMessagetextview;
        private TextView mTitletextview;
        private TextView mTimetextview;
        private ImageView mRightImageview;
    }

}
