// Stand-in for the support library's ActivityCompat (v4): r7's members plus requestPermissions (shadows r7's class).
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;

public class ActivityCompat {

    /** As r7: asks the activity to rebuild its options menu. */
    public static boolean invalidateOptionsMenu(Activity activity) {
        activity.invalidateOptionsMenu();
        return true;
    }

    /** As r7: starts the intents as one back stack. */
    public static boolean startActivities(Activity activity, Intent[] intents) {
        activity.startActivities(intents);
        return true;
    }

    /** Asks for the permissions; the answer comes to the activity's onRequestPermissionsResult. */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Always calls the platform method directly, with no fallback below API 23, unlike the
        // library.
        activity.requestPermissions(permissions, requestCode);
    }
}
