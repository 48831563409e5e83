/*
 * Backs a list of brand, series and model rows, all in one flat list. Each row is indented and
 * styled by its type string. A letter header appears only on the first row of each sort-letter
 * group. getView reuses row views through a ViewHolder stored in the view tag. It decides on the
 * header by comparing getSectionForPosition (first sort character) with getPositionForSection
 * (index of the first row with that character). updateListView swaps the backing list and asks the
 * list to redraw.
 */
package com.dorlerex.chexunshi.customer.detail;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.uitls.BrandModel;

import java.util.List;

/**
 * 车型适配器
 */

public class CarTypeAdapter extends BaseAdapter implements SectionIndexer {
	/**
	 * Backing rows; must be non-null, since getCount calls size() on it directly.
	 */
	private List<BrandModel> list = null;
	private Context mContext;

	public CarTypeAdapter(Context mContext, List<BrandModel> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/**
	 * 替换数据并刷新列表
	 * 
	 * @param list
	 */
	public void updateListView(List<BrandModel> list) {
		this.list = list;
		// Makes the attached list re-query getCount and getView, so rows reflect the replacement
		// list.
		notifyDataSetChanged();
	}

	public int getCount() {
		return this.list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	/**
	 * The id is just the position, so ids shift when updateListView replaces the list.
	 */
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup arg2) {
		ViewHolder viewHolder = null;
		final BrandModel mContent = list.get(position);
		// Inflate and look up child views only for a new row; a recycled row returns its cached
		// holder from the tag.
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.adapter_cartype, null);
			viewHolder.tvTitle = (TextView) view.findViewById(R.id.title);
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
			viewHolder.check = (CheckBox) view.findViewById(R.id.adapter_addcartype_check);
			viewHolder.imgicon = (ImageView) view.findViewById(R.id.adapter_addcartype_imageview);
			viewHolder.mLayout = (LinearLayout) view.findViewById(R.id.adapter_addcartype_linearlayout);
			viewHolder.mView = (View) view.findViewById(R.id.adapter_addcartype_view);
			viewHolder.layout = (RelativeLayout) view.findViewById(R.id.adapter_addcartype_layout);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// 根据position获取分类的首字母的char ascii值
		int section = getSectionForPosition(position);
		// 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
		if (position == getPositionForSection(section)) {
			// Header shown because this row is the first of its group; e.g. sort letters A, A, B:
			// position 2 gives section 66 and the scan returns 2, so it shows, while position 1
			// gives 65, scan returns 0, so it hides.
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(mContent.getSortLetters());
		} else {
			viewHolder.tvLetter.setVisibility(View.GONE);
		}

		// The open flag picks the arrow icon (bottom when open, right when closed).
		if (list.get(position).isOpen()) {
			viewHolder.imgicon.setImageResource(R.drawable.cartype_bottomicon);
		} else {
			viewHolder.imgicon.setImageResource(R.drawable.cartype_righticon);
		}

		// Brand, series and model rows step the left indent and divider margin through 30, 50 and
		// 70 px; a type matching none of the three leaves the recycled row's previous styling.
		if (list.get(position).getType().equals("brand")) {
			viewHolder.imgicon.setVisibility(View.VISIBLE);
			viewHolder.check.setVisibility(View.INVISIBLE);
			viewHolder.mLayout.setPadding(30, 10, 10, 10);
			// Divider height is 1 px; its left margin follows the row's indent.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 1);
			lp.setMargins(30, 0, 0, 0);
			viewHolder.mView.setLayoutParams(lp);
			viewHolder.tvTitle.setTextColor(Color.parseColor("#333333"));
			viewHolder.tvTitle.setTextSize(16);
		} else if (list.get(position).getType().equals("series")) {
			viewHolder.imgicon.setVisibility(View.VISIBLE);
			viewHolder.check.setVisibility(View.INVISIBLE);
			viewHolder.mLayout.setPadding(50, 10, 10, 10);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 1);
			lp.setMargins(50, 0, 0, 0);
			viewHolder.mView.setLayoutParams(lp);
			viewHolder.tvTitle.setTextColor(Color.parseColor("#666666"));
			viewHolder.tvTitle.setTextSize(15);
		} else if (list.get(position).getType().equals("model")) {
			viewHolder.imgicon.setVisibility(View.INVISIBLE);
			viewHolder.mLayout.setPadding(70, 10, 10, 10);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 1);
			lp.setMargins(70, 0, 0, 0);
			viewHolder.mView.setLayoutParams(lp);
			viewHolder.tvTitle.setTextSize(14);
			if (list.get(position).isSelect()) {
				viewHolder.check.setVisibility(View.INVISIBLE);
				viewHolder.tvTitle.setTextColor(Color.parseColor("#999999"));
			} else {
				viewHolder.check.setVisibility(View.VISIBLE);
				viewHolder.tvTitle.setTextColor(Color.parseColor("#999999"));
			}
		}
		// Set in both branches because a recycled checkbox keeps the previous row's checked state.
		if (list.get(position).isCheck()) {
			viewHolder.check.setChecked(true);
		} else {
			viewHolder.check.setChecked(false);
		}

		// Series rows append their count, e.g. name "X" with count 5 shows "X(5)"; brand and model
		// rows show the name alone.
		if (list.get(position).getType().equals("model")
				|| list.get(position).getType().equals("brand")) {
			viewHolder.tvTitle.setText(this.list.get(position).getName());
		} else {
			viewHolder.tvTitle.setText(this.list.get(position).getName() + "("
					+ this.list.get(position).getCount() + ")");
		}
		// Whatever the branches above chose, the checkbox ends hidden for every row.
		viewHolder.check.setVisibility(View.INVISIBLE);

		return view;

	}

	private class ViewHolder {
		TextView tvLetter;
		TextView tvTitle;
		CheckBox check;
		ImageView imgicon;
		LinearLayout mLayout;
		View mView;
		RelativeLayout layout;
	}

	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ascii值
	 * 
	 * @param position
	 * @return
	 */
	@Override
	public int getSectionForPosition(int position) {
		// Returns the character code of the first sort letter, e.g. "B" gives 66; an empty sort
		// string throws StringIndexOutOfBoundsException.
		return list.get(position).getSortLetters().charAt(0);
	}

	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	 * 
	 * @param section
	 * @return
	 */
	@Override
	public int getPositionForSection(int section) {
		// Linear scan from the top, run on every getView call, so binding cost grows with list
		// size.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		// -1 when no row's upper-cased first character equals the section.
		return -1;
	}

	/**
	 * Takes the first character after trimming, upper-cased; returns it when it is A–Z, otherwise
	 * "#". E.g. " abc" gives "A" and "1x" gives "#". An all-space string throws on substring.
	 */
	private String getAlpha(String str) {
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		// 正则表达式，判断首字母是否是英文字母
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}

	/**
	 * No section objects are supplied.
	 */
	@Override
	public Object[] getSections() {
		return null;
	}

}
