/*
 * Lists UserProfile entries as TopTimesUserView rows and puts header views at positions 0 and 4,
 * so the list entries at those two positions are never read. Each call builds a new view, and the
 * row at size minus 2 gets the last-row flag.
 */
package com.cyvitia.word_royale.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.cyvitia.word_royale.custom_views.TopTimesHeaderView;
import com.cyvitia.word_royale.custom_views.TopTimesUserView;
import com.cyvitia.word_royale.data.UserProfile;

import java.util.ArrayList;

public class ResultsAdapter extends ArrayAdapter<String> {
	private final Context context;
	private final int resourceId;
	private ArrayList<UserProfile> awards;
    private boolean finished;

	public ResultsAdapter(Context context, int resourceId, ArrayList<UserProfile> list, boolean finished) {
		// The String array fixes the row count at the list's size when the adapter is built.
		super(context, resourceId, new String[list.size()]);
		awards = list;
		this.context = context;
		this.resourceId = resourceId;
        this.finished = finished;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
        if (position == 0) return new TopTimesHeaderView(context, false);
        if (position == 4) return new TopTimesHeaderView(context, true);
		Long cross_count = awards.get(position).getCrossCount();

		long minutes = cross_count/1000/60;

		long seconds = cross_count/1000 % 60;

		TopTimesUserView view = new TopTimesUserView(context,
				awards.get(position).getUserId(),
				awards.get(position).getFacebookId(),
				awards.get(position).getFacebookName(),
				awards.get(position).getCrossCount(),
                position, position == awards.size() - 2
                );

		return view;
	}
}
