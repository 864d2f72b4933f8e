/*
 * Posted by ScrollIfHiddenTask; selects that task's stored position in the fragment's list when
 * the queue reaches it.
 */
package com.cyvitia.word_royale.fragments;

class DeferredSelectRunnable implements Runnable {
	final ScrollIfHiddenTask owner;

	DeferredSelectRunnable(final ScrollIfHiddenTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.fragment.listView.setSelection(owner.position);
	}
}
