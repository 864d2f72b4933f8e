/*
 * Builds a read-only best-times list with three section headers, at positions 0, 8 and 16, and a
 * BestTimesView in every other row. The superclass only receives an array of empty slots sized to
 * the schedule list, so that list's size sets how many rows there are. The convertView argument is
 * ignored, so every row is created fresh on each call, and no row can be selected or clicked.
 */
package com.cyvitia.word_royale.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.cyvitia.word_royale.application.CrosswordApplication;
import com.cyvitia.word_royale.custom_views.BestTimesView;
import com.cyvitia.word_royale.custom_views.PuzzleBestTimesHeaderView;
import com.cyvitia.word_royale.data.WeeklySchedule;
import com.cyvitia.word_royale.helpers.SoundManager;

import java.util.ArrayList;

public class CollectionListAdapter extends ArrayAdapter<String> {
    private final Activity activity;
    private final int resourceId;
    private SoundManager prefs;

    private ArrayList<WeeklySchedule> collections;

    public CollectionListAdapter(Activity context, int resourceId,
                                 ArrayList<WeeklySchedule> categories) {
        super(context, resourceId, new String[categories.size()]);
        this.collections = categories;
        this.activity = context;
        this.resourceId = resourceId;
        this.prefs = CrosswordApplication.getAppServices();
    }

    /**
     * Together with isEnabled returning false, this makes every row unselectable, headers
     * included.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // The layout is fixed: for example, positions 1–7 fall under the first header and 9–15
        // under the second. BestTimesView receives the raw list position, header slots included,
        // so position 9 is the first row after the second header.
        if (position == 0){
            return new PuzzleBestTimesHeaderView(activity, "WORD EVOLUTION COLLECTION");
        } else {
            if (position == 8){
                return new PuzzleBestTimesHeaderView(activity, "WORD SAFARI COLLECTION");
            } else {
                if (position == 16){
                    return new PuzzleBestTimesHeaderView(activity, "MEDIEVAL MINI COLLECTION");
                } else {
                    return new BestTimesView(activity, position);
                }
            }
        }

    }

    public void refresh() {


    }

}
