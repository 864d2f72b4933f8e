/*
 * Callback with two outcomes: the action is either accepted or cancelled.
 */
package com.cyvitia.word_royale.helpers;

public interface ActionCallback {
	void onAccept();
	void onCancel();
}
