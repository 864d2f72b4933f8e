package com.cyvitia.word_royale.activities;

import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.facebook.AccessTokenTracker;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.google.android.gms.common.api.GoogleApiClient;
import com.ironsource.mediationsdk.IronSource;
import com.cyvitia.word_royale.R;
import com.cyvitia.word_royale.helpers.BatchCallback;
import com.cyvitia.word_royale.helpers.BooleanListener;
import com.cyvitia.word_royale.helpers.CellSelectionListener;
import com.cyvitia.word_royale.helpers.GamePrefs;
import com.cyvitia.word_royale.helpers.GameServerClient;
import com.cyvitia.word_royale.helpers.ResourceHelper;
import com.cyvitia.word_royale.helpers.StartupHelper;
import com.cyvitia.word_royale.helpers.StateHelper;
import com.cyvitia.word_royale.utils.AppUtils;
import com.cyvitia.word_royale.utils.BitmapLoadTask;
import com.cyvitia.word_royale.utils.GameConstants;

import dialog.PopupDialog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SplashActivity extends ParentActivity
        implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * These are static, so they are shared by all instances and survive recreation of the
     * activity. The counter starts at 1.
     */
    private static boolean appStarted;
    private static boolean appResumed;
    private static int startCounter = 1;
    private static PopupDialog popupDialog;
    static final int REQUEST_CODE_LOGIN = 10002;
    static final int REQUEST_CODE_10004 = 10004;
    static final int REQUEST_CODE_10005 = 10005;
    static final int REQUEST_CODE_10006 = 10006;
    static final int REQUEST_GOOGLE_RESOLVE = 10009;
    static final int REQUEST_CODE_LOGIN2 = 100010;
    static final int REQUEST_CODE_PHOTO = 100011;
    static final int RC_FACEBOOK_LOGIN = 100017;
    static final int RC_GOOGLE_SIGN_IN = 100025;
    public boolean adWatched;
    public ProfileTracker profileTracker;
    private boolean adClosed;
    private int screenWidth;
    private int screenWidth2;
    private int screenHeight;
    private ImageView logoImage;
    private TextView titleText2;
    private TextView subtitleText;
    private View loadingView;
    private View contentContainer;
    private ImageView animatedIcon1;
    private ImageView avatarImage;
    private int menuState;
    private AnimationDrawable loadingAnimation;
    private boolean balanceLoaded = false;
    private boolean guestLoginPending;
    private boolean canEnterGame = true;
    private int guestFirstStart;
    private boolean creditsPending;
    private boolean bonusVideoReady;
    private boolean awardsEnabled = false;
    private boolean firstLaunch;
    private TextView levelText;
    private TextView nameText;
    private TextView coinsText;
    private TextView gemsText;
    private AccessTokenTracker accessTokenTracker;
    private StartupHelper startupHelper;
    private long lastTimestamp;
    private com.obvevia.iap.o_2 iapClient;
    private boolean flowStarted;
    private StateHelper stateHelper;
    private String lastMessage = "";
    private Handler handler = new Handler();
    private boolean actionQueued = false;
    /**
     * Every tracking value defaults to "no_data" until it is filled.
     */
    String trackingSource = "no_data";
    String trackingCampaign = "no_data";
    String trackingAdGroup = "no_data";
    String trackingAdSet = "no_data";
    String trackingChannel = "no_data";
    String trackingKeyword = "no_data";
    String trackingStatus = "no_data";
    private boolean adLoaded = false;
    private boolean adRequested2 = false;
    private boolean menuOpened = false;
    private boolean tutorialShown = false;
    private int currentStep = 1;
    private int retryCount = 0;
    private boolean splashFinished = false;
    /**
     * When toggled, this re-runs refreshProfileState and proceedIfReady. refreshProfileState hands
     * this same listener to getPlayerRank, so each pass can schedule another one.
     */
    private BooleanListener readyListener = new BooleanListener() {
        @Override
        public void onToggled(boolean ready) {
            refreshProfileState();
            proceedIfReady(false, true);
        }
    };

    /**
     * This picks the Facebook profile path or the guest path, refreshes labels, and decides
     * whether the game can be entered.
     */
    private void refreshProfileState() {
        Profile profile = Profile.getCurrentProfile();
        if (profile == null) {

            firstLaunch = true;

            // Entry is enabled only when the category name for the current set is not "-1" and a
            // positive guest id is stored.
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
            int premade = GamePrefs.getMindBlastersSetNum(this, "1");
            int setn = GamePrefs.getRequestSetIndex(this, "1");
            if (GamePrefs.getMindBlasterCategoryName(this, premade + "", "1", setn + "").toUpperCase()
                    .equals("-1")) {
            } else {
                // firstLaunch is set when no profile was found. On the first pass with a matching
                // profile after that, entry waits 1500 ms instead of proceeding at once.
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

        // A getUserInfo stamp less than 3000 ms old triggers a sync. For example, a stamp at 10000
        // checked at 12000 passes both tests, since 12000 < 13000 and 10000 < 12000. A stamp ahead
        // of the clock fails the second test and falls through to the restamp branch.
        if (GamePrefs.getLastRequestTime2(this, "getUserInfo") + 3000 > System.currentTimeMillis() &&
                GamePrefs.getLastRequestTime2(this, "getUserInfo") < System.currentTimeMillis()) {
            requestServerSync();
        } else if (GamePrefs.getFbIdFromServer(this) > 0 || GamePrefs.getGuestId(this) > 0) {
            logDaysElapsed();
            GamePrefs.saveLastRequestTime(this, System.currentTimeMillis(), "getUserInfo");
        }

        if (profile != null) {

            // Content replaces the loading view only after the views exist and a server id is
            // known.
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

            // A missing server id, or a stored profile id that differs from the Facebook profile,
            // blocks entry and shows the splash container until the retry runs.
            if (GamePrefs.getFbIdFromServer(this) < 0 ||
                    !GamePrefs.getProfileId(this).equals(profile.getId())) {
                findViewById(R.id.splash_container).setVisibility(View.VISIBLE);
                scheduleRetry();
                canEnterGame = false;
            }

            // The full name is replaced by the first name alone when it exceeds 10 characters.
            String n = (profile.getFirstName() + " " + profile.getLastName());


            if (n.length() > 10) {
                n = (profile.getFirstName());
            }


            nameText.setText(n);

            // screenWidth / 12 / 4 is integer division, so 1080 gives 22 rather than 22.5. Names
            // longer than 10 and 11 characters drop the factor from 9/16 to 8/16 and 7/16.
            if (n.length() > 10) {
                if (n.length() > 11)
                    nameText.setTextSize((screenWidth / 12 / 4) * GameConstants.bufferSize / screenWidth2 * screenHeight / screenWidth * 7 / 16);
                else
                    nameText.setTextSize((screenWidth / 12 / 4) * GameConstants.bufferSize / screenWidth2 * screenHeight / screenWidth * 8 / 16);
            } else {
                nameText.setTextSize((screenWidth / 12 / 4) * GameConstants.bufferSize / screenWidth2 * screenHeight / screenWidth * 9 / 16);
            }

            if (!balanceLoaded) {
                // The value from getPlayerRank is shown as the coin count and is skipped once
                // balanceLoaded is set.
                int cc = new AppUtils().getPlayerRank(profile.getId(), this, readyListener);
                coinsText.setText("" + cc);
                gemsText.setText("" + GamePrefs.getGemsCount(this));
                coinsText.invalidate();
                gemsText.invalidate();
            }

            // The cached avatar is used when present. Otherwise the 200x200 picture is loaded on
            // the thread pool.
            if (!new BitmapLoadTask(avatarImage, this, false).loadCached(profile.getProfilePictureUri(200, 200) + "")) {
                new BitmapLoadTask(avatarImage, this, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "" + profile.getProfilePictureUri(200, 200));
            }

            // Friends are synced only until the email flag is set for the stored profile id.
            if (!GamePrefs.isUserFbEmailSet(this, GamePrefs.getProfileId(this) + "")) {
                syncFacebookFriends();
            }

            // The server-side name is updated only until the flag for the server id is set.
            if (!GamePrefs.isFbNameUpdated(this, GamePrefs.getFbIdFromServer(this) + "")) {
                new GameServerClient(this).updateFbUser(profile.getFirstName() + " " + profile.getLastName());
            }


        } else {
            int premade = GamePrefs.getMindBlastersSetNum(this, "1");
            int setn = GamePrefs.getRequestSetIndex(this, "1");
            if (GamePrefs.getGuestId(this) <= 0 || GamePrefs.getMindBlasterCategoryName(this, premade + "", "1", setn + "").toUpperCase()
                    .equals("-1")) {
                // No new guest registration is sent while one is pending and was sent within the
                // last 5000 ms. A send time ahead of the clock does not count as recent.
                if (guestLoginPending && System.currentTimeMillis() - GamePrefs.getLastRegisterSendTime(this) <= 5000
                        && System.currentTimeMillis() >= GamePrefs.getLastRegisterSendTime(this)) {
                } else if (awardsEnabled) {
                    if (AppUtils.isNetworkConnected(this)) {

                        findViewById(R.id.splash_container).setVisibility(View.VISIBLE);
                        scheduleFallback();
                        canEnterGame = false;

                        guestLoginPending = true;
                        // The active user index is recorded before registering. sessionFirstStart
                        // is tracked only when it goes from 0 or less to a positive value, so an
                        // existing user does not fire it again.
                        guestFirstStart = AppUtils.getActiveUserIndex(SplashActivity.this);
                        new GameServerClient(this).registerUser(new CellSelectionListener() {
                            @Override
                            public void onCellSelected(int user_id, int coins, int gems) {
                                guestLoginPending = false;
                                nameText.setText("Guest" + user_id);
                                // Guest names use thresholds one higher than profile names.
                                // "Guest" plus a 7-digit id is 12 characters and gets 8/16; 8 or
                                // more digits get 7/16.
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
            // This runs on every guest pass, including while registration is in flight. The stored
            // guest id is shown until the registration callback replaces it.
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
                coinsText.setText("" + new AppUtils().getPlayerRank("default_user_new_new", this, readyListener));
                gemsText.setText("" + GamePrefs.getGemsCount(this));
            }

        }

        levelUnlockPending();

        refreshMinigameData(true);


        // The profile id is captured here so the fetchUser callback applies its values only if the
        // same account is still active when the reply arrives.
        final String currentProfileId = GamePrefs.getProfileId(this);

        // While offline or while credits are pending, the splash completes without any server
        // calls.
        if (!AppUtils.isNetworkConnected(this) ||
                creditsPending) {
            tryCompleteSplash(false, false);
        } else if (AppUtils.getActiveUserIndex(this) > 0) {

            // The unsent token is cleared before the request starts, so it is sent at most once
            // from this path. It is kept as the prepared token.
            String s = GamePrefs.getLastNotSentFirebaseToken(this);
            if (s.length() > 0) {
                GamePrefs.saveLastUnsentFirebaseToken(getApplicationContext(), "");
                GamePrefs.savePreparedToken(getApplicationContext(), s);
                new GameServerClient(getApplicationContext()).setNotificationToken(s, AppUtils.getActiveUserIndex(SplashActivity.this) + "");
            }

            String s1 = GamePrefs.getLastTokenToSend(this);
            String s2 = GamePrefs.getLastToken(this);

            // When nothing is queued to send, the last known token is re-sent for the active user.
            if (s1.length() <= 0 && s2.length() > 0) {
                GamePrefs.savePreparedToken(getApplicationContext(), s2);
                new GameServerClient(getApplicationContext()).setNotificationToken(s2, AppUtils.getActiveUserIndex(SplashActivity.this) + "");
            }

            new GameServerClient(this).fetchWeeklyPlace(new BatchCallback() {
                @Override
                public void onBatchReady(int place, ArrayList<Integer> awards, int forgems, int forenergy, int forenergysize) {
                    GamePrefs.setNeedCheckTournPlace(SplashActivity.this, false);
                    // Only places 1 to 100 are stored for the weekly dialog. Other values just
                    // clear the check flag.
                    if (place > 0 && place <= 100) {
                        GamePrefs.setLastWeeklyDialogPlace(SplashActivity.this, place);
                    }
                }
            });


            new GameServerClient(this).fetchUser(new BatchCallback() {
                @Override
                public void onBatchReady(int coins, ArrayList<Integer> awards, int forgems, int forenergy, int forenergysize) {
                    if (currentProfileId.equals(GamePrefs.getProfileId(SplashActivity.this))) {

                        GamePrefs.purchaseGemsCount(coins, SplashActivity.this);
                        GamePrefs.saveGemsCount(forgems, SplashActivity.this);
                        GamePrefs.setEnergyCount(forenergy, SplashActivity.this);


                        // The stored energy size is kept when the server sends 0 or less.
                        if (forenergysize > 0)
                            GamePrefs.setEnergyCount2(forenergysize, SplashActivity.this);

                        updateLevelDisplay();

                        // Award flags are rebuilt from scratch: every flag is cleared, then each
                        // returned id is set, and all of it is committed once. Ids are 1-based, so
                        // award 1 maps to index 0.
                        if (awards != null && GamePrefs.isUpdateNeededForSize(SplashActivity.this, awards.size())) {
                            for (int i = 0; i < GameConstants.achievements.size(); i++) {
                                GamePrefs.setAwardGotAlt(SplashActivity.this, false, i);
                            }
                            for (int i = 0; i < awards.size(); i++) {
                                GamePrefs.setAwardGotAlt(SplashActivity.this, true, awards.get(i) - 1);
                            }

                            GamePrefs.commitEditor(SplashActivity.this);
                        }


                        try {
                            if (!balanceLoaded) {
                                if (profile != null)
                                    coinsText.setText("" + new AppUtils().getPlayerRank(profile.getId(), SplashActivity.this, readyListener));
                                else
                                    coinsText.setText("" + new AppUtils().getPlayerRank("default_user_new_new", SplashActivity.this, readyListener));
                            }
                            coinsText.invalidate();

                            gemsText.setText("" + GamePrefs.getGemsCount(SplashActivity.this));

                        } catch (Exception e) {
                        }

                        // The splash is completed with the first flag set only after the server
                        // values have been written to preferences.
                        tryCompleteSplash(true, false);

                    }
                }
            });


        }

        int lvl = GamePrefs.getDefaultZeroAlt(this);
        levelText.setText("" + lvl);

        // Level 0 hides the level badge. Levels of 100 and above get two thirds of the normal text
        // size to fit the extra digit.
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

    /**
     * The reward and close flags are reset before each attempt. If no rewarded video is available,
     * the interstitial is shown instead.
     */
    private void showRewardedAd2() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adWatched = false;
                adClosed = false;

                // The step is captured so the 5 second fallback stays quiet once currentStep has
                // moved on, even if no reward arrived.
                final int step = currentStep;
                if (IronSource.isRewardedVideoAvailable()) {
                    // Fall back if no reward has been registered for this step after 5 seconds
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!adWatched && step == currentStep) {
                                showInterstitial();
                            }
                        }
                    }, 5000);
                    // The request flag is cleared before showing, so a new request can be made
                    // after this one.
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

}
