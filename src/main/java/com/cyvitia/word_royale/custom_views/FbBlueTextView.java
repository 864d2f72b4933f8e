/*
 * Extends the Lato-Black view and fills its text with a vertical gradient between two resource
 * colours, clearing the paint's shadow layer on each draw. The colours are read in each
 * constructor after the super constructor has set the font.
 */
package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.cyvitia.word_royale.R;

public class FbBlueTextView extends CustomFontBoldTextView {
	
	private int shadowColor;
	private int gradientBeginColor;
	private int gradientEndColor;

	public FbBlueTextView(Context context) {
		super(context);
		initColors(context);
	}
	
	/**
	 * Runs after super(...) in every constructor, so the fields are ready before onDraw.
	 */
	private void initColors(Context context) {
		shadowColor = context.getResources().getColor(R.color.colorShadowWhiteFB);
		gradientBeginColor = context.getResources().getColor(R.color.colorProfileBlueGradiendBegin);
		gradientEndColor = context.getResources().getColor(R.color.colorProfileBlueGradiendEnd);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int maxShadowRadius = 25;
		int minShadowRadius = 3;
		int shadowRadius = this.getHeight() / 6 > minShadowRadius ? (int) (this.getTextSize() / 6) : minShadowRadius;
		shadowRadius = shadowRadius > maxShadowRadius ? maxShadowRadius : shadowRadius;
		// The TextPaint persists between frames, so any shadow layer is removed before drawing.
		this.getPaint().clearShadowLayer();
	    // The gradient spans from y 0 to y textSize, e.g. 0 to 48 px for 48 px text; with CLAMP,
	    // anything lower takes the end colour.
	    this.getPaint().setShader(new LinearGradient(0, 0, 0, this.getTextSize(), gradientBeginColor, gradientEndColor, Shader.TileMode.CLAMP));
	    super.onDraw(canvas);
	}

	public FbBlueTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initColors(context);
	}

	public FbBlueTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initColors(context);
	}

}
