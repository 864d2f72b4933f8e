/*
 * Builds one ranking row showing a place, a time, and a player's name and picture. The constructor
 * stores the row data and inflates a separate layout for first place. It hides the bottom
 * separator on the last row and reads the screen metrics, and only then calls updateViews, which
 * needs all of these. Players without a usable Facebook id get a stored or generated guest name
 * and the guest picture. Others trigger two asynchronous Graph API requests whose callbacks later
 * fill in the picture and name.
 */
package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.cyvitia.word_royale.R;
import com.cyvitia.word_royale.utils.BitmapLoadTask;
import com.cyvitia.word_royale.utils.GameConstants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * View for a row of a user with top times
 */

public class TopTimesUserView extends RelativeLayout {
    private final Context context;
    private final boolean isLast;
    private final String userId;
    private final int userPlace;
    /**
     * Time in milliseconds, shown as minutes and seconds by updateViews.
     */
    private final long count;
    private final String fbName;
    private RelativeLayout container;
    private TextView userNameText;
    private TextView userPlaceText;
    private TextView crosswordsCountText;
    private ImageView profileImage;
    /**
     * Not final because updateViews sets it to null for the strings "null", "0" and "".
     */
    private String fbId;
    private final int densityDpi;
    private int screenWidth;
    private int screenHeight;

    public TopTimesUserView(Context context, String user_id, String fb_id, String fb_name, long count, int user_place, boolean isLast) {
        super(context);
        this.fbName = fb_name;
        this.userPlace = user_place;
        this.isLast = isLast;
        this.userId = user_id;
        this.fbId = fb_id;
        this.count = count;

        //inflate layout
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Place 1 gets its own layout; both layouts must supply every id looked up below.
        if (user_place == 1)
        LayoutInflater.from(context).inflate(R.layout.dialog_start_top_times_user_first_view, this);
        else
        LayoutInflater.from(context).inflate(R.layout.dialog_start_top_times_user_view, this);

        //setup view
        profileImage = (ImageView) this.findViewById(R.id.profile_image);
        crosswordsCountText = (TextView) this.findViewById(R.id.txt_crosswords_count);
        userNameText = (TextView) this.findViewById(R.id.txt_user_name);
        userPlaceText = (TextView) this.findViewById(R.id.txt_user_place);
        container = (RelativeLayout) this.findViewById(R.id.layout_container);
        // Set before updateViews, whose picture callback passes it to BitmapLoadTask.
        this.context = context;
        if (isLast) {
            this.findViewById(R.id.container_element_bottom_separator).setVisibility(GONE);
        }

        // Metrics must be read before updateViews, which sizes the row and its texts from them.
        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        densityDpi = metrics.densityDpi;

        updateViews();
    }

    private void updateViews() {
        LayoutParams params = (LayoutParams) container.getLayoutParams();
        // Row height comes from the screen width scaled by height / width * 9 / 16; e.g. 1080 x
        // 1920 gives 270 * 37 / 65 = 153, then 153 * 1920 / 1080 = 272, then 272 * 9 / 16 = 153
        // px.
        params.height = (((screenWidth / 4 * 37)) / 65) * screenHeight / screenWidth *9 / 16;
        try {
            container.setLayoutParams(params);
        } catch (Exception ex) {
        }

        //get size of screen and set different elements
        if (userPlace == 1) {
            // First place uses 6 where other rows use 5, so its texts are a fifth larger. In both
            // cases the place number, at 1/14, is larger than the name and time at 1/16.
            userNameText.setTextSize(screenWidth / 13f * 6 / 16 * GameConstants.bufferSize / densityDpi * screenHeight / screenWidth *9f / 16f);
            userPlaceText.setTextSize(screenWidth / 13f * 6 / 14 * GameConstants.bufferSize / densityDpi * screenHeight / screenWidth *9f / 16f);
            crosswordsCountText.setTextSize(screenWidth / 13f * 6 / 16 * GameConstants.bufferSize / densityDpi * screenHeight / screenWidth *9f / 16f);
        } else {
            userNameText.setTextSize(screenWidth / 13f * 5 / 16 * GameConstants.bufferSize / densityDpi * screenHeight / screenWidth *9f / 16f);
            userPlaceText.setTextSize(screenWidth / 13f * 5 / 14 * GameConstants.bufferSize / densityDpi * screenHeight / screenWidth *9f / 16f);
            crosswordsCountText.setTextSize(screenWidth / 13f * 5 / 16 * GameConstants.bufferSize / densityDpi * screenHeight / screenWidth *9f / 16f);
        }

        userPlaceText.setText(userPlace+"");
        // Integer division and remainder give whole minutes and leftover seconds without zero
        // padding, e.g. 125000 ms becomes "2 : 5".
        String countText = (count/1000/60) +" : "+(count/1000%60);
        crosswordsCountText.setText(countText);

        //set facebook image and name
        if (fbId != null) {
            // These strings count as no Facebook id, so such players take the guest branch below.
            if (fbId.equals("null") || fbId.equals("0")||fbId.equals("")){
                fbId = null;
            }
        }
        if (fbId == null) {
            if (fbName != null && fbName.length() > 0) {
                userNameText.setText(fbName);
            } else {
                // Without a stored name the row shows Guest followed by the user id.
                userNameText.setText("Guest" + userId);
            }
            profileImage.setImageDrawable(getResources().getDrawable(R.drawable.guest));
        } else {
            // Any exception while building or starting the requests is ignored, and the name and
            // picture stay unset.
            try {
                loadFacebookProfile(fbId, fbName);
            } catch (Exception ex) {
            }
        }
    }

    /**
     * load profile image and name of the facebook user
     *
     * @param fb_id facebook id of the user
     */
    private void loadFacebookProfile(String fb_id, final String name) {
        // Picture request: with redirect false the response is JSON whose data.url holds the
        // picture address, requested at 200 x 200 by the parameters below.
        GraphRequest request = new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "/" + fb_id + "/picture",
                null,
                HttpMethod.GET,
                new GraphRequest.Callback() {
                    public void onCompleted(GraphResponse response) {
                        if (response.getJSONObject() != null) {
                            try {
                                JSONObject jsonObject = response.getJSONObject().getJSONObject("data");
                                String strProfilePicUrl = jsonObject.getString("url");
                                // A cached bitmap is used when loadCached reports success;
                                // otherwise a second BitmapLoadTask downloads the url.
                                if (!new BitmapLoadTask(profileImage, context, false).loadCached("" + strProfilePicUrl)) {
                                    new BitmapLoadTask(profileImage, context, false).execute("" + strProfilePicUrl);
                                }

                            } catch (JSONException e) {
                                // A response without data or url is only logged, and the current
                                // picture stays.
                                e.printStackTrace();
                            }
                        }
                    }
                });

        Bundle parameters = new Bundle();
        parameters.putBoolean("redirect", false);
        parameters.putInt("height", 200);
        parameters.putInt("width", 200);
        request.setParameters(parameters);
        request.executeAsync();

        // Name request: a name in the response replaces the text. With no JSON at all the row
        // falls back to the stored name, or to FBUser followed by the user id when that name is
        // empty.
        GraphRequest request2 = new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "/" + fb_id,
                null,
                HttpMethod.GET,
                new GraphRequest.Callback() {
                    public void onCompleted(GraphResponse response) {
                        if (response.getJSONObject() != null) {
                            try {
                                String strName = response.getJSONObject().getString("name");
                                userNameText.setText(strName);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            if (name != null && name.length() > 0) {
                                userNameText.setText(name);
                            } else {
                                userNameText.setText("FBUser" + userId);
                            }
                        }
                    }
                });

        Bundle parameters2 = new Bundle();
        parameters2.putBoolean("redirect", false);
        request2.setParameters(parameters2);
        request2.executeAsync();
    }

}
