/*
 * A Scroller that makes every scroll it starts last mDuration milliseconds, ignoring any duration
 * passed in. Its constructors only forward to Scroller.
 */
package com.dorlerex.chexunshi.uitls;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * viewpage翻页时间
 */
public class ViewPageSpeedScroller extends Scroller {

	/**
	 * 1500 ms; no shown code changes it, so both startScroll overloads always animate for this
	 * long.
	 */
	private int mDuration = 1500;

	public ViewPageSpeedScroller(Context context) {
		super(context);
	}

	public ViewPageSpeedScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	public ViewPageSpeedScroller(Context context, Interpolator interpolator,
			boolean flywheel) {
		super(context, interpolator, flywheel);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// Ignore received duration, use fixed one instead
		super.startScroll(startX, startY, dx, dy, mDuration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		// Use fixed duration instead of the default one
		super.startScroll(startX, startY, dx, dy, mDuration);
	}
}
