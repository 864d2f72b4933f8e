package com.draratix.android.sdk.placement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.draratix.android.sdk.activity.DraraTixAdActivity;
import com.draratix.android.sdk.activity.DraraTixNoOffersActivity;
import com.draratix.android.sdk.activity.DraraTixRequiredInformationActivity;
import com.draratix.android.sdk.activity.DraraTixVastViewController;
import com.draratix.android.sdk.activity.DraraTixWebTrafficViewController;
import com.draratix.android.sdk.core.DraraTix;

import header.WebTrafficHeaderViewImpl;

import java.time.Duration;
import java.util.List;

import kotlinx.coroutines.CoroutineScopeKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The VAST video, web-traffic, required-information and no-ad formats, each from the placement's
 * show to the result the app receives, on the stand-in core script and ad server (apps 1004 and
 * 1005 there).
 */
@RunWith(RobolectricTestRunner.class)
public class AdFormatsTest extends AdServerTest {

    private static final String REWARDED = "rewarded_level_end";
    private static final String INTERSTITIAL = "interstitial_menu";

    /** Initializes the SDK for the stand-in app [distributorId] and answers for its placement [name]. */
    private Placement placement(String distributorId, String name) throws InterruptedException {
        // Events are cleared after initialize, so only this placement's callbacks are recorded.
        initialize(distributorId);
        events.clear();
        Placement placement = DraraTix.INSTANCE.getPlacement(name);
        placement.setPlacementListener(new PlacementListener() {
            @Override public void onAdAvailable(Placement p) { events.add("available"); }
            @Override public void onAdNotAvailable(Placement p) { events.add("not available"); }
            @Override public void onAdExpired(Placement p) { events.add("expired"); }
            @Override public void onAdStarted(Placement p) { events.add("started"); }
            @Override public void onAdRewarded(Placement p, String rewardName, int rewardValue) {
                events.add("rewarded " + rewardName + " " + rewardValue);
            }
            @Override public void onAdClosed(Placement p, boolean finished) { events.add("closed finished=" + finished); }
            @Override public void onAdDisplayError(Placement p, String error) { events.add("error " + error); }
        });
        return placement;
    }

    private void load(Placement placement) throws InterruptedException {
        placement.loadAd();
        // Waits only for "available"; a "not available" answer would leave this waiting instead.
        waitFor("the load's answer", () -> events.contains("available"));
        events.clear();
    }

    /** Shows the placement's ad and starts the activity it asks for as Android would. */
    private <T extends Activity> T show(Placement placement, Class<T> type) throws InterruptedException {
        // Returns the set-up activity itself; tests that must drive its lifecycle use start() for
        // the controller.
        return start(placement, type).get();
    }

    private <T extends Activity> ActivityController<T> start(Placement placement, Class<T> type) throws InterruptedException {
        placement.showAd();
        // A one-element array, because the lambda cannot assign a local variable; it keeps the
        // intent that was found.
        Intent[] started = new Intent[1];
        // getNextStartedActivity takes the intent off Robolectric's queue, so each intent is seen
        // only once.
        waitFor("the ad's activity", () -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        // setup() takes the activity through create, start and resume, as Android would on launch.
        return Robolectric.buildActivity(type, started[0]).setup();
    }

    private static ViewGroup content(Activity activity) {
        // The first child of android.R.id.content, the view the activity set as its content.
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void vastVideoPlaysThenItsThankYouPageClosesWithTheReward() throws InterruptedException {
        Placement placement = placement("1004", REWARDED);
        load(placement);
        DraraTixAdActivity activity = show(placement, DraraTixAdActivity.class);
        DraraTixVastViewController vast = (DraraTixVastViewController) activity.getViewController();
        waitFor("the video", () -> vast.getPlayerView() != null && events.contains("started"));
        assertTrue(shadowOf(vast.getPlayerView().getVideoView()).getVideoPath().endsWith("vast_video.mp4"));
        assertEquals(View.GONE, vast.getWebView().getVisibility());

        // Completion is delivered through the listener the controller gave the shadow VideoView;
        // the player argument is null.
        shadowOf(vast.getPlayerView().getVideoView()).getOnCompletionListener().onCompletion(null);
        waitFor("the thank-you page", () -> vast.getWebView().getVisibility() == View.VISIBLE);
        // The close control is picked as child 2 of the content view.
        View close = content(activity).getChildAt(2);
        waitFor("the close button", () -> close.getVisibility() == View.VISIBLE);
        close.performClick();
        waitFor("the ad's end", () -> events.contains("closed finished=true"));
        assertEquals(List.of("started", "rewarded coins 50", "closed finished=true"), events);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void vastPlaybackErrorReportsItAndClosesWithoutTheReward() throws InterruptedException {
        Placement placement = placement("1004", REWARDED);
        load(placement);
        DraraTixAdActivity activity = show(placement, DraraTixAdActivity.class);
        DraraTixVastViewController vast = (DraraTixVastViewController) activity.getViewController();
        waitFor("the video", () -> vast.getPlayerView() != null && events.contains("started"));

        // Fires the error listener with what 1 and extra 0, and a null player.
        shadowOf(vast.getPlayerView().getVideoView()).getOnErrorListener().onError(null, 1, 0);
        waitFor("the ad's end", () -> events.contains("closed finished=false"));
        assertEquals(List.of("started", "closed finished=false"), events);
        assertTrue(vast.getVideoError());
        // The error reaches the stub as a client error after the close, hence the separate wait.
        waitFor("the client error", () -> server.clientErrors().stream().anyMatch(e -> e.contains("HYPRErrorTypeVastPlayerError")));
    }

    @Test
    public void aVastAdWhoseScreenIsDestroyedMidVideoStopsItsCoroutinesAndReleasesItsPage() throws InterruptedException {
        Placement placement = placement("1004", REWARDED);
        load(placement);
        ActivityController<DraraTixAdActivity> activity = start(placement, DraraTixAdActivity.class);
        DraraTixVastViewController vast = (DraraTixVastViewController) activity.get().getViewController();
        waitFor("the video", () -> vast.getPlayerView() != null && events.contains("started"));

        // The view controller is itself a CoroutineScope; destroying the activity mid-video must
        // cancel it and destroy its WebView.
        activity.pause().stop().destroy();
        assertFalse(CoroutineScopeKt.isActive(vast));
        assertTrue(vast.getWebView().getDestroyed());
    }

    @Test
    public void webTrafficPageCountsDownThenClosesFinished() throws InterruptedException {
        Placement placement = placement("1004", INTERSTITIAL);
        load(placement);
        DraraTixAdActivity activity = show(placement, DraraTixAdActivity.class);
        DraraTixWebTrafficViewController traffic = (DraraTixWebTrafficViewController) activity.getViewController();
        // The page and its header are checked only once the trampoline exists.
        waitFor("the trampoline", () -> traffic.getTrampoline() != null);
        WebView page = traffic.getWebView();
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/ads/web_traffic_page.html"));
        WebTrafficHeaderViewImpl header = (WebTrafficHeaderViewImpl) content(activity).getChildAt(0);
        assertEquals("A page to visit", header.getTitleView().getText().toString());
        View close = header.getChildAt(0);
        // The countdown starts at "3 s" with the close hidden; idling the main looper for 4 s runs
        // it past zero.
        assertEquals("3 s", header.getCountDownView().getText().toString());
        assertEquals(View.GONE, close.getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        waitFor("the close button", () -> close.getVisibility() == View.VISIBLE);
        close.performClick();
        waitFor("the ad's end", () -> events.contains("closed finished=true"));
        assertEquals(List.of("started", "closed finished=true"), events);
    }

    @Test
    public void requiredInformationFormLoadsThePlacementWithItsValidAnswers() throws InterruptedException {
        Placement placement = placement("1005", REWARDED);
        load(placement);
        DraraTixRequiredInformationActivity form = show(placement, DraraTixRequiredInformationActivity.class);
        ViewGroup fields = (ViewGroup) content(form).getChildAt(0);
        assertEquals("A few questions first", ((TextView) fields.getChildAt(0)).getText().toString());
        EditText age = (EditText) fields.getChildAt(2);
        View submit = fields.getChildAt(fields.getChildCount() - 1);

        // 7 lies outside 13 to 120, so the field gets an error and the form stays open; idle()
        // runs the posted work first.
        age.setText("7");
        submit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please enter a number between 13 and 120.", age.getError().toString());
        assertTrue(!form.isFinishing());

        age.setText("30");
        submit.performClick();
        // A valid answer finishes the form and loads the placement again, after which the next
        // show opens the ad activity.
        waitFor("the placement's new load", () -> events.contains("available"));
        assertTrue(form.isFinishing());
        events.clear();
        DraraTixAdActivity ad = show(placement, DraraTixAdActivity.class);
        assertTrue(ad.getViewController() != null);
    }

    @Test
    public void noAdScreenShowsItsTextsAndClosesUnfinished() throws InterruptedException {
        Placement placement = placement("1004", INTERSTITIAL);
        // Shown with no load, the placement opens the no-ad screen instead of an ad.
        DraraTixNoOffersActivity screen = show(placement, DraraTixNoOffersActivity.class);
        ViewGroup layout = content(screen);
        assertEquals("No ad right now", ((TextView) layout.getChildAt(0)).getText().toString());
        // Child 2 of the layout is the close control; closing reports finished=false and no start.
        layout.getChildAt(2).performClick();
        waitFor("the show's end", () -> events.contains("closed finished=false"));
        assertEquals(List.of("closed finished=false"), events);
        assertTrue(screen.isFinishing());
    }
}
