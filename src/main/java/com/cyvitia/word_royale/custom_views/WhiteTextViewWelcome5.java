/*
 * Draws bold custom-font text as a shadowed plain-color pass and then a shader pass without
 * shadow. Both gradient ends read the same color resource, so the second pass fills the text with
 * one flat color. Constructors load the colors; onDraw resets the paint between passes.
 */
package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.cyvitia.word_royale.R;

public class WhiteTextViewWelcome5 extends CustomFontBoldTextView {
    private int     shadowColor;
    private int     gradientStartColor;
    private int     gradientEndColor;


    public WhiteTextViewWelcome5(Context context) {
        super(context);
        initColors(context);
    }

    public WhiteTextViewWelcome5(Context context, AttributeSet attrs) {
        super(context, attrs);

        initColors(context);
    }

    public WhiteTextViewWelcome5(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initColors(context);
    }

    private void initColors(Context context) {
        shadowColor = getResources().getColor(R.color.colorShadowWhiteWelcome);
        gradientStartColor = getResources().getColor(R.color.colorCalendarOrange2);
        gradientEndColor = getResources().getColor(R.color.colorCalendarOrange2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //set shadow
        int r = 4;
        if (getHeight() / 10 > r)
            r = getHeight() / 10;
        if (r > 25)
            r = 25;
        getPaint().setShadowLayer(r, 0, getHeight() / 12, shadowColor);
        // Drops the shader left from the previous frame so the shadow pass draws in the plain text
        // color.
        getPaint().setShader(null);
        super.onDraw(canvas);

        //draw gradient
        int gradientStartX = 0, gradientStartY = 0;
        // The gradient line runs from y=0 to y=text size, e.g. 0 to 40 for size 40.
        float gradientEndX = 0, gradientEndY = getTextSize();
        // Clearing stops the second pass from drawing a second shadow.
        getPaint().clearShadowLayer();
        getPaint().setShader(new LinearGradient(gradientStartX, gradientStartY, gradientEndX, gradientEndY, gradientStartColor, gradientEndColor, Shader.TileMode.CLAMP));
        super.onDraw(canvas);
    }
}
