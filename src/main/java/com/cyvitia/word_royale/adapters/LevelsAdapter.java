/*
 * Shows the levels of one category as LevelsElementView rows, giving each a done, current or
 * locked look based on the stored progress. Taps on reachable levels are reported to an
 * OnStatusChangeListener with the row index. The row count is the length of the int array passed
 * in.
 */
package com.cyvitia.word_royale.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.cyvitia.word_royale.custom_views.LevelsElementView;
import com.cyvitia.word_royale.data.ListItem;
import com.cyvitia.word_royale.helpers.GamePrefs;
import com.cyvitia.word_royale.helpers.OnStatusChangeListener;
import com.cyvitia.word_royale.helpers.ResourceHelper;

import java.util.ArrayList;

public class LevelsAdapter extends ArrayAdapter<String> {
	private int[] times;
	private String gameId;
	private boolean enabled = false;
	private boolean locked = false;
	
	private final Activity activity;
	private ArrayList<ListItem> levels;

	OnStatusChangeListener listener;

	public LevelsAdapter(Activity context, int resourceId, int[] planets, OnStatusChangeListener callback, String gameId, String cat) {
		super(context, resourceId, new String[planets.length]);
		listener = callback;
		times = planets;
		this.gameId = gameId;
		this.activity = context;

		// a category already passed has all of its levels open
		if(GamePrefs.getSetsCurrentCategoryNum(context, gameId) > Integer.parseInt(cat)) {
			maxLevel = 20;
			locked = true;
		} else {
			maxLevel = GamePrefs.getSetsCurrentLevelNum(context, this.gameId);
			locked = false;
		}
		
		
		levels = new ArrayList<ListItem>();
	}
	
	private final int maxLevel;

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		// A new view is built on every call; convertView is not reused.
		LevelsElementView rowView = new LevelsElementView(activity);

		// With maxLevel 5, levels 1 to 4 get the gold icon, level 5 gets the plain current icon
		// and level 6 onward gets the lock; when locked is set, every row takes the first branch.
		if(!(position+1 >= maxLevel) || locked) {
			rowView.setItemData(ResourceHelper.getDrawableId(activity, "tourn_gold_icon"), "Level " + (position + 1), 1, true, true, position +1 == 20);
		
		} else {
			if((position+1) == maxLevel){
				rowView.setItemData(ResourceHelper.getDrawableId(activity, "tourn_no_icon"), "Level " + (position + 1), 1, false, true, position +1 == 20);
			} else {
				rowView.setItemData(ResourceHelper.getDrawableId(activity, "tourn_no_lock"), "Level " + (position + 1), 1, false, false, position +1 == 20);
			}
		}
				
		
		rowView.getBg().setSoundEffectsEnabled(false);
		rowView.getBg().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Level numbers are position+1, so with maxLevel 5 taps on positions 0 to 4 are
				// reported.
				if(position+1 <= maxLevel) listener.onStatusChanged(true, position);
			}
		});
		
		return rowView;
	}
}
