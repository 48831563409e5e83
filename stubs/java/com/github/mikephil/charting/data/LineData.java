// Stand-in for MPAndroidChart's LineData: called members only.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * The x labels and the lines drawn over them.
 */
public class LineData {

    private final List<String> mXVals;
    private final List<LineDataSet> mDataSets = new ArrayList<LineDataSet>();
    private ValueFormatter mValueFormatter;

    public LineData(List<String> xVals) {
        mXVals = xVals == null ? new ArrayList<String>() : xVals;
    }

    public void addDataSet(LineDataSet set) {
        mDataSets.add(set);
    }

    /**
     * Formats the values written at the points of every line.
     */
    public void setValueFormatter(ValueFormatter formatter) {
        // Only held; MPAndroidChart hands it to every data set.
        mValueFormatter = formatter;
    }

    public ValueFormatter getValueFormatter() {
        return mValueFormatter;
    }

    public List<String> getXVals() {
        return mXVals;
    }

    public List<LineDataSet> getDataSets() {
        return mDataSets;
    }
}
