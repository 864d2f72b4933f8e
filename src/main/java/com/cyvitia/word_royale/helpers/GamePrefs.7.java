package com.cyvitia.word_royale.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyvitia.word_royale.application.CrosswordApplication;
import com.cyvitia.word_royale.data.GridCell;
import com.cyvitia.word_royale.utils.TimeSyncUtils;
import com.cyvitia.word_royale.utils.TutorialHelper;

/**
 * Static accessors over one SharedPreferences file. Most per-user keys combine a fixed prefix, the
 * profile id and, for the default profile, a padding suffix.
 */
public class GamePrefs {

    private static final String crosswordNumberKey = "crossword_number_new_new_";
    private static final String needShowVideoAdKey = "need_to_show_viedo_ad_on_cross_start";
    private static final String needShowVideoAdSplashKey = "need_to_show_viedo_ad_on_cross_start_splash";
    private static final String commonHelpFinished = "was_common_help_finished";
    private static final String calendarHelpFinishedKey = "was_calendar_help_finished";
    private static final String hintRevealPremiumCountForDailyPuzzlesUser = "hint_reveal_premium_count_fro_daily_pazzles_new_user";
    private static final String hintTenPremiumCountKey = "hint_ten_premium_count_fro_daily_pazzles_new_user";
    private static final String hintRevealPremiumCost = "hint_reveal_premium_coast_new_";
    private static final String hintWrongPremiumCost = "hint_wrong_premium_coast_new_";
    private static final String lastProDialogTypeKey = "last_pro_type_to_show_dialog";
    private static final String lastPremiumDialogTypeKey = "last_premium_type_to_show_dialog";
    private static final String lastDailyDialogTypeKey = "last_daily_type_to_show_dialog";
    private static final String firstPuzzleDialogShownKey = "first_puzzle_start_dialog_was_showed";
    private static final String videoCostTestKey = "video_coast_test_from_server_new_new_";
    private static final String updateNeededKey = "user_changed_and_inprogrees_update_needed_new";
    public static final String mindBlastersCurrentSetKey = "mind_blasters_sets_current_set_num";
    public static final String currentEnterTournamentTime = "current_enter_tournament_time_new_new";
    public static final String currentUserTimeInTournament = "current_user_time_in_tournament";
    public static final String currentTime = "current_time_new_new";
    public static final String isCurrentPuzzleInProgressPremium = "is_current_puzzle_in_progress_premium";
    public static final String isCurrentPuzzleInProgressDaily = "is_current_puzzle_in_progress_daily";
    private static final String inviteDialogEachOption = "last_time_when_invite_friends_dialog_was_showed_with_each_option_new_new";
    public static final String lastCommonInfoUpdateKey = "last_common_info_update_time_new_new";
    public static final String timestampOfBeginningShowingSale1800Popup = "timestamp_of_beginning_showing_sale1800_popup_new_new";
    public static final String timestampOfEndingShowingSale8500Popup = "timestamp_of_ending_showing_sale8500_popup_new_new";
    public static final String timestampOfEndingShowingSale2XPopup = "timestamp_of_ending_showing_sale2x_popup_new_new";
    public static final String sale2xPopupActiveKey = "sale2x_popup_is_active";
    public static final String sale8500PopupActiveKey = "sale8500_popup_is_active";
    public static final String proUserInstallDate = "pro_user_install_date";
    private static final String bestTime = "best_time_new_new";
    public static final String firstWrong = "first_wrong_new_new";

    private static final String AVERAGE_PRO_WEEK_KEY = "average_for_all_users_time_for_week_new_new_pro_";
    private static final String tempTokenKey = "temporary_token_for_user_in_api_v4_time_when_is_alive";

    private static final String versionUpdated = "version_was_updated_from_1_to_3";
    private static final String wasResultSavedAndSent = "was_result_saved_and_send_new_new";
    private static final String HINT_REVEAL_FREE_PRO_KEY = "hint_reveal_free_count_for_pro_pazzles_new_";
    private static final String HINT_REVEAL_FREE_PREMIUM_KEY2 = "hint_reveal_free_count_for_premium_pazzles_new_user_";
    /**
     * All three names hold the same value, so X, Y and Z open the same preferences file.
     */
    private static final String appPackageNameX = "com.cyvitia.word_royale";
    private static final String appPackageNameY = "com.cyvitia.word_royale";
    private static final String appPackageNameZ = "com.cyvitia.word_royale";
    private static final String fbNameUpdatedKey = "user_fb_name_was_updated_new_new";

    public static void setNoAdsOption(Context context, boolean dialogNeedToShow, int lastTypeOfIntertision) {
        // The value is only staged on the editor from getMainEditor2. Nothing in this method
        // commits or applies it.
        SharedPreferences.Editor mainEditor = getMainEditor2(context);
        mainEditor.putBoolean("inapps_no_ads_option_goes_with_this_inapp_new_" + lastTypeOfIntertision, dialogNeedToShow);
    }

    public static void setMindGameLockedTime(Context context, String lockedTagString, long lockedTime) {
        SharedPreferences.Editor mainEditor = context.getSharedPreferences(appPackageNameX, 0).edit();
        String isAdditionalIdNeeded = "";
        // The default profile id is shared, so its keys get an extra padding suffix to keep users
        // apart. Every reader and writer of a key must build it the same way, or values written by
        // one will not be found by the other.
        if (getProfileId(context).equals("default_user_new_new"))
            isAdditionalIdNeeded = getUserIdPadding(context);
        // The lock time is per profile and per tag. The tag follows a double underscore.
        mainEditor.putLong("mind_geme_was_locked_timestamp_" + getProfileId(context) + isAdditionalIdNeeded + "__" + lockedTagString, lockedTime).commit();
    }

    public static void setTimerCorrection(long correction, Context context) {
        context.getSharedPreferences(appPackageNameX, 0).edit().putLong("timer_correction_new_new", correction).commit();
    }

    public static void setSale4000End(Context context, long posTime) {
        SharedPreferences settings = context.getSharedPreferences(appPackageNameX, 0);
        SharedPreferences.Editor mainEditor = settings.edit();
        mainEditor.putLong("timestamp_of_ending_showing_sale4000_popup_new_new", posTime).apply();
    }

    public static void setSaleType2(Context context, int saleType) {

        // The old value is read before the new one is staged, so the special-offer flag is raised
        // only when a positive sale type actually changes. A zero or negative type always clears
        // it.
        int beforeVal = getSaleType(context);

        SharedPreferences.Editor mainEditor = getMainEditor2(context);
        String corrector = "";
        if (getProfileId(context).equals("default_user_new_new"))
            corrector = getUserIdPadding(context);

        if (saleType > 0) {
            if (beforeVal != saleType) {
                // setSpecialOfferNeeded commits at once, while the sale type itself is only staged
                // on the editor below.
                setSpecialOfferNeeded(context, true);
            }
        } else {
            setSpecialOfferNeeded(context, false);
        }

        mainEditor.putInt("sale_type_" + getProfileId(context) + corrector, saleType);
    }

    public static void setCurrentTimeForId(Context context, String id, long timeValue) {
        SharedPreferences.Editor mainEditor = getMainEditor2(context);
        String corrector = "";
        if (getProfileId(context).equals("default_user_new_new"))
            corrector = getUserIdPadding(context);
        mainEditor.putLong(currentTime + getProfileId(context) + corrector + "_time_" + id, timeValue);
    }

    public static void markCrosswordFinished(Context context, String crosswordId) {
        // This writes the same key as setCrosswordFinished but only stages it, while that method
        // commits.
        SharedPreferences.Editor mainEditor = getMainEditor2(context);
        String corrector = "";
        if (getProfileId(context).equals("default_user_new_new"))
            corrector = getUserIdPadding(context);
        mainEditor.putBoolean("crossword_was_finished" + getProfileId(context) + corrector + crosswordId, true);
    }

    public static long getTournamentPuzzleDate(Context context, String suffix) {
        SharedPreferences settings = context.getSharedPreferences(appPackageNameX, 0);
        String corrector = "";
        if (getProfileId(context).equals("default_user_new_new"))
            corrector = getUserIdPadding(context);
        // An unset date reads as -10, while the matching request time in getTournamentRequestTime
        // reads as 0.
        return settings.getLong("puzzle_date_to_use_in_tournament_" + "tournament_"
                + getProfileId(context) + corrector + "_" + suffix, -10);
    }

    public static TutorialHelper.TutorialStep getFinishState(Context context) {
        // The context is ignored, and FINISH is always returned.
        return TutorialHelper.TutorialStep.FINISH;
    }

    public static int getMindBlasterGemsAward(Context context, String category, String number) {
        SharedPreferences settings = context.getSharedPreferences(appPackageNameX, 0);
        // With no stored award, 0 gems are returned.
        return settings.getInt("mind_blasters_level_gems_award_" + "_" + category + "__" + number, 0);
    }

    public static long getSale1800EndTime(Context context) {
        SharedPreferences settings = context.getSharedPreferences(appPackageNameX, Context.MODE_PRIVATE);
        // An unset time reads as 1, not 0. The other sale start and end getters share that
        // default.
        long startTime = settings.getLong("timestamp_of_ending_showing_sale1800_popup_new_new", 1l);
        return startTime;
    }

    public static boolean isSpecialOfferAvailable(Context context) {
        SharedPreferences settings = context.getSharedPreferences(appPackageNameX, 0);
        String corrector = "";
        if (getProfileId(context).equals("default_user_new_new"))
            corrector = getUserIdPadding(context);
        return settings.getBoolean("special_offer_available_need_to_show_" + getProfileId(context) + corrector, false);
    }

    public static long getTokenAliveTime(Context context, String tokenTag) {
        SharedPreferences settings = context.getSharedPreferences(appPackageNameX, 0);
        // A missing token time defaults to the corrected current time, so an unknown tag reads as
        // created just now.
        return settings.getLong(tempTokenKey + "_" + tokenTag, System.currentTimeMillis() - GamePrefs.getTimerCorrection(context));
    }

    public static boolean isTournamentReenterEnabled(Context context) {
        SharedPreferences settings = context.getSharedPreferences(appPackageNameX, Context.MODE_PRIVATE);
        return settings.getBoolean("need_to_work_with_tournament_reenter_enabled_style", false);
    }

    public static void setBestTime(Context context, long secondsValue) {
        SharedPreferences settings = context.getSharedPreferences(appPackageNameX, 0);
        // The key uses the profile id alone, without the padding suffix used by most other
        // per-user keys.
        settings.edit().putLong(bestTime + getProfileId(context), secondsValue).commit();
    }

    public static void setTournamentPuzzleDate(Context context, long date, String suffix) {
        SharedPreferences.Editor settings = getMainEditor2(context);
        String corrector = "";
        if (getProfileId(context).equals("default_user_new_new"))
            corrector = getUserIdPadding(context);
        settings.putLong("puzzle_date_to_use_in_tournament_" + "tournament_" + getProfileId(context) + corrector + "_" + suffix, date);
        // The request time is stored next to the puzzle date and uses the same corrected clock as
        // getTokenAliveTime and getInappsString.
        long time = System.currentTimeMillis() - GamePrefs.getTimerCorrection(context);
        settings.putLong("puzzle_date_to_use_in_tournament_" + "tournament_REQUEST_TIME_" + getProfileId(context) + corrector + "_" + suffix, time);
    }

    public static void setCalendarHelpStep(Context context, boolean calendarOnlyNeedToShow) {
        SharedPreferences settings = context.getSharedPreferences(appPackageNameX, 0);
        String addition = "";
        // The key suffix is empty for installs that isInstallVersionAfter19 does not report as
        // newer. Otherwise it is the profile id when the server id is positive, or the literal
        // default user name. isCalendarHelpStep builds the same suffix and must stay in step with
        // this.
        if (isInstallVersionAfter19(context)) {
            int fbId = GamePrefs.getFbIdFromServer(context);
            if (fbId > 0)
                addition = getProfileId(context);
            else addition = "default_user_new_new";
        }
        settings.edit().putBoolean("current_help_step_new_new" + addition + "_calendar", calendarOnlyNeedToShow).commit();
    }

    public static void setInappPrice(Context context, int cost, int inappOption) {
        SharedPreferences.Editor settings = getMainEditor2(context);
        settings.putInt("inapps_coast_from_server_new_new_" + inappOption, cost);
    }


    public static void setLoggedToGameServices(Context context, boolean logged) {
        // Z names the same file as X, so this flag sits beside every other value here.
        SharedPreferences settings = context.getSharedPreferences(appPackageNameZ, 0);
        settings.edit().putBoolean("logged_to_gp_game_services", logged).commit();
    }

    public static void setSale4000Start(Context context, long posTime) {
        SharedPreferences settings = context.getSharedPreferences(appPackageNameX, 0);
        SharedPreferences.Editor mainEditor = settings.edit();
        mainEditor.putLong("timestamp_of_beginning_showing_sale4000_popup_new_new", posTime).apply();
    }

    public static void setSaleEndDate(Context context, long endDate) {
        SharedPreferences.Editor settings = getMainEditor2(context);
        String corrector = "";
        if (getProfileId(context).equals("default_user_new_new"))
            corrector = getUserIdPadding(context);
        settings.putLong("end_date_of_current_sale_" + getProfileId(context) + corrector, endDate);
    }

    public static void setStaticToken(Context context, String tokenTag, String token) {
        SharedPreferences settings = context.getSharedPreferences(appPackageNameX, 0);
        settings.edit().putString("unique_static_token_for_user_in_api_v4_" + tokenTag, token).commit();

    }

    public static void setCrosswordFinished(Context context, String puzzleName) {
        // This writes the same key as markCrosswordFinished and commits it immediately.
        SharedPreferences settings = context.getSharedPreferences(appPackageNameX, 0);
        SharedPreferences.Editor mainEditor = settings.edit();
        String corrector = "";
        if (getProfileId(context).equals("default_user_new_new"))
            corrector = getUserIdPadding(context);
        mainEditor.putBoolean("crossword_was_finished" + getProfileId(context) + corrector + puzzleName, true).commit();
    }

    public static long getTournamentRequestTime(Context context, String suffix) {
        SharedPreferences settings = context.getSharedPreferences(appPackageNameX, 0);
        String corrector = "";
        if (getProfileId(context).equals("default_user_new_new"))
            corrector = getUserIdPadding(context);
        return settings.getLong("puzzle_date_to_use_in_tournament_" + "tournament_REQUEST_TIME_" + getProfileId(context) + corrector + "_" + suffix,
                0);
    }

    public static boolean isCalendarHelpStep(Context context) {
        SharedPreferences settings;
        settings = context.getSharedPreferences(appPackageNameX, 0);

        String addition = "";
        // The suffix must match the one built in setCalendarHelpStep.
        if (isInstallVersionAfter19(context)) {
            int fbId = GamePrefs.getFbIdFromServer(context);
            if (fbId > 0)
                addition = getProfileId(context);
            else addition = "default_user_new_new";
        }
        return settings.getBoolean("current_help_step_new_new" + addition + "_calendar", false);
    }

    public static boolean hasNoAdsOption(Context context, int lastTypeOfIntertision) {
        SharedPreferences settings;
        settings = context.getSharedPreferences(appPackageNameX, 0);
        return settings.getBoolean("inapps_no_ads_option_goes_with_this_inapp_new_" + lastTypeOfIntertision, false);
    }

    public static String getMindBlasterLevelId(Context context, String category, String number) {
        SharedPreferences settings = context.getSharedPreferences(appPackageNameX, 0);
        // An unknown level reads as the id "-1".
        return settings.getString("mind_blasters_level_id_" + "_" + category + "__" + number, "-1");
    }

    public static long getSale1800StartTime(Context context) {
        SharedPreferences settings = context.getSharedPreferences(appPackageNameX, Context.MODE_PRIVATE);
        long startTime = settings.getLong(timestampOfBeginningShowingSale1800Popup, 1l);

        return startTime;
    }

    public static GridCell[][] fillCrosswordLetters(GridCell[][] crosswordGrid, Context context) {
        SharedPreferences settings = context.getSharedPreferences(appPackageNameX, 0);
        String shortText = "", corrector = "";
        if (getProfileId(context).equals("default_user_new_new"))
            corrector = getUserIdPadding(context);
        shortText = settings.getString(crosswordNumberKey + getProfileId(context) + corrector + getCrosswordId(context), "");
        String shortTextRewrite = settings.getString("can_change_letters_crossword_number_new_new_" + getProfileId(context) + corrector + getCrosswordId(context), "");

        // Switch the grid size to match the saved letters
        if (shortText != null && CrosswordApplication.retryLimit == 15 && shortText.length() == 13 * 13) {
            CrosswordApplication.retryLimit = 13;
        }
        if (shortText != null && CrosswordApplication.retryLimit == 13 && shortText.length() == 15 * 15) {
            CrosswordApplication.retryLimit = 15;
        }

        for (int i = 0; i < CrosswordApplication.retryLimit; i++)
        {
            for (int r = 0; r < CrosswordApplication.retryLimit; r++)
            {
                // An empty saved string leaves the grid's letters and changeable flags exactly as
                // passed in.
                if (shortText.length() > 0) {
                    // Cells are stored row by row, so on a 13-wide grid row 2, column 5 reads
                    // character 13*2+5 = 31. Each saved string must hold at least side*side
                    // characters for every cell to be read.
                    int cellNum = CrosswordApplication.retryLimit * i + r;
                    String letter = shortText.substring(cellNum, cellNum + 1);
                    crosswordGrid[i][r].setInputText(letter);

                    // With no saved flag string, only letters are restored and each cell keeps its
                    // current changeable state.
                    if (shortTextRewrite.length() > 0) {
                        int who = CrosswordApplication.retryLimit * i + r;
                        String letterWho = shortTextRewrite.substring(who, who + 1);
                        // A "1" flag makes the cell editable. A "0" makes it editable only while
                        // the cell still holds a blank. Any other character locks it.
                        if (letterWho != null && (letterWho.equals("1") ||
                                (letterWho.equals("0") && letter.equals(" "))))
                            crosswordGrid[i][r].setChangeable(true);
                        else crosswordGrid[i][r].setChangeable(false);
                    }
                }
            }
        }

        return crosswordGrid;
    }

    public static int getTop3Cost(Context context, int top) {
        SharedPreferences settings;
        settings = context.getSharedPreferences(appPackageNameX, 0);
        return settings.getInt("top3_coast_from_server_new_new_" + top, 0);
    }

    public static boolean isFirstCalendar(Context context) {
        SharedPreferences settings;
        settings = context.getSharedPreferences(appPackageNameX, 0);
        return settings.getBoolean("first_calendar_new_new", false);
    }

    public static void setBestTimeForFbUser(Context context, String userId, String pickedLang, long secondsValue) {
        SharedPreferences settings = context.getSharedPreferences(appPackageNameX, 0);
        settings.edit().putLong("best_time_in_tournament_for_fb_user_" + userId + "_" + pickedLang, secondsValue).commit();
    }

    public static void setTournamentPuzzleDateString(Context context, String date, String suffix) {
        SharedPreferences settings = context.getSharedPreferences(appPackageNameX, 0);
        SharedPreferences.Editor mainEditor = settings.edit();
        String corrector = "";
        if (getProfileId(context).equals("default_user_new_new"))
            corrector = getUserIdPadding(context);
        // The string form lives under its own key, separate from the long date that
        // setTournamentPuzzleDate writes.
        mainEditor.putString("puzzle_date_to_use_in_tournament_" + "string_format_" + getProfileId(context) + corrector + "_" + suffix, date).commit();
    }

    public static void setHintRevealCost(Context context, int cost) {
        SharedPreferences.Editor mainEditor = getMainEditor2(context);
        mainEditor.putInt("hint_reveal_coast_new_", cost);
    }

    public static void setInappDescription(Context context, String description, int inappOption) {
        SharedPreferences.Editor settings = getMainEditor2(context);
        settings.putString("inapps_string_description_from_server_new_new_" + inappOption, description);
    }

    public static void saveLoginStartPlace(String what, String facebur, Context context)
    {
        SharedPreferences.Editor mainEditor = context.getSharedPreferences(appPackageNameX, 0).edit();
        // The second argument goes to the plain description key and the first to the _DDNA key.
        // Each put is committed separately.
        mainEditor.putString("login_start_place_description", facebur).commit();
        mainEditor.putString("login_start_place_description_DDNA", what).commit();
    }

    public static void setSale8500Active(Context context, boolean dialogNeedToShow) {
        SharedPreferences settings = context.getSharedPreferences(appPackageNameX, 0);
        SharedPreferences.Editor mainEditor = settings.edit();
        mainEditor.putBoolean(sale8500PopupActiveKey, dialogNeedToShow).apply();
    }

    public static void setSpecialOfferNeeded(Context context, boolean dialogNeedToShow) {
        SharedPreferences.Editor mainEditor = context.getSharedPreferences(appPackageNameX, 0).edit();
        String corrector = "";
        if (getProfileId(context).equals("default_user_new_new"))
            corrector = getUserIdPadding(context);
        mainEditor.putBoolean("special_offer_available_need_to_show_" + getProfileId(context) + corrector, dialogNeedToShow).commit();
    }

    public static void setTimerLastActualTime(long time, Context context) {
        // Refresh time-dependent state before storing the new actual time
        TimeSyncUtils.syncTime(context);
        TimeSyncUtils.syncTimers(context);
        TimeSyncUtils.syncSchedules(context);
        TimeSyncUtils.updateTimers(context, true, false);
        TimeSyncUtils.updateSchedules(context, true, false);
        context.getSharedPreferences(appPackageNameX, 0).edit().putLong("timer_last_actual_time_new_new", time).commit();
    }

    public static void setTrainCrosswordFinished(Context context, String crosswordId) {
        SharedPreferences.Editor mainEditor = context.getSharedPreferences(appPackageNameX, 0).edit();
        String corrector = "";
        if (getProfileId(context).equals("default_user_new_new"))
            corrector = getUserIdPadding(context);
        mainEditor.putBoolean("crossword_was_finished_TRAIN" + getProfileId(context) + corrector + crosswordId, true).commit();
    }

    public static String getTournamentPuzzleDateString(Context context, String suffix) {
        SharedPreferences settings = context.getSharedPreferences(appPackageNameX, 0);
        String corrector = "";
        if (getProfileId(context).equals("default_user_new_new"))
            corrector = getUserIdPadding(context);
        return settings.getString("puzzle_date_to_use_in_tournament_" + "string_format_" + getProfileId(context)
                        + corrector + "_" + suffix,
                "");
    }

    public static int getHintRevealCost(Context context) {
        SharedPreferences settings;
        settings = context.getSharedPreferences(appPackageNameX, 0);
        // When the server has not supplied a price, the cost defaults to 1.
        return settings.getInt("hint_reveal_coast_new_", 1);
    }

    public static int getInappCost(Context context, int inappOption) {
        SharedPreferences settings;
        settings = context.getSharedPreferences(appPackageNameX, 0);
        // When no price is stored, the cost defaults to 500.
        return settings.getInt("inapps_coast_from_server_new_new_" + inappOption, 500);
    }

    public static String getMindBlasterLevelName(Context context, String category, String number) {
        SharedPreferences settings = context.getSharedPreferences(appPackageNameX, 0);
        return settings.getString("mind_blasters_level_name_" + "_" + category + "__" + number, "Level " + number + 1);
    }

    public static Boolean isSale2xPopupActive(Context context) {
        SharedPreferences settings = context.getSharedPreferences(appPackageNameX, Context.MODE_PRIVATE);
        // A missing value reads as active, and the result is boxed as a Boolean.
        return settings.getBoolean(sale2xPopupActiveKey, true);
    }

    public static String getCrosswordChangedLetters(Context context, String puzzleTag) {
        SharedPreferences settings = context.getSharedPreferences(appPackageNameX, 0);
        String corrector = "";
        if (getProfileId(context).equals("default_user_new_new"))
            corrector = getUserIdPadding(context);
        return settings.getString("can_change_letters_crossword_number_new_new_" + getProfileId(context) + corrector + puzzleTag,
                "");
    }

    public static int getTop3Xp(Context context, int top) {
        SharedPreferences settings;
        settings = context.getSharedPreferences(appPackageNameX, 0);
        return settings.getInt("top3_xp_from_server_new_new_" + top, 0);
    }

    public static boolean isFirstHintShown(Context context, String suffix) {
        SharedPreferences settings;
        settings = context.getSharedPreferences(appPackageNameX, 0);
        return settings.getBoolean("first_showing_hint_in_new_minigame_new_new_" + suffix, false);
    }

    public static void setBestTimeForWeek(Context context, long secondsValue, int timeCounter) {
        SharedPreferences settings = context.getSharedPreferences(appPackageNameX, 0);
        // The key holds the counter and the profile id but no padding suffix.
        settings.edit().putLong("best_time_for_week_new_new_" + timeCounter + "_" + getProfileId(context), secondsValue).commit();
    }

    public static void setTournamentPuzzleDateFormat(Context context, String date, String suffix) {
        // This writes the same key as setTournamentPuzzleDateString but only stages the change
        // instead of committing.
        SharedPreferences.Editor settings = getMainEditor2(context);
        String corrector = "";
        if (getProfileId(context).equals("default_user_new_new"))
            corrector = getUserIdPadding(context);
        settings.putString("puzzle_date_to_use_in_tournament_" + "string_format_" + getProfileId(context) + corrector + "_" + suffix, date);
    }

    public static void setHintRevealCountDaily(Context context, int value) {
        SharedPreferences.Editor mainEditor = context.getSharedPreferences(appPackageNameX, 0).edit();
        String corrector = "";
        if (getProfileId(context).equals("default_user_new_new"))
            corrector = getUserIdPadding(context);
        mainEditor.putInt("hint_reveal_count_for_daily_pazzles_new_user" + getProfileId(context) + corrector, value).commit();
    }

    public static void setVideoCost(Context context, int type, int percent, int cost, int id) {
        SharedPreferences.Editor mainEditor = context.getSharedPreferences(appPackageNameX, 0).edit();
        // Each type and percent pair stores two values, a cost and an id, under sibling keys. Each
        // is applied separately.
        mainEditor.putInt("video_coast_from_server_new_new_" + "_inter_" + type + "_" + percent, cost).apply();
        mainEditor.putInt("video_coast_from_server_new_new_" + "_inter_id_" + type + "_" + percent, id).apply();
    }

    public static void saveMindLevel(Context context, String name, String templ) {
        SharedPreferences settings;
        settings = context.getSharedPreferences(appPackageNameX, 0);
        // Only the profile id is used here, with no padding suffix.
        settings.edit().putString("mind_level_save_" + getProfileId(context) + "__" + name, templ).commit();
    }

    public static void setSale8500End(Context context, long posTime) {
        SharedPreferences settings = context.getSharedPreferences(appPackageNameX, 0);
        SharedPreferences.Editor mainEditor = settings.edit();
        mainEditor.putLong(timestampOfEndingShowingSale8500Popup, posTime).apply();
    }

    public static void saveCrosswordLetters(Context context, String puzzleTag, String pattern) {
        // Pad the pattern with spaces up to the grid size
        int next = 225;
        if (puzzleTag == null || (!puzzleTag.contains("pro_") && !puzzleTag.contains("premium_")))
            next = 169;
        if (puzzleTag != null && puzzleTag.contains("level_"))
            next = pattern.length();
        String fullTemplate = "";
        // Characters past the target length are dropped and missing ones become spaces, so "10"
        // under a plain tag is stored as "10" followed by 167 spaces.
        for (int i = 0; i < next; i++) {
            if (pattern.length() > i)
                fullTemplate += pattern.substring(i, i + 1);
            else fullTemplate += " ";
        }
        String corrector = "";
        if (getProfileId(context).equals("default_user_new_new"))
            corrector = getUserIdPadding(context);

        SharedPreferences.Editor mainEditor = getMainEditor2(context);
        // This is the same key that fillCrosswordLetters reads as its flag string and
        // getCrosswordChangedLetters returns. A null tag becomes the text "null" in the key.
        mainEditor.putString("can_change_letters_crossword_number_new_new_" + getProfileId(context) + corrector + puzzleTag, fullTemplate);
    }

    public static void setTrainCrosswordFinishedNoCommit(Context context, String crosswordId) {
        // This writes the same key as setTrainCrosswordFinished but only stages the change.
        SharedPreferences.Editor mainEditor = getMainEditor2(context);
        String corrector = "";
        if (getProfileId(context).equals("default_user_new_new"))
            corrector = getUserIdPadding(context);
        mainEditor.putBoolean("crossword_was_finished_TRAIN" + getProfileId(context) + corrector + crosswordId, true);
    }

    public static void applyEditor(Context context) {
        // This applies whatever the editor from getThirdEditor has staged.
        getThirdEditor(context).apply();
    }

    public static boolean isPuzzleInProgressDaily(Context context, String dailyId) {
        SharedPreferences settings;
        settings = context.getSharedPreferences(appPackageNameX, 0);
        String corrector = "";
        if (getProfileId(context).equals("default_user_new_new"))
            corrector = getUserIdPadding(context);
        return settings.getBoolean(isCurrentPuzzleInProgressDaily + "_" + getProfileId(context) + corrector + dailyId, false);
    }

    public static int getHintRevealCountDaily(Context context) {
        SharedPreferences settings = context.getSharedPreferences(appPackageNameX, 0);
        String corrector = "";
        if (getProfileId(context).equals("default_user_new_new"))
            corrector = getUserIdPadding(context);
        return settings.getInt("hint_reveal_count_for_daily_pazzles_new_user" + getProfileId(context) + corrector, 0);
    }

    public static String getInappsString(Context context, int inappOption) {
        SharedPreferences settings;
        settings = context.getSharedPreferences(appPackageNameX, 0);


        AppLog.log("!!! getInappsString pre " + inappOption, 10);
        if (inappOption == 10) {
            long start = getAccountCreateDate(context);
            long current = System.currentTimeMillis() - getTimerCorrection(context);
            long distance = current - start;
            // Whole days since the account was created, taken modulo 4, pick the description key:
            // 9 days gives 9 % 4 = 1 and reads option 27, day 2 reads 26, day 3 reads 25, and day
            // 0 falls through to option 10 itself. Java's % keeps the sign, so a creation date in
            // the future yields 0 to -3 and also falls through.
            int days = (int) (1L * (distance) / (long) (1000 * 60 * 60 * 24)) + 0;
            days = days % 4;
            AppLog.log("!!! getInappsString " + inappOption + " " + days, 10);
            if (days == 1)
                return settings.getString("inapps_string_description_from_server_new_new_" + 27, "99.99").replaceAll(",", ".").replace("$", "");
            else if (days == 2)
                return settings.getString("inapps_string_description_from_server_new_new_" + 26, "99.99").replaceAll(",", ".").replace("$", "");
            else if (days == 3)
                return settings.getString("inapps_string_description_from_server_new_new_" + 25, "99.99").replaceAll(",", ".").replace("$", "");
        }

        // Commas become dots and the dollar sign is removed, so "$4,99" is returned as "4.99".
        // When the key is missing, "99.99" is returned.
        return settings.getString("inapps_string_description_from_server_new_new_" + inappOption, "99.99").replaceAll(",", ".").replace("$", "");
    }

    public static long getSale2xEndTime(Context context) {
        SharedPreferences settings = context.getSharedPreferences(appPackageNameX, Context.MODE_PRIVATE);
        long startTime = settings.getLong(timestampOfEndingShowingSale2XPopup, 1l);

        return startTime;
    }
}
