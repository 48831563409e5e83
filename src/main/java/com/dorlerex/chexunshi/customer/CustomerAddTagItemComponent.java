/*
 * Lays tag strings out as white-text chips across four stacked LinearLayout rows, placing each
 * chip by a running estimate of row width against the screen width. initComp must run before
 * setData, because setData uses the four row fields it looks up. setData clears the rows, builds
 * and measures a TextView for each label, and puts it in the first row whose estimate still fits.
 * Each row's running totals only grow, so chips fill the rows strictly in order, and the fourth
 * row takes whatever the third cannot.
 */
package com.dorlerex.chexunshi.customer;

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

public class CustomerAddTagItemComponent extends BaseComponent {


    /**
     * The four rows, filled top to bottom by setData; they stay null until initComp runs.
     */
    private LinearLayout mLinearlayout1;
    private LinearLayout mLinearlayout2;
    private LinearLayout mLinearlayout3;
    private LinearLayout mLinearlayout4;
    public CustomerAddTagItemComponent(BasicActivity container, View view) {
        super(container, view);
    }

    public CustomerAddTagItemComponent(BasicActivity container, int resId) {
        super(container, resId);
    }

    public CustomerAddTagItemComponent(BasicActivity container) {
        super(container);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initComp() {
        mLinearlayout1= (LinearLayout) this.findViewById(R.id.adapter_customertagadd_linearlayout1);
        mLinearlayout2= (LinearLayout) this.findViewById(R.id.adapter_customertagadd_linearlayout2);
        mLinearlayout3= (LinearLayout) this.findViewById(R.id.adapter_customertagadd_linearlayout3);
        mLinearlayout4= (LinearLayout) this.findViewById(R.id.adapter_customertagadd_linearlayout4);
    }

    @Override
    public void initListener() {

    }

    /**
     * An empty list leaves all four rows empty but does not change their visibility, because
     * visibility is set only inside the loop.
     */
    public void setData(ArrayList<String> lables){
        /**
         *  获取屏幕的宽高
         */
        Display mDisplay = activity.getWindowManager().getDefaultDisplay();
        // Only the width is used; it is the limit that every row's estimate is compared against.
        float screenWidth = mDisplay.getWidth();
        mDisplay.getHeight();



        mLinearlayout1.removeAllViews();
        mLinearlayout2.removeAllViews();
        mLinearlayout3.removeAllViews();
        mLinearlayout4.removeAllViews();

        // Each row's running text width and chip count. Row 1's totals include every label, row
        // 2's include every label that overflowed row 1, and so on.
        float textlength1 = 0;
        int textsize1 = 0;

        float textlength2 = 0;
        int textsize2 = 0;

        float textlength3 = 0;
        int textsize3 = 0;
        for (String str : lables) {
            TextView text=new TextView(activity);
            LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(20,0,0, activity.dip2px(10));
            text.setLayoutParams(lp);
            text.setText(str);
            text.setBackgroundResource(R.drawable.view_tagyesselect_back);
            text.setTextColor(Color.parseColor("#ffffff"));
            text.setTextSize(12);
            text.setSingleLine();
            text.setPadding(20, activity.dip2px(5),20, activity.dip2px(5));

            TextPaint paint_one = new TextPaint();
            // Measures with the TextView's own text size, so the width matches the 12sp text set
            // above.
            paint_one.setTextSize(text.getTextSize());
            textlength1 = textlength1+paint_one.measureText(str);
            paint_one.measureText(str);
            textsize1 = textsize1+1;

            // Each chip reserves 80 px on top of its text, plus 40 px for the row. With a 1080 px
            // screen and tags 100 px wide, n chips fit while 1040 > 180n, so five chips go in row
            // 1 and the sixth starts row 2.
            if((screenWidth - (textsize1*40*2+textlength1) - 40)>0){
                // Later rows are hidden here because, while row 1 still has room, nothing has been
                // placed below it.
                mLinearlayout1.setVisibility(View.VISIBLE);
                mLinearlayout2.setVisibility(View.GONE);
                mLinearlayout3.setVisibility(View.GONE);
                mLinearlayout4.setVisibility(View.GONE);
                mLinearlayout1.addView(text);
            }else {
                // Only labels that overflowed row 1 count toward row 2, so row 2's estimate starts
                // again from zero chips.
                textsize2 = textsize2+1;
                textlength2 = textlength2+paint_one.measureText(str);
                if((screenWidth - (textsize2*40*2+textlength2) - 40)>0){
                    mLinearlayout1.setVisibility(View.VISIBLE);
                    mLinearlayout2.setVisibility(View.VISIBLE);
                    mLinearlayout3.setVisibility(View.GONE);
                    mLinearlayout4.setVisibility(View.GONE);
                    mLinearlayout2.addView(text);
                }else {
                    textsize3 = textsize3+1;
                    textlength3 = textlength3+paint_one.measureText(str);
                    if((screenWidth - (textsize3*40*2+textlength3 -40)>0)){
                        mLinearlayout1.setVisibility(View.VISIBLE);
                        mLinearlayout2.setVisibility(View.VISIBLE);
                        mLinearlayout3.setVisibility(View.VISIBLE);
                        mLinearlayout4.setVisibility(View.GONE);
                        mLinearlayout3.addView(text);
                    }else {
                        mLinearlayout1.setVisibility(View.VISIBLE);
                        mLinearlayout2.setVisibility(View.VISIBLE);
                        mLinearlayout3.setVisibility(View.VISIBLE);
                        mLinearlayout4.setVisibility(View.VISIBLE);
                        mLinearlayout4.addView(text);
                    }
                }


            }




        }
    }


    @Override
    public int onCreate() {
        // Supplies the layout that holds the four row ids looked up in initComp.
        return R.layout.component_customertagitem;
    }
}
