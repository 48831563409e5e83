// Stand-in for the support library's GridLayoutManager (v7): called members only.
package android.support.v7.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays the items out in rows of spanCount equal cells, left to right, then top to bottom; a row
 * is as tall as its tallest item.
 */
public class GridLayoutManager extends LinearLayoutManager {

    private final int mSpanCount;

    public GridLayoutManager(Context context, int spanCount) {
        this(context, spanCount, VERTICAL, false);
    }

    public GridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        // Only vertical, non-reversed grids get through, as the superclass throws otherwise; the
        // library also lays out horizontal and reversed grids.
        super(context, orientation, reverseLayout);
        if (spanCount < 1) {
            throw new IllegalArgumentException("Span count should be at least 1. Provided " + spanCount);
        }
        mSpanCount = spanCount;
    }

    @Override
    void measureItems(int widthSpec, int heightSpec, int[] outSize) {
        RecyclerView rv = mRecyclerView;
        int hPad = rv.getPaddingLeft() + rv.getPaddingRight();
        int mode = View.MeasureSpec.getMode(widthSpec);
        int cellWidth = Math.max(0, View.MeasureSpec.getSize(widthSpec) - hPad) / mSpanCount;
        int maxCell = 0;
        int height = rv.getPaddingTop() + rv.getPaddingBottom();
        int rowHeight = 0;
        int count = rv.getHolderCount();
        for (int i = 0; i < count; i++) {
            View v = rv.getHolderView(i);
            ViewGroup.MarginLayoutParams lp = margins(v);
            int cell = Math.max(0, cellWidth - lp.leftMargin - lp.rightMargin);
            v.measure(cellWidthSpec(cell, mode, lp.width), itemHeightSpec(lp.height));
            maxCell = Math.max(maxCell, v.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            rowHeight = Math.max(rowHeight, v.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            if (i % mSpanCount == mSpanCount - 1 || i == count - 1) {
                height += rowHeight;
                rowHeight = 0;
            }
        }
        outSize[0] = (mode == View.MeasureSpec.UNSPECIFIED ? maxCell : cellWidth) * mSpanCount + hPad;
        outSize[1] = height;
    }

    @Override
    void layoutItems(int width) {
        RecyclerView rv = mRecyclerView;
        int left = rv.getPaddingLeft();
        // Integer division drops the remainder, so 100 px over 3 spans gives 33 px cells with 1 px
        // left unused, where the library spreads leftover pixels over the cells.
        int cellWidth = Math.max(0, width - left - rv.getPaddingRight()) / mSpanCount;
        int top = rv.getPaddingTop();
        int count = rv.getHolderCount();
        for (int rowStart = 0; rowStart < count; rowStart += mSpanCount) {
            int rowEnd = Math.min(count, rowStart + mSpanCount);
            int rowHeight = 0;
            for (int i = rowStart; i < rowEnd; i++) {
                View v = rv.getHolderView(i);
                ViewGroup.MarginLayoutParams lp = margins(v);
                int cell = Math.max(0, cellWidth - lp.leftMargin - lp.rightMargin);
                if (lp.width == ViewGroup.LayoutParams.MATCH_PARENT && v.getMeasuredWidth() != cell) {
                    v.measure(View.MeasureSpec.makeMeasureSpec(cell, View.MeasureSpec.EXACTLY), itemHeightSpec(lp.height));
                }
                int x = left + (i - rowStart) * cellWidth + lp.leftMargin;
                int y = top + lp.topMargin;
                v.layout(x, y, x + v.getMeasuredWidth(), y + v.getMeasuredHeight());
                rowHeight = Math.max(rowHeight, v.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            }
            top += rowHeight;
        }
    }
}
