/*
 * Lays out tag items as clickable TextViews across four fixed horizontal rows, and reports a
 * tapped tag's DataValue and tagName through RecallResultComponentListener. initComp looks up the
 * rows in the layout named by onCreate, so it must run before setData. setListener must be called
 * before any tag is tapped. setData rebuilds the rows on each call and puts each tag on the first
 * row whose estimated remaining width still fits it. That estimate is the running sum of text
 * widths plus dip2px(30) per tag. No row index is kept between tags.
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

public class RecallResultComponent extends BaseComponent {
    /**
     * A tap before setListener has been called throws NullPointerException, because the click
     * handler uses this field directly.
     */
    public RecallResultComponentListener recallResultComponentListener;

    public RecallResultComponent(BasicActivity activity, View view) {
        super(activity, view);
    }

    public RecallResultComponent(BasicActivity activity, int layout) {
        super(activity, layout);
    }

    public RecallResultComponent(BasicActivity activity) {
        super(activity);
    }

    /**
     * These rows are filled by setData and are null until initComp has run.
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
     * An empty list only clears the rows and leaves their visibility unchanged; a null list throws
     * at the loop.
     */
    public void setData(final ArrayList<CustomerTagItemData> mTagItemDatas) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        //得到屏幕的宽度
        float width = display.getWidth();
        float height = display.getHeight();

        // Clearing first means each call replaces the previous tags instead of adding to them.
        mLinearlayout1.removeAllViews();
        mLinearlayout2.removeAllViews();
        mLinearlayout3.removeAllViews();
        mLinearlayout4.removeAllViews();
        // txtsizeall sums the text widths of all tags so far, and txtall counts them; both already
        // include the current tag when the row tests run.
        float txtsizeall = 0;
        int txtall = 0;
        for (final CustomerTagItemData obj : mTagItemDatas) {
            txtall++;
            TextView txt = new TextView(activity);
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            llp.setMargins(activity.dip2px(10), 0, 0, activity.dip2px(10));
            txt.setLayoutParams(llp);
            txt.setText(obj.tagName);
            // The selected state picks white text on one background, otherwise grey text on
            // another.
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

            // Each listener captures its own obj, so a tap reports that tag's values.
            txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    recallResultComponentListener.RecallResultComponentListener(obj.DataValue, obj.tagName);
                }
            });

            txt.measure(View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                    .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // The estimate uses a fresh TextPaint at size 12 on the tag name alone, ignoring the
            // TextView padding.
            TextPaint mTextPaint = new TextPaint();
            mTextPaint.setTextSize(12);
            txtsizeall = txtsizeall + mTextPaint.measureText(obj.tagName);
            float txtsize = mTextPaint.measureText(obj.tagName);
            // The tag goes on row 1 if width minus the scaled sum and one dip2px(30) per tag
            // exceeds its scaled width. For example, 1080-(600+3*90)=210 fits a 150 tag but not a
            // 250 one. With no row memory, a later shorter tag can pass here after an earlier
            // longer tag has moved down.
            if ((width - (activity.dip2px(txtsizeall) + activity.dip2px(30) * txtall)) > activity.dip2px(txtsize)) {
                mLinearlayout1.setVisibility(View.VISIBLE);
                // A lower row stays visible only if it already holds tags, so a tag returning to
                // row 1 does not hide rows that are already filled.
                mLinearlayout2.setVisibility(mLinearlayout2.getChildCount() > 0 ? View.VISIBLE : View.GONE);
                mLinearlayout3.setVisibility(mLinearlayout3.getChildCount() > 0 ? View.VISIBLE : View.GONE);
                mLinearlayout4.setVisibility(mLinearlayout4.getChildCount() > 0 ? View.VISIBLE : View.GONE);
                mLinearlayout1.addView(txt);
            } else if ((2 * width - (activity.dip2px(txtsizeall) + activity.dip2px(30) * (txtall + 1))) > activity.dip2px(txtsize)) {
                mLinearlayout1.setVisibility(View.VISIBLE);
                mLinearlayout2.setVisibility(View.VISIBLE);
                mLinearlayout3.setVisibility(mLinearlayout3.getChildCount() > 0 ? View.VISIBLE : View.GONE);
                mLinearlayout4.setVisibility(mLinearlayout4.getChildCount() > 0 ? View.VISIBLE : View.GONE);
                mLinearlayout2.addView(txt);
            } else if ((3 * width - (activity.dip2px(txtsizeall) + activity.dip2px(30) * (txtall + 1))) > activity.dip2px(txtsize) + activity.dip2px(10)) {
                mLinearlayout1.setVisibility(View.VISIBLE);
                mLinearlayout2.setVisibility(View.VISIBLE);
                mLinearlayout3.setVisibility(View.VISIBLE);
                mLinearlayout4.setVisibility(mLinearlayout4.getChildCount() > 0 ? View.VISIBLE : View.GONE);
                mLinearlayout3.addView(txt);
            } else {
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
        // This layout must contain the four rows that initComp looks up.
        return R.layout.component_followtype;
    }

    /**
     * 设置监听
     */
    public void setListener(RecallResultComponentListener listener) {
        recallResultComponentListener = listener;
    }


    /**
     * The callback passes the tag's DataValue first and its tagName second.
     */
    public interface RecallResultComponentListener {
        void RecallResultComponentListener(String Selectdatavalue, String SelectTagName);
    }
}
