/*
 * Draws a set of selectable tag chips and keeps their selection in the list of tag names held by
 * the AppModel singleton, which outlives each redraw. setData rebuilds every chip from that list,
 * so initComp must have bound the four containers first. Each chip's colours are taken from the
 * list when it is built; a tap only edits the list and asks the static adapter of
 * SafeTypeTagAddActivity to refresh. Tags whose DataValue is "0" exclude the other names listed in
 * their tagAllName, while "1" tags toggle on their own.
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
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.chexunshi.uitls.CustomerTagItemData;

import java.util.ArrayList;

public class SafeTypeTagItemComponent extends BaseComponent {
	private LinearLayout mLinearlayout1;
	private LinearLayout mLinearlayout2;
	private LinearLayout mLinearlayout3;
	private LinearLayout mLinearlayout4;
	private String mSelectName="";
	private boolean select=false;
	public SafeTypeTagItemComponent(BasicActivity activity, View view) {
        super(activity, view);
    }

    public SafeTypeTagItemComponent(BasicActivity activity) {
        super(activity);
    }

	public SafeTypeTagItemComponent(BasicActivity activity, int layoutID) {
		super(activity, layoutID);
	}

	@Override
	public int onCreate() {
		// Layout whose four LinearLayouts setData fills in turn as the screen width runs out.
		return R.layout.component_safetagitem;
	}

	@Override
	public void initComp() {
	    mLinearlayout1 = (LinearLayout) findViewById(R.id.component_safetagitem_linearlayout1);
		mLinearlayout2 = (LinearLayout) findViewById(R.id.component_safetagitem_linearlayout2);
		mLinearlayout3 = (LinearLayout) findViewById(R.id.component_safetagitem_linearlayout3);
		mLinearlayout4 = (LinearLayout) findViewById(R.id.component_safetagitem_linearlayout4);
	}

	/**
	 * Clears the four containers and adds one TextView per entry, in list order. An empty list
	 * leaves all containers empty with their visibility unchanged.
	 */
	public void setData(ArrayList<CustomerTagItemData> listTagData) {
		Display display =activity.getWindowManager().getDefaultDisplay();
		float screenWidth=display.getWidth();
		display.getHeight();
		select=false;
		mSelectName="";
		// Joins the shared selection with "_": [A, B] gives "A_B", a single name gives just that
		// name, and an empty list leaves the string empty.
		for(int j=0;j<AppModel.getInstance().mTagItemDatatag.size();j++) {
			if(activity.isEmpty(mSelectName)){
				mSelectName=AppModel.getInstance().mTagItemDatatag.get(j);
			}else{
				mSelectName=mSelectName+"_"+AppModel.getInstance().mTagItemDatatag.get(j);
			}
		}
		mLinearlayout1.removeAllViews();
		mLinearlayout2.removeAllViews();
		mLinearlayout3.removeAllViews();
		mLinearlayout4.removeAllViews();
		TextView textView=null;
		int j=0;
		float activityDip=0;
		for (final CustomerTagItemData obj : listTagData) {
			j++;
			textView = new TextView(activity);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(activity.dip2px(10), 0, 0, activity.dip2px(10));
			textView.setLayoutParams(lp);
			textView.setText(obj.tagName);
			textView.setTextColor(Color.parseColor("#999999"));
			textView.setBackgroundResource(R.drawable.view_smstagnoselect_back);
            // A "0" tag is highlighted when its name equals one part of the joined string, or the
            // whole string when only one name is selected; "A_B" highlights A and B but not "AB".
            // Any DataValue other than "0" or "1" keeps the grey style set above.
            if(obj.DataValue.equals("0")) {
				if(!activity.isEmpty(mSelectName) && mSelectName.contains("_")) {
					String[] arrayStr = mSelectName.split("_");
					for (int k = 0; k < arrayStr.length; k++) {
						if (arrayStr[k].equals(obj.tagName)) {
							textView.setTextColor(Color.parseColor("#ffffff"));
							textView.setBackgroundResource(R.drawable.view_smstagyesselect_back);
							break;
						}
					}
				}else if(mSelectName.equals(obj.tagName)) {
					textView.setTextColor(Color.parseColor("#ffffff"));
					textView.setBackgroundResource(R.drawable.view_smstagyesselect_back);
				}
			}else if(obj.DataValue.equals("1")) {
				// For "1" tags the tag is looked up by exact name in the pending selection.
				if (isAdd(AppModel.getInstance().mTagItemDatatag, obj.tagName)) {
					textView.setTextColor(Color.parseColor("#ffffff"));
					textView.setBackgroundResource(R.drawable.view_smstagyesselect_back);
				}else{
					textView.setTextColor(Color.parseColor("#999999"));
					textView.setBackgroundResource(R.drawable.view_smstagnoselect_back);
				}
			}
			textView.setTextSize(12);
			textView.setSingleLine();
			textView.setPadding(activity.dip2px(10), activity.dip2px(5), activity.dip2px(10), activity.dip2px(5));
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// For a "0" tag a second tap removes it; otherwise every selected name that
					// appears among the space-separated words of tagAllName is removed before the
					// tag is appended. With tagAllName "A B C" and selection [A, X], tapping B
					// leaves [X, B]. A tagAllName without a space removes nothing else.
					if (obj.DataValue.equals("0")) {
						String[] zeroStr = new String[0];
						if(obj.tagAllName.contains(" ")) {
							zeroStr = obj.tagAllName.split(" ");
						}
						if (isAdd(AppModel.getInstance().mTagItemDatatag, obj.tagName)) {
							for (int i = 0; i < AppModel.getInstance().mTagItemDatatag.size(); i++) {
								if (AppModel.getInstance().mTagItemDatatag.get(i).equals(obj.tagName)) {
									AppModel.getInstance().mTagItemDatatag.remove(i);
								}
							}
						} else {
							for (int k = 0; k < zeroStr.length; k++) {
								for (int i = 0; i < AppModel.getInstance().mTagItemDatatag.size(); i++) {
									if (AppModel.getInstance().mTagItemDatatag.get(i).equals(zeroStr[k])) {
										AppModel.getInstance().mTagItemDatatag.remove(i);
									}
								}
							}
							AppModel.getInstance().mTagItemDatatag.add(obj.tagName);
						}
					}else if(obj.DataValue.equals("1")) {
						// A "1" tag toggles alone: removed if present, appended otherwise.
						if (isAdd(AppModel.getInstance().mTagItemDatatag, obj.tagName)) {
							for (int i = 0; i < AppModel.getInstance().mTagItemDatatag.size(); i++) {
								if (AppModel.getInstance().mTagItemDatatag.get(i).equals(obj.tagName)) {
									AppModel.getInstance().mTagItemDatatag.remove(i);
								}
							}
						} else {
							AppModel.getInstance().mTagItemDatatag.add(obj.tagName);
						}
					}
					// This chip's colours are not changed here; they are set only when setData
					// runs again.
					SafeTypeTagAddActivity.mAdapter.notifyDataSetChanged();
				}
			});
			textView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			// Text width is measured with a TextPaint whose size is 12 pixels; activityDip holds
			// the running sum of widths for all tags so far, including this one.
			TextPaint textPaint = new TextPaint();
			textPaint.setTextSize(12);
			activityDip=activityDip+textPaint.measureText(obj.tagName);
			float width =textPaint.measureText(obj.tagName);
			// The tag goes into the first row whose budget, k screen widths for row k, minus the
			// converted running sum and 30 dp per tag so far (one tag more for rows 2 and 3),
			// still exceeds the converted tag width. Row 3 also needs 10 dp spare, and a tag that
			// fits none lands in row 4. Rows up to the chosen one are shown; later rows stay
			// visible only if they already hold chips.
			if(screenWidth-(activity.dip2px(activityDip)+activity.dip2px(30)*j)>activity.dip2px(width)){
				mLinearlayout1.setVisibility(View.VISIBLE);
				mLinearlayout2.setVisibility(mLinearlayout2.getChildCount() > 0 ? View.VISIBLE : View.GONE);
				mLinearlayout3.setVisibility(mLinearlayout3.getChildCount() > 0 ? View.VISIBLE : View.GONE);
				mLinearlayout4.setVisibility(mLinearlayout4.getChildCount() > 0 ? View.VISIBLE : View.GONE);
				mLinearlayout1.addView(textView);
			}else if(screenWidth*2-(activity.dip2px(activityDip)+activity.dip2px(30)*(j+1))>activity.dip2px(width)){
				mLinearlayout1.setVisibility(View.VISIBLE);
				mLinearlayout2.setVisibility(View.VISIBLE);
				mLinearlayout3.setVisibility(mLinearlayout3.getChildCount() > 0 ? View.VISIBLE : View.GONE);
				mLinearlayout4.setVisibility(mLinearlayout4.getChildCount() > 0 ? View.VISIBLE : View.GONE);
				mLinearlayout2.addView(textView);
			}else if(screenWidth*3-(activity.dip2px(activityDip)+activity.dip2px(30)*(j+1))>activity.dip2px(width)+activity.dip2px(10)){
				mLinearlayout1.setVisibility(View.VISIBLE);
			    mLinearlayout2.setVisibility(View.VISIBLE);
				mLinearlayout3.setVisibility(View.VISIBLE);
				mLinearlayout4.setVisibility(mLinearlayout4.getChildCount() > 0 ? View.VISIBLE : View.GONE);
				mLinearlayout3.addView(textView);
			}else{
				mLinearlayout1.setVisibility(View.VISIBLE);
				mLinearlayout2.setVisibility(View.VISIBLE);
				mLinearlayout3.setVisibility(View.VISIBLE);
				mLinearlayout4.setVisibility(View.VISIBLE);
				mLinearlayout4.addView(textView);
			}
		}
	}

	/**
	 * Linear scan with equals: true on the first exact match, false for an empty list.
	 */
	private boolean isAdd(ArrayList<String> mTagItemDatatag, String name) {
		for (int i = 0; i < mTagItemDatatag.size(); i++) {
			if (mTagItemDatatag.get(i).equals(name)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void initListener() {

	}

	@Override
	public void initData() {

	}


}
