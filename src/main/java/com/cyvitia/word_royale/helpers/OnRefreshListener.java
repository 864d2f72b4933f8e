/*
 * Callback with no arguments, called to request a refresh.
 */
package com.cyvitia.word_royale.helpers;

public interface OnRefreshListener {
	void onRefresh();
}
