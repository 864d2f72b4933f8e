/*
 * Forwards a received row id to the owning TopTimesActivityNew by reloading its profile data; the
 * id value itself is not used.
 */
package com.cyvitia.word_royale.activities;

import com.cyvitia.word_royale.helpers.RowIdCallback;

class DateTimeCallback implements RowIdCallback{
	final TopTimesActivityNew activity;

	DateTimeCallback(final TopTimesActivityNew activity){

		this.activity = activity;

	}

	@Override
	public void onIdReceived(long utcDateTime) {
		activity.loadProfileData();
	}

}
