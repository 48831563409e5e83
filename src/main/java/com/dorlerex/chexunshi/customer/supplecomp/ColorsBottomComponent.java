/*
 * Shows a bottom-sheet wheel of car colors taken from the comma-separated AppModel.mCarColors
 * string and reports the chosen title to a listener. initComp finds the views and registers this
 * component for wheel changes. initData builds the list and preselects its first entry, and
 * onChanged keeps title in step with the wheel, so pressing sure without scrolling passes the
 * first color. Cancel pops the modal itself, while sure leaves closing to the listener.
 */
package com.dorlerex.chexunshi.customer.supplecomp;

import android.app.Activity;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelsanex.core.BasicActivity;
import cn.pelsanex.core.base.BaseComponent;
import cn.pelsanex.core.ui.wheel.OnWheelChangedListener;
import cn.pelsanex.core.ui.wheel.WheelView;
import cn.pelsanex.core.ui.wheel.adapters.WheelViewAdapter;

import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.uitls.AppModel;

import java.util.ArrayList;

/**
 * 颜色组件
 */

public class ColorsBottomComponent extends BaseComponent implements OnWheelChangedListener {

	private WheelView mViewColors;
	private TextView mSure, mCancle; // 确定,取消
	private ArrayList<String> colorslist;
	/**
	 * Must be set through setListener before sure is pressed, since the click calls it directly.
	 */
	public ViewColorsBottomListener mListener;

	private MyWheelViewAdapter mAdapter;
	private String id, title;

	public ColorsBottomComponent(BasicActivity activity, int resource) {
		super(activity, resource);
	}

	public ColorsBottomComponent(BasicActivity activity, View v) {
		super(activity, v);
	}

	public ColorsBottomComponent(BasicActivity activity) {
		super(activity);
	}

	@Override
	public void initComp() {
		mViewColors = (WheelView) findViewById(R.id.component_colorsbottom_whileview);
		mSure = (TextView) findViewById(R.id.component_colorsbottom_sure);
		mCancle = (TextView) findViewById(R.id.component_colorsbottom_cancle);

		mViewColors.addChangingListener(this);
	}

	@Override
	public int onCreate() {
		return R.layout.component_colorsbottom;
	}

	@Override
	public void initListener() {
		mSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.sure(id, title);
			}
		});

		mCancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.popModalView();
			}
		});
	}

	@SuppressWarnings("deprecation")
	@Override
	public void initData() {
		mViewColors.setVisibleItems(5);
		mViewColors.setWheelBackground(R.drawable.rec_wheelview_bg);
		mViewColors.setWheelForeground(R.drawable.rec_wheelview_fg);

		colorslist = new ArrayList<String>();
		// Makes one entry per comma-separated part, so "red,blue" gives two entries and a string
		// without commas becomes a single entry. String.split drops trailing empty parts, so
		// "red," gives just red.
		if (!activity.isEmpty(AppModel.getInstance().mCarColors)) {
			if (AppModel.getInstance().mCarColors.contains(",")) {
				String[] strs = AppModel.getInstance().mCarColors.split(",");
				for (int i = 0; i < strs.length; i++) {
					colorslist.add(strs[i]);
				}
			} else {
				colorslist.add(AppModel.getInstance().mCarColors);
			}
		}

		mAdapter = new MyWheelViewAdapter(activity, colorslist);
		mViewColors.setViewAdapter(mAdapter);
		// Needs at least one color, because get(0) throws on an empty list. CarComponent opens
		// this picker only when mCarColors is non-empty.
		mViewColors.setCurrentItem(0);
		title = colorslist.get(0);
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Reads the index back from the wheel and maps it into colorslist, the same list the
		// adapter shows, so wheel positions and titles match.
		int post = mViewColors.getCurrentItem();
		title = colorslist.get(post);
	}

	/**
	 * Wraps the same list instance rather than a copy. The observer methods keep nothing, so the
	 * wheel is not told of later list changes; the list is built once in initData.
	 */
	class MyWheelViewAdapter implements WheelViewAdapter {
		private Activity activity;
		private ArrayList<String> items;

		public MyWheelViewAdapter(Activity activity, ArrayList<String> stationlist) {
			this.activity = activity;
			this.items = stationlist;
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {

		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
		}

		@Override
		public int getItemsCount() {
			return items.size();
		}

		@Override
		public View getItem(int index, View convertView, ViewGroup parent) {
			// Inflates adapter_colors_item only when no view is offered for reuse, then always
			// rewrites its title for the given index.
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(R.layout.adapter_colors_item, null);
			}
			TextView t = (TextView) convertView.findViewById(R.id.adapter_colors_item_title);
			t.setText(items.get(index));
			return convertView;
		}

		@Override
		public View getEmptyItem(View convertView, ViewGroup parent) {
			return null;
		}

	}

	public interface ViewColorsBottomListener {
		void sure(String id, String title);
	}

	public void setListener(ViewColorsBottomListener mListener) {
		this.mListener = mListener;
	}

}
