package com.cyvitia.word_royale.activities;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;
import com.facebook.AccessTokenTracker;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.obvevia.iap.o_2;
import com.cyvitia.word_royale.R;
import com.cyvitia.word_royale.application.CrosswordApplication;
import com.cyvitia.word_royale.custom_views.OrangeTextView;
import com.cyvitia.word_royale.data.ShopItem;
import com.cyvitia.word_royale.helpers.ActionCallback;
import com.cyvitia.word_royale.helpers.AppLog;
import com.cyvitia.word_royale.helpers.AwardsDatabase;
import com.cyvitia.word_royale.helpers.BalanceCallback;
import com.cyvitia.word_royale.helpers.BatchCallback;
import com.cyvitia.word_royale.helpers.BooleanListener;
import com.cyvitia.word_royale.helpers.DialogFactory;
import com.cyvitia.word_royale.helpers.GamePrefs;
import com.cyvitia.word_royale.helpers.GameServerClient;
import com.cyvitia.word_royale.helpers.IdListCallback;
import com.cyvitia.word_royale.helpers.SoundManager;
import com.cyvitia.word_royale.services.TimeUpdateService;
import com.cyvitia.word_royale.utils.Achievement;
import com.cyvitia.word_royale.utils.AppUtils;
import com.cyvitia.word_royale.utils.GameConstants;

import dialog.PopupDialog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

/*
 * Part of SplashActivity: the startup flow, reward granting and award queueing.
 * Members used here but declared in other parts:
 *   private Runnable countdownRunnable
 *   private Runnable delayedCheck
 *   private void proceedIfReady(final boolean splashReady, final boolean menuReady)
 *   private o_2 createPurchaseListener()
 *   private void logDaysElapsed()
 *   private void handleAdStep(boolean isLast)
 *   private void handleDailyReward()
 *   private void refreshCoinsUi()
 *   public void onBonusVideoFinished()
 *   public void animateCoinsIn(final int amount)
 *   public void awardPendingRewards(boolean enable)
 */
public class SplashActivity extends ParentActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    private static boolean sharedFlag;
    static final int REQUEST_CODE_100013 = 100013;
    static final int REQUEST_CODE_100015 = 100015;
    static final int REQUEST_CODE_100018 = 100018;
    static final int REQUEST_CODE_100019 = 100019;
    static final int RC_GOOGLE_SIGN_IN = 100025;
    static final int REQUEST_CODE_100026 = 100026;
    private static GoogleApiClient googleApiClient;

    private TextView coinsText;

    private boolean coinsAnimating =false;
    private boolean gemsAnimating =false;
    private boolean connectPending = false;
    private int pendingCredits = 0;

    private TextView levelText;
    private boolean canNavigate = true;

    private ImageView splashImage, backgroundImage, logoImage;

    private Animation fadeAnimation;
    private int screenHeight;
    private boolean hasPendingLevels = false;
    private boolean awardsSynced = false;

    private long lastAnimationTime;

    private AccessTokenTracker accessTokenTracker;
    public ProfileTracker profileTracker;
    private OrangeTextView headerText;
    private PopupDialog popupDialog;
    private PopupDialog secondaryPopupDialog;
    private AwardsDatabase awardQueue;
    private o_2 iapService;

    private int adState = 0;
    /**
     * Counts coinsText up from base toward base + total in fifths, at 700, 1000, 1300, 1700 and
     * 2000 ms. With base 50 and total 100 it shows 70, 90, 110, 130, 150. Integer division makes
     * the steps uneven: total 7 gives +1, +2, +4, +5, +7.
     */
    private void animateGemsCount(final int total, final int base){
        new Handler().postDelayed(new Runnable() {
            public void run() {
                try {
                    SplashActivity.this.coinsText.setText(base + (total / 5)+"");
                    AppLog.log("!!! iapConnector processPurchases in UPDATE 4_ onProductPurchased setGemsCount pre 48", 12);
                    // The new gem count is saved at the first tick, not the last. Since it follows
                    // setText in the same try, an exception from setText also skips the save.
                    GamePrefs.saveGemsCount(base + total, SplashActivity.this);
                } catch (Exception e) {
                }
            }
        }, 700L);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                try {
                    SplashActivity.this.coinsText.setText(base + ((2*total) / 5)+"");

                } catch (Exception e) {
                }
            }
        }, 1000L);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                try {
                    SplashActivity.this.coinsText.setText(base + ((3*total) / 5)+"");

                } catch (Exception e) {
                }
            }
        }, 1300L);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                try {
                    SplashActivity.this.coinsText.setText(base + ((4*total) / 5)+"");

                } catch (Exception e) {
                }
            }
        }, 1700L);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                try {
                    SplashActivity.this.coinsText.setText(base + total+"");
                    // gemsAnimating is cleared only by the last tick.
                    gemsAnimating =false;
                } catch (Exception e) {
                }
            }
        }, 2000L);
    }

    private int awardIndex = 0;
    private boolean offlineMode = false;
    private boolean needsSync = false;

    private boolean awardCheckInProgress = false;
    private boolean initialResume = true;
    private boolean awardPending = false;

    /**
     * startService returns at once, so handleDailyReward runs before TimeUpdateService has
     * finished. Otherwise the corrected time is recorded first.
     */
    private void checkTimeSync() {
        if (GamePrefs.isTimerNeedsUpdate(this)) {
            startService(new Intent(this, TimeUpdateService.class));
        } else {
            GamePrefs.setTimerLastActualTime((System.currentTimeMillis() - GamePrefs.getTimerCorrection(this)),this);
        }
        handleDailyReward();
    }
    private int lastErrorCode = -1;

    private void stopDelayedChecks() {
        mainHandler.removeCallbacks(countdownRunnable);
        delayHandler2.removeCallbacks(delayedCheck);
    }

    private SoundManager adManager;
    private boolean isRefreshing;
    private boolean hasLoaded = false;
    private boolean rewardGranted = false;
    private boolean dataReady = false;
    private boolean awaitingReward= false;
    private boolean awardsEnabled = false;
    private boolean canEnterGame = true;
    private boolean canRetryLoad = true;
    private Handler mainHandler = new Handler();


    /**
     * Both flags are only ever set to true here and never cleared, so the two halves may arrive in
     * separate calls in either order. Once both are set, every later call runs the reward passes
     * again, while connectPending lets proceedIfReady run only on the first such call.
     */
    private void tryCompleteSplash(boolean readyState, boolean permissionGranted) {
        if(readyState)
            dataReady = readyState;

        if(permissionGranted)
            rewardGranted = permissionGranted;

        // Once both flags are set, process rewards and proceed
        if(rewardGranted&&dataReady) {
            processPendingRewards();
            grantPendingAwards();

            if(!connectPending) {
                connectPending = true;
                proceedIfReady(false, false);
            }
            connectPending = true;
        }
    }

    private boolean dialogDismissed;
    private int guestFirstStart;

    /**
     * Hands out pending level rewards (levels 0 to 199) and then pending achievements. It does
     * nothing unless awardsEnabled is set, and it stops outright when an awards update is flagged
     * or when the default profile id is still stored while a Facebook profile exists.
     */
    private void grantPendingAwards() {
        AppLog.log("checkForAllNewAwards Start ",2);
        if (!awardsEnabled) return;

        int levelLoop = 0;
        Profile profile = Profile.getCurrentProfile();

        while (levelLoop < 200) {

            if(GamePrefs.isUserChangedAwardsUpdateNeeded(this))
                return;
            if(GamePrefs.getProfileId(this).equals("default_user_new_new")&&(profile!=null)){
                return;
            }
            // In offline mode every level counts as pending. Showing a dialog turns offline mode
            // off, but the queue branch leaves it on.
            if ((GamePrefs.isLevelShownFromServer(this, levelLoop)||offlineMode)) {
                int rewardAmount=GamePrefs.getCoinsEarnedForLevel(this, levelLoop);

                if(GamePrefs.isUserChangedAwardsUpdateNeeded(this))
                    return;
                // The level's pending state is cleared before the dialog opens, so when onAccept
                // or onCancel calls this method again the same level is skipped. While a reward is
                // awaited or a dialog was dismissed, the reward goes to the queue instead, with id
                // level + 100 (level 7 becomes 107).
                if (!awaitingReward && !dialogDismissed) {
                    GamePrefs.saveLevelRewardState(this, false, levelLoop, 0);
                    awardPendingRewards(true);
                    offlineMode = false;
                    // adManager is paused here and resumed only in onAccept.
                    adManager.pause();


                    AppUtils.trackEventWithParams(this,"userLevelUnlocked",null,null,getLocalClassName());
                    Map<String, String> params = new HashMap<>();
                    params.put("coinReceivedReason", "levelUp");
                    params.put("coinReceivedSubreason", "");
                    params.put("coinReceivedAmount", rewardAmount+"");
                    AppUtils.trackEventWithParams(this,"coinReceived",params,null,getLocalClassName());

                    DialogFactory.createLevelUpDialog(
                            this,
                            14,
                            rewardAmount,
                            levelLoop,

                            new ActionCallback() {

                                @Override
                                public void onAccept() {
                                    adManager.resume();
                                    awardPendingRewards(false);
                                    grantPendingAwards();
                                }

                                @Override
                                public void onCancel() {
                                    awardPendingRewards(false);
                                    grantPendingAwards();
                                }

                            }
                    );


                   refreshCoinsUi();

                } else {
                    GamePrefs.saveLevelRewardState(this, false, levelLoop, 0);
                    queueAwardItem("level", levelLoop + 100, 1, rewardAmount);
                }
            }

            levelLoop++;
        }



        // Starts at index 1, so achievement 0 is never handed out by this loop.
        int achievementIndex = 1;
        ArrayList<Achievement> achievementList = GameConstants.achievements;
        while (achievementIndex < achievementList.size()) {

            if(GamePrefs.isUserChangedAwardsUpdateNeeded(this))
                return;
            if(GamePrefs.getProfileId(this).equals("default_user_new_new")&&(profile!=null)){
                return;
            }
            Achievement currentAchievement = achievementList.get(achievementIndex);

            // awardPending forces the first achievement checked after it was set to be handled,
            // then is cleared.
            if ((GamePrefs.isAwardToShowFromServer(this, achievementIndex) || this.awardPending)) {
                this.awardPending = false;
                if(GamePrefs.isUserChangedAwardsUpdateNeeded(this))
                    return;

                // Cleared before showing or queueing, so each achievement is handled once per
                // server flag.
                GamePrefs.setAwardToShow(this, false, achievementIndex);

                if (awaitingReward) {
                    // Achievements queued while a reward is awaited carry a reward of 0.
                    queueAward(currentAchievement.getTitle(), achievementIndex, 1);

                } else {
                    awardPendingRewards(true);

                    if(achievementIndex==0||(achievementIndex>49)){
                        animateCoinsIn(GamePrefs.getAwardCoast(this, achievementIndex + 1));
                    } else {
                        animateCoinsIn(GamePrefs.getAwardCoast(this, achievementIndex + 1));
                    }
                    DialogFactory.showAward(this, currentAchievement.getTitle(), achievementIndex, 1);


                    Map<String, String> params = new HashMap<>();
                    params.put("coinReceivedReason", "award");
                    params.put("coinReceivedSubreason", currentAchievement.getTitle()+"");
                    params.put("coinReceivedAmount", GamePrefs.getAwardCoast(this, achievementIndex )+"");
                    AppUtils.trackEventWithParams(this,"coinReceived",params,null,getLocalClassName());
                }
            }


            achievementIndex++;
        }
    }

    private void prepareInAppPurchases() {
        CrosswordApplication.loadStoredValues(getApplicationContext());
        AppLog.log("!!! prepareInapps splash ", 12);
        // The listener is created once and reused on later calls.
        if(iapService == null) {
            iapService = createPurchaseListener();
        }
        CrosswordApplication.addPurchaseListener(iapService);
    }


    

    private void processPendingRewards() {

        long correctedTime = System.currentTimeMillis() - GamePrefs.getTimerCorrection(this);

        // Sale times are stored in seconds and multiplied by 1000 to compare with the corrected
        // time in milliseconds. Inside an active window, the begin time is moved to the end time.
        if((GamePrefs.getSale1800StartTime(this)*1000L)<(correctedTime) && (GamePrefs.getSale1800EndTime(this)*1000L)>(correctedTime)){
            GamePrefs.setSale1800BeginTime(this, GamePrefs.getSale1800EndTime(this));
        }

        // A stored weekly place is shown once and then reset to -1. Otherwise the server is asked,
        // and only a place above 0 is passed on.
        if(GamePrefs.getLastWeeklyPlaceToShowDialog(this)>0){
            showWeeklyPrize(GamePrefs.getLastWeeklyPlaceToShowDialog(this));
            GamePrefs.setLastWeeklyDialogPlace(this, -1);
        }else{
            GameServerClient gameServerClient = new GameServerClient(this);
            gameServerClient.fetchWeeklyPlace(new BatchCallback() {
                @Override
                public void onResult(int place, ArrayList<Integer> awards, int forgems, int forenerg, int forenergysizey) {
                    if (place > 0)
                        showWeeklyPrize(place);
                }
            });
        }

        if((GamePrefs.getLastDailyPlaceToShowDialog(this)>0)||
                (GamePrefs.getLastProPlaceToShowDialog(this)>0)||
                (GamePrefs.getLastPremiumPlaceToShowDialog(this)>0)){

            // Tournament prizes are skipped while a reward is awaited. Because only
            // showTournamentPrizes clears the stored places, they stay stored and are offered
            // again on the next pass. The notifications are cancelled either way.
            if(!awaitingReward)
            showTournamentPrizes(GamePrefs.getLastDailyPlaceToShowDialog(this),
                    GamePrefs.getLastProPlaceToShowDialog(this),
                    GamePrefs.getLastPremiumPlaceToShowDialog(this),
                    GamePrefs.getLastDailyPrice(this),
                    GamePrefs.getLastProPrice(this),
                    GamePrefs.getLastPremiumPrice(this),
                    GamePrefs.getLastDailyType(this),
                    GamePrefs.getLastProTypeDialog(this),
                    GamePrefs.getLastPremiumType(this),
                    GamePrefs.getLastDailyDialogDate(this),
                    GamePrefs.getLastProDialogDate(this),
                    GamePrefs.getLastPremiumDialogDate(this),
                    GamePrefs.getLastDailyXpDialog(this),
                    GamePrefs.getLastProXpToShowDialog(this),
                    GamePrefs.getLastPremiumXpDialog(this));

            try {
                NotificationManager notificationManager = (NotificationManager) getSystemService(
                        Context.NOTIFICATION_SERVICE);
                notificationManager.cancel(41);
                notificationManager.cancel(42);
                notificationManager.cancel(43);

            } catch (Exception ex){

            }
        }

        new GameServerClient(this).setCoinsCallback(new IdListCallback() {
            @Override
            public void onIdsReceived(int invitedFriends, ArrayList<String> ids) {
                if(invitedFriends>0){
                    DialogFactory.showInvitedFriendsDialog(SplashActivity.this,invitedFriends,ids);
                    Map<String, String> params = new HashMap<>();
                    params.put("coinReceivedReason", "invited_friends_joined");
                    params.put("coinReceivedSubreason", "");
                    // Logged amount is friends × the per-invite reward: 3 friends at 50 gives 150.
                    params.put("coinReceivedAmount", (invitedFriends* GamePrefs.getRevadSizeWhenInvited(SplashActivity.this)) +"");
                    AppUtils.trackEventWithParams(SplashActivity.this,"coinReceived",params,null,getLocalClassName());

                }
            }
        });

        new GameServerClient(this).setCoinBalanceCallback(new BalanceCallback() {
            @Override
            public void onInvitedLoaded(JSONArray invitedCount) {
                AppUtils.updateInvitableFriends(invitedCount,SplashActivity.this);
            }
        });
    }


    
    /**
     * Slot "1" gets fallbackDate while slots "2" and "3" get defaultDate. An exception skips the
     * remaining slots and logDaysElapsed.
     */
    private void resetLeaderboardSlots() {
        try {
            GamePrefs.setPuzzleDateForTournament(this,-10L, "1");
            GamePrefs.setTournamentPuzzleDateString(this,GameConstants.fallbackDate, "1");
            GamePrefs.setPuzzleDateForTournament(this,-10L, "2");
            GamePrefs.setTournamentPuzzleDateString(this,GameConstants.defaultDate, "2");
            GamePrefs.setPuzzleDateForTournament(this, -10L, "3");
            GamePrefs.setTournamentPuzzleDateString(this, GameConstants.defaultDate, "3");
            logDaysElapsed();
        } catch (Exception ignored) {

        }
    }
    private void showTournamentPrizes(int dailyPlace, int proPlace, int premiumPlace,
                                      int dailyPrice, int proPrice, int premiumPrice,
                                      int dailyType, int proType, int premiumType,
                                      String dailyDate, String proDate, String premiumDate,
                                      int dailyXp, int proXp, int premiumXp) {
        // All three stored places are reset before any dialog, so each prize is handled once even
        // if a later step throws.
        GamePrefs.setLastDailyDialogPlace(this, -1);
        GamePrefs.setLastProPlaceToShowDialog(this, -1);
        GamePrefs.setPremiumDialogPlace(this, -1);

        Map<String, String> params;
        // Any place above 0 gets "th", and only places 1 to 3 are corrected below, so 22 reads
        // "22th".
        String dailyPlaceName = dailyPlace > 0 ? dailyPlace + "th place in \nLive Jackpot tournament" : "";
        String proPlaceName = proPlace > 0 ? proPlace + "th place in \nPro Jackpot tournament" : "";
        String premiumPlaceName = premiumPlace > 0 ? premiumPlace + "th place in \nPremium Jackpot tournament" : "";

        if (dailyPlace == 1) dailyPlaceName = "1st place in \nLive Jackpot tournament";
        if (dailyPlace == 2) dailyPlaceName = "2nd place in \nLive Jackpot tournament";
        if (dailyPlace == 3) dailyPlaceName = "3rd place in \nLive Jackpot tournament";

        if (proPlace == 3) proPlaceName = "3rd place in \nPro Jackpot tournament";
        if (proPlace == 2) proPlaceName = "2nd place in \nPro Jackpot tournament";
        if (proPlace == 1) proPlaceName = "1st place in \nPro Jackpot tournament";

        if (premiumPlace == 1) premiumPlaceName = "1st place in \nPremium Jackpot tournament";
        if (premiumPlace == 2) premiumPlaceName = "2nd place in \nPremium Jackpot tournament";
        if (premiumPlace == 3) premiumPlaceName = "3rd place in \nPremium Jackpot tournament";

        // The award id encodes type and tournament: type 1, 2 and 3 give -5x, -4x and -3x, and x
        // is 1, 2 or 3 for Live, Pro and Premium (Pro type 2 is -42). A type outside 1 to 3 shows
        // nothing, but the coinReceived event is still logged. The title is the place text, "_"
        // and the XP.
        if (dailyPlace > 0) {
            if (dailyType == 1) {
                // While a reward is awaited the prize is queued rather than shown, and analytics
                // is logged in both cases.
                if(awaitingReward) {
                    queueAwardItem("You have taken " + dailyPlaceName + "_" + dailyXp, -51, 1, dailyPrice);
                }else {
                    awardPendingRewards(true);
                    DialogFactory.showAwardDialog(this, "You have taken " + dailyPlaceName + "_" + dailyXp, -51, 1, true, dailyPrice, false);
                }
            }
            if (dailyType == 2) {
                if(awaitingReward) {
                    queueAwardItem("You have taken " + dailyPlaceName + "_" + dailyXp, -41, 1, dailyPrice);
                }else {
                       awardPendingRewards(true);
                    DialogFactory.showAwardDialog(this, "You have taken " + dailyPlaceName + "_" + dailyXp, -41, 1, true, dailyPrice, false);
                }
            }
            if (dailyType == 3) {
                if(awaitingReward) {
                    queueAwardItem("You have taken " + dailyPlaceName + "_" + dailyXp, -31, 1, dailyPrice);
                }else {
                    awardPendingRewards(true);
                    DialogFactory.showAwardDialog(this, "You have taken " + dailyPlaceName + "_" + dailyXp, -31, 1, true, dailyPrice, false);
                }
            }

            params = new HashMap<>();
            params.put("coinReceivedReason", "tournamentPrize");
            params.put("coinReceivedSubreason", "Live Jackpot");
            params.put("coinReceivedAmount", dailyPrice + "");
            AppUtils.trackEventWithParams(this, "coinReceived", params, null, getLocalClassName());
        }

        if (proPlace > 0) {
            if (proType == 1) {
                if(awaitingReward) {
                    queueAwardItem("You have taken " + proPlaceName + "_" + proXp, -52, 1, proPrice);
                }else {
                    awardPendingRewards(true);
                    DialogFactory.showAwardDialog(this, "You have taken " + proPlaceName + "_" + proXp, -52, 1, true, proPrice, false);
                }
            }
            if (proType == 2) {
                if(this.awaitingReward) {
                    queueAwardItem("You have taken " + proPlaceName + "_" + proXp, -42, 1, proPrice);
                }else {
                    awardPendingRewards(true);
                    DialogFactory.showAwardDialog(this, "You have taken " + proPlaceName + "_" + proXp, -42, 1, true, proPrice, false);
                }
            }
            if (proType == 3) {
                if(this.awaitingReward) {
                    queueAwardItem("You have taken " + proPlaceName + "_" + proXp, -32, 1, proPrice);
                }else {
                    awardPendingRewards(true);
                    DialogFactory.showAwardDialog(this, "You have taken " + proPlaceName + "_" + proXp, -32, 1, true, proPrice, false);

                }
            }

            params = new HashMap<>();
            params.put("coinReceivedReason", "tournamentPrize");
            params.put("coinReceivedSubreason", "Pro Jackpot");
            params.put("coinReceivedAmount", proPrice + "");
            AppUtils.trackEventWithParams(this, "coinReceived", params, null, getLocalClassName());
        }

        if (premiumPlace > 0) {
            if (premiumType == 1) {
                if(this.awaitingReward) {
                    queueAwardItem("You have taken " + premiumPlaceName + "_" + premiumXp, -53, 1, premiumPrice);
                }else {
                    awardPendingRewards(true);
                    DialogFactory.showAwardDialog(this, "You have taken " + premiumPlaceName + "_" + premiumXp, -53, 1, true, premiumPrice, false);
                }
            }
            if (premiumType == 2) {
                if(this.awaitingReward) {
                    queueAwardItem("You have taken " + premiumPlaceName + "_" + premiumXp, -43, 1, premiumPrice);
                }else {
                    awardPendingRewards(true);
                    DialogFactory.showAwardDialog(this, "You have taken " + premiumPlaceName + "_" + premiumXp, -43, 1, true, premiumPrice, false);
                }
            }
            if (premiumType == 3) {
                if(this.awaitingReward) {
                    queueAwardItem("You have taken " + premiumPlaceName + "_" + premiumXp, -33, 1, premiumPrice);
                }else {
                    awardPendingRewards(true);
                    DialogFactory.showAwardDialog(this, "You have taken " + premiumPlaceName + "_" + premiumXp, -33, 1, true, premiumPrice, false);

                }

                
            }

            params = new HashMap<>();
            params.put("coinReceivedReason", "tournamentPrize");
            params.put("coinReceivedSubreason", "Premium Jackpot");
            params.put("coinReceivedAmount", premiumPrice + "");
            AppUtils.trackEventWithParams(this, "coinReceived", params, null, getLocalClassName());
        }

    }
    private boolean gemsBoosterEnabled;

    private void advanceStep() {
        // When awardIndex > 0 and bonusStepB < 5, the next ad step is awardIndex + 1 (awardIndex 2
        // gives step 3). Otherwise the bonus video sequence ends.
        this.adState = this.awardIndex;
        this.currentStep = this.bonusStepB;
        if (this.adState > 0 && this.currentStep < 5) {
            this.currentStep = this.adState + 1;
            handleAdStep(false);
        } else {
            onBonusVideoFinished();
        }
    }
    private int bonusStepB = 1;
    private int currentStep = 1;

    // Sums the daily puzzle progress month by month; true once a whole month is (almost) fully completed
    private boolean areDailyGoalsMet() {
        long dailyDuration = 86400000L;
        int i = 0;
        while (true) {
            long dayOffset = ((long) i) * dailyDuration;
            if (GameConstants.eventStartMillis + dayOffset + GameConstants.retryInterval > System.currentTimeMillis() - GamePrefs.getTimerCorrection(this)) {
                return false;
            }
            int days_in_month = AppUtils.getDaysInMonth(GameConstants.eventStartMillis + dayOffset + GameConstants.retryInterval);
            int j = 0;
            int goal_reached = 0;
            while (j < days_in_month) {
                goal_reached += GamePrefs.getCrosswordProgressPercent(this, "_daily_" + (GameConstants.eventStartMillis + ((long) (i + j)) * dailyDuration), "");
                j++;
            }
            // A block passes at one point short of full: a 30-day month needs 2999 of 3000 percent
            // points.
            if (goal_reached >= (days_in_month * 100) - 1) {
                return true;
            }
            i += days_in_month;
        }
    }

    private Handler delayHandler2=new Handler();

    private void syncFacebookFriends() {
        // Without a network connection nothing is processed here.
        if (AppUtils.isNetworkConnected(this)) {
            new GameServerClient(this).processPendingActions();
        }
    }


    // Sums the daily puzzle progress week by week; true once a whole week is (almost) fully completed
    private boolean isWeeklyGoalMet() {
        long dayMs = 86400000L;
        for (int offset = 2; GameConstants.eventStartMillis + (((long) offset) * dayMs) + GameConstants.retryInterval <= System.currentTimeMillis() - GamePrefs.getTimerCorrection(this); offset += 7) {
            int sum = 0;
            for (int d = 0; d < 7; d++) {
                sum += GamePrefs.getCrosswordProgressPercent(this, "_daily_" + (GameConstants.eventStartMillis + ((long) (offset + d)) * dayMs), "");
            }
            // 699 of a possible 700 percent points (7 days × 100) counts as met.
            if (sum >= 699) {
                return true;
            }
        }
        return false;
    }

    private boolean awardsSaved;

    private void unlockGameAchievements() {
        // Per set "1", "2" and "3": current level + completed × 20 + (mindBlasters - 1) × 400.
        // Level 3 with 2 completed and mindBlasters 1 gives 3 + 40 + 0 = 43 for that set.
        int totalPercent = (((GamePrefs.getSetsCurrentLevelNum(this, "1") + (GamePrefs.getSetsCompletedNum(this, "1") * 20)) + ((GamePrefs.getMindBlastersSetNum(this, "1") - 1) * 20 * 20)) + ((GamePrefs.getSetsCurrentLevelNum(this, "2") + (GamePrefs.getSetsCompletedNum(this, "2") * 20)) + ((GamePrefs.getMindBlastersSetNum(this, "2") - 1) * 20 * 20))) + ((GamePrefs.getSetsCurrentLevelNum(this, "3") + (GamePrefs.getSetsCompletedNum(this, "3") * 20)) + ((GamePrefs.getMindBlastersSetNum(this, "3") - 1) * 20 * 20));

        // Each threshold (1, 5, 25, 100, 250) is unlocked at most once, tracked by flags 0 to 4. A
        // flag is set only after its unlock call returns. If an unlock throws, that flag and every
        // later threshold are left for the next call.
        try {
            if (!GamePrefs.isGpArchiveAlreadyGot(this, 0) && totalPercent >= 1) {
                Games.Achievements.unlock(googleApiClient, "YOUR_ACHIEVEMENT_ID_1");
                GamePrefs.setGpArchiveAlreadyGot(this, true, 0);
            }

            if (!GamePrefs.isGpArchiveAlreadyGot(this, 1) && totalPercent >= 5) {
                Games.Achievements.unlock(googleApiClient, "YOUR_ACHIEVEMENT_ID_2");
                GamePrefs.setGpArchiveAlreadyGot(this, true, 1);
            }

            if (!GamePrefs.isGpArchiveAlreadyGot(this, 2) && totalPercent >= 25) {
                Games.Achievements.unlock(googleApiClient, "YOUR_ACHIEVEMENT_ID_3");
                GamePrefs.setGpArchiveAlreadyGot(this, true, 2);
            }

            if (!GamePrefs.isGpArchiveAlreadyGot(this, 3) && totalPercent >= 100) {
                Games.Achievements.unlock(googleApiClient, "YOUR_ACHIEVEMENT_ID_4");
                GamePrefs.setGpArchiveAlreadyGot(this, true, 3);
            }

            if (!GamePrefs.isGpArchiveAlreadyGot(this, 4) && totalPercent >= 250) {
                Games.Achievements.unlock(googleApiClient, "YOUR_ACHIEVEMENT_ID_5");
                GamePrefs.setGpArchiveAlreadyGot(this, true, 4);
            }
        } catch (Exception ignored) {
        }
    }



    private void buildFeedShareParams() {
        Bundle params = new Bundle();
        params.putString("name", getString(R.string.app_name));
        params.putString("caption", Profile.getCurrentProfile().getName() + " is playing  " + getString(R.string.app_name));
        params.putString("description", "description here");
        params.putString("link", "http://www.puzzle-site.example");
        params.putString("picture", "http://www.puzzle-site.example/img/ccl_1200x628.png");
    }




    private boolean showLevelUpDialogs = false;
    private boolean gotKey=false;
    private BooleanListener readyListener = new BooleanListener() {
        @Override
        public void onToggled(boolean ready) {
            refreshCoinsUi();
            proceedIfReady(false, true);
        }
    };


    private void scheduleDelayedChecks() {


        // A 0 ms delay still runs after the current message, never inline. stopDelayedChecks
        // removes both runnables again.
        mainHandler.postDelayed(countdownRunnable, 0L);
        delayHandler2.postDelayed(delayedCheck, 0L);



    }

    /**
     * Only places 1 to 3 grant anything. Any other place shows no dialog and logs no event. All
     * three use award id -2.
     */
    private void showWeeklyPrize(int place) {
        int rewardAmount=0;
        if (place <= 3) {
            if (place == 1) {
                awardPendingRewards(true);
                DialogFactory.showAwardDialog(this, "You got 1st place in Weekly Competition_" + GamePrefs.getTop3Xp(this, 1) , -2, 1, true, GamePrefs.getTop3Cost(this, 1), false);
                rewardAmount= GamePrefs.getTop3Cost(this, 1);
            }
            if (place == 2) {
                awardPendingRewards(true);
                DialogFactory.showAwardDialog(this, "You got 2nd place in Weekly Competition_" + GamePrefs.getTop3Xp(this, 2) , -2, 1, true, GamePrefs.getTop3Cost(this, 2), false);
                rewardAmount= GamePrefs.getTop3Cost(this, 2);

            }
            if (place == 3) {
                awardPendingRewards(true);
                DialogFactory.showAwardDialog(this, "You got 3rd place in Weekly Competition_" + GamePrefs.getTop3Xp(this, 3), -2, 1, true, GamePrefs.getTop3Cost(this, 3), false);
                rewardAmount= GamePrefs.getTop3Cost(this, 3);
            }
            refreshCoinsUi();



            Map<String, String> params = new HashMap<>();
            params.put("coinReceivedReason", "weeklyPrize");
            params.put("coinReceivedSubreason", "place_"+place);
            params.put("coinReceivedAmount", rewardAmount +"");
            AppUtils.trackEventWithParams(this,"coinReceived",params,null,getLocalClassName());

        }
    }

    private int errorDialogCtr;

    private void queueAward(String awardName, int awardId, int awardType) {
        queueAwardItem(awardName, awardId, awardType, 0);
    }
    /**
     * Any exception from ShopItem or addAward is swallowed, and the award is then not queued.
     */
    private void queueAwardItem(String awardName, int id, int type, int reward) {
        try {
            ShopItem item = new ShopItem(awardName, id, type, reward);
            this.awardQueue.addAward(item);
        } catch (Exception ignored) {
        }
    }

}
