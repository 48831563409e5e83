// Stand-in for shizhefei's ViewPagerIndicator Indicator: called members only.
package com.shizhefei.view.indicator;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * A row of tabs, one selected.
 */
public interface Indicator {

    void setAdapter(IndicatorAdapter adapter);

    /**
     * Selects the tab at item; a change is reported to the adapter and the select listener.
     */
    void setCurrentItem(int item);

    void setOnItemSelectListener(OnItemSelectedListener listener);

    interface OnItemSelectedListener {
        /**
         * The tab at select was selected; preSelect was selected before.
         */
        void onItemSelected(View selectItemView, int select, int preSelect);
    }

    /**
     * Makes the tab views.
     */
    abstract class IndicatorAdapter {
        private final DataSetObservable mObservable = new DataSetObservable();

        public abstract int getCount();

        public abstract View getView(int position, View convertView, ViewGroup parent);

        /**
         * Called when the indicator's selection moved to position.
         */
        public void onItemSelected(int position) {
        }

        /**
         * The indicator makes its tabs again.
         */
        public void notifyDataSetChanged() {
            mObservable.notifyChanged();
        }

        public void registerDataSetObserver(DataSetObserver observer) {
            mObservable.registerObserver(observer);
        }

        public void unregisterDataSetObserver(DataSetObserver observer) {
            mObservable.unregisterObserver(observer);
        }
    }
}
