// Stand-in for baoyz's SwipeMenuListView SwipeMenuItem: called members only.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a swipe menu: background, width (px), icon, and title with its size (sp) and colour.
 */
public class SwipeMenuItem {

    private Drawable mBackground;
    private int mWidth;
    private int mIcon;
    private String mTitle;
    private int mTitleSize;
    private int mTitleColor;

    /**
     * The context is not needed: the list makes the button views.
     */
    public SwipeMenuItem(Context context) {
    }

    public void setBackground(Drawable background) {
        mBackground = background;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public void setIcon(int resId) {
        mIcon = resId;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setTitleSize(int titleSize) {
        mTitleSize = titleSize;
    }

    public void setTitleColor(int titleColor) {
        mTitleColor = titleColor;
    }

    Drawable getBackground() {
        return mBackground;
    }

    int getWidth() {
        return mWidth;
    }

    int getIcon() {
        return mIcon;
    }

    String getTitle() {
        return mTitle;
    }

    int getTitleSize() {
        return mTitleSize;
    }

    int getTitleColor() {
        return mTitleColor;
    }
}
