/*
 * Holds process-wide static state and runs start-up work when the process is created. onCreate
 * initialises the Facebook and AppsFlyer SDKs, creates the shared SoundManager and resets two
 * per-session ad flags in GamePrefs. loadStoredValues later reads 27 product aliases from
 * GamePrefs and builds the n_2 service from them, once per process. addPurchaseListener does
 * nothing while that service is null, so loadStoredValues must run before any listener is added.
 * The session flags isNew and hadPreviousSession are shared by all callers through static
 * accessors.
 */
package com.cyvitia.word_royale.application;

import android.content.Context;

import androidx.multidex.MultiDexApplication;

import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.obvevia.iap.n_2;
import com.obvevia.iap.o_2;
import com.cyvitia.word_royale.helpers.AppLog;
import com.cyvitia.word_royale.helpers.GamePrefs;
import com.cyvitia.word_royale.helpers.AttributionListener;
import com.cyvitia.word_royale.helpers.SoundManager;
import com.cyvitia.word_royale.utils.GameConstants;

import java.util.Arrays;
import java.util.List;

public class CrosswordApplication extends MultiDexApplication {
    /**
     * Public, static and mutable, so any code can change the grid size for the whole process; it
     * starts at 15.
     */
    public static int gridSize = 15;
    /**
     * isNew starts true; hadPreviousSession becomes true on the first setIsNew(false) and no
     * method in this class sets it back to false.
     */
    private static boolean isNew = true, hadPreviousSession = false;
    private static boolean refreshOnResume = false;
    /**
     * Created in onCreate, so getAppServices returns null before the application object has been
     * created.
     */
    private static SoundManager appServices;
    private static  n_2 iapService;
    /**
     * The listener last passed to iapService.a; it is kept so it can be handed to iapService.f
     * when a different listener arrives.
     */
    private static o_2 purchaseListener;

    /**
     * Each of the 27 aliases starts as the sentinel "no_data"; loadStoredValues treats
     * storedValue7 still holding it as meaning the aliases are not loaded yet.
     */
    static String storedValue1 = "no_data";
    static String storedValue2 = "no_data";
    static String storedValue3 = "no_data";
    static String storedValue4 = "no_data";
    static String storedValue5 = "no_data";
    static String storedValue6 = "no_data";
    static String storedValue7 = "no_data";
    static String storedValue8 = "no_data";
    static String storedValue9 = "no_data";
    static String storedValue10 = "no_data";
    static String storedValue11 = "no_data";
    static String storedValue12 = "no_data";
    static String storedValue13 = "no_data";
    static String storedValue14 = "no_data";
    static String storedValue15 = "no_data";
    static String storedValue16 = "no_data";
    static String storedValue17 = "no_data";
    static String storedValue18 = "no_data";
    static String storedValue19 = "no_data";
    static String storedValue20 = "no_data";
    static String storedValue21 = "no_data";
    static String storedValue22 = "no_data";
    static String storedValue23 = "no_data";
    static String storedValue24 = "no_data";
    static String storedValue25 = "no_data";
    static String storedValue26 = "no_data";
    static String storedValue27 = "no_data";

    /**
     * Passed unchanged to the n_2 constructor in loadStoredValues.
     */
    static String publicKey = "YOUR_BILLING_PUBLIC_KEY"; //add inapp public key

    /**
     * The listener is not queued: if iapService is still null, the call has no effect and must be
     * repeated after loadStoredValues has built the service.
     */
    public static void addPurchaseListener(o_2 purchaseServiceListener)
    {
        AppLog.log("!!! addPurchaseListener 1 ", 12);
        if (iapService != null)
        {
            AppLog.log("!!! addPurchaseListener 2 ", 12);
            // A listener equal to the current one is ignored, so repeated calls with the same
            // listener leave the registration unchanged.
            if ((purchaseListener == null)||(!purchaseListener.equals(purchaseServiceListener)))
            {
                AppLog.log("!!! addPurchaseListener 3 ", 12);
                // On the first registration purchaseListener is null, so only iapService.a is
                // called; afterwards the old listener goes to iapService.f before the new one is
                // stored and passed to iapService.a.
                if (purchaseListener != null)
                {
                    AppLog.log("!!! addPurchaseListener 4 ", 12);
                    iapService.f(purchaseListener);
                }
                purchaseListener = purchaseServiceListener;
                iapService.a(purchaseServiceListener);
            }
        }

    }


    /**
     * Returns null until loadStoredValues has built the service, and stays null as long as
     * storedValue7 still reads "no_data" after loading.
     */
    public static n_2 getIapService()
    {

        return iapService;
    }

    public static SoundManager getAppServices()
    {

        return appServices;
    }

    public static  void setUserId(String userId)
    {
        if (GameConstants.debugMode)
        {
        }

    }

    // Loads the in-app product ids once and creates the billing service from them
    public static  void loadStoredValues(Context context)
    {
        // The 27 preference reads happen only while storedValue7 holds the sentinel; if GamePrefs
        // returns "no_data" for slot 7, they run again on the next call.
        if (storedValue7.equals("no_data"))
        {
            storedValue1 = GamePrefs.getInappsAlias(context, 1);
            storedValue2 = GamePrefs.getInappsAlias(context, 2);
            storedValue3 = GamePrefs.getInappsAlias(context, 3);
            storedValue4 = GamePrefs.getInappsAlias(context, 4);
            storedValue5 = GamePrefs.getInappsAlias(context, 5);
            storedValue6 = GamePrefs.getInappsAlias(context, 6);
            storedValue7 = GamePrefs.getInappsAlias(context, 7);
            storedValue8 = GamePrefs.getInappsAlias(context, 8);
            storedValue9 = GamePrefs.getInappsAlias(context, 9);
            storedValue10 = GamePrefs.getInappsAlias(context, 10);
            storedValue11 = GamePrefs.getInappsAlias(context, 11);
            storedValue12 = GamePrefs.getInappsAlias(context, 12);
            storedValue13 = GamePrefs.getInappsAlias(context, 13);
            storedValue14 = GamePrefs.getInappsAlias(context, 14);
            storedValue15 = GamePrefs.getInappsAlias(context, 15);
            storedValue16 = GamePrefs.getInappsAlias(context, 16);
            storedValue17 = GamePrefs.getInappsAlias(context, 17);
            storedValue18 = GamePrefs.getInappsAlias(context, 18);
            storedValue19 = GamePrefs.getInappsAlias(context, 19);
            storedValue20 = GamePrefs.getInappsAlias(context, 20);
            storedValue21 = GamePrefs.getInappsAlias(context, 21);
            storedValue22 = GamePrefs.getInappsAlias(context, 22);
            storedValue23 = GamePrefs.getInappsAlias(context, 23);
            storedValue24 = GamePrefs.getInappsAlias(context, 24);
            storedValue25 = GamePrefs.getInappsAlias(context, 25);
            storedValue26 = GamePrefs.getInappsAlias(context, 26);
            storedValue27 = GamePrefs.getInappsAlias(context, 27);
        }
        // The service is built at most once: it needs a loaded storedValue7 and no existing
        // service. Example: on the first call storedValue7 gets a real alias and iapService is
        // null, so n_2 is created; a second call finds iapService set and skips this block.
        if ((!storedValue7.equals("no_data"))&&(iapService == null)) {
            // Subscriptions and consumables are passed as empty lists; all 27 aliases go into the
            // iaps list in slot order 1 to 27, including any slot other than 7 that still holds
            // "no_data".
            List<String> subs = Arrays.asList();
            List<String> iaps = Arrays.asList(storedValue1, storedValue2, storedValue3, storedValue4, storedValue5, storedValue6, storedValue7, storedValue8,
                    storedValue9, storedValue10, storedValue11, storedValue12, storedValue13, storedValue14, storedValue15, storedValue16, storedValue17, storedValue18,
                    storedValue19, storedValue20, storedValue21, storedValue22, storedValue23, storedValue24, storedValue25, storedValue26, storedValue27);
            List<String> consumableIaps = Arrays.asList();

            iapService = new n_2(context, subs, iaps, consumableIaps,
                    publicKey, true);
        }
    }

    public static boolean getIsNew()
    {
        return isNew;
    }

    public static boolean getHadPreviousSession()
    {
        return hadPreviousSession;
    }

    /**
     * Any call with false also sets hadPreviousSession, so that flag records that a non-new state
     * was set at least once in this process.
     */
    public static  void setIsNew(boolean newValue)
    {
        if (!newValue)
        {
            hadPreviousSession = true;
        }
        isNew = newValue;
    }

    /** Marks that the user data was refreshed on a screen's resume. */
    public static void setRefreshOnResume(boolean value)
    {
        refreshOnResume = value;
    }


    @Override
    public void onCreate() {
        AppLog.log("!!! onCreate Application 1 ", 12);

        // Facebook SDK setup runs before super.onCreate(); its exceptions are swallowed so
        // start-up continues, while AppEventsLogger.activateApp on the next step runs outside any
        // try block.
        try{
            //facebook SDK init
            FacebookSdk.sdkInitialize(getApplicationContext());
        } catch (Exception ex)
        {

        }
        // Logs 'app activate' App Event.
        AppEventsLogger.activateApp(this);

        super.onCreate();
        AppLog.log("!!! onCreate Application 2 ", 12);
        // getAppServices returns this instance from here on.
        appServices = new SoundManager(this);
        AppLog.log("!!! onCreate Application 2_1 ", 12);
        // The ad flags are reset on every process start: interstitial not ready, offer ad ready.
        GamePrefs.setInterstitialReadyThisSession(this, false);
        GamePrefs.setOfferAdReadyThisSession(this, true);

        // Failures in AppsFlyer registration or tracking are swallowed; AttributionListener is
        // given the application context rather than an activity.
        try {
            AppsFlyerLib.getInstance().registerConversionListener(this, new AttributionListener(getApplicationContext()));
            AppsFlyerLib.getInstance().startTracking(this, "YOUR_APPSFLYER_DEV_KEY");
        } catch (Exception ex)
        {

        }
        AppLog.log("!!! onCreate Application 3 ", 12);
        try {
            if (GameConstants.debugMode) {
            }

            // Reads the guest id when the server-side Facebook id is negative or the profile id
            // equals the default marker string, and reads the Facebook id again otherwise; the
            // returned values are not kept here.
            if ((GamePrefs.getFbIdFromServer(getApplicationContext()) < 0) || (GamePrefs.getProfileId(getApplicationContext()).equals("default_user_new_new")))
                GamePrefs.getGuestId(getApplicationContext());
            else {
                GamePrefs.getFbIdFromServer(getApplicationContext());
            }

            if (GameConstants.debugMode) {
            }
            AppLog.log("!!! onCreate Application 4 ", 12);
        } catch (Exception ex)
        {

        }
        AppLog.log("!!! onCreate Application 5 ", 12);
    }


}
