/*
 * Scrolls MiniCrossBackFragment's list to a position only when that row is outside the visible
 * range read at run time, clearing focus and then posting DeferredSelectRunnable.
 */
package com.cyvitia.word_royale.fragments;

class ScrollIfHiddenTask implements Runnable {
	final MiniCrossBackFragment fragment;
	final int position;

	ScrollIfHiddenTask(final MiniCrossBackFragment fragment, final int position) {
		this.fragment = fragment;
		this.position = position;
	}

	@Override
	public void run() {
		if ((position < fragment.listView.getFirstVisiblePosition()
				|| position > fragment.listView.getLastVisiblePosition())) {
			fragment.listView.clearFocus();

			fragment.listView.post(new DeferredSelectRunnable(this));
		}
	}
}
