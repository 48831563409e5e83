/*
 * Renders each manager as a single row showing the user name, reusing row views through a holder
 * kept in the view tag. Every list item must be a Managers, since getView casts it.
 */
package com.dorlerex.chexunshi.task;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelsanex.core.BasicAdapter;

import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.model.Managers;

import java.util.List;

public class RedistributionFollowconsultantAdapter extends BasicAdapter {

	public RedistributionFollowconsultantAdapter(Context context, List<?> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row inflates the layout and stores the holder as its tag; a recycled row reads the
		// holder back and skips the view lookup.
		HolderView holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.adapter_customerfollowconsultant, null);
			holder = new HolderView();
			holder.mTitletextview = (TextView) convertView
					.findViewById(R.id.adapter_customerfollowconsultant_titletextview);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		Managers data = (Managers) list.get(position);
		holder.mTitletextview.setText(data.UserName);
		return convertView;
	}

	public class HolderView {
		private TextView mTitletextview;
	}
}
