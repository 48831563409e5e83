/*
 * Renders car-series rows from a list of CarModelData items for TaskCarTypeActivity, reusing row
 * views through a HolderView stored in each view's tag. Each row shows the series and brand names;
 * a checkbox image appears only for items flagged isSearch and is ticked when isSelect is set.
 * Outside the activity's search mode, a brand header is shown on the first row of each run of
 * equal brand names. This relies on the list being grouped by brand, such as the order
 * TaskCarTypeListCompare produces.
 */
package com.dorlerex.chexunshi.customer.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelsanex.core.BasicAdapter;

import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.uitls.CarModelData;

import java.util.List;

public class TaskCarTypeAdapter extends BasicAdapter {

	public TaskCarTypeAdapter(Context cxt, List<?> list) {
		super(cxt, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row inflates the layout and caches its child views in the tag; a recycled row
		// reuses the cached holder, which avoids repeated findViewById calls.
		HolderView holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_taskcartype, null);

			holder = new HolderView();
			holder.mTitletextview = (TextView) convertView
					.findViewById(R.id.adapter_taskcartype_titletextview);
			holder.mBrandNametextview = (TextView) convertView
					.findViewById(R.id.adapter_taskcartype_brandname);
			
			holder.view1 = (View) convertView
					.findViewById(R.id.adapter_taskcartype_view1);
			holder.view2 = (View) convertView
					.findViewById(R.id.adapter_taskcartype_view2);
			holder.view3 = (View) convertView
					.findViewById(R.id.adapter_taskcartype_view3);
			
			holder.mCheckimg = (ImageView) convertView
					.findViewById(R.id.adapter_taskcartype_checkimg);

			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		// Every list item must be a CarModelData, or the cast fails.
		CarModelData info = (CarModelData) list.get(position);

		holder.mTitletextview.setText(info.SeriesName);
		holder.mBrandNametextview.setText(info.BrandName);

		// Visibility is set on both branches because a recycled row may still carry the state of a
		// previous item.
		if (info.isSearch) {
			holder.mCheckimg.setVisibility(View.VISIBLE);
			if (info.isSelect) {
				holder.mCheckimg
						.setImageResource(R.mipmap.ic_checkbox_checked);
			} else {
				holder.mCheckimg
						.setImageResource(R.mipmap.ic_checkbox_nomal);
			}
		} else {
			holder.mCheckimg.setVisibility(View.GONE);
		}
		// The adapter must be built with a TaskCarTypeActivity as its context; any other context
		// makes this cast throw.
		TaskCarTypeActivity activity = (TaskCarTypeActivity) cxt;
		if (!activity.isSearch) {
			// The header shows when the brand differs from the previous row's brand: brands [A, A,
			// B] give headers at positions 0 and 2 only.
			if (position == 0) {
				holder.mBrandNametextview.setVisibility(View.VISIBLE);
				holder.view1.setVisibility(View.GONE);
				holder.view2.setVisibility(View.GONE);
				holder.view3.setVisibility(View.GONE);
			} else {
				CarModelData info2 = (CarModelData) list.get(position - 1);
				if (info2.BrandName.equals(info.BrandName)) {
					holder.mBrandNametextview.setVisibility(View.GONE);
					holder.view1.setVisibility(View.GONE);
					holder.view2.setVisibility(View.GONE);
					holder.view3.setVisibility(View.GONE);
				} else {
					holder.mBrandNametextview.setVisibility(View.VISIBLE);
					holder.view1.setVisibility(View.GONE);
					holder.view2.setVisibility(View.GONE);
					holder.view3.setVisibility(View.GONE);				
				}
			}
		} else {
			// In search mode brand headers are hidden and, of the three extra views, only view2 is
			// shown.
			holder.mBrandNametextview.setVisibility(View.GONE);
			holder.view1.setVisibility(View.GONE);
			
		    holder.view1.setVisibility(View.GONE);
		    holder.view2.setVisibility(View.VISIBLE);
		    holder.view3.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Cached child views of one row, kept in the row's tag.
	 */
	public class HolderView {
		private TextView mBrandNametextview;
		private TextView mTitletextview;
		private View view1;
		private View view2;
		private View view3;
		private ImageView mCheckimg;
	}

}
