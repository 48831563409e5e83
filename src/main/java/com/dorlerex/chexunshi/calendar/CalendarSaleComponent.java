/*
 * Lays out a list of name/id maps as clickable tag TextViews over four stacked LinearLayout rows.
 * Each tag's row is chosen by comparing a running estimate of text width against one, two or three
 * screen widths. initComp binds the four rows, so it has to run before setData, and each setData
 * call clears the rows and rebuilds them. Clicking a tag passes its "name" and "id" values to the
 * listener stored by setListener, so a listener should be set before tags can be clicked.
 */
package com.dorlerex.chexunshi.calendar;

import android.graphics.Color;
import android.text.TextPaint;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelsanex.core.BasicActivity;
import cn.pelsanex.core.base.BaseComponent;

import com.dorlerex.chexunshi.R;

import java.util.ArrayList;
import java.util.Map;

public class CalendarSaleComponent extends BaseComponent {
    private LinearLayout mLinearlayout1, mLinearlayout2, mLinearlayout3, mLinearlayout4;

    public CalendarSaleComponent(BasicActivity activity, View view) {
        super(activity, view);
    }

    public CalendarSaleComponent(BasicActivity activity, int layout) {
        super(activity, layout);
    }

    public CalendarSaleComponent(BasicActivity activity) {
        super(activity);
    }

    @Override
    public int onCreate() {
        // Layout resource for this component; it has to contain the four row ids that initComp
        // looks up.
        return R.layout.component_followtype;
    }

    @Override
    public void initComp() {
        mLinearlayout1 = (LinearLayout) findViewById(R.id.component_linearlayout1);
        mLinearlayout2 = (LinearLayout) findViewById(R.id.component_linearlayout2);
        mLinearlayout3 = (LinearLayout) findViewById(R.id.component_linearlayout3);
        mLinearlayout4 = (LinearLayout) findViewById(R.id.component_linearlayout4);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }

    public void setData(ArrayList<Map<String, String>> mData) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        float width = display.getWidth();
        display.getHeight();
        // 清空文本
        mLinearlayout1.removeAllViews();
        mLinearlayout2.removeAllViews();
        mLinearlayout3.removeAllViews();
        mLinearlayout4.removeAllViews();
        // j is the 1-based count of tags handled so far, and allzimutext is the running sum of
        // their measured text widths, including the current tag.
        int j = 0;
        float allzimutext = 0;
        for (final Map<String, String> item : mData) {
            j++;
            TextView textview = new TextView(activity);
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);


            // Only left and bottom margins are set, 10dp each, so tags get a gap to their left and
            // below them.
            linearParams.setMargins(activity.dip2px(10), 0, 0, activity.dip2px(10));  //控件距离左、上、右、下边的距离。
            textview.setLayoutParams(linearParams);
            textview.setText(item.get("name"));
            textview.setBackgroundResource(R.drawable.view_tagyesselect_back);

            textview.setTextColor(Color.parseColor("#ffffff"));
            textview.setTextSize(12);
            textview.setSingleLine();
            textview.setPadding(activity.dip2px(10), activity.dip2px(5), activity.dip2px(10), activity.dip2px(5));
            textview.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    calendarSaleComponentListener.CalendarSaleComponentListener(item.get("name"), item.get("id"));
                }
            });
            textview.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED));
            // The paint uses size 12 in raw pixels rather than the view's 12sp, so these widths
            // are only an estimate of the real tag width.
            TextPaint tp = new TextPaint();
            tp.setTextSize(12);
            allzimutext += tp.measureText(item.get("name"));
            float allzimutext2 = tp.measureText(item.get("name"));
            // Row 1 is used while the screen width, minus the converted running text total and
            // 30dp per tag, still exceeds this tag's converted width. For example, width 1080 with
            // a converted total of 600 and spacing of 90 leaves 390, so a tag that converts to
            // less than 390 goes into row 1.
            if (width - (activity.dip2px(allzimutext) + activity.dip2px(30) * j) > activity.dip2px(allzimutext2)) {
                mLinearlayout1.setVisibility(View.VISIBLE);
                // Later rows stay GONE until they hold a child, so their visibility follows their
                // current child count.
                mLinearlayout2.setVisibility(mLinearlayout2.getChildCount() > 0 ? View.VISIBLE : View.GONE);
                mLinearlayout3.setVisibility(mLinearlayout3.getChildCount() > 0 ? View.VISIBLE : View.GONE);
                mLinearlayout4.setVisibility(mLinearlayout4.getChildCount() > 0 ? View.VISIBLE : View.GONE);
                mLinearlayout1.addView(textview);
            } else if (2 * width - (activity.dip2px(allzimutext) + activity.dip2px(30) * (j + 1)) > activity.dip2px(allzimutext2)) {
                mLinearlayout1.setVisibility(View.VISIBLE);
                mLinearlayout2.setVisibility(View.VISIBLE);
                mLinearlayout3.setVisibility(mLinearlayout3.getChildCount() > 0 ? View.VISIBLE : View.GONE);
                mLinearlayout4.setVisibility(mLinearlayout4.getChildCount() > 0 ? View.VISIBLE : View.GONE);
                mLinearlayout2.addView(textview);
            } else if (3 * width - (activity.dip2px(allzimutext) + activity.dip2px(30) * (j + 1)) > activity.dip2px(allzimutext2) + activity
                    .dip2px(10)) {
                mLinearlayout1.setVisibility(View.VISIBLE);
                mLinearlayout2.setVisibility(View.VISIBLE);
                mLinearlayout3.setVisibility(View.VISIBLE);
                mLinearlayout4.setVisibility(mLinearlayout4.getChildCount() > 0 ? View.VISIBLE : View.GONE);
                mLinearlayout3.addView(textview);
            } else {
                mLinearlayout1.setVisibility(View.VISIBLE);
                mLinearlayout2.setVisibility(View.VISIBLE);
                mLinearlayout3.setVisibility(View.VISIBLE);
                mLinearlayout4.setVisibility(View.VISIBLE);
                mLinearlayout4.addView(textview);
            }
        }
    }

    /**
     * Set through setListener and called from every tag's click handler.
     */
    public CalendarSaleComponentListener calendarSaleComponentListener;

    public void setListener(CalendarSaleComponentListener callback) {
        this.calendarSaleComponentListener = callback;
    }

    /**
     * Callback that receives the clicked tag's "name" and "id" values from its data map.
     */
    public interface CalendarSaleComponentListener {
        void CalendarSaleComponentListener(String name, String id);
    }


}
