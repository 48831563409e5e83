package calaner.dorlerex.com.myapplication;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

/**
 * Vertical layout whose first child is a collapsible header (the month grid) and whose other
 * children fill the rest. Dragging up first scrolls the layout itself until the header is folded
 * up to its last row (maxY, reached: isSticked()); from there the list below scrolls. Dragging
 * down unfolds the header only while that list is at its top. Each scroll position is reported
 * to the OnScrollListener, which the calendar uses to slide the header so the chosen week stays
 * in view.
 */
public class ScrollableLayout extends LinearLayout {
    /** 最大滚动距离：头部高度减去一行日期的高度 */
    public int maxY = 0;
    /**
     * Mirrors the scroll offset and stays within 0..maxY, since every change goes through
     * scrollTo.
     */
    private int currentY = 0;

    private final ScrollableHelper mHelper = new ScrollableHelper();
    private OnScrollListener onScrollListener;
    private final Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private final int mTouchSlop;
    private final int mMinimumVelocity;
    private final int mMaximumVelocity;
    private float mDownX, mDownY, mLastY;
    private boolean mDragging;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mScroller = new Scroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();
        mMinimumVelocity = vc.getScaledMinimumFlingVelocity();
        mMaximumVelocity = vc.getScaledMaximumFlingVelocity();
    }

    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public ScrollableHelper getHelper() {
        return mHelper;
    }

    /**
     * True when the header is folded as far as it goes.
     */
    public boolean isSticked() {
        // With maxY 0 (no header, or not yet measured) the layout is never stuck.
        return maxY > 0 && currentY >= maxY;
    }

    /**
     * The header is measured at its own height; the layout then measures itself taller by maxY,
     * so that with the header folded the children below still fill the visible height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View head = getChildAt(0);
        if (head != null) {
            // AT_MOST rather than UNSPECIFIED: a GridView measured UNSPECIFIED shows one row only
            int headSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                    ? heightMeasureSpec
                    : MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST);
            measureChildWithMargins(head, widthMeasureSpec, 0, headSpec, 0);
            int headHeight = head.getMeasuredHeight();
            // one row of a grid of n rows is headHeight / n, and Constants.scale is 1 / (n - 1)
            maxY = (int) (headHeight / (1f + Math.max(0f, Constants.scale)));
        } else {
            maxY = 0;
        }
        // An UNSPECIFIED height is passed on unchanged; otherwise the layout grows by maxY and is
        // forced exact.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) + maxY,
                    MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // When a new measure shrinks maxY, the scroll is pulled back inside the range and the
        // listener hears the new position.
        if (currentY > maxY) {
            scrollTo(0, maxY);
        }
    }

    /**
     * Scrolls within 0..maxY only (x stays 0) and reports the position.
     */
    @Override
    public void scrollTo(int x, int y) {
        int target = Math.max(0, Math.min(maxY, y));
        currentY = target;
        super.scrollTo(0, target);
        if (onScrollListener != null) {
            // Reported on every call: drags, each fling frame, and re-measure clamps.
            onScrollListener.onScroll(target, maxY);
        }
    }

    @Override
    public void computeScroll() {
        // Each fling frame scrolls and asks for the next until the Scroller is done.
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastY = mDownY;
                mDragging = false;
                // A touch during a fling stops it where it is.
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                // Only a mostly vertical move beyond the touch slop is taken; other moves stay
                // with the children.
                if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
                    boolean up = dy < 0;
                    // Up is taken until the header is folded. Down is taken only while the layout
                    // is scrolled and the list below is at its top; otherwise the list scrolls.
                    if ((up && !isSticked()) || (!up && currentY > 0 && mHelper.isTop(this))) {
                        mDragging = true;
                        // The drag starts from here, so the first step does not jump by the slop
                        // distance already moved.
                        mLastY = ev.getY();
                        return true;
                    }
                }
                break;
            default:
                // Up, cancel and other actions end any drag seen here.
                mDragging = false;
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true keeps the rest of the gesture coming here when no child took the
                // down.
                mLastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float y = ev.getY();
                // With no child taking the gesture, the drag starts here once it passes the slop.
                if (!mDragging && Math.abs(y - mDownY) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    // A finger moving up scrolls further. For example, from y 200 to 190 adds 10
                    // to currentY.
                    scrollTo(0, currentY + (int) (mLastY - y));
                }
                mLastY = y;
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    int vy = (int) mVelocityTracker.getYVelocity();
                    if (Math.abs(vy) > mMinimumVelocity) {
                        // Negated because an upward flick has negative velocity but must increase
                        // the scroll. The fling is bounded to 0..maxY.
                        mScroller.fling(0, currentY, 0, -vy, 0, 0, 0, maxY);
                        postInvalidate();
                    }
                }
                // The tracker is freed after each gesture and obtained again on the next event.
                recycleTracker();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                recycleTracker();
                mDragging = false;
                return true;
            default:
                return true;
        }
    }

    private void recycleTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /**
     * Knows the scrolling view below the header, to tell whether it is at its top. Without one
     * set, the first list or scroll view below the header is used; with none, the top counts as
     * reached.
     */
    public static class ScrollableHelper {
        private View mCurrentContainer;

        public void setCurrentContainer(View container) {
            this.mCurrentContainer = container;
        }

        boolean isTop(ScrollableLayout layout) {
            View container = mCurrentContainer;
            // Starts at index 1, because child 0 is the header.
            for (int i = 1; container == null && i < layout.getChildCount(); i++) {
                container = findScrollable(layout.getChildAt(i));
            }
            // canScrollVertically(−1) false means the view cannot scroll further up, so it is at
            // its top.
            return container == null || !container.canScrollVertically(-1);
        }

        private static View findScrollable(View v) {
            // Invisible and gone views are skipped together with their children.
            if (v.getVisibility() != View.VISIBLE) {
                return null;
            }
            if (v instanceof AbsListView || v instanceof ScrollView) {
                return v;
            }
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) {
                    // Depth-first: the first list or scroll view found wins.
                    View found = findScrollable(g.getChildAt(i));
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }
    }
}
