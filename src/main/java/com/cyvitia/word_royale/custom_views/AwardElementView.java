/*
 * Builds one row of the awards list from an inflated layout, sizing its height and fonts from the
 * screen metrics in the constructor and wiring the rate button there. bindAward then fills the
 * texts and switches the left icon and the right-hand area between three states: a plain image for
 * a finished award, an image with a coins count, or an image, text and button for the rate award.
 * Clicking rate opens the store page and, two seconds later, if award 0 is still not marked as
 * got, asks the awards activity to grant it and shows the row in its finished state.
 */
package com.cyvitia.word_royale.custom_views;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvitia.word_royale.R;
import com.cyvitia.word_royale.activities.AwardsActivity;
import com.cyvitia.word_royale.application.CrosswordApplication;
import com.cyvitia.word_royale.helpers.GamePrefs;
import com.cyvitia.word_royale.utils.GameConstants;

/**
 * A row of the awards list
 * 
 */
public class AwardElementView extends RelativeLayout 
{
	/**
	 * Screen metrics are captured once in the constructor and reused by bindAward for its font
	 * sizes.
	 */
	private int screenWidth;
	private int screenHeight;
	private int densityDpi;


	RelativeLayout container;
	ImageView imgLeftOn;
	ImageView imgLeftOff;
	TextView titleText;
	TextView descriptionText;
	TextView coinsText;
	TextView rateText;
	TextView rateCoinsText;
	ImageButton rateButton;
	ImageView rightBgImg;
	ImageView rightBgTxt;
	ImageView rightBgBtn;
	RelativeLayout containerRightImg;
	RelativeLayout containerRightImgTxt;
	RelativeLayout containerRightImgTxtBtn;

	/**
	 * Base title size computed in the constructor; bindAward scales it down for long names, so
	 * this field must keep the unscaled value.
	 */
	private float titleTextSize;
    
    public AwardElementView(final Activity activity) 
    {
		super(activity);

		// Any failure while inflating or wiring the row is swallowed, leaving a partly set-up view
		// rather than crashing the list.
		try {
			LayoutInflater mInflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			mInflater.from(activity).inflate(R.layout.awards_element_view, this);

			container = (RelativeLayout) this.findViewById(R.id.container_element);
			imgLeftOn = (ImageView) this.findViewById(R.id.img_left);
			imgLeftOff = (ImageView) this.findViewById(R.id.img_left_off);
			titleText = (TextView) this.findViewById(R.id.txt_element_title);
			descriptionText = (TextView) this.findViewById(R.id.txt_element_description);
			rateButton = (ImageButton) this.findViewById(R.id.btn_rate);

			rightBgImg = (ImageView) this.findViewById(R.id.right_bg_img);
			rightBgTxt = (ImageView) this.findViewById(R.id.right_bg_txt);
			rightBgBtn = (ImageView) this.findViewById(R.id.right_bg_btn);
			containerRightImg = (RelativeLayout) this.findViewById(R.id.container_right_img);
			containerRightImgTxt = (RelativeLayout) this.findViewById(R.id.container_right_img_txt);
			containerRightImgTxtBtn = (RelativeLayout) this.findViewById(R.id.container_right_img_txt_btn);

			final DisplayMetrics dm = getResources().getDisplayMetrics();
			screenWidth = dm.widthPixels;
			screenHeight = dm.heightPixels;
			densityDpi = dm.densityDpi;

			ViewGroup.LayoutParams lp = container.getLayoutParams();
			// Height scales with width against a 1080-pixel reference: 1080 wide gives 300 px, 720
			// wide gives 200 px.
			lp.height = 300 * screenWidth / 1080;

			try {
				container.setLayoutParams(lp);
			} catch (Exception e) {
			}

			// Font size grows with screen width and shrinks with density; the height/width times
			// 9/16 factor equals 1 on a 16:9 portrait screen such as 1080x1920, so such screens
			// get the plain width-based size.
			titleTextSize = (GameConstants.bufferSize * (screenWidth / 33f)) / densityDpi * dm.heightPixels / dm.widthPixels * 9f / 16f;
			titleText.setTextSize(titleTextSize);
			descriptionText.setTextSize((GameConstants.bufferSize * (screenWidth / 45f)) / densityDpi * dm.heightPixels / dm.widthPixels * 9f / 16f);

			rateButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Award 0 is treated as the rate award; once it is recorded as got, the button
					// does nothing.
					if (!GamePrefs.wasAwardGot(activity, 0)) {
						try {
							activity.startActivity(new Intent(Intent.ACTION_VIEW,
									Uri.parse("market://details?id=com.cyvitia.word_royale")));
						} catch (ActivityNotFoundException e) {
							// If no app can open the store link, nothing is recorded and no reward
							// follows.
							return;
						}

						CrosswordApplication.getAppServices().onRateClicked();
						// The Handler is created on the UI thread inside onClick, so the delayed
						// check and the view changes run there after 2000 ms.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								try {
									// Checked again because the award may have been granted during
									// the delay; requestRateUs needs the activity to be an
									// AwardsActivity, otherwise the cast throws and the catch
									// leaves the row unchanged.
									if (!GamePrefs.wasAwardGot(activity, 0)) {
										((AwardsActivity) activity).requestRateUs();
										// Same visibility set as the finished branch of bindAward.
										imgLeftOn.setVisibility(VISIBLE);
										imgLeftOff.setVisibility(INVISIBLE);

										containerRightImg.setVisibility(VISIBLE);
										containerRightImgTxt.setVisibility(INVISIBLE);
										containerRightImgTxtBtn.setVisibility(INVISIBLE);

										rightBgImg.setVisibility(VISIBLE);
										rightBgTxt.setVisibility(INVISIBLE);
										rightBgBtn.setVisibility(INVISIBLE);
									}
								} catch (Exception e) {
								}
							}
						}, 2000);
					}
				}
			});
		}
		catch (Exception e) {}
    }
    
    /**
     * Must run after the constructor has measured the screen; isLast hides the bottom separator,
     * isFinished picks the finished look, and otherwise isRate chooses the button layout over the
     * coins text.
     */
    public void bindAward(String txtName, String txtDescription, boolean isLast, String txtCoinsCount, boolean isRate, boolean isFinished) 
	{
    	try
    	{
    		this.titleText.setText(txtName);
    		
    		// Names over 22 characters use two thirds of the base size and names of 16 to 22
    		// characters use four fifths; an 18-character name gets titleTextSize times 0.8.
    		if(txtName.length() > 22)
    		{
    			this.titleText.setTextSize(titleTextSize * 2/3);
    		}
    		else if(txtName.length() > 15)
    		{
    			this.titleText.setTextSize(titleTextSize * 4/5);
    		}
    		else
    		{
    			this.titleText.setTextSize(titleTextSize);
    		}
    		
    		this.descriptionText.setText(txtDescription);

    		// Each branch sets visibility explicitly, so a row rebound with different data shows
    		// no leftover state.
    		if(isLast){this.findViewById(R.id.container_element_bottom_separator).setVisibility(View.INVISIBLE);}
    		else{this.findViewById(R.id.container_element_bottom_separator).setVisibility(View.VISIBLE);}
    		
    		if(!isFinished)
    		{
    			imgLeftOn.setVisibility(INVISIBLE);
    			imgLeftOff.setVisibility(VISIBLE);
    			
    			if(isRate)
    			{
    				// The rate texts are looked up here rather than in the constructor; both use
    				// the width/44 variant of the size formula.
    				rateText = (TextView) this.findViewById(R.id.txt_btn_rate);
    				rateText.setTextSize((GameConstants.bufferSize * (screenWidth / 44f)) / densityDpi * screenHeight / screenWidth * 9f / 16f);
    				rateCoinsText = (TextView) this.findViewById(R.id.txt_btn_coins_count);
    				rateCoinsText.setTextSize((GameConstants.bufferSize * (screenWidth / 44f)) / densityDpi * screenHeight / screenWidth * 9f / 16f);
    				
        			rateText.setText("" + "RATE");
        			rateCoinsText.setText(txtCoinsCount);

        			containerRightImg.setVisibility(INVISIBLE);
    				containerRightImgTxt.setVisibility(INVISIBLE);
    				containerRightImgTxtBtn.setVisibility(VISIBLE);

        			rightBgImg.setVisibility(INVISIBLE);
        			rightBgTxt.setVisibility(INVISIBLE);
        			rightBgBtn.setVisibility(VISIBLE);
    			}
    			else
    			{
    				// The coins text is only looked up in the non-rate branch.
    				coinsText = (TextView) this.findViewById(R.id.txt_txt_coins_count);
    				coinsText.setTextSize((GameConstants.bufferSize * (screenWidth / 44f)) / densityDpi * screenHeight / screenWidth * 9f / 16f);
					
					coinsText.setText(txtCoinsCount);

					containerRightImg.setVisibility(INVISIBLE);
					containerRightImgTxt.setVisibility(VISIBLE);
					containerRightImgTxtBtn.setVisibility(INVISIBLE);
					
					rightBgImg.setVisibility(INVISIBLE);
					rightBgTxt.setVisibility(VISIBLE);
					rightBgBtn.setVisibility(INVISIBLE);
    			}
    		}
    		else
    		{
    			// Finished rows show the lit icon and only the plain right image, hiding both coin
    			// layouts.
    			imgLeftOn.setVisibility(VISIBLE);
    			imgLeftOff.setVisibility(INVISIBLE);
    			
    		
				containerRightImg.setVisibility(VISIBLE);
				containerRightImgTxt.setVisibility(INVISIBLE);
				containerRightImgTxtBtn.setVisibility(INVISIBLE);
				
				rightBgImg.setVisibility(VISIBLE);
				rightBgTxt.setVisibility(INVISIBLE);
				rightBgBtn.setVisibility(INVISIBLE);
    		}
    	}
    	
    	catch (Exception e) {}
	}
}
