/*
 * Inflates the awards list header and sizes it once in the constructor: the header height follows
 * the full screen height including the navigation bar, and both title texts get the same width-
 * and density-based font size.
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
import com.cyvitia.word_royale.utils.AppUtils;
import com.cyvitia.word_royale.utils.GameConstants;

/**
 * Header of the awards list
 * 
 */
public class AwardsListHeaderView extends RelativeLayout 
{
    public AwardsListHeaderView(Context context) 
    {
		super(context);

		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.from(context).inflate(R.layout.awards_list_top, this);
		
		final DisplayMetrics dm = getResources().getDisplayMetrics();
		ViewGroup.LayoutParams containerParams = ((LinearLayout)findViewById(R.id.container_header)).getLayoutParams();
		// Uses a 1920-pixel reference: a total height of 1920 gives 150 px, and 1280 gives 100 px.
		containerParams.height = 150 * (dm.heightPixels + AppUtils.getNavigationBarSize(context, dm.widthPixels, dm.heightPixels)) / 1920;
		try{((LinearLayout)findViewById(R.id.container_header)).setLayoutParams(containerParams);}catch(Exception e){}


		
		TextView title = ((TextView)this.findViewById(R.id.txt_scroll_awards));
		// Same formula as the list rows with width/44; the height/width times 9/16 factor is 1 on
		// a 16:9 portrait screen.
		title.setTextSize((GameConstants.bufferSize * (dm.widthPixels / 44f)) / dm.densityDpi * dm.heightPixels / dm.widthPixels * 9f / 16f);

		title = ((TextView)this.findViewById(R.id.txt_scroll_progress));
		title.setTextSize((GameConstants.bufferSize * (dm.widthPixels / 44f)) / dm.densityDpi * dm.heightPixels / dm.widthPixels * 9f / 16f);
    }
}
