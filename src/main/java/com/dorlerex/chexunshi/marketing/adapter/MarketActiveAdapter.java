/*
 * Fills each row of a list of marketing activities from the ActivityListResponse.Data items held
 * in the base adapter's list. getView reuses a recycled row through the HolderView stored as its
 * tag, then writes the name, a "截止：" deadline formatted by the host NActivity, a one-character
 * head mark chosen by Type, and an expiry icon chosen by a date check. The context given to the
 * constructor must be an NActivity, because every row casts it to one.
 */
package com.dorlerex.chexunshi.marketing.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelsanex.core.BasicAdapter;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.service.response.ActivityListResponse;

import java.util.List;

public class MarketActiveAdapter extends BasicAdapter {

    public MarketActiveAdapter(Context pCt, List<?> pList) {
        super(pCt, pList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderView;
        // A row is inflated only when no recycled view is offered. Its child views are looked up
        // once and kept as the tag, so later reuses skip findViewById.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_marketactive, null);
            holderView = new HolderView();
            holderView.mFirstheadtextview = (TextView) convertView.findViewById(R.id.adapter_marketactive_firstheadtextview);
            holderView.mNametextview = (TextView) convertView.findViewById(R.id.adapter_marketactive_nametextview);
            holderView.mOverdatetextview = (TextView) convertView.findViewById(R.id.adapter_marketactive_overdatetextview);
            holderView.mImageview = (ImageView) convertView.findViewById(R.id.adapter_marketactive_imageview);
            holderView.mIsOverImageview = (ImageView) convertView.findViewById(R.id.adapter_marketactive_isoverimageview);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }
        ActivityListResponse.Data data = (ActivityListResponse.Data) list.get(position);
        holderView.mNametextview.setText(data.Name);
        holderView.mOverdatetextview.setText("截止：" + ((NActivity) cxt).completeConversiontimeanswer(data.StopTime));
        // Type "1" gives "活" and "2" gives "試"; any other Type leaves this text as the recycled
        // row last showed it. A null Type throws here.
        if (data.Type.equals("1")) {
            holderView.mFirstheadtextview.setText("活");
        } else if (data.Type.equals("2")) {
            holderView.mFirstheadtextview.setText("试");
        }
        // The icon shows when DateCompare(current time, ActivityDetail.StopTime) returns true and
        // hides otherwise. Both branches set visibility, so a reused row is always reset. The
        // check reads ActivityDetail.StopTime, not the StopTime shown in the deadline text.
        if (((NActivity) cxt).DateCompare(((NActivity) cxt).currentTimetoActive(), data.ActivityDetail.StopTime)) {
            holderView.mIsOverImageview.setVisibility(View.VISIBLE);
        } else {
            holderView.mIsOverImageview.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Child views of one row, found when the row is inflated and reused for every item it later
     * shows.
     */
    public class HolderView {
        private TextView mFirstheadtextview;
        private TextView mNametextview;
        private TextView mOverdatetextview;
        private ImageView mImageview;
        private ImageView mIsOverImageview;
    }
}
