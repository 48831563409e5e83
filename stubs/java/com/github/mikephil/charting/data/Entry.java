// Stand-in for MPAndroidChart's Entry: called members only.
package com.github.mikephil.charting.data;

/**
 * One value, at the x label of index xIndex.
 */
public class Entry {

    private final float mVal;
    private final int mXIndex;

    public Entry(float val, int xIndex) {
        mVal = val;
        mXIndex = xIndex;
    }

    public float getVal() {
        return mVal;
    }

    public int getXIndex() {
        return mXIndex;
    }
}
