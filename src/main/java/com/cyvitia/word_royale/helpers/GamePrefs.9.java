package com.cyvitia.word_royale.helpers;

import android.content.Context;
import android.content.SharedPreferences;

// Keeps the app's saved preference keys and the helpers that read and write them:
// crossword hints, energy timers, invite popups, sale popups and tournament settings.
public class GamePrefs
{
    // Editors kept between calls so that several puts can be committed together
    private static SharedPreferences.Editor batchEditor;
    private static SharedPreferences.Editor cachedEditorC;
    private static SharedPreferences.Editor spareEditor;
    private static SharedPreferences.Editor deferredEditor;

    /**
     * Each key string identifies values already saved on devices. Editing one leaves the old value
     * unreachable, and reads fall back to their defaults.
     */
    private static final String tempTokenKey = "temporary_token_for_user_in_api_v4_time_when_is_alive";
    public static final String currentUserTimeInTournamentKey = "current_user_time_in_tournament";
    public static final String mindBlastersGemsToRestoreEnergyKey = "mind_blasters_gems_to_restore_energy";
    private static final String lastShareDialogTimeKey = "last_time_when_share_dialog_was_showed_new_new";
    private static final String appVersionCodeFromServerKey = "app_version_code_from_server";
    private static final String fbInvitableFriendIdKey = "fb_invitable_friend_id_new_new_";
    public static final String firstTenInProPuzzle = "first_ten_in_pro_puzzle_new_new";
    public static final String saleRatePopupActiveKey = "sale_rate_popup_is_active";
    public static final String mindBlastersFreeEnergyRestoresKey = "mind_blasters_count_of_free_energy_restores";
    private static final String bestTimeForWeekProKey = "best_time_for_week_new_new_pro_";
    private static final String lastRateDialogTimeKey = "last_time_when_rate_dialog_was_showed_new_new";
    private static final String hintWrongFreeCountForProPuzzles = "hint_wrong_free_count_for_pro_pazzles_new_";
    private static final String videoStartPlaceDescriptionKey = "video_start_place_description";
    private static final String fbInvitableFriendNameKey = "fb_invitable_friend_name_new_new_";
    public static final String proSettingsHoursFirstStartDelayKey = "pro_settings_hours_first_start_delay";
    public static final String mindBlastersRestoreEnergyTimerKey = "mind_blasters_timer_to_restore_energy";
    private static final String averageTimeForWeekProKey = "average_time_for_week_new_new_pro_";
    private static final String lastUpdateDialogTimeKey = "last_time_when_update_dialog_was_showed_new_new";
    private static final String hintWrongFreeCountForPremiumPuzzles = "hint_wrong_free_count_for_premium_pazzles_new_";
    private static final String loginStartPlaceDescriptionKey = "login_start_place_description";
    private static final String fbFriendLastInviteDayKey = "fb_invitable_friend_last_day_when_user_was_invited";
    public static final String proSettingsHoursBetweenKey = "pro_settings_hours_between";
    public static final String mindBlastersEnergy6hTimerKey = "mind_blasters_timer_for_6h_to_do_nothing_with_energy";
    private static final String hintRevealFreeCountForDailyPuzzles = "hint_reveal_free_count_for_daily_pazzles_new_";
    private static final String friendsToInviteForAwardCountKey = "friends_to_invite_for_award_count";
    private static final String fbAlreadyPlayingFriendsCountKey = "fb_already_playing_friends_count_new_new_";
    public static final String firstTenInPremiumPuzzle = "first_ten_in_premium_puzzle_new_new";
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


    private final static String averageAllUsersWeekKey = "average_for_all_users_time_for_week_new_new_";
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

    private final static String bestAllUsersWeekProKey = "best_for_all_users_time_for_week_new_new_pro_";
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


    private final static String crosswordNumberKey = "crossword_number_new_new_";

    public final static String firstRevealInProPuzzle = "first_reveal_in_pro_puzzle_new_new";
    public final static String firstWrongInPremiumPuzzle = "first_wrong_in_premium_puzzle_new_new";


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

    private final static String hintWrongFreeCountForDailyPuzzles = "hint_wrong_free_count_for_daily_pazzles_new_";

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

    public final static String timestampOfBeginningShowingSale1800Popup = "timestamp_of_beginning_showing_sale1800_popup_new_new";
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


    public final static String saleInvitePopupActiveKey = "sale_invite_popup_is_active";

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

    private final static String userFbName = "user_fb_name_new_new";


}
