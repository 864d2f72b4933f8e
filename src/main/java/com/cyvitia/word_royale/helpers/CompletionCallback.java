/*
 * Callback with a single no-argument method that signals completion.
 */
package com.cyvitia.word_royale.helpers;

public interface CompletionCallback {
	void onComplete();
}
