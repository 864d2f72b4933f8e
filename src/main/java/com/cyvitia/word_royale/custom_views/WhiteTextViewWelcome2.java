/*
 * Draws bold custom-font text in two passes per frame: a plain-colored pass with a downward drop
 * shadow, then a gradient pass without shadow over it, so gradient text sits on its shadow.
 * Constructors load the colors; onDraw must reset the paint between the passes.
 */
package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.cyvitia.word_royale.R;

public class WhiteTextViewWelcome2 extends CustomFontBoldTextView {
    private int     shadowColor;
    private int     gradientStartColor;
    private int     gradientEndColor;


    public WhiteTextViewWelcome2(Context context) {
        super(context);
        initColors(context);
    }

    public WhiteTextViewWelcome2(Context context, AttributeSet attrs) {
        super(context, attrs);

        initColors(context);
    }

    public WhiteTextViewWelcome2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initColors(context);
    }

    private void initColors(Context context) {
        shadowColor = getResources().getColor(R.color.colorShadowWhiteGray);
        gradientStartColor = getResources().getColor(R.color.colorGradientWhiteStart);
        gradientEndColor = getResources().getColor(R.color.colorGradientWhiteEnd);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //set shadow
        int r = 4;
        if (getHeight() / 10 > r)
            r = getHeight() / 10;
        // Caps the blur radius, so it stays between 4 and 25: height 150 gives 15, height 400
        // would give 40 and is cut to 25.
        if (r > 25)
            r = 25;
        getPaint().setShadowLayer(r, 0, getHeight() / 12, shadowColor);
        // The paint still holds the gradient from the previous frame's second pass; clearing it
        // lets the shadow pass draw with the plain color.
        getPaint().setShader(null);
        super.onDraw(canvas);

        //draw gradient
        int gradientStartX = 0, gradientStartY = 0 + getHeight() / 4;
        // Gradient runs from a quarter of the height down to the bottom edge, e.g. y=25 to y=100
        // for height 100.
        int gradientEndX = 0,   gradientEndY = getHeight();
        int gradientStartY2 = (int)((float)(getHeight() / 8) + (getHeight() - (float)200) / 2);
        int gradientEndY2 = getHeight() - (int)((float)(getHeight() / 8) + (getHeight() - (float)200) / 2);
        gradientStartY2 = (int)((float)(getHeight() - 200) / 2);
        gradientEndY2 = getHeight() - (int)((float)(getHeight() - 200) / 2);
        gradientStartY2 = (int)((float)(getHeight() - getTextSize()) / 2);
        gradientEndY2 = getHeight() - (int)((float)(getHeight() - getTextSize()) / 2);
        // Otherwise the second pass would add another shadow.
        getPaint().clearShadowLayer();
        getPaint().setShader(new LinearGradient(gradientStartX, gradientStartY, gradientEndX, gradientEndY, gradientStartColor, gradientEndColor, Shader.TileMode.CLAMP));

        super.onDraw(canvas);
    }
}
