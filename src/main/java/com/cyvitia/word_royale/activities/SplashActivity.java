/*
 * Runs the launch screen and main menu of the game. onCreate builds the Google API client, starts
 * a login or guest registration, caches the bundled JSON and wires every menu button, and onResume
 * re-arms the ad callbacks, timers and token refreshes. Popups after launch are gated by
 * proceedIfReady, which waits until a splash signal and a menu signal have both arrived, and then
 * works through login, bonus, calendar, update, rate, share and invite dialogs. Rewards flow
 * through awardPendingRewards and grantPendingAwards, which either show a dialog now or queue the
 * award in an AwardsDatabase while another dialog is open. State is shared through many fields,
 * GamePrefs and a few statics, and GameServerClient reaches the live instance through a weak
 * reference to ask for refreshes.
 */
package com.cyvitia.word_royale.activities;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.ProfileTracker;
import com.facebook.login.widget.LoginButton;
import com.facebook.share.widget.GameRequestDialog;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.api.GoogleApiClient;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.cyvitia.word_royale.R;
import com.cyvitia.word_royale.custom_views.OrangeTextView;
import com.cyvitia.word_royale.custom_views.WhiteTextViewSmall;
import com.cyvitia.word_royale.custom_views.YellowTextView;
import com.cyvitia.word_royale.data.CalendarMonth;
import com.cyvitia.word_royale.helpers.ActionCallback;
import com.cyvitia.word_royale.helpers.AdManager;
import com.cyvitia.word_royale.helpers.AppLog;
import com.cyvitia.word_royale.helpers.AwardsDatabase;
import com.cyvitia.word_royale.helpers.BooleanListener;
import com.cyvitia.word_royale.helpers.FontLoader;
import com.cyvitia.word_royale.helpers.GamePrefs;
import com.cyvitia.word_royale.helpers.InvitableDbHelper;
import com.cyvitia.word_royale.helpers.SoundManager;
import com.cyvitia.word_royale.helpers.OfferwallListener2;
import com.cyvitia.word_royale.helpers.OnPuzzleDataListener;
import com.cyvitia.word_royale.helpers.RewardedVideoListener2;
import com.cyvitia.word_royale.utils.GameConstants;
import com.cyvitia.word_royale.utils.AppUtils;

import dialog.PopupDialog;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import com.facebook.Profile;
import com.facebook.login.LoginResult;
import com.obvevia.iap.o_2;
import com.cyvitia.word_royale.application.CrosswordApplication;
import com.cyvitia.word_royale.helpers.CrosswordListener;
import com.cyvitia.word_royale.helpers.DialogFactory;
import com.cyvitia.word_royale.helpers.FacebookShareHelper;
import androidx.annotation.NonNull;
import com.obvevia.iap.h_2;
import com.cyvitia.word_royale.helpers.GameServerClient;
import org.jetbrains.annotations.NotNull;
import android.os.Build;
import com.ironsource.mediationsdk.IronSource;
import com.cyvitia.word_royale.helpers.AnimationCache;
import com.cyvitia.word_royale.utils.BitmapLoadTask;
import java.util.Random;
import android.app.ActivityManager;
import android.os.Bundle;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.cyvitia.word_royale.helpers.DialogActionListener;
import org.json.JSONArray;
import org.json.JSONObject;
import android.os.AsyncTask;
import com.cyvitia.word_royale.helpers.BatchCallback;
import com.cyvitia.word_royale.helpers.CellSelectionListener;
import com.cyvitia.word_royale.helpers.ResourceHelper;
import com.cyvitia.word_royale.helpers.StartupHelper;
import com.cyvitia.word_royale.helpers.StateHelper;
import java.util.ArrayList;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.util.DisplayMetrics;
import java.security.MessageDigest;
import java.util.Arrays;
import com.google.android.gms.games.Games;
import com.cyvitia.word_royale.data.ShopItem;
import com.cyvitia.word_royale.helpers.BalanceCallback;
import com.cyvitia.word_royale.helpers.IdListCallback;
import com.cyvitia.word_royale.services.TimeUpdateService;
import com.cyvitia.word_royale.utils.Achievement;
import com.cyvitia.word_royale.helpers.InterstitialCallback;
import android.content.IntentSender;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.view.animation.TranslateAnimation;
import com.google.android.gms.common.ConnectionResult;
import com.cyvitia.word_royale.helpers.ScreenResourceUtils;
import com.cyvitia.word_royale.utils.FileCache;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import android.view.KeyEvent;
import org.json.JSONException;
import android.app.Notification;
import android.app.PendingIntent;
import com.cyvitia.word_royale.data.JsonPayload;
import com.cyvitia.word_royale.utils.JsonFetcher;

/**
 * The activity receives Play Games connection events through the two GoogleApiClient interfaces.
 * onConnected records the sign-in and unlocks achievements, and onConnectionFailed starts a
 * resolution flow when the result offers one.
 */
public class SplashActivity extends ParentActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Set by setDialogVisibility to the opposite of its argument. proceedIfReady reads it when it
     * clears a leftover dialogShowing flag, and then also reads the new-Facebook-user flag.
     */
    private static boolean dialogHidden;
    /**
     * Handed to DialogFactory.showCalendarUnlockDialog as the month to show when proceedIfReady
     * opens the calendar unlock popup.
     */
    private static CalendarMonth pendingLaunch;
    private static int loginStep2 = 1;
    private static int requestCode2 = 101;
    /**
     * The shared login or invite dialog. It is static so that dismissAdDialog can close it from
     * outside, and proceedIfReady dismisses it before opening an invite popup, so that two such
     * dialogs are not stacked.
     */
    private static PopupDialog adManager2;
    /**
     * Activity request codes. Several values repeat further down under other names (10002, 10007,
     * 10009, 100017, 100021, 100022, 100024, 100025), so two constants can stand for the same
     * request.
     */
    static final int REQUEST_RESOLVE_ERROR = 10001;
    static final int REQUEST_CODE_LOGIN = 10002;
    static final int REQUEST_CODE_10003 = 10003;
    static final int REQUEST_CODE_10004 = 10004;
    static final int REQUEST_CODE_10005 = 10005;
    static final int REQUEST_CODE_10006 = 10006;
    static final int REQUEST_GOOGLE_SIGN_IN = 10007;
    static final int REQUEST_CODE_10008 = 10008;
    static final int REQUEST_GOOGLE_RESOLVE = 10009;
    static final int REQUEST_CODE_LOGIN2 = 100010;
    static final int REQUEST_CODE_PHOTO = 100011;
    static final int REQUEST_ACHIEVEMENTS = 100012;
    static final int REQUEST_CODE_100013 = 100013;
    static final int REQUEST_CODE_SAVED_GAMES = 100014;
    static final int REQUEST_CODE_100015 = 100015;
    static final int REQUEST_CODE_100016 = 100016;
    static final int RC_FACEBOOK_LOGIN = 100017;
    static final int REQUEST_CODE_100018 = 100018;
    static final int REQUEST_CODE_100019 = 100019;
    static final int REQUEST_CODE_100020 = 100020;
    static final int REQUEST_CODE_APP_INVITE = 100021;
    static final int REQUEST_GOOGLE_PLAY_SERVICES = 100022;
    static final int REQUEST_CODE_100023 = 100023;
    static final int REQUEST_CODE_SETTINGS = 100024;
    static final int RC_GOOGLE_SIGN_IN = 100025;
    static final int REQUEST_CODE_100026 = 100026;
    static final int REQUEST_CODE_100027 = 100027;
    /**
     * Built in onCreate with the Games API and this activity as both callback listeners. It is
     * static so that getGoogleApiClient can hand it out. It is connected from fetchAdvertisingId
     * and connectGoogleApi, and disconnected in onDestroy.
     */
    private static GoogleApiClient googleApiClient;
    private TextView topPlayerNameView;
    private boolean isReady;
    private AnimationDrawable splashAnimation;
    private TextView gemsText;
    private int screenWidth;
    private TextView coinsText;
    public boolean adWatched;
    public boolean adsEnabled;
    private Animation fadeAnimation;
    private boolean adClosed;
    private int imageDuration;
    private ImageButton actionButton;
    private ActionCallback gameState;
    private int bonusVideoTries;
    /**
     * Created in onCreate and closed in onDestroy. queueAwardItem adds to it while a reward dialog
     * is open, and awardPendingRewards takes the items back out one at a time.
     */
    private AwardsDatabase awardQueue;
    /**
     * A weak reference, so the delayed AdManager.init posted in onCreate does not keep a finished
     * activity alive; onDestroy clears it.
     */
    private WeakReference<Activity> activityRef;
    private boolean hasPendingLevels;
    private long lastLoginTime;
    private com.obvevia.iap.o_2 iapHelper;
    private boolean levelUnlockPending;
    /**
     * The total credits passed with the last offerwall reward. awardPendingCredits keeps it only
     * when positive, reports it to the server, and resets it to 0 after the reward dialog is
     * shown.
     */
    private int attempts;
    private Thread adThread;
    private boolean isRefreshing;
    private boolean adsSkipped;
    private GameRequestDialog gameRequestDialog;
    private boolean wasPaused;
    public ProfileTracker profileTracker;
    private PopupDialog shareDialog;
    private ImageView logoImage;
    private PopupDialog energyDialog;
    private LoginButton loginButton;
    private TextView levelLabel;
    private boolean achievementsChecked;
    private boolean isDataLoaded;
    private TextView levelTimerText;
    private boolean rewardFromSplash;
    private boolean exitInProgress;
    private TextView levelInfoText;
    private boolean resetDone;
    private boolean goToShop;
    private TextView titleText;
    private PopupDialog inviteDialog;
    private View loadingView;
    private boolean hasVideoAd;
    private View popupDialogView;
    private SoundManager soundManager;
    private ImageView avatarImage;
    /**
     * Emptied by loadFacebookFriends before a new invitable-friends list is stored, and closed in
     * onDestroy.
     */
    private InvitableDbHelper fileStorage;
    private ImageView splashImage;
    private ImageView backgroundImage;
    private ImageView coinAnimationView2;
    private TextView nameText;
    private ImageView coinAnimationView3;
    private boolean isResumed2;
    private ImageView animatedIcon1;
    private PopupDialog energyInappDialog;
    private int dailyStreak;
    private ImageView animatedIcon2;
    /**
     * Time stamp behind the 4.5-second throttle in animateRandomIcon.
     */
    private long lastAnimationTime;
    /**
     * While the activity is paused, menuState and dailyStreak hold the offerwall credits and their
     * total. onResume passes them to awardPendingCredits once isResumed2 is set.
     */
    private int menuState;
    private ImageView animatedIcon3;
    private ImageView animatedIcon4;
    private boolean showedError;
    private boolean dataRefresh;
    private ImageView gemsImageView;
    private OrangeTextView orangeLabel;
    private PopupDialog currentDialog;
    private WhiteTextViewSmall whiteLabel;
    private WhiteTextViewSmall subtitleLabel;
    private AnimationDrawable idleAnimation;
    private YellowTextView competitionTimeView;
    private AnimationDrawable coinAnimation;
    private AnimationDrawable gemsAnimation;
    private TextView topTimesNameView;
    private AnimationDrawable particleAnimation;
    /**
     * Holds the countdown text last written to the competition timer. The view is therefore
     * updated only when the formatted value changes, not on every 300 ms tick.
     */
    private String pendingUserId = "";
    /**
     * Time of the last resetLeaderboardSlots call made by the countdown. The countdown skips
     * another call within 10 seconds of it.
     */
    private long lastCheckTime = 0L;
    private Handler mainHandler = new Handler();
    /**
     * Counts down to the next weekly boundary and repeats itself every 300 ms on mainHandler.
     * scheduleDelayedChecks posts it and stopDelayedChecks removes it.
     */
    private Runnable countdownRunnable = new Runnable() {
        public void run() {
            int totalSeconds;
            // Shifting the corrected clock back by 4 days before taking it modulo one week places
            // the boundaries 4 days after the Unix epoch plus whole weeks. For example, a shifted
            // time 2 days into its week leaves an elapsed value of 172,800,000 ms.
            long elapsed = (System.currentTimeMillis()
                    - GamePrefs.getTimerCorrection(SplashActivity.this)
                    - 4 * 24 * 60 * 60 * 1000L) % (7 * 24 * 60 * 60 * 1000L);
            // Remaining time until the next boundary, less GameConstants.timeOffset. With 2 days
            // elapsed and an offset of zero, 5 days remain, which the timer shows as
            // 5d:00h:00m:00s.
            elapsed = (7 * 24 * 60 * 60 * 1000L) - elapsed - GameConstants.timeOffset;
            // The seconds fit an int because a week is only 604,800 seconds.
            totalSeconds = (int) (elapsed / 1000);
            // Splits the remaining seconds into days, hours, minutes and seconds. For 93,784
            // seconds this gives 1 day, 2 hours, 3 minutes and 4 seconds.
            int seconds = totalSeconds % 60;
            int totalMinutes = totalSeconds / 60;
            int minutes = totalMinutes % 60;
            int totalHours = totalMinutes / 60;
            int hours = totalHours % 24;
            int days = totalHours / 24;

            // Fires in the last minute before each four-hour mark of the remaining time (hours 3,
            // 7, 11, 15 and 19 at minute 59, seconds 0 to 56) and at 23:59:59. Because ticks keep
            // arriving every 300 ms, the 10-second throttle below lets the reset run about every
            // 10 seconds inside such a window.
            if ((hours == 23 && minutes == 59 && seconds == 59)
                    || (hours == 19 && minutes == 59 && seconds < 57)
                    || (hours == 15 && minutes == 59 && seconds < 57)
                    || (hours == 11 && minutes == 59 && seconds < 57)
                    || (hours == 7 && minutes == 59 && seconds < 57)
                    || (hours == 3 && minutes == 59 && seconds < 57)) {
                if (lastCheckTime < System.currentTimeMillis() - (long)(10000)) {
                    lastCheckTime = System.currentTimeMillis();
                    // Clears the stored tournament dates and reports the current date, so the
                    // three tournament slots refresh around each mark.
                    resetLeaderboardSlots();
                }
            }


            // The string is compared with the previous one first, so an unchanged value causes no
            // setText. The null check covers a timer view that setUpScreen has not looked up yet.
            if (!pendingUserId.equals(String.format("%dd:%02dh:%02dm:%02ds",
                    days, hours, minutes, seconds))) {
                pendingUserId = String.format("%dd:%02dh:%02dm:%02ds",
                        days, hours, minutes, seconds);
                if (competitionTimeView != null)
                    competitionTimeView.setText(String.format("%dd:%02dh:%02dm:%02ds",
                            days, hours, minutes, seconds));
            }
            // Re-posts itself, so the countdown keeps running until its callbacks are removed from
            // mainHandler.
            mainHandler.postDelayed(this, 300);
        }
    };
    private boolean isFirstRun = true;
    private boolean menuActionPending = false;
    /**
     * Watches the guest path. scheduleFallback posts it after 9 seconds, and accepting the
     * no-internet dialog posts it again after 5 seconds. onPause removes it, and so does each
     * error dialog before it opens.
     */
    private Runnable checkRunnable = new Runnable() {
        public void run() {
            try {
                long guestId = GamePrefs.getGuestId(SplashActivity.this);
                // A guest id of zero or less shows the network error at once; otherwise it shows
                // only while the splash container is still visible.
                if (guestId <= 0) {
                    showNetworkError();
                } else {
                    // With a guest id, the error appears only if the splash container is still
                    // visible when this runs. Any failure, such as a missing container view, is
                    // swallowed by the catch.
                    View splashContainer = findViewById(R.id.splash_container);
                    if (splashContainer.getVisibility() == View.VISIBLE) {
                        showNetworkError();
                    }
                }
            } catch (Exception e) {
            }
        }
    };
    /**
     * Counterpart of checkRunnable for the Facebook path. It checks the server-side Facebook id
     * instead of the guest id and raises showConnectionError. scheduleRetry posts it on
     * internetRetryHandler.
     */
    private Runnable loadRunnable = new Runnable() {
        public void run() {
            try {
                // A server Facebook id of zero or below shows the error at once; otherwise it
                // shows only while the splash container is still visible.
                long guestId = GamePrefs.getFbIdFromServer(SplashActivity.this);
                if (guestId <= 0) {
                    showConnectionError();
                } else {
                    View splashContainer = findViewById(R.id.splash_container);
                    if (splashContainer.getVisibility() == View.VISIBLE) {
                        showConnectionError();
                    }
                }
            } catch (Exception e) {
            }
        }
    };
    private boolean retryConnection = false;
    private boolean creditsPending = false;
    private boolean isNetworkAvailable = false;
    private boolean isFinished = false;
    private boolean awardsEnabled = false;
    private boolean connectPending = false;
    private boolean addStarterGems = false;
    private int levelXpCounter = 0;
    private int levelsEarned = 0;

    String productId1 = "no_data", productId2 = "no_data", productId3 = "no_data", productId4 = "no_data", productId5 = "no_data",
            productId6 = "no_data", productId7 = "no_data", productId8 = "no_data", productId9 = "no_data", productId10 = "no_data",
            productId11 = "no_data", productId12 = "no_data", productId13 = "no_data", productId14 = "no_data", productId15 = "no_data",
            productId16 = "no_data", productId17 = "no_data", productId18 = "no_data", productId19 = "no_data", productId20 = "no_data",
            productId21 = "no_data", productId22 = "no_data", productId23 = "no_data", productId24 = "no_data", productId25 = "no_data",
            productId26 = "no_data", productId27 = "no_data";

    private boolean isRestart = true;
    private boolean awaitingReward = false;
    private boolean adRequested2 = false;
    private boolean gemsAnimating = false;
    private boolean pendingRedirect = false;
    private boolean awardsSynced = false;
    private int adState = 0;
    private int pendingAction = 0;
    private boolean levelsEnabled = true;
    private boolean accountChecked = false;
    private boolean emailChecked = false;
    private boolean isSplashDone = false;
    private int confirmStep = 1;
    private boolean bonusVideoReady = false;
    private boolean sessionActive = true;
    private boolean hasLoaded = false;
    private int earnedGems = 0;
    private boolean adLoading = false;
    private boolean parseReady = false;
    private boolean waitingForAd = false;
    private boolean readyFlag = false;
    private boolean closing = false;
    private boolean splashDelayed = false;
    private boolean overlayShown = false;
    private boolean unlockInProgress = false;
    private boolean shopOpen = false;
    private boolean initialized = false;
    private boolean leaderboardInProgress = false;
    private boolean initialRefresh = true;
    /**
     * Set true in onPause and false in onResume, so ad and offerwall callbacks can tell whether
     * the menu is in the foreground. While it is true they store their results for onResume
     * instead of acting on them.
     */
    private boolean canRetryLoad = true;
    /**
     * Handler for refillRunnable. cancelPendingCallbacks removes that runnable from it when the
     * activity pauses.
     */
    private Handler refillHandler = new Handler();
    // Polls the 30-minute refill timer and refreshes the views once it has run out
    private Runnable refillRunnable = new Runnable() {
        @Override
        public void run() {
            long elapsed = System.currentTimeMillis() - GamePrefs.getTimerCorrection(SplashActivity.this);
            // Remaining time of the 30-minute refill window that began at the stored refill start.
            // For a start at 10:00:00.000 and a corrected time of 10:29:58.500, 1,500 ms remain
            // and the check repeats after 1.5 seconds.
            long remaining = GamePrefs.getRefillStartTime(SplashActivity.this) + 1800000L - elapsed;
            if (remaining <= 0L) {
                // Once the window has run out, lives are restored by time and the energy and
                // balance views are redrawn through refreshRefillViews.
                AppUtils.restoreLivesByTime(SplashActivity.this);
                refreshRefillViews();
                // After expiry, polling goes on only while the refill count differs from its limit
                // and the window ended no more than 3 seconds ago. At -2,000 ms with 3 of 5 it
                // polls again; at -4,000 ms it stops.
                if (GamePrefs.getRefillCount(SplashActivity.this) != GamePrefs.getRefillLimit(SplashActivity.this)
                        && remaining >= -3000L) {
                    refillHandler.postDelayed(this, 1500L);
                }
            } else {
                refillHandler.postDelayed(this, 1500L);
            }
        }
    };

    /** Registers offerwall callbacks and initializes the offerwall. */
    private void setupOfferwallCallbacks() {
        // Replaces any earlier offerwall callback held by AdManager. initCallbacks calls this on
        // each resume that is not skipped for pending levels, so the listener always refers to the
        // current instance.
        AdManager.offerwallCallback = new OfferwallListener2() {
            @Override
            public void onOfferwallOpened() {
            }

            @Override
            public boolean onOfferwallAdCredited(final int credits, final int totalCredits, final boolean totalCreditsFlag) {
                final String type = GamePrefs.getLastOfferType(SplashActivity.this);
                // With an empty stored offer type, the credits are acknowledged by returning true,
                // without being granted or tracked.
                if (type.length() < 1) {
                    return true;
                }
                // The stored value is parsed but its result is not used
                Integer.parseInt(GamePrefs.getLastOfferBonus(SplashActivity.this));

                boolean bonus;
                // Only positive credits are tracked as a watched offerwall video. bonus ends up
                // true for any offer type except "shop", and false for "shop" or for zero credits.
                if (credits > 0) {
                    Map<String, String> params = new HashMap<>();
                    params.put("videoType", "OFFERWALL");
                    AppUtils.trackEventWithParams(SplashActivity.this, "videoWatched", params, null, SplashActivity.this.getLocalClassName());
                    if (!type.equals("shop")) {
                        type.equals("double");
                        bonus = true;
                    } else {
                        bonus = false;
                    }
                } else {
                    bonus = false;
                }

                // Both branches pass the credits on unchanged, so 50 credits grant 50. dataRefresh
                // records whether the bonus case applied.
                final int gemsEarned = bonus ? credits * 1 : credits;
                dataRefresh = bonus;

                // While resumed, the credits are granted at once through runOnUiThread, which
                // keeps the dialog work on the main thread whatever thread delivered the callback.
                // While paused they are parked in menuState, dailyStreak and isResumed2 for
                // onResume.
                if (!canRetryLoad) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (type.length() > 0) {
                                    awardPendingCredits(gemsEarned, totalCredits, false);
                                }
                            } catch (Exception e) {
                            }
                        }
                    });
                } else {
                    menuState = bonus ? credits * 1 : credits;
                    dailyStreak = totalCredits;
                    isResumed2 = true;
                }

                return true;
            }

            @Override
            public void onOfferwallError(IronSourceError ironSourceError) {
            }

            @Override
            public void onOfferwallClosed() {
            }

            @Override
            public void onOfferwallAvailable(boolean b) {
                // Remembers whether the offerwall is available for the rest of this session.
                GamePrefs.setOfferAdReadyThisSession(SplashActivity.this, b);
            }
        };

        // Initialised after the callback object is assigned, so the first offerwall events already
        // find it.
        AdManager.initOfferwall();
    }

    /** Connects the Google API client and stores the advertising ID on a background thread. */
    private void fetchAdvertisingId() {
        // hasLoaded stops a second lookup thread from starting while one is running. It is set
        // true right after start and back to false when the thread ends, whether or not the lookup
        // succeeded.
        if (!hasLoaded) {
            new Thread() {
                public void run() {
                    try {
                        googleApiClient.connect();
                        // The advertising id lookup blocks, and the Play Services client refuses
                        // to run it on the main thread, so it runs on the worker thread along with
                        // the connect call.
                        AdvertisingIdClient.Info idInfo = com.google.android.gms.ads.identifier.AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
                        String id = null;
                        if (idInfo != null) id = idInfo.getId();
                        // A null info object or an empty id leaves the stored id unchanged.
                        if (id != null && id.length() > 0) {
                            GamePrefs.setLastAdMobIdForDdna(SplashActivity.this, id);
                        }
                        hasLoaded = false;
                    } catch (Exception e) {
                        hasLoaded = false;
                    }
                }
            }.start();
            hasLoaded = true;
        }
    }

    /** Registers rewarded video callbacks from the ad SDK. */
    private void setupRewardedVideoCallbacks() {
        // The rewarded-video callbacks drive the bonus sequence. A reward sets adClosed so that
        // the following close does not also end the step, and a close without a reward finishes
        // the bonus video.
        AdManager.rewardedVideoCallback = new RewardedVideoListener2() {
            @Override
            public void onRewardedVideoAdOpened() {
                adWatched = true;
            }

            @Override
            public void onRewardedVideoAdClosed() {
                // A close after a reward does nothing here, because onRewardedVideoAdRewarded has
                // already set adClosed. In state 1 the check is repeated after 300 ms, so a reward
                // arriving just after the close still takes effect.
                if (!adClosed) {
                    if (adState == 1) {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                if (!adClosed) {
                                    onBonusVideoFinished();
                                }
                            }
                        }, 300);
                    } else {
                        onBonusVideoFinished();
                    }
                }
            }

            @Override
            public void onRewardedVideoAvailabilityChanged(boolean available) {
            }

            @Override
            public void onRewardedVideoEnded() {

            }

            @Override
            public void onRewardedVideoAdRewarded(final Placement placement) {
                AppLog.log("!!! onRewardedVideoAdRewarded 4 " + GamePrefs.getGemsCount(SplashActivity.this), 62);
                // Marks this step as rewarded. showRewardedAd2 clears adClosed before each video.
                adRequested2 = true;
                adClosed = true;
                // In the foreground, the progress dialog closes and an interstitial follows at
                // once. In the background, awardsSynced makes onResume dismiss the dialog and
                // advance with showNextAd.
                if (!canRetryLoad) {
                    runOnUiThread(new Runnable() {
                                      public void run() {
                                          dismissProgressDialog();
                                          showInterstitial();
                                      }
                                  }
                    );
                } else {
                    awardsSynced = true;
                }
                AppLog.log("!!! onRewardedVideoAdRewarded 5 " + GamePrefs.getGemsCount(SplashActivity.this), 62);
            }

            @Override
            public void onVideoStart() {
                adWatched = true;
            }
        };
    }

    /** Shows a custom-styled toast notification. */
    private void showCustomToast(int width, String message) {
        // Builds the toast by hand: a transparent layout holding a stretched background image,
        // with centred text on top, sized from the given width.
        RelativeLayout toastLayout = new RelativeLayout(this);
        toastLayout.setBackgroundColor(0);
        TextView textView = new TextView(this);
        textView.setTextColor(getResources().getColor(R.color.colorBase));
        textView.setTypeface(FontLoader.loadFont(this, "Lato-Bold"));
        textView.setGravity(Gravity.CENTER);
        textView.setText(message);
        ImageView bgImage = new ImageView(this);
        try {
            bgImage.setImageResource(R.drawable.toast_bg);
            bgImage.setScaleType(ImageView.ScaleType.FIT_XY);
            // The toast is 20/23 of the width wide and a sixth of it high; for a width of 1080
            // that is 939 by 180 pixels.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width * 20 / 23, width / 6);
            bgImage.setLayoutParams(params);
            // The image and the layout share one LinearLayout params object. If anything here
            // fails, the partly built layout is still shown.
            toastLayout.setLayoutParams(params);
            toastLayout.addView(bgImage);
            toastLayout.addView(textView);
        } catch (Exception e) {
        }
        try {
            // The text view has layout params only after addView above has run. If that step
            // failed, getLayoutParams returns null, the exception is swallowed, and the text keeps
            // its wrapped size.
            ViewGroup.LayoutParams lp = textView.getLayoutParams();
            lp.height = width / 6;
            lp.width = width * 20 / 23;
            textView.setLayoutParams(lp);
        } catch (Exception e) {
        }
        Toast toast = new Toast(this);
        toast.setView(toastLayout);
        toast.setGravity(17, 0, 0);
        toast.show();
    }

    /** Dismisses the shared dialog if one is set. */
    public static void dismissAdDialog() {
        // Dismissal errors, such as a dialog whose window is already gone, are swallowed, so
        // callers need no checks of their own.
        if (adManager2 != null) {
            try {
                adManager2.dismiss();
            } catch (Exception e) {
            }
        }
    }

    // ---- from SplashActivity.2.java ----
    private static int initialRequestCode = 101;
    private boolean adShown;
    private boolean adReady;
    private boolean guestLoading;
    private boolean dialogDismissed;
    private TextView titleText2;
    private TextView subtitleText;
    private AnimationDrawable loadingAnimation;
    private AnimationDrawable loadingAnimation2;
    private boolean coinsAnimating = false;
    private boolean adShown2 = false;
    private boolean bonusInProgress = false;
    private boolean backgroundFlag = false;
    private int currentStep = 1;
    private boolean exitRequested = false;
    private boolean shouldGiveReward = false;

    // Shows the popups that are due once both the splash and the menu are ready
    private void proceedIfReady(final boolean splashReady, final boolean menuReady) {

        // The two signals latch. splashReady comes from the 2-second thread in onCreate, and
        // menuReady from the menu listeners and start handlers. Neither flag is cleared here, so a
        // later call with both arguments false still proceeds once both have arrived; onPause
        // clears adReady.
        if (splashReady) {
            adReady = true;
        }
        if (menuReady) {
            adShown = true;
        }

        // Everything below runs only once both signals are in. Each popup found below sets
        // adShown2, and the later checks in the same pass test it before opening anything else.
        if (adShown && adReady) {

            System.currentTimeMillis();
            GamePrefs.getTimerCorrection(this);

            // connectPending is set by tryCompleteSplash once data and permission have both
            // arrived, so no popup appears before the splash has completed.
            if (!connectPending) return;

            // The award and login check applies when entry is allowed, the tutorial is past its
            // first steps, the login-after-help prompt is still wanted and no award resync is
            // pending.
            boolean rewardNotGiven =
                    canEnterGame
                            && GamePrefs.getFinishState(this) != GameConstants.TutorialStep.STEP1_NEW
                            && GamePrefs.getFinishState(this) != GameConstants.TutorialStep.STEP11_NEW
                            && GamePrefs.needShowLoginAfterHelp(this)
                            && !GamePrefs.isUserChangedAwardsUpdateNeeded(this);

            if (rewardNotGiven) {

                // When award 0 has not been received, awardPendingRewards(true) opens the reward
                // state, which marks a dialog as showing and sends other awards to the queue; the
                // award's cost is then tracked.
                if (!GamePrefs.wasAwardGot(this, 0)) {
                    adShown2 = true;
                    awardPendingRewards(true);

                    Map<String, String> params = new HashMap<>();
                    params.put("coinReceivedReason", "award");
                    params.put("coinReceivedSubreason", "" + GameConstants.achievements.get(0).getTitle());
                    params.put("coinReceivedAmount", "" + GamePrefs.getAwardCoast(this, 0));

                    AppUtils.trackEventWithParams(this, "coinReceived", params, null, getLocalClassName());
                } else {

                    // Otherwise the login dialog appears when no dialog is open and the user has
                    // no server Facebook id or still carries the default profile id. The flag is
                    // cleared afterwards, so it is offered only once.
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

                        GamePrefs.setNeedShowLoginAfterHelp(this, false);
                    }
                }
            }

            // When the tutorial is off or at STEP11_NEW and award 0 has not been received, the
            // help is marked finished and the tutorial moves to FINISH.
            GameConstants.TutorialStep step = GamePrefs.getFinishState(this);
            boolean tutorialStep = canEnterGame &&
                    (step == GameConstants.TutorialStep.OFF ||
                            step == GameConstants.TutorialStep.STEP11_NEW);

            if (tutorialStep
                    && !GamePrefs.isUserChangedAwardsUpdateNeeded(this)
                    && !GamePrefs.wasAwardGot(this, 0)
            ) {
                GamePrefs.isCommonHelpFinished(this);

                GamePrefs.setCommonHelpFinished2(this, true);

                GamePrefs.setHelpStep(this, GameConstants.TutorialStep.FINISH);
            }

            // For a non-premium session with no bonus running, the pass stops here while a reward
            // is awaited or a dialog is open, so none of the popups below can stack on top of
            // them.
            if (!GameConstants.isPremium && !bonusInProgress) {
                if (awaitingReward) {
                    return;
                }
                if (dialogDismissed) {
                    return;
                }
                // A leftover dialogShowing flag is cleared when nothing was shown in this pass. If
                // setDialogVisibility had been given false, the new-Facebook-user flag is read as
                // well.
                if (!adShown2
                        && canEnterGame
                        && GamePrefs.getFinishState(this) != GameConstants.TutorialStep.STEP1_NEW
                        && GamePrefs.getFinishState(this) != GameConstants.TutorialStep.STEP11_NEW
                        && dialogShowing) {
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
                if (isRefreshing) {
                    GamePrefs.setBonusCoinsNeedToShow(this, false);
                } else if (!awaitingReward
                        && !dialogDismissed
                        && (GamePrefs.isBonusCoinsDialogNeeded(this) || achievementsChecked)) {
                    // Starting the sequence clears the flag, cancels notification 53, resets the
                    // bonus state and begins at step 1 through handleAdStep, which opens the first
                    // bonus dialog.
                    isRefreshing = true;
                    GamePrefs.setBonusCoinsNeedToShow(this, false);
                    NotificationManager nManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                    nManager.cancel(53);
                    achievementsChecked = false;
                    adState = 0;
                    currentStep = 0;
                    currentStep++;
                    handleAdStep(false);
                }
            }

            // The calendar unlock popup appears when dataSynced is set, and either ads are not
            // initialized or a new Facebook user has connected. dataSynced is consumed, so the
            // popup shows only once.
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

            // Premium users and running bonus sequences get no session popups. The new-session
            // flag is cleared, so the chain below does not wait for them later.
            if (GameConstants.isPremium || bonusInProgress) {
                CrosswordApplication.setIsNew(false);
                return;
            }

            // The session popups below run only in a session marked new by onCreate or by
            // onResume's guest login; the final setIsNew(false) ends that.
            if (!CrosswordApplication.getIsNew()) {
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
                        // A failed package lookup leaves the version at 0, which the test below
                        // treats as unknown, so no prompt is shown.
                        currentVersionCode = this.getPackageManager().getPackageInfo(appPackageName, 0).versionCode;
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    final String reason = "UPDATE APPLICATION";
                    final String phrase = "New " + getString(R.string.app_name)
                            + " version is available \n on Google Play. Do you want to update it?";
                    if (currentVersionCode != 0 && currentVersionCode < GamePrefs.getAppVersionCodeFromServer(this)) {
                        // The time is stored before the dialog opens, so a dialog that is never
                        // answered still counts towards the 24-hour gap.
                        GamePrefs.saveLastUpdateDialogTime(this, System.currentTimeMillis() - GamePrefs.getTimerCorrection(this));

                        ActionCallback listener = new ActionCallback() {
                            @Override
                            public void onAccept() {
                                // backgroundFlag marks that the user is leaving for another
                                // screen, as the menu buttons do before starting an activity.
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

                // An update prompt ends the pass here and clears the new-session flag, which
                // leaves the rate, share and invite popups for a later session.
                if (adShown2) {
                    CrosswordApplication.setIsNew(false);
                    return;
                }

                if (adShown2) {
                    CrosswordApplication.setIsNew(false);
                    return;
                }

                // Rate-us popup
                if (GamePrefs.getFirstStartTime(this) - GamePrefs.getTimerCorrection(this) + GamePrefs.getDaysBeforeFirstRatePopup(this) * 86400000L
                        < System.currentTimeMillis() - GamePrefs.getTimerCorrection(this)
                        && GamePrefs.isSaleRatePopupActive(this)
                        && GamePrefs.getLastRateDialogTime(this) + GamePrefs.getRateDaysBetweenPopups(this) * 86400000L
                        < System.currentTimeMillis() - GamePrefs.getTimerCorrection(this)) {
                    // The time is recorded before the award check, so the gap also restarts when
                    // award 0 is already held and nothing is shown.
                    GamePrefs.setRateDialogShowTime(this, System.currentTimeMillis() - GamePrefs.getTimerCorrection(this));
                    if (!GamePrefs.wasAwardGot(this, 0)) {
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
                                // Rating opens the store page. The reward is then queued as award
                                // 1 when a reward dialog is open; otherwise the reward state is
                                // reserved and the award dialog shows 2 seconds later, unless
                                // award 0 has arrived meanwhile.
                                setDialogShowing(false);
                                if (!GamePrefs.wasAwardGot(SplashActivity.this, 0)) {
                                    backgroundFlag = true;
                                    startActivity(new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("market://details?id=com.cyvitia.word_royale")));
                                    if (awaitingReward) {
                                        queueAward("Rate Us", 1, 1);
                                        return;
                                    }
                                    awardPendingRewards(true);
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                if (!GamePrefs.wasAwardGot(SplashActivity.this, 0)) {
                                                    DialogFactory.showAward(SplashActivity.this, "Rate Us", 0, 1);
                                                    Map<String, String> params = new HashMap<>();
                                                    params.put("coinReceivedReason", "award");
                                                    params.put("coinReceivedSubreason", "" + GameConstants.achievements.get(0).getTitle());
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
                        // The listener above handles the dialog's three outcomes. The amount
                        // offered is the award cost at index 2.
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
                        // Stamped before showing, so the gap between popups counts from this offer
                        // whatever the answer.
                        GamePrefs.setLastShareDialogTime(this, System.currentTimeMillis() - GamePrefs.getTimerCorrection(this));
                        adShown2 = true;
                        setDialogShowing(true);
                        CrosswordListener listener2 = new CrosswordListener() {
                            @Override
                            public void onSelectionChanged() {
                                setDialogShowing(false);
                                // Accepting opens the Facebook share dialog with this activity's
                                // callback manager, which onActivityResult feeds.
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
                    // The login variant stamps the same share time, so the share popup and its
                    // login substitute run on one schedule.
                    GamePrefs.setLastShareDialogTime(this, System.currentTimeMillis() - GamePrefs.getTimerCorrection(this));

                    adShown2 = true;
                    GamePrefs.saveLoginStartPlace(getLocalClassName(), "menu_daily_login_for_share_popup", this);
                    ActionCallback listener = new ActionCallback() {
                        @Override
                        public void onAccept() {
                            // guestLoading blocks the menu buttons. In onResume's guest path it
                            // also suppresses the next setIsNew(true), and is cleared there.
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
                        // With Facebook, the invite needs at least as many invitable friends as
                        // the award requires, the first-start delay to have passed, and the server
                        // flag to be on.
                        if (GamePrefs.getFirstStartTime(this) - GamePrefs.getTimerCorrection(this) + GamePrefs.getDaysBeforeFirstStartInvitePopup(this) * 86400000L
                                < System.currentTimeMillis() - GamePrefs.getTimerCorrection(this)
                                && GamePrefs.isSaleInvitePopupActive(this)
                                && GamePrefs.getInvitableFriendsCount(this) >= GamePrefs.getFriendsToInviteAwardCount(this)) {
                            boolean showInvite = false;
                            // showInvite is set when the days between invite popups have passed,
                            // or, with the same-day option, within 24 hours of the last invite.
                            // With 2 days between, a show on day 0 allows the next on day 2, or
                            // any session before hour 24 of day 0.
                            if (GamePrefs.getLastInviteFriendsDialogTime(this) + GamePrefs.getDaysBetweenInvitePopup(this) * 86400000L
                                    < System.currentTimeMillis() - GamePrefs.getTimerCorrection(this)) {
                                showInvite = true;
                            }
                            if (!showInvite && GamePrefs.isShowOnEachSessionInThisDayInvitePopup(this).booleanValue()
                                    && GamePrefs.getLastInviteFriendsDialogTime(this) + 86400000L
                                    > System.currentTimeMillis() - GamePrefs.getTimerCorrection(this)) {
                                showInvite = true;
                            }
                            if (showInvite) {
                                // Any open login, rate or share dialog is closed first, so the
                                // invite is the only one visible.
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

                                // The last-invite time moves only when more than a day less one
                                // second has passed. Repeated same-day sessions therefore keep the
                                // day's window anchored at its first show.
                                if (GamePrefs.getLastInviteFriendsDialogTime(this) + 86400000L
                                        < System.currentTimeMillis() - GamePrefs.getTimerCorrection(this) + 1000L) {
                                    GamePrefs.setInviteFriendsDialogTime(this, System.currentTimeMillis() - GamePrefs.getTimerCorrection(this));
                                }

                                CrosswordApplication.setIsNew(false);
                                setDialogShowing(true);
                                // The invite dialog is kept in the shared static field, so
                                // dismissAdDialog can close it as well.
                                adManager2 = new DialogFactory(this).create(this, 1, "");
                            }
                        }
                    } else if (GamePrefs.getFirstStartTime(this) - GamePrefs.getTimerCorrection(this) + GamePrefs.getDaysBeforeFirstStartInvitePopup(this) * 86400000L
                            < System.currentTimeMillis() - GamePrefs.getTimerCorrection(this)
                            && GamePrefs.isSaleInvitePopupActive(this)
                            && GamePrefs.getLastFbLoginInviteDialogTime(this) + GamePrefs.getDaysBetweenInvitePopup(this) * 86400000L
                            < System.currentTimeMillis() - GamePrefs.getTimerCorrection(this)) {
                        // Without Facebook, a login dialog is offered on its own timestamp with
                        // the same days-between setting; it also stamps the invite time under the
                        // day rule above.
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
                // When nothing ended the pass early, queued level and achievement awards are
                // granted now.
                grantPendingAwards();
            }
            // The new-session flag is cleared at the end, so the session popups are considered
            // once per launch or guest re-login.
            CrosswordApplication.setIsNew(false);
        }
    }

    private void checkTutorialState() {
        // flag is set only when awards 50, 51 and 52 have all been received. In that case, or
        // while the tutorial is still running, the loaders are hidden instead.
        boolean flag = false;
        if (GamePrefs.wasAwardGot(this, 50) && GamePrefs.wasAwardGot(this, 51) && GamePrefs.wasAwardGot(this, 52)) {
            flag = true;
        }
        if (!flag && (GamePrefs.getFinishState(SplashActivity.this) == GameConstants.TutorialStep.FINISH || GamePrefs.getFinishState(this) == GameConstants.TutorialStep.OFF)) {
            if (!GamePrefs.isTrainCrosswordFinished(SplashActivity.this, "1")) {
                // After the tutorial, the idle animation runs until training crossword 1 is
                // finished.
                idleAnimation.setVisible(true, true);
                idleAnimation.start();
            } else {
                GamePrefs.isTrainCrosswordFinished(this, "2");
            }
        } else {
            hideLoaders();
        }
    }

    private void initStartupFlow() {
        // The buttons are disabled and the checks stopped first, to hold the user in the tutorial.
        // STEP11_NEW is left as it is; any other state restarts at STEP1_NEW, and the sale banner
        // hides during those steps.
        disableMenuButtons();
        clearTransientState();
        if (GamePrefs.getFinishState(SplashActivity.this) != GameConstants.TutorialStep.STEP11_NEW) {
            GamePrefs.setHelpStep(SplashActivity.this, GameConstants.TutorialStep.STEP1_NEW);
        }
        updateSaleBanner();
    }

    private void trackProfileChanges(final LoginResult loginResult) {
        // Each tracker refreshes the profile state once, re-runs proceedIfReady and stops itself.
        // Tracking is started here only when no profile is current.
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

    private void showConnectionError() {
        // coinsAnimating is the guard against a second no-internet dialog. The pending retry is
        // removed, so it cannot fire while the dialog is up.
        if (!coinsAnimating) {
            coinsAnimating = true;
            internetRetryHandler.removeCallbacks(loadRunnable);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    try {
                        // Retrying re-arms loadRunnable after 5 seconds and resets the awaiting
                        // state; cancelling finishes the activity.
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

    private void showNetworkError() {
        // Same pattern for the guest path, guarded by isDialogShowing. The start and login buttons
        // check that flag too, so they do nothing while this dialog is up.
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

    public static void setDialogVisibility(boolean visible) {
        // dialogShowing is always set true here; only dialogHidden follows the argument, and
        // proceedIfReady can clear dialogShowing again later.
        dialogShowing = true;
        dialogHidden = !visible;
    }

    // ---- from SplashActivity.3.java ----
    private static boolean monthDialogPending;
    private static boolean monthDialogSilent;
    private static CalendarMonth pendingMonth;
    /**
     * Set by setPendingMonth from its type argument.
     */
    private static int AUTH_FLOW_ID = 1;
    static final int SIGN_IN_REQUEST_CODE = 10002;
    static final int RESOLUTION_REQUEST_CODE = 100017;
    static final int APP_INVITE_REQUEST_CODE = 100021;
    private static GoogleApiClient mApiClient;
    private TextView gems_txt;
    private boolean startupFinished;
    private ImageView iconImage;
    private YellowTextView yellowLabel;
    private TextView coins_txt;
    private String FB_USER_ID = "";
    private Handler checkInternetConnectionToSyncData = new Handler();
    private boolean billingReady = false;
    private boolean loginHandled = false;

    private o_2 createPurchaseListener() {
        // The purchase listener registered through prepareInAppPurchases. Its c callback credits
        // each purchase, and b forwards to c.
        o_2 listener = new o_2() {

            @Override
            public void c(@NonNull h_2.a_2 purchase) {
                AppLog.log("!!! onProductPurchased spalsh " + purchase.y(), 12);

                // Product aliases are read on the first purchase callback only; all 27 come from
                // GamePrefs together while the first is still "no_data".
                if (productId1.equals("no_data")) {
                    productId1 = GamePrefs.getInappsAlias(SplashActivity.this, 1);
                    productId2 = GamePrefs.getInappsAlias(SplashActivity.this,2);
                    productId3 = GamePrefs.getInappsAlias(SplashActivity.this,3);
                    productId4 = GamePrefs.getInappsAlias(SplashActivity.this,4);
                    productId5 = GamePrefs.getInappsAlias(SplashActivity.this,5);
                    productId6 = GamePrefs.getInappsAlias(SplashActivity.this,6);
                    productId7 = GamePrefs.getInappsAlias(SplashActivity.this,7);
                    productId8 = GamePrefs.getInappsAlias(SplashActivity.this,8);
                    productId9 = GamePrefs.getInappsAlias(SplashActivity.this,9);
                    productId10 = GamePrefs.getInappsAlias(SplashActivity.this,10);
                    productId11 = GamePrefs.getInappsAlias(SplashActivity.this,11);
                    productId12 = GamePrefs.getInappsAlias(SplashActivity.this,12);
                    productId13 = GamePrefs.getInappsAlias(SplashActivity.this,13);
                    productId14 = GamePrefs.getInappsAlias(SplashActivity.this,14);
                    productId15 = GamePrefs.getInappsAlias(SplashActivity.this,15);
                    productId16 = GamePrefs.getInappsAlias(SplashActivity.this,16);
                    productId17 = GamePrefs.getInappsAlias(SplashActivity.this, 17);
                    productId18 = GamePrefs.getInappsAlias(SplashActivity.this, 18);
                    productId19 = GamePrefs.getInappsAlias(SplashActivity.this, 19);
                    productId20 = GamePrefs.getInappsAlias(SplashActivity.this, 20);
                    productId21 = GamePrefs.getInappsAlias(SplashActivity.this, 21);
                    productId22 = GamePrefs.getInappsAlias(SplashActivity.this, 22);
                    productId23 = GamePrefs.getInappsAlias(SplashActivity.this, 23);
                    productId24 = GamePrefs.getInappsAlias(SplashActivity.this, 24);
                    productId25 = GamePrefs.getInappsAlias(SplashActivity.this, 25);
                    productId26 = GamePrefs.getInappsAlias(SplashActivity.this, 26);
                    productId27 = GamePrefs.getInappsAlias(SplashActivity.this, 27);
                }

                AppLog.log("!!! onProductPurchased spalsh 1 " +productId1, 12);

                // If the aliases are still "no_data" after loading, nothing is credited and the
                // menu is not refreshed.
                if (!productId1.equals("no_data")) {
                    AppLog.log("!!! onProductPurchased spalsh 2 ", 12);

                    AppLog.log("!!! iapConnector processPurchases in UPDATE 4_ onProductPurchased setGemsCount pre 50 in splash " + purchase.y(), 12);

                    // The purchase's y() value is matched against each alias. A match records the
                    // purchase and adds that product's configured cost to the gem count: a count
                    // of 120 and a cost of 50 save 170.
                    if (purchase.y().equals(productId1)) {
                        saveInappPurchase(1, purchase.r(), "time:" + purchase.v() + ", type:consumable, purchaseState:" + purchase.u(), purchase.y(), "consumable", purchase.b(), purchase.s(), purchase.x());
                        try {
                            int gemsCount = GamePrefs.getGemsCount(SplashActivity.this);
                            gemsCount = gemsCount + GamePrefs.getInappCost(SplashActivity.this, 1);
                            GamePrefs.saveGemsCount(gemsCount, SplashActivity.this);

                        } catch (Exception ignored) {
                        }

                    }

                    if (purchase.y().equals(productId2)) {
                        saveInappPurchase(2, purchase.r(),"time:" + purchase.v() + ", type:consumable, purchaseState:" + purchase.u(),purchase.y(), "consumable", purchase.b(),purchase.s(), purchase.x());
                        try {
                            int gemsCount = GamePrefs.getGemsCount(SplashActivity.this);
                            gemsCount = gemsCount + GamePrefs.getInappCost(SplashActivity.this, 2);
                            GamePrefs.saveGemsCount(gemsCount, SplashActivity.this);

                        } catch (Exception ignored) {
                        }
                    }

                    if (purchase.y().equals(productId3)) {
                        saveInappPurchase(3, purchase.r(),"time:" + purchase.v() + ", type:consumable, purchaseState:" + purchase.u(),purchase.y(), "consumable", purchase.b(),purchase.s(), purchase.x());
                        try {
                            int gemsCount = GamePrefs.getGemsCount(SplashActivity.this);
                            gemsCount = gemsCount + GamePrefs.getInappCost(SplashActivity.this, 3);
                            GamePrefs.saveGemsCount(gemsCount, SplashActivity.this);
                        } catch (Exception ignored) {
                        }
                    }
                    if (purchase.y().equals(productId4)) {
                        saveInappPurchase(4, purchase.r(),"time:" + purchase.v() + ", type:consumable, purchaseState:" + purchase.u(),purchase.y(), "consumable", purchase.b(),purchase.s(), purchase.x());
                        try {
                            int gemsCount = GamePrefs.getGemsCount(SplashActivity.this);
                            gemsCount = gemsCount + GamePrefs.getInappCost(SplashActivity.this, 4);
                            GamePrefs.saveGemsCount(gemsCount, SplashActivity.this);
                        } catch (Exception ignored) {
                        }
                    }
                    if (purchase.y().equals(productId5)) {
                        saveInappPurchase(5, purchase.r(),"time:" + purchase.v() + ", type:consumable, purchaseState:" + purchase.u(),purchase.y(), "consumable", purchase.b(),purchase.s(), purchase.x());
                        try {
                            int gemsCount = GamePrefs.getGemsCount(SplashActivity.this);
                            gemsCount = gemsCount + GamePrefs.getInappCost(SplashActivity.this, 5);
                            GamePrefs.saveGemsCount(gemsCount, SplashActivity.this);
                        } catch (Exception ignored) {
                        }
                    }
                    if (purchase.y().equals(productId6)) {
                        saveInappPurchase(6, purchase.r(),"time:" + purchase.v() + ", type:consumable, purchaseState:" + purchase.u(),purchase.y(), "consumable", purchase.b(),purchase.s(), purchase.x());
                        try {
                            int gemsCount = GamePrefs.getGemsCount(SplashActivity.this);
                            gemsCount = gemsCount + GamePrefs.getInappCost(SplashActivity.this, 6);
                            GamePrefs.saveGemsCount(gemsCount, SplashActivity.this);
                        } catch (Exception ignored) {
                        }
                    }
                    if (purchase.y().equals(productId7)) {
                        saveInappPurchase(7, purchase.r(),"time:" + purchase.v() + ", type:consumable, purchaseState:" + purchase.u(), purchase.y(), "consumable", purchase.b(),purchase.s(), purchase.x());
                        try {
                            int gemsCount = GamePrefs.getGemsCount(SplashActivity.this);
                            gemsCount = gemsCount + GamePrefs.getInappCost(SplashActivity.this, 7);
                            GamePrefs.saveGemsCount(gemsCount, SplashActivity.this);
                        } catch (Exception ignored) {
                        }
                    } else {
                        // Products 8 to 27 are tested inside the else branch of the product-7
                        // test, so a product-7 match ends the checks there.
                        if (purchase.y().equals(productId8)) {
                            saveInappPurchase(8, purchase.r(),"time:" + purchase.v() + ", type:consumable, purchaseState:" + purchase.u(),purchase.y(), "consumable", purchase.b(),purchase.s(), purchase.x());
                            try {
                                int gemsCount = GamePrefs.getGemsCount(SplashActivity.this);
                                gemsCount = gemsCount + GamePrefs.getInappCost(SplashActivity.this, 8);
                                GamePrefs.saveGemsCount(gemsCount, SplashActivity.this);
                            } catch (Exception ignored) {
                            }
                        }
                        if (purchase.y().equals(productId9)) {
                            saveInappPurchase(9, purchase.r(),"time:" + purchase.v() + ", type:consumable, purchaseState:" + purchase.u(),purchase.y(), "consumable", purchase.b(),purchase.s(), purchase.x());
                            try {
                                int gemsCount = GamePrefs.getGemsCount(SplashActivity.this);
                                gemsCount = gemsCount + GamePrefs.getInappCost(SplashActivity.this, 9);
                                GamePrefs.saveGemsCount(gemsCount, SplashActivity.this);
                            } catch (Exception ignored) {
                            }
                        }
                        if (purchase.y().equals(productId10)) {
                            saveInappPurchase(10, purchase.r(),"time:" + purchase.v() + ", type:consumable, purchaseState:" + purchase.u(),purchase.y(), "consumable", purchase.b(),purchase.s(), purchase.x());
                            try {
                                int gemsCount = GamePrefs.getGemsCount(SplashActivity.this);
                                gemsCount = gemsCount + GamePrefs.getInappCost(SplashActivity.this, 10);
                                GamePrefs.saveGemsCount(gemsCount, SplashActivity.this);
                            } catch (Exception ignored) {
                            }
                        }
                        if (purchase.y().equals(productId11)) {
                            // Products 11 and 12 are recorded with from_game:true and grant no
                            // gems. Product 11 restarts the six-hour energy timer on the device
                            // and the server; product 12 refills energy.
                            saveInappPurchase(11, purchase.r(),"time:" + purchase.v() + ", type:consumable, purchaseState:" + purchase.u() + ", from_game:true",purchase.y(), "consumable", purchase.b(),purchase.s(), purchase.x());
                            try {
                                // restart the 6h energy timer and report it to the server
                                long currentTime = System.currentTimeMillis() - GamePrefs.getTimerCorrection(SplashActivity.this);
                                GamePrefs.setEnergy6hTimer(SplashActivity.this, currentTime);
                                GameServerClient client = new GameServerClient(SplashActivity.this);
                                client.setEnergy6hTime(AppUtils.getActiveUserIndex(SplashActivity.this) + "", currentTime + "");
                            } catch (Exception ignored) {
                            }
                        }
                        if (purchase.y().equals(productId12)) {
                            saveInappPurchase(12, purchase.r(),"time:" + purchase.v() + ", type:consumable, purchaseState:" + purchase.u() + ", from_game:true",purchase.y(), "consumable", purchase.b(),purchase.s(), purchase.x());
                            try {
                                // refill energy and reset its restore timer
                                GamePrefs.setEnergyCount2(10, SplashActivity.this);
                                // Both energy counts are set to 10 and the restore timer is reset
                                // before the display is redrawn.
                                GamePrefs.setEnergyCount(10, SplashActivity.this);
                                GamePrefs.resetEnergyRestoreTimer(SplashActivity.this);
                                updateLevelDisplay();
                            } catch (Exception ignored) {
                            }
                        }
                        if (purchase.y().equals(productId13)) {
                            saveInappPurchase(13, purchase.r(),"time:" + purchase.v() + ", type:consumable, purchaseState:" + purchase.u(), purchase.y(), "consumable", purchase.b(),purchase.s(), purchase.x());
                            try {
                                int gemsCount = GamePrefs.getGemsCount(SplashActivity.this);
                                gemsCount = gemsCount + GamePrefs.getInappCost(SplashActivity.this, 13);
                                GamePrefs.saveGemsCount(gemsCount, SplashActivity.this);
                            } catch (Exception ignored) {
                            }
                        }
                        if (purchase.y().equals(productId14)) {
                            saveInappPurchase(14, purchase.r(),"time:" + purchase.v() + ", type:consumable, purchaseState:" + purchase.u(), purchase.y(), "consumable", purchase.b(),purchase.s(), purchase.x());
                            try {
                                int gemsCount = GamePrefs.getGemsCount(SplashActivity.this);
                                gemsCount = gemsCount + GamePrefs.getInappCost(SplashActivity.this, 14);
                                GamePrefs.saveGemsCount(gemsCount, SplashActivity.this);
                            } catch (Exception ignored) {
                            }
                        }
                        if (purchase.y().equals(productId15)) {
                            saveInappPurchase(15, purchase.r(),"time:" + purchase.v() + ", type:consumable, purchaseState:"+ purchase.u(), purchase.y(), "consumable", purchase.b(),purchase.s(), purchase.x());
                            try {
                                int gemsCount = GamePrefs.getGemsCount(SplashActivity.this);
                                gemsCount = gemsCount + GamePrefs.getInappCost(SplashActivity.this, 15);
                                GamePrefs.saveGemsCount(gemsCount, SplashActivity.this);
                            } catch (Exception ignored) {
                            }
                        }

                        if (purchase.y().equals(productId16)) {
                            saveInappPurchase(16, purchase.r(),"time:"+ purchase.v()+ ", type:consumable, purchaseState:"+ purchase.u(), purchase.y(), "consumable", purchase.b(),purchase.s(), purchase.x());
                            try {
                                int gemsCount = GamePrefs.getGemsCount(SplashActivity.this);
                                gemsCount = gemsCount + GamePrefs.getInappCost(SplashActivity.this, 16);
                                GamePrefs.saveGemsCount(gemsCount, SplashActivity.this);
                            } catch (Exception ignored) {
                            }
                        }

                        if (purchase.y().equals(productId17)) {
                            saveInappPurchase(17, purchase.r(),"time:"+ purchase.v()+ ", type:consumable, purchaseState:"+ purchase.u(), purchase.y(), "consumable", purchase.b(),purchase.s(), purchase.x());
                            try {
                                int gemsCount = GamePrefs.getGemsCount(SplashActivity.this);
                                gemsCount = gemsCount + GamePrefs.getInappCost(SplashActivity.this, 17);
                                GamePrefs.saveGemsCount(gemsCount, SplashActivity.this);
                            } catch (Exception ignored) {
                            }
                        }

                        if (purchase.y().equals(productId18)) {
                            saveInappPurchase(18, purchase.r(),"time:"+ purchase.v()+ ", type:consumable, purchaseState:"+ purchase.u(), purchase.y(), "consumable", purchase.b(),purchase.s(), purchase.x());
                            try {
                                int gemsCount = GamePrefs.getGemsCount(SplashActivity.this);
                                gemsCount = gemsCount + GamePrefs.getInappCost(SplashActivity.this, 18);
                                GamePrefs.saveGemsCount(gemsCount, SplashActivity.this);
                            } catch (Exception ignored) {
                            }
                        }

                        if (purchase.y().equals(productId19)) {
                            saveInappPurchase(19, purchase.r(),"time:"+ purchase.v()+ ", type:consumable, purchaseState:"+ purchase.u(), purchase.y(), "consumable", purchase.b(),purchase.s(), purchase.x());
                            try {
                                int gemsCount = GamePrefs.getGemsCount(SplashActivity.this);
                                gemsCount = gemsCount + GamePrefs.getInappCost(SplashActivity.this, 19);
                                GamePrefs.saveGemsCount(gemsCount, SplashActivity.this);
                            } catch (Exception ignored) {
                            }
                        }

                        if (purchase.y().equals(productId20)) {
                            saveInappPurchase(20, purchase.r(),"time:"+ purchase.v()+ ", type:consumable, purchaseState:"+ purchase.u(), purchase.y(), "consumable", purchase.b(),purchase.s(), purchase.x());
                            try {
                                int gemsCount = GamePrefs.getGemsCount(SplashActivity.this);
                                gemsCount = gemsCount + GamePrefs.getInappCost(SplashActivity.this, 20);
                                GamePrefs.saveGemsCount(gemsCount, SplashActivity.this);
                            } catch (Exception ignored) {
                            }
                        }

                        if (purchase.y().equals(productId21)) {
                            saveInappPurchase(21, purchase.r(),"time:"+ purchase.v()+ ", type:consumable, purchaseState:"+ purchase.u(), purchase.y(), "consumable", purchase.b(),purchase.s(), purchase.x());
                            try {
                                int gemsCount = GamePrefs.getGemsCount(SplashActivity.this);
                                gemsCount = gemsCount + GamePrefs.getInappCost(SplashActivity.this, 21);
                                GamePrefs.saveGemsCount(gemsCount, SplashActivity.this);
                            } catch (Exception ignored) {
                            }
                        }

                        if (purchase.y().equals(productId22)) {
                            saveInappPurchase(22, purchase.r(),"time:"+ purchase.v()+ ", type:consumable, purchaseState:"+ purchase.u(), purchase.y(), "consumable", purchase.b(),purchase.s(), purchase.x());
                            try {
                                int gemsCount = GamePrefs.getGemsCount(SplashActivity.this);
                                gemsCount = gemsCount + GamePrefs.getInappCost(SplashActivity.this, 22);
                                GamePrefs.saveGemsCount(gemsCount, SplashActivity.this);
                            } catch (Exception ignored) {
                            }
                        }

                        if (purchase.y().equals(productId23)) {
                            saveInappPurchase(23, purchase.r(),"time:"+ purchase.v()+ ", type:consumable, purchaseState:"+ purchase.u(), purchase.y(), "consumable", purchase.b(),purchase.s(), purchase.x());
                            try {
                                int gemsCount = GamePrefs.getGemsCount(SplashActivity.this);
                                gemsCount = gemsCount + GamePrefs.getInappCost(SplashActivity.this, 23);
                                GamePrefs.saveGemsCount(gemsCount, SplashActivity.this);
                            } catch (Exception ignored) {
                            }
                        }

                        if (purchase.y().equals(productId24)) {
                            saveInappPurchase(24, purchase.r(),"time:"+ purchase.v()+ ", type:consumable, purchaseState:"+ purchase.u(), purchase.y(), "consumable", purchase.b(),purchase.s(), purchase.x());
                            try {
                                int gemsCount = GamePrefs.getGemsCount(SplashActivity.this);
                                gemsCount = gemsCount + GamePrefs.getInappCost(SplashActivity.this, 24);
                                GamePrefs.saveGemsCount(gemsCount, SplashActivity.this);
                            } catch (Exception ignored) {
                            }
                        }

                        if (purchase.y().equals(productId25)) {
                            saveInappPurchase(25, purchase.r(),"time:"+ purchase.v()+ ", type:consumable, purchaseState:"+ purchase.u(), purchase.y(), "consumable", purchase.b(),purchase.s(), purchase.x());
                            try {
                                int gemsCount = GamePrefs.getGemsCount(SplashActivity.this);
                                gemsCount = gemsCount + GamePrefs.getInappCost(SplashActivity.this, 25);
                                GamePrefs.saveGemsCount(gemsCount, SplashActivity.this);
                            } catch (Exception ignored) {
                            }
                        }

                        if (purchase.y().equals(productId26)) {
                            saveInappPurchase(26, purchase.r(),"time:"+ purchase.v()+ ", type:consumable, purchaseState:"+ purchase.u(), purchase.y(), "consumable", purchase.b(),purchase.s(), purchase.x());
                            try {
                                int gemsCount = GamePrefs.getGemsCount(SplashActivity.this);
                                gemsCount = gemsCount + GamePrefs.getInappCost(SplashActivity.this, 26);
                                GamePrefs.saveGemsCount(gemsCount, SplashActivity.this);
                            } catch (Exception ignored) {
                            }
                        }

                        if (purchase.y().equals(productId27)) {
                            saveInappPurchase(27, purchase.r(),"time:"+ purchase.v()+ ", type:consumable, purchaseState:"+ purchase.u(), purchase.y(), "consumable", purchase.b(),purchase.s(), purchase.x());
                            try {
                                int gemsCount = GamePrefs.getGemsCount(SplashActivity.this);
                                gemsCount = gemsCount + GamePrefs.getInappCost(SplashActivity.this, 27);
                                GamePrefs.saveGemsCount(gemsCount, SplashActivity.this);
                            } catch (Exception ignored) {
                            }
                        }
                    }

                    // After crediting, the startup flow restarts and the mini-game buttons are
                    // wired again before the counters are redrawn.
                    initStartupFlow();
                    setupMiniGameButtons();
                    coins_txt.setText("" + GamePrefs.getHintRevealProCoast(SplashActivity.this));
                    gems_txt.setText("" + GamePrefs.getGemsCount(SplashActivity.this));
                }
            }


            @Override
            public void a(@NotNull Map iapKeyPrices) {
            }

            @Override
            public void b(@NonNull h_2.a_2 purchase) {
                // Both callbacks credit the same way, because b forwards to c.
                c(purchase);
            }
        };

        return listener;
    }

    // Remembers a month to show later; a null month keeps the one already pending.
    public static void setPendingMonth(boolean show, CalendarMonth month, int type) {
        if (month != null) {
            pendingMonth = month;
        }
        // monthDialogPending is always set. monthDialogSilent stores the opposite of show, and
        // type goes to AUTH_FLOW_ID.
        monthDialogPending = true;
        AUTH_FLOW_ID = type;
        monthDialogSilent = !show;
    }

    // ---- from SplashActivity.4.java ----
	private boolean emailRequested = false;
	private ImageView animatedIcon6;
	private boolean loginChecked = false;
	private boolean canNavigate = true;

	private boolean pausedByAd = false;

	private boolean adRequested;

	private int adCounter;
	private int retryCount = 0;
	private boolean inInterstitial = false;
	private boolean adDismissed = false;

	/**
	 * Set by setDialogVisibility, and cleared by resetEnergyDialogFlag and by proceedIfReady. It
	 * is static, so other screens can set it.
	 */
	private static boolean dialogShowing;
	/**
	 * The same sound manager object as soundManager, assigned in setUpScreen.
	 */
	private SoundManager adManager;

	/**
	 * Fetch mini-game metadata for each of the three slots and update the preview widgets.
	 */
	private void refreshMinigameData(boolean secondAttempt) {
		// There is one throttle key per user, so switching users does not inherit another user's
		// 3-second window.
		String pendingKey = "getMinigameData_" + AppUtils.getActiveUserIndex(this);
		long lastRequestMillis = GamePrefs.getLastRequestTime2(this, pendingKey);
		// Skip if a request was made within the last 3 seconds
		if (lastRequestMillis + 3000 > System.currentTimeMillis() && lastRequestMillis < System.currentTimeMillis()) {
			return;
		}
		// A stored time in the future fails the second test, so a clock moved back does not block
		// requests. The new time is stamped before any request goes out.
		GamePrefs.saveLastRequestTime(this, System.currentTimeMillis(), pendingKey);
		int setId1 = GamePrefs.getMindBlastersSetNum(this, "1");
		int setId2 = GamePrefs.getMindBlastersSetNum(this, "2");
		int setId3 = GamePrefs.getMindBlastersSetNum(this, "3");
		int count1 = GamePrefs.getMindBlastersCount(this, "1");
		final int level1 = GamePrefs.getSetsCurrentLevelNum(this, "1");
		// Categories are fetched for all three slots when slot 1 has data and either this is a
		// second attempt or any slot's category name is still the "-1" marker. The name lookups
		// for slots 2 and 3 pass slot 1's count.
		if (GamePrefs.getMindBlastersCount(this, "1") > 0 && (secondAttempt
				|| GamePrefs.getMindBlasterCategoryName(this, setId1 + "", "1", count1 + "").toUpperCase().equals("-1")
				|| GamePrefs.getMindBlasterCategoryName(this, setId2 + "", "2", count1 + "").toUpperCase().equals("-1")
				|| GamePrefs.getMindBlasterCategoryName(this, setId3 + "", "3", count1 + "").toUpperCase().equals("-1"))) {
			new GameServerClient(this).fetchCategories("1", setId1 + "", null);
			new GameServerClient(this).fetchCategories("3", setId3 + "", null);
			new GameServerClient(this).fetchCategories("2", setId2 + "", null);
			// On a second attempt the levels are also requested, each slot using its own count.
			if (secondAttempt) {
				int resendCount1 = GamePrefs.getMindBlastersCount(this, "1");
				int count3 = GamePrefs.getMindBlastersCount(this, "3");
				int count2 = GamePrefs.getMindBlastersCount(this, "2");
				String categoryId1 = GamePrefs.getMindBlastersCategoryId(this, setId1 + "", "1", resendCount1 + "");
				String categoryId3 = GamePrefs.getMindBlastersCategoryId(this, setId3 + "", "3", count3 + "");
				String categoryId2 = GamePrefs.getMindBlastersCategoryId(this, setId2 + "", "2", count2 + "");
				new GameServerClient(this).loadLevels(categoryId1, setId1 + "", "1", resendCount1 + "", null);
				new GameServerClient(this).loadLevels(categoryId3, setId3 + "", "3", count3 + "", null);
				new GameServerClient(this).loadLevels(categoryId2, setId2 + "", "2", count2 + "", null);
			}
		} else if (GamePrefs.getMindBlastersCount(this, "1") <= 0) {
			int userIndex = AppUtils.getActiveUserIndex(this);
			if (userIndex > 0) {
				new GameServerClient(this).requestCommonTest("" + userIndex, new BooleanListener() {
					@Override
					public void onToggled(boolean state) {
						refreshMinigameData(true);
					}
				});
			}
		}
		// Slot 1's label shows DATA LOADING... while the name is "-1". A known name also allows
		// entry for a logged-in user and re-runs proceedIfReady.
		final String categoryName1 = GamePrefs.getMindBlasterCategoryName(this, setId1 + "", "1", count1 + "").toUpperCase();
		GamePrefs.getMindBlasterLevelName(this, GamePrefs.getMindBlastersCategoryId(this, setId1 + "", "1", count1 + "") + "", level1 + "").toUpperCase();
		try {
			if (!categoryName1.equals("-1")) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						((TextView) SplashActivity.this.findViewById(R.id.txt_mini11)).setText(categoryName1 + " ");
						((TextView) SplashActivity.this.findViewById(R.id.txt_mini12)).setText(" LEVEL " + level1);
						if (AppUtils.getActiveUserIndex(SplashActivity.this) > 0) {
							try {
								canEnterGame = true;
								proceedIfReady(false, false);
							} catch (Exception e) {}
						}
					}
				});
			} else {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						((TextView) SplashActivity.this.findViewById(R.id.txt_mini11)).setText("DATA ");
						((TextView) SplashActivity.this.findViewById(R.id.txt_mini12)).setText(" LOADING...");
					}
				});
			}
		} catch (Exception e) {}
		// The second label row and image show slot 3 and the third row shows slot 2, matching the
		// MINI_GAME extras on the three buttons.
		int slot3SetId = GamePrefs.getMindBlastersSetNum(this, "3");
		int slot3Count = GamePrefs.getMindBlastersCount(this, "3");
		final int level3 = GamePrefs.getSetsCurrentLevelNum(this, "3");
		final String categoryName3 = GamePrefs.getMindBlasterCategoryName(this, slot3SetId + "", "3", slot3Count + "").toUpperCase();
		GamePrefs.getMindBlasterLevelName(this, GamePrefs.getMindBlastersCategoryId(this, slot3SetId + "", "3", slot3Count + "") + "", level3 + "").toUpperCase();
		if (!categoryName3.equals("-1")) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					((TextView) SplashActivity.this.findViewById(R.id.txt_mini21)).setText(categoryName3 + " ");
					((TextView) SplashActivity.this.findViewById(R.id.txt_mini22)).setText(" LEVEL " + level3);
				}
			});
		} else {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					((TextView) SplashActivity.this.findViewById(R.id.txt_mini21)).setText("DATA ");
					((TextView) SplashActivity.this.findViewById(R.id.txt_mini22)).setText(" LOADING...");
				}
			});
		}
		int slot2SetId = GamePrefs.getMindBlastersSetNum(this, "2");
		int slot2Count = GamePrefs.getMindBlastersCount(this, "2");
		final int level2 = GamePrefs.getSetsCurrentLevelNum(this, "2");
		final String categoryName2 = GamePrefs.getMindBlasterCategoryName(this, slot2SetId + "", "2", slot2Count + "").toUpperCase();
		GamePrefs.getMindBlasterLevelName(this, GamePrefs.getMindBlastersCategoryId(this, slot2SetId + "", "2", slot2Count + "") + "", level2 + "").toUpperCase();
		if (!categoryName2.equals("-1")) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					((TextView) SplashActivity.this.findViewById(R.id.txt_mini31)).setText(categoryName2 + " ");
					((TextView) SplashActivity.this.findViewById(R.id.txt_mini32)).setText(" LEVEL " + level2);
				}
			});
			// With slot 2 known, the energy decides the splash cover. A negative energy keeps the
			// cover up, backdates the getUser throttle by 10 seconds and asks for the profile
			// again; otherwise the cover is lifted unless the e-mail request is still running.
			int energyValue = GamePrefs.getEnergyCountOrMinusOne(this);
			GamePrefs.getEnergyCount(this);
			if (energyValue < 0) {
				findViewById(R.id.splash_container).setVisibility(View.VISIBLE);
				GamePrefs.saveLastRequestTime(this, System.currentTimeMillis() - 10000, "getUser");
				promptLogin();
			} else if (!this.emailRequested) {
				findViewById(R.id.splash_container).setVisibility(View.GONE);
			}
		} else {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					((TextView) SplashActivity.this.findViewById(R.id.txt_mini31)).setText("DATA ");
					((TextView) SplashActivity.this.findViewById(R.id.txt_mini32)).setText(" LOADING...");
					// Retry once the data may have arrived
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							// The 3.1-second delay is just over the 3-second throttle above, so
							// the retry is not skipped.
							refreshMinigameData(false);
						}
					}, 3100);
				}
			});
		}
		String imageUrl1 = GamePrefs.getCategoryImage(this, GamePrefs.getMindBlastersSetNum(this, "1") + "", "1", GamePrefs.getMindBlastersCount(this, "1") + "");
		BitmapLoadTask loader1 = new BitmapLoadTask((ImageView) findViewById(R.id.img_icon1), this, false);
		// A cached bitmap is used when present; otherwise a second task downloads the image into
		// the same view.
		if (!loader1.loadCached(imageUrl1 + "")) {
			new BitmapLoadTask((ImageView) findViewById(R.id.img_icon1), this, false).execute(imageUrl1 + "");
		}
		String imageUrl3 = GamePrefs.getCategoryImage(this, GamePrefs.getMindBlastersSetNum(this, "3") + "", "3", GamePrefs.getMindBlastersCount(this, "3") + "");
		BitmapLoadTask loader3 = new BitmapLoadTask((ImageView) findViewById(R.id.img_icon2), this, false);
		if (!loader3.loadCached(imageUrl3 + "")) {
			new BitmapLoadTask((ImageView) findViewById(R.id.img_icon2), this, false).execute(imageUrl3 + "");
		}
		String imageUrl2 = GamePrefs.getCategoryImage(this, GamePrefs.getMindBlastersSetNum(this, "2") + "", "2", GamePrefs.getMindBlastersCount(this, "2") + "");
		BitmapLoadTask loader2 = new BitmapLoadTask((ImageView) findViewById(R.id.img_icon3), this, false);
		if (!loader2.loadCached(imageUrl2 + "")) {
			new BitmapLoadTask((ImageView) findViewById(R.id.img_icon3), this, false).execute(imageUrl2 + "");
		}
	}

	/**
	 * Load the icon animation and schedule its first run.
	 */
	private void startIconAnimation() {
		// The 1-second start offset delays each run. onAnimationEnd picks the next icon, so the
		// animation chains itself until stopIconAnimation cancels it.
		fadeAnimation = AnimationCache.loadAnimation(this, "icon_translate");
		fadeAnimation.setStartOffset(1000);
		fadeAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				animateRandomIcon();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		// The first run comes after 4.5 seconds, the same interval that animateRandomIcon
		// enforces.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					animateRandomIcon();
				} catch (Exception e) {
				}
			}
		}, 4500);
	}

	/**
	 * Choose the appropriate notification icon resource for the current API level.
	 */
	private int getNotificationIcon() {
		// From Lollipop on, the separate notification icon is used; older versions get the
		// launcher icon.
		boolean useWhiteIcon = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
		return useWhiteIcon ? R.mipmap.icon_notify : R.mipmap.ic_launcher;
	}

	/**
	 * Run loadRunnable on the retry handler after 9 seconds.
	 */
	private void scheduleRetry() {
		// loadRunnable shows the Facebook connection error if the user data is still missing after
		// 9 seconds.
		internetRetryHandler.postDelayed(loadRunnable, 9000);
	}

	/**
	 * Send the corrected current date (yyyy-MM-dd) to the server, then sync.
	 */
	private void logDaysElapsed() {
		long timestamp = System.currentTimeMillis() - GamePrefs.getTimerCorrection(this);
		// getMonth is zero-based here, so 1 is added. A single-digit month or day gets a leading
		// zero, so month 3 and day 7 become 03 and 07 in the yyyy-MM-dd string.
		String monthStr = "" + (AppUtils.getMonth(timestamp) + 1);
		String monthPrefix = (monthStr.length() < 2) ? "0" : "";
		String dayStr = AppUtils.getDayOfMonth(timestamp) + "";
		String dayPrefix = dayStr.length() < 2 ? "0" : "";
		// The date goes to the server only for a known user; the sync below runs in every case.
		if (AppUtils.getActiveUserIndex(this) > 0) {
			new GameServerClient(this).requestCommon(AppUtils.getYear(timestamp) + "-" + monthPrefix + (AppUtils.getMonth(timestamp) + 1) + "-" + dayPrefix + AppUtils.getDayOfMonth(timestamp), null,
					null, new BooleanListener() {
				@Override
				public void onToggled(boolean success) {
				}
			});
		}
		requestServerSync();
	}

	/**
	 * Run checkRunnable on the delay handler after 9 seconds.
	 */
	private void scheduleFallback() {
		// checkRunnable shows the guest-path network error if the splash still covers the menu
		// after 9 seconds.
		delayHandler.postDelayed(checkRunnable, 9000);
	}

	/**
	 * Pick a random icon and animate it, at most once every 4.5 seconds.
	 */
	private void animateRandomIcon() {
		// The second test lets a future time stamp, left by a clock change, pass instead of
		// blocking the animation forever.
		if (lastAnimationTime + 4500 > System.currentTimeMillis() && lastAnimationTime < System.currentTimeMillis()) {
			return;
		}
		lastAnimationTime = System.currentTimeMillis();
		// nextInt(6) gives 0 to 5. All six icons are cleared first so only the chosen one
		// animates. Cases 0, 2 and 3 animate the first icon; cases 1, 4 and 5 animate the second.
		int randomIcon = new Random().nextInt(6);
		animatedIcon1.setAnimation(null);
		animatedIcon2.setAnimation(null);
		animatedIcon3.setAnimation(null);
		animatedIcon4.setAnimation(null);
		splashImage.setAnimation(null);
		animatedIcon6.setAnimation(null);
		switch (randomIcon) {
			case 0:
				animatedIcon1.startAnimation(fadeAnimation);
				break;
			case 1:
				animatedIcon2.startAnimation(fadeAnimation);
				break;
			case 2:
				animatedIcon1.startAnimation(fadeAnimation);
				break;
			case 3:
				animatedIcon1.startAnimation(fadeAnimation);
				break;
			case 4:
				animatedIcon2.startAnimation(fadeAnimation);
				break;
			case 5:
				animatedIcon2.startAnimation(fadeAnimation);
				break;
		}
	}

	/**
	 * Show an IronSource interstitial if one is ready; otherwise, or if nothing
	 * happens within 5 seconds, continue as if the bonus video had finished.
	 */
	private void showInterstitial() {
		// adsEnabled is set by onInterstitialAdOpened. stepAtRequest lets the 5-second watchdog
		// tell whether the sequence has moved on in the meantime.
		adsEnabled = false;
		final int stepAtRequest = currentStep;
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// The watchdog ends the bonus step only if no interstitial opened, the step is
				// unchanged and adDismissed is not set.
				if (!adsEnabled && stepAtRequest == currentStep && !adDismissed) {
					dismissProgressDialog();
					onBonusVideoFinished();
				}
			}
		}, 5000);
		// Without a ready interstitial, the progress dialog closes and the step ends at once.
		if (IronSource.isInterstitialReady()) {
			adDismissed = false;
			IronSource.showInterstitial();
		} else {
			dismissProgressDialog();
			onBonusVideoFinished();
		}
	}

	/**
	 * Jump to the final bonus step when on the first step, otherwise tell the user no ads are available.
	 */
	private void showRewardedAd() {
		// From state 1 the sequence jumps to step 5. That lies outside handleAdStep's range of 1
		// to 4, so the call only clears the dialog-showing state. Any other state tells the user
		// that no ads are available.
		if (adState == 1) {
			adState = 4;
			currentStep = 4 + 1;
			handleAdStep(true);
		} else {
			DialogFactory.showGameHelperDialog(this, false, "No Ads", "Sorry, no ads are currently available for your\n location. Please, try again later.", null, 1);
		}
	}

	/**
	 * Clear the icon animation so it can restart cleanly later.
	 */
	private void stopIconAnimation() {
		// There is nothing to cancel until startIconAnimation has loaded the animation.
		if (fadeAnimation != null) {
			try {
				animatedIcon1.setAnimation(null);
				animatedIcon2.setAnimation(null);
				animatedIcon3.setAnimation(null);
				animatedIcon4.setAnimation(null);
				splashImage.setAnimation(null);
				animatedIcon6.setAnimation(null);
				fadeAnimation.cancel();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Advance the bonus sequence to the next step.
	 */
	private void showNextAd() {
		// adState holds the step last shown. A positive value moves on to the next step; zero
		// falls back to the saved copies through advanceStep.
		int nextStep = adState;
		if (nextStep > 0) {
			nextStep++;
			currentStep = nextStep;
			handleAdStep(false);
		} else {
			advanceStep();
		}
	}

	/**
	 * Display the first dialog and mark a dialog as showing until it is closed.
	 */
	private void showFirstDialog() {
		// The showing flag is set only when a dialog was actually created, and either button
		// clears it again.
		if (DialogFactory.showPremiumUnlockedDialog(this, isFinishing(), new ActionCallback() {
			@Override
			public void onAccept() {
				setDialogShowing(false);
			}

			@Override
			public void onCancel() {
				setDialogShowing(false);
			}
		}) != null) {
			setDialogShowing(true);
		}
	}

	/**
	 * Display the second dialog and mark a dialog as showing until it is closed.
	 */
	private void showSecondDialog() {
		if (DialogFactory.createProUnlockedDialog(this, isFinishing(), new ActionCallback() {
			@Override
			public void onAccept() {
				setDialogShowing(false);
			}

			@Override
			public void onCancel() {
				setDialogShowing(false);
			}
		}) != null) {
			setDialogShowing(true);
		}
	}

	/**
	 * Hide the loading animations drawn on the splash screen.
	 */
	private void hideLoaders() {
		try {
			// Any of these drawables may not exist yet; the catch makes the call harmless then.
			idleAnimation.setVisible(false, false);
			loadingAnimation2.setVisible(false, false);
			splashAnimation.setVisible(false, false);
		} catch (Exception e) {
		}
	}

	/**
	 * Show the bonus dialog for the current step and handle the reward on the last step.
	 */
	private void handleAdStep(boolean alreadyAttempted) {
		// Steps 1 to 4 each replace the previous bonus dialog; any other step only clears the
		// dialog-showing state.
		if (currentStep > 0 && currentStep <= 4) {
			dismissProgressDialog();
			// A dialog is marked as showing and the menu disabled before the new dialog opens.
			dialogDismissed = true;
			setDialogShowing(true);
			adShown2 = true;
			if (currentDialog != null) {
				try {
					currentDialog.dismiss();
				} catch (Exception e) {
				}
			}
			adManager.resetSounds();
			currentDialog = DialogFactory.showBonusDialog(this, currentStep);

			// Notification 53 is cancelled each time a bonus dialog opens, as proceedIfReady does
			// when the sequence starts.
			NotificationManager nMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			nMgr.cancel(53);
			// Steps 1 and 2 keep adState, so the next showNextAd moves on to step 2 or 3. Steps 3
			// and 4 clear the state after opening their dialog.
			adState = currentStep;
			if (adState != 1 && adState != 2) {
				if (adState == 5) {
					// A state of 5 reports the free bonus to the server, tracks it and animates
					// the coins 1.5 seconds later, then clears the state.
					new GameServerClient(this).saveFreeBonus(AppUtils.getActiveUserIndex(this) + "", GamePrefs.getFirstBonusCoinsDialogPrice(this) + "", "1");
					Map<String, String> trackParams = new HashMap<String, String>();
					trackParams.put("coinReceivedReason", "freeBonus");
					trackParams.put("coinReceivedSubreason", "");
					trackParams.put("coinReceivedAmount", GamePrefs.getFirstBonusCoinsDialogPrice(this) + "");
					AppUtils.trackEventWithParams(this, "coinReceived", trackParams, null, getLocalClassName());
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							try {
								animateCoinsIn(GamePrefs.getFirstBonusCoinsDialogPrice(SplashActivity.this));
							} catch (Exception e) {
							}
						}
					}, 1500);
					adState = 0;
					currentStep = 0;
				} else if (adState == 3 || adState == 4) {
					currentStep = 0;
					adState = 0;
				}
			}
		} else {
			setDialogShowing(false);
		}
	}

    // ---- from SplashActivity.5.java ----
    private int screenHeight;    

    /**
     * Set when a mini-game or the shop is opened from here. onPause then removes the offerwall
     * listener, ends the bonus state and clears the flag.
     */
    private boolean categoriesOpened;
    private TextView description1View;
    private WhiteTextViewSmall shopTextView;
    private int screenWidth2;
    /**
     * awardIndex and bonusStepB are copies of adState and currentStep saved by
     * onBonusVideoFinished, which advanceStep reads back.
     */
    private int awardIndex = 0;
    /**
     * True while a coin animation runs, so refreshProfileState and fetchUser leave the balance
     * text alone until the animation ends.
     */
    private boolean balanceLoaded;
    private boolean dataReady = false;
    /**
     * Offerwall credits waiting for awardPendingCredits to show their dialog.
     */
    private int pendingCredits = 0;

    private boolean isResumed = false;

    /**
     * True after a pause that did not open a mini-game or the shop. onResume then logs the user in
     * again, and offerwall reports carry it in their note.
     */
    private boolean guestFlowActive;

    /**
     * Fires when the funds lookup completes; it rebuilds the profile state and sends the menu
     * signal to proceedIfReady.
     */
    private BooleanListener menuReadyListener = new BooleanListener() {
        @Override
        public void onToggled(boolean value) {
            refreshProfileState();
            proceedIfReady(false, true);
        }
    };

    /**
     * Scales each text by screen width over density, multiplied by height over width and by 9/16.
     * A 16:9 screen therefore uses the width-based size unchanged and taller screens get larger
     * text. setUpScreen must set screenWidth, screenHeight and screenWidth2 before calling this.
     */
    private void resizeTextViews()
    {

        ((TextView)findViewById(R.id.txt_mini1)).setTextSize(screenWidth / 8 / 3 * GameConstants.bufferSize / screenWidth2 * screenHeight / screenWidth * 9 / 16);
        ((TextView)findViewById(R.id.txt_mini11)).setTextSize(screenWidth / 14 / 3 * GameConstants.bufferSize / screenWidth2 * screenHeight / screenWidth * 9 / 16);
        ((TextView)findViewById(R.id.txt_mini12)).setTextSize(screenWidth / 14 / 3 * GameConstants.bufferSize / screenWidth2 * screenHeight / screenWidth * 9 / 16);
        ((TextView)findViewById(R.id.txt_mini2)).setTextSize(screenWidth / 8  / 3 * GameConstants.bufferSize / screenWidth2 * screenHeight / screenWidth * 9 / 16);
        ((TextView)findViewById(R.id.txt_mini21)).setTextSize(screenWidth / 14 / 3 * GameConstants.bufferSize / screenWidth2 * screenHeight / screenWidth * 9 / 16);
        ((TextView)findViewById(R.id.txt_mini22)).setTextSize(screenWidth / 14 / 3 * GameConstants.bufferSize / screenWidth2 * screenHeight / screenWidth * 9 / 16);
        ((TextView)findViewById(R.id.txt_mini3)).setTextSize(screenWidth / 8 / 3  * GameConstants.bufferSize / screenWidth2 * screenHeight / screenWidth * 9 / 16);
        ((TextView)findViewById(R.id.txt_mini31)).setTextSize(screenWidth / 14 / 3 * GameConstants.bufferSize / screenWidth2 * screenHeight / screenWidth * 9 / 16);
        ((TextView)findViewById(R.id.txt_mini32)).setTextSize(screenWidth / 14 / 3 * GameConstants.bufferSize / screenWidth2 * screenHeight / screenWidth * 9 / 16);


        // Profile name, coins and gems share one size, derived from a twelfth of the width.
        nameText.setTextSize(screenWidth / 12 / 4 * GameConstants.bufferSize / screenWidth2 * screenHeight / screenWidth * 9 / 16);
        coinsText.setTextSize(screenWidth / 12 /4 * GameConstants.bufferSize / screenWidth2 * screenHeight / screenWidth * 9 / 16);
        gemsText.setTextSize(screenWidth / 12 /4 * GameConstants.bufferSize / screenWidth2 * screenHeight / screenWidth * 9 / 16);

        // Screens shorter than 16:9 get a larger divisor, so smaller text
        int mulk = 0;
        // For example, 1080 by 1800 gives 1.67, so the divisor grows from 13 to 15 and these
        // labels shrink, while 1080 by 2160 gives 2.0 and keeps 13.
        if((float)screenHeight / (float)screenWidth < 1.77) {mulk = 2;}

        topTimesNameView.setTextSize(screenWidth / (13 + mulk) / 4 * 14/13 * GameConstants.bufferSize / screenWidth2 *screenHeight / screenWidth * 9 / 16);
        orangeLabel.setTextSize(screenWidth / (13 + mulk) / 4 * 14/13 * GameConstants.bufferSize / screenWidth2 *screenHeight / screenWidth * 9 / 16);
        // These three sizes use float division, so no digits are lost before the scale factors
        // apply.
        whiteLabel.setTextSize(screenWidth / (float)(13 + mulk) * 2f / 7f * GameConstants.bufferSize / screenWidth2 *screenHeight / screenWidth * 9f / 16f);
        competitionTimeView.setTextSize(screenWidth / (float)(13 + mulk) * 2f / 7f * GameConstants.bufferSize / screenWidth2 *screenHeight / screenWidth * 9f / 16f);
        shopTextView.setTextSize(screenWidth / (float)(13 + mulk) * 2f / 7f * GameConstants.bufferSize / screenWidth2 *screenHeight / screenWidth * 9f / 16f);

        // The bottom padding is a 104th of the width, 10 pixels on a 1080-wide screen (1080 / 13 /
        // 4 / 2 in integer steps).
        shopTextView.setPadding(0, 0, 0, screenWidth / 13 / 4 / 2);

        competitionTimeView.setPadding(0, 0, 0, screenWidth / 13 / 4 / 2);

        whiteLabel.setPadding(0, 0, 0, screenWidth / 13 / 4 / 2);
        orangeLabel.setPadding(0, 0, 0, screenWidth / 13 / 4 / 2);
        topTimesNameView.setPadding(0, 0, 0, screenWidth / 13 / 4 / 2);




        try {
            View progressBar = findViewById(R.id.progress_bar_2);
            ViewGroup.LayoutParams mParams = progressBar.getLayoutParams();
            // The spinner's side is a sixth of the width, 180 pixels on a 1080-wide screen.
            mParams.height = 12 * screenWidth / 72;
            mParams.width = 12 * screenWidth / 72;
            progressBar.setLayoutParams(mParams);

        }
        catch (Exception ex)
        {

        }

        try {
            RelativeLayout.LayoutParams amp = (RelativeLayout.LayoutParams)findViewById(R.id.main_start_today_bg_header_image).getLayoutParams();
            // The header height keeps a 50:1010 ratio to the width, 53 pixels at 1080.
            amp.height = 50 * screenWidth/1010;
            findViewById(R.id.main_start_today_bg_header_image).setLayoutParams(amp);
        }
        catch(Exception ex){}

        try {
            LinearLayout.LayoutParams amp0 = (LinearLayout.LayoutParams) ((ImageView) findViewById(R.id.img_mini1)).getLayoutParams();
            LinearLayout.LayoutParams amp = (LinearLayout.LayoutParams) ((ImageView) findViewById(R.id.img_mini2)).getLayoutParams();
            LinearLayout.LayoutParams amp1 = (LinearLayout.LayoutParams) ((ImageView) findViewById(R.id.img_mini3)).getLayoutParams();
            // The three mini icons become squares a 180th of the width, 6 pixels at 1080.
            amp0.width = screenWidth / 180;
            amp.width = screenWidth / 180;
            amp1.width = screenWidth / 180;
            amp0.height = screenWidth / 180;
            amp.height = screenWidth / 180;
            amp1.height = screenWidth / 180;
            ((ImageView) findViewById(R.id.img_mini1)).setLayoutParams(amp0);
            ((ImageView) findViewById(R.id.img_mini2)).setLayoutParams(amp);
            ((ImageView) findViewById(R.id.img_mini3)).setLayoutParams(amp1);
        }
        catch(Exception ex){}
    }

    /**
     * Sends the date from server time, then fetches awards, level-ups and the user. While a sync
     * is in progress it waits and tries again every second.
     */
    private void handleDailyReward()
    {

        if(GamePrefs.isSyncInProgress(SplashActivity.this))
        {
            // Try again in a second
            final android.os.Handler handler = new android.os.Handler();

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        handleDailyReward();
                    } catch (Exception ex) {
                    }
                }
            }, 1000);

        }
        else {

            // Uses the stored server time rather than the device clock for the date.
            final long timestamp = GamePrefs.getServerTime(SplashActivity.this);


            // Zero-pad month and day for the yyyy-mm-dd date
            String mk = "";

            // Same zero padding as logDaysElapsed: month value 3 becomes 03.
            if (("" + (AppUtils.getMonth(timestamp) + 1)).length() < 2) {
                mk = "0";
            }

            String dk = "";

            if (("" + AppUtils.getDayOfMonth(timestamp)).length() < 2) {
                dk = "0";
            }

            // Offline, the date is not sent, but the award requests below still run.
            if (AppUtils.isOnline(SplashActivity.this)) {
                final String mk2 = mk;
                final String dk2 = dk;
                // The first listener releases the progress dialog on success. The second retries
                // once with the same date, and that retry's success also releases it. The third
                // listener, and the retry's own handlers other than success, do nothing.
                new GameServerClient(SplashActivity.this).requestCommon(AppUtils.getYear(timestamp) + "-" + mk + (AppUtils.getMonth(timestamp) + 1) + "-" + dk + AppUtils.getDayOfMonth(timestamp), new BooleanListener() {
                    @Override
                    public void onToggled(boolean value) {
                        releaseResources();
                    }
                }, new BooleanListener() {
                    @Override
                    public void onToggled(boolean value) {

                        // Second attempt on failure
                        new GameServerClient(SplashActivity.this).requestCommon(AppUtils.getYear(timestamp) + "-" + mk2 + (AppUtils.getMonth(timestamp) + 1) + "-" + dk2 + AppUtils.getDayOfMonth(timestamp), new BooleanListener() {
                            @Override
                            public void onToggled(boolean value) {
                                releaseResources();
                            }
                        }, null, new BooleanListener() {
                            @Override
                            public void onToggled(boolean value) {
                            }
                        });


                    }
                }, new BooleanListener() {
                    @Override
                    public void onToggled(boolean value) {

                    }
                });
            }


            if (GamePrefs.getUserId(SplashActivity.this) >= 0 && !GamePrefs.getFacebookId(SplashActivity.this).equals("default_user_new_new")) {
                GamePrefs.getUserId(SplashActivity.this);
            } else {
                GamePrefs.getGuestId(SplashActivity.this);
            }

            // The id is the Facebook user id when set and not the default profile, otherwise the
            // guest id. A value of 0 or below skips every request below.
            int id = 0;
            if (GamePrefs.getUserId(SplashActivity.this) >= 0 && !GamePrefs.getFacebookId(SplashActivity.this).equals("default_user_new_new")) {
                id = GamePrefs.getUserId(SplashActivity.this);
            } else {
                id = GamePrefs.getGuestId(SplashActivity.this);
            }

            if(id > 0) {

                // On success the awards-pending flag is cleared half a second later and the awards
                // are granted; on failure the known awards are granted at once.
                new GameServerClient(SplashActivity.this).requestAward("" + id, new ActionCallback() {
                    @Override
                    public void onAccept() {
                        runOnUiThread(new Runnable() {
                            public void run() {


                                final android.os.Handler handler = new android.os.Handler();

                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                    GamePrefs.setAwardsPending(SplashActivity.this, false);
                                    grantPendingAwards();
                                }
                                }, 500);


                            }
                        });
                    }

                    @Override
                    public void onCancel() {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                grantPendingAwards();
                            }
                        });
                    }
                });
                requestLevelUps(id);
                new GameServerClient(SplashActivity.this).refreshUser("" + id);


                final android.os.Handler handler = new android.os.Handler();

                // A further grant runs 3.2 seconds later, whatever the replies were.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            grantPendingAwards();
                        } catch (Exception ex) {
                        }
                    }
                }, 3200);
            }
        }
    }


    /**
     * Wires the three mini-game buttons and the daily crossword header. setUpScreen calls it, and
     * the purchase listener calls it again after a purchase.
     */
    private void setupMiniGameButtons(){
        ((ImageButton) findViewById(R.id.btn_puzzle_bg1)).setSoundEffectsEnabled(false);
        ((ImageButton) findViewById(R.id.btn_puzzle_bg1)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppLog.log("!!! mGuestReady "+canEnterGame+" "+GamePrefs.getTutorialStep(SplashActivity.this), 1);

                // Entry requires canEnterGame and a tutorial past STEP1_NEW and STEP11_NEW.
                // categoriesOpened tells onPause that a mini-game was opened.
                if (canEnterGame && GamePrefs.getTutorialStep(SplashActivity.this) != GameConstants.TutorialStep.STEP1_NEW && GamePrefs.getTutorialStep(SplashActivity.this) != GameConstants.TutorialStep.STEP11_NEW) {

                    adManager.resetSounds();

                    categoriesOpened = true;
                    Intent intent = new Intent(getApplicationContext(), CategoriesActivity.class);
                    // The three buttons pass "1", "3" and "2" in that order, matching the slot
                    // each row displays in refreshMinigameData.
                    intent.putExtra("MINI_GAME", "1");
                    backgroundFlag = true;
                    startActivity(intent);

            }
        }});

        ((ImageButton) findViewById(R.id.btn_puzzle_bg2)).setSoundEffectsEnabled(false);
        ((ImageButton) findViewById(R.id.btn_puzzle_bg2)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            if (canEnterGame && GamePrefs.getTutorialStep(SplashActivity.this) != GameConstants.TutorialStep.STEP1_NEW && GamePrefs.getTutorialStep(SplashActivity.this) != GameConstants.TutorialStep.STEP11_NEW) {
                adManager.resetSounds();

                categoriesOpened = true;
                Intent intent = new Intent(getApplicationContext(), CategoriesActivity.class);
                intent.putExtra("MINI_GAME", "3");
                backgroundFlag = true;
                startActivity(intent);

            }
        }});

        ((ImageButton) findViewById(R.id.btn_puzzle_bg3)).setSoundEffectsEnabled(false);
        ((ImageButton) findViewById(R.id.btn_puzzle_bg3)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            if (canEnterGame && GamePrefs.getTutorialStep(SplashActivity.this) != GameConstants.TutorialStep.STEP1_NEW && GamePrefs.getTutorialStep(SplashActivity.this) != GameConstants.TutorialStep.STEP11_NEW) {
                adManager.resetSounds();

                categoriesOpened = true;
                Intent intent = new Intent(getApplicationContext(), CategoriesActivity.class);
                intent.putExtra("MINI_GAME", "2");
                backgroundFlag = true;
                startActivity(intent);

            }
        }});

        // Today's crossword and its month calendar, of the daily kind (CALENDAR_TYPE 1).
        findViewById(R.id.main_start_today_bg_header_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backgroundFlag = true;
                // Today's crossword is mapped to its server id, which its solve is reported under.
                long dayStart = AppUtils.getCurrentDayStart(SplashActivity.this);
                // The task runs on the thread pool and the crossword screen opens at once, without
                // waiting for the server id to be saved.
                new DailyCrosswordTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                        GameConstants.dailyCrosswordBaseUrl + "daily/" + AppUtils.formatDate(dayStart + GameConstants.syncInterval) + ".json", "" + dayStart);
                startActivity(new Intent(getApplicationContext(), CrosswordActivity.class).putExtra("CALENDAR_TYPE", 1));
            }});
    }

    private void loadFacebookFriends(){
        // Only Facebook users with a real profile id load friends; guests skip this entirely.
        if (GamePrefs.getUserId(SplashActivity.this) >= 0 && !GamePrefs.getFacebookId(SplashActivity.this).equals("default_user_new_new")) {
            /**
             * The invitable friends are loaded again only when the last load is more than 12 hours old
             */
            if (System.currentTimeMillis() - GamePrefs.getFriendsLoadTime(SplashActivity.this) <= 12 * 60 * 60 * 1000 && System.currentTimeMillis() >= GamePrefs.getFriendsLoadTime(SplashActivity.this)) {
                return;
            }

            // Asks for up to 500 friends with 200-pixel pictures.
            Bundle params = new Bundle();
            params.putBoolean("redirect", false);
            params.putInt("height", 200);
            params.putInt("width", 200);
            params.putInt("limit", 500);
            params.putString("fields", "picture.width(200).height(200), name, id");
            new GraphRequest(
                    AccessToken.getCurrentAccessToken(),
                    "/" + GamePrefs.getFacebookId(SplashActivity.this) + "/invitable_friends",
                    params,
                    HttpMethod.GET,
                    new GraphRequest.Callback() {
                        @Override
                        public void onCompleted(GraphResponse response) {
                            try {
                                // A reply without JSON leaves the stored list unchanged.
                                final JSONObject json = response.getJSONObject();
                                if (json == null)
                                    return;
                                final android.os.Handler handler = new android.os.Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // The data array is read before the database is reset,
                                            // so a reply without data throws here and keeps the
                                            // old list; a present array replaces it.
                                            JSONArray jArray = json.getJSONArray("data");

                                            fileStorage.resetDatabase();
                                            GamePrefs.updateFbInvitableFriendsCount(SplashActivity.this, 0);

                                            if (jArray != null) {
                                                GamePrefs.setInvitableFriendsListUpdateTime(SplashActivity.this, System.currentTimeMillis());
                                            }
                                            // The count is set to the array length, and each
                                            // friend's name, picture url and id are stored at that
                                            // friend's index before the commit.
                                            if (jArray.length() > 0) {
                                                GamePrefs.updateFbInvitableFriendsCount(SplashActivity.this, jArray.length());
                                                for (int i = 0; i < jArray.length(); i++) {
                                                    // Name, picture and id are read outside the inner
                                                    // try. A friend missing any of them ends the loop
                                                    // through the outer catch before the commit; the
                                                    // inner try covers only the storing.
                                                    JSONObject dataObject = jArray
                                                            .getJSONObject(i);
                                                    String name = dataObject
                                                            .getString("name");
                                                    JSONObject pictureObject = dataObject
                                                            .getJSONObject("picture");
                                                    pictureObject = pictureObject
                                                            .getJSONObject("data");
                                                    String id = dataObject
                                                            .getString("id");
                                                    String picture = pictureObject.getString("url");


                                                    try {
                                                        GamePrefs.saveFbInvitableFriendName(SplashActivity.this, i, name);
                                                        GamePrefs.saveFbInvitableFriendPictureUrl(SplashActivity.this, i, picture);
                                                        GamePrefs.saveFbInvitableFriendId(SplashActivity.this, i, id);
                                                    } catch (Exception ex) {
                                                        /**
                                                         * ignore a single friend exception
                                                         */
                                                    }
                                                }
                                                GamePrefs.commitInvitableFriends(SplashActivity.this);
                                            }
                                        }
                                        catch (Exception ex)
                                        {
                                        }


                                    }
                                },100);






                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }

            ).executeAsync();

            try {
                // The server client is initialised right after the request is sent, not after its
                // reply.
                GameServerClient.initialize(SplashActivity.this, null);
            } catch (Exception ex) {
            }


        }
    }


    private boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Compares class names of the running services. On newer Android versions this list holds
        // only the app's own services, which includes TimeUpdateService.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }


    /**
     * Static. proceedIfReady consumes it to show the calendar unlock popup once, and
     * resetExitDialogFlag clears it.
     */
    private static boolean dataSynced;

    public static void resetEnergyDialogFlag()
    {
        // Static, so other screens can clear the flag that setDialogVisibility sets.
        dialogShowing = false;
    }

    private void showEnergyInapp()
    {
        AppLog.log("!!! callEnergyInapp 1 "+dialogDismissed, 12);

        // The energy dialog opens only when no other dialog is showing, and the showing flag is
        // set only when the dialog was created.
        if(!dialogDismissed) {

            AppLog.log("!!! callEnergyInapp 2 ", 12);


            energyInappDialog = DialogFactory.showEnergyInappDialog(this, new DialogActionListener() {
                @Override
                public void onClose() {
                    energyInappDialog.dismiss();
                    setDialogShowing(false);
                }
                @Override
                public void onDismiss() {
                    energyInappDialog.dismiss();
                    setDialogShowing(false);
                }
                @Override
                public void onFirstOption() {
                    setDialogShowing(false);
                    // Option 1 restores energy from a free restore or from gems; options 2 and 3
                    // buy products 11 and 12.
                    purchaseGemsPack(1);
                    updateLevelDisplay();
                }
                @Override
                public void onThirdOption() {
                    setDialogShowing(false);
                    purchaseGemsPack(3);
                }
                @Override
                public void onSecondOption() {
                    setDialogShowing(false);
                    purchaseGemsPack(2);
                }
                @Override
                public void onFinished() {
                    updateLevelDisplay();
                }
            });


            if (energyInappDialog != null) {
                setDialogShowing(true);
            }

        }
    }

    public static void resetExitDialogFlag()
    {
        dataSynced = false;
    }


    private void awardPendingCredits(int pendingCredits, int attempts, boolean rewardFromSplash) {

        // Arguments overwrite stored values only when positive or true, so the call with (0, 0,
        // true) keeps credits parked earlier and just allows their dialog.
        if (rewardFromSplash) {
            this.rewardFromSplash = rewardFromSplash;
        }
        if(pendingCredits > 0) {
            this.pendingCredits = pendingCredits;
        }

        if(attempts > 0) {
            this.attempts = attempts;
        }

        // Positive credits are reported to the server as soon as they arrive, with the guest-flow
        // flag and the total in the note, even if the dialog has to wait.
        if(pendingCredits > 0) {
            int id = 0;
            if (GamePrefs.getUserId(SplashActivity.this) >= 0 && !GamePrefs.getFacebookId(SplashActivity.this).equals("default_user_new_new")) {
                id = GamePrefs.getUserId(SplashActivity.this);
            } else {
                id = GamePrefs.getGuestId(SplashActivity.this);
            }

            new GameServerClient(SplashActivity.this).saveOfferwallPurchase("" + id, "MainMenu, from Exit dialog:" + guestFlowActive + ", total:" + this.attempts, "" + pendingCredits);
        }

        // The reward dialog appears once credits are stored and the splash reward flag is set.
        // That flag is never cleared here, so later credits show at once. For 40 credits received
        // while paused, onResume reports and stores them, and the dialog waits for the first call
        // with true.
        if (this.pendingCredits > 0 && this.rewardFromSplash) {

            awardPendingRewards(true);

        DialogFactory.showRewardDialog(this, "", -2, 111, true, this.pendingCredits, false);

        Map<String, String> values = new HashMap<String, String>();
        values.put("coinReceivedReason", "offerwall");
        values.put("coinReceivedSubreason", "");
        values.put("coinReceivedAmount", "" + GamePrefs.getReceivedCoins(this));
            AppUtils.trackEventWithParams(SplashActivity.this, "coinReceived", values, null, SplashActivity.this.getLocalClassName());

            // Cleared after showing, so the same credits are not shown twice.
            this.pendingCredits = 0;
            this.attempts = 0;
        }
    }

    // ---- from SplashActivity.6.java ----
    private static boolean appStarted;
    private static boolean appResumed;
    private static int startCounter = 1;
    private View contentContainer;
    private boolean firstLaunch;
    private TextView levelText;
    private StartupHelper startupHelper;
    private long lastTimestamp;
    private com.obvevia.iap.o_2 iapClient;
    private boolean flowStarted;
    private StateHelper stateHelper;
    private String lastMessage = "";
    private Handler handler = new Handler();
    private boolean actionQueued = false;
    String trackingSource = "no_data";
    String trackingCampaign = "no_data";
    String trackingAdGroup = "no_data";
    String trackingAdSet = "no_data";
    String trackingChannel = "no_data";
    String trackingKeyword = "no_data";
    String trackingStatus = "no_data";
    private boolean adLoaded = false;
    private boolean menuOpened = false;
    private boolean tutorialShown = false;
    private boolean splashFinished = false;
    /**
     * Passed to switchUserWithFunds and switchUserWithAwards. When it fires, the profile state is
     * rebuilt and the menu signal is sent to proceedIfReady.
     */
    private BooleanListener readyListener = new BooleanListener() {
        @Override
        public void onToggled(boolean ready) {
            refreshProfileState();
            proceedIfReady(false, true);
        }
    };

    /**
     * Rebuilds the menu for the current user. It decides whether the game may be entered,
     * refreshes name, avatar, balance and level from stored and server data, and registers a guest
     * when needed. Many callbacks route back here, so it has to cope with being called repeatedly.
     */
    private void refreshProfileState() {
        Profile profile = Profile.getCurrentProfile();
        // Without a Facebook profile, firstLaunch records that. Entry is allowed once a guest id
        // exists and slot 1's category is known.
        if (profile == null) {

            firstLaunch = true;

            int premade = GamePrefs.getMindBlastersSetNum(this, "1");
            int setn = GamePrefs.getRequestSetIndex(this, "1");
            if (GamePrefs.getMindBlasterCategoryName(this, premade + "", "1", setn + "").toUpperCase()
                    .equals("-1") || GamePrefs.getGuestId(this) <= 0) {
            } else {
                canEnterGame = true;
                proceedIfReady(false, false);
            }
        } else if (GamePrefs.getFbIdFromServer(this) >= 0 &&
                GamePrefs.getProfileId(this).equals(profile.getId())) {
            // With a Facebook profile that matches the server, the game opens once slot 1 is
            // known. Right after a run without a profile, it waits 1.5 seconds before allowing
            // entry.
            int premade = GamePrefs.getMindBlastersSetNum(this, "1");
            int setn = GamePrefs.getRequestSetIndex(this, "1");
            if (GamePrefs.getMindBlasterCategoryName(this, premade + "", "1", setn + "").toUpperCase()
                    .equals("-1")) {
            } else {
                if (firstLaunch) {
                    firstLaunch = false;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                canEnterGame = true;
                                proceedIfReady(false, false);
                            } catch (Exception e) {
                            }
                        }
                    }, 1500);
                } else {
                    canEnterGame = true;
                    proceedIfReady(false, false);
                }
            }
        }

        // Within 3 seconds of the last user-info request only the sync runs. Otherwise, for any
        // known user, logDaysElapsed sends the date and also syncs, and the request time is
        // stamped.
        if (GamePrefs.getLastRequestTime2(this, "getUserInfo") + 3000 > System.currentTimeMillis() &&
                GamePrefs.getLastRequestTime2(this, "getUserInfo") < System.currentTimeMillis()) {
            requestServerSync();
        } else if (GamePrefs.getFbIdFromServer(this) > 0 || GamePrefs.getGuestId(this) > 0) {
            logDaysElapsed();
            GamePrefs.saveLastRequestTime(this, System.currentTimeMillis(), "getUserInfo");
        }

        if (profile != null) {

            // With a server Facebook id and the screen built, the login view gives way to the menu
            // and awards are enabled. The tutorial starts when needed, and the splash, credit and
            // popup gates are signalled.
            if (GamePrefs.getFbIdFromServer(this) >= 0 && loadingView != null) {
                contentContainer.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                awardsEnabled = true;

                if (bonusVideoReady && GamePrefs.getFinishState(this) != GameConstants.TutorialStep.FINISH) {
                    if (!GamePrefs.isCommonHelpFinished(this)) {
                        initStartupFlow();
                    } else {
                        GamePrefs.setHelpStep(this, GameConstants.TutorialStep.FINISH);
                    }
                }
                tryCompleteSplash(false, true);
                awardPendingCredits(0, 0, true);
                proceedIfReady(false, true);

            }

            GamePrefs.setFbUserName(this, profile.getFirstName() + " " + profile.getLastName());

            // A Facebook profile with no server id, or with a different one, keeps the splash
            // cover up, arms the 9-second error check and blocks entry until the server answers.
            if (GamePrefs.getFbIdFromServer(this) < 0 ||
                    !GamePrefs.getProfileId(this).equals(profile.getId())) {
                findViewById(R.id.splash_container).setVisibility(View.VISIBLE);
                scheduleRetry();
                canEnterGame = false;
            }

            String n = (profile.getFirstName() + " " + profile.getLastName());


            // Full names over 10 characters fall back to the first name, which is then sized by
            // its length. "Alexandra Smith" becomes "Alexandra", 9 characters, at the normal size;
            // a first name of 11 characters uses 8/16 and one of 12 uses 7/16.
            if (n.length() > 10) {
                n = (profile.getFirstName());
            }


            nameText.setText(n);

            if (n.length() > 10) {
                if (n.length() > 11)
                    nameText.setTextSize((screenWidth / 12 / 4) * GameConstants.bufferSize / screenWidth2 * screenHeight / screenWidth * 7 / 16);
                else
                    nameText.setTextSize((screenWidth / 12 / 4) * GameConstants.bufferSize / screenWidth2 * screenHeight / screenWidth * 8 / 16);
            } else {
                nameText.setTextSize((screenWidth / 12 / 4) * GameConstants.bufferSize / screenWidth2 * screenHeight / screenWidth * 9 / 16);
            }

            // Skipped during a coin animation, so the counting text is not overwritten.
            if (!balanceLoaded) {
                int cc = new AppUtils().switchUserWithFunds(profile.getId(), this, readyListener);
                coinsText.setText("" + cc);
                gemsText.setText("" + GamePrefs.getGemsCount(this));
                coinsText.invalidate();
                gemsText.invalidate();
            }

            if (!new BitmapLoadTask(avatarImage, this, false).loadCached(profile.getProfilePictureUri(200, 200) + "")) {
                new BitmapLoadTask(avatarImage, this, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "" + profile.getProfilePictureUri(200, 200));
            }

            // Pending server actions are processed when no e-mail is recorded yet for this
            // profile.
            if (!GamePrefs.isUserFbEmailSet(this, GamePrefs.getProfileId(this) + "")) {
                syncFacebookFriends();
            }
            // The invitable friends, which the invite popup and the friends screen count and list.
            loadFacebookFriends();

            // The name is pushed to the server once per server id.
            if (!GamePrefs.isFbNameUpdated(this, GamePrefs.getFbIdFromServer(this) + "")) {
                new GameServerClient(this).updateFbUser(profile.getFirstName() + " " + profile.getLastName());
            }


        } else {
            int premade = GamePrefs.getMindBlastersSetNum(this, "1");
            int setn = GamePrefs.getRequestSetIndex(this, "1");
            // A guest with no id or no slot-1 data is registered, unless a registration is still
            // pending from the last 5 seconds. Registration also waits until awardsEnabled is set.
            if (GamePrefs.getGuestId(this) <= 0 || GamePrefs.getMindBlasterCategoryName(this, premade + "", "1", setn + "").toUpperCase()
                    .equals("-1")) {
                if (guestLoginPending && System.currentTimeMillis() - GamePrefs.getLastRegisterSendTime(this) <= 5000
                        && System.currentTimeMillis() >= GamePrefs.getLastRegisterSendTime(this)) {
                } else if (awardsEnabled) {
                    if (AppUtils.isOnline(this)) {

                        // The splash cover and the 9-second check guard the wait, and entry stays
                        // blocked until the reply enables it.
                        findViewById(R.id.splash_container).setVisibility(View.VISIBLE);
                        scheduleFallback();
                        canEnterGame = false;

                        guestLoginPending = true;
                        guestFirstStart = AppUtils.getActiveUserIndex(SplashActivity.this);
                        new GameServerClient(this).registerUser(new CellSelectionListener() {
                            @Override
                            public void onCellSelected(int user_id, int coins, int gems) {
                                guestLoginPending = false;
                                nameText.setText("Guest" + user_id);
                                // Name sizing by length: "Guest" plus a seven-digit id is 12
                                // characters and uses 8/16; an eight-digit id makes 13 characters
                                // and uses 7/16.
                                if (("Guest" + user_id).length() > 11) {
                                    if (("Guest" + user_id).length() > 12)
                                        nameText.setTextSize((screenWidth / 12 / 4) * GameConstants.bufferSize / screenWidth2 * screenHeight / screenWidth * 7 / 16);
                                    else
                                        nameText.setTextSize((screenWidth / 12 / 4) * GameConstants.bufferSize / screenWidth2 * screenHeight / screenWidth * 8 / 16);
                                } else {
                                    nameText.setTextSize((screenWidth / 12 / 4) * GameConstants.bufferSize / screenWidth2 * screenHeight / screenWidth * 9 / 16);
                                }

                                coinsText.setText(coins + "");
                                gemsText.setText(gems + "");
                                int premade = GamePrefs.getMindBlastersSetNum(SplashActivity.this, "1");
                                int setn = GamePrefs.getRequestSetIndex(SplashActivity.this, "1");
                                if (user_id > 0 && !GamePrefs.getMindBlasterCategoryName(SplashActivity.this, premade + "", "1", setn + "").toUpperCase()
                                        .equals("-1")) {
                                    try {
                                        canEnterGame = true;
                                        proceedIfReady(false, false);
                                    } catch (Exception e) {
                                    }
                                }
                                // guestFirstStart holds the user index from before the request, so
                                // the first-start events are tracked only when this registration
                                // created the first user.
                                if (guestFirstStart <= 0 && AppUtils.getActiveUserIndex(SplashActivity.this) > 0) {
                                    AppUtils.trackEventWithParams(SplashActivity.this, "sessionFirstStart", null, null, SplashActivity.this.getLocalClassName());

                                    String s = GamePrefs.getAfStatusForDdna(SplashActivity.this);
                                    if (s.length() > 0) {
                                        Map<String, String> map7 = new HashMap<String, String>();
                                        map7.put("acquisitionChannel", s + "");
                                        AppUtils.trackEventWithParams(SplashActivity.this, "appsFlyerAttribution", map7, null, SplashActivity.this.getLocalClassName());
                                    }

                                }


                            }
                        });
                    } else {
                        showNetworkError();
                    }
                }
            }
            // The guest name, avatar and balance are set in every guest case, even while
            // registration is still pending.
            nameText.setText("Guest" + GamePrefs.getGuestId(this));
            if (("Guest" + GamePrefs.getGuestId(this)).length() > 11) {
                if (("Guest" + GamePrefs.getGuestId(this)).length() > 12)
                    nameText.setTextSize((screenWidth / 12 / 4) * GameConstants.bufferSize / screenWidth2 * screenHeight / screenWidth * 7 / 16);
                else
                    nameText.setTextSize((screenWidth / 12 / 4) * GameConstants.bufferSize / screenWidth2 * screenHeight / screenWidth * 8 / 16);
            } else {
                nameText.setTextSize((screenWidth / 12 / 4) * GameConstants.bufferSize / screenWidth2 * screenHeight / screenWidth * 9 / 16);
            }
            avatarImage.setImageDrawable(getApplicationContext().getResources()
                    .getDrawable(ResourceHelper.getDrawableId(getApplicationContext(), "guest")));
            if (!balanceLoaded) {
                coinsText.setText("" + new AppUtils().switchUserWithFunds("default_user_new_new", this, readyListener));
                gemsText.setText("" + GamePrefs.getGemsCount(this));
            }

        }

        levelUnlockPending();

        // Mini-game labels refresh through the second-attempt path, which also refetches
        // categories when slot 1 has data.
        refreshMinigameData(true);


        // Captured so that a fetchUser reply for a user who has switched since is ignored.
        final String currentProfileId = GamePrefs.getProfileId(this);

        // Offline, or with credits pending, the splash is asked to complete from the flags already
        // set; no fetchUser request is made in that case.
        if (!AppUtils.isOnline(this) ||
                creditsPending) {
            tryCompleteSplash(false, false);
        } else if (AppUtils.getActiveUserIndex(this) > 0) {

            // A notification token saved earlier without being sent is moved to prepared and sent
            // now for the active user.
            String s = GamePrefs.getLastNotSentFirebaseToken(this);
            if (s.length() > 0) {
                GamePrefs.saveLastUnsentFirebaseToken(getApplicationContext(), "");
                GamePrefs.savePreparedToken(getApplicationContext(), s);
                new GameServerClient(getApplicationContext()).setNotificationToken(s, AppUtils.getActiveUserIndex(SplashActivity.this) + "");
            }

            String s1 = GamePrefs.getLastTokenToSend(this);
            String s2 = GamePrefs.getLastToken(this);

            // With nothing queued to send but a known last token, that token is sent again.
            if (s1.length() <= 0 && s2.length() > 0) {
                GamePrefs.savePreparedToken(getApplicationContext(), s2);
                new GameServerClient(getApplicationContext()).setNotificationToken(s2, AppUtils.getActiveUserIndex(SplashActivity.this) + "");
            }

            new GameServerClient(this).fetchWeeklyPlace(new BatchCallback() {
                @Override
                public void onBatchReady(int place, ArrayList<Integer> awards, int forgems, int forenergy, int forenergysize) {
                    GamePrefs.setNeedCheckTournPlace(SplashActivity.this, false);
                    // Only places 1 to 100 are stored for the weekly prize dialog.
                    if (place > 0 && place <= 100) {
                        GamePrefs.setLastWeeklyDialogPlace(SplashActivity.this, place);
                    }
                }
            });


            // The places of the finished day's tournaments, kept for the prize popups.
            new GameServerClient(this).requestDailyPlace(new OnPuzzleDataListener() {
                @Override
                public void onPuzzleData(int dailyPlace, int proPlace, int premiumPlace, int dailyPrice, int proPrice, int premiumPrice,
                                         int dailyType, int proType, int premiumType, String dailyDate, String proDate, String premiumDate,
                                         int dailyXp, int proXp, int premiumXp) {
                    // Each tournament's place, price, type and XP are stored only for a positive
                    // place; processPendingRewards later shows and clears them.
                    if (dailyPlace > 0) {
                        GamePrefs.setLastDailyDialogPlace(SplashActivity.this, dailyPlace);
                        GamePrefs.setLastDailyPriceToShowDialog(SplashActivity.this, dailyPrice);
                        GamePrefs.setLastDailyType(SplashActivity.this, dailyType);
                        GamePrefs.setLastDailyXp(SplashActivity.this, dailyXp);
                    }
                    if (proPlace > 0) {
                        GamePrefs.setLastProPlaceToShowDialog(SplashActivity.this, proPlace);
                        GamePrefs.setLastProPriceToShowDialog(SplashActivity.this, proPrice);
                        GamePrefs.setLastProType(SplashActivity.this, proType);
                        GamePrefs.saveLastProXpDialog(SplashActivity.this, proXp);
                    }
                    if (premiumPlace > 0) {
                        GamePrefs.setPremiumDialogPlace(SplashActivity.this, premiumPlace);
                        GamePrefs.setLastPremiumPriceToShowDialog(SplashActivity.this, premiumPrice);
                        GamePrefs.setLastPremiumType(SplashActivity.this, premiumType);
                        GamePrefs.saveLastPremiumXpDialog(SplashActivity.this, premiumXp);
                    }
                }
            });

            new GameServerClient(this).fetchUser(new BatchCallback() {
                @Override
                public void onBatchReady(int coins, ArrayList<Integer> awards, int forgems, int forenergy, int forenergysize) {
                    if (currentProfileId.equals(GamePrefs.getProfileId(SplashActivity.this))) {

                        GamePrefs.saveGemsCount(coins, SplashActivity.this);
                        GamePrefs.saveGemsCount(forgems, SplashActivity.this);
                        GamePrefs.setEnergyCount(forenergy, SplashActivity.this);


                        if (forenergysize > 0)
                            GamePrefs.setEnergyCount2(forenergysize, SplashActivity.this);

                        updateLevelDisplay();

                        // When the server's award count differs from the stored one, all local
                        // award flags are cleared and then set again from the 1-based server list.
                        // The list [1, 3] sets flags 0 and 2.
                        if (awards != null && GamePrefs.isUpdateNeededForSize(SplashActivity.this, awards.size())) {
                            for (int i = 0; i < GameConstants.achievements.size(); i++) {
                                GamePrefs.setAwardGotAlt(SplashActivity.this, false, i);
                            }
                            for (int i = 0; i < awards.size(); i++) {
                                GamePrefs.setAwardGotAlt(SplashActivity.this, true, awards.get(i) - 1);
                            }

                            GamePrefs.commitBonusEditor(SplashActivity.this);
                        }


                        try {
                            if (!balanceLoaded) {
                                if (profile != null)
                                    coinsText.setText("" + new AppUtils().switchUserWithFunds(profile.getId(), SplashActivity.this, readyListener));
                                else
                                    coinsText.setText("" + new AppUtils().switchUserWithFunds("default_user_new_new", SplashActivity.this, readyListener));
                            }
                            coinsText.invalidate();

                            gemsText.setText("" + GamePrefs.getGemsCount(SplashActivity.this));

                        } catch (Exception e) {
                        }

                        // Marks the data as ready; if the menu has already been shown, this
                        // completes the splash.
                        tryCompleteSplash(true, false);

                    }
                }
            });


        }

        // Level 0 hides the badge; from 100 upwards the text is two thirds of the normal size.
        int lvl = GamePrefs.getDefaultZeroAlt(this);
        levelText.setText("" + lvl);

        if (lvl == 0) {
            findViewById(R.id.avatar_level_container).setVisibility(View.GONE);
        } else {
            findViewById(R.id.avatar_level_container).setVisibility(View.VISIBLE);

            if (lvl < 100)
                levelText.setTextSize((screenWidth / 15 / 3) * GameConstants.bufferSize / screenWidth2 * screenHeight / screenWidth * 9 / 16);
            else
                levelText.setTextSize((screenWidth / 15 / 3) * GameConstants.bufferSize / screenWidth2 * screenHeight / screenWidth * 9 / 16 * 2 / 3);
        }

        levelText.invalidate();
        coinsText.invalidate();
        nameText.invalidate();
        avatarImage.invalidate();
        updateSaleBanner();
    }

    private void showRewardedAd2() {

        // Posted to the UI thread. adWatched and adClosed are reset so that this step's callbacks
        // start from a clean state.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adWatched = false;
                adClosed = false;

                final int step = currentStep;
                if (IronSource.isRewardedVideoAvailable()) {
                    // Fall back if no reward has been registered for this step after 5 seconds
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // If the video has not opened after 5 seconds and the step is
                            // unchanged, an interstitial is tried instead.
                            if (!adWatched && step == currentStep) {
                                showInterstitial();
                            }
                        }
                    }, 5000);
                    adRequested2 = false;
                    IronSource.showRewardedVideo(GameConstants.defaultRewardedVideoName);
                } else {
                    showInterstitial();
                }
            }
        });
    }

    private void startUserInfoTask() {
        new UserInfoTask(this, 0).execute("");
    }

    // ---- from SplashActivity.7.java ----
    private ImageView coinAnimationContainer;
    private ImageView profileImage2ImageView;
    private ImageView profileImage3ImageView;
    private com.obvevia.iap.o_2 inAppHelper;

    // Set while the no-internet dialog is shown
    private boolean internetDialogShown = false;

    // Guards the start and login buttons against repeated taps
    private boolean isDialogShowing = false;
    private boolean interstitialIsShowed = false;
    // Set once the main menu has been shown instead of the login screen
    private boolean menuShown = false;
    /**
     * The gate for every menu button and mini-game. refreshProfileState, refreshMinigameData and
     * guest registration set it once data exists, and it is cleared while the app waits for the
     * server.
     */
    private boolean canEnterGame = true;

    // Guest registration state
    private boolean guestLoginPending;
    /**
     * The active user index from before a guest registration, which decides whether first-start
     * events are sent.
     */
    private int guestFirstStart;

    private SoundManager appServices;

    // Progress animation
    private AnimationDrawable drw;

    // Login screen shown when the user is not logged in
    private View llToNo;

    // UI widgets
    private ImageView iconAward;
    private ImageView iconTopTimes;
    private ImageView iconSettings;
    private ImageView iconCompetition;
    private ImageView iconShop;
    private ImageView iconHelp;
    private OrangeTextView awardNameText;
    private YellowTextView timeText;
    private WhiteTextViewSmall competitionNameText;

    /**
     * Created in setUpScreen and fed by onActivityResult. It is static so that share and login
     * flows elsewhere can use it through getCallbackManager.
     */
    public static CallbackManager callbackManager;

    /**
     * Cleared in onCreate. proceedIfReady uses it to decide whether the calendar unlock popup must
     * wait for a new Facebook user.
     */
    private static boolean adsInitialized;
    // FB access token tracking
    private AccessTokenTracker accessTokenTracker;

    private boolean isFbLoggedIn;

    private boolean setAvatar;

    /**
     * Passed with pendingLaunch to the calendar unlock dialog.
     */
    private static int loginStep = 1;

    private void setUpScreen() {

        // Session counters are reset each time the screen is built.
        GamePrefs.setSessionCounter(this, 0);
        GamePrefs.setSplashShown(this, true);
        GamePrefs.setGameOpened(this, false);

        // Computes the signature hashes of the app; the result is not used
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    "com.cyvitia.word_royale",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String signatureStr = new String(Base64.encode(md.digest(), 0));
            }
        } catch (Exception e) {
        }

        // With no install time stored, the first start time is set to now.
        if (GamePrefs.getInstallTime(this) == 0)
            GamePrefs.setFirstStartTime(SplashActivity.this, System.currentTimeMillis());

        int uid = -1;
        if (GamePrefs.getFacebookUserId(this) >= 0 && !GamePrefs.getUserName(this).equals("default_user_new_new"))
            uid = GamePrefs.getFacebookUserId(this);
        else {
            uid = GamePrefs.getGuestUserId(this);
        }
        // The first play time is backdated by the total play time, so a user with 2 hours played
        // gets a first play time 2 hours before now.
        if (GamePrefs.getFirstPlayTime(this) == 0 && uid > 0)
            GamePrefs.setFirstPlayTime(SplashActivity.this, System.currentTimeMillis() - GamePrefs.getTotalPlayTime(this));

        appServices = CrosswordApplication.getAppServices();
        // soundManager and adManager are the same sound manager under the names other parts use.
        soundManager = adManager = appServices;

        callbackManager = CallbackManager.Factory.create();

        // Applies the full-screen flags before the layout is set.
        onWindowFocusChanged(true);

        AppLog.log("!!! onCreate 11 ", 12);

        // The layout is looked up by name through ResourceHelper.
        setContentView(ResourceHelper.getLayoutId(this, "activity_splash"));
        AppLog.log("!!! onCreate 12 ", 12);
        hideLoaders();

        levelText = (TextView) findViewById(R.id.txt_avatar_level);
        ((ImageButton) findViewById(R.id.btn_menu_bottom_settings)).setSoundEffectsEnabled(false);
        ((ImageButton) findViewById(R.id.btn_menu_bottom_settings)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every menu button below returns early while a guest is loading, while entry is
                // blocked, or during the first tutorial steps.
                if (guestLoading)
                    return;
                if (!canEnterGame)
                    return;

                if (GamePrefs.getTutorialStep(SplashActivity.this) == GameConstants.TutorialStep.STEP1_NEW || GamePrefs.getTutorialStep(SplashActivity.this) == GameConstants.TutorialStep.STEP11_NEW)
                    return;

                appServices.playClickSound();
                awardsEnabled = true;
                Intent intent = new Intent(getApplicationContext(), SettingsActivity.class);
                // Settings opens for a result with 101, the same value as the static requestCode
                // that onActivityResult compares against.
                startActivityForResult(intent, 101);
            }

        });


        ((ImageButton) findViewById(R.id.btn_menu_bottom_help)).setSoundEffectsEnabled(false);
        ((ImageButton) findViewById(R.id.btn_menu_bottom_help)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (guestLoading)
                    return;
                if (!canEnterGame)
                    return;

                // Help also requires the tutorial to be finished, off or at STEP11_NEW.
                if (!(GamePrefs.getTutorialStep(SplashActivity.this) == GameConstants.TutorialStep.FINISH || GamePrefs.getTutorialStep(SplashActivity.this) == GameConstants.TutorialStep.OFF
                        ||
                        GamePrefs.getTutorialStep(SplashActivity.this) == GameConstants.TutorialStep.STEP11_NEW
                ))
                    return;


                awardsEnabled = true;
                Intent intent = new Intent(getApplicationContext(), BonusPuzzlesActivity.class);
                // interstitialIsShowed is set before each menu screen opens.
                interstitialIsShowed = true;
                startActivity(intent);


            }

        });

        ((ImageButton) findViewById(R.id.btn_menu_bottom_competition)).setSoundEffectsEnabled(false);
        ((ImageButton) findViewById(R.id.btn_menu_bottom_competition)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (guestLoading)
                    return;
                if (!canEnterGame)
                    return;

                if (GamePrefs.getTutorialStep(SplashActivity.this) == GameConstants.TutorialStep.STEP1_NEW || GamePrefs.getTutorialStep(SplashActivity.this) == GameConstants.TutorialStep.STEP11_NEW)
                    return;

                awardsEnabled = true;
                Intent intent = new Intent(getApplicationContext(), WeeklyActivity.class);
                interstitialIsShowed = true;
                startActivity(intent);
            }

        });
        ((ImageButton) findViewById(R.id.btn_menu_top_coins)).setSoundEffectsEnabled(false);
        ((ImageButton) findViewById(R.id.btn_menu_top_coins)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (guestLoading)
                    return;
                if (!canEnterGame)
                    return;

                if (GamePrefs.getTutorialStep(SplashActivity.this) == GameConstants.TutorialStep.STEP1_NEW || GamePrefs.getTutorialStep(SplashActivity.this) == GameConstants.TutorialStep.STEP11_NEW)
                    return;
                // The coins button opens the energy dialog rather than a new screen.
                showEnergyInapp();

            }

        });
        ((ImageButton) findViewById(R.id.btn_menu_bottom_shop)).setSoundEffectsEnabled(false);
        ((ImageButton) findViewById(R.id.btn_menu_bottom_shop)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (guestLoading)
                    return;
                if (!canEnterGame)
                    return;

                if (GamePrefs.getTutorialStep(SplashActivity.this) == GameConstants.TutorialStep.STEP1_NEW || GamePrefs.getTutorialStep(SplashActivity.this) == GameConstants.TutorialStep.STEP11_NEW)
                    return;

                awardsEnabled = true;
                Intent intent = new Intent(getApplicationContext(), ShopActivitySuper.class);
                // Opening the shop clears its notification, and GEMS true opens the gems page.
                GamePrefs.setShopNotification(SplashActivity.this, false);
                intent.putExtra("GEMS", true);

                interstitialIsShowed = true;
                startActivity(intent);
            }

        });
        ((ImageButton) findViewById(R.id.btn_menu_top_awards)).setSoundEffectsEnabled(false);
        ((ImageButton) findViewById(R.id.btn_menu_top_awards)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (guestLoading)
                    return;
                if (!canEnterGame)
                    return;

                if (GamePrefs.getTutorialStep(SplashActivity.this) == GameConstants.TutorialStep.STEP1_NEW || GamePrefs.getTutorialStep(SplashActivity.this) == GameConstants.TutorialStep.STEP11_NEW)
                    return;

                awardsEnabled = true;
                Intent intent = new Intent(getApplicationContext(), AwardsActivity.class);
                interstitialIsShowed = true;
                startActivity(intent);
            }

        });
        ((ImageButton) findViewById(R.id.btn_menu_top_times)).setSoundEffectsEnabled(false);
        ((ImageButton) findViewById(R.id.btn_menu_top_times)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (guestLoading)
                    return;
                if (!canEnterGame)
                    return;

                if (GamePrefs.getTutorialStep(SplashActivity.this) == GameConstants.TutorialStep.STEP1_NEW || GamePrefs.getTutorialStep(SplashActivity.this) == GameConstants.TutorialStep.STEP11_NEW)
                    return;

                awardsEnabled = true;
                Intent intent = new Intent(getApplicationContext(), TopTimesActivityNew.class);
                interstitialIsShowed = true;
                startActivity(intent);
            }

        });
        ((ImageButton) findViewById(R.id.btn_menu_top_bonus)).setSoundEffectsEnabled(false);
        ((ImageButton) findViewById(R.id.btn_menu_top_bonus)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (guestLoading)
                    return;
                if (!canEnterGame)
                    return;

                if (GamePrefs.getTutorialStep(SplashActivity.this) == GameConstants.TutorialStep.STEP1_NEW || GamePrefs.getTutorialStep(SplashActivity.this) == GameConstants.TutorialStep.STEP11_NEW)
                    return;

                awardsEnabled = true;
                // The bonus button repeats the gates, then requires the tutorial to be finished,
                // off or at STEP11_NEW before it opens the shop on its gems page.
                if (guestLoading)
                    return;
                if (!canEnterGame)
                    return;

                if (!(GamePrefs.getTutorialStep(SplashActivity.this) == GameConstants.TutorialStep.FINISH || GamePrefs.getTutorialStep(SplashActivity.this) == GameConstants.TutorialStep.OFF ||
                        GamePrefs.getTutorialStep(SplashActivity.this) == GameConstants.TutorialStep.STEP11_NEW
                )
                )
                    return;


                awardsEnabled = true;
                Intent intent = new Intent(getApplicationContext(), ShopActivitySuper.class);
                GamePrefs.setShopNotification(SplashActivity.this, false);
                updateSaleBanner();
                intent.putExtra("GEMS", true);
                interstitialIsShowed = true;
                startActivity(intent);


            }

        });
        ((ImageButton) findViewById(R.id.btn_menu_top_user)).setSoundEffectsEnabled(false);
        ((ImageButton) findViewById(R.id.btn_menu_top_user)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (guestLoading)
                    return;
                if (!canEnterGame)
                    return;

                if (GamePrefs.getTutorialStep(SplashActivity.this) == GameConstants.TutorialStep.STEP1_NEW || GamePrefs.getTutorialStep(SplashActivity.this) == GameConstants.TutorialStep.STEP11_NEW)
                    return;
                appServices.playClickSound();

                awardsEnabled = true;
                // The profile screen opens 200 ms after the click sound starts.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            Intent intent = new Intent(getApplicationContext(), ProfileActivity.class);

                            interstitialIsShowed = true;
                            startActivity(intent);
                        } catch (Exception e) {
                        }
                    }
                }, 200);

            }

        });
        backgroundImage = (ImageView) findViewById(R.id.coin_animation_container);
        profileImage2ImageView = (ImageView) findViewById(R.id.coin_animation_container_2);
        profileImage3ImageView = (ImageView) findViewById(R.id.coin_animation_container_3);
        avatarImage = (ImageView) findViewById(R.id.profile_image);
        nameText = (TextView) findViewById(R.id.profile_name);
        iconAward = (ImageView) findViewById(R.id.award_image);
        iconTopTimes = (ImageView) findViewById(R.id.top_time_image);
        iconSettings = (ImageView) findViewById(R.id.bottom_settings);
        iconCompetition = (ImageView) findViewById(R.id.bottom_competition);
        iconShop = (ImageView) findViewById(R.id.bottom_shop);
        iconHelp = (ImageView) findViewById(R.id.bottom_help);
        orangeLabel = (OrangeTextView) findViewById(R.id.award_name);
        competitionTimeView = (YellowTextView) findViewById(R.id.txt_competiton_time);
        whiteLabel = (WhiteTextViewSmall) findViewById(R.id.txt_competition_name);
        shopTextView = (WhiteTextViewSmall) findViewById(R.id.txt_shop);
        coinsText = (TextView) findViewById(R.id.profile_coins);
        gemsText = (TextView) findViewById(R.id.profile_gems);
        topTimesNameView = (TextView) findViewById(R.id.top_times_name);
        DisplayMetrics dm;
        dm = getResources().getDisplayMetrics();
        float density = getResources().getDisplayMetrics().density;

        // Menu background stretched to the screen width and tiled vertically
        Bitmap bmp2 = BitmapFactory.decodeResource(getResources(), ResourceHelper.getDrawableId(this, "menu_bg"));
        // The menu background is scaled to the pixel width times density, keeps its height and is
        // tiled vertically. A 1080-pixel screen at density 3 gives a bitmap 3240 pixels wide.
        bmp2 = Bitmap.createScaledBitmap(bmp2, (int) (dm.widthPixels * density), bmp2.getHeight(), false);

        BitmapDrawable bmpDrawable2 = new BitmapDrawable(bmp2);
        bmpDrawable2.setTileModeY(Shader.TileMode.REPEAT);

        findViewById(R.id.background_container).setBackground(bmpDrawable2);

        // The screen metrics must be stored before resizeTextViews, which divides by them.
        this.screenWidth = dm.widthPixels;
        this.screenHeight = dm.heightPixels;
        this.screenWidth2 = dm.densityDpi;
        resizeTextViews();

        // Get references to login UI widgets
        logoImage = (ImageView) findViewById(R.id.btn_start_first);
        loginButton = (LoginButton) findViewById(R.id.login_button_first);
        actionButton = (ImageButton) findViewById(R.id.login_button_first_over);
        // The Facebook button asks for public profile and e-mail; fetchFacebookProfile checks
        // later whether e-mail was granted.
        loginButton.setReadPermissions(Arrays.asList("public_profile", "email"));
        titleText = (TextView) findViewById(R.id.txt_welcome);
        description1View = (TextView) findViewById(R.id.txt_description1);
        titleText2 = (TextView) findViewById(R.id.txt_description2);
        subtitleText = (TextView) findViewById(R.id.txt_description3);
        llToNo = findViewById(R.id.act_no_logged_to_fb);
        // loadingView and llToNo refer to the same login view under two names.
        loadingView = llToNo;
        contentContainer = findViewById(R.id.act_splash);

        try {

            View progress = (View) findViewById(R.id.progress_bar);
            ViewGroup.LayoutParams params = progress
                    .getLayoutParams();
            params.height = dm.widthPixels * 12 / 72;
            params.width = dm.widthPixels * 12 / 72;
            progress.setLayoutParams(params);
        } catch (Exception e) {
        }

        // Configure UI text sizes based on screen density
        ((TextView) findViewById(R.id.txt_splash_1)).setTextSize(dm.widthPixels / 13.0f / 4
                * 2 * GameConstants.bufferSize / dm.densityDpi
                * dm.heightPixels / dm.widthPixels * 9 / 16);
        ((TextView) findViewById(R.id.txt_splash_2)).setTextSize(dm.widthPixels / 13.0f / 6
                * 2 * GameConstants.bufferSize / dm.densityDpi
                * dm.heightPixels / dm.widthPixels * 9 / 16);
        // The splash and login texts use the same width-over-density scaling as resizeTextViews,
        // with a separate ratio for each view.
        description1View.setTextSize(dm.widthPixels / 13.0f / 4
                * 3 / 2 * 24 / 22 * GameConstants.bufferSize / dm.densityDpi
                * screenHeight / screenWidth * 9 / 16);
        ((TextView) findViewById(R.id.txt_welcome2)).setTextSize(dm.widthPixels / 6 * 4 / 10 * GameConstants.bufferSize / dm.densityDpi
                * screenHeight / screenWidth * 9 / 16);
        ((TextView) findViewById(R.id.txt_login_button_first_over)).setTextSize(dm.widthPixels / 9 * 4 / 13 * GameConstants.bufferSize / dm.densityDpi
                * screenHeight / screenWidth * 9 / 16);
        titleText.setTextSize(dm.widthPixels / 13.0f / 4 * 41 / 42 * GameConstants.bufferSize
                / dm.densityDpi * screenHeight / screenWidth * 9 / 16);
        titleText2.setTextSize(dm.widthPixels / 13.0f / 4 * 46 / 42 * GameConstants.bufferSize
                / dm.densityDpi * screenHeight / screenWidth * 9 / 16);
        subtitleText.setTextSize(dm.widthPixels / 13.0f / 4 * 41 / 42 * GameConstants.bufferSize
                / dm.densityDpi * screenHeight / screenWidth * 9 / 16);
        ((TextView) findViewById(R.id.txt_start_first)).setTextSize(dm.widthPixels / 11 / 4 * GameConstants.bufferSize
                / dm.densityDpi * screenHeight / screenWidth * 9 / 16);

        actionButton.setSoundEffectsEnabled(false);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appServices.playClickSound();
                // isDialogShowing stops repeated taps; onResume or the no-internet dialog clears
                // it again.
                if (!isDialogShowing) {
                    isDialogShowing = true;
                    GamePrefs.saveLastAction(getLocalClassName(), "menu_loading", SplashActivity.this);
                    checkInternetAndLoad();
                }
            }

        });

        try {

            View progress = (View) findViewById(R.id.coin_animation_container);
            ViewGroup.LayoutParams params = progress
                    .getLayoutParams();
            {
                // The main coin animation view is an eleventh of the width square; the two smaller
                // ones below are a fifteenth high and a seventeenth wide.
                params.height = dm.widthPixels / 11;
                params.width = dm.widthPixels / 11;
                progress.setLayoutParams(params);
            }

        } catch (Exception e) {
        }
        try {

            View progress = (View) findViewById(R.id.coin_animation_container_2);
            ViewGroup.LayoutParams params = progress
                    .getLayoutParams();
            {
                params.height = dm.widthPixels / 15;
                params.width = dm.widthPixels / 17;
                progress.setLayoutParams(params);
            }

        } catch (Exception e) {
        }
        try {

            View progress = (View) findViewById(R.id.coin_animation_container_3);
            ViewGroup.LayoutParams params = progress
                    .getLayoutParams();
            {
                params.height = dm.widthPixels / 15;
                params.width = dm.widthPixels / 17;
                progress.setLayoutParams(params);
            }

        } catch (Exception e) {
        }


        // Registers a guest account when there is no user yet
        if (GamePrefs.getGuestUserId(SplashActivity.this) <= 0) {
            // Offline first starts register nothing here; the start button registers the guest
            // later.
            if (AppUtils.isOnline(this)) {
                guestLoginPending = true;
                guestFirstStart = AppUtils.getActiveUserIndex(this);
                new GameServerClient(this).registerUser(new CellSelectionListener() {
                    @Override
                    public void onCellSelected(int user_id, int coins, int gems) {
                        guestLoginPending = false;
                        nameText.setText("Guest" + user_id);

                        if (("Guest" + user_id).length() > 11) {
                            if (("Guest" + user_id).length() > 12) {
                                nameText.setTextSize(screenWidth / 12 / 4 * GameConstants.bufferSize / screenWidth2 * screenHeight / screenWidth * 7 / 16);
                            } else {
                                nameText.setTextSize(screenWidth / 12 / 4 * GameConstants.bufferSize / screenWidth2 * screenHeight / screenWidth * 8 / 16);
                            }
                        } else {
                            nameText.setTextSize(screenWidth / 12 / 4 * GameConstants.bufferSize / screenWidth2 * screenHeight / screenWidth * 9 / 16);
                        }
                        coinsText.setText("" + coins);
                        gemsText.setText("" + gems);

                        // logDaysElapsed sends the date and syncs the user data now that an id
                        // exists.
                        logDaysElapsed();
                        int levelIndex = GamePrefs.getLevelIndex(SplashActivity.this, "1");
                        int puzzleIndex = GamePrefs.getPuzzleIndex(SplashActivity.this, "1");
                        String puzzleData = GamePrefs.getPuzzleData(SplashActivity.this, "" + levelIndex, "1", "" + puzzleIndex).toUpperCase();
                        // Entry opens only for a positive id and known slot-1 puzzle data.
                        if (user_id > 0 && !puzzleData.equals("-1")) {
                            try {

                                canEnterGame = true;
                                proceedIfReady(false, false);
                            } catch (Exception e) {
                            }
                        }

                        // The first-start events go out only when no user existed before this
                        // registration.
                        if (guestFirstStart <= 0) {

                            if (AppUtils.getActiveUserIndex(SplashActivity.this) > 0) {
                                AppUtils.trackEventWithParams(SplashActivity.this, "sessionFirstStart", null, null,
                                        getLocalClassName());


                                String groupName = GamePrefs.getAcquisitionChannel(SplashActivity.this);
                                if (groupName.length() > 0) {
                                    Map parameters = new HashMap<>();
                                    parameters.put("acquisitionChannel", "" + groupName);
                                    AppUtils.trackEventWithParams(SplashActivity.this, "appsFlyerAttribution", parameters, null,
                                            getLocalClassName());
                                }
                            }
                        }
                    }

                });
            }
        }
        logoImage.setSoundEffectsEnabled(false);
        logoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While a tap is being handled or a dialog is open, further taps do nothing.
                if (isDialogShowing) {
                    return;
                }

                isDialogShowing = true;
                appServices.playClickSound();
                if (AppUtils.isOnline(SplashActivity.this)) {
                    contentContainer.setVisibility(View.VISIBLE);
                    llToNo.setVisibility(View.GONE);
                    menuShown = true;
                    // awardsSynced decides here whether the tutorial starts or is marked finished.
                    if (awardsSynced) {
                        if (GamePrefs.getTutorialStep(SplashActivity.this) != GameConstants.TutorialStep.FINISH) {
                            if (!GamePrefs.isTutorialCompleted(SplashActivity.this)) {
                                initStartupFlow();
                            } else {
                                GamePrefs.setHelpStep(SplashActivity.this, GameConstants.TutorialStep.FINISH);

                            }
                        }
                    }
                    // Showing the menu signals the permission half of tryCompleteSplash and lets
                    // parked offerwall credits show.
                    tryCompleteSplash(false, true);
                    awardPendingCredits(0, 0, true);
                    // A pending guest request is retried after 1.5 s or when the clock went back
                    if (!guestLoginPending || (System.currentTimeMillis() - GamePrefs.getLastGuestRequestTime(SplashActivity.this) > 1500 || System.currentTimeMillis() < GamePrefs.getLastGuestRequestTime(SplashActivity.this))) {
                        // The guest is registered again when there is no guest id or no slot-1
                        // data.
                        int levelIndex = GamePrefs.getLevelIndex(SplashActivity.this, "1");
                        int puzzleIndex = GamePrefs.getPuzzleIndex(SplashActivity.this, "1");
                        String puzzleData = GamePrefs.getPuzzleData(SplashActivity.this, "" + levelIndex, "1", "" + puzzleIndex).toUpperCase();
                        if (GamePrefs.getGuestUserId(SplashActivity.this) <= 0 || puzzleData.equals("-1")) {
                            findViewById(R.id.splash_container).setVisibility(View.VISIBLE);
                            scheduleFallback();
                            canEnterGame = false;
                            guestLoginPending = true;
                            guestFirstStart = AppUtils.getActiveUserIndex(SplashActivity.this);
                            new GameServerClient(SplashActivity.this).registerUser(new CellSelectionListener() {
                                @Override
                                public void onCellSelected(int user_id, int coins, int gems) {
                                    guestLoginPending = false;
                                    nameText.setText("Guest" + user_id);

                                    if (("Guest" + user_id).length() > 11) {
                                        if (("Guest" + user_id).length() > 12) {
                                            nameText.setTextSize(screenWidth / 12 / 4 * GameConstants.bufferSize / screenWidth2 * screenHeight / screenWidth * 7 / 16);
                                        } else {
                                            nameText.setTextSize(screenWidth / 12 / 4 * GameConstants.bufferSize / screenWidth2 * screenHeight / screenWidth * 8 / 16);
                                        }
                                    } else {
                                        nameText.setTextSize(screenWidth / 12 / 4 * GameConstants.bufferSize / screenWidth2 * screenHeight / screenWidth * 9 / 16);
                                    }
                                    coinsText.setText("" + coins);
                                    gemsText.setText("" + gems);

                                    logDaysElapsed();
                                    int levelIndex = GamePrefs.getLevelIndex(SplashActivity.this, "1");
                                    int puzzleIndex = GamePrefs.getPuzzleIndex(SplashActivity.this, "1");
                                    String puzzleData = GamePrefs.getPuzzleData(SplashActivity.this, "" + levelIndex, "1", "" + puzzleIndex).toUpperCase();
                                    if (user_id > 0 && !puzzleData.equals("-1")) {
                                        try {

                                            canEnterGame = true;
                                            proceedIfReady(false, false);
                                        } catch (Exception e) {
                                        }
                                    }

                                    if (guestFirstStart <= 0) {

                                        if (AppUtils.getActiveUserIndex(SplashActivity.this) > 0) {
                                            AppUtils.trackEventWithParams(SplashActivity.this, "sessionFirstStart", null, null,
                                                    getLocalClassName());

                                            String groupName = GamePrefs.getAcquisitionChannel(SplashActivity.this);
                                            if (groupName.length() > 0) {
                                                Map parameters = new HashMap<>();
                                                parameters.put("acquisitionChannel", "" + groupName);
                                                AppUtils.trackEventWithParams(SplashActivity.this, "appsFlyerAttribution", parameters, null,
                                                        getLocalClassName());
                                            }
                                        }
                                    }
                                }


                            });
                        }
                    }
                    // Sends the menu signal to proceedIfReady.
                    proceedIfReady(false, true);
                } else {
                    // Offline, the no-internet dialog appears after 400 ms, and accepting taps the
                    // start button again.
                    internetDialogShown = true;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                DialogFactory.showInternetHelperDialog(SplashActivity.this, "No Internet Connection", "Please, check your internet connection.",
                                        new ActionCallback() {
                                            @Override
                                            public void onAccept() {

                                                internetDialogShown = false;

                                                isDialogShowing = false;

                                                logoImage.callOnClick();

                                            }

                                            @Override
                                            public void onCancel() {
                                                internetDialogShown = false;

                                                isDialogShowing = false;
                                            }

                                        }, 1
                                );

                            } catch (Exception e) {

                            }
                        }
                    }, 400);
                }
            }
        });


        // At creation, an existing Facebook login goes straight to the menu. Otherwise the login
        // view shows, and its tracking event is sent only if the menu had been shown before.
        if (Profile.getCurrentProfile() != null && GamePrefs.getFacebookUserId(this) >= 0) {
            contentContainer.setVisibility(View.VISIBLE);
            llToNo.setVisibility(View.GONE);
            menuShown = true;

            if (awardsSynced) {
                if (GamePrefs.getTutorialStep(SplashActivity.this) != GameConstants.TutorialStep.FINISH) {
                    if (!GamePrefs.isTutorialCompleted(SplashActivity.this)) {
                        initStartupFlow();
                    } else {
                        GamePrefs.setHelpStep(SplashActivity.this, GameConstants.TutorialStep.FINISH);

                    }
                }
            }
            tryCompleteSplash(false, true);
            awardPendingCredits(0, 0, true);
            proceedIfReady(false, true);

        } else {
            contentContainer.setVisibility(View.GONE);
            llToNo.setVisibility(View.VISIBLE);
            if (menuShown) {
                AppUtils.trackEventWithParams(SplashActivity.this, "windowAutorizationShown", null, null, getLocalClassName());
            }

            menuShown = false;

        }
        setupMiniGameButtons();

    }

    // ---- from SplashActivity.8.java ----
    /*
     * Part of SplashActivity: the startup flow, reward granting and award queueing.
     */
    private static boolean sharedFlag;
    private OrangeTextView headerText;
    private PopupDialog popupDialog;
    private PopupDialog secondaryPopupDialog;
    private o_2 iapService;
    /**
     * Counts the coins text up in five steps at 700, 1000, 1300, 1700 and 2000 ms. For a base of
     * 250 and a total of 100 it shows 270, 290, 310, 330 and 350, and base plus total is saved
     * through saveGemsCount at the first step.
     */
    private void animateGemsCount(final int total, final int base){
        new Handler().postDelayed(new Runnable() {
            public void run() {
                try {
                    SplashActivity.this.coinsText.setText(base + (total / 5)+"");
                    AppLog.log("!!! iapConnector processPurchases in UPDATE 4_ onProductPurchased setGemsCount pre 48", 12);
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
                    // gemsAnimating is cleared at the last step.
                    gemsAnimating =false;
                } catch (Exception e) {
                }
            }
        }, 2000L);
    }
    /**
     * While true, grantPendingAwards treats every level as flagged by the server; it is cleared
     * after the first level is granted.
     */
    private boolean offlineMode = false;
    private boolean needsSync = false;

    private boolean awardCheckInProgress = false;
    /**
     * The first onResume after creation skips the delayed AdManager.onResume and clears this flag.
     */
    private boolean initialResume = true;
    /**
     * While true, grantPendingAwards treats the next achievement as flagged; the flag is cleared
     * on its first use.
     */
    private boolean awardPending = false;

    private void checkTimeSync() {
        // When flagged, the time service corrects the clock; otherwise the corrected time is
        // recorded as current. Either way, the daily reward request follows.
        if (GamePrefs.isTimerNeedsUpdate(this)) {
            startService(new Intent(this, TimeUpdateService.class));
        } else {
            GamePrefs.setTimerLastActualTime((System.currentTimeMillis() - GamePrefs.getTimerCorrection(this)),this);
        }
        handleDailyReward();
    }

    private void stopDelayedChecks() {
        // Removes both checks that scheduleDelayedChecks posts.
        mainHandler.removeCallbacks(countdownRunnable);
        delayHandler2.removeCallbacks(delayedCheck);
    }
    private boolean rewardGranted = false;


    private void tryCompleteSplash(boolean readyState, boolean permissionGranted) {
        // Both flags latch true and are never cleared here. For example, fetchUser's (true, false)
        // sets dataReady, and the later menu display's (false, true) completes the splash.
        if(readyState)
            dataReady = readyState;

        if(permissionGranted)
            rewardGranted = permissionGranted;

        // Once both flags are set, process rewards and proceed
        if(rewardGranted&&dataReady) {
            // Once both flags are set, rewards and awards are re-checked on every call, but
            // proceedIfReady is run only on the first completion.
            processPendingRewards();
            grantPendingAwards();

            if(!connectPending) {
                connectPending = true;
                proceedIfReady(false, false);
            }
            connectPending = true;
        }
    }

    private void grantPendingAwards() {
        AppLog.log("checkForAllNewAwards Start ",2);
        // Nothing is granted until a menu action or the Facebook path has set awardsEnabled.
        if (!awardsEnabled) return;

        int levelLoop = 0;
        Profile profile = Profile.getCurrentProfile();

        // Levels 0 to 199 are scanned. The scan stops if an award resync becomes needed, or if a
        // Facebook profile is present while the stored profile id is still the default.
        while (levelLoop < 200) {

            if(GamePrefs.isUserChangedAwardsUpdateNeeded(this))
                return;
            if(GamePrefs.getProfileId(this).equals("default_user_new_new")&&(profile!=null)){
                return;
            }
            // A level flagged by the server, or any level while offlineMode is set, is granted
            // once. Its flag is cleared first, so re-entering does not repeat it.
            if ((GamePrefs.isLevelShownFromServer(this, levelLoop)||offlineMode)) {
                int rewardAmount=GamePrefs.getCoinsEarnedForLevel(this, levelLoop);

                if(GamePrefs.isUserChangedAwardsUpdateNeeded(this))
                    return;
                // With no reward dialog open, the level-up dialog shows. awardPendingRewards(true)
                // then marks one as open, so the remaining levels of this scan are queued with id
                // level + 100.
                if (!awaitingReward && !dialogDismissed) {
                    GamePrefs.saveLevelRewardState(this, false, levelLoop, 0);
                    awardPendingRewards(true);
                    offlineMode = false;
                    // Sound is paused while the dialog shows, and accepting resumes it.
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

                                // Closing the dialog clears the reward state, shows the next
                                // queued item and scans again.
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


                   refreshBalance();

                } else {
                    GamePrefs.saveLevelRewardState(this, false, levelLoop, 0);
                    // Queued levels carry id level + 100 with their coins; awardPendingRewards
                    // subtracts 100 to get the level for the dialog.
                    queueAwardItem("level", levelLoop + 100, 1, rewardAmount);
                }
            }

            levelLoop++;
        }



        // Achievements are scanned from index 1 up; award 0 is checked by proceedIfReady.
        int achievementIndex = 1;
        ArrayList<Achievement> achievementList = GameConstants.achievements;
        while (achievementIndex < achievementList.size()) {

            if(GamePrefs.isUserChangedAwardsUpdateNeeded(this))
                return;
            if(GamePrefs.getProfileId(this).equals("default_user_new_new")&&(profile!=null)){
                return;
            }
            Achievement currentAchievement = achievementList.get(achievementIndex);

            // The server flag is cleared before anything is shown. While a reward dialog is open,
            // the achievement is queued instead.
            if ((GamePrefs.isAwardToShowFromServer(this, achievementIndex) || this.awardPending)) {
                this.awardPending = false;
                if(GamePrefs.isUserChangedAwardsUpdateNeeded(this))
                    return;

                GamePrefs.setAwardToShowFromServer(this, false, achievementIndex);

                if (awaitingReward) {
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
        // Stored values are loaded before the listener is used. The listener is created once and
        // reused, but it is handed to addPurchaseListener on every call, from onCreate, onResume
        // and purchases made before the service was ready.
        CrosswordApplication.loadStoredValues(getApplicationContext());
        AppLog.log("!!! prepareInapps splash ", 12);
        if(iapService == null) {
            iapService = createPurchaseListener();
        }
        CrosswordApplication.addPurchaseListener(iapService);
    }


    

    private void processPendingRewards() {

        long correctedTime = System.currentTimeMillis() - GamePrefs.getTimerCorrection(this);

        // Sale times are stored in seconds. While the corrected time lies inside the sale window,
        // the begin time is set to the end time.
        if((GamePrefs.getSale1800StartTime(this)*1000L)<(correctedTime) && (GamePrefs.getSale1800EndTime(this)*1000L)>(correctedTime)){
            GamePrefs.setSale1800BeginTime(this, GamePrefs.getSale1800EndTime(this));
        }

        // A stored weekly place is shown once and cleared. Without one, the server is asked and
        // any positive place is shown directly.
        if(GamePrefs.getLastWeeklyPlaceToShowDialog(this)>0){
            showWeeklyPrize(GamePrefs.getLastWeeklyPlaceToShowDialog(this));
            GamePrefs.setLastWeeklyDialogPlace(this, -1);
        }else{
            GameServerClient gameServerClient = new GameServerClient(this);
            gameServerClient.fetchWeeklyPlace(new BatchCallback() {
                @Override
                public void onBatchReady(int place, ArrayList<Integer> awards, int forgems, int forenerg, int forenergysizey) {
                    if (place > 0)
                        showWeeklyPrize(place);
                }
            });
        }

        if((GamePrefs.getLastDailyPlaceToShowDialog(this)>0)||
                (GamePrefs.getLastProPlaceToShowDialog(this)>0)||
                (GamePrefs.getLastPremiumPlaceToShowDialog(this)>0)){

            // While a reward dialog is open, the tournament places stay stored for a later pass;
            // otherwise showTournamentPrizes clears them. Notifications 41 to 43 are cancelled in
            // both cases.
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

        // Friends who joined through invites are announced, and the coins they brought,
        // invitedFriends times the per-invite reward, are tracked.
        new GameServerClient(this).setCoinsCallback(new IdListCallback() {
            @Override
            public void onIdsReceived(int invitedFriends, ArrayList<String> ids) {
                if(invitedFriends>0){
                    DialogFactory.showInvitedFriendsDialog(SplashActivity.this,invitedFriends,ids);
                    Map<String, String> params = new HashMap<>();
                    params.put("coinReceivedReason", "invited_friends_joined");
                    params.put("coinReceivedSubreason", "");
                    params.put("coinReceivedAmount", (invitedFriends* GamePrefs.getRevadSizeWhenInvited(SplashActivity.this)) +"");
                    AppUtils.trackEventWithParams(SplashActivity.this,"coinReceived",params,null,getLocalClassName());

                }
            }
        });

        // The returned invited list updates the stored invitable-friends data.
        new GameServerClient(this).setCoinBalanceCallback(new BalanceCallback() {
            @Override
            public void onInvitedLoaded(JSONArray invitedCount) {
                AppUtils.updateInvitableFriends(invitedCount,SplashActivity.this);
            }
        });
    }


    
    private void resetLeaderboardSlots() {
        try {
            // The three tournaments' puzzle dates are set to -10 with default date strings, and
            // the date is reported afresh through logDaysElapsed. Any failure is swallowed.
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
        // The places are cleared first, so the same prizes are not shown twice, even when they are
        // only queued below.
        GamePrefs.setLastDailyDialogPlace(this, -1);
        GamePrefs.setLastProPlaceToShowDialog(this, -1);
        GamePrefs.setPremiumDialogPlace(this, -1);

        Map<String, String> params;
        // Places above 3 use "th", so place 5 reads "5th place in Live Jackpot tournament"; places
        // 1 to 3 get 1st, 2nd and 3rd.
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

        // The dialog id encodes type and tournament. Types 1, 2 and 3 give -5x, -4x and -3x, where
        // x is 1 for Live, 2 for Pro and 3 for Premium, so a type-2 Live prize is -41. The XP
        // follows an underscore in the title.
        if (dailyPlace > 0) {
            if (dailyType == 1) {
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
        // Restores adState and currentStep from the copies onBonusVideoFinished made. A positive
        // state with a step below 5 moves to the following step; otherwise the video counts as
        // finished again.
        this.adState = this.awardIndex;
        this.currentStep = this.bonusStepB;
        if (this.adState > 0 && this.currentStep < 5) {
            this.currentStep = this.adState + 1;
            handleAdStep(false);
        } else {
            onBonusVideoFinished();
        }
    }
    /**
     * Saved copy of currentStep, starting at 1; see advanceStep.
     */
    private int bonusStepB = 1;

    // Sums the daily puzzle progress month by month; true once a whole month is (almost) fully completed
    private boolean areDailyGoalsMet() {
        // Walks month by month from the event start plus retryInterval, returning false at the
        // first month that has not begun on the corrected clock.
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
            // A month counts when its daily percentages add up to at least days × 100 − 1. A
            // 30-day month needs 2999, so a single day at 99% still passes.
            if (goal_reached >= (days_in_month * 100) - 1) {
                return true;
            }
            i += days_in_month;
        }
    }

    private Handler delayHandler2=new Handler();

    private void syncFacebookFriends() {
        if (AppUtils.isOnline(this)) {
            new GameServerClient(this).processPendingActions();
        }
    }


    // Sums the daily puzzle progress week by week; true once a whole week is (almost) fully completed
    private boolean isWeeklyGoalMet() {
        long dayMs = 86400000L;
        // Weeks start 2 days after the event start and step by 7 for as long as they have begun. A
        // week totalling 699 or more, every day at 100 except for one point, returns true.
        for (int offset = 2; GameConstants.eventStartMillis + (((long) offset) * dayMs) + GameConstants.retryInterval <= System.currentTimeMillis() - GamePrefs.getTimerCorrection(this); offset += 7) {
            int sum = 0;
            for (int d = 0; d < 7; d++) {
                sum += GamePrefs.getCrosswordProgressPercent(this, "_daily_" + (GameConstants.eventStartMillis + ((long) (offset + d)) * dayMs), "");
            }
            if (sum >= 699) {
                return true;
            }
        }
        return false;
    }

    private boolean awardsSaved;

    private void unlockGameAchievements() {
        // Progress over the three slots: each adds its current level, 20 per completed set and 400
        // per set number above 1. A slot at set 2 with 3 completed sets and level 5 adds 5 + 60 +
        // 400 = 465.
        int totalPercent = (((GamePrefs.getSetsCurrentLevelNum(this, "1") + (GamePrefs.getSetsCompletedNum(this, "1") * 20)) + ((GamePrefs.getMindBlastersSetNum(this, "1") - 1) * 20 * 20)) + ((GamePrefs.getSetsCurrentLevelNum(this, "2") + (GamePrefs.getSetsCompletedNum(this, "2") * 20)) + ((GamePrefs.getMindBlastersSetNum(this, "2") - 1) * 20 * 20))) + ((GamePrefs.getSetsCurrentLevelNum(this, "3") + (GamePrefs.getSetsCompletedNum(this, "3") * 20)) + ((GamePrefs.getMindBlastersSetNum(this, "3") - 1) * 20 * 20));

        try {
            // Each threshold of 1, 5, 25, 100 and 250 unlocks its achievement once, remembered by
            // index 0 to 4. An exception skips the remaining thresholds until the next call.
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


    private void scheduleDelayedChecks() {


        // The countdown starts at once and then repeats itself; delayedCheck runs checkTimeSync
        // once per call.
        mainHandler.postDelayed(countdownRunnable, 0L);
        delayHandler2.postDelayed(delayedCheck, 0L);



    }

    private void showWeeklyPrize(int place) {
        int rewardAmount=0;
        // Only places 1 to 3 get a prize, each with its own XP and cost and dialog id -2; the
        // balance is refreshed and the amount tracked.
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
            refreshBalance();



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
    private void queueAwardItem(String awardName, int id, int type, int reward) {
        try {
            // The award name is stored as the item's description, which awardPendingRewards reads
            // back as the dialog title, or as "level" for level-ups.
            ShopItem item = new ShopItem(awardName, id, type, reward);
            this.awardQueue.addAward(item);
        } catch (Exception ignored) {
        }
    }

    // ---- from SplashActivity.9.java ----
    private static int startMode = 1;
    static final int REQUEST_CODE_SIGN_IN = 10007;
    static final int REQUEST_CODE_RESOLUTION = 10009;
    static final int REQUEST_CODE_PERMISSION = 100022;
    private boolean isTokenSyncInProgress;
    private boolean refreshPending;
    private boolean adAvailable;
    private boolean adsReady;
    private ImageView loaderImage;
    private AnimationDrawable logoAnimation;
    private AnimationDrawable loaderAnimation;
    private boolean specialOfferVisible = false;
    private boolean specialOfferNeeded = false;
    private boolean shopOpened = false;
    private boolean menuButtonsDisabled = false;
    private boolean firstStart = true;
    private int lastErrorCode = -1;

    private void saveInappPurchase(final int id, String order, final String description, final String sku, String itemType, final String token, final String original, final String signature) {

        AppLog.log("!!! saveInapp 1 " + order, 12);

        // Only orders containing "GPA" are tracked for revenue; every purchase is reported to the
        // server at the end.
        if (order.contains("GPA")) {

            // The first tracked purchase marks the user and sends events 2 and 3; event 4 goes out
            // for every tracked purchase.
            if (!GamePrefs.hasMadeInappPurchase(this)) {
                GamePrefs.markInAppMadeByUser(this);
                AppUtils.trackAppsFlyerEvent(this, 2, null);
                AppUtils.trackAppsFlyerEvent(this, 3, null);
            }

            AppUtils.trackAppsFlyerEvent(this, 4, null);

            Map<String, Object> eventValue = new HashMap<String, Object>();
            float price = 0;
            try {
                // The price defaults to product 1's stored string and is replaced by the matching
                // product's price. Products 10, 25, 26 and 27 also mark the no-ads purchase. An
                // unparsable price stops the matching and keeps the last value.
                price = Float.parseFloat(GamePrefs.getInappsString(this, 1));
                if (sku.equals(productId2)) {
                    price = Float.parseFloat(GamePrefs.getInappsString(this, 2));
                }
                if (sku.equals(productId3)) {
                    price = Float.parseFloat(GamePrefs.getInappsString(this, 3));
                }
                if (sku.equals(productId4)) {
                    price = Float.parseFloat(GamePrefs.getInappsString(this, 4));
                }
                if (sku.equals(productId5)) {
                    price = Float.parseFloat(GamePrefs.getInappsString(this, 5));
                }
                if (sku.equals(productId6)) {
                    price = Float.parseFloat(GamePrefs.getInappsString(this, 6));
                }
                if (sku.equals(productId7)) {
                    price = Float.parseFloat(GamePrefs.getInappsString(this, 7));
                }
                if (sku.equals(productId8)) {
                    price = Float.parseFloat(GamePrefs.getInappsString(this, 8));
                }
                if (sku.equals(productId9)) {
                    price = Float.parseFloat(GamePrefs.getInappsString(this, 9));
                }
                if (sku.equals(productId10)) {
                    price = Float.parseFloat(GamePrefs.getInappsString(this, 10));
                    GamePrefs.setNoAdsInappBought(this, true);
                }
                if (sku.equals(productId11)) {
                    price = Float.parseFloat(GamePrefs.getInappsString(this, 11));
                }
                if (sku.equals(productId12)) {
                    price = Float.parseFloat(GamePrefs.getInappsString(this, 12));
                }
                if (sku.equals(productId13)) {
                    price = Float.parseFloat(GamePrefs.getInappsString(this, 13));
                }
                if (sku.equals(productId14)) {
                    price = Float.parseFloat(GamePrefs.getInappsString(this, 14));
                }
                if (sku.equals(productId15)) {
                    price = Float.parseFloat(GamePrefs.getInappsString(this, 15));
                }
                if (sku.equals(productId16)) {
                    price = Float.parseFloat(GamePrefs.getInappsString(this, 16));
                }
                if (sku.equals(productId17)) {
                    price = Float.parseFloat(GamePrefs.getInappsString(this, 17));
                }
                if (sku.equals(productId18)) {
                    price = Float.parseFloat(GamePrefs.getInappsString(this, 18));
                }
                if (sku.equals(productId19)) {
                    price = Float.parseFloat(GamePrefs.getInappsString(this, 19));
                }
                if (sku.equals(productId20)) {
                    price = Float.parseFloat(GamePrefs.getInappsString(this, 20));
                }
                if (sku.equals(productId21)) {
                    price = Float.parseFloat(GamePrefs.getInappsString(this, 21));
                }
                if (sku.equals(productId22)) {
                    price = Float.parseFloat(GamePrefs.getInappsString(this, 22));
                }
                if (sku.equals(productId23)) {
                    price = Float.parseFloat(GamePrefs.getInappsString(this, 23));
                }
                if (sku.equals(productId24)) {
                    price = Float.parseFloat(GamePrefs.getInappsString(this, 24));
                }
                if (sku.equals(productId25)) {
                    price = Float.parseFloat(GamePrefs.getInappsString(this, 25));
                    GamePrefs.setNoAdsInappBought(this, true);
                }
                if (sku.equals(productId26)) {
                    price = Float.parseFloat(GamePrefs.getInappsString(this, 26));
                    GamePrefs.setNoAdsInappBought(this, true);
                }
                if (sku.equals(productId27)) {
                    price = Float.parseFloat(GamePrefs.getInappsString(this, 27));
                    GamePrefs.setNoAdsInappBought(this, true);
                }


            } catch (Exception exc) {
            }

            AppLog.log("!!! saveInapp splash 2 ", 12);
            eventValue.put("af_revenue", price);
            eventValue.put("af_content_type", itemType);
            eventValue.put("af_content_id", id);
            eventValue.put("af_description", sku);
            // The currency is fixed to USD, whatever price string was stored.
            eventValue.put("af_currency", "USD");

            AppUtils.trackAppsFlyerEvent(this, 8, eventValue);
        }

        AppLog.log("!!! saveInapp splash 3 ", 12);
        new GameServerClient(this).reportPurchase(id, order, description, token, sku, getLocalClassName(), original, signature);
    }

    private void updateSaleBanner() {
        // only if IAPs are active
        int saleType = GamePrefs.getSaleType(this);
        // Sale types above 1 show the banner only while a special offer is available and the
        // tutorial is past its first steps.
        if (saleType > 1) {
            // Show here only if special offer is active
            if (GamePrefs.isSpecialOfferAvailable(this)) {
                if (GamePrefs.getFinishState(this) == GameConstants.TutorialStep.STEP1_NEW || GamePrefs.getFinishState(this) ==
                        GameConstants.TutorialStep.STEP11_NEW) {
                    findViewById(R.id.sale_container).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.sale_container).setVisibility(View.VISIBLE);
                }
            } else {
                findViewById(R.id.sale_container).setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.sale_container).setVisibility(View.GONE);
        }
    }

    private void requestServerSync() {
        // For a known user this runs a full refresh that updates the mini-game labels, an award
        // check, a level-up request and a user refresh.
        int userId = AppUtils.getActiveUserIndex(this);
        if (userId > 0) {
            new GameServerClient(this).requestCommonTest("" + userId, new BooleanListener() {
                @Override
                public void onToggled(boolean ready) {
                    refreshMinigameData(true);
                }

            });

            // Check for new awards on the server
            new GameServerClient(this).requestAward("" + userId, new ActionCallback() {
                @Override
                public void onAccept() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Half a second after the awards arrive, the resync flag is
                                    // cleared so grantPendingAwards no longer returns early, and
                                    // the awards are granted.
                                    GamePrefs.setAwardsUpdateNeeded(SplashActivity.this, false);
                                    grantPendingAwards();
                                }
                            }, 500L);
                        }
                    });

                }

                @Override
                public void onCancel() {
                }
            });

            requestLevelUps(userId);
            new GameServerClient(this).refreshUser("" + userId);
        }
    }

    // Levels gained on the server are asked for as the awards are; a level in the reply shows its
    // level-up popup.
    private void requestLevelUps(int userId) {
        new GameServerClient(this).requestUpLevel("" + userId, new ActionCallback() {
            @Override
            public void onAccept() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        grantPendingAwards();
                    }
                });
            }

            @Override
            public void onCancel() {
            }
        });
    }

    private void enableMenuDeferred(boolean useDelay) {
        // The flag is ignored; the buttons are enabled at once.
        enableMenuButtons();
    }

    private void initInterstitialAds() {
        // onLoad requests an interstitial, and closing one loads the next.
        AdManager.interstitialCallback = new InterstitialCallback() {

            @Override
            public void onLoad() {
                IronSource.loadInterstitial();
            }

            @Override
            public void onInterstitialAdClicked() {
                adShown = true;
            }

            @Override
            public void onInterstitialAdClosed() {
                adShown = true;

                // Request next ad
                IronSource.loadInterstitial();
            }

            @Override
            public void onInterstitialAdLoadFailed(final IronSourceError supersonicError) {
                // Retry later unless a load is already running
                if (!supersonicError.getErrorMessage().contains("is already in progress")) {
                    // Retries the load after 3 seconds.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                IronSource.loadInterstitial();
                            } catch (Exception exc) {
                            }
                        }
                    }, 3000L);
                }

            }

            @Override
            public void onInterstitialAdOpened() {
                // adsEnabled tells showInterstitial's watchdog that the ad opened. While paused,
                // refreshPending makes onResume advance; otherwise the next bonus step follows
                // now.
                adShown = true;
                adsEnabled = true;
                if (canRetryLoad) {
                    refreshPending = true;
                } else {
                    dismissProgressDialog();
                    showNextAd();
                }
            }

            @Override
            public void onInterstitialAdShowFailed(final IronSourceError supersonicError) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            IronSource.loadInterstitial();
                        } catch (Exception exc) {
                        }
                    }
                }, 3000L);

            }

            @Override
            public void onInterstitialAdShowSucceeded() {
                adShown = true;
            }

            @Override
            public void onError(final IronSourceError supersonicError) {
            }

            @Override
            public void onInterstitialAdReady() {
            }
        };
    }

    public void showBonusVideo(final int currentStep2) {
        // Steps 1 to 3 record where the video started and set state 4 before showing the rewarded
        // video; other steps do nothing.
        if (currentStep2 == 1 || currentStep2 == 2 || currentStep2 == 3) {

            try {
                // Bonus video logs
                if (currentStep2 == 1) {
                    GamePrefs.saveVideoStartPlace("_bonus_video", this);
                } else if (currentStep2 == 2) {
                    GamePrefs.saveVideoStartPlace("_bonus_video_x2", this);
                } else {
                    GamePrefs.saveVideoStartPlace("_bonus_video_x4", this);
                }

                adState = 4;
                showRewardedAd2();
            } catch (Exception exc) {
            }
        }
    }

    public void setDialogShowing(boolean showing) {
        // dialogDismissed is the flag meaning a dialog is showing. Showing disables the menu and
        // stops the checks; hiding re-enables the menu and clears the bonus state.
        dialogDismissed = showing;

        if (!showing) {

            backgroundFlag = false;

            enableMenuButtons();

            resetAdState();
        } else {
            disableMenuButtons();

            clearTransientState();
        }
    }

    protected void updateLevelDisplay() {

        // A negative energy keeps the splash cover up; otherwise the cover is lifted unless the
        // e-mail request is running.
        int energyCount = GamePrefs.getEnergyCountOrMinusOne(this);
        int realEnergyCount = GamePrefs.getEnergyCount(this);
        if (energyCount < 0) {
            findViewById(R.id.splash_container).setVisibility(View.VISIBLE);
        } else {
            if (!emailRequested) {
                findViewById(R.id.splash_container).setVisibility(View.GONE);
            }

        }

        // Show number of energy bricks
        int realCount = realEnergyCount;
        int maxCount = GamePrefs.getEnergySize(this);
        // lastErrorCode holds the energy count last drawn and starts at -1, so the first call
        // always draws and later calls draw only when the count changed.
        int previousCount = lastErrorCode;

        // Compare new and old count
        if (previousCount != realCount) {
            super.updateEnergyBackground(this, previousCount, realCount, maxCount);

            lastErrorCode = realCount;
        }


    }

    public void disableMenuButtons() {
        // The flag lets enableMenuButtons skip the work when nothing was disabled.
        menuButtonsDisabled = true;

        try {
            findViewById(R.id.btn_menu_bottom_settings).setEnabled(false);
            findViewById(R.id.btn_menu_bottom_help).setEnabled(false);
            findViewById(R.id.btn_menu_bottom_competition).setEnabled(false);
            findViewById(R.id.btn_menu_bottom_shop).setEnabled(false);
            findViewById(R.id.btn_menu_top_coins).setEnabled(false);
            findViewById(R.id.btn_menu_top_bonus).setEnabled(false);
            findViewById(R.id.btn_menu_top_times).setEnabled(false);
            findViewById(R.id.btn_menu_top_awards).setEnabled(false);
            findViewById(R.id.btn_menu_top_user).setEnabled(false);

            hideLoaders();
        } catch (Exception exc) {
        }
    }

    public void markShopPending() {
        categoriesOpened = true;
    }

    public void enableMenuButtons() {
        // Only re-enable if they were disabled before
        if (menuButtonsDisabled) {
            try {
                menuButtonsDisabled = false;
                findViewById(R.id.btn_menu_bottom_settings).setEnabled(true);
                findViewById(R.id.btn_menu_bottom_help).setEnabled(true);
                findViewById(R.id.btn_menu_bottom_competition).setEnabled(true);
                findViewById(R.id.btn_menu_bottom_shop).setEnabled(true);
                findViewById(R.id.btn_menu_top_coins).setEnabled(true);
                findViewById(R.id.btn_menu_top_bonus).setEnabled(true);
                findViewById(R.id.btn_menu_top_times).setEnabled(true);
                findViewById(R.id.btn_menu_top_awards).setEnabled(true);
                findViewById(R.id.btn_menu_top_user).setEnabled(true);
            } catch (Exception exc) {
            }

        }
    }


    public CallbackManager getCallbackManager() {
        return callbackManager;
    }


    public void onBonusVideoFinished() {
        // The step reached is saved in awardIndex and bonusStepB before the reset, so advanceStep
        // can resume from it.
        awardIndex = adState;
        bonusStepB = currentStep;
        // The reset is posted to the UI thread because ad callbacks call this method.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                dismissProgressDialog();

                adState = 0;

                currentStep = 0;
                setDialogShowing(false);
            }
        });
    }

    public void openShopOrOfferwall() {
        // "shop" opens the shop on its non-gems page. Anything else tries the offerwall, trying
        // once more after 500 ms when it is not available.
        boolean openShop = GamePrefs.getLastOpenedOffer(this).equals("shop");

        boolean success = false;
        if (openShop) {
            success = true;
            categoriesOpened = true;
            Intent intent = new Intent(getApplicationContext(), ShopActivitySuper.class);

            GamePrefs.setSpecialOfferNeeded(SplashActivity.this, false);

            intent.putExtra("GEMS", false);

            intent.putExtra(GameConstants.extraOpenShop, "true");

            shopOpened = true;

            startActivity(intent);
        }

        if (!success) {
            if (IronSource.isOfferwallAvailable()) {
                GamePrefs.setLastOpenedOfferFromCalendar("double", this);

                IronSource.showOfferwall("Quit");
            } else {
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // Show offerwall once it is ready
                        try {
                            GamePrefs.setLastOpenedOfferFromCalendar("double", SplashActivity.this);

                            IronSource.showOfferwall("Quit");
                        } catch (Exception exc) {
                        }
                    }
                }, 500L);
            }
        }


    }

    public void purchaseItem(int productId) {
        // Read product ids once
        if (productId1.equals("no_data")) {
            productId1 = GamePrefs.getInappsAlias(this, 1);
            productId2 = GamePrefs.getInappsAlias(this, 2);
            productId3 = GamePrefs.getInappsAlias(this, 3);
            productId4 = GamePrefs.getInappsAlias(this, 4);
            productId5 = GamePrefs.getInappsAlias(this, 5);
            productId6 = GamePrefs.getInappsAlias(this, 6);
            productId7 = GamePrefs.getInappsAlias(this, 7);
            productId8 = GamePrefs.getInappsAlias(this, 8);
            productId9 = GamePrefs.getInappsAlias(this, 9);
            productId10 = GamePrefs.getInappsAlias(this, 10);
            productId11 = GamePrefs.getInappsAlias(this, 11);
            productId12 = GamePrefs.getInappsAlias(this, 12);
            productId13 = GamePrefs.getInappsAlias(this, 13);
            productId14 = GamePrefs.getInappsAlias(this, 14);
            productId15 = GamePrefs.getInappsAlias(this, 15);
            productId16 = GamePrefs.getInappsAlias(this, 16);
            productId17 = GamePrefs.getInappsAlias(this, 17);
            productId18 = GamePrefs.getInappsAlias(this, 18);
            productId19 = GamePrefs.getInappsAlias(this, 19);
            productId20 = GamePrefs.getInappsAlias(this, 20);
            productId21 = GamePrefs.getInappsAlias(this, 21);
            productId22 = GamePrefs.getInappsAlias(this, 22);
            productId23 = GamePrefs.getInappsAlias(this, 23);
            productId24 = GamePrefs.getInappsAlias(this, 24);
            productId25 = GamePrefs.getInappsAlias(this, 25);
            productId26 = GamePrefs.getInappsAlias(this, 26);
            productId27 = GamePrefs.getInappsAlias(this, 27);
            // The purchase listener is registered together with the first alias load.
            prepareInAppPurchases();
        }

        int saleType = GamePrefs.getSaleType(this);
        AppUtils.getAndroidId(this);

        GamePrefs.getFirstStartTime(this);

        // Product 1 buys alias 14, 18 or 22 during sale types 2, 3 or 5; otherwise it buys alias 2
        // when getDefaultZero returns 0. Products 2 and 3 follow the same pattern with 15, 19, 23,
        // 3 and 16, 20, 24, 4.
        if (productId == 1) {
            try {
                if (saleType == 2) {
                    if (CrosswordApplication.getIapService() != null) {
                        // e is called on the application's service with the alias. Without a
                        // service, a toast asks the user to retry and purchases are prepared
                        // again; consumeSku is sent to the server in either case.
                        CrosswordApplication.getIapService().e(SplashActivity.this, productId14);

                    } else {
                        Toast.makeText(getBaseContext(), "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                        prepareInAppPurchases();
                    }


                    new GameServerClient(this).consumeSku(productId14);

                } else if (saleType == 3) {

                    if (CrosswordApplication.getIapService() != null) {
                        CrosswordApplication.getIapService().e(SplashActivity.this, productId18);

                    } else {
                        Toast.makeText(getBaseContext(), "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                        prepareInAppPurchases();
                    }


                    new GameServerClient(this).consumeSku(productId18);

                } else if (saleType == 5) {
                    if (CrosswordApplication.getIapService() != null) {
                        CrosswordApplication.getIapService().e(SplashActivity.this, productId22);
                    } else {
                        Toast.makeText(getBaseContext(), "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                        prepareInAppPurchases();
                    }


                    new GameServerClient(this).consumeSku(productId22);

                } else if (GamePrefs.getDefaultZero(this) == 0) {
                    // Regular product
                    if (CrosswordApplication.getIapService() != null) {
                        CrosswordApplication.getIapService().e(SplashActivity.this, productId2);

                    } else {
                        Toast.makeText(getBaseContext(), "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                        prepareInAppPurchases();
                    }


                    new GameServerClient(this).consumeSku(productId2);
                }

            } catch (Exception exc) {
            }
        }

        if (productId == 2) {
            try {
                if (saleType == 2) {

                    if (CrosswordApplication.getIapService() != null) {
                        CrosswordApplication.getIapService().e(SplashActivity.this, productId15);

                    } else {
                        Toast.makeText(getBaseContext(), "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                        prepareInAppPurchases();
                    }


                    new GameServerClient(this).consumeSku(productId15);

                } else if (saleType == 3) {

                    if (CrosswordApplication.getIapService() != null) {
                        CrosswordApplication.getIapService().e(SplashActivity.this, productId19);

                    } else {
                        Toast.makeText(getBaseContext(), "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                        prepareInAppPurchases();
                    }


                    new GameServerClient(this).consumeSku(productId19);

                } else if (saleType == 5) {

                    if (CrosswordApplication.getIapService() != null) {
                        CrosswordApplication.getIapService().e(SplashActivity.this, productId23);

                    } else {
                        Toast.makeText(getBaseContext(), "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                        prepareInAppPurchases();
                    }


                    new GameServerClient(this).consumeSku(productId23);

                } else if (GamePrefs.getDefaultZero(this) == 0) {
                    // Regular product
                    if (CrosswordApplication.getIapService() != null) {
                        CrosswordApplication.getIapService().e(SplashActivity.this, productId3);

                    } else {
                        Toast.makeText(getBaseContext(), "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                        prepareInAppPurchases();
                    }


                    new GameServerClient(this).consumeSku(productId3);
                }

            } catch (Exception exc) {
            }
        }

        if (productId == 3) {
            try {
                if (saleType == 2) {

                    if (CrosswordApplication.getIapService() != null) {
                        CrosswordApplication.getIapService().e(SplashActivity.this, productId16);

                    } else {
                        Toast.makeText(getBaseContext(), "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                        prepareInAppPurchases();
                    }


                    new GameServerClient(this).consumeSku(productId16);

                } else if (saleType == 3) {

                    if (CrosswordApplication.getIapService() != null) {
                        CrosswordApplication.getIapService().e(SplashActivity.this, productId20);

                    } else {
                        Toast.makeText(getBaseContext(), "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                        prepareInAppPurchases();
                    }


                    new GameServerClient(this).consumeSku(productId20);

                } else if (saleType == 5) {
                    if (CrosswordApplication.getIapService() != null) {
                        CrosswordApplication.getIapService().e(SplashActivity.this, productId24);

                    } else {
                        Toast.makeText(getBaseContext(), "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                        prepareInAppPurchases();
                    }


                    new GameServerClient(this).consumeSku(productId24);

                } else if (GamePrefs.getDefaultZero(this) == 0) {
                    // Regular product
                    if (CrosswordApplication.getIapService() != null) {
                        CrosswordApplication.getIapService().e(SplashActivity.this, productId4);

                    } else {
                        Toast.makeText(getBaseContext(), "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                        prepareInAppPurchases();
                    }


                    new GameServerClient(this).consumeSku(productId4);
                }

            } catch (Exception exc) {
            }
        }
    }

    // ---- from SplashActivity.10.java ----
    private static boolean started;

    // request code used for resolving errors in sign-in
    private static int requestCode = 101;
    private AnimationDrawable rewardAnimation;
    static final int REQUEST_CODE_100021 = 100021;
    static final int REQUEST_CODE_100024 = 100024;
    private boolean adReady2 = false;

    private boolean loginInProgress;
    private boolean purchaseInProgress;
    private boolean firstResume = true;
    private boolean exitConfirmed = false;

    public void purchaseGemsPack(int packType) {
        // Loads only aliases 7, 8, 9, 11 and 12, the ones this method and purchaseCoinPack use.
        if (productId7.equals("no_data")) {
            productId7 = GamePrefs.getInappsAlias(this, 7);
            productId8 = GamePrefs.getInappsAlias(this, 8);
            productId9 = GamePrefs.getInappsAlias(this, 9);

            productId11 = GamePrefs.getInappsAlias(this, 11);
            productId12 = GamePrefs.getInappsAlias(this, 12);
        }

        soundManager.playClickSound();
        if (packType == 1) {

            // Pack 1 refills energy to its full size, using a free restore if one is left and
            // otherwise the gem cost. 30 gems with a cost of 20 leave 10; too few gems opens the
            // second dialog instead.
            if (GamePrefs.getMindBlastersFreeEnergyRestores(this) > 0) {
                int newRestoresCount = GamePrefs.getMindBlastersFreeEnergyRestores(this) - 1;

                GamePrefs.setMindBlastersFreeEnergyRestores(this, newRestoresCount);

                int currentEnergy = GamePrefs.getEnergySize(this);
                GamePrefs.setEnergyCount(currentEnergy, this);

                GamePrefs.resetEnergyRestoreTimer(this);

                GameServerClient crossClient = new GameServerClient(this);
                String userId = "" + AppUtils.getActiveUserIndex(this);
                String currentEnergyStr = "" + currentEnergy;
                String isFreeEnergyRestore = "true";
                // The server is told whether the restore was free.
                crossClient.setEnergyRestore(userId, currentEnergyStr, isFreeEnergyRestore);

            } else {
                int gemsCurrent = GamePrefs.getGemsCount(this);
                int gemsNeededForRestore = GamePrefs.getMindBlastersGemsToRestore(this);

                if (gemsCurrent >= gemsNeededForRestore) {
                    gemsCurrent = gemsCurrent - gemsNeededForRestore;
                    AppLog.log("!!! iapConnector processPurchases in UPDATE 4_ onProductPurchased setGemsCount pre 4", 12);
                    GamePrefs.saveGemsCount(gemsCurrent, this);

                    int currentEnergy = GamePrefs.getEnergySize(this);
                    GamePrefs.setEnergyCount(currentEnergy, this);

                    GamePrefs.resetEnergyRestoreTimer(this);

                    GameServerClient crossClient = new GameServerClient(this);
                    String userId = "" + AppUtils.getActiveUserIndex(this);
                    String currentEnergyStr = "" + currentEnergy;
                    String isFreeEnergyRestore = "false";

                    crossClient.setEnergyRestore(userId, currentEnergyStr, isFreeEnergyRestore);


                    refreshCoinsDisplay();
                } else {

                    showSecondDialog();
                }
            }
        }
        // Packs 2 and 3 buy products 11 and 12, which the purchase listener then applies.
        if (packType == 2) {
            AppUtils.getAndroidId(this);
            GamePrefs.getFirstStartTime(this);
            try {

                if (CrosswordApplication.getIapService() != null) {
                    CrosswordApplication.getIapService().e(this, productId11);
                } else {
                    Toast.makeText(getBaseContext(), "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                    prepareInAppPurchases();
                }
                GameServerClient fromServerClient = new GameServerClient(SplashActivity.this);
                fromServerClient.consumeSku(productId11);
            } catch (Exception e) {
            }
        }
        if (packType == 3) {
            AppUtils.getAndroidId(this);
            GamePrefs.getFirstStartTime(this);
            try {

                if (CrosswordApplication.getIapService() != null) {
                    CrosswordApplication.getIapService().e(this, productId12);
                } else {
                    Toast.makeText(getBaseContext(), "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                    prepareInAppPurchases();
                }
                GameServerClient fromServerClient = new GameServerClient(SplashActivity.this);
                fromServerClient.consumeSku(productId12);
            } catch (Exception e) {
            }
        }
    }

    public void purchaseCoinPack(int i) {

        // Coin packs 1 to 3 buy products 7 to 9. If no earlier call loaded the aliases, the
        // literal "no_data" is passed on.
        if (i == 1) {
            AppUtils.getAndroidId(this);
            GamePrefs.getFirstStartTime(this);
            try {
                GameServerClient consumeClient;
                if (CrosswordApplication.getIapService() != null) {
                    CrosswordApplication.getIapService().e(this, productId7);
                } else {
                    Toast.makeText(getBaseContext(), "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();

                    prepareInAppPurchases();
                }
                consumeClient = new GameServerClient(this);
                consumeClient.consumeSku(productId7);
            } catch (Exception e) {
            }
        }
        if (i == 2) {
            AppUtils.getAndroidId(this);
            GamePrefs.getFirstStartTime(this);
            try {
                GameServerClient serverClient;
                if (CrosswordApplication.getIapService() != null) {
                    CrosswordApplication.getIapService().e(this, productId8);
                } else {
                    Toast.makeText(getBaseContext(), "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                    prepareInAppPurchases();
                }
                serverClient = new GameServerClient(this);
                serverClient.consumeSku(productId8);
            } catch (Exception e) {
            }
        }
        if (i == 3) {
            AppUtils.getAndroidId(this);
            GamePrefs.getFirstStartTime(this);
            try {
                GameServerClient serverClient;
                if (CrosswordApplication.getIapService() != null) {
                    CrosswordApplication.getIapService().e(this, productId9);
                } else {
                    Toast.makeText(getBaseContext(), "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                    prepareInAppPurchases();
                }
                serverClient = new GameServerClient(this);
                serverClient.consumeSku(productId9);
            } catch (Exception e) {
            }
        }
    }

    public void showHelpAnimation() {
        // Only at tutorial STEP7 is a two-frame blinking animation of 500 ms per frame built and
        // started.
        if (GamePrefs.getFinishState(this) == GameConstants.TutorialStep.STEP7) {
            AnimationDrawable animation2 = new AnimationDrawable();
            animation2.setOneShot(false);
            animation2.addFrame(getApplicationContext().getResources()
                    .getDrawable(ScreenResourceUtils.getDrawableId(
                            getApplicationContext(), "help_step7_selector")), 500);
            animation2.addFrame(getApplicationContext().getResources()
                    .getDrawable(ScreenResourceUtils.getDrawableId(
                            getApplicationContext(), "help_step1_selector_invisible")), 500);
            animation2.start();
            if ((float) screenHeight / screenWidth < 1.7f) {
                int margin = screenHeight * 9 / 16;
            }
        }
    }

    public void dismissProgressDialog() {
        // currentDialog is the last bonus dialog. It is not cleared after dismissal, so later
        // calls dismiss the same dialog again.
        if (currentDialog != null) {
            currentDialog.dismiss();
        }
    }

    protected void refreshCoinsDisplay() {
        updateLevelDisplay();
        gemsText.setText("" + GamePrefs.getGemsCount(this));
    }

    @Override
    public void resetEnergyState() {
        refreshAfterReady();
    }

    public String readAssetFile(String url) {
        try {
            InputStream inputStream = getAssets().open(url);
            // available() is taken as the whole size and read in one call. The text is cached in
            // FileCache under the asset name and returned; null is returned when the asset cannot
            // be opened.
            int fileSize = inputStream.available();
            byte[] buffer = new byte[fileSize];
            inputStream.read(buffer);
            inputStream.close();
            String json = new String(buffer, "UTF-8");
            try {
                FileCache cache = new FileCache(this);
                cache.writeObject2(json, url);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return json;
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public void animateCoinsIn(final int amount) {
        Profile profile = Profile.getCurrentProfile();
        int userRank;
        if (profile != null) {
            AppUtils appUtils = new AppUtils();
            // switchUserWithAwards gives the starting balance for the count-up, which ends at that
            // balance plus the amount.
            userRank = appUtils.switchUserWithAwards(profile.getId(), this, readyListener);
        } else {
            AppUtils appUtils = new AppUtils();
            userRank = appUtils.switchUserWithAwards("default_user_new_new", this, readyListener);
        }

        final int finalXP = userRank;
        // balanceLoaded keeps refreshProfileState from overwriting the counting text until
        // onAnimationEnd clears it.
        balanceLoaded = true;
        backgroundImage.setVisibility(ImageView.VISIBLE);
        AnimationDrawable rewardAnimation = (AnimationDrawable) backgroundImage.getDrawable();
        rewardAnimation.setOneShot(false);
        rewardAnimation.start();

        // The translation starts and ends at the same point, 50/81 of the width across and a
        // fiftieth down, so the coin image stays there for 2 seconds after a 1-second wait while
        // the count runs.
        final TranslateAnimation translateAnimation = new TranslateAnimation((screenWidth * 50) / 81, (screenWidth * 50) / 81, screenWidth / 50, screenWidth / 50);
        translateAnimation.setDuration(2000);
        translateAnimation.setStartOffset(1000);
        translateAnimation.setFillAfter(false);

        translateAnimation.setAnimationListener(new TranslateAnimation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                animateGemsCount(amount, finalXP);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                balanceLoaded = false;
                backgroundImage.setVisibility(ImageView.INVISIBLE);
            }
        });

        backgroundImage.startAnimation(translateAnimation);
    }

    public void checkInternetAndLoad() {
        soundManager.playClickSound();
        // Online, this taps the Facebook login button and backdates four request throttles by 10
        // minutes, 115 seconds, 10 minutes and 1 hour.
        if (AppUtils.isOnline(this)) {
            loginButton.callOnClick();
            GamePrefs.saveLastRequestTime(SplashActivity.this, System.currentTimeMillis() - 600000, "getSettingsTourn");
            GamePrefs.saveLastRequestTime(SplashActivity.this, System.currentTimeMillis() - 120000 + 5000, "getIntermResult");
            GamePrefs.saveLastRequestTime(SplashActivity.this, System.currentTimeMillis() - 600000, "getDailyTournNow");
            GamePrefs.saveLastRequestTime(SplashActivity.this, System.currentTimeMillis() - 3600000, "getAvgAndTopTimesByAllDays");
        } else {
            // Offline, the no-internet dialog appears after 400 ms, and accepting runs this method
            // again.
            isDialogShowing = true;
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    try {
                        DialogFactory.showInternetHelperDialog(SplashActivity.this,
                                "No Internet Connection",
                                "Please, check your internet connection.",
                                new ActionCallback() {

                                    @Override
                                    public void onAccept() {
                                        isDialogShowing = false;
                                        exitRequested = false;
                                        try {
                                            GamePrefs.saveLoginStartPlace(getLocalClassName(), "menu_loading", SplashActivity.this);
                                            checkInternetAndLoad();
                                        } catch (Exception ex) {
                                        }
                                    }

                                    @Override
                                    public void onCancel() {
                                        isDialogShowing = false;
                                        exitRequested = false;
                                    }
                                }, 1);
                    } catch (Exception e) {
                    }
                }
            }, 400);
        }
    }

    public void animateCoinsInAlt(final int amount) {
        Profile profile = Profile.getCurrentProfile();
        final int finalXP;
        if (profile == null) {
            AppUtils appUtils = new AppUtils();
            finalXP = appUtils.switchUserWithAwards("default_user_new_new", this, readyListener);
        } else {
            AppUtils appUtils = new AppUtils();
            finalXP = appUtils.switchUserWithAwards(profile.getId(), this, readyListener);
        }

        balanceLoaded = true;
        backgroundImage.setVisibility(ImageView.VISIBLE);
        AnimationDrawable rewardAnimation = (AnimationDrawable) backgroundImage.getDrawable();
        rewardAnimation.setOneShot(false);
        rewardAnimation.start();

        final TranslateAnimation translateAnimation = new TranslateAnimation((screenWidth * 50) / 81, (screenWidth * 50) / 81, screenWidth / 50, screenWidth / 50);
        translateAnimation.setDuration(2000);
        translateAnimation.setFillAfter(false);

        translateAnimation.setAnimationListener(new TranslateAnimation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // Counts from the balance less the amount, so the count ends at the balance
                // itself. With 500 and an award of 100 it shows 420, 440, 460, 480 and 500.
                animateGemsCount(amount, finalXP - amount);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                balanceLoaded = false;
                backgroundImage.setVisibility(ImageView.INVISIBLE);
            }
        });

        backgroundImage.startAnimation(translateAnimation);
    }

    public void rewardInvitedFriends(int topTen) {
        gemsAnimating = true;
        awardPendingRewards(true);

        Map<String, String> params = new HashMap<String, String>();

        params.put("coinReceivedReason", "invited_friends");
        params.put("coinReceivedSubreason", "");
        // The amount is the invite cost times topTen: 5 friends at 20 each give 100.
        params.put("coinReceivedAmount", "" + GamePrefs.getInviteCost(this) * topTen);

        AppUtils.trackEventWithParams(this, "coinReceived", params, null, getLocalClassName());

        DialogFactory.showAwardDialog(SplashActivity.this,
                "Thank you for inviting your friends",
                -2,
                11,
                true,
                (topTen * GamePrefs.getInviteCost(this)), false);
    }

    public void rewardShareApp() {
        // The share time is recorded on the server before the reward dialog opens.
        GameServerClient fromServerClient2 = new GameServerClient(SplashActivity.this);
        String now = "" + System.currentTimeMillis();
        fromServerClient2.saveShareApp(now);

        AppUtils.trackAppsFlyerEvent(this, 9, null);

        awardPendingRewards(true);

        DialogFactory.showAwardDialog(this,
                "Share Us",
                -2,
                1,
                true,
                GamePrefs.getShareAppCoastFromServer(SplashActivity.this), false);

        Map<String, String> params = new HashMap<String, String>();

        params.put("coinReceivedReason", "shareApp");
        params.put("coinReceivedSubreason", "");
        params.put("coinReceivedAmount", "" + GamePrefs.getShareAppCoastFromServer(SplashActivity.this));

        AppUtils.trackEventWithParams(SplashActivity.this, "coinReceived", params, null, getLocalClassName());
    }

    private boolean isRewardPending = false;

    public void uploadPictureToFacebook() {
        GraphRequest.Callback callback = new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                // A finishing activity shows no toast.
                if (isFinishing()) {
                    return;
                }
                String message = "";
                if (response.getError() != null) {
                    message = "Error uploading picture: "
                            + response.getError();
                } else {
                    message = "Success uploading the picture!";
                }
                Toast.makeText(SplashActivity.this, message, Toast.LENGTH_SHORT)
                        .show();
            }
        };

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                R.mipmap.ic_launcher);
        GraphRequest request = GraphRequest.newUploadPhotoRequest(
                AccessToken.getCurrentAccessToken(), "me/photos", bitmap,
                "title2",
                null,
                callback);

        Bundle params = request.getParameters();
        params.putString("caption", "This is a message from CC");
        request.setParameters(params);
        request.executeAsync();
        Toast.makeText(this, "Publishing the picture to Facebook...",
                Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(final int requestCode,
                                    final int resultCode, final Intent data) {

        // The static requestCode 101, used for Play Games resolutions and the settings screen,
        // marks the login attempt. A successful result reconnects the client unless it is already
        // connecting.
        if (requestCode == SplashActivity.requestCode) {

            GamePrefs.setGooglePlayLoginAttempted(SplashActivity.this, true);
            if (resultCode == Activity.RESULT_OK) {
                if (!(googleApiClient == null))
                    if (!googleApiClient.isConnecting()) {
                        handleLoginFailure();
                    }
            }
        }
        try {
            // A "finishAll" extra of "true" closes this activity as well.
            if (data != null) {
                String finish = data.getStringExtra("finishAll");
                if (finish != null && finish.equals("true")) {
                    this.finish();
                }
            }

            if (requestCode == 2345) {
                super.onWindowFocusChanged(true);
            }
        } catch (Exception e) {
        }
        // Every result is passed on to the Facebook callback manager, which needs it to finish a
        // login or share.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConnected(Bundle connectionHint) {

        // The player is signed in.
        GamePrefs.setLoggedToGameServices(this, true);

        // Unlocks the achievements earned so far, now that the client is connected.
        unlockGameAchievements();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {

        // With a resolution, the platform flow starts under requestCode; if its intent cannot be
        // sent, the client reconnects. Without a resolution nothing happens.
        if (result.hasResolution()) {
            try {
                result.startResolutionForResult(this, requestCode);
            } catch (IntentSender.SendIntentException e) {
                handleLoginFailure();
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppLog.log("!!! onCreate 1 ", 12);
        // The references are set first, so the static refresh calls and the delayed ad setup can
        // reach this instance.
        activityRef = new WeakReference<Activity>(SplashActivity.this);
        currentInstance = new WeakReference<SplashActivity>(this);
        super.onCreate(savedInstanceState);

        AppLog.log("!!! onCreate 2 ", 12);

        if (AppUtils.getActiveUserIndex(this) > 0) {
            AppUtils.trackEventWithParams(SplashActivity.this, "sessionStart", null, null, getLocalClassName());

            String status2 = GamePrefs.getAfStatusForDdna(SplashActivity.this);
            if (status2.length() > 0) {
                Map<String, String> params = new HashMap<String, String>();

                params.put("acquisitionChannel", "" + status2);
                AppUtils.trackEventWithParams(this, "appsFlyerAttribution", params, null, getLocalClassName());
            }
        }

        AppLog.log("!!! onCreate 3 ", 12);

        // Posted with no delay, so AdManager.init runs after onCreate has returned.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    adReady2 = true;
                    AdManager.init(activityRef.get());
                } catch (Exception e) {
                }
            }
        }, 0);


        hideLoadingIndicator();
        AppLog.log("!!! onCreate 4 ", 12);
        prepareInAppPurchases();
        AppLog.log("!!! onCreate 5 ", 12);
        CrosswordApplication.setIsNew(true);
        // Cleared on each creation; proceedIfReady reads it for the calendar popup.
        adsInitialized = false;

        awardQueue = new AwardsDatabase(this);
        fileStorage = new InvitableDbHelper(this);

        // With no user of either kind, the first-puzzle dialog time is reset.
        if (GamePrefs.getGuestId(this) + GamePrefs.getFbIdFromServer(SplashActivity.this) < 1) {
            GamePrefs.saveFirstPuzzleStartDialogTime(SplashActivity.this, 0);
        }

        AppLog.log("!!! onCreate 6 ", 12);


        googleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Games.API).addScope(Games.SCOPE_GAMES)
                .addConnectionCallbacks(this).addOnConnectionFailedListener(this)
                .build();



        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        AppLog.log("!!! onCreate 7 ", 12);

        long timeLastUpdated = GamePrefs.getLastRequestTime2(SplashActivity.this, "setTimeNeedUpdate");

        // Flags the timer for an update at most once per 3 seconds; a stored time in the future
        // also passes.
        if (timeLastUpdated + 3000 <= System.currentTimeMillis()
                || timeLastUpdated >= System.currentTimeMillis()) {
            GamePrefs.saveLastRequestTime(SplashActivity.this,
                    System.currentTimeMillis(), "setTimeNeedUpdate");
            GamePrefs.setTimerNeedsUpdate(true, this);
        }

        GamePrefs.getFinishState(SplashActivity.this);


        // A known user logs in again, and Play Games reconnects if it was used before. A new user
        // is marked as a first session, guestLoading blocks the menu, and categories for all three
        // slots are fetched, each reply refreshing the labels.
        if (GamePrefs.getGuestId(this) + GamePrefs.getFbIdFromServer(SplashActivity.this) > 0) {
            GameServerClient logonClient = new GameServerClient(SplashActivity.this);
            logonClient.loginUser();
            CrosswordApplication.setIsNew(true);

            if (GamePrefs.isLoggedToGpGameServices(this)) {
                handleLoginFailure();
            }

        } else {

            GamePrefs.setFirstSession(this, true);

            guestLoading = true;
            final int freeUsed1 = GamePrefs.getMindBlastersSetNum(SplashActivity.this, "1");
            final int freeUsed2 = GamePrefs.getMindBlastersSetNum(SplashActivity.this, "2");
            final int freeUsed3 = GamePrefs.getMindBlastersSetNum(SplashActivity.this, "3");

            new GameServerClient(SplashActivity.this).fetchCategories("1", "" + freeUsed1, new BooleanListener() {
                @Override
                public void onToggled(boolean state) {
                    refreshMinigameData(false);
                }
            });

            new GameServerClient(SplashActivity.this).fetchCategories("3", "" + freeUsed3, new BooleanListener() {
                @Override
                public void onToggled(boolean state) {
                    refreshMinigameData(false);
                }
            });

            new GameServerClient(SplashActivity.this).fetchCategories("2", "" + freeUsed2, new BooleanListener() {
                @Override
                public void onToggled(boolean state) {
                    refreshMinigameData(false);
                }
            });
        }

        try {
            if (!GamePrefs.wasLoginToGpAttempted(SplashActivity.this)) {
                handleLoginFailure();
            }
        } catch (Exception e) {
        }

        if (GamePrefs.needUpdatePreloadJson(SplashActivity.this)) {
            // caches every bundled .json asset in the background
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {

                        AssetManager assetManager = getAssets();

                        List<String> files = null;
                        try {
                            files = Arrays.asList(assetManager.list(""));

                            for (int i = 0; i < files.size(); i++) {
                                if (files.get(i).contains(".json"))
                                    readAssetFile(files.get(i));

                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                    }
                }
            });
            thread.start();
            // Preloading runs once: the flag is cleared right after the thread starts, not after
            // it finishes.
            GamePrefs.setNeedUpdatePreloadData(this, false);
        }

        AppLog.log("!!! onCreate 8 ", 12);
        // setUpScreen builds the layout after the handlers, purchases and API client exist.
        setUpScreen();

        AppLog.log("!!! onCreate 9 ", 12);
        adThread = new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    // After 2 seconds the container appears and the splash half of proceedIfReady
                    // is signalled.
                    adThread.sleep(2000);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            findViewById(R.id.activity_container).setVisibility(View.VISIBLE);
                            proceedIfReady(true, false);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        adThread.start();

        AppLog.log("!!! onCreate 13 ", 12);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        AdManager.clearReferences();
        if (activityRef != null) {
            activityRef = null;
        }
        // The instance reference is cleared only if it still points to this instance, because a
        // newer one may already have replaced it.
        if (currentInstance != null && currentInstance.get() == this) {
            currentInstance = null;
        }

        if (AppUtils.getActiveUserIndex(this) > 0) {
            AppUtils.trackEventWithParams(SplashActivity.this, "sessionEnd", null, null, getLocalClassName());
        }

        if (googleApiClient != null) {
            if (googleApiClient.isConnected()) {
                googleApiClient.disconnect();
            }
        }

        // The time service stops with the activity.
        if (isServiceRunning(TimeUpdateService.class)) {
            Intent i2 = new Intent(SplashActivity.this, TimeUpdateService.class);
            stopService(i2);
        }

        try {
            awardQueue.close();
            fileStorage.close();
        } catch (Exception e) {
        }

    }

    // ---- from SplashActivity.11.java ----
    /**
     * Application splash screen.
     * Handles ad mediation, Facebook and Google sign-in state and pending
     * award dialogs before the player moves on.
     */
    private static final long SESSION_EXPIRE_MS = 28800000L; // 8 hours in ms
    /**
     * Tokens whose alive time lies more than this before the server-corrected time are submitted
     * again in onResume.
     */
    private static final long LEVEL_SYNC_GRACE_MS = 120000L; // 2 min in ms
    public boolean menuVisible;
    private Animation fadeOutAnimation;
    private int coinsToAward;
    private int pendingCoins;
    private boolean sessionCheckDone;
    private TextView descriptionText;
    private boolean rewardReceived;
    private boolean inFacebookLogin;
    private boolean socialHubOpened;
    private ImageView badgeImage;
    private TextView statusText;
    private AnimationDrawable loadingAnimation1;
    private String statusMessage = "";
    /**
     * Runs checkRunnable for the guest path.
     */
    private Handler delayHandler = new Handler();
    /**
     * Runs loadRunnable for the Facebook path.
     */
    private Handler internetRetryHandler = new Handler();
    private boolean connectedPending = false;
    String userId = "no_data";
    String userName = "no_data";
    String userEmail = "no_data";
    String userGender = "no_data";
    String userBirthday = "no_data";
    String userLocation = "no_data";
    String userLocale = "no_data";
    String userPicture = "no_data";
    private boolean serverDismissed = false;
    private boolean rateLaterRequested = false;
    /**
     * Same role as readyListener: when it fires, the profile is refreshed and the menu signal
     * sent.
     */
    private BooleanListener balanceListener = new BooleanListener() {
        @Override
        public void onToggled(boolean ready) {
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
        // Back resets the dialog guards and then shows the exit dialog once; exitInProgress blocks
        // a second one until the first is answered.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isDialogShowing = false;
            dialogDismissed = false;
            coinsAnimating = false;
            exitRequested = false;
            if (!exitInProgress) {
                exitInProgress = true;
                // With the exit offer enabled, the dialog can open the offerwall instead of
                // quitting.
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
                            if (IronSource.isOfferwallAvailable()) {
                                GamePrefs.saveLastOpenedOfferType("double", SplashActivity.this);
                                IronSource.showOfferwall("Quit");
                            } else {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            GamePrefs.saveLastOpenedOfferType("double", SplashActivity.this);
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
            // Back is reported as not handled and super.onKeyDown is skipped, so the platform's
            // own Back handling does not start; other keys go to super.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // adReady is cleared, so proceedIfReady waits for the splash signal again, and
        // canRetryLoad tells callbacks that the menu is not in the foreground.
        adReady = false;
        canRetryLoad = true;
        stopAnimations(true);
        try {
            balanceLoaded = false;
            splashImage.setVisibility(View.INVISIBLE);
        } catch (Exception e2) {
        }
        AdManager.onPause();

        // After a mini-game or the shop, the offerwall listener is removed and the bonus sequence
        // ends.
        if (categoriesOpened) {
            IronSource.removeOfferwallListener();
            adState = 0;
            currentStep = 0;
            setDialogShowing(false);
        }

        adLoaded = false;
        // guestFlowActive marks a pause for any other reason, which makes onResume log the user in
        // again.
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

        // Timers and retry runnables are removed, so none of them fires while paused.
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

        // The timer update flag is raised at most once per 8 hours, or after the clock went back.
        long lastUpdate = GamePrefs.getTimestamp(this, "setTimeNeedUpdate");
        if (SESSION_EXPIRE_MS + lastUpdate <= System.currentTimeMillis()
                || lastUpdate > System.currentTimeMillis()) {
            GamePrefs.setTimestamp(this, System.currentTimeMillis(), "setTimeNeedUpdate");
            GamePrefs.setTimerNeedsUpdate(true, this);
        }

        // A user without a temporary token requests one: the primary account with the device and
        // account name, the secondary with its stored account token.
        if (GamePrefs.getPrimaryUserId(this) > 0
                && GamePrefs.getTemporaryToken(this, "" + GamePrefs.getPrimaryUserId(this)).length() <= 0) {
            new GameServerClient(this).requestAccessToken("" + GamePrefs.getPrimaryUserId(this),
                    AppUtils.getDeviceName(this) + "_" + GamePrefs.getPrimaryAccountName(this), null);
        }
        if (GamePrefs.getSecondaryUserId(this) > 0
                && GamePrefs.getTemporaryToken(this, "" + GamePrefs.getSecondaryUserId(this)).length() <= 0
                && GamePrefs.getSecondaryAccountToken(this).length() > 0) {
            new GameServerClient(this).requestAccessToken("" + GamePrefs.getSecondaryUserId(this),
                    GamePrefs.getSecondaryAccountToken(this), null);
        }

        AppLog.log("!!! onResume 2 " + "", 12);
        pausedByAd = false;
        backgroundFlag = false;

        if (!GamePrefs.isOfflineMode(this)) {
            // Unless in offline mode, tokens whose alive time is more than 2 minutes behind the
            // server-corrected time are submitted again.
            if ((GamePrefs.getPrimaryUserId(this) > 0
                    && GamePrefs.getTokenAliveTime(this, "" + GamePrefs.getPrimaryUserId(this))
                    < System.currentTimeMillis() - GamePrefs.getServerTimeOffset(this) - LEVEL_SYNC_GRACE_MS)
                    && GamePrefs.getTemporaryToken(this, "" + GamePrefs.getPrimaryUserId(this)).length() > 0) {
                new GameServerClient(this).submitTempToken("" + GamePrefs.getPrimaryUserId(this),
                        GamePrefs.getTemporaryToken(this, "" + GamePrefs.getPrimaryUserId(this)));
            }
            if ((GamePrefs.getSecondaryUserId(this) > 0
                    && GamePrefs.getTokenAliveTime(this, "" + GamePrefs.getSecondaryUserId(this))
                    < System.currentTimeMillis() - GamePrefs.getServerTimeOffset(this) - LEVEL_SYNC_GRACE_MS)
                    && GamePrefs.getTemporaryToken(this, "" + GamePrefs.getSecondaryUserId(this)).length() > 0) {
                new GameServerClient(this).submitTempToken("" + GamePrefs.getSecondaryUserId(this),
                        GamePrefs.getTemporaryToken(this, "" + GamePrefs.getSecondaryUserId(this)));
            }
        }

        isRefreshing = false;

        AppLog.log("!!! onResume 3 " + "", 12);

        // AdManager.onResume is skipped on the first resume after creation and delayed by 100 ms
        // afterwards.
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

        // From here on the menu counts as foreground, so callbacks act directly.
        canRetryLoad = false;

        // Offerwall credits parked while paused are granted now.
        if (isResumed2) {
            isResumed2 = false;
            awardPendingCredits(menuState, dailyStreak, false);
        }

        rewardReceived = false;
        // Ad callbacks and an interstitial load are renewed, unless a pending-levels flag skips
        // this once.
        if (!hasPendingLevels) {
            initCallbacks();
            initInterstitialAds();
            IronSource.loadInterstitial();
            playSplashAnimation();
        } else {
            hasPendingLevels = false;
        }
        playSplashAnimation();

        // Asks the offerwall for credits after 1.5 seconds; they arrive through
        // onOfferwallAdCredited.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    IronSource.getOfferwallCredits();
                } catch (Exception e2) {
                }
            }
        }, 1500);

        // No dialog is open on resume, so the menu is enabled and the bonus state cleared.
        dialogDismissed = false;

        setDialogShowing(false);
        connectedPending = false;

        // Play Games connects unless it was declined, or the client is already connecting or
        // connected.
        if (!GamePrefs.isGoogleSignInDeclined(this)
                && !googleApiClient.isConnecting() && !googleApiClient.isConnected()) {
            connectGoogleApi();
        }

        AppLog.log("!!! onResume 4 " + "", 12);
        isDialogShowing = false;
        coinsAnimating = false;

        enableMenuButtons();

        // A reward or interstitial opening that arrived while paused now advances the bonus
        // sequence.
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

        // The sync-finished flag is cleared unless both dialogShowing and dataSynced are set.
        if (!dialogShowing || !dataSynced) {
            GamePrefs.setSyncFinished(this, false);
        }

        // After a pause outside a mini-game the user logs in again. The new-session flag is raised
        // unless guestLoading was set, in which case guestLoading is consumed instead.
        if (guestFlowActive && GamePrefs.getPrimaryUserId(this) + GamePrefs.getSecondaryUserId(this) >= 0) {
            new GameServerClient(this).loginUser();
            if (!guestLoading) {
                CrosswordApplication.setIsNew(true);
            } else {
                guestLoading = false;
            }
        }

        CrosswordApplication.getHadPreviousSession();
        GamePrefs.setMenuShown(this, true);

        // A signed-in Play Games user is reconnected after 1.9 seconds, or gets the achievement
        // checks when already connected.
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

        // A one-shot tracker refreshes the profile when it changes and then stops itself.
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

        // When opened from a bonus puzzle notification, the notification screen opens after 1.5
        // seconds.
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

        // Starts the time service, the countdown and the delayed checks, then refreshes the
        // profile.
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

        // Past the first tutorial steps the bonus state is cleared. Within them, with entry
        // allowed and awards enabled, the tutorial restarts unless it was skipped or level 0 is
        // completed; without awards, the splash signal is set directly.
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
                        GamePrefs.setHelpStep(this, finishStep);
                    }
                }
            } else {
                adReady = true;
            }
        }

        // The purchase listener is registered again on every resume.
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
        // The immersive flags are applied only from API 19.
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
        // Without an access token nothing is requested.
        if (currentAccessToken == null) {
            return;
        }
        // E-mail is asked for only when it was granted. emailRequested keeps the splash cover up
        // until the reply, which stores the e-mail on the server and shows the menu; gender is
        // requested in every case.
        if (currentAccessToken.getPermissions().contains("email")) {
            emailRequested = true;
            findViewById(com.cyvitia.word_royale.R.id.splash_container).setVisibility(View.VISIBLE);
            Bundle emailParams = new Bundle();
            emailParams.putString("fields", "email");
            new GraphRequest(AccessToken.getCurrentAccessToken(), "/me", emailParams, HttpMethod.GET,
                    new GraphRequest.Callback() {
                @Override
                public void onCompleted(GraphResponse response) {
                    if (response.getError() != null) {
                        emailRequested = false;
                    } else {
                        try {
                            String email = response.getJSONObject().get("email").toString();
                            String facebookId = response.getJSONObject().get("id").toString();
                            new GameServerClient(SplashActivity.this).saveUserEmail(email, facebookId);
                            if (sessionActive) {
                                sessionActive = false;
                            }
                            emailRequested = false;
                            // A non-negative gem count lifts the cover; otherwise the profile is
                            // refreshed.
                            if (GamePrefs.getGemsCount(SplashActivity.this) >= 0) {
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
        // The remaining daily amount, the limit less what was used, goes to the dialog; a limit of
        // 5 with 2 used passes 3.
        setDialogShowing(true);
        DialogFactory.showCoinPackDialog(this, new DialogActionListener() {
            @Override
            public void onClose() {
                setDialogShowing(false);
            }

            @Override
            public void onDismiss() {
                setDialogShowing(false);
            }

            @Override
            public void onFirstOption() {
                setDialogShowing(false);
                purchaseCoinPack(1);
            }

            @Override
            public void onThirdOption() {
                setDialogShowing(false);
                purchaseCoinPack(3);
            }

            @Override
            public void onSecondOption() {
                setDialogShowing(false);
                purchaseCoinPack(2);
            }

            @Override
            public void onFinished() {

            }
        }, GamePrefs.getDailyLimit(this) - GamePrefs.getDailyUsed(this));
    }

    // Shows the next pending level-up or award dialog; otherwise continues the splash flow.
    public void awardPendingRewards(boolean empty) {
        // true marks a reward dialog as open and sends awards to the queue; false clears that and
        // shows the next pending item.
        setDialogShowing(empty);
        awaitingReward = empty;
        boolean shown = false;
        if (!empty && !dialogDismissed) {
            // Pending server grants are checked first, which may queue further items.
            if (GamePrefs.hasPendingGrants(this)) {
                grantPendingAwards();
            }
            int unclaimedCount = awardQueue.count();
            if (unclaimedCount > 0) {
                // The last item of the list is handled first, and at most one dialog is opened per
                // call.
                ArrayList<ShopItem> rewards = awardQueue.getAllAwards();
                boolean handled = false;
                while (rewards.size() > 0 && !handled) {
                    ShopItem item = rewards.get(rewards.size() - 1);
                    // "level" items show the level-up dialog with id − 100 as the level; closing
                    // it calls this method again for the next item.
                    if (item.getDescription().equals("level") && !dialogDismissed) {
                        int awardId = awardQueue.deleteAward(item.getId());
                        setDialogShowing(true);
                        soundManager.playLevelUpSound();
                        AppUtils.trackEventWithParams(this, "userLevelUnlocked", null, null, getLocalClassName());
                        Map<String, String> levelParams = new HashMap<>();
                        levelParams.put("coinReceivedReason", "levelUp");
                        levelParams.put("coinReceivedSubreason", "");
                        levelParams.put("coinReceivedAmount", "" + item.getCoins());
                        AppUtils.trackEventWithParams(this, "coinReceived", levelParams, null, getLocalClassName());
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
                        handled = true;
                    } else {
                        // The item is deleted from the queue before anything is shown. An already
                        // claimed award with a positive id and coins is dropped without a dialog,
                        // and the next item is tried.
                        int awardId = awardQueue.deleteAward(item.getId());
                        if (GamePrefs.isAwardClaimed(this, item.getId()) && item.getId() > 0 && item.getCoins() > 0) {
                            rewards.remove(rewards.size() - 1);
                        } else {
                            // Award 0 counts up to the balance plus the amount through
                            // animateCoinsIn; other awards count up to the balance itself through
                            // animateCoinsInAlt.
                            if (item.getId() == 0) {
                                animateCoinsIn(GamePrefs.getAwardCoins(this, item.getId() + 1));
                            } else {
                                animateCoinsInAlt(GamePrefs.getAwardCoins(this, item.getId() + 1));
                            }
                            // Tournament prizes are queued with negative ids, which name no
                            // achievement; their description serves as the title.
                            String awardTitle = item.getId() >= 0 ? GameConstants.achievements.get(item.getId()).getTitle() : item.getDescription();
                            // The coin amount decides the dialog kind: without coins the plain
                            // award dialog, otherwise the one showing the coins.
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
                                        awardTitle + "");
                                rewardParams.put("coinReceivedAmount",
                                        GamePrefs.getAwardCoins(this, item.getId()) + "");
                                AppUtils.trackEventWithParams(this, "coinReceived", rewardParams, null, getLocalClassName());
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
                                        awardTitle + "");
                                rewardParams.put("coinReceivedAmount",
                                        GamePrefs.getAwardCoins(this, item.getId()) + "");
                                AppUtils.trackEventWithParams(this, "coinReceived", rewardParams, null, getLocalClassName());
                            }
                            handled = true;
                            shown = true;
                        }
                    }
                }
            }
        }
        // When nothing was shown while releasing the reward state, the popup chain continues.
        if (!shown && !empty) {
            proceedIfReady(false, false);
        }
    }

    public void setRewardPending(boolean pending) {
        awaitingReward = pending;
    }

    // Grants the coins for a watched bonus video and schedules the follow-up step.
    public void showBonusVideoReward(final int spinsEarned) {
        // Spins 1 and 10 grant the single bonus and 2 the double bonus; any other value only
        // clears the dialog state.
        if (spinsEarned == 1 || spinsEarned == 2 || spinsEarned == 10) {
            try {
                if (spinsEarned == 1 || spinsEarned == 10) {
                    GamePrefs.recordBonusVideo("_bonus_video", this);
                    new GameServerClient(this).saveFreeBonus(AppUtils.getActiveUserIndex(this) + "",
                            GamePrefs.getBonusCoins(this) + "", "1");
                    Map<String, String> bonusParams = new HashMap<>();
                    bonusParams.put("coinReceivedReason", "freeBonus");
                    bonusParams.put("coinReceivedSubreason", "");
                    bonusParams.put("coinReceivedAmount", "" + GamePrefs.getBonusCoins(SplashActivity.this));
                    AppUtils.trackEventWithParams(SplashActivity.this, "coinReceived", bonusParams, null, getLocalClassName());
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
                        new GameServerClient(this).saveFreeBonus(AppUtils.getActiveUserIndex(this) + "",
                                GamePrefs.getDoubleBonusCoins(this) + "", "2");
                        Map<String, String> bonusParams = new HashMap<>();
                        bonusParams.put("coinReceivedReason", "freeBonus");
                        bonusParams.put("coinReceivedSubreason", "");
                        bonusParams.put("coinReceivedAmount", "" + GamePrefs.getDoubleBonusCoins(SplashActivity.this));
                        AppUtils.trackEventWithParams(SplashActivity.this, "coinReceived", bonusParams, null, getLocalClassName());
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

                // A value of 10 sets state 3 and step 4, together with their saved copies;
                // otherwise the state takes the spins value. The next rewarded video is offered
                // after 1 second.
                if (spinsEarned == 10) {
                    adState = 3;
                    awardIndex = 2;
                    currentStep = 4;
                    bonusStepB = 3;
                } else {
                    adState = spinsEarned;
                }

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

    // No bonus video step stays pending.
    private void resetAdState() {
        adState = 0;
    }

    private void applyServerTime(long utcDateTime) {}

    private void updateTimers() {}

    private void refreshOfferwall() {}

    private void refreshRewards() {}

    private void checkDailyBonus() {}

    /**
     * The live instance, for the static refreshes GameServerClient calls; set in onCreate, cleared
     * in onDestroy.
     */
    private static WeakReference<SplashActivity> currentInstance;

    // Posted by scheduleDelayedChecks on delayHandler2 and removed by stopDelayedChecks.
    private Runnable delayedCheck = new Runnable() {
        @Override
        public void run() {
            checkTimeSync();
        }
    };

    // refreshProfileState under the names other parts call it by: their copies of readyListener
    // (balanceListener, the profile trackers) call these where .6 calls refreshProfileState.
    private void refreshBalance() {
        refreshProfileState();
    }

    private void resetAwaitingReward() {
        refreshProfileState();
    }

    // Energy and balance views after the energy changed.
    private void refreshAfterReady() {
        updateLevelDisplay();
        refreshBalance();
    }

    private void refreshRefillViews() {
        // refillRunnable redraws through this once lives have been restored.
        refreshAfterReady();
    }

    // Play Games sign-in did not finish: connect the client again unless it is connecting.
    private void handleLoginFailure() {
        if (googleApiClient != null && !googleApiClient.isConnecting()) {
            connectGoogleApi();
        }
    }

    private void connectGoogleApi() {
        googleApiClient.connect();
    }

    // Opening a dialog stops the icon animation and the pending checks.
    private void clearTransientState() {
        stopDelayedChecks();
    }

    // The daily data has arrived: the progress dialog is no longer needed.
    private void releaseResources() {
        dismissProgressDialog();
    }

    // With the energy still unknown, the user's data (getUser, whose throttle the caller has just
    // backdated) is requested again.
    private void promptLogin() {
        refreshProfileState();
    }

    private void levelUnlockPending() {
        levelUnlockPending = false;
    }

    private void hideLoadingIndicator() {
        hideLoaders();
    }

    // The ad callbacks set on every resume.
    private void initCallbacks() {
        setupOfferwallCallbacks();
        setupRewardedVideoCallbacks();
    }

    private void playSplashAnimation() {
        try {
            splashAnimation.setVisible(true, true);
            splashAnimation.start();
        } catch (Exception e) {
        }
    }

    private void stopAnimations(boolean hide) {
        try {
            splashAnimation.stop();
            if (hide) {
                hideLoaders();
            }
        } catch (Exception e) {
        }
    }

    private void cancelPendingCallbacks() {
        stopDelayedChecks();
        refillHandler.removeCallbacks(refillRunnable);
    }

    // Keeps the corrected clock up to date while the menu is shown.
    private void startTimeUpdates() {
        if (!isServiceRunning(TimeUpdateService.class)) {
            startService(new Intent(this, TimeUpdateService.class));
        }
    }

    private static SplashActivity liveInstance() {
        // null before onCreate, after this instance's onDestroy, or once the instance has been
        // collected.
        WeakReference<SplashActivity> ref = currentInstance;
        return ref != null ? ref.get() : null;
    }

    /**
     * Static entry points for GameServerClient; each does nothing when there is no live instance.
     */
    public static void refreshUserInfo() {
        SplashActivity activity = liveInstance();
        if (activity != null) activity.refreshProfileState();
    }

    public static void refreshCoins() {
        SplashActivity activity = liveInstance();
        if (activity != null) activity.refreshBalance();
    }

    public static void refreshAwards() {
        SplashActivity activity = liveInstance();
        if (activity != null) activity.awardPendingRewards(false);
    }

    @Override
    public void onConnectionSuspended(int cause) {}

    // ---- from SplashActivity.12.java ----
    static final int RC_SIGN_IN = 100017;
    static final int RC_CONNECTION_RESOLUTION = 100025;
    private int progressStep;
    private boolean isActive = true;
    private boolean isLoading = false;
    private boolean isConnected = false;
    private boolean isSignedIn = false;

    /**
     * Fetches the bonus list in the background and posts a notification when new bonus puzzles
     * appeared; onPostExecute prunes in-progress entries that are no longer listed.
     */
    class BonusPuzzleSyncTask extends AsyncTask<String, Void, JsonPayload> {

        @Override
        protected JsonPayload doInBackground(final String... args) {
            try {
                // The count before the fetch is kept, to tell whether new bonuses arrived.
                int previousBonusPuzzleCount = GamePrefs.getBonusCrosswordsCount(SplashActivity.this);
                JsonFetcher jsonClient = new JsonFetcher();
                JsonPayload returnPayload = new JsonPayload();

                // Refresh bonuses when none are stored, after ten minutes, or when the stored time lies in the future
                if (previousBonusPuzzleCount == 0 || GamePrefs.getBonusLastUpdateTime(SplashActivity.this) + (1000 * 60 * 10) < System.currentTimeMillis() - GamePrefs.getTimerCorrection(SplashActivity.this)  ||
                        GamePrefs.getBonusLastUpdateTime(SplashActivity.this) > System.currentTimeMillis() - GamePrefs.getTimerCorrection(SplashActivity.this)  )  {
                    GamePrefs.setBonusLastUpdateTime(SplashActivity.this, System.currentTimeMillis() - GamePrefs.getTimerCorrection(SplashActivity.this));
                    returnPayload.setText("");
                    // The fetch uses a 10-second limit.
                    returnPayload.setJson(jsonClient.fetch(GameConstants.bonusesUrl, 10000, SplashActivity.this, false, false, true));
                }

                AppUtils.saveBonusCrosswords(SplashActivity.this, returnPayload.getJson());

                // A count that grew marks the payload "true", which triggers the notification when
                // the bonus setting is on.
                if (GamePrefs.getBonusCrosswordsCount(SplashActivity.this) > previousBonusPuzzleCount)   {
                    returnPayload.setText("true");
                }

                if (returnPayload.getText() != null && returnPayload.getText().equals("true") && GamePrefs.isBonusSettingEnabled(SplashActivity.this)) {
                    Intent resultIntent = new Intent(SplashActivity.this, SplashActivity.class);
                    resultIntent.putExtra(GameConstants.extraFromNotification, "true");
                    PendingIntent resultPendingIntent;
                    // From API 30 on, the PendingIntent is created immutable. Request code 1200
                    // and notification id 1 stay the same, so a newer notice replaces the older
                    // one.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { // API 30+
                        resultPendingIntent = PendingIntent.getActivity(SplashActivity.this, 1200, resultIntent, PendingIntent.FLAG_IMMUTABLE);
                    } else {
                        resultPendingIntent = PendingIntent.getActivity(SplashActivity.this, 1200, resultIntent, 0);
                    }
                    Notification.Builder builder = new Notification.Builder(SplashActivity.this)
                            .setSmallIcon(getNotificationIcon())
                            .setContentTitle(getString(R.string.app_name))
                            .setContentText("Bonus Puzzle is available! Come to solve!")
                            .setContentIntent(resultPendingIntent)
                            .setAutoCancel(true);
                    Notification notification = builder.build();
                    NotificationManager notificationManager =
                            (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    notificationManager.notify(1, notification);
                }

                return returnPayload;
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(final JsonPayload feed) {

            try {
                // Each in-progress crossword whose "_bonus_" id is missing from the bonus list,
                // and whose start time parses to a number below 1,000,000, is removed; "1234"
                // would go while "1700000000000" stays. After a removal i steps back, so the same
                // index is checked again.
                int crosswordCount = GamePrefs.getBonusCrosswordsCount(SplashActivity.this);
                for (int i = 0; i< GamePrefs.getInProgressCrosswordCount(SplashActivity.this); i++) {
                    boolean isBonusCrosswordInList = false;
                    for (int j=0; j<crosswordCount; j++)    {
                        if (("_bonus_" + GamePrefs.getInProgressCrosswordStartTime(SplashActivity.this, i)).equals(GamePrefs.getBonusCrosswordId(SplashActivity.this, j))) {
                            isBonusCrosswordInList = true;
                        }
                    }
                    if (!isBonusCrosswordInList)    {
                        String startTime = GamePrefs.getInProgressCrosswordStartTime(SplashActivity.this, i);
                        long startTimeLong = -1;
                        try {
                            startTimeLong = Long.parseLong(startTime);
                        } catch (Exception e)   {

                        }
                        if (startTimeLong != -1 && startTimeLong<1000000)   {
                            GamePrefs.removeInProgressCrosswordTime(SplashActivity.this, GamePrefs.getInProgressCrosswordStartTime(SplashActivity.this, i));
                            i--;
                        }
                    }
                }
            } catch (Exception e)  {

            }

        }

    }

    class DailyCrosswordTask extends AsyncTask<String, Void, JsonPayload> {

        /**
         * The day start parsed from args[1]; it stays 0 when parsing fails.
         */
        long crosswordId = 0;

        @Override
        protected JsonPayload doInBackground(final String... args) {
            try {
                JsonFetcher jsonClient = new JsonFetcher();
                JsonPayload returnPayload = new JsonPayload();
                // args[0] is the file url and args[1] the day start in milliseconds as a string.
                if (args[1] != null)    {
                    try {
                        crosswordId = Long.parseLong(args[1]);
                    } catch (Exception e) {

                    }
                }

                returnPayload.setText(args[1]);
                returnPayload.setJson(jsonClient.fetch(args[0], 10000, SplashActivity.this, false, true, true));


                // Only replies carrying crossword_id are stored. The last refreshed time only ever
                // moves forward, and "_daily_" plus the day start is mapped to the server id in
                // both directions.
                if (returnPayload.getJson().has("crossword_id"))  {
                    long existingRefreshTime = GamePrefs.getLastRefreshedCrosswordTime(SplashActivity.this);
                    if (existingRefreshTime < crosswordId)  {
                        GamePrefs.saveLastRefreshedCrosswordTime(crosswordId,SplashActivity.this);
                    }
                    String serverId = returnPayload.getJson().getString("crossword_id");
                    GamePrefs.saveJsonIdByTimeBasedId(SplashActivity.this, "_daily_"+returnPayload.getText(), serverId, 1);
                    GamePrefs.saveTimeBasedIdByJsonId(SplashActivity.this, "_daily_"+returnPayload.getText(), serverId, 1);
                }
                return returnPayload;
            } catch (Exception e) {
                // A failed fetch returns null and stores nothing; onPostExecute does nothing with
                // the result.
                return null;
            }
        }

        @Override
        protected void onPostExecute(final JsonPayload feed) {
        }

        }
}
