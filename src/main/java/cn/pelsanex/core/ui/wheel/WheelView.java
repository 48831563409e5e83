/*
 * Keeps a LinearLayout of row views built from the adapter and never attached to a window. onDraw
 * translates it so the current item's row sits in a band centred in the view, moved by
 * scrollOffset. Drags and fling steps both go through scrollBy, which turns whole rows into
 * changes of currentItem through select. select is the one place that changes the selection and
 * calls the listeners. When the touch and any fling have ended, computeScroll calls settle frame
 * by frame until scrollOffset is back at zero. A change to the adapter, its data, the row count or
 * the selection marks the rows dirty, and they are built again on the next measure or draw.
 */
package cn.pelsanex.core.ui.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import cn.pelsanex.core.ui.wheel.adapters.WheelViewAdapter;

/**
 * A vertical wheel picker: shows visibleItems rows of the adapter's item views around the
 * selected one, which sits in the middle band. Dragging and flinging turn it; it settles on the
 * nearest item and tells the changing listeners.
 */
public class WheelView extends View {

    /**
     * Row height used when every built row measures zero high.
     */
    private static final int DEFAULT_ITEM_HEIGHT_DP = 40;
    /**
     * Pixels that settle removes from scrollOffset on each frame.
     */
    private static final int SETTLE_STEP_PX = 8;

    private WheelViewAdapter viewAdapter;
    private int visibleItems = 5;
    private int currentItem = 0;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    private Drawable wheelBackground;
    private Drawable wheelForeground;
    private final Paint linePaint = new Paint();

    // item views of the rows around currentItem, laid out top to bottom
    private LinearLayout itemsLayout;
    // index of the first row held in itemsLayout
    private int firstShown;
    private int itemHeight = 0;
    /**
     * Set when the rows no longer match currentItem or the adapter; onDraw then builds them again.
     */
    private boolean itemsDirty = true;

    // how far the rows are dragged down from the resting position, in pixels
    private float scrollOffset = 0;
    private final GestureDetector gestureDetector;
    private final Scroller scroller;
    /**
     * The scroller's y on the previous frame; each fling step passes the change from it.
     */
    private int lastFlingY;
    /**
     * True from down until up or cancel. Settling waits until it is false.
     */
    private boolean touching = false;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            itemsDirty = true;
            // Data that shrank may leave currentItem past the end.
            clampCurrent();
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops a running fling.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is how far the finger moved up since the last event, so its negative
                // moves the rows with the finger.
                scrollBy(-distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastFlingY = 0;
                // Starts at 0 with nearly unbounded limits. The end clamps in scrollBy are what
                // stop the rows.
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
                postInvalidateOnAnimation();
                return true;
            }
        });
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        // The line is at least 1 px, and about 1 dp wide.
        linePaint.setStrokeWidth(Math.max(1, context.getResources().getDisplayMetrics().density));
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        // Stops the old adapter from notifying this view.
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        itemsDirty = true;
        clampCurrent();
        requestLayout();
        invalidate();
    }

    /**
     * Number of rows shown; an odd number keeps the selection in the middle.
     */
    public void setVisibleItems(int count) {
        // Counts below 1 become 1.
        visibleItems = Math.max(1, count);
        itemsDirty = true;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Selects index (kept within the adapter's items) and tells the listeners if it changed.
     */
    public void setCurrentItem(int index) {
        // Cancels any fling and drops the partial drag, so the new item shows exactly in the band.
        scroller.forceFinished(true);
        scrollOffset = 0;
        select(index);
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        // Duplicates are not checked; a listener added twice is called twice.
        changingListeners.add(listener);
    }

    /**
     * Drawable behind the rows.
     */
    public void setWheelBackground(int resource) {
        wheelBackground = getResources().getDrawable(resource);
        invalidate();
    }

    /**
     * Drawable over the middle row (the selection band).
     */
    public void setWheelForeground(int resource) {
        wheelForeground = getResources().getDrawable(resource);
        invalidate();
    }

    private int itemCount() {
        // No adapter counts as no items.
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private void clampCurrent() {
        int count = itemCount();
        if (count == 0) {
            // With no items the selection returns to 0 without telling the listeners.
            currentItem = 0;
        } else if (currentItem >= count) {
            // Past the end, the selection moves to the last item through select, so the listeners
            // hear of it.
            select(count - 1);
        }
    }

    private void select(int index) {
        int count = itemCount();
        // Example: with 10 items, 12 becomes 9 and -3 becomes 0; with no items, any index becomes
        // 0.
        int value = count == 0 ? 0 : Math.max(0, Math.min(index, count - 1));
        if (value != currentItem) {
            int old = currentItem;
            currentItem = value;
            itemsDirty = true;
            // Loops over a copy, so a listener may add listeners without breaking the iteration.
            for (OnWheelChangedListener l : new ArrayList<OnWheelChangedListener>(changingListeners)) {
                l.onChanged(this, old, value);
            }
        }
    }

    /**
     * Builds the row views from half a screen above to half a screen below the selection.
     */
    private void buildItems(int width) {
        if (itemsLayout == null) {
            itemsLayout = new LinearLayout(getContext());
            itemsLayout.setOrientation(LinearLayout.VERTICAL);
        }
        itemsLayout.removeAllViews();
        // One extra row on each side means a row entering during a drag is already built: 5
        // visible gives half 3, so rows currentItem - 3 to currentItem + 3, 7 in all.
        int half = visibleItems / 2 + 1;
        firstShown = currentItem - half;
        int count = itemCount();
        int measuredItem = 0;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            View v = null;
            if (i >= 0 && i < count) {
                v = viewAdapter.getItem(i, null, itemsLayout);
            } else if (viewAdapter != null) {
                // Positions before the first item or past the last get the adapter's empty item.
                v = viewAdapter.getEmptyItem(null, itemsLayout);
            }
            if (v == null) {
                // Every position gets a child, so rows stay in line with firstShown.
                v = new View(getContext());
            }
            itemsLayout.addView(v, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // This first pass only finds the tallest row.
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        for (int i = 0; i < itemsLayout.getChildCount(); i++) {
            measuredItem = Math.max(measuredItem, itemsLayout.getChildAt(i).getMeasuredHeight());
        }
        itemHeight = measuredItem > 0 ? measuredItem
                : (int) (DEFAULT_ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
        // every row gets the same height, blank ones included
        for (int i = 0; i < itemsLayout.getChildCount(); i++) {
            itemsLayout.getChildAt(i).getLayoutParams().height = itemHeight;
        }
        // Measured again so the fixed heights take effect. It is laid out here because it has no
        // parent to lay it out.
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemsLayout.layout(0, 0, width, itemsLayout.getMeasuredHeight());
        itemsDirty = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // An unbounded width falls back to 120 dp.
            width = (int) (120 * getResources().getDisplayMetrics().density);
        }
        buildItems(width);
        // Example: with rows 40 px high, 5 visible and 10 px of padding top and bottom, 220 px is
        // requested.
        int height = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Also rebuilds when the view's width differs from the one the rows were laid out for.
        if (itemsDirty || itemsLayout == null || itemsLayout.getWidth() != getWidth()) {
            buildItems(getWidth());
        }
        if (wheelBackground != null) {
            wheelBackground.setBounds(0, 0, getWidth(), getHeight());
            wheelBackground.draw(canvas);
        }
        // The band is centred: a height of 220 with rows of 40 gives a top of 90.
        int bandTop = (getHeight() - itemHeight) / 2;
        canvas.save();
        canvas.clipRect(0, 0, getWidth(), getHeight());
        // row of currentItem is (currentItem - firstShown) rows down in itemsLayout
        float top = bandTop - (currentItem - firstShown) * itemHeight + scrollOffset;
        // Example: bandTop 90, row 40, currentItem 5 and firstShown 2 give top = 90 - 120 = -30,
        // plus scrollOffset.
        canvas.translate(0, top);
        itemsLayout.draw(canvas);
        canvas.restore();
        if (wheelForeground != null) {
            wheelForeground.setBounds(0, bandTop, getWidth(), bandTop + itemHeight);
            wheelForeground.draw(canvas);
        } else {
            // Without a foreground drawable, two lines mark the top and bottom of the band.
            canvas.drawLine(0, bandTop, getWidth(), bandTop, linePaint);
            canvas.drawLine(0, bandTop + itemHeight, getWidth(), bandTop + itemHeight, linePaint);
        }
    }

    /**
     * Moves the rows down by delta pixels (up when negative), turning the selection per row.
     */
    private void scrollBy(float delta) {
        // No rows have been measured yet, so there is nothing to scroll.
        if (itemHeight == 0) {
            return;
        }
        scrollOffset += delta;
        // Whole rows turned, truncated toward zero: an offset of 95 with rows of 40 gives 2 steps
        // and leaves 15.
        int steps = (int) (scrollOffset / itemHeight);
        if (steps != 0) {
            int old = currentItem;
            // Moving down shows earlier items, so the index falls.
            select(old - steps);
            // rows actually turned; fewer than steps at the ends
            scrollOffset -= (old - currentItem) * itemHeight;
        }
        // no dragging past the first or the last item by more than half a row
        int count = itemCount();
        // The clamps below let the rows move at most half a row past the first or last item.
        if (currentItem == 0 && scrollOffset > itemHeight / 2f) {
            scrollOffset = itemHeight / 2f;
        }
        if (currentItem >= count - 1 && scrollOffset < -itemHeight / 2f) {
            scrollOffset = -itemHeight / 2f;
        }
        invalidate();
    }

    @Override
    public void computeScroll() {
        // The fling is still running, so its next step is applied and another frame is requested.
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            scrollBy(y - lastFlingY);
            lastFlingY = y;
            postInvalidateOnAnimation();
        } else if (!touching && scrollOffset != 0) {
            // A fling or drag ended with a partial row, so snap it.
            settle();
        }
    }

    /**
     * Moves to the nearest row, a few pixels a frame.
     */
    private void settle() {
        if (Math.abs(scrollOffset) > itemHeight / 2f) {
            // More than half a row off: one more row is turned. Example: with rows of 40, offset
            // 30 gets scrollBy(10), reaching a full row, so the selection moves and the offset
            // becomes 0.
            scrollBy(scrollOffset > 0 ? itemHeight - scrollOffset : -itemHeight - scrollOffset);
        }
        // Within one step, snap to zero and stop. Otherwise move 8 px closer and ask for another
        // frame, which calls computeScroll again.
        if (Math.abs(scrollOffset) <= SETTLE_STEP_PX) {
            scrollOffset = 0;
            invalidate();
        } else {
            scrollOffset -= Math.signum(scrollOffset) * SETTLE_STEP_PX;
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled or empty wheel takes no touches.
        if (!isEnabled() || itemCount() == 0) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touching = true;
            if (getParent() != null) {
                // Stops parents such as scroll containers from taking the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        boolean handled = gestureDetector.onTouchEvent(event);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touching = false;
            // If no fling started, a redraw lets computeScroll settle the partial row.
            if (scroller.isFinished()) {
                postInvalidateOnAnimation();
            }
        }
        // An up is always reported as handled.
        return handled || action == MotionEvent.ACTION_UP;
    }
}
