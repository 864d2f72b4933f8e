/*
 * Robolectric tests for the shop, awards, friends, header energy refill and bonus/about screens.
 * Each screen is opened with the menu's intent and driven through its own views, popups or touch
 * events. Every test gets a fresh GameServerStub in setUp. The Facebook profile and token are
 * cleared both before and after each test, so a login in one test does not carry over to the next.
 * GamePrefs are seeded directly with product aliases, gem counts, award prices or invitable
 * friends, and the results are checked in prefs, dialogs, toasts, started intents and the user
 * records the server stores. Purchases here are answered as unpaid, so the purchase tests check
 * that nothing is credited.
 */
package com.cyvitia.word_royale.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvitia.word_royale.R;
import com.cyvitia.word_royale.StandInServer;
import com.cyvitia.word_royale.application.CrosswordApplication;
import com.cyvitia.word_royale.custom_views.AwardElementView;
import com.cyvitia.word_royale.custom_views.PuzzleBonusView;
import com.cyvitia.word_royale.helpers.GamePrefs;
import com.cyvitia.word_royale.utils.GameConstants;
import com.cyvitia.word_royale.utils.JsonFetcher;
import com.facebook.AccessToken;
import com.facebook.Profile;
import com.obvevia.iap.h_2;
import com.obvevia.iap.o_2;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import server.GameServerStub;

/**
 * The shop, awards, friends and about/bonus screens, each opened with the intent the main menu
 * sends and driven through their own views, on the stand-in server, billing and Facebook.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopAwardsFriendsTest {

    private GameServerStub server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // A new server for every test; tearDown stops it again, which is why the bonus test
        // restarts it after stopping it.
        server = StandInServer.start(0);
        app = RuntimeEnvironment.getApplication();
        // Clears any Facebook login left over, so the login blocks start out visible.
        Profile.setCurrentProfile(null);
        AccessToken.setCurrentAccessToken(null);
    }

    @After
    public void tearDown() {
        Profile.setCurrentProfile(null);
        AccessToken.setCurrentAccessToken(null);
        // This stops whichever server the field holds at the end, including one started again
        // inside a test.
        server.stop();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup runs the full lifecycle up to a resumed, visible screen, so views can be clicked
        // right away.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** How many invites the stand-in server holds for today for the player's account. */
    private int invitedTodayOnServer() {
        // The request is sent as the player's server-side Facebook id, so it only counts invites
        // made by that account; the answer is a JSON array, and its length is the count.
        return ((JSONArray) StandInServer.post(server, GamePrefs.getFbIdFromServer(app), "main/common/invited/today", "{\"method\":\"getInvitedToday\"}")).length();
    }

    private static String dialogText(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Asserting first turns a missing popup into a clear failure instead of a
        // NullPointerException on the next line.
        assertNotNull("a popup is shown", d);
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** The store's product ids, as the server's config gives them. */
    private void storeProductIds() {
        // Aliases pack_1 to pack_27 are stored under indexes 1 to 27, so getInappsAlias(app, 1)
        // later gives the pack_1 id.
        for (int i = 1; i <= 27; i++) {
            GamePrefs.saveInappAlias(app, "com.cyvitia.word_royale.pack_" + i, i);
        }
        // The aliases go through a pending editor; committing writes them before any screen reads
        // them.
        GamePrefs.commitPendingEditor();
    }

    @Test
    public void shopShowsBothListsAndSaleCountdownAndAnUnpaidGemPurchaseCreditsNothing() {
        storeProductIds();
        // A sale ending one hour from now; once a few seconds have passed the countdown reads
        // 00h:59m or 00h:58m, which is what the pattern below accepts.
        GamePrefs.setSaleEndDate(app, System.currentTimeMillis() + 3600_000L);
        GamePrefs.commitPendingEditor();
        GamePrefs.setSaleType(app, 2);
        GamePrefs.saveGemsCount(40, app);

        Intent intent = new Intent(app, ShopActivitySuper.class).putExtra("GEMS", true);
        ShopActivity shop = open(ShopActivitySuper.class, intent);
        // Lets the screen's delayed work finish before its lists and countdown are read.
        StandInServer.run(1000);

        ListView gems = shop.findViewById(R.id.list_gems);
        ListView coins = shop.findViewById(R.id.list_shop);
        assertEquals(View.VISIBLE, gems.getVisibility());
        assertEquals(View.GONE, coins.getVisibility());
        assertTrue(gems.getAdapter().getCount() > 3);
        assertTrue(coins.getAdapter().getCount() > 3);
        String left = ((TextView) shop.findViewById(R.id.txt_shop_ends_time)).getText().toString();
        assertTrue(left, left.trim().matches("00h:(59|58)m:\\d\\ds"));
        ((CheckBox) shop.findViewById(R.id.gems_selected)).performClick();
        assertEquals(View.VISIBLE, coins.getVisibility());
        assertEquals(View.GONE, gems.getVisibility());
        shop.findViewById(R.id.btn_profile_header_gems).performClick();
        assertEquals(View.VISIBLE, gems.getVisibility());

        // the first gem pack during a sale type 2: the billing stand-in answers unpaid
        gems.performItemClick(null, 3, 3);
        StandInServer.run(1000);

        assertNotNull(CrosswordApplication.getIapService());
        assertEquals(0, ShadowToast.shownToastCount());
        // No toast and an unchanged count of 40, in prefs and in the header, show that an unpaid
        // answer credits nothing.
        assertEquals(40, GamePrefs.getGemsCount(app));
        assertEquals("40", ((TextView) shop.findViewById(R.id.profile_gems)).getText().toString());

        // the Facebook block signs in through the stand-in
        shop.findViewById(R.id.login_button_first_over).performClick();
        assertNotNull(Profile.getCurrentProfile());
    }

    @Test
    public void aFingerOnAGemRowReachesTheScreenAndStartsItsPurchase() {
        storeProductIds();
        ShopActivity shop = open(ShopActivitySuper.class, new Intent(app, ShopActivitySuper.class).putExtra("GEMS", true));
        StandInServer.run(1000);
        // the billing connector, as the menu builds it on start; it records what it is asked to sell
        CrosswordApplication.loadStoredValues(app);
        List<String> asked = new ArrayList<>();
        // Only onPurchaseFailed records anything; since the purchase is answered as unpaid, the
        // failure carries the sku the screen asked to sell.
        CrosswordApplication.getIapService().a(new o_2() {
            public void a(Map prices) { }
            public void b(h_2.a_2 purchaseInfo) { }
            public void c(h_2.a_2 purchaseInfo) { }
            public void onPurchaseFailed(String sku, String message) { asked.add(sku); }
        });

        // a tap on the first gem pack's row, dispatched at its place on the screen as a finger's
        ListView gems = shop.findViewById(R.id.list_gems);
        // A ListView keeps children only for visible rows, so adapter position 3 is found at child
        // index 3 minus the first visible position.
        View row = gems.getChildAt(3 - gems.getFirstVisiblePosition());
        int[] at = new int[2];
        row.getLocationInWindow(at);
        // The row's centre in window coordinates; dispatching through the decor view sends the
        // touch down the whole view tree, as a real finger would.
        float x = at[0] + row.getWidth() / 2f, y = at[1] + row.getHeight() / 2f;
        View screen = shop.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up at the same point 50 ms apart count as a tap on the row.
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        StandInServer.run(1000);

        // Exactly one request was made, and it was for the pack_1 id stored at index 1.
        assertEquals(Collections.singletonList(GamePrefs.getInappsAlias(app, 1)), asked);
    }

    @Test
    public void shopOpenedWithoutExtrasShowsGemsWithTheBoxCheckedAndAClickShowsCoins() {
        ShopActivity shop = open(ShopActivitySuper.class, new Intent(app, ShopActivitySuper.class));
        CheckBox box = shop.findViewById(R.id.gems_selected);
        ListView gems = shop.findViewById(R.id.list_gems);
        ListView coins = shop.findViewById(R.id.list_shop);
        // With no extras the shop still opens on gems; the box being checked means gems are shown.
        assertTrue(box.isChecked());
        assertEquals(View.VISIBLE, gems.getVisibility());
        assertEquals(View.GONE, coins.getVisibility());

        box.performClick();
        assertFalse(box.isChecked());
        assertEquals(View.VISIBLE, coins.getVisibility());
        assertEquals(View.GONE, gems.getVisibility());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void awardsShowStoredProgressAndPricesAndTheRateRowOpensTheStoreThenPaysTheRateAwardOnce() throws Exception {
        // a registered guest with a session, 20 gems; the server's prices of awards 1 (rate, 7) and 4 (9) as the app keeps them
        app.getSharedPreferences("com.cyvitia.word_royale", 0).edit().putInt("guest_id_from_server_new_new", 1001).commit();
        GamePrefs.saveTemporaryToken(app, "1001", "t1001");
        GamePrefs.saveGemsCount(20, app);
        Field common = GameServerStub.class.getDeclaredField("common");
        common.setAccessible(true);
        // Reaches into the server's private config by reflection, so that the server's price for
        // award 1 matches the app's stored 7.
        Map<String, Object> prices = (Map<String, Object>) ((Map<String, Object>) ((Map<String, Object>) common.get(server)).get("config")).get("getPrices");
        ((Map<String, Object>) ((List<Object>) prices.get("awards")).get(0)).put("price", "7");
        GamePrefs.setAwardsCoast(app, 7, 1);
        GamePrefs.setAwardsCoast(app, 9, 4);
        // Commits the editor the award prices were written through, before the screen reads them.
        GamePrefs.getMainEditor2(app).commit();
        // The server's gem count before the award, so the later check can add exactly 7 to it.
        long serverGems = StandInServer.user(server, 1001).optLong("gems");
        GamePrefs.setAwardGotAlt(app, true, 2);
        GamePrefs.setAwardGotAlt(app, true, 5);
        // Three awards already earned, so the title reads "3/" followed by the number of
        // achievements.
        GamePrefs.setAwardGotAlt(app, true, 7);

        ActivityController<AwardsActivity> controller =
                Robolectric.buildActivity(AwardsActivity.class, new Intent(app, AwardsActivity.class)).setup();
        AwardsActivity awards = controller.get();

        assertEquals("3/" + GameConstants.achievements.size(),
                ((TextView) awards.findViewById(R.id.txt_title_3)).getText().toString());

        ListView list = awards.findViewById(R.id.scroll_container);
        // List position equals award number minus 1: row 0 is the rate award at 7, and row 3 is
        // award 4 at 9, shown in a different text view.
        AwardElementView rateRow = (AwardElementView) list.getAdapter().getView(0, null, list);
        assertEquals("7", ((TextView) rateRow.findViewById(R.id.txt_btn_coins_count)).getText().toString());
        View fourth = list.getAdapter().getView(3, null, list);
        assertEquals("9", ((TextView) fourth.findViewById(R.id.txt_txt_coins_count)).getText().toString());
        // The rate button opens this package's store page through an ACTION_VIEW intent.
        rateRow.findViewById(R.id.btn_rate).performClick();

        Intent store = shadowOf(awards).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.cyvitia.word_royale", store.getDataString());

        StandInServer.run(2500);
        // Coming back to the screen after the delay pays the award: the popup shows +7, gems go
        // from 20 to 27, and award 0 is marked as earned.
        controller.pause().resume();
        assertEquals("Rate Us", dialogText(R.id.popup_title));
        assertEquals("+7 coins", dialogText(R.id.popup_amount));
        assertEquals(27, GamePrefs.getGemsCount(app));
        assertTrue(GamePrefs.wasAwardGot(app, 0));
        // The server records the award on its own schedule, so the test waits for it and then
        // expects the server's gems to have grown by exactly 7.
        StandInServer.waitFor("the award on the server", () -> StandInServer.user(server, 1001).optJSONArray("awards").length() == 1);
        assertEquals(serverGems + 7, StandInServer.user(server, 1001).optLong("gems"));

        // the award is paid once: shown again, it pays nothing more
        awards.requestRateUs();
        controller.pause().resume();
        assertEquals("+7 coins", dialogText(R.id.popup_amount));
        assertEquals(27, GamePrefs.getGemsCount(app));
        StandInServer.run(1000);
        assertEquals(serverGems + 7, StandInServer.user(server, 1001).optLong("gems"));
    }

    /** Logs in on the friends screen through its login block and the Facebook stand-in. */
    private TopTimesActivityNew loginOnFriendsScreen() {
        TopTimesActivityNew friends = open(TopTimesActivityNew.class, new Intent(app, TopTimesActivityNew.class));
        // The login and share blocks both contain a btn_invite, so each button is looked up
        // through its own container.
        assertEquals(View.VISIBLE, friends.findViewById(R.id.login_container_container).getVisibility());
        friends.findViewById(R.id.login_container).findViewById(R.id.btn_invite).performClick();
        // Login is complete once the server has given a Facebook id and the stored profile id
        // matches the current profile.
        StandInServer.waitFor("the Facebook account on the server",
                () -> GamePrefs.getFbIdFromServer(app) >= 0 && GamePrefs.getProfileId(app).equals(Profile.getCurrentProfile().getId()));
        assertEquals(View.VISIBLE, friends.findViewById(R.id.share_container_container).getVisibility());
        // the share block hands the store link to the Facebook share stand-in
        friends.findViewById(R.id.share_container).findViewById(R.id.btn_invite).performClick();
        return friends;
    }

    /** The invitable friends as the Facebook friends load stores them, and the invite threshold. */
    private void storeInvitableFriends(int count, int threshold) {
        for (int i = 0; i < count; i++) {
            GamePrefs.saveFbInvitableFriendName(app, i, "Friend " + i);
            // Friend i gets the id fb plus (500 + i), for example fb511 for i = 11, and a picture
            // URL built from the same id.
            GamePrefs.saveFbInvitableFriendId(app, i, "fb" + (500 + i));
            GamePrefs.saveFbInvitableFriendPictureUrl(app, i, GameConstants.fbIconBaseUrl + "fb" + (500 + i) + ".jpg");
        }
        // The names, ids and URLs are applied before the count is updated, so the count never
        // covers friends that are not yet stored.
        GamePrefs.applySecondEditor(app);
        GamePrefs.updateFbInvitableFriendsCount(app, count);
        GamePrefs.setFriendsToInviteCount(threshold, app);
    }

    @Test
    public void friendsLogInShareAndInviteTheListThroughTheGameRequestForTheGemReward() {
        loginOnFriendsScreen();
        storeInvitableFriends(12, 5);
        int gems = GamePrefs.getGemsCount(app);

        // Opened again so that the list reads the friends stored after the first screen was built.
        TopTimesActivityNew friends = open(TopTimesActivityNew.class, new Intent(app, TopTimesActivityNew.class));
        ListView list = friends.findViewById(R.id.best_times_list_container);
        assertEquals(12, list.getAdapter().getCount());
        // searching moves the matching friends to the top of the list
        ((TextView) friends.findViewById(R.id.edit)).setText("11");
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Friend 11", ((TextView) first.findViewById(R.id.txt_user_name)).getText().toString());
        Button send = friends.findViewById(R.id.positiveButton);
        // With 12 friends and a threshold of 5, sending is allowed.
        assertTrue(send.isEnabled());

        send.performClick();

        // 12 sent with a threshold of 5: two rewards of the invite cost, then the server's calls
        assertEquals(gems + 2 * GamePrefs.getInviteCost(app), GamePrefs.getGemsCount(app));
        assertEquals("Thank you for inviting your friends", dialogText(R.id.popup_title));
        // Each invited friend is stamped with today's day start, here checked on the last one,
        // index 11.
        assertEquals(com.cyvitia.word_royale.utils.AppUtils.getCurrentDayStart(app), GamePrefs.getFbFriendLastInviteDay(app, 11));
        StandInServer.waitFor("the invites on the server", () -> invitedTodayOnServer() == 12);
    }

    @Test
    public void inviteRewardNeedsTheThresholdReachedAndAnExactThresholdGivesOneReward() {
        loginOnFriendsScreen();
        storeInvitableFriends(6, 7);
        TopTimesActivityNew friends = open(TopTimesActivityNew.class, new Intent(app, TopTimesActivityNew.class));
        assertEquals(6, ((ListView) friends.findViewById(R.id.best_times_list_container)).getAdapter().getCount());
        // With 6 friends and a threshold of 7, sending stays disabled.
        assertFalse(((Button) friends.findViewById(R.id.positiveButton)).isEnabled());

        GamePrefs.setFriendsToInviteCount(6, app);
        // The threshold is now 6; the screen is opened again to pick it up.
        friends = open(TopTimesActivityNew.class, new Intent(app, TopTimesActivityNew.class));
        Button send = friends.findViewById(R.id.positiveButton);
        assertTrue(send.isEnabled());
        int gems = GamePrefs.getGemsCount(app);
        send.performClick();
        // 6 / 6 gives exactly one reward.
        assertEquals(gems + GamePrefs.getInviteCost(app), GamePrefs.getGemsCount(app));
        StandInServer.waitFor("the invites on the server", () -> invitedTodayOnServer() == 6);
    }

    @Test
    public void friendsLoginTappedOfflineLogsInFromTheRetryOnceTheNetworkIsBack() {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager network = shadowOf(manager);
        // Keeps the online network info so it can be restored later in the test.
        NetworkInfo online = manager.getActiveNetworkInfo();
        TopTimesActivityNew friends = open(TopTimesActivityNew.class, new Intent(app, TopTimesActivityNew.class));

        // No active network, so the login tap shows the no-connection popup and no profile is set.
        network.setActiveNetworkInfo(null);
        friends.findViewById(R.id.login_container).findViewById(R.id.btn_invite).performClick();
        assertEquals("No Internet Connection", dialogText(R.id.popup_title));
        assertNull(Profile.getCurrentProfile());

        network.setActiveNetworkInfo(online);
        // With the network back, the popup's OK button retries the login, which then completes
        // through the server.
        ShadowDialog.getLatestDialog().findViewById(R.id.popup_ok).performClick();
        StandInServer.waitFor("the Facebook account on the server",
                () -> Profile.getCurrentProfile() != null && GamePrefs.getFbIdFromServer(app) >= 0);
        assertEquals(View.VISIBLE, friends.findViewById(R.id.share_container_container).getVisibility());
    }

    @Test
    public void headerEnergyRefillPaysWithGemsOffersGemPacksWhenShortAndBuysNothingUnpaid() {
        storeProductIds();
        // A refill costs 10 gems and the player holds 12, so the first refill is affordable and
        // the second is not.
        GamePrefs.setMindBlastersGemsToRestore(app, 10);
        GamePrefs.commitPendingEditor();
        GamePrefs.saveGemsCount(12, app);
        GamePrefs.setEnergyCount(0, app);
        AwardsActivity awards = open(AwardsActivity.class, new Intent(app, AwardsActivity.class));

        awards.findViewById(R.id.btn_profile_header_coins).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.popup_option1).performClick();
        // 12 - 10 = 2 gems are left, and energy is filled up to its full size.
        assertEquals(2, GamePrefs.getGemsCount(app));
        assertEquals(GamePrefs.getEnergySize(app), GamePrefs.getEnergyCount(app));

        GamePrefs.setEnergyCount(0, app);
        awards.findViewById(R.id.btn_profile_header_coins).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.popup_option1).performClick();
        // With 2 gems, fewer than 10, the same option opens the gem packs popup instead, and no
        // gems are taken.
        assertEquals(app.getString(R.string.popup_gems_title), dialogText(R.id.popup_title));
        assertEquals(2, GamePrefs.getGemsCount(app));

        // a full refill bought through the billing stand-in, which answers unpaid
        ShadowDialog.getLatestDialog().findViewById(R.id.popup_close).performClick();
        awards.findViewById(R.id.btn_profile_header_coins).performClick();
        assertEquals(app.getString(R.string.popup_energy_title), dialogText(R.id.popup_title));
        // Option 3 buys the full refill with a purchase; answered as unpaid, it leaves energy at 0
        // and gems at 2.
        ShadowDialog.getLatestDialog().findViewById(R.id.popup_option3).performClick();
        StandInServer.run(1000);
        assertNotNull(CrosswordApplication.getIapService());
        assertEquals(0, GamePrefs.getEnergyCount(app));
        assertEquals(2, GamePrefs.getGemsCount(app));
    }

    @Test
    public void olderFriendsScreenOpensWithItsListAndLogsInThroughTheStandIn() {
        TopTimesActivity old = open(TopTimesActivity.class, new Intent(app, TopTimesActivity.class));
        assertNotNull(((ListView) old.findViewById(R.id.scroll_container)).getAdapter());

        old.findViewById(R.id.login_button_over).performClick();
        // The older friends screen's own login button also ends with a Facebook id from the
        // server.
        StandInServer.waitFor("the Facebook account on the server", () -> GamePrefs.getFbIdFromServer(app) >= 0);
    }

    @Test
    public void bonusListComesFromTheFeedWithPricesAndAPricedRowAsksToPay() throws Exception {
        BonusPuzzlesActivity about = open(BonusPuzzlesActivity.class, new Intent(app, BonusPuzzlesActivity.class));
        ListView list = about.findViewById(R.id.bonuses_list_container);
        // The feed gives two entries: a free one and one priced at 30.
        StandInServer.waitFor("the bonus feed", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

        assertEquals("ABOUT", ((TextView) about.findViewById(R.id.txt_calendar)).getText().toString());
        PuzzleBonusView free = (PuzzleBonusView) list.getAdapter().getView(0, null, list);
        PuzzleBonusView paid = (PuzzleBonusView) list.getAdapter().getView(1, null, list);
        assertEquals("Bonus: Kitchen", ((TextView) free.findViewById(R.id.txt_puzzle_top)).getText().toString());
        assertEquals("FREE", ((TextView) free.findViewById(R.id.txt_puzzle_centre)).getText().toString());
        assertEquals("30", ((TextView) paid.findViewById(R.id.txt_puzzle_centre)).getText().toString());

        // Tapping the priced row's background brings up the pay popup after a short delay.
        paid.getBtnBG().performClick();
        StandInServer.run(400);
        assertEquals("PLAY PAID PUZZLE", dialogText(R.id.popup_title));

        // the feed is cached: opened again with the server gone, the list is there at once
        server.stop();
        // The fetched feed is kept in a cache under the bonuses URL, so with the server stopped
        // the screen fills its list at once, without waiting.
        assertNotNull(new JsonFetcher().loadCached(GameConstants.bonusesUrl, app));
        BonusPuzzlesActivity again = open(BonusPuzzlesActivity.class, new Intent(app, BonusPuzzlesActivity.class));
        assertEquals(2, ((ListView) again.findViewById(R.id.bonuses_list_container)).getAdapter().getCount());
        // Started again because tearDown stops the server held in the field.
        server = StandInServer.start(0); // for tearDown
    }
}
