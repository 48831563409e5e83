/*
 * Login screen that hosts two swipeable pages, a login form at index 0 and an application form at
 * index 1. Two tabs and the page listener keep each other in step. Opening the screen clears the
 * session flags and responses held in the AppModel singleton. initData starts a version check,
 * which may show an update prompt. The prompt depends on whether an update is forced and on the
 * "isupdate" intent extra.
 */
package com.dorlerex.chexunshi.loginapply;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelsanex.core.net.IBasicAsyncTask;
import cn.pelsanex.core.ui.comp.SlidePageComponent;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.chexunshi.versionupdate.UpdateUtil;
import com.dorlerex.service.request.VersionsCheckRequest;
import com.dorlerex.service.response.VersionsCheckResponse;
import com.dorlerex.service.service.VersionsCheckService;

import java.util.List;

public class LoginActivity extends NActivity {
    private SlidePageComponent spc;
    private ImageView mImageview;
    private LinearLayout mLinearlayout, mLoginlinearlayout, mApplyaddlinearlayout;
    private TextView mLogintextview, mApplyaddtextview;
    private View mLoginview, mApplyaddview, mView;
    private RelativeLayout mRelativelayout, layout;
    private Intent intent;
    /**
     * Static reference to the live instance, set in initComp, so other classes can reach this
     * screen without an intent.
     */
    public static Activity mLoginactivity;
    private LoginComponent mLoginComp;//登录
    private ApplyAddComponent mApplyAdd;//申请页面
    /**
     * Defaults to true. A caller can pass false in the "isupdate" extra to skip optional updates,
     * while forced updates still prompt.
     */
    private boolean isUpdate = true;//是否需要更新

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        navigationBar.hidden();
    }

    @Override
    protected void initComp() {
        intent = getIntent();
        isUpdate = intent.getBooleanExtra("isupdate", true);
        // Entering this screen clears the in-memory session state, so no later screen sees the
        // previous user as logged in.
        AppModel.getInstance().isAutoLogin = false;
        AppModel.getInstance().isLogin = false;
        AppModel.getInstance().autologinResponse = null;
        AppModel.getInstance().loginResponse = null;
        mLoginactivity = this;
        layout = (RelativeLayout) findViewById(R.id.activity_login_layout);
        mImageview = (ImageView) findViewById(R.id.activity_login_imageview);
        mLinearlayout = (LinearLayout) findViewById(R.id.activity_login_linearlayout);
        mLoginlinearlayout = (LinearLayout) findViewById(R.id.activity_login_loginlinearlayout);
        mLogintextview = (TextView) findViewById(R.id.activity_login_logintextview);
        mLoginview = findViewById(R.id.activity_login_loginview);
        mApplyaddlinearlayout = (LinearLayout) findViewById(R.id.activity_login_applyaddlinearlayout);
        mApplyaddtextview = (TextView) findViewById(R.id.activity_login_applyaddtextview);
        mApplyaddview = findViewById(R.id.activity_login_applyaddview);
        mView = findViewById(R.id.activity_login_view);
        mRelativelayout = (RelativeLayout) findViewById(R.id.activity_login_relativelayout);
        // Pages are added in order, so the login form is index 0 and the application form is index
        // 1. The tab handlers and onPageSelected both rely on these indexes.
        spc = new SlidePageComponent(getActivity(), findViewById(R.id.activity_login_relativelayout));
        mLoginComp = new LoginComponent(getActivity());
        spc.addPage(mLoginComp.getView());

        mApplyAdd = new ApplyAddComponent(getActivity());
        spc.addPage(mApplyAdd.getView());


    }

    @Override
    protected void onResume() {
        super.onResume();
        // When isWaitReview is set, the pager is moved back to the login page once. The flag is
        // then cleared, so later resumes keep whichever page is showing.
        if (AppModel.getInstance().isWaitReview) {
            //从待审核跳到了登录
            spc.viewpager.setCurrentItem(0);
            AppModel.getInstance().isWaitReview = false;
        }
    }

    @Override
    protected void initData() {

        VersionsCheck();
    }

    @Override
    protected void initListener() {

        // Any touch on the root layout closes the soft keyboard. Returning false lets the touch
        // continue to its normal handling.
        layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                closeSoftInput();
                return false;
            }
        });


        mLoginlinearlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spc.viewpager.setCurrentItem(0);
            }
        });

        mApplyaddlinearlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spc.viewpager.setCurrentItem(1);
            }
        });

        spc.setListener(new SlidePageComponent.ISlidePageComponent() {
            @Override
            public void onPageSelected(int v) {
                // Both tabs are first reset to the light inactive colour with hidden indicators.
                // Only the selected tab then gets the dark text and a visible indicator.
                changeColor();
                if (v == 0) {
                    mLogintextview.setTextColor(Color.parseColor("#676767"));
                    mLoginview.setVisibility(View.VISIBLE);
                } else if (v == 1) {
                    mApplyaddtextview.setTextColor(Color.parseColor("#676767"));
                    mApplyaddview.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onItemLick(View view) {
            }
        });
    }

    private void changeColor() {
        mLogintextview.setTextColor(Color.parseColor("#c0c6d0"));
        mLoginview.setVisibility(View.INVISIBLE);
        mApplyaddtextview.setTextColor(Color.parseColor("#c0c6d0"));
        mApplyaddview.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back calls exitAppWithToast, and the key event is still passed on to super.onKeyDown
            // afterwards.
            exitAppWithToast();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 查询版本号
     */
    private void VersionsCheck() {
        // The progress bar shown here is hidden at the start of the callback, whatever the request
        // returns.
        displayProgressBar();
        VersionsCheckRequest request = new VersionsCheckRequest();
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object o) {
                // The progress bar is hidden as soon as the check returns, whatever the result.
                hiddenProgressBar();
                // A null result ends the check without any message or update prompt.
                if (o == null) {
                    return;
                }
                VersionsCheckResponse response = (VersionsCheckResponse) o;
                //错误
                if (!isEmpty(response.errCode) && response.errCode.equals("-1")) {
                    hiddenProgressBar();
                    toast(response.errMsg);
                    return;
                }
                else if (!isEmpty(response.errCode) && response.errCode.equals("1012")) {
                    toast(response.errMsg);
                    return;
                }
                else if (!isEmpty(response.errCode) && response.errCode.equals("1011")) {
                    toast(response.errMsg);
                    return;
                }
                // For each item with Type "1", IsForce "1" always calls CheckUpdat, and any other
                // value calls it only when isUpdate is true. Example: a non-forced type-1 item
                // with "isupdate" passed as false gives no prompt. Each matching item passes the
                // whole response, so two matching items give two calls.
                if (response.list.size() > 0) {
                    List<VersionsCheckResponse.VersionsItem> vList = response.list;
                    for (VersionsCheckResponse.VersionsItem item : vList) {
                        //apk更新
                        if (item.Type.equals("1")) {
                            //强制更新
                            if (item.IsForce.equals("1")) {
                                UpdateUtil.CheckUpdat(getActivity(), response);
                            } else {
                                //非强制更新
                                if (isUpdate) {
                                    UpdateUtil.CheckUpdat(getActivity(), response);
                                }
                            }
                        }
                    }
                }
            }
        }, request, new VersionsCheckService());
    }
}
