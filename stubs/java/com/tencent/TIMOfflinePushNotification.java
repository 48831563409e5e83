// Stand-in for the Tencent IM SDK's TIMOfflinePushNotification: a push to show, posted as an Android notification.
package com.tencent;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

public class TIMOfflinePushNotification {
    private static final String CHANNEL_ID = "tim_offline_push";

    private final TIMConversationType conversationType;
    private final String conversationId;
    private final String senderNickName;
    private final TIMGroupReceiveMessageOpt groupReceiveMsgOpt;
    private String title;
    private String content;

    public TIMOfflinePushNotification(TIMConversationType conversationType, String conversationId,
                                      String senderNickName, String title, String content,
                                      TIMGroupReceiveMessageOpt groupReceiveMsgOpt) {
        this.conversationType = conversationType;
        this.conversationId = conversationId;
        this.senderNickName = senderNickName;
        this.title = title;
        this.content = content;
        this.groupReceiveMsgOpt = groupReceiveMsgOpt;
    }

    public TIMConversationType getConversationType() {
        return conversationType;
    }

    public TIMGroupReceiveMessageOpt getGroupReceiveMsgOpt() {
        return groupReceiveMsgOpt;
    }

    public String getSenderNickName() {
        return senderNickName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /** Posts the push to the notification bar, one notification per conversation. */
    public void doNotify(Context context, int iconRes) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            return;
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "IM", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(iconRes)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis());
        nm.notify(String.valueOf(conversationId), 0, builder.build());
    }
}
