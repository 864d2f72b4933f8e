package com.cyvitia.word_royale.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.cyvitia.word_royale.R;
import com.cyvitia.word_royale.activities.AwardsActivity;
import com.cyvitia.word_royale.activities.BaseActivityWithInApps;
import com.cyvitia.word_royale.activities.SplashActivity;
import com.cyvitia.word_royale.activities.TopTimesActivity;
import com.cyvitia.word_royale.activities.TopTimesActivityNew;
import com.cyvitia.word_royale.data.CalendarMonth;
import com.facebook.login.LoginManager;

import java.util.ArrayList;
import java.util.Arrays;

import dialog.MessageDialog;
import dialog.PopupDialog;

/**
 * Makes and shows every popup of the game. Each popup kind has its own layout (popup_message,
 * popup_choice, popup_award, popup_purchase, popup_bonus, popup_level). Every button closes the
 * popup and then calls the callback its caller passed; the back key calls the cancel one.
 * Popups shown without a callback give their screen back when they close (see release).
 */
public class DialogFactory {

	public DialogFactory(Activity activity) {
	}

	// Message popups: a title, a text, an answer button and a close button

	private static MessageDialog message(Context c, String title, String text, String ok, final ActionCallback cb) {
		MessageDialog d = new MessageDialog(c, R.layout.popup_message);
		d.setText(R.id.popup_title, title);
		d.setText(R.id.popup_text, text);
		d.setText(R.id.popup_ok, ok);
		d.setButton(R.id.popup_ok, cb == null ? null : cb::onAccept);
		d.setButton(R.id.popup_close, cb == null ? null : cb::onCancel);
		d.setOnBack(cb == null ? null : cb::onCancel);
		d.show();
		return d;
	}

	/** The same popup answered through a CrosswordListener: answer, close, back key. */
	private static MessageDialog message(Context c, String title, String text, String ok, final CrosswordListener l) {
		MessageDialog d = new MessageDialog(c, R.layout.popup_message);
		d.setText(R.id.popup_title, title);
		d.setText(R.id.popup_text, text);
		d.setText(R.id.popup_ok, ok);
		d.setButton(R.id.popup_ok, l::onSelectionChanged);
		d.setButton(R.id.popup_close, l::onCompleted);
		d.setOnBack(l::onCleared);
		d.show();
		return d;
	}

	/** A popup its caller passed no callback for gives the screen back when it closes. */
	private static PopupDialog released(final PopupDialog d, final Context c, final boolean award) {
		d.setOnDismissListener(x -> release(c, award));
		return d;
	}

	private static void release(Context c, boolean award) {
		if (c instanceof SplashActivity) {
			if (award) ((SplashActivity) c).awardPendingRewards(false);
			else ((SplashActivity) c).setDialogShowing(false);
		} else if (c instanceof BaseActivityWithInApps) {
			((BaseActivityWithInApps) c).setLoading(false);
		} else if (c instanceof TopTimesActivity) {
			((TopTimesActivity) c).setInputLocked(false);
		}
	}

	public static MessageDialog showInternetHelperDialog(Activity a, String title, String text, ActionCallback cb, int type) {
		return message(a, title, text, a.getString(R.string.popup_retry), cb);
	}

	public static MessageDialog showRetryDialog(Activity a, String title, String text, ActionCallback cb, int type) {
		return showInternetHelperDialog(a, title, text, cb, type);
	}

	/** Explains the first hint; gems is the (negative) cost. */
	public static PopupDialog showGameHelperDialog(Activity a, int gems, ActionCallback cb, String title, String label) {
		return message(a, title, label + "\n" + gems, a.getString(R.string.popup_ok), cb);
	}

	public static PopupDialog showGameHelperDialog(Activity a, boolean finishing, String title, String text, ActionCallback cb, int type) {
		if (finishing) return null;
		return released(message(a, title, text, a.getString(R.string.popup_ok), cb), a, false);
	}

	public static PopupDialog showUpdateDialog(Activity a, int type, ActionCallback cb, String title, String text) {
		return message(a, title, text, a.getString(R.string.popup_update), cb);
	}

	public static PopupDialog showExitDialog(Activity a, int type, ActionCallback cb, String title, String text) {
		return message(a, title, text, a.getString(R.string.popup_exit), cb);
	}

	public static PopupDialog showPremiumUnlockedDialog(Activity a, boolean finishing, ActionCallback cb) {
		if (finishing) return null;
		return message(a, a.getString(R.string.popup_premium_title), a.getString(R.string.popup_premium_text), a.getString(R.string.popup_ok), cb);
	}

	public static PopupDialog createProUnlockedDialog(Activity a, boolean finishing, ActionCallback cb) {
		if (finishing) return null;
		return message(a, a.getString(R.string.popup_pro_title), a.getString(R.string.popup_pro_text), a.getString(R.string.popup_ok), cb);
	}

	/** The login button starts the Facebook login, then tells the callback. */
	public static PopupDialog createFacebookLoginDialog(final Activity a, boolean finishing, int type, final ActionCallback cb) {
		if (finishing) return null;
		MessageDialog d = message(a, a.getString(R.string.popup_login_title), a.getString(R.string.popup_login_text), a.getString(R.string.popup_login), cb);
		d.setButton(R.id.popup_ok, () -> {
			LoginManager.getInstance().logInWithReadPermissions(a, Arrays.asList("public_profile", "email"));
			if (cb != null) cb.onAccept();
		});
		return cb == null ? released(d, a, false) : d;
	}

	public static PopupDialog showCalendarUnlockDialog(int type, Activity a, CalendarMonth month, int step) {
		String text = month == null ? "" : month.getMonthName() + " " + month.getYear();
		return released(message(a, a.getString(R.string.popup_calendar_title), text, a.getString(R.string.popup_ok), (ActionCallback) null), a, false);
	}

	public static PopupDialog showRateDialog(Activity a, int type, String title, String line1, String line2, String line3, int coins, CrosswordListener l) {
		return message(a, title, line1 + " " + line2 + "\n" + line3.trim() + " " + coins, a.getString(R.string.popup_rate), l);
	}

	public static PopupDialog showShareDialog(Activity a, String title, String line1, String line2, String line3, int coins, CrosswordListener l) {
		return message(a, title, line1.trim() + " " + line2 + "\n" + line3.trim() + " " + coins, a.getString(R.string.popup_share), l);
	}

	public static PopupDialog createPaidPuzzleDialog(Activity a, int type, String title, String line1, String line2, String line3, int cost, CrosswordListener l) {
		return message(a, title, line1 + " " + line2 + "\n" + line3 + ": " + cost, a.getString(R.string.popup_play), l);
	}

	public static PopupDialog showFinishMiniGameErrorDialog(Activity a, CrosswordListener l) {
		return message(a, a.getString(R.string.popup_minigame_title), a.getString(R.string.popup_minigame_text), a.getString(R.string.popup_ok), l);
	}

	public static PopupDialog showTapHelpDialog(Activity a, CrosswordListener l) {
		MessageDialog d = message(a, a.getString(R.string.popup_tap_title), a.getString(R.string.popup_tap_help), a.getString(R.string.popup_ok), l);
		d.setOnBack(l::onCompleted);
		return d;
	}

	// Invite popups: they give the screen back when closed

	/** The invite popup; from the menu, OK goes on to the friends screen to send the invites. */
	public PopupDialog create(final Activity a, int type, String text) {
		ActionCallback toFriends = !(a instanceof SplashActivity) ? null : new ActionCallback() {
			public void onAccept() {
				a.startActivity(new Intent(a, TopTimesActivityNew.class));
			}

			public void onCancel() {
			}
		};
		return released(message(a, a.getString(R.string.popup_invite_title), a.getString(R.string.popup_invite_text) + text, a.getString(R.string.popup_ok), toFriends), a, false);
	}

	public PopupDialog createInviteDialog(Activity a, int type, String text) {
		return create(a, type, text);
	}

	public PopupDialog showPromptDialog(Activity a, int type, String text) {
		return create(a, type, text);
	}

	public static PopupDialog createAllInvitedDialog(Activity a, int type) {
		return released(message(a, a.getString(R.string.popup_invite_title), a.getString(R.string.popup_all_invited), a.getString(R.string.popup_ok), (ActionCallback) null), a, false);
	}

	public PopupDialog showInfoDialog(Activity a, int type) {
		return createAllInvitedDialog(a, type);
	}

	// Choice popups: three answers

	private static PopupDialog choice(Activity a, String title, String text, String ok, Runnable onOk, String other, Runnable onOther, Runnable onClose) {
		PopupDialog d = new PopupDialog(a, R.layout.popup_choice);
		d.setText(R.id.popup_title, title);
		d.setText(R.id.popup_text, text);
		d.setText(R.id.popup_ok, ok);
		d.setText(R.id.popup_other, other);
		d.setButton(R.id.popup_ok, onOk);
		d.setButton(R.id.popup_other, onOther);
		d.setButton(R.id.popup_close, onClose);
		d.setOnBack(onClose);
		d.show();
		return d;
	}

	/** Exit, or the offerwall instead, or stay. */
	public static PopupDialog showExitOfferDialog(Activity a, int type, CrosswordListener l, String title, String text) {
		return choice(a, title, text, a.getString(R.string.popup_exit), l::onSelectionChanged, a.getString(R.string.popup_offer), l::onCompleted, l::onCleared);
	}

	/** Exchange the bag words for gems, or read the help. */
	public static PopupDialog showTapDialog(Activity a, CrosswordListener l) {
		return choice(a, a.getString(R.string.popup_tap_title), a.getString(R.string.popup_tap_text), a.getString(R.string.popup_exchange), l::onSelectionChanged, a.getString(R.string.popup_help), l::onCleared, l::onCompleted);
	}

	// Award popups: a title (an "_" parts off the XP), an amount, OK

	public static PopupDialog showAwardDialog(Activity a, String title, int id, int type, boolean coins, int amount, boolean flag) {
		return released(award(a, title, amount, coins, null), a, true);
	}

	public static PopupDialog showAwardDialog(Activity a, String title, int id, int type) {
		return showAwardDialog(a, title, id, type, true, 0, false);
	}

	public static PopupDialog showAwardCoinsDialog(Activity a, String title, int id, int type, int coins) {
		return showAwardDialog(a, title, id, type, true, coins, false);
	}

	public static PopupDialog showRewardDialog(Activity a, String title, int id, int type, boolean coins, int amount, boolean flag) {
		return showAwardDialog(a, title, id, type, coins, amount, flag);
	}

	/**
	 * The award of slot index (server award id index + 1; 0 is the rate award): the first time it
	 * is marked got, its price is added to the gems and the server is told. The popup shows the price.
	 */
	public static PopupDialog showAward(Context c, String title, int index, int type) {
		int price = GamePrefs.getAwardCoast(c, index + 1);
		if (!GamePrefs.wasAwardGot(c, index)) {
			GamePrefs.setAwardGotAlt(c, true, index);
			GamePrefs.saveGemsCount(GamePrefs.getGemsCount(c) + price, c);
			new GameServerClient(c).setAward(index + 1);
			if (c instanceof AwardsActivity) ((AwardsActivity) c).playCoinAnimation(price);
		}
		return released(award(c, title, price, true, null), c, true);
	}

	public static PopupDialog showInvitedFriendsDialog(Activity a, int count, ArrayList<String> ids) {
		return award(a, a.getString(R.string.popup_invited_friends, count), 0, true, null);
	}

	public static PopupDialog showLevelUpDialog(Activity a, int type, int coins, int level, ActionCallback cb) {
		return award(a, a.getString(R.string.popup_level_up, level), coins, true, cb);
	}

	public static PopupDialog createLevelUpDialog(Activity a, int type, int coins, int level, ActionCallback cb) {
		return showLevelUpDialog(a, type, coins, level, cb);
	}

	private static PopupDialog award(Context c, String title, int amount, boolean coins, ActionCallback cb) {
		PopupDialog d = new PopupDialog(c, R.layout.popup_award);
		int cut = title.lastIndexOf('_');
		d.setText(R.id.popup_title, cut < 0 ? title : title.substring(0, cut));
		d.setText(R.id.popup_xp, cut < 0 ? "" : c.getString(R.string.popup_xp, title.substring(cut + 1)));
		d.setText(R.id.popup_amount, amount == 0 ? "" : c.getString(coins ? R.string.popup_coins : R.string.popup_gems, amount));
		d.setButton(R.id.popup_ok, cb == null ? null : cb::onAccept);
		d.setButton(R.id.popup_close, cb == null ? null : cb::onCancel);
		d.setOnBack(cb == null ? null : cb::onCancel);
		d.show();
		return d;
	}

	// Purchase popups: three options, a close button; onFinished once closed

	private static PopupDialog purchase(Activity a, String title, String text, int option1, int option2, int option3, final DialogActionListener l) {
		PopupDialog d = new PopupDialog(a, R.layout.popup_purchase);
		d.setText(R.id.popup_title, title);
		d.setText(R.id.popup_text, text);
		d.setText(R.id.popup_option1, a.getString(option1));
		d.setText(R.id.popup_option2, a.getString(option2));
		d.setText(R.id.popup_option3, a.getString(option3));
		d.setButton(R.id.popup_option1, l::onFirstOption);
		d.setButton(R.id.popup_option2, l::onSecondOption);
		d.setButton(R.id.popup_option3, l::onThirdOption);
		d.setButton(R.id.popup_close, l::onClose);
		d.setOnBack(l::onDismiss);
		d.setOnDismissListener(x -> l.onFinished());
		d.show();
		return d;
	}

	/** (1) free or gem restore, (2) six hours of energy, (3) full energy. */
	public static PopupDialog createNoEnergyDialog(Activity a, DialogActionListener l) {
		return purchase(a, a.getString(R.string.popup_energy_title), a.getString(R.string.popup_energy_text),
				R.string.popup_energy_restore, R.string.popup_energy_6h, R.string.popup_energy_full, l);
	}

	/** The menu's energy shop: the same three refill choices, under its own title. */
	public static PopupDialog showEnergyInappDialog(Activity a, DialogActionListener l) {
		return purchase(a, a.getString(R.string.popup_energy_shop_title), a.getString(R.string.popup_energy_shop_text),
				R.string.popup_energy_restore, R.string.popup_energy_6h, R.string.popup_energy_full, l);
	}

	/** Gem packs 1 to 3; shortfall is how many gems are missing. */
	public static PopupDialog createNoGemsDialog(Activity a, DialogActionListener l, int shortfall) {
		return purchase(a, a.getString(R.string.popup_gems_title), a.getString(R.string.popup_gems_text, shortfall),
				R.string.popup_pack1, R.string.popup_pack2, R.string.popup_pack3, l);
	}

	/** Coin packs 1 to 3; left is how many more may be bought today. */
	public static PopupDialog showCoinPackDialog(Activity a, DialogActionListener l, int left) {
		return purchase(a, a.getString(R.string.popup_coinpack_title), a.getString(R.string.popup_coinpack_text, left),
				R.string.popup_pack1, R.string.popup_pack2, R.string.popup_pack3, l);
	}

	// Bonus coins popup: collect (coins fly, CoinAnimationClickListener with the step's code) or close (code 0)

	/**
	 * Step 1 collects the bonus, step 2 its double (after the video), step 3 the bonus again with
	 * one more video to step 4 (SplashActivity.showBonusVideoReward's codes 1, 2 and 10); step 4
	 * closes. COLLECT acts on the first tap only and the popup closes once the coins have flown.
	 */
	public static PopupDialog showBonusDialog(Activity a, int step) {
		final MessageDialog d = new MessageDialog(a, R.layout.popup_bonus);
		int code = step == 3 ? 10 : step < 3 ? step : 0;
		int coins = code == 2 ? GamePrefs.getDoubleBonusCoins(a) : code > 0 ? GamePrefs.getBonusCoins(a) : 0;
		d.setCancelable(false);
		d.setText(R.id.popup_text, a.getString(R.string.popup_bonus_step, step) + (coins > 0 ? "\n" + a.getString(R.string.popup_coins, coins) : ""));
		ImageView[] coin = new ImageView[5];
		TranslateAnimation[] fly = new TranslateAnimation[5];
		int[] ids = {R.id.popup_coin, R.id.popup_coin1, R.id.popup_coin2, R.id.popup_coin3, R.id.popup_coin4};
		for (int i = 0; i < 5; i++) {
			coin[i] = (ImageView) d.findViewById(ids[i]);
			fly[i] = new TranslateAnimation(0, 0, 0, -600);
			fly[i].setDuration(800);
			fly[i].setStartOffset(100L * i);
		}
		final CoinAnimationClickListener collect = new CoinAnimationClickListener(code, a,
				coin[0], coin[1], coin[2], coin[3], coin[4], fly[0], fly[1], fly[2], fly[3], fly[4], d);
		d.findViewById(R.id.popup_ok).setOnClickListener(v -> {
			v.setOnClickListener(null);
			collect.onClick(v);
			new Handler().postDelayed(d::dismiss, 1300);
		});
		d.findViewById(R.id.popup_close).setOnClickListener(new CoinAnimationClickListener(0, a,
				coin[0], coin[1], coin[2], coin[3], coin[4], fly[0], fly[1], fly[2], fly[3], fly[4], d));
		d.show();
		return d;
	}

	// Level complete popups: next level (accept) or leave (cancel)

	private static PopupDialog level(Activity a, int title, int coins, int bonus, int extra, String miniGame, String world, String category, String level, ActionCallback cb) {
		PopupDialog d = new PopupDialog(a, R.layout.popup_level);
		d.setText(R.id.popup_title, a.getString(title));
		d.setText(R.id.popup_text, a.getString(R.string.popup_level_text, miniGame, world, category, level));
		d.setText(R.id.popup_amount, a.getString(R.string.popup_coins, coins));
		d.setText(R.id.popup_bonus, a.getString(R.string.popup_bonus_gems, bonus, extra));
		d.setButton(R.id.popup_ok, cb::onAccept);
		d.setButton(R.id.popup_close, cb::onCancel);
		d.setOnBack(cb::onCancel);
		d.show();
		return d;
	}

	public PopupDialog showFirstHowToDialog(Activity a, int coins, int bonus, int pending, String miniGame, String world, String category, String level, ActionCallback cb) {
		return level(a, R.string.popup_level_title, coins, bonus, pending, miniGame, world, category, level, cb);
	}

	public PopupDialog showExitDialog(Activity a, int bonus, int extra, int temp, String miniGame, String world, String category, String level, ActionCallback cb) {
		return level(a, R.string.popup_category_title, bonus, extra, temp, miniGame, world, category, level, cb);
	}
}
