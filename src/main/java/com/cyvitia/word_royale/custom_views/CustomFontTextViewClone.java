/*
 * A TextView that uses the Open-Sans-Bold font when built from a layout (the two constructors
 * taking attributes), except in edit mode. The one-argument constructor keeps the default
 * typeface, and onDraw only delegates to TextView.
 */
package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cyvitia.word_royale.helpers.FontLoader;

public class CustomFontTextViewClone extends TextView {

	public CustomFontTextViewClone(Context context) {
		super(context, null);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	public CustomFontTextViewClone(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!this.isInEditMode()) {
			this.setTypeface(FontLoader.loadFont(context, "Open-Sans-Bold"));
		}
	}

	public CustomFontTextViewClone(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (!this.isInEditMode()) {
			this.setTypeface(FontLoader.loadFont(context, "Open-Sans-Bold"));
		}
	}

}
