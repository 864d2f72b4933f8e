/*
 * Draws its Raleway-Bold text twice per frame. The first pass is solid colour with a drop shadow;
 * the second is a vertical gradient with no shadow, painted over the first. Each constructor sets
 * the font outside edit mode and then loads the colours, the same ones the bold FbBlueTextView
 * uses. This ordering keeps the shadow from tinting the gradient pass.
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

public class FbBlueTextViewClone extends TextView {

	private int shadowColor;
	private int gradientBeginColor;
	private int gradientEndColor;

	public FbBlueTextViewClone(Context context) {
		super(context, null);
		if (!this.isInEditMode()) {
			this.setTypeface(FontLoader.loadFont(context, "Raleway-Bold"));
		}
		
		initColors(context);
	}

	/**
	 * Called last in every constructor, so onDraw always sees the loaded colour values.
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
		// The test uses height/6, but the value is textSize/6. For example, a 60 px high view with
		// 48 px text gets 8; an 18 px high view gets the floor of 3.
		int shadowRadius = this.getHeight() / 6 > minShadowRadius ? (int) (this.getTextSize() / 6) : minShadowRadius;
		// Caps the radius at 25, e.g. for 180 px text.
		shadowRadius = shadowRadius > maxShadowRadius ? maxShadowRadius : shadowRadius;
		// Offsets the shadow down by 2/9 of the text size: 36 px text gives 8 px.
		this.getPaint().setShadowLayer(shadowRadius, 0, ((this.getTextSize() * 2) / 9), shadowColor);
		// Clears the previous frame's gradient so the shadow pass is drawn in the plain text
		// colour.
		this.getPaint().setShader(null);
	    super.onDraw(canvas);
	    // Without this the gradient pass would cast a second shadow.
	    this.getPaint().clearShadowLayer();
	    // The gradient runs from y 0 to y textSize and is clamped below that.
	    this.getPaint().setShader(new LinearGradient(0, 0, 0, this.getTextSize(), gradientBeginColor, gradientEndColor, Shader.TileMode.CLAMP));
	    super.onDraw(canvas);
	}
	
	public FbBlueTextViewClone(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!this.isInEditMode()) {
			this.setTypeface(FontLoader.loadFont(context, "Raleway-Bold"));
		}
		
		initColors(context);
	}

	public FbBlueTextViewClone(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (!this.isInEditMode()) {
			this.setTypeface(FontLoader.loadFont(context, "Raleway-Bold"));
		}
		
		initColors(context);
	}

}
