/*
 * Shows three mini-game categories as list rows and reports taps to an OnStatusChangeListener. The
 * backing array has times.length empty slots, so its length sets the row count, while the content
 * of positions 0, 1 and 2 is fixed in getView. Each of those rows takes its image from GamePrefs
 * using the category key "1", "3" or "4" together with that category's saved set number and level,
 * and a tap calls onStatusChanged(true, key). selectAll and deselectAll change only the selection
 * flags in the items list and set allToggled.
 */
package com.cyvitia.word_royale.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.cyvitia.word_royale.custom_views.MiniGamesElementhView;
import com.cyvitia.word_royale.data.ListItem;
import com.cyvitia.word_royale.helpers.GamePrefs;
import com.cyvitia.word_royale.helpers.OnStatusChangeListener;

import java.util.ArrayList;

public class MiniGamesAdapter extends ArrayAdapter<String> {

    /**
     * Must be non-null by the time a row is tapped, because each listener calls it directly.
     */
    OnStatusChangeListener callback;

    private ArrayList<ListItem> items;
    /**
     * Both selectAll and deselectAll set this to true, so it records that a bulk toggle happened,
     * not which way.
     */
    private boolean allToggled = false;
    private final Activity activity;
    private int[] times;

    public MiniGamesAdapter(Activity context, int resource, int[] times, OnStatusChangeListener callback) {
        // times must be non-null; only its length is used here, giving that many rows, each backed
        // by a null string.
        super(context, resource, new String[times.length]);
        this.callback = callback;
        this.times = times;
        this.activity = context;
        items = new ArrayList<>();
    }

    /**
     * Marks all selectable list items as selected.
     */
    public void selectAll(){
        if (items != null){
            for (int i = 0; i < items.size(); i++){
                items.get(i).setSelected(true);
            }
        }
        allToggled = true;
    }

    /**
     * Marks all selectable list items as not selected.
     */
    public void deselectAll(){
        if (items != null){
            for (int i = 0; i < items.size(); i++){
                items.get(i).setSelected(false);
            }
        }
        allToggled = true;
    }

    /**
     * Creates mini-game list rows.
     * @param position Row position.
     * @param convertView Recycled row view.
     * @param parent Parent list view.
     * @return A configured mini-game list row.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new view is built on every call and convertView is ignored, so no recycled content or
        // listener carries over between rows.
        MiniGamesElementhView view = new MiniGamesElementhView(activity);
        // Positions above 2 match no case and return an unbound view with no click listener.
        switch (position){
            case 0:
                // The category key is used twice: once to look up its saved set number and level,
                // and once passed directly to the image lookup.
                view.bind(GamePrefs.getCategoryImage(activity,
                        "" + GamePrefs.getMindBlastersSetNum(activity, "1"), "1",
                        "" + GamePrefs.getMindBlastersLevel(activity, "1")),
                        "Word Safari", "In a Jungle, size matters!", "",
                        "Can you reach the biggest of them all?", "Beat this category to unlock next.",
                        true, false
                );
                view.getBg().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The int argument is the category key, 1 here, not the row position; the
                        // other rows pass 3 and 4.
                        callback.onStatusChanged(true, 1);
                    }
                });
                break;
            case 1:
                view.bind(GamePrefs.getCategoryImage(activity,
                        "" + GamePrefs.getMindBlastersSetNum(activity, "3"), "3",
                        "" + GamePrefs.getMindBlastersLevel(activity, "3")),
                        "Word Evolution","Interpret the hidden word", "in these fun picture challenges!",
                        "", "",
                        true, false
                );
                view.getBg().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        callback.onStatusChanged(true, 3);
                    }
                });
                break;
            case 2:
                // Only this row passes true as the last bind flag.
                view.bind(GamePrefs.getCategoryImage(activity,
                        "" + GamePrefs.getMindBlastersSetNum(activity, "4"), "4",
                        "" + GamePrefs.getMindBlastersLevel(activity, "4")),
                        "Medieval Mini", "Wage a war and become an Emperor", "in the mini crossword series!",
                        "", "",
                        true, true
                );
                view.getBg().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        callback.onStatusChanged(true, 4);
                    }
                });
                break;
        }

        return view;
    }
}
