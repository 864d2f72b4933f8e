package com.cyvitia.word_royale.helpers;

import android.content.SharedPreferences;
import android.content.Context;
import com.cyvitia.word_royale.application.CrosswordApplication;
import com.cyvitia.word_royale.data.GridCell;
import com.cyvitia.word_royale.utils.AppUtils;
import android.app.AlarmManager;
import com.cyvitia.word_royale.utils.GameConstants;
import android.text.format.DateUtils;
import com.cyvitia.word_royale.utils.TimeSyncUtils;
import com.cyvitia.word_royale.utils.GameConstants.TutorialStep;
import android.content.SharedPreferences.Editor;
import java.util.ArrayList;

// Shared-preferences key constants and cached editors.
public class GamePrefs extends com.cyvitia.word_royale.helpers.AppUtils {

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

    // ---- from GamePrefs.2.java ----
    // Preference keys and accessors for per-puzzle, per-profile progress, counters and dialog timestamps.
    /**
     * Every key string in this class names stored data. Renaming one leaves saved values under the
     * old name unread, and readers fall back to their defaults.
     */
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
    private static final String lastProDialogPrice = "last_pro_price_to_show_dialog";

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
    private static final String seeWrongUsedForCrossword = "see_wrong_was_already_used_for_this_crossword_new_new";
    private static final String hintRevealFreeCountForPremiumpuzzles = "hint_reveal_free_count_for_premium_pazzles_new_user_";
    private static final String hintRevealFreeCountForProPuzzlesUser = "hint_reveal_free_count_for_pro_pazzles_new_user_";
    private static final String firstSessionFlag = "is_first_session";
    private static final String installVersionAfter19Flag = "is_install_time_version_after_19";
    private static final String temporaryTokenAliveTime = "temporary_token_for_user_in_api_v4_time_when_is_alive";
    private static final String lastFbLoginAgainstInviteDialogTime = "last_time_when_login_to_fb_against_invite_friends_dialog_was_showed";
    private static final String userFbNameUpdated = "user_fb_name_was_updated_new_new";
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

    public static final String mindBlastersLevelId = "mind_blasters_level_id";
    public static final String mindBlastersLevelName = "mind_blasters_level_name";
    public static final String mindBlastersLevelCoinsAward = "mind_blasters_level_coins_award";
    public static final String mindBlastersLevelGemsAward = "mind_blasters_level_gems_award";
    public static final String mindBlastersLevelXpAward = "mind_blasters_level_xp_award";


    public static final String MIND_BLASTERS_LEVELS_COUNT_KEY = "mind_blasters_category_levels_count";
    public static final String MIND_BLASTERS_COINS_AWARD_KEY = "mind_blasters_category_coins_award";
    public static final String MIND_BLASTERS_GEMS_AWARD_KEY = "mind_blasters_category_gems_award";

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
    private static final String needCheckWeeklyPlace = "need_check_weekly_place";
    private static final String needCheckTournPlace = "need_check_tourn_place";

    private static final String countOfInvitableFriendsUpdated = "count_of_invitable_friends_was_updated";
    private static final String countOfPlayingFriendsUpdated = "count_of_playing_friends_was_updated";
    public static final String settingsReminder = "settings_reminder_new_new";
    public static final String showOfferWallAtShop = "show_offer_wall_at_the_shop";
    public static final String showVideoAdAtShop = "show_video_ad_at_the_shop";
    public static final String settingsBonus = "settings_bonus_new_new";
    public static final String countOfTrainCrosswords = "count_of_train_crosswords_new_new";
    public static final String trainLastUpdateTime = "train_last_update_time";
    public static final String trainCrosswordIdKey = "id_of_train_crosswords_num_new_new_";
    public static final String trainCrosswordNamePrefix = "name_of_train_crosswords_num_new_new_";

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
     * Walks a gridSize × gridSize grid row by row and builds two parallel strings, one letter
     * and one flag per cell, then commits them synchronously. Example: a changeable "A", a fixed
     * "B" and an empty black cell give letters "AB " and flags "101".
     */
    public static void saveCrosswordLettersAndFlags(GridCell[][] cells, Context context)
    {
        String result1 = "";
        String result2 = "";
        String tempString = "";
        for(int i = 0; i < CrosswordApplication.gridSize; i++)
        {
            // a failing cell skips the rest of its row
            try
            {
                // Cells already appended from a row that fails stay in the strings, so every later
                // cell moves to an earlier position in both strings.
                for(int j = 0; j < CrosswordApplication.gridSize; j++)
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
        for(int i = 0; i < CrosswordApplication.gridSize; i++)
        {
            // a failing cell skips the rest of its row
            try
            {
                for(int j = 0; j < CrosswordApplication.gridSize; j++)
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
            new GameServerClient(context).saveMiniGameProgress(getCrosswordId(context).substring(6), "" + AppUtils.getActiveUserIndex(context), letters, result2);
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
            setFivePuzzlesMadeByUser(context, false);
        if((getCrosswordsFinishedTotal(context) + count + getProCrosswordsFinishedTotal(context)) == 9)
            setTenPuzzlesMadeByUser(context, false);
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

    // ---- from GamePrefs.3.java ----
    // Shared preference keys and the accessors and setters for game progress, dialog timing,
    // purchase and award state, and friend data.
    /**
     * Every key below lives in this one private preferences file.
     */
    private static final String mainSharedPrefName = "com.cyvitia.word_royale";
    private static final String requestTimePrefix = "last_time_request_was_send";
    private static final String lastProPlaceToShowDialog = "last_pro_place_to_show_dialog";
    private static final String lastPremiumPlaceToShowDialog = "last_premium_place_to_show_dialog";
    private static final String defaultUserKey = "default_user_new_new";
    private static final String calendarHelpFinishedKey = "was_calendar_help_finished";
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
        // totals 0, 4 and 9. Example: regular 3, pro 1, add 0 gives 4, so setFivePuzzlesMadeByUser(context,
        // false) runs.
        if(  getCrosswordsFinishedTotal(context) + add + getProCrosswordsFinishedTotal(context) == 0) {
            setOnePuzzleMadeByUser(context, false);
        }
        if(  getCrosswordsFinishedTotal(context) + add + getProCrosswordsFinishedTotal(context) == 4) {
            setFivePuzzlesMadeByUser(context, false);
        }
        if(add + getCrosswordsFinishedTotal(context) + getProCrosswordsFinishedTotal(context) == 9) {
            setTenPuzzlesMadeByUser(context, false);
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
            new GameServerClient(context).syncFriends();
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

    // ---- from GamePrefs.4.java ----
    /**
     * Static accessors over one SharedPreferences file, opened in mode 0 (Context.MODE_PRIVATE). A
     * setter and its getter must build a key from the same parts in the same order, or the getter
     * silently returns its default. Most per-user keys are the profile id, then the getUserIdPadding
     * suffix only for "default_user_new_new", then any item id.
     */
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
                && (getTutorialStep(context) == GameConstants.TutorialStep.FINISH
                || getTutorialStep(context) == GameConstants.TutorialStep.OFF)) {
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
        getTournamentEditor(context).commit();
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
            getTournamentEditor(context).putBoolean("award_was_got_new_newdefault_user_new_new_" + curr, got);
        } else {
            getTournamentEditor(context).putBoolean("award_was_got_new_newdefault_user_new_new_" + curr, got);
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
            getTournamentEditor(context).putBoolean("award_was_got_new_new"
                    + getProfileId(context)
                    + "_" + curr, got);
        } else {
            getTournamentEditor(context).putBoolean("award_was_got_new_new"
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

    // ---- from GamePrefs.5.java ----
    // Preference keys and static accessors that read and write per-user game state in shared preferences.
    /**
     * These key constants must match the literals that methods build inline. For example,
     * sale1800EndTimeKey and sale1800BeginTimeKey hold the same strings that setSale1800EndTime
     * and setSale1800BeginTime write.
     */
    private static SharedPreferences.Editor pendingEditor1;
    private static final String HINT_TIME_TEN_PRO_COUNT_FOR_DAILY_KEY = "hint_ten_pro_count_fro_daily_pazzles_new_";
    public static final String sale1800BeginTimeKey = "timestamp_of_beginning_showing_sale1800_popup_new_new";
    private static SharedPreferences.Editor pendingEditor2;
    private static final String videoShowsCountKey = "video_shows_count_in_this_session";
    private static final String HINT_TIME_TEN_PRO_COUNT_FOR_DAILY_USER_KEY = "hint_ten_pro_count_fro_daily_pazzles_new_user_";
    public static final String sale1800EndTimeKey = "timestamp_of_ending_showing_sale1800_popup_new_new";
    private static final String HINT_REVEAL_PRO_COUNT_FOR_DAILY_USER_KEY = "hint_reveal_pro_count_for_daily_pazzles_new_user_";
    private static final String HINT_WRONG_PRO_COST_KEY = "hint_wrong_pro_coast_new_";
    private static final String HINT_TIME_TEN_PREMIUM_COUNT_FOR_DAILY_KEY = "hint_ten_premium_count_fro_daily_pazzles_new_";
    private static final String HINT_REVEAL_FREE_COUNT_FOR_PREMIUM_USER_KEY = "hint_reveal_free_count_for_premium_pazzles_new_user_";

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

    // ---- from GamePrefs.6.java ----
    /**
     * This class holds static accessors for values in the "com.cyvitia.word_royale"
     * preferences file. Most per-user keys join a base name, the profile id and, for the default
     * profile only, a padding string.
     */
    public static boolean isNoAdsPurchased(Context c)
    {
        boolean wasAdsBought =c.getSharedPreferences("com.cyvitia.word_royale", 0).getBoolean("was_no_ads_inapp_bought", false);
        AppLog.log("!!! getWasNoAds 1 "+isCalendarHelpStep(c)+" "+getFinishState(c),10);
        // Ads count as removed while the tutorial is still running
        if(isCalendarHelpStep(c))
        {
            AppLog.log("!!! getWasNoAds 2 ",10);
            return true;
        }
        else if(getFinishState(c)== GameConstants.TutorialStep.FINISH||getFinishState(c)== GameConstants.TutorialStep.OFF)
        {
            AppLog.log("!!! getWasNoAds 3 "+wasAdsBought,10);
            return wasAdsBought;
        }
        else
        {
            AppLog.log("!!! getWasNoAds 2 ",10);
            return true;
        }

    }


    public static void setAppsFlyerStatus(String status,Context context)
    {
        SharedPreferences prefs=context.getSharedPreferences("com.cyvitia.word_royale", 0);
        prefs.edit().putString("af_status_for_ddna",status).commit();
    }

    public static void setCurrentTime(Context c,long current)
    {
        SharedPreferences.Editor editor=c.getSharedPreferences("com.cyvitia.word_royale", 0).edit();

        // Nothing is written while no crossword id is set, and the stored time only ever moves
        // forward. With 5000 stored, 4000 is ignored and 6000 replaces it.
        if(getCrosswordId(c).length()>0) {
            long time = getCurrentTime(c);

            if(time<current)
            {
                String padding = "";
                if (getProfileId(c).equals("default_user_new_new")) {
                    padding = getUserIdPadding(c);

                }
                // This key must match the one getCurrentTime builds, or the forward-only check
                // compares against a different entry.
                editor.putLong("current_time_new_new" + getProfileId(c) + padding + "_time_" + getCrosswordId(c), current).commit();
            }
        }
    }

    public static void saveGemsCount(int value,Context c)
    {
        SharedPreferences.Editor editor=c.getSharedPreferences("com.cyvitia.word_royale", 0).edit();
        AppLog.log("!!! onRewardedVideoAdRewarded setGemsCount "+value,62);
        // This key carries the profile id but no padding, so all default-profile users on a device
        // share one count.
        editor.putInt("gems_count_new_new" + getProfileId(c),value).commit();
    }

    public static void saveInappAlias(Context c,String alias,int productId)
    {
        // The value is put on the getMainEditor2 editor, and no commit or apply is called in this
        // method.
        SharedPreferences.Editor editor=getMainEditor2(c);
        editor.putString("inapps_alias_on_gp_from_server_new_new_" + productId, alias);


    }
    public static void saveLevelToUnlockPremium(int val,Context c)
    {
        SharedPreferences.Editor editor=getMainEditor2(c);
        editor.putInt("level_to_unlock_premium_puzzles" + getProfileId(c),val);
    }
    public static void setSale2xEndTimestamp(Context c,long timestamp)
    {
        SharedPreferences.Editor editor=getMainEditor2(c);
        editor.putLong("timestamp_of_ending_showing_sale2x_popup_new_new", timestamp);
    }


    public static void markResultSaved2(Context c,String id)
    {

        String padding="";
        // Only the default profile gets the padding suffix, which keeps its keys apart from those
        // of a signed-in profile under the same key name.
        if(getProfileId(c).equals("default_user_new_new"))
        {
            padding=getUserIdPadding(c);
        }
        getMainEditor2(c).putBoolean("was_result_saved_and_send_new_new" +id + getProfileId(c) + padding, true);
    }
    public static void setShowVideoAdAtShopNow(boolean isReady,Context c)
    {
        SharedPreferences.Editor editor=c.getSharedPreferences("com.cyvitia.word_royale", 0).edit();
        // This commits immediately; setShowVideoAdAtShop writes the same key without committing.
        editor.putBoolean("show_video_ad_at_the_shop",isReady).commit();
    }

    public static void setCalendarHelpFinished2(Context c, boolean finished)
    {
        String def="default_user_new_new";

        // Both the "default_user_new_new"-suffixed key and the plain key are written, whichever
        // profile is active.
        SharedPreferences.Editor editor=c.getSharedPreferences("com.cyvitia.word_royale", 0).edit();
        editor.putBoolean("was_calendar_help_finished"+def,finished).commit();
        editor.putBoolean("was_calendar_help_finished",finished).commit();

    }


    public static int getMindBlastersCategoryNum(Context c,String game)
    {
        SharedPreferences prefs=c.getSharedPreferences("com.cyvitia.word_royale", 0);
        String padding="";
        if(getProfileId(c).equals("default_user_new_new"))
        {
            padding=getUserIdPadding(c);

        }
        // The game name follows a double underscore, after the profile id and padding.
        return prefs.getInt("mind_blasters_sets_current_category_num_selected_" + getProfileId(c)+padding+"__"+game, 0);

    }


    public static int getGemsCount(Context c)
    {
        SharedPreferences prefs=c.getSharedPreferences("com.cyvitia.word_royale", 0);

        return prefs.getInt("gems_count_new_new"+getProfileId(c),0);
    }

    public static String getLastToken(Context c)
    {
        SharedPreferences prefs=c.getSharedPreferences("com.cyvitia.word_royale", 0);
        String token=prefs.getString("last_token_prepeared_to_send","");
        return token;
    }

    public static int getFriendsPlayingCount(Context c)
    {
        return c.getSharedPreferences("com.cyvitia.word_royale", 0).getInt("fb_already_playing_friends_count_new_new_" + getProfileId(c), 0);
    }
    public static String getProfileId2(Context c)
    {


        // "default_user_new_new" is the same literal the padding checks compare the profile id
        // against.
        return c.getSharedPreferences("com.cyvitia.word_royale", 0).getString("profile_id_new_new","default_user_new_new");
    }
    public static long getTimerCorrection(Context c)
    {
        return c.getSharedPreferences("com.cyvitia.word_royale", 0).getLong("timer_correction_new_new",0);
    }
    public static boolean isNoAdsBoughtReal(Context c)
    {
        boolean wasAdsBought =c.getSharedPreferences("com.cyvitia.word_royale", 0).getBoolean("was_no_ads_inapp_bought_REAL", false);
        return wasAdsBought;
    }

    public static void setAlarmNeedsUpdate(boolean isNeeds,Context c)
    {
        SharedPreferences.Editor editor=c.getSharedPreferences("com.cyvitia.word_royale", 0).edit();
        editor.putBoolean("alarm_for_notifications_need_to_update_new_new", isNeeds).commit();
    }
    /**
     * Unlike setCurrentTime, this overwrites the stored time even when the new value is smaller,
     * and it does nothing for an empty id.
     */
    public static void setCrosswordTime(Context c,long current,String pls)
    {
        SharedPreferences.Editor editor=c.getSharedPreferences("com.cyvitia.word_royale", 0).edit();

        if(pls.length()>0) {



            String padding = "";
            if (getProfileId(c).equals("default_user_new_new")) {
                padding = getUserIdPadding(c);

            }


            editor.putLong("current_time_new_new" + getProfileId(c) + padding + "_time_" + pls, current).commit();
        }

    }
    public static void setMindBlastersGemsToRestore(Context c,int gems)
    {
        SharedPreferences.Editor editor=getMainEditor2(c);
        editor.putInt("mind_blasters_gems_to_restore_energy",gems);
    }
    public static void setInappsShowingType(Context c,int type)
    {
        SharedPreferences.Editor editor=c.getSharedPreferences("com.cyvitia.word_royale", 0).edit();

        String padding="";
        if(getProfileId(c).equals("default_user_new_new"))
        {
            padding=getUserIdPadding(c);

        }


        // This commits immediately to the key that setInappsShowingLevel also writes.
        editor.putInt("level_of_inapps_showing_type" + getProfileId(c)+padding,type).commit();
    }


    public static void setLevelToUnlockPro(int val,Context c)
    {
        SharedPreferences.Editor editor=getMainEditor2(c);
        editor.putInt("level_to_unlock_pro_puzzles" + getProfileId(c),val);
    }
    public static void setSale2xBeginTimestamp(Context c,long timestamp)
    {
        SharedPreferences.Editor editor=getMainEditor2(c);
        editor.putLong("timestamp_of_beginning_showing_sale2x_popup_new_new", timestamp);
    }
    public static void setShowVideoAdAtShop(boolean isReady,Context c)
    {
        SharedPreferences.Editor editor=getMainEditor2(c);
        // This writes the same key as setShowVideoAdAtShopNow, but through getMainEditor2 with no
        // commit here.
        editor.putBoolean("show_video_ad_at_the_shop",isReady);
    }
    public static void setCommonHelpFinished(Context c, boolean finished)
    {
        String def="default_user_new_new";

        // Both the "default_user_new_new"-suffixed key and the plain key are written, whichever
        // profile is active.
        SharedPreferences.Editor editor=c.getSharedPreferences("com.cyvitia.word_royale", 0).edit();
        editor.putBoolean("was_common_help_finished"+def,finished).commit();
        editor.putBoolean("was_common_help_finished",finished).commit();

    }

    public static int getMindBlastersSetNum(Context c,String game)
    {
        SharedPreferences prefs=c.getSharedPreferences("com.cyvitia.word_royale", 0);
        String padding="";
        if(getProfileId(c).equals("default_user_new_new"))
        {
            padding=getUserIdPadding(c);

        }
        // Set numbers default to 1, while the category number below defaults to 0.
        return prefs.getInt("mind_blasters_sets_current_set_num_" + getProfileId(c)+padding+"__"+game, 1);

    }
    public static int getMindBlastersGemsToRestore(Context c)
    {
        SharedPreferences prefs=c.getSharedPreferences("com.cyvitia.word_royale", 0);
        return prefs.getInt("mind_blasters_gems_to_restore_energy",0);
    }

    public static String getPremiumPuzzleXp(Context c, int type)
    {

        return getInProgressCrosswordStartTime(c,type);
    }

    public static long getLastUpdateDialogInterval(Context c)
    {

        SharedPreferences prefs=c.getSharedPreferences("com.cyvitia.word_royale", 0);
        String padding="";
        if(getProfileId(c).equals("default_user_new_new"))
        {
            padding=getUserIdPadding(c);
        }
        // With nothing stored, one day in milliseconds is returned.
        return prefs.getLong("last_time_when_update_dialog_was_showed_new_new"+getProfileId(c)+padding,DateUtils.DAY_IN_MILLIS);
    }
    public static boolean isFriendsCountUpdated(Context c)
    {
        boolean wasFriendsCountBought =c.getSharedPreferences("com.cyvitia.word_royale", 0).getBoolean("count_of_playing_friends_was_updated"+getProfileId(c), false);
        return wasFriendsCountBought;
    }

    public static int getSaleType(Context c)
    {
        SharedPreferences prefs=c.getSharedPreferences("com.cyvitia.word_royale", 0);
        String padding="";
        if(getProfileId(c).equals("default_user_new_new"))
        {
            padding=getUserIdPadding(c);

        }
        int saleType=prefs.getInt("sale_type_" + getProfileId(c)+padding,1);
        // Only 1, 2, 3 and 5 are accepted. Any other stored value, such as 0, 4 or a non-positive
        // value written by setSaleType, is read back as 1.
        if(saleType!=2&&saleType!=3&&saleType!=5&&saleType!=1)
        {
            saleType=1;
        }
        return saleType;
    }
    public static boolean isTimerNeedsUpdate(Context c)
    {
        SharedPreferences prefs=c.getSharedPreferences("com.cyvitia.word_royale", 0);
        long needUpdateTimer=prefs.getLong("timer_last_actual_time_new_new", 0);
        // A stored sync time of at most one day in milliseconds, including the default 0, is
        // treated as never synced, so an update is reported regardless of the stored flag.
        if (needUpdateTimer<=DateUtils.DAY_IN_MILLIS) return true;
        return prefs.getBoolean("timer_need_to_update_new_new", true);
    }
    public static boolean isOfferAdReady(Context c)
    {
        boolean wasOfferAdReady =c.getSharedPreferences("com.cyvitia.word_royale", 0).getBoolean("was_offer_ad_ready_on_this_session", true);
        return wasOfferAdReady;
    }
    public static void setAverageTimeForDay(Context c,long time,int dayNum)
    {
        SharedPreferences.Editor editor=c.getSharedPreferences("com.cyvitia.word_royale", 0).edit();
        // The day number comes before the profile id in this key; setCountForWeek uses the same
        // layout.
        editor.putLong("average_time_for_week_new_new" + "_" + dayNum+"_"+getProfileId(c), time).commit();
    }
    /**
     * This uses the same key as setCrosswordTime but writes through getMainEditor2, and no commit
     * or apply is called here.
     */
    public static void setCrosswordTimeDeferred(Context c,long current,String pls)
    {

        if(pls.length()>0) {



            String padding = "";
            if (getProfileId(c).equals("default_user_new_new")) {
                padding = getUserIdPadding(c);

            }


            getMainEditor2(c).putLong("current_time_new_new" + getProfileId(c) + padding + "_time_" + pls, current);
        }

    }

    public static void setGuestId(Context c,int id)
    {

        // The id is committed before the callback runs so the callback can read it back. A failure
        // in the callback does not undo the stored id.
        c.getSharedPreferences("com.cyvitia.word_royale", 0).edit().putInt("guest_id_from_server_new_new", id).commit();

        try {
            AppUtils.onTimeAndGuestReady(c, false, true);
        }catch (Exception e)
        {

        }
    }
    public static void setInappsShowingLevel(Context c,int type)
    {
        SharedPreferences.Editor editor=getMainEditor2(c);
        String padding="";
        if(getProfileId(c).equals("default_user_new_new"))
        {
            padding=getUserIdPadding(c);

        }
        // This writes the same key as setInappsShowingType, but through getMainEditor2 with no
        // commit here.
        editor.putInt("level_of_inapps_showing_type" + getProfileId(c)+padding,type);
    }
    public static void setMindBlastersLevelXpAward(Context c,int xpAward,String gameName,String levelNum)
    {
        SharedPreferences.Editor editor=c.getSharedPreferences("com.cyvitia.word_royale", 0).edit();
        editor.putInt("mind_blasters_level_xp_award__"+gameName+"__"+levelNum,xpAward).commit();
    }
    public static void setSale4000PopupActive(Context c, boolean b)
    {

        // apply writes to disk asynchronously, unlike the commit calls used elsewhere in this
        // class.
        c.getSharedPreferences("com.cyvitia.word_royale", 0).edit().putBoolean("sale4000_popup_is_active", b).apply();
    }
    public static void setSaleType(Context c,int type)
    {
        // The old type is read before the new one is written; if the order were swapped, the
        // comparison below would always see equal values and never raise the offer flag.
        int oldSaleType=getSaleType(c);
        SharedPreferences.Editor editor=c.getSharedPreferences("com.cyvitia.word_royale", 0).edit();

        String padding="";
        if(getProfileId(c).equals("default_user_new_new"))
        {
            padding=getUserIdPadding(c);

        }
        // A positive type that differs from the stored one raises the special-offer flag, for
        // example 1 to 3. Setting 3 again leaves the flag as it is, and zero or a negative type
        // clears it.
        if(type>0) {
            if (oldSaleType != type) {
                GamePrefs.setSpecialOfferNeeded(c, true);
            }
        }else setSpecialOfferNeeded(c, false);
        editor.putInt("sale_type_" + getProfileId(c)+padding,type).commit();
    }
    public static void setCountForWeek(Context c,int day,int type)
    {
        SharedPreferences.Editor editor=c.getSharedPreferences("com.cyvitia.word_royale", 0).edit();
        editor.putInt("count_for_week_new_new" + "_" + day+"_"+getProfileId(c), type).commit();
    }
    public static void setTournamentEnteredNeedUpdate(Context c,boolean need)
    {
        SharedPreferences.Editor editor=c.getSharedPreferences("com.cyvitia.word_royale", 0).edit();

        String padding="";
        if(getProfileId(c).equals("default_user_new_new"))
        {
            padding=getUserIdPadding(c);

        }

        editor.putBoolean("tournament_was_entered_need_update_" + getProfileId(c)+padding, need).commit();
    }
    public static long getCurrentTime(Context c)
    {


        SharedPreferences prefs=c.getSharedPreferences("com.cyvitia.word_royale", 0);

        String padding="";
        if(getProfileId(c).equals("default_user_new_new"))
        {
            padding=getUserIdPadding(c);

        }

        long time=prefs.getLong("current_time_new_new"+getProfileId(c)+padding+"_time_"+getCrosswordId(c),0);
        return time;
    }
    public static int getGuestId(Context c)
    {
        return c.getSharedPreferences("com.cyvitia.word_royale", 0).getInt("guest_id_from_server_new_new", 0);
    }
    public static String getInappsAlias(Context c,int productId)
    {
        SharedPreferences prefs=c.getSharedPreferences("com.cyvitia.word_royale", 0);
        // Unknown product ids return "no_data" rather than null.
        return prefs.getString("inapps_alias_on_gp_from_server_new_new_"+productId,"no_data");
    }
    public static int getMindBlastersLevelCoinsAward(Context c,String gameName,String levelNum)
    {
        SharedPreferences prefs=c.getSharedPreferences("com.cyvitia.word_royale", 0);
        return prefs.getInt("mind_blasters_level_coins_award__"+gameName+"__"+levelNum,0);
    }


    public static Boolean isSale1800PopupActive(Context c)
    {

        SharedPreferences prefs=c.getSharedPreferences("com.cyvitia.word_royale", 0);
        // With nothing stored, the popup counts as active.
        Boolean b=prefs.getBoolean("sale1800_popup_is_active", true);
        return b;
    }
    public static long getSaleEndDate(Context c)
    {
        SharedPreferences prefs=c.getSharedPreferences("com.cyvitia.word_royale", 0);

        String padding="";
        if(getProfileId(c).equals("default_user_new_new"))
        {
            padding=getUserIdPadding(c);
        }

        return prefs.getLong("end_date_of_current_sale_"+getProfileId(c)+padding,0L);
    }
    public static String getTemporaryToken(Context c,String profileId)
    {
        SharedPreferences prefs=c.getSharedPreferences("com.cyvitia.word_royale", 0);

        String token=prefs.getString("temporary_token_for_user_in_api_v4_"+profileId,"");
        return token;
    }






    public static boolean wasCrosswordOpeningPaid(Context c,String crosswordId,int type)
    {
        SharedPreferences prefs=c.getSharedPreferences("com.cyvitia.word_royale", 0);

        // The ids "-1" and "0" never count as paid, whatever is stored.
        if(crosswordId.equals("-1")||crosswordId.equals("0"))return false;

        String padding="";
        if(getProfileId(c).equals("default_user_new_new"))
        {
            padding=getUserIdPadding(c);

        }
        // Type 2 reads the pro key, type 3 the premium key, and every other type the regular key.
        // The profile id, padding and crossword id are joined with no separator.
        if(type==2)
        {
            return prefs.getBoolean("crossword_pro_opening_was_paid_new_new"+getProfileId(c)+padding+crosswordId,false);
        }else if(type==3)
        {
            return prefs.getBoolean("crossword_premium_opening_was_paid_new_new"+getProfileId(c)+padding+crosswordId,false);
        }else
        return prefs.getBoolean("crossword_opening_was_paid_new_new"+getProfileId(c)+padding+crosswordId,false);
    }



    public static void setAwardsCoast(Context c,int type,int position)
    {
        SharedPreferences.Editor editor=getMainEditor2(c);
        editor.putInt("awards_coast_from_server_new_new_"+position,type);
    }
    public static void setPuzzleDateForTournament(Context c,long date,String type)
    {
        SharedPreferences.Editor editor=c.getSharedPreferences("com.cyvitia.word_royale", 0).edit();
        String padding="";
        if(getProfileId(c).equals("default_user_new_new"))
        {
            padding=getUserIdPadding(c);

        }
        // The type is appended after an underscore, so each type keeps its own date per profile.
        editor.putLong("puzzle_date_to_use_in_tournament_tournament_" + getProfileId(c)+padding+"_"+type,date).commit();
    }
    public static void setHelpStep(Context c,GameConstants.TutorialStep step)
    {
        SharedPreferences.Editor editor=c.getSharedPreferences("com.cyvitia.word_royale", 0).edit();

        // Newer installs keep the tutorial step per profile
        String padding="";
        // Older installs keep one unsuffixed key. Newer ones suffix it with the profile id when
        // the Facebook id from the server is positive, and with "default_user_new_new" otherwise.
        if(isInstallVersionAfter19(c))
        {
            if(getFbIdFromServer(c)>0)
            {
                padding=getProfileId(c);
            }else padding="default_user_new_new";
        }

        // Each step maps to a fixed stored number: OFF is 0, FINISH is 11, sub-steps join the step
        // digits (STEP2_2 is 22, STEP5_3 is 53) and the newer steps run from 301 to 312. Whatever
        // reads this key must decode with the same numbers, and a step not listed here writes
        // nothing.
        if(step== GameConstants.TutorialStep.OFF)
        {
            editor.putInt("current_help_step_new_new"+padding,0).commit();
        }
        if(step== GameConstants.TutorialStep.STEP1)
        {
            editor.putInt("current_help_step_new_new"+padding,1).commit();
        }
        if(step== GameConstants.TutorialStep.STEP2)
        {
            editor.putInt("current_help_step_new_new"+padding,2).commit();
        }
        if(step== GameConstants.TutorialStep.STEP2_2)
        {
            editor.putInt("current_help_step_new_new"+padding,22).commit();
        }
        if(step== GameConstants.TutorialStep.STEP3)
        {
            editor.putInt("current_help_step_new_new"+padding,3).commit();
        }
        if(step== GameConstants.TutorialStep.STEP3_2)
        {
            editor.putInt("current_help_step_new_new"+padding,32).commit();
        }
        if(step== GameConstants.TutorialStep.STEP4)
        {
            editor.putInt("current_help_step_new_new"+padding,4).commit();
        }
        if(step== GameConstants.TutorialStep.STEP4_2)
        {
            editor.putInt("current_help_step_new_new"+padding,42).commit();
        }
        if(step== GameConstants.TutorialStep.STEP5_1)
        {
            editor.putInt("current_help_step_new_new"+padding,51).commit();
        }
        if(step== GameConstants.TutorialStep.STEP5_2)
        {
            editor.putInt("current_help_step_new_new"+padding,52).commit();
        }
        if(step== GameConstants.TutorialStep.STEP5_3)
        {
            editor.putInt("current_help_step_new_new"+padding,53).commit();
        }
        if(step== GameConstants.TutorialStep.STEP5_4)
        {
            editor.putInt("current_help_step_new_new"+padding,54).commit();
        }
        if(step== GameConstants.TutorialStep.STEP6)
        {
            editor.putInt("current_help_step_new_new"+padding,6).commit();
        }
        if(step== GameConstants.TutorialStep.STEP7)
        {
            editor.putInt("current_help_step_new_new"+padding,7).commit();
        }
        if(step== GameConstants.TutorialStep.STEP8)
        {
            editor.putInt("current_help_step_new_new"+padding,8).commit();
        }
        if(step== GameConstants.TutorialStep.STEP9)
        {
            editor.putInt("current_help_step_new_new"+padding,9).commit();
        }
        if(step== GameConstants.TutorialStep.STEP10)
        {
            editor.putInt("current_help_step_new_new"+padding,10).commit();
        }
        if(step== GameConstants.TutorialStep.FINISH)
        {
            editor.putInt("current_help_step_new_new"+padding,11).commit();
        }
        if(step== GameConstants.TutorialStep.STEP1_NEW)
        {
            editor.putInt("current_help_step_new_new"+padding,301).commit();
        }
        if(step== GameConstants.TutorialStep.STEP2_NEW)
        {
            editor.putInt("current_help_step_new_new"+padding,302).commit();
        }
        if(step== GameConstants.TutorialStep.STEP3_NEW)
        {
            editor.putInt("current_help_step_new_new"+padding,303).commit();
        }
        if(step== GameConstants.TutorialStep.STEP4_NEW)
        {
            editor.putInt("current_help_step_new_new"+padding,304).commit();
        }
        if(step== GameConstants.TutorialStep.STEP5_NEW)
        {
            editor.putInt("current_help_step_new_new"+padding,305).commit();
        }
        if(step== GameConstants.TutorialStep.STEP6_NEW)
        {
            editor.putInt("current_help_step_new_new"+padding,306).commit();
        }
        if(step== GameConstants.TutorialStep.STEP7_NEW)
        {
            editor.putInt("current_help_step_new_new"+padding,307).commit();
        }
        if(step== GameConstants.TutorialStep.STEP8_NEW)
        {
            editor.putInt("current_help_step_new_new"+padding,308).commit();
        }
        if(step== GameConstants.TutorialStep.STEP9_NEW)
        {
            editor.putInt("current_help_step_new_new"+padding,309).commit();
        }
        if(step== GameConstants.TutorialStep.STEP10_NEW)
        {
            editor.putInt("current_help_step_new_new"+padding,310).commit();
        }
        if(step== GameConstants.TutorialStep.STEP11_NEW)
        {
            editor.putInt("current_help_step_new_new"+padding,311).commit();
        }
        if(step== GameConstants.TutorialStep.STEP12_NEW)
        {
            editor.putInt("current_help_step_new_new"+padding,312).commit();
        }

    }
    private static final String premiumHintsTenCount="hint_ten_premium_count_fro_daily_pazzles_new_";
    private static final String premiumHintsTenUserCountKey="hint_ten_premium_count_fro_daily_pazzles_new_user";
    private static final String userTournamentIdKey="id_of_user_tournament";
    private static final String gpAchievementAlreadyGotKey="gp_archieve_already_got";
    private static final String videoCoastTestKey="video_coast_test_from_server_new_new_";
    public static final String currentCalendarKey="current_calendar_new_new";
    public static final String currentPuzzleInProgressProKey="is_current_puzzle_in_progress_pro";

    // ---- from GamePrefs.7.java ----
    /**
     * Static accessors over one SharedPreferences file. Most per-user keys combine a fixed prefix, the
     * profile id and, for the default profile, a padding suffix.
     */
    private static final String lastDailyDialogTypeKey = "last_daily_type_to_show_dialog";
    private static final String inviteDialogEachOption = "last_time_when_invite_friends_dialog_was_showed_with_each_option_new_new";
    public static final String timestampOfEndingShowingSale8500Popup = "timestamp_of_ending_showing_sale8500_popup_new_new";
    public static final String timestampOfEndingShowingSale2XPopup = "timestamp_of_ending_showing_sale2x_popup_new_new";
    private static final String HINT_REVEAL_FREE_PREMIUM_KEY2 = "hint_reveal_free_count_for_premium_pazzles_new_user_";
    /**
     * All three names hold the same value, so X, Y and Z open the same preferences file.
     */
    private static final String appPackageNameX = "com.cyvitia.word_royale";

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

    public static TutorialStep getFinishState(Context context) {
        // The context is ignored, and FINISH is always returned.
        return TutorialStep.FINISH;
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
        if (shortText != null && CrosswordApplication.gridSize == 15 && shortText.length() == 13 * 13) {
            CrosswordApplication.gridSize = 13;
        }
        if (shortText != null && CrosswordApplication.gridSize == 13 && shortText.length() == 15 * 15) {
            CrosswordApplication.gridSize = 15;
        }

        for (int i = 0; i < CrosswordApplication.gridSize; i++)
        {
            for (int r = 0; r < CrosswordApplication.gridSize; r++)
            {
                // An empty saved string leaves the grid's letters and changeable flags exactly as
                // passed in.
                if (shortText.length() > 0) {
                    // Cells are stored row by row, so on a 13-wide grid row 2, column 5 reads
                    // character 13*2+5 = 31. Each saved string must hold at least side*side
                    // characters for every cell to be read.
                    int cellNum = CrosswordApplication.gridSize * i + r;
                    String letter = shortText.substring(cellNum, cellNum + 1);
                    crosswordGrid[i][r].setInputText(letter);

                    // With no saved flag string, only letters are restored and each cell keeps its
                    // current changeable state.
                    if (shortTextRewrite.length() > 0) {
                        int who = CrosswordApplication.gridSize * i + r;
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

    // ---- from GamePrefs.8.java ----
    private static final String appPackageName = "com.cyvitia.word_royale";
    private static final String hintRevealFreeCountForProPuzzles = "hint_reveal_free_count_for_pro_pazzles_new_";
    private static final String hintRevealFreeCountForPremiumPuzzlesForUser = "hint_reveal_free_count_for_premium_pazzles_new_user_";
    private static final String hintRevealFreeCountForDailyPuzzlesForUser = "hint_reveal_free_count_for_daily_pazzles_new_user_";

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
        // The scan never goes past gridSize * gridSize cells, however long the stored grid is.
        if (numCells > CrosswordApplication.gridSize * CrosswordApplication.gridSize) {
            numCells = CrosswordApplication.gridSize * CrosswordApplication.gridSize;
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

    // ---- from GamePrefs.9.java ----
    // Keeps the app's saved preference keys and the helpers that read and write them:
    // crossword hints, energy timers, invite popups, sale popups and tournament settings.
    // Editors kept between calls so that several puts can be committed together
    private static SharedPreferences.Editor batchEditor;
    private static SharedPreferences.Editor spareEditor;
    private static SharedPreferences.Editor deferredEditor;

    /**
     * Each key string identifies values already saved on devices. Editing one leaves the old value
     * unreachable, and reads fall back to their defaults.
     */
    public static final String currentUserTimeInTournamentKey = "current_user_time_in_tournament";
    public static final String mindBlastersGemsToRestoreEnergyKey = "mind_blasters_gems_to_restore_energy";
    private static final String lastShareDialogTimeKey = "last_time_when_share_dialog_was_showed_new_new";
    private static final String appVersionCodeFromServerKey = "app_version_code_from_server";
    private static final String fbInvitableFriendIdKey = "fb_invitable_friend_id_new_new_";
    public static final String mindBlastersFreeEnergyRestoresKey = "mind_blasters_count_of_free_energy_restores";
    private static final String bestTimeForWeekProKey = "best_time_for_week_new_new_pro_";
    private static final String lastRateDialogTimeKey = "last_time_when_rate_dialog_was_showed_new_new";
    private static final String videoStartPlaceDescriptionKey = "video_start_place_description";
    private static final String fbInvitableFriendNameKey = "fb_invitable_friend_name_new_new_";
    public static final String proSettingsHoursFirstStartDelayKey = "pro_settings_hours_first_start_delay";
    public static final String mindBlastersRestoreEnergyTimerKey = "mind_blasters_timer_to_restore_energy";
    private static final String averageTimeForWeekProKey = "average_time_for_week_new_new_pro_";
    private static final String lastUpdateDialogTimeKey = "last_time_when_update_dialog_was_showed_new_new";
    private static final String loginStartPlaceDescriptionKey = "login_start_place_description";
    private static final String fbFriendLastInviteDayKey = "fb_invitable_friend_last_day_when_user_was_invited";
    public static final String proSettingsHoursBetweenKey = "pro_settings_hours_between";
    public static final String mindBlastersEnergy6hTimerKey = "mind_blasters_timer_for_6h_to_do_nothing_with_energy";
    private static final String friendsToInviteForAwardCountKey = "friends_to_invite_for_award_count";
    private static final String fbAlreadyPlayingFriendsCountKey = "fb_already_playing_friends_count_new_new_";
    public static final String proSettingsHoursStopKey = "pro_settings_hours_stop";
    public static final String mindBlastersHintCoastKey = "mind_blasters_hint_coast_in_current_game";
    private static final String userFbNameWasUpdatedKey = "user_fb_name_was_updated_new_new";
    private static final String userFbEmailWasSetKey = "user_fb_email_was_set_new_new_2";


                                                        //  EDITORS

    public static SharedPreferences.Editor getDeferredEditor(Context c)
    {
        // Created on the first call and reused for the life of the process, so later callers'
        // Context is ignored. Puts from every caller collect in this one editor until someone
        // commits it.
        SharedPreferences.Editor editor = deferredEditor;
        if (editor != null)
            return editor;

        return deferredEditor = c.getSharedPreferences("com.cyvitia.word_royale", 0).edit();
    }


    /**
     * Same lazy single instance as getDeferredEditor. Its puts are held apart from the other
     * cached editors and are saved only by a commit on this editor.
     */
    public static SharedPreferences.Editor getBatchEditor(Context c)
    {
        SharedPreferences.Editor editor = batchEditor;
        if (editor != null)
            return editor;

        return batchEditor = c.getSharedPreferences("com.cyvitia.word_royale", 0).edit();
    }


    /**
     * A third lazily created editor. Anything put here stays pending until this exact editor is
     * committed.
     */
    public static SharedPreferences.Editor getCachedEditorC(Context c)
    {
        SharedPreferences.Editor editor = cachedEditorC;
        if (editor != null)
            return editor;

        return cachedEditorC = c.getSharedPreferences("com.cyvitia.word_royale", 0).edit();
    }


    /**
     * A fourth lazily created editor, with the same rule: its puts are saved only by its own
     * commit.
     */
    public static SharedPreferences.Editor getSpareEditor(Context c)
    {
        SharedPreferences.Editor editor = spareEditor;
        if (editor != null)
            return editor;

        return spareEditor = c.getSharedPreferences("com.cyvitia.word_royale", 0).edit();
    }


                                                        //  SERVER SETTINGS

    public static void setTop3Coast(Context context, int coast, int place)
    {
        // Only puts the value. Nothing is saved until the editor from getMainEditor2 is committed.
        // Each place gets its own key, e.g. place 2 gives "top3_coast_from_server_new_new_2".
        SharedPreferences.Editor editor = getMainEditor2(context);
        editor.putInt("top3_coast_from_server_new_new_"+place, coast);
    }


    public static void setTop3Xp(Context context, int xp, int place)
    {
        SharedPreferences.Editor editor = getMainEditor2(context);
        editor.putInt("top3_xp_from_server_new_new_"+place, xp);
    }


    public static void setInterstitialReadyThisSession(Context context, boolean wasIt)
    {
        // Uses a fresh editor and commits at once, so this value is written synchronously. It does
        // not flush puts waiting in any of the cached editors.
        SharedPreferences.Editor editor = context.getSharedPreferences("com.cyvitia.word_royale", 0).edit();
        editor.putBoolean("was_interstitial_ad_ready_on_this_session", wasIt).commit();
    }


    public static void setInterstitialShownThisSession(Context context, boolean wasIt)
    {
        SharedPreferences.Editor editor = context.getSharedPreferences("com.cyvitia.word_royale", 0).edit();
        editor.putBoolean("was_interstitial_ad_showed_on_this_session", wasIt).commit();
    }
    public static void setAverageTimeForWeek(Context context, long time, int weekDay)
    {
        // Left pending in the C editor. Until that editor is committed, getAverageTimeForWeek
        // reads the saved file and returns the old value, or 0.
        SharedPreferences.Editor editor = getCachedEditorC(context);
        // Key example: weekDay 3 with profile id "p1" gives
        // "average_time_for_week_new_new_3_SERVER__p1".
        editor.putLong("average_time_for_week_new_new_" + weekDay + "_SERVER__" + getProfileId(context), time);
    }


    public static long getAverageTimeForWeek(Context context, int weekDay)
    {
        SharedPreferences sPref = context.getSharedPreferences("com.cyvitia.word_royale", 0);
        return sPref.getLong("average_time_for_week_new_new_" + weekDay + "_SERVER__" + getProfileId(context), 0);
    }

    //_____________________________

    public static void setAverageTimeForWeekPro(Context context, long time, int weekDay)
    {
        SharedPreferences.Editor editor = getCachedEditorC(context);
        // Writes the "_pro_" key. The premium pair below uses "_premium_" in its place, so the
        // three weekly averages never share a key.
        editor.putLong("average_time_for_week_new_new_pro_" + weekDay + "_SERVER__" + getProfileId(context), time);
    }


    public static long getAverageTimeForWeekPremium(Context context, int weekDay)
    {
        SharedPreferences sPref = context.getSharedPreferences("com.cyvitia.word_royale", 0);
        return sPref.getLong("average_time_for_week_new_new_premium_" + weekDay + "_SERVER__" + getProfileId(context), 0);
    }


    public static void setAverageTimeForWeekPremium(Context context, long time, int weekDay)
    {
        SharedPreferences.Editor editor = getCachedEditorC(context);
        editor.putLong("average_time_for_week_new_new_premium_" + weekDay + "_SERVER__" + getProfileId(context), time);

    }


    public static int getInterstitialVideoShowType(Context context)
    {
        SharedPreferences sPref = context.getSharedPreferences("com.cyvitia.word_royale", 0);
        // A no-ads purchase overrides the server value and always yields 0. Without a stored value
        // the type is 3.
        if (isNoAdsPurchased(context))
            return 0;

        return sPref.getInt("interstitial_video_show_type", 3);
    }


    public static int getMindLevelXpAward(Context context, String categoryId, String levelId)
    {
        SharedPreferences sPref = context.getSharedPreferences("com.cyvitia.word_royale", 0);
        return sPref.getInt("mind_blasters_level_xp_award__" + categoryId + "__" + levelId, 0);
    }


    public static void setCoinsToUnlockMonth(Context context, long coins, int mode)
    {
        // For the default profile the key also carries getUserIdPadding. For any other profile the
        // padding is empty and the profile id alone scopes the key.
        String userTokenPadding = "";
        if(getProfileId(context).equals("default_user_new_new"))
            userTokenPadding = getUserIdPadding(context);

        SharedPreferences.Editor editor = getMainEditor2(context);

        // Mode 2 picks the pro key, 3 the premium key, and any other value the plain calendar key.
        // The profile id follows the prefix with no separator.
        if(mode == 2)
            editor.putLong("coins_to_unlock_month_in_calendar_pro" +getProfileId(context) + userTokenPadding, coins);
        else
        if(mode == 3)
            editor.putLong("coins_to_unlock_month_in_calendar_premium" +getProfileId(context) + userTokenPadding, coins);
        else
            editor.putLong("coins_to_unlock_month_in_calendar" +getProfileId(context) + userTokenPadding, coins);
    }


    public static int getLevelToUnlockPro(Context context)
    {
        SharedPreferences sPref = context.getSharedPreferences("com.cyvitia.word_royale", 0);
        return sPref.getInt("level_to_unlock_pro_puzzles" +getProfileId(context), 0);
    }


    public static int getVideoCoastInter(Context context, int interId, int videoId)
    {
        SharedPreferences sPref = context.getSharedPreferences("com.cyvitia.word_royale", 0);
        // "_inter_id_" here versus "_inter_" in getVideoCoastInterAlt keeps the two id spaces
        // apart. Ids 1 and 2 give "…inter_id_1_2" here and "…inter_1_2" there.
        return sPref.getInt("video_coast_from_server_new_new__inter_id_" + interId + "_"+ videoId, 0);
    }


    public static int getVideoCoastInterAlt(Context context, int interAltId, int videoId)
    {
        SharedPreferences sPref = context.getSharedPreferences("com.cyvitia.word_royale", 0);
        return sPref.getInt("video_coast_from_server_new_new__inter_" + interAltId + "_"+ videoId, 0);
    }



    /**
     * Global server value. The per-user count lives under a separate key with "_user_" and the
     * profile id, written by setProRevealFreeCountForUser.
     */
    public static void setProRevealFreeCount(Context context, int count)
    {
        SharedPreferences.Editor editor = getMainEditor2(context);
        editor.putInt("hint_reveal_free_count_for_pro_pazzles_new_", count);
    }


    public static int getProRevealFreeCount(Context context)
    {
        SharedPreferences sPref = context.getSharedPreferences("com.cyvitia.word_royale", 0);
        return sPref.getInt("hint_reveal_free_count_for_pro_pazzles_new_", 0);
    }


    public static void setDaysBeforeFirstInvitePopup(Context context, int count)
    {
        SharedPreferences.Editor editor = getMainEditor2(context);
        editor.putInt("days_before_first_start_popup_invite_new_new", count);
    }

    public static void setShowOnEachSessionInvite(Context context, boolean show)
    {
        SharedPreferences.Editor editor = getMainEditor2(context);
        editor.putBoolean("show_on_each_session_in_this_day_popup_invite_new_new", show);
    }


    public static void setDelayBeforePromoPopups(Context context, int delay)
    {
        SharedPreferences.Editor editor = getMainEditor2(context);
        editor.putInt("delay_before_promo_popups", delay);
    }


    public static void setInvitePopupType(Context context, int type)
    {
        SharedPreferences.Editor editor = getMainEditor2(context);
        editor.putInt("type_of_showing_invite_popup_new_", type);
    }


    public static void setInviteCoast(Context context, int coast)
    {
        SharedPreferences.Editor editor = getMainEditor2(context);
        editor.putInt("invite_coast_from_server_new_new_", coast);
    }


    public static void setRevadSizeWhenInvited(Context context, int size)
    {
        SharedPreferences.Editor editor = getMainEditor2(context);
        editor.putInt("revad_size_when_invited_friend_comes_to_game", size);
    }


    public static void setPremiumRevealCoast(Context context, int premiumCoast)
    {
        SharedPreferences.Editor editor = getMainEditor2(context);
        editor.putInt("hint_reveal_premium_coast_new_", premiumCoast);
    }


    public static void setSalePromoPopupActive(Context context, boolean active)
    {
        SharedPreferences.Editor editor = getMainEditor2(context);
        editor.putBoolean("sale_promo_set_popup_is_active", active);
    }


    public static int getTournamentXpForPlace(Context context, String weeklyOrHourly, int place)
    {
        SharedPreferences sPref = context.getSharedPreferences("com.cyvitia.word_royale", 0);
        // Defaults to 1 when no value is stored for this tournament type and place.
        return sPref.getInt("tourn_settings_xp_for_place_"+weeklyOrHourly+"_"+place+"_", 1);
    }


    public static int getTournamentStartPlace(Context context, String weeklyOrHourly, int place)
    {
        SharedPreferences sPref = context.getSharedPreferences("com.cyvitia.word_royale", 0);
        return sPref.getInt("tourn_settings_start_place_" + weeklyOrHourly + "_" + place + "_", 1);
    }


    public static int getTournamentPriceForReopen(Context context, int tryCount, int tournamentPlace)
    {
        SharedPreferences sPref = context.getSharedPreferences("com.cyvitia.word_royale", 0);
        // -1 means no reopen price is stored for this try count and place, so callers have to tell
        // it apart from a real price.
        return sPref.getInt("tourn_settings_price_for_opening_again_"+tryCount+"_"+tournamentPlace+"_", -1);
    }


    public static String getAfCampaignForDdna(Context context)
    {
        SharedPreferences sPref = context.getSharedPreferences("com.cyvitia.word_royale", 0);
        return sPref.getString("af_campaign_for_ddna", "");
    }


    public static String getAfSourceForDdna(Context context)
    {
        SharedPreferences sPref = context.getSharedPreferences("com.cyvitia.word_royale", 0);
        return sPref.getString("af_source_for_ddna", "");
    }


    public static String getAfStatusForDdna(Context context)
    {
        SharedPreferences sPref = context.getSharedPreferences("com.cyvitia.word_royale", 0);
        // Reads as "ORGANIC" until a status has been saved.
        return sPref.getString("af_status_for_ddna", "ORGANIC");
    }




                                            //  TIMER

    public static void setEnergy6hTimer(Context context, long timer)
    {
        // Read before the write, so the guard below compares against what is saved now.
        long usedTimestamp = getSixHourEnergyTimer(context);
        SharedPreferences.Editor editor = context.getSharedPreferences("com.cyvitia.word_royale", 0).edit();
        String userId = (getProfileId(context).equals("default_user_new_new")) ? getUserIdPadding(context) : "";

        AppLog.log("!!! setEnergy6hTimer " + usedTimestamp + " " + timer + " " + (System.currentTimeMillis() + 3000 - getTimerCorrection(context)) , 12);

        // only move the timer forward, or reset it when the stored one lies in the future
        if(usedTimestamp < timer || usedTimestamp > System.currentTimeMillis() + 3000 - getTimerCorrection(context))
        {
            AppLog.log("!!! setEnergy6hTimer in ", 12);
            // Reached when timer is later than the saved one, or when the saved one is more than
            // 3000 ms past the corrected clock. Example: now 1,000,000, correction 0, saved
            // 1,005,000. Since 1,005,000 > 1,003,000, even an earlier timer replaces it. Committed
            // at once.
            editor.putLong("mind_blasters_timer_for_6h_to_do_nothing_with_energy_" + getProfileId(context) + userId, timer).commit();
        }
    }


    public static void setEnergy6hTimerSecond(Context context, long timer)
    {
        // Same guard as setEnergy6hTimer, but the comparison uses a 1000 ms margin.
        long usedTimestamp = getSixHourEnergyTimer(context);
        SharedPreferences.Editor editor = getMainEditor2(context);
        String userId = (getProfileId(context).equals("default_user_new_new")) ? getUserIdPadding(context) : "";

        AppLog.log("!!! setEnergy6hTimer 2 " + usedTimestamp + " " + timer + " " + (System.currentTimeMillis() + 3000 - getTimerCorrection(context)) , 12);

        // only move the timer forward, or reset it when the stored one lies in the future
        if(usedTimestamp < timer || usedTimestamp > System.currentTimeMillis() + 1000 - getTimerCorrection(context))
        {
            AppLog.log("!!! setEnergy6hTimer in 2 ", 12);
            // Left pending in getMainEditor2's editor. getSixHourEnergyTimer keeps returning the
            // old value until that editor is committed.
            editor.putLong("mind_blasters_timer_for_6h_to_do_nothing_with_energy_" + getProfileId(context) + userId, timer);
        }
    }


    public static void setEnergyCount(int count, Context context)
    {
        // Keyed by profile id only, without the default-profile padding, and committed at once.
        context.getSharedPreferences("com.cyvitia.word_royale", 0).edit().putInt("energy_count_new_new" + getProfileId(context), count).commit();
    }


    public static void setEnergyCountOld(int count, Context context)
    {
        // Separate "_old_" key, so writing it never touches the current energy count.
        context.getSharedPreferences("com.cyvitia.word_royale", 0).edit().putInt("energy_count_new_newm_old_" + getProfileId(context), count).commit();
    }


    public static void setBonusCoinsDialogDelay(Context context, long timer)
    {
        SharedPreferences.Editor editor = context.getSharedPreferences("com.cyvitia.word_royale", 0).edit();
        String userId = (getProfileId(context).equals("default_user_new_new")) ? getUserIdPadding(context) : "";

        // Same key as setBonusCoinsDelayNoCommit, but this one commits at once.
        editor.putLong("ddelay_between_bonus_coins_dialog_appears_"+getProfileId(context) + userId, timer).commit();
    }


    public static void setBonusCoinsDelayNoCommit(Context context, long timer)
    {
        SharedPreferences.Editor editor = getMainEditor2(context);
        String userId = (getProfileId(context).equals("default_user_new_new")) ? getUserIdPadding(context) : "";

        // Same key as setBonusCoinsDialogDelay, but left pending until getMainEditor2's editor is
        // committed. Reads until then see the earlier value.
        editor.putLong("ddelay_between_bonus_coins_dialog_appears_"+getProfileId(context) + userId, timer);
    }


    public static boolean isNotificationAlarmUpdateNeeded(Context context)
    {
        // 86400000 ms is 24 hours. An absent key reads as 0, so a fresh install always reports
        // that an update is needed.
        SharedPreferences sPref = context.getSharedPreferences("com.cyvitia.word_royale", 0);

        // a last actual time within the first day always needs an update
        if (sPref.getLong("timer_last_actual_time_new_new", 0) <= 86400000L)
            return true;

        // With a later time stored, the saved flag decides. An absent flag still counts as needing
        // an update.
        return sPref.getBoolean("alarm_for_notifications_need_to_update_new_new", true);
    }


    public static long getMindGameLockedTimestamp(Context context, String game)
    {
        SharedPreferences sPref = context.getSharedPreferences("com.cyvitia.word_royale", 0);
        String userId = (getProfileId(context).equals("default_user_new_new")) ? getUserIdPadding(context) : "";

        // Returns 0 when nothing is stored for this profile and game. The game name follows a "__"
        // separator.
        return sPref.getLong("mind_geme_was_locked_timestamp_" + getProfileId(context) + userId + "__" + game, 0);
    }




                                                //  CROSSWORDS / HINTS
    public static void setBonusCoinsNeedToShow(Context context, boolean show)
    {
        SharedPreferences.Editor editor = context.getSharedPreferences("com.cyvitia.word_royale", 0).edit();
        String userId = (getProfileId(context).equals("default_user_new_new")) ? getUserIdPadding(context) : "";

        editor.putBoolean("flag_of_bonus_coins_dialog_need_to_show_"+getProfileId(context) + userId, show).commit();
    }


    public static void setBonusCoinsNeedToShowNoCommit(Context context, boolean show)
    {
        SharedPreferences.Editor editor = getMainEditor2(context);
        String userId = (getProfileId(context).equals("default_user_new_new")) ? getUserIdPadding(context) : "";

        editor.putBoolean("flag_of_bonus_coins_dialog_need_to_show_"+getProfileId(context) + userId, show);
    }


    public static void commitBonusEditor(Context context)
    {
        // Commits whatever is pending in the editor from getTournamentEditor, synchronously.
        SharedPreferences.Editor editor = getTournamentEditor(context);

        editor.commit();
    }


    public static void setBonusCrosswordsCount(Context context, int count)
    {
        SharedPreferences.Editor editor = context.getSharedPreferences("com.cyvitia.word_royale", 0).edit();
        // Device-wide count: the key carries no profile id.
        editor.putInt("count_of_bonus_crosswords_new_new", count).commit();
    }


    public static void setProRevealFreeCountForUser(Context context, int count)
    {
        SharedPreferences.Editor editor = context.getSharedPreferences("com.cyvitia.word_royale", 0).edit();
        String userId = (getProfileId(context).equals("default_user_new_new")) ? getUserIdPadding(context) : "";

        // Per-user counterpart of the global server count, scoped by profile id and, for the
        // default profile, the padding.
        editor.putInt("hint_reveal_free_count_for_pro_pazzles_new_user_"+getProfileId(context) + userId, count).commit();
    }


    public static int getProRevealFreeCountForUser(Context context)
    {
        SharedPreferences sPref = context.getSharedPreferences("com.cyvitia.word_royale", 0);
        String userId = (getProfileId(context).equals("default_user_new_new")) ? getUserIdPadding(context) : "";

        return sPref.getInt("hint_reveal_free_count_for_pro_pazzles_new_user_"+getProfileId(context) + userId, 0);
    }


                                                    // PREMIUM HINTS

    public static void setPremiumRevealFreeCount(Context context, int count)
    {
        SharedPreferences.Editor editor = context.getSharedPreferences("com.cyvitia.word_royale", 0).edit();
        String userId = (getProfileId(context).equals("default_user_new_new")) ? getUserIdPadding(context) : "";

        // Premium per-user count, scoped the same way as the pro one. Committed at once.
        editor.putInt("hint_reveal_free_count_for_premium_pazzles_new_user_"+getProfileId(context) + userId, count).commit();
    }


    public static boolean isPremiumFirstRevealShown(Context context)
    {
        SharedPreferences sPref = context.getSharedPreferences("com.cyvitia.word_royale", 0);
        return sPref.getBoolean("first_reveal_in_premium_puzzle_new_new", false);
    }


    public static int getPremiumRevealFreeCount(Context context)
    {
        SharedPreferences sPref = context.getSharedPreferences("com.cyvitia.word_royale", 0);
        String userId = (getProfileId(context).equals("default_user_new_new")) ? getUserIdPadding(context) : "";
        return sPref.getInt("hint_reveal_free_count_for_premium_pazzles_new_user_"+getProfileId(context) + userId, 0);
    }


    public static int getPremiumRevealCoast(Context context)
    {
        SharedPreferences sPref = context.getSharedPreferences("com.cyvitia.word_royale", 0);
        // Defaults to 1 when the server sent no premium reveal price.
        return sPref.getInt("hint_reveal_premium_coast_new_", 1);
    }




    public static int getCrosswordHintUsedCount(Context context, String crossword_id, int hint_type)
    {
        SharedPreferences sPref = context.getSharedPreferences("com.cyvitia.word_royale", 0);
        String userId = (getProfileId(context).equals("default_user_new_new")) ? getUserIdPadding(context) : "";

        // Key example: profile "p1" (not default), crossword "c9", hint type 2 gives
        // "crossword_state_used_heint_four_typesp1c9_2". Returns 0 when no hint of that type was
        // used.
        return sPref.getInt("crossword_state_used_heint_four_types"+getProfileId(context) + userId + crossword_id+"_"+hint_type, 0);
    }


    public static boolean isFirstRevealProShown(Context context)
    {
        SharedPreferences sPref = context.getSharedPreferences("com.cyvitia.word_royale", 0);
        return sPref.getBoolean(firstRevealInProPuzzle, false);
    }


    public static boolean isFirstTenShown(Context context)
    {
        SharedPreferences sPref = context.getSharedPreferences("com.cyvitia.word_royale", 0);
        return sPref.getBoolean("first_ten_new_new", false);
    }


    //*** Word wrong used in crossword

    public static boolean isWrongUsedForCrosswordNew(Context context)
    {
        SharedPreferences sPref = context.getSharedPreferences("com.cyvitia.word_royale", 0);
        String userId = (getProfileId(context).equals("default_user_new_new")) ? getUserIdPadding(context) : "";

        {
            // Checks the crossword returned by getCrosswordId. isWrongUsedForCrosswordById builds
            // the same key for a given id.
            return sPref.getBoolean("see_wrong_was_already_used_for_this_crossword_new_new"+getProfileId(context) + userId + getCrosswordId(context), false);
        }
    }


    public static boolean isWrongUsedForCrosswordById(Context context, String crosswordId)
    {
        SharedPreferences sPref = context.getSharedPreferences("com.cyvitia.word_royale", 0);
        String userId = (getProfileId(context).equals("default_user_new_new")) ? getUserIdPadding(context) : "";

        {
            return sPref.getBoolean("see_wrong_was_already_used_for_this_crossword_new_new"+getProfileId(context) + userId + crosswordId, false);
        }
    }


    public static void setWrongUsedForCrossword(Context context, String crosswordId)
    {
        String userId = (getProfileId(context).equals("default_user_new_new")) ? getUserIdPadding(context) : "";
        SharedPreferences.Editor editor = getMainEditor2(context);

        // Left pending. Both readers above return false for this crossword until getMainEditor2's
        // editor is committed.
        editor.putBoolean("see_wrong_was_already_used_for_this_crossword_new_new"+getProfileId(context) + userId + crosswordId, true);
    }


    public static void saveMindLevelSection(Context context, String pack, String section)
    {
        SharedPreferences.Editor editor = context.getSharedPreferences("com.cyvitia.word_royale", 0).edit();
        // Keyed by profile and pack, but without the default-profile padding.
        editor.putString("mind_level_section_save_"+getProfileId(context) + "__" + pack, section).commit();
    }


    public static void setInappMadeByUser(Context context)
    {
        SharedPreferences.Editor editor = context.getSharedPreferences("com.cyvitia.word_royale", 0).edit();
        // Scoped by profile id only and committed at once.
        editor.putBoolean("was_any_inapp_made_by_user_new_" + getProfileId(context), true).commit();
    }


    public static void setInstalledFromFbInvite(Context context)
    {
        SharedPreferences.Editor editor = context.getSharedPreferences("com.cyvitia.word_royale", 0).edit();
        // Device-wide flag: the key carries no profile id.
        editor.putBoolean("app_was_installed_from_fb_invite", true);
        editor.commit();
    }


    public static void setFirstSession(Context context, boolean isFirst)
    {
        SharedPreferences.Editor editor = context.getSharedPreferences("com.cyvitia.word_royale", 0).edit();
        // Device-wide flag, committed at once.
        editor.putBoolean("is_first_session", isFirst).commit();
    }


    public static void setNeedCheckWeeklyPlace(Context context, boolean isNeedCheck)
    {
        SharedPreferences.Editor editor = context.getSharedPreferences("com.cyvitia.word_royale", 0).edit();
        String userId = (getProfileId(context).equals("default_user_new_new")) ? getUserIdPadding(context) : "";

        // Scoped like the other per-user keys, by profile id plus padding for the default profile.
        editor.putBoolean("need_check_weekly_place_"+getProfileId(context) + userId, isNeedCheck).commit();
    }


    public static void setNeedCheckTournPlace(Context context, boolean isNeedCheck)
    {
        SharedPreferences.Editor editor = context.getSharedPreferences("com.cyvitia.word_royale", 0).edit();
        String userId = (getProfileId(context).equals("default_user_new_new")) ? getUserIdPadding(context) : "";

        editor.putBoolean("need_check_tourn_place_"+getProfileId(context) + userId, isNeedCheck).commit();
    }


    public static boolean isLoggedToGpGameServices(Context context)
    {
        SharedPreferences sPref = context.getSharedPreferences("com.cyvitia.word_royale", 0);
        return sPref.getBoolean("logged_to_gp_game_services", false);
    }


    public static long getFbFriendLastInviteDay(Context context, int friendNumber)
    {
        SharedPreferences sPref = context.getSharedPreferences("com.cyvitia.word_royale", 0);
        // Keyed by profile id, "_fb_" and the friend number, with no padding. Returns 0 when that
        // friend was never invited.
        return sPref.getLong("fb_invitable_friend_last_day_when_user_was_invited" + getProfileId(context) + "_fb_" + friendNumber, 0);
    }


                                                    //  SALE

    public static long getSale4000BeginTimestamp(Context context)
    {
        SharedPreferences sPref = context.getSharedPreferences("com.cyvitia.word_royale", 0);

        // Returns 1, not 0, when no start timestamp was saved.
        return sPref.getLong("timestamp_of_beginning_showing_sale4000_popup_new_new", 1);
    }


    public static long getSale8500BeginTimestamp(Context context)
    {
        SharedPreferences sPref = context.getSharedPreferences("com.cyvitia.word_royale", 0);

        return sPref.getLong("timestamp_of_beginning_showing_sale8500_popup_new_new", 1);
    }


    public static long getSale8500EndTimestamp(Context context)
    {
        SharedPreferences sPref = context.getSharedPreferences("com.cyvitia.word_royale", 0);

        // Returns 1 when no end timestamp was saved, the same value as the begin default.
        return sPref.getLong("timestamp_of_ending_showing_sale8500_popup_new_new", 1);
    }

    public static Boolean isSale8500PopupActive(Context context)
    {
        SharedPreferences sPref = context.getSharedPreferences("com.cyvitia.word_royale", 0);

        // Boxed Boolean. The popup counts as active until false is saved.
        return sPref.getBoolean("sale8500_popup_is_active", true);
    }



                                // TOURNAMENT

    public static void setTournamentUserId(Context context, String tournamentId)
    {
        SharedPreferences.Editor editor = context.getSharedPreferences("com.cyvitia.word_royale", 0).edit();
        String userId = (getProfileId(context).equals("default_user_new_new")) ? getUserIdPadding(context) : "";

        // Per-user tournament id, committed at once.
        editor.putString("id_of_user_tournament_"+ getProfileId(context) + userId, tournamentId).commit();
    }


    public static String getTimesToBeatInTournamentLong(Context context, int tryNumber, int tourneyPlace)
    {
        SharedPreferences sPref = context.getSharedPreferences("com.cyvitia.word_royale", 0);

        // String default "0". The display variant below falls back to "--:--" instead.
        return sPref.getString("times_to_beat_in_tournamentlong" + tryNumber + "_" + tourneyPlace, "0");
    }


    public static String getTimesToBeatInTournament(Context context, int tryNumber, int tourneyPlace)
    {
        SharedPreferences sPref = context.getSharedPreferences("com.cyvitia.word_royale", 0);

        return sPref.getString("times_to_beat_in_tournament" + tryNumber + "_" + tourneyPlace, "--:--");
    }

    public static boolean isStartCrosswordDialogShown(Context context, String crosswordId)
    {
        SharedPreferences sPref = context.getSharedPreferences("com.cyvitia.word_royale", 0);
        String userId = (getProfileId(context).equals("default_user_new_new")) ? getUserIdPadding(context) : "";

        // Crossword id comes before the profile id here, unlike the hint keys.
        return sPref.getBoolean("if_start_crossword_dialog_was_showed_new_new"+crosswordId+getProfileId(context)+userId, false);
    }


    public static boolean isStartCrosswordDialogShownDdna(Context context, String crosswordId)
    {
        SharedPreferences sPref = context.getSharedPreferences("com.cyvitia.word_royale", 0);
        String userId = (getProfileId(context).equals("default_user_new_new")) ? getUserIdPadding(context) : "";

        // Separate "_DDNA" key, so marking one of the two dialogs shown leaves the other reading
        // false.
        return sPref.getBoolean("if_start_crossword_dialog_was_showed_new_new_DDNA"+crosswordId+getProfileId(context)+userId, false);
    }

    // ---- from GamePrefs.10.java ----
    /**
     * Static helpers over the single private preferences file of the app. Many keys append the profile
     * id so each profile keeps its own values, and several write through cached editors that need an
     * explicit commit.
     */
    public static void setEnergyCount2(int count, Context context) {
        // commit writes synchronously on the calling thread, and its success result is ignored
        // here.
        context.getSharedPreferences("com.cyvitia.word_royale", 0)
                .edit()
                .putInt("energy_size_new_new" + getProfileId(context), count).commit();
    }

    public static void setHintRevealPremiumCount(Context context, int count) {
            SharedPreferences.Editor ed = context.getSharedPreferences("com.cyvitia.word_royale", 0).edit();

            // Only the default profile gets the getUserIdPadding suffix; other profiles are keyed
            // by profile id alone. The getter and setter for a value must build this same key.
            String degraded = getProfileId(context).equals("default_user_new_new") ? getUserIdPadding(context) : "";

            ed.putInt("hint_reveal_premium_count_fro_daily_pazzles_new_user" + getProfileId(context) + degraded, count).commit();
    }

    public static void setInstallTimeVersionFlag(Context context) {
        context.getSharedPreferences("com.cyvitia.word_royale", 0)
                .edit()
                .putBoolean("is_install_time_version_after_19", true).commit();
    }

    public static void setNeedTrainingAward(Context context, boolean need) {
        SharedPreferences.Editor ed = context.getSharedPreferences("com.cyvitia.word_royale", 0).edit();
        String degraded = getProfileId(context).equals("default_user_new_new") ? getUserIdPadding(context) : "";
        ed.putBoolean("need_give_next_award_for_training_puzzle_"  + getProfileId(context) + degraded, need).commit();
    }


    public static void setPromoPopupDuration(Context context, int hours) {
        // Only staged on the shared editor from getMainEditor2.
        getMainEditor2(context).putInt("duration_of_promo_popups", hours);
    }

    /**
     * Shared across profiles, with no profile id in the key. getAllUsersAverageTimeForDay reads it
     * back with a default of 0.
     */
    public static void setAverageTimeForDay2(Context context, long time, int index) {
        context.getSharedPreferences("com.cyvitia.word_royale", 0)
                .edit()
                .putLong("average_for_all_users_time_for_week_new_new_" + index, time).commit();
    }

    public static void setTournamentEndPlace(Context context, String tournamentServerId, int place) {
        // Staged on the tournament editor; it takes effect once that editor is committed or
        // applied.
        getTournamentEditor(context).putInt("tourn_settings_end_place_" + tournamentServerId + "_", place);
    }

    /**
     * The level is stored as an int under the coins_earned key and the taken flag under a second
     * key, both suffixed with the diamonds value. The two commits are separate, so the int can be
     * saved without the flag.
     */
    public static void saveLevelRewardState(Context context, boolean wasTaken, int diamonds, int level) {

        SharedPreferences.Editor ed = context.getSharedPreferences("com.cyvitia.word_royale", 0).edit();

        String degraded = getProfileId(context).equals("default_user_new_new") ? getUserIdPadding(context) : "";

        ed.putInt("coins_earned_for_level_to_show_from_server_new_new" + getProfileId(context) + degraded + "_" + diamonds, level).commit();
        ed.putBoolean("level_to_show_from_server_new_new" + getProfileId(context) + degraded + "_" + diamonds, wasTaken).commit();
    }

    /**
     * Per-profile key with the index first and the profile id last, distinct from the all-users
     * key written by setAverageTimeForDay2.
     */
    public static long getAverageTimeForDay(Context context, int index) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0)
                .getLong("average_time_for_week_new_new_" + index + "_" + getProfileId(context), 0);
    }

    /**
     * Hands out one editor per process, created from the first context passed in. Setters that use
     * it only stage values, and none of them commits. Staged values stay invisible to
     * getSharedPreferences reads until something calls commit or apply on this editor.
     */
    public static SharedPreferences.Editor getMainEditor2(Context context) {

        if (cachedEditorC != null) {
            return cachedEditorC;
        } else {
            cachedEditorC = context.getSharedPreferences("com.cyvitia.word_royale", 0).edit();
            return cachedEditorC;
        }
    }

    public static int getHintRevealPremiumCount(Context context) {
        SharedPreferences sp = context.getSharedPreferences("com.cyvitia.word_royale", 0);
        String degraded = getProfileId(context).equals("default_user_new_new") ? getUserIdPadding(context) : "";
        return sp.getInt("hint_reveal_premium_count_fro_daily_pazzles_new_user" + getProfileId(context) + degraded, 0);
    }

    public static String getInvitableFriendId(Context context, int index) {
        // Friend entries are per profile and indexed from the stored list. An index with no stored
        // entry gives an empty string.
        return context.getSharedPreferences("com.cyvitia.word_royale", 0)
                .getString("fb_invitable_friend_id_new_new_" + getProfileId(context) + "_fb_" + index, "");
    }

    public static String getLoginStartPlaceDescription(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getString("login_start_place_description", "");
    }

    /**
     * Defaults to true, so the popup counts as active until set otherwise.
     */
    public static Boolean isSaleInvitePopupActive(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getBoolean("sale_invite_popup_is_active", true);
    }

    public static long getProAverageTimeForDay(Context context, int index) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getLong("average_time_for_week_new_new_pro_" + index + "_SERVER__" + getProfileId(context), 0);
    }

    public static int getTrainCrosswordsCount(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0)
                .getInt("count_of_train_crosswords_new_new", 0);
    }

    public static boolean isFirstTenInPremiumPuzzle(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0)
                .getBoolean("first_ten_in_premium_puzzle_new_new", false);
    }

    public static void setBonusCrosswordDate(Context context, String date, int index) {
        context.getSharedPreferences("com.cyvitia.word_royale", 0)
                .edit()
                .putString("date_of_bonus_crosswords_num_new_new_" + index, date).commit();
    }

    public static void setEnergyRestoreTimer(Context context, long timestampWhenWillBeRestored) {
        long timerBefore = GamePrefs.getMindBlastersRestoreTimer(context);

        SharedPreferences.Editor ed = context.getSharedPreferences("com.cyvitia.word_royale", 0).edit();
        String degraded = getProfileId(context).equals("default_user_new_new") ? getUserIdPadding(context) : "";

        // Writes only if the new restore time is at least 29 min 59 s past the stored one, or the
        // stored timer is still ahead of now, give or take one second and the getTimerCorrection
        // value. Example: stored 1,000,000 and new 2,800,000 gives 999,000 < 1,000,000, so it
        // writes; new 2,799,000 gives 999,000 < 999,000, so it does not.
        if (timerBefore - 1000 < timestampWhenWillBeRestored - 1800000L ||
                timerBefore > System.currentTimeMillis() + 1000 - getTimerCorrection(context)) {
            ed.putLong("mind_blasters_timer_to_restore_energy_" + getProfileId(context) + degraded, timestampWhenWillBeRestored).commit();
        }
    }

    public static void setHintRevealPremiumCoast(Context context, int coast) {
        getMainEditor2(context).putInt("hint_reveal_premium_coast_new_step", coast);
    }

    public static void setPremiumPuzzlesUnlocked(Context context, boolean unlocked) {
        SharedPreferences.Editor e = getMainEditor2(context);
        String degraded = getProfileId(context).equals("default_user_new_new") ? getUserIdPadding(context) : "";
        // Staged only; the per-profile key uses the same padding rule as the other profile-scoped
        // setters.
        e.putBoolean("are_premium_puzzles_unlocked" + getProfileId(context) + degraded, unlocked);
    }

    public static void setNeedTrainingAwardOffer(Context context, boolean need) {
        SharedPreferences.Editor ed = context.getSharedPreferences("com.cyvitia.word_royale", 0).edit();
        String degraded = getProfileId(context).equals("default_user_new_new") ? getUserIdPadding(context) : "";
        ed.putBoolean("need_give_next_award_for_training_puzzle_OFFER" + getProfileId(context) + degraded, need).commit();
    }

    public static void setSaleRatePopupActive(Context context, boolean active) {
        getMainEditor2(context).putBoolean("sale_rate_popup_is_active", active);
    }

    /**
     * Shared across profiles; read back by getPremiumAverageTimeForDay.
     */
    public static void setPremiumAverageTimeForDay(Context context, long time, int index) {
        context.getSharedPreferences("com.cyvitia.word_royale", 0)
                .edit()
                .putLong("average_for_all_users_time_for_week_new_new_premium_" + index, time).commit();
    }

    public static void setTournamentRewardPrice(Context context, String tournamentServerId, int price) {
        getTournamentEditor(context).putInt("tourn_settings_price_of_reward_for_place_" + tournamentServerId + "_", price);
    }

    public static void setNewFbUserConnected(Context context, boolean connected) {
        context.getSharedPreferences("com.cyvitia.word_royale", 0)
                .edit()
                .putBoolean("was_new_fb_user_connected", connected).commit();
    }

    /**
     * Counts indices 0 to size-1 of GameConstants.achievements for which wasAwardGot is true, and
     * returns 0 for an empty list.
     */
    private static int countEnabledLevels(Context contex) {
        int counter = 0;
        for (int i = 0; i < GameConstants.achievements.size(); i++) {
            if (wasAwardGot(contex, i))
                counter++;
        }
        return counter;
    }

    /**
     * A second process-wide editor for tournament settings, separate from getMainEditor2, so each
     * must be committed on its own. Both point at the same preferences file.
     */
    public static SharedPreferences.Editor getTournamentEditor(Context context) {
        if (cachedEditorD != null) {
            return cachedEditorD;
        } else {
            cachedEditorD = context.getSharedPreferences("com.cyvitia.word_royale", 0).edit();
            return cachedEditorD;
        }
    }

    public static String getInvitableFriendName(Context context, int index) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0)
                .getString("fb_invitable_friend_name_new_new_" + getProfileId(context) + "_fb_" + index, "");
    }

    public static String getLoginStartPlaceDescriptionDdna(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getString("login_start_place_description_DDNA", "");
    }

    public static int getDaysBetweenInvitePopup(Context context) {
        // Defaults to 1 day when nothing has been stored.
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getInt("days_between_showing_popup_invite_new_new", 1);
    }

    public static long getAllUsersAverageTimeForDay(Context context, int index) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0)
                .getLong("average_for_all_users_time_for_week_new_new_" + index, 0);
    }

    public static String getTrainCrosswordId(Context context, int position) {
        // Defaults to "0" for a position that has never been stored.
        return context.getSharedPreferences("com.cyvitia.word_royale", 0)
                .getString("id_of_train_crosswords_num_new_new_" + position, "0");
    }

    public static boolean isFirstTenInProPuzzle(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0)
                .getBoolean("first_ten_in_pro_puzzle_new_new", false);
    }

    public static void setBonusCrosswordId(Context context, String id, int index) {
        context.getSharedPreferences("com.cyvitia.word_royale", 0)
                .edit()
                .putString("id_of_bonus_crosswords_num_new_new_" + index, id).commit();
    }

    public static void setEnergyRestoreTimerDeferred(Context context, long timestampWhenWillBeRestored) {
        long timerBefore = GamePrefs.getMindBlastersRestoreTimer(context);

        SharedPreferences.Editor ed = getMainEditor2(context);
        String degraded = getProfileId(context).equals("default_user_new_new") ? getUserIdPadding(context) : "";

        // Same guard as setEnergyRestoreTimer without the one-second slack, so the new time must
        // be more than 30 min (1,800,000 ms) past the stored one. The value is only staged on the
        // shared editor and is saved when that editor is committed or applied.
        if (timerBefore < timestampWhenWillBeRestored - 1800000L ||
                timerBefore > System.currentTimeMillis() + 1000 - getTimerCorrection(context)) {
            ed.putLong("mind_blasters_timer_to_restore_energy_" + getProfileId(context) + degraded, timestampWhenWillBeRestored);
        }
    }

    public static void setHintRevealProCoast(Context context, int coast) {
        getMainEditor2(context).putInt("hint_reveal_pro_coast_new_", coast);
    }

    public static void setProPuzzlesUnlocked(Context context, boolean unlocked) {
        SharedPreferences.Editor e = getMainEditor2(context);
        String degraded = getProfileId(context).equals("default_user_new_new") ? getUserIdPadding(context) : "";
        // Staged only, under the same per-profile key scheme as setPremiumAverageTimeForDay's
        // neighbours that pad the default profile.
        e.putBoolean("are_pro_puzzles_unlocked" + getProfileId(context) + degraded, unlocked);
    }

    public static void setNeedUpdatePreloadData(Context context, boolean need) {
        context.getSharedPreferences("com.cyvitia.word_royale", 0)
                .edit()
                .putBoolean("need_update_preload_json_data", need).commit();
    }

    public static void setDaysBetweenRatePopup(Context context, int days) {
        getMainEditor2(context).putInt("days_between_showing_popup_rate_new_new", days);
    }

    /**
     * Shared across profiles; read back by getAllUsersProAverageTimeForDay.
     */
    public static void setProAverageTimeForDay(Context context, long time, int index) {
        context.getSharedPreferences("com.cyvitia.word_royale", 0)
                .edit()
                .putLong("average_for_all_users_time_for_week_new_new_pro_" + index, time).commit();
    }

    public static void setTournamentStartPlace(Context context, String tournamentServerId, int place) {
        getTournamentEditor(context).putInt("tourn_settings_start_place_" + tournamentServerId + "_", place);
    }

    public static void setNoAdsInappBought(Context context, boolean bought) {
        context.getSharedPreferences("com.cyvitia.word_royale", 0)
                .edit()
                .putBoolean("was_no_ads_inapp_bought", bought).commit();
    }

    public static int getAwardCoast(Context context, int diamonds) {
        // Falls back to 5 when no server value has been stored for this diamonds count.
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getInt("awards_coast_from_server_new_new_" + diamonds, 5);
    }

    public static long getSixHourEnergyTimer(Context context) {

        SharedPreferences sp = context.getSharedPreferences("com.cyvitia.word_royale", 0);

        String degraded = getProfileId(context).equals("default_user_new_new") ? getUserIdPadding(context) : "";

        // Per-profile timer with default-profile padding; 0 when it was never set.
        return sp.getLong("mind_blasters_timer_for_6h_to_do_nothing_with_energy_" + getProfileId(context) + degraded, 0);
    }

    /**
     * Reads the key written by setHintRevealProCoast, defaulting to 1 when nothing is stored.
     */
    public static int getHintRevealProCoast2(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getInt("hint_reveal_pro_coast_new_", 1);
    }

    public static String getInvitableFriendPictureUrl(Context context, int index) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0)
                .getString("fb_invitable_friend_picture_url_new_new_" + getProfileId(context) + "_fb_" + index, "");
    }

    public static String getMindLevelSave(Context context, String setId) {
        // Returns null when no save exists for this set and profile, so callers must handle null.
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getString("mind_level_save_" + getProfileId(context)+ "__" + setId, null);
    }

    public static int getDaysBeforeFirstStartInvitePopup(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getInt("days_before_first_start_popup_invite_new_new", 1);
    }

    public static long getPremiumAverageTimeForDay(Context context, int index) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getLong("average_for_all_users_time_for_week_new_new_premium_" + index, 0);
    }

    public static String getTrainCrosswordName(Context context, int position) {
        // Defaults to "Noname" for a position that has never been stored.
        return context.getSharedPreferences("com.cyvitia.word_royale", 0)
                .getString("name_of_train_crosswords_num_new_new_" + position, "Noname");
    }

    public static boolean isFirstWrong(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0)
                .getBoolean("first_wrong_new_new", false);
    }

    public static void setBonusCrosswordImageUrl(Context context, String url, int index) {
        context.getSharedPreferences("com.cyvitia.word_royale", 0)
                .edit()
                .putString("image_of_bonus_crosswords_num_new_new_" + index, url).commit();
    }

    /**
     * Unlike setEnergyRestoreTimer, this has no guard and always stores 0 for the current profile.
     */
    public static void resetEnergyRestoreTimer(Context context) {
        GamePrefs.getMindBlastersRestoreTimer(context);

        SharedPreferences.Editor ed = context.getSharedPreferences("com.cyvitia.word_royale", 0).edit();
        String degraded = getProfileId(context).equals("default_user_new_new") ? getUserIdPadding(context) : "";
        ed.putLong("mind_blasters_timer_to_restore_energy_" + getProfileId(context) + degraded, 0).commit();

    }

    public static void setHintRevealProCount(Context context, int count) {
        SharedPreferences.Editor ed = context.getSharedPreferences("com.cyvitia.word_royale", 0).edit();
        String degraded = getProfileId(context).equals("default_user_new_new") ? getUserIdPadding(context) : "";
        ed.putInt("hint_reveal_pro_count_for_daily_pazzles_new_user_" + getProfileId(context) + degraded, count).commit();
    }

    public static void setLastAdMobIdForDdna(Context context, String id) {
        SharedPreferences.Editor ed = context.getSharedPreferences("com.cyvitia.word_royale", 0).edit();
        String degraded = getProfileId(context).equals("default_user_new_new") ? getUserIdPadding(context) : "";
        ed.putString("last_ad_mob_id_for_ddna_" + getProfileId(context) + degraded, id).commit();
    }

    public static void setNeedShowStartCrossDialog(Context context, boolean need) {
        context.getSharedPreferences("com.cyvitia.word_royale", 0)
                .edit()
                .putBoolean("need_show_start_cross_dialog", need).commit();
    }

    public static void setDaysBeforeFirstStartRatePopup(Context context, int hours) {
        getMainEditor2(context).putInt("days_before_first_start_popup_rate_new_new", hours);
    }

       public static void setBestAverageTimeForDay(Context context, long time, int index) {
        getCachedEditorD2(context)
                .putLong("best_for_all_users_time_for_week_new_new_" + index, time);
    }

    public static void setTournamentXpForPlace(Context context, String tournamentServerId, int place) {
        getTournamentEditor(context).putInt("tourn_settings_xp_for_place_" + tournamentServerId + "_", place);
    }

    public static void setNoAdsInappBoughtReal(Context context, boolean bought) {
        getMainEditor2(context).putBoolean("was_no_ads_inapp_bought_REAL", bought);
    }

    public static long getBestTime(Context context) {
        // Defaults to 24 h (24 × 60 × 60 × 1000 = 86,400,000 ms), so any real finishing time beats
        // it when nothing is stored.
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getLong("best_time_new_new" + getProfileId(context), 24L * 60L * 60L * 1000L);
    }

    public static int getEnergyCount(Context context) {
        int count = context.getSharedPreferences("com.cyvitia.word_royale", 0).getInt("energy_count_new_new" + getProfileId(context), 0);
        return count;
    }

    public static int getHintRevealProCount(Context context) {
        SharedPreferences sp = context.getSharedPreferences("com.cyvitia.word_royale", 0);

        String degraded = getProfileId(context).equals("default_user_new_new") ? getUserIdPadding(context) : "";

        return sp.getInt("hint_reveal_pro_count_for_daily_pazzles_new_user_" + getProfileId(context) + degraded, 0);
    }

    /**
     * Returns 0 when no friend list has been stored for this profile.
     */
    public static int getInvitableFriendsCount(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0)
                .getInt("fb_invitable_friends_count_new_new_" + getProfileId(context), 0);
    }

    /**
     * Returns null when no progress is saved for this set and profile.
     */
    public static String getMindLevelProgressSave(Context context, String setId) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getString("mind_level_progress_save_" + getProfileId(context)+ "__" + setId, null);
    }

    public static Boolean isShowOnEachSessionInThisDayInvitePopup(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getBoolean("show_on_each_session_in_this_day_popup_invite_new_new", false);
    }

    public static long getAllUsersProAverageTimeForDay(Context context, int index) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0)
                .getLong("average_for_all_users_time_for_week_new_new_pro_" + index, 0);
    }

    public static long getTrainLastUpdateTime(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0)
                .getLong("train_last_update_time", 0);
    }

    public static boolean isFirstWrongInPremiumPuzzle(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0)
                .getBoolean("first_wrong_in_premium_puzzle_new_new", false);
    }

    public static void setBonusCrosswordName(Context context, String name, int index) {
        context.getSharedPreferences("com.cyvitia.word_royale", 0)
                .edit()
                .putString("name_of_bonus_crosswords_num_new_new_" + index, name).commit();
    }




    /**
     * Stores the latest entering number for one crossword under this profile, at most once per 3
     * seconds for the same crossword and number. Example: last at 10,000 ms and now 12,000 is
     * skipped; now 13,000 is recorded because 13,000 > 13,000 is false.
     */
    public static void recordCrossEntering(final Context context, String crossword_id, int number) {

        SharedPreferences.Editor ed = context.getSharedPreferences("com.cyvitia.word_royale", 0).edit();

        String degraded = getProfileId(context).equals("default_user_new_new") ? getUserIdPadding(context) : "";

        final long lastTime = getLastRequestTime2(context, "setEnterNum" + crossword_id + "_" + number +"_" + degraded + getProfileId(context));

        getCrossEnteringCount(context, crossword_id);

        // skip repeated calls within 3 seconds
        if (lastTime + 3000 > System.currentTimeMillis() && lastTime < System.currentTimeMillis()) {
            return;
        }

        // The stamp is saved before the count, so a repeat call within 3 seconds returns early
        // even if the count write below fails.
        saveLastRequestTimeAlt(context, System.currentTimeMillis(), "setEnterNum" + crossword_id + "_" + number +"_" + degraded + getProfileId(context));

        // Here the padding comes before the profile id, unlike most keys in this class, so any
        // reader must build the key in the same order.
        ed.putInt("num_of_cross_entering_time" + degraded + getProfileId(context) + crossword_id, number).commit();
    }
    /**
     * Writes a different key from the one getHintRevealProCoast reads.
     */
    public static void setHintRevealProCoastStep(Context context, int coast) {
        getMainEditor2(context).putInt("hint_reveal_pro_coast_new_step", coast);
    }

    public static void setLastColForPuzzle(Context context, int col) {
        SharedPreferences.Editor ed = context.getSharedPreferences("com.cyvitia.word_royale", 0).edit();

        String degraded = getProfileId(context).equals("default_user_new_new") ? getUserIdPadding(context) : "";

        // The key includes the current crossword id from getCrosswordId, so the column is
        // remembered per crossword and profile.
        ed.putInt("last_col_for_puzzle" + GamePrefs.getCrosswordId(context) + degraded + getProfileId(context), col).commit();
    }

    public static void setNeedShowVideoAdOnCrossStart(Context context, boolean need) {
        context.getSharedPreferences("com.cyvitia.word_royale", 0)
                .edit()
                .putBoolean("need_to_show_viedo_ad_on_cross_start", need).commit();
    }

    public static void setSaleSharePopupActive(Context context, boolean active) {
        getMainEditor2(context).putBoolean("sale_share_popup_is_active", active);
    }

    public static void setBestPremiumAverageTimeForDay(Context context, long time, int index) {
        getCachedEditorD2(context)
                .putLong("best_for_all_users_time_for_week_new_new_premium_" + index, time);
    }

    public static void setTournamentPriceForOpeningAgain(Context context, String tournamentServerId, int price) {
        getTournamentEditor(context).putInt("tourn_settings_price_for_opening_again_" + tournamentServerId + "_", price);
    }

    public static void resetStartCrosswordDialog(Context context, String id) {
        SharedPreferences.Editor ed = context.getSharedPreferences("com.cyvitia.word_royale", 0).edit();

        String degraded = getProfileId(context).equals("default_user_new_new") ? getUserIdPadding(context) : "";
        // Clears the shown flag only for this crossword id and profile; other crosswords keep
        // their state.
        ed.putBoolean("if_start_crossword_dialog_was_showed_new_new" + id + getProfileId(context) + degraded, false).commit();
    }

    /**
     * The key joins fbId and tournamentId with "_"; 0 means no time is stored.
     */
    public static long getTournamentBestTimeForFbUser(Context context, String fbId, String tournamentId) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getLong("best_time_in_tournament_for_fb_user_" + fbId + "_" + tournamentId, 0);
    }

    /**
     * Same key as getEnergyCount, but -1 tells "never stored" apart from a stored 0.
     */
    public static int getEnergyCountOrMinusOne(Context context) {
        int count = context.getSharedPreferences("com.cyvitia.word_royale", 0).getInt("energy_count_new_new" + getProfileId(context),-1);
        return count;
    }

    // ---- from GamePrefs.11.java ----
    /**
     * Every method reads or writes the one preference file "com.cyvitia.word_royale" in
     * MODE_PRIVATE. Most keys are built by joining a fixed prefix with the profile id and other ids.
     * A reader must build exactly the same string, in the same order, as the writer, or it gets the
     * default.
     */
    /**
     * These values are the stored key names. Changing one leaves data saved under the old name
     * unread. Names ending in an underscore are prefixes; BEST_ALL_USERS_WEEK_PREMIUM_KEY, for
     * one, gets the day index appended.
     */
    private static final String countCrosswordsFinishedTotalProPuzzles = "count_crosswords_finished_total_pro_puzzles_new_new";
    private static final String needToWorkWithTournamentReenterStyle = "need_to_work_with_tournament_reenter_enabled_style";

    public static int getHintRevealProCost(Context context){
        SharedPreferences prefs = context.getSharedPreferences(
                "com.cyvitia.word_royale", Context.MODE_PRIVATE);
        // This is a separate key from hint_reveal_coast_new_step and reads 0 until it is set.
        return prefs.getInt("hint_reveal_pro_coast_new_step", 0);
    }
    public static boolean isInvitableFriendsUpdated(Context context){
        SharedPreferences prefs = context.getSharedPreferences(
                "com.cyvitia.word_royale", Context.MODE_PRIVATE);
        // This flag is per profile and is false until set.
        return prefs.getBoolean("count_of_invitable_friends_was_updated" + getProfileId(context), false);
    }
    public static String getMindLevelSave2(final Context c, final String section_id){
        SharedPreferences prefs = c.getSharedPreferences(
                "com.cyvitia.word_royale",  Context.MODE_PRIVATE);
        // The profile id and section id are joined with "__". Returns null when nothing has been
        // saved for that pair.
        final String levels_str = prefs.getString("mind_level_section_save_"
                + getProfileId(c)+ "__" + section_id, null);
        return levels_str;
    }
    public static Boolean isSalePromoPopupActive(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                "com.cyvitia.word_royale", Context.MODE_PRIVATE);
        return prefs.getBoolean("sale_promo_set_popup_is_active", true);
    }
    public static long getBestTimeForAllUsersForDay(Context context, int i) {
        SharedPreferences prefs = context.getSharedPreferences(
                "com.cyvitia.word_royale", Context.MODE_PRIVATE);
        // This key is shared by all profiles, unlike the per-profile week times. Stored values
        // below 100 count as no time, so 57 reads as 0 and 100 reads as 100.
        long time = prefs.getLong("best_for_all_users_time_for_week_new_new_" + i, 0);
        if (time < 100)
            time = 0;
        return time;
    }
    public static boolean wasLoginToGpAttempted(Context context){
        SharedPreferences prefs = context.getSharedPreferences(
                "com.cyvitia.word_royale", Context.MODE_PRIVATE);
        return prefs.getBoolean("was_a_try_to_login_to_gp",false);
    }
    public static boolean wasFirstWrongInProPuzzle(Context context){
        SharedPreferences prefs = context.getSharedPreferences(
                "com.cyvitia.word_royale", Context.MODE_PRIVATE);
        return prefs.getBoolean("first_wrong_in_pro_puzzle_new_new", false);
    }
    public static void saveBonusCrosswordFbImage(Context context, String string, int number){
        context.getSharedPreferences(
                "com.cyvitia.word_royale", Context.MODE_PRIVATE).edit()
                .putString("image_of_bonus_crosswords_for_fb_post_num_new_new_" + number, string).commit();
    }
    // Saves the entering number at most once per 3 seconds for the same crossword and number
    public static void saveCrossEnterNum(final Context context, String cross_id, int num ) {
        // Nothing in this method commits or applies; the writes go through the editor that
        // getMainEditor2 returns.
        final Editor editor = GamePrefs.getMainEditor2(context);
        String usId = "";
        // Only the default profile gets the getUserIdPadding suffix, which keeps its keys apart
        // between users who share that profile id.
        if (getProfileId(context).equals("default_user_new_new"))
            usId = getUserIdPadding(context);
        // The throttle key holds the crossword id, the number, the padding and the profile. Each
        // combination is therefore limited on its own, and a different num is not held back by a
        // recent save of another.
        long last_time = getLastRequestTime2(context, "setEnterNum" + cross_id
                + "_" + num+"_" +  usId + GamePrefs.getProfileId(context));
        int count = getCrossEnteringCount(context, cross_id);

        boolean allow_save = true;
        // Saving is skipped only when the last save falls strictly between now minus 3000 ms and
        // now. With now = 10000, a last save at 8000 blocks, while one at 7000 (7000 + 3000 is not
        // above 10000) or at 11000 allows it.
        if (last_time + 3000 > System.currentTimeMillis()
            &&  (last_time < System.currentTimeMillis())){
            allow_save = false;
        } else if (count > 0){
            allow_save = true;
        }

        if (allow_save) {
            // The timestamp is written only on the allowed path, so a skipped call does not push
            // the 3-second window forward.
            saveLastRequestTimeAlt(context, System.currentTimeMillis(), "setEnterNum" + cross_id
                    + "_" + num + "_" +  usId + GamePrefs.getProfileId(context));
            // Key order is usId, then profile id, then crossword id; anything reading this value
            // must join them in that order.
            editor.putInt("num_of_cross_entering_time" + usId +
                    GamePrefs.getProfileId(context) + cross_id, num);
        } else {
            return;
        }
    }
    public static void setHintRevealCost2(Context context, int cost){
        final Editor editor = GamePrefs.getMainEditor2(context);
        // This key is shared with getHintRevealCost2. getHintRevealProCost reads a different key.
        editor.putInt("hint_reveal_coast_new_step", cost);
    }
    public static void setCommonInfoUpdateTime(Context context, long time){
        Editor sharedPreferences = context.getSharedPreferences(
                "com.cyvitia.word_royale", Context.MODE_PRIVATE).edit();
        String uu_id = "";
        if (getProfileId(context).equals("default_user_new_new"))
            uu_id = getUserIdPadding(context);
        // Key order here is profile id, then padding; readers must match it.
        sharedPreferences.putLong("last_common_info_update_time_new_new"
                + getProfileId(context) + uu_id, time).commit();
    }
    public static void setNeedShowVideoAdOnCrossStart2(Context context, boolean b){
        context.getSharedPreferences("com.cyvitia.word_royale",
                Context.MODE_PRIVATE).edit().putBoolean("need_to_show_viedo_ad_on_cross_start_splash", b).commit();
    }
    public static void setDaysBetweenSharePopup(Context context, int value) {
        final Editor editor = getMainEditor2(context);
        editor.putInt("days_between_showing_popup_share_new_new", value);
    }
    public static void setBestTimeForProDay(Context context,long time, int i) {
        // This goes through getCachedEditorD2, not the main editor, and is read back by
        // getBestTimeForAllUsersProDay. Nothing is committed here.
        final Editor editor = getCachedEditorD2(context);
        editor.putLong("best_for_all_users_time_for_week_new_new_pro_" + i, time);
    }
    // Formats the time in milliseconds as mm:ss, with the hours put in front when there are any
    public static void saveTournamentTimeToBeat(Context context,int day, int i, String time) {
        SharedPreferences prefs = context.getSharedPreferences(
                "com.cyvitia.word_royale", Context.MODE_PRIVATE);
        final Editor editor = prefs.edit();
        // The literal "null" and the empty string are both treated as no time. They store the
        // placeholders "--:--" for display and "0" for the raw value.
        if (!time.equals("null") && !time.equals("")) {
            String to_ret = "00:00";
            try {
                long total = Long.parseLong(time);
                // Adding 500 before dividing rounds to the nearest second. For example, "65400"
                // gives 65 s, so minutes 01 and seconds 05, giving "01:05"; "65499" also gives 65
                // s, and "65500" gives 66 s.
                long millisecs = (total+500)/1000;
                long minutes1 = millisecs/60;
                long hours = minutes1/60;
                long out1 = millisecs % 60;
                long out2 = minutes1 % 60;
                if (out2 < 10)
                    to_ret = "0" + out2 + ":";
                else
                    to_ret = "" + out2 + ":";
                if (out1 < 10)
                    to_ret += "0" + out1;
                else
                    to_ret += "" + out1;
                if (hours > 0){
                    if (hours < 10){
                        to_ret = "0" + hours + to_ret;
                    } else {
                        to_ret = hours + to_ret;
                    }
                }
            } catch (Exception e){
                to_ret = time;
            }
            // The key without "long" holds the formatted text and the key with "long" holds the
            // input string as given. Separating day and i with "_" keeps day 1, i 12 ("1_12")
            // apart from day 11, i 2 ("11_2").
            editor.putString("times_to_beat_in_tournament" + day + "_" +i, to_ret).commit();
            editor.putString("times_to_beat_in_tournamentlong" + day + "_" +i, time).commit();
        } else {
            editor.putString("times_to_beat_in_tournament" + day + "_" +i, "--:--").commit();
            editor.putString("times_to_beat_in_tournamentlong" + day + "_" +i, "0").commit();
        }
    }
    public static void setOfferAdReadyThisSession(Context context, boolean is_ready){
        context.getSharedPreferences("com.cyvitia.word_royale",
                Context.MODE_PRIVATE).edit().putBoolean("was_offer_ad_ready_on_this_session", is_ready).commit();
    }
    public static long getBestTimeForWeekDay(Context context,int day) {
        SharedPreferences prefs = context.getSharedPreferences(
                "com.cyvitia.word_royale",  Context.MODE_PRIVATE);
        // Per profile and day; 0 when no time is stored.
        return prefs.getLong("best_time_for_week_new_new_" + day + "_"+ getProfileId(context), 0);
    }

    public static int getEnergyCount2(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                "com.cyvitia.word_royale",  Context.MODE_PRIVATE);
        return prefs.getInt("energy_count_new_newm_old_" + getProfileId(context), 0);
    }
    public static int getHintRevealCost2(Context context){
        SharedPreferences prefs = context.getSharedPreferences(
                "com.cyvitia.word_royale", Context.MODE_PRIVATE);
        return prefs.getInt("hint_reveal_coast_new_step", 0);
    }
    public static int getRevadSizeWhenInvited(Context context){
        SharedPreferences prefs = context.getSharedPreferences(
                "com.cyvitia.word_royale", Context.MODE_PRIVATE);
        // Returns 50 until a value is stored.
        return prefs.getInt("revad_size_when_invited_friend_comes_to_game", 50);
    }
    public static long getCoinsToUnlockMonth(Context context, int is_pro) {
        SharedPreferences prefs = context.getSharedPreferences(
                "com.cyvitia.word_royale", Context.MODE_PRIVATE);
        long to_ret;
        String usId = "";
        if (getProfileId(context).equals("default_user_new_new"))
            usId = getUserIdPadding(context);
        // is_pro 2 selects the pro key and 3 the premium key; any other value uses the plain key.
        // Each reads 0 when nothing is stored.
        if (is_pro == 2){
            to_ret = prefs.getLong("coins_to_unlock_month_in_calendar_pro"
                    + getProfileId(context) + usId, 0);
        } else if (is_pro == 3){
            to_ret = prefs.getLong("coins_to_unlock_month_in_calendar_premium"
                    + getProfileId(context)+ usId, 0);
        } else {
            to_ret = prefs.getLong("coins_to_unlock_month_in_calendar"
                    + getProfileId(context) + usId, 0);
        }
        return to_ret;
    }
    public static int getDelayBeforePromoPopups(Context context){
        SharedPreferences prefs = context.getSharedPreferences(
                "com.cyvitia.word_royale", Context.MODE_PRIVATE);
        return prefs.getInt("delay_before_promo_popups", 1);
    }
    public static long getBestTimeForAllUsersPremiumDay(Context context,int i) {
        SharedPreferences prefs = context.getSharedPreferences(
                "com.cyvitia.word_royale", Context.MODE_PRIVATE);
        // The same rule applies here: anything below 100 is returned as 0.
        long time = prefs.getLong(BEST_ALL_USERS_WEEK_PREMIUM_KEY + i, 0);
        if (time < 100)
            time = 0;
        return time;
    }

    public static String getUnlockedMonthDate(Context context,int month,int is_pro) {
        SharedPreferences prefs = context.getSharedPreferences(
                "com.cyvitia.word_royale", Context.MODE_PRIVATE);
        String to_ret;
        String uu_id = "";
        if (getProfileId(context).equals("default_user_new_new"))
            uu_id = getUserIdPadding(context);
        // The mapping of is_pro matches getCoinsToUnlockMonth. The month number is appended last,
        // and an empty string means no date is stored.
        if (is_pro == 2){
            to_ret = prefs.getString("date_of_unlocked_month_in_calendar_pro"
                    + getProfileId(context)+ uu_id + month, "");
        } else if (is_pro == 3){
            to_ret = prefs.getString("date_of_unlocked_month_in_calendar_premium"
                    + getProfileId(context)+ uu_id + month, "");
        } else {
            to_ret = prefs.getString("date_of_unlocked_month_in_calendar"
                    + getProfileId(context)+ uu_id + month, "");
        }
        return to_ret;
    }
    public static void setFirstBonusCoinsPrice(Context context, int coastFromServer){
        final Editor editor = GamePrefs.getMainEditor2(context);
        editor.putInt("pirce_of_first_bonus_coins_dialog_appears", coastFromServer);
    }
    public static void setExtraWordsForExchange(Context context, int extraWordsFromServer) {
        final Editor editor = GamePrefs.getMainEditor2(context);
        String uu_id = "";
        if (getProfileId(context).equals("default_user_new_new"))
            uu_id = getUserIdPadding(context);
        // Key order here is profile id, then padding; readers must match it.
        editor.putInt("extra_words_need_for_one_exchange"
                + GamePrefs.getProfileId(context) + uu_id, extraWordsFromServer);
    }

    public static void setHintTenCost(Context context, int coastFromServer){
        final Editor editor = GamePrefs.getMainEditor2(context);
        editor.putInt("hint_ten_coast_new_", coastFromServer);
    }
    public static void setLastCrosswordSpendTime(Context context, long timeInMillis){
        context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE)
                .edit().putLong("last_crossword_spend_time", timeInMillis).commit();
    }

    public static void setAwardsUpdateNeeded(Context context, boolean v){
        AppLog.log("save setNeedToUpdateAwards "+v, 1);
        context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE)
                .edit().putBoolean("user_changed_and_awards_update_needed", v).commit();
    }
    public static void setDaysBeforeFirstSharePopup(Context context, int value) {
        final Editor editor = getMainEditor2(context);
        editor.putInt("days_before_first_start_popup_share_new_new", value);
    }

    public static void setAccountCreateDate(Context context,long date) {
        // Dates below 1,000,000,000 are ignored, so any date already stored stays as it was.
        if (date < 1000000000) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(
                "com.cyvitia.word_royale", Context.MODE_PRIVATE);
        String uu_id = "";
        if (getProfileId(context).equals("default_user_new_new"))
            uu_id = getUserIdPadding(context);
        // In this key uu_id comes before the profile id, the reverse of most other keys;
        // getAccountCreateDate builds it the same way.
        prefs.edit().putLong("cdate_from_server_account_create_date"
                + uu_id + getProfileId(context), date).commit();
    }
    public static void setTrainCrosswordsCount(Context context, int count) {
        context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE).edit()
                .putInt("count_of_train_crosswords_new_new", count).commit();
    }

    public static void markCrosswordOpeningPaid(Context context, String gp_description, int is_pro){
        Editor sharedPreferences = context.getSharedPreferences(
                "com.cyvitia.word_royale", Context.MODE_PRIVATE).edit();
        String uu_id = "";
        if (getProfileId(context).equals("default_user_new_new"))
            uu_id = getUserIdPadding(context);
        // is_pro 2 writes the pro key. is_pro 3 and every other value write the same non-pro key,
        // so they share one paid flag per description. apply writes in the background and returns
        // at once.
        if (is_pro == 2){
            sharedPreferences.putBoolean("crossword_pro_opening_was_paid_new_new" + getProfileId(context)
                    + uu_id + gp_description, true).apply();
        } else if (is_pro == 3){
            sharedPreferences.putBoolean("crossword_opening_was_paid_new_new"
                    + getProfileId(context) + uu_id + gp_description, true).apply();
        } else {
            sharedPreferences.putBoolean("crossword_opening_was_paid_new_new"
                    + getProfileId(context) + uu_id + gp_description, true).apply();
        }
    }
    public static int getBonusCrosswordCost(Context context, int number) {
        SharedPreferences prefs = context.getSharedPreferences(
                "com.cyvitia.word_royale", Context.MODE_PRIVATE);
        int cost = prefs.getInt("cost_of_bonus_crosswords_num_new_new_" + number, 0);
        return cost;
    }
    public static int getEnergySize(Context context){
        SharedPreferences prefs = context.getSharedPreferences(
                "com.cyvitia.word_royale", Context.MODE_PRIVATE);
        // Returns 3 until a value is stored for the profile.
        return prefs.getInt("energy_size_new_new" + getProfileId(context),
                3);
    }
    public static int getHintTenCost(Context context){
        SharedPreferences prefs = context.getSharedPreferences(
                "com.cyvitia.word_royale", Context.MODE_PRIVATE);
        // Returns 1 until setHintTenCost stores a value.
        return prefs.getInt("hint_ten_coast_new_", 1);
    }
    public static int getInviteCost(Context context){
        SharedPreferences prefs = context.getSharedPreferences(
                "com.cyvitia.word_royale", Context.MODE_PRIVATE);
        // Returns 25 until a value is stored.
        return prefs.getInt("invite_coast_from_server_new_new_", 25);
    }

    public static boolean isWeeklyPlaceCheckNeeded(Context context){
        SharedPreferences prefs = context.getSharedPreferences(
                "com.cyvitia.word_royale", Context.MODE_PRIVATE);
        String usId = "";
        if (getProfileId(context).equals("default_user_new_new"))
            usId = getUserIdPadding(context);
        // Defaults to true, so a check counts as needed until false is stored.
        return prefs.getBoolean("need_check_weekly_place_" + getProfileId(context)+ usId, true);
    }

    public static int getPromoPopupDuration(Context context){
        SharedPreferences prefs = context.getSharedPreferences(
                "com.cyvitia.word_royale", Context.MODE_PRIVATE);
        return prefs.getInt("duration_of_promo_popups", 1);
    }
    public static long getBestTimeForAllUsersProDay(Context context,int i) {
        SharedPreferences prefs = context.getSharedPreferences(
                "com.cyvitia.word_royale", Context.MODE_PRIVATE);
        // The same rule applies here: anything below 100 is returned as 0.
        long time = prefs.getLong("best_for_all_users_time_for_week_new_new_pro_" + i, 0);
        if (time < 100) time = 0;
        return time;
    }
    public static long getUnlockedMonthCount(Context context,int is_pro) {
        SharedPreferences prefs = context.getSharedPreferences(
                "com.cyvitia.word_royale", Context.MODE_PRIVATE);
        long count;
        String uu_id = "";
        if (getProfileId(context).equals("default_user_new_new"))
            uu_id = getUserIdPadding(context);
        // The is_pro mapping here matches getCoinsToUnlockMonth.
        if (is_pro == 2){
            count = prefs.getLong("count_of_unlocked_month_in_calendar_pro"
                    + getProfileId(context)+ uu_id, 0);
        } else if (is_pro == 3){
            count = prefs.getLong("count_of_unlocked_month_in_calendar_premium"
                    + getProfileId(context)+ uu_id, 0);
        } else {
            count = prefs.getLong("count_of_unlocked_month_in_calendar"
                    + getProfileId(context)+ uu_id, 0);
        }
        return count;
    }
    public static boolean wasStarterPackBought(Context context){
        SharedPreferences prefs = context.getSharedPreferences(
                "com.cyvitia.word_royale", Context.MODE_PRIVATE);
        String uu_id = "";
        if (getProfileId(context).equals("default_user_new_new"))
            uu_id = getUserIdPadding(context);
        return prefs.getBoolean("was_starter_pack_already_bought"
                + getProfileId(context)+ uu_id, false);
    }

    public static void setSecondBonusCoinsPrice(Context context, int coastFromServer){
        final Editor editor = GamePrefs.getMainEditor2(context);
        editor.putInt("price_of_second_bonus_coins_dialog_appears", coastFromServer);
    }

    public static void setGemsRewardForExtraWords(Context context, int coastFromServer) {
        final Editor editor = GamePrefs.getMainEditor2(context);
        String uu_id = "";
        if (getProfileId(context).equals("default_user_new_new"))
            uu_id = getUserIdPadding(context);
        editor.putInt("gems_reward_for_extra_words"
                + GamePrefs.getProfileId(context)+ uu_id, coastFromServer);
    }

    public static void setHintTenDailyCount(Context context, int coastFromServer){
        final Editor editor = GamePrefs.getMainEditor2(context);
        editor.putInt("hint_ten_count_fro_daily_pazzles_new_", coastFromServer);
    }

    public static void setLastHorForPuzzle(Context context, boolean horizontal){
        Editor sharedPreferences = context.getSharedPreferences(
                "com.cyvitia.word_royale", Context.MODE_PRIVATE).edit();
        String uu_id = "";
        if (getProfileId(context).equals("default_user_new_new"))
            uu_id = getUserIdPadding(context);
        // The key uses whatever getCurrentPuzzleId returns at the moment of the call, so the flag
        // belongs to the puzzle that is current then.
        sharedPreferences.putBoolean("last_hor_for_puzzle" + GamePrefs.getCurrentPuzzleId(context)
                + uu_id + GamePrefs.getProfileId(context), horizontal).commit();
    }
    public static void setInProgressUpdateNeeded(Context context, boolean v){
        context.getSharedPreferences("com.cyvitia.word_royale",
                Context.MODE_PRIVATE).edit().putBoolean("user_changed_and_inprogrees_update_needed_new", v).commit();
    }
    public static void setSaleStarterPackPopupActive(Context context, boolean is_active) {
        final Editor editor = getMainEditor2(context);
        editor.putBoolean("sale_starter_pack_popup_is_active", is_active);
    }
    public static void setFriendsToInviteCount(int count,Context context){
        context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE).edit()
                .putInt("friends_to_invite_for_award_count", count).commit();
    }
    public static void setTrainCrosswordId(Context context, String last_opened_crossword_id,int num) {
        context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE).edit()
                .putString("id_of_train_crosswords_num_new_new_" + num, last_opened_crossword_id).commit();
    }

    /**
     * This method writes the same keys as markCrosswordOpeningPaid but does not commit or apply;
     * it relies on the editor from getMainEditor2.
     */
    public static void markCrosswordOpeningPaidDeferred(Context context, String gp_description, int is_pro){
        Editor sharedPreferences = GamePrefs.getMainEditor2(context);
        String uu_id = "";
        if (getProfileId(context).equals("default_user_new_new"))
            uu_id = getUserIdPadding(context);
        if (is_pro == 2){
            sharedPreferences.putBoolean("crossword_pro_opening_was_paid_new_new" + getProfileId(context)
                    + uu_id + gp_description, true);
        } else if (is_pro == 3){
            sharedPreferences.putBoolean("crossword_opening_was_paid_new_new"
                    + getProfileId(context) + uu_id + gp_description, true);
        } else {
            sharedPreferences.putBoolean("crossword_opening_was_paid_new_new"
                    + getProfileId(context) + uu_id + gp_description, true);
        }
    }

    public static long getBonusCoinsDialogDate(Context context){
        SharedPreferences prefs = context.getSharedPreferences(
                "com.cyvitia.word_royale", Context.MODE_PRIVATE);
        String uu_id = "";
        if (getProfileId(context).equals("default_user_new_new"))
            uu_id = getUserIdPadding(context);
        return prefs.getLong("date_of_bonus_coins_dialog_appears_"
                + getProfileId(context)+ uu_id, 0);
    }
    public static long getMindBlastersRestoreTimer(Context context){
        SharedPreferences prefs = context.getSharedPreferences(
                "com.cyvitia.word_royale", Context.MODE_PRIVATE);
        String uu_id = "";
        if (getProfileId(context).equals("default_user_new_new"))
            uu_id = getUserIdPadding(context);
        return prefs.getLong("mind_blasters_timer_to_restore_energy_"
                + getProfileId(context)+ uu_id, 0);
    }
    public static int getHintTenDailyCount(Context context){
        SharedPreferences prefs = context.getSharedPreferences(
                "com.cyvitia.word_royale", Context.MODE_PRIVATE);
        return prefs.getInt("hint_ten_count_fro_daily_pazzles_new_", 0);
    }
    public static int getInvitePopupType(Context context){
        SharedPreferences prefs = context.getSharedPreferences(
                "com.cyvitia.word_royale", Context.MODE_PRIVATE);
        // Returns 1 until a value is stored.
        return prefs.getInt("type_of_showing_invite_popup_new_", 1);
    }
    public static boolean isTournamentPlaceCheckNeeded(Context context){
        SharedPreferences prefs = context.getSharedPreferences(
                "com.cyvitia.word_royale", Context.MODE_PRIVATE);
        String usId = "";
        if (getProfileId(context).equals("default_user_new_new"))
            usId = getUserIdPadding(context);
        // Defaults to true, so a check counts as needed until false is stored.
        return prefs.getBoolean("need_check_tourn_place_" + getProfileId(context)+ usId, true);
    }
    public static Boolean isSaleRatePopupActive(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                "com.cyvitia.word_royale", Context.MODE_PRIVATE);
        return prefs.getBoolean("sale_rate_popup_is_active", true);
    }
    public static long getAccountCreateDate(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                "com.cyvitia.word_royale", Context.MODE_PRIVATE);
        String uu_id = "";
        if (getProfileId(context).equals("default_user_new_new"))
            uu_id = getUserIdPadding(context);
        long to_ret = prefs.getLong("cdate_from_server_account_create_date"
                + uu_id + getProfileId(context), System.currentTimeMillis());
        return to_ret;
    }
    public static String getCurrentUserTournamentPlace(Context context, int day){
        SharedPreferences prefs = context.getSharedPreferences(
                "com.cyvitia.word_royale", Context.MODE_PRIVATE);
        String usId = "";
        if (getProfileId(context).equals("default_user_new_new"))
            usId = getUserIdPadding(context);
        // Returns "--" when no place is stored for that day.
        return prefs.getString("current_user_place_in_tournament"
                + day + "_" +getProfileId(context)+ usId, "--");
    }
    public static int getUserXpEndOfLevel(Context context){
        SharedPreferences prefs = context.getSharedPreferences(
                "com.cyvitia.word_royale", Context.MODE_PRIVATE);
        return prefs.getInt("users_xp_end_of_cur_level" + getProfileId(context), 0);
    }
    public static void setThirdBonusCoinsPrice(Context context, int coastFromServer){
        final Editor editor = GamePrefs.getMainEditor2(context);
        editor.putInt("price_of_3th_bonus_coins_dialog_appears", coastFromServer);
    }
    public static void setUserFbAge(Context context,String fbId, int age){
        context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE).edit()
                .putInt("user_fb_age" + fbId, age).commit();
    }
    public static void setHintTenDailyCountForUser(Context context, int count){
        Editor sharedPreferences = context.getSharedPreferences(
                "com.cyvitia.word_royale", Context.MODE_PRIVATE).edit();
        String uu_id = "";
        if (getProfileId(context).equals("default_user_new_new"))
            uu_id = getUserIdPadding(context);
        // This per-user key is separate from the global "hint_ten_count_fro_daily_pazzles_new_"
        // that getHintTenDailyCount reads.
        sharedPreferences.putInt("hint_ten_count_fro_daily_pazzles_new_user"
                + getProfileId(context)+ uu_id, count).commit();
    }

    // ---- from GamePrefs.12.java ----
    // Static accessors for the game's shared preferences: user progress, tournaments, hints, awards
    // and popup timing.
    private static final String INAPP_NO_ADS_KEY = "inapps_no_ads_option_goes_with_this_inapp_new_";
    private static final String HINT_REVEAL_FREE_PRO_KEY2 = "hint_reveal_free_count_for_pro_pazzles_new_user_";
    private static final String TOP3_COAST_KEY = "top3_coast_from_server_new_new_";
    private static final String LOGIN_AFTER_HELP_KEY = "need_show_login_after_help_finished";
    private static final String TOP3_XP_KEY = "top3_xp_from_server_new_new_";
    private static final String NOTIFICATION_SHOWN_TIME_KEY = "last_time_notification_was_showed";
    private static final String FB_USER_CONNECTED_KEY = "was_new_fb_user_connected";

    public static void setLastInappPurchaseTime(Context context, long time) {
        // userStr ends up as the padding only for the default profile and is empty otherwise. The
        // profile check is repeated when the id suffix is chosen below.
        String userStr = getProfileId(context);
        if (userStr.equals("default_user_new_new")) {
            userStr = getUserIdPadding(context);
        }
        else {
            userStr = "";
        }

        // The key has no profile id of its own. A default profile gets the padding plus the guest
        // id. Any other profile gets the server FB id when it is 0 or more, and the guest id when
        // it is negative.
        context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE).edit()
                .putLong("last_time_inapp_was_bought_new" + userStr + ((getFbIdFromServer(context) >= 0 && !getProfileId(context).equals("default_user_new_new")) ? getFbIdFromServer(context) : getGuestId(context)), time).commit();
    }

    public static void setUserChangedUpdateNeeded(Context context, boolean need) {
        // Like the other getMainEditor2 setters, this only stages the value. It is not committed
        // here.
        getMainEditor2(context).putBoolean("user_changed_and_inprogrees_update_needed_new", need);
    }

    public static void setStarterPackPopupDelay(Context context, int delay) {
        getMainEditor2(context).putInt("delay_before_satarter_pack_popup", delay);
    }

    public static void setFriendsToInviteCount2(int version, Context context) {
        // The parameter named version is stored as the invite count read by
        // getFriendsToInviteAwardCount.
        getMainEditor2(context).putInt("friends_to_invite_for_award_count", version);
    }

    public static void setTrainCrosswordName(Context context, String newName, int number) {
        context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE).edit()
                .putString("name_of_train_crosswords_num_new_new_" + number, newName).commit();
    }

    public static void markCrosswordOpeningPaid2(Context context, String crossId, int type) {
        SharedPreferences.Editor prefs = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE).edit();
        String userIdPadding = "";
        if (getProfileId(context).equals("default_user_new_new"))
            userIdPadding = getUserIdPadding(context);

        // Type 2 selects pro and type 3 selects premium. Any other value, including 0 or a
        // negative one, falls through to the regular key.
        if (type == 2)
            prefs.putBoolean("crossword_pro_opening_was_paid_new_new" + GamePrefs.getProfileId(context) + userIdPadding + crossId, true).commit();
        else if (type == 3)
            prefs.putBoolean("crossword_premium_opening_was_paid_new_new" + GamePrefs.getProfileId(context) + userIdPadding + crossId, true).commit();
        else
            prefs.putBoolean("crossword_opening_was_paid_new_new" + GamePrefs.getProfileId(context) + userIdPadding + crossId, true).commit();
    }

    public static long getBonusCoinsDialogDelay(Context context){
        SharedPreferences sp = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        String userIdPadding = "";
        // Only the default profile adds getUserIdPadding to the key, so users sharing that profile
        // id still keep separate values. For any other profile the id alone scopes the key.
        if (getProfileId(context).equals("default_user_new_new"))
            userIdPadding = getUserIdPadding(context);
        // A profile with no stored delay gets 0.
        return sp.getLong("ddelay_between_bonus_coins_dialog_appears_" + getProfileId(context) + userIdPadding, 0);
    }

    public static int getCrossEnteringCount(Context context, String cross_id){
        String userStrPart;
        if (getProfileId(context).equals("default_user_new_new")) {
            userStrPart = getUserIdPadding(context);
        }
        else
            userStrPart = "";

        // The padding comes before the profile id here, unlike most keys in this class. A writer
        // must build the key in the same order or it will not be read. When nothing is stored, the
        // result is 1, not 0.
        return context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE).getInt("num_of_cross_entering_time" + userStrPart + getProfileId(context)+ cross_id, 1);
    }

    public static int getDailyHintTenCount(Context context) {
        SharedPreferences sp = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);

        String userIdPadding = "";
        if (getProfileId(context).equals("default_user_new_new"))
            userIdPadding = getUserIdPadding(context);

        return sp.getInt("hint_ten_count_fro_daily_pazzles_new_user" + getProfileId(context) + userIdPadding, 0);
    }


    public static boolean isFirstSession(Context context) {
        SharedPreferences sp = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        // Defaults to false, so this reports a first session only after the flag is explicitly
        // stored as true.
        return sp.getBoolean("is_first_session", false);
    }

    public static boolean shouldGiveTrainingAward(Context context) {
        SharedPreferences sp = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        String userIdStrPadding = "";
        if (getProfileId(context).equals("default_user_new_new"))
            userIdStrPadding = getUserIdPadding(context);

        // Defaults to true, so a profile with no stored flag is due the next training award.
        return sp.getBoolean("need_give_next_award_for_training_puzzle_" + getProfileId(context) + userIdStrPadding, true);
    }

    public static int getRateDaysBetweenPopups(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE).getInt("days_between_showing_popup_rate_new_new", 1);
    }

    public static int getFriendsToInviteAwardCount(Context context) {
        // Defaults to 25 when no count was stored. setFriendsToInviteCount2 writes this key.
        return context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE).getInt("friends_to_invite_for_award_count", 25);
    }

    public static String getTournamentUserTime(Context context, int type) {
        SharedPreferences sp = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);

        String userIdStrPadding = "";
        if (getProfileId(context).equals("default_user_new_new"))
            userIdStrPadding = getUserIdPadding(context);

        // The "_" between type and profile id keeps keys from colliding. Without it, type 1 with
        // profile "23" and type 12 with profile "3" would both give "...tournament123". The
        // default "--:--" stands for no recorded time.
        return sp.getString("current_user_time_in_tournament" + type + "_" + getProfileId(context) + userIdStrPadding, "--:--");
    }

    public static int getUsersXpNow(Context context) {
        // Scoped by profile id only, with no padding, so all default-profile users share one XP
        // value.
        return context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE).getInt("users_xp_now" + getProfileId(context), 0);
    }

    public static void setBonusLastUpdateTime(Context context, long time) {
        context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE).edit()
                .putLong("bonus_last_update_time", time).commit();
    }

    public static void setFbUserEmail(Context context, String fb_user, String email) {
        // Keyed by the FB user id alone, so the value is shared across profiles that use the same
        // FB account.
        context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE).edit()
        .putString("user_fb_email_value" + fb_user, email).commit();
    }

    public static void setHintTenFreeCountDaily(Context context, int price) {

        // getHintTenFreeCount reads this same key, with no profile scoping.
        getMainEditor2(context).putInt("hint_ten_free_count_for_daily_pazzles_new_",
                price);
    }


    public static void setInvitableFriendsListUpdateTime(Context context, long time){

        String userIdStrPadding = "";
        if (getProfileId(context).equals("default_user_new_new"))
            userIdStrPadding = getUserIdPadding(context);

        context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE)
                .edit().putLong("last_time_invitable_friends_list_was_updated" + getProfileId(context) + userIdStrPadding, time).commit();

    }


    /**
     * Entries live at indices 0 to count-1 and are matched by start time, so an entry already in
     * the list is skipped. Example: with entries at 0 and 1, a new start time goes to index 2 and
     * the count becomes 3.
     */
    public static void addInProgressCrossword(Context context, String cross_start_time) {
        int p = getInProgressCrosswordCount(context);
        boolean need = true;
        for (int i = 0; i<p; i++)
            if (getInProgressCrosswordStartTime(context, i).equals(cross_start_time))
                need = false;
        if (need) {
            SharedPreferences.Editor edit = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE).edit();
            // The count is committed before the entry at index p. Readers walking indices below
            // the count should expect that new last slot to be written by the next commit.
            edit.putInt("in_prigress_crossword_count_new_new", p+1).commit();
            edit.putString("in_prigress_crossword_start_time_new_new" + p, cross_start_time).commit();
        }
    }

    public static void setStarterPackPopupDuration(Context context, int delay) {
        getMainEditor2(context).putInt("duration_of_satarter_pack_popup", delay);
    }

    public static void setInvitableFriendsSize(int version, Context context) {
        context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE).edit()
                .putInt(INVITABLE_FRIENDS_SIZE_KEY, version).commit();
    }

    public static void setTrainLastUpdateTime(Context context, long time) {
        context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE).edit()
                .putLong("train_last_update_time", time).commit();
    }


    public static void setTournamentReenterEnabled(Context context, boolean need) {
        getMainEditor2(context).putBoolean("need_to_work_with_tournament_reenter_enabled_style", need);
    }

    public static boolean isBonusCoinsDialogNeeded(Context context){
        SharedPreferences sp = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        String userIdPadding = "";
        if (getProfileId(context).equals("default_user_new_new"))
            userIdPadding = getUserIdPadding(context);

        // The dialog stays off unless the flag was stored as true for this profile.
        return sp.getBoolean("flag_of_bonus_coins_dialog_need_to_show_" + getProfileId(context) + userIdPadding, false);
    }

    public static int getExtraWordsNeededForExchange(Context context) {
        SharedPreferences sp = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        String userIdPadding = "";
        if (getProfileId(context).equals("default_user_new_new"))
            userIdPadding = getUserIdPadding(context);

        // Defaults to 3 extra words per exchange for a profile that never had a value stored.
        return sp.getInt("extra_words_need_for_one_exchange" + getProfileId(context) + userIdPadding, 3);
    }

    public static int getHintTenFreeCount(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE).getInt("hint_ten_free_count_for_daily_pazzles_new_", 0);
    }

    public static boolean isInstallVersionAfter19(Context context){
        SharedPreferences sp = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        return sp.getBoolean("is_install_time_version_after_19", false);
    }

    public static boolean shouldShowTrainingOfferAward(Context context) {
        SharedPreferences sp = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        String userIdPadding = "";
        if (getProfileId(context).equals("default_user_new_new"))
            userIdPadding = getUserIdPadding(context);

        // Defaults to false, unlike shouldGiveTrainingAward, so the offer award stays off until it
        // is set.
        return sp.getBoolean("need_give_next_award_for_training_puzzle_OFFER" + getProfileId(context) + userIdPadding, false);
    }

    public static int getDaysBeforeFirstRatePopup(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE).getInt("days_before_first_start_popup_rate_new_new", 1);
    }

    public static int getInvitableFriendsSize(Context context) {
        // When no size was ever stored, the result is 20.
        return context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE).getInt(INVITABLE_FRIENDS_SIZE_KEY, 20);
    }

    public static String getTournamentLongUserTime(Context context, int type) {
        SharedPreferences sp = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);

        String userIdStrPadding = "";
        if (getProfileId(context).equals("default_user_new_new"))
            userIdStrPadding = getUserIdPadding(context);

        // The "long" prefix keeps these values apart from getTournamentUserTime. The default is
        // "0" instead of "--:--".
        return sp.getString("current_user_time_in_tournamentlong" + type + "_" + getProfileId(context) + userIdStrPadding, "0");
    }

    public static int getUsersXpStartOfLevel(Context context) {
        // Same scoping as getUsersXpNow: profile id only, defaulting to 0.
        return context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE).getInt("users_xp_start_of_cur_level" + getProfileId(context), 0);
    }

    public static void setOutOfDatePuzzlePrice(Context context, int critical, int type) {
        SharedPreferences.Editor edit = getMainEditor2(context);

        // Same type mapping as the other per-type keys: 2 is pro, 3 is premium, anything else is
        // the regular price. The value is not committed here.
        if (type == 2)
            edit.putInt("coast_of_out_of_date_puzzle_pro", critical);
        else if (type == 3)
            edit.putInt("coast_of_out_of_date_puzzle_premium", critical);
        else
            edit.putInt("coast_of_out_of_date_puzzle", critical);
    }

    public static void setFbUserEmailSet(Context context, String fb_user) {
        context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE).edit()
                .putBoolean("user_fb_email_was_set_new_new_2" + fb_user, true).commit();
    }

    public static void setHintTenFreeCountDailyUser(Context context, int price) {
        SharedPreferences.Editor edit = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE).edit();
        String userIdPadding = "";
        if (getProfileId(context).equals("default_user_new_new"))
            userIdPadding = getUserIdPadding(context);

        // Unlike setHintTenFreeCountDaily, this key is scoped to the profile and padding, and the
        // value is committed right away. getHintTenFreeCountDailyUser reads it back.
        edit.putInt("hint_ten_free_count_for_daily_pazzles_new_user_" + getProfileId(context) + userIdPadding,
                price).commit();
    }

    public static void setInviteButtonTopTimesClickTime(Context context, long time) {
        context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE).edit()
                .putLong("last_time_invite_button_in_top_times_clicked", time).commit();
    }

    public static void addInProgressProTournamentStart(Context context, String cross_start_time, String pro_start_time) {
        // The start time is added to the in-progress list only if it is not there yet. The pro
        // start time mapping below is written every time, so a repeat call overwrites the earlier
        // pro start time.
        addInProgressCrossword(context, cross_start_time);
        context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE).edit()
                .putString("in_prigress_crossword_pro_start_time" + cross_start_time, pro_start_time).commit();
    }

    /**
     * When is is false, the shared LAST key is reset to an empty string rather than removed. The
     * LAST key is not per profile, so any profile's call replaces it.
     */
    public static void setPremiumPuzzleInProgress(Context context, String time, boolean is) {
        SharedPreferences.Editor edit = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE).edit();

        String userIdPadding = "";
        if (getProfileId(context).equals("default_user_new_new"))
            userIdPadding = getUserIdPadding(context);

        if (is)
            edit.putString("is_current_puzzle_in_progress_premium_LAST", time).commit();
        else
            edit.putString("is_current_puzzle_in_progress_premium_LAST", "").commit();

        // The per-puzzle flag is scoped to the profile, then to the padding, then to the time, so
        // each profile tracks its own in-progress puzzles.
        edit.putBoolean("is_current_puzzle_in_progress_premium_" + getProfileId(context) + userIdPadding  + time, is).commit();
    }

    public static void setInvitableFriendsCount(int version, Context context) {
        // Writes the same key as setInvitableFriendsSize, but without committing. Whichever write
        // reaches storage last wins.
        getMainEditor2(context).putInt(INVITABLE_FRIENDS_SIZE_KEY, version);
    }

    public static void setGooglePlayLoginAttempted(Context context, boolean need) {
        context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE).edit()
                .putBoolean("was_a_try_to_login_to_gp", need)
                .commit();
    }

    public static void markFirstCalendarShown(Context context) {
        context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE).edit()
                .putBoolean("first_calendar_new_new", true).commit();
    }

    public static int getBonusCrosswordsCount(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE).getInt("count_of_bonus_crosswords_new_new", 0);
    }

    public static int getGemsRewardForExtraWords(Context context) {
        SharedPreferences sp = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);

        String userIdPadding = "";
        if (getProfileId(context).equals("default_user_new_new"))
            userIdPadding = getUserIdPadding(context);

        // Defaults to 3 gems when nothing is stored for this profile.
        return sp.getInt("gems_reward_for_extra_words" + getProfileId(context) + userIdPadding, 3);
    }

    public static int getHintTenFreeCountDailyUser(Context context) {
        SharedPreferences sp = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);

        String userIdPadding = "";
        if (getProfileId(context).equals("default_user_new_new"))
            userIdPadding = getUserIdPadding(context);

        // Returns 0 when nothing was set for this profile.
        return sp.getInt("hint_ten_free_count_for_daily_pazzles_new_user_" + getProfileId(context) + userIdPadding, 0);
    }

    public static boolean arePremiumPuzzlesUnlocked(Context context) {
        SharedPreferences sp = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        String userIdPadding = "";
        if (getProfileId(context).equals("default_user_new_new"))
            userIdPadding = getUserIdPadding(context);

        // Locked (false) until set for this profile.
        return sp.getBoolean("are_premium_puzzles_unlocked" + getProfileId(context) + userIdPadding, false);
    }

    public static boolean needUpdatePreloadJson(Context context) {
        // Defaults to true, so preload data counts as stale until the flag is cleared.
        return context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE).getBoolean("need_update_preload_json_data", true);
    }

    public static Boolean isSaleSharePopupActive(Context context){
        // Returns a boxed Boolean that defaults to true when nothing was stored.
        return context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE).getBoolean("sale_share_popup_is_active", true);
    }

    public static long getBestTimeForWeek(Context context, int week) {
        // This key uses the profile id without the default-profile padding, so all default-profile
        // users share one best time per week. The "_" before the week number keeps week 1 distinct
        // from week 12 of another prefix.
        return context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE).getLong("best_time_for_week_new_new_" + week + "_" + "SERVER_" + getProfileId(context), 0);
    }

    public static String getVideoStartDescription(Context context){
        return context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE).getString("video_start_place_description", "");
    }


    public static boolean hasCrosswordNumber(Context context, String cross_id) {
        String userStrPart;
        SharedPreferences sm = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        if (getProfileId(context).equals("default_user_new_new"))
            userStrPart = getUserIdPadding(context);
        else
            userStrPart = "";

        // A stored empty string counts as absent. Only a non-empty value makes this return true.
        return sm.getString(crosswordNumberKey + getProfileId(context) + userStrPart + cross_id, "").length() > 0;
    }

    public static void setMindBlastersUnlockPrice(Context context, String category_con, String game_con, int price) {
        // The "__" separators keep the category and game parts apart. Category "x" with game "y"
        // gives a key ending in "__x__y".
        getMainEditor2(context).putInt("mind_blasters_unlock_price_for_current_category__" + category_con + "__" + game_con, price);
    }


    public static void setFbUserGender(Context context, String fb_user, String gender) {
        context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE).edit()
                .putString("user_fb_gender" + fb_user, gender).commit();
    }

    public static void setHintTenFreeCountPremium(Context context, int count) {
        // getHintTenPremiumCount reads this same key, with no profile scoping.
        getMainEditor2(context).putInt("hint_ten_free_count_for_premium_pazzles_new_", count);
    }

    public static void setInviteFriendsDialogTime(Context context, long time){
        SharedPreferences.Editor edit = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE).edit();
        String userIdPadding = "";
        if (getProfileId(context).equals("default_user_new_new"))
            userIdPadding = getUserIdPadding(context);

        edit.putLong("last_time_when_invite_friends_dialog_was_showed_new_new" + getProfileId(context) + userIdPadding, time).commit();
    }

    /**
     * Same dedupe and index rule as addInProgressCrossword, using the same keys. Nothing here
     * commits, so the new entry persists only when the editor from getMainEditor2 is committed.
     */
    public static void addInProgressCrosswordDeferred(Context context, String cross_start_time) {
        int p = getInProgressCrosswordCount(context);
        boolean need = true;
        for (int i = 0; i<p; i++)
            if (getInProgressCrosswordStartTime(context, i).equals(cross_start_time))
                need = false;
        if (need) {
            SharedPreferences.Editor edit = getMainEditor2(context);
            edit.putInt("in_prigress_crossword_count_new_new", p+1);
            edit.putString("in_prigress_crossword_start_time_new_new" + p, cross_start_time);
        }
    }

    /**
     * This matches setPremiumPuzzleInProgress but commits nothing. getMainEditor2 is called once
     * per write, so both writes persist only if those calls hand back an editor that is committed
     * later.
     */
    public static void setPremiumPuzzleInProgressDeferred(Context context, String time, boolean is){

        String userIdPadding = "";
        if (getProfileId(context).equals("default_user_new_new"))
            userIdPadding = getUserIdPadding(context);

        if (is)
            getMainEditor2(context).putString("is_current_puzzle_in_progress_premium_LAST", time);
        else
            getMainEditor2(context).putString("is_current_puzzle_in_progress_premium_LAST", "");

        getMainEditor2(context).putBoolean("is_current_puzzle_in_progress_premium_" + getProfileId(context) + userIdPadding  + time, is);
    }

    public static void setBestTimeForWeek2(Context context, long time, int week) {
        // Same key format as getBestTimeForWeek, so the getter reads this value once the editor
        // from getCachedEditorC is committed.
        getCachedEditorC(context).putLong("best_time_for_week_new_new_" + week + "_" + "SERVER_" + getProfileId(context), time);
    }

    public static void setUnlockedMonthInCalendar(Context context, int month_come, String date, int type) {
        String userIdPadding = "";
        if (getProfileId(context).equals("default_user_new_new"))
            userIdPadding = getUserIdPadding(context);
        SharedPreferences.Editor edit = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE).edit();
        // Type 2 is pro, type 3 is premium, and any other type uses the regular key. month_come is
        // appended last, so each month gets its own date.
        if (type == 2)
            edit.putString("date_of_unlocked_month_in_calendar_pro" + getProfileId(context) + userIdPadding + month_come, date).commit();
        else if (type == 3)
            edit.putString("date_of_unlocked_month_in_calendar_premium" + getProfileId(context) + userIdPadding + month_come, date).commit();
        else
            edit.putString("date_of_unlocked_month_in_calendar" + getProfileId(context) + userIdPadding + month_come, date).commit();
    }

    public static void markMinigameHintShown(Context context, String string){
        context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE).edit()
                .putBoolean("first_showing_hint_in_new_minigame_new_new_" + string, true).commit();
    }

    public static String getBonusCrosswordDate(Context context, int i) {
        // The 1970-01-01 default is a fixed placeholder date for a bonus index with no stored
        // date.
        return context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE).getString("date_of_bonus_crosswords_num_new_new_" + i, "1970-01-01");
    }

    public static int getUserFbAge(Context context, String fb_user) {
        return context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE).getInt("user_fb_age" + fb_user, 0);
    }

    public static int getHintTenPremiumCount(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE).getInt("hint_ten_free_count_for_premium_pazzles_new_", 0);
    }

    public static boolean areProPuzzlesUnlocked(Context context) {
        SharedPreferences sp = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        String userIdPadding = "";
        if (getProfileId(context).equals("default_user_new_new"))
            userIdPadding = getUserIdPadding(context);

        // Locked (false) until set for this profile, and tracked separately from premium.
        return sp.getBoolean("are_pro_puzzles_unlocked" + getProfileId(context) + userIdPadding, false);
    }

    public static boolean needShowStartCrossDialog(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE).getBoolean("need_show_start_cross_dialog", true);
    }

    public static int getRateDaysBetweenSharePopups(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE).getInt("days_between_showing_popup_share_new_new", 1);
    }

    public static long getBestTimeForWeekPremium(Context context, int week) {
        // The "premium_" segment keeps premium best times apart from regular ones for the same
        // week and profile.
        return context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE).getLong("best_time_for_week_new_new_premium_" + week + "_" + "SERVER_" + getProfileId(context), 0);
    }

    public static int getVideoCoastFromServer(Context context) {
            // The two literals join with a double underscore, giving a key ending in
            // "new_new__Finish1". Any writer has to produce exactly that key.
            return context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE).getInt("video_coast_from_server_new_new_" + "_Finish1", 0);
    }

    public static Boolean getMindLevelSaved(Context context, String level_name) {
        // The profile and level name are joined with "__". The default false means no save exists
        // for that level.
        return context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE).getBoolean("mind_level_middle_save_" + getProfileId(context) +"__"+ level_name, false);
    }

    public static void setMindBlastersLockTime(Context context, String category_con, String game_con, long time) {
        getMainEditor2(context).putLong("mind_blasters_lock_time_for_current_category__" + category_con + "__" + game_con, time);
    }

    public static void setFbUserName(Context context, String value) {
        context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE).edit()
                .putString("user_fb_name_new_new", value).commit();
    }

    public static void setHintTenPremiumCountUser(Context context, int price) {
        SharedPreferences.Editor edit = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE).edit();
        String userIdPadding = "";
        if (getProfileId(context).equals("default_user_new_new"))
            userIdPadding = getUserIdPadding(context);

        edit.putInt("hint_ten_free_count_for_premium_pazzles_new_user_" + getProfileId(context) + userIdPadding,
                price).commit();
    }


    public static void setInviteFriendsWithOptionTime(Context context, long time) {
        SharedPreferences.Editor edit = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE).edit();
        String userIdPadding = "";
        if (getProfileId(context).equals("default_user_new_new"))
            userIdPadding = getUserIdPadding(context);

        edit.putLong("last_time_when_invite_friends_dialog_was_showed_with_each_option_new_new" + getProfileId(context) + userIdPadding, time).commit();
    }

    // ---- from GamePrefs.13.java ----
    // Saved-preference helpers for tournament times, crossword and pro-puzzle state,
    // profile switching, and coin, gem and energy values.
	static final String crosswordsFinishedTotal = "count_crosswords_finished_total_new_new";
	public static final String mindBlastersGemsAward = "mind_blasters_level_gems_award";
	public static final String mindBlastersCategoryLockTime = "mind_blasters_lock_time_for_current_category";
	private static final String appInstalledFromFb = "app_was_installed_from_fb_invite";
	
	private static final String inappsShowingLevelType = "level_of_inapps_showing_type";
	
	// Stores the tournament time both formatted as [hh]mm:ss and as the raw millisecond string.
	public static void saveTournamentTime(Context c, int room, String time) {
		
		SharedPreferences.Editor mainEditor = c.getSharedPreferences(
    			appPackageNameA, 0).edit();

    	// Keeps the raw millisecond string, because time is overwritten with the formatted text
    	// below.
    	final String time2 = time;
    	
    	// "null", "0" and empty input store the placeholders "--:--" and "0" instead of a
    	// formatted time.
    	if ((!time.equals("null")) && (!time.equals("0")) && (!time.equals(""))) {
        	// The padding suffix goes into the key only for the default profile; every other
        	// profile gets an empty suffix. Readers must build the key the same way to find the
        	// value.
        	String pad = GamePrefs.getProfileId(c).equals("default_user_new_new") ? GamePrefs.getUserIdPadding(c) : "";
		        
		        try {
		        	long millis = Long.parseLong(time);

			        // Rounds to the nearest second before splitting. For example, 61499 ms gives
			        // 61 s ("01:01"), while 61500 ms gives 62 s ("01:02").
			        long seconds = (millis + 500) / 1000;
			        long minutes = seconds / 60;
			        long hours = minutes / 60;

			        seconds %= 60;
			        minutes %= 60;
			        
		        	time = "";
			        if (minutes < 10) {
			        	time += "0" + minutes + ":";
			        } else {
			        	time += minutes + ":";
			        }
			        if (seconds < 10) {
			        	time += "0" + seconds;
			        } else {
			        	time += "" + seconds;
			        }
			        
			        // Hours are prepended with no separator, giving [hh]mm:ss. For example,
			        // 3725000 ms gives 1 h, 2 min and 5 s, stored as "0102:05".
			        if (hours > 0) {
			        	try {
			        		time = hours < 10 ? "0" + hours + time : "" + hours + time;			        			        		
			        	} catch (Exception ex) {
			        		
			        	}
			        }
			        
		        } catch (Exception exception) {
		        	// Input that does not parse as a long is stored unchanged in both keys.
		        	time = time2;
		        }
		        // Two keys per room and profile: the formatted text, plus the raw value under the
		        // "long" variant. Each is committed separately.
		        mainEditor.putString("current_user_time_in_tournament"
						+ room + "_" + GamePrefs.getProfileId(c) + pad, time).commit();
		        mainEditor.putString("current_user_time_in_tournamentlong"
						+ room + "_" + GamePrefs.getProfileId(c)  + pad, time2).commit();
		} else {
        	String pad = GamePrefs.getProfileId(c).equals("default_user_new_new") ? GamePrefs.getUserIdPadding(c) : "";
	    	mainEditor.putString("current_user_time_in_tournament"
					+ room + "_" + GamePrefs.getProfileId(c)  + pad, "--:--").commit();
	    	mainEditor.putString("current_user_time_in_tournamentlong"
					+ room + "_" + GamePrefs.getProfileId(c)  + pad, "0").commit();
		}
	}
	
	public static void markFirstRevealInProPuzzle(Context c) {
		SharedPreferences.Editor mainEditor = c.getSharedPreferences(
    			appPackageNameA, 0).edit();
		
		mainEditor.putBoolean(firstRevealInProPuzzle, true).commit();
	}
	
	public static int getFirstBonusCoinsDialogPrice(Context c) {
		return c.getSharedPreferences(
    			appPackageNameA, 0).getInt(firstBonusCoinsDialogPrice, 0);
	}
	
	public static boolean isFbNameUpdated(Context c, String fb_id) {
		return c.getSharedPreferences(
    			appPackageNameA, 0).getBoolean(fbNameUpdatedKey + fb_id, false);
	}
	
	public static int getHintTenPremiumCount2(Context c) {
		return c.getSharedPreferences(
    			appPackageNameA, 0).getInt(hintTenPremiumCountForDailyPuzzles, 0);
	}
	
	public static boolean isLastHorForPuzzle(Context c) {
		String pad = GamePrefs.getProfileId(c).equals("default_user_new_new") ? GamePrefs.getUserIdPadding(c) : "";
		// The key order here is crossword id, then padding, then profile id. A missing value
		// counts as true.
		return c.getSharedPreferences(appPackageNameA, 0).getBoolean("last_hor_for_puzzle" + GamePrefs.getCrosswordId(c) + pad + GamePrefs.getProfileId(c), true);
	}
	
	public static String getUserIdPadding(Context c) {
		// Returns an empty padding until one has been saved.
		return c.getSharedPreferences(appPackageNameA, 0).getString("padding_for_user_id_after_new_fb_registered", "");
	}
	
	public static boolean isPremiumPuzzleInProgress(Context c, String timestamp) {
		SharedPreferences pref = c.getSharedPreferences(
    			appPackageNameA, 0);
		
		String pad = GamePrefs.getProfileId(c).equals("default_user_new_new") ? GamePrefs.getUserIdPadding(c) : "";
				
    	
    	// The key order is profile id, padding, timestamp. An unknown timestamp reads as not in
    	// progress.
    	return pref.getBoolean("is_current_puzzle_in_progress_premium_" + GamePrefs.getProfileId(c) + pad + timestamp, false);
	}
	
	public static final String mindBlastersSetsCountProgress = "mind_blasters_sets_in_any_game_count";
	
	public static int getMindBlastersSetsCount(Context c) {
		String pad1 = GamePrefs.getProfileId(c).equals("default_user_new_new") ? GamePrefs.getUserIdPadding(c) : "";
		// Not profile-specific; returns 5 when never saved.
		return c.getSharedPreferences(appPackageNameA, 0).getInt(mindBlastersSetsCountProgress, 5);
	}
	
	public static int getVideoCostStart1(Context c) {
		return c.getSharedPreferences(
    			appPackageNameA, 0).getInt("video_coast_from_server_new_new__Start1", 0);
	}
	
	public static void restoreLastProPuzzle(Context c) {
		SharedPreferences pref = c.getSharedPreferences(
    			appPackageNameA, 0);
		
    	String lastProPuzzle = pref.getString("is_current_puzzle_in_progress_pro_LAST", "");
    	
    	// An empty value means no pro puzzle was recorded, so nothing is restored.
    	if (lastProPuzzle.length() > 0) {
    		GamePrefs.setPuzzleInProgressPro(c, lastProPuzzle, true);			
    	}
	}
	
	public static void saveExtraWordsCount(Context c, int coast) {
		SharedPreferences.Editor mainEditor2 = c.getSharedPreferences(
    			appPackageNameA, 0).edit();
		
		String pad = GamePrefs.getProfileId(c).equals("default_user_new_new") ? GamePrefs.getUserIdPadding(c) : "";
		mainEditor2.putInt("current_count_of_extra_words" + GamePrefs.getProfileId(c) + pad, coast).commit();
	}
	
	public static void commitUpdatedAppStartTime(Context c, long time) {
		SharedPreferences.Editor mainEditor2 = c.getSharedPreferences(
    			appPackageNameA, 0).edit();
		mainEditor2.putLong("first_start_time_of_updated_application_new_new", time).commit();
	}
	
	public static void setHintTenProCount(Context c, int count) {
		SharedPreferences.Editor mainEditor2 = c.getSharedPreferences(
    			appPackageNameA, 0).edit();
		String pad = GamePrefs.getProfileId(c).equals("default_user_new_new") ? GamePrefs.getUserIdPadding(c) : "";
		// Stored with a "user" infix plus the profile id and padding. getHintTenProCount2 reads
		// this key, while getHintTenPremiumCount2 reads the bare key without it.
		mainEditor2.putInt(hintTenPremiumCountForDailyPuzzles + "user" + GamePrefs.getProfileId(c) + pad, count).commit();
	}
	
	static final String hintTenPremiumStepCoast = "hint_ten_premium_coast_new_step";
	
	public static void ignoreCount(Context c, int count) {
		
	}

	static final String proStopHoursKey = "pro_settings_hours_stop";
	
	
	public static void saveLastOpenedOfferType(String type, Context c) {
		SharedPreferences.Editor mainEditor2 = c.getSharedPreferences(
    			GamePrefs.appPackageNameA, 0).edit();
		
		mainEditor2.putString("last_opened_offer_from_calendar_type", type).commit();
	}

	static final String videoPlaceKey = "video_start_place_description";
	
	public static void saveLastPremiumDialogDate(Context c, String date) {
		SharedPreferences.Editor mainEditor2 = c.getSharedPreferences(
				appPackageNameA, 0).edit();

		mainEditor2.putString("last_premium_date_to_show_dialog", date).commit();
	}
	
	static final String firstBonusCoinsDialogPrice = "pirce_of_first_bonus_coins_dialog_appears";

	public static void setProStopHours(float count, Context c) {
		// No commit happens here, unlike the methods that build and commit their own editor.
		getMainEditor2(c).putFloat(proStopHoursKey, count);
	}
	
	static final String mindBlastersUnlockPrice = "mind_blasters_unlock_price_for_current_set";
	
	public static void setMindBlastersUnlockPrice2(Context c, String currentInLevelName, String universeKey, int price) {
		// Key form is prefix__level__universe, so each level and universe pair keeps its own
		// price.
		getMainEditor2(c).putInt(mindBlastersUnlockPrice+"__" + currentInLevelName+"__" + universeKey, price);
	}
	
	static final String mindBlastersLockTime = "mind_blasters_lock_time_for_current_set";
	
	public static void saveVideoStartPlace(String place, Context c) {
		SharedPreferences sp = c.getSharedPreferences(
    			appPackageNameA, 0);
		sp.edit().putString(videoPlaceKey, place).commit();
	}
	
	static final String startCrosswordDialogShowedPrefix = "if_start_crossword_dialog_was_showed_new_new";
	
	public static void markStartCrosswordDialogShown(Context c, String crosswordId) {
		SharedPreferences.Editor mainEditor2 = c.getSharedPreferences(
    			appPackageNameA, 0).edit();
		
		String pad = GamePrefs.getProfileId(c).equals("default_user_new_new") ? GamePrefs.getUserIdPadding(c) : "";
		
		// The flag is kept per crossword and per profile.
		mainEditor2.putBoolean(startCrosswordDialogShowedPrefix + crosswordId + GamePrefs.getProfileId(c) + pad, true).commit();
	}
	
	static final String startCrosswordDialogShowedPrefixDdna = "if_start_crossword_dialog_was_showed_new_new_DDNA";
	
	public static void markStartCrosswordDialogShownDdna(Context c, String crosswordId) {
		SharedPreferences.Editor mainEditor2 = c.getSharedPreferences(
    			appPackageNameA, 0).edit();
		
		String pad = GamePrefs.getProfileId(c).equals("default_user_new_new") ? GamePrefs.getUserIdPadding(c) : "";
		
		// A separate prefix keeps this flag independent of the one set by
		// markStartCrosswordDialogShown.
		mainEditor2.putBoolean(startCrosswordDialogShowedPrefixDdna + crosswordId + GamePrefs.getProfileId(c) + pad, true).commit();
	}
	
	public static int getSecondBonusCoinsPrice(Context c) {
		return c.getSharedPreferences(
    			appPackageNameA, 0).getInt("price_of_second_bonus_coins_dialog_appears", 0);
	}

	// A stored id of 0 counts as no id.
	public static int getFbIdFromServer(Context c) {
		// A missing value reads as -1, and a stored 0 is also mapped to -1, so callers test for >=
		// 0.
		int fbId = c.getSharedPreferences(appPackageNameA, 0).getInt("fb_id_from_server_new_new", -1);
		return fbId != 0 ? fbId : -1;
	}
	
	public static int getHintTenProCount2(Context c) {
		SharedPreferences sp = c.getSharedPreferences(
				appPackageNameA, 0);
		
		String pad = GamePrefs.getProfileId(c).equals("default_user_new_new") ? GamePrefs.getUserIdPadding(c) : "";
				
		// Must match the key written by setHintTenProCount.
		return sp.getInt(hintTenPremiumCountForDailyPuzzles + "user" + GamePrefs.getProfileId(c) + pad, 0);
	}

	public static long getLastInappPurchaseTime(Context c) {
		
		String pad = GamePrefs.getProfileId(c).equals("default_user_new_new") ? GamePrefs.getUserIdPadding(c) : "";
		
		// The key ends with the server fb id when one is set and the profile is not the default
		// one; otherwise it ends with the guest id. Returns 0 if nothing was ever bought.
		return c.getSharedPreferences(
    			appPackageNameA, 0).getLong(lastInappBought + pad 
    					+ (GamePrefs.getFbIdFromServer(c) >= 0 && !GamePrefs.getProfileId(c).equals("default_user_new_new") ? GamePrefs.getFbIdFromServer(c) : GamePrefs.getGuestId(c)), 0);
	}
	
	static final String errorDialogWasShowingForLastPuzzle = "not_show_error_dialog_on_last_puzzle_input";
	
	public static boolean isErrorDialogHiddenForLastPuzzle(Context c) {
		SharedPreferences sp = c.getSharedPreferences(
    			appPackageNameA, 0);
		// The key includes the last login or logout time, so each new login reads false until the
		// flag is saved again.
		return sp.getBoolean(errorDialogWasShowingForLastPuzzle + GamePrefs.getProfileId(c)
				+ GamePrefs.getCrosswordId(c) + GamePrefs.getLastLoginOrLogoutTime(c), false);
	}
	
	public static float getProHoursBetween(Context c) {
		return c.getSharedPreferences(
				appPackageNameA, 0).getFloat("pro_settings_hours_between", 0);
	}
	
	public static boolean isBonusSettingEnabled(Context context) {
		// Reads the same preference file as appPackageNameA. Bonus is on when the value was never
		// saved.
		return context.getSharedPreferences("com.cyvitia.word_royale", 0)
				.getBoolean("settings_bonus_new_new", true);
	}
	
	public static int getVideoCostStart2(Context c) {
		return c.getSharedPreferences(
    			appPackageNameA, 0).getInt("video_coast_from_server_new_new__Start2", 0);
	}
	
	// Removes the given start time from the in-progress list by shifting the later entries down.
	public static void removeInProgressCrosswordTime(Context c, String timestamp) {
		SharedPreferences.Editor mainEditor = c.getSharedPreferences(
    			"com.cyvitia.word_royale", 0).edit();

		boolean need_reduce_count = false;

		int inProgressCount = GamePrefs.getInProgressCrosswordCount(c);		
		// Once the timestamp matches, each later slot is overwritten by its successor. For
		// example, [a, b, c] minus b becomes [a, c] with count 2. The old last slot is left in
		// place, and only the count hides it.
		for (int i = 0; i < inProgressCount - 1; i++) {
			
			if (GamePrefs.getInProgressCrosswordStartTime(c, i).equals(timestamp)) {
				// Only the first matching entry is removed per call; a later duplicate just shifts
				// down one slot.
				need_reduce_count = true;
			}
			
			if (need_reduce_count) {
				mainEditor.putString("in_prigress_crossword_start_time_new_new" + i, GamePrefs.getInProgressCrosswordStartTime(c, i + 1)).commit();		
			}
		}
		
		// The loop stops before the last slot, so a match there is detected separately. With a
		// count of 0, nothing is written.
		if ((!need_reduce_count) && inProgressCount > 0 && GamePrefs.getInProgressCrosswordStartTime(c, inProgressCount - 1).equals(timestamp)) {
			need_reduce_count = true;
		}
		
		if (need_reduce_count && inProgressCount > 0) {
			mainEditor.putInt("in_prigress_crossword_count_new_new", inProgressCount - 1).commit();
		}
	}

	public static void saveCrosswordsFinishedTotal(Context c, int count) {
		c.getSharedPreferences(
    			appPackageNameA, 0)
    			.edit()
    			.putInt(crosswordsFinishedTotal + GamePrefs.getProfileId(c), count)
    			.commit();
	}

	public static void applyUpdatedAppStartTime(Context c, long time) {
		// Same key as commitUpdatedAppStartTime, but without a commit here.
		getMainEditor2(c).putLong("first_start_time_of_updated_application_new_new", time);
	}

	public static void setHintTenStepCoast(Context c, int count) {
		getMainEditor2(c).putInt(hintTenPremiumStepCoast, count);		
	}

	public static void saveLastPromoPopupIndex(Context c, int lastIndex) {
		SharedPreferences.Editor mainEditor2 = c.getSharedPreferences(
    			appPackageNameA, 0).edit();

		mainEditor2.putInt("last_promo_popup_index", lastIndex).commit();
	}

	public static void saveLastProDialogDate(Context c, String date) {
		SharedPreferences.Editor mainEditor2 = c.getSharedPreferences(
				appPackageNameA, 0).edit();

		mainEditor2.putString("last_pro_date_to_show_dialog", date).commit();
	}
	
	public static void setProCoinsToUnlock(long time, int coin, Context c) {
		// One entry per coin value, holding the given time.
		getMainEditor2(c).putLong("pro_settings_coins_to_unlock" + coin, time);
	}
	
	public static void setMindBlastersLockTime2(Context c, String currentInLevelName, String universeKey, long time) {		
		// Same key shape as the unlock price, under the lock-time prefix.
		getMainEditor2(c).putLong(mindBlastersLockTime + "__" + currentInLevelName + "__" + universeKey, time);
	}
	
	static final String videoCoastFromServer1 = "video_coast_from_server_new_new__Finish1";
	
	public static void setVideoCostFinish1(Context c, int startCost) {		
		getMainEditor2(c).putInt(videoCoastFromServer1, startCost);
	}
	
	public void switchProfile(final String new_user_id, final Context c, final BooleanListener cc) {
		
        String old_user_id = GamePrefs.getProfileId(c);
        
		SharedPreferences sp = c.getSharedPreferences(
				appPackageNameA, 0);

		// The new id is committed before the comparison, so getProfileId already returns the new
		// id from here on.
		sp.edit()
    	.putString("profile_id_new_new", new_user_id).commit();		
		
				if (!old_user_id.equals(new_user_id)) {
					
					// The crossword time is reset to zero only when the profile actually changes.
					GamePrefs.setLastCrosswordSpendTime(c, 0);
					
					if (!new_user_id.equals("default_user_new_new")) {

						GameServerClient myServerClient = new GameServerClient(c);
						myServerClient.registerFbUser(cc);
						
					} else {
						// Captures the profile at request time. The reply is applied only if no
						// other switch happened while the fetch was pending.
						final String userId1 = GamePrefs.getProfileId(c);
            			// With an index of 0, no fetch is made and cc is not called from this
            			// branch.
            			if (AppUtils.getActiveUserIndex(c) > 0) {
	            			GameServerClient myServerClient = new GameServerClient(c);
            			
	            			myServerClient.fetchUser(new BatchCallback() {
	            				
	            			    @Override
							public void onBatchReady(int coinsCount, ArrayList<Integer> awardsIds, int gemsCount, int energyCount, int energySize) {

	            					if (userId1.equals(GamePrefs.getProfileId(c))) {
		                                
		                                GamePrefs.saveGemsCount(coinsCount, c);
		                                AppLog.log("!!! iapConnector processPurchases in UPDATE 4_ onProductPurchased setGemsCount pre 41", 12);
				            			
				            			GamePrefs.saveGemsCount(gemsCount, c);
				            			GamePrefs.setEnergyCount(energyCount, c);
				            			GamePrefs.setEnergyCount2(energySize, c);

										if (awardsIds != null && GamePrefs.isUpdateNeededForSize(c, awardsIds.size())) {
				            			
							            	// Every award flag is cleared first, so the server
							            	// list replaces the local one rather than merging into
							            	// it.
							            	for(int i = 0; i < GameConstants.achievements.size(); i++) {
							            		GamePrefs.setAwardGotAlt(c, false, i);
							            	}
							    			
							    			for(int i = 0; i < awardsIds.size(); i++) {							    				
							    				// Server award ids start at 1, while the flag index
							    				// starts at 0. For example, id 3 sets flag 2.
							    				GamePrefs.setAwardGotAlt(c, true, awardsIds.get(i) - 1);
							    			}
							    			
							    			// The award flags are written before this single
							    			// commitEditor call.
							    			GamePrefs.commitBonusEditor(c);
				            			}

				            			cc.onToggled(true);
	            					}
	            			    }
	            			});
	            			
            			}
					}
				}
				
	}

	/**
	 * Same flow as switchProfile, differing only in the log text.
	 */
	public void switchProfileAlt(final String new_user_id, final Context c, final BooleanListener cc) {
		
        String old_user_id = GamePrefs.getProfileId(c);
        
		SharedPreferences sp = c.getSharedPreferences(
				appPackageNameA, 0);

		sp.edit()
    	.putString("profile_id_new_new", new_user_id).commit();		
		
				if (!old_user_id.equals(new_user_id)) {
					
					GamePrefs.setLastCrosswordSpendTime(c, 0);
					
					if (!new_user_id.equals("default_user_new_new")) {

						GameServerClient myServerClient = new GameServerClient(c);
						myServerClient.registerFbUser(cc);
						
					} else {
						final String userId1 = GamePrefs.getProfileId(c);
            			if (AppUtils.getActiveUserIndex(c) > 0) {	
	            			GameServerClient myServerClient = new GameServerClient(c);
	            			
	            			myServerClient.fetchUser(new BatchCallback() {
	            				
	            			    @Override
								public void onBatchReady(int coinsCount, ArrayList<Integer> awardsIds, int gemsCount, int energyCount, int energySize) {

	            					if (userId1.equals(GamePrefs.getProfileId(c))) {
		                                
		                                GamePrefs.saveGemsCount(coinsCount, c);
		                                AppLog.log("!!! iapConnector processPurchases in UPDATE 4_ onProductPurchased setGemsCount pre 42", 12);
				            			
				            			GamePrefs.saveGemsCount(gemsCount, c);
				            			GamePrefs.setEnergyCount(energyCount, c);
				            			GamePrefs.setEnergyCount2(energySize, c);

										if (awardsIds != null && GamePrefs.isUpdateNeededForSize(c, awardsIds.size())) {
					            			
							            	for(int i = 0; i < GameConstants.achievements.size(); i++) {
							            		GamePrefs.setAwardGotAlt(c, false, i);
							            	}
							    			
							    			for(int i = 0; i < awardsIds.size(); i++) {							    				
							    				GamePrefs.setAwardGotAlt(c, true, awardsIds.get(i) - 1);
							    			}
							    			
							    			GamePrefs.commitBonusEditor(c);
				            			}

				            			cc.onToggled(true);
	            					}
	            			    }
	            			});
            			}
					}
				}
				
	}
	
	public static int getDefaultZero(Context c) {		
		return 0;
	}
	
	public static int getDefaultZeroAlt(Context c) {		
		return 0;
	}

    // ---- members that callers use and no piece declared ----

    public static SharedPreferences.Editor getCachedEditorD2(Context context) {
        if (cachedEditorD2 != null) {
            return cachedEditorD2;
        } else {
            cachedEditorD2 = context.getSharedPreferences("com.cyvitia.word_royale", 0).edit();
            return cachedEditorD2;
        }
    }

    // commits the friend rows that the invitable-friend setters staged on getSecondEditor
    public static void commitInvitableFriends(Context context) {
        getSecondEditor(context).commit();
    }

    // commits what was staged on getMainEditor2; nothing to do when none was made
    public static void commitPendingEditor() {
        if (cachedEditorC != null) cachedEditorC.commit();
    }

    // commits what setTrainCrosswordFinishedNoCommit staged
    public static void commitTrainCrosswordsFinished(Context context) {
        getMainEditor2(context).commit();
    }

    // The given grid (a fresh gridSize x gridSize one when null), filled from the saved letters of the current crossword.
    public static GridCell[][] createGrid(GridCell[][] grid, Context context) {
        if (grid == null) {
        grid = new GridCell[CrosswordApplication.gridSize][CrosswordApplication.gridSize];
        for (int i = 0; i < CrosswordApplication.gridSize; i++)
            for (int j = 0; j < CrosswordApplication.gridSize; j++)
                grid[i][j] = new GridCell();
        }
        return fillCrosswordLetters(grid, context);
    }

    // the AppsFlyer media source saved for DDNA
    public static String getAcquisitionChannel(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getString(afSourceForDdna, "");
    }

    public static int getAppVersionCodeFromServer(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getInt(appVersionCodeFromServer, 0);
    }

    public static int getAwardCoins(Context context, int awardNum) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getInt(awardsCoastFromServer + awardNum, 0);
    }

    // coins of the first bonus-coins dialog
    public static int getBonusCoins(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getInt(FIRST_BONUS_DIALOG_PRICE_KEY, 0);
    }

    // coins of the second (doubled) bonus-coins dialog
    public static int getDoubleBonusCoins(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getInt(SECOND_BONUS_DIALOG_PRICE_KEY, 0);
    }

    public static int getReceivedCoins(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getInt(coinsEarnedForLevelToShowFromServer + getProfileId(context) + (getProfileId(context).equals("default_user_new_new") ? getUserIdPadding(context) : ""), 0);
    }

    public static String getBonusCrosswordId(Context context, int index) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getString(bonusCrosswordIdKey + index, "");
    }

    public static String getBonusCrosswordImage(Context context, int index) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getString(imageOfBonusCrosswordsNum + index, "");
    }

    public static String getBonusCrosswordName(Context context, int index) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getString(nameOfBonusCrosswordsNum + index, "");
    }

    // price of a crossword by type: 1 daily, 2 pro, 3 premium
    public static int getCrosswordCost(Context context, int type) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getInt(type == 2 ? coastOfOutOfDatePuzzlePro : type == 3 ? coastOfOutOfDatePuzzlePremium : coastOfOutOfDatePuzzle, 0);
    }

    // the crossword being played, as saved by setCrosswordId
    public static String getCrosswordId(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getString(crosswordIdFlag, "");
    }

    // the json id saved for a time-based crossword id, per type as in getTimeBasedIdByJsonId
    public static String getCrosswordJsonName(Context context, String crosswordId, int type) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getString((type == 2 ? jsonIdByTimeBasedIdPro : type == 3 ? jsonIdByTimeBasedIdPremium : jsonIdByTimeBasedId) + crosswordId, "");
    }

    public static int getCurrentLevelNum(Context context, String game) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getInt("mind_blasters_sets_current_level_num_" + getProfileId(context) + (getProfileId(context).equals("default_user_new_new") ? getUserIdPadding(context) : "") + "__" + game, 0);
    }

    public static String getCurrentPuzzleId(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getString(crosswordIdFlag, "");
    }

    public static int getDefaultHintCost(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getInt(hintTenCoastKey, 0);
    }

    // the stored profile id (a Facebook id once logged in)
    public static String getFacebookId(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getString("profile_id_new_new", "default_user_new_new");
    }

    public static int getFacebookUserId(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getInt(fbIdFromServer, -1);
    }

    public static long getFirstPlayTime(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getLong("first_play_time" + getProfileId(context) + (getProfileId(context).equals("default_user_new_new") ? getUserIdPadding(context) : ""), 0);
    }

    public static long getTotalPlayTime(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getLong("total_play_time" + getProfileId(context) + (getProfileId(context).equals("default_user_new_new") ? getUserIdPadding(context) : ""), 0);
    }

    public static String getFreeCrosswordId(Context context, String type) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getString("free_crossword_id_" + type, "");
    }

    public static int getFriendCount(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getInt(fbAlreadyPlayingFriendsCount + getProfileId(context) + (getProfileId(context).equals("default_user_new_new") ? getUserIdPadding(context) : ""), 0);
    }

    public static long getFriendsLoadTime(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getLong(lastTimeInvitableFriendsListUpdated + getProfileId(context) + (getProfileId(context).equals("default_user_new_new") ? getUserIdPadding(context) : ""), 0);
    }

    // same entry as getGemsCount
    public static int getGems(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getInt(gemsCount + getProfileId(context), 0);
    }

    public static int getGuestIdFromServer(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getInt(guestIdFromServer, 0);
    }

    public static int getGuestUserId(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getInt(guestIdFromServer, 0);
    }

    public static long getInstallTime(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getLong(firstStartTime, 0);
    }

    public static long getInvitableFetchTime(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getLong(lastTimeInvitableFriendsListUpdated + getProfileId(context) + (getProfileId(context).equals("default_user_new_new") ? getUserIdPadding(context) : ""), 0);
    }

    public static int getInvitableFriendCount(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getInt(fbInvitableFriendsCount + getProfileId(context) + (getProfileId(context).equals("default_user_new_new") ? getUserIdPadding(context) : ""), 0);
    }

    public static long getInviteDelay(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getLong("invite_delay_from_server", 0);
    }

    public static int getInviteReward(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getInt(invitedFriendRewardSize, 0);
    }

    public static int getInviteThreshold(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getInt(friendsToInviteCountKey, 0);
    }

    // same key as setLastColForPuzzle
    public static int getLastColForPuzzle(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getInt(lastColForPuzzle + getCrosswordId(context) + (getProfileId(context).equals("default_user_new_new") ? getUserIdPadding(context) : "") + getProfileId(context), 0);
    }

    public static long getLastGuestRequestTime(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getLong("last_time_request_was_send" + "guest", 0);
    }

    // same entry as getMindBlastersRestoreTimer: the last 30-minute restore tick
    public static long getLastLifeRestoreTime(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getLong("mind_blasters_timer_to_restore_energy_" + getProfileId(context) + (getProfileId(context).equals("default_user_new_new") ? getUserIdPadding(context) : ""), 0);
    }

    public static String getLastOfferBonus(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getString("last_opened_offer_bonus", "0");
    }

    public static String getLastOfferType(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getString(lastOpenedOfferFromCalendarType, "");
    }

    // same key as setLastRegisterSendTime
    public static long getLastRegisterSendTime(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getLong(LAST_REGISTER_SEND_TIME_KEY, 0);
    }

    // reads the key saveLastRequestTime writes
    public static long getLastRequestTime2(Context context, String message) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getLong("last_time_request_was_send" + (getProfileId(context).equals(defaultUser) ? getUserIdPadding(context) : "") + (getFbIdFromServer(context) >= 0 && !getProfileId(context).equals(defaultUser) ? getFbIdFromServer(context) : getGuestId(context)) + message, 0);
    }

    // same key as saveRequestTimeByName
    public static long getLastRequestTimeByName(Context context, String byName) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getLong(requestTimePrefix + byName, 0);
    }

    public static int getLevelIndex(Context context, String game) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getInt("mind_blasters_sets_current_level_num_" + getProfileId(context) + (getProfileId(context).equals("default_user_new_new") ? getUserIdPadding(context) : "") + "__" + game, 0);
    }

    public static String getLevelJson(Context context, String levelId) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getString("mind_blasters_level_json_" + levelId, "");
    }

    // same entry as getEnergyCount
    public static int getLivesCount(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getInt(energyCount + getProfileId(context), 0);
    }

    // the energy size, as getEnergySize
    public static int getMaxLivesCount(Context context) {
        return getEnergySize(context);
    }

    public static int getLocalAccountIndex(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getInt(guestIdFromServer, 0);
    }

    public static int getLockedCategoryNum(Context context, String game) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getInt("mind_blasters_sets_current_category_num_" + getProfileId(context) + (getProfileId(context).equals("default_user_new_new") ? getUserIdPadding(context) : "") + "__" + game, 0);
    }

    public static String getMindBlasterCategoryName(Context context, String set, String game, String category) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getString(mindBlastersCategoryName + "__" + set + "__" + game + "__" + category, "-1");
    }

    public static long getMindBlasterGemsAwardTime(Context context, String category, String game) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getLong("mind_blasters_lock_time_for_current_category__" + category + "__" + game, 0);
    }

    public static int getMindBlastersCategoryCount(Context context, String game) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getInt("mind_blasters_sets_current_category_num_" + getProfileId(context) + (getProfileId(context).equals("default_user_new_new") ? getUserIdPadding(context) : "") + "__" + game, 0);
    }

    public static int getMindBlastersCount(Context context, String game) {
        return getSetsCurrentCategoryNum(context, game);
    }

    public static int getMindBlastersLevel(Context context, String game) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getInt("mind_blasters_sets_current_level_num_" + getProfileId(context) + (getProfileId(context).equals("default_user_new_new") ? getUserIdPadding(context) : "") + "__" + game, 0);
    }

    // same entry as getCategoryLevelsCount
    public static int getMindBlastersLevelsCount(Context context, String set, String game, String category) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getInt(MIND_BLASTERS_LEVELS_COUNT_KEY + "__" + set + "__" + game + "__" + category, 0);
    }

    // same key as setMindBlastersLockTime2
    public static long getMindBlastersLockTime2(Context context, String currentInLevelName, String universeKey) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getLong(mindBlastersLockTime + "__" + currentInLevelName + "__" + universeKey, 0);
    }

    // same key as setMindBlastersUnlockPrice2
    public static int getMindBlastersUnlockPrice2(Context context, String currentInLevelName, String universeKey) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getInt(mindBlastersUnlockPrice + "__" + currentInLevelName + "__" + universeKey, 0);
    }

    public static String getMiniGroupId(Context context, String set, String game, String category) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getString(mindBlastersCategoryId + "__" + set + "__" + game + "__" + category, "");
    }

    public static int getNoOpCoast(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getInt("no_op_coast_from_server", 100);
    }

    public static String getOpenedLetters(Context context, String levelId) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getString("mind_blasters_opened_letters_" + getProfileId(context) + (getProfileId(context).equals("default_user_new_new") ? getUserIdPadding(context) : "") + levelId, "");
    }

    public static String getPhaseId(Context context, String miniGroupId, String level) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getString("mind_blasters_level_id__" + miniGroupId + "__" + level, "");
    }

    public static String getPrimaryAccountName(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getString("primary_account_name", "");
    }

    public static int getPrimaryUserId(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getInt(guestIdFromServer, 0);
    }

    public static String getPuzzleData(Context context, String level, String game, String puzzle) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getString("mind_blasters_puzzle_data__" + level + "__" + game + "__" + puzzle, "");
    }

    public static int getPuzzleIndex(Context context, String game) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getInt("mind_blasters_sets_current_set_num_" + getProfileId(context) + (getProfileId(context).equals("default_user_new_new") ? getUserIdPadding(context) : "") + "__" + game, 1);
    }

    public static int getRefillCount(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getInt("refill_count" + getProfileId(context) + (getProfileId(context).equals("default_user_new_new") ? getUserIdPadding(context) : ""), 0);
    }

    public static int getRefillLimit(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getInt("refill_limit", 0);
    }

    public static long getRefillStartTime(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getLong("refill_start_time" + getProfileId(context) + (getProfileId(context).equals("default_user_new_new") ? getUserIdPadding(context) : ""), 0);
    }

    public static int getRequestSetIndex(Context context, String game) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getInt("mind_blasters_sets_current_set_num_" + getProfileId(context) + (getProfileId(context).equals("default_user_new_new") ? getUserIdPadding(context) : "") + "__" + game, 1);
    }

    public static int getSavedCategory(Context context, String game) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getInt("mind_blasters_sets_current_category_num_" + getProfileId(context) + (getProfileId(context).equals("default_user_new_new") ? getUserIdPadding(context) : "") + "__" + game, 0);
    }

    // the guest account's session token
    public static String getSecondaryAccountToken(Context context) {
        return getTemporaryToken(context, "" + getGuestId(context));
    }

    public static int getSecondaryUserId(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getInt(fbIdFromServer, -1);
    }

    public static long getServerTime(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getLong(currentTime, 0);
    }

    public static long getServerTimeOffset(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getLong(timerCorrection, 0);
    }

    public static int getSetsCompletedNum(Context context, String game) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getInt("mind_blasters_sets_current_category_num_" + getProfileId(context) + (getProfileId(context).equals("default_user_new_new") ? getUserIdPadding(context) : "") + "__" + game, 0);
    }

    public static long getShopRotationStart(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getLong("shop_rotation_start_time", 0);
    }

    public static long getTimestamp(Context context, String name) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getLong("timestamp_" + name, 0);
    }

    public static int getUnlockedCategoryCount(Context context, String game) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getInt("mind_blasters_sets_current_category_num_" + getProfileId(context) + (getProfileId(context).equals("default_user_new_new") ? getUserIdPadding(context) : "") + "__" + game, 0);
    }

    public static String getUserFbName(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getString(userFbName, "");
    }

    public static int getUserId(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getInt(fbIdFromServer, -1);
    }

    public static String getUserName(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getString("profile_id_new_new", "default_user_new_new");
    }

    public static int getDailyLimit(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getInt("daily_limit_from_server", 0);
    }

    public static int getDailyUsed(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getInt("daily_used" + getProfileId(context) + (getProfileId(context).equals("default_user_new_new") ? getUserIdPadding(context) : ""), 0);
    }

    public static int getDaysBeforeFirstStartPopup(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getInt(daysBeforeFirstStartPopupShare, 1);
    }

    public static long getLastInviteFriendsDialogTime(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getLong(inviteDialogShownKey + getProfileId(context) + (getProfileId(context).equals("default_user_new_new") ? getUserIdPadding(context) : ""), 86400000L);
    }

    public static long getProUserUnlockDate(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getLong("pro_user_date_to_unlock_cross" + (getProfileId(context).equals("default_user_new_new") ? getUserIdPadding(context) : "") + getProfileId(context), 0L);
    }

    // Decodes the number setHelpStep stores (same key and padding).
    public static GameConstants.TutorialStep getTutorialStep(Context context) {
        String padding = "";
        if (isInstallVersionAfter19(context))
            padding = getFbIdFromServer(context) > 0 ? getProfileId(context) : "default_user_new_new";
        int v = context.getSharedPreferences("com.cyvitia.word_royale", 0).getInt("current_help_step_new_new" + padding, 0);
        switch (v) {
            case 0: return GameConstants.TutorialStep.OFF;
            case 1: return GameConstants.TutorialStep.STEP1;
            case 2: return GameConstants.TutorialStep.STEP2;
            case 22: return GameConstants.TutorialStep.STEP2_2;
            case 3: return GameConstants.TutorialStep.STEP3;
            case 32: return GameConstants.TutorialStep.STEP3_2;
            case 4: return GameConstants.TutorialStep.STEP4;
            case 42: return GameConstants.TutorialStep.STEP4_2;
            case 51: return GameConstants.TutorialStep.STEP5_1;
            case 52: return GameConstants.TutorialStep.STEP5_2;
            case 53: return GameConstants.TutorialStep.STEP5_3;
            case 54: return GameConstants.TutorialStep.STEP5_4;
            case 6: return GameConstants.TutorialStep.STEP6;
            case 7: return GameConstants.TutorialStep.STEP7;
            case 8: return GameConstants.TutorialStep.STEP8;
            case 9: return GameConstants.TutorialStep.STEP9;
            case 10: return GameConstants.TutorialStep.STEP10;
            case 11: return GameConstants.TutorialStep.FINISH;
            default:
                if (v >= 301 && v <= 312)
                    return GameConstants.TutorialStep.values()[GameConstants.TutorialStep.STEP1_NEW.ordinal() + v - 301];
                return GameConstants.TutorialStep.OFF;
        }
    }

    public static boolean hasMadeInappPurchase(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getBoolean(inappMadeByUserFlag + getProfileId(context) + (getProfileId(context).equals("default_user_new_new") ? getUserIdPadding(context) : ""), false);
    }

    public static boolean hasPendingGrants(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getBoolean("pending_grants" + getProfileId(context) + (getProfileId(context).equals("default_user_new_new") ? getUserIdPadding(context) : ""), false);
    }

    // same key as setAlarmNeedsUpdate; true until a time sync has armed the alarms, as on a fresh install
    public static boolean isAlarmNeedsUpdate(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getBoolean(alarmForNotificationsNeedToUpdate, true);
    }

    public static boolean isAlwaysShowPercentDialogs(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getBoolean("always_show_20_40_60_80_percent_dialogs", false);
    }

    // same key as the award flags
    public static boolean isAwardClaimed(Context context, int award) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getBoolean(awardGotFlag + getProfileId(context) + "_" + award, false);
    }

    public static boolean isCommonHelpFinished(Context context) {
        return wasCommonHelpFinished(context);
    }

    public static boolean isCommonHelpPerUser(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getBoolean(installVersionAfter19Flag, false);
    }

    public static boolean isCrosswordPurchased(Context context, String crosswordId, int type) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getBoolean("crossword_was_purchased_" + type + "_" + crosswordId + getProfileId(context) + (getProfileId(context).equals("default_user_new_new") ? getUserIdPadding(context) : ""), false);
    }

    // same key as setCalendarHelp2Shown; default as isCurrentCalendarHelpShowed
    public static boolean isCurrentCalendarHelp2Showed(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getBoolean(calendarHelp2Shown, true);
    }

    public static boolean isExitOfferEnabled(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getBoolean(showExitDialogInNewStyle, false);
    }

    public static boolean isGoogleSignInDeclined(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getBoolean(loginAttemptedKey, false);
    }

    public static boolean isGoogleSignedIn(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getBoolean(loggedToGpGameServices, false);
    }

    public static boolean isItemActive(Context context, int item) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getBoolean("item_is_active_" + item + getProfileId(context) + (getProfileId(context).equals("default_user_new_new") ? getUserIdPadding(context) : ""), false);
    }

    public static boolean isLevelCompleted(Context context, int level) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getBoolean("level_was_completed_" + level + getProfileId(context) + (getProfileId(context).equals("default_user_new_new") ? getUserIdPadding(context) : ""), false);
    }

    public static boolean isMilestoneShown(Context context, String levelId) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getBoolean("mind_blasters_milestone_was_shown_" + levelId + getProfileId(context) + (getProfileId(context).equals("default_user_new_new") ? getUserIdPadding(context) : ""), false);
    }

    public static boolean isOfflineMode(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getBoolean("offline_mode", false);
    }

    public static boolean isSyncInProgress(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getBoolean("sync_in_progress", false);
    }

    public static boolean isTutorialCompleted(Context context) {
        return getTutorialStep(context) == GameConstants.TutorialStep.FINISH || getTutorialStep(context) == GameConstants.TutorialStep.OFF;
    }

    public static boolean isTutorialReplay(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getBoolean("tutorial_replay", false);
    }

    public static boolean isTutorialSkipped(Context context) {
        return getTutorialStep(context) == GameConstants.TutorialStep.OFF;
    }

    // a server award list replaces the local flags only when it holds awards
    public static boolean isUpdateNeededForSize(Context context, int size) {
        return size > 0;
    }

    public static boolean isUserChangedAwardsUpdateNeeded(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getBoolean(awardsUpdateNeededKey, false);
    }

    // same key as setUserChangedUpdateNeeded / setInProgressUpdateNeeded
    public static boolean isUserChangedInProgressUpdateNeeded(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getBoolean(updateNeededKey, false);
    }

    // same key as setFbUserEmailSet
    public static boolean isUserFbEmailSet(Context context, String fbUser) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getBoolean(USER_FB_EMAIL_SET_KEY + fbUser, false);
    }

    // staged like setHintTenFreeCountDaily / setHintTenFreeCountPremium
    public static void setHintTenFreeCountPro(Context context, int count) {
        getMainEditor2(context).putInt(hintTenFreeCountForProPuzzles, count);
    }

    // staged like setHintTenProCoast
    public static void setHintTenPremiumCoast(Context context, int value) {
        getMainEditor2(context).putInt(hintTenPremiumCost, value);
    }

    // staged; getHintTenPremiumCount2 reads this key
    public static void setHintTenPremiumCountDaily(Context context, int value) {
        getMainEditor2(context).putInt(hintTenPremiumCountForDailyPuzzles, value);
    }

    // staged on the C editor; getBestTimeForWeekPremium reads this key
    public static void setBestTimeForWeekPremium(Context context, long time, int week) {
        getCachedEditorC(context).putLong(BEST_TIME_WEEK_PREMIUM_KEY + week + "_" + "SERVER_" + getProfileId(context), time);
    }

    public static void setBestTimeForWeekProDay(Context context, long time, int day) {
        getCachedEditorC(context).putLong(bestTimeForWeekPro + day + "_" + "SERVER_" + getProfileId(context), time);
    }

    // getCurrentUserTournamentPlace reads this key
    public static void setCurrentUserPlaceInTournament(Context context, int day, String place) {
        String usId = getProfileId(context).equals("default_user_new_new") ? getUserIdPadding(context) : "";
        context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE).edit()
                .putString("current_user_place_in_tournament" + day + "_" + getProfileId(context) + usId, place).commit();
    }

    // getFbIdFromServer reads this key
    public static void setFbIdFromServer(Context context, int id) {
        context.getSharedPreferences("com.cyvitia.word_royale", 0).edit().putInt(fbIdFromServer, id).commit();
    }

    // getFirstStartTime reads this key
    public static void setFirstStartTime(Context context, long time) {
        context.getSharedPreferences("com.cyvitia.word_royale", 0).edit().putLong(firstStartTime, time).commit();
    }

    // staged with the friend rows on the second editor (applySecondEditor / commitInvitableFriends)
    public static void setInvitableFriendCount(Context context, int count) {
        getSecondEditor(context).putInt(fbInvitableFriendsCount + getProfileId(context)
                + (getProfileId(context).equals("default_user_new_new") ? getUserIdPadding(context) : ""), count);
    }

    // getLastFbLoginInviteDialogTime reads this key
    public static void setLastFbLoginInviteDialogTime(Context context, long time) {
        context.getSharedPreferences(mainSharedPrefName, Context.MODE_PRIVATE).edit().putLong(
                fbInviteDialogShownKey + getProfileId(context) +
                        (getProfileId(context).equals(defaultUserKey) ? getUserIdPadding(context) : ""), time).commit();
    }

    // getLastLoginOrLogoutTime reads this key
    public static void setLastLoginTime(Context context, long time) {
        context.getSharedPreferences(mainSharedPrefName, Context.MODE_PRIVATE).edit().putLong(LAST_LOGIN_LOGOUT_TIME_KEY, time).commit();
    }

    // getLastNotificationShowTime reads this key
    public static void setLastNotificationShownTime(Context context, long time) {
        context.getSharedPreferences(mainSharedPrefName, Context.MODE_PRIVATE).edit().putLong(NOTIFICATION_SHOWN_TIME_KEY, time).commit();
    }

    // getLastOpenedOffer reads this key
    public static void setLastOpenedOfferFromCalendar(String offer, Context c) {
        c.getSharedPreferences(appPackageNameA, 0).edit().putString(lastOpenedOfferFromCalendar, offer).commit();
    }

    // the pro pair of setPremiumPuzzleInProgress; isCurrentPuzzleInProgressPro and restoreLastProPuzzle read these keys
    public static void setPuzzleInProgressPro(Context context, String time, boolean is) {
        SharedPreferences.Editor edit = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE).edit();
        String userIdPadding = "";
        if (getProfileId(context).equals("default_user_new_new"))
            userIdPadding = getUserIdPadding(context);
        if (is)
            edit.putString("is_current_puzzle_in_progress_pro_LAST", time).commit();
        else
            edit.putString("is_current_puzzle_in_progress_pro_LAST", "").commit();
        edit.putBoolean("is_current_puzzle_in_progress_pro_" + getProfileId(context) + userIdPadding + time, is).commit();
    }

    // same keys as setPuzzleInProgressPro, only staged
    public static void setPuzzleInProgressProDeferred(Context context, String time, boolean is) {
        String userIdPadding = "";
        if (getProfileId(context).equals("default_user_new_new"))
            userIdPadding = getUserIdPadding(context);
        if (is)
            getMainEditor2(context).putString("is_current_puzzle_in_progress_pro_LAST", time);
        else
            getMainEditor2(context).putString("is_current_puzzle_in_progress_pro_LAST", "");
        getMainEditor2(context).putBoolean("is_current_puzzle_in_progress_pro_" + getProfileId(context) + userIdPadding + time, is);
    }

    // as restoreLastProPuzzle, for the daily puzzle
    public static void resumeDailyPuzzleIfInProgress(Context c) {
        String lastDailyPuzzle = c.getSharedPreferences(appPackageNameA, 0).getString("is_current_puzzle_in_progress_daily_LAST", "");
        if (lastDailyPuzzle.length() > 0) {
            GamePrefs.saveDailyPuzzleInProgress(c, lastDailyPuzzle, true);
        }
    }

    // as restoreLastProPuzzle, for the premium puzzle
    public static void resumePremiumPuzzleIfInProgress(Context c) {
        String lastPremiumPuzzle = c.getSharedPreferences(appPackageNameA, 0).getString("is_current_puzzle_in_progress_premium_LAST", "");
        if (lastPremiumPuzzle.length() > 0) {
            GamePrefs.setPremiumPuzzleInProgress(c, lastPremiumPuzzle, true);
        }
    }

    // isFbNameUpdated reads this key
    public static void setUserFbNameUpdated(Context c, String fb_id) {
        c.getSharedPreferences(appPackageNameA, 0).edit().putBoolean(fbNameUpdatedKey + fb_id, true).commit();
    }

    // staged; isExitOfferEnabled reads this key
    public static void setExitDialogStyleDeferred(Context context, boolean newStyle) {
        getMainEditor2(context).putBoolean(showExitDialogInNewStyle, newStyle);
    }

    // staged; getAppVersionCodeFromServer reads this key
    public static void setAppVersionCodeDeferred(int versionCode, Context context) {
        getMainEditor2(context).putInt(appVersionCodeFromServer, versionCode);
    }

    // as saveFinishedCrosswordsTotal, for the bonus total
    public static void setCrosswordsFinishedBonusByProfile(Context context, int count, String profile) {
        SharedPreferences sp = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putInt(CROSSWORDS_FINISHED_BONUS_KEY + profile, count);
        e.commit();
    }

    // getUserIdPadding reads this key
    public static void setPaddingForUserIdAfterFb(String padding, Context c) {
        c.getSharedPreferences(appPackageNameA, 0).edit().putString(paddingForUserIdAfterFbRegistered, padding).commit();
    }

    public static void setLastLifeRestoreTime(Context context, long time) {
        String pad = getProfileId(context).equals("default_user_new_new") ? getUserIdPadding(context) : "";
        context.getSharedPreferences("com.cyvitia.word_royale", 0).edit().putLong("mind_blasters_timer_to_restore_energy_" + getProfileId(context) + pad, time).commit();
    }

    // the time the lives were last filled up to the maximum
    public static void onLivesRefilled(Context context) {
        String pad = getProfileId(context).equals("default_user_new_new") ? getUserIdPadding(context) : "";
        context.getSharedPreferences("com.cyvitia.word_royale", 0).edit().putLong("lives_refilled_time" + getProfileId(context) + pad, System.currentTimeMillis()).commit();
    }

    public static void setLevelJson(Context context, String levelId, String json) {
        context.getSharedPreferences("com.cyvitia.word_royale", 0).edit().putString("mind_blasters_level_json_" + levelId, json).commit();
    }

    public static void setOpenedLetters(Context context, String levelId, String json) {
        String pad = getProfileId(context).equals("default_user_new_new") ? getUserIdPadding(context) : "";
        context.getSharedPreferences("com.cyvitia.word_royale", 0).edit().putString("mind_blasters_opened_letters_" + getProfileId(context) + pad + levelId, json).commit();
    }

    public static void setMilestoneShown(Context context, String levelId, boolean shown) {
        String pad = getProfileId(context).equals("default_user_new_new") ? getUserIdPadding(context) : "";
        context.getSharedPreferences("com.cyvitia.word_royale", 0).edit().putBoolean("mind_blasters_milestone_was_shown_" + levelId + getProfileId(context) + pad, shown).commit();
    }

    public static void setTimestamp(Context context, long time, String name) {
        context.getSharedPreferences("com.cyvitia.word_royale", 0).edit().putLong("timestamp_" + name, time).commit();
    }

    // hasMadeInappPurchase reads this key
    public static void markInAppMadeByUser(Context context) {
        String pad = getProfileId(context).equals("default_user_new_new") ? getUserIdPadding(context) : "";
        context.getSharedPreferences("com.cyvitia.word_royale", 0).edit().putBoolean(inappMadeByUserFlag + getProfileId(context) + pad, true).commit();
    }

    // isCrosswordPurchased reads this key
    public static void setCrosswordPurchased(Context context, String crosswordId, int type) {
        String pad = getProfileId(context).equals("default_user_new_new") ? getUserIdPadding(context) : "";
        context.getSharedPreferences("com.cyvitia.word_royale", 0).edit().putBoolean("crossword_was_purchased_" + type + "_" + crosswordId + getProfileId(context) + pad, true).commit();
    }

    public static void saveLastUpdateTimeOfCommon(Context context, long time, String name) {
        String pad = getProfileId(context).equals("default_user_new_new") ? getUserIdPadding(context) : "";
        context.getSharedPreferences("com.cyvitia.word_royale", 0).edit().putLong(lastCommonInfoUpdateKey + name + getProfileId(context) + pad, time).commit();
    }

    public static void setCurrentJsonId(String jsonId, Context context) {
        context.getSharedPreferences("com.cyvitia.word_royale", 0).edit().putString("current_json_id_new_new", jsonId).commit();
    }

    // the last screen (class name) and the action shown on it
    public static void saveLastAction(String screen, String action, Context context) {
        context.getSharedPreferences("com.cyvitia.word_royale", 0).edit().putString("last_action_" + screen, action).commit();
    }

    public static void saveFacebookGender(Context context, String facebookId, String gender) {
        context.getSharedPreferences("com.cyvitia.word_royale", 0).edit().putString("fb_gender_" + facebookId, gender).commit();
    }

    // the time a bonus video of this kind was last rewarded
    public static void recordBonusVideo(String type, Context context) {
        String pad = getProfileId(context).equals("default_user_new_new") ? getUserIdPadding(context) : "";
        context.getSharedPreferences("com.cyvitia.word_royale", 0).edit().putLong("last_time" + type + getProfileId(context) + pad, System.currentTimeMillis()).commit();
    }

    // hasPendingGrants reads this key
    public static void setAwardsPending(Context context, boolean pending) {
        String pad = getProfileId(context).equals("default_user_new_new") ? getUserIdPadding(context) : "";
        context.getSharedPreferences("com.cyvitia.word_royale", 0).edit().putBoolean("pending_grants" + getProfileId(context) + pad, pending).commit();
    }

    public static void setGameOpened(Context context, boolean opened) {
        context.getSharedPreferences("com.cyvitia.word_royale", 0).edit().putBoolean("game_was_opened", opened).commit();
    }

    public static void setSplashShown(Context context, boolean shown) {
        context.getSharedPreferences("com.cyvitia.word_royale", 0).edit().putBoolean("splash_was_shown", shown).commit();
    }

    public static void setSessionCounter(Context context, int count) {
        context.getSharedPreferences("com.cyvitia.word_royale", 0).edit().putInt("session_counter", count).commit();
    }

    public static void setMenuShown(Context context, boolean shown) {
        context.getSharedPreferences("com.cyvitia.word_royale", 0).edit().putBoolean("menu_was_shown", shown).commit();
    }

    public static void setReturningFromGame(Context context, boolean returning) {
        context.getSharedPreferences("com.cyvitia.word_royale", 0).edit().putBoolean("returning_from_game", returning).commit();
    }

    public static void setSyncFinished(Context context, boolean finished) {
        context.getSharedPreferences("com.cyvitia.word_royale", 0).edit().putBoolean("sync_finished", finished).commit();
    }

    public static void setShopNotification(Context context, boolean show) {
        String pad = getProfileId(context).equals("default_user_new_new") ? getUserIdPadding(context) : "";
        context.getSharedPreferences("com.cyvitia.word_royale", 0).edit().putBoolean("shop_notification" + getProfileId(context) + pad, show).commit();
    }

    // the progress percent of the current crossword
    public static void saveCrosswordProgress(Context context, int percent) {
        String pad = getProfileId(context).equals("default_user_new_new") ? getUserIdPadding(context) : "";
        context.getSharedPreferences("com.cyvitia.word_royale", 0).edit().putInt("crossword_progress_percent" + getProfileId(context) + pad + getCrosswordId(context), percent).commit();
    }

    // getFirstPlayTime reads this key
    public static void setFirstPlayTime(Context context, long time) {
        String pad = getProfileId(context).equals("default_user_new_new") ? getUserIdPadding(context) : "";
        context.getSharedPreferences("com.cyvitia.word_royale", 0).edit().putLong("first_play_time" + getProfileId(context) + pad, time).commit();
    }
}
