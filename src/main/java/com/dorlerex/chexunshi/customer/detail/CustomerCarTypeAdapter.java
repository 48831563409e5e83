/*
 * Shows each car model's name and official price, with the price suffixed by "万" and left blank
 * when empty, using the inflater and list held by BasicAdapter.
 */
package com.dorlerex.chexunshi.customer.detail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelsanex.core.BasicAdapter;

import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.uitls.CarModelData;

import java.util.List;

/**
 * 客户车型适配器
 */
public class CustomerCarTypeAdapter extends BasicAdapter {

	/**
	 * Elements must be CarModelData, since getView casts each one.
	 */
	public CustomerCarTypeAdapter(Context context, List<?> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView hv;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_customercartype, null);
			hv = new HolderView();
			hv.mTitletextview = (TextView) convertView
					.findViewById(R.id.adapter_customercartype_titletextview);
			hv.mPricetext = (TextView) convertView.findViewById(R.id.adapter_customercartype_pricetext);
			convertView.setTag(hv);
		} else {
			hv = (HolderView) convertView.getTag();
		}

		// A non-CarModelData element throws ClassCastException here.
		final CarModelData data = (CarModelData) list.get(position);

		hv.mTitletextview.setText(data.ModelName);
		// Cleared explicitly so a recycled row does not keep an old price; e.g. "15.8" shows "15.8
		// 万", and null or "" shows nothing.
		if (TextUtils.isEmpty(data.OfficialPrice)) {
			hv.mPricetext.setText("");
		} else {
			hv.mPricetext.setText(data.OfficialPrice + " 万");
		}
		return convertView;
	}

	public class HolderView {
		private TextView mTitletextview;
		private TextView mPricetext;
	}
}
