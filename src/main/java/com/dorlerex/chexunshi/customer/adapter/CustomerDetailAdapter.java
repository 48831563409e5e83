/*
 * Renders one customer follow-up record per list row, reusing a recycled row view and its cached
 * HolderView when one is given. Each bind first restores a fixed set of default visibilities,
 * because recycled rows still carry the previous item's state. It then places the row on the right
 * or the left depending on who created it and sets the level icon. Completed records fill a grid
 * of label/value rows that change meaning per FollowType; pending records fill a compact layout
 * keyed mostly on PlanFollowType. Last, a click listener on the pending layout stores the item and
 * opens a follow-up screen chosen by its plan type.
 */
package com.dorlerex.chexunshi.customer.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelsanex.core.BasicAdapter;
import cn.pelsanex.core.base.BaseActivity;
import cn.pelsanex.toolkit.CacheUtil;
import cn.pelsanex.toolkit.Lg;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.customer.CustomerDetailActivity;
import com.dorlerex.chexunshi.customer.detail.CustomerCrosstownActivity;
import com.dorlerex.chexunshi.customer.detail.CustomerFollowActivity;
import com.dorlerex.chexunshi.customer.detail.CustomerVisitActivity;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.chexunshi.uitls.Config;
import com.dorlerex.chexunshi.uitls.TypeDataModel;
import com.dorlerex.service.response.TaskCustomerResponse;
import com.tendcloud.tenddata.TCAgent;

import java.util.List;

/**
 * 跟进列表
 */
public class CustomerDetailAdapter extends BasicAdapter {
	/**
	 * Kept from the constructor and used only to build and start the follow-up Intent. Every other
	 * call in getView goes through cxt instead, cast to NActivity or BaseActivity.
	 */
	private Context context;
	/**
	 * Passes ctx and list to BasicAdapter and also keeps ctx so the click handler can start an
	 * activity from it.
	 */
	public CustomerDetailAdapter(Context ctx, List<?> list) {
		super(ctx, list);
		this.context = ctx;
	}

	/**
	 * Binds the record at position into a row and returns that row. Every text and visibility set
	 * here must be set again on every call, since a recycled convertView keeps whatever the last
	 * item left on it.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		HolderView holder;
		// The cast requires the element at position to be a TaskCustomerResponse.Data; any other
		// element type throws ClassCastException here.
		final TaskCustomerResponse.Data item = (TaskCustomerResponse.Data) list
				.get(position);

		// Inflation and the findViewById lookups run only for a new row. Recycled rows take the
		// path at the else branch and skip this whole block.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_customerdetail,
					null);

			// Each cast below must match the view type declared in adapter_customerdetail, or a
			// ClassCastException is thrown while the row is built.
			holder = new HolderView();
			holder.mHeadrelativelayout = (RelativeLayout) convertView
					.findViewById(R.id.adapter_customerdetail_headrelativelayout);
			holder.mHeadtimetextview = (TextView) convertView
					.findViewById(R.id.adapter_customerdetail_headtimetextview);
			holder.mHeadleveltextview = (ImageView) convertView
					.findViewById(R.id.adapter_customerdetail_headleveltextview);
			holder.mHeadtypetextview = (TextView) convertView
				.findViewById(R.id.adapter_customerdetail_headtypetextview);
			holder.mLovecarlinearlayout = (LinearLayout) convertView
					.findViewById(R.id.adapter_customerdetail_lovecarlinearlayout);
			holder.mLovecarinfotextview = (TextView) convertView
					.findViewById(R.id.adapter_customerdetail_lovecarinfotextview);
			holder.mLovecartextview = (TextView) convertView
					.findViewById(R.id.adapter_customerdetail_lovecartextview);
			holder.mFollowcustomerlinearlayout = (LinearLayout) convertView
					.findViewById(R.id.adapter_customerdetail_followcustomerlinearlayout);
			holder.mFollowcustomerinfotextview = (TextView) convertView
					.findViewById(R.id.adapter_customerdetail_followcustomerinfotextview);
			holder.mFollowcustomertextview = (TextView) convertView
					.findViewById(R.id.adapter_customerdetail_followcustomertextview);
			holder.mDatelinearlayout = (LinearLayout) convertView
					.findViewById(R.id.adapter_customerdetail_datelinearlayout);
			holder.mDateinfotextview = (TextView) convertView
					.findViewById(R.id.adapter_customerdetail_dateinfotextview);
			holder.mDatetextview = (TextView) convertView
					.findViewById(R.id.adapter_customerdetail_datetextview);
			holder.mLinearlayout = (LinearLayout) convertView
					.findViewById(R.id.adapter_customerdetail_linearlayout);
			holder.mCommunicatetypelinearlayout = (LinearLayout) convertView
					.findViewById(R.id.adapter_customerdetail_communicatetypelinearlayout);
			holder.mCommunicatetypeinfotextview = (TextView) convertView
					.findViewById(R.id.adapter_customerdetail_communicatetypeinfotextview);
			holder.mCommunicatetypetextview = (TextView) convertView
					.findViewById(R.id.adapter_customerdetail_communicatetypetextview);
			holder.mCommunicateresultlinearlayout = (LinearLayout) convertView
					.findViewById(R.id.adapter_customerdetail_communicateresultlinearlayout);
			holder.mCommunicateresultinfotextview = (TextView) convertView
					.findViewById(R.id.adapter_customerdetail_communicateresultinfotextview);
			holder.mCommunicateresulttextview = (TextView) convertView
					.findViewById(R.id.adapter_customerdetail_communicateresulttextview);
			holder.mTestdrivefeedbacklinearlayout = (LinearLayout) convertView
					.findViewById(R.id.adapter_customerdetail_testdrivefeedbacklinearlayout);
			holder.mTestdrivefeedbackinfotextview = (TextView) convertView
					.findViewById(R.id.adapter_customerdetail_testdrivefeedbackinfotextview);
			holder.mTestdrivefeedbacktextview = (TextView) convertView
					.findViewById(R.id.adapter_customerdetail_testdrivefeedbacktextview);
			holder.mTestdrivecartypelinearlayout = (LinearLayout) convertView
					.findViewById(R.id.adapter_customerdetail_testdrivecartypelinearlayout);
			holder.mTestdrivecartypeinfotextview = (TextView) convertView
					.findViewById(R.id.adapter_customerdetail_testdrivecartypeinfotextview);
			holder.mTestdrivecartypetextview = (TextView) convertView
					.findViewById(R.id.adapter_customerdetail_testdrivecartypetextview);
			holder.mOrdercaronelinearlayout = (LinearLayout) convertView
					.findViewById(R.id.adapter_customerdetail_ordercaronelinearlayout);
			holder.mOrdercaroneinfotextview = (TextView) convertView
					.findViewById(R.id.adapter_customerdetail_ordercaroneinfotextview);
			holder.mOrdercaronetextview = (TextView) convertView
					.findViewById(R.id.adapter_customerdetail_ordercaronetextview);
			holder.mOrdercartwolinearlayout = (LinearLayout) convertView
					.findViewById(R.id.adapter_customerdetail_ordercartwolinearlayout);
			holder.mOrdercartwoinfotextview = (TextView) convertView
					.findViewById(R.id.adapter_customerdetail_ordercartwoinfotextview);
			holder.mOrdercartwotextview = (TextView) convertView
					.findViewById(R.id.adapter_customerdetail_ordercartwotextview);
			holder.mRemarkslinearlayout = (LinearLayout) convertView
					.findViewById(R.id.adapter_customerdetail_remarkslinearlayout);
			holder.mRemarksinfotextview = (TextView) convertView
					.findViewById(R.id.adapter_customerdetail_remarksinfotextview);
			holder.mRemarkstextview = (TextView) convertView
					.findViewById(R.id.adapter_customerdetail_remarkstextview);
			holder.mRemarkCommentLinearlayout = (LinearLayout) convertView
					.findViewById(R.id.adapter_customerdetail_remarkcommentslinearlayout);
			holder.mOrderPricelinearlayout = (LinearLayout) convertView
					.findViewById(R.id.adapter_customerdetail_orderpricelinearlayout);
			holder.mOrderPricetextview = (TextView) convertView
					.findViewById(R.id.adapter_customerdetail_orderpricetextview);
			holder.mLeftheadleveltextview = (ImageView) convertView
					.findViewById(R.id.adapter_customerdetail_leftheadleveltextview);
			holder.mLeftheadtypetextview = (TextView) convertView
				.findViewById(R.id.adapter_customerdetail_leftheadtypetextview);
			holder.mRightnametextview = (TextView) convertView
					.findViewById(R.id.adapter_customerdetail_rightnametextview);
			holder.mRightheadimg = (ImageView) convertView
					.findViewById(R.id.adapter_customerdetail_rightheadimg);
			holder.mRightheadlayout = (LinearLayout) convertView
					.findViewById(R.id.adapter_customerdetail_rightheadlayout);
			holder.mLeftnametextview = (TextView) convertView
					.findViewById(R.id.adapter_customerdetail_leftnametextview);
			holder.mLeftheadimg = (ImageView) convertView
					.findViewById(R.id.adapter_customerdetail_leftheadimg);
			holder.mLeftheadlayout = (LinearLayout) convertView
					.findViewById(R.id.adapter_customerdetail_leftheadlayout);
			holder.mCompletelayout = (RelativeLayout) convertView
					.findViewById(R.id.adapter_customerdetail_completelayout);
			holder.mPositiontextview = (TextView) convertView
					.findViewById(R.id.adapter_customerdetail_positiontextview);
			holder.mPositionlinearlayout = (LinearLayout) convertView
					.findViewById(R.id.adapter_customerdetail_positionlinearlayout);
			holder.mPlantimetextview = (TextView) convertView
					.findViewById(R.id.adapter_customerdetail_plantimetextview);
			holder.mPlantimeInfotextview = (TextView) convertView
					.findViewById(R.id.adapter_customerdetail_plantimeinfotextview);
			holder.mCartypetextview = (TextView) convertView
					.findViewById(R.id.adapter_customerdetail_cartypetextview);
			holder.mCartypeInfotextview = (TextView) convertView
					.findViewById(R.id.adapter_customerdetail_cartypeinfotextview);
			holder.mNocompletenametextview = (TextView) convertView
					.findViewById(R.id.adapter_customerdetail_nocompletenametextview);
			holder.mNocompleteheadimg = (ImageView) convertView
					.findViewById(R.id.adapter_customerdetail_nocompleteheadimg);
			holder.mDetailLinearlayout = (LinearLayout) convertView
					.findViewById(R.id.adapter_customerdetail_detaillinearlayout);
			holder.mNocompletelayout = (RelativeLayout) convertView
					.findViewById(R.id.adapter_customerdetail_nocompletelayout);
			holder.mNoCompleteimgType = (ImageView) convertView
					.findViewById(R.id.adapter_customerdetail_nocompleteimgtype);
			holder.mQuotationAmountlinearlayout=(LinearLayout) convertView
					.findViewById(R.id.adapter_customerdetail_quotationamountlinearlayout);
			holder.mQuotationAmounttextview=(TextView) convertView
					.findViewById(R.id.adapter_customerdetail_quotationamounttextview);
			holder.mLookenclosuretextview=(TextView) convertView
					.findViewById(R.id.adapter_customerdetail_lookenclosuretextview);
			// Storing the holder as the tag is what lets the else branch recover all child views
			// without searching the view tree again.
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		
		// Names longer than three characters are cut to their first two characters plus "...". A
		// four-character name "ABCD" shows as "AB...", and a three-character name shows whole.
		// SaleName must not be null, since length() is called on it.
		if (item.SaleName.length()>3) {
			holder.mNocompletenametextview.setText(item.SaleName.substring(0, 2)+"...");
		}else {
			holder.mNocompletenametextview.setText(item.SaleName);
		}
		// The creator name follows the same shortening rule. It is written to both the left and
		// right name views, so whichever side is shown has the same text.
		if (item.CreatedName.length()>3) {
			holder.mRightnametextview.setText(item.CreatedName.substring(0, 2)+"...");
			holder.mLeftnametextview.setText(item.CreatedName.substring(0, 2)+"...");
		}else {
		holder.mRightnametextview .setText(item.CreatedName);
		holder.mLeftnametextview  .setText(item.CreatedName);
		}
		// Filled for every item, but the reset below hides the quotation row. Only completed types
		// 11 to 15 reveal it again. A Budget of 12 shows as "12万元".
		holder.mQuotationAmounttextview.setText(item.Budget+"万元");//报价金额赋值
		// A record created by the current userId gets the right-hand background, head and
		// level/type views. Any other creator gets the mirrored left-hand set. INVISIBLE, unlike
		// GONE, keeps the hidden head's space in the layout.
		if (item.CreatedBy.equals(AppModel.getInstance().userId)) { // 自己的
			holder.mDetailLinearlayout.setBackgroundResource(R.drawable.customerdetail_rightback);
			holder.mLeftheadlayout.setVisibility(View.INVISIBLE);
			holder.mRightheadlayout.setVisibility(View.VISIBLE);
			holder.mLeftheadleveltextview.setVisibility(View.GONE);
			holder.mLeftheadtypetextview.setVisibility(View.GONE);
			holder.mHeadleveltextview.setVisibility(View.VISIBLE);
			holder.mHeadtypetextview.setVisibility(View.VISIBLE);
		} else {
			holder.mDetailLinearlayout.setBackgroundResource(R.drawable.customerdetail_leftback);
		holder.mLeftheadlayout.setVisibility(View.VISIBLE);
			holder.mRightheadlayout.setVisibility(View.INVISIBLE);
			holder.mLeftheadleveltextview.setVisibility(View.VISIBLE);
			holder.mLeftheadtypetextview.setVisibility(View.VISIBLE);
			holder.mHeadleveltextview.setVisibility(View.GONE);
			holder.mHeadtypetextview.setVisibility(View.GONE);
		}
		
		// The vehicle-model row shows only when VehicleModelName is non-empty. Several completed
		// types later force this row visible (02, 03, 06) or hidden (07, 22) regardless of the
		// model.
		if (TextUtils.isEmpty(item.VehicleModelName)) {
			holder.mLovecarlinearlayout.setVisibility(View.GONE);
		}else {
			holder.mLovecarlinearlayout.setVisibility(View.VISIBLE);
		}
		
		// Reset block that gives every bind the same starting point. The row sections that most
		// branches use are made visible; the position, quotation, remark-reply, order-price and
		// attachment-link rows are hidden. Each branch below then only states where it departs
		// from these defaults. Without this block, a row hidden for one item would stay hidden
		// when the view is reused for another.
		holder.mFollowcustomertextview.setTextColor(Color.parseColor("#666666"));
		holder.mPositionlinearlayout.setVisibility(View.GONE);
		holder.mQuotationAmountlinearlayout.setVisibility(View.GONE);
		holder.mLovecarinfotextview.setVisibility(View.VISIBLE);
		holder.mFollowcustomerinfotextview.setVisibility(View.VISIBLE);
		holder.mCommunicatetypelinearlayout.setVisibility(View.VISIBLE);
		holder.mCommunicateresultlinearlayout.setVisibility(View.VISIBLE);
		holder.mTestdrivefeedbacklinearlayout.setVisibility(View.VISIBLE);
		holder.mTestdrivecartypelinearlayout.setVisibility(View.VISIBLE);
		holder.mDatelinearlayout.setVisibility(View.VISIBLE);
		holder.mRemarkslinearlayout.setVisibility(View.VISIBLE);
		holder.mRemarksinfotextview.setVisibility(View.VISIBLE);
		holder.mRemarkstextview.setVisibility(View.VISIBLE);
		holder.mOrdercaronelinearlayout.setVisibility(View.VISIBLE);
		holder.mOrdercartwolinearlayout.setVisibility(View.VISIBLE);
		holder.mLinearlayout.setVisibility(View.VISIBLE);
		holder.mRemarkCommentLinearlayout.setVisibility(View.GONE);
		holder.mOrderPricelinearlayout.setVisibility(View.GONE);
		holder.mLookenclosuretextview.setVisibility(View.GONE);
		// Each known level letter picks one drawable for both the right-side and left-side level
		// icons, so the icon is right whichever side is shown. Level must not be null, since
		// equals is called on it.
		if (item.Level.equals("A")) {
			holder.mHeadleveltextview.setImageResource(R.drawable.customer_levea);
			holder.mLeftheadleveltextview.setImageResource(R.drawable.customer_levea);
		}else if (item.Level.equals("B")) {
			holder.mHeadleveltextview.setImageResource(R.drawable.customer_leveb);
			holder.mLeftheadleveltextview.setImageResource(R.drawable.customer_leveb);
		}else if (item.Level.equals("C")) {
			holder.mHeadleveltextview.setImageResource(R.drawable.customer_levec);
			holder.mLeftheadleveltextview.setImageResource(R.drawable.customer_levec);
		}else if (item.Level.equals("O")) {
			holder.mHeadleveltextview.setImageResource(R.drawable.customer_leveo);
			holder.mLeftheadleveltextview.setImageResource(R.drawable.customer_leveo);
		}else if (item.Level.equals("D")) {
			holder.mHeadleveltextview.setImageResource(R.drawable.customer_leved);
			holder.mLeftheadleveltextview.setImageResource(R.drawable.customer_leved);
		}else if (item.Level.equals("T")) {
			holder.mHeadleveltextview.setImageResource(R.drawable.customer_levet);
			holder.mLeftheadleveltextview.setImageResource(R.drawable.customer_levet);
		}else if (item.Level.equals("H")) {
			holder.mHeadleveltextview.setImageResource(R.drawable.customer_leveh);
			holder.mLeftheadleveltextview.setImageResource(R.drawable.customer_leveh);
		}else if (item.Level.equals("F")) {
			holder.mHeadleveltextview.setImageResource(R.drawable.customer_levef);
			holder.mLeftheadleveltextview.setImageResource(R.drawable.customer_levef);
		}else if (item.Level.equals("N")) {
			holder.mHeadleveltextview.setImageResource(R.drawable.customer_leven);
			holder.mLeftheadleveltextview.setImageResource(R.drawable.customer_leven);
		}else {
			// Any other letter, including an empty one, makes the right-side level icon invisible,
			// overriding the VISIBLE set by the ownership check above. The left-side icon keeps
			// its current image and visibility.
			holder.mHeadleveltextview.setVisibility(View.INVISIBLE);
		}
		
		
		
		// Completed "1" selects the completed layout and "2" selects the pending layout. Any other
		// value runs neither branch, so the two layouts and the head time keep whatever visibility
		// the recycled view last had.
		if (item.Completed.equals("1")) { // 已完成
			// The same SaleFaceUrl is loaded into both the left and right heads so whichever side
			// is visible shows it. When the URL is empty, no load is started and both image views
			// keep their current image.
			if(!((NActivity) cxt).isEmpty(item.SaleFaceUrl)){
				ImageLoader.getInstance().displayImage(item.SaleFaceUrl, holder.mLeftheadimg);
			}
			if(!((NActivity) cxt).isEmpty(item.SaleFaceUrl)){
				ImageLoader.getInstance().displayImage(item.SaleFaceUrl, holder.mRightheadimg);
			}
			
			// Completed state: the pending icon and layout are hidden, and the completed layout
			// and its time header are shown.
			holder.mNoCompleteimgType.setVisibility(View.GONE);
			holder.mNocompletelayout.setVisibility(View.GONE);
			holder.mCompletelayout.setVisibility(View.VISIBLE);
			holder.mHeadtimetextview.setVisibility(View.VISIBLE);
			
			
				// The header time comes from UpdateAt through NActivity's completeConversiontime,
				// not from CompletedTime.
				holder.mHeadtimetextview.setText(((NActivity)cxt).completeConversiontime(item.UpdateAt)) ;
			
			
			
			// Each FollowType writes its header text to both sides and reuses the generic
			// label/value rows with its own labels. For example, the first row holds the vehicle
			// model for 01, the previous adviser for 02 and 06, and the remark text for 03. A
			// FollowType that matches no branch keeps the reset defaults and the header type text
			// the recycled view already had.
			if (item.FollowType.equals("01")) { // 建档
				holder.mHeadtypetextview.setText("建档");
				holder.mLeftheadtypetextview.setText("建档");
				holder.mLovecartextview.setText(item.VehicleModelName);
				
				
				// For 01 the adviser row is hidden, although its label and value are still
				// written. The date row is reused for the budget, so a Budget of 20 shows as
				// "20万元".
				holder.mFollowcustomerlinearlayout.setVisibility(View.GONE);
				holder.mFollowcustomerinfotextview.setText("建档顾问：");
				holder.mFollowcustomertextview.setText(item.SaleName);
				holder.mDateinfotextview.setText("购车预算：");
				holder.mDatetextview.setText(item.Budget+"万元");
				holder.mRemarksinfotextview.setText("备注：");
				holder.mRemarkstextview.setText(item.Remark);
				
				holder.mCommunicatetypelinearlayout.setVisibility(View.GONE);
				holder.mCommunicateresultlinearlayout.setVisibility(View.GONE);
				holder.mTestdrivefeedbacklinearlayout.setVisibility(View.GONE);
				holder.mTestdrivecartypelinearlayout.setVisibility(View.GONE);
				holder.mOrdercaronelinearlayout.setVisibility(View.GONE);
				holder.mOrdercartwolinearlayout.setVisibility(View.GONE);

			}else if (item.FollowType.equals("02")) { // 再分配

				holder.mHeadtypetextview.setText("再分配");
				holder.mLeftheadtypetextview.setText("再分配");

				// For 02 the first row shows the adviser before reassignment and the adviser row
				// shows the one after. Both rows are forced visible: the reset block does not
				// touch the adviser row, and the vehicle-model check above may have hidden the
				// first row.
				holder.mLovecarinfotextview.setText("分配前顾问：");
				holder.mLovecartextview.setText(item.OldSaleName);
				
				
				holder.mFollowcustomerinfotextview.setText("分配后顾问：");
				holder.mFollowcustomertextview.setText(item.SaleName);
				holder.mRemarksinfotextview.setText("备注：");
				holder.mRemarkstextview.setText(item.Remark);
				
				
				holder.mDatelinearlayout.setVisibility(View.GONE);
				holder.mFollowcustomerlinearlayout.setVisibility(View.VISIBLE);
				holder.mLovecarlinearlayout.setVisibility(View.VISIBLE);
				holder.mCommunicatetypelinearlayout.setVisibility(View.GONE);
				holder.mCommunicateresultlinearlayout.setVisibility(View.GONE);
				holder.mTestdrivefeedbacklinearlayout.setVisibility(View.GONE);
				holder.mTestdrivecartypelinearlayout.setVisibility(View.GONE);
				holder.mOrdercaronelinearlayout.setVisibility(View.GONE);
				holder.mOrdercartwolinearlayout.setVisibility(View.GONE);

			}else if (item.FollowType.equals("03")) { // 批注

				holder.mHeadtypetextview.setText("批注");
				holder.mLeftheadtypetextview.setText("批注");
				
				// For a completed 03 the first row loses its label and shows the remark text
				// alone. That is why the remarks row is hidden further down.
				holder.mLovecarinfotextview.setVisibility(View.GONE);
				holder.mLovecarlinearlayout.setVisibility(View.VISIBLE);
				holder.mLovecartextview.setText(item.Remark);
				
				
				
				holder.mFollowcustomerlinearlayout.setVisibility(View.GONE);
				holder.mRemarkCommentLinearlayout.setVisibility(View.GONE);
				holder.mDatelinearlayout.setVisibility(View.GONE);
				holder.mRemarkslinearlayout.setVisibility(View.GONE);
				holder.mCommunicatetypelinearlayout.setVisibility(View.GONE);
				holder.mCommunicateresultlinearlayout.setVisibility(View.GONE);
				holder.mTestdrivefeedbacklinearlayout.setVisibility(View.GONE);
				holder.mTestdrivecartypelinearlayout.setVisibility(View.GONE);
				holder.mOrdercaronelinearlayout.setVisibility(View.GONE);
				holder.mOrdercartwolinearlayout.setVisibility(View.GONE);

			}else if (item.FollowType.equals("04")) { // 战败

				holder.mHeadtypetextview.setText("战败");
				holder.mLeftheadtypetextview.setText("战败");
				
				// For 04 the first row holds the competitor model. The adviser row shows the fail
				// reason, looked up from ReasonType in TypeDataModel's "failReason" category.
				holder.mLovecarinfotextview.setText("竞品车型：");
				holder.mLovecartextview.setText(item.VehicleModelName);
				
				
				
				holder.mFollowcustomerlinearlayout.setVisibility(View.VISIBLE);
				holder.mFollowcustomerinfotextview.setText("战败原因：");
				String failReason=TypeDataModel.getInstance().typeData(item.ReasonType,"failReason");
				holder.mFollowcustomertextview.setText(failReason);
				// The date row is hidden here, even though the next lines give it an adviser label
				// and SaleName.
				holder.mDatelinearlayout.setVisibility(View.GONE);
				holder.mDateinfotextview.setText("跟进顾问：");
				holder.mDatetextview.setText(item.SaleName);
				holder.mRemarksinfotextview.setText("备注：");
				holder.mRemarkstextview.setText(item.Remark);
				
				holder.mRemarkCommentLinearlayout.setVisibility(View.GONE);
				holder.mCommunicatetypelinearlayout.setVisibility(View.GONE);
				holder.mCommunicateresultlinearlayout.setVisibility(View.GONE);
				holder.mTestdrivefeedbacklinearlayout.setVisibility(View.GONE);
				holder.mTestdrivecartypelinearlayout.setVisibility(View.GONE);
				holder.mOrdercaronelinearlayout.setVisibility(View.GONE);
				holder.mOrdercartwolinearlayout.setVisibility(View.GONE);

			}else if (item.FollowType.equals("05")) { // 复活

				holder.mHeadtypetextview.setText("复活");
				holder.mLeftheadtypetextview.setText("复活");
				
				// For 05 the layout is like 01, but the adviser row is shown and the date row
				// keeps its reset visibility to display the budget.
				holder.mLovecarinfotextview.setText("意向车型：");
				holder.mLovecartextview.setText(item.VehicleModelName);
				
				
				holder.mFollowcustomerlinearlayout.setVisibility(View.VISIBLE);
				holder.mFollowcustomerinfotextview.setText("跟进顾问：");
				holder.mFollowcustomertextview.setText(item.SaleName);
				
				holder.mDateinfotextview.setText("购车预算：");
				holder.mDatetextview.setText(item.Budget+"万元");
				holder.mRemarksinfotextview.setText("备注：");
				holder.mRemarkstextview.setText(item.Remark);
				
				
				holder.mRemarkCommentLinearlayout.setVisibility(View.GONE);
				holder.mCommunicatetypelinearlayout.setVisibility(View.GONE);
				holder.mCommunicateresultlinearlayout.setVisibility(View.GONE);
				holder.mTestdrivefeedbacklinearlayout.setVisibility(View.GONE);
				holder.mTestdrivecartypelinearlayout.setVisibility(View.GONE);
				holder.mOrdercaronelinearlayout.setVisibility(View.GONE);
				holder.mOrdercartwolinearlayout.setVisibility(View.GONE);

			}else if (item.FollowType.equals("06")) { // 客户池获取

				holder.mHeadtypetextview.setText("客户池获取");
				holder.mLeftheadtypetextview.setText("客户池获取");
				
				// For 06 the adviser rows are filled as in 02. The remark label and text are then
				// hidden inside a row that stays visible.
				holder.mLovecarinfotextview.setText("分配前顾问：");
				holder.mLovecartextview.setText(item.OldSaleName);
				
				
				
				holder.mFollowcustomerinfotextview.setText("分配后顾问：");
				holder.mFollowcustomertextview.setText(item.SaleName);
				holder.mRemarksinfotextview.setText("备注：");
				holder.mRemarkstextview.setText(item.Remark);
				// Only the remark label and text are hidden here, not the whole remarks row. The
				// label and text are made visible again by the reset block for later rows.
				holder.mRemarksinfotextview.setVisibility(View.GONE);
				holder.mRemarkstextview.setVisibility(View.GONE);
				
				holder.mDatelinearlayout.setVisibility(View.GONE);
				holder.mFollowcustomerlinearlayout.setVisibility(View.VISIBLE);
				holder.mLovecarlinearlayout.setVisibility(View.VISIBLE);
				holder.mCommunicatetypelinearlayout.setVisibility(View.GONE);
				holder.mCommunicateresultlinearlayout.setVisibility(View.GONE);
				holder.mTestdrivefeedbacklinearlayout.setVisibility(View.GONE);
				holder.mTestdrivecartypelinearlayout.setVisibility(View.GONE);
				holder.mOrdercaronelinearlayout.setVisibility(View.GONE);
				holder.mOrdercartwolinearlayout.setVisibility(View.GONE);

			}else if (item.FollowType.equals("07")) { // 通话 

				// For 07 the adviser labels and values are written, but their rows are hidden.
				// Among the detail rows only the remarks row shows, with its label and text forced
				// visible.
				holder.mHeadtypetextview.setText("通话");
				holder.mLeftheadtypetextview.setText("通话");
				holder.mLovecarinfotextview.setText("分配前顾问：");
				holder.mLovecartextview.setText(item.OldSaleName);
				holder.mFollowcustomerinfotextview.setText("分配后顾问：");
				holder.mFollowcustomertextview.setText(item.SaleName);
				holder.mRemarksinfotextview.setText("备注：");
				holder.mRemarkstextview.setText(item.Remark);
				holder.mRemarksinfotextview.setVisibility(View.VISIBLE);
				holder.mRemarkstextview.setVisibility(View.VISIBLE);
				holder.mDatelinearlayout.setVisibility(View.GONE);
				holder.mFollowcustomerlinearlayout.setVisibility(View.GONE);
				holder.mLovecarlinearlayout.setVisibility(View.GONE);
				holder.mCommunicatetypelinearlayout.setVisibility(View.GONE);
				holder.mCommunicateresultlinearlayout.setVisibility(View.GONE);
				holder.mTestdrivefeedbacklinearlayout.setVisibility(View.GONE);
				holder.mTestdrivecartypelinearlayout.setVisibility(View.GONE);
				holder.mOrdercaronelinearlayout.setVisibility(View.GONE);
				holder.mOrdercartwolinearlayout.setVisibility(View.GONE);

			}else if (item.FollowType.equals("11")) { // 沟通完成

				holder.mHeadtypetextview.setText("沟通完成");
				holder.mLeftheadtypetextview.setText("沟通完成");
				
				holder.mLovecarinfotextview.setText("意向车型：");
				holder.mLovecartextview.setText(item.VehicleModelName);
				
				
				holder.mFollowcustomerlinearlayout.setVisibility(View.GONE);
				holder.mFollowcustomerinfotextview.setText("跟进顾问：");
				holder.mFollowcustomertextview.setText(item.SaleName);
				// The date row shows the communication date: the first ten characters of
				// CompletedTime, converted by NActivity's Conversiontimedata. CompletedTime must
				// hold at least ten characters, or substring throws
				// StringIndexOutOfBoundsException. The same rule applies to every completed branch
				// below that cuts CompletedTime.
				holder.mDateinfotextview.setText("沟通日期：");
				
				
				String tempTime1=item.CompletedTime.substring(0,10);
				
				holder.mDatetextview.setText(((NActivity)cxt).Conversiontimedata(tempTime1));
				
				holder.mRemarksinfotextview.setText("备注：");
				holder.mRemarkstextview.setText(item.Remark);
				// The communication-type row shows ChatMethod, mapped through TypeDataModel's
				// "chatMethod" category.
				holder.mCommunicatetypeinfotextview.setText("沟通方式：");
				
				String chatMethod=TypeDataModel.getInstance().typeData(item.ChatMethod,"chatMethod");
				holder.mCommunicatetypetextview.setText(chatMethod);
				
				String recallResult;
				// ResultType "3" is looked up with key "1", so results "1" and "3" show the same
				// "recallResult" label. Any other ResultType is looked up as it is.
				if (item.ResultType.equals("3")) {
					recallResult=TypeDataModel.getInstance().typeData("1",
							"recallResult");
				}else {
					recallResult=TypeDataModel.getInstance().typeData(item.ResultType,
							"recallResult");
				}
				
				
				holder.mCommunicateresulttextview.setText(recallResult);
				
				
				// Reveals the quotation row, whose text was already set from Budget near the top
				// of getView.
				holder.mQuotationAmountlinearlayout.setVisibility(View.VISIBLE);
				
				
				holder.mTestdrivecartypelinearlayout.setVisibility(View.GONE);
				holder.mOrdercaronelinearlayout.setVisibility(View.GONE);
				holder.mOrdercartwolinearlayout.setVisibility(View.GONE);
				holder.mTestdrivefeedbacklinearlayout.setVisibility(View.GONE);
			
				
			}else if (item.FollowType.equals("12")) { // 到店

				// For 12 the date row holds the arrival date. The communication, test-drive and
				// order rows are hidden, and the quotation row is shown.
				holder.mHeadtypetextview.setText("到店完成");
				holder.mLeftheadtypetextview.setText("到店完成");
				
				
				holder.mLovecarinfotextview.setText("意向车型：");
				holder.mLovecartextview.setText(item.VehicleModelName);
				
				
				holder.mFollowcustomerlinearlayout.setVisibility(View.GONE);
				holder.mFollowcustomerinfotextview.setText("跟进顾问：");
				holder.mFollowcustomertextview.setText(item.SaleName);
				holder.mDateinfotextview.setText("到店日期：");
				
				
				String tempTime1=item.CompletedTime.substring(0,10);
				holder.mDatetextview.setText(((NActivity)cxt).Conversiontimedata(tempTime1));
				holder.mRemarksinfotextview.setText("备注：");
				holder.mRemarkstextview.setText(item.Remark);
				
				holder.mQuotationAmountlinearlayout.setVisibility(View.VISIBLE);
				
				holder.mCommunicatetypelinearlayout.setVisibility(View.GONE);
				holder.mCommunicateresultlinearlayout.setVisibility(View.GONE);
				holder.mTestdrivefeedbacklinearlayout.setVisibility(View.GONE);
				holder.mTestdrivecartypelinearlayout.setVisibility(View.GONE);
				holder.mOrdercaronelinearlayout.setVisibility(View.GONE);
				holder.mOrdercartwolinearlayout.setVisibility(View.GONE);

			}else if (item.FollowType.equals("13")) { // 活动

				// For 13 the rows are arranged as in 12, with the date row holding the activity
				// date instead.
				holder.mHeadtypetextview.setText("活动完成");
				holder.mLeftheadtypetextview.setText("活动完成");
				
				
				holder.mLovecarinfotextview.setText("意向车型：");
				holder.mLovecartextview.setText(item.VehicleModelName);
				
				
				holder.mFollowcustomerlinearlayout.setVisibility(View.GONE);
				holder.mFollowcustomerinfotextview.setText("跟进顾问：");
				holder.mFollowcustomertextview.setText(item.SaleName);
				
				
				holder.mDateinfotextview.setText("活动日期：");
				holder.mRemarksinfotextview.setText("备注：");
				
				
				String tempTime1=item.CompletedTime.substring(0,10);
				
				holder.mDatetextview.setText(((NActivity)cxt).Conversiontimedata(tempTime1));
				
				
				holder.mRemarkstextview.setText(item.Remark);
				
				holder.mQuotationAmountlinearlayout.setVisibility(View.VISIBLE);
				
				
				holder.mCommunicatetypelinearlayout.setVisibility(View.GONE);
				holder.mCommunicateresultlinearlayout.setVisibility(View.GONE);
				holder.mTestdrivefeedbacklinearlayout.setVisibility(View.GONE);
				holder.mTestdrivecartypelinearlayout.setVisibility(View.GONE);
				holder.mOrdercaronelinearlayout.setVisibility(View.GONE);
				holder.mOrdercartwolinearlayout.setVisibility(View.GONE);

			}else if (item.FollowType.equals("14")) { // 试驾

				// For 14 the first row shows TestModelName. The feedback row shows ResultType
				// mapped through the "driveFeeback" category, and the next row shows the intended
				// VehicleModelName.
				holder.mHeadtypetextview.setText("试驾完成");
				holder.mLeftheadtypetextview.setText("试驾完成");
				
				
				holder.mLovecarinfotextview.setText("试驾车型：");
				holder.mLovecartextview.setText(item.TestModelName);
				
				
				holder.mFollowcustomerlinearlayout.setVisibility(View.GONE);
				holder.mFollowcustomerinfotextview.setText("跟进顾问：");
				holder.mFollowcustomertextview.setText(item.SaleName);
				holder.mDateinfotextview.setText("试驾日期：");
				
				
				String tempTime=item.CompletedTime.substring(0,10);
				
				holder.mDatetextview.setText(((NActivity)cxt).Conversiontimedata(tempTime));
				
				holder.mRemarksinfotextview.setText("备注：");
				holder.mRemarkstextview.setText(item.Remark);
				
				holder.mTestdrivefeedbackinfotextview.setText("试驾反馈：");
				
				
				String result=TypeDataModel.getInstance().typeData(item.ResultType, "driveFeeback");
				
		
				holder.mTestdrivefeedbacktextview.setText(result);
				holder.mTestdrivecartypeinfotextview.setText("意向车型：");
				holder.mTestdrivecartypetextview.setText(item.VehicleModelName);
				
				holder.mQuotationAmountlinearlayout.setVisibility(View.VISIBLE);
				
				
				holder.mCommunicatetypelinearlayout.setVisibility(View.GONE);
				holder.mCommunicateresultlinearlayout.setVisibility(View.GONE);
				holder.mOrdercaronelinearlayout.setVisibility(View.GONE);
				holder.mOrdercartwolinearlayout.setVisibility(View.GONE);

			}else if (item.FollowType.equals("15")) { // 拜访

				// For 15 the feedback row is reused to show VisitPosition under a visit-location
				// label. The test-drive car-type row is hidden.
				holder.mHeadtypetextview.setText("拜访完成");
				holder.mLeftheadtypetextview.setText("拜访完成");
				
				
				holder.mLovecarinfotextview.setText("意向车型：");
				holder.mLovecartextview.setText(item.VehicleModelName);
				
				
				
				holder.mFollowcustomerlinearlayout.setVisibility(View.GONE);
				holder.mFollowcustomerinfotextview.setText("跟进顾问：");
				holder.mFollowcustomertextview.setText(item.SaleName);
				holder.mDateinfotextview.setText("拜访日期：");
				
				
				String tempTime1=item.CompletedTime.substring(0,10);
				
				holder.mDatetextview.setText(((NActivity)cxt).Conversiontimedata(tempTime1));
				
				
				holder.mRemarksinfotextview.setText("备注：");
				holder.mRemarkstextview.setText(item.Remark);
				holder.mTestdrivefeedbackinfotextview.setText("拜访地点：");
				holder.mTestdrivefeedbacktextview.setText(item.VisitPosition);
				
				
				holder.mQuotationAmountlinearlayout.setVisibility(View.VISIBLE);
				
				
				holder.mCommunicatetypelinearlayout.setVisibility(View.GONE);
				holder.mCommunicateresultlinearlayout.setVisibility(View.GONE);
				holder.mTestdrivecartypelinearlayout.setVisibility(View.GONE);
				holder.mOrdercaronelinearlayout.setVisibility(View.GONE);
				holder.mOrdercartwolinearlayout.setVisibility(View.GONE);

			}else if (item.FollowType.equals("16") || item.FollowType.equals("19")) { // 订车

				// Types 16 and 19 share one layout and differ only in their header text.
				if (item.FollowType.equals("16")) {
					
					holder.mHeadtypetextview.setText("订车完成");
					holder.mLeftheadtypetextview.setText("订车完成");
				}else {
					holder.mHeadtypetextview.setText("订车信息");
					holder.mLeftheadtypetextview.setText("订车信息");
				}
				
				
				holder.mLovecarinfotextview.setText("订购车型：");
				holder.mLovecartextview.setText(item.VehicleModelName);
				
				
				
				holder.mFollowcustomerlinearlayout.setVisibility(View.GONE);
				holder.mFollowcustomerinfotextview.setText("跟进顾问：");
				holder.mFollowcustomertextview.setText(item.SaleName);
				holder.mDateinfotextview.setText("订购日期：");
				
				
				String tempTime1=item.CompletedTime.substring(0,10);
				holder.mDatetextview.setText(((NActivity)cxt).Conversiontimedata(tempTime1));
				
				holder.mRemarksinfotextview.setText("备注：");
				holder.mRemarkstextview.setText(item.Remark);
				
				// The communication-type row is hidden here, so the planned-delivery label and
				// PlanTime written to it below do not show.
				holder.mCommunicatetypelinearlayout.setVisibility(View.GONE);
				holder.mCommunicateresultlinearlayout.setVisibility(View.GONE);
				
				
				holder.mCommunicatetypeinfotextview.setText("计划交车：");
				holder.mCommunicatetypetextview.setText(item.PlanTime);
				holder.mTestdrivefeedbackinfotextview.setText("车辆颜色：");
				holder.mTestdrivefeedbacktextview.setText(item.VehicleColor);
				
				holder.mTestdrivecartypeinfotextview.setText("购买价格：");
				holder.mTestdrivecartypetextview.setText(item.Budget+"万元");
				
				// PaymentMethod "1" shows one-time payment and "2" shows instalments. Any other
				// value leaves the payment text view unchanged, so it may still hold a recycled
				// row's text.
				holder.mOrdercaroneinfotextview.setText("付款方式：");
				if (item.PaymentMethod.equals("1")) {
					holder.mOrdercaronetextview.setText("一次性");
				}else if (item.PaymentMethod.equals("2")) {
					holder.mOrdercaronetextview.setText("分期");
				}
				
				
				holder.mOrdercartwoinfotextview.setText("置办保险：");
				// HasInsurance follows the same rule: "1" shows yes, "2" shows no, and any other
				// value leaves the text unchanged.
				if (item.HasInsurance.equals("1")) {
					holder.mOrdercartwotextview.setText("是");
				}else if (item.HasInsurance.equals("2")) {
					holder.mOrdercartwotextview.setText("否");
				}
				
				holder.mOrderPricetextview.setText(item.BookMoney+"元");
				
				holder.mOrderPricelinearlayout.setVisibility(View.VISIBLE);
				holder.mCommunicateresultlinearlayout.setVisibility(View.GONE);

			}else if (item.FollowType.equals("17")) { // 交车

				// For 17 the rows are arranged as in 16, except that no planned-delivery text is
				// written.
				holder.mHeadtypetextview.setText("交车完成");
				holder.mLeftheadtypetextview.setText("交车完成");
				
				holder.mLovecarinfotextview.setText("交付车型：");
				holder.mLovecartextview.setText(item.VehicleModelName);
				
				holder.mFollowcustomerlinearlayout.setVisibility(View.GONE);
				holder.mFollowcustomerinfotextview.setText("跟进顾问：");
				holder.mFollowcustomertextview.setText(item.SaleName);
				holder.mDateinfotextview.setText("交付日期：");
				
				
				String tempTime1=item.CompletedTime.substring(0,10);
				holder.mDatetextview.setText(((NActivity)cxt).Conversiontimedata(tempTime1));
				
				
				holder.mRemarksinfotextview.setText("备注：");
				holder.mRemarkstextview.setText(item.Remark);
				
				holder.mTestdrivefeedbackinfotextview.setText("车辆颜色：");
				holder.mTestdrivefeedbacktextview.setText(item.VehicleColor);
				
				holder.mTestdrivecartypeinfotextview.setText("购买价格：");
				holder.mTestdrivecartypetextview.setText(item.Budget+"万元");
				holder.mOrdercaroneinfotextview.setText("付款方式：");
				if (item.PaymentMethod.equals("1")) {
					holder.mOrdercaronetextview.setText("一次性");
				}else if (item.PaymentMethod.equals("2")) {
					holder.mOrdercaronetextview.setText("分期");
				}
				
				
				holder.mOrdercartwoinfotextview.setText("置办保险：");
				
				if (item.HasInsurance.equals("1")) {
					holder.mOrdercartwotextview.setText("是");
				}else if (item.HasInsurance.equals("2")) {
					holder.mOrdercartwotextview.setText("否");
				}
				
				holder.mOrderPricetextview.setText(item.BookMoney+"元");
				
				holder.mOrderPricelinearlayout.setVisibility(View.VISIBLE);
				
				holder.mCommunicatetypelinearlayout.setVisibility(View.GONE);
				holder.mCommunicateresultlinearlayout.setVisibility(View.GONE);

			}else if (item.FollowType.equals("18")) { // 回访

				holder.mHeadtypetextview.setText("回访完成");
				holder.mLeftheadtypetextview.setText("回访完成");
				
				
				// Level F labels the first row with the intended model; every other level labels
				// it with the delivered model.
				if(item.Level.equals("F")){
				holder.mLovecarinfotextview.setText("意向车型：");
				}else {
					holder.mLovecarinfotextview.setText("交付车型：");
				}
				
				holder.mLovecartextview.setText(item.VehicleModelName);
				holder.mFollowcustomerlinearlayout.setVisibility(View.GONE);
				holder.mFollowcustomerinfotextview.setText("跟进顾问：");
				holder.mFollowcustomertextview.setText(item.SaleName);
				// For 18 the date row is reused for the "recallResult" lookup of ResultType. The
				// actual date goes into the test-drive car-type row, so tempTime1 is cut first and
				// converted further down.
				holder.mDateinfotextview.setText("回访结果：");
				
				String result=TypeDataModel.getInstance().typeData(item.ResultType,
						"recallResult");
				
				
				String tempTime1;
				tempTime1=item.CompletedTime.substring(0,10);
				
				
				holder.mDatetextview.setText(result);
				holder.mRemarksinfotextview.setText("备注：");
				holder.mRemarkstextview.setText(item.Remark);
				holder.mTestdrivefeedbackinfotextview.setText("回访方式：");
				
				String chatMethod=TypeDataModel.getInstance().typeData(item.ChatMethod,"chatMethod");
				holder.mTestdrivefeedbacktextview.setText(chatMethod);
				
				holder.mTestdrivecartypeinfotextview.setText("回访日期：");
				
				holder.mTestdrivecartypetextview.setText(((NActivity)cxt).Conversiontimedata(tempTime1));
				
				holder.mCommunicatetypelinearlayout.setVisibility(View.GONE);
				holder.mCommunicateresultlinearlayout.setVisibility(View.GONE);
				holder.mOrdercaronelinearlayout.setVisibility(View.GONE);
				holder.mOrdercartwolinearlayout.setVisibility(View.GONE);

			}else if (item.FollowType.equals("22")) { // 附件更新
				// For 22 only the remark text and the underlined view-attachment link remain among
				// the detail rows. The remark label is hidden, but the remarks row and its text
				// keep their reset visibility.
				holder.mHeadtypetextview.setText("附件更新");
				holder.mLeftheadtypetextview.setText("附件更新");
			
				holder.mRemarksinfotextview.setVisibility(View.GONE);
				holder.mLookenclosuretextview.setVisibility(View.VISIBLE);
				holder.mLookenclosuretextview.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG  );
				
				holder.mRemarkstextview.setText(item.Remark);
				holder.mCommunicatetypelinearlayout.setVisibility(View.GONE);
				holder.mCommunicateresultlinearlayout.setVisibility(View.GONE);
				holder.mOrdercaronelinearlayout.setVisibility(View.GONE);
				holder.mOrdercartwolinearlayout.setVisibility(View.GONE);
				
				holder.mLovecarlinearlayout.setVisibility(View.GONE);
				holder.mFollowcustomerlinearlayout.setVisibility(View.GONE);
				holder.mRemarkCommentLinearlayout.setVisibility(View.GONE);
				
				holder.mRemarkCommentLinearlayout.setVisibility(View.GONE);
				holder.mTestdrivecartypelinearlayout.setVisibility(View.GONE);
				holder.mTestdrivefeedbacklinearlayout.setVisibility(View.GONE);
				
				holder.mDatelinearlayout.setVisibility(View.GONE);
			}

		} else if (item.Completed.equals("2")) {// 未完成
			// Pending state: the sale head image is loaded only when the URL is non-empty. The
			// pending layout and its type icon are shown, and the completed layout and head time
			// are hidden.
			if(!((NActivity) cxt).isEmpty(item.SaleFaceUrl)){
				ImageLoader.getInstance().displayImage(item.SaleFaceUrl, holder.mNocompleteheadimg);
			}
			
			holder.mNocompletelayout.setVisibility(View.VISIBLE);
			holder.mNoCompleteimgType.setVisibility(View.VISIBLE);
			holder.mCompletelayout.setVisibility(View.GONE);
			holder.mHeadtimetextview.setVisibility(View.GONE);
			// When PlanTime is non-empty, its first ten characters are converted by NActivity's
			// Conversiontime into both the hidden head time and the plan-time view. An empty
			// PlanTime leaves both text views unchanged. A PlanTime shorter than ten characters
			// makes substring throw.
			if(!((NActivity)cxt).isEmpty(item.PlanTime)){
				String tempTime=item.PlanTime.substring(0,10);
				holder.mHeadtimetextview.setText(((NActivity)cxt).Conversiontime(tempTime));
				holder.mPlantimetextview.setText(((NActivity)cxt).Conversiontime(tempTime));
			}
			// An empty model name shows the placeholder "待定" instead of a blank.
			if(((NActivity)cxt).isEmpty(item.VehicleModelName)){
				holder.mCartypetextview.setText("待定");
			}else{
				holder.mCartypetextview.setText(item.VehicleModelName);
			}
			
			// This check uses FollowType, while the checks below use PlanFollowType. Because it
			// comes first, a pending record with FollowType 03 always shows as a remark, whatever
			// its PlanFollowType is.
			if (item.FollowType.equals("03")) {	//批注
				
				holder.mHeadtypetextview.setText("批注");
				holder.mLeftheadtypetextview.setText("批注");
				holder.mLovecarinfotextview.setText("");
				holder.mLovecartextview.setText(item.Remark);
				holder.mFollowcustomerinfotextview.setText("");
				// RemarkComments must not be null, since size() is called on it. Two replies give
				// "有2条回复".
				holder.mFollowcustomertextview.setText("有"+item.RemarkComments.size()+"条回复");
				// Clearing first is required: without it, a recycled row would keep the reply
				// views added for earlier items and gain more on each bind.
				holder.mRemarkCommentLinearlayout.removeAllViews();
				// Builds one TextView per reply with wrap-content size, an 8dp right margin, 10dp
				// horizontal padding and grey text in the form "UserName:Comment". cxt must be a
				// BaseActivity for dip2px.
				for (TaskCustomerResponse.RemarkComments type : item.RemarkComments) {
					TextView textView=new TextView(cxt);
					LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					mParams.setMargins(0,0, ((BaseActivity)cxt).dip2px(8), 0);
					textView.setLayoutParams(mParams);
					// dip2px(12) is passed to setTextSize as a raw pixel value, so the size is
					// converted once.
					textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((BaseActivity) cxt).dip2px(12));

					textView.setText(type.UserName + ":" + type.Comment);// 备注人:备注内容

					textView.setTextColor(Color.parseColor("#999999"));

					textView.setPadding(((BaseActivity)cxt).dip2px(10), 0, ((BaseActivity)cxt).dip2px(10), 0);
					holder.mRemarkCommentLinearlayout.addView(textView);
				}
				// The reply container is revealed only after it is filled. All other detail rows,
				// except the first two, are hidden.
				holder.mRemarkCommentLinearlayout.setVisibility(View.VISIBLE);
				holder.mDatelinearlayout.setVisibility(View.GONE);
				holder.mRemarkslinearlayout.setVisibility(View.GONE);
				holder.mCommunicatetypelinearlayout.setVisibility(View.GONE);
				holder.mCommunicateresultlinearlayout.setVisibility(View.GONE);
				holder.mTestdrivefeedbacklinearlayout.setVisibility(View.GONE);
				holder.mTestdrivecartypelinearlayout.setVisibility(View.GONE);
				holder.mOrdercaronelinearlayout.setVisibility(View.GONE);
				holder.mOrdercartwolinearlayout.setVisibility(View.GONE);
			
				
			} else if (item.PlanFollowType.equals("11")) {// 等待沟通
				
				// Each pending plan type sets the car-type label, the type icon, both header texts
				// and the first two rows. It then hides the other detail rows and the divider
				// mLinearlayout.
				holder.mCartypeInfotextview.setText("意向车型：");
				
				holder.mNoCompleteimgType.setImageResource(R.drawable.waitcommunicate_icon);
				holder.mHeadtypetextview.setText("等待沟通");
				holder.mLeftheadtypetextview.setText("等待沟通");
				holder.mLovecarinfotextview.setText("意向车型：");
				holder.mLovecartextview.setText(item.VehicleModelName);
				holder.mFollowcustomerinfotextview.setText("跟进顾问：");
				holder.mFollowcustomertextview.setText(item.SaleName);
				holder.mCommunicatetypelinearlayout.setVisibility(View.GONE);
				holder.mCommunicateresultlinearlayout.setVisibility(View.GONE);
				holder.mTestdrivefeedbacklinearlayout.setVisibility(View.GONE);
				holder.mTestdrivecartypelinearlayout.setVisibility(View.GONE);
				holder.mDatelinearlayout.setVisibility(View.GONE);
				holder.mRemarkslinearlayout.setVisibility(View.GONE);
				holder.mLinearlayout.setVisibility(View.GONE);

			} else if (item.PlanFollowType.equals("12")) {// 等待到店
				holder.mCartypeInfotextview.setText("意向车型：");
				holder.mNoCompleteimgType.setImageResource(R.drawable.waitdaodian_icon);
				holder.mHeadtypetextview.setText("等待到店");
				holder.mLeftheadtypetextview.setText("等待到店");
				holder.mLovecarinfotextview.setText("意向车型：");
				holder.mLovecartextview.setText(item.VehicleModelName);
				holder.mFollowcustomerinfotextview.setText("跟进顾问：");
				holder.mFollowcustomertextview.setText(item.SaleName);
				holder.mCommunicatetypelinearlayout.setVisibility(View.GONE);
				holder.mCommunicateresultlinearlayout.setVisibility(View.GONE);
				holder.mTestdrivefeedbacklinearlayout.setVisibility(View.GONE);
				holder.mTestdrivecartypelinearlayout.setVisibility(View.GONE);
				holder.mDatelinearlayout.setVisibility(View.GONE);
				holder.mRemarkslinearlayout.setVisibility(View.GONE);
				holder.mLinearlayout.setVisibility(View.GONE);
			} else if (item.PlanFollowType.equals("13")) {// 等待活动
				holder.mCartypeInfotextview.setText("意向车型：");
				holder.mNoCompleteimgType
						.setImageResource(R.drawable.waitactive_icon);
				holder.mHeadtypetextview.setText("等待活动");
				holder.mLeftheadtypetextview.setText("等待活动");
				holder.mLovecarinfotextview.setText("意向车型：");
				holder.mLovecartextview.setText(item.VehicleModelName);
				holder.mFollowcustomerinfotextview.setText("跟进顾问：");
				holder.mFollowcustomertextview.setText(item.SaleName);
				holder.mCommunicatetypelinearlayout.setVisibility(View.GONE);
				holder.mCommunicateresultlinearlayout.setVisibility(View.GONE);
				holder.mTestdrivefeedbacklinearlayout.setVisibility(View.GONE);
				holder.mTestdrivecartypelinearlayout.setVisibility(View.GONE);
				holder.mDatelinearlayout.setVisibility(View.GONE);
				holder.mRemarkslinearlayout.setVisibility(View.GONE);
				holder.mLinearlayout.setVisibility(View.GONE);
			} else if (item.PlanFollowType.equals("14")) {// 等待试驾

				holder.mCartypeInfotextview.setText("意向车型：");
				holder.mNoCompleteimgType.setImageResource(R.drawable.waittestdrive_icon);
				holder.mHeadtypetextview.setText("等待试驾");
				holder.mLeftheadtypetextview.setText("等待试驾");
				holder.mLovecarinfotextview.setText("试驾车型：");
				holder.mLovecartextview.setText(item.TestModelName);
				holder.mFollowcustomerinfotextview.setText("跟进顾问：");
				holder.mFollowcustomertextview.setText(item.SaleName);
				holder.mCommunicatetypelinearlayout.setVisibility(View.GONE);
				holder.mCommunicateresultlinearlayout.setVisibility(View.GONE);
				holder.mTestdrivefeedbacklinearlayout.setVisibility(View.GONE);
				holder.mTestdrivecartypelinearlayout.setVisibility(View.GONE);
				holder.mDatelinearlayout.setVisibility(View.GONE);
				holder.mRemarkslinearlayout.setVisibility(View.GONE);
				holder.mLinearlayout.setVisibility(View.GONE);

			} else if (item.PlanFollowType.equals("15")) {// 等待拜访

				// For 15 the position row is shown with VisitPosition. The date row is not hidden
				// here, so it also keeps its reset visibility and repeats VisitPosition under the
				// visit-location label.
				holder.mCartypeInfotextview.setText("意向车型：");
				holder.mNoCompleteimgType.setImageResource(R.drawable.waitvist_icon);
				holder.mHeadtypetextview.setText("等待拜访");
				holder.mLeftheadtypetextview.setText("等待拜访");
				holder.mLovecarinfotextview.setText("意向车型：");
				holder.mLovecartextview.setText(item.VehicleModelName);
				
				holder.mFollowcustomerinfotextview.setText("跟进顾问：");
				holder.mFollowcustomertextview.setText(item.SaleName);
				holder.mPositiontextview.setText(item.VisitPosition);
				holder.mDateinfotextview.setText("拜访地点：");
				holder.mDatetextview.setText(item.VisitPosition);
				holder.mPositionlinearlayout.setVisibility(View.VISIBLE);
				holder.mCommunicatetypelinearlayout.setVisibility(View.GONE);
				holder.mCommunicateresultlinearlayout.setVisibility(View.GONE);
				holder.mTestdrivefeedbacklinearlayout.setVisibility(View.GONE);
				holder.mTestdrivecartypelinearlayout.setVisibility(View.GONE);
				holder.mRemarkslinearlayout.setVisibility(View.GONE);
				holder.mLinearlayout.setVisibility(View.GONE);

			} else if (item.PlanFollowType.equals("17")) {// 等待交车
				
				holder.mCartypeInfotextview.setText("订购车型：");
				holder.mNoCompleteimgType.setImageResource(R.drawable.waitcrossdowncar_icon);
				holder.mHeadtypetextview.setText("等待交车");
				holder.mLeftheadtypetextview.setText("等待交车");
				holder.mLovecarinfotextview.setText("订购车型：");
				holder.mLovecartextview.setText(item.VehicleModelName);
				holder.mFollowcustomerinfotextview.setText("跟进顾问：");
				holder.mFollowcustomertextview.setText(item.SaleName);
				holder.mDatelinearlayout.setVisibility(View.GONE);
				holder.mCommunicatetypelinearlayout.setVisibility(View.GONE);
				holder.mCommunicateresultlinearlayout.setVisibility(View.GONE);
				holder.mTestdrivefeedbacklinearlayout.setVisibility(View.GONE);
				holder.mTestdrivecartypelinearlayout.setVisibility(View.GONE);
				holder.mRemarkslinearlayout.setVisibility(View.GONE);
				holder.mLinearlayout.setVisibility(View.GONE);

			}else if (item.PlanFollowType.equals("18")) {// 等待回访

				// The compact car-type label depends on the level: intended model for F, delivered
				// model otherwise. The first-row label below is always the delivered-model label.
				if(item.Level.equals("F")){
					holder.mCartypeInfotextview.setText("意向车型：");
					}else {
						holder.mCartypeInfotextview.setText("交付车型：");
					}
				
				
				holder.mNoCompleteimgType.setImageResource(R.drawable.waitvistback_icon);
				holder.mHeadtypetextview.setText("等待回访");
				holder.mLeftheadtypetextview.setText("等待回访");
				holder.mLovecarinfotextview.setText("交付车型：");
				holder.mLovecartextview.setText(item.VehicleModelName);
				holder.mFollowcustomerinfotextview.setText("跟进顾问：");
				holder.mFollowcustomertextview.setText(item.SaleName);
				holder.mDatelinearlayout.setVisibility(View.GONE);
				holder.mCommunicatetypelinearlayout.setVisibility(View.GONE);
				holder.mCommunicateresultlinearlayout.setVisibility(View.GONE);
				holder.mTestdrivefeedbacklinearlayout.setVisibility(View.GONE);
				holder.mTestdrivecartypelinearlayout.setVisibility(View.GONE);
				holder.mRemarkslinearlayout.setVisibility(View.GONE);
				holder.mLinearlayout.setVisibility(View.GONE);

			}
		}

		// The listener is set again on every bind, replacing the one from the view's previous
		// item. The anonymous class captures the final item, so a tap always acts on this row's
		// record.
		holder.mNocompletelayout.setTag(item);
		holder.mNocompletelayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When the static CustomerDetailActivity.onlyView flag is true, taps do nothing at
				// all.
				if (CustomerDetailActivity.onlyView==true) {
					return;
				}
				// Only pending items react to a tap. The item is stored in AppModel and in the
				// cache under Config.CUSTOMER_DETAIL_ITEM before the plan type is checked, so this
				// happens even for plan type 03, which opens nothing.
				if (item.Completed.equals("2")) {
					AppModel.getInstance().mTaskCustomerItemData = item;
					CacheUtil.saveObject(Config.CUSTOMER_DETAIL_ITEM, item);
					
					// Plan 17 opens CustomerCrosstownActivity and plan 18 opens
					// CustomerVisitActivity, both through NActivity.pushActivity. Analytics events
					// are sent only when Lg.DEBUG is false.
					if (item.PlanFollowType.equals("17")) {

						if (!Lg.DEBUG) {
							TCAgent.onEvent(((NActivity) cxt), "客户详情", "交车");
						}
						((NActivity) cxt)
								.pushActivity(CustomerCrosstownActivity.class);

					} else if (item.PlanFollowType.equals("18")) {

						((NActivity) cxt)
								.pushActivity(CustomerVisitActivity.class);

					} else if (!item.PlanFollowType.equals("03")) {
						// 批注没有跟进处理页
						if (!Lg.DEBUG) {
							TCAgent.onEvent(((NActivity) cxt), "客户详情", "跟进处理");
						}
						
						// The item goes into the Intent as an extra, so Data must match one of
						// Intent.putExtra's overloads, such as Serializable or Parcelable. The
						// activity is started from the context field, not from cxt.
						Intent intent = new Intent(context,CustomerFollowActivity.class);
						intent.putExtra(Config.CUSTOMER_DETAIL_ITEM, item);
						context.startActivity(intent);

					}

				}
			}

		});

		return convertView;
	}

	/**
	 * Caches the child views of one inflated row. Each new row gets one instance, stored as its
	 * tag and read back for each later bind of that view.
	 */
	public class HolderView {
		private RelativeLayout mHeadrelativelayout; // 头部
		private TextView mHeadtimetextview; // 时间
		/**
		 * Right-side level icon. It is shown for the current user's own records and hidden for
		 * other creators.
		 */
		private ImageView mHeadleveltextview; // 级别
		private TextView mHeadtypetextview; // 跟进类型
		private LinearLayout mLovecarlinearlayout; // 意向车
		/**
		 * Label of the first detail row. Its text changes per type, for example vehicle model,
		 * previous adviser or competitor model.
		 */
		private TextView mLovecarinfotextview;
		private TextView mLovecartextview;
		private LinearLayout mFollowcustomerlinearlayout; // 跟进顾问linearlayout
		private TextView mFollowcustomerinfotextview; // 跟进顾问ifno
		private TextView mFollowcustomertextview; // 跟进顾问
		private LinearLayout mRemarkCommentLinearlayout; // 备注回复
		/**
		 * Date row. Depending on the type it also shows the budget, a recall result or a visit
		 * location.
		 */
		private LinearLayout mDatelinearlayout; // 日期
		private TextView mDateinfotextview;
		private TextView mDatetextview;
		private LinearLayout mRemarkslinearlayout; // 备注
		private TextView mRemarksinfotextview;
		private TextView mRemarkstextview;
		private LinearLayout mCommunicatetypelinearlayout; // 沟通类型
		private TextView mCommunicatetypeinfotextview;
		private TextView mCommunicatetypetextview;
		private LinearLayout mCommunicateresultlinearlayout; // 沟通结果
		private TextView mCommunicateresultinfotextview;
		private TextView mCommunicateresulttextview;
		/**
		 * Reused for test-drive feedback, visit location, vehicle colour or the chat method of a
		 * return visit.
		 */
		private LinearLayout mTestdrivefeedbacklinearlayout; // 试驾反馈
		private TextView mTestdrivefeedbackinfotextview;
		private TextView mTestdrivefeedbacktextview;
		/**
		 * Reused for the intended model, purchase price or return-visit date.
		 */
		private LinearLayout mTestdrivecartypelinearlayout; // 试驾车型
		private TextView mTestdrivecartypeinfotextview;
		private TextView mTestdrivecartypetextview;
		private LinearLayout mOrdercaronelinearlayout; // 订车信息
		private TextView mOrdercaroneinfotextview;
		private TextView mOrdercaronetextview;
		private LinearLayout mOrdercartwolinearlayout; // 订车信息
		private TextView mOrdercartwoinfotextview;
		private TextView mOrdercartwotextview;
		/**
		 * Divider row. It is hidden for every pending plan type and restored by the reset block.
		 */
		private LinearLayout mLinearlayout; // 线
		private RelativeLayout mCompletelayout; // 完成
		/**
		 * Background container whose drawable switches between the right and left variants by
		 * creator.
		 */
		private LinearLayout mDetailLinearlayout;
		/**
		 * Order-price row. It is shown only for types 16, 17 and 19, with BookMoney in 元.
		 */
		private LinearLayout mOrderPricelinearlayout;
		private TextView mOrderPricetextview;
		private LinearLayout mFollowLinearlayout; // 跟进顾问
		private ImageView mLeftheadleveltextview; // 左边级别
		private TextView mLeftheadtypetextview; // 左边跟进类型
		private TextView mRightnametextview; // 右边user名字
		private ImageView mRightheadimg; // 右边user头像
		private LinearLayout mRightheadlayout;
		private TextView mLeftnametextview; // 左边user名字
		private ImageView mLeftheadimg; // 左边user头像
		private LinearLayout mLeftheadlayout;
		private TextView mPositiontextview; // 位置
		private LinearLayout mPositionlinearlayout; // 位置布局
		private TextView mPlantimetextview; // 计划时间
		private TextView mPlantimeInfotextview;
		private TextView mCartypetextview; // 车型
		private TextView mCartypeInfotextview;
		private TextView mNocompletenametextview; // 名字
		private ImageView mNocompleteheadimg; // 头像
		/**
		 * Pending layout. It carries the item as its tag and the click listener that opens
		 * follow-up screens.
		 */
		private RelativeLayout mNocompletelayout; // 未完成
		/**
		 * Icon for the pending plan type. It is set per PlanFollowType and hidden for completed
		 * records.
		 */
		private ImageView mNoCompleteimgType; // 未完成类型
		private LinearLayout mQuotationAmountlinearlayout;//报价金额层
		private TextView mQuotationAmounttextview;//报价金额
		/**
		 * Underlined link shown only for completed type 22 records and hidden by the reset block
		 * otherwise.
		 */
		private TextView mLookenclosuretextview; /*附件功能  查看按钮*/
	}

}
