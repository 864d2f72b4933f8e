/*
 * Builds a one-line section header for the top times list, with the text and colour passed in. Its
 * height is taken from the full screen height including the value AppUtils reports for the
 * navigation bar, and its text size from the screen metrics and GameConstants.bufferSize.
 */
package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvitia.word_royale.R;
import com.cyvitia.word_royale.utils.AppUtils;
import com.cyvitia.word_royale.utils.GameConstants;

public class TopTimesListHeader extends LinearLayout {
		
		public TopTimesListHeader(Context context, String headerText, int color) {
			super(context);
			LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    li.from(context).inflate(R.layout.top_times_list_text, this);
			
		    DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
		    
		    // Resizing the header container is wrapped so that a failed lookup or cast still lets
		    // the text be set below.
		    try {
				ViewGroup.LayoutParams lp = ((LinearLayout)findViewById(R.id.container_header)).getLayoutParams();
					// Height is 86/1920 of the screen height plus the navigation bar value; for
					// example 1794 + 126 = 1920 px gives 1920*86/1920 = 86 px.
					lp.height = (displaymetrics.heightPixels + AppUtils.getNavigationBarSize(context,displaymetrics.widthPixels,displaymetrics.heightPixels)) * 86 / 1920;
					((LinearLayout)findViewById(R.id.container_header)).setLayoutParams(lp);
			}catch (Exception e) {}
		    
		    ((TextView) findViewById(R.id.txt_scroll_top_times)).setTextSize(displaymetrics.widthPixels / 44f * GameConstants.bufferSize / displaymetrics.densityDpi * displaymetrics.heightPixels / displaymetrics.widthPixels * 9f/16f);
		    ((TextView) findViewById(R.id.txt_scroll_top_times)).setText(headerText);
		    ((TextView) findViewById(R.id.txt_scroll_top_times)).setTextColor(color);
		 }	
	}
