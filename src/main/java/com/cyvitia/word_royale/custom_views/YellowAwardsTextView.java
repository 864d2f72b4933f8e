/*
 * Draws bold custom-font text with a vertical gradient in the awards yellow colors and no shadow.
 * Constructors load the colors after the parent setup, and onDraw rebuilds the shader from the
 * current height every frame before the parent draws the text.
 */
package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.cyvitia.word_royale.R;

public class YellowAwardsTextView extends CustomFontBoldTextView {
    private int     shadowColor;
    private int     gradientStartColor;
    private int     gradientEndColor;

    public YellowAwardsTextView(Context context) {
        super(context);

        initColors(context);
    }

    public YellowAwardsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initColors(context);
    }

    public YellowAwardsTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initColors(context);
    }

    private void initColors(Context context) {
        shadowColor = getResources().getColor(R.color.colorAwardsYellowShadow);
        gradientStartColor = getResources().getColor(R.color.colorAwardsYellowGradientBegin);
        gradientEndColor = getResources().getColor(R.color.colorAwardsYellowGradientEnd);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //shadow radius (no shadow is drawn)
        int r = 4;
        if (getHeight() / 6 > r)
            r = getHeight() / 6;
        getPaint().clearShadowLayer();
        //draw gradient
        int gradientStartX = 0, gradientStartY = 0 + getHeight() / 8;
        int gradientEndX = 0,   gradientEndY = getHeight() - getHeight() / 8;
        // Must be set before super.onDraw, which paints the glyphs with this paint; CLAMP fills
        // beyond both ends.
        getPaint().setShader(new LinearGradient(gradientStartX, gradientStartY, gradientEndX, gradientEndY, gradientStartColor, gradientEndColor, Shader.TileMode.CLAMP));
        super.onDraw(canvas);
    }
}
