/*
 * Binds each CarModelSearchResponse.Data in the inherited list to a single-title row that shows
 * its Name. Rows are inflated once and then recycled through a holder stored in the view's tag.
 */
package com.dorlerex.chexunshi.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelsanex.core.BasicAdapter;

import com.dorlerex.chexunshi.R;
import com.dorlerex.service.response.CarModelSearchResponse;

import java.util.List;

public class CarSearchModelListAdapter extends BasicAdapter {

	public CarSearchModelListAdapter(Context context, List<?> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView = null;
		// A new row is inflated without a parent, and its TextView is cached in a HolderView tag
		// so that recycled rows skip findViewById.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.adapter_carsearchmodellist, null);
			holderView = new HolderView();
			holderView.mTitle = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		CarModelSearchResponse.Data data = (CarModelSearchResponse.Data) list.get(position);
		holderView.mTitle.setText(data.Name);
		return convertView;
	}

	public class HolderView {
		private TextView mTitle;
	}

}
