package com.cyvitia.word_royale.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyvitia.word_royale.application.CrosswordApplication;
import com.cyvitia.word_royale.utils.AppUtils;
import com.cyvitia.word_royale.utils.TutorialHelper.TutorialStep;

public class GamePrefs {

    // Shared editors whose pending changes are applied in one batch later
    private static SharedPreferences.Editor pendingEditor1;
    private static SharedPreferences.Editor pendingEditor2;
    private static SharedPreferences.Editor mainEditor;
    private static SharedPreferences.Editor pendingEditor3;
    private static SharedPreferences.Editor pendingEditor4;

    private static final String appPackageName = "com.cyvitia.word_royale";

    private static final String bestTimeForWeek = "best_time_for_week_new_new_";
    private static final String averageTimeForWeek = "average_time_for_week_new_new_";
    private static final String bestAllUsersWeekTimeKey = "best_for_all_users_time_for_week_new_new_";
    private static final String updateNeededKey = "user_changed_and_inprogrees_update_needed_new";
    private static final String awardsUpdateNeededKey = "user_changed_and_awards_update_needed";
    public static final String currentUserPlaceInTournament = "current_user_place_in_tournament";
    public static final String currentUserTimeInTournament = "current_user_time_in_tournament";

    public static final String sale1800ActiveKey = "sale1800_popup_is_active";
    public static final String sale4000ActiveKey = "sale4000_popup_is_active";
    public static final String saleSharePopupActiveKey = "sale_share_popup_is_active";
    public static final String timestampOfBeginningShowingSale1800Popup = "timestamp_of_beginning_showing_sale1800_popup_new_new";
    public static final String firstRevealInPremiumPuzzle = "first_reveal_in_premium_puzzle_new_new";
    public static final String firstReveal = "first_reveal_new_new";
    public static final String firstWrongInProPuzzle = "first_wrong_in_pro_puzzle_new_new";
    public static final String mindBlastersSetsInAnyGameCount = "mind_blasters_sets_in_any_game_count";
    public static final String mindBlastersSetsCurrentCategoryNum = "mind_blasters_sets_current_category_num";
    public static final String mindBlastersSetsCurrentLevelNum = "mind_blasters_sets_current_level_num";
    public static final String firstTen = "first_ten_new_new";

    private static final String countCrosswordsFinishedProPuzzles = "count_crosswords_finished_total_pro_puzzles_new_new";
    private static final String CROSSWORDS_FINISHED_PREMIUM_KEY = "count_crosswords_finished_total_premium_puzzles_new_new";

    private static final String inviteDialogShownKey = "last_time_when_invite_friends_dialog_was_showed_new_new";
    private static final String inviteDialogEachOptionKey = "last_time_when_invite_friends_dialog_was_showed_with_each_option_new_new";
    private static final String fbInviteDialogShownKey = "last_time_when_login_to_fb_against_invite_friends_dialog_was_showed";
    private static final String fbNameUpdatedKey = "user_fb_name_was_updated_new_new";

    private static final String calendarHelpFinishedKey = "was_calendar_help_finished";
    private static final String commonHelpFinished = "was_common_help_finished";
    private static final String tempTokenKey = "temporary_token_for_user_in_api_v4_time_when_is_alive";
    private static final String currentHelpStep = "current_help_step_new_new";

    private static final String crosswordNumberKey = "crossword_number_new_new_";
    private static final String fbInvitableFriendsCount = "fb_invitable_friends_count_new_new_";
    private static final String fbInvitableFriendPictureUrl = "fb_invitable_friend_picture_url_new_new_";
    private static final String INVITABLE_FRIENDS_SIZE_KEY = "list_of_invitable_friends_size";

    private static final String videoCostTestKey = "video_coast_test_from_server_new_new_";
    private static final String needShowVideoAdKey = "need_to_show_viedo_ad_on_cross_start";
    private static final String needShowStartCrossDialog = "need_show_start_cross_dialog";

    private static final String hintTenFreeCountForProPuzzles = "hint_ten_free_count_for_pro_pazzles_new_";
    private static final String hintRevealFreeCountForProPuzzles = "hint_reveal_free_count_for_pro_pazzles_new_";
    private static final String hintTenFreeCountForPremiumPuzzles = "hint_ten_free_count_for_premium_pazzles_new_";
    private static final String hintRevealFreeCountForPremiumPuzzlesForUser = "hint_reveal_free_count_for_premium_pazzles_new_user_";
    private static final String hintTenFreeCountForDailyPuzzles = "hint_ten_free_count_for_daily_pazzles_new_";
    private static final String hintRevealFreeCountForDailyPuzzlesForUser = "hint_reveal_free_count_for_daily_pazzles_new_user_";
    private static final String hintTenPremiumCountKey = "hint_ten_premium_count_fro_daily_pazzles_new_user";

    private static final String secondBonusDialogPriceKey = "price_of_second_bonus_coins_dialog_appears";
    private static final String bonusCoinsDialogPrice = "last_pro_price_to_show_dialog";

    public static void saveBonusCrosswordCost(Context context, int coast, int bonusCrosswordsNum) {
        SharedPreferences mainPreferences = context.getSharedPreferences(GamePrefs.appPackageName, Context.MODE_PRIVATE);
        // One cost per bonus crossword number, shared by all profiles and committed synchronously.
        mainPreferences.edit().putInt("cost_of_bonus_crosswords_num_new_new_" + bonusCrosswordsNum, coast).commit();
    }

    // The grid is stored with spaces for empty cells
    public static void saveCrosswordGrid(Context context, String crosswordId, String grid) {
        // 169 cells by default and 225 when the id contains "pro_" or "premium_". Ids with
        // "level_" use the input length, and that check runs last, so it wins. Shorter input is
        // padded with spaces and longer input is cut. Example: "AB_C" under a default id becomes
        // "AB C" plus 165 spaces.
        int numCells = 169;
        if (crosswordId != null && (crosswordId.contains("pro_") || crosswordId.contains("premium_"))) {
            numCells = 225;
        }
        if (crosswordId != null && crosswordId.contains("level_")) {
            numCells = grid.length();
        }
        String editedGrid = "";
        for (int i = 0; i < numCells; i++) {
            if (grid.length() > i) {
                String ch = grid.substring(i, i + 1);
                if (ch.equals("_")) {
                    ch = " ";
                }
                editedGrid += ch;
            } else {
                editedGrid += " ";
            }
        }
        String userPading = "";
        // Only the default profile gets the padding in its keys. Every reader of this key must add
        // it under the same condition, or it looks up a different entry.
        if (getProfileId(context).equals("default_user_new_new"))
            userPading = getUserIdPadding(context);
        // This only queues the change on the editor from getMainEditor2; nothing here commits it.
        // The key is prefix, profile id, padding, then crossword id, the same order
        // getCrosswordGrid and getCrosswordProgressPercent read.
        getMainEditor2(context).putString(crosswordNumberKey + getProfileId(context) + userPading + crosswordId, editedGrid);
    }

    public static void setTimerNeedsUpdate(boolean needsUpdate, Context context) {
        SharedPreferences mainPreferences = context.getSharedPreferences(GamePrefs.appPackageName, Context.MODE_PRIVATE);
        mainPreferences.edit().putBoolean("timer_need_to_update_new_new", needsUpdate).commit();
    }

    public static void saveFirstPuzzleStartDialogTime(Context context, long firstTime) {
        // Only positive times are written, and only while the stored value is below 2. Once a real
        // timestamp is saved, later calls leave it unchanged.
        if (firstTime > 0 && getFirstPuzzleStartDialogTime(context) < 2) {
            SharedPreferences mainPreferences = context.getSharedPreferences(appPackageName, Context.MODE_PRIVATE);
            mainPreferences.edit().putLong("first_puzzle_start_dialog_was_showed" + getProfileId(context), firstTime).commit();
        }
    }

    /**
     * apply writes asynchronously and reports no failure. The cached editor stays in use
     * afterwards, so later puts join the next apply.
     */
    public static void applyMainEditor(Context context) {
        getMainEditor(context).apply();
    }

    /**
     * Created on first use and then reused for the whole process. Puts from every caller collect
     * here until applyMainEditor, and the context matters only on that first call.
     */
    public static SharedPreferences.Editor getMainEditor(Context c) {
        if (mainEditor != null) {
            return mainEditor;
        } else {
            SharedPreferences mainPreferences = c.getSharedPreferences(appPackageName, Context.MODE_PRIVATE);
            return mainEditor = mainPreferences.edit();
        }
    }

    // Returns the stored grid with "_" for empty cells, padded to the full grid size
    public static String getCrosswordGrid(Context context, String crosswordId) {
        SharedPreferences mainPreferences = context.getSharedPreferences(appPackageName, Context.MODE_PRIVATE);
        int numCells = 169;
        String userId = "";
        if (getProfileId(context).equals("default_user_new_new"))
            userId = getUserIdPadding(context);

        String crossword = mainPreferences.getString(GamePrefs.crosswordNumberKey + getProfileId(context) + userId + crosswordId, "");

        if (crosswordId != null && (crosswordId.contains("pro_") || crosswordId.contains("premium_"))) {
            numCells = 225;
        }

        // The result is always 169 or 225 characters, with spaces turned back into "_". A missing
        // entry yields a string made only of "_".
        String editGrid = "";
        for (int i = 0; i < numCells; i++) {
            if (crossword.length() > i) {
                String ch = crossword.substring(i, i + 1);
                if (ch.equals(" ")) {
                    ch = "_";
                }
                editGrid += ch;
            } else {
                editGrid += "_";
            }
        }
        return editGrid;
    }

    public static String getUserTournamentId(Context context) {
        SharedPreferences mainPreferences = context.getSharedPreferences(appPackageName, Context.MODE_PRIVATE);
        String userId = "";
        if (getProfileId(context).equals("default_user_new_new"))
            userId = getUserIdPadding(context);
        // A missing id reads as "".
        return mainPreferences.getString("id_of_user_tournament_" + getProfileId(context) + userId, "");
    }

    public static boolean isFirstMainSingleScreen(Context context) {
        SharedPreferences mainPreferences = context.getSharedPreferences(appPackageName, Context.MODE_PRIVATE);
        return mainPreferences.getBoolean("first_main_single_screen_new_new", false);
    }

    public static void saveDailyPuzzleInProgress(Context context, String crosswordID, boolean saveOrRemove) {
        SharedPreferences mainPreferences = context.getSharedPreferences(appPackageName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mainPreferences.edit();
        String userId = "";
        if (getProfileId(context).equals("default_user_new_new"))
            userId = getUserIdPadding(context);
        // The LAST key is not per profile. It holds the most recently saved id, or "" after a
        // removal. The editor is committed twice, first for LAST and then for the per-profile
        // flag.
        if (saveOrRemove) {
            editor.putString("is_current_puzzle_in_progress_daily_LAST", crosswordID).commit();
        } else {
            editor.putString("is_current_puzzle_in_progress_daily_LAST", "").commit();
        }
        editor.putBoolean("is_current_puzzle_in_progress_daily_" + getProfileId(context) + userId + crosswordID, saveOrRemove).commit();
    }

    public static int getDailyHintRevealFreeCount(Context context) {
        SharedPreferences mainPreferences = context.getSharedPreferences(appPackageName, Context.MODE_PRIVATE);
        return mainPreferences.getInt("hint_reveal_free_count_for_daily_pazzles_new_", 0);
    }

    public static void saveDailyHintRevealFreeCount(Context context, int count) {
        getMainEditor2(context).putInt("hint_reveal_free_count_for_daily_pazzles_new_", count);
    }

    public static int getCrosswordProgressPercent(Context context, String crosswordId, String crosswordIdForDate) {
        SharedPreferences mainPreferences = context.getSharedPreferences(appPackageName, Context.MODE_PRIVATE);

        String userId = "";
        if (getProfileId(context).equals("default_user_new_new")) {
            userId = getUserIdPadding(context);
        }

        String crossword = mainPreferences.getString(GamePrefs.crosswordNumberKey + getProfileId(context) + userId + crosswordId, "");
        String canChangeString = mainPreferences.getString("can_change_letters_crossword_number_new_new_" + getProfileId(context) + userId + crosswordId, "");
        boolean isEmpty = true;

        // A missing grid ("") or one of only spaces counts as empty. Empty gives 100 for a
        // finished puzzle and 0 otherwise, without reading the lock string.
        if (crossword.length() > 0) {
            for (int i = 0; i < crossword.length(); i++) {
                if (!crossword.substring(i, i + 1).equals(" ")) {
                    isEmpty = false;
                }
            }
        }

        if (isCrosswordFinished(context, crosswordId, 5)) {
            if (isEmpty) return 100;
        } else {
            if (isEmpty) return 0;
        }

        int numCells = crossword.length();
        // The scan never goes past retryLimit * retryLimit cells, however long the stored grid is.
        if (numCells > CrosswordApplication.retryLimit * CrosswordApplication.retryLimit) {
            numCells = CrosswordApplication.retryLimit * CrosswordApplication.retryLimit;
        }
        int count2 = 0;
        int currentCount = 0;

        // "2" marks a cell whose letter can no longer be changed
        for (int i = 0; i < numCells; i++) {
            // canChangeString is read at the same positions as the grid, so it must be at least
            // numCells long or substring throws.
            String ch = canChangeString.substring(i, i + 1);
            if (ch.equals("2")) {
                count2++;
            }
            ch = crossword.substring(i, i + 1);
            if (!ch.equals(" ")) {
                currentCount++;
            }
        }

        numCells -= count2;
        // Reached only when every scanned cell is marked "2". Today's daily, pro and premium
        // tournament puzzles then always report 0, while any other puzzle reports 100 if finished
        // and 0 otherwise.
        if (numCells == 0) { // full save crossword
            String dailyCrosswordId = "_daily_" + getTournamentPuzzleDate(context, "1");
            String proCrosswordId = "_pro_" + getTournamentPuzzleDate(context, "2");
            String premiumCrosswordId = "_premium_" + getTournamentPuzzleDate(context, "3");

            boolean isOtherCrossword = true;
            if (dailyCrosswordId != null) {
                isOtherCrossword = !crosswordId.equals(dailyCrosswordId) && !crosswordId.equals(proCrosswordId) && !crosswordId.equals(premiumCrosswordId);
            }
            if (!isOtherCrossword) {
                return 0;
            }
            if (isCrosswordFinished(context, crosswordId, 5)) {
                return 100;
            }
            return 0;
        }

        // Integer percentage, rounded down, over the cells not marked "2". currentCount includes
        // every non-space cell, marked or not. Example: 169 cells, 9 marked "2", 80 filled gives
        // 80 * 100 / 160 = 50.
        return currentCount * 100 / numCells;
    }

    public static boolean isLevelShownFromServer(Context context, int number) {
        SharedPreferences mainPreferences = context.getSharedPreferences(appPackageName, Context.MODE_PRIVATE);
        String userId = "";
        if (getProfileId(context).equals("default_user_new_new"))
            userId = getUserIdPadding(context);

        // Keyed per profile, padding and level number, and false when never saved.
        return mainPreferences.getBoolean("level_to_show_from_server_new_new" + getProfileId(context) + userId + "_" + number, false);
    }

    public static long getSale2xStartTime(Context context) {
        SharedPreferences mainPreferences = context.getSharedPreferences(appPackageName, Context.MODE_PRIVATE);
        // A missing value reads as 1, not 0.
        return mainPreferences.getLong("timestamp_of_beginning_showing_sale2x_popup_new_new", 1);
    }

    public static boolean isSeeWrongState(Context context) {
        SharedPreferences mainPreferences = context.getSharedPreferences(appPackageName, Context.MODE_PRIVATE);
        String userId = "";
        if (getProfileId(context).equals("default_user_new_new")) userId = getUserIdPadding(context);
        return mainPreferences.getBoolean("crossword_state_see_wrong_new_new" + getProfileId(context) + userId + getCrosswordId(context), false);
    }

    public static int getTournamentEndPlace(Context context, String crosswordID, int tournId) {
        SharedPreferences mainPreferences = context.getSharedPreferences(appPackageName, Context.MODE_PRIVATE);
        // End place defaults to 1. The key depends only on crossword and tournament, not on the
        // profile.
        return mainPreferences.getInt("tourn_settings_end_place_" + crosswordID + "_" + tournId + "_", 1);
    }

    public static boolean isFirstMenuHelpShown(Context context) {
        SharedPreferences mainPreferences = context.getSharedPreferences(appPackageName, Context.MODE_PRIVATE);
        return mainPreferences.getBoolean("first_menu_help_screens_new_new", false);
    }

    public static void handleBonusCoinsDate(Context context, long timeInMill) {
        SharedPreferences mainPreferences = context.getSharedPreferences(appPackageName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mainPreferences.edit();
        String userId = "";
        if (getProfileId(context).equals("default_user_new_new"))
            userId = getUserIdPadding(context);

        // A changed date is stored only while the timer needs no update. Otherwise nothing is
        // written, so the next call with the same value takes this branch again. A date already
        // passed on the corrected clock raises the flag at once, and a later date schedules an
        // alarm.
        if (timeInMill != getBonusCoinsDialogDate(context)) {
            if (!isTimerNeedsUpdate(context)) {
                // The corrected clock is device time minus getTimerCorrection, the same correction
                // used for the token expiry.
                if (System.currentTimeMillis() - getTimerCorrection(context) > timeInMill) {
                    setBonusCoinsNeedToShow(context, true);
                } else {
                    AppUtils.scheduleBonusAlarm(context, timeInMill);
                }
                editor.putLong("date_of_bonus_coins_dialog_appears_" + getProfileId(context) + userId, timeInMill).commit();
            }
        } else {
            // For an unchanged date, the flag is raised once the corrected clock passes date plus
            // getBonusCoinsDialogDelay. Example: date 1,000,000 and delay 60,000 show after
            // 1,060,000.
            if (timeInMill > 0 && !isTimerNeedsUpdate(context)) {
                long timePeriod = getBonusCoinsDialogDelay(context);
                if (System.currentTimeMillis() - getTimerCorrection(context) > timeInMill + timePeriod) {
                    setBonusCoinsNeedToShow(context, true);
                }
            }
        }
    }

    public static void saveDailyPuzzleInProgressNoCommit(Context context, String crosswordID, boolean saveOrRemove) {
        String userId = "";
        if (getProfileId(context).equals("default_user_new_new"))
            userId = getUserIdPadding(context);
        // Same keys as saveDailyPuzzleInProgress, but queued on getMainEditor2 without a commit.
        if (saveOrRemove) {
            getMainEditor2(context).putString("is_current_puzzle_in_progress_daily_LAST", crosswordID);
        } else {
            getMainEditor2(context).putString("is_current_puzzle_in_progress_daily_LAST", "");
        }
        getMainEditor2(context).putBoolean("is_current_puzzle_in_progress_daily_" + getProfileId(context) + userId + crosswordID, saveOrRemove);
    }

    public static void saveDailyUserHintRevealCount(Context context, int count) {
        SharedPreferences mainPreferences = context.getSharedPreferences(appPackageName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mainPreferences.edit();
        String userId = "";
        if (getProfileId(context).equals("default_user_new_new"))
            userId = getUserIdPadding(context);
        editor.putInt(hintRevealFreeCountForDailyPuzzlesForUser + getProfileId(context) + userId, count).commit();
    }

    public static void saveInterstitialVideoType(Context context, int value) {
        getMainEditor2(context).putInt("interstitial_video_show_type", value);
    }

    public static void saveMindLevelProgressAsync(Context context, String key, String progress) {
        // Queued on getMainEditor2. saveMindLevelProgress writes the same key with an immediate
        // commit. The key has the profile id but never the padding.
        getMainEditor2(context).putString("mind_level_progress_save_" + getProfileId(context) + "__" + key, progress);
    }

    public static void setSaleInvitePopupActive(Context context, boolean value) {
        getMainEditor2(context).putBoolean("sale_invite_popup_is_active", value);
    }

    public static void resetSeeWrongUsed(Context context) {
        SharedPreferences mainPreferences = context.getSharedPreferences(appPackageName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mainPreferences.edit();
        String userId = "";
        if (getProfileId(context).equals("default_user_new_new"))
            userId = getUserIdPadding(context);
        editor.putBoolean("see_wrong_was_already_used_for_this_crossword_new_new" + getProfileId(context) + userId + getCrosswordId(context), false).commit();
    }

    public static void saveTemporaryToken(Context context, String profileId, String tempToken) {
        SharedPreferences mainPreferences = context.getSharedPreferences(appPackageName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mainPreferences.edit();
        // Keyed by the given profileId rather than the current profile, matching
        // saveTemporaryTokenTime.
        editor.putString("temporary_token_for_user_in_api_v4_" + profileId, tempToken).commit();
    }

    public static void setCommonHelpFinished2(Context context, boolean isFinished) {
        // Help state is written only while the tutorial step is OFF or FINISH. In any other step
        // the call does nothing.
        if ((getFinishState(context) == TutorialStep.OFF) || (getFinishState(context) == TutorialStep.FINISH)) {
            SharedPreferences mainPreferences = context.getSharedPreferences(appPackageName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = mainPreferences.edit();
            if (isInstallVersionAfter19(context)) {
                String defaultUserId = "default_user_new_new";
                // From install version 19 on, the key carries the profile id when
                // getFbIdFromServer is positive, and the default id otherwise. The default profile
                // can set true here but never clear it.
                if (!getProfileId(context).equals(defaultUserId) || isFinished) {
                    editor.putBoolean(commonHelpFinished + (getFbIdFromServer(context) > 0 ? getProfileId(context) : defaultUserId), isFinished).commit();
                }
            } else {
                // Older installs use the bare key, shared by every profile.
                editor.putBoolean(commonHelpFinished, isFinished).commit();
            }
        }
    }

    public static void applySecondEditor(Context context) {
        getSecondEditor(context).apply();
    }

    /**
     * Backed by pendingEditor3, with the same lazy single-instance rule as getMainEditor.
     */
    public static SharedPreferences.Editor getSecondEditor(Context c) {
        if (pendingEditor3 != null) {
            return pendingEditor3;
        } else {
            SharedPreferences mainPreferences = c.getSharedPreferences(appPackageName, Context.MODE_PRIVATE);
            return pendingEditor3 = mainPreferences.edit();
        }
    }

    /**
     * Backed by pendingEditor4, created once and reused the same way.
     */
    public static SharedPreferences.Editor getThirdEditor(Context c) {
        if (pendingEditor4 != null) {
            return pendingEditor4;
        } else {
            SharedPreferences mainPreferences = c.getSharedPreferences(appPackageName, Context.MODE_PRIVATE);
            return pendingEditor4 = mainPreferences.edit();
        }
    }

    public static int getDailyUserHintRevealCount(Context context) {
        SharedPreferences mainPreferences = context.getSharedPreferences(appPackageName, Context.MODE_PRIVATE);
        String userId = "";
        if (getProfileId(context).equals("default_user_new_new"))
            userId = getUserIdPadding(context);
        return mainPreferences.getInt(hintRevealFreeCountForDailyPuzzlesForUser + getProfileId(context) + userId, 0);
    }

    public static int getVideoAdIdFromServer(Context context, int videoType, int amount, int crosswordNumber) {
        SharedPreferences mainPreferences = context.getSharedPreferences(appPackageName, Context.MODE_PRIVATE);
        return mainPreferences.getInt("video_coast_from_server_new_new__inter_id_" + videoType + "_" + amount + "_" + crosswordNumber, 0);
    }

    public static int getCoinsEarnedForLevel(Context context, int levelNum) {
        SharedPreferences mainPreferences = context.getSharedPreferences(appPackageName, Context.MODE_PRIVATE);
        String userId = "";
        if (getProfileId(context).equals("default_user_new_new"))
            userId = getUserIdPadding(context);

        return mainPreferences.getInt("coins_earned_for_level_to_show_from_server_new_new" + getProfileId(context) + userId + "_" + levelNum, 0);
    }

    public static Boolean isSale4000PopupActive(Context context) {
        SharedPreferences mainPreferences = context.getSharedPreferences(appPackageName, Context.MODE_PRIVATE);
        // Reads true when never saved. The result is boxed as Boolean.
        return mainPreferences.getBoolean(sale4000ActiveKey, true);
    }

    public static boolean isSeeWrongStateForCrossword(Context context, String crosswordId) {
        SharedPreferences mainPreferences = context.getSharedPreferences(appPackageName, Context.MODE_PRIVATE);
        String userId = "";
        if (getProfileId(context).equals("default_user_new_new"))
            userId = getUserIdPadding(context);
        return mainPreferences.getBoolean("crossword_state_see_wrong_new_new" + getProfileId(context) + userId + crosswordId, false);
    }

    public static int getTournamentRewardForPlace(Context context, String crosswordID, int tournId) {
        SharedPreferences mainPreferences = context.getSharedPreferences(appPackageName, Context.MODE_PRIVATE);
        // Not per profile. A missing reward reads as 0.
        return mainPreferences.getInt("tourn_settings_price_of_reward_for_place_" + crosswordID + "_" + tournId + "_", 0);
    }

    public static boolean isFirstRevealShown(Context context) {
        SharedPreferences mainPreferences = context.getSharedPreferences(appPackageName, Context.MODE_PRIVATE);
        return mainPreferences.getBoolean(firstReveal, false);
    }

    public static void updateBonusCoinsDateAsync(Context context, long timeInMill) {
        SharedPreferences.Editor editor = getMainEditor2(context);
        String userId = "";
        if (getProfileId(context).equals("default_user_new_new"))
            userId = getUserIdPadding(context);

        if (timeInMill != getBonusCoinsDialogDate(context)) {
            // Unlike handleBonusCoinsDate, a date of zero or less cancels the pending alarm and
            // stores nothing.
            if (timeInMill > 0) {
                if (!isTimerNeedsUpdate(context)) {
                    if (System.currentTimeMillis() - getTimerCorrection(context) > timeInMill) {
                        setBonusCoinsNeedToShowNoCommit(context, true);
                    } else {
                        AppUtils.scheduleBonusAlarm(context, timeInMill);
                    }
                    // This is queued, not committed, and the flag above also uses the NoCommit
                    // variant. Both reach storage only when the getMainEditor2 editor is written.
                    editor.putLong("date_of_bonus_coins_dialog_appears_" + getProfileId(context) + userId, timeInMill);
                }
            } else {
                AppUtils.cancelBonusAlarm(context);
            }
        } else {
            if (timeInMill > 0 && !isTimerNeedsUpdate(context)) {
                long timePeriod = getBonusCoinsDialogDelay(context);
                if (System.currentTimeMillis() - getTimerCorrection(context) > timeInMill + timePeriod) {
                    setBonusCoinsNeedToShowNoCommit(context, true);
                }
            }
        }
    }

    public static void saveWeekCount(Context context, int week, int count) {
        SharedPreferences mainPreferences = context.getSharedPreferences(appPackageName, Context.MODE_PRIVATE);
        // Always stored under the default-user suffix, whatever the current profile is.
        mainPreferences.edit().putInt("count_for_week_new_new_" + week + "_default_user_new_new", count).commit();
    }

    public static void saveHintRevealPremiumCount(Context context, int count) {
        getMainEditor2(context).putInt("hint_reveal_free_count_for_premium_pazzles_new_", count);
    }

    public static void setInvitableFriendsUpdated(Context context, boolean updated) {
        SharedPreferences mainPreferences = context.getSharedPreferences(appPackageName, Context.MODE_PRIVATE);
        mainPreferences.edit().putBoolean("count_of_invitable_friends_was_updated" + getProfileId(context), updated).commit();
    }

    public static void saveMindLevelMiddle(Context context, String key, boolean isMiddle) {
        SharedPreferences mainPreferences = context.getSharedPreferences(appPackageName, Context.MODE_PRIVATE);
        mainPreferences.edit().putBoolean("mind_level_middle_save_" + getProfileId(context) + "__" + key, isMiddle).commit();
    }

    public static void saveDaysBetweenInvitePopup(Context context, int value) {
        getMainEditor2(context).putInt("days_between_showing_popup_invite_new_new", value);
    }

    public static void markSeeWrongUsed(Context context) {
        SharedPreferences mainPreferences = context.getSharedPreferences(appPackageName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mainPreferences.edit();
        String userId = "";
        if (getProfileId(context).equals("default_user_new_new"))
            userId = getUserIdPadding(context);
        editor.putBoolean("see_wrong_was_already_used_for_this_crossword_new_new" + getProfileId(context) + userId + getCrosswordId(context), true).commit();
    }

    // Stores the moment (corrected device time) until which the temporary token stays valid
    public static void saveTemporaryTokenTime(Context context, String profileId, String tempTokenTimeSec) {
        SharedPreferences mainPreferences = context.getSharedPreferences(appPackageName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mainPreferences.edit();
        // Server seconds become milliseconds on the corrected clock. Example: "3600" at time T
        // with correction 0 gives T + 3,600,000. Null or non-numeric input makes Long.parseLong
        // throw NumberFormatException before anything is written.
        long timestampIsAlive = System.currentTimeMillis() - getTimerCorrection(context) + Long.parseLong(tempTokenTimeSec) * 1000;
        editor.putLong(tempTokenKey + "_" + profileId, timestampIsAlive).commit();
    }

    public static void setCommonHelpFinishedAsync(Context context, boolean isFinished) {
        // Same rules as setCommonHelpFinished2, but the change is queued on getMainEditor2 instead
        // of committed.
        if ((getFinishState(context) == TutorialStep.OFF) || (getFinishState(context) == TutorialStep.FINISH)) {
            SharedPreferences.Editor editor = getMainEditor2(context);
            if (isInstallVersionAfter19(context)) {
                String defaultUserId = "default_user_new_new";
                if (!getProfileId(context).equals(defaultUserId) || isFinished) {
                    editor.putBoolean(commonHelpFinished + (getFbIdFromServer(context) > 0 ? getProfileId(context) : defaultUserId), isFinished);
                }
            } else {
                editor.putBoolean(commonHelpFinished, isFinished);
            }
        }
    }

    public static String getAfAgencyForDdna(Context context) {
        SharedPreferences mainPreferences = context.getSharedPreferences(appPackageName, Context.MODE_PRIVATE);
        return mainPreferences.getString("af_agency_for_ddna", "");
    }

    public static int getPremiumHintRevealFreeCount(Context context) {
        SharedPreferences mainPreferences = context.getSharedPreferences(appPackageName, Context.MODE_PRIVATE);
        return mainPreferences.getInt("hint_reveal_free_count_for_premium_pazzles_new_", 0);
    }

    public static int getVideoAdPrice(Context context, int videoType, int amount, int crosswordNumber) {
        SharedPreferences mainPreferences = context.getSharedPreferences(appPackageName, Context.MODE_PRIVATE);
        return mainPreferences.getInt("video_coast_from_server_new_new__inter_" + videoType + "_" + amount + "_" + crosswordNumber, 0);
    }

    public static int getLevelToUnlockPremium(Context context) {
        SharedPreferences mainPreferences = context.getSharedPreferences(appPackageName, Context.MODE_PRIVATE);
        return mainPreferences.getInt("level_to_unlock_premium_puzzles" + getProfileId(context), 0);
    }

    public static long getSale4000EndTime(Context context) {
        SharedPreferences mainPreferences = context.getSharedPreferences(appPackageName, Context.MODE_PRIVATE);
        // A missing value reads as 1, not 0.
        return mainPreferences.getLong("timestamp_of_ending_showing_sale4000_popup_new_new", 1);
    }

    public static void saveMindLevelProgress(Context context, String key, String progress) {
        SharedPreferences mainPreferences = context.getSharedPreferences(appPackageName, Context.MODE_PRIVATE);
        mainPreferences.edit().putString("mind_level_progress_save_" + getProfileId(context) + "__" + key, progress).commit();
    }

    public static void setSale8500StartTime(Context context, long timeInMilli) {
        SharedPreferences mainPreferences = context.getSharedPreferences(appPackageName, Context.MODE_PRIVATE);
        mainPreferences.edit().putLong("timestamp_of_beginning_showing_sale8500_popup_new_new", timeInMilli).apply();
    }

    public static void saveVideoAdPrice(Context context, int type, int isFreeTime, int amountOfCoins, int videoID, int crosswordCount) {
        SharedPreferences mainPreferences = context.getSharedPreferences(appPackageName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mainPreferences.edit();
        // Price and video id sit under parallel keys ordered type, isFreeTime, crosswordCount.
        // getVideoAdPrice and getVideoAdIdFromServer pass their amount argument in the isFreeTime
        // position, so the two must stay in step. Each apply writes asynchronously.
        editor.putInt("video_coast_from_server_new_new__inter_" + type + "_" + isFreeTime + "_" + crosswordCount, amountOfCoins).apply();
        editor.putInt("video_coast_from_server_new_new__inter_id_" + type + "_" + isFreeTime + "_" + crosswordCount, videoID).apply();
    }
}
