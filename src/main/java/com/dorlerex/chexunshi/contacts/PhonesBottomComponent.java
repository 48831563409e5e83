/*
 * Presents the phone numbers stored in AppModel as a scrolling wheel inside a bottom component and
 * reports the chosen one. initData fills a list from the comma-separated mPhoneNums string and
 * hands that same list to the wheel adapter. onChanged then keeps title pointing at the selected
 * entry. The confirm button passes id and title to the listener set through setListener, which
 * must be set before confirm is tapped. Cancel pops the modal view.
 */
package com.dorlerex.chexunshi.contacts;

import android.app.Activity;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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

public class PhonesBottomComponent extends BaseComponent implements OnWheelChangedListener {

	private WheelView mViewColors;

	private MyWheelViewAdapter mAdapter;
	private TextView mSure;
	private TextView mCancle;
	private ArrayList<String> colorslist;
	private String id;
	private String title;

	public PhonesBottomComponent(BasicActivity activity, View component) {
		super(activity, component);
	}

	public PhonesBottomComponent(BasicActivity activity, int id) {
		super(activity, id);
	}

	public PhonesBottomComponent(BasicActivity activity) {
		super(activity);
	}

	@Override
	public void initComp() {
		mViewColors = (WheelView) findViewById(R.id.component_phonesbottom_whileview);
		mSure = (TextView) findViewById(R.id.component_phonesbottom_sure);
		mCancle = (TextView) findViewById(R.id.component_phonesbottom_cancle);
		mViewColors.addChangingListener(this);
	}

	@Override
	public void initListener() {
		mSure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mListener.sure(id, title);
			}
		});
		mCancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				activity.popModalView();
			}
		});
	}

	@Override
	public void initData() {
		mViewColors.setVisibleItems(5);

		mViewColors.setWheelBackground(R.drawable.rec_wheelview_bg);
		mViewColors.setWheelForeground(R.drawable.rec_wheelview_fg);
		colorslist = new ArrayList<String>();
		// mPhoneNums holds one number or several separated by commas
		if (!activity.isEmpty(AppModel.getInstance().mPhoneNums)) {
			// Splitting "a,b," yields two entries because split drops trailing empty strings, but
			// "a,,b" keeps an empty middle entry.
			if (AppModel.getInstance().mPhoneNums.contains(",")) {
				String[] s = AppModel.getInstance().mPhoneNums.split(",");
				for (int i = 0; i < s.length; i++) {
					colorslist.add(s[i]);
				}
				
			} else {
				colorslist.add(AppModel.getInstance().mPhoneNums);
			}
		}

		// The adapter shares this list instance, so wheel indexes and colorslist indexes refer to
		// the same entries.
		mAdapter = new MyWheelViewAdapter(activity, colorslist);
		mViewColors.setViewAdapter(mAdapter);
		mViewColors.setCurrentItem(0);
		// The wheel reports no change for the initial position, so the first number is preselected
		// here; title stays null when no numbers exist.
		title = colorslist.isEmpty() ? null : colorslist.get(0);

	}

	@Override
	public int onCreate() {
		return R.layout.component_phonesbottom;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Reads the position from the wheel rather than newValue, then maps it into the list
		// shared with the adapter.
		int position = mViewColors.getCurrentItem();
		title = colorslist.get(position);
	}

	class MyWheelViewAdapter implements WheelViewAdapter {
		private Activity activity;
		private ArrayList<String> items;

		public MyWheelViewAdapter(Activity activity, ArrayList<String> item) {
			this.activity = activity;
			items = item;
		}

		@Override
		public int getItemsCount() {
			return items.size();
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			// Reuses a recycled row when the wheel supplies one and inflates a new row only
			// otherwise.
			if (cachedView == null) {
				LayoutInflater inflater = activity.getLayoutInflater();
				cachedView = inflater.inflate(R.layout.adapter_phones_item, null);
			}
			TextView title = (TextView) cachedView.findViewById(R.id.adapter_colors_item_title);
			title.setText(items.get(index));
			return cachedView;
		}

		@Override
		public View getEmptyItem(View cachedView, ViewGroup parent) {
			return null;
		}

		/**
		 * Observers are not kept, so changes to the list after initData do not redraw the wheel.
		 */
		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
		}

	}

	public PhonesBottomListener mListener;

	public void setListener(PhonesBottomListener listener) {
		mListener = listener;
	}

	public interface PhonesBottomListener {
		/**
		 * Receives the component's id as type and the selected phone number as name.
		 */
		void sure(String type, String name);
	}
}
