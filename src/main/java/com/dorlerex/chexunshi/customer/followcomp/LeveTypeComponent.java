/*
 * Shows customer level tags as tappable chips, each labelled with its tagName followed by 级, over
 * up to four rows of component_followtype. setData clears the rows and places each chip with the
 * same running-width tests as the other components in this package. It decides which rows are
 * still open from the child counts of the later rows. A tap passes four values from the tag item
 * to LeveTypeComponentListener.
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
 * 客户级别
 *
 */
public class LeveTypeComponent extends BaseComponent {
	/**
	 * Set by setListener and called from every chip's click handler at tap time.
	 */
	public LeveTypeComponentListener leveTypeComponentListener;
    /**
     * Rows filled in order 1 to 4; they are bound in initComp, which setData depends on.
     */
    private LinearLayout mLinearlayout1;
    private LinearLayout mLinearlayout2;
    private LinearLayout mLinearlayout3;
    private LinearLayout mLinearlayout4;

    public LeveTypeComponent(BasicActivity activity, View view) {
        super(activity, view);
    }

    public LeveTypeComponent(BasicActivity activity, int layoutId) {
        super(activity, layoutId);
    }

    public LeveTypeComponent(BasicActivity activity) {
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
        // Pixel width of the default display; row n is allowed up to n times this width.
        float displayWidth = display.getWidth();
        display.getHeight();


        // Running total of the size-12 TextPaint widths of the tags' tagName values, the current
        // tag included.
        float number = 0;

        mLinearlayout1.removeAllViews();
        mLinearlayout2.removeAllViews();
        mLinearlayout3.removeAllViews();
        mLinearlayout4.removeAllViews();

        // One-based count of tags seen; multiplied by dip2px(30), it reserves room for each chip's
        // margin and padding.
        int orign = 0;
        for (final CustomerTagItemData ctid : ctids) {
            orign++;
            final TextView item = new TextView(activity);


            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(activity.dip2px(10), 0, 0, activity.dip2px(10));
            item.setLayoutParams(params);
            item.setText(ctid.tagName+"级");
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
                	// Passes the DataValue, tagName, tagAllName and leveinfo of the tapped tag;
                	// tagName is passed without the 级 suffix shown on the chip.
                	leveTypeComponentListener.LeveTypeComponentListener(ctid.DataValue,ctid.tagName,ctid.tagAllName,ctid.leveinfo);
                }
            });
            item.measure(View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                    .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));


            TextPaint tp = new TextPaint();
            tp.setTextSize(12);

            // 按累计的估算宽度把标签分配到最多四行
            number += tp.measureText(ctid.tagName);
            // Row 1 is open only while rows 2 to 4 are all empty, so once any tag has moved on, no
            // later tag returns here. For example, with displayWidth 1080, dip2px(number) 500 and
            // dip2px(30) 90 at the third tag, 1080 - 770 = 310 must exceed the tag's converted
            // width.
            if (mLinearlayout2.getChildCount() + mLinearlayout3.getChildCount() + mLinearlayout4.getChildCount() == 0 && displayWidth - (activity.dip2px(number) + activity.dip2px(30) * orign) > activity.dip2px(tp.measureText(ctid.tagName))) {
                mLinearlayout1.setVisibility(View.VISIBLE);
                mLinearlayout2.setVisibility(View.GONE);
                mLinearlayout3.setVisibility(View.GONE);
                mLinearlayout4.setVisibility(View.GONE);
                mLinearlayout1.addView(item);
            } else if (mLinearlayout3.getChildCount() + mLinearlayout4.getChildCount() == 0 && 2 * displayWidth - (activity.dip2px(number) + activity.dip2px(30) * (orign + 1)) > activity.dip2px(tp.measureText(ctid.tagName))) {
                // Row 2 is open while rows 3 and 4 are empty and what remains of two screen
                // widths, with the allowance counted for one extra chip, exceeds the tag's width.
                mLinearlayout1.setVisibility(View.VISIBLE);
                mLinearlayout2.setVisibility(View.VISIBLE);
                mLinearlayout3.setVisibility(View.GONE);
                mLinearlayout4.setVisibility(View.GONE);
                mLinearlayout2.addView(item);
            } else if (mLinearlayout4.getChildCount() == 0 && 3 * displayWidth - (activity.dip2px(number) + activity.dip2px(30) * (orign + 1)) > activity.dip2px(tp.measureText(ctid.tagName)) + activity.dip2px(10)) {
                // Row 3 is open while row 4 is empty, and it also needs dip2px(10) of spare room
                // beyond the tag's width.
                mLinearlayout1.setVisibility(View.VISIBLE);
                mLinearlayout2.setVisibility(View.VISIBLE);
                mLinearlayout3.setVisibility(View.VISIBLE);
                mLinearlayout4.setVisibility(View.GONE);
                mLinearlayout3.addView(item);
            } else {
                // Last row, with no test; every tag that fails the other tests is added here.
                mLinearlayout1.setVisibility(View.VISIBLE);
                mLinearlayout2.setVisibility(View.VISIBLE);
                mLinearlayout3.setVisibility(View.VISIBLE);
                mLinearlayout4.setVisibility(View.VISIBLE);
                mLinearlayout4.addView(item);
            }

        }
    }
    /**
     * Replaces the stored listener; existing chips call the new one when tapped.
     */
    public void setListener(LeveTypeComponentListener leveTypeComponentListener){
    	this.leveTypeComponentListener=leveTypeComponentListener;
    }


    @Override
    public void initListener() {
    }

    /**
     * Callback for level chip taps; levelInfo receives the item's leveinfo field.
     */
    public interface LeveTypeComponentListener {
        public void LeveTypeComponentListener(String tagId,String tagName,String tagAllName,String levelInfo);
    }
}
