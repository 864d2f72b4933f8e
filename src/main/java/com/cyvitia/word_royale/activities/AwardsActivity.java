/*
 * Shows the awards screen: a list of every achievement with an earned/total count, the player's
 * funds and gems in a header, an energy indicator, and a looping star animation. Lifecycle methods
 * start and stop the Handler loops. onResume starts the energy restore poll and the star loop, and
 * onPause removes every pending callback. loadProfileData is the central refresh: it rebuilds the
 * list and header text and is called from creation, the coins listener and energy resets. A coin
 * reward plays a frame animation while a staged count-up writes to the gems text, and the
 * coinAnimating flag keeps loadProfileData from overwriting that text meanwhile.
 */
package com.cyvitia.word_royale.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.cyvitia.word_royale.R;
import com.cyvitia.word_royale.adapters.AwardListAdapter;
import com.cyvitia.word_royale.application.CrosswordApplication;
import com.cyvitia.word_royale.custom_views.AwardsListHeaderView;
import com.cyvitia.word_royale.helpers.AnimationCache;
import com.cyvitia.word_royale.helpers.BooleanListener;
import com.cyvitia.word_royale.helpers.DialogActionListener;
import com.cyvitia.word_royale.helpers.DialogFactory;
import com.cyvitia.word_royale.helpers.GamePrefs;
import com.cyvitia.word_royale.helpers.GameServerClient;
import com.cyvitia.word_royale.helpers.ScreenResourceUtils;
import com.cyvitia.word_royale.helpers.SoundManager;
import com.cyvitia.word_royale.utils.AppUtils;
import com.cyvitia.word_royale.utils.GameConstants;
import dialog.PopupDialog;

import java.util.HashMap;
import java.util.Map;

public class AwardsActivity extends BaseActivityWithInApps {

    /**
     * Shared sound service from the application, resumed on creation and used for button clicks.
     */
    private SoundManager soundPlayer;
    private TextView calendarText;
    private ImageView lightImageView;
    private ListView awardsList;
    /**
     * Set when the screen was left for something other than the shop; the next onResume then logs
     * the user in to the server again.
     */
    private boolean pausedByHome;
    /**
     * Set by the gems button so that the following onPause clears it instead of marking
     * pausedByHome.
     */
    private boolean launchingShop = false;

    private Handler refreshHandler = new Handler();

    /**
     * Reposts itself before starting the animation, so the star plays every 5 s until onPause
     * removes the callback.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            refreshHandler.postDelayed(this, 5000);
            startStarAnimation();
        }
    };

    private int screenDensityDpi;
    private int screenHeight2;

    /**
     * Passed to switchUserWithFunds; any toggle reloads the header and list.
     */
    private BooleanListener coinsListener = new BooleanListener() {

        @Override
        public void onToggled(boolean b) {
            loadProfileData();
        }
    };
    /**
     * Energy count last drawn by onSpecialPurchased; starting at -1 makes the first call redraw
     * for any non-negative count.
     */
    private int lastLevel = -1;
    private Handler levelHandler = new Handler();
    private Runnable levelRunnable = new Runnable() {

        @Override
        public void run() {
            // Device time adjusted by the stored correction, so the comparison uses the same clock
            // as the saved restore timer.
            long currentTime = System.currentTimeMillis() - GamePrefs.getTimerCorrection(AwardsActivity.this);
            // Time left until the next 30-minute restore tick
            long delta = (GamePrefs.getMindBlastersRestoreTimer(AwardsActivity.this) + 30 * 60 * 1000) - (currentTime);
            // Example: restore timer T and adjusted now T + 1,801,000 gives delta -1000, so lives
            // are restored and the energy view is refreshed.
            if (delta <= 0) {
                AppUtils.restoreLivesByTime(AwardsActivity.this);
                AwardsActivity.this.onSpecialPurchased();
                // After a restore, polling continues only while energy is below its maximum and
                // the tick ended at most 3 s ago; otherwise the loop stops until the next
                // onResume.
                if (GamePrefs.getEnergyCount(AwardsActivity.this) != GamePrefs.getEnergySize(AwardsActivity.this) && delta >= -3000) {
                    levelHandler.postDelayed(this, 1500);
                }
            } else {
                // Tick not reached yet: check again in 1.5 s.
                levelHandler.postDelayed(this, 1500);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared so a fresh screen never triggers the server login in its first onResume.
        this.pausedByHome = false;
        setVolumeControlStream(3);
        this.soundPlayer = CrosswordApplication.getAppServices();
        this.soundPlayer.resume();
        try {
            // Initializes the Facebook SDK only once; any failure is ignored, and
            // Profile.getCurrentProfile below then only sees what the SDK provides.
            if (!FacebookSdk.isInitialized()) {
                FacebookSdk.sdkInitialize(getApplicationContext());
            }
        } catch (Exception e) {
        }

        // Called by hand so the fullscreen flags are applied before the layout is set, not only
        // when focus arrives later.
        onWindowFocusChanged(true);
        setContentView(ScreenResourceUtils.getLayoutId(this, "activity_awards"));
        backButton = (ImageButton) findViewById(R.id.btn_profile_header_back);
        gemsText = (TextView) findViewById(R.id.profile_gems);
        lightImageView = ((ImageView) findViewById(R.id.img_light_anim));
        lightImageView.setVisibility(4);
        this.coinAnimationView = ((ImageView) findViewById(R.id.coin_animation_container));
        this.awardsList = ((ListView) findViewById(R.id.scroll_container));
        this.backButton.setSoundEffectsEnabled(false);
        this.backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // finish runs 200 ms after the click sound starts, giving the sound time before
                // the screen closes; any exception from finish is swallowed.
                AwardsActivity.this.soundPlayer.playClickSound();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            AwardsActivity.this.finish();
                            return;
                        } catch (Exception e) {
                            return;
                        }
                    }
                }, 200);
            }
        });
        ((ImageButton) findViewById(R.id.btn_profile_header_coins)).setSoundEffectsEnabled(false);
        ((ImageButton) findViewById(R.id.btn_profile_header_coins)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AwardsActivity.this.showCoinsDialog();
            }
        });
        ((ImageButton) findViewById(R.id.btn_profile_header_gems)).setSoundEffectsEnabled(false);
        ((ImageButton) findViewById(R.id.btn_profile_header_gems)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks the pause that follows as a shop launch rather than leaving the app.
                AwardsActivity.this.launchingShop = true;
                Intent shopIntent = new Intent(AwardsActivity.this.getApplicationContext(), ShopActivitySuper.class);
                shopIntent.putExtra("GEMS", true);
                AwardsActivity.this.startActivity(shopIntent);
            }
        });

        // The menu background is stretched to widthPixels times density while keeping its height,
        // then tiled vertically; e.g. 1080 px at density 3 gives a 3240 px wide tile.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float xScale = getResources().getDisplayMetrics().density;
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                ScreenResourceUtils.getDrawableId(this, "menu_bg"));
        Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, (int) (metrics.widthPixels * xScale), bitmap.getHeight(), false);
        BitmapDrawable drawable = new BitmapDrawable(resizedBitmap);
        drawable.setTileModeY(Shader.TileMode.REPEAT);

        this.findViewById(R.id.background_container).setBackground(drawable);

        this.screenWidth3 = metrics.widthPixels;
        this.screenHeight2 = metrics.heightPixels;
        this.screenDensityDpi = metrics.densityDpi;

        // Sizes scale with screen width and density; the height/width * 9 / 16 factor equals 1 on
        // a 16:9 portrait screen and grows on taller ones. Here 1080 / 12 / 4 is integer division,
        // giving 22 rather than 22.5.
        gemsText.setTextSize(screenWidth3 / 12 / 4 * GameConstants.bufferSize / this.screenDensityDpi * this.screenHeight2 / screenWidth3 * 9 / 16);
        ((TextView) findViewById(R.id.profile_gems)).setTextSize(screenWidth3 / 12 / 4 * GameConstants.bufferSize / this.screenDensityDpi * metrics.heightPixels / metrics.widthPixels * 9 / 16);

        this.calendarText = ((TextView) findViewById(R.id.txt_calendar));
        // Float literals make this whole expression floating point, unlike the gems size above.
        this.calendarText.setTextSize((metrics.widthPixels / 122.0f * 3.0f * GameConstants.bufferSize) / metrics.densityDpi * metrics.heightPixels / metrics.widthPixels * 9.0f / 16.0f);
        ((TextView) findViewById(R.id.txt_calendar)).setText("AWARDS");
        ((TextView) findViewById(R.id.txt_title_1)).setTextSize((metrics.widthPixels / 17.0f * GameConstants.bufferSize) / metrics.densityDpi * metrics.heightPixels / metrics.widthPixels * 9.0f / 16.0f);
        ((TextView) findViewById(R.id.txt_title_2)).setTextSize((metrics.widthPixels / 17.0f * GameConstants.bufferSize) / metrics.densityDpi * metrics.heightPixels / metrics.widthPixels * 9.0f / 16.0f);
        ((TextView) findViewById(R.id.txt_title_3)).setTextSize((metrics.widthPixels / 14.0f * GameConstants.bufferSize) / metrics.densityDpi * metrics.heightPixels / metrics.widthPixels * 9.0f / 16.0f);

        ViewGroup.LayoutParams params = this.coinAnimationView.getLayoutParams();
        // The coin sprite is a square one eleventh of the screen width, e.g. 98 px on a 1080 px
        // screen.
        params.height = metrics.widthPixels / 11;
        params.width = metrics.widthPixels / 11;

        try {
            this.coinAnimationView.setLayoutParams(params);
        } catch (Exception e2) {
        }
        // Adds the list header view to the top holder before the first data load fills the list.
        AwardsListHeaderView headerView = new AwardsListHeaderView(this);
        ((RelativeLayout) findViewById(R.id.awards_top_holder)).addView(headerView);
        loadProfileData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels and drops the star animation, so a later start would load it again.
        stopStarAnimation();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a pause not caused by the gems button counts as leaving the app; the shop flag is
        // consumed here.
        if (!this.launchingShop) {
            this.pausedByHome = true;
        } else {
            this.launchingShop = false;
        }
        // Every pending Handler callback is removed so no loop or coin step touches views while
        // paused; the coin and light handlers exist only once used, hence the null checks.
        this.levelHandler.removeCallbacks(this.levelRunnable);
        if (this.refreshHandler != null) {
            this.refreshHandler.removeCallbacks(this.refreshRunnable);
        }
        if (this.coinStep1Handler != null) {
            this.coinStep1Handler.removeCallbacks(this.coinStep1Runnable);
        }
        if (this.coinStep2Handler != null) {
            this.coinStep2Handler.removeCallbacks(this.coinStep2Runnable);
        }
        if (this.coinStep3Handler != null) {
            this.coinStep3Handler.removeCallbacks(this.coinStep3Runnable);
        }
        if (this.coinStep4Handler != null) {
            this.coinStep4Handler.removeCallbacks(this.coinStep4Runnable);
        }
        if (this.coinStep5Handler != null) {
            this.coinStep5Handler.removeCallbacks(this.coinStep5Runnable);
        }
        if (this.lightHandler != null) {
            this.lightHandler.removeCallbacks(this.lightRunnable);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws energy if it changed while away, then starts the restore poll at once.
        onSpecialPurchased();
        this.levelHandler.postDelayed(this.levelRunnable, 0);
        // A rate-us reward requested earlier is granted here: the award dialog is shown and an
        // analytics event records award 0's title and its coin amount.
        if (this.rateUsPending) {
            this.rateUsPending = false;
            DialogFactory.showAward(this, "Rate Us", 0, 4);
            Map<String, String> flurryParams = new HashMap<>();
            flurryParams.put("coinReceivedReason", "award");
            flurryParams.put("coinReceivedSubreason", GameConstants.achievements.get(0).getTitle() + "");
            flurryParams.put("coinReceivedAmount", GamePrefs.getAwardCoast(this, 0) + "");
            AppUtils.trackEventWithParams(this, "coinReceived", flurryParams, null, getLocalClassName());
        }
        if (this.pausedByHome) {
            this.pausedByHome = false;
            // Re-login happens only after a pause counted as leaving, and only when the sum of the
            // stored guest and server IDs is non-negative.
            if (GamePrefs.getGuestId(this) + GamePrefs.getFbIdFromServer(this) >= 0) {
                new GameServerClient(this).loginUser();
                CrosswordApplication.setIsNew(true);
            }
        }
        ((TextView) findViewById(R.id.txt_title_3)).setText(countEarnedAwards() + "/" + GameConstants.achievements.size());
        // The first star animation starts 1 s after resume; refreshRunnable then repeats every 5
        // s.
        this.refreshHandler.postDelayed(this.refreshRunnable, 1000L);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Nothing is changed below API 19.
        if (Build.VERSION.SDK_INT < 19) {
            return;
        }
        if (hasFocus) {
            // Immersive sticky fullscreen
            getWindow().getDecorView().setSystemUiVisibility(5895);
        }
    }

    /**
     * Counts achievement indices marked as earned; the header shows this over the total, e.g.
     * "7/20".
     */
    private int countEarnedAwards() {
        int result = 0;
        for (int i = 0; i < GameConstants.achievements.size(); i++) {
            if (GamePrefs.wasAwardGot(this, i)) {
                result++;
            }
        }
        return result;
    }

    private Handler lightHandler;
    private Runnable lightRunnable;

    /**
     * Creates the handler and runnable once and reuses them; the light holder is shown again 100
     * ms after startStarAnimation hides it.
     */
    private void showLightHolder() {
        if (this.lightHandler == null) {
            this.lightHandler = new Handler();
            this.lightRunnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        AwardsActivity.this.findViewById(R.id.img_light_holder).setVisibility(0);
                    } catch (Exception e) {
                    }
                }
            };
        }
        try {
            this.lightHandler.postDelayed(this.lightRunnable, 100);
        } catch (Exception e) {
        }
    }

    private Animation starAnimation;

    /**
     * Hides the light holder, schedules it to reappear, then plays the cached star animation once
     * from the start.
     */
    private void startStarAnimation() {
        findViewById(R.id.img_light_holder).setVisibility(4);
        showLightHolder();
        if (this.starAnimation == null) {
            this.starAnimation = AnimationCache.loadAnimation(this, "star");
        }
        this.starAnimation.setRepeatCount(0);
        this.starAnimation.setStartOffset(0L);
        // Clears any earlier animation so startAnimation restarts it from the beginning.
        this.lightImageView.setAnimation(null);
        this.lightImageView.startAnimation(this.starAnimation);
    }

    private void stopStarAnimation() {
        this.lightImageView.setAnimation(null);
        if (this.starAnimation != null) {
            this.starAnimation.cancel();
            this.starAnimation = null;
        }
    }

    private Handler coinStep1Handler;
    private Runnable coinStep1Runnable;
    private Handler coinStep2Handler;
    private Runnable coinStep2Runnable;
    private Handler coinStep3Handler;
    private Runnable coinStep3Runnable;
    private Handler coinStep4Handler;
    private Runnable coinStep4Runnable;
    private Handler coinStep5Handler;
    private Runnable coinStep5Runnable;

    /**
     * Counts the gems text up in five steps from total - coins to the final total, at 700, 1000,
     * 1300, 1700 and 2000 ms. Example: coins 50, total 250 shows 210, 220, 230, 240, 250. Integer
     * division truncates each step: coins 7 gives total - 6 for the first and second steps.
     */
    private void animateCoinCount(final int coins, final int bothofUs) {
        this.coinStep1Handler = new Handler();
        this.coinStep1Runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    AwardsActivity.this.gemsText.setText((bothofUs - coins + (coins / 5)) + "");
                } catch (Exception e) {
                }
            }
        };
        this.coinStep1Handler.postDelayed(this.coinStep1Runnable, 700);
        this.coinStep2Handler = new Handler();
        this.coinStep2Runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    AwardsActivity.this.gemsText.setText((bothofUs - coins + (coins * 2 / 5)) + "");
                } catch (Exception e) {
                }
            }
        };
        this.coinStep2Handler.postDelayed(this.coinStep2Runnable, 1000);
        this.coinStep3Handler = new Handler();
        this.coinStep3Runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    AwardsActivity.this.gemsText.setText((bothofUs - coins + (coins * 3 / 5)) + "");
                } catch (Exception e) {
                }
            }
        };
        this.coinStep3Handler.postDelayed(this.coinStep3Runnable, 1300);
        this.coinStep4Handler = new Handler();
        this.coinStep4Runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    AwardsActivity.this.gemsText.setText((bothofUs - coins + (coins * 4 / 5)) + "");
                } catch (Exception e) {
                }
            }
        };
        this.coinStep4Handler.postDelayed(this.coinStep4Runnable, 1700);
        this.coinStep5Handler = new Handler();
        this.coinStep5Runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    AwardsActivity.this.gemsText.setText((bothofUs - coins + coins) + "");
                } catch (Exception e) {
                }
            }
        };
        this.coinStep5Handler.postDelayed(this.coinStep5Runnable, 2000);
    }

    private AwardListAdapter mAdapter;
    private boolean coinAnimating;
    private ImageView coinAnimationView;

    /**
     * Builds a new adapter over all achievements on each call, so earned states are read again;
     * scrolling cache is turned off for the list.
     */
    private void refreshAwardsList() {
        this.mAdapter = null;
        this.mAdapter = new AwardListAdapter(this, R.layout.awards_element_view, GameConstants.achievements);
        this.awardsList.setAdapter(this.mAdapter);
        this.awardsList.setScrollingCacheEnabled(false);
        this.mAdapter.notifyDataSetChanged();
        this.awardsList.invalidate();
    }

    private ImageButton backButton;
    private TextView gemsText;
    private int screenWidth3;

    /**
     * Shows the spinning coin sprite, keeps it in place for 2 s (the translation starts and ends
     * at the same offset, e.g. 666, 21 on a 1080 px screen) and runs the count-up when it starts.
     * The final value comes from switchUserWithFunds for the Facebook profile ID, or a fixed
     * default key when no profile exists.
     */
    public void playCoinAnimation(final int coins) {
        // While true, loadProfileData leaves the gems text alone so the count-up is not
        // overwritten.
        coinAnimating = true;
        coinAnimationView.setVisibility(0);
        AnimationDrawable frameAnimation = (AnimationDrawable) coinAnimationView.getDrawable();
        frameAnimation.setOneShot(false);
        frameAnimation.start();
        TranslateAnimation animation1 = new TranslateAnimation((screenWidth3 * 50) / 81, (screenWidth3 * 50) / 81, screenWidth3 / 50, screenWidth3 / 50);
        animation1.setDuration(2000L);
        animation1.setFillAfter(false);
        Profile p = Profile.getCurrentProfile();
        final int loginId2 = p == null ? new AppUtils().switchUserWithFunds("default_user_new_new", this, this.coinsListener)
                : new AppUtils().switchUserWithFunds(p.getId(), this, this.coinsListener);

        animation1.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {

                AwardsActivity.this.coinAnimating = false;
                AwardsActivity.this.coinAnimationView.setVisibility(4);
            }

            @Override
            public void onAnimationStart(Animation animation) {
                animateCoinCount(coins, loginId2);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        coinAnimationView.startAnimation(animation1);
    }

    private boolean rateUsPending = false;

    /**
     * Only sets the flag; the reward dialog appears on the next onResume.
     */
    public void requestRateUs() {
        this.rateUsPending = true;
    }

    @Override
    public void resetEnergyState() {
        loadProfileData();
    }

    private PopupDialog coinsDialog;

    private void showCoinsDialog() {
        // The dialog opens only when nothing is loading; loading stays set while it is open, and
        // closing it or picking any option clears it.
        if (!isLoading() && (this.coinsDialog = DialogFactory.createNoEnergyDialog(this, new DialogActionListener() {

            @Override
            public void onClose() {
                AwardsActivity.this.coinsDialog.dismiss();
                AwardsActivity.this.setLoading(false);
            }

            @Override
            public void onDismiss() {
                AwardsActivity.this.coinsDialog.dismiss();
                AwardsActivity.this.setLoading(false);
            }

            @Override
            public void onFinished() {
                AwardsActivity.this.onSpecialPurchased();
            }

            @Override
            public void onFirstOption() {
                AwardsActivity.this.setLoading(false);
                // Only the first option also redraws the energy view right away.
                AwardsActivity.this.purchaseOption(1);
                AwardsActivity.this.onSpecialPurchased();
            }

            @Override
            public void onSecondOption() {
                AwardsActivity.this.setLoading(false);
                AwardsActivity.this.purchaseOption(2);
            }

            @Override
            public void onThirdOption() {
                AwardsActivity.this.setLoading(false);
                AwardsActivity.this.purchaseOption(3);
            }
        })) != null) {
            setLoading(true);
        }
    }

    public void loadProfileData() {
        Profile p = Profile.getCurrentProfile();
        if (p != null) {
            GamePrefs.setFbUserName(this, p.getFirstName() + " " + p.getLastName());
            if (!this.coinAnimating) {
                // Funds come from switchUserWithFunds keyed by the Facebook profile ID, or the
                // default key when no profile exists; both paths skip the text while a coin
                // animation runs.
                this.gemsText.setText((new AppUtils().switchUserWithFunds(p.getId(), this, this.coinsListener) + "") + "");
            }
        } else if (!this.coinAnimating) {
            this.gemsText.setText((new AppUtils().switchUserWithFunds("default_user_new_new", this, this.coinsListener) + "") + "");
        }
        ((TextView) findViewById(R.id.profile_gems)).setText((GamePrefs.getGemsCount(this) + "") + "");
        refreshAwardsList();
    }

    @Override
    protected void onSpecialPurchased() {
        int currentEnergy = GamePrefs.getEnergyCount(this);
        int maxEnergy = GamePrefs.getEnergySize(this);
        // Redraws the energy background only when the count changed since the last draw, then
        // remembers the new count.
        if (this.lastLevel != currentEnergy) {
            super.updateEnergyBackground(this, this.lastLevel, currentEnergy, maxEnergy);
            this.lastLevel = currentEnergy;
        }
    }

    @Override
    protected void onPurchaseFinished() {
        // Refreshes energy and the gem count after a purchase completes.
        onSpecialPurchased();
        ((TextView) findViewById(R.id.profile_gems)).setText((GamePrefs.getGemsCount(this) + "") + "");
    }
}
