/*
 * Binds a popup menu whose entries are String labels, choosing each row's icon by position and by
 * whether the viewing user owns the post. The owner is the user whose id in AppModel equals
 * CarareaDetailActivity.userId, compared as a string. The owner's menu puts the help icon first
 * and the home icon on every later row, while other users get report, then help, then home.
 */
package com.dorlerex.chexunshi.cararea;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelsanex.core.BasicAdapter;

import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.uitls.AppModel;

import java.util.List;

public class CarareaDetailPopupWindowAdapter extends BasicAdapter {

	public CarareaDetailPopupWindowAdapter(Context cxt, List<?> lists) {
		super(cxt, lists);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		HolderView holdView;
		if (view == null) {

			view = mInflater.inflate(R.layout.adapter_carareadetailpopupwindow,
					null);
			holdView = new HolderView();
			holdView.mImageview = (ImageView) view
					.findViewById(R.id.adapter_carareadetailpopupwindow_imageview);
			holdView.mTextview = (TextView) view
					.findViewById(R.id.adapter_popupwindow_textview);

			view.setTag(holdView);
		} else {

			holdView = (HolderView) view.getTag();

		}

		// Each list entry must be a String, since it is cast and used as the row's label.
		String data = (String) list.get(position);

		holdView.mTextview.setText(data);

		// The static post owner id is turned into a string so it can be compared with the viewer's
		// id.
		if (AppModel.getInstance().userId.equals("" + CarareaDetailActivity.userId)) {

			if (position == 0) {

				holdView.mImageview.setImageResource(R.drawable.cararea_help_icon);

			} else {

				holdView.mImageview.setImageResource(R.drawable.cararea_home_icon);

			}

		} else {

			if (position == -1) {
				
				holdView.mImageview.setImageResource(R.drawable.cararea_detail_shareicon);

			} else if (position == 0) {

				holdView.mImageview.setImageResource(R.drawable.cararea_report_icon);

			} else if (position == 1) {

				holdView.mImageview.setImageResource(R.drawable.cararea_help_icon);

			} else {

				holdView.mImageview.setImageResource(R.drawable.cararea_home_icon);

			}

		}

		return view;
	}

	public class HolderView {

		private ImageView mImageview;
		private TextView mTextview;
	}

}
