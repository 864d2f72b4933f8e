/*
 * Paints its bold text with a vertical gradient between two yellow color resources. initColors
 * runs after the parent constructor on every construction path. Each onDraw rebuilds the shader
 * from the current height before the parent draws.
 */
package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.cyvitia.word_royale.R;

public class YellowCoinsTextView3 extends CustomFontBoldTextView {

    private int shadowColor;
    private int gradientStartColor;
    private int gradientEndColor;

    private void initColors(Context context)
    {
        shadowColor = getResources().getColor(R.color.colorAwardsYellowShadow3);
        gradientStartColor = getResources().getColor(R.color.colorYellow5);
        gradientEndColor = getResources().getColor(R.color.colorYellow6);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int shadowRadius;
        if(getHeight()/6>4)
        {
            shadowRadius = getHeight()/6;
        }

        getPaint().clearShadowLayer();
        // The band is symmetric: at height 80 it spans y=10 to y=70 (80-10). Integer division
        // truncates, so at height 20 it spans y=2 to y=18.
        getPaint().setShader(new LinearGradient(0, getHeight()/8, 0, getHeight()-getHeight()/8, gradientStartColor, gradientEndColor, Shader.TileMode.CLAMP));

        super.onDraw(canvas);
    }

    public YellowCoinsTextView3(Context context) {
        super(context);

        initColors(context);
    }


    public YellowCoinsTextView3(Context context, AttributeSet attrs) {
        super(context, attrs );

        initColors(context);
    }

    public YellowCoinsTextView3(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initColors(context);
    }
}
