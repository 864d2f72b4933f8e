/*
 * Syncs the app's clock with the game server while GamePrefs says the timer needs an update. Each
 * start that is not throttled posts a runnable, which asks the server for its time every 10
 * seconds until that flag clears. The reply stores a rounded offset between device and server
 * time; if alarms also need a refresh, it reschedules them and stops the service. The isRunning
 * field, shared by the runnable and the reply, keeps a second polling loop from starting.
 */
package com.cyvitia.word_royale.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.cyvitia.word_royale.helpers.GamePrefs;
import com.cyvitia.word_royale.helpers.GameServerClient;
import com.cyvitia.word_royale.helpers.RowIdCallback;
import com.cyvitia.word_royale.utils.AppUtils;

public class TimeUpdateService extends Service
{
	public static final String CLASS_NAME = "com.cyvitia.word_royale.services.TimeUpdateService";

	/**
	 * Set when polling begins and cleared when the flag is off or a server reply arrives.
	 */
	private boolean isRunning = false;

	private Handler handler;

	/**
	 * The handler is created in the constructor, so it posts to the looper of the thread that
	 * builds the service.
	 */
	public TimeUpdateService() {
        super();

        handler = new Handler();
    }

    @Override
	public void onCreate() {
		super.onCreate();
	}
	
	@Override
	public void onDestroy() {
	    // Removing all callbacks ends the polling loop when the service is destroyed.
	    handler.removeCallbacksAndMessages(null);
	    super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Starts are throttled: work is posted only if the last start was at least 500 ms ago, or
        // if the saved time is not in the past, as after the device clock moves back.
        long lastRequestTime = GamePrefs.getLastRequestTime2(this, "TimeUpdateService");

        if (lastRequestTime + 500 <= System.currentTimeMillis() || lastRequestTime >= System.currentTimeMillis()) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    isRunning = true;

                    boolean needsUpdate = GamePrefs.isTimerNeedsUpdate(TimeUpdateService.this);
                    if (needsUpdate) {
                        requestServerTime();

                        // Polls again in 10 s; the loop ends only when isTimerNeedsUpdate returns
                        // false.
                        handler.postDelayed(this, 10000);
                    } else {
                        isRunning = false;
                    }
                }
            };

            GamePrefs.saveLastRequestTime(this, System.currentTimeMillis(), "TimeUpdateService");

            if (!isRunning) {
                handler.postDelayed(runnable, 0);
            }
        }

        // START_STICKY asks the system to restart the service after it is killed.
        return START_STICKY;
    }

    private void requestServerTime() {
        GameServerClient client = new GameServerClient(this);

        client.fetchServerTime(new RowIdCallback() {
            @Override
            public void onIdReceived(long serverTime) {
                // The server time arrives in seconds and is converted to milliseconds here.
                applyServerTime(serverTime * 1000);
            }
        });
    }

    private void applyServerTime(long serverTime) {
        isRunning = false;

        final boolean alarmNeedsUpdate = GamePrefs.isAlarmNeedsUpdate(this);

        GamePrefs.setTimerNeedsUpdate(false, this);

        // The offset is device time plus one second minus server time, cut to whole seconds: a
        // device time of 1,700,000,000,500 ms and a server time of 1,699,999,990,000 ms give
        // 11,500, stored as 11,000. Integer division truncates toward zero, so negative offsets
        // round up.
        GamePrefs.setTimerCorrection(((System.currentTimeMillis() + 1000) - serverTime) / 1000 * 1000, this);
        GamePrefs.setTimerLastActualTime(serverTime / 1000 * 1000, this);

        if (alarmNeedsUpdate) {
            GamePrefs.setAlarmNeedsUpdate(false, this);

            long lastNotificationTime = GamePrefs.getLastNotificationShowTime(this);

            // The first branch runs when the last notification is more than 24 hours old in
            // server-corrected time.
            if (lastNotificationTime < System.currentTimeMillis() - GamePrefs.getTimerCorrection(this) - 24 * 3600000) {
                AppUtils.scheduleDayEndAlarm(this);
                AppUtils.doNothingResume(this);
                AppUtils.doNothingLaunch(this);
                AppUtils. scheduleNowAlarm(this);
                AppUtils.doNothingStop(this);
            } else {
                AppUtils.scheduleDayEndAlarm(this);
                AppUtils. doNothingLaunch(this);
            }

            long proUsSub = GamePrefs.getProUserDateToUnlockCross(this);

            if (proUsSub >= 1000000000) {
                if (proUsSub + GamePrefs.getTimerCorrection(this) + 1000 < System.currentTimeMillis()) {
                    GamePrefs.getProInstallDate(this);
                }
            }

            long proPopDste = GamePrefs.getProPopupDate(this);

            if (proPopDste >= 1000000000) {
                GamePrefs.getTimerCorrection(this);
                System.currentTimeMillis();
            }

            // The service stops itself only in this branch, when alarms needed updating.
            try {
                stopSelf();
            }catch (Exception e) {

            }
        }
    }
}
