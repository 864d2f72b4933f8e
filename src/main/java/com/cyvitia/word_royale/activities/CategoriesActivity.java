package com.cyvitia.word_royale.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.cyvitia.word_royale.R;
import com.cyvitia.word_royale.adapters.LevelListAdapter;
import com.cyvitia.word_royale.helpers.BooleanListener;
import com.cyvitia.word_royale.helpers.GamePrefs;
import com.cyvitia.word_royale.helpers.GameServerClient;
import com.cyvitia.word_royale.helpers.OnStatusChangeListener;
import com.cyvitia.word_royale.helpers.ScreenResourceUtils;

/**
 * The categories of one mini game (MINI_GAME "1", "2" or "3"); a row opens LevelsActivity for
 * that category. Rows past the unlocked count show their lock and take no taps.
 */
public class CategoriesActivity extends HeaderActivity {
    private String miniGame;
    private ListView listView;

    // The adapter reads the unlocked count when built, so it is rebuilt after every change.
    private void setupCategories() {
        // The categories of the current set the server gave (stored from 1 on, with their ids).
        String set = "" + GamePrefs.getMindBlastersSetNum(this, miniGame);
        int count = 0;
        while (!GamePrefs.getMindBlastersCategoryId(this, set, miniGame, "" + (count + 1)).equals("-1")) {
            count++;
        }
        int[] categories = new int[count];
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
        miniGame = getIntent().getStringExtra("MINI_GAME");
        if (miniGame == null) miniGame = "1";

        String title;
        if (miniGame.equals("1")) {
            title = "WORD SAFARI\nCATEGORIES";
        } else if (miniGame.equals("3")) {
            title = "WORD EVOLUTION\nCATEGORIES";
        } else {
            title = "MEDIEVAL MINI\nCATEGORIES";
        }
        setUpHeader("activity_minigames", title);

        listView = (ListView) findViewById(R.id.scroll_container);
        listView.setItemsCanFocus(false);

        // The server's categories of the current set replace the stored ones when they arrive.
        new GameServerClient(this).fetchCategories(miniGame, "" + GamePrefs.getMindBlastersSetNum(this, miniGame), new BooleanListener() {
            @Override
            public void onToggled(boolean value) {
                setupCategories();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        setupCategories();
    }
}
