/*
 * Drives the main screen after login by tapping left-menu entries and "more" popup items, then
 * checks which fragment fills the home frame. `page()` reads the fragment in `R.id.home_frame` of
 * the top activity. `open()` and `openMore()` tap an entry, run the device and leave the result
 * for `page()` to read. `mask()` reads a static view on `MainActivity`, so it only works once a
 * main screen has set it. Each test first changes backend records to choose the account, the
 * company type or the first-use path.
 */
package com.dorlerex.chexunshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorlerex.chexunshi.loginapply.MainActivity;
import com.dorlerex.chexunshi.main.fragment.CalculationFragment;
import com.dorlerex.chexunshi.main.fragment.CarareaFragment;
import com.dorlerex.chexunshi.main.fragment.CustomerFragment;
import com.dorlerex.chexunshi.main.fragment.MarketingFragment;
import com.dorlerex.chexunshi.main.fragment.MyFragment;
import com.dorlerex.chexunshi.main.fragment.NewCalendarFragment;
import com.dorlerex.chexunshi.main.fragment.RecordNewFragment;
import com.dorlerex.chexunshi.main.fragment.SMSAssistantFragment;
import com.dorlerex.chexunshi.main.fragment.TaskFragment;
import com.dorlerex.chexunshi.main.fragment.TodayNewFragment;
import com.dorlerex.chexunshi.my.FileActivity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import host.Device;

/** The main screen, its left menu, the "more" popup and the guide overlays. */
public class MainScreenTest extends AppTest {

    private Fragment page() {
        // The cast assumes the top activity is a `FragmentActivity`. `findFragmentById` gives null
        // when nothing sits in the home frame, and the `instanceof` checks then fail.
        return ((FragmentActivity) top()).getSupportFragmentManager().findFragmentById(R.id.home_frame);
    }

    private static int mask() {
        // The mask is a static field, so this throws a `NullPointerException` if it is still null
        // when read.
        return MainActivity.mMaskimg.getVisibility();
    }

    /** Opens the menu and taps the entry; returns the page shown then. */
    private Fragment open(int entry) {
        menu(entry);
        // 700 ms of device time lets the fragment switch settle before `page()` reads the frame.
        device.run(700);
        return page();
    }

    /** Opens the "more" popup from the menu and taps the item with the text. */
    private void openMore(String item) {
        menu(R.id.fragment_mainmenu_marketinglinearlayout);
        // The latest popup is the one the "more" entry just opened. The assertion makes sure it is
        // really showing before its grid is searched.
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        GridView grid = (GridView) popup.getContentView().findViewById(R.id.menu_popupwindow_gridview);
        // Items are matched by their whole adapter value. No match means nothing is picked, and
        // two equal items would both be picked.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (item.equals(grid.getAdapter().getItem(i))) {
                pick(grid, i);
            }
        }
        device.run(700);
        // Picking an item is expected to dismiss the popup.
        assertTrue(!popup.isShowing());
    }

    @Test
    public void everyMenuEntryOpensItsPage() {
        // Logs in as account 13800000002, a consultant, whose first page is the today page.
        LoginTest.logIn(this, "13800000002", "123456");
        device.run(1000);
        assertTrue(page() instanceof TodayNewFragment);
        assertTrue(open(R.id.fragment_mainmenu_tasklinearlayout) instanceof TaskFragment);
        assertTrue(open(R.id.fragment_mainmenu_customerlinearlayout) instanceof CustomerFragment);
        assertTrue(open(R.id.fragment_mainmenu_recordlinearlayout) instanceof RecordNewFragment);
        // the first visit to the report page shows its guide mask
        assertEquals(View.VISIBLE, mask());
        assertTrue(open(R.id.fragment_mainmenu_headimageview) instanceof MyFragment);
        assertTrue(open(R.id.fragment_mainmenu_calendarlinearlayout) instanceof NewCalendarFragment);
        // The name text leads to the same `MyFragment` as the head image and the 我的 entry.
        assertTrue(open(R.id.fragment_mainmenu_nametextview) instanceof MyFragment);
        assertTrue(open(R.id.fragment_mainmenu_todaylinearlayout) instanceof TodayNewFragment);
        assertTrue(open(R.id.fragment_mainmenu_mylinearlayout) instanceof MyFragment);
        // These strings must equal the popup grid's adapter items exactly, because `openMore`
        // compares with `equals`.
        openMore("营销");
        assertTrue(page() instanceof MarketingFragment);
        openMore("短信助手");
        assertTrue(page() instanceof SMSAssistantFragment);
        openMore("车商圈");
        assertTrue(page() instanceof CarareaFragment);
        openMore("文件");
        // 文件 starts `FileActivity` instead of replacing the home fragment.
        await(FileActivity.class);
    }

    @Test
    public void managerStartsOnReportsAndMasksShowOnce() {
        // a company of type "0" also has the calculator
        Device.backend.store.byId("companies", "1").addProperty("Type", "0");
        // 13800000001 is the manager account, which starts on the report page.
        LoginTest.logIn(this, "13800000001", "123456");
        device.run(1000);
        assertTrue(page() instanceof RecordNewFragment);
        assertEquals(View.VISIBLE, mask());
        // Tapping the mask image hides it.
        click(R.id.activity_main_maskimg);
        assertEquals(View.GONE, mask());
        // for a manager the first entry is the report page, the fourth the today page
        assertEquals("战绩", text(R.id.fragment_mainmenu_todaytextview));
        assertTrue(open(R.id.fragment_mainmenu_todaylinearlayout) instanceof RecordNewFragment);
        // A second visit to the report page shows no mask.
        assertEquals(View.GONE, mask());
        assertTrue(open(R.id.fragment_mainmenu_recordlinearlayout) instanceof TodayNewFragment);
        // The today page shows its own mask on its first visit.
        assertEquals(View.VISIBLE, mask());
        openMore("计算器");
        assertTrue(page() instanceof CalculationFragment);
    }

    @Test
    public void newUserSeesTheGuideOnce() {
        JsonObject user = Device.backend.store.byId("users", "2");
        // `IsActive` "0" marks the user as new. That is what makes the guide popup and the dim
        // background appear after login.
        user.addProperty("IsActive", "0");
        LoginTest.logIn(this, "13800000002", "123456");
        device.run(2000);
        PopupWindow guide = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(guide.isShowing());
        assertEquals(View.VISIBLE, MainActivity.mViewBack.getVisibility());
        // Jumps the guide pager straight to item 4 before the close button is tapped.
        seen((ViewPager) guide.getContentView().findViewById(R.id.pop_guide_viewpager)).setCurrentItem(4);
        tap(guide.getContentView().findViewById(R.id.pop_guide_delete));
        device.run(1000);
        assertTrue(!guide.isShowing());
        // The dim background hides together with the guide popup.
        assertEquals(View.GONE, MainActivity.mViewBack.getVisibility());
        // closing it registered the device, after which the user counts as active
        assertEquals("1", user.get("IsActive").getAsString());
    }
}
