package com.dorlerex.chexunshi.uitls;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar styling.
 */
public class UtilsStyle {

    /**
     * Colours the status bar and, on Android 6.0 and later, switches its icons to the dark
     * (light mode) style so they stay readable on a light colour. Before 5.0 the bar keeps its
     * system look.
     */
    public static void setStatusBarLightMode(Activity activity, int color) {
        // Window.setStatusBarColor exists only from API 21, so older devices return here before
        // the window is touched.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // The colour set below only shows when the translucent flag is off and the window draws
        // the system bar background itself.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            // OR-ing keeps any system UI flags already set on the decor view.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
