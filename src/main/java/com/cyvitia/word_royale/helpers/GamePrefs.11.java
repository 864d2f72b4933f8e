package com.cyvitia.word_royale.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

 /**
  * Every method reads or writes the one preference file "com.cyvitia.word_royale" in
  * MODE_PRIVATE. Most keys are built by joining a fixed prefix with the profile id and other ids.
  * A reader must build exactly the same string, in the same order, as the writer, or it gets the
  * default.
  */
 public class GamePrefs {
    /**
     * These values are the stored key names. Changing one leaves data saved under the old name
     * unread. Names ending in an underscore are prefixes; BEST_ALL_USERS_WEEK_PREMIUM_KEY, for
     * one, gets the day index appended.
     */
    private static final String tempTokenKey = "temporary_token_for_user_in_api_v4_time_when_is_alive";
    private static final String FIRST_START_TIME_KEY = "first_start_time_of_updated_application_new_new";
    public static final String timestampOfBeginningShowingSale1800Popup = "timestamp_of_beginning_showing_sale1800_popup_new_new";
    private static final String userFbName = "user_fb_name_new_new";
    private static final String fbNameUpdatedKey = "user_fb_name_was_updated_new_new";
    private static final String BEST_ALL_USERS_WEEK_PREMIUM_KEY = "best_for_all_users_time_for_week_new_new_premium_";

    private static final String HINT_TEN_FREE_PRO_KEY = "hint_ten_free_count_for_pro_pazzles_new_user_";
    private static final String LAST_REGISTER_SEND_TIME_KEY = "last_time_register_send";
    private static final String crosswordStateSeeWrong = "crossword_state_see_wrong_new_new";
    public static final String firstMainSingleScreen = "first_main_single_screen_new_new";
    private static final String hintTenFreeCountForPremiumPuzzlesUser = "hint_ten_free_count_for_premium_pazzles_new_user_";
    private static final String lastTimeRequestSent = "last_time_request_was_send";
    private static final String crosswordStateUsedHintFourTypes = "crossword_state_used_heint_four_types";
    public static final String timerNeedToUpdate = "timer_need_to_update_new_new";
    public static final String proUnlockDialogRepeatTimes = "pro_unlock_dialog_repeat_times";
    public static final String mindBlastersCategoryId = "mind_blasters_category_id";
    public static final String mindBlastersCategoryName = "mind_blasters_category_name";
    public static final String mindBlastersCategoryImage = "mind_blasters_category_image";
    private static final String countForWeek = "count_for_week_new_new_";
    private static final String awardsCoastFromServer = "awards_coast_from_server_new_new_";
    private static final String hintWrongFreeCountDailyPuzzles = "hint_wrong_free_count_for_daily_pazzles_new_user_";
    private static final String lastTimeInvitableFriendsListUpdated = "last_time_invitable_friends_list_was_updated";
    private static final String dateOfBonusCoinsDialogAppears = "date_of_bonus_coins_dialog_appears";
    public static final String alarmForNotificationsNeedToUpdate = "alarm_for_notifications_need_to_update_new_new";
    public static final String proUserLastUnlockedCrossNum = "pro_user_last_unlocked_cross_num";
    public static final String proUserDateToUnlockCross = "pro_user_date_to_unlock_cross";
    private static final String countCrosswordsFinishedTotal = "count_crosswords_finished_total_new_new";
    private static final String inappsCoastFromServer = "inapps_coast_from_server_new_new_";
    private static final String hintWrongFreeCountForProPuzzlesUser = "hint_wrong_free_count_for_pro_pazzles_new_user_";
    private static final String wasNoAdsInappBought = "was_no_ads_inapp_bought";
    private static final String delayBetweenBonusCoinsDialogAppears = "ddelay_between_bonus_coins_dialog_appears";
    public static final String timerCorrection = "timer_correction_new_new";
    private static final String countCrosswordsFinishedTotalProPuzzles = "count_crosswords_finished_total_pro_puzzles_new_new";
    private static final String inappsStringDescriptionFromServer = "inapps_string_description_from_server_new_new_";
    private static final String hintWrongFreeCountForPremiumPuzzlesUser = "hint_wrong_free_count_for_premium_pazzles_new_user_";
    private static final String needToWorkWithTournamentReenterStyle = "need_to_work_with_tournament_reenter_enabled_style";
    private static final String flagOfBonusCoinsDialogNeedToShow = "flag_of_bonus_coins_dialog_need_to_show";
    public static final String timerLastActualTime = "timer_last_actual_time_new_new";
    public static final String proUserInstallDate = "pro_user_install_date";
    public static final String mindBlastersCategoryImageTimestamp = "mind_blasters_category_image_timestamp";
    private static final String inappsAliasOnGpFromServer = "inapps_alias_on_gp_from_server_new_new_";
    private static final String currentHelpStep = "current_help_step_new_new";
    private static final String crosswordNumberKey = "crossword_number_new_new_";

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
    public static boolean isTrainCrosswordFinished(Context context,String cross_id){
        SharedPreferences prefs = context.getSharedPreferences(
                "com.cyvitia.word_royale", Context.MODE_PRIVATE);
        String usId = "";
        if (getProfileId(context).equals("default_user_new_new"))
            usId = getUserIdPadding(context);
        return prefs.getBoolean("crossword_was_finished_STARTED_TRAIN"
                + getProfileId(context)+ usId + cross_id, false);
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
 }
