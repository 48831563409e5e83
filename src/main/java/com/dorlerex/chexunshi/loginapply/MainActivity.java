/*
 * Runs the app's main screen: a sliding side menu plus one content fragment chosen by the user's
 * role, with many title-bar views held in static fields so other screens and fragments can change
 * them. onCreate goes through IMKLogin, which sets up the TIM and QAL SDKs, restores the last TLS
 * user and logs in, retrying once. Both a successful login and a second failure end in initUI; on
 * success IMLoginSuccess first registers push and offline-push settings. onResume sends the user
 * to the loading screen when AppModel has no token. The back key finishes the activity only on a
 * second press within two seconds.
 */
package com.dorlerex.chexunshi.loginapply;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelsanex.core.ui.slidingmenu.SlidingMenu;
import cn.pelsanex.toolkit.CacheUtil;
import cn.pelsanex.toolkit.Lg;

import com.huawei.android.pushagent.api.PushManager;
import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.NFragment;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.cararea.CarareaDetailActivity;
import com.dorlerex.chexunshi.guide.GuideUtil;
import com.dorlerex.chexunshi.main.fragment.CustomerFragment;
import com.dorlerex.chexunshi.main.fragment.MainMenuFragment;
import com.dorlerex.chexunshi.main.fragment.RecordNewFragment;
import com.dorlerex.chexunshi.main.fragment.TodayNewFragment;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.chexunshi.uitls.Config;
import com.dorlerex.chexunshi.versionupdate.UpdateUtil;
import com.tencent.TIMCallBack;
import com.tencent.TIMLogLevel;
import com.tencent.TIMManager;
import com.tencent.TIMOfflinePushSettings;
import com.tencent.TIMUser;
import com.tencent.TIMUserStatusListener;
import com.tencent.qalsdk.QALSDKManager;
import com.tencent.qcloud.presentation.business.InitBusiness;
import com.tencent.qcloud.presentation.event.FriendshipEvent;
import com.tencent.qcloud.presentation.event.GroupEvent;
import com.tencent.qcloud.presentation.event.MessageEvent;
import com.tencent.qcloud.presentation.event.RefreshEvent;
import com.tencent.qcloud.presentation.presenter.SplashPresenter;
import com.tencent.qcloud.presentation.viewfeatures.SplashView;
import com.tencent.qcloud.timchat.model.FriendshipInfo;
import com.tencent.qcloud.timchat.model.GroupInfo;
import com.tencent.qcloud.timchat.model.UserInfo;
import com.tencent.qcloud.timchat.ui.customview.DialogActivity;
import com.tencent.qcloud.timchat.utils.ChatMode;
import com.tencent.qcloud.timchat.utils.PushUtil;
import com.tencent.qcloud.tlslibrary.service.TLSService;
import com.tencent.qcloud.tlslibrary.service.TlsBusiness;
import com.tendcloud.tenddata.TCAgent;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MainActivity extends NActivity implements SplashView {

    /**
     * Time in milliseconds of the last back press that showed the exit hint. Because it starts at
     * 0, the first press always shows the hint, since the current time minus 0 is far above 2000.
     */
    private long _firstTime = 0;

    /**
     * Content fragment built by initUI. onActivityResult pushes it again, and it stays null until
     * initUI has run.
     */
    private NFragment mFragment;
    /**
     * Shared side menu; the menu button's click handler opens it through this static field.
     */
    public static SlidingMenu menu;
    public static ImageView menuImage;
    public static TextView title, rightTextView;
    public static ImageView messageImage, chatmessageImage;

    public static ImageView mSearchImage, mMaskimg;
    public static RelativeLayout mTitleLayout, mViewBack;
    private MainMenuFragment mMenuFragment;

    /**
     * Static reference to the running main activity, assigned in onCreate.
     */
    public static Activity mainact;

    /**
     * Set to true in each onCreate and cleared by the first initUI call, so the guide and update
     * checks run once per creation.
     */
    public static boolean isFirst;

    public static boolean isToday = true;

    public static GestureDetector gestureDetector;

    /**
     * Progress overlay, shown while IMKLogin waits for the IM login and hidden in every login
     * callback.
     */
    private LinearLayout mProgresslayout;

    // Index of the current main page
    public static int type;

    /**
     * While true, clicks on the menu button are ignored.
     */
    public static boolean isChange;

    /**
     * Request code passed to requestPermissions when asking for the phone-state permission.
     */
    private final int REQUEST_PHONE_PERMISSIONS = 0;

    /**
     * Splash presenter that IMKLogin creates and starts; this activity answers its SplashView
     * callbacks.
     */
    SplashPresenter presenter;

    /**
     * Sets the layout, hides the base navigation bar and records this instance in mainact. It also
     * resets isFirst so that initUI shows the guide or runs the update check again for this
     * creation.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        navigationBar.hidden();
        isDisplayFragmentEffect(true);
        mainact = this;
        isFirst = true;

        CacheUtil.saveBoolean(Config.ISSUPER, false);

        if (!CacheUtil.getBoolean(Config.ISSUPER)) {

            IMKLogin();
        } else {
            initUI();
        }
    }

    /**
     * Runs on every resume, including the first one after onCreate. If AppModel holds no token, it
     * starts LoadingActivity by class name in a new task and exits; otherwise it refreshes the
     * user profile.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (isEmpty(AppModel.getInstance().token)) {
            Intent intent = new Intent();
            intent.setClassName("com.dorlerex.chexunshi",
                    "com.dorlerex.chexunshi.loginapply.LoadingActivity");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            exitAppWithToast();
        } else {
            asyncUserProfile();
        }


    }

    /**
     * Looks up the title-bar views into the static fields. initUI and the click listeners
     * dereference these fields, so this lookup has to happen before either of them runs.
     */
    @Override
    protected void initComp() {
        setRootFragmentView(R.id.home_frame);
        menuImage = (ImageView) findViewById(R.id.activity_main_menuimageview);
        title = (TextView) findViewById(R.id.activity_main_titletextview);
        rightTextView = (TextView) findViewById(R.id.activity_main_righttextview);
        messageImage = (ImageView) findViewById(R.id.activity_main_messageimageview);
        chatmessageImage = (ImageView) findViewById(R.id.activity_main_chatmessageimageview);
        mSearchImage = (ImageView) findViewById(R.id.activity_main_searchimageview);
        mTitleLayout = (RelativeLayout) findViewById(R.id.activity_main_titlerelativelayout);
        mViewBack = (RelativeLayout) findViewById(R.id.activity_main_veiwback);
        mProgresslayout = (LinearLayout) findViewById(R.id.frame_progress_layout);
        mMaskimg = (ImageView) findViewById(R.id.activity_main_maskimg);

        // instantiation LeftMenuFragment
        mMenuFragment = new MainMenuFragment();



        // The behind offset is one third of the screen width. For example, on a 1080 px wide
        // screen, 360 px of the content stays visible while the menu is open.
        menu = new SlidingMenu(this);
        menu.setTouchModeAbove(1);
        menu.setShadowWidth(dip2px(30));
        menu.setMode(0);
        menu.setBehindOffset((int) (SCREEN_WIDTH / 3.0F));
        menu.setFadeDegree(0.35f);
        menu.setFadeEnabled(true);
        // The menu is attached first, then given its layout, and MainMenuFragment is then pushed
        // into that layout's home_menu_frame container.
        menu.attachToActivity(this, 1);
        menu.setMenu(R.layout.fragment_home_menu);
        pushFragment(R.id.home_menu_frame, mMenuFragment, false);

    }

    @Override
    protected void initData() {
        asyncPoolUserMemberList();
    }

    @Override
    protected void initListener() {

        // The menu button is ignored while isChange is set. Outside debug builds it sends an
        // analytics event labelled for page index type 0 to 7, and any other index sends none. It
        // then opens the menu with animation.
        menuImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isChange) {
                    return;
                }
                // Analytics event for the current page
                if (!Lg.DEBUG) {
                    if (type == 0) {
                        TCAgent.onEvent(getActivity(), "\u9996\u9875", "\u5de6\u4fa7\u83dc\u5355");
                    } else if (type == 1) {
                        TCAgent.onEvent(getActivity(), "\u4efb\u52a1", "\u5de6\u4fa7\u83dc\u5355");
                    } else if (type == 2) {
                        TCAgent.onEvent(getActivity(), "\u5ba2\u6237", "\u5de6\u4fa7\u83dc\u5355");
                    } else if (type == 3) {
                        TCAgent.onEvent(getActivity(), "\u6218\u7ee9", "\u5de6\u4fa7\u83dc\u5355");
                    } else if (type == 4) {
                        TCAgent.onEvent(getActivity(), "\u8425\u9500", "\u5de6\u4fa7\u83dc\u5355");
                    } else if (type == 5) {
                        TCAgent.onEvent(getActivity(), "\u65e5\u5386", "\u5de6\u4fa7\u83dc\u5355");
                    } else if (type == 6) {
                        TCAgent.onEvent(getActivity(), "\u77ed\u4fe1\u52a9\u624b", "\u5de6\u4fa7\u83dc\u5355");
                    } else if (type == 7) {
                        TCAgent.onEvent(getActivity(), "\u8f66\u5546\u5708", "\u5de6\u4fa7\u83dc\u5355");
                    }
                }
                MainActivity.menu.showMenu(true);
            }

        });

        // Tapping the guide mask hides it only on page 0 or 3. It stores the cache marker
        // ("today_mask" or "recprd_mask") that initUI checks so the mask stays hidden in later
        // sessions, and it releases the image. On other pages the mask stays visible.
        mMaskimg.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {

                if (MainActivity.type == 0) {
                    mMaskimg.setVisibility(View.GONE);
                    CacheUtil.saveObject("today_mask", "today_mask");
                    releaseImageViewResouce(mMaskimg);

                } else if (MainActivity.type == 3) {
                    mMaskimg.setVisibility(View.GONE);
                    CacheUtil.saveObject("recprd_mask", "recprd_mask");
                    releaseImageViewResouce(mMaskimg);

                }


            }
        });

    }


    /**
     * SplashView callbacks for the presenter started in IMKLogin. This activity reports that no
     * user is logged in and does no navigation for home or login.
     */
    @Override
    public boolean isUserLogin() {
        return false;
    }

    @Override
    public void navToHome() {

    }

    @Override
    public void navToLogin() {

    }

    /**
     * Logs the current id out of TLS and clears the cached user id, messages, friendships and
     * groups. It then finishes and opens LoginActivity.
     */
    public void logout() {
        TlsBusiness.logout(UserInfo.getInstance().getId());
        UserInfo.getInstance().setId(null);
        MessageEvent.getInstance().clear();
        FriendshipInfo.getInstance().clear();
        GroupInfo.getInstance().clear();
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        finish();
        startActivity(intent);
    }

    /**
     * When the result code equals CarareaDetailActivity.RESULT_CODE, it pushes the current content
     * fragment again; any other result code changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Lg.print("mainactivity==", resultCode + "====" + CarareaDetailActivity.RESULT_CODE);
        if (resultCode == CarareaDetailActivity.RESULT_CODE) {
            pushFragment(mFragment);
        }

    }

    /**
     * Back while CustomerFragment is searching cancels the search instead of counting toward exit.
     * Otherwise it uses a double press: a first press at 10000 ms shows the hint and stores 10000.
     * A press at 11500 ms (1500 ms later, not above 2000) finishes the activity, while a press at
     * 12500 ms would show the hint again.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            String deviceman = Build.MANUFACTURER;
            if (mMenuFragment.fragment instanceof CustomerFragment) {
                if (((CustomerFragment) mMenuFragment.fragment).isSearch) {
                    ((CustomerFragment) mMenuFragment.fragment).cancle();
                    return super.onKeyUp(keyCode, event);
                } else {
                    long currentTimeMillis = System.currentTimeMillis();
                    if (currentTimeMillis - _firstTime > 2000) {
                        toast("\u518d\u6309\u4e00\u6b21\u9000\u51fa\u7a0b\u5e8f");
                        _firstTime = currentTimeMillis;
                        return true;
                    } else {
                        finish();
                    }
                }

            } else {
                long currentTimeMillis = System.currentTimeMillis();
                if (currentTimeMillis - _firstTime > 2000) {
                    toast("\u518d\u6309\u4e00\u6b21\u9000\u51fa\u7a0b\u5e8f");
                    _firstTime = currentTimeMillis;
                    return true;
                } else {
                    finish();
                }
            }
        }

        return super.onKeyUp(keyCode, event);
    }

    /***
     * ************************** IM integration Login *******************************
     **/
    private void IMKLogin() {
        // IM initialization
        TIMManager.getInstance().disableCrashReport();
        // Turns off SDK logging and log printing before init, so the settings are in place when
        // the SDK starts.
        TIMManager.getInstance().setLogLevel(TIMLogLevel.OFF);
        TIMManager.getInstance().initLogSettings(false, null);
        TIMManager.getInstance().setLogPrintEnable(false);

        // IMSDK INIT
        TIMManager.getInstance().init(this);
        // environment settings
        TIMManager.getInstance().setEnv(0);

        // Configures the QAL connection with environment 0 before calling init, matching the
        // environment that TIM was given just above.
        QALSDKManager.getInstance().setOnlyUseConn();
        QALSDKManager.getInstance().setEnv(0);
        QALSDKManager.getInstance().setOutputLogLevel(0);
        QALSDKManager.getInstance().init(this, -1);

        // show the progress bar
        mProgresslayout.setVisibility(View.VISIBLE);
        // business layer initialization
        InitBusiness.start(getApplicationContext(), 0);
        // Login/Registration Service initialization
        TlsBusiness.init(getApplicationContext());

        // Called only so that the RefreshEvent singleton is created before login events arrive.
        RefreshEvent.getInstance();

        // restore the last signed-in user
        String id = TLSService.getInstance().getLastUserIdentifier();
        // The restored id and its signature must be in UserInfo before SplashPresenter starts,
        // since the presenter is built right after.
        UserInfo.getInstance().setId(id);
        UserInfo.getInstance().setUserSig(TLSService.getInstance().getUserSig(id));

        presenter = new SplashPresenter(this);

        presenter.start();

        FriendshipEvent.getInstance().init();
        GroupEvent.getInstance().init();

        // Builds the login user from the identifier and token held by AppModel, together with a
        // fixed account type and app id.
        final TIMUser user = new TIMUser();
        user.setIdentifier(AppModel.getInstance().tximidentifier);
        user.setAccountType(String.valueOf(9558));
        user.setAppIdAt3rd(String.valueOf(1400021746));

        // On the first error it retries once with the same user and token. Both success paths hide
        // the progress overlay and go on to IMLoginSuccess.
        TIMManager.getInstance().login(1400021746, user,
                AppModel.getInstance().tximtoken, new TIMCallBack() {
                    @Override
                    public void onError(int code, String errmsg) {

                        Lg.print("login", "login failed. code: " + code + " errmsg: " + errmsg);

                        // retry once
                        TIMManager.getInstance().login(1400021746, user,
                                AppModel.getInstance().tximtoken, new TIMCallBack() {
                                    @Override
                                    public void onError(int code, String errmsg) {
                                        Lg.print("login", "login failed. code: " + code + " errmsg: " + errmsg);
                                        mProgresslayout.setVisibility(View.GONE);
                                        // After the second failure it shows the error and still
                                        // calls initUI, so the main screen appears without IM and
                                        // without push registration.
                                        toast(errmsg);
                                        initUI();
                                    }

                                    @Override
                                    public void onSuccess() {
                                        mProgresslayout.setVisibility(View.GONE);
                                        IMLoginSuccess();
                                    }
                                });
                    }

                    @Override
                    public void onSuccess() {
                        mProgresslayout.setVisibility(View.GONE);
                        IMLoginSuccess();
                    }
                });
    }

    /**
     * Runs only after a successful IM login. It registers device push, enables offline push, sends
     * Xiaomi push logs to Log.d and listens for a forced logout, then builds the UI.
     */
    private void IMLoginSuccess() {

        // register push
        PushUtil.getInstance();
        MessageEvent.getInstance();
        registerPush();
        TIMOfflinePushSettings settings = new TIMOfflinePushSettings();
        settings.setEnabled(true);
        // Null reminder sounds are passed for both one-to-one and group messages in the
        // offline-push settings.
        settings.setC2cMsgRemindSound(null);
        settings.setGroupMsgRemindSound(null);
        TIMManager.getInstance().configOfflinePushSettings(settings);
        // set xiaomi push log
        Logger.setLogger(this, new LoggerInterface() {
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
        });
        Log.d(TAG, "imsdk env " + TIMManager.getInstance().getEnv());
        // listen force offline message
        TIMManager.getInstance().setUserStatusListener(new TIMUserStatusListener() {
            @Override
            public void onForceOffline() {
                // When another login forces this account offline, it sets the push-logout flag and
                // opens DialogActivity to tell the user.
                Log.d("MainActivity==", "receive force offline message");
                ChatMode.getInstance().ispushloginout = true;
                Intent intent = new Intent(getActivity(), DialogActivity.class);
                startActivity(intent);
            }

            // An expired user signature is ignored here.
            @Override
            public void onUserSigExpired() {
            }
        });
        initUI();
    }

    /**
     * Role "2" gets RecordNewFragment, the record title, the more and message icons and the record
     * guide mask. Every other role gets TodayNewFragment, the today title and the chat icon. The
     * guide mask is shown only until its cache marker exists.
     */
    private void initUI() {
        if (AppModel.getInstance().role.equals("2")) {
            mFragment = new RecordNewFragment();
            title.setText(getResources().getString(R.string.record));
            messageImage.setVisibility(View.VISIBLE);
            mSearchImage.setVisibility(View.VISIBLE);
            rightTextView.setVisibility(View.GONE);
            chatmessageImage.setVisibility(View.GONE);
            messageImage.setImageResource(R.mipmap.record_more_icon);
            mSearchImage.setImageResource(R.mipmap.recordmessageun);
            if (CacheUtil.getObject("recprd_mask") != null) {
                mMaskimg.setVisibility(View.GONE);
            } else {
                mMaskimg.setVisibility(View.VISIBLE);
                mMaskimg.setImageResource(R.mipmap.record_maskimg);
            }
        } else {
            mFragment = new TodayNewFragment();
            title.setText(getResources().getString(R.string.today));
            chatmessageImage.setVisibility(View.VISIBLE);
            messageImage.setVisibility(View.GONE);
            mSearchImage.setVisibility(View.GONE);
            rightTextView.setVisibility(View.GONE);
            if (CacheUtil.getObject("today_mask") != null) {
                mMaskimg.setVisibility(View.GONE);
            } else {
                mMaskimg.setVisibility(View.VISIBLE);
                mMaskimg.setImageResource(R.mipmap.today_maskimg);
            }
        }

        pushFragment(mFragment, false);

        Lg.print("IsActiveisFirst", isFirst + "");
        // On the first call after onCreate, an auto-login user who is not active (IsActive other
        // than "1") sees the guide, and an active one gets the update check. After a manual login
        // only inactive users see the guide, and there is no update check.
        if (isFirst) {
            isFirst = false;
            if (AppModel.getInstance().isAutoLogin) {
                Lg.print("IsActive", AppModel.getInstance().autologinResponse.user.IsActive);
                if (!AppModel.getInstance().autologinResponse.user.IsActive.equals("1")) {
                    GuideUtil.GuideUtilpop(getActivity(),
                            AppModel.getInstance().autologinResponse);
                } else {
                    UpdateUtil.CheckUpdat(getActivity(),
                            AppModel.getInstance().autologinResponse);
                }
            } else {
                if (!AppModel.getInstance().loginResponse.user.IsActive.equals("1")) {
                    GuideUtil.GuideUtilpop(getActivity(), AppModel.getInstance().loginResponse);
                }
            }
        }
    }

    /**
     * push registration
     */
    public void registerPush() {
        // MANUFACTURER
        String deviceman = Build.MANUFACTURER;
        // The manufacturer name is lowercased in the English locale, so a value such as "Xiaomi"
        // matches. Xiaomi push is registered only from the main process. Huawei devices request a
        // push token instead, and other makers register nothing.
        if (deviceman.toLowerCase(Locale.ENGLISH).contains("xiaomi") && this.shouldInit()) {
            MiPushClient.registerPush(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        } else if (deviceman.toLowerCase(Locale.ENGLISH).contains("huawei")) {
            PushManager.requestToken(this);
        }
    }

    /**
     * Returns true only when a running process has both this pid and the package name as its
     * process name, meaning the code runs in the app's main process. If no entry matches, it
     * returns false.
     */
    private boolean shouldInit() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    private void iMInfo() {
        TIMManager.getInstance().init(getActivity());
        List<String> permissions = new ArrayList<String>();
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (0 == permissions.size()) {

                getDeviceId(getActivity());
            } else {
                requestPermissions(permissions.toArray(new String[permissions.size()]),
                        REQUEST_PHONE_PERMISSIONS);
            }
        } else {
            getDeviceId(getActivity());
        }
    }

    /**
     * Reads the device id from TelephonyManager and returns "-" when it is null. Reading it
     * requires the phone-state permission, which iMInfo requests on API 23 and above.
     */
    public String getDeviceId(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(
                Context.TELEPHONY_SERVICE);
        String deviceId = telephonyManager.getDeviceId();
        return deviceId == null ? "-" : deviceId;
    }
}
