/*
 * A RelativeLayout that inflates the levels_list_item layout into itself to show one level row: a
 * title, an optional icon, an arrow or lock marker and a bottom separator. init runs in every
 * constructor and fixes the row height and a base text size from the screen metrics. setItemData
 * then fills the row, and because every toggled view is set both ways, the same view can be
 * refilled. getBg returns the background button so callers can attach click handling.
 */
package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvitia.word_royale.R;
import com.cyvitia.word_royale.helpers.ScreenResourceUtils;
import com.cyvitia.word_royale.utils.GameConstants;

public class LevelsElementView extends RelativeLayout {

	private Context context;
	private ImageView iconView;
	private int textSize;

	public LevelsElementView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * The layout must contain layout_container, a child of this RelativeLayout, and img_icon, or
	 * the lookups below fail.
	 */
	private void init(Context context) {
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is looked up by name through ScreenResourceUtils and attached to this view as
		// its parent.
		LayoutInflater.from(this.context).inflate(ScreenResourceUtils.getLayoutId(context, "levels_list_item"), this);

		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		// All integer arithmetic, left to right, with every division truncating. The width/10/4
		// base is scaled by bufferSize and the density, then by height/width × 9/16; on a
		// 1920×1080 screen, ×1920/1080 then ×9/16 roughly cancels out.
		textSize = (displayMetrics.widthPixels / 10) / 4 * GameConstants.bufferSize / displayMetrics.densityDpi * displayMetrics.heightPixels / displayMetrics.widthPixels * 9 / 16;
		
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.findViewById(R.id.layout_container).getLayoutParams();
		// The row height is one third of the screen width, e.g. 360 px on a 1080 px wide screen.
		layoutParams.height = displayMetrics.widthPixels * 3 / 9;
		findViewById(R.id.layout_container).setLayoutParams(layoutParams);
		
		iconView = (ImageView) findViewById(R.id.img_icon);
	}
	
	/**
	 * count and finished are accepted but not read in this method.
	 */
	public void setItemData(int icon, String boldText, int count, boolean finished, boolean clickable, boolean isLastLevel) {

		// The last row hides its separator but keeps its space (INVISIBLE, not GONE).
		if (isLastLevel) {
			this.findViewById(R.id.img_bottom_separator).setVisibility(INVISIBLE);
		}
		else {
			this.findViewById(R.id.img_bottom_separator).setVisibility(VISIBLE);
		}

		// A locked row disables the background button and swaps the arrow for the lock image.
		if (!clickable) {
			this.findViewById(R.id.btn_puzzle_bg).setEnabled(false);
			this.findViewById(R.id.img_arrow).setVisibility(GONE);
			this.findViewById(R.id.img_arrow_lock).setVisibility(VISIBLE);
		} else {
			this.findViewById(R.id.btn_puzzle_bg).setEnabled(true);
			this.findViewById(R.id.img_arrow).setVisibility(VISIBLE);
			this.findViewById(R.id.img_arrow_lock).setVisibility(GONE);
		}

		// txt_1 is sized at twice the base, and the hidden txt_2 and txt_3 at the base and 5/6 of
		// it: base 12 gives 24, 12 and 10 sp.
		TextView boldTV = (TextView) findViewById(R.id.txt_1);
		boldTV.setText(boldText);
		((TextView) findViewById(R.id.txt_2)).setVisibility(INVISIBLE);
		((TextView) findViewById(R.id.txt_3)).setVisibility(INVISIBLE);

		((TextView) findViewById(R.id.txt_1)).setTextSize(textSize * 2);
		((TextView) findViewById(R.id.txt_2)).setTextSize(textSize);
		((TextView) findViewById(R.id.txt_3)).setTextSize(textSize * 5 / 6);
		
	    // An icon of 0 means none and hides the image while keeping its space. Any exception in
	    // this block is caught and ignored, leaving the icon view as it was.
	    try {
		    if (icon != 0) {
		  		iconView.setImageResource(icon);
		  		iconView.setVisibility(VISIBLE);
		  	}
		    else  {
		    	iconView.setVisibility(INVISIBLE);
		    }
		} catch (Exception e) {
		}
	}

	/**
	 * The cast requires btn_puzzle_bg to be an ImageButton in the inflated layout.
	 */
	public ImageButton getBg() {
		return (ImageButton)findViewById(R.id.btn_puzzle_bg);
	}

	public LevelsElementView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LevelsElementView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

}
