/*
 * Inflates a header with the given title and sizes its text and two background bands from the
 * screen width, all in the constructor.
 */
package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvitia.word_royale.R;
import com.cyvitia.word_royale.utils.GameConstants;

/**
 * A titled header for the best times list
 * 
 */
public class PuzzleBestTimesHeaderView extends RelativeLayout 
{
	private final String title;
	private final int screenWidth;
	private final int densityDpi;
	private final TextView titleText;

	public PuzzleBestTimesHeaderView(Context context, String title)
	{
		super(context);
		this.title = title;

		final DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		densityDpi = dm.densityDpi;
		
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.from(context).inflate(R.layout.puzzle_best_times_list_top_view, this);
		
		titleText = ((TextView)this.findViewById(R.id.profile_best_text));
		
		RelativeLayout profileBgLayout = (RelativeLayout) this.findViewById(R.id.profile_best_bg);
		
		
		// width/15 and the /3 after it are integer divisions, so a 1080-pixel width gives 72 and
		// then 24 before the density and aspect factors apply.
		titleText.setTextSize(GameConstants.bufferSize * ((screenWidth / 15)/3) / densityDpi * dm.heightPixels / dm.widthPixels * 9 / 16);
		titleText.setText(title);

		LinearLayout.LayoutParams bgLayoutParams = (LinearLayout.LayoutParams) profileBgLayout.getLayoutParams();
		// Heights are per-mille of the width: on a 1080-pixel screen, 82 gives 88 px for the
		// background and 56 gives 60 px for the header band, with fractions dropped.
		bgLayoutParams.height = 82 * screenWidth / 1000;
		// Failures while applying the new sizes are ignored, and the layout keeps its inflated
		// heights.
		try{profileBgLayout.setLayoutParams(bgLayoutParams);}catch(Exception e){}

		
		ViewGroup.LayoutParams bgHReaderLayoutParams = this.findViewById(R.id.profile_best_bg_header).getLayoutParams();
		bgHReaderLayoutParams.height = 56 * screenWidth / 1000;
		try{this.findViewById(R.id.profile_best_bg_header).setLayoutParams(bgHReaderLayoutParams);}catch(Exception e){}
	}



}
