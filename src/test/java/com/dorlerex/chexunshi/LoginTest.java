/*
 * logIn() is the step other tests use to reach the main screen. It caches version 1.0 so launch
 * skips the guide, fills in mobile and password, ticks the agreement box, presses login and waits
 * for MainActivity. The tests check the seeded user's name and chat login, and the toasts for a
 * malformed mobile and a wrong password.
 */
package com.dorlerex.chexunshi;

import static org.junit.Assert.assertEquals;

import com.dorlerex.chexunshi.loginapply.LoadingActivity;
import com.dorlerex.chexunshi.loginapply.LoginActivity;
import com.dorlerex.chexunshi.loginapply.MainActivity;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.tencent.TIMManager;

import android.view.View;
import android.widget.CheckBox;

import org.junit.Test;

import cn.pelsanex.toolkit.CacheUtil;

/** Log in. */
public class LoginTest extends AppTest {

    /** Starts the app, past its guide, and logs in; returns the main screen. */
    static MainActivity logIn(AppTest t, String mobile, String password) {
        CacheUtil.saveObject("version", "1.0");
        t.device.launch(LoadingActivity.class);
        t.await(LoginActivity.class);
        t.type(R.id.component_login_phonenumedittext, mobile);
        t.type(R.id.component_login_passwordedittext, password);
        t.tick(R.id.component_login_agreenmentcheck);
        t.click(R.id.component_login_loginbutton);
        return t.await(MainActivity.class);
    }

    @Test
    public void seededUserLogsInAndSignsInToChat() {
        logIn(this, "13800000002", "123456");
        assertEquals("李顾问", AppModel.getInstance().loginResponse.user.Name);
        device.run(1000);
        // The chat login is user_ followed by the user's id, 2 for 李顾问.
        assertEquals("user_2", TIMManager.getInstance().getLoginUser());
    }

    @Test
    public void wrongInputShowsTheMessages() {
        CacheUtil.saveObject("version", "1.0");
        device.launch(LoadingActivity.class);
        await(LoginActivity.class);
        // once the version check has answered, the login page is not left under its progress bar
        device.runUntil(() -> !view(R.id.frame_progress).isShown(), 15000);
        assertEquals(View.GONE, view(R.id.frame_progress).getVisibility());
        tick(R.id.component_login_agreenmentcheck);
        type(R.id.component_login_phonenumedittext, "12345");
        type(R.id.component_login_passwordedittext, "123456");
        tap(view(R.id.component_login_loginbutton));
        // A five-digit mobile fails the format check at once, so toast() reads it without waiting.
        assertEquals(top().getString(R.string.phoneverity_toast), toast());
        type(R.id.component_login_phonenumedittext, "13800000001");
        type(R.id.component_login_passwordedittext, "wrong");
        tap(view(R.id.component_login_loginbutton));
        // A wrong password needs the server's answer, so awaitToast() waits for that toast.
        assertEquals("手机号或密码错误", awaitToast());
    }
}
