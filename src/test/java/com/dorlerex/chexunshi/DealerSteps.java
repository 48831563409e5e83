package com.dorlerex.chexunshi;

import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import cn.pelsanex.core.base.BaseActivity;
import host.Device;

/** What a dealer does on the screens of marketing, SMS and feed: menus, lists, pickers. */
final class DealerSteps {

    private DealerSteps() {
    }

    /** Opens an entry of the menu's "more" popup (marketing, SMS assistant, feed) by its label. */
    static void openMore(AppTest t, int label) {
        t.click(R.id.fragment_mainmenu_marketinglinearlayout);
        PopupWindow p = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AdapterView<?> grid = (AdapterView<?>) p.getContentView().findViewById(R.id.menu_popupwindow_gridview);
        clickItem(t, grid, t.top().getString(label));
    }

    /** Clicks the row of a list or grid whose texts hold the given text. */
    static void clickItem(AppTest t, AdapterView<?> list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (texts(list.getAdapter().getView(i, null, list)).contains(text)) {
                list.performItemClick(null, i, i);
                t.device.run(500);
                return;
            }
        }
        throw new AssertionError("no row with " + text + " in " + rows(list));
    }

    /** The list of a ListViewComponent placed in the container. */
    static ListView list(AppTest t, int container) {
        return (ListView) t.view(container).findViewById(R.id.listview_listview);
    }

    /** Lets the app run until the list shows a row; returns its rows. */
    static String awaitRows(AppTest t, ListView l) {
        t.device.runUntil(() -> !rows(l).isEmpty(), 15000);
        return rows(l);
    }

    /** The texts of every row, one row a line. */
    static String rows(AdapterView<?> list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            String row = texts(list.getAdapter().getView(i, null, (ViewGroup) list));
            sb.append(row.isEmpty() ? "" : row + "\n");
        }
        return sb.toString();
    }

    /** The texts of the visible text views under v, separated by "|". */
    static String texts(View v) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "|";
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** Puts a record in the stand-in as setup (what another area or the web would have made). */
    static JsonObject insert(String table, String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.addProperty(kv[i], kv[i + 1]);
        }
        return Device.backend.store.insert(table, o);
    }

    /** Clicks the view and lets the app run until it has shown the toast (other toasts may follow). */
    static void clickFor(AppTest t, View v, String toast) {
        ShadowToast.reset();
        v.performClick();
        t.device.runUntil(() -> ShadowToast.showedToast(toast), 15000);
        assertTrue("no toast " + toast + ", last: " + ShadowToast.getTextOfLatestToast(), ShadowToast.showedToast(toast));
    }

    /** Taps the right button of the screen's title bar. */
    static void titleRight(AppTest t) {
        ((BaseActivity) t.top()).navigationBar.rightBtn.performClick();
        t.device.run(500);
    }

    /** Clicks the row of the latest popup's list that holds the text. */
    static void popupItem(AppTest t, int listId, String text) {
        PopupWindow p = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        clickItem(t, (AdapterView<?>) p.getContentView().findViewById(listId), text);
    }

    /** Confirms the time picker that is showing, its wheels (year or month first) set to the values. */
    static void pickTime(AppTest t, int... wheels) {
        t.device.run(500);
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        for (int i = 0; i < wheels.length; i++) {
            ((NumberPicker) find(root, NumberPicker.class, i)).setValue(wheels[i]);
        }
        findText(root, t.top().getString(android.R.string.ok)).performClick();
        t.device.run(300);
    }

    /** Clicks the view under the container that shows the text. */
    static void tap(AppTest t, int container, String text) {
        findText(t.view(container), text).performClick();
        t.device.run(500);
    }

    private static View find(View v, Class<?> c, int index) {
        List<View> found = new ArrayList<View>();
        collect(v, c, found);
        return found.get(index);
    }

    private static void collect(View v, Class<?> c, List<View> into) {
        if (c.isInstance(v)) {
            into.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), c, into);
            }
        }
    }

    /** The text view under v that shows the text. */
    static View findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** A small PNG picture in the app's cache directory, as the gallery would hold it. */
    static File picture(String name, int color) {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream os = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, os);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return f;
    }

    /**
     * Lets the app use the camera and the gallery, as the user allows it when asked, with the
     * device's media store there (the app removes its crop file from it after an upload).
     */
    static void allowGallery() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Robolectric.buildContentProvider(MediaStore.class).create(android.provider.MediaStore.AUTHORITY);
    }

    /** The device's media store, empty: nothing to find, nothing to remove. */
    public static class MediaStore extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String where, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String where, String[] args) {
            return 0;
        }
    }

    private static ShadowActivity.IntentForResult gallery(AppTest t) {
        for (ShadowActivity.IntentForResult asked : t.device.outside) {
            if (Intent.ACTION_GET_CONTENT.equals(asked.intent.getAction())) {
                return asked;
            }
        }
        return null;
    }

    /** Answers the gallery request (ACTION_GET_CONTENT) the screen in front made with the pictures. */
    static void answerGallery(AppTest t, File... pictures) {
        t.device.runUntil(() -> gallery(t) != null, 15000);
        ShadowActivity.IntentForResult asked = gallery(t);
        t.device.outside.remove(asked);
        Intent data = new Intent();
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(pictures[0]));
        for (int i = 1; i < pictures.length; i++) {
            clip.addItem(new ClipData.Item(Uri.fromFile(pictures[i])));
        }
        data.setClipData(clip);
        Shadows.shadowOf(t.top()).receiveResult(asked.intent, Activity.RESULT_OK, data);
        t.device.run(1500);
    }
}
