/*
 * Binds a list of UserProfile entries to LeaderboardUserView rows and passes each row its profile
 * fields and position together with the adapter's type, friend flag and page. A view handed back
 * for reuse is bound again instead of being created anew.
 */
package com.cyvitia.word_royale.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.cyvitia.word_royale.application.CrosswordApplication;
import com.cyvitia.word_royale.custom_views.LeaderboardUserView;
import com.cyvitia.word_royale.data.UserProfile;
import com.cyvitia.word_royale.helpers.SoundManager;

import java.util.ArrayList;

public class FriendsAdapter extends ArrayAdapter<UserProfile> {
    private final Activity activity;
    private ArrayList<UserProfile> awards;
    private SoundManager settings;
    private final int resourceId;
    private int type;
    private final int page;
    private boolean friend;

    public FriendsAdapter(Activity context, int resourceId, ArrayList<UserProfile> planets, int type, boolean friend
            ,int page
    ) {
        // The list goes to ArrayAdapter and is also kept in awards, so the row count and the row
        // data come from the same list.
        super(context, resourceId, planets);
        this.page = page;
        this.friend = friend;
        this.type = type;
        awards = planets;

        this.activity = context;
        this.resourceId = resourceId;
        settings = CrosswordApplication.getAppServices();
    }

    /**
     * Only the friend flag is taken from this call; rows are still read from the list given to the
     * constructor, and notifyDataSetChanged redraws them with the new flag.
     */
    public void setData(ArrayList<UserProfile> data, boolean friend) {
        this.friend = friend;
        if(data != null) for(UserProfile profile : data) {
            if((profile.getFacebookName() == null || profile.getFacebookName().length() <= 0) && profile.getUserId() != null){
                if(profile.getUserId().length() > 0) {
                    continue;
                }
            }
        }
        this.notifyDataSetChanged();
    }

    public void reset() {

    }


    @Override
    public View getView(final int position, View convertView,
                        final ViewGroup parent) {
        // Position 20 is flagged specially to the row view, and the parent's current child count
        // is passed along as well.
        View rowView = convertView;

        if (rowView == null) {
            rowView = new LeaderboardUserView(activity);
        }


        ((LeaderboardUserView)rowView).bind(awards.get(position).getUserId(),
                awards.get(position).getFacebookId(),
                awards.get(position).getFacebookName(),
                awards.get(position).getCrossCount(),
                position, position == 20, false, parent.getChildCount(), position, type, friend,
                page
        );

        return rowView;
    }
}
