/*
 * List adapter that shows each CarModelData as a single row with its ModelName, reusing row views
 * through a HolderView kept in the view's tag.
 */
package com.dorlerex.chexunshi.my.cartype;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelsanex.core.BasicAdapter;

import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.uitls.CarModelData;

import java.util.List;

public class AddCarTypeSearchAdapter extends BasicAdapter{

	public AddCarTypeSearchAdapter(Context cxt, List<?> list) {
		super(cxt, list);
	}
	public class HolderView {
		private TextView mTitletextview;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView;
		// A row is inflated only when no recycled view is passed; otherwise the holder stored in
		// its tag is reused.
		if(convertView==null){
			convertView = mInflater.inflate(R.layout.adapter_addcartypesearch, null);
			holderView = new HolderView();
			holderView.mTitletextview = (TextView) convertView.findViewById(R.id.adapter_addcartypesearch_titletextview);
			convertView.setTag(holderView);
		}else {
			holderView = (HolderView) convertView.getTag();
		}
		// Every item must be a CarModelData, or this cast throws.
		CarModelData search =  (CarModelData) list.get(position);
		holderView.mTitletextview.setText(search.ModelName);
		return convertView;
	}
}
