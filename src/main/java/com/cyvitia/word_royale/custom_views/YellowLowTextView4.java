/*
 * Draws regular-weight text with a vertical gradient from low yellow at the bottom to the fourth
 * blue variant near the top. The colors are loaded by initColors after the parent constructor.
 * onDraw applies a new shader each time before the parent paints.
 */
package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.cyvitia.word_royale.R;

public class YellowLowTextView4 extends CustomFontTextView {
    private int shadowWhiteGrayColor;
    private int profileBlueColor4;
    private int lowYellowColor;

    private void initColors(Context context)
    {
        shadowWhiteGrayColor = getResources().getColor(R.color.colorShadowWhiteGray);
        profileBlueColor4 = getResources().getColor(R.color.colorProfileBlueGradiendBegin4);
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
        // Because CLAMP is used, text below the yellow stop (y = height minus a quarter, e.g. 75
        // at height 100) stays pure yellow, and text above y=12 (100/8) stays blue.
        getPaint().setShader(new LinearGradient(0, getHeight()-getHeight()/4, 0, getHeight()/8, lowYellowColor, profileBlueColor4, Shader.TileMode.CLAMP));

        super.onDraw(canvas);
    }

    public YellowLowTextView4(Context context) {
        super(context);

        initColors(context);
    }


    public YellowLowTextView4(Context context, AttributeSet attrs) {
        super(context, attrs );

        initColors(context);
    }

    public YellowLowTextView4(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initColors(context);
    }
}
