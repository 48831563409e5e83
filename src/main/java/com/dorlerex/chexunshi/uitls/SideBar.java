package com.dorlerex.chexunshi.uitls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Vertical A–Z index beside a sorted list ("#" last, for names that start with no letter).
 * Touching or dragging over it reports the letter under the finger to the listener, once per
 * change of letter, and shows that letter in the TextView given to setTextView while the finger
 * is down.
 */
public class SideBar extends View {
    /**
     * Slots run top to bottom in this order, and the touch index c selects from it.
     */
    private static final String[] b = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    /** 当前选中的字母下标，-1 表示未触摸 */
    private int choose = -1;
    private final Paint paint = new Paint();
    private TextView mTextDialog;

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.onTouchingLetterChangedListener = listener;
    }

    /**
     * The view that pops up the touched letter in the middle of the screen; it is hidden again
     * when the finger lifts.
     */
    public void setTextView(TextView textDialog) {
        this.mTextDialog = textDialog;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Before layout the height is 0, and there is nothing to draw.
        if (height == 0) {
            return;
        }
        // Each letter gets an equal slot, e.g. 540 px / 27 letters = 20 px.
        float singleHeight = height / (float) b.length;
        float density = getResources().getDisplayMetrics().density;
        paint.setAntiAlias(true);
        // Text fills 80% of a slot but never exceeds 12sp, so a tall bar keeps normal-size
        // letters.
        paint.setTextSize(Math.min(singleHeight * 0.8f, 12 * getResources().getDisplayMetrics().scaledDensity));
        for (int i = 0; i < b.length; i++) {
            paint.setTypeface(i == choose ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.parseColor("#666666"));
            float x = width / 2f - paint.measureText(b[i]) / 2f;
            // The baseline sits half a text size below the slot's centre, raised by one dp.
            float y = singleHeight * i + singleHeight / 2f + paint.getTextSize() / 2f - density;
            canvas.drawText(b[i], x, y, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int oldChoose = choose;
        // Maps the finger's y to a slot, e.g. 100 / 540 × 27 = 5, which is "F". Below the bar c is
        // 27 or more and is ignored. Just above the top, the value truncates to 0 and picks "A".
        int c = (int) (event.getY() / getHeight() * b.length);
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // -1 means no letter, so the next touch reports even the same letter again.
                choose = -1;
                if (mTextDialog != null) {
                    mTextDialog.setVisibility(View.INVISIBLE);
                }
                invalidate();
                break;
            default:
                // The listener is called only on a change of slot, so a drag within one letter
                // reports it once.
                if (oldChoose != c && c >= 0 && c < b.length) {
                    if (onTouchingLetterChangedListener != null) {
                        onTouchingLetterChangedListener.onTouchingLetterChanged(b[c]);
                    }
                    if (mTextDialog != null) {
                        mTextDialog.setText(b[c]);
                        mTextDialog.setVisibility(View.VISIBLE);
                    }
                    choose = c;
                    invalidate();
                }
                break;
        }
        // Handled here rather than in onTouchEvent. Returning true keeps the rest of the gesture
        // coming to this view.
        return true;
    }
}
