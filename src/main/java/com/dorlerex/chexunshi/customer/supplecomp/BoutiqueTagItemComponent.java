/*
 * Draws the committed tag names as a read-only strip of up to four rows, every tag in the selected
 * style and with no click handling. BoutiqueComponent calls setData with
 * AppModel.mBoutiqueTagItemData when it loads data, and each call clears and refills the rows.
 */
package com.dorlerex.chexunshi.customer.supplecomp;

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

/**
 * 精品标签
 **/
public class BoutiqueTagItemComponent extends BaseComponent{

	private LinearLayout mLinearlayout1,mLinearlayout2,mLinearlayout3,mLinearlayout4;
	
	public BoutiqueTagItemComponent(BasicActivity activity, View view) {
		super(activity, view);
	}

	public BoutiqueTagItemComponent(BasicActivity activity, int rootLayoutResId) {
		super(activity, rootLayoutResId);
	}

	public BoutiqueTagItemComponent(BasicActivity activity) {
		super(activity);
	}

	@Override
	public int onCreate() {
		return R.layout.component_boutiquetagitem;
	}

	@Override
	public void initComp() {
		mLinearlayout1 =(LinearLayout) findViewById(R.id.component_boutiquetagitem_linearlayout1);
		mLinearlayout2 =(LinearLayout) findViewById(R.id.component_boutiquetagitem_linearlayout2);
		mLinearlayout3 =(LinearLayout) findViewById(R.id.component_boutiquetagitem_linearlayout3);
		mLinearlayout4 =(LinearLayout) findViewById(R.id.component_boutiquetagitem_linearlayout4);
	}

	@Override
	public void initListener() {
		
	}

	@Override
	public void initData() {
		
	}
	
	public void setData(ArrayList<String> itemData){

		// 设置屏幕的宽度
		Display display = activity.getWindowManager().getDefaultDisplay();
		float screenWidth = display.getWidth();
		display.getHeight();
		
		
		mLinearlayout1.removeAllViews();
		mLinearlayout2.removeAllViews();
		mLinearlayout3.removeAllViews();
		mLinearlayout4.removeAllViews();

		// Each row test has its own counter and width sum: i and with1 count every tag, j and
		// with2 only tags past row 1, and k and with3 only tags past row 2.
		float with1 =0,with2=0,with3=0;
		int i=0,j=0,k=0;
		for(String name:itemData){
			TextView tagView = new TextView(activity);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(20, 0, 0, activity.dip2px(10));
			tagView.setLayoutParams(lp);
			tagView.setText(name);
			tagView.setBackgroundResource(R.drawable.view_smstagyesselect_back);
			tagView.setTextColor(Color.parseColor("#ffffff"));
			tagView.setTextSize(12);
			tagView.setSingleLine();
			tagView.setPadding(20, activity.dip2px(5), 20, activity.dip2px(5));
			

			TextPaint paint = new TextPaint();           
            // Taking the size from the view gives the pixel size that setTextSize(12) produced, so
            // measured widths share units with screenWidth.
            paint.setTextSize(tagView.getTextSize());     
            // 得到使用该paint写上text的时候,像素为多少
            with1 = with1+paint.measureText(name);
            i++;
            // Each tag is allowed 80 px beyond its text, and the row another 40 px. On a 720 px
            // screen with 100 px tags, the third tag gives 720 - (240 + 300) - 40 = 140 and fits,
            // while the fourth gives -40 and falls to row 2. Since i and with1 keep growing, no
            // later tag returns to row 1.
            if ((screenWidth-(i*40*2+with1))-40>0) {
    			mLinearlayout1.setVisibility(View.VISIBLE);
    			mLinearlayout2.setVisibility(View.GONE);
    			mLinearlayout3.setVisibility(View.GONE);
    			mLinearlayout4.setVisibility(View.GONE);
    			mLinearlayout1.addView(tagView);
			}else {
				j++;
				with2 = with2+paint.measureText(name);
				// Same test for row 2, counting only tags that reached it; the fourth tag above
				// gives 720 - (80 + 100) - 40 = 500 and lands here.
				if ((screenWidth-(j*40*2+with2))-40>0) {
	    			mLinearlayout1.setVisibility(View.VISIBLE);
	    			mLinearlayout2.setVisibility(View.VISIBLE);
	    			mLinearlayout3.setVisibility(View.GONE);
	    			mLinearlayout4.setVisibility(View.GONE);
	    			mLinearlayout2.addView(tagView);
				}else {
					k++;
					with3 = with3+paint.measureText(name);
					// Here the 40 is added rather than subtracted, which gives row 3 80 px more
					// room than rows 1 and 2.
					if ((screenWidth-(k*40*2+with3-40))>0) {
		    			mLinearlayout1.setVisibility(View.VISIBLE);
		    			mLinearlayout2.setVisibility(View.VISIBLE);
		    			mLinearlayout3.setVisibility(View.VISIBLE);
		    			mLinearlayout4.setVisibility(View.GONE);
		    			mLinearlayout3.addView(tagView);
					}else {
						mLinearlayout1.setVisibility(View.VISIBLE);
		    			mLinearlayout2.setVisibility(View.VISIBLE);
		    			mLinearlayout3.setVisibility(View.VISIBLE);
		    			mLinearlayout4.setVisibility(View.VISIBLE);
		    			mLinearlayout4.addView(tagView);
					}
				}
			}
		}
	}

}
