/*
 * Renders one customer row for each CustomerListResponse.Data. Each row shows the name, a level
 * badge and head text chosen from the Level letter, the sales adviser, an image toggled by
 * IsPublic, and one date chosen by the static CustomerFragment.orderBy. Views are cached in a
 * tagged HolderView and reused when a row is recycled. The date is cut to its first ten characters
 * and formatted by changeData on the hosting NActivity, so the adapter's context must be an
 * NActivity.
 */
package com.dorlerex.chexunshi.customer.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelsanex.core.BasicAdapter;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.main.fragment.CustomerFragment;
import com.dorlerex.service.response.CustomerListResponse;

import java.util.List;

public class CustomerListAdapter extends BasicAdapter {

	public CustomerListAdapter(Context context, List<?> list) {
		super(context, list);
	}

	/**
	 * Holds the row's child views; mLeveltextview and mRobimageview are ImageViews despite their
	 * names.
	 */
	public class HolderView {
		private TextView mFirstHeadTextView;
		private TextView mNametextview;
		private ImageView mLeveltextview;
		private ImageView mRobimageview;
		private TextView mAdvisertextview;
		private TextView mDatetextview;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView = null;
		if (convertView == null) {
			convertView = mInflater
					.inflate(R.layout.adapter_customerlist, null);
			holderView = new HolderView();
			holderView.mFirstHeadTextView = (TextView) convertView
					.findViewById(R.id.adapter_customerlist_firstheadtextview);
			holderView.mNametextview = (TextView) convertView
					.findViewById(R.id.adapter_customerlist_nametextview);
			holderView.mLeveltextview = (ImageView) convertView
					.findViewById(R.id.adapter_customerlist_leveltextview);
			holderView.mRobimageview = (ImageView) convertView
					.findViewById(R.id.adapter_customerlist_robimageview);
			holderView.mAdvisertextview = (TextView) convertView
					.findViewById(R.id.adapter_customerlist_advisertextview);
			holderView.mDatetextview = (TextView) convertView
					.findViewById(R.id.adapter_customerlist_datetextview);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		// The list entry at position must be a CustomerListResponse.Data, or the cast throws
		// ClassCastException.
		CustomerListResponse.Data data = (CustomerListResponse.Data) list.get(position);
		holderView.mNametextview.setText(data.Name);
		// Each recognised Level letter puts its own drawable to the right of the name and sets a
		// short head text, and Level must be non-null. A letter outside the listed ones changes
		// neither, so a recycled row keeps the previous badge and head text.
		if (data.Level.equals("A")) {
			Drawable drawable = cxt.getResources().getDrawable(
					R.drawable.customer_levea);
			// setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are
			// set to its minimum size first.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			holderView.mNametextview.setCompoundDrawables(null, null, drawable,
					null);
			holderView.mFirstHeadTextView.setText("15");
		} else if (data.Level.equals("B")) {
			Drawable drawable = cxt.getResources().getDrawable(
					R.drawable.customer_leveb);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			holderView.mNametextview.setCompoundDrawables(null, null, drawable,
					null);
			holderView.mFirstHeadTextView.setText("30");
		} else if (data.Level.equals("C")) {
			Drawable drawable = cxt.getResources().getDrawable(
					R.drawable.customer_levec);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			holderView.mNametextview.setCompoundDrawables(null, null, drawable,
					null);
			holderView.mFirstHeadTextView.setText("90");
		} else if (data.Level.equals("O")) {
			Drawable drawable = cxt.getResources().getDrawable(
					R.drawable.customer_leveo);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			holderView.mNametextview.setCompoundDrawables(null, null, drawable,
					null);
			holderView.mFirstHeadTextView.setText("订");
		} else if (data.Level.equals("D")) {
			Drawable drawable = cxt.getResources().getDrawable(
					R.drawable.customer_leved);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			holderView.mNametextview.setCompoundDrawables(null, null, drawable,
					null);
			holderView.mFirstHeadTextView.setText("交");
		} else if (data.Level.equals("T")) {
			Drawable drawable = cxt.getResources().getDrawable(
					R.drawable.customer_levet);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			holderView.mNametextview.setCompoundDrawables(null, null, drawable,
					null);
			// T clears the head text while still showing its badge.
			holderView.mFirstHeadTextView.setText("");
		} else if (data.Level.equals("H")) {
			Drawable drawable = cxt.getResources().getDrawable(
					R.drawable.customer_leveh);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			holderView.mNametextview.setCompoundDrawables(null, null, drawable,
					null);
			holderView.mFirstHeadTextView.setText("7");
		} else if (data.Level.equals("F")) {
			Drawable drawable = cxt.getResources().getDrawable(
					R.drawable.customer_levef);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			holderView.mNametextview.setCompoundDrawables(null, null, drawable,
					null);
			holderView.mFirstHeadTextView.setText("败");
		} else if (data.Level.equals("N")) {
			Drawable drawable = cxt.getResources().getDrawable(
					R.drawable.customer_leven);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			holderView.mNametextview.setCompoundDrawables(null, null, drawable,
					null);
			holderView.mFirstHeadTextView.setText("未");
		} else if (data.Level.equals("")) {
			holderView.mLeveltextview.setVisibility(View.INVISIBLE);
		}
		// The adviser name always follows a fixed label prefix.
		holderView.mAdvisertextview.setText("顾问：" + data.SaleName);
		// An IsPublic of 1 shows the rob image. Any other value hides it while keeping its space
		// in the layout.
		if (data.IsPublic.equals("1")) {
			holderView.mRobimageview.setVisibility(View.VISIBLE);
		} else {
			holderView.mRobimageview.setVisibility(View.INVISIBLE);
		}
		// orderBy picks the date: 3 shows NextFollowAt, 2 shows LastFollowAt, and both 1 and 4
		// show CreatedAt, each behind its own label. Any other value leaves the date text as it
		// was.
		if (CustomerFragment.orderBy.equals("3")) {
			// A value containing the minimal-date marker is treated as no date and blanks the
			// text. Otherwise the first ten characters are passed to changeData, so the field must
			// be at least ten characters long.
			if (data.NextFollowAt.contains("0001-01-01")) {
				holderView.mDatetextview.setText("");
			} else {
				String nextDate = data.NextFollowAt.substring(0, 10);
				// The cast requires the adapter's context to be an NActivity, and changeData's
				// result follows the fixed label.
				holderView.mDatetextview.setText("下次："
						+ ((NActivity) cxt).changeData(nextDate));
			}
		} else if (CustomerFragment.orderBy.equals("2")) {
			if (data.LastFollowAt.contains("0001-01-01")) {
				holderView.mDatetextview.setText("");
			} else {
				String nextDate = data.LastFollowAt.substring(0, 10);
				holderView.mDatetextview.setText("最近："
						+ ((NActivity) cxt).changeData(nextDate));
			}
		} else if (CustomerFragment.orderBy.equals("1")) {
			if (data.CreatedAt.contains("0001-01-01")) {
				holderView.mDatetextview.setText("");
			} else {
				String nextDate = data.CreatedAt.substring(0, 10);
				holderView.mDatetextview.setText("创建："
						+ ((NActivity) cxt).changeData(nextDate));
			}
		} else if (CustomerFragment.orderBy.equals("4")) {
			if (data.CreatedAt.contains("0001-01-01")) {
				holderView.mDatetextview.setText("");
			} else {
				String nextDate = data.CreatedAt.substring(0, 10);
				holderView.mDatetextview.setText("创建："
						+ ((NActivity) cxt).changeData(nextDate));
			}
		}
		return convertView;
	}

}
