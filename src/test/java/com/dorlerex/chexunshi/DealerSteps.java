package com.dorlerex.chexunshi;

import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import android.Manifest;
import android.app.Activity;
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

    /** Puts a record in the stand-in as setup (what another area or the web would have made). */
    static JsonObject insert(String table, String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.addProperty(kv[i], kv[i + 1]);
        }
        return Device.backend.store.insert(table, o);
    }

    /** Opens an entry of the menu's "more" popup (marketing, SMS assistant, feed) by its label. */
    static void openMore(AppTest t, int label) {
        t.click(R.id.fragment_mainmenu_marketinglinearlayout);
        popupItem(t, R.id.menu_popupwindow_gridview, t.top().getString(label));
    }

    /** Clicks the row of the latest popup's list that holds the text. */
    static void popupItem(AppTest t, int listId, String text) {
        View p = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        clickItem(t, (AdapterView<?>) p.findViewById(listId), text);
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

    /** Lets the app run until the list shows a row (with the text, if given); returns its rows. */
    static String awaitRows(AppTest t, ListView l, String... text) {
        t.device.runUntil(() -> !rows(l).isEmpty() && rows(l).contains(text.length > 0 ? text[0] : ""), 15000);
        return rows(l);
    }

    /** The texts of every row with any, one row a line. */
    static String rows(AdapterView<?> list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            String row = texts(list.getAdapter().getView(i, null, (ViewGroup) list));
            sb.append(row.isEmpty() ? "" : row + "\n");
        }
        return sb.toString();
    }

    /** The texts of the visible text views under v, each followed by "|". */
    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        for (View d : views(v, TextView.class)) {
            sb.append(((TextView) d).getText()).append('|');
        }
        return sb.toString();
    }

    static String text(AppTest t, int id) {
        return ((TextView) t.view(id)).getText().toString();
    }

    /** The views of the class in v's visible tree. */
    private static List<View> views(View v, Class<?> c) {
        List<View> out = new ArrayList<View>();
        if (v.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (c.isInstance(v)) {
            out.add(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out.addAll(views(((ViewGroup) v).getChildAt(i), c));
        }
        return out;
    }

    /** Clicks the view under the container that shows the text. */
    static void tap(AppTest t, int container, String text) {
        for (View v : views(t.view(container), TextView.class)) {
            if (text.equals(((TextView) v).getText().toString())) {
                v.performClick();
                t.device.run(500);
                return;
            }
        }
        throw new AssertionError("no " + text);
    }

    /** Clicks the view and lets the app run until it has shown the toast (other toasts may follow). */
    static void clickFor(AppTest t, View v, String toast) {
        ShadowToast.reset();
        v.performClick();
        t.device.runUntil(() -> ShadowToast.showedToast(toast), 15000);
        assertTrue("no toast " + toast + ", last: " + ShadowToast.getTextOfLatestToast(), ShadowToast.showedToast(toast));
    }

    /** The right button of the title bar of the screen in front. */
    static View rightBtn(AppTest t) {
        return ((BaseActivity) t.top()).navigationBar.rightBtn;
    }

    static void titleRight(AppTest t) {
        rightBtn(t).performClick();
        t.device.run(500);
    }

    /** Confirms the time picker that is showing, its wheels (year or month first) set to the values. */
    static void pickTime(AppTest t, int... wheels) {
        t.device.run(500);
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<View> pickers = views(root, NumberPicker.class);
        for (int i = 0; i < wheels.length; i++) {
            ((NumberPicker) pickers.get(i)).setValue(wheels[i]);
        }
        for (View v : views(root, TextView.class)) {
            if (t.top().getString(android.R.string.ok).equals(((TextView) v).getText().toString())) {
                v.performClick();
            }
        }
        t.device.run(300);
    }

    /** The user lets the app use the camera and gallery. */
    static void allowGallery() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** Answers the gallery request (ACTION_GET_CONTENT) of the screen in front with new pictures. */
    static void answerGallery(AppTest t, String... names) {
        t.device.runUntil(() -> !t.device.outside.isEmpty()
                && Intent.ACTION_GET_CONTENT.equals(last(t).intent.getAction()), 15000);
        ShadowActivity.IntentForResult asked = t.device.outside.remove(t.device.outside.size() - 1);
        ClipData clip = null;
        for (String name : names) {
            File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            b.eraseColor(0xff000000 | name.hashCode());
            try (FileOutputStream os = new FileOutputStream(f)) {
                b.compress(Bitmap.CompressFormat.PNG, 100, os);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            if (clip == null) {
                clip = ClipData.newRawUri("", Uri.fromFile(f));
            } else {
                clip.addItem(new ClipData.Item(Uri.fromFile(f)));
            }
        }
        Intent data = new Intent();
        data.setClipData(clip);
        Shadows.shadowOf(t.top()).receiveResult(asked.intent, Activity.RESULT_OK, data);
        t.device.run(1500);
    }

    private static ShadowActivity.IntentForResult last(AppTest t) {
        return t.device.outside.get(t.device.outside.size() - 1);
    }
}
