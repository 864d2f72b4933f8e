/*
 * Inflates a line layout and sets the minimum height of its line view to the height passed in.
 */
package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.cyvitia.word_royale.R;

public class VerticalLineView extends RelativeLayout {
	
	/**
	 * The height is a minimum, so the line may still grow taller if its parent gives it more room.
	 */
	public VerticalLineView(Context context, int height) {
		super(context);
		LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    li.from(context).inflate(R.layout.vertical_line, this);
	    ((RelativeLayout)findViewById(R.id.line)).setMinimumHeight(height);
	}
}
