/*
 * A TextView in Lato-Bold whose text size is set once, at construction, from the screen width, the
 * density and GameConstants.bufferSize. The shorter constructors chain to the three-argument one.
 */
package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.cyvitia.word_royale.helpers.FontLoader;
import com.cyvitia.word_royale.utils.GameConstants;

public class CustomFontTextViewLoginClone extends TextView {

	private DisplayMetrics displayMetrics;

	public CustomFontTextViewLoginClone(Context context) {
		this(context, null);
	}

	public CustomFontTextViewLoginClone(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomFontTextViewLoginClone(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		
		displayMetrics = context.getResources().getDisplayMetrics();
		
		if (!this.isInEditMode()) {
			this.setTypeface(FontLoader.loadFont(context, "Lato-Bold"));
			
			// width/13/4 is integer division: 1080 px gives 83, then 20, before scaling by
			// bufferSize and dividing by densityDpi. setTextSize reads the result as scaled
			// pixels.
			this.setTextSize((displayMetrics.widthPixels / 13) / 4 * GameConstants.bufferSize / displayMetrics.densityDpi);
		}
	}

}
