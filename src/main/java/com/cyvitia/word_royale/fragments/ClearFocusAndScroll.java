/*
 * Clears the fragment list's focus, then posts SelectPositionRunnable to select the stored
 * position on a later pass, with no visibility check.
 */
package com.cyvitia.word_royale.fragments;

class ClearFocusAndScroll implements Runnable {
	final MiniCrossBackFragment fragment;
	final int position;

	ClearFocusAndScroll(final MiniCrossBackFragment fragment, final int position) {
		this.fragment = fragment;
		this.position = position;
	}

	@Override
	public void run() {
		fragment.listView.clearFocus();
		fragment.listView.post(new SelectPositionRunnable(this));
	}
}
