package com.cyvitia.word_royale.helpers;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;
import com.cyvitia.word_royale.utils.AppUtils;

// Shared preference keys and the accessors and setters for game progress, dialog timing,
// purchase and award state, and friend data.
public class GamePrefs {
    /**
     * Every key below lives in this one private preferences file.
     */
    private static final String mainSharedPrefName = "com.cyvitia.word_royale";
    private static final String requestTimePrefix = "last_time_request_was_send";
    private static final String currentCountOfExtraWords = "current_count_of_extra_words";
    private static final String lastSavedHashOfGetCommon = "last_saved_hash_of_get_common";
    private static final String wasInterstitialAdShowedOnThisSession = "was_interstitial_ad_showed_on_this_session";
    private static final String lastPremiumDateToShowDialog = "last_premium_date_to_show_dialog";
    private static final String paddingForUserIdAfterFbRegistered = "padding_for_user_id_after_new_fb_registered";
    private static final String coinsCount = "coins_count_new_new";
    public static final String costOfBonusCrosswordsNum = "cost_of_bonus_crosswords_num_new_new_";
    public static final String wasStarterPackAlreadyBought = "was_starter_pack_already_bought";
    public static final String mindGameWasLockedTimestamp = "mind_geme_was_locked_timestamp";
    private static final String needGiveNextAwardForTrainingPuzzle = "need_give_next_award_for_training_puzzle";
    private static final String wasInterstitialAdReadyOnThisSession = "was_interstitial_ad_ready_on_this_session";
    private static final String lastDailyXpToShowDialog = "last_daily_xp_to_show_dialog";
    private static final String coastOfOutOfDatePuzzle = "coast_of_out_of_date_puzzle";
    private static final String gemsCount = "gems_count_new_new";
    public static final String imageOfBonusCrosswordsNum = "image_of_bonus_crosswords_num_new_new_";
    public static final String lastOpenedOfferFromCalendar = "last_opened_offer_from_calendar";
    public static final String mindGameNeedToShowCategoryLockedPopup = "mind_game_need_to_show_category_locked_popup";
    private static final String lastAdMobIdForDdna = "last_ad_mob_id_for_ddna";
    private static final String wasOfferAdReadyOnThisSession = "was_offer_ad_ready_on_this_session";
    private static final String lastProPlaceToShowDialog = "last_pro_place_to_show_dialog";
    private static final String lastProXpToShowDialog = "last_pro_xp_to_show_dialog";
    private static final String coastOfOutOfDatePuzzlePremium = "coast_of_out_of_date_puzzle_premium";
    private static final String energyCount = "energy_count_new_new";
    public static final String imageOfBonusCrosswordsForFbPostNum = "image_of_bonus_crosswords_for_fb_post_num_new_new_";
    public static final String lastOpenedOfferFromCalendarType = "last_opened_offer_from_calendar_type";
    public static final String mindLevelSave = "mind_level_save";
    private static final String lastInappBought = "last_time_inapp_was_bought_new";
    private static final String was1PuzzlesMadeByUserNew = "was_1_puzzles_made_by_user_new_";
    private static final String lastPremiumPlaceToShowDialog = "last_premium_place_to_show_dialog";
    private static final String lastPremiumXpToShowDialog = "last_premium_xp_to_show_dialog";
    private static final String coastOfOutOfDatePuzzlePro = "coast_of_out_of_date_puzzle_pro";
    private static final String defaultUserKey = "default_user_new_new";
    private static final String energySize = "energy_size_new_new";
    public static final String nameOfBonusCrosswordsNum = "name_of_bonus_crosswords_num_new_new_";
    public static final String needShowOfferFromCalendar = "need_show_offer_from_calendar";
    public static final String mindLevelProgressSave = "mind_level_progress_save";
    private static final String afStatusForDdna = "af_status_for_ddna";
    private static final String was5PuzzlesMadeByUserNew = "was_5_puzzles_made_by_user_new_";
    private static final String bestTimeInTournamentForFbUser = "best_time_in_tournament_for_fb_user";
    private static final String afAgencyForDdna = "af_agency_for_ddna";
    private static final String afSourceForDdna = "af_source_for_ddna";
    public static final String daysBeforeFirstStartPopupShare = "days_before_first_start_popup_share_new_new";
    public static final String daysBetweenShowingPopupShare = "days_between_showing_popup_share_new_new";
    public static final String timestampOfBeginningShowingSale1800Popup = "timestamp_of_beginning_showing_sale1800_popup_new_new";
    private static final String hintRevealProCoast = "hint_reveal_pro_coast_new_";
    public static final String currentUserTimeInTournament = "current_user_time_in_tournament";
    public static final String tournSettingsPriceForOpeningAgain = "tourn_settings_price_for_opening_again";
    private static final String hintTenPremiumCountForDailyPuzzles = "hint_ten_premium_count_fro_daily_pazzles_new_";
    private static final String fbInviteDialogShownKey = "last_time_when_login_to_fb_against_invite_friends_dialog_was_showed";
    private static final String fbNameUpdatedKey = "user_fb_name_was_updated_new_new";
    private static final String calendarHelpFinishedKey = "was_calendar_help_finished";
    private static final String crosswordNumberKey = "crossword_number_new_new_";
    private static final String videoCostTestKey = "video_coast_test_from_server_new_new_";

    /**
     * Key is prefix, then the guest id when getFbIdFromServer is negative, else the fb id (0
     * counts as an fb id), then byName. applyRequestTime writes this same key.
     */
    public static void putRequestTime(Context context, long value, String byName) {
        context.getSharedPreferences(mainSharedPrefName, Context.MODE_PRIVATE).edit().putLong(
                requestTimePrefix + (getFbIdFromServer(context) < 0 ? getGuestId(context) : getFbIdFromServer(context)) + byName
                , value
        ).commit();
    }

    public static void setPremiumDialogPlace(Context context, int value) {
        context.getSharedPreferences(mainSharedPrefName, Context.MODE_PRIVATE).edit().putInt(
                lastPremiumPlaceToShowDialog, value
        ).commit();
    }

    public static void setProUnlockDialogRepeatTimes(long value, Context context) {
        // Staged on the getMainEditor2 editor only; this call does not commit it.
        getMainEditor2(context).putLong("pro_unlock_dialog_repeat_times", value);
    }

    public static void setSettingsCellsEnabled(Context context, boolean value) {
        context.getSharedPreferences(mainSharedPrefName, Context.MODE_PRIVATE).edit().putBoolean(
                "settings_cells_new_new", value
        ).commit();
    }

    public static void setVideoCoastFromServer(Context context, int value) {
        // Staged on getMainEditor2 without a commit; the Start1 to Start3 setters use separate
        // keys with a "__StartN" suffix.
        getMainEditor2(context).putInt("video_coast_from_server_new_new_", value);
    }

    public static void markFirstTenInProPuzzle(Context context) {
        context.getSharedPreferences(mainSharedPrefName, Context.MODE_PRIVATE).edit().putBoolean(
                "first_ten_in_pro_puzzle_new_new", true
        ).commit();
    }

    /**
     * Key joins category and index with "__"; an unset price reads as 0.
     */
    public static int getMindBlasterUnlockPrice(Context context, String category, String index) {
        return context.getSharedPreferences(mainSharedPrefName, Context.MODE_PRIVATE).getInt(
                "mind_blasters_unlock_price_for_current_category__" + category + "__" + index
                , 0
        );
    }

    /**
     * Installs after 19 use the profile id when the fb id is positive and defaultUserKey otherwise
     * (0 included). Older installs use the bare key.
     */
    public static int getNumOfOpenedPuzzles(Context context) {
        return context.getSharedPreferences(mainSharedPrefName, Context.MODE_PRIVATE).getInt(
                "num_of_opened_puzzle" +
                        (isInstallVersionAfter19(context) ?
                                (getFbIdFromServer(context) > 0 ? getProfileId(context) : defaultUserKey) :
                                ""
                        ), 0);
    }

    /**
     * Per-profile key. For the default user getUserIdPadding is appended, so its value selects
     * which stored count is read.
     */
    public static int getHintTenProCount(Context context) {
        return context.getSharedPreferences(mainSharedPrefName, Context.MODE_PRIVATE).getInt(
                "hint_ten_pro_count_fro_daily_pazzles_new_user_" + getProfileId(context) +
                        (getProfileId(context).equals(defaultUserKey) ? getUserIdPadding(context) : "")
                , 0);
    }

    /**
     * The default is AlarmManager.INTERVAL_DAY (one day in milliseconds), not 0, so a missing
     * entry reads as a time one day past the epoch.
     */
    public static long getLastInviteFriendsDialogTime2(Context context) {
        return context.getSharedPreferences(mainSharedPrefName, Context.MODE_PRIVATE).getLong(
                "last_time_when_invite_friends_dialog_was_showed_with_each_option" +
                        "_new_new" + getProfileId(context) +
                        (getProfileId(context).equals(defaultUserKey) ? getUserIdPadding(context) : ""),
                AlarmManager.INTERVAL_DAY
        );
    }

    /**
     * -1 means no place has been recorded yet.
     */
    public static int getLastWeeklyPlaceToShowDialog(Context context) {
        return context.getSharedPreferences(mainSharedPrefName, Context.MODE_PRIVATE).getInt(
                "last_weekly_place_to_show_dialog",
                -1
        );
    }

    /**
     * inString is appended after the profile id and padding, so each puzzle has its own flag per
     * user.
     */
    public static boolean isCurrentPuzzleInProgressPro(Context context, String inString) {
        return context.getSharedPreferences(mainSharedPrefName, Context.MODE_PRIVATE).getBoolean(
                "is_current_puzzle_in_progress_pro_" + getProfileId(context) +
                        (getProfileId(context).equals(defaultUserKey) ? getUserIdPadding(context) : "")
                        + inString,
                false
        );
    }

    public static boolean isSettingsReminderEnabled(Context context) {
        // Reminders read as enabled until a false is stored.
        return context.getSharedPreferences(mainSharedPrefName, Context.MODE_PRIVATE).getBoolean(
                "settings_reminder_new_new", true
        );
    }

    public static boolean wasTenPuzzlesMadeByUser(Context context) {
        return context.getSharedPreferences(mainSharedPrefName, Context.MODE_PRIVATE).getBoolean(
                "was_10_puzzles_made_by_user_new_", false
        );
    }

    public static void saveFbInvitableFriendId(Context context, int friendNum, String newId) {
        // If staging the id throws, the catch writes "_" under the same key instead.
        try {
            getSecondEditor(context).putString(
                    "fb_invitable_friend_id_new_new_" + getProfileId(context) + "_fb_" + friendNum, newId
            );
        } catch(Exception e) {
            getSecondEditor(context).putString(
                    "fb_invitable_friend_id_new_new_" + getProfileId(context) + "_fb_" + friendNum, "_"
            );
        }
    }

    public static void updateCrosswordsFinishedPremium(Context context, int add, String installString) {
        // The value is stored as given, not added to the old one, so callers pass the full premium
        // count despite the parameter name.
        getMainEditor2(context).putInt(
                "count_crosswords_finished_total_premium_puzzles_new_new" + installString,
                add
        );
        // The three checks add regular, this premium value and pro counts and clear a flag at
        // totals 0, 4 and 9. Example: regular 3, pro 1, add 0 gives 4, so set5PuzzlesMade(context,
        // false) runs.
        if(  getCrosswordsFinishedTotal(context) + add + getProCrosswordsFinishedTotal(context) == 0) {
            setOnePuzzleMadeByUser(context, false);
        }
        if(  getCrosswordsFinishedTotal(context) + add + getProCrosswordsFinishedTotal(context) == 4) {
            set5PuzzlesMade(context, false);
        }
        if(add + getCrosswordsFinishedTotal(context) + getProCrosswordsFinishedTotal(context) == 9) {
            set10PuzzlesMade(context, false);
        }
    }

    public static void saveMindBlastersFreeEnergyRestores(Context context, int freeRestores)
    {
        // Must build the same key as getMindBlastersFreeEnergyRestores, profile id then padding
        // for the default user.
        getMainEditor2(context).putInt(
                "mind_blasters_count_of_free_energy_restores_" + getProfileId(context) +
                        (getProfileId(context).equals(defaultUserKey) ?
                        getUserIdPadding(context) :
                        ""
                ), freeRestores
        );
    }

    public static void setHintTenProCoastStep(Context context, int value) {
        getMainEditor2(context).putInt(
                "hint_ten_pro_coast_new_step", value
        );
    }

    /**
     * Same key as putRequestTime, but the value only goes onto the getMainEditor2 editor; nothing
     * here commits it.
     */
    public static void applyRequestTime(Context context, long value, String byName) {
        getMainEditor2(context).putLong(
                requestTimePrefix + (getFbIdFromServer(context) < 0 ? getGuestId(context) : getFbIdFromServer(context)) + byName
                , value
        );
    }

    public static void setLastProPlaceToShowDialog(Context context, int value) {
        context.getSharedPreferences(mainSharedPrefName, Context.MODE_PRIVATE).edit().putInt(
                lastProPlaceToShowDialog, value
        ).commit();
    }

    /**
     * Padding comes before the profile id here, the reverse of most keys. The other pro_user_*
     * setters use this order, and readers must match it.
     */
    public static void setProUserCalendarSolvedPuzzleCount(Context context, long value) {
        context.getSharedPreferences(mainSharedPrefName, Context.MODE_PRIVATE).edit().putLong(
                "pro_user_calendar_solved_puzzle_count" +
                        (getProfileId(context).equals(defaultUserKey) ? getUserIdPadding(context) : "") +
                        getProfileId(context)
                , value
        ).commit();
    }

    public static void setSettingsClockEnabled(Context context, boolean value) {
        context.getSharedPreferences(mainSharedPrefName, Context.MODE_PRIVATE).edit().putBoolean(
                "settings_clock_new_new", value
        ).commit();
    }

    public static void markFirstWrongNew(Context context) {
        context.getSharedPreferences(mainSharedPrefName, Context.MODE_PRIVATE).edit().putBoolean(
                "first_wrong_new_new", true
        ).commit();
    }

    /**
     * Same "__" key layout as the unlock price; an unset lock time reads as 0.
     */
    public static long getMindBlastersLockTime(Context context, String category, String index) {
        return context.getSharedPreferences(mainSharedPrefName, Context.MODE_PRIVATE).getLong(
                "mind_blasters_lock_time_for_current_category__" + category + "__" + index
                , 0);
    }

    public static int getMindBlastersFreeEnergyRestores(Context context) {
        return context.getSharedPreferences(mainSharedPrefName, Context.MODE_PRIVATE).getInt(
                "mind_blasters_count_of_free_energy_restores_" + getProfileId(context) +
                        (getProfileId(context).equals(defaultUserKey) ?
                        getUserIdPadding(context) :
                        ""
                )
                , 0);
    }

    public static int getHintTenProCoastStep(Context context) {
        return context.getSharedPreferences(mainSharedPrefName, Context.MODE_PRIVATE).getInt(
                "hint_ten_pro_coast_new_step", 0);
    }

    /**
     * Same INTERVAL_DAY default as getLastInviteFriendsDialogTime2. Default-user keys carry the
     * padding.
     */
    public static long getLastFbLoginInviteDialogTime(Context context) {
        return context.getSharedPreferences(mainSharedPrefName, Context.MODE_PRIVATE).getLong(
                fbInviteDialogShownKey + getProfileId(context) +
                        (getProfileId(context).equals(defaultUserKey) ? getUserIdPadding(context) : ""),
                AlarmManager.INTERVAL_DAY
        );
    }

    public static int getLastDailyPlaceToShowDialog(Context context) {
        return context.getSharedPreferences(mainSharedPrefName, Context.MODE_PRIVATE).getInt(
                "last_daily_place_to_show_dialog",
                -1
        );
    }

    public static float getProSettingsHoursStop(Context context) {
        return context.getSharedPreferences(mainSharedPrefName, Context.MODE_PRIVATE).
                getFloat("pro_settings_hours_stop", 0);
    }

    public static boolean isSettingsSoundEnabled(Context context) {
        return context.getSharedPreferences(mainSharedPrefName, Context.MODE_PRIVATE).getBoolean(
                "settings_sound_new_new", true
        );
    }

    public static boolean wasFivePuzzlesMadeByUser(Context context) {
        return context.getSharedPreferences(mainSharedPrefName, Context.MODE_PRIVATE).getBoolean(
                "was_5_puzzles_made_by_user_new_", false
        );
    }

    public static void saveFbInvitableFriendName(Context context, int friendNum, String newName) {
        // If staging the name throws, the catch writes "_" under the same key instead.
        try {
            getSecondEditor(context).putString(
                    "fb_invitable_friend_name_new_new_" + getProfileId(context) + "_fb_" + friendNum, newName
            );
        } catch(Exception e) {
            getSecondEditor(context).putString(
                    "fb_invitable_friend_name_new_new_" + getProfileId(context) + "_fb_" + friendNum, "_"
            );
        }
    }

    /**
     * Same key as setCrosswordsFinishedProPuzzles, but committed here. The value replaces the old
     * one rather than adding to it.
     */
    public static void setCrosswordsFinishedTotalProPuzzles(Context context, int add, String installString) {
        context.getSharedPreferences(mainSharedPrefName, Context.MODE_PRIVATE).edit().putInt(
                "count_crosswords_finished_total_pro_puzzles_new_new" + installString,
                add
        ).commit();
    }

    public static void setReturnedAfterVideoFinishDialog(Context context, boolean value) {
        context.getSharedPreferences(mainSharedPrefName, Context.MODE_PRIVATE).edit().putBoolean(
                "returned_after_showing_video_to_finish_dialog",
                value
        ).commit();
    }

    public static void setHintTenCoastStep(Context context, int value) {
        getMainEditor2(context).putInt(
                "hint_ten_coast_new_step", value
        );
    }

    /**
     * Key is prefix, padding (default user only), then the guest id when the fb id is negative or
     * the profile is the default user, else the fb id, then hash. saveLastSavedHashTimeNoCommit
     * must build the identical key.
     */
    public static void saveLastSavedHashTime(Context context, long time, String hash) {
        String padding = getProfileId(context).equals(defaultUserKey) ? getUserIdPadding(context) : "";
        context.getSharedPreferences(mainSharedPrefName, Context.MODE_PRIVATE).edit().putLong(
                lastSavedHashOfGetCommon + padding + ((getFbIdFromServer(context) < 0 || getProfileId(context).equals(defaultUserKey)) ?
                                getGuestId(context) :
                                getFbIdFromServer(context)
                        )
                        + hash
                , time
        ).commit();
    }

    public static void setLastDailyPriceToShowDialog(Context context, int value) {
        context.getSharedPreferences(mainSharedPrefName, Context.MODE_PRIVATE).edit().putInt(
                "last_daily_price_to_show_dialog", value
        ).commit();
    }

    public static void setProUserInstallDate(Context context, long value) {
        // Values below 1000000000, including zero and negatives, are dropped and the stored
        // install date is kept.
        if(value < 1000000000L)
            return;
        context.getSharedPreferences(mainSharedPrefName, Context.MODE_PRIVATE).edit().putLong(
                "pro_user_install_date" +
                        (getProfileId(context).equals(defaultUserKey) ? getUserIdPadding(context) : "") +
                        getProfileId(context)
                , value
        ).commit();
    }

    public static void setSettingsCluesEnabled(Context context, boolean value) {
        context.getSharedPreferences(mainSharedPrefName, Context.MODE_PRIVATE).edit().putBoolean(
                "settings_clues_new_new", value
        ).commit();
    }

    public static void setVideoCoastStart1(Context context, int value) {
        getMainEditor2(context).putInt(
                "video_coast_from_server_new_new__Start1", value
        );
    }

    public static void markFirstWrongInPremiumPuzzle(Context context) {
        context.getSharedPreferences(mainSharedPrefName, Context.MODE_PRIVATE).edit().putBoolean(
                "first_wrong_in_premium_puzzle_new_new", true
        ).commit();
    }

    /**
     * Returns the current gem count; no separately stored cost is read.
     */
    public static int getHintRevealProCoast(Context context) {
        return getGemsCount(context);
    }

    public static boolean wasReturnedAfterVideoFinishDialog(Context context) {
        return context.getSharedPreferences(mainSharedPrefName, Context.MODE_PRIVATE).getBoolean(
                "returned_after_showing_video_to_finish_dialog",
                false
        );
    }

    /**
     * Reads the key written by setHintTenCoastStep, default 0.
     */
    public static int getHintTenCoast(Context context) {
        return context.getSharedPreferences(mainSharedPrefName, Context.MODE_PRIVATE).getInt(
                "hint_ten_coast_new_step", 0);
    }

    public static long getLastLoginOrLogoutTime(Context context) {
        return context.getSharedPreferences(mainSharedPrefName, Context.MODE_PRIVATE).getLong(
                "last_time_loggen_in_or_log_out", 0);
    }

    /**
     * -1 means no premium place has been recorded yet.
     */
    public static int getLastPremiumPlaceToShowDialog(Context context) {
        return context.getSharedPreferences(mainSharedPrefName, Context.MODE_PRIVATE).getInt(
                lastPremiumPlaceToShowDialog,
                -1
        );
    }

    /**
     * A zero or missing entry falls back to the next lower index, recursing down to index 0.
     * Example: index 3 unset and index 2 holding 50 gives 50. Index 0 with no entry returns 0, and
     * a negative index reads only its own key.
     */
    public static long getProSettingsCoinsToUnlock(Context context, int index) {
        long val = context.getSharedPreferences(mainSharedPrefName, Context.MODE_PRIVATE).
                getLong("pro_settings_coins_to_unlock" + index, 0);
        if(val == 0 && index > 0) {
            val = getProSettingsCoinsToUnlock(context, index - 1);
        }
        return val;
    }

    /**
     * With no stored value the share-app cost is 10.
     */
    public static int getShareAppCoastFromServer(Context context) {
        return context.getSharedPreferences(mainSharedPrefName, Context.MODE_PRIVATE).getInt(
                "share_app_coast_from_server_new_new_", 10);
    }

    public static boolean wasAwardGot(Context context, int periodOfTime) {
        SharedPreferences prefs = context.getSharedPreferences(mainSharedPrefName, Context.MODE_PRIVATE);
        // For period 1 the default user gets false without reading prefs. Other periods, and
        // logged-in users, read a key made of profile id, "_" and period with no default-user
        // padding, unlike isAwardToShowFromServer.
        if(periodOfTime == 1) {
            if(getProfileId(context).equals(defaultUserKey)) {
                // the default (not logged-in) user never has this award
                return false;
            } else
                return prefs.getBoolean(
                    "award_was_got_new_new" + getProfileId(context) + "_" + periodOfTime,
                    false
                );

        }
        return prefs.getBoolean(
                "award_was_got_new_new" + getProfileId(context) + "_" + periodOfTime,
                false
        );
    }

    /**
     * Unlike the id and name setters there is no "_" fallback, so an exception here reaches the
     * caller.
     */
    public static void saveFbInvitableFriendPictureUrl(Context context, int friendNum, String newUrl) {
        getSecondEditor(context).putString(
                "fb_invitable_friend_picture_url_new_new_" + getProfileId(context) + "_fb_" + friendNum, newUrl
        );
    }

    /**
     * Same key as setCrosswordsFinishedTotalProPuzzles, staged on getMainEditor2 without a commit
     * here.
     */
    public static void setCrosswordsFinishedProPuzzles(Context context, int add, String installString) {
        getMainEditor2(context).putInt(
                "count_crosswords_finished_total_pro_puzzles_new_new" + installString,
                add
        );
    }

    public static void setGpArchiveAlreadyGot(Context context, boolean val, int num) {
        context.getSharedPreferences(mainSharedPrefName, Context.MODE_PRIVATE).edit().putBoolean(
                "gp_archieve_already_got_" + num, val
        ).commit();
    }

    public static void setHintWrongCoast(Context context, int value) {
        getMainEditor2(context).putInt(
                "hint_wrong_coast_new_", value
        );
    }

    /**
     * Same key as saveLastSavedHashTime, staged on getMainEditor2 with no commit here.
     */
    public static void saveLastSavedHashTimeNoCommit(Context context, long time, String hash) {
        String padding = getProfileId(context).equals(defaultUserKey) ? getUserIdPadding(context) : "";
        getMainEditor2(context).putLong(
                lastSavedHashOfGetCommon + padding + ((getFbIdFromServer(context) < 0 || getProfileId(context).equals(defaultUserKey)) ?
                                getGuestId(context) :
                                getFbIdFromServer(context)
                        )
                        + hash
                , time
        );
    }

    public static void setLastPremiumPriceToShowDialog(Context context, int value) {
        context.getSharedPreferences(mainSharedPrefName, Context.MODE_PRIVATE).edit().putInt(
                "last_premium_price_to_show_dialog", value
        ).commit();
    }

    public static void setProUserPopupDate(Context context, long value, boolean needRegisterDoNothing) {
        // Values below 1000000000, including zero and negatives, are dropped without writing
        // anything.
        if(value < 1000000000L)
            return;
        // Read the old date before the write below, so the alarm is scheduled only when the date
        // moves forward.
        long oldValue = getProPopupDate(context);
        context.getSharedPreferences(mainSharedPrefName, Context.MODE_PRIVATE).edit().putLong(
                "pro_user_popup_date" +
                        (getProfileId(context).equals(defaultUserKey) ? getUserIdPadding(context) : "") +
                        getProfileId(context)
                , value
        ).commit();
        // Needs the flag, a strictly later date and a positive pro puzzle count; an equal or
        // earlier date schedules nothing. The alarm time is value plus getTimerCorrection plus
        // 1000, e.g. value 5000 and correction 200 give 6200.
        if(needRegisterDoNothing && oldValue < value && getProUserPuzzleCount(context) > 0) {
            AppUtils.doNothingAlarm(
                    context, value + getTimerCorrection(context) + 1000
            );
        }
    }

    public static void setSettingsReminderEnabled(Context context, boolean value) {
        context.getSharedPreferences(mainSharedPrefName, Context.MODE_PRIVATE).edit().putBoolean(
                "settings_reminder_new_new", value
        ).commit();
    }

    public static void setVideoCoastStart2(Context context, int value) {
        getMainEditor2(context).putInt(
                "video_coast_from_server_new_new__Start2", value
        );
    }

    public static void markFirstWrongInProPuzzle(Context context) {
        context.getSharedPreferences(mainSharedPrefName, Context.MODE_PRIVATE).edit().putBoolean(
                "first_wrong_in_pro_puzzle_new_new", true
        ).commit();
    }

    /**
     * Keyed by profile id only, with no padding, so every default-user padding shares one bonus
     * count.
     */
    public static int getCrosswordsFinishedBonus(Context context) {
        return context.getSharedPreferences(mainSharedPrefName, Context.MODE_PRIVATE).getInt(
                "count_crosswords_finished_bonus_new_new" + getProfileId(context), 0);
    }

    public static boolean isGpArchiveAlreadyGot(Context context, int num) {
        return context.getSharedPreferences(mainSharedPrefName, Context.MODE_PRIVATE).getBoolean(
                "gp_archieve_already_got_" + num, false
        );
    }

    /**
     * With no stored value the cost is 2.
     */
    public static int getHintWrongCoast(Context context) {
        return context.getSharedPreferences(mainSharedPrefName, Context.MODE_PRIVATE).getInt(
                "hint_wrong_coast_new_", 2);
    }

    /**
     * With no stored time this returns now minus getTimerCorrection, so a missing entry reads as
     * just shown.
     */
    public static long getLastNotificationShowTime(Context context) {
        return context.getSharedPreferences(mainSharedPrefName, Context.MODE_PRIVATE).getLong(
                "last_time_notification_was_showed", System.currentTimeMillis() - getTimerCorrection(context));
    }

    public static int getLastProPlaceToShowDialog(Context context) {
        return context.getSharedPreferences(mainSharedPrefName, Context.MODE_PRIVATE).getInt(
                lastProPlaceToShowDialog,
                -1
        );
    }

    /**
     * Same fallback as getProSettingsCoinsToUnlock: a stored 0 or missing entry takes the value of
     * index - 1, stopping at index 0.
     */
    public static float getProSettingsHoursToUnlock(Context context, int index) {
        float val = context.getSharedPreferences(mainSharedPrefName, Context.MODE_PRIVATE)
                .getFloat("pro_settings_hours_to_unlock" + index, 0);
        if(val == 0 && index > 0) {
            val = getProSettingsHoursToUnlock(context, index - 1);
        }
        return val;
    }

    /**
     * With no stored value the share cost is 3.
     */
    public static int getShareCoastFromServer(Context context) {
        return context.getSharedPreferences(mainSharedPrefName, Context.MODE_PRIVATE).getInt(
                "share_coast_from_server_new_new_", 3);
    }

    public static boolean isAwardToShowFromServer(Context context, int periodOfTime) {
        SharedPreferences prefs = context.getSharedPreferences(mainSharedPrefName, Context.MODE_PRIVATE);
        // Unlike wasAwardGot, the default user's key carries getUserIdPadding before "_" and the
        // period.
        return prefs.getBoolean(
                "award_to_show_from_server_new_new" + getProfileId(context) +
                        (getProfileId(context).equals(defaultUserKey) ?
                                getUserIdPadding(context) :
                                ""
                        ) + "_" + periodOfTime
                , false
        );
    }

    public static void updateFbInvitableFriendsCount(Context context, int newCount) {
        // The count is committed first, then the updated flag is set, and only then may a sync
        // start. That happens only when isFriendsCountUpdated returns true.
        context.getSharedPreferences(mainSharedPrefName, Context.MODE_PRIVATE).edit().putInt(
                "fb_invitable_friends_count_new_new_" + getProfileId(context), newCount
        ).commit();
        setInvitableFriendsUpdated(context, true);
        if(isFriendsCountUpdated(context)) {
            new GameServerClient(context).syncFriendsFromThread();
        }
    }

    public static void saveTimeBasedIdByJsonId(Context context, String timeBasedId, String jsonObjectId, int puzzleType) {
        // A "-1" id is never stored. A null jsonObjectId throws on equals.
        if(jsonObjectId.equals("-1")) {
            return;
        }
        SharedPreferences.Editor prefs = context.getSharedPreferences(
                mainSharedPrefName, Context.MODE_PRIVATE).edit();
        // Type 2 writes under the pro prefix, 3 under the premium prefix, and any other type under
        // the plain prefix. Readers must pass the same type to find the entry.
        if(puzzleType == 2)
            prefs.putString(
                "time_based_id_by_json_id_new_new_pro" + jsonObjectId, timeBasedId
            ).commit();
        else if(puzzleType == 3)
                prefs.putString(
                        "time_based_id_by_json_id_new_new_premium" + jsonObjectId, timeBasedId
                ).commit();
        else
            prefs.putString(
                "time_based_id_by_json_id_new_new" + jsonObjectId, timeBasedId
            ).commit();
    }

    public static void setMindBlastersTimeToUnlockNextCategory(
            Context context, int value, String category, String index)
    {
        context.getSharedPreferences(mainSharedPrefName, Context.MODE_PRIVATE).edit().putInt(
                "mind_blasters_time_to_unlock_next_category__" + category + "__" + index, value
        ).commit();
    }

    public static void setHintWrongFreeCountForDailyPuzzles(Context context, int value) {
        getMainEditor2(context).putInt(
                "hint_wrong_free_count_for_daily_pazzles_new_", value
        );
    }

    /**
     * The key has no user part, so it is shared by all users and never collides with
     * putRequestTime keys.
     */
    public static void saveRequestTimeByName(Context context, long value, String byName) {
        context.getSharedPreferences(mainSharedPrefName, Context.MODE_PRIVATE).edit()
                .putLong(
                        requestTimePrefix + byName
                        , value
                ).commit();
    }

    public static void setLastProPriceToShowDialog(Context context, int value) {
        context.getSharedPreferences(mainSharedPrefName, Context.MODE_PRIVATE).edit().putInt(
                "last_pro_price_to_show_dialog", value
        ).commit();
    }

    public static void setProUserPuzzleCount(Context context, long value) {
        // The stored count only grows. A smaller value returns without writing, and an equal one
        // rewrites the same number.
        if(getProUserPuzzleCount(context) > value)
            return;
        context.getSharedPreferences(mainSharedPrefName, Context.MODE_PRIVATE).edit().putLong(
                "pro_user_puzzle_count" +
                        (getProfileId(context).equals(defaultUserKey) ? getUserIdPadding(context) : "") +
                        getProfileId(context)
                , value
        ).commit();
    }

    public static void setSettingsSoundEnabled(Context context, boolean value) {
        context.getSharedPreferences(mainSharedPrefName, Context.MODE_PRIVATE).edit().putBoolean(
                "settings_sound_new_new", value
        ).commit();
    }

    public static void setVideoCoastStart3(Context context, int value) {
        getMainEditor2(context).putInt(
                "video_coast_from_server_new_new__Start3", value
        );
    }

    /**
     * Key is profile id, padding for the default user, then titleId.
     */
    public static void markCrosswordFinishedStartedTrain(Context context, String titleId) {
        SharedPreferences.Editor prefsEditor = context.getSharedPreferences(
                mainSharedPrefName, Context.MODE_PRIVATE).edit();
        prefsEditor.putBoolean(
                "crossword_was_finished_STARTED_TRAIN" + getProfileId(context) +
                        (getProfileId(context).equals(defaultUserKey) ? getUserIdPadding(context) : "") +
                        titleId
                , true
        ).commit();
    }

    /**
     * With no stored value the count is 3.
     */
    public static int getCurrentCountOfExtraWords(Context context) {
        return context.getSharedPreferences(mainSharedPrefName, Context.MODE_PRIVATE)
                .getInt(
                        currentCountOfExtraWords + getProfileId(context) +
                                (getProfileId(context).equals(defaultUserKey) ? getUserIdPadding(context) : "")
                        , 3
                );
    }

    public static int getMindBlastersTimeToUnlockNextCategory(Context context, String category, String index) {
        return context.getSharedPreferences(mainSharedPrefName, Context.MODE_PRIVATE).getInt(
                "mind_blasters_time_to_unlock_next_category__" + category + "__" + index
                , 0);
    }

    public static int getHintWrongFreeCountForDailyPuzzles(Context context) {
        return context.getSharedPreferences(mainSharedPrefName, Context.MODE_PRIVATE).getInt(
                "hint_wrong_free_count_for_daily_pazzles_new_"
                , 0);
    }
}
