// Host stand-in: does the device's part around the app under Robolectric: runs the backend
// stand-in on loopback with the app's settings pointed at it, starts the launcher activity, and
// starts, pauses, resumes, finishes and returns results to activities as Android would.
package host;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import backend.Backend;

public class Device {

    public static Backend backend;

    /** What the device's own crash handler (which ends the app on a device) was handed. */
    public static final List<Throwable> crashes = new CopyOnWriteArrayList<>();

    /** Puts the device's crash handler in place; call it before the application starts. */
    public static void installCrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            e.printStackTrace();
            crashes.add(e);
        });
    }

    /** One started activity: who started it and for which request code (-1: no result). */
    private static class Entry {
        ActivityController<? extends Activity> controller;
        Intent intent;
        Entry parent;
        int requestCode;
        boolean paused;
        boolean destroyed;
    }

    private final List<Entry> stack = new ArrayList<>();

    public Device() {
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
    }

    /**
     * The media store as on a device: Robolectric's fake refuses a delete that matches nothing,
     * where a device deletes nothing and answers 0.
     */
    public static class MediaProvider extends ContentProvider {
        private final FakeMediaProvider media = new FakeMediaProvider();

        @Override
        public boolean onCreate() {
            media.attachInfo(getContext(), null);
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return media.query(uri, projection, selection, args, order);
        }

        @Override
        public String getType(Uri uri) {
            return media.getType(uri);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return media.insert(uri, values);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            try {
                return media.delete(uri, selection, args);
            } catch (SecurityException e) {
                return 0;
            }
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return media.update(uri, values, selection, args);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return media.openFile(uri, mode);
        }
    }

    /** What the app asked of other apps (intents naming none of its activities), in order. */
    public final List<ShadowActivity.IntentForResult> outside = new ArrayList<>();

    /** Starts a fresh backend from the seed; the app's settings point at it (same ports each time). */
    public static Backend startBackend() throws IOException {
        if (System.getProperty("chexunshi.server") == null) {
            int http = freePort();
            String base = "http://127.0.0.1:" + http;
            System.setProperty("chexunshi.server", base);
            System.setProperty("chexunshi.host", "127.0.0.1");
            System.setProperty("chexunshi.grpcport", String.valueOf(freePort()));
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
        return start(new Intent(RuntimeEnvironment.getApplication(), launcher), null, -1);
    }

    private Activity start(Intent intent, Entry parent, int requestCode) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (parent != null && !parent.paused) {
                parent.controller.windowFocusChanged(false).pause().stop();
                parent.paused = true;
            }
            Entry e = new Entry();
            e.intent = intent;
            e.parent = parent;
            e.requestCode = requestCode;
            e.controller = Robolectric.buildActivity(c, intent);
            stack.add(e);
            // a started activity's window takes the focus, as on a device
            e.controller.setup().windowFocusChanged(true);
            return e.controller.get();
        } catch (ClassNotFoundException ex) {
            throw new IllegalStateException(ex);
        }
    }

    private Entry topEntry() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (!stack.get(i).destroyed) {
                return stack.get(i);
            }
        }
        return null;
    }

    /**
     * The user is in another app (one the app opened, such as the dialer) while away runs: the
     * activity in front pauses and stops, and resumes when the user comes back.
     */
    public void visitOtherApp(Runnable away) {
        Entry e = topEntry();
        // On a device the front activity would first lose window focus, as start() does for a
        // parent; this stub pauses it without that call.
        e.controller.pause().stop();
        e.paused = true;
        away.run();
        e.controller.restart().resume().windowFocusChanged(true);
        e.paused = false;
    }

    /** The activity in front. */
    public Activity top() {
        Entry e = topEntry();
        return e == null ? null : e.controller.get();
    }

    /**
     * Lets the app run for up to millis: runs the main thread's queue (the clock moves on with it),
     * waits for background work, starts the activities the app asks for and closes the ones it
     * finishes.
     */
    public Activity run(long millis) {
        return runUntil(() -> false, millis);
    }

    /** As run, but stops as soon as done is true; returns the activity in front. */
    public Activity runUntil(Callable<Boolean> done, long millis) {
        long end = System.currentTimeMillis() + millis;
        try {
            while (true) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                step();
                if (done.call() || System.currentTimeMillis() > end) {
                    return top();
                }
                // the app may interrupt its main thread; Android's looper ignores that, so the
                // host does too
                Thread.interrupted();
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void step() {
        boolean changed = true;
        while (changed) {
            changed = false;
            Entry front = topEntry();
            if (front != null) {
                ShadowActivity sa = Shadows.shadowOf(front.controller.get());
                ShadowActivity.IntentForResult next = sa.getNextStartedActivityForResult();
                if (next != null) {
                    sa.getNextStartedActivity();
                    if (next.intent.getComponent() != null) {
                        start(next.intent, front, next.requestCode);
                    } else {
                        outside.add(next);
                    }
                    changed = true;
                }
            }
            for (Entry e : new ArrayList<>(stack)) {
                Activity a = e.controller.get();
                if (!e.destroyed && a.isFinishing()) {
                    if (!e.paused) {
                        e.controller.pause().stop();
                    }
                    e.controller.destroy();
                    e.destroyed = true;
                    ShadowActivity sa = Shadows.shadowOf(a);
                    if (e.parent != null && e.requestCode >= 0 && !e.parent.destroyed) {
                        Shadows.shadowOf(e.parent.controller.get())
                                .receiveResult(e.intent, sa.getResultCode(), sa.getResultIntent());
                    }
                    Entry back = topEntry();
                    if (back != null && back.paused) {
                        back.controller.restart().resume().windowFocusChanged(true);
                        back.paused = false;
                    }
                    changed = true;
                }
            }
        }
    }
}
