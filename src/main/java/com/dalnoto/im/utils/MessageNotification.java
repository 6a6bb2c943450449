/*
 * Posts one system notification per IM message through a shared instance with no state of its own.
 * Each call makes sure the channel exists on Android 8 and later and builds a notification titled
 * with the sender that opens the app's launch activity. It posts that notification under an id
 * derived from the message id.
 */
package com.dalnoto.im.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.dalnoto.App;
import com.dalnoto.R;
import com.tencent.imsdk.v2.V2TIMMessage;

/**
 * The system notification of a message received while no screen of the app is shown (DecodeMaster,
 * on phones whose vendor push does not show it). Tapping it starts the app.
 */
public class MessageNotification {
    private static final String CHANNEL_ID = "dalnoto_message";
    private static final MessageNotification instance = new MessageNotification();

    public static MessageNotification getInstance() {
        return instance;
    }

    public void notify(V2TIMMessage message) {
        Context context = App.getAPPContext;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not add a second one, so doing it on
            // every message is harmless; high importance lets the notification pop up.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.notification_channel_message), NotificationManager.IMPORTANCE_HIGH));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent, refreshed on each call; FLAG_IMMUTABLE keeps its intent from being filled
        // in by others.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        PendingIntent pending = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Falls back to the sender's user id when the nickname is null or empty.
        String sender = message.getNickName() == null || message.getNickName().isEmpty()
                ? message.getSender() : message.getNickName();
        builder.setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(sender)
                .setContentText(context.getString(R.string.notification_new_message))
                .setWhen(message.getTimestamp() * 1000)
                .setAutoCancel(true)
                .setContentIntent(pending);
        // The same message posted twice replaces its own notification, while different messages
        // stack; two ids whose hashes collide also replace each other.
        manager.notify(message.getMsgID().hashCode(), builder.build());
    }
}
