package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cyvitia.word_royale.helpers.FontLoader;

/**
 * Regular-weight sibling of CustomFontBoldTextView: a TextView that uses the Lato-Regular typeface
 * everywhere except the layout editor.
 */
public class CustomFontTextView extends TextView {

	public CustomFontTextView(Context context) {
		this(context, null);
	}

	public CustomFontTextView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.textViewStyle);
	}

	public CustomFontTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (!this.isInEditMode()) {
			this.setTypeface(FontLoader.loadFont(context, "Lato-Regular"));
		}
	}
}
