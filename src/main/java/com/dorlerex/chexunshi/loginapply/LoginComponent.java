/*
 * Drives a login screen. initComp clears the shared AppModel session fields, then sets up instant
 * messaging: it clears notifications, requests the phone-state and storage permissions on API 23+,
 * and starts the IM SDK and a SplashPresenter. It then binds the input views, and initData refills
 * the phone field from the cached account. A login click validates the input, then sends a
 * LoginRequest through activity.async with a LoginService. The callback either shows the server's
 * error message or copies the LoginResponse into CacheUtil and the AppModel singleton before
 * opening MainActivity.
 */
package com.dorlerex.chexunshi.loginapply;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import cn.pelsanex.core.BasicActivity;
import cn.pelsanex.core.base.BaseComponent;
import cn.pelsanex.core.enums.CacheType;
import cn.pelsanex.core.net.IBasicAsyncTask;
import cn.pelsanex.toolkit.CacheUtil;
import cn.pelsanex.toolkit.Lg;

import com.huawei.android.pushagent.PushManager;
import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.chexunshi.uitls.Config;
import com.dorlerex.service.UrlMgr;
import com.dorlerex.service.request.LoginRequest;
import com.dorlerex.service.response.LoginResponse;
import com.dorlerex.service.service.LoginService;
import com.tencent.open.utils.Global;
import com.tencent.qcloud.presentation.business.InitBusiness;
import com.tencent.qcloud.presentation.event.MessageEvent;
import com.tencent.qcloud.presentation.event.RefreshEvent;
import com.tencent.qcloud.presentation.presenter.SplashPresenter;
import com.tencent.qcloud.presentation.viewfeatures.SplashView;
import com.tencent.qcloud.timchat.model.UserInfo;
import com.tencent.qcloud.timchat.utils.ChatMode;
import com.tencent.qcloud.timchat.utils.PushUtil;
import com.tencent.qcloud.tlslibrary.service.TLSService;
import com.tencent.qcloud.tlslibrary.service.TlsBusiness;
import com.tendcloud.tenddata.TCAgent;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录界面
 */
public class LoginComponent extends BaseComponent implements SplashView {
    private EditText mPhonenumedittext;
    private EditText mPasswordedittext;
    private Button mLoginbutton;
    private TextView mForgetPasswordText;
    private TextView mAgreenmenttext;
    private CheckBox mAgreenmentcheck;
    /**
     * Holds the most recent LoginResponse. It is assigned in the login callback and overwritten on
     * each non-null result.
     */
    private LoginResponse res;
    private String TAG="IMlogin";
    private int LOGIN_RESULT_CODE=100;
    private int GOOGLE_PLAY_RESULT_CODE = 200;
    /**
     * Stays null until init runs, which happens only when no permission is missing or the device
     * is below API 23.
     */
    SplashPresenter presenter;
    /**
     * Request code passed to requestPermissions when one or both permissions are still missing.
     */
    private final int REQUEST_PHONE_PERMISSIONS = 0;

    public LoginComponent(BasicActivity activity) {
        super(activity);
    }

    public LoginComponent(BasicActivity activity, int resId) {
        super(activity, resId);
    }

    public LoginComponent(BasicActivity activity, View view) {
        super(activity, view);
    }

    //加载
    @Override
    public int onCreate() {
        return R.layout.component_login;
    }

    //初始化
    @Override
    public void initComp() {
        // Resets all session state so an earlier login is not treated as current while this screen
        // is shown. isLogin becomes true again only in the successful login callback.
        AppModel.getInstance().autologinResponse=null;
        AppModel.getInstance().loginResponse=null;
        AppModel.getInstance().userprofileResponse=null;
        AppModel.getInstance().isAutoLogin=false;
        AppModel.getInstance().isLogin=false;
        // Runs before the views are looked up, because it does not use them.
        iMInfo();
        mPhonenumedittext = (EditText) findViewById(R.id.component_login_phonenumedittext);
        mPasswordedittext = (EditText) findViewById(R.id.component_login_passwordedittext);
        mLoginbutton = (Button) findViewById(R.id.component_login_loginbutton);
        mForgetPasswordText = (TextView) findViewById(R.id.component_login_forgetpasswordtextview);
        mAgreenmenttext = (TextView) findViewById(R.id.component_login_agreenmenttext);
        mAgreenmentcheck = (CheckBox) findViewById(R.id.component_login_agreenmentcheck);
        // Prefills the field from the in-memory phone. initData may then replace it with the
        // cached "account" value.
        mPhonenumedittext.setText(AppModel.getInstance().mLoginPhone);
    }

    //初始化监听事件
    @Override
    public void initListener() {
        mLoginbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                asyncLogin();
            }
        });

        mForgetPasswordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // The analytics event is sent only in non-debug builds.
              if (!Lg.DEBUG) {
                  TCAgent.onEvent(activity, "我的", "忘记密码");
              }
                activity.pushActivity(ForgotPasswordActivity.class);
            }
        });
        mAgreenmentcheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

            }
        });
        mAgreenmenttext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.pushActivity(SecretloginAgreementActivity.class);
            }
        });
    }

    //加载数据
    @Override
    public void initData() {
        // Reads the value stored under "account" by the success branch of the login callback,
        // which always writes a String, so the cast holds for values written there.
        Object who = CacheUtil.getObject("account");
        if (who != null) {
            mPhonenumedittext.setText((String) CacheUtil.getObject("account"));
        }
    }

    @Override
    public boolean isUserLogin() {
        // Always reports that no user is logged in.
        return false;
    }

    @Override
    public void navToHome() {

    }
    @Override
    public void navToLogin() {

    }
    //登录
    private void asyncLogin() {
        // The checks run in this order, and the first one that fails shows a toast and returns
        // without sending any request.
        if (!activity.isNetworkAvailable()) {
            activity.toast("网络连接失败，请检查网路");
            return;
        }
        if (activity.isEmpty(mPhonenumedittext)) {
            activity.toast(activity.getResources().getString(R.string.phone_toast));
            return;
        }
        // Casts the host to NActivity, so the host activity must be an NActivity or this throws
        // ClassCastException.
        if (!((NActivity) activity).isMobileNO(mPhonenumedittext.getText().toString())) {
            activity.toast(activity.getResources().getString(R.string.phoneverity_toast));
            return;
        }
        if (activity.isEmpty(mPasswordedittext)) {
            activity.toast(activity.getResources().getString(R.string.input_password));
            return;
        }
        if (!mAgreenmentcheck.isChecked()) {
            activity.toast("请阅读并同意车训师隐私协议");
            return;
        }
        // The progress bar shown here is hidden first thing in the callback, whatever the result.
        activity.displayProgressBar();

        LoginRequest request = new LoginRequest();
        request.device = android.os.Build.MODEL;
        request.deviceVersion = android.os.Build.VERSION.RELEASE;
        // Concatenating with an empty string turns the numeric version into text.
        request.version = ((NActivity) activity).version() + "";
        request.ipAddress = ((NActivity) activity).getPhoneIp();
        request.deviceType = "1";
        request.mobile = mPhonenumedittext.getText().toString();
        // Only the MD5 digest from md5Encode goes into the request, never the plain password.
        request.password = ((NActivity) activity).md5Encode(mPasswordedittext.getText().toString());
        activity.async(new IBasicAsyncTask() {
            @Override
            public void callback(Object result) {
                activity.hiddenProgressBar();
                // A null result ends the callback silently, with the progress bar already hidden.
                if (result == null) return;
                res = (LoginResponse) result;
                // Only errCode "-1", "1012" or "1011" is treated as a failure, and each shows
                // errMsg. Any other code, for example "0", or an empty errCode, reaches the
                // success branch.
                if(!activity.isEmpty(res.errCode)&&res.errCode.equals("-1")){
                    activity.hiddenProgressBar();
                    activity.toast(res.errMsg);
                }else if(!activity.isEmpty(res.errCode)&&res.errCode.equals("1012")){
                    activity.toast(res.errMsg);
                }else if(!activity.isEmpty(res.errCode)&&res.errCode.equals("1011")){
                    activity.toast(res.errMsg);
                }else{
                    // Per-account flags and option lists from res.base are cached for later
                    // screens. This branch dereferences base, company, user, session, sign and
                    // txim, so each must be non-null or the callback throws.
                    CacheUtil.saveBoolean(Config.CUSTOMER_NEXTDATE, res.customNextDate);
                    CacheUtil.saveBoolean(Config.ISSUPER, res.isSuper);
                    CacheUtil.saveObject(Config.CUSTOMER_ADVISER, res.managers);
                    CacheUtil.saveObject(Config.CUSTOMER_LEVE, res.base.customerLevel);
                    CacheUtil.saveObject(Config.CUSTOMER_SOURCE, res.base.customerSource);
                    CacheUtil.saveObject(Config.FAIL_REASON, res.base.failReason);
                    CacheUtil.saveObject(Config.INFO_SOURE, res.base.infoSource);
                    CacheUtil.saveObject(Config.CHAT_METHOD, res.base.chatMethod);
                    CacheUtil.saveObject(Config.DRIVER_FEEBACK, res.base.driveFeeback);
                    CacheUtil.saveObject(Config.FOLLOW_LEVEL, res.base.followLevel);
                    CacheUtil.saveObject(Config.RECALL_RESULT, res.base.recallResult);
                    CacheUtil.saveObject(Config.FOLLOW_METHOD, res.base.followMethod);

                    CacheUtil.saveObject(Config.LOGIN_RESPONSE, res);
                    // Caches the phone text as it reads at callback time, which is what initData
                    // restores on the next visit.
                    CacheUtil.saveObject("account", mPhonenumedittext.getText().toString());
                    AppModel.getInstance().mPaizhao = res.company.PaiZhao;
                    AppModel.getInstance().mLoginPhone = res.user.Mobile;
                    AppModel.getInstance().type = res.company.Type;
                    AppModel.getInstance().token = res.session.Token;
                    AppModel.getInstance().mIntime = res.sign.InTime;
                    AppModel.getInstance().mOutTime = res.sign.OutTime;
                    AppModel.getInstance().userId = res.user.Id;
                    AppModel.getInstance().companyId = res.user.CompanyId;
                    AppModel.getInstance().userName = res.user.Name;
                    AppModel.getInstance().tximidentifier = res.txim.identifier;
                    AppModel.getInstance().tximtoken = res.txim.token;
                    // Builds the chat company id by prefixing the server constant, so CompanyId 42
                    // gives Server_companychat followed by "42".
                    ChatMode.getInstance().companyId = UrlMgr.Server_companychat + res.user.CompanyId;
                    AppModel.getInstance().loginResponse = res;
                    AppModel.getInstance().role = res.user.Role;
                    AppModel.getInstance().OpenSns = res.user.OpenSns;
                    // Set last, after every session field is filled, just before navigating to the
                    // main screen.
                    AppModel.getInstance().isLogin = true;
                    activity.pushActivity(MainActivity.class, true);
                    activity.hiddenProgressBar();
                }

            }
        }, request, new LoginService(), CacheType.DEFAULT_NET);
    }
    /**
     * The callback returns false, so each message falls through to Handler.handleMessage.
     */
    Handler handler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {

            return false;
        }
    });
    /**
     * Touches the PushUtil and MessageEvent singletons so they exist. It registers vendor push
     * based on Build.MANUFACTURER, then routes MiPush SDK logs to Log.d under TAG.
     */
    private void IMLoginSuccess(LoginResponse response) {
        PushUtil.getInstance();
        MessageEvent.getInstance();

        String manufacturer = Build.MANUFACTURER;
        // The manufacturer comparison is exact and case-sensitive. MiPush registers only when
        // shouldMiInit confirms this is the main process.
        if (manufacturer.equals("Xiaomi") && this.shouldMiInit()) {
            MiPushClient.registerPush(activity.getApplicationContext(),
                    "YOUR_MI_APP_ID", "YOUR_MI_APP_KEY");
        } else if (manufacturer.equals("HUAWEI")) {
            PushManager.requestToken(activity);
        }
        // 注册日志打印回调
        com.xiaomi.channel.commonutils.logger.LoggerInterface newLogger =
                new com.xiaomi.channel.commonutils.logger.LoggerInterface() {

                    @Override
                    public void setTag(String tag) {
                    }

                    @Override
                    public void log(String content, Throwable t) {
                        Log.d(TAG, content, t);
                    }

                    @Override
                    public void log(String content) {
                        Log.d(TAG, content);
                    }
                };
        // The logger is installed whatever the manufacturer, after any registration above.
        com.xiaomi.mipush.sdk.Logger.setLogger(activity, newLogger);
    }
    private void iMInfo() {
        clearNotification();

        // Collects only the permissions not yet granted, so an empty list means nothing needs to
        // be asked.
        List<String> permissions = new ArrayList<>();
        //Android 6.0+请求权限
        if (Build.VERSION.SDK_INT >= 23) {
            if (activity.checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(android.Manifest.permission.READ_PHONE_STATE);
            }
            if (activity.checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            // When nothing is missing, init runs immediately. Otherwise this branch only issues
            // the request and does not call init itself.
            if (permissions.size() == 0) {
                init();
            } else {
                activity.requestPermissions(permissions.toArray(new String[permissions.size()]),
                        REQUEST_PHONE_PERMISSIONS);
            }
        } else {
            // Below API 23, permissions are granted at install time, so init runs directly.
            init();
        }
    }

    private void init() {
      // Starts the IM SDK and TLS login helper with the application context before TLSService is
      // queried below.
      InitBusiness.start(activity.getApplicationContext(), 0);
       TlsBusiness.init(activity.getApplicationContext());
        RefreshEvent.getInstance();
        // Restores the last signed-in identity and its stored signature into UserInfo before the
        // presenter is started.
        String lastUserIdentifier = TLSService.getInstance().getLastUserIdentifier();

        UserInfo.getInstance().setId(lastUserIdentifier);
        UserInfo.getInstance().setUserSig(TLSService.getInstance().getUserSig(lastUserIdentifier));

            // The presenter receives this component as its SplashView, so it calls back into
            // isUserLogin, navToHome and navToLogin.
            presenter = new SplashPresenter(this);
            presenter.start();
    }

    private void clearNotification() {
        //将之前的通知都去掉
        NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels every notification this app has posted through the system service, then clears
        // MiPush's own notifications.
        notificationManager.cancelAll();
        MiPushClient.clearNotification(activity.getApplicationContext());
    }
    /**
     * Returns true only when a running process has this process's pid and is named exactly the
     * package name, meaning the code runs in the main process rather than a secondary one.
     */
    private boolean shouldMiInit() {
        ActivityManager am = ((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = Global.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }
}
