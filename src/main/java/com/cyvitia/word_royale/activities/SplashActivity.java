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
import com.cyvitia.word_royale.helpers.RewardedVideoListener2;
import com.cyvitia.word_royale.utils.GameConstants;
import com.cyvitia.word_royale.utils.AppUtils;

import dialogs.PopupDialog;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Activity that runs the weekly competition countdown, the 30-minute refill timer and the ad and
 * offerwall callbacks, and receives Google API connection callbacks.
 */
public class SplashActivity extends ParentActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Static fields outlive any single instance and are shared by every SplashActivity.
     */
    public static CallbackManager callbackManager;
    private static boolean dialogShowing;
    private static boolean dataSynced;
    private static boolean dialogHidden;
    private static boolean adsInitialized;
    private static CalendarMonth pendingLaunch;
    private static int loginStep2 = 1;
    private static int requestCode2 = 101;
    private static PopupDialog adManager2;
    /**
     * Request codes must stay distinct so that results can be told apart.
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
    private static GoogleApiClient googleApiClient;
    private TextView topPlayerNameView;
    private boolean isReady;
    private AnimationDrawable splashAnimation;
    private TextView gemsText;
    private int screenWidth;
    private TextView coinsText;
    public boolean adWatched;
    private AccessTokenTracker accessTokenTracker;
    public boolean adsEnabled;
    private Animation fadeAnimation;
    private boolean adClosed;
    private boolean canEnterGame;
    private int imageDuration;
    private int currentStep;
    private ImageButton actionButton;
    private boolean initialResume;
    private ActionCallback gameState;
    private int bonusVideoTries;
    private AwardsDatabase awardQueue;
    private WeakReference<Activity> activityRef;
    private int lastErrorCode;
    private boolean hasPendingLevels;
    private long lastLoginTime;
    private com.obvevia.iap.o_2 iapHelper;
    private boolean levelUnlockPending;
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
    private long lastAnimationTime;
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
    private String pendingUserId = "";
    private long lastCheckTime = 0L;
    /**
     * The no-argument Handler uses the looper of the thread that builds the activity, so these
     * runnables run on that thread.
     */
    private Handler mainHandler = new Handler();
    private Runnable countdownRunnable = new Runnable() {
        public void run() {
            int totalSeconds;
            // Shifting by 4 days makes each 7-day window start on a Monday at 00:00 UTC of the
            // corrected clock, since the epoch began on a Thursday. The result lies in [0, 7 days)
            // while the left operand is not negative.
            long elapsed = (System.currentTimeMillis()
                    - GamePrefs.getTimerCorrection(SplashActivity.this)
                    - 4 * 24 * 60 * 60 * 1000L) % (7 * 24 * 60 * 60 * 1000L);
            // Turns the position within the week into time left, less GameConstants.timeOffset.
            // For example, 2 days into the window with a zero offset leaves 5 days, shown as
            // "5d:00h:00m:00s".
            elapsed = (7 * 24 * 60 * 60 * 1000L) - elapsed - GameConstants.timeOffset;
            totalSeconds = (int) (elapsed / 1000);
            int seconds = totalSeconds % 60;
            int totalMinutes = totalSeconds / 60;
            int minutes = totalMinutes % 60;
            int totalHours = totalMinutes / 60;
            int hours = totalHours % 24;
            int days = totalHours / 24;

            // Matches the first second after a window rolls over, and the last minute before 20,
            // 16, 12, 8 and 4 hours are left. The seconds < 57 test leaves out the final 3 seconds
            // of each such minute.
            if ((hours == 23 && minutes == 59 && seconds == 59)
                    || (hours == 19 && minutes == 59 && seconds < 57)
                    || (hours == 15 && minutes == 59 && seconds < 57)
                    || (hours == 11 && minutes == 59 && seconds < 57)
                    || (hours == 7 && minutes == 59 && seconds < 57)
                    || (hours == 3 && minutes == 59 && seconds < 57)) {
                // The runnable fires every 300 ms, so a 57-second window would match many times.
                // The 10-second gate limits resetLeaderboardSlots to about 6 calls per window, and
                // to one call for the 23:59:59 second.
                if (lastCheckTime < System.currentTimeMillis() - (long)(10000)) {
                    lastCheckTime = System.currentTimeMillis();
                    resetLeaderboardSlots();
                }
            }


            // pendingUserId holds the last countdown text shown, so the view is only set when the
            // second changes, about once every three or four ticks.
            if (!pendingUserId.equals(String.format("%dd:%02dh:%02dm:%02ds",
                    days, hours, minutes, seconds))) {
                pendingUserId = String.format("%dd:%02dh:%02dm:%02ds",
                        days, hours, minutes, seconds);
                if (competitionTimeView != null)
                    competitionTimeView.setText(String.format("%dd:%02dh:%02dm:%02ds",
                            days, hours, minutes, seconds));
            }
            // Reposts itself, so it keeps running until its callbacks are removed from
            // mainHandler.
            mainHandler.postDelayed(this, 300);
        }
    };
    private boolean isFirstRun = true;
    private boolean menuActionPending = false;
    private Handler delayHandler = new Handler();
    private Runnable checkRunnable = new Runnable() {
        public void run() {
            // Any exception, such as the container not being found, ends the check without effect.
            try {
                long guestId = GamePrefs.getGuestId(SplashActivity.this);
                // A guest id of zero or less starts the flow at once; otherwise it starts only
                // while the splash container is still visible.
                if (guestId <= 0) {
                    initStartupFlow();
                } else {
                    View splashContainer = findViewById(R.id.splash_container);
                    if (splashContainer.getVisibility() == View.VISIBLE) {
                        initStartupFlow();
                    }
                }
            } catch (Exception e) {
            }
        }
    };
    private Handler internetRetryHandler = new Handler();
    private Runnable loadRunnable = new Runnable() {
        public void run() {
            try {
                // Same pattern as checkRunnable, keyed on the id from getFbIdFromServer and ending
                // in the connection error.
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

    /**
     * Each product id reads "no_data" until it is assigned.
     */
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
    private boolean guestLoginPending = false;
    private boolean accountChecked = false;
    private boolean emailChecked = false;
    private boolean isSplashDone = false;
    private boolean canNavigate = false;
    private int loginStep = 1;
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
    private boolean menuShown = false;
    private boolean unlockInProgress = false;
    private boolean shopOpen = false;
    private boolean initialized = false;
    private boolean leaderboardInProgress = false;
    private boolean initialRefresh = true;
    private boolean canRetryLoad = true;
    private int requestCode = -1;
    private Handler refillHandler = new Handler();
    // Polls the 30-minute refill timer and refreshes the views once it has run out
    private Runnable refillRunnable = new Runnable() {
        @Override
        public void run() {
            long elapsed = System.currentTimeMillis() - GamePrefs.getTimerCorrection(SplashActivity.this);
            // 1800000 ms is 30 minutes after the stored refill start, measured on the corrected
            // clock.
            long remaining = GamePrefs.getRefillStartTime(SplashActivity.this) + 1800000L - elapsed;
            if (remaining <= 0L) {
                AppUtils.applyRefill(SplashActivity.this);
                refreshRefillViews();
                // After a refill, polling goes on only while the count differs from the limit and
                // the deadline passed no more than 3 seconds ago. With the same start time, a
                // check at 0.1 s past repeats at 1.6 s and stops at 3.1 s.
                if (GamePrefs.getRefillCount(SplashActivity.this) != GamePrefs.getRefillLimit(SplashActivity.this)
                        && remaining >= -3000L) {
                    refillHandler.postDelayed(this, 1500L);
                }
            } else {
                refillHandler.postDelayed(this, 1500L);
            }
        }
    };
    /**
     * The boolean passed in is ignored.
     */
    private BooleanListener readyListener = new BooleanListener() {
        @Override
        public void onResult(boolean ready) {
            handleReady();
            updateReadyState(false, true);
        }
    };

    /** Registers offerwall callbacks and initializes the offerwall. */
    private void setupOfferwallCallbacks() {
        AdManager.offerwallCallback = new OfferwallListener2() {
            @Override
            public void onOfferwallOpened() {
            }

            @Override
            public boolean onOfferwallAdCredited(final int credits, final int totalCredits, final boolean totalCreditsFlag) {
                final String type = GamePrefs.getLastOfferType(SplashActivity.this);
                // Without a stored offer type, the credits are acknowledged but not awarded.
                if (type.length() < 1) {
                    return true;
                }
                // The stored value is parsed but its result is not used
                Integer.parseInt(GamePrefs.getLastOfferBonus(SplashActivity.this));

                boolean bonus;
                if (credits > 0) {
                    Map<String, String> params = new HashMap<>();
                    params.put("videoType", "OFFERWALL");
                    AppUtils.trackEventWithParams(SplashActivity.this, "videoWatched", params, null, SplashActivity.this.getLocalClassName());
                    // Only offers other than "shop" with positive credits set bonus.
                    if (!type.equals("shop")) {
                        type.equals("double");
                        bonus = true;
                    } else {
                        bonus = false;
                    }
                } else {
                    bonus = false;
                }

                // The multiplier is 1, so gemsEarned equals credits either way; for example, 50
                // credits give 50. bonus only sets dataRefresh.
                final int gemsEarned = bonus ? credits * 1 : credits;
                dataRefresh = bonus;

                // When canRetryLoad is false the credit is applied on the UI thread right away.
                // Otherwise the amounts are kept in menuState and dailyStreak, and isResumed2
                // marks them as pending.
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

                // Returns true on every path, including the early return without an offer type.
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
                GamePrefs.setOfferAdReadyThisSession(SplashActivity.this, b);
            }
        };

        AdManager.initOfferwall();
    }

    /** Connects the Google API client and stores the advertising ID on a background thread. */
    private void fetchAdvertisingId() {
        // hasLoaded keeps a second worker from starting while one runs. The worker clears it on
        // success or failure, so a later call fetches again.
        if (!hasLoaded) {
            // getAdvertisingIdInfo blocks and cannot run on the main thread, hence the worker
            // thread.
            new Thread() {
                public void run() {
                    try {
                        googleApiClient.connect();
                        AdvertisingIdClient.Info idInfo = com.google.android.gms.ads.identifier.AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
                        String id = null;
                        if (idInfo != null) id = idInfo.getId();
                        // A null or empty id leaves the stored value unchanged.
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
        AdManager.rewardedVideoCallback = new RewardedVideoListener2() {
            @Override
            public void onRewardedVideoAdOpened() {
                adWatched = true;
            }

            @Override
            public void onRewardedVideoAdClosed() {
                // adClosed is set by onRewardedVideoAdRewarded, so a rewarded video skips
                // onBonusVideoFinished here.
                if (!adClosed) {
                    if (adState == 1) {
                        // With adState 1 the check is repeated after 300 ms, so a reward callback
                        // arriving just after the close still suppresses onBonusVideoFinished. The
                        // no-argument Handler needs this callback on a thread with a looper.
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
                adRequested2 = true;
                // Marks the video as rewarded so the close callback does not also call
                // onBonusVideoFinished.
                adClosed = true;
                // Same split as the offerwall: act on the UI thread now, or set awardsSynced so
                // the reward is handled later.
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
        RelativeLayout toastLayout = new RelativeLayout(this);
        // A transparent background, so only toast_bg shows.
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
            // Both sizes are fractions of width, with the multiplication done first; a width of
            // 1080 gives 939 by 180 pixels.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width * 20 / 23, width / 6);
            bgImage.setLayoutParams(params);
            toastLayout.setLayoutParams(params);
            toastLayout.addView(bgImage);
            toastLayout.addView(textView);
        } catch (Exception e) {
        }
        try {
            // If the first block failed before addView, the layout params are null and the
            // exception is caught here.
            ViewGroup.LayoutParams lp = textView.getLayoutParams();
            lp.height = width / 6;
            lp.width = width * 20 / 23;
            textView.setLayoutParams(lp);
        } catch (Exception e) {
        }
        Toast toast = new Toast(this);
        toast.setView(toastLayout);
        // 17 is Gravity.CENTER, which places the toast in the middle of the screen.
        toast.setGravity(17, 0, 0);
        toast.show();
    }

    /** Dismisses the shared dialog if one is set. */
    public static void dismissAdDialog() {
        // Any exception from dismiss is swallowed.
        if (adManager2 != null) {
            try {
                adManager2.dismiss();
            } catch (Exception e) {
            }
        }
    }
}
