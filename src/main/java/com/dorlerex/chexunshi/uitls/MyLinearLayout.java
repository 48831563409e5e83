package com.dorlerex.chexunshi.uitls;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Wraps a multi-line text field that sits inside a ScrollView: while a touch that started on the
 * field is down, the ScrollView is told not to take it, so the field's own text scrolls; touches
 * elsewhere scroll the page as usual.
 */
public class MyLinearLayout extends LinearLayout {
    private ScrollView mParentScrollview;
    private TextView mEditText;

    public MyLinearLayout(Context context) {
        super(context);
    }

    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setParentScrollview(ScrollView parentScrollview) {
        this.mParentScrollview = parentScrollview;
    }

    public void setEditeText(TextView editText) {
        this.mEditText = editText;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Until both views are set, touches pass through unchanged.
        if (mParentScrollview != null && mEditText != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Decided once per gesture, on the down event: a touch inside the field keeps
                    // the ScrollView from intercepting until the finger lifts.
                    mParentScrollview.requestDisallowInterceptTouchEvent(isOnEditText(ev));
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Lifts the block so the next gesture starts fresh.
                    mParentScrollview.requestDisallowInterceptTouchEvent(false);
                    break;
                default:
                    break;
            }
        }
        // This layout does not intercept by itself; it only steers the parent, so its children
        // still get every event.
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Whether the touch falls inside the field, both compared in screen coordinates.
     */
    private boolean isOnEditText(MotionEvent ev) {
        Rect r = new Rect();
        // A field scrolled fully out of view gives false, so the page takes the touch.
        if (!mEditText.getGlobalVisibleRect(r)) {
            return false;
        }
        return r.contains((int) ev.getRawX(), (int) ev.getRawY());
    }
}
