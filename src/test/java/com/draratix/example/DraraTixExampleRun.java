package com.draratix.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;

import app.jsinterface.AppJSInterface;
import app.util.MraidJsBridge;
import com.cyvitia.word_royale.AppStart;
import com.draratix.android.sdk.activity.DraraTixAdActivity;
import com.draratix.android.sdk.activity.DraraTixWebViewController;

import com.cyvitia.word_royale.StandInServer;
import com.draratix.android.sdk.core.DraraTix;
import com.draratix.android.sdk.core.DraraTixState;

import draratix.AdServerStub;

import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/**
 * Runs {@link DraraTixExample} under Robolectric against the stand-in ad server (started on a free
 * port; DraraTixProperties.baseUrl pointed at it), with the core script's console lines printed.
 * -Ddraratix.example.distributorId=1001 runs it as the app the stand-in moved to the newer core.
 * Once initialized, it shows on the interstitial placement with no ad loaded, then loads and shows
 * the rewarded and the interstitial placements' ads ({@link DraraTixAdExample}), saving the
 * screens as target/ad-no-ad.png and target/ad-rewarded.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DraraTixExampleRun {

    private static final String REWARDED = "rewarded_level_end";
    private static final String INTERSTITIAL = "interstitial_menu";

    @Test
    public void run() throws Exception {
        AdServerStub server = AdServerStub.start(0);
        System.setProperty("draratix.baseUrl", server.baseUrl());
        System.out.println("ad server stand-in at " + server.baseUrl());
        ShadowLog.setLoggable("DraraTix", Log.DEBUG);
        ShadowLog.stream = new PrintStream(System.out, true) {
            @Override
            public void println(String line) {
                if (line != null && line.contains("/DraraTix: JS console: ")) {
                    super.println("  [core script] " + line.substring(line.indexOf("JS console: ") + 12));
                }
            }
        };
        DraraTixExample example = new DraraTixExample(System.getProperty("draratix.example.distributorId", "1000"));
        example.start(RuntimeEnvironment.getApplication());
        StandInServer.waitFor("the example", example::isFinished);
        // the consent change reaches the core script after the call returns
        if (DraraTix.INSTANCE.getInitializationState() == DraraTixState.INITIALIZED) {
            StandInServer.waitFor("the core script's consent read-back",
                    () -> ShadowLog.getLogsForTag("DraraTix").stream().anyMatch(l -> l.msg.contains("read back")));
        }
        if (DraraTix.INSTANCE.getInitializationState() == DraraTixState.INITIALIZED) {
            runAds();
        }
        server.stop();
    }

    /**
     * The ads (DraraTixAdExample is the host app's part); this plays the user and the ad pages,
     * whose script calls are made on the bridges their screen registered (Robolectric's web view
     * runs no page script and draws no page).
     */
    private static void runAds() throws Exception {
        DraraTixAdExample ads = new DraraTixAdExample();
        System.out.println("-- a show with no ad loaded");
        ads.show(INTERSTITIAL);
        Activity noAd = startedActivity();
        AppStart.show(noAd, "ad-no-ad");
        System.out.println("(the user leaves the screen)");
        noAd.onBackPressed();
        StandInServer.waitFor("the close", () -> ads.received("onAdClosed(" + INTERSTITIAL));

        System.out.println("-- the rewarded placement");
        ads.load(REWARDED);
        StandInServer.waitFor("the load", () -> ads.received("onAdAvailable(" + REWARDED));
        ads.show(REWARDED);
        DraraTixAdActivity rewarded = (DraraTixAdActivity) startedActivity();
        StandInServer.waitFor("the start", () -> ads.received("onAdStarted(" + REWARDED));
        DraraTixWebViewController screen = (DraraTixWebViewController) rewarded.getViewController();
        AppJSInterface page = (AppJSInterface) shadowOf(screen.getWebView())
                .getJavascriptInterface("AndroidOfferViewerJavascriptInterface");
        System.out.println("(the ad page calls pageReady, adDidComplete, payoutComplete)");
        page.pageReady();
        page.adDidComplete();
        page.payoutComplete();
        AppStart.show(rewarded, "ad-rewarded");
        System.out.println("(the user taps the close button)");
        screen.getCloseButton().performClick();
        StandInServer.waitFor("the close", () -> ads.received("onAdClosed(" + REWARDED));

        System.out.println("-- the interstitial placement");
        ads.load(INTERSTITIAL);
        StandInServer.waitFor("the load", () -> ads.received("onAdAvailable(" + INTERSTITIAL));
        ads.show(INTERSTITIAL);
        DraraTixAdActivity interstitial = (DraraTixAdActivity) startedActivity();
        StandInServer.waitFor("the start", () -> ads.received("onAdStarted(" + INTERSTITIAL));
        System.out.println("(the MRAID page calls mraid close)");
        ((MraidJsBridge) shadowOf(((DraraTixWebViewController) interstitial.getViewController()).getWebView())
                .getJavascriptInterface("mraidJSInterface")).close();
        StandInServer.waitFor("the close", () -> ads.callbacks().stream()
                .filter(c -> c.startsWith("onAdClosed(" + INTERSTITIAL)).count() == 2);
    }

    /** The activity the SDK started, created as Android does. */
    @SuppressWarnings("unchecked")
    private static Activity startedActivity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] started = new Intent[1];
        StandInServer.waitFor("the ad's screen", () -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        Class<Activity> type = (Class<Activity>) Class.forName(started[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }
}
