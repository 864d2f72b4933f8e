/*
 * Draws its Raleway-Bold text twice per frame. The first pass uses the solid text colour with a
 * drop shadow. The second pass uses a vertical colour gradient with no shadow, so the gradient
 * text lies over its own shadow. Each constructor sets the font outside edit mode and then reads
 * the three colours that onDraw uses on every frame.
 */
package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cyvitia.word_royale.R;
import com.cyvitia.word_royale.helpers.FontLoader;

public class CustomFontLoginClone extends TextView {

	private int shadowColor;
	private int gradientBeginColor;
	private int gradientEndColor;

	public CustomFontLoginClone(Context context) {
		super(context, null);
		if (!this.isInEditMode()) {
			this.setTypeface(FontLoader.loadFont(context, "Raleway-Bold"));
		}
		
		initColors(context);
	}

	/**
	 * Runs in every constructor, after super(...), so the colour fields are set before the first
	 * onDraw.
	 */
	private void initColors(Context context) {
		shadowColor = context.getResources().getColor(R.color.colorShadowWhiteFBClone);
		gradientBeginColor = context.getResources().getColor(R.color.colorProfileBlueGradiendBeginClone);
		gradientEndColor = context.getResources().getColor(R.color.colorProfileBlueGradiendEndClone);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// The test uses height/6, but the chosen radius is textSize/6. For example, height 60 and
		// text size 48 gives 60/6 = 10 > 3, so the radius is 8; height 18 gives 3, which is not
		// above 3, so the radius is 3.
		int shadowRadius = this.getHeight() / 6 > 3 ? (int) (this.getTextSize() / 6) : 3;
		// Caps the blur radius at 25.
		shadowRadius = shadowRadius > 25 ? 25 : shadowRadius;
		// Moves the shadow down by 2/9 of the text size, e.g. 8 px for 36 px text.
		this.getPaint().setShadowLayer(shadowRadius, 0, ((this.getTextSize() * 2) / 9), shadowColor);
		// Removes the gradient set by the previous frame, so the shadow pass paints solid text
		// colour.
		this.getPaint().setShader(null);
	    super.onDraw(canvas);
	    // Cleared before the second pass so the gradient text does not cast a second shadow.
	    this.getPaint().clearShadowLayer();
	    // The gradient spans from y 0 to y textSize and is clamped, so lines of text lower than
	    // one text size take the end colour.
	    this.getPaint().setShader(new LinearGradient(0, 0, 0, this.getTextSize(), gradientBeginColor, gradientEndColor, Shader.TileMode.CLAMP));
	    super.onDraw(canvas);
	}

	public CustomFontLoginClone(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!this.isInEditMode()) {
			this.setTypeface(FontLoader.loadFont(context, "Raleway-Bold"));
		}
		
		initColors(context);
	}

	public CustomFontLoginClone(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (!this.isInEditMode()) {
			this.setTypeface(FontLoader.loadFont(context, "Raleway-Bold"));
		}
		
		initColors(context);
	}

}
