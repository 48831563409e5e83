/*
 * Lists consultants by user name, reading the managers list of the active login response held in
 * AppModel. The list handed to the constructor is not read when a row is bound.
 */
package com.dorlerex.chexunshi.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelsanex.core.BasicAdapter;

import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.uitls.AppModel;

import java.util.List;

public class CustomerFollowconsultantAdapter extends BasicAdapter {

	public CustomerFollowconsultantAdapter(Context context, List<?> list) {
		super(context, list);
	}

	public class HolderView {
		private TextView mTitletextview;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderView holderView = null;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.adapter_customerfollowconsultant, null);
			holderView = new HolderView();
			holderView.mTitletextview = (TextView) convertView
					.findViewById(R.id.adapter_customerfollowconsultant_titletextview);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		// Unlike the sibling adapters, this reads managers directly rather than a base option
		// list. position must index into managers, and when the selected response is null the row
		// keeps its previous text.
		if (AppModel.getInstance().isAutoLogin) {
			if (AppModel.getInstance().autologinResponse != null) {
				holderView.mTitletextview
						.setText(AppModel.getInstance().autologinResponse.managers
								.get(position).UserName);
			}
		} else {
			if (AppModel.getInstance().loginResponse != null) {
				holderView.mTitletextview
						.setText(AppModel.getInstance().loginResponse.managers
								.get(position).UserName);
			}
		}
		return convertView;
	}

}
