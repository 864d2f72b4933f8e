/*
 * Extends the Lato-Black view and fills its text with a green gradient, clearing any shadow layer
 * first. It uses the gradient geometry of GreenTextView, with the begin colour near the top, and
 * takes its shadow colour from the GreenTextView2 resources.
 */
package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.cyvitia.word_royale.R;

public class GreenTextView3 extends CustomFontBoldTextView {

	private int shadowColor;
	private int gradientBeginColor;
	private int gradientEndColor;

	public GreenTextView3(Context context) {
		super(context);
		initColors(context);
	}

	/**
	 * Runs after super(...) in each constructor, so onDraw always finds the colours loaded.
	 */
	private void initColors(Context context) {
		shadowColor = context.getResources().getColor(R.color.colorProfileGreenGradiendShadow2);
		gradientBeginColor = context.getResources().getColor(R.color.colorProfileGreenGradiendBegin);
		gradientEndColor = context.getResources().getColor(R.color.colorProfileGreenGradiendEnd);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int shadowRadius = this.getHeight() / 12 > 4 ? this.getHeight() / 12 : 4;
		shadowRadius = shadowRadius > 25 ? 25 : shadowRadius;
		// The text paint keeps its settings between frames, so the shadow layer is cleared on
		// every draw.
		this.getPaint().clearShadowLayer();
	    // Starts at three quarters of the height with the end colour and runs up to one eighth
	    // with the begin colour; an 80 px view spans y 60 to y 10.
	    this.getPaint().setShader(new LinearGradient(0, this.getHeight() - this.getHeight() / 4, 0, this.getHeight() / 8, gradientEndColor, gradientBeginColor, Shader.TileMode.CLAMP));
	    super.onDraw(canvas);
	}

	public GreenTextView3(Context context, AttributeSet attrs) {
		super(context, attrs);
		initColors(context);
	}

	public GreenTextView3(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initColors(context);
	}

}
