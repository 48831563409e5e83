// Stand-in for the support library's OrientationHelper (v7): called members only.
package android.support.v7.widget;

public abstract class OrientationHelper {

    /** Items follow each other top to bottom. The only orientation the callers use. */
    public static final int VERTICAL = 1;

    private OrientationHelper() {
    }
}
