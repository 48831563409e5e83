package com.dorlerex.chexunshi.customer;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager for the zoomable attachment images. Pinching inside a page can hand the pager a pointer
 * index it no longer tracks; ViewPager then throws IllegalArgumentException, which is dropped here
 * so the gesture is simply ignored.
 */
public class CustomerSeeImageViewPager extends ViewPager {

    /**
     * Listeners are called in the order they were added; none can be removed.
     */
    private final List<OnPageChangeListener> mPageChangeListeners = new ArrayList<OnPageChangeListener>();

    public CustomerSeeImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // The pager does not take the event, so the page keeps handling the pinch.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // The event counts as not consumed.
            return false;
        }
    }

    /**
     * Adds a page listener next to those added before. The pager takes one listener, so a single
     * dispatcher is set that forwards each event to every added listener.
     */
    public void addOnPageChangeListener(OnPageChangeListener listener) {
        // The dispatcher is installed once, on the first add. Each event iterates the list as it
        // is then, so later adds are reached too. Calling setOnPageChangeListener elsewhere would
        // replace the dispatcher.
        if (mPageChangeListeners.isEmpty()) {
            setOnPageChangeListener(new OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    for (OnPageChangeListener l : mPageChangeListeners) {
                        l.onPageScrolled(position, positionOffset, positionOffsetPixels);
                    }
                }

                @Override
                public void onPageSelected(int position) {
                    for (OnPageChangeListener l : mPageChangeListeners) {
                        l.onPageSelected(position);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    for (OnPageChangeListener l : mPageChangeListeners) {
                        l.onPageScrollStateChanged(state);
                    }
                }
            });
        }
        mPageChangeListeners.add(listener);
    }
}
