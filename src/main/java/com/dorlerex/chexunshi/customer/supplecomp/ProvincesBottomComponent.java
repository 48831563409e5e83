/*
 * A bottom-sheet picker with two wheels: one lists the provinces from the shared AppModel response
 * by their PaiZhao text, and the other lists the letters A to Z. initData sets both wheels to item
 * 0 and records the matching title and id. This means tapping sure without scrolling returns the
 * first province's PaiZhao and "A". onChanged keeps title and id in step with whichever wheel
 * moved. The sure button passes (id, title) to the listener registered through setListener, and
 * the cancel button pops the modal.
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
import com.dorlerex.service.response.CustomerAdditionGetResponse;

import java.util.ArrayList;

public class ProvincesBottomComponent extends BaseComponent implements OnWheelChangedListener {

	private WheelView mViewProvince;
	private WheelView mWheelView2;

	private TextView mSure;
	private TextView mCancle;

	private MyWheelViewAdapter mAdapter;
	private MyWheelViewAdapter2 mAdapter2;

	private ArrayList<CustomerAdditionGetResponse.Provinces> provincelist;

	private ArrayList<String> mZimulist;

	/**
	 * Receives the confirmed choice; it is called without a null check, so setListener must be
	 * called before the user can tap sure.
	 */
	public ProvincesBottomListener mListener;

	/**
	 * The letter currently selected on the second wheel.
	 */
	private String id;
	/**
	 * The PaiZhao of the province currently selected on the first wheel.
	 */
	private String title;

	public ProvincesBottomComponent(BasicActivity activity, int layout) {
		super(activity, layout);
	}

	public ProvincesBottomComponent(BasicActivity activity, View view) {
		super(activity, view);
	}

	public ProvincesBottomComponent(BasicActivity activity) {
		super(activity);
	}

	@Override
	public int onCreate() {
		return R.layout.component_provincesbottom;
	}

	@Override
	public void initComp() {

		mViewProvince = (WheelView) findViewById(R.id.component_provincesbottom_whileview);

		mWheelView2 = (WheelView) findViewById(R.id.component_provincesbottom_whileview2);

		mSure = (TextView) findViewById(R.id.component_provincesbottom_sure);
		mCancle = (TextView) findViewById(R.id.component_provincesbottom_cancle);

		// Both wheels report changes to this same object, and onChanged tells them apart by
		// identity.
		mViewProvince.addChangingListener(this);

		mWheelView2.addChangingListener(this);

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

	@Override
	public void initData() {

		mViewProvince.setVisibleItems(5);
		mViewProvince.setWheelBackground(R.drawable.rec_wheelview_bg);
		mViewProvince.setWheelForeground(R.drawable.rec_wheelview_fg);

		// Uses the shared list object itself; it must hold at least one province, because get(0)
		// below throws on an empty list.
		provincelist = AppModel.getInstance().mProvincesResponse.provinces;
		mZimulist = new ArrayList<String>();
		mAdapter = new MyWheelViewAdapter(activity, provincelist);
		mViewProvince.setViewAdapter(mAdapter);
		mViewProvince.setCurrentItem(0);
		title = provincelist.get(0).PaiZhao;

		mWheelView2.setVisibleItems(5);
		mWheelView2.setWheelBackground(R.drawable.rec_wheelview_bg);
		mWheelView2.setWheelForeground(R.drawable.rec_wheelview_fg);

		mZimulist = new ArrayList<String>();
		// Fills the list with 26 letters, so id starts as "A" and positions 0 to 25 map to A to Z.
		addZimu();
		mAdapter2 = new MyWheelViewAdapter2(activity, mZimulist);
		mWheelView2.setViewAdapter(mAdapter2);
		mWheelView2.setCurrentItem(0);
		id = mZimulist.get(0);

	}

	/**
	 * Reads getCurrentItem from the wheel that moved instead of using newValue, and updates only
	 * the field that belongs to that wheel.
	 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == mViewProvince) {
			int position = mViewProvince.getCurrentItem();
			title = provincelist.get(position).PaiZhao;

		} else if (wheel == mWheelView2) {
			int position = mWheelView2.getCurrentItem();
			id = mZimulist.get(position);
		}
	}

	public void setListener(ProvincesBottomListener listener) {
		mListener = listener;
	}

	/**
	 * Shows provinces by PaiZhao, reusing convertView when the wheel supplies one and inflating
	 * adapter_provinces_item otherwise. The observer methods do nothing, so the adapter never
	 * reports data changes.
	 */
	class MyWheelViewAdapter implements WheelViewAdapter {

		private ArrayList<CustomerAdditionGetResponse.Provinces> items;

		private Activity activity;

		public MyWheelViewAdapter(Activity activity, ArrayList<CustomerAdditionGetResponse.Provinces> items) {
			super();
			this.activity = activity;
			this.items = items;
		}

		@Override
		public int getItemsCount() {
			return items.size();
		}

		@Override
		public View getItem(final int index, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(R.layout.adapter_provinces_item, null);
			}
			TextView title = (TextView) convertView.findViewById(R.id.adapter_provinces_item_title);

			title.setText(items.get(index).PaiZhao);

			return convertView;
		}

		@Override
		public View getEmptyItem(View convertView, ViewGroup parent) {
			return null;
		}

		public void registerDataSetObserver(DataSetObserver observer) {
		};

		public void unregisterDataSetObserver(DataSetObserver observer) {
		};

	}

	/**
	 * Same row layout and reuse rule as the province adapter, but it shows each letter string as
	 * is.
	 */
	class MyWheelViewAdapter2 implements WheelViewAdapter {

		private ArrayList<String> items;

		private Activity activity;

		public MyWheelViewAdapter2(Activity activity, ArrayList<String> items) {
			super();
			this.activity = activity;
			this.items = items;
		}

		@Override
		public int getItemsCount() {
			return items.size();
		}

		@Override
		public View getItem(final int index, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(R.layout.adapter_provinces_item, null);
			}
			TextView title = (TextView) convertView.findViewById(R.id.adapter_provinces_item_title);

			title.setText(items.get(index));

			return convertView;
		}

		@Override
		public View getEmptyItem(View convertView, ViewGroup parent) {
			return null;
		}

		public void registerDataSetObserver(DataSetObserver observer) {
		};

		public void unregisterDataSetObserver(DataSetObserver observer) {
		};

	}

	/**
	 * id is the chosen letter and title is the chosen province's PaiZhao.
	 */
	public interface ProvincesBottomListener {
		void sure(String id, String title);
	}

	/**
	 * Appends the letters A to Z in order; it is called once, on the list created just before the
	 * call.
	 */
	private void addZimu() {
		mZimulist.add("A");
		mZimulist.add("B");
		mZimulist.add("C");
		mZimulist.add("D");
		mZimulist.add("E");
		mZimulist.add("F");
		mZimulist.add("G");
		mZimulist.add("H");
		mZimulist.add("I");
		mZimulist.add("J");
		mZimulist.add("K");
		mZimulist.add("L");
		mZimulist.add("M");
		mZimulist.add("N");
		mZimulist.add("O");
		mZimulist.add("P");
		mZimulist.add("Q");
		mZimulist.add("R");
		mZimulist.add("S");
		mZimulist.add("T");
		mZimulist.add("U");
		mZimulist.add("V");
		mZimulist.add("W");
		mZimulist.add("X");
		mZimulist.add("Y");
		mZimulist.add("Z");
	}

}
