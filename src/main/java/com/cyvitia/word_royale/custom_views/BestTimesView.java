/*
 * Shows a row of three category icons, each with a progress count, chosen by the row position
 * given to the constructor. The constructor reads the screen metrics and calls populate once.
 * populate picks a level from the position, reads that level's current item and set number from
 * GamePrefs, derives a count per icon, dims icons whose count is zero or less, and loads each icon
 * from the cache or in the background. Nothing refreshes the row after construction.
 */
package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvitia.word_royale.R;
import com.cyvitia.word_royale.helpers.GamePrefs;
import com.cyvitia.word_royale.helpers.ResourceHelper;
import com.cyvitia.word_royale.utils.BitmapLoadTask;
import com.cyvitia.word_royale.utils.GameConstants;

/**
 * A row of three category icons, each with its progress
 * 
 */
public class BestTimesView extends RelativeLayout 
{
	private String label;
	private TextView txt2;
	private TextView txt1;

	private RelativeLayout layoutContainer;
	private int rank;
	/**
	 * Row index in the list; both the level (position / 8) and the three item numbers come from
	 * it.
	 */
	private final int position;
	private ImageView icon1;
	private ImageView icon2;
	private ImageView icon3;
	private TextView txt3;
	private int screenWidth;
	private int screenHeight;
	private final Context context;
	private final int densityDpi;

    public BestTimesView(Context context, int position)
    {
		super(context);
		this.position = position;
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.from(context).inflate(ResourceHelper.getLayoutId(context, "best_times_description_view"), this);
		
		txt1 = ((TextView)this.findViewById(R.id.txt_1));
		icon1 = ((ImageView)this.findViewById(R.id.img_icon1));
		txt2 = ((TextView)this.findViewById(R.id.txt_2));
		icon2 = ((ImageView)this.findViewById(R.id.img_icon2));
		txt3 = ((TextView)this.findViewById(R.id.txt_3));
		icon3 = ((ImageView)this.findViewById(R.id.img_icon3));
		
		layoutContainer = (RelativeLayout) findViewById(R.id.layout_container);

		this.context = context;


		final DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		densityDpi = dm.densityDpi;

		// Needs the context and the screen metrics, so it comes last in the constructor.
		populate();
    }

	private void populate()
	{
		int currentLevelNum = GamePrefs.getCurrentLevelNum(context, "3");
		int mindBlasterSetNum = GamePrefs.getMindBlastersSetNum(context, "3");
		GamePrefs.getSetsCurrentLevelNum(context, "3");
		int level = 3;

		// Positions 8 to 15 select level 1 and positions 16 to 23 select level 2; any other
		// position keeps the level 3 values read above.
		if(position / 8 == 1)
		{
			currentLevelNum = GamePrefs.getCurrentLevelNum(context, "1");
			mindBlasterSetNum = GamePrefs.getMindBlastersSetNum(context, "1");
			GamePrefs.getSetsCurrentLevelNum(context, "1");
			level = 1;
		}

		if(position / 8 == 2)
		{
			currentLevelNum = GamePrefs.getCurrentLevelNum(context, "2");
			mindBlasterSetNum = GamePrefs.getMindBlastersSetNum(context, "2");
			GamePrefs.getSetsCurrentLevelNum(context, "2");
			level = 2;
		}


		// first of the three items shown in this row, counted from 0
		int positionColumn3Crosswords = ((position) - 1) % 8 * 3;
		// Each icon starts from the level's set number and loses one if its item has not been
		// passed yet.
		int mindBlastersNum1 = mindBlasterSetNum;
		int mindBlastersNum2 = mindBlasterSetNum;
		int mindBlastersNum3 = mindBlasterSetNum;

		int setsCount = GamePrefs.getMindBlastersSetsCount(context);

		// An item counts as not passed when its 1-based number is at or beyond currentLevelNum;
		// with set number 2, current item 5 and a row starting at 3, items 4, 5 and 6 show 2, 1
		// and 1.
		if(positionColumn3Crosswords + 1 > currentLevelNum || positionColumn3Crosswords + 1 >= currentLevelNum) {
			mindBlastersNum1--;
		}
		if(positionColumn3Crosswords + 2 > currentLevelNum || positionColumn3Crosswords + 2 >= currentLevelNum) {
			mindBlastersNum2--;
		}
		if(positionColumn3Crosswords + 3 > currentLevelNum || positionColumn3Crosswords + 3 >= currentLevelNum) {
			mindBlastersNum3--;
		}

		RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) layoutContainer.getLayoutParams();
		// Row height is five sixths of a third of the width: 1080 wide gives 360 * 30/36 = 300 px.
		relativeParams.height = (screenWidth / 3) * 30/36;
		try
		{layoutContainer.setLayoutParams(relativeParams);}
		catch (Exception e) {}

		txt1.setTextSize(GameConstants.bufferSize * ((screenWidth / 13f)*5/16) / densityDpi * screenHeight / screenWidth * 8f/16f);
		txt2.setTextSize(GameConstants.bufferSize * ((screenWidth / 13f)*5/16) / densityDpi * screenHeight / screenWidth * 8f/16f);
		txt3.setTextSize(GameConstants.bufferSize * ((screenWidth / 13f)*5/16) / densityDpi * screenHeight / screenWidth * 8f/16f);

		txt1.setText(mindBlastersNum1 + "" + "/" + setsCount);
		txt2.setText(mindBlastersNum2 + "" + "/" + setsCount);
		txt3.setText(mindBlastersNum3 + "" + "/" + setsCount);

		// Image names are looked up per level and per 1-based item number.
		String text1 = GamePrefs.getCategoryImage(context, "1", level + "", (positionColumn3Crosswords + 1) + "");
		String text2 = GamePrefs.getCategoryImage(context, "1", level + "", (positionColumn3Crosswords + 2) + "");
		String text3 = GamePrefs.getCategoryImage(context, "1", level + "", (positionColumn3Crosswords + 3) + "");

		if(mindBlastersNum1 <=0)
		{
			icon1.setAlpha(0.3f);
		}

		// Tries the cache first and starts a background load only on a miss, using a new loader
		// for each step.
		if(!new BitmapLoadTask(icon1, context, false).loadCached(text1 + ""))
		{
			new BitmapLoadTask(icon1, context, false).execute(new String[] { text1 + "" });
		}

		if(mindBlastersNum2 <=0)
		{
			icon2.setAlpha(0.3f);
		}

		if(!new BitmapLoadTask(icon2, context, false).loadCached(text2 + ""))
		{
			new BitmapLoadTask(icon2, context, false).execute(new String[] { text2 + "" });
		}

		// The third slot is hidden when it would hold item 21, so a level's rows end at item 20;
		// position 15 gives start 18, showing items 19 and 20 and hiding the third slot.
		if(positionColumn3Crosswords + 3 == 21)
		{
			findViewById(R.id.txt_placeholder_3_container).setVisibility(View.INVISIBLE);
		}
		else
		{
			findViewById(R.id.txt_placeholder_3_container).setVisibility(View.VISIBLE);

			if(mindBlastersNum3 <=0)
			{
				icon3.setAlpha(0.3f);
			}

			if(!new BitmapLoadTask(icon3, context, false).loadCached(text3 + ""))
			{
				new BitmapLoadTask(icon3, context, false).execute(new String[] { text3 + "" });
			}
		}
	}
}
