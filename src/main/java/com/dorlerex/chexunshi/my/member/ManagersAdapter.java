/*
 * Backs a member list with check boxes whose checked state lives in two maps, one keyed by member
 * Id and one by Name, instead of in the rows. setList stores the list and calls initMaps, which
 * sets every item to false in both maps and clears the record of applied preselections. getView
 * checks, once per Id, any member listed in AppModel.mManageIds, and sets each box from the Id
 * map. Callers read or change the state through the getters, the setters and setCheckedAll.
 */
package com.dorlerex.chexunshi.my.member;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelsanex.core.BasicAdapter;

import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.service.response.UserMemberListResponse;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class ManagersAdapter extends BasicAdapter {

	/**
	 * Checked state per member Id. initMaps gives each list item a false entry, and getView reads
	 * it for every row.
	 */
	private HashMap<String, Boolean> isCheckeds; // userManagerListResponse.data.Id

	/**
	 * Checked state per member Name. Members that share a Name share one entry here.
	 */
	private HashMap<String, Boolean> isCheckedName;//userManagerListResponse.data.Name

	/**
	 * Ids whose preselection from mManageIds has already been applied since the last initMaps.
	 */
	private HashSet<String> appliedIds;

	public ManagersAdapter(Context context, List<?> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView;
		if (convertView == null) {
			// Inflated only when there is no recycled row. The holder stored as the tag spares the
			// findViewById calls when the row comes back as convertView.
			convertView = mInflater.inflate(R.layout.adapter_managers, null);
			holderView = new HolderView();
			holderView.mLettertextview = (TextView) convertView.findViewById(R.id.adapter_memberjurisdiction_lettertextview);
			holderView.mLinearlayout = (LinearLayout) convertView.findViewById(R.id.adapter_memberjurisdiction_linearlayout);
			holderView.mNametextview = (TextView) convertView.findViewById(R.id.adapter_memberjurisdiction_nametextview);
			holderView.mAcounttypetextview = (TextView) convertView.findViewById(R.id.adapter_memberjurisdiction_acounttypetextview);
			holderView.mCheckbox = (CheckBox) convertView.findViewById(R.id.adapter_memberjurisdiction_checkbox);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}

		// Cleared and hidden on every bind, because a recycled row may still carry text from an
		// earlier position.
		holderView.mLettertextview.setText("");
		holderView.mLettertextview.setVisibility(View.GONE);


		final UserMemberListResponse.Data user = (UserMemberListResponse.Data) list.get(position);
		holderView.mNametextview.setText(user.Name);
		// Status "1" shows the normal-account label in gray. Any other value shows the
		// frozen-account label in red.
		if(user.Status.equals("1"))
		{
			holderView.mAcounttypetextview.setText(cxt.getResources().getString(R.string.normalaccount));
			holderView.mAcounttypetextview.setTextColor(Color.GRAY);
		}
		else
		{
			holderView.mAcounttypetextview.setText(cxt.getResources().getString(R.string.frozenaccount));
			holderView.mAcounttypetextview.setTextColor(Color.RED);
		}
		// mManageIds holds one Id or several joined by commas. For example, "12,34" is split so
		// that rows with Id 12 or 34 get checked, while a lone "12" must match the Id whole.
		if(AppModel.getInstance().mManageIds.contains(","))
		{
			String[] mInComIds = AppModel.getInstance().mManageIds.split(",");
			for(int i=0; i < mInComIds.length; i++)
			{
				if(mInComIds[i].equals(user.Id) && appliedIds.add(user.Id))
				{
					// Applied once per Id after initMaps, so a later uncheck by the user is kept
					// when the row is bound again.
					isCheckeds.put(user.Id, true);
					isCheckedName.put(user.Name,true);
				}
			}

		}
		else
		{
			if(AppModel.getInstance().mManageIds.equals(user.Id) && appliedIds.add(user.Id))
			{
				isCheckeds.put(user.Id, true);
				isCheckedName.put(user.Name,true);
			}
		}

		// Reads from the Id map, so changes made through setIsChecked or setCheckedAll show on the
		// next bind.
		holderView.mCheckbox.setChecked(isCheckeds.get(user.Id));

		return convertView;
	}

	/**
	 * Must run before getView, which uses appliedIds and both maps; setList calls it. It clears
	 * and reuses existing maps, so maps already returned by the getters stay the live ones.
	 */
	public void initMaps() {
		appliedIds = new HashSet<String>();
		if (isCheckeds == null) {
			isCheckeds = new HashMap<String, Boolean>();
		} else {
			isCheckeds.clear();
		}
		if (isCheckedName == null) {
			isCheckedName = new HashMap<String, Boolean>();
		} else {

			isCheckedName.clear();
		}

		for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
			UserMemberListResponse.Data item = (UserMemberListResponse.Data) iterator.next();
			isCheckeds.put(item.Id, false);
		}

		for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
			UserMemberListResponse.Data item = (UserMemberListResponse.Data) iterator.next();
			isCheckedName.put(item.Name,false);
		}
	}

	/**
	 * The key must be an Id that initMaps added, because the stored Boolean is unboxed on return.
	 */
	public boolean getIsChecked(String key) {
		return isCheckeds.get(key);
	}

	public void setIsChecked(String key, boolean isCheck) {
		isCheckeds.put(key, isCheck);
	}

	public HashMap<String, Boolean> getItemsStatus() {
		return isCheckeds;
	}


	public boolean getIsCheckedName(String name) {
		return isCheckedName.get(name);
	}

	public void setIsCheckedName(String name, boolean isCheck) {
		isCheckedName.put(name, isCheck);
	}

	public HashMap<String, Boolean> getItemsStatusName() {
		return isCheckedName;
	}

	/**
	 * Replacing the values of existing keys is not a structural change, so writing while walking
	 * the key sets is allowed. No new keys are added.
	 */
	public void setCheckedAll(boolean flag) {
		Iterator iterator = isCheckeds.keySet().iterator();
		while (iterator.hasNext()) {
			isCheckeds.put((String) iterator.next(), flag);
		}

		Iterator iterator_name = isCheckedName.keySet().iterator();
		while (iterator_name.hasNext()) {
			isCheckedName.put((String) iterator_name.next(), flag);
		}

		notifyDataSetChanged();
	}

	@Override
	public void setList(List<?> list) {
		super.setList(list);
		// Each new list resets all check state.
		initMaps();
	}

	public class HolderView {
		private TextView mLettertextview,mNametextview,mAcounttypetextview;
		private LinearLayout mLinearlayout;
		public CheckBox mCheckbox;
	}
}
