/*
 * Drives the DraraTix singleton against an AdServerStub started on a free port for each test,
 * whose base URL is set as a system property before any initialize call. Each test calls
 * initialize, waits until its Listener records a call, then checks the state, the placements keyed
 * by name and the "draratix_prefs_internal" preferences. The singleton outlives the test's
 * application, so the @After method destroys its controller, clears it and resets the failure time
 * before stopping whichever server is current. Distributor ids pick the stub's behaviour: "1000"
 * succeeds on the bundled core, "9999" fails, and "1001" succeeds and, while the stub is
 * reachable, moves the app onto the newer core.
 */
package com.draratix.android.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.draratix.core.DraraTixController;
import com.cyvitia.word_royale.StandInServer;
import com.draratix.android.sdk.consent.ConsentStatus;
import com.draratix.android.sdk.placement.Placement;
import com.draratix.android.sdk.placement.PlacementType;

import draratix.AdServerStub;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * DraraTix.initialize and what follows it, through the SDK's own classes, the stand-in core script
 * (stubs/draratix/sdk_core.js, from the assets) and the stand-in ad server: success, failure and its
 * cool-off, the core update, the rollback, placements by name, consent.
 */
@RunWith(RobolectricTestRunner.class)
public class DraraTixTest {

    /**
     * The same Robolectric application is handed to the SDK and read back for its preferences and
     * files directory, so the test sees what the SDK wrote.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private AdServerStub server;

    /** The listener's calls, in order. */
    private static final class Listener implements DraraTixIf.DraraTixInitializationListener {
        /**
         * The SDK calls the listener from other threads; the synchronized methods let size(),
         * polled from the test thread, see the appends.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        public synchronized void initializationComplete() {
            calls.add("complete");
        }

        @Override
        public synchronized void initializationFailed() {
            calls.add("failed");
        }

        synchronized int size() {
            return calls.size();
        }
    }

    @Before
    public void startServer() throws Exception {
        // Port 0 takes any free port, and the base URL is set in the property before any test
        // calls initialize.
        server = AdServerStub.start(0);
        System.setProperty("draratix.baseUrl", server.baseUrl());
    }

    /** The singleton outlives a test's application: it starts each test as in a new process. */
    @After
    public void stop() {
        // The Kotlin internal members are reached from Java under their module-suffixed names.
        DraraTixController controller = DraraTix.INSTANCE.getDraraTixController$word_royale();
        if (controller != null) controller.destroy();
        DraraTix.INSTANCE.setDraraTixController$word_royale(null);
        // -1 clears the recorded failure, so the cool-off started by a failing test does not make
        // the next test's initialize fail.
        DraraTix.INSTANCE.setLastFailureTime$word_royale(-1);
        server.stop();
    }

    /**
     * Uses the overload that takes a consent status and returns once the first listener call
     * arrives; the caller then asserts the exact list, so an extra call would show as a second
     * entry.
     */
    private Listener initialize(String distributorId, ConsentStatus consent) {
        Listener listener = new Listener();
        DraraTix.INSTANCE.initialize(context, distributorId, "user-1", consent, listener);
        // Only the first call is waited for, so assertions on calls compare whatever has arrived
        // by then.
        StandInServer.waitFor("the initialization listener", () -> listener.size() > 0);
        return listener;
    }

    /** Placement name to type. */
    private static Map<String, PlacementType> placements() {
        Map<String, PlacementType> byName = new TreeMap<>();
        // A repeated name keeps the last type; Map equality ignores order, so the TreeMap only
        // keeps failure messages sorted.
        for (Placement p : DraraTix.INSTANCE.getPlacements()) byName.put(p.getPlacementName(), p.getPlacementType());
        return byName;
    }

    /**
     * The bundled core's two placements.
     */
    private static final Map<String, PlacementType> CORE_1 = new TreeMap<>(Map.of(
            "rewarded_level_end", PlacementType.REWARDED, "interstitial_menu", PlacementType.INTERSTITIAL));
    /**
     * The newer core adds interstitial_daily_bonus, so seeing it proves that core is the one
     * running.
     */
    private static final Map<String, PlacementType> CORE_2 = new TreeMap<>(Map.of(
            "rewarded_level_end", PlacementType.REWARDED, "interstitial_menu", PlacementType.INTERSTITIAL,
            "interstitial_daily_bonus", PlacementType.INTERSTITIAL));

    /**
     * The core script's local storage: the test reads its consent and GDPR values here and writes
     * the stored build number here.
     */
    private SharedPreferences coreStorage() {
        return context.getSharedPreferences("draratix_prefs_internal", Context.MODE_PRIVATE);
    }

    @Test
    public void initializeEndsInitializedWithTheCoresPlacements() {
        assertEquals(DraraTixState.NOT_INITIALIZED, DraraTix.INSTANCE.getInitializationState());
        Listener listener = new Listener();
        DraraTix.INSTANCE.initialize(context, "1000", "user-1", listener);
        // the SDK's module is built on the main thread, which this test holds until it waits
        long end = System.currentTimeMillis() + 5000;
        // Polls for up to 5 s for the state to reach INITIALIZING; if it never does, the following
        // assertion fails instead of the test hanging.
        while (DraraTix.INSTANCE.getInitializationState() != DraraTixState.INITIALIZING && System.currentTimeMillis() < end) {
            Thread.yield();
        }
        assertEquals(DraraTixState.INITIALIZING, DraraTix.INSTANCE.getInitializationState());
        StandInServer.waitFor("the initialization listener", () -> listener.size() > 0);
        assertEquals(List.of("complete"), listener.calls);
        assertEquals(DraraTixState.INITIALIZED, DraraTix.INSTANCE.getInitializationState());
        assertEquals(CORE_1, placements());
        // the script's local storage
        assertNotNull(coreStorage().getString("core_first_start", null));
    }

    @Test
    public void aSecondInitializeWhileOneRunsIsTheOnlyOneAnswered() {
        Listener first = new Listener();
        DraraTix.INSTANCE.initialize(context, "1000", "user-1", first);
        // the attempt takes its listener on a background thread, so the second call comes once it runs
        long end = System.currentTimeMillis() + 5000;
        // The second call is made only once the first attempt is running, so both listeners
        // compete for the same attempt.
        while (DraraTix.INSTANCE.getInitializationState() != DraraTixState.INITIALIZING && System.currentTimeMillis() < end) {
            Thread.yield();
        }
        // Only the later listener is answered, and the first one gets no call at all, not even a
        // failure.
        Listener second = initialize("1000", ConsentStatus.CONSENT_STATUS_UNKNOWN);
        StandInServer.run(1000);
        assertEquals(List.of(), first.calls);
        assertEquals(List.of("complete"), second.calls);
        assertEquals(DraraTixState.INITIALIZED, DraraTix.INSTANCE.getInitializationState());
    }

    @Test
    public void aFailedInitializationReportsFailureAndHoldsRetriesOffForTheCoolOff() {
        // The stub has no app "9999", so the start fails and leaves no placements.
        Listener listener = initialize("9999", ConsentStatus.CONSENT_STATUS_UNKNOWN);
        assertEquals(List.of("failed"), listener.calls);
        assertEquals(DraraTixState.NOT_INITIALIZED, DraraTix.INSTANCE.getInitializationState());
        assertEquals(Map.of(), placements());
        // during the cool-off even a known app's start fails without being tried
        Listener retry = initialize("1000", ConsentStatus.CONSENT_STATUS_UNKNOWN);
        // Fails because the cool-off from the failure just above has not elapsed; the @After reset
        // of the failure time is what lets later tests start.
        assertEquals(List.of("failed"), retry.calls);
        assertEquals(DraraTixState.NOT_INITIALIZED, DraraTix.INSTANCE.getInitializationState());
    }

    @Test
    public void anUpdateFetchesTheNewerCoreStoresItAndStartsOnIt() throws Exception {
        // the newer core can't be fetched: the running core goes on
        String base = server.baseUrl();
        // With the stub down, "1001" still completes on the bundled core, since the update is
        // optional.
        server.stop();
        Listener offline = initialize("1001", ConsentStatus.CONSENT_STATUS_UNKNOWN);
        assertEquals(List.of("complete"), offline.calls);
        assertEquals(CORE_1, placements());

        server = AdServerStub.start(Integer.parseInt(base.substring(base.lastIndexOf(':') + 1)));
        Listener listener = initialize("1001", ConsentStatus.CONSENT_STATUS_UNKNOWN);
        assertEquals(List.of("complete"), listener.calls);
        assertEquals(DraraTixState.INITIALIZED, DraraTix.INSTANCE.getInitializationState());
        assertEquals(CORE_2, placements());

        // the next start runs the stored newer core, with no server to fetch it from
        server.stop();
        // With the stub stopped again, the newer core can come only from the copy the previous
        // start stored.
        Listener next = initialize("1001", ConsentStatus.CONSENT_STATUS_UNKNOWN);
        assertEquals(List.of("complete"), next.calls);
        assertEquals(CORE_2, placements());
    }

    @Test
    public void aStoredCoreTheServiceRejectsRollsBackToTheBundledOne() throws Exception {
        // an earlier start stored core 2; the service runs this app on core 1
        String core2;
        // Fetches the newer core's text from the stub so it can be planted where an earlier start
        // would have stored it.
        try (InputStream in = new URL(server.baseUrl() + "/core/2/sdk_core.min.js").openStream()) {
            core2 = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        File stored = new File(context.getFilesDir(), "draraTix_js/draraTix_sdk_core.js");
        stored.getParentFile().mkdirs();
        Files.writeString(stored.toPath(), core2);
        // Writes the build number beside the planted file, as an earlier start would leave it;
        // commit() writes synchronously, so it is in place before initialize reads it.
        coreStorage().edit().putInt("sdk_build_version", 235).commit();

        Listener listener = initialize("1000", ConsentStatus.CONSENT_STATUS_UNKNOWN);
        assertEquals(List.of("complete"), listener.calls);
        assertEquals(DraraTixState.INITIALIZED, DraraTix.INSTANCE.getInitializationState());
        assertEquals(CORE_1, placements());
        // The rollback deletes the stored core, so the next start also runs on the bundled one.
        assertFalse(stored.exists());
    }

    @Test
    public void anUnknownOrNullPlacementNameGivesAnInvalidPlacement() {
        // Before any initialize, getPlacement already returns a placement, of type INVALID, rather
        // than null.
        assertEquals(PlacementType.INVALID, DraraTix.INSTANCE.getPlacement("rewarded_level_end").getPlacementType());
        initialize("1000", ConsentStatus.CONSENT_STATUS_UNKNOWN);
        Placement known = DraraTix.INSTANCE.getPlacement("rewarded_level_end");
        assertEquals(PlacementType.REWARDED, known.getPlacementType());
        // A known name gives back the same instance on every lookup.
        assertSame(known, DraraTix.INSTANCE.getPlacement("rewarded_level_end"));
        Placement unknown = DraraTix.INSTANCE.getPlacement("no_such_placement");
        assertEquals("no_such_placement", unknown.getPlacementName());
        assertEquals(PlacementType.INVALID, unknown.getPlacementType());
        assertEquals(PlacementType.INVALID, DraraTix.INSTANCE.getPlacement(null).getPlacementType());
        // Looking up an unknown or null name adds nothing to the placement list, which still holds
        // only the bundled core's two entries.
        assertEquals(CORE_1, placements());
    }

    @Test
    public void theCoreReadsConsentBackWhenItChangesAndFollowsTheSharedGdprValue() {
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(context);
        // IABTCF_gdprApplies is the IAB TCF key in the default preferences; the core is expected
        // to copy it into its own storage as "gdpr_applies".
        shared.edit().putInt("IABTCF_gdprApplies", 1).commit();
        initialize("1000", ConsentStatus.CONSENT_DECLINED);
        // The declined status shows in the core's storage as "2", written asynchronously, hence
        // the wait.
        StandInServer.waitFor("the core's consent controller",
                () -> "2".equals(coreStorage().getString("consent_status", null)));
        assertEquals("1", coreStorage().getString("gdpr_applies", null));

        // Changing consent after the start is read back by the core, which stores "1" for given.
        DraraTix.INSTANCE.setConsentStatus(ConsentStatus.CONSENT_GIVEN);
        StandInServer.waitFor("the consent read back",
                () -> "1".equals(coreStorage().getString("consent_status", null)));

        // The shared value changes with no new initialize, and the core follows it on its own.
        shared.edit().putInt("IABTCF_gdprApplies", 0).commit();
        StandInServer.waitFor("the shared value's change",
                () -> "0".equals(coreStorage().getString("gdpr_applies", null)));
    }
}
