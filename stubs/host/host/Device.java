// Host stand-in: does the device's part around the app under Robolectric: runs the backend
// stand-in on loopback with the app's settings pointed at it, starts the launcher activity, and
// starts each activity the app asks for, as Android would.
package host;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.Backend;

public class Device {

    public static Backend backend;

    /** The activities started so far, the newest last. */
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    /** Starts a fresh backend from the seed; the app's settings point at it (same ports each time). */
    public static Backend startBackend() throws IOException {
        if (System.getProperty("chexunshi.server") == null) {
            int http = freePort();
            int grpc = freePort();
            String base = "http://127.0.0.1:" + http;
            System.setProperty("chexunshi.server", base);
            System.setProperty("chexunshi.host", "127.0.0.1");
            System.setProperty("chexunshi.grpcport", String.valueOf(grpc));
            System.setProperty("chexunshi.upload", base + "/files/");
            System.setProperty("chexunshi.web", base + "/web");
            System.setProperty("alib.server", base);
        }
        int http = Integer.parseInt(System.getProperty("chexunshi.server").replaceAll(".*:", ""));
        backend = Backend.start(Paths.get("stubs/server/seed.json"), http, Integer.getInteger("chexunshi.grpcport"));
        return backend;
    }

    public static void stopBackend() {
        if (backend != null) {
            backend.stop();
            backend = null;
        }
    }

    private static int freePort() throws IOException {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    /** Starts the launcher activity (the application comes first, from the manifest). */
    public Activity launch(Class<? extends Activity> launcher) {
        return start(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), launcher));
    }

    public Activity start(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> ac = Robolectric.buildActivity(c, intent);
            stack.add(ac);
            ac.setup();
            return ac.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The activity in front: the newest one not finished. */
    public Activity top() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) {
                return a;
            }
        }
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /**
     * Lets the app run for up to millis: runs the main thread's queue (the clock moves on with it),
     * waits for background work, and starts every activity the app asks for.
     */
    public Activity run(long millis) {
        return runUntil(() -> false, millis);
    }

    /** As run, but stops as soon as done is true; returns the activity in front. */
    public Activity runUntil(Callable<Boolean> done, long millis) {
        long end = System.currentTimeMillis() + millis;
        try {
            while (true) {
                ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
                for (int i = 0; i < stack.size(); i++) {
                    Intent next = Shadows.shadowOf(stack.get(i).get()).getNextStartedActivity();
                    if (next != null && next.getComponent() != null) {
                        start(next);
                    }
                }
                if (done.call() || System.currentTimeMillis() > end) {
                    return top();
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
