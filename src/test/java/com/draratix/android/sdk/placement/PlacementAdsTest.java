/*
 * Drives the SDK's placements end to end under Robolectric. Each test initializes for a
 * distributor id and takes the placement with a listener that records every callback as one text
 * line in the shared events list. It then loads, and for a show it builds the activity whose
 * intent the SDK started. The test plays the ad page by calling the bridge objects the screen
 * registered on its web view. Assertions compare the events lines in order. Every wait goes
 * through waitFor, which idles the main looper, and the cache store's suspend calls run through
 * await on a background thread so that the looper keeps running meanwhile.
 */
package com.draratix.android.sdk.placement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import app.jsinterface.AppJSInterface;
import app.mraid.AdCacheStore;
import app.mraid.MraidPreloadedWebView;
import app.util.MraidJsBridge;
import com.draratix.android.sdk.activity.DraraTixAdActivity;
import com.draratix.android.sdk.api.data.AssetCacheEntity;
import com.draratix.android.sdk.activity.DraraTixWebViewController;
import com.draratix.android.sdk.core.DraraTix;

import java.io.File;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Loading and showing ads through the SDK as an app does, on the stand-in core script and ad
 * server: the web offer (rewarded) and the MRAID offer (interstitial) from the placement's show to
 * the result the app receives, the load rules and the media cache.
 */
@RunWith(RobolectricTestRunner.class)
public class PlacementAdsTest extends AdServerTest {

    /**
     * The tests below check that REWARDED is served as the web offer, with the offer viewer
     * bridge, and INTERSTITIAL as the MRAID offer, with a preloaded view.
     */
    private static final String REWARDED = "rewarded_level_end";
    private static final String INTERSTITIAL = "interstitial_menu";
    /**
     * Request path of the offer's video; the server's request log is matched against it to count
     * downloads.
     */
    private static final String MEDIA = "/ads/web_offer_video.mp4";

    /**
     * A single thread, so await's blocking calls run one after another and never on the main
     * thread.
     */
    private final ExecutorService background = Executors.newSingleThreadExecutor();

    @After
    public void stopBackground() {
        // shutdownNow interrupts a call still blocked in await, so it does not outlive its test.
        background.shutdownNow();
    }

    /**
     * Each callback becomes one line such as "rewarded rewarded_level_end coins 25"; the tests
     * compare these lines rather than the callback arguments.
     */
    private Placement placement(String name) {
        Placement placement = DraraTix.INSTANCE.getPlacement(name);
        placement.setPlacementListener(new PlacementListener() {
            @Override public void onAdAvailable(Placement p) { events.add("available " + p.getPlacementName()); }
            @Override public void onAdNotAvailable(Placement p) { events.add("not available " + p.getPlacementName()); }
            @Override public void onAdExpired(Placement p) { events.add("expired " + p.getPlacementName()); }
            @Override public void onAdStarted(Placement p) { events.add("started " + p.getPlacementName()); }
            @Override public void onAdRewarded(Placement p, String rewardName, int rewardValue) {
                events.add("rewarded " + p.getPlacementName() + " " + rewardName + " " + rewardValue);
            }
            @Override public void onAdClosed(Placement p, boolean finished) {
                events.add("closed " + p.getPlacementName() + " finished=" + finished);
            }
            // Only the placement name is recorded; the error text is dropped, so tests can tell
            // that an error came but not which one.
            @Override public void onAdDisplayError(Placement p, String error) { events.add("error " + p.getPlacementName()); }
        });
        return placement;
    }

    private void load(Placement placement) throws InterruptedException {
        // Clearing first makes the list start with this load's answer, which is why the show tests
        // read events from index 1 on.
        events.clear();
        placement.loadAd();
        // Returns on the first callback of any kind, so the caller asserts which one it was.
        waitFor("the load's answer", () -> !events.isEmpty());
    }

    /** Shows the placement's ad and starts the ad's activity as Android would. */
    private ActivityController<DraraTixAdActivity> show(Placement placement) throws InterruptedException {
        placement.showAd();
        // A one-element array lets the lambda hand the polled intent back out.
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the result is stored in the
        // same expression that tests it.
        waitFor("the ad's activity", () -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(DraraTixAdActivity.class.getName(), started[0].getComponent().getClassName());
        // setup takes the activity through its creation and resume with the SDK's intent, since
        // Robolectric only records the start and creates no activity itself.
        ActivityController<DraraTixAdActivity> activity = Robolectric.buildActivity(DraraTixAdActivity.class, started[0]).setup();
        waitFor("the ad's start", () -> events.contains("started " + placement.getPlacementName()));
        return activity;
    }

    private AdCacheStore cacheStore() {
        // The cast fails with ClassCastException if the services hold a cache controller of
        // another type.
        return (AdCacheStore) DraraTix.INSTANCE.getDraraTixController$word_royale().getServices().getCacheController();
    }

    /** A suspend call of the store, run off the main thread while the main looper runs. */
    private <T> T await(kotlin.jvm.functions.Function2<kotlinx.coroutines.CoroutineScope, kotlin.coroutines.Continuation<? super T>, Object> call)
            throws Exception {
        // runBlocking blocks only the background thread; run on the main thread, it would stop the
        // looper that waitFor has to keep idling while the call is pending.
        Future<T> result = background.submit(() -> BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, call));
        waitFor("the cache", result::isDone);
        // The call has finished by now; a failure inside it is rethrown wrapped in
        // ExecutionException.
        return result.get();
    }

    @Test
    public void theRewardedWebOfferIsShownAndItsRewardReachesTheApp() throws Exception {
        initialize("1000");
        Placement placement = placement(REWARDED);
        load(placement);
        assertEquals(List.of("available " + REWARDED), events);
        assertTrue(placement.isAdAvailable());

        ActivityController<DraraTixAdActivity> activity = show(placement);
        DraraTixWebViewController screen = (DraraTixWebViewController) activity.get().getViewController();
        // The page's calls, made on the bridge the screen registered (Robolectric's web view runs no script).
        ((AppJSInterface) shadowOf(screen.getWebView()).getJavascriptInterface("AndroidOfferViewerJavascriptInterface"))
                .payoutComplete();
        screen.getCloseButton().performClick();
        waitFor("the close", () -> events.stream().anyMatch(e -> e.startsWith("closed")));

        // subList(1) skips the "available" line left by load; "coins 25" is the reward that the
        // server's offer gives.
        assertEquals(List.of("started " + REWARDED, "rewarded " + REWARDED + " coins 25", "closed " + REWARDED + " finished=true"),
                events.subList(1, events.size()));
        assertTrue(activity.get().isFinishing());
    }

    @Test
    public void aRewardedAdClosedBeforeItPaidOutIsCanceledWithoutReward() throws Exception {
        initialize("1000");
        Placement placement = placement(REWARDED);
        load(placement);
        ActivityController<DraraTixAdActivity> activity = show(placement);
        // The back press stands for the user leaving before payoutComplete, so no rewarded line is
        // expected and finished is false.
        activity.get().onBackPressed();
        waitFor("the close", () -> events.stream().anyMatch(e -> e.startsWith("closed")));
        assertEquals(List.of("started " + REWARDED, "closed " + REWARDED + " finished=false"), events.subList(1, events.size()));
    }

    @Test
    public void theInterstitialMraidOfferIsShownInItsPreloadedViewAndClosedByThePage() throws Exception {
        initialize("1000");
        Placement placement = placement(INTERSTITIAL);
        load(placement);
        assertEquals(List.of("available " + INTERSTITIAL), events);
        // The show waits until the MRAID controller holds a preloaded view, so that the screen can
        // take that view.
        waitFor("the preload", () -> !DraraTix.INSTANCE.getDraraTixController$word_royale().getServices()
                .getMraidController().getMraidWebViews$word_royale().isEmpty());

        ActivityController<DraraTixAdActivity> activity = show(placement);
        DraraTixWebViewController screen = (DraraTixWebViewController) activity.get().getViewController();
        // The screen shows the preloaded view itself rather than a new web view.
        assertTrue(screen.getWebView() instanceof MraidPreloadedWebView);
        ((MraidJsBridge) shadowOf(screen.getWebView()).getJavascriptInterface("mraidJSInterface")).close();
        waitFor("the close", () -> events.stream().anyMatch(e -> e.startsWith("closed")));

        assertEquals(List.of("started " + INTERSTITIAL, "closed " + INTERSTITIAL + " finished=true"), events.subList(1, events.size()));
        assertTrue(activity.get().isFinishing());
    }

    @Test
    public void anIntentLinkOnTheAdPageOpensTheIntentItNames() throws Exception {
        initialize("1000");
        Placement placement = placement(REWARDED);
        load(placement);
        DraraTixWebViewController screen = (DraraTixWebViewController) show(placement).get().getViewController();

        // The web view client is called directly with an intent: URL; parsed as an Intent URI, its
        // scheme and package give the market data string and the target package asserted below.
        shadowOf(screen.getWebView()).getWebViewClient().shouldOverrideUrlLoading(screen.getWebView(),
                "intent://details?id=com.example.game#Intent;scheme=market;package=com.example.store;end");
        // Read without waitFor, so the test requires the client to start the activity within the
        // call.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=com.example.game", opened.getDataString());
        assertEquals("com.example.store", opened.getPackage());
    }

    @Test
    public void anMraidOfferPreloadedWithAnotherRewardTokenDestroysTheEarlierView() throws Exception {
        initialize("1000");
        Placement placement = placement(INTERSTITIAL);
        load(placement);
        Set<MraidPreloadedWebView> views = DraraTix.INSTANCE.getDraraTixController$word_royale().getServices()
                .getMraidController().getMraidWebViews$word_royale();
        waitFor("the preload", () -> !views.isEmpty());
        // The first preloaded view, for the token check after the next load.
        MraidPreloadedWebView earlier = views.iterator().next();
        // The view holds an earlier offer of the placement.
        earlier.setRewardToken$word_royale("reward-of-an-earlier-offer");

        // The second load preloads a view with the offer's own token, which differs from the one
        // set on earlier.
        load(placement);
        // Waits until earlier has left the set and another view is in it.
        waitFor("the new preload", () -> !views.isEmpty() && !views.contains(earlier));
        assertTrue(earlier.getDestroyed());
    }

    @Test
    public void anAppWithNoFillGetsNotAvailable() throws Exception {
        // With distributor 1002, the load's answer is not available and the placement reports no
        // ad.
        initialize("1002");
        Placement placement = placement(REWARDED);
        load(placement);
        assertEquals(List.of("not available " + REWARDED), events);
        assertFalse(placement.isAdAvailable());
    }

    @Test
    public void aLoadedAdExpiresAndIsNoLongerAvailable() throws Exception {
        // With distributor 1003, the loaded ad must report expired within waitFor's 10 s limit.
        initialize("1003");
        Placement placement = placement(INTERSTITIAL);
        load(placement);
        assertTrue(placement.isAdAvailable());
        waitFor("the expiry", () -> events.contains("expired " + INTERSTITIAL));
        assertFalse(placement.isAdAvailable());
    }

    @Test
    public void aShownAdIsClearedFromItsPlacement() throws Exception {
        initialize("1000");
        Placement placement = placement(REWARDED);
        load(placement);
        show(placement);
        assertFalse(placement.isAdAvailable());
        // Clearing the shown ad raises neither expired nor not available.
        assertFalse(events.stream().anyMatch(e -> e.startsWith("expired") || e.startsWith("not available")));
    }

    @Test
    public void theCachedMediaIsUsedOnTheSecondLoadAndClearCacheEmptiesIt() throws Exception {
        // Robolectric's MediaPlayer decodes nothing and its file system has no free space: it is
        // told the cached file plays, and the data partition has room.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The arguments are the block count, the free blocks and the available blocks of the data
        // directory.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 1000, 1000);
        initialize("1000");
        Placement placement = placement(REWARDED);
        // The store keys its entries by the absolute media URL.
        String media = server.baseUrl() + MEDIA;
        load(placement);
        waitFor("the media's download", () -> server.requests().contains(MEDIA));
        AdCacheStore store = cacheStore();
        waitFor("the cached media", () -> {
            try {
                // Each poll runs a fresh store lookup through await, which itself idles the looper
                // while it waits.
                AssetCacheEntity asset = await((scope, cont) -> store.getAssetCache(media, cont));
                return asset != null && asset.isCacheComplete();
            } catch (Exception e) {
                // BooleanSupplier cannot throw checked exceptions, so a failed lookup ends the
                // wait as an assertion failure.
                throw new AssertionError(e);
            }
        });
        // Once cached, playVideo returns a local file path.
        String played = await((scope, cont) -> store.playVideo(media, cont));
        assertTrue(new File(played).isFile());

        load(placement);
        assertEquals(List.of("available " + REWARDED), events);
        assertEquals(played, await((scope, cont) -> store.playVideo(media, cont)));
        // The second load is served from the cache, so the server still logged a single download
        // of the media.
        assertEquals(1, server.requests().stream().filter(MEDIA::equals).count());

        DraraTix.INSTANCE.clearCache$word_royale();
        // clearCache finishes asynchronously; an empty offer map marks its end.
        waitFor("the cleared cache", () -> DraraTix.INSTANCE.getOfferCacheMap$word_royale().isEmpty());
        // With no cache entry, playVideo returns the remote URL unchanged.
        assertEquals(media, await((scope, cont) -> store.playVideo(media, cont)));
        assertFalse(new File(played).exists());

        load(placement);
        // The next load downloads the media again, bringing the server's count of requests for it
        // to 2.
        waitFor("the media's download again", () -> server.requests().stream().filter(MEDIA::equals).count() == 2);
        assertNotNull(DraraTix.INSTANCE.getOfferCacheMap$word_royale().get("web-offer-1"));
    }
}
