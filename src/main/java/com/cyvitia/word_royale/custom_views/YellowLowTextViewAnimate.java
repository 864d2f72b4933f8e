/*
 * Draws bold text with a vertical gradient from low yellow to blue whose stops follow the text
 * size rather than the view height. The colors come from initColors after the parent constructor,
 * and onDraw sets the shader before letting the parent draw.
 */
package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.cyvitia.word_royale.R;

public class YellowLowTextViewAnimate extends CustomFontBoldTextView {
    private int shadowColor;
    private int profileBlueColor;
    private int lowYellowColor;

    private void initColors(Context context)
    {
        shadowColor = getResources().getColor(R.color.colorShadowWhite2);
        profileBlueColor = getResources().getColor(R.color.colorProfileBlueGradiendBegin);
        lowYellowColor = getResources().getColor(R.color.colorYellowLow);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int shadowRadius;
        if(getHeight()/8>5)
        {
            shadowRadius = getHeight()/8;
        }

        getPaint().clearShadowLayer();
        // getTextSize returns float pixels, so nothing is truncated. At size 40 the yellow stop is
        // at y=30 and the blue stop at y=5, and the band does not move when only the height
        // changes.
        getPaint().setShader(new LinearGradient(0, getTextSize()-getTextSize()/4, 0, getTextSize()/8, lowYellowColor, profileBlueColor, Shader.TileMode.CLAMP));

        super.onDraw(canvas);
    }

    public YellowLowTextViewAnimate(Context context) {
        super(context);
        initColors(context);
    }


    public YellowLowTextViewAnimate(Context context, AttributeSet attrs) {
        super(context, attrs  );

        initColors(context);
    }

    public YellowLowTextViewAnimate(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initColors(context);
    }
}
