/*
 * Launches the app from LoadingActivity and checks where it routes. On a fresh install it goes
 * through the welcome page and guide to login, and the guide's version is cached. A cached login
 * goes straight to the main screen until its session is removed from the store. With a cached
 * version and no network, the app goes to login. A new Device is used for each restart, while the
 * cache and the store carry over between launches.
 */
package com.dorlerex.chexunshi;

import static org.junit.Assert.assertEquals;

import com.dorlerex.chexunshi.loginapply.IndexActivity;
import com.dorlerex.chexunshi.loginapply.LoadingActivity;
import com.dorlerex.chexunshi.loginapply.LoginActivity;
import com.dorlerex.chexunshi.loginapply.MainActivity;
import com.dorlerex.chexunshi.loginapply.WelcomeActivity;
import com.dorlerex.chexunshi.uitls.AppModel;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import cn.pelsanex.toolkit.CacheUtil;
import host.Device;

/** Launch and routing. */
public class LaunchTest extends AppTest {

    @Test
    public void freshInstallShowsWelcomeAndGuideThenLogin() {
        device.launch(LoadingActivity.class);
        await(WelcomeActivity.class);
        click(R.id.bt_start);
        IndexActivity index = await(IndexActivity.class);
        // The guide is turned to page index 4 before its button is clicked to leave it.
        seen((ViewPager) index.findViewById(R.id.activity_index_viewpager)).setCurrentItem(4);
        click(R.id.activity_index_numinfo);
        await(LoginActivity.class);
        // The cached version equals the guide's own version once the guide has been passed.
        assertEquals(index.version(), CacheUtil.getObject("version"));
    }

    @Test
    public void cachedLoginLogsInAutomaticallyAndAStaleOneGoesToLogin() {
        LoginTest.logIn(this, "13800000001", "123456");
        // the app starts again with the login cached
        device = new Device();
        device.launch(LoadingActivity.class);
        await(MainActivity.class);
        assertEquals("王经理", AppModel.getInstance().autologinResponse.user.Name);
        // a session the server no longer knows sends the user back to login
        Device.backend.store.table("sessions").clear();
        device = new Device();
        device.launch(LoadingActivity.class);
        await(LoginActivity.class);
    }

    @Test
    public void withoutNetworkACachedVersionGoesToLogin() {
        device.launch(LoadingActivity.class);
        // Caches the current version first, so the next launch skips the welcome page and guide.
        CacheUtil.saveObject("version", ((LoadingActivity) top()).version());
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how no connection is given to the app.
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        device = new Device();
        device.launch(LoadingActivity.class);
        await(LoginActivity.class);
    }
}
