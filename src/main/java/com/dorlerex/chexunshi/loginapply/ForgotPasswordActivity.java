/*
 * Resets a forgotten password in two network steps. asyncVerifyCode sends the mobile number to
 * VerifyCodeService and keeps the response. asyncForgetPassword later sends the number and typed
 * code to ForgetPasswordService, after checking the code locally against that kept response. Each
 * successful code request starts a 60-second MyCount countdown that rewrites the get-code label,
 * and that label text gates repeat requests. A successful reset opens
 * ForgetPasswordReviewActivity.
 */
package com.dorlerex.chexunshi.loginapply;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.pelsanex.core.net.IBasicAsyncTask;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.service.request.ForgetPasswordRequest;
import com.dorlerex.service.request.VerifyCodeRequest;
import com.dorlerex.service.response.ForgetPasswordResponse;
import com.dorlerex.service.response.VerifyCodeResponse;
import com.dorlerex.service.service.ForgetPasswordService;
import com.dorlerex.service.service.VerifyCodeService;

public class ForgotPasswordActivity extends NActivity {

    private TextView mPhonenuminfotextview;
    private EditText mPhonenumedittext;
    private TextView mVeritycodeinfotextview;
    private TextView mGetveritycodetextview;
    private EditText mVeritycodeedittext;
    private Button mNextbutton;
    /**
     * Last verify-code response, read by asyncForgetPassword; it stays null until a request
     * returns.
     */
    private VerifyCodeResponse res;
    private MyCount mc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgotpassword);
        navigationBar.setTitle("忘记密码");

    }

    @Override
    protected void initComp() {
        mPhonenuminfotextview = (TextView) findViewById(R.id.activity_forgotpassword_phonenuminfotextview);
        mPhonenumedittext = (EditText) findViewById(R.id.activity_forgotpassword_phonenumedittext);
        mVeritycodeinfotextview = (TextView) findViewById(R.id.activity_forgotpassword_veritycodeinfotextview);
        mGetveritycodetextview = (TextView) findViewById(R.id.activity_forgotpassword_getveritycodetextview);
        mVeritycodeedittext = (EditText) findViewById(R.id.activity_forgotpassword_veritycodeedittext);
        mNextbutton = (Button) findViewById(R.id.activity_forgotpassword_nextbutton);
    }

    @Override
    protected void initListener() {
        // Next does no checks itself; all of them are in asyncForgetPassword.
        mNextbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                asyncForgetPassword();
            }
        });
        mGetveritycodetextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEmpty(mPhonenumedittext)) {
                    toast(getResources().getString(R.string.phone_toast));
                    return;
                }
                if (!isMobileNO(mPhonenumedittext.getText().toString())) {
                    toast(getResources().getString(R.string.phoneverity_toast));
                    return;
                }
                // During the countdown the label reads like "37s", so only the original
                // get_veritycode text lets a new request go out; otherwise a retry-later toast is
                // shown.
                if(mGetveritycodetextview.getText().toString().equals(getResources().getString(R.string.get_veritycode))){
                    asyncVerifyCode();
                }else {
                    toast("请稍后重试");
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * 忘记密码
     */
    private void asyncForgetPassword() {

        // Same order as the get-code handler, plus an empty-code check; each check stops at its
        // own toast.
        if (isEmpty(mPhonenumedittext)) {
            toast(getResources().getString(R.string.phone_toast));
            return;
        }
        if (!isMobileNO(mPhonenumedittext.getText().toString())) {
            toast(getResources().getString(R.string.phoneverity_toast));
            return;
        }
        if (isEmpty(mVeritycodeedittext)) {
            toast(getResources().getString(R.string.code_toast));
            return;

        }
        // While res is null no code has been received, so the local comparison is skipped and the
        // typed code is sent unchecked. res is also set by a "-1" response, and then that
        // response's code is compared.
        if (res != null) {
            if (!res.code.equals(mVeritycodeedittext.getText().toString())) {
                toast(getResources().getString(R.string.codeversity_toast));
                return;
            }
        }

        displayProgressBar();
        ForgetPasswordRequest req = new ForgetPasswordRequest();
        req.mobile = mPhonenumedittext.getText().toString();
        req.code = mVeritycodeedittext.getText().toString();
        async(new IBasicAsyncTask() {
                  @Override
                  public void callback(Object response) {
                      hiddenProgressBar();
                      if (response == null) {
                          return;
                      }
                      // This local res is the reset response; inside the callback it hides the
                      // verify-code field of the same name.
                      ForgetPasswordResponse res = (ForgetPasswordResponse) response;
                      // The errCodes "-1", "1012" and "1011" each show errMsg and stop. Any other
                      // errCode falls through to the success flag.
                      if (!isEmpty(res.errCode) && res.errCode.equals("-1")) {
                          toast(res.errMsg);
                          return;
                      }
                      if (!isEmpty(res.errCode) && res.errCode.equals("1012")) {
                          toast(res.errMsg);
                          return;
                      }
                      if(!isEmpty(res.errCode) && res.errCode.equals("1011")){
                          toast(res.errMsg);
                          return;
                      }
                      // When success is true the review screen opens; when it is false errMsg is
                      // shown.
                      if (res.success) {
                          pushActivity(ForgetPasswordReviewActivity.class, true);
                      } else {
                          toast(res.errMsg);
                      }

                  }
              }

                , req, new ForgetPasswordService());
    }

    /**
     * 获取验证码
     */
    private void asyncVerifyCode() {

        displayProgressBar();
        final VerifyCodeRequest req = new VerifyCodeRequest();
        req.mobile = mPhonenumedittext.getText().toString();
        async(new IBasicAsyncTask() {
                  @Override
                  public void callback(Object response) {
                      hiddenProgressBar();
                      if (response == null) {
                          return;
                      }
                      // Stored before the errCode check, so even a failed response becomes the one
                      // asyncForgetPassword compares against.
                      res = (VerifyCodeResponse) response;
                      if (!isEmpty(res.errCode) && res.errCode.equals("-1")) {
                          toast(res.errMsg);
                          return;
                      } else {
                          // Starts only when errCode is not "-1". The relabel blocks new requests
                          // until onFinish.
                          mc = new MyCount(60000, 1000);
                          mc.start();
                      }

                  }
              }

                , req, new VerifyCodeService());
    }


    /**
     * Drives mGetveritycodetextview. For example, 37400 ms remaining shows "37s", and onFinish
     * restores the get_veritycode text.
     */
    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {

            mGetveritycodetextview.setText(getResources().getString(R.string.get_veritycode));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mGetveritycodetextview.setText(millisUntilFinished / 1000 + "s");
        }
    }
}
