/*
 * Robolectric tests that drive SplashActivity, the game's start menu, against a GameServerStub
 * started before each test and stopped after it. They cover the login choice, guest and Facebook
 * registration, the bonus, award and tournament popups, the exit popup, the menu buttons, and the
 * offers made in later sessions. Results that arrive asynchronously are awaited with
 * StandInServer.waitFor, which takes a description and a condition, and fixed spans of
 * milliseconds are let pass with StandInServer.run. Popups are found through ShadowDialog by their
 * popup_title text. Helpers build the precondition accounts before the activity under test is
 * created, and they cycle the menu's lifecycle to trigger once-only popups and then check that
 * they do not come back.
 */
package com.cyvitia.word_royale.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvitia.word_royale.R;
import com.cyvitia.word_royale.StandInServer;
import com.cyvitia.word_royale.helpers.GamePrefs;
import com.cyvitia.word_royale.helpers.GameServerClient;
import com.cyvitia.word_royale.utils.AppUtils;
import com.cyvitia.word_royale.utils.GameConstants;
import com.facebook.AccessToken;
import com.facebook.Profile;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.GameServerStub;

/** The start screen: the login choice, the guest start, the free bonus, the exit popup, the menu. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * The running server for the current test. Tests post solves to it and read users back through
     * StandInServer, and one test edits its private config by reflection.
     */
    private GameServerStub server;

    @Before
    public void setUp() throws Exception {
        // A new server is started before every test, so no test reads users or config that an
        // earlier test changed on the server.
        server = StandInServer.start(0);
    }

    @After
    public void tearDown() {
        // Clears the Facebook profile and token so that a login made in one test does not make the
        // next test's SplashActivity start as a logged-in player; the first test depends on the
        // login choice being shown.
        Profile.setCurrentProfile(null);
        AccessToken.setCurrentAccessToken(null);
        // Stopped after the Facebook state is cleared, and runs even when the test failed.
        server.stop();
    }

    /**
     * Reads the current text of the TextView with the given id. It throws if the id is not in the
     * layout or is not a TextView, which fails the test at the line that asked.
     */
    private static String text(SplashActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aFreshInstallShowsTheLoginChoiceAndTheGuestStartReachesTheMenuWithTheServersUserId() {
        // what the start prints as errors (the image loads print theirs)
        ByteArrayOutputStream errors = new ByteArrayOutputStream();
        // The real stream is kept so the finally block can restore it even if startAsGuest throws.
        PrintStream err = System.err;
        // Autoflush is on, so each write reaches the buffer before the check below reads it.
        System.setErr(new PrintStream(errors, true));
        try {
            startAsGuest();
        } finally {
            System.setErr(err);
            // The captured output is printed back to the real stream, so the start's errors still
            // show in the test log.
            err.print(errors);
        }
        // until the server's images arrive the tiles take the bundled icon names, asking for no empty address
        assertFalse(errors.toString(), errors.toString().contains("MalformedURLException"));
    }

    private static void startAsGuest() {
        // setup() runs create, start and resume. On a fresh install the not-logged-in panel is
        // visible and the menu panel is gone.
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.act_no_logged_to_fb).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.act_splash).getVisibility());

        // The guest start swaps the two panels at once: the visibility is asserted right after the
        // click, with no wait.
        activity.findViewById(R.id.btn_start_first).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.act_no_logged_to_fb).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.act_splash).getVisibility());

        // the name shown is the user id of the server's reply; the same id is stored and is the active user
        StandInServer.waitFor("the guest's name from the server", () ->
                GamePrefs.getGuestId(activity) > 0 && text(activity, R.id.profile_name).equals("Guest" + GamePrefs.getGuestId(activity)));
        // Read only after the wait, so this is the positive id the server returned and not the
        // default.
        int userId = GamePrefs.getGuestId(activity);
        assertEquals(userId, AppUtils.getActiveUserIndex(activity));
        // The gems > 0 part keeps the check from passing early, when the label and the stored
        // count both still show the starting value.
        StandInServer.waitFor("the stored gems on the menu", () ->
                text(activity, R.id.profile_gems).equals("" + GamePrefs.getGemsCount(activity)) && GamePrefs.getGemsCount(activity) > 0);
        // the new player's session token, then mini-game progress: the tiles name their categories and the overlay lifts
        StandInServer.waitFor("the mini-game tiles", () -> !activity.findViewById(R.id.splash_container).isShown());
        assertEquals("PICTURE PUZZLES ", text(activity, R.id.txt_mini11));
    }

    @Test
    public void facebookLoginRegistersTheFacebookUserShowsTheMenuAndTheConnectAward() {
        // Here the guest registration finishes before the Facebook login, so the Facebook account
        // is registered as a second user, and its id must differ from the guest id.
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        StandInServer.waitFor("the guest registration", () -> GamePrefs.getGuestId(activity) > 0);

        activity.findViewById(R.id.login_button_first_over).performClick();
        StandInServer.waitFor("the Facebook user's id from the server", () -> GamePrefs.getFbIdFromServer(activity) > 0);
        StandInServer.waitFor("the menu", () -> activity.findViewById(R.id.act_splash).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.act_no_logged_to_fb).getVisibility());
        assertTrue(GamePrefs.getFbIdFromServer(activity) != GamePrefs.getGuestId(activity));
        // After the login, the stored profile id, the active user index and the name on the menu
        // all follow the Facebook account rather than the guest.
        assertEquals(Profile.getCurrentProfile().getId(), GamePrefs.getProfileId(activity));
        assertEquals(GamePrefs.getFbIdFromServer(activity), AppUtils.getActiveUserIndex(activity));
        assertEquals(Profile.getCurrentProfile().getName(), text(activity, R.id.profile_name));
        // the award for connecting Facebook is marked received (the user's award list from the server may
        // arrive in between and be applied first) and its popup shows
        StandInServer.waitFor("the connect award", () -> GamePrefs.wasAwardGot(activity, 1));
        // Reads the latest dialog shown. If another popup opened after the award popup, this
        // lookup would read that one instead.
        assertEquals(GameConstants.achievements.get(1).getTitle(),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.popup_title)).getText().toString());
        // its price is shown and the server, told of it, lists it
        assertEquals("+" + GamePrefs.getAwardCoast(activity, 2) + " coins",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.popup_amount)).getText().toString());
        // The awards array is compared as JSON text containing the quoted string "2", so it only
        // passes when the server stores the award id as a string.
        StandInServer.waitFor("the award on the server", () -> StandInServer.user(server, GamePrefs.getFbIdFromServer(activity))
                .optJSONArray("awards").toString().contains("\"2\""));
        // the avatar: the stand-in server's 64-pixel picture at the player's Facebook picture address
        StandInServer.waitFor("the avatar", () -> {
            // The wait holds while the ImageView has no drawable, or has a drawable that is not a
            // 64-pixel-wide bitmap, such as a placeholder resource.
            Drawable avatar = ((ImageView) activity.findViewById(R.id.profile_image)).getDrawable();
            return avatar instanceof BitmapDrawable && ((BitmapDrawable) avatar).getBitmap().getWidth() == 64;
        });
    }

    @Test
    public void collectingTheFreeBonusAddsItsCoins() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        activity.findViewById(R.id.btn_start_first).performClick();
        // Both values must be stored before the bonus is forced: the guest id for the sync, and
        // the bonus price the popup pays.
        StandInServer.waitFor("the guest registration and the server's bonus prices",
                () -> GamePrefs.getGuestId(activity) > 0 && GamePrefs.getFirstBonusCoinsDialogPrice(activity) > 0);
        // the bonus is due; its worth is the server's config
        GamePrefs.setBonusCoinsNeedToShow(activity, true);
        // The flag is written through the shared editor and committed here, so the refresh that
        // follows reads it from the stored preferences.
        GamePrefs.getMainEditor2(activity).commit();

        // the menu's refresh (as GameServerClient calls it) syncs the user, then the start-up popups run
        SplashActivity.refreshUserInfo();
        StandInServer.waitFor("the bonus popup", () -> ShadowDialog.getLatestDialog() != null);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) popup.findViewById(R.id.popup_text)).getText().toString().startsWith("FREE BONUS COINS"));
        // Both values are captured after the popup shows, so the target is exact. For example, 100
        // stored gems and a 20-coin bonus wait for 120.
        int before = GamePrefs.getGemsCount(activity);
        int bonus = GamePrefs.getFirstBonusCoinsDialogPrice(activity);
        assertTrue(bonus > 0);

        popup.findViewById(R.id.popup_ok).performClick();
        StandInServer.waitFor("the bonus coins", () -> GamePrefs.getGemsCount(activity) == before + bonus);
        // Two more seconds let the menu's coin label catch up with the stored count before it is
        // compared as text.
        StandInServer.run(2000);
        assertEquals("" + (before + bonus), text(activity, R.id.profile_coins));
    }

    @Test
    public void backShowsTheExitPopupAndConfirmingClosesTheGame() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Only the key-down event is sent, and it is enough to open the exit popup.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertEquals("Are you sure you want to exit?", ((TextView) exit.findViewById(R.id.popup_text)).getText().toString());
        // The activity must not be finishing while the popup is only shown; only the OK click
        // closes the game.
        assertTrue(!activity.isFinishing());

        exit.findViewById(R.id.popup_ok).performClick();
        assertTrue(activity.isFinishing());
    }

    /** A returning guest with a server session; returns its user id. */
    private static int returningGuestWithASession() {
        // Registers a guest with the application context before any SplashActivity exists, so the
        // activity built later starts as a returning player.
        Context context = RuntimeEnvironment.getApplication();
        new GameServerClient(context).registerUser(null);
        StandInServer.waitFor("an earlier guest registration", () -> GamePrefs.getGuestId(context) > 0);
        int user = GamePrefs.getGuestId(context);
        // Stores a session token under the user id as text. For example, user 7 gets the token
        // "t7" under the key "7".
        GamePrefs.saveTemporaryToken(context, "" + user, "t" + user);
        return user;
    }

    /**
     * The player opens a screen from the menu and comes back (after which the menu hands out awards);
     * popups shown before the one titled so are closed as the player would; returns that popup.
     */
    private static Dialog popupAfterAScreenAndBack(ActivityController<SplashActivity> menu, String title) {
        // The settings screen's intent is started but never built. The lifecycle run that follows
        // stands for leaving the menu for that screen and coming back.
        menu.get().findViewById(R.id.btn_menu_bottom_settings).performClick();
        menu.pause().stop().restart().start().resume();
        // A one-element array, because the lambda can only capture effectively final locals and
        // must still report the dialog it found.
        Dialog[] found = new Dialog[1];
        StandInServer.waitFor("the popup " + title, () -> {
            // Each poll closes every other popup that is showing and has a title, by clicking its
            // OK button, so popups queued ahead of the target give way to it. Dialogs that are
            // hidden or untitled are skipped.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                TextView t = d.findViewById(R.id.popup_title);
                if (!d.isShowing() || t == null) continue;
                // If several shown dialogs carry the title, the last one in the list is returned.
                if (t.getText().toString().equals(title)) found[0] = d;
                else d.findViewById(R.id.popup_ok).performClick();
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Back on the menu, no popup titled so shows again. */
    private static void notAgain(ActivityController<SplashActivity> menu, Dialog shown, String title) {
        // The popup is closed first, so the check below only finds the title on a popup that was
        // shown again.
        shown.findViewById(R.id.popup_ok).performClick();
        menu.pause().stop().restart().start().resume();
        // Four seconds after the return give any repeat popup time to appear before the shown
        // dialogs are scanned.
        StandInServer.run(4000);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView t = d.findViewById(R.id.popup_title);
            // Passes for dialogs that are hidden, untitled or titled differently, so only a popup
            // with this title that is showing again fails the test.
            assertTrue(!d.isShowing() || t == null || !t.getText().toString().equals(title));
        }
    }

    @Test
    public void aLevelGainedOnTheServerShowsItsLevelUpPopupOnceOnTheMenu() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        int user = returningGuestWithASession();
        // ten mini-game levels solved (10 xp each) reach level 2 on the server
        for (String level : new String[] {"301", "302", "303", "701", "702", "703", "501", "502", "503", "511"}) {
            // The solves go straight to the server under the user's id before the menu exists, so
            // the client only learns of the level through the menu's sync.
            StandInServer.post(server, user, "mb/puzzles/solved", "{\"method\":\"saveUserMiniGame\",\"level_id\":\"" + level + "\"}");
        }

        ActivityController<SplashActivity> menu = Robolectric.buildActivity(SplashActivity.class).setup();
        menu.get().findViewById(R.id.btn_start_first).performClick();
        // The level flag is awaited before the screen-and-back cycle, because the menu shows the
        // popup only on a return to it.
        StandInServer.waitFor("the level gained, from the server", () -> GamePrefs.isLevelShownFromServer(context, 2));
        // The expected title comes from the popup_level_up string resource, formatted with level
        // 2.
        String title = context.getString(R.string.popup_level_up, 2);
        Dialog levelUp = popupAfterAScreenAndBack(menu, title);
        assertEquals("+10 coins", ((TextView) levelUp.findViewById(R.id.popup_amount)).getText().toString());
        notAgain(menu, levelUp, title);
    }

    @Test
    public void yesterdaysDailyTournamentPlaceShowsItsPrizePopupOnceOnTheMenu() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        int user = returningGuestWithASession();
        // the only solve of yesterday's daily crossword
        StandInServer.post(server, user, "main/puzzles/solved", "{\"method\":\"saveUserCross\",\"cross_id\":\"" + (LocalDate.now(ZoneOffset.UTC).toEpochDay() - 1)
                + "\",\"type_puzzle\":\"1\",\"time_ms\":\"90000\"}");

        // A snapshot of the server user taken before the menu pays the prize, so the gains can be
        // checked against it at the end.
        JSONObject before = StandInServer.user(server, user);

        ActivityController<SplashActivity> menu = Robolectric.buildActivity(SplashActivity.class).setup();
        menu.get().findViewById(R.id.btn_start_first).performClick();
        // The title contains a line break and must match exactly, the break included.
        String title = "You have taken 1st place in \nLive Jackpot tournament";
        Dialog prize = popupAfterAScreenAndBack(menu, title);
        // the prize and xp the server sets for the daily 1st place, paid on the server once
        assertEquals("+30 coins", ((TextView) prize.findViewById(R.id.popup_amount)).getText().toString());
        notAgain(menu, prize, title);
        // The server adds 30 gems and 50 xp once, and the app's stored gems end equal to the
        // server's, so the prize was not paid twice nor missed locally.
        assertEquals(before.getLong("gems") + 30, StandInServer.user(server, user).getLong("gems"));
        assertEquals(before.getLong("xp") + 50, StandInServer.user(server, user).getLong("xp"));
        assertEquals(before.getLong("gems") + 30, GamePrefs.getGemsCount(context));
    }

    @Test
    public void aSecondTournamentPrizeQueuedBehindTheFirstShowsItsPopupWhenTheFirstCloses() throws Exception {
        int user = returningGuestWithASession();
        // the only solves of yesterday's daily and pro crosswords: the pro prize (id -52) waits in the award queue behind the daily one
        long yesterday = LocalDate.now(ZoneOffset.UTC).toEpochDay() - 1;
        for (String type : new String[] {"1", "2"}) {
            StandInServer.post(server, user, "main/puzzles/solved", "{\"method\":\"saveUserCross\",\"cross_id\":\"" + yesterday
                    + "\",\"type_puzzle\":\"" + type + "\",\"time_ms\":\"90000\"}");
        }

        ActivityController<SplashActivity> menu = Robolectric.buildActivity(SplashActivity.class).setup();
        menu.get().findViewById(R.id.btn_start_first).performClick();
        // The daily popup is closed here. popupTitled then only waits for the pro popup, without
        // closing anything itself.
        popupAfterAScreenAndBack(menu, "You have taken 1st place in \nLive Jackpot tournament").findViewById(R.id.popup_ok).performClick();
        Dialog pro = popupTitled("You have taken 1st place in \nPro Jackpot tournament");
        assertEquals("+30 coins", ((TextView) pro.findViewById(R.id.popup_amount)).getText().toString());
    }

    @Test
    public void aGuestStartWhoseRegistrationNeverReturnsKeepsTheTutorialAndTheMenuAtTheFallback() throws Exception {
        // the server's address is a closed port; the device is still online
        StandInServer.start(0).stop();
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        activity.findViewById(R.id.btn_start_first).performClick();
        // The tutorial step is captured right after the guest start, to be compared once the
        // fallback time has passed.
        GameConstants.TutorialStep step = GamePrefs.getTutorialStep(activity);

        // past the 9 s fallback, still with no guest id: the tutorial is not restarted nor the menu disabled
        StandInServer.run(10000);
        // A guest id of 0 means registration never completed.
        assertEquals(0, GamePrefs.getGuestId(activity));
        assertEquals(step, GamePrefs.getTutorialStep(activity));
        // The settings button staying enabled shows that the menu was not disabled while it waited
        // for the server.
        assertTrue(activity.findViewById(R.id.btn_menu_bottom_settings).isEnabled());
    }

    @Test
    public void theExitOfferOpensTheOfferwallAndItsCreditsArePaidOutWithAPopup() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity activity = controller.get();
        activity.findViewById(R.id.btn_start_first).performClick();
        // Sets the new-style exit flag directly in the app's preferences file, under GamePrefs'
        // key, so the exit popup offers the popup_other button.
        activity.getSharedPreferences("com.cyvitia.word_royale", Context.MODE_PRIVATE).edit()
                .putBoolean(GamePrefs.showExitDialogInNewStyle, true).commit();
        StandInServer.run(1000);
        // the player earns 30 credits on the offerwall
        System.setProperty("ironsource.test.offerwallCredits", "30");
        try {
            // not yet shown, the offerwall has credited nothing: the menu's resume poll finds nothing
            int gems = GamePrefs.getGemsCount(activity);
            // A pause and resume before the offerwall was ever opened must pay nothing. This
            // checks that the resume poll does not credit coins on its own.
            controller.pause().resume();
            StandInServer.run(1000);
            // Passes if no dialog exists yet, or if the latest dialog has no amount field, meaning
            // no reward popup appeared.
            assertTrue(ShadowDialog.getLatestDialog() == null || ShadowDialog.getLatestDialog().findViewById(R.id.popup_amount) == null);
            assertEquals(gems, GamePrefs.getGemsCount(activity));

            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            Dialog exit = ShadowDialog.getLatestDialog();
            // popup_other opens the offerwall and records the offer type "double". The game does
            // not close.
            exit.findViewById(R.id.popup_other).performClick();
            assertEquals("double", GamePrefs.getLastOfferType(activity));
            // back from the offerwall's screen, the game asks for the credits earned there
            controller.pause().resume();
            // The wait ends once any dialog newer than the exit popup appears; the next line
            // checks that it is the reward.
            StandInServer.waitFor("the offerwall reward", () -> ShadowDialog.getLatestDialog() != exit);
            assertEquals("+30 coins", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.popup_amount)).getText().toString());
            assertTrue(!activity.isFinishing());
        } finally {
            System.clearProperty("ironsource.test.offerwallCredits");
        }
    }

    @Test
    public void aNewPlayerWhoBacksOutOfThePlayGamesSignInFindsTheMenuButtonsOpeningTheirScreens() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity activity = controller.get();
        // The Play Games sign-in is backed out of first, so the guest start below is not
        // interrupted by it.
        StandInServer.backOutOfPlayGamesSignIn(controller);
        activity.findViewById(R.id.btn_start_first).performClick();
        // Each row pairs a menu button with the activity class it must open. The three puzzle
        // backgrounds share CategoriesActivity, and the shop and the top bonus button share
        // ShopActivitySuper.
        Object[][] buttons = {{R.id.btn_menu_top_awards, AwardsActivity.class}, {R.id.btn_menu_bottom_settings, SettingsActivity.class},
                {R.id.btn_menu_bottom_help, BonusPuzzlesActivity.class}, {R.id.btn_menu_bottom_competition, WeeklyActivity.class},
                {R.id.btn_menu_bottom_shop, ShopActivitySuper.class}, {R.id.btn_menu_top_bonus, ShopActivitySuper.class},
                {R.id.btn_menu_top_times, TopTimesActivityNew.class}, {R.id.btn_menu_top_user, ProfileActivity.class},
                {R.id.btn_puzzle_bg1, CategoriesActivity.class}, {R.id.btn_puzzle_bg2, CategoriesActivity.class}, {R.id.btn_puzzle_bg3, CategoriesActivity.class}};
        for (Object[] b : buttons) {
            activity.findViewById((Integer) b[0]).performClick();
            // 400 ms give any delayed start time to happen before the started intent is read.
            StandInServer.run(400);
            // Reading the next started activity consumes it, so each pass only sees the intent
            // from its own click.
            Intent started = shadowOf(activity).getNextStartedActivity();
            // The failure message is the button's resource entry name. A click that started
            // nothing compares against null and fails with that name.
            assertEquals(activity.getResources().getResourceEntryName((Integer) b[0]), ((Class<?>) b[1]).getName(),
                    started == null ? null : started.getComponent().getClassName());
        }
    }
    @Test
    public void theMenusEnergyButtonAtFullEnergyOpensTheEnergyShopWithItsRefillChoices() {
        Context context = RuntimeEnvironment.getApplication();
        // Registers the guest before the activity exists, so the menu starts as a returning player
        // and syncs the energy values.
        new GameServerClient(context).registerUser(null);
        StandInServer.waitFor("an earlier guest registration", () -> GamePrefs.getGuestId(context) > 0);
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        activity.findViewById(R.id.btn_start_first).performClick();
        // The size > 0 check keeps the equality from passing on two zero values before the
        // server's energy arrives.
        StandInServer.waitFor("the full energy bar", () -> GamePrefs.getEnergySize(activity) > 0
                && GamePrefs.getEnergyCount(activity) == GamePrefs.getEnergySize(activity));

        activity.findViewById(R.id.btn_menu_top_coins).performClick();
        // The wait checks for popup_option2, so an earlier dialog without that option does not end
        // it.
        StandInServer.waitFor("the energy shop", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.popup_option2) != null);
        Dialog shop = ShadowDialog.getLatestDialog();
        // The title and the three refill options must match their string resources in order:
        // restore, six hours, and full.
        assertEquals(activity.getString(R.string.popup_energy_shop_title), ((TextView) shop.findViewById(R.id.popup_title)).getText().toString());
        assertEquals(activity.getString(R.string.popup_energy_restore), ((TextView) shop.findViewById(R.id.popup_option1)).getText().toString());
        assertEquals(activity.getString(R.string.popup_energy_6h), ((TextView) shop.findViewById(R.id.popup_option2)).getText().toString());
        assertEquals(activity.getString(R.string.popup_energy_full), ((TextView) shop.findViewById(R.id.popup_option3)).getText().toString());
    }

    @Test
    public void theFinishedWeeksFirstPlaceShowsItsPrizeOnceAndTheServerPaysIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        new GameServerClient(context).registerUser(null);
        StandInServer.waitFor("an earlier guest registration", () -> GamePrefs.getGuestId(context) > 0);
        int id = GamePrefs.getGuestId(context);
        // the player solved the daily crossword of last week's Wednesday (weeks start on Sunday), the only solve of that week
        long lastWeek = LocalDate.now(ZoneOffset.UTC).with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY)).minusDays(4).toEpochDay();
        // Unlike the other solve posts, this body carries no method field.
        StandInServer.post(server, id, "main/puzzles/solved", "{\"cross_id\":\"" + lastWeek + "\",\"type_puzzle\":\"1\",\"time_ms\":\"90000\"}");
        // Server gems before the prize, to check that it is paid exactly once.
        long onServer = StandInServer.user(server, id).optLong("gems");

        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        activity.findViewById(R.id.btn_start_first).performClick();
        // The prize price must be stored and above 0 before the server balance is compared,
        // otherwise before + 0 would match at once.
        StandInServer.waitFor("the prize paid on the server", () -> GamePrefs.getTop3Cost(activity, 1) > 0
                && StandInServer.user(server, id).optLong("gems") == onServer + GamePrefs.getTop3Cost(activity, 1));
        // the menu shows the place as it comes, or, stored on the way, on the next return to the menu
        StandInServer.run(3000);
        // If the first activity showed no popup, a new activity started as a guest shows the place
        // stored on the way.
        if (weeklyPrizePopups().isEmpty()) Robolectric.buildActivity(SplashActivity.class).setup().get().findViewById(R.id.btn_start_first).performClick();
        StandInServer.waitFor("the prize popup", () -> weeklyPrizePopups().size() == 1);
        assertEquals("+" + GamePrefs.getTop3Cost(activity, 1) + " coins",
                ((TextView) weeklyPrizePopups().get(0).findViewById(R.id.popup_amount)).getText().toString());

        // the next start asks again and is told no place: the prize is not shown nor paid again
        weeklyPrizePopups().get(0).dismiss();
        GamePrefs.setNeedCheckTournPlace(activity, true);
        Robolectric.buildActivity(SplashActivity.class).setup();
        StandInServer.run(5000);
        assertEquals(1, weeklyPrizePopups().size());
        // The server balance is unchanged from the first payment.
        assertEquals(onServer + GamePrefs.getTop3Cost(activity, 1), StandInServer.user(server, id).optLong("gems"));
    }

    @Test
    public void theWeeklyPlaceTheWeeklyScreenGetsShowsItsPrizePopupOnTheReturnToTheMenu() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        int id = returningGuestWithASession();
        ActivityController<SplashActivity> menu = Robolectric.buildActivity(SplashActivity.class).setup();
        menu.get().findViewById(R.id.btn_start_first).performClick();
        // Waits until the menu has cleared its check-needed flag, which means its weekly place
        // request has been scheduled.
        StandInServer.waitFor("the menu's weekly place", () -> !GamePrefs.isTournamentPlaceCheckNeeded(context));
        // its request goes out 700 ms later and finds no place
        StandInServer.run(1500);
        // the finished week's only solve (last week's Wednesday) reaches the server after the menu's fetch
        long lastWeek = LocalDate.now(ZoneOffset.UTC).with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY)).minusDays(4).toEpochDay();
        // Posted after the menu's fetch, so only the weekly screen's own request can learn of the
        // place.
        StandInServer.post(server, id, "main/puzzles/solved", "{\"cross_id\":\"" + lastWeek + "\",\"type_puzzle\":\"1\",\"time_ms\":\"90000\"}");

        menu.get().findViewById(R.id.btn_menu_bottom_competition).performClick();
        // The intent the competition button started is reused to build the real WeeklyActivity,
        // while the menu stays stopped in the background.
        Intent weekly = shadowOf(menu.get()).getNextStartedActivity();
        menu.pause().stop();
        ActivityController<WeeklyActivity> screen = Robolectric.buildActivity(WeeklyActivity.class, weekly).setup();
        LinearLayout top = screen.get().findViewById(R.id.weekly_top_holder);
        // Two children in the top holder mean the weekly screen has received and shown the place.
        StandInServer.waitFor("the weekly place", () -> top.getChildCount() == 2);
        screen.pause().stop().destroy();

        // Back on the menu, the place the weekly screen got must show as one popup. The later
        // close, return and 4-second wait must not add a second one.
        menu.restart().start().resume();
        StandInServer.waitFor("the prize popup", () -> weeklyPrizePopups().size() == 1);
        weeklyPrizePopups().get(0).findViewById(R.id.popup_ok).performClick();
        menu.pause().stop().restart().start().resume();
        StandInServer.run(4000);
        assertEquals(1, weeklyPrizePopups().size());
    }

    /**
     * Collects every dialog ever shown with this title, whether or not it is still showing, so the
     * size counts how many times the prize popup appeared.
     */
    private static List<Dialog> weeklyPrizePopups() {
        List<Dialog> found = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView t = d.findViewById(R.id.popup_title);
            if (t != null && t.getText().toString().equals("You got 1st place in Weekly Competition")) found.add(d);
        }
        return found;
    }

    @Test
    public void eachFreeBonusPopupSaysAndPaysItsStepOnceAndCloses() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity activity = controller.get();
        activity.findViewById(R.id.btn_start_first).performClick();
        StandInServer.waitFor("the guest registration and the server's bonus prices",
                () -> GamePrefs.getGuestId(activity) > 0 && GamePrefs.getFirstBonusCoinsDialogPrice(activity) > 0);
        // As in the bonus test above, the flag is forced and committed, then the refresh shows the
        // first popup.
        GamePrefs.setBonusCoinsNeedToShow(activity, true);
        GamePrefs.getMainEditor2(activity).commit();
        SplashActivity.refreshUserInfo();
        StandInServer.waitFor("the bonus popup", () -> ShadowDialog.getLatestDialog() != null);
        Dialog first = ShadowDialog.getLatestDialog();
        // back on the menu once, with the ads set up, which loads the interstitial shown after each bonus video
        controller.pause().resume();
        int before = GamePrefs.getGemsCount(activity);
        int bonus = GamePrefs.getFirstBonusCoinsDialogPrice(activity);

        // collecting plays the rewarded video; after it the second popup offers the double
        first.findViewById(R.id.popup_ok).performClick();
        StandInServer.waitFor("the double bonus popup", () -> ShadowDialog.getLatestDialog() != first);
        Dialog second = ShadowDialog.getLatestDialog();
        // The double amount is read from preferences. For example, with bonus 20 and double 40,
        // the popup reads "+40 coins".
        int twice = GamePrefs.getDoubleBonusCoins(activity);
        assertEquals("FREE BONUS COINS\nBonus 2 of 4\n+" + twice + " coins", ((TextView) second.findViewById(R.id.popup_text)).getText().toString());
        StandInServer.waitFor("the bonus coins", () -> GamePrefs.getGemsCount(activity) == before + bonus);
        int id = GamePrefs.getGuestId(activity);
        // Server gems after the first bonus and before the double, as the base for the once-only
        // check.
        long onServer = StandInServer.user(server, id).optLong("gems");

        // a quick double tap pays the double once, in the app and on the server
        second.findViewById(R.id.popup_ok).performClick();
        second.findViewById(R.id.popup_ok).performClick();
        StandInServer.waitFor("the double bonus coins", () -> GamePrefs.getGemsCount(activity) == before + bonus + twice);
        StandInServer.waitFor("the third bonus popup", () -> ShadowDialog.getLatestDialog() != second);
        assertFalse(second.isShowing());
        assertEquals(onServer + twice, StandInServer.user(server, id).optLong("gems"));

        // the third popup collects the bonus again and closes, before the last video's popup
        Dialog third = ShadowDialog.getLatestDialog();
        // The third popup pays the single bonus again. With the same numbers the total becomes
        // 180, that is before + 2 * bonus + twice.
        assertEquals("FREE BONUS COINS\nBonus 3 of 4\n+" + bonus + " coins", ((TextView) third.findViewById(R.id.popup_text)).getText().toString());
        third.findViewById(R.id.popup_ok).performClick();
        StandInServer.waitFor("the third bonus coins", () -> GamePrefs.getGemsCount(activity) == before + 2 * bonus + twice);
        StandInServer.waitFor("the last bonus popup", () -> ShadowDialog.getLatestDialog() != third);
        assertFalse(third.isShowing());
        Dialog last = ShadowDialog.getLatestDialog();
        // The fourth popup carries no amount. Clicking it closes it, and after 2 seconds the gems
        // are still unchanged.
        assertEquals("FREE BONUS COINS\nBonus 4 of 4", ((TextView) last.findViewById(R.id.popup_text)).getText().toString());
        last.findViewById(R.id.popup_ok).performClick();
        assertFalse(last.isShowing());
        StandInServer.run(2000);
        assertEquals(before + 2 * bonus + twice, GamePrefs.getGemsCount(activity));
    }

    /**
     * A player who started as a guest (backing out of the Play Games sign-in), then logged in with
     * Facebook; both accounts hold their server session token.
     */
    private static void facebookPlayerWithASession() {
        Context context = RuntimeEnvironment.getApplication();
        // The first session backs out of Play Games and waits for the guest's token, so the
        // Facebook login registers a second account on top of a guest with a session.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity first = controller.get();
        StandInServer.backOutOfPlayGamesSignIn(controller);
        StandInServer.waitFor("the guest's session", () -> GamePrefs.getTemporaryToken(context, "" + GamePrefs.getGuestId(context)).length() > 0);
        first.findViewById(R.id.login_button_first_over).performClick();
        // Both the Facebook id and a non-empty token stored under it are needed before later
        // sessions can run their session offers.
        StandInServer.waitFor("the Facebook account's session", () -> GamePrefs.getFbIdFromServer(context) > 0
                && GamePrefs.getTemporaryToken(context, "" + GamePrefs.getFbIdFromServer(context)).length() > 0);
    }

    /**
     * Unlike popupAfterAScreenAndBack, this helper closes nothing: it waits until a showing dialog
     * has the exact title and returns the last such dialog.
     */
    private static Dialog popupTitled(String title) {
        Dialog[] found = new Dialog[1];
        StandInServer.waitFor("the popup " + title, () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                TextView t = d.findViewById(R.id.popup_title);
                if (d.isShowing() && t != null && t.getText().toString().equals(title)) found[0] = d;
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void laterSessionsOfALongTimePlayerOfferRateThenShareAndTheirButtonsOpenTheStoreAndShareWithItsReward() {
        Context context = RuntimeEnvironment.getApplication();
        facebookPlayerWithASession();
        // the game was first started long ago
        GamePrefs.setFirstStartTime(context, 1);
        GamePrefs.getMainEditor2(context).commit();

        // Each new activity built here counts as a new session of the same player.
        SplashActivity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
        popupTitled("RATE US 5 STARS").findViewById(R.id.popup_ok).performClick();
        // The OK button must start an ACTION_VIEW intent at the app's store page.
        Intent market = shadowOf(second).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.cyvitia.word_royale", market.getDataString());

        // the next session: rate was just offered, so share is; sharing through Facebook pays its reward
        SplashActivity third = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog share = popupTitled("SHARE US ON FACEBOOK");
        share.findViewById(R.id.popup_ok).performClick();
        // The reward popup's amount is the share price the server set, stored in preferences.
        assertEquals("+" + GamePrefs.getShareAppCoastFromServer(third) + " coins",
                ((TextView) popupTitled("Share Us").findViewById(R.id.popup_amount)).getText().toString());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aNewerVersionOnTheServerOffersTheUpdateAndItsButtonOpensTheStore() throws Exception {
        // Reaches the stub's private common map by reflection and sets config.version_code to "2"
        // before any activity starts, so the menu finds a newer version on the server.
        Field common = GameServerStub.class.getDeclaredField("common");
        common.setAccessible(true);
        ((Map<String, Object>) ((Map<String, Object>) common.get(server)).get("config")).put("version_code", "2");
        facebookPlayerWithASession();

        SplashActivity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
        popupTitled("UPDATE APPLICATION").findViewById(R.id.popup_ok).performClick();
        assertEquals("market://details?id=com.cyvitia.word_royale", shadowOf(second).getNextStartedActivity().getDataString());
    }

    @Test
    public void aFacebookPlayerWithEnoughFriendsIsOfferedTheInviteAndItsButtonOpensTheFriendsScreen() {
        Context context = RuntimeEnvironment.getApplication();
        // as many Facebook friends as the server's invite threshold (5)
        System.setProperty("facebook.test.friends", "2:Ann A,3:Ben B,4:Cat C,5:Dan D,6:Eve E");
        try {
            facebookPlayerWithASession();
            // Five invitable friends must be stored before the next session can decide on the
            // invite offer.
            StandInServer.waitFor("the invitable friends", () -> GamePrefs.getInvitableFriendsCount(context) == 5);
            // a later session of a player who started two and a half days ago and was just offered the share
            GamePrefs.setFirstStartTime(context, System.currentTimeMillis() - 60 * 3600000L);
            // Share was just offered, so this session offers the invite instead.
            GamePrefs.setLastShareDialogTime(context, System.currentTimeMillis());
            GamePrefs.getMainEditor2(context).commit();

            SplashActivity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
            popupTitled("INVITE FRIENDS").findViewById(R.id.popup_ok).performClick();
            // The invite's OK button opens TopTimesActivityNew.
            assertEquals(TopTimesActivityNew.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        } finally {
            System.clearProperty("facebook.test.friends");
        }
    }
}
