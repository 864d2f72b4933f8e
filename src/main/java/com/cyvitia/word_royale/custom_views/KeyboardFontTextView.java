/*
 * A TextView in the Text-Regular font. Its three-argument constructor, which the shorter ones
 * chain to, reads the screen metrics, stores them in fields, builds a centred anti-aliased Paint
 * and sets the text size from the screen width, the density and GameConstants.bufferSize. It also
 * holds initPaint, a private method that sizes a white label Paint from the gap between screen
 * height and width.
 */
package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.cyvitia.word_royale.helpers.FontLoader;
import com.cyvitia.word_royale.utils.GameConstants;

public class KeyboardFontTextView extends TextView {

	private Context context;
	private boolean enabled = true;
	private int screenWidth;
	private int screenHeight;
	private int screenDensity;
	private Paint paint;
	private DisplayMetrics displayMetrics;
	
	public KeyboardFontTextView(Context context) {
		this(context, null);
	}
	
	private void initPaint() {
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
		screenDensity = displayMetrics.densityDpi;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextAlign(Paint.Align.CENTER);
		// The float cast comes first; 1920×1080 gives 840 × 5/46 × 5/6 ≈ 76.1 px. A screen that is
		// no taller than it is wide gives zero or a negative size.
		float textSize = (float) (screenHeight - screenWidth) * 5 / 46 * 5 / 6; 
		paint.setTextSize(textSize);
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Paint.Align.CENTER);
		// Uses the context field, which initPaint itself does not assign.
		paint.setTypeface(FontLoader.loadFont(context, "Text-Regular"));
	}

	public KeyboardFontTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public KeyboardFontTextView(Context context, AttributeSet attrs, int defStyle) {
		// defStyle is not passed on; TextView gets only context and attrs.
		super(context, attrs);
		
		displayMetrics = context.getResources().getDisplayMetrics();
		
		// In edit mode the font, the metric fields and the paint are left unset, and the text
		// keeps its default size.
		if (!this.isInEditMode()) {
			this.setTypeface(FontLoader.loadFont(context, "Text-Regular"));
			
			screenWidth = displayMetrics.widthPixels;
			screenHeight = displayMetrics.heightPixels;
			screenDensity = displayMetrics.densityDpi;
			paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setTextAlign(Paint.Align.CENTER);
			// Floating point throughout because of the cast. The width is scaled by bufferSize,
			// divided by the density, then split into 26, e.g. 1080 px at 480 dpi gives 1080 ×
			// bufferSize / 480 / 26 scaled pixels.
			float textSize = (float) screenWidth * GameConstants.bufferSize / screenDensity / 26.0F; 
			this.setTextSize(textSize);
		}
	}
}
