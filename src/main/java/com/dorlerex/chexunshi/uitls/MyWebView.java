package com.dorlerex.chexunshi.uitls;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * WebView whose touch handler logs whether WebView's own handling consumed the event.
 */
public class MyWebView extends WebView{

    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyWebView(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // WebView's own result is returned, so the rest of a touch reaches it and scrolling and
        // clicks work.
        boolean consumed = super.onTouchEvent(event);
        Log.d("touchevent","touchevent"+consumed);

        return consumed;
    }
}
