/*
 * A TextView that sets its typeface to the "Lato-Black" font from FontLoader, except in the layout
 * editor's edit mode; several gradient and shadow views here extend it.
 */
package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cyvitia.word_royale.helpers.FontLoader;

public class CustomFontBoldTextView extends TextView {

	public CustomFontBoldTextView(Context context) {
		this(context, null);
	}

	public CustomFontBoldTextView(Context context, AttributeSet attrs) {
		// Passes 1 as defStyle, but the three-argument constructor hands only context and attrs to
		// TextView.
		this(context, attrs, 1);
	}

	public CustomFontBoldTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		if (!this.isInEditMode()) {
			this.setTypeface(FontLoader.loadFont(context, "Lato-Black"));
		}
	}
}
