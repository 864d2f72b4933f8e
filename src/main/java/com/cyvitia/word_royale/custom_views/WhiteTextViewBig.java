/*
 * Draws bold custom-font text with a vertical two-color gradient and no shadow. Constructors load
 * the colors after the parent setup; each onDraw computes gradient ends from the current height,
 * sets the shader on the text paint and lets the parent draw the glyphs with it.
 */
package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.cyvitia.word_royale.R;

public class WhiteTextViewBig extends CustomFontBoldTextView {
    private int     shadowColor;
    private int     gradientStartColor;
    private int     gradientEndColor;

    public WhiteTextViewBig(Context context) {
        super(context);
        initColors(context);
    }

    public WhiteTextViewBig(Context context, AttributeSet attrs) {
        super(context, attrs);

        initColors(context);
    }

    public WhiteTextViewBig(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initColors(context);
    }

    /**
     * Every constructor calls this after the parent constructor, so the gradient colors are loaded
     * whichever way the view is created.
     */
    private void initColors(Context context) {
        shadowColor = getResources().getColor(R.color.colorShadowWhiteBig);
        gradientStartColor = getResources().getColor(R.color.colorGradientWhiteStart);
        gradientEndColor = getResources().getColor(R.color.colorGradientWhiteEnd);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //shadow radius (no shadow is drawn)
        int r = 6;
        if (getHeight() / 8 > r)
            r = getHeight() / 8;
        if (getHeight() / 10 > r)
            r = getHeight() / 10;
        if (getHeight() / 12 > r)
            r = getHeight() / 12;
        //draw gradient
        getPaint().clearShadowLayer();
        // Gradient covers the middle half vertically: a height of 200 gives start y=50 and end
        // y=150; above and below, CLAMP keeps the solid end colors.
        int gradientStartX = 0, gradientStartY = 0 + getHeight() / 4;
        int gradientEndX = 0,   gradientEndY = getHeight() - getHeight() / 4;
        int gradientStartY2 = (int)((float)(getHeight() / 8) + (getHeight() - (float)200) / 2);
        int gradientEndY2 = getHeight() - (int)((float)(getHeight() / 8) + (getHeight() - (float)200) / 2);
        gradientStartY2 = (int)((float)(getHeight() - 200) / 2);
        gradientEndY2 = getHeight() - (int)((float)(getHeight() - 200) / 2);
        gradientStartY2 = (int)((float)(getHeight() - getTextSize()) / 2);
        gradientEndY2 = getHeight() - (int)((float)(getHeight() - getTextSize()) / 2);
        // The shader must be on the paint before super.onDraw, since the parent draws the text
        // with getPaint().
        getPaint().setShader(new LinearGradient(gradientStartX, gradientStartY, gradientEndX, gradientEndY, gradientStartColor, gradientEndColor, Shader.TileMode.CLAMP));
        super.onDraw(canvas);
    }
}
