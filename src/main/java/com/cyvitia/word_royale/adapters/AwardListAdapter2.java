/*
 * Shows a list of ListItem entries as InviteUserView rows and keeps each item's selected and
 * checked flags matched with an OnStatusChangeListener. selectAll, deselectAll and the load
 * callback that getView creates for each row all set both flags and report the item's index to the
 * same listener. findAwardIndex searches the names for a typed fragment.
 */
package com.cyvitia.word_royale.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.cyvitia.word_royale.application.CrosswordApplication;
import com.cyvitia.word_royale.custom_views.InviteUserView;
import com.cyvitia.word_royale.data.ListItem;
import com.cyvitia.word_royale.helpers.SoundManager;
import com.cyvitia.word_royale.helpers.OnLoadFinishedListener;
import com.cyvitia.word_royale.helpers.OnStatusChangeListener;

import java.util.ArrayList;

public class AwardListAdapter2 extends ArrayAdapter<String> {
	private final Context context;
	private final int resourceId;
	private ArrayList<ListItem> awards;
	private SoundManager settings;
	private boolean selectionActive;

	OnStatusChangeListener listener;

	public AwardListAdapter2(Context context, int resourceId, ArrayList<ListItem> planets, OnStatusChangeListener callback) {
		// The String array only fixes the row count at the list's length when the adapter is
		// built; rows are drawn from awards, not from this array.
		super(context, resourceId, new String[planets.size()]);
		listener = callback;
		awards = planets;
		this.context = context;
		this.resourceId = resourceId;
		settings = CrosswordApplication.getAppServices();
	}

	public void reset() {
	}

	/**
	 * Returns the item whose lowercased name contains the input at the lowest offset, 0 for an
	 * empty string and -1 when nothing matches; for "go" against "Big gold" and "Gold" the offsets
	 * are 4 and 0, so index 1 is returned.
	 */
	public int findAwardIndex(String mInput) {
		if (mInput != null && mInput.length() <= 0) {
			return 0;
		}
		int result = -1;
		int minimalIndexOfTheString = 100;
		for (int i = 0; i < awards.size(); i++) {
			if (awards.get(i).getName().toLowerCase().contains(mInput.toLowerCase())) {
				int index = awards.get(i).getName().toLowerCase().indexOf(mInput.toLowerCase());
				// Strict less-than keeps the first item on ties, and because the search starts
				// from 100, a match at offset 100 or later never counts.
				if (index >= 0 && index < minimalIndexOfTheString) {
					minimalIndexOfTheString = index;
					result = i;
				}
			}
		}
		return result;
	}

	/**
	 * Disabled items are skipped, so they keep their flags and cause no listener call.
	 */
	public void selectAll() {
		if (awards != null) {
			for (int i = 0; i < awards.size(); i++) {
				if (!awards.get(i).isDisabled()) {
					awards.get(i).setSelected(true);
					awards.get(i).setChecked(true);
					listener.onStatusChanged(true, i);
				}
			}
		}
	}

    public void setItemSelected(int position, boolean value) {
        awards.get(position).setSelected(value);
        awards.get(position).setChecked(value);
    }

	public void deselectAll() {
		if (awards != null) {
			for (int i = 0; i < awards.size(); i++) {
				if (!awards.get(i).isDisabled()) {
					awards.get(i).setSelected(false);
					awards.get(i).setChecked(false);
					listener.onStatusChanged(false, i);
				}
			}
		}
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		View rowView = convertView;

		if (rowView == null) {
			rowView = new InviteUserView(context);
		}

		// A new listener is made for each bind and holds this row's position, so when the row
		// finishes loading it reports the result and sets both flags of that item.
		OnLoadFinishedListener loadListener = new OnLoadFinishedListener() {
			@Override
			public void onLoadFinished(boolean result) {
				listener.onStatusChanged(result, position);
                setItemSelected(position, result);
			}
		};

		((InviteUserView)rowView).bind(awards.get(position).getImageUrl(),
				awards.get(position).getName(), position == awards.size() - 1, loadListener, awards.get(position).isSelected(), awards.get(position).isChecked(), awards.get(position).isDisabled());

		return rowView;
	}
}
