/*
 * Drives the game's alarm receivers, time-change receiver, time sync service and push-message
 * service under Robolectric, then checks which alarms they leave armed and which notifications
 * they post. The helpers read the armed alarms from the shadow AlarmManager by receiver class.
 * They fire one alarm by cancelling and sending its PendingIntent and then draining the main
 * looper, and they check a posted notification's text, channel and tap target. Each test sets
 * GamePrefs state, triggers the code by a direct call or a broadcast, fires alarms in order, and
 * reads GamePrefs and the shadow NotificationManager afterwards. Tests that need the server start
 * one through StandInServer and stop it in finally, so it is stopped even when an assertion fails.
 */
package com.cyvitia.word_royale.broadcasts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.cyvitia.word_royale.StandInServer;
import com.cyvitia.word_royale.activities.SplashActivity;
import com.cyvitia.word_royale.helpers.GamePrefs;
import com.cyvitia.word_royale.helpers.GameServerClient;
import com.cyvitia.word_royale.services.MyFirebaseMessagingService;
import com.cyvitia.word_royale.services.TimeUpdateService;
import com.cyvitia.word_royale.utils.AppUtils;
import com.cyvitia.word_royale.utils.GameConstants;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.GameServerStub;

/** Alarms armed by the game's own scheduling code, fired as the system would, and the notifications they post. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    /**
     * Services looked up through this application are Robolectric's shadowed ones, so shadowOf can
     * read back what the app code armed and posted.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private AlarmManager alarms() {
        return (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Receivers of the alarms now armed, by class name. */
    private List<String> armed() {
        List<String> r = new ArrayList<>();
        // getShortClassName drops the package prefix, which is why tests compare against names
        // such as ".broadcasts.DayEndFromAlarmReciever".
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(alarms()).getScheduledAlarms())
            r.add(shadowOf(a.operation).getSavedIntent().getComponent().getShortClassName());
        return r;
    }

    /** Takes the one armed alarm for the receiver and fires it as the alarm manager would. */
    private void fire(Class<?> receiver) throws Exception {
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(alarms()).getScheduledAlarms()) {
            // Matching uses the full class name, and only the first matching alarm is fired.
            if (shadowOf(a.operation).getSavedIntent().getComponent().getClassName().equals(receiver.getName())) {
                assertEquals(AlarmManager.RTC_WAKEUP, a.type);
                // Cancelling before sending removes the fired alarm from the shadow list, so
                // armed() afterwards shows only what the receiver itself armed.
                alarms().cancel(a.operation);
                a.operation.send();
                // send only queues the broadcast; idling the main looper runs the receiver before
                // fire returns.
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // The failure message lists what is armed, so an alarm armed for a different receiver is
        // visible in the failure.
        throw new AssertionError(receiver.getSimpleName() + " not armed: " + armed());
    }

    /** The posted notification shows the text on the game's channel and opens the splash screen from a notification. */
    private void assertPosted(int id, String text) {
        Notification n = shadowOf(notifications()).getNotification(id);
        assertNotNull("notification " + id, n);
        assertEquals(text, n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("word_royale", n.getChannelId());
        // The channel must also exist in the manager, not just be named on the notification.
        assertNotNull(notifications().getNotificationChannel(n.getChannelId()));
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
        // The extra is compared as the string "true", so a boolean extra would fail here.
        assertEquals("true", open.getStringExtra(GameConstants.extraFromNotification));
    }

    @Before
    public void clockSynced() {
        // Runs before every test and stores now as the last sync time with the needs-update flag
        // cleared; tests that need an unsynced clock clear the prefs or send a time change
        // themselves.
        GamePrefs.setTimerLastActualTime(System.currentTimeMillis(), app);
        GamePrefs.setTimerNeedsUpdate(false, app);
    }

    @Test
    public void bonusDateArmsAlarmThatPostsOnlyWhileBonusSettingIsOn() throws Exception {
        // Game time is device time minus the correction, so this is one hour ahead on the game
        // clock; with a correction of 0 it is now + 3600000 ms.
        long bonusAt = System.currentTimeMillis() - GamePrefs.getTimerCorrection(app) + 3600000L;
        GamePrefs.handleBonusCoinsDate(app, bonusAt);
        // The alarm is fired at once rather than at its set time.
        fire(AlarmReceiverBonus.class);
        assertPosted(53, "Your Bonus is Available. Collect Now!");
        assertTrue(GamePrefs.isBonusCoinsDialogNeeded(app));

        // Clearing the first posting means the assertNull below sees only the second firing.
        notifications().cancelAll();
        GamePrefs.setSettingsBonus(app, false);
        // fire fails unless this later date arms the alarm again, so the call must re-arm even
        // when the bonus setting is off.
        GamePrefs.handleBonusCoinsDate(app, bonusAt + 60000L);
        fire(AlarmReceiverBonus.class);
        assertNull(shadowOf(notifications()).getNotification(53));
    }

    @Test
    public void nowAlarmArmsDayEndAlarmThatPostsNewTournamentsOnlyWithRemindersOnAndAwardsGot() throws Exception {
        // The receiver's background task runs as it is started, so each firing has done its work on return.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app.sendBroadcast(new Intent("com.cyvitia.word_royale.notification_daily"));
        ShadowLooper.idleMainLooper();
        // After the daily broadcast, the day-end alarm is the only alarm armed.
        assertEquals(List.of(".broadcasts.DayEndFromAlarmReciever"), armed());
        AppUtils.scheduleNowAlarm(app);
        fire(NowAlarmReceiver.class);
        // Clearing the shown time makes the next firing's store observable as a value above 0.
        GamePrefs.setLastNotificationShownTime(app, 0);
        fire(DayEndFromAlarmReciever.class);
        // Awards not got: the shown time is stored but nothing is posted.
        assertTrue(GamePrefs.getLastNotificationShowTime(app) > 0);
        assertNull(shadowOf(notifications()).getNotification(10));

        for (int award = 50; award <= 52; award++) GamePrefs.setAwardGotAlt(app, true, award);
        // The previous fire cancelled the day-end alarm, so it is armed again before each firing.
        AppUtils.scheduleDayEndAlarm(app);
        fire(DayEndFromAlarmReciever.class);
        assertPosted(10, "New Tournaments are available!");

        // Reminders off: nothing is posted or stored.
        notifications().cancelAll();
        GamePrefs.setSettingsReminderEnabled(app, false);
        GamePrefs.setLastNotificationShownTime(app, 0);
        AppUtils.scheduleDayEndAlarm(app);
        fire(DayEndFromAlarmReciever.class);
        // 0 shows the receiver returned before storing the shown time.
        assertEquals(0, GamePrefs.getLastNotificationShowTime(app));
        assertNull(shadowOf(notifications()).getNotification(10));
    }

    @Test
    public void timeChangeCancelsAlarmsAndStartsTimeSyncThatReArmsThem() throws Exception {
        AppUtils.scheduleNowAlarm(app);
        AppUtils.scheduleDayEndAlarm(app);
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        ShadowLooper.idleMainLooper();
        // The time change cancels both alarms armed just above.
        assertTrue(armed().toString(), armed().isEmpty());
        assertTrue(GamePrefs.isTimerNeedsUpdate(app));
        assertTrue(GamePrefs.isAlarmNeedsUpdate(app));
        // Robolectric records the service start without running it, so the test builds the service
        // from this same intent below.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(TimeUpdateService.class.getName(), started.getComponent().getClassName());

        // The server's clock runs two days ahead; no notification for over a day, so the now alarm is armed too.
        GamePrefs.setLastNotificationShownTime(app, 0);
        GameServerStub server = StandInServer.start(0);
        // The server reports its time shifted two days ahead of the device clock.
        server.clockOffsetMillis = 2 * 86400000L;
        try {
            Robolectric.buildService(TimeUpdateService.class, started).create().startCommand(0, 1);
            // The needs-update flag turning false is the sign that the server time was stored.
            StandInServer.waitFor("server time", () -> !GamePrefs.isTimerNeedsUpdate(app));
        } finally {
            server.stop();
        }
        assertFalse(GamePrefs.isAlarmNeedsUpdate(app));
        // The correction is device time minus server time: a server two days ahead gives
        // -172800000 ms, with 5000 ms allowed for the request's round trip.
        assertEquals(-2 * 86400000L, GamePrefs.getTimerCorrection(app), 5000);
        assertTrue(armed().toString(), armed().contains(".broadcasts.DayEndFromAlarmReciever"));
        assertTrue(armed().toString(), armed().contains(".broadcasts.NowAlarmReceiver"));
    }

    @Test
    public void aTimeChangeWhileTheAppIsInTheBackgroundLeavesTheClockSyncToTheMenu() {
        // Clearing the flag first shows that the receiver is what sets it.
        GamePrefs.setAlarmNeedsUpdate(false, app);
        // Android 8 and later refuse a service start from an app in the background.
        Context background = new ContextWrapper(app) {
            @Override
            public ComponentName startService(Intent service) {
                throw new IllegalStateException("Not allowed to start service " + service + ": app is in background");
            }
        };
        // The receiver is called directly with the wrapper; the test fails if the exception
        // escapes onReceive. The flags are read through app, which shares its preferences with the
        // wrapper.
        new TimeChangeBroadcastReciever().onReceive(background, new Intent(Intent.ACTION_TIME_CHANGED));
        assertTrue(GamePrefs.isTimerNeedsUpdate(app));
        assertTrue(GamePrefs.isAlarmNeedsUpdate(app));
    }

    @Test
    public void aFreshInstallsFirstStartSyncsTheClockAndArmsTheDayEndAlarm() throws Exception {
        // Clearing the preferences file leaves no profile, sync time or alarm state behind.
        app.getSharedPreferences("com.cyvitia.word_royale", 0).edit().clear().commit();
        GameServerStub server = StandInServer.start(0);
        try {
            // setup runs create, start and resume, and the splash screen starts the time sync
            // service there.
            Robolectric.buildActivity(SplashActivity.class).setup();
            Intent started = shadowOf(app).getNextStartedService();
            assertEquals(TimeUpdateService.class.getName(), started.getComponent().getClassName());
            Robolectric.buildService(TimeUpdateService.class, started).create().startCommand(0, 1);
            StandInServer.waitFor("server time", () -> !GamePrefs.isTimerNeedsUpdate(app));
        } finally {
            server.stop();
        }
        // No notification yet, so only the day-end alarm; the now alarm waits for a day without one.
        assertEquals(List.of(".broadcasts.DayEndFromAlarmReciever"), armed());
    }

    @Test
    public void weeklyActionOnSundayPostsTheWinFromTheServersWeeklyPlace() throws Exception {
        // Requests run as their tasks start; the only player with a solve in the finished week is first.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        GameServerStub server = StandInServer.start(0);
        try {
            // The guest id matches the "7" sent as the solving player below.
            GamePrefs.setGuestId(app, 7);
            // Today as a UTC epoch day.
            long today = Math.floorDiv(System.currentTimeMillis(), 86400000L);
            // The solve is dated seven days back, inside the finished week.
            new GameServerClient(app).saveSolvedCross("7", "" + (today - 7), "30000", "1");
            StandInServer.run(1500);
            // The most recent Sunday on or before today, at 12:00 UTC in milliseconds; on a
            // Wednesday it steps back three days.
            long sundayNoon = LocalDate.ofEpochDay(today).with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY))
                    .toEpochDay() * 86400000L + 43200000L;

            // The correction makes the game clock read Saturday noon: now minus (now minus
            // (sundayNoon minus one day)).
            GamePrefs.setTimerCorrection(System.currentTimeMillis() - (sundayNoon - 86400000L), app);
            app.sendBroadcast(new Intent("com.cyvitia.word_royale.notification_weekly"));
            StandInServer.run(1500);
            assertNull("not on Saturday", shadowOf(notifications()).getNotification(3));

            // Now the game clock reads Sunday noon, so the same broadcast should post.
            GamePrefs.setTimerCorrection(System.currentTimeMillis() - sundayNoon, app);
            app.sendBroadcast(new Intent("com.cyvitia.word_royale.notification_weekly"));
            StandInServer.waitFor("weekly notification", () -> shadowOf(notifications()).getNotification(3) != null);
        } finally {
            server.stop();
        }
        assertPosted(3, "You have won the weekly competition!");
        // The stored weekly place is 1, the place of the only player with a solve.
        assertEquals(1, GamePrefs.getLastWeeklyPlaceToShowDialog(app));
    }

    @Test
    public void pushMessageShowsOnlyForTheActiveUser() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        Map<String, String> data = new HashMap<>();
        data.put("title", "Tournament");
        data.put("body", "Your place changed");
        // A user id one past the active index does not match, so nothing is posted.
        data.put("user_id", "" + (AppUtils.getActiveUserIndex(app) + 1));
        service.onMessageReceived(new RemoteMessage(data));
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());

        // The matching id posts under id 3, with the body as its text.
        data.put("user_id", "" + AppUtils.getActiveUserIndex(app));
        service.onMessageReceived(new RemoteMessage(data));
        Notification n = shadowOf(notifications()).getNotification(3);
        assertEquals("Your place changed", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("word_royale", n.getChannelId());
        assertEquals(SplashActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
