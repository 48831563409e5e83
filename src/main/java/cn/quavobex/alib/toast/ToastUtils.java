package cn.quavobex.alib.toast;

import android.content.Context;

/**
 * Holds the application context for toasts, so none keeps an activity alive.
 */
public class ToastUtils {

    private static Context sContext;

    public static void init(Context context) {
        // When there is no application context, the given context itself is kept.
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
