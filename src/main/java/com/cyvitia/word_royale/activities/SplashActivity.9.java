package com.cyvitia.word_royale.activities;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.ProfileTracker;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.cyvitia.word_royale.R;
import com.cyvitia.word_royale.application.CrosswordApplication;
import com.cyvitia.word_royale.helpers.GameServerClient;
import com.cyvitia.word_royale.helpers.GamePrefs;
import com.cyvitia.word_royale.helpers.AdManager;
import com.cyvitia.word_royale.helpers.ActionCallback;
import com.cyvitia.word_royale.helpers.BooleanListener;
import com.cyvitia.word_royale.helpers.InterstitialCallback;
import com.cyvitia.word_royale.helpers.AppLog;
import com.cyvitia.word_royale.utils.GameConstants;
import com.cyvitia.word_royale.utils.AppUtils;

import dialog.PopupDialog;
import java.util.HashMap;
import java.util.Map;

/**
 * Start screen holding the main menu, interstitial and bonus video ads, and in-app purchases. Menu
 * buttons are disabled while a dialog is showing.
 */
public class SplashActivity extends ParentActivity implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    public static CallbackManager callbackManager;
    private static boolean dialogShowing;
    private static boolean dialogHidden;
    private static boolean adWatched;
    private static int startMode = 1;
    static final int REQUEST_CODE_SIGN_IN = 10007;
    static final int REQUEST_CODE_RESOLUTION = 10009;
    static final int REQUEST_CODE_PERMISSION = 100022;
    private boolean isTokenSyncInProgress;
    public boolean bonusInProgress;
    private AccessTokenTracker accessTokenTracker;
    public boolean adsEnabled;
    private boolean refreshPending;
    private int bonusVideoTries;
    private boolean adAvailable;
    private int retryCount;
    private boolean bonusVideoReady;
    private boolean adsReady;
    public ProfileTracker profileTracker;
    private ImageView logoImage;
    private PopupDialog popupDialog;
    private LoginButton loginButton;
    private boolean dialogDismissed;
    private boolean backgroundFlag;
    private ImageView loaderImage;
    private AnimationDrawable logoAnimation;
    private AnimationDrawable loaderAnimation;
    private boolean emailRequested = false;
    private boolean isReady = false;
    /**
     * "no_data" marks an alias not yet read. Slots 1 to 27 are filled together on the first
     * purchaseItem call.
     */
    String productId1 = "no_data";
    String productId2 = "no_data";
    String productId3 = "no_data";
    String productId4 = "no_data";
    String productId5 = "no_data";
    String productId6 = "no_data";
    String productId7 = "no_data";
    String productId8 = "no_data";
    String productId9 = "no_data";
    String productId10 = "no_data";
    String productId11 = "no_data";
    String productId12 = "no_data";
    String productId13 = "no_data";
    String productId14 = "no_data";
    String productId15 = "no_data";
    String productId16 = "no_data";
    String productId17 = "no_data";
    String productId18 = "no_data";
    String productId19 = "no_data";
    String productId20 = "no_data";
    String productId21 = "no_data";
    String productId22 = "no_data";
    String productId23 = "no_data";
    String productId24 = "no_data";
    String productId25 = "no_data";
    String productId26 = "no_data";
    String productId27 = "no_data";
    private boolean specialOfferVisible = false;
    private int adState = 0;
    private int awardIndex = 0;
    private boolean specialOfferNeeded = false;
    private boolean shopOpened = false;
    private int currentStep = 1;
    private int bonusStepB = 1;
    private boolean adShown = false;
    private int adCounter = 0;
    private boolean categoriesOpened = false;
    private boolean menuButtonsDisabled = false;
    private boolean firstStart = true;
    private boolean canRetryLoad = true;
    /**
     * Despite its name, this holds the last drawn energy count used by updateLevelDisplay.
     */
    private int lastErrorCode = -1;
    private Handler handler = new Handler();

    /**
     * Reports a finished purchase to the game server. Purchase analytics are sent only when the
     * order id contains "GPA", but the server report at the end is sent for every order.
     */
    private void saveInappPurchase(final int id, String order, final String description, final String sku, String itemType, final String token, final String original, final String signature) {

        AppLog.log("!!! saveInapp 1 " + order, 12);

        if (order.contains("GPA")) {

            // The first-purchase events fire once per install, because the mark is stored before
            // any later purchase can reach this check.
            if (!GamePrefs.hasMadeInappPurchase(this)) {
                GamePrefs.markInAppMadeByUser(this);
                AppUtils.trackAppsFlyerEvent(this, 2, null);
                AppUtils.trackAppsFlyerEvent(this, 3, null);
            }

            AppUtils.trackAppsFlyerEvent(this, 4, null);

            Map<String, Object> eventValue = new HashMap<String, Object>();
            float price = 0;
            try {
                // Slot 1's price is the fallback. Later matches overwrite it, so a sku that
                // matches no alias is reported at slot 1's price.
                price = Float.parseFloat(GamePrefs.getInappsString(this, 1));
                // Aliases are only read in purchaseItem. Until that has run on this instance,
                // every comparison here is against "no_data" and only the slot 1 fallback applies.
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
                // Buying slots 10, 25, 26 or 27 also turns on the no-ads flag. Any new no-ads
                // product needs the same call.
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
            // The revenue is always reported in USD, using the price resolved above.
            eventValue.put("af_revenue", price);
            eventValue.put("af_content_type", itemType);
            eventValue.put("af_content_id", id);
            eventValue.put("af_description", sku);
            eventValue.put("af_currency", "USD");

            AppUtils.trackAppsFlyerEvent(this, 8, eventValue);
        }

        AppLog.log("!!! saveInapp splash 3 ", 12);
        // Sent for every order, including those that skipped the analytics above.
        new GameServerClient(this).reportPurchase(id, order, description, token, sku, getLocalClassName(), original, signature);
    }

    private void updateSaleBanner() {
        // only if IAPs are active
        int saleType = GamePrefs.getSaleType(this);
        // The sale banner is shown only for sale types above 1 with an active special offer. It
        // stays hidden during the STEP1_NEW and STEP11_NEW tutorial states.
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
        int userId = AppUtils.getActiveUserIndex(this);
        // Sync runs only for a positive user index. The three requests are independent, and none
        // waits for another.
        if (userId > 0) {
            new GameServerClient(this).fetchCurrentMiniGame("" + userId, new BooleanListener() {
                @Override
                public void onToggled(boolean ready) {
                    // The mini-game data is refreshed whatever result the server reports.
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
                            // Runs on the UI thread and waits 500 ms. The update flag is cleared
                            // before the pending awards are granted.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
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

            new GameServerClient(this).resetUser("" + userId);
        }
    }

    /**
     * useDelay has no effect, and the menu is enabled at once.
     */
    private void enableMenuDeferred(boolean useDelay) {
        enableMenuButtons();
    }

    private void initInterstitialAds() {
        // The callback is stored in a static field of AdManager. The last activity to call this
        // receives all interstitial events.
        AdManager.interstitialCallback = new InterstitialCallback() {

            @Override
            public void onInterstitialInit() {
                IronSource.loadInterstitial();
            }

            @Override
            public void onInterstitialAdClicked() {
                adShown = true;
            }

            @Override
            public void onInterstitialAdClosed() {
                // The closed ad cannot be shown again, so the next one is requested immediately.
                adShown = true;

                // Request next ad
                IronSource.loadInterstitial();
            }

            @Override
            public void onInterstitialAdLoadFailed(final IronSourceError supersonicError) {
                // Retry later unless a load is already running
                if (!supersonicError.getErrorMessage().contains("is already in progress")) {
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
                adShown = true;
                adsEnabled = true;
                // While canRetryLoad is set, opening an ad only marks a refresh as pending.
                // Otherwise the progress dialog is closed and the next ad is shown at once.
                if (canRetryLoad) {
                    refreshPending = true;
                } else {
                    dismissProgressDialog();
                    showNextAd();
                }
            }

            @Override
            public void onInterstitialAdShowFailed(final IronSourceError supersonicError) {
                // A failed show always schedules a fresh load after 3 seconds. Errors from that
                // delayed call are dropped.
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
            public void onInterstitialError(final IronSourceError supersonicError) {
            }

            @Override
            public void onInterstitialAdReady() {
            }
        };
    }

    public void showBonusVideo(final int currentStep2) {
        // Only steps 1 to 3 start a video, and other values are ignored. The step picks the logged
        // start place, plain, x2 or x4.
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

                // adState 4 is set before showing, so the finish handler copies it into
                // awardIndex.
                adState = 4;
                showRewardedAd2();
            } catch (Exception exc) {
            }
        }
    }

    /**
     * The value is stored in dialogDismissed as given. Closing a dialog re-enables the menu and
     * resets the ad state, and opening one disables the menu and clears transient state.
     */
    public void setDialogShowing(boolean showing) {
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

        int energyCount = GamePrefs.getEnergyCountOrMinusOne(this);
        int realEnergyCount = GamePrefs.getEnergyCount(this);
        // A negative count from the "or minus one" getter keeps the splash overlay up. Otherwise
        // the overlay is hidden, unless an email request is being shown.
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
        // lastErrorCode holds the energy count drawn last time. It starts at -1, so the first call
        // always redraws unless the count itself is -1.
        int previousCount = lastErrorCode;

        // Compare new and old count
        if (previousCount != realCount) {
            super.updateEnergyBackground(this, previousCount, realCount, maxCount);

            lastErrorCode = realCount;
        }


    }

    public void disableMenuButtons() {
        // The flag is set before the views, so a failed view lookup still leaves enableMenuButtons
        // able to run.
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
        // Copies the ad type and step before the UI thread resets both to 0, so the reward code
        // still sees which video finished.
        awardIndex = adState;
        bonusStepB = currentStep;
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
        // The last opened offer picks the screen. "shop" opens the shop and clears the special
        // offer request, and anything else goes to the offerwall.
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
            // The last opened offer is recorded as "double" before each offerwall show.
            if (IronSource.isOfferwallAvailable()) {
                GamePrefs.setLastOpenedOfferFromCalendar("double", this);

                IronSource.showOfferwall("Quit");
            } else {
                // When the offerwall is not available yet, it is tried once more after 500 ms.
                // That retry does not check availability again.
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

    /**
     * Launches a purchase for menu product 1, 2 or 3 and does nothing for other values. The sale
     * type picks the store alias. Product 1 maps to slot 14, 18 or 22 for sale type 2, 3 or 5, and
     * to slot 2 otherwise. Product 2 maps to 15, 19, 23 or 3, and product 3 to 16, 20, 24 or 4.
     * The last choice in each case applies only while getDefaultZero is 0. With any other sale
     * type and a non-zero value, nothing is launched.
     */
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
            prepareInAppPurchases();
        }

        int saleType = GamePrefs.getSaleType(this);
        AppUtils.getAndroidId(this);

        GamePrefs.getFirstStartTime(this);

        if (productId == 1) {
            try {
                if (saleType == 2) {
                    // With no purchase service the user is told to retry and the service is
                    // prepared again. The purchase is not launched on this tap.
                    if (CrosswordApplication.getIapService() != null) {
                        CrosswordApplication.getIapService().launchPurchaseFlow(SplashActivity.this, productId14);

                    } else {
                        Toast.makeText(getBaseContext(), "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                        prepareInAppPurchases();
                    }


                    new GameServerClient(this).consumeSku(productId14);

                } else if (saleType == 3) {

                    if (CrosswordApplication.getIapService() != null) {
                        CrosswordApplication.getIapService().launchPurchaseFlow(SplashActivity.this, productId18);

                    } else {
                        Toast.makeText(getBaseContext(), "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                        prepareInAppPurchases();
                    }


                    new GameServerClient(this).consumeSku(productId18);

                } else if (saleType == 5) {
                    if (CrosswordApplication.getIapService() != null) {
                        CrosswordApplication.getIapService().launchPurchaseFlow(SplashActivity.this, productId22);
                    } else {
                        Toast.makeText(getBaseContext(), "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                        prepareInAppPurchases();
                    }


                    new GameServerClient(this).consumeSku(productId22);

                } else if (GamePrefs.getDefaultZero(this) == 0) {
                    // Regular product
                    if (CrosswordApplication.getIapService() != null) {
                        CrosswordApplication.getIapService().launchPurchaseFlow(SplashActivity.this, productId2);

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
                        CrosswordApplication.getIapService().launchPurchaseFlow(SplashActivity.this, productId15);

                    } else {
                        Toast.makeText(getBaseContext(), "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                        prepareInAppPurchases();
                    }


                    new GameServerClient(this).consumeSku(productId15);

                } else if (saleType == 3) {

                    if (CrosswordApplication.getIapService() != null) {
                        CrosswordApplication.getIapService().launchPurchaseFlow(SplashActivity.this, productId19);

                    } else {
                        Toast.makeText(getBaseContext(), "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                        prepareInAppPurchases();
                    }


                    new GameServerClient(this).consumeSku(productId19);

                } else if (saleType == 5) {

                    if (CrosswordApplication.getIapService() != null) {
                        CrosswordApplication.getIapService().launchPurchaseFlow(SplashActivity.this, productId23);

                    } else {
                        Toast.makeText(getBaseContext(), "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                        prepareInAppPurchases();
                    }


                    new GameServerClient(this).consumeSku(productId23);

                } else if (GamePrefs.getDefaultZero(this) == 0) {
                    // Regular product
                    if (CrosswordApplication.getIapService() != null) {
                        CrosswordApplication.getIapService().launchPurchaseFlow(SplashActivity.this, productId3);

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
                        CrosswordApplication.getIapService().launchPurchaseFlow(SplashActivity.this, productId16);

                    } else {
                        Toast.makeText(getBaseContext(), "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                        prepareInAppPurchases();
                    }


                    new GameServerClient(this).consumeSku(productId16);

                } else if (saleType == 3) {

                    if (CrosswordApplication.getIapService() != null) {
                        CrosswordApplication.getIapService().launchPurchaseFlow(SplashActivity.this, productId20);

                    } else {
                        Toast.makeText(getBaseContext(), "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                        prepareInAppPurchases();
                    }


                    new GameServerClient(this).consumeSku(productId20);

                } else if (saleType == 5) {
                    if (CrosswordApplication.getIapService() != null) {
                        CrosswordApplication.getIapService().launchPurchaseFlow(SplashActivity.this, productId24);

                    } else {
                        Toast.makeText(getBaseContext(), "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                        prepareInAppPurchases();
                    }


                    new GameServerClient(this).consumeSku(productId24);

                } else if (GamePrefs.getDefaultZero(this) == 0) {
                    // Regular product
                    if (CrosswordApplication.getIapService() != null) {
                        CrosswordApplication.getIapService().launchPurchaseFlow(SplashActivity.this, productId4);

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

}
