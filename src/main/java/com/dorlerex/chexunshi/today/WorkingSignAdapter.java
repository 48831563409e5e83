/*
 * Binds sign records to list rows, choosing the layout by each record's mType string. Types "1" to
 * "3" show a past sign event with its formatted time and address. Types "4" and "5" show a pending
 * sign action as a tappable button. Rows reuse a HolderView stored in the view tag, and every
 * row's time view carries its position and the shared click listener passed in by the caller.
 */
package com.dorlerex.chexunshi.today;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelsanex.core.BasicAdapter;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.uitls.SignListDataModel;

import java.util.List;

public class WorkingSignAdapter extends BasicAdapter  {
	private View.OnClickListener listener;
	/**
	 * The listener is set on each row's time view, so one handler serves all rows.
	 */
	public WorkingSignAdapter(Context context ,List<?> list,View.OnClickListener listener){
		super(context,list);
		this.listener=listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder = null;
		if (null == convertView) {
			convertView = mInflater.inflate(R.layout.adapter_workingsign, null);
			holder = new HolderView();

			holder.mLayout=(RelativeLayout) convertView.findViewById(R.id.adapter_workingsign_layout);
			holder.mFirstheadtextview = (TextView) convertView.findViewById(R.id.adapter_workingsign_firstheadtextview);
			holder.mTimesigntextview=(TextView) convertView.findViewById(R.id.adapter_workingsign_timesigntextview);
			holder.mNametextview=(TextView) convertView.findViewById(R.id.adapter_workingsign_nametextview);
			holder.mAddresstitletextview=(TextView) convertView.findViewById(R.id.adapter_workingsign_addresstitletextview);
			holder.mAddressdetailtextview=(TextView) convertView.findViewById(R.id.adapter_workingsign_addressdetailtextview);
			convertView.setTag(holder);

		} else {
			holder = (HolderView) convertView.getTag();
		}

		// Items must be SignListDataModel, and the context must be an NActivity, because types "1"
		// to "3" format the time through it.
		SignListDataModel mdata=(SignListDataModel) list.get(position);
		holder.mAddresstitletextview.setText(mdata.mPlace);
		holder.mAddressdetailtextview.setText(mdata.mAddress);
		// Colour and background are reset on every bind because a recycled row may still carry the
		// button look of type "4" or "5".
		holder.mTimesigntextview.setTextColor(Color.parseColor("#404040"));
		holder.mTimesigntextview.setBackgroundColor(Color.parseColor("#00000000"));
		if(mdata.mType.equals("1")){
			holder.mTimesigntextview.setText(((NActivity)cxt).signtypetoMinte(mdata.mSignTime));
			holder.mAddressdetailtextview.setVisibility(View.VISIBLE);
			holder.mFirstheadtextview.setText("到");
			holder.mNametextview.setText("上班签到");
		}else if(mdata.mType.equals("2")){
			holder.mTimesigntextview.setText(((NActivity)cxt).signtypetoMinte(mdata.mSignTime));
			holder.mAddressdetailtextview.setVisibility(View.VISIBLE);
			holder.mFirstheadtextview.setText("退");
			holder.mNametextview.setText("下班签退");
		}else if(mdata.mType.equals("3")){
			holder.mTimesigntextview.setText(((NActivity)cxt).signtypetoMinte(mdata.mSignTime));
			holder.mAddressdetailtextview.setVisibility(View.VISIBLE);
			holder.mFirstheadtextview.setText("外");
			holder.mNametextview.setText("外勤签到");
		}else if(mdata.mType.equals("4")){
			// Types "4" and "5" show a pending action: the time view becomes a white-on-button
			// label and the address detail is hidden.
			holder.mTimesigntextview.setText("签 到");
			holder.mTimesigntextview.setTextColor(Color.parseColor("#ffffff"));
			holder.mTimesigntextview.setBackgroundResource(R.drawable.mail_addbtnback);
			holder.mAddressdetailtextview.setVisibility(View.GONE);
			holder.mFirstheadtextview.setText("到");
			holder.mNametextview.setText("上班");
		}else if(mdata.mType.equals("5")){
			holder.mTimesigntextview.setText("签 退");
			holder.mTimesigntextview.setTextColor(Color.parseColor("#ffffff"));
			holder.mTimesigntextview.setBackgroundResource(R.drawable.mail_addbtnback);
			holder.mAddressdetailtextview.setVisibility(View.GONE);
			holder.mFirstheadtextview.setText("退");
			holder.mNametextview.setText("下班");
		}


		// The position is tagged under the time view's id so the shared listener can tell which
		// row was tapped.
		holder.mTimesigntextview.setTag(R.id.adapter_workingsign_timesigntextview,position);
		holder.mTimesigntextview.setOnClickListener(listener);

		return convertView;
	}
	/**
	 * Holds each row's child views so findViewById runs once per inflated row.
	 */
	public class HolderView {

		private RelativeLayout mLayout;
		private TextView mFirstheadtextview;
		private TextView mNametextview;
		private TextView mAddresstitletextview;
		private TextView mTimesigntextview;
		private TextView mAddressdetailtextview;
	}
}
