/*
 * Opens the mini games menu and the main menu under Robolectric, clicks buttons on the popups they
 * show, and checks GamePrefs, the activity's finishing state and the billing failures reported
 * afterwards. The server is started before and stopped after every test, and a guest id is written
 * into the app's preferences file before any activity is built. noEnergyPopup and exitPopup open a
 * popup, check that ShadowDialog's latest dialog is showing and return it, so each test clicks on
 * the dialog just opened. Preferences are set either through GamePrefs or by raw key in the
 * "com.cyvitia.word_royale" file.
 */
package com.cyvitia.word_royale.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.cyvitia.word_royale.R;
import com.cyvitia.word_royale.StandInServer;
import com.cyvitia.word_royale.activities.MiniGamesActivity;
import com.cyvitia.word_royale.activities.SplashActivity;
import com.cyvitia.word_royale.application.CrosswordApplication;
import com.obvevia.iap.h_2;
import com.obvevia.iap.o_2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.GameServerStub;

/** The popups' buttons reach what their screens pass them: the no-energy popup's choices, the exit popup's confirm. */
@RunWith(RobolectricTestRunner.class)
public class DialogFactoryTest {

    private GameServerStub server;
    private Context app;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        app = RuntimeEnvironment.getApplication();
        // The guest id is written by raw key with commit, so it is on disk before the activities
        // read it.
        app.getSharedPreferences("com.cyvitia.word_royale", 0).edit().putInt("guest_id_from_server_new_new", 1001).commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Activity miniGamesMenu() {
        // setup runs create, start and resume, so the menu's views exist for the clicks.
        return Robolectric.buildActivity(MiniGamesActivity.class, new Intent(app, MiniGamesActivity.class)).setup().get();
    }

    /** The mini games menu's header coins button opens the no-energy popup; returns it. */
    private static Dialog noEnergyPopup(Activity menu) {
        menu.findViewById(R.id.btn_profile_header_coins).performClick();
        // The latest dialog is taken, so calling this again on the same menu returns the newly
        // opened popup rather than an earlier one.
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        return popup;
    }

    @Test
    public void refillChoiceSpendsAFreeRestoreToFillTheEnergy() {
        GamePrefs.setEnergyCount(0, app);
        // With two free restores the refill takes one: 2 - 1 = 1 is checked below.
        GamePrefs.setMindBlastersFreeEnergyRestores(app, 2);
        Activity menu = miniGamesMenu();
        Dialog popup = noEnergyPopup(menu);

        popup.findViewById(R.id.popup_option1).performClick();

        assertFalse(popup.isShowing());
        assertEquals(GamePrefs.getEnergySize(app), GamePrefs.getEnergyCount(app));
        assertEquals(1, GamePrefs.getMindBlastersFreeEnergyRestores(app));
    }

    @Test
    public void refillChoiceWithoutFreeRestoresPaysGemsOrOffersGemPacks() {
        GamePrefs.setEnergyCount(0, app);
        GamePrefs.saveGemsCount(12, app);
        // The gem price of a refill is set by raw key to 5.
        app.getSharedPreferences("com.cyvitia.word_royale", 0).edit().putInt("mind_blasters_gems_to_restore_energy", 5).commit();
        Activity menu = miniGamesMenu();
        Dialog popup = noEnergyPopup(menu);

        popup.findViewById(R.id.popup_option1).performClick();
        assertEquals(GamePrefs.getEnergySize(app), GamePrefs.getEnergyCount(app));
        // One refill spends the set price: 12 - 5 = 7.
        assertEquals(7, GamePrefs.getGemsCount(app));

        // Too few gems: nothing is spent and the gem packs are offered instead.
        GamePrefs.setEnergyCount(0, app);
        GamePrefs.saveGemsCount(4, app);
        popup = noEnergyPopup(menu);
        popup.findViewById(R.id.popup_option1).performClick();
        Dialog packs = ShadowDialog.getLatestDialog();
        // The gem packs come up as a new dialog, not as a change to the no-energy popup.
        assertTrue(packs != popup && packs.isShowing());
        assertEquals(app.getString(R.string.popup_gems_title), ((TextView) packs.findViewById(R.id.popup_title)).getText().toString());
        assertEquals(0, GamePrefs.getEnergyCount(app));
        assertEquals(4, GamePrefs.getGemsCount(app));
    }

    @Test
    public void energyPackChoicesStartTheirBillingPurchasesWhichCreditNothingUnpaid() {
        // The aliases are numbered 1 to 27 so that the two pack choices find "sku_11" and
        // "sku_12".
        for (int i = 1; i <= 27; i++) {
            app.getSharedPreferences("com.cyvitia.word_royale", 0).edit().putString("inapps_alias_on_gp_from_server_new_new_" + i, "sku_" + i).commit();
        }
        GamePrefs.setEnergyCount(0, app);
        GamePrefs.saveGemsCount(3, app);
        Activity menu = miniGamesMenu();
        Dialog popup = noEnergyPopup(menu);
        List<String> failed = new ArrayList<>();
        // The listener records only the SKUs passed to onPurchaseFailed; its other callbacks are
        // left empty.
        CrosswordApplication.getIapService().a(new o_2() {
            public void a(Map prices) { }
            public void b(h_2.a_2 purchaseInfo) { }
            public void c(h_2.a_2 purchaseInfo) { }
            public void onPurchaseFailed(String sku, String message) { failed.add(sku); }
        });

        popup.findViewById(R.id.popup_option2).performClick();
        // The choice is done once its purchase is reported as failed; the unchanged energy and
        // gems checked below show that a failed purchase credits nothing.
        StandInServer.waitFor("six hours purchase answered", () -> failed.contains("sku_11"));
        // A fresh popup is opened for the second choice.
        noEnergyPopup(menu).findViewById(R.id.popup_option3).performClick();
        StandInServer.waitFor("full energy purchase answered", () -> failed.contains("sku_12"));

        assertEquals(0, GamePrefs.getEnergyCount(app));
        assertEquals(3, GamePrefs.getGemsCount(app));
    }

    /** BACK on the main menu shows the exit popup; returns it. */
    private static Dialog exitPopup(Activity splash) {
        // onKeyDown is called directly with a BACK key-down event.
        splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        return popup;
    }

    private Activity mainMenu() {
        return Robolectric.buildActivity(SplashActivity.class, new Intent(app, SplashActivity.class)).setup().get();
    }

    @Test
    public void exitPopupConfirmFinishesTheMainMenu() {
        Activity splash = mainMenu();

        exitPopup(splash).findViewById(R.id.popup_ok).performClick();

        assertTrue(splash.isFinishing());
    }

    @Test
    public void exitPopupCloseKeepsTheMenuAndBackAsksAgainAlsoWithTheOfferVariant() {
        Activity splash = mainMenu();
        Dialog first = exitPopup(splash);
        // Closing hides the popup but leaves the menu running, so BACK can open the popup again.
        first.findViewById(R.id.popup_close).performClick();
        assertFalse(first.isShowing());
        assertFalse(splash.isFinishing());

        // With the exit offer switched on, the popup also offers free coins; its exit still finishes.
        app.getSharedPreferences("com.cyvitia.word_royale", 0).edit().putBoolean("show_exit_dialog_in_new_style", true).commit();
        Dialog offer = exitPopup(splash);
        // Each BACK builds a new dialog rather than reshowing the closed one.
        assertTrue(offer != first);
        assertEquals(app.getString(R.string.popup_offer), ((TextView) offer.findViewById(R.id.popup_other)).getText().toString());
        offer.findViewById(R.id.popup_ok).performClick();
        assertTrue(splash.isFinishing());
    }
}
