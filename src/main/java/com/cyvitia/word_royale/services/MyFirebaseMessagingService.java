/*
 * Turns incoming Firebase data messages into a system notification that opens SplashActivity.
 * onMessageReceived passes the data map to showNotification, which reads the title, body and
 * user_id keys, logs and stores a debug line, and flags a tournament place check in GamePrefs. It
 * posts the notification only when user_id matches the active user index. onTaskRemoved schedules
 * a one-shot alarm that starts this service by explicit intent.
 */
package com.cyvitia.word_royale.services;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.cyvitia.word_royale.R;
import com.cyvitia.word_royale.activities.SplashActivity;
import com.cyvitia.word_royale.helpers.AppLog;
import com.cyvitia.word_royale.helpers.GamePrefs;
import com.cyvitia.word_royale.utils.AppUtils;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";

    /**
     * An exception while building or posting the notification is caught here, and the message then
     * produces no notification.
     */
    private void showNotification(Map<String, String> messageBody) {
        try {
            String notificationTitle = messageBody.get("title");
            String notificationId = "2";

            if (messageBody.containsKey("title")) {
                notificationId = messageBody.get("title");
            }

            messageBody.get("type");

            String notificationUserId = messageBody.get("user_id");

            String notificationBody = messageBody.get("body");

            AppLog.log("!!! sendNotification " + notificationTitle + " " + notificationId + " " + notificationUserId + " " + notificationBody, 2);

            // The same text that was logged is saved through GamePrefs and committed by
            // applyMainEditor.
            GamePrefs.setFbPlayingFriendId(this, 1000, "!!! sendNotification " + notificationTitle + " " + notificationId + " " + notificationUserId + " " + notificationBody);
            GamePrefs.applyMainEditor(this);

            Intent intent = new Intent(this, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The pending intent is one-shot, so it can be used only once; from API level 30 it is
            // also marked immutable.
            int pendingIntentFlags = PendingIntent.FLAG_ONE_SHOT;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                pendingIntentFlags |= PendingIntent.FLAG_IMMUTABLE;
            }

            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                    pendingIntentFlags);

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(this, AppUtils.getNotificationChannel(this))
                            .setSmallIcon(R.mipmap.icon_notify)
                            .setContentTitle(notificationTitle)
                            .setContentText(notificationBody)
                            .setAutoCancel(true)
                            .setSound(defaultSoundUri)
                            .setContentIntent(pendingIntent);

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // This is set before the user check, so it is stored for every message that gets this
            // far, including ones that are not shown.
            GamePrefs.setNeedCheckTournPlace(getApplicationContext(), true);

            // The active user index is compared as text, so index 4 matches a user_id of "4"; a
            // missing user_id is null and never matches, so nothing is shown.
            if (("" + (AppUtils.getActiveUserIndex(getApplicationContext()))).equals(notificationUserId)) {
                // Because the id is fixed at 3, each new notification replaces the one still
                // showing.
                notificationManager.notify(3, notificationBuilder.build());
            }

        } catch (Exception e) {

        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        AppLog.log("!!! sendNotification onMessageReceived ", 2);
        // A message with an empty data map still goes on to showNotification, which finds no
        // user_id and posts nothing but still writes the preferences.
        if (remoteMessage.getData().size() <= 0) {
            super.onMessageReceived(remoteMessage);
        }

        try {
            showNotification(remoteMessage.getData());
        } catch (Exception e) {

        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);

        int pendingIntentFlags = PendingIntent.FLAG_ONE_SHOT;
        int alarmType = AlarmManager.ELAPSED_REALTIME_WAKEUP;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            pendingIntentFlags |= PendingIntent.FLAG_IMMUTABLE;
        }

        // ELAPSED_REALTIME_WAKEUP measures time since boot and can wake the device to fire this
        // pending intent.
        PendingIntent restartServicePendingIntent = PendingIntent.getService(getApplicationContext(), 1001,
                new Intent(getApplicationContext(), MyFirebaseMessagingService.class), pendingIntentFlags);
        AlarmManager alarmService = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmService.set(
                alarmType,
                1000L,
                restartServicePendingIntent);
    }

}
