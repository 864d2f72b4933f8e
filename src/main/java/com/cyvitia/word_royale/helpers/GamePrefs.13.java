package com.cyvitia.word_royale.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyvitia.word_royale.utils.AppUtils;
import com.cyvitia.word_royale.utils.GameConstants;

import java.util.ArrayList;

// Saved-preference helpers for tournament times, crossword and pro-puzzle state,
// profile switching, and coin, gem and energy values.
public class GamePrefs {
	
	private static final String appPackageNameA = "com.cyvitia.word_royale";
	
	private static final String commonHelpFinished = "was_common_help_finished";
	
	public static final String trainCrosswordNamePrefix = "name_of_train_crosswords_num_new_new_";
	public static final String trainCrosswordIdKey = "id_of_train_crosswords_num_new_new_";
	private static final String crosswordNumberKey = "crossword_number_new_new_";
	private static final String crosswordIdFlag = "crossword_ID_new_new";
	public static final String firstMainSingleScreen = "first_main_single_screen_new_new";
	private static final String crosswordStateSeeWrong = "crossword_state_see_wrong_new_new";
	
	private static final String fbNameUpdatedKey = "user_fb_name_was_updated_new_new";
	private static final String HINT_REVEAL_FREE_PRO_KEY = "hint_reveal_free_count_for_pro_pazzles_new_";
	private static final String AVERAGE_PRO_WEEK_KEY = "average_for_all_users_time_for_week_new_new_pro_";
	private static final String HINT_TEN_FREE_PRO_KEY = "hint_ten_free_count_for_pro_pazzles_new_user_";
	private static final String TOURNAMENT_ID_KEY = "id_of_user_tournament";
	private static final String BEST_ALL_USERS_WEEK_PREMIUM_KEY = "best_for_all_users_time_for_week_new_new_premium_";
	private static final String premiumPuzzleXpKey = "xp_after_solving_premium_puzzle";
	private static final String hintTenPremiumCountForDailyPuzzles = "hint_ten_premium_count_fro_daily_pazzles_new_";
	public static final String timestampOfBeginningShowingSale1800Popup = "timestamp_of_beginning_showing_sale1800_popup_new_new";
	private static final String hintWrongCoastPrefix = "hint_wrong_coast_new_";
	private static final String endDateOfCurrentSale = "end_date_of_current_sale";
	static final String crosswordsFinishedTotal = "count_crosswords_finished_total_new_new";
	public static final String mindBlastersGemsAward = "mind_blasters_level_gems_award";
	public static final String mindBlastersCategoryLockTime = "mind_blasters_lock_time_for_current_category";
	
	private static final String lastProDialogPrice = "last_pro_price_to_show_dialog";
	private static final String lastDailyDialogPrice = "last_daily_price_to_show_dialog";
	private static final String appInstalledFromFb = "app_was_installed_from_fb_invite";
	private static final String needGiveNextAwardForTrainingPuzzle = "need_give_next_award_for_training_puzzle";
	private static final String versionUpdated = "version_was_updated_from_1_to_3";
	private static final String needShowVideoAdKey = "need_to_show_viedo_ad_on_cross_start";
	
	public static final String starterPackDelay = "delay_before_satarter_pack_popup";
	public static final String starterPackDuration = "duration_of_satarter_pack_popup";
	
	private static final String lastInappBought = "last_time_inapp_was_bought_new";
	private static final String LAST_REGISTER_SEND_TIME_KEY = "last_time_register_send";
	
	private static final String tempTokenKey = "temporary_token_for_user_in_api_v4_time_when_is_alive";
	
	private static final String videoCostTestKey = "video_coast_test_from_server_new_new_";
	
	private static final String videoCoastFromServer = "video_coast_from_server_new_new_";
	private static final String coastOfOutOfDatePuzzlePremium = "coast_of_out_of_date_puzzle_premium";
	
	private static final String inappsShowingLevelType = "level_of_inapps_showing_type";
	
	private static final String setProgressCross = "set_was_progress_of_playing_cross_25_50_75";
	
	private static final String tournamentEnteredNeedUpdate = "tournament_was_entered_need_update";
	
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
	
	static final String firstRevealInProPuzzle = "first_reveal_in_pro_puzzle_new_new";
	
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
	
	public void switchProfile(final String new_user_id, final Context c, final CrossCallback cc) {
		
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
		                                
		                                GamePrefs.purchaseGemsCount(coinsCount, c);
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
							    			GamePrefs.commitEditor(c);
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
	public void switchProfileAlt(final String new_user_id, final Context c, final CrossCallback cc) {
		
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
		                                
		                                GamePrefs.purchaseGemsCount(coinsCount, c);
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
							    			
							    			GamePrefs.commitEditor(c);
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
	
}
