/*
 * Fills a single-title row for each chat method option. The text comes from the base.chatMethod
 * list of whichever login response AppModel holds, not from the list passed to the constructor.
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

public class CustomerChatMethodAdapter extends BasicAdapter {

	public CustomerChatMethodAdapter(Context context, List<?> list) {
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
					R.layout.adapter_customerchatmethod, null);
			holderView = new HolderView();
			holderView.mTitletextview = (TextView) convertView
					.findViewById(R.id.adapter_customerchatmethod_titletextview);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		// isAutoLogin decides which response is read. position must be a valid index into that
		// response's chatMethod list, and if the response is null the title keeps whatever text
		// the view already had.
		if (AppModel.getInstance().isAutoLogin) {
			if (AppModel.getInstance().autologinResponse != null) {
				holderView.mTitletextview
						.setText(AppModel.getInstance().autologinResponse.base.chatMethod
								.get(position).DataDisplay);
			}
		} else {
			if (AppModel.getInstance().loginResponse != null) {
				holderView.mTitletextview
						.setText(AppModel.getInstance().loginResponse.base.chatMethod
								.get(position).DataDisplay);
			}
		}

		return convertView;
	}

}
