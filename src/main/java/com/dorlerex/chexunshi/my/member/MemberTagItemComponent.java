/*
 * Lays a list of tag labels out over up to four horizontal rows, estimating each label's width
 * with a TextPaint rather than measuring laid-out views. setData clears the four rows found in
 * initComp and builds one styled TextView per tag. It appends each label to the first row whose
 * running width estimate still fits the screen width, and the fourth row takes anything that fits
 * nowhere else. The running totals only grow, so once a row rejects a tag it rejects every later
 * one, and tags fill the rows strictly in order.
 */
package com.dorlerex.chexunshi.my.member;

import android.graphics.Color;
import android.text.TextPaint;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelsanex.core.BasicActivity;
import cn.pelsanex.core.base.BaseComponent;
import cn.pelsanex.toolkit.Lg;

import com.dorlerex.chexunshi.R;

import java.util.ArrayList;

public class MemberTagItemComponent extends BaseComponent
{

    private LinearLayout mLinearlayout1;
    private LinearLayout mLinearlayout2;
    private LinearLayout mLinearlayout3;
    private LinearLayout mLinearlayout4;

    public MemberTagItemComponent(BasicActivity activity, View basicView) {
        super(activity, basicView);
    }

    public MemberTagItemComponent(BasicActivity activity, int layoutResId) {
        super(activity, layoutResId);
    }

    public MemberTagItemComponent(BasicActivity activity) {
        super(activity);
    }

    @Override
    public void initComp() {
        mLinearlayout1 = (LinearLayout) findViewById(R.id.component_membertagitem_linearlayout1);
        mLinearlayout2 = (LinearLayout) findViewById(R.id.component_membertagitem_linearlayout2);
        mLinearlayout3 = (LinearLayout) findViewById(R.id.component_membertagitem_linearlayout3);
        mLinearlayout4 = (LinearLayout) findViewById(R.id.component_membertagitem_linearlayout4);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }

    @SuppressWarnings("deprecation")
    public void setData(ArrayList<String> tags) {
        // The row limit is the whole display width in pixels, read through the deprecated
        // Display.getWidth.
        Display display = activity.getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        display.getHeight();
        float screenWidth = width;
        float textWidth = 0;// line1宽度
        float textWidth2 = 0;
        float textWidth3 = 0;
        float currenttextWidth = 0;// 当前标签宽度
        int number = 0;
        int number2 = 0;
        int number3 = 0;
        int fontSize = 12;

        // Clearing first lets setData be called again with a new list. With an empty list, the
        // rows end up empty but keep whatever visibility they had before.
        mLinearlayout1.removeAllViews();
        mLinearlayout2.removeAllViews();
        mLinearlayout3.removeAllViews();
        mLinearlayout4.removeAllViews();

        for (String tag : tags) {
            // 创建文本实例
            TextView tagTextView = new TextView(activity);

            // 设置布局
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(activity.dip2px(15), 0, 0, activity.dip2px(10));
            tagTextView.setLayoutParams(params);

            tagTextView.setText(tag);
            tagTextView.setBackgroundResource(R.drawable.view_tagyesselect_back);
            tagTextView.setTextColor(Color.parseColor("#ffffff"));
            tagTextView.setTextSize(fontSize);
            tagTextView.setSingleLine();

            // 设置内边距
            tagTextView.setPadding(20, activity.dip2px(5), 20, activity.dip2px(5));

            // 使用 Android.graphics包中的TextPaint 设置画笔字体大小
            currenttextWidth = 0;
            // The paint takes the view's text size in pixels, which setTextSize(12) has already
            // converted from sp. This makes measureText widths comparable to screenWidth.
            TextPaint paint = new TextPaint();
            paint.setTextSize(tagTextView.getTextSize()); // 为画笔设置字体大小
            // This total and the count are updated for every tag before the row test, so they also
            // include tags that went to later rows. Because they only grow, row one never accepts
            // a tag after rejecting one.
            textWidth += paint.measureText(tag);// textWidth:line1现在总长度
                currenttextWidth = paint.measureText(tag);// currenttextWidth:当前标签长度
                number++;// 统计图标数量
            // Each tag adds 80 to the estimate, and 40 more is kept free. With screenWidth 1080
            // and every tag measuring 200, three tags give 1080 - (600 + 240) - 40 = 200 and fit.
            // The fourth gives 1080 - (800 + 320) - 40 = -80 and falls through to row two.
            if (screenWidth - (textWidth + number * 40 * 2) - 40 > 0) {
                // 第一排
                /**
                 * screenWidth-line1screenWidth-40表示可看到的最后一个标签的右边的frame
                 * x值 -40*2是每个标签左右各20.总起来是每个标签左右有20的空隙
                 */
                Lg.print("tagscreenWidth111==" + tag + number, "screenWidth===" + screenWidth + "\ntextWidth===" + textWidth + "\ncurrenttextWidth===" + currenttextWidth + "\n" + screenWidth + "-" + (textWidth + number * 40 * 2 - 40) + "="
                        + (screenWidth - (textWidth + number * 40 * 2 - 40)) + ">" + 0);
                // 第一排未满，添加到第一排
                mLinearlayout1.setVisibility(View.VISIBLE);
                // Rows after the one used are hidden and earlier ones are shown. Since tags arrive
                // in non-decreasing row order, the last tag decides the final visibility.
                mLinearlayout2.setVisibility(View.GONE);
                mLinearlayout3.setVisibility(View.GONE);
                mLinearlayout4.setVisibility(View.GONE);
                mLinearlayout1.addView(tagTextView);
            } else {
                // 第二排
                number2++;// 统计图标数量
                currenttextWidth = 0;
                // Row two's total and count include only the tags row one rejected, so its test
                // starts again from zero width.
                textWidth2 += paint.measureText(tag);// textWidth2:line2现在总长度
                currenttextWidth = paint.measureText(tag);// currenttextWidth:当前标签长度
                if (screenWidth - (textWidth2 + number2 * 40 * 2) - 40 > 0) {
                    Lg.print("tagscreenWidth222===" + tag + number2, "screenWidth===" + screenWidth + "\ntextWidth2===" + textWidth2 + "\ncurrenttextWidth===" + currenttextWidth + "\n" + screenWidth + "-"
                            + (textWidth2 + number2 * 40 * 2 - 40) + "=" + (screenWidth - (textWidth2 + number2 * 40 * 2 - 40)) + ">" + 0);
                    // 第二排未满，添加到第二排
                    mLinearlayout1.setVisibility(View.VISIBLE);
                    mLinearlayout2.setVisibility(View.VISIBLE);
                    mLinearlayout3.setVisibility(View.GONE);
                    mLinearlayout4.setVisibility(View.GONE);
                    mLinearlayout2.addView(tagTextView);
                } else {
                    // 第三排
                    number3++;// 统计图标数量
                    textWidth3 += paint.measureText(tag);// textWidth3:line3现在总长度
                    // Unlike rows one and two, this expression adds the 40 back. Row three
                    // therefore accepts totals up to 80 larger than the same count would allow in
                    // the earlier rows.
                    float resultwidth = screenWidth - (textWidth3 + number3 * 40 * 2 - 40);
                    if (resultwidth > 0) {
                        Lg.print("tagscreenWidth3333===" + tag + number3, "screenWidth===" + screenWidth + "\ntextWidth3===" + textWidth3 + "\ncurrenttextWidth===" + currenttextWidth + "\n" + screenWidth + "-"
                                + (textWidth3 + number3 * 40 * 2 - 40) + "=" + (screenWidth - (textWidth3 + number3 * 40 * 2 - 40)) + ">" + 0);
                        // 第三排未满，添加到第三排
                        mLinearlayout1.setVisibility(View.VISIBLE);
                        mLinearlayout2.setVisibility(View.VISIBLE);
                        mLinearlayout3.setVisibility(View.VISIBLE);
                        mLinearlayout4.setVisibility(View.GONE);
                        mLinearlayout3.addView(tagTextView);
                    } else {
                        // Row four has no width test and takes every remaining tag regardless of
                        // width.
                        mLinearlayout1.setVisibility(View.VISIBLE);
                        mLinearlayout2.setVisibility(View.VISIBLE);
                        mLinearlayout3.setVisibility(View.VISIBLE);
                        mLinearlayout4.setVisibility(View.VISIBLE);
                        mLinearlayout4.addView(tagTextView);
                    }
                }
            }
        }
    }

    @Override
    public int onCreate()
    {
        // Supplies the layout holding the four rows that initComp looks up.
        return R.layout.component_membertagitem;
    }

}
