/*
 * Stores and reads game, profile and offer state as key–value pairs in Android SharedPreferences
 * through static helpers. Every method takes a Context, and most open the private file
 * "com.cyvitia.word_royale" themselves. Each key is a fixed prefix joined to ids: the profile id
 * from getProfileId, a padding string from getUserIdPadding when that id equals defaultUser, and
 * crossword, set or server ids. A getter finds a value only if it builds its key in the same order
 * as the matching setter. Writes take effect in one of three ways: commit() is synchronous,
 * apply() is asynchronous, and a put on the editor from getMainEditor or getMainEditor2 with
 * neither call stays pending in that editor.
 */
package com.cyvitia.word_royale.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import static com.cyvitia.word_royale.helpers.GamePrefs.*;

/**
 * Only static members are shown, so callers never create an instance and call these helpers
 * directly with a Context.
 */
public class AppUtils {

    private static final String profileId = "profile_id_new_new";
    /**
     * getProfileId results are compared against this value to decide whether a key also gets the
     * getUserIdPadding postfix. isCalendarHelpFinished also appends it as a key suffix when there
     * is no positive server id.
     */
    public static final String defaultUser = "default_user_new_new";
    private static final String currentXpKey = "users_xp_now";
    private static final String levelStartXpKey = "users_xp_start_of_cur_level";
    private static final String levelEndXpKey = "users_xp_end_of_cur_level";
    private static final String userLevelKey = "users_level";
    private static final String hintTenCoastKey = "hint_ten_coast_new_";
    private static final String dailyHintTenCountKey = "hint_ten_count_fro_daily_pazzles_new_";
    private static final String dailyHintTenUserCountKey = "hint_ten_count_fro_daily_pazzles_new_user";
    private static final String hintTenPremiumCountForDailyPuzzles = "hint_ten_premium_count_fro_daily_pazzles_new_";
    private static final String tempTokenKey = "temporary_token_for_user_in_api_v4_time_when_is_alive";
    private static final String apiTokenKey = "temporary_token_for_user_in_api_v4";
    private static final String inviteDialogShownKey = "last_time_when_invite_friends_dialog_was_showed_new_new";
    public static final String daysBeforeFirstStartPopupRate = "days_before_first_start_popup_rate_new_new";
    public static final String daysBeforeFirstStartPopupShare = "days_before_first_start_popup_share_new_new";
    public static final String daysBetweenShowingPopupRate = "days_between_showing_popup_rate_new_new";
    private static final String needPreloadUpdateKey = "need_update_preload_json_data";
    public static final String inviteSessionDayKey = "show_on_each_session_in_this_day_popup_invite_new_new";
    public static final String daysBetweenInviteKey = "days_between_showing_popup_invite_new_new";
    private static final String crosswordFinishedKey = "crossword_was_finished";
    private static final String crosswordNumberKey = "crossword_number_new_new_";
    public static final String bonusCrosswordsDateKey = "date_of_bonus_crosswords_num_new_new_";
    public static final String timestampOfBeginningShowingSale1800Popup = "timestamp_of_beginning_showing_sale1800_popup_new_new";
    public static final String numOfOpenedPuzzle = "num_of_opened_puzzle";
    private static final String errorDialogSuppressedKey = "not_show_error_dialog_on_last_puzzle_input";
    private static final String inProgressCountKey = "in_prigress_crossword_count_new_new";
    private static final String inProgressCrosswordStartTime = "in_prigress_crossword_start_time_new_new";
    private static final String inProgressCrosswordProStartTime = "in_prigress_crossword_pro_start_time";
    private static final String lastCrosswordSpendTime = "last_crossword_spend_time";
    private static final String afAgencyForDdna = "af_agency_for_ddna";
    private static final String afCampaignForDdna = "af_campaign_for_ddna";
    private static final String afSourceForDdna = "af_source_for_ddna";
    private static final String returnedAfterShowingVideoToFinishDialog = "returned_after_showing_video_to_finish_dialog";

    public static final String mindLevelSectionKey = "mind_level_section_save";
    public static final String mindLevelMiddleKey = "mind_level_middle_save";
    public static final String firstHintMinigameKey = "first_showing_hint_in_new_minigame_new_new";

    /**
     * Because the field is static, one editor reference is shared by every caller in the process.
     * An editor keeps its puts pending until commit() or apply() is called on it.
     */
    private static SharedPreferences.Editor cachedEditor;

    private static final String tenPuzzlesMadeKey = "was_10_puzzles_made_by_user_new_";

    private static final String calendarHelpFinishedKey = "was_calendar_help_finished";

    private static final String fbNameUpdatedKey = "user_fb_name_was_updated_new_new";

    private static final String videoCostTestKey = "video_coast_test_from_server_new_new_";
    public static final String dateOfUnlockedMonthInCalendar = "date_of_unlocked_month_in_calendar";
	public static final String dateOfUnlockedMonthInCalendarPremium = "date_of_unlocked_month_in_calendar_premium";
	public static final String dateOfUnlockedMonthInCalendarPro = "date_of_unlocked_month_in_calendar_pro";
    public static final String countOfUnlockedMonthInCalendar = "count_of_unlocked_month_in_calendar";

    public static String getLastOpenedOffer(final Context context) {
        SharedPreferences mainPrefs = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        // Returns an empty string when no offer id has been stored.
        return mainPrefs.getString("last_opened_offer_from_calendar", "");
    }
    public static int getLastDailyPrice(final Context context) {
        SharedPreferences mainPrefs = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        // -1 means no price has been stored yet. getLastPremiumPrice and getLastProPrice use the
        // same sentinel.
        return mainPrefs.getInt("last_daily_price_to_show_dialog", -1);
    }
    // Falls back to the previous set while no value is stored for this one
    public static long getPuzzlesToUnlock(final Context context, int typeOfSet) {
        SharedPreferences mainPrefs = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        long result = mainPrefs.getLong("pro_settings_puzzles_to_unlock"+typeOfSet, 0L);
        // A stored 0 counts as missing, so the lookup recurses downward. Example: for typeOfSet 2,
        // with the key ending in 2 absent and the one ending in 1 holding 5, the result is 5. If
        // nothing is stored down to 0, the result is 0. A negative typeOfSet reads its own key
        // once and does not recurse.
        if((result == 0L)&&(typeOfSet > 0)) {
            result = getPuzzlesToUnlock(context, typeOfSet - 1);
        }
        return result;
    }

    public static String getLastOpenedOfferType(final Context context) {
        SharedPreferences mainPrefs = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        // The default is the string "0", not an empty string, so callers can parse it as a number.
        return mainPrefs.getString("last_opened_offer_from_calendar_type", "0");
    }

    public static int getLastPremiumPrice(final Context context) {
        SharedPreferences mainPrefs = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        return mainPrefs.getInt("last_premium_price_to_show_dialog", -1);
    }
    public static int getLastPromoPopupIndex(final Context context) {
        SharedPreferences mainPrefs = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        // With nothing stored, the index starts at 1 rather than 0.
        return mainPrefs.getInt("last_promo_popup_index", 1);
    }
    public static int getLastProPrice(final Context context) {
        SharedPreferences mainPrefs = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        return mainPrefs.getInt("last_pro_price_to_show_dialog", -1);
    }
    public static long getProUnlockDialogRepeatTimes(final Context context) {
        SharedPreferences mainPrefs = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        return mainPrefs.getLong("pro_unlock_dialog_repeat_times", 0L);
    }
    public static boolean isCurrentCalendarHelpShowed(final Context context) {
        SharedPreferences mainPrefs = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        // The default is true, so an install that never wrote this flag treats the help as already
        // shown. The Pro and Premium variants below read separate keys with the same default.
        return mainPrefs.getBoolean("current_calendar_help_was_showed", true);
    }
    public static boolean isCurrentCalendarHelpShowedPro(final Context context) {
        SharedPreferences mainPrefs = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        return mainPrefs.getBoolean("current_calendar_help2_was_showed", true);
    }
    public static boolean isCurrentCalendarHelpShowedPremium(final Context context) {
        SharedPreferences mainPrefs = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        return mainPrefs.getBoolean("current_calendar_help3_was_showed", true);
    }
    public static boolean isCalendarHelpFinished(final Context context) {
        SharedPreferences mainPrefs = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        // The key depends on install version. Newer installs keep one flag per profile, using the
        // profile id when getFbIdFromServer is above 0 and defaultUser otherwise, so an id of 0
        // falls to defaultUser. Older installs share one unsuffixed flag. Any writer of this flag
        // must follow the same branch.
        if(isInstallVersionAfter19(context)){
            return mainPrefs.getBoolean(calendarHelpFinishedKey+(getFbIdFromServer(context)>0 ? getProfileId(context):defaultUser), false);
        }
        else {
            return mainPrefs.getBoolean(calendarHelpFinishedKey, false);
        }
    }
    public static void setFbPlayingFriendId(final Context context, int index, String value){
        // Neither commit nor apply is called here, so the id stays pending in the editor from
        // getMainEditor until that editor is committed or applied.
        getMainEditor(context).putString("fb_already_playing_friend_id_new_new_"+getProfileId(context)+"_fb_"+index, value);
    }
    public static void setFbPlayingFriendName(final Context context, int index, String value){
        getMainEditor(context).putString("fb_already_playing_friend_name_new_new_"+getProfileId(context)+"_fb_"+index, value);
    }
    public static void setFbFriendsCount(final Context context, int value) {
        // commit() on this editor writes everything pending in that editor instance, so any friend
        // ids or names put into the same instance are saved here as well.
        getMainEditor(context).putInt("fb_already_playing_friends_count_new_new_"+getProfileId(context), value).commit();
        // The updated flag is set only after the count has been committed.
        setPlayingFriendsCountUpdated(context, true);
    }
    public static void setCrosswordId(final String crosswordId, final Context context) {
        // commit() writes synchronously and its boolean result is ignored. setLastRowForPuzzle
        // reads this id back through getCrosswordId to build its key.
        context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE).edit().putString("crossword_ID_new_new", crosswordId).commit();
    }
    public static void setMindBlastersPriceToUnlock(final Context context, int value, String collectionId, String setId){
        // The key joins collection and set with double underscores, and
        // getMindBlastersPriceToUnlock rebuilds exactly this layout. If nothing is stored, the
        // getter returns 0.
        context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE).edit().putInt("mind_blasters_price_to_unlock_next_category__"+collectionId+"__"+setId, value).commit();
    }
    public static void setMindBlastersCategoryCoinsAward(final Context context, int value, String collectionId, String setId, String categoryId){
        context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE).edit().putInt("mind_blasters_category_coins_award__"+collectionId+"__"+setId+"__"+categoryId, value).commit();
    }
    public static void setFbFriendPictureUrl(final Context context, int index, String value){
        // apply() schedules the write asynchronously, unlike the commit() used by the count
        // setter.
        getMainEditor(context).putString("fb_already_playing_friend_picture_url_new_new_"+getProfileId(context)+"_fb_"+index, value).apply();
    }
    // event 2: pro, 3: premium, anything else: regular
    public static void saveTimeBasedIdByJsonId2(final Context context, String localId, String originalId, int event){
    	// "-1" is skipped without writing. A null originalId throws on equals before any write
    	// happens.
    	if(originalId.equals("-1")){
    		return;
    	}
        if(event == 2){
            // Example: event 2 and originalId "17" give the key
            // "time_based_id_by_json_id_new_new_pro17". getTimeBasedIdByJsonId must receive the
            // same event to find it.
            getMainEditor2(context).putString("time_based_id_by_json_id_new_new_pro"+originalId, localId);
        }
        else if(event == 3){
            getMainEditor2(context).putString("time_based_id_by_json_id_new_new_premium"+originalId, localId);
        }
        else{
            getMainEditor2(context).putString("time_based_id_by_json_id_new_new"+originalId, localId);
        }

    }
    /**
     * This is the reverse mapping, keyed by localId rather than originalId, with the same event
     * split. Each branch commits immediately.
     */
    public static void saveJsonIdByTimeBasedId(final Context context, String localId, String originalId, int event){
        SharedPreferences mainPrefs = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = mainPrefs.edit();
        if(event == 2){
            ed.putString("json_id_by_time_based_id_new_new_pro"+localId, originalId).commit();
        }
        else if(event == 3){
            ed.putString("json_id_by_time_based_id_new_new_premium"+localId, originalId).commit();
        }
        else{
            ed.putString("json_id_by_time_based_id_new_new"+localId, originalId).commit();
        }

    }
    public static String getTimeBasedIdByJsonId(final Context context, String originalId, int event){
        SharedPreferences mainPrefs = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        // An unknown event falls through to the regular key. A missing mapping returns "".
        if(event == 2){
            return mainPrefs.getString("time_based_id_by_json_id_new_new_pro"+originalId, "");
        }
        if(event == 3){
            return mainPrefs.getString("time_based_id_by_json_id_new_new_premium"+originalId, "");
        }
        return mainPrefs.getString("time_based_id_by_json_id_new_new"+originalId, "");
    }

    public static void setWrongFreeHintCountDaily(final Context context, int value) {
        SharedPreferences mainPrefs = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = mainPrefs.edit();
        // For the default user, padding goes after the profile id. getWrongFreeHintCountDaily
        // appends it in the same position, so the two stay paired.
        String postFix = getProfileId(context).equals(defaultUser) ? getUserIdPadding(context) : "";
        ed.putInt("hint_wrong_free_count_for_daily_pazzles_new_user_"+getProfileId(context)+postFix, value).commit();
    }
    public static void setWrongFreeHintCountPremiumUser(final Context context, int value) {
        SharedPreferences mainPrefs = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = mainPrefs.edit();
        String postFix = getProfileId(context).equals(defaultUser) ? getUserIdPadding(context) : "";
        ed.putInt("hint_wrong_free_count_for_premium_pazzles_new_user_"+getProfileId(context)+postFix, value).commit();
    }
    public static void setWrongFreeHintCountPremium(final Context context, int value) {
        // This key is global rather than per profile. The put is not committed here, so it remains
        // pending in the getMainEditor2 editor.
        getMainEditor2(context).putInt("hint_wrong_free_count_for_premium_pazzles_new_", value);
    }
    public static void setWrongFreeHintCountPro(final Context context, int value) {
        getMainEditor2(context).putInt("hint_wrong_free_count_for_pro_pazzles_new_", value);
    }

    public static void saveLastRequestTime(final Context context, final long time, final String message){
        String postFix = getProfileId(context).equals(defaultUser) ? getUserIdPadding(context) : "";
        SharedPreferences.Editor ed = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE).edit();
        // A signed-in profile is keyed by its server id, and 0 is accepted because the test is >=
        // 0. The default user, or a negative server id, falls back to getGuestId.
        // getFbIdFromServer is called twice, once for the test and once for the value.
        int compId = getFbIdFromServer(context) >= 0 && !getProfileId(context).equals(AppUtils.defaultUser) ? getFbIdFromServer(context) : getGuestId(context);
        if(message.contains("postForToken")){
            // Both branches build the same key. Example: postFix "", compId 42 and message
            // "postForToken" give "last_time_request_was_send42postForToken".
            ed.putLong("last_time_request_was_send"+postFix+compId+message, time).commit();
        }
        else{
            ed.putLong("last_time_request_was_send"+postFix+compId+message, time).commit();
        }

    }

    public static long getLastRegisterRequestTime(final Context context) {
        SharedPreferences mainPrefs = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        // 0 means no register request time has been stored.
        return mainPrefs.getLong("last_time_register_send", 0L);
    }

    /**
     * getLastDailyType reads this key back and returns -1 if it was never written.
     */
    public static void setLastDailyType(final Context context, final int type) {
        SharedPreferences mainPrefs = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = mainPrefs.edit();
        ed.putInt("last_daily_type_to_show_dialog", type).commit();
    }
    public static void setLastDailyXp(final Context context, final int xp) {
        SharedPreferences mainPrefs = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = mainPrefs.edit();
        ed.putInt("last_daily_xp_to_show_dialog", xp).commit();
    }
    public static void setLastPremiumType(final Context context, final int type) {
        SharedPreferences mainPrefs = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = mainPrefs.edit();
        ed.putInt("last_premium_type_to_show_dialog", type).commit();
    }
    public static void setLastProType(final Context context, final int type) {
        SharedPreferences mainPrefs = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = mainPrefs.edit();
        ed.putInt("last_pro_type_to_show_dialog", type).commit();
    }
    public static void setProSolvedPuzzleCount(final Context context, final long count) {
        SharedPreferences mainPrefs = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = mainPrefs.edit();
        // Here the padding precedes the profile id, the reverse of the hint counters.
        // getProCalendarSolvedCount and getProInstallDate use the same postfix-first order for
        // their own keys.
        String postFix = getProfileId(context).equals(defaultUser) ? getUserIdPadding(context) : "";
        ed.putLong("pro_user_solved_puzzle_count"+ postFix+getProfileId(context), count).commit();
    }

    public static void setCurrentXp(int xp, final Context context) {
        // XP values are keyed by profile id only, with no padding for the default user.
        context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE).edit().putInt(currentXpKey+getProfileId(context), xp).commit();
    }

    public static void setLevelStartXp(int xp, final Context context) {
        context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE).edit().putInt(levelStartXpKey+getProfileId(context), xp).commit();
    }

    public static void setLevelEndXp(int xp, final Context context) {
        context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE).edit().putInt(levelEndXpKey+getProfileId(context), xp).commit();
    }

    public static void setLastRowForPuzzle(final Context context, final int row){
        SharedPreferences mainPrefs = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = mainPrefs.edit();
        // The row is stored per current crossword, as returned by getCrosswordId, and per profile.
        // Call setCrosswordId first, or the row is filed under whatever crossword id was stored
        // before.
        ed.putInt("last_row_for_puzzle"+getCrosswordId(context)+(getProfileId(context).equals(defaultUser)?getUserIdPadding(context):"")+getProfileId(context), row).commit();
    }

    public static void setLastShareDialogTime(final Context context, final long time) {
        SharedPreferences mainPrefs = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = mainPrefs.edit();
        String postFix = getProfileId(context).equals(defaultUser) ? getUserIdPadding(context) : "";
        // Here the padding follows the profile id, the same order getLastRateDialogTime uses for
        // its own key.
        ed.putLong("last_time_when_share_dialog_was_showed_new_new"+getProfileId(context)+postFix, time).commit();
    }

    // Timestamps below 1000000000 are ignored
    public static void saveProDateToUnlockCross(final Context context, long timestamp, boolean needToChangePrice){
        if(timestamp < 1000000000L){
            return;
        }
        // The old value is read before the put, so the comparison below sees the previously stored
        // date.
        long oldTimestamp = getProUserDateToUnlockCross(context);
        SharedPreferences mainPrefs = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = mainPrefs.edit();
        // The key puts the postfix before the profile id.
        ed.putLong("pro_user_date_to_unlock_cross"+ (getProfileId(context).equals(defaultUser)?getUserIdPadding(context):"")+getProfileId(context), timestamp).commit();
        if(needToChangePrice && (oldTimestamp < timestamp)){
            getProInstallDate(context);
        }
    }

    public static void saveProLastUnlockedCross (final Context context, long crossNum){
        // Only increases are written. Example: with 7 stored, crossNum 5 leaves 7 in place, while
        // crossNum 9 commits 9.
        long oldNum = getProUserLastUnlockedCrossNum(context);
        SharedPreferences mainPrefs = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = mainPrefs.edit();
        String postFix = (getProfileId(context).equals(defaultUser)?getUserIdPadding(context):"");
        if(oldNum < crossNum){
            ed.putLong("pro_user_last_unlocked_cross_num"+ postFix+getProfileId(context), crossNum).commit();
        }
    }

    /**
     * This uses the same keys as saveJsonIdByTimeBasedId, but the value goes into the
     * getMainEditor2 editor without commit.
     */
    public static void saveJsonIdByTimeBasedIdAlt(final Context context, String localId, String originalId, int event){
        if(event == 2){
            getMainEditor2(context).putString("json_id_by_time_based_id_new_new_pro"+localId, originalId);
        }
        else if(event == 3){
            getMainEditor2(context).putString("json_id_by_time_based_id_new_new_premium"+localId, originalId);
        }
        else{
            getMainEditor2(context).putString("json_id_by_time_based_id_new_new"+localId, originalId);
        }

    }
    public static void setMindBlastersCategoryId(final Context context, String categoryId, String collectionId, String setId, String categoryIndex){
        // The value stored is the category id, keyed by categoryIndex. getMindBlastersCategoryId's
        // third argument fills that index slot and returns "-1" when nothing is stored. commit()
        // also saves anything else pending in that editor.
        getMainEditor2(context).putString("mind_blasters_category_id__"+collectionId+"__"+setId+"__"+categoryIndex, categoryId).commit();
    }
    public static void setMindBlastersCategoryGemsAward(final Context context, int value, String collectionId, String setId, String categoryId){
        // getMindBlastersCategoryGemsAward reads this exact key and returns 0 when it is absent.
        getMainEditor2(context).putInt("mind_blasters_category_gems_award__"+collectionId+"__"+setId+"__"+categoryId, value).commit();
    }
    public static void setShareCoast(final Context context, int value) {
        // These reward values go into the getMainEditor2 editor and stay pending until it is
        // committed or applied.
        getMainEditor2(context).putInt("share_coast_from_server_new_new_", value);
    }
    public static void setShareAppCoast(final Context context, int value) {
        getMainEditor2(context).putInt("share_app_coast_from_server_new_new_", value);
    }

    public static void setVideoCoast(final Context context, int value) {
        // The key comes from videoCostTestKey, so any reader must use that constant.
        getMainEditor2(context).putInt(videoCostTestKey, value);
    }

    public static void setStarterPackBought(final Context context, boolean value) {
        SharedPreferences mainPrefs = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = mainPrefs.edit();
        // The flag is kept per profile, with the padding after the id for the default user.
        String postFix = getProfileId(context).equals(defaultUser) ? getUserIdPadding(context) : "";
        ed.putBoolean("was_starter_pack_already_bought"+getProfileId(context)+postFix, value).commit();
    }

    public static void saveLastRequestTimeAlt(final Context context, final long time, final String message){
        String postFix = getProfileId(context).equals(defaultUser) ? getUserIdPadding(context) : "";
        // This mirrors saveLastRequestTime: it uses the same compId choice and key, but does not
        // commit.
        int compId = getFbIdFromServer(context) >= 0 && !getProfileId(context).equals(AppUtils.defaultUser) ? getFbIdFromServer(context) : getGuestId(context);
        if(message.contains("postForToken")){
            getMainEditor2(context).putLong("last_time_request_was_send"+postFix+compId+message, time);
        }
        else{
            getMainEditor2(context).putLong("last_time_request_was_send"+postFix+compId+message, time);
        }

    }
    public static void setCurrentCalendarHelpShowed(final Context context, final boolean arg) {
        SharedPreferences mainPrefs = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = mainPrefs.edit();
        // This is the key isCurrentCalendarHelpShowed reads, where the default is true.
        ed.putBoolean("current_calendar_help_was_showed", arg).commit();
    }
    public static void setShareClickedForCross(final Context context, final boolean arg, final long crossId) {
        SharedPreferences mainPrefs = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = mainPrefs.edit();
        // The crossword id comes before the profile id, with "_" between them.
        // wasShareClickedForCross builds the same key and returns false when it is absent.
        ed.putBoolean("share_was_clicked_for_this_cross_"+crossId+"_"+getProfileId(context), arg).commit();
    }
    public static void setOnePuzzleMadeByUser(final Context context, final boolean arg) {
        SharedPreferences mainPrefs = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = mainPrefs.edit();
        // These milestone flags are global and not tied to a profile.
        ed.putBoolean("was_1_puzzles_made_by_user_new_", arg).commit();
    }
    public static void setFivePuzzlesMadeByUser(final Context context, final boolean arg) {
        SharedPreferences mainPrefs = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = mainPrefs.edit();
        ed.putBoolean("was_5_puzzles_made_by_user_new_", arg).commit();
    }
    public static void setTenPuzzlesMadeByUser(final Context context, final boolean arg) {
        SharedPreferences mainPrefs = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = mainPrefs.edit();
        ed.putBoolean(tenPuzzlesMadeKey, arg).commit();
    }
    public static int getLastDailyType(final Context context) {
        SharedPreferences mainPrefs = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        return mainPrefs.getInt("last_daily_type_to_show_dialog", -1);
    }
    public static int getLastPremiumType(final Context context) {
        SharedPreferences mainPrefs = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        return mainPrefs.getInt("last_premium_type_to_show_dialog", -1);
    }
    public static long getProCalendarSolvedCount(final Context context) {
        SharedPreferences mainPrefs = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        String postFix = getProfileId(context).equals(defaultUser) ? getUserIdPadding(context) : "";
        // The default is 0 for a profile with no stored count.
        return mainPrefs.getLong("pro_user_calendar_solved_puzzle_count"+postFix+getProfileId(context), 0L);
    }

    public static int getMindBlastersPriceToUnlock (final Context context, String collectionId, String setId){
        SharedPreferences mainPrefs = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        return mainPrefs.getInt("mind_blasters_price_to_unlock_next_category__"+collectionId+"__"+setId, 0);
    }
    public static int getWrongFreeHintCountDaily(final Context context) {
        SharedPreferences mainPrefs = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        String postFix = getProfileId(context).equals(defaultUser) ? getUserIdPadding(context) : "";
        return mainPrefs.getInt("hint_wrong_free_count_for_daily_pazzles_new_user_"+getProfileId(context)+postFix, 0);
    }
    public static int getWrongFreeHintCountPremiumUser(final Context context) {
        SharedPreferences mainPrefs = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        String postFix = getProfileId(context).equals(defaultUser) ? getUserIdPadding(context) : "";
        return mainPrefs.getInt("hint_wrong_free_count_for_premium_pazzles_new_user_"+getProfileId(context)+postFix, 0);
    }
    public static int getWrongFreeHintCountPremium(final Context context) {
        SharedPreferences mainPrefs = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        // This reads the global key written by setWrongFreeHintCountPremium. A value still pending
        // in the editor is not visible here until that editor is committed or applied.
        return mainPrefs.getInt("hint_wrong_free_count_for_premium_pazzles_new_", 0);
    }
    public static int getWrongFreeHintCountPro(final Context context) {
        SharedPreferences mainPrefs = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        return mainPrefs.getInt("hint_wrong_free_count_for_pro_pazzles_new_", 0);
    }

    public static int getCrosswordsFinishedTotal(final Context context) {
        SharedPreferences mainPrefs = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        // Totals are keyed by profile id only, and each variant returns 0 when nothing is stored.
        return mainPrefs.getInt("count_crosswords_finished_total_new_new"+getProfileId(context), 0);
    }
    public static int getPremiumCrosswordsFinishedTotal(final Context context) {
        SharedPreferences mainPrefs = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        return mainPrefs.getInt("count_crosswords_finished_total_premium_puzzles_new_new"+getProfileId(context), 0);
    }
    public static int getProCrosswordsFinishedTotal(final Context context) {
        SharedPreferences mainPrefs = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        return mainPrefs.getInt("count_crosswords_finished_total_pro_puzzles_new_new"+getProfileId(context), 0);
    }

    // type 5: no suffix, 2: pro, 3: premium, anything else: daily
    public static boolean isCrosswordFinished(final Context context, String crossId, int type) {
        SharedPreferences mainPrefs = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        // Example: profile "p1", not the default user, with type 2 and crossId "33" gives
        // "crossword_was_finishedp1_pro_33". Type 5 has no infix, so crossId follows the profile
        // id and padding directly.
        String postFix = getProfileId(context).equals(defaultUser) ? getUserIdPadding(context) : "";
        if(type == 5){
            return mainPrefs.getBoolean(crosswordFinishedKey+getProfileId(context)+postFix+crossId, false);
        }
        if(type == 2){
            return mainPrefs.getBoolean(crosswordFinishedKey+getProfileId(context)+postFix+"_pro_"+crossId, false);
        }
        if(type == 3){
            return mainPrefs.getBoolean(crosswordFinishedKey+getProfileId(context)+postFix+"_premium_"+crossId, false);
        }
        return mainPrefs.getBoolean(crosswordFinishedKey+getProfileId(context)+postFix+"_daily_"+crossId, false);
    }

    public static int getMindBlastersCategoryCoinsAward(final Context context, String collectionId, String setId, String categoryId){
        SharedPreferences mainPrefs = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        return mainPrefs.getInt("mind_blasters_category_coins_award__"+collectionId+"__"+setId+"__"+categoryId, 0);
    }
    public static int getMindBlastersCategoryGemsAward(final Context context, String collectionId, String setId, String categoryId){
        SharedPreferences mainPrefs = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        return mainPrefs.getInt("mind_blasters_category_gems_award__"+collectionId+"__"+setId+"__"+categoryId, 0);
    }

    public static String getMindBlastersCategoryId(final Context context, String collectionId, String setId, String categoryId){
        SharedPreferences mainPrefs = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        return mainPrefs.getString("mind_blasters_category_id__"+collectionId+"__"+setId+"__"+categoryId, "-1");
    }
    public static boolean wasShareClickedForCross(final Context context, final long crossId) {
        SharedPreferences mainPrefs = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        return mainPrefs.getBoolean("share_was_clicked_for_this_cross_"+crossId+"_"+getProfileId(context), false);
    }
    public static boolean wasAwardShownFromServer(final Context context, final int compId) {
        SharedPreferences mainPrefs = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        // The key is fixed text plus compId, so it does not vary with the current profile.
        return mainPrefs.getBoolean("award_to_show_from_server_new_newdefault_user_new_new_"+compId, false);
    }

    public static long getProInstallDate(final Context context){
        SharedPreferences mainPrefs = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        String postFix = getProfileId(context).equals(defaultUser) ? getUserIdPadding(context) : "";
        // 0 means no date is stored. getProPopupDate follows the same key layout and default.
        return mainPrefs.getLong("pro_user_install_date"+postFix+getProfileId(context), 0);
    }
    public static long getProPopupDate(final Context context){
        SharedPreferences mainPrefs = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        String postFix = getProfileId(context).equals(defaultUser) ? getUserIdPadding(context) : "";
        return mainPrefs.getLong("pro_user_popup_date"+postFix+getProfileId(context), 0);
    }
    public static long getLastRateDialogTime(Context context) {
        SharedPreferences mainPrefs = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        String postFix = getProfileId(context).equals(defaultUser) ? getUserIdPadding(context) : "";
        // The default of 86400000 equals 24·60·60·1000, one day in milliseconds.
        return mainPrefs.getLong("last_time_when_rate_dialog_was_showed_new_new"+getProfileId(context)+postFix, 86400000L);
    }

    public static boolean isTournamentEntryNeedUpdate(final Context context) {
        SharedPreferences mainPrefs = context.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE);
        String postFix = getProfileId(context).equals(defaultUser) ? getUserIdPadding(context) : "";
        // The default is true, so a profile with nothing stored reads as needing an update.
        return mainPrefs.getBoolean("tournament_was_entered_need_update_"+getProfileId(context)+postFix, true);
    }
}
