package com.cyvitia.word_royale.helpers;

import android.content.Context;
import android.content.SharedPreferences;

// Preference keys and static accessors that read and write per-user game state in shared preferences.
public class GamePrefs {
    /**
     * These key constants must match the literals that methods build inline. For example,
     * sale1800EndTimeKey and sale1800BeginTimeKey hold the same strings that setSale1800EndTime
     * and setSale1800BeginTime write.
     */
    private static final String tempTokenKey = "temporary_token_for_user_in_api_v4_time_when_is_alive";
    private static final String FIRST_START_TIME_KEY = "first_start_time_of_updated_application_new_new";
    public static final String coinsEarnedForLevelToShowFromServer = "coins_earned_for_level_to_show_from_server_new_new";
    public static final String daysBetweenInviteKey = "days_between_showing_popup_invite_new_new";
    public static final String coinsToUnlockMonthInCalendarPremium = "coins_to_unlock_month_in_calendar_premium";
    private static SharedPreferences.Editor pendingEditor1;
    private static final String calendarHelp3ShownKey = "current_calendar_help3_was_showed";
    private static final String HINT_TIME_TEN_PRO_COUNT_FOR_DAILY_KEY = "hint_ten_pro_count_fro_daily_pazzles_new_";
    private static final String dailyPuzzleXpKey = "xp_after_solving_daily_puzzle";
    private static final String jsonIdByTimeBasedId = "json_id_by_time_based_id_new_new";
    public static final String levelToShowFromServer = "level_to_show_from_server_new_new";
    public static final String sale1800BeginTimeKey = "timestamp_of_beginning_showing_sale1800_popup_new_new";
    public static final String accountCreateDateKey = "cdate_from_server_account_create_date";
    private static SharedPreferences.Editor pendingEditor2;
    private static final String videoShowsCountKey = "video_shows_count_in_this_session";
    private static final String HINT_TIME_TEN_PRO_COUNT_FOR_DAILY_USER_KEY = "hint_ten_pro_count_fro_daily_pazzles_new_user_";
    private static final String proPuzzleXpKey = "xp_after_solving_pro_puzzle";
    private static final String jsonIdByTimeBasedIdPro = "json_id_by_time_based_id_new_new_pro";
    public static final String tournSettingsStartPlace = "tourn_settings_start_place";
    public static final String sale1800EndTimeKey = "timestamp_of_ending_showing_sale1800_popup_new_new";
    public static final String showExitDialogInNewStyle = "show_exit_dialog_in_new_style";
    private static SharedPreferences.Editor pendingEditor3;
    private static final String loggedToGpGameServices = "logged_to_gp_game_services";
    private static final String HINT_REVEAL_PRO_COUNT_FOR_DAILY_USER_KEY = "hint_reveal_pro_count_for_daily_pazzles_new_user_";
    private static final String premiumPuzzleXpKey = "xp_after_solving_premium_puzzle";
    private static final String jsonIdByTimeBasedIdPremium = "json_id_by_time_based_id_new_new_premium";
    public static final String tournSettingsEndPlace = "tourn_settings_end_place";
    public static final String sale4000BeginTimeKey = "timestamp_of_beginning_showing_sale4000_popup_new_new";
    public static final String crossEnteringCountKey = "num_of_cross_entering_time";
    private static SharedPreferences.Editor pendingEditor4;
    private static final String loginAttemptedKey = "was_a_try_to_login_to_gp";
    private static final String HINT_WRONG_PRO_COST_KEY = "hint_wrong_pro_coast_new_";
    private static final String TOURNAMENT_ID_KEY = "id_of_user_tournament";
    private static final String timeBasedIdByJsonId = "time_based_id_by_json_id_new_new";
    public static final String tournSettingsXpForPlace = "tourn_settings_xp_for_place";
    public static final String sale4000EndTimeKey = "timestamp_of_ending_showing_sale4000_popup_new_new";
    public static final String timesToBeatInTournament = "times_to_beat_in_tournament";
    private static final String HINT_TIME_TEN_PREMIUM_COUNT_FOR_DAILY_KEY = "hint_ten_premium_count_fro_daily_pazzles_new_";
    private static final String fbNameUpdatedKey = "user_fb_name_was_updated_new_new";
    private static final String calendarHelpFinishedKey = "was_calendar_help_finished";
    private static final String currentHelpStep = "current_help_step_new_new";
    private static final String HINT_REVEAL_FREE_COUNT_FOR_PREMIUM_USER_KEY = "hint_reveal_free_count_for_premium_pazzles_new_user_";
    private static final String crosswordNumberKey = "crossword_number_new_new_";
    private static final String videoCostTestKey = "video_coast_test_from_server_new_new_";

    /**
     * Returns the time stored for the last request named requestName by the current account, or 0
     * if none was stored. The key combines the padding (default user only), an account number and
     * the request name.
     */
    public static long getLastRequestTimeAcc4(Context context, String requestName) {
        // The default user's keys also carry the local user id padding
        String postFix = getProfileId(context).equals("default_user_new_new") ? getUserIdPadding(context) : "";
        SharedPreferences prefs = context.getSharedPreferences("com.cyvitia.word_royale", 0);
        // A non-default profile with a server id of 0 or more uses that id. The default user, or a
        // negative server id, falls back to the local account index.
        int acc = getFbIdFromServer(context) >= 0 && !getProfileId(context).equals("default_user_new_new")
                ? getFbIdFromServer(context) : getLocalAccountIndex(context);
        requestName.contains("postForToken");
        // For a non-default profile with server id 5 and requestName "postForToken", the key is
        // "last_time_request_was_send5postForToken".
        return prefs.getLong("last_time_request_was_send" + postFix + acc + requestName, 0L);
    }

    public static int getLastProXpToShowDialog(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0)
                .getInt("last_pro_xp_to_show_dialog", 0);
    }

    /**
     * Here the padding comes before the profile id, while most per-profile keys put it after. A
     * writer of this entry must use the same order.
     */
    public static long getProUserDateToUnlockCross(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0)
                .getLong("pro_user_date_to_unlock_cross"
                + (getProfileId(context).equals("default_user_new_new") ? getUserIdPadding(context) : "") + getProfileId(context), 0L);
    }

    /**
     * Defaults to true, so the shop shows the video ad until this flag is stored as false.
     */
    public static boolean shouldShowVideoAdAtShop(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0)
                .getBoolean("show_video_ad_at_the_shop", true);
    }

    public static boolean wasAppInstalledFromFbInvite(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0)
                .getBoolean("app_was_installed_from_fb_invite", false);
    }

    /**
     * Queues the flag in the editor from getMainEditor2 without committing. It reaches storage
     * only when that editor is committed or applied. Key order is profile id, then padding, then
     * crossword id.
     */
    public static void queueSeeWrongActive(boolean seeWrongActive, Context context, String crossId) {
        String postFix = getProfileId(context).equals("default_user_new_new") ? getUserIdPadding(context) : "";
        getMainEditor2(context).putBoolean("crossword_state_see_wrong_new_new" + getProfileId(context) + postFix + crossId, seeWrongActive);
    }

    /**
     * Writes synchronously with commit. getTournamentEnterTime reads the same key, with the
     * crossword id taken from getCrosswordId, so entries are found only when that id equals
     * crosswordId here.
     */
    public static void setTournamentEnterTime(Context context, long time, String crosswordId) {
        SharedPreferences.Editor editor = context.getSharedPreferences("com.cyvitia.word_royale", 0).edit();
        String postFix = getProfileId(context).equals("default_user_new_new") ? getUserIdPadding(context) : "";
        editor.putLong("current_enter_tournament_time_new_new" + getProfileId(context) + postFix + "_time_" + crosswordId, time).commit();
    }

    /**
     * Category XP awards are keyed by set, game and category only, so every profile on the device
     * shares them.
     */
    public static void setCategoryXpAward(Context context, int count, String set, String game, String category) {
        getMainEditor2(context).putInt("mind_blasters_category_xp_award__" + set + "__" + game + "__" + category, count).commit();
    }

    /**
     * Queued in the shared editor and left uncommitted. getWrongProCost2 reads this key and
     * returns 0 until it is stored.
     */
    public static void setWrongProCost(Context context, int cost) {
        getMainEditor2(context).putInt("hint_wrong_pro_coast_new_step", cost);
    }

    public static void setLevelGemsAward(Context context, int count, String category, String level) {
        context.getSharedPreferences("com.cyvitia.word_royale", 0).edit()
                .putInt("mind_blasters_level_gems_award__" + category + "__" + level, count).commit();
    }

    /**
     * apply writes to disk in the background. Reads through the same preferences see the new value
     * at once.
     */
    public static void setSale1800Active(Context context, boolean value) {
        context.getSharedPreferences("com.cyvitia.word_royale", 0).edit()
                .putBoolean("sale1800_popup_is_active", value).apply();
    }

    /**
     * This key differs from the "was_result_saved_and_send_new_new" key used by setResultSent and
     * setResultNotSent. The two flags are independent.
     */
    public static void setResultSaved(Context context, String id) {
        SharedPreferences.Editor editor = context.getSharedPreferences("com.cyvitia.word_royale", 0).edit();
        String postFix = getProfileId(context).equals("default_user_new_new") ? getUserIdPadding(context) : "";
        editor.putBoolean("was_result_saved_new_new" + id + getProfileId(context) + postFix, true).commit();
    }

    public static void setNeedShowLoginAfterHelp(Context context, boolean needToShow) {
        SharedPreferences.Editor editor = context.getSharedPreferences("com.cyvitia.word_royale", 0).edit();
        String postFix = getProfileId(context).equals("default_user_new_new") ? getUserIdPadding(context) : "";
        editor.putBoolean("need_show_login_after_help_finished_" + getProfileId(context) + postFix, needToShow).commit();
    }

    /**
     * Each position has its own flag, suffixed with "_" and the position.
     * queueAwardToShowFromServer builds the same key but only queues the change.
     */
    public static void setAwardToShowFromServer(Context context, boolean on, int position) {
        SharedPreferences.Editor editor = context.getSharedPreferences("com.cyvitia.word_royale", 0).edit();
        String postFix = getProfileId(context).equals("default_user_new_new") ? getUserIdPadding(context) : "";
        editor.putBoolean("award_to_show_from_server_new_new" + getProfileId(context) + postFix + "_" + position, on).commit();
    }

    /**
     * -1 means no calendar has been stored.
     */
    public static long getCurrentCalendar(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0)
                .getLong("current_calendar_new_new", -1L);
    }

    public static int getCategoryXpAward(Context context, String set, String game, String category) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0)
                .getInt("mind_blasters_category_xp_award__" + set + "__" + game + "__" + category, 0);
    }

    public static int getWrongProCost2(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0)
                .getInt("hint_wrong_pro_coast_new_step", 0);
    }

    /**
     * Key order is crossword id, padding, profile id, with the crossword id coming from
     * getCrosswordId. This order differs from most other per-profile keys here.
     */
    public static int getLastRowForPuzzle(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("com.cyvitia.word_royale", 0);
        String postFix = getProfileId(context).equals("default_user_new_new") ? getUserIdPadding(context) : "";
        return prefs.getInt("last_row_for_puzzle" + getCrosswordId(context) + postFix + getProfileId(context), 0);
    }

    /**
     * Returns 0 when no progress step was stored for the current profile and crossword.
     */
    public static int getCrossProgressStep(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("com.cyvitia.word_royale", 0);
        String postFix = getProfileId(context).equals("default_user_new_new") ? getUserIdPadding(context) : "";
        return prefs.getInt("set_was_progress_of_playing_cross_25_50_75" + getProfileId(context) + postFix + getCrosswordId(context), 0);
    }

    /**
     * A negative server id always yields the default user, whatever profile id is stored. A server
     * id of 0 or more returns the stored profile id, or the default user if none is stored.
     */
    public static String getProfileId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("com.cyvitia.word_royale", 0);
        return getFbIdFromServer(context) >= 0 ? prefs.getString("profile_id_new_new", "default_user_new_new")
                : "default_user_new_new";
    }

    /**
     * Keyed by day and profile id only. Unlike most per-profile keys, the default user's entry
     * carries no padding.
     */
    public static int getWeekCount(Context context, int day) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0)
                .getInt("count_for_week_new_new_" + day + "_" + getProfileId(context), 0);
    }

    /**
     * Defaults to true when nothing was stored this session.
     */
    public static boolean wasInterstitialAdReady(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0)
                .getBoolean("was_interstitial_ad_ready_on_this_session", true);
    }

    public static void setAfAgencyForDdna(String agency, Context context) {
        context.getSharedPreferences("com.cyvitia.word_royale", 0).edit()
                .putString("af_agency_for_ddna", agency).commit();
    }

    public static void setSetsCurrentLevelNum(Context context, int num, String name) {
        SharedPreferences.Editor editor = context.getSharedPreferences("com.cyvitia.word_royale", 0).edit();
        String postFix = getProfileId(context).equals("default_user_new_new") ? getUserIdPadding(context) : "";
        editor.putInt("mind_blasters_sets_current_level_num_" + getProfileId(context) + postFix + "__" + name, num).commit();
    }

    public static void setHintCostInGame(Context context, int count, String set, String game) {
        context.getSharedPreferences("com.cyvitia.word_royale", 0).edit()
                .putInt("mind_blasters_hint_coast_in_current_game__" + set + "__" + game, count).commit();
    }

    /**
     * Queued in the shared editor and left uncommitted. getWrongCost reads this key and returns 0
     * until it is stored.
     */
    public static void setWrongCost(Context context, int cost) {
        getMainEditor2(context).putInt("hint_wrong_coast_new_step", cost);
    }

    public static void setLevelId(Context context, String levelId, String category, String level) {
        AppLog.log("setLevelId mLevelId =  " + levelId + " " + category + " " + level, 1);
        context.getSharedPreferences("com.cyvitia.word_royale", 0).edit()
                .putString("mind_blasters_level_id__" + category + "__" + level, levelId).commit();
    }

    public static void setSale1800EndTime(Context context, long value) {
        context.getSharedPreferences("com.cyvitia.word_royale", 0).edit()
                .putLong("timestamp_of_ending_showing_sale1800_popup_new_new", value).apply();
    }

    public static void setResultNotSent(Context context, String id) {
        SharedPreferences.Editor editor = context.getSharedPreferences("com.cyvitia.word_royale", 0).edit();
        String postFix = getProfileId(context).equals("default_user_new_new") ? getUserIdPadding(context) : "";
        editor.putBoolean("was_result_saved_and_send_new_new" + id + getProfileId(context) + postFix, false).commit();
    }

    /**
     * Queued only. The value is lost unless the shared editor is later committed or applied.
     */
    public static void queueNeedShowOfferFromCalendar(Context context, boolean popupActive) {
        String postFix = getProfileId(context).equals("default_user_new_new") ? getUserIdPadding(context) : "";
        getMainEditor2(context).putBoolean("need_show_offer_from_calendar" + getProfileId(context) + postFix, popupActive);
    }

    /**
     * Same key as setAwardToShowFromServer, but queued in the shared editor instead of committed
     * at once.
     */
    public static void queueAwardToShowFromServer(Context context, boolean on, int position) {
        SharedPreferences.Editor editor = getMainEditor2(context);
        String postFix = getProfileId(context).equals("default_user_new_new") ? getUserIdPadding(context) : "";
        editor.putBoolean("award_to_show_from_server_new_new" + getProfileId(context) + postFix + "_" + position, on);
    }

    public static int getSetsCurrentCategoryNum(Context context, String name) {
        SharedPreferences prefs = context.getSharedPreferences("com.cyvitia.word_royale", 0);
        String postFix;
        if (getProfileId(context).equals("default_user_new_new")) {
            postFix = getUserIdPadding(context);
        } else {
            postFix = "";
        }
        prefs.getInt("mind_blasters_sets_current_category_num_" + getProfileId(context) + postFix + "__" + name, 0);
        return prefs.getInt("mind_blasters_sets_current_category_num_" + getProfileId(context) + postFix + "__" + name, 0);
    }

    public static int getHintCostInGame(Context context, String set, String game) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0)
                .getInt("mind_blasters_hint_coast_in_current_game__" + set + "__" + game, 0);
    }

    public static int getWrongCost(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0)
                .getInt("hint_wrong_coast_new_step", 0);
    }

    /**
     * The default is 86400000 ms, which is 24 × 60 × 60 × 1000, or one day after the epoch. A
     * profile that never saw the dialog reads as shown long ago.
     */
    public static long getLastShareDialogTime(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("com.cyvitia.word_royale", 0);
        String postFix = getProfileId(context).equals("default_user_new_new") ? getUserIdPadding(context) : "";
        return prefs.getLong("last_time_when_share_dialog_was_showed_new_new" + getProfileId(context) + postFix, 86400000L);
    }

    /**
     * Returns "0" when no friend is stored at index num for this profile.
     */
    public static String getPlayingFriendFbId(Context context, int num) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0)
                .getString("fb_already_playing_friend_id_new_new_" + getProfileId(context) + "_fb_" + num, "0");
    }

    public static int getDailyPuzzleXp(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0)
                .getInt("xp_after_solving_daily_puzzle" + getProfileId(context), 0);
    }

    /**
     * Returns 0 when no time was stored for this profile and id.
     */
    public static long getCurrentTime(Context context, String id) {
        SharedPreferences prefs = context.getSharedPreferences("com.cyvitia.word_royale", 0);
        String postFix = getProfileId(context).equals("default_user_new_new") ? getUserIdPadding(context) : "";
        return prefs.getLong("current_time_new_new" + getProfileId(context) + postFix + "_time_" + id, 0L);
    }

    public static boolean wasInterstitialAdShown(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0)
                .getBoolean("was_interstitial_ad_showed_on_this_session", false);
    }

    public static void setAfCampaignForDdna(String campaign, Context context) {
        context.getSharedPreferences("com.cyvitia.word_royale", 0).edit()
                .putString("af_campaign_for_ddna", campaign).commit();
    }

    public static void setSetsCurrentCategoryNumSelected(Context context, int num, String name) {
        SharedPreferences.Editor editor = context.getSharedPreferences("com.cyvitia.word_royale", 0).edit();
        String postFix = getProfileId(context).equals("default_user_new_new") ? getUserIdPadding(context) : "";
        editor.putInt("mind_blasters_sets_current_category_num_selected_" + getProfileId(context) + postFix + "__" + name, num)
                .commit();
    }

    public static void setTimeToUnlockNextSet(Context context, int count, String set, String game) {
        context.getSharedPreferences("com.cyvitia.word_royale", 0).edit()
                .putInt("mind_blasters_time_to_unlock_next_set__" + set + "__" + game, count).commit();
    }

    /**
     * Writes the shared in-progress count synchronously. queueInProgressCrosswordCount targets the
     * same key without committing.
     */
    public static void setInProgressCrosswordCount(Context context, int count) {
        context.getSharedPreferences("com.cyvitia.word_royale", 0).edit()
                .putInt("in_prigress_crossword_count_new_new", count).commit();
    }

    public static void setLevelName(Context context, String name, String category, String level) {
        context.getSharedPreferences("com.cyvitia.word_royale", 0).edit()
                .putString("mind_blasters_level_name__" + category + "__" + level, name).commit();
    }

    public static void setSale1800BeginTime(Context context, long value) {
        context.getSharedPreferences("com.cyvitia.word_royale", 0).edit()
                .putLong("timestamp_of_beginning_showing_sale1800_popup_new_new", value).apply();
    }

    /**
     * Same key as setResultNotSent and setResultSent, so whichever write reaches storage last
     * decides the flag.
     */
    public static void queueResultNotSent(Context context, String id) {
        String postFix = getProfileId(context).equals("default_user_new_new") ? getUserIdPadding(context) : "";
        getMainEditor2(context).putBoolean("was_result_saved_and_send_new_new" + id + getProfileId(context) + postFix, false);
    }

    public static void setOfferWallAtShop(boolean show, Context context) {
        context.getSharedPreferences("com.cyvitia.word_royale", 0).edit()
                .putBoolean("show_offer_wall_at_the_shop", show).commit();
    }

    /**
     * On installs where isInstallVersionAfter19 holds, the key gets the profile id when the server
     * id is above 0. Otherwise it gets the default user's name. A server id of exactly 0 can
     * therefore give a real profile id from getProfileId but a default-user key here.
     */
    public static void setCalendarHelpFinished(Context context, boolean need) {
        SharedPreferences.Editor editor = context.getSharedPreferences("com.cyvitia.word_royale", 0).edit();
        if (isInstallVersionAfter19(context)) {
            String profileId = getProfileId(context);
            String defaultUser = "default_user_new_new";
            // For the default user, only true is written, so a stored true is never reset to false
            // through this path.
            if (!profileId.equals("default_user_new_new") || need) {
                editor.putBoolean(new StringBuilder().append("was_calendar_help_finished")
                        .append(getFbIdFromServer(context) > 0 ? getProfileId(context) : defaultUser).toString(), need).commit();
            }
        } else {
            // Older installs keep a single key shared by all profiles.
            editor.putBoolean("was_calendar_help_finished", need).commit();
        }
    }

    public static long getTournamentEnterTime(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("com.cyvitia.word_royale", 0);
        String postFix = getProfileId(context).equals("default_user_new_new") ? getUserIdPadding(context) : "";
        return prefs.getLong("current_enter_tournament_time_new_new" + getProfileId(context) + postFix + "_time_"
                + getCrosswordId(context), 0L);
    }

    public static int getTimeToUnlockNextSet(Context context, String set, String game) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0)
                .getInt("mind_blasters_time_to_unlock_next_set__" + set + "__" + game, 0);
    }

    /**
     * Returns the start time of the in-progress crossword at index num as a string, or "0" when
     * nothing is stored.
     */
    public static String getInProgressCrosswordStartTime(Context context, int num) {
        SharedPreferences prefs = context.getSharedPreferences("com.cyvitia.word_royale", 0);
        String startTime = "0";
        // The start time may be stored either as a String or as a long
        try {
            startTime = prefs.getString("in_prigress_crossword_start_time_new_new" + num, "0");
        } catch (Exception e) {}
        if (startTime.equals("0")) {
            try {
                // A stored long of 0 and a missing entry both give "0".
                startTime = "" + prefs.getLong("in_prigress_crossword_start_time_new_new" + num, 0L);
            } catch (Exception e) {}
        }
        return startTime;
    }

    /**
     * Returns an empty string when no pending token is stored.
     */
    public static String getLastNotSentFirebaseToken(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0)
                .getString("last_not_send_token_for_firebase", "");
    }

    public static String getPlayingFriendName(Context context, int num) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0)
                .getString("fb_already_playing_friend_name_new_new_" + getProfileId(context) + "_fb_" + num, "");
    }

    public static int getPremiumPuzzleXp(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0)
                .getInt("xp_after_solving_premium_puzzle" + getProfileId(context), 0);
    }

    /**
     * The profile id is passed in rather than taken from getProfileId. This lets a caller read
     * another profile's token. Returns "" if absent.
     */
    public static String getUniqueStaticToken(Context context, String profileId) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0)
                .getString("unique_static_token_for_user_in_api_v4_" + profileId, "");
    }

    public static boolean wasNewFbUserConnected(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0)
                .getBoolean("was_new_fb_user_connected", false);
    }

    public static void setAfSourceForDdna(String source, Context context) {
        context.getSharedPreferences("com.cyvitia.word_royale", 0).edit()
                .putString("af_source_for_ddna", source).commit();
    }

    public static void setSetsCurrentSetNum(Context context, int num, String name) {
        SharedPreferences.Editor editor = context.getSharedPreferences("com.cyvitia.word_royale", 0).edit();
        String postFix = getProfileId(context).equals("default_user_new_new") ? getUserIdPadding(context) : "";
        editor.putInt("mind_blasters_sets_current_set_num_" + getProfileId(context) + postFix + "__" + name, num).commit();
    }

    /**
     * Like the other mind_blasters set/game entries, this key has no profile part and is shared by
     * all users on the device.
     */
    public static void setPriceToUnlockNextSet(Context context, int count, String set, String game) {
        context.getSharedPreferences("com.cyvitia.word_royale", 0).edit()
                .putInt("mind_blasters_price_to_unlock_next_set__" + set + "__" + game, count).commit();
    }

    /**
     * Queues the same key that setInProgressCrosswordCount commits directly.
     */
    public static void queueInProgressCrosswordCount(Context context, int count) {
        getMainEditor2(context).putInt("in_prigress_crossword_count_new_new", count);
    }

    /**
     * Keyed by profile id without padding, so all default-user accounts share one level entry.
     */
    public static void setUsersLevel(int level, Context context) {
        context.getSharedPreferences("com.cyvitia.word_royale", 0).edit()
                .putInt("users_level" + getProfileId(context), level).commit();
    }

    /**
     * Unlike setSale1800Active, this only queues the flag in the shared editor.
     */
    public static void setSale2xActive(Context context, boolean value) {
        getMainEditor2(context).putBoolean("sale2x_popup_is_active", value);
    }

    public static void setResultSent(Context context, String id) {
        SharedPreferences.Editor editor = context.getSharedPreferences("com.cyvitia.word_royale", 0).edit();
        String postFix = getProfileId(context).equals("default_user_new_new") ? getUserIdPadding(context) : "";
        editor.putBoolean("was_result_saved_and_send_new_new" + id + getProfileId(context) + postFix, true).commit();
    }

    public static void queueOfferWallAtShop(boolean show, Context context) {
        getMainEditor2(context).putBoolean("show_offer_wall_at_the_shop", show);
    }

    /**
     * Queued counterpart of setCalendarHelpFinished, using the same key rules. In the
     * newer-install branch the editor is committed right away, which writes every change already
     * pending in it.
     */
    public static void queueCalendarHelpFinished(Context context, boolean need) {
        SharedPreferences.Editor editor = getMainEditor2(context);
        if (isInstallVersionAfter19(context)) {
            String profileId = getProfileId(context);
            String defaultUser = "default_user_new_new";
            if (!profileId.equals("default_user_new_new") || need) {
                editor.putBoolean(new StringBuilder().append("was_calendar_help_finished")
                        .append(getFbIdFromServer(context) > 0 ? getProfileId(context) : defaultUser).toString(), need).commit();
            }
        } else {
            // Older installs only queue here. The flag is stored when the shared editor is next
            // committed or applied.
            editor.putBoolean("was_calendar_help_finished", need);
        }
    }

    /**
     * The key must match setSetsCurrentLevelNum exactly: profile id, padding, "__", then name.
     * Returns 0 when unset.
     */
    public static int getSetsCurrentLevelNum(Context context, String name) {
        SharedPreferences prefs = context.getSharedPreferences("com.cyvitia.word_royale", 0);
        String postFix;
        if (getProfileId(context).equals("default_user_new_new")) {
            postFix = getUserIdPadding(context);
        } else {
            postFix = "";
        }
        prefs.getInt("mind_blasters_sets_current_level_num_" + getProfileId(context) + postFix + "__" + name, 0);
        return prefs.getInt("mind_blasters_sets_current_level_num_" + getProfileId(context) + postFix + "__" + name, 0);
    }

    public static int getPriceToUnlockNextSet(Context context, String set, String game) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0)
                .getInt("mind_blasters_price_to_unlock_next_set__" + set + "__" + game, 0);
    }

    public static int getInProgressCrosswordCount(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0)
                .getInt("in_prigress_crossword_count_new_new", 0);
    }

    /**
     * Returns "" when no token is waiting to be sent for this profile.
     */
    public static String getLastTokenToSend(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("com.cyvitia.word_royale", 0);
        String postFix = getProfileId(context).equals("default_user_new_new") ? getUserIdPadding(context) : "";
        return prefs.getString("last_token_prepeared_to_send_" + getProfileId(context) + postFix, "");
    }

    public static String getPlayingFriendPictureUrl(Context context, int num) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0)
                .getString("fb_already_playing_friend_picture_url_new_new_" + getProfileId(context) + "_fb_" + num, "");
    }

    public static int getProPuzzleXp(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0)
                .getInt("xp_after_solving_pro_puzzle" + getProfileId(context), 0);
    }

    /**
     * The default is the current time, so a missing entry reads as "just now" and any elapsed time
     * computed from it starts near zero.
     */
    public static long getTimerLastActualTime(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0)
                .getLong("timer_last_actual_time_new_new", System.currentTimeMillis());
    }
}
