/*
 * Completion callback for an uncached puzzle image: it holds the activity and level data, sets the
 * splash to 99%, marks the level ready and posts ReadyUpdate to the UI thread.
 */
package com.cyvitia.word_royale.activities;

import com.cyvitia.word_royale.data.CrosswordLevel;
import com.cyvitia.word_royale.helpers.BooleanListener;

class ReadyCallback
    implements BooleanListener {
	final MindBlasterPicturePuzzleActivity activity;
	final CrosswordLevel puzzleData;
	@Override
	public void onToggled(boolean done)
	{
		activity.setSplashPercent(99);
		activity.setLevelComplete(true);
		activity.runOnUiThread(new ReadyUpdate( this ));
	}

	ReadyCallback(final MindBlasterPicturePuzzleActivity activity,
			final CrosswordLevel puzzleData) {
		this.activity = activity;
		this.puzzleData = puzzleData;
	}
}
