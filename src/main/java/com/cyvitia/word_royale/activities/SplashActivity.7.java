package com.cyvitia.word_royale.activities;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.cyvitia.word_royale.R;
import com.cyvitia.word_royale.application.CrosswordApplication;
import com.cyvitia.word_royale.custom_views.OrangeTextView;
import com.cyvitia.word_royale.custom_views.WhiteTextViewSmall;
import com.cyvitia.word_royale.custom_views.YellowTextView;
import com.cyvitia.word_royale.helpers.ActionCallback;
import com.cyvitia.word_royale.helpers.AppLog;
import com.cyvitia.word_royale.helpers.CellSelectionListener;
import com.cyvitia.word_royale.helpers.DialogFactory;
import com.cyvitia.word_royale.helpers.GamePrefs;
import com.cyvitia.word_royale.helpers.GameServerClient;
import com.cyvitia.word_royale.helpers.InvitableDbHelper;
import com.cyvitia.word_royale.helpers.ResourceHelper;
import com.cyvitia.word_royale.helpers.SoundManager;
import com.cyvitia.word_royale.utils.AppUtils;
import com.cyvitia.word_royale.utils.GameConstants;

import f4.a_2;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Splash screen that also hosts the main menu and the login screen, switching between them by
 * visibility. It also receives Google API client connection callbacks.
 */
public class SplashActivity extends ParentActivity implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener
{
    private ImageView coinAnimationContainer;
    private ImageView profileImage2ImageView;
    private ImageView profileImage3ImageView;
    private com.obvevia.iap.o_2 inAppHelper;
    private InvitableDbHelper fileStorage;
    private a_2 popupDialog;

    // Set while the no-internet dialog is shown
    private boolean internetDialogShown = false;

    // Guards the start and login buttons against repeated taps
    private boolean isDialogShowing = false;
    private boolean awardsSynced;
    /**
     * Each product id holds "no_data" until it is assigned.
     */
    String productId12 = "no_data";
    String productId13 = "no_data";
    String productId20 = "no_data";
    String productId21 = "no_data";

    private boolean backgroundFlag = false;
    private boolean interstitialIsShowed = false;
    private boolean balanceLoaded = false;
    private boolean exitRequested = false;
    private boolean guestLoading;
    private boolean awardsEnabled = false;
    // Set once the main menu has been shown instead of the login screen
    private boolean menuShown = false;
    /**
     * Cleared while guest registration runs from the start button. Every menu button returns early
     * while it is false.
     */
    private boolean canEnterGame = true;

    // Guest registration state
    private boolean guestLoginPending;
    /**
     * Active user index read just before a guest registration request. It is compared in the
     * callback to detect a first start.
     */
    private int guestFirstStart;

    private SoundManager appServices;

    // Progress animation
    private AnimationDrawable drw;

    // Login screen shown when the user is not logged in
    private View llToNo;

    // UI widgets
    private TextView nameText;
    private TextView coinsText;
    private TextView gemsText;
    private ImageView avatarImage;
    private ImageView iconAward;
    private ImageView iconTopTimes;
    private ImageView iconSettings;
    private ImageView iconCompetition;
    private ImageView iconShop;
    private ImageView iconHelp;
    private TextView topTimesNameView;
    private OrangeTextView awardNameText;
    private YellowTextView timeText;
    private WhiteTextViewSmall competitionNameText;
    private WhiteTextViewSmall shopTextView;
    private View contentContainer;

    // Screen size metrics
    private int screenWidth2;
    private int screenHeight;
    private int screenWidth;

    private Handler mainHandler = new Handler();

    public ProfileTracker profileTracker;

    /**
     * Static, so it is shared by every instance of this activity and replaced on each screen
     * setup.
     */
    public static CallbackManager callbackManager;

    // UI widgets for intro and login
    private TextView titleText;
    private TextView titleText2;
    private TextView subtitleText;
    private LoginButton loginButton;
    private ImageButton actionButton;
    private ImageView logoImage;
    private TextView description1View;

    // Request codes for activity results
    static final int REQUEST_CODE_LOGIN = 10002;
    static final int REQUEST_CODE_10005 = 10005;

    /**
     * Static, so it lasts across activity instances within the process.
     */
    private static boolean adsInitialized;
    private boolean adShown;
    // FB access token tracking
    private AccessTokenTracker accessTokenTracker;

    private boolean isFbLoggedIn;

    private boolean setAvatar;

    /**
     * Static and starting at 1, so it keeps its value across activity recreation in the same
     * process.
     */
    private static int loginStep = 1;
    private TextView levelText;

    /**
     * Builds the whole screen: it resets session prefs, records first-run times, inflates the
     * layout, wires every menu button, sizes views from the display metrics, starts guest
     * registration if needed, and picks between the menu and the login screen.
     */
    private void setUpScreen() {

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

        // The install time is set only while it is still 0, so it keeps the first launch time
        // across later calls.
        if (GamePrefs.getInstallTime(this) == 0)
            GamePrefs.setInstallTime(SplashActivity.this, System.currentTimeMillis());

        int uid = -1;
        // The Facebook id is used only when it is non-negative and the stored user name differs
        // from "default_user_new_new". Otherwise the guest id is used.
        if (GamePrefs.getFacebookUserId(this) >= 0 && !GamePrefs.getUserName(this).equals("default_user_new_new"))
            uid = GamePrefs.getFacebookUserId(this);
        else {
            uid = GamePrefs.getGuestUserId(this);
        }
        // Written once, and only for a known user with an id above 0. It is back-dated by the
        // accumulated play time, so 3,600,000 ms of play places it one hour before now.
        if (GamePrefs.getFirstPlayTime(this) == 0 && uid > 0)
            GamePrefs.setFirstPlayTime(SplashActivity.this, System.currentTimeMillis() - GamePrefs.getTotalPlayTime(this));

        appServices = CrosswordApplication.getAppServices();

        // callbackManager is static and is replaced on every call, so only the latest instance is
        // live.
        callbackManager = CallbackManager.Factory.create();

        onWindowFocusChanged(true);

        AppLog.log("!!! onCreate 11 ", 12);

        setContentView(ResourceHelper.getLayoutId(this, "activity_splash"));
        AppLog.log("!!! onCreate 12 ", 12);
        hideLoaders();

        levelText = (TextView) findViewById(R.id.txt_avatar_level);
        ((ImageButton) findViewById(R.id.btn_menu_bottom_settings)).setSoundEffectsEnabled(false);
        ((ImageButton) findViewById(R.id.btn_menu_bottom_settings)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every menu button follows the same gates: ignore taps while a guest load is
                // running, while entry is blocked during registration, and during tutorial steps
                // STEP1_NEW and STEP11_NEW.
                if (guestLoading)
                    return;
                if (!canEnterGame)
                    return;

                if (GamePrefs.getTutorialStep(SplashActivity.this) == GameConstants.TutorialStep.STEP1_NEW || GamePrefs.getTutorialStep(SplashActivity.this) == GameConstants.TutorialStep.STEP11_NEW)
                    return;

                appServices.playClickSound();
                awardsEnabled = true;
                Intent intent = new Intent(getApplicationContext(), SettingsActivity.class);
                // Settings opens for a result with request code 101. The other menu targets use
                // plain startActivity.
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

                // Unlike the other buttons, help opens only when the tutorial step is FINISH, OFF
                // or STEP11_NEW.
                if (!(GamePrefs.getTutorialStep(SplashActivity.this) == GameConstants.TutorialStep.FINISH || GamePrefs.getTutorialStep(SplashActivity.this) == GameConstants.TutorialStep.OFF
                        ||
                        GamePrefs.getTutorialStep(SplashActivity.this) == GameConstants.TutorialStep.STEP11_NEW
                ))
                    return;


                awardsEnabled = true;
                Intent intent = new Intent(getApplicationContext(), BonusPuzzlesActivity.class);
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
                // The shop notification flag is cleared before the shop opens with the GEMS extra.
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
                // The profile opens 200 ms after the click sound. Any exception from starting it
                // late is caught, so a tap just before the activity goes away does not crash.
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
        coinAnimationContainer = (ImageView) findViewById(R.id.coin_animation_container);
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
        awardNameText = (OrangeTextView) findViewById(R.id.award_name);
        timeText = (YellowTextView) findViewById(R.id.txt_competiton_time);
        competitionNameText = (WhiteTextViewSmall) findViewById(R.id.txt_competition_name);
        shopTextView = (WhiteTextViewSmall) findViewById(R.id.txt_shop);
        coinsText = (TextView) findViewById(R.id.profile_coins);
        gemsText = (TextView) findViewById(R.id.profile_gems);
        topTimesNameView = (TextView) findViewById(R.id.top_times_name);
        DisplayMetrics dm;
        dm = getResources().getDisplayMetrics();
        float density = getResources().getDisplayMetrics().density;

        // Menu background stretched to the screen width and tiled vertically
        Bitmap bmp2 = BitmapFactory.decodeResource(getResources(), ResourceHelper.getDrawableId(this, "menu_bg"));
        // The width is widthPixels times density. For example, 1080 px at density 3.0 gives a 3240
        // px wide bitmap, while the height is kept and repeated vertically.
        bmp2 = Bitmap.createScaledBitmap(bmp2, (int) (dm.widthPixels * density), bmp2.getHeight(), false);

        BitmapDrawable bmpDrawable2 = new BitmapDrawable(bmp2);
        bmpDrawable2.setTileModeY(Shader.TileMode.REPEAT);

        findViewById(R.id.background_container).setBackground(bmpDrawable2);

        // screenWidth2 holds densityDpi, not a width. It is the divisor in the name text-size
        // formulas.
        this.screenWidth = dm.widthPixels;
        this.screenHeight = dm.heightPixels;
        this.screenWidth2 = dm.densityDpi;
        resizeTextViews();

        // Get references to login UI widgets
        logoImage = (ImageView) findViewById(R.id.btn_start_first);
        loginButton = (LoginButton) findViewById(R.id.login_button_first);
        actionButton = (ImageButton) findViewById(R.id.login_button_first_over);
        // The Facebook login button requests only the public profile and email.
        loginButton.setReadPermissions(Arrays.asList("public_profile", "email"));
        titleText = (TextView) findViewById(R.id.txt_welcome);
        description1View = (TextView) findViewById(R.id.txt_description1);
        titleText2 = (TextView) findViewById(R.id.txt_description2);
        subtitleText = (TextView) findViewById(R.id.txt_description3);
        llToNo = findViewById(R.id.act_no_logged_to_fb);
        contentContainer = findViewById(R.id.act_splash);

        try {

            View progress = (View) findViewById(R.id.progress_bar);
            ViewGroup.LayoutParams params = progress
                    .getLayoutParams();
            // 12/72 is width / 6, so the square progress bar is 180 px on a 1080 px wide screen.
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
        // These sizes grow with screen width, are divided by densityDpi and are multiplied by
        // height / width * 9 / 16. On a 1080x1920 screen that aspect factor is 1920 / 1080 * 9 /
        // 16 = 1.0, and taller screens get proportionally larger text. The 13.0f makes the whole
        // expression float.
        description1View.setTextSize(dm.widthPixels / 13.0f / 4
                * 3 / 2 * 24 / 22 * GameConstants.bufferSize / dm.densityDpi
                * screenHeight / screenWidth * 9 / 16);
        ((TextView) findViewById(R.id.txt_welcome2)).setTextSize(dm.widthPixels / 6 * 4 / 10 * GameConstants.bufferSize / dm.densityDpi
                * screenHeight / screenWidth * 9 / 16);
        ((TextView) findViewById(R.id.txt_login_button_first_over)).setTextSize(dm.widthPixels / 9 * 4 / 13 * GameConstants.bufferSize / dm.densityDpi
                * screenHeight / screenWidth * 9 / 16);
        // The 41/42 and 46/42 factors size the two titles slightly apart from the same base.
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
                // isDialogShowing blocks a second load from repeated taps while the first is in
                // progress.
                if (!isDialogShowing) {
                    isDialogShowing = true;
                    GamePrefs.trackScreenEvent(getLocalClassName(), "menu_loading", SplashActivity.this);
                    checkInternetAndLoad();
                }
            }

        });

        try {

            View progress = (View) findViewById(R.id.coin_animation_container);
            ViewGroup.LayoutParams params = progress
                    .getLayoutParams();
            {
                // The coin animation box is a square of width / 11, about 98 px on a 1080 px
                // screen.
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
                // The height is width / 15 and the width is width / 17. On a 1080 px screen that
                // gives 72 by 63 px.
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
            // Offline starts skip registration here. It is attempted again from the start button
            // once a connection exists.
            if (AppUtils.isNetworkConnected(this)) {
                guestLoginPending = true;
                // Captured before the server call so the callback can tell whether this
                // registration created the first active user.
                guestFirstStart = AppUtils.getActiveUserIndex(this);
                new GameServerClient(this).registerGuest(new CellSelectionListener() {
                    @Override
                    public void onCellSelected(int user_id, int coins, int gems) {
                        guestLoginPending = false;
                        nameText.setText("Guest" + user_id);

                        // "Guest" is 5 characters, so ids of up to 6 digits use the 9/16 size, 7
                        // digits use 8/16 and 8 or more use 7/16. For example, 1234567 gives
                        // "Guest1234567", 12 characters, so 8/16.
                        if (("Guest" + user_id).length() > 11) {
                            if (("Guest" + user_id).length() > 12) {
                                // Every operand is an int, so the divisions truncate. With a width
                                // of 1080, 1080 / 12 / 4 is 22, not 22.5.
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
                        // Entry is only unlocked when the server returned a positive id and puzzle
                        // data exists. A value of "-1" leaves canEnterGame unchanged.
                        if (user_id > 0 && !puzzleData.equals("-1")) {
                            try {

                                canEnterGame = true;
                                proceedIfReady(false, false);
                            } catch (Exception e) {
                            }
                        }

                        // guestFirstStart is read before the request. The first-start events fire
                        // only when the active user index was 0 or less then and is positive now,
                        // so they are sent once per new user.
                        if (guestFirstStart <= 0) {

                            if (AppUtils.getActiveUserIndex(SplashActivity.this) > 0) {
                                AppUtils.trackEventWithParams(SplashActivity.this, "sessionFirstStart", null, null,
                                        getLocalClassName());


                                String groupName = GamePrefs.getAcquisitionChannel(SplashActivity.this);
                                // The attribution event is skipped when no acquisition channel is
                                // stored.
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
                // Set on the first tap. Within this method it is cleared only by the no-internet
                // dialog's buttons, so repeated taps on the online path do nothing.
                if (isDialogShowing) {
                    return;
                }

                isDialogShowing = true;
                appServices.playClickSound();
                if (AppUtils.isNetworkConnected(SplashActivity.this)) {
                    contentContainer.setVisibility(View.VISIBLE);
                    llToNo.setVisibility(View.GONE);
                    menuShown = true;
                    // The tutorial is touched only after awards have synced. If the tutorial is
                    // already completed, the step is forced to FINISH instead of restarting the
                    // flow.
                    if (awardsSynced) {
                        if (GamePrefs.getTutorialStep(SplashActivity.this) != GameConstants.TutorialStep.FINISH) {
                            if (!GamePrefs.isTutorialCompleted(SplashActivity.this)) {
                                initStartupFlow();
                            } else {
                                GamePrefs.setTutorialStep(SplashActivity.this, GameConstants.TutorialStep.FINISH);

                            }
                        }
                    }
                    tryCompleteSplash(false, true);
                    awardPendingCredits(0, 0, true);
                    // A pending guest request is retried after 1.5 s or when the clock went back
                    if (!guestLoginPending || (System.currentTimeMillis() - GamePrefs.getLastGuestRequestTime(SplashActivity.this) > 1500 || System.currentTimeMillis() < GamePrefs.getLastGuestRequestTime(SplashActivity.this))) {
                        int levelIndex = GamePrefs.getLevelIndex(SplashActivity.this, "1");
                        int puzzleIndex = GamePrefs.getPuzzleIndex(SplashActivity.this, "1");
                        String puzzleData = GamePrefs.getPuzzleData(SplashActivity.this, "" + levelIndex, "1", "" + puzzleIndex).toUpperCase();
                        // Registration is repeated when there is still no guest id, or when the
                        // stored puzzle data for the current level is "-1". An existing guest with
                        // missing puzzle data registers again.
                        if (GamePrefs.getGuestUserId(SplashActivity.this) <= 0 || puzzleData.equals("-1")) {
                            // The splash overlay and the fallback timer cover the wait for the
                            // server callback.
                            findViewById(R.id.splash_container).setVisibility(View.VISIBLE);
                            scheduleFallback();
                            // All menu buttons check canEnterGame, so they stay inert until a
                            // registration callback with a positive id and puzzle data sets it
                            // back to true.
                            canEnterGame = false;
                            guestLoginPending = true;
                            guestFirstStart = AppUtils.getActiveUserIndex(SplashActivity.this);
                            new GameServerClient(SplashActivity.this).registerGuest(new CellSelectionListener() {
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
                    proceedIfReady(false, true);
                } else {
                    internetDialogShown = true;
                    // The no-internet dialog opens 400 ms after the tap. Any exception from
                    // showing it, for example if the activity is already finishing, is caught and
                    // ignored.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                DialogFactory.showInternetHelperDialog(SplashActivity.this, "No Internet Connection", "Please, check your internet connection.",
                                        new ActionCallback() {
                                            @Override
                                            public void onAccept() {

                                                // Must stay paired with clearing isDialogShowing
                                                // below, or the start button stays locked after the
                                                // dialog closes.
                                                internetDialogShown = false;

                                                isDialogShowing = false;

                                                // Both flags are cleared before the click is
                                                // replayed. Otherwise the re-entry guard at the top
                                                // of this listener would swallow the retry.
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


        // The menu shows only when a Facebook profile is cached and a non-negative Facebook id is
        // stored. Otherwise the login screen is shown.
        if (Profile.getCurrentProfile() != null && GamePrefs.getFacebookUserId(this) >= 0) {
            contentContainer.setVisibility(View.VISIBLE);
            llToNo.setVisibility(View.GONE);
            menuShown = true;

            if (awardsSynced) {
                if (GamePrefs.getTutorialStep(SplashActivity.this) != GameConstants.TutorialStep.FINISH) {
                    if (!GamePrefs.isTutorialCompleted(SplashActivity.this)) {
                        initStartupFlow();
                    } else {
                        GamePrefs.setTutorialStep(SplashActivity.this, GameConstants.TutorialStep.FINISH);

                    }
                }
            }
            tryCompleteSplash(false, true);
            awardPendingCredits(0, 0, true);
            proceedIfReady(false, true);

        } else {
            contentContainer.setVisibility(View.GONE);
            llToNo.setVisibility(View.VISIBLE);
            // menuShown is still true here only if a menu was displayed before this setup. The
            // event is then sent once and the flag is cleared.
            if (menuShown) {
                AppUtils.trackEventWithParams(SplashActivity.this, "windowAutorizationShown", null, null, getLocalClassName());
            }

            menuShown = false;

        }
        setupMiniGameButtons();

    }

}
