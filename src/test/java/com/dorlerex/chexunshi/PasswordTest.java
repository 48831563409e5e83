/*
 * Walks the forgot-password and change-password flows, reading the codes and texts the backend
 * store recorded in place of a real SMS. last reads one field of a table's newest row.
 * toForgotPassword starts from LoadingActivity and goes through the login screen, while
 * toChangePassword logs in and goes through the my page. Mistake tests check toast for checks made
 * on the screen and awaitToast where the answer comes back from the backend.
 */
package com.dorlerex.chexunshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.dorlerex.chexunshi.loginapply.ForgetPasswordReviewActivity;
import com.dorlerex.chexunshi.loginapply.ForgotPasswordActivity;
import com.dorlerex.chexunshi.loginapply.LoadingActivity;
import com.dorlerex.chexunshi.loginapply.LoginActivity;
import com.dorlerex.chexunshi.loginapply.MainActivity;
import com.dorlerex.chexunshi.my.ChangePasswordActivity;

import android.widget.CheckBox;

import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.List;

import cn.pelsanex.toolkit.CacheUtil;
import host.Device;

/** Forgot password; change password. */
public class PasswordTest extends AppTest {

    /**
     * Reads the last row, i.e. the latest write; an empty table makes t.get(-1) throw, so a row
     * must already exist.
     */
    private static String last(String table, String field) {
        List<JsonObject> t = Device.backend.store.table(table);
        return t.get(t.size() - 1).get(field).getAsString();
    }

    private void toForgotPassword() {
        // "1.0" is saved under "version" before LoadingActivity starts, and the test then expects
        // LoginActivity.
        CacheUtil.saveObject("version", "1.0");
        device.launch(LoadingActivity.class);
        await(LoginActivity.class);
        click(R.id.component_login_forgetpasswordtextview);
        await(ForgotPasswordActivity.class);
    }

    @Test
    public void forgottenPasswordIsResetAndSentBySms() {
        toForgotPassword();
        type(R.id.activity_forgotpassword_phonenumedittext, "13800000002");
        click(R.id.activity_forgotpassword_getveritycodetextview);
        // Waits for the code row to appear, then 500 ms more before the code is typed.
        device.runUntil(() -> !Device.backend.store.table("verifyCodes").isEmpty(), 5000);
        device.run(500);
        type(R.id.activity_forgotpassword_veritycodeedittext, last("verifyCodes", "Code"));
        click(R.id.activity_forgotpassword_nextbutton);
        await(ForgetPasswordReviewActivity.class);
        click(R.id.activity_forgetpasswordreview_backloginbutton);
        await(LoginActivity.class);
        // The new password is every digit in the last SMS text; "\\D" strips all the rest.
        String password = last("sms", "Content").replaceAll("\\D", "");
        // the old password no longer works, the one sent does
        type(R.id.component_login_phonenumedittext, "13800000002");
        type(R.id.component_login_passwordedittext, "123456");
        // The agreement box must be ticked for login to go through.
        tick(R.id.component_login_agreenmentcheck);
        tap(view(R.id.component_login_loginbutton));
        assertEquals("手机号或密码错误", awaitToast());
        type(R.id.component_login_passwordedittext, password);
        click(R.id.component_login_loginbutton);
        await(MainActivity.class);
    }

    @Test
    public void forgotPasswordMistakesShowTheMessages() {
        toForgotPassword();
        // A seven-digit number fails the screen's own phone check, so the toast is read at once.
        type(R.id.activity_forgotpassword_phonenumedittext, "1380000");
        tap(view(R.id.activity_forgotpassword_nextbutton));
        assertEquals(top().getString(R.string.phoneverity_toast), toast());
        // a number nobody registered gets no code
        type(R.id.activity_forgotpassword_phonenumedittext, "13900000009");
        tap(view(R.id.activity_forgotpassword_getveritycodetextview));
        assertEquals("该手机号未注册", awaitToast());
        type(R.id.activity_forgotpassword_phonenumedittext, "13800000001");
        tap(view(R.id.activity_forgotpassword_nextbutton));
        // A valid number with no code typed is refused on the screen.
        assertEquals(top().getString(R.string.code_toast), toast());
        click(R.id.activity_forgotpassword_getveritycodetextview);
        device.run(1000);
        String code = last("verifyCodes", "Code");
        // Typing whichever of the two codes differs from the stored one guarantees a wrong code.
        type(R.id.activity_forgotpassword_veritycodeedittext, code.equals("000000") ? "111111" : "000000");
        tap(view(R.id.activity_forgotpassword_nextbutton));
        assertEquals(top().getString(R.string.codeversity_toast), toast());
    }

    private void toChangePassword() {
        LoginTest.logIn(this, "13800000002", "123456");
        // One second lets login finish before the my menu is opened.
        device.run(1000);
        menu(R.id.fragment_mainmenu_mylinearlayout);
        click(R.id.fragment_my_changepasswordrelativelayout);
        await(ChangePasswordActivity.class);
    }

    @Test
    public void changedPasswordIsTheOneLoginTakes() {
        toChangePassword();
        type(R.id.activity_forgotpassword_oldpasswordedittext, "123456");
        type(R.id.activity_forgotpassword_newpasswordedittext, "abc12345");
        tap(view(R.id.activity_changepassword_commitbutton));
        assertEquals("密码修改成功", awaitToast());
        await(MainActivity.class);
        // The stored password must equal NActivity's md5Encode of the new one.
        assertEquals(((NActivity) top()).md5Encode("abc12345"), Device.backend.store.byId("users", "2").get("Password").getAsString());
    }

    @Test
    public void changePasswordMistakesShowTheMessages() {
        toChangePassword();
        type(R.id.activity_forgotpassword_oldpasswordedittext, "123456");
        // Five characters is below the minimum, and twelve is above the ten allowed.
        type(R.id.activity_forgotpassword_newpasswordedittext, "12345");
        tap(view(R.id.activity_changepassword_commitbutton));
        assertEquals(top().getString(R.string.newpassword_minlength), toast());
        type(R.id.activity_forgotpassword_newpasswordedittext, "abc123456789");
        tap(view(R.id.activity_changepassword_commitbutton));
        assertEquals("新密码不能多于10位", toast());
        // A wrong old password passes the screen's checks and is refused by the backend.
        type(R.id.activity_forgotpassword_oldpasswordedittext, "654321");
        type(R.id.activity_forgotpassword_newpasswordedittext, "abc12345");
        tap(view(R.id.activity_changepassword_commitbutton));
        assertEquals("原密码错误", awaitToast());
        // a session that has ended changes nothing and is not told as a success
        Device.backend.store.table("sessions").clear();
        type(R.id.activity_forgotpassword_oldpasswordedittext, "123456");
        tap(view(R.id.activity_changepassword_commitbutton));
        assertEquals("登录已失效，请重新登录", awaitToast());
        assertTrue(top() instanceof ChangePasswordActivity);
        // The screen stays open and the stored password is still not the new one's hash.
        assertNotEquals(((NActivity) top()).md5Encode("abc12345"), Device.backend.store.byId("users", "2").get("Password").getAsString());
    }
}
