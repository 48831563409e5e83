// Stand-in for kyleduo's SwitchButton: called members only.
package com.kyleduo.switchbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * A two-state switch: a rounded track with a round thumb, at the end when checked. A tap toggles it
 * and reports to the OnCheckedChangeListener (CompoundButton's behaviour).
 */
public class SwitchButton extends CompoundButton {

    private static final int WIDTH_DP = 48;
    private static final int HEIGHT_DP = 28;
    private static final int TRACK_ON = 0xFF4DB6AC;
    private static final int TRACK_OFF = 0xFFD6D6D6;
    private static final int THUMB = 0xFFFFFFFF;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mTrack = new RectF();
    private final float mDensity;

    public SwitchButton(Context context) {
        this(context, null);
    }

    /**
     * The attributes reach only CompoundButton, and kyleduo's own attributes for colours, sizes
     * and drawables are not read, so layout styling of the switch has no effect here.
     */
    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
        setClickable(true);
        setFocusable(true);
        // The switch draws itself; no check-box drawable.
        setButtonDrawable(null);
        setBackground(null);
    }

    @Override
    public void setChecked(boolean checked) {
        // The thumb jumps to its new end on the next draw, where kyleduo's switch animates it
        // across.
        super.setChecked(checked);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (WIDTH_DP * mDensity) + getPaddingLeft() + getPaddingRight();
        int height = (int) (HEIGHT_DP * mDensity) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        if (right <= left || bottom <= top) {
            return;
        }
        float radius = (bottom - top) / 2;
        mTrack.set(left, top, right, bottom);
        mPaint.setColor(isChecked() ? TRACK_ON : TRACK_OFF);
        if (!isEnabled()) {
            mPaint.setAlpha(0x80);
        }
        canvas.drawRoundRect(mTrack, radius, radius, mPaint);

        float inset = 2 * mDensity;
        float thumbRadius = radius - inset;
        float cx = isChecked() ? right - radius : left + radius;
        mPaint.setColor(THUMB);
        canvas.drawCircle(cx, top + radius, Math.max(0, thumbRadius), mPaint);
    }
}
