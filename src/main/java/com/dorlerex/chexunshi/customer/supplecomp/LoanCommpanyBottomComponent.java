/*
 * Shows a bottom-sheet wheel of loan companies held in AppModel.mProvincesResponse.loanCompanys
 * and hands the chosen company's Id and DataName to a listener. initComp registers this component
 * for wheel changes. initData seeds id and title from the first company, and each wheel change
 * refreshes both from the same index, so sure reports a matching pair. Cancel pops the modal
 * itself, while closing after sure is up to the listener.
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

/**
 * 贷款公司
 */

public class LoanCommpanyBottomComponent extends BaseComponent implements OnWheelChangedListener {

	private WheelView mViewCommpany;
	private TextView mSure, mCancle; // 确定,取消
	/**
	 * Must be set through setListener before sure is pressed, since the click calls it without a
	 * check.
	 */
	public CommpanyBottomListener mListener;
	private ArrayList<CustomerAdditionGetResponse.LoanCompanys> loanlist;

	private MyWheelViewAdapter mAdapter;
	private String id, title;

	public LoanCommpanyBottomComponent(BasicActivity activity, int resource) {
		super(activity, resource);
	}

	public LoanCommpanyBottomComponent(BasicActivity activity, View v) {
		super(activity, v);
	}

	public LoanCommpanyBottomComponent(BasicActivity activity) {
		super(activity);
	}

	@Override
	public void initComp() {
		mViewCommpany = (WheelView) findViewById(R.id.component_loancommpanybottom_whileview);
		mSure = (TextView) findViewById(R.id.component_loancommpanybottom_sure);
		mCancle = (TextView) findViewById(R.id.component_loancommpanybottom_cancle);

		mViewCommpany.addChangingListener(this);
	}

	@Override
	public int onCreate() {
		return R.layout.component_loancommpanybottom;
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
		mViewCommpany.setVisibleItems(5);
		mViewCommpany.setWheelBackground(R.drawable.rec_wheelview_bg);
		mViewCommpany.setWheelForeground(R.drawable.rec_wheelview_fg);

		// The list is the shared AppModel instance, so mProvincesResponse must be loaded and
		// loanCompanys non-empty before this runs; get(0) throws on an empty list.
		loanlist = AppModel.getInstance().mProvincesResponse.loanCompanys;
		mAdapter = new MyWheelViewAdapter(activity, loanlist);
		mViewCommpany.setViewAdapter(mAdapter);
		mViewCommpany.setCurrentItem(0);
		id = loanlist.get(0).Id;
		title = loanlist.get(0).DataName;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// The index comes from the wheel and picks Id and DataName from the same entry. For
		// example, index 2 yields loanlist.get(2).Id and loanlist.get(2).DataName.
		int post = mViewCommpany.getCurrentItem();
		id = loanlist.get(post).Id;
		title = loanlist.get(post).DataName;
	}

	/**
	 * Reuses the province item layout and shows each company's DataName. Observers are ignored, so
	 * the list must not change after initData.
	 */
	class MyWheelViewAdapter implements WheelViewAdapter {
		private Activity activity;
		private ArrayList<CustomerAdditionGetResponse.LoanCompanys> items;

		public MyWheelViewAdapter(Activity activity, ArrayList<CustomerAdditionGetResponse.LoanCompanys> stationlist) {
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
			// Inflates a row only when no view is offered for reuse, then always sets its title
			// for the given index.
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(R.layout.adapter_provinces_item, null);
			}
			TextView t = (TextView) convertView.findViewById(R.id.adapter_provinces_item_title);
			t.setText(items.get(index).DataName);
			return convertView;
		}

		@Override
		public View getEmptyItem(View convertView, ViewGroup parent) {
			return null;
		}

	}

	public interface CommpanyBottomListener {
		void sure(String id, String title);
	}

	public void setListener(CommpanyBottomListener mListener) {
		this.mListener = mListener;
	}

}
