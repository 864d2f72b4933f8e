/*
 * Draws bold text with a vertical gradient, low yellow at the bottom and blue at the top. Each
 * constructor hands off to the parent and then calls initColors. initColors must run in every
 * constructor, because onDraw reads the fields and an unset int color is 0, which is fully
 * transparent.
 */
package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.cyvitia.word_royale.R;

public class YellowLowTextView3 extends CustomFontBoldTextView {
    private int shadowWhiteGrayColor;
    private int profileBlueColor;
    private int lowYellowColor;

    private void initColors(Context context)
    {
        shadowWhiteGrayColor = getResources().getColor(R.color.colorShadowWhiteGray);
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
        // The shader stays on the paint after the parent draws. The next onDraw replaces it with
        // one sized to the height at that time.
        getPaint().setShader(new LinearGradient(0, getHeight()-getHeight()/4, 0, getHeight()/8, lowYellowColor, profileBlueColor, Shader.TileMode.CLAMP));

        super.onDraw(canvas);
    }

    public YellowLowTextView3(Context context) {
        super(context);

        initColors(context);
    }


    public YellowLowTextView3(Context context, AttributeSet attrs) {
        super(context, attrs );

        initColors(context);
    }

    public YellowLowTextView3(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initColors(context);
    }
}
