/*
 * Fills rows for overdue-task items of type TodayTaskDelayResponse.Data, using the inflater, list
 * and context held by BasicAdapter. getView inflates adapter_todaytasklistover only when no
 * recycled row is given. It caches the child views in a HolderView stored as the row tag. Then it
 * writes the customer name, the plan date, a level icon and badge, three label/value rows and the
 * task_overduicon status icon. The context must be an NActivity, because the date formatting goes
 * through its isEmpty and Conversiontime helpers.
 */
package com.dorlerex.chexunshi.today.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelsanex.core.BasicAdapter;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.uitls.CharacterParser;
import com.dorlerex.service.response.TodayTaskDelayResponse;

import java.util.List;

public class TodayTaskListOverAdapter extends BasicAdapter {
    /**
     * Reassigned from CharacterParser.getInstance() at the start of every getView call.
     */
    private CharacterParser characterParser;

    public TodayTaskListOverAdapter(Context cxt, List<?> list) {
        super(cxt, list);
    }

    /**
     * Every call overwrites the name, date, labels, values and status icon. The level icon and
     * badge are overwritten only for known Level codes.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        characterParser = CharacterParser.getInstance();
        HolderView holderView = null;
        if (convertView == null) {
            // A null root means the ListView, not the XML root, decides the row's layout params.
            convertView = mInflater.inflate(R.layout.adapter_todaytasklistover, null);
            holderView = new HolderView();
            holderView.mFollowlinearlayout = (LinearLayout) convertView
                    .findViewById(R.id.adapter_todaytasklistover_followlinearlayout);
            holderView.mHeadrelativelayout = (RelativeLayout) convertView
                    .findViewById(R.id.adapter_todaytasklistover_headrelativelayout);
            holderView.mHeadnametextview = (TextView) convertView
                    .findViewById(R.id.adapter_todaytasklistover_headnametextview);
            holderView.mHeadleveltextview = (ImageView) convertView
                    .findViewById(R.id.adapter_todaytasklistover_headleveltextview);
            holderView.mHeaddatetextview = (TextView) convertView
                    .findViewById(R.id.adapter_todaytasklistover_headdatetextview);
            holderView.mLinearlayout1 = (LinearLayout) convertView
                    .findViewById(R.id.adapter_todaytasklistover_linearlayout1);
            holderView.mInfotextview1 = (TextView) convertView
                    .findViewById(R.id.adapter_todaytasklistover_infotextview1);
            holderView.mTextview1 = (TextView) convertView
                    .findViewById(R.id.adapter_todaytasklistover_textview1);
            holderView.mLinearlayout2 = (LinearLayout) convertView
                    .findViewById(R.id.adapter_todaytasklistover_linearlayout2);
            holderView.mInfotextview2 = (TextView) convertView
                    .findViewById(R.id.adapter_todaytasklistover_infotextview2);
            holderView.mTextview2 = (TextView) convertView
                    .findViewById(R.id.adapter_todaytasklistover_textview2);
            holderView.mLinearlayout3 = (LinearLayout) convertView
                    .findViewById(R.id.adapter_todaytasklistover_linearlayout3);
            holderView.mInfotextview3 = (TextView) convertView
                    .findViewById(R.id.adapter_todaytasklistover_infotextview3);
            holderView.mTextview3 = (TextView) convertView
                    .findViewById(R.id.adapter_todaytasklistover_textview3);
            holderView.mFirstHeadtextview = (TextView) convertView
                    .findViewById(R.id.adapter_todaytasklistover_firstheadtextview);
            holderView.mIsoverImageView = (ImageView) convertView
                    .findViewById(R.id.adapter_todaytasklistover_isoverimageview);
            // Storing the holder as the tag lets the recycled-row branch skip every findViewById
            // lookup.
            convertView.setTag(holderView);
        }
        else {
            holderView = (HolderView) convertView.getTag();
        }
        // Each item is cast to TodayTaskDelayResponse.Data, so the list given to the constructor
        // must hold only that type.
        TodayTaskDelayResponse.Data datas = (TodayTaskDelayResponse.Data) list
                .get(position);
        holderView.mHeadnametextview.setText(datas.CustomerName);
        // A non-empty PlanTime is cut to its first 10 characters before formatting; a 19-character
        // value keeps characters 0 to 9. A non-empty value shorter than 10 characters makes
        // substring throw. An empty or null value goes to the TextView as it is.
        if (!((NActivity) cxt).isEmpty(datas.PlanTime)) {
            String datatime = datas.PlanTime.substring(0, 10);
            datatime = ((NActivity) cxt).Conversiontime(datatime);
            holderView.mHeaddatetextview.setText(datatime);
        }
        else {
            holderView.mHeaddatetextview.setText(datas.PlanTime);
        }
        
        // A null Level makes equals throw. A code outside the nine handled ones leaves the icon
        // and badge from whichever item last used this recycled row.
        if (datas.Level.equals("A")) {
        	Drawable drawable = cxt.getResources().getDrawable(
                    R.drawable.customer_levea);
            // Bounds must be set before setCompoundDrawables, because that call draws with the
            // drawable's current bounds, which start empty.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            holderView.mHeadnametextview.setCompoundDrawables(null, null,
                    drawable, null);
            // The badge text is fixed per level: A "15", B "30", C "90", O "订", D "交", T empty, H
            // "7", F "败", N "未".
            holderView.mFirstHeadtextview.setText("15");
        }
        else if (datas.Level.equals("B")) {
        	Drawable drawable = cxt.getResources().getDrawable(
                    R.drawable.customer_leveb);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            holderView.mHeadnametextview.setCompoundDrawables(null, null,
                    drawable, null);
            holderView.mFirstHeadtextview.setText("30");
        }
        else if (datas.Level.equals("C")) {
        	Drawable drawable = cxt.getResources().getDrawable(
                    R.drawable.customer_levec);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            holderView.mHeadnametextview.setCompoundDrawables(null, null,
                    drawable, null);
            holderView.mFirstHeadtextview.setText("90");
        }
        else if (datas.Level.equals("O")) {
        	Drawable drawable = cxt.getResources().getDrawable(
                    R.drawable.customer_leveo);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            holderView.mHeadnametextview.setCompoundDrawables(null, null,
                    drawable, null);
            holderView.mFirstHeadtextview.setText("订");
        }
        else if (datas.Level.equals("D")) {
        	Drawable drawable = cxt.getResources().getDrawable(
                    R.drawable.customer_leved);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            holderView.mHeadnametextview.setCompoundDrawables(null, null,
                    drawable, null);
            holderView.mFirstHeadtextview.setText("交");
        }
        else if (datas.Level.equals("T")) {
        	Drawable drawable = cxt.getResources().getDrawable(
                    R.drawable.customer_levet);
            // The badge is cleared to the empty string so a reused row does not show another
            // level's text. Setting it before the bounds has no effect on the result.
            holderView.mFirstHeadtextview.setText("");
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            holderView.mHeadnametextview.setCompoundDrawables(null, null,
                    drawable, null);
            
        }
        else if (datas.Level.equals("H")) {
        	Drawable drawable = cxt.getResources().getDrawable(
                    R.drawable.customer_leveh);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            holderView.mHeadnametextview.setCompoundDrawables(null, null,
                    drawable, null);
            holderView.mFirstHeadtextview.setText("7");
        }
        else if (datas.Level.equals("F")) {
        	Drawable drawable = cxt.getResources().getDrawable(
                    R.drawable.customer_levef);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            holderView.mHeadnametextview.setCompoundDrawables(null, null,
                    drawable, null);
            holderView.mFirstHeadtextview.setText("败");
        }
        else if (datas.Level.equals("N")) {
        	Drawable drawable = cxt.getResources().getDrawable(
                    R.drawable.customer_leven);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            holderView.mHeadnametextview.setCompoundDrawables(null, null,
                    drawable, null);
            holderView.mFirstHeadtextview.setText("未");
        }
        
        // The overdue icon is set and made visible on every bind, so every row in this list shows
        // it.
        holderView.mIsoverImageView.setImageResource(R.drawable.task_overduicon);
        holderView.mIsoverImageView.setVisibility(View.VISIBLE);
        // Labels and values are written together on every bind, keeping each reused row consistent
        // with its item.
        holderView.mInfotextview1.setText("最近跟进：");
        holderView.mTextview1.setText(datas.LastFollow);
        holderView.mInfotextview2.setText("意向车型：");
        holderView.mTextview2.setText(datas.VehicleModelName);
        holderView.mInfotextview3.setText("最近备注：");
        holderView.mTextview3.setText(datas.Remark);
        // Forced visible on every bind, so the remark row always shows.
        holderView.mLinearlayout3
                .setVisibility(View.VISIBLE);
        return convertView;
    }

    private String time(String times) {
        // Keeps the first 10 characters of a non-empty value, as judged by isEmpty, and returns
        // other input untouched. A non-empty value shorter than 10 characters makes substring
        // throw.
        String data = times;
        if (!((NActivity) cxt).isEmpty(data)) {
            data = data.substring(0, 10);
        }
        return data;
    }

    /**
     * Caches the child views found at inflation; getView reaches them through the row's tag.
     */
    public class HolderView {
        private LinearLayout mFollowlinearlayout;
        private RelativeLayout mHeadrelativelayout;
        private TextView mHeadnametextview;
        private ImageView mHeadleveltextview;
        private TextView mHeaddatetextview;

        private LinearLayout mLinearlayout1;
        private TextView mInfotextview1;
        private TextView mTextview1;

        private LinearLayout mLinearlayout2;
        private TextView mInfotextview2;
        private TextView mTextview2;

        private LinearLayout mLinearlayout3;
        private TextView mInfotextview3;
        private TextView mTextview3;

        /**
         * Shows the per-level badge text set in the Level branch chain.
         */
        private TextView mFirstHeadtextview;
        /**
         * Shows the overdue status icon set on every bind.
         */
        private ImageView mIsoverImageView;
    }
}
