package com.cyvitia.word_royale.activities;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import com.facebook.AccessTokenTracker;
import com.facebook.ProfileTracker;
import com.google.android.gms.common.api.GoogleApiClient;
import com.ironsource.mediationsdk.IronSource;
import com.cyvitia.word_royale.R;
import com.cyvitia.word_royale.custom_views.OrangeTextView;
import com.cyvitia.word_royale.helpers.ActionCallback;
import com.cyvitia.word_royale.helpers.BooleanListener;
import com.cyvitia.word_royale.helpers.DialogFactory;
import com.cyvitia.word_royale.helpers.GamePrefs;
import com.cyvitia.word_royale.helpers.AnimationCache;
import com.cyvitia.word_royale.helpers.GameServerClient;
import com.cyvitia.word_royale.helpers.SoundManager;
import com.cyvitia.word_royale.utils.AppUtils;
import com.cyvitia.word_royale.utils.BitmapLoadTask;

import dialogs.PopupDialog;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class SplashActivity extends ParentActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
	
	
	private TextView titleText2;
	private long lastAnimationTime;
	
	static final int REQUEST_CODE_10003 = 10003;
	static final int REQUEST_CODE_10004 = 10004;
	static final int REQUEST_CODE_10005 = 10005;
	static final int REQUEST_CODE_10006 = 10006;
	static final int REQUEST_CODE_10008 = 10008;
	static final int REQUEST_CODE_100013 = 100013;
	static final int REQUEST_CODE_100016 = 100016;

	private ImageView splashImage;
	private boolean emailRequested = false;
	private ImageView animatedIcon6;
	private Handler delayHandler = new Handler();
	private Handler internetRetryHandler = new Handler();
	private ImageView animatedIcon4;
	private ImageView animatedIcon3;
	private ImageView animatedIcon2;
	private ImageView animatedIcon1;
	private Animation fadeAnimation;

	private boolean adShown2 = false;
	private boolean loginChecked = false;

	private com.obvevia.iap.o_2 iapHelper;

	private OrangeTextView orangeLabel;

	String productId2 = "no_data";
	String productId3 = "no_data";
	String productId6 = "no_data";
	String productId9 = "no_data";
	String productId10 = "no_data";
	String productId13 = "no_data";

	private Thread adThread;

	private PopupDialog currentDialog;
	private String pendingUserId = "";
	private long lastLoginTime;
	private boolean canNavigate = true;
	private int adState = 0;
	private int currentStep = 1;

	private boolean pausedByAd = false;

	private boolean adRequested;

	private int adCounter;
	private int retryCount = 0;
	private boolean inInterstitial = false;
	private boolean awaitingReward = false;
	private boolean adDismissed = false;


	private boolean dialogDismissed;
	private AnimationDrawable loadingAnimation2;
	private ImageView logoImage;
	private AnimationDrawable splashAnimation;
	private boolean canEnterGame = true;

	private boolean adReady;
	private ImageButton actionButton;
	private boolean adShown;
	private boolean guestLoading;
	private boolean canRetryLoad = true;

	private int guestFirstStart;

	private boolean adLoading;

	/**
	 * Static, so the flag is shared by every instance of this activity.
	 */
	private static boolean dialogShowing;
	private static boolean adsInitialized;

	private AccessTokenTracker accessTokenTracker;
	private AnimationDrawable idleAnimation;
	public ProfileTracker profileTracker;
	public boolean adsEnabled;
	private SoundManager adManager;

	/**
	 * Fetch mini-game metadata for each of the three slots and update the preview widgets.
	 */
	private void refreshMinigameData(boolean secondAttempt) {
		String pendingKey = "getMinigameData_" + AppUtils.getActiveUserIndex(this);
		// The second test keeps a stored time in the future, for example after the clock was set
		// back, from blocking requests for good.
		long lastRequestMillis = GamePrefs.getLastRequestTime2(this, pendingKey);
		// Skip if a request was made within the last 3 seconds
		if (lastRequestMillis + 3000 > System.currentTimeMillis() && lastRequestMillis < System.currentTimeMillis()) {
			return;
		}
		// The time is saved before any request goes out, so any call within the next 3000 ms
		// returns at once, including the retry from fetchCurrentMiniGame when it answers within
		// that window.
		GamePrefs.saveLastRequestTime(this, System.currentTimeMillis(), pendingKey);
		int setId1 = GamePrefs.getMindBlastersSetNum(this, "1");
		int setId2 = GamePrefs.getMindBlastersSetNum(this, "2");
		int setId3 = GamePrefs.getMindBlastersSetNum(this, "3");
		int count1 = GamePrefs.getMindBlastersCount(this, "1");
		final int level1 = GamePrefs.getSetsCurrentLevelNum(this, "1");
		// A category name of "-1" means that slot's data is not stored yet. A second attempt
		// refetches all three slots even when every name is present.
		if (GamePrefs.getMindBlastersCount(this, "1") > 0 && (secondAttempt
				|| GamePrefs.getMindBlasterCategoryName(this, setId1 + "", "1", count1 + "").toUpperCase().equals("-1")
				|| GamePrefs.getMindBlasterCategoryName(this, setId2 + "", "2", count1 + "").toUpperCase().equals("-1")
				|| GamePrefs.getMindBlasterCategoryName(this, setId3 + "", "3", count1 + "").toUpperCase().equals("-1"))) {
			new GameServerClient(this).fetchCategories("1", setId1 + "", null);
			new GameServerClient(this).fetchCategories("3", setId3 + "", null);
			new GameServerClient(this).fetchCategories("2", setId2 + "", null);
			if (secondAttempt) {
				int resendCount1 = GamePrefs.getMindBlastersCount(this, "1");
				int count3 = GamePrefs.getMindBlastersCount(this, "3");
				int count2 = GamePrefs.getMindBlastersCount(this, "2");
				String categoryId1 = GamePrefs.getMindBlastersCategoryId(this, setId1 + "", "1", resendCount1 + "");
				String categoryId3 = GamePrefs.getMindBlastersCategoryId(this, setId2 + "", "3", count3 + "");
				String categoryId2 = GamePrefs.getMindBlastersCategoryId(this, setId3 + "", "2", count2 + "");
				new GameServerClient(this).loadLevels(categoryId1, setId1 + "", "1", resendCount1 + "", null);
				new GameServerClient(this).loadLevels(categoryId3, setId2 + "", "3", count3 + "", null);
				new GameServerClient(this).loadLevels(categoryId2, setId3 + "", "2", count2 + "", null);
			}
		} else if (GamePrefs.getMindBlastersCount(this, "1") <= 0) {
			int userIndex = AppUtils.getActiveUserIndex(this);
			// Only a positive user index is sent to the server.
			if (userIndex > 0) {
				new GameServerClient(this).fetchCurrentMiniGame("" + userIndex, new BooleanListener() {
					@Override
					public void onToggled(boolean state) {
						refreshMinigameData(true);
					}
				});
			}
		}
		final String categoryName1 = GamePrefs.getMindBlasterCategoryName(this, setId1 + "", "1", count1 + "").toUpperCase();
		GamePrefs.getMindBlasterLevelName(this, GamePrefs.getMindBlastersCategoryId(this, setId1 + "", "1", count1 + "") + "", level1 + "").toUpperCase();
		// Text changes are posted with runOnUiThread because this method is also entered from a
		// server callback.
		try {
			if (!categoryName1.equals("-1")) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						((TextView) SplashActivity.this.findViewById(R.id.txt_mini11)).setText(categoryName1 + " ");
						((TextView) SplashActivity.this.findViewById(R.id.txt_mini12)).setText(" LEVEL " + level1);
						if (AppUtils.getActiveUserIndex(SplashActivity.this) > 0) {
							try {
								// Entering the game is re-enabled and attempted only for a
								// positive user index, once slot 1 has a category name.
								canEnterGame = true;
								proceedIfReady(false, false);
							} catch (Exception e) {}
						}
					}
				});
			} else {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						((TextView) SplashActivity.this.findViewById(R.id.txt_mini11)).setText("DATA ");
						((TextView) SplashActivity.this.findViewById(R.id.txt_mini12)).setText(" LOADING...");
					}
				});
			}
		} catch (Exception e) {}
		int slot3SetId = GamePrefs.getMindBlastersSetNum(this, "3");
		int slot3Count = GamePrefs.getMindBlastersCount(this, "3");
		final int level3 = GamePrefs.getSetsCurrentLevelNum(this, "3");
		final String categoryName3 = GamePrefs.getMindBlasterCategoryName(this, slot3SetId + "", "3", slot3Count + "").toUpperCase();
		GamePrefs.getMindBlasterLevelName(this, GamePrefs.getMindBlastersCategoryId(this, slot3SetId + "", "3", slot3Count + "") + "", level3 + "").toUpperCase();
		if (!categoryName3.equals("-1")) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					((TextView) SplashActivity.this.findViewById(R.id.txt_mini21)).setText(categoryName3 + " ");
					((TextView) SplashActivity.this.findViewById(R.id.txt_mini22)).setText(" LEVEL " + level3);
				}
			});
		} else {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					((TextView) SplashActivity.this.findViewById(R.id.txt_mini21)).setText("DATA ");
					((TextView) SplashActivity.this.findViewById(R.id.txt_mini22)).setText(" LOADING...");
				}
			});
		}
		int slot2SetId = GamePrefs.getMindBlastersSetNum(this, "2");
		int slot2Count = GamePrefs.getMindBlastersCount(this, "2");
		final int level2 = GamePrefs.getSetsCurrentLevelNum(this, "2");
		final String categoryName2 = GamePrefs.getMindBlasterCategoryName(this, slot2SetId + "", "2", slot2Count + "").toUpperCase();
		GamePrefs.getMindBlasterLevelName(this, GamePrefs.getMindBlastersCategoryId(this, slot2SetId + "", "2", slot2Count + "") + "", level2 + "").toUpperCase();
		if (!categoryName2.equals("-1")) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					((TextView) SplashActivity.this.findViewById(R.id.txt_mini31)).setText(categoryName2 + " ");
					((TextView) SplashActivity.this.findViewById(R.id.txt_mini32)).setText(" LEVEL " + level2);
				}
			});
			int energyValue = GamePrefs.getEnergyCountOrMinusOne(this);
			GamePrefs.getEnergyCount(this);
			if (energyValue < 0) {
				findViewById(R.id.splash_container).setVisibility(View.VISIBLE);
				// Backdates the "getUser" timestamp by 10000 ms, so any throttle on that key
				// shorter than 10 s will not block the next request.
				GamePrefs.saveLastRequestTime(this, System.currentTimeMillis() - 10000, "getUser");
				promptLogin();
			} else if (!this.emailRequested) {
				findViewById(R.id.splash_container).setVisibility(View.GONE);
			}
			findViewById(R.id.splash_container).setVisibility(View.GONE);
		} else {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					((TextView) SplashActivity.this.findViewById(R.id.txt_mini31)).setText("DATA ");
					((TextView) SplashActivity.this.findViewById(R.id.txt_mini32)).setText(" LOADING...");
					// Retry once the data may have arrived
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							refreshMinigameData(false);
						}
					}, 3100);
				}
			});
		}
		String imageUrl1 = GamePrefs.getMindBlasterCategoryImage(this, GamePrefs.getMindBlastersSetNum(this, "1") + "", "1", GamePrefs.getMindBlastersCount(this, "1") + "");
		BitmapLoadTask loader1 = new BitmapLoadTask((ImageView) findViewById(R.id.img_icon1), this, false);
		// A fresh task loads the image only when loadCached returns false. Appending "" turns a
		// null URL into the text "null".
		if (!loader1.loadCached(imageUrl1 + "")) {
			new BitmapLoadTask((ImageView) findViewById(R.id.img_icon1), this, false).execute(imageUrl1 + "");
		}
		String imageUrl3 = GamePrefs.getMindBlasterCategoryImage(this, GamePrefs.getMindBlastersSetNum(this, "3") + "", "3", GamePrefs.getMindBlastersCount(this, "3") + "");
		BitmapLoadTask loader3 = new BitmapLoadTask((ImageView) findViewById(R.id.img_icon2), this, false);
		if (!loader3.loadCached(imageUrl3 + "")) {
			new BitmapLoadTask((ImageView) findViewById(R.id.img_icon2), this, false).execute(imageUrl3 + "");
		}
		String imageUrl2 = GamePrefs.getMindBlasterCategoryImage(this, GamePrefs.getMindBlastersSetNum(this, "2") + "", "2", GamePrefs.getMindBlastersCount(this, "2") + "");
		BitmapLoadTask loader2 = new BitmapLoadTask((ImageView) findViewById(R.id.img_icon3), this, false);
		if (!loader2.loadCached(imageUrl2 + "")) {
			new BitmapLoadTask((ImageView) findViewById(R.id.img_icon3), this, false).execute(imageUrl2 + "");
		}
	}

	/**
	 * Load the icon animation and schedule its first run.
	 */
	private void startIconAnimation() {
		// The 1000 ms start offset delays each run. onAnimationEnd chains straight into the next
		// random pick.
		fadeAnimation = AnimationCache.loadAnimation(this, "icon_translate");
		fadeAnimation.setStartOffset(1000);
		fadeAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				animateRandomIcon();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		// The first run comes after 4500 ms, the same interval animateRandomIcon enforces between
		// runs.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					animateRandomIcon();
				} catch (Exception e) {
				}
			}
		}, 4500);
	}

	/**
	 * Choose the appropriate notification icon resource for the current API level.
	 */
	private int getNotificationIcon() {
		// Lollipop and later use icon_notify; older versions use the launcher icon.
		boolean useWhiteIcon = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
		return useWhiteIcon ? R.mipmap.icon_notify : R.mipmap.ic_launcher;
	}

	/**
	 * Run loadRunnable on the retry handler after 9 seconds.
	 */
	private void scheduleRetry() {
		// loadRunnable runs once, 9000 ms later. Calling this again queues another run.
		internetRetryHandler.postDelayed(loadRunnable, 9000);
	}

	/**
	 * Send the corrected current date (yyyy-MM-dd) to the server, then sync.
	 */
	private void logDaysElapsed() {
		// The timer correction is subtracted from the device clock before the date is formatted.
		long timestamp = System.currentTimeMillis() - GamePrefs.getTimerCorrection(this);
		// The month is 0-based, hence the + 1. Month index 8 becomes "9" and then "09"; day 5
		// becomes "05".
		String monthStr = "" + (AppUtils.getMonth(timestamp) + 1);
		String monthPrefix = (monthStr.length() < 2) ? "0" : "";
		String dayStr = AppUtils.getDayOfMonth(timestamp) + "";
		String dayPrefix = dayStr.length() < 2 ? "0" : "";
		// The date is sent only for a positive user index. The sync below runs either way.
		if (AppUtils.getActiveUserIndex(this) > 0) {
			new GameServerClient(this).requestCommon(AppUtils.getYear(timestamp) + "-" + monthPrefix + (AppUtils.getMonth(timestamp) + 1) + "-" + dayPrefix + AppUtils.getDayOfMonth(timestamp), null,
					null, new BooleanListener() {
				@Override
				public void onToggled(boolean success) {
				}
			});
		}
		requestServerSync();
	}

	/**
	 * Run checkRunnable on the delay handler after 9 seconds.
	 */
	private void scheduleFallback() {
		// checkRunnable runs once, 9000 ms later, on a handler separate from the retry handler.
		delayHandler.postDelayed(checkRunnable, 9000);
	}

	/**
	 * Pick a random icon and animate it, at most once every 4.5 seconds.
	 */
	private void animateRandomIcon() {
		// Like the request throttle, the second test keeps a future timestamp from blocking
		// animation for good.
		if (lastAnimationTime + 4500 > System.currentTimeMillis() && lastAnimationTime < System.currentTimeMillis()) {
			return;
		}
		lastAnimationTime = System.currentTimeMillis();
		int randomIcon = new Random().nextInt(6);
		// All six views are cleared first, so the shared animation runs on only one view at a
		// time.
		animatedIcon1.setAnimation(null);
		animatedIcon2.setAnimation(null);
		animatedIcon3.setAnimation(null);
		animatedIcon4.setAnimation(null);
		splashImage.setAnimation(null);
		animatedIcon6.setAnimation(null);
		switch (randomIcon) {
			case 0:
				animatedIcon1.startAnimation(fadeAnimation);
				break;
			case 1:
				animatedIcon2.startAnimation(fadeAnimation);
				break;
			case 2:
				animatedIcon1.startAnimation(fadeAnimation);
				break;
			case 3:
				animatedIcon1.startAnimation(fadeAnimation);
				break;
			case 4:
				animatedIcon2.startAnimation(fadeAnimation);
				break;
			case 5:
				animatedIcon2.startAnimation(fadeAnimation);
				break;
		}
	}

	/**
	 * Show an IronSource interstitial if one is ready; otherwise, or if nothing
	 * happens within 5 seconds, continue as if the bonus video had finished.
	 */
	private void showInterstitial() {
		// Cleared first so the 5000 ms check below can tell whether anything set it during the
		// wait.
		adsEnabled = false;
		final int stepAtRequest = currentStep;
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// The fallback advances only if adsEnabled is still false, currentStep still
				// equals the step captured here, and the ad was not dismissed. Otherwise another
				// path has already moved on, and advancing again would skip a step.
				if (!adsEnabled && stepAtRequest == currentStep && !adDismissed) {
					dismissProgressDialog();
					onBonusVideoFinished();
				}
			}
		}, 5000);
		if (IronSource.isInterstitialReady()) {
			adDismissed = false;
			IronSource.showInterstitial();
		} else {
			dismissProgressDialog();
			onBonusVideoFinished();
		}
	}

	/**
	 * Jump to the final bonus step when on the first step, otherwise tell the user no ads are available.
	 */
	private void showRewardedAd() {
		if (adState == 1) {
			adState = 4;
			// The jump sets adState to 4 and currentStep to 5.
			currentStep = 4 + 1;
			handleAdStep(true);
		} else {
			DialogFactory.showGameHelperDialog(this, false, "No Ads", "Sorry, no ads are currently available for your\n location. Please, try again later.", null, 1);
		}
	}

	/**
	 * Clear the icon animation so it can restart cleanly later.
	 */
	private void stopIconAnimation() {
		// Nothing to clear if the animation was never loaded. Errors from views that are not set
		// up are ignored.
		if (fadeAnimation != null) {
			try {
				animatedIcon1.setAnimation(null);
				animatedIcon2.setAnimation(null);
				animatedIcon3.setAnimation(null);
				animatedIcon4.setAnimation(null);
				splashImage.setAnimation(null);
				animatedIcon6.setAnimation(null);
				fadeAnimation.cancel();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Advance the bonus sequence to the next step.
	 */
	private void showNextAd() {
		// An adState of 0 means no bonus sequence is active, so the normal step flow continues
		// instead.
		int nextStep = adState;
		if (nextStep > 0) {
			nextStep++;
			currentStep = nextStep;
			handleAdStep(false);
		} else {
			advanceStep();
		}
	}

	/**
	 * Display the first dialog and mark a dialog as showing until it is closed.
	 */
	private void showFirstDialog() {
		// A non-null result means the dialog was shown. Either button clears the flag, so it
		// cannot stay set after the dialog closes.
		if (DialogFactory.showPremiumUnlockedDialog(this, isFinishing(), new ActionCallback() {
			@Override
			public void onAccept() {
				setDialogShowing(false);
			}

			@Override
			public void onCancel() {
				setDialogShowing(false);
			}
		}) != null) {
			setDialogShowing(true);
		}
	}

	/**
	 * Display the second dialog and mark a dialog as showing until it is closed.
	 */
	private void showSecondDialog() {
		// Same rule as the first dialog: a non-null result sets the flag, and accept or cancel
		// clears it.
		if (DialogFactory.createProUnlockedDialog(this, isFinishing(), new ActionCallback() {
			@Override
			public void onAccept() {
				setDialogShowing(false);
			}

			@Override
			public void onCancel() {
				setDialogShowing(false);
			}
		}) != null) {
			setDialogShowing(true);
		}
	}

	/**
	 * Hide the loading animations drawn on the splash screen.
	 */
	private void hideLoaders() {
		// A null drawable throws here and stops the remaining ones from being hidden. The
		// exception is swallowed.
		try {
			idleAnimation.setVisible(false, false);
			loadingAnimation2.setVisible(false, false);
			splashAnimation.setVisible(false, false);
		} catch (Exception e) {
		}
	}

	/**
	 * Show the bonus dialog for the current step and handle the reward on the last step.
	 */
	private void handleAdStep(boolean alreadyAttempted) {
		// Only steps 1 to 4 show a dialog. Any other step just clears the dialog-showing flag.
		if (currentStep > 0 && currentStep <= 4) {
			dismissProgressDialog();
			dialogDismissed = true;
			setDialogShowing(true);
			adShown2 = true;
			// The previous bonus dialog is closed so only one stays on screen. A failure while
			// closing it is ignored.
			if (currentDialog != null) {
				try {
					currentDialog.dismiss();
				} catch (Exception e) {
				}
			}
			adManager.stop();
			currentDialog = DialogFactory.showBonusDialog(this, currentStep);

			NotificationManager nMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			// Cancels the notification with id 53 whenever a bonus dialog is shown.
			nMgr.cancel(53);
			adState = currentStep;
			if (adState != 1 && adState != 2) {
				// On step 5 the coins are saved on the server and tracked. Then adState and
				// currentStep go back to 0 so the sequence can start over.
				if (adState == 5) {
					new GameServerClient(this).saveFreeBonus(AppUtils.getActiveUserIndex(this) + "", GamePrefs.getFirstBonusCoinsDialogPrice(this) + "", "1");
					Map<String, Object> trackParams = new HashMap<String, Object>();
					trackParams.put("coinReceivedReason", "freeBonus");
					trackParams.put("coinReceivedSubreason", "");
					trackParams.put("coinReceivedAmount", GamePrefs.getFirstBonusCoinsDialogPrice(this) + "");
					AppUtils.trackEventWithParams(this, "coinReceived", trackParams, null, getLocalClassName());
					// The coin animation starts 1500 ms later, and any failure in it is ignored.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							try {
								animateCoinsIn(GamePrefs.getFirstBonusCoinsDialogPrice(SplashActivity.this));
							} catch (Exception e) {
							}
						}
					}, 1500);
					adState = 0;
					currentStep = 0;
				} else if (adState == 3 || adState == 4) {
					currentStep = 0;
					adState = 0;
				}
			}
		} else {
			setDialogShowing(false);
		}
	}

}
