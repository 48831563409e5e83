/*
 * Binds a list of MemberManageData rows to list items that show an initial letter, a name, a
 * manager marker, the account status and a checkbox. It keeps each member's checked state in a map
 * keyed by member Id. setList replaces the data and rebuilds that map with every Id unchecked, and
 * getView reads the map for each row it draws. Callers read and change the states through
 * getIsChecked, setIsChecked, getItemsStatus and setCheckedAll. The map is created only in
 * initMaps, and only setList calls initMaps.
 */
package com.dorlerex.chexunshi.my.member;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelsanex.core.BasicAdapter;
import cn.pelsanex.toolkit.Lg;

import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.uitls.MemberManageData;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class MemberJurisdictionAdapter extends BasicAdapter {
	/**
	 * Maps member Id to its checked flag. initMaps fills it, setIsChecked and setCheckedAll
	 * overwrite it, and getView sets true for rows whose data is flagged selected.
	 */
	private HashMap<String, Boolean> isCheckeds;

	public MemberJurisdictionAdapter(Context cxt, List<?> list) {
		super(cxt, list);
	}

	public class HolderView {
		private TextView mLettertextview;// 首字母
		private LinearLayout mLinearlayout;
		private TextView mNametextview;// 账号昵称
		private TextView mAcounttypetextview;// 帐号类型
		public CheckBox mCheckbox;// 是否选中
		private TextView mManagertextview;// 管理员
		private LinearLayout mMemberjurisdiction;// 布局
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderView holderView = null;
		// A new view inflates the row layout and caches its child views in a HolderView stored as
		// the tag. A recycled view reuses that tag, so each field below must be set on both paths
		// to replace the previous row's values.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.adapter_memberjurisdiction, null);
			holderView = new HolderView();
			holderView.mLettertextview = (TextView) convertView
					.findViewById(R.id.adapter_memberjurisdiction_lettertextview);
			holderView.mLinearlayout = (LinearLayout) convertView
					.findViewById(R.id.adapter_memberjurisdiction_linearlayout);// 整行的布局
			holderView.mNametextview = (TextView) convertView
					.findViewById(R.id.adapter_memberjurisdiction_nametextview);
			holderView.mAcounttypetextview = (TextView) convertView
					.findViewById(R.id.adapter_memberjurisdiction_acounttypetextview);
			holderView.mCheckbox = (CheckBox) convertView
					.findViewById(R.id.adapter_memberjurisdiction_checkbox);
			holderView.mManagertextview = (TextView) convertView
					.findViewById(R.id.adapter_memberjurisdiction_managertextview);
			holderView.mMemberjurisdiction = (LinearLayout) convertView
					.findViewById(R.id.adapter_memberjurisdiction);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		MemberManageData manageData = (MemberManageData) list.get(position);
		holderView.mLettertextview.setText(manageData.getFirstHead());
		holderView.mNametextview.setText(manageData.getName());
		// Role "2" puts the manager icon right of the name and shows the manager label. Other
		// roles clear the drawable and hide the label, because a recycled row may still show them.
		// setBounds is needed since setCompoundDrawables uses the drawable's bounds as given.
		if (manageData.getRole().equals("2")) {
			Drawable drawable = cxt.getResources().getDrawable(
					R.drawable.managericon);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			holderView.mNametextview.setCompoundDrawables(null, null,
					drawable, null);
			holderView.mManagertextview.setVisibility(View.VISIBLE);
		} else {
			Drawable drawable = cxt.getResources().getDrawable(
					R.drawable.managericon);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			holderView.mNametextview.setCompoundDrawables(null, null,
					null, null);
			holderView.mManagertextview.setVisibility(View.GONE);
		}
		// Status "1" shows a normal account in gray. Any other status value shows as frozen in
		// red.
		if (manageData.getStatus().equals("1")) {
			holderView.mAcounttypetextview.setText(
					cxt.getResources().getString(R.string.normalaccount));
			holderView.mAcounttypetextview.setTextColor(Color.GRAY);
		} else {
			holderView.mAcounttypetextview.setText(
					cxt.getResources().getString(R.string.frozenaccount));
			holderView.mAcounttypetextview.setTextColor(Color.RED);
		}
		// Rows flagged selected in their data are set to true each time they are drawn. Other rows
		// keep whatever the map holds, so changes made through setIsChecked survive scrolling.
		if(manageData.getSelect()){
			Lg.print("isCheckeds", manageData.Id+"=====");
			isCheckeds.put(manageData.Id, true);
		}
		holderView.mCheckbox.setChecked(
				isCheckeds.get(manageData.Id));
		return convertView;
	}

	/**
	 * 初始化集合 设置选中状态
	 */
	private void initMaps() {
		if (isCheckeds == null) {
			isCheckeds = new HashMap<String, Boolean>();
		} else {
			isCheckeds.clear();
		}
		// Rows sharing an Id collapse into one entry and so share one checked state.
		for (Object mamberManage : list) {

			isCheckeds.put(((MemberManageData) mamberManage).Id, false);
		}
	}

	/**
	 * 获取选中状态
	 * 
	 * @param listtem
	 * @return 是否选中
	 */
	public boolean getIsChecked(String listtem) {
		return isCheckeds.get(listtem);
	}

	/**
	 * 设置选中状态
	 * 
	 * @param membermanage
	 * @param isChecked
	 */
	public void setIsChecked(String membermanage, boolean isChecked) {
		isCheckeds.put(membermanage, isChecked);
	}

	/**
	 * 获取所有成员的选中状态
	 * 
	 * @return 成员Id与选中状态的集合
	 */
	public HashMap<String, Boolean> getItemsStatus() {
		return isCheckeds;
	}

	/**
	 * 将所有的值都指定为同一个值
	 * 
	 * @param isChecked
	 */
	public void setCheckedAll(boolean isChecked) {

		// Only Ids already in the map change. put on an existing key leaves the key set unchanged,
		// so this loop can iterate it safely, and notifyDataSetChanged then redraws the
		// checkboxes.
		for (Iterator ite = isCheckeds.keySet().iterator(); ite.hasNext();) {
			String key = (String) ite.next();
			isCheckeds.put(key, isChecked);
		}
		notifyDataSetChanged();
	}

	@Override
	public void setList(List<?> list) {
		super.setList(list);
		// super.setList runs first so that initMaps builds the map from the new list.
		initMaps();
	}
}
