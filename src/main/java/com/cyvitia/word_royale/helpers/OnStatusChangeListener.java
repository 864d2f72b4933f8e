/*
 * Callback for a status change, carrying an index and an isSameType flag.
 */
package com.cyvitia.word_royale.helpers;

public interface OnStatusChangeListener {
	void onStatusChanged(boolean isSameType,int index);
}
