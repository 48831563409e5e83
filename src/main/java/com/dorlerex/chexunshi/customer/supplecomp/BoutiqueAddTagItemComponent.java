/*
 * Renders one tag group of the tag picker as up to four rows of clickable tags and edits the
 * shared pending selection, AppModel.mmBoutiqueTagItemDataTag. BoutiqueTagAddAdapter calls setData
 * for each row, and setData reads the pending list to paint each tag as selected or not. A click
 * changes that list and then calls notifyDataSetChanged on BoutiqueTagAddActivity.mAdapter. That
 * redraws every row, so setData runs again. setData relies on the four row layouts found in
 * initComp.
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

public class BoutiqueAddTagItemComponent extends BaseComponent {
	/**
	 * Rows are filled top to bottom, and a later row is used only once the earlier ones are judged
	 * full.
	 */
	private LinearLayout mLinearlayout1,mLinearlayout2,mLinearlayout3,mLinearlayout4;
	/**
	 * Holds the pending selection joined with "_", so ["A","B"] becomes "A_B"; it is rebuilt at
	 * the start of every setData.
	 */
	private String mSelectName = "";
	private boolean select = false;

	public BoutiqueAddTagItemComponent(BasicActivity activity, int rootLayoutId) {
		super(activity, rootLayoutId);
	}

	public BoutiqueAddTagItemComponent(BasicActivity activity, View view) {
		super(activity, view);
	}

	public BoutiqueAddTagItemComponent(BasicActivity activity) {
		super(activity);
	}

	@Override
	public int onCreate() {
		return R.layout.component_safetagitem;
	}

	@Override
	public void initComp() {
		mLinearlayout1 = (LinearLayout) findViewById(R.id.component_safetagitem_linearlayout1);
		mLinearlayout2 = (LinearLayout) findViewById(R.id.component_safetagitem_linearlayout2);
		mLinearlayout3 = (LinearLayout) findViewById(R.id.component_safetagitem_linearlayout3);
		mLinearlayout4 = (LinearLayout) findViewById(R.id.component_safetagitem_linearlayout4);
	}

	@Override
	public void initListener() {
	}

	@Override
	public void initData() {
	}

	/**
	 * Rebuilds all tags of one group from itemData, whose entries the adapter gives one shared
	 * DataValue and tagAllName; an empty list leaves all four rows cleared with their visibility
	 * unchanged.
	 */
	public void setData(ArrayList<CustomerTagItemData> itemData) {
		// 设置屏幕的宽度
		Display display = activity.getWindowManager().getDefaultDisplay();
		float screenWidth = display.getWidth();
		display.getHeight();
		this.select = false;
		// Reset before joining so that names from the previous call are not carried over.
		this.mSelectName = "";
		for (int i = 0; i < AppModel.getInstance().mmBoutiqueTagItemDataTag.size(); i++) {
			if (activity.isEmpty(this.mSelectName)) {
				this.mSelectName = AppModel.getInstance().mmBoutiqueTagItemDataTag.get(i);
			} else {
				this.mSelectName = this.mSelectName + "_" + AppModel.getInstance().mmBoutiqueTagItemDataTag.get(i);
			}
		}
		// Dropping earlier views keeps a redraw after a click from duplicating tags.
		mLinearlayout1.removeAllViews();
		mLinearlayout2.removeAllViews();
		mLinearlayout3.removeAllViews();
		mLinearlayout4.removeAllViews();
		// with1 is the running sum of measured text widths and j is the 1-based index of the
		// current tag; both feed the row-fit tests below.
		float with1 = 0;
		int j = 0;
		for (final CustomerTagItemData item : itemData) {
			j++;
			final TextView tagView = new TextView(activity);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(activity.dip2px(10), 0, 0, activity.dip2px(10));
			tagView.setLayoutParams(lp);
			tagView.setText(item.tagName);
			tagView.setTextColor(Color.parseColor("#999999"));
			tagView.setBackgroundResource(R.drawable.view_smstagnoselect_back);

			// "0" groups match against the joined name: several pending names are split on "_" and
			// compared one by one, while a single name must equal the tag exactly.
			if (item.DataValue.equals("0")) {
				if (!activity.isEmpty(this.mSelectName) && mSelectName.contains("_")) {
					String[] strName = mSelectName.split("_");
					for (int i = 0; i < strName.length; i++) {
						if (strName[i].equals(item.tagName)) {
							tagView.setTextColor(Color.parseColor("#ffffff"));
							tagView.setBackgroundResource(R.drawable.view_smstagyesselect_back);
							break;
						}
					}
				} else {
					if (mSelectName.equals(item.tagName)) {
						tagView.setTextColor(Color.parseColor("#ffffff"));
						tagView.setBackgroundResource(R.drawable.view_smstagyesselect_back);
					}
				}
			} else if (item.DataValue.equals("1")) {
				// For "1" groups the tag is looked up by exact name in the pending selection.
				if (isAdd(AppModel.getInstance().mmBoutiqueTagItemDataTag, item.tagName)) {
					tagView.setTextColor(Color.parseColor("#ffffff"));
					tagView.setBackgroundResource(R.drawable.view_smstagyesselect_back);
				} else {
					tagView.setTextColor(Color.parseColor("#999999"));
					tagView.setBackgroundResource(R.drawable.view_smstagnoselect_back);
				}
			}
			tagView.setTextSize(12);
			tagView.setSingleLine();

			tagView.setPadding(activity.dip2px(10), activity.dip2px(5), activity.dip2px(10), activity.dip2px(5));

			tagView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// In a "0" group, clicking a selected tag removes it; otherwise the group's
					// other names (tagAllName split on spaces) are removed from the pending list
					// first, and this tag is added as the group's choice.
					if (item.DataValue.equals("0")) {
						String[] strName = new String[0];
						// A name without spaces leaves strName empty, so nothing is removed before
						// the add; that is a one-tag group.
						if (item.tagAllName.contains(" ")) {
							strName = item.tagAllName.split(" ");
						}
						if (isAdd(AppModel.getInstance().mmBoutiqueTagItemDataTag, item.tagName)) {
							for (int j = 0; j < AppModel.getInstance().mmBoutiqueTagItemDataTag.size(); j++) {
								if (AppModel.getInstance().mmBoutiqueTagItemDataTag.get(j).equals(item.tagName)) {
									AppModel.getInstance().mmBoutiqueTagItemDataTag.remove(j);
								}
							}
						} else {
							for (int i = 0; i < strName.length; i++) {
								for (int j = 0; j < AppModel.getInstance().mmBoutiqueTagItemDataTag.size(); j++) {
									if (AppModel.getInstance().mmBoutiqueTagItemDataTag.get(j).equals(strName[i])) {
										AppModel.getInstance().mmBoutiqueTagItemDataTag.remove(j);
									}
								}
							}
							AppModel.getInstance().mmBoutiqueTagItemDataTag.add(item.tagName);
						}
					} else if (item.DataValue.equals("1")) {
						if (isAdd(AppModel.getInstance().mmBoutiqueTagItemDataTag, item.tagName)) {
							for (int j = 0; j < AppModel.getInstance().mmBoutiqueTagItemDataTag.size(); j++) {
								if (AppModel.getInstance().mmBoutiqueTagItemDataTag.get(j).equals(item.tagName)) {
									AppModel.getInstance().mmBoutiqueTagItemDataTag.remove(j);
								}
							}
						} else {
							AppModel.getInstance().mmBoutiqueTagItemDataTag.add(item.tagName);
						}
					}
					// New colours reach this row and the others only through this adapter redraw.
					BoutiqueTagAddActivity.mAdapter.notifyDataSetChanged();
				}
			});

			tagView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			// Widths come from a fresh paint at size 12 and are passed through dip2px, along with
			// a 30 dp allowance per tag.
			TextPaint paint = new TextPaint();
			paint.setTextSize(12);
			with1 = with1 + paint.measureText(item.tagName);
			float with = paint.measureText(item.tagName);
			// Row 1 takes the tag while row 2 is empty and the width left after all tags so far
			// exceeds this tag's width; for example, screenWidth 1080, scaled with1 600 and j 3
			// with dip2px(30) at 90 give 1080 - 870 = 210, which beats a scaled width of 150. Once
			// row 2 holds a tag this test stays false, so tag order is kept.
			if (mLinearlayout2.getChildCount() == 0 && (screenWidth - (activity.dip2px(with1) + activity.dip2px(30) * j)) > (activity.dip2px(with))) {
				// Each placement shows the rows up to the one used and hides the rows after it.
				mLinearlayout1.setVisibility(View.VISIBLE);
				mLinearlayout2.setVisibility(View.GONE);
				mLinearlayout3.setVisibility(View.GONE);
				mLinearlayout4.setVisibility(View.GONE);
				mLinearlayout1.addView(tagView);
			} else {
				// Row 2 tests against twice the screen width with j+3 allowances, and stops taking
				// tags once row 3 has one.
				if (mLinearlayout3.getChildCount() == 0 && (2*screenWidth - (activity.dip2px(with1) + activity.dip2px(30) * (j+3))) > (activity.dip2px(with))) {
					mLinearlayout1.setVisibility(View.VISIBLE);
					mLinearlayout2.setVisibility(View.VISIBLE);
					mLinearlayout3.setVisibility(View.GONE);
					mLinearlayout4.setVisibility(View.GONE);
					mLinearlayout2.addView(tagView);
				}else {
					// Row 3 tests against three screen widths and keeps one extra 30 dp free
					// beside the tag.
					if (mLinearlayout4.getChildCount() == 0 && (3*screenWidth - (activity.dip2px(with1) + activity.dip2px(30) * (j+3))) > (activity.dip2px(with)+activity.dip2px(30))) {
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

	/**
	 * 是否已选中
	 * @param itemData
	 * @param tag
	 */
	private boolean isAdd(ArrayList<String> itemData, String tag) {
		// Linear search for an exact equals match; an empty list gives false.
		boolean flag = false;
		for (int i = 0; i < itemData.size(); i++) {
			if (itemData.get(i).equals(tag)) {
				flag = true;
				return flag;
			}
		}
		return flag;

	}
}
