package com.cyvitia.word_royale.activities;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.widget.LoginButton;
import com.facebook.share.widget.GameRequestDialog;
import com.google.android.gms.common.api.GoogleApiClient;
import com.ironsource.mediationsdk.IronSource;
import com.cyvitia.word_royale.application.CrosswordApplication;
import com.cyvitia.word_royale.custom_views.OrangeTextView;
import com.cyvitia.word_royale.custom_views.WhiteTextViewSmall;
import com.cyvitia.word_royale.data.ShopItem;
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
import com.cyvitia.word_royale.helpers.SoundManager;
import com.cyvitia.word_royale.utils.AppUtils;
import com.cyvitia.word_royale.utils.GameConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONException;

/**
 * Application splash screen.
 * Handles ad mediation, Facebook and Google sign-in state and pending
 * award dialogs before the player moves on.
 */
public class SplashActivity extends ParentActivity implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    private static final long SESSION_EXPIRE_MS = 28800000L; // 8 hours in ms
    private static final long LEVEL_SYNC_GRACE_MS = 120000L; // 2 min in ms

    /**
     * Static fields are shared by every instance of this activity and outlive its recreation for
     * as long as the process runs.
     */
    public static CallbackManager callbackManager;
    private static boolean dialogShowing;
    private static boolean dataSynced;
    private static boolean adsInitialized;
    private static int loginStep = 1;
    static final int REQUEST_CODE_10003 = 10003;
    static final int REQUEST_CODE_10006 = 10006;
    static final int REQUEST_CODE_10008 = 10008;
    static final int REQUEST_CODE_PHOTO = 100011;
    static final int REQUEST_CODE_SAVED_GAMES = 100014;
    static final int REQUEST_CODE_APP_INVITE = 100021;
    static final int REQUEST_CODE_SETTINGS = 100024;
    private static GoogleApiClient googleApiClient;
    private boolean adReady;
    private AnimationDrawable loadingAnimation2;
    public boolean menuVisible;
    private AccessTokenTracker accessTokenTracker;
    private Animation fadeOutAnimation;
    private int coinsToAward;
    private boolean refreshPending;
    private SoundManager soundManager;
    private com.obvevia.iap.o_2 iapService;
    private int pendingCoins;
    private boolean sessionCheckDone;
    private GameRequestDialog gameRequestDialog;
    public ProfileTracker profileTracker;
    private ImageView logoImage;
    private LoginButton loginButton;
    private TextView titleText;
    private boolean guestLoading;
    private TextView descriptionText;
    private boolean dialogDismissed;
    private TextView subtitleText;
    private boolean rewardReceived;
    private boolean guestFlowActive;
    private TextView coinsText;
    private View loadingView;
    private boolean inFacebookLogin;
    private View contentContainer;
    private AwardsDatabase awardQueue;
    private ImageView splashImage;
    private boolean isResumed2;
    private ImageView backgroundImage;
    private int dailyStreak;
    private int menuState;
    private ImageView iconImage;
    private boolean isRefreshing;
    private boolean socialHubOpened;
    private ImageView badgeImage;
    private OrangeTextView orangeLabel;
    private WhiteTextViewSmall whiteLabel;
    private AnimationDrawable rewardAnimation;
    private AnimationDrawable idleAnimation;
    private TextView statusText;
    private AnimationDrawable loadingAnimation1;
    private String statusMessage = "";
    private boolean sessionActive = true;
    private boolean emailRequested = false;
    /**
     * Runnables are posted to these two named handlers so onPause can remove them. The anonymous
     * handlers used elsewhere cannot be cancelled.
     */
    private Handler delayHandler = new Handler();
    private Handler internetRetryHandler = new Handler();
    private boolean isDialogShowing = false;
    private boolean coinsAnimating = false;
    private boolean adLoaded = false;
    private boolean gemsAnimating = false;
    private boolean bonusInProgress = false;
    private boolean connectedPending = false;
    private int retryCount = 0;
    /**
     * Profile fields hold the placeholder "no_data" until real values are stored.
     */
    String userId = "no_data";
    String userName = "no_data";
    String userEmail = "no_data";
    String userGender = "no_data";
    String userBirthday = "no_data";
    String userLocation = "no_data";
    String userLocale = "no_data";
    String userPicture = "no_data";
    private boolean canNavigate = true;
    private boolean achievementsChecked = false;
    private boolean hasPendingLevels = false;
    private boolean awardsSynced = false;
    private int adState = 0;
    private int awardIndex = 0;
    private boolean initialResume = true;
    private boolean isFinished = false;
    private boolean dataRefresh = false;
    private boolean backgroundFlag = false;
    private int currentStep = 1;
    private int bonusStepB = 1;
    private boolean serverDismissed = false;
    private boolean pausedByAd = false;
    private boolean isResumed = false;
    private boolean balanceLoaded = false;
    private boolean exitRequested = false;
    private boolean rateLaterRequested = false;
    private boolean categoriesOpened = false;
    private boolean awaitingReward = false;
    private boolean awardsEnabled = false;
    private boolean exitInProgress = false;
    private boolean canEnterGame = true;
    private boolean canRetryLoad = true;
    /**
     * The balance is refreshed and the flow proceeds whatever value is reported.
     */
    private BooleanListener balanceListener = new BooleanListener() {
        @Override
        public void onResult(boolean ready) {
            refreshBalance();
            proceedIfReady(false, true);
        }
    };

    /**
     * Called when the user presses the physical Back button.
     * Resets dialog-related flags and, unless an exit dialog is already
     * in progress, shows an exit confirmation dialog.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled here without calling super, so the superclass's default back handling
        // never runs. The activity closes only through the dialog's accept path.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isDialogShowing = false;
            dialogDismissed = false;
            coinsAnimating = false;
            exitRequested = false;
            // This guard keeps repeated Back presses from stacking exit dialogs. Every dialog
            // callback clears it again.
            if (!exitInProgress) {
                exitInProgress = true;
                // If the exit offer is disabled, a plain confirm dialog is shown. Otherwise the
                // dialog also offers the offerwall.
                if (!GamePrefs.isExitOfferEnabled(this)) {
                    DialogFactory.showExitDialog(this, 0, new ActionCallback() {
                        @Override
                        public void onAccept() {
                            finish();
                            exitInProgress = false;
                        }

                        @Override
                        public void onCancel() {
                            exitInProgress = false;
                        }
                    }, "CONFIRM EXIT", "Are you sure you want to exit?");
                } else {
                    DialogFactory.showExitOfferDialog(this, 0, new CrosswordListener() {
                        @Override
                        public void onSelectionChanged() {
                            finish();
                            exitInProgress = false;
                        }

                        @Override
                        public void onCompleted() {
                            exitInProgress = false;
                            // The offerwall source is tagged "double" before showing. If the
                            // offerwall is not available yet, one more attempt is made after 500
                            // ms, with errors swallowed.
                            if (IronSource.isOfferwallAvailable()) {
                                GamePrefs.setOfferwallSource("double", SplashActivity.this);
                                IronSource.showOfferwall("Quit");
                            } else {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            GamePrefs.setOfferwallSource("double", SplashActivity.this);
                                            IronSource.showOfferwall("Quit");
                                        } catch (Exception e2) {
                                        }
                                    }
                                }, 500);
                            }
                        }

                        @Override
                        public void onCleared() {
                            exitInProgress = false;
                        }
                    }, "CONFIRM EXIT", "Are you sure you want to exit?");
                }
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Resetting these flags makes onResume recompute the ad and animation state from scratch.
        adReady = false;
        canRetryLoad = true;
        stopAnimations(true);
        try {
            // The try block lets the remaining pause steps run even if hiding the image throws.
            balanceLoaded = false;
            splashImage.setVisibility(View.INVISIBLE);
        } catch (Exception e2) {
        }
        AdManager.onPause();

        // The offerwall listener is removed and the ad steps are reset to 0 only when the
        // categories screen was opened before this pause.
        if (categoriesOpened) {
            IronSource.removeOfferwallListener();
            adState = 0;
            currentStep = 0;
            setDialogShowing(false);
        }

        adLoaded = false;
        // A pause that did not come from the categories screen marks guestFlowActive, so the next
        // onResume syncs user data. The categories flag is consumed here.
        if (!categoriesOpened) {
            guestFlowActive = true;
        } else {
            guestFlowActive = false;
            categoriesOpened = false;
            pausedByAd = false;
        }

        try {
            profileTracker.stopTracking();
        } catch (Exception e2) {
        }

        // Pending delayed checks and retries are removed so they cannot fire while the activity is
        // paused.
        cancelPendingCallbacks();
        delayHandler.removeCallbacks(checkRunnable);
        internetRetryHandler.removeCallbacks(loadRunnable);
        stopIconAnimation();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLog.log("!!! onResume 1 " + "", 12);

        updateLevelDisplay();

        long lastUpdate = GamePrefs.getTimestamp(this, "setTimeNeedUpdate");
        // Start a new update window once 8 hours (28,800,000 ms) have passed since the stored
        // timestamp. For example, a stamp at 1,000,000 expires at 28,801,000. A stamp later than
        // the current time, as after the device clock is set back, also restarts the window.
        // Without that check the window would stay closed until the clock caught up.
        if (SESSION_EXPIRE_MS + lastUpdate <= System.currentTimeMillis()
                || lastUpdate > System.currentTimeMillis()) {
            GamePrefs.setTimestamp(this, System.currentTimeMillis(), "setTimeNeedUpdate");
            GamePrefs.setNeedsUpdate(true, this);
        }

        // The primary account registers a session whenever it has a positive id but an empty
        // stored token.
        if (GamePrefs.getPrimaryUserId(this) > 0
                && GamePrefs.getSessionToken(this, "" + GamePrefs.getPrimaryUserId(this)).length() <= 0) {
            new GameServerClient(this).registerSession("" + GamePrefs.getPrimaryUserId(this),
                    AppUtils.getDeviceName(this) + "_" + GamePrefs.getPrimaryAccountName(this), null);
        }
        // The secondary account registers only if it also has an account token, because that token
        // is sent in place of the device name.
        if (GamePrefs.getSecondaryUserId(this) > 0
                && GamePrefs.getSessionToken(this, "" + GamePrefs.getSecondaryUserId(this)).length() <= 0
                && GamePrefs.getSecondaryAccountToken(this).length() > 0) {
            new GameServerClient(this).registerSession("" + GamePrefs.getSecondaryUserId(this),
                    GamePrefs.getSecondaryAccountToken(this), null);
        }

        AppLog.log("!!! onResume 2 " + "", 12);
        pausedByAd = false;
        backgroundFlag = false;

        if (!GamePrefs.isOfflineMode(this)) {
            // Refresh a session whose stored time is older than the server-corrected clock minus
            // the 2-minute grace (120,000 ms). For example, with a local time of 10,000,000 and an
            // offset of 50,000, any session time below 9,830,000 is refreshed. Only accounts that
            // already hold a token are refreshed; tokenless ones were registered just above.
            if ((GamePrefs.getPrimaryUserId(this) > 0
                    && GamePrefs.getSessionTime(this, "" + GamePrefs.getPrimaryUserId(this))
                    < System.currentTimeMillis() - GamePrefs.getServerTimeOffset(this) - LEVEL_SYNC_GRACE_MS)
                    && GamePrefs.getSessionToken(this, "" + GamePrefs.getPrimaryUserId(this)).length() > 0) {
                new GameServerClient(this).refreshSession("" + GamePrefs.getPrimaryUserId(this),
                        GamePrefs.getSessionToken(this, "" + GamePrefs.getPrimaryUserId(this)));
            }
            if ((GamePrefs.getSecondaryUserId(this) > 0
                    && GamePrefs.getSessionTime(this, "" + GamePrefs.getSecondaryUserId(this))
                    < System.currentTimeMillis() - GamePrefs.getServerTimeOffset(this) - LEVEL_SYNC_GRACE_MS)
                    && GamePrefs.getSessionToken(this, "" + GamePrefs.getSecondaryUserId(this)).length() > 0) {
                new GameServerClient(this).refreshSession("" + GamePrefs.getSecondaryUserId(this),
                        GamePrefs.getSessionToken(this, "" + GamePrefs.getSecondaryUserId(this)));
            }
        }

        isRefreshing = false;

        AppLog.log("!!! onResume 3 " + "", 12);

        // The first resume skips AdManager.onResume, since the ad manager has not been paused yet.
        // Later resumes forward it after 100 ms, and any exception is swallowed.
        if (!initialResume) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        AdManager.onResume();
                    } catch (Exception e2) {
                    }
                }
            }, 100);
        } else {
            initialResume = false;
        }

        canRetryLoad = false;

        if (isResumed2) {
            isResumed2 = false;
            awardPendingCredits(menuState, dailyStreak, false);
        }

        rewardReceived = false;
        // The ad callbacks and interstitials are set up on every resume unless a pending-levels
        // flag asks to skip them once. The flag is consumed here, so the next resume sets them up
        // again.
        if (!hasPendingLevels) {
            initCallbacks();
            initInterstitialAds();
            IronSource.loadInterstitial();
            playSplashAnimation();
        } else {
            hasPendingLevels = false;
        }
        playSplashAnimation();

        // Offerwall credits are requested 1500 ms after resume, and failures are ignored.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    IronSource.getOfferwallCredits();
                } catch (Exception e2) {
                }
            }
        }, 1500);

        dialogDismissed = false;

        setDialogShowing(false);
        connectedPending = false;

        // Connect only when the player has not declined Google sign-in and no connection is
        // already open or in progress. This avoids a second concurrent connect.
        if (!GamePrefs.isGoogleSignInDeclined(this)
                && !googleApiClient.isConnecting() && !googleApiClient.isConnected()) {
            connectGoogleApi();
        }

        AppLog.log("!!! onResume 4 " + "", 12);
        isDialogShowing = false;
        coinsAnimating = false;

        enableMenuButtons();

        // Each of these flags triggers one progress-dialog dismissal and one ad, then is cleared.
        if (awardsSynced) {
            awardsSynced = false;
            dismissProgressDialog();
            showNextAd();
        }
        if (refreshPending) {
            refreshPending = false;
            dismissProgressDialog();
            showNextAd();
        }

        GamePrefs.setReturningFromGame(this, false);

        // The sync-finished flag is kept only when both static flags, dialogShowing and
        // dataSynced, are true.
        if (!dialogShowing || !dataSynced) {
            GamePrefs.setSyncFinished(this, false);
        }

        // guestFlowActive is set in onPause whenever the categories screen was not opened.
        // guestLoading suppresses the new-user mark for exactly one resume.
        if (guestFlowActive && GamePrefs.getPrimaryUserId(this) + GamePrefs.getSecondaryUserId(this) >= 0) {
            new GameServerClient(this).syncUserData();
            if (!guestLoading) {
                CrosswordApplication.setIsNew(true);
            } else {
                guestLoading = false;
            }
        }

        CrosswordApplication.getHadPreviousSession();
        GamePrefs.setMenuShown(this, true);

        // For a signed-in Google player, a missing connection is retried once after 1900 ms and
        // checked again before connecting. When already connected, achievements are unlocked right
        // away.
        if (GamePrefs.isGoogleSignedIn(this)) {
            try {
                if (!googleApiClient.isConnected()) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (!googleApiClient.isConnected()) {
                                    connectGoogleApi();
                                }
                            } catch (Exception e2) {
                            }
                        }
                    }, 1900);
                } else {
                    unlockGameAchievements();
                }
            } catch (Exception e2) {
            }
        }

        isResumed = false;
        exitRequested = false;

        // A new tracker is created on every resume and stopped in onPause. It also stops itself
        // after the first profile change, so each resume reacts to at most one change.
        profileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile newProfile) {
                refreshBalance();
                proceedIfReady(false, false);
                profileTracker.stopTracking();
            }
        };
        profileTracker.startTracking();

        if (!gemsAnimating) {
            balanceLoaded = false;
        }

        AppLog.log("!!! onResume 5 " + "", 12);
        gemsAnimating = false;

        // The extra is compared with the literal string "true". The notification screen opens
        // after 1500 ms so the rest of the resume work runs first.
        String fromNotification = getIntent().getStringExtra(GameConstants.extraFromNotification);
        if (fromNotification != null && fromNotification.equals("true")) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        AppUtils.openNotificationScreen(SplashActivity.this, 10, null);
                    } catch (Exception e2) {
                    }
                }
            }, 1500);
        }

        startTimeUpdates();
        scheduleDelayedChecks();
        refreshBalance();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 0);

        startIconAnimation();
        proceedIfReady(false, false);

        // Outside the two new-player tutorial steps, the ad state is reset. Inside them, the
        // startup flow runs only when awards are enabled, the tutorial is unfinished and
        // unskipped, and level 0 is not yet completed. A skipped tutorial is marked FINISH
        // instead.
        if (GamePrefs.getTutorialStep(this) != GameConstants.TutorialStep.STEP1_NEW
                && GamePrefs.getTutorialStep(this) != GameConstants.TutorialStep.STEP11_NEW) {
            resetAdState();
        } else if (canEnterGame) {
            if (awardsEnabled) {
                GameConstants.TutorialStep step = GamePrefs.getTutorialStep(this);
                GameConstants.TutorialStep finishStep = GameConstants.TutorialStep.FINISH;
                if (step != finishStep) {
                    if (!GamePrefs.isTutorialSkipped(this)) {
                        if (!GamePrefs.isLevelCompleted(this, 0)) {
                            initStartupFlow();
                        }
                    } else {
                        GamePrefs.setTutorialStep(this, finishStep);
                    }
                }
            } else {
                // With awards disabled, the new-player path only flags that ads may be shown.
                adReady = true;
            }
        }

        prepareInAppPurchases();

        AppLog.log("!!! onResume 6 " + "", 12);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The immersive sticky flags need API 19, so earlier versions skip them.
        if (Build.VERSION.SDK_INT < 19) {
            return;
        }
        if (hasFocus) {
            // Immersive sticky full-screen flags
            getWindow().getDecorView().setSystemUiVisibility(5895);
        }
    }

    /**
     * Requests the e-mail (when permitted) and gender of the logged-in
     * Facebook user and stores them.
     */
    public void fetchFacebookProfile() {
        AccessToken currentAccessToken = AccessToken.getCurrentAccessToken();
        if (currentAccessToken == null) {
            return;
        }
        // Email is requested only when the token carries the email permission. Gender, below, is
        // requested for every logged-in token.
        if (currentAccessToken.getPermissions().contains("email")) {
            emailRequested = true;
            // The splash container stays visible while the email request is outstanding. On
            // success it is hidden only if the stored balance is non-negative; otherwise the
            // balance is refreshed instead.
            findViewById(com.cyvitia.word_royale.R.id.splash_container).setVisibility(View.VISIBLE);
            Bundle emailParams = new Bundle();
            emailParams.putString("fields", "email");
            new GraphRequest(AccessToken.getCurrentAccessToken(), "/me", emailParams, HttpMethod.GET,
                    new GraphRequest.Callback() {
                @Override
                public void onCompleted(GraphResponse response) {
                    if (response.getError() != null) {
                        // A failed request clears emailRequested, but the splash container keeps
                        // its visibility.
                        emailRequested = false;
                    } else {
                        try {
                            // JSONObject.get throws JSONException when a field is absent. The
                            // catch below then logs the error and skips linking the account.
                            String email = response.getJSONObject().get("email").toString();
                            String facebookId = response.getJSONObject().get("id").toString();
                            new GameServerClient(SplashActivity.this).linkFacebookAccount(email, facebookId);
                            if (sessionActive) {
                                sessionActive = false;
                            }
                            emailRequested = false;
                            if (GamePrefs.getBalance(SplashActivity.this) >= 0) {
                                findViewById(com.cyvitia.word_royale.R.id.splash_container)
                                        .setVisibility(View.GONE);
                            } else {
                                refreshBalance();
                            }
                            updateLevelDisplay();
                            contentContainer.setVisibility(View.VISIBLE);
                            loadingView.setVisibility(View.GONE);
                        } catch (JSONException e2) {
                            e2.printStackTrace();
                        }
                    }
                }
            }).executeAsync();
        }
        Bundle genderParams = new Bundle();
        genderParams.putString("fields", "gender");
        new GraphRequest(AccessToken.getCurrentAccessToken(), "/me", genderParams, HttpMethod.GET,
                new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                if (response.getError() == null) {
                    try {
                        String gender = response.getJSONObject().get("gender").toString();
                        String facebookId = response.getJSONObject().get("id").toString();
                        GamePrefs.saveFacebookGender(SplashActivity.this, facebookId, gender);
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }).executeAsync();
    }

    /**
     * Shows the coin pack dialog and handles the chosen option.
     */
    protected void showRewardPrompt() {
        // The dialog flag is set before opening and cleared by every listed callback except
        // onOther.
        setDialogShowing(true);
        DialogFactory.showCoinPackDialog(this, new DialogActionListener() {
            @Override
            public void onClose() {
                setDialogShowing(false);
            }

            @Override
            public void onBack() {
                setDialogShowing(false);
            }

            @Override
            public void onPackOne() {
                setDialogShowing(false);
                purchaseCoinPack(1);
            }

            @Override
            public void onPackThree() {
                setDialogShowing(false);
                purchaseCoinPack(3);
            }

            @Override
            public void onPackTwo() {
                setDialogShowing(false);
                purchaseCoinPack(2);
            }

            @Override
            public void onOther() {

            }
        }, GamePrefs.getDailyLimit(this) - GamePrefs.getDailyUsed(this));
    }

    // Shows the next pending level-up or award dialog; otherwise continues the splash flow.
    public void awardPendingRewards(boolean empty) {
        // A true argument means a dialog is being shown. It sets both flags and skips the queue
        // and the proceed step.
        setDialogShowing(empty);
        awaitingReward = empty;
        boolean shown = false;
        if (!empty && !dialogDismissed) {
            if (GamePrefs.hasPendingGrants(this)) {
                grantPendingAwards();
            }
            int unclaimedCount = awardQueue.getPendingCount();
            if (unclaimedCount > 0) {
                ArrayList<ShopItem> rewards = awardQueue.getPendingAwards();
                boolean handled = false;
                // The queue is read from its last element backwards. The loop stops after one item
                // is handled, so each call shows at most one dialog.
                while (rewards.size() > 0 && !handled) {
                    ShopItem item = rewards.get(rewards.size() - 1);
                    if (item.getDescription().equals("level") && !dialogDismissed) {
                        int awardId = awardQueue.getAwardValue(item.getId());
                        setDialogShowing(true);
                        soundManager.playLevelUpSound();
                        AppUtils.logEvent(this, "userLevelUnlocked", null, null, getLocalClassName());
                        Map<String, String> levelParams = new HashMap<>();
                        levelParams.put("coinReceivedReason", "levelUp");
                        levelParams.put("coinReceivedSubreason", "");
                        levelParams.put("coinReceivedAmount", "" + item.getCoins());
                        AppUtils.logEvent(this, "coinReceived", levelParams, null, getLocalClassName());
                        // The level-up dialog receives the item id minus 100, for example 105
                        // gives 5. Both dialog callbacks call back in with false so the next
                        // queued item is shown.
                        DialogFactory.showLevelUpDialog(this, 1, item.getCoins(), item.getId() - 100, new ActionCallback() {
                            @Override
                            public void onAccept() {
                                soundManager.playConfirmSound();
                                awardPendingRewards(false);
                                grantPendingAwards();
                            }

                            @Override
                            public void onCancel() {
                                awardPendingRewards(false);
                                grantPendingAwards();
                            }
                        });
                        refreshBalance();
                        // A level-up leaves shown false, so the flow below still proceeds while
                        // that dialog is open.
                        handled = true;
                    } else {
                        int awardId = awardQueue.getAwardValue(item.getId());
                        // Already-claimed awards with a positive id and positive coins are
                        // dropped, and the loop moves to the next element. Items with id 0 or no
                        // coins are never dropped here.
                        if (GamePrefs.isAwardClaimed(this, item.getId()) && item.getId() > 0 && item.getCoins() > 0) {
                            rewards.remove(rewards.size() - 1);
                        } else {
                            // The coin animation looks up coins for id + 1. Id 0 uses
                            // animateCoinsIn, and every other id uses animateCoinsInAlt.
                            if (item.getId() == 0) {
                                animateCoinsIn(GamePrefs.getAwardCoins(this, item.getId() + 1));
                            } else {
                                animateCoinsInAlt(GamePrefs.getAwardCoins(this, item.getId() + 1));
                            }
                            // Awards without coins open the plain award dialog, and awards with
                            // coins open the coin dialog. Both are first marked as showing through
                            // the recursive call with true.
                            if (item.getCoins() <= 0) {
                                awardPendingRewards(true);
                                DialogFactory.showAwardDialog(
                                        this,
                                        item.getDescription(),
                                        item.getId(),
                                        item.getType());
                                Map<String, String> rewardParams = new HashMap<>();
                                rewardParams.put("coinReceivedReason", "award");
                                rewardParams.put("coinReceivedSubreason",
                                        GameConstants.achievements.get(item.getId()).getName() + "");
                                rewardParams.put("coinReceivedAmount",
                                        GamePrefs.getAwardCoins(this, item.getId()) + "");
                                AppUtils.logEvent(this, "coinReceived", rewardParams, null, getLocalClassName());
                            } else {
                                awardPendingRewards(true);
                                DialogFactory.showAwardCoinsDialog(
                                        this,
                                        item.getDescription(),
                                        item.getId(),
                                        item.getType(),
                                        item.getCoins());
                                Map<String, String> rewardParams = new HashMap<>();
                                rewardParams.put("coinReceivedReason", "award");
                                rewardParams.put("coinReceivedSubreason",
                                        GameConstants.achievements.get(item.getId()).getName() + "");
                                rewardParams.put("coinReceivedAmount",
                                        GamePrefs.getAwardCoins(this, item.getId()) + "");
                                AppUtils.logEvent(this, "coinReceived", rewardParams, null, getLocalClassName());
                            }
                            handled = true;
                            shown = true;
                        }
                    }
                }
            }
        }
        // The splash flow continues only when no award dialog was opened and no dialog was being
        // reported.
        if (!shown && !empty) {
            proceedIfReady(false, false);
        }
    }

    public void setRewardPending(boolean pending) {
        awaitingReward = pending;
    }

    // Grants the coins for a watched bonus video and schedules the follow-up step.
    public void showBonusVideoReward(final int spinsEarned) {
        // Only the values 1, 2 and 10 grant anything. Any other value just clears the dialog flag.
        if (spinsEarned == 1 || spinsEarned == 2 || spinsEarned == 10) {
            try {
                // The values 1 and 10 both grant the single bonus, and 2 grants the double bonus.
                // The server report and analytics event run immediately, while the coin animation
                // starts after 500 ms.
                if (spinsEarned == 1 || spinsEarned == 10) {
                    GamePrefs.recordBonusVideo("_bonus_video", this);
                    new GameServerClient(this).reportBonusCoins(AppUtils.getUserId(this) + "",
                            GamePrefs.getBonusCoins(this) + "", "1");
                    Map<String, String> bonusParams = new HashMap<>();
                    bonusParams.put("coinReceivedReason", "freeBonus");
                    bonusParams.put("coinReceivedSubreason", "");
                    bonusParams.put("coinReceivedAmount", "" + GamePrefs.getBonusCoins(SplashActivity.this));
                    AppUtils.logEvent(SplashActivity.this, "coinReceived", bonusParams, null, getLocalClassName());
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                animateCoinsIn(GamePrefs.getBonusCoins(SplashActivity.this));
                            } catch (Exception e3) {
                            }
                        }
                    }, 500);
                } else {
                    if (spinsEarned == 2) {
                        GamePrefs.recordBonusVideo("_bonus_video_x2", this);
                        new GameServerClient(this).reportBonusCoins(AppUtils.getUserId(this) + "",
                                GamePrefs.getDoubleBonusCoins(this) + "", "2");
                        Map<String, String> bonusParams = new HashMap<>();
                        bonusParams.put("coinReceivedReason", "freeBonus");
                        bonusParams.put("coinReceivedSubreason", "");
                        bonusParams.put("coinReceivedAmount", "" + GamePrefs.getDoubleBonusCoins(SplashActivity.this));
                        AppUtils.logEvent(SplashActivity.this, "coinReceived", bonusParams, null, getLocalClassName());
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    animateCoinsIn(GamePrefs.getDoubleBonusCoins(SplashActivity.this));
                                } catch (Exception e3) {
                                }
                            }
                        }, 500);
                    } else {
                        GamePrefs.recordBonusVideo("_bonus_video_x4", this);
                    }

                }

                // A value of 10 sets all four step counters to fixed values. For 1 and 2, the
                // value itself becomes the ad state.
                if (spinsEarned == 10) {
                    adState = 3;
                    awardIndex = 2;
                    currentStep = 4;
                    bonusStepB = 3;
                } else {
                    adState = spinsEarned;
                }

                // The next rewarded ad is shown 1000 ms later. Exceptions anywhere in this block
                // are swallowed, so a failure skips the remaining steps silently.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showRewardedAd2();
                    }
                }, 1000);

            } catch (Exception e2) {
            }
        } else {
            setDialogShowing(false);
        }


    }

    private void clearSplashState() {}

    private void resetAdState() {}

    private void applyServerTime(long utcDateTime) {}

    private void updateTimers() {}

    private void refreshOfferwall() {}

    private void refreshRewards() {}

    private void checkDailyBonus() {}

    @Override
    public void onConnectionSuspended(int cause) {}
}
