/*
 * Adapter for the model list: each row inflates the model row layout and shows only the model's
 * name.
 */
package com.dorlerex.chexunshi.customer.supplecomp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelsanex.core.BasicAdapter;

import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.uitls.CarModelData;

import java.util.List;

public class SuppleBuyCarTypeAdapter extends BasicAdapter {

	public SuppleBuyCarTypeAdapter(Context context, List<?> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row keeps its HolderView in the view tag, so findViewById runs only when a
		// row is first inflated.
		HolderView holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_supplebuycartype, null);
			holder = new HolderView();

			holder.mTitletextview = (TextView) convertView.findViewById(R.id.adapter_supplebuycartype_titletextview);

			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		// Every list item must be a CarModelData, or this cast throws. Only ModelName is shown.
		CarModelData carmodeldata = (CarModelData) list.get(position);

		holder.mTitletextview.setText(carmodeldata.ModelName);
		
		return convertView;
	}

	public class HolderView {
		private TextView mTitletextview;
	}

}
