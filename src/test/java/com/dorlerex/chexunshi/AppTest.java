package com.dorlerex.chexunshi;

import com.dorlerex.chexunshi.uitls.AppModel;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

import cn.pelsanex.toolkit.CacheUtil;
import host.Device;

/**
 * Runs the app as its users do, from the launcher, against a fresh backend stand-in per test.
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
        view(id).performClick();
        device.run(300);
    }

    protected void type(int id, String text) {
        ((TextView) view(id)).setText(text);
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
}
