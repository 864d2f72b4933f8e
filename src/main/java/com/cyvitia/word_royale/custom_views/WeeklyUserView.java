/*
 * Renders one weekly leaderboard row, or, for the first item, the list header instead of a user
 * entry. The constructor only inflates the layout. bind stores the row data, looks up the child
 * views, sets the highlight, separator and header visibility, reads the screen metrics and then
 * calls applyLayout, which sizes everything and fills the texts and picture. A user with a usable
 * Facebook id gets their name and a profile picture fetched through a Graph request; others show
 * as a guest with a placeholder. Because bind resets every visibility it changes, one instance can
 * be bound again for another row.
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
import com.cyvitia.word_royale.utils.BitmapLoadTask;
import com.cyvitia.word_royale.utils.GameConstants;

import org.json.JSONException;

/**
 * A row of the weekly leaderboard; the first row also shows the list header.
 * 
 */
public class WeeklyUserView extends RelativeLayout 
{
	String userName;
	private ImageView profileImage;
	private TextView placeText;
	private TextView goldPlaceText;
	private TextView userNameText;
	private TextView crosswordsCountText;
	private RelativeLayout container;
	private int position;
    private int childCount;
	private int userPlace;
	private boolean isLast;
	private long crosswordCount;
	private String userId;
	private String fbId;
	private int screenWidth;
	private int screenHeight;
	private int densityDpi;
	private final Context context;
	private BitmapLoadTask imageLoader;



	public WeeklyUserView(Context context) 
	{
		super(context);
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.from(context).inflate(R.layout.weekly_user_view, this);

		this.context = context;

		// A loader exists from the start so applyLayout can call detach and cancel on it;
		// loadProfilePicture replaces it with one bound to the image view found in bind.
		imageLoader = new BitmapLoadTask(profileImage, context, false);
	}

	/**
	 * Relies on bind having set the fields, child views and screen metrics first.
	 */
	private void applyLayout(boolean isFirst)
	{
		try
		{
			RelativeLayout.LayoutParams relativeParams = (LayoutParams) container.getLayoutParams();
			// The header row is shorter: on a 1080-pixel width it is 180 * 32/36 = 160 px, while
			// user rows are 270 * 37/36 = 277 px.
			if(isFirst)
			{
				relativeParams.height = (screenWidth/6)*32/36;
			}
			else
			{
				relativeParams.height = (screenWidth/4)* 37/36;
			}
			container.setLayoutParams(relativeParams);
        }

        catch (Exception e) {};

		// First place uses the gold place text with larger fonts and pads the picture frame by
		// width/250, which is 4 px on each side and 6 px at the bottom on a 1080-pixel screen.
		if(this.userPlace == 1)
		{
			userNameText.setTextSize(GameConstants.bufferSize * ((screenWidth / 13f)*8/16) / densityDpi * screenHeight / screenWidth * 9f/16f);
			this.goldPlaceText.setVisibility(View.VISIBLE);
			this.placeText.setVisibility(View.GONE);
			final int padding = screenWidth / 250;

            findViewById(R.id.profile_image_container).setPadding(padding, padding, padding, padding * 3/2);

			goldPlaceText.setTextSize(GameConstants.bufferSize * ((screenWidth / 13f)*8/14) / densityDpi * screenHeight / screenWidth * 9f/16f);
			crosswordsCountText.setTextSize(GameConstants.bufferSize * ((screenWidth / 13f)*8/16) / densityDpi * screenHeight / screenWidth * 9f/16f);
		}
		else
		{
			userNameText.setTextSize(GameConstants.bufferSize * ((screenWidth / 13f)*7/16) / densityDpi * screenHeight / screenWidth * 9f/16f);
			this.goldPlaceText.setVisibility(View.GONE);
			this.placeText.setVisibility(View.VISIBLE);
			findViewById(R.id.profile_image_container).setPadding(0, 0, 0, 0);

			// Places of 100 or more get the smaller 5/14 size so that three digits fit.
			if (userPlace < 100)
			{
				placeText.setTextSize(GameConstants.bufferSize * ((screenWidth / 13f)*7/14) / densityDpi * screenHeight / screenWidth * 9f/16f);
			}
			else
			{
				placeText.setTextSize(GameConstants.bufferSize * ((screenWidth / 13f)*5/14) / densityDpi * screenHeight / screenWidth * 9f/16f);
			}

			crosswordsCountText.setTextSize(GameConstants.bufferSize * ((screenWidth / 13f)*7/16) / densityDpi * screenHeight / screenWidth * 9f/16f);
		}

		placeText.setText("" + this.userPlace);
		goldPlaceText.setText("" + this.userPlace);
		crosswordsCountText.setText("" + this.crosswordCount);

		// The strings "null" and "0" and the empty string all count as no Facebook id.
		if (fbId != null)
		{
			if (fbId.equals("null") || fbId.equals("0") || fbId.equals("")) {
				fbId = null;
			}
		}

		// Guests show as "Guest" plus their user id with the placeholder picture; any running
		// picture load is stopped so it cannot replace that placeholder.
		if (fbId == null) {
			imageLoader.detach();
			imageLoader.cancel(true);
			userNameText.setText("Guest" + userId);
			profileImage.setImageDrawable(this.getResources().getDrawable(R.drawable.guest));
		}
		else
		{
			userNameText.setText("" + userName);
			// The placeholder stays until the new picture arrives, and the old loader is stopped
			// before a new request starts.
			profileImage.setImageDrawable(this.getResources().getDrawable(R.drawable.guest));
			imageLoader.detach();
			imageLoader.cancel(true);
			loadProfilePicture(fbId);
		}


		LinearLayout profileBgLayout = (LinearLayout) this.findViewById(R.id.profile_best_bg);
		// leaderboardsDate

		TextView date = ((TextView) this.findViewById(R.id.txt_weekly_leaderboards));
		// width/15/3 is integer arithmetic: a 1080-pixel width gives 24 before the density and
		// aspect factors.
		date.setTextSize(GameConstants.bufferSize * (screenWidth / 15 / 3) / densityDpi * screenHeight / screenWidth * 9 / 16);
		date = ((TextView) this.findViewById(R.id.txt_weekly_puzzles));
		date.setTextSize(GameConstants.bufferSize * (screenWidth / 15 / 3) / densityDpi * screenHeight / screenWidth * 9 / 16);

		try
		{
			LinearLayout.LayoutParams bgLayoutParams = (LinearLayout.LayoutParams) profileBgLayout.getLayoutParams();
			bgLayoutParams.height = 82 * screenWidth / 1000;
			profileBgLayout.setLayoutParams(bgLayoutParams);
		}

		catch (Exception e) {};

		try
		{
			ViewGroup.LayoutParams bgHeaderLayoutParams = this.findViewById(R.id.profile_best_bg_header).getLayoutParams();
			bgHeaderLayoutParams.height = 56 * screenWidth / 1000;
			this.findViewById(R.id.profile_best_bg_header).setLayoutParams(bgHeaderLayoutParams);
		}

		catch (Exception e) {}
	}
	
	/**
	 * Asks the Graph API for the picture's address rather than the image itself, with redirect off
	 * and a 200 by 200 size; the callback reads data.url, stops the current loader, resets the
	 * placeholder and loads the address from the cache or in the background with a new loader.
	 */
	private void loadProfilePicture(String fb_id)
	{
	    final GraphRequest request = new GraphRequest(
	            AccessToken.getCurrentAccessToken(),
	            "/" + fb_id + "/picture",
	            null,
	            HttpMethod.GET,
	            new GraphRequest.Callback() {
	                public void onCompleted(GraphResponse response) {
	                    /* handle the result */
	                	if (response.getJSONObject() != null)
	                	{
			            	// If a reply lacks the data or url keys, only the stack trace is
			            	// printed and the placeholder stays.
			            	try 
			            	{
								String url = response.getJSONObject().getJSONObject("data").getString("url");
						    	imageLoader.detach();
								imageLoader.cancel(true);
								profileImage.setImageDrawable(getResources().getDrawable(R.drawable.guest));
								
						    	imageLoader = new BitmapLoadTask(profileImage, context, false);
						    	if(!imageLoader.loadCached(url))
						    	{
						    		imageLoader.execute(new String[] { url });
						    	}
							} 
			            	catch (JSONException e) 
			            	{
								e.printStackTrace();
							}
	                	}
	                }
	            }
	    );

	    Bundle params = new Bundle();
	    params.putBoolean("redirect", false);
	    params.putInt("height", 200);
	    params.putInt("width", 200);
	    request.setParameters(params);
	    request.executeAsync();
	}


	/**
	 * itemIndex and childCount are only stored; isFirst switches to the header, isLast hides the
	 * separator, and userPlace picks the gold or plain place text.
	 */
	public void bind(String user_id, String fb_id, String fb_name, long count, int userPlace, boolean isLast, boolean isFirst, int childCount, int itemIndex)
	{
		this.position = itemIndex;
        this.childCount = childCount;

		this.userName = fb_name;
		this.userPlace = userPlace;
		this.isLast = isLast;
		this.userId = user_id;
		this.fbId = fb_id;
		this.crosswordCount = count;

		// Child views are looked up on every bind, so applyLayout must not run before this.
		profileImage = (ImageView) this.findViewById(R.id.profile_image);
		crosswordsCountText = (TextView) this.findViewById(R.id.txt_crosswords_count);
		userNameText = (TextView) this.findViewById(R.id.txt_user_name);
		placeText = (TextView) this.findViewById(R.id.txt_user_place);
		goldPlaceText = (TextView) this.findViewById(R.id.txt_user_place_gold);
		container = (RelativeLayout) this.findViewById(R.id.layout_container);
        
        // The row is highlighted when its Facebook id matches the stored profile id; otherwise it
        // is highlighted only when user_id equals the stored guest id and either getFbIdFromServer
        // is negative or the profile id equals the string in the next condition.
        if(fb_id != null && fb_id.equals(GamePrefs.getProfileId(context)))
        {
        	findViewById(R.id.container_bg).setVisibility(View.VISIBLE);
        }
        else if((GamePrefs.getFbIdFromServer(context) >= 0 && !GamePrefs.getProfileId(context).equals("default_user_new_new"))
        		|| user_id == null || !user_id.equals("" + GamePrefs.getGuestId(context)))
        {
        	findViewById(R.id.container_bg).setVisibility(View.INVISIBLE);
        }
        else
        {
        	findViewById(R.id.container_bg).setVisibility(View.VISIBLE);
        }
        
        // Header rows and last rows have no bottom separator.
        if(isLast || isFirst)
        {
        	findViewById(R.id.container_element_bottom_separator).setVisibility(View.GONE);
        }
        else
        {
        	findViewById(R.id.container_element_bottom_separator).setVisibility(View.VISIBLE);
        }

        // Metrics are read on each bind and used by applyLayout.
        final DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        densityDpi = dm.densityDpi;
        
        if(isFirst)
        {
        	findViewById(R.id.container_header).setVisibility(View.VISIBLE);
        	findViewById(R.id.container_user).setVisibility(View.GONE);
        }
        else
        {
        	findViewById(R.id.container_header).setVisibility(View.GONE);
        	findViewById(R.id.container_user).setVisibility(View.VISIBLE);
        }
        
        applyLayout(isFirst);
	}
}
