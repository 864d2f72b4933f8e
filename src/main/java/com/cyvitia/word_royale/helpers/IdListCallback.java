/*
 * Callback that delivers a list of string IDs along with the int origin code the caller supplies.
 */
package com.cyvitia.word_royale.helpers;

import java.util.ArrayList;

public interface IdListCallback {
	void onIdsReceived(int origin, ArrayList<String> ids);
}
