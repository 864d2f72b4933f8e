/*
 * Base screen for a level-by-level puzzle game. It keeps the player's position as world, category
 * and level fields, loads that level's rewards from GamePrefs, and on completion grants gems,
 * spends energy, saves progress and opens the next level. completeLevel picks a continue dialog
 * for a level inside a category, or an end-of-category dialog that can lock the mini-game.
 * advanceLevel or advanceLevelCompleted then move the position, and loadNextLevel resolves the
 * next level id, fetching levels from the server when none is cached, before passing it to the
 * startLevel hook. The loading flag set through setLoading gates most dialogs and award popups;
 * clearing it enables the bottom buttons and replays awards that were queued while busy.
 * IronSource ads, a timed splash progress bar and hint purchases run beside this flow, and every
 * ad show is skipped when no-ads is bought or the player is in world 1, category 1.
 */
package com.cyvitia.word_royale.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.facebook.Profile;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.cyvitia.word_royale.R;
import com.cyvitia.word_royale.helpers.AdManager;
import com.cyvitia.word_royale.helpers.ActionCallback;
import com.cyvitia.word_royale.helpers.AppLog;
import com.cyvitia.word_royale.helpers.AwardsDatabase;
import com.cyvitia.word_royale.helpers.BooleanListener;
import com.cyvitia.word_royale.helpers.CrosswordListener;
import com.cyvitia.word_royale.helpers.DialogActionListener;
import com.cyvitia.word_royale.helpers.DialogFactory;
import com.cyvitia.word_royale.helpers.GamePrefs;
import com.cyvitia.word_royale.helpers.GameServerClient;
import com.cyvitia.word_royale.helpers.RewardedVideoListener2;
import com.cyvitia.word_royale.utils.Achievement;
import com.cyvitia.word_royale.utils.AppUtils;
import com.cyvitia.word_royale.utils.GameConstants;
import com.cyvitia.word_royale.data.ShopItem;

import dialog.PopupDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Subclasses supply the level screen through the empty hooks (startLevel, onLevelStart,
 * onLevelFinished, onHintPaid, onLoadRetry, the hint strings). They must call initViews before
 * onResume runs, because onResume writes to gemsCountText.
 */
public class BaseActivityWithInappsAndAd extends BaseActivityWithInApps {
	/**
	 * A value of -1 means not yet known, so loadLevelData reads it from the intent extras.
	 */
	protected int miniGame = -1;
	protected int world = 1;
	/**
	 * Also -1 until loadLevelData fills it. Category 1 together with world 1 disables every ad
	 * show, and category 20 and above is treated as the last category of a world.
	 */
	protected int category = -1;
	/**
	 * Category id string from GamePrefs, used as the key for per-level lookups such as the level
	 * id and the gem and XP awards.
	 */
	protected String levelKey = "0";
	/**
	 * Starts at -1 like category. loadLevelData fills it from the intent or from saved progress,
	 * and the advance methods overwrite it.
	 */
	protected int level = -1;
	/**
	 * Server id of the current level, taken from GamePrefs. It is used for the crossword id, the
	 * solved report and hint purchases.
	 */
	protected String levelId = "0";
	protected int hintCost = 0;
	protected int gems = 0;
	/**
	 * Gems for solving the current level. loadLevelData sets it to 0 when the level is not the
	 * saved frontier, so replays earn nothing.
	 */
	protected int levelBonus = 0;
	/**
	 * XP award for the level, passed only to the continue dialog.
	 */
	protected int levelCoins = 0;
	/**
	 * Reset to 0 in loadLevelData and only passed to the continue dialog.
	 */
	protected int pendingBonus = 0;
	/**
	 * Category gem award, added on top of levelBonus when the last level of a category is the
	 * frontier level. It is zeroed on replays like levelBonus.
	 */
	protected int extraBonus = 0;
	/**
	 * Category XP award, passed to the end-of-category dialog; unlike the gem awards it is not
	 * zeroed on replays.
	 */
	protected int categoryBonus = 0;
	protected int tempBonus = 0;
    private PopupDialog startLevelDialog;
    private PopupDialog exitDialog;
    private PopupDialog nextLevelDialog;
    /**
     * Set through setLevelComplete. When the splash counter reaches 100%, true closes the splash,
     * while false shows the error dialog.
     */
    private boolean levelComplete;
    /**
     * True while an award dialog is open, so checkNewAwards opens only one dialog and queues the
     * others.
     */
    private boolean awardsShowing;
    /**
     * Set on every pause except the one right after opening the shop from the gems button.
     */
    private boolean wasPaused;
    /**
     * Local queue of awards that arrived while another dialog or the loading state was active.
     */
    private AwardsDatabase dbHelper;
    /**
     * Held in a field as well as in the static AdManager slot; onDestroy clears the field.
     */
    private RewardedVideoListener2 rewardedVideoListener;

    protected ImageButton backButton;
    protected ImageButton hintButton;
    protected ImageButton gemsButton;
	protected TextView gemsCountText;
    protected TextView hintText;
    protected TextView hintPriceText;
    protected TextView tapWordText;

    /**
     * Runs only when nothing else holds the loading state. Each paid option clears loading and
     * starts purchase pack 1, 2 or 3 through purchaseOption. Close finishes the activity, and
     * dismiss only closes the dialog.
     */
    private void showOutOfLivesDialog() {
        if (!isLoading()) {
            exitDialog = DialogFactory.createNoEnergyDialog(this, new DialogActionListener() {

                @Override
                public void onFirstOption() {
                    setLoading(false);
                    purchaseOption(1);
                }

                @Override
                public void onThirdOption() {
                    setLoading(false);
                    purchaseOption(3);
                }

                @Override
                public void onSecondOption() {
                    setLoading(false);
                    purchaseOption(2);
                }


                @Override
                public void onClose() {
                    // finishing is set before loading is cleared, so setLoading does not run the
                    // queued-award check while the activity is closing.
                    finishing = true;
                    setLoading(false);
                    finish();
                }

                @Override
                public void onDismiss() {
                    exitDialog.dismiss();
                    setLoading(false);
                }

                @Override
                public void onFinished() {}
            });
            // Loading is turned on only if a dialog was actually created, which keeps the buttons
            // disabled while it is shown.
            if (exitDialog != null) {
                setLoading(true);
            }
        }
    }

    /**
     * Runs on the thread that creates the activity and drives the splash ticker.
     */
    protected Handler uiHandler = new Handler();
    /**
     * Reposts itself every 200 ms, so the displayed counter can move 1% per tick (5% a second). It
     * keeps going until onPause or setLevelComplete(true) removes it.
     */
    protected Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateSplashProgress();
            uiHandler.postDelayed(this, 200);
        }
    };
    /**
     * Latest real progress reported through setSplashPercent. The displayed counter snaps up to it
     * and then creeps past it.
     */
    private int splashTargetPercent = 0;
    /**
     * Displayed splash percentage, capped at 100 by updateSplashProgress.
     */
    private int splashPercent = 0;
    /**
     * Makes the 100% handling in updateSplashProgress run once per splash.
     */
    private boolean splashDone = false;
    /**
     * Set by showSplash. While the level is not complete, it lets onResume restart the ticker
     * after a pause.
     */
    private boolean splashShowing = false;
    /**
     * Limits showInterstitialIfAllowed(true) to one show until showRewardedVideo resets the flag.
     */
    private boolean rewardedShown = false;
    /**
     * Set when an award was queued during a busy state. The next setLoading(false) clears it and
     * rechecks awards.
     */
    private boolean awardsPending = false;
    /**
     * Once true, clearing the loading state no longer triggers award checks.
     */
    private boolean finishing = false;
    /**
     * A show request that waits for the interstitial to finish loading; onInterstitialAdReady
     * consumes it.
     */
    private boolean interstitialPending;
    /**
     * Set by onInterstitialAdReady. It lets showInterstitialAd show at once instead of loading.
     */
    private boolean interstitialReady = false;

    /**
     * Hook: a subclass that returns false makes payHintCost take no gems and give no hint.
     */
    protected boolean isGemsSpendingEnabled() {
        return true;
    }

    /**
     * Set when a rewarded video opens. The next onResume uses it to keep the current listener and
     * hide the splash.
     */
    private boolean returnedFromAd = false;

    /**
     * Weak reference used only to pass the activity to IronSource.init.
     */
    private WeakReference<Activity> activityRef = new WeakReference<Activity>((Activity) this);

    /**
     * The rewarded-video callback is installed before super.onCreate runs. After that come the
     * award database, the first level lookup and the interstitial setup, and finally a rewarded
     * video 1 s later when ads apply.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initRewardedVideoListener();
        super.onCreate(savedInstanceState);
        dbHelper = new AwardsDatabase(this);
        wasPaused = false;
		// Resolves the next level from the field values held at this point: world 1, category -1
		// and level -1 unless something set them earlier.
		loadNextLevel();
		AppUtils.getAndroidId(this);
		GamePrefs.getFirstStartTime(this);
		String adId = GameConstants.adId;
        // Only the interstitial unit is initialised here. The listener is registered and a first
        // load is requested at once, so an ad can be ready by the end of the level.
        IronSource.init(activityRef.get(), adId, IronSource.AD_UNIT.INTERSTITIAL);
        IronSource.setInterstitialListener(interstitialListener);
        IronSource.loadInterstitial();

    	// Sends the active user index to the server with a null callback, so no result is handled.
    	new GameServerClient(this).requestCommonTest(AppUtils.getActiveUserIndex(this) +"", null);
        if (!GamePrefs.isNoAdsPurchased(this)) {
            // World 1, category 1 is ad-free; the same test guards every other ad show below.
            if ((category != 1) || (world != 1)) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showRewardedVideo();
                    }
                }, 1000);
            }
        }
    }

    /**
     * super.onDestroy runs first. Any exception while closing the database or dropping the
     * references is swallowed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            dbHelper.close();
            if (interstitialListener != null) {
                interstitialListener = null;
            }
            if (rewardedVideoListener != null) {
                rewardedVideoListener = null;
            }
            if (activityRef != null) {
                activityRef = null;
            }
        } catch (Exception e) {

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back clears the award flag and the loading state before the normal key handling
            // runs.
            setAwardsShowing(false);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        IronSource.onPause(this);

        // suppressPauseFlag is one-shot: the gems button sets it before opening the shop, so that
        // single pause is not recorded and the flag is then cleared.
        if (!suppressPauseFlag) {
            wasPaused = true;
        } else {
            suppressPauseFlag = false;
        }
        // Stops the splash ticker; onResume restarts it only while the splash is still active.
        if (uiHandler != null) {
            uiHandler.removeCallbacks(progressRunnable);
        }
    }

    /**
     * After a rewarded video, onResume keeps the existing listener and hides the splash; otherwise
     * it builds a new listener. It then starts an award fetch, restarts the ticker if needed and
     * reloads the gem count into the view.
     */
    @Override
    protected void onResume() {
        super.onResume();
        awardsShowing = false;
        IronSource.onResume(this);

        if (!returnedFromAd) {
            initRewardedVideoListener();
        } else {
            returnedFromAd = false;

            findViewById(R.id.splash_container).setVisibility(View.GONE);
        }
        IronSource.onResume(this);
        fetchAndCheckAwards();
        // The ticker restarts only if a splash was started and the level is not yet complete.
        if ((uiHandler != null) && !levelComplete && splashShowing) {
            uiHandler.postDelayed(progressRunnable, 200);
        }
		gems = GamePrefs.getGemsCount(this);
		gemsCountText.setText("" + gems);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Passes rewarded=true, so at most one interstitial is shown between resets of rewardedShown.
     */
    public boolean tryShowInterstitial() {
        return showInterstitialIfAllowed(true);
    }

    /**
     * After a purchase the gem count is reloaded from GamePrefs, which holds the stored total.
     */
    @Override
    protected void onPurchaseFinished() {
        gems = GamePrefs.getGemsCount(this);
        gemsCountText.setText("" + gems);
    }

    /**
     * Sends queued server actions only when the device is online; when offline it does nothing.
     */
    private void syncPendingActions() {
        if (AppUtils.isOnline(this)) {
            GameServerClient sc = new GameServerClient(this);
            sc.processPendingActions();
        }
    }

    /**
     * Returns false on every path, including after an ad is shown, so callers cannot tell from the
     * result whether anything appeared. Example: no-ads not bought, world 2, rewarded=true,
     * rewardedShown=false gives one show and sets the flag, and a second call returns early.
     * Exceptions are swallowed.
     */
    public boolean showInterstitialIfAllowed(boolean rewarded) {
        try {
            if (GamePrefs.isNoAdsPurchased(this)) {
                return false;
            }
            if ((category == 1) && (world == 1)) {
                return false;
            }
            if (rewarded) {
                if (rewardedShown) {
                    return false;
                }
            }
            IronSource.showInterstitial();
            rewardedShown = true;
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * With now=true and an ad ready, it shows the ad and returns true, even when no-ads or world
     * 1, category 1 suppress the show. With now=true and no ad ready, it requests a load and
     * returns false, and the listener shows the ad once it is ready. now=false clears any pending
     * request and only preloads.
     */
    public boolean showInterstitialAd(boolean now) {
        // Storing the request lets onInterstitialAdReady show the ad as soon as loading completes.
        interstitialPending = now;
        if (now) {
            if (interstitialReady) {
                    if (!GamePrefs.isNoAdsPurchased(this)) {
                        if ((category != 1) || (world != 1)) {
                            IronSource.showInterstitial();
                        }
                    }
                    return true;
            } else {
                if (!GamePrefs.isNoAdsPurchased(this)) {
                    if ((category != 1) || (world != 1)) {
                        IronSource.loadInterstitial();
                    }
                }
                return false;
            }
        } else {
            if (!GamePrefs.isNoAdsPurchased(this)) {
                if ((category != 1) || (world != 1)) {
                       IronSource.loadInterstitial();
                }
            }
            return false;
        }
    }

    /**
     * The loading flag guards against a second call, so a repeated tap cannot award gems twice.
     * Levels before the end of the category get a continue dialog; the last level gets the
     * end-of-category dialog. An award check runs 150 ms later in both cases.
     */
    protected void completeLevel() {
        if (isLoading()) {
            return;
        }
        setLoading(true);
        // Example: with 10 levels in the category, levels 1 to 9 take the continue path and level
        // 10 takes the end-of-category path.
        if (level < GamePrefs.getMindBlastersLevelsCount(this, "" + world, "" + miniGame, "" + category)) {
            // Gems are granted only when this level is the saved frontier position, so replays of
            // earlier levels earn nothing.
            if ((category == GamePrefs.getSavedCategory(this, "" + miniGame)) && (level == GamePrefs.getSetsCurrentLevelNum(this,""+ miniGame))) {
                int profileId;
                // The server id is used when it is non-negative and the stored profile id is not
                // the literal default_user_new_new; otherwise the guest id is used.
                if ((GamePrefs.getFbIdFromServer(this) < 0) || (GamePrefs.getProfileId(this)).equals("default_user_new_new")) {
                    profileId = GamePrefs.getGuestId(this);
                } else {
                    profileId = GamePrefs.getFbIdFromServer(this);
                }
                GameServerClient sc = new GameServerClient(this);
                sc.saveMiniGameSolved(profileId+"",levelId);
                // The field and the view get the new total; the stored value is recomputed from
                // GamePrefs plus the same bonus.
                gems = GamePrefs.getGemsCount(this) + levelBonus;
            	AppLog.log( "!!! iapConnector processPurchases in UPDATE 4_ onProductPurchased setGemsCount pre 5", 12);
                GamePrefs.saveGemsCount(GamePrefs.getGemsCount(this) + levelBonus, this);
                gemsCountText.setText("" + gems);
            }
            crosswordState.onPuzzleSolved();
            // Accept continues to the next level, spending one energy unless the six-hour bonus is
            // active. Cancel finishes the activity.
            startLevelDialog = new DialogFactory(this).showFirstHowToDialog(this,levelCoins,levelBonus,pendingBonus,""+miniGame, ""+world,""+category,""+level, new ActionCallback() {
                @Override
                public void onAccept() {
                    setLoading(false);
                    // Refills energy by elapsed time before the count is read, so the check sees
                    // the current value.
                    AppUtils.restoreLivesByTime(BaseActivityWithInappsAndAd.this);
                    int energy = GamePrefs.getEnergyCount(BaseActivityWithInappsAndAd.this);
                    long curAwardTime = System.currentTimeMillis() - GamePrefs.getTimerCorrection(BaseActivityWithInappsAndAd.this);
                    // savedCount is S. The bonus holds while the corrected clock is above S-100
                    // and below S+21,600,000 ms; for example, with S=1,000,000 it ends at
                    // 22,600,000.
                    long savedCount = GamePrefs.getSixHourEnergyTimer(BaseActivityWithInappsAndAd.this);
                    // a six-hour energy bonus is active, so no energy is spent
                    boolean bonusExists = ((curAwardTime + 100) > savedCount) && (curAwardTime < (savedCount + (1000 * 60 * 60 * 6)));
                    if ((energy > 0) || bonusExists) {
                        startLevelDialog.dismiss();
                        // Both calls move to the next position; the choice depends on whether this
                        // level was the saved frontier.
                        if ((category == GamePrefs.getSavedCategory(BaseActivityWithInappsAndAd.this, ""+miniGame))  && (level == GamePrefs.getSetsCurrentLevelNum(BaseActivityWithInappsAndAd.this, ""+miniGame))) {
                            advanceLevelCompleted();
                        } else {
                            advanceLevel();
                        }
                        // Without the bonus, energy drops by one and both the new count and a
                        // restart of the restore timer at the current corrected time are posted to
                        // the server. Example: 3 energy becomes 2.
                        if (!bonusExists) {
                            energy--;
                            GamePrefs.setEnergyCount(energy, BaseActivityWithInappsAndAd.this);
                            GameServerClient mClient2 = new GameServerClient(BaseActivityWithInappsAndAd.this);
                            mClient2.postEnergyNow(AppUtils.getActiveUserIndex(BaseActivityWithInappsAndAd.this) + "", "" + energy);
                            long curAwardTime2 = System.currentTimeMillis() - GamePrefs.getTimerCorrection(BaseActivityWithInappsAndAd.this);
                            GamePrefs.setEnergyRestoreTimer(BaseActivityWithInappsAndAd.this, curAwardTime2);
                            GameServerClient mClient3 = new GameServerClient(BaseActivityWithInappsAndAd.this);
                            mClient3.postEnergyRestoreTime(AppUtils.getActiveUserIndex(BaseActivityWithInappsAndAd.this) + "", "" + curAwardTime2);
                    	    if ((GamePrefs.getFbIdFromServer(BaseActivityWithInappsAndAd.this) < 0) || (GamePrefs.getProfileId(BaseActivityWithInappsAndAd.this)).equals("default_user_new_new")) {
                                GamePrefs.getGuestId(BaseActivityWithInappsAndAd.this);
                            } else {
                                GamePrefs.getFbIdFromServer(BaseActivityWithInappsAndAd.this);
                            }
                        }
                        // Hooks for the subclass run first, then a rewarded video is offered.
                        onLevelStart();
                        onLevelFinished();
                        showRewardedVideo();
                    } else {
                        // With no energy and no bonus, the continue dialog stays open and the
                        // out-of-lives dialog appears over it.
                        showOutOfLivesDialog();
                    }
                }

                @Override
                public void onCancel() {
                    finishing = true;
                    setLoading(false);
                    finish();
                }
            });
        } else {
            // The last level of a frontier category adds levelBonus plus extraBonus, and
            // onLevelStart is called before the dialog opens.
            if ((category == GamePrefs.getSavedCategory(this, "" + miniGame)) && (level == GamePrefs.getSetsCurrentLevelNum(this,""+ miniGame))) {
                int profileId;
                if ((GamePrefs.getFbIdFromServer(this) < 0) || (GamePrefs.getProfileId(this)).equals("default_user_new_new")) {
                    profileId = GamePrefs.getGuestId(this);
                } else {
                    profileId = GamePrefs.getFbIdFromServer(this);
                }
                GameServerClient sc = new GameServerClient(this);
                sc.saveMiniGameSolved(profileId+"",levelId);
                onLevelStart();
                gems = GamePrefs.getGemsCount(this) + levelBonus + extraBonus;
            	AppLog.log( "!!! iapConnector processPurchases in UPDATE 4_ onProductPurchased setGemsCount pre 6", 12);
                GamePrefs.saveGemsCount(GamePrefs.getGemsCount(this) + levelBonus + extraBonus, this);
                gemsCountText.setText("" + gems);
            }
            // Category 20 reads the second set of lock time and unlock price; other categories
            // read the first set.
            boolean shouldShowProposeLock = (category == 20);
            final long lockTimeValue;
            final int unlockPriceValue;
            if (!shouldShowProposeLock) {
                lockTimeValue = GamePrefs.getMindBlasterGemsAwardTime(this, "" + world, "" + miniGame);
                unlockPriceValue = GamePrefs.getMindBlasterUnlockPrice(this, "" + world, "" + miniGame);
            } else {
                lockTimeValue = GamePrefs.getMindBlastersLockTime2(this, "" + world, "" + miniGame);
                unlockPriceValue = GamePrefs.getMindBlastersUnlockPrice2(this, "" + world, "" + miniGame);
            }
            // From category 20 upward, the next world's categories are fetched, and the callback
            // then loads the levels of its first category. The success flag is not checked.
            if (category >= 20) {
                GameServerClient mClient = new GameServerClient(this);
                mClient.fetchCategories(""+miniGame, (world+1)+"", new BooleanListener() {
                    @Override
                    public void onToggled(boolean success) {
                        // This local category shadows the field and holds the saved category
                        // instead.
                        int category = GamePrefs.getSavedCategory(BaseActivityWithInappsAndAd.this, ""+miniGame);
                        String key = GamePrefs.getMindBlastersCategoryId(BaseActivityWithInappsAndAd.this, (world+1)+"",""+miniGame, "1");
                        GameServerClient mClient = new GameServerClient(BaseActivityWithInappsAndAd.this);
                        mClient.loadLevels(key, (world+1)+"", "1", category +"", null);
                    }
                });
            }
            // Accept either locks the mini-game and closes, or continues with energy through
            // handleLevelEnd(true). Cancel closes in both cases.
            nextLevelDialog = new DialogFactory(this).showExitDialog(this, categoryBonus, extraBonus, tempBonus, "" + miniGame , "" + world, "" + category, "" + level, new ActionCallback() {
                @Override
                public void onAccept() {
                    // Locks only on even categories that have a positive lock time and unlock
                    // price, and only when category, level and world all match the saved frontier.
                    // Example: a frontier finish in category 4 locks, and one in category 3 does
                    // not.
                    if ((category % 2 == 0) && (lockTimeValue > 0) && (unlockPriceValue > 0) && (GamePrefs.getSavedCategory(BaseActivityWithInappsAndAd.this, ""+miniGame) == category)
                            && (GamePrefs.getSetsCurrentLevelNum(BaseActivityWithInappsAndAd.this, ""+miniGame) == level) && (GamePrefs.getMindBlastersSetNum(BaseActivityWithInappsAndAd.this, ""+miniGame) == world)) {
                        finishing = true;
                        setLoading(false);
                        // handleLevelEnd(false) only refreshes energy; progress is then advanced
                        // before the lock is recorded.
                        handleLevelEnd(false);
                        if ((category == GamePrefs.getSavedCategory(BaseActivityWithInappsAndAd.this, "" + miniGame)) && (level == GamePrefs.getSetsCurrentLevelNum(BaseActivityWithInappsAndAd.this, "" + miniGame))) {
                            advanceLevelCompleted();
                        } else {
                            advanceLevel();
                        }
                        GamePrefs.setMindGameLockedTime(BaseActivityWithInappsAndAd.this, "" + miniGame, System.currentTimeMillis() - GamePrefs.getTimerCorrection(BaseActivityWithInappsAndAd.this));
                        GameServerClient mClient2 = new GameServerClient(BaseActivityWithInappsAndAd.this);
                        // The lock time is sent to the server in seconds: the corrected
                        // milliseconds divided by 1000.
                        mClient2.lockMiniGame("" + (AppUtils.getActiveUserIndex(BaseActivityWithInappsAndAd.this) ), "" + (System.currentTimeMillis() - GamePrefs.getTimerCorrection(BaseActivityWithInappsAndAd.this)) / 1000, "" + miniGame);
                        GamePrefs.setNeedShowCategoryLockedPopup(BaseActivityWithInappsAndAd.this, true, "" + miniGame);
                        finish();
                    } else {
                        // Without a lock, the level continues and spends energy through
                        // handleLevelEnd.
                        setLoading(false);
                        handleLevelEnd(true);
                    }
                }

                @Override
                public void onCancel() {
                    // Cancel applies the same lock test, advances progress in both cases and
                    // closes the screen.
                    finishing = true;
                    setLoading(false);
                    if ((category % 2 == 0) && (lockTimeValue > 0) && (unlockPriceValue > 0) && (GamePrefs.getSavedCategory(BaseActivityWithInappsAndAd.this, ""+miniGame) == category)
                        && (GamePrefs.getSetsCurrentLevelNum(BaseActivityWithInappsAndAd.this, ""+miniGame) == level) && (GamePrefs.getMindBlastersSetNum(BaseActivityWithInappsAndAd.this, ""+miniGame) == world)) {
                        GamePrefs.setMindGameLockedTime(BaseActivityWithInappsAndAd.this, "" + miniGame, System.currentTimeMillis() - GamePrefs.getTimerCorrection(BaseActivityWithInappsAndAd.this));
                        GameServerClient mClient2 = new GameServerClient(BaseActivityWithInappsAndAd.this);
                        mClient2.lockMiniGame("" + (AppUtils.getActiveUserIndex(BaseActivityWithInappsAndAd.this) ), "" + (System.currentTimeMillis() - GamePrefs.getTimerCorrection(BaseActivityWithInappsAndAd.this)) / 1000, "" + miniGame);
                        GamePrefs.setNeedShowCategoryLockedPopup(BaseActivityWithInappsAndAd.this, true, "" + miniGame);
                    }
                    if ((category == GamePrefs.getSavedCategory(BaseActivityWithInappsAndAd.this, "" + miniGame)) && (level == GamePrefs.getSetsCurrentLevelNum(BaseActivityWithInappsAndAd.this, "" + miniGame))) {
                        advanceLevelCompleted();
                    } else {
                        advanceLevel();
                    }
                    finish();
                }
            });
        }
        // Checks for awards 150 ms after the dialogs open; any exception is ignored.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    fetchAndCheckAwards();
                } catch (Exception e) {

                }
            }
        }, 150);
    }

    /**
     * Stops at once if an awards update is flagged, or if a Facebook profile is present while the
     * stored id is the literal default_user_new_new. Each award flagged by the server is cleared.
     * The first one is shown if idle, and later ones are queued in the database with their gems
     * credited at once. If still idle afterwards, the newest queued award is shown.
     */
    private void checkNewAwards() {
    	AppLog.log( "checkForAllNewAwards Start ", 2);
        Profile profile = Profile.getCurrentProfile();
    	// Index 0 of the achievements list is skipped; the loop checks indices 1 to size-1.
    	for (int i=1; i<(GameConstants.achievements.size()); i++){
    		if (GamePrefs.isUserChangedAwardsUpdateNeeded(this)) {
    			return;
    		}
            if ((GamePrefs.getProfileId(this)).equals("default_user_new_new") && (profile != null)) {
                return;
            }
    		Achievement curAch = (Achievement) GameConstants.achievements.get(i);
    		if (GamePrefs.isAwardToShowFromServer(this,i)) {
    	    	AppLog.log( "checkForAllNewAwards 1 " + i, 2);
    	    	if (GamePrefs.isUserChangedAwardsUpdateNeeded(this)) {
                    return;
    	    	}
    	    	AppLog.log( "checkForAllNewAwards 2", 2);
    	    	GamePrefs.setAwardToShowFromServer(this,false,i);
    			// The first flagged award shown sets awardsShowing, so any further award in the
    			// same pass takes the queue branch.
    			if (!awardsShowing && !isLoading()) {
    				AppLog.log( "checkForAllNewAwards 4", 2);
    				awardsShowing = true;
                    // Grant reward
                    animateGemsReward(curAch.getIconResId(this), GamePrefs.getGemsCount(this));
    				DialogFactory.showAwardDialog(this, curAch.getTitle(), i, 77, false, curAch.getIconResId(this), true);
                    Map<String, String> params = new HashMap<>();
                    params.put("coinReceivedReason", "award");
                    params.put("coinReceivedSubreason", "" + ((Achievement) GameConstants.achievements.get(i)).getTitle());
                    params.put("coinReceivedAmount", "" + GamePrefs.getAwardCoast(this, i));
                    AppUtils.trackEventWithParams(this, "coinReceived", params, null, getLocalClassName());
    			} else {
    				AppLog.log( "checkForAllNewAwards 3", 2);
                    // Marks a recheck for the next time loading is cleared.
                    awardsPending = true;
            		AppLog.log( "!!! iapConnector processPurchases in UPDATE 4_ onProductPurchased setGemsCount pre 8", 12);
                    // A queued award credits the value of getIconResId to the stored gems at once,
                    // before its dialog is shown.
                    GamePrefs.saveGemsCount(GamePrefs.getGemsCount(this) + curAch.getIconResId(this), this);
    				saveAward(curAch.getTitle(),i,2,  curAch.getIconResId(this));
    			}
    		}
    	}
        if (!awardsShowing && !isLoading()) {
        	AppLog.log( "checkForAllNewAwards 5", 2);
			if (dbHelper.count() > 0) {
                AppLog.log( "checkForAllNewAwards 6", 2);
                ArrayList<ShopItem> miniGameAwards = dbHelper.getAllAwards();
                AppLog.log( "checkForAllNewAwards 6_2 " + miniGameAwards.size(), 2);
                boolean done = false;
                // done is set on the first pass, so the loop runs at most once and shows only the
                // newest stored award per call. Later calls show the rest.
                while ((miniGameAwards.size() > 0) && !done) {
                    AppLog.log( "checkForAllNewAwards 7", 2);
                    done = true;
                    ShopItem curAward = miniGameAwards.get(miniGameAwards.size() - 1);
                    int itemId = curAward.getId();
                    // The award is deleted before its dialog opens, so it is shown only once.
                    dbHelper.deleteAward(itemId);
                    // Loading and awardsShowing are set together, so no other dialog or award
                    // opens over this one.
                    setLoading(true);
                    awardsShowing = true;
                    crosswordState.claimCoinReward();
                    int coins = curAward.getCoins();
                    AppLog.log("checkForAllNewAwards 8 " + curAward.getCoins(), 2);
                    DialogFactory.showAwardDialog(this, curAward.getDescription(), curAward.getId(), 79, false, coins, true);
                }
            }
        }
    }

    /**
     * Counts the display up in fifths at 700, 1000, 1300, 1700 and 2000 ms using integer division,
     * and saves only at the last step. Example: reward 12 from 50 shows 52, 54, 57, 59 and then
     * 62. currentValue is taken when the method is called, so gem changes made in between are
     * overwritten at 2000 ms.
     */
    private void animateGemsReward(int reward, int currentValue)
    {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try
                {
                    gemsCountText.setText("" + (currentValue + (reward/5)));
                }
                catch (Exception e)
                {
                }
            }
        }, 700);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try
                {
                    gemsCountText.setText("" + (currentValue + (reward * 2/5)));
                }
                catch (Exception e)
                {
                }
            }
        }, 1000);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try
                {
                    gemsCountText.setText("" + (currentValue + (reward * 3/5)));
                }
                catch (Exception e)
                {
                }
            }
        }, 1300);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try
                {
                    gemsCountText.setText("" + (currentValue + (reward * 4/5)));
                }
                catch (Exception e)
                {
                }
            }
        }, 1700);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try
                {
                    gemsCountText.setText("" + (currentValue + (reward)));
                    AppLog.log( "!!! iapConnector processPurchases in UPDATE 4_ onProductPurchased setGemsCount pre 9", 12);
                    GamePrefs.saveGemsCount(currentValue + (reward), BaseActivityWithInappsAndAd.this);
                }
                catch (Exception e)
                {
                }
            }
        }, 2000);
    }

    /**
     * Waits 300 ms, asks the server for a free award, then on accept waits another 400 ms on the
     * UI thread. If the activity is not finishing by then, it clears the update flag and runs
     * checkNewAwards. Errors and cancel are ignored.
     */
    private void fetchAndCheckAwards() {
		GamePrefs.getProfileId(this);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    GameServerClient gsc = new GameServerClient(BaseActivityWithInappsAndAd.this);
                    gsc.requestFreeAward(AppUtils.getActiveUserIndex(BaseActivityWithInappsAndAd.this) + "", new ActionCallback() {
                        @Override
                        public void onAccept() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                if ((BaseActivityWithInappsAndAd.this != null) && !BaseActivityWithInappsAndAd.this.isFinishing()) {
                                                    GamePrefs.setAwardsUpdateNeeded(BaseActivityWithInappsAndAd.this, false);
                                                    checkNewAwards();
                                                }
                                            } catch (Exception e) {

                                            }
                                        }
                                    }, 400);
                                }
                            });
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                } catch (Exception e) {

                }
            }
        }, 300);
    }

    /**
     * Resets rewardedShown so one more interstitial is allowed. If no video is available, a single
     * retry runs 2 s later without checking availability again.
     */
    private void showRewardedVideo() {
        rewardedShown = false;
        if (IronSource.isRewardedVideoAvailable()) {
            if (!GamePrefs.isNoAdsPurchased(this)) {
                if ((category != 1) || (world != 1)) {
                       IronSource.showRewardedVideo(GameConstants.defaultRewardedVideoName);
                }
            }
        } else {
            if (!GamePrefs.isNoAdsPurchased(this)) {
                if ((category != 1) || (world != 1)) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            IronSource.showRewardedVideo(GameConstants.defaultRewardedVideoName);
                        }
                    }, 2000);
                }
            }
        }
    }

    /**
     * yes=false only refreshes energy. yes=true works like the continue dialog's accept but has no
     * six-hour bonus check: with energy above 0 it advances, spends one energy and shows a
     * rewarded video; otherwise it opens the out-of-lives dialog.
     */
    private void handleLevelEnd(boolean yes) {
        AppUtils.restoreLivesByTime(this);
        int energy = GamePrefs.getEnergyCount(this);
        if (yes) {
            if (energy > 0) {
                if (nextLevelDialog != null) {
                    nextLevelDialog.dismiss();
                }
                // Both calls move to the next position; the choice depends on whether this level
                // was the saved frontier.
                if ((category == GamePrefs.getSavedCategory(BaseActivityWithInappsAndAd.this, "" + miniGame)) && (level == GamePrefs.getSetsCurrentLevelNum(BaseActivityWithInappsAndAd.this, "" + miniGame))) {
                    advanceLevelCompleted();
                } else {
                    advanceLevel();
                }
                energy--;
                GamePrefs.setEnergyCount(energy, BaseActivityWithInappsAndAd.this);
                GameServerClient mClient2 = new GameServerClient(BaseActivityWithInappsAndAd.this);
                mClient2.postEnergyNow(AppUtils.getActiveUserIndex(BaseActivityWithInappsAndAd.this) + "", "" + energy);
                long curAwardTime = System.currentTimeMillis() - GamePrefs.getTimerCorrection(BaseActivityWithInappsAndAd.this);
                GamePrefs.setEnergyRestoreTimer(BaseActivityWithInappsAndAd.this, curAwardTime);
                GameServerClient mClient3 = new GameServerClient(BaseActivityWithInappsAndAd.this);
                mClient3.postEnergyRestoreTime(AppUtils.getActiveUserIndex(BaseActivityWithInappsAndAd.this) + "", "" + curAwardTime);
                if ((GamePrefs.getFbIdFromServer(BaseActivityWithInappsAndAd.this) < 0) || (GamePrefs.getProfileId(BaseActivityWithInappsAndAd.this)).equals("default_user_new_new")) {
                    GamePrefs.getGuestId(BaseActivityWithInappsAndAd.this);
                } else {
                    GamePrefs.getFbIdFromServer(BaseActivityWithInappsAndAd.this);
                }
                onLevelStart();
                
                onLevelFinished();
                showRewardedVideo();
            } else {
                showOutOfLivesDialog();
            }
        }
    }

	/**
	 * Works out the position after the current fields without storing it and looks up that level's
	 * id. Example with 10 levels: level 10 of category 5 gives category 6, level 1. Past category
	 * 20 it moves to the next world's category 1, level 1. In the last world it stays in category
	 * 20 and finalLevel equals the current level.
	 */
	private void loadNextLevel() {
		int finalWorld = world;
		int finalCategory = category;
		int finalLevel = level;
		int offs = finalLevel + 1;
		if (offs > GamePrefs.getMindBlastersLevelsCount(this, ""+ world,""+ miniGame, ""+ category)) {
			if (category >= 20) {
				if (world >= GamePrefs.getMindBlastersSetsCount(this)) {
					finalCategory = 20;
					finalLevel = offs - 1;
				} else {
					finalWorld = world + 1;
					finalCategory = 1;
					finalLevel = 1;
				}
			} else {
				finalLevel = 1;
				finalCategory++;
			}
		} else {
			finalLevel = offs;
		}
        String categoryId = GamePrefs.getMindBlastersCategoryId(this, "" +finalWorld, "" + miniGame, "" + finalCategory);
        String questLevelId = GamePrefs.getMindBlasterLevelId(this, ""+categoryId, "" + finalLevel);
        // A level id of -1 means the level is not cached. The offset below is 10 minutes plus 1 s
        // (601,000 ms) before now.
        if (questLevelId.equals("-1")) {
            // back-date the last request so the levels are fetched again
            GamePrefs.saveLastRequestTime(this, System.currentTimeMillis() - (1000 * 60 * 10) - 1000, "getLevels" + categoryId);
            // These copies are final so the callback can read the computed position.
            final int category3 = finalCategory;
            final int finalWorld2 = finalWorld;
            final int finalLevel2 = finalLevel;
            GameServerClient mClient = new GameServerClient(this);
            mClient.loadLevels("" + categoryId, "" + finalWorld, "" + miniGame, "" + finalCategory, new BooleanListener() {
                @Override
                public void onToggled(boolean value) {
                    String categoryId2 = GamePrefs.getMindBlastersCategoryId(BaseActivityWithInappsAndAd.this, "" +finalWorld2, "" + miniGame, "" + category3);
                    String questLevelId2 = GamePrefs.getMindBlasterLevelId(BaseActivityWithInappsAndAd.this, ""+categoryId2, "" + finalLevel2);
                    // The callback ignores the flag it receives and looks the id up again; the
                    // level starts only if the id is now cached.
                    if (!questLevelId2.equals("-1")) {
                        startLevel(questLevelId2);
                    }
                }
            });
        } else {
			startLevel(questLevelId);
		}
	}

    /**
     * Stores the award with 0 in the fourth field.
     */
    private void saveAward(String title, int category, int category2) {
        saveAward(title, category, category2, 0);
    }

    /**
     * Wraps the values in a ShopItem and queues it in the award database; checkNewAwards later
     * reads its getCoins value when it shows the award.
     */
    private void saveAward(String title, int category, int category2, int category3) {
        ShopItem curAward = new ShopItem(title,category, category2, category3);
    	AppLog.log( "saveAward  dbHelper.insertPuzzle " + title + " " + category + " " + category2 + " " + category3, 2);
        dbHelper.addAward(curAward);
    }

    /**
     * Ready marks the ad as loaded and plays a pending request. A failed show falls back to a
     * preload. A failed load retries after 2 s, or after 5 s when the message says a load is
     * already in progress. The other callbacks do nothing.
     */
    InterstitialListener interstitialListener = new InterstitialListener() {
        @Override
        public void onInterstitialAdReady() {
            interstitialReady = true;
            // The pending request is consumed before the ad is shown, so one request plays at most
            // one ad.
            if (interstitialPending) {
                interstitialPending = false;
                if (!GamePrefs.isNoAdsPurchased(BaseActivityWithInappsAndAd.this)) {
                    if ((category != 1) || (world != 1)) {
                        IronSource.showInterstitial();
                    }
                }
            }
        }

        @Override
        public void onInterstitialAdShowFailed(IronSourceError error) {
            showInterstitialAd(false);
        }

        @Override
        public void onInterstitialAdLoadFailed(IronSourceError error) {
            // getErrorMessage is searched for the literal text to choose between the two retry
            // delays.
            if (!(error.getErrorMessage()).contains("is already in progress")) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            IronSource.loadInterstitial();
                        } catch (Exception e) {

                        }
                    }
                }, 2000);
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            IronSource.loadInterstitial();
                        } catch (Exception e) {

                        }
                    }
                }, 5000);
            }
        }

        @Override
        public void onInterstitialAdOpened() {

        }

        @Override
        public void onInterstitialAdClicked() {

        }

        @Override
        public void onInterstitialAdClosed() {

        }

        @Override
        public void onInterstitialAdShowSucceeded() {
        }
    };

    /**
     * Loading stays on until the dialog reports a selection change or completion; onCleared leaves
     * it on.
     */
    public void showInfoDialog() {
        setLoading(true);
        DialogFactory.showFinishMiniGameErrorDialog(this, new CrosswordListener() {
            @Override
            public void onSelectionChanged() {
                setLoading(false);
            }

            @Override
            public void onCompleted() {
                setLoading(false);
            }

            @Override
            public void onCleared() {

            }
        });
    }

    /**
     * Each tick adds 1%, capped at 100. While the counter is at or below the target, it just snaps
     * to the target, because setSplashPercent already drew that value. Once it passes the target,
     * each tick redraws. Example: target 40, counter 39 becomes 40, which is not past 40, so it
     * snaps to 40; the next tick shows 41%.
     */
    private void updateSplashProgress() {
        if (splashPercent < 100) {
            splashPercent++;
        }
        if (splashPercent >splashTargetPercent) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    ((TextView) findViewById(R.id.txt_splash_percent)).setText(splashPercent + "%");
                    try {
                        ViewGroup.LayoutParams params = (ViewGroup.LayoutParams) findViewById(R.id.loader_progerss).getLayoutParams();
                        // Width is (76 + 314·p/100)·screenWidth/720. Example: p=50 on a 1080-pixel
                        // screen gives (76+157)·1080/720 = 349 pixels after integer division.
                        params.width = (76 + 314 * splashPercent / 100) * screenWidth / 720;
                        findViewById(R.id.loader_progerss).setLayoutParams(params);
                    } catch (Exception e) {

                    }
                }
            });
            // At 100% a completed level closes the splash. Otherwise the error dialog offers a
            // retry from 0% or an exit that refunds energy.
            if ((splashPercent >= 100) && !splashDone) {
                setLoading(false);
                splashDone = true;
                if (levelComplete) {
                    setLevelComplete(true);
                } else {
                    setLoading(true);
                    // The inherited purchase flag stays set while the dialog is open; the next
                    // setLoading(false) clears it.
                    pendingGemsPurchase = true;
                    DialogFactory.showInternetHelperDialog(this, "Sorry, something went wrong", "An error occurred, please try again later.", new ActionCallback() {

                        @Override
                        public void onAccept() {
                            splashPercent = 0;
                            splashDone = false;
                            setLoading(false);
                            onLoadRetry();
                        }

                        @Override
                        public void onCancel() {
                            setLoading(false);
                            int energy = GamePrefs.getEnergyCount(BaseActivityWithInappsAndAd.this);
                            // Refunds one energy up to the maximum and resets the restore timer
                            // when full. Example: 4 of 5 becomes 5 and resets the timer; 5 of 5
                            // stays 5 and also resets it.
                            if ((energy) < GamePrefs.getEnergySize(BaseActivityWithInappsAndAd.this)) {
                                energy++;
                            }
                            if ((energy) == GamePrefs.getEnergySize(BaseActivityWithInappsAndAd.this)) {
                                GamePrefs.resetEnergyRestoreTimer(BaseActivityWithInappsAndAd.this);
                            }
                            GamePrefs.setEnergyCount(energy, BaseActivityWithInappsAndAd.this);
                            finish();
                        }
                    }, 100);
                }
            }
        } else {
            splashPercent = splashTargetPercent;
        }
    }

    /**
     * Resets the completion flag and counter, shows the splash and starts the ticker. It draws 5%
     * at once, with width 91/720 of the screen, which matches the general formula at 5%: 76 + 15 =
     * 91.
     */
    public void showSplash() {
        setLevelComplete(false);
        splashPercent = 0;
        splashDone = false;
        splashShowing = true;
        setLoading(true);
        setSplashVisible(true);
        uiHandler.postDelayed(progressRunnable, 200);
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                splashTargetPercent = 5;
                ((TextView) findViewById(R.id.txt_splash_percent)).setText("5%");
                try {
                    ViewGroup.LayoutParams params = (ViewGroup.LayoutParams) findViewById(R.id.loader_progerss).getLayoutParams();
                    params.width = (81 + 10) * screenWidth / 720;
                    findViewById(R.id.loader_progerss).setLayoutParams(params);
                } catch (Exception e) {

                }

            }
        });
    }

    /**
     * Values of 100 or more are ignored, so only the ticker reaches 100%. The label and bar are
     * redrawn only when the new target is ahead of the displayed counter. Example: counter 30,
     * percent 45 shows 45%, and the next tick snaps the counter to 45.
     */
    public void setSplashPercent(int percent) {
        if (percent < 100) {
            float fvalue = percent;
            final int value = (int) fvalue;
            splashTargetPercent = value;
            if (splashTargetPercent > splashPercent) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        ((TextView) findViewById(R.id.txt_splash_percent)).setText(value + "%");
                        try {
                            ViewGroup.LayoutParams params = (ViewGroup.LayoutParams) findViewById(R.id.loader_progerss).getLayoutParams();
                            params.width = (76 + 314 * value / 100) * screenWidth / 720;
                            findViewById(R.id.loader_progerss).setLayoutParams(params);
                        } catch (Exception e) {

                        }

                    }
                });
			}
        }
    }

    /**
     * The tap-word text and the hint controls replace each other, so exactly one of the two is
     * visible.
     */
    protected void setHintVisible(boolean show) {
        if (show) {
            tapWordText.setVisibility(View.GONE);
            hintButton.setVisibility(View.VISIBLE);
            hintText.setVisibility(View.VISIBLE);
            hintPriceText.setVisibility(View.VISIBLE);
        } else {
            hintButton.setVisibility(View.GONE);
            hintText.setVisibility(View.GONE);
            hintPriceText.setVisibility(View.GONE);
            tapWordText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the MINI_GAME, CATEGORY and LEVEL extras only into fields that are still negative. A
     * missing or non-numeric extra throws, and the catch then sets miniGame to defaultGame even if
     * it was already parsed, and fills category and level from saved progress. World always comes
     * from saved progress. Rewards are loaded for the resulting position.
     */
    protected void loadLevelData(int defaultGame) {
    	try {
            if (miniGame < 0) {
        	    miniGame = Integer.parseInt(getIntent().getStringExtra("MINI_GAME"));
            }
            if (category < 0) {
    		    category = Integer.parseInt(getIntent().getStringExtra("CATEGORY"));
            }
            if (level < 0) {
    		    level = Integer.parseInt(getIntent().getStringExtra("LEVEL"));
                AppLog.log("loadData 1 mLevel =  " + level, 1);
            }
    	} catch (Exception e) {
            miniGame = defaultGame;
            if (category < 0) {
                category = GamePrefs.getSavedCategory(BaseActivityWithInappsAndAd.this, "" + miniGame);
            }
            if (level < 0) {
    		    level = GamePrefs.getSetsCurrentLevelNum(BaseActivityWithInappsAndAd.this, "" + miniGame);
                AppLog.log("loadData 2 mLevel =  " + level, 1);
            }
    	}
    	// World is not read from the intent; it is always the saved set number for this mini-game.
    	world = GamePrefs.getMindBlastersSetNum(this, ""+miniGame);
    	levelKey = GamePrefs.getMindBlastersCategoryId(this, ""+world, "" + miniGame, ""+category);

    	String questLevelId = GamePrefs.getMindBlasterLevelId(this, ""+levelKey, "" + level);
    	levelId = questLevelId;
    	
    	AppLog.log( "loadData mLevelId =  " + levelId + " " + levelKey + " " + level, 1);
    	// The crossword id is the string level_ followed by the level id.
    	GamePrefs.setCrosswordId("level_" + (levelId), this);
		hintCost = GamePrefs.getHintCostInGame(this, ""+world, ""+miniGame);
		gems = GamePrefs.getGemsCount(this);
        levelBonus = GamePrefs.getMindBlasterGemsAward(this, ""+levelKey, "" + level);
        levelCoins = GamePrefs.getMindLevelXpAward(this, ""+levelKey, "" + level);
        pendingBonus = 0;
        extraBonus = GamePrefs.getMindBlastersCategoryGemsAward(this, ""+world, "" + miniGame, "" + category);
        categoryBonus = GamePrefs.getCategoryXpAward(this, ""+world, "" + miniGame, "" + category);
        tempBonus = 0;
        // Any mismatch with the saved frontier zeroes both gem awards, while the XP awards stay.
        if ((GamePrefs.getMindBlastersSetNum(this, ""+miniGame) != world) || (GamePrefs.getSavedCategory(this, ""+miniGame) != category) || (GamePrefs.getSetsCurrentLevelNum(this, ""+miniGame) != level)) {
            levelBonus = 0;
            extraBonus = 0;
        }
	}

    /**
     * true hides the splash and stops the ticker; false only clears the flag.
     */
    protected void setLevelComplete(boolean value) {
        levelComplete = value;
        if (levelComplete) {
            setSplashVisible(false);
            if (uiHandler != null) {
                uiHandler.removeCallbacks(progressRunnable);
            }
        }
    }

    /**
     * Showing sizes the texts from cellSize and the spinner to 9/72 of the screen width (135
     * pixels on a 1080-pixel screen). The container is made visible outside the try, so it appears
     * even if sizing fails. Hiding also clears the loading state.
     */
    protected void setSplashVisible(final boolean value) {
        if (value) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        ((TextView) findViewById(R.id.txt_splash_1)).setTextSize(cellSize * 5 / 4);
                        ((TextView) findViewById(R.id.txt_splash_2)).setTextSize(cellSize);
                        ((TextView) findViewById(R.id.txt_splash_percent)).setTextSize(cellSize * 2 / 3);
                        ViewGroup.LayoutParams params = (ViewGroup.LayoutParams) findViewById(R.id.progress_bar).getLayoutParams();
                        params.height =           screenWidth * 9 / 72;
                        params.width  =           screenWidth * 9 / 72;
                        findViewById(R.id.progress_bar).setLayoutParams(params);
                    } catch (Exception e) {

                    }

                    findViewById(R.id.splash_container).setVisibility(View.VISIBLE);
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setLoading(false);
                    findViewById(R.id.splash_container).setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Also clears loading, which can trigger the queued-award check in setLoading.
     */
    public void setAwardsShowing(boolean awardsShowing) {
        this.awardsShowing = awardsShowing;
        setLoading(false);
    }
    
    /**
     * Order: base state, then the purchase flag, then the queued-award replay, then the button
     * state. awardsPending is cleared before checkNewAwards, so a setLoading call made inside it
     * does not start the replay again.
     */
    @Override
    public void setLoading(boolean value) {
        super.setLoading(value);
        if (!value) {
            pendingGemsPurchase = false;
        }
        if (!finishing && !value && awardsPending) {
            awardsPending = false;
            checkNewAwards();
        }
		if (!value) {
			hideLoading();
		} else {
			showLoading();
		}
    }

    /**
     * Disables the bottom buttons and the demo buttons. If a view is missing the exception stops
     * the remaining calls and is ignored.
     */
    @Override
    public void showLoading() {
        try {
            backButton.setEnabled(false);
            gemsButton.setEnabled(false);
            hintButton.setEnabled(false);
            ((Button) findViewById(R.id.demo_finish)).setEnabled(false);
            ((Button) findViewById(R.id.demo_ad)).setEnabled(false);
            ((Button) findViewById(R.id.demo_download)).setEnabled(false);
        } catch (Exception e) {

        }
    }

    @Override
    public void hideLoading() {
        try {
            backButton.setEnabled(true);
            gemsButton.setEnabled(true);
            hintButton.setEnabled(true);
            ((Button) findViewById(R.id.demo_finish)).setEnabled(true);
            ((Button) findViewById(R.id.demo_ad)).setEnabled(true);
            ((Button) findViewById(R.id.demo_download)).setEnabled(true);
        } catch (Exception e) {

        }
    }

	/**
	 * force=true reads the per-world, per-mini-game cost; false uses the default cost. Neither
	 * case redraws hintPriceText.
	 */
	public void refreshHintCost(boolean force) {
		if (force) {
			hintCost = GamePrefs.getHintCostInGame(this, ""+world, ""+miniGame);
		} else {
			hintCost = GamePrefs.getDefaultHintCost(this);
		}
	}

    /**
     * Computes the next position with the same rules as loadNextLevel, stores it in the fields and
     * then resolves the level after it through loadNextLevel. Example with 10 levels: level 10 of
     * category 3 becomes category 3+1, level 1, and the selected category is saved.
     */
    protected void advanceLevel() {
        int finalWorld = world;
        int finalCategory = category;
        int finalLevel = level;
        int offs = finalLevel + 1;
        if (offs > GamePrefs.getMindBlastersLevelsCount(this, ""+ world,""+ miniGame, ""+ category)) {
            if (category >= 20) {
                if (world >= GamePrefs.getMindBlastersSetsCount(this)) {
                    finalCategory = 20;
                    finalLevel = offs - 1;
                } else {
                    finalWorld = world + 1;
                    finalCategory = 1;
                    finalLevel = 1;
                }
            } else {
                finalLevel = 1;
                finalCategory++;
				GamePrefs.setSetsCurrentCategoryNumSelected(this, finalCategory, ""+miniGame);
            }
        } else {
            finalLevel = offs;
        }
        
        world = finalWorld;
        category = finalCategory;
        level = finalLevel;
        AppLog.log("loadData 3 mLevel =  " + level, 1);
		// Saved progress moves only forward, comparing world, then category, then level. Example:
		// saved (1,3,5) is updated by (1,3,6) but not by (1,2,9).
		if ((GamePrefs.getMindBlastersSetNum(this, ""+miniGame) < finalWorld) || ((GamePrefs.getMindBlastersSetNum(this, ""+miniGame) == finalWorld) && ((GamePrefs.getSavedCategory(this, ""+miniGame) < finalCategory) || ((GamePrefs.getSavedCategory(this, ""+miniGame) == finalCategory) && (GamePrefs.getSetsCurrentLevelNum(this, ""+miniGame) < finalLevel))))) {
			GamePrefs.setSetsCurrentSetNum(this, finalWorld, ""+miniGame);
			GamePrefs.saveCurrentCategoryNum(this, finalCategory, ""+miniGame);
			GamePrefs.setSetsCurrentLevelNum(this, finalLevel, ""+miniGame);
		}
        loadNextLevel();
    }
    
    /**
     * Identical to advanceLevel apart from its log text; completeLevel and handleLevelEnd call it
     * when the finished level was the saved frontier.
     */
    protected void advanceLevelCompleted() {
        int finalWorld = world;
        int finalCategory = category;
        int finalLevel = level;
        int offs = finalLevel + 1;
        if (offs > GamePrefs.getMindBlastersLevelsCount(this, ""+ world,""+ miniGame, ""+ category)) {
            if (category >= 20) {
                if (world >= GamePrefs.getMindBlastersSetsCount(this)) {
                    finalCategory = 20;
                    finalLevel = offs - 1;
                } else {
                    finalWorld = world + 1;
                    finalCategory = 1;
                    finalLevel = 1;
                }
            } else {
                finalLevel = 1;
                finalCategory++;
				GamePrefs.setSetsCurrentCategoryNumSelected(this, finalCategory, ""+miniGame);
            }
        } else {
            finalLevel = offs;
        }
        
        world = finalWorld;
        category = finalCategory;
        level = finalLevel;
        AppLog.log("loadData 4 mLevel =  " + level, 1);
		if ((GamePrefs.getMindBlastersSetNum(this, ""+miniGame) < finalWorld) || ((GamePrefs.getMindBlastersSetNum(this, ""+miniGame) == finalWorld) && ((GamePrefs.getSavedCategory(this, ""+miniGame) < finalCategory) || ((GamePrefs.getSavedCategory(this, ""+miniGame) == finalCategory) && (GamePrefs.getSetsCurrentLevelNum(this, ""+miniGame) < finalLevel))))) {
			GamePrefs.setSetsCurrentSetNum(this, finalWorld, ""+miniGame);
			GamePrefs.saveCurrentCategoryNum(this, finalCategory, ""+miniGame);
			GamePrefs.setSetsCurrentLevelNum(this, finalLevel, ""+miniGame);
		}
        loadNextLevel();
    }

    /**
     * The three demo buttons finish the level, request an interstitial right away and rerun the
     * load.
     */
    protected void showDemoControls() {
        findViewById(R.id.demo_container).setVisibility(View.VISIBLE);
        ((Button) findViewById(R.id.demo_finish)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                completeLevel();
            }
        });
        ((Button) findViewById(R.id.demo_ad)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInterstitialAd(true);
            }
        });
        ((Button) findViewById(R.id.demo_download)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLoadRetry();
            }
        });
    }

    /**
     * Hook called by the demo retry button and by the retry options of the splash error and
     * connection dialogs.
     */
    protected void onLoadRetry() {
    }

    /**
     * Needs the layout that holds these ids. Text sizes scale with cellSize, and the price and gem
     * labels show hintCost and gems as they are at this moment.
     */
    protected void initViews() {
        backButton = (ImageButton) findViewById(R.id.btn_back_bottom);
        gemsButton = (ImageButton)findViewById(R.id.btn_gems_bottom);
        hintButton = (ImageButton)findViewById(R.id.btn_hint_bottom);
        tapWordText = (TextView) findViewById(R.id.txt_tap_word);
        gemsCountText = (TextView) findViewById(R.id.txt_gems_count);
        hintText = (TextView) findViewById(R.id.txt_hint);
        hintPriceText = (TextView) findViewById(R.id.txt_hint_price);
        gemsCountText.setTextSize(6 * cellSize / 9);
        tapWordText.setTextSize(6 * cellSize / 7);
        hintText.setTextSize(1 * cellSize);
        hintPriceText.setTextSize(6 * cellSize / 7);
        hintPriceText.setText(""+hintCost);
        gemsCountText.setText("" + gems);

        backButton.setSoundEffectsEnabled(false);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
				crosswordState.playClickSound();
                // finish is deferred 200 ms after the click sound starts.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            finish();
                        } catch (Exception e) {

                        }
                    }
                }, 200);
            }
        });

        gemsButton.setSoundEffectsEnabled(false);
        gemsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the pause caused by opening the shop, so onPause does not record it.
                suppressPauseFlag = true;
                Intent i = new Intent(getApplicationContext(), ShopActivitySuper.class);
                i.putExtra("GEMS", true);
                startActivity(i);
            }
        });

        hintButton.setSoundEffectsEnabled(false);
        hintButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onHintClicked();
            }
        });
    }

    /**
     * The first hint for each world_miniGame key shows an explanation dialog with the negated
     * cost, and accept marks the key and pays. Later hints pay directly, without the loading
     * check.
     */
    private void onHintClicked() {
        if (!GamePrefs.isFirstHintShown(this, world+"_"+miniGame)) {
            if (isLoading()) {
                return;
            }
            setLoading(true);
            crosswordState.playClickSound();
            DialogFactory.showGameHelperDialog(BaseActivityWithInappsAndAd.this, -hintCost, new ActionCallback() {

                @Override
                public void onAccept() {
					setLoading(false);
                    GamePrefs.markMinigameHintShown(BaseActivityWithInappsAndAd.this, world+"_"+miniGame);
                    payHintCost();
                }

                @Override
                public void onCancel() {
					setLoading(false);
                }
            }, getHintTitle(), getHintLabel());
        } else {
            payHintCost();
        }
    }

    /**
     * Deducts hintCost if enough gems are held, saves the total, calls onHintPaid and reports the
     * purchase with the profile id. Otherwise it opens the purchase dialog with the shortfall.
     * Example: 7 gems and cost 10 ask for 3.
     */
    private void payHintCost() {
        int profileId;
        // The server id is used only when it is non-negative and the stored id is not the literal
        // default_user_new_new; otherwise the guest id is used.
        if ((GamePrefs.getFbIdFromServer(this) >= 0) && !GamePrefs.getProfileId(this).equals("default_user_new_new")) {
            profileId = GamePrefs.getFbIdFromServer(this);
        } else {
            profileId = GamePrefs.getGuestId(this);
        }

        if (isGemsSpendingEnabled()) {
            if (gems >= hintCost) {
                gems -= hintCost;
                AppLog.log( "!!! iapConnector processPurchases in UPDATE 4_ onProductPurchased setGemsCount pre 7", 12);
                GamePrefs.saveGemsCount(gems, this);
                gemsCountText.setText("" + gems);
                crosswordState.playClickSound();

                onHintPaid();

                GameServerClient mClient = new GameServerClient(this);
                mClient.purchaseHint(""+profileId, levelId, "" + hintCost);
            } else {
                showNotEnoughGemsDialog();
                crosswordState.playClickSound();
                // Loading is set after the dialog opens; the dialog's options clear it.
                setLoading(true);
            }
        }
    }

    /**
     * Hook for the first-hint dialog title; empty by default.
     */
    protected String getHintTitle() {
        return "";
    }

    /**
     * Hook for the first-hint dialog label.
     */
    protected String getHintLabel() {
        return "Hint";
    }

    /**
     * Returns false at once while offline and leaves a dialog open. Retry reruns onLoadRetry, and
     * cancel refunds one energy, up to the maximum, the same way as the splash error dialog, then
     * closes.
     */
    protected boolean checkInternetConnection() {
        if (!AppUtils.isOnline(this)) {
            setLoading(true);
            pendingGemsPurchase = true;
            DialogFactory.showInternetHelperDialog(this, "No Internet Connection", "Please, check your internet connection.", new ActionCallback() {

                @Override
                public void onAccept() {
                    setLoading(false);
                    onLoadRetry();
                }

                @Override
                public void onCancel() {
                    setLoading(false);
                    int energy = GamePrefs.getEnergyCount(BaseActivityWithInappsAndAd.this);
                    if ((energy) < GamePrefs.getEnergySize(BaseActivityWithInappsAndAd.this)) {
                        energy++;
                    }
                    if ((energy) == GamePrefs.getEnergySize(BaseActivityWithInappsAndAd.this)) {
                        GamePrefs.resetEnergyRestoreTimer(BaseActivityWithInappsAndAd.this);
                    }
                    GamePrefs.setEnergyCount(energy, BaseActivityWithInappsAndAd.this);
                    finish();
                }
            }, 404);
            return false;
        }
        return true;
    }

    /**
     * Hook that receives the level id resolved by loadNextLevel; it is not called when the id
     * stays -1 after fetching.
     */
    protected void startLevel(String questLevelId) {

    }

    /**
     * Hook called before onLevelFinished when moving to the next level, and alone when the last
     * level of a frontier category is solved.
     */
    protected void onLevelStart() {
    }

    /**
     * Hook called after onLevelStart, right before a rewarded video is offered.
     */
    protected void onLevelFinished() {
    }

    /**
     * Hook called after gems are deducted and before the server is told about the hint purchase.
     */
    protected void onHintPaid() {
    }

    /**
     * The dialog receives the missing gem count hintCost - gems. Each option clears loading and
     * starts purchase pack 1, 2 or 3; close and dismiss only clear loading.
     */
    protected void showNotEnoughGemsDialog() {
        DialogFactory.createNoGemsDialog(BaseActivityWithInappsAndAd.this, new DialogActionListener() {

            @Override
            public void onFirstOption() {
                setLoading(false);
                startPurchase(1);
            }

            @Override
            public void onThirdOption() {
                setLoading(false);
                startPurchase(3);
            }

            @Override
            public void onSecondOption() {
                setLoading(false);
                startPurchase(2);
            }


            @Override
            public void onClose() {
                setLoading(false);
            }

            @Override
            public void onDismiss() {
                setLoading(false);
            }

            @Override
            public void onFinished() {}
        }, hintCost - gems);
    }

    /**
     * Stores the listener both in the static AdManager slot and in the field. Only
     * onRewardedVideoAdOpened has an effect: it sets returnedFromAd for the next onResume.
     */
    private void initRewardedVideoListener() {
        AdManager.rewardedVideoCallback = rewardedVideoListener = new RewardedVideoListener2() {

            @Override
            public void onRewardedVideoAdClosed() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onRewardedVideoAdOpened() {
                returnedFromAd = true;
            }

            @Override
            public void onRewardedVideoAdRewarded(final Placement placement) {
                AppLog.log( "!!! onRewardedVideoAdRewarded 6 ", 62);
            }

            @Override
            public void onVideoStart() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onRewardedVideoEnded() {

            }

            @Override
            public void onRewardedVideoAvailabilityChanged(boolean available) {
            }
        };
    }
}
