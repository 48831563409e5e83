/*
 * Binds a flat list of BrandModel rows to a list view. The type of each row, "brand", "series" or
 * "model", sets its indentation, text style and which of the arrow icon, check box and price are
 * shown. Rows are grouped by the first character of their sort letters, and getView shows the
 * letter header only on the first row of each group, using getSectionForPosition and
 * getPositionForSection. Clicks on a row and on its check box go to one listener supplied by the
 * caller, with the row position stored as a tag.
 */
package com.dorlerex.chexunshi.my.cartype;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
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

public class AddCarTypeAdapter extends BaseAdapter implements SectionIndexer {
	/**
	 * Must not be null, since getCount calls size() on it.
	 */
	private List<BrandModel> list = null;
	private Context mContext;
	private View.OnClickListener listener;

	public AddCarTypeAdapter(Context mContext, List<BrandModel> list,
			View.OnClickListener listener) {
		this.mContext = mContext;
		this.list = list;
		this.listener = listener;
	}

	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 */
	public void updateListView(List<BrandModel> list) {
		// Keeps the given list reference instead of copying it, then redraws every visible row.
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return this.list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup arg2) {
		ViewHolder viewHolder;
		final BrandModel mContent = list.get(position);
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_addcartype, null);
			viewHolder.tvTitle = (TextView) view.findViewById(R.id.title);
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
			viewHolder.pricetext = (TextView) view
					.findViewById(R.id.adapter_addcartype_pricetext);
			viewHolder.check = (CheckBox) view
					.findViewById(R.id.adapter_addcartype_check);
			viewHolder.imgicon = (ImageView) view
					.findViewById(R.id.adapter_addcartype_imageview);
			viewHolder.mLayout = (LinearLayout) view
					.findViewById(R.id.adapter_addcartype_linearlayout);
			viewHolder.mView = view.findViewById(R.id.adapter_addcartype_view);
			viewHolder.layout = (RelativeLayout) view
					.findViewById(R.id.adapter_addcartype_layout);
			// Caching the holder lets a recycled row skip the findViewById lookups.
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}


		// 根据position获取分类的首字母的Char ascii值
		int section = getSectionForPosition(position);

		// 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
		if (position == getPositionForSection(section)) {
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(mContent.getSortLetters());
		} else {
			viewHolder.tvLetter.setVisibility(View.GONE);
		}
		
		// Open rows show the downward arrow and closed rows show the right arrow.
		if (list.get(position).isOpen()) {
			viewHolder.imgicon.setImageResource(R.drawable.cartype_bottomicon);
		} else {
			viewHolder.imgicon.setImageResource(R.drawable.cartype_righticon);
		}
		if (list.get(position).getType().equals("brand")) {
			viewHolder.imgicon.setVisibility(View.VISIBLE);
			viewHolder.check.setVisibility(View.INVISIBLE);
			viewHolder.pricetext.setVisibility(View.INVISIBLE);
			// Padding of 30, 50 and 70 indents brand, series and model rows as three levels, and
			// the one-pixel divider uses the same left margin.
			viewHolder.mLayout.setPadding(30, 10, 10, 10);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 1);
			params.setMargins(30, 0, 0, 0);
			viewHolder.mView.setLayoutParams(params);
			viewHolder.tvTitle.setTextColor(Color.parseColor("#333333"));
			viewHolder.tvTitle.setTextSize(16);
		} else if (list.get(position).getType().equals("series")) {
			viewHolder.imgicon.setVisibility(View.VISIBLE);
			viewHolder.pricetext.setVisibility(View.INVISIBLE);
			if (list.get(position).isSelect()) {
				viewHolder.check.setVisibility(View.VISIBLE);
			} else {
				viewHolder.check.setVisibility(View.VISIBLE);
			}
			viewHolder.mLayout.setPadding(50, 10, 10, 10);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 1);
			params.setMargins(50, 0, 0, 0);
			viewHolder.mView.setLayoutParams(params);
			viewHolder.tvTitle.setTextColor(Color.parseColor("#666666"));
			viewHolder.tvTitle.setTextSize(15);
		} else if (list.get(position).getType().equals("model")) {
			viewHolder.pricetext.setVisibility(View.VISIBLE);
			viewHolder.imgicon.setVisibility(View.INVISIBLE);
			viewHolder.mLayout.setPadding(70, 10, 10, 10);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 1);
			params.setMargins(70, 0, 0, 0);
			viewHolder.mView.setLayoutParams(params);
			viewHolder.tvTitle.setTextSize(14);
			// A selected model hides its check box and shows its title in a lighter grey.
			if (list.get(position).isSelect()) {
				viewHolder.check.setVisibility(View.INVISIBLE);
				viewHolder.tvTitle.setTextColor(Color.parseColor("#E0E0E0"));
			} else {
				viewHolder.check.setVisibility(View.VISIBLE);
				viewHolder.tvTitle.setTextColor(Color.parseColor("#999999"));
			}
		}
		// The check state is set on every bind because rows are recycled; otherwise a reused check
		// box would keep the state of an earlier row.
		if (list.get(position).isCheck()) {
			viewHolder.check.setChecked(true);
		} else {
			viewHolder.check.setChecked(false);
		}
		// 设置分组项及价格
		if (list.get(position).getType().equals("model")
				|| list.get(position).getType().equals("brand")) {
			viewHolder.tvTitle.setText(list.get(position).getName());
			// 如果官价为空，则设置为空
			if (TextUtils.isEmpty(list.get(position).getOfficialPrice())) {
				viewHolder.pricetext.setText("");
			} else {
				// A price of "12.5" is shown as "12.5 万".
				viewHolder.pricetext.setText(list.get(position)
						.getOfficialPrice() + " 万");
			}
		} else {
			viewHolder.tvTitle.setText(list.get(position).getName() + "("
					+ list.get(position).getCount() + ")");
		}

		// Tags are keyed by view id so the shared listener can read the row index with getTag(id);
		// they are reset on every bind because views are reused across positions.
		viewHolder.layout.setTag(R.id.adapter_addcartype_layout, position);
		viewHolder.layout.setOnClickListener(listener);
		viewHolder.check.setTag(R.id.adapter_addcartype_check, position);
		viewHolder.check.setOnClickListener(listener);
		return view;
	}

	private class ViewHolder {
		TextView tvLetter;
		TextView tvTitle;
		TextView pricetext;
		ImageView imgicon;
		CheckBox check;
		LinearLayout mLayout;
		View mView;
		RelativeLayout layout;
	}

	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ascii值
	 */
	public int getSectionForPosition(int position) {
		// Needs non-empty sort letters, since charAt(0) throws on an empty string.
		return list.get(position).getSortLetters().charAt(0);
	}

	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		// If no row matches, the result is -1, which no position equals, so getView hides the
		// header.
		return -1;
	}

	/**
	 * 提取英文的首字母，非英文字母用#代替。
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

	@Override
	public Object[] getSections() {
		return null;
	}

}
