package com.dorlerex.chexunshi.ninegridlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out up to nine pictures in a grid: one picture alone at two thirds of the width (shaped
 * by its nominal size), four as 2×2, any other count in rows of three. Tapping a picture reports
 * its position to the listener; without a listener the taps go to the row underneath.
 */
public class NineGridlayout extends ViewGroup {
    private static final int MAX = 9;

    private List<Image> images = new ArrayList<Image>();
    private int gap;
    private int rows;
    private int columns;
    private setOnItemListener listener;

    public NineGridlayout(Context context) {
        super(context);
        init();
    }

    public NineGridlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        gap = (int) (4 * getResources().getDisplayMetrics().density);
    }

    public interface setOnItemListener {
        void OnItemListener(int position);
    }

    public void setListener(setOnItemListener listener) {
        this.listener = listener;
        for (int i = 0; i < getChildCount(); i++) {
            bindClick(getChildAt(i), i);
        }
    }

    /**
     * Shows the first nine of the given pictures, reusing the cells already made.
     */
    public void setImagesData(List<Image> list) {
        images = new ArrayList<Image>();
        if (list != null) {
            images.addAll(list.subList(0, Math.min(MAX, list.size())));
        }
        int n = images.size();
        if (n == 4) {
            rows = 2;
            columns = 2;
        } else {
            columns = Math.min(3, n);
            rows = (n + 2) / 3;
        }
        while (getChildCount() > n) {
            removeViewAt(getChildCount() - 1);
        }
        for (int i = 0; i < n; i++) {
            CustomImageView cell;
            if (i < getChildCount()) {
                cell = (CustomImageView) getChildAt(i);
            } else {
                cell = new CustomImageView(getContext());
                addView(cell);
            }
            cell.setImageUrl(images.get(i).getUrl());
            bindClick(cell, i);
        }
        requestLayout();
    }

    private void bindClick(View cell, final int position) {
        if (listener == null) {
            cell.setOnClickListener(null);
            cell.setClickable(false);
            return;
        }
        cell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.OnItemListener(position);
                }
            }
        });
    }

    /** Width and height of one cell for the given total width. */
    private int[] cellSize(int width) {
        int n = images.size();
        if (n == 0 || width <= 0) {
            return new int[]{0, 0};
        }
        int unit = (width - gap * 2) / 3;
        if (n == 1) {
            Image img = images.get(0);
            int w = unit * 2 + gap;
            int h = w;
            if (img.getWidth() > 0 && img.getHeight() > 0) {
                h = (int) ((long) w * img.getHeight() / img.getWidth());
                h = Math.min(h, w * 2);
            }
            return new int[]{w, h};
        }
        return new int[]{unit, unit};
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int[] size = cellSize(width - getPaddingLeft() - getPaddingRight());
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(size[0], MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(size[1], MeasureSpec.EXACTLY));
        }
        int height = rows == 0 ? 0 : rows * size[1] + (rows - 1) * gap;
        setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int[] size = cellSize(r - l - getPaddingLeft() - getPaddingRight());
        for (int i = 0; i < getChildCount(); i++) {
            int row = columns == 0 ? 0 : i / columns;
            int col = columns == 0 ? 0 : i % columns;
            int left = getPaddingLeft() + col * (size[0] + gap);
            int top = getPaddingTop() + row * (size[1] + gap);
            getChildAt(i).layout(left, top, left + size[0], top + size[1]);
        }
    }
}
