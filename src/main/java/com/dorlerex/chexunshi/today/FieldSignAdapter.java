/*
 * Adapter that renders AMap PoiItem rows for the field-address popup. Each row shows the title and
 * snippet, plus either a distance in meters or a checkbox when the row equals
 * AppModel.mAddressSelect, compared as title plus snippet. It also keeps a map from title to
 * checked flag, which is rebuilt whenever setList is called. getView never reads that map.
 */
package com.dorlerex.chexunshi.today;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelsanex.core.BasicAdapter;

import com.amap.api.services.core.PoiItem;
import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.uitls.AppModel;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class FieldSignAdapter extends BasicAdapter{
    /**
     * Keyed by POI title, so POIs sharing a title share one entry; filled by initMaps when setList
     * is called.
     */
    private HashMap<String, Boolean> isCheckeds;

    public FieldSignAdapter(Context cxt, List<?> list) {
        super(cxt, list);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        HolderView holder=null;
        // A fresh view is inflated once and its child lookups are cached in a HolderView stored as
        // the tag; recycled views reuse that holder.
        if(view==null){
            view=mInflater.inflate(R.layout.adapter_fieldsign,null);
            holder=new HolderView();
            holder.mRelativelayout= (RelativeLayout) view.findViewById(R.id.adapter_fieldsign_relativelayout);
            holder.mSignRelativelayout= (RelativeLayout) view.findViewById(R.id.adapter_fieldsign);
            holder.mCheckbox= (CheckBox) view.findViewById(R.id.adapter_fieldsign_checkbox);
            holder.mDistancetextview= (TextView) view.findViewById(R.id.adapter_fieldsign_distancetextview);
            holder.mLinearlayout= (LinearLayout) view.findViewById(R.id.adapter_fieldsign_linearlayout);
            holder.mTitletextview= (TextView) view.findViewById(R.id.adapter_fieldsign_titletextview);
            holder.mDetailtextview= (TextView) view.findViewById(R.id.adapter_fieldsign_detailtextview);
            holder.mOnline=view.findViewById(R.id.adapter_fieldsign_online);
            view.setTag(holder);
        }else{
            holder= (HolderView) view.getTag();
        }
        PoiItem poiItem= (PoiItem) list.get(i);
        holder.mTitletextview.setText(poiItem.getTitle());
        holder.mDetailtextview.setText(poiItem.getSnippet());
        // Both branches set visibility because recycled views may carry the previous row's state;
        // rows lacking a title or snippet hide the sign layout and the online view.
        if (((NActivity)cxt).isEmpty(poiItem.getTitle())||((NActivity)cxt).isEmpty(poiItem.getSnippet())){
            holder.mSignRelativelayout.setVisibility(View.GONE);
            holder.mOnline.setVisibility(View.GONE);
        }else {
            holder.mSignRelativelayout.setVisibility(View.VISIBLE);
            holder.mOnline.setVisibility(View.VISIBLE);
        }
        // The first row always shows "0米" whatever its getDistance value; other rows show the
        // distance followed by 米, for example 120 becomes "120米".
        if (i==0){
            holder.mDistancetextview.setText("0米");
        }else {
            holder.mDistancetextview.setText(poiItem.getDistance()+"米");
        }

        // mAddressSelect must be non-null here; the selected row shows the checkbox in place of
        // the distance text.
        if (AppModel.getInstance().mAddressSelect.equals(poiItem.getTitle()+poiItem.getSnippet())){
            holder.mCheckbox.setVisibility(View.VISIBLE);
            holder.mDistancetextview.setVisibility(View.GONE);
        }else {
            holder.mDistancetextview.setVisibility(View.VISIBLE);
            holder.mCheckbox.setVisibility(View.GONE);
        }
        return view;
    }
    public class HolderView{
        private RelativeLayout mRelativelayout,mSignRelativelayout;
        private TextView mTitletextview,mDetailtextview,mDistancetextview;
        private LinearLayout mLinearlayout;
        private CheckBox mCheckbox;
        private View mOnline;
    }

    /** 初始化列表状态集合 */
    private void initMaps() {
        if (isCheckeds == null) {
            isCheckeds = new HashMap<String, Boolean>();
        } else {
            isCheckeds.clear();
        }
        // Every entry starts false; duplicate titles collapse into a single key.
        for (Object obj : list) {
            isCheckeds.put(((PoiItem)obj).getTitle(), false);
        }
    }

    public boolean getIsChecked(String id) {
        return isCheckeds.get(id);
    }

    public void setIsChecked(String id, boolean flag) {
        isCheckeds.put(id, flag);
    }

    public HashMap<String, Boolean> getItemsStatus() {
        return isCheckeds;
    }

    /** 设置所有Item的状态 */
    public void setCheckedAll(boolean value) {
        // Only existing keys are overwritten, so the map's structure does not change during
        // iteration and no ConcurrentModificationException arises.
        Set<String> keys = isCheckeds.keySet();
        for (String ketStr : keys) {
            isCheckeds.put(ketStr, value);
        }
        notifyDataSetChanged();
    }

    @Override
    public void setList(List<?> list) {
        // The base list is replaced first so that initMaps iterates over the new items.
        super.setList(list);
        initMaps();
    }
}
