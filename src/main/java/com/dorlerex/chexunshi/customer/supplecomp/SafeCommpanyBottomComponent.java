/*
 * A bottom-sheet picker with one wheel that lists the insurance companies from the shared AppModel
 * response by DataName. initData sets the wheel to item 0 and records that company's Id and
 * DataName, so tapping sure at once returns the first company. onChanged replaces id and title as
 * the wheel moves. The sure button passes both to the listener from setListener, and the cancel
 * button pops the modal.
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

public class SafeCommpanyBottomComponent extends BaseComponent implements OnWheelChangedListener {

	private WheelView mViewCommpany;

	private TextView mSure;
	private TextView mCancle;

	private MyWheelViewAdapter mAdapter;

	private ArrayList<CustomerAdditionGetResponse.InsurenceCompanys> safeslist;

	/**
	 * Called without a null check when sure is tapped, so it must be set first.
	 */
	public CommpanyBottomListener mListener;

	private String id;

	private String title;

	public SafeCommpanyBottomComponent(BasicActivity activity, int layout) {
		super(activity, layout);
	}

	public SafeCommpanyBottomComponent(BasicActivity activity, View view) {
		super(activity, view);
	}

	public SafeCommpanyBottomComponent(BasicActivity activity) {
		super(activity);
	}

	@Override
	public int onCreate() {
		return R.layout.component_safecommpanybottom;
	}

	@Override
	public void initComp() {

		mViewCommpany = (WheelView) findViewById(R.id.component_safecommpanybottom_whileview);

		mSure = (TextView) findViewById(R.id.component_safecommpanybottom_sure);

		mCancle = (TextView) findViewById(R.id.component_safecommpanybottom_cancle);

		mViewCommpany.addChangingListener(this);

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

		mViewCommpany.setVisibleItems(5);
		mViewCommpany.setWheelBackground(R.drawable.rec_wheelview_bg);
		mViewCommpany.setWheelForeground(R.drawable.rec_wheelview_fg);

		// Uses the shared list as is; it must not be empty, because get(0) throws otherwise.
		safeslist = AppModel.getInstance().mProvincesResponse.insurenceCompanys;

		mAdapter = new MyWheelViewAdapter(activity, safeslist);
		mViewCommpany.setViewAdapter(mAdapter);
		mViewCommpany.setCurrentItem(0);
		id = safeslist.get(0).Id;
		title = safeslist.get(0).DataName;

	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// With a single wheel, no identity check is needed; the current item indexes safeslist
		// directly to give both the Id and the DataName.
		int position = mViewCommpany.getCurrentItem();
		id =safeslist.get(position).Id;
		title = safeslist.get(position).DataName;
	}

	public void setListener(CommpanyBottomListener listener) {
		mListener = listener;
	}

	/**
	 * Shows each company's DataName in adapter_safecommpany_item, reusing convertView when one is
	 * given. The observer hooks do nothing.
	 */
	class MyWheelViewAdapter implements WheelViewAdapter {

		private ArrayList<CustomerAdditionGetResponse.InsurenceCompanys> items;

		private Activity activity;

		public MyWheelViewAdapter(Activity activity, ArrayList<CustomerAdditionGetResponse.InsurenceCompanys> items) {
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
				convertView = activity.getLayoutInflater().inflate(R.layout.adapter_safecommpany_item, null);
			}
			TextView title = (TextView) convertView.findViewById(R.id.adapter_safecommpany_item_title);

			title.setText(items.get(index).DataName);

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
	 * id is the company's Id and title its DataName, both from the same list entry.
	 */
	public interface CommpanyBottomListener {
		void sure(String id, String title);
	}
}
