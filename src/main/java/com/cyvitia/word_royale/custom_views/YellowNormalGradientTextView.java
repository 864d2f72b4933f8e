/*
 * Draws regular-weight text with a vertical gradient from the standard yellow at the bottom to
 * blue at the top. initColors loads the colors after the parent constructor. onDraw replaces the
 * paint's shader with one sized to the current height, then delegates to the parent.
 */
package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.cyvitia.word_royale.R;

public class YellowNormalGradientTextView extends CustomFontTextView {

    private int shadowColor;
    private int profileBlueColor;
    private int yellowColor;

    private void initColors(Context context)
    {
        shadowColor = getResources().getColor(R.color.colorShadowWhite2);
        profileBlueColor = getResources().getColor(R.color.colorProfileBlueGradiendBegin);
        yellowColor = getResources().getColor(R.color.colorYellow);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int shadowRadius;
        if(getHeight()/8>5)
        {
            shadowRadius = getHeight()/8;
        }

        getPaint().clearShadowLayer();
        // The start point is the lower one, so the first color given, yellow, is at the bottom. At
        // height 96 yellow sits at y=72 and blue at y=12.
        getPaint().setShader(new LinearGradient(0, getHeight()-getHeight()/4, 0, getHeight()/8, yellowColor, profileBlueColor, Shader.TileMode.CLAMP));

        super.onDraw(canvas);
    }

    public YellowNormalGradientTextView(Context context) {
        super(context);

        initColors(context);
    }


    public YellowNormalGradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs  );

        initColors(context);
    }

    public YellowNormalGradientTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initColors(context);
    }
}
