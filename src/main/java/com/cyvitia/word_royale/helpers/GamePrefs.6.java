package com.cyvitia.word_royale.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;
import com.cyvitia.word_royale.utils.AppUtils;
import com.cyvitia.word_royale.utils.GameConstants;

/**
 * This class holds static accessors for values in the "com.cyvitia.word_royale"
 * preferences file. Most per-user keys join a base name, the profile id and, for the default
 * profile only, a padding string.
 */
public class GamePrefs {

    private static final String premiumPuzzleXpKey = "xp_after_solving_premium_puzzle";

    private static final String hintRevealProCoast = "hint_reveal_pro_coast_new_";
    private static final String hintTenPremiumCost = "hint_ten_premium_coast_new_";

    private static final String puzzleDateToUseInTournamentStringFormat = "puzzle_date_to_use_in_tournament_string_format";

    private static final String puzzleDateToUseInTournamentTournament = "puzzle_date_to_use_in_tournament_tournament";
    private static final String timeBasedIdByJsonIdPremium = "time_based_id_by_json_id_new_new_premium";
    private static final String timeBasedIdByJsonIdPro = "time_based_id_by_json_id_new_new_pro";
    public static final String sale8500BeginTimestampKey = "timestamp_of_beginning_showing_sale8500_popup_new_new";
    public static final String sale8500EndKey = "timestamp_of_ending_showing_sale8500_popup_new_new";
    public static final String currentUserPlaceInTournament = "current_user_place_in_tournament";
    public static final String currentUserTimeInTournament = "current_user_time_in_tournament";

    public static final String tournSettingsPriceForOpeningAgain= "tourn_settings_price_for_opening_again";
    public static final String tournSettingsPriceOfRewardForPlace="tourn_settings_price_of_reward_for_place";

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

    public static int getUserTournamentId(Context c)
    {
        return getInProgressCrosswordCount(c);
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
    private static final String resultSavedKey="was_result_saved_new_new";
    private static final String saleType="sale_type";

    private static final String shareClickedKey="share_was_clicked_for_this_cross";
    private static final String premiumHintsTenCount="hint_ten_premium_count_fro_daily_pazzles_new_";
    private static final String premiumHintsTenUserCountKey="hint_ten_premium_count_fro_daily_pazzles_new_user";
    private static final String hintRevealPremiumCountForDailyPuzzlesUser="hint_reveal_premium_count_fro_daily_pazzles_new_user";
    private static final String fbNameUpdatedKey="user_fb_name_was_updated_new_new";
    private static final String finishEventSentKey="finish_game_event_was_send_for_this_cross";
    private static final String calendarHelpFinishedKey="was_calendar_help_finished";
    private static final String currentHelpStep="current_help_step_new_new";
    private static final String crosswordNumberKey="crossword_number_new_new_";
    private static final String tempTokenKey="temporary_token_for_user_in_api_v4_time_when_is_alive";
    private static final String userTournamentIdKey="id_of_user_tournament";
    private static final String gpAchievementAlreadyGotKey="gp_archieve_already_got";
    private static final String videoCoastTestKey="video_coast_test_from_server_new_new_";

    public static final String timestampOfBeginningShowingSale1800Popup="timestamp_of_beginning_showing_sale1800_popup_new_new";
    public static final String sale2xBeginTimestampKey="timestamp_of_beginning_showing_sale2x_popup_new_new";
    public static final String currentCalendarKey="current_calendar_new_new";
    public static final String currentPuzzleInProgressProKey="is_current_puzzle_in_progress_pro";

}
