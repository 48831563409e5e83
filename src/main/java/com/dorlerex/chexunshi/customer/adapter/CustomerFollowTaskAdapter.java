/*
 * Renders a customer's follow-up history as list rows, one per TaskCustomerResponse.Data item in
 * the inherited list. getView reuses a HolderView kept in each row's tag, resets every optional
 * line to a default visibility and colour, then picks labels and values from Completed ("1" done,
 * "2" pending) and from the FollowType or PlanFollowType code. The click handlers write into
 * shared state: they flip isOPen on CustomerDetailNewActivity.listDatalist and redraw, hand a
 * pending record to AppModel and CacheUtil before opening a follow-up screen, or reveal
 * CustomerDetailNewActivity's static comment input and store the record's Id in AppModel.pathId.
 * The expand toggle shows up only if that static list holds the same Data objects at the same
 * positions as this adapter's list.
 */
package com.dorlerex.chexunshi.customer.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelsanex.core.BasicAdapter;
import cn.pelsanex.core.base.BaseActivity;
import cn.pelsanex.toolkit.CacheUtil;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.customer.CustomerDetailNewActivity;
import com.dorlerex.chexunshi.customer.detail.CustomerCrosstownActivity;
import com.dorlerex.chexunshi.customer.detail.CustomerFollowActivity;
import com.dorlerex.chexunshi.customer.detail.CustomerVisitActivity;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.chexunshi.uitls.Config;
import com.dorlerex.chexunshi.uitls.TypeDataModel;
import com.dorlerex.service.response.TaskCustomerResponse;

import java.util.List;

/**
 * 客户任务跟进
 */
public class CustomerFollowTaskAdapter extends BasicAdapter {

	/**
	 * Kept apart from the inherited cxt and used only to build and start the Intent for
	 * CustomerFollowActivity in the row click handler.
	 */
	private Context context;

	/**
	 * The list goes to BasicAdapter, and getView casts every item to TaskCustomerResponse.Data, so
	 * an element of any other type fails with a ClassCastException when its row is drawn.
	 */
	public CustomerFollowTaskAdapter(Context context, List<?> list) {
		super(context, list);
		this.context = context;
	}
	/**
	 * Holds one row's child views so a recycled row skips the findViewById lookups; each instance
	 * lives in its row's tag. Most lines pair a label view ("info") with a value view inside a
	 * LinearLayout. The branches reuse the same line under different labels: the
	 * test-drive-feedback pair, for example, also carries the visit location, the vehicle colour
	 * or the visit method.
	 */
	public class HolderView {
		private RelativeLayout mHeadrelativelayout;
		private TextView mHeadtimetextview;
		private ImageView mHeadleveltextview;
		private TextView mHeadtypetextview;
		private LinearLayout mLovecarlinearlayout;
		private TextView mLovecarinfotextview;
		private TextView mLovecartextview;
		private LinearLayout mFollowcustomerlinearlayout;
		private TextView mFollowcustomerinfotextview;
		private TextView mFollowcustomertextview;
		private LinearLayout mDatelinearlayout;
		private TextView mDateinfotextview;
		private TextView mDatetextview;
		private TextView mSeemoreTextview;
		private LinearLayout mCommunicatetypelinearlayout;
		private TextView mCommunicatetypeinfotextview;
		private TextView mCommunicatetypetextview;
		private LinearLayout mTestdrivefeedbacklinearlayout;
		private TextView mTestdrivefeedbackinfotextview;
		private TextView mTestdrivefeedbacktextview;
		private LinearLayout mTestdrivecartypelinearlayout;
		private TextView mTestdrivecartypeinfotextview;
		private TextView mTestdrivecartypetextview;
		private LinearLayout mOrdercaronelinearlayout;
		private TextView mOrdercaroneinfotextview;
		private TextView mOrdercaronetextview;
		private LinearLayout mOrdercartwolinearlayout;
		private TextView mOrdercartwoinfotextview;
		private TextView mOrdercartwotextview;
		private LinearLayout mRemarkslinearlayout;
		private TextView mRemarksinfotextview;
		private TextView mRemarkstextview;
		private LinearLayout mLinearlayout;
		private ImageView mPointBack;
		private LinearLayout mFollowLinearlayout;
		private View  mView;
		private LinearLayout mSeeMoreLinearlayout;
		private ImageView mSeeMoreimageview;
		private LinearLayout mRemarkCommentLinearlayout;
		private LinearLayout mOrderPricelinearlayout;
		private TextView mOrderPricetextview;

	}

	/**
	 * Builds or refreshes one row. A recycled view keeps every visibility, colour and text from
	 * the row it last showed, so the method resets shared state first and each branch then
	 * overrides only what it needs. Any text a branch does not set stays as the previous row left
	 * it.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderView mHolderView;
		// Inflating with a null parent means the root's layout attributes from XML are not applied
		// at inflation; the list supplies its own layout params when it adds the row.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_customerfollowtask,
					null);
			// The lookups run only on this first inflation; later calls for the same view go
			// through the tag instead.
			mHolderView = new HolderView();
			mHolderView.mHeadrelativelayout=(RelativeLayout)convertView.findViewById(R.id.adapter_customerfollowtask_headrelativelayout);
			mHolderView.mHeadtimetextview=(TextView)convertView.findViewById(R.id.adapter_customerfollowtask_headtimetextview);
			mHolderView.mHeadleveltextview=(ImageView)convertView.findViewById(R.id.adapter_customerfollowtask_headleveltextview);
			mHolderView.mHeadtypetextview=(TextView)convertView.findViewById(R.id.adapter_customerfollowtask_headtypetextview);
			mHolderView.mLovecarlinearlayout=(LinearLayout)convertView.findViewById(R.id.adapter_customerfollowtask_lovecarlinearlayout);
			mHolderView.mLovecarinfotextview=(TextView)convertView.findViewById(R.id.adapter_customerfollowtask_lovecarinfotextview);
			mHolderView.mLovecartextview=(TextView)convertView.findViewById(R.id.adapter_customerfollowtask_lovecartextview);
			mHolderView.mFollowcustomerlinearlayout=(LinearLayout)convertView.findViewById(R.id.adapter_customerfollowtask_followcustomerlinearlayout);
			mHolderView.mFollowcustomerinfotextview=(TextView)convertView.findViewById(R.id.adapter_customerfollowtask_followcustomerinfotextview);
			mHolderView.mFollowcustomertextview=(TextView)convertView.findViewById(R.id.adapter_customerfollowtask_followcustomertextview);
			mHolderView.mDatelinearlayout=(LinearLayout)convertView.findViewById(R.id.adapter_customerfollowtask_datelinearlayout);
			mHolderView.mDateinfotextview=(TextView)convertView.findViewById(R.id.adapter_customerfollowtask_dateinfotextview);
			mHolderView.mDatetextview=(TextView)convertView.findViewById(R.id.adapter_customerfollowtask_datetextview);
			mHolderView.mSeemoreTextview=(TextView)convertView.findViewById(R.id.adapter_customerfollowtask_seemoretextview);
			// mLinearlayout is the detail area that isOPen shows or hides in completed rows and in
			// pending annotations.
			mHolderView.mLinearlayout=(LinearLayout)convertView.findViewById(R.id.adapter_customerfollowtask_linearlayout);
			mHolderView.mCommunicatetypelinearlayout=(LinearLayout)convertView.findViewById(R.id.adapter_customerfollowtask_communicatetypelinearlayout);
			mHolderView.mCommunicatetypeinfotextview=(TextView)convertView.findViewById(R.id.adapter_customerfollowtask_communicatetypeinfotextview);
			mHolderView.mCommunicatetypetextview=(TextView)convertView.findViewById(R.id.adapter_customerfollowtask_communicatetypetextview);
			mHolderView.mTestdrivefeedbacklinearlayout=(LinearLayout)convertView.findViewById(R.id.adapter_customerfollowtask_testdrivefeedbacklinearlayout);
			mHolderView.mTestdrivefeedbackinfotextview=(TextView)convertView.findViewById(R.id.adapter_customerfollowtask_testdrivefeedbackinfotextview);
			mHolderView.mTestdrivefeedbacktextview=(TextView)convertView.findViewById(R.id.adapter_customerfollowtask_testdrivefeedbacktextview);
			mHolderView.mTestdrivecartypelinearlayout=(LinearLayout)convertView.findViewById(R.id.adapter_customerfollowtask_testdrivecartypelinearlayout);
			mHolderView.mTestdrivecartypeinfotextview=(TextView)convertView.findViewById(R.id.adapter_customerfollowtask_testdrivecartypeinfotextview);
			mHolderView.mTestdrivecartypetextview=(TextView)convertView.findViewById(R.id.adapter_customerfollowtask_testdrivecartypetextview);
			mHolderView.mOrdercaronelinearlayout=(LinearLayout)convertView.findViewById(R.id.adapter_customerfollowtask_ordercaronelinearlayout);
			mHolderView.mOrdercaroneinfotextview=(TextView)convertView.findViewById(R.id.adapter_customerfollowtask_ordercaroneinfotextview);
			mHolderView.mOrdercaronetextview=(TextView)convertView.findViewById(R.id.adapter_customerfollowtask_ordercaronetextview);
			mHolderView.mOrdercartwolinearlayout=(LinearLayout)convertView.findViewById(R.id.adapter_customerfollowtask_ordercartwolinearlayout);
			mHolderView.mOrdercartwoinfotextview=(TextView)convertView.findViewById(R.id.adapter_customerfollowtask_ordercartwoinfotextview);
			mHolderView.mOrdercartwotextview=(TextView)convertView.findViewById(R.id.adapter_customerfollowtask_ordercartwotextview);
			mHolderView.mRemarkslinearlayout=(LinearLayout)convertView.findViewById(R.id.adapter_customerfollowtask_remarkslinearlayout);
			mHolderView.mRemarksinfotextview=(TextView)convertView.findViewById(R.id.adapter_customerfollowtask_remarksinfotextview);
			mHolderView.mRemarkstextview=(TextView)convertView.findViewById(R.id.adapter_customerfollowtask_remarkstextview);
			mHolderView.mRemarkCommentLinearlayout=(LinearLayout)convertView.findViewById(R.id.adapter_customerfollowtask_remarkcommentslinearlayout);
			mHolderView.mFollowLinearlayout=(LinearLayout)convertView.findViewById(R.id.adapter_customerfollowtask_followlinearlayout);
			mHolderView.mPointBack=(ImageView)convertView.findViewById(R.id.adapter_customerfollowtask_pointbackimageview);
			mHolderView.mView=convertView.findViewById(R.id.adapter_customerfollowtask_view);
			// The see-more line carries the expand click; pending rows other than annotations hide
			// it, so those rows cannot be expanded.
			mHolderView.mSeeMoreLinearlayout=(LinearLayout)convertView.findViewById(R.id.adapter_customerfollowtask_seemorelinearlayout);
			mHolderView.mSeeMoreimageview=(ImageView)convertView.findViewById(R.id.adapter_customerfollowtask_seemoreimageview);
			mHolderView.mOrderPricelinearlayout=(LinearLayout)convertView.findViewById(R.id.adapter_customerfollowtask_orderpricelinearlayout);
			mHolderView.mOrderPricetextview=(TextView)convertView.findViewById(R.id.adapter_customerfollowtask_orderpricetextview);
			// Stores the holder so the else branch can get it back without repeating the lookups.
			convertView.setTag(mHolderView);
		} else {
			mHolderView = (HolderView) convertView.getTag();
		}
		// position and data are final so the click listeners below can capture them. The see-more
		// listener indexes CustomerDetailNewActivity.listDatalist with position rather than this
		// adapter's list.
		final TaskCustomerResponse.Data data=(TaskCustomerResponse.Data) list.get(position);
		// Only the first row hides mView. INVISIBLE still keeps its space in the layout, unlike
		// GONE.
		if (position==0){
			mHolderView.mView.setVisibility(View.INVISIBLE);
		}else {
			mHolderView.mView.setVisibility(View.VISIBLE);
		}
		// This visibility is decided from VehicleModelName alone, and no branch below changes it.
		// Re-assignment and annotation rows put other text in this line, but they still lose it
		// when VehicleModelName is null or empty.
		if (TextUtils.isEmpty(data.VehicleModelName)) {
			mHolderView.mLovecarlinearlayout.setVisibility(View.GONE);
		}else {
			mHolderView.mLovecarlinearlayout.setVisibility(View.VISIBLE);
		}
		
		// Every branch assumes this default state. The completed-annotation branch greys this text
		// and hides several lines, and without the reset a recycled row would carry those changes
		// into an unrelated record. The reply container and the deposit line start hidden because
		// only the annotation and order/delivery branches show them.
		mHolderView.mFollowcustomertextview.setTextColor(Color.parseColor("#666666"));//默认颜色
		mHolderView.mLovecarinfotextview.setVisibility(View.VISIBLE);
		mHolderView.mFollowcustomerinfotextview.setVisibility(View.VISIBLE);
		mHolderView.mCommunicatetypelinearlayout.setVisibility(View.VISIBLE);
		mHolderView.mTestdrivefeedbacklinearlayout.setVisibility(View.VISIBLE);
		mHolderView.mTestdrivecartypelinearlayout.setVisibility(View.VISIBLE);
		mHolderView.mDatelinearlayout.setVisibility(View.VISIBLE);
		mHolderView.mRemarkslinearlayout.setVisibility(View.VISIBLE);
		mHolderView.mSeeMoreLinearlayout.setVisibility(View.VISIBLE);
		mHolderView.mOrdercaronelinearlayout.setVisibility(View.VISIBLE);
		mHolderView.mOrdercartwolinearlayout.setVisibility(View.VISIBLE);
		mHolderView.mLinearlayout.setVisibility(View.VISIBLE);
		mHolderView.mRemarkCommentLinearlayout.setVisibility(View.GONE);
		mHolderView.mOrderPricelinearlayout.setVisibility(View.GONE);
		// Re-shown on every call because the level chain below hides the icon for unknown levels,
		// and a recycled row would otherwise stay hidden.
		mHolderView.mHeadleveltextview.setVisibility(View.VISIBLE);
		
		// Level must be non-null because equals is called on it. Each known capital letter selects
		// its own drawable. Any other value, lower-case letters included, makes the icon INVISIBLE
		// rather than GONE, so the header keeps the icon's space.
		if (data.Level.equals("A")) {
			mHolderView.mHeadleveltextview.setImageResource(R.drawable.customer_levea);
		}else if (data.Level.equals("B")) {
			mHolderView.mHeadleveltextview.setImageResource(R.drawable.customer_leveb);
		}else if (data.Level.equals("C")) {
			mHolderView.mHeadleveltextview.setImageResource(R.drawable.customer_levec);
		}else if (data.Level.equals("O")) {
			mHolderView.mHeadleveltextview.setImageResource(R.drawable.customer_leveo);
		}else if (data.Level.equals("D")) {
			mHolderView.mHeadleveltextview.setImageResource(R.drawable.customer_leved);
		}else if (data.Level.equals("T")) {
			mHolderView.mHeadleveltextview.setImageResource(R.drawable.customer_levet);
		}else if (data.Level.equals("H")) {
			mHolderView.mHeadleveltextview.setImageResource(R.drawable.customer_leveh);
		}else if (data.Level.equals("F")) {
			mHolderView.mHeadleveltextview.setImageResource(R.drawable.customer_levef);
		}else if (data.Level.equals("N")) {
			mHolderView.mHeadleveltextview.setImageResource(R.drawable.customer_leven);
		}else {
			mHolderView.mHeadleveltextview.setVisibility(View.INVISIBLE);
		}
		//已完成
		if (data.Completed.equals("1")) {
			// Reached when Completed is "1"; Completed must be non-null. A value other than "1" or
			// "2" skips both branches, so the background, the point image and the header texts
			// stay as the recycled row left them.
			mHolderView.mHeadrelativelayout.setBackgroundResource(R.drawable.customerdetail_completeback);
			mHolderView.mPointBack.setImageResource(R.drawable.customerdetail_completepointback);
			//将时间修改成对应的格式
			String time=((NActivity) cxt).completeConversiontime(data.UpdateAt);
			// The header shows whatever NActivity.completeConversiontime returns for UpdateAt, so
			// the inherited cxt must be an NActivity.
			mHolderView.mHeadtimetextview.setText(time);
			// isOPen is the per-record expand flag that the see-more click flips. When open, the
			// row shows mLinearlayout with the collapse text and the up icon; when closed, it
			// hides mLinearlayout and shows the view-details text with the down icon.
			if (data.isOPen) {
				mHolderView.mSeemoreTextview.setText("收起详情");
				mHolderView.mSeeMoreimageview.setImageResource(R.drawable.customerdetail_topicon);
				mHolderView.mLinearlayout.setVisibility(View.VISIBLE);
			}else {
				mHolderView.mSeeMoreimageview.setImageResource(R.drawable.customerdetail_bottomicon);
				mHolderView.mSeemoreTextview.setText("查看详情");
				mHolderView.mLinearlayout.setVisibility(View.GONE);
			}
			// FollowType must be non-null. Each code sets the header type text, relabels the
			// shared lines and hides the lines it does not use. A code with no match here sets no
			// header text, so the header keeps the previous row's type.
			if (data.FollowType.equals("01")) {//建档
				mHolderView.mHeadtypetextview.setText("建档");
				mHolderView.mLovecartextview.setText(data.VehicleModelName);
				mHolderView.mFollowcustomerinfotextview.setText("建档顾问：");
				mHolderView.mFollowcustomertextview.setText(data.SaleName);
				mHolderView.mDateinfotextview.setText("购车预算：");
				// Budget is joined to the ten-thousand-yuan unit by string concatenation, so a
				// Budget of 15 shows "15万元" and a null reference shows "null万元".
				mHolderView.mDatetextview.setText(data.Budget+"万元");
				mHolderView.mRemarksinfotextview.setText("备注：");
				mHolderView.mRemarkstextview.setText(data.Remark);
				mHolderView.mCommunicatetypelinearlayout.setVisibility(View.GONE);
				mHolderView.mTestdrivefeedbacklinearlayout.setVisibility(View.GONE);
				mHolderView.mTestdrivecartypelinearlayout.setVisibility(View.GONE);
				mHolderView.mOrdercaronelinearlayout.setVisibility(View.GONE);
				mHolderView.mOrdercartwolinearlayout.setVisibility(View.GONE);
			}else if (data.FollowType.equals("02")){//再分配
				// Re-assignment uses the vehicle line for the consultant before re-assignment
				// (OldSaleName) and the customer line for the one after, and drops the date line
				// altogether.
				mHolderView.mHeadtypetextview.setText("再分配");
				mHolderView.mLovecarinfotextview.setText("分配前顾问：");
				mHolderView.mLovecartextview.setText(data.OldSaleName);
				mHolderView.mFollowcustomerinfotextview.setText("分配后顾问：");
				mHolderView.mFollowcustomertextview.setText(data.SaleName);
				mHolderView.mRemarksinfotextview.setText("备注：");
				mHolderView.mRemarkstextview.setText(data.Remark);
				mHolderView.mDatelinearlayout.setVisibility(View.GONE);
				mHolderView.mCommunicatetypelinearlayout.setVisibility(View.GONE);
				mHolderView.mTestdrivefeedbacklinearlayout.setVisibility(View.GONE);
				mHolderView.mTestdrivecartypelinearlayout.setVisibility(View.GONE);
				mHolderView.mOrdercaronelinearlayout.setVisibility(View.GONE);
				mHolderView.mOrdercartwolinearlayout.setVisibility(View.GONE);
			}else if (data.FollowType.equals("03")){//批注
				mHolderView.mHeadtypetextview.setText("批注");
				mHolderView.mLovecarinfotextview.setVisibility(View.GONE);
				// utr is the author prefix ending in a full-width colon; its length marks where
				// the grey name span ends and the darker remark span starts. With SaleName "AB"
				// and Remark "ok", utr is "AB：" (length 3), so [0,3) gets #999999 and [3,5) gets
				// #666666. A null SaleName or Remark becomes the text "null".
				String utr=data.SaleName+"：";
				mHolderView.mLovecartextview.setText(utr+data.Remark);
				// The builder is made from the plain string just set, so its indices match utr and
				// utr+Remark; the styled copy then replaces the plain text.
				SpannableStringBuilder style=new SpannableStringBuilder(mHolderView.mLovecartextview.getText().toString()); 
				ForegroundColorSpan colorNameSpan = new ForegroundColorSpan(Color.parseColor("#999999"));
				ForegroundColorSpan colorContentSpan = new ForegroundColorSpan(Color.parseColor("#666666"));
				style.setSpan(colorNameSpan, 0, utr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// INCLUSIVE_INCLUSIVE lets the content span widen if text is later inserted at
				// either edge; the text set here does not change afterwards.
				style.setSpan(colorContentSpan, utr.length(), (utr+data.Remark).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				mHolderView.mLovecartextview.setText(style);
				
				mHolderView.mFollowcustomerinfotextview.setVisibility(View.GONE);
				mHolderView.mFollowcustomertextview.setTextColor(Color.parseColor("#999999"));
				// RemarkComments must be non-null. An empty list shows a count of 0 and leaves the
				// container visible but empty.
				mHolderView.mFollowcustomertextview.setText("有"+data.RemarkComments.size()+"条回复");
				// A recycled row still holds the previous record's reply views, so clearing them
				// first keeps replies from piling up as the list scrolls.
				mHolderView.mRemarkCommentLinearlayout.removeAllViews();
				// Each reply gets a new TextView in the same two-colour style as the remark above.
				// The author and full-width colon are #999999, the comment is #666666, and the 3dp
				// top and 10dp right padding are converted through BaseActivity.dip2px, so cxt
				// must also be a BaseActivity.
				for (final TaskCustomerResponse.RemarkComments items:data.RemarkComments) {
					TextView textview=new TextView(cxt);
					LinearLayout.LayoutParams textparam=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					String utrs=items.UserName+"：";
					textparam.setMargins(0, 0, 0, 0);
					textview.setLayoutParams(textparam);
					textview.setText(utrs+items.Comment);
					// The size is a plain 12 here (scaled sp), the same as the pending branch
					// below.
					textview.setTextSize(12);
					textview.setPadding(0, ((BaseActivity) cxt).dip2px(3), ((BaseActivity) cxt).dip2px(10), 0);
					SpannableStringBuilder style1=new SpannableStringBuilder(textview.getText().toString()); 
					ForegroundColorSpan colorNameSpan1 = new ForegroundColorSpan(Color.parseColor("#999999"));
					ForegroundColorSpan colorContentSpan1 = new ForegroundColorSpan(Color.parseColor("#666666"));
					style1.setSpan(colorNameSpan1, 0, utrs.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					style1.setSpan(colorContentSpan1, utrs.length(), (utrs+items.Comment).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
					textview.setText(style1);
					mHolderView.mRemarkCommentLinearlayout.addView(textview);
				}
				// The reset at the top hides this container again for every row that is not an
				// annotation.
				mHolderView.mRemarkCommentLinearlayout.setVisibility(View.VISIBLE);
				mHolderView.mDatelinearlayout.setVisibility(View.GONE);
				mHolderView.mRemarkslinearlayout.setVisibility(View.GONE);
				mHolderView.mCommunicatetypelinearlayout.setVisibility(View.GONE);
				mHolderView.mTestdrivefeedbacklinearlayout.setVisibility(View.GONE);
				mHolderView.mTestdrivecartypelinearlayout.setVisibility(View.GONE);
				mHolderView.mOrdercaronelinearlayout.setVisibility(View.GONE);
				mHolderView.mOrdercartwolinearlayout.setVisibility(View.GONE);
			}else if (data.FollowType.equals("04")){//战败
				mHolderView.mHeadtypetextview.setText("战败");
				mHolderView.mLovecarinfotextview.setText("竞品车型：");
				mHolderView.mLovecartextview.setText(data.VehicleModelName);
				mHolderView.mFollowcustomerinfotextview.setText("战败原因：");
				String lose1=TypeDataModel.getInstance().typeData(data.ReasonType,"failReason");
				mHolderView.mFollowcustomertextview.setText(lose1);
				mHolderView.mDateinfotextview.setText("跟进顾问：");
				mHolderView.mDatetextview.setText(data.SaleName);
				mHolderView.mRemarksinfotextview.setText("备注：");
				mHolderView.mRemarkstextview.setText(data.Remark);
				mHolderView.mRemarkCommentLinearlayout.setVisibility(View.GONE);
				mHolderView.mCommunicatetypelinearlayout.setVisibility(View.GONE);
				mHolderView.mTestdrivefeedbacklinearlayout.setVisibility(View.GONE);
				mHolderView.mTestdrivecartypelinearlayout.setVisibility(View.GONE);
				mHolderView.mOrdercaronelinearlayout.setVisibility(View.GONE);
				mHolderView.mOrdercartwolinearlayout.setVisibility(View.GONE);
			}else if (data.FollowType.equals("05")) {//复活
				mHolderView.mHeadtypetextview.setText("复活");
				mHolderView.mLovecarinfotextview.setText("意向车型：");
				mHolderView.mLovecartextview.setText(data.VehicleModelName);
				mHolderView.mFollowcustomerinfotextview.setText("跟进顾问：");
				mHolderView.mFollowcustomertextview.setText(data.SaleName);
				mHolderView.mDateinfotextview.setText("购车预算：");
				mHolderView.mDatetextview.setText(data.Budget+"万元");
				mHolderView.mRemarksinfotextview.setText("备注：");
				mHolderView.mRemarkstextview.setText(data.Remark);
				mHolderView.mRemarkCommentLinearlayout.setVisibility(View.GONE);
				mHolderView.mCommunicatetypelinearlayout.setVisibility(View.GONE);
				mHolderView.mTestdrivefeedbacklinearlayout.setVisibility(View.GONE);
				mHolderView.mTestdrivecartypelinearlayout.setVisibility(View.GONE);
				mHolderView.mOrdercaronelinearlayout.setVisibility(View.GONE);
				mHolderView.mOrdercartwolinearlayout.setVisibility(View.GONE);
			}else if (data.FollowType.equals("11")) {//沟通完成
				mHolderView.mHeadtypetextview.setText("沟通完成");
				mHolderView.mLovecarinfotextview.setText("意向车型：");
				mHolderView.mLovecartextview.setText(data.VehicleModelName);
				mHolderView.mFollowcustomerinfotextview.setText("跟进顾问：");
				mHolderView.mFollowcustomertextview.setText(data.SaleName);
				mHolderView.mDateinfotextview.setText("沟通日期：");
				String dataTime=data.CompletedTime.substring(0, 10);
				mHolderView.mDatetextview.setText(((NActivity) cxt).Conversiontimedata(dataTime));
				mHolderView.mRemarksinfotextview.setText("备注：");
				mHolderView.mRemarkstextview.setText(data.Remark);
				mHolderView.mCommunicatetypeinfotextview.setText("沟通方式：");
				// The method text is whatever TypeDataModel returns for ChatMethod under
				// "chatMethod". It sits in the communicate-type line, which the reset made visible
				// and which only this branch leaves shown.
				String communtyating=TypeDataModel.getInstance().typeData(data.ChatMethod,"chatMethod");
				mHolderView.mCommunicatetypetextview.setText(communtyating);
				mHolderView.mTestdrivecartypelinearlayout.setVisibility(View.GONE);
				mHolderView.mOrdercaronelinearlayout.setVisibility(View.GONE);
				mHolderView.mOrdercartwolinearlayout.setVisibility(View.GONE);
				mHolderView.mTestdrivefeedbacklinearlayout.setVisibility(View.GONE);
			}else if (data.FollowType.equals("12")) {//到店完成
				mHolderView.mHeadtypetextview.setText("到店完成");
				mHolderView.mLovecarinfotextview.setText("意向车型：");
				mHolderView.mLovecartextview.setText(data.VehicleModelName);
				mHolderView.mFollowcustomerinfotextview.setText("跟进顾问：");
				mHolderView.mFollowcustomertextview.setText(data.SaleName);
				mHolderView.mDateinfotextview.setText("到店日期：");
				String dataTime=data.CompletedTime.substring(0, 10);
				mHolderView.mDatetextview.setText(((NActivity) cxt).Conversiontimedata(dataTime));
				mHolderView.mRemarksinfotextview.setText("备注：");
				mHolderView.mRemarkstextview.setText(data.Remark);
				mHolderView.mCommunicatetypelinearlayout.setVisibility(View.GONE);
				mHolderView.mTestdrivefeedbacklinearlayout.setVisibility(View.GONE);
				mHolderView.mTestdrivecartypelinearlayout.setVisibility(View.GONE);
				mHolderView.mOrdercaronelinearlayout.setVisibility(View.GONE);
				mHolderView.mOrdercartwolinearlayout.setVisibility(View.GONE);
			}else if (data.FollowType.equals("13")) {//活动完成
				mHolderView.mHeadtypetextview.setText("活动完成");
				mHolderView.mLovecarinfotextview.setText("意向车型：");
				mHolderView.mLovecartextview.setText(data.VehicleModelName);
				mHolderView.mFollowcustomerinfotextview.setText("跟进顾问：");
				mHolderView.mFollowcustomertextview.setText(data.SaleName);
				mHolderView.mDateinfotextview.setText("活动日期：");
				mHolderView.mRemarksinfotextview.setText("备注：");
				String dataTime=data.CompletedTime.substring(0, 10);
				mHolderView.mDatetextview.setText(((NActivity) cxt).Conversiontimedata(dataTime));
				mHolderView.mRemarkstextview.setText(data.Remark);
				mHolderView.mCommunicatetypelinearlayout.setVisibility(View.GONE);
				mHolderView.mTestdrivefeedbacklinearlayout.setVisibility(View.GONE);
				mHolderView.mTestdrivecartypelinearlayout.setVisibility(View.GONE);
				mHolderView.mOrdercaronelinearlayout.setVisibility(View.GONE);
				mHolderView.mOrdercartwolinearlayout.setVisibility(View.GONE);
			}else if (data.FollowType.equals("14")) {//试驾完成
				mHolderView.mHeadtypetextview.setText("试驾完成");
				mHolderView.mLovecarinfotextview.setText("试驾车型：");
				mHolderView.mLovecartextview.setText(data.TestModelName);
				mHolderView.mFollowcustomerinfotextview.setText("跟进顾问：");
				mHolderView.mFollowcustomertextview.setText(data.SaleName);
				mHolderView.mDateinfotextview.setText("试驾日期：");
				String dataTime=data.CompletedTime.substring(0, 10);
				mHolderView.mDatetextview.setText(((NActivity) cxt).Conversiontimedata(dataTime));
				mHolderView.mRemarksinfotextview.setText("备注：");
				mHolderView.mRemarkstextview.setText(data.Remark);
				mHolderView.mTestdrivefeedbackinfotextview.setText("试驾反馈：");
				String drivefeed=TypeDataModel.getInstance().typeData(data.ResultType,"driveFeeback");
				mHolderView.mTestdrivefeedbacktextview.setText(drivefeed);
				mHolderView.mTestdrivecartypeinfotextview.setText("意向车型：");
				mHolderView.mTestdrivecartypetextview.setText(data.VehicleModelName);
				mHolderView.mCommunicatetypelinearlayout.setVisibility(View.GONE);
				mHolderView.mOrdercaronelinearlayout.setVisibility(View.GONE);
				mHolderView.mOrdercartwolinearlayout.setVisibility(View.GONE);
			}else if (data.FollowType.equals("15")) {//拜访完成
				mHolderView.mHeadtypetextview.setText("拜访完成");
				mHolderView.mLovecarinfotextview.setText("意向车型：");
				mHolderView.mLovecartextview.setText(data.VehicleModelName);
				mHolderView.mFollowcustomerinfotextview.setText("跟进顾问：");
				mHolderView.mFollowcustomertextview.setText(data.SaleName);
				mHolderView.mDateinfotextview.setText("拜访日期：");
				String dataTime=data.CompletedTime.substring(0, 10);
				mHolderView.mDatetextview.setText(((NActivity) cxt).Conversiontimedata(dataTime));
				mHolderView.mRemarksinfotextview.setText("备注：");
				mHolderView.mRemarkstextview.setText(data.Remark);
				// The test-drive-feedback line is relabelled here to carry the visit location.
				mHolderView.mTestdrivefeedbackinfotextview.setText("拜访地点：");
				mHolderView.mTestdrivefeedbacktextview.setText(data.VisitPosition);
				mHolderView.mCommunicatetypelinearlayout.setVisibility(View.GONE);
				mHolderView.mTestdrivecartypelinearlayout.setVisibility(View.GONE);
				mHolderView.mOrdercaronelinearlayout.setVisibility(View.GONE);
				mHolderView.mOrdercartwolinearlayout.setVisibility(View.GONE);
			}else if (data.FollowType.equals("16")||data.FollowType.equals("19")) {//订车完成 / 订车信息
				if (data.FollowType.equals("16")) {
					mHolderView.mHeadtypetextview.setText("订车完成");
				}else{
					mHolderView.mHeadtypetextview.setText("订车信息");
				}
				
				mHolderView.mLovecarinfotextview.setText("订购车型：");
				mHolderView.mLovecartextview.setText(data.VehicleModelName);
				mHolderView.mFollowcustomerinfotextview.setText("跟进顾问：");
				mHolderView.mFollowcustomertextview.setText(data.SaleName);
				mHolderView.mDateinfotextview.setText("订购日期：");
				String dataTime=data.CompletedTime.substring(0, 10);
				mHolderView.mDatetextview.setText(((NActivity) cxt).Conversiontimedata(dataTime));
				mHolderView.mRemarksinfotextview.setText("备注：");
				mHolderView.mRemarkstextview.setText(data.Remark);
				mHolderView.mCommunicatetypelinearlayout.setVisibility(View.GONE);
				mHolderView.mCommunicatetypeinfotextview.setText("计划交车：");
				mHolderView.mCommunicatetypetextview.setText(data.PlanTime);
				mHolderView.mTestdrivefeedbackinfotextview.setText("车辆颜色：");
				mHolderView.mTestdrivefeedbacktextview.setText(data.VehicleColor);
				mHolderView.mTestdrivecartypeinfotextview.setText("购买价格：");
				// The purchase price reuses Budget with the same unit suffix as the budget lines,
				// so 15 shows "15万元"; the deposit line further down uses BookMoney with a plain
				// yuan suffix.
				mHolderView.mTestdrivecartypetextview.setText(data.Budget+"万元");
				mHolderView.mOrdercaroneinfotextview.setText("付款方式：");
				// PaymentMethod and HasInsurance must be non-null. "1" and "2" map to their
				// labels; any other value sets nothing, so the value view keeps the previous row's
				// text.
				if (data.PaymentMethod.equals("1")) {
					mHolderView.mOrdercaronetextview.setText("一次性");
				}else if (data.PaymentMethod.equals("2")){
					mHolderView.mOrdercaronetextview.setText("分期");
				}
				mHolderView.mOrdercartwoinfotextview.setText("置办保险：");
				if (data.HasInsurance.equals("1")) {
					mHolderView.mOrdercartwotextview.setText("是");
				}else if (data.HasInsurance.equals("2")){
					mHolderView.mOrdercartwotextview.setText("否");
				}
				// The deposit line starts hidden in the reset and is shown only here and in the
				// delivery branch.
				mHolderView.mOrderPricetextview.setText(data.BookMoney+"元");
				mHolderView.mOrderPricelinearlayout.setVisibility(View.VISIBLE);
			}else if (data.FollowType.equals("17")) {//交车完成
				mHolderView.mHeadtypetextview.setText("交车完成");
				mHolderView.mLovecarinfotextview.setText("交付车型：");
				mHolderView.mLovecartextview.setText(data.VehicleModelName);
				mHolderView.mFollowcustomerinfotextview.setText("跟进顾问：");
				mHolderView.mFollowcustomertextview.setText(data.SaleName);
				mHolderView.mDateinfotextview.setText("交付日期：");
				String  dataTime=data.CompletedTime.substring(0, 10);
				mHolderView.mDatetextview.setText(((NActivity) cxt).Conversiontimedata(dataTime));
				mHolderView.mRemarksinfotextview.setText("备注：");
				mHolderView.mRemarkstextview.setText(data.Remark);
				mHolderView.mTestdrivefeedbackinfotextview.setText("车辆颜色：");
				mHolderView.mTestdrivefeedbacktextview.setText(data.VehicleColor);
				mHolderView.mTestdrivecartypeinfotextview.setText("购买价格：");
				mHolderView.mTestdrivecartypetextview.setText(data.Budget+"万元");
				mHolderView.mOrdercaroneinfotextview.setText("付款方式：");
				if (data.PaymentMethod.equals("1")) {
					mHolderView.mOrdercaronetextview.setText("一次性");
				}else if (data.PaymentMethod.equals("2")){
					mHolderView.mOrdercaronetextview.setText("分期");
				}
				mHolderView.mOrdercartwoinfotextview.setText("置办保险：");
				if (data.HasInsurance.equals("1")) {
					mHolderView.mOrdercartwotextview.setText("是");
				}else if (data.HasInsurance.equals("2")){
					mHolderView.mOrdercartwotextview.setText("否");
				}
				mHolderView.mOrderPricetextview.setText(data.BookMoney+"元");
				mHolderView.mOrderPricelinearlayout.setVisibility(View.VISIBLE);
				mHolderView.mCommunicatetypelinearlayout.setVisibility(View.GONE);
			}else if (data.FollowType.equals("18")) {//回访完成
				mHolderView.mHeadtypetextview.setText("回访完成");
				mHolderView.mLovecarinfotextview.setText("交付车型：");
				mHolderView.mLovecartextview.setText(data.VehicleModelName);
				mHolderView.mFollowcustomerinfotextview.setText("跟进顾问：");
				mHolderView.mFollowcustomertextview.setText(data.SaleName);
				mHolderView.mDateinfotextview.setText("回访结果：");
				String recallResult=TypeDataModel.getInstance().typeData(data.ResultType,"recallResult");
				// Cut here but used only for the visit-date value set a few statements further
				// down.
				String  dataTime=data.CompletedTime.substring(0, 10);
				mHolderView.mDatetextview.setText(recallResult);
				mHolderView.mRemarksinfotextview.setText("备注：");
				mHolderView.mRemarkstextview.setText(data.Remark);
				mHolderView.mTestdrivefeedbackinfotextview.setText("回访方式：");
				String communtyating=TypeDataModel.getInstance().typeData(data.ChatMethod,"chatMethod");
				mHolderView.mTestdrivefeedbacktextview.setText(communtyating);
				mHolderView.mTestdrivecartypeinfotextview.setText("回访日期：");
				mHolderView.mTestdrivecartypetextview.setText(((NActivity) cxt).Conversiontimedata(dataTime));
				mHolderView.mCommunicatetypelinearlayout.setVisibility(View.GONE);
				mHolderView.mOrdercaronelinearlayout.setVisibility(View.GONE);
				mHolderView.mOrdercartwolinearlayout.setVisibility(View.GONE);
			}
		}else if (data.Completed.equals("2")) {//未完成
			// Pending records use the not-completed background and point image, and the header
			// time comes from PlanTime. When NActivity.isEmpty reports PlanTime as empty, the
			// header keeps the text from the recycled row.
			mHolderView.mHeadrelativelayout.setBackgroundResource(R.drawable.customerdetail_nocompleback);
			mHolderView.mPointBack.setImageResource(R.drawable.customerdetail_nocompletepointback);
			if(!((NActivity) cxt).isEmpty(data.PlanTime)){
				// Only the first ten characters are passed to Conversiontime, so a non-empty
				// PlanTime shorter than ten characters throws.
				String time=data.PlanTime.substring(0, 10);
				mHolderView.mHeadtimetextview.setText(((NActivity) cxt).Conversiontime(time));
			}
			// Pending annotations are chosen by FollowType; every other pending case is chosen by
			// PlanFollowType, which must then be non-null. This is the only pending branch with an
			// expand toggle, and it uses shorter labels and leaves the see-more icon unchanged.
			if (data.FollowType.equals("03")) {//批注
				if (data.isOPen) {
					mHolderView.mSeemoreTextview.setText("收起");
					mHolderView.mLinearlayout.setVisibility(View.VISIBLE);
				}else {
					mHolderView.mSeemoreTextview.setText("查看更多");
					mHolderView.mLinearlayout.setVisibility(View.GONE);
				}
				mHolderView.mHeadtypetextview.setText("批注");
				// The two label views are emptied rather than hidden, unlike the completed
				// annotation branch, which hides them.
				mHolderView.mLovecarinfotextview.setText("");
				mHolderView.mLovecartextview.setText(data.Remark);
				mHolderView.mFollowcustomerinfotextview.setText("");
				mHolderView.mFollowcustomertextview.setText("有"+data.RemarkComments.size()+"条回复");
				mHolderView.mRemarkCommentLinearlayout.removeAllViews();
				// Pending replies are single-colour grey text joined with an ASCII colon and no
				// spans. They have an 8dp right margin and 10dp horizontal padding, unlike the
				// two-colour, full-width-colon style of completed annotations.
				for (final TaskCustomerResponse.RemarkComments items:data.RemarkComments) {
					TextView textview=new TextView(cxt);
					LinearLayout.LayoutParams textparam=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					textparam.setMargins(0, 0, ((BaseActivity) cxt).dip2px(8), 0);
					textview.setLayoutParams(textparam);
					// setTextSize takes the value as sp.
					textview.setTextSize(12);
					textview.setText(items.UserName+":"+items.Comment);
					textview.setTextColor(Color.parseColor("#999999"));
					textview.setPadding(((BaseActivity) cxt).dip2px(10), 0, ((BaseActivity) cxt).dip2px(10), 0);
					mHolderView.mRemarkCommentLinearlayout.addView(textview);
				}
				mHolderView.mRemarkCommentLinearlayout.setVisibility(View.VISIBLE);
				mHolderView.mDatelinearlayout.setVisibility(View.GONE);
				mHolderView.mRemarkslinearlayout.setVisibility(View.GONE);
				mHolderView.mCommunicatetypelinearlayout.setVisibility(View.GONE);
				mHolderView.mTestdrivefeedbacklinearlayout.setVisibility(View.GONE);
				mHolderView.mTestdrivecartypelinearlayout.setVisibility(View.GONE);
				mHolderView.mOrdercaronelinearlayout.setVisibility(View.GONE);
				mHolderView.mOrdercartwolinearlayout.setVisibility(View.GONE);
			}else if (data.PlanFollowType.equals("11")) {//等待沟通
				mHolderView.mHeadtypetextview.setText("等待沟通");
				mHolderView.mLovecarinfotextview.setText("意向车型：");
				mHolderView.mLovecartextview.setText(data.VehicleModelName);
				mHolderView.mFollowcustomerinfotextview.setText("跟进顾问：");
				mHolderView.mFollowcustomertextview.setText(data.SaleName);
				mHolderView.mCommunicatetypelinearlayout.setVisibility(View.GONE);
				mHolderView.mTestdrivefeedbacklinearlayout.setVisibility(View.GONE);
				mHolderView.mTestdrivecartypelinearlayout.setVisibility(View.GONE);
				mHolderView.mDatelinearlayout.setVisibility(View.GONE);
				mHolderView.mRemarkslinearlayout.setVisibility(View.GONE);
				mHolderView.mSeeMoreLinearlayout.setVisibility(View.GONE);
				mHolderView.mLinearlayout.setVisibility(View.GONE);
			}else if (data.PlanFollowType.equals("12")) {//等待到店
				mHolderView.mHeadtypetextview.setText("等待到店");
				mHolderView.mLovecarinfotextview.setText("意向车型：");
				mHolderView.mLovecartextview.setText(data.VehicleModelName);
				mHolderView.mFollowcustomerinfotextview.setText("跟进顾问：");
				mHolderView.mFollowcustomertextview.setText(data.SaleName);
				mHolderView.mCommunicatetypelinearlayout.setVisibility(View.GONE);
				mHolderView.mTestdrivefeedbacklinearlayout.setVisibility(View.GONE);
				mHolderView.mTestdrivecartypelinearlayout.setVisibility(View.GONE);
				mHolderView.mDatelinearlayout.setVisibility(View.GONE);
				mHolderView.mRemarkslinearlayout.setVisibility(View.GONE);
				mHolderView.mSeeMoreLinearlayout.setVisibility(View.GONE);
				mHolderView.mLinearlayout.setVisibility(View.GONE);
			}else if (data.PlanFollowType.equals("13")) {//等待活动
				mHolderView.mHeadtypetextview.setText("等待活动");
				mHolderView.mLovecarinfotextview.setText("意向车型：");
				mHolderView.mLovecartextview.setText(data.VehicleModelName);
				mHolderView.mFollowcustomerinfotextview.setText("跟进顾问：");
				mHolderView.mFollowcustomertextview.setText(data.SaleName);
				mHolderView.mCommunicatetypelinearlayout.setVisibility(View.GONE);
				mHolderView.mTestdrivefeedbacklinearlayout.setVisibility(View.GONE);
				mHolderView.mTestdrivecartypelinearlayout.setVisibility(View.GONE);
				mHolderView.mDatelinearlayout.setVisibility(View.GONE);
				mHolderView.mRemarkslinearlayout.setVisibility(View.GONE);
				mHolderView.mSeeMoreLinearlayout.setVisibility(View.GONE);
				mHolderView.mLinearlayout.setVisibility(View.GONE);
			}else if (data.PlanFollowType.equals("14")) {//等待试驾
				mHolderView.mHeadtypetextview.setText("等待试驾");
				mHolderView.mLovecarinfotextview.setText("试驾车型：");
				// Like the completed test-drive branch, the pending one shows the test model
				// rather than the intended model.
				mHolderView.mLovecartextview.setText(data.TestModelName);
				mHolderView.mFollowcustomerinfotextview.setText("跟进顾问：");
				mHolderView.mFollowcustomertextview.setText(data.SaleName);
				mHolderView.mCommunicatetypelinearlayout.setVisibility(View.GONE);
				mHolderView.mTestdrivefeedbacklinearlayout.setVisibility(View.GONE);
				mHolderView.mTestdrivecartypelinearlayout.setVisibility(View.GONE);
				mHolderView.mDatelinearlayout.setVisibility(View.GONE);
				mHolderView.mRemarkslinearlayout.setVisibility(View.GONE);
				mHolderView.mSeeMoreLinearlayout.setVisibility(View.GONE);
				mHolderView.mLinearlayout.setVisibility(View.GONE);
			}else if (data.PlanFollowType.equals("15")) {//等待拜访
				mHolderView.mHeadtypetextview.setText("等待拜访");
				mHolderView.mLovecarinfotextview.setText("意向车型：");
				mHolderView.mLovecartextview.setText(data.VehicleModelName);
				mHolderView.mFollowcustomerinfotextview.setText("跟进顾问：");
				mHolderView.mFollowcustomertextview.setText(data.SaleName);
				// Code 15 is the only pending branch that keeps the date line, relabelled for the
				// visit location.
				mHolderView.mDateinfotextview.setText("拜访地点：");
				mHolderView.mDatetextview.setText(data.VisitPosition);
				mHolderView.mCommunicatetypelinearlayout.setVisibility(View.GONE);
				mHolderView.mTestdrivefeedbacklinearlayout.setVisibility(View.GONE);
				mHolderView.mTestdrivecartypelinearlayout.setVisibility(View.GONE);
				mHolderView.mRemarkslinearlayout.setVisibility(View.GONE);
				mHolderView.mSeeMoreLinearlayout.setVisibility(View.GONE);
				mHolderView.mLinearlayout.setVisibility(View.GONE);
			}else if (data.PlanFollowType.equals("17")) {//等待交车
				mHolderView.mHeadtypetextview.setText("等待交车");
				mHolderView.mLovecarinfotextview.setText("订购车型：");
				mHolderView.mLovecartextview.setText(data.VehicleModelName);
				mHolderView.mFollowcustomerinfotextview.setText("跟进顾问：");
				mHolderView.mFollowcustomertextview.setText(data.SaleName);
				mHolderView.mDatelinearlayout.setVisibility(View.GONE);
				mHolderView.mCommunicatetypelinearlayout.setVisibility(View.GONE);
				mHolderView.mTestdrivefeedbacklinearlayout.setVisibility(View.GONE);
				mHolderView.mTestdrivecartypelinearlayout.setVisibility(View.GONE);
				mHolderView.mRemarkslinearlayout.setVisibility(View.GONE);
				mHolderView.mSeeMoreLinearlayout.setVisibility(View.GONE);
				mHolderView.mLinearlayout.setVisibility(View.GONE);
			}else if (data.PlanFollowType.equals("18")) {//等待回访
				mHolderView.mHeadtypetextview.setText("等待回访");
				mHolderView.mLovecarinfotextview.setText("交付车型：");
				mHolderView.mLovecartextview.setText(data.VehicleModelName);
				mHolderView.mFollowcustomerinfotextview.setText("跟进顾问：");
				mHolderView.mFollowcustomertextview.setText(data.SaleName);
				mHolderView.mDatelinearlayout.setVisibility(View.GONE);
				mHolderView.mCommunicatetypelinearlayout.setVisibility(View.GONE);
				mHolderView.mTestdrivefeedbacklinearlayout.setVisibility(View.GONE);
				mHolderView.mTestdrivecartypelinearlayout.setVisibility(View.GONE);
				mHolderView.mRemarkslinearlayout.setVisibility(View.GONE);
				mHolderView.mSeeMoreLinearlayout.setVisibility(View.GONE);
				mHolderView.mLinearlayout.setVisibility(View.GONE);
			}
		}
		mHolderView.mSeeMoreLinearlayout.setTag(mHolderView.mSeeMoreLinearlayout);
		// Flips the record's isOPen in CustomerDetailNewActivity.listDatalist at the captured
		// position. notifyDataSetChanged then re-runs getView, which reads the new flag when it
		// chooses the labels and the detail area's visibility.
		mHolderView.mSeeMoreLinearlayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CustomerDetailNewActivity.listDatalist.get(position).isOPen) {
					CustomerDetailNewActivity.listDatalist.get(position).isOPen=false;
				}else {
					CustomerDetailNewActivity.listDatalist.get(position).isOPen=true;
				}
				notifyDataSetChanged();
			}
		});
		mHolderView.mFollowLinearlayout.setTag(data);
		// The handler uses the captured data rather than the view's tag.
		mHolderView.mFollowLinearlayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// While CustomerDetailNewActivity.onlyView is set, a tap does nothing: no
				// navigation and no comment input.
				if (CustomerDetailNewActivity.onlyView) {
					return;
				}
				// Only pending records navigate. The record is stored both in
				// AppModel.mTaskCustomerItemData and in CacheUtil under
				// Config.CUSTOMER_DETAIL_ITEM before a screen is chosen. Code 17 and code 18 go
				// through NActivity.pushActivity, "03" opens nothing, and every other code starts
				// CustomerFollowActivity.
				if (data.Completed.equals("2")) {
					AppModel.getInstance().mTaskCustomerItemData =data;
					CacheUtil.saveObject(Config.CUSTOMER_DETAIL_ITEM, data);
					if (data.PlanFollowType.equals("17")) { //进入交车跟进
						((NActivity)cxt).pushActivity(CustomerCrosstownActivity.class);
					}else if(data.PlanFollowType.equals("18")){ //进入回访跟进
						((NActivity)cxt).pushActivity(CustomerVisitActivity.class);
					}else if (data.PlanFollowType.equals("03")) {//批注类 不跳转
					}else {
						// The Intent carries no extras; the record was stored in AppModel and in
						// the cache just above.
						Intent intent=new Intent(context,CustomerFollowActivity.class);
						context.startActivity(intent);
					}
				}
				//评论
				if (data.PlanFollowType.equals("03")||data.FollowType.equals("03")) {
					// Runs after the navigation step whenever either type code is "03", whether
					// the record is completed or pending. CustomerDetailNewActivity's static
					// comment_layout, mLayout and edittext must already be set when a row is
					// tapped.
					CustomerDetailNewActivity.comment_layout.setVisibility(View.VISIBLE);
					CustomerDetailNewActivity.mLayout.setVisibility(View.VISIBLE);
					CustomerDetailNewActivity.edittext.requestFocus();
					InputMethodManager imm = (InputMethodManager)cxt.getSystemService(Context.INPUT_METHOD_SERVICE);  
					// Called with show flags 0 and HIDE_NOT_ALWAYS, so the keyboard appears when
					// hidden, and a later toggle hides it unless it was force-shown.
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);  
					// Records which item the comment belongs to; the row-level and reply-list
					// handlers both write the same field.
					AppModel.getInstance().pathId=data.Id;
				}
			}
		});
		mHolderView.mRemarkCommentLinearlayout.setTag(data);
		// Tapping the reply list opens the same comment input and checks onlyView the same way. It
		// reacts only when PlanFollowType is "03" and ignores FollowType, so it responds to fewer
		// records than the row handler.
		mHolderView.mRemarkCommentLinearlayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CustomerDetailNewActivity.onlyView) {
					return;
				}
				//评论
				if (data.PlanFollowType.equals("03")) {
					CustomerDetailNewActivity.comment_layout.setVisibility(View.VISIBLE);
					CustomerDetailNewActivity.mLayout.setVisibility(View.VISIBLE);
					CustomerDetailNewActivity.edittext.requestFocus();
					InputMethodManager imm = (InputMethodManager)cxt.getSystemService(Context.INPUT_METHOD_SERVICE);  
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);  
					AppModel.getInstance().pathId=data.Id;
				}
			}
		});
		return convertView;
	}
}
