/*
 * Collects user feedback typed or dictated by voice and submits it. asyncFeedBack checks that the
 * text is non-empty and no longer than R.integer.remark_length. It then sends a FeedBackRequest
 * through async with FeedBackService, and on success shows thanks and starts MyCount, which closes
 * the screen. Dictated text arrives in onVoiceComplete and is placed at the cursor. onDestroy
 * cancels dictation and the timer, so initData must have created mc before the activity is
 * destroyed.
 */
package com.dorlerex.chexunshi.more;

import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.pelsanex.core.net.IBasicAsyncTask;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.chexunshi.uitls.VoiceCompleteListener;
import com.dorlerex.service.request.FeedBackRequest;
import com.dorlerex.service.response.FeedBackResponse;
import com.dorlerex.service.service.FeedBackService;

public class FeedBackActivity extends NActivity implements VoiceCompleteListener {

    private ImageView mFeedbackvoiceimageview;
    private EditText mFeedbackcontentedittext;
    private Button mCommitbutton;
    /**
     * Text in the box at the moment dictation starts, captured by the voice button's listener.
     */
    private String mVoiceContent;
    private MyCount mc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        navigationBar.setTitle("意见反馈");
    }

    @Override
    protected void initComp() {
        mFeedbackvoiceimageview = (ImageView) findViewById(R.id.activity_feedback_noticevoiceimageview);
        mFeedbackcontentedittext = (EditText) findViewById(R.id.activity_feedback_noticecontentedittext);
        mCommitbutton = (Button) findViewById(R.id.activity_feedback_savebutton);
    }

    @Override
    protected void initListener() {
        mCommitbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                asyncFeedBack();
            }
        });
        mFeedbackvoiceimageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVoiceContent = mFeedbackcontentedittext.getText().toString();
                voice(getActivity(), mFeedbackcontentedittext);
            }
        });
    }

    @Override
    protected void initData() {
        // 500 ms total with a 1000 ms interval, so onFinish fires about half a second after start,
        // with no tick in between.
        mc = new MyCount(500, 1000);
    }

    /**
     * 反馈
     */
    private void asyncFeedBack() {
        if (isEmpty(mFeedbackcontentedittext)) {
            toast(getResources().getString(R.string.feedback_noempty));
            return;
        } else if (mFeedbackcontentedittext.length() > getResources().getInteger(R.integer.remark_length)) {
            toast(getResources().getString(R.string.feedback_maxlength));
            return;
        }
        // The progress bar shown here is hidden first thing in the callback, on every path
        // including a null response.
        displayProgressBar();
        // 准备数据
        FeedBackRequest request = new FeedBackRequest();
        request.token = AppModel.getInstance().token;
        request.device = android.os.Build.MODEL;
        request.deviceVersion = android.os.Build.VERSION.RELEASE;
        request.deviceType = "1";
        request.context = mFeedbackcontentedittext.getText().toString();

        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object response) {
                hiddenProgressBar();
                // A null response ends silently. Only errCode "-1" counts as a failure; an empty
                // errCode or any other value is treated as success.
                if (response == null) {
                    return;
                }
                FeedBackResponse result = (FeedBackResponse) response;
                if (!isEmpty(result.errCode) && result.errCode.equals("-1")) {
                    toast(result.errMsg);
                    return;
                }
                FeedBackActivity.this.toast("感谢您的反馈");
                // Closing is delayed through the timer rather than calling finish directly, so the
                // screen ends about 500 ms after the thanks toast.
                mc.start();
            }
        }, request, new FeedBackService());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancleVoice();
        // mc is set only in initData, and it is cancelled here so onFinish cannot call finish
        // after the activity is gone.
        mc.cancel();
    }

    @Override
    public void onVoiceComplete(String literal, String chinese) {
        int cursor = mFeedbackcontentedittext.getSelectionStart();
        Editable mEditable = mFeedbackcontentedittext.getEditableText();
        // A cursor of -1 (no selection) or at the end appends. Otherwise the text is inserted in
        // place: "abc" with the cursor at 1 and "X" dictated becomes "aXbc".
        if (cursor < 0 || cursor >= mEditable.length()) {
            mEditable.append(chinese);
        } else {
            mEditable.insert(cursor, chinese);
        }
    }

    /**
     * Used only as a delay before finish; onTick is empty.
     */
    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            finish();
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }
    }
}
