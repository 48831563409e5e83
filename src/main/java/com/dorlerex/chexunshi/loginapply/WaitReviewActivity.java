/*
 * Shows a waiting-for-review screen with a back label and a single button. Pressing the button
 * sets AppModel's isWaitReview flag to true and finishes the activity, so the shared flag is left
 * for whichever code reads it afterward. The text view is looked up but not changed here.
 */
package com.dorlerex.chexunshi.loginapply;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.uitls.AppModel;

public class WaitReviewActivity extends NActivity {

    private TextView mTextview;
    private Button mButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waitreview);
        navigationBar.setTitle("审核等待");
        setBackText("返回");
    }

    @Override
    protected void initComp() {
        mTextview = (TextView) findViewById(R.id.activity_waitreview_textview);
        mButton = (Button) findViewById(R.id.activity_waitreview_button);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        mButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The flag is set before finish, so it is already in AppModel when the next screen
                // resumes.
                AppModel.getInstance().isWaitReview = true;
                finish();
            }
        });
    }
}
