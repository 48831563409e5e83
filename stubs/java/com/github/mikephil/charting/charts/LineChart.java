// Stand-in for MPAndroidChart's LineChart: called members only; a plain drawing, not the library's renderer.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/**
 * Holds the LineData it is given and draws it: the x labels below, the x grid lines, each line as
 * straight segments with its circles and values, and the left axis's labels when enabled. With no
 * data it shows the no-data text. Touch, zoom and animation settings are held only: the chart does
 * not react to touch and draws its final state at once.
 */
public class LineChart extends View {

    private LineData mData;
    private String mNoDataText = "No data";
    private String mNoDataTextDescription;
    private String mDescription = "";
    private boolean mDrawGridBackground = true;
    private int mBorderColor = Color.BLACK;
    private boolean mTouchEnabled = true;
    private boolean mDragEnabled = true;
    private boolean mScaleEnabled = true;
    private boolean mPinchZoom;
    private float mScaleMinX = 1f;
    private float mScaleMinY = 1f;

    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    /**
     * The right axis is held but never drawn here, unlike the library, which draws it along the
     * right edge by default.
     */
    private final YAxis mAxisRight = new YAxis();
    private final Legend mLegend = new Legend();
    private final ViewPortHandler mViewPortHandler = new ViewPortHandler();

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final float mDensity;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
    }

    public void setData(LineData data) {
        mData = data;
        invalidate();
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    /**
     * The text is held but never drawn here; the library writes it below the no-data text.
     */
    public void setNoDataTextDescription(String text) {
        mNoDataTextDescription = text;
    }

    /**
     * The text is held but never drawn here, unlike the library, which writes the description in
     * the chart's lower right corner.
     */
    public void setDescription(String description) {
        mDescription = description;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setBorderColor(int color) {
        mBorderColor = color;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public void setScaleMinima(float scaleX, float scaleY) {
        mScaleMinX = scaleX;
        mScaleMinY = scaleY;
    }

    /** Draws at once: no animation here. */
    public void animateX(int durationMillis) {
        invalidate();
    }

    /** Draws at once: no animation here. */
    public void animateY(int durationMillis) {
        invalidate();
    }

    /** Draws at once: no animation here. */
    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Legend getLegend() {
        return mLegend;
    }

    private float dp(float value) {
        return value * mDensity;
    }

    private boolean hasEntries() {
        if (mData == null) {
            return false;
        }
        for (LineDataSet set : mData.getDataSets()) {
            if (!set.getEntries().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasEntries()) {
            if (mNoDataText != null && mNoDataText.length() > 0) {
                mTextPaint.setColor(Color.GRAY);
                mTextPaint.setTextSize(dp(12));
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                mTextPaint.setTypeface(null);
                canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mTextPaint);
            }
            return;
        }

        // Value range over every line.
        float dataMin = Float.MAX_VALUE;
        float dataMax = -Float.MAX_VALUE;
        int xCount = mData.getXVals().size();
        for (LineDataSet set : mData.getDataSets()) {
            for (Entry e : set.getEntries()) {
                dataMin = Math.min(dataMin, e.getVal());
                dataMax = Math.max(dataMax, e.getVal());
                xCount = Math.max(xCount, e.getXIndex() + 1);
            }
        }
        float yMin = mAxisLeft.isStartAtZeroEnabled() ? Math.min(0, dataMin) : dataMin;
        // The top is the greatest value itself here; the library leaves space above it, ten
        // percent of the range by default.
        float yMax = Float.isNaN(mAxisLeft.getAxisMaxValue()) ? dataMax : mAxisLeft.getAxisMaxValue();
        if (yMax <= yMin) {
            yMax = yMin + 1;
        }

        // The content area, leaving room for the x labels, the left labels and the values.
        float left = getPaddingLeft() + dp(10);
        float right = getWidth() - getPaddingRight() - dp(10);
        float top = getPaddingTop() + dp(10);
        float bottom = getHeight() - getPaddingBottom() - dp(5);
        boolean xLabels = mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled() && mXAxis.getTextSize() > 0;
        if (xLabels) {
            styleText(mXAxis.getTextColor(), mXAxis.getTextSize(), mXAxis.getTypeface());
            bottom -= mTextPaint.getTextSize() + dp(5);
        }
        boolean yLabels = mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled() && mAxisLeft.getTextSize() > 0;
        if (yLabels) {
            styleText(mAxisLeft.getTextColor(), mAxisLeft.getTextSize(), mAxisLeft.getTypeface());
            left += mTextPaint.measureText(formatAxis(yMax)) + dp(5);
        }
        for (LineDataSet set : mData.getDataSets()) {
            top = Math.max(top, getPaddingTop() + dp(set.getValueTextSize()) + dp(set.getCircleSize()) + dp(4));
        }
        if (right <= left || bottom <= top) {
            return;
        }
        mViewPortHandler.setContentRect(left, top, right, bottom);
        RectF content = mViewPortHandler.getContentRect();

        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, mPaint);
        }

        // X grid lines, axis line and labels.
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp(1));
        if (mXAxis.isEnabled() && mXAxis.isDrawGridLinesEnabled() && Color.alpha(mXAxis.getGridColor()) != 0) {
            mPaint.setColor(mXAxis.getGridColor());
            for (int i = 0; i < xCount; i++) {
                float x = xPos(i, xCount, content);
                canvas.drawLine(x, content.top, x, content.bottom, mPaint);
            }
        }
        if (mXAxis.isEnabled() && Color.alpha(mXAxis.getAxisLineColor()) != 0) {
            mPaint.setColor(mXAxis.getAxisLineColor());
            canvas.drawLine(content.left, content.bottom, content.right, content.bottom, mPaint);
        }
        if (xLabels) {
            styleText(mXAxis.getTextColor(), mXAxis.getTextSize(), mXAxis.getTypeface());
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            // The library instead keeps every n-th label, with n worked out from this space so the
            // kept labels stay evenly spaced; here each label is only tested against the last one
            // drawn.
            float space = mTextPaint.measureText("M") * mXAxis.getSpaceBetweenLabels();
            float lastEnd = -Float.MAX_VALUE;
            List<String> xVals = mData.getXVals();
            for (int i = 0; i < xVals.size(); i++) {
                String label = xVals.get(i);
                float x = xPos(i, xCount, content);
                float half = mTextPaint.measureText(label) / 2;
                // A label that would come closer than the set space to the last one is skipped.
                if (x - half < lastEnd + space) {
                    continue;
                }
                canvas.drawText(label, x, content.bottom + dp(5) + mTextPaint.getTextSize(), mTextPaint);
                lastEnd = x + half;
            }
        }

        // Left axis line and labels (bottom and top of the range).
        if (mAxisLeft.isEnabled() && Color.alpha(mAxisLeft.getAxisLineColor()) != 0) {
            mPaint.setColor(mAxisLeft.getAxisLineColor());
            canvas.drawLine(content.left, content.top, content.left, content.bottom, mPaint);
        }
        // Only two labels are written here, and the left axis draws no horizontal grid lines
        // whatever its grid setting; the library spreads several evenly spaced labels along the
        // axis, with a grid line at each by default.
        if (yLabels) {
            styleText(mAxisLeft.getTextColor(), mAxisLeft.getTextSize(), mAxisLeft.getTypeface());
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(formatAxis(yMin), content.left - dp(5), content.bottom, mTextPaint);
            if (mAxisLeft.isDrawTopYLabelEntryEnabled()) {
                canvas.drawText(formatAxis(yMax), content.left - dp(5), content.top + mTextPaint.getTextSize(), mTextPaint);
            }
        }

        // The lines, their circles and their values.
        ValueFormatter formatter = mData.getValueFormatter();
        List<LineDataSet> sets = mData.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            LineDataSet set = sets.get(s);
            List<Entry> entries = set.getEntries();
            if (entries.isEmpty()) {
                continue;
            }
            mPath.reset();
            for (int i = 0; i < entries.size(); i++) {
                Entry e = entries.get(i);
                float x = xPos(e.getXIndex(), xCount, content);
                float y = yPos(e.getVal(), yMin, yMax, content);
                if (i == 0) {
                    mPath.moveTo(x, y);
                } else {
                    mPath.lineTo(x, y);
                }
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dp(set.getLineWidth()));
            mPaint.setColor(set.getColor());
            canvas.drawPath(mPath, mPaint);

            styleText(set.getValueTextColor(), set.getValueTextSize(), null);
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            for (Entry e : entries) {
                float x = xPos(e.getXIndex(), xCount, content);
                float y = yPos(e.getVal(), yMin, yMax, content);
                if (set.isDrawCirclesEnabled()) {
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setColor(set.getCircleColor());
                    canvas.drawCircle(x, y, dp(set.getCircleSize()), mPaint);
                }
                String text = formatter != null
                        ? formatter.getFormattedValue(e.getVal(), e, s, mViewPortHandler)
                        : formatAxis(e.getVal());
                if (text != null && text.length() > 0 && set.getValueTextSize() > 0) {
                    canvas.drawText(text, x, y - dp(set.getCircleSize()) - dp(3), mTextPaint);
                }
            }
        }
    }

    private void styleText(int color, float sizeDp, android.graphics.Typeface typeface) {
        mTextPaint.setColor(color);
        mTextPaint.setTextSize(dp(sizeDp));
        mTextPaint.setTypeface(typeface);
    }

    private static float xPos(int index, int count, RectF content) {
        if (count <= 1) {
            return content.centerX();
        }
        return content.left + index * content.width() / (count - 1);
    }

    private static float yPos(float value, float min, float max, RectF content) {
        return content.bottom - (value - min) / (max - min) * content.height();
    }

    private static String formatAxis(float value) {
        if (value == (long) value) {
            return String.valueOf((long) value);
        }
        return String.format(java.util.Locale.US, "%.1f", value);
    }
}
