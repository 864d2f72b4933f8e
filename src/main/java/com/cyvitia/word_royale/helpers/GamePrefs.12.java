package com.cyvitia.word_royale.helpers;

import android.content.Context;
import android.content.SharedPreferences;

// Static accessors for the game's shared preferences: user progress, tournaments, hints, awards
// and popup timing.
public class GamePrefs {
    public static final String timestampOfBeginningShowingSale1800Popup = "timestamp_of_beginning_showing_sale1800_popup_new_new";
    private static final String premiumPuzzleXpKey = "xp_after_solving_premium_puzzle";
    private static final String TOURNAMENT_ID_KEY = "id_of_user_tournament";
    private static final String hintTenPremiumCountForDailyPuzzles = "hint_ten_premium_count_fro_daily_pazzles_new_";
    private static final String UPDATE_DIALOG_SHOWN_TIME_KEY = "last_time_when_update_dialog_was_showed_new_new";
    private static final String fbNameUpdatedKey = "user_fb_name_was_updated_new_new";
    private static final String INVITABLE_FRIENDS_SIZE_KEY = "list_of_invitable_friends_size";
    private static final String CROSSWORDS_FINISHED_PREMIUM_KEY = "count_crosswords_finished_total_premium_puzzles_new_new";
    private static final String inappsAliasOnGpFromServer = "inapps_alias_on_gp_from_server_new_new_";
    private static final String HINT_REVEAL_FREE_DAILY_USER_KEY = "hint_reveal_free_count_for_daily_pazzles_new_user_";
    private static final String SHOW_PERCENT_DIALOGS_KEY = "need_to_show_20_40_60_80_percent_dialogs";
    private static final String SPECIAL_OFFER_SHOW_KEY = "special_offer_available_need_to_show";
    public static final String SETTINGS_SOUND_KEY = "settings_sound_new_new";
    public static final String PRO_USER_POPUP_DATE_KEY = "pro_user_popup_date";
    public static final String MIND_BLASTERS_XP_AWARD_KEY = "mind_blasters_category_xp_award";
    private static final String CROSSWORDS_FINISHED_BONUS_KEY = "count_crosswords_finished_bonus_new_new";
    private static final String INAPP_NO_ADS_KEY = "inapps_no_ads_option_goes_with_this_inapp_new_";
    private static final String HINT_REVEAL_FREE_PRO_KEY2 = "hint_reveal_free_count_for_pro_pazzles_new_user_";
    private static final String calendarHelpFinishedKey = "was_calendar_help_finished";
    private static final String FIRST_BONUS_DIALOG_PRICE_KEY = "pirce_of_first_bonus_coins_dialog_appears";
    public static final String SETTINGS_CLOCK_KEY = "settings_clock_new_new";
    public static final String PRO_USER_PUZZLE_COUNT_KEY = "pro_user_puzzle_count";
    public static final String MIND_BLASTERS_COINS_AWARD_KEY = "mind_blasters_category_coins_award";
    private static final String currentHelpStep = "current_help_step_new_new";
    private static final String TOP3_COAST_KEY = "top3_coast_from_server_new_new_";
    private static final String HINT_REVEAL_FREE_PREMIUM_KEY2 = "hint_reveal_free_count_for_premium_pazzles_new_user_";
    private static final String commonHelpFinished = "was_common_help_finished";
    private static final String SECOND_BONUS_DIALOG_PRICE_KEY = "price_of_second_bonus_coins_dialog_appears";
    public static final String SETTINGS_CELLS_KEY = "settings_cells_new_new";
    public static final String PRO_USER_SOLVED_COUNT_KEY = "pro_user_solved_puzzle_count";
    public static final String MIND_BLASTERS_GEMS_AWARD_KEY = "mind_blasters_category_gems_award";
    private static final String LOGIN_AFTER_HELP_KEY = "need_show_login_after_help_finished";
    private static final String TOP3_XP_KEY = "top3_xp_from_server_new_new_";
    private static final String NOTIFICATION_SHOWN_TIME_KEY = "last_time_notification_was_showed";
    private static final String FB_USER_CONNECTED_KEY = "was_new_fb_user_connected";
    private static final String THIRD_BONUS_DIALOG_PRICE_KEY = "price_of_3th_bonus_coins_dialog_appears";
    public static final String SETTINGS_CLUES_KEY = "settings_clues_new_new";
    public static final String PRO_USER_CALENDAR_SOLVED_COUNT_KEY = "pro_user_calendar_solved_puzzle_count";
    public static final String MIND_BLASTERS_LEVELS_COUNT_KEY = "mind_blasters_category_levels_count";
    private static final String crosswordNumberKey = "crossword_number_new_new_";
    private static final String videoCostTestKey = "video_coast_test_from_server_new_new_";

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

}
