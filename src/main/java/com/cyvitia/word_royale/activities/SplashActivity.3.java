package com.cyvitia.word_royale.activities;

import android.os.Handler;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import com.facebook.AccessTokenTracker;
import com.facebook.ProfileTracker;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.obvevia.iap.h_2;
import com.obvevia.iap.o_2;
import com.cyvitia.word_royale.custom_views.OrangeTextView;
import com.cyvitia.word_royale.custom_views.WhiteTextViewSmall;
import com.cyvitia.word_royale.custom_views.YellowTextView;
import com.cyvitia.word_royale.data.CalendarMonth;
import com.cyvitia.word_royale.helpers.AppLog;
import com.cyvitia.word_royale.helpers.GamePrefs;
import com.cyvitia.word_royale.helpers.GameServerClient;
import com.cyvitia.word_royale.utils.AppUtils;

import annotations.NotNullMarker;

import java.util.Map;

public class SplashActivity extends ParentActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    private static boolean monthDialogPending;
    private static boolean monthDialogSilent;
    private static CalendarMonth pendingMonth;
    private static int AUTH_FLOW_ID = 1;
    static final int SIGN_IN_REQUEST_CODE = 10002;
    static final int RESOLUTION_REQUEST_CODE = 100017;
    static final int APP_INVITE_REQUEST_CODE = 100021;
    private static GoogleApiClient mApiClient;
    private TextView gems_txt;
    private AccessTokenTracker accessTokenTracker;
    private Animation splashAnimation;
    private boolean startupFinished;
    public ProfileTracker profileTracker;
    private ImageView logoImage;
    private LoginButton loginButton;
    private ImageView backgroundImage;
    private ImageView iconImage;
    private OrangeTextView orangeLabel;
    private WhiteTextViewSmall whiteLabel;
    private YellowTextView yellowLabel;
    private TextView coins_txt;
    private String FB_USER_ID = "";
    private Handler checkInternetConnectionToSyncData = new Handler();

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
    private boolean billingReady = false;
    private boolean loginHandled = false;
    private boolean dataSynced = false;
    private Handler delayHandler = new Handler();

    private o_2 createPurchaseListener() {
        o_2 listener = new o_2() {

            @Override
            public void c(@NonNull h_2.a_2 purchase) {
                AppLog.log("!!! onProductPurchased spalsh " + purchase.y(), 12);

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

                if (!productId1.equals("no_data")) {
                    AppLog.log("!!! onProductPurchased spalsh 2 ", 12);

                    AppLog.log("!!! iapConnector processPurchases in UPDATE 4_ onProductPurchased setGemsCount pre 50 in splash " + purchase.y(), 12);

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

                    initStartupFlow();
                    setupMiniGameButtons();
                    coins_txt.setText("" + GamePrefs.getHintRevealProCoast(SplashActivity.this));
                    gems_txt.setText("" + GamePrefs.getGemsCount(SplashActivity.this));
                }
            }


            @Override
            public void a(@NotNullMarker Map iapKeyPrices) {
            }

            @Override
            public void b(@NonNull h_2.a_2 purchase) {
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
        monthDialogPending = true;
        AUTH_FLOW_ID = type;
        monthDialogSilent = !show;
    }
}
