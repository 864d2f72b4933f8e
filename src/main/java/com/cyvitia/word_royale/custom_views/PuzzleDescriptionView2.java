/*
 * Builds a fixed, non-reusable header row for a puzzle, showing an icon, a title, a "Best solving
 * time " label and a description. The constructor stores the data, inflates the layout, reads the
 * screen metrics and then calls applyLayout, which sizes the row and texts and fills them in. All
 * values are given once at construction, and no method updates them afterwards.
 */
package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvitia.word_royale.R;
import com.cyvitia.word_royale.utils.GameConstants;

public class PuzzleDescriptionView2 extends RelativeLayout{
	
	private ImageView iconImage;
	
	private TextView titleText;
	private TextView bestTimeText;	
	private TextView descriptionText;
	
	private RelativeLayout container;

	private String puzzleTitle;
	private int localIconId;
	private String puzzleDescription;
	
	private final Context context;
	
	private int screenWidth;
	private int screenHeight;
	private final int densityDpi;

	/**
	 * The fields are stored before inflating because applyLayout, called at the end of the
	 * constructor, reads puzzleTitle, puzzleDescription and localIconId.
	 */
	public PuzzleDescriptionView2(Context context, int localIconId, String puzzleTitle, String puzzleDescription) {
		super(context);
		this.localIconId = localIconId;
		this.puzzleTitle = puzzleTitle;
		this.puzzleDescription = puzzleDescription;
		
		LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    li.from(context).inflate(R.layout.puzzle_top_times_description_view, this);
	    
	    iconImage = (ImageView) this.findViewById(R.id.img_puzzle_icon);
	    titleText = (TextView) this.findViewById(R.id.txt_puzzle_top);
		bestTimeText = (TextView) this.findViewById(R.id.txt_puzzle_centre);
		descriptionText = (TextView) this.findViewById(R.id.txt_puzzle_centre_right);
		container = (RelativeLayout) this.findViewById(R.id.layout_container);
		this.context = context;
			
		DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
		screenWidth = displaymetrics.widthPixels;
		screenHeight = displaymetrics.heightPixels;
		densityDpi = displaymetrics.densityDpi;
		
		applyLayout();
	}
	
	private void applyLayout() {
		try {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)container.getLayoutParams();
				// Same row height rule as the other list rows: a 1080 px width gives 1080/4*37/36
				// = 277 px.
				lp.height = screenWidth / 4 * 37 / 36;
				container.setLayoutParams(lp);
		}catch (Exception e) {	}
		// As in the other rows, the screenWidth factors cancel, so the size scales with
		// screenHeight over densityDpi; the title uses 9/16 of the base unit.
		titleText.setTextSize(screenWidth / 13f * 9/16f * GameConstants.bufferSize / densityDpi * screenHeight / screenWidth * 9f/16f);
		titleText.setText(puzzleTitle);
		// The label and the description share one smaller size, a quarter of the base unit times
		// 165/160.
		bestTimeText.setTextSize(screenWidth / 13f / 4f * 165/160f * GameConstants.bufferSize / densityDpi * screenHeight / screenWidth * 9f/16f);
		bestTimeText.setText("Best solving time ");
		descriptionText.setTextSize(screenWidth / 13f / 4f * 165/160f * GameConstants.bufferSize / densityDpi * screenHeight / screenWidth * 9f/16f);
		descriptionText.setText(puzzleDescription);
		// An id of 0 is treated as no icon, leaving whatever image the layout already shows.
		if (localIconId != 0) iconImage.setImageResource(localIconId);
	}

}
