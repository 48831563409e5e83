/*
 * Turns a list of tag items into tappable text chips laid out over up to four rows of
 * component_followtype, with taps reported through FollowTypeComponentListener. setData first
 * empties all four rows. It then places each chip in the earliest row whose width test still
 * passes, advancing a row counter that never goes back. The row containers come from initComp,
 * which must have run before setData.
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
 * 跟进的类别
 *
 */
public class FollowTypeComponent extends BaseComponent {
	/**
	 * Public, and also set through setListener; each chip's click handler dereferences it at tap
	 * time.
	 */
	public FollowTypeComponentListener followTypeComponentListener;
    private LinearLayout mLinearlayout1;
    private LinearLayout mLinearlayout2;
    private LinearLayout mLinearlayout3;
    private LinearLayout mLinearlayout4;

    public FollowTypeComponent(BasicActivity activity, View view) {
        super(activity, view);
    }

    public FollowTypeComponent(BasicActivity activity, int layoutId) {
        super(activity, layoutId);
    }

    public FollowTypeComponent(BasicActivity activity) {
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
        // Display pixel width, multiplied by the row number in each test so the running total is
        // compared across all rows filled so far.
        float displayWidth = display.getWidth();
        display.getHeight();


        float number = 0;

        mLinearlayout1.removeAllViews();
        mLinearlayout2.removeAllViews();
        mLinearlayout3.removeAllViews();
        mLinearlayout4.removeAllViews();

        // One-based index of the tag; each placed chip reserves dip2px(30), and the tests for rows
        // 2 and 3 count one chip more than have been placed.
        int orign = 0;
        // Starts at row 1 and only increases, so a row whose test has failed is never retried for
        // later tags.
        int row = 1;
        for (final CustomerTagItemData ctid : ctids) {
            orign++;
            final TextView item = new TextView(activity);


            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(activity.dip2px(10), 0, 0, activity.dip2px(10));
            item.setLayoutParams(params);
            item.setText(ctid.tagName);
            // Selected tags use white text on the selected background; others use grey text on the
            // unselected background.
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
                	// Reports the tag's DataValue as tagId, together with its tagName.
                	followTypeComponentListener.FollowTypeComponentListener(ctid.DataValue,ctid.tagName);
                }
            });
            item.measure(View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                    .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));


            // TextPaint.setTextSize is in pixels, while TextView.setTextSize above is in sp, so
            // this gives an estimate of the chip's text width.
            TextPaint tp = new TextPaint();
            tp.setTextSize(12);

            // 按累计的估算宽度把标签分配到最多四行
            number += tp.measureText(ctid.tagName);
            // Row 1 example: at the second tag, with displayWidth 1080, dip2px(number) 700 and
            // dip2px(30) 90, the test gives 1080 - (700 + 180) = 200, so a tag whose converted
            // width is under 200 stays in row 1.
            if (row == 1 && displayWidth - (activity.dip2px(number) + activity.dip2px(30) * orign) > activity.dip2px(tp.measureText(ctid.tagName))) {
                mLinearlayout1.setVisibility(View.VISIBLE);
                mLinearlayout2.setVisibility(View.GONE);
                mLinearlayout3.setVisibility(View.GONE);
                mLinearlayout4.setVisibility(View.GONE);
                mLinearlayout1.addView(item);
            } else if (row <= 2 && 2 * displayWidth - (activity.dip2px(number) + activity.dip2px(30) * (orign + 1)) > activity.dip2px(tp.measureText(ctid.tagName))) {
                // Row is advanced first, so the next tag skips the row 1 test.
                row = 2;
                mLinearlayout1.setVisibility(View.VISIBLE);
                mLinearlayout2.setVisibility(View.VISIBLE);
                mLinearlayout3.setVisibility(View.GONE);
                mLinearlayout4.setVisibility(View.GONE);
                mLinearlayout2.addView(item);
            } else if (row <= 3 && 3 * displayWidth - (activity.dip2px(number) + activity.dip2px(30) * (orign + 1)) > activity.dip2px(tp.measureText(ctid.tagName)) + activity.dip2px(10)) {
                // Row 3 needs the tag's converted width plus dip2px(10) to fit in what remains of
                // three screen widths.
                row = 3;
                mLinearlayout1.setVisibility(View.VISIBLE);
                mLinearlayout2.setVisibility(View.VISIBLE);
                mLinearlayout3.setVisibility(View.VISIBLE);
                mLinearlayout4.setVisibility(View.GONE);
                mLinearlayout3.addView(item);
            } else {
                // Fallback with no width test: row 4 collects all remaining tags, however many
                // there are.
                row = 4;
                mLinearlayout1.setVisibility(View.VISIBLE);
                mLinearlayout2.setVisibility(View.VISIBLE);
                mLinearlayout3.setVisibility(View.VISIBLE);
                mLinearlayout4.setVisibility(View.VISIBLE);
                mLinearlayout4.addView(item);
            }

        }
    }
    /**
     * Setting a new listener also affects chips already built, since they read the field when
     * tapped.
     */
    public void setListener(FollowTypeComponentListener followTypeComponentListener){
    	this.followTypeComponentListener=followTypeComponentListener;
    }


    @Override
    public void initListener() {
    }

    public interface FollowTypeComponentListener {
        public void FollowTypeComponentListener(String tagId,String tagName);
    }
}
