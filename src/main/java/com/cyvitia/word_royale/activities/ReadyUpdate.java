/*
 * UI-thread step that turns on the puzzle image and shows the puzzle held by the callback.
 */
package com.cyvitia.word_royale.activities;

class ReadyUpdate implements Runnable {
	final ReadyCallback callback;

	ReadyUpdate(final ReadyCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run()
	{
	    callback.activity.puzzleImage.setEnabled(true);
	    callback.activity.showPuzzle(callback.puzzleData);
	}
}
