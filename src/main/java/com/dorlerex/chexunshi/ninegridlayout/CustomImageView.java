package com.dorlerex.chexunshi.ninegridlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Picture cell of the nine-grid: crops its picture to fill the cell and loads it from an address
 * through the app's ImageLoader, skipping the load when the address is unchanged.
 */
public class CustomImageView extends ImageView {
    private String url;

    public CustomImageView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setImageUrl(String url) {
        if (url == null || url.equals(this.url)) {
            return;
        }
        this.url = url;
        ImageLoader.getInstance().displayImage(url, this);
    }
}
