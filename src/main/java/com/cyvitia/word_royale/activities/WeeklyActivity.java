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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.Profile;
import com.cyvitia.word_royale.R;
import com.cyvitia.word_royale.adapters.WeeklyAdapter;
import com.cyvitia.word_royale.custom_views.WeeklyCurrentUserView;
import com.cyvitia.word_royale.custom_views.WeeklyListTopView;
import com.cyvitia.word_royale.data.UserProfile;
import com.cyvitia.word_royale.helpers.BatchCallback;
import com.cyvitia.word_royale.helpers.DialogActionListener;
import com.cyvitia.word_royale.helpers.DialogFactory;
import com.cyvitia.word_royale.helpers.GamePrefs;
import com.cyvitia.word_royale.helpers.GameServerClient;
import com.cyvitia.word_royale.helpers.IntCallback;
import com.cyvitia.word_royale.helpers.ScreenResourceUtils;
import com.cyvitia.word_royale.utils.GameConstants;

import java.util.ArrayList;

import dialog.PopupDialog;

/**
 * The weekly competition: the player's own place (from the server's weekly place) under the list
 * header, then the weekly list.
 */
public class WeeklyActivity extends BaseActivityWithInApps {
    private LinearLayout topHolder;
    private WeeklyCurrentUserView currentUserView;
    // Rows of the weekly list (the adapter draws the first as the list header); no server call
    // returns them yet, so the list stays empty.
    private ArrayList<UserProfile> weeklyUsers = new ArrayList<UserProfile>();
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

    // Shows the player's row for a known place (above 0); a new place replaces the old row.
    private void showCurrentUser(int place) {
        if (place <= 0)
            return;
        long count = 0;
        for (int day = 0; day < 7; day++) {
            count += GamePrefs.getWeekCount(this, day);
        }
        Profile profile = Profile.getCurrentProfile();
        String name = "Guest" + GamePrefs.getGuestId(this);
        String avatar = null;
        if (profile != null) {
            name = profile.getFirstName() + " " + profile.getLastName();
            avatar = "" + profile.getProfilePictureUri(200, 200);
        }
        if (currentUserView != null)
            topHolder.removeView(currentUserView);
        currentUserView = new WeeklyCurrentUserView(this, name, count, place, avatar);
        topHolder.addView(currentUserView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ScreenResourceUtils.getLayoutId(this, "activity_weekly"));

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        Bitmap bg = BitmapFactory.decodeResource(getResources(), ScreenResourceUtils.getDrawableId(this, "menu_bg"));
        bg = Bitmap.createScaledBitmap(bg, (int) (metrics.widthPixels * metrics.density), bg.getHeight(), false);
        BitmapDrawable d = new BitmapDrawable(bg);
        d.setTileModeY(Shader.TileMode.REPEAT);
        findViewById(R.id.background_container).setBackground(d);

        TextView title = (TextView) findViewById(R.id.txt_calendar);
        title.setTextSize(metrics.widthPixels / 14 / 8 * 3 * GameConstants.bufferSize / metrics.densityDpi * metrics.heightPixels / metrics.widthPixels * 9 / 16);
        title.setText("WEEKLY\nCOMPETITION");
        ((TextView) findViewById(R.id.profile_gems)).setTextSize(metrics.widthPixels / 14 / 8 * 3 * GameConstants.bufferSize / metrics.densityDpi * metrics.heightPixels / metrics.widthPixels * 7 / 16);

        topHolder = (LinearLayout) findViewById(R.id.weekly_top_holder);
        topHolder.addView(new WeeklyListTopView(this));
        // The last place the server gave is shown until the new one comes.
        showCurrentUser(GamePrefs.getLastWeeklyPlaceToShowDialog(this));

        ListView listView = (ListView) findViewById(R.id.scroll_container);
        listView.setItemsCanFocus(false);
        listView.setAdapter(new WeeklyAdapter(this, ScreenResourceUtils.getLayoutId(this, "weekly_user_view"), weeklyUsers, new IntCallback() {
            @Override
            public void onResult(int position) {
            }
        }));

        new GameServerClient(this).fetchWeeklyPlace(new BatchCallback() {
            @Override
            public void onBatchReady(int place, ArrayList<Integer> ids, int toProcess, int batch, int total) {
                showCurrentUser(place);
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
    }
}
