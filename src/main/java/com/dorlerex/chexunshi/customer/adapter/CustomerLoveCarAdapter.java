/*
 * Shows one title row for each CompanModelData in the inherited list, using its ModelName. Rows
 * are inflated once and recycled through a holder kept in the view's tag.
 */
package com.dorlerex.chexunshi.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelsanex.core.BasicAdapter;

import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.uitls.CompanModelData;

import java.util.List;

public class CustomerLoveCarAdapter extends BasicAdapter {

	public CustomerLoveCarAdapter(Context context, List<?> list) {
		super(context, list);
	}

	public class HolderView {
		private TextView mTitletextview;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView = null;
		// Only a null convertView triggers inflation; a recycled view already carries its holder.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_customerlovecar,
					null);
			holderView = new HolderView();
			holderView.mTitletextview = (TextView) convertView
					.findViewById(R.id.adapter_customerlovecar_titletextview);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		// Entries must be CompanModelData, or the cast fails with ClassCastException when the row
		// is bound.
		CompanModelData data = (CompanModelData) list.get(position);
		holderView.mTitletextview.setText(data.ModelName);
		return convertView;
	}

}
