/*
 * Renders one leaderboard row: bind stores the entry data, looks up the child views, sets the
 * highlight, separator and header visibility, and reads the display metrics, then calls
 * updateLayout. updateLayout sizes the row, scales the text from screen size and density, and
 * shows either the overall rank or, for friends, the user id. It formats the elapsed time and
 * starts loading the profile picture. A guest drawable shows first; friends and the profile
 * matching getProfileId2 are resolved through a Graph API picture request, and other Facebook ids
 * are fetched through BitmapLoadTask. requestTime is stamped on each bind so that late Graph
 * responses for an earlier binding are dropped.
 */
package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.cyvitia.word_royale.R;
import com.cyvitia.word_royale.helpers.GamePrefs;
import com.cyvitia.word_royale.helpers.ScreenResourceUtils;
import com.cyvitia.word_royale.utils.BitmapLoadTask;
import com.cyvitia.word_royale.utils.GameConstants;

import org.json.JSONException;

public class LeaderboardUserView extends RelativeLayout {
	
	private int place;
	
	private int page;
	private int type;
	private boolean friend;
	private long elapsedMillis;
	private RelativeLayout layoutContainer;
	String userName;
	private String fbId;
	private String userId;
	
	private long requestTime = 0; 
	
	private int position;
	private int childCount;
	private final Context context;
	
	private boolean last;
	private TextView placeText;
	private TextView placeGoldText;
	private TextView userNameText;
	private TextView crosswordsCountText;
	private ImageView profileImage;
	
	@SuppressWarnings("deprecation")
	private BitmapLoadTask imageLoader;
	private int screenWidth;
	private int screenHeight;
	private int densityDpi;
	private View userNameUpView;
	
	@SuppressWarnings("deprecation")
	public LeaderboardUserView(Context context) {
		super(context);
		
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LayoutInflater localInflater = LayoutInflater.from(context);
		localInflater.inflate(ScreenResourceUtils.getLayoutId(context, "leaderboard_user_view"), this);
		
		this.context = context;
		
		
		
		// Gives the first updateLayout a loader it can detach and cancel; later bindings replace
		// it with fresh instances.
		imageLoader = new BitmapLoadTask(profileImage, context, false);
		
		
		
	}
	
	
	private void updateLayout(boolean firstCell) {
		try {
			// Any exception here, such as a null userId reaching equals, skips the resizing and
			// visibility changes while the rest of the method still runs.
			LayoutParams layoutParams = (LayoutParams) layoutContainer.getLayoutParams();
			
			if(firstCell) {
				// On a 1080-pixel-wide screen the header cell is 180*32/36 = 160 pixels high and a
				// user row is 270*37/36 = 277 pixels.
				layoutParams.height = (screenWidth/6) * 32 / 36;
			}
			else {
				layoutParams.height = (screenWidth/4) * 37 / 36;
			}
			
			// An entry whose user id, Facebook id and name are all the same string is collapsed to
			// a hidden 2-pixel row.
			if(userId.equals(fbId) && userId.equals(userName)) {
				findViewById(R.id.container_user).setVisibility(View.GONE);
				crosswordsCountText.setVisibility(View.GONE);
				placeGoldText.setVisibility(View.GONE);
				placeText.setVisibility(View.GONE);
				profileImage.setVisibility(View.GONE);
				userNameText.setVisibility(View.GONE);
				
				layoutParams.height = 2;

			}
			else {
				findViewById(R.id.container_user).setVisibility(View.VISIBLE);
				crosswordsCountText.setVisibility(View.VISIBLE);
				placeGoldText.setVisibility(View.VISIBLE);
				placeText.setVisibility(View.VISIBLE);
				profileImage.setVisibility(View.VISIBLE);
				userNameText.setVisibility(View.VISIBLE);
			}

			layoutContainer.setLayoutParams(layoutParams);
			
		}
		catch (Exception e) {
			
		}
		
		
		
		// The gold style is used only for the first overall place (place 0 on page 1) in the
		// non-friend list.
		if(place == 0 && !friend && page == 1) {
			placeGoldText.setVisibility(View.VISIBLE);
			placeText.setVisibility(View.GONE);
			
			// The screenHeight/screenWidth*9/16 factor is 1 on a 16:9 screen (1920/1080*9/16) and
			// grows the text on taller screens.
			placeGoldText.setTextSize(screenWidth/13.0F * 8.0F/14.0F * GameConstants.bufferSize/densityDpi * screenHeight / screenWidth * 9.0F / 16.0F);
			
			((ImageView)findViewById(R.id.profile_image_bg)).setImageResource(ScreenResourceUtils.getDrawableId(context, "leaderboard_circle_yellow"));
			userNameText.setTextSize(screenWidth/13.0F * 7.0F/16.0F * GameConstants.bufferSize/densityDpi * screenHeight / screenWidth * 9.0F / 16.0F);
			
			findViewById(R.id.profile_image_container).setPadding(0, 0, 0, 0);
			
			crosswordsCountText.setTextSize(screenWidth/13.0F * 6.0F/16.0F * GameConstants.bufferSize/densityDpi * screenHeight / screenWidth * 9.0F / 16.0F);
		}
		else {
			
			((ImageView)findViewById(R.id.profile_image_bg)).setImageResource(ScreenResourceUtils.getDrawableId(context, "leaderboard_circle"));
			userNameText.setTextSize(screenWidth/13.0F * 7.0F/16.0F * GameConstants.bufferSize/densityDpi * screenHeight / screenWidth * 9.0F / 16.0F);
			
			
			placeGoldText.setVisibility(View.GONE);
			placeText.setVisibility(View.VISIBLE);
			
			
			findViewById(R.id.profile_image_container).setPadding(0, 0, 0, 0);
			
			
			// Friend rows skip rank-based sizing because placeText shows the user id instead of a
			// rank.
			if(!friend) {
				
				// overall rank across pages of 20 entries
				if(place + 1 + page * 20 - 20 < 100) {
					// Longer ranks get smaller text: for example, place 5 on page 6 gives
					// 5+1+120-20 = 106, which takes the 5/14 size.
					placeText.setTextSize(screenWidth/13.0F * 7.0F/14.0F * GameConstants.bufferSize/densityDpi * screenHeight / screenWidth * 9.0F / 16.0F);
				}
				else if(place + 1 + page * 20 - 20 < 1000) {
					placeText.setTextSize(screenWidth/13.0F * 5.0F/14.0F * GameConstants.bufferSize/densityDpi * screenHeight / screenWidth * 9.0F / 16.0F);
				}
				else {
					placeText.setTextSize(screenWidth/13.0F * 4.0F/14.0F * GameConstants.bufferSize/densityDpi * screenHeight / screenWidth * 9.0F / 16.0F);
				}
			}
			
			
			crosswordsCountText.setTextSize(screenWidth/13.0F * 6.0F/16.0F * GameConstants.bufferSize/densityDpi * screenHeight / screenWidth * 9.0F / 16.0F);
		}
		
			
		// The rank is place + 1 + (page - 1) * 20, so place 0 on page 1 shows 1.
		placeText.setText(""+(place+1 + page*20-20));
		placeGoldText.setText(""+(place+1 + page*20-20));
		
		// This runs after the rank text is set, so for friends it overrides the rank with the user
		// id and forces the plain place view.
		if(friend) {
			placeGoldText.setVisibility(View.GONE);
			placeText.setVisibility(View.VISIBLE);
			placeText.setText(""+userId);
			
			userNameText.setText("" + userName);
			findViewById(R.id.txt_user_place_gold_container).setVisibility(View.VISIBLE);
		}
		
		
		

		// The time is rounded to the nearest second. For example, 3,725,600 ms becomes 3726 s,
		// giving 1 h, 2 min and 6 s, which shows as "01:02:06". Minutes are always padded to two
		// digits; the hours part appears only when it is above zero.
		if(friend && elapsedMillis > 0) {
			long seconds = (elapsedMillis + 500) / 1000;
			
			long minutes = seconds / 60;
			long hours = minutes / 60;
			
			seconds = seconds % 60;
			minutes = minutes % 60;
			
			String timeStr = "";
			
			if(minutes < 10) {
				timeStr = "0" + minutes + ":" + ((seconds < 10) ? "0" + seconds : "" + seconds);
			}
			else {
				timeStr = "" + minutes + ":" + ((seconds < 10) ? "0" + seconds : "" + seconds);
			}
			
			if(hours > 0) {
				timeStr = ((hours < 10) ? "0" + hours : "" + hours) + ":" + timeStr;
			}
			
			crosswordsCountText.setText(""+timeStr);
		}
		else if(elapsedMillis > 0) {
			long seconds = (elapsedMillis + 500) / 1000;
			
			long minutes = seconds / 60;
			long hours = minutes / 60;
			
			seconds = seconds % 60;
			minutes = minutes % 60;
			
			String timeStr = "";
			
			if(minutes < 10) {
				timeStr = "0" + minutes + ":" + ((seconds < 10) ? "0" + seconds : "" + seconds);
			}
			else {
				timeStr = "" + minutes + ":" + ((seconds < 10) ? "0" + seconds : "" + seconds);
			}
			
			if(hours > 0) {
				timeStr = ((hours < 10) ? "0" + hours : "" + hours) + ":" + timeStr;
			}
			
			crosswordsCountText.setText(""+timeStr);
		}
		else {
			crosswordsCountText.setText("--:--");
		}

		
		
		// The strings "null", "0" and empty all count as having no Facebook id, so such rows take
		// the guest branch below.
		if(fbId != null && (fbId.equals("null") || fbId.equals("0") || fbId.equals(""))) {
			fbId = null;
		}
		
		// The stamp is captured by loadFacebookPicture's callback. A later bind changes it, so a
		// reply for the older entry is ignored.
		requestTime = System.currentTimeMillis();
		
		if(fbId == null) {
			imageLoader.detach();
			imageLoader.cancel(true);
			// Guests are named "Guest" followed by their user id, and any pending image load is
			// stopped so it cannot overwrite the guest picture.
			userNameText.setText("Guest" + userId);
			profileImage.setImageDrawable(getResources().getDrawable(R.drawable.guest));
		}
		else {
			userNameText.setText(""+userName);
			profileImage.setImageDrawable(getResources().getDrawable(R.drawable.guest));
			
			// Friends and the profile matching getProfileId2 go through the Graph API. Everyone
			// else is loaded from fbIconBaseUrl + id + ".jpg", and the network fetch starts only
			// when loadCached returns false.
			if(friend || fbId.equals("" + GamePrefs.getProfileId2(context))) {
				imageLoader.detach();
				imageLoader.cancel(true);
				loadFacebookPicture(fbId, requestTime);
			}
			else {
				profileImage.setImageDrawable(getResources().getDrawable(R.drawable.guest));

				imageLoader.detach();
				imageLoader.cancel(true);
				profileImage.setImageDrawable(getResources().getDrawable(R.drawable.guest));
				// A new loader replaces the one just cancelled, and the guest drawable stays in
				// place until the new image arrives.
				imageLoader = new BitmapLoadTask(profileImage, context, false);

				if(!imageLoader.loadCached(GameConstants.fbIconBaseUrl + fbId + ".jpg")) {
					imageLoader.execute(GameConstants.fbIconBaseUrl + fbId + ".jpg");
				}
			}
		}
		
		((TextView)findViewById(R.id.txt_weekly_leaderboards)).setTextSize(screenWidth/15/3 * GameConstants.bufferSize/densityDpi * screenHeight / screenWidth * 9/16);
		((TextView)findViewById(R.id.txt_weekly_puzzles)).setTextSize(screenWidth/15/3 * GameConstants.bufferSize/densityDpi * screenHeight / screenWidth * 9/16);
		
		try {
			LinearLayout layout = (LinearLayout) findViewById(R.id.profile_best_bg);
			LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) layout.getLayoutParams();
			// The profile background bars are 8.2% and 5.6% of screen width, which is 88 and 60
			// pixels at 1080 wide. A missing view or a different layout-param type is silently
			// skipped.
			layoutParams2.height = screenWidth * 82/1000;
			layout.setLayoutParams(layoutParams2);
		}
		catch (Exception e) {
			
		}
		
		try {
			ViewGroup.LayoutParams layoutParams2 = findViewById(R.id.profile_best_bg_header).getLayoutParams();
			layoutParams2.height = screenWidth * 56/1000;
			findViewById(R.id.profile_best_bg_header).setLayoutParams(layoutParams2);
		}
		catch (Exception e) {
			
		}
		
	}
	
	
	/**
	 * redirect=false asks the picture endpoint for JSON holding data.url instead of the image
	 * itself, sized 200 by 200. The URL is then loaded like any other image, cache first.
	 */
	private void loadFacebookPicture(String fbId, final long requestedTime) {
		GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), "/" + fbId + "/picture", null,
			HttpMethod.GET, new GraphRequest.Callback() {
			

				@Override
				public void onCompleted(GraphResponse response) {
					// A null JSON body, such as a failed request, leaves the guest drawable
					// showing.
					if(response.getJSONObject() != null) {
						try {
							// ignore responses from requests superseded by a newer bind
							if(requestedTime == requestTime) {
								String url = response.getJSONObject().getJSONObject("data").getString("url");
			
								imageLoader.detach();
								imageLoader.cancel(true);
								profileImage.setImageDrawable(getResources().getDrawable(R.drawable.guest));
								imageLoader = new BitmapLoadTask(profileImage, context, false);

								if(!imageLoader.loadCached(url)) {
									imageLoader.execute(url);
								}
							}
						} catch (JSONException e) {
							// A reply without data.url is only logged, and the guest picture
							// stays.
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
	}


	/**
	 * bind must run before updateLayout, since the view fields stay null until it looks them up
	 * here. It can be called again to reuse the row for another entry.
	 */
	@SuppressWarnings("deprecation")
	public void bind(String user_id, String fb_id, String fb_name, long count, int user_place, boolean isLast, boolean firstCell, int childCount, int position, int mType, boolean isFriend, int mPage) {
		this.page = mPage;
		this.type = mType;
		this.friend = isFriend;
		this.position = position;
		this.childCount = childCount;
		this.userName = fb_name;
		this.place = user_place;
		this.last = isLast;
		this.userId = user_id;
		this.fbId = fb_id;
		this.elapsedMillis = count;
		
		profileImage = (ImageView) findViewById(R.id.profile_image);
		crosswordsCountText = (TextView) findViewById(R.id.txt_crosswords_count);
		userNameUpView = findViewById(R.id.txt_user_name_up);
		userNameText = (TextView) findViewById(R.id.txt_user_name);
		placeText = (TextView) findViewById(R.id.txt_user_place);
		placeGoldText = (TextView) findViewById(R.id.txt_user_place_gold);
		
		layoutContainer = (RelativeLayout) findViewById(R.id.layout_container);
		
		// Because && binds tighter than ||, the highlight is hidden whenever user_id is null or
		// differs from the guest id, or when a server Facebook id is set and the profile id is not
		// the default. It is shown only for the remaining guest case or an exact profile-id match.
		if(fb_id != null && fb_id.equals(GamePrefs.getProfileId(context))) {
			findViewById(R.id.container_bg).setVisibility(View.VISIBLE);
		}
		else if(GamePrefs.getFbIdFromServer(context) >= 0 && !GamePrefs.getProfileId(context).equals("default_user_new_new") || user_id == null || !user_id.equals("" + GamePrefs.getGuestId(context))) {
			findViewById(R.id.container_bg).setVisibility(View.INVISIBLE);
		}
		else {
			findViewById(R.id.container_bg).setVisibility(View.VISIBLE);
		}
		
		
		
		
		
		// The bottom separator is hidden on the last row and on the header cell.
		if(isLast || firstCell) {
			findViewById(R.id.container_element_bottom_separator).setVisibility(View.GONE);
		}
		else {
			findViewById(R.id.container_element_bottom_separator).setVisibility(View.VISIBLE);
		}
		
		
		// The metrics are read on every bind, before updateLayout uses them for every size
		// calculation.
		android.util.DisplayMetrics metrics = getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		densityDpi = (int)(metrics.densityDpi);
		
		if(firstCell){
			findViewById(R.id.container_header).setVisibility(View.VISIBLE);
			findViewById(R.id.container_user).setVisibility(View.GONE);
		}
		else {
			findViewById(R.id.container_header).setVisibility(View.GONE);
			findViewById(R.id.container_user).setVisibility(View.VISIBLE);	
		}

		
		
		// updateLayout runs last because it reads every field set above and may change the
		// visibility chosen here.
		updateLayout(firstCell);
	}
}
