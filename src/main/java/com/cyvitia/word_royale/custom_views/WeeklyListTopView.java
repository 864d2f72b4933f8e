/*
 * Inflates the fixed top banner of the weekly leaderboard and sizes its two labels and two
 * background bars from the screen width. Nothing is bound after construction.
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

public class WeeklyListTopView extends RelativeLayout{
	
	private final int screenWidth;
	private final int densityDpi;
	
	/**
	 * The metrics are read before inflating because every size below is derived from them.
	 */
	public WeeklyListTopView(Context context) {
		super(context);
		
		DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
		screenWidth = displaymetrics.widthPixels;
		densityDpi = displaymetrics.densityDpi;
		
	    LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    li.from(context).inflate(R.layout.weekly_list_top_view, this);
	    
	    // The two label sizes below start from integer division: for a 1080 px width, 1080/15/3 =
	    // 24, and later integer steps such as 9/16 also truncate.
	    LinearLayout headerLayout = (LinearLayout) findViewById(R.id.profile_best_bg);
	    ((TextView) findViewById(R.id.txt_weekly_leaderboards)).setTextSize(screenWidth / 15 / 3 * GameConstants.bufferSize / densityDpi * displaymetrics.heightPixels / displaymetrics.widthPixels * 9/16);
	    ((TextView) findViewById(R.id.txt_weekly_puzzles)).setTextSize(screenWidth / 15 / 3 * GameConstants.bufferSize / densityDpi * displaymetrics.heightPixels / displaymetrics.widthPixels * 9/16);
	    try {	
	    	LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)headerLayout.getLayoutParams();
	    	// The bar is 8.2% of the screen width: 1080*82/1000 = 88 px.
	    	lp.height = screenWidth * 82 / 1000;
	    	headerLayout.setLayoutParams(lp);
	    } catch (Exception e) {}
	    try {
	    	ViewGroup.LayoutParams lp = (ViewGroup.LayoutParams)findViewById(R.id.profile_best_bg_header).getLayoutParams();
	    	// The header strip is 5.6% of the screen width: 1080*56/1000 = 60 px.
	    	lp.height = screenWidth * 56 / 1000;
	    	findViewById(R.id.profile_best_bg_header).setLayoutParams(lp);
	    } catch (Exception e) {}
		
	}
}
