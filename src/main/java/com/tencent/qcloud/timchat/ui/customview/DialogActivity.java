/*
 * Prompt shown when the account has logged in on another device. It loads a fixed layout and
 * message, then waits for the single confirm button. On confirm it clears the shared push-logout
 * flag and the user id, starts the login screen in a fresh task, and closes itself.
 */
package com.tencent.qcloud.timchat.ui.customview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.qcloud.timchat.R;
import com.tencent.qcloud.timchat.model.UserInfo;
import com.tencent.qcloud.timchat.utils.ChatMode;

/**
 * 帐号在其他设备登录（被踢下线）的提示，确定后回到登录页
 */
public class DialogActivity extends Activity {

    private TextView mTextview;
    private Button mConfirmBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_dialog);
        // Touching outside must not dismiss the prompt, so confirm is the only way out.
        setFinishOnTouchOutside(false);
        initComp();
        initListener();
    }

    private void initComp() {
        mTextview = (TextView) findViewById(R.id.activity_chat_dialog_text);
        mConfirmBtn = (Button) findViewById(R.id.activity_chat_dialog_confirm);
        mTextview.setText("您的帐号已在其他设备登录，请重新登录");
    }

    private void initListener() {
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the flag stops MainActivity and HomeActivity from showing this again.
                ChatMode.getInstance().ispushloginout = false;
                // The id is cleared before the login screen starts, so that screen starts with no
                // current user.
                UserInfo.getInstance().setId(null);
                Intent intent = new Intent();
                intent.setClassName("com.dorlerex.chexunshi",
                        "com.dorlerex.chexunshi.loginapply.LoginActivity");
                // NEW_TASK with CLEAR_TASK drops every activity left in the old task, so back from
                // login cannot return to screens of the logged-out account.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });
    }
}
