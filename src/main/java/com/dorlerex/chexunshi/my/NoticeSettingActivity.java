/*
 * Lets the user edit the company notice text, prefilled from the loaded profile, either by typing
 * or by speech input, and saves it to the server. The save button sends the text with the session
 * token. On success the profile is refreshed, RESULT_CODE is set as the result,
 * AppModel.isNoticeSettings records whether the text is non-empty, and the screen closes. The
 * navigation bar's right button clears the field, and onVoiceComplete receives text recognized by
 * the voice input started from the microphone icon.
 */
package com.dorlerex.chexunshi.my;

import android.os.Bundle;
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
import com.dorlerex.service.request.TopicEditRequest;
import com.dorlerex.service.response.TopicEditResponse;
import com.dorlerex.service.service.TopicEditService;

/*
 * 公告设置 Activity
 */
public class NoticeSettingActivity extends NActivity implements VoiceCompleteListener {
    private ImageView mNoticevoiceimageview;
    private EditText mNoticecontentedittext;
    private Button mSavebutton;
    private String mVoiceContent;

    /**
     * Public static and mutable; RESULT_CODE is passed to setResult after a successful save.
     */
    public static int REQUEST_CODE = 1;
    public static int RESULT_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noticesetting);
        navigationBar.setTitle("公告设置");
        navigationBar.rightBtn.setText("清空");
        navigationBar.displayRightButton();
    }

    @Override
    protected void initComp() {
        mNoticevoiceimageview = (ImageView) findViewById(R.id.activity_noticesetting_noticevoiceimageview);
        mNoticecontentedittext = (EditText) findViewById(R.id.activity_noticesetting_noticecontentedittext);
        mSavebutton = (Button) findViewById(R.id.activity_noticesetting_savebutton);
        // Requires userprofileResponse and its company to be loaded before this screen opens.
        mNoticecontentedittext.setText(AppModel.getInstance().userprofileResponse.company.Topic);
    }

    @Override
    protected void initListener() {
        mSavebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                asyncTopicEdit();
            }
        });
        mNoticevoiceimageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the text as it was before dictation, then starts voice input for this
                // edit text.
                mVoiceContent = mNoticecontentedittext.getText().toString();
                voice(getActivity(), mNoticecontentedittext);
            }
        });

        navigationBar.rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNoticecontentedittext.setText("");
            }
        });
    }

    @Override
    protected void initData() {
    }

    private void asyncTopicEdit() {
        displayProgressBar();
        TopicEditRequest request = new TopicEditRequest();
        request.token = AppModel.getInstance().token;
        // The topic sent is the field's text at tap time, which may be empty.
        request.topic = mNoticecontentedittext.getText().toString();
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object result) {
                hiddenProgressBar();
                if (result == null) {
                    return;
                }
                TopicEditResponse response = (TopicEditResponse) result;
                // Only "-1", "1012" and "1011" are treated as errors here; any other errCode,
                // including an empty one, goes on to the success path.
                if (!isEmpty(response.errCode) && response.errCode.equals("-1")) {
                    toast(response.errMsg);
                    return;
                }
                if (!isEmpty(response.errCode) && response.errCode.equals("1012")) {
                    toast(response.errMsg);
                    return;
                }
                if (!isEmpty(response.errCode) && response.errCode.equals("1011")) {
                    toast(response.errMsg);
                    return;
                }

                toast("公告设置成功");
                asyncUserProfile();
                setResult(RESULT_CODE);
                // Reads the field after the response arrives, so the flag follows the current
                // text, which matches what was sent unless it was edited during the request.
                if (isEmpty(mNoticecontentedittext.getText().toString())) {
                    AppModel.getInstance().isNoticeSettings = false;
                } else {
                    AppModel.getInstance().isNoticeSettings = true;

                }
                finish();
            }
        }, request, new TopicEditService());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels voice input after the base teardown.
        cancleVoice();

    }

    @Override
    public void onVoiceComplete(String voice, String message) {
        // Inserts at the cursor when it lies inside the text; a cursor at the end (3 for "abc") or
        // -1 with no selection falls to append, which has the same effect in the end case.
        int selection = mNoticecontentedittext.getSelectionStart();
        Editable editable = mNoticecontentedittext.getEditableText();
        if (selection >= 0 && selection < editable.length()) {
            editable.insert(selection, message);
        } else {
            editable.append(message);
        }

    }
}
