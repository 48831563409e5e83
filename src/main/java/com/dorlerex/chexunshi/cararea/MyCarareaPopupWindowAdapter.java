/*
 * Binds the string entries of a car-area popup menu to rows, and pairs each label with an icon
 * chosen by its position. The icon set depends on whether AppModel's signed-in userId equals
 * MyCarareaActivity's static userId, so that field has to be set before the list is shown. Rows
 * are reused through a HolderView kept in the view tag.
 */
package com.dorlerex.chexunshi.cararea;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelsanex.core.BasicAdapter;
import cn.pelsanex.toolkit.Lg;

import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.carareamy.MyCarareaActivity;
import com.dorlerex.chexunshi.uitls.AppModel;

import java.util.List;

public class MyCarareaPopupWindowAdapter extends BasicAdapter {

	public MyCarareaPopupWindowAdapter(Context context, List<?> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		HolderView holderView;
		if (view == null) {
			view = mInflater.inflate(R.layout.adapter_carareadetailpopupwindow,
					null);
			holderView = new HolderView();

			holderView.mImageview = (ImageView) view
					.findViewById(R.id.adapter_carareadetailpopupwindow_imageview);
			holderView.mTextview = (TextView) view
					.findViewById(R.id.adapter_popupwindow_textview);

			view.setTag(holderView);
		} else {
			holderView = (HolderView) view.getTag();
		}

		// Entries must be strings, since each one is cast before being shown as the label.
		String textvale = (String) list.get(position);
		holderView.mTextview.setText(textvale);
		Lg.print(MyCarareaActivity.userId + "===" + AppModel.getInstance().userId);
		// userId plus an empty string turns it into a string for the compare. On the user's own
		// page, position 0 gets the help icon and later rows the home icon; otherwise 0 is report,
		// 1 is help and later rows are home.
		if (AppModel.getInstance().userId.equals(MyCarareaActivity.userId + "")) {
			if (position == 0) {
				holderView.mImageview.setImageResource(R.drawable.cararea_help_icon);
			} else {
				holderView.mImageview.setImageResource(R.drawable.cararea_home_icon);
			}
		} else {
			if (position == -1) {
				holderView.mImageview.setImageResource(R.drawable.cararea_detail_shareicon);
			} else if (position == 0) {
				holderView.mImageview.setImageResource(R.drawable.cararea_report_icon);
			} else if (position == 1) {
				holderView.mImageview.setImageResource(R.drawable.cararea_help_icon);
			} else {
				holderView.mImageview.setImageResource(R.drawable.cararea_home_icon);
			}
		}
		
		return view;
	}

	public class HolderView {

		private ImageView mImageview;
		private TextView mTextview;
	}
}
