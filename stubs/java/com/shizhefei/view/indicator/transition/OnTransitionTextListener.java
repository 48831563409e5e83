// Stand-in for shizhefei's ViewPagerIndicator OnTransitionTextListener: called members only.
package com.shizhefei.view.indicator.transition;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Styles a tab's text as selected or not: its colour, and its size (sp) when sizes were set.
 */
public class OnTransitionTextListener {

    private int mSelectColor;
    private int mUnSelectColor;
    private boolean mHasColor;
    private float mSelectSize;
    private float mUnSelectSize;
    private boolean mHasSize;

    public OnTransitionTextListener setColor(int selectColor, int unSelectColor) {
        mSelectColor = selectColor;
        mUnSelectColor = unSelectColor;
        mHasColor = true;
        return this;
    }

    public OnTransitionTextListener setSize(float selectSize, float unSelectSize) {
        mSelectSize = selectSize;
        mUnSelectSize = unSelectSize;
        mHasSize = true;
        return this;
    }

    /**
     * Styles the tab's text: the tab itself when it is a TextView, else the first TextView in it.
     */
    public void apply(View tabView, boolean selected) {
        TextView text = findText(tabView);
        if (text == null) {
            return;
        }
        if (mHasColor) {
            text.setTextColor(selected ? mSelectColor : mUnSelectColor);
        }
        if (mHasSize) {
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? mSelectSize : mUnSelectSize);
        }
    }

    private static TextView findText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
