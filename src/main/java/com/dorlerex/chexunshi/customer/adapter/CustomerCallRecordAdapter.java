/*
 * Renders one call-record row for each CustomerCallListResponse.Data, with a caller line and a
 * callee line. getView inflates a new row or recycles one through a tagged HolderView, then fills
 * in the caller name and number. It picks the icon, colour and label from Status, and for the
 * remaining statuses it shows the duration in whole minutes. The callee side shows the callee's
 * name, number and CreatedAt, and the play icon is hidden on every row.
 */
package com.dorlerex.chexunshi.customer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelsanex.core.BasicAdapter;

import com.dorlerex.chexunshi.R;
import com.dorlerex.service.response.CustomerCallListResponse;

import java.util.List;

public class CustomerCallRecordAdapter extends BasicAdapter {

	private MediaPlayer recorder;

	public CustomerCallRecordAdapter(Context context, List<?> list) {
		super(context, list);
	}

	/**
	 * Caches the row's child views once per inflated row, so recycled rows reuse them.
	 */
	public class HolderView {
		private RelativeLayout mCallerrelativelayout;
		private ImageView mCallericonimageview;
		private TextView mCallernametextview;
		private TextView mCallertimetextview;
		private RelativeLayout mCallleerelativelayout;
		private ImageView mCallleeiconimageview;
		private ImageView mPlayimageview;
		private TextView mCallleenametextview;
		private TextView mCallleetimetextview;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView = null;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.adapter_customercallrecord, null);
			holderView = new HolderView();
			holderView.mCallerrelativelayout = (RelativeLayout) convertView
					.findViewById(R.id.adapter_customercallrecord_callerrelativelayout);
			holderView.mCallericonimageview = (ImageView) convertView
					.findViewById(R.id.adapter_customercallrecord_callericonimageview);
			holderView.mCallernametextview = (TextView) convertView
					.findViewById(R.id.adapter_customercallrecord_callernametextview);
			holderView.mCallertimetextview = (TextView) convertView
					.findViewById(R.id.adapter_customercallrecord_callertimetextview);
			holderView.mCallleerelativelayout = (RelativeLayout) convertView
					.findViewById(R.id.adapter_customercallrecord_callleerelativelayout);
			holderView.mCallleeiconimageview = (ImageView) convertView
					.findViewById(R.id.adapter_customercallrecord_callleeiconimageview);
			holderView.mPlayimageview = (ImageView) convertView
					.findViewById(R.id.adapter_customercallrecord_playimageview);
			holderView.mCallleenametextview = (TextView) convertView
					.findViewById(R.id.adapter_customercallrecord_callleenametextview);
			holderView.mCallleetimetextview = (TextView) convertView
					.findViewById(R.id.adapter_customercallrecord_callleetimetextview);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		CustomerCallListResponse.Data data = (CustomerCallListResponse.Data) list
				.get(position);
		holderView.mCallernametextview.setText(data.CallerName + "("
				+ data.Caller + ")");
		// Status 1 or 3 gets the plain call icon, an orange fixed label and no duration. Any other
		// status gets the outgoing icon and grey duration text. Status must be non-null, because
		// equals is called on it.
		if (data.Status.equals("1") || data.Status.equals("3")) {
			holderView.mCallericonimageview
					.setImageResource(R.drawable.callrecord_icon);
			holderView.mCallertimetextview.setText("未接通");
			holderView.mCallertimetextview.setTextColor(Color
					.parseColor("#f87c2e"));
		} else {
			holderView.mCallericonimageview
					.setImageResource(R.drawable.callrecord_outicon);
			holderView.mCallertimetextview
					.setTextColor(Color.parseColor("#999999"));
			// Duration is rounded up to whole minutes. 120 seconds gives 120/60 = 2, while 125
			// seconds leaves remainder 5 and gives 125/60 + 1 = 3, and 0 seconds gives 0.
			// DurationSec must parse as an integer, or Integer.valueOf throws
			// NumberFormatException.
			if (Integer.valueOf(data.DurationSec) % 60 == 0) {
				holderView.mCallertimetextview.setText("呼出"
						+ Integer.valueOf(data.DurationSec) / 60 + "分钟");
			} else {
				holderView.mCallertimetextview.setText("呼出"
						+ (Integer.valueOf(data.DurationSec) / 60 + 1)
						+ "分钟");
			}
		}
		// Hidden on every row, including recycled ones, so no play control is offered.
		holderView.mPlayimageview.setVisibility(View.GONE);
		holderView.mCallleenametextview.setText(data.CalleeName + "("
				+ data.Callee + ")");
		holderView.mCallleetimetextview.setText(data.CreatedAt);
		return convertView;
	}

}
