/*
 * Shows a wheel picker of the user's companies and starts it on the company that the login
 * response marks as current. It reports the chosen company's id and name to a listener. initComp
 * finds the views and registers this component as the wheel's change listener. initData builds the
 * company list and the adapter, and onChanged keeps title, id and selectpostion in step with the
 * wheel. The inner adapter reads selectpostion to draw the selected row larger; confirm hands id
 * and title to mListener, and cancel pops the modal view.
 */
package com.dorlerex.chexunshi.my;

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
import java.util.HashMap;
import java.util.Map;

public class CompanysBottomComponent extends BaseComponent implements
		OnWheelChangedListener {

	private WheelView mViewColors;
	private MyWheelViewAdapter mAdapter;
	private TextView mCancle;
	private TextView mSure;

	/**
	 * One map per company, with key "id" for its Id and key "company" for its Name, kept in
	 * response order so wheel index i is list index i.
	 */
	private ArrayList<Map<String, String>> companyslist;
	/**
	 * title and id always describe the company the wheel currently rests on; title holds its name.
	 */
	private String title;
	private String id;
	private int selectpostion = 0;

	public CompanysBottomComponent(BasicActivity atv) {
		super(atv);
	}

	public CompanysBottomComponent(BasicActivity atv, int viewId) {
		super(atv, viewId);
	}

	public CompanysBottomComponent(BasicActivity atv, View superView) {
		super(atv, superView);
	}

	@Override
	public void initComp() {
		mViewColors = (WheelView) findViewById(R.id.component_colorsbottom_whileview);
		mSure = (TextView) findViewById(R.id.component_colorsbottom_sure);
		mCancle = (TextView) findViewById(R.id.component_colorsbottom_cancle);
		mViewColors.addChangingListener(this);
	}

	@Override
	public void initListener() {
		mSure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reports the current selection but does not close the modal itself; setListener
				// must have been called first, or mListener is null here.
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
		// 控制滚动条显示的数目
		mViewColors.setVisibleItems(5);
		// 设置滚动条的背景
		mViewColors.setWheelBackground(R.drawable.rec_wheelview_bg);
		// 设置滚动条的前景
		mViewColors.setWheelForeground(R.drawable.rec_wheelview_fg);

		// Index of the current company; it stays 0 when no Id matches, so the wheel then opens on
		// the first company.
		int p = 0;

		companyslist = new ArrayList<Map<String, String>>();
		
		// Reads companies from autologinResponse after an automatic login and from loginResponse
		// otherwise; both branches build the same map shape and look up the current company the
		// same way.
		if (AppModel.getInstance().isAutoLogin) {
			for (int i = 0; i < AppModel.getInstance().autologinResponse.companys
					.size(); i++) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("id",AppModel.getInstance().autologinResponse.companys
						.get(i).Id);
				map.put("company",AppModel.getInstance().autologinResponse.companys
						.get(i).Name);
				companyslist.add(map);
				if (AppModel.getInstance().autologinResponse.companys.get(i).Id
						.equals(AppModel.getInstance().autologinResponse.company.Id)) {
					p = i;
				}
			}
			
		} else {
			for (int i = 0; i < AppModel.getInstance().loginResponse.companys
					.size(); i++) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("id",AppModel.getInstance().loginResponse.companys
						.get(i).Id);
				map.put("company",AppModel.getInstance().loginResponse.companys
						.get(i).Name);
				companyslist.add(map);
				if (AppModel.getInstance().loginResponse.companys.get(i).Id
						.equals(AppModel.getInstance().loginResponse.company.Id)) {
					p = i;
				}
			}
		}

		mAdapter = new MyWheelViewAdapter(activity, companyslist);
		mViewColors.setViewAdapter(mAdapter);
		mViewColors.setCurrentItem(p);
		
		// Seeds the selection so that confirming without scrolling returns the preselected
		// company; an empty company list makes get(p) throw IndexOutOfBoundsException.
		title = companyslist.get(p).get("company");
		id = companyslist.get(p).get("id");

	}

	@Override
	public int onCreate() {
		return R.layout.component_companybottom;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Uses the wheel's own current item rather than newValue to pick the selection.
		int currentItem = mViewColors.getCurrentItem();

		title = companyslist.get(currentItem).get("company");
		id = companyslist.get(currentItem).get("id");
		selectpostion = currentItem;
		// Gives the wheel the same adapter again after selectpostion changed, because the
		// adapter's observer methods do nothing and so no change notice reaches the wheel any
		// other way.
		mViewColors.setViewAdapter(mAdapter);
	}

	/**
	 * A non-static inner class, so getItem can read the outer selectpostion; items is the same
	 * list object as companyslist.
	 */
	class MyWheelViewAdapter implements WheelViewAdapter {

		private Activity activity;
		private ArrayList<Map<String, String>> items;

		public MyWheelViewAdapter(Activity atv, ArrayList<Map<String, String>> _items) {
			activity = atv;
			items = _items;
		}

		@Override
		public int getItemsCount() {
			return items.size();
		}

		@Override
		public View getItem(int index, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(
						R.layout.adapter_colors_item, null);
			}
			((TextView) convertView.findViewById(R.id.adapter_colors_item_title))
					.setText(items.get(index).get("company"));
			// The selected row is drawn at 17 and every other row at 15; with selectpostion 2,
			// only index 2 gets the larger text.
			if (index == selectpostion) {
				((TextView) convertView.findViewById(R.id.adapter_colors_item_title))
						.setTextSize((float) 17.0);
			} else {
				((TextView) convertView.findViewById(R.id.adapter_colors_item_title))
						.setTextSize((float) 15.0);
			}
			return convertView;
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
		}

		@Override
		public View getEmptyItem(View convertView, ViewGroup parent) {
			// No view is supplied for empty slots.
			return null;
		}


	}

	public interface CompanysBottomListener {
		public void sure(String id,String title);
	}

	public void setListener(CompanysBottomListener Listener) {
		mListener = Listener;
	}
	
	public CompanysBottomListener mListener;

}
