package com.dorlerex.chexunshi;

import static org.junit.Assert.assertEquals;

import com.dorlerex.chexunshi.loginapply.LoginActivity;
import com.dorlerex.chexunshi.loginapply.MainActivity;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.tencent.TIMManager;

import android.content.Intent;
import android.widget.CheckBox;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J2: log in. */
public class LoginTest extends AppTest {

    /** Opens the login screen and logs in; returns the main screen. */
    static MainActivity logIn(AppTest t, String mobile, String password) {
        t.device.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        t.device.run(500);
        t.type(R.id.component_login_phonenumedittext, mobile);
        t.type(R.id.component_login_passwordedittext, password);
        ((CheckBox) t.view(R.id.component_login_agreenmentcheck)).setChecked(true);
        t.click(R.id.component_login_loginbutton);
        return t.await(MainActivity.class);
    }

    @Test
    public void seededUserLogsInAndSignsInToChat() {
        logIn(this, "13800000002", "123456");
        assertEquals("李顾问", AppModel.getInstance().loginResponse.user.Name);
        device.run(1000);
        assertEquals("user_2", TIMManager.getInstance().getLoginUser());
    }

    @Test
    public void wrongInputShowsTheMessages() {
        device.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        device.run(500);
        ((CheckBox) view(R.id.component_login_agreenmentcheck)).setChecked(true);
        type(R.id.component_login_phonenumedittext, "12345");
        type(R.id.component_login_passwordedittext, "123456");
        view(R.id.component_login_loginbutton).performClick();
        assertEquals(top().getString(R.string.phoneverity_toast), toast());
        type(R.id.component_login_phonenumedittext, "13800000001");
        type(R.id.component_login_passwordedittext, "wrong");
        view(R.id.component_login_loginbutton).performClick();
        assertEquals("手机号或密码错误", awaitToast());
    }
}
