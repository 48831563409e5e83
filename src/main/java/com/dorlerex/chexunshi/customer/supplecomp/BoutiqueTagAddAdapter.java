/*
 * Supplies one list row per product category: a title and a BoutiqueAddTagItemComponent holding
 * that category's tags. getView turns the category's DataName into tag records and hands them to
 * the component. The component paints those tags against the pending selection.
 */
package com.dorlerex.chexunshi.customer.supplecomp;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelsanex.core.BasicActivity;
import cn.pelsanex.core.BasicAdapter;

import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.chexunshi.uitls.CustomerTagItemData;
import com.dorlerex.service.response.AutoLoginResponse;
import com.dorlerex.service.response.LoginResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 精品 标签item
 **/

public class BoutiqueTagAddAdapter extends BasicAdapter {

	/**
	 * Rebuilt on each getView call; it only carries the current row's tags to setData.
	 */
	private ArrayList<CustomerTagItemData> mItemDataList;

	public BoutiqueTagAddAdapter(Context cxt, List<?> list) {
		super(cxt, list);
	}

	public class HolderView {
		private TextView mTitletextview;
		private BoutiqueAddTagItemComponent itemdata;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView;

		// Recycled rows keep their title view and tag component in a HolderView tag, so only fresh
		// rows inflate a layout and build a component.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_boutiquetagadd, null);
			holderView = new HolderView();
			holderView.mTitletextview = (TextView) convertView.findViewById(R.id.adapter_boutiquetagadd_titletextview);
			holderView.itemdata = new BoutiqueAddTagItemComponent((BasicActivity)cxt, convertView.findViewById(R.id.adapter_boutiquetagadd_relativelayout));

			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		
		// 标签分组
		mItemDataList = new ArrayList<CustomerTagItemData>();
		mItemDataList.clear();
		// The list holds AutoLoginResponse or LoginResponse categories according to isAutoLogin,
		// matching the source BoutiqueTagAddActivity chose; the cast relies on that match.
		if (AppModel.getInstance().isAutoLogin) {
			
			AutoLoginResponse.ProductCategory item = (AutoLoginResponse.ProductCategory) list.get(position);
			holderView.mTitletextview.setText(item.DataDisplay);
			// A space-separated DataName becomes one tag per word: "A B C" gives tags A, B and C.
			// Each keeps the group's DataValue and the full "A B C" as tagAllName, which the click
			// handler uses to find sibling tags.
			if (!TextUtils.isEmpty(item.DataName) && item.DataName.contains(" ")) {
				String[] str = item.DataName.split(" ");
				
				for (int j = 0; j < str.length; j++) {
					CustomerTagItemData data = new CustomerTagItemData();
					data.tagName = str[j];
					data.DataValue = item.DataValue;
					data.tagAllName = item.DataName;
					data.isSelect = false;
					mItemDataList.add(data);
				}
				holderView.itemdata.setData(mItemDataList);
			}else {
				mItemDataList = new ArrayList<CustomerTagItemData>();
				mItemDataList.clear();
				CustomerTagItemData data = new CustomerTagItemData();
				data.tagName = item.DataName;
				data.DataValue = item.DataValue;
				data.tagAllName = item.DataName;
				data.isSelect = false;
				mItemDataList.add(data);
				holderView.itemdata.setData(mItemDataList);
			}
		} else {
			// Same conversion for LoginResponse categories.
			LoginResponse.ProductCategory item = (LoginResponse.ProductCategory) list.get(position);
			holderView.mTitletextview.setText(item.DataDisplay);
			if (!TextUtils.isEmpty(item.DataName) && item.DataName.contains(" ")) {
				String[] str = item.DataName.split(" ");
				for (int j = 0; j < str.length; j++) {
					CustomerTagItemData data = new CustomerTagItemData();
					data.tagName = str[j];
					data.DataValue = item.DataValue;
					data.tagAllName = item.DataName;
					data.isSelect = false;
					mItemDataList.add(data);
				}
				holderView.itemdata.setData(mItemDataList);
			}else {
				CustomerTagItemData data = new CustomerTagItemData();
				data.tagName = item.DataName;
				data.DataValue = item.DataValue;
				data.tagAllName = item.DataName;
				data.isSelect = false;
				mItemDataList.add(data);
				holderView.itemdata.setData(mItemDataList);
			}
		}

		return convertView;
	}

}
