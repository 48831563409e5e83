/*
 * Turns a list of customer tag items into tappable text chips spread over up to four rows of the
 * component_followtype layout. initComp binds the four row containers. setData clears the rows and
 * refills them, testing a running width estimate against one, two or three screen widths.
 * setListener supplies the callback each chip calls on a tap. Each row accepts tags only while the
 * next row is still empty.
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

/**
 * 客户沟通方式的类别
 *
 */
public class CommunicateTypeComponent extends BaseComponent {
	/**
	 * Read when a chip is tapped rather than when it is built, so a listener set after setData
	 * still takes effect.
	 */
	public CommunicateTypeComponentListener communicateTypeComponentListener;
    private LinearLayout mLinearlayout1;
    private LinearLayout mLinearlayout2;
    private LinearLayout mLinearlayout3;
    private LinearLayout mLinearlayout4;

    public CommunicateTypeComponent(BasicActivity activity, View view) {
        super(activity, view);
    }

    public CommunicateTypeComponent(BasicActivity activity, int layoutId) {
        super(activity, layoutId);
    }

    public CommunicateTypeComponent(BasicActivity activity) {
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
        // Pixel width of the default display; row n is tested against n times this width.
        float displayWidth = display.getWidth();
        display.getHeight();


        // Running sum of the TextPaint widths of every tag so far, the current one included.
        float number = 0;

        // Emptying all rows first makes a repeated call replace the chips rather than append to
        // them; an empty list leaves every row empty.
        mLinearlayout1.removeAllViews();
        mLinearlayout2.removeAllViews();
        mLinearlayout3.removeAllViews();
        mLinearlayout4.removeAllViews();

        // One-based tag position; each chip reserves dip2px(30), which matches the 10 left margin
        // plus 10 padding per side set below.
        int orign = 0;
        for (final CustomerTagItemData ctid : ctids) {
            orign++;
            final TextView item = new TextView(activity);


            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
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
            // Forwards the tag's DataValue and tagName; setListener must have been called before
            // the first tap.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    communicateTypeComponentListener.CommunicateTypeComponentListener(ctid.DataValue,ctid.tagName);
                }
            });
            item.measure(View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                    .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));


            TextPaint tp = new TextPaint();
            tp.setTextSize(12);

            // 按累计的估算宽度把标签分配到最多四行
            number += tp.measureText(ctid.tagName);
            // Row 1 takes the tag while row 2 is still empty and enough of one screen width is
            // left. With displayWidth 1080, dip2px(number) 600 and dip2px(30) 90 at the fourth
            // tag, 1080 - (600 + 360) = 120 must exceed dip2px of the tag's width.
            if (mLinearlayout2.getChildCount() == 0 && displayWidth - (activity.dip2px(number) + activity.dip2px(30) * orign) > activity.dip2px(tp.measureText(ctid.tagName))) {
                mLinearlayout1.setVisibility(View.VISIBLE);
                mLinearlayout2.setVisibility(View.GONE);
                mLinearlayout3.setVisibility(View.GONE);
                mLinearlayout4.setVisibility(View.GONE);
                mLinearlayout1.addView(item);
            } else if (mLinearlayout3.getChildCount() == 0 && 2 * displayWidth - (activity.dip2px(number) + activity.dip2px(30) * (orign + 1)) > activity.dip2px(tp.measureText(ctid.tagName))) {
                // Row 2 branch: its test allows two screen widths, requires row 3 to be empty, and
                // counts the per-chip allowance for one chip more than have been placed.
                mLinearlayout1.setVisibility(View.VISIBLE);
                mLinearlayout2.setVisibility(View.VISIBLE);
                mLinearlayout3.setVisibility(View.GONE);
                mLinearlayout4.setVisibility(View.GONE);
                mLinearlayout2.addView(item);
            } else if (mLinearlayout4.getChildCount() == 0 && 3 * displayWidth - (activity.dip2px(number) + activity.dip2px(30) * (orign + 1)) > activity.dip2px(tp.measureText(ctid.tagName)) + activity.dip2px(10)) {
                // Row 3 branch: three screen widths, row 4 must be empty, and dip2px(10) of room
                // is needed beyond the tag's width.
                mLinearlayout1.setVisibility(View.VISIBLE);
                mLinearlayout2.setVisibility(View.VISIBLE);
                mLinearlayout3.setVisibility(View.VISIBLE);
                mLinearlayout4.setVisibility(View.GONE);
                mLinearlayout3.addView(item);
            } else {
                // Row 4 has no width test and takes every tag that fails the other three.
                mLinearlayout1.setVisibility(View.VISIBLE);
                mLinearlayout2.setVisibility(View.VISIBLE);
                mLinearlayout3.setVisibility(View.VISIBLE);
                mLinearlayout4.setVisibility(View.VISIBLE);
                mLinearlayout4.addView(item);
            }

        }
    }
    public void setListener(CommunicateTypeComponentListener communicateTypeComponentListener){
    	this.communicateTypeComponentListener=communicateTypeComponentListener;
    }


    @Override
    public void initListener() {
    }

    public interface CommunicateTypeComponentListener {
        public void CommunicateTypeComponentListener(String tagId,String tagName);
    }
}
