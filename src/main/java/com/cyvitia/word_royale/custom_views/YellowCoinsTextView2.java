/*
 * Draws its text with a vertical two-color gradient. Every constructor runs the parent's setup and
 * then initColors, which reads the color resources into fields. Each onDraw then builds a new
 * shader from the view's current height and passes drawing on to the parent.
 */
package com.cyvitia.word_royale.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.cyvitia.word_royale.R;

public class YellowCoinsTextView2 extends CustomFontTextViewClone {

    private int shadowColor3;
    private int gradientStartColor;
    private int gradientEndColor3;

    private void initColors(Context context)
    {
        shadowColor3 = getResources().getColor(R.color.colorProfileGreenGradiendShadow2);
        gradientStartColor = getResources().getColor(R.color.colorMainGridGoldGradientBegin);
        gradientEndColor3 = getResources().getColor(R.color.colorYellow4);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int shadowRadius;
        if(getHeight()/6>4)
        {
            shadowRadius = getHeight()/6;
        }

        getPaint().clearShadowLayer();
        // Both x values are 0, so the color changes only with y. At height 80 the band runs from
        // y=10 (80/8) to y=60 (80*6/8), and CLAMP keeps the end colors above and below it.
        getPaint().setShader(new LinearGradient(0, getHeight()/8, 0, getHeight()*6/8, gradientStartColor, gradientEndColor3, Shader.TileMode.CLAMP));

        super.onDraw(canvas);
    }

    public YellowCoinsTextView2(Context context) {
        super(context);

        initColors(context);
    }


    public YellowCoinsTextView2(Context context, AttributeSet attrs) {
        super(context, attrs );

        initColors(context);
    }

    public YellowCoinsTextView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initColors(context);
    }
}
