/*
 * Robolectric tests that build each side screen of the menu with the intent the menu would send,
 * seed GamePrefs directly and, where a screen needs it, a GameServerStub started through
 * StandInServer, then check the screen's views, toasts, result or started intents. A test that
 * needs the server starts it in its own body, and the After method stops it. Answers that arrive
 * later are awaited with StandInServer.waitFor, which polls a condition on views or prefs.
 * StandInServer.run instead lets a set number of milliseconds pass.
 */
package com.cyvitia.word_royale.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvitia.word_royale.R;
import com.cyvitia.word_royale.StandInServer;
import com.cyvitia.word_royale.custom_views.WeeklyCurrentUserView;
import com.cyvitia.word_royale.helpers.GamePrefs;
import com.cyvitia.word_royale.helpers.GameServerClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.ZoneOffset;

import server.GameServerStub;

/** The menu's side screens: categories, weekly competition, profile, settings and the shop. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private GameServerStub server;

    @After
    public void stopServer() {
        // Only the category and weekly tests start a server, so in the other tests the field is
        // still null here.
        if (server != null) server.stop();
    }

    /**
     * An explicit intent that names the screen's class, the way the menu starts it; callers add
     * whatever extras that screen reads.
     */
    private static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    // A solve of today's puzzle of the given type, as the game reports it, by the given user.
    private void solve(int user, String type) {
        // the same day of the finished week, whose place the server gives
        StandInServer.post(server, user, "main/puzzles/solved", "{\"method\":\"saveSolved\",\"cross_id\":\"" + (LocalDate.now(ZoneOffset.UTC).toEpochDay() - 7)
                + "\",\"type_puzzle\":\"" + type + "\",\"time_ms\":\"1000\"}");
    }

    @Test
    public void categoriesShowTheServersRowsAndAnOpenRowOpensItsLevelsWhileALockedOneSaysSo() throws Exception {
        server = StandInServer.start(0);
        // One category reached of the server's two.
        GamePrefs.saveCurrentCategoryNum(app, 1, "3");
        // The "MINI_GAME" extra "3" has to match the "3" key that the category prefs above were
        // saved under, or the screen would read a different game's progress.
        ActivityController<CategoriesActivity> controller = Robolectric.buildActivity(CategoriesActivity.class, intent(CategoriesActivity.class).putExtra("MINI_GAME", "3")).setup();
        Activity a = controller.get();
        ListView list = a.findViewById(R.id.scroll_container);
        // populateItems sits inside the poll because Robolectric creates no list rows until asked,
        // and the rows can only be built once the server's categories have reached the adapter;
        // the second row's title shows the whole answer has arrived.
        StandInServer.waitFor("the server's categories", () -> {
            shadowOf(list).populateItems();
            return list.getChildCount() == 2 && "Four Pictures 2".equals(((TextView) list.getChildAt(1).findViewById(R.id.txt_1)).getText().toString());
        });
        assertEquals("Four Pictures", ((TextView) list.getChildAt(0).findViewById(R.id.txt_1)).getText().toString());
        assertEquals("WORD EVOLUTION\nCATEGORIES", ((TextView) a.findViewById(R.id.txt_calendar)).getText().toString());

        // With one category reached, row 1 is past the player's progress, so it shows the lock
        // arrow in place of the normal one, and a tap starts nothing.
        View locked = list.getChildAt(1);
        assertEquals(View.VISIBLE, locked.findViewById(R.id.img_arrow_lock).getVisibility());
        assertEquals(View.GONE, locked.findViewById(R.id.img_arrow).getVisibility());
        locked.findViewById(R.id.btn_puzzle_bg).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());

        // Both reached; the second was closed by a finished level (its flag is set).
        GamePrefs.saveCurrentCategoryNum(app, 2, "3");
        GamePrefs.setNeedShowCategoryLockedPopup(app, true, "3");
        // Pause and resume so the screen reads the changed prefs; the rows are then rebuilt by
        // hand before they are clicked.
        controller.pause().resume();
        shadowOf(list).populateItems();
        list.getChildAt(1).findViewById(R.id.btn_puzzle_bg).performClick();
        // A row that has been reached but carries the locked-popup flag answers with a toast
        // instead of opening its levels.
        assertEquals("This category is locked", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        list.getChildAt(0).findViewById(R.id.btn_puzzle_bg).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(LevelsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("3", started.getStringExtra("MINI_GAME"));
        // Categories count from 1 here: row 0 opens category "1" of the same game.
        assertEquals("1", started.getStringExtra("CATEGORY"));
    }

    @Test
    public void weeklyShowsThePlayersPlaceFromTheServer() throws Exception {
        server = StandInServer.start(0);
        // The stored guest id decides which entry the screen shows as the current player and the
        // name it shows, "Guest" followed by the id.
        GamePrefs.setGuestId(app, 1001);
        solve(1001, "1");
        solve(1002, "1");
        // User 1002 solves two puzzles and 1001 solves one, so 1002 ranks first and the player
        // second.
        solve(1002, "2");
        Activity a = Robolectric.buildActivity(WeeklyActivity.class, intent(WeeklyActivity.class)).setup().get();
        LinearLayout top = a.findViewById(R.id.weekly_top_holder);
        // The current-player view is added as a second child of the top holder, after the first
        // one, once the server gives the place.
        StandInServer.waitFor("the weekly place", () -> top.getChildCount() == 2);
        WeeklyCurrentUserView me = (WeeklyCurrentUserView) top.getChildAt(1);
        assertEquals("2", ((TextView) me.findViewById(R.id.txt_user_place)).getText().toString());
        assertEquals("Guest1001", ((TextView) me.findViewById(R.id.txt_user_name)).getText().toString());
    }

    @Test
    public void weeklyOpenedRightAfterTheMenusPlaceFetchShowsThePlace() throws Exception {
        server = StandInServer.start(0);
        // Registration first, so that the guest id is known before the menu fetches its weekly
        // place.
        new GameServerClient(app).registerUser(null);
        StandInServer.waitFor("an earlier guest registration", () -> GamePrefs.getGuestId(app) > 0);
        int me = GamePrefs.getGuestId(app);
        SplashActivity menu = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The start button runs the menu's own weekly-place fetch; the check flag clearing shows
        // that fetch has begun.
        menu.findViewById(R.id.btn_start_first).performClick();
        StandInServer.waitFor("the menu's weekly place", () -> !GamePrefs.isTournamentPlaceCheckNeeded(app));
        // its request goes out 700 ms later and finds no place (the next fetch is held for 3 s)
        StandInServer.run(1500);
        // the finished week's solves reach the server after the menu's fetch
        solve(me, "1");
        // Solves by another guest id, with one more puzzle than the player, put the player in
        // second place.
        solve(me + 1, "1");
        solve(me + 1, "2");

        // Even though the menu's fetch found no place, this screen must still show place 2, so it
        // cannot rely on that earlier empty answer.
        Activity a = Robolectric.buildActivity(WeeklyActivity.class, intent(WeeklyActivity.class)).setup().get();
        LinearLayout top = a.findViewById(R.id.weekly_top_holder);
        StandInServer.waitFor("the weekly place", () -> top.getChildCount() == 2);
        assertEquals("2", ((TextView) top.getChildAt(1).findViewById(R.id.txt_user_place)).getText().toString());
    }

    @Test
    public void profileShowsTheStoredGuestName() {
        GamePrefs.setGuestId(app, 1234);
        Activity a = Robolectric.buildActivity(ProfileActivity.class, intent(ProfileActivity.class)).setup().get();
        assertEquals("Guest1234", ((TextView) a.findViewById(R.id.profile_name)).getText().toString());
        // With no progress stored, the avatar level reads 0.
        assertEquals("LEVEL 0", ((TextView) a.findViewById(R.id.txt_avatar_level)).getText().toString());
    }

    @Test
    public void settingsSwitchesChangeWhatTheReceiversReadAndExitAsksToCloseAll() {
        Activity a = Robolectric.buildActivity(SettingsActivity.class, intent(SettingsActivity.class)).setup().get();
        CheckBox sound = a.findViewById(R.id.settings_sound);
        CheckBox reminder = a.findViewById(R.id.settings_reminder);
        CheckBox bonus = a.findViewById(R.id.settings_bonus);
        // On fresh prefs all three switches start checked.
        assertTrue(sound.isChecked() && reminder.isChecked() && bonus.isChecked());

        // Each click changes its pref at once, with no save step, which the reads right below rely
        // on.
        sound.performClick();
        reminder.performClick();
        bonus.performClick();
        assertFalse(GamePrefs.isSettingsSoundEnabled(app));
        assertFalse(GamePrefs.isSettingsReminderEnabled(app));
        assertFalse(GamePrefs.isBonusSettingEnabled(app));
        // A second click turns the bonus setting back on, so each switch toggles both ways.
        bonus.performClick();
        assertTrue(GamePrefs.isBonusSettingEnabled(app));

        a.findViewById(R.id.btn_settings_exit).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The exit flag comes back as the string "true", not a boolean, so the caller has to read
        // it with getStringExtra.
        assertEquals("true", shadowOf(a).getResultIntent().getStringExtra("finishAll"));
    }

    @Test
    public void shopOpensOnTheGemsListWhenAskedForGems() {
        // The "GEMS" extra set to true opens the shop on the gems list, with the coins list
        // hidden.
        Activity a = Robolectric.buildActivity(ShopActivitySuper.class, intent(ShopActivitySuper.class).putExtra("GEMS", true)).setup().get();
        assertTrue(((CheckBox) a.findViewById(R.id.gems_selected)).isChecked());
        assertEquals(View.VISIBLE, a.findViewById(R.id.list_gems).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.list_shop).getVisibility());
    }
}
