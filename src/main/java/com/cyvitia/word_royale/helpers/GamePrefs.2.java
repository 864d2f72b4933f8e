package com.cyvitia.word_royale.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyvitia.word_royale.application.CrosswordApplication;
import com.cyvitia.word_royale.data.GridCell;
import com.cyvitia.word_royale.utils.AppUtils;

// Preference keys and accessors for per-puzzle, per-profile progress, counters and dialog timestamps.
public class GamePrefs {
    /**
     * Every key string in this class names stored data. Renaming one leaves saved values under the
     * old name unread, and readers fall back to their defaults.
     */
    private static final String crosswordStateSeeWrong = "crossword_state_see_wrong_new_new";
    private static final String crosswordIdFlag = "crossword_ID_new_new";
    private static final String crosswordOpeningPaid = "crossword_opening_was_paid_new_new";
    private static final String crosswordProOpeningPaid = "crossword_pro_opening_was_paid_new_new";
    private static final String crosswordPremiumOpeningPaid = "crossword_premium_opening_was_paid_new_new";

    private static final String FIRST_BONUS_DIALOG_PRICE_KEY = "pirce_of_first_bonus_coins_dialog_appears";
    private static final String SECOND_BONUS_DIALOG_PRICE_KEY = "price_of_second_bonus_coins_dialog_appears";
    private static final String THIRD_BONUS_DIALOG_PRICE_KEY = "price_of_3th_bonus_coins_dialog_appears";

    private static final String tournamentEnteredNeedUpdate = "tournament_was_entered_need_update";

    private static final String lastDailyDialogPlace = "last_daily_place_to_show_dialog";
    private static final String lastPremiumDialogPlace = "last_premium_place_to_show_dialog";
    private static final String lastProDialogPlace = "last_pro_place_to_show_dialog";
    private static final String lastWeeklyDialogPlace = "last_weekly_place_to_show_dialog";

    private static final String lastDailyDialogPrice = "last_daily_price_to_show_dialog";
    private static final String lastPremiumPriceDialog = "last_premium_price_to_show_dialog";
    private static final String lastProDialogPrice = "last_pro_price_to_show_dialog";

    private static final String lastDailyDateToShowDialog = "last_daily_date_to_show_dialog";
    private static final String lastProDateToShowDialog = "last_pro_date_to_show_dialog";

    /**
     * This prefix is followed by the profile id, then the user padding for the default profile
     * only, then the crossword id. The value holds one flag character per cell.
     */
    private static final String canChangeLettersCrosswordNumber = "can_change_letters_crossword_number_new_new_";

    /**
     * Uses the same key shape as the flags prefix. The value holds one letter per cell, with a
     * space for an empty cell.
     */
    private static final String crosswordNumberKey = "crossword_number_new_new_";
    private static final String setProgressCross = "set_was_progress_of_playing_cross_25_50_75";
    private static final String inappMadeByUserFlag = "was_any_inapp_made_by_user_new_";

    private static final String lastSavedCrosswordTime = "last_saved_crossword_time_new_new";
    private static final String lastRefreshedCrosswordTime = "last_refreshed_crossword_time_new_new_new2";
    private static final String seeWrongUsedForCrossword = "see_wrong_was_already_used_for_this_crossword_new_new";
    private static final String currentCountOfExtraWords = "current_count_of_extra_words";

    private static final String hintWrongFreeCountForDailyPuzzles = "hint_wrong_free_count_for_daily_pazzles_new_";
    private static final String hintRevealFreeCountForPremiumpuzzles = "hint_reveal_free_count_for_premium_pazzles_new_user_";
    private static final String HINT_REVEAL_FREE_PRO_KEY = "hint_reveal_free_count_for_pro_pazzles_new_";
    private static final String hintRevealFreeCountForProPuzzlesUser = "hint_reveal_free_count_for_pro_pazzles_new_user_";

    private static final String invitePopupShowType = "type_of_showing_invite_popup_new_";
    private static final String firstSessionFlag = "is_first_session";
    public static final String firstMainSingleScreen = "first_main_single_screen_new_new";
    private static final String installVersionAfter19Flag = "is_install_time_version_after_19";

    private static final String lastColForPuzzle = "last_col_for_puzzle";
    private static final String lastRowForPuzzle = "last_row_for_puzzle";
    private static final String lastHorForPuzzle = "last_hor_for_puzzle";
    private static final String interstitialVideoShowType = "interstitial_video_show_type";
    private static final String afAgencyForDdna = "af_agency_for_ddna";
    private static final String afSourceForDdna = "af_source_for_ddna";
    private static final String temporaryTokenAliveTime = "temporary_token_for_user_in_api_v4_time_when_is_alive";
    private static final String lastFbLoginAgainstInviteDialogTime = "last_time_when_login_to_fb_against_invite_friends_dialog_was_showed";
    private static final String appVersionCodeFromServer = "app_version_code_from_server";
    private static final String fbInvitableFriendId = "fb_invitable_friend_id_new_new_";
    private static final String userFbNameUpdated = "user_fb_name_was_updated_new_new";
    public static final String firstRevealInPremiumPuzzle = "first_reveal_in_premium_puzzle_new_new";
    private static final String averageTimeForWeekPremium = "average_time_for_week_new_new_premium_";
    private static final String inappsNoAdsOption = "inapps_no_ads_option_goes_with_this_inapp_new_";
    private static final String calendarHelpFinished = "was_calendar_help_finished";
    private static final String currentHelpStep = "current_help_step_new_new";
    private static final String top3CoastFromServer = "top3_coast_from_server_new_new_";
    private static final String commonHelpFinished = "was_common_help_finished";
    private static final String needShowLoginAfterHelp = "need_show_login_after_help_finished";
    private static final String top3XpFromServer = "top3_xp_from_server_new_new_";
    private static final String lastNotificationShowTime = "last_time_notification_was_showed";
    private static final String newFbUserConnected = "was_new_fb_user_connected";
    private static final String lastNotSentFirebaseToken = "last_not_send_token_for_firebase";
    private static final String inviteCoastFromServer = "invite_coast_from_server_new_new_";
    private static final String lastTokenPreparedToSend = "last_token_prepeared_to_send";
    private static final String invitedFriendRewardSize = "revad_size_when_invited_friend_comes_to_game";
    private static final String shareCoastFromServer = "share_coast_from_server_new_new_";
    private static final String shareAppCoastFromServer = "share_app_coast_from_server_new_new_";
    private static final String videoCoastFromServer = "video_coast_from_server_new_new_";
    private static final String inappsShowingTypeLevel = "level_of_inapps_showing_type";
    private static final String videoCoastTestFromServer = "video_coast_test_from_server_new_new_";
    private static final String installedFromFbInvite = "app_was_installed_from_fb_invite";

    /**
     * This flag is kept per crossword and per profile id, with no user padding even for the
     * default profile.
     */
    public static boolean wasFinishGameEventSent(Context context, long crosswordId)
    {
        SharedPreferences sp = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        return sp.getBoolean("finish_game_event_was_send_for_this_cross_" + crosswordId + "_" + getProfileId(context), false);
    }

    public static int getThirdBonusCoinsDialogPrice(Context context)
    {
        SharedPreferences sp = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        return sp.getInt(THIRD_BONUS_DIALOG_PRICE_KEY, 0);
    }

    public static int getHintTenPremiumCoast(Context context)
    {
        SharedPreferences sp = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        return sp.getInt("hint_ten_premium_coast_new_step", 0);
    }

    /**
     * For the default profile the user padding is appended, so users sharing that profile keep
     * separate timestamps. Other profiles use the profile id alone. A missing value reads as 0.
     */
    public static long getLastInvitableFriendsUpdateTime(Context context)
    {
        String b = "";
        if(getProfileId(context).equals("default_user_new_new"))
            b = getUserIdPadding(context);
        SharedPreferences sp = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        return sp.getLong("last_time_invitable_friends_list_was_updated" + getProfileId(context) + b, 0);
    }

    public static String getLastDailyDialogDate(Context context)
    {
        SharedPreferences sp = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        return sp.getString(lastDailyDateToShowDialog, "");
    }

    public static boolean isProPuzzleAvailable(Context context)
    {
        SharedPreferences sp = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        return sp.getBoolean("pro_settings_is_pro_puzzle_available", false);
    }

    private static final String mindBlastersCategoryLockTime = "mind_blasters_lock_time_for_current_category";
    public static final String mindBlastersLockTimeForCurrentSet = "mind_blasters_lock_time_for_current_set";

    public static final String mindBlastersCategoryUnlockPrice = "mind_blasters_unlock_price_for_current_category";
    public static final String mindBlastersSetUnlockPrice = "mind_blasters_unlock_price_for_current_set";

    public static final String mindBlastersLevelId = "mind_blasters_level_id";
    public static final String mindBlastersLevelName = "mind_blasters_level_name";
    public static final String mindBlastersLevelCoinsAward = "mind_blasters_level_coins_award";
    public static final String mindBlastersLevelGemsAward = "mind_blasters_level_gems_award";
    public static final String mindBlastersLevelXpAward = "mind_blasters_level_xp_award";


    public static final String MIND_BLASTERS_LEVELS_COUNT_KEY = "mind_blasters_category_levels_count";
    public static final String MIND_BLASTERS_COINS_AWARD_KEY = "mind_blasters_category_coins_award";
    public static final String MIND_BLASTERS_GEMS_AWARD_KEY = "mind_blasters_category_gems_award";

    private static final String gemsRewardForExtraWords = "gems_reward_for_extra_words";
    private static final String extraWordsNeededForOneExchange = "extra_words_need_for_one_exchange";

    public static final String durationOfPromoPopups = "duration_of_promo_popups";
    public static final String delayBeforePromoPopups = "delay_before_promo_popups";
    public static final String SETTINGS_CLOCK_KEY = "settings_clock_new_new";
    public static final String PRO_USER_PUZZLE_COUNT_KEY = "pro_user_puzzle_count";
    public static final String PRO_USER_SOLVED_COUNT_KEY = "pro_user_solved_puzzle_count";
    public static final String PRO_USER_CALENDAR_SOLVED_COUNT_KEY = "pro_user_calendar_solved_puzzle_count";
    public static final String SETTINGS_CELLS_KEY = "settings_cells_new_new";
    public static final String SETTINGS_CLUES_KEY = "settings_clues_new_new";
    public static final String starterPackDuration = "duration_of_satarter_pack_popup";
    public static final String starterPackDelay = "delay_before_satarter_pack_popup";
    private static final String HINT_TEN_FREE_PRO_KEY = "hint_ten_free_count_for_pro_pazzles_new_user_";
    public static final String saleStarterPackPopupIsActive = "sale_starter_pack_popup_is_active";
    private static final String needCheckWeeklyPlace = "need_check_weekly_place";
    private static final String needCheckTournPlace = "need_check_tourn_place";

    private static final String countOfInvitableFriendsUpdated = "count_of_invitable_friends_was_updated";
    private static final String countOfPlayingFriendsUpdated = "count_of_playing_friends_was_updated";
    public static final String settingsReminder = "settings_reminder_new_new";
    public static final String showOfferWallAtShop = "show_offer_wall_at_the_shop";
    public static final String showVideoAdAtShop = "show_video_ad_at_the_shop";
    public static final String settingsBonus = "settings_bonus_new_new";
    public static final String timestampOfBeginningShowingSale1800Popup = "timestamp_of_beginning_showing_sale1800_popup_new_new";

    public static final String bonusCrosswordsCount = "count_of_bonus_crosswords_new_new";
    public static final String bonusLastUpdateTime = "bonus_last_update_time";
    public static final String bonusCrosswordIdKey = "id_of_bonus_crosswords_num_new_new_";
    public static final String promoSetSaleActive = "sale_promo_set_popup_is_active";
    public static final String countOfTrainCrosswords = "count_of_train_crosswords_new_new";
    public static final String trainLastUpdateTime = "train_last_update_time";
    public static final String trainCrosswordIdKey = "id_of_train_crosswords_num_new_new_";
    public static final String trainCrosswordNamePrefix = "name_of_train_crosswords_num_new_new_";
    public static final String lastPromoPopupIndex = "last_promo_popup_index";

    /**
     * The clock and cells settings default to on, and the clues setting defaults to off.
     */
    public static boolean getSettingsClock(Context context)
    {
        SharedPreferences sp = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        return sp.getBoolean(SETTINGS_CLOCK_KEY, true);
    }

    /**
     * A no-ads purchase forces 0 whatever value the server stored.
     */
    public static int getVideoCoastTestFromServer(Context context)
    {
        SharedPreferences sp = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        if (GamePrefs.isNoAdsPurchased(context))
            return 0;
        return sp.getInt(videoCoastTestFromServer, 0);
    }

    public static boolean getSettingsCells(Context context)
    {
        SharedPreferences sp = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        return sp.getBoolean(SETTINGS_CELLS_KEY, true);
    }

    public static boolean getSettingsClues(Context context)
    {
        SharedPreferences sp = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        return sp.getBoolean(SETTINGS_CLUES_KEY, false);
    }

    public static int getVideoCoastStart3(Context context)
    {
        SharedPreferences sp = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        return sp.getInt("video_coast_from_server_new_new__Start3", 0);
    }

    /**
     * Walks a retryLimit × retryLimit grid row by row and builds two parallel strings, one letter
     * and one flag per cell, then commits them synchronously. Example: a changeable "A", a fixed
     * "B" and an empty black cell give letters "AB " and flags "101".
     */
    public static void saveCrosswordLettersAndFlags(GridCell[][] cells, Context context)
    {
        String result1 = "";
        String result2 = "";
        String tempString = "";
        for(int i = 0; i < CrosswordApplication.retryLimit; i++)
        {
            // a failing cell skips the rest of its row
            try
            {
                // Cells already appended from a row that fails stay in the strings, so every later
                // cell moves to an earlier position in both strings.
                for(int j = 0; j < CrosswordApplication.retryLimit; j++)
                {
                    tempString = cells[i][j].getInputText();
                    boolean b = cells[i][j].isChangeable();
                    String letterChangeble = "0";
                    if(b)
                    {
                        letterChangeble = "1";
                    }
                    else
                        letterChangeble = "0";
                    // A black cell's "2" overrides whatever the changeable check set.
                    if(cells[i][j].isBlackField())
                    {
                        letterChangeble = "2";
                    }
                    // This runs after the black check, so an empty black cell is stored as a space
                    // with flag "1", not "2".
                    if(tempString == null || tempString.equals(""))
                    {
                        tempString = " ";
                        letterChangeble = "1";
                    }
                    result1 += tempString;
                    result2 += letterChangeble;
                }
            } catch (Exception e) {
            }
        }
        SharedPreferences sp = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        String s = "";
        // Padding is added only for the default profile, matching the other profile-scoped keys in
        // this class.
        if(getProfileId(context).equals("default_user_new_new"))
            s = getUserIdPadding(context);
        e.putString(canChangeLettersCrosswordNumber + getProfileId(context) + s + getCrosswordId(context), result2);
        e.putString(crosswordNumberKey + getProfileId(context) + s + getCrosswordId(context), result1);
        e.commit();
    }

    /**
     * Uses the same encoding as saveCrosswordLettersAndFlags. A cell that is not changeable keeps
     * its default flag "0".
     */
    public static void saveCrosswordLettersAndSyncLevel(GridCell[][] cells, Context context)
    {
        String result1 = "";
        String result2 = "";
        // These track whether any black cell and any non-black cell was seen in the rows that did
        // not fail.
        boolean hasBlackField = false;
        boolean hasOpenField = false;
        for(int i = 0; i < CrosswordApplication.retryLimit; i++)
        {
            // a failing cell skips the rest of its row
            try
            {
                for(int j = 0; j < CrosswordApplication.retryLimit; j++)
                {
                    String tempString = cells[i][j].getInputText();
                    String letterChangeble = "0";
                    if(cells[i][j].isChangeable())
                        letterChangeble = "1";
                    if(cells[i][j].isBlackField())
                    {
                        letterChangeble = "2";
                        hasBlackField = true;
                    }
                    else
                        hasOpenField = true;
                    if(tempString == null || tempString.equals(""))
                    {
                        tempString = " ";
                        letterChangeble = "1";
                    }
                    result1 += tempString;
                    result2 += letterChangeble;
                }
            } catch (Exception e) {
            }
        }
        SharedPreferences sp = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        String s = "";
        if(getProfileId(context).equals("default_user_new_new"))
            s = getUserIdPadding(context);
        // Only crossword ids containing "level_" are sent to the server. Every id is still stored
        // locally below.
        if(getCrosswordId(context).contains("level_"))
        {
            // empty cells are sent as "_"
            String letters = "";
            int length = result1.length();
            for(int i = 0; i < length; i++)
            {
                if(result1.length() > i)
                {
                    String letter = result1.substring(i, i + 1);
                    // Example: letters "AB C" are sent as "AB_C".
                    if(letter.equals(" "))
                        letter = "_";
                    letters += letter;
                }
                else
                    letters += "_";
            }
            // a grid without open cells clears the sent letters and the stored flags
            if(hasBlackField && !hasOpenField)
            {
                // result1 is not cleared, so the local letters string is still written below. Only
                // the flags string becomes empty, both locally and on the server.
                result2 = "";
                letters = "";
            }
            // substring(6) drops the first six characters, the length of "level_", so "level_12"
            // sends "12". This server call is made before the local preferences are committed.
            new ApiHelper(context).saveLevelProgress(getCrosswordId(context).substring(6), "" + AppUtils.getUserId(context), letters, result2);
        }
        e.putString(canChangeLettersCrosswordNumber + getProfileId(context) + s + getCrosswordId(context), result2);
        e.putString(crosswordNumberKey + getProfileId(context) + s + getCrosswordId(context), result1);
        e.commit();
    }

    /**
     * Commits immediately. The key is the total key with the given profile string appended as
     * passed, with no padding added.
     */
    public static void saveFinishedCrosswordsTotal(Context context, int count, String profile)
    {
        SharedPreferences sp = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putInt("count_crosswords_finished_total_new_new" + profile, count);
        e.commit();
    }

    /**
     * Uses the same key as saveFinishedCrosswordsTotal. The value is only staged on the editor
     * from getMainEditor2; nothing here commits or applies it.
     */
    public static void putFinishedCrosswordsTotal(Context context, int count, String profile)
    {
        SharedPreferences.Editor e = GamePrefs.getMainEditor2(context);
        e.putInt("count_crosswords_finished_total_new_new" + profile, count);
    }

    /**
     * The key suffix depends on the install flag. Installs without the after-19 flag use the bare
     * key. Otherwise a positive server FB id selects the profile id, and any other value selects
     * the literal "default_user_new_new". The write uses apply, so it is asynchronous, unlike the
     * commits elsewhere.
     */
    public static void setOpenedPuzzleCount(Context context, int count)
    {
        SharedPreferences sharedPref = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sharedPref.edit();
        String s = "";
        if(GamePrefs.isInstallVersionAfter19(context))
        {
            if(GamePrefs.getFbIdFromServer(context) > 0)
                s = GamePrefs.getProfileId(context);
            else
                s = "default_user_new_new";
        }
        e.putInt("num_of_opened_puzzle" + s, count).apply();
    }

    /**
     * Uses the same key rule as setOpenedPuzzleCount. The value is only staged on the editor from
     * getMainEditor2; nothing here commits or applies it.
     */
    public static void putOpenedPuzzleCount(Context context, int count)
    {
        SharedPreferences.Editor e = GamePrefs.getMainEditor2(context);
        String s = "";
        if(GamePrefs.isInstallVersionAfter19(context))
        {
            if(GamePrefs.getFbIdFromServer(context) > 0)
                s = GamePrefs.getProfileId(context);
            else
                s = "default_user_new_new";
        }
        e.putInt("num_of_opened_puzzle" + s, count);
    }

    /**
     * The value is only staged. getHintTenProCoast reads this key with a default of 1.
     */
    public static void setHintTenProCoast(Context context, int value)
    {
        SharedPreferences.Editor e = GamePrefs.getMainEditor2(context);
        e.putInt("hint_ten_pro_coast_new_", value);
    }

    public static void setHintTenProDailyCount(Context context, int value)
    {
        SharedPreferences.Editor e = GamePrefs.getMainEditor2(context);
        e.putInt("hint_ten_pro_count_fro_daily_pazzles_new_", value);
    }

    /**
     * Stored per profile, with user padding for the default profile, and committed synchronously.
     */
    public static void setRateDialogShowTime(Context context, long timeValue)
    {
        SharedPreferences sp = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        String profileId = "";
        if(getProfileId(context).equals("default_user_new_new"))
            profileId = getUserIdPadding(context);
        e.putLong("last_time_when_rate_dialog_was_showed_new_new" + getProfileId(context) + profileId, timeValue);
        e.commit();
    }

    /**
     * Exceptions from the write are swallowed, and the caller gets no signal.
     */
    public static void setLastRegisterSendTime(Context context, long timeValue)
    {
        SharedPreferences sp = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        try {
            e.putLong("last_time_register_send", timeValue).commit();
        } catch (Exception ex) {
        }
    }

    public static void setLastWeeklyDialogPlace(Context context, int place)
    {
        SharedPreferences sharedPref = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sharedPref.edit();
        e.putInt(lastWeeklyDialogPlace, place);
        e.commit();
    }

    public static void setLastDailyDialogPlace(Context context, int place)
    {
        SharedPreferences sharedPref = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sharedPref.edit();
        e.putInt(lastDailyDialogPlace, place);
        e.commit();
    }

    /**
     * There is one key per level number; level 3 writes "pro_settings_hours_to_unlock3". The value
     * is only staged.
     */
    public static void setProSettingsHoursToUnlock(float value, int level, Context context)
    {
        SharedPreferences.Editor e = GamePrefs.getMainEditor2(context);
        e.putFloat("pro_settings_hours_to_unlock" + level, value);
    }

    /**
     * There is one key per level number, and the value is only staged on the getMainEditor2
     * editor.
     */
    public static void setProSettingsPuzzlesToUnlock(long value, int level, Context context)
    {
        SharedPreferences.Editor e = GamePrefs.getMainEditor2(context);
        e.putLong("pro_settings_puzzles_to_unlock" + level, value);
    }

    /**
     * The key carries no profile id, so one value is shared by all profiles.
     */
    public static void setMindBlastersSetsCount(Context context, int value)
    {
        SharedPreferences.Editor e = GamePrefs.getMainEditor2(context);
        if(getProfileId(context).equals("default_user_new_new"))
            getUserIdPadding(context);
        e.putInt("mind_blasters_sets_in_any_game_count", value);
    }

    public static void setSettingsBonus(Context context, boolean on)
    {
        SharedPreferences sp = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putBoolean(settingsBonus, on);
        e.commit();
    }

    public static void setVideoCoastFinish2(Context context, int value)
    {
        SharedPreferences.Editor e = GamePrefs.getMainEditor2(context);
        e.putInt("video_coast_from_server_new_new__Finish2", value);
    }

    public static void setVideoCoastFinish3(Context context, int value)
    {
        SharedPreferences.Editor e = GamePrefs.getMainEditor2(context);
        e.putInt("video_coast_from_server_new_new__Finish3", value);
    }

    public static void setFirstTenDone(Context context)
    {
        SharedPreferences sp = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putBoolean("first_ten_new_new", true);
        e.commit();
    }

    public static void setFirstTenInPremiumPuzzleDone(Context context)
    {
        SharedPreferences sp = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putBoolean("first_ten_in_premium_puzzle_new_new", true);
        e.commit();
    }

    public static long getBonusLastUpdateTime(Context context)
    {
        SharedPreferences sharedPref = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        return sharedPref.getLong(GamePrefs.bonusLastUpdateTime, 0);
    }

    /**
     * Type 2 reads the pro cost and type 3 the premium cost. Every other type reads the regular
     * cost. Each defaults to 5 when unset.
     */
    public static int getOutOfDatePuzzleCoast(Context context, int type)
    {
        SharedPreferences sp = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        if(type == 2)
            return sp.getInt("coast_of_out_of_date_puzzle_pro", 5);
        if(type == 3)
            return sp.getInt("coast_of_out_of_date_puzzle_premium", 5);
        return sp.getInt("coast_of_out_of_date_puzzle", 5);
    }

    public static long getFirstStartTime(Context context)
    {
        SharedPreferences sharedPref = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        return sharedPref.getLong("first_start_time_of_application_new_new", 0);
    }

    public static long getFirstStartTimeOfUpdatedApp(Context context)
    {
        SharedPreferences sharedPref = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        return sharedPref.getLong("first_start_time_of_updated_application_new_new", 0);
    }

    public static int getHintTenProCoast(Context context)
    {
        SharedPreferences sp = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        return sp.getInt("hint_ten_pro_coast_new_", 1);
    }

    public static int getHintTenProDailyCount(Context context)
    {
        SharedPreferences sp = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        return sp.getInt("hint_ten_pro_count_fro_daily_pazzles_new_", 0);
    }

    public static long getLastInviteTopTimesClickTime(Context context)
    {
        SharedPreferences sharedPref = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        return sharedPref.getLong("last_time_invite_button_in_top_times_clicked", 0);
    }

    /**
     * The default is 86400000 = 24 × 60 × 60 × 1000 ms, a timestamp one day after the epoch. A
     * profile that never stored a time therefore reads as having seen the dialog long ago.
     */
    public static long getLastInviteFriendsDialogShowTime(Context context)
    {
        SharedPreferences sp = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        String s = "";
        if(getProfileId(context).equals("default_user_new_new"))
            s = getUserIdPadding(context);
        return sp.getLong("last_time_when_invite_friends_dialog_was_showed_new_new" + getProfileId(context) + s, 86400000L);
    }

    public static String getLastPremiumDialogDate(Context context)
    {
        SharedPreferences sp = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        return sp.getString("last_premium_date_to_show_dialog", "");
    }

    public static String getLastProDialogDate(Context context)
    {
        SharedPreferences sp = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        return sp.getString(lastProDateToShowDialog, "");
    }

    /**
     * The caller supplies the padding, and nothing here adds the profile id.
     */
    public static String getInProgressCrosswordProStartTime(Context context, String userIdPadding)
    {
        SharedPreferences sharedPref = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        return sharedPref.getString("in_prigress_crossword_pro_start_time" + userIdPadding, "");
    }

    public static float getProSettingsHoursFirstStartDelay(Context context)
    {
        SharedPreferences sp = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        return sp.getFloat("pro_settings_hours_first_start_delay", 0.0f);
    }

    public static boolean isOnePuzzleMadeByUser(Context context)
    {
        SharedPreferences sp = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        return sp.getBoolean("was_1_puzzles_made_by_user_new_", false);
    }

    /**
     * If the first write throws, the same key is written again with 0. Both writes go to the
     * editor from getSecondEditor, and nothing here commits them.
     */
    public static void setFbInvitableFriendLastInviteDay(Context context, int fbId, long dayNum)
    {
        try {
            SharedPreferences.Editor e = GamePrefs.getSecondEditor(context);
            e.putLong("fb_invitable_friend_last_day_when_user_was_invited" + getProfileId(context) + "_fb_" + fbId, dayNum);

        }catch (Exception n){
            SharedPreferences.Editor e = GamePrefs.getSecondEditor(context);
            e.putLong("fb_invitable_friend_last_day_when_user_was_invited" + getProfileId(context) + "_fb_" + fbId, 0L);
        }
    }

    /**
     * Stores the premium total, then checks the sum of the regular total, the given count and the
     * pro total. The premium part of that sum is the count argument, not a value read back.
     */
    public static void saveFinishedPremiumPuzzlesTotal(Context context, int count, String profile)
    {
        SharedPreferences sp = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putInt("count_crosswords_finished_total_premium_puzzles_new_new" + profile, count);
        e.commit();

        // Only exact sums act. A sum of 0 clears the one-puzzle flag, 4 clears the 5-puzzle flag
        // and 9 clears the 10-puzzle flag. Example: 3 regular + 1 premium + 0 pro = 4. A total
        // that jumps past 4 or 9 changes nothing.
        if((getCrosswordsFinishedTotal(context) + count + getProCrosswordsFinishedTotal(context)) == 0)
            setOnePuzzleMadeByUser(context, false);
        if((getCrosswordsFinishedTotal(context) + count + getProCrosswordsFinishedTotal(context)) == 4)
            set5PuzzlesMade(context, false);
        if((getCrosswordsFinishedTotal(context) + count + getProCrosswordsFinishedTotal(context)) == 9)
            set10PuzzlesMade(context, false);
    }

    /**
     * Stores the given int under a per-profile key, with user padding for the default profile.
     */
    public static void setMindBlastersFreeEnergyRestores(Context context, int level)
    {
        SharedPreferences sp = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        String s = "";
        if(getProfileId(context).equals("default_user_new_new"))
            s = getUserIdPadding(context);
        e.putInt("mind_blasters_count_of_free_energy_restores_" + GamePrefs.getProfileId(context) + s, level);
        e.commit();
    }

    /**
     * This is the profile-scoped counterpart of setHintTenProDailyCount, which uses a bare key. It
     * commits immediately.
     */
    public static void setHintTenProDailyCountUser(Context context, int value)
    {
        SharedPreferences sp = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        String s = "";
        if(getProfileId(context).equals("default_user_new_new"))
            s = getUserIdPadding(context);
        e.putInt("hint_ten_pro_count_fro_daily_pazzles_new_user_" + getProfileId(context) + s, value);
        e.commit();
    }
}
