/*
 * Callback run when a load ends, flagged by isRefresh.
 */
package com.cyvitia.word_royale.helpers;

public interface OnLoadFinishedListener {
	void onLoadFinished(boolean isRefresh);
}
