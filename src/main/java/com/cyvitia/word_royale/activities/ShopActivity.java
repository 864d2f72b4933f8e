/*
 * Runs the shop screen: the gems_selected checkbox swaps two list views, and a row tap either
 * starts an ad flow or hands a numbered item to purchaseShopItem, which fills the productId fields
 * from GamePrefs aliases, calls e on the IAP service and asks the server to consume the id.
 * Completed purchases return through the listener from createIapListener, which credits gems or
 * energy, passes the record to saveInappPurchase and refreshes the header counters. Main-thread
 * handlers poll the sale countdown and the energy restore timer. purchasesEnabled, set through the
 * inverting setPurchasesEnabled, is a busy flag that gates dialogs, ad rows and the back button.
 */
package com.cyvitia.word_royale.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.obvevia.iap.h_2;
import com.cyvitia.word_royale.R;
import com.cyvitia.word_royale.adapters.CoinShopAdapter;
import com.cyvitia.word_royale.adapters.ShopAdapter;
import com.cyvitia.word_royale.application.CrosswordApplication;
import com.cyvitia.word_royale.helpers.ActionCallback;
import com.cyvitia.word_royale.helpers.AppLog;
import com.cyvitia.word_royale.helpers.BooleanListener;
import com.cyvitia.word_royale.helpers.DialogActionListener;
import com.cyvitia.word_royale.helpers.DialogFactory;
import com.cyvitia.word_royale.helpers.FontLoader;
import com.cyvitia.word_royale.helpers.GamePrefs;
import com.cyvitia.word_royale.helpers.GameServerClient;
import com.cyvitia.word_royale.helpers.ScreenResourceUtils;
import com.cyvitia.word_royale.helpers.SoundManager;
import com.cyvitia.word_royale.utils.AppUtils;
import com.cyvitia.word_royale.utils.GameConstants;

import org.jetbrains.annotations.NotNull;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Extends ParentActivity, whose updateEnergyBackground draws the energy indicator for
 * refreshLevelState and whose resetEnergyState hook is answered here by updateProfileUi.
 * prepareInappPurchases must run before any purchase result can be handled, so onCreate calls it
 * ahead of setContentView and onResume calls it again; purchase methods that find no IAP service
 * call it once more before asking the user to retry.
 */
public class ShopActivity extends ParentActivity {

    /** Request code that is not forwarded to the Facebook callback managers. */
    private static final int REQUEST_CODE = 1234;

    /** Callback manager used to process Facebook SDK events. */
    public static CallbackManager callbackManager;

    static final int PURCHASE_REQUEST_1 = 10001;
    static final int PURCHASE_REQUEST_2 = 10002;
    static final int PURCHASE_REQUEST_3 = 10003;
    static final int PURCHASE_REQUEST_4 = 10004;
    static final int PURCHASE_REQUEST_5 = 10005;
    static final int PURCHASE_REQUEST_6 = 10006;
    static final int PURCHASE_REQUEST_7 = 10007;
    static final int PURCHASE_REQUEST_8 = 10008;
    static final int PURCHASE_REQUEST_9 = 10009;
    static final int PURCHASE_REQUEST_10 = 100010;
    static final int PURCHASE_REQUEST_11 = 100011;
    static final int PURCHASE_REQUEST_12 = 100012;
    static final int PURCHASE_REQUEST_13 = 100013;
    static final int PURCHASE_REQUEST_14 = 100014;
    static final int PURCHASE_REQUEST_15 = 100015;
    static final int PURCHASE_REQUEST_16 = 100016;
    static final int PURCHASE_REQUEST_17 = 100017;
    static final int PURCHASE_REQUEST_18 = 100018;
    static final int PURCHASE_REQUEST_19 = 100019;
    static final int PURCHASE_REQUEST_20 = 100020;
    static final int PURCHASE_REQUEST_21 = 100021;
    static final int PURCHASE_REQUEST_22 = 100022;
    static final int PURCHASE_REQUEST_23 = 100023;
    static final int PURCHASE_REQUEST_24 = 100024;
    static final int PURCHASE_REQUEST_25 = 100025;
    static final int PURCHASE_REQUEST_26 = 100026;
    static final int PURCHASE_REQUEST_27 = 100027;

    /**
     * Dialog built by showRewardedAdDialog; its own listener callbacks dismiss it through this
     * field, so the field must be assigned before any of them can fire.
     */
    private dialog.PopupDialog purchaseDialog;
    /**
     * Created at construction, so it posts to the looper of the thread that builds the activity,
     * the main thread for a normal launch; it drives shopEndsRunnable and is cleared in onDestroy.
     */
    private Handler timerHandler = new Handler();
    /**
     * Redraws the sale countdown in txt_shop_ends_time and reposts itself every 500 ms until a
     * second or less is left. It reads GamePrefs on each tick, so a new sale end date stored
     * elsewhere is picked up while the loop runs, but once the loop stops only a fresh post from
     * onCreate starts it again.
     */
    private Runnable shopEndsRunnable = new Runnable() {
        @Override
        public void run() {
            // Device time minus the stored timer correction; every timer in this class uses this
            // same adjusted clock, so deadlines read from GamePrefs are compared on one scale.
            long ts = System.currentTimeMillis() - GamePrefs.getTimerCorrection(ShopActivity.this);
            long timeLeft = GamePrefs.getSaleEndDate(ShopActivity.this) - ts;
            // Worked example: timeLeft 3,725,500 ms gives seconds 3725, minutes 62, hours 1,
            // restMinutes 2 and restSeconds 5, shown as 01h:02m:05s. Hours are not reduced modulo
            // 24, so 27 hours left show as 27h, and the int casts truncate any partial second.
            int seconds = (int) (timeLeft/1000L);
            int minutes = seconds/60;
            int hours = minutes/60;
            int restSeconds = seconds%60;
            int restMinutes = minutes%60;
            // A null view skips the whole body, including the repost, so the loop ends; onCreate
            // assigns the view before it posts this runnable.
            if (shopEndsTime != null) {
                AppLog.log("!!! shop 1 " + timeLeft, 3);
                // The last second is treated as expired: at 1000 ms or less the zero string is
                // written and no repost is made, so the display jumps from 00h:00m:01s straight to
                // zeros.
                if (timeLeft > 1000) {
                    AppLog.log("!!! shop 4 ", 3);
                    // The text is one uncolored space followed by the time colored with
                    // colorDialogBlue; SPAN_EXCLUSIVE_EXCLUSIVE keeps the color from spreading to
                    // text inserted at either edge, and BufferType.SPANNABLE keeps the span
                    // attached in the view.
                    SpannableString changePriceWhiteString = new SpannableString(" ");
                    Spannable changePriceColoredString = new SpannableString("" + String.format("%02dh:%02dm:%02ds", (int)(hours), (int)(restMinutes), (int)(restSeconds)));
                    changePriceColoredString.setSpan(new ForegroundColorSpan(ShopActivity.this.getResources().getColor(R.color.colorDialogBlue)), 0, changePriceColoredString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    SpannableStringBuilder span2 = new SpannableStringBuilder("");
                    span2.append(changePriceWhiteString);
                    span2.append(changePriceColoredString);
                    shopEndsTime.setText(span2, TextView.BufferType.SPANNABLE);
                    // Reposting from inside run keeps a single chain alive; onDestroy can stop it
                    // only because removeCallbacks is given this same runnable object held in the
                    // field.
                    timerHandler.postDelayed(this, 500);
                    AppLog.log("!!! shop 5 ", 3);
                }
                else {
                    // Expired or within one second: writes 00h:00m:00s in the same two-part format
                    // and returns without reposting, which ends the countdown.
                    AppLog.log("!!! shop 2 ", 3);
                    SpannableString changePriceWhiteString = new SpannableString(" ");
                    Spannable changePriceColoredString = new SpannableString("" + String.format("%02dh:%02dm:%02ds", (int)(0), (int)(0), (int)(0)));
                    changePriceColoredString.setSpan(new ForegroundColorSpan(ShopActivity.this.getResources().getColor(R.color.colorDialogBlue)), 0, changePriceColoredString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    SpannableStringBuilder span2 = new SpannableStringBuilder("");
                    span2.append(changePriceWhiteString);
                    span2.append(changePriceColoredString);
                    AppLog.log("!!! shop 3 ", 3);
                    shopEndsTime.setText(span2, TextView.BufferType.SPANNABLE);
                }
            }
        }
    };
    /**
     * Energy count last passed to updateEnergyBackground; starting at -1 makes the first
     * refreshLevelState call redraw unless the stored count is itself -1.
     */
    private int lastLevel = -1;
    /**
     * False until the first onPause, so onResume skips the server login on the resume that follows
     * onCreate and runs it, subject to the id check, on later resumes; nothing resets it to false
     * afterwards.
     */
    private boolean paused;

    /**
     * Holds whatever SplashActivity.callbackManager referenced when this activity was constructed;
     * onActivityResult forwards results to it as well as to this class's own callbackManager, and
     * onDestroy drops the reference.
     */
    private WeakReference<CallbackManager> activityRef = new WeakReference<>(SplashActivity.callbackManager);
    /**
     * Five handler and runnable pairs step the gem counter in animateGemsCount; each is kept as a
     * field so onPause, showInterstitialAd and showVideoAd can cancel pending steps with
     * removeCallbacks. All stay null until the first animation.
     */
    private Handler gemsHandler1;
    private Handler gemsHandler2;
    private Handler gemsHandler3;
    private Handler gemsHandler4;
    private Handler gemsHandler5;
    private TextView shopEndsTime;
    private ImageButton backButton;
    private LoginButton loginButton;
    private  ImageButton loginOverButton;
    /**
     * Public pair cancelled together with the gem steps in onPause and before ads; the null check
     * at those sites covers the case where nothing has assigned the handler.
     */
    public Handler animationHandler;
    public Runnable animationRunnable;
    private Runnable gemsRunnable1;
    private Runnable gemsRunnable2;
    private Runnable gemsRunnable3;
    private Runnable gemsRunnable4;
    private Runnable gemsRunnable5;
    private Handler endsHandler = new Handler();
    /**
     * Polls the energy restore deadline every 1.5 seconds. Once the deadline has passed it
     * restores lives and redraws the energy background, and keeps polling only while energy is
     * below its size and the deadline passed at most 3 seconds ago; otherwise it stops until
     * onCreate posts it again.
     */
    private Runnable endsRunnable = new Runnable() {
        @Override
        public void run() {
            long ts = System.currentTimeMillis() - GamePrefs.getTimerCorrection(ShopActivity.this);
            long mindsTimeStamp = GamePrefs.getMindBlastersRestoreTimer(ShopActivity.this);
            // The deadline is the stored restore timestamp plus 30 minutes, 1,800,000 ms. Example:
            // stamp at T and adjusted clock at T + 1,801,000 ms give timeLeft -1000, so lives are
            // restored and, if energy is not full, polling continues.
            long timeStamp = mindsTimeStamp + 30*60*1000;
            long timeLeft = timeStamp - ts;
            if (timeLeft <= 0) {
                AppUtils.restoreLivesByTime(ShopActivity.this);
                ShopActivity.this.refreshLevelState();
                // The -3000 bound ends the loop when the deadline is well past: with timeLeft
                // -5000 lives are restored once and nothing is reposted, even if energy is still
                // below its size.
                if (GamePrefs.getEnergyCount(ShopActivity.this) != GamePrefs.getEnergySize(ShopActivity.this) && timeLeft >= -3000) {
                    endsHandler.postDelayed(this, 1500);
                }
            }
            else {
                // Deadline still ahead: check again in 1.5 seconds, so the restore fires at most
                // about 1.5 seconds after the deadline while the loop runs.
                endsHandler.postDelayed(this, 1500);
            }
        }
    };
    private TextView calendarText;
    private int screenWidth;
    private int screenHeight;
    private int screenDpi;
    private ListView shopList;
    /**
     * Adapter of gemsList, a ShopAdapter; shopList uses gemsAdapter, a CoinShopAdapter, so the two
     * names cross over.
     */
    private ShopAdapter gemsShopAdapter;
    private ListView gemsList;
    /**
     * Built once by createIapListener and reused, so each prepareInappPurchases call registers the
     * same object with CrosswordApplication.
     */
    private com.obvevia.iap.o_2 iapListener;
    /**
     * Application-wide SoundManager from CrosswordApplication.getAppServices, resumed in onCreate
     * and used for every click sound; it is null before onCreate assigns it.
     */
    private SoundManager gameSession;

    /**
     * Product aliases for slots 1 to 27, read from GamePrefs.getInappsAlias on first use. The
     * literal no_data marks an unloaded slot: purchaseShopItem and the listener reload all 27
     * while productId1 still equals it, and purchaseWithGemsOrCoins reloads slots 7, 8, 9, 11 and
     * 12 while productId7 does. Slot N is bought through shop item N and credited by the listener
     * branch that compares against productIdN.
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

    private ImageView coinAnimationView;
    private CoinShopAdapter gemsAdapter;

    private boolean coinAnimating;

    /**
     * Busy flag read by showRewardedAdDialog, the back button and the ad rows of both lists, which
     * do nothing while it is false. setPurchasesEnabled stores the inverse of its argument, so
     * setPurchasesEnabled(true) marks the screen busy and setPurchasesEnabled(false) frees it;
     * updateProfileUi also sets it true directly.
     */
    public boolean purchasesEnabled = true;
    private boolean coinsFlag1;
    private boolean coinsFlag2;
    private boolean coinsFlag3;
    private boolean coinsFlag4;
    private boolean coinsFlag5;
    private boolean coinsFlag6;
    private TextView gemsText;
    private TextView descriptionFirstText;
    private TextView descriptionSecondText;
    public ProfileTracker profileTracker;
    /**
     * Passed to AppUtils.switchUserWithFunds in updateProfileUi and playCoinAnimation; whenever it
     * is called back, the header is rebuilt through updateProfileUi, whatever the boolean says.
     */
    private BooleanListener profileCallback = new BooleanListener() {
        @Override
        public void onToggled(boolean result) {
            ShopActivity.this.updateProfileUi();
        }
    };

    /**
     * Reloads stored values into CrosswordApplication, creates the listener on first use and
     * registers it. It runs from onCreate, from onResume, after the aliases are first loaded in
     * purchaseShopItem and whenever a purchase finds no IAP service, so it is called repeatedly
     * with the same listener object.
     */
    private void prepareInappPurchases() {
        CrosswordApplication.loadStoredValues(getApplicationContext());
        AppLog.log("!!! prepareInapps shop ", 12);
        if (iapListener == null) {
            iapListener = createIapListener();
        }
        CrosswordApplication.addPurchaseListener(iapListener);
    }

    /**
     * Records a completed purchase. When purchase_id contains GPA it sends analytics events: codes
     * 2 and 3 on the user's first such purchase, code 4 every time, and code 8 with revenue, type,
     * button number and sku; slots 10, 25, 26 and 27 also set the no-ads flag and refresh
     * shopList. For any id the purchase is then reported to GameServerClient with this activity's
     * local class name.
     */
    private void saveInappPurchase(final int btn_num, final String purchase_id, final String description, final String sku, final String type, final String token, final String purchasePayload, final String signature) {
        // Ids without GPA skip analytics, the revenue lookup and the no-ads flag entirely and go
        // straight to the server report at the end.
        if (purchase_id.contains("GPA")) {
            // markInAppMadeByUser is written before the events fire, so a later GPA purchase finds
            // the mark and skips events 2 and 3.
            if (!GamePrefs.hasMadeInappPurchase(this)) {
                GamePrefs.markInAppMadeByUser(this);

                AppUtils.trackAppsFlyerEvent(this, 2, null);
                AppUtils.trackAppsFlyerEvent(this, 3, null);
            }
            AppUtils.trackAppsFlyerEvent(this, 4, null);
            Map<String, Object> extraParams = new HashMap<>();
            // Revenue starts as slot 1's stored price string parsed as a float, and each later
            // slot whose alias equals sku replaces it. A sku matching no slot from 2 to 27
            // therefore reports slot 1's value; if aliases repeat, the last matching slot wins.
            float revenue = 0;
            try {
                // Any parse failure jumps to the catch and skips every later check. If slot 1's
                // string does not parse, revenue stays 0 and no slot branch runs, so on that path
                // the no-ads flag for slots 10, 25, 26 and 27 is not set.
                revenue = Float.parseFloat(GamePrefs.getInappsString(this, 1));
                if (sku.equals(productId2)) {
                    revenue = Float.parseFloat(GamePrefs.getInappsString(this, 2));
                }
                if (sku.equals(productId3)) {
                    revenue = Float.parseFloat(GamePrefs.getInappsString(this, 3));
                }
                if (sku.equals(productId4)) {
                    revenue = Float.parseFloat(GamePrefs.getInappsString(this, 4));
                }
                if (sku.equals(productId5)) {
                    revenue = Float.parseFloat(GamePrefs.getInappsString(this, 5));
                }
                if (sku.equals(productId6)) {
                    revenue = Float.parseFloat(GamePrefs.getInappsString(this, 6));
                }
                if (sku.equals(productId7)) {
                    revenue = Float.parseFloat(GamePrefs.getInappsString(this, 7));
                }
                if (sku.equals(productId8)) {
                    revenue = Float.parseFloat(GamePrefs.getInappsString(this, 8));
                }
                if (sku.equals(productId9)) {
                    revenue = Float.parseFloat(GamePrefs.getInappsString(this, 9));
                }
                if (sku.equals(productId10)) {
                    revenue = Float.parseFloat(GamePrefs.getInappsString(this, 10));
                    // Slot 10 is one of four slots, with 25, 26 and 27, that store the no-ads
                    // flag, then notify gemsAdapter and invalidate shopList so that list is
                    // rebuilt with the new flag.
                    GamePrefs.setNoAdsInappBought(this, true);
                    gemsAdapter.notifyDataSetChanged();
                    shopList.invalidate();
                }
                if (sku.equals(productId11)) {
                    revenue = Float.parseFloat(GamePrefs.getInappsString(this, 11));
                }
                if (sku.equals(productId12)) {
                    revenue = Float.parseFloat(GamePrefs.getInappsString(this, 12));
                }
                if (sku.equals(productId13)) {
                    revenue = Float.parseFloat(GamePrefs.getInappsString(this, 13));
                }
                if (sku.equals(productId14)) {
                    revenue = Float.parseFloat(GamePrefs.getInappsString(this, 14));
                }
                if (sku.equals(productId15)) {
                    revenue = Float.parseFloat(GamePrefs.getInappsString(this, 15));
                }
                if (sku.equals(productId16)) {
                    revenue = Float.parseFloat(GamePrefs.getInappsString(this, 16));
                }
                if (sku.equals(productId17)) {
                    revenue = Float.parseFloat(GamePrefs.getInappsString(this, 17));
                }
                if (sku.equals(productId18)) {
                    revenue = Float.parseFloat(GamePrefs.getInappsString(this, 18));
                }
                if (sku.equals(productId19)) {
                    revenue = Float.parseFloat(GamePrefs.getInappsString(this, 19));
                }
                if (sku.equals(productId20)) {
                    revenue = Float.parseFloat(GamePrefs.getInappsString(this, 20));
                }
                if (sku.equals(productId21)) {
                    revenue = Float.parseFloat(GamePrefs.getInappsString(this, 21));
                }
                if (sku.equals(productId22)) {
                    revenue = Float.parseFloat(GamePrefs.getInappsString(this, 22));
                }
                if (sku.equals(productId23)) {
                    revenue = Float.parseFloat(GamePrefs.getInappsString(this, 23));
                }
                if (sku.equals(productId24)) {
                    revenue = Float.parseFloat(GamePrefs.getInappsString(this, 24));
                }
                if (sku.equals(productId25)) {
                    revenue = Float.parseFloat(GamePrefs.getInappsString(this, 25));
                    GamePrefs.setNoAdsInappBought(this, true);
                    gemsAdapter.notifyDataSetChanged();
                    shopList.invalidate();
                }
                if (sku.equals(productId26)) {
                    revenue = Float.parseFloat(GamePrefs.getInappsString(this, 26));
                    GamePrefs.setNoAdsInappBought(this, true);
                    gemsAdapter.notifyDataSetChanged();
                    shopList.invalidate();
                }
                if (sku.equals(productId27)) {
                    revenue = Float.parseFloat(GamePrefs.getInappsString(this, 27));
                    GamePrefs.setNoAdsInappBought(this, true);
                    gemsAdapter.notifyDataSetChanged();
                    shopList.invalidate();
                }
            }
            catch (Exception e) {
                // Only logs; the analytics map below is still sent with whatever revenue was set
                // before the failure.
                AppLog.log("!!! saveInapp shop catch " + e.getMessage(), 12);
            }

            // af_content_id carries the slot number passed as btn_num and af_description the sku;
            // the currency is the fixed string USD whatever the stored price string holds.
            extraParams.put("af_revenue", revenue);
            extraParams.put("af_content_type", type);
            extraParams.put("af_content_id", btn_num);
            extraParams.put("af_description", sku);
            extraParams.put("af_currency", "USD");

            AppLog.log("!!! saveInapp shop statisitc " + revenue, 12);

            AppUtils.trackAppsFlyerEvent(this, 8, extraParams);
        }
        AppLog.log("!!! saveInapp shop 3 ", 12);
        // The server report runs for GPA and non-GPA ids alike and sits outside the try, so a
        // parse failure above does not prevent it.
        final GameServerClient gameServerClient = new GameServerClient(this);
        gameServerClient.reportPurchase(btn_num, purchase_id, description, token, sku, getLocalClassName(), purchasePayload, signature);
    }

    /**
     * Opens the no-energy dialog only when the screen is not busy. Its three options map to
     * purchaseWithGemsOrCoins(1), (2) and (3); each option first frees the screen through
     * setPurchasesEnabled(false), as do close and dismiss, and onFinished redraws the energy
     * background.
     */
    private void showRewardedAdDialog() {
        if (purchasesEnabled) {
            purchaseDialog = DialogFactory.createNoEnergyDialog(this, new DialogActionListener() {
                @Override
                public void onClose() {
                    purchaseDialog.dismiss();
                    setPurchasesEnabled(false);
                }

                @Override
                public void onDismiss() {
                    purchaseDialog.dismiss();
                    setPurchasesEnabled(false);
                }

                @Override
                public void onFirstOption() {
                    setPurchasesEnabled(false);
                    purchaseWithGemsOrCoins(1);
                    // Option 1 is the gem or free restore path, which changes the energy count at
                    // once, so the background is redrawn right away; options 2 and 3 change energy
                    // only when the listener receives their purchase.
                    refreshLevelState();
                }

                @Override
                public void onThirdOption() {
                    setPurchasesEnabled(false);
                    purchaseWithGemsOrCoins(3);
                }

                @Override
                public void onSecondOption() {
                    setPurchasesEnabled(false);
                    purchaseWithGemsOrCoins(2);
                }

                @Override
                public void onFinished() {
                    refreshLevelState();
                }
            });
            // Marks the screen busy (purchasesEnabled becomes false) while the dialog is up, so a
            // second header tap returns at the check above until an option, close or dismiss frees
            // it again.
            if (purchaseDialog != null) {
                setPurchasesEnabled(true);
            }
        }
    }

    /**
     * Counts the header from countToStart up to countToStart + coast in five steps at 700, 1000,
     * 1300, 1700 and 2000 ms. The new total is saved at the first step, so cancelling later steps
     * in onPause or before an ad leaves the stored count correct even if the text lags. Example:
     * coast 100 and countToStart 50 show 70, 90, 110, 130, 150 and save 150.
     */
    private void animateGemsCount(final int coast, final int countToStart) {

        gemsHandler1 = new Handler();
        gemsRunnable1 = new Runnable() {
            public void run() {
                try {
                    // Integer division truncates each step: coast 7 from 0 shows 1, 2, 4, 5 and
                    // then 7. Exceptions, such as a null gemsText, are swallowed so a late step
                    // cannot crash the activity.
                    gemsText.setText("" + (countToStart + coast / 5));
                    AppLog.log("!!! iapConnector processPurchases in UPDATE 4_ onProductPurchased setGemsCount pre 37", 12);
                    // The only save among the five steps; it writes the final total, not the
                    // partial value being shown.
                    GamePrefs.saveGemsCount(countToStart + coast, ShopActivity.this);
                } catch (Exception e) {
                }
            }
        };
        // Each step has its own Handler on the calling thread's looper; calling again before the
        // previous run ends overwrites the fields, so only the newest set of steps can be
        // cancelled.
        gemsHandler1.postDelayed(gemsRunnable1, 700);

        gemsHandler2 = new Handler();
        gemsRunnable2 = new Runnable() {
            public void run() {
                try {
                    gemsText.setText("" + (countToStart + 2 * coast / 5));
                } catch (Exception e) {
                }
            }
        };
        gemsHandler2.postDelayed(gemsRunnable2, 1000);

        gemsHandler3 = new Handler();
        gemsRunnable3 = new Runnable() {
            public void run() {
                try {
                    gemsText.setText("" + (countToStart + 3 * coast / 5));
                } catch (Exception e) {
                }
            }
        };
        gemsHandler3.postDelayed(gemsRunnable3, 1300);


        gemsHandler4 = new Handler();
        gemsRunnable4 = new Runnable() {
            public void run() {
                try {
                    gemsText.setText("" + (countToStart + 4 * coast / 5));
                } catch (Exception e) {
                }
            }
        };
        gemsHandler4.postDelayed(gemsRunnable4, 1700);

        gemsHandler5 = new Handler();
        gemsRunnable5 = new Runnable() {
            public void run() {
                try {
                    gemsText.setText("" + (countToStart + coast));
                } catch (Exception e) {
                }
            }
        };
        gemsHandler5.postDelayed(gemsRunnable5, 2000);
    }

    /**
     * Builds a custom toast: a toast_bg image stretched to 20/23 of the screen width by one sixth
     * of it, with centered Lato-Bold text in colorBase laid over it inside a RelativeLayout.
     * Example: screenWidth 1080 gives 939 by 180 pixels. The toast is shown centered with no
     * offset.
     */
    private void showStyledToast(int screenWidth, String toastMsg) {
        RelativeLayout toastLayout = new RelativeLayout(this);
        toastLayout.setBackgroundColor(Color.TRANSPARENT);

        TextView msgText = new TextView(this);
        msgText.setTextColor(getResources().getColor(R.color.colorBase));
        Typeface myFont = FontLoader.loadFont(this, "Lato-Bold");
        msgText.setTypeface(myFont);
        msgText.setGravity(Gravity.CENTER);
        msgText.setText(toastMsg);

        ImageView imageView = new ImageView(this);
        try {
            imageView.setImageResource(R.drawable.toast_bg);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth*20/23, screenWidth/6);
            imageView.setLayoutParams(params);
            toastLayout.setLayoutParams(params);
            toastLayout.addView(imageView);
            toastLayout.addView(msgText);
        }
        catch (Exception e) {
        }
        // addView gave msgText RelativeLayout params, which are resized here to match the image;
        // if the block above failed before addView, getLayoutParams returns null and this block's
        // catch absorbs the exception, leaving the text at its default size.
        try {
            ViewGroup.LayoutParams params = msgText.getLayoutParams();
            params.height = screenWidth/6;
            params.width = screenWidth*20/23;
            msgText.setLayoutParams(params);

        }
        catch (Exception e) {

        }

        // creating a new toast
        Toast processToast = new Toast(this);

        processToast.setView(toastLayout);
        processToast.setGravity(Gravity.CENTER, 0, 0);

        // showing the toast with all drawings
        processToast.show();
    }

    /**
     * Stores the negation of flag. Callers pass true to mark the screen busy, which blocks the ad
     * rows, the back button and showRewardedAdDialog, and false to free it.
     */
    public void setPurchasesEnabled(boolean flag) {
        purchasesEnabled = !flag;
    }

    /**
     * Refreshes the header for the current Facebook profile. Both branches hide part_login and
     * free the screen, then switch the funds owner through AppUtils.switchUserWithFunds, keyed by
     * the profile id or, with no profile, by the fixed id default_user_new_new. The returned
     * number goes to gemsText unless a coin animation is running.
     */
    public void updateProfileUi() {
        Profile profile = Profile.getCurrentProfile();
        if (profile != null) {
            findViewById(R.id.part_login).setVisibility(View.INVISIBLE);
            purchasesEnabled = true;
            // A logged-in profile also stores its first and last name joined by one space; a null
            // part appears as the text null, since Java string concatenation prints null
            // references that way.
            String userName = profile.getFirstName() + " " + profile.getLastName();
            GamePrefs.setFbUserName(this, userName);
            // Skipped while playCoinAnimation runs, so the stepped counter from animateGemsCount
            // is not replaced by the final figure mid-animation.
            if (!coinAnimating) {
                gemsText.setText("" + new AppUtils().switchUserWithFunds(profile.getId(), this, profileCallback));
            }
        }
        else {
            findViewById(R.id.part_login).setVisibility(View.INVISIBLE);
            purchasesEnabled = true;
            if (!coinAnimating) {
                gemsText.setText("" + new AppUtils().switchUserWithFunds("default_user_new_new", this, profileCallback));
            }
        }
        // Reads the gem count straight from GamePrefs, which the purchase, restore and animation
        // paths all update through saveGemsCount.
        TextView counter = (TextView) (findViewById(R.id.profile_gems));
        counter.setText("" + GamePrefs.getGemsCount(this));
    }

    /**
     * Redraws the energy background only when the stored energy count differs from lastLevel,
     * passing old count, new count and size to ParentActivity.updateEnergyBackground, then records
     * the new count. Example: lastLevel 3, count 5 and size 5 cause one redraw from 3 to 5; a
     * second call with count 5 does nothing.
     */
    protected void refreshLevelState() {
        int energyCount = GamePrefs.getEnergyCount(this);
        int energySize = GamePrefs.getEnergySize(this);
        if (lastLevel != energyCount) {
            super.updateEnergyBackground(this, lastLevel, energyCount, energySize);
            lastLevel = energyCount;
        }
    }

    public void showAdPlaceholderA(final boolean waiting) {

    }

    public void showAdPlaceholderB(final boolean rewardedItem) {

    }

    /**
     * Cancels pending gem counter steps and the coin animation, then branches on the stored no-op
     * value: below 100 and online it hands off to showAdPlaceholderA; below 100 and offline it
     * shows the internet dialog, whose accept retries this method; at 100 or more it marks the
     * screen busy and shows a no-ads dialog.
     */
    public void showInterstitialAd(final boolean showNoOps) {
        try {
            // Because animateGemsCount saves the final total at its first step, cancelling here
            // keeps the stored count right though the header may show a partial value. The try
            // also absorbs a null coinAnimationView, and the branch below still runs.
            if (gemsHandler1 != null) {
                gemsHandler1.removeCallbacks(gemsRunnable1);
            }
            if (gemsHandler2 != null) {
                gemsHandler2.removeCallbacks(gemsRunnable2);
            }
            if (gemsHandler3 != null) {
                gemsHandler3.removeCallbacks(gemsRunnable3);
            }
            if (gemsHandler4 != null) {
                gemsHandler4.removeCallbacks(gemsRunnable4);
            }
            if (gemsHandler5 != null) {
                gemsHandler5.removeCallbacks(gemsRunnable5);
            }
            if (animationHandler != null) {
                animationHandler.removeCallbacks(animationRunnable);
            }
            coinAnimationView.clearAnimation();
        }
        catch (Exception e) {

        }
        if (GamePrefs.getNoOpCoast(this) < 100) {
            if (AppUtils.isOnline(this)) {
                showAdPlaceholderA(showNoOps);
            }
            else {
                // Accepting calls this method again, so each failed connectivity check brings up a
                // new dialog; cancel leaves the screen as it is.
                DialogFactory.showInternetHelperDialog(this, "No Internet Connection", "Please, check your internet connection.", new ActionCallback() {
                    @Override
                    public void onAccept() {
                        try {
                            showInterstitialAd(showNoOps);
                        }
                        catch (Exception e) {
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                }, 9);
            }
        }
        else {
            // setPurchasesEnabled(true) leaves purchasesEnabled false, so the ad rows, the coin
            // header and the back button ignore taps until updateProfileUi or a
            // setPurchasesEnabled(false) call frees the screen.
            setPurchasesEnabled(true);
            DialogFactory.showGameHelperDialog(this, isFinishing(), "No Ads", "Sorry, no ads are currently available for\nyour location. Please, try again later.", null, 5);
        }
    }

    /**
     * Same cancellation and branching as showInterstitialAd, except that the online path goes to
     * showAdPlaceholderB and the offline retry first records _video_on_start_after_no_internet as
     * the video start place before calling this method again.
     */
    public void showVideoAd(final boolean showNoOps) {
        try {
            if (gemsHandler1 != null) {
                gemsHandler1.removeCallbacks(gemsRunnable1);
            }
            if (gemsHandler2 != null) {
                gemsHandler2.removeCallbacks(gemsRunnable2);
            }
            if (gemsHandler3 != null) {
                gemsHandler3.removeCallbacks(gemsRunnable3);
            }
            if (gemsHandler4 != null) {
                gemsHandler4.removeCallbacks(gemsRunnable4);
            }
            if (gemsHandler5 != null) {
                gemsHandler5.removeCallbacks(gemsRunnable5);
            }
            if (animationHandler != null) {
                animationHandler.removeCallbacks(animationRunnable);
            }
            coinAnimationView.clearAnimation();
        }
        catch (Exception e) {

        }
        if (GamePrefs.getNoOpCoast(this) < 100) {
            if (AppUtils.isOnline(this)) {
                showAdPlaceholderB(showNoOps);
            }
            else {
                DialogFactory.showInternetHelperDialog(this, "No Internet Connection", "Please, check your internet connection.", new ActionCallback() {
                    @Override
                    public void onAccept() {
                        try {
                            GamePrefs.saveVideoStartPlace("_video_on_start_after_no_internet", ShopActivity.this);
                            showVideoAd(showNoOps);
                        }
                        catch (Exception e) {
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                }, 9);
            }
        }
        else {
            setPurchasesEnabled(true);
            DialogFactory.showGameHelperDialog(this, isFinishing(), "No Ads", "Sorry, no ads are currently available for\nyour location. Please, try again later.", null, 5);
        }
    }

    /**
     * Handles the three options of the no-energy dialog after loading aliases 7, 8, 9, 11 and 12
     * if productId7 is unset. Option 1 refills energy from a free restore or by spending gems;
     * option 2 calls e on the IAP service with productId11 and option 3 with productId12, whose
     * results are applied later in the listener's slot 11 and slot 12 branches. Any other value
     * only plays the click sound.
     */
    public void purchaseWithGemsOrCoins(int option) {
        if (productId7.equals("no_data")) {
            productId7 = GamePrefs.getInappsAlias(this, 7);
            productId8 = GamePrefs.getInappsAlias(this, 8);
            productId9 = GamePrefs.getInappsAlias(this, 9);
            productId11 = GamePrefs.getInappsAlias(this, 11);
            productId12 = GamePrefs.getInappsAlias(this, 12);
        }
        // The click sound plays for every option before any check, including a restore that ends
        // in the not-enough-gems dialog.
        gameSession.playClickSound();
        if (option == 1) {
            // A free restore is used before gems: the counter drops by one, energy is set to its
            // size, the restore timer is reset and the server is told with the flag string true.
            if (GamePrefs.getMindBlastersFreeEnergyRestores(this) > 0) {
                GamePrefs.setMindBlastersFreeEnergyRestores(this, GamePrefs.getMindBlastersFreeEnergyRestores(this) - 1);
                int lifesSize = GamePrefs.getEnergySize(this);
                GamePrefs.setEnergyCount(lifesSize, this);
                GamePrefs.resetEnergyRestoreTimer(this);
                final GameServerClient gameServerClient = new GameServerClient(this);
                gameServerClient.setEnergyRestore("" + AppUtils.getActiveUserIndex(this), "" + lifesSize, "true");
            }
            else {
                // Paid restore. Example: 30 gems and a cost of 25 save 5 gems, fill energy, reset
                // the timer and report with flag false; with 20 gems nothing is spent and
                // showNotEnoughGemsDialog offers a purchase for the shortfall of 5.
                int gemsCount = GamePrefs.getGemsCount(this);
                int gemsToRestore = GamePrefs.getMindBlastersGemsToRestore(this);
                if (gemsCount >= gemsToRestore) {
                    AppLog.log("!!! iapConnector processPurchases in UPDATE 4_ onProductPurchased setGemsCount pre 4", 12);
                    GamePrefs.saveGemsCount(gemsCount - gemsToRestore, this);
                    int lifesSize = GamePrefs.getEnergySize(this);
                    GamePrefs.setEnergyCount(lifesSize, this);
                    GamePrefs.resetEnergyRestoreTimer(this);
                    final GameServerClient gameServerClient = new GameServerClient(this);
                    gameServerClient.setEnergyRestore("" + AppUtils.getActiveUserIndex(this), "" + lifesSize, "false");
                    // refreshGemsDisplay redraws both the energy background and the gem counter,
                    // since this branch changed both.
                    refreshGemsDisplay();
                }
                else {
                    showNotEnoughGemsDialog();
                }
            }
        }
        if (option == 2) {
            AppUtils.getAndroidId(this);
            GamePrefs.getFirstStartTime(this);
            try {
                // When the service exists the call is made; otherwise a short toast asks the user
                // to retry and the listener is registered again. consumeSku runs after either
                // branch, so the server is asked to consume productId11 even when no purchase call
                // was made.
                if (CrosswordApplication.getIapService() != null) {
                    CrosswordApplication.getIapService().e(this, productId11);
                }
                else {
                    Toast.makeText(getBaseContext(), "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                    prepareInappPurchases();
                }

                final GameServerClient gameServerClient = new GameServerClient(this);
                gameServerClient.consumeSku(productId11);
            }
            catch (Exception e) {
            }
        }
        if (option == 3) {
            try {
                if (CrosswordApplication.getIapService() != null) {
                    CrosswordApplication.getIapService().e(this, productId12);
                }
                else {
                    Toast.makeText(getBaseContext(), "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                    prepareInappPurchases();
                }

                final GameServerClient gameServerClient = new GameServerClient(this);
                gameServerClient.consumeSku(productId12);
            }
            catch (Exception e) {
            }
        }
    }

    /**
     * Buys one of the three packs offered by showNotEnoughGemsDialog: options 1, 2 and 3 use
     * productId7, productId8 and productId9. It loads no aliases itself; within this class it is
     * reached only through showNotEnoughGemsDialog, which only purchaseWithGemsOrCoins opens after
     * loading those three slots.
     */
    public void purchaseCoinsOption(int option) {
        if (option == 1) {
            AppUtils.getAndroidId(this);
            GamePrefs.getFirstStartTime(this);
            try {
                if (CrosswordApplication.getIapService() != null) {
                    CrosswordApplication.getIapService().e(this, productId7);
                }
                else {
                    Toast.makeText(getBaseContext(), "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                    prepareInappPurchases();
                }

                final GameServerClient gameServerClient = new GameServerClient(this);
                gameServerClient.consumeSku(productId7);
            }
            catch (Exception e) {
            }
        }
        if (option == 2) {
            AppUtils.getAndroidId(this);
            GamePrefs.getFirstStartTime(this);
            try {
                if (CrosswordApplication.getIapService() != null) {
                    CrosswordApplication.getIapService().e(this, productId8);
                }
                else {
                    Toast.makeText(getBaseContext(), "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                    prepareInappPurchases();
                }

                final GameServerClient gameServerClient = new GameServerClient(this);
                gameServerClient.consumeSku(productId8);
            }
            catch (Exception e) {
            }
        }
        if (option == 3) {
            AppUtils.getAndroidId(this);
            GamePrefs.getFirstStartTime(this);
            try {
                if (CrosswordApplication.getIapService() != null) {
                    CrosswordApplication.getIapService().e(this, productId9);
                }
                else {
                    Toast.makeText(getBaseContext(), "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                    prepareInappPurchases();
                }

                final GameServerClient gameServerClient = new GameServerClient(this);
                gameServerClient.consumeSku(productId9);
            }
            catch (Exception e) {
            }
        }
    }

    /**
     * Redraws the energy background if the count changed and shows the stored gem count; the
     * listener calls it after each purchase result once the aliases are loaded.
     */
    protected void refreshGemsDisplay() {
        refreshLevelState();
        TextView counter = (TextView) (findViewById(R.id.profile_gems));
        counter.setText("" + GamePrefs.getGemsCount(this));
    }

    /**
     * Starts the purchase of shop item N, for N from 1 to 27, by calling e on the IAP service with
     * productIdN and then asking the server to consume that id. On first use, while productId1 is
     * still no_data, all 27 aliases are read and the listener is registered; if productId1 is
     * still no_data afterwards, no item branch runs. Any exception shows the styled connection
     * toast.
     */
    public void purchaseShopItem(int shopItem) {
        try {
            AppUtils.getAndroidId(this);
            GamePrefs.getFirstStartTime(this);
            // The reload repeats on every call for as long as slot 1's stored alias is itself the
            // text no_data.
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
                prepareInappPurchases();
            }
            if (!productId1.equals("no_data")) {
                if (shopItem == 1) {
                    if (CrosswordApplication.getIapService() != null) {
                        CrosswordApplication.getIapService().e(this, productId1);
                    }
                    else {
                        Toast.makeText(getBaseContext(), "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                        prepareInappPurchases();
                    }
                    // consumeSku is sent whether or not the service was available, so the server
                    // gets the request even when the user only saw the retry toast.
                    new GameServerClient(this).consumeSku(productId1);
                }
                if (shopItem == 2) {
                    if (CrosswordApplication.getIapService() != null) {
                        CrosswordApplication.getIapService().e(this, productId2);
                    }
                    else {
                        Toast.makeText(getBaseContext(), "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                        prepareInappPurchases();
                    }
                    new GameServerClient(this).consumeSku(productId2);
                }
                if (shopItem == 3) {
                    if (CrosswordApplication.getIapService() != null) {
                        CrosswordApplication.getIapService().e(this, productId3);
                    }
                    else {
                        Toast.makeText(getBaseContext(), "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                        prepareInappPurchases();
                    }
                    new GameServerClient(this).consumeSku(productId3);
                }
                if (shopItem == 4) {
                    if (CrosswordApplication.getIapService() != null) {
                        CrosswordApplication.getIapService().e(this, productId4);
                    }
                    else {
                        Toast.makeText(getBaseContext(), "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                        prepareInappPurchases();
                    }
                    new GameServerClient(this).consumeSku(productId4);
                }
                if (shopItem == 5) {
                    if (CrosswordApplication.getIapService() != null) {
                        CrosswordApplication.getIapService().e(this, productId5);
                    }
                    else {
                        Toast.makeText(getBaseContext(), "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                        prepareInappPurchases();
                    }
                    new GameServerClient(this).consumeSku(productId5);
                }
                if (shopItem == 6) {
                    if (CrosswordApplication.getIapService() != null) {
                        CrosswordApplication.getIapService().e(this, productId6);
                    }
                    else {
                        Toast.makeText(getBaseContext(), "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                        prepareInappPurchases();
                    }
                    new GameServerClient(this).consumeSku(productId6);
                }
                if (shopItem == 7) {
                    if (CrosswordApplication.getIapService() != null) {
                        CrosswordApplication.getIapService().e(this, productId7);
                    }
                    else {
                        Toast.makeText(getBaseContext(), "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                        prepareInappPurchases();
                    }
                    new GameServerClient(this).consumeSku(productId7);
                }
                if (shopItem == 8) {
                    if (CrosswordApplication.getIapService() != null) {
                        CrosswordApplication.getIapService().e(this, productId8);
                    }
                    else {
                        Toast.makeText(getBaseContext(), "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                        prepareInappPurchases();
                    }
                    new GameServerClient(this).consumeSku(productId8);
                }
                if (shopItem == 9) {
                    if (CrosswordApplication.getIapService() != null) {
                        CrosswordApplication.getIapService().e(this, productId9);
                    }
                    else {
                        Toast.makeText(getBaseContext(), "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                        prepareInappPurchases();
                    }
                    new GameServerClient(this).consumeSku(productId9);
                }
                if (shopItem == 10) {
                    if (CrosswordApplication.getIapService() != null) {
                        CrosswordApplication.getIapService().e(this, productId10);
                    }
                    else {
                        Toast.makeText(getBaseContext(), "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                        prepareInappPurchases();
                    }
                    new GameServerClient(this).consumeSku(productId10);
                }
                if (shopItem == 11) {
                    if (CrosswordApplication.getIapService() != null) {
                        CrosswordApplication.getIapService().e(this, productId11);
                    }
                    else {
                        Toast.makeText(getBaseContext(), "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                        prepareInappPurchases();
                    }
                    new GameServerClient(this).consumeSku(productId11);
                }
                if (shopItem == 12) {
                    if (CrosswordApplication.getIapService() != null) {
                        CrosswordApplication.getIapService().e(this, productId12);
                    }
                    else {
                        Toast.makeText(getBaseContext(), "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                        prepareInappPurchases();
                    }
                    new GameServerClient(this).consumeSku(productId12);
                }
                if (shopItem == 13) {
                    if (CrosswordApplication.getIapService() != null) {
                        CrosswordApplication.getIapService().e(this, productId13);
                    }
                    else {
                        Toast.makeText(getBaseContext(), "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                        prepareInappPurchases();
                    }
                    new GameServerClient(this).consumeSku(productId13);
                }
                if (shopItem == 14) {
                    if (CrosswordApplication.getIapService() != null) {
                        CrosswordApplication.getIapService().e(this, productId14);
                    }
                    else {
                        Toast.makeText(getBaseContext(), "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                        prepareInappPurchases();
                    }
                    new GameServerClient(this).consumeSku(productId14);
                }
                if (shopItem == 15) {
                    if (CrosswordApplication.getIapService() != null) {
                        CrosswordApplication.getIapService().e(this, productId15);
                    }
                    else {
                        Toast.makeText(getBaseContext(), "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                        prepareInappPurchases();
                    }
                    new GameServerClient(this).consumeSku(productId15);
                }
                if (shopItem == 16) {
                    if (CrosswordApplication.getIapService() != null) {
                        CrosswordApplication.getIapService().e(this, productId16);
                    }
                    else {
                        Toast.makeText(getBaseContext(), "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                        prepareInappPurchases();
                    }
                    new GameServerClient(this).consumeSku(productId16);
                }
                if (shopItem == 17) {
                    if (CrosswordApplication.getIapService() != null) {
                        CrosswordApplication.getIapService().e(this, productId17);
                    }
                    else {
                        Toast.makeText(getBaseContext(), "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                        prepareInappPurchases();
                    }
                    new GameServerClient(this).consumeSku(productId17);
                }
                if (shopItem == 18) {
                    if (CrosswordApplication.getIapService() != null) {
                        CrosswordApplication.getIapService().e(this, productId18);
                    }
                    else {
                        Toast.makeText(getBaseContext(), "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                        prepareInappPurchases();
                    }
                    new GameServerClient(this).consumeSku(productId18);
                }
                if (shopItem == 19) {
                    if (CrosswordApplication.getIapService() != null) {
                        CrosswordApplication.getIapService().e(this, productId19);
                    }
                    else {
                        Toast.makeText(getBaseContext(), "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                        prepareInappPurchases();
                    }
                    new GameServerClient(this).consumeSku(productId19);
                }
                if (shopItem == 20) {
                    if (CrosswordApplication.getIapService() != null) {
                        CrosswordApplication.getIapService().e(this, productId20);
                    }
                    else {
                        Toast.makeText(getBaseContext(), "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                        prepareInappPurchases();
                    }
                    new GameServerClient(this).consumeSku(productId20);
                }
                if (shopItem == 21) {
                    if (CrosswordApplication.getIapService() != null) {
                        CrosswordApplication.getIapService().e(this, productId21);
                    }
                    else {
                        Toast.makeText(getBaseContext(), "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                        prepareInappPurchases();
                    }
                    new GameServerClient(this).consumeSku(productId21);
                }
                if (shopItem == 22) {
                    if (CrosswordApplication.getIapService() != null) {
                        CrosswordApplication.getIapService().e(this, productId22);
                    }
                    else {
                        Toast.makeText(getBaseContext(), "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                        prepareInappPurchases();
                    }
                    new GameServerClient(this).consumeSku(productId22);
                }
                if (shopItem == 23) {
                    if (CrosswordApplication.getIapService() != null) {
                        CrosswordApplication.getIapService().e(this, productId23);
                    }
                    else {
                        Toast.makeText(getBaseContext(), "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                        prepareInappPurchases();
                    }
                    new GameServerClient(this).consumeSku(productId23);
                }
                if (shopItem == 24) {
                    if (CrosswordApplication.getIapService() != null) {
                        CrosswordApplication.getIapService().e(this, productId24);
                    }
                    else {
                        Toast.makeText(getBaseContext(), "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                        prepareInappPurchases();
                    }
                    new GameServerClient(this).consumeSku(productId24);
                }
                if (shopItem == 25) {
                    if (CrosswordApplication.getIapService() != null) {
                        CrosswordApplication.getIapService().e(this, productId25);
                    }
                    else {
                        Toast.makeText(getBaseContext(), "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                        prepareInappPurchases();
                    }
                    new GameServerClient(this).consumeSku(productId25);
                }
                if (shopItem == 26) {
                    if (CrosswordApplication.getIapService() != null) {
                        CrosswordApplication.getIapService().e(this, productId26);
                    }
                    else {
                        Toast.makeText(getBaseContext(), "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                        prepareInappPurchases();
                    }
                    new GameServerClient(this).consumeSku(productId26);
                }
                if (shopItem == 27) {
                    if (CrosswordApplication.getIapService() != null) {
                        CrosswordApplication.getIapService().e(this, productId27);
                    }
                    else {
                        Toast.makeText(getBaseContext(), "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                        prepareInappPurchases();
                    }
                    new GameServerClient(this).consumeSku(productId27);
                }
            }
        }
        catch (Exception e) {
            // Every failure inside, from alias loading to the service call, ends here with the
            // same message, and the remaining item branches are skipped.
            showStyledToast(screenWidth, "Problem in connection with Google Play ");
        }
    }

    /**
     * Creates the purchase listener registered by prepareInappPurchases; its b callback forwards
     * to c, which does the handling.
     */
    private com.obvevia.iap.o_2 createIapListener() {
        return new com.obvevia.iap.o_2() {

            @Override
            public void a(@NotNull final Map skuDetails) {

            }

            @Override
            public void b(@NonNull final h_2.a_2 purchaseInfo) {
                c(purchaseInfo);
            }

            // Applies one purchase result. After loading aliases if needed, the value of y() is
            // compared with each of the 27 productId fields, and every match records the purchase
            // through saveInappPurchase and then credits it: slots 11 and 12 change energy, every
            // other slot adds GamePrefs.getInappCost for that slot to the saved gems. The checks
            // are independent ifs, so slots sharing an alias are all applied. Finally the gem
            // display and header are refreshed.
            @Override
            public void c(@NonNull final h_2.a_2 purchaseInfo) {
                AppLog.log("!!! onProductPurchased shop " + purchaseInfo.y(), 12);
                if (productId1.equals("no_data")) {
                    productId1 = GamePrefs.getInappsAlias(ShopActivity.this, 1);
                    productId2 = GamePrefs.getInappsAlias(ShopActivity.this, 2);
                    productId3 = GamePrefs.getInappsAlias(ShopActivity.this, 3);
                    productId4 = GamePrefs.getInappsAlias(ShopActivity.this, 4);
                    productId5 = GamePrefs.getInappsAlias(ShopActivity.this, 5);
                    productId6 = GamePrefs.getInappsAlias(ShopActivity.this, 6);
                    productId7 = GamePrefs.getInappsAlias(ShopActivity.this, 7);
                    productId8 = GamePrefs.getInappsAlias(ShopActivity.this, 8);
                    productId9 = GamePrefs.getInappsAlias(ShopActivity.this, 9);
                    productId10 = GamePrefs.getInappsAlias(ShopActivity.this, 10);
                    productId11 = GamePrefs.getInappsAlias(ShopActivity.this, 11);
                    productId12 = GamePrefs.getInappsAlias(ShopActivity.this, 12);
                    productId13 = GamePrefs.getInappsAlias(ShopActivity.this, 13);
                    productId14 = GamePrefs.getInappsAlias(ShopActivity.this, 14);
                    productId15 = GamePrefs.getInappsAlias(ShopActivity.this, 15);
                    productId16 = GamePrefs.getInappsAlias(ShopActivity.this, 16);
                    productId17 = GamePrefs.getInappsAlias(ShopActivity.this, 17);
                    productId18 = GamePrefs.getInappsAlias(ShopActivity.this, 18);
                    productId19 = GamePrefs.getInappsAlias(ShopActivity.this, 19);
                    productId20 = GamePrefs.getInappsAlias(ShopActivity.this, 20);
                    productId21 = GamePrefs.getInappsAlias(ShopActivity.this, 21);
                    productId22 = GamePrefs.getInappsAlias(ShopActivity.this, 22);
                    productId23 = GamePrefs.getInappsAlias(ShopActivity.this, 23);
                    productId24 = GamePrefs.getInappsAlias(ShopActivity.this, 24);
                    productId25 = GamePrefs.getInappsAlias(ShopActivity.this, 25);
                    productId26 = GamePrefs.getInappsAlias(ShopActivity.this, 26);
                    productId27 = GamePrefs.getInappsAlias(ShopActivity.this, 27);
                }
                // With slot 1 unresolved the whole result is ignored, including the display
                // refresh at the end.
                if (!productId1.equals("no_data")) {
                    if (purchaseInfo.y().equals(productId1)) {
                        // Argument mapping used by every branch: the slot number, r() as
                        // purchase_id, a description built from v() and u(), y() as the sku, the
                        // fixed type consumable, then b(), s() and x() as token, payload and
                        // signature. An exception thrown by saveInappPurchase leaves c before the
                        // credit below.
                        saveInappPurchase(1, purchaseInfo.r(), "time:" + purchaseInfo.v() + ", type:consumable, purchaseState:" + purchaseInfo.u(), purchaseInfo.y(), "consumable", purchaseInfo.b(), purchaseInfo.s(), purchaseInfo.x());
                        try {
                            AppLog.log("!!! iapConnector processPurchases in UPDATE 4_ onProductPurchased setGemsCount pre 10", 12);
                            // Reads the current count and adds the configured amount for the slot;
                            // example: 120 gems and a slot cost of 50 save 170. The try absorbs
                            // failures so the later slot checks still run.
                            GamePrefs.saveGemsCount(GamePrefs.getGemsCount(ShopActivity.this) + GamePrefs.getInappCost(ShopActivity.this, 1), ShopActivity.this);
                        }
                        catch (Exception e) {
                        }
                    }
                    if (purchaseInfo.y().equals(productId2)) {
                        saveInappPurchase(2, purchaseInfo.r(), "time:" + purchaseInfo.v() + ", type:consumable, purchaseState:" + purchaseInfo.u(), purchaseInfo.y(), "consumable", purchaseInfo.b(), purchaseInfo.s(), purchaseInfo.x());
                        try {
                            AppLog.log("!!! iapConnector processPurchases in UPDATE 4_ onProductPurchased setGemsCount pre 11", 12);
                            GamePrefs.saveGemsCount(GamePrefs.getGemsCount(ShopActivity.this) + GamePrefs.getInappCost(ShopActivity.this, 2), ShopActivity.this);
                        }
                        catch (Exception e) {
                        }
                    }
                    if (purchaseInfo.y().equals(productId3)) {
                        saveInappPurchase(3, purchaseInfo.r(), "time:" + purchaseInfo.v() + ", type:consumable, purchaseState:" + purchaseInfo.u(), purchaseInfo.y(), "consumable", purchaseInfo.b(), purchaseInfo.s(), purchaseInfo.x());
                        try {
                            AppLog.log("!!! iapConnector processPurchases in UPDATE 4_ onProductPurchased setGemsCount pre 12", 12);
                            GamePrefs.saveGemsCount(GamePrefs.getGemsCount(ShopActivity.this) + GamePrefs.getInappCost(ShopActivity.this, 3), ShopActivity.this);
                        }
                        catch (Exception e) {
                        }
                    }
                    if (purchaseInfo.y().equals(productId4)) {
                        saveInappPurchase(4, purchaseInfo.r(), "time:" + purchaseInfo.v() + ", type:consumable, purchaseState:" + purchaseInfo.u(), purchaseInfo.y(), "consumable", purchaseInfo.b(), purchaseInfo.s(), purchaseInfo.x());
                        try {
                            AppLog.log("!!! iapConnector processPurchases in UPDATE 4_ onProductPurchased setGemsCount pre 13", 12);
                            GamePrefs.saveGemsCount(GamePrefs.getGemsCount(ShopActivity.this) + GamePrefs.getInappCost(ShopActivity.this, 4), ShopActivity.this);
                        }
                        catch (Exception e) {
                        }
                    }
                    if (purchaseInfo.y().equals(productId5)) {
                        saveInappPurchase(5, purchaseInfo.r(), "time:" + purchaseInfo.v() + ", type:consumable, purchaseState:" + purchaseInfo.u(), purchaseInfo.y(), "consumable", purchaseInfo.b(), purchaseInfo.s(), purchaseInfo.x());
                        try {
                            AppLog.log("!!! iapConnector processPurchases in UPDATE 4_ onProductPurchased setGemsCount pre 14", 12);
                            GamePrefs.saveGemsCount(GamePrefs.getGemsCount(ShopActivity.this) + GamePrefs.getInappCost(ShopActivity.this, 5), ShopActivity.this);
                        }
                        catch (Exception e) {
                        }
                    }
                    if (purchaseInfo.y().equals(productId6)) {
                        saveInappPurchase(6, purchaseInfo.r(), "time:" + purchaseInfo.v() + ", type:consumable, purchaseState:" + purchaseInfo.u(), purchaseInfo.y(), "consumable", purchaseInfo.b(), purchaseInfo.s(), purchaseInfo.x());
                        try {
                            AppLog.log("!!! iapConnector processPurchases in UPDATE 4_ onProductPurchased setGemsCount pre 15", 12);
                            GamePrefs.saveGemsCount(GamePrefs.getGemsCount(ShopActivity.this) + GamePrefs.getInappCost(ShopActivity.this, 6), ShopActivity.this);
                        }
                        catch (Exception e) {
                        }
                    }
                    if (purchaseInfo.y().equals(productId7)) {
                        saveInappPurchase(7, purchaseInfo.r(), "time:" + purchaseInfo.v() + ", type:consumable, purchaseState:" + purchaseInfo.u(), purchaseInfo.y(), "consumable", purchaseInfo.b(), purchaseInfo.s(), purchaseInfo.x());
                        try {
                            AppLog.log("!!! iapConnector processPurchases in UPDATE 4_ onProductPurchased setGemsCount pre 16", 12);
                            GamePrefs.saveGemsCount(GamePrefs.getGemsCount(ShopActivity.this) + GamePrefs.getInappCost(ShopActivity.this, 7), ShopActivity.this);
                        }
                        catch (Exception e) {
                        }
                    }
                    if (purchaseInfo.y().equals(productId8)) {
                        saveInappPurchase(8, purchaseInfo.r(), "time:" + purchaseInfo.v() + ", type:consumable, purchaseState:" + purchaseInfo.u(), purchaseInfo.y(), "consumable", purchaseInfo.b(), purchaseInfo.s(), purchaseInfo.x());
                        try {
                            AppLog.log("!!! iapConnector processPurchases in UPDATE 4_ onProductPurchased setGemsCount pre 17", 12);
                            GamePrefs.saveGemsCount(GamePrefs.getGemsCount(ShopActivity.this) + GamePrefs.getInappCost(ShopActivity.this, 8), ShopActivity.this);
                        }
                        catch (Exception e) {
                        }
                    }
                    if (purchaseInfo.y().equals(productId9)) {
                        saveInappPurchase(9, purchaseInfo.r(), "time:" + purchaseInfo.v() + ", type:consumable, purchaseState:" + purchaseInfo.u(), purchaseInfo.y(), "consumable", purchaseInfo.b(), purchaseInfo.s(), purchaseInfo.x());
                        try {
                            AppLog.log("!!! iapConnector processPurchases in UPDATE 4_ onProductPurchased setGemsCount pre 18", 12);
                            GamePrefs.saveGemsCount(GamePrefs.getGemsCount(ShopActivity.this) + GamePrefs.getInappCost(ShopActivity.this, 9), ShopActivity.this);
                        }
                        catch (Exception e) {
                        }
                    }
                    if (purchaseInfo.y().equals(productId10)) {
                        // Slot 10 gets this gem credit and, on GPA ids only, also sets the no-ads
                        // flag inside saveInappPurchase, as slots 25 to 27 do.
                        saveInappPurchase(10, purchaseInfo.r(), "time:" + purchaseInfo.v() + ", type:consumable, purchaseState:" + purchaseInfo.u(), purchaseInfo.y(), "consumable", purchaseInfo.b(), purchaseInfo.s(), purchaseInfo.x());
                        try {
                            AppLog.log("!!! iapConnector processPurchases in UPDATE 4_ onProductPurchased setGemsCount pre 19", 12);
                            GamePrefs.saveGemsCount(GamePrefs.getGemsCount(ShopActivity.this) + GamePrefs.getInappCost(ShopActivity.this, 10), ShopActivity.this);
                        }
                        catch (Exception e) {
                        }
                    }
                    if (purchaseInfo.y().equals(productId11)) {
                        // Slot 11 tags the description with from_game:true and, instead of gems,
                        // stores the adjusted current time through setEnergy6hTimer locally and
                        // setEnergy6hTime on the server for the active user index.
                        saveInappPurchase(11, purchaseInfo.r(), "time:" + purchaseInfo.v() + ", type:consumable, purchaseState:" + purchaseInfo.u() + ", from_game:true", purchaseInfo.y(), "consumable", purchaseInfo.b(), purchaseInfo.s(), purchaseInfo.x());
                        try {
                            long ts = System.currentTimeMillis() - GamePrefs.getTimerCorrection(ShopActivity.this);
                            GamePrefs.setEnergy6hTimer(ShopActivity.this, ts);
                            final GameServerClient gameServerClient = new GameServerClient(ShopActivity.this);
                            gameServerClient.setEnergy6hTime("" + AppUtils.getActiveUserIndex(ShopActivity.this), "" + ts);
                        }
                        catch (Exception e) {

                        }
                    }
                    if (purchaseInfo.y().equals(productId12)) {
                        // Slot 12 also tags from_game:true; it sets both energy counts to 10,
                        // resets the restore timer and redraws the energy background, adding no
                        // gems.
                        saveInappPurchase(12, purchaseInfo.r(), "time:" + purchaseInfo.v() + ", type:consumable, purchaseState:" + purchaseInfo.u() + ", from_game:true", purchaseInfo.y(), "consumable", purchaseInfo.b(), purchaseInfo.s(), purchaseInfo.x());
                        try {
                            GamePrefs.setEnergyCount2(10, ShopActivity.this);
                            GamePrefs.setEnergyCount(10, ShopActivity.this);
                            GamePrefs.resetEnergyRestoreTimer(ShopActivity.this);
                            refreshLevelState();
                        }
                        catch (Exception e) {

                        }
                    }
                    if (purchaseInfo.y().equals(productId13)) {
                        saveInappPurchase(13, purchaseInfo.r(), "time:" + purchaseInfo.v() + ", type:consumable, purchaseState:" + purchaseInfo.u(), purchaseInfo.y(), "consumable", purchaseInfo.b(), purchaseInfo.s(), purchaseInfo.x());
                        try {
                            AppLog.log("!!! iapConnector processPurchases in UPDATE 4_ onProductPurchased setGemsCount pre 22", 12);
                            GamePrefs.saveGemsCount(GamePrefs.getGemsCount(ShopActivity.this) + GamePrefs.getInappCost(ShopActivity.this, 13), ShopActivity.this);
                        }
                        catch (Exception e) {
                        }
                    }
                    if (purchaseInfo.y().equals(productId14)) {
                        saveInappPurchase(14, purchaseInfo.r(), "time:" + purchaseInfo.v() + ", type:consumable, purchaseState:" + purchaseInfo.u(), purchaseInfo.y(), "consumable", purchaseInfo.b(), purchaseInfo.s(), purchaseInfo.x());
                        try {
                            AppLog.log("!!! iapConnector processPurchases in UPDATE 4_ onProductPurchased setGemsCount pre 23", 12);
                            GamePrefs.saveGemsCount(GamePrefs.getGemsCount(ShopActivity.this) + GamePrefs.getInappCost(ShopActivity.this, 14), ShopActivity.this);
                        }
                        catch (Exception e) {
                        }
                    }
                    if (purchaseInfo.y().equals(productId15)) {
                        saveInappPurchase(15, purchaseInfo.r(), "time:" + purchaseInfo.v() + ", type:consumable, purchaseState:" + purchaseInfo.u(), purchaseInfo.y(), "consumable", purchaseInfo.b(), purchaseInfo.s(), purchaseInfo.x());
                        try {
                            AppLog.log("!!! iapConnector processPurchases in UPDATE 4_ onProductPurchased setGemsCount pre 24", 12);
                            GamePrefs.saveGemsCount(GamePrefs.getGemsCount(ShopActivity.this) + GamePrefs.getInappCost(ShopActivity.this, 15), ShopActivity.this);
                        }
                        catch (Exception e) {
                        }
                    }
                    if (purchaseInfo.y().equals(productId16)) {
                        saveInappPurchase(16, purchaseInfo.r(), "time:" + purchaseInfo.v() + ", type:consumable, purchaseState:" + purchaseInfo.u(), purchaseInfo.y(), "consumable", purchaseInfo.b(), purchaseInfo.s(), purchaseInfo.x());
                        try {
                            AppLog.log("!!! iapConnector processPurchases in UPDATE 4_ onProductPurchased setGemsCount pre 25", 12);
                            GamePrefs.saveGemsCount(GamePrefs.getGemsCount(ShopActivity.this) + GamePrefs.getInappCost(ShopActivity.this, 16), ShopActivity.this);
                        }
                        catch (Exception e) {
                        }
                    }
                    if (purchaseInfo.y().equals(productId17)) {
                        saveInappPurchase(17, purchaseInfo.r(), "time:" + purchaseInfo.v() + ", type:consumable, purchaseState:" + purchaseInfo.u(), purchaseInfo.y(), "consumable", purchaseInfo.b(), purchaseInfo.s(), purchaseInfo.x());
                        try {
                            AppLog.log("!!! iapConnector processPurchases in UPDATE 4_ onProductPurchased setGemsCount pre 26", 12);
                            GamePrefs.saveGemsCount(GamePrefs.getGemsCount(ShopActivity.this) + GamePrefs.getInappCost(ShopActivity.this, 17), ShopActivity.this);
                        }
                        catch (Exception e) {
                        }
                    }
                    if (purchaseInfo.y().equals(productId18)) {
                        saveInappPurchase(18, purchaseInfo.r(), "time:" + purchaseInfo.v() + ", type:consumable, purchaseState:" + purchaseInfo.u(), purchaseInfo.y(), "consumable", purchaseInfo.b(), purchaseInfo.s(), purchaseInfo.x());
                        try {
                            AppLog.log("!!! iapConnector processPurchases in UPDATE 4_ onProductPurchased setGemsCount pre 27", 12);
                            GamePrefs.saveGemsCount(GamePrefs.getGemsCount(ShopActivity.this) + GamePrefs.getInappCost(ShopActivity.this, 18), ShopActivity.this);
                        }
                        catch (Exception e) {
                        }
                    }
                    if (purchaseInfo.y().equals(productId19)) {
                        saveInappPurchase(19, purchaseInfo.r(), "time:" + purchaseInfo.v() + ", type:consumable, purchaseState:" + purchaseInfo.u(), purchaseInfo.y(), "consumable", purchaseInfo.b(), purchaseInfo.s(), purchaseInfo.x());
                        try {
                            AppLog.log("!!! iapConnector processPurchases in UPDATE 4_ onProductPurchased setGemsCount pre 28", 12);
                            GamePrefs.saveGemsCount(GamePrefs.getGemsCount(ShopActivity.this) + GamePrefs.getInappCost(ShopActivity.this, 19), ShopActivity.this);
                        }
                        catch (Exception e) {
                        }
                    }
                    if (purchaseInfo.y().equals(productId20)) {
                        saveInappPurchase(20, purchaseInfo.r(), "time:" + purchaseInfo.v() + ", type:consumable, purchaseState:" + purchaseInfo.u(), purchaseInfo.y(), "consumable", purchaseInfo.b(), purchaseInfo.s(), purchaseInfo.x());
                        try {
                            AppLog.log("!!! iapConnector processPurchases in UPDATE 4_ onProductPurchased setGemsCount pre 29", 12);
                            GamePrefs.saveGemsCount(GamePrefs.getGemsCount(ShopActivity.this) + GamePrefs.getInappCost(ShopActivity.this, 20), ShopActivity.this);
                        }
                        catch (Exception e) {
                        }
                    }
                    if (purchaseInfo.y().equals(productId21)) {
                        saveInappPurchase(21, purchaseInfo.r(), "time:" + purchaseInfo.v() + ", type:consumable, purchaseState:" + purchaseInfo.u(), purchaseInfo.y(), "consumable", purchaseInfo.b(), purchaseInfo.s(), purchaseInfo.x());
                        try {
                            AppLog.log("!!! iapConnector processPurchases in UPDATE 4_ onProductPurchased setGemsCount pre 30", 12);
                            GamePrefs.saveGemsCount(GamePrefs.getGemsCount(ShopActivity.this) + GamePrefs.getInappCost(ShopActivity.this, 21), ShopActivity.this);
                        }
                        catch (Exception e) {
                        }
                    }
                    if (purchaseInfo.y().equals(productId22)) {
                        saveInappPurchase(22, purchaseInfo.r(), "time:" + purchaseInfo.v() + ", type:consumable, purchaseState:" + purchaseInfo.u(), purchaseInfo.y(), "consumable", purchaseInfo.b(), purchaseInfo.s(), purchaseInfo.x());
                        try {
                            AppLog.log("!!! iapConnector processPurchases in UPDATE 4_ onProductPurchased setGemsCount pre 31", 12);
                            GamePrefs.saveGemsCount(GamePrefs.getGemsCount(ShopActivity.this) + GamePrefs.getInappCost(ShopActivity.this, 22), ShopActivity.this);
                        }
                        catch (Exception e) {
                        }
                    }
                    if (purchaseInfo.y().equals(productId23)) {
                        saveInappPurchase(23, purchaseInfo.r(), "time:" + purchaseInfo.v() + ", type:consumable, purchaseState:" + purchaseInfo.u(), purchaseInfo.y(), "consumable", purchaseInfo.b(), purchaseInfo.s(), purchaseInfo.x());
                        try {
                            AppLog.log("!!! iapConnector processPurchases in UPDATE 4_ onProductPurchased setGemsCount pre 32", 12);
                            GamePrefs.saveGemsCount(GamePrefs.getGemsCount(ShopActivity.this) + GamePrefs.getInappCost(ShopActivity.this, 23), ShopActivity.this);
                        }
                        catch (Exception e) {
                        }
                    }
                    if (purchaseInfo.y().equals(productId24)) {
                        saveInappPurchase(24, purchaseInfo.r(), "time:" + purchaseInfo.v() + ", type:consumable, purchaseState:" + purchaseInfo.u(), purchaseInfo.y(), "consumable", purchaseInfo.b(), purchaseInfo.s(), purchaseInfo.x());
                        try {
                            AppLog.log("!!! iapConnector processPurchases in UPDATE 4_ onProductPurchased setGemsCount pre 33", 12);
                            GamePrefs.saveGemsCount(GamePrefs.getGemsCount(ShopActivity.this) + GamePrefs.getInappCost(ShopActivity.this, 24), ShopActivity.this);
                        }
                        catch (Exception e) {
                        }
                    }
                    if (purchaseInfo.y().equals(productId25)) {
                        saveInappPurchase(25, purchaseInfo.r(), "time:" + purchaseInfo.v() + ", type:consumable, purchaseState:" + purchaseInfo.u(), purchaseInfo.y(), "consumable", purchaseInfo.b(), purchaseInfo.s(), purchaseInfo.x());
                        try {
                            AppLog.log("!!! iapConnector processPurchases in UPDATE 4_ onProductPurchased setGemsCount pre 34", 12);
                            GamePrefs.saveGemsCount(GamePrefs.getGemsCount(ShopActivity.this) + GamePrefs.getInappCost(ShopActivity.this, 25), ShopActivity.this);
                        }
                        catch (Exception e) {
                        }
                    }
                    if (purchaseInfo.y().equals(productId26)) {
                        saveInappPurchase(26, purchaseInfo.r(), "time:" + purchaseInfo.v() + ", type:consumable, purchaseState:" + purchaseInfo.u(), purchaseInfo.y(), "consumable", purchaseInfo.b(), purchaseInfo.s(), purchaseInfo.x());
                        try {
                            AppLog.log("!!! iapConnector processPurchases in UPDATE 4_ onProductPurchased setGemsCount pre 35", 12);
                            GamePrefs.saveGemsCount(GamePrefs.getGemsCount(ShopActivity.this) + GamePrefs.getInappCost(ShopActivity.this, 26), ShopActivity.this);
                        }
                        catch (Exception e) {
                        }
                    }
                    if (purchaseInfo.y().equals(productId27)) {
                        saveInappPurchase(27, purchaseInfo.r(), "time:" + purchaseInfo.v() + ", type:consumable, purchaseState:" + purchaseInfo.u(), purchaseInfo.y(), "consumable", purchaseInfo.b(), purchaseInfo.s(), purchaseInfo.x());
                        try {
                            AppLog.log("!!! iapConnector processPurchases in UPDATE 4_ onProductPurchased setGemsCount pre 36", 12);
                            GamePrefs.saveGemsCount(GamePrefs.getGemsCount(ShopActivity.this) + GamePrefs.getInappCost(ShopActivity.this, 27), ShopActivity.this);
                        }
                        catch (Exception e) {
                        }
                    }
                    // Runs once per result after all slot checks: refreshGemsDisplay writes the
                    // stored gem count and redraws energy, then updateProfileUi resolves the funds
                    // owner again.
                    refreshGemsDisplay();
                    updateProfileUi();
                }
            }
        };
    }

    /**
     * Sets up the screen: registers the purchase listener, resumes sound, initializes the Facebook
     * SDK if needed, inflates the layout chosen by ScreenResourceUtils, sizes text, wires buttons
     * and lists, and starts the sale and energy timers. The intent extra GEMS picks the visible
     * list, and an extraOpenShop string of true opens the interstitial path at the end.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        paused = false;

        prepareInappPurchases();

        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        gameSession = CrosswordApplication.getAppServices();
        gameSession.resume();

        try {
            if (!FacebookSdk.isInitialized()) {
                FacebookSdk.sdkInitialize(getApplicationContext());
            }
        }
        catch (Exception e) {
        }

        // Applies the immersive flags once at startup, as if focus had been gained, before the
        // content view is set.
        onWindowFocusChanged(true);
        setContentView(ScreenResourceUtils.getLayoutId(this, "activity_shop"));

        backButton = (ImageButton) findViewById(R.id.btn_profile_header_back);
        gemsText = (TextView) findViewById(R.id.profile_gems);

        // The system click sound is turned off; the listener plays gameSession's click instead,
        // and only when the screen is not busy.
        backButton.setSoundEffectsEnabled(false);
        backButton.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        // A busy screen ignores the back button; otherwise the click plays and the
                        // activity finishes 200 ms later, with any exception from finish
                        // swallowed.
                        if (purchasesEnabled) {
                            gameSession.playClickSound();
                            Handler timeHandler = new Handler();
                            timeHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        ShopActivity.this.finish();
                                    } catch (Exception e) {
                                    }
                                }
                            }, 200);
                        }
                    }
                });

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float density = getResources().getDisplayMetrics().density;
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), ScreenResourceUtils.getDrawableId(this, "menu_bg"));
        // The menu background is stretched to widthPixels times density wide, keeping its height,
        // and tiled vertically. Example: 1080 pixels at density 3.0 give a 3240-pixel-wide bitmap;
        // filter false makes createScaledBitmap sample without smoothing.
        Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, (int) (metrics.widthPixels * density), bitmap.getHeight(), false);
        BitmapDrawable background = new BitmapDrawable(resizedBitmap);
        background.setTileModeY(Shader.TileMode.REPEAT);
        findViewById(R.id.background_container).setBackground(background);

        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        screenDpi = metrics.densityDpi;

        shopEndsTime = (TextView) findViewById(R.id.txt_shop_ends_time);
        // Posted with no delay, so the first energy check runs on the next pass of the main looper
        // after onCreate returns.
        endsHandler.postDelayed(endsRunnable, 0);
        AppLog.log("!!! shop vis 1 ", 3);
        long ts = System.currentTimeMillis() - GamePrefs.getTimerCorrection(this);
        long crowdsaleTimerEnd = GamePrefs.getSaleEndDate(this);
        long timeLefts = crowdsaleTimerEnd - ts;
        AppLog.log("!!! shop vis 3 ", 3);
        // The countdown starts only for a sale type above 1 whose end is no more than 3 seconds
        // past; otherwise list_shop_bottom gets layout weight 1677 and list_shop_up2 is set GONE
        // so it takes no space.
        if (GamePrefs.getSaleType(this) > 1 && timeLefts > -3000) {
            timerHandler.postDelayed(shopEndsRunnable, 0);
        }
        else {
            LinearLayout.LayoutParams paramsShopContent = (LinearLayout.LayoutParams) findViewById(R.id.list_shop_bottom).getLayoutParams();
            paramsShopContent.weight = 1677;
            findViewById(R.id.list_shop_bottom).setLayoutParams(paramsShopContent);
            findViewById(R.id.list_shop_up2).setVisibility(View.GONE);
        }

        try {
            ViewGroup.LayoutParams params = findViewById(R.id.progress_bar).getLayoutParams();
            // The progress bar becomes a square twelve seventy-seconds of the screen width on each
            // side: 1080 pixels give 180.
            params.height = metrics.widthPixels * 12 / 72;
            params.width = metrics.widthPixels * 12 / 72;
            findViewById(R.id.progress_bar).setLayoutParams(params);
        }
        catch (Exception e) {
        }

        TextView txtActivityState1 = (TextView) findViewById(R.id.txt_splash_1);
        // Text sizes share one formula: a fraction of the screen width times
        // GameConstants.bufferSize, divided by densityDpi, then scaled by height over width times
        // 9/16. That last factor is 1 on a 1920 by 1080 portrait screen and grows on taller ones.
        // The float cast keeps every division fractional; here the fraction is width/13/4×2.
        txtActivityState1.setTextSize(((float) metrics.widthPixels / 13 / 4 * 2 * GameConstants.bufferSize) / metrics.densityDpi * metrics.heightPixels / metrics.widthPixels * 9 / 16);

        TextView txtActivityState2 = (TextView) findViewById(R.id.txt_splash_2);
        txtActivityState2.setTextSize(((float) metrics.widthPixels / 13 / 6 * 2 * GameConstants.bufferSize) / metrics.densityDpi * metrics.heightPixels / metrics.widthPixels * 9 / 16);

        TextView txtChallenges = (TextView) findViewById(R.id.txt_shop_first);
        txtChallenges.setTextSize(((float) metrics.widthPixels / 13 / 4 * 2 * GameConstants.bufferSize) / metrics.densityDpi * metrics.heightPixels / metrics.widthPixels * 9 / 16);

        TextView txtChallengesSub = (TextView) findViewById(R.id.txt_shop_ends);
        txtChallengesSub.setTextSize(((float) metrics.widthPixels / 13 / 5 * 2 * GameConstants.bufferSize) / metrics.densityDpi * metrics.heightPixels / metrics.widthPixels * 9 / 16);

        TextView txtChallengesTime = (TextView) findViewById(R.id.txt_shop_ends_time);
        txtChallengesTime.setTextSize(((float) metrics.widthPixels / 13 / 6 * 2 * GameConstants.bufferSize) / metrics.densityDpi * metrics.heightPixels / metrics.widthPixels * 9 / 16);

        ((ImageButton) findViewById(R.id.btn_profile_header_coins)).setEnabled(true);
        ((ImageButton) findViewById(R.id.btn_profile_header_gems)).setEnabled(true);
        ((ImageButton) findViewById(R.id.btn_profile_header_coins)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The coin header button opens the no-energy dialog; the try drops any exception
                // from building it.
                try {
                    showRewardedAdDialog();
                }
                catch (Exception e) {
                }
            }
        });
        ((ImageButton) findViewById(R.id.btn_profile_header_gems)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The gems header button checks gems_selected and shows gemsList; if the box was
                // unchecked, its change listener also runs and sets the same visibility.
                try {
                    ((CheckBox) (findViewById(R.id.gems_selected))).setChecked(true);
                    shopList.setVisibility(View.GONE);
                    gemsList.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                }
            }
        });

        coinAnimationView = (ImageView) findViewById(R.id.coin_animation_container);

        // No float cast here: with an int screenWidth the leading divisions are integer, so
        // 1080/12/4 gives 22 rather than 22.5 before the remaining factors apply.
        gemsText.setTextSize((screenWidth / 12/ 4 * GameConstants.bufferSize) / screenDpi * metrics.heightPixels / metrics.widthPixels * 9 / 16);
        TextView gemsText1 = (TextView)(findViewById(R.id.profile_gems));
        gemsText1.setTextSize((screenWidth / 12/ 4 * GameConstants.bufferSize) / screenDpi * metrics.heightPixels / metrics.widthPixels * 9 / 16);

        calendarText = (TextView)(findViewById(R.id.txt_calendar));
        calendarText.setTextSize(((float)metrics.widthPixels/122*3 * GameConstants.bufferSize) / metrics.densityDpi * metrics.heightPixels / metrics.widthPixels * 9 / 16);
        TextView calendarText1 = (TextView)(findViewById(R.id.txt_calendar));
        calendarText1.setText("SHOP");

        // A new CallbackManager replaces the static one on each onCreate; onActivityResult
        // forwards results to it and onDestroy clears it, which affects any other reader of this
        // static field too.
        callbackManager = CallbackManager.Factory.create();
        loginButton = (LoginButton) findViewById(R.id.login_button_first);
        loginOverButton = (ImageButton) findViewById(R.id.login_button_first_over);
        // The login button asks only for the public_profile and email read permissions.
        loginButton.setReadPermissions(Arrays.asList("public_profile", "email"));

        TextView txtDescriptionFirst = (TextView) (findViewById(R.id.txt_description1));
        descriptionFirstText = txtDescriptionFirst;
        TextView txtDescriptionSecond = (TextView) (findViewById(R.id.txt_description2));
        descriptionSecondText = txtDescriptionSecond;
        txtDescriptionFirst.setTextSize(((float)(metrics.widthPixels)/13/4*3/2*24/22 * GameConstants.bufferSize) / metrics.densityDpi * screenHeight / screenWidth * 9 / 16);

        TextView txtFacebookFirst1 = (TextView) (findViewById(R.id.txt_login_button_first_over));
        txtFacebookFirst1.setTextSize((metrics.widthPixels / 13 * 4 / 11 * GameConstants.bufferSize) / metrics.densityDpi * screenHeight / screenWidth * 9 / 16);

        TextView txtFacebookFirst2 = (TextView) (findViewById(R.id.shop_gems));
        txtFacebookFirst2.setTextSize((metrics.widthPixels / 13 * 4 / 9 * GameConstants.bufferSize) / metrics.densityDpi * screenHeight / screenWidth * 9 / 16);

        TextView txtFacebookFirst3 = (TextView) (findViewById(R.id.shop_coins));
        txtFacebookFirst3.setTextSize((metrics.widthPixels / 13 * 4 / 9 * GameConstants.bufferSize) / metrics.densityDpi * screenHeight / screenWidth * 9 / 16);

        descriptionSecondText.setTextSize(((float)(metrics.widthPixels)/13/4*46/42 * GameConstants.bufferSize) / metrics.densityDpi * screenHeight / screenWidth * 9 / 16);
        loginOverButton.setSoundEffectsEnabled(false);
        loginOverButton.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        // The overlay login button reacts only when the stored finish state is
                        // FINISH or OFF; in any other state taps are ignored.
                        if ((GamePrefs.getFinishState(ShopActivity.this) == GameConstants.TutorialStep.FINISH) || GamePrefs.getFinishState(ShopActivity.this) == GameConstants.TutorialStep.OFF) {
                            reconnectShop();
                        }
                    }
                });
        // Runs once at startup so the header and purchasesEnabled reflect the current profile
        // before the lists are wired.
        updateProfileUi();

        shopList = (ListView)findViewById(R.id.list_shop);
        gemsList = (ListView)findViewById(R.id.list_gems);

        try {
            Bundle bundle = getIntent().getExtras();
            // No extras make getExtras return null, the getBoolean call throws and the catch
            // selects the gems list; GEMS true also selects it, while GEMS false hides gemsList
            // and leaves gems_selected unchecked.
            boolean isGems = bundle.getBoolean("GEMS", false);
            if (isGems) {
                ((CheckBox) (findViewById(R.id.gems_selected))).setChecked(true);
                shopList.setVisibility(View.GONE);
            }
            else {
                ((CheckBox) (findViewById(R.id.gems_selected))).setChecked(false);
                gemsList.setVisibility(View.GONE);
            }
        }
        catch (Exception e) {
            ((CheckBox) (findViewById(R.id.gems_selected))).setChecked(true);
            shopList.setVisibility(View.GONE);
        }
        ((CheckBox) (findViewById(R.id.gems_selected))).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Registered after the initial setChecked calls, so the startup selection plays no
            // click sound; later toggles show shopList when unchecked and gemsList when checked,
            // then refresh the header.
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                gameSession.playClickSound();
                if (!isChecked) {
                    shopList.setVisibility(View.VISIBLE);
                    gemsList.setVisibility(View.GONE);
                    updateProfileUi();
                }
                else {
                    shopList.setVisibility(View.GONE);
                    gemsList.setVisibility(View.VISIBLE);
                    updateProfileUi();
                }
            }
        });
        // shopList gets the CoinShopAdapter and gemsList the ShopAdapter, both built on
        // awards_element_view with a null third argument.
        gemsAdapter = null;
        gemsAdapter = new CoinShopAdapter(this, R.layout.awards_element_view, null);
        gemsShopAdapter = null;
        gemsShopAdapter = new ShopAdapter(this, R.layout.awards_element_view, null);
        shopList.setAdapter(gemsAdapter);
        gemsList.setAdapter(gemsShopAdapter);

        shopList.setScrollingCacheEnabled(false);
        gemsList.setScrollingCacheEnabled(false);

        gemsAdapter.notifyDataSetChanged();
        gemsShopAdapter.notifyDataSetChanged();

        shopList.invalidate();
        gemsList.invalidate();

        // Positions are shifted by one: position 0 is the daily rotating offer, 1 the video ad, 2
        // the interstitial, 3 to 6 sale-dependent items and 7 to 10 fixed items. For 3 to 6 the
        // sale type picks the item, falling back to items 1 to 4. Example: position 3 with sale
        // type 5 buys item 40; with sale type 7 it buys item 1.
        shopList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int k, long arg3) {
                int saleType = GamePrefs.getSaleType(ShopActivity.this);
                switch (k-1) {
                    case -1:
                        {
                            // daily offer rotates over four products by day number
                            long rotationStart = GamePrefs.getShopRotationStart(ShopActivity.this);
                            // Worked example: 9 days and 3 hours since the rotation start give day
                            // 9, and 9 % 4 = 1, which buys item 56. A rotation start later than
                            // the adjusted clock makes the quotient negative, and the Java
                            // remainder can then be -1 to -3, which matches no branch.
                            int dayIndex = (int) ((System.currentTimeMillis() - GamePrefs.getTimerCorrection(ShopActivity.this) - rotationStart) / 86400000L) % 4;
                            if (dayIndex == 0) {
                                purchaseShopItem(7);
                            }
                            if (dayIndex == 1) {
                                purchaseShopItem(56);
                            }
                            if (dayIndex == 2) {
                                purchaseShopItem(57);
                            }
                            if (dayIndex == 3) {
                                purchaseShopItem(58);
                            }
                            break;
                        }
                    // Ad rows return early while the screen is busy; the video row records
                    // _list_item_click as the start place before asking for the ad.
                    case 0:
                        // watch video ad
                        if (!purchasesEnabled) {
                            return;
                        }
                        GamePrefs.saveVideoStartPlace("_list_item_click", ShopActivity.this);

                        showVideoAd(false);
                        break;
                    case 1:
                        // show interstitial ad
                        if (!purchasesEnabled) {
                            return;
                        }
                        showInterstitialAd(false);
                        break;
                    // Sale types 2, 3, 5, 10 and 15 each have their own item here; any other
                    // value, including 0 and 1, buys the regular item.
                    case 2:
                        if (saleType == 2) {
                            purchaseShopItem(59);
                            break;
                        }
                        if (saleType == 3) {
                            purchaseShopItem(63);
                            break;
                        }
                        if (saleType == 5) {
                            purchaseShopItem(40);
                            break;
                        }
                        if (saleType == 10) {
                            purchaseShopItem(44);
                            break;
                        }
                        if (saleType == 15) {
                            purchaseShopItem(48);
                            break;
                        }
                        purchaseShopItem(1);
                        break;
                    case 3:
                        if (saleType == 2) {
                            purchaseShopItem(60);
                            break;
                        }
                        if (saleType == 3) {
                            purchaseShopItem(64);
                            break;
                        }
                        if (saleType == 5) {
                            purchaseShopItem(41);
                            break;
                        }
                        if (saleType == 10) {
                            purchaseShopItem(45);
                            break;
                        }
                        if (saleType == 15) {
                            purchaseShopItem(49);
                            break;
                        }
                        purchaseShopItem(2);
                        break;
                    case 4:
                        if (saleType == 2) {
                            purchaseShopItem(61);
                            break;
                        }
                        if (saleType == 3) {
                            purchaseShopItem(65);
                            break;
                        }
                        if (saleType == 5) {
                            purchaseShopItem(42);
                            break;
                        }
                        if (saleType == 10) {
                            purchaseShopItem(46);
                            break;
                        }
                        if (saleType == 15) {
                            purchaseShopItem(50);
                            break;
                        }
                        purchaseShopItem(3);
                        break;
                    case 5:
                        if (saleType == 2) {
                            purchaseShopItem(62);
                            break;
                        }
                        if (saleType == 3) {
                            purchaseShopItem(66);
                            break;
                        }
                        if (saleType == 5) {
                            purchaseShopItem(43);
                            break;
                        }
                        if (saleType == 10) {
                            purchaseShopItem(47);
                            break;
                        }
                        if (saleType == 15) {
                            purchaseShopItem(51);
                            break;
                        }
                        purchaseShopItem(4);
                        break;
                    case 6:
                        purchaseShopItem(5);
                        break;
                    case 7:
                        purchaseShopItem(6);
                        break;
                    case 8:
                        purchaseShopItem(52);
                        break;
                    case 9:
                        purchaseShopItem(53);
                        break;
                    default:
                        break;
                }
            }
        });
        // Unlike shopList, positions are used as they are: 0 daily offer, 1 video, 2 interstitial,
        // 3 to 6 sale-dependent, 7 and 8 the fixed items 5 and 6. Only sale types 2, 3 and 5 have
        // sale items here, so types 10 and 15 fall back to items 1 to 4. Example: position 4 with
        // sale type 3 buys 18; with sale type 10 it buys 2.
        gemsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int k, long arg3) {
                int saleType = GamePrefs.getSaleType(ShopActivity.this);
                switch (k) {
                    case 0:
                        {
                            // daily offer rotates over four products by day number
                            long rotationStart = GamePrefs.getShopRotationStart(ShopActivity.this);
                            // Same rotation as shopList, with the intermediate values logged; here
                            // day index 0 to 3 buys items 10, 27, 26 and 25. Example: 2.5 days
                            // elapsed give dayNumber 2 and item 26.
                            long elapsed = System.currentTimeMillis() - GamePrefs.getTimerCorrection(ShopActivity.this) - rotationStart;
                            long dayNumber = elapsed / 86400000L;
                            AppLog.log("!!! Day num  " + dayNumber + " " + elapsed, 10);
                            int dayIndex = (int) dayNumber % 4;
                            if (dayIndex == 0) {
                                purchaseShopItem(10);
                            }
                            if (dayIndex == 1) {
                                purchaseShopItem(27);
                            }
                            if (dayIndex == 2) {
                                purchaseShopItem(26);
                            }
                            if (dayIndex == 3) {
                                purchaseShopItem(25);
                            }
                            break;
                        }
                    case 1:
                        if (!purchasesEnabled) {
                            return;
                        }
                        GamePrefs.saveVideoStartPlace("_list_item_click", ShopActivity.this);

                        showVideoAd(false);
                        break;
                    case 2:
                        if (!purchasesEnabled) {
                            return;
                        }
                        showInterstitialAd(false);
                        break;
                    case 3:
                        if (saleType == 2) {
                            purchaseShopItem(13);
                            break;
                        }
                        if (saleType == 3) {
                            purchaseShopItem(17);
                            break;
                        }
                        if (saleType == 5) {
                            purchaseShopItem(21);
                            break;
                        }
                        purchaseShopItem(1);
                        break;
                    case 4:
                        if (saleType == 2) {
                            purchaseShopItem(14);
                            break;
                        }
                        if (saleType == 3) {
                            purchaseShopItem(18);
                            break;
                        }
                        if (saleType == 5) {
                            purchaseShopItem(22);
                            break;
                        }
                        purchaseShopItem(2);
                        break;
                    case 5:
                        if (saleType == 2) {
                            purchaseShopItem(15);
                            break;
                        }
                        if (saleType == 3) {
                            purchaseShopItem(19);
                            break;
                        }
                        if (saleType == 5) {
                            purchaseShopItem(23);
                            break;
                        }
                        purchaseShopItem(3);
                        break;
                    case 6:
                        if (saleType == 2) {
                            purchaseShopItem(16);
                            break;
                        }
                        if (saleType == 3) {
                            purchaseShopItem(20);
                            break;
                        }
                        if (saleType == 5) {
                            purchaseShopItem(24);
                            break;
                        }
                        purchaseShopItem(4);
                        break;
                    case 7:
                        purchaseShopItem(5);
                        break;
                    case 8:
                        purchaseShopItem(6);
                        break;
                    default:
                        break;
                }
            }
        });
        try {
            String additionalBonus = getIntent().getStringExtra(GameConstants.extraOpenShop);
            // Only the exact string true triggers the interstitial path; null or any other text
            // leaves the screen as it is.
            if (additionalBonus != null && additionalBonus.equals("true")) {
                showInterstitialAd(false);
            }
        }
        catch (Exception e) {
        }
    }

    /**
     * Starts a Facebook login from the overlay button. Offline it shows the internet dialog whose
     * accept retries this method; online it clicks the login button, backdates four stored request
     * times and records the shop as the login start place.
     */
    private void reconnectShop() {
        gameSession.playClickSound();
        if (!AppUtils.isOnline(this)) {
            DialogFactory.showInternetHelperDialog(this, "No Internet Connection", "Please, check your internet connection.", new ActionCallback() {
                @Override
                public void onAccept() {
                    try {
                        reconnectShop();
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onCancel() {

                }
            }, 9);
        }
        else {
            loginButton.callOnClick();
            // Each time is stored as if that request had last run a while ago: 10 minutes for
            // getSettingsTourn and getDailyTournNow, 1 minute 55 seconds for getIntermResult (2
            // minutes minus 5000 ms) and one hour for getAvgAndTopTimesByAllDays. These use the
            // raw device clock, not the adjusted one.
            GamePrefs.saveLastRequestTime(this, System.currentTimeMillis() - 10*60*1000, "getSettingsTourn");
            GamePrefs.saveLastRequestTime(this, System.currentTimeMillis() - 2*60*1000 + 5000, "getIntermResult");
            GamePrefs.saveLastRequestTime(this, System.currentTimeMillis() - 10*60*1000, "getDailyTournNow");
            GamePrefs.saveLastRequestTime(this, System.currentTimeMillis() - 60*60*1000, "getAvgAndTopTimesByAllDays");
            GamePrefs.saveLoginStartPlace(getLocalClassName(), "shop", this);
        }
    }

    /**
     * Results carrying REQUEST_CODE are dropped. Every other result goes to this activity's
     * CallbackManager and to the one captured in activityRef; if that weak reference has been
     * cleared, get returns null and the resulting exception is swallowed.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (requestCode != REQUEST_CODE) {
            if (callbackManager != null) {
                callbackManager.onActivityResult(requestCode, resultCode, data);
            }
            try {
                if (activityRef != null) {
                    activityRef.get().onActivityResult(requestCode, resultCode, data);
                }
            }
            catch (Exception e) {

            }
        }
    }

    /**
     * The energy reset hook only rebuilds the profile header here; energy drawing goes through
     * refreshLevelState.
     */
    @Override
    public void resetEnergyState() {
        updateProfileUi();
    }

    private void trackProfileChanges(LoginResult loginResult) {
        if (Profile.getCurrentProfile() == null) {
            profileTracker = new ProfileTracker() {
                @Override
                protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                    updateProfileUi();
                    profileTracker.stopTracking();
                }
            };
            profileTracker.startTracking();
        }
        else {
            profileTracker = new ProfileTracker() {
                @Override
                protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                    updateProfileUi();
                    profileTracker.stopTracking();
                }
            };
        }
    }

    /**
     * Stops both polling loops so they do not outlive the activity, then clears the static
     * callbackManager and the weak reference; gem counter steps are already cancelled by onPause.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        timerHandler.removeCallbacks(shopEndsRunnable);
        endsHandler.removeCallbacks(endsRunnable);
        if (callbackManager != null) {
            callbackManager = null;
        }
        if (activityRef != null) {
            activityRef = null;
        }
    }

    /**
     * The back key frees the screen, since setPurchasesEnabled(false) leaves purchasesEnabled
     * true, before the default handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setPurchasesEnabled(false);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Marks the activity as paused, which enables the server login on the next resume, and cancels
     * pending gem counter steps and the animation runnable; the countdown and energy loops keep
     * running.
     */
    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        if (gemsHandler1 != null) {
            gemsHandler1.removeCallbacks(gemsRunnable1);
        }
        if (gemsHandler2 != null) {
            gemsHandler2.removeCallbacks(gemsRunnable2);
        }
        if (gemsHandler3 != null) {
            gemsHandler3.removeCallbacks(gemsRunnable3);
        }
        if (gemsHandler4 != null) {
            gemsHandler4.removeCallbacks(gemsRunnable4);
        }
        if (gemsHandler5 != null) {
            gemsHandler5.removeCallbacks(gemsRunnable5);
        }
        if (animationHandler != null) {
            animationHandler.removeCallbacks(animationRunnable);
        }
    }

    /**
     * Registers the listener again and redraws energy on every resume. After a pause, if the sum
     * of the stored guest id and the server Facebook id is non-negative, it logs the user in
     * through GameServerClient and calls CrosswordApplication.setIsNew(true).
     */
    @Override
    protected void onResume() {
        super.onResume();

        prepareInappPurchases();

        refreshLevelState();
        if (paused) {
            if (GamePrefs.getGuestId(this) + GamePrefs.getFbIdFromServer(this) >= 0) {
                GameServerClient gsc = new GameServerClient(this);
                gsc.loginUser();
                CrosswordApplication.setIsNew(true);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Below API 19 nothing changes. On each focus gain it reapplies the layout-stable,
     * full-screen, hide-navigation, sticky immersive and low-profile flags; losing focus changes
     * nothing.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (Build.VERSION.SDK_INT < 19) { // 19 or above api
            return;
        }
        if(hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                    | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                    | View.SYSTEM_UI_FLAG_LOW_PROFILE
            );
        }
    }

    /**
     * Plays the looping coin frame animation over a two-second translate and, when it starts,
     * steps the gem counter. Funds are switched to the current profile id, or default_user_new_new
     * without one, and the returned count is the base; for shopKey 5 the base is lowered by coast.
     * Example: count 500 and coast 100 run 400 to 500 for key 5, otherwise 500 to 600, saved as
     * 600.
     */
    public void playCoinAnimation(final int coast, int shopKey) {
        final Profile profile = Profile.getCurrentProfile();
        int counter;
        // Set first so updateProfileUi leaves gemsText alone until onAnimationEnd clears it.
        coinAnimating = true;
        coinAnimationView.setVisibility(View.VISIBLE);
        // The view's drawable must be an AnimationDrawable, or this cast throws; setOneShot(false)
        // keeps the frames looping.
        AnimationDrawable parrotAnimation = (AnimationDrawable) coinAnimationView.getDrawable();
        parrotAnimation.setOneShot(false);
        parrotAnimation.start();
        // Start and end points are equal, so the view sits at a fixed offset for 2000 ms instead
        // of moving: 1080 pixels give x 666 and y 21. The listener drives the counter and hides
        // the view; fillAfter false drops the offset at the end.
        TranslateAnimation anim = new TranslateAnimation(screenWidth*50/81, screenWidth*50/81, screenWidth/50, screenWidth/50);
        anim.setDuration(2000);
        anim.setFillAfter(false);
        if (profile == null) {
            counter = new AppUtils().switchUserWithFunds("default_user_new_new", this, profileCallback);
        }
        else {
            counter = new AppUtils().switchUserWithFunds(profile.getId(), this, profileCallback);
        }
        final int countToStart = shopKey == 5 ? counter - coast : counter;
        anim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
                animateGemsCount(coast, countToStart);
            }
            // Clears coinAnimating and hides the view; the counter steps run on their own
            // handlers, so the 2000 ms step can still be pending when this fires.
            public void onAnimationEnd(Animation animation) {
                coinAnimating = false;
                coinAnimationView.setVisibility(View.INVISIBLE);
            }
            public void onAnimationRepeat(Animation animation) {
            }
        });
        coinAnimationView.startAnimation(anim);
    }

    /**
     * Marks the screen busy and opens the not-enough-gems dialog with the shortfall, restore cost
     * minus current gems. Example: cost 25 and 20 gems pass 5. The three options free the screen
     * and buy pack 1, 2 or 3 through purchaseCoinsOption; close and dismiss only free it, and
     * onFinished does nothing.
     */
    protected void showNotEnoughGemsDialog() {
        setPurchasesEnabled(true);
        DialogFactory.createNoGemsDialog(this, new DialogActionListener() {
            @Override
            public void onClose() {
                setPurchasesEnabled(false);
            }

            @Override
            public void onDismiss() {
                setPurchasesEnabled(false);
            }

            @Override
            public void onFirstOption() {
                setPurchasesEnabled(false);
                purchaseCoinsOption(1);
            }

            @Override
            public void onThirdOption() {
                setPurchasesEnabled(false);
                purchaseCoinsOption(3);
            }

            @Override
            public void onSecondOption() {
                setPurchasesEnabled(false);
                purchaseCoinsOption(2);
            }

            @Override
            public void onFinished() {

            }
        }, GamePrefs.getMindBlastersGemsToRestore(this) - GamePrefs.getGemsCount(this));
    }
}
