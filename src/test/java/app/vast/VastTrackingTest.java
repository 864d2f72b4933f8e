/*
 * Drives a VAST ad's playback events through a ViewTracking player with a VastTracking tracker
 * attached, and checks which tracking URLs reach a local HTTP server. Each tracking URL's path is
 * the event name followed by its offset, so the recorded paths show which events fired. sent waits
 * for the expected number of requests, then a little longer so that extra ones would also show,
 * and sorts the paths because requests may arrive in any order.
 */
package app.vast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.draratix.android.sdk.assert_.DefaultThreadAssert;
import com.draratix.android.sdk.network.HttpNetworkController;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tracking.ViewTracking;
import vast.VastAd;

/** A VAST video's playback, as the player reports it, reaches the ad's tracking URLs, each once. */
@RunWith(RobolectricTestRunner.class)
public class VastTrackingTest {

    /**
     * The list is synchronized because the server's handler thread adds to it while the test
     * thread reads it.
     */
    private final List<String> tracked = Collections.synchronizedList(new ArrayList<>());
    private HttpServer server;
    private String base;

    @Before
    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            tracked.add(exchange.getRequestURI().getPath());
            // A length of -1 sends the reply with no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private String event(String event, long offset) {
        // For example, event("progress", 2000) gives
        // {"event":"progress","value":"<base>/progress2000","offset":2000}.
        return "{\"event\":\"" + event + "\",\"value\":\"" + base + "/" + event + offset + "\",\"offset\":" + offset + "}";
    }

    /** The paths the tracking server got, sorted, once count of them have come (or after five seconds), and a moment more. */
    private List<String> sent(int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        // The main looper is idled on each round so that tasks posted to the main thread can run.
        while (tracked.size() < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The extra wait lets any repeated or unexpected request arrive before the list is copied.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> sent = new ArrayList<>(tracked);
        Collections.sort(sent);
        return sent;
    }

    @Test
    public void playbackSendsTheImpressionQuartileSecondAndCloseTrackings() throws InterruptedException {
        VastAd ad = VastAd.Parser.parse("{\"Ad\":{\"Impressions\":[{\"value\":\"" + base + "/impression\"}],"
                + "\"Linear\":{\"Duration\":10000,\"VideoClicks\":[{\"type\":\"ClickTracking\",\"value\":\"" + base + "/click\"}],"
                + "\"TrackingEvents\":["
                + event("start", 0) + "," + event("firstQuartile", 0) + "," + event("midpoint", 0) + "," + event("close", 0) + ","
                + event("progress", 2000) + "," + event("progress", 5000) + "]}}}");
        ViewTracking player = new ViewTracking();
        player.addTracker(new VastTracking(ad, new HttpNetworkController(RuntimeEnvironment.getApplication()),
                new DefaultThreadAssert()));

        // The first frame is the impression; 2.6 of 10 seconds: started, past the first quartile, in second 2;
        // then the close.
        player.onFirstFrame();
        // Duration comes first, then position in milliseconds. 2600 of 10000 is 26%, which is past
        // the 25% first quartile but short of the 50% midpoint. It is also inside second 2, so
        // progress2000 is sent and progress5000 is not.
        player.onProgress(10000, 2600);
        // 2900 is still in second 2 and still before the midpoint, so nothing new is sent.
        player.onProgress(10000, 2900);
        player.onAdClosed();

        // midpoint0 and progress5000 never fire because playback never reaches them, and click is
        // absent because nothing was clicked. Each expected path appears exactly once.
        assertEquals(List.of("/close0", "/firstQuartile0", "/impression", "/progress2000", "/start0"), sent(5));
    }

    @Test
    public void aPlaybackErrorSendsTheErrorTrackingAndNoSecondImpression() throws InterruptedException {
        VastAd ad = VastAd.Parser.parse("{\"Ad\":{\"Impressions\":[{\"value\":\"" + base + "/impression\"}],"
                + "\"Linear\":{\"Duration\":10000,\"TrackingEvents\":[" + event("error", 0) + "]}}}");
        ViewTracking player = new ViewTracking();
        player.addTracker(new VastTracking(ad, new HttpNetworkController(RuntimeEnvironment.getApplication()),
                new DefaultThreadAssert()));

        player.onFirstFrame();
        // The error adds only the error tracking; a repeated impression would raise the count, and
        // the extra wait in sent would catch it.
        player.onAdError();

        assertEquals(List.of("/error0", "/impression"), sent(2));
    }
}
