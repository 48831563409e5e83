package cn.pelsanex.core.ui.wheel.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the item views of a WheelView.
 */
public interface WheelViewAdapter {
    int getItemsCount();

    /**
     * Returns the view of item index; convertView, when not null, is an earlier view the adapter
     * may reuse.
     */
    View getItem(int index, View convertView, ViewGroup parent);

    /**
     * View drawn in the rows above the first and below the last item; null leaves them blank.
     */
    View getEmptyItem(View convertView, ViewGroup parent);

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);
}
