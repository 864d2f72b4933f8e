/*
 * Extends the Lato-Black view and draws its text twice per frame. The first pass is a glow in the
 * solid text colour, with a shadow centred on the glyphs. The second is a gradient pass between
 * two gold resource colours with the shadow removed.
 */
package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.cyvitia.word_royale.R;

public class GoldTextView extends CustomFontBoldTextView {

	private int shadowColor;
	private int gradientBeginColor;
	private int gradientEndColor;

	public GoldTextView(Context context) {
		super(context);
		initColors(context);
	}

	/**
	 * Runs after super(...) in each constructor, so the font is set before the colours are read.
	 */
	private void initColors(Context context) {
		shadowColor = context.getResources().getColor(R.color.colorDialogGoldShadow);
		gradientBeginColor = context.getResources().getColor(R.color.colorDialogGoldBegin);
		gradientEndColor = context.getResources().getColor(R.color.colorDialogGoldEnd);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The radius is height/6 floored at 4: height 90 gives 15, height 18 gives 4, and height
		// 300 gives 50, which the next line cuts to 25.
		int shadowRadius = this.getHeight() / 6 > 4 ? this.getHeight() / 6 : 4;
		shadowRadius = shadowRadius > 25 ? 25 : shadowRadius;
		// Zero x and y offsets spread the shadow evenly around the text, as a glow.
		this.getPaint().setShadowLayer(shadowRadius, 0, 0, shadowColor);
		this.getPaint().setShader(null);
	    super.onDraw(canvas);
	    this.getPaint().clearShadowLayer();
	    // The gradient runs from height/8 to height minus height/8, e.g. 10 to 70 for an 80 px
	    // view, and is clamped outside that band.
	    this.getPaint().setShader(new LinearGradient(0, this.getHeight() / 8, 0, this.getHeight() - this.getHeight() / 8, gradientBeginColor, gradientEndColor, Shader.TileMode.CLAMP));
	    super.onDraw(canvas);
	}

	public GoldTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initColors(context);
	}

	public GoldTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initColors(context);
	}

}
