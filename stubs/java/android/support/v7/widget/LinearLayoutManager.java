// Stand-in for the support library's LinearLayoutManager (v7): called members only.
package android.support.v7.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays the items out one under the other, each as wide as it asks (match_parent: the list's width).
 * Only vertical lists are laid out, the one orientation the callers use.
 */
public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int VERTICAL = OrientationHelper.VERTICAL;

    /**
     * Reverse layout throws here, unlike the support library's LinearLayoutManager, which lays the
     * items out from the end.
     */
    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        setOrientation(orientation);
        if (reverseLayout) {
            throw new IllegalArgumentException("Reverse layout is not supported here");
        }
    }

    public void setOrientation(int orientation) {
        // HORIZONTAL throws here as well; the library lays items out in either orientation.
        if (orientation != VERTICAL) {
            throw new IllegalArgumentException("Only VERTICAL is supported here: " + orientation);
        }
    }

    /**
     * The adapter position of the last item wholly on screen, or RecyclerView.NO_POSITION.
     */
    public int findLastCompletelyVisibleItemPosition() {
        return mRecyclerView == null ? RecyclerView.NO_POSITION : mRecyclerView.findLastCompletelyVisible();
    }

    /**
     * The measure spec for the item's width inside a cell of the given width; an unknown cell
     * width (UNSPECIFIED) leaves the item its own.
     */
    static int cellWidthSpec(int cellWidth, int cellMode, int lpWidth) {
        if (lpWidth >= 0) {
            return View.MeasureSpec.makeMeasureSpec(lpWidth, View.MeasureSpec.EXACTLY);
        }
        if (cellMode == View.MeasureSpec.UNSPECIFIED) {
            return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        if (lpWidth == ViewGroup.LayoutParams.MATCH_PARENT) {
            return View.MeasureSpec.makeMeasureSpec(cellWidth, View.MeasureSpec.EXACTLY);
        }
        return View.MeasureSpec.makeMeasureSpec(cellWidth, View.MeasureSpec.AT_MOST);
    }

    /**
     * Items have no height limit in a scrolling list, unless they set one.
     */
    static int itemHeightSpec(int lpHeight) {
        if (lpHeight >= 0) {
            return View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
        }
        return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }

    static ViewGroup.MarginLayoutParams margins(View v) {
        return (ViewGroup.MarginLayoutParams) v.getLayoutParams();
    }

    @Override
    void measureItems(int widthSpec, int heightSpec, int[] outSize) {
        RecyclerView rv = mRecyclerView;
        int hPad = rv.getPaddingLeft() + rv.getPaddingRight();
        int mode = View.MeasureSpec.getMode(widthSpec);
        int avail = Math.max(0, View.MeasureSpec.getSize(widthSpec) - hPad);
        int maxWidth = 0;
        int height = rv.getPaddingTop() + rv.getPaddingBottom();
        for (int i = 0; i < rv.getHolderCount(); i++) {
            View v = rv.getHolderView(i);
            ViewGroup.MarginLayoutParams lp = margins(v);
            int cell = Math.max(0, avail - lp.leftMargin - lp.rightMargin);
            v.measure(cellWidthSpec(cell, mode, lp.width), itemHeightSpec(lp.height));
            maxWidth = Math.max(maxWidth, v.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            height += v.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        outSize[0] = maxWidth + hPad;
        outSize[1] = height;
    }

    @Override
    void layoutItems(int width) {
        RecyclerView rv = mRecyclerView;
        int top = rv.getPaddingTop();
        int left = rv.getPaddingLeft();
        int avail = Math.max(0, width - left - rv.getPaddingRight());
        for (int i = 0; i < rv.getHolderCount(); i++) {
            View v = rv.getHolderView(i);
            ViewGroup.MarginLayoutParams lp = margins(v);
            // Measured against the final width when it differs from the measured pass.
            int cell = Math.max(0, avail - lp.leftMargin - lp.rightMargin);
            if (lp.width == ViewGroup.LayoutParams.MATCH_PARENT && v.getMeasuredWidth() != cell) {
                v.measure(View.MeasureSpec.makeMeasureSpec(cell, View.MeasureSpec.EXACTLY), itemHeightSpec(lp.height));
            }
            top += lp.topMargin;
            v.layout(left + lp.leftMargin, top, left + lp.leftMargin + v.getMeasuredWidth(),
                    top + v.getMeasuredHeight());
            top += v.getMeasuredHeight() + lp.bottomMargin;
        }
    }
}
