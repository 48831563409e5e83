package com.dorlerex.chexunshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.service.UrlMgr;
import com.google.gson.JsonObject;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import cn.pelsanex.core.base.BaseActivity;
import cn.pelsanex.toolkit.CacheUtil;
import host.Device;
import io.grpc.Server;
import io.grpc.netty.shaded.io.grpc.netty.NettyServerBuilder;

/**
 * Runs the app as its users do, from the launcher, against a fresh backend stand-in per test; with
 * the helpers the tests share.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Device device;

    @BeforeClass
    public static void deviceCrashHandler() {
        Device.installCrashHandler();
    }

    @Before
    public void startApp() throws Exception {
        Device.startBackend();
        device = new Device();
        // a new install in a new process: nothing kept from an earlier test
        Field f = CacheUtil.class.getDeclaredField("memory");
        f.setAccessible(true);
        ((Map<?, ?>) f.get(null)).clear();
        f = AppModel.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    @After
    public void stopBackend() {
        Device.stopBackend();
    }

    protected Activity top() {
        return device.top();
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T view(int id) {
        return (T) top().findViewById(id);
    }

    protected void click(int id) {
        tap(view(id));
        device.run(300);
    }

    protected void type(int id, String text) {
        type(view(id), text);
    }

    /**
     * Brings v into sight as a user scrolls to it; fails, naming it, unless it is then shown on the
     * screen (in its window) with a size.
     */
    protected static <T extends View> T seen(T v) {
        // up to a second for the screen to settle (a page sliding in, a list filling), its
        // frames drawn as the device draws them (scrolls and animations move on as they are drawn)
        for (int i = 0; i < 10 && !onScreen(v); i++) {
            v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            View root = v.getRootView();
            root.draw(new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                    Bitmap.Config.ARGB_8888)));
        }
        if (!onScreen(v)) {
            throw new AssertionError((v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : v.toString())
                    + " is not on the screen");
        }
        return v;
    }

    private static boolean onScreen(View v) {
        return v.isShown() && v.getGlobalVisibleRect(new Rect()) && v.getWidth() > 0 && v.getHeight() > 0;
    }

    /** Taps v as a user does: it must be on the screen. */
    protected static void tap(View v) {
        seen(v).performClick();
    }

    /** Types text into v, which must be on the screen. */
    protected static void type(View v, String text) {
        ((TextView) seen(v)).setText(text);
    }

    /** Opens the side menu with its button and taps the entry. */
    protected void menu(int entry) {
        click(R.id.activity_main_menuimageview);
        click(entry);
    }

    /** Ticks the check box unless it is ticked. */
    protected void tick(int id) {
        if (!((CompoundButton) view(id)).isChecked()) {
            click(id);
        }
    }

    /** The row at position as the list shows it, the list scrolled to it as a user scrolls. */
    protected static View shownRow(AdapterView<?> list, int position) {
        list.setSelection(position);
        ShadowLooper.idleMainLooper();
        View v = list.getChildAt(position - list.getFirstVisiblePosition());
        if (v == null) {
            throw new AssertionError("row " + position + " is not shown");
        }
        return seen(v);
    }

    /** Chooses the row at position where the list shows it. */
    protected static void pick(AdapterView<?> list, int position) {
        list.performItemClick(shownRow(list, position), position, list.getItemIdAtPosition(position));
    }

    /** Runs the steps while the app's gRPC calls reach a server without them, which answers each with an error status. */
    protected static void grpcFailing(Runnable steps) throws IOException {
        Server bare = NettyServerBuilder.forAddress(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0)).build().start();
        UrlMgr.mProt = bare.getPort();
        try {
            steps.run();
        } finally {
            UrlMgr.mProt = Integer.getInteger("chexunshi.grpcport");
            bare.shutdownNow();
        }
    }

    /** Lets the app run until the call that showed the progress view has answered and hidden it. */
    protected void answered(int progress) {
        device.runUntil(() -> view(progress).getVisibility() == View.GONE, 5000);
        assertEquals(View.GONE, view(progress).getVisibility());
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Lets the app run until the activity in front is of the class; returns it. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T await(Class<T> c) {
        return (T) device.runUntil(() -> c.isInstance(device.top()), 15000);
    }

    /** Lets the app run until a toast shows; returns its text. */
    protected String awaitToast() {
        ShadowToast.reset();
        device.runUntil(() -> ShadowToast.getTextOfLatestToast() != null, 15000);
        return toast();
    }

    protected String text(int id) {
        return text(view(id));
    }

    protected static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** The title in the title bar of the screen in front. */
    protected String title() {
        return text(((BaseActivity) top()).navigationBar.titleText);
    }

    /** The right button of the title bar of the screen in front; navRight() taps it. */
    protected View rightBtn() {
        return ((BaseActivity) top()).navigationBar.rightBtn;
    }

    protected void navRight() {
        tap(rightBtn());
        device.run(500);
    }

    /** Confirms the alert the screen shows. */
    protected void confirm() {
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        device.run(300);
    }

    /** The content of the latest popup window. */
    protected static View popup() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The list of a ListViewComponent placed in the container. */
    protected ListView list(int container) {
        return view(container).findViewById(R.id.listview_listview);
    }

    /** The texts of every row with any, one row a line. */
    protected static String rows(AdapterView<?> list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            String row = texts(list.getAdapter().getView(i, null, (ViewGroup) list));
            sb.append(row.isEmpty() ? "" : row + "\n");
        }
        return sb.toString();
    }

    /** The texts of a view in each row of the list (the view of that id in a row). */
    protected static List<String> rows(ListView list, int id) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) != null) {
                out.add(text(list.getAdapter().getView(i, null, list).findViewById(id)));
            }
        }
        return out;
    }

    /** The texts of the visible text views under v, each followed by "|". */
    protected static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        for (View d : views(v, TextView.class::isInstance)) {
            sb.append(((TextView) d).getText()).append('|');
        }
        return sb.toString();
    }

    /** The views in v's visible tree (v too) that pass match. */
    protected static List<View> views(View v, Predicate<View> match) {
        List<View> out = new ArrayList<View>();
        if (v.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (match.test(v)) {
            out.add(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out.addAll(views(((ViewGroup) v).getChildAt(i), match));
        }
        return out;
    }

    /** The first view of the class in v's visible tree; null if none. */
    protected static <T extends View> T find(View v, Class<T> type) {
        List<View> found = views(v, type::isInstance);
        return found.isEmpty() ? null : type.cast(found.get(0));
    }

    /** The first view in v's visible tree that shows the text; null if none. */
    protected static View find(View v, String text) {
        List<View> found = views(v, d -> d instanceof TextView && text.contentEquals(((TextView) d).getText()));
        return found.isEmpty() ? null : found.get(0);
    }

    /** Taps the view showing text (a tag, a button) under root. */
    protected static void clickText(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError("no view shows " + text);
        }
        tap(v);
    }

    /** Confirms the date or time picker that is showing, its wheels (year or month first) set to the values. */
    protected void pickTime(int... wheels) {
        device.run(600);
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<View> pickers = views(root, NumberPicker.class::isInstance);
        for (int i = 0; i < wheels.length; i++) {
            ((NumberPicker) pickers.get(i)).setValue(wheels[i]);
        }
        clickText(root, root.getContext().getString(android.R.string.ok));
        device.run(300);
    }

    /** Puts a record (field, value, ...) in the stand-in as setup, as the web or another area would. */
    protected static JsonObject insert(String table, String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.addProperty(kv[i], kv[i + 1]);
        }
        return Device.backend.store.insert(table, o);
    }

    protected static String get(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    /** The user lets the app use the camera and gallery. */
    protected static void allowGallery() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /**
     * Answers the app's request to the system's picker (ACTION_GET_CONTENT, maybe in a chooser) with
     * new pictures, as the picker does (one as the data, more as clip data); returns the first.
     */
    protected File answerPicker(String... names) {
        device.runUntil(() -> asksContent(), 15000);
        assertTrue("no picker asked for", asksContent());
        Intent asked = device.outside.remove(device.outside.size() - 1).intent;
        Intent data = new Intent();
        File[] files = new File[names.length];
        for (int i = 0; i < names.length; i++) {
            files[i] = new File(RuntimeEnvironment.getApplication().getCacheDir(), names[i]);
            Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            b.eraseColor(0xff000000 | names[i].hashCode());
            try (FileOutputStream os = new FileOutputStream(files[i])) {
                b.compress(Bitmap.CompressFormat.PNG, 100, os);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            Uri uri = Uri.fromFile(files[i]);
            if (names.length == 1) {
                data.setData(uri);
            } else if (i == 0) {
                data.setClipData(ClipData.newRawUri("", uri));
            } else {
                data.getClipData().addItem(new ClipData.Item(uri));
            }
        }
        Shadows.shadowOf(top()).receiveResult(asked, Activity.RESULT_OK, data);
        device.run(1500);
        return files[0];
    }

    private boolean asksContent() {
        if (device.outside.isEmpty()) {
            return false;
        }
        Intent i = device.outside.get(device.outside.size() - 1).intent;
        if (Intent.ACTION_CHOOSER.equals(i.getAction())) {
            i = i.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        return i != null && Intent.ACTION_GET_CONTENT.equals(i.getAction());
    }
}
