package com.cyvitia.word_royale.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cyvitia.word_royale.StandInServer;
import com.cyvitia.word_royale.services.TimeUpdateService;
import com.cyvitia.word_royale.utils.AppUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import server.GameServerStub;

/** The game's server client against the stand-in: guest registration, the session token, the server clock, and the offline queue. */
@RunWith(RobolectricTestRunner.class)
public class GameServerClientTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    private GameServerStub server;

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    @Test
    public void aGuestRegistrationStoresTheUserIdTheServerAssigned() throws Exception {
        server = StandInServer.start(0);
        final int[] reported = {0};
        new GameServerClient(ctx).registerUser((id, balance, gems) -> reported[0] = id);
        StandInServer.waitFor("the guest id", () -> GamePrefs.getGuestId(ctx) > 0 && reported[0] > 0);

        String appId = AppUtils.getAndroidId(ctx) + "_" + GamePrefs.getFirstStartTime(ctx);
        JSONObject record = (JSONObject) StandInServer.post(server, 0, "main/account/register/g", new JSONObject().put("app_id", appId).toString());
        assertEquals(record.getInt("user_id"), GamePrefs.getGuestId(ctx));
        assertEquals(GamePrefs.getGuestId(ctx), reported[0]);
        assertEquals(GamePrefs.getGuestId(ctx), AppUtils.getActiveUserIndex(ctx));
        assertEquals(record.getInt("gems"), GamePrefs.getGemsCount(ctx));
    }

    @Test
    public void refreshingAUserGivesItASessionTokenKeepsALiveOneAndRenewsOneLongExpired() throws Exception {
        server = StandInServer.start(0);
        new GameServerClient(ctx).registerUser(null);
        StandInServer.waitFor("the guest id", () -> GamePrefs.getGuestId(ctx) > 0);
        String id = "" + GamePrefs.getGuestId(ctx);

        new GameServerClient(ctx).refreshUser(id);
        StandInServer.waitFor("the session token", () -> GamePrefs.getTemporaryToken(ctx, id).length() > 0);
        String first = GamePrefs.getTemporaryToken(ctx, id);
        new GameServerClient(ctx).refreshUser(id);
        // A pause for the second refresh to act; had it fetched a new token, the stored value
        // would no longer match the first one.
        StandInServer.run(600);
        assertEquals(first, GamePrefs.getTemporaryToken(ctx, id));

        // its time ran out five minutes ago
        GamePrefs.saveTemporaryTokenTime(ctx, id, "-300");
        // With the saved time in the past, this refresh has to treat the token as stale and fetch
        // another, so the wait ends only once the stored token differs from the first.
        new GameServerClient(ctx).refreshUser(id);
        StandInServer.waitFor("a renewed token", () -> !GamePrefs.getTemporaryToken(ctx, id).equals(first));
    }

    @Test
    public void theServerTimeReplyCorrectsTheGameClock() throws Exception {
        server = StandInServer.start(0);
        server.clockOffsetMillis = 3600000L; // the server's clock runs an hour ahead of the device
        GamePrefs.setTimerNeedsUpdate(true, ctx);

        Robolectric.buildService(TimeUpdateService.class).create().startCommand(0, 1);
        StandInServer.waitFor("the server time", () -> !GamePrefs.isTimerNeedsUpdate(ctx));

        // The correction is subtracted from device time, so with the server 3,600,000 ms ahead it
        // must come out near -3,600,000, which puts gameNow near now + 3,600,000. The 3,000 ms
        // margin absorbs the request's round trip and the gap between the two clock reads.
        long gameNow = System.currentTimeMillis() - GamePrefs.getTimerCorrection(ctx);
        long serverNow = System.currentTimeMillis() + 3600000L;
        assertTrue("game clock " + gameNow + " vs server " + serverNow, Math.abs(gameNow - serverNow) <= 3000);
        assertEquals(GamePrefs.getTimerCorrection(ctx), GamePrefs.getServerTimeOffset(ctx));
    }

    @Test
    public void aLaterStartOfTheServiceSyncsTheClockAgainAfterItsLoopHasEnded() throws Exception {
        server = StandInServer.start(0);
        server.clockOffsetMillis = 3600000L;
        GamePrefs.setTimerNeedsUpdate(true, ctx);

        // The controller is kept so that the same service instance can receive a second start
        // command later.
        ServiceController<TimeUpdateService> controller = Robolectric.buildService(TimeUpdateService.class).create().startCommand(0, 1);
        StandInServer.waitFor("the first server time", () -> !GamePrefs.isTimerNeedsUpdate(ctx));
        StandInServer.run(11000); // the loop's next turn finds nothing to do and ends

        server.clockOffsetMillis = 7200000L; // now two hours ahead
        GamePrefs.setTimerNeedsUpdate(true, ctx);
        controller.startCommand(0, 2);
        StandInServer.waitFor("the second server time", () -> !GamePrefs.isTimerNeedsUpdate(ctx));

        long gameNow = System.currentTimeMillis() - GamePrefs.getTimerCorrection(ctx);
        long serverNow = System.currentTimeMillis() + 7200000L;
        // Checking against two hours rather than one shows that the second reply, not the first,
        // set the correction.
        assertTrue("game clock " + gameNow + " vs server " + serverNow, Math.abs(gameNow - serverNow) <= 3000);
    }

    @Test
    public void aWriteMadeWhileTheServerIsDownIsQueuedAndSentOnceWhenItAnswers() throws Exception {
        StandInServer.start(0).stop(); // the address now points at a closed port
        GamePrefs.setGuestId(ctx, 1234);
        String user = "" + AppUtils.getActiveUserIndex(ctx);
        RequestsDatabase queue = new RequestsDatabase(ctx);

        new GameServerClient(ctx).saveFreeBonus(user, "15", "1");
        // With the port closed the save cannot reach the server, so the client stores it in the
        // requests database under its method name rather than dropping it.
        StandInServer.waitFor("the queued write", () -> queue.count() == 1);
        assertEquals("saveFreeBonus", queue.getAllRequests().get(0).getRequestName());

        server = StandInServer.start(0);
        long gemsBefore = StandInServer.user(server, Integer.parseInt(user)).getLong("gems");
        new GameServerClient(ctx).processPendingActions();
        // The wait ends at the first change. The extra run then gives any second send of the same
        // request time to land, so the +15 check shows the bonus was applied just once, and the
        // empty queue shows the entry was removed after it succeeded.
        StandInServer.waitFor("the replayed write", () -> StandInServer.user(server, Integer.parseInt(user)).optLong("gems") != gemsBefore);
        StandInServer.run(2000);
        assertEquals(gemsBefore + 15, StandInServer.user(server, Integer.parseInt(user)).getLong("gems"));
        assertEquals(0, queue.count());
    }
}
