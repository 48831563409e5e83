// Stand-in for shizhefei's ViewPagerIndicator ColorBar: called members only.
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;

/**
 * A bar of one colour drawn along the bottom of the selected tab.
 */
public class ColorBar {

    private final int mColor;
    private final int mHeight;

    /**
     * height is in pixels.
     */
    public ColorBar(Context context, int color, int height) {
        mColor = color;
        mHeight = height;
    }

    public int getColor() {
        return mColor;
    }

    public int getHeight() {
        return mHeight;
    }
}
