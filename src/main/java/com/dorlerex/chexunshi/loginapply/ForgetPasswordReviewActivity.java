/*
 * Confirmation screen that ForgotPasswordActivity opens after a successful reset request. Its one
 * action sets AppModel.isWaitReview and closes the screen.
 */
package com.dorlerex.chexunshi.loginapply;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.uitls.AppModel;

public class ForgetPasswordReviewActivity extends NActivity{

    private TextView mTextview;
    private Button mBackloginbutton;


    @Override
    protected void initComp() {
        mTextview = (TextView) findViewById(R.id.activity_forgetpasswordreview_textview);
        mBackloginbutton = (Button) findViewById(R.id.activity_forgetpasswordreview_backloginbutton);
    }

    @Override
    protected void initListener() {
        mBackloginbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set on the shared AppModel singleton before finish(), so it is
                // already true when this activity closes.
                AppModel.getInstance().isWaitReview = true;
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpasswordreview);
        // Uses the same title as ForgotPasswordActivity.
        navigationBar.setTitle("忘记密码");
    }

    @Override
    protected void initData() {

    }


}
