package com.cyvitia.word_royale.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import com.cyvitia.word_royale.utils.GameConstants;

/**
 * Static accessors over one SharedPreferences file, opened in mode 0 (Context.MODE_PRIVATE). A
 * setter and its getter must build a key from the same parts in the same order, or the getter
 * silently returns its default. Most per-user keys are the profile id, then the getUserIdPadding
 * suffix only for "default_user_new_new", then any item id.
 */
public class GamePrefs {

    private static SharedPreferences.Editor cachedEditorA2;
    private static SharedPreferences.Editor cachedEditorB;
    private static SharedPreferences.Editor cachedEditorC;
    private static SharedPreferences.Editor cachedEditorD;

    private static final String staticApiToken = "unique_static_token_for_user_in_api_v4";
    private static final String tempTokenKey = "temporary_token_for_user_in_api_v4_time_when_is_alive";
    private static final String fbIdFromServer = "fb_id_from_server_new_new";
    private static final String guestIdFromServer = "guest_id_from_server_new_new";
    private static final String firstStartTime = "first_start_time_of_application_new_new";
    private static final String crossStartDialogShown = "if_start_crossword_dialog_was_showed_new_new";

    private static final String dailyHintRevealCount = "hint_reveal_count_for_daily_pazzles_new_user";

    public static final String countOfUnlockedMonthInCalendarPro =
            "count_of_unlocked_month_in_calendar_pro";
    public static final String countOfUnlockedMonthInCalendarPremium =
            "count_of_unlocked_month_in_calendar_premium";

    public static final String coinsToUnlockMonthInCalendarPro =
            "coins_to_unlock_month_in_calendar_pro";
    public static final String coinsToUnlockMonthInCalendar =
            "coins_to_unlock_month_in_calendar";

    private static final String HINT_REVEAL_FREE_PRO_KEY =
            "hint_reveal_free_count_for_pro_pazzles_new_";
    private static final String hintTenPremiumCountForDailyPuzzles =
            "hint_ten_premium_count_fro_daily_pazzles_new_";

    public static final String daysBetweenShowingPopupShare = "days_between_showing_popup_share_new_new";
    private static final String lastShareDialogKey = "last_time_when_share_dialog_was_showed_new_new";

    public static final String daysBeforeFirstStartPopupInvite =
            "days_before_first_start_popup_invite_new_new";
    public static final String inviteSessionDayKey =
            "show_on_each_session_in_this_day_popup_invite_new_new";

    private static final String videoCostTestKey = "video_coast_test_from_server_new_new_";

    public static final String awardToShowFromServer = "award_to_show_from_server_new_new";

    private static final String crosswordNumberKey = "crossword_number_new_new_";

    private static final String fbNameUpdatedKey = "user_fb_name_was_updated_new_new";
    public static final String awardGotFlag = "award_was_got_new_new";

    private static final String calendarHelpFinishedKey = "was_calendar_help_finished";
    private static final String calendarHelpShown = "current_calendar_help_was_showed";
    private static final String calendarHelp2Shown = "current_calendar_help2_was_showed";

    public static final String timestampOfBeginningShowingSale1800Popup =
            "timestamp_of_beginning_showing_sale1800_popup_new_new";

    private static final String premiumPuzzleXpKey = "xp_after_solving_premium_puzzle";
    private static final String currentHelpStep = "current_help_step_new_new";

    private static final String TOURNAMENT_ID_KEY = "id_of_user_tournament";

    private static final String hintTenProCost = "hint_ten_pro_coast_new_";
    private static final String hintRevealCost = "hint_reveal_coast_new_";

    private static final String hintWrongCoastPrefix = "hint_wrong_coast_new_";

    private static final String hintTenPremiumCountKey =
            "hint_ten_premium_count_fro_daily_pazzles_new_user";
    private static final String hintRevealPremiumCountForDailyPuzzlesUser =
            "hint_reveal_premium_count_fro_daily_pazzles_new_user";

    private static final String levelToUnlockProPuzzles = "level_to_unlock_pro_puzzles";
    private static final String levelToUnlockPremiumPuzzles = "level_to_unlock_premium_puzzles";

    private static final String arePremiumPuzzlesUnlocked = "are_premium_puzzles_unlocked";
    private static final String areProPuzzlesUnlocked = "are_pro_puzzles_unlocked";

    public static boolean getNeedShowCategoryLockedPopup(Context context, String game) {
        SharedPreferences prefs = context.getSharedPreferences("com.cyvitia.word_royale", 0);
        // the default profile gets an extra per-user suffix
        String id = (getProfileId(context).equals("default_user_new_new")) ? getUserIdPadding(context) : "";
        // Returns false until setNeedShowCategoryLockedPopup has committed true under the same
        // profile, padding and game.
        return prefs.getBoolean("mind_game_need_to_show_category_locked_popup_"
                + getProfileId(context)
                + id
                + "__"
                + game, false);
    }

    public static boolean isTrainCrosswordFinished(Context context, String crossId) {
        SharedPreferences prefs = context.getSharedPreferences("com.cyvitia.word_royale", 0);
        String id = (getProfileId(context).equals("default_user_new_new")) ? getUserIdPadding(context) : "";
        return prefs.getBoolean("crossword_was_finished_TRAIN" + getProfileId(context) + id + crossId, false);
    }

    /**
     * One counter per profile, crossword and hint type. For example, crossId "12" and hintType 3
     * give a key ending in "12_3".
     */
    public static void saveUsedHintCount(Context context, String crossId, int hintType, int count) {
        String id = (getProfileId(context).equals("default_user_new_new")) ? getUserIdPadding(context) : "";
        context.getSharedPreferences("com.cyvitia.word_royale", 0)
                .edit()
                .putInt("crossword_state_used_heint_four_types" + getProfileId(context) + id + crossId
                        + "_" + hintType, count)
                .commit();
    }

    public static void saveLastSavedCrosswordTime(long time, Context context) {
        context.getSharedPreferences("com.cyvitia.word_royale", 0)
                .edit()
                .putLong("last_saved_crossword_time_new_new", time)
                .commit();
    }

    /**
     * The saved name is returned by getCategoryImage only while the matching timestamp passes its
     * cutoff.
     */
    public static void saveCategoryImage(Context context, String name, String set, String game,
                                         String category) {
        getMainEditor2(context)
                .putString("mind_blasters_category_image__" + set + "__" + game + "__" + category, name)
                .commit();
    }

    public static void setHintWrongFreeCountForPro(Context context, int price) {
        SharedPreferences.Editor editor = context.getSharedPreferences("com.cyvitia.word_royale", 0)
                .edit();
        String id = (getProfileId(context).equals("default_user_new_new")) ? getUserIdPadding(context) : "";
        editor.putInt("hint_wrong_free_count_for_pro_pazzles_new_user_" + getProfileId(context) + id, price)
                .commit();
    }

    public static void saveLastUnsentFirebaseToken(Context context, String unsentToken) {
        context.getSharedPreferences("com.cyvitia.word_royale", 0)
                .edit()
                .putString("last_not_send_token_for_firebase", unsentToken)
                .commit();
    }

    public static void saveLastPremiumXpDialog(Context context, int levels) {
        context.getSharedPreferences("com.cyvitia.word_royale", 0)
                .edit()
                .putInt("last_premium_xp_to_show_dialog", levels)
                .commit();
    }

    // stored on the shared editor, committed later
    public static void saveDailyXp(int levels, Context context) {
        getMainEditor2(context).putInt("xp_after_solving_daily_puzzle" + getProfileId(context), levels);
    }

    public static void setCalendarHelp2Shown(Context context, boolean shown) {
        context.getSharedPreferences("com.cyvitia.word_royale", 0)
                .edit()
                .putBoolean("current_calendar_help2_was_showed", shown)
                .commit();
    }

    /**
     * Unlike setAwardGot, this commits at once on a fresh editor, under the same key layout.
     */
    public static void setAwardGotAlt(Context context, boolean got, int curr) {
        SharedPreferences.Editor editor = context.getSharedPreferences("com.cyvitia.word_royale", 0)
                .edit();
        if (curr == 1) {
            editor.putBoolean("award_was_got_new_new" + getProfileId(context) + "_" + curr, got).commit();
        } else {
            editor.putBoolean("award_was_got_new_new" + getProfileId(context) + "_" + curr, got).commit();
        }
    }

    public static boolean needShowLoginAfterHelp(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("com.cyvitia.word_royale", 0);

        String id = (getProfileId(context).equals("default_user_new_new")) ? getUserIdPadding(context) : "";
        return prefs.getBoolean("need_show_login_after_help_finished_"
                + getProfileId(context)
                + id, false);
    }

    public static String getCurrentCrosswordId(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0)
                .getString("crossword_ID_new_new", "");
    }

    /**
     * Worked example: with no timestamp saved, the stored timestamp reads as 0, which is below the
     * cutoff, so game "3" and category "7" give "l3_7". The saved name is read only once
     * saveCategoryImageTimestamp has stored a value at or above the cutoff. If no name was saved,
     * "-1" comes back.
     */
    public static String getCategoryImage(Context context, String set, String game, String category) {
        // images saved before this timestamp fall back to the bundled image name
        if (1507879072L > getCategoryImageTimestamp(context, set, game, category)) {
            return "l" + game + "_" + category;
        }
        return context.getSharedPreferences("com.cyvitia.word_royale", 0)
                .getString("mind_blasters_category_image__" + set + "__" + game + "__" + category, "-1");
    }

    public static int getHintWrongFreeCountForPro(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("com.cyvitia.word_royale", 0);
        String id = (getProfileId(context).equals("default_user_new_new")) ? getUserIdPadding(context) : "";
        return prefs.getInt("hint_wrong_free_count_for_pro_pazzles_new_user_" + getProfileId(context) + id, 0);
    }

    /**
     * Keyed by the fb id when it is zero or more, otherwise by the guest id. The same name under
     * another account has its own time, defaulting to 0. getLastRequestTimeGlobal reads a key with
     * no id at all.
     */
    public static long getLastRequestTime(Context context, String name) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0)
                .getLong("last_time_request_was_send"
                        + (getFbIdFromServer(context) < 0 ? getGuestIdFromServer(context) : getFbIdFromServer(context))
                        + name, 0L);
    }

    /**
     * Returns -1 when unset, so it can be told apart from a stored 0.
     */
    public static int getLastProTypeDialog(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0)
                .getInt("last_pro_type_to_show_dialog", -1);
    }

    /**
     * Here the padding precedes the profile id, the reverse of most keys in this class, and the
     * solved and last-unlocked counters below do the same. Any writer of these keys must use this
     * order.
     */
    public static long getProUserPuzzleCount(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0)
                .getLong("pro_user_puzzle_count"
                        + (getProfileId(context).equals("default_user_new_new") ? getUserIdPadding(context) : "")
                        + getProfileId(context), 0L);
    }

    /**
     * Returns true whenever isAlwaysShowPercentDialogs holds or the help state is anything other
     * than FINISH or OFF. Only after that does the stored flag decide, and it defaults to false.
     */
    public static boolean needShowPercentDialogs(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("com.cyvitia.word_royale", 0);
        if (!isAlwaysShowPercentDialogs(context)
                && (getHelpState(context) == GameConstants.HelpState.FINISH
                || getHelpState(context) == GameConstants.HelpState.OFF)) {
            return prefs.getBoolean("need_to_show_20_40_60_80_percent_dialogs", false);
        }
        return true;
    }

    public static long getFirstPuzzleStartDialogTime(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0)
                .getLong("first_puzzle_start_dialog_was_showed" + getProfileId(context), 0L);
    }

    public static void putUsedHintCount(Context context, String crossId, int hintType, int count) {
        String id = (getProfileId(context).equals("default_user_new_new")) ? getUserIdPadding(context) : "";
        // Same key as saveUsedHintCount, but the count is only staged on the getMainEditor2 editor
        // rather than committed here.
        getMainEditor2(context)
                .putInt("crossword_state_used_heint_four_types" + getProfileId(context) + id + crossId
                        + "_" + hintType, count);
    }

    public static void saveLastRefreshedCrosswordTime(long time, Context context) {
        context.getSharedPreferences("com.cyvitia.word_royale", 0)
                .edit()
                .putLong("last_refreshed_crossword_time_new_new_new2", time)
                .commit();
    }

    /**
     * getCategoryImage compares this timestamp with its cutoff. Saving a name without a recent
     * enough timestamp leaves the bundled name in use.
     */
    public static void saveCategoryImageTimestamp(Context context, long timestamp, String set, String game,
                                                  String category) {
        getMainEditor2(context)
                .putLong("mind_blasters_category_image_timestamp__" + set + "__" + game + "__" + category,
                        timestamp)
                .commit();
    }

    public static void setHintWrongPremiumCost(Context context, int price) {
        // Only staged. getHintWrongPremiumCost keeps returning the old value, or 2 if none, until
        // the editor from getMainEditor2 is committed or applied.
        getMainEditor2(context).putInt("hint_wrong_premium_coast_new_", price);
    }

    /**
     * The token is written twice: under the per-profile key, and under a plain key that holds the
     * latest token from any profile.
     */
    public static void savePreparedToken(Context context, String token) {
        SharedPreferences.Editor editor = context.getSharedPreferences("com.cyvitia.word_royale", 0)
                .edit();
        String id = (getProfileId(context).equals("default_user_new_new")) ? getUserIdPadding(context) : "";
        editor.putString("last_token_prepeared_to_send_" + getProfileId(context) + id, token)
                .commit();
        editor.putString("last_token_prepeared_to_send", token).commit();
    }

    public static void saveLastProXpDialog(Context context, int levels) {
        context.getSharedPreferences("com.cyvitia.word_royale", 0)
                .edit()
                .putInt("last_pro_xp_to_show_dialog", levels)
                .commit();
    }

    public static void saveXpAfterPremiumSolve(int levels, Context context) {
        // Staged, not committed. The key adds the profile id without the default-profile padding.
        getMainEditor2(context).putInt("xp_after_solving_premium_puzzle" + getProfileId(context), levels);
    }

    public static void setCalendarHelp3Shown(Context context, boolean shown) {
        context.getSharedPreferences("com.cyvitia.word_royale", 0)
                .edit()
                .putBoolean("current_calendar_help3_was_showed", shown)
                .commit();
    }

    /**
     * This commits rather than discards, so values staged on the editor from getCachedEditorD are
     * written, as the setAwardGot variants stage there.
     */
    public static void clearCommonCachedEditor(Context context) {
        getCachedEditorD(context).commit();
    }

    /**
     * One-time migration guarded by "version_was_updated_from_1_to_3". The flag is committed last,
     * so a run cut short repeats from the start on the next call. Each step overwrites a key
     * rather than adding to it.
     */
    public static void upgradeVersion1To3(Context context) {
        int i = 0;
        if (!context.getSharedPreferences("com.cyvitia.word_royale", 0)
                .getBoolean("version_was_updated_from_1_to_3", false)) {
            SharedPreferences.Editor editor = context.getSharedPreferences("com.cyvitia.word_royale", 0)
                    .edit();
            // Stores 100000 below GameConstants.DEFAULT_CROSSWORD_TIME, the value
            // getLastRefreshedCrosswordTime returns when nothing is stored.
            saveLastRefreshedCrosswordTime(GameConstants.DEFAULT_CROSSWORD_TIME - 100000L, context);
            int count = getInProgressCrosswordCount(context);
            // With zero in-progress crosswords the loop is skipped, and the flag is still set.
            for (; i < count; i++) {
                String startTime = getInProgressCrosswordStartTime(context, i);
                // Each start time read for index i is written back under
                // "in_prigress_crossword_start_time_new_new" + i, with one commit per entry.
                editor.putString("in_prigress_crossword_start_time_new_new" + i, startTime).commit();
            }
            editor.putBoolean("version_was_updated_from_1_to_3", true).commit();
        }
    }

    /**
     * The key depends on type: 2 adds "_pro", 3 adds "_premium", and anything else uses the plain
     * key. Returns "0" when nothing is stored under that key in either form.
     */
    public static String getJsonIdByTimeBasedId(Context context, String localIdTime, int type) {
        SharedPreferences prefs = context.getSharedPreferences("com.cyvitia.word_royale", 0);
        String jsonId = "0";
        try {
            // getString throws ClassCastException when the entry holds a long. The catch leaves
            // jsonId at "0", so the long read below still runs.
            if (type == 2) {
                jsonId = prefs.getString("json_id_by_time_based_id_new_new_pro" + localIdTime, "0");
            } else if (type == 3) {
                jsonId = prefs.getString("json_id_by_time_based_id_new_new_premium" + localIdTime, "0");
            } else {
                jsonId = prefs.getString("json_id_by_time_based_id_new_new" + localIdTime, "0");
            }
        } catch (Exception e) {
        }
        // the id may have been stored as a long
        if (jsonId.equals("0")) {
            // Also reached when a string "0" is stored. In that case getLong throws, and the catch
            // keeps "0". A stored long 42 comes back as "42".
            try {
                if (type == 2) {
                    jsonId = "" + prefs.getLong("json_id_by_time_based_id_new_new_pro" + localIdTime, 0L);
                } else if (type == 3) {
                    jsonId = "" + prefs.getLong("json_id_by_time_based_id_new_new_premium" + localIdTime, 0L);
                } else {
                    jsonId = "" + prefs.getLong("json_id_by_time_based_id_new_new" + localIdTime, 0L);
                }
            } catch (Exception e) {
            }
        }
        return jsonId;
    }

    public static long getCategoryImageTimestamp(Context context, String set, String game, String category) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0)
                .getLong("mind_blasters_category_image_timestamp__" + set + "__" + game + "__" + category, 0L);
    }

    /**
     * Returns 2 when no price has been committed.
     */
    public static int getHintWrongPremiumCost(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0)
                .getInt("hint_wrong_premium_coast_new_", 2);
    }

    /**
     * Uses the fb id only when it is zero or more and the profile is not "default_user_new_new";
     * otherwise it uses the guest id. Here the padding comes before that id, not after the profile
     * id.
     */
    public static long getLastSavedCommonHash(Context context, String name) {
        String id = (getProfileId(context).equals("default_user_new_new")) ? getUserIdPadding(context) : "";
        return context.getSharedPreferences("com.cyvitia.word_royale", 0)
                .getLong("last_saved_hash_of_get_common" + id
                        + (getFbIdFromServer(context) >= 0 && !getProfileId(context).equals("default_user_new_new")
                        ? getFbIdFromServer(context) : getGuestIdFromServer(context))
                        + name, 0L);
    }

    public static int getLastDailyXpDialog(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0)
                .getInt("last_daily_xp_to_show_dialog", 0);
    }

    public static long getProUserSolvedPuzzleCount(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0)
                .getLong("pro_user_solved_puzzle_count"
                        + (getProfileId(context).equals("default_user_new_new") ? getUserIdPadding(context) : "")
                        + getProfileId(context), 0L);
    }

    public static boolean needShowOfferFromCalendar(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("com.cyvitia.word_royale", 0);
        String id = (getProfileId(context).equals("default_user_new_new")) ? getUserIdPadding(context) : "";
        return prefs.getBoolean("need_show_offer_from_calendar" + getProfileId(context) + id, false);
    }

    /**
     * In per-user mode, the key ends in the profile id only when the fb id is above 0. Zero or a
     * negative fb id shares the "default_user_new_new" entry. Otherwise a single entry serves
     * everyone.
     */
    public static boolean wasCommonHelpFinished(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("com.cyvitia.word_royale", 0);
        if (isCommonHelpPerUser(context)) {
            return prefs.getBoolean("was_common_help_finished"
                    + (getFbIdFromServer(context) > 0 ? getProfileId(context) : "default_user_new_new"), false);
        }
        return prefs.getBoolean("was_common_help_finished", false);
    }

    /**
     * Keyed by getCurrentCrosswordId, which is "" when none is stored, so the flag then lands on a
     * key with no crossword part. saveSeeWrongActiveFor writes the same key when given the current
     * id.
     */
    public static void saveSeeWrongActive(boolean seeWrongActive, Context context) {
        String id = (getProfileId(context).equals("default_user_new_new")) ? getUserIdPadding(context) : "";
        context.getSharedPreferences("com.cyvitia.word_royale", 0)
                .edit()
                .putBoolean("crossword_state_see_wrong_new_new" + getProfileId(context) + id
                        + getCurrentCrosswordId(context), seeWrongActive)
                .commit();
    }

    public static void setCurrentCalendarId(Context context, long calendarId) {
        context.getSharedPreferences("com.cyvitia.word_royale", 0)
                .edit()
                .putLong("current_calendar_new_new", calendarId)
                .commit();
    }

    public static void saveCategoryLevelsCount(Context context, int count, String set, String game,
                                               String category) {
        getMainEditor2(context)
                .putInt("mind_blasters_category_levels_count__" + set + "__" + game + "__" + category, count)
                .commit();
    }

    public static void setHintWrongPremiumCostStep(Context context, int price) {
        // Only staged. getHintWrongPremiumCostStep returns 0 until a commit or apply.
        getMainEditor2(context).putInt("hint_wrong_premium_coast_new_step", price);
    }

    public static void saveLastUpdateDialogTime(Context context, long time) {
        SharedPreferences.Editor editor = context.getSharedPreferences("com.cyvitia.word_royale", 0)
                .edit();
        String id = (getProfileId(context).equals("default_user_new_new")) ? getUserIdPadding(context) : "";
        editor.putLong("last_time_when_update_dialog_was_showed_new_new" + getProfileId(context) + id, time)
                .commit();
    }

    /**
     * Also keyed by the current crossword id. Changing the current id first sends later reads and
     * writes to a different entry.
     */
    public static void saveCrossProgressStep(Context context, int progress) {
        SharedPreferences.Editor editor = context.getSharedPreferences("com.cyvitia.word_royale", 0)
                .edit();
        String id = (getProfileId(context).equals("default_user_new_new")) ? getUserIdPadding(context) : "";
        editor.putInt("set_was_progress_of_playing_cross_25_50_75" + getProfileId(context) + id
                + getCurrentCrosswordId(context), progress);
        editor.commit();
    }

    public static void saveXpAfterProSolve(int levels, Context context) {
        // Staged, not committed. The key adds the profile id without the default-profile padding.
        getMainEditor2(context).putInt("xp_after_solving_pro_puzzle" + getProfileId(context), levels);
    }

    public static void setNeedShowCategoryLockedPopup(Context context, boolean show, String game) {
        SharedPreferences.Editor editor = context.getSharedPreferences("com.cyvitia.word_royale", 0)
                .edit();
        String id = (getProfileId(context).equals("default_user_new_new")) ? getUserIdPadding(context) : "";
        editor.putBoolean("mind_game_need_to_show_category_locked_popup_" + getProfileId(context) + id
                + "__" + game, show)
                .commit();
    }

    /**
     * The literal key is exactly what setAwardGot builds when the profile id is
     * "default_user_new_new". For example, curr 2 gives
     * "award_was_got_new_newdefault_user_new_new_2" in both. The value is only staged and is
     * written when the editor from getCachedEditorD is committed.
     */
    public static void setAwardGotDefault(Context context, boolean got, int curr) {
        if (curr == 1) {
            getCachedEditorD(context).putBoolean("award_was_got_new_newdefault_user_new_new_" + curr, got);
        } else {
            getCachedEditorD(context).putBoolean("award_was_got_new_newdefault_user_new_new_" + curr, got);
        }
    }

    public static boolean wasResultSaved(Context context, String resultId) {
        SharedPreferences prefs = context.getSharedPreferences("com.cyvitia.word_royale", 0);
        String id = (getProfileId(context).equals("default_user_new_new")) ? getUserIdPadding(context) : "";
        return prefs.getBoolean("was_result_saved_new_new" + resultId + getProfileId(context) + id, false);
    }

    /**
     * Defaults to GameConstants.DEFAULT_CROSSWORD_TIME when unset, not 0.
     */
    public static long getLastSavedCrosswordTime(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0)
                .getLong("last_saved_crossword_time_new_new", GameConstants.DEFAULT_CROSSWORD_TIME);
    }

    public static int getCategoryLevelsCount(Context context, String set, String game, String category) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0)
                .getInt("mind_blasters_category_levels_count__" + set + "__" + game + "__" + category, 0);
    }

    public static int getHintWrongPremiumCostStep(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0)
                .getInt("hint_wrong_premium_coast_new_step", 0);
    }

    public static long getLastRequestTimeGlobal(Context context, String name) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0)
                .getLong("last_time_request_was_send" + name, 0L);
    }

    public static int getLastPremiumXpDialog(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0)
                .getInt("last_premium_xp_to_show_dialog", 0);
    }

    public static long getProUserLastUnlockedCrossNum(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0)
                .getLong("pro_user_last_unlocked_cross_num"
                        + (getProfileId(context).equals("default_user_new_new") ? getUserIdPadding(context) : "")
                        + getProfileId(context), 0L);
    }

    /**
     * Defaults to true, so the offer wall shows unless false was stored.
     */
    public static boolean isOfferWallShownInShop(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0)
                .getBoolean("show_offer_wall_at_the_shop", true);
    }

    /**
     * Keyed by the profile id alone, without the default-profile padding.
     */
    public static boolean wasAnyInAppMade(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0)
                .getBoolean("was_any_inapp_made_by_user_new_" + getProfileId(context), false);
    }

    public static void saveSeeWrongActiveFor(boolean seeWrongActive, Context context, String crossId) {
        String id = (getProfileId(context).equals("default_user_new_new")) ? getUserIdPadding(context) : "";
        context.getSharedPreferences("com.cyvitia.word_royale", 0)
                .edit()
                .putBoolean("crossword_state_see_wrong_new_new" + getProfileId(context) + id + crossId,
                        seeWrongActive)
                .commit();
    }

    public static void saveCurrentCategoryNum(Context context, int count, String game) {
        SharedPreferences.Editor editor = context.getSharedPreferences("com.cyvitia.word_royale", 0)
                .edit();
        String id = (getProfileId(context).equals("default_user_new_new")) ? getUserIdPadding(context) : "";
        editor.putInt("mind_blasters_sets_current_category_num_" + getProfileId(context) + id + "__" + game,
                count)
                .commit();
    }

    public static void saveCategoryName(Context context, String name, String set, String game,
                                        String category) {
        getMainEditor2(context)
                .putString("mind_blasters_category_name__" + set + "__" + game + "__" + category, name)
                .commit();
    }

    public static void setHintWrongProCost(Context context, int price) {
        // Only staged. getHintWrongProCost returns 2 until the editor is committed or applied.
        getMainEditor2(context).putInt("hint_wrong_pro_coast_new_", price);
    }

    /**
     * The key has no profile part, so the award is shared by all profiles on the device.
     */
    public static void saveLevelCoinsAward(Context context, int count, String categoryId, String level) {
        context.getSharedPreferences("com.cyvitia.word_royale", 0)
                .edit()
                .putInt("mind_blasters_level_coins_award__" + categoryId + "__" + level, count)
                .commit();
    }

    public static void setPlayingFriendsCountUpdated(Context context, boolean updated) {
        context.getSharedPreferences("com.cyvitia.word_royale", 0)
                .edit()
                .putBoolean("count_of_playing_friends_was_updated" + getProfileId(context), updated)
                .commit();
    }

    /**
     * Writes false instead of removing the key, so wasResultSaved reads false either way.
     */
    public static void resetResultSaved(Context context, String resultId) {
        SharedPreferences.Editor editor = context.getSharedPreferences("com.cyvitia.word_royale", 0)
                .edit();
        String id = (getProfileId(context).equals("default_user_new_new")) ? getUserIdPadding(context) : "";
        editor.putBoolean("was_result_saved_new_new" + resultId + getProfileId(context) + id, false)
                .commit();
    }

    public static void setNeedShowPercentDialogs(Context context, boolean need) {
        // Only staged. needShowPercentDialogs reads the old value until the editor is committed or
        // applied.
        getMainEditor2(context).putBoolean("need_to_show_20_40_60_80_percent_dialogs", need);
    }

    /**
     * Stages the flag per profile and curr without committing. It reaches storage only through a
     * commit of the getCachedEditorD editor, as clearCommonCachedEditor does.
     */
    public static void setAwardGot(Context context, boolean got, int curr) {
        if (curr == 1) {
            getCachedEditorD(context).putBoolean("award_was_got_new_new"
                    + getProfileId(context)
                    + "_" + curr, got);
        } else {
            getCachedEditorD(context).putBoolean("award_was_got_new_new"
                    + getProfileId(context)
                    + "_" + curr, got);
        }
    }

    public static boolean wasResultSavedAndSent(Context context, String resultId) {
        SharedPreferences prefs = context.getSharedPreferences("com.cyvitia.word_royale", 0);
        String id = (getProfileId(context).equals("default_user_new_new")) ? getUserIdPadding(context) : "";
        return prefs.getBoolean("was_result_saved_and_send_new_new" + resultId + getProfileId(context) + id,
                false);
    }

    /**
     * Defaults to GameConstants.DEFAULT_CROSSWORD_TIME when unset, not 0.
     */
    public static long getLastRefreshedCrosswordTime(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0)
                .getLong("last_refreshed_crossword_time_new_new_new2", GameConstants.DEFAULT_CROSSWORD_TIME);
    }

    public static String getCategoryName(Context context, String set, String game, String category) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0)
                .getString("mind_blasters_category_name__" + set + "__" + game + "__" + category, "-1");
    }

    public static int getHintWrongProCost(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0)
                .getInt("hint_wrong_pro_coast_new_", 2);
    }
}
