/*
 * Renders one group of tags as TextViews spread over up to four LinearLayout rows. Each tag is
 * styled as selected when its name appears in the shared AppModel.mTagItemDatatag list, and a tap
 * toggles the tag in that list. setData joins the selected names with underscores, clears the
 * rows, and decides each tag's look by DataValue. In a "0" group a tag excludes the other names
 * listed space-separated in its tagAllName, while a "1" group allows any combination. After each
 * tap the component calls notifyDataSetChanged on CustomerTagAddActivity's static adapter, and the
 * row for each tag is picked by comparing the display width with the accumulated text width plus a
 * per-tag allowance.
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
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.chexunshi.uitls.CustomerTagItemData;

import java.util.ArrayList;

public class CustomerTagItemComponent extends BaseComponent {

	private String mSelectName = "";// 已选标签, 以 _ 连接
	private boolean select = false;

	public CustomerTagItemComponent(BasicActivity activity) {
		super(activity);
	}

	public CustomerTagItemComponent(BasicActivity activity, int view) {
		super(activity, view);
	}

	public CustomerTagItemComponent(BasicActivity activity, View view) {
		super(activity, view);
	}

	/**
	 * There are exactly four rows; every tag that does not fit the first three tests goes to row
	 * four.
	 */
	private LinearLayout mLinearlayout1;
	private LinearLayout mLinearlayout2;
	private LinearLayout mLinearlayout3;
	private LinearLayout mLinearlayout4;

	@Override
	public int onCreate() {
		return R.layout.component_customertagitem;
	}

	@Override
	public void initComp() {
		mLinearlayout1 = (LinearLayout) findViewById(R.id.adapter_customertagadd_linearlayout1);
		mLinearlayout2 = (LinearLayout) findViewById(R.id.adapter_customertagadd_linearlayout2);
		mLinearlayout3 = (LinearLayout) findViewById(R.id.adapter_customertagadd_linearlayout3);
		mLinearlayout4 = (LinearLayout) findViewById(R.id.adapter_customertagadd_linearlayout4);

	}

	@Override
	public void initListener() {

	}

	@Override
	public void initData() {

	}

	/**
	 * Rebuilds all views on each call; for example, a working list of [A,B] gives mSelectName
	 * "A_B", and [A] gives "A".
	 */
	public void setData(final ArrayList<CustomerTagItemData> data) {
		Display display = activity.getWindowManager().getDefaultDisplay();
		float width = display.getWidth();
		display.getHeight();
		select = false;
		mSelectName = "";
		for (int i = 0; i < AppModel.getInstance().mTagItemDatatag.size(); i++) {
			if (activity.isEmpty(mSelectName)) {
				mSelectName = AppModel.getInstance().mTagItemDatatag.get(i);
			} else {
				mSelectName = mSelectName + "_"
						+ AppModel.getInstance().mTagItemDatatag.get(i);
			}
		}

		// The rows are emptied first so that calling again on the same component does not
		// duplicate tags.
		mLinearlayout1.removeAllViews();
		mLinearlayout2.removeAllViews();
		mLinearlayout3.removeAllViews();
		mLinearlayout4.removeAllViews();

		// Running sum of the text widths of all tags placed so far, including the current one,
		// used by every row test below.
		float totalWidth = 0f;// 累计的文本宽度..
		int index = 0;

		for (final CustomerTagItemData obj : data) {
			index++;
			final TextView tv = new TextView(activity);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(activity.dip2px(10), 0, 0, activity.dip2px(10));
			tv.setLayoutParams(lp);

			tv.setText(obj.tagName);
			tv.setTextColor(Color.parseColor("#999999"));
			tv.setBackgroundResource(R.drawable.view_smstagnoselect_back);

			// In an exclusive group the match is by whole name, against the single selected name
			// or against each underscore-separated part.
			if (obj.DataValue.equals("0")) {
				if (activity.isEmpty(mSelectName) || !mSelectName.contains("_")) {
					if (mSelectName.equals(obj.tagName)) {
						tv.setTextColor(Color.parseColor("#ffffff"));
						tv.setBackgroundResource(R.drawable.view_smstagyesselect_back);
					}
				} else {
					String mSlectNameArray[] = mSelectName.split("_");
					for (int i = 0; i < mSlectNameArray.length; i++) {
						if (mSlectNameArray[i].equals(obj.tagName)) {
							tv.setTextColor(Color.parseColor("#ffffff"));
							tv.setBackgroundResource(R.drawable.view_smstagyesselect_back);
							break;
						}
					}
				}

			} else if (obj.DataValue.equals("1")) {
				// In a multi-select group the match is a contains test on the joined string, with
				// no splitting.
				if (mSelectName.contains(obj.tagName)) {
					tv.setTextColor(Color.parseColor("#ffffff"));
					tv.setBackgroundResource(R.drawable.view_smstagyesselect_back);
				} else {
					tv.setTextColor(Color.parseColor("#999999"));
					tv.setBackgroundResource(R.drawable.view_smstagnoselect_back);
				}
			}

			tv.setTextSize(12);
			tv.setSingleLine();
			tv.setPadding(activity.dip2px(10), activity.dip2px(5),
					activity.dip2px(10), activity.dip2px(5));
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (obj.DataValue.equals("0")) {
						// Stays empty when tagAllName has no space, so adding removes no siblings.
						String mslectNameArray[] = {};
						if (obj.tagAllName.contains(" ")) {
							mslectNameArray = obj.tagAllName.split(" ");
						}

						// Tapping a tag that is already selected deselects it.
						if (isAdd(AppModel.getInstance().mTagItemDatatag,
								obj.tagName)) {
							// 删除标签..
							for (int i = 0; i < AppModel.getInstance().mTagItemDatatag
									.size(); i++) {
								if (AppModel.getInstance().mTagItemDatatag.get(
										i).equals(obj.tagName)) {
									AppModel.getInstance().mTagItemDatatag
											.remove(i);
								}
							}

						} else {
							// 添加标签..
							for (int i = 0; i < mslectNameArray.length; i++) {
								for (int j = 0; j < AppModel.getInstance().mTagItemDatatag
										.size(); j++) {
									if (AppModel.getInstance().mTagItemDatatag
											.get(j).equals(mslectNameArray[i])) {
										AppModel.getInstance().mTagItemDatatag
												.remove(j);
									}
								}
							}
							AppModel.getInstance().mTagItemDatatag
									.add(obj.tagName);
						}
					} else if (obj.DataValue.equals("1")) {
						// Multi-select is a plain toggle that leaves the other tags untouched.
						if (isAdd(AppModel.getInstance().mTagItemDatatag,
								obj.tagName)) {
							// 删除标签..
							for (int i = 0; i < AppModel.getInstance().mTagItemDatatag
									.size(); i++) {
								if (AppModel.getInstance().mTagItemDatatag.get(
										i).equals(obj.tagName)) {
									AppModel.getInstance().mTagItemDatatag
											.remove(i);
								}
							}
						} else {
							// 添加..
							AppModel.getInstance().mTagItemDatatag
									.add(obj.tagName);
						}
					}

					// Relies on CustomerTagAddActivity having set its static adapter in initComp.
					CustomerTagAddActivity.mAdapter.notifyDataSetChanged();
				}
			});

			// 测量一个view的宽度.
			tv.measure(View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0,
							View.MeasureSpec.UNSPECIFIED));

			// The text width is measured with a TextPaint at size 12 and added to the running
			// total before the row tests.
			TextPaint paint = new TextPaint();
			paint.setTextSize(Float.valueOf(12));
			totalWidth = totalWidth + paint.measureText(obj.tagName);
			float itemWidth = paint.measureText(obj.tagName);

			// Row one is used when width minus (dip2px(totalWidth) + dip2px(30)·index) exceeds
			// dip2px(itemWidth). For example, with dip2px tripling values, width 1080, total 100,
			// index 3 and item 40, the test gives 1080 − (300 + 270) = 510 > 120, so the tag goes
			// to row one.
			if (width - (activity.dip2px(totalWidth) + activity.dip2px(30)
					* index) > activity.dip2px(itemWidth)) {
				// Visibility is set on every tag; a lower row stays shown once it holds a tag.
				mLinearlayout1.setVisibility(View.VISIBLE);
				mLinearlayout2.setVisibility(mLinearlayout2.getChildCount() > 0 ? View.VISIBLE : View.GONE);
				mLinearlayout3.setVisibility(mLinearlayout3.getChildCount() > 0 ? View.VISIBLE : View.GONE);
				mLinearlayout4.setVisibility(mLinearlayout4.getChildCount() > 0 ? View.VISIBLE : View.GONE);
				mLinearlayout1.addView(tv);
			} else if (2 * width
					- (activity.dip2px(totalWidth) + activity.dip2px(30)
							* (index + 1)) > activity.dip2px(itemWidth)) {
				mLinearlayout1.setVisibility(View.VISIBLE);
				mLinearlayout2.setVisibility(View.VISIBLE);
				mLinearlayout3.setVisibility(mLinearlayout3.getChildCount() > 0 ? View.VISIBLE : View.GONE);
				mLinearlayout4.setVisibility(mLinearlayout4.getChildCount() > 0 ? View.VISIBLE : View.GONE);
				mLinearlayout2.addView(tv);

			} else if (3 * width
					- (activity.dip2px(totalWidth) + activity.dip2px(30)
							* (index + 1)) > activity.dip2px(itemWidth)
					+ activity.dip2px(10)) {
				mLinearlayout1.setVisibility(View.VISIBLE);
				mLinearlayout2.setVisibility(View.VISIBLE);
				mLinearlayout3.setVisibility(View.VISIBLE);
				mLinearlayout4.setVisibility(mLinearlayout4.getChildCount() > 0 ? View.VISIBLE : View.GONE);
				mLinearlayout3.addView(tv);
			} else {
				mLinearlayout1.setVisibility(View.VISIBLE);
				mLinearlayout2.setVisibility(View.VISIBLE);
				mLinearlayout3.setVisibility(View.VISIBLE);
				mLinearlayout4.setVisibility(View.VISIBLE);
				mLinearlayout4.addView(tv);
			}
		}
	}

	/**
	 * Linear membership test using exact string equality.
	 */
	private boolean isAdd(ArrayList<String> mTagItemDatatag, String str) {
		for (int i = 0; i < mTagItemDatatag.size(); i++) {
			if (mTagItemDatatag.get(i).equals(str)) {
				return true;
			}
		}
		return false;
	}
}
