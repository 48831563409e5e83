package com.dorlerex.chexunshi.uitls;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * WebView whose touch handler still runs WebView's own handling but always reports the event as
 * not consumed.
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
        // super.onTouchEvent still runs here, so scrolling and clicks work; its result is only
        // logged.
        Log.d("touchevent","touchevent"+super.onTouchEvent(event));

        return false;
    }
}
