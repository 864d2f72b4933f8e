/*
 * Extends the Lato-Black view and draws its text once, in the solid text colour, with a shadow in
 * a resource colour whose blur and downward offset come from the view height.
 */
package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.cyvitia.word_royale.R;

public class GreenShadowTextView extends CustomFontBoldTextView {

	private int shadowColor;

	public GreenShadowTextView(Context context) {
		super(context);
		initColors(context);
	}

	private void initColors(Context context) {
		shadowColor = context.getResources().getColor(R.color.colorShadowBlue);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The radius is height/12, floored at 3 and capped at 25. For example, a 96 px view gets
		// radius 8 and a downward offset of 96/7 = 13 px.
		int shadowRadius = this.getHeight() / 12 > 3 ? this.getHeight() / 12 : 3;
		shadowRadius = shadowRadius > 25 ? 25 : shadowRadius;
		this.getPaint().setShadowLayer(shadowRadius, 0, this.getHeight() / 7, shadowColor);
		// Clears any shader so the text keeps its solid colour.
		this.getPaint().setShader(null);
	    super.onDraw(canvas);
	}

	public GreenShadowTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initColors(context);
	}

	public GreenShadowTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initColors(context);
	}

}
