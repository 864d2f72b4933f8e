/*
 * Handles a Facebook Graph response that lists invitable friends. After a 100 ms delay it zeroes
 * the stored invitable-friend count, records the update time, and saves each friend's name,
 * picture URL and id under its list index in GamePrefs. It then asks the activity to reload its
 * profile data. A parse failure ends the delayed work silently.
 */
package com.cyvitia.word_royale.activities;

import android.os.Handler;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.cyvitia.word_royale.helpers.GamePrefs;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class FriendsGraphCallback implements GraphRequest.Callback {
	final TopTimesActivityNew activity;

	FriendsGraphCallback(final TopTimesActivityNew activity){

		this.activity = activity;

	}

	@Override
	public void onCompleted(GraphResponse response) {
			try {
				JSONObject responseObject = response.getJSONObject();
				// A response with no JSON body ends the callback without touching stored friend
				// data.
				if(responseObject == null){
					return;
				}

				// The Handler is created on the calling thread, so that thread needs a looper;
				// responseObject is captured by the Runnable.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {

			try {

				JSONArray friendsProfiles = responseObject.getJSONArray("data");

					// Zeroed first, so an empty data array leaves zero stored; it is replaced
					// below only when the array has entries. A missing data key throws before this
					// line, so the old count stays.
					GamePrefs.updateFbInvitableFriendsCount(activity, 0);

				if(friendsProfiles != null) {
					GamePrefs.setInvitableFriendsListUpdateTime(activity, System.currentTimeMillis());
				}

				JSONObject currentFriendProfile;
				JSONObject currentFriendPictureObject;
				JSONObject currentFriendPictureData;

				ArrayList<String> arr = new ArrayList<String>();

				if(friendsProfiles.length() > 0) {

					GamePrefs.updateFbInvitableFriendsCount(activity, friendsProfiles.length());

				// store name, picture and id of every invitable friend
				for (int i = 0; i < friendsProfiles.length(); i++) {
					currentFriendProfile = friendsProfiles.getJSONObject(i);
					String name = currentFriendProfile.getString("name");
					currentFriendPictureObject = currentFriendProfile.getJSONObject("picture");
					currentFriendPictureData = currentFriendPictureObject.getJSONObject("data");
					String id = currentFriendProfile.getString("id");
					String pictureUrl = currentFriendPictureData.getString("url");
					arr.add(id);

						try {
							GamePrefs.saveFbInvitableFriendName(activity, i, name);
							GamePrefs.saveFbInvitableFriendPictureUrl(activity, i, pictureUrl);
							GamePrefs.saveFbInvitableFriendId(activity, i, id);

						}catch(Exception e){}
				}

					// Called once after the loop, when every index has been written.
					GamePrefs.applySecondEditor(activity);
				}

					// Runs for an empty list too, but any exception above skips it, because the
					// surrounding catch is empty.
					activity.loadProfileData();

			} catch (Exception e) {
			}
					}
				},100);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
}
