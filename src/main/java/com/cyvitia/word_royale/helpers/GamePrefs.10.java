package com.cyvitia.word_royale.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import com.cyvitia.word_royale.utils.GameConstants;

/**
 * Static helpers over the single private preferences file of the app. Many keys append the profile
 * id so each profile keeps its own values, and several write through cached editors that need an
 * explicit commit.
 */
public class GamePrefs {
    private static final String AVERAGE_WEEK_PREMIUM_KEY = "average_time_for_week_new_new_premium_";
    private static final String BEST_TIME_WEEK_PREMIUM_KEY = "best_time_for_week_new_new_premium_";
    private static final String AVERAGE_ALL_USERS_WEEK_PREMIUM_KEY = "average_for_all_users_time_for_week_new_new_premium_";
    private static final String BEST_ALL_USERS_WEEK_PREMIUM_KEY = "best_for_all_users_time_for_week_new_new_premium_";

    private static final String AVERAGE_PRO_WEEK_KEY = "average_for_all_users_time_for_week_new_new_pro_";

    //mind blasters params
    public static final String MIND_BLASTERS_TIME_NEXT_SET_KEY = "mind_blasters_time_to_unlock_next_set";
    public static final String MIND_BLASTERS_PRICE_NEXT_SET_KEY = "mind_blasters_price_to_unlock_next_set";

    public static final String MIND_BLASTERS_TIME_NEXT_CATEGORY_KEY = "mind_blasters_time_to_unlock_next_category";
    public static final String MIND_BLASTERS_PRICE_NEXT_CATEGORY_KEY = "mind_blasters_price_to_unlock_next_category";

    //pro puzzles unlocking
    public static final String PRO_PUZZLES_TO_UNLOCK_KEY = "pro_settings_puzzles_to_unlock";
    public static final String PRO_HOURS_TO_UNLOCK_KEY = "pro_settings_hours_to_unlock";
    public static final String PRO_COINS_TO_UNLOCK_KEY = "pro_settings_coins_to_unlock";

    public static final String PRO_IS_AVAILABLE_KEY = "pro_settings_is_pro_puzzle_available";

    public static final String FIRST_MENU_HELP_KEY = "first_menu_help_screens_new_new";
    public static final String FIRST_CALENDAR_KEY = "first_calendar_new_new";
    public static final String firstMainSingleScreen = "first_main_single_screen_new_new";

    public static final String timestampOfBeginningShowingSale1800Popup = "timestamp_of_beginning_showing_sale1800_popup_new_new";

    private static final String HINT_TEN_FREE_DAILY_KEY = "hint_ten_free_count_for_daily_pazzles_new_user_";
    private static final String HINT_TEN_FREE_PRO_KEY = "hint_ten_free_count_for_pro_pazzles_new_user_";
    private static final String HINT_REVEAL_FREE_PRO_KEY = "hint_reveal_free_count_for_pro_pazzles_new_";
    private static final String HINT_REVEAL_FREE_PREMIUM_KEY = "hint_reveal_free_count_for_premium_pazzles_new_";

    public static final String firstRevealInPremiumPuzzle = "first_reveal_in_premium_puzzle_new_new";

    private static final String LAST_INVITE_CLICK_KEY = "last_time_invite_button_in_top_times_clicked";

    private static final String LAST_LOGIN_LOGOUT_TIME_KEY = "last_time_loggen_in_or_log_out";
    private static final String LAST_REGISTER_SEND_TIME_KEY = "last_time_register_send";

    private static final String userFbName = "user_fb_name_new_new";

    private static final String fbNameUpdatedKey = "user_fb_name_was_updated_new_new";
    private static final String USER_FB_EMAIL_KEY = "user_fb_email_value";
    private static final String USER_FB_EMAIL_SET_KEY = "user_fb_email_was_set_new_new_2";
    private static final String USER_FB_AGE_KEY = "user_fb_age";
    private static final String USER_FB_GENDER_KEY = "user_fb_gender";

    public static final String currentUserTimeInTournament = "current_user_time_in_tournament";

    private static final String inappsStringDescriptionFromServer = "inapps_string_description_from_server_new_new_";
    private static final String inappsAliasOnGpFromServer = "inapps_alias_on_gp_from_server_new_new_";

    private static final String INVITABLE_FRIENDS_SIZE_KEY = "list_of_invitable_friends_size";
    private static final String FB_PLAYING_FRIEND_ID_KEY = "fb_already_playing_friend_id_new_new_";
    private static final String FB_PLAYING_FRIEND_NAME_KEY = "fb_already_playing_friend_name_new_new_";
    private static final String FB_PLAYING_FRIEND_PICTURE_KEY = "fb_already_playing_friend_picture_url_new_new_";

    public static final String mindLevelSave = "mind_level_save";
    private static final String tempTokenKey = "temporary_token_for_user_in_api_v4_time_when_is_alive";

    private static SharedPreferences.Editor cachedEditorC;
    private static SharedPreferences.Editor cachedEditorD;

    private static final String FIRST_START_TIME_KEY = "first_start_time_of_updated_application_new_new";

    private static final String crosswordNumberKey = "crossword_number_new_new_";

    private static final String crosswordStateSeeWrong = "crossword_state_see_wrong_new_new";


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

    /**
     * Reads the key that setHintRevealPremiumCoast and nothing else here writes, defaulting to 0.
     */
    public static int getHintRevealProCoast(Context context) {
        return context.getSharedPreferences("com.cyvitia.word_royale", 0).getInt("hint_reveal_premium_coast_new_step", 0);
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

}
