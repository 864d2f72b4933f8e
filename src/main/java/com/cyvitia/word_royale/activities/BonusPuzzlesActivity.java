/*
 * Shows a scrollable list of bonus crosswords built from a remote JSON feed, under a header with
 * the gem count, an energy indicator, a button that opens the energy purchase dialog and a button
 * that opens the gem shop. onCreate sizes views from the screen metrics, then fills the list from
 * a cached copy of the feed, or from a background download when nothing is cached. Either way the
 * data goes through onFeedLoaded, which stores it in preferences and rebuilds the list from those
 * stored entries. While the activity is resumed, a repeating task on the main-thread handler
 * restores energy as time passes and redraws the energy background, and onPause stops it. The
 * openingShop and pendingReturn flags together decide whether coming back to this screen triggers
 * a server login.
 */
package com.cyvitia.word_royale.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.cyvitia.word_royale.R;
import com.cyvitia.word_royale.adapters.PuzzleListAdapter;
import com.cyvitia.word_royale.application.CrosswordApplication;
import com.cyvitia.word_royale.data.BonusItem;
import com.cyvitia.word_royale.data.JsonPayload;
import com.cyvitia.word_royale.helpers.BooleanListener;
import com.cyvitia.word_royale.helpers.DialogActionListener;
import com.cyvitia.word_royale.helpers.DialogFactory;
import com.cyvitia.word_royale.helpers.GamePrefs;
import com.cyvitia.word_royale.helpers.GameServerClient;
import com.cyvitia.word_royale.helpers.ScreenResourceUtils;
import com.cyvitia.word_royale.helpers.SoundManager;
import com.cyvitia.word_royale.utils.AppUtils;
import com.cyvitia.word_royale.utils.GameConstants;
import com.cyvitia.word_royale.utils.JsonFetcher;

import dialog.PopupDialog;

import java.util.ArrayList;

import org.json.JSONObject;

public class BonusPuzzlesActivity extends BaseActivityWithInApps {

    /**
     * Screen width, height and density in pixels and dpi, captured once in onCreate and used by
     * the text-size and layout-height formulas there.
     */
    private int screenWidth4;
    private int screenHeight3;
    private int screenDensityDpi;

    private ImageButton backButton;

    private ListView bonusesList;
    private TextView gemsText;
    private TextView calendarText;
    private PuzzleListAdapter bonusAdapter;
    private PopupDialog dialog;

    /**
     * Set by the gems button just before the shop starts, and cleared by the next onPause, so that
     * leaving for the shop does not set pendingReturn.
     */
    private boolean openingShop = false;

    private SoundManager audioController;
    /**
     * Set in onPause when the activity is left for anything other than the shop, then cleared by
     * onResume, which performs a server login on that return.
     */
    private boolean pendingReturn;

    /**
     * Energy count last drawn by onSpecialPurchased. It starts at -1, so the first call redraws
     * for any nonnegative stored count.
     */
    private int lastLevel = -1;

    /**
     * Replaces the adapter with a new one on every call rather than updating the old one, so the
     * list always shows exactly the given items.
     */
    private void populateBonusList(ArrayList<BonusItem> list){
        bonusAdapter = null;
        bonusAdapter = new PuzzleListAdapter(this, ScreenResourceUtils.getLayoutId(this, "puzzle_bonus_description_view"), list);
        bonusesList.setAdapter(bonusAdapter);
        bonusesList.setScrollingCacheEnabled(false);
        bonusAdapter.notifyDataSetChanged();
        bonusesList.invalidate();
    }



    /**
     * Downloads the bonus feed off the main thread. Any exception makes doInBackground return
     * null, and onFeedLoaded ignores null, so a failed fetch leaves the list unchanged.
     * onPostExecute runs on the UI thread, so the list can be touched there.
     */
    class FeedLoadTask extends AsyncTask<String, Void, JsonPayload> {
        @Override
        protected JsonPayload doInBackground(String... uri) {
            try {
                JsonFetcher loader = new JsonFetcher();
                JsonPayload payload = new JsonPayload();
                payload.setText("");
                JSONObject json = loader.fetch(GameConstants.bonusesUrl, 10000, BonusPuzzlesActivity.this, false, true, true);
                payload.setJson(json);
                return payload;
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(JsonPayload jsonPlayload) {
            onFeedLoaded(jsonPlayload);
        }
    }
    
    /**
     * Switches AppUtils to the Facebook profile id when a profile is logged in, or to a fixed
     * default id otherwise. readyListener is passed along so that this method runs again when
     * AppUtils signals it. gemsText is the same profile_gems view, so the final line replaces the
     * text just set with the stored gem count.
     */
    private void loadProfileData(){
        Profile profile = Profile.getCurrentProfile();
        if (profile != null) {
            GamePrefs.setFbUserName(BonusPuzzlesActivity.this, profile.getFirstName()+" "+profile.getLastName());
            gemsText.setText(""+new AppUtils().switchUserWithFunds(profile.getId(), this, readyListener));
        } else {
            gemsText.setText(""+new AppUtils().switchUserWithFunds("default_user_new_new", this, readyListener));
        }
        ((TextView) findViewById(R.id.profile_gems)).setText(""+GamePrefs.getGemsCount(BonusPuzzlesActivity.this));
    }

    /**
     * Ignores the toggled value and reloads the header whenever it fires.
     */
    private BooleanListener readyListener = new BooleanListener() {
        @Override
        public void onToggled(boolean val) {
            loadProfileData();
        }
    };


    /**
     * Created on the main thread with the activity, so timerTask runs on the UI thread and can
     * call onSpecialPurchased directly.
     */
    private Handler handler = new Handler();

    /**
     * Polls the energy restore deadline: the corrected current time is compared with the stored
     * restore time plus 30 minutes. Example: if the restore time is T and now is T+10 min, diff is
     * +20 min, so the task checks again in 1.5 s. At T+31 min, diff is -60000 ms, so lives are
     * restored and the energy view is refreshed.
     */
    private Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            long currentTime = System.currentTimeMillis() - GamePrefs.getTimerCorrection(BonusPuzzlesActivity.this);
            // energy restores every 30 minutes
            long diff = GamePrefs.getMindBlastersRestoreTimer(BonusPuzzlesActivity.this) + 30 * 60 * 1000 - currentTime;

            if (diff <= 0) {
                AppUtils.restoreLivesByTime(BonusPuzzlesActivity.this);
                onSpecialPurchased();

                // After a restore, the task reschedules only while energy is below the maximum and
                // the deadline passed no more than 3 s ago. In the T+31 min example, diff is below
                // -3000, so polling stops until the next onResume.
                if ((GamePrefs.getEnergyCount(BonusPuzzlesActivity.this) != GamePrefs.getEnergySize(BonusPuzzlesActivity.this)) && (diff >= -3*1000))
                    handler.postDelayed(this, 1500);
            } else {
                handler.postDelayed(this, 1500);

            }


        }
    };

    /**
     * The isLoading guard stops a second tap from stacking dialogs. The loading flag is set only
     * when a dialog was created, and it is cleared by close, dismiss or any option. Options 1 to 3
     * go to purchaseOption; only the first option and onFinished redraw the energy right away.
     */
    private void showPurchaseDialog() {
        if (isLoading()) return;

        dialog = DialogFactory.createNoEnergyDialog(BonusPuzzlesActivity.this, new DialogActionListener() {
            @Override
            public void onClose() {
                dialog.dismiss();
                setLoading(false);
            }

            @Override
            public void onDismiss() {
                dialog.dismiss();
                setLoading(false);
            }

            @Override
            public void onFirstOption() {
                setLoading(false);
                purchaseOption(1);
                onSpecialPurchased();
            }

            @Override
            public void onThirdOption() {
                setLoading(false);
                purchaseOption(3);
            }

            @Override
            public void onSecondOption() {
                setLoading(false);
                purchaseOption(2);
            }

            @Override
            public void onFinished() {
                onSpecialPurchased();
            }
        });
        if (dialog != null)
            setLoading(true);
    }

    /**
     * Does nothing for a null payload. Otherwise it saves the JSON through AppUtils and then reads
     * the count and each entry back from GamePrefs, so the list reflects what was stored. Any
     * exception in that step leaves the current list untouched.
     */
    private void onFeedLoaded(JsonPayload payload) {

        if (payload != null) {
            try {
                AppUtils.saveBonusCrosswords(BonusPuzzlesActivity.this, payload.getJson());
                ArrayList<BonusItem> bonusList = new ArrayList<>();
                BonusItem bonusItem;
                for (int ijk = 0; ijk < GamePrefs.getBonusCrosswordsCount(this); ijk++) {
                    String title = GamePrefs.getBonusCrosswordName(this, ijk);
                    String id = GamePrefs.getBonusCrosswordId(this, ijk);
                    String image = GamePrefs.getBonusCrosswordImage(this, ijk);
                    int cost = GamePrefs.getBonusCrosswordCost(this, ijk);
                    // The second argument is cost > 0: true for a cost of 50 and false for a cost
                    // of 0.
                    bonusItem = new BonusItem(title, cost > 0, cost, id, image);
                    bonusList.add(bonusItem);
                }
                populateBonusList(bonusList);
            } catch (Exception e) {}
        }

    }
  
    /**
     * Redraws the energy background only when the count has changed since the last draw, passing
     * the old and new levels and the maximum to the base class, then records the new level.
     */
    @Override
    protected void onSpecialPurchased(){
        int currentEnergy = GamePrefs.getEnergyCount(this);
        int maxEnergy = GamePrefs.getEnergySize(this);
        if (lastLevel != currentEnergy){
            super.updateEnergyBackground(this, lastLevel, currentEnergy, maxEnergy);
            lastLevel = currentEnergy;
        }
    }

    /**
     * Order matters: the Facebook SDK is initialised here before onResume reads the current
     * Profile, and setContentView runs before every findViewById call below.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Cleared so that the first onResume after creation does not log in.
        pendingReturn = false;

        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        audioController = CrosswordApplication.getAppServices();
        audioController.resume();

        try {
            if (!FacebookSdk.isInitialized()) {
                FacebookSdk.sdkInitialize(getApplicationContext());
            }
        } catch (Exception e){}

        // Applies the immersive system UI flags at once, without waiting for the first focus
        // event.
        onWindowFocusChanged(true);

        setContentView(ScreenResourceUtils.getLayoutId(this, "activity_bonus"));
        backButton = (ImageButton) findViewById(R.id.btn_profile_header_back);
        bonusesList = (ListView) this
                .findViewById(R.id.bonuses_list_container);

        ((ImageButton) findViewById(R.id.btn_profile_header_coins))
                .setSoundEffectsEnabled(false);

        ((ImageButton) findViewById(R.id.btn_profile_header_coins))
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The purchase dialog opens only when the tutorial state is OFF, FINISH or
                        // STEP11_NEW, so taps are ignored during the other tutorial steps.
                        if (GamePrefs.getFinishState(BonusPuzzlesActivity.this) == GameConstants.TutorialStep.OFF || GamePrefs.getFinishState(BonusPuzzlesActivity.this) == GameConstants.TutorialStep.FINISH || GamePrefs.getFinishState(BonusPuzzlesActivity.this) == GameConstants.TutorialStep.STEP11_NEW) {
                            showPurchaseDialog();
                        }
                    }
                });

        try {
            ((ImageButton) findViewById(R.id.btn_profile_header_gems)).setSoundEffectsEnabled(false);
            ((ImageButton) findViewById(R.id.btn_profile_header_gems)).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Marks this exit as a shop visit so the coming onPause does not set
                    // pendingReturn.
                    openingShop = true;
                    Intent i = new Intent(getApplicationContext(), ShopActivitySuper.class);
                    i.putExtra("GEMS", true);
                    startActivity(i);
                }
            });
        } catch (Exception e){}

        gemsText = (TextView) findViewById(R.id.profile_gems);

        backButton.setSoundEffectsEnabled(false);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Uses the same tutorial gate as the energy button, so back does nothing during
                // the other tutorial steps.
                if (GamePrefs.getFinishState(BonusPuzzlesActivity.this) == GameConstants.TutorialStep.OFF || GamePrefs.getFinishState(BonusPuzzlesActivity.this) == GameConstants.TutorialStep.FINISH || GamePrefs.getFinishState(BonusPuzzlesActivity.this) == GameConstants.TutorialStep.STEP11_NEW) {
                    audioController.playClickSound();
                    // The 200 ms delay lets the click sound start before the activity finishes.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                finish();
                            } catch (Exception e) {}
                        }
                    }, 200);
                }
            }
        });


        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        float density = getResources().getDisplayMetrics().density;
        Bitmap bgImage = BitmapFactory
                .decodeResource(getResources(), ScreenResourceUtils.getDrawableId(this, "menu_bg"));
        // Stretches the background to screen width times density in pixels, keeps its original
        // height, and then tiles it vertically.
        bgImage = Bitmap.createScaledBitmap(bgImage, (int)((float) metrics.widthPixels * (float)density), bgImage.getHeight(), false);

        BitmapDrawable d = new BitmapDrawable(bgImage);
        d.setTileModeY(Shader.TileMode.REPEAT);

        findViewById(R.id.background_container)
                .setBackground(d);

        screenWidth4 = metrics.widthPixels;
        screenHeight3 = metrics.heightPixels;
        screenDensityDpi = metrics.densityDpi;

        // Integer arithmetic, evaluated left to right, truncates at each step. For a 1080-pixel
        // width, 1080/12 is 90 and 90/4 is 22 before the other factors apply. The last factor sets
        // the relative size: 9/16 for the gem text, 25/16 for the help headings and 12/16 for the
        // help body lines.
        gemsText.setTextSize(((screenWidth4 / 12) / 4) * GameConstants.bufferSize / screenDensityDpi * screenHeight3 / screenWidth4 * 9 / 16);
        ((TextView) findViewById(R.id.txt_help_1_1)).setTextSize(((screenWidth4 / 12) / 4) * GameConstants.bufferSize / screenDensityDpi * screenHeight3 / screenWidth4 * 25 / 16);
        ((TextView) findViewById(R.id.txt_help_2_1)).setTextSize(((screenWidth4 / 12) / 4) * GameConstants.bufferSize / screenDensityDpi * screenHeight3 / screenWidth4 * 25 / 16);
        ((TextView) findViewById(R.id.txt_help_3_1)).setTextSize(((screenWidth4 / 12) / 4) * GameConstants.bufferSize / screenDensityDpi * screenHeight3 / screenWidth4 * 25 / 16);

        ((TextView) findViewById(R.id.txt_help_1_2)).setTextSize(((screenWidth4 / 12) / 4) * GameConstants.bufferSize / screenDensityDpi * screenHeight3 / screenWidth4 * 12 / 16);
        ((TextView) findViewById(R.id.txt_help_1_3)).setTextSize(((screenWidth4 / 12) / 4) * GameConstants.bufferSize / screenDensityDpi * screenHeight3 / screenWidth4 * 12 / 16);
        ((TextView) findViewById(R.id.txt_help_1_4)).setTextSize(((screenWidth4 / 12) / 4) * GameConstants.bufferSize / screenDensityDpi * screenHeight3 / screenWidth4 * 12 / 16);

        ((TextView) findViewById(R.id.txt_help_2_2)).setTextSize(((screenWidth4 / 12) / 4) * GameConstants.bufferSize / screenDensityDpi * screenHeight3 / screenWidth4 * 12 / 16);
        ((TextView) findViewById(R.id.txt_help_2_3)).setTextSize(((screenWidth4 / 12) / 4) * GameConstants.bufferSize / screenDensityDpi * screenHeight3 / screenWidth4 * 12 / 16);
        ((TextView) findViewById(R.id.txt_help_2_4)).setTextSize(((screenWidth4 / 12) / 4) * GameConstants.bufferSize / screenDensityDpi * screenHeight3 / screenWidth4 * 12 / 16);
        ((TextView) findViewById(R.id.txt_help_2_5)).setTextSize(((screenWidth4 / 12) / 4) * GameConstants.bufferSize / screenDensityDpi * screenHeight3 / screenWidth4 * 12 / 16);

        ((TextView) findViewById(R.id.txt_help_3_2)).setTextSize(((screenWidth4 / 12) / 4) * GameConstants.bufferSize / screenDensityDpi * screenHeight3 / screenWidth4 * 12 / 16);
        ((TextView) findViewById(R.id.txt_help_3_3)).setTextSize(((screenWidth4 / 12) / 4) * GameConstants.bufferSize / screenDensityDpi * screenHeight3 / screenWidth4 * 12 / 16);
        ((TextView) findViewById(R.id.txt_help_3_4)).setTextSize(((screenWidth4 / 12) / 4) * GameConstants.bufferSize / screenDensityDpi * screenHeight3 / screenWidth4 * 12 / 16);

        // Each bonus container is two thirds of the screen width tall: 720 px at a 1080-pixel
        // width.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)findViewById(R.id.bonus_1_container).getLayoutParams();
        params.height = 2 * screenWidth4 / 3;
        findViewById(R.id.bonus_1_container).setLayoutParams(params);

        params = (LinearLayout.LayoutParams)findViewById(R.id.bonus_2_container).getLayoutParams();
        params.height = 2 * screenWidth4 / 3;
        findViewById(R.id.bonus_2_container).setLayoutParams(params);

        params = (LinearLayout.LayoutParams)findViewById(R.id.bonus_3_container).getLayoutParams();
        params.height = 2 * screenWidth4 / 3;
        findViewById(R.id.bonus_3_container).setLayoutParams(params);

        // Separators are one twentieth of the width: 54 px at 1080.
        params = (LinearLayout.LayoutParams)findViewById(R.id.bonus_2_container_separator).getLayoutParams();
        params.height = screenWidth4 / 20;
        findViewById(R.id.bonus_2_container_separator).setLayoutParams(params);

        params = (LinearLayout.LayoutParams)findViewById(R.id.bonus_3_container_separator).getLayoutParams();
        params.height = screenWidth4 / 20;
        findViewById(R.id.bonus_3_container_separator).setLayoutParams(params);


        // The scroll content is twice the width plus one ninth: 2160 + 120 = 2280 px at 1080.
        FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams)findViewById(R.id.scroll_in_container).getLayoutParams();
        params2.height = 2 * screenWidth4 + screenWidth4 / 9;
        findViewById(R.id.scroll_in_container).setLayoutParams(params2);



        ((TextView) findViewById(R.id.profile_gems)).setTextSize(((screenWidth4 / 12) / 4) * GameConstants.bufferSize / screenDensityDpi * screenHeight3 / screenWidth4 * 9 / 16);

        calendarText = (TextView) findViewById(R.id.txt_calendar);
        // Uses float arithmetic, so unlike the integer formulas above nothing is truncated before
        // the final size.
        calendarText.setTextSize((metrics.widthPixels /122.0f) * 3.0f * GameConstants.bufferSize / (float)metrics.densityDpi * (float)metrics.heightPixels / (float)metrics.widthPixels * 9.0f / 16.0f);
        ((TextView) findViewById(R.id.txt_calendar)).setText("ABOUT");
        ((TextView)findViewById(R.id.txt_help_step_10)).setTextSize(((screenWidth4 / 10) / 3) * GameConstants.bufferSize / screenDensityDpi * screenHeight3 / screenWidth4 * 9 / 16);


        // Cache first: when a cached feed exists, the list is built synchronously and no download
        // starts for this launch. Only when the cache is empty does FeedLoadTask fetch the feed.
        JsonFetcher fetcher = new JsonFetcher();
        JsonPayload payload = new JsonPayload();
        payload.setText("");
        JSONObject cache = fetcher.loadCached(GameConstants.bonusesUrl, BonusPuzzlesActivity.this);

        if (cache != null ){
            payload.setJson(cache);
            onFeedLoaded(payload);
        } else {
            new FeedLoadTask().execute();
        }
    }

    /**
     * Removing timerTask stops the energy polling while the screen is not visible. onResume posts
     * the task again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (bonusAdapter != null)
            bonusAdapter.refresh();

        handler.removeCallbacks(timerTask);

        if (!openingShop){
            pendingReturn = true;
        } else {
            openingShop = false;
        }

    }


    /**
     * Refreshes the energy view, restarts polling with no delay, and rebuilds the header from the
     * current profile.
     */
    @Override
    protected void onResume() {
        super.onResume();
        onSpecialPurchased();
        handler.postDelayed(timerTask, 0);
        if (pendingReturn){
            pendingReturn = false;
            // The login runs when the sum of the two stored ids is nonnegative. For example, 5 and
            // -1 give 4, so it logs in, while -1 and -1 give -2, so it skips.
            if ((GamePrefs.getGuestId(this) + GamePrefs.getFbIdFromServer(this)) >= 0){
                GameServerClient client = new GameServerClient(this);
                client.loginUser();
                CrosswordApplication.setIsNew(true);
            }
        }

        loadProfileData();

    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();


    }


    /**
     * The immersive sticky flags hide the status and navigation bars, and are reapplied each time
     * the window regains focus. Below API 19 the method returns after the superclass call without
     * setting them.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (Build.VERSION.SDK_INT < 19)
            return;

        if (hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LOW_PROFILE
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }

    }


    /**
     * After a purchase, redraws the energy background if the count changed and shows the stored
     * gem count.
     */
    @Override
    protected void onPurchaseFinished() {
        onSpecialPurchased();
        ((TextView) findViewById(R.id.profile_gems)).setText(""+GamePrefs.getGemsCount(BonusPuzzlesActivity.this));
    }

}
