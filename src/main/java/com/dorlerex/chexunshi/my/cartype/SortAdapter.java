/*
 * Adapter for BrandModel items that shows each name and, on the first item of each sort-letter
 * group, a letter header; it also implements SectionIndexer. A section is the char code of an
 * item's first sort letter, and getPositionForSection scans for the first item whose upper-cased
 * letter matches, so headers line up only when the list is ordered by sort letter. updateListView
 * swaps the backing list and redraws.
 */
package com.dorlerex.chexunshi.my.cartype;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.uitls.BrandModel;

import java.util.List;

public class SortAdapter extends BaseAdapter implements SectionIndexer{
    private List<BrandModel> list = null;
    private Context mContext;
     
    public SortAdapter(Context mContext, List<BrandModel> list) {
        this.mContext = mContext;
        this.list = list;
    }
    
    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     */
    public void updateListView(List<BrandModel> list){
        // The list is kept by reference, so later changes by the caller show up on the next
        // redraw.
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
     
    public View getView(final int position, View view, ViewGroup arg2) {
        ViewHolder viewHolder = null;
        final BrandModel mContent = list.get(position);
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.sort_item, null);
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.title);
            viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
 
        //根据position获取分类的首字母的Char ascii值
        int section = getSectionForPosition(position);
         
        //如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        if(position == getPositionForSection(section)){
            // Example: with sort letters A, A, B, headers show at positions 0 and 2 and are hidden
            // at 1.
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(mContent.getSortLetters());
        }else{
            viewHolder.tvLetter.setVisibility(View.GONE);
        }
 
        viewHolder.tvTitle.setText(this.list.get(position).getName());
        return view;
         
    }
 
 
    final static class ViewHolder {
        TextView tvLetter;
        TextView tvTitle;
    }
 

	public int getSectionForPosition(int position) {
        // Returns the char code of the first sort letter without upper-casing; 'B' gives 66, and
        // an empty sort string throws.
        return list.get(position).getSortLetters().charAt(0);
    }
 

    /**
     * Linear scan over all items that returns the first match, or -1 when no item's letter
     * matches.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
         
        return -1;
    }


    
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
