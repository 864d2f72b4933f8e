/*
 * Handles a Graph API friends list response: saves the friend count and each friend's name and id
 * by list index, commits the preferences and reports through the RowIdCallback. For each friend it
 * also fires an asynchronous picture request whose URL is stored under the same index; these can
 * complete after the commit and the report.
 */
package com.cyvitia.word_royale.helpers;

import android.content.Context;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.cyvitia.word_royale.utils.BitmapLoadTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FriendsCallback implements GraphRequest.Callback {
    final Context context;
    final RowIdCallback callback;

    FriendsCallback(Context context, RowIdCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onCompleted(GraphResponse response) {
        try {
            JSONObject json=response.getJSONObject();
            // A response with no JSON body returns early: preferences stay untouched and the
            // callback is not called.
            if (json==null)
                return;
            // A missing data array or a friend without id or name throws JSONException, ending the
            // handler without a commit or callback; friends stored before that point stay written.
            JSONArray data=json.getJSONArray("data");

            // Reset first so an empty list records 0; slots left from an earlier, longer list are
            // not cleared.
            GamePrefs.setFbFriendsCount(context, 0);
            if (data.length()>0){
                GamePrefs.setFbFriendsCount(context, data.length());
                for (int i=0; i<data.length(); i++){
                    JSONObject friend=data.getJSONObject(i);
                    String fId=friend.getString("id");
                    String fName=friend.getString("name");

                    GamePrefs.setFbPlayingFriendName(context, i, fName);
                    GamePrefs.setFbPlayingFriendId(context, i, fId);
                    // Copied to a final local so each picture callback writes to its own friend's
                    // slot.
                    final int index=i;
                    Bundle b_props=new Bundle();
                    // With redirect off, the picture edge answers with JSON holding data.url
                    // rather than the image itself.
                    b_props.putBoolean("redirect", false);
                    b_props.putInt("height", 200);
                    b_props.putInt("width", 200);
                    new GraphRequest(AccessToken.getCurrentAccessToken(), "/"+fId+"/picture", b_props, HttpMethod.GET, new GraphRequest.Callback() {
                        @Override
                        public void onCompleted(GraphResponse response1) {
                            try {
                                JSONObject d=response1.getJSONObject();
                                String url=d.getJSONObject("data").getString("url");
                                if (callback!=null)
                                    new BitmapLoadTask(null, context, false).execute(url);
                                GamePrefs.setFbFriendPictureUrl(context, index, url);
                            } catch (Exception e) {

                            }
                        }
                    }).executeAsync();
                }
                GamePrefs.applyMainEditor(context);
            }
            if (callback!=null)
                callback.onIdReceived(0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
