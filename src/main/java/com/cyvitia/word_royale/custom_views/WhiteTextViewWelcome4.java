/*
 * Draws bold custom-font text as a shadowed plain-color pass followed by a gradient pass without
 * shadow, the gradient running across the text line. Each constructor loads the shadow and
 * gradient colors; onDraw resets the paint between passes.
 */
package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.cyvitia.word_royale.R;

public class WhiteTextViewWelcome4 extends CustomFontBoldTextView {
    private int     shadowColor;
    private int     gradientStartColor;
    private int     gradientEndColor;


    public WhiteTextViewWelcome4(Context context) {
        super(context);
        initColors(context);
    }

    public WhiteTextViewWelcome4(Context context, AttributeSet attrs) {
        super(context, attrs);

        initColors(context);
    }

    public WhiteTextViewWelcome4(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initColors(context);
    }

    private void initColors(Context context) {
        shadowColor = getResources().getColor(R.color.colorShadowBrown);
        gradientStartColor = getResources().getColor(R.color.colorGradientWhiteStart);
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
        // Blur radius is kept within 4..25 and the shadow falls height/9 below the text, e.g. 10
        // px for a 90-pixel view.
        getPaint().setShadowLayer(r, 0, getHeight() / 9, shadowColor);
        getPaint().setShader(null);
        super.onDraw(canvas);

        //draw gradient
        int gradientStartX = 0, gradientStartY = (int)((getHeight() - getTextSize()) / 2);
        int gradientEndX = 0,   gradientEndY = (int)(gradientStartY + getTextSize() * 9 / 7);
        getPaint().clearShadowLayer();
        getPaint().setShader(new LinearGradient(gradientStartX, gradientStartY, gradientEndX, gradientEndY, gradientStartColor, gradientEndColor, Shader.TileMode.CLAMP));
        super.onDraw(canvas);
    }
}
