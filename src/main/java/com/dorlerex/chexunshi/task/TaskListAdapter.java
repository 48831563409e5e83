/*
 * Renders each TaskAllResponse.Data entry of the list given to the constructor into one recycled
 * adapter_tasklist row. getView inflates a row once and caches its child views in a HolderView
 * stored as the view tag. It then fills the customer name, a level badge, a date and follow-up
 * line chosen by the Completed flag, a today/overdue marker, the intended model and the remark.
 * Several steps cast the adapter's context to NActivity and call its date helpers, so that context
 * must be an NActivity. The private time helper trims timestamps to their date part before they
 * are compared with AppModel's mTasknow.
 */
package com.dorlerex.chexunshi.task;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelsanex.core.BasicAdapter;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.chexunshi.uitls.CharacterParser;
import com.dorlerex.service.response.TaskAllResponse;

import java.util.List;

public class TaskListAdapter extends BasicAdapter {
	private CharacterParser characterParser;

	/**
	 * Every element of list must be a TaskAllResponse.Data, because getView casts each one; any
	 * other element type throws ClassCastException when its row is drawn.
	 */
	public TaskListAdapter(Context cxt, List<?> list) {
		super(cxt, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		characterParser = CharacterParser.getInstance();
		final HolderView holder;
		// With no recycled row, a new one is inflated with a null parent and each child is looked
		// up once; storing the holder as the tag lets reused rows skip all the findViewById calls.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_tasklist, null);
			holder = new HolderView();
			holder.mFollowlinearlayout = (LinearLayout) convertView.findViewById(R.id.adapter_tasklist_followlinearlayout);
			holder.mHeadrelativelayout = (RelativeLayout) convertView.findViewById(R.id.adapter_tasklist_headrelativelayout);
			holder.mFirstheadtextview = (TextView) convertView.findViewById(R.id.adapter_tasklist_firstheadtextview);
			holder.mNamelinearlayout = (LinearLayout) convertView.findViewById(R.id.adapter_tasklist_namelinearlayout);
			holder.mHeadnametextview = (TextView) convertView.findViewById(R.id.adapter_tasklist_headnametextview);
			holder.mHeadleveltextview = (ImageView) convertView.findViewById(R.id.adapter_tasklist_headleveltextview);
			holder.mHeaddatetextview = (TextView) convertView.findViewById(R.id.adapter_tasklist_headdatetextview);
			holder.mImageview = (ImageView) convertView.findViewById(R.id.adapter_tasklist_imageview);
			holder.mLinearlayout1 = (LinearLayout) convertView.findViewById(R.id.adapter_tasklist_linearlayout1);
			holder.mInfotextview1 = (TextView) convertView.findViewById(R.id.adapter_tasklist_infotextview1);
			holder.mTextview1 = (TextView) convertView.findViewById(R.id.adapter_tasklist_textview1);
			holder.mLinearlayout2 = (LinearLayout) convertView.findViewById(R.id.adapter_tasklist_linearlayout2);
			holder.mInfotextview2 = (TextView) convertView.findViewById(R.id.adapter_tasklist_infotextview2);
			holder.mTextview2 = (TextView) convertView.findViewById(R.id.adapter_tasklist_textview2);
			holder.mLinearlayout3 = (LinearLayout) convertView.findViewById(R.id.adapter_tasklist_linearlayout3);
			holder.mInfotextview3 = (TextView) convertView.findViewById(R.id.adapter_tasklist_infotextview3);
			holder.mTextview3 = (TextView) convertView.findViewById(R.id.adapter_tasklist_textview3);
			holder.mIsoverImageView = (ImageView) convertView.findViewById(R.id.adapter_tasklist_isoverimageview);
			convertView.setTag(holder);
		} else {
			// A recycled row keeps the text, drawables and visibility set for the position it last
			// showed, so a view must be written on every call or it shows that earlier row's
			// values.
			holder = (HolderView) convertView.getTag();
		}
		TaskAllResponse.Data data = (TaskAllResponse.Data) list.get(position);
		holder.mHeadnametextview.setText(data.CustomerName);
		// Each known level letter picks a drawable for the right side of the name and a short text
		// for mFirstheadtextview; for example "B" gives customer_leveb and "30". setBounds to the
		// minimum size is needed because setCompoundDrawables draws nothing for a drawable with
		// empty bounds. A letter not listed here leaves both views unchanged.
		if (data.Level.equals("A")) {
			Drawable drawable = cxt.getResources().getDrawable(R.drawable.customer_levea);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			holder.mHeadnametextview.setCompoundDrawables(null, null, drawable, null);
			holder.mFirstheadtextview.setText("15");
		} else if (data.Level.equals("B")) {
			Drawable drawable = cxt.getResources().getDrawable(R.drawable.customer_leveb);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			holder.mHeadnametextview.setCompoundDrawables(null, null, drawable, null);
			holder.mFirstheadtextview.setText("30");
		} else if (data.Level.equals("C")) {
			Drawable drawable = cxt.getResources().getDrawable(R.drawable.customer_levec);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			holder.mHeadnametextview.setCompoundDrawables(null, null, drawable, null);
			holder.mFirstheadtextview.setText("90");
		} else if (data.Level.equals("O")) {
			Drawable drawable = cxt.getResources().getDrawable(R.drawable.customer_leveo);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			holder.mHeadnametextview.setCompoundDrawables(null, null, drawable, null);
			holder.mFirstheadtextview.setText("订");
		} else if (data.Level.equals("D")) {
			Drawable drawable = cxt.getResources().getDrawable(R.drawable.customer_leved);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			holder.mHeadnametextview.setCompoundDrawables(null, null, drawable, null);
			holder.mFirstheadtextview.setText("交");
		} else if (data.Level.equals("T")) {
			Drawable drawable = cxt.getResources().getDrawable(R.drawable.customer_levet);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			holder.mHeadnametextview.setCompoundDrawables(null, null, drawable, null);
			// Level "T" still shows its badge but clears the head text to an empty string.
			holder.mFirstheadtextview.setText("");
		} else if (data.Level.equals("H")) {
			Drawable drawable = cxt.getResources().getDrawable(R.drawable.customer_leveh);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			holder.mHeadnametextview.setCompoundDrawables(null, null, drawable, null);
			holder.mFirstheadtextview.setText("7");
		} else if (data.Level.equals("F")) {
			Drawable drawable = cxt.getResources().getDrawable(R.drawable.customer_levef);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			holder.mHeadnametextview.setCompoundDrawables(null, null, drawable, null);
			holder.mFirstheadtextview.setText("败");
		} else if (data.Level.equals("N")) {
			Drawable drawable = cxt.getResources().getDrawable(R.drawable.customer_leven);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			holder.mHeadnametextview.setCompoundDrawables(null, null, drawable, null);
			holder.mFirstheadtextview.setText("未");
		}
		holder.mInfotextview1.setText("最近跟进：");
		// Completed "2" shows the trimmed PlanTime converted by Conversiontime and the LastFollow
		// text. Completed "1" shows UpdateAt converted by completeConversiontime and a follow-type
		// summary. Any other value leaves the date and mTextview1 unchanged.
		if (data.Completed.equals("2")) {
			holder.mHeaddatetextview.setText(((NActivity) cxt).Conversiontime(time(data.PlanTime)));
			holder.mTextview1.setText(data.LastFollow);
		} else if (data.Completed.equals("1")) {
			holder.mHeaddatetextview.setText(((NActivity) cxt).completeConversiontime(data.UpdateAt));
			// CompletedTime must be at least 10 characters long, or substring throws
			// StringIndexOutOfBoundsException; a "yyyy-MM-dd HH:mm:ss" value yields its
			// "yyyy-MM-dd" part.
			String date = data.CompletedTime.substring(0, 10);
			// Each FollowType code maps to a fixed Chinese action word, followed by the converted
			// date and the sales name in parentheses; for example "12" with SaleName X gives "到店
			// <date> (X)". A code not listed leaves mTextview1 unchanged.
			if (data.FollowType.equals("11")) {
				holder.mTextview1.setText("沟通 " + ((NActivity) cxt).Conversiontimedata(date) + " ("
						+ data.SaleName + ")");
			} else if (data.FollowType.equals("12")) {
				holder.mTextview1.setText("到店 " + ((NActivity) cxt).Conversiontimedata(date) + " ("
						+ data.SaleName + ")");
			} else if (data.FollowType.equals("13")) {
				holder.mTextview1.setText("活动 " + ((NActivity) cxt).Conversiontimedata(date) + " ("
						+ data.SaleName + ")");
			} else if (data.FollowType.equals("14")) {
				holder.mTextview1.setText("试驾 " + ((NActivity) cxt).Conversiontimedata(date) + " ("
						+ data.SaleName + ")");
			} else if (data.FollowType.equals("15")) {
				holder.mTextview1.setText("拜访 " + ((NActivity) cxt).Conversiontimedata(date) + " ("
						+ data.SaleName + ")");
			} else if (data.FollowType.equals("16")) {
				holder.mTextview1.setText("订车 " + ((NActivity) cxt).Conversiontimedata(date) + " ("
						+ data.SaleName + ")");
			} else if (data.FollowType.equals("17")) {
				holder.mTextview1.setText("交车 " + ((NActivity) cxt).Conversiontimedata(date) + " ("
						+ data.SaleName + ")");
			} else if (data.FollowType.equals("18")) {
				holder.mTextview1.setText("回访 " + ((NActivity) cxt).Conversiontimedata(date) + " ("
						+ data.SaleName + ")");
			}else if (data.FollowType.equals("01")) {
				holder.mTextview1.setText("建档 " + ((NActivity) cxt).Conversiontimedata(date) + " ("
						+ data.SaleName + ")");
			}else if (data.FollowType.equals("02")) {
				holder.mTextview1.setText("再分配 " + ((NActivity) cxt).Conversiontimedata(date) + " ("
						+ data.SaleName + ")");
			} else if (data.FollowType.equals("03")) {
				holder.mTextview1.setText("批注 " + ((NActivity) cxt).Conversiontimedata(date) + " ("
						+ data.SaleName + ")");
			} else if (data.FollowType.equals("04")) {
				holder.mTextview1.setText("战败 " + ((NActivity) cxt).Conversiontimedata(date) + " ("
						+ data.SaleName + ")");
			} else if (data.FollowType.equals("05")) {
				holder.mTextview1.setText("复活 " + ((NActivity) cxt).Conversiontimedata(date) + " ("
						+ data.SaleName + ")");
			}
		}

		// This step picks only the marker image: the today icon when the trimmed PlanTime equals
		// mTasknow, otherwise the overdue icon. Whether the marker is shown at all is decided by
		// the check that follows.
		if (AppModel.getInstance().mTasknow.equals(time(data.PlanTime))) {
			holder.mIsoverImageView.setImageResource(R.drawable.task_today);
		} else {
			holder.mIsoverImageView.setImageResource(R.drawable.task_overduicon);
		}
		// The marker is only shown for tasks with Completed "2" planned today or passing the date comparison
		if (AppModel.getInstance().mTasknow.equals(time(data.PlanTime))
				|| ((NActivity) cxt).taskcompare_date(AppModel.getInstance().mTasknow, time(data.PlanTime))) {
			if (data.Completed.equals("2")) {
				holder.mIsoverImageView.setVisibility(View.VISIBLE);
			} else {
				holder.mIsoverImageView.setVisibility(View.GONE);
			}
		} else {
			holder.mIsoverImageView.setVisibility(View.GONE);
		}
		// The model and remark rows are written on every bind, and mLinearlayout3 is set visible
		// each time.
		holder.mInfotextview2.setText("意向车型：");
		holder.mTextview2.setText(data.VehicleModelName);
		holder.mInfotextview3.setText("最近备注：" );
		holder.mTextview3.setText(data.Remark);
		holder.mLinearlayout3.setVisibility(View.VISIBLE);
		return convertView;
	}

	/**
	 * Holds one row's child views. getView sets it as the row tag on inflation and reads it back
	 * for recycled rows.
	 */
	public class HolderView {
		private ImageView mHeadleveltextview;
		private RelativeLayout mHeadrelativelayout;
		private LinearLayout mFollowlinearlayout, mLinearlayout1;
		private LinearLayout mNamelinearlayout, mLinearlayout2;
		private ImageView mIsoverImageView, mImageview;
		private TextView mHeaddatetextview, mTextview1, mTextview2, mTextview3;
		private TextView mHeadnametextview, mFirstheadtextview, mInfotextview1;
		private TextView mInfotextview2, mInfotextview3;
		private LinearLayout mLinearlayout3;
	}

	// Keeps only the first 10 characters (the date part) of a non-empty timestamp
	private String time(String string) {
		// A value that NActivity.isEmpty reports as empty is returned as it is, so an empty
		// PlanTime reaches the mTasknow comparisons without being trimmed.
		if (((NActivity) cxt).isEmpty(string)) {
			return string;
		}
		// A non-empty value shorter than 10 characters makes substring throw
		// StringIndexOutOfBoundsException.
		return string.substring(0, 10);
	}
}
