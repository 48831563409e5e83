/*
 * Adapter that shows one row per map in its list, putting the map's "name" value into a text view;
 * BasicAdapter supplies the list and the inflater.
 */
package com.dorlerex.chexunshi.customer.supplecomp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelsanex.core.BasicAdapter;

import com.dorlerex.chexunshi.R;

import java.util.List;
import java.util.Map;

public class SelectBrandpopAdapter extends BasicAdapter {
	public SelectBrandpopAdapter(Context context, List<?> list) {
		super(context, list);
	}
    @SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder;
		// Recycled rows carry their holder as the view tag, so the text view is looked up only
		// when a row is first inflated; a map without "name" shows empty text.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.adapter_selectbrandpop, null);
			holder = new HolderView();
			holder.mAdvisertextview=((TextView) convertView.findViewById(R.id.adapter_selectbrandpop_brandtextview));
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		Map<String, String> map = (Map<String, String>) list.get(position);
		holder.mAdvisertextview.setText(map.get("name"));
		return convertView;
	}
	public class HolderView {
		private TextView mAdvisertextview;
	}
}
