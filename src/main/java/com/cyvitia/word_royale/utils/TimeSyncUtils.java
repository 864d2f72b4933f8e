package com.cyvitia.word_royale.utils;

import android.content.Context;

/**
 * Hooks GamePrefs.setTimerLastActualTime calls before it stores a new server time. The checkout
 * shows no work done in them (like the AppUtils.doNothing* hooks), so they leave all state as it is.
 */
public class TimeSyncUtils {

    public static void syncTime(Context context) {
    }

    public static void syncTimers(Context context) {
    }

    public static void syncSchedules(Context context) {
    }

    public static void updateTimers(Context context, boolean force, boolean notify) {
    }

    public static void updateSchedules(Context context, boolean force, boolean notify) {
    }
}
