/*
 * Renders car model rows with a model name, a checkbox and a series name header. The header is
 * shown only on the first row of each run of equal SeriesName. Check states are kept in a map
 * keyed by ModelId. setList rebuilds the map with every entry false, and getView sets an entry to
 * true when its item's isSelect flag is set. The activity writes taps through setIsChecked and
 * reads the whole map through getItemsStatus.
 */
package com.dorlerex.chexunshi.my.active;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.pelsanex.core.BasicAdapter;

import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.uitls.CompanModelData;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class ActiveTestCarTypeAdapter extends BasicAdapter {

    /**
     * Maps each ModelId to its checked state. initMaps creates it, and setList calls initMaps;
     * getView and the accessors need it to exist.
     */
    private HashMap<String, Boolean> isCheckeds;

    public ActiveTestCarTypeAdapter(Context context, List<?> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView mHolderView;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_activetestcartype, null);
            mHolderView = new HolderView();
            mHolderView.mTitletextview = (TextView) convertView.findViewById(R.id.adapter_activetestcartype_titletextview);
            mHolderView.mCheckbox = (CheckBox) convertView.findViewById(R.id.adapter_activetestcartype_checkbox);
            mHolderView.mSeriesName = (TextView) convertView.findViewById(R.id.adapter_activetestcartype_seriesname);
            convertView.setTag(mHolderView);
        } else {
            mHolderView = (HolderView) convertView.getTag();
        }

        CompanModelData companyModelList = (CompanModelData) list.get(position);
        mHolderView.mTitletextview.setText(companyModelList.ModelName);
        mHolderView.mSeriesName.setText(companyModelList.SeriesName);
        // The first row always shows its series name. A later row hides it when the row above has
        // the same SeriesName. For series A, A, B, the header is shown, hidden, shown.
        if (position == 0) {
            mHolderView.mSeriesName.setVisibility(View.VISIBLE);
        } else if (((CompanModelData) list.get(position - 1)).SeriesName.equals(((CompanModelData) list.get(position)).SeriesName)) {
            mHolderView.mSeriesName.setVisibility(View.GONE);
        } else {
            mHolderView.mSeriesName.setVisibility(View.VISIBLE);
        }

        // This only ever sets true. False values come from initMaps or from setIsChecked.
        if (companyModelList.isSelect) {
            isCheckeds.put(companyModelList.ModelId, true);
        }
        // The map lookup is unboxed to boolean, so the row's ModelId must already be a key in the
        // map.
        mHolderView.mCheckbox.setChecked(isCheckeds.get(companyModelList.ModelId));


        return convertView;
    }

    private void initMaps() {
        if (isCheckeds == null) {
            isCheckeds = new HashMap<String, Boolean>();
        } else {
            isCheckeds.clear();
        }
        // Every item starts unchecked. Items sharing a ModelId collapse into a single map entry.
        for (Object item : list) {
            isCheckeds.put(((CompanModelData) item).ModelId, false);
        }

    }

    /**
     * The key is a ModelId, not a list position.
     */
    public boolean getIsChecked(String position) {
        return isCheckeds.get(position);
    }

    public void setIsChecked(String position, boolean isChecked) {
        isCheckeds.put(position, isChecked);
    }

    /**
     * The field itself is returned, so the caller reads the current states, including later
     * changes.
     */
    public HashMap<String, Boolean> getItemsStatus() {
        return isCheckeds;
    }

    /**
     * Every key gets the same value and the list is redrawn. Items whose isSelect is true are set
     * back to true by getView when their rows are drawn.
     */
    public void setCheckedAll(boolean check) {
        Set<String> keys = isCheckeds.keySet();
        for (String key : keys) {
            isCheckeds.put(key, check);
        }
        notifyDataSetChanged();
    }

    public class HolderView {
        private TextView mTitletextview;
        public CheckBox mCheckbox;
        public TextView mSeriesName;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void setList(List<?> list) {
        // super.setList runs first so that initMaps iterates over the new list.
        super.setList(list);
        initMaps();
    }


}
