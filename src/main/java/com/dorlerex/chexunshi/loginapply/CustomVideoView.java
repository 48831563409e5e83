package com.dorlerex.chexunshi.loginapply;

import android.content.Context;
import android.widget.VideoView;

/**
 * VideoView that takes the whole space it is given instead of keeping the video's aspect ratio,
 * so the welcome video covers the page.
 */
public class CustomVideoView extends VideoView {

    /**
     * Only the one-argument constructor exists. XML inflation needs one that takes (Context,
     * AttributeSet).
     */
    public CustomVideoView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's size, not the video's.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        // Under an UNSPECIFIED spec the size is 0. When the page's ratio differs from the video's,
        // the picture is stretched.
        setMeasuredDimension(width, height);
    }
}
