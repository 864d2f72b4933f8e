/*
 * Header screens build their shared top bar by calling setUpHeader from onCreate, which sets the
 * layout, tiles the background, sizes the title and gems text, and wires the back, coins and gems
 * buttons. Every later findViewById here needs that layout, so onResume and the purchase callbacks
 * assume setUpHeader has run. Energy redraws go through onSpecialPurchased, which keeps the last
 * drawn count in lastLives. The coins button opens the no-energy purchase popup and holds the
 * loading flag until the popup is closed or an option is picked.
 */
package com.cyvitia.word_royale.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cyvitia.word_royale.R;
import com.cyvitia.word_royale.helpers.DialogActionListener;
import com.cyvitia.word_royale.helpers.DialogFactory;
import com.cyvitia.word_royale.helpers.GamePrefs;
import com.cyvitia.word_royale.helpers.ScreenResourceUtils;
import com.cyvitia.word_royale.utils.GameConstants;

import dialog.PopupDialog;

/**
 * The profile header (title, back, coins and gems buttons, gems count) over the tiled menu
 * background, shared by ProfileActivity, SettingsActivity, WeeklyActivity and CategoriesActivity.
 */
abstract class HeaderActivity extends BaseActivityWithInApps {
    private PopupDialog dialog;
    /**
     * Starts at -1 so the first onSpecialPurchased call redraws the energy, unless the stored
     * count is itself -1.
     */
    private int lastLives = -1;

    @Override
    public void showLoading() {
        // The back button stays disabled while loading, so the screen cannot be finished
        // mid-purchase.
        findViewById(R.id.btn_profile_header_back).setEnabled(false);
    }

    @Override
    public void hideLoading() {
        findViewById(R.id.btn_profile_header_back).setEnabled(true);
    }

    @Override
    protected void onSpecialPurchased() {
        int energyCount = GamePrefs.getEnergyCount(this);
        // Redraws only on a change and passes both the old and the new count, then records the new
        // one.
        if (lastLives != energyCount) {
            super.updateEnergyBackground(this, lastLives, energyCount, GamePrefs.getEnergySize(this));
            lastLives = energyCount;
        }
    }

    @Override
    protected void onPurchaseFinished() {
        // Energy is refreshed first, then the gems text is rewritten from the stored count.
        onSpecialPurchased();
        ((TextView) findViewById(R.id.profile_gems)).setText("" + GamePrefs.getGemsCount(this));
    }

    protected void setUpHeader(String layoutName, String titleText) {
        // Replaces the whole content view, so it must run before any header view is looked up.
        setContentView(ScreenResourceUtils.getLayoutId(this, layoutName));

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        Bitmap bg = BitmapFactory.decodeResource(getResources(), ScreenResourceUtils.getDrawableId(this, "menu_bg"));
        // Only the width is scaled, to widthPixels times density, and the height is kept; for
        // example 1080 px at density 3 gives 3240 px, and the vertical REPEAT then tiles it down
        // the container.
        bg = Bitmap.createScaledBitmap(bg, (int) (metrics.widthPixels * metrics.density), bg.getHeight(), false);
        BitmapDrawable d = new BitmapDrawable(bg);
        d.setTileModeY(Shader.TileMode.REPEAT);
        findViewById(R.id.background_container).setBackground(d);

        TextView title = (TextView) findViewById(R.id.txt_calendar);
        // The leading int divisions truncate: 1080 px gives 1080/14=77, /8=9, *3=27 before the
        // rest is applied. The gems text below uses the same formula with 7/16 instead of 9/16, so
        // it is about 7/9 of the title size.
        title.setTextSize(metrics.widthPixels / 14 / 8 * 3 * GameConstants.bufferSize / metrics.densityDpi * metrics.heightPixels / metrics.widthPixels * 9 / 16);
        title.setText(titleText);
        ((TextView) findViewById(R.id.profile_gems)).setTextSize(metrics.widthPixels / 14 / 8 * 3 * GameConstants.bufferSize / metrics.densityDpi * metrics.heightPixels / metrics.widthPixels * 7 / 16);

        ((ImageButton) findViewById(R.id.btn_profile_header_back)).setSoundEffectsEnabled(false);
        ((ImageButton) findViewById(R.id.btn_profile_header_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                crosswordState.playClickSound();
                // finish runs 200 ms after the click sound starts, and any exception it throws is
                // ignored.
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
                    // The flag is set before the shop starts; the intent carries GEMS=true, and
                    // any exception from starting it is swallowed, so the tap then does nothing.
                    suppressPauseFlag = true;
                    Intent intent = new Intent(getApplicationContext(), ShopActivitySuper.class);
                    intent.putExtra("GEMS", true);
                    startActivity(intent);
                } catch (Exception e) { }
            }
        });
    }

    private void showCoinsDialog() {
        // A second popup cannot open while loading is set; the flag is raised below only if a
        // dialog was made.
        if (isLoading())
            return;
        dialog = DialogFactory.createNoEnergyDialog(this, new DialogActionListener() {
            @Override
            public void onClose() {
                // Close and back both dismiss and clear loading; the dismiss also fires
                // onFinished, which re-checks the energy.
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
                // Only option 1 refreshes the energy right after its purchase call; options 2 and
                // 3 rely on onFinished and onPurchaseFinished.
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
        // Gems and energy may have changed in the shop or elsewhere, so both are re-read on every
        // return to the screen.
        super.onResume();
        ((TextView) findViewById(R.id.profile_gems)).setText("" + GamePrefs.getGemsCount(this));
        onSpecialPurchased();
    }
}
