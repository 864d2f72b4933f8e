/*
 * Callback that reports a success or a failure, with no data attached.
 */
package com.cyvitia.word_royale.helpers;

public interface ResultCallback {
	void onSuccess();
	void onFailure();
}
