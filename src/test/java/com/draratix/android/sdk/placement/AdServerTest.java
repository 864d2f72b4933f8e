package com.draratix.android.sdk.placement;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import com.draratix.android.sdk.core.DraraTix;
import com.draratix.android.sdk.core.DraraTixIf;
import com.draratix.android.sdk.core.DraraTixState;
import draratix.AdServerStub;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/**
 * Test support for the placement tests: the stand-in ad server (the SDK's draratix.baseUrl points
 * at it), the events the app receives, and waiting for them on the main looper.
 */
public abstract class AdServerTest {

    protected final Application app = RuntimeEnvironment.getApplication();
    protected final List<String> events = new CopyOnWriteArrayList<>();
    protected AdServerStub server;

    @Before
    public void startServer() throws Exception {
        server = AdServerStub.start(0);
        System.setProperty("draratix.baseUrl", server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("draratix.baseUrl");
    }

    /**
     * Runs the main looper until [done] holds (10 s at most). Its clock stays, so the ad screens'
     * page-ready timers don't run out while a test plays the page's part.
     */
    protected void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("Timed out waiting for " + what + "; got " + events);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /** Initializes the SDK for the stand-in app [distributorId]. */
    protected void initialize(String distributorId) throws InterruptedException {
        DraraTix.INSTANCE.initialize(app, distributorId, "user-1", new DraraTixIf.DraraTixInitializationListener() {
            @Override public void initializationComplete() { events.add("initialized"); }
            @Override public void initializationFailed() { events.add("failed"); }
        });
        waitFor("initialization", () -> events.contains("initialized"));
        assertEquals(DraraTixState.INITIALIZED, DraraTix.INSTANCE.getInitializationState());
    }
}
