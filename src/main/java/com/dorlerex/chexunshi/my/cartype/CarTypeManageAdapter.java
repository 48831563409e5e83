/*
 * Adapter for the company's car models, with rows grouped under series headers and, in edit mode,
 * checkboxes for selecting models or whole series. getView writes each row's selection flags back
 * into CarTypeManageActivity's modeData, depending on isEdit and the static isAllCheck. The
 * checked state of each model lives in the isCheckeds map keyed by Id, which every setList
 * rebuilds. Clicks go to the listener passed in, which finds the row position in view tags.
 */
package com.dorlerex.chexunshi.my.cartype;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelsanex.core.BasicAdapter;
import cn.pelsanex.toolkit.Lg;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.uitls.CompanModelData;

import java.util.HashMap;
import java.util.List;

/**
 * 车型管理适配器
 */
public class CarTypeManageAdapter extends BasicAdapter {

	public class HolderView {
		public CheckBox checked;
		public CheckBox serieschecked;
		public TextView title;
		public TextView mSeriesName;
		public TextView mPricetext;
		public RelativeLayout mSeriesLayout;
		public RelativeLayout mModelLayout;
	}

	private List<CompanModelData> mList, mSelectedList;
	private HashMap<String, Boolean> isCheckeds;

	private View.OnClickListener listener;

	/**
	 * Static, so shared by every instance: 1 marks each drawn row selected in edit mode, 2 clears
	 * it, and any other value leaves the flags unchanged.
	 */
	public static int isAllCheck ;
	private boolean isEdit ;
	@SuppressWarnings("unchecked")
	public CarTypeManageAdapter(Context cxt, List<?> list,android.view.View.OnClickListener listener) {
		super(cxt, list);
		this.listener = listener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderView h;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_cartypemanage, null);
			h = new HolderView();
			h.checked = (CheckBox) convertView.findViewById(R.id.adapter_cartypemanage_chenkbox);
			h.serieschecked = (CheckBox) convertView.findViewById(R.id.adapter_cartypemanage_serieschenkbox);
			h.title = (TextView) convertView.findViewById(R.id.adapter_cartypemanage_nametextview);
			h.mSeriesName = (TextView) convertView.findViewById(R.id.adapter_cartypemanage_seriesname);
			h.mPricetext = (TextView) convertView.findViewById(R.id.adapter_cartypemanage_pricetext);
			h.mSeriesLayout = (RelativeLayout) convertView.findViewById(R.id.adapter_cartypemanage_serieslayout);
			h.mModelLayout = (RelativeLayout) convertView.findViewById(R.id.adapter_cartypemanage_relativelayout);
			convertView.setTag(h);
		} else {
			h = (HolderView) convertView.getTag();
		}
		CompanModelData data = (CompanModelData) list.get(position);
		// Outside edit mode each drawn row has its flags reset and saved back, so leaving edit
		// mode clears selections as rows are redrawn.
		if(isEdit==false){
			data.isSelect = false;
			data.isSeriesSelect = false;
			((CarTypeManageActivity)cxt).modeData.set(position, data);
			h.serieschecked.setVisibility(View.GONE);
			h.checked.setVisibility(View.GONE);
		} else {
			if(isAllCheck==1){
				data.isSelect = true;
				data.isSeriesSelect = true;
				((CarTypeManageActivity)cxt).modeData.set(position, data);
			} else if(isAllCheck==2){
				data.isSelect = false;
				data.isSeriesSelect = false;
				((CarTypeManageActivity)cxt).modeData.set(position, data);
			}
			h.serieschecked.setVisibility(View.VISIBLE);
			h.checked.setVisibility(View.VISIBLE);
		}
		h.mSeriesName.setText(data.SeriesName);

		if(TextUtils.isEmpty(data.OfficialPrice)){
			h.mPricetext.setText("");
		}else{
			h.mPricetext.setText(data.OfficialPrice + " 万");
		}

		/** 显示车系 **/
		if (position == 0) {
			h.mSeriesLayout.setVisibility(View.VISIBLE);
		} else {
			// The series header shows only on the first row of a run of equal SeriesName values,
			// so grouping holds only when the list is ordered by SeriesName.
			if(((CompanModelData) list.get(position - 1)).SeriesName.equals(((CompanModelData) list.get(position)).SeriesName)){
				h.mSeriesLayout.setVisibility(View.GONE);
			}else{
				h.mSeriesLayout.setVisibility(View.VISIBLE);
			}
		}

		h.checked.setClickable(false);
		h.title.setText(data.ModelName);
		// The model checkbox follows isCheckeds for this Id and is unchecked when the map has no
		// entry.
		if (!((NActivity) cxt).isEmpty(getItemsStatus().get(data.Id))) {
			h.checked.setChecked(getItemsStatus().get(data.Id));
		} else {
			h.checked.setChecked(false);
		}
		Lg.print("isSeriesSelect",data.isSeriesSelect);
		h.serieschecked.setChecked(data.isSeriesSelect);
		// The position is stored under the view's id as tag key, so the shared listener can tell
		// which row was clicked and whether it was the series or the model area.
		h.mSeriesLayout.setTag(R.id.adapter_cartypemanage_serieslayout, position);
		h.mSeriesLayout.setOnClickListener(listener);
		h.mModelLayout.setTag(R.id.adapter_cartypemanage_relativelayout, position);
		h.mModelLayout.setOnClickListener(listener);
		return convertView;
	}

	/**
	 * Rebuilds isCheckeds with every item Id mapped to false; items sharing an Id share one entry.
	 */
	private void initMaps() {
		if (isCheckeds == null) {
			isCheckeds = new HashMap<String, Boolean>();
		} else {
			isCheckeds.clear();
		}

		for (Object data : list) {
			isCheckeds.put(((CompanModelData) data).Id, false);
		}
	}

	/**
	 * Unboxes the value directly, so an Id missing from the map throws NullPointerException.
	 */
	public boolean getIsChecked(String id) {
		return isCheckeds.get(id).booleanValue();
	}

	public void setIsChecked(String id, boolean value) {
		isCheckeds.put(id, value);
	}

	public HashMap<String, Boolean> getItemsStatus() {
		return isCheckeds;
	}

	/**
	 * Only Ids already in the map are changed; none are added.
	 */
	public void setCheckedAll(boolean checkedAll) {
		for (String data : isCheckeds.keySet()) {
			isCheckeds.put(data, checkedAll);
		}
		notifyDataSetChanged();
	}

	/**
	 * editStart and editEnd redraw only when the mode actually changes.
	 */
	public void editStart(){
		if(isEdit==false){
			isEdit = true;
			notifyDataSetChanged();
		}
	}

	public void editEnd(){
		if(isEdit==true){
			isEdit = false;
			notifyDataSetChanged();
		}
	}

	@Override
	public void setList(List<?> list) {
		super.setList(list);
		initMaps();
	}

}
