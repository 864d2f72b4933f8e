package com.cyvitia.word_royale.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Fixed values shared by the game: day arithmetic, intent extra names, ad keys and the address of
 * the game server. Times are in milliseconds.
 */
public class GameConstants {

    /**
     * Base address of the game server. Every server URL the game builds is sent here (see
     * serverUrl). Set with -Dword_royale.server=... or by assigning this field.
     */
    public static String SERVER_BASE_URL = System.getProperty("word_royale.server", "http://127.0.0.1:8080");

    // GET resources kept on the same server
    public static String bonusesUrl = SERVER_BASE_URL + "/bonuses.json";
    public static String fbIconBaseUrl = SERVER_BASE_URL + "/img/fb/";
    public static String dailyCrosswordBaseUrl = SERVER_BASE_URL + "/crossword/";

    /**
     * Maps "<scheme>://<host>/[prefix/]api/users_api/v1/..." to SERVER_BASE_URL + "/api/users_api/v1/..."
     * and any ".../time.php?..." to SERVER_BASE_URL + "/time.php?type=json". Other URLs are
     * returned unchanged, and so is everything while SERVER_BASE_URL is empty.
     */
    public static String serverUrl(String url) {
        if (url == null || SERVER_BASE_URL == null || SERVER_BASE_URL.isEmpty()) return url;
        if (url.matches("^https?://[^/]+/(?:[^/]+/)?api/users_api/v1/.*$"))
            return SERVER_BASE_URL + url.substring(url.indexOf("/api/users_api/v1/"));
        if (url.matches("^https?://[^/]+/(?:[^/]+/)?(?:api/)?time\\.php(?:\\?.*)?$"))
            return SERVER_BASE_URL + "/time.php?type=json";
        return url;
    }

    public static boolean debugMode = false;
    public static boolean isPremium = false;

    // Day arithmetic. Days start at UTC midnight (no shift), and day ids count from the first
    // daily puzzle, a Saturday (weekly slots run Monday 0 .. Sunday 6); pro and premium puzzles
    // count from a Thursday.
    public static final long syncInterval = 0L;
    public static final long timeOffset = 0L;
    public static final long lastCheckTime = 0L;
    public static final long retryInterval = 0L;
    public static final long eventStartMillis = 1451692800000L; // 2016-01-02 00:00 UTC
    public static final long eventEndMillis = 1452124800000L;   // 2016-01-07 00:00 UTC
    public static final long proStartMillis = eventEndMillis;
    public static final long DEFAULT_CROSSWORD_TIME = eventStartMillis;
    public static final String fallbackDate = "2016-01-02";
    public static final String defaultDate = "2016-01-07";

    // Hash input prefix; the hashes themselves are empty (AppUtils.getEmptyString)
    public static final String signatureSalt = "";

    // Intent extra names
    public static final String extraFromNotification = "from_notification";
    public static final String extraOpenShop = "open_shop";

    // Ad network app key and rewarded video placement
    public static final String adId = "word_royale_app_key";
    public static final String defaultRewardedVideoName = "DefaultRewardedVideo";

    // Text sizes are computed in pixels times bufferSize over densityDpi, i.e. in dp
    public static final int bufferSize = 160;

    public static final List<String> monthNames = Arrays.asList("January", "February", "March", "April", "May",
            "June", "July", "August", "September", "October", "November", "December");
    // Indexed by AppUtils.getDayOfWeek, 0 being Sunday
    public static final List<String> dayNicknames = Arrays.asList("S", "M", "T", "W", "T", "F", "S");

    // Shop items counted by TopTimesActivityNew; the checkout names none
    public static final List<String> ITEM_LIST = new ArrayList<>();

    // Award slots 0..52 (server award id - 1); 50, 51 and 52 are the Facebook awards
    public static final ArrayList<Achievement> achievements = new ArrayList<>();
    static {
        for (int i = 1; i <= 53; i++) achievements.add(new Achievement(i, "Award " + i, "Award " + i));
    }

    public enum KeyAction { LEFT, RIGHT, ENTER }

    // Stored by GamePrefs.setHelpStep as OFF 0, STEP1..STEP10 1..10 (sub-steps 22, 32, 42, 51..54),
    // FINISH 11, STEP1_NEW..STEP12_NEW 301..312
    public enum TutorialStep {
        OFF, STEP1, STEP2, STEP2_2, STEP3, STEP3_2, STEP4, STEP4_2, STEP5_1, STEP5_2, STEP5_3, STEP5_4,
        STEP6, STEP7, STEP8, STEP9, STEP10, FINISH,
        STEP1_NEW, STEP2_NEW, STEP3_NEW, STEP4_NEW, STEP5_NEW, STEP6_NEW, STEP7_NEW, STEP8_NEW, STEP9_NEW,
        STEP10_NEW, STEP11_NEW, STEP12_NEW
    }
}
