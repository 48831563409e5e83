// Stand-in for MPAndroidChart's LineDataSet: called members only.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * One line: its entries and how it is drawn (widths and sizes in dp). Cubic, fill and highlight
 * settings are held; this stand-in draws straight segments, unfilled, without highlights.
 */
public class LineDataSet {

    private final List<Entry> mEntries;
    private final String mLabel;
    private int mColor = Color.DKGRAY;
    private float mLineWidth = 1f;
    private boolean mDrawCircles = true;
    private int mCircleColor = Color.DKGRAY;
    private float mCircleSize = 4f;
    private int mValueTextColor = Color.BLACK;
    private float mValueTextSize = 9f;
    private boolean mDrawCubic;
    private float mCubicIntensity = 0.2f;
    private boolean mDrawFilled;
    private int mHighLightColor = Color.GRAY;
    private boolean mDrawHighlightIndicators = true;

    public LineDataSet(List<Entry> yVals, String label) {
        mEntries = yVals == null ? new ArrayList<Entry>() : yVals;
        mLabel = label;
    }

    public List<Entry> getEntries() {
        return mEntries;
    }

    public String getLabel() {
        return mLabel;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public int getColor() {
        return mColor;
    }

    /**
     * The width is kept as given, in dp, so getLineWidth returns dp; MPAndroidChart clamps it to
     * 0.2 to 10 and stores it converted to pixels.
     */
    public void setLineWidth(float width) {
        mLineWidth = width;
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    public void setDrawCircles(boolean enabled) {
        mDrawCircles = enabled;
    }

    public boolean isDrawCirclesEnabled() {
        return mDrawCircles;
    }

    public void setCircleColor(int color) {
        mCircleColor = color;
    }

    public int getCircleColor() {
        return mCircleColor;
    }

    public void setCircleSize(float size) {
        mCircleSize = size;
    }

    public float getCircleSize() {
        return mCircleSize;
    }

    public void setValueTextColor(int color) {
        mValueTextColor = color;
    }

    public int getValueTextColor() {
        return mValueTextColor;
    }

    public void setValueTextSize(float size) {
        mValueTextSize = size;
    }

    public float getValueTextSize() {
        return mValueTextSize;
    }

    public void setDrawCubic(boolean enabled) {
        mDrawCubic = enabled;
    }

    /**
     * The intensity is kept as given and not read here; MPAndroidChart clamps it to 0.05 to 1.
     */
    public void setCubicIntensity(float intensity) {
        mCubicIntensity = intensity;
    }

    public void setDrawFilled(boolean filled) {
        mDrawFilled = filled;
    }

    public void setHighLightColor(int color) {
        mHighLightColor = color;
    }

    public void setDrawHighlightIndicators(boolean enabled) {
        mDrawHighlightIndicators = enabled;
    }
}
