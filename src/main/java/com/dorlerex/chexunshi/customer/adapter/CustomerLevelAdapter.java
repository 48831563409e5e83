/*
 * Shows customer level options as single-title rows whose text comes from base.followLevel of the
 * login response that AppModel currently holds.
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

public class CustomerLevelAdapter extends BasicAdapter {

	public CustomerLevelAdapter(Context context, List<?> list) {
		super(context, list);
	}

	public class HolderView {
		private TextView mTitletextview;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderView holderView = null;
		if (convertView == null) {
			// Inflated without a parent and tagged with its holder, so later calls reuse the same
			// TextView.
			convertView = mInflater.inflate(R.layout.adapter_customerlevel,
					null);
			holderView = new HolderView();
			holderView.mTitletextview = (TextView) convertView
					.findViewById(R.id.adapter_customerlevel_titletextview);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		// isAutoLogin selects between the auto-login and normal login responses. position must be
		// a valid index into followLevel, and with a null response nothing is set, so a recycled
		// view keeps its old title.
		if (AppModel.getInstance().isAutoLogin) {
			if (AppModel.getInstance().autologinResponse != null) {
				holderView.mTitletextview
						.setText(AppModel.getInstance().autologinResponse.base.followLevel
								.get(position).DataDisplay);
			}
		} else {
			if (AppModel.getInstance().loginResponse != null) {
				holderView.mTitletextview
						.setText(AppModel.getInstance().loginResponse.base.followLevel
								.get(position).DataDisplay);
			}
		}

		return convertView;
	}

}
