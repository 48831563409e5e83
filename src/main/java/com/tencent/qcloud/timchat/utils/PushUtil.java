/*
 * Posts a status-bar notification for incoming chat messages while the app is in the background.
 * It observes MessageEvent. Each update checks the payload type, the sender, and Foreground before
 * building the text through MessageFactory. The notification opens HomeActivity and uses one fixed
 * id.
 */
package com.tencent.qcloud.timchat.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.tencent.TIMMessage;
import com.tencent.qcloud.presentation.event.MessageEvent;
import com.tencent.qcloud.timchat.MyApplication;
import com.tencent.qcloud.timchat.R;
import com.tencent.qcloud.timchat.model.Message;
import com.tencent.qcloud.timchat.model.MessageFactory;
import com.tencent.qcloud.timchat.ui.HomeActivity;

import java.util.Observable;
import java.util.Observer;

/**
 * 新消息通知：应用在后台时，别人发来的消息显示在通知栏，点开进入消息中心
 */
public class PushUtil implements Observer {

    private static final String CHANNEL_ID = "chat_message";
    /**
     * A fixed id means each new notification replaces the previous one rather than stacking.
     */
    private static final int PUSH_ID = 1;

    private static PushUtil instance;

    private PushUtil() {
    }

    /**
     * Each call registers again with MessageEvent, since a logout drops its observers.
     */
    public static synchronized PushUtil getInstance() {
        if (instance == null) {
            instance = new PushUtil();
        }
        // java.util.Observable ignores an observer it already holds, so repeated calls never
        // deliver a message twice.
        MessageEvent.getInstance().addObserver(instance);
        return instance;
    }

    @Override
    public void update(Observable observable, Object data) {
        // Other event payloads carry no message to show and are ignored.
        if (!(data instanceof TIMMessage)) {
            return;
        }
        TIMMessage msg = (TIMMessage) data;
        // get returns null before Foreground.init, and in that case a notification is still
        // posted.
        Foreground foreground = Foreground.get();
        // Own messages and messages while a screen is shown need no notification.
        if (msg.isSelf() || (foreground != null && foreground.isForeground())) {
            return;
        }
        Message message = MessageFactory.getMessage(msg);
        Context context = MyApplication.getContext();
        // A message type the factory cannot build yields no summary, so nothing is shown.
        if (message == null || context == null) {
            return;
        }
        notify(context, msg.getSender(), message.getSummary());
    }

    private void notify(Context context, String title, String content) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            return;
        }
        Intent intent = new Intent(context, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and refreshes it.
        // FLAG_IMMUTABLE is required on newer Android versions.
        PendingIntent pending = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            // Notification channels exist from API 26 on. Creating a channel with an id that
            // already exists does not add a second one.
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(R.drawable.logoapp1)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(pending)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis());
        nm.notify(PUSH_ID, builder.build());
    }
}
