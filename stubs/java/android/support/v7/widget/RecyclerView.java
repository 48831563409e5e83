// Stand-in for the support library's RecyclerView (v7): called members only.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple, non-recycling RecyclerView: every adapter change rebuilds one view holder per item
 * (created and bound through the adapter), and the layout manager measures and places all of them.
 * When the items are taller than the view, it scrolls vertically by dragging, and its scroll
 * listeners hear each scroll, and also a layout that changed the range of visible items (then with
 * dx = dy = 0).
 */
public class RecyclerView extends ViewGroup {

    /** The position of a holder that is not bound to an item. */
    public static final int NO_POSITION = -1;

    private Adapter<?> mAdapter;
    private LayoutManager mLayout;
    private final ArrayList<ViewHolder> mHolders = new ArrayList<ViewHolder>();
    private final ArrayList<OnScrollListener> mScrollListeners = new ArrayList<OnScrollListener>();
    private boolean mHasFixedSize;

    private boolean mInLayout;
    private boolean mRebuildPending;
    private int mContentHeight;
    private int mFirstVisible = NO_POSITION;
    private int mLastVisible = NO_POSITION;

    private final int mTouchSlop;
    private float mLastY;
    private float mDownY;
    private boolean mDragging;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setVerticalScrollBarEnabled(true);
    }

    public void setLayoutManager(LayoutManager layout) {
        if (mLayout != null) {
            mLayout.mRecyclerView = null;
        }
        mLayout = layout;
        if (layout != null) {
            if (layout.mRecyclerView != null && layout.mRecyclerView != this) {
                throw new IllegalArgumentException("LayoutManager is already attached to a RecyclerView");
            }
            layout.mRecyclerView = this;
        }
        requestLayout();
    }

    public void setAdapter(Adapter<?> adapter) {
        if (mAdapter != null) {
            mAdapter.mRecyclerViews.remove(this);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.mRecyclerViews.add(this);
        }
        scrollTo(0, 0);
        rebuild();
    }

    /**
     * Kept for the callers; all items are measured on every layout either way.
     */
    public void setHasFixedSize(boolean hasFixedSize) {
        mHasFixedSize = hasFixedSize;
    }

    public void addOnScrollListener(OnScrollListener listener) {
        mScrollListeners.add(listener);
    }

    /**
     * Drops every holder and makes and binds a new one per adapter item, in order.
     */
    void rebuild() {
        if (mInLayout) {
            // A listener changed the data while this view was laying out: rebuild after it.
            if (!mRebuildPending) {
                // A change notified during layout waits for the next frame here, unlike the
                // library's RecyclerView, which throws IllegalStateException.
                mRebuildPending = true;
                post(new Runnable() {
                    @Override
                    public void run() {
                        mRebuildPending = false;
                        rebuild();
                    }
                });
            }
            return;
        }
        removeAllViews();
        for (ViewHolder holder : mHolders) {
            holder.mPosition = NO_POSITION;
        }
        mHolders.clear();
        if (mAdapter != null) {
            @SuppressWarnings("unchecked")
            Adapter<ViewHolder> adapter = (Adapter<ViewHolder>) mAdapter;
            int count = adapter.getItemCount();
            for (int i = 0; i < count; i++) {
                int type = adapter.getItemViewType(i);
                ViewHolder holder = adapter.onCreateViewHolder(this, type);
                if (holder == null || holder.itemView == null) {
                    throw new IllegalStateException("onCreateViewHolder returned no view holder");
                }
                holder.mItemViewType = type;
                holder.mPosition = i;
                adapter.onBindViewHolder(holder, i);
                View itemView = holder.itemView;
                if (itemView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) itemView.getParent()).removeView(itemView);
                }
                ViewGroup.LayoutParams lp = itemView.getLayoutParams();
                if (lp == null) {
                    lp = generateDefaultLayoutParams();
                } else if (!checkLayoutParams(lp)) {
                    lp = generateLayoutParams(lp);
                }
                addView(itemView, -1, lp);
                mHolders.add(holder);
            }
        }
        requestLayout();
        invalidate();
    }

    int getHolderCount() {
        return mHolders.size();
    }

    View getHolderView(int position) {
        return mHolders.get(position).itemView;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (mLayout == null) {
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec),
                    getDefaultSize(getSuggestedMinimumHeight(), heightSpec));
            return;
        }
        int[] size = new int[2];
        mLayout.measureItems(widthSpec, heightSpec, size);
        mContentHeight = size[1];
        setMeasuredDimension(resolveSize(Math.max(size[0], getSuggestedMinimumWidth()), widthSpec),
                resolveSize(Math.max(size[1], getSuggestedMinimumHeight()), heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mLayout == null) {
            return;
        }
        mInLayout = true;
        try {
            mLayout.layoutItems(r - l);
            // Content may have shrunk under the current scroll position.
            int maxScroll = getMaxScrollY();
            if (getScrollY() > maxScroll) {
                scrollTo(0, maxScroll);
            }
            updateVisibleRange(true);
        } finally {
            mInLayout = false;
        }
    }

    private int getMaxScrollY() {
        return Math.max(0, mContentHeight - getHeight());
    }

    private void updateVisibleRange(boolean dispatch) {
        int first = NO_POSITION;
        int last = NO_POSITION;
        int top = getScrollY();
        int bottom = top + getHeight();
        for (int i = 0; i < mHolders.size(); i++) {
            View v = mHolders.get(i).itemView;
            if (v.getBottom() > top && v.getTop() < bottom) {
                if (first == NO_POSITION) {
                    first = i;
                }
                last = i;
            }
        }
        boolean changed = first != mFirstVisible || last != mLastVisible;
        mFirstVisible = first;
        mLastVisible = last;
        if (dispatch && changed) {
            dispatchOnScrolled(0, 0);
        }
    }

    /**
     * The last item whose view lies wholly inside the visible area, or NO_POSITION.
     */
    int findLastCompletelyVisible() {
        if (getHeight() == 0) {
            // Not laid out yet: nothing is on screen.
            return NO_POSITION;
        }
        int top = getScrollY();
        int bottom = top + getHeight();
        int last = NO_POSITION;
        for (int i = 0; i < mHolders.size(); i++) {
            View v = mHolders.get(i).itemView;
            if (v.getTop() >= top && v.getBottom() <= bottom) {
                last = i;
            }
        }
        return last;
    }

    private void dispatchOnScrolled(int dx, int dy) {
        // A copy, as a listener may add another.
        for (OnScrollListener listener : new ArrayList<OnScrollListener>(mScrollListeners)) {
            listener.onScrolled(this, dx, dy);
        }
    }

    @Override
    public void scrollBy(int x, int y) {
        int target = Math.max(0, Math.min(getMaxScrollY(), getScrollY() + y));
        int dy = target - getScrollY();
        if (dy == 0) {
            return;
        }
        scrollTo(0, target);
        updateVisibleRange(false);
        dispatchOnScrolled(0, dy);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        if (direction < 0) {
            return getScrollY() > 0;
        }
        return getScrollY() < getMaxScrollY();
    }

    @Override
    protected int computeVerticalScrollRange() {
        return Math.max(mContentHeight, getHeight());
    }

    @Override
    protected int computeVerticalScrollOffset() {
        return getScrollY();
    }

    @Override
    protected int computeVerticalScrollExtent() {
        return getHeight();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(ev.getY() - mDownY) > mTouchSlop && getMaxScrollY() > 0) {
                    mDragging = true;
                    mLastY = ev.getY();
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(ev.getY() - mDownY) > mTouchSlop && getMaxScrollY() > 0) {
                    mDragging = true;
                    mLastY = ev.getY();
                }
                if (mDragging) {
                    int dy = (int) (mLastY - ev.getY());
                    mLastY = ev.getY();
                    scrollBy(0, dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting the finger only stops the drag here; the library's RecyclerView flings
                // on with the release velocity.
                mDragging = false;
                return true;
        }
        return false;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Plain MarginLayoutParams here, unlike the library, which asks the layout manager for
        // RecyclerView.LayoutParams.
        return new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof MarginLayoutParams) {
            return new MarginLayoutParams((MarginLayoutParams) p);
        }
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    /**
     * Makes and binds the item views. Changes reach every RecyclerView showing it.
     */
    public static abstract class Adapter<VH extends ViewHolder> {
        final List<RecyclerView> mRecyclerViews = new ArrayList<RecyclerView>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            for (RecyclerView rv : new ArrayList<RecyclerView>(mRecyclerViews)) {
                rv.rebuild();
            }
        }

        /**
         * The item once at position is gone; the list is rebuilt, so the later items move up.
         */
        public final void notifyItemRemoved(int position) {
            // The library removes and animates just that item, rather than rebinding every item as
            // here.
            notifyDataSetChanged();
        }
    }

    /**
     * One item's view and its position in the adapter.
     */
    public static abstract class ViewHolder {
        public final View itemView;
        int mPosition = NO_POSITION;
        int mItemViewType;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        /**
         * The position this holder was last bound at, or NO_POSITION once the list was rebuilt.
         */
        public final int getAdapterPosition() {
            return mPosition;
        }
    }

    /**
     * Measures and places the item views; see LinearLayoutManager and GridLayoutManager.
     */
    public static abstract class LayoutManager {
        RecyclerView mRecyclerView;

        /**
         * Measures every item and writes the content width and height, padding included.
         */
        abstract void measureItems(int widthSpec, int heightSpec, int[] outSize);

        /**
         * Places every item for the given width of the RecyclerView.
         */
        abstract void layoutItems(int width);
    }

    /**
     * Hears scrolls of the list.
     */
    public static abstract class OnScrollListener {
        /**
         * dy is the distance scrolled down; both are 0 after a layout that changed the visible items.
         */
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }
}
