/*
 * Lays out a list of tag items as clickable pill-style TextViews across four fixed horizontal
 * rows, and reports the tapped tag's DataValue and tagName to a listener. initComp looks up the
 * rows in the layout that onCreate names, so it must run before setData. setData rebuilds every
 * row on each call. It estimates how full a row is from the running sum of measured tag text
 * widths plus a dip2px(30) allowance per tag. Because the row counter only moves forward, tags
 * keep their list order from row to row.
 */
package com.dorlerex.chexunshi.customer.followcomp;

import android.graphics.Color;
import android.text.TextPaint;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelsanex.core.BasicActivity;
import cn.pelsanex.core.base.BaseComponent;

import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.uitls.CustomerTagItemData;

import java.util.ArrayList;

public class NextFollowTypeComponent extends BaseComponent {
    /**
     * Stays null until setListener is called, and a tap before then throws NullPointerException in
     * the click handler.
     */
    public NextFollowTypeComponentListener nextFollowTypeComponentListener;

    public NextFollowTypeComponent(BasicActivity activity, View view) {
        super(activity, view);
    }

    public NextFollowTypeComponent(BasicActivity activity, int layout) {
        super(activity, layout);
    }

    public NextFollowTypeComponent(BasicActivity activity) {
        super(activity);
    }

    /**
     * The four rows are filled in order by setData; they are null until initComp runs.
     */
    private LinearLayout mLinearlayout1;
    private LinearLayout mLinearlayout2;
    private LinearLayout mLinearlayout3;
    private LinearLayout mLinearlayout4;

    @Override
    public void initComp() {
        mLinearlayout1 = (LinearLayout) findViewById(R.id.component_linearlayout1);
        mLinearlayout2 = (LinearLayout) findViewById(R.id.component_linearlayout2);
        mLinearlayout3 = (LinearLayout) findViewById(R.id.component_linearlayout3);
        mLinearlayout4 = (LinearLayout) findViewById(R.id.component_linearlayout4);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
    }

    /**
     * An empty list only clears the rows and leaves their visibility as it was; a null list throws
     * at the loop.
     */
    public void setData(final ArrayList<CustomerTagItemData> mTagItemDatas) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        //得到屏幕的宽度
        float width = display.getWidth();
        float height = display.getHeight();

        // Clearing first makes a repeated call replace the previous tags instead of appending to
        // them.
        mLinearlayout1.removeAllViews();
        mLinearlayout2.removeAllViews();
        mLinearlayout3.removeAllViews();
        mLinearlayout4.removeAllViews();
        // txtsizeall is the running text-width sum, txtall counts tags including the current one,
        // and row is the furthest row used so far.
        float txtsizeall = 0;
        int txtall = 0;
        int row = 1;
        for (final CustomerTagItemData obj : mTagItemDatas) {

            txtall++;

            TextView txt = new TextView(activity);
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            llp.setMargins(activity.dip2px(10), 0, 0, activity.dip2px(10));
            txt.setLayoutParams(llp);
            txt.setText(obj.tagName);
            // isSelect picks white text on the selected background, otherwise grey text on the
            // unselected one.
            if (obj.isSelect) {
                txt.setTextColor(Color.parseColor("#ffffff"));
                txt.setBackgroundResource(R.drawable.view_smstagyesselect_back);
            } else {
                txt.setTextColor(Color.parseColor("#999999"));
                txt.setBackgroundResource(R.drawable.view_smstagnoselect_back);
            }

            txt.setTextSize(12);
            txt.setSingleLine();
            txt.setPadding(activity.dip2px(10), activity.dip2px(5), activity.dip2px(10), activity.dip2px(5));

            // obj is captured per iteration, so each tag reports its own DataValue and tagName.
            txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    nextFollowTypeComponentListener.NextFollowTypeComponentListener(obj.DataValue, obj.tagName);
                }
            });

            txt.measure(View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                    .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // The width estimate comes from a fresh TextPaint at size 12, not from the TextView's
            // padding. The current tag is added to the sum before the row tests, so each test
            // already counts it.
            TextPaint mTextPaint = new TextPaint();
            mTextPaint.setTextSize(12);
            txtsizeall = txtsizeall + mTextPaint.measureText(obj.tagName);
            float txtsize = mTextPaint.measureText(obj.tagName);
            // Row 1 accepts the tag while width minus the scaled sum and one dip2px(30) per tag
            // still exceeds the tag's scaled width. For example, width 1080,
            // dip2px(txtsizeall)=600, dip2px(30)=90 and txtall=3 give 1080-(600+270)=210, so a tag
            // of 150 stays on row 1 and one of 250 moves on.
            if (row == 1 && (width - (activity.dip2px(txtsizeall) + activity.dip2px(30) * txtall)) > activity.dip2px(txtsize)) {
                mLinearlayout1.setVisibility(View.VISIBLE);
                mLinearlayout2.setVisibility(View.GONE);
                mLinearlayout3.setVisibility(View.GONE);
                mLinearlayout4.setVisibility(View.GONE);
                mLinearlayout1.addView(txt);
            } else if (row <= 2 && (2 * width - (activity.dip2px(txtsizeall) + activity.dip2px(30) * (txtall + 1))) > activity.dip2px(txtsize)) {
                row = 2;
                mLinearlayout1.setVisibility(View.VISIBLE);
                mLinearlayout2.setVisibility(View.VISIBLE);
                mLinearlayout3.setVisibility(View.GONE);
                mLinearlayout4.setVisibility(View.GONE);
                mLinearlayout2.addView(txt);
            } else if (row <= 3 && (3 * width - (activity.dip2px(txtsizeall) + activity.dip2px(30) * (txtall + 1))) > activity.dip2px(txtsize) + activity.dip2px(10)) {
                row = 3;
                mLinearlayout1.setVisibility(View.VISIBLE);
                mLinearlayout2.setVisibility(View.VISIBLE);
                mLinearlayout3.setVisibility(View.VISIBLE);
                mLinearlayout4.setVisibility(View.GONE);
                mLinearlayout3.addView(txt);
            } else {
                row = 4;
                mLinearlayout1.setVisibility(View.VISIBLE);
                mLinearlayout2.setVisibility(View.VISIBLE);
                mLinearlayout3.setVisibility(View.VISIBLE);
                mLinearlayout4.setVisibility(View.VISIBLE);
                mLinearlayout4.addView(txt);
            }
        }
    }

    @Override
    public int onCreate() {
        // This layout must contain the four component_linearlayout rows that initComp looks up.
        return R.layout.component_followtype;
    }

    /**
     * 设置监听
     */
    public void setListener(NextFollowTypeComponentListener listener) {
        nextFollowTypeComponentListener = listener;
    }


    /**
     * The callback passes DataValue first and tagName second.
     */
    public interface NextFollowTypeComponentListener {
        void NextFollowTypeComponentListener(String DataValue, String tagName);
    }
}
