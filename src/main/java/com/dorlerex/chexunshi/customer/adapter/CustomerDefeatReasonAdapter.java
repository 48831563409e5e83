/*
 * Supplies the rows of a single-title list of failure reasons. Each title is read from the
 * failReason list of the current login response in AppModel rather than from the adapter's own
 * list.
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

public class CustomerDefeatReasonAdapter extends BasicAdapter {

	public CustomerDefeatReasonAdapter(Context context, List<?> list) {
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
					R.layout.adapter_customerdefeatreason, null);
			holderView = new HolderView();
			holderView.mTitletextview = (TextView) convertView
					.findViewById(R.id.adapter_customerdefeatreason_titletextview);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		// The auto-login response is used when isAutoLogin is set, and the normal login response
		// otherwise. A null response leaves the title untouched, so a recycled row shows its old
		// text, and position must fit within failReason.
		if (AppModel.getInstance().isAutoLogin) {
			if (AppModel.getInstance().autologinResponse != null) {
				holderView.mTitletextview
						.setText(AppModel.getInstance().autologinResponse.base.failReason
								.get(position).DataDisplay);
			}
		} else {
			if (AppModel.getInstance().loginResponse != null) {
				holderView.mTitletextview
						.setText(AppModel.getInstance().loginResponse.base.failReason
								.get(position).DataDisplay);
			}
		}

		return convertView;
	}

}
