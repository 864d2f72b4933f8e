/*
 * Draws bold custom-font text with a gradient that depends only on the text size, not on the view
 * height, and with the shadow cleared. Colors are loaded in every constructor; onDraw builds the
 * shader and lets the parent paint.
 */
package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.cyvitia.word_royale.R;

public class WhiteTextViewWelcome extends CustomFontBoldTextView {
    private int     shadowColor;
    private int     gradientStartColor;
    private int     gradientEndColor;


    public WhiteTextViewWelcome(Context context) {
        super(context);
        initColors(context);
    }

    public WhiteTextViewWelcome(Context context, AttributeSet attrs) {
        super(context, attrs);

        initColors(context);
    }

    public WhiteTextViewWelcome(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initColors(context);
    }

    private void initColors(Context context) {
        shadowColor = getResources().getColor(R.color.colorShadowWhiteWelcome);
        gradientStartColor = getResources().getColor(R.color.colorGradientWhiteStart);
        gradientEndColor = getResources().getColor(R.color.colorGradientWhiteEnd);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //shadow radius (no shadow is drawn)
        int r = 4;
        if (getHeight() / 10 > r)
            r = getHeight() / 10;
        //draw gradient
        int gradientStartX = 0, gradientStartY = 0 + (int)(getTextSize() * 0.0f);
        // With a text size of 48 the gradient runs from y=0 to y=48; taller views keep the end
        // color below that line through CLAMP.
        float gradientEndX = 0, gradientEndY = getTextSize() * 1.00f;

        getPaint().clearShadowLayer();
        getPaint().setShader(new LinearGradient(gradientStartX, gradientStartY, gradientEndX, gradientEndY, gradientStartColor, gradientEndColor, Shader.TileMode.CLAMP));
        super.onDraw(canvas);
    }
}
