/*
 * Posted by ClearFocusAndScroll; selects its owner's stored position in the fragment's list, read
 * when it runs.
 */
package com.cyvitia.word_royale.fragments;

class SelectPositionRunnable implements Runnable {
	final ClearFocusAndScroll owner;

	SelectPositionRunnable(final ClearFocusAndScroll owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.fragment.listView.setSelection(owner.position);
	}
}
