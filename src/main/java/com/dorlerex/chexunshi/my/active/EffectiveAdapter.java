/*
 * Renders rows of the activity list from ActivityListResponse.Data items. Each row shows the name,
 * a "截止：" line with the formatted StopTime, a one-character type badge, and an overlay image
 * controlled by a date comparison and the item's status. The date formatting and comparison
 * helpers come from the hosting context, which must be an NActivity. Row views are reused through
 * a holder kept in the view's tag.
 */
package com.dorlerex.chexunshi.my.active;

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

public class EffectiveAdapter extends BasicAdapter {

    public EffectiveAdapter(Context context, List<?> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderView;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_effective, null);
            holderView = new HolderView();
            holderView.mFirstheadtextview = (TextView) convertView.findViewById(R.id.adapter_effective_firstheadtextview);
            holderView.mNametextview = (TextView) convertView.findViewById(R.id.adapter_effective_nametextview);
            holderView.mOverdatetextview = (TextView) convertView.findViewById(R.id.adapter_effective_overdatetextview);
            holderView.mImageview = (ImageView) convertView.findViewById(R.id.adapter_effective_imageview);
            holderView.mIsOverImageview = (ImageView) convertView.findViewById(R.id.adapter_effective_isoverimageview);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }

        // Every list item must be an ActivityListResponse.Data.
        ActivityListResponse.Data item = (ActivityListResponse.Data) list.get(position);
        holderView.mNametextview.setText(item.Name);
        // The context passed to the constructor is cast to NActivity here and below, so the
        // adapter works only inside an NActivity.
        holderView.mOverdatetextview.setText("截止：" + ((NActivity) cxt).changeDatatype(item.StopTime));
        // Type "1" shows "活" and "2" shows "试". Any other Type leaves the badge unchanged, so a
        // recycled view keeps the text of the row it showed before.
        if (item.Type.equals("1")) {
            holderView.mFirstheadtextview.setText("活");
        } else if (item.Type.equals("2")) {
            holderView.mFirstheadtextview.setText("试");
        }
        // The current time from currentTimetoActive is compared with ActivityDetail.StopTime, not
        // with the item's own StopTime shown above. The image is visible only when DateCompare
        // returns true and Status is "1". Every other case hides it, so recycled views are always
        // reset.
        if (((NActivity) cxt).DateCompare(((NActivity) cxt).currentTimetoActive(), item.ActivityDetail.StopTime)) {
            if (item.Status.equals("1")) {
                holderView.mIsOverImageview.setVisibility(View.VISIBLE);
            } else {
                holderView.mIsOverImageview.setVisibility(View.GONE);
            }
        } else {
            holderView.mIsOverImageview.setVisibility(View.GONE);
        }


        return convertView;
    }

    public class HolderView {
        private TextView mFirstheadtextview;
        private TextView mNametextview;
        private TextView mOverdatetextview;
        private ImageView mImageview;
        private ImageView mIsOverImageview;
    }
}
