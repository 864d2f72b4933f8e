/*
 * Calls GamePrefs and AppUtils directly against the Robolectric application's preferences and
 * reads the values back. Profiles are switched with AppUtils.switchUserWithFunds, and the stored
 * profile is used only while a Facebook server id is set. The guest padding added to the default
 * user's keys is checked by reading the raw preferences file. Energy restoring is checked by
 * moving the restore timer back and calling restoreLivesByTime.
 */
package com.cyvitia.word_royale.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyvitia.word_royale.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The per-profile store the game rests on: profiles kept apart, the default user's padding, energy and gems. */
@RunWith(RobolectricTestRunner.class)
public class GamePrefsTest {

    private static final String DEFAULT_USER = "default_user_new_new";
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * The switch's ready callback is ignored; the tests read the preferences after the switch
     * returns.
     */
    private final BooleanListener ignore = ready -> { };

    @Test
    public void aValueSavedUnderOneProfileIsNotReadUnderAnotherAndGemsFollowTheSwitch() {
        GamePrefs.setFbIdFromServer(ctx, 77); // registered with Facebook, so the chosen profile is used
        GamePrefs.setEnergyCount(2, ctx);
        GamePrefs.saveGemsCount(40, ctx);

        // The switch returns the gems saved before it, 40.
        assertEquals(40, new AppUtils().switchUserWithFunds("fb_A", ctx, ignore));
        assertEquals("fb_A", GamePrefs.getProfileId(ctx));
        // A new profile starts with 0 energy.
        assertEquals(0, GamePrefs.getEnergyCount(ctx));
        GamePrefs.setEnergyCount(5, ctx);

        new AppUtils().switchUserWithFunds(DEFAULT_USER, ctx, ignore);
        assertEquals(2, GamePrefs.getEnergyCount(ctx));
        new AppUtils().switchUserWithFunds("fb_A", ctx, ignore);
        assertEquals(5, GamePrefs.getEnergyCount(ctx));

        // Without a server id the stored profile is not used: the default user's values are read
        GamePrefs.setFbIdFromServer(ctx, -1);
        assertEquals(DEFAULT_USER, GamePrefs.getProfileId(ctx));
        // 2 is the value set before any switch, under the default user.
        assertEquals(2, GamePrefs.getEnergyCount(ctx));
    }

    @Test
    public void theDefaultUsersKeysCarryThePaddingSoEachGuestOnTheDeviceKeepsItsOwnValues() {
        GamePrefs.setPaddingForUserIdAfterFb("1234", ctx);
        GamePrefs.setHintRevealProCount(ctx, 3);

        SharedPreferences raw = ctx.getSharedPreferences("com.cyvitia.word_royale", 0);
        // The key ends with the default user's name and then the padding; on failure the message
        // lists every stored key.
        assertTrue(raw.getAll().keySet().toString(),
                raw.contains("hint_reveal_pro_count_for_daily_pazzles_new_user_" + DEFAULT_USER + "1234"));

        GamePrefs.setPaddingForUserIdAfterFb("999", ctx);
        // Another padding reads a key that was never written, so 0.
        assertEquals(0, GamePrefs.getHintRevealProCount(ctx));
        GamePrefs.setPaddingForUserIdAfterFb("1234", ctx);
        assertEquals(3, GamePrefs.getHintRevealProCount(ctx));
    }

    @Test
    public void energyAndGemsReadBackAndLivesComeBackOnePerHalfHourUpToTheEnergySize() {
        GamePrefs.saveGemsCount(25, ctx);
        assertEquals(25, GamePrefs.getGemsCount(ctx));
        assertEquals(25, GamePrefs.getGems(ctx));

        GamePrefs.setEnergyCount2(3, ctx); // energy size from the server
        GamePrefs.setEnergyCount(1, ctx);
        assertEquals(1, GamePrefs.getLivesCount(ctx));
        // 65 minutes back covers two whole half hours.
        long tick = System.currentTimeMillis() - 65 * 60000L;
        GamePrefs.setEnergyRestoreTimer(ctx, tick);

        AppUtils.restoreLivesByTime(ctx);
        // 1 + 2 restored lives = 3, which is also the energy size.
        assertEquals(3, GamePrefs.getEnergyCount(ctx));
        // The timer moves by the 60 minutes used, not 65, so the 5 minutes left over count toward
        // the next life.
        assertEquals(tick + 60 * 60000L, GamePrefs.getMindBlastersRestoreTimer(ctx));

        // A further half hour gives nothing above the size
        GamePrefs.setEnergyRestoreTimer(ctx, System.currentTimeMillis() - 31 * 60000L);
        AppUtils.restoreLivesByTime(ctx);
        assertEquals(3, GamePrefs.getEnergyCount(ctx));

        // The six-hour timer only moves forward
        long now = System.currentTimeMillis();
        GamePrefs.setEnergy6hTimer(ctx, now);
        // An earlier time does not replace the later one stored just above.
        GamePrefs.setEnergy6hTimer(ctx, now - 60000L);
        assertEquals(now, GamePrefs.getSixHourEnergyTimer(ctx));
    }
}
