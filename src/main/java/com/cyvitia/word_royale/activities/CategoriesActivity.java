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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvitia.word_royale.R;
import com.cyvitia.word_royale.adapters.LevelListAdapter;
import com.cyvitia.word_royale.helpers.BooleanListener;
import com.cyvitia.word_royale.helpers.DialogActionListener;
import com.cyvitia.word_royale.helpers.DialogFactory;
import com.cyvitia.word_royale.helpers.GamePrefs;
import com.cyvitia.word_royale.helpers.GameServerClient;
import com.cyvitia.word_royale.helpers.OnStatusChangeListener;
import com.cyvitia.word_royale.helpers.ScreenResourceUtils;
import com.cyvitia.word_royale.utils.GameConstants;

import dialog.PopupDialog;

/**
 * The categories of one mini game (MINI_GAME "1", "2" or "3"); a row opens LevelsActivity for
 * that category. Rows past the unlocked count show their lock and take no taps.
 */
public class CategoriesActivity extends BaseActivityWithInApps {
    private String miniGame;
    private ListView listView;
    private PopupDialog dialog;
    private int lastLives = -1;

    @Override
    public void showLoading() {
        findViewById(R.id.btn_profile_header_back).setEnabled(false);
    }

    @Override
    public void hideLoading() {
        findViewById(R.id.btn_profile_header_back).setEnabled(true);
    }

    @Override
    protected void onSpecialPurchased() {
        int energyCount = GamePrefs.getEnergyCount(this);
        if (lastLives != energyCount) {
            super.updateEnergyBackground(this, lastLives, energyCount, GamePrefs.getEnergySize(this));
            lastLives = energyCount;
        }
    }

    @Override
    protected void onPurchaseFinished() {
        onSpecialPurchased();
        ((TextView) findViewById(R.id.profile_gems)).setText("" + GamePrefs.getGemsCount(this));
    }

    // The adapter reads the unlocked count when built, so it is rebuilt after every change.
    private void setupCategories() {
        // 20 categories in a set, as in LevelsActivity and LevelListAdapter.
        int[] categories = new int[20];
        for (int i = 0; i < categories.length; i++) {
            categories[i] = i;
        }
        OnStatusChangeListener listener = new OnStatusChangeListener() {
            @Override
            public void onStatusChanged(boolean status, int index) {
                crosswordState.playClickSound();
                // The category a finished level locked stays closed while its flag is set
                // (LevelsActivity closes itself on it too).
                if (GamePrefs.getNeedShowCategoryLockedPopup(CategoriesActivity.this, miniGame) && (index + 1) == GamePrefs.getLockedCategoryNum(CategoriesActivity.this, miniGame)) {
                    Toast.makeText(CategoriesActivity.this, "This category is locked", Toast.LENGTH_SHORT).show();
                    return;
                }
                suppressPauseFlag = true;
                Intent intent = new Intent(getApplicationContext(), LevelsActivity.class);
                intent.putExtra("MINI_GAME", miniGame);
                intent.putExtra("CATEGORY", "" + (index + 1));
                startActivity(intent);
            }
        };
        listView.setAdapter(new LevelListAdapter(this, ScreenResourceUtils.getLayoutId(this, "category_list_item"), categories, listener, miniGame, false));
        listView.setScrollingCacheEnabled(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ScreenResourceUtils.getLayoutId(this, "activity_minigames"));

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        Bitmap bg = BitmapFactory.decodeResource(getResources(), ScreenResourceUtils.getDrawableId(this, "menu_bg"));
        bg = Bitmap.createScaledBitmap(bg, (int) (metrics.widthPixels * metrics.density), bg.getHeight(), false);
        BitmapDrawable d = new BitmapDrawable(bg);
        d.setTileModeY(Shader.TileMode.REPEAT);
        findViewById(R.id.background_container).setBackground(d);

        miniGame = getIntent().getStringExtra("MINI_GAME");
        if (miniGame == null) miniGame = "1";

        TextView title = (TextView) findViewById(R.id.txt_calendar);
        title.setTextSize(metrics.widthPixels / 14 / 8 * 3 * GameConstants.bufferSize / metrics.densityDpi * metrics.heightPixels / metrics.widthPixels * 9 / 16);
        if (miniGame.equals("1")) {
            title.setText("WORD SAFARI\nCATEGORIES");
        } else if (miniGame.equals("3")) {
            title.setText("WORD EVOLUTION\nCATEGORIES");
        } else {
            title.setText("MEDIEVAL MINI\nCATEGORIES");
        }
        ((TextView) findViewById(R.id.profile_gems)).setTextSize(metrics.widthPixels / 14 / 8 * 3 * GameConstants.bufferSize / metrics.densityDpi * metrics.heightPixels / metrics.widthPixels * 7 / 16);

        listView = (ListView) findViewById(R.id.scroll_container);
        listView.setItemsCanFocus(false);

        // The server's categories of the current set replace the stored ones when they arrive.
        new GameServerClient(this).fetchCategories(miniGame, "" + GamePrefs.getMindBlastersSetNum(this, miniGame), new BooleanListener() {
            @Override
            public void onToggled(boolean value) {
                setupCategories();
            }
        });

        ((ImageButton) findViewById(R.id.btn_profile_header_back)).setSoundEffectsEnabled(false);
        ((ImageButton) findViewById(R.id.btn_profile_header_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                crosswordState.playClickSound();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            finish();
                        } catch (Exception e) { }
                    }
                }, 200);
            }
        });

        ((ImageButton) findViewById(R.id.btn_profile_header_coins)).setSoundEffectsEnabled(false);
        ((ImageButton) findViewById(R.id.btn_profile_header_coins)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                crosswordState.playClickSound();
                showCoinsDialog();
            }
        });

        ((ImageButton) findViewById(R.id.btn_profile_header_gems)).setSoundEffectsEnabled(false);
        ((ImageButton) findViewById(R.id.btn_profile_header_gems)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    suppressPauseFlag = true;
                    Intent intent = new Intent(getApplicationContext(), ShopActivitySuper.class);
                    intent.putExtra("GEMS", true);
                    startActivity(intent);
                } catch (Exception e) { }
            }
        });
    }

    private void showCoinsDialog() {
        if (isLoading())
            return;
        dialog = DialogFactory.createNoEnergyDialog(this, new DialogActionListener() {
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
            public void onSecondOption() {
                setLoading(false);
                purchaseOption(2);
            }

            @Override
            public void onThirdOption() {
                setLoading(false);
                purchaseOption(3);
            }

            @Override
            public void onFinished() {
                onSpecialPurchased();
            }
        });
        if (dialog != null) { setLoading(true); }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((TextView) findViewById(R.id.profile_gems)).setText("" + GamePrefs.getGemsCount(this));
        onSpecialPurchased();
        setupCategories();
    }
}
