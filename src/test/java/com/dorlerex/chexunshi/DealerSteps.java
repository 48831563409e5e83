package com.dorlerex.chexunshi;

import static com.dorlerex.chexunshi.AppTest.*;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import org.robolectric.shadows.ShadowToast;

/** What a dealer does on the screens of marketing, SMS and feed: menus, lists, toasts. */
final class DealerSteps {

    /** Opens an entry of the menu's "more" popup (marketing, SMS assistant, feed) by its label. */
    static void openMore(AppTest t, int label) {
        t.menu(R.id.fragment_mainmenu_marketinglinearlayout);
        // The label is resolved on the screen in front, then matched by text in the popup's grid.
        popupItem(t, R.id.menu_popupwindow_gridview, t.top().getString(label));
    }

    /** Clicks the row of the latest popup's list that holds the text. */
    static void popupItem(AppTest t, int listId, String text) {
        clickItem(t, (AdapterView<?>) popup().findViewById(listId), text);
    }

    /** Clicks the row of a list or grid whose texts hold the given text. */
    static void clickItem(AppTest t, AdapterView<?> list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with no view to reuse builds each row afresh, so rows off screen are matched
            // too.
            if (texts(list.getAdapter().getView(i, null, list)).contains(text)) {
                pick(list, i);
                t.device.run(500);
                return;
            }
        }
        throw new AssertionError("no row with " + text + " in " + rows(list));
    }

    /** Lets the app run until the list shows a row (with the text, if given); returns its rows. */
    static String awaitRows(AppTest t, ListView l, String... text) {
        // With no text given, contains("") is always true, so this waits only for any row, up to
        // 15 s.
        t.device.runUntil(() -> !rows(l).isEmpty() && rows(l).contains(text.length > 0 ? text[0] : ""), 15000);
        return rows(l);
    }

    /** Clicks the view under the container that shows the text. */
    static void tapText(AppTest t, int container, String text) {
        clickText(t.view(container), text);
        t.device.run(500);
    }

    /** Clicks the view and lets the app run until it has shown the toast (other toasts may follow). */
    static void clickFor(AppTest t, View v, String toast) {
        // Cleared first so a toast from an earlier step cannot pass the check.
        ShadowToast.reset();
        tap(v);
        t.device.runUntil(() -> ShadowToast.showedToast(toast), 15000);
        // The wait may end without the toast; this check then fails with the last toast shown.
        assertTrue("no toast " + toast + ", last: " + ShadowToast.getTextOfLatestToast(), ShadowToast.showedToast(toast));
    }
}
