package com.cyvitia.word_royale.activities;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.obvevia.iap.o_2;
import com.cyvitia.word_royale.R;
import com.cyvitia.word_royale.application.CrosswordApplication;
import com.cyvitia.word_royale.data.CalendarMonth;
import com.cyvitia.word_royale.helpers.ActionCallback;
import com.cyvitia.word_royale.helpers.BooleanListener;
import com.cyvitia.word_royale.helpers.CrosswordListener;
import com.cyvitia.word_royale.helpers.DialogFactory;
import com.cyvitia.word_royale.helpers.FacebookShareHelper;
import com.cyvitia.word_royale.helpers.GamePrefs;
import com.cyvitia.word_royale.utils.AppUtils;
import com.cyvitia.word_royale.utils.GameConstants;

import popup.PopupDialog;
import java.util.HashMap;
import java.util.Map;

public class SplashActivity extends ParentActivity implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    static final int REQUEST_RESOLVE_ERROR = 10001;
    static final int REQUEST_CODE_10008 = 10008;
    static final int REQUEST_ACHIEVEMENTS = 100012;
    static final int REQUEST_CODE_100013 = 100013;
    static final int REQUEST_CODE_APP_INVITE = 100021;
    static final int RC_GOOGLE_SIGN_IN = 100025;

    /**
     * These statics outlive the activity instance, so their state carries across recreation within
     * the same process.
     */
    private static boolean dialogShowing;
    private static boolean dataSynced;
    private static boolean dialogHidden;
    private static boolean adsInitialized;
    private static CalendarMonth pendingLaunch;
    private static int loginStep = 1;
    private static int initialRequestCode = 101;
    private static PopupDialog adManager2;
    private static GoogleApiClient googleApiClient;
    public boolean adsEnabled;
    public boolean adWatched;
    private Animation fadeAnimation;
    private boolean isSplashDone;
    private int bonusVideoTries;
    private o_2 iapHelper;
    private boolean adShown;
    private boolean adReady;
    public ProfileTracker profileTracker;
    private PopupDialog shareDialog;
    private ImageView logoImage;
    private PopupDialog inviteDialog;
    private LoginButton loginButton;
    private boolean guestLoading;
    private boolean dialogDismissed;
    private TextView titleText2;
    private TextView subtitleText;
    private View loadingView;
    private ImageView animatedIcon4;
    private ImageView backgroundImage;
    private boolean isRefreshing;
    private AnimationDrawable loadingAnimation;
    private AnimationDrawable idleAnimation;
    private AnimationDrawable loadingAnimation2;
    private Handler delayHandler = new Handler();
    private Handler internetRetryHandler = new Handler();
    private boolean isDialogShowing = false;
    private boolean coinsAnimating = false;
    private boolean adShown2 = false;
    private boolean isFinished = false;
    private boolean connectPending = false;
    private int attempts = 0;
    String productId5 = "no_data";
    String productId12 = "no_data";
    String productId21 = "no_data";
    private boolean bonusInProgress = false;
    private int adState = 0;
    private boolean achievementsChecked = false;
    private boolean backgroundFlag = false;
    private int currentStep = 1;
    private boolean isFirstRun = true;
    private boolean exitRequested = false;
    private boolean awaitingReward = false;
    private boolean shouldGiveReward = false;
    private boolean canEnterGame = true;
    private int lastErrorCode = -1;

    /**
     * Signals that the menu side is ready. Any pending reward wait is reset first so the checks in
     * proceedIfReady are not stopped at awaitingReward.
     */
    private BooleanListener readyListener = new BooleanListener() {
        @Override
        public void onToggled(boolean isToggled) {
            resetAwaitingReward();
            proceedIfReady(false, true);
        }
    };

    // Shows the popups that are due once both the splash and the menu are ready
    private void proceedIfReady(final boolean splashReady, final boolean menuReady) {

        if (splashReady) {
            adReady = true;
        }
        if (menuReady) {
            adShown = true;
        }

        // Both flags latch and are never cleared here, so the rest runs only once both signals
        // have arrived. It can be from separate calls in either order. A call with (false, false)
        // just re-runs the checks if both have already arrived.
        if (adShown && adReady) {

            System.currentTimeMillis();
            GamePrefs.getTimerCorrection(this);

            // Early returns here and at the awaitingReward and dialogDismissed checks skip the
            // setIsNew(false) at the end. A later call still treats the session as new.
            if (!connectPending) return;

            // Applies only outside tutorial steps STEP1_NEW and STEP11_NEW, when login-after-help
            // is still flagged and no award update is waiting.
            boolean rewardNotGiven =
                    canEnterGame
                            && GamePrefs.getFinishState(this) != GameConstants.TutorialStep.STEP1_NEW
                            && GamePrefs.getFinishState(this) != GameConstants.TutorialStep.STEP11_NEW
                            && GamePrefs.needShowLoginAfterHelp(this)
                            && !GamePrefs.isUserChangedAwardsUpdateNeeded(this);

            if (rewardNotGiven) {

                // If award 0 has not been received, pending rewards are granted and a coinReceived
                // event is logged with award 0's id and cost.
                if (!GamePrefs.wasAwardGot(this, 0)) {
                    adShown2 = true;
                    awardPendingRewards(true);

                    Map<String, String> params = new HashMap<>();
                    params.put("coinReceivedReason", "award");
                    params.put("coinReceivedSubreason", "" + GameConstants.achievements.get(0).getId());
                    params.put("coinReceivedAmount", "" + GamePrefs.getAwardCoast(this, 0));

                    AppUtils.trackEventWithParams(this, "coinReceived", params, null, getLocalClassName());
                } else {

                    // Login is offered when the server has no Facebook id (a negative value) or
                    // the profile id is still the default.
                    boolean shouldShowLogin =
                            !dialogDismissed
                                    && (GamePrefs.getFbIdFromServer(this) < 0
                                    || GamePrefs.getProfileId(this).equals("default_user_new_new"));

                    if (shouldShowLogin) {
                        adShown2 = true;
                        GamePrefs.saveLoginStartPlace(getLocalClassName(), "menu_login_after_help", this);
                        setDialogShowing(true);
                        adManager2 = DialogFactory.createFacebookLoginDialog(this,
                                isFinishing(), 0, null);

                        // Cleared so the login-after-help dialog is not offered again.
                        GamePrefs.setNeedShowLoginAfterHelp(this, false);
                    }
                }
            }

            GameConstants.TutorialStep step = GamePrefs.getFinishState(this);
            boolean tutorialStep = canEnterGame &&
                    (step == GameConstants.TutorialStep.OFF ||
                            step == GameConstants.TutorialStep.STEP11_NEW);

            // Once the tutorial is OFF or at STEP11_NEW and award 0 is still unclaimed, the help
            // is marked finished and the step moves to FINISH.
            if (tutorialStep
                    && !GamePrefs.isUserChangedAwardsUpdateNeeded(this)
                    && !GamePrefs.wasAwardGot(this, 0)
            ) {
                GamePrefs.isCommonHelpFinished(this);

                GamePrefs.setCommonHelpFinished2(this, true);

                GamePrefs.setHelpStep(this, GameConstants.TutorialStep.FINISH);
            }

            if (!GameConstants.isPremium && !bonusInProgress) {
                if (awaitingReward) {
                    return;
                }
                if (dialogDismissed) {
                    return;
                }
                if (!adShown2
                        && canEnterGame
                        && GamePrefs.getFinishState(this) != GameConstants.TutorialStep.STEP1_NEW
                        && GamePrefs.getFinishState(this) != GameConstants.TutorialStep.STEP11_NEW
                        && dialogShowing) {
                    // Clears the static latch that setDialogVisibility sets.
                    dialogShowing = false;
                    if (dialogHidden) {
                        GamePrefs.wasNewFbUserConnected(this);
                    }
                }
            }

            // Bonus coins
            if (!adShown2
                    && canEnterGame
                    && GamePrefs.getFinishState(this) != GameConstants.TutorialStep.STEP1_NEW
                    && GamePrefs.getFinishState(this) != GameConstants.TutorialStep.STEP11_NEW) {
                // Bonus coins are offered once per activity instance. Once isRefreshing is set,
                // later passes only clear the need-to-show flag.
                if (isRefreshing) {
                    GamePrefs.setBonusCoinsNeedToShow(this, false);
                } else if (!awaitingReward
                        && !dialogDismissed
                        && (GamePrefs.isBonusCoinsDialogNeeded(this) || achievementsChecked)) {
                    isRefreshing = true;
                    GamePrefs.setBonusCoinsNeedToShow(this, false);
                    NotificationManager nManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                    nManager.cancel(53);
                    achievementsChecked = false;
                    adState = 0;
                    // Leaves currentStep at 1 before the first ad step runs.
                    currentStep = 0;
                    currentStep++;
                    handleAdStep(false);
                }
            }

            // dataSynced is static and is cleared when the calendar dialog shows, so that dialog
            // appears once per process. When ads are initialized, it also waits until a new
            // Facebook user has connected.
            if (!adShown2
                    && canEnterGame
                    && GamePrefs.getFinishState(this) != GameConstants.TutorialStep.STEP1_NEW
                    && GamePrefs.getFinishState(this) != GameConstants.TutorialStep.STEP11_NEW
                    && dataSynced
                    && ((adsInitialized && GamePrefs.wasNewFbUserConnected(this)) || !adsInitialized)
            ) {
                dataSynced = false;
                dialogDismissed = true;
                setDialogShowing(true);
                adShown2 = true;
                DialogFactory.showCalendarUnlockDialog(0, this,
                        pendingLaunch, loginStep);
            }

            // Premium users, or a bonus already in progress, get none of the popups below, and the
            // session stops counting as new.
            if (GameConstants.isPremium || bonusInProgress) {
                CrosswordApplication.setIsNew(false);
                return;
            }

            // The update, rate, share and invite popups are tried only on the first pass of a new
            // session.
            if (!CrosswordApplication.isNew()) {
                return;
            }

            if (!adShown2
                    && canEnterGame
                    && GamePrefs.getFinishState(this) != GameConstants.TutorialStep.STEP1_NEW
                    && GamePrefs.getFinishState(this) != GameConstants.TutorialStep.STEP11_NEW) {

                if (adShown2) {
                    CrosswordApplication.setIsNew(false);
                    return;
                }

                // Check if an update is needed
                if (GamePrefs.getLastUpdateDialogInterval(this) + 86400000L < System.currentTimeMillis() - GamePrefs.getTimerCorrection(this)) {
                    String appPackageName = this.getPackageName();
                    int currentVersionCode = 0;
                    try {
                        currentVersionCode = this.getPackageManager().getPackageInfo(appPackageName, 0).versionCode;
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    final String reason = "UPDATE APPLICATION";
                    final String phrase = "New " + getString(R.string.app_name)
                            + " version is available \n on Google Play. Do you want to update it?";
                    // A versionCode of 0 means the package lookup failed, so no update prompt is
                    // shown.
                    if (currentVersionCode != 0 && currentVersionCode < GamePrefs.getAppVersionCodeFromServer(this)) {
                        GamePrefs.saveLastUpdateDialogTime(this, System.currentTimeMillis() - GamePrefs.getTimerCorrection(this));

                        ActionCallback listener = new ActionCallback() {
                            @Override
                            public void onAccept() {
                                backgroundFlag = true;
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=com.cyvitia.word_royale")));
                            }

                            @Override
                            public void onCancel() {

                            }
                        };

                        int rewardType = 0;
                        adShown2 = true;
                        DialogFactory.showUpdateDialog(this, rewardType, listener, reason, phrase);
                    }
                }

                if (adShown2) {
                    CrosswordApplication.setIsNew(false);
                    return;
                }

                if (adShown2) {
                    CrosswordApplication.setIsNew(false);
                    return;
                }

                // Rate-us popup
                if (GamePrefs.getFirstStartTime(this) - GamePrefs.getTimerCorrection(this) + GamePrefs.getDaysBeforeFirstStartRatePopup(this) * 86400000L
                        < System.currentTimeMillis() - GamePrefs.getTimerCorrection(this)
                        && GamePrefs.isSaleRatePopupActive(this)
                        && GamePrefs.getLastRateDialogTime(this) + GamePrefs.getDaysBetweenRatePopups(this) * 86400000L
                        < System.currentTimeMillis() - GamePrefs.getTimerCorrection(this)) {
                    // The stamp is saved before award 0 is checked, so the interval restarts even
                    // when no dialog ends up showing.
                    GamePrefs.setLastRateDialogTime(this, System.currentTimeMillis() - GamePrefs.getTimerCorrection(this));
                    if (!GamePrefs.wasAwardGot(this, 0)) {
                        // An earlier dialog is dismissed first. Exceptions are ignored because the
                        // dialog may no longer be attached.
                        if (inviteDialog != null) {
                            try {
                                inviteDialog.dismiss();
                            } catch (Exception e) {
                            }
                        }
                        adShown2 = true;
                        setDialogShowing(true);
                        CrosswordListener rateListener = new CrosswordListener() {
                            @Override
                            public void onSelectionChanged() {
                                setDialogShowing(false);
                                if (!GamePrefs.wasAwardGot(SplashActivity.this, 0)) {
                                    backgroundFlag = true;
                                    startActivity(new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("market://details?id=com.cyvitia.word_royale")));
                                    // While a reward is pending, the award is queued instead, and
                                    // the delayed award dialog below is skipped.
                                    if (awaitingReward) {
                                        queueAward("Rate Us", 1, 1);
                                        return;
                                    }
                                    awardPendingRewards(true);
                                    // The award dialog comes 2000 ms after the store is opened.
                                    // Award 0 is checked again so it is not shown twice, and
                                    // errors are swallowed because the activity may be gone by
                                    // then.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                if (!GamePrefs.wasAwardGot(SplashActivity.this, 0)) {
                                                    DialogFactory.showAward(SplashActivity.this, "Rate Us", 0, 1);
                                                    Map<String, String> params = new HashMap<>();
                                                    params.put("coinReceivedReason", "award");
                                                    params.put("coinReceivedSubreason", "" + GameConstants.achievements.get(0).getId());
                                                    params.put("coinReceivedAmount", "" + GamePrefs.getAwardCoast(SplashActivity.this, 0));
                                                    AppUtils.trackEventWithParams(SplashActivity.this, "coinReceived", params, null,
                                                            getLocalClassName());
                                                }
                                            } catch (Exception ignored) {
                                            }
                                        }
                                    }, 2000L);
                                }
                            }

                            @Override
                            public void onCompleted() {
                                setDialogShowing(false);
                            }

                            @Override
                            public void onCleared() {
                                setDialogShowing(false);
                            }
                        };
                        inviteDialog = DialogFactory.showRateDialog(this, 1, "RATE US 5 STARS", "Do you like playing",
                                getString(R.string.app_name) + "?", "Rate us 5 stars and get ",
                                GamePrefs.getAwardCoast(this, 2), rateListener);
                    }
                }

                if (adShown2) {
                    CrosswordApplication.setIsNew(false);
                    return;
                }

                // Share popup
                if (Profile.getCurrentProfile() != null && GamePrefs.getFbIdFromServer(this) >= 0) {
                    if (GamePrefs.getFirstStartTime(this) - GamePrefs.getTimerCorrection(this) + GamePrefs.getDaysBeforeFirstStartPopup(this) * 86400000L
                            < System.currentTimeMillis() - GamePrefs.getTimerCorrection(this)
                            && GamePrefs.isSaleSharePopupActive(this)
                            && GamePrefs.getLastShareDialogTime(this) + GamePrefs.getRateDaysBetweenSharePopups(this) * 86400000L
                            < System.currentTimeMillis() - GamePrefs.getTimerCorrection(this)) {
                        if (inviteDialog != null) {
                            try {
                                inviteDialog.dismiss();
                            } catch (Exception e) {
                            }
                        }
                        if (shareDialog != null) {
                            try {
                                shareDialog.dismiss();
                            } catch (Exception e) {
                            }
                        }
                        // The stamp is saved as the dialog opens, so the interval counts from
                        // showing, not from the user's answer.
                        GamePrefs.setLastShareDialogTime(this, System.currentTimeMillis() - GamePrefs.getTimerCorrection(this));
                        adShown2 = true;
                        setDialogShowing(true);
                        CrosswordListener listener2 = new CrosswordListener() {
                            @Override
                            public void onSelectionChanged() {
                                setDialogShowing(false);
                                FacebookShareHelper.showShareDialog(SplashActivity.this, getCallbackManager());
                            }

                            @Override
                            public void onCompleted() {
                                setDialogShowing(false);
                            }

                            @Override
                            public void onCleared() {

                            }
                        };
                        shareDialog = DialogFactory.showShareDialog(this, "SHARE US ON FACEBOOK", "Do you want to share ",
                                getString(R.string.app_name) + "?", "Share us on facebook ",
                                GamePrefs.getShareAppCoastFromServer(this), listener2);
                    }
                } else if (GamePrefs.getFirstStartTime(this) - GamePrefs.getTimerCorrection(this) + GamePrefs.getDaysBeforeFirstStartPopup(this) * 86400000L
                        < System.currentTimeMillis() - GamePrefs.getTimerCorrection(this)
                        && GamePrefs.isSaleSharePopupActive(this)
                        && GamePrefs.getLastShareDialogTime(this) + GamePrefs.getRateDaysBetweenSharePopups(this) * 86400000L
                        < System.currentTimeMillis() - GamePrefs.getTimerCorrection(this)) {
                    if (inviteDialog != null) {
                        try {
                            inviteDialog.dismiss();
                        } catch (Exception e) {
                        }
                    }
                    if (shareDialog != null) {
                        try {
                            shareDialog.dismiss();
                        } catch (Exception e) {
                        }
                    }
                    GamePrefs.setLastShareDialogTime(this, System.currentTimeMillis() - GamePrefs.getTimerCorrection(this));

                    adShown2 = true;
                    GamePrefs.saveLoginStartPlace(getLocalClassName(), "menu_daily_login_for_share_popup", this);
                    ActionCallback listener = new ActionCallback() {
                        @Override
                        public void onAccept() {
                            // Accepting the login marks guest loading as in progress.
                            guestLoading = true;
                        }

                        @Override
                        public void onCancel() {

                        }
                    };
                    shareDialog = DialogFactory.createFacebookLoginDialog(this, isFinishing(), 0,
                            listener);
                }

                if (adShown2) {
                    CrosswordApplication.setIsNew(false);
                    return;
                }

                // Invite popup
                if (!dialogDismissed) {
                    if (Profile.getCurrentProfile() != null && GamePrefs.getFbIdFromServer(this) >= 0) {
                        if (GamePrefs.getFirstStartTime(this) - GamePrefs.getTimerCorrection(this) + GamePrefs.getDaysBeforeFirstStartInvitePopup(this) * 86400000L
                                < System.currentTimeMillis() - GamePrefs.getTimerCorrection(this)
                                && GamePrefs.isSaleInvitePopupActive(this)
                                && GamePrefs.getInvitableFriendsCount(this) >= GamePrefs.getFriendsToInviteAwardCount(this)) {
                            boolean showInvite = false;
                            if (GamePrefs.getLastInviteFriendsDialogTime(this) + GamePrefs.getDaysBetweenInvitePopup(this) * 86400000L
                                    < System.currentTimeMillis() - GamePrefs.getTimerCorrection(this)) {
                                showInvite = true;
                            }
                            // Second way in: when the per-day option is on, the invite shows again
                            // on every session while less than 24 h have passed since the last
                            // invite stamp.
                            if (!showInvite && GamePrefs.isShowOnEachSessionInThisDayInvitePopup(this).booleanValue()
                                    && GamePrefs.getLastInviteFriendsDialogTime(this) + 86400000L
                                    > System.currentTimeMillis() - GamePrefs.getTimerCorrection(this)) {
                                showInvite = true;
                            }
                            // The other popups are dismissed first so only the invite is on
                            // screen.
                            if (showInvite) {
                                if (adManager2 != null) {
                                    try {
                                        adManager2.dismiss();
                                    } catch (Exception e) {
                                    }
                                }
                                if (inviteDialog != null) {
                                    try {
                                        inviteDialog.dismiss();
                                    } catch (Exception e) {
                                    }
                                }
                                if (shareDialog != null) {
                                    try {
                                        shareDialog.dismiss();
                                    } catch (Exception e) {
                                    }
                                }

                                // Moves the invite stamp only once a full day (less 1 s of slack)
                                // has passed since it was last set. While the same-day window
                                // checked above is open, the stamp stays put, so showing the popup
                                // each session does not keep pushing that window forward.
                                if (GamePrefs.getLastInviteFriendsDialogTime(this) + 86400000L
                                        < System.currentTimeMillis() - GamePrefs.getTimerCorrection(this) + 1000L) {
                                    GamePrefs.setInviteFriendsDialogTime(this, System.currentTimeMillis() - GamePrefs.getTimerCorrection(this));
                                }

                                // The session stops counting as new as soon as the invite shows,
                                // even though adShown2 is not set here.
                                CrosswordApplication.setIsNew(false);
                                setDialogShowing(true);
                                adManager2 = new DialogFactory(this).create(this, 1, "");
                            }
                        }
                    } else if (GamePrefs.getFirstStartTime(this) - GamePrefs.getTimerCorrection(this) + GamePrefs.getDaysBeforeFirstStartInvitePopup(this) * 86400000L
                            < System.currentTimeMillis() - GamePrefs.getTimerCorrection(this)
                            && GamePrefs.isSaleInvitePopupActive(this)
                            && GamePrefs.getLastFbLoginInviteDialogTime(this) + GamePrefs.getDaysBetweenInvitePopup(this) * 86400000L
                            < System.currentTimeMillis() - GamePrefs.getTimerCorrection(this)) {
                        if (adManager2 != null) {
                            try {
                                adManager2.dismiss();
                            } catch (Exception e) {
                            }
                        }
                        if (inviteDialog != null) {
                            try {
                                inviteDialog.dismiss();
                            } catch (Exception e) {
                            }
                        }
                        if (shareDialog != null) {
                            try {
                                shareDialog.dismiss();
                            } catch (Exception e) {
                            }
                        }
                        // The login-for-invite stamp is kept apart from the invite stamp, so each
                        // has its own interval.
                        GamePrefs.setLastFbLoginInviteDialogTime(this, System.currentTimeMillis() - GamePrefs.getTimerCorrection(this));
                        if (GamePrefs.getLastInviteFriendsDialogTime(this) + 86400000L
                                < System.currentTimeMillis() - GamePrefs.getTimerCorrection(this) + 1000L) {
                            GamePrefs.setInviteFriendsDialogTime(this, System.currentTimeMillis() - GamePrefs.getTimerCorrection(this));
                        }
                        adShown2 = true;
                        GamePrefs.saveLoginStartPlace(getLocalClassName(), "menu_daily_login_for_invite_popup", this);
                        setDialogShowing(true);
                        adManager2 = DialogFactory.createFacebookLoginDialog(this, isFinishing(), 0,
                                null);
                    }
                }
                // Reached only when no earlier popup returned early. Pending awards are handed out
                // at the end of the pass.
                grantPendingAwards();
            }
        }
        // Every path that runs to the end marks the session as no longer new.
        CrosswordApplication.setIsNew(false);
    }

    /**
     * Loaders are hidden when awards 50, 51 and 52 have all been received, or while the tutorial
     * is neither FINISH nor OFF. Otherwise the idle animation runs until crossword "1" training is
     * finished.
     */
    private void checkTutorialState() {
        boolean flag = false;
        if (GamePrefs.wasAwardGot(this, 50) && GamePrefs.wasAwardGot(this, 51) && GamePrefs.wasAwardGot(this, 52)) {
            flag = true;
        }
        if (!flag && (GamePrefs.getFinishState(SplashActivity.this) == GameConstants.TutorialStep.FINISH || GamePrefs.getFinishState(this) == GameConstants.TutorialStep.OFF)) {
            if (!GamePrefs.isCrosswordFinishedTrain(SplashActivity.this, "1")) {
                idleAnimation.setVisible(true, true);
                idleAnimation.start();
            } else {
                GamePrefs.isCrosswordFinishedTrain(this, "2");
            }
        } else {
            hideLoaders();
        }
    }

    /**
     * The tutorial restarts at STEP1_NEW unless it stands at STEP11_NEW, which is left as it is.
     */
    private void initStartupFlow() {
        disableMenuButtons();
        clearTransientState();
        if (GamePrefs.getFinishState(SplashActivity.this) != GameConstants.TutorialStep.STEP11_NEW) {
            GamePrefs.setHelpStep(SplashActivity.this, GameConstants.TutorialStep.STEP1_NEW);
        }
        updateSaleBanner();
    }

    /**
     * Tracking starts only when no profile exists yet; with a profile present the tracker is
     * created but not started. On the first profile change it re-runs the popup checks and then
     * stops itself.
     */
    private void trackProfileChanges(final LoginResult loginResult) {
        if (Profile.getCurrentProfile() == null) {
            profileTracker = new ProfileTracker() {
                @Override
                protected void onCurrentProfileChanged(Profile oldProfile, Profile newProfile) {
                    resetAwaitingReward();
                    proceedIfReady(false, false);
                    profileTracker.stopTracking();
                }
            };
            profileTracker.startTracking();
        } else {
            profileTracker = new ProfileTracker() {
                @Override
                protected void onCurrentProfileChanged(Profile oldProfile, Profile newProfile) {
                    resetAwaitingReward();
                    proceedIfReady(false, false);
                    profileTracker.stopTracking();
                }
            };
        }
    }

    /**
     * The coinsAnimating guard keeps more than one of these dialogs from opening. The pending load
     * is removed first so the retry is not queued twice. Accepting retries after 5000 ms, and
     * cancelling closes the activity.
     */
    private void showConnectionError() {
        if (!coinsAnimating) {
            coinsAnimating = true;
            internetRetryHandler.removeCallbacks(loadRunnable);
            // The 400 ms delay lets the activity settle before the dialog opens. Errors are
            // swallowed in case it has already closed.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    try {
                        DialogFactory.showInternetHelperDialog(SplashActivity.this, "No Internet Connection", "Please, check your internet connection.", new ActionCallback() {
                            public void onAccept() {
                                resetAwaitingReward();
                                coinsAnimating = false;
                                exitRequested = false;
                                internetRetryHandler.postDelayed(loadRunnable, 5000);
                            }

                            public void onCancel() {
                                coinsAnimating = false;
                                exitRequested = false;
                                finish();
                            }
                        }, 1);
                    } catch (Exception ignored) {

                    }
                }
            }, 400);
        }
    }

    /**
     * Same pattern as showConnectionError, but with its own flag and handler, guarding
     * checkRunnable. The two dialogs do not block each other.
     */
    private void showNetworkError() {
        if (!isDialogShowing) {
            isDialogShowing = true;
            delayHandler.removeCallbacks(checkRunnable);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    try {
                        DialogFactory.showInternetHelperDialog(SplashActivity.this, "No Internet Connection", "Please, check your internet connection.", new ActionCallback() {
                            public void onAccept() {
                                resetAwaitingReward();
                                isDialogShowing = false;
                                exitRequested = false;
                                delayHandler.postDelayed(checkRunnable, 5000);
                            }

                            public void onCancel() {
                                isDialogShowing = false;
                                exitRequested = false;
                                finish();
                            }
                        }, 1);
                    } catch (Exception ignored) {

                    }
                }
            }, 400);
        }
    }

    public static GoogleApiClient getGoogleApiClient() {
        return googleApiClient;
    }

    /**
     * dialogShowing is set to true whatever the argument is; only dialogHidden follows the
     * argument (true when hidden). proceedIfReady is the only place shown that clears
     * dialogShowing again.
     */
    public static void setDialogVisibility(boolean visible) {
        dialogShowing = true;
        dialogHidden = !visible;
    }

}
