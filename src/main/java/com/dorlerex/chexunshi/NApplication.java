/*
 * Sets up app-wide services when the process starts: a crash handler, iFlytek speech, toasts,
 * TalkingData statistics and Tencent chat helpers. In the main process only, it also registers a
 * listener that rewrites offline push notifications and then shows them. A public static stack
 * holds activities so that exit can finish each one. MultiDex is installed in attachBaseContext,
 * which runs before onCreate.
 */
package com.dorlerex.chexunshi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDex;

import cn.pelsanex.core.base.BaseApplication;
import cn.quavobex.alib.base.CrashHandler;
import cn.quavobex.alib.toast.ToastUtils;

import com.iflytek.cloud.SpeechUtility;
import com.dorlerex.chexunshi.loginapply.LoginActivity;
import com.tencent.TIMConversationType;
import com.tencent.TIMGroupReceiveMessageOpt;
import com.tencent.TIMManager;
import com.tencent.TIMOfflinePushListener;
import com.tencent.TIMOfflinePushNotification;
import com.tencent.qalsdk.sdk.MsfSdkUtils;
import com.tencent.qcloud.presentation.event.MessageEvent;
import com.tencent.qcloud.timchat.utils.Foreground;
import com.tencent.qcloud.timchat.utils.PushUtil;
import com.tendcloud.tenddata.TCAgent;

import java.util.Iterator;
import java.util.Stack;

public class NApplication extends BaseApplication {
    /**
     * Shared through the class by every caller; exit walks this stack and empties it, so any
     * activity pushed here is finished on exit.
     */
    public static Stack<Activity> activities = new Stack<Activity>();
    @Override
    public void onCreate() {
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(getBaseContext());//为了获取全局的异常

        // If creating the speech utility throws, the login screen is started, activities are
        // finished and onCreate returns, so none of the later setup and not even super.onCreate
        // runs.
        try {
            //科大讯飞  语音
            SpeechUtility.createUtility(NApplication.this, "appid=" + getString(R.string.app_id));
        } catch (Exception e) {
            startActivity(new Intent(NApplication.this, LoginActivity.class));
            finishAllActivity();
            return;
        }
        ToastUtils.init(this);//吐丝的问题

        //talkingData 统计
        TCAgent.LOG_ON = false;
        TCAgent.init(this, "YOUR_TALKINGDATA_APP_ID", "应用宝");
        TCAgent.setReportUncaughtExceptions(true);

        //tencent tim 全局的activity 监听 应用运行前后台监视辅助类
        Foreground.init(this);
        MessageEvent.getInstance();

        // The push listener is registered only when this is the main process, so other processes
        // of the app skip the registration.
        if (MsfSdkUtils.isMainProcess(this)) {
            TIMManager.getInstance().setOfflinePushListener(new TIMOfflinePushListener() {
                @Override
                public void handleNotification(TIMOfflinePushNotification notification) {
                    // Notifications with any other group receive option are neither rewritten nor
                    // shown by this listener.
                    if (notification.getGroupReceiveMsgOpt() == TIMGroupReceiveMessageOpt.ReceiveAndNotify) {
                        if (notification.getConversationType() == TIMConversationType.Group) {
                            if (notification.getContent().contains(":")) {
                                // Everything after the first colon is kept, including any later
                                // colons in the text.
                                String s[] = notification.getContent().split(":", 2);
                                // For example, content "hi:see you" with sender nickname "Bo" and
                                // title "Cars" becomes "Bo(Cars): see you".
                                notification.setContent(notification.getSenderNickName() + "(" + notification.getTitle() + "): " + s[1]);
                            } else {
                                // Content without a colon, and C2C content below, is set back
                                // unchanged.
                                notification.setContent(notification.getContent());
                            }
                        } else if (notification.getConversationType() == TIMConversationType.C2C) {
                            notification.setContent(notification.getContent());
                        }
                        // The title is replaced with the fixed app name only after the group
                        // content has already used the old title.
                        notification.setTitle("车训师");
                        notification.doNotify(getApplicationContext(), R.drawable.logoapp1);
                        PushUtil.getInstance();
                    }
                }
            });
        }
        // The parent onCreate runs last, after all the services above are set up.
        super.onCreate();
    }

    public static void exit() {
        try {
            for (Iterator<Activity> iterator = activities.iterator(); iterator.hasNext(); ) {
                Activity activity = iterator.next();
                // Each activity is removed through the iterator before it is finished, so the
                // stack is never changed behind the iterator's back; any exception ends the loop
                // silently and leaves the remaining activities in the stack.
                iterator.remove();
                activity.finish();
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void attachBaseContext(Context newContext) {
        super.attachBaseContext(newContext);
        // Runs in attachBaseContext, before onCreate, so classes in secondary dex files can be
        // loaded by the time onCreate needs them.
        MultiDex.install(this);
    }

    public Context getContext() {
        return getApplicationContext();
    }
}
