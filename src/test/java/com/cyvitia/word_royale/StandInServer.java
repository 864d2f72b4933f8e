package com.cyvitia.word_royale;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.cyvitia.word_royale.helpers.GamePrefs;
import com.cyvitia.word_royale.utils.GameConstants;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.GameServerStub;

/**
 * Test support: the stand-in game server on a free port, waiting on the app's main looper, and the
 * host's and player's part in the Play Games sign-in.
 */
public final class StandInServer {

    private StandInServer() {
    }

    /**
     * Starts the stand-in (on the given port, 0 for a free one) and points the app's server setting
     * at it. GamePrefs keeps its editors in static fields, which outlive a test's application, so
     * they are pointed at this test's preferences, as in a new process.
     */
    public static GameServerStub start(int port) throws Exception {
        for (Class<?> c = GamePrefs.class; c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == SharedPreferences.Editor.class) {
                    f.setAccessible(true);
                    f.set(null, RuntimeEnvironment.getApplication().getSharedPreferences("com.cyvitia.word_royale", 0).edit());
                }
            }
        }
        GameServerStub server = GameServerStub.start(port);
        String base = server.baseUrl();
        GameConstants.SERVER_BASE_URL = base;
        GameConstants.bonusesUrl = base + "/bonuses.json";
        GameConstants.fbIconBaseUrl = base + "/img/fb/";
        GameConstants.dailyCrosswordBaseUrl = base + "/crossword/";
        return server;
    }

    /**
     * Runs the main looper, its delayed tasks included, until the condition holds. The looper's
     * clock and the wall clock (System.currentTimeMillis, which the app's throttles read) move
     * together, as on a device.
     */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * A call to the stand-in on an API path as the user (0: none), as the game's client makes it;
     * returns the reply's result.
     */
    public static Object post(GameServerStub server, int user, String path, String body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/api/users_api/v1/" + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("X-User-Id", "" + user);
            c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
            return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).get("result");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The stand-in's record of a user (gems, awards, xp ...), as its user call answers it. */
    public static JSONObject user(GameServerStub server, int id) {
        return (JSONObject) post(server, id, "main/account/user", "{\"method\":\"getUser\"}");
    }

    /** Runs the main looper for the given time, the wall clock moving with it. */
    public static void run(long millis) {
        for (long t = 0; t < millis; t += 200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * The Play Games sign-in screen a start opens for a result (the Play services stand-in has no
     * player signed in): the game pauses while it is up, and meanwhile a first start's guest
     * registration ends in the background; the player backs out of it (RESULT_CANCELED) and the
     * game resumes. Returns the sign-in screen's intent.
     */
    public static Intent backOutOfPlayGamesSignIn(ActivityController<? extends Activity> controller) {
        Activity activity = controller.get();
        waitFor("the Play Games sign-in", () -> shadowOf(activity).getLastIntentSenderRequest() != null);
        ShadowActivity.IntentSenderRequest signIn = shadowOf(activity).getLastIntentSenderRequest();
        Intent screen = shadowOf(activity).getNextStartedActivity();
        controller.pause();
        waitFor("the guest registration", () -> GamePrefs.getGuestId(activity) > 0);
        shadowOf(activity).callOnActivityResult(signIn.requestCode, Activity.RESULT_CANCELED, null);
        controller.resume();
        return screen;
    }
}
