package com.cyvitia.word_royale.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.cyvitia.word_royale.custom_views.CategoriesElementhView;
import com.cyvitia.word_royale.data.ListItem;
import com.cyvitia.word_royale.helpers.GamePrefs;
import com.cyvitia.word_royale.helpers.OnStatusChangeListener;

import java.util.ArrayList;

/**
 * Shows one category row per entry in times, with each row's image and name read from GamePrefs
 * for the game's current set. A category is unlocked when its 1-based number is at most the
 * unlocked count, which is read once in the constructor. A tap on an unlocked row reports its
 * position to the OnStatusChangeListener. Rows are rebuilt on every getView call; convertView is
 * not reused.
 */
public class LevelListAdapter extends ArrayAdapter<String> {

    private final Activity activity;
    private int[] allTimes;
    private boolean loaded = false;
    private String gameName;

    private boolean allLocked = false;

    private ArrayList<ListItem> items;


    private final int unlockedCount;

    OnStatusChangeListener listener;

    public LevelListAdapter(Activity context, int resource, int[] times, OnStatusChangeListener listener, String gameName, boolean allLocked) {
        // Only times.length is used here, to set how many rows the list has.
        super(context, resource, new String[times.length]);

        this.listener = listener;
        this.allTimes = times;
        this.gameName = gameName;

        this.activity = context;
        this.allLocked = allLocked;

        // Read once, so categories unlocked later show up only in a newly built adapter.
        this.unlockedCount = GamePrefs.getUnlockedCategoryCount(context, gameName);

        this.items = new ArrayList<>();

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        CategoriesElementhView element = new CategoriesElementhView(activity);

        // The set number is read again for every row and passed to GamePrefs as a string, together
        // with the 1-based category number, e.g. "3" for position 2.
        String levelSet = GamePrefs.getMindBlastersSetNum(activity, gameName) + "";

        // With allLocked set, every row is bound as locked; the last argument is true only at
        // position 19, the twentieth row.
        if (allLocked) {
            element.bind(GamePrefs.getCategoryImage(activity, levelSet, gameName, (position + 1) + ""), GamePrefs.getMindBlasterCategoryName(activity, levelSet, gameName, (position + 1) + ""), "", "", "", "", false, position == 19);
        } else {
            // Otherwise the unlocked flag follows unlockedCount: with 3 unlocked, positions 0–2
            // are bound unlocked and position 3 onward locked.
            element.bind(GamePrefs.getCategoryImage(activity, levelSet, gameName, (position + 1) + ""), GamePrefs.getMindBlasterCategoryName(activity, levelSet, gameName, (position + 1) + ""), "", "", "", "", (position + 1) <= unlockedCount, position == 19);
        }

        // The framework click sound is turned off for the row background.
        element.getBg().setSoundEffectsEnabled(false);
        element.getBg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

              // Taps are reported only for positions within unlockedCount, e.g. position 2 reports
              // when at least 3 are unlocked; this check does not look at allLocked.
              if ((position + 1) <= unlockedCount) {
                  listener.onStatusChanged(true, position);
              }

            }
        });

        return element;


    }

}
