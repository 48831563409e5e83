// Stand-in for MPAndroidChart's YAxis: called members only.
package com.github.mikephil.charting.components;

/**
 * A value axis. Its range runs from the data's least value (or 0 with startAtZero) to the data's
 * greatest value, or to the maximum set with setAxisMaxValue.
 */
public class YAxis extends AxisBase {

    private boolean mStartAtZero = true;
    private boolean mDrawTopYLabelEntry = true;
    private float mAxisMaxValue = Float.NaN;

    public void setStartAtZero(boolean startAtZero) {
        mStartAtZero = startAtZero;
    }

    public boolean isStartAtZeroEnabled() {
        return mStartAtZero;
    }

    /**
     * Whether the label at the top of the axis is drawn.
     */
    public void setDrawTopYLabelEntry(boolean enabled) {
        mDrawTopYLabelEntry = enabled;
    }

    public boolean isDrawTopYLabelEntryEnabled() {
        return mDrawTopYLabelEntry;
    }

    public void setAxisMaxValue(float max) {
        mAxisMaxValue = max;
    }

    /**
     * The maximum set, or NaN when the data's greatest value is used.
     */
    public float getAxisMaxValue() {
        return mAxisMaxValue;
    }
}
