/*
 * Runs at startup and routes the user to the welcome flow, the login screen or the main screen. It
 * uses a stored version name and a cached login response to decide. When the version matches, it
 * tries an automatic login with the saved token. On success it caches reference lists and fills
 * the AppModel singleton before opening MainActivity. A separate IM setup path asks for
 * phone-state and storage permissions before starting the SDK and a SplashPresenter, which reports
 * back through the SplashView callbacks at the end.
 */
package com.dorlerex.chexunshi.loginapply;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import cn.pelsanex.core.base.BaseActivity;
import cn.pelsanex.core.enums.CacheType;
import cn.pelsanex.core.net.IBasicAsyncTask;
import cn.pelsanex.toolkit.CacheUtil;

import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.chexunshi.uitls.Config;
import com.dorlerex.chexunshi.uitls.UtilsStyle;
import com.dorlerex.service.UrlMgr;
import com.dorlerex.service.request.AutoLoginRequest;
import com.dorlerex.service.response.AutoLoginResponse;
import com.dorlerex.service.response.LoginResponse;
import com.dorlerex.service.service.AutoLoginService;
import com.tencent.TIMManager;
import com.tencent.qcloud.presentation.business.InitBusiness;
import com.tencent.qcloud.presentation.event.RefreshEvent;
import com.tencent.qcloud.presentation.presenter.SplashPresenter;
import com.tencent.qcloud.presentation.viewfeatures.SplashView;
import com.tencent.qcloud.timchat.model.UserInfo;
import com.tencent.qcloud.timchat.utils.ChatMode;
import com.tencent.qcloud.tlslibrary.service.TLSService;
import com.tencent.qcloud.tlslibrary.service.TlsBusiness;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;

public class LoadingActivity extends BaseActivity implements SplashView {
    private boolean isCompelUp = false;
    SplashPresenter presenter;
    private int LOGIN_RESULT_CODE = 100;
    private int GOOGLE_PLAY_RESULT_CODE = 200;
    /**
     * Request code sent by iMInfo and matched in onRequestPermissionsResult.
     */
    private final int REQUEST_PHONE_PERMISSIONS = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UtilsStyle.setStatusBarLightMode(LoadingActivity.this, getResources().getColor(R.color.loadingbarcolor));
        // Removes this app's status-bar notifications and those of the push client before the
        // layout is shown.
        clearNotification();
        setContentView(R.layout.activity_loading);
        // If the activity is not the root of its task, it closes at once, so the routing below
        // does not run a second time on top of an existing task.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        navigationBar.hidden();
    }

    @Override
    protected void initComp() {
        // Restores the login response saved under "loginResponse". When it is null, onResume sends
        // the user straight to the login screen.
        AppModel.getInstance().loginResponse = (LoginResponse) CacheUtil.getObject("loginResponse");
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // There are three routes: a stored version equal to the current one, a different stored
        // version, or none stored. Only the first can skip the welcome flow.
        if (CacheUtil.getObject("version") != null) {
            String version = (String) CacheUtil.getObject("version");
            // IndexActivity stores the version name under this same key when the user leaves the
            // intro.
            if (version.equals(version())) {
                //如果没有网络的话，跳到登陆界面
                if (!isNetworkAvailable()) {
                    // With no network the login screen still opens, but only after one second on
                    // handler h. The return keeps the auto-login from being attempted.
                    h.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pushActivity(LoginActivity.class, true);
                        }
                    }, 1000);
                    return;
                }
                // With no saved session there is no token to send, so the login screen opens at
                // once with no delay.
                if (AppModel.getInstance().loginResponse == null) {
                    pushActivity(LoginActivity.class, true);
                    return;
                }
                // Reached only with a network and a cached login response, so the request normally
                // carries the saved session token.
                asyncAutoLogin();
            } else {
                //跳转欢迎页面
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A stored version that differs from the installed one shows the welcome
                        // flow again after one second.
                        pushActivity(WelcomeActivity.class, true);
                    }
                }, 1000);
            }
        } else {
            //第一次进入，跳到欢迎页面
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pushActivity(WelcomeActivity.class, true);
                }
            }, 1000);
        }
    }

    /**
     * 自动登录
     */
    private void asyncAutoLogin() {
        AutoLoginRequest request = new AutoLoginRequest();
        // Falls back to an empty token when no session is cached. onResume checks for that case
        // before calling here.
        if (AppModel.getInstance().loginResponse == null) {
            request.token = "";
        } else {
            request.token = AppModel.getInstance().loginResponse.session.Token;
        }
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object o) {
                // A null result, as from a failed request, sends the user to the login screen.
                if (o == null) {
                    pushActivity(LoginActivity.class, true);
                    return;
                }
                AutoLoginResponse response = (AutoLoginResponse) o;
                // The codes -100, 1012 and 1011 each open the login screen and stop. The code -1
                // only shows errMsg, then falls through to the caching and main-screen steps
                // below.
                if (!isEmpty(response.errCode) && response.errCode.equals("-100")) {
                    pushActivity(LoginActivity.class, true);
                    return;
                }
                //错误
                else if (!isEmpty(response.errCode) && response.errCode.equals("-1")) {
                    toast(response.errMsg);
                }
                else if (!isEmpty(response.errCode) && response.errCode.equals("1012")) {
                    pushActivity(LoginActivity.class, true);
                    return;
                }
                else if (!isEmpty(response.errCode) && response.errCode.equals("1011")) {
                    pushActivity(LoginActivity.class, true);
                    return;
                }
                //缓存下次跟进时间
                CacheUtil.saveBoolean(Config.CUSTOMER_NEXTDATE, response.customNextDate);
                //缓存是否是超级管理员
                CacheUtil.saveBoolean(Config.ISSUPER, response.isSuper);
                //缓存顾问列表
                CacheUtil.saveObject(Config.CUSTOMER_ADVISER, response.managers);
                //缓存客户等级
                CacheUtil.saveObject(Config.CUSTOMER_LEVE, response.base.customerLevel);
                //缓存客户来源
                CacheUtil.saveObject(Config.CUSTOMER_SOURCE, response.base.customerSource);
                //缓存战败原因
                CacheUtil.saveObject(Config.FAIL_REASON, response.base.failReason);
                //缓存信息来源
                CacheUtil.saveObject(Config.INFO_SOURE, response.base.infoSource);
                //缓存沟通方式
                CacheUtil.saveObject(Config.CHAT_METHOD, response.base.chatMethod);
                //缓存试驾反馈
                CacheUtil.saveObject(Config.DRIVER_FEEBACK, response.base.driveFeeback);
                //缓存跟进级别
                CacheUtil.saveObject(Config.FOLLOW_LEVEL, response.base.followLevel);
                //缓存回访结果
                CacheUtil.saveObject(Config.RECALL_RESULT, response.base.recallResult);
                //缓存跟进方式
                CacheUtil.saveObject(Config.FOLLOW_METHOD, response.base.followMethod);
                //缓存登录返回信息
                CacheUtil.saveObject(Config.AUTO_RESPONSE, response);

                //公司拍照打卡
                AppModel.getInstance().mPaizhao = response.company.PaiZhao;
                //公司考勤类型
                AppModel.getInstance().type = response.company.Type;

                // By this point the reference lists from response.base and the whole response are
                // cached under Config keys. From here the AppModel singleton receives the session
                // fields.
                AppModel.getInstance().mLoginPhone = response.user.Mobile;
                // Marks the session as restored from a saved token; LoginActivity resets this flag
                // to false when it is entered.
                AppModel.getInstance().isAutoLogin = true;

                //存储登录用户
                AppModel.getInstance().token = response.session.Token;
                // Sign-in and sign-out times come from response.sign and are kept next to the
                // session token.
                AppModel.getInstance().mIntime = response.sign.InTime;
                AppModel.getInstance().mOutTime = response.sign.OutTime;
                AppModel.getInstance().userId = response.user.Id;
                AppModel.getInstance().companyId = response.user.CompanyId;
                AppModel.getInstance().userName = response.user.Name;
                AppModel.getInstance().tximidentifier = response.txim.identifier;
                AppModel.getInstance().tximtoken = response.txim.token;
                //聊天key
                ChatMode.getInstance().companyId = UrlMgr.Server_companychat + response.user.CompanyId;
                // The full response is held in memory as well as in the cache; LoginActivity sets
                // this reference back to null.
                AppModel.getInstance().autologinResponse = response;
                AppModel.getInstance().role = response.user.Role;
                AppModel.getInstance().OpenSns = response.user.OpenSns;
                // isLogin is set only after every session field above is filled, just before the
                // main screen opens.
                AppModel.getInstance().isLogin = true;

                // MainActivity is reached only on this path, where the response is non-null and
                // the error code is not one that routes to login.
                pushActivity(MainActivity.class, true);

            }
        }, request, new AutoLoginService(), CacheType.DEFAULT_NET);
    }


    /**
     * 初始化即时通信IM
     */
    private void iMInfo() {
        // Initialises the IM manager first, then collects only the permissions that have not been
        // granted yet.
        TIMManager.getInstance().init(getActivity());
        ArrayList<String> permissions = new ArrayList<>();
        // Runtime permissions apply from API 23; on older versions the SDK starts directly.
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (permissions.size() == 0) {
                initImSdk();
            } else {
                // The outcome comes back in onRequestPermissionsResult under
                // REQUEST_PHONE_PERMISSIONS.
                requestPermissions(permissions.toArray(new String[permissions.size()]), REQUEST_PHONE_PERMISSIONS);
            }
        } else {
            initImSdk();
        }
    }

    private void initImSdk() {
        InitBusiness.start(getApplicationContext(), 0);
        TlsBusiness.init(getApplicationContext());
        RefreshEvent.getInstance();
        String identify = "";
        // Restores the last IM user identifier and its signature from the TLS service before the
        // presenter starts.
        identify = TLSService.getInstance().getLastUserIdentifier();
        UserInfo.getInstance().setId(identify);
        UserInfo.getInstance().setUserSig(TLSService.getInstance().getUserSig(identify));
        presenter = new SplashPresenter(this);
        presenter.start();
    }

    private void clearNotification() {
        NotificationManager notificationManager = (NotificationManager) this.getActivity()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();

        MiPushClient.clearNotification(getActivity().getApplicationContext());
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PHONE_PERMISSIONS:
                // The decision rests on grantResults[0], which is the first permission in request
                // order. That is phone state when it was asked for, otherwise storage. On denial a
                // toast is shown and the screen closes.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initImSdk();
                } else {
                    Toast.makeText(this, getString(R.string.need_permission), Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void navToHome() {

    }

    @Override
    public void navToLogin() {
    }

    @Override
    public boolean isUserLogin() {
        // Always reports that no user is logged in to the presenter.
        return false;
    }

}
