/*
 * Runs the phone-check step before an application. The user enters a mobile number and requests a
 * code from CompanyVerifyCodeService, and may continue only when the typed code matches the one
 * the response returned. A successful response saves that code and starts a 60-second MyCount
 * countdown, which rewrites the get-code label. A new request is sent only while that label reads
 * the get_veritycode string. The three agreement rows log an analytics event and open their
 * agreement screens.
 */
package com.dorlerex.chexunshi.loginapply;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelsanex.core.BasicActivity;
import cn.pelsanex.core.base.BaseComponent;
import cn.pelsanex.core.net.IBasicAsyncTask;
import cn.pelsanex.toolkit.Lg;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.service.request.CompanyVerifyCodeRequest;
import com.dorlerex.service.response.CompanyVerifyCodeResponse;
import com.dorlerex.service.service.CompanyVerifyCodeService;
import com.tendcloud.tenddata.TCAgent;

public class ApplyAddComponent extends BaseComponent {


    private LinearLayout mLinearlayout;
    private EditText mEdittext;
    private View mView;
    private TextView mCodeTextview;
    private Button mNextbutton;
    private EditText mPhonenumedittext;
    /**
     * Code from the last successful verify-code response. It starts as an empty string and is
     * overwritten on each later success, so the Next check compares against the newest code.
     */
    private String code = "";
    private CompanyVerifyCodeResponse res;

    /**
     * Countdown started after each successful request; every success puts a new instance in this
     * reference.
     */
    private MyCount mc;
    private LinearLayout mSerciveAgreementLayout;
    private LinearLayout mSecretAgreementLayout;
    private LinearLayout mSafetyLayout;


    public ApplyAddComponent(BasicActivity activity) {
        super(activity);
    }

    public ApplyAddComponent(BasicActivity activity, int resId) {
        super(activity, resId);
    }

    public ApplyAddComponent(BasicActivity activity, View view) {
        super(activity, view);
    }

    @Override
    public void initComp() {
        mPhonenumedittext = (EditText) findViewById(R.id.component_applyadd_phonenumedittext);
        mLinearlayout = (LinearLayout) findViewById(R.id.component_applyadd_linearlayout);
        mEdittext = (EditText) findViewById(R.id.component_applyadd_edittext);
        mView = findViewById(R.id.component_applyadd_view);
        mCodeTextview = (TextView) findViewById(R.id.component_applyadd_textview);
        mNextbutton = (Button) findViewById(R.id.component_applyadd_nextbutton);
        mSerciveAgreementLayout = (LinearLayout) findViewById(R.id.component_applyadd_serviceagreementlayout);
        mSecretAgreementLayout = (LinearLayout) findViewById(R.id.component_applyadd_secretagreementlayout);
        mSafetyLayout = (LinearLayout) findViewById(R.id.component_applyadd_safetylayout);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        mNextbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in a fixed order, and each stops at its own toast: empty phone, bad
                // phone format, empty code, then a code that differs from the stored one.
                if (activity.isEmpty(mPhonenumedittext)) {
                    activity.toast(activity.getResources().getString(R.string.phone_toast));
                    return;
                }
                // The cast requires the host activity to be an NActivity, because isMobileNO and
                // md5Encode are called on it; any other host throws ClassCastException.
                if (!((NActivity) activity).isMobileNO(mPhonenumedittext.getText().toString())) {
                    activity.toast(activity.getResources().getString(R.string.phoneverity_toast));
                    return;
                }

                if (activity.isEmpty(mEdittext)) {
                    activity.toast(activity.getResources().getString(R.string.code_toast));
                } else {
                    if (!code.equals(mEdittext.getText().toString())) {
                        activity.toast(activity.getResources().getString(R.string.codeversity_toast));
                    } else {
                        // The validated number is stored in the AppModel singleton before
                        // ApplyAddActivity is opened, so it is held outside this component.
                        AppModel.getInstance().mApplyPhone = mPhonenumedittext.getText().toString();
                        activity.pushActivity(ApplyAddActivity.class);
                    }
                }

            }
        });
        mCodeTextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity.isEmpty(mPhonenumedittext)) {
                    activity.toast(activity.getResources().getString(R.string.phone_toast));
                    return;
                }
                if (!((NActivity) activity).isMobileNO(mPhonenumedittext.getText().toString())) {
                    activity.toast(activity.getResources().getString(R.string.phoneverity_toast));
                    return;
                }
                // While MyCount runs, the label reads like "42s", so the equality fails and the
                // tap only shows a retry-later toast. It matches again before the first request,
                // or after onFinish restores the label.
                if (mCodeTextview.getText().toString().equals(activity.getResources().getString(R.string.get_veritycode))) {
                    asyncVerifyCode();
                } else {
                    activity.toast("请稍后重试");
                }
            }
        });
        mSerciveAgreementLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Analytics events are sent only when Lg.DEBUG is false; navigation happens either
                // way.
                if (!Lg.DEBUG) {
                    TCAgent.onEvent(activity, "我的", "服务条款");
                }
                activity.pushActivity(SerciveAgreementActivity.class);
            }
        });
        mSecretAgreementLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Lg.DEBUG) {
                    TCAgent.onEvent(activity, "我的", "隐私策略");
                }
                activity.pushActivity(SecretAgreementActivity.class);
            }
        });
        mSafetyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Lg.DEBUG) {
                    TCAgent.onEvent(activity, "我的", "安全保证");
                }
                activity.pushActivity(SafetyAgreementActivity.class);
            }
        });
    }

    /**
     * 验证码
     */
    private void asyncVerifyCode() {
        // Request time in whole seconds, for example 12345678 ms becomes "12345". The same string
        // is sent as reqTime and hashed into the key.
        String reqTime = System.currentTimeMillis() / 1000 + "";
        // The key is the MD5 of the mobile number, a fixed salt and reqTime, joined in that order;
        // changing any part or the order changes the key that is sent.
        String md5Str = mPhonenumedittext.getText().toString() + "API_SALT_PLACEHOLDER" + reqTime;
        activity.displayProgressBar();
        CompanyVerifyCodeRequest req = new CompanyVerifyCodeRequest();
        req.mobile = mPhonenumedittext.getText().toString();
        req.key = ((NActivity) activity).md5Encode(md5Str);
        req.reqTime = reqTime;
        activity.async(new IBasicAsyncTask() {
            @Override
            public void callback(Object response) {
                // The progress bar is hidden before any check, so a null response also clears it
                // and then returns with no toast.
                activity.hiddenProgressBar();
                if (response == null) {
                    return;
                }
                res = (CompanyVerifyCodeResponse) response;
                // An errCode of "-1" shows errMsg and leaves the countdown and stored code
                // untouched. Any other errCode, including an empty one, is treated as success.
                if (!activity.isEmpty(res.errCode) && res.errCode.equals("-1")) {
                    activity.toast(res.errMsg);
                    return;
                } else {
                    // 60000 ms in 1000 ms steps; starting it at once relabels the get-code view,
                    // which locks out further requests.
                    mc = new MyCount(60000, 1000);
                    mc.start();
                    code = res.code;
                }
            }
        }, req, new CompanyVerifyCodeService());

    }

    @Override
    public int onCreate() {
        return R.layout.component_applyadd;
    }


    /**
     * Relabels the get-code view once per second, and at the end restores the get_veritycode
     * label, which lets requests through again.
     */
    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {

            mCodeTextview.setText(activity.getResources().getString(R.string.get_veritycode));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, so 42900 ms remaining shows "42s".
            mCodeTextview.setText(millisUntilFinished / 1000 + "s");
        }
    }

}
