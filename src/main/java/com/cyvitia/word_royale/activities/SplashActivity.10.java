package com.cyvitia.word_royale.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.cyvitia.word_royale.R;
import com.cyvitia.word_royale.application.CrosswordApplication;
import com.cyvitia.word_royale.helpers.AdManager;
import com.cyvitia.word_royale.helpers.AppLog;
import com.cyvitia.word_royale.helpers.AwardsDatabase;
import com.cyvitia.word_royale.helpers.BooleanListener;
import com.cyvitia.word_royale.helpers.ActionCallback;
import com.cyvitia.word_royale.helpers.DialogFactory;
import com.cyvitia.word_royale.helpers.GameServerClient;
import com.cyvitia.word_royale.helpers.GamePrefs;
import com.cyvitia.word_royale.helpers.InvitableDbHelper;
import com.cyvitia.word_royale.helpers.ScreenResourceUtils;
import com.cyvitia.word_royale.helpers.SoundManager;
import com.cyvitia.word_royale.services.TimeUpdateService;
import com.cyvitia.word_royale.utils.AppUtils;
import com.cyvitia.word_royale.utils.FileCache;
import com.cyvitia.word_royale.utils.GameConstants;

import dialogs.PopupDialog;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplashActivity extends ParentActivity implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener  {

    private static GoogleApiClient googleApiClient;

    private static boolean initialized;
    private static boolean started;

    // request code used for resolving errors in sign-in
    private static int requestCode = 101;

    private ImageView backgroundImage;
    private AnimationDrawable rewardAnimation;

    private Handler mainHandler = new Handler();

    static final int REQUEST_CODE_10006 = 10006;

    static final int REQUEST_CODE_LOGIN2 = 100010;
    static final int REQUEST_CODE_PHOTO = 100011;
    static final int REQUEST_ACHIEVEMENTS = 100012;
    static final int REQUEST_CODE_100021 = 100021;
    static final int REQUEST_CODE_100024 = 100024;

    // Facebook
    private LoginButton loginButton;

    public static CallbackManager callbackManager;
    public ProfileTracker profileTracker;
    private AccessTokenTracker accessTokenTracker;
    private ImageView splashImage;
    private TextView gemsText;
    private View loadingView;
    private AnimationDrawable splashAnimation;
    private Thread adThread;
    private ImageView logoImage;
    private TextView subtitleText;

    private int screenHeight;
    private int screenWidth;

    private boolean dialogDismissed;

    private com.obvevia.iap.o_2 iapHelper;

    private AwardsDatabase awardQueue;
    private InvitableDbHelper fileStorage;

    private String pendingUserId = "";

    private boolean isNetworkAvailable = false;
    private boolean isDataLoaded;
    private boolean guestLoading = false;
    private boolean adReady2 = false;
    private SoundManager soundManager;

    private boolean loginInProgress;
    private boolean menuShown;
    private boolean splashFinished;
    private boolean purchaseInProgress;
    private boolean adsInitialized;
    private boolean firstResume = true;
    private boolean gemsAnimating = false;
    private boolean balanceLoaded = false;
    private boolean exitRequested = false;
    private boolean tutorialShown = false;
    private boolean exitConfirmed = false;

    static final int RC_GOOGLE_SIGN_IN = 100025;
    static final int RC_FACEBOOK_LOGIN = 100017;
    private PopupDialog currentDialog;
    private boolean isDialogShowing = false;

    /**
     * Pack 1 restores energy, either free or paid with gems. Packs 2 and 3 start store purchases
     * for productId11 and productId12. Other values only play the click sound.
     */
    public void purchaseGemsPack(int packType) {
        // "no_data" marks the aliases as not loaded yet. All five are loaded together, so checking
        // productId7 alone is enough. productId20 and productId21 are not loaded here.
        if (productId7.equals("no_data")) {
            productId7 = GamePrefs.getInappsAlias(this, 7);
            productId8 = GamePrefs.getInappsAlias(this, 8);
            productId9 = GamePrefs.getInappsAlias(this, 9);

            productId11 = GamePrefs.getInappsAlias(this, 11);
            productId12 = GamePrefs.getInappsAlias(this, 12);
        }

        soundManager.playClickSound();
        if (packType == 1) {

            // A free restore is always used first. Gems are charged only when no free restores are
            // left.
            if (GamePrefs.getMindBlastersFreeEnergyRestores(this) > 0) {
                int newRestoresCount = GamePrefs.getMindBlastersFreeEnergyRestores(this) - 1;

                GamePrefs.setMindBlastersFreeEnergyRestores(this, newRestoresCount);

                int currentEnergy = GamePrefs.getEnergySize(this);
                // Refills energy to the full size, not by a fixed step.
                GamePrefs.setEnergyCount(currentEnergy, this);

                GamePrefs.resetEnergyRestoreTimer(this);

                GameServerClient crossClient = new GameServerClient(this);
                String userId = "" + AppUtils.getActiveUserIndex(this);
                String currentEnergyStr = "" + currentEnergy;
                String isFreeEnergyRestore = "true";
                crossClient.setEnergyRestore(userId, currentEnergyStr, isFreeEnergyRestore);

            } else {
                int gemsCurrent = GamePrefs.getGemsCount(this);
                int gemsNeededForRestore = GamePrefs.getMindBlastersGemsToRestore(this);

                // Equal counts are enough, so the balance can drop to exactly zero.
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
        if (packType == 2) {
            AppUtils.getAndroidId(this);
            GamePrefs.getFirstStartTime(this);
            try {

                // The server consume request after this if/else runs in both branches. Any
                // exception from either is swallowed.
                if (CrosswordApplication.getIapService() != null) {
                    CrosswordApplication.getIapService().purchase(this, productId11);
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
                    CrosswordApplication.getIapService().purchase(this, productId12);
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

    String productId7 = "no_data";
    String productId8 = "no_data";
    String productId9 = "no_data";

    String productId11 = "no_data";
    String productId12 = "no_data";
    String productId20 = "no_data";
    String productId21 = "no_data";

    /**
     * Values 1 to 3 buy productId7 to productId9. Any other value does nothing.
     */
    public void purchaseCoinPack(int i) {

        if (i == 1) {
            AppUtils.getAndroidId(this);
            GamePrefs.getFirstStartTime(this);
            try {
                GameServerClient consumeClient;
                if (CrosswordApplication.getIapService() != null) {
                    CrosswordApplication.getIapService().purchase(this, productId7);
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
                    CrosswordApplication.getIapService().purchase(this, productId8);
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
                    CrosswordApplication.getIapService().purchase(this, productId9);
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

    private int currentStep = 1;
    private int retryCount = 0;
    private boolean canNavigate = true;
    private boolean bonusInProgress = false;

    public void showHelpAnimation() {
        // Runs only at tutorial step 7. The two frames alternate every 500 ms and loop.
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
        // Does nothing when no dialog has been set. The reference is kept after dismissing.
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

    /**
     * Reads the whole asset in one read, sized by available(). The text is also cached under the
     * asset name, and a failed cache write does not stop the return. Returns null when the asset
     * cannot be read.
     */
    public String readAssetFile(String url) {
        try {
            InputStream inputStream = getAssets().open(url);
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

    /**
     * Loads the balance under the Facebook profile id, or under a fixed default key when no
     * profile exists. balanceLoaded stays true until the animation ends.
     */
    public void animateCoinsIn(final int amount) {
        Profile profile = Profile.getCurrentProfile();
        int userRank;
        if (profile != null) {
            AppUtils appUtils = new AppUtils();
            userRank = appUtils.loadUserBalance(profile.getId(), this, readyListener);
        } else {
            AppUtils appUtils = new AppUtils();
            userRank = appUtils.loadUserBalance("default_user_new_new", this, readyListener);
        }

        final int finalXP = userRank;
        balanceLoaded = true;
        backgroundImage.setVisibility(ImageView.VISIBLE);
        // The image's drawable must be an AnimationDrawable or this cast throws. The local name
        // hides the rewardAnimation field, which is left unchanged.
        AnimationDrawable rewardAnimation = (AnimationDrawable) backgroundImage.getDrawable();
        rewardAnimation.setOneShot(false);
        rewardAnimation.start();

        // Start and end points are equal, so nothing moves: the animation only runs as a 2 s timer
        // (after a 1 s offset) for the listener. With screenWidth 1080 the fixed offset is x =
        // 54000 / 81 = 666 and y = 1080 / 50 = 21 (integer division).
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
        if (AppUtils.isNetworkConnected(this)) {
            loginButton.callOnClick();
            // With a connection, the stored request times are pushed into the past by 10 min, 115
            // s (120000 ms less 5000), 10 min and 1 h.
            GamePrefs.saveLastRequestTime(SplashActivity.this, System.currentTimeMillis() - 600000, "getSettingsTourn");
            GamePrefs.saveLastRequestTime(SplashActivity.this, System.currentTimeMillis() - 120000 + 5000, "getIntermResult");
            GamePrefs.saveLastRequestTime(SplashActivity.this, System.currentTimeMillis() - 600000, "getDailyTournNow");
            GamePrefs.saveLastRequestTime(SplashActivity.this, System.currentTimeMillis() - 3600000, "getAvgAndTopTimesByAllDays");
        } else {
            // Set before the 400 ms delay so the flag covers the gap before the dialog appears.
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
                                            // Accepting retries the whole check. If still offline,
                                            // the dialog is shown again.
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
            finalXP = appUtils.loadUserBalance("default_user_new_new", this, readyListener);
        } else {
            AppUtils appUtils = new AppUtils();
            finalXP = appUtils.loadUserBalance(profile.getId(), this, readyListener);
        }

        balanceLoaded = true;
        backgroundImage.setVisibility(ImageView.VISIBLE);
        AnimationDrawable rewardAnimation = (AnimationDrawable) backgroundImage.getDrawable();
        rewardAnimation.setOneShot(false);
        rewardAnimation.start();

        // Same fixed-position timer as in animateCoinsIn, but with no start offset, and the
        // listener passes the balance minus amount instead of the balance.
        final TranslateAnimation translateAnimation = new TranslateAnimation((screenWidth * 50) / 81, (screenWidth * 50) / 81, screenWidth / 50, screenWidth / 50);
        translateAnimation.setDuration(2000);
        translateAnimation.setFillAfter(false);

        translateAnimation.setAnimationListener(new TranslateAnimation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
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

    private boolean adRequested2 = false;

    /**
     * The reward is the invite cost times the count. Example: cost 50 and 3 friends gives 150,
     * both in the tracked event and in the dialog.
     */
    public void rewardInvitedFriends(int topTen) {
        gemsAnimating = true;
        awardPendingRewards(true);

        Map<String, String> params = new HashMap<String, String>();

        params.put("coinReceivedReason", "invited_friends");
        params.put("coinReceivedSubreason", "");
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
        GameServerClient fromServerClient2 = new GameServerClient(SplashActivity.this);
        // The share time is sent as epoch milliseconds in a string.
        String now = "" + System.currentTimeMillis();
        fromServerClient2.saveUserShareApp(now);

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

    /**
     * Uploads the launcher icon to the current user's photos using the current access token. The
     * callback does nothing once the activity is finishing.
     */
    public void uploadPictureToFacebook() {
        GraphRequest.Callback callback = new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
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

    private WeakReference<Activity> activityRef;

    @Override
    protected void onActivityResult(final int requestCode,
                                    final int resultCode, final Intent data) {

        // The requestCode parameter hides the static field, so SplashActivity.requestCode (101) is
        // needed here. That is the code onConnectionFailed passes when it starts a resolution.
        if (requestCode == SplashActivity.requestCode) {

            GamePrefs.setLoginToGpAttempted(SplashActivity.this, true);
            // Only runs when the resolution came back OK and the client is not already connecting.
            if (resultCode == Activity.RESULT_OK) {
                if (!(googleApiClient == null))
                    if (!googleApiClient.isConnecting()) {
                        handleLoginFailure();
                    }
            }
        }
        try {
            if (data != null) {
                String finish = data.getStringExtra("finishAll");
                // A result carrying finishAll="true" closes this screen.
                if (finish != null && finish.equals("true")) {
                    this.finish();
                }
            }

            if (requestCode == 2345) {
                super.onWindowFocusChanged(true);
            }
        } catch (Exception e) {
        }
        // Every result, including the sign-in one and after finish() above, is also forwarded to
        // the Facebook callback manager.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    private boolean adReady = false;

    /**
     * Shared by both balance loads. Each update refreshes the display and then retries the ready
     * check.
     */
    private BooleanListener readyListener = new BooleanListener() {
        @Override
        public void onToggled(boolean ready) {
            refreshAfterReady();
            proceedIfReady(false, true);
        }
    };

    /**
     * The signed-in flag is saved before achievements are unlocked.
     */
    @Override
    public void onConnected(Bundle connectionHint) {

        // The player is signed in.
        GamePrefs.setLoggedToGameServices(this, true);

        unlockGameAchievements();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {

        // Without a resolution the failure is ignored. A failed resolution start is handled like a
        // failed login.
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
        // Assigned before super.onCreate so the deferred ad-init runnable always finds it set.
        activityRef = new WeakReference<Activity>(SplashActivity.this);
        super.onCreate(savedInstanceState);

        AppLog.log("!!! onCreate 2 ", 12);

        // Session and attribution events are only tracked for an active user index above zero.
        // Attribution also needs a non-empty status.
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

        // A zero delay still defers ad setup until after onCreate returns. The weak reference is
        // nulled in onDestroy, so a late run throws inside the try and is ignored.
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
        adsInitialized = false;

        awardQueue = new AwardsDatabase(this);
        fileStorage = new InvitableDbHelper(this);

        // A sum below 1 means neither a guest id nor a server Facebook id is stored. The same sum
        // decides the login branch further down.
        if (GamePrefs.getGuestId(this) + GamePrefs.getFbIdFromServer(SplashActivity.this) < 1) {
            GamePrefs.saveFirstPuzzleStartDialogTime(SplashActivity.this, 0);
        }

        AppLog.log("!!! onCreate 6 ", 12);


        // Static, so it is replaced on every onCreate. It is only built here, not connected.
        googleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Games.API).addScope(Games.SCOPE_GAMES)
                .addConnectionCallbacks(this).addOnConnectionFailedListener(this)
                .build();



        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        AppLog.log("!!! onCreate 7 ", 12);

        long timeLastUpdated = GamePrefs.getLastRequestTime2(SplashActivity.this, "setTimeNeedUpdate");

        // Sets the timer-update flag at most once per 3000 ms, and also when the stored time lies
        // in the future (clock moved back). Example: stored 10000, now 12999 skips; now 13000
        // updates and stores 13000.
        if (timeLastUpdated + 3000 <= System.currentTimeMillis()
                || timeLastUpdated >= System.currentTimeMillis()) {
            GamePrefs.saveLastRequestTime(SplashActivity.this,
                    System.currentTimeMillis(), "setTimeNeedUpdate");
            GamePrefs.setTimerNeedsUpdate(true, this);
        }

        GamePrefs.getFinishState(SplashActivity.this);


        // Existing account: log in to the game server. New player: mark the first session and
        // fetch the three sets.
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

            // The three fetches run independently and each one refreshes the minigame data when it
            // finishes, so the refresh runs three times in whatever order they complete.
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
            // Runs only while no Play Games sign-in attempt is recorded. onActivityResult records
            // one when the resolution returns.
            if (!GamePrefs.wasLoginToGpAttempted(SplashActivity.this)) {
                handleLoginFailure();
            }
        } catch (Exception e) {
        }

        // The flag is cleared as soon as the thread starts, not when it finishes, so this caching
        // pass runs at most once per flag set.
        if (GamePrefs.needUpdatePreloadJson(SplashActivity.this)) {
            // caches every bundled .json asset in the background
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {

                        AssetManager assetManager = getAssets();

                        List<String> files = null;
                        try {
                            // Lists only the asset root. Any name containing ".json" anywhere is
                            // cached, not just names ending in it.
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
            GamePrefs.setNeedUpdatePreloadData(this, false);
        }

        AppLog.log("!!! onCreate 8 ", 12);
        setUpScreen();

        AppLog.log("!!! onCreate 9 ", 12);
        // Waits 2 s off the UI thread, then reveals the container and continues on the UI thread.
        // An exception here, interruption included, only gets logged and leaves the container
        // hidden.
        adThread = new Thread(new Runnable() {
            @Override
            public void run() {

                try {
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

        if (AppUtils.getActiveUserIndex(this) > 0) {
            AppUtils.trackEventWithParams(SplashActivity.this, "sessionEnd", null, null, getLocalClassName());
        }

        // The static client is disconnected only when it is connected. It is not cleared.
        if (googleApiClient != null) {
            if (googleApiClient.isConnected()) {
                googleApiClient.disconnect();
            }
        }

        if (isServiceRunning(TimeUpdateService.class)) {
            Intent i2 = new Intent(SplashActivity.this, TimeUpdateService.class);
            stopService(i2);
        }

        // Both databases are closed together, and a failure on the first skips the second.
        try {
            awardQueue.close();
            fileStorage.close();
        } catch (Exception e) {
        }

    }

}
