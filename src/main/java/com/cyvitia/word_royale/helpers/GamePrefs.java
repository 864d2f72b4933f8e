package com.cyvitia.word_royale.helpers;

import android.content.SharedPreferences;

// Shared-preferences key constants and cached editors.
public class GamePrefs {

    /**
     * Static, so each editor is one object shared by every caller in the process. A
     * SharedPreferences.Editor holds staged changes until commit() or apply() is called on that
     * same editor. Committing one editor never writes what was staged on another.
     */
    private static SharedPreferences.Editor cachedEditorA;
    private static SharedPreferences.Editor cachedEditorA2;
    private static SharedPreferences.Editor cachedEditorB;
    private static SharedPreferences.Editor cachedEditorC;
    private static SharedPreferences.Editor cachedEditorD;
    private static SharedPreferences.Editor cachedEditorD2;
    private static SharedPreferences.Editor mainEditor;
    /**
     * pendingEditor3 and pendingEditor4 are separate editors from mainEditor. Values put on them
     * stay pending until each one is committed or applied in its own right.
     */
    private static SharedPreferences.Editor pendingEditor3;
    private static SharedPreferences.Editor pendingEditor4;

    /**
     * The string, not the field name, is what is stored on the device. Renaming the field is
     * harmless. Changing the text leaves values saved under the old text unread, and the new key
     * starts at whatever default the reader passes.
     */
    private static final String gemsRewardForExtraWords = "gems_reward_for_extra_words";
    private static final String invitePopupShowType = "type_of_showing_invite_popup_new_";
    private static final String lastPremiumPriceDialog = "last_premium_price_to_show_dialog";
    /**
     * lastColForPuzzle, lastRowForPuzzle and lastHorForPuzzle are three independent entries. One
     * editor and one commit store them together. Separate commits can leave a mix of old and new
     * values if the process stops between them.
     */
    private static final String lastColForPuzzle = "last_col_for_puzzle";
    private static final String canChangeLettersCrosswordNumber = "can_change_letters_crossword_number_new_new_";
    /**
     * Public, so other classes can name this key directly. A change to its text also changes what
     * they read and write.
     */
    public static final String bonusCrosswordsCount = "count_of_bonus_crosswords_new_new";
    public static final String saleStarterPackPopupIsActive = "sale_starter_pack_popup_is_active";
    public static final String mindBlastersCategoryUnlockPrice = "mind_blasters_unlock_price_for_current_category";
    private static final String extraWordsNeededForOneExchange = "extra_words_need_for_one_exchange";
    private static final String interstitialVideoShowType = "interstitial_video_show_type";
    private static final String lastDailyDateToShowDialog = "last_daily_date_to_show_dialog";
    private static final String lastRowForPuzzle = "last_row_for_puzzle";
    private static final String lastSavedCrosswordTime = "last_saved_crossword_time_new_new";
    public static final String bonusLastUpdateTime = "bonus_last_update_time";
    public static final String lastPromoPopupIndex = "last_promo_popup_index";
    public static final String mindBlastersLockTimeForCurrentSet = "mind_blasters_lock_time_for_current_set";
    private static final String currentCountOfExtraWords = "current_count_of_extra_words";
    private static final String inappMadeByUserFlag = "was_any_inapp_made_by_user_new_";
    private static final String lastProDateToShowDialog = "last_pro_date_to_show_dialog";
    private static final String lastHorForPuzzle = "last_hor_for_puzzle";
    /**
     * This text ends in new_new_new2, while its neighbours end in new_new. Copy the exact string
     * when referring to it, because building it from the pattern of the other keys reaches a
     * different entry.
     */
    private static final String lastRefreshedCrosswordTime = "last_refreshed_crossword_time_new_new_new2";
    /**
     * Ends in an underscore, as do costOfBonusCrosswordsNum, imageOfBonusCrosswordsNum,
     * nameOfBonusCrosswordsNum and bonusCrosswordsDateKey. Any key built by appending to one of
     * these moves with its text, so editing the text orphans every appended entry at once.
     */
    public static final String bonusCrosswordIdKey = "id_of_bonus_crosswords_num_new_new_";
    public static final String promoSetSaleActive = "sale_promo_set_popup_is_active";
    public static final String mindBlastersSetUnlockPrice = "mind_blasters_unlock_price_for_current_set";
    private static final String lastSavedHashOfGetCommon = "last_saved_hash_of_get_common";
    private static final String wasInterstitialAdShowedOnThisSession = "was_interstitial_ad_showed_on_this_session";
    private static final String lastPremiumDateToShowDialog = "last_premium_date_to_show_dialog";
    private static final String paddingForUserIdAfterFbRegistered = "padding_for_user_id_after_new_fb_registered";
    private static final String coinsCount = "coins_count_new_new";
    public static final String costOfBonusCrosswordsNum = "cost_of_bonus_crosswords_num_new_new_";
    public static final String wasStarterPackAlreadyBought = "was_starter_pack_already_bought";
    /**
     * The text reads mind_geme, where the neighbouring keys read mind_game. Lookups compare exact
     * text, so this entry is reached only by this spelling.
     */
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
    private static final String lastProXpToShowDialog = "last_pro_xp_to_show_dialog";
    private static final String coastOfOutOfDatePuzzlePremium = "coast_of_out_of_date_puzzle_premium";
    private static final String energyCount = "energy_count_new_new";
    public static final String imageOfBonusCrosswordsForFbPostNum = "image_of_bonus_crosswords_for_fb_post_num_new_new_";
    public static final String lastOpenedOfferFromCalendarType = "last_opened_offer_from_calendar_type";
    public static final String mindLevelSave = "mind_level_save";
    private static final String lastInappBought = "last_time_inapp_was_bought_new";
    private static final String was1PuzzlesMadeByUserNew = "was_1_puzzles_made_by_user_new_";
    private static final String lastPremiumXpToShowDialog = "last_premium_xp_to_show_dialog";
    private static final String coastOfOutOfDatePuzzlePro = "coast_of_out_of_date_puzzle_pro";
    private static final String energySize = "energy_size_new_new";
    public static final String nameOfBonusCrosswordsNum = "name_of_bonus_crosswords_num_new_new_";
    public static final String needShowOfferFromCalendar = "need_show_offer_from_calendar";
    public static final String mindLevelProgressSave = "mind_level_progress_save";
    private static final String afStatusForDdna = "af_status_for_ddna";
    private static final String was5PuzzlesMadeByUserNew = "was_5_puzzles_made_by_user_new_";
    private static final String bestTimeInTournamentForFbUser = "best_time_in_tournament_for_fb_user";
    private static final String crosswordFinishedKey = "crossword_was_finished";
    private static final String profileId = "profile_id_new_new";
    public static final String bonusCrosswordsDateKey = "date_of_bonus_crosswords_num_new_new_";
    public static final String dateOfUnlockedMonthInCalendar = "date_of_unlocked_month_in_calendar";
    public static final String mindLevelSectionKey = "mind_level_section_save";
    private static final String afAgencyForDdna = "af_agency_for_ddna";
    private static final String tenPuzzlesMadeKey = "was_10_puzzles_made_by_user_new_";
    private static final String currentXpKey = "users_xp_now";
    private static final String returnedAfterShowingVideoToFinishDialog = "returned_after_showing_video_to_finish_dialog";
    public static final String defaultUser = "default_user_new_new";
    public static final String numOfOpenedPuzzle = "num_of_opened_puzzle";
    public static final String dateOfUnlockedMonthInCalendarPro = "date_of_unlocked_month_in_calendar_pro";
    public static final String mindLevelMiddleKey = "mind_level_middle_save";
    private static final String afCampaignForDdna = "af_campaign_for_ddna";
    private static final String hintTenCoastKey = "hint_ten_coast_new_";
    private static final String levelEndXpKey = "users_xp_end_of_cur_level";
    private static final String errorDialogSuppressedKey = "not_show_error_dialog_on_last_puzzle_input";
    /**
     * The in_prigress prefix is shared with inProgressCrosswordProStartTime and
     * inProgressCountKey. Each of the three is a distinct entry, and each is found only through
     * this exact prefix.
     */
    private static final String inProgressCrosswordStartTime = "in_prigress_crossword_start_time_new_new";
    public static final String daysBeforeFirstStartPopupRate = "days_before_first_start_popup_rate_new_new";
    public static final String dateOfUnlockedMonthInCalendarPremium = "date_of_unlocked_month_in_calendar_premium";
    public static final String firstHintMinigameKey = "first_showing_hint_in_new_minigame_new_new";
    private static final String afSourceForDdna = "af_source_for_ddna";
    /**
     * Differs from dailyHintTenUserCountKey only in its ending (new_ versus new_user). The two are
     * separate entries, and reading one never returns a value written to the other.
     */
    private static final String dailyHintTenCountKey = "hint_ten_count_fro_daily_pazzles_new_";
    private static final String levelStartXpKey = "users_xp_start_of_cur_level";
    private static final String needPreloadUpdateKey = "need_update_preload_json_data";
    private static final String inProgressCrosswordProStartTime = "in_prigress_crossword_pro_start_time";
    public static final String daysBetweenShowingPopupRate = "days_between_showing_popup_rate_new_new";
    public static final String countOfUnlockedMonthInCalendar = "count_of_unlocked_month_in_calendar";
    private static final String apiTokenKey = "temporary_token_for_user_in_api_v4";
    private static final String dailyHintTenUserCountKey = "hint_ten_count_fro_daily_pazzles_new_user";
    private static final String userLevelKey = "users_level";
    private static final String lastCrosswordSpendTime = "last_crossword_spend_time";
    private static final String inProgressCountKey = "in_prigress_crossword_count_new_new";
    public static final String daysBeforeFirstStartPopupShare = "days_before_first_start_popup_share_new_new";
    public static final String countOfUnlockedMonthInCalendarPro = "count_of_unlocked_month_in_calendar_pro";
    /**
     * Its text is apiTokenKey's text followed by _time_when_is_alive. It is still a separate
     * entry, so writing the token leaves this one as stored until it is written too.
     */
    private static final String tempTokenKey = "temporary_token_for_user_in_api_v4_time_when_is_alive";
    private static final String dailyHintRevealCount = "hint_reveal_count_for_daily_pazzles_new_user";
    private static final String levelToUnlockProPuzzles = "level_to_unlock_pro_puzzles";
    private static final String guestIdFromServer = "guest_id_from_server_new_new";
    private static final String crossStartDialogShown = "if_start_crossword_dialog_was_showed_new_new";
    public static final String daysBetweenShowingPopupShare = "days_between_showing_popup_share_new_new";
    public static final String countOfUnlockedMonthInCalendarPremium = "count_of_unlocked_month_in_calendar_premium";
    private static final String staticApiToken = "unique_static_token_for_user_in_api_v4";
    private static final String hintWrongCoastPrefix = "hint_wrong_coast_new_";
    private static final String levelToUnlockPremiumPuzzles = "level_to_unlock_premium_puzzles";
    private static final String fbIdFromServer = "fb_id_from_server_new_new";
    public static final String awardGotFlag = "award_was_got_new_new";
    public static final String daysBeforeFirstStartPopupInvite = "days_before_first_start_popup_invite_new_new";
    public static final String coinsToUnlockMonthInCalendar = "coins_to_unlock_month_in_calendar";
    private static final String calendarHelpShown = "current_calendar_help_was_showed";
    private static final String hintRevealCost = "hint_reveal_coast_new_";
    private static final String areProPuzzlesUnlocked = "are_pro_puzzles_unlocked";
    private static final String firstStartTime = "first_start_time_of_application_new_new";
    public static final String awardToShowFromServer = "award_to_show_from_server_new_new";
    public static final String inviteSessionDayKey = "show_on_each_session_in_this_day_popup_invite_new_new";
    public static final String coinsToUnlockMonthInCalendarPro = "coins_to_unlock_month_in_calendar_pro";
    private static final String calendarHelp2Shown = "current_calendar_help2_was_showed";
    private static final String hintTenProCost = "hint_ten_pro_coast_new_";
    private static final String arePremiumPuzzlesUnlocked = "are_premium_puzzles_unlocked";
    /**
     * Differs from firstStartTime by updated_ in the middle. The two are separate entries and
     * never share a value.
     */
    private static final String FIRST_START_TIME_KEY = "first_start_time_of_updated_application_new_new";
    public static final String coinsEarnedForLevelToShowFromServer = "coins_earned_for_level_to_show_from_server_new_new";
    public static final String daysBetweenInviteKey = "days_between_showing_popup_invite_new_new";
    public static final String coinsToUnlockMonthInCalendarPremium = "coins_to_unlock_month_in_calendar_premium";
    private static final String calendarHelp3ShownKey = "current_calendar_help3_was_showed";
    private static final String hintTenProCountForDailyPuzzles = "hint_ten_pro_count_fro_daily_pazzles_new_";
    private static final String dailyPuzzleXpKey = "xp_after_solving_daily_puzzle";
    /**
     * Paired with timeBasedIdByJsonId, which maps the other way. The two directions are separate
     * entries, so writing one does not update the other. The Pro and Premium variants follow the
     * same split and need both sides written.
     */
    private static final String jsonIdByTimeBasedId = "json_id_by_time_based_id_new_new";
    public static final String levelToShowFromServer = "level_to_show_from_server_new_new";
    /**
     * Beginning and ending timestamps for this popup sit under two keys, with sale1800ActiveKey as
     * a third. Nothing in this class links them, so changing one leaves the others as stored. Put
     * all three on one editor before a single commit to write them together.
     */
    public static final String timestampOfBeginningShowingSale1800Popup = "timestamp_of_beginning_showing_sale1800_popup_new_new";
    public static final String accountCreateDateKey = "cdate_from_server_account_create_date";
    private static final String videoShowsCountInThisSession = "video_shows_count_in_this_session";
    private static final String hintTenProCountForDailyPuzzlesUser = "hint_ten_pro_count_fro_daily_pazzles_new_user_";
    private static final String proPuzzleXpKey = "xp_after_solving_pro_puzzle";
    private static final String jsonIdByTimeBasedIdPro = "json_id_by_time_based_id_new_new_pro";
    public static final String tournSettingsStartPlace = "tourn_settings_start_place";
    public static final String timestampOfEndingShowingSale1800Popup = "timestamp_of_ending_showing_sale1800_popup_new_new";
    public static final String showExitDialogInNewStyle = "show_exit_dialog_in_new_style";
    private static final String loggedToGpGameServices = "logged_to_gp_game_services";
    private static final String hintRevealProCountForDailyPuzzlesUser = "hint_reveal_pro_count_for_daily_pazzles_new_user_";
    private static final String premiumPuzzleXpKey = "xp_after_solving_premium_puzzle";
    private static final String jsonIdByTimeBasedIdPremium = "json_id_by_time_based_id_new_new_premium";
    public static final String tournSettingsEndPlace = "tourn_settings_end_place";
    /**
     * Same three-key layout as the sale1800 entries. sale4000BeginTimeKey, sale4000EndTimeKey and
     * sale4000ActiveKey are separate entries, each keeping its own stored value.
     */
    public static final String sale4000BeginTimeKey = "timestamp_of_beginning_showing_sale4000_popup_new_new";
    public static final String crossEnteringCountKey = "num_of_cross_entering_time";
    private static final String loginAttemptedKey = "was_a_try_to_login_to_gp";
    private static final String hintWrongProCost = "hint_wrong_pro_coast_new_";
    private static final String TOURNAMENT_ID_KEY = "id_of_user_tournament";
    private static final String timeBasedIdByJsonId = "time_based_id_by_json_id_new_new";
    public static final String tournSettingsXpForPlace = "tourn_settings_xp_for_place";
    public static final String sale4000EndTimeKey = "timestamp_of_ending_showing_sale4000_popup_new_new";
    public static final String timesToBeatInTournament = "times_to_beat_in_tournament";
    private static final String gpArchieveAlreadyGot = "gp_archieve_already_got";
    private static final String hintRevealProCoast = "hint_reveal_pro_coast_new_";
    private static final String puzzleDateToUseInTournamentTournament = "puzzle_date_to_use_in_tournament_tournament";
    private static final String timeBasedIdByJsonIdPro = "time_based_id_by_json_id_new_new_pro";
    public static final String tournSettingsPriceOfRewardForPlace = "tourn_settings_price_of_reward_for_place";
    public static final String sale8500BeginTimestampKey = "timestamp_of_beginning_showing_sale8500_popup_new_new";
    public static final String currentUserTimeInTournament = "current_user_time_in_tournament";
    private static final String finishEventSentKey = "finish_game_event_was_send_for_this_cross";
    private static final String hintTenPremiumCost = "hint_ten_premium_coast_new_";
    private static final String puzzleDateToUseInTournamentStringFormat = "puzzle_date_to_use_in_tournament_string_format";
    private static final String timeBasedIdByJsonIdPremium = "time_based_id_by_json_id_new_new_premium";
    public static final String tournSettingsPriceForOpeningAgain = "tourn_settings_price_for_opening_again";
    public static final String sale8500EndKey = "timestamp_of_ending_showing_sale8500_popup_new_new";
    public static final String currentUserPlaceInTournament = "current_user_place_in_tournament";
    private static final String shareClickedKey = "share_was_clicked_for_this_cross";
    /**
     * Differs from hintTenPremiumCountKey only in its ending (new_ versus new_user). The two are
     * separate entries with separate values.
     */
    private static final String hintTenPremiumCountForDailyPuzzles = "hint_ten_premium_count_fro_daily_pazzles_new_";
    private static final String saleType = "sale_type";
    private static final String resultSavedKey = "was_result_saved_new_new";
    public static final String currentCalendar = "current_calendar_new_new";
    public static final String sale2xBeginTimestampKey = "timestamp_of_beginning_showing_sale2x_popup_new_new";
    public static final String isCurrentPuzzleInProgressPro = "is_current_puzzle_in_progress_pro";
    private static final String needShowVideoAdKey = "need_to_show_viedo_ad_on_cross_start";
    private static final String hintTenPremiumCountKey = "hint_ten_premium_count_fro_daily_pazzles_new_user";
    private static final String endDateOfCurrentSale = "end_date_of_current_sale";
    private static final String wasResultSavedAndSent = "was_result_saved_and_send_new_new";
    public static final String currentTime = "current_time_new_new";
    public static final String sale2xEndKey = "timestamp_of_ending_showing_sale2x_popup_new_new";
    public static final String isCurrentPuzzleInProgressPremium = "is_current_puzzle_in_progress_premium";
    /**
     * Its text is needShowVideoAdKey's text followed by _splash. It is a separate entry with its
     * own value, and neither key is read through the other.
     */
    private static final String needShowVideoAdSplashKey = "need_to_show_viedo_ad_on_cross_start_splash";
    private static final String hintRevealPremiumCountForDailyPuzzlesUser = "hint_reveal_premium_count_fro_daily_pazzles_new_user";
    private static final String lastDailyTypeToShowDialogKey = "last_daily_type_to_show_dialog";
    /**
     * appPackageNameY, appPackageNameZ, appPackageNameA and appPackageNameB hold the same text as
     * four independent literals. Changing one leaves the other three unchanged.
     */
    private static final String appPackageNameY = "com.cyvitia.word_royale";
    public static final String lastCommonInfoUpdateKey = "last_common_info_update_time_new_new";
    public static final String sale2xPopupActiveKey = "sale2x_popup_is_active";
    public static final String isCurrentPuzzleInProgressDaily = "is_current_puzzle_in_progress_daily";
    private static final String firstPuzzleDialogShownKey = "first_puzzle_start_dialog_was_showed";
    private static final String hintWrongPremiumCost = "hint_wrong_premium_coast_new_";
    private static final String lastProDialogTypeKey = "last_pro_type_to_show_dialog";
    private static final String appPackageNameZ = "com.cyvitia.word_royale";
    public static final String currentEnterTournamentTime = "current_enter_tournament_time_new_new";
    public static final String sale8500PopupActiveKey = "sale8500_popup_is_active";
    public static final String mindBlastersCurrentSetKey = "mind_blasters_sets_current_set_num";
    private static final String versionUpdated = "version_was_updated_from_1_to_3";
    private static final String bestTime = "best_time_new_new";
    private static final String hintRevealPremiumCost = "hint_reveal_premium_coast_new_";
    private static final String lastPremiumDialogTypeKey = "last_premium_type_to_show_dialog";
    private static final String appPackageNameA = "com.cyvitia.word_royale";
    public static final String firstWrong = "first_wrong_new_new";
    public static final String sale4000ActiveKey = "sale4000_popup_is_active";
    public static final String mindBlastersSetsCurrentCategoryNum = "mind_blasters_sets_current_category_num";
    /**
     * Week time keys come in plain, _pro_ and _premium_ variants, and in per-user and
     * for_all_users forms, each ending in an underscore. Every combination is its own entry, so
     * code reading one variant sees nothing written to another.
     */
    private static final String bestTimeForWeek = "best_time_for_week_new_new_";
    private static final String inviteDialogShownKey = "last_time_when_invite_friends_dialog_was_showed_new_new";
    /**
     * Differs from HINT_TEN_FREE_DAILY_KEY only by user_ before the final underscore. The two are
     * separate entries.
     */
    private static final String hintTenFreeCountForDailyPuzzles = "hint_ten_free_count_for_daily_pazzles_new_";
    private static final String updateNeededKey = "user_changed_and_inprogrees_update_needed_new";
    private static final String appPackageNameB = "com.cyvitia.word_royale";
    public static final String firstTen = "first_ten_new_new";
    public static final String sale1800ActiveKey = "sale1800_popup_is_active";
    public static final String mindBlastersSetsCurrentLevelNum = "mind_blasters_sets_current_level_num";
    private static final String averageTimeForWeek = "average_time_for_week_new_new_";
    private static final String inviteDialogEachOptionKey = "last_time_when_invite_friends_dialog_was_showed_with_each_option_new_new";
    private static final String hintTenFreeCountForProPuzzles = "hint_ten_free_count_for_pro_pazzles_new_";
    private static final String awardsUpdateNeededKey = "user_changed_and_awards_update_needed";
    private static final String fbInvitableFriendsCount = "fb_invitable_friends_count_new_new_";
    public static final String firstReveal = "first_reveal_new_new";
    public static final String saleSharePopupActiveKey = "sale_share_popup_is_active";
    public static final String mindBlastersSetsInAnyGameCount = "mind_blasters_sets_in_any_game_count";
    private static final String bestAllUsersWeekTimeKey = "best_for_all_users_time_for_week_new_new_";
    private static final String fbInviteDialogShownKey = "last_time_when_login_to_fb_against_invite_friends_dialog_was_showed";
    private static final String hintTenFreeCountForPremiumPuzzles = "hint_ten_free_count_for_premium_pazzles_new_";
    private static final String needShowStartCrossDialog = "need_show_start_cross_dialog";
    private static final String fbInvitableFriendPictureUrl = "fb_invitable_friend_picture_url_new_new_";
    public static final String firstWrongInProPuzzle = "first_wrong_in_pro_puzzle_new_new";
    public static final String saleInvitePopupActiveKey = "sale_invite_popup_is_active";
    public static final String mindBlastersGemsRestoreKey = "mind_blasters_gems_to_restore_energy";
    private static final String averageAllUsersWeekKey = "average_for_all_users_time_for_week_new_new_";
    private static final String lastShareDialogKey = "last_time_when_share_dialog_was_showed_new_new";
    /**
     * Differs from hintWrongFreeCountDailyPuzzles only by user_ before the final underscore. They
     * are separate entries with separate values.
     */
    private static final String hintWrongFreeCountForDailyPuzzles = "hint_wrong_free_count_for_daily_pazzles_new_";
    private static final String appVersionCodeFromServer = "app_version_code_from_server";
    private static final String fbInvitableFriendId = "fb_invitable_friend_id_new_new_";
    public static final String firstTenInProPuzzle = "first_ten_in_pro_puzzle_new_new";
    public static final String saleRatePopupActiveKey = "sale_rate_popup_is_active";
    public static final String mindBlastersCountOfFreeEnergyRestores = "mind_blasters_count_of_free_energy_restores";
    private static final String bestTimeForWeekPro = "best_time_for_week_new_new_pro_";
    private static final String lastRateDialogKey = "last_time_when_rate_dialog_was_showed_new_new";
    private static final String hintWrongFreeCountForProPuzzles = "hint_wrong_free_count_for_pro_pazzles_new_";
    private static final String videoStartPlaceDescription = "video_start_place_description";
    private static final String fbInvitableFriendName = "fb_invitable_friend_name_new_new_";
    public static final String firstRevealInProPuzzle = "first_reveal_in_pro_puzzle_new_new";
    public static final String proHoursFirstStartDelayKey = "pro_settings_hours_first_start_delay";
    public static final String mindBlastersRestoreTimerKey = "mind_blasters_timer_to_restore_energy";
    private static final String averageTimeForWeekPro = "average_time_for_week_new_new_pro_";
    private static final String UPDATE_DIALOG_SHOWN_TIME_KEY = "last_time_when_update_dialog_was_showed_new_new";
    private static final String hintWrongFreeCountForPremiumPuzzles = "hint_wrong_free_count_for_premium_pazzles_new_";
    private static final String loginStartPlaceDescription = "login_start_place_description";
    private static final String fbInvitableFriendLastDayInvited = "fb_invitable_friend_last_day_when_user_was_invited";
    public static final String firstWrongInPremiumPuzzle = "first_wrong_in_premium_puzzle_new_new";
    public static final String proHoursBetweenKey = "pro_settings_hours_between";
    public static final String mindBlastersSixHourTimerKey = "mind_blasters_timer_for_6h_to_do_nothing_with_energy";
    private static final String bestAllUsersWeekProKey = "best_for_all_users_time_for_week_new_new_pro_";
    private static final String userFbName = "user_fb_name_new_new";
    /**
     * Differs from HINT_REVEAL_FREE_DAILY_USER_KEY only by user_ before the final underscore. They
     * never share a value.
     */
    private static final String hintRevealFreeCountForDailyPuzzles = "hint_reveal_free_count_for_daily_pazzles_new_";
    private static final String friendsToInviteCountKey = "friends_to_invite_for_award_count";
    private static final String fbAlreadyPlayingFriendsCount = "fb_already_playing_friends_count_new_new_";
    public static final String firstTenInPremiumPuzzle = "first_ten_in_premium_puzzle_new_new";
    public static final String proHoursStopKey = "pro_settings_hours_stop";
    public static final String mindBlastersHintCostInCurrentGame = "mind_blasters_hint_coast_in_current_game";
    /**
     * The text is averageAllUsersWeekKey's text with pro_ added, so it names a different entry. A
     * missing or extra pro_ reads the other variant's value.
     */
    private static final String AVERAGE_PRO_WEEK_KEY = "average_for_all_users_time_for_week_new_new_pro_";
    private static final String fbNameUpdatedKey = "user_fb_name_was_updated_new_new";
    private static final String HINT_REVEAL_FREE_PRO_KEY = "hint_reveal_free_count_for_pro_pazzles_new_";
    private static final String INVITABLE_FRIENDS_SIZE_KEY = "list_of_invitable_friends_size";
    private static final String FB_PLAYING_FRIEND_PICTURE_KEY = "fb_already_playing_friend_picture_url_new_new_";
    public static final String firstRevealInPremiumPuzzle = "first_reveal_in_premium_puzzle_new_new";
    public static final String PRO_IS_AVAILABLE_KEY = "pro_settings_is_pro_puzzle_available";
    public static final String MIND_BLASTERS_TIME_NEXT_CATEGORY_KEY = "mind_blasters_time_to_unlock_next_category";
    private static final String BEST_TIME_WEEK_PREMIUM_KEY = "best_time_for_week_new_new_premium_";
    /**
     * Separate from USER_FB_EMAIL_KEY. This text ends in _2 while that one ends in _value, so the
     * two entries never overlap.
     */
    private static final String USER_FB_EMAIL_SET_KEY = "user_fb_email_was_set_new_new_2";
    private static final String HINT_REVEAL_FREE_PREMIUM_KEY = "hint_reveal_free_count_for_premium_pazzles_new_";
    private static final String LAST_INVITE_CLICK_KEY = "last_time_invite_button_in_top_times_clicked";
    private static final String FB_PLAYING_FRIEND_NAME_KEY = "fb_already_playing_friend_name_new_new_";
    public static final String FIRST_CALENDAR_KEY = "first_calendar_new_new";
    public static final String PRO_COINS_TO_UNLOCK_KEY = "pro_settings_coins_to_unlock";
    public static final String MIND_BLASTERS_PRICE_NEXT_CATEGORY_KEY = "mind_blasters_price_to_unlock_next_category";
    private static final String AVERAGE_WEEK_PREMIUM_KEY = "average_time_for_week_new_new_premium_";
    private static final String USER_FB_EMAIL_KEY = "user_fb_email_value";
    private static final String HINT_TEN_FREE_DAILY_KEY = "hint_ten_free_count_for_daily_pazzles_new_user_";
    private static final String LAST_LOGIN_LOGOUT_TIME_KEY = "last_time_loggen_in_or_log_out";
    private static final String FB_PLAYING_FRIEND_ID_KEY = "fb_already_playing_friend_id_new_new_";
    public static final String FIRST_MENU_HELP_KEY = "first_menu_help_screens_new_new";
    public static final String PRO_PUZZLES_TO_UNLOCK_KEY = "pro_settings_puzzles_to_unlock";
    public static final String MIND_BLASTERS_TIME_NEXT_SET_KEY = "mind_blasters_time_to_unlock_next_set";
    private static final String BEST_ALL_USERS_WEEK_PREMIUM_KEY = "best_for_all_users_time_for_week_new_new_premium_";
    private static final String USER_FB_AGE_KEY = "user_fb_age";
    private static final String HINT_TEN_FREE_PRO_KEY = "hint_ten_free_count_for_pro_pazzles_new_user_";
    private static final String LAST_REGISTER_SEND_TIME_KEY = "last_time_register_send";
    private static final String crosswordStateSeeWrong = "crossword_state_see_wrong_new_new";
    public static final String firstMainSingleScreen = "first_main_single_screen_new_new";
    public static final String PRO_HOURS_TO_UNLOCK_KEY = "pro_settings_hours_to_unlock";
    public static final String MIND_BLASTERS_PRICE_NEXT_SET_KEY = "mind_blasters_price_to_unlock_next_set";
    private static final String AVERAGE_ALL_USERS_WEEK_PREMIUM_KEY = "average_for_all_users_time_for_week_new_new_premium_";
    private static final String USER_FB_GENDER_KEY = "user_fb_gender";
    private static final String hintTenFreeCountForPremiumPuzzlesUser = "hint_ten_free_count_for_premium_pazzles_new_user_";
    private static final String lastTimeRequestSent = "last_time_request_was_send";
    private static final String crosswordStateUsedHintFourTypes = "crossword_state_used_heint_four_types";
    public static final String timerNeedToUpdate = "timer_need_to_update_new_new";
    public static final String proUnlockDialogRepeatTimes = "pro_unlock_dialog_repeat_times";
    public static final String mindBlastersCategoryId = "mind_blasters_category_id";
    private static final String countForWeek = "count_for_week_new_new_";
    private static final String awardsCoastFromServer = "awards_coast_from_server_new_new_";
    private static final String hintWrongFreeCountDailyPuzzles = "hint_wrong_free_count_for_daily_pazzles_new_user_";
    private static final String lastTimeInvitableFriendsListUpdated = "last_time_invitable_friends_list_was_updated";
    private static final String dateOfBonusCoinsDialogAppears = "date_of_bonus_coins_dialog_appears";
    public static final String alarmForNotificationsNeedToUpdate = "alarm_for_notifications_need_to_update_new_new";
    public static final String proUserLastUnlockedCrossNum = "pro_user_last_unlocked_cross_num";
    public static final String mindBlastersCategoryName = "mind_blasters_category_name";
    private static final String countCrosswordsFinishedTotal = "count_crosswords_finished_total_new_new";
    private static final String inappsCoastFromServer = "inapps_coast_from_server_new_new_";
    private static final String hintWrongFreeCountForProPuzzlesUser = "hint_wrong_free_count_for_pro_pazzles_new_user_";
    private static final String wasNoAdsInappBought = "was_no_ads_inapp_bought";
    /**
     * The text begins with ddelay. Only that exact spelling reaches the stored value, so copy it
     * rather than retyping it.
     */
    private static final String delayBetweenBonusCoinsDialogAppears = "ddelay_between_bonus_coins_dialog_appears";
    public static final String timerCorrection = "timer_correction_new_new";
    public static final String proUserDateToUnlockCross = "pro_user_date_to_unlock_cross";
    public static final String mindBlastersCategoryImage = "mind_blasters_category_image";
    private static final String countCrosswordsFinishedProPuzzles = "count_crosswords_finished_total_pro_puzzles_new_new";
    private static final String inappsStringDescriptionFromServer = "inapps_string_description_from_server_new_new_";
    private static final String hintWrongFreeCountForPremiumPuzzlesUser = "hint_wrong_free_count_for_premium_pazzles_new_user_";
    private static final String needToWorkWithTournamentReenterEnabledStyle = "need_to_work_with_tournament_reenter_enabled_style";
    private static final String flagOfBonusCoinsDialogNeedToShow = "flag_of_bonus_coins_dialog_need_to_show";
    public static final String timerLastActualTime = "timer_last_actual_time_new_new";
    public static final String proUserInstallDate = "pro_user_install_date";
    public static final String mindBlastersCategoryImageTimestamp = "mind_blasters_category_image_timestamp";
    private static final String CROSSWORDS_FINISHED_PREMIUM_KEY = "count_crosswords_finished_total_premium_puzzles_new_new";
    private static final String inappsAliasOnGpFromServer = "inapps_alias_on_gp_from_server_new_new_";
    private static final String HINT_REVEAL_FREE_DAILY_USER_KEY = "hint_reveal_free_count_for_daily_pazzles_new_user_";
    private static final String SHOW_PERCENT_DIALOGS_KEY = "need_to_show_20_40_60_80_percent_dialogs";
    private static final String SPECIAL_OFFER_SHOW_KEY = "special_offer_available_need_to_show";
    public static final String SETTINGS_SOUND_KEY = "settings_sound_new_new";
    public static final String PRO_USER_POPUP_DATE_KEY = "pro_user_popup_date";
    public static final String MIND_BLASTERS_XP_AWARD_KEY = "mind_blasters_category_xp_award";
    private static final String CROSSWORDS_FINISHED_BONUS_KEY = "count_crosswords_finished_bonus_new_new";
}
