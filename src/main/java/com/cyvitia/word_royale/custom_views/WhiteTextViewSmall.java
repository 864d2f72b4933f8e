/*
 * Draws bold custom-font text with a vertical gradient and no shadow, with the gradient end pulled
 * up to suit a small line of text. Constructors load colors after the parent setup and onDraw
 * rebuilds the shader from height and text size each frame.
 */
package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.cyvitia.word_royale.R;

public class WhiteTextViewSmall extends CustomFontBoldTextView {
    private int     shadowColor;
    private int     gradientStartColor;
    private int     gradientEndColor;


    public WhiteTextViewSmall(Context context) {
        super(context);

        initColors(context);
    }

    public WhiteTextViewSmall(Context context, AttributeSet attrs) {
        super(context, attrs);

        initColors(context);
    }

    public WhiteTextViewSmall(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initColors(context);
    }

    private void initColors(Context context) {
        shadowColor = getResources().getColor(R.color.colorShadowWhite);
        gradientStartColor = getResources().getColor(R.color.colorGradientWhiteStart);
        gradientEndColor = getResources().getColor(R.color.colorGradientWhiteEnd);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //shadow radius (no shadow is drawn)
        int r = 3;
        if (getHeight() / 8 > r)
            r = getHeight() / 8;
        //draw gradient
        getPaint().clearShadowLayer();
        // Half the space left when the text size is taken from the height; with height 80 and text
        // size 40 this is 20.
        float lineAlign = (float)(getHeight() - getTextSize()) / (float)2;
        int gradientStartX = 0, gradientStartY = 0 + getHeight() / 8;
        // The end sits an eighth plus that margin above the bottom: for height 80 and size 40 the
        // gradient runs from y=10 to y=50.
        float gradientEndX = 0, gradientEndY = getHeight() - getHeight() / 8 - lineAlign;
        getPaint().setShader(new LinearGradient(gradientStartX, gradientStartY, gradientEndX, gradientEndY, gradientStartColor, gradientEndColor, Shader.TileMode.CLAMP));
        super.onDraw(canvas);
    }
}
