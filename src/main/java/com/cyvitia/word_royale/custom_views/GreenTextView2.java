/*
 * Extends the Lato-Black view and fills its text with a top-down gradient between two green
 * resource colours, clearing any shadow layer before each draw. The colours are read in each
 * constructor after the font is set.
 */
package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.cyvitia.word_royale.R;

public class GreenTextView2 extends CustomFontBoldTextView {

	private int shadowColor;
	private int gradientBeginColor;
	private int gradientEndColor;

	public GreenTextView2(Context context) {
		super(context);
		initColors(context);
	}

	/**
	 * Runs after super(...) in every constructor, so the fields are set before the first draw.
	 */
	private void initColors(Context context) {
		shadowColor = context.getResources().getColor(R.color.colorProfileGreenGradiendShadow2);
		gradientBeginColor = context.getResources().getColor(R.color.colorProfileGreenGradiendBegin2);
		gradientEndColor = context.getResources().getColor(R.color.colorProfileGreenGradiendEnd2);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int shadowRadius = this.getHeight() / 12 > 4 ? this.getHeight() / 12 : 4;
		shadowRadius = shadowRadius > 25 ? 25 : shadowRadius;
		// Clears any shadow layer left on the reused paint, so only the gradient fill is drawn.
		this.getPaint().clearShadowLayer();
	    // The gradient runs from height/8 to height*7/8, e.g. 10 to 70 for 80 px. Multiplying
	    // before dividing keeps 7/8 from truncating to zero.
	    this.getPaint().setShader(new LinearGradient(0, this.getHeight() / 8, 0, this.getHeight() * 7 / 8, gradientBeginColor, gradientEndColor, Shader.TileMode.CLAMP));
	    super.onDraw(canvas);
	}

	public GreenTextView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		initColors(context);
	}

	public GreenTextView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initColors(context);
	}

}
