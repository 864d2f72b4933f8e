/*
 * Turns a list of Achievement objects into AwardElementView rows for an ArrayAdapter-backed list.
 * The superclass only gets an array of empty slots sized to the award count, so it reports the row
 * count while the real data is read from the awards list by position. Whether each award was
 * earned comes from GamePrefs, keyed by list position.
 */
package com.cyvitia.word_royale.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.cyvitia.word_royale.custom_views.AwardElementView;
import com.cyvitia.word_royale.helpers.GamePrefs;
import com.cyvitia.word_royale.utils.Achievement;

import java.util.ArrayList;

public class AwardListAdapter extends ArrayAdapter<String> {

    private final Activity activity;
    private final int resourceId;


    private ArrayList<Achievement> awards;


    public AwardListAdapter(Activity context, int resourceId,
                            ArrayList<Achievement> awards) {
        // The array of awards.size() null strings only sets the item count, so awards must be
        // non-null and its size fixes the row count.
        super(context, resourceId, new String[awards.size()]);
        this.awards = awards;
        activity = context;
        this.resourceId = resourceId;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View elementView = convertView;

        // Any exception while binding is caught and ignored, and the view is still returned,
        // possibly without new data.
        try {
            if (elementView == null) {
                elementView = new AwardElementView(activity);
            }

            boolean isFirst =  position == 0;
            // Earned state is looked up by list position, not by an id taken from the Achievement.
            boolean awarded = GamePrefs.wasAwardGot(activity, position);

            // The icon resource id is passed on as its decimal string form.
            String iconId =  ""+awards.get(position).getIconResId(activity);

            ((AwardElementView) elementView).bindAward(awards.get(position).getTitle(), awards.get(position).getDescription(), position == awards.size() - 1, iconId, isFirst, awarded);

        } catch (Exception e){}


        // A fresh, unbound view is returned only if creating the row view threw before elementView
        // was set.
        if (elementView == null){
            return new AwardElementView(activity);
        }

        return elementView;

    }

}
