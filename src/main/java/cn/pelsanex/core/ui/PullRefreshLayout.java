/*
 * Lets the user pull the wrapped view down from its top. onInterceptTouchEvent takes over the
 * gesture once the finger moves past the touch slop while the content cannot scroll further up.
 * onTouchEvent then shifts the content by half the finger distance, and releasing past
 * headerHeight starts a refresh. offset is the one shared value: setOffset applies it to the
 * content's translation and the spinner's visibility, and animateTo moves it smoothly to 0 or to
 * headerHeight.
 */
package cn.pelsanex.core.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Wraps one scrolling view (e.g. a ListView): pulling it down from its top past a threshold
 * shows a spinner and asks the listener to refresh; setRefreshing(false) lets it go back.
 */
public class PullRefreshLayout extends FrameLayout {

    /**
     * Told when the user pulled far enough.
     */
    public interface OnRefreshListener {
        void onRefresh();
    }

    private final ProgressBar header;
    /**
     * The pull needed to refresh and the offset held while refreshing; 56dp, for example 112 px at
     * density 2.
     */
    private final int headerHeight;
    private final int touchSlop;

    private OnRefreshListener listener;
    private boolean refreshing = false;
    private boolean dragging = false;
    /**
     * Reset to the finger's position when a drag starts, so the offset counts from there and not
     * from the touch-down point.
     */
    private float downY;
    private float offset = 0;
    private ValueAnimator animator;

    public PullRefreshLayout(Context context) {
        this(context, null);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        headerHeight = (int) (56 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new ProgressBar(context);
        int size = (int) (32 * density);
        LayoutParams lp = new LayoutParams(size, size, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // Centres the 32dp spinner in the header band: at density 2, (112 - 64) / 2 = 24 px.
        lp.topMargin = (headerHeight - size) / 2;
        header.setVisibility(View.GONE);
        addView(header, lp);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * true holds the content down with the spinner showing; false moves it back.
     */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        animateTo(refreshing ? headerHeight : 0);
    }

    private View content() {
        // Scans from the last child and skips the spinner, which the constructor adds first, so
        // the content is the last other child.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (getChildAt(i) != header) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private boolean canContentScrollUp(View content) {
        if (content instanceof AbsListView) {
            AbsListView list = (AbsListView) content;
            // A list counts as scrolled when its first row is off screen or its top row sits above
            // the top padding. An empty list counts as being at its top.
            return list.getChildCount() > 0 && (list.getFirstVisiblePosition() > 0
                    || list.getChildAt(0).getTop() < list.getPaddingTop());
        }
        return content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        // No pull can start while refreshing, while disabled, or without a content child.
        if (content == null || refreshing || !isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a downward move of more than touchSlop pixels, made while the content is at
                // its top, starts a drag. Returning true then takes the rest of the gesture away
                // from the child.
                if (ev.getY() - downY > touchSlop && !canContentScrollUp(content)) {
                    dragging = true;
                    downY = ev.getY();
                }
                break;
            default:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Half the finger distance, capped at twice headerHeight: with headerHeight 112, a
                // 300 px drag gives 150 and a 500 px drag gives 224.
                setOffset(Math.max(0, Math.min((ev.getY() - downY) / 2, headerHeight * 2)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Only a release at or past headerHeight refreshes. A cancelled gesture or a
                // shorter pull slides back to 0.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && offset >= headerHeight) {
                    setRefreshing(true);
                    if (listener != null) {
                        listener.onRefresh();
                    }
                } else {
                    animateTo(0);
                }
                return true;
            default:
                return true;
        }
    }

    private void setOffset(float value) {
        offset = value;
        View content = content();
        if (content != null) {
            content.setTranslationY(value);
        }
        header.setVisibility(value > 0 ? View.VISIBLE : View.GONE);
    }

    private void animateTo(float target) {
        if (animator != null) {
            // Cancelling the running animation keeps two animators from setting the offset at
            // once. The new one starts from the current offset.
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}
