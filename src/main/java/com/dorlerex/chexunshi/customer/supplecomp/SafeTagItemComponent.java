/*
 * Lays out a list of tag strings as white-text chips across up to four fixed LinearLayout rows.
 * setData measures each chip's text width and puts the chip on the first row whose running total
 * still fits the screen width, showing only the rows in use. The fourth row takes every chip that
 * overflows the third. Each setData call rebuilds the whole layout.
 */
package com.dorlerex.chexunshi.customer.supplecomp;

import android.graphics.Color;
import android.text.TextPaint;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelsanex.core.BasicActivity;
import cn.pelsanex.core.base.BaseComponent;

import com.dorlerex.chexunshi.R;

import java.util.ArrayList;

//几个标签的布局
public class SafeTagItemComponent extends BaseComponent {

    //展示标签
    private LinearLayout mLinearlayout1;
    private LinearLayout mLinearlayout2;
    private LinearLayout mLinearlayout3;
    private LinearLayout mLinearlayout4;

    public SafeTagItemComponent(BasicActivity activity, View resource) {
        super(activity, resource);
    }

    public SafeTagItemComponent(BasicActivity activity, int resourceId) {
        super(activity, resourceId);
    }

    public SafeTagItemComponent(BasicActivity activity) {
        super(activity);
    }

    @Override
    public void initComp() {
        mLinearlayout1 = (LinearLayout) findViewById(R.id.component_safetagitem_linearlayout1);
        mLinearlayout2 = (LinearLayout) findViewById(R.id.component_safetagitem_linearlayout2);
        mLinearlayout3 = (LinearLayout) findViewById(R.id.component_safetagitem_linearlayout3);
        mLinearlayout4 = (LinearLayout) findViewById(R.id.component_safetagitem_linearlayout4);
    }

    //设置标签数据
    public void setData(ArrayList<String> mTagdata){
        //获取手机宽高
        Display display = activity.getWindowManager().getDefaultDisplay();
        // Screen width in pixels, the budget that each row's running chip width is checked
        // against.
        float mScreenWidth  = display.getWidth();
        display.getHeight();

        // All rows are emptied first, so each call replaces the chips rather than adding to them.
        // With an empty list the rows are cleared but keep their earlier visibility.
        mLinearlayout1.removeAllViews();
        mLinearlayout2.removeAllViews();
        mLinearlayout3.removeAllViews();
        mLinearlayout4.removeAllViews();
        float mWidthAll1=0;
        int totla1 = 0;
        float mWidthAll2=0;
        int totla2 = 0;
        float mWidthAll3=0;
        int totla3 = 0;

        for ( final String item : mTagdata) {
            TextView mTextView = new TextView(activity);
            LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Left margin is 20 px and bottom margin 10 dp; horizontal padding below is 20 px.
            mLayoutParams.setMargins(20,0,0,activity.dip2px(10));
            mTextView.setLayoutParams(mLayoutParams);

            mTextView.setText(item);
            mTextView.setBackgroundResource(R.drawable.view_smstagyesselect_back);
            mTextView.setTextColor(Color.parseColor("#ffffff"));
            mTextView.setTextSize(12);
            mTextView.setSingleLine();
            mTextView.setPadding(20,activity.dip2px(5),20,activity.dip2px(5));

            TextPaint mItemPaint = new TextPaint();
            // Paint uses the view's text size in pixels, so measureText matches the drawn text
            // width. Padding and margins are not measured; the fixed per-tag allowance below
            // covers them.
            mItemPaint.setTextSize(mTextView.getTextSize());

            // Row-1 totals grow for every tag, even tags placed lower. Once a tag overflows row 1,
            // every later tag does too, and the same holds for row 2, so rows fill strictly in
            // order.
            mWidthAll1 = mWidthAll1 + mItemPaint.measureText(item);
            mItemPaint.measureText(item);
            totla1 = totla1+1;

            // Each tag is charged 80 px besides its text, and 40 px must stay free. On a 1080 px
            // screen with 100 px tags, five fit (1080-900=180); a sixth leaves 0 and moves on.
            float a = mScreenWidth-(totla1*40*2+mWidthAll1);
            if((a-40) > 0){
                // Visibility is reset for every tag. Because rows fill in order, the last tag's
                // row decides which rows end up shown.
                mLinearlayout1.setVisibility(View.VISIBLE);
                mLinearlayout2.setVisibility(View.GONE);
                mLinearlayout3.setVisibility(View.GONE);
                mLinearlayout4.setVisibility(View.GONE);

                mLinearlayout1.addView(mTextView);
            }else {
                totla2 = totla2+1;
                mWidthAll2 = mWidthAll2 + mItemPaint.measureText(item);

                float b = mScreenWidth-(totla2*40*2+mWidthAll2);
                if((b-40) > 0){
                    mLinearlayout1.setVisibility(View.VISIBLE);
                    mLinearlayout2.setVisibility(View.VISIBLE);
                    mLinearlayout3.setVisibility(View.GONE);
                    mLinearlayout4.setVisibility(View.GONE);
                    mLinearlayout2.addView(mTextView);
                }else {
                    totla3 = totla3+1;
                    mWidthAll3 = mWidthAll3 + mItemPaint.measureText(item);
                    // Row 3 instead allows 40 px past the width. With 100 px tags on 1080 px it
                    // takes six (1080-(1080-40)=40 > 0) before row 4.
                    float c = mScreenWidth-(totla3*40*2+mWidthAll3-40);
                    if(c > 0){
                        mLinearlayout1.setVisibility(View.VISIBLE);
                        mLinearlayout2.setVisibility(View.VISIBLE);
                        mLinearlayout3.setVisibility(View.VISIBLE);
                        mLinearlayout4.setVisibility(View.GONE);

                        mLinearlayout3.addView(mTextView);
                    }else{
                        mLinearlayout1.setVisibility(View.VISIBLE);
                        mLinearlayout2.setVisibility(View.VISIBLE);
                        mLinearlayout3.setVisibility(View.VISIBLE);
                        mLinearlayout4.setVisibility(View.VISIBLE);

                        // Row 4 has no width check, so every remaining tag goes here.
                        mLinearlayout4.addView(mTextView);
                    }
                }
            }
        }
    }



    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public int onCreate() {
        return R.layout.component_safetagitem;
    }
}
