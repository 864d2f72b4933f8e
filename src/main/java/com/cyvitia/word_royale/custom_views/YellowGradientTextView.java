/*
 * Paints bold text with a vertical gradient from a yellow near the bottom to a blue near the top.
 * The constructors load the colors through initColors, and onDraw sets a height-based shader on
 * the text paint before the parent draws.
 */
package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.cyvitia.word_royale.R;

public class YellowGradientTextView extends CustomFontBoldTextView {
    private int shadowColor;
    private int profileBlueGradientColor;
    private int yellowGradientColor;

    private void initColors(Context context)
    {
        shadowColor = getResources().getColor(R.color.colorShadowWhite2);
        profileBlueGradientColor= getResources().getColor(R.color.colorProfileBlueGradiendBegin);
        yellowGradientColor = getResources().getColor(R.color.colorYellow);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int shadowRadius;
        if(getHeight()/12<=4)
        {
            shadowRadius = getHeight()/8;
        }

        getPaint().clearShadowLayer();
        // The start point lies below the end point, so yellow sits low. At height 80 yellow is at
        // y=60 (80-20) and blue at y=10, and CLAMP holds blue above that band and yellow below it.
        getPaint().setShader(new LinearGradient(0, getHeight()-getHeight()/4, 0, getHeight()/8, yellowGradientColor, profileBlueGradientColor, Shader.TileMode.CLAMP));

        super.onDraw(canvas);
    }

    public YellowGradientTextView(Context context) {
        super(context);

        initColors(context);
    }


    public YellowGradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs  );

        initColors(context);
    }

    public YellowGradientTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initColors(context);
    }
}
