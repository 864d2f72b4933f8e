/*
 * Base activity that adds in-app purchases, Facebook profile loading and shared screen setup to
 * the activities that extend it. Purchases start in startPurchase or purchaseOption. Each maps a
 * packet number to a cached product alias and passes it to the application's purchase service.
 * Results come back through the listener built by createPurchaseListener, which records the
 * purchase through savePurchase, grants gems or energy, and then calls the onPurchaseFinished and
 * onSpecialPurchased hooks. The alias fields share the "no_data" sentinel and are filled from
 * GamePrefs on first use, and onResume logs the user back in only after a counted pause.
 */
package com.cyvitia.word_royale.activities;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.obvevia.iap.h_2;
import com.obvevia.iap.o_2;
import com.cyvitia.word_royale.application.CrosswordApplication;
import com.cyvitia.word_royale.helpers.BooleanListener;
import com.cyvitia.word_royale.helpers.DialogActionListener;
import com.cyvitia.word_royale.helpers.DialogFactory;
import com.cyvitia.word_royale.helpers.GameServerClient;
import com.cyvitia.word_royale.helpers.GamePrefs;
import com.cyvitia.word_royale.helpers.AppLog;
import com.cyvitia.word_royale.helpers.SoundManager;
import com.cyvitia.word_royale.utils.AppUtils;
import com.cyvitia.word_royale.utils.GameConstants;

import org.jetbrains.annotations.NotNull;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class BaseActivityWithInApps  extends ParentActivity
{
    /**
     * Shared SoundManager taken from the application in onCreate; purchaseOption plays its click
     * sound through it, so it must be set before that method runs.
     */
    public SoundManager crosswordState;

    /**
     * Pixel size and dpi of the default display, filled once in onCreate and used to derive
     * cellSize.
     */
    public int screenWidth;
    public int screenHeight;
    public int screenDensity;
    static final int requestCode10007 = 10007;
    public ProfileTracker profileTracker;
    static final int requestCode10008 = 10008;
    /**
     * Weak handle to SplashActivity's static callback manager, captured when this activity object
     * is built; onActivityResult forwards results through it and onDestroy drops it.
     */
    private WeakReference<CallbackManager> callbackManagerRef = new WeakReference<CallbackManager>(SplashActivity.callbackManager);
    static final int requestCode10009 = 10009;
    /**
     * When set, the next onPause is not counted as a pause, so the following onResume skips the
     * server re-login; onPause clears it after that one use.
     */
    public boolean suppressPauseFlag = false;
    static final int requestCode10011 = 10011;
    static final int requestCode10012 = 10012;
    /**
     * Created once by prepareInApps and registered again with the application on each of its
     * calls.
     */
    private o_2 purchaseListener;
    /**
     * Checked only by onKeyDown: a back press while it is set clears it and gives back one energy
     * point.
     */
    public boolean pendingGemsPurchase   = false;
    private boolean loading;
    /**
     * Set by a counted onPause and cleared by onResume, which uses it to decide whether to log in
     * again.
     */
    private boolean paused = false;
    public int cellSize;

    /**
     * Product aliases for purchase indexes 7, 8, 9, 11 and 12. "no_data" means not yet read, and
     * the first purchase call or callback loads all five from GamePrefs while productSku7 still
     * holds it.
     */
    String productSku7 = "no_data";
    String productSku8 = "no_data";
    String productSku9 = "no_data";
    String productSku11 = "no_data";
    String productSku12 = "no_data";

    /**
     * Reruns loadProfileData whenever switchUserWithFunds reports back through it, whatever state
     * it passes.
     */
    private BooleanListener profileListener = new BooleanListener() {
        @Override
        public void onToggled(boolean p_state) {
            loadProfileData();
        }
    };

    /**
     * Builds the callback registered with the application; b forwards to c, so both paths grant
     * the same rewards, while a ignores the price map.
     */
    private o_2 createPurchaseListener(){
        return new o_2(){
            @Override
            public void a(@NotNull Map prices) {

            }
            @Override
            public void b(@NonNull h_2.a_2 purchaseInfo) {
                c(purchaseInfo);
            }

            @Override
            public  void c(@NonNull final h_2.a_2 purchase){

                AppLog.log("!!! onProductPurchased base " + purchase.y(), 12);

                // Same lazy load as in purchaseOption and startPurchase, since a callback can
                // arrive before either of them has run.
                if (productSku7.equals("no_data"))
                {
                    productSku7 = GamePrefs.getInappsAlias(BaseActivityWithInApps.this, 7);
                    productSku8 = GamePrefs.getInappsAlias(BaseActivityWithInApps.this, 8);
                    productSku9 = GamePrefs.getInappsAlias(BaseActivityWithInApps.this, 9);
                    productSku11 = GamePrefs.getInappsAlias(BaseActivityWithInApps.this, 11);
                    productSku12 = GamePrefs.getInappsAlias(BaseActivityWithInApps.this, 12);
                }

                // If alias 7 is still "no_data" after loading, the purchase is neither recorded
                // nor granted and no hook runs.
                if (!productSku7.equals("no_data"))
                {
                    // The value from y() is compared with each alias in turn. A match records the
                    // purchase first and then grants the reward inside a try, so a failing grant
                    // is dropped silently after the server report has gone out. Here the gem total
                    // grows by the stored cost of index 7; for example, 40 gems plus a cost of 100
                    // gives 140.
                    if (purchase.y().equals(productSku7))
                    {
                        savePurchase(7, purchase.r(), "time:" + purchase.v() + ", type:consumable, purchaseState:" + purchase.u() + ", from_game:true", purchase.y(), "consumable", purchase.b(), purchase.s(), purchase.x());
                        try
                        {
                            AppLog.log("!!! iapConnector processPurchases in UPDATE 4_ onProductPurchased setGemsCount pre 1", 12);
                            GamePrefs.saveGemsCount(GamePrefs.getGemsCount(BaseActivityWithInApps.this) + GamePrefs.getInappCost(BaseActivityWithInApps.this, 7), BaseActivityWithInApps.this);
                            loadProfileData();
                        }
                        catch (Exception pex)
                        {
                        }
                    }

                    if (purchase.y().equals(productSku8))
                    {
                        savePurchase(8, purchase.r(), "time:" + purchase.v() + ", type:consumable, purchaseState:" + purchase.u() + ", from_game:true", purchase.y(), "consumable", purchase.b(), purchase.s(), purchase.x());
                        try
                        {
                            AppLog.log("!!! iapConnector processPurchases in UPDATE 4_ onProductPurchased setGemsCount pre 2", 12);
                            GamePrefs.saveGemsCount(GamePrefs.getGemsCount(BaseActivityWithInApps.this) + GamePrefs.getInappCost(BaseActivityWithInApps.this, 8), BaseActivityWithInApps.this);
                            loadProfileData();
                        }
                        catch (Exception pex)
                        {
                        }
                    }

                    if (purchase.y().equals(productSku9))
                    {
                        savePurchase(9, purchase.r(), "time:" + purchase.v() + ", type:consumable, purchaseState:" + purchase.u() + ", from_game:true", purchase.y(), "consumable", purchase.b(), purchase.s(), purchase.x());
                        try
                        {
                            AppLog.log("!!! iapConnector processPurchases in UPDATE 4_ onProductPurchased setGemsCount pre 3", 12);
                            GamePrefs.saveGemsCount(GamePrefs.getGemsCount(BaseActivityWithInApps.this) + GamePrefs.getInappCost(BaseActivityWithInApps.this, 9), BaseActivityWithInApps.this);
                            loadProfileData();
                        }
                        catch (Exception pex)
                        {
                        }
                    }

                    // Index 11 grants no gems; it stamps the 6-hour energy timer with the current
                    // time minus the stored timer correction and sends the same value to the
                    // server for the active user.
                    if (purchase.y().equals(productSku11))
                    {
                        savePurchase(11, purchase.r(), "time:" + purchase.v() + ", type:consumable, purchaseState:" + purchase.u() + ", from_game:true", purchase.y(), "consumable", purchase.b(), purchase.s(), purchase.x());
                        try
                        {
                            long rt = System.currentTimeMillis() - GamePrefs.getTimerCorrection(BaseActivityWithInApps.this);
                            GamePrefs.setEnergy6hTimer(BaseActivityWithInApps.this, rt);
                            GameServerClient HSClient = new GameServerClient(BaseActivityWithInApps.this);
                            HSClient.setEnergy6hTime("" + AppUtils.getActiveUserIndex(BaseActivityWithInApps.this), "" + rt);
                        }
                        catch (Exception pex)
                        {
                        }
                    }

                    // Index 12 sets both energy counters to a fixed 10, resets the restore timer
                    // and calls onSpecialPurchased so the subclass can react.
                    if (purchase.y().equals(productSku12))
                    {
                        savePurchase(12, purchase.r(), "time:" + purchase.v() + ", type:consumable, purchaseState:" + purchase.u() + ", from_game:true", purchase.y(), "consumable", purchase.b(), purchase.s(), purchase.x());
                        try
                        {
                            GamePrefs.setEnergyCount2(10, BaseActivityWithInApps.this);
                            GamePrefs.setEnergyCount(10, BaseActivityWithInApps.this);
                            GamePrefs.resetEnergyRestoreTimer(BaseActivityWithInApps.this);
                            onSpecialPurchased();
                        }
                        catch (Exception pex)
                        {
                        }
                    }

                    // Runs for any purchase once the aliases are loaded, even when y() matched
                    // none of them.
                    onPurchaseFinished();
                    loadProfileData();
                }
            }
        };
    }

    /**
     * Switches to the user keyed by the current Facebook profile id, or by the fixed default key
     * when no profile is present; the result comes back through profileListener.
     */
    private void loadProfileData(){
        Profile profile = Profile.getCurrentProfile();
        if (profile != null) {
            AppUtils appUtils = new AppUtils();
            appUtils.switchUserWithFunds(profile.getId(), this, profileListener);
            return;
        }
        new AppUtils().switchUserWithFunds("default_user_new_new", BaseActivityWithInApps.this, profileListener);
    }

    /**
     * Reloads stored values before registering, and registers the same listener object on every
     * call. It runs from onCreate, from each onResume and whenever a purchase finds no service.
     */
    private void prepareInApps(){
        CrosswordApplication.loadStoredValues(getApplicationContext());

        AppLog.log("!!! prepareInapps base ", 12);
        if (purchaseListener == null){
            purchaseListener = createPurchaseListener();
        }
        CrosswordApplication.addPurchaseListener(purchaseListener);
    }

    /**
     * Forwards the result to the Facebook callback manager first; any exception from that step,
     * including one from a cleared reference, is swallowed so super still runs.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent data) {
        try {
            if (callbackManagerRef != null)
                callbackManagerRef.get().onActivityResult(requestCode, resultCode, data);
        } catch (Exception ex) {
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends analytics only for transaction numbers that contain "GPA". Every purchase is then
     * reported to the game server along with the activity class name, whatever the analytics step
     * did.
     */
    private void savePurchase(int pPackID, String pTransactionNum,
                             String data, String skuId, String purchaseType,
                              String signature, String before, String info){

            // Google Play orders are reported to analytics with their revenue
            if(pTransactionNum.contains("GPA")) {
                // On the first qualifying purchase the device is marked and events 2 and 3 go out
                // once; event 4 goes out for every qualifying purchase.
                if(!GamePrefs.hasMadeInappPurchase(this)) {
                    GamePrefs.markInAppMadeByUser(this);
                    AppUtils.trackAppsFlyerEvent(this, 2, null);
                    AppUtils.trackAppsFlyerEvent(this, 3, null);
                }

                AppUtils.trackAppsFlyerEvent(this, 4, null);
                Map<String, Object> eventValue = new HashMap<String, Object>();
                // Fallback revenue used when the alias matches none of the checks below. A match
                // replaces it with the stored price string for that index, so a price of "4.99"
                // for index 7 yields 4.99f. Indexes 8 and 9 also set the no-ads flag.
                float price = 9.99f;
                if(skuId.equals(productSku7)) {
                    price = Float.parseFloat(GamePrefs.getInappsString(this, 7));
                }
                if(skuId.equals(productSku8)){
                    GamePrefs.setNoAdsInappBought(this, true);
                    price = Float.parseFloat(GamePrefs.getInappsString(this, 8));
                    GamePrefs.setNoAdsInappBought(this, true);
                }
                if(skuId.equals(productSku9)){
                    GamePrefs.setNoAdsInappBought(this, true);
                    price = Float.parseFloat(GamePrefs.getInappsString(this, 9));
                    GamePrefs.setNoAdsInappBought(this, true);
                }
                // Only the parses for indexes 11 and 12 are guarded; a failed parse there keeps
                // the earlier price.
                try {
                    if(skuId.equals(productSku11)) {
                        price = Float.parseFloat(GamePrefs.getInappsString(this, 11));
                    }
                } catch (Exception ex) {}
                try {
                    if(skuId.equals(productSku12)) {
                        price = Float.parseFloat(GamePrefs.getInappsString(this, 12));
                    }
                } catch (Exception ex) {}
                // The revenue map goes out as event 8, with the currency fixed to USD and the pack
                // index as the content id.
                eventValue.put("af_revenue", price);
                eventValue.put("af_content_type", purchaseType);
                eventValue.put("af_content_id", pPackID);
                eventValue.put("af_description", skuId);
                eventValue.put("af_currency", "USD");
                AppUtils.trackAppsFlyerEvent(this, 8, eventValue);
            }

        AppLog.log("!!! saveInapp base 3 ", 12);
        GameServerClient HSClient = new GameServerClient(BaseActivityWithInApps.this);
        HSClient.reportPurchase(pPackID, pTransactionNum, data, signature, skuId, getLocalClassName(), before, info);
    }
   /**
    * Shows the out-of-gems dialog with the shortfall; 30 needed and 12 held passes 18. Each option
    * clears loading and starts packet 1, 2 or 3, while dismiss or close only clears loading.
    */
   protected void promptGemsPurchase(){
        setLoading(true);
        DialogFactory.createNoGemsDialog(this, new DialogActionListener() {
            @Override
            public void onFirstOption() {
                setLoading(false);
                startPurchase(1);
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSecondOption() {
                setLoading(false);
                startPurchase(2);
            }

            @Override
            public void onThirdOption() {
                setLoading(false);
                startPurchase(3);
            }

            @Override
            public void onDismiss() {
                setLoading(false);
            }

            @Override
            public void onClose() {
                setLoading(false);
            }
        }, GamePrefs.getMindBlastersGemsToRestore(this) - GamePrefs.getGemsCount(this));
    }
    public boolean isLoading(){
        return loading;
    }

    /**
     * Empty in this class, so setLoading only records the flag unless a subclass supplies the view
     * work.
     */
    public void showLoading(){
    }

    public void hideLoading(){
    }

    public void setLoading(boolean show){
        loading = show;

        if(!loading){
            hideLoading();
        } else {
            showLoading();
        }

    }

    /**
     * Hooks left empty here; onPurchaseFinished runs after purchase callbacks and gem-paid
     * restores, and onSpecialPurchased runs after index 12.
     */
    protected void onPurchaseFinished(){

    }

    protected void onSpecialPurchased(){

    }

    /**
     * Packet 1 restores energy inside the game, while packets 2 and 3 go to the purchase service
     * with aliases 11 and 12.
     */
    public void purchaseOption(int packet)
    {
        if (productSku7.equals("no_data"))
        {
            productSku7 = GamePrefs.getInappsAlias(this, 7);
            productSku8 = GamePrefs.getInappsAlias(this, 8);
            productSku9 = GamePrefs.getInappsAlias(this, 9);
            productSku11 = GamePrefs.getInappsAlias(this, 11);
            productSku12 = GamePrefs.getInappsAlias(this, 12);
        }

        crosswordState.playClickSound();

        if (packet == 1){
            // A free restore is spent first: energy refills to its size and the server is told
            // with "true". This path does not call onPurchaseFinished.
            if(GamePrefs.getMindBlastersFreeEnergyRestores(BaseActivityWithInApps.this) > 0){
                GamePrefs.setMindBlastersFreeEnergyRestores(BaseActivityWithInApps.this, GamePrefs.getMindBlastersFreeEnergyRestores(BaseActivityWithInApps.this) - 1);
                int restoredValue = GamePrefs.getEnergySize(BaseActivityWithInApps.this);
                GamePrefs.setEnergyCount(restoredValue, BaseActivityWithInApps.this);
                GamePrefs.resetEnergyRestoreTimer(BaseActivityWithInApps.this);
                GameServerClient HSClient = new GameServerClient(BaseActivityWithInApps.this);
                HSClient.setEnergyRestore("" + AppUtils.getActiveUserIndex(BaseActivityWithInApps.this), "" + restoredValue, "true");
            } else {
                int currentGems = GamePrefs.getGemsCount(this);
                int neededGems = GamePrefs.getMindBlastersGemsToRestore(this);
                // Otherwise gems pay for it: with 50 held and 30 needed, 20 remain, energy
                // refills, the server is told with "false" and the method returns. With too few
                // gems the dialog is shown instead.
                if(currentGems >= neededGems){
                    AppLog.log("!!! iapConnector processPurchases in UPDATE 4_ onProductPurchased setGemsCount pre 4", 12);
                    GamePrefs.saveGemsCount(currentGems - neededGems, this);
                    int restoredValue = GamePrefs.getEnergySize(BaseActivityWithInApps.this);
                    GamePrefs.setEnergyCount(restoredValue, BaseActivityWithInApps.this);
                    GamePrefs.resetEnergyRestoreTimer(BaseActivityWithInApps.this);
                    GameServerClient HSClient = new GameServerClient(BaseActivityWithInApps.this);
                    HSClient.setEnergyRestore("" + AppUtils.getActiveUserIndex(BaseActivityWithInApps.this), "" + restoredValue,"false");
                    onPurchaseFinished();
                    return;
                }
                promptGemsPurchase();
            }
        }
        if (packet == 2)
        {
            String storeId = AppUtils.getAndroidId(BaseActivityWithInApps.this);
            long tm = GamePrefs.getFirstStartTime(this);
            try
            {
                // When getIapService returns a service, the alias is passed to its e(); without
                // one a toast shows and prepareInApps reruns. consumeSku is sent to the server for
                // the alias in both cases, and any exception ends the branch silently.
                if (CrosswordApplication.getIapService() != null)
                    CrosswordApplication.getIapService().e(this, productSku11);
                else {
                    Toast.makeText(getBaseContext(), "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                    prepareInApps();
                }
                GameServerClient HSClient = new GameServerClient(BaseActivityWithInApps.this);
                HSClient.consumeSku(productSku11);
            }
            catch (Exception pex) {
            }


        }
        if (packet == 3)
        {
            String storeId = AppUtils.getAndroidId(BaseActivityWithInApps.this);
            long tm = GamePrefs.getFirstStartTime(this);
            try
            {
                if (CrosswordApplication.getIapService() != null)
                    CrosswordApplication.getIapService().e(this, productSku12);
                else {
                    Toast.makeText(getBaseContext(), "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                    prepareInApps();
                }
                GameServerClient HSClient = new GameServerClient(BaseActivityWithInApps.this);
                HSClient.consumeSku(productSku12);
            }
            catch (Exception pex) {
            }

        }
    }

    /**
     * Same flow as packets 2 and 3 of purchaseOption, with packets 1, 2 and 3 mapped to aliases 7,
     * 8 and 9; any other packet does nothing after the aliases load.
     */
    public void startPurchase(int packet)
    {
        if (productSku7.equals("no_data"))
        {
            productSku7 = GamePrefs.getInappsAlias(this, 7);
            productSku8 = GamePrefs.getInappsAlias(this, 8);
            productSku9 = GamePrefs.getInappsAlias(this, 9);
            productSku11 = GamePrefs.getInappsAlias(this, 11);
            productSku12 = GamePrefs.getInappsAlias(this, 12);
        }

        if (packet == 1)
        {
            String storeId = AppUtils.getAndroidId(BaseActivityWithInApps.this);
            long tm = GamePrefs.getFirstStartTime(this);
            try
            {
                if (CrosswordApplication.getIapService() != null)
                    CrosswordApplication.getIapService().e(this, productSku7);
                else {
                    Toast.makeText(getBaseContext(), "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                    prepareInApps();
                }
                GameServerClient HSClient = new GameServerClient(BaseActivityWithInApps.this);
                HSClient.consumeSku(productSku7);
            }
            catch (Exception pex)
            {
            }
        }
        if (packet == 2)
        {
            String storeId = AppUtils.getAndroidId(BaseActivityWithInApps.this);
            long tm = GamePrefs.getFirstStartTime(this);
            try
            {
                if (CrosswordApplication.getIapService() != null)
                    CrosswordApplication.getIapService().e(this, productSku8);
                else {
                    Toast.makeText(getBaseContext(), "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                    prepareInApps();
                }
                GameServerClient HSClient = new GameServerClient(BaseActivityWithInApps.this);
                HSClient.consumeSku(productSku8);
            }
            catch (Exception pex)
            {
            }
        }
        if (packet == 3)
        {
            String storeId = AppUtils.getAndroidId(BaseActivityWithInApps.this);
            long tm = GamePrefs.getFirstStartTime(this);
            try
            {
                if (CrosswordApplication.getIapService() != null)
                    CrosswordApplication.getIapService().e(this, productSku9);
                else {
                    Toast.makeText(getBaseContext(), "Inapp purchases are not ready. Please, try again", Toast.LENGTH_SHORT).show();
                    prepareInApps();
                }
                GameServerClient HSClient = new GameServerClient(BaseActivityWithInApps.this);
                HSClient.consumeSku(productSku9);
            }
            catch (Exception pex)
            {
            }
        }

    }

    /**
     * Facebook is initialized before the profile lookup, the screen is measured before cellSize is
     * computed, and the listener is registered before loadProfileData runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        paused = false;

        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        crosswordState = CrosswordApplication.getAppServices();


        try
        {
            if (!FacebookSdk.isInitialized()) {
                FacebookSdk.sdkInitialize(getApplicationContext());
            }
        }
        catch (Exception pex)
        {
        }


        // Applies the full-screen flags at once instead of waiting for the first focus event.
        onWindowFocusChanged(true);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay()
                .getMetrics(displaymetrics);
        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels;
        screenDensity = displaymetrics.densityDpi;
        // Cell size scales with display height over density, is divided by 60 and is truncated to
        // int.
        cellSize = (int)((GameConstants.bufferSize * screenHeight) / screenDensity / 60);

        prepareInApps();
        loadProfileData();
    }

    /**
     * Stops the profile tracker if it is running, ignoring errors, and drops the callback manager
     * handle so later results skip forwarding.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();

        try
        {
            if (profileTracker != null)
            {
                if (profileTracker.isTracking())
                    profileTracker.stopTracking();

                profileTracker = null;
            }
        }
        catch (Exception pex)
        {
        }

        if (callbackManagerRef != null) callbackManagerRef = null;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);

        // Below API level 19 the flags are not applied at all; on newer levels they are applied
        // again on each focus gain.
        if (Build.VERSION.SDK_INT < 19)
            return;

        // Immersive sticky full-screen mode
        if (hasFocus)
            getWindow().getDecorView().setSystemUiVisibility(5895);
    }

    /**
     * A back press releases any pending gem purchase by returning one energy point, capped at the
     * energy size, then clears loading before the normal handling. With size 5, a count of 4
     * becomes 5 and the restore timer resets; a full 5 stays 5 and its timer also resets.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if(pendingGemsPurchase) {
                pendingGemsPurchase  = false;
                int energyG = GamePrefs.getEnergyCount(this);
                if(energyG < GamePrefs.getEnergySize(this)) {
                    energyG++;
                }
                if (energyG ==  GamePrefs.getEnergySize(this)) {
                    GamePrefs.resetEnergyRestoreTimer(this);
                }
                GamePrefs.setEnergyCount(energyG, this);
            }
            setLoading(false);
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        if (!suppressPauseFlag) {
            paused = true;
        } else {
            suppressPauseFlag = false;
        }
    }

    /**
     * Lives are restored by elapsed time and the listener is registered again on every resume. The
     * server re-login follows only after a counted pause and only when the sum of the stored guest
     * id and the server Facebook id is not negative; the app is then marked as new.
     */
    @Override
    protected void onResume()
    {
        super.onResume();

        AppUtils.restoreLivesByTime(this);
        prepareInApps();

        if (paused) {
            paused = false;
            if (GamePrefs.getGuestId(BaseActivityWithInApps.this) + GamePrefs.getFbIdFromServer(BaseActivityWithInApps.this) >= 0)
            {
                GameServerClient HSClient = new GameServerClient(BaseActivityWithInApps.this);
                HSClient.loginUser();
                CrosswordApplication.setIsNew(true);
            }
        }
    }


}
