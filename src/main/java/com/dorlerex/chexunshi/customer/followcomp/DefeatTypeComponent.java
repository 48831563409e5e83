/*
 * Builds one text chip per customer tag and distributes the chips over up to four rows of the
 * component_followtype layout, forwarding taps to a listener. initComp binds the row containers,
 * and setData must come after it. setData empties the rows, then checks each tag against one, two
 * or three screen widths less the space already used. A row counter keeps placement moving forward
 * only, so a later short tag never returns to an earlier row.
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

public class DefeatTypeComponent extends BaseComponent {
	/**
	 * Read when a chip is tapped, not when it is built; setListener must run before the first tap.
	 */
	public DefeatTypeComponentListener defeatTypeComponentListener;
    private LinearLayout mLinearlayout1;
    private LinearLayout mLinearlayout2;
    private LinearLayout mLinearlayout3;
    private LinearLayout mLinearlayout4;

    public DefeatTypeComponent(BasicActivity activity, View view) {
        super(activity, view);
    }

    public DefeatTypeComponent(BasicActivity activity, int layoutId) {
        super(activity, layoutId);
    }

    public DefeatTypeComponent(BasicActivity activity) {
        super(activity);
    }

    @Override
    public int onCreate() {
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
    public void initData() {
    }


    public void setData(ArrayList<CustomerTagItemData> ctids) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        // Row n is allowed up to n times this pixel width, less the space already used.
        float displayWidth = display.getWidth();
        display.getHeight();


        // Sum of the size-12 TextPaint widths of all tags so far, the current one included.
        float number = 0;

        mLinearlayout1.removeAllViews();
        mLinearlayout2.removeAllViews();
        mLinearlayout3.removeAllViews();
        mLinearlayout4.removeAllViews();

        int orign = 0;
        // Current row, from 1 to 4. It only grows, and each row test requires row to be no later
        // than that row, so once row 3 is reached rows 1 and 2 are closed.
        int row = 1;
        for (final CustomerTagItemData ctid : ctids) {
            orign++;
            final TextView item = new TextView(activity);


            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The 10 left margin and the 10 side paddings set below add up to the 30 per chip that
            // the row tests reserve.
            params.setMargins(activity.dip2px(10), 0, 0, activity.dip2px(10));
            item.setLayoutParams(params);
            item.setText(ctid.tagName);
            if (ctid.isSelect) {
                item.setTextColor(Color.parseColor("#ffffff"));
                item.setBackgroundResource(R.drawable.view_smstagyesselect_back);
            } else {
                item.setTextColor(Color.parseColor("#999999"));
                item.setBackgroundResource(R.drawable.view_smstagnoselect_back);
            }

            item.setTextSize(12);
            item.setSingleLine();
            item.setPadding(activity.dip2px(10), activity.dip2px(5), activity.dip2px(10), activity.dip2px(5));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the tag's DataValue and tagName, read from the captured final ctid.
                    defeatTypeComponentListener.DefeatTypeComponentListener(ctid.DataValue,ctid.tagName);
                }
            });
            item.measure(View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                    .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));


            TextPaint tp = new TextPaint();
            tp.setTextSize(12);

            // 按累计的估算宽度把标签分配到最多四行
            number += tp.measureText(ctid.tagName);
            // Row 1 test: with displayWidth 720, dip2px(number) 400 and dip2px(30) 60 at the third
            // tag, 720 - (400 + 180) = 140 must exceed dip2px of this tag's width, or the tag
            // moves on.
            if (row == 1 && displayWidth - (activity.dip2px(number) + activity.dip2px(30) * orign) > activity.dip2px(tp.measureText(ctid.tagName))) {
                mLinearlayout1.setVisibility(View.VISIBLE);
                mLinearlayout2.setVisibility(View.GONE);
                mLinearlayout3.setVisibility(View.GONE);
                mLinearlayout4.setVisibility(View.GONE);
                mLinearlayout1.addView(item);
            } else if (row <= 2 && 2 * displayWidth - (activity.dip2px(number) + activity.dip2px(30) * (orign + 1)) > activity.dip2px(tp.measureText(ctid.tagName))) {
                // The row 2 test uses two screen widths and counts the per-chip allowance for one
                // chip more than have been placed.
                mLinearlayout1.setVisibility(View.VISIBLE);
                mLinearlayout2.setVisibility(View.VISIBLE);
                mLinearlayout3.setVisibility(View.GONE);
                mLinearlayout4.setVisibility(View.GONE);
                row = 2;
                mLinearlayout2.addView(item);
            } else if (row <= 3 && 3 * displayWidth - (activity.dip2px(number) + activity.dip2px(30) * (orign + 1)) > activity.dip2px(tp.measureText(ctid.tagName)) + activity.dip2px(10)) {
                // The row 3 test also adds dip2px(10) to the tag's width before comparing.
                mLinearlayout1.setVisibility(View.VISIBLE);
                mLinearlayout2.setVisibility(View.VISIBLE);
                mLinearlayout3.setVisibility(View.VISIBLE);
                mLinearlayout4.setVisibility(View.GONE);
                row = 3;
                mLinearlayout3.addView(item);
            } else {
                // Row 4 has no limit: every remaining tag goes here once the tests for rows 1 to 3
                // fail.
                mLinearlayout1.setVisibility(View.VISIBLE);
                mLinearlayout2.setVisibility(View.VISIBLE);
                mLinearlayout3.setVisibility(View.VISIBLE);
                mLinearlayout4.setVisibility(View.VISIBLE);
                row = 4;
                mLinearlayout4.addView(item);
            }

        }
    }
    /**
     * Replaces any earlier listener; chips already built call whichever listener is set at tap
     * time.
     */
    public void setListener(DefeatTypeComponentListener defeatTypeComponentListener){
    	this.defeatTypeComponentListener=defeatTypeComponentListener;
    }


    @Override
    public void initListener() {
    }

    public interface DefeatTypeComponentListener {
        public void DefeatTypeComponentListener(String tagId,String tagName);
    }
}
