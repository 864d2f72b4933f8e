/*
 * Tests DefaultOpenMeasurementController against a local HTTP server that serves a short OM script
 * at /omsdk.js. startWithin keeps idling the main looper and retrying startNativeOMSession until a
 * session starts or two seconds pass, because the script is fetched asynchronously. One test
 * checks that a second start is refused while a session is open and accepted after endSession. The
 * other checks that no session starts when the script path is not served or the partner name is
 * empty.
 */
package app.om;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.draratix.android.sdk.assert_.DefaultThreadAssert;
import com.draratix.android.sdk.network.HttpNetworkController;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vast.VastAd;

/** Native Open Measurement sessions: none before the OM script has loaded, one at a time, a new one after the end. */
@RunWith(RobolectricTestRunner.class)
public class DefaultOpenMeasurementControllerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * An Ad with an empty object is enough here, because the tests only check whether a session
     * starts.
     */
    private final VastAd ad = VastAd.Parser.parse("{\"Ad\":{}}");
    private HttpServer server;
    private String base;

    @Before
    public void start() throws IOException {
        // Port 0 lets the system choose a free port, and base is built from the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/omsdk.js", exchange -> {
            byte[] body = "var omidSdk = {};".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private OpenMeasurementController create(String partnerName, String scriptPath) {
        return DefaultOpenMeasurementController.Companion.create(app, partnerName, "1.0", base + scriptPath,
                new HttpNetworkController(app), new DefaultThreadAssert());
    }

    /** Lets the script fetch run for up to two seconds, trying to start a session meanwhile. */
    private boolean startWithin(OpenMeasurementController om, View view) throws InterruptedException {
        long end = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < end) {
            // Runs the queued main-thread tasks, so work the controller posts there can finish
            // before each attempt.
            shadowOf(Looper.getMainLooper()).idle();
            if (om.startNativeOMSession(view, ad, "{}")) return true;
            Thread.sleep(20);
        }
        return false;
    }

    @Test
    public void oneSessionAtATimeOnceTheScriptHasLoaded() throws InterruptedException {
        OpenMeasurementController om = create("draratix", "/omsdk.js");
        View view = new View(app);
        assertTrue(startWithin(om, view));
        // While the first session is still open, a second start is refused.
        assertFalse(om.startNativeOMSession(view, ad, "{}"));
        om.endSession();
        // After endSession, a new session can start at once, with no new script fetch to wait for.
        assertTrue(om.startNativeOMSession(view, ad, "{}"));
    }

    @Test
    public void noSessionWithoutTheScriptOrAPartner() throws InterruptedException {
        View view = new View(app);
        assertFalse(startWithin(create("draratix", "/missing.js"), view));
        // An empty partner name prevents any session, even though the script is served.
        assertFalse(startWithin(create("", "/omsdk.js"), view));
    }
}
