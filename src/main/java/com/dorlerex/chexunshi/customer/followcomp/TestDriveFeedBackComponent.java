/*
 * Places tag items as clickable TextViews on four fixed horizontal rows, and reports a tapped
 * tag's DataValue and tagName through TestDriveFeedBackComponentListener. initComp finds the rows
 * in the layout returned by onCreate and must run before setData. setListener must be called
 * before a tag is tapped. setData clears and refills the rows on each call, placing each tag on
 * the first row whose estimated remaining width fits it. The estimate is the running text-width
 * sum plus dip2px(30) per tag. Since no row position is remembered, a short tag later in the list
 * can fall back onto an earlier row.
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

public class TestDriveFeedBackComponent extends BaseComponent {
    /**
     * Until setListener runs this field is null, and tapping a tag then throws
     * NullPointerException.
     */
    public TestDriveFeedBackComponentListener testDriveFeedBackComponentListener;

    public TestDriveFeedBackComponent(BasicActivity activity, View view) {
        super(activity, view);
    }

    public TestDriveFeedBackComponent(BasicActivity activity, int layout) {
        super(activity, layout);
    }

    public TestDriveFeedBackComponent(BasicActivity activity) {
        super(activity);
    }

    /**
     * setData fills these four rows; they stay null until initComp has looked them up.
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
     * With an empty list the rows are just cleared and keep their previous visibility; a null list
     * throws at the loop.
     */
    public void setData(final ArrayList<CustomerTagItemData> mTagItemDatas) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        //得到屏幕的宽度
        float width = display.getWidth();
        float height = display.getHeight();

        // Removing old children first keeps repeated calls from stacking tags onto the earlier
        // ones.
        mLinearlayout1.removeAllViews();
        mLinearlayout2.removeAllViews();
        mLinearlayout3.removeAllViews();
        mLinearlayout4.removeAllViews();
        // txtsizeall and txtall accumulate across the loop and already include the current tag
        // when the row conditions are checked.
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
            // isSelect chooses white text on the selected background, otherwise grey text on the
            // unselected background.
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

            // The captured obj gives each tag its own reported values.
            txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    testDriveFeedBackComponentListener.TestDriveFeedBackComponentListener(obj.DataValue, obj.tagName);
                }
            });

            txt.measure(View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                    .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // Width comes from a new TextPaint at size 12 measuring only the tag name, not the
            // padded TextView.
            TextPaint mTextPaint = new TextPaint();
            mTextPaint.setTextSize(12);
            txtsizeall = txtsizeall + mTextPaint.measureText(obj.tagName);
            float txtsize = mTextPaint.measureText(obj.tagName);
            // Row 1 takes the tag while width minus (dip2px of the sum + dip2px(30) per tag)
            // exceeds the tag's scaled width. For example, width 1080, sum 600, dip2px(30)=90 and
            // three tags leave 210, which fits a 150 tag but not a 250 one. A later shorter tag
            // can still pass after a longer one has failed.
            if ((width - (activity.dip2px(txtsizeall) + activity.dip2px(30) * txtall)) > activity.dip2px(txtsize)) {
                mLinearlayout1.setVisibility(View.VISIBLE);
                // A lower row is hidden only when it is empty, so earlier filled rows stay shown
                // when a tag returns to row 1.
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
        // This layout supplies the component_linearlayout rows looked up in initComp.
        return R.layout.component_followtype;
    }

    /**
     * 设置监听
     */
    public void setListener(TestDriveFeedBackComponentListener listener) {
        testDriveFeedBackComponentListener = listener;
    }


    /**
     * The callback passes DataValue first and tagName second.
     */
    public interface TestDriveFeedBackComponentListener {
        void TestDriveFeedBackComponentListener(String Selectdatavalue, String SelectTagName);
    }
}
