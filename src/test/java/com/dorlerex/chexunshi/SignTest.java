/*
 * Logs in as the consultant, opens the sign screen from the today page, signs in at work, then
 * signs in the field at a chosen nearby place. Each step is checked three ways: in the list rows,
 * in the backend `signs` table and in the today page's label. The app loads the position and
 * places asynchronously, so every check waits with `runUntil` for up to 15000 ms of device time.
 */
package com.dorlerex.chexunshi;

import static org.junit.Assert.assertEquals;

import com.dorlerex.chexunshi.loginapply.MainActivity;
import com.dorlerex.chexunshi.today.SignActivity;
import com.google.gson.JsonObject;

import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

import host.Device;

/** Signing in at work and in the field, at the position and nearby places the stand-ins give. */
public class SignTest extends AppTest {

    @Test
    public void signsInAtWorkThenInTheFieldAtANearbyPlace() {
        LoginTest.logIn(this, "13800000002", "123456");
        click(R.id.fragment_today_signlinearlayout);
        await(SignActivity.class);
        ListView list = list(R.id.activity_sign_relativelayout);
        // The list starts with the two work rows, once the position has loaded.
        device.runUntil(() -> list.getAdapter().getCount() >= 2, 15000);
        assertEquals("[上班, 下班]", rows(list, R.id.adapter_workingsign_nametextview).toString());

        // signing out first is refused by the screen itself
        tap(shownRow(list, 1).findViewById(R.id.adapter_workingsign_timesigntextview));
        assertEquals("需先进行上班签到", toast());
        tap(shownRow(list, 0).findViewById(R.id.adapter_workingsign_timesigntextview));
        // A successful sign-in renames row 0 to 上班签到.
        device.runUntil(() -> rows(list, R.id.adapter_workingsign_nametextview).contains("上班签到"), 15000);
        List<JsonObject> signs = Device.backend.store.table("signs");
        // `Type` "1" marks a work sign, and the address is that of the current position.
        assertEquals("1", signs.get(0).get("Type").getAsString());
        assertEquals("江岸区中山大道1号", signs.get(0).get("Address").getAsString());

        // the field list: where the user is, then the places within 500 m, nearest first
        click(R.id.activity_sign_signbutton);
        PopupWindow pop = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView places = (ListView) pop.getContentView().findViewById(R.id.component_fieldaddresslist_listview);
        // The current position comes first, then the nearby places.
        assertEquals("[1号, 中山大道地铁站, 武汉天地, 江岸区政务服务中心]",
                rows(places, R.id.adapter_fieldsign_titletextview).toString());
        // Index 2 is 武汉天地 in the list above.
        pick(places, 2);
        tap(pop.getContentView().findViewById(R.id.component_fieldaddresslist_signbutton));
        device.runUntil(() -> rows(list, R.id.adapter_workingsign_nametextview).contains("外勤签到"), 15000);
        JsonObject field = signs.get(1);
        // `Type` "3" marks a field sign. It also stores the chosen place and its latitude.
        assertEquals("3", field.get("Type").getAsString());
        assertEquals("武汉天地", field.get("Place").getAsString());
        assertEquals("30.595", field.get("Latitude").getAsString());
        // The field sign is added as a third row after the two work rows.
        assertEquals("[上班签到, 下班, 外勤签到]", rows(list, R.id.adapter_workingsign_nametextview).toString());
        // back on the today page, which now reads signed in
        top().finish();
        await(MainActivity.class);
        // The today page's label updates asynchronously after returning.
        device.runUntil(() -> text(R.id.fragment_todaynew_signtextview).equals("已签到"), 15000);
        assertEquals("已签到", text(R.id.fragment_todaynew_signtextview));
    }
}
