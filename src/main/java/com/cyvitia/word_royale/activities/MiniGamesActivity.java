/*
 * Shows the mini games menu: a list of three game entries, the gem count and an energy indicator,
 * with header buttons for going back, buying energy and opening the gem shop. onCreate builds the
 * tiled background, sizes the header text and fills the list, then starts category and level loads
 * for game ids "1", "3" and "2". It also sends a request keyed by a Facebook or guest id whose
 * callback rebuilds the list. While the screen is resumed, energyRefreshTask polls the restore
 * timer on the shared handler, and onSpecialPurchased redraws the energy image from GamePrefs.
 */
package com.cyvitia.word_royale.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvitia.word_royale.R;
import com.cyvitia.word_royale.adapters.MiniGamesAdapter;
import com.cyvitia.word_royale.helpers.BooleanListener;
import com.cyvitia.word_royale.helpers.DialogActionListener;
import com.cyvitia.word_royale.helpers.DialogFactory;
import com.cyvitia.word_royale.helpers.GamePrefs;
import com.cyvitia.word_royale.helpers.GameServerClient;
import com.cyvitia.word_royale.helpers.OnStatusChangeListener;
import com.cyvitia.word_royale.helpers.ScreenResourceUtils;
import com.cyvitia.word_royale.utils.AppUtils;
import com.cyvitia.word_royale.utils.GameConstants;

import dialog.PopupDialog;

public class MiniGamesActivity extends BaseActivityWithInApps {
    private MiniGamesAdapter adapter;
    private ListView gameList;
    private PopupDialog promptDialog;

    /**
     * Created with no looper argument, so it is bound to the thread that builds the activity (the
     * main thread), and posted tasks can safely touch views.
     */
    private Handler handler = new Handler();
    // Polls the restore timer and refreshes the energy indicator once it has run out
    private Runnable energyRefreshTask = new Runnable() {
        @Override
        public void run() {
            long timeSinceLastWipe = System.currentTimeMillis() - GamePrefs.getTimerCorrection(MiniGamesActivity.this);
            long timerRestore = GamePrefs.getMindBlastersRestoreTimer(MiniGamesActivity.this);
            // Time left is restore timer plus 1,800,000 ms (30 minutes) minus the corrected
            // current time; e.g. if that sum is 2,000 ms ahead of the corrected now, deltaBetween
            // is 2000 and the task polls again in 500 ms.
            long deltaBetween = timerRestore + 1800000L - timeSinceLastWipe;
            if (deltaBetween > 0) {
                handler.postDelayed(this, 500);
            } else {
                AppUtils.restoreLivesByTime(MiniGamesActivity.this);
                onSpecialPurchased();
                // After expiry it keeps polling only while energy is below capacity and expiry was
                // at most 3 s ago; otherwise the loop stops until onResume posts it again.
                if (GamePrefs.getEnergyCount(MiniGamesActivity.this) != GamePrefs.getEnergySize(MiniGamesActivity.this) && (deltaBetween >= -3000L)) {
                    handler.postDelayed(this, 500);
                }
            }
        }
    };

    @Override
    public void showLoading() {
        View backButton = findViewById(R.id.btn_profile_header_back);
        backButton.setEnabled(false);
    }

    @Override
    public void hideLoading() {
        View backButton = findViewById(R.id.btn_profile_header_back);
        backButton.setEnabled(true);
    }

    @Override
    protected void onSpecialPurchased() {
        int energyCount = GamePrefs.getEnergyCount(this);

        if (GamePrefs.getEnergySize(this) <= 3) {
            switch (energyCount) {
                case 0: ((ImageView) findViewById(R.id.energy_bg_image)).setImageResource(ScreenResourceUtils.getDrawableId(this, "energy_bg_small_0")); break;
                case 1: ((ImageView) findViewById(R.id.energy_bg_image)).setImageResource(ScreenResourceUtils.getDrawableId(this, "energy_bg_small_1")); break;
                case 2: ((ImageView) findViewById(R.id.energy_bg_image)).setImageResource(ScreenResourceUtils.getDrawableId(this, "energy_bg_small_2")); break;
                default: ((ImageView) findViewById(R.id.energy_bg_image)).setImageResource(ScreenResourceUtils.getDrawableId(this, "energy_bg_small_3"));
            }
        } else {
            switch (energyCount) {
                case 0: ((ImageView) findViewById(R.id.energy_bg_image)).setImageResource(ScreenResourceUtils.getDrawableId(this, "energy_bg_big_0")); break;
                case 1: ((ImageView) findViewById(R.id.energy_bg_image)).setImageResource(ScreenResourceUtils.getDrawableId(this, "energy_bg_big_1")); break;
                case 2: ((ImageView) findViewById(R.id.energy_bg_image)).setImageResource(ScreenResourceUtils.getDrawableId(this, "energy_bg_big_2")); break;
                case 3: ((ImageView) findViewById(R.id.energy_bg_image)).setImageResource(ScreenResourceUtils.getDrawableId(this, "energy_bg_big_3")); break;
                case 4: ((ImageView) findViewById(R.id.energy_bg_image)).setImageResource(ScreenResourceUtils.getDrawableId(this, "energy_bg_big_4")); break;
                case 5: ((ImageView) findViewById(R.id.energy_bg_image)).setImageResource(ScreenResourceUtils.getDrawableId(this, "energy_bg_big_5")); break;
                default: ((ImageView) findViewById(R.id.energy_bg_image)).setImageResource(ScreenResourceUtils.getDrawableId(this, "energy_bg_big_6"));
            }
        }
    }

    /**
     * Listener callbacks dereference promptDialog, so the field is assigned before any of them can
     * run; loading is turned on only when the factory returns a dialog.
     */
    private void showPromptDialog() {
        promptDialog = DialogFactory.createNoEnergyDialog(this,
                new DialogActionListener() {
                    @Override
                    public void onClose() {
                        promptDialog.dismiss();
                        setLoading(false);
                    }

                    @Override
                    public void onDismiss() {
                        promptDialog.dismiss();
                        setLoading(false);
                    }

                    @Override
                    public void onFirstOption() {
                        setLoading(false);
                        // Only the first option redraws the energy image right away; the others
                        // rely on onFinished or the polling task.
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
        // Each option callback clears the loading state this sets before purchasing, and close or
        // dismiss clear it after dismissing.
        if (promptDialog != null) { setLoading(true); }
    }

    /**
     * Called from onCreate, onResume and the server callback; each call builds a fresh adapter, so
     * the list always reflects current prefs.
     */
    private void setupMiniGames() {
        ((TextView) findViewById(R.id.profile_gems)).setText(GamePrefs.getGemsCount(this)+"");

        onSpecialPurchased();

        // Codes shown in the list; the listener maps code 4 to the MINI_GAME extra "2", while
        // codes 1 and 3 pass through unchanged.
        int[] gameCodes = { 1, 3, 4 };
        OnStatusChangeListener listener = new OnStatusChangeListener() {
            @Override
            public void onStatusChanged(boolean toggle, int id) {
                if (id == 1) {
                    crosswordState.playClickSound();
                    // Set before every launch of another screen here, as in the gem shop handler.
                    suppressPauseFlag = true;
                    Intent intent = new Intent(getApplicationContext(), CategoriesActivity.class);
                    intent.putExtra("MINI_GAME", "1");
                    startActivity(intent);
                }

                if (id == 3) {
                    crosswordState.playClickSound();
                    suppressPauseFlag = true;
                    Intent intent = new Intent(getApplicationContext(), CategoriesActivity.class);
                    intent.putExtra("MINI_GAME", "3");
                    startActivity(intent);
                }

                if (id == 4) {
                    crosswordState.playClickSound();
                    suppressPauseFlag = true;
                    Intent intent = new Intent(getApplicationContext(), CategoriesActivity.class);
                    intent.putExtra("MINI_GAME", "2");
                    startActivity(intent);
                }
            }
        };
        adapter = new MiniGamesAdapter(this, ScreenResourceUtils.getLayoutId(this, "minigame_list_item"), gameCodes, listener);
        gameList.setAdapter(adapter);
        // Turning off the scrolling cache, then notifying and invalidating, makes the freshly
        // attached adapter draw at once.
        gameList.setScrollingCacheEnabled(false);
        adapter.notifyDataSetChanged();
        gameList.invalidate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ScreenResourceUtils.getLayoutId(this, "activity_minigames"));

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float dpWidth = getResources().getDisplayMetrics().density;
        Bitmap bg = BitmapFactory.decodeResource(getResources(), ScreenResourceUtils.getDrawableId(this, "menu_bg"));
        // Width is scaled to widthPixels times density while height is kept; e.g. 1080 px at
        // density 3 gives a 3240 px wide bitmap, which the drawable then repeats vertically.
        bg = Bitmap.createScaledBitmap(bg, (int)(metrics.widthPixels * dpWidth), bg.getHeight(), false);
        BitmapDrawable d = new BitmapDrawable(bg);
        d.setTileModeY(Shader.TileMode.REPEAT);
        findViewById(R.id.background_container).setBackground(d);

        TextView txtCalendar = (TextView)findViewById(R.id.txt_calendar);
        // The first steps are int division that truncates: for widthPixels 1080, 1080/14/8*3
        // yields 27. The result is then scaled by bufferSize over densityDpi and by the
        // height-to-width ratio; the calendar uses 9/16, the gems text 7/16.
        txtCalendar.setTextSize(metrics.widthPixels / 14 / 8 * 3 * GameConstants.bufferSize / metrics.densityDpi * metrics.heightPixels / metrics.widthPixels * 9 / 16);
        TextView gems = (TextView)findViewById(R.id.profile_gems);
        gems.setTextSize(metrics.widthPixels / 14 / 8 * 3 * GameConstants.bufferSize / metrics.densityDpi * metrics.heightPixels / metrics.widthPixels * 7 / 16);

        gameList = (ListView)findViewById(R.id.scroll_container);
        gameList.setItemsCanFocus(false);

        setupMiniGames();

        // Game ids are passed as strings; the same "1", "3", "2" order is kept for the set
        // numbers, category counts and tokens below.
        int set1 = GamePrefs.getMindBlastersSetNum(this, "1");
        int set2 = GamePrefs.getMindBlastersSetNum(this, "2");
        int set3 = GamePrefs.getMindBlastersSetNum(this, "3");

        // Passing null as the callback means nothing on this screen reacts when the fetch
        // finishes.
        new GameServerClient(this).fetchCategories("1", "" + set1, null);
        new GameServerClient(this).fetchCategories("3", "" + set3, null);
        new GameServerClient(this).fetchCategories("2", "" + set2, null);

        // Set numbers are read from prefs again and paired with category counts to look up each
        // game's category token for the level loads.
        int mExpectedCat1 = GamePrefs.getMindBlastersSetNum(this, "1");
        int mExpectedCat2 = GamePrefs.getMindBlastersSetNum(this, "3");
        int mExpectedCat3 = GamePrefs.getMindBlastersSetNum(this, "2");

        int mMiniGameState1 = GamePrefs.getMindBlastersCategoryCount(this, "1");
        int mMiniGameState2 = GamePrefs.getMindBlastersCategoryCount(this, "3");
        int mMiniGameState3 = GamePrefs.getMindBlastersCategoryCount(this, "2");

        String token1 = GamePrefs.getMindBlastersCategoryId(this, "" + mExpectedCat1, "1", "" + mMiniGameState1);
        String token2 = GamePrefs.getMindBlastersCategoryId(this, "" + mExpectedCat2, "3", "" + mMiniGameState2);
        String token3 = GamePrefs.getMindBlastersCategoryId(this, "" + mExpectedCat3, "2", "" + mMiniGameState3);

        // Each load gets its token, set number, game id and category count in the same order as
        // the reads above.
        new GameServerClient(this).loadLevels(token1, "" + mExpectedCat1, "1", "" + mMiniGameState1, null);
        new GameServerClient(this).loadLevels(token2, "" + mExpectedCat2, "3", "" + mMiniGameState2, null);
        new GameServerClient(this).loadLevels(token3, "" + mExpectedCat3, "2", "" + mMiniGameState3, null);

        //header buttons handling
        ImageButton btnBack = (ImageButton) findViewById(R.id.btn_profile_header_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                crosswordState.playClickSound();
                // The 200 ms delay lets the click sound start before the activity closes; any
                // exception from finish is ignored.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            MiniGamesActivity.this.finish();
                        } catch (Exception e) { }
                    }
                }, 200);
            }
        });

        int fbId = GamePrefs.getFbIdFromServer(this);
        // The server Facebook id is used only when it is non-negative and the profile id differs
        // from "default_user_new_new"; e.g. an id of -1 falls back to the guest id.
        if (!(fbId >= 0 && !GamePrefs.getProfileId(this).equals("default_user_new_new"))) {
            fbId = GamePrefs.getGuestId(this);
        }

        new GameServerClient(this).requestCommonTest("" + fbId, new BooleanListener() {
            @Override
            public void onToggled(boolean value) {
                // The list is rebuilt whether the reported value is true or false.
                setupMiniGames();
            }
        });

        ImageButton btnCoins = (ImageButton) findViewById(R.id.btn_profile_header_coins);
        btnCoins.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                crosswordState.playClickSound();
                // Opens the same no-energy purchase dialog the energy options above handle.
                showPromptDialog();
            }
        });

        ImageButton btnGems = (ImageButton) findViewById(R.id.btn_profile_header_gems);
        btnGems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // show gem shop
                    suppressPauseFlag = true;
                    Intent intent = new Intent(getApplicationContext(), ShopActivitySuper.class);
                    // The GEMS extra set to true is passed to the shop screen.
                    intent.putExtra("GEMS", true);
                    startActivity(intent);
                } catch (Exception e) { }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops polling so the task does not keep redrawing the energy image while the screen is
        // paused.
        handler.removeCallbacks(energyRefreshTask);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A zero delay runs the first poll on the next loop pass; onPause and onStop remove it
        // again, so one resume starts one chain.
        handler.postDelayed(energyRefreshTask, 0);

        // Refreshes the gem count, energy image and list after returning from a game or the shop.
        setupMiniGames();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removed again here, in case the task was reposted after onPause.
        handler.removeCallbacks(energyRefreshTask);
    }
}
