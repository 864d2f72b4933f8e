/*
 * Shows the current user's weekly standing: avatar, name, solved crossword count and place. The
 * constructor stores the values, inflates the layout, reads the screen metrics and calls
 * applyLayout, which sizes and fills the texts and loads the avatar. Values are fixed at
 * construction, and no method updates the view afterwards.
 */
package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvitia.word_royale.R;
import com.cyvitia.word_royale.utils.BitmapLoadTask;
import com.cyvitia.word_royale.utils.GameConstants;

public class WeeklyCurrentUserView extends RelativeLayout{
	
	private ImageView profileImage;
	
	private TextView crosswordCountText;
	private TextView userNameText;	
	private TextView userPlaceText;
	
	private RelativeLayout container;

	private final int userPlace;
	private final String userName;
	private final long crosswordCount;
	
	private String imageUrl;
	
	private final Context context;
	
	private int screenWidth;
	private int screenHeight;
	private final int densityDpi;

	/**
	 * The values are stored before inflating because applyLayout, run at the end, reads them.
	 */
	public WeeklyCurrentUserView(Context context, String name, long crossCount, int place, String avatarIcon) {
		super(context);
		userPlace = place;
		userName = name;
		crosswordCount = crossCount;
		imageUrl = avatarIcon;
		
		LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    li.from(context).inflate(R.layout.weekly_current_user_view, this);
	    
	    profileImage = (ImageView) this.findViewById(R.id.profile_image);
	    crosswordCountText = (TextView) this.findViewById(R.id.txt_crosswords_count);
		userNameText = (TextView) this.findViewById(R.id.txt_user_name);
		userPlaceText = (TextView) this.findViewById(R.id.txt_user_place);
		container = (RelativeLayout) this.findViewById(R.id.layout_container);
		this.context = context;
		
		DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
		screenWidth = displaymetrics.widthPixels;
		screenHeight = displaymetrics.heightPixels;
		densityDpi = displaymetrics.densityDpi;
		
		applyLayout();
	}
	
	private void applyLayout() {
		userNameText.setTextSize(screenWidth / 13f * 7/16f * GameConstants.bufferSize / densityDpi * screenHeight / screenWidth * 9f/16f);
		// The place text shrinks as the number gains digits so it fits the same space: below 100
		// it uses 7/14 of the base unit, below 1000 5/14, below 10000 4/14, and anything larger
		// 3/14; for example place 1500 takes the 4/14 branch.
		if (userPlace < 100) {
			userPlaceText.setTextSize(screenWidth / 13f * 7/14f * GameConstants.bufferSize / densityDpi * screenHeight / screenWidth * 9f/16f);
		} else if (userPlace < 1000) {
			userPlaceText.setTextSize(screenWidth / 13f * 5/14f * GameConstants.bufferSize / densityDpi * screenHeight / screenWidth * 9f/16f);
		} else if (userPlace < 10000) {
			userPlaceText.setTextSize(screenWidth / 13f * 4/14f * GameConstants.bufferSize / densityDpi * screenHeight / screenWidth * 9f/16f);
		} else {
			userPlaceText.setTextSize(screenWidth / 13f * 3/14f * GameConstants.bufferSize / densityDpi * screenHeight / screenWidth * 9f/16f);
		}
		crosswordCountText.setTextSize(screenWidth / 13f * 7/16f * GameConstants.bufferSize / densityDpi  * screenHeight / screenWidth * 9f/16f);
		// The place and the count are turned into text by concatenation with "".
		userPlaceText.setText(""+userPlace);
		crosswordCountText.setText(""+crosswordCount);
		userNameText.setText(userName);
		
	    // With no avatar URL the bundled guest image is shown and no loader is created.
	    if (imageUrl != null) {
	    	// As elsewhere, the task only runs to download when the cache lookup fails.
	    	if (!new BitmapLoadTask(profileImage,context,false).loadCached(""+imageUrl)) {
	    		new BitmapLoadTask(profileImage,context,false).execute(""+imageUrl);
	    	}
		} else {
			profileImage.setImageDrawable(getResources().getDrawable(R.drawable.guest));
		}
	}
	
}
