// Stand-in for shizhefei's ViewPagerIndicator ScrollIndicatorView: called members only.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

/**
 * The adapter's tabs in one horizontally scrolling row. A tap selects a tab; the selected tab is
 * scrolled into view and underlined by the scroll bar, if one is set.
 */
public class ScrollIndicatorView extends HorizontalScrollView implements Indicator {

    private final LinearLayout mTabs;
    private IndicatorAdapter mAdapter;
    private OnItemSelectedListener mListener;
    private OnTransitionTextListener mTransition;
    private ColorBar mBar;
    private int mCurrent = -1;
    private final Paint mBarPaint = new Paint();

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            buildTabs();
        }
    };

    public ScrollIndicatorView(Context context) {
        this(context, null);
    }

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        mTabs = new LinearLayout(context);
        mTabs.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabs, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setWillNotDraw(false);
    }

    @Override
    public void setAdapter(IndicatorAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        mCurrent = -1;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        buildTabs();
    }

    /**
     * Makes the tabs again through the adapter, reusing the old tab views as convert views. The
     * selection stays (within the new count) and is not reported again.
     */
    private void buildTabs() {
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        View[] old = new View[mTabs.getChildCount()];
        for (int i = 0; i < old.length; i++) {
            old[i] = mTabs.getChildAt(i);
        }
        mTabs.removeAllViews();
        for (int i = 0; i < count; i++) {
            View tab = mAdapter.getView(i, i < old.length ? old[i] : null, mTabs);
            if (tab.getParent() instanceof ViewGroup) {
                ((ViewGroup) tab.getParent()).removeView(tab);
            }
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(position);
                }
            });
            mTabs.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (count == 0) {
            mCurrent = -1;
        } else if (mCurrent < 0) {
            mCurrent = 0;
        } else if (mCurrent >= count) {
            mCurrent = count - 1;
        }
        invalidate();
    }

    @Override
    public void setCurrentItem(int item) {
        int count = mTabs.getChildCount();
        if (item < 0 || item >= count || item == mCurrent) {
            scrollToTab(mCurrent);
            return;
        }
        int pre = mCurrent;
        mCurrent = item;
        if (mTransition != null) {
            for (int i = 0; i < count; i++) {
                mTransition.apply(mTabs.getChildAt(i), i == item);
            }
        }
        scrollToTab(item);
        invalidate();
        if (mAdapter != null) {
            mAdapter.onItemSelected(item);
        }
        if (mListener != null) {
            mListener.onItemSelected(mTabs.getChildAt(item), item, pre);
        }
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    public void setOnTransitionListener(OnTransitionTextListener listener) {
        mTransition = listener;
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            listener.apply(mTabs.getChildAt(i), i == mCurrent);
        }
    }

    public void setScrollBar(ColorBar bar) {
        mBar = bar;
        invalidate();
    }

    private void scrollToTab(final int item) {
        if (item < 0 || item >= mTabs.getChildCount()) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (item >= mTabs.getChildCount()) {
                    return;
                }
                View tab = mTabs.getChildAt(item);
                // The tab is centred as far as the row allows.
                int x = tab.getLeft() + tab.getWidth() / 2 - getWidth() / 2;
                smoothScrollTo(Math.max(0, x), 0);
            }
        });
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The bar is drawn only under the selected tab, so it jumps when the selection changes. In
        // the library the bar slides with the page while it is dragged.
        if (mBar == null || mCurrent < 0 || mCurrent >= mTabs.getChildCount()) {
            return;
        }
        View tab = mTabs.getChildAt(mCurrent);
        mBarPaint.setColor(mBar.getColor());
        int bottom = mTabs.getTop() + tab.getBottom();
        canvas.drawRect(mTabs.getLeft() + tab.getLeft(), bottom - mBar.getHeight(),
                mTabs.getLeft() + tab.getRight(), bottom, mBarPaint);
    }
}
