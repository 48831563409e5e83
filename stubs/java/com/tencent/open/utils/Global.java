// Stand-in for the Tencent Open SDK's Global: the running application's package name.
package com.tencent.open.utils;

import android.content.Context;

public class Global {

    /** The current application's package name, or "" before an application exists. */
    public static String getPackageName() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (app instanceof Context) {
                return ((Context) app).getPackageName();
            }
        } catch (Exception e) {
            // no application yet
        }
        return "";
    }
}
