/*
 * Draws bold custom-font text with a vertical gradient from its own pair of contact colors, with
 * the shadow cleared. Constructors load the colors once; onDraw recomputes the gradient from the
 * current height on every frame and then lets the parent draw.
 */
package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.cyvitia.word_royale.R;

public class WhiteTextViewContact extends CustomFontBoldTextView {
    private int     shadowColor;
    private int     gradientStartColor;
    private int     gradientEndColor;

    public WhiteTextViewContact(Context context) {
        super(context);
        initColors(context);
    }

    public WhiteTextViewContact(Context context, AttributeSet attrs) {
        super(context, attrs);

        initColors(context);
    }

    public WhiteTextViewContact(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initColors(context);
    }

    /**
     * Unlike the other white views, all three colors come from the contact-specific resources.
     */
    private void initColors(Context context) {
        shadowColor = getResources().getColor(R.color.colorShadowWhiteContact);
        gradientStartColor = getResources().getColor(R.color.colorGradientWhiteStartContact);
        gradientEndColor = getResources().getColor(R.color.colorGradientWhiteEndContact);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //shadow radius (no shadow is drawn)
        int r = 4;
        if (getHeight() / 6 > r)
            r = getHeight() / 6;
        //draw gradient
        getPaint().clearShadowLayer();
        int gradientStartX = 0, gradientStartY = 0 + getHeight() / 4;
        // The gradient ends at two thirds of the height rather than three quarters, so it stops
        // higher toward the bottom: a height of 90 runs it from y=22 to y=60.
        int gradientEndX = 0,   gradientEndY = getHeight() - getHeight() / 3;
        int gradientStartY2 = (int)((float)(getHeight() / 8) + (getHeight() - (float)200) / 2);
        int gradientEndY2 = getHeight() - (int)((float)(getHeight() / 8) + (getHeight() - (float)200) / 2);
        gradientStartY2 = (int)((float)(getHeight() - 200) / 2);
        gradientEndY2 = getHeight() - (int)((float)(getHeight() - 200) / 2);
        gradientStartY2 = (int)((float)(getHeight() - getTextSize()) / 2);
        gradientEndY2 = getHeight() - (int)((float)(getHeight() - getTextSize()) / 2);
        // CLAMP keeps the start color above y=h/4 and the end color below the end line; set before
        // super.onDraw so the text picks it up.
        getPaint().setShader(new LinearGradient(gradientStartX, gradientStartY, gradientEndX, gradientEndY, gradientStartColor, gradientEndColor, Shader.TileMode.CLAMP));
        super.onDraw(canvas);
    }
}
