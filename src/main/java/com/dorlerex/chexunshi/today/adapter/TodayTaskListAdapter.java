/*
 * Fills task rows from FollowTaskTodayResponse.Data items, using the inflater, list and context
 * held by BasicAdapter. getView inflates adapter_todaytasklist only when no recycled row is given.
 * It caches the child views in a HolderView kept as the row's tag. Then it writes the customer
 * name, the plan date, a level icon with its badge text, three label/value rows and the fixed
 * task_today status icon. The context must be an NActivity, because the date text comes from its
 * isEmpty and Conversiontime helpers.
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
import com.dorlerex.service.response.FollowTaskTodayResponse;

import java.util.List;

/***
 * 今日任务
 * 
 * 
 */
public class TodayTaskListAdapter extends BasicAdapter {
    /**
     * Reassigned from CharacterParser.getInstance() at the start of every getView call.
     */
    private CharacterParser characterParser;

    /**
     * 今日任务 构造函数
     * 
     * @param cxt
     * @param list
     */
    public TodayTaskListAdapter(Context cxt, List<?> list) {
        super(cxt, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        characterParser = CharacterParser.getInstance();
        HolderView holderView = null;
        if (convertView == null) {
            // Inflating with a null root means the layout params on the XML root are not applied,
            // and the ListView gives the row its own default params.
            convertView = mInflater.inflate(R.layout.adapter_todaytasklist, null);
            holderView = new HolderView();
            holderView.mFollowlinearlayout = (LinearLayout) convertView
                    .findViewById(R.id.adapter_todaytasklist_followlinearlayout);
            holderView.mHeadrelativelayout = (RelativeLayout) convertView
                    .findViewById(R.id.adapter_todaytasklist_headrelativelayout);
            holderView.mHeadnametextview = (TextView) convertView
                    .findViewById(R.id.adapter_todaytasklist_headnametextview);
            holderView.mHeadleveltextview = (ImageView) convertView
                    .findViewById(R.id.adapter_todaytasklist_headleveltextview);
            holderView.mHeaddatetextview = (TextView) convertView
                    .findViewById(R.id.adapter_todaytasklist_headdatetextview);
            holderView.mLinearlayout1 = (LinearLayout) convertView
                    .findViewById(R.id.adapter_todaytasklist_linearlayout1);
            holderView.mInfotextview1 = (TextView) convertView
                    .findViewById(R.id.adapter_todaytasklist_infotextview1);
            holderView.mTextview1 = (TextView) convertView
                    .findViewById(R.id.adapter_todaytasklist_textview1);
            holderView.mLinearlayout2 = (LinearLayout) convertView
                    .findViewById(R.id.adapter_todaytasklist_linearlayout2);
            holderView.mInfotextview2 = (TextView) convertView
                    .findViewById(R.id.adapter_todaytasklist_infotextview2);
            holderView.mTextview2 = (TextView) convertView
                    .findViewById(R.id.adapter_todaytasklist_textview2);
            holderView.mLinearlayout3 = (LinearLayout) convertView
                    .findViewById(R.id.adapter_todaytasklist_linearlayout3);
            holderView.mInfotextview3 = (TextView) convertView
                    .findViewById(R.id.adapter_todaytasklist_infotextview3);
            holderView.mTextview3 = (TextView) convertView
                    .findViewById(R.id.adapter_todaytasklist_textview3);
            holderView.mFirstHeadtextview = (TextView) convertView
                    .findViewById(R.id.adapter_todaytasklist_firstheadtextview);
            holderView.mIsoverImageView = (ImageView) convertView
                    .findViewById(R.id.adapter_todaytasklist_isoverimageview);
            // The tag links the row to its cached views, so the recycled-row branch below can
            // recover them with one getTag cast.
            convertView.setTag(holderView);
        }
        else {
            holderView = (HolderView) convertView.getTag();
        }
        // Each item is cast to FollowTaskTodayResponse.Data, so the list must hold only that type.
        FollowTaskTodayResponse.Data datas = (FollowTaskTodayResponse.Data) list.get(position);
        holderView.mHeadnametextview.setText(datas.CustomerName);
        // A non-empty PlanTime is cut to its first 10 characters before Conversiontime formats it;
        // a 19-character value keeps only characters 0 to 9. A non-empty value shorter than 10
        // characters makes substring throw. An empty or null value is shown as it is.
        if (!((NActivity) cxt).isEmpty(datas.PlanTime)) {
            String datatime = datas.PlanTime.substring(0, 10);
            datatime = ((NActivity) cxt).Conversiontime(datatime);
            holderView.mHeaddatetextview.setText(datatime);
        }
        else {
            holderView.mHeaddatetextview.setText(datas.PlanTime);
        }

        
        // Each branch picks the drawable and badge text for one Level code. The comparison calls
        // equals on Level, so a null Level throws. Any code outside A, B, C, O, D, T, H, F and N
        // matches no branch, so a recycled row keeps the icon and badge of its previous item.
        if (datas.Level.equals("A")) {
        	Drawable drawable = cxt.getResources().getDrawable(
                    R.drawable.customer_levea);
            // setCompoundDrawables draws with the bounds already set on the drawable, and a fresh
            // drawable has empty bounds. Sizing it to its minimum width and height is what makes
            // it appear to the right of the name.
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
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            holderView.mHeadnametextview.setCompoundDrawables(null, null,
                    drawable, null);
            // The empty string is set explicitly so that a recycled row does not keep the badge of
            // an earlier level.
            holderView.mFirstHeadtextview.setText("");
            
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
        
        // The three labels are rewritten on every bind, together with their values, so each row of
        // a recycled view matches the current item.
        holderView.mInfotextview1.setText("最近跟进：");
        holderView.mTextview1.setText(datas.LastFollow);
        holderView.mInfotextview2.setText("意向车型：");
        holderView.mTextview2.setText(datas.VehicleModelName);
        holderView.mInfotextview3.setText("最近备注：");
        holderView.mTextview3.setText(datas.Remark);
        // The third row is forced visible on every bind, so a recycled view always shows the
        // remark line.
        holderView.mLinearlayout3
                .setVisibility(View.VISIBLE);
        // Every row in this adapter gets the same task_today icon, made visible on each bind.
        holderView.mIsoverImageView.setImageResource(R.drawable.task_today);
        holderView.mIsoverImageView.setVisibility(View.VISIBLE);
        return convertView;
    }

    /**
     * 转义时间
     * 
     * @param times 服务器的时间
     * @return 转义后的时间
     */
    private String time(String times) {
        // Returns the first 10 characters when isEmpty reports the value as non-empty, and
        // otherwise returns the input unchanged. A non-empty value shorter than 10 characters
        // makes substring throw.
        String data = times;
        if (!((NActivity) cxt).isEmpty(data)) {
            data = data.substring(0, 10);
        }
        return data;
    }

    /**
     * Holds the views found once at inflation; getView writes to them on every bind through the
     * row's tag.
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
         * Shows the per-level badge text chosen in the Level branch chain.
         */
        private TextView mFirstHeadtextview;
        /**
         * Shows the status icon that getView sets for every row.
         */
        private ImageView mIsoverImageView;
    }
}
