// Stand-in for the support library's MultiDex: called members only.
package android.support.multidex;

import android.content.Context;

/**
 * On a device MultiDex loads the app's secondary dex files. Here the app runs on a JVM (Robolectric),
 * where every class is already on one class path, so there is nothing to install.
 */
public final class MultiDex {

    private MultiDex() {
    }

    /**
     * Does nothing on a JVM: all classes are loaded from the class path.
     */
    public static void install(Context context) {
    }
}
