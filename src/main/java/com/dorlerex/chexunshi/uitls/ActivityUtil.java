package com.dorlerex.chexunshi.uitls;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen helpers for activities.
 */
public class ActivityUtil {

    /**
     * The display metrics of the screen the context shows on (widthPixels, heightPixels, density).
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
