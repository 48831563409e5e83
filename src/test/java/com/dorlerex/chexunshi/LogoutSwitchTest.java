/*
 * Logs in through LoginTest, opens the my page, and checks logout from two places and a company
 * switch. Results are read from the backend store as well as the screen. session() is the first
 * row of the sessions table, whose Status turns to 0 on logout. The switch test picks the second
 * company in the wheel and waits for the automatic login that follows before checking the screen,
 * the store and AppModel.
 */
package com.dorlerex.chexunshi;

import static org.junit.Assert.assertEquals;

import com.dorlerex.chexunshi.loginapply.LoginActivity;
import com.dorlerex.chexunshi.my.MoreActivity;
import com.dorlerex.chexunshi.uitls.AppModel;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import cn.pelsanex.core.ui.wheel.WheelView;
import host.Device;

/** Log out (my page and more page) and switch company. */
public class LogoutSwitchTest extends AppTest {

    private void toMyPage(String mobile) {
        LoginTest.logIn(this, mobile, "123456");
        // Gives the main screen a second of run time before the my page is opened from the menu.
        device.run(1000);
        menu(R.id.fragment_mainmenu_mylinearlayout);
    }

    private static JsonObject session() {
        return Device.backend.store.table("sessions").get(0);
    }

    @Test
    public void logOutEndsTheSession() {
        toMyPage("13800000002");
        click(R.id.fragment_my_loginoutbutton);
        // The my page asks in its own dialog, accepted through the submit view.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.submit));
        await(LoginActivity.class);
        // The login page keeps the mobile of the user who logged out.
        assertEquals("13800000002", text(R.id.component_login_phonenumedittext));
        assertEquals("0", session().get("Status").getAsString());
    }

    @Test
    public void logOutFromTheMorePage() {
        toMyPage("13800000002");
        click(R.id.activity_main_righttextview);
        await(MoreActivity.class);
        click(R.id.fragment_more_loginoutrelativelayout);
        // The more page asks in an AlertDialog, accepted through its positive button.
        tap(((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        await(LoginActivity.class);
        assertEquals("0", session().get("Status").getAsString());
    }

    @Test
    public void switchMovesTheUserToTheOtherCompany() {
        toMyPage("13800000001");
        assertEquals("示范汽车", text(R.id.fragment_my_companytextview));
        assertEquals("2个", text(R.id.fragment_my_companyschangetextview));
        click(R.id.fragment_my_companyschangelayout);
        // Index 1 chooses the second of the two companies.
        seen((WheelView) view(R.id.component_colorsbottom_whileview)).setCurrentItem(1);
        click(R.id.component_colorsbottom_sure);
        // The switch ends in an automatic login; the flag marks it done, and the extra half second
        // lets the my page refresh.
        device.runUntil(() -> AppModel.getInstance().isAutoLogin, 5000);
        device.run(500);
        assertEquals("示范汽车汉阳店", text(R.id.fragment_my_companytextview));
        JsonObject user = Device.backend.store.byId("users", "1");
        // Company 2 and its department are now stored on user 1, joined with bars into one string
        // for a single check.
        assertEquals("2|2|汉阳销售部", user.get("CompanyId").getAsString() + "|" + user.get("DeptId").getAsString()
                + "|" + user.get("DeptName").getAsString());
        assertEquals("2", AppModel.getInstance().autologinResponse.company.Id);
    }
}
