/*
 * Static helpers for a word-puzzle game on Android. They cover GMT calendar arithmetic that maps
 * the server-corrected clock onto day and month keys, JSON parsing of crossword grids and word
 * lists, restoring lives over time, RSA token encryption, AlarmManager scheduling, and saving
 * train and bonus crossword lists. Nearly every time computation subtracts
 * GamePrefs.getTimerCorrection from System.currentTimeMillis, and crossword progress is keyed by
 * decimal strings of day-start millis. Most state lives in GamePrefs; the class itself keeps only
 * three static flags, which hold back the one-time first-start-day setup until both the time check
 * and the guest or Facebook profile are ready. Alarm helpers build PendingIntents with request
 * code 1200 and fixed actions, so each cancel method must build the same intent that its schedule
 * method set.
 */
package com.cyvitia.word_royale.utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.format.Formatter;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.ViewConfiguration;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.facebook.Profile;
import com.cyvitia.word_royale.R;
import com.cyvitia.word_royale.broadcasts.AlarmReceiverBonus;
import com.cyvitia.word_royale.broadcasts.DayEndFromAlarmReciever;
import com.cyvitia.word_royale.broadcasts.NowAlarmReceiver;
import com.cyvitia.word_royale.data.CellPosition;
import com.cyvitia.word_royale.data.Crossword;
import com.cyvitia.word_royale.data.GridWord;
import com.cyvitia.word_royale.data.NumberedLetter;
import com.cyvitia.word_royale.activities.CrosswordActivity;
import com.cyvitia.word_royale.data.PuzzleInfo;
import com.cyvitia.word_royale.data.WordClue;
import com.cyvitia.word_royale.data.WordLists;
import com.cyvitia.word_royale.helpers.AppLog;
import com.cyvitia.word_royale.helpers.BooleanListener;
import com.cyvitia.word_royale.helpers.GamePrefs;
import com.cyvitia.word_royale.helpers.GameServerClient;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.crypto.Cipher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only four members are instance methods: isNetworkAvailable, switchUserWithFunds,
 * switchUserWithAwards and sendLogcatByEmail. Calling them needs an AppUtils object; every other
 * member is static.
 */
public class AppUtils {

    /**
     * Latch that turns true once a time check succeeds. Both onTimeAndGuestReady and
     * onTimeAndFacebookReady set it and never reset it, so one successful check within the process
     * serves both setups.
     */
    private static boolean timeReceived = false;

    /**
     * Renders epoch millis as yyyy-MM-dd HH:mm:ss.SSS in GMT. The date parts come from the GMT
     * calendar getters and the time parts from modular arithmetic on the epoch value, which is
     * also GMT, so the two agree. Example: 90061001 ms gives 1970-01-02 01:01:01.001, since the
     * hour is 3661001 / 3600000 = 1, the minute is 61001 / 60000 = 1, the second is 1 and the
     * millis 1 pad to 001.
     */
    public static String formatDateTime(long time) {
        String year = "" + getYear(time);
        String month = "" + (getMonth(time) + 1);
        String day = "" + getDayOfMonth(time);
        String hour = "" + ((time % (1000 * 60 * 60 * 24) / 1000 / 60 / 60));
        String minute = "" + (time % (1000 * 60 * 60) / 1000 / 60);
        String second = "" + (time % (1000 * 60) / 1000);
        String milisecond = "" + (time % 1000);
        if (month.length() < 2) month = "0" + month;
        if (day.length() < 2) day = "0" + day;
        if (hour.length() < 2) hour = "0" + hour;
        if (minute.length() < 2) minute = "0" + minute;
        if (second.length() < 2) second = "0" + second;
        // Milliseconds are padded to three digits in two steps: 5 becomes 05 and then 005, 42
        // becomes 042, and 123 is left as it is.
        if (milisecond.length() < 2) milisecond = "0" + milisecond;
        if (milisecond.length() < 3) milisecond = "0" + milisecond;
        return year + "-" + month + "-" + day + " " + hour + ":" + minute + ":" + second + "." + milisecond;
    }

    /**
     * Walks the event days from GameConstants.eventStartMillis, one 86400000 ms step at a time,
     * until a day start plus retryInterval reaches the corrected clock. It then steps back one day
     * and adds lastCheckTime. Example with start E, corrected now at E plus 2.5 days and a
     * retryInterval under half a day: starts E+1d and E+2d pass, E+3d stops the loop, and the
     * result is E+2d plus lastCheckTime. The loop runs once per day since the event start, so its
     * cost grows as time goes on.
     */
    public static long getCurrentDayStart(Context context) {
        // Starting at index 0 with dayStart 0 makes the first test compare against time zero, so
        // the loop is entered whenever the corrected clock is past retryInterval.
        int index = 0; long dayStart = 0;
        while (dayStart + GameConstants.retryInterval < System.currentTimeMillis() - GamePrefs.getTimerCorrection(context)) {
            index ++;
            dayStart = GameConstants.eventStartMillis + index * 86400000L;
        }
        // Without the minus one day the result would be the first day start not yet reached, which
        // is the next day.
        return dayStart - 86400000L + GameConstants.lastCheckTime;
    }

    /**
     * Same day walk as getCurrentDayStart, with the clock held 10 seconds back. For the first 10
     * seconds after a boundary it still returns the previous day's start.
     */
    public static long getDayStartWithDelay(Context context) {
        int index = 0; long dayStart = 0;
        while (dayStart + GameConstants.retryInterval < System.currentTimeMillis() - GamePrefs.getTimerCorrection(context) - 10000) {
            index ++;
            dayStart = GameConstants.eventStartMillis + index * 86400000L;
        }
        return dayStart - 86400000L + GameConstants.lastCheckTime;
    }

    /**
     * The time argument is used as given, with no timer correction applied. Callers must pass an
     * already corrected time when they want the corrected day.
     */
    public static long getDayStartForTime(Context context, long time) {
        int index = 0; long dayStart = 0;
        // Same walk as getCurrentDayStart, applied to the given time instead of the clock.
        while (dayStart + GameConstants.retryInterval < time) {
            index ++;
            dayStart = GameConstants.eventStartMillis + index * 86400000L;
        }
        return dayStart - 86400000L + GameConstants.lastCheckTime;
    }

    /**
     * Returns the guest id when the server has no Facebook id for this player (a negative value)
     * or when the profile is the default guest profile. Otherwise it returns the Facebook id the
     * server assigned. Both ids are read from GamePrefs, so the answer follows the last profile
     * switch.
     */
    public static int getActiveUserIndex(Context ctx) {
        int userId = (GamePrefs.getFbIdFromServer(ctx) < 0 || GamePrefs.getProfileId(ctx).equals("default_user_new_new")) ? GamePrefs.getGuestId(ctx) : GamePrefs.getFbIdFromServer(ctx);

        if (GameConstants.debugMode) {
        }

        return userId;
    }

    /**
     * Counts both large and extra-large layouts as tablets, because the size bits are compared
     * with >= against SCREENLAYOUT_SIZE_LARGE.
     */
    private static boolean isTablet(Context c) {
        return (c.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Falls back to ? when the package manager cannot find this package.
     */
    private static String getAppVersionName(Context context) {
        String versionName = "?";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Returns the two-letter language code of the configuration locale, or ? if reading it throws.
     */
    private static String getLanguageCode(Context context) {
        String languageCode = "?";
        try {
            languageCode = context.getResources().getConfiguration().locale.getLanguage();
        } catch (Exception e) {}
        return languageCode;
    }

    /**
     * Keeps locale strings of at most six characters, such as en_US. Longer forms, such as those
     * carrying a variant like en_US_POSIX, and any read error fall back to en_US.
     */
    private static String getLocaleName(Context context) {
        String localeName = "en_US";
        try {
            localeName = context.getResources().getConfiguration().locale.toString();
        } catch (Exception e) {}
        if (localeName.length() > 6) {
            localeName = "en_US";
        }
        return localeName;
    }

    /**
     * Reads the navigation bar thickness from the system's own dimension resources, looked up by
     * name in the android package. In landscape a phone reads navigation_bar_width, while a tablet
     * reads navigation_bar_height_landscape. It returns 0 below KitKat, when hasNavigationBar
     * reports no bar, or when the resource name is not found, because getIdentifier then gives 0.
     */
    public static int getNavigationBarSize(Context c, int screenWidth, int screenHeight) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewConfiguration.get(c).hasPermanentMenuKey();

            if (hasNavigationBar(c)) {
                Resources resources = c.getResources();
                int orientation = c.getResources().getConfiguration().orientation;
                boolean isSmartphone = !isTablet(c);
                int resourceId;

                if (isSmartphone) {
                    resourceId = resources.getIdentifier(orientation == Configuration.ORIENTATION_PORTRAIT ? "navigation_bar_height" : "navigation_bar_width", "dimen", "android");
                } else {
                    resourceId = resources.getIdentifier(orientation == Configuration.ORIENTATION_PORTRAIT ? "navigation_bar_height" : "navigation_bar_height_landscape", "dimen", "android");
                }

                if (resourceId > 0) {
                    return c.getResources().getDimensionPixelSize(resourceId);
                }
            } else {
                return 0;
            }
        }

        return 0;
    }

    /**
     * A hardware menu key means there is no on-screen bar. Otherwise the platform flag
     * config_showNavigationBar decides, and false is returned if that resource is absent.
     */
    public static boolean hasNavigationBar(Context c) {
        if (ViewConfiguration.get(c).hasPermanentMenuKey()) {
            return false;
        }

        boolean hasNavigationBar = false;
        int id = c.getResources().getIdentifier("config_showNavigationBar", "bool", "android");


        if (id > 0) {
            hasNavigationBar = c.getResources().getBoolean(id);
        }

        return hasNavigationBar;
    }

    // number of calendar week rows the month of the given date spans
    public static int getWeekNumber(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // Setting the zone after the instant keeps the instant and recomputes the fields in GMT,
        // so this method and the getters below do not depend on the device time zone. Week
        // numbering still follows the default locale's first day of week and minimal days, because
        // getInstance uses that locale.
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        int thisMonth = calendar.get(Calendar.MONTH);
        boolean needAdjust = false;
        int rowNumber = 0;
        // firstWeek is the week-of-year of the 1st. When the 1st is a Sunday (DAY_OF_WEEK 1), the
        // week of the 2nd is used instead.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        int firstWeek = calendar.get(Calendar.WEEK_OF_YEAR);
        long day0 = calendar.getTimeInMillis();
        if (calendar.get(Calendar.DAY_OF_WEEK) == 1) {
            calendar.setTimeInMillis(day0 + 86400000L);
            calendar.setTimeZone(TimeZone.getTimeZone("GMT+0"));
            firstWeek = calendar.get(Calendar.WEEK_OF_YEAR);
        }
        // Jumping to the 22nd and stepping one day at a time from there finds the last week number
        // of the month without walking the whole month.
        calendar.set(Calendar.DAY_OF_MONTH, 22);
        day0 = calendar.getTimeInMillis();

        int thisWeek = calendar.get(Calendar.WEEK_OF_YEAR);
        int dayNum = 0;

        // thisWeek is updated before the month test, so its final value comes from the first day
        // that falls outside the month, as long as that day's week is above 1.
        while(calendar.get(Calendar.MONTH) == thisMonth) {

            dayNum ++;

            calendar.setTimeInMillis(day0 + dayNum * 86400000L);
            calendar.setTimeZone(TimeZone.getTimeZone("GMT+0"));

            // Meeting week 1 after a week above 50 means the days have rolled into the next year's
            // first week. The wrap is recorded as needAdjust instead of being stored in thisWeek,
            // and thisWeek is raised by one after the loop.
            if (calendar.get(Calendar.WEEK_OF_YEAR) > 1) {
                thisWeek = calendar.get(Calendar.WEEK_OF_YEAR);
            } else if (thisWeek > 50 && calendar.get(Calendar.WEEK_OF_YEAR) == 1) {
                needAdjust = true;
            }

        }

        if (needAdjust) {
            thisWeek += 1;
        }

        dayNum --;

        calendar.setTimeInMillis(day0 + dayNum * 86400000L);
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        // A first week larger than the last one, such as a January 1st that falls in week 52 or 53
        // of the previous year, means the month started in last year's numbering. In that case
        // firstWeek becomes 0 and thisWeek gains one.
        if (firstWeek > thisWeek) {
            thisWeek += 1;
            firstWeek = 0;
        }

        // The row count is the span from firstWeek to thisWeek, inclusive. For example, firstWeek
        // 10 and thisWeek 14 give 14 - 10 + 1 = 5. A firstWeek of exactly 1 subtracts nothing.
        rowNumber =  (thisWeek - (firstWeek != 1 ? firstWeek : 0)) + 1;

        return rowNumber;
    }

    /**
     * Returns the day of week of the date, from 0 (Sunday) to 6.
     */
    public static int getDayOfWeek(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+0"));

        return (calendar.get(Calendar.DAY_OF_WEEK) - 1);
    }

    public static int getDayOfMonth(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+0"));

        return (calendar.get(Calendar.DAY_OF_MONTH));
    }

    public static int getHourOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+0"));

        return (calendar.get(Calendar.HOUR_OF_DAY));
    }

    public static int getMinute(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+0"));

        return (calendar.get(Calendar.MINUTE));
    }

    public static int getSecond(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+0"));

        return (calendar.get(Calendar.SECOND));
    }

    public static int getYear(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+0"));

        return (calendar.get(Calendar.YEAR));
    }

    /**
     * Returns the zero-based GMT month as Calendar.MONTH gives it, with January as 0. formatDate
     * and formatDateTime add 1 for display.
     */
    public static int getMonth(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        return (calendar.get(Calendar.MONTH));
    }

    /**
     * Counts the days of the month by stepping whole days forward from time, starting 28 days
     * ahead, until the month changes. The count equals the month length when time falls on the
     * month's first day, which is what isMonthCompleted passes. From February 1st of a common
     * year, 28 days ahead is March 1st, so the result is 28. From January 1st, steps 28 to 30 stay
     * in January and step 31 lands on February 1st, so the result is 31.
     */
    public static int getDaysInMonth(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        int thisMonth = calendar.get(Calendar.MONTH);
        int dayNum = 27;
        // Setting day 27 keeps the calendar inside the same month for every month, so the loop
        // test passes at least once.
        calendar.set(Calendar.DAY_OF_MONTH, 27);

        while(calendar.get(Calendar.MONTH) == thisMonth) {
            dayNum ++;
            calendar.setTimeInMillis(time + dayNum * 86400000L);
        }

        return (dayNum);
    }

    /**
     * Returns the GMT date as yyyy-MM-dd with the month and day zero-padded. For example, 90061001
     * ms gives 1970-01-02.
     */
    public static String formatDate(long time) {
        String month = "" + (getMonth(time) + 1);
        String day = "" + getDayOfMonth(time);

        if (month.length() < 2) month = "0" + month;
        if (day.length() < 2) day = "0" + day;

        return getYear(time) + "-" + month + "-" + day;
    }

    /**
     * Compares the account creation month, read from GamePrefs in GMT, with year and month. The
     * zero-based creation month is first shifted back by one: January (0) becomes month 11 of the
     * previous year, and March (2) becomes 1. For an account made in March 2021, (2021, 1) gives
     * true and (2021, 2) gives false. Any earlier year gives true and any later year gives false.
     */
    public static boolean isBeforeMonth(Context ctx, int year, int month) {
        long createTime = GamePrefs.getAccountCreateDate(ctx);
        int createMonth = getMonth(createTime);
        int createYear = getYear(createTime);
        int createMonth1 = 0;

        if (createMonth < 1) {
            createYear --;
            createMonth += 12;
        }
        createMonth1 = createMonth - 1;

        if (createYear < year) return false;
        else if (createYear > year) return true;
        else return (createMonth1 >= month);

    }

    /**
     * Builds a key such as 2021-03 from year and month as given, zero-padding months below 10. It
     * then scans the unlocked-month entries of that puzzle type for an exact match. The month is
     * not shifted, so it must use the same numbering the unlocked dates were stored with. A count
     * of zero returns false without scanning.
     */
    public static boolean hasDayEntry(Context ctx, int year, int month, int puzzleType) {
        if (GamePrefs.getUnlockedMonthCount(ctx, puzzleType) > 0) {
            String checkDate = "" + year + "-" + ((month + 0) < 10 ? "0" + (month + 0) : (month + 0));
            for (int i = 0; i < GamePrefs.getUnlockedMonthCount(ctx, puzzleType); i++) {
                if (GamePrefs.getUnlockedMonthDate(ctx, i, puzzleType).equals(checkDate)) return true;
            }
        }
        return false;
    }

    /**
     * month is passed zero-based and is raised by one before getDayStartMillis, which expects 1 to
     * 12. Each day is checked under its day-start millis written as a decimal string, which is the
     * id isCrosswordFinished reads. Days later than the corrected clock are skipped, so a month
     * still in progress counts as complete once every day so far is solved. The first unsolved
     * past day returns false.
     */
    public static boolean isMonthCompleted(Context ctx, int year, int month, int puzzleType) {
        month ++;
        boolean res = true;
        long monthStartTime = getDayStartMillis(year, month, 1);
        int days = AppUtils.getDaysInMonth(monthStartTime + 1);
        long monthEndTime = getDayStartMillis(year, month, days);

        for (int i = 0; i < days; i++) {
            if (!GamePrefs.isCrosswordFinished(ctx, "" + (monthStartTime + i * 86400000L), puzzleType) && monthStartTime + i * 86400000L <= System.currentTimeMillis() - GamePrefs.getTimerCorrection(ctx)) return false;
        }

        return res;
    }

    /**
     * No active network reports offline. An exception thrown while asking the ConnectivityManager
     * is reported as online, that is, true.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo == null) return false;
            return activeNetworkInfo.isConnected();
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Floors the corrected clock to a whole GMT day, subtracts syncInterval, and checks whether
     * the stored first-puzzle-start time equals the result. For example, 3.5 days of millis floors
     * to 259200000. Both sides carry the same _daily_ prefix, so only the numbers decide the
     * result.
     */
    public static boolean isTodayDaily(Context ctx) {
        return (("_daily_" + GamePrefs.getFirstPuzzleStartDialogTime(ctx)).equals("_daily_" + ((((System.currentTimeMillis() - GamePrefs.getTimerCorrection(ctx)) / 86400000L) * 86400000L) - GameConstants.syncInterval)));
    }

    /**
     * Works like isTodayDaily for the day before: 86400000 is subtracted before flooring, so 3.5
     * days floors to 172800000.
     */
    public static boolean isYesterdayDaily(Context ctx) {
        return (("_daily_" + GamePrefs.getFirstPuzzleStartDialogTime(ctx)).equals("_daily_" + ((((System.currentTimeMillis() - GamePrefs.getTimerCorrection(ctx) - 86400000L) / 86400000L) * 86400000L) - GameConstants.syncInterval)));
    }

    /**
     * Builds yesterday's key the same way as isYesterdayDaily and reads the finished flag of that
     * crossword id for the given puzzle type.
     */
    public static boolean isYesterdayDone(Context ctx, int puzzleType) {
        return (GamePrefs.isCrosswordFinished(ctx, "" + ((((System.currentTimeMillis() - GamePrefs.getTimerCorrection(ctx) - 86400000L) / 86400000L) * 86400000L) - GameConstants.syncInterval), puzzleType));
    }

    /**
     * month runs from 1 to 12, because month - 1 maps it to Calendar's zero-based field. The set
     * call zeroes the seconds but keeps the current instant's milliseconds. The last step removes
     * them by cutting the value, after subtracting syncInterval, down to a whole hour; for
     * example, 7200500 becomes 7200000. isMonthCompleted reaches the other days of a month by
     * adding multiples of 86400000 to this start.
     */
    public static long getDayStartMillis(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, day, 0, 0, 0);
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        long timestamp = calendar.getTimeInMillis();
        timestamp = ((timestamp - GameConstants.syncInterval) / 1000 / 60 / 60 * 60 * 60 * 1000);
        return timestamp;
    }

    /**
     * Parses a crossword's JSON into across and down GridWord lists, as parseCrossword does. When
     * the current crossword id is a daily, pro or premium one, it first does bookkeeping: it picks
     * the JSON id to play and links the time-based id to crossword_id both ways. It then marks the
     * crossword purchased when a free rule applies, and otherwise charges its price in gems and
     * reports the opening to the server. An exception outside the inner guarded blocks makes the
     * whole result null, but anything already written to GamePrefs stays.
     */
    public static WordLists loadCrossword(String input, Context ctx) {
        if (input == null) return null;
        try {
            ArrayList<GridWord> horizontalWords = new ArrayList<>();
            ArrayList<GridWord> verticalWords = new ArrayList<>();
            JSONObject object = new JSONObject(input);
            JSONArray grid = object.getJSONArray("grid");
            JSONArray lines = object.getJSONArray("lines");
            // type_puzzle is optional, and a missing key leaves 1. Integer.parseInt is applied to
            // it further down and throws on non-numeric text, which makes the result null.
            String typePuzzle = "1";
            try {
                typePuzzle = object.getString("type_puzzle");
            } catch (Exception e) {}

            if (GamePrefs.getCurrentCrosswordId(ctx).contains("_daily_") || GamePrefs.getCurrentCrosswordId(ctx).contains("_pro_") || GamePrefs.getCurrentCrosswordId(ctx).contains("_premium_")) {
                String crosswordId = object.getString("crossword_id");
                int puzzleType = 3;
                // For types 2 and 3 this walk counts days from proStartMillis; for any other type
                // it counts from eventStartMillis.
                int index = 0; long dayStart = 0;
                while (dayStart + GameConstants.retryInterval < System.currentTimeMillis() - GamePrefs.getTimerCorrection(ctx)) {
                    index ++;
                    dayStart = (Integer.parseInt(typePuzzle) != 2 && Integer.parseInt(typePuzzle) != 3) ? GameConstants.eventStartMillis + index * 86400000L : index * 86400000L + GameConstants.proStartMillis;
                }

                // during the tutorial a test crossword is used instead of the regular one
                try {
                    // A tutorial still in progress plays test_new and a replay plays test_2,
                    // whatever the current id is. Otherwise only the ids _daily_0, _pro_0 and
                    // _premium_0 choose a JSON name, using types 1, 2 and 3 respectively. Failures
                    // in this block are swallowed and loading continues.
                    if ((GamePrefs.getTutorialStep(ctx) != GameConstants.TutorialStep.FINISH && GamePrefs.getTutorialStep(ctx) != GameConstants.TutorialStep.OFF) || GamePrefs.isTutorialReplay(ctx)) {
                        if (GamePrefs.isTutorialReplay(ctx)) {
                            GamePrefs.setCurrentJsonId("test_2", ctx);
                        } else {
                            GamePrefs.setCurrentJsonId("test_new", ctx);
                        }
                    } else {
                        if (GamePrefs.getCurrentCrosswordId(ctx).equals("_daily_0")) GamePrefs.setCurrentJsonId(GamePrefs.getCrosswordJsonName(ctx, crosswordId, 1), ctx);
                        if (GamePrefs.getCurrentCrosswordId(ctx).equals("_pro_0")) GamePrefs.setCurrentJsonId(GamePrefs.getCrosswordJsonName(ctx, crosswordId, 2), ctx);
                        if (GamePrefs.getCurrentCrosswordId(ctx).equals("_premium_0")) GamePrefs.setCurrentJsonId(GamePrefs.getCrosswordJsonName(ctx, crosswordId, 3), ctx);
                    }
                } catch (Exception e) {}

                long playTime = GamePrefs.getCurrentTime(ctx, GamePrefs.getCurrentCrosswordId(ctx));
                // puzzleType starts at 3 and stays 3 only for type 3. Type 2 maps to 2, and any
                // other value, including the default 1, maps to 1.
                if (typePuzzle.equals("2")) {
                    puzzleType = 2;
                } else if (!typePuzzle.equals("3")) {
                    puzzleType = 1;
                }
                // A crossword counts as purchased, and is not charged below, in three cases: it
                // has already been played for more than 100 as getCurrentTime measures it, its
                // current id contains the free crossword id for this type, or its current id
                // contains today's day start.
                if (playTime > 100) GamePrefs.setCrosswordPurchased(ctx, crosswordId, puzzleType);
                if (GamePrefs.getCurrentCrosswordId(ctx).contains("" + GamePrefs.getFreeCrosswordId(ctx, typePuzzle))) GamePrefs.setCrosswordPurchased(ctx, crosswordId, puzzleType);
                if (GamePrefs.getCurrentCrosswordId(ctx).contains("" + getCurrentDayStart(ctx))) GamePrefs.setCrosswordPurchased(ctx, crosswordId, puzzleType);
                // Stores the mapping both ways between the time-based id and the JSON
                // crossword_id, keyed by the numeric type_puzzle.
                GamePrefs.saveJsonIdByTimeBasedId(ctx, GamePrefs.getCurrentCrosswordId(ctx), crosswordId, Integer.parseInt(typePuzzle));
                GamePrefs.saveTimeBasedIdByJsonId(ctx, GamePrefs.getCurrentCrosswordId(ctx), crosswordId, Integer.parseInt(typePuzzle));
                String offerId = "offer";
                try {
                    // offerId is the text after the first underscore found at or after index 4.
                    // For _daily_12345 that underscore is at index 6, giving 12345. When there is
                    // no such underscore, indexOf returns -1 and the whole id is kept.
                    offerId = GamePrefs.getCurrentCrosswordId(ctx).substring(GamePrefs.getCurrentCrosswordId(ctx).indexOf("_", 4) + 1);
                } catch (Exception e) {}
                if (GamePrefs.isCrosswordPurchased(ctx, offerId, puzzleType)) GamePrefs.setCrosswordPurchased(ctx, crosswordId, puzzleType);
                // charge the crossword price if it was not paid yet
                if (!GamePrefs.isCrosswordPurchased(ctx, crosswordId, puzzleType) && !GamePrefs.isCrosswordPurchased(ctx, offerId, puzzleType) && !crosswordId.equals("0") && !crosswordId.equals("-1")) {
                    // The new balance is getHintRevealProCoast minus the cost for this type. The
                    // crossword is marked purchased immediately afterwards, so loading it again
                    // does not charge a second time. The ids 0 and -1 are excluded from charging
                    // by the condition above.
                    GamePrefs.saveGemsCount(GamePrefs.getHintRevealProCoast(ctx) - GamePrefs.getCrosswordCost(ctx, Integer.parseInt(typePuzzle)), ctx);
                    GamePrefs.setCrosswordPurchased(ctx, crosswordId, puzzleType);
                    // The server is told of the charge only after the local balance and purchase
                    // flag have been saved.
                    new GameServerClient(ctx).openWithPrice(GamePrefs.getCrosswordCost(ctx, Integer.parseInt(typePuzzle)), crosswordId, typePuzzle);
                }
            }

            // Each entry of lines becomes one GridWord: letter a marks an across word, and any
            // other letter marks a down word.
            for (int i = 0; i < lines.length(); i++) {
                JSONObject line = lines.getJSONObject(i);
                GridWord gridWord = new GridWord();
                gridWord.setWordIndex(line.getInt("number"));
                // A null hint becomes a single space, so later text checks never see null.
                if (line.isNull("hint")) {
                    gridWord.setDescription(" ");
                } else {
                    gridWord.setDescription(line.getString("hint"));
                }
                // A hint containing the [[IMAGE]] marker keeps only the text from index 10 up to,
                // but not including, its last character. For example, [[IMAGE]] dog! becomes dog.
                // Hints of 10 characters or fewer become empty.
                if (gridWord.getDescription().contains("[[IMAGE]]")) {
                    if (gridWord.getDescription().length() > 10) {
                        gridWord.setDescription(gridWord.getDescription().substring(10, gridWord.getDescription().length() - 1));
                    } else {
                        gridWord.setDescription("");
                    }
                }
                gridWord.setWord(line.getString("word"));
                gridWord.setImage(line.getString("image"));
                line.getString("image").length();
                if (line.getString("letter").equals("a")) {
                    gridWord.setHorizontal(true);
                    horizontalWords.add(gridWord);
                } else {
                    gridWord.setHorizontal(false);
                    verticalWords.add(gridWord);
                }
            }
            // A grid cell whose number is above 0 is the start of the words with that number. Both
            // lists are searched, so an across word and a down word that share a number get the
            // same row and column. Cells numbered 0 or below start nothing.
            for (int i = 0; i < grid.length(); i++) {
                JSONArray row = grid.getJSONArray(i);
                for (int j = 0; j < row.length(); j++) {
                    int number = row.getJSONObject(j).getInt("number");
                    if (number > 0) {
                        for (GridWord gridWord : horizontalWords) {
                            if (gridWord.getWordIndex() == number) {
                                gridWord.setRow(i);
                                gridWord.setCol(j);
                            }
                        }
                        for (GridWord gridWord : verticalWords) {
                            if (gridWord.getWordIndex() == number) {
                                gridWord.setRow(i);
                                gridWord.setCol(j);
                            }
                        }
                    }
                }
            }
            return new WordLists(horizontalWords, verticalWords);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Performs the same JSON-to-GridWord parsing as loadCrossword without reading or writing
     * GamePrefs. Null input or any parse error returns null.
     */
    public static WordLists parseCrossword(String input, Context ctx) {
        if (input == null) return null;
        try {
            ArrayList<GridWord> horizontalWords = new ArrayList<>();
            ArrayList<GridWord> verticalWords = new ArrayList<>();
            JSONObject object = new JSONObject(input);
            JSONArray grid = object.getJSONArray("grid");
            JSONArray lines = object.getJSONArray("lines");
            for (int i = 0; i < lines.length(); i++) {
                JSONObject line = lines.getJSONObject(i);
                GridWord gridWord = new GridWord();
                gridWord.setWordIndex(line.getInt("number"));
                if (line.isNull("hint")) {
                    gridWord.setDescription(" ");
                } else {
                    gridWord.setDescription(line.getString("hint"));
                }
                if (gridWord.getDescription().contains("[[IMAGE]]")) {
                    if (gridWord.getDescription().length() > 10) {
                        gridWord.setDescription(gridWord.getDescription().substring(10, gridWord.getDescription().length() - 1));
                    } else {
                        gridWord.setDescription("");
                    }
                }
                gridWord.setWord(line.getString("word"));
                gridWord.setImage(line.getString("image"));
                line.getString("image").length();
                if (line.getString("letter").equals("a")) {
                    gridWord.setHorizontal(true);
                    horizontalWords.add(gridWord);
                } else {
                    gridWord.setHorizontal(false);
                    verticalWords.add(gridWord);
                }
            }
            grid.length();
            for (int i = 0; i < grid.length(); i++) {
                JSONArray row = grid.getJSONArray(i);
                row.length();
                for (int j = 0; j < row.length(); j++) {
                    int number = row.getJSONObject(j).getInt("number");
                    if (number > 0) {
                        for (GridWord gridWord : horizontalWords) {
                            if (gridWord.getWordIndex() == number) {
                                gridWord.setRow(i);
                                gridWord.setCol(j);
                            }
                        }
                        for (GridWord gridWord : verticalWords) {
                            if (gridWord.getWordIndex() == number) {
                                gridWord.setRow(i);
                                gridWord.setCol(j);
                            }
                        }
                    }
                }
            }
            return new WordLists(horizontalWords, verticalWords);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Flattens the grid row by row into NumberedLetter cells, taking the column count from the
     * first row, and turns each line into a WordClue. An empty grid, a missing key or a wrong type
     * raises JSONException, which is printed and makes the result null. Values are read with
     * getString, so numbers in the JSON arrive as text.
     */
    public static Crossword parsePuzzleInfo(JSONObject result, String crossId) {
        ArrayList<NumberedLetter> cells = new ArrayList<>();
        ArrayList<WordClue> clues = new ArrayList<>();
        Crossword puzzleInfo;
        try {
            JSONArray grid = result.getJSONArray("grid");
            JSONArray lines = result.getJSONArray("lines");
            int rows = grid.length();
            int columns = grid.getJSONArray(0).length();
            for (int i = 0; i < grid.length(); i++) {
                JSONArray row = grid.getJSONArray(i);
                for (int j = 0; j < row.length(); j++) {
                    JSONObject cell = row.getJSONObject(j);
                    String number = cell.getString("number");
                    String letter = cell.getString("letter");
                    cells.add(new NumberedLetter(number, letter));
                }
            }
            for (int i = 0; i < lines.length(); i++) {
                JSONObject line = lines.getJSONObject(i);
                String number = line.getString("number");
                String letter = line.getString("letter");
                String word = line.getString("word");
                String hint = line.getString("hint");
                String image = line.getString("image");
                clues.add(new WordClue(letter, number, word, hint, image));
            }
            puzzleInfo = new Crossword(crossId, rows, columns, cells, clues);
        } catch (JSONException e) {
            e.printStackTrace();
            puzzleInfo = null;
        }
        return puzzleInfo;
    }

    /**
     * normal, extra and main are required. solved and hints are optional and stay empty when
     * absent. Each hint is an object with integers i and j and becomes a CellPosition. Any
     * JSONException makes the result null.
     */
    public static PuzzleInfo parseWordLists(JSONObject result, String crossId) {
        ArrayList<String> normalWords = new ArrayList<>();
        ArrayList<String> solvedWords = new ArrayList<>();
        ArrayList<CellPosition> hints = new ArrayList<>();
        ArrayList<String> extraWords = new ArrayList<>();
        PuzzleInfo wordLists;
        try {
            JSONArray normalArray = result.getJSONArray("normal");
            JSONArray extraArray = result.getJSONArray("extra");
            if (result.has("solved")) {
                JSONArray solvedArray = result.getJSONArray("solved");
                for (int i = 0; i < solvedArray.length(); i++) {
                    solvedWords.add(solvedArray.getString(i));
                }
            }
            if (result.has("hints")) {
                JSONArray hintsArray = result.getJSONArray("hints");
                for (int i = 0; i < hintsArray.length(); i++) {
                    hints.add(new CellPosition(hintsArray.getJSONObject(i).getInt("i"), hintsArray.getJSONObject(i).getInt("j")));
                }
            }
            String mainWord = result.getString("main");
            for (int i = 0; i < normalArray.length(); i++) {
                normalWords.add(normalArray.getString(i));
            }
            for (int i = 0; i < extraArray.length(); i++) {
                extraWords.add(extraArray.getString(i));
            }
            wordLists = new PuzzleInfo(crossId, mainWord, normalWords, extraWords, solvedWords, hints);
        } catch (JSONException e) {
            e.printStackTrace();
            wordLists = null;
        }
        return wordLists;
    }

    /**
     * Rebuilds the now and day-end PendingIntents with the same receiver class, action and request
     * code 1200 used by scheduleNowAlarm and scheduleDayEndAlarm. AlarmManager cancels by matching
     * these, so a change on the scheduling side must be repeated here.
     */
    public static void cancelAlarms(Context ctx) {
        AlarmManager am = (AlarmManager) ctx.getSystemService(ctx.ALARM_SERVICE);
        Intent iAlarmNow = new Intent(ctx, NowAlarmReceiver.class);
        iAlarmNow.setAction("com.cyvitia.word_royale.notification_now");
        int flags = 0;
        // FLAG_IMMUTABLE is added from API 30 (R) on, which covers the rule from API 31 that every
        // PendingIntent must state its mutability.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            flags = PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent piNow = PendingIntent.getBroadcast(ctx, 1200, iAlarmNow, flags);
        Intent iAlarmActive = new Intent(ctx, DayEndFromAlarmReciever.class);
        iAlarmActive.setAction("com.cyvitia.word_royale.notification");
        PendingIntent piActive = PendingIntent.getBroadcast(ctx, 1200, iAlarmActive, flags);
        if (am != null) {
            am.cancel(piActive);
            am.cancel(piNow);
        }
    }

    // restores one life per 30 minutes since the last restore, up to the maximum
    public static void restoreLivesByTime(Context ctx) {
        // Replays each 30-minute (1800000 ms) step after the stored restore time that is already
        // behind the corrected clock. A step taken while lives are below the maximum adds one life
        // and moves the stored time to that step. A step taken at the maximum changes nothing.
        // Example: with restore time T and now at T+95 min, steps fall at T+30, T+60 and T+90 min,
        // and T+120 is not reached. A stored time of 0 means no timer is running, and nothing
        // happens.
        long now = System.currentTimeMillis() - GamePrefs.getTimerCorrection(ctx);
        long lastRestore = GamePrefs.getLastLifeRestoreTime(ctx);
        if (lastRestore > 0) {
            boolean restored = false;
            // Because the test is strict, a step that falls exactly at now waits for the next
            // call.
            while (lastRestore + 1800000L < now) {
                long restoreTime = lastRestore + 1800000L;
                int lives = GamePrefs.getLivesCount(ctx);
                if (lives < GamePrefs.getMaxLivesCount(ctx)) {
                    GamePrefs.setLastLifeRestoreTime(ctx, restoreTime);
                    lives++;
                    // onLivesRefilled is called at the step where the count reaches the maximum.
                    if (lives == GamePrefs.getMaxLivesCount(ctx)) {
                        GamePrefs.onLivesRefilled(ctx);
                    }
                    GamePrefs.setEnergyCount(lives, ctx);
                    restored = true;
                }
                lastRestore = restoreTime;
            }
            // Any restore sends the new restore time and the life count to the server and returns,
            // which skips the clearing branch below.
            if (restored) {
                new GameServerClient(ctx).postEnergyRestoreTime("" + getActiveUserIndex(ctx), "" + GamePrefs.getLastLifeRestoreTime(ctx));
                new GameServerClient(ctx).postEnergyNow("" + getActiveUserIndex(ctx), "" + GamePrefs.getLivesCount(ctx));
                return;
            }
            // Only a full bar clears the timer; below the maximum it runs on toward the next life.
            if (GamePrefs.getLastLifeRestoreTime(ctx) != 0 && GamePrefs.getLivesCount(ctx) >= GamePrefs.getMaxLivesCount(ctx)) {
                GamePrefs.setLastLifeRestoreTime(ctx, 0L);
                new GameServerClient(ctx).postEnergyRestoreTime("" + getActiveUserIndex(ctx), "" + 0L);
                new GameServerClient(ctx).postEnergyNow("" + getActiveUserIndex(ctx), "" + GamePrefs.getLivesCount(ctx));
            }
        }
    }

    /**
     * Reads the certificate resource line by line and drops the first and last lines when both
     * start with -----, as PEM armour does. It joins the remaining lines, Base64-decodes them and
     * builds an RSA public key from the X.509 SubjectPublicKeyInfo bytes. Any failure, from I/O to
     * a bad key spec, is logged and returns null; encryptToken then ends in its catch and returns
     * an empty string.
     */
    public static PublicKey loadPublicKey(Context ctx) {
        try {
            // The numbered AppLog messages mark each step, so the last one logged shows how far
            // loading got before a failure.
            AppLog.log("!!! Encone before 221", 16);
            InputStream inStream = ctx.getResources().openRawResource(R.raw.users_api_v4_crt);
            BufferedReader reader = new BufferedReader(new InputStreamReader(inStream));
            List<String> lines = new ArrayList<String>();
            String line = null;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
            reader.close();
            // The size check stops a single-line file from losing both of its ends.
            if (lines.size() > 1 && lines.get(0).startsWith("-----") && lines.get(lines.size() - 1).startsWith("-----")) {
                lines.remove(0);
                lines.remove(lines.size() - 1);
            }
            AppLog.log("!!! Encone before 222", 16);
            StringBuilder builder = new StringBuilder();
            for (String temp : lines) {
                builder.append(temp);
            }
            String input = builder.toString();
            AppLog.log("!!! Encone before 223", 16);
            byte[] decoded = Base64.decode(input, Base64.DEFAULT);
            AppLog.log("!!! Encone before 224", 16);
            X509EncodedKeySpec spec = new X509EncodedKeySpec(decoded);
            AppLog.log("!!! Encone before 225", 16);
            KeyFactory kf = KeyFactory.getInstance("RSA");
            AppLog.log("!!! Encone before 226", 16);
            PublicKey key = kf.generatePublic(spec);
            AppLog.log("!!! Encone before 227 " + key, 16);
            return key;
        } catch (Exception e) {
            AppLog.log("!!! Encone before 228 " + e.getMessage(), 16);
            return null;
        }
    }

    /**
     * Uses the same PEM stripping and Base64 decoding as loadPublicKey, but reads the bytes as a
     * PKCS#8 private key through the provider named BC. If that provider is unavailable or any
     * step fails, it returns null.
     */
    public static PrivateKey loadPrivateKey(Context ctx) {
        try {
            InputStream inStream = ctx.getResources().openRawResource(R.raw.users_api_v4_p);
            BufferedReader reader = new BufferedReader(new InputStreamReader(inStream));
            List<String> lines = new ArrayList<String>();
            String line = null;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
            reader.close();
            if (lines.size() > 1 && lines.get(0).startsWith("-----") && lines.get(lines.size() - 1).startsWith("-----")) {
                lines.remove(0);
                lines.remove(lines.size() - 1);
            }
            StringBuilder builder = new StringBuilder();
            for (String temp : lines) {
                builder.append(temp);
            }
            String input = builder.toString();
            byte[] decoded = Base64.decode(input, Base64.DEFAULT);
            PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(decoded);
            KeyFactory kf = KeyFactory.getInstance("RSA", "BC");
            return kf.generatePrivate(spec);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Encrypts the UTF-8 bytes of the token with RSA and PKCS#1 v1.5 padding and returns the
     * result as Base64. A null or empty token and any failure both return an empty string, so the
     * result alone cannot tell them apart. With this padding the plaintext may be at most the key
     * length in bytes minus 11, for example 245 bytes for a 2048-bit key. Base64.DEFAULT wraps the
     * output into lines and ends it with a newline.
     */
    public static String encryptToken(Context ctx, String tmpToken) {
        AppLog.log("!!! Encone before 22", 16);
        String result = "";
        if (tmpToken != null && tmpToken.length() > 0) {
            try {
                PublicKey key = loadPublicKey(ctx);
                AppLog.log("!!! Encone before 23 " + key, 16);
                final Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1PADDING");
                cipher.init(Cipher.ENCRYPT_MODE, key);
                AppLog.log("!!! Encone before 24 " + cipher, 16);
                byte[] encrypt = cipher.doFinal(tmpToken.getBytes(Charset.forName("UTF-8")));
                AppLog.log("!!! Encone before 25 " + encrypt, 16);
                result = Base64.encodeToString(encrypt, Base64.DEFAULT);
            } catch (Exception e) {
                AppLog.log("!!! Encone before 26 Exception " + e.getMessage(), 16);
            }
        }
        return result;
    }

    /**
     * Reverses encryptToken with the bundled private key, taking Base64 text in and returning
     * UTF-8 text. Null or empty input, text that fails to decrypt, and a key that fails to load
     * all return an empty string.
     */
    public static String decryptToken(Context ctx, String cryptedToken) {
        String result = "";
        if (cryptedToken != null && cryptedToken.length() > 0) {
            try {
                PrivateKey key = loadPrivateKey(ctx);
                final Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1PADDING");
                cipher.init(Cipher.DECRYPT_MODE, key);
                byte[] encrypt = cipher.doFinal(Base64.decode(cryptedToken, Base64.DEFAULT));
                result = new String(encrypt, Charset.forName("UTF-8"));
            } catch (Exception e) {
            }
        }
        return result;
    }

    public static void trackEventWithParams(final Context context, final String evName, final Map<String, String> evParams, final Map<String, JSONObject> evOrders, final String eventPlace) {
        trackEventInternal(context, evName, evParams, evOrders, eventPlace, true);
    }

    public static void trackEventInternal(final Context context, final String evName, final Map<String, String> evParams, final Map<String, JSONObject> evOrders, final String eventPlace, boolean repeatOnError) {
        if (GameConstants.debugMode) {
        }
    }

    /**
     * Maps eventNum 0 to 12 to a fixed AppsFlyer event name and sends the given values with it;
     * any other number sends nothing. Exceptions from the SDK are swallowed, so tracking does not
     * throw into the caller.
     */
    public static void trackAppsFlyerEvent(Context context, int eventNum, Map<String, Object> eventValuesPurchase) {
        try {
            switch (eventNum) {
                case 0:
                    AppsFlyerLib.getInstance().trackEvent(context, "af_tutorial_completion", eventValuesPurchase);
                    break;
                case 1:
                    AppsFlyerLib.getInstance().trackEvent(context, "FB connect", eventValuesPurchase);
                    break;
                case 2:
                    AppsFlyerLib.getInstance().trackEvent(context, "First time deposit", eventValuesPurchase);
                    break;
                case 3:
                    AppsFlyerLib.getInstance().trackEvent(context, "Unique payer", eventValuesPurchase);
                    break;
                case 4:
                    AppsFlyerLib.getInstance().trackEvent(context, "Total amount of deposits", eventValuesPurchase);
                    break;
                case 5:
                    AppsFlyerLib.getInstance().trackEvent(context, "Solved 1 puzzle", eventValuesPurchase);
                    break;
                case 6:
                    AppsFlyerLib.getInstance().trackEvent(context, "Solved 5 puzzles", eventValuesPurchase);
                    break;
                case 7:
                    AppsFlyerLib.getInstance().trackEvent(context, "Solved 10 puzzles", eventValuesPurchase);
                    break;
                // The purchase event first sets the stored getCommon update and request times to 6
                // seconds before now, and only then tracks.
                case 8:
                    GamePrefs.saveLastUpdateTimeOfCommon(context, System.currentTimeMillis() - 6000, "getCommon");
                    GamePrefs.saveLastRequestTime(context, System.currentTimeMillis() - 6000, "getCommon");
                    AppsFlyerLib.getInstance().trackEvent(context, "af_purchase", eventValuesPurchase);
                    break;
                case 9:
                    AppsFlyerLib.getInstance().trackEvent(context, "af_share", eventValuesPurchase);
                    break;
                case 10:
                    AppsFlyerLib.getInstance().trackEvent(context, "af_opened_from_push_notification", eventValuesPurchase);
                    break;
                case 11:
                    AppsFlyerLib.getInstance().trackEvent(context, "Share Victory", eventValuesPurchase);
                    break;
                case 12:
                    AppsFlyerLib.getInstance().trackEvent(context, "Install From FB invite", eventValuesPurchase);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {}
    }

    /**
     * The flags can only be switched on, so the two readiness reports may arrive in any order.
     * initGuestUserTime runs on the call where both flags are true and again on every later call.
     * Its own check of the stored first-start time keeps it from overwriting a saved value.
     */
    public static void onTimeAndGuestReady(Context ctx, boolean timeCheckSucceed, boolean guestIsReady) {
        if (timeCheckSucceed) timeReceived = timeCheckSucceed;
        if (guestIsReady) guestReceived = guestIsReady;
        if (guestReceived && timeReceived) initGuestUserTime(ctx);
    }

    public static void doNothingAlarm(Context context, long alarmTime) {
    }

    public static void doNothingResume(Context context) {

    }

    public static void doNothingStop(Context context) {

    }

    public static void doNothingLaunch(Context context) {

    }

    public static boolean isAlwaysOn(Context ctx) {
        return true;
    }

    public static boolean isAlwaysOff(Context ctx) {
        return false;
    }

    public static String getEmptyString(String uid) {
        return "";
    }

    public static DisplayMetrics adjustDisplayMetrics(DisplayMetrics dmIn, Context context) {
        new DisplayMetrics();
        return dmIn;
    }

    /**
     * Performs a blocking GET with the same timeout for connecting and for each read. Only status
     * 200 or 201 returns the body, rebuilt line by line with a newline after every line, the last
     * included. Any other status or an IOException returns null, and the finally block disconnects
     * whenever a connection was opened. On Android's main thread the call throws
     * NetworkOnMainThreadException, which is not an IOException and so propagates.
     */
    public static String httpGet(String url, int timeout) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Content-length", "0");
            connection.setUseCaches(false);
            connection.setAllowUserInteraction(false);
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.connect();
            int responseCode = connection.getResponseCode();
            AppLog.log("connect_1 " + responseCode + " " + url, 16);
            if (responseCode == 200 || responseCode == 201) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                StringBuilder builder = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    builder.append(line + "\n");
                }
                reader.close();
                return builder.toString();
            }
        } catch (IOException e) {
        } finally {
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception e) {}
            }
        }
        return null;
    }




    /**
     * Matches scheduleBonusAlarm's PendingIntent by receiver, action and request code 1200. Other
     * alarms also use 1200 but have different receivers and actions, so each cancel removes only
     * its own alarm.
     */
    public static void cancelBonusAlarm(Context ctx) {

        AlarmManager am = (AlarmManager) ctx.getSystemService(ctx.ALARM_SERVICE);
        Intent iAlarmActive =new Intent(ctx, AlarmReceiverBonus.class);
        iAlarmActive.setAction("com.cyvitia.word_royale.notification_bonus");
        int flags = 0;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            flags = PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent piActive = PendingIntent.getBroadcast(ctx, 1200, iAlarmActive, flags);

        if(am !=null ) {
            am.cancel(piActive);
        }
    }


    /**
     * Formats the Wi-Fi connection's IPv4 address, which the platform packs into an int, as dotted
     * text. With no Wi-Fi address the int is 0 and the text is 0.0.0.0.
     */
    public static String getIpAddress2(Context mContext) {
        WifiManager wm = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        String ip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
        if (ip == null) ip = "";
        return ip;
    }






    /**
     * Id of the channel the game's notifications post to. From API 26 on a notification needs a
     * channel; it is created here, and creating it again changes nothing.
     */
    public static String getNotificationChannel(Context ctx) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            ctx.getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel("word_royale", ctx.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        return "word_royale";
    }

    /**
     * Sets a single RTC_WAKEUP alarm for NowAlarmReceiver 10 seconds from now, after cancelling
     * any pending alarm with the same intent. The device clock is used without correction because
     * only a relative delay is needed. From API 19 on, set is inexact, so delivery can be late.
     */
    public static void scheduleNowAlarm(Context ctx) {
        AlarmManager am = (AlarmManager) ctx.getSystemService(ctx.ALARM_SERVICE);
        Intent iAlarmNow = new Intent(ctx, NowAlarmReceiver.class);
        iAlarmNow.setAction("com.cyvitia.word_royale.notification_now");
            int flags = 0;
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                flags = PendingIntent.FLAG_IMMUTABLE;
            }
            PendingIntent piActive = PendingIntent.getBroadcast(ctx, 1200, iAlarmNow, flags);

            long alarmMillisActive = System.currentTimeMillis() + 10 * 1000;

            if(am !=null ) {
                am.cancel(piActive);
                am.set(AlarmManager.RTC_WAKEUP, alarmMillisActive, piActive);
            }
    }

    /**
     * Aims the alarm one second past the next 4-hour boundary (86400000 / 6 = 14400000 ms) of the
     * corrected clock in GMT. timeToCheck is the time left until the next GMT midnight, and its
     * remainder modulo 4 hours is the time left until the next boundary at 0, 4, 8, 12, 16 or 20
     * o'clock. Example: at corrected 09:30, 14.5 h remain until midnight and 14.5 mod 4 = 2.5 h,
     * so the alarm fires at about 12:00:01 corrected. At an exact boundary the remainder is 0 and
     * it fires one second later.
     */
    public static void scheduleDayEndAlarm(Context ctx) {
        AlarmManager am = (AlarmManager) ctx.getSystemService(ctx.ALARM_SERVICE);
        Intent iAlarmActive = new Intent(ctx, DayEndFromAlarmReciever.class);
        iAlarmActive.setAction("com.cyvitia.word_royale.notification");
            int flags = 0;
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                flags = PendingIntent.FLAG_IMMUTABLE;
            }
            PendingIntent piActive = PendingIntent.getBroadcast(ctx, 1200, iAlarmActive, flags);

            long timeToCheck = (86400000L - ((System.currentTimeMillis() - GamePrefs.getTimerCorrection(ctx)) % 86400000L));
            long alarmMillisActive = System.currentTimeMillis() + (timeToCheck % (86400000L / 6)) + 1000;

            if(am !=null ) {
                am.cancel(piActive);
                am.set(AlarmManager.RTC_WAKEUP, alarmMillisActive, piActive);
            }
    }

    /**
     * bonusTime is on the corrected clock. Adding its distance from corrected now to the device
     * clock moves it onto the device clock, which works out to bonusTime plus the timer correction
     * plus one second. A time already in the past is pushed to 10 seconds from now, and a
     * bonusTime of 0 or less schedules nothing.
     */
    public static void scheduleBonusAlarm(Context ctx, long bonusTime) {

        long alarmMillisActive = bonusTime - (System.currentTimeMillis() - GamePrefs.getTimerCorrection(ctx)) + System.currentTimeMillis() + 1000;

        if (bonusTime > 0) {

            if (alarmMillisActive < System.currentTimeMillis()) alarmMillisActive = 10 * 1000 + System.currentTimeMillis();

            AlarmManager am = (AlarmManager) ctx.getSystemService(ctx.ALARM_SERVICE);
            Intent iAlarmActive = new Intent(ctx, AlarmReceiverBonus.class);
            iAlarmActive.setAction("com.cyvitia.word_royale.notification_bonus");
                int flags = 0;
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    flags = PendingIntent.FLAG_IMMUTABLE;
                }
                PendingIntent piActive = PendingIntent.getBroadcast(ctx, 1200, iAlarmActive, flags);

                if(am !=null ) {
                    am.cancel(piActive);
                    am.set(AlarmManager.RTC_WAKEUP, alarmMillisActive, piActive);
                }
        }
    }


    /**
     * Latches for the guest and the Facebook profile being ready. Like timeReceived they are only
     * ever set to true, and only a new process resets them.
     */
    private static boolean guestReceived = false;
    private static boolean facebookReceived = false;

    /**
     * Acts only for the guest profile, and only while no first-start time is stored (0). It then
     * saves the current event day start, computed by the same walk as getCurrentDayStart. A value
     * already stored is left as it is.
     */
    public static void initGuestUserTime(Context ctx) {

        if (GamePrefs.getProfileId(ctx).equals("default_user_new_new")) {
            long firstStart = GamePrefs.getFirstPuzzleStartDialogTime(ctx);
            if (firstStart == 0) {

                int index = 0; long dayStart = 0;
                while (dayStart + GameConstants.retryInterval < System.currentTimeMillis() - GamePrefs.getTimerCorrection(ctx)) {
                    index ++;
                    dayStart = GameConstants.eventStartMillis + index * 86400000L;
                }

                GamePrefs.saveFirstPuzzleStartDialogTime(ctx, dayStart - 86400000L + GameConstants.lastCheckTime);

            }
        }
    }

    /**
     * Mirrors onTimeAndGuestReady for the Facebook profile. The time flag is shared, so a time
     * check reported through either method counts for both.
     */
    public static void onTimeAndFacebookReady(Context ctx, boolean timeCheckSucceed, boolean FacebookIsReady) {
        if (timeCheckSucceed) timeReceived = timeCheckSucceed;
        if (FacebookIsReady) facebookReceived = FacebookIsReady;
        if (facebookReceived && timeReceived) initFacebookUserTime(ctx);
    }

    /**
     * Uses the opposite profile test to initGuestUserTime: it acts only when the current profile
     * is not the guest one. It then saves the current event day start if no first-start time is
     * stored yet.
     */
    public static void initFacebookUserTime(Context ctx) {

        if (GamePrefs.getProfileId(ctx).equals("default_user_new_new")) {
        } else {
            long firstStart = GamePrefs.getFirstPuzzleStartDialogTime(ctx);
            if (firstStart == 0) {
                int index = 0; long dayStart = 0;
                while (dayStart + GameConstants.retryInterval < System.currentTimeMillis() - GamePrefs.getTimerCorrection(ctx)) {
                    index ++;
                    dayStart = GameConstants.eventStartMillis + index * 86400000L;
                }

                GamePrefs.saveFirstPuzzleStartDialogTime(ctx, dayStart - 86400000L + GameConstants.lastCheckTime);

            }

        }
    }



    public static boolean isLenovoDevice() {
        return (Build.BRAND.toLowerCase().contains("lenovo"));
    }

    /**
     * Returns Settings.Secure.ANDROID_ID, a 64-bit value written as hex text. From API 26 on it
     * differs per app signing key, user and device.
     */
    public static String getAndroidId(Context context) {
        String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return android_id;
    }

    // Maker and model, e.g. "Google Pixel 7"; part of the app_id sent for a token
    public static String getDeviceName(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * Returns ? when no Facebook profile is loaded, because getCurrentProfile then returns null
     * and the call on it throws.
     */
    private static String getFacebookProfileId() {
        String profileId = "?";
        try {
            profileId = Profile.getCurrentProfile().getId();
        } catch (Exception e) {
        }
        return profileId;
    }

    /**
     * Counts the achievements, by their position in GameConstants.achievements, for which
     * wasAwardGot returns true.
     */
    private static int countUnlockedItems(Context ctx) {
        int res = 0;
        for (int i = 0; i < GameConstants.achievements.size(); i++) {
            if (GamePrefs.wasAwardGot(ctx, i)) {
                res ++;
            }
        }
        return res;
    }

    /**
     * Makes a blocking HTTP request on the calling thread with a 2-second connect timeout and
     * shows a toast for any status other than 200. An I/O failure only prints a stack trace and
     * shows nothing.
     */
    private static void checkInternetConnection(Context context) {
        URL url = null;
        try {
            url = new URL("http://www.Google.com/");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        try {
            HttpURLConnection conection = ((HttpURLConnection) url.openConnection());
            conection.setRequestProperty("Connection", "finishMainActivityAfterFinishAd");
            conection.setConnectTimeout(2000);
            conection.connect();

            if (conection.getResponseCode() != 200) Toast.makeText(context, "No connection to internet.", Toast.LENGTH_LONG).show();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a repeating alarm for the day-end receiver, first firing now and then every 10
     * seconds; type 0 is RTC_WAKEUP. It reuses the day-end PendingIntent, so it replaces any
     * one-shot day-end alarm, and cancelAlarms stops it. From API 19 on, repeating alarms are
     * inexact.
     */
    public static void scheduleRepeatingAlarm(Context ctx) {

        AlarmManager am = (AlarmManager) ctx.getSystemService(ctx.ALARM_SERVICE);
        Intent iAlarmActive = new Intent(ctx, DayEndFromAlarmReciever.class);
        iAlarmActive.setAction("com.cyvitia.word_royale.notification");
            int flags = 0;
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                flags = PendingIntent.FLAG_IMMUTABLE;
            }
            PendingIntent piActive = PendingIntent.getBroadcast(ctx, 1200, iAlarmActive, flags);

            long timeToCheck = (86400000L - ((System.currentTimeMillis() - GamePrefs.getTimerCorrection(ctx)) % 86400000L));
            long alarmMillisActive = System.currentTimeMillis() + (timeToCheck % (86400000L / 6)) + 1000;

            alarmMillisActive = System.currentTimeMillis();
            long interval = 1000 * 10;

            if(am !=null ) {
                am.setRepeating(0, System.currentTimeMillis(), interval, piActive);
            }

    }



    public static void logAlarmState(Context ctx) {
        AlarmManager am = (AlarmManager) ctx.getSystemService(ctx.ALARM_SERVICE);
        long alarmMillisActive = System.currentTimeMillis();
        long timeToCheck = (86400000L - ((System.currentTimeMillis() - GamePrefs.getTimerCorrection(ctx)) % 86400000L));
        long currentTime = System.currentTimeMillis();
    }

    public static void logAlarmStateCheck(Context ctx) {
        AlarmManager am = (AlarmManager) ctx.getSystemService(ctx.ALARM_SERVICE);
        long alarmMillisActive = System.currentTimeMillis();
        long timeToCheck = (86400000L - ((System.currentTimeMillis() - GamePrefs.getTimerCorrection(ctx)) % 86400000L));
        long currentTime = System.currentTimeMillis();
    }

    /**
     * Runs the same test as isOnline, except that an exception from the ConnectivityManager
     * propagates instead of counting as online.
     */
    private boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Marks the invitable friends named in the server list as invited on the current event day.
     * The list text is hashed and compared with the last hash stored under updateInvitableToday,
     * and an identical list returns at once. A new hash is stored before processing, so a list
     * that fails partway is not processed again until its text changes.
     */
    public static void updateInvitableFriends(JSONArray names, Context ctx) {
        if (names == null) return;

        long hashOfReceivedNames = names.toString().hashCode();

        if (hashOfReceivedNames == GamePrefs.getLastSavedCommonHash(ctx, "updateInvitableToday")) {

            return;
        } else {
            GamePrefs.saveLastSavedHashTime(ctx, hashOfReceivedNames, "updateInvitableToday");
        }

        int invitableCount = GamePrefs.getInvitableFriendsCount(ctx);
        long dayStart = AppUtils.getCurrentDayStart(ctx);

        int namesLength = names.length();

        if (invitableCount > 0 && namesLength > 0) {
            try {

                int friendIndex = -1;
                // For each entry, the stored friends are scanned by name. A later match replaces
                // an earlier one unless the earlier slot equals the entry's index value, in which
                // case the match at that slot is kept.
                for (int curInviteIndex = 0; curInviteIndex < namesLength; curInviteIndex ++) {
                    JSONObject obj = names.getJSONObject(curInviteIndex);
                    String curInviteName = obj.getString("name");
                    String curInviteIndexStr = obj.getString("index");

                    // A non-numeric index throws NumberFormatException, which the JSONException
                    // catch does not cover.
                    int curIndexNum = Integer.parseInt(curInviteIndexStr);

                    friendIndex = -1;
                    for (int i = 0; i < invitableCount; i++) {
                        if (GamePrefs.getInvitableFriendName(ctx, i).equals(curInviteName) && friendIndex != curIndexNum) {
                            friendIndex = i;
                        }
                    }

                    if (friendIndex >= 0) {
                        GamePrefs.setFbInvitableFriendLastInviteDay(ctx, friendIndex, dayStart);
                    }
                }

                // applySecondEditor is called once after all entries have been handled, not once
                // per friend.
                GamePrefs.applySecondEditor(ctx);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Counts the stored friends whose last invite day equals the current event day start. The
     * count falls to 0 once getCurrentDayStart moves on to the next day.
     */
    public static int countTodayEntries(Context ctx) {
        int choosedCount = 0;
        int invitableCount = GamePrefs.getInvitableFriendsCount(ctx);
        long dayStart = AppUtils.getCurrentDayStart(ctx);

        if (invitableCount > 0) {
            for (int i = 0; i < invitableCount; i++) {
                if (dayStart == GamePrefs.getFbFriendLastInviteDay(ctx, i)) choosedCount ++;
            }
        }
        return choosedCount;
    }

    /**
     * For each entry of crosswords, stores _train_ plus its crossword_id, and its name, at the
     * entry's index, links the ids both ways under type 4, and caches the entry's JSON in
     * _train_<id>.json. An empty list returns before the stored count changes, so the old list
     * stays. A missing key stops the loop with the earlier entries already saved, while a failed
     * file write is printed and the loop continues.
     */
    public static void saveTrainCrosswords(Context ctx, JSONObject jObj) {
        JSONArray trainCrosswordsJSONArray;
        try {
            trainCrosswordsJSONArray = jObj.getJSONArray("crosswords");
            if (trainCrosswordsJSONArray.length() <= 0) return;
            GamePrefs.setTrainCrosswordsCount(ctx, trainCrosswordsJSONArray.length());
            String trainCrosswordId = "";
            String trainCrosswordName = "";

            for (int i = 0; i < trainCrosswordsJSONArray.length(); i++) {
                JSONObject trainCrosswordsJSONObject = null;
                trainCrosswordsJSONObject = trainCrosswordsJSONArray.getJSONObject(i);
                trainCrosswordId = trainCrosswordsJSONObject.getString("crossword_id");
                trainCrosswordName = trainCrosswordsJSONObject.getString("name");
                GamePrefs.setTrainCrosswordId(ctx, "_train_" + trainCrosswordId, i);
                GamePrefs.setTrainCrosswordName(ctx, trainCrosswordName, i);

                GamePrefs.saveJsonIdByTimeBasedId(ctx, "_train_" + trainCrosswordId, trainCrosswordId, 4);
                GamePrefs.saveTimeBasedIdByJsonId(ctx, "_train_" + trainCrosswordId, trainCrosswordId, 4);

                String trainFileName = "_train_" + trainCrosswordId + ".json";
                // The file is written only when isPlainFileName accepts the name, so an id
                // containing a path separator is stored in GamePrefs but not cached.
                if (isPlainFileName(trainFileName)) {
                    try {
                        new FileCache(ctx).writeObject2(trainCrosswordsJSONObject.toString(), trainFileName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();

        }
    }

/**
 * Works like saveTrainCrosswords with the _bonus_ prefix, and also stores the price, logo URL,
 * share image URL, name and date for each index.
 */
public static void saveBonusCrosswords(Context ctx, JSONObject jObj) {
        JSONArray crosswordsListJSONArray;
        try {
            crosswordsListJSONArray = jObj.getJSONArray("crosswords");
            if (crosswordsListJSONArray.length() <= 0) return;
            GamePrefs.setBonusCrosswordsCount(ctx, crosswordsListJSONArray.length());
            String bonusCrosswordId = "";
            String bonusCrosswordCost = "";
            int bonusCrosswordPrice = 0;
            String bonusCrosswordImagesVips = "";
            String bonusCrosswordImagesFb = "";
            String bonusCrosswordDate = "";
            String bonusCrosswordName = "";

            for (int i = 0; i < crosswordsListJSONArray.length(); i++) {
                JSONObject crosswordsListJSONObject = null;
                crosswordsListJSONObject = crosswordsListJSONArray.getJSONObject(i);
                bonusCrosswordId = crosswordsListJSONObject.getString("crossword_id");
                bonusCrosswordCost = crosswordsListJSONObject.getString("price");
                // price is parsed as an int, and empty text gives 0. Non-numeric text throws
                // NumberFormatException, which the JSONException catch does not cover.
                bonusCrosswordPrice = bonusCrosswordCost.length() > 0 ? Integer.parseInt(bonusCrosswordCost) : 0;
                bonusCrosswordImagesVips = crosswordsListJSONObject.getString("logo");
                bonusCrosswordImagesFb = crosswordsListJSONObject.getString("fb_post_img");
                bonusCrosswordName = crosswordsListJSONObject.getString("name");
                bonusCrosswordDate = crosswordsListJSONObject.getString("date");
                GamePrefs.saveBonusCrosswordCost(ctx, bonusCrosswordPrice, i);
                GamePrefs.setBonusCrosswordId(ctx, "_bonus_" + bonusCrosswordId, i);
                // The logo is requested only while the stored image for this index is still 0, and
                // the empty listener ignores the outcome. The URL for this index is saved after
                // the request call.
                if (GamePrefs.getBonusCrosswordImage(ctx, i).equals("0")) {
                    new BitmapLoadTask(null, ctx, false).prepareImage(bonusCrosswordImagesVips, true, new BooleanListener() {
                        @Override
                        public void onToggled(boolean status) {}
                    });

                }
                GamePrefs.setBonusCrosswordImageUrl(ctx, bonusCrosswordImagesVips, i);
                GamePrefs.saveBonusCrosswordFbImage(ctx, bonusCrosswordImagesFb, i);
                GamePrefs.setBonusCrosswordDate(ctx, bonusCrosswordDate, i);
                GamePrefs.setBonusCrosswordName(ctx, bonusCrosswordName, i);

                GamePrefs.saveJsonIdByTimeBasedId(ctx, "_bonus_" + bonusCrosswordId, bonusCrosswordId, 4);
                GamePrefs.saveTimeBasedIdByJsonId(ctx, "_bonus_" + bonusCrosswordId, bonusCrosswordId, 4);

                String bonusFileName = "_bonus_" + bonusCrosswordId + ".json";
                if (isPlainFileName(bonusFileName)) {
                    try {
                        new FileCache(ctx).writeObject2(crosswordsListJSONObject.toString(), bonusFileName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();

        }
    }

    /**
     * Accepts only a bare file name. File.getName strips any directory part, so a/b.json fails the
     * comparison. . and .. are refused explicitly because getName returns them unchanged.
     */
    private static boolean isPlainFileName(String name) {
        return name.equals(new File(name).getName()) && !name.equals(".") && !name.equals("..");
    }

    /**
     * Switches the active profile to selectedFacebookUserId through switchProfileAlt and returns
     * the balance from getHintRevealProCoast afterwards; a null id does nothing and returns 0.
     * When the id differs from the current profile, the login time is stamped and in-progress,
     * award and friends-list refreshes are flagged. Switching to a different non-guest profile
     * reads the balance first, posts a login, switches, and then writes the old balance onto the
     * new profile so it carries over. A non-guest profile without a server Facebook id (a negative
     * value) is then registered.
     */
    public int switchUserWithFunds(String selectedFacebookUserId, Context ctx, BooleanListener picassoFormerProfileNotFinished) {
        int result = 0;

        if (selectedFacebookUserId != null) {
            if (!GamePrefs.getProfileId(ctx).equals(selectedFacebookUserId)) {
                GamePrefs.setLastLoginTime(ctx, System.currentTimeMillis());
                GamePrefs.setInProgressUpdateNeeded(ctx, true);
                AppLog.log("setNeedToUpdateAwards 2", 1);
                GamePrefs.setAwardsUpdateNeeded(ctx, true);
                GamePrefs.setInvitableFriendsListUpdateTime(ctx, 0);
            }
        if (!GamePrefs.getProfileId(ctx).equals(selectedFacebookUserId) && !selectedFacebookUserId.equals("default_user_new_new")) {
            int oldUserGems = GamePrefs.getHintRevealProCoast(ctx);
            new GameServerClient(ctx).postLogin(false);
            new GamePrefs().switchProfileAlt(selectedFacebookUserId, ctx, picassoFormerProfileNotFinished);
            GamePrefs.saveGemsCount(oldUserGems, ctx);
        } else {
            new GamePrefs().switchProfileAlt(selectedFacebookUserId, ctx, picassoFormerProfileNotFinished);
        }

        if (!selectedFacebookUserId.equals("default_user_new_new") && GamePrefs.getFbIdFromServer(ctx) < 0) { // logged in with Facebook but not yet registered on the game server
            new GameServerClient(ctx).registerFbUser(picassoFormerProfileNotFinished);
        }

        result = GamePrefs.getHintRevealProCoast(ctx);
            }
        return result;
    }

    /**
     * Follows the same flow as switchUserWithFunds, but switches through switchProfile and carries
     * over and returns the balance from getGemsCount.
     */
    public int switchUserWithAwards(String selectedFacebookUserId, Context ctx, BooleanListener picassoFormerProfileNotFinished) {
        int result = 0;

        if (selectedFacebookUserId != null) {
            if (!GamePrefs.getProfileId(ctx).equals(selectedFacebookUserId)) {
                GamePrefs.setLastLoginTime(ctx, System.currentTimeMillis());
                GamePrefs.setInProgressUpdateNeeded(ctx, true);
                AppLog.log("setNeedToUpdateAwards 1", 1);
                GamePrefs.setAwardsUpdateNeeded(ctx, true);
                GamePrefs.setInvitableFriendsListUpdateTime(ctx, 0);
            }
        if (!GamePrefs.getProfileId(ctx).equals(selectedFacebookUserId) && !selectedFacebookUserId.equals("default_user_new_new")) {
            int oldUserGems = GamePrefs.getGemsCount(ctx);
            new GameServerClient(ctx).postLogin(false);
            new GamePrefs().switchProfile(selectedFacebookUserId, ctx, picassoFormerProfileNotFinished);

            AppLog.log("!!! iapConnector processPurchases in UPDATE 4_ onProductPurchased setGemsCount pre 41", 12);
            GamePrefs.saveGemsCount(oldUserGems, ctx);
        } else {
            new GamePrefs().switchProfile(selectedFacebookUserId, ctx, picassoFormerProfileNotFinished);
        }

        if (!selectedFacebookUserId.equals("default_user_new_new") && GamePrefs.getFbIdFromServer(ctx) < 0) { // logged in with Facebook but not yet registered on the game server
            new GameServerClient(ctx).registerFbUser(picassoFormerProfileNotFinished);
        }

        result = GamePrefs.getGemsCount(ctx);
            }

        return result;
    }

    /**
     * Runs logcat with -d, which dumps the current log buffer and exits, and with -f, which writes
     * it to logcat.txt in external storage. It then opens an ACTION_SEND chooser that carries that
     * file's path as the stream extra.
     */
    public void sendLogcatByEmail(Context ctx) {
        File logFile = new File(Environment.getExternalStorageDirectory(), "logcat.txt");
        try {
            Process process = Runtime.getRuntime().exec("logcat -d -f " + logFile.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
        }

        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"yourmail@mail.example"});
        emailIntent.putExtra(Intent.EXTRA_STREAM, logFile.getAbsolutePath());
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject");

        ctx.startActivity(Intent.createChooser(emailIntent, "Send email..."));
    }

    /**
     * Opens the screen a notification leads to: today's daily crossword, for a result with the
     * given request code.
     */
    public static void openNotificationScreen(Activity activity, int requestCode, Bundle options) {
        activity.startActivityForResult(new Intent(activity, CrosswordActivity.class).putExtra("CALENDAR_TYPE", 1), requestCode, options);
    }
}
